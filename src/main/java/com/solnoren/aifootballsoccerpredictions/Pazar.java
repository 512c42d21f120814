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

/**
 * It is responsible for fetching data from a website, displaying it on the screen, and loading ads if the user is not subscribed.
 */
public class Pazar extends AppCompatActivity {

    private LinearLayout containerLayout;
    private AdView nAdView;
    private InterstitialAd mInterstitialAd;
    private boolean isInterstitialAdShown = false;


    /**
     * Name of the file in SharedPreferences
     */
    private static final String PREFS_NAME = "MyAppPreferences";
    private boolean isSubscribed;

    @Override
    /**
     * Called when the activity is starting. This is where most initialization should go
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.karsilasma);

        // Main Linear view initialize
        containerLayout = findViewById(R.id.containerLayout);

        // banner ADView
        nAdView = findViewById(R.id.adView);


        // Sub. control
        checkSubscriptionStatus();


        // Ad loading comes before the fetch, but the order does not matter, because the fetch runs
        // on its own thread.
        if (!isSubscribed) {
            // Load ads
            loadBannerAd();
            // The interstitial is only loaded here and shown by showInterstitialAd. An ad that has
            // not loaded yet is simply skipped.
            loadInterstitialAd();
        }


        // Fetch data from web site
        fetchDataFromWebsite();

    }

    /**
     * Check if the subscribe for this user.
     */
    private void checkSubscriptionStatus() {
        SharedPreferences preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        isSubscribed = preferences.getBoolean("ads_removed", false); // Default false

        if (isSubscribed) {
            removeAds();
        }
    }

    /**
     * Loading a banner ad.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        nAdView.loadAd(adRequest);
    }

    /**
     * Remove ad from ui.
     */
    private void removeAds() {
        if (nAdView != null) {
            nAdView.setVisibility(View.GONE);
        }
        mInterstitialAd = null;
    }

    /**
     * Loading a interstatil ad.
     */
    private void loadInterstitialAd() {
        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", interstitialAdRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i("FadeMove", "Interstitial ad loaded.");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("FadeMove", "Interstitial ad failed to load: " + loadAdError.toString());
                        mInterstitialAd = null;
                    }
                });
    }

    private void showInterstitialAd() {
        if (!isSubscribed && mInterstitialAd != null && !isInterstitialAdShown) {
            mInterstitialAd.show(this);
            isInterstitialAdShown = true;
            Log.i("FadeMove", "Interstitial ad shown.");
        } else {
            Log.d("FadeMove", "Interstitial ad wasn't ready or already shown.");
        }
    }

    /**
     * It uses JSoup, a library used for parsing HTML, to retrieve data from a specific webpage.
     * retrieves data about soccer matches from a website
     */
    private void fetchDataFromWebsite() {
        // Network access must stay off the main thread. Both the listing fetch and the per-game
        // fetches run on this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    String url = Site.url("/livescores/after-tomorrow");
                    Document document = Jsoup.connect(url).get();
                    // League headers are selected together with games, but only footgame elements
                    // become rows.
                    Elements matchElementsAndLeagues = document.select("div.footgame, div.footleagues");


                    for (Element element : matchElementsAndLeagues) {
                        try {
                            if (element.hasClass("footgame")) {
                                Elements teamElements = element.select("div.match-teams div.match-team");
                                // Rows with fewer than two team entries are skipped. The first
                                // entry is home and the last is away.
                                if (teamElements.size() >= 2) {
                                    Team team = new Team(teamElements.first().text(), teamElements.last().text());
                                    Element linkElement = element.selectFirst("a.footgameurl");
                                    // A game without a detail link is skipped, because its
                                    // prediction is read from that page.
                                    if (linkElement != null) {
                                        String matchUrl = linkElement.attr("href");

                                            Elements spanElements = element.select(".match-tip-show span");
                                            // The first and last span are used. With a single
                                            // span, both texts are the same; with none, "-".
                                            String skorText = spanElements.isEmpty() ? "-" : spanElements.first().text();
                                            String skorText2 = spanElements.isEmpty() ? "-" : spanElements.last().text();





                                        String timeText = element.select(".timelive").text();
                                            // This runs one blocking request per game, in sequence
                                            // on this thread, so rows appear gradually.
                                            fetchResultsAndSetData(matchUrl, team, skorText, timeText, skorText2);
                                        }


                                }
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (IOException e) {
                    // If the listing page cannot be fetched, no rows are added at all.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * It sends a different request to a different URL based on the URL it retrieves and retrieves information from that page.
     * It uses JSoup library to retrieve HTML content.
     */
    private void fetchResultsAndSetData(String url, final Team team, final String skorText, final String timeText, final String skorText2) {
        try {
            Document resultsDocument = Jsoup.connect(url).get();
            // Only the tips inside the last card of the match page are read.
            Elements tipElements = resultsDocument.select("div.gamecard.flex.lastcard").select("div.tip");

            if (tipElements != null) {
                for (Element scoreElement : tipElements) {
                    String[] scores = scoreElement.text().split("-");
                    // "2 - 1 Over" gives home "2" and away "1 Over", cut at the first whitespace
                    // to "1". Text with no hyphen or several hyphens is skipped.
                    if (scores.length == 2) {
                        final String homeScore = scores[0].trim();
                        final String awayScore = scores[1].trim().split("\\s+")[0];

                        // No check on the listing spans here, so every tip that parses adds a row,
                        // and one game can add several.
                        runOnUiThread(() -> addDataToContainer(team, homeScore, awayScore, url, skorText, timeText, skorText2));
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a match row to the container. The row has a button that navigates to
     * PredictionsActivity and passes information to that activity via the intent.
     */
    private void addDataToContainer(Team team, String homeScore, String awayScore, String matchUrl, final String skorText, final String timeText, final String skorText2) {
        // This posts to the UI thread again. The caller is already there, so runOnUiThread runs
        // the block immediately.
        runOnUiThread(() -> {
            View itemView = LayoutInflater.from(Pazar.this).inflate(R.layout.match_item, null);

            TextView homeTextView = itemView.findViewById(R.id.homeTextView);
            TextView awayTextView = itemView.findViewById(R.id.awayTextView);
            homeTextView.setText(team.getHomeTeam());
            awayTextView.setText(team.getAwayTeam());

            TextView scoreTextView = itemView.findViewById(R.id.scoreTextView);
            TextView scoreTextView2 = itemView.findViewById(R.id.scoreTextView4);
            // This row shows the scores parsed from the match page. The listing span texts only
            // travel in the intent.
            scoreTextView.setText(homeScore);
            scoreTextView2.setText(awayScore);

            Button detayButon = itemView.findViewById(R.id.detaylar);
            detayButon.setOnClickListener(v -> {

                Intent intent = new Intent(Pazar.this, PredictionsActivity.class);
                intent.putExtra("MATCH_URL", matchUrl);
                intent.putExtra("SKOR_TEXT", skorText);
                intent.putExtra("SKOR_TEXT2", skorText2);
                intent.putExtra("T\u0130ME_TEXT", timeText);
                startActivity(intent);
            });

            // Rows are appended in the order the per-game fetches finish.
            containerLayout.addView(itemView);
        });

    }
}
