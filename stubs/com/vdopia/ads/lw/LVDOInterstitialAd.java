// Stand-in for the Vdopia SDK (an ad service, not rebuilt): it has no ads, so every request gets
// "no fill".
package com.vdopia.ads.lw;

import android.content.Context;

public class LVDOInterstitialAd {

    public interface Listener {
        void onLoaded();

        void onFailed(String reason);
    }

    public LVDOInterstitialAd(Context context, String apiKey) {
    }

    public void loadAd(Listener listener) {
        listener.onFailed("NO_FILL");
    }

    public boolean show() {
        return false;
    }
}
