/*
 * Callbacks fired when speed limits, the active-torrent limit, Wi-Fi-only mode or proxy settings
 * change.
 */
package com.branonor.settings;

public interface OnSettingsChangedListener {

    void onMaxDownloadingSpeedChanged();

    void onMaxUploadingSpeedChanged();

    void onMaxActiveTorrentsChanged();

    void onWifiOnlyModeChanged();

    void onProxySettingsChanged();

}
