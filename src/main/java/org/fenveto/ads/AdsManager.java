/*
 * Central singleton that fetches the ad configuration from a server, builds one wrapper per
 * configured ad, loads them and plays one ready ad at a time. fetchConfig sends an OkHttp request
 * tagged LOAD_REQUEST whose callback receives the request params, and processConfig hands the JSON
 * to a task on the UI thread. createAdWrapper adds each wrapper whose params load to adsList.
 * loadAds filters adsList by playback type and external playback, resets the per-load lists, and
 * starts each wrapper either at once or one at a time through pendingAds. selectReadyAd takes a
 * weighted random pick from loadingAds, and playAd plays it and stops every other wrapper.
 * Lifecycle calls cancel tagged requests, pause wrappers and save an unfinished load so it can be
 * restarted on resume.
 */
package org.fenveto.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.fenveto.core.DebugLog;
import org.fenveto.core.LocManager;

import ads.video.AdColonyWrapper;
import ads.video.AdConfig;
import ads.video.AdWrapperListener;
import ads.video.ConfigCallback;
import ads.video.ErrorReporter;
import ads.video.HttpClients;
import ads.video.ListenerList;
import ads.video.LocationCallback;
import ads.video.NetworkUtils;
import ads.video.NotifyInitTask;
import ads.video.ProcessConfigTask;
import ads.video.SessionState;
import ads.video.VastWrapper;
import ads.video.VdopiaWrapper;
import ads.video.VersionInfo;

public class AdsManager {
    /**
     * The same preference file and key are written by AdWrapper.playAd with the time, in ms, when
     * an ad was last shown.
     */
    public static final String ADS_MANAGER_PREF = "org.fenveto.ADS_MANAGER_PREF";
    public static final String LAST_AD_SHOWN_KEY = "org.fenveto.LAST_AD_SHOWN_KEY";

    /**
     * Every wrapper whose config params loaded; it stays null until fetchConfig runs, and
     * isConfigLoaded checks for that.
     */
    public List<AdWrapper> adsList;
    public InitSdksListener initSdksListener;
    public LoadAdsListener loadListener;
    /**
     * These groups receive the same events as the single listeners passed into each call.
     */
    public ListenerList<LoadAdsListener> loadAdsListenerWrap = new ListenerList<>();
    public ListenerList<InitSdksListener> initSdksListenerWrap = new ListenerList<>();
    ListenerList<PlayAdListener> playAdListenerWrap = new ListenerList<>();
    /**
     * Wrappers that selectReadyAd may pick from; loadAds replaces the list on each load.
     */
    public List<AdWrapper> loadingAds;
    /**
     * Every wrapper started in the current load; onPause copies it into savedAds.
     */
    public List<AdWrapper> allAds;
    /**
     * Minimum gap in ms between the last shown ad and a new load.
     */
    public long minDelay;
    public JSONObject extra;
    /**
     * playing is set by playAd and cleared only by the next loadAds; sequentialLoad starts
     * wrappers one after another instead of all at once.
     */
    public boolean playing, sequentialLoad;
    /**
     * Snapshot taken in onPause; when it is set, loadAds skips the minDelay check and loads from
     * it instead of adsList, then clears it.
     */
    private List<AdWrapper> savedAds;
    /**
     * While preloadRequested is set, loadAds starts only wrappers whose adPaused is true;
     * firstLoadStarted makes sequential mode start the queue only once.
     */
    private boolean preloadRequested, firstLoadStarted;
    /**
     * Hash of the activity that was paused with saved ads; onResume restores them only for that
     * same instance.
     */
    private int activityHash;
    /**
     * A wrapper already taken out of loadingAds, held until playAd uses it.
     */
    private AdWrapper readyAd;
    private ExternalVastPlayback externalPlayback;
    private PlaybackOrientation orientation = PlaybackOrientation.AUTO;
    private PlaybackType playbackType = PlaybackType.ALL;
    /**
     * Queue for sequential loading; loadNextAd takes from the front.
     */
    private List<AdWrapper> pendingAds;

    private static AdsManager sInstance;

    public static AdsManager getInstance() {
        // The instance is created lazily on the first call and reused afterwards.
        if (sInstance == null) {
            sInstance = new AdsManager();
        }
        return sInstance;
    }

    public void addListener(InitSdksListener listener) {
        initSdksListenerWrap.add(listener);
    }

    public void addListener(LoadAdsListener listener) {
        loadAdsListenerWrap.add(listener);
    }

    public void addListener(PlayAdListener listener) {
        playAdListenerWrap.add(listener);
    }

