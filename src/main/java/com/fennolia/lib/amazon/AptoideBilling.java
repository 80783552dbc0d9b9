/*
 * Sells products through the in-app billing service of a store app, reached by binding to its
 * service. callService binds once per request, runs one ServiceCall against the service on a
 * background executor, unbinds, and settles a promise with the outcome. isSupported checks that
 * the store is installed and answers the bind action, then fetches sku details through
 * SkuListServiceCall and SkuDetailsParser and caches the configured skus in availableSkus.
 * purchase launches the store's buy intent with request code 101, and onActivityResult settles the
 * pendingPurchase and pendingSku pair, then clears it. Most public methods check that they run on
 * the main thread.
 */
package com.fennolia.lib.amazon;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.async.promise.AsyncExecutors;
import com.alderia.core.Continuation;
import com.alderia.core.Deferred;
import com.alderia.core.Promise;
import com.alderia.core.Promises;
import com.alderia.core.ResultListener;
import com.alderia.core.ResultMapper;
import com.fennolia.lib.config.ProductConfig;
import com.fennolia.lib.util.ByteStrings;
import com.fennolia.lib.util.Checks;
import com.fennolia.lib.util.ErrorReporter;
import com.fennolia.lib.util.ExecutorProvider;
import com.fennolia.lib.util.Logger;
import com.fennolia.lib.util.PackageUtils;

import iab.aidl.billing.service.InAppBillingService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementation of a billing via Aptoide.
 */
public final class AptoideBilling implements Billing {

  public static final String BILLING_ID = ByteStrings.decode(
      new byte[] {});
  /**
   * Starts empty and is refilled by isSupported; getAvailableSkus hands out this same set, so
   * callers see each later refresh.
   */
  private final Set<Sku> availableSkus;
  /**
   * Package-visible so SkuDetailsParser can filter the service's sku list against its skus set.
   */
  final ProductConfig productConfig;
  private final Logger logger;
  private final Context context;
  final String packageName;
  /**
   * Non-null only between a successful launch of the buy intent and the matching onActivityResult;
   * while set, purchase refuses to start another.
   */
  private Deferred<PurchaseResult> pendingPurchase;
  private Sku pendingSku;

  public AptoideBilling(Context context, ProductConfig productConfig) {
    Checks.checkMainThread();
    this.context = Checks.checkNotNull(context);
    logger = new Logger("AptoideBilling", context);
    packageName = Checks.checkNotNull(context.getPackageName());
    this.productConfig = Checks.checkNotNull(productConfig);

    availableSkus = new HashSet<Sku>();
  }

  /**
   * Each call creates its own connection, so no binding is held between requests, and the
   * connection is unbound before the deferred settles on either outcome.
   */
  private <R> Promise<R> callService(final ServiceCall<R> serviceCall) {
    final Deferred<R> deferred = new Deferred<R>();

    final ServiceConnection connection = new ServiceConnection() {
      @Override
      public void onServiceConnected(ComponentName componentName, final IBinder binder) {
        // Inside the anonymous Callable and listener, this would mean those objects, so the
        // connection is captured here for unbindService.
        final ServiceConnection self = this;
        Promises.fromCallable(new Callable<R>() {
          @Override
          public R call() throws RemoteException {
            InAppBillingService service = InAppBillingService.Stub.asInterface(
                binder);
            return serviceCall.call(service);
          }
        }, AsyncExecutors.background())
            .addListener(new ResultListener<R>() {
              @Override
              public void onFailure(Exception e) {
                context.unbindService(self);
                deferred.reject(e);
              }

              @Override
              public void onSuccess(R r) {
                context.unbindService(self);
                deferred.resolve(r);
              }
            });
      }

      @Override
      public void onServiceDisconnected(ComponentName componentName) {
        // ignored.
      }
    };

    // The explicit package makes the intent resolve only to the store app; Android rejects binding
    // a service with an implicit intent.
    final Intent serviceIntent = new Intent("cm.aptoide.pt.iab.action.BIND");
    serviceIntent.setPackage("cm.aptoide.pt");
    try {
      // bindService returns false when nothing answers the intent or the bind is not allowed, so
      // the promise is rejected at once instead of waiting for a connection.
      if (!context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)) {
        deferred.reject(new Exception("Couldn't bind to the service."));
        context.unbindService(connection);
      }
    } catch (Exception e) {
      // Exceptions thrown by bindService become a rejection instead of reaching the caller.
      deferred.reject(e);
    }

