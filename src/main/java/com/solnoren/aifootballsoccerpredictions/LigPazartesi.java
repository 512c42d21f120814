/*
 * Fills a screen with the football leagues scraped from the site's weekend live scores page, one
 * row per league with its icon and name. A tap on a name parses that league's section into Match
 * objects and opens BugunActivity with the list. onCreate binds the views and reads the
 * ads_removed preference into isSubscribed, which chooses between hiding the banner and loading
 * it. It then calls displayLeagues, whose thread downloads the page and posts each section to the
 * UI thread. Unless the user is subscribed, an interstitial is loaded at startup and shown no more
 * than once, on the first tap after it loads.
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

public class LigPazartesi extends AppCompatActivity {
    /**
     * Holds the ad only after a successful load; it is null before that and after a failed load,
     * and showInterstitialAd checks this.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Stays true once set, so only one tap per activity instance can show the interstitial; the ad
     * is never reloaded.
     */
    private boolean isInterstitialAdShown = false;
    private AdView nAdView;
    /**
     * Set in checkSubscriptionStatus; both the banner and the interstitial logic read it.
     */
    private boolean isSubscribed;
    private static final String PREFS_NAME = "MyAppPreferences";
    private LinearLayout containerLayout; // containerLayout değişkenini buraya ekliyoruz

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lig_activity);
        // The views are bound first because the calls that follow use nAdView and containerLayout.
        containerLayout = findViewById(R.id.containerLayout); // containerLayout'u burada bağlıyoruz
        nAdView = findViewById(R.id.adView);
        // Has to come before loadInterstitialAd, which reads the isSubscribed value set here.
        checkSubscriptionStatus();
        // Starts the background download and returns before any rows exist.
        displayLeagues();
        loadInterstitialAd();
    }

    private void checkSubscriptionStatus() {
        SharedPreferences preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // A preference that was never written counts as not subscribed, so ads are shown.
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
            // The callbacks below receive the outcome asynchronously; this call does not block.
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
        // A tap made before the ad has loaded shows nothing and does not set the flag, so a later
        // tap may still show it. Subscribers never see it.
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
                    // The blocking Jsoup fetch runs on this worker thread; if it throws
                    // IOException the trace is printed and no rows are added.
                    Document doc = Jsoup.connect(Site.url("/livescores/weekend")).get();
                    // One league per section element, handled in page order.
                    Elements sections = doc.select("section");
                    for (final Element section : sections) {
                        // Reads the title of the link in the second list item; when no element
                        // matches, Jsoup's attr yields an empty string.
                        final String leagueName = section.select("li:nth-child(2) > a").attr("title");
                        final String imageUrl = section.select("figure.footleagues__icon img").attr("src"); // Resmin src özelliğini al
                        // Writes each icon URL to standard output, once for every section.
                        System.out.println("Image URL: " + imageUrl);

                        // UI thread'inde ligleri ver
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Passing the section keeps the parsed HTML so that the tap can
                                // extract matches without fetching again.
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
        // Created with no parent and attached to containerLayout at the end of this method.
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
                // Rebuilt on every tap from the HTML parsed when the screen loaded, so the list
                // does not change between taps.
                ArrayList<Match> matchesList = new ArrayList<>();

                for (Element match : matchElements) {
                    Elements teamNameElements = match.select("div.match-teams div.match-team");
                    // Matches with fewer than two team elements, or with no match link, are
                    // skipped. When there are more than two, only the first and last are used.
                    if (teamNameElements.size() >= 2 && match.selectFirst("a.footgameurl") != null) {
                        // For team elements P, Q and R, team1 is P and team2 is R.
                        String team1 = teamNameElements.first().text();
                        String team2 = teamNameElements.last().text();

                        Elements predictionElements = match.select(".match-tip-show span");
                        // If there is only one tip span, both predictions get its text. With none,
                        // both are "-", as for a match whose tip is not shown.
                        String prediction1 = predictionElements.isEmpty() ? "-" : predictionElements.first().text();
                        String prediction2 = predictionElements.isEmpty() ? "-" : predictionElements.last().text();
                        // Joined text of every .timelive element in the match; empty if it has
                        // none.
                        String timeText = match.select(".timelive").text();
                        String matchUrl = match.selectFirst("a.footgameurl").attr("href");

                        // The two empty strings stand for Match fields that this page does not
                        // fill.
                        Match newMatch = new Match(team1, team2, prediction1, prediction2, "", "",timeText, matchUrl);
                        matchesList.add(newMatch);
                    }
                }

                // Opens BugunActivity right after the interstitial's show call, even when the list
                // is empty.
                Intent intent = new Intent(LigPazartesi.this, BugunActivity.class);
                // The list is passed as parcelables under the key MATCHES_LIST.
                intent.putParcelableArrayListExtra("MATCHES_LIST", matchesList);
                startActivity(intent);
            }
        });

        // containerLayout'a ekle
        containerLayout.addView(itemLayout);
    }
}
