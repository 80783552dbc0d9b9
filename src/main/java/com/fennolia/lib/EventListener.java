/*
 * Neither method carries data, so a listener reads the new status itself after each call.
 */
package com.fennolia.lib;

/**
 * Told on the main thread when the pro status or the pro product's availability changes.
 */
public interface EventListener {
    void onProStatusChanged();

    void onProAvailabilityChanged();
}
