/*
 * Holds the shared state and lifecycle of one configured video ad source, while subclasses supply
 * SDK start-up, the readiness test, parameter loading and display. initAd installs an adapter and
 * a Handler and resets every flag. startRequests then schedules a status-check task that polls
 * isReady until it reports ready or maxChecks polls run out, and then posts a ready or timeout
 * notification. Notifications, status and errors are posted to the main thread as tasks that
 * receive the wrapper, and the static get/set helpers expose the private flags to code outside the
 * class. stopRequests removes pending polls and marks the wrapper stopped, so later checks do
 * nothing until initAd runs again.
 */
package org.fenveto.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import org.json.JSONObject;
import org.fenveto.core.DebugLog;

import ads.video.AdAdapter;
import ads.video.ClickedNotifyTask;
import ads.video.FinishedNotifyTask;
import ads.video.ListenerList;
import ads.video.NoOpPlayAdListener;
import ads.video.PostBooleanTask;
import ads.video.PostErrorTask;
import ads.video.PostStatusTask;
import ads.video.ReadyNotifyTask;
import ads.video.ShownNotifyTask;
import ads.video.StartTask;
import ads.video.StatusCheckTask;
import ads.video.TimeoutNotifyTask;

/**
 * Wrappers are ordered by delayMillis, the random delay drawn in parseParams.
 */
public abstract class AdWrapper implements Comparable {
    /**
     * Weight from the config; parseParams scales the random delay by it, and AdsManager uses it
     * for its weighted pick.
     */
    public double chance;
    /**
     * Set to a no-op listener in the constructor; playAd only ever replaces it with a non-null
     * one.
     */
    public PlayAdListener listener;
    public AdAdapter adapter;
    /**
     * Extra listener group that playAd also tells about errors; it may be null, and playAd checks
     * for that.
     */
    public ListenerList<PlayAdListener> playAdListeners;
    /**
     * Polls made since the last initAd or startRequests; it selects the poll delay and is compared
     * with maxChecks.
     */
    protected int checkCount;

    public String type, configId, network;
    public Context context;
    public PlaybackType playbackType;

    public AdWrapper(Context context) {
        this.context = context;
        listener = new NoOpPlayAdListener();
    }

