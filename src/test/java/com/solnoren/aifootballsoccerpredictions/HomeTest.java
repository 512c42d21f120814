/*
 * Checks the home screen's four day buttons: each click must start its own league screen, and once
 * the main looper runs, one more "Interstitial ad loaded." line must appear under the FadeMove log
 * tag.
 */
package com.solnoren.aifootballsoccerpredictions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void eachButtonOpensItsLeagueScreenThroughTheLoadedInterstitial() {
        MainActivity home = Screens.open(MainActivity.class);
        int[] buttons = {R.id.yarin, R.id.bugun, R.id.after, R.id.weekend};
        Class<?>[] screens = {LigYarin.class, LigBugun.class, LigPazar.class, LigPazartesi.class};

        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Only the ad's dismissal loads the next one.
            shadowOf(Looper.getMainLooper()).idle();
            // The test expects one load when the screen opens and one after each dismissal, so
            // after the click at index i there are i + 2 loads: 2 after the first button, 5 after
            // the fourth.
            assertEquals(i + 2, ShadowLog.getLogsForTag("FadeMove").stream().filter(log -> log.msg.equals("Interstitial ad loaded.")).count());
        }
    }
}
