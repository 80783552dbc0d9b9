/*
 * Wraps an LVDOInterstitialAd for the apiKey param. initSdk creates the interstitial with an
 * activity, and prepare creates it from the given context if initSdk has not run, then loads an
 * ad. The load listener sets filled, which isReady reports. Load failures go to postStatus, and a
 * show that returns false goes to postError.
 */
package ads.video;

import android.app.Activity;
import android.content.Context;

import com.vdopia.ads.lw.LVDOInterstitialAd;

import org.fenveto.ads.AdWrapper;
import org.json.JSONObject;

/**
 * A Vdopia interstitial for the key in "apiKey". It is ready once Vdopia fills the request.
 */
public class VdopiaWrapper extends AdWrapper {

    private String apiKey;
    private LVDOInterstitialAd interstitial;
    /**
     * Set by the load listener and read by isReady; volatile, so the change is seen across
     * threads. prepare resets it.
     */
    private volatile boolean filled;

    public VdopiaWrapper(Context context) {
        super(context);
    }

    @Override
    public void initSdk(Activity activity) {
        interstitial = new LVDOInterstitialAd(activity, apiKey);
    }

    @Override
    public boolean loadParams(JSONObject paramsJson) {
        apiKey = paramsJson.optString("apiKey", "");
        // An empty or missing apiKey makes the params invalid.
        return parseParams(paramsJson, "vdopia", "vdopia") && !apiKey.isEmpty();
    }

    @Override
    public void prepare(Context context) {
        filled = false;
        if (interstitial == null) {
            interstitial = new LVDOInterstitialAd(context, apiKey);
        }
        interstitial.loadAd(new LVDOInterstitialAd.Listener() {
            @Override
            public void onLoaded() {
                filled = true;
            }

            @Override
            public void onFailed(String reason) {
                postStatus("Vdopia: " + reason, false);
            }
        });
    }

    @Override
    public boolean isReady() {
        return filled;
    }

    @Override
    public void show() {
        if (!interstitial.show()) {
            postError("Vdopia: nothing to show");
        }
    }
}
