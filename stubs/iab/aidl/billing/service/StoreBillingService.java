// Stand-in for the in-app billing service of Google Play and Aptoide (not the real one): the AIDL
// interface both stores serve, and a store that answers unpaid unless a test adds a purchase.
package iab.aidl.billing.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A store's billing service: it lists the products added to it, sells nothing by itself (the buy
 * screen it hands out is left by the user without paying) and holds only the purchases a test adds.
 */
public class StoreBillingService extends InAppBillingService.Stub {

    private final Context context;
    private final Map<String, JSONObject> products = new LinkedHashMap<String, JSONObject>();
    private final Map<String, JSONObject> purchases = new LinkedHashMap<String, JSONObject>();

    public StoreBillingService(Context context) {
        this.context = context;
    }

    public void addProduct(String sku, long priceMicros, String currencyCode) throws JSONException {
        // Details hold only the id, price in micros and currency; Play's JSON also carries type,
        // title, description and formatted price.
        products.put(sku, new JSONObject().put("productId", sku).put("price_amount_micros", priceMicros)
                .put("price_currency_code", currencyCode));
    }

    /** For tests: a purchase of the sku, unsigned. */
    public void addPurchase(String sku, String token) throws JSONException {
        purchases.put(token, new JSONObject().put("productId", sku).put("purchaseToken", token));
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<String>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (products.containsKey(sku)) {
                details.add(products.get(sku).toString());
            }
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", products.containsKey(sku) ? 0 : 4);
        // A plain VIEW intent that buys nothing, unlike Play's buy intent, which opens its
        // purchase flow.
        Intent buy = new Intent(Intent.ACTION_VIEW).putExtra("sku", sku);
        result.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, buy, PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (JSONObject purchase : purchases.values()) {
            skus.add(purchase.optString("productId"));
            data.add(purchase.toString());
            // Signatures are always empty here; Play signs each purchase's data with the app's
            // key.
            signatures.add("");
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return result;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return purchases.remove(purchaseToken) == null ? 8 : 0;
    }
}
