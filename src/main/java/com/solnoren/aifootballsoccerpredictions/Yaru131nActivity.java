/*
 * Lists matches from the livescores/tomorrow page, adding a row for every detail page tip that
 * parses as a two-part score. A worker thread downloads the list with Jsoup and reads each
 * footgame block's team names, match link, score spans and time. It then downloads that match's
 * page on the same thread and posts one row per parsed tip to the UI thread, where it is appended
 * to containerLayout. Each row's button opens PredictionsActivity with the list data. A banner and
 * two interstitials are requested unless ads_removed is true, and both interstitial callbacks
 * write one shared field.
 */
package com.solnoren.aifootballsoccerpredictions;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class Yaru131nActivity extends AppCompatActivity {
    private AdView adView;
    private static final String PREFS_NAME = "MyAppPreferences";
    private static final String TAG = "ContentValues";
    private boolean isSubscribed;
    private LinearLayout containerLayout;
    /**
     * Written by both load callbacks and read by both show methods; null means no ad is ready.
     */
    private InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.karsilasma);
        // Must run before the ad code below, since the banner and both interstitial requests
        // branch on isSubscribed.
        checkSubscriptionStatus();
        adView = findViewById(R.id.adView);
        if (!isSubscribed) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }
        // Konteyneri bul
        containerLayout = findViewById(R.id.containerLayout);

        // The fetch starts its own thread, so onCreate returns at once, and containerLayout has
        // already been assigned when the later UI posts run.
        fetchDataFromWebsite();
        loadInterstitialAd();
        loadInterstitialAd2();
    }
    private void checkSubscriptionStatus() {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        isSubscribed = prefs.getBoolean("ads_removed", false);
    }

    /**
     * Stores the ad for onResume to show; when subscribed no request is made and the field stays
     * null.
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
                            Log.i(TAG, "onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.d(TAG, loadAdError.toString());
                            mInterstitialAd = null;
                        }
                    });
        }
    }
    /**
     * Runs after onCreate and on each return to this screen; right after onCreate an ad is shown
     * only if a load has already finished.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reklamı göster
        showInterstitialAd();
    }
    private void showInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
            Log.i(TAG, "Interstitial ad shown.");
        } else {
            Log.d(TAG, "The interstitial ad wasn't ready yet.");
        }
    }

    /**
     * Its callback shows the ad as soon as it loads, unlike loadInterstitialAd, which waits for a
     * resume.
     */
    private void loadInterstitialAd2() {
        if (!isSubscribed) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            // The obtained InterstitialAd object can be used to show the ad.
                            mInterstitialAd = interstitialAd;
                            Log.i(TAG, "onAdLoaded");
                            showInterstitialAd2();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.d(TAG, loadAdError.toString());
                            mInterstitialAd = null;
                        }
                    });
        }
    }
    private void showInterstitialAd2() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else {
            Log.d(TAG, "The interstitial ad wasn't ready yet.");
        }
    }

    /**
     * Uses a new thread because Jsoup's get blocks on the network and Android rejects network
     * calls on the main thread; detail pages are fetched on the same thread, in list order.
     */
    private void fetchDataFromWebsite() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = Site.url("/livescores/tomorrow");
                    Document document = Jsoup.connect(url).get();

                    // Web sayfasında istenen div öğelerini seç
                    Elements targetElements = document.select("div.footgame, div.footleagues");

                    for (Element targetElement : targetElements) {
                        // Only NumberFormatException is caught per element; detail page
                        // IOExceptions are handled inside fetchResultsAndSetData, and an
                        // IOException on the list page ends the whole fetch at the outer catch.
                        try {
                            if (targetElement.hasClass("footgame")) {
                                Elements teamElements = targetElement.select("div.match-teams div.match-team");
                                // Blocks with fewer than two team entries are skipped; with more
                                // than two, only the first and last are used.
                                if (teamElements.size() >= 2) {
                                    Team team = new Team(teamElements.first().text(), teamElements.last().text());

                                    // a.footgameurl elementini bul
                                    Element matchUrlElement = targetElement.selectFirst("a.footgameurl");
                                    if (matchUrlElement != null) {
                                        // href attribute'unu al
                                        String href = matchUrlElement.attr("href");
                                        // The first span is the home score and the last is the
                                        // away score; with a single span both get the same text,
                                        // and with none both are "-".
                                        Elements spanElements = targetElement.select(".match-tip-show span");
                                        String skorText = spanElements.isEmpty() ? "-" : spanElements.first().text(); // Ev sahibi takımın skoru
                                        String skorText2 = spanElements.isEmpty() ? "-" : spanElements.last().text(); // Deplasman takımının skoru
                                        // text() joins every .timelive match in the block and is
                                        // empty when there is none.
                                        String timeText = targetElement.select(".timelive").text();

                                        fetchResultsAndSetData(href, team, skorText, timeText, skorText2);
                                    }
                                }
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Unlike the list scores, tips here are not compared with skorText and skorText2: every tip
     * text with exactly one dash adds a row, so one match can appear several times or not at all.
     */
    private void fetchResultsAndSetData(String url, Team team, String skorText, String timeText, String skorText2) {
        try {
            Document document = Jsoup.connect(url).get();
            Elements elements = document.select("div.gamecard.flex.lastcard").select("div.tip");
            if (elements != null) {
                for (Element element : elements) {
                    // Skorları alın
                    String[] scores = element.text().split("-");
                    // For "1 - 0 x" the parts are "1 " and " 0 x", giving homeScore "1" and
                    // awayScore "0"; "1-0-2" has three parts and "10" has one, so both are
                    // skipped.
                    if (scores.length == 2) {
                        final String homeScore = scores[0].trim();
                        // Keeps only the first word after the dash, so trailing text on the tip is
                        // dropped.
                        final String awayScore = scores[1].trim().split("\\s+")[0]; // Skorları ayırın

                        // This post and the one inside addDataToContainer both target the UI
                        // thread; the outer one only defers the call.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                addDataToContainer(team, null, homeScore, awayScore, url, skorText, timeText, skorText2);
                            }
                        });
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates a league row when league is non-null, otherwise a match row when team is non-null,
     * and adds nothing when both are null. It posts to the UI thread itself, so callers on any
     * thread can use it.
     */
    private void addDataToContainer(Team team, League league, String homeScore, String awayScore, String matchUrl, String skorText, String timeText, String skorText2) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View newItemView;

                if (league != null) {
                    newItemView = LayoutInflater.from(Yaru131nActivity.this).inflate(R.layout.league_item, null);
                    TextView leagueTextView = newItemView.findViewById(R.id.leagueTextView);
                    leagueTextView.setText(league.getLeagueName());
                    System.out.println(league.getLeagueName());
                } else if (team != null) {
                    newItemView = LayoutInflater.from(Yaru131nActivity.this).inflate(R.layout.match_item, null);
                    TextView homeTextView = newItemView.findViewById(R.id.homeTextView);
                    TextView awayTextView = newItemView.findViewById(R.id.awayTextView);
                    homeTextView.setText(team.getHomeTeam());
                    awayTextView.setText(team.getAwayTeam());

                    // Score bilgisini gösteren TextView'ları belirleyin
                    TextView scoreTextView = newItemView.findViewById(R.id.scoreTextView);
                    TextView scoreTextView4 = newItemView.findViewById(R.id.scoreTextView4);

                    // Skorları TextView'lara set edin
                    scoreTextView.setText(homeScore);
                    scoreTextView4.setText(awayScore);

                    // "Detaylar" butonunu bulun ve tıklama olayı ekleyin
                    Button detailsButton = newItemView.findViewById(R.id.detaylar);
                    // The listener captures this row's own values, so each row opens
                    // PredictionsActivity for its own match and tip.
                    detailsButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Intent ile sonuçlar ekranına geçme
                            Intent intent = new Intent(Yaru131nActivity.this, PredictionsActivity.class);
                            intent.putExtra("MATCH_URL", matchUrl);
                            intent.putExtra("SKOR_TEXT", skorText);
                            intent.putExtra("SKOR_TEXT2", skorText2);
                            // The key uses a dotted capital İ rather than ASCII I, so the receiver
                            // must read this exact string.
                            intent.putExtra("TİME_TEXT", timeText);
                            startActivity(intent);
                        }
                    });
                } else {
                    return;
                }

                // Rows are appended in posting order, which follows the list page because one
                // worker thread handles the matches in turn.
                containerLayout.addView(newItemView);
            }
        });
    }
}
