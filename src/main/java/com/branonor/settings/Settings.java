/*
 * Wraps a private preferences file with typed getters and setters and turns preference changes
 * into OnSettingsChangedListener callbacks. The constructor registers this object with
 * SharedPreferences. Any write to the speed limits, the active-torrent limit or the Wi-Fi-only
 * key, from these setters or elsewhere, reaches onSharedPreferenceChanged and goes on to every
 * listener. Proxy keys are not passed on there; applyProxySettings must be called to notify
 * listeners, so several proxy fields can change before one callback. Setters use apply(), so reads
 * see a new value at once while the disk write is queued.
 */
package com.branonor.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.branonor.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class Settings implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final String MAX_DOWNLOADING_SPEED_PREFERENCE_KEY = "max_downloading_speed";
    public static final String MAX_UPLOADING_SPEED_PREFERENCE_KEY = "max_uploading_speed";
    public static final String MAX_ACTIVE_TORRENTS_PREFERENCE_KEY = "max_active_torrents";
    public static final String WIFI_ONLY_PREFERENCE_KEY = "wifi_only";
    public static final String CPU_AWAKE_PREFERENCE_KEY = "cpu_awake";
    public static final String PAUSE_TORRENT_WHEN_DOWNLOADED_PREFERENCE_KEY = "pause_torrent_when_downloaded";
    public static final String PROXY_TYPE_PREFERENCE_KEY = "proxy_type";
    public static final String PROXY_HOST_PREFERENCE_KEY = "proxy_host";
    public static final String PROXY_PORT_PREFERENCE_KEY = "proxy_port";
    public static final String PROXY_PASSWORD_PREFERENCE_KEY = "proxy_password";
    public static final String PROXY_USERNAME_PREFERENCE_KEY = "proxy_username";
    public static final String PROXY_ALSO_FOR_PEER_CONNECTIONS_PREFERENCE_KEY = "proxy_also_for_peer_connection";
    public static final String PROXY_REQUIRES_AUTHENTICATION_PREFERENCE_KEY = "proxy_requires_authentication";
    public static final String ADD_FILES_TO_GALLERY_PREFERENCE_KEY = "add_files_to_gallery";

    public static final String SHARED_PREFERENCE_NAME = "torrent_client_settings";

    private final SharedPreferences mPreferences;
    /**
     * Listeners are called in registration order; a listener added twice is called twice, and
     * remove drops only one occurrence.
     */
    private final List<OnSettingsChangedListener> mListeners;

    public Settings(Context context) {
        mPreferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        mPreferences.registerOnSharedPreferenceChangeListener(this);
        mListeners = new ArrayList<>();
    }

    public boolean isFirstLaunch() {
        // Defaults to true, so a fresh install reports a first launch until setFirstLaunch(false)
        // is stored.
        return mPreferences.getBoolean("first_launch", true);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        mPreferences.edit().putBoolean("first_launch", firstLaunch).apply();
    }

    public boolean isMinimalisticMode() {
        return mPreferences.getBoolean("minimalistic_mode", false);
    }

    public void setMinimalisticMode(boolean minimalistic) {
        mPreferences.edit().putBoolean("minimalistic_mode", minimalistic).apply();
    }

    public int getMaxDownloadingSpeed() {
        return mPreferences.getInt(MAX_DOWNLOADING_SPEED_PREFERENCE_KEY, 0);
    }

    public void setMaxDownloadingSpeed(int speed) {
        // Clamps to 0..1,023,998,976 (1024 × 999999, still below Integer.MAX_VALUE): -5 is stored
        // as 0 and 2,000,000,000 as 1,023,998,976.
        int inRangeSpeed = Math.min(Math.max(speed, 0), 1024 * 999999);
        mPreferences.edit().putInt(MAX_DOWNLOADING_SPEED_PREFERENCE_KEY, inRangeSpeed).apply();
    }

    public int getMaxUploadingSpeed() {
        return mPreferences.getInt(MAX_UPLOADING_SPEED_PREFERENCE_KEY, 0);
    }

    public void setMaxUploadingSpeed(int speed) {
        // Uses the same clamp as the downloading limit.
        int inRangeSpeed = Math.min(Math.max(speed, 0), 1024 * 999999);
        mPreferences.edit().putInt(MAX_UPLOADING_SPEED_PREFERENCE_KEY, inRangeSpeed).apply();
    }

    public int getMaxActiveTorrents() {
        return mPreferences.getInt(MAX_ACTIVE_TORRENTS_PREFERENCE_KEY, 5);
    }

    public void setMaxActiveTorrents(int max) {
        // Reuses the speed clamp, so the stored limit ranges from 0 to 1,023,998,976, while the
        // value read when nothing is stored is 5.
        int inRangeMax = Math.min(Math.max(max, 0), 1024 * 999999);
        mPreferences.edit().putInt(MAX_ACTIVE_TORRENTS_PREFERENCE_KEY, inRangeMax).apply();
    }

    public boolean isWifiOnly() {
        // Read-only here: wifi_only, cpu_awake and pause_torrent_when_downloaded all default to
        // true, and this class has no setters for them.
        return mPreferences.getBoolean(WIFI_ONLY_PREFERENCE_KEY, true);
    }

    public boolean isCpuAwake() {
        return mPreferences.getBoolean(CPU_AWAKE_PREFERENCE_KEY, true);
    }

    public boolean isPauseTorrentWhenDownloaded() {
        return mPreferences.getBoolean(PAUSE_TORRENT_WHEN_DOWNLOADED_PREFERENCE_KEY, true);
    }

    public int getProxyType() {
        // The type is stored as a string and parsed here, so a non-numeric stored value throws
        // NumberFormatException.
        return Integer.valueOf(mPreferences.getString(PROXY_TYPE_PREFERENCE_KEY, "0"));
    }

    public String getProxyHost() {
        return mPreferences.getString(PROXY_HOST_PREFERENCE_KEY, "");
    }

    public void setProxyHost(String host) {
        mPreferences.edit().putString(PROXY_HOST_PREFERENCE_KEY, host).apply();
    }

    public int getProxyPort() {
        // The port is stored as an int, unlike the proxy type, and setProxyPort does no range
        // check.
        return mPreferences.getInt(PROXY_PORT_PREFERENCE_KEY, 8080);
    }

    public void setProxyPort(int port) {
        mPreferences.edit().putInt(PROXY_PORT_PREFERENCE_KEY, port).apply();
    }

    public boolean isProxyForPeerConnections() {
        // Both proxy flags default to false.
        return mPreferences.getBoolean(PROXY_ALSO_FOR_PEER_CONNECTIONS_PREFERENCE_KEY, false);
    }

    public boolean isRequireAuthentication() {
        return mPreferences.getBoolean(PROXY_REQUIRES_AUTHENTICATION_PREFERENCE_KEY, false);
    }

    public String getProxyUsername() {
        return mPreferences.getString(PROXY_USERNAME_PREFERENCE_KEY, "");
    }

    public void setProxyUsername(String username) {
        mPreferences.edit().putString(PROXY_USERNAME_PREFERENCE_KEY, username).apply();
    }

    public String getProxyPassword() {
        return mPreferences.getString(PROXY_PASSWORD_PREFERENCE_KEY, "");
    }

    public void setProxyPassword(String password) {
        mPreferences.edit().putString(PROXY_PASSWORD_PREFERENCE_KEY, password).apply();
    }

    /**
     * This is the only path that fires onProxySettingsChanged, so call it after writing all the
     * proxy fields.
     */
    public void applyProxySettings() {
        for (OnSettingsChangedListener listener : mListeners) {
            listener.onProxySettingsChanged();
        }
    }

    public boolean isAddFilesToGalleryEnabled() {
        return mPreferences.getBoolean(ADD_FILES_TO_GALLERY_PREFERENCE_KEY, true);
    }

    public void addOnSettingsChangedListener(OnSettingsChangedListener listener) {
        mListeners.add(Preconditions.checkNotNull(listener));
    }

    public void removeOnSettingsChangedListener(OnSettingsChangedListener listener) {
        mListeners.remove(Preconditions.checkNotNull(listener));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // These are separate ifs, not else-if, but since the keys differ at most one branch fires.
        // Keys for other settings, proxy, cpu_awake and gallery included, are ignored here.
        if (key.equals(MAX_DOWNLOADING_SPEED_PREFERENCE_KEY)) {
            for (OnSettingsChangedListener listener : mListeners) {
                listener.onMaxDownloadingSpeedChanged();
            }

        }
        if (key.equals(MAX_UPLOADING_SPEED_PREFERENCE_KEY)) {
            for (OnSettingsChangedListener listener : mListeners) {
                listener.onMaxUploadingSpeedChanged();
            }

        }
        if (key.equals(MAX_ACTIVE_TORRENTS_PREFERENCE_KEY)) {
            for (OnSettingsChangedListener listener : mListeners) {
                listener.onMaxActiveTorrentsChanged();
            }

        }
        if (key.equals(WIFI_ONLY_PREFERENCE_KEY)) {
            for (OnSettingsChangedListener listener : mListeners) {
                listener.onWifiOnlyModeChanged();
            }

        }
    }

}
