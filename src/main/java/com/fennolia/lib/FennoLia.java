/*
 * Static entry point that forwards every public call to one ProBillingManager kept in a static
 * field, which init creates from the application context. Every method except init requires that
 * manager, so init must run first, and all of them expect the main thread. onStartActivity and
 * onStopActivity keep a count of started activities. The first start registers a connectivity
 * receiver and runs the periodic check; the last stop unregisters it, clears delayed work and
 * cancels any running license check. On pro builds a start sets the pro state from a stored
 * result, from an Amazon install, or from a license check whose answer reaches a callback on the
 * main thread.
 */
package com.fennolia.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.alderia.core.Deferred;
import com.async.promise.PromiseExecutors;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.l;
import com.fennolia.lib.amazon.AmazonBilling;
import com.fennolia.lib.amazon.Billing;
import com.fennolia.lib.amazon.FortumoBilling;
import com.fennolia.lib.util.Checks;
import com.fennolia.lib.util.ExecutorProvider;
import com.fennolia.lib.util.PackageUtils;

/**
 * FennoLia APIs
 * <p/>
 * This class may throw an IllegalStateException.
 * Before you call other methods of FennoLia, you should call "init".
 * If you forget calling "init", this exception is thrown.
 */
public final class FennoLia {

    /**
     * The class holds only static members, so it is never instantiated.
     */
    private FennoLia() {
    }

    /**
     * Throws IllegalStateException until init has stored a manager; every public method except
     * init calls this before touching manager.
     */
    private static void checkInitialized() {
        if (manager == null) {
            throw new IllegalStateException("FennoLia is not initialized.");
        }
    }

    /**
     * Add event listener.
     * This method must be called in the main thread.
     *
     * @param listener a listener to be notified when an event is occurred.
     * @see #removeEventListener(EventListener)
     */
    public static void addEventListener(EventListener listener) {
        Checks.checkMainThread();
        checkInitialized();
        Checks.checkNotNull(listener);
        // Listeners are held by the manager, not by any activity, so they stay registered across
        // activities until removeEventListener is called.
        manager.listeners.add(listener);
    }

    /**
     * @param requestCode onActivityResult's requestCode
     * @param resultCode  onActivityResult's resultCode
     * @param data        onActivityResult's data
     * @return true if FennoLia handles the activity result.
     */
    public static boolean handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        Checks.checkMainThread();
        checkInitialized();
        // The manager does all result handling; when this returns false the caller should handle
        // the result itself.
        return manager.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * @param requestCode  requestCode
     * @param permissions  permissions
     * @param grantResults grantResults
     * @return true if FennoLia handles the request permissions result.
     */
    public static boolean handleOnRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        Checks.checkMainThread();
        checkInitialized();
        // Same delegation as handleOnActivityResult, passing the permissions array through to the
        // manager.
        return manager.handleRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Initialize FennoLia.
     * Other methods except this one will throw IllegalStateException until this is called.
     * This method may be called many times; only the first call creates the instance.
     * For example, you may call this in an Application instance.
     * This method must be called in the main thread.
     *
     * @param context Context whose application context is used.
     * @see #purchasePro
     */
    public static void init(Context context) {
        Checks.checkMainThread();
        // Only the first call creates the manager and later calls do nothing, so a different
        // context passed afterwards is ignored.
        if (manager == null) {
            // The application context is stored instead of the given context, so an Activity
            // passed here is not held by the static field.
            manager = new ProBillingManager(context.getApplicationContext());
        }
    }

    /**
     * Get the pro status.
     * The protected feature is available iff the status is true.
     * This method must be called in the main thread.
     *
     * @return whether the pro feature is enabled or not.
     */
    public static boolean isPro() {
        Checks.checkMainThread();
        checkInitialized();
        // Returns the cached flag only; onStartActivity and the callbacks it starts update it, so
        // the value can change after each activity start.
        return manager.proEnabled;
    }

    /**
     * Get whether the pro product is available or not.
     * This method must be called in the main thread.
     *
     * @return whether the pro product is available or not.
     */
    public static boolean isProAvailable() {
        Checks.checkMainThread();
        checkInitialized();
        return manager.proAvailable;
    }

