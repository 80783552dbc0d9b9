/*
 * Every call to the billing service goes through withService, which binds for that one call, runs
 * it on a background executor, unbinds and returns a promise. isSupported fills availableSkus with
 * the configured products the store knows, so getAvailableSkus stays empty until isSupported has
 * succeeded. A purchase spans two calls. purchase sets pendingPurchase and pendingSku and launches
 * the store's buy flow from the given activity. The host must then pass the activity result to
 * onActivityResult, which resolves and clears them. The public calls that check the thread must
 * run on the main thread.
 */
package com.fennolia.lib.amazon;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;

import com.alderia.core.Deferred;
import com.alderia.core.Promise;
import com.alderia.core.Promises;
import com.alderia.core.ResultListener;
import com.alderia.core.ResultMapper;
import com.async.promise.AsyncExecutors;
import com.fennolia.lib.ProBillingManager;
import com.fennolia.lib.config.ProductConfig;
import com.fennolia.lib.util.Checks;
import com.fennolia.lib.util.ExecutorProvider;
import com.fennolia.lib.util.Logger;

import iab.aidl.billing.service.InAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Implementation of a billing via Google Play's in-app billing service (version 3). A purchase
 * counts only when its signature verifies with the app's license key.
 */
public final class GooglePlayBilling implements Billing {

  public static final String ID = "GooglePlay";
  /**
   * Marks the buy flow's result so onActivityResult can tell it apart from other activity results.
   */
  private static final int REQUEST_CODE = 103;

  private final Context context;
  private final ProductConfig productConfig;
  private final String licenseKey;
  private final Logger logger;
  /**
   * Replaced whole on each successful isSupported and handed out as is, not copied.
   */
  private final Set<Sku> availableSkus = new HashSet<Sku>();
  /**
   * Non-null while a purchase is in flight; it blocks a second purchase until onActivityResult or
   * a failure clears it.
   */
  private Deferred<PurchaseResult> pendingPurchase;
  private Sku pendingSku;

  public GooglePlayBilling(Context context, ProductConfig productConfig, String licenseKey) {
    this.context = Checks.checkNotNull(context);
    this.productConfig = Checks.checkNotNull(productConfig);
    this.licenseKey = Checks.checkNotNull(licenseKey);
    logger = new Logger("GooglePlayBilling", context);
  }

  private interface Call<R> {
    /**
     * Runs against the bound service on a background thread; a thrown exception rejects the call's
     * promise.
     */
    R call(InAppBillingService service) throws Exception;
  }

