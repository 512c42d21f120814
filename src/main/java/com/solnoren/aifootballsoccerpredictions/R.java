package com.solnoren.aifootballsoccerpredictions;

public final class R {
    private R() {}

    public static final class color {
        public static int black = 2131034145;
        public static int white = 2131034869;

        private color() {}
    }

    public static final class drawable {
        public static int _dot = 2131165225;
        public static int dall_e_2023_11_14_22_09_42___mix_technology_and_soccer_ball_logo = 2131165337;
        public static int dall_e_2023_11_14_22_09_42___mix_technology_and_soccer_ball_logo_removebg_preview = 2131165338;
        public static int giris = 2131165344;
        public static int giris2 = 2131165345;
        public static int group_36 = 2131165348;
        public static int group_37 = 2131165349;
        public static int ic_launcher2 = 2131165354;
        public static int ic_launcher_background = 2131165355;
        public static int ic_launcher_foreground = 2131165356;
        public static int ilona = 2131165365;
        public static int liam_mckay_qyeeotv6gbw_unsplash = 2131165366;
        public static int line_1 = 2131165367;
        public static int mor = 2131165390;
        public static int mosa_moseneke_wop_w1yg6cg_unsplash = 2131165391;
        public static int noads = 2131165430;
        public static int noads2 = 2131165431;
        public static int nopath___copy__35_ = 2131165432;
        public static int rectangle_11 = 2131165447;
        public static int rectangle_15 = 2131165448;
        public static int stadium = 2131165449;

        private drawable() {}
    }

    public static final class id {
        public static int TextView1 = 2131230734;
        public static int TextView2 = 2131230735;
        public static int TextView3 = 2131230736;
        public static int TextView4 = 2131230737;
        public static int TextView5 = 2131230738;
        public static int aciklama = 2131230773;
        public static int aciklama2 = 2131230774;
        public static int aciklama3 = 2131230775;
        public static int aciklama4 = 2131230776;
        public static int aciklama5 = 2131230777;
        public static int action_menu = 2131230792;
        public static int adView = 2131230801;
        public static int after = 2131230805;
        public static int awayTextView = 2131230824;
        public static int bttsPrediction = 2131230841;
        public static int bugun = 2131230842;
        public static int commentInput = 2131230864;
        public static int commentsText = 2131230865;
        public static int containerLayout = 2131230870;
        public static int correctScorePrediction = 2131230876;
        public static int country = 2131230879;
        public static int countryImageView = 2131230880;
        public static int countryTextView = 2131230881;
        public static int date = 2131230888;
        public static int deplasman = 2131230896;
        public static int detaylar = 2131230902;
        public static int ev = 2131230932;
        public static int group_menu_items = 2131230960;
        public static int homeTextView = 2131230967;
        public static int imageView = 2131230978;
        public static int imageView100 = 2131230979;
        public static int imageView11 = 2131230980;
        public static int imageView12 = 2131230981;
        public static int imageView13 = 2131230982;
        public static int imageView14 = 2131230983;
        public static int imageView17 = 2131230984;
        public static int imageView2 = 2131230985;
        public static int imageView21 = 2131230986;
        public static int imageView22 = 2131230987;
        public static int imageView24 = 2131230988;
        public static int imageView3 = 2131230989;
        public static int imageView4 = 2131230990;
        public static int imageView5 = 2131230991;
        public static int imageView7 = 2131230992;
        public static int kg = 2131231003;
        public static int l1 = 2131231004;
        public static int l2 = 2131231005;
        public static int l3 = 2131231006;
        public static int l4 = 2131231007;
        public static int l5 = 2131231008;
        public static int league = 2131231011;
        public static int leagueTextView = 2131231012;
        public static int lig = 2131231016;
        public static int mainPrediction = 2131231024;
        public static int ms = 2131231060;
        public static int nav_item_home = 2131231085;
        public static int nav_item_profile = 2131231086;
        public static int nav_item_settings = 2131231087;
        public static int overUnderPrediction = 2131231127;
        public static int pazar = 2131231138;
        public static int pazartesi = 2131231139;
        public static int postButton = 2131231144;
        public static int scoreTextView = 2131231164;
        public static int scoreTextView4 = 2131231165;
        public static int scoreTextView5 = 2131231166;
        public static int selcuk = 2131231183;
        public static int signInButton = 2131231193;
        public static int skor = 2131231197;
        public static int skor2 = 2131231198;
        public static int son5 = 2131231204;
        public static int stadium = 2131231217;
        public static int status = 2131231225;
        public static int subscribeButton = 2131231230;
        public static int textView28 = 2131231253;
        public static int textView29 = 2131231254;
        public static int textView32 = 2131231255;
        public static int textView35 = 2131231256;
        public static int textView36 = 2131231257;
        public static int textView7 = 2131231258;
        public static int tutan = 2131231284;
        public static int ustalt = 2131231290;
        public static int webview = 2131231301;
        public static int weekend = 2131231302;
        public static int x2Prediction = 2131231311;
        public static int yarin = 2131231314;

        private id() {}
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int activity_yorum = 2131427357;
        public static int item_layout = 2131427377;
        public static int item_layout2 = 2131427378;
        public static int karsilasma = 2131427379;
        public static int kg_item = 2131427380;
        public static int league_item = 2131427381;
        public static int lig_activity = 2131427382;
        public static int lig_item = 2131427383;
        public static int lig_tahminler = 2131427384;
        public static int ligler = 2131427385;
        public static int match_item = 2131427391;
        public static int ms_item = 2131427406;
        public static int selcuk = 2131427446;
        public static int skor = 2131427450;
        public static int tahminler = 2131427452;
        public static int tutan = 2131427453;
        public static int ustalt_item = 2131427454;

        private layout() {}
    }

    public static final class menu {
        public static int header_navigation_drawer = 2131558400;
        public static int menu_drawer = 2131558401;
        public static int menu_main = 2131558402;
        public static int popup_menu = 2131558403;

        private menu() {}
    }

    public static final class string {
        public static int app_name = 2131755036;
        public static int w = 2131755211;

        private string() {}
    }

    public static final class style {
        public static int Base_Theme_AiFootballSoccerPredictions = 2131820619;
        public static int Theme_AiFootballSoccerPredictions = 2131821068;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951618;

        private xml() {}
    }
}
