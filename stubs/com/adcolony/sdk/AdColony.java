// Stand-in for the AdColony SDK (an ad service, not rebuilt): it has no ads, so every request
// gets "no fill".
package com.adcolony.sdk;

import android.content.Context;

public final class AdColony {

    public interface Listener {
        void onFilled();

        void onNotFilled();
    }

    private AdColony() {
    }

    public static void configure(Context context, String appId, String... zoneIds) {
    }

    public static void requestInterstitial(String zoneId, Listener listener) {
        // Answers at once, on the caller's thread, with no fill; the real SDK asks its ad server
        // and calls back later.
        listener.onNotFilled();
    }

    public static boolean show(String zoneId) {
        return false;
    }
}
