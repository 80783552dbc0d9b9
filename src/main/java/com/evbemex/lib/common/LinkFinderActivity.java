/*
 * Started with an Ad in the "ad" extra, it resolves the ad's app url on a new thread and posts the
 * result back to the main thread. There it opens the link with a view intent and finishes itself.
 * findLink makes one request per hop with automatic redirects off, so it sees each Location header
 * and can stop at the first store link.
 */
package com.evbemex.lib.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.evbemex.lib.util.DebugLogger;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Finds where the ad's app link leads, following http redirects until a store link, and opens it.
 */
public class LinkFinderActivity extends Activity {

    /**
     * Caps the hops, so a redirect loop ends after ten requests.
     */
    private static final int MAX_REDIRECTS = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Ad ad = getIntent().getParcelableExtra("ad");
        if (ad == null) {
            // With nothing to open, the activity closes at once.
            finish();
            return;
        }
        // startActivity must run on the main thread, so the found link is handed back through a
        // main-looper handler.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String link = findLink(ad.getAppUrl());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        open(link);
                    }
                });
            }
        }).start();
    }

    static String findLink(String url) {
        try {
            // The loop also stops at a url not starting with "http", such as one with another
            // scheme, which is then returned as it is.
            for (int i = 0; i < MAX_REDIRECTS && url.startsWith("http"); i++) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setInstanceFollowRedirects(false);
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // Reading the header sends the request; with redirects off, a 3xx answer leaves
                // its target here.
                String location = connection.getHeaderField("Location");
                connection.disconnect();
                // No Location means the last hop was reached; a url already on the store's host is
                // kept as it stands.
                if (location == null || url.contains("play.google.com")) {
                    break;
                }
                // A relative Location such as "/next" is resolved against the current url; one
                // with a scheme is taken as is.
                url = location.contains("://") ? location : new URL(new URL(url), location).toString();
            }
        } catch (Exception e) {
            // The last link found is opened.
        }
        return url;
    }

    private void open(String link) {
        try {
            // NEW_TASK lets the target app start in its own task.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // With no app for the link a warning is logged, and the activity still finishes below.
            new DebugLogger("EvbeMex LinkFinder", this).warn("No app opens " + link);
        }
        finish();
    }
}