    public JSONObject getExtra() {
        return extra;
    }

    public PlaybackOrientation getGlobalOrientation() {
        return orientation;
    }

    public PlaybackType getReadyAdPlaybackType() {
        // As a side effect this can take an ad out of loadingAds; it returns null when none is
        // picked.
        if (readyAd == null) {
            selectReadyAd();
        }
        return readyAd != null ? readyAd.playbackType : null;
    }

    public String getSplittestValue(Context context, String key) {
        String currentSplittest = AdConfig.getSplittests(context);

        // The stored string "none" means there are no split tests; a missing or empty key, or JSON
        // that fails to parse, also gives "none".
        if (!currentSplittest.equals("none")) {
            try {
                JSONObject jsonObject = new JSONObject(currentSplittest);
                String value = jsonObject.optString(key);

                if (value != null && !value.isEmpty()) {
                    return value;
                }
            } catch (JSONException e) {
                DebugLog.e("Exception while fetching split test value:", e);
            }
        }
        return "none";
    }

    public void initSdks(Activity activity, @Nullable InitSdksListener listener) {
        DebugLog.d("Initiating sdks");
        ErrorReporter.init(activity);
        // The listener is kept in initSdksListener, and a LocationCallback bound to this manager
        // and activity is set on the location manager.
        initSdksListener = listener;
        LocManager.getInstance(activity).setListener(new LocationCallback(this, activity));
    }

    public boolean isAdReady() {
        // Selecting here removes the pick from loadingAds, so it stays only in readyAd.
        if (readyAd == null) {
            selectReadyAd();
        }
        return readyAd != null;
    }

    /**
     * Result codes: 101 means minDelay has not passed since the last shown ad, and 100 means
     * loading started. Because the stored time defaults to 0, the very first load always passes
     * the delay check.
     */
    public void loadAds(Context context, @Nullable LoadAdsListener listener) {
        try {
            SessionState.lastLoadTime = System.currentTimeMillis();
            loadListener = listener;

            if (!isConfigLoaded()) {
                if (listener != null) {
                    listener.onError("AdsManager data not valid. Did you call initSdks(Activity activity,InitSdksListener listener) in onCreate of your main activity?");
                }
                loadAdsListenerWrap.onError("AdsManager data not valid. Did you call initSdks(Activity activity,InitSdksListener listener) in onCreate of your main activity?");
            }
            else {
                SharedPreferences prefs = context.getSharedPreferences(AdsManager.ADS_MANAGER_PREF, Context.MODE_PRIVATE);
                long lastShown = prefs.getLong(AdsManager.LAST_AD_SHOWN_KEY, 0);

                // Example: with minDelay 30000 and an ad shown 10 s ago, 10000 < 30000 gives 101,
                // unless ads were saved in onPause.
                if (System.currentTimeMillis() - lastShown < minDelay && savedAds == null) {
                    DebugLog.d("Min ad delay not reached.");
                    if (listener != null) {
                        listener.onLoadResult(101);
                    }
                    loadAdsListenerWrap.onLoadResult(101);
                } else {
                    playing = false;
                    firstLoadStarted = false;
                    // Fresh lists on every load, so wrappers from an earlier load can no longer be
                    // selected.
                    loadingAds = Collections.synchronizedList(new ArrayList<AdWrapper>());
                    allAds = Collections.synchronizedList(new ArrayList<AdWrapper>());
                    pendingAds = Collections.synchronizedList(new LinkedList<AdWrapper>());

                    List<AdWrapper> listToUse = savedAds != null ? savedAds : adsList;

                    for (AdWrapper adWrapper : listToUse) {
                        // Only wrappers whose playback type fits the global type set through
                        // setGlobalPlaybackType are considered.
                        if (adWrapper.playbackType.filter(playbackType)) {

                            if (externalPlayback != null) {
                                // With external playback set, only VAST wrappers of type CAST or
                                // ALL load, and each one is handed the playback object.
                                if (adWrapper instanceof VastWrapper && adWrapper.playbackType.isEqualOrAll(PlaybackType.CAST)) {
                                    ((VastWrapper) adWrapper).setExternalPlayback(externalPlayback);
                                } else {
                                    continue;
                                }
                            }

                            if (!preloadRequested || adWrapper.adPaused) {
                                addAd(context, adWrapper);
                            }
                        }
                    }

                    preloadRequested = false;
                    savedAds = null;
                    // 100 is reported even when the list is empty or null; only the log line
                    // differs.
                    if (listToUse != null && listToUse.size() > 0) {
                        DebugLog.d("Ads loading succeeded, waiting for ads to get ready...");
                    } else {
                        DebugLog.w("No ads to load.");
                    }
                    if (listener != null) {
                        listener.onLoadResult(100);
                    }
                    loadAdsListenerWrap.onLoadResult(100);
                }
            }
        } catch (Exception e) {
            // A failure is reported and passed to the single listener only; the listener group is
            // not told.
            ErrorReporter.reportError(ErrorReporter.CODE_100, e.getMessage(), e);
            if (listener != null) {
                listener.onError("Error loading ads: " + e.getMessage());
            }
        }
    }

