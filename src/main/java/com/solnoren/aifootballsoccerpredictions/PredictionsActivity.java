/*
 * Shows one match's details and predictions. onCreate reads the stored "ads_removed" flag,
 * initializes the ads SDK and, for non-subscribers, loads an interstitial that is shown as soon as
 * it arrives. It fills the status and score texts from intent extras immediately. When a MATCH_URL
 * extra exists, it scrapes that page on a worker thread and posts the team, league, country and
 * prediction texts to the main thread. checkSubscriptionStatus must precede loadInterstitialAd,
 * which reads isSubscribed.
 */
package com.solnoren.aifootballsoccerpredictions;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class PredictionsActivity extends AppCompatActivity {
    private static final String PREFS_NAME = "MyAppPreferences";
    private boolean isSubscribed;
    /**
     * Set only by a successful load; it stays null after a failure.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tahminler);

        // Must come before loadInterstitialAd, which skips loading when the flag is true.
        checkSubscriptionStatus();
        MobileAds.initialize(this, (InitializationStatus initializationStatus) -> Log.i("FadeMove", "MobileAds initialized."));
        loadInterstitialAd();

        String url = getIntent().getStringExtra("MATCH_URL");
        String skorText = getIntent().getStringExtra("SKOR_TEXT"); // Bu null olabilir
        String skorText2 = getIntent().getStringExtra("SKOR_TEXT2"); // Bu null olabilir
        // Read with the same dotted-İ key that Pazartesi writes.
        String timeText = getIntent().getStringExtra("TİME_TEXT"); // Bu null olabilir

        // Runs before any network work, so the intent texts appear even if the page fetch later
        // fails.
        updateMatchInfoUI(timeText, skorText, skorText2);

        // Without a URL, only the three intent texts are shown.
        if (url != null) {
            displayMatchInformation(url);
        }
    }

    private void checkSubscriptionStatus() {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        isSubscribed = prefs.getBoolean("ads_removed", false);
    }

    private void loadInterstitialAd() {
        if (!isSubscribed) {
            String adUnitId = "ca-app-pub-0000000000000000/0000000000";
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(this, adUnitId, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    mInterstitialAd = interstitialAd;
                    Log.i("FadeMove", "Interstitial ad loaded.");
                    // The ad is shown right after it loads, with no user action; subscribed users
                    // never reach this callback.
                    showInterstitialAd();
                }
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // The field keeps its previous value, and no further load is attempted.
                    Log.e("FadeMove", "Interstitial ad failed to load: " + loadAdError.toString());
                }
            });
        }
    }

    private void showInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else {
            Log.w("FadeMove", "Interstitial ad not ready.");
        }
    }

    private void updateMatchInfoUI(String status, String skor, String skor2) {
        TextView statusTextView = findViewById(R.id.status);
        TextView skorTextView = findViewById(R.id.skor);
        TextView skorTextView2 = findViewById(R.id.skor2);

        statusTextView.setText(status);
        skorTextView.setText(skor);
        skorTextView2.setText(skor2);
    }

    private void displayMatchInformation(String matchUrl) {
        new Thread(() -> {
            try {
                Document doc = Jsoup.connect(matchUrl).get();

                Elements homeAwayTeams = doc.select("div.match-detail p.team");

                // Home is the first p.team element and away the second; a missing one gives "".
                String homeTeam = homeAwayTeams.eq(0).text();
                String awayTeam = homeAwayTeams.eq(1).text();

                String homeForm = doc.select("div.withteam div.forma span").text();
                String awayForm = doc.select("div.withteam.awaymob div.forma span").text();


                // Each selector takes the h2 whose text contains the heading, its immediately
                // following gamecard sibling, and the tip inside it; a missing section yields "".
                String mainPrediction = getFilteredText(doc, "h2.main-title:contains(Main Prediction) + div.gamecard.flex div.tip");
                String x2Prediction = getFilteredText(doc, "h2.main-title:contains(1x2 Prediction) + div.gamecard.flex div.tip");
                String bttsPrediction = getFilteredText(doc, "h2.main-title:contains(BTTS Prediction) + div.gamecard.flex div.tip");
                String overUnderPrediction = getFilteredText(doc, "h2.main-title:contains(Over Under Prediction) + div.gamecard.flex div.tip");
                String correctScorePrediction = getFilteredText(doc, "h2.main-title:contains(Correct Score Prediction) + div.gamecard.flex div.tip");

                // The parsed document is handed to the UI thread because updatePredictionUI reads
                // the league and country from it there.
                new Handler(Looper.getMainLooper()).post(() -> updatePredictionUI(doc, homeTeam, awayTeam, mainPrediction, x2Prediction, bttsPrediction, overUnderPrediction, correctScorePrediction));

            } catch (IOException e) {
                Log.e("FadeMove", "Error fetching match data: " + e.getMessage(), e);
            }
        }).start();
    }

    private void updatePredictionUI(Document doc, String homeTeam, String awayTeam, String mainPrediction, String x2Prediction, String bttsPrediction, String overUnderPrediction, String correctScorePrediction) {
        TextView homeTeamTextView = findViewById(R.id.ev);
        TextView awayTeamTextView = findViewById(R.id.deplasman);
        TextView leagueDetailsTextView = findViewById(R.id.league);
        TextView countryDetailsTextView = findViewById(R.id.country);

        TextView mainPredictionTextView = findViewById(R.id.mainPrediction);
        TextView x2PredictionTextView = findViewById(R.id.x2Prediction);
        TextView bttsPredictionTextView = findViewById(R.id.bttsPrediction);
        TextView overUnderPredictionTextView = findViewById(R.id.overUnderPrediction);
        TextView correctScorePredictionTextView = findViewById(R.id.correctScorePrediction);

        homeTeamTextView.setText(homeTeam);
        awayTeamTextView.setText(awayTeam);

        // select(...).text() gives "" when the element is absent, so the view is cleared rather
        // than failing.
        leagueDetailsTextView.setText(doc.select("div.fixture p.leaguedetails").text());
        countryDetailsTextView.setText(doc.select("div.fixture p.countrydetails").text());

        mainPredictionTextView.setText(mainPrediction);
        x2PredictionTextView.setText(x2Prediction);
        bttsPredictionTextView.setText(formatBTTS(bttsPrediction));
        overUnderPredictionTextView.setText(formatOverUnder(overUnderPrediction));
        correctScorePredictionTextView.setText(correctScorePrediction);
    }

    /**
     * Drops a trailing " Odd:<digits>.<digits>" from the selected text. Example: "Over 2.5
     * Odd:1.85" becomes "Over 2.5". The greedy group keeps everything before the last such suffix,
     * and text without one, such as "Odd:2", is returned unchanged.
     */
    private String getFilteredText(Document doc, String selector) {
        String originalText = doc.select(selector).text();
        Pattern pattern = Pattern.compile("(.*) Odd:\\d+\\.\\d+");
        Matcher matcher = pattern.matcher(originalText);
        return matcher.find() ? matcher.group(1) : originalText;
    }

    private String formatBTTS(String btts) {
        // Case-insensitive whole-string match: "yes" becomes "Evet". Any other text, including "",
        // passes through unchanged.
        if (btts.equalsIgnoreCase("Yes")) return "Evet";
        if (btts.equalsIgnoreCase("No")) return "Hayır";
        return btts;
    }

    private String formatOverUnder(String overUnder) {
        // Only the 2.5 goal line is translated; "Over 1.5" is returned unchanged.
        if (overUnder.equalsIgnoreCase("Under 2.5")) return "2.5 Alt";
        if (overUnder.equalsIgnoreCase("Over 2.5")) return "2.5 Üst";
        return overUnder;
    }
}
