// Stand-in for Amazon In-App Purchasing (not the real SDK): no Amazon Appstore is here, so nothing
// is sold: product data is not supported, purchases fail and there are no receipts.
package com.amazon.device.iap.model;

public final class PurchaseResponse {

    public enum RequestStatus {
        SUCCESSFUL, FAILED, INVALID_SKU, ALREADY_PURCHASED, NOT_SUPPORTED
    }

    private final RequestId requestId;
    private final RequestStatus status;

    public PurchaseResponse(RequestId requestId, RequestStatus status) {
        this.requestId = requestId;
        this.status = status;
    }

    public RequestId getRequestId() {
        return requestId;
    }

    /**
     * The SDK's response also carries the receipt and user data.
     */
    public RequestStatus getRequestStatus() {
        return status;
    }
}
