/*
 * Receives the events of one ad's playback, from start to close.
 */
package org.fenveto.ads;

public interface PlayAdListener {
    void onStart();

    void onAdError(String errorMessage);

    void onAdComplete();

    void onAdClose();

    void onAdClick();
}
