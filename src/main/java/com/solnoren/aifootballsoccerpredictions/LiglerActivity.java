/*
 * Fetches the page given in the MATCH_URL extra on a worker thread, and shows one text row per
 * ".leaguesc" element, using that element's h2 heading. Each row is added on the UI thread through
 * runOnUiThread, in page order. The rows only display text and react to no taps.
 */
package com.solnoren.aifootballsoccerpredictions;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class LiglerActivity extends AppCompatActivity {

    private LinearLayout containerLayout;
    private String leagueName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lig_activity);

        String matchUrl = getIntent().getStringExtra("MATCH_URL");

        containerLayout = findViewById(R.id.containerLayout);

        displayLeagues(matchUrl);
    }

    private void displayLeagues(String matchUrl) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    Document document = Jsoup.connect(matchUrl).get();

                    Elements footleagues = document.select(".footleagues");

                    Elements leaguesc = document.select(".leaguesc");
                    // This pass only prints each element's href to standard output, and adds no
                    // rows.
                    for (Element league : leaguesc) {
                        String leagueUrl = league.attr("href");
                        System.out.println("Lig URL: " + leagueUrl);
                    }

                    for (Element league : leaguesc) {
                        // text() gives "" when the element has no h2, which produces an empty row.
                        String leagueName = league.select("h2").text();
                        System.out.println("LİG: " + leagueName);

                        // Update UI on the main thread
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                addDataToContainer(leagueName);
                            }
                        });
                    }

                } catch (IOException e) {
                    // The error is only logged, and the list stays empty.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // Method to dynamically add data to the container
    private void addDataToContainer(String leagueName) {
        // Each row is a fresh lig_item layout whose only filled view is the R.id.lig text.
        View customLayout = getLayoutInflater().inflate(R.layout.lig_item, null);

        TextView textView = customLayout.findViewById(R.id.lig);
        textView.setText(leagueName);

        containerLayout.addView(customLayout);
    }
}
