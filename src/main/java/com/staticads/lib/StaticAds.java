/*
 * Keeps one interstitial per placement id in a static map and reloads it after it closes or fails.
 * A lifecycle listener on the application places the banners, but only on the activity whose class
 * is the package's launch activity. It wraps that screen in a column with the banners below and
 * passes start and stop to each banner. Nothing is locked, and showInterstitial finds nothing
 * before init has run.
 */
package com.staticads.lib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evbemex.lib.Banner;
import com.evbemex.lib.Interstitial;
import com.evbemex.lib.InterstitialCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Places the evbemex ads: one interstitial per interstitial placement, loaded at init and again
 * after each show, and the banner placements at the bottom of the main (launcher) screen. Call
 * everything on the main thread.
 */
public final class StaticAds {

    /**
     * Keyed by placement id and filled only by init, so an id never passed to init has no entry.
     */
    private static final Map<String, Interstitial> interstitials = new HashMap<>();

    private StaticAds() {
    }

    public static void init(final List<String> banners, List<String> interstitialPlacements, Context context) {
        // Clearing first means a later init drops the earlier interstitials; if a placement id
        // repeats, the later instance replaces the earlier one.
        interstitials.clear();
        for (String placement : interstitialPlacements) {
            Interstitial interstitial = new Interstitial(context);
            interstitial.setAppId(placement);
            // Loading starts at init so that an ad may already be ready by the first show.
            interstitial.loadAd();
            interstitials.put(placement, interstitial);
        }
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // With no launch intent, mainScreen stays null, the class-name check never matches and no
        // banners are ever placed.
        final String mainScreen = launcher == null ? null : launcher.getComponent().getClassName();
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new BannerPlacer(banners, mainScreen));
    }

    public static void showInterstitial(final String placement) {
        final Interstitial interstitial = interstitials.get(placement);
        // A placement that init never loaded is ignored without an error.
        if (interstitial == null) {
            return;
        }
        interstitial.show(new InterstitialCallback() {
            @Override
            public void onAdClosed() {
                // The same instance reloads after a close, and after an error too, so the map
                // entry stays usable for the next show.
                interstitial.loadAd();
            }

            @Override
            public void onError() {
                interstitial.loadAd();
            }
        });
    }

    private static final class BannerPlacer implements Application.ActivityLifecycleCallbacks {
        private final List<String> placements;
        private final String mainScreen;
        /**
         * Keyed by activity instance, so a recreated screen gets its own column and banners; the
         * entry is removed when that instance is destroyed.
         */
        private final Map<Activity, Banner[]> banners = new HashMap<>();

        BannerPlacer(List<String> placements, String mainScreen) {
            this.placements = placements;
            this.mainScreen = mainScreen;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Compares the exact class name with the launch component, so subclasses and other
            // activities get no banners.
            if (!activity.getClass().getName().equals(mainScreen)) {
                return;
            }
            Banner[] placed = banners.get(activity);
            // The column is built only on the first start of each activity instance; later starts
            // reuse its banners and just restart them.
            if (placed == null) {
                placed = new Banner[placements.size()];
                // The screen's own views and the banners below them share a column, so a banner
                // covers nothing.
                ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
                LinearLayout column = new LinearLayout(activity);
                column.setOrientation(LinearLayout.VERTICAL);
                View screen = content.getChildAt(0);
                // The screen view has to leave content before it joins the column, because a view
                // can have only one parent. Only content's first child is moved.
                content.removeView(screen);
                // Height 0 with weight 1 gives the screen whatever the wrap-content banners leave:
                // for example, 1280 px with two 100 px banners leaves 1080 px.
                column.addView(screen, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
                // The array size is fixed from placements at this first start, and banners are
                // stacked in list order.
                for (int i = 0; i < placed.length; i++) {
                    placed[i] = new Banner(activity);
                    placed[i].setAppId(placements.get(i));
                    column.addView(placed[i], new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                content.addView(column);
                banners.put(activity, placed);
            }
            for (Banner banner : placed) {
                banner.onStartActivity();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Banner[] placed = banners.get(activity);
            // placed is null for activities that never got banners, so for them the loop does
            // nothing.
            for (int i = 0; placed != null && i < placed.length; i++) {
                placed[i].onStopActivity();
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            banners.remove(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
