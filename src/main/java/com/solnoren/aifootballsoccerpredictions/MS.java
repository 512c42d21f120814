/*
 * Activity that lists match tips scraped from the livescores page and, unless the stored
 * ads_removed flag is set, loads a banner and an interstitial ad. onCreate binds the views, reads
 * the flag, then starts one background thread that downloads the listing. For each match entry
 * with two teams and a link, that thread downloads the match's page in turn. Each tip on a match
 * page that parses as two dash-separated parts is posted to the UI thread and added as a row to
 * containerLayout. A row's button opens PredictionsActivity with the match URL, the listing's two
 * tip texts and the time text.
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
public class MS extends AppCompatActivity {
    private LinearLayout containerLayout;
    private AdView nAdView;
    private InterstitialAd mInterstitialAd;
    /**
     * Set once the interstitial has been shown, so showInterstitialAd displays it at most once per
     * activity instance.
     */
    private boolean isInterstitialAdShown = false;

    /**
     * Filled from SharedPreferences by checkSubscriptionStatus and false until then; it gates both
     * ad loads in onCreate and the interstitial display.
     */
    private boolean isSubscribed;


    /**
     * Name of the file in SharedPreferences
     */
    private static final String PREFS_NAME = "MyAppPreferences";

    private static final String selector = "h2.main-title:contains(1x2 Prediction) + div.gamecard.flex div.tip";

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

        // Must run after nAdView is bound, so removeAds can hide the banner, and before the
        // isSubscribed check below, which would otherwise read the default false.
        checkSubscriptionStatus();


        // Fetch data from website
        fetchDataFromWebsite();

        if (!isSubscribed) {
            loadBannerAd();
            loadInterstitialAd();
        }
    }

    /**
     * Check if the subscribe for this user.
     */
    private void checkSubscriptionStatus() {
        SharedPreferences preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Same preferences file and key as MainActivity uses, so the flag is shared between
        // screens; a missing key reads as false and ads are loaded.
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
        // With the reference dropped, showInterstitialAd finds null and shows nothing.
        mInterstitialAd = null;
    }

    /**
     * Loading a interstatil ad.
     */
    private void loadInterstitialAd() {
        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        // Loading is asynchronous: mInterstitialAd stays null until onAdLoaded runs, and is set
        // back to null if the load fails.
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
        // All three conditions must hold: not subscribed, an ad has finished loading, and none has
        // been shown yet; otherwise only a debug line is logged.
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
     */
    private void fetchDataFromWebsite() {
        // Jsoup's get() blocks on network I/O, which Android does not allow on the main thread, so
        // the whole scrape, including every per-match request, runs on this worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = Site.url("/livescores");
                    Document document = Jsoup.connect(url).get();
                    // The comma selector returns both kinds of element in document order; only
                    // footgame elements are handled below, and footleagues elements are passed
                    // over.
                    Elements matchElementsAndLeagues = document.select("div.footgame, div.footleagues");



                    for (Element element : matchElementsAndLeagues) {
                        try {
                            if (element.hasClass("footgame")) {
                                Elements teamElements = element.select("div.match-teams div.match-team");
                                // An entry with fewer than two team nodes is skipped; with more
                                // than two, only the first and last names are used.
                                if (teamElements.size() >= 2) {
                                    Team team = new Team(teamElements.first().text(), teamElements.last().text());
                                    Element linkElement = element.selectFirst("a.footgameurl");
                                    // Entries without a footgameurl link are skipped, since there
                                    // is no match page to fetch.
                                    if (linkElement != null) {
                                        String matchUrl = linkElement.attr("href");

                                        Elements spanElements = element.select(".match-tip-show span");
                                        // The first and last span are used. With a single span,
                                        // both texts are the same; with none, both are "-".
                                        String skorText = spanElements.isEmpty() ? "-" : spanElements.first().text();
                                        String skorText2 = spanElements.isEmpty() ? "-" : spanElements.last().text();
                                        System.out.println("MA\u00c7 SONUCU: " + spanElements);
                                        // Elements.text() joins the text of every matching node
                                        // with spaces and yields an empty string when none match.
                                        String timeText = element.select(".timelive").text();

                                        // Called synchronously, so match pages are requested one
                                        // after another and their rows are posted in listing
                                        // order.
                                        fetchResultsAndSetData(matchUrl, team, skorText,timeText,skorText2);
                                    }
                                }
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (IOException e) {
                    // A failed listing download ends the whole scrape with no rows; per-match
                    // download failures are caught in fetchResultsAndSetData and do not stop the
                    // loop.
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * It sends a different request to a different URL based on the URL it retrieves and retrieves information from that page.
     * It uses JSoup library to retrieve HTML content.
     */
    private void fetchResultsAndSetData(String url, final Team team, final String skorText,final String timeText,final String skorText2) {
        try {
            // Runs on the worker thread started by fetchDataFromWebsite; an IOException here only
            // skips this one match.
            Document resultsDocument = Jsoup.connect(url).get();
            Elements tipElements = resultsDocument.select("div.gamecard.flex.lastcard").select("div.tip");

            if (tipElements != null) {
                for (Element scoreElement : tipElements) {
                    // Only texts with exactly one dash are used: "2-1 Over 2.5" splits into "2"
                    // and "1 Over 2.5", giving homeScore "2" and awayScore "1", the first word
                    // after trimming; texts with no dash or several dashes are skipped.
                    String[] scores = scoreElement.text().split("-");
                    if (scores.length == 2) {
                        final String homeScore = scores[0].trim();
                        String[] awayScoreSplit = scores[1].trim().split("\\s+");
                        final String awayScore = awayScoreSplit[0];

                        // Skips matches whose listing tip text is "-", which is what an entry
                        // without tip spans yields.
                        if (!skorText.equals("-") && !skorText2.equals("-")){

                            System.out.println("EV SKOR TAHM\u0130N\u0130: " + homeScore);
                            System.out.println("DEPLASMAN SKOR TAHM\u0130N\u0130: " + awayScore);

                            // Each parsed tip produces its own row, so a match page with several
                            // tip elements adds several rows for the same match.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The match row displays skorText and skorText2 from the
                                    // listing; homeScore and awayScore are passed along but the
                                    // match branch does not show them.
                                    addDataToContainer(team, null, homeScore, awayScore, url,skorText,timeText,skorText2);
                                }
                            });}
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a league header or a match row to the container. The match row has a button that
     * navigates to PredictionsActivity and passes information to that activity via the intent.
     */
    private void addDataToContainer(Team team, League league, String homeScore, String awayScore, String matchUrl, final String skorText, final String timeText, final String skorText2) {
        // When reached from fetchResultsAndSetData this is already the UI thread, and
        // runOnUiThread then runs the block at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View itemView;
                // A league header takes precedence over a team; the only call in this class passes
                // null for league, so the match branch is the one used, and with both null nothing
                // is added.
                if (league != null) {
                    itemView = LayoutInflater.from(MS.this).inflate(R.layout.league_item, null);
                    TextView leagueTextView = itemView.findViewById(R.id.leagueTextView);
                    leagueTextView.setText(league.getLeagueName());
                    System.out.println(league.getLeagueName());
                } else if (team != null) {
                    itemView = LayoutInflater.from(MS.this).inflate(R.layout.ms_item, null);
                    TextView homeTextView = itemView.findViewById(R.id.homeTextView);
                    TextView awayTextView = itemView.findViewById(R.id.awayTextView);
                    homeTextView.setText(team.getHomeTeam());
                    awayTextView.setText(team.getAwayTeam());


                    TextView scoreTextView= itemView.findViewById(R.id.scoreTextView);
                    TextView scoreTextView2= itemView.findViewById(R.id.scoreTextView4);
                    scoreTextView.setText(skorText);
                    scoreTextView2.setText(skorText2);

                    Button detaylarButton = itemView.findViewById(R.id.detaylar);
                    // The listener captures this row's own values, so each button opens the
                    // details of its own match.
                    detaylarButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // PredictionsActivity receives the match URL, both tip texts and the
                            // time text under these extra keys; the home and away predictions are
                            // not passed.
                            Intent intent = new Intent(MS.this, PredictionsActivity.class);
                            intent.putExtra("MATCH_URL", matchUrl);
                            intent.putExtra("SKOR_TEXT", skorText);
                            intent.putExtra("SKOR_TEXT2", skorText2);
                            intent.putExtra("T\u0130ME_TEXT", timeText);
                            startActivity(intent);
                        }
                    });
                } else {
                    return;
                }

                // Rows are appended, so their order follows the order in which the worker posted
                // them.
                containerLayout.addView(itemView);
            }
        });
    }
}