    public void loadAds(Context context, @Nullable LoadAdsListener listener, ExternalVastPlayback playback) {
        // The playback object stays set for every later load, because nothing shown here clears
        // the field.
        externalPlayback = playback;
        loadAds(context, listener);
    }

    public void onDestroy(Activity activity) {
        DebugLog.d("onDestroy called");
        if (adsList != null) {
            for (AdWrapper adWrapper : adsList) {
            }
        }
        // Releases the location manager and the listener references, and cancels any tagged config
        // request still in flight.
        LocManager.releaseInstance();
        initSdksListener = null;
        loadListener = null;
        OkHttpClient client = HttpClients.getClient();
        HttpClients.cancelByTag(client, "LOAD_REQUEST");
    }

    public void onPause(Activity activity) {
        DebugLog.d("onPause called");
        OkHttpClient client = HttpClients.getClient();
        HttpClients.cancelByTag(client, "LOAD_REQUEST");
        if (adsList != null) {
            for (AdWrapper adWrapper : adsList) {
                try {
                    adWrapper.onPause(activity);
                } catch (Exception e) {
                    DebugLog.e("onPause error:", e);
                    ErrorReporter.reportError(ErrorReporter.CODE_105, "onPause error:", e);
                }
            }
        }

        // A load counts as unfinished when ads were started, nothing is playing, the activity is
        // not finishing and no ad can be selected. isAdReady may pick an ad here, which prevents
        // the save.
        if (allAds != null && allAds.size() > 0 && !playing && !activity.isFinishing() && !isAdReady()) {
            DebugLog.d("Saving ads to temp list.");
            savedAds = Collections.synchronizedList(new ArrayList<AdWrapper>());
            for (AdWrapper adWrapper : allAds) {
                savedAds.add(adWrapper);
            }
            activityHash = activity.hashCode();
        }
    }

    public void onResume(Activity activity) {
        DebugLog.d("onResume called");
        if (adsList != null) {
            for (AdWrapper adWrapper : adsList) {
                try {
                    adWrapper.onResume(activity);
                } catch (Exception e) {
                    DebugLog.e("onResume error:", e);
                    ErrorReporter.reportError(ErrorReporter.CODE_105, "onResume error:", e);
                }
            }
        }
        // Restores only in the same activity instance; because savedAds is set, the reload skips
        // the minDelay check.
        if (activityHash == activity.hashCode() && savedAds != null && savedAds.size() > 0 && activity != null) {
            DebugLog.d("Reading ads from temp list");
            activityHash = 0;

            if (externalPlayback != null) {
                loadAds(activity, loadListener, externalPlayback);
            } else {
                loadAds(activity, loadListener);
            }
        }
    }

    public void onStart(Activity activity) {
        DebugLog.d("onStart called");
        if (adsList != null) {
            for (AdWrapper adWrapper : adsList) {
            }
        }
    }

    public void onStop(Activity activity) {
        DebugLog.d("onStop called");
        OkHttpClient client = HttpClients.getClient();
        HttpClients.cancelByTag(client, "LOAD_REQUEST");
        if (adsList != null) {
            for (AdWrapper adWrapper : adsList) {
            }
        }
    }

    /**
     * The listener must be non-null, because the error paths call it directly.
     */
    public void playAd(PlayAdListener listener) {
        if (!playing) {
            if (readyAd == null) {
                selectReadyAd();
            }
            if (readyAd != null) {
                playing = true;
                // The chosen wrapper receives the group listeners, then every other wrapper stops
                // polling; playing stays true until the next loadAds.
                readyAd.playAdListeners = playAdListenerWrap;
                readyAd.playAd(listener);

                stopAllRequests(readyAd);
                readyAd = null;
            } else {
                DebugLog.d("No ready ads for playing");
                listener.onAdError("No ready ads for playing");
                playAdListenerWrap.onAdError("No ready ads for playing");
            }
        } else {
            listener.onAdError("Can't play, ad already started.");
            playAdListenerWrap.onAdError("Can't play, ad already started.");
        }
    }

