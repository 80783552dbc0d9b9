/*
 * Turns the billing service's sku-details Bundle into Sku objects, keeping only the products
 * listed in the owning AptoideBilling's ProductConfig; AptoideBilling.isSupported maps the service
 * reply through it on a background executor.
 */
package com.fennolia.lib.amazon;

import android.os.Bundle;

import com.alderia.core.ResultMapper;
import com.fennolia.lib.amazon.Billing.Sku;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

final class SkuDetailsParser implements ResultMapper<Bundle, Set<Sku>> {
  final AptoideBilling billing;

  SkuDetailsParser(AptoideBilling billing) {
    this.billing = billing;
  }

  @Override public Set<Sku> map(Bundle bundle) throws Exception {
    final int responseCode = bundle.getInt("RESPONSE_CODE");

    // A non-zero response code throws, which rejects the isSupported promise.
    if (responseCode != 0) {
      throw new Exception(
          "IInAppBillingService response code is not 0, response code = " + responseCode);
    }

    ArrayList<String> skuDetailsList = bundle.getStringArrayList("DETAILS_LIST");

    final Set<Sku> skus = new HashSet<Sku>();
    // Every entry must have productId, price_amount_micros and price_currency_code, or
    // JSONException aborts the whole parse; a price of 0.99 arrives as 990000 micros.
    for (String skuDetailsString : skuDetailsList) {
      final JSONObject skuJsonDetails = new JSONObject(skuDetailsString);
      final String productId = skuJsonDetails.getString("productId");
      final int priceMicros = skuJsonDetails.getInt("price_amount_micros");
      final String priceCurrencyCode = skuJsonDetails.getString("price_currency_code");
      if (billing.productConfig.skus.contains(productId)) {
        skus.add(new Sku(productId, priceMicros, priceCurrencyCode));
      }
    }

    return skus;
  }
}
