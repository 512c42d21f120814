package com.solnoren.aifootballsoccerpredictions;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import site.SiteServer;

/**
 * Starts the app under Robolectric, the host here: opens one screen (MainActivity unless
 * -Dactivity names another, with -Dmatch.url as its MATCH_URL, a path on the site or a whole
 * address), lets it read the site for a few seconds, prints the texts on it and saves a picture of
 * it to target/screen.png. Without -Dsite.url it starts the site stand-in and points the app at it.
 * Run through Maven's test runner (see README.md); it is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        if (System.getProperty("site.url") == null) {
            System.setProperty("site.url", new SiteServer(0, Paths.get("stubs/site/pages")).url());
        }
        Class<?> screen = Class.forName(getClass().getPackage().getName() + "." + System.getProperty("activity", "MainActivity"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        String matchUrl = System.getProperty("match.url", "/match/arsenal-chelsea");
        intent.putExtra("MATCH_URL", matchUrl.startsWith("/") ? Site.url(matchUrl) : matchUrl);
        Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();

        long end = System.currentTimeMillis() + Long.getLong("wait.ms", 3000);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        View screenView = activity.getWindow().getDecorView();
        System.out.println("== " + screen.getSimpleName() + " ==");
        print(screenView);
        screenView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screenView.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screenView.draw(new Canvas(bitmap));
        String png = System.getProperty("png", "target/screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png);
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println((view instanceof Button ? "[" + ((TextView) view).getText() + "]" : ((TextView) view).getText()));
        }
    }
}
