/*
 * Parses the config JSON and applies it to the manager in order: the settings first, then the
 * persisted split tests. Next, one wrapper is created per "ads" entry, and every wrapper in the
 * manager's list has its SDK initialised. A JSON error at any step skips the rest and makes the
 * init result an error. SDK init failures are only reported, so init still succeeds.
 */
package ads.video;

import android.app.Activity;

import org.fenveto.ads.AdWrapper;
import org.fenveto.ads.AdsManager;
import org.fenveto.ads.InitializeSdkException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Applies a config: the minimum delay between ads (ms), sequential loading, extra values, split
 * tests, and a wrapper for each entry of "ads" whose params are valid; then tells the init result.
 */
public class ProcessConfigTask implements Runnable {

    private final AdsManager manager;
    private final String json;
    private final Activity activity;
    private final HashMap<String, String> params;

    public ProcessConfigTask(AdsManager manager, String json, Activity activity, HashMap<String, String> params) {
        this.manager = manager;
        this.json = json;
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void run() {
        try {
            JSONObject config = new JSONObject(json);
            // Missing keys fall back to no delay, loading that is not sequential, and a null
            // extra.
            manager.minDelay = config.optLong("minDelay", 0);
            manager.sequentialLoad = config.optBoolean("sequentialLoad", false);
            manager.extra = config.optJSONObject("extra");
            AdConfig.saveSplittests(activity, config.optJSONObject("splittests"));
            JSONArray ads = config.optJSONArray("ads");
            // A missing "ads" array gives zero iterations rather than an error, but an entry that
            // is not an object throws and aborts the whole config.
            for (int i = 0; ads != null && i < ads.length(); i++) {
                manager.createAdWrapper(activity, ads.getJSONObject(i));
            }
            for (AdWrapper wrapper : manager.adsList) {
                try {
                    wrapper.initSdk(activity);
                } catch (InitializeSdkException e) {
                    ErrorReporter.reportError(ErrorReporter.CODE_104, e.getMessage(), e);
                }
            }
            manager.notifyInitResult(activity, manager.initSdksListener, null);
        } catch (JSONException e) {
            ErrorReporter.reportError(ErrorReporter.CODE_101, "Invalid config for " + params.get("app"), e);
            manager.notifyInitResult(activity, manager.initSdksListener, "Invalid config: " + e.getMessage());
        }
    }
}
