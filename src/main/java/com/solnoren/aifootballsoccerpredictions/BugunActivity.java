/*
 * Shows a list of matches handed over in the launching intent, each as a row with team names, two
 * scores and a button that opens PredictionsActivity for that match. The subscription flag stored
 * as "ads_removed" decides everything ad-related: subscribers get the banner hidden and the list
 * at once, while others get a banner ad plus two interstitial loads. The second load also gates
 * the list, which is built only after that load succeeds or fails. onResume shows whichever
 * interstitial mInterstitialAd holds at that moment, and since both loads write that field, the
 * later callback decides which ad is held.
 */
package com.solnoren.aifootballsoccerpredictions;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.List;

public class BugunActivity extends AppCompatActivity {

    private LinearLayout containerLayout;
    private AdView nAdView;
    private static final String PREFS_NAME = "MyAppPreferences";
    /**
     * Read once in onCreate from preferences; not refreshed when the activity resumes.
     */
    private boolean isSubscribed;
    /**
     * Shared by both interstitial loads; cleared once shown or when a load fails.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.karsilasma);

        containerLayout = findViewById(R.id.containerLayout);
        nAdView = findViewById(R.id.adView); // Initialize the AdView

        // Must run before the two loads below, since both test isSubscribed.
        checkSubscriptionStatus();
        loadInterstitialAd(); // The loaded ad is shown in onResume
        loadInterstitialAd2(); // This will add data after ad or directly if subscribed
    }

    private void checkSubscriptionStatus() {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Defaults to false, so with no stored value the user is treated as unsubscribed and sees
        // ads.
        isSubscribed = prefs.getBoolean("ads_removed", false);

        if (isSubscribed) {
            removeAds();
        } else {
            loadAds();
        }
    }

    private void loadAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        nAdView.loadAd(adRequest);
    }

    private void removeAds() {
        if (nAdView != null) {
            nAdView.setVisibility(View.GONE);
        }
    }

    private void loadInterstitialAd() {
        if (!isSubscribed) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            mInterstitialAd = null;
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the loads started in onCreate have not completed yet, mInterstitialAd is null and
        // nothing is shown here.
        showInterstitialAd();
    }

    private void showInterstitialAd() {
        if (!isSubscribed && mInterstitialAd != null) {
            mInterstitialAd.show(this);
            // An ad is shown once, so a later resume does not show it again.
            mInterstitialAd = null;
        }
    }

    private void loadInterstitialAd2() {
        if (!isSubscribed) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            // Stores the ad for onResume rather than showing it, and builds the
                            // list right away.
                            mInterstitialAd = interstitialAd;
                            // Call the addDataToContainer() method here
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    addDataToContainer();
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            mInterstitialAd = null;
                            // The matches are listed without the ad too.
                            addDataToContainer();
                        }
                    });
        } else {
            // If subscribed, directly call addDataToContainer()
            addDataToContainer();
        }
    }

    private void addDataToContainer() {
        // Is null when the intent has no "MATCHES_LIST" extra, and then no rows are added; Match
        // must be Parcelable for this extra to be read.
        List<Match> matchList = getIntent().getParcelableArrayListExtra("MATCHES_LIST");
        if (matchList != null) {
            for (Match match : matchList) {
                // MAÇ İLE BAŞLAYAN DİNAMİK BÖLÜMLER AŞAĞIDAKİLERDİR
                View itemView = LayoutInflater.from(this).inflate(R.layout.match_item, null);
                TextView homeTextView = itemView.findViewById(R.id.homeTextView);
                TextView awayTextView = itemView.findViewById(R.id.awayTextView);

                // Set the strings to the TextView widgets
                homeTextView.setText(match.getHomeTeam());
                awayTextView.setText(match.getAwayTeam());

                // Set the scores to the TextView widgets
                TextView scoreTextView = itemView.findViewById(R.id.scoreTextView); // Home score
                TextView scoreTextView2 = itemView.findViewById(R.id.scoreTextView4); // Away score

                // getScore fills the home field and getScore2 the away field; both values are
                // forwarded unchanged to PredictionsActivity below.
                scoreTextView.setText(match.getScore());
                scoreTextView2.setText(match.getScore2());

                System.out.println("EV: " + match.getScore());
                System.out.println("DEPLASMAN: " + match.getScore2());
                System.out.println("TİME: " + match.getTime()); // Print the time for debugging purposes

                Button detaylarButton = itemView.findViewById(R.id.detaylar);

                // The listener captures this row's match, so each button opens details for its own
                // match.
                detaylarButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BugunActivity.this, PredictionsActivity.class);
                        intent.putExtra("MATCH_URL", match.getMatchUrl()); // Pass match URL

                        intent.putExtra("SKOR_TEXT", match.getScore());
                        intent.putExtra("SKOR_TEXT2", match.getScore2());
                        // Same four keys that KG sends, including the dotted İ in the time key,
                        // which differs from an ASCII I.
                        intent.putExtra("TİME_TEXT", match.getTime());

                        startActivity(intent);
                    }
                });

                // Rows are appended without clearing the container, so a second call would list
                // every match twice.
                containerLayout.addView(itemView);
            }
        }
    }
}
