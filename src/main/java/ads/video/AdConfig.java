/*
 * Persists the split-test block of the latest config in private shared preferences as JSON text.
 * saveSplittests runs while a config is applied, and getSplittests reads the text back, or "none"
 * before any save.
 */
package ads.video;

import android.content.Context;

import org.json.JSONObject;

/**
 * Keeps the split tests of the last config, as JSON text, or "none".
 */
public final class AdConfig {

    private static final String PREFS = "org.fenveto.ADS_CONFIG";
    private static final String SPLITTESTS_KEY = "splittests";

    private AdConfig() {
    }

    public static String getSplittests(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(SPLITTESTS_KEY, "none");
    }

    static void saveSplittests(Context context, JSONObject splittests) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(SPLITTESTS_KEY, splittests == null ? "none" : splittests.toString()).apply();
    }
}
