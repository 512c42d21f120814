/*
 * Downloads one match page and fills this screen with its details. onCreate starts ad loading and
 * then the fetch, and both run in the background. Jsoup downloads and parses the page on a new
 * thread. A Runnable posted to the main looper then reads the parsed Document to set the team
 * names, the date, the stadium and the prediction tips. It also writes five explanation sentences
 * and the recent W/D/L form into views whose ids are looked up by name. The interstitial ad works
 * on its own: it is shown as soon as it has loaded, whatever stage the page fetch has reached.
 */
package com.solnoren.aifootballsoccerpredictions;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class LigTahminActivity extends AppCompatActivity {

    /**
     * Set only by the load callback, and reset to null when loading fails; showInterstitialAd
     * reads it to decide whether anything can be shown.
     */
    private InterstitialAd mInterstitialAd; // Interstitial Ad

    /**
     * The page address comes from the MATCH_URL intent extra supplied by whatever started this
     * activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lig_tahminler);

        // Initialize the Mobile Ads SDK
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // SDK initialization complete
            }
        });

        // Load Interstitial Ad
        loadInterstitialAd();

        String matchUrl = getIntent().getStringExtra("MATCH_URL");

        // Returns at once, because the download and parse happen on a separate thread.
        displayMatchInformation(matchUrl);

        TextView statusTextView = findViewById(R.id.status);
    }

    // Load interstitial ad
    private void loadInterstitialAd() {
        // The load is asynchronous and only one of the two callbacks fires; on success the ad is
        // stored and shown immediately, so it can appear before or after the match data.
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i("FadeMove", "onAdLoaded");
                        showInterstitialAd(); // Show the ad when it's loaded
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("FadeMove", loadAdError.toString());
                        mInterstitialAd = null;
                    }
                });
    }

    // Show interstitial ad
    private void showInterstitialAd() {
        // Still null if the load failed or has not completed, in which case only a log line is
        // written.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(LigTahminActivity.this);
        } else {
            Log.d("FadeMove", "The interstitial ad wasn't ready yet.");
        }
    }

    private void displayMatchInformation(String matchUrl) {
        // The network request must stay off the main thread, where Android forbids network I/O;
        // views are touched only from the Runnable posted below.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Blocks this worker thread until the page is downloaded and parsed; a network
                    // failure jumps to the IOException handler, and no view is updated.
                    Document document = Jsoup.connect(matchUrl).get();
                    System.out.println(matchUrl);

                    // Index 0 is taken as the home side and index 1 as the away side. A side with
                    // no "p.team" element is shown as "".
                    Elements teamElements = document.select("div.match-detail p.team");
                    String team1 = teamElements.eq(0).text();
                    String team1form = document.select("div.withteam div.forma span").text();

                    String team2 = teamElements.eq(1).text();
                    String team2form = document.select("div.withteam.awaymob div.forma span").text();

                    Elements scoreElements = document.select(".resultlive");
                    System.out.println("MAÇ SKOR: " + scoreElements);

                    // A Handler on the main looper runs this Runnable on the UI thread; it
                    // captures the parsed document and team names, which are effectively final, so
                    // the Document is read after the worker has finished with it.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            TextView country = findViewById(R.id.country);
                            TextView league = findViewById(R.id.league);
                            TextView ev = findViewById(R.id.ev);
                            TextView deplasman = findViewById(R.id.deplasman);
                            TextView date = findViewById(R.id.date);
                            TextView stadium = findViewById(R.id.stadium);
                            TextView mainPrediction = findViewById(R.id.mainPrediction);
                            TextView x2Prediction = findViewById(R.id.x2Prediction);
                            TextView bttsPrediction = findViewById(R.id.bttsPrediction);
                            TextView overUnderPrediction = findViewById(R.id.overUnderPrediction);
                            TextView correctScorePrediction = findViewById(R.id.correctScorePrediction);

                            TextView aciklama = findViewById(R.id.aciklama);
                            TextView aciklama2 = findViewById(R.id.aciklama2);
                            TextView aciklama3 = findViewById(R.id.aciklama3);
                            TextView aciklama4 = findViewById(R.id.aciklama4);
                            TextView aciklama5 = findViewById(R.id.aciklama5);

                            // Elements.text() joins the text of every match with spaces, and gives
                            // "" when nothing matches, so a missing section leaves the view blank.
                            country.setText(document.select("div.fixture p.countrydetails").text());
                            league.setText(document.select("div.fixture p.leaguedetails").text());
                            ev.setText(team1);
                            deplasman.setText(team2);
                            date.setText(getDateFromHtml(document, "p.date"));
                            stadium.setText(document.select("span.namestadium").eq(0).text());
                            // The selector finds the h2 whose text contains the heading, takes the
                            // div.gamecard.flex directly after it, and reads its div.tip;
                            // getFilteredText then strips the odds suffix.
                            mainPrediction.setText(getFilteredText(document, "h2.main-title:contains(Main Prediction) + div.gamecard.flex div.tip"));
                            x2Prediction.setText(getFilteredText(document, "h2.main-title:contains(1x2 Prediction) + div.gamecard.flex div.tip"));
                            bttsPrediction.setText(getFilteredText(document, "h2.main-title:contains(BTTS Prediction) + div.gamecard.flex div.tip"));
                            String bttsPredictionText = bttsPrediction.getText().toString();

                            // Only the exact strings "Yes" and "No" are replaced; any other value,
                            // including "", is shown as it arrived.
                            if (bttsPredictionText.equals("Yes")) {
                                bttsPredictionText = "Evet";
                            } else if (bttsPredictionText.equals("No")) {
                                bttsPredictionText = "Hayır";
                            }

                            bttsPrediction.setText(bttsPredictionText);

                            overUnderPrediction.setText(getFilteredText(document, "h2.main-title:contains(Over Under Prediction) + div.gamecard.flex div.tip"));
                            String overUnderPredictionText = overUnderPrediction.getText().toString();
                            // Maps the two exact 2.5-goal labels; a value such as "Over 1.5" is
                            // left unchanged.
                            if (overUnderPredictionText.equals("Under 2.5")) {
                                overUnderPredictionText = "2.5 Alt";
                            } else if (overUnderPredictionText.equals("Over 2.5")) {
                                overUnderPredictionText = "2.5 Üst";
                            }
                            overUnderPrediction.setText(overUnderPredictionText);
                            correctScorePrediction.setText(getFilteredText(document, "h2.main-title:contains(Correct Score Prediction) + div.gamecard.flex div.tip"));

                            // The sentences are built from the TextViews' current text, so they
                            // show the values after the mapping above.
                            aciklama.setText("Ana tahmin için yapay zeka kullanan algoritma " + mainPrediction.getText().toString() + " verir.");
                            aciklama2.setText("Çifte Şans tahmini için seçim " + x2Prediction.getText().toString() + ".");

                            String bttsPredictionValue = bttsPrediction.getText().toString();
                            if (bttsPredictionValue.equals("Yes")) {
                                bttsPredictionValue = "Evet";
                            } else if (bttsPredictionValue.equals("No")) {
                                bttsPredictionValue = "Hayır";
                            }
                            aciklama3.setText("Her iki takımın da gol atacağı piyasa tahmini " + bttsPredictionValue + ".");

                            String overUnderPredictionValue = overUnderPrediction.getText().toString();
                            if (overUnderPredictionValue.equals("2.5 Under")) {
                                overUnderPredictionValue = "2.5 Alt";
                            }else if (overUnderPredictionValue.equals("Over 2.5")) {
                                overUnderPredictionValue = "2.5 Üst";
                            }

                            aciklama4.setText("Üst/Alt piyasası için yapay zeka algoritması " + overUnderPredictionValue + "  hedefler verir." );

                            aciklama5.setText("Yapay zeka algoritması maçın sonucunun " + correctScorePrediction.getText().toString() + " olabileceğini öngörüyor.");

                            // The first matching block is taken as the home form and, below, the
                            // last one as the away form; if the page has only one such block, both
                            // rows show the same results.
                            Element homeFormaElement = document.selectFirst(".custom-justify-form.forma");
                            if (homeFormaElement != null) {
                                Elements spanElements = homeFormaElement.select("span");
                                List<String> resultList = new ArrayList<>();

                                for (Element spanElement : spanElements) {
                                    String text = spanElement.text();
                                    // Only spans whose whole text is L, W or D are kept, in page
                                    // order; for example, spans "W", "2-1", "D" give [W, D].
                                    if (text.equals("L") || text.equals("W") || text.equals("D")) {
                                        resultList.add(text);
                                    }
                                }

                                for (int i = 0; i < resultList.size(); i++) {
                                    String result = resultList.get(i);
                                    Resources resources = getResources();
                                    // The view id is resolved by name at run time, for example i =
                                    // 0 gives "TextView1"; getIdentifier returns 0 when the layout
                                    // defines no such id.
                                    int textViewId = resources.getIdentifier("TextView" + (i + 1), "id", getPackageName());
                                    TextView textView = findViewById(textViewId);

                                    // Results with no matching view are skipped, so any results
                                    // beyond the layout's numbered views are dropped.
                                    if (textView != null) {
                                        textView.setText(result);
                                    }
                                }
                            }

                            Element awayFormaElement = document.select(".custom-justify-form.forma").last();
                            if (awayFormaElement != null) {
                                Elements spanElements = awayFormaElement.select("span");
                                List<String> resultList = new ArrayList<>();

                                for (Element spanElement : spanElements) {
                                    String text = spanElement.text();
                                    if (text.equals("L") || text.equals("W") || text.equals("D")) {
                                        resultList.add(text);
                                    }
                                }

                                for (int i = 0; i < resultList.size(); i++) {
                                    String result = resultList.get(i);
                                    Resources resources = getResources();
                                    // Away results use the ids "l1", "l2", … in the same way as
                                    // the home row.
                                    int textViewId = resources.getIdentifier("l" + (i + 1), "id", getPackageName());
                                    TextView textView = findViewById(textViewId);

                                    if (textView != null) {
                                        textView.setText(result);
                                    }
                                }
                            }
                        }
                    });
                } catch (IOException e) {
                    // The failure is only logged, and the screen keeps whatever text its layout
                    // starts with.
                    e.printStackTrace();
                    Log.e("MyApp", "Error fetching data from " + matchUrl, e);
                }
            }
        }).start();
    }

    /**
     * Combines the text of all elements matching the selector and returns the part before the odds
     * suffix, or "" when there is no suffix.
     */
    private String getFilteredText(Document document, String selector) {
        String text = document.select(selector).text();
        // find() with the greedy (.*) captures everything before the last " Odd:x.y" suffix; for
        // example, "2-1 Odd:8.00" gives "2-1", and "A Odd:1.50 B Odd:2.00" gives "A Odd:1.50 B".
        String pattern = "(.*) Odd:\\d+\\.\\d+";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(text);

        if (matcher.find()) {
            return matcher.group(1);
        } else {
            // Text with no odds suffix, or no matching element at all, yields "", so the view is
            // left blank.
            return "";
        }
    }

    /**
     * Applies the same " Odd:" rule as getFilteredText to the first element matching the selector.
     * Text without that suffix is returned whole; "" when there is no element.
     */
    private String getDateFromHtml(Document document, String selector) {
        Element dateElement = document.selectFirst(selector);

        if (dateElement != null) {
            String dateText = dateElement.text().split("<span")[0].trim();
            String pattern = "(.*) Odd:\\d+\\.\\d+";
            Pattern compiledPattern = Pattern.compile(pattern);
            Matcher matcher = compiledPattern.matcher(dateText);

            if (matcher.find()) {
                return matcher.group(1);
            } else {
                System.out.println(dateElement);
                return dateText;
            }
        }
        return "";
    }
}