    public void preloadAds(Context context) {
        DebugLog.d("Preloading ads...");
        preloadRequested = true;
        loadAds(context, null);
    }

    public void removeAllListeners() {
        removeAllListeners(null);
    }

    /**
     * A null class clears all three groups; any other class clears only the group of that type.
     */
    public void removeAllListeners(Class<?> listenerClass) {
        if (loadAdsListenerWrap != null && (listenerClass == null || listenerClass == LoadAdsListener.class)) {
            loadAdsListenerWrap.clear();
        }

        if (initSdksListenerWrap != null && (listenerClass == null || listenerClass == InitSdksListener.class)) {
            initSdksListenerWrap.clear();
        }

        if (playAdListenerWrap != null && (listenerClass == null || listenerClass == PlayAdListener.class)) {
            playAdListenerWrap.clear();
        }
    }

    public void removeListener(InitSdksListener listener) {
        initSdksListenerWrap.remove(listener);
    }

    public void removeListener(LoadAdsListener listener) {
        loadAdsListenerWrap.remove(listener);
    }

    public void removeListener(PlayAdListener listener) {
        playAdListenerWrap.remove(listener);
    }

    public void setExternalVastPlayback(ExternalVastPlayback externalVastPlayback) {
        // This only updates wrappers already in adsList; the field that loadAds reads is set only
        // by the three-argument loadAds.
        if (adsList != null) {
            for (AdWrapper adWrapper : adsList) {
                if (externalVastPlayback != null && adWrapper instanceof VastWrapper && adWrapper.playbackType.isEqualOrAll(PlaybackType.CAST)) {
                    ((VastWrapper) adWrapper).setExternalPlayback(externalVastPlayback);
                }
            }
        } else {
            DebugLog.e("Sdks list is null");
        }
    }

    public void setGlobalOrientation(PlaybackOrientation globalPlaybackOrientation) {
        orientation = globalPlaybackOrientation;
    }

    public void setGlobalPlaybackType(PlaybackType playbackType) {
        this.playbackType = playbackType;
    }

    public void stopAllRequests(AdWrapper excluded) {
        DebugLog.d("Stop ad requests");
        OkHttpClient client = HttpClients.getClient();
        // Tagged HTTP requests are cancelled first, then each wrapper except the excluded one is
        // stopped.
        HttpClients.cancelByTag(client, "LOAD_REQUEST");
        if (adsList != null) {
            // Iterating a synchronizedList needs this manual lock on the list.
            synchronized (adsList) {
                for (int i = 0; i < adsList.size(); i++) {
                    AdWrapper adWrapper = adsList.get(i);

                    if (adWrapper != null && (excluded == null || !excluded.equals(adWrapper))) {
                        adWrapper.stopRequests();
                    }
                }
            }
        }
    }

