// Stand-in for the OffersRing app-wall SDK (an ad service, not rebuilt): it becomes ready at once
// and shows a wall listing the offers in "offersring.json" in the app's files dir, if a run
// provides one ({"offers": ["name", ...]}), or none.
package com.orsdk.offersrings.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.orsdk.offersrings.appwall.AppWallAdsRequest;
import com.orsdk.offersrings.appwall.AppWallListener;

public class OffersRingSdk {

    static OffersRingSdk showing;

    private final String appId;
    private final Context context;
    private AppWallAdsRequest request;
    private AppWallListener listener;
    private boolean ready;

    public OffersRingSdk(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext();
    }

    /** Prepares the wall for the request; the listener hears when it is ready, opened and closed. */
    public void initAppWall(Activity activity, AppWallAdsRequest request, AppWallListener listener) {
        this.request = request;
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                OffersRingSdk.this.listener.onAppWallReady();
            }
        });
    }

    public void showAppWall() {
        if (!ready) {
            if (listener != null) {
                listener.onError(new IllegalStateException("The app wall is not ready."));
            }
            return;
        }
        showing = this;
        context.startActivity(new Intent(context, AppWallActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(AppWallActivity.BACKGROUND, request.backgroundColor)
                .putExtra(AppWallActivity.NUMBER, request.numberOfAds));
        listener.onAdOpened(appId);
    }

    void onWallClosed() {
        showing = null;
        listener.onAdDismissed(appId);
        listener.onAppWallClosed();
    }
}
