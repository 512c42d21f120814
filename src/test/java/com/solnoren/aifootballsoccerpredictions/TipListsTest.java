/*
 * Tests the tip list screens that open without an intent: the tomorrow, after-tomorrow and weekend
 * score-tip lists, and the menu of settled-tip lists with its 1X2, both-teams-to-score, over/under
 * and correct-score screens. Each list is checked row by row against the sample pages. One row's
 * details button is then tapped, and its intent must open PredictionsActivity with the match's
 * link, scores and time.
 */
package com.solnoren.aifootballsoccerpredictions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipListsTest {
    private String site;

    @Before
    public void useSite() throws Exception {
        site = Screens.useSite();
    }

    @Test
    public void tomorrowListsEachParsableCorrectScoreTipAndOpensDetails() {
        Activity tomorrow = Screens.open(Yaru131nActivity.class);

        // Inter - Milan's tip "Any Other" is no score and adds no row.
        assertEquals(Arrays.asList("Bayern 3 1 Dortmund", "Leipzig 1 1 Freiburg", "Roma 2 2 Lazio"), Screens.rows(tomorrow, 3));
        // The row shows the tip 2 2, yet the details get "-" for both scores and the kick-off
        // time, so these rows show the tip and not a live score.
        assertDetails(Screens.tap(tomorrow, "Roma", R.id.detaylar), "roma-lazio", "-", "-", "18:00");
    }

    @Test
    public void afterTomorrowListsItsTipsAndOpensDetails() {
        Activity afterTomorrow = Screens.open(Pazar.class);

        assertEquals(Arrays.asList("PSG 3 0 Lyon", "Marseille 1 2 Nice", "Ajax 1 1 PSV", "Feyenoord 2 0 Twente"), Screens.rows(afterTomorrow, 4));
        assertDetails(Screens.tap(afterTomorrow, "PSG", R.id.detaylar), "psg-lyon", "-", "-", "21:00");
    }

    @Test
    public void weekendListsItsTipsAndOpensDetails() {
        Activity weekend = Screens.open(Pazartesi.class);

        assertEquals(Arrays.asList("Benfica 1 1 Porto", "Sporting 2 1 Braga", "Galatasaray 2 2 Fenerbahçe", "Beşiktaş 1 0 Trabzonspor"), Screens.rows(weekend, 4));
        assertDetails(Screens.tap(weekend, "Beşiktaş", R.id.detaylar), "besiktas-trabzonspor", "-", "-", "16:00");
    }

    @Test
    public void provenTipsMenuOpensEachList() {
        Activity menu = Screens.open(TutanActivity.class);
        // Buttons and lists pair by index: ustalt opens udcstAlt, skor opens Skor, kg opens KG and
        // ms opens MS.
        int[] buttons = {R.id.ustalt, R.id.skor, R.id.kg, R.id.ms};
        Class<?>[] lists = {udcstAlt.class, Skor.class, KG.class, MS.class};

        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // getNextStartedActivity consumes the intent, so each pass reads only the screen that
            // this click started.
            assertEquals(lists[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void oneXTwoListsPlayedMatchesWithAScoreTip() {
        Activity list = Screens.open(MS.class);

        // Liverpool - Tottenham has not started ("-"), nor has Newcastle - Wolves, which shows no score.
        assertEquals(Arrays.asList("Arsenal 2 1 Chelsea", "Everton 1 1 Fulham", "Girona P P Getafe", "Barcelona 1 1 Sevilla", "Valencia 3 0 Betis"),
                Screens.rows(list, 5));
        // Played matches pass their real score and FT, unlike the upcoming ones above.
        assertDetails(Screens.tap(list, "Everton", R.id.detaylar), "everton-fulham", "1", "1", "FT");
    }

    @Test
    public void bttsListsYesTipsWhereBothTeamsScored() {
        Activity list = Screens.open(KG.class);

        // Girona - Getafe's "P" is no number and skips that match alone; Valencia - Betis says No,
        // and Betis scored none.
        assertEquals(Arrays.asList("Arsenal 2 1 Chelsea", "Everton 1 1 Fulham", "Barcelona 1 1 Sevilla", "Valencia 3 0 Betis"), Screens.rows(list, 4));
        assertDetails(Screens.tap(list, "Arsenal", R.id.detaylar), "arsenal-chelsea", "2", "1", "FT");
    }

    @Test
    public void overUnderListsTipsThatHeld() {
        Activity list = Screens.open(udcstAlt.class);

        // Everton - Fulham (Over, 2 goals) and Valencia - Betis (Under, 3 goals) missed.
        assertEquals(Arrays.asList("Arsenal 2 1 Chelsea", "Barcelona 1 1 Sevilla"), Screens.rows(list, 2));
        // Only two of the five played matches in the 1X2 list held their over/under tip.
        assertDetails(Screens.tap(list, "Barcelona", R.id.detaylar), "barcelona-sevilla", "1", "1", "FT");
    }

    @Test
    public void correctScoreListsTipsEqualToTheLiveScore() {
        Activity list = Screens.open(Skor.class);

        // Only Arsenal - Chelsea's score tip equals its score of 2 - 1.
        assertEquals(Arrays.asList("Arsenal 2 1 Chelsea"), Screens.rows(list, 1));
        assertDetails(Screens.tap(list, "Arsenal", R.id.detaylar), "arsenal-chelsea", "2", "1", "FT");
    }

    private void assertDetails(Intent details, String match, String score, String score2, String time) {
        assertEquals(PredictionsActivity.class.getName(), details.getComponent().getClassName());
        // Compares all four extras as one list, so a failure shows every value at once.
        assertEquals(Arrays.asList(site + "/match/" + match, score, score2, time), Arrays.asList(details.getStringExtra("MATCH_URL"),
                details.getStringExtra("SKOR_TEXT"), details.getStringExtra("SKOR_TEXT2"), details.getStringExtra("TİME_TEXT")));
    }
}
