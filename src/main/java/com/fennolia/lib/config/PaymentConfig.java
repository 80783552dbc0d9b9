/*
 * Holds the payment entries in the order they were passed, each pairing a product id with a
 * service id and a secret string.
 */
package com.fennolia.lib.config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The SMS payment services Fortumo sells pro through.
 */
public final class PaymentConfig {

    public final List<PaymentEntry> entries;

    public PaymentConfig(PaymentEntry... entries) {
        // Arrays.asList is backed by the varargs array and the wrapper copies nothing, so only
        // writes through the list are refused.
        this.entries = Collections.unmodifiableList(Arrays.asList(entries));
    }

    public static final class PaymentEntry {
        public final String productId;
        public final String serviceId;
        public final String inAppSecret;

        public PaymentEntry(String productId, String serviceId, String inAppSecret) {
            this.productId = productId;
            this.serviceId = serviceId;
            this.inAppSecret = inAppSecret;
        }
    }
}
