package com.solnoren.aifootballsoccerpredictions;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 *  MainActivity manages banner and interstatil advertisements.
 *  If the user is subscribed, advertisements are not shown.
 *  Subscription status is read from SharedPreferences.
 */
public class MainActivity extends AppCompatActivity {
    private AdView adView;
    private InterstitialAd mInterstitialAd;
    private boolean isInterstitialAdLoaded = false;


    /**
     * Name of the file in SharedPreferences
     */
    private static final String PREFS_NAME = "MyAppPreferences";
    private boolean isAdsRemoved = false;

    @Override

    /**
     * This method is called when the activity is starting. It is responsible for initializing the user interface
     * It also sets up UI elements, such as buttons and ads, and manages their behavior
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        adView = findViewById(R.id.adView);

        // Must stay before both isAdsRemoved checks, and after adView is bound so that removeAds
        // can hide the banner.
        checkSubscriptionStatus();

        if (!isAdsRemoved) {
            loadBannerAd();
        }

        if (!isAdsRemoved) {
            loadInterstitialAd();
        }
        initializeButtons();
        new BillingClientManager(this, findViewById(R.id.subscribeButton));

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    private void initializeButtons() {
        Button yarinButton = findViewById(R.id.yarin);
        Button bugunButton = findViewById(R.id.bugun);
        Button afterButton = findViewById(R.id.after);
        Button pazartesiButton = findViewById(R.id.weekend);

        // Each button opens a different activity, and all go through the same ad gate.
        yarinButton.setOnClickListener(view -> showInterstitialAdAndStartActivity(LigYarin.class));
        bugunButton.setOnClickListener(view -> showInterstitialAdAndStartActivity(LigBugun.class));
        afterButton.setOnClickListener(view -> showInterstitialAdAndStartActivity(LigPazar.class));
        pazartesiButton.setOnClickListener(view -> showInterstitialAdAndStartActivity(LigPazartesi.class));
    }

    /**
     * Check the SharedPreferences object to see if the user's subscription status is stored and set isAdsRemoved accordingly
     */
    void checkSubscriptionStatus() {
        SharedPreferences preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // This key and the preferences file name must match the other activities.
        isAdsRemoved = preferences.getBoolean("ads_removed", false); // Default false

        if (isAdsRemoved) {
            removeAds();
        }
    }

    /**
     * Load an AdRequest object and use loadAd to load the banner ad
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * It ensures that the ads are removed and that the reference to the interstitial ad is cleared
     * so that the ads are not reloaded or displayed again.
     */
    private void removeAds() {
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
        mInterstitialAd = null;
    }

    /**
     * Load an AdRequest object and use InterstitialAd.load to load the ad.
     */
    private void loadInterstitialAd() {
        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", interstitialAdRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        // This flag is kept in step with mInterstitialAd on both load outcomes.
                        isInterstitialAdLoaded = true;
                        Log.i("FadeMove", "Interstitial ad loaded.");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                        Log.d("FadeMove", "Interstitial ad failed to load: " + loadAdError.toString());
                        mInterstitialAd = null;
                        isInterstitialAdLoaded = false;
                    }
                });
    }

    /**
     *  Shows a full-screen interstitial ad and starts a new activity.
     */
    private void showInterstitialAdAndStartActivity(Class<?> activityClass) {
        // If any of these holds, navigation happens at once without an ad, so a failed or slow
        // load never blocks the buttons.
        if (isAdsRemoved || mInterstitialAd == null || !isInterstitialAdLoaded) {
            startNewActivity(activityClass); // if ad isn't ready go to other activity
        } else {
            // Navigation happens only in the dismissed or failed callbacks, so the user reaches
            // the target after the ad closes. The callback is set before show so that no event is
            // missed.
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    startNewActivity(activityClass);
                    // onAdShowedFullScreenContent has already cleared this. isInterstitialAdLoaded
                    // stays true until the next load callback, so the null check in the gate is
                    // what stops a second show.
                    mInterstitialAd = null;
                    loadInterstitialAd(); // Load a new interstitial ad
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // As after a dismissal, the ad is dropped and a new one is loaded.
                    startNewActivity(activityClass);
                    mInterstitialAd = null;
                    loadInterstitialAd();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Set the ad reference to null so that it is not shown again
                    mInterstitialAd = null;
                }
            });
            mInterstitialAd.show(MainActivity.this);
        }
    }
    private void startNewActivity(Class<?> activityClass) {
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
    }

}
