package com.fennolia.lib.amazon;

import android.app.Activity;
import android.content.Intent;

import com.alderia.core.Promise;
import com.fennolia.lib.util.Checks;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Abstraction layer for a billing implementation such as Fortumo or Aptoide.
 */
public interface Billing {

  /**
   * Implementation must start a purchase request for the given sku.
   *
   * @param activity Instance of the activity calling this method.
   * @param sku The sku to be purchased.
   *
   * @return {@link Promise} of the {@link PurchaseResult}. It is rejected when a previous
   * purchase is not finished.
   */
  Promise<PurchaseResult> purchase(final Activity activity, final Sku sku);

  /**
   * @return Billing id
   */
  String getId();

  /**
   * Implementation must be notified when an {@link Activity} result has arrived.
   *
   * @param requestCode Request code used to start the purchase.
   * @param resultCode Result code received.
   * @param data Intent that contains all the information about the purchase.
   *
   * @return true if the onActivityResult has been handled, otherwise, false.
   */
  boolean onActivityResult(int requestCode, int resultCode, Intent data);

  /**
   * Implementation must be notified whether the permissions requested were granted.
   *
   * @param requestCode Request code used to request the permissions.
   * @param grantResults Array that contains whether the permissions were granted or not.
   *
   * @return true if the permission request has been handled, otherwise, false.
   */
  boolean onRequestPermissionsResult(int requestCode, int[] grantResults);

  /**
   * Implementation must return the list of available sku for this implementation. You should
   * call {@link #isSupported()} and after the promise successfully resolves, use this return
   * value.
   *
   * @return The list of available sku for the implementation.
   */
  Set<Sku> getAvailableSkus();

  /**
   * Lists the skus bought throughout the implementation.
   *
   * @return {@link Promise} of a set with all the purchased skus. The promise must be
   * resolved with an empty set if no sku was purchased.
   */
  Promise<Set<String>> getPurchasedSkus();

  /**
   * Implementation must check if a certain billing implementation is supported.
   *
   * @return {@link Promise} which resolves to true if supported or otherwise false.
   */
  Promise<Boolean> isSupported();

  /**
   * Consume all the purchased skus.
   */
  void consumePurchases();

  /**
   * Class used as an output for the purchase method.
   */
  final class PurchaseResult {
    public final Sku sku;
    public final boolean success;

    PurchaseResult(Sku sku, boolean success) {
      this.sku = Checks.checkNotNull(sku);
      this.success = success;
    }

    @Override public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      PurchaseResult that = (PurchaseResult) o;

      if (success != that.success) return false;
      return sku.equals(that.sku);
    }

    @Override public int hashCode() {
      int result = sku.hashCode();
      result = 31 * result + (success ? 1 : 0);
      return result;
    }

    @Override public String toString() {
      return "PurchaseResult{" + "sku=" + sku + ", success=" + success + '}';
    }
  }

  /**
   * Class representing a sku or product for a certain {@link Billing} implementation.
   */
  final class Sku {
    public final String productId;
    public final int priceMicros;
    public final String currencyCode;

    private final Map<String, String> data;

    Sku(String productId, int priceMicros, String currencyCode) {
      this(productId, priceMicros, currencyCode, Collections.emptyMap());
    }

    Sku(String productId, int priceMicros, String currencyCode, Map<String, String> data) {
      this.productId = Checks.checkNotNull(productId);
      this.priceMicros = priceMicros;
      this.currencyCode = Checks.checkNotNull(currencyCode);
      this.data = Checks.checkNotNull(Collections.unmodifiableMap(data));
    }

    public String getData(String key) {
      return data.containsKey(key) ? data.get(key) : "";
    }

    @Override public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      Sku sku = (Sku) o;

      if (priceMicros != sku.priceMicros) return false;
      if (!productId.equals(sku.productId)) return false;
      if (!currencyCode.equals(sku.currencyCode)) return false;
      return data.equals(sku.data);
    }

    @Override public int hashCode() {
      int result = productId.hashCode();
      result = 31 * result + priceMicros;
      result = 31 * result + currencyCode.hashCode();
      result = 31 * result + data.hashCode();
      return result;
    }

    @Override public String toString() {
      return "" + productId + "', " + "priceMicros=" + priceMicros + ", priceCurrencyCode='"
          + currencyCode + '\'' + ", data=" + data + '}';
    }

  }
}
