package com.solnoren.aifootballsoccerpredictions;

/**
 * The predictions site's address. The system property "site.url" points the app at another
 * server; without it the app reads the live site.
 */
public class Site {
    public static String url(String path) {
        return System.getProperty("site.url", "https://footballpredictions.ai") + path;
    }
}
