/*
 * Application subclass that acts as a process-wide singleton. onCreate stores itself in a static
 * field, creates Settings, and starts crash reporting, Realm, the ad libraries and FennoLia before
 * any activity runs. It also holds shared mutable state: the screen manager set by UI code, a flag
 * recording whether storage permission was rejected, and a lazily created analytics tracker.
 * getInstance() returns null until onCreate has run.
 */
package com.branonor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.v4.content.ContextCompat;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.branonor.settings.Settings;
import com.branonor.ui.ScreenManager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.staticads.lib.StaticAds;
import com.fennolia.lib.FennoLia;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;

import java.util.Arrays;

public class App extends Application {

    /**
     * Set in onCreate and null before that, so code that runs earlier, such as attachBaseContext,
     * must not rely on getInstance().
     */
    private static App instance;
    private Tracker defaultTracker;

    public static App getInstance() {
        return instance;
    }

    /**
     * Synchronized so that concurrent first calls create only one Tracker; later calls return the
     * cached one.
     */
    public synchronized Tracker getDefaultTracker() {
        if (defaultTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            defaultTracker = analytics.newTracker(R.xml.global_tracker);
        }
        return defaultTracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other initialisation, so getInstance() is non-null for the rest of
        // onCreate.
        instance = this;
        settings = new Settings(this);

        initCrashlytics();
        Realm.init(this);

        StaticAds.init(Arrays.asList("MainScreenBottomBanner"), Arrays.asList("Interstitial"), this);

        // start FennoLia lib
        FennoLia.init(this);

        // Installs a VM policy built with no detect options, replacing any VM policy set before
        // this point.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    @Override protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded during application
        // initialisation.
        MultiDex.install(this);
    }

    private void initCrashlytics() {
        final CrashlyticsCore core = new CrashlyticsCore.Builder()
                .disabled(false)
                .build();
        Crashlytics crashlytics = new Crashlytics.Builder().core(core).build();
        Fabric.with(this, crashlytics);
    }

    private Settings settings;
    private ScreenManager screenManager;
    private boolean permissionsRejected;

    public ScreenManager getScreenManager() {
        return screenManager;
    }

    public void setScreenManager(ScreenManager screenManager) {
        this.screenManager = screenManager;
    }

    public Settings getSettings() {
        return settings;
    }

    /**
     * Checks only WRITE_EXTERNAL_STORAGE. A granted result resets permissionsRejected to false,
     * but a denied result leaves it unchanged, so only setPermissionsRejected can turn the flag
     * on.
     */
    public boolean hasPermissions(Activity context) {
        String permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        boolean success = (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);

        if (success) {
            permissionsRejected = false;
        }
        return success;
    }

    public void setPermissionsRejected(boolean permissionsRejected) {
        this.permissionsRejected = permissionsRejected;
    }

    public boolean isPermissionsRejected() {
        return permissionsRejected;
    }

    /**
     * Returns true if device is KitKat or newer.
     */
    public static boolean isDeviceOnKitKatOrNewer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Returns true if device is older than JB-MR2.
     */
    public static boolean isDeviceOnPriorJellyBeanMr2() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
