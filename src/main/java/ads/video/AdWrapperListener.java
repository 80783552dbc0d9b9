/*
 * Bridges one wrapper's lifecycle events to the shared manager state and to listeners. A ready
 * wrapper is inserted into the manager's loadingAds list, which is kept in the wrappers' natural
 * order. Both ready and timeout move sequential loading on when it is enabled. Each playback event
 * goes first to the wrapper's own listener and then to its optional playAdListeners.
 */
package ads.video;

import android.content.Context;

import org.fenveto.ads.AdWrapper;
import org.fenveto.ads.AdsManager;
import org.fenveto.core.DebugLog;

import java.util.Collections;

/**
 * Joins a wrapper to the manager: a ready ad joins the ads to play, sequential loading moves on to
 * the next ad, and playback events reach the play listeners.
 */
public class AdWrapperListener implements AdAdapter {

    private final AdsManager manager;
    private final AdWrapper wrapper;
    private final Context context;

    public AdWrapperListener(AdsManager manager, AdWrapper wrapper, Context context) {
        this.manager = manager;
        this.wrapper = wrapper;
        this.context = context;
    }

    @Override
    public void onStart() {
        wrapper.logStatus("Requests started.");
    }

    @Override
    public void onReady() {
        // A null list means there is nothing to join, and the contains check keeps a wrapper that
        // reports ready twice from being listed twice.
        if (manager.loadingAds != null && !manager.loadingAds.contains(wrapper)) {
            manager.loadingAds.add(wrapper);
            synchronized (manager.loadingAds) {
                // Re-sorting after each insertion keeps the list in the wrappers' compareTo order.
                Collections.sort(manager.loadingAds);
            }
        }
        DebugLog.d("%s is ready.", wrapper.configId);
        next();
    }

    @Override
    public void onTimeout() {
        // A timed-out wrapper is not added to loadingAds, but it still lets sequential loading
        // move on, so one slow ad does not stall the ones after it.
        next();
    }

    private void next() {
        if (manager.sequentialLoad) {
            manager.loadNextAd(context);
        }
    }

    @Override
    public void onShown() {
        // wrapper.listener is called without a null check, so it must be set before any playback
        // event arrives.
        wrapper.listener.onStart();
        if (wrapper.playAdListeners != null) {
            wrapper.playAdListeners.onStart();
        }
    }

    @Override
    public void onFinished() {
        wrapper.listener.onAdComplete();
        if (wrapper.playAdListeners != null) {
            wrapper.playAdListeners.onAdComplete();
        }
    }

    @Override
    public void onClicked() {
        wrapper.listener.onAdClick();
        if (wrapper.playAdListeners != null) {
            wrapper.playAdListeners.onAdClick();
        }
    }

    @Override
    public void onClosed() {
        wrapper.listener.onAdClose();
        if (wrapper.playAdListeners != null) {
            wrapper.playAdListeners.onAdClose();
        }
    }

    @Override
    public void onError(String message) {
        wrapper.listener.onAdError(message);
        if (wrapper.playAdListeners != null) {
            wrapper.playAdListeners.onAdError(message);
        }
    }
}
