/*
 * Scrapes the live-scores page with Jsoup and lists matches whose both-teams-to-score tip matches
 * the current score. A background thread reads each footgame block for team names, match link,
 * score spans and live time. It then loads that match's own page, reads the tip from the BTTS
 * section, and adds a row only when a "Yes" tip meets two scores above zero or a "No" tip meets a
 * zero score. Rows are inflated on the UI thread and open PredictionsActivity with the same extras
 * as BugunActivity. Ads follow the "ads_removed" preference, with two interstitial loads sharing
 * mInterstitialAd.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class KG extends AppCompatActivity {

    /**
     * Finds the tip elements in the card directly after the h2 title containing "BTTS Prediction";
     * getOddText reads its text.
     */
    private static final String selector = "h2.main-title:contains(BTTS Prediction) + div.gamecard.flex div.tip";
    private LinearLayout containerLayout;
    private AdView nAdView;
    private static final String PREFS_NAME = "MyAppPreferences";
    /**
     * Read once in onCreate; every ad decision below checks it.
     */
    private boolean isSubscribed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.karsilasma);

        containerLayout = findViewById(R.id.containerLayout);
        nAdView = findViewById(R.id.adView);

        checkSubscriptionStatus();
        // The scrape runs on its own thread and adds rows itself, so rows appear regardless of how
        // the ad loads turn out.
        fetchDataFromWebsite();
        loadInterstitialAd();
        loadInterstitialAd2();
    }

    private void checkSubscriptionStatus() {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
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

    /**
     * Written by both interstitial loads; the later callback to complete leaves its ad here.
     */
    private InterstitialAd mInterstitialAd;

    private void loadInterstitialAd() {
        if (!isSubscribed) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                            Log.i("FadeMove", "onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.d("FadeMove", loadAdError.toString());
                            mInterstitialAd = null;
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows whatever ad is held on each resume; if no load has completed yet, this only logs.
        showInterstitialAd();
    }

    private void showInterstitialAd() {
        if (!isSubscribed && mInterstitialAd != null) {
            mInterstitialAd.show(this);
            Log.i("FadeMove", "Interstitial ad shown.");
        } else {
            Log.d("FadeMove", "The interstitial ad wasn't ready yet.");
        }
    }

    private void loadInterstitialAd2() {
        if (!isSubscribed) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                            Log.i("FadeMove", "onAdLoaded");
                            // Shows the ad as soon as this second load completes instead of
                            // waiting for a resume.
                            showInterstitialAd2();
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.d("FadeMove", loadAdError.toString());
                            mInterstitialAd = null;
                        }
                    });
        } else {
            showInterstitialAd2();
        }
    }

    private void showInterstitialAd2() {
        if (!isSubscribed && mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else {
            addDataToContainer();
        }
    }

    private void fetchDataFromWebsite() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Jsoup's get blocks on the network, which is why this runs on a new Thread;
                    // an IOException here ends the whole scrape with nothing listed.
                    Document doc = Jsoup.connect(Site.url("/livescores")).get();

                    // Iterate over elements with class "footgame" or "footleagues"
                    Elements elements = doc.select("div.footgame, div.footleagues");

                    for (Element element : elements) {
                        try {
                            // Check if the element is a team match element
                            if (element.hasClass("footgame")) {
                                // Extract team information
                                Elements teamElements = element.select("div.match-teams div.match-team");
                                // first() and last() give home and away; with more than two
                                // entries, the middle ones are ignored.
                                if (teamElements.size() >= 2) {  // Ensure at least two teams are present
                                    Team team = new Team(teamElements.first().text(), teamElements.last().text());

                                    // Extract match URL
                                    Element matchUrlElement = element.selectFirst("a.footgameurl");
                                    if (matchUrlElement != null) {
                                        String matchUrl = matchUrlElement.attr("href");

                                        // Extract home and away scores from the match-tip-show span elements
                                        // ("-" when there are none)
                                        Elements spanElements = element.select(".match-tip-show span");
                                        // With no score spans, both scores become "-", which later
                                        // skips the match; with exactly one span, home and away
                                        // get the same text.
                                        String skorText = spanElements.isEmpty() ? "-" : spanElements.first().text();   // First span element for home score
                                        String skorText2 = spanElements.isEmpty() ? "-" : spanElements.last().text();   // Last span element for away score

                                        System.out.println("MAÇ SONUCU: " + spanElements);

                                        // Extract time
                                        String timeText = element.select(".timelive").text();

                                        // Fetch results and set data to container
                                        fetchResultsAndSetData(matchUrl, team, skorText, timeText, skorText2);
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

    private void fetchResultsAndSetData(String matchUrl, Team team, String skorText, String timeText, String skorText2) {
        try {
            // Blocking fetch on the scraping thread; an IOException is caught below, and only this
            // match is dropped.
            Document doc = Jsoup.connect(matchUrl).get();
            String lastCardSelector = "div.gamecard.flex.lastcard";
            String tipSelector = "div.tip";

            Elements gamecard = doc.select(lastCardSelector);
            // Tip texts are taken only from the card with the lastcard class.
            Elements tip = gamecard.select(tipSelector);

            if (tip != null) {
                // Example: a tip text "2-1 extra" splits into "2" and "1 extra", and the away part
                // is then cut to "1".
                for (Element div : tip) {
                    String scoreText = div.text();
                    String[] scores = scoreText.split("-");
                    // Texts with no dash or with more than one dash are skipped.
                    if (scores.length == 2) {
                        String homeScore = scores[0].trim();
                        String awayScore = scores[1].trim();

                        // Compare with actual scores
                        if (!skorText.equals("-") && !skorText2.equals("-")) {
                            String[] awayScoreSplit = awayScore.split("\\s+"); // Split the string at whitespace
                            awayScore = awayScoreSplit[0]; // Keep only the first string

                            System.out.println("EV SKOR TAHMİNİ: " + homeScore);
                            System.out.println("DEPLASMAN SKOR TAHMİNİ: " + awayScore);

                            // Extract the match prediction (assuming it's on the h2.main-title element)
                            String matchPrediction = doc.select(selector).text().trim();
                            System.out.println("ANA TAHMİN: " + matchPrediction);

                            // Check if the match prediction contains "Yes" and the home and away scores are positive
                            String oddText = getOddText(doc, selector);
                            System.out.println("Odd Text: " + oddText);

                            // Example: a "Yes" tip with live scores 2 and 1 adds the row, while 1
                            // and 0 does not; non-numeric score text makes parseInt throw and ends
                            // this method early.
                            if (oddText.contains("Yes") && Integer.parseInt(skorText) > 0 && Integer.parseInt(skorText2) > 0) {
                                // Copied into an effectively final local because awayScore was
                                // reassigned and so can't be captured by the Runnable.
                                String finalAwayScore = awayScore;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        addDataToContainer(team, null, homeScore, finalAwayScore, matchUrl, skorText, timeText, skorText2); // Pass team if available
                                    }
                                });
                            }
                            // Example: a "No" tip with live scores 3 and 0 adds the row, while 2
                            // and 1 does not.
                            if (oddText.contains("No") && (Integer.parseInt(skorText) == 0 || Integer.parseInt(skorText2) == 0)) {
                                String finalAwayScore = awayScore;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        addDataToContainer(team, null, homeScore, finalAwayScore, matchUrl, skorText, timeText, skorText2); // Pass team if available
                                    }
                                });
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private String getOddText(Document doc, String selector) {
        String tipText = doc.select(selector).text();
        String oddText = "";

        // Greedy capture keeps everything before the last " Odd:<digits>.<digits>" in the joined
        // tip text, so "Yes Odd:1.75" yields "Yes"; with no match, the result contains neither
        // "Yes" nor "No", and the match is not listed.
        Pattern pattern = Pattern.compile("(.*) Odd:\\d+\\.\\d+");
        Matcher matcher = pattern.matcher(tipText);

        if (matcher.find()) {
            oddText = matcher.group(1);
        }
        return oddText;
    }

    /**
     * Picks the row type from whichever argument is non-null: a league header if league is set,
     * otherwise a match row from team; with both null, nothing is added. Both callers in this
     * class pass a null league, so only match rows are built.
     */
    private void addDataToContainer(Team team, League league, String homeScore, String awayScore, String matchUrl, String skorText, String timeText, String skorText2) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View itemView;
                if (league != null) {
                    itemView = LayoutInflater.from(KG.this).inflate(R.layout.league_item, null);
                    TextView leagueTextView = itemView.findViewById(R.id.leagueTextView);
                    leagueTextView.setText(league.getLeagueName());
                    System.out.println(league.getLeagueName());
                } else if (team != null) {
                    itemView = LayoutInflater.from(KG.this).inflate(R.layout.kg_item, null);

                    TextView homeTextView = itemView.findViewById(R.id.homeTextView);
                    TextView awayTextView = itemView.findViewById(R.id.awayTextView);

                    homeTextView.setText(team.getHomeTeam());
                    awayTextView.setText(team.getAwayTeam());

                    // Set the scores to the TextView widgets
                    TextView scoreTextView = itemView.findViewById(R.id.scoreTextView); // Home score
                    TextView scoreTextView2 = itemView.findViewById(R.id.scoreTextView4); // Away score

                    scoreTextView.setText(skorText); // Use skorText directly
                    scoreTextView2.setText(skorText2); // Use skorText2 directly

                    Button detaylar = itemView.findViewById(R.id.detaylar);

                    // Extras use the same keys as BugunActivity, so PredictionsActivity gets the
                    // same inputs from both lists.
                    detaylar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(KG.this, PredictionsActivity.class);
                            intent.putExtra("MATCH_URL", matchUrl);
                            intent.putExtra("SKOR_TEXT", skorText);
                            intent.putExtra("SKOR_TEXT2", skorText2);
                            intent.putExtra("TİME_TEXT", timeText);
                            startActivity(intent);
                        }
                    });
                } else {
                    return;
                }

                // Add the entire itemView to containerLayout
                containerLayout.addView(itemView);
            }
        });
    }

    private void addDataToContainer() {
    }
}
