/*
 * Lists tomorrow's leagues, and opens a league's matches when one is tapped. onCreate reads the
 * saved subscription flag first, because both the banner and the interstitial depend on it. A
 * worker thread then downloads and parses the tomorrow page, and hands each page section to the UI
 * thread as a league row. The section stays attached to the row's click listener. On a tap, the
 * listener turns the section's match entries into Match objects and passes them to BugunActivity.
 * The interstitial is loaded up front, and it is shown at most once per activity instance, on the
 * first tap.
 */
package com.solnoren.aifootballsoccerpredictions;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class LigYarin extends AppCompatActivity {

    private LinearLayout containerLayout;
    private AdView nAdView;
    private InterstitialAd mInterstitialAd;
    /**
     * Filled by checkSubscriptionStatus, which onCreate calls before loadInterstitialAd, so the
     * interstitial decision sees the stored value.
     */
    private boolean isSubscribed;
    private static final String PREFS_NAME = "MyAppPreferences";
    /**
     * Prevents a second interstitial on later taps within the same activity instance.
     */
    private boolean isInterstitialAdShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lig_activity);

        containerLayout = findViewById(R.id.containerLayout);
        nAdView = findViewById(R.id.adView);
        // Must run before loadInterstitialAd, which reads isSubscribed.
        checkSubscriptionStatus();
        displayLeagues();

        // Interstitial Reklam yüklemesi
        loadInterstitialAd();
    }

    private void checkSubscriptionStatus() {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key counts as not subscribed, so a fresh install gets ads.
        isSubscribed = prefs.getBoolean("ads_removed", false);  // Kaydedilen abonelik bilgisi varsa burada kontrol ediliyor

        if (isSubscribed) {
            removeAds();  // Eğer abone ise reklamları kaldır
        } else {
            loadBannerAd();  // Eğer abone değilse reklamları göster
        }
    }

    private void loadBannerAd() {
        // Reklam yükleme işlemi
        AdRequest adRequest = new AdRequest.Builder().build();
        nAdView.loadAd(adRequest);
    }

    private void removeAds() {
        // Eğer abone ise reklamı gizleyebiliriz
        if (nAdView != null) {
            // The banner is hidden, and loadBannerAd is not called on this path, so no banner
            // request is made for subscribers.
            nAdView.setVisibility(View.GONE);  // Reklamı gizle
        }
    }

    private void loadInterstitialAd() {
        // Interstitial Reklamı yükleme
        if (!isSubscribed) {  // Eğer abone değilse reklamı yükleyin
            AdRequest adRequest = new AdRequest.Builder().build();
            // Unlike the match screen, the loaded ad is only stored here; it is shown from the
            // league click handler.
            InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    mInterstitialAd = interstitialAd;
                    Log.i("FadeMove", "Interstitial ad loaded.");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.d("FadeMove", "Failed to load interstitial ad: " + loadAdError.toString());
                    mInterstitialAd = null;
                }
            });
        }
    }

    // Interstitial Reklamı gösterme işlemi
    private void showInterstitialAd() {
        // All three conditions must hold; for example, a second tap after the ad was shown, or a
        // tap before loading finished, only writes the log line.
        if (!isSubscribed && mInterstitialAd != null && !isInterstitialAdShown) {
            mInterstitialAd.show(LigYarin.this);
            isInterstitialAdShown = true; // Reklamın gösterildiğini işaretleyin
            Log.i("FadeMove", "Interstitial ad shown.");
        } else {
            Log.d("FadeMove", "Interstitial ad wasn't ready or already shown.");
        }
    }

    private void displayLeagues() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    String url = Site.url("/livescores/tomorrow");
                    Document doc = Jsoup.connect(url).get();
                    // Every section element becomes one row, including any section whose name or
                    // icon is missing, which then shows blank.
                    Elements sections = doc.select("section");

                    for (Element section : sections) {
                        // attr() returns "" when the link or its title is missing.
                        String leagueName = section.select("li:nth-child(2) > a").attr("title");
                        String imageUrl = section.select("figure.footleagues__icon img").attr("src");

                        System.out.println("Image URL: " + imageUrl);

                        // Each row is posted separately; runOnUiThread queues the rows on the main
                        // thread in page order.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                addLeagueToContainer(section, leagueName, imageUrl);
                            }
                        });
                    }
                } catch (IOException e) {
                    // On a download failure nothing is posted, and the list stays empty.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void addLeagueToContainer(Element section, String leagueName, String imageUrl) {
        // Rows that arrive after the screen is closed are dropped: Glide refuses a destroyed
        // activity.
        if (isDestroyed()) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.lig_item, null);
        ImageView countryImageView = view.findViewById(R.id.countryImageView);

        Glide.with(this).load(imageUrl).into(countryImageView);

        TextView leagueText = view.findViewById(R.id.lig);
        leagueText.setText(leagueName);

        // Matches are parsed only when the row is tapped, from the section captured earlier, so a
        // tap makes no new network request.
        leagueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reklamı göstermeden önce aboneliği kontrol et
                showInterstitialAd();  // Interstitial Reklamını göster

                Elements footGameElements = section.select("div.footgame");
                ArrayList<Match> matchesList = new ArrayList<>();

                for (Element footGame : footGameElements) {
                    Elements teams = footGame.select("div.match-teams div.match-team");
                    // Entries with fewer than two teams, or with no match link, are skipped. The
                    // first and last team are used, so any entries in between are ignored.
                    if (teams.size() >= 2 && footGame.selectFirst("a.footgameurl") != null) {
                        String firstTeam = teams.first().text();
                        String lastTeam = teams.last().text();
                        Elements matchTips = footGame.select(".match-tip-show span");
                        // With exactly one tip span, firstTip and lastTip hold the same text. With
                        // none, both are "-", as for a match whose tip is not shown.
                        String firstTip = matchTips.isEmpty() ? "-" : matchTips.first().text();
                        String lastTip = matchTips.isEmpty() ? "-" : matchTips.last().text();
                        String timeLive = footGame.select(".timelive").text();
                        String matchUrl = footGame.selectFirst("a.footgameurl").attr("href");
                        Match match = new Match(firstTeam, lastTeam, firstTip, lastTip, "", "", timeLive, matchUrl);
                        matchesList.add(match);
                    }
                }

                // Match must be Parcelable for this extra; the list is sent even when no entry
                // qualified.
                Intent intent = new Intent(LigYarin.this, BugunActivity.class);
                intent.putParcelableArrayListExtra("MATCHES_LIST", matchesList);
                LigYarin.this.startActivity(intent);
            }
        });

        containerLayout.addView(view);
    }
}
