/*
 * Callbacks a Banner fires on the main thread after each load attempt.
 */
package com.evbemex.lib;

public interface BannerListener {
    void onBannerLoaded();

    void onBannerFailedToLoad();
}
