/*
 * loadAds builds a GET url from the server address, the app id, the count and the package name. It
 * parses the "ads" array of the JSON answer into Ad objects and returns at most count of them.
 * serverUrl and request are package-level so AdImpressionTracker reuses the same address and HTTP
 * handling. The caller always gets a list, never an exception.
 */
package com.evbemex.lib.common;

import android.content.Context;
import android.net.Uri;

import com.evbemex.lib.util.DebugLogger;
import com.initlib.InitLib;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches ads for an app id from the ad server named by "evbemex.server_url" in the InitLib
 * config. Blocks: call it off the main thread. Without a server, or on any error, no ads come back.
 */
public class AdLoader {

    private final Context context;
    private final String appId;
    private final DebugLogger logger;

    public AdLoader(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        logger = new DebugLogger("EvbeMex AdLoader", context);
    }

    public List<Ad> loadAds(int count) {
        // A fresh list per call; the no-server case and the error case both return it empty.
        List<Ad> ads = new ArrayList<Ad>();
        String server = serverUrl(context);
        if (server.isEmpty()) {
            logger.warn("No ad server is configured.");
            return ads;
        }
        try {
            // appendPath adds "ads" as a path segment after the server's own path, and Uri.Builder
            // encodes the query values.
            String url = Uri.parse(server).buildUpon().appendPath("ads").appendQueryParameter("app_id", appId)
                    .appendQueryParameter("count", String.valueOf(count))
                    .appendQueryParameter("package", context.getPackageName()).build().toString();
            // request with a null body makes a GET; a missing "ads" key or malformed JSON throws
            // and ends in the catch.
            JSONArray list = new JSONObject(request(url, null)).getJSONArray("ads");
            // Stops at count even if the server sends more: with count 3 and five entries, only
            // three are parsed.
            for (int i = 0; i < list.length() && ads.size() < count; i++) {
                ads.add(Ad.fromJson(list.getJSONObject(i)));
            }
        } catch (Exception e) {
            logger.warn("Failed to load ads: " + e);
            // Partial results are dropped, so one bad entry yields no ads at all.
            ads.clear();
        }
        return ads;
    }

    static String serverUrl(Context context) {
        // Reads the "evbemex" object of the InitLib config; a missing object or key gives "",
        // which both callers treat as no server.
        JSONObject config = InitLib.getInstance(context.getApplicationContext()).getConfig().optJSONObject("evbemex");
        return config == null ? "" : config.optString("server_url", "");
    }

    /** GETs the url, or POSTs the body to it when there is one, and returns the answer. */
    static String request(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and reading each give up after ten seconds and throw.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (body != null) {
                // Enabling output makes HttpURLConnection send a POST instead of a GET.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // Any status other than 200 throws with the code in the message, so an error body is
            // never read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            // The answer is collected whole in memory in 4 KB reads and decoded as UTF-8.
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                answer.write(buffer, 0, count);
            }
            in.close();
            return answer.toString("UTF-8");
        } finally {
            // Runs on success and on every exception.
            connection.disconnect();
        }
    }
}
