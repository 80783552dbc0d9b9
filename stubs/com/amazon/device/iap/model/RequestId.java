// Stand-in for Amazon In-App Purchasing (not the real SDK): no Amazon Appstore is here, so nothing
// is sold: product data is not supported, purchases fail and there are no receipts.
package com.amazon.device.iap.model;

/**
 * Holds no id string, unlike the SDK's.
 */
public final class RequestId {
}