  /** Binds to the service, makes the call in the background and unbinds. */
  private <R> Promise<R> withService(final Call<R> call) {
    final Deferred<R> deferred = new Deferred<R>();
    ServiceConnection connection = new ServiceConnection() {
      // Connection callbacks arrive on the main thread, so the blocking call is moved to the
      // background executor.
      @Override public void onServiceConnected(ComponentName name, final IBinder binder) {
        final ServiceConnection self = this;
        AsyncExecutors.background().execute(new Runnable() {
          @Override public void run() {
            try {
              deferred.resolve(call.call(InAppBillingService.Stub.asInterface(binder)));
            } catch (Exception e) {
              deferred.reject(e);
            } finally {
              // Unbinds after the promise is settled, on success and failure alike.
              context.unbindService(self);
            }
          }
        });
      }

      @Override public void onServiceDisconnected(ComponentName name) {
      }
    };
    Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
    intent.setPackage(ProBillingManager.googlePlayCheckValue);
    // When binding cannot start, the promise is rejected at once and no connection callback
    // follows.
    if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
      deferred.reject(new Exception("Couldn't bind to Google Play's billing service."));
    }
    return deferred.promise;
  }

  @Override public Promise<Boolean> isSupported() {
    Checks.checkMainThread();
    return withService(new Call<List<Sku>>() {
      @Override public List<Sku> call(InAppBillingService service) throws Exception {
        List<Sku> skus = new ArrayList<Sku>();
        // A non-zero answer means in-app billing is unavailable; the empty list then maps to
        // false.
        if (service.isBillingSupported(3, context.getPackageName(), "inapp") != 0) {
          return skus;
        }
        Bundle query = new Bundle();
        query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(productConfig.skus));
        Bundle details = service.getSkuDetails(3, context.getPackageName(), "inapp", query);
        List<String> list = details.getStringArrayList("DETAILS_LIST");
        // A missing details list is treated as no products.
        for (String detail : list == null ? new ArrayList<String>() : list) {
          JSONObject json = new JSONObject(detail);
          // Prices arrive in micro units: 1990000 stands for 1.99.
          skus.add(new Sku(json.getString("productId"), json.getInt("price_amount_micros"),
              json.getString("price_currency_code")));
        }
        return skus;
      }
    }).map(new ResultMapper<List<Sku>, Boolean>() {
      @Override public Boolean map(List<Sku> skus) {
        // The found products replace the old set; the answer is true when the store knows at least
        // one configured product.
        availableSkus.clear();
        availableSkus.addAll(skus);
        return !skus.isEmpty();
      }
    });
  }

  @Override public Set<Sku> getAvailableSkus() {
    return availableSkus;
  }

  @Override public Promise<Set<String>> getPurchasedSkus() {
    Checks.checkMainThread();
    return withService(new Call<Set<String>>() {
      @Override public Set<String> call(InAppBillingService service) throws Exception {
        Bundle purchases = service.getPurchases(3, context.getPackageName(), "inapp", null);
        List<String> data = purchases.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        List<String> signatures = purchases.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        Set<String> skus = new HashSet<String>();
        // The data and signature lists are parallel, so entry i of one belongs to entry i of the
        // other. A product counts only if it is configured and its signature verifies.
        for (int i = 0; data != null && i < data.size(); i++) {
          String sku = new JSONObject(data.get(i)).getString("productId");
          if (productConfig.skus.contains(sku) && verified(data.get(i), signatures.get(i))) {
            skus.add(sku);
          }
        }
        return skus;
      }
    });
  }

  private boolean verified(String data, String signature) {
    try {
      // The license key is the base64 form of an X.509 public key and is decoded anew on every
      // check.
      PublicKey key = KeyFactory.getInstance("RSA")
          .generatePublic(new X509EncodedKeySpec(Base64.decode(licenseKey, Base64.DEFAULT)));
      Signature verifier = Signature.getInstance("SHA1withRSA");
      verifier.initVerify(key);
      verifier.update(data.getBytes("UTF-8"));
      // Any failure, including bad base64 or a null signature, is logged and counted as not
      // verified.
      return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
    } catch (Exception e) {
      logger.warn("A purchase's signature does not verify: " + e);
      return false;
    }
  }

  @Override public Promise<PurchaseResult> purchase(final Activity activity, final Sku sku) {
    Checks.checkMainThread();
    if (pendingPurchase != null) {
      // Only one purchase may run at a time.
      return Promises.immediateFailure(new Exception("Previous purchase is not finished."));
    }
    // Set before binding, so a second purchase made during the bind already fails.
    pendingPurchase = new Deferred<PurchaseResult>();
    pendingSku = sku;
    // Kept locally so the failure path below still rejects this purchase after the field has been
    // cleared.
    final Deferred<PurchaseResult> purchase = pendingPurchase;
    withService(new Call<PendingIntent>() {
      @Override public PendingIntent call(InAppBillingService service) throws Exception {
        // The last argument is an empty developer payload.
        return service.getBuyIntent(3, context.getPackageName(), sku.productId, "inapp", "")
            .getParcelable("BUY_INTENT");
      }
    }).addListenerOn(new ResultListener<PendingIntent>() {
      @Override public void onSuccess(PendingIntent intent) {
        try {
          // Runs on the main thread because of the executor passed below; the activity must
          // forward its result to onActivityResult.
          activity.startIntentSenderForResult(intent.getIntentSender(), REQUEST_CODE, new Intent(), 0, 0, 0);
        } catch (Exception e) {
          onFailure(e);
        }
      }

      @Override public void onFailure(Exception exception) {
        logger.error(exception);
        // Clears the in-flight mark so a new purchase can start.
        pendingPurchase = null;
        purchase.reject(exception);
      }
    }, ExecutorProvider.mainThread());
    return purchase.promise;
  }

  @Override public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    Checks.checkMainThread();
    // Returning false tells the host that this result is not for this billing.
    if (requestCode != REQUEST_CODE || pendingPurchase == null) {
      return false;
    }
    // Success needs RESULT_OK, a data intent, a RESPONSE_CODE of 0 and a verified signature; a
    // missing RESPONSE_CODE extra also reads as 0. A missing data or signature extra becomes the
    // text "null" and fails verification.
    boolean success = resultCode == Activity.RESULT_OK && data != null
        && data.getIntExtra("RESPONSE_CODE", 0) == 0
        && verified(String.valueOf(data.getStringExtra("INAPP_PURCHASE_DATA")),
            String.valueOf(data.getStringExtra("INAPP_DATA_SIGNATURE")));
    // A cancelled or failed flow still resolves, with success false, rather than rejecting.
    pendingPurchase.resolve(new PurchaseResult(pendingSku, success));
    pendingPurchase = null;
    pendingSku = null;
    return true;
  }

  @Override public boolean onRequestPermissionsResult(int requestCode, int[] grantResults) {
    // This billing requests no permissions, so it never claims a permission result.
    return false;
  }

  @Override public String getId() {
    return ID;
  }

  @Override public void consumePurchases() {
    Checks.checkMainThread();
    // The returned promise is not kept, so the caller gets no word of the outcome.
    withService(new Call<Void>() {
      @Override public Void call(InAppBillingService service) throws Exception {
        List<String> data = service.getPurchases(3, context.getPackageName(), "inapp", null)
            .getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        for (int i = 0; data != null && i < data.size(); i++) {
          // Every owned product is consumed through its purchaseToken, whether or not it is
          // configured or its signature verifies.
          service.consumePurchase(3, context.getPackageName(), new JSONObject(data.get(i)).getString("purchaseToken"));
        }
        return null;
      }
    });
  }
}
