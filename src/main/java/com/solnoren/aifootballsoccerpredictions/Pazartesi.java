/*
 * Scrapes a weekend live-scores listing page on a worker thread and adds one row per result tip to
 * a vertical container. For each match it follows the match's link to read those tips, and each
 * row's button opens PredictionsActivity with that link and the texts taken from the listing. A
 * boolean "ads_removed" in shared preferences decides whether the banner and interstitial ads
 * load. checkSubscriptionStatus must run first in onCreate, because the ad check there reads the
 * isSubscribed field it sets.
 */
package com.solnoren.aifootballsoccerpredictions;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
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

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Pazartesi extends AppCompatActivity {
    private LinearLayout containerLayout;
    private AdView nAdView;
    /**
     * Stays true after the first show, so showInterstitialAd shows the interstitial at most once
     * per activity instance.
     */
    private boolean isInterstitialAdShown = false;
    private boolean isSubscribed;
    private static final String PREFS_NAME = "MyAppPreferences";
    /**
     * Null until the load callback delivers an ad; set back to null on load failure or by
     * removeAds.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.karsilasma);

        containerLayout = findViewById(R.id.containerLayout);
        nAdView = findViewById(R.id.adView);

        // Sets isSubscribed, which the next check reads; the field would otherwise still be its
        // default false.
        checkSubscriptionStatus();

        if (!isSubscribed) {
            loadBannerAd();
            loadInterstitialAd();
        }

        // Runs whether or not the user is subscribed; only ads depend on the flag.
        fetchDataFromWebsite();
    }

    // -- Abonelik ve Reklam Kontrolü ve Yükleme --

    private void checkSubscriptionStatus() {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // A missing key reads as false, so ads load until the flag has been stored as true.
        isSubscribed = prefs.getBoolean("ads_removed", false);
        if (isSubscribed) {
            removeAds();
        }
    }

    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        nAdView.loadAd(adRequest);
    }

    private void removeAds() {
        // Guarded because the view comes from findViewById on the inflated layout.
        if (nAdView != null) nAdView.setVisibility(View.GONE);
        mInterstitialAd = null;
    }

    private void loadInterstitialAd() {
        String adUnitId = "ca-app-pub-0000000000000000/0000000000";
        AdRequest adRequest = new AdRequest.Builder().build();

        // Asynchronous: mInterstitialAd stays null until onAdLoaded runs, so a show attempted
        // before that only logs.
        InterstitialAd.load(this, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                Log.i("FadeMove", "Interstitial ad loaded.");
            }
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d("FadeMove", "Interstitial ad failed to load: " + loadAdError.toString());
                mInterstitialAd = null;
            }
        });
    }

    private void showInterstitialAd() {
        // All three must hold: not subscribed, an ad loaded, and none shown yet in this instance.
        if (!isSubscribed && mInterstitialAd != null && !isInterstitialAdShown) {
            mInterstitialAd.show(this);
            isInterstitialAdShown = true;
            Log.i("FadeMove", "Interstitial ad shown.");
        } else {
            Log.d("FadeMove", "Interstitial ad wasn't ready or already shown.");
        }
    }

    // -- Veri Çekme ve UI Güncelleme --

    private void fetchDataFromWebsite() {
        // Jsoup's get() blocks on the network, so scraping runs off the main thread and row
        // updates are posted back to the UI thread.
        new Thread(() -> {
            try {
                Document doc = Jsoup.connect(Site.url("/livescores/weekend/")).get();
                // Both classes are matched in page order, but only footgame containers are turned
                // into rows; footleagues entries pass through the loop unused.
                Elements teamContainers = doc.select("div.footgame, div.footleagues");

                for (Element teamContainer : teamContainers) {
                    try {
                        if (teamContainer.hasClass("footgame")) {
                            Elements teams = teamContainer.select("div.match-teams div.match-team");
                            // The first and last team elements are used, so with three or more the
                            // middle ones are ignored.
                            if(teams.size() < 2) continue;
                            Team team = new Team(teams.first().text(), teams.last().text());

                            Element link = teamContainer.selectFirst("a.footgameurl");
                            if (link != null) {
                                String toplananlink = link.attr("href");
                                Elements tahminler = teamContainer.select(".match-tip-show span");
                                // The first span is the home score and the last the away score.
                                // With a single span, both get the same text; with none, "-".
                                String skor = tahminler.isEmpty() ? "-" : tahminler.first().text();
                                // Empty string when the page has no .timelive element.
                                String status = teamContainer.select(".timelive").text();
                                String skor2 = tahminler.isEmpty() ? "-" : tahminler.last().text();
                                // Called synchronously on this same worker thread, so detail pages
                                // are fetched one after another before the loop moves on.
                                fetchResultsAndSetData(toplananlink, team, skor, status, skor2);
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Loads one match's detail page and turns every div.tip inside the last game card into a row
     * via addDataToContainer.
     */
    private void fetchResultsAndSetData(String matchDetailUrl, Team team, String skor, String status, String skor2) {
        try {
            Document doc = Jsoup.connect(matchDetailUrl).get();
            Elements resultElements = doc.select("div.gamecard.flex.lastcard").select("div.tip");

            if (resultElements != null) {
                for (Element resultElement : resultElements) {
                    String result = resultElement.text();
                    // Example: "2 - 1 Win" splits into "2 " and " 1 Win", giving home "2" and away
                    // "1". "1-1-0" gives three parts and "2-" gives one, because trailing empties
                    // are dropped, so both are skipped.
                    String[] parts = result.split("-");

                    if (parts.length == 2) {
                        String homeScore = parts[0].trim();
                        String[] awayParts = parts[1].trim().split("\\s+");
                        String awayScore = awayParts[0];
                        // One row per qualifying tip, so a match with several tips gets several
                        // rows.
                        runOnUiThread(() -> addDataToContainer(team, homeScore, awayScore, matchDetailUrl, skor, status, skor2));
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one match_item row. The home and away scores come from the detail tip, while the
     * button carries the listing's link, prediction texts and status.
     */
    private void addDataToContainer(Team team, String homeScore, String awayScore, String url, String skor, String status, String skor2) {
        runOnUiThread(() -> {
            View listItem = LayoutInflater.from(this).inflate(R.layout.match_item, null);

            TextView homeTextView = listItem.findViewById(R.id.homeTextView);
            TextView awayTextView = listItem.findViewById(R.id.awayTextView);
            homeTextView.setText(team.getHomeTeam());
            awayTextView.setText(team.getAwayTeam());

            TextView scoreTextView = listItem.findViewById(R.id.scoreTextView);
            TextView scoreTextView4 = listItem.findViewById(R.id.scoreTextView4);
            scoreTextView.setText(homeScore);
            scoreTextView4.setText(awayScore);

            Button detaylarButton = listItem.findViewById(R.id.detaylar);
            // Each listener captures its own row's url and texts, so every button opens its own
            // match.
            detaylarButton.setOnClickListener(v -> {
                Intent intent = new Intent(Pazartesi.this, PredictionsActivity.class);
                intent.putExtra("MATCH_URL", url);
                intent.putExtra("SKOR_TEXT", skor);
                intent.putExtra("SKOR_TEXT2", skor2);
                // The key is spelled with a dotted capital İ, and PredictionsActivity reads it
                // with that exact spelling.
                intent.putExtra("TİME_TEXT", status);
                startActivity(intent);
            });
            containerLayout.addView(listItem);
        });
    }
}
