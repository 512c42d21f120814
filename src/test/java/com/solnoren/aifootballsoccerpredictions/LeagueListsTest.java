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
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeagueListsTest {
    private String site;

    @Before
    public void useSite() throws Exception {
        site = Screens.useSite();
    }

    @Test
    public void eachDayScreenListsTheLeaguesOfItsOwnPage() {
        assertEquals(Arrays.asList("Premier League", "La Liga"), Screens.rows(Screens.open(LigBugun.class), 2));
        assertEquals(Arrays.asList("Bundesliga", "Serie A"), Screens.rows(Screens.open(LigYarin.class), 2));
        assertEquals(Arrays.asList("Ligue 1", "Eredivisie"), Screens.rows(Screens.open(LigPazar.class), 2));
        assertEquals(Arrays.asList("Primeira Liga", "Süper Lig"), Screens.rows(Screens.open(LigPazartesi.class), 2));
    }

    @Test
    public void tappingALeagueOpensItsMatchesEachWithItsOwnTime() {
        Intent intent = openLeague(LigBugun.class, "Premier League");

        assertEquals(BugunActivity.class.getName(), intent.getComponent().getClassName());
        List<String> matches = new ArrayList<>();
        for (Match match : intent.<Match>getParcelableArrayListExtra("MATCHES_LIST")) {
            matches.add(String.join(" ", match.getHomeTeam(), match.getScore(), match.getScore2(), match.getAwayTeam(), match.getTime(), match.getMatchUrl()));
        }
        // Brentford's entry has one team only and is skipped.
        assertEquals(Arrays.asList(
                "Arsenal 2 1 Chelsea FT " + site + "/match/arsenal-chelsea",
                "Everton 1 1 Fulham FT " + site + "/match/everton-fulham",
                "Liverpool - - Tottenham 22:00 " + site + "/match/liverpool-tottenham"), matches);
    }

    @Test
    public void anUnreachableSiteLeavesTheListEmpty() {
        System.setProperty("site.url", "http://127.0.0.1:1");
        Activity leagues = Screens.open(LigBugun.class);
        Screens.settle();

        assertEquals(0, Screens.rows(leagues).size());
    }

    /** Opens a day screen and taps one of its leagues; returns the intent that the tap started. */
    static Intent openLeague(Class<? extends Activity> day, String league) {
        Activity leagues = Screens.open(day);
        Screens.rows(leagues, 1);
        return Screens.tap(leagues, league, R.id.lig);
    }
}
