/*
 * Sells the configured products through the mp payment library, which needs phone-state and SMS
 * permissions. isSupported returns false below Android M. When phone-state access is missing but
 * declared, it offers a single placeholder sku, NO_PERMISSIONS_SKU_ID; otherwise querySkus builds
 * skus from the PaymentConfig entries on a background executor. purchase first requests any
 * missing permissions with code 202, which onRequestPermissionsResult answers through
 * pendingPermission. It then starts a PaymentRequest with code 102, which onActivityResult
 * settles; for the placeholder it first queries skus behind a loading dialog and buys the first
 * one found. getPurchasedSkus asks the library for each entry's non-consumable status.
 */
package com.fennolia.lib.amazon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.Window;

import com.async.promise.AsyncExecutors;
import com.alderia.core.Continuation;
import com.alderia.core.Deferred;
import com.alderia.core.Promise;
import com.alderia.core.Promises;
import com.alderia.core.ResultMapper;
import com.fennolia.lib.R;
import com.fennolia.lib.config.PaymentConfig;
import com.fennolia.lib.util.ByteStrings;
import com.fennolia.lib.util.Checks;
import com.fennolia.lib.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import mp.MpUtils;
import mp.PaymentRequest;
import mp.PaymentResponse;

/**
 * Implementation of a billing via Fortumo.
 */
public final class FortumoBilling implements Billing {

  public static final String ID = ByteStrings.decode(
      new byte[] {});
  /**
   * Filled by isSupported with either the placeholder sku or the queried skus; getAvailableSkus
   * returns this same set.
   */
  private final Set<Sku> availableSkus;
  private final PaymentConfig productConfig;
  private final Logger logger;
  private final Context context;
  /**
   * Set just before the payment activity starts and cleared in onActivityResult; while it is
   * non-null, purchase refuses to start another purchase.
   */
  private Deferred<PurchaseResult> pendingPurchase;
  /**
   * Bridges ActivityCompat.requestPermissions to onRequestPermissionsResult, which resolves it and
   * sets it back to null.
   */
  private Deferred<Boolean> pendingPermission;
  /**
   * Kept beside pendingPurchase so onActivityResult can build the PurchaseResult, because the
   * payment result intent is read only for its status.
   */
  private Sku pendingSku;
  /**
   * Held in a field so that the continuation after querySkus can dismiss the dialog that the
   * earlier stage showed.
   */
  private Dialog loadingDialog;

  public FortumoBilling(Context context, PaymentConfig productConfig) {
    Checks.checkMainThread();
    this.context = Checks.checkNotNull(context);
    logger = new Logger("FortumoBilling", context);
    this.productConfig = Checks.checkNotNull(productConfig);

    this.availableSkus = new HashSet<Sku>();
  }

  /**
   * Only the missing permissions among the three are requested; for example, if only RECEIVE_SMS
   * is missing, the request holds just that one. With none missing it resolves true at once.
   */
  private Promise<Boolean> requestPermissions(Activity activity) {

    final List<String> neededPermissions = new ArrayList<String>();
    for (String currentPermission : Arrays.asList("android.permission.READ_PHONE_STATE",
        "android.permission.RECEIVE_SMS", "android.permission.SEND_SMS")) {
      if (ContextCompat.checkSelfPermission(context, currentPermission)
          != PackageManager.PERMISSION_GRANTED) {
        // Permission has not been granted
        neededPermissions.add(currentPermission);
      }
    }

    // All permissions are granted
    if (neededPermissions.isEmpty()) {
      return Promises.immediateSuccess(true);
    }

    // Check that permissions are defined in manifest
    if (!hasDeclaredPermissions(neededPermissions)) {
      // Permissions missing from the manifest cannot be granted at runtime, so the promise fails
      // instead of opening a request.
      return Promises.immediateFailure(
          new Exception("Needed permissions are not declared in the manifest."));
    }

    pendingPermission = new Deferred<Boolean>();

    // Request code 202 is the value onRequestPermissionsResult matches.
    ActivityCompat.requestPermissions(activity, neededPermissions.toArray(new String[0]), 202);

    return pendingPermission.promise;
  }

  /**
   * Reads this app's requestedPermissions; every needed permission must be listed, and a failed
   * lookup or an empty declaration returns false.
   */
  private boolean hasDeclaredPermissions(List<String> neededPermissions) {
    PackageManager pm = context.getPackageManager();
    PackageInfo packageInfo;

    try {
      packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);

      if (packageInfo != null && packageInfo.requestedPermissions != null) {
        List<String> declaredPermissions = Arrays.asList(packageInfo.requestedPermissions);

        for (String currentPermission : neededPermissions) {
          if (!declaredPermissions.contains(currentPermission)) return false;
        }
        return true;
      }
    } catch (Exception e) {
      logger.error(e);
    }

