/*
 * Shows a menu whose four buttons each start another activity, plus a banner and one interstitial
 * that are requested only when the ads_removed preference is false. The interstitial is loaded in
 * onCreate and shown from onResume once its asynchronous load has finished.
 */
package com.solnoren.aifootballsoccerpredictions;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class TutanActivity extends AppCompatActivity {
    private static final String PREFS_NAME = "MyAppPreferences";
    private InterstitialAd mInterstitialAd;
    private boolean isSubscribed;
    private AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutan);
        // Must come before the ad code below, which branches on isSubscribed; a missing preference
        // counts as not subscribed.
        checkSubscriptionStatus();
        adView = findViewById(R.id.adView);
        if (!isSubscribed) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }
        Button buttonUstalt = findViewById(R.id.ustalt);
        Button buttonSkor = findViewById(R.id.skor);
        Button buttonKG = findViewById(R.id.kg);
        Button buttonMS = findViewById(R.id.ms);
        // Each listener only starts its target without finishing this activity, so back returns
        // here and triggers onResume.
        buttonUstalt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TutanActivity.this, udcstAlt.class);
                startActivity(intent);

            }
        });
        buttonSkor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TutanActivity.this,Skor.class);
                startActivity(intent);

            }
        });
        buttonKG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TutanActivity.this, KG.class);
                startActivity(intent);

            }
        });
        buttonMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TutanActivity.this, MS.class);
                startActivity(intent);

            }
        });
        loadInterstitialAd();
    }
    private void checkSubscriptionStatus() {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        isSubscribed = prefs.getBoolean("ads_removed", false);
    }
    /**
     * The callback stores the loaded ad, or null on failure, and never shows it; showing is left
     * to onResume.
     */
    private void loadInterstitialAd(){
        if (!isSubscribed) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            // The obtained InterstitialAd object can be used to show the ad.
                            mInterstitialAd = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            mInterstitialAd = null;
                        }
                    });
        }
    }
    /**
     * Runs after onCreate and on each return from the started screens. Because the load is
     * asynchronous, the resume right after onCreate shows an ad only if the load has already
     * completed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Reklamı göster
        showInterstitialAd();
    }
    /**
     * Does nothing when subscribed, when the load failed or when it has not finished, since the
     * field is null in each of these cases.
     */
    private void showInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        }
    }
}