    /**
     * HttpUrl's builder encodes each query parameter, and the tag lets cancelByTag find the
     * request later.
     */
    private Request buildRequest(String baseUrl, HashMap<String, String> getParams) {
        HttpUrl parsedUrl = HttpUrl.parse(baseUrl);

        HttpUrl.Builder parsedUrlBuilder = parsedUrl.newBuilder();
        for (Map.Entry<String, String> param : getParams.entrySet()) {
            parsedUrlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        String url = parsedUrlBuilder.build().toString();

        Request request = new Request.Builder()
                .url(url)
                .tag("LOAD_REQUEST")
                .build();
        return request;
    }

    public void fetchConfig(Activity activity) {
        // adsList becomes an empty list before the request is sent, so isConfigLoaded reports true
        // from here on, even while the config is still on its way.
        adsList = Collections.synchronizedList(new ArrayList<AdWrapper>());
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put("app", NetworkUtils.getAppName(activity));
        getParams.put("versionCode", VersionInfo.versionCode);
        getParams.put("country", LocManager.getInstance(activity).loadLocationData(activity).country);
        getParams.put("region", LocManager.getInstance(activity).loadLocationData(activity).region);
        getParams.put("api", Integer.toString(Build.VERSION.SDK_INT));
        getParams.put("clientVersionCode", Integer.toString(NetworkUtils.getVersionCode(activity)));
        getParams.put("clientVersionName", NetworkUtils.getVersionName(activity));
        getParams.put("u", NetworkUtils.getUid(activity));
        OkHttpClient client = HttpClients.getClient();
        // Any earlier tagged request is cancelled, so one config fetch is active at a time.
        HttpClients.cancelByTag(client, "LOAD_REQUEST");
        Request request = buildRequest("https://ads-config.example/v/ads_manager.php", getParams);

        if (request != null) {
            DebugLog.d("Loading config from url: %s", request.url().toString());
        }

        // The call is asynchronous; the callback receives the same params that built the URL.
        client.newCall(request).enqueue(new ConfigCallback(this, activity, getParams));
    }

    public void processConfig(Activity context, String json, HashMap<String, String> getParams) {
        // The config is processed on the UI thread whatever thread the HTTP callback uses.
        context.runOnUiThread(new ProcessConfigTask(this, json, context, getParams));
    }

    public void notifyInitResult(Activity context, @Nullable InitSdksListener listener, final String message) {
        context.runOnUiThread(new NotifyInitTask(this, listener, message));
    }

    public void loadNextAd(Context context) {
        // An empty queue does nothing; otherwise the head is removed and its requests start.
        if (pendingAds.size() > 0) {
            AdWrapper wrapper = pendingAds.remove(0);
            wrapper.startRequests(context);
        }
    }

    public void createAdWrapper(Context context, JSONObject paramsJson) {
        // "vungle" is accepted but creates nothing; any other unknown type is reported with
        // CODE_103.
        switch (paramsJson.optString("type")) {
            case "vast" :
                DebugLog.d("Creating VAST wrapper");
                VastWrapper vastWrapper = new VastWrapper(context);
                loadAdParams(vastWrapper, paramsJson);
                break;
            case "vungle" :
                break;
            case "adcolony" :
                DebugLog.d("Creating AdColony wrapper");
                AdColonyWrapper adColonyWrapper = new AdColonyWrapper(context);
                loadAdParams(adColonyWrapper, paramsJson);
                break;
            case "vdopia" :
                DebugLog.d("Creating Vdopia wrapper");
                VdopiaWrapper vdopiaWrapper = new VdopiaWrapper(context);
                loadAdParams(vdopiaWrapper, paramsJson);
                break;
            default:
                DebugLog.e("Unknown ad type");
                ErrorReporter.reportError(ErrorReporter.CODE_103, "Unknown ad type", null);
        }
    }

    private void addAd(Context context, AdWrapper adWrapper) {
        // The wrapper joins both lists before initAd, and initAd must come before startRequests
        // because it creates the handler.
        allAds.add(adWrapper);
        pendingAds.add(adWrapper);
        adWrapper.initAd(new AdWrapperListener(this, adWrapper, context));

        if (sequentialLoad) {
            // In sequential mode only the first added wrapper starts here; the rest wait in
            // pendingAds.
            if (!firstLoadStarted) {
                firstLoadStarted = true;
                loadNextAd(context);
            }
        } else {
            adWrapper.startRequests(context);
        }
    }

    private void loadAdParams(AdWrapper adWrapper, JSONObject paramsJson) {
        DebugLog.d("%s: Loading ad params started...", paramsJson.optString("type").toUpperCase());
        // Only wrappers whose params load join adsList; failures are logged and reported with
        // CODE_104.
        if (!adWrapper.loadParams(paramsJson)) {
            DebugLog.d("%s: Loading ad params FAILED.", paramsJson.optString("type").toUpperCase());
            ErrorReporter.reportError(ErrorReporter.CODE_104, "Loading ad params failed, for ad type:" + paramsJson.optString("type"), null);
        } else {
            DebugLog.d("%s: Loading ad params SUCCEEDED.", paramsJson.optString("type").toUpperCase());
            adsList.add(adWrapper);
        }
    }

    private boolean isConfigLoaded() {
        return adsList != null;
    }

    // Picks one of the loaded ads at random, weighted by its chance.
    private void selectReadyAd() {
        // Example: chances 1 and 3 give a total of 4; a draw of 2.5 passes the limit of 1 and
        // stops at the limit of 4, so the second ad is removed. An empty list picks nothing. If
        // every chance is 0, the draw is 0 and the first ad is chosen, since 0 <= 0.
        if (loadingAds != null) {
            synchronized (loadingAds) {
                double cumulativeChance = 0;
                for (int i = 0; i < loadingAds.size(); i++) {
                    cumulativeChance += loadingAds.get(i).chance;
                }

                DebugLog.d("Cumulative chance: %f", cumulativeChance);
                double random = cumulativeChance * Math.random();
                double limit = 0;
                for (int i = 0; i < loadingAds.size(); i++) {
                    limit += loadingAds.get(i).chance;

                    if (random <= limit) {
                        readyAd = loadingAds.remove(i);
                        return;
                    }
                }
            }
        }
        // Reached when loadingAds is null or no ad was picked.
        readyAd = null;
    }
}