    return deferred.promise;
  }

  @Override public Promise<PurchaseResult> purchase(final Activity activity, final Sku sku) {
    Checks.checkMainThread();

    // Only one purchase can be in flight because the result is matched through the single
    // pendingPurchase field.
    if (pendingPurchase != null) return Promises.immediateFailure(
        new Exception("Previous purchase is not finished."));

    return callService(new ServiceCall<Bundle>() {
      @Override public Bundle call(InAppBillingService service)
          throws RemoteException {
        return service.getBuyIntent(3, packageName, sku.productId, "inapp", "");
      }
    }).thenOn(new Continuation<Bundle, PurchaseResult>() {
      @Override public Promise<PurchaseResult> apply(Bundle bundle) {
        try {
          final PendingIntent pendingIntent = bundle.getParcelable("BUY_INTENT");
          // Request code 101 is the value onActivityResult matches to recognise this purchase.
          activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 101,
              new Intent(), 0, 0, 0);
          // The pending state is set only after the launch succeeds, so a failed launch leaves
          // nothing pending.
          pendingPurchase = new Deferred<PurchaseResult>();
          pendingSku = sku;
          return pendingPurchase.promise;
        } catch (Exception e) {
          logger.error(e);
          ErrorReporter.report(e);
          // A missing intent or a failed launch is logged and reported, then surfaced as an
          // unsuccessful result instead of a rejected promise.
          return Promises.immediateSuccess(new PurchaseResult(sku, false));
        }
      }
    }, ExecutorProvider.get());
  }

  @Override public String getId() {
    return BILLING_ID;
  }

  @Override public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    Checks.checkMainThread();

    // Returns false for other request codes, or when no purchase is pending, so the caller can
    // offer the result elsewhere.
    if (requestCode == 101 && pendingPurchase != null) {
      if (data != null) {
        final int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
        final String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

        // Success needs RESULT_OK, response code 0 and purchase data that parses as JSON with a
        // productId; the result always carries pendingSku.
        if (resultCode == Activity.RESULT_OK && responseCode == 0) {
          try {
            final JSONObject jo = new JSONObject(purchaseData);
            final String sku = jo.getString("productId");
            pendingPurchase.resolve(new PurchaseResult(pendingSku, true));
          } catch (JSONException e) {
            logger.error(e);
            ErrorReporter.report(e);
            pendingPurchase.resolve(new PurchaseResult(pendingSku, false));
          }
        } else {
          logger.warn(
              "Result code " + resultCode + " or response code " + responseCode + " is wrong.");
          pendingPurchase.resolve(new PurchaseResult(pendingSku, false));
        }

        // Clearing both fields lets the next purchase start.
        pendingPurchase = null;
        pendingSku = null;

        return true;
      }
    }

    return false;
  }

  @Override public boolean onRequestPermissionsResult(int requestCode, int[] grantResults) {
    Checks.checkMainThread();
    // This billing never asks for permissions, so it handles no permission result.
    return false;
  }

  @Override public Set<Sku> getAvailableSkus() {
    return availableSkus;
  }

  @Override public Promise<Set<String>> getPurchasedSkus() {
    Checks.checkMainThread();
    return callService(new ServiceCall<Bundle>() {
      @Override public Bundle call(InAppBillingService service)
          throws RemoteException {
        return service.getPurchases(3, packageName, "inapp", null);
      }
    }).map(new ResultMapper<Bundle, Set<String>>() {
      @Override public Set<String> map(Bundle bundle) throws Exception {
        // A non-zero response code throws, which rejects the returned promise.
        final int responseCode = bundle.getInt("RESPONSE_CODE");

        if (responseCode != 0) {
          throw new Exception(
              "IInAppBillingService response code is not 0, response code = " + responseCode);
        }

        final ArrayList<String> purchaseDataList = bundle.getStringArrayList(
            "INAPP_PURCHASE_ITEM_LIST");

        Set<String> productIds = new HashSet<String>();

        // Only product ids present in the config are kept; for example, config {a, b} with an
        // owned list [b, c] yields {b}.
        for (String sku : purchaseDataList) {
          if (productConfig.skus.contains(sku)) {
            productIds.add(sku);
          }
        }

        return productIds;
      }
    });
  }

  @Override public Promise<Boolean> isSupported() {
    Checks.checkMainThread();
    // When the store package is absent, the result is false without any attempt to bind.
    if (!PackageUtils.isPackageInstalled(context, "cm.aptoide.pt")) {
      return Promises.immediateSuccess(false);
    }

    final Intent serviceIntent = new Intent("cm.aptoide.pt.iab.action.BIND");
    serviceIntent.setPackage("cm.aptoide.pt");
    // Confirms a service answers the bind action before binding, so an installed store without the
    // service reports false.
    final List<ResolveInfo> services =
        context.getPackageManager().queryIntentServices(serviceIntent, 0);

    if (services == null || services.isEmpty()) {
      // Not supported.
      return Promises.immediateSuccess(false);
    }

    // The service reply is parsed on a background executor; the cached set is then replaced, and
    // the result is true only when at least one configured sku is offered.
    return callService(new SkuListServiceCall(this)).mapOn(new SkuDetailsParser(this),
        AsyncExecutors.background())
        .map(new ResultMapper<Set<Sku>, Boolean>() {
          @Override public Boolean map(Set<Sku> skus) {
            availableSkus.clear();
            availableSkus.addAll(skus);
            logger.debug("Available sku: " + skus);
            return !skus.isEmpty();
          }
        });
  }

  @Override public void consumePurchases() {
    Checks.checkMainThread();
    // The returned promise is dropped, so the caller gets no signal; errors inside are only
    // logged.
    callService(new ServiceCall<Void>() {
      @Override public Void call(InAppBillingService service) {
        try {
          final Bundle purchases = service.getPurchases(3, packageName, "inapp", null);
          // Each entry is a JSON purchase record whose purchaseToken is consumed; an exception
          // stops the loop, and entries already consumed stay consumed.
          final List<String> purchasesList = purchases.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

          if (purchasesList != null) {
            for (String purchaseData : purchasesList) {
              final JSONObject sku = new JSONObject(purchaseData);
              service.consumePurchase(3, packageName, sku.getString("purchaseToken"));
            }
          }
        } catch (Exception e) {
          logger.error(e);
        }
        return null;
      }
    });
  }

  /**
   * One unit of work against the connected service; callService runs it off the main thread and
   * unbinds afterwards.
   */
  interface ServiceCall<R> {
    R call(InAppBillingService service) throws RemoteException;
  }
}
