/*
 * Tests the match list, details, analysis and league-name screens against the sample site's pages.
 * A match list is opened with the very intent that a league tap produced through
 * LeagueListsTest.openLeague, so these tests also depend on the day screens. The detail screens
 * are opened directly with a MATCH_URL extra and are read through Screens.text once a chosen field
 * has filled.
 */
package com.solnoren.aifootballsoccerpredictions;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatchScreensTest {
    private String site;

    @Before
    public void useSite() throws Exception {
        site = Screens.useSite();
    }

    @Test
    public void aLeaguesMatchesAreListedAndOpenTheirDetails() {
        Activity matches = Screens.open(BugunActivity.class, LeagueListsTest.openLeague(LigBugun.class, "La Liga"));
        // Each row is its non-button texts joined by spaces: home team, the two score fields, then
        // the away team.
        assertEquals(Arrays.asList("Girona P P Getafe", "Barcelona 1 1 Sevilla", "Valencia 3 0 Betis"), Screens.rows(matches, 3));

        // detaylar is a button, so tap finds the row by its Barcelona text and clicks that row's
        // button.
        Intent details = Screens.tap(matches, "Barcelona", R.id.detaylar);
        assertEquals(PredictionsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(site + "/match/barcelona-sevilla", details.getStringExtra("MATCH_URL"));
        assertEquals("1", details.getStringExtra("SKOR_TEXT"));
        assertEquals("1", details.getStringExtra("SKOR_TEXT2"));
        assertEquals("FT", details.getStringExtra("TİME_TEXT"));
    }

    @Test
    public void aLeaguesMatchesAreListedWhenNoAdLoads() {
        Intent league = LeagueListsTest.openLeague(LigBugun.class, "La Liga");
        // The no-fill switch is static, so it is set before the list opens and reset in finally;
        // otherwise it would carry into later tests.
        InterstitialAd.answerNoFillForTest(true);
        try {
            Activity matches = Screens.open(BugunActivity.class, league);

            // The list must still fill with all three matches even though no ad loads.
            assertEquals(3, Screens.rows(matches, 3).size());
        } finally {
            InterstitialAd.answerNoFillForTest(false);
        }
    }

    @Test
    public void predictionsShowTheMatchPageAndThePassedTime() {
        Activity matches = Screens.open(BugunActivity.class, LeagueListsTest.openLeague(LigBugun.class, "Premier League"));
        Screens.rows(matches, 3);
        // Opens the details screen with the intent that tapping the Arsenal row started.
        Activity details = Screens.open(PredictionsActivity.class, Screens.tap(matches, "Arsenal", R.id.detaylar));
        // Waits up to five seconds for the home team's text, the sign that the page was read and
        // shown.
        Screens.waitFor(() -> !Screens.text(details, R.id.ev).isEmpty());

        // Status, skor and skor2 are expected to equal the FT, 2 and 1 that the Arsenal row
        // passed; the BTTS and over/under tips appear in Turkish.
        assertEquals(Arrays.asList("Arsenal", "Chelsea", "Premier League", "England", "Home Win", "1X", "Evet", "2.5 Üst", "2 - 1", "FT", "2", "1"),
                texts(details, R.id.ev, R.id.deplasman, R.id.league, R.id.country, R.id.mainPrediction, R.id.x2Prediction,
                        R.id.bttsPrediction, R.id.overUnderPrediction, R.id.correctScorePrediction, R.id.status, R.id.skor, R.id.skor2));
    }

    @Test
    public void noAndUnderAreShownInTurkishToo() {
        // A bare intent with only MATCH_URL: no scores or time are passed.
        Intent intent = new Intent().putExtra("MATCH_URL", site + "/match/valencia-betis");
        Activity details = Screens.open(PredictionsActivity.class, intent);
        Screens.waitFor(() -> !Screens.text(details, R.id.ev).isEmpty());

        // Valencia - Betis has the opposite tips to Arsenal - Chelsea, so this checks the Turkish
        // forms for No and Under.
        assertEquals(Arrays.asList("Hayır", "2.5 Alt"), texts(details, R.id.bttsPrediction, R.id.overUnderPrediction));
    }

    @Test
    public void aMatchPageWithoutTeamsOrStadiumStillShowsItsPredictions() {
        Intent intent = new Intent().putExtra("MATCH_URL", site + "/match/newcastle-wolves");
        Activity details = Screens.open(PredictionsActivity.class, intent);
        Activity analysis = Screens.open(LigTahminActivity.class, intent);
        // Both screens read the same page; the wait keys on the main prediction because the team
        // fields stay empty here and cannot signal that loading is done.
        Screens.waitFor(() -> !Screens.text(details, R.id.mainPrediction).isEmpty() && !Screens.text(analysis, R.id.mainPrediction).isEmpty());

        assertEquals(Arrays.asList("", "", "Draw", "1 - 1"), texts(details, R.id.ev, R.id.deplasman, R.id.mainPrediction, R.id.correctScorePrediction));
        assertEquals(Arrays.asList("", "", "", "Draw", "1 - 1"), texts(analysis, R.id.ev, R.id.deplasman, R.id.stadium, R.id.mainPrediction, R.id.correctScorePrediction));
        // A page without these parts must not crash either screen's background thread.
        Screens.assertNoThreadDied();
    }

    @Test
    public void analysisShowsTheMatchExplanationsAndBothTeamsForm() {
        Intent intent = new Intent().putExtra("MATCH_URL", site + "/match/arsenal-chelsea");
        Activity analysis = Screens.open(LigTahminActivity.class, intent);
        Screens.waitFor(() -> !Screens.text(analysis, R.id.ev).isEmpty());

        assertEquals(Arrays.asList("Arsenal", "Chelsea", "England", "Premier League", "17.12.2026 20:00", "Emirates Stadium",
                        "Home Win", "1X", "Evet", "2.5 Üst", "2 - 1"),
                texts(analysis, R.id.ev, R.id.deplasman, R.id.country, R.id.league, R.id.date, R.id.stadium,
                        R.id.mainPrediction, R.id.x2Prediction, R.id.bttsPrediction, R.id.overUnderPrediction, R.id.correctScorePrediction));
        // Each explanation line embeds the matching prediction shown above; for example, the fifth
        // holds the 2 - 1 correct score.
        assertEquals(Arrays.asList(
                        "Ana tahmin için yapay zeka kullanan algoritma Home Win verir.",
                        "Çifte Şans tahmini için seçim 1X.",
                        "Her iki takımın da gol atacağı piyasa tahmini Evet.",
                        "Üst/Alt piyasası için yapay zeka algoritması 2.5 Üst  hedefler verir.",
                        "Yapay zeka algoritması maçın sonucunun 2 - 1 olabileceğini öngörüyor."),
                texts(analysis, R.id.aciklama, R.id.aciklama2, R.id.aciklama3, R.id.aciklama4, R.id.aciklama5));
        // Ten form letters, read as TextView1 to TextView5 and then l1 to l5.
        assertEquals(Arrays.asList("W", "W", "D", "L", "W", "L", "D", "W", "W", "L"),
                texts(analysis, R.id.TextView1, R.id.TextView2, R.id.TextView3, R.id.TextView4, R.id.TextView5,
                        R.id.l1, R.id.l2, R.id.l3, R.id.l4, R.id.l5));
    }

    @Test
    public void leagueNamesAreListedFromTheLeaguePage() {
        // The league-name screen also takes its page address in the MATCH_URL extra.
        Activity leagues = Screens.open(LiglerActivity.class, new Intent().putExtra("MATCH_URL", site + "/leagues"));

        assertEquals(Arrays.asList("Premier League", "La Liga", "Bundesliga", "Serie A", "Ligue 1", "Eredivisie", "Primeira Liga", "Süper Lig"),
                Screens.rows(leagues, 8));
    }

    /**
     * Texts come back in the order of the ids, so expected lists line up with the arguments; an id
     * that is not on the screen fails with a NullPointerException in Screens.text.
     */
    private static List<String> texts(Activity activity, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(Screens.text(activity, id));
        }
        return texts;
    }
}