    public static void postOnMainThread (Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Call this before startRequests, because it creates the Handler that startRequests posts on;
     * new Handler() binds to the calling thread's Looper. It clears stopped so polling can run
     * again and resets the count so maxChecks applies afresh.
     */
    protected final void initAd(AdAdapter adapter) {
        logStatus("initiating ad.");
        this.adapter = adapter;
        handler = new Handler();
        sdkReady = true;
        started = false;
        ready = false;
        shown = false;
        finished = false;
        failed = false;
        clicked = false;
        closed = false;
        paused = false;
        initDone = false;
        initialized = false;
        loaded = false;
        checkCount = 0;
        stopped = false;
    }

    protected boolean active;
    private boolean initialized, loaded, started, ready, shown, finished, failed, clicked, closed, paused, sdkReady, initDone;
    /**
     * Once true, runStatusCheck returns at once and stopRequests does nothing; only initAd sets it
     * back to false.
     */
    public boolean stopped;
    protected boolean adPaused;
    private Handler handler;
    /**
     * Both are read from the config in parseParams; maxChecks caps the polls, and checkDelay is
     * the pause from the third poll on.
     */
    protected int checkDelay, maxChecks;
    protected float delayMillis;

    /**
     * One task instance per wrapper, so stopRequests can remove it from the handler by identity.
     */
    private Runnable statusCheckTask = new StatusCheckTask(this);

    /**
     * Each run counts one poll, then reposts the task after getCheckDelay, which is read after the
     * increment. Example with maxChecks 3 and checkDelay 1000: run 1 sets the count to 1 and waits
     * 150 ms, run 2 waits 500, run 3 waits 1000, and run 4 finds 3 not below 3 and times out. With
     * maxChecks 0 the first run times out without calling isReady.
     */
    public static void runStatusCheck(AdWrapper adWrapper, Runnable statusCheckTask) {
        if (!adWrapper.stopped) {
            if (adWrapper.checkCount< adWrapper.maxChecks) {
                adWrapper.checkCount++;
                adWrapper.logStatus("Status check.");
                if (!adWrapper.isReady()) {
                    if (statusCheckTask != null) {
                        // A null task makes this a single check that is never repeated.
                        adWrapper.handler.postDelayed(statusCheckTask, adWrapper.getCheckDelay());
                    }
                }
                else {
                    adWrapper.notifyReady();
                }
            }
            else {
                adWrapper.notifyTimeout();
                adWrapper.logStatus("Max checks reached.");
            }
        }
    }

    // Quick first checks, then the configured delay.
    private int getCheckDelay() {
        // startRequests resets the count to 0 before it calls this, so the first poll runs at
        // once; with checkDelay 300, case 2 yields 300.
        switch (checkCount) {
            case 0: return 0;
            case 1: return 150;
            case 2: return Math.min(500, checkDelay);
            default: return checkDelay;
        }
    }

    public abstract void initSdk(Activity activity) throws InitializeSdkException;

    public abstract boolean isReady();

    public abstract boolean loadParams(JSONObject paramsJson);

    public abstract void show();

    /**
     * Posting to the main thread means the callbacks run on the UI thread whichever thread reports
     * the event.
     */
    public final void notifyReady() {
        postOnMainThread(new ReadyNotifyTask(this));
    }

    public final void notifyTimeout(){
        postOnMainThread(new TimeoutNotifyTask(this));
    }

    public final void notifyShown(){
        postOnMainThread(new ShownNotifyTask(this));
    }

    public final void notifyFinished(){ postOnMainThread(new FinishedNotifyTask(this)); }

    public final void notifyClicked(){
        postOnMainThread(new ClickedNotifyTask(this));
    }

    public static void postBooleanAction (AdWrapper adwrapper, boolean booleanAction) {
        postOnMainThread(new PostBooleanTask(adwrapper, booleanAction));
    }

    /**
     * Each setter always returns true, so it can be used inside a boolean expression.
     */
    public static boolean setStarted(AdWrapper adWrapper){
        adWrapper.started = true;
        return true;
    }

    public static boolean setReady(AdWrapper adWrapper){
        adWrapper.ready = true;
        return true;
    }

    public static boolean setShown(AdWrapper adWrapper){
        adWrapper.shown = true;
        return true;
    }

    public static boolean setFinished(AdWrapper adWrapper){
        adWrapper.finished = true;
        return true;
    }

    public static boolean setFailed(AdWrapper adWrapper){
        adWrapper.failed = true;
        return true;
    }

    public static boolean setClicked(AdWrapper adWrapper){
        adWrapper.clicked = true;
        return true;
    }

    public static boolean setPaused(AdWrapper adWrapper){
        adWrapper.paused = true;
        return true;
    }

    public static boolean setClosed(AdWrapper adWrapper){
        adWrapper.closed = true;
        return true;
    }

    public static boolean setInitialized(AdWrapper adWrapper){
        adWrapper.initialized = true;
        return true;
    }

    public static boolean setLoaded(AdWrapper adWrapper){
        adWrapper.loaded = true;
        return true;
    }

    public static boolean getStarted(AdWrapper adWrapper){ return adWrapper.started;    }

    public static boolean getReady(AdWrapper adWrapper){
        return adWrapper.ready;
    }

    public static boolean getShown(AdWrapper adWrapper){
        return adWrapper.shown;
    }

    public static boolean getFinished(AdWrapper adWrapper){
        return adWrapper.finished;
    }

    public static boolean getFailed(AdWrapper adWrapper) {
        return adWrapper.failed;
    }

    public static boolean getClicked(AdWrapper adWrapper) { return adWrapper.clicked; }

    public static boolean getClosed(AdWrapper adWrapper) { return adWrapper.closed; }

    public static boolean getPaused(AdWrapper adWrapper) { return adWrapper.paused; }

    public static boolean getInitialized(AdWrapper adWrapper) { return adWrapper.initialized; }

    public static boolean getLoaded(AdWrapper adWrapper) { return adWrapper.loaded; }

    /**
     * The base onResume does not restart polling; AdsManager reloads through initAd and
     * startRequests instead.
     */
    public void onPause(Activity activity) {
        logStatus("onPause");
        stopRequests();
    }

    public void onResume(Activity activity) {
    }

    public void prepare(Context context) {
    }

    public final void logStatus(String message) {
        // configId must already be set by parseParams, because it is upper-cased for every log
        // line.
        DebugLog.d("%s: %s", configId.toUpperCase(), message);
    }

    public final void postStatus(String message, boolean success) {
        postOnMainThread(new PostStatusTask(this, message, success));
    }

    protected final void postError(String message) {
        postOnMainThread(new PostErrorTask(this, message));
    }

    public final void playAd(@Nullable PlayAdListener listener) {
        // Without a listener the one already set, at first the no-op one, hears the ad.
        if (listener != null) {
            this.listener = listener;
        }
        // On success, the current time in ms is stored where AdsManager.loadAds reads it for its
        // minDelay check; commit writes it synchronously before show runs.
        if (isReady()) {
            context.getSharedPreferences(AdsManager.ADS_MANAGER_PREF, Context.MODE_PRIVATE).edit()
                    .putLong(AdsManager.LAST_AD_SHOWN_KEY, System.currentTimeMillis()).commit();
            show();
        } else {
            String message = "Can't play " + configId.toUpperCase() + " ad, player is null or ad not ready.";
            // This tests the parameter, not the field, so a call with null reports the error only
            // to playAdListeners and the log.
            if (listener != null) {
                listener.onAdError(message);
            }
            if (playAdListeners != null) {
                playAdListeners.onAdError(message);
            }
            DebugLog.e(message);
        }
    }

    /**
     * The stopped flag makes repeated calls log and remove the task only once.
     */
    public void stopRequests() {
        if (!stopped) {
            logStatus("Stop requests.");
            if (handler != null && statusCheckTask != null) {
                handler.removeCallbacks(statusCheckTask);
            }
            stopped = true;
        }
    }

    /**
     * Posts StartTask to the main thread, runs the prepare hook, then schedules the first poll
     * with delay 0; the handler from initAd must exist.
     */
    protected final void startRequests(Context context) {
        postOnMainThread(new StartTask(this));
        logStatus("starting ad request.");
        prepare(context);
        checkCount = 0;
        handler.postDelayed(statusCheckTask, getCheckDelay());
    }

    @Override
    public int compareTo(Object o) {
        // The other's delay minus this one's, so the larger delayMillis sorts first; for this 200
        // and other 700 the result is 500, which places this after the other.
        return (int)(((AdWrapper) o).delayMillis - delayMillis);
    }

    /**
     * Returns false as soon as the sanitizer throws InvalidValue, and then delayMillis is not
     * redrawn; configId falls back to the default network, not to the default type.
     */
    protected final boolean parseParams(JSONObject paramsJson, String defaultNetwork, String defaultType) {
        try {
            maxChecks = JSONSanitizer.getInt(paramsJson, "checkNumber", 0, 5);
            checkDelay = JSONSanitizer.getInt(paramsJson, "checkDelay", 1, 2000);
            active = (Boolean) JSONSanitizer.checkValue(paramsJson.optBoolean("active") && true, paramsJson.optBoolean("active"), null, "active", "");
            chance = JSONSanitizer.getDouble(paramsJson, "chance", "");
            network = JSONSanitizer.getString(paramsJson, "network", defaultNetwork);
            configId = JSONSanitizer.getString(paramsJson, "configId", defaultNetwork);
            type = JSONSanitizer.getString(paramsJson, "type", defaultType);
            // Any unrecognised value is treated the same as "all".
            switch (JSONSanitizer.getString(paramsJson, "playbackType", "all")) {
                case "regular" :
                    playbackType = PlaybackType.REGULAR;
                    break;
                case "cast" :
                    playbackType = PlaybackType.CAST;
                    break;
                case "all" :
                    playbackType = PlaybackType.ALL;
                    break;
                default:
                    playbackType = PlaybackType.ALL;
                    break;
            }
        } catch (JSONSanitizer.InvalidValue e) {
            return false;
        }
        // A random delay from 0 up to chance seconds, in ms; chance 2.5 with a draw of 0.4 gives
        // 1.0 s, which is 1000 ms.
        delayMillis = ((float) (Math.random()*chance))*1000;

        return true;
    }
}
