package com.solnoren.aifootballsoccerpredictions;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import site.SiteServer;

/**
 * Test helpers: the site stand-in with the sample pages, waiting on the main looper while the
 * screens read the site, and reading a screen's rows.
 */
final class Screens {
    private static SiteServer site;
    private static Throwable threadDeath;

    private Screens() {
    }

    /** Starts the site stand-in once and points the app at it; notes any thread that dies. */
    static String useSite() throws IOException {
        if (site == null) {
            site = new SiteServer(0, Paths.get("stubs/site/pages"));
        }
        System.setProperty("site.url", site.url());
        threadDeath = null;
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> threadDeath = e);
        return site.url();
    }

    /** An exception that ends a screen's thread would end the app on a device. */
    static void assertNoThreadDied() {
        if (threadDeath != null) {
            throw new AssertionError("A thread died", threadDeath);
        }
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Runs the main looper until the condition holds, for five seconds at the most. */
    static boolean waitFor(BooleanSupplier condition) {
        return waitFor(condition, 5000);
    }

    /** Runs the main looper for a while, so that late work from the screens' threads lands too. */
    static void settle() {
        waitFor(() -> false, 400);
    }

    private static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The rows of a screen's containerLayout, each as the texts of its TextViews but buttons. */
    static List<String> rows(Activity activity) {
        ViewGroup container = activity.findViewById(R.id.containerLayout);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            rows.add(String.join(" ", texts(container.getChildAt(i))));
        }
        return rows;
    }

    /** Waits for the screen's rows to number count, lets the rest land, and returns them. */
    static List<String> rows(Activity activity, int count) {
        waitFor(() -> rows(activity).size() >= count);
        settle();
        return rows(activity);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        } else if (view instanceof TextView && !(view instanceof Button)) {
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    /** Clicks the row's view with the given id in the row that shows text, and returns the intent it started. */
    static Intent tap(Activity activity, String text, int id) {
        ViewGroup container = activity.findViewById(R.id.containerLayout);
        for (int i = 0; i < container.getChildCount(); i++) {
            View row = container.getChildAt(i);
            if (texts(row).contains(text)) {
                row.findViewById(id).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError("No row shows " + text + " in " + rows(activity));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
