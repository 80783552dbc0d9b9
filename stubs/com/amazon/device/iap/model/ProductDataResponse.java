// Stand-in for Amazon In-App Purchasing (not the real SDK): no Amazon Appstore is here, so nothing
// is sold: product data is not supported, purchases fail and there are no receipts.
package com.amazon.device.iap.model;

import java.util.Map;

public final class ProductDataResponse {

    public enum RequestStatus {
        SUCCESSFUL, FAILED, NOT_SUPPORTED
    }

    private final RequestId requestId;
    private final RequestStatus status;
    private final Map<String, Product> productData;

    public ProductDataResponse(RequestId requestId, RequestStatus status, Map<String, Product> productData) {
        this.requestId = requestId;
        this.status = status;
        this.productData = productData;
    }

    public RequestId getRequestId() {
        return requestId;
    }

    public RequestStatus getRequestStatus() {
        return status;
    }

    /**
     * The SDK's response also lists unavailable SKUs and user data, which are absent here.
     */
    public Map<String, Product> getProductData() {
        return productData;
    }
}
