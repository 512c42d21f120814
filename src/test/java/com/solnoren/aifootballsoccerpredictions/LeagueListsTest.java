/*
 * Tests the four day screens that list leagues read from the sample site, and the match list that
 * a league tap hands to BugunActivity in the MATCHES_LIST extra. It also covers how these screens
 * behave once closed or when the site cannot be reached. Screens.useSite runs before each test and
 * points site.url at the local SiteServer with the sample pages, so the expected match links are
 * built from its address.
 */
package com.solnoren.aifootballsoccerpredictions;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeagueListsTest {
    /**
     * The local SiteServer's address, used as the prefix of every expected match link.
     */
    private String site;

    @Before
    public void useSite() throws Exception {
        site = Screens.useSite();
    }

    @Test
    public void eachDayScreenListsTheLeaguesOfItsOwnPage() {
        // rows(..., 2) waits for at least two rows and then settles, so a third row that lands
        // late would still fail the equality.
        assertEquals(Arrays.asList("Premier League", "La Liga"), Screens.rows(Screens.open(LigBugun.class), 2));
        assertEquals(Arrays.asList("Bundesliga", "Serie A"), Screens.rows(Screens.open(LigYarin.class), 2));
        assertEquals(Arrays.asList("Ligue 1", "Eredivisie"), Screens.rows(Screens.open(LigPazar.class), 2));
        assertEquals(Arrays.asList("Primeira Liga", "Süper Lig"), Screens.rows(Screens.open(LigPazartesi.class), 2));
    }

    @Test
    public void tappingALeagueOpensItsMatchesEachWithItsOwnTime() {
        Intent intent = openLeague(LigBugun.class, "Premier League");

        // The matches are read from the started intent alone, so BugunActivity itself is never
        // opened in this test.
        assertEquals(BugunActivity.class.getName(), intent.getComponent().getClassName());
        // Newcastle - Wolves shows no tip yet. Brighton's entry has no match link and Brentford's
        // one team only; both are skipped.
        assertEquals(Arrays.asList(
                "Newcastle - - Wolves 20:00 " + site + "/match/newcastle-wolves",
                "Arsenal 2 1 Chelsea FT " + site + "/match/arsenal-chelsea",
                "Everton 1 1 Fulham FT " + site + "/match/everton-fulham",
                "Liverpool - - Tottenham 22:00 " + site + "/match/liverpool-tottenham"), matches(intent));
    }

    @Test
    public void theOtherDaysListMatchesWithoutTipsAndSkipThoseWithoutALink() {
        List<String> tomorrow = matches(openLeague(LigYarin.class, "Bundesliga"));
        List<String> afterTomorrow = matches(openLeague(LigPazar.class, "Ligue 1"));
        List<String> weekend = matches(openLeague(LigPazartesi.class, "Primeira Liga"));

        // Each league's first match shows no tip yet; its second has no match link and is skipped.
        assertEquals(Arrays.asList("Union Berlin - - Mainz 15:30 " + site + "/match/union-mainz",
                        "Lens - - Lille 17:00 " + site + "/match/lens-lille",
                        "Boavista - - Guimarães 14:00 " + site + "/match/boavista-guimaraes"),
                Arrays.asList(tomorrow.get(0), afterTomorrow.get(0), weekend.get(0)));
        // Only each day's first match is compared by its text; the others are checked only by
        // count, three per day.
        assertEquals(Arrays.asList(3, 3, 3), Arrays.asList(tomorrow.size(), afterTomorrow.size(), weekend.size()));
    }

    @Test
    public void rowsThatArriveAfterTheScreenClosedAreDropped() {
        // Each day screen is created and destroyed at once, before any row that it starts loading
        // can arrive.
        for (Class<? extends Activity> day : Arrays.asList(LigBugun.class, LigYarin.class, LigPazar.class, LigPazartesi.class)) {
            Activity closed = Robolectric.buildActivity(day).create().destroy().get();
            // A row's image load would throw here for the destroyed screen.
            Screens.settle();

            // The destroyed activity's view tree must hold no rows, so results that land after
            // destroy must not be added.
            assertEquals(0, Screens.rows(closed).size());
        }
    }

    @Test
    public void anUnreachableSiteLeavesTheListsEmpty() {
        // Nothing answers on port 1 of the loopback address, so every read fails; the next test's
        // useSite sets site.url again.
        System.setProperty("site.url", "http://127.0.0.1:1");
        Activity leagues = Screens.open(LigBugun.class);
        // LiglerActivity reads the address in MATCH_URL, built here from the unreachable site.url
        // set above.
        Activity leagueNames = Screens.open(LiglerActivity.class, new Intent().putExtra("MATCH_URL", Site.url("/leagues")));
        Screens.settle();

        assertEquals(0, Screens.rows(leagues).size());
        assertEquals(0, Screens.rows(leagueNames).size());
        // The failed reads must not end any thread with an uncaught exception; useSite installed
        // the handler that records one.
        Screens.assertNoThreadDied();
    }

    /** The matches that a league's tap hands on, each as its teams, tips, time and link. */
    private static List<String> matches(Intent intent) {
        List<String> matches = new ArrayList<>();
        // Entries keep the intent's list order, so the expected lists also check the order.
        for (Match match : intent.<Match>getParcelableArrayListExtra("MATCHES_LIST")) {
            matches.add(String.join(" ", match.getHomeTeam(), match.getScore(), match.getScore2(), match.getAwayTeam(), match.getTime(), match.getMatchUrl()));
        }
        return matches;
    }

    /** Opens a day screen and taps one of its leagues; returns the intent that the tap started. */
    static Intent openLeague(Class<? extends Activity> day, String league) {
        Activity leagues = Screens.open(day);
        // Waits for at least one row so that the league's row exists; tap throws an AssertionError
        // when no row shows the name.
        Screens.rows(leagues, 1);
        // Clicks the lig view inside that league's row; tap idles the looper before it reads the
        // started intent.
        return Screens.tap(leagues, league, R.id.lig);
    }
}
