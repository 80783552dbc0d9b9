// Stand-in for Amazon In-App Purchasing (not the real SDK): no Amazon Appstore is here, so nothing
// is sold: product data is not supported, purchases fail and there are no receipts.
package com.amazon.device.iap.model;

public final class Receipt {

    private final String receiptId;
    private final String sku;
    private final boolean canceled;

    Receipt(String receiptId, String sku, boolean canceled) {
        this.receiptId = receiptId;
        this.sku = sku;
        this.canceled = canceled;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public String getSku() {
        return sku;
    }

    /**
     * The SDK's Receipt also has product type and dates.
     */
    public boolean isCanceled() {
        return canceled;
    }
}
