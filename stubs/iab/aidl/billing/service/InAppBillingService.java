// Stand-in for the in-app billing service of Google Play and Aptoide (not the real one): the AIDL
// interface both stores serve, and a store that answers unpaid unless a test adds a purchase.
package iab.aidl.billing.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface InAppBillingService extends IInterface {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    abstract class Stub extends Binder implements InAppBillingService {

        public static InAppBillingService asInterface(IBinder binder) {
            // A plain cast, unlike generated AIDL code, which checks queryLocalInterface and wraps
            // a remote binder in a proxy; a remote binder would throw ClassCastException here.
            return (InAppBillingService) binder;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
