/*
 * Loads a set of ads for a full-screen interstitial and later starts the activity that displays
 * them. loadAd picks an interstitial type from remote config and fetches that type's ad count on a
 * worker thread. Back on the main thread, it either stores the ads together with their type or
 * schedules a retry a minute later. show needs an earlier full load. It registers a one-off
 * receiver on a random action and starts the type's activity with that action, the app id and the
 * ads, then reports the close through the callback. setAppId must be called before loading.
 */
package com.evbemex.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.initlib.InitLib;
import com.evbemex.lib.util.DebugLogger;
import com.evbemex.lib.util.SdkUtils;
import com.evbemex.lib.common.Ad;
import com.evbemex.lib.common.AdLoader;
import com.evbemex.lib.interstitial.MultiAppInterstitialActivity1;
import com.evbemex.lib.interstitial.MultiAppInterstitialActivity2;
import com.evbemex.lib.interstitial.MultiAppInterstitialActivity3;
import com.evbemex.lib.interstitial.SingleAppInterstitialActivity1;
import com.evbemex.lib.interstitial.SingleAppInterstitialActivity2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class Interstitial {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final DebugLogger logger;
    /**
     * Application context, so this object does not hold on to an Activity.
     */
    private final Context context;
    private final InitLib initLib;

    private String appId;
    private boolean loading;
    /**
     * Null until the first full load; isReady checks only this, and each later full load replaces
     * it.
     */
    private ReadyAds readyAds;
    /**
     * Counts consecutive short loads; any full load resets it to 0.
     */
    private int failureCount;

    public Interstitial(Context context) {
        SdkUtils.checkMainThread();
        this.context = SdkUtils.checkNotNull(context.getApplicationContext());

        logger = new DebugLogger("EvbeMex Interstitial", context);
        initLib = InitLib.getInstance(context.getApplicationContext());
    }

    public boolean isReady() {
        SdkUtils.checkMainThread();

        return readyAds != null;
    }

    public void loadAd() {
        SdkUtils.checkMainThread();

        if (appId == null) {
            logger.debug("App id is not set, can't load ad.");
            return;
        }

        if (loading) {
            logger.debug("Ad loading is in progress.");
            return;
        }

        // Defaults to SINGLE_APP_1. "evbemex.interstitial_types_mapping" may map this appId
        // to a typeName, and unknown names keep the default.
        InterstitialType type = InterstitialType.SINGLE_APP_1;
        JSONObject config = initLib.getConfig().optJSONObject("evbemex");
        if (config != null) {
            JSONObject typesMapping = config.optJSONObject("interstitial_types_mapping");
            if (typesMapping != null) {
                // The lookup key is appId, not a type name: with {"myapp":"multi_app_2"} under
                // interstitial_types_mapping, appId "myapp" selects MULTI_APP_2 and then fetches 9
                // ads.
                for (InterstitialType interstitialType : InterstitialType.values()) {
                    String mappedTypeName = typesMapping.optString(appId, "");
                    if (interstitialType.typeName.equals(mappedTypeName)) {
                        type = interstitialType;
                    }
                }
            }
        }

        logger.debug("Interstitial type: " + type);

        final InterstitialType finalType = type;
        loading = true;
        // Fetches on a worker thread; the result is posted to the main thread, where loading and
        // readyAds change.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Ad> ads = new AdLoader(context, appId).loadAds(finalType.adCount);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;

                        // A short result counts as a failure even when it is not empty:
                        // MULTI_APP_1 receiving 4 of its 5 ads keeps none of them.
                        if (ads.size() != finalType.adCount) {
                            logger.warn("Received not enough ads. Expected: " + finalType.adCount + ", actual: " + ads.size());

                            // A retry is scheduled while the count is 0 to 4, so after the first
                            // failure up to five retries run one minute apart; the sixth failure
                            // in a row stops the retries.
                            if (failureCount < 5) {
                                mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadAd();
                                    }
                                }, 60 * 1000);
                            }

                            failureCount++;
                        } else {
                            failureCount = 0;
                            readyAds = new ReadyAds(finalType, ads);

                            // Prefetches each image into Glide's cache at 300x300 so it is ready
                            // when the activity shows it.
                            for (Ad ad : ads) {
                                Glide
                                        .with(context).load(ad.getImageUrl()).downloadOnly(300, 300);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    public void setAppId(String appId) {
        SdkUtils.checkMainThread();
        this.appId = SdkUtils.checkNotNull(appId);
    }

    public void show(final InterstitialCallback callback) {
        SdkUtils.checkMainThread();
        SdkUtils.checkNotNull(callback);

        if (!isReady()) {
            logger.debug("The interstitial is not ready, can't show.");
            callback.onError();
            return;
        }

        // A random action ensures only this show call's receiver hears the close broadcast.
        final String action = UUID.randomUUID().toString();
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregisters on the first delivery, so each show call fires onAdClosed at most
                // once.
                context.unregisterReceiver(this);
                callback.onAdClosed();
            }
        };
        context.registerReceiver(broadcastReceiver, new IntentFilter(action));

        Intent intent = new Intent(context, readyAds.type.activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("callback_action", action);
        intent.putExtra("app_id", appId);
        // Copied into an ArrayList because putParcelableArrayListExtra takes one.
        intent.putParcelableArrayListExtra("ads", new ArrayList<Ad>(readyAds.ads));
        context.startActivity(intent);
    }

    /**
     * Keeps the ads together with the type they were loaded for, since show takes the activity
     * class from that type.
     */
    private static class ReadyAds {
        private final InterstitialType type;
        private final List<Ad> ads;

        private ReadyAds(InterstitialType type, List<Ad> ads) {
            this.type = type;
            this.ads = ads;
        }
    }

    /**
     * Each type names the activity that shows it, its name in config and the exact number of ads
     * it needs.
     */
    private enum InterstitialType {
        SINGLE_APP_1(SingleAppInterstitialActivity1.class, "single_app_1", 1),
        SINGLE_APP_2(SingleAppInterstitialActivity2.class, "single_app_2", 1),
        MULTI_APP_1(MultiAppInterstitialActivity1.class, "multi_app_1", 5),
        MULTI_APP_2(MultiAppInterstitialActivity2.class, "multi_app_2", 9),
        MULTI_APP_3(MultiAppInterstitialActivity3.class, "multi_app_3", 5);

        private final Class activityClass;
        private final String typeName;
        private final int adCount;

        InterstitialType(Class activityClass, String typeName, int adCount) {
            this.activityClass = activityClass;
            this.typeName = typeName;
            this.adCount = adCount;
        }
    }
}
