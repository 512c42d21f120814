/*
 * Drives the home screen's subscription handling against the BillingClient used here, which posts
 * its answers to the main looper. Each step therefore idles the looper before it checks the
 * ads_removed flag in MyAppPreferences, the BillingClientManager log and the banner's visibility.
 * A paid purchase comes only from BillingClient.handInPaidPurchaseForTest.
 */
package com.solnoren.aifootballsoccerpredictions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    private SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        Screens.useSite();
        preferences = RuntimeEnvironment.getApplication().getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE);
    }

    @Test
    public void withNothingOwnedAdsStayAndTheFlowEndsUnpaid() {
        MainActivity home = Screens.open(MainActivity.class);
        // Delivers the billing answers from setup; afterwards the flag must exist and be false,
        // since no purchase is owned.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(preferences.contains("ads_removed"));
        // The default of true makes this fail unless false was actually stored.
        assertFalse(preferences.getBoolean("ads_removed", true));

        home.findViewById(R.id.subscribeButton).performClick();
        // Launching returns OK and posts a USER_CANCELED update, which this idle delivers.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(logged("Billing flow launched successfully"));
        assertTrue(logged("User canceled the purchase"));
        assertFalse(preferences.getBoolean("ads_removed", true));
        assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void aPaidPurchaseRemovesTheAdsOfEveryScreen() {
        MainActivity home = Screens.open(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        // Calls the listener of the client built last, the one the home screen made, at once; the
        // idle below delivers the posted acknowledgement answer.
        BillingClient.handInPaidPurchaseForTest("premium_subscription");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(preferences.getBoolean("ads_removed", false));
        assertTrue(logged("Purchase acknowledged successfully"));
        assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());
        // Screens opened after the purchase must read the stored flag and hide their banner from
        // the start.
        for (Class<? extends Activity> screen : Arrays.asList(LigBugun.class, Pazar.class)) {
            assertEquals(View.GONE, Screens.open(screen).findViewById(R.id.adView).getVisibility());
        }
    }

    @Test
    public void aStoredSubscriptionHidesTheHomeBannerAtStart() {
        // commit writes synchronously, so the flag is stored before the screen is created.
        preferences.edit().putBoolean("ads_removed", true).commit();

        assertEquals(View.GONE, Screens.open(MainActivity.class).findViewById(R.id.adView).getVisibility());
    }

    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag("BillingClientManager").stream().anyMatch(log -> log.msg.equals(message));
    }
}
