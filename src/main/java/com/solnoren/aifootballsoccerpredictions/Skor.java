/*
 * Builds a list of matches from the live scores page, keeping only those whose detail page tip
 * equals the score pair shown in the list entry. A worker thread downloads the list with Jsoup and
 * reads each footgame block's team names, match link, score spans and time. For each block it then
 * downloads that match's page on the same thread and compares every parsed tip with the list
 * scores. Matching rows are posted to the UI thread and appended to containerLayout. A banner and
 * two interstitials are requested unless the ads_removed preference is true.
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

public class Skor extends AppCompatActivity {
    private static final String PREFS_NAME = "MyAppPreferences";
    private static final String TAG = "FadeMove";
    private LinearLayout containerLayout;
    /**
     * Written by both load callbacks and cleared after a show or a failed load, so null means no
     * interstitial is ready.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Defaults to false when the preference is missing, so ads load by default; every ad method
     * branches on it.
     */
    private boolean isSubscribed;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.karsilasma);
        // Must run before the banner and interstitial code below, since all of it reads
        // isSubscribed.
        checkSubscriptionStatus();
        AdView adView = findViewById(R.id.adView);
        if (!isSubscribed) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }
        // Assigned before the fetch thread starts, so the UI posts made later by
        // addDataToContainer find it set.
        containerLayout = findViewById(R.id.containerLayout);

        // The fetch runs on its own thread and then two interstitials are requested. Both load
        // callbacks write the same mInterstitialAd field. The second shows its ad at once, and
        // onResume shows one that is still stored there.
        fetchDataFromWebsite();
        loadInterstitialAd();
        loadInterstitialAd2();
    }
    private void checkSubscriptionStatus() {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        isSubscribed = prefs.getBoolean("ads_removed", false);
    }
    /**
     * Only stores the loaded ad, leaving the show to onResume; when subscribed no request is made
     * and the field stays null.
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
                            // Because both callbacks share this field, a failure here also
                            // discards an ad the other request had already stored.
                            mInterstitialAd = null;
                        }
                    });
        }
    }
    /**
     * Runs after onCreate and on every return to this screen; loads are asynchronous, so right
     * after onCreate an ad is shown only if a load has already finished.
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
            // An ad is shown once, so a later resume does not show it again.
            mInterstitialAd = null;
            Log.i(TAG, "Interstitial ad shown.");
        } else {
            Log.d(TAG, "The interstitial ad wasn't ready yet.");
        }
    }
    /**
     * Unlike loadInterstitialAd, this callback shows the ad as soon as it arrives instead of
     * waiting for a resume.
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
    /**
     * Clearing the field after show keeps a later onResume from showing the same ad object again.
     */
    private void showInterstitialAd2() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
            mInterstitialAd = null;
        } else {
            Log.d(TAG, "The interstitial ad wasn't ready yet.");
        }
    }

    /**
     * Uses a new thread because Jsoup's get blocks on the network and Android rejects network
     * calls on the main thread; each detail page is fetched on this same thread, one match after
     * another.
     */
    private void fetchDataFromWebsite() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = Site.url("/livescores");
                    Document document = Jsoup.connect(url).get();

                    // Web sayfasında istenen div öğelerini seç
                    Elements targetElements = document.select("div.footgame, div.footleagues");

                    for (Element targetElement : targetElements) {
                        // Only NumberFormatException is caught per element; detail page
                        // IOExceptions are caught inside fetchResultsAndSetData, so one failed
                        // match does not stop the loop, while an IOException on the list page ends
                        // the whole fetch.
                        try {
                            if (targetElement.hasClass("footgame")) {
                                Elements teamElements = targetElement.select("div.match-teams div.match-team");
                                // Fewer than two team entries skips the block; with more than two,
                                // only the first and last are used.
                                if (teamElements.size() >= 2) {
                                    Team team = new Team(teamElements.first().text(), teamElements.last().text());

                                    Element matchUrlElement = targetElement.selectFirst("a.footgameurl");
                                    if (matchUrlElement != null) {
                                        // attr returns the attribute text as written, not resolved
                                        // against the page address, and it is passed unchanged to
                                        // Jsoup.connect.
                                        String href = matchUrlElement.attr("href");
                                        // The first span is the home score and the last is the
                                        // away score; with a single span both get the same text,
                                        // and with none both are "-".
                                        Elements spanElements = targetElement.select(".match-tip-show span");
                                        String skorText = spanElements.isEmpty() ? "-" : spanElements.first().text(); // Ev sahibi takımın skoru
                                        String skorText2 = spanElements.isEmpty() ? "-" : spanElements.last().text(); // Deplasman takımının skoru

                                        // Log the score text
                                        System.out.println("MAÇ SONUCU: " + spanElements);

                                        String timeText = targetElement.select(".timelive").text();

                                        // Runs synchronously, so the loop waits for each detail
                                        // page download before handling the next block.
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
     * Downloads one match page and compares every tip element with the list scores, adding a row
     * for each tip that matches, so one match can add several rows or none.
     */
    private void fetchResultsAndSetData(String url, Team team, String skorText, String timeText, String skorText2) {
        try {
                Document document = Jsoup.connect(url).get();
                Elements elements = document.select("div.gamecard.flex.lastcard").select("div.tip");
                if (elements != null) {
                    for (Element element : elements) {
                        // Skorları alın
                        String[] scores = element.text().split("-");
                        // Only texts with exactly one dash qualify: "2 - 1 x" gives "2 " and " 1
                        // x", so homeScore is "2" and awayScore "1"; "2-1-0" gives three parts and
                        // "21" gives one, and both are skipped.
                        if (scores.length == 2) {
                            String homeScore = scores[0].trim();
                            // Keeps only the first word after the dash; a remainder of blanks, as
                            // in "2- ", yields an empty awayScore.
                            String awayScore = scores[1].trim().split("\\s+")[0]; // Skorları ayırın

                            // EV SKOR TAHMİNİ ve DEPLASMAN SKOR TAHMİNİNİ ayrı olarak yakalayın
                            System.out.println("EV SKOR TAHMİNİ: " + homeScore);
                            System.out.println("DEPLASMAN SKOR TAHMİNİ: " + awayScore);

                            // Özelleştirilmiş skor tahmini ile eşleşme kontrolü
                            if (homeScore.equals(skorText) && awayScore.equals(skorText2)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                            // Özelleştirilmiş skor tahmini ile eşleşme durumunda konteynere veri ekle
                                            addDataToContainer(team, null, homeScore, awayScore, url, skorText, timeText, skorText2);
                                    }
                                });
                            }

                        }
                    }
                }
            }
            catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates a league row when league is non-null, otherwise a match row when team is non-null,
     * and adds nothing when both are null. It posts its own work to the UI thread, so it can be
     * called from any thread.
     */
    private void addDataToContainer(Team team, League league, String homeScore, String awayScore, String matchUrl, String skorText, String timeText, String skorText2) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View newItemView;

                if (league != null) {
                    newItemView = LayoutInflater.from(Skor.this).inflate(R.layout.league_item, null);
                    TextView leagueTextView = newItemView.findViewById(R.id.leagueTextView);
                    leagueTextView.setText(league.getLeagueName());
                    System.out.println(league.getLeagueName());
                } else if (team != null) {
                    newItemView = LayoutInflater.from(Skor.this).inflate(R.layout.match_item, null);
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
                    // The listener captures this row's own matchUrl, scores and time, so each row
                    // opens PredictionsActivity for its own match.
                    detailsButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Intent ile sonuçlar ekranına geçme
                            Intent intent = new Intent(Skor.this, PredictionsActivity.class);
                            intent.putExtra("MATCH_URL", matchUrl);
                            intent.putExtra("SKOR_TEXT", skorText);
                            intent.putExtra("SKOR_TEXT2", skorText2);
                            // The key contains a dotted capital İ, not ASCII I, so the receiving
                            // activity must read this exact string.
                            intent.putExtra("TİME_TEXT", timeText);
                            startActivity(intent);
                        }
                    });
                } else {
                    return;
                }

                containerLayout.addView(newItemView);
            }
        });
    }

}
