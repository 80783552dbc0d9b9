/*
 * Decides whether the app runs with pro features and whether pro can be bought, using Google Play,
 * Amazon, Aptoide and Fortumo billings. Each billing is built once in the constructor from product
 * lists read from the remote InitLib config or, failing that, from manifest meta-data;
 * getEnabledBillings then filters them on every call. checkFreeBuild is the hub: it trusts an
 * encrypted flag stored in SharedPreferences, or else queries every enabled billing for purchases
 * while finding which billings can sell, and ends in setPro and setProAvailable. Those setters
 * notify listeners through notifyHandler only on a change, and purchases, activity results,
 * broadcasts and the hourly runnable all lead back into checkFreeBuild.
 */
package com.fennolia.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alderia.core.Cancelable;
import com.alderia.core.Deferred;
import com.alderia.core.Promise;
import com.alderia.core.Promises;
import com.alderia.core.ResultListener;
import com.alderia.core.ResultMapper;
import com.initlib.InitLib;
import com.fennolia.lib.amazon.AmazonBilling;
import com.fennolia.lib.amazon.AptoideBilling;
import com.fennolia.lib.amazon.Billing;
import com.fennolia.lib.amazon.FortumoBilling;
import com.fennolia.lib.amazon.GooglePlayBilling;
import com.fennolia.lib.config.PaymentConfig;
import com.fennolia.lib.config.ProductConfig;
import com.fennolia.lib.crypto.AesCipher;
import com.fennolia.lib.util.ByteStrings;
import com.fennolia.lib.util.Checks;
import com.fennolia.lib.util.ErrorReporter;
import com.fennolia.lib.util.ExecutorProvider;
import com.fennolia.lib.util.Logger;
import com.fennolia.lib.util.PackageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProBillingManager {
    /**
     * These values are passed to PackageUtils.check to test how the app was installed.
     * googlePlayCheckValue is also the package the store intent in showDemoDialog is aimed at.
     */
    static final String amazonCheckValue = ByteStrings.decode(new byte[]{});
    public static final String googlePlayCheckValue = ByteStrings.decode(new byte[]{});
    static final String googlePlayAltCheckValue = ByteStrings.decode(new byte[]{});
    private static final String noPurchaseCheckValue = ByteStrings.decode(new byte[]{});

    /**
     * Read from manifest meta-data in the constructor and handed to GooglePlayBilling.
     * readLicenseKey throws when it cannot be read, so construction fails without it.
     */
    final String licenseKey;
    /**
     * Receives onProStatusChanged and onProAvailabilityChanged. Both are run from notifyHandler,
     * never directly from the setters.
     */
    final List<EventListener> listeners = new ArrayList<>();

    /**
     * Bound to the looper of the thread that built the manager. periodicCheck reposts itself
     * through it.
     */
    final Handler delayHandler;
    private final Handler notifyHandler;

    /**
     * Rechecks pro status whenever its broadcast arrives, unless isDebugPackage answers true.
     */
    final BroadcastReceiver freeBuildReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context ctx, Intent intent) {
            if (!isDebugPackage()) {
                checkFreeBuild();
            }
        }
    };
    private final BroadcastReceiver consumeProReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context ctx, Intent intent) {
            String packageName = intent.getStringExtra("package");
            logger.log("Consume pro action for package '" + packageName + "'");
            // The action is ignored unless its "package" extra names this app. A missing extra is
            // null and also fails the equals test.
            if (!ctx.getPackageName().equals(packageName)) {
                logger.log("App's package '" + ctx.getPackageName() + "' doesn't match to action's package '" + packageName + "'");
                return;
            }
            // Purchases are consumed in every enabled billing and the stored flag is removed
            // before checkFreeBuild runs, so the recheck does not start from the old flag.
            for (Billing billing : getEnabledBillings()) {
                billing.consumePurchases();
            }
            clearStoredPro();
            checkFreeBuild();
            logger.log("Pro consumed.");
        }
    };

    // Re-checks the pro status every hour.
    final Runnable periodicCheck = new Runnable() {
        @Override
        public final void run() {
            // 3600000 ms is one hour. In the debug package the runnable neither checks nor
            // reposts, which ends the cycle.
            if (!isDebugPackage()) {
                checkFreeBuild();
                delayHandler.postDelayed(this, 3600000);
            }
        }
    };

    final Context appContext;
    final SharedPreferences prefs;

    final Logger logger;
    private final InitLib initLib;
    /**
     * Current pro state. Only the constructor and setPro write it, and setPro also persists or
     * removes the stored flag.
     */
    boolean proEnabled;
    /**
     * Whether pro can be bought. setProAvailable writes it and notifies listeners on a change.
     */
    boolean proAvailable;
    /**
     * Holds all four billings in constructor order and cannot be modified. getEnabledBillings
     * works on a copy.
     */
    private final List<Billing> allBillings;
    /**
     * Billings offered by showBillingSelectionDialog. checkFreeBuild replaces and sorts this list
     * when nothing was purchased but some billing can sell.
     */
    List<Billing> selectableBillings = new ArrayList<>();
    /**
     * Keeps checkFreeBuild from starting overlapping queries. Both result callbacks clear it.
     */
    private boolean checkInProgress;
    Cancelable proStatusTask;
    int retryCount;

    ProBillingManager(Context context) {
        Checks.verify();
        this.appContext = context.getApplicationContext();
        this.initLib = InitLib.getInstance(context.getApplicationContext());
        this.logger = new Logger("FennoLia", context);
        // Both handlers take the constructing thread's looper, so the manager has to be built on a
        // thread that has one, such as the main thread.
        this.delayHandler = new Handler();
        this.notifyHandler = new Handler();
        this.prefs = context.getSharedPreferences("FennoLiaSharedPreferences", 0);
        this.licenseKey = readLicenseKey();
        // The initial value is assigned directly, so no listener is notified for it.
        this.proEnabled = (hasStoredPro() || isDebugPackage()) && !isStoredProValid();
        // Registered on the caller's context rather than the application context kept above.
        context.registerReceiver(consumeProReceiver, new IntentFilter("FennoLia.CONSUME_PRO_ACTION"));
        List<Billing> billings = new ArrayList<>();
        // Each store billing gets its product ids from loadSkus under its own id; Fortumo instead
        // gets service entries from loadFortumoServices. This order is the order every filtered
        // list keeps.
        billings.add(new GooglePlayBilling(context, loadSkus(GooglePlayBilling.ID), this.licenseKey));
        billings.add(new AmazonBilling(context, loadSkus(AmazonBilling.storeName)));
        billings.add(new AptoideBilling(context, loadSkus(AptoideBilling.BILLING_ID)));
        billings.add(new FortumoBilling(context, loadFortumoServices()));
        this.allBillings = Collections.unmodifiableList(billings);
    }

    /**
     * Looks up the product id array for one billing in the remote config object first. If that
     * yields nothing, it uses the comma-separated meta-data "com.fennolia.sku", and otherwise
     * returns an empty ProductConfig. An exception in one source is logged and the next source is
     * tried. A null meta-data bundle throws inside the second try and falls through to the empty
     * config. For example, meta-data "a,b" gives the ids a and b. Every billing that reaches the
     * meta-data fallback gets the same list.
     */
    private ProductConfig loadSkus(String id) {
        try {
            JSONObject billingConfig = this.initLib.getConfig().optJSONObject("");
            if (billingConfig != null) {
                JSONArray skus = billingConfig.optJSONArray(id);
                if (skus != null) {
                    String[] skusArray = new String[skus.length()];
                    for (int i = 0; i < skus.length(); i++) {
                        skusArray[i] = skus.getString(i);
                    }
                    return new ProductConfig(skusArray);
                }
            }
        } catch (Exception e) {
            this.logger.log(e);
        }
        try {
            Bundle metaData = this.appContext.getPackageManager().getApplicationInfo(this.appContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData.containsKey("com.fennolia.sku")) {
                String skuList = metaData.getString("com.fennolia.sku");
                return new ProductConfig(skuList.split(","));
            }
        } catch (Exception e2) {
            this.logger.log(e2);
        }
        return new ProductConfig();
    }

    /**
     * Keeps the billings whose id appears in ids, in the order of billings rather than ids.
     * Unknown ids are ignored, and an id listed twice still keeps that billing once.
     */
    private static List<Billing> filterBillings(List<Billing> billings, List<String> ids) {
        List<Billing> filteredBillings = new ArrayList<>();
        for (Billing billing : billings) {
            if (ids.contains(billing.getId())) {
                filteredBillings.add(billing);
            }
        }
        return filteredBillings;
    }

    /**
     * Compares billing ids, not product ids, against the given value and answers whether any
     * billing in the list has that id.
     */
    private static boolean containsSku(List<Billing> billings, String sku) {
        for (Billing billing : billings) {
            if (billing.getId().equals(sku)) {
                return true;
            }
        }
        return false;
    }

    private static List<Billing> filterBillingsByName(List<Billing> billings, String... allowedNames) {
        return filterBillings(billings, Arrays.asList(allowedNames));
    }

    static final byte[] emptyBytes = new byte[]{};
    static final String AMAZON_STORE_PACKAGE = amazonCheckValue;
    static final String PLAY_STORE_PACKAGE = googlePlayCheckValue;
    static final String MARKET_PACKAGE = googlePlayAltCheckValue;

    /** Activities started and not yet stopped, counted by FennoLia. */
    int startedActivities;

    /**
     * Whether this build is the paid one, as the manifest's meta-data "com.fennolia.pro.build"
     * states; a paid build checks its license instead of offering pro.
     */
    final boolean isProBuild() {
        // A missing meta-data bundle counts as not the paid build. A lookup failure is logged and
        // also answers false.
        try {
            Bundle metaData = this.appContext.getPackageManager().getApplicationInfo(this.appContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData != null && metaData.getBoolean("com.fennolia.pro.build", false);
        } catch (Exception e) {
            this.logger.log(e);
            return false;
        }
    }

    /**
     * Returns the meta-data "com.fennolia.license.key". When the key is absent, the first
     * IllegalStateException is caught and logged by the handler below. Callers therefore see the
     * "Exception during extracting a license key." message whatever went wrong.
     */
    private String readLicenseKey() {
        try {
            Bundle bundle = this.appContext.getPackageManager().getApplicationInfo(this.appContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (bundle.containsKey("com.fennolia.license.key")) {
                String key = bundle.getString("com.fennolia.license.key");
                return key;
            }
            throw new IllegalStateException("A license key is not provided.");
        } catch (Exception e) {
            logger.log(e);
        }
        throw new IllegalStateException("Exception during extracting a license key.");
    }

    /**
     * Builds a fresh list on each call. It holds the billings named in the config array
     * "enabled_billings", or Google Play alone when the config has no such array. For example, an
     * array naming the Amazon and Fortumo ids yields those two billings in constructor order. A
     * malformed entry leaves the full copied list in place. A failure reading the config at all
     * returns an empty list, which checkFreeBuild reports as no enabled billings.
     */
    private List<Billing> getEnabledBillings() {
        List<Billing> billings;
        try {
            List<Billing> allBillings = new ArrayList<>(this.allBillings);
            billings = allBillings;
            JSONArray config = this.initLib.getConfig().optJSONArray("enabled_billings");
            if (config != null) {
                try {
                    List<String> billingsToEnable = new ArrayList<>();
                    for (int i = 0; i < config.length(); i++) {
                        billingsToEnable.add(config.getString(i));
                    }
                    this.logger.log("Enabled billings from config: " + billingsToEnable.toString());
                    billings = filterBillings(allBillings, billingsToEnable);
                } catch (Exception e2) {
                    this.logger.log("Failed to read disabled billings from the config.", e2);
                    ErrorReporter.report(e2);
                }
            } else {
                billings = filterBillingsByName(allBillings, GooglePlayBilling.ID);
            }
        } catch (Exception e3) {
            this.logger.log("Failed to load meta-data", e3);
            ErrorReporter.report(e3);
            billings = new ArrayList<>();
        }
        return billings;
    }

    /**
     * Uses the same two-source lookup as loadSkus, but each entry carries a product name, a
     * service id and an in-app secret. In the config source, every array element must be an object
     * with all three keys, or that whole source is dropped for the meta-data fallback.
     */
    private PaymentConfig loadFortumoServices() {
        try {
            JSONObject billingConfig = this.initLib.getConfig().optJSONObject("");
            if (billingConfig != null) {
                JSONArray skus = billingConfig.optJSONArray(FortumoBilling.ID);
                if (skus != null) {
                    PaymentConfig.PaymentEntry[] entries = new PaymentConfig.PaymentEntry[skus.length()];
                    for (int i = 0; i < skus.length(); i++) {
                        JSONObject payment = skus.getJSONObject(i);
                        String productName = payment.getString("product_name");
                        String serviceId = payment.getString("service_id");
                        String inAppSecret = payment.getString("in_app_secret");
                        entries[i] = new PaymentConfig.PaymentEntry(productName, serviceId, inAppSecret);
                    }
                    return new PaymentConfig(entries);
                }
            }
        } catch (Exception e) {
            this.logger.log(e);
        }
        try {
            Bundle metaData = this.appContext.getPackageManager().getApplicationInfo(this.appContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData.containsKey("com.fennolia.sku.sms")) {
                String skuList = metaData.getString("com.fennolia.sku.sms");
                String[] skusArray = skuList.split(",");
                // Each entry is a triple: product name, service id, in-app secret.
                PaymentConfig.PaymentEntry[] entries = new PaymentConfig.PaymentEntry[skusArray.length / 3];
                for (int i = 0; i < entries.length; i++) {
                    entries[i] = new PaymentConfig.PaymentEntry(skusArray[i * 3], skusArray[i * 3 + 1], skusArray[i * 3 + 2]);
                }
                return new PaymentConfig(entries);
            }
        } catch (Exception e2) {
            this.logger.log(e2);
        }
        return new PaymentConfig();
    }

    /**
     * Resolves to the billings the user may buy from. When the noPurchaseCheckValue check matches,
     * it resolves at once to an empty list, so checkFreeBuild never offers pro.
     */
    private Promise<List<Billing>> findBillingsForPurchase() {
        this.logger.log("findBillingsForPurchase");
        if (PackageUtils.check(this.appContext, noPurchaseCheckValue)) {
            return Promises.immediateSuccess(Collections.emptyList());
        }
        final List<Billing> enabledBillings = getEnabledBillings();
        List<Promise<Boolean>> promises = new ArrayList<>();
        for (final Billing billing : enabledBillings) {
            final Deferred<Boolean> deferred = new Deferred<>();
            // A failed support query resolves false rather than failing, so one broken store only
            // drops itself from the list.
            billing.isSupported().addListener(new ResultListener<Boolean>() {
                @Override
                public final void onFailure(Exception exception) {
                    logger.log(exception);
                    deferred.resolve(false);
                }

                @Override
                public final void onSuccess(Boolean available) {
                    logger.log(billing.getId() + " available = " + available);
                    deferred.resolve(available);
                }
            });
            promises.add(deferred.promise);
        }
        // Pairs availabilities with enabledBillings by index, so the results have to come back in
        // the order the promises were added in the loop above.
        return Promises.all(promises).mapOn(new ResultMapper<List<Boolean>, List<Billing>>() {
            @Override
            public final List<Billing> map(List<Boolean> availabilities) {
                List<Billing> availableBillings = new ArrayList<>();
                for (int i = 0; i < enabledBillings.size(); i++) {
                    if (availabilities.get(i)) {
                        availableBillings.add(enabledBillings.get(i));
                    }
                }
                return availableBillings;
            }
        }, ExecutorProvider.get()).map(new ResultMapper<List<Billing>, List<Billing>>() {
            @Override
            public final List<Billing> map(List<Billing> availables) {
                List<Billing> preferredBillings;
                // A Google Play install with Google Play available offers only that billing.
                // Otherwise, an Amazon install with Amazon available offers only Amazon. Anything
                // else offers every available billing in enabled order.
                boolean isInstalledFromGooglePlay = PackageUtils.check(appContext, googlePlayCheckValue) || PackageUtils.check(appContext, googlePlayAltCheckValue);
                if (isInstalledFromGooglePlay && containsSku(availables, GooglePlayBilling.ID)) {
                    logger.log("The app is installed from Google Play and it's available.");
                    preferredBillings = filterBillingsByName(availables, GooglePlayBilling.ID);
                } else if (PackageUtils.check(appContext, amazonCheckValue) && containsSku(availables, AmazonBilling.storeName)) {
                    logger.log("The app is installed from Amazon Store and it's available.");
                    preferredBillings = filterBillingsByName(availables, AmazonBilling.storeName);
                } else {
                    logger.log("Show all available billings.");
                    return availables;
                }
                return preferredBillings;
            }
        });
    }

    /**
     * Decrypts the stored value with getSignatureCrc as the key, then applies a suffix test. A
     * missing entry leaves the string empty. A decrypt failure is logged and reported and also
     * leaves the string empty.
     */
    private boolean hasStoredPro() {
        String str = "";
        try {
            if (this.prefs.contains("")) {
                String encryptedSignature = this.prefs.getString("", "");
                str = AesCipher.decrypt(getSignatureCrc(), encryptedSignature);
            }
        } catch (Exception e) {
            this.logger.log(e);
            ErrorReporter.report(e);
        }
        return str.endsWith("");
    }

    private void clearStoredPro() {
        try {
            // apply() writes to disk later, but the in-memory preferences change at once, so a
            // following hasStoredPro in this process already sees the removal.
            this.prefs.edit().remove("").apply();
        } catch (Exception e) {
            this.logger.log(e);
            ErrorReporter.report(e);
        }
    }

    /**
     * Builds the key for the stored flag. It feeds CRC32 the first signing certificate's bytes,
     * then the bytes of the literal text "android_id", and returns the unsigned 32-bit checksum in
     * decimal. If the package lookup fails, only the literal is hashed, which gives a different
     * key, so an earlier stored value no longer decrypts to the same text.
     */
    final String getSignatureCrc() {
        CRC32 crc32 = new CRC32();
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES. The length check skips the certificate
            // when the array is empty.
            Signature[] signatures = this.appContext.getPackageManager().getPackageInfo(this.appContext.getPackageName(), 64).signatures;
            if (signatures.length != 0) {
                crc32.update(signatures[0].toByteArray());
            }
        } catch (PackageManager.NameNotFoundException e) {
            this.logger.log(e);
            ErrorReporter.report(e);
        }
        crc32.update("android_id".getBytes());
        return Long.toString(crc32.getValue());
    }

    /**
     * The dialog is shown before its views are looked up, because an AlertDialog's content only
     * exists once it has been created. One row is then added per selectableBillings entry. A
     * billing whose id matches none of the four cases keeps the row layout's default icon and
     * text. Tapping a row dismisses the dialog and calls purchasePro for that billing.
     */
    final void showBillingSelectionDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(R.layout.dialog_select_billing);
        final AlertDialog dialog = builder.show();
        ViewGroup container = (ViewGroup) dialog.findViewById(R.id.items_container);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (final Billing availableBilling : this.selectableBillings) {
            View view = inflater.inflate(R.layout.dialog_select_billing_item, container, false);
            ImageView billingIcon = (ImageView) view.findViewById(R.id.billing_icon);
            TextView billingName = (TextView) view.findViewById(R.id.billing_name);
            if (availableBilling.getId().equals(GooglePlayBilling.ID)) {
                billingIcon.setImageResource(R.drawable.ic_google_play);
                billingName.setText(R.string.google_play_title);
            }
            if (availableBilling.getId().equals(AmazonBilling.storeName)) {
                billingIcon.setImageResource(R.drawable.ic_amazon);
                billingName.setText(R.string.amazon_title);
            }
            if (availableBilling.getId().equals(AptoideBilling.BILLING_ID)) {
                billingIcon.setImageResource(R.drawable.ic_aptoide);
                billingName.setText(R.string.aptoide_title);
            }
            if (availableBilling.getId().equals(FortumoBilling.ID)) {
                billingIcon.setImageResource(R.drawable.ic_fortumo);
                billingName.setText(R.string.fortumo_title);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    dialog.dismiss();
                    purchasePro(activity, availableBilling);
                }
            });
            container.addView(view);
        }
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    final void purchasePro(final Activity activity, final Billing billing) {
        this.logger.log("purchasePro billing = " + billing.getId());
        List<Billing.Sku> asList = new ArrayList<>(billing.getAvailableSkus());
        // The SKU is chosen by a fixed checksum, so the same one is offered every time.
        CRC32 crc32 = new CRC32();
        crc32.update("android_id".getBytes());
        // The index is the checksum modulo the number of products, so it always lies in range and
        // picks the same product for the same count. For example, with three products the index is
        // the checksum mod 3. With no products, the long modulo by zero throws ArithmeticException
        // before any purchase starts.
        final Billing.Sku productSku = asList.get((int) (crc32.getValue() % ((long) asList.size())));
        billing.purchase(activity, productSku).addListenerOn(new ResultListener<Billing.PurchaseResult>() {
            @Override
            public final void onSuccess(Billing.PurchaseResult result) {
                logger.log(billing.getId() + " purchasePro result = " + result);
                // Reports the purchase to Crashlytics Answers when it is present.
                try {
                    Class purchaseEventClass = Class.forName("com.crashlytics.android.answers.PurchaseEvent");
                    Object purchaseEvent = purchaseEventClass.newInstance();
                    Object withItemId = purchaseEventClass.getMethod("putItemId", String.class).invoke(purchaseEvent, result.sku);
                    Object withSuccess = purchaseEventClass.getMethod("putSuccess", Boolean.TYPE).invoke(withItemId, result.success);
                    Class answersClass = Class.forName("com.crashlytics.android.answers.Answers");
                    Object answers = answersClass.getMethod("getInstance").invoke(null);
                    answersClass.getMethod("logPurchase", purchaseEventClass).invoke(answers, withSuccess);
                } catch (Exception e) {
                }
                if (result.success) {
                    // Only a successful result is reported to InitLib, with the chosen product's
                    // id, currency and price in micros.
                    initLib.reportSuccessfulIap(productSku.productId, productSku.currencyCode, productSku.priceMicros);
                }
                // The recheck runs on success and failure alike, so a completed purchase is picked
                // up through getPurchasedSkus rather than from this result.
                checkFreeBuild();
            }

            @Override
            public final void onFailure(Exception e) {
                logger.log(billing.getId() + " purchasePro error.", e);
                ErrorReporter.report(e);
                // This listener is delivered on the executor passed below, so the dialog is posted
                // to the main looper, which Android dialogs require.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public final void run() {
                        new AlertDialog.Builder(activity).setTitle(R.string.dialog_option_unavailable)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                });
                checkFreeBuild();
            }
        }, ExecutorProvider.get());
    }

    final void setPro(boolean pro) {
        this.logger.log("" + pro);
        boolean oldProEnabled = this.proEnabled;
        this.proEnabled = pro;
        // Listeners hear only real changes, but the stored flag below is written or removed on
        // every call.
        if (oldProEnabled != this.proEnabled) {
            this.notifyHandler.post(new Runnable() {
                @Override
                public final void run() {
                    for (EventListener listener : listeners) {
                        listener.onProStatusChanged();
                    }
                }
            });
        }
        if (!this.proEnabled) {
            clearStoredPro();
        } else {
            try {
                // Stores a value encrypted with getSignatureCrc, the same key hasStoredPro and
                // isStoredProValid decrypt with.
                String encryptedSignature = AesCipher.encrypt(getSignatureCrc(), "");
                this.prefs.edit().putString("", encryptedSignature).apply();
            } catch (Exception e) {
                this.logger.log(e);
                ErrorReporter.report(e);
            }
        }
    }

    /**
     * Answers from the application package name alone. Receivers, the hourly check and the result
     * handlers skip billing work when it is true.
     */
    final boolean isDebugPackage() {
        String packageName = this.appContext.getPackageName();
        return packageName.endsWith("");
    }

    /**
     * Offers the result to each enabled billing in order and stops at the first one that claims
     * it, then rechecks pro. An exception from a billing is reported, and the result counts as
     * unhandled.
     */
    final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        this.logger.log("handleOnActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data);
        if (isDebugPackage()) {
            return false;
        }
        try {
            for (Billing billing : getEnabledBillings()) {
                boolean handled = billing.onActivityResult(requestCode, resultCode, data);
                if (handled) {
                    checkFreeBuild();
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return false;
    }

    /**
     * Uses the same dispatch as handleActivityResult, but billings receive only the request code
     * and grant results, not the permission names.
     */
    final boolean handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        this.logger.log("handleOnRequestPermissionsResult requestCode = " + requestCode + ", permissions = " + Arrays.toString(permissions) + ", grantResults = " + Arrays.toString(grantResults));
        if (isDebugPackage()) {
            return false;
        }
        try {
            for (Billing billing : getEnabledBillings()) {
                boolean handled = billing.onRequestPermissionsResult(requestCode, grantResults);
                if (handled) {
                    checkFreeBuild();
                    return true;
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return false;
    }

    final void checkFreeBuild() {
        this.logger.log("checkFreeBuild");
        // A stored flag short-circuits to pro without querying any store.
        if (!hasStoredPro()) {
            this.logger.log("Persisted pro value is false.");
            List<Billing> billings = getEnabledBillings();
            if (billings.isEmpty()) {
                this.logger.warn("There are no enabled billings.");
            } else if (checkInProgress) {
                this.logger.warn("Check free build is already in progress.");
            } else {
                checkInProgress = true;
                List<Promise<Set<String>>> promises = new ArrayList<>();
                for (final Billing billing : billings) {
                    final Deferred<Set<String>> deferred = new Deferred<>();
                    billing.getPurchasedSkus().addListenerOn(new ResultListener<Set<String>>() {
                        @Override
                        public final void onFailure(Exception exception) {
                            logger.log(exception);
                            // A failing store contributes an empty set, so it cannot block or fail
                            // the combined result.
                            deferred.resolve(Collections.<String>emptySet());
                        }

                        @Override
                        public final void onSuccess(Set<String> skus) {
                            logger.log("Purchases from " + billing.getId() + ": " + skus);
                            deferred.resolve(skus);
                        }
                    }, ExecutorProvider.get());
                    promises.add(deferred.promise);
                }
                Promise proPurchased = Promises.all(promises).map(new ResultMapper<List<Set<String>>, Boolean>() {
                    @Override
                    public final Boolean map(List<Set<String>> skus) {
                        // Any non-empty purchase set from any billing counts as pro. Which product
                        // was bought is not examined.
                        for (Set<String> purchases : skus) {
                            if (!purchases.isEmpty()) {
                                return true;
                            }
                        }
                        return false;
                    }
                });
                // Waits for both the purchase query and findBillingsForPurchase. The results are
                // read by position: index 0 holds the purchase flag and index 1 the billing list.
                Promises.allOf(proPurchased, findBillingsForPurchase())
                        .addListenerOn(new ResultListener<List<Promises.Holder>>() {
                            @Override
                            public final void onFailure(Exception exception) {
                                checkInProgress = false;
                                logger.log(exception);
                                ErrorReporter.report(exception);
                            }

                            @Override
                            public final void onSuccess(List<Promises.Holder> combinedResult) {
                                checkInProgress = false;
                                boolean proPurchased = (boolean) ((Promises.Holder<Boolean>) combinedResult.get(0)).value;
                                List<Billing> billings = (List<Billing>) ((Promises.Holder<List<Billing>>) combinedResult.get(1)).value;
                                for (Billing billing : billings) {
                                    logger.log(billing.getId() + ", pro purchased = " + proPurchased);
                                }
                                if (proPurchased) {
                                    setPro(true);
                                    setProAvailable(false);
                                } else if (!billings.isEmpty()) {
                                    selectableBillings = billings;
                                    // Sorts by position in this array. An id missing from it gets
                                    // indexOf -1 and sorts first. For example, comparing Fortumo
                                    // (3) with Google Play (0) gives 3 - 0 = 3, so Google Play
                                    // comes first.
                                    final String[] order = new String[]{GooglePlayBilling.ID, AmazonBilling.storeName, AptoideBilling.BILLING_ID, FortumoBilling.ID};
                                    Collections.sort(selectableBillings, new Comparator<Billing>() {
                                        @Override
                                        public final int compare(Billing billing1, Billing billing2) {
                                            return Arrays.asList(order).indexOf(billing1.getId()) - Arrays.asList(order).indexOf(billing2.getId());
                                        }
                                    });
                                    // Not pro but purchasable. Both setters notify only if the
                                    // value actually changes.
                                    setPro(false);
                                    setProAvailable(true);
                                } else {
                                    setPro(false);
                                    setProAvailable(false);
                                }
                            }
                        }, ExecutorProvider.get());
            }
        } else {
            this.logger.log("Persisted pro value is true.");
            setPro(true);
            setProAvailable(false);
        }
    }

    /**
     * Tells the user the app is running unlicensed and offers its store page. "Continue using"
     * only dismisses the dialog.
     */
    final void showDemoDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(R.layout.dialog_demo_app);
        final AlertDialog dialog = builder.show();
        ((TextView) dialog.findViewById(R.id.message)).setText(activity.getString(R.string.dialog_demo_app_text, activity.getString(R.string.app_name)));
        dialog.findViewById(R.id.continue_using).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.open_google_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                String packageName = activity.getPackageName();
                // Tries the market: URI in the Play Store package first. If no activity handles
                // it, the web URL with the same package id and utm_source opens instead.
                Uri url = Uri.parse("market://details?id=" + packageName + "&utm_source=demobuild");
                Intent intent = new Intent(Intent.ACTION_VIEW, url);
                intent.setPackage(googlePlayCheckValue);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    activity.startActivity(intent);
                    dialog.dismiss();
                } catch (ActivityNotFoundException e) {
                    logger.log(e);
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName + "&utm_source=demobuild")));
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Uses the same change detection as setPro but persists nothing. onProAvailabilityChanged is
     * posted only when the value flips.
     */
    final void setProAvailable(boolean proAvailable) {
        logger.log("setProAvailable proAvailable = " + proAvailable);
        boolean oldProAvailable = this.proAvailable;
        this.proAvailable = proAvailable;
        if (oldProAvailable != this.proAvailable) {
            this.notifyHandler.post(new Runnable() {
                @Override
                public final void run() {
                    for (EventListener listener : listeners) {
                        listener.onProAvailabilityChanged();
                    }
                }
            });
        }
    }

    /**
     * Repeats hasStoredPro's decrypt with the same key, then applies its own suffix test. The
     * constructor negates this result when setting proEnabled.
     */
    final boolean isStoredProValid() {
        String str = "";
        try {
            if (this.prefs.contains("")) {
                String encryptedSignature = prefs.getString("", "");
                str = AesCipher.decrypt(getSignatureCrc(), encryptedSignature);
            }
        } catch (Exception e) {
            this.logger.log(e);
            ErrorReporter.report(e);
        }
        return str.endsWith("");
    }
}
