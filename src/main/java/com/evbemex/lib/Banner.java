/*
 * Shows a single-ad banner view: it loads one ad on a background thread, binds it into inflated
 * views, reports an impression while the screen is on and reloads on a timer. loadAd posts its
 * result back to the main thread, where the listener is told of success or failure and the next
 * refresh is queued. The host calls onStartActivity and onStopActivity as its activity starts and
 * stops. Start clears the stopped flag and schedules a load. Stop cancels queued refreshes and
 * blocks new loads. setAppId must be called first, or every load returns early.
 */
package com.evbemex.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.initlib.InitLib;
import com.evbemex.lib.util.CachedImageUrl;
import com.evbemex.lib.util.DebugLogger;
import com.evbemex.lib.util.SdkUtils;
import com.evbemex.lib.common.Ad;
import com.evbemex.lib.common.AdImpressionTracker;
import com.evbemex.lib.common.AdLoader;
import com.evbemex.lib.common.LinkFinderActivity;
import com.evbemex.lib.widget.RatingView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class Banner extends FrameLayout {
    /**
     * Carries only the refresh work, so cancelRefresh can empty this queue without dropping load
     * results, which travel on callbackHandler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Loads and then re-posts itself, so once it starts it repeats every refreshPeriod until
     * cancelRefresh removes it.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            loadAd();
            mainHandler.postDelayed(this, refreshPeriod);
        }
    };
    private final Handler callbackHandler = new Handler(Looper.getMainLooper());
    private final InitLib initLib;
    private final DebugLogger logger;

    private View container;
    private ImageView image;
    private TextView title;
    private RatingView rating;
    private TextView installs;
    private String appId;
    private BannerListener listener;

    /**
     * Refresh interval in milliseconds; onStartActivity may replace it from remote config.
     */
    private long refreshPeriod = 60 * 1000;

    /**
     * Set while a worker thread is fetching, so overlapping loadAd calls return early instead of
     * starting a second fetch.
     */
    private boolean loading;
    private boolean stopped = false;
    /**
     * Wall-clock milliseconds of the last finished load and the last stop; both start at 0, so no
     * idle time is credited on the first start.
     */
    private long lastLoadTime;
    private long lastStopTime;
    /**
     * Keeps refreshTask from being queued twice; only cancelRefresh clears it.
     */
    private boolean refreshScheduled;

    public Banner(Context context) {
        super(context);

        SdkUtils.checkMainThread();
        SdkUtils.checkNotNull(context);

        initLib = InitLib.getInstance(context.getApplicationContext());
        logger = new DebugLogger("EvbeMex Banner", context);

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.banner, this);
        container = findViewById(R.id.container);
        image = (ImageView) findViewById(R.id.image);
        title = (TextView) findViewById(R.id.title);
        rating = (RatingView) findViewById(R.id.rating);
        installs = (TextView) findViewById(R.id.installs);

        // Stays hidden until bindAd has an ad to show.
        container.setVisibility(GONE);
    }

    /**
     * Does nothing while a refresh is already queued or the banner is stopped.
     */
    private void scheduleRefresh(long delay) {
        if (!refreshScheduled && !stopped) {
            refreshScheduled = true;
            mainHandler.postDelayed(refreshTask, delay);
        }
    }

    private void bindAd(final Ad ad) {
        container.setVisibility(VISIBLE);

        title.setText(ad.getTitle());
        installs.setText(getContext().getString(R.string.installs_label, ad.getInstalls()));
        // The cache key is the app package rather than the URL, so Glide reuses one cached image
        // per package.
        Glide
                .with(getContext().getApplicationContext())
                .load(new CachedImageUrl(ad.getImageUrl(), ad.getAndroidPackage()))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(image);
        rating.setRating(ad.getRank());

        // A click opens LinkFinderActivity with the ad as a Parcelable extra; NEW_TASK is needed
        // because getContext() need not be an Activity.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), LinkFinderActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.putExtra("ad", ad);
                getContext().startActivity(intent);
            }
        });
    }

    private void cancelRefresh() {
        refreshScheduled = false;
        // A null token removes every callback and message on mainHandler, which here means only
        // refreshTask.
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void reportImpression(Ad ad) {
        PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        // Uses isScreenOn below API 20 and isInteractive from API 20 on; with the screen off the
        // ad is still bound but no impression is sent.
        boolean screenWakeUp = (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH && powerManager.isScreenOn()) ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH && powerManager.isInteractive());

        if (screenWakeUp) {
            logger.debug("Report impression");
            new AdImpressionTracker(getContext()).track(Arrays.asList(ad), appId);
        }
    }

    public void loadAd() {
        SdkUtils.checkMainThread();

        logger.debug("Load ad");

        if (appId == null) {
            logger.debug("App id is not set, can't load ad.");
            return;
        }

        if (loading) {
            logger.debug("Ad loading is in progress.");
            return;
        }

        if (stopped) {
            logger.debug("Activity is stopped.");
            return;
        }

        loading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; the result returns through callbackHandler, so every
                // field and view update happens on the main thread.
                final List<Ad> ads = new AdLoader(getContext(), appId).loadAds(1);

                callbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        lastLoadTime = System.currentTimeMillis();
                        // Queued whether or not an ad arrived, so an empty result is tried again
                        // after refreshPeriod.
                        scheduleRefresh(refreshPeriod);

                        if (ads.isEmpty()) {
                            logger.debug("Ad not loaded");
                            if (listener != null) {
                                listener.onBannerFailedToLoad();
                            }
                            return;
                        }

                        logger.debug("Ad loaded");
                        Ad ad = ads.get(0);
                        bindAd(ad);
                        reportImpression(ad);
                        if (listener != null) {
                            listener.onBannerLoaded();
                        }
                    }
                });
            }
        }).start();
    }

    public void onStartActivity() {
        stopped = false;

        // The period comes from "evbemex.banner_refresh_period" in milliseconds, with a
        // default of 60 s.
        JSONObject config = initLib.getConfig().optJSONObject("evbemex");
        if (config != null) {
            refreshPeriod = config.optLong("banner_refresh_period", 60 * 1000);
        }

        // Example: with a period of 60000, a last load at 0 and a stop at 45000, the wait is
        // 15000; a stop at 70000 gives -10000, clamped to 0 for an immediate load. On the very
        // first start both times are 0, so the wait is a full period.
        long delayUntilLoadAd = refreshPeriod;

        // Time between the last load and the stop counts towards the refresh period
        if (lastLoadTime < lastStopTime) {
            long notLoadingPeriod = lastStopTime - lastLoadTime;
            delayUntilLoadAd -= notLoadingPeriod;
        }

        delayUntilLoadAd = Math.min(delayUntilLoadAd, refreshPeriod);
        delayUntilLoadAd = Math.max(delayUntilLoadAd, 0);

        scheduleRefresh(delayUntilLoadAd);
    }

    public void onStopActivity() {
        stopped = true;
        cancelRefresh();
        // Recorded so the next onStartActivity can count the time since the last load against the
        // period.
        lastStopTime = System.currentTimeMillis();
    }

    public void setAppId(String appId) {
        SdkUtils.checkMainThread();
        this.appId = SdkUtils.checkNotNull(appId);
    }

    public void setBannerListener(final BannerListener listener) {
        SdkUtils.checkMainThread();
        this.listener = listener;
    }
}