    return false;
  }

  private Promise<Set<Sku>> querySkus() {
    // Runs on a background executor and reads the SIM state once for all entries.
    return Promises.fromCallable(new Callable<Set<Sku>>() {
      @Override public Set<Sku> call() {
        final boolean isSimReady = ((TelephonyManager) context.getSystemService(
            Context.TELEPHONY_SERVICE)).getSimState() == TelephonyManager.SIM_STATE_READY;

        final Set<Sku> skusSet = new HashSet<Sku>();
        for (PaymentConfig.PaymentEntry paymentEntry : productConfig.entries) {
          // An entry is kept when its operator is supported or when the SIM is not ready, so with
          // no ready SIM every entry becomes a sku. With three entries, a ready SIM and one
          // supported operator, the result holds one sku.
          if (MpUtils.isSupportedOperator(context, paymentEntry.serviceId, paymentEntry.inAppSecret)
              || !isSimReady) {
            // The service id and in-app secret travel inside the sku so purchase can read them
            // back with getData.
            Map<String, String> details = new HashMap<String, String>();
            details.put("SERVICE_ID_KEY", paymentEntry.serviceId);
            details.put("IN_APP_SECRET_KEY", paymentEntry.inAppSecret);
            skusSet.add(new Sku(paymentEntry.productId, 0, "", details));
          } else {
            logger.debug(
                "Operator is not supported for " + paymentEntry.serviceId);
          }
        }

        return skusSet;
      }
    }, AsyncExecutors.background());
  }

  @Override public Promise<PurchaseResult> purchase(final Activity activity, final Sku sku) {
    Checks.checkMainThread();
    logger.debug("Purchase " + sku.productId);

    if (pendingPurchase != null) return Promises.immediateFailure(
        new Exception("Previous purchase is not finished."));

    // Permissions are missing: request them, query the skus and buy the first one found.
    if (sku.productId.equals("NO_PERMISSIONS_SKU_ID")) {
      // Placeholder path: once permissions are granted, real skus are queried and the first one is
      // bought.
      return requestPermissions(activity).then(new Continuation<Boolean, Set<Sku>>() {
        @Override public Promise<Set<Sku>> apply(Boolean granted) {
          if (!granted) {
            logger.debug("Permissions are not granted.");
            // A denial yields an empty set, which the next stage turns into the no-available-sku
            // rejection.
            return Promises.immediateSuccess(Collections.<Sku>emptySet());
          } else {
            // A non-cancelable dialog covers the wait for querySkus and is dismissed in the next
            // stage.
            loadingDialog = new Dialog(activity);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.setContentView(R.layout.dialog_loading);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
            return querySkus();
          }
        }
      }).then(new Continuation<Set<Sku>, PurchaseResult>() {
        @Override public Promise<PurchaseResult> apply(Set<Sku> skuSet) {
          if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
          }

          if (!skuSet.isEmpty()) {
            // The set is a HashSet, so when several skus qualify, which one is bought depends on
            // hash order.
            final Sku foundSku = skuSet.iterator().next();

            pendingPurchase = new Deferred<PurchaseResult>();
            pendingSku = foundSku;

            PaymentRequest.PaymentRequestBuilder paymentRequest =
                new PaymentRequest.PaymentRequestBuilder();

            paymentRequest.setService(foundSku.getData("SERVICE_ID_KEY"),
                foundSku.getData("IN_APP_SECRET_KEY"));

            paymentRequest.setDisplayString("");

            paymentRequest.setProductName(foundSku.productId);

            paymentRequest.setType(1);

            final Intent intent = paymentRequest.build().toIntent(activity);

            // Request code 102 is the value onActivityResult matches.
            activity.startActivityForResult(intent, 102);

            return pendingPurchase.promise;
          } else {
            return Promises.immediateFailure(
                new Exception("Purchase impossible, there are no available sku."));
          }
        }
      });
    }

    // Real sku path: a denied permission rejects the promise, and no payment activity starts.
    return requestPermissions(activity).then(new Continuation<Boolean, PurchaseResult>() {
      @Override public Promise<PurchaseResult> apply(Boolean granted) {
        if (!granted) {
          return Promises.immediateFailure(
              new Exception("Purchase impossible, permissions are not granted."));
        } else {
          pendingPurchase = new Deferred<PurchaseResult>();
          pendingSku = sku;

          PaymentRequest.PaymentRequestBuilder paymentRequest =
              new PaymentRequest.PaymentRequestBuilder();

          paymentRequest.setService(sku.getData("SERVICE_ID_KEY"),
              sku.getData("IN_APP_SECRET_KEY"));
          paymentRequest.setDisplayString("");

          paymentRequest.setProductName(sku.productId);

          paymentRequest.setType(1);

          final Intent intent = paymentRequest.build().toIntent(activity);

          activity.startActivityForResult(intent, 102);

          return pendingPurchase.promise;
        }
      }
    });
  }

  @Override public String getId() {
    return ID;
  }

  @Override public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    Checks.checkMainThread();
    // Returns false for other request codes, or when no purchase is pending, so the caller can
    // pass the result on.
    if (requestCode == 102 && pendingPurchase != null) {
      if (data != null) {
        if (resultCode == Activity.RESULT_OK) {
          PaymentResponse paymentResponse = new PaymentResponse(data);
          int status = paymentResponse.getBillingStatus();

          logger.debug("Billing status " + status);

          // Purchase success
          if (status == 2) {
            pendingPurchase.resolve(new PurchaseResult(pendingSku, true));
          }
          if (status == 1) {
            pendingPurchase.resolve(new PurchaseResult(pendingSku, false));
          }
          if (status == 3) {
            pendingPurchase.resolve(new PurchaseResult(pendingSku, false));
          }
        } else {
          // A non-OK result code, such as the user backing out, resolves as unsuccessful instead
          // of rejecting.
          logger.warn("Result code " + resultCode);
          pendingPurchase.resolve(new PurchaseResult(pendingSku, false));
        }

        // Clearing both fields allows the next purchase.
        pendingPurchase = null;
        pendingSku = null;

        return true;
      }
    }

    return false;
  }

  @Override public boolean onRequestPermissionsResult(int requestCode, int[] grantResults) {
    if (requestCode == 202 && pendingPermission != null) {
      boolean hasGrantedPermissions = true;
      // The request counts as granted only when every entry is PERMISSION_GRANTED; one denial
      // among three makes it false.
      for (int grantResult : grantResults) {
        if (grantResult != PackageManager.PERMISSION_GRANTED) hasGrantedPermissions = false;
      }

      pendingPermission.resolve(hasGrantedPermissions);
      pendingPermission = null;

      return true;
    }
    return false;
  }

  @Override public Set<Sku> getAvailableSkus() {
    return availableSkus;
  }

  @Override public Promise<Set<String>> getPurchasedSkus() {
    Checks.checkMainThread();
    // Runs on a background executor; an entry counts as purchased when the library reports status
    // 2 for its product id.
    return Promises.fromCallable(new Callable<Set<String>>() {
      @Override public Set<String> call() {
        Set<String> purchasedSkuSet = new HashSet<String>();
        for (PaymentConfig.PaymentEntry paymentEntry : productConfig.entries) {
          final int nonConsumablePaymentStatus = MpUtils.getNonConsumablePaymentStatus(context,
              paymentEntry.serviceId, paymentEntry.inAppSecret, paymentEntry.productId);
          if (nonConsumablePaymentStatus == 2) purchasedSkuSet.add(paymentEntry.productId);
        }
        return purchasedSkuSet;
      }
    }, AsyncExecutors.background());
  }

  @Override public Promise<Boolean> isSupported() {
    Checks.checkMainThread();
    // Devices below Android M are reported as unsupported.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return Promises.immediateSuccess(false);
    } else if (ContextCompat.checkSelfPermission(context,
        "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
      // Only phone-state access is checked here; the SMS permissions are requested later by
      // purchase. The placeholder sku makes this billing report supported, so the user can still
      // reach purchase and grant access there.
      if (hasDeclaredPermissions(Arrays.asList("android.permission.READ_PHONE_STATE"))) {
        availableSkus.clear();
        availableSkus.add(new Sku("NO_PERMISSIONS_SKU_ID", 0, ""));
        return Promises.immediateSuccess(true);
      }

      return Promises.immediateFailure(
          new Exception("Needed permissions are not declared in the manifest."));
    }

    // With permission already granted, the real skus are queried and cached, and the result is
    // true only when at least one entry qualified.
    return querySkus().map(new ResultMapper<Set<Sku>, Boolean>() {
      @Override public Boolean map(Set<Sku> skuSet) {
        availableSkus.clear();
        availableSkus.addAll(skuSet);
        // Only the product ids are logged, the sku data holds the in-app secret.
        Set<String> productIds = new HashSet<String>();
        for (Sku availableSku : skuSet) {
          productIds.add(availableSku.productId);
        }
        logger.debug("Available sku: " + productIds);
        return !skuSet.isEmpty();
      }
    });
  }

  /**
   * Has no body, so consuming purchases has no effect for this billing.
   */
  @Override public void consumePurchases() {
  }
}
