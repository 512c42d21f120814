/*
 * Shows a list of live matches whose current score already agrees with the site's over/under 2.5
 * goals tip. A background thread loads the live-scores page and takes each match card's teams,
 * link, live score and time. It then fetches that match's own page and checks its over/under tip
 * against the goal total, adding each matching row to containerLayout on the UI thread with a
 * button that opens PredictionsActivity. Banner and interstitial ads are requested only while the
 * stored "ads_removed" flag is false. Both interstitial loaders share the single mInterstitialAd
 * field, which onResume and the second loader's callback show and then clear.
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

public class udcstAlt extends AppCompatActivity {
    /**
     * Preference file that checkSubscriptionStatus reads the "ads_removed" flag from.
     */
    private static final String PREFS_NAME = "MyAppPreferences";

    private LinearLayout containerLayout;
    /**
     * Matches the tip div inside the div.gamecard.flex that directly follows an h2.main-title
     * whose text contains "Over Under Prediction"; it is applied to each match page.
     */
    private static final String selector = "h2.main-title:contains(Over Under Prediction) + div.gamecard.flex div.tip";
    private AdView adView;
    /**
     * Holds whichever interstitial finished loading last; both load callbacks set it, and it is
     * cleared after showing or after a failed load.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Set by checkSubscriptionStatus; every ad method tests it, so it must be set before any of
     * them runs.
     */
    private boolean isSubscribed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.karsilasma);
        // Must run before the banner branch and both interstitial loaders, since all of them test
        // isSubscribed.
        checkSubscriptionStatus();
        adView = findViewById(R.id.adView);
        if (!isSubscribed) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }

        containerLayout = findViewById(R.id.containerLayout); // Kapsayıcı layout'a erişim

        // Returns at once; the network work runs on its own thread, so rows appear later.
        fetchDataFromWebsite();  // Webden verileri çekmek için bu yöntemi çağırın
        loadInterstitialAd();  // Interstitial reklamı yüklemek için bu yöntemi çağırın
        // Both loaders run at the same time and write the same field, so the callback that fires
        // last decides what mInterstitialAd holds.
        loadInterstitialAd2();  // 2. Interstitial reklamı yüklemek için
    }
    private void checkSubscriptionStatus() {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // A missing key defaults to false, so ads stay on until the flag is stored as true.
        isSubscribed = prefs.getBoolean("ads_removed", false);
    }
    /**
     * Loads an interstitial without showing it; onResume shows it only if it is ready by then.
     */
    private void loadInterstitialAd() {
        if (!isSubscribed) {
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                            Log.i("FadeMove", "onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.d("FadeMove", loadAdError.toString());
                            // Clearing the field makes both show methods find null and only log.
                            mInterstitialAd = null;
                        }
                    });
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Here an ad is shown only if a load has already completed and was not shown yet.
        showInterstitialAd();
    }
    private void showInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
            // An ad is shown once, so a later resume does not show it again.
            mInterstitialAd = null;
            Log.i("FadeMove", "Interstitial ad shown.");
        } else {
            Log.d("FadeMove", "The interstitial ad wasn't ready yet.");
        }
    }
    /**
     * Unlike the first loader, this one shows its ad as soon as it loads, through
     * showInterstitialAd2.
     */
    private void loadInterstitialAd2() {
        if (!isSubscribed) {
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                            Log.i("FadeMove", "onAdLoaded");
                            showInterstitialAd2();
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.d("FadeMove", loadAdError.toString());
                            mInterstitialAd = null;
                        }
                    });
        }
    }

    /**
     * Same show-once-then-clear rule as showInterstitialAd, without the success log.
     */
    private void showInterstitialAd2() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
            mInterstitialAd = null;
        } else {
            Log.d("FadeMove", "The interstitial ad wasn't ready yet.");
        }
    }


    private void fetchDataFromWebsite() {
        // Jsoup network calls cannot run on the main thread, so the listing page and every match
        // page are fetched here, one after another.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Document document = Jsoup.connect(Site.url("/livescores")).get();
                    // div.footleagues elements are selected too, but only footgame cards pass the
                    // class check below, so league headers add no rows.
                    Elements elements = document.select("div.footgame, div.footleagues");

                    // The inner catch takes a NumberFormatException thrown by Integer.parseInt in
                    // fetchResultsAndSetData, so a non-numeric score skips only that match and the
                    // loop goes on.
                    for (Element element : elements) {try {
                        // Öncelikle öğenin class'ını kontrol et
                        if (element.hasClass("footgame")) {
                            // footgame hücresindeki verileri al
                            Elements teamElements = element.select("div.match-teams div.match-team");

                            // İlgili verileri kontrol ederek verileri çekiyoruz
                            if (teamElements.size() >= 2) {
                                // Takım adını al
                                String homeTeam = teamElements.first().text();
                                // With more than two team divs, the first and the last are taken
                                // as home and away.
                                String awayTeam = teamElements.last().text();

                                // Sonuç linkine ulaş
                                Element matchUrlElement = element.selectFirst("a.footgameurl");
                                if (matchUrlElement != null) {
                                    // The href is fetched as-is by fetchResultsAndSetData and
                                    // later passed to the details screen.
                                    String resultLink = matchUrlElement.attr("href");

                                    // Skorları al; with no span both are "-", as for no score yet
                                    Elements matchTipElements = element.select(".match-tip-show span");
                                    String skorText = matchTipElements.isEmpty() ? "-" : matchTipElements.first().text();
                                    String skorText2 = matchTipElements.isEmpty() ? "-" : matchTipElements.last().text();
                                    System.out.println("MAÇ SONUCU: " + matchTipElements);

                                    // Zamanı al
                                    String timeText = element.select(".timelive").text();

                                    // Runs on this same worker thread, so each match page finishes
                                    // loading before the next card is handled.
                                    fetchResultsAndSetData(resultLink, new Team(homeTeam, awayTeam), skorText, timeText, skorText2);
                                }
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    }
                } catch (IOException e) {
                    // An IOException on the listing page ends the thread with no rows added.
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Runs on the worker thread; reads the match page's prediction tips, then adds the match when
     * the live goal total fits the page's over/under tip.
     */
    private void fetchResultsAndSetData(final String matchUrl, final Team team, final String skorText, final String timeText, final String skorText2) {
        // Maçın sonucunu çekmek için veri çekme işlemleri
        try {
            Document document = Jsoup.connect(matchUrl).get();

            // Hedef HTML sınıf ve bileşene göre sonucu al
            Elements predictions = document.select("div.gamecard.flex.lastcard").select("div.tip");

            if (predictions != null) {
                // The checks below repeat for each tip that splits in two, so a page with several
                // such tips adds the same match once per tip.
                for (Element prediction : predictions) {
                    // For example, "2 - 1 extra text" splits into "2 " and " 1 extra text".
                    String[] skorlar = prediction.text().split("-");

                    // Text with no hyphen, or with more than one, gives a length other than two
                    // and is skipped.
                    if (skorlar.length == 2) {
                        final String homeScore = skorlar[0].trim();
                        // Keeps only the first word after the hyphen, so " 1 extra text" gives
                        // "1".
                        final String awayScore = skorlar[1].trim().split("\\s+")[0];

                        // Maç skoru henüz yoksa ("-") atla
                        if (!skorText.equals("-") && !skorText2.equals("-")) {
                            System.out.println("EV SKOR TAHMİNİ: " + homeScore);
                            System.out.println("DEPLASMAN SKOR TAHMİNİ: " + awayScore);

                            // Only printed; the decision below uses getOddText on the same
                            // selector.
                            String matchPrediction = document.select(selector).text().trim();
                            System.out.println("ANA TAHMİN: " + matchPrediction);

                            String oddText = getOddText(document, selector);
                            System.out.println("Odd Text: " + oddText);

                            // With live scores 2 and 1 the total is 3, which is above 2, so an
                            // "Over 2.5" tip adds the row; with 1 and 1 it does not. A "-" is kept
                            // out by the check above, but any other non-numeric score throws
                            // NumberFormatException to the caller's catch.
                            if (oddText.contains("Over 2.5") && Integer.parseInt(skorText) + Integer.parseInt(skorText2) > 2) {
                                // Uygun sonuçları kapsayıcıya ekleyin
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        addDataToContainer(team, null, homeScore, awayScore, matchUrl, skorText, timeText, skorText2);
                                    }
                                });
                            }
                            // Here a total of at most two fits, so 1 and 1 (total 2) with an
                            // "Under 2.5" tip adds the row.
                            if (oddText.contains("Under 2.5") && Integer.parseInt(skorText) + Integer.parseInt(skorText2) < 3) {
                                // Uygun sonuçları kapsayıcıya ekleyin
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        addDataToContainer(team, null, homeScore, awayScore, matchUrl, skorText, timeText, skorText2);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            // A failed match page is logged, and only that match is skipped.
            e.printStackTrace();
        }
    }
    /**
     * The greedy group takes everything before the last " Odd:" followed by a decimal, so "Over
     * 2.5 Odd:1.85" gives "Over 2.5". With no match it returns an empty string, so neither check
     * in the caller passes.
     */
    private String getOddText(Document document, String selector) {
        String oddText = document.select(selector).text();
        Pattern pattern = Pattern.compile("(.*) Odd:\\d+\\.\\d+");
        Matcher matcher = pattern.matcher(oddText);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return "";
    }

    /**
     * The callers already run on the UI thread, and Activity.runOnUiThread runs the action at once
     * when called from it, so this nested post adds no delay. league is null at every shown call,
     * so the team branch builds the row.
     */
    private void addDataToContainer(final Team team, final League league, final String homeScore, final String awayScore, final String matchUrl, final String skorText, final String timeText, final String skorText2) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View itemView;

                if (league != null) {
                    itemView = LayoutInflater.from(udcstAlt.this).inflate(R.layout.league_item, null);
                    TextView leagueItemTextView = itemView.findViewById(R.id.leagueTextView);

                    leagueItemTextView.setText(league.getLeagueName());
                    System.out.println(league.getLeagueName());
                } else if (team != null) {
                    // Inflated with no parent; containerLayout.addView below attaches it and gives
                    // it layout params.
                    itemView = LayoutInflater.from(udcstAlt.this).inflate(R.layout.ustalt_item, null);
                    TextView homeTeamTextView = itemView.findViewById(R.id.homeTextView);
                    TextView awayTeamTextView = itemView.findViewById(R.id.awayTextView);

                    homeTeamTextView.setText(team.getHomeTeam());
                    awayTeamTextView.setText(team.getAwayTeam());

                    TextView skorTxt = itemView.findViewById(R.id.scoreTextView);
                    TextView skor2Txt = itemView.findViewById(R.id.scoreTextView4);

                    // The row shows the live scores, not the predicted homeScore and awayScore.
                    skorTxt.setText(skorText);
                    skor2Txt.setText(skorText2);

                    Button detaylarButton = itemView.findViewById(R.id.detaylar);
                    detaylarButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // İlgili veri ile yeni activity'ye geçiş yapın
                            Intent detaylarIntent = new Intent(udcstAlt.this, PredictionsActivity.class);
                            detaylarIntent.putExtra("MATCH_URL", matchUrl);
                            detaylarIntent.putExtra("SKOR_TEXT", skorText);
                            detaylarIntent.putExtra("SKOR_TEXT2", skorText2);
                            // The key is spelled with a dotted capital İ, so the receiving
                            // activity must read exactly the same key.
                            detaylarIntent.putExtra("TİME_TEXT",timeText);
                            startActivity(detaylarIntent);
                        }
                    });
                } else {
                    // With both team and league null, nothing is added to the container.
                    return; // Veri yoksa ekleme yapmamalıyız
                }

                containerLayout.addView(itemView);
            }
        });
    }

}
