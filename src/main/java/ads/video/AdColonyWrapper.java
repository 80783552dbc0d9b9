/*
 * Adapts the AdColony SDK to the wrapper contract. loadParams reads the app and zone ids, and
 * initSdk configures the SDK with them. prepare requests an interstitial, and its fill callback
 * sets the flag that isReady reports. show plays the zone's ad, or posts an error when nothing
 * plays.
 */
package ads.video;

import android.app.Activity;
import android.content.Context;

import com.adcolony.sdk.AdColony;

import org.fenveto.ads.AdWrapper;
import org.json.JSONObject;

/**
 * An AdColony interstitial for the zone in "zoneId". It is ready once AdColony fills the request.
 */
public class AdColonyWrapper extends AdWrapper {

    private String appId;
    private String zoneId;
    /**
     * volatile so that a write from the fill callback is seen by isReady on any thread.
     */
    private volatile boolean filled;

    public AdColonyWrapper(Context context) {
        super(context);
    }

    @Override
    public void initSdk(Activity activity) {
        AdColony.configure(activity, appId, zoneId);
    }

    @Override
    public boolean loadParams(JSONObject paramsJson) {
        appId = paramsJson.optString("appId", "");
        zoneId = paramsJson.optString("zoneId", "");
        // Missing keys become empty strings, and a wrapper with no zone id is rejected even when
        // the shared params parse.
        return parseParams(paramsJson, "adcolony", "adcolony") && !zoneId.isEmpty();
    }

    @Override
    public void prepare(Context context) {
        // Cleared first so a fill from an earlier request does not count as ready before this
        // request answers.
        filled = false;
        AdColony.requestInterstitial(zoneId, new AdColony.Listener() {
            @Override
            public void onFilled() {
                filled = true;
            }

            @Override
            public void onNotFilled() {
                // A no-fill leaves filled false, so isReady stays false, and the status is posted
                // as unsuccessful.
                postStatus("AdColony: no fill", false);
            }
        });
    }

    @Override
    public boolean isReady() {
        return filled;
    }

    @Override
    public void show() {
        if (!AdColony.show(zoneId)) {
            // A false result from AdColony.show is posted as an error with a fixed message.
            postError("AdColony: nothing to show");
        }
    }
}
