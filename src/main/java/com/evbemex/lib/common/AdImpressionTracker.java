/*
 * Sends a JSON list of shown ad ids, with the app id and package name, to the server's impressions
 * path on a new thread. It uses AdLoader for both the server address and the request. Nothing is
 * reported back to the caller: failures are only logged.
 */
package com.evbemex.lib.common;

import android.content.Context;
import android.net.Uri;

import com.evbemex.lib.util.DebugLogger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reports to the ad server, in the background, that ads were shown.
 */
public class AdImpressionTracker {

    private final Context context;
    private final DebugLogger logger;

    public AdImpressionTracker(Context context) {
        // The application context is kept so a tracker does not hold on to an Activity.
        this.context = context.getApplicationContext();
        logger = new DebugLogger("EvbeMex AdImpressionTracker", context);
    }

    public void track(List<Ad> ads, String appId) {
        final String server = AdLoader.serverUrl(context);
        // Without a configured server nothing is sent and nothing is logged.
        if (server.isEmpty()) {
            return;
        }
        try {
            JSONArray ids = new JSONArray();
            for (Ad ad : ads) {
                ids.put(ad.getId());
            }
            // The body is built on the caller's thread; a JSON error here is caught by the outer
            // handler below.
            final String body = new JSONObject().put("app_id", appId).put("package", context.getPackageName())
                    .put("ads", ids).toString();
            // One thread per call; the POST blocks it for up to the request's connect and read
            // timeouts.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdLoader.request(Uri.parse(server).buildUpon().appendPath("impressions").build().toString(), body);
                    } catch (Exception e) {
                        logger.warn("Failed to report impressions: " + e);
                    }
                }
            }).start();
        } catch (Exception e) {
            logger.warn("Failed to report impressions: " + e);
        }
    }
}
