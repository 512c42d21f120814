/*
 * Lists the football leagues from the site's after-tomorrow live scores page, each row showing a
 * league icon and name. Tapping a name turns that league's section into a list of Match objects
 * and opens BugunActivity with it. onCreate binds the views and sets isSubscribed from the
 * ads_removed preference, which hides the banner or loads it. It then starts displayLeagues, which
 * downloads and parses the page off the UI thread and posts one row per section back. Unless the
 * user is subscribed, an interstitial is requested at startup and shown at most once, on the first
 * league tap after it has loaded.
 */
package com.solnoren.aifootballsoccerpredictions;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class LigPazar extends AppCompatActivity {
    /**
     * Null until the load callback delivers an ad, and reset to null if loading fails;
     * showInterstitialAd tests it before showing.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Never reset, so after one showing no later tap in this activity instance shows the
     * interstitial again.
     */
    private boolean isInterstitialAdShown = false;
    private AdView nAdView;
    /**
     * Must be read before loadInterstitialAd runs, which is why onCreate calls
     * checkSubscriptionStatus first.
     */
    private boolean isSubscribed;
    private static final String PREFS_NAME = "MyAppPreferences";
    private LinearLayout containerLayout; // containerLayout değişkenini buraya ekliyoruz
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lig_activity);
        // containerLayout and nAdView are bound before any method that uses them is called below.
        containerLayout = findViewById(R.id.containerLayout); // containerLayout'u burada bağlıyoruz
        nAdView = findViewById(R.id.adView);
        // Sets isSubscribed and hides or loads the banner before the interstitial decision below
        // depends on it.
        checkSubscriptionStatus();
        // Only starts the worker thread; the league rows are added later, one UI-thread post at a
        // time.
        displayLeagues();
        loadInterstitialAd();
    }

    private void checkSubscriptionStatus() {
        SharedPreferences preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Defaults to false when the key was never stored, so ads load by default.
        isSubscribed = preferences.getBoolean("ads_removed", false);
        if (isSubscribed) {
            removeAds();
        }else{
            loadBannerAd();
        }
    }

    // Admob banner yükle
    private void loadBannerAd() {
        // Banner Reklam yükleme
        AdRequest adRequest = new AdRequest.Builder().build();
        nAdView.loadAd(adRequest);
    }

    // Reklamlar kaldırıldıysa onları kaldır
    private void removeAds() {
        if (nAdView != null) {
            nAdView.setVisibility(View.GONE);
        }
    }
    // Admob interstitial yükle
    private void loadInterstitialAd() {
        if (!isSubscribed) { // Abonelik durumu kontrolü
            AdRequest adRequest = new AdRequest.Builder().build();
            // The request completes asynchronously through the callback; nothing here waits for
            // it.
            InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                            Log.i("FadeMove", "Interstitial ad loaded.");
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.d("FadeMove", "Failed to load interstitial ad: " + loadAdError.toString());
                            mInterstitialAd = null;
                        }
                    });
        }
    }

    // Admob interstitial göster
    private void showInterstitialAd() {
        // Needs no subscription, a loaded ad and no earlier showing. If the ad is still loading,
        // nothing is shown and the flag stays false, so a later tap can try again.
        if (!isSubscribed && mInterstitialAd != null && !isInterstitialAdShown) {
            mInterstitialAd.show(this);
            isInterstitialAdShown = true; // Reklam gösterildi olarak işaretle
            Log.i("FadeMove", "Interstitial ad shown.");
        } else {
            Log.d("FadeMove", "Interstitial ad wasn't ready or already shown.");
        }
    }
    private void displayLeagues() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // get() blocks on the network, so it runs on this thread; an IOException is
                    // only printed, and no league rows are added.
                    Document doc = Jsoup.connect(Site.url("/livescores/after-tomorrow/")).get();
                    // Each section on the page becomes one league row.
                    Elements sections = doc.select("section");
                    for (final Element section : sections) {
                        // Takes the title of the link in the section's second list item; Jsoup's
                        // attr returns an empty string when nothing matches.
                        final String leagueName = section.select("li:nth-child(2) > a").attr("title");
                        final String imageUrl = section.select("figure.footleagues__icon img").attr("src"); // Resmin src özelliğini al
                        // Prints each section's icon URL to standard output, once per section.
                        System.out.println("Image URL: " + imageUrl);

                        // UI thread'inde ligleri ver
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The whole parsed section is kept in the row so that its matches
                                // can be read on tap without another download.
                                addLeagueToContainer(section, leagueName, imageUrl);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void addLeagueToContainer(final Element section, final String leagueName, String imageUrl) {
        // Rows that arrive after the screen is closed are dropped: Glide refuses a destroyed
        // activity.
        if (isDestroyed()) {
            return;
        }
        // Inflated without a parent view; it becomes visible only when added to containerLayout at
        // the end of this method.
        View itemLayout = LayoutInflater.from(this).inflate(R.layout.lig_item, null);

        // ImageView'i bul
        ImageView countryImageView = itemLayout.findViewById(R.id.countryImageView);

        // Glide kütüphanesini kullanarak resmi yükle
        Glide.with(this)
                .load(imageUrl)
                .into(countryImageView);

        // TextView'i bul ve lig adını ayarla
        TextView leagueTextView = itemLayout.findViewById(R.id.lig);
        leagueTextView.setText(leagueName);

        // TextView'a tıklama dinleyicisi ekle
        leagueTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Önce interstitial gösterimi
                showInterstitialAd();

                // Ardından maçları alma ve BugunActivity'e geçme
                Elements matchElements = section.select("div.footgame");
                // Built fresh on each tap from the section parsed at load time, so repeated taps
                // give the same list.
                ArrayList<Match> matchesList = new ArrayList<>();

                for (Element match : matchElements) {
                    Elements teamNameElements = match.select("div.match-teams div.match-team");
                    // Matches with fewer than two team elements, or with no match link, are
                    // skipped. When there are more than two, only the first and last are used.
                    if (teamNameElements.size() >= 2 && match.selectFirst("a.footgameurl") != null) {
                        // With three team elements X, Y, Z, team1 is X and team2 is Z.
                        String team1 = teamNameElements.first().text();
                        String team2 = teamNameElements.last().text();

                        Elements predictionElements = match.select(".match-tip-show span");
                        // With only one tip span, both predictions get the same text. With none,
                        // both are "-", as for a match whose tip is not shown.
                        String prediction1 = predictionElements.isEmpty() ? "-" : predictionElements.first().text();
                        String prediction2 = predictionElements.isEmpty() ? "-" : predictionElements.last().text();
                        // The text of all .timelive elements joined; empty when the match has
                        // none.
                        String timeText = match.select(".timelive").text();
                        String matchUrl = match.selectFirst("a.footgameurl").attr("href");

                        // The two empty strings are Match fields this page does not provide.
                        Match newMatch = new Match(team1, team2, prediction1, prediction2, "", "",timeText, matchUrl);
                        matchesList.add(newMatch);
                    }
                }

                // Started directly after the interstitial's show call, and also when no match
                // passed the checks and the list is empty.
                Intent intent = new Intent(LigPazar.this, BugunActivity.class);
                // The matches travel as parcelables under the key MATCHES_LIST.
                intent.putParcelableArrayListExtra("MATCHES_LIST", matchesList);
                startActivity(intent);
            }
        });

        // containerLayout'a ekle
        containerLayout.addView(itemLayout);
    }
}
