/*
 * Immutable event that carries a single message string.
 */
package com.minonor.torrentclient.billing;

public class PurchaseEvent {
    private final String message;

    public PurchaseEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
