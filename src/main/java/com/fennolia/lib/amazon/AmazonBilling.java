/*
 * Implements Billing with the Amazon in-app purchasing service, whose calls return a RequestId at
 * once and answer later through purchasingListener. Each request stores a Deferred in a map keyed
 * by its RequestId. The listener removes that entry and settles it when the matching response
 * arrives, and drops responses whose id is not pending. isSupported fills availableSkus from
 * product data; getPurchasedSkus and consumePurchases both read paged purchase updates; purchase
 * pairs each request with its Sku. Public entry points expect the main thread.
 */
package com.fennolia.lib.amazon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alderia.core.Deferred;
import com.alderia.core.Promise;
import com.alderia.core.Promises;
import com.alderia.core.ResultListener;
import com.alderia.core.ResultMapper;
import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserDataResponse;
import com.fennolia.lib.config.ProductConfig;
import com.fennolia.lib.util.ByteStrings;
import com.fennolia.lib.util.Checks;
import com.fennolia.lib.util.ExecutorProvider;
import com.fennolia.lib.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AmazonBilling implements Billing {
    @Override
    public String getId() {
        // The id is the storeName constant; FennoLia compares billing ids against
        // FortumoBilling.ID.
        return storeName;
    }

    @Override
    public Promise<Boolean> isSupported() {
        Checks.checkMainThread();

        // Outside an Amazon install no request is sent, and the returned promise already holds
        // false.
        if (!isInstalledFromAmazon()) {
            logger.info("The apk is not installed from Amazon Appstore.");
            return Promises.immediateSuccess(false);
        }

        // Requests product data for every catalog SKU; onProductDataResponse resolves the deferred
        // with the catalog SKUs it finds.
        final RequestId requestId = PurchasingService.getProductData(catalog.skus);
        Deferred<Set<Sku>> deferred = new Deferred<>();
        productDataCallbacks.put(requestId, deferred);

        return deferred.promise.map(new ResultMapper<Set<Sku>, Boolean>() {
            @Override
            public Boolean map(Set<Sku> result) {
                // Each successful answer replaces availableSkus rather than merging into it; a
                // rejected request leaves the set unchanged.
                availableSkus.clear();
                availableSkus.addAll(result);

                logger.info("Available sku: " + result);

                // Supported means at least one catalog SKU came back.
                return !result.isEmpty();
            }
        });
    }

    @Override
    public Promise<Set<String>> getPurchasedSkus() {
        Checks.checkMainThread();

        if (!isInstalledFromAmazon()) {
            logger.warn("The apk is not installed from Amazon Appstore.");
            return Promises.immediateSuccess(
                    Collections.<String>emptySet());
        }

        // Keeps SKUs from receipts that are not cancelled and are in the catalog; the set removes
        // duplicates, so two receipts for one SKU give one entry.
        return requestPurchaseUpdates().map(new ResultMapper<List<Receipt>, Set<String>>() {
            @Override
            public Set<String> map(List<Receipt> receipts) {
                Set<String> result = new HashSet<>();
                for (Receipt r : receipts) {
                    if (!r.isCanceled() && catalog.skus.contains(r.getSku())) {
                        result.add(r.getSku());
                    }
                }
                return result;
            }
        });
    }

    private Promise<List<Receipt>> requestPurchaseUpdates() {
        // true asks for the purchase history from the start; later pages are requested with false
        // in onPurchaseUpdatesResponse.
        final RequestId requestId = PurchasingService.getPurchaseUpdates(true);
        final Deferred<List<Receipt>> deferred = new Deferred<>();
        purchaseUpdatesCallbacks.put(requestId, deferred);
        // An empty list is stored beside the deferred so that each page's receipts can be added
        // until hasMore is false.
        purchaseUpdatesReceipts.put(requestId, new ArrayList<Receipt>());

        return deferred.promise;
    }

    @Override
    public Set<Sku> getAvailableSkus() {
        // Returns the set that isSupported rewrites; it stays empty until a product data answer
        // succeeds.
        return availableSkus;
    }

    @Override
    public Promise<PurchaseResult> purchase(Activity activity, final Sku product) {
        Checks.checkMainThread();

        // The Sku is stored under the request id because onPurchaseResponse needs it to build the
        // PurchaseResult.
        final RequestId requestId = PurchasingService.purchase(product.productId);
        Deferred<PurchaseResult> deferred = new Deferred<>();
        purchaseCallbacks.put(requestId, deferred);
        purchaseProducts.put(requestId, product);

        return deferred.promise;
    }

    @Override
    public void consumePurchases() {
        Checks.checkMainThread();

        // Once all pages have arrived, marks every receipt that is not cancelled and is in the
        // catalog as fulfilled; a failed update request is dropped without any action.
        requestPurchaseUpdates().addListenerOn(new ResultListener<List<Receipt>>() {
            @Override
            public void onSuccess(List<Receipt> input) {
                for (Receipt r : input) {
                    if (!r.isCanceled() && catalog.skus.contains(r.getSku())) {
                        PurchasingService.notifyFulfillment(
                                r.getReceiptId(), FulfillmentResult.FULFILLED);
                    }
                }
            }

            @Override
            public void onFailure(Exception exception) {
            }
        }, ExecutorProvider.mainThread());
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Checks.checkMainThread();
        // Always false: no activity result is claimed by this billing.
        return false;
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, int[] grantResults) {
        Checks.checkMainThread();
        return false;
    }

    /**
     * Pending purchase-update deferreds by request id; for each further page the entry moves to
     * the new id.
     */
    private final Map<RequestId, Deferred<List<Receipt>>> purchaseUpdatesCallbacks;
    /**
     * Receipts collected so far for each pending purchase-update request, kept under the same ids
     * as purchaseUpdatesCallbacks.
     */
    private final Map<RequestId, List<Receipt>> purchaseUpdatesReceipts;
    private final Map<RequestId, Deferred<Set<Sku>>> productDataCallbacks;
    private final Map<RequestId, Deferred<PurchaseResult>> purchaseCallbacks;
    private final Map<RequestId, Sku> purchaseProducts;
    private final PurchasingListener purchasingListener = new PurchasingListener() {
        @Override
        public void onProductDataResponse(final ProductDataResponse response) {
            final RequestId requestId = response.getRequestId();

            // Responses for unknown or already settled ids are ignored, so a late or repeated
            // answer cannot settle a deferred twice.
            if (!productDataCallbacks.containsKey(requestId)) {
                return;
            }

            final Deferred<Set<Sku>> deferred =
                    productDataCallbacks.remove(requestId);

            if (response.getRequestStatus() != ProductDataResponse.RequestStatus.SUCCESSFUL) {
                deferred.reject(new Exception("Returned status is " + response.getRequestStatus()));
                return;
            }

            Set<Sku> productIds = new HashSet<>();
            for (String skuName : response.getProductData().keySet()) {
                Product product = response.getProductData().get(skuName);
                String skuId = product.getSku();
                if (catalog.skus.contains(skuId)) {
                    // Only the SKU id is taken from the product; the other Sku fields are set to 0
                    // and an empty string.
                    Sku sku = new Sku(product.getSku(), 0, "");
                    productIds.add(sku);
                }
            }
            deferred.resolve(productIds);
        }

        @Override
        public void onPurchaseResponse(final PurchaseResponse response) {
            final RequestId requestId = response.getRequestId();

            // Both maps must hold the id, because the result needs the deferred and the Sku that
            // were stored together by purchase.
            if (!purchaseCallbacks.containsKey(requestId)
                    || !purchaseProducts.containsKey(requestId)) {
                return;
            }

            final Deferred<PurchaseResult> d = purchaseCallbacks.remove(requestId);
            Sku product = purchaseProducts.remove(requestId);

            // Any status other than SUCCESSFUL resolves with false rather than rejecting, so
            // callers always receive a PurchaseResult.
            if (response.getRequestStatus() == PurchaseResponse.RequestStatus.SUCCESSFUL) {
                d.resolve(new PurchaseResult(product, true));
            } else {
                d.resolve(new PurchaseResult(product, false));
            }
        }

        @Override
        public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse response) {
            final RequestId requestId = response.getRequestId();

            if (!purchaseUpdatesCallbacks.containsKey(requestId)) {
                return;
            }

            final Deferred<List<Receipt>> deferred =
                    purchaseUpdatesCallbacks.remove(requestId);
            List<Receipt> acc = purchaseUpdatesReceipts.remove(requestId);

            if (response.getRequestStatus() != PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL) {
                deferred.reject(new Exception("Returned status is " + response.getRequestStatus()));
            } else {
                acc.addAll(response.getReceipts());
                // With three pages, the deferred is registered under a new id twice and resolves
                // once, on the third response, with every receipt.
                if (response.hasMore()) {
                    // Fetch the next page and keep collecting under the new request id
                    final RequestId nextRequestId = PurchasingService.getPurchaseUpdates(false);
                    purchaseUpdatesCallbacks.put(nextRequestId, deferred);
                    purchaseUpdatesReceipts.put(nextRequestId, acc);
                } else {
                    deferred.resolve(acc);
                }
            }
        }

        @Override
        public void onUserDataResponse(final UserDataResponse response) {
        }
    };

    public AmazonBilling(Context context, ProductConfig catalog) {
        // The listener is registered first, so every later request from this instance has a
        // receiver.
        PurchasingService.registerListener(context, purchasingListener);
        this.logger = new Logger("AmazonBilling", context);
        this.catalog = Checks.checkNotNull(catalog);
        this.availableSkus = new HashSet<>();
        purchaseUpdatesCallbacks = new HashMap<>();
        purchaseUpdatesReceipts = new HashMap<>();
        productDataCallbacks = new HashMap<>();
        purchaseCallbacks = new HashMap<>();
        purchaseProducts = new HashMap<>();
    }

    public static boolean isInstalledFromAmazon() {
        try {
            // Detects an Amazon install by whether the class com.amazon.android.Kiwi can be
            // loaded; any Throwable, including a missing class, counts as not installed.
            AmazonBilling.class.getClassLoader().loadClass("com.amazon.android.Kiwi");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    private final Logger logger;
    private final Set<Sku> availableSkus;
    private final ProductConfig catalog;
    /**
     * Decoded once when the class loads and used as this billing's id.
     */
    public static final String storeName = ByteStrings.decode(new byte[]{81, 87, 49, 104, 101, 109, 57, 117, 81,
            109, 108, 115, 98, 71, 108, 117, 90, 119, 61, 61, 10});
}