    /**
     * This method have to call from an activity's onStart.
     *
     * @param activity started activity
     * @see #onStopActivity
     * @see #purchasePro
     */
    public static void onStartActivity(Activity activity) {
        Checks.checkMainThread();
        checkInitialized();
        manager.logger.info("onStartActivity");
        // Counted before the checks so the comparison with 1 below sees this activity; each start
        // needs a matching onStopActivity to keep the count balanced.
        manager.startedActivities++;
        if (manager.isProBuild()) {
            manager.logger.info("checkProBuild");
            // When isStoredProValid() returns true, the build is treated as unlicensed: pro and
            // its purchase are turned off, the demo dialog is shown on this activity, and no new
            // check runs.
            if (manager.isStoredProValid()) {
                manager.logger.info("Cached that this build is not licensed.");
                manager.setPro(false);
                manager.setProAvailable(false);
                manager.showDemoDialog(activity);
            } else {
                // Treated as pro until the license check says otherwise
                manager.setPro(true);
                manager.setProAvailable(false);
                // An Amazon build needs both the store package and a loadable Kiwi class; then pro
                // stays on and no license check is made.
                if (PackageUtils.isPackageInstalled(manager.appContext, ProBillingManager.AMAZON_STORE_PACKAGE)
                        && AmazonBilling.isInstalledFromAmazon()) {
                    manager.logger.info("The app is a pro build from Amazon App store.");
                    manager.setPro(true);
                    manager.setProAvailable(false);
                } else if (manager.proStatusTask == null || !manager.proStatusTask.isPending()) {
                    manager.logger.info("Check a license for " + manager.appContext.getPackageName());
                    AESObfuscator obfuscator = new AESObfuscator(ProBillingManager.emptyBytes,
                            manager.appContext.getPackageName(), "android_id");
                    l policy = new l(manager.appContext, obfuscator);
                    // The checker uses the manager's licenseKey and the policy built just above;
                    // its answer goes to LicenseCallback, not to this method.
                    LicenseChecker checker = new LicenseChecker(manager.appContext, policy, manager.licenseKey);
                    Deferred deferred = new Deferred<>();
                    // LicenseCallback receives both the checker and the deferred, so the outcome
                    // of checkAccess settles deferred.promise.
                    checker.checkAccess(new LicenseCallback(manager, checker, deferred));
                    // LicenseResultMapper runs on the default executor, then ProStatusCallback
                    // runs on the main thread with this activity; the task is stored so
                    // onStopActivity can cancel it.
                    manager.proStatusTask = deferred.promise
                            .mapOn(new LicenseResultMapper(manager), PromiseExecutors.defaultExecutor())
                            .addListenerOn(new ProStatusCallback(manager, activity), ExecutorProvider.mainThread());
                }
            }
        } else {
            // Builds that are not pro skip licensing and use the manager's free-build check.
            manager.checkFreeBuild();
        }
        // First started activity: start watching connectivity
        if (manager.startedActivities == 1) {
            manager.appContext.registerReceiver(manager.freeBuildReceiver,
                    new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            manager.periodicCheck.run();
        }
    }

    /**
     * This method have to call from an activity's onStop.
     *
     * @param activity stopped activity
     * @see #onStartActivity
     * @see #purchasePro
     */
    public static void onStopActivity(Activity activity) {
        Checks.checkMainThread();
        checkInitialized();
        manager.logger.info("onStopActivity");
        manager.startedActivities--;
        // Cancels the pending license chain once no activity is started, because its callback
        // holds the activity passed at start.
        if (manager.startedActivities == 0 && manager.proStatusTask != null) {
            manager.proStatusTask.cancel();
        }
        // Last stopped activity: stop watching connectivity
        if (manager.startedActivities == 0) {
            manager.appContext.unregisterReceiver(manager.freeBuildReceiver);
            // Passing null removes every pending callback and message from delayHandler.
            manager.delayHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Purchase pro.
     * This method must be called in the main thread.
     *
     * @param activity an activity that will be notified of purchase result
     * @see #addEventListener
     */
    public static void purchasePro(Activity activity) {
        Checks.checkMainThread();
        checkInitialized();
        manager.logger.info("purchasePro");
        // A purchase is allowed only when pro is off and a pro product is available; otherwise the
        // call just logs both flags.
        if (!manager.proEnabled && manager.proAvailable) {
            // Requires selectableBillings to be non-empty whenever proAvailable is true.
            Billing billing = manager.selectableBillings.get(0);
            // A single billing that is not Fortumo purchases directly. Two or more billings, or
            // Fortumo alone, open the selection dialog instead.
            if (manager.selectableBillings.size() == 1 && !billing.getId().equals(FortumoBilling.ID)) {
                manager.purchasePro(activity, billing);
            } else {
                manager.showBillingSelectionDialog(activity);
            }
        } else {
            manager.logger.warn("Purchase pro is not allowed, pro = " + manager.proEnabled
                    + ", proAvailable = " + manager.proAvailable);
        }
    }

    /**
     * Show the app rate screen.
     * This method must be called in the main thread.
     *
     * @param activity an activity
     */
    public static void rateThisApp(Activity activity) {
        Checks.checkMainThread();
        checkInitialized();
        String packageName = activity.getPackageName();
        // Stores are tried in order: a market link when the Play Store or market package exists,
        // then an Amazon link, then a web page. Each attempt returns on success and falls through
        // after logging ActivityNotFoundException.
        if (PackageUtils.isPackageInstalled(activity, ProBillingManager.PLAY_STORE_PACKAGE)
                || PackageUtils.isPackageInstalled(activity, ProBillingManager.MARKET_PACKAGE)) {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store screen out of the history stack once the user leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                activity.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                manager.logger.error(e);
            }
        }
        if (PackageUtils.isPackageInstalled(activity, ProBillingManager.AMAZON_STORE_PACKAGE)) {
            Uri uri = Uri.parse("amzn://apps/android?p=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                activity.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                manager.logger.error(e);
            }
        }
        // This last fallback has no try block, so ActivityNotFoundException from it reaches the
        // caller.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
    }

    /**
     * Remove a listener.
     * This method must be called in the main thread.
     *
     * @param listener this listener will not be notified after you remove.
     * @see #addEventListener(EventListener)
     */
    public static void removeEventListener(EventListener listener) {
        Checks.checkMainThread();
        checkInitialized();
        // Unlike addEventListener, a null listener is not rejected here.
        manager.listeners.remove(listener);
    }

    /**
     * The single process-wide manager: null until init, and assigned nowhere else in this class.
     */
    private static ProBillingManager manager;
}
