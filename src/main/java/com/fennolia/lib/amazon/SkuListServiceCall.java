/*
 * Builds the request for product details: the configured skus go into a Bundle under ITEM_ID_LIST,
 * which is passed to getSkuDetails with 3, billing's package name and the type "inapp". A
 * RemoteException from the service goes to the caller unchanged.
 */
package com.fennolia.lib.amazon;

import android.os.Bundle;
import android.os.RemoteException;

import iab.aidl.billing.service.InAppBillingService;

import java.util.ArrayList;

/**
 * Asks the billing service for the details of the products Aptoide sells.
 */
final class SkuListServiceCall implements AptoideBilling.ServiceCall<Bundle> {
  private final AptoideBilling billing;

  SkuListServiceCall(AptoideBilling billing) {
    this.billing = billing;
  }

  @Override public Bundle call(InAppBillingService service) throws RemoteException {
    Bundle query = new Bundle();
    // The set is copied into an ArrayList because putStringArrayList takes that type; the order of
    // ids follows the HashSet and is unspecified.
    query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(billing.productConfig.skus));
    return service.getSkuDetails(3, billing.packageName, "inapp", query);
  }
}
