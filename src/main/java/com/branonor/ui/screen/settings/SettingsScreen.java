/*
 * Edits the app settings on one screen: onActivityCreated copies each value from Settings into its
 * view, and onPause reads every view back and stores it, so the values are saved whenever the
 * screen is paused. Numbers go through setters on Settings, while the six switches and the proxy
 * type are written straight into the preference file that Settings names. The settings object is
 * fetched in onActivityCreated and used in onPause, so the fragment relies on that lifecycle
 * order.
 */
package com.branonor.ui.screen.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.branonor.App;
import com.branonor.R;
import com.branonor.settings.Settings;

/**
 * The settings, each shown with its current value and kept when the screen is left. Speeds are
 * entered in KB/s (0 = unlimited); a field that holds no number keeps the value it had.
 */
public class SettingsScreen extends Fragment {

    /**
     * Parallel to SWITCH_IDS: the key at index i stores the switch whose view id is at index i.
     * The getter array built in onActivityCreated must follow the same order.
     */
    private static final String[] SWITCH_KEYS = {Settings.WIFI_ONLY_PREFERENCE_KEY, Settings.CPU_AWAKE_PREFERENCE_KEY,
            Settings.PAUSE_TORRENT_WHEN_DOWNLOADED_PREFERENCE_KEY, Settings.ADD_FILES_TO_GALLERY_PREFERENCE_KEY,
            Settings.PROXY_ALSO_FOR_PEER_CONNECTIONS_PREFERENCE_KEY, Settings.PROXY_REQUIRES_AUTHENTICATION_PREFERENCE_KEY};
    private static final int[] SWITCH_IDS = {R.id.wifi_only, R.id.cpu_awake, R.id.pause_torrent_when_downloaded,
            R.id.add_files_to_gallery, R.id.proxy_also_for_peer_connection, R.id.proxy_requires_authentication};

    private Settings settings;
    private View root;

    public static Fragment getInstance() {
        return new SettingsScreen();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in root because every helper below looks its fields up from it.
        root = inflater.inflate(R.layout.screen_settings, container, false);
        // Without this the fragment gets no menu callbacks, so the up arrow would never reach
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        settings = App.getInstance().getSettings();
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_24dp);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.screen_settings_title);

        // Stored speeds are in bytes per second and shown in KB/s: 102400 shows as "100", and 0
        // stays 0, meaning unlimited.
        text(R.id.max_downloading_speed, String.valueOf(settings.getMaxDownloadingSpeed() / 1024));
        text(R.id.max_uploading_speed, String.valueOf(settings.getMaxUploadingSpeed() / 1024));
        text(R.id.max_active_torrents, String.valueOf(settings.getMaxActiveTorrents()));
        boolean[] switches = {settings.isWifiOnly(), settings.isCpuAwake(), settings.isPauseTorrentWhenDownloaded(),
                settings.isAddFilesToGalleryEnabled(), settings.isProxyForPeerConnections(), settings.isRequireAuthentication()};
        // Index i pairs a view id with the getter value at the same index, e.g. index 0 sets the
        // wifi_only switch from isWifiOnly().
        for (int i = 0; i < SWITCH_IDS.length; i++) {
            ((SwitchCompat) root.findViewById(SWITCH_IDS[i])).setChecked(switches[i]);
        }
        ((Spinner) root.findViewById(R.id.proxy_type)).setSelection(settings.getProxyType());
        text(R.id.proxy_host, settings.getProxyHost());
        text(R.id.proxy_port, String.valueOf(settings.getProxyPort()));
        text(R.id.proxy_username, settings.getProxyUsername());
        text(R.id.proxy_password, settings.getProxyPassword());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Returning true marks the up arrow as handled; every other item goes to the default
            // handling.
            App.getInstance().getScreenManager().closeCurrentScreen();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A field that does not parse keeps the stored value; a parsed entry is turned back into
        // bytes per second, so 100 becomes 102400.
        Integer speed = number(R.id.max_downloading_speed);
        if (speed != null) {
            settings.setMaxDownloadingSpeed(speed * 1024);
        }
        speed = number(R.id.max_uploading_speed);
        if (speed != null) {
            settings.setMaxUploadingSpeed(speed * 1024);
        }
        Integer active = number(R.id.max_active_torrents);
        if (active != null) {
            settings.setMaxActiveTorrents(active);
        }
        // Switch states and the proxy type are put in one edit and written together.
        SharedPreferences.Editor editor = preferences().edit();
        for (int i = 0; i < SWITCH_IDS.length; i++) {
            editor.putBoolean(SWITCH_KEYS[i], ((SwitchCompat) root.findViewById(SWITCH_IDS[i])).isChecked());
        }
        // The spinner position is stored as its decimal string, so the third entry is saved as
        // "2".
        editor.putString(Settings.PROXY_TYPE_PREFERENCE_KEY,
                String.valueOf(((Spinner) root.findViewById(R.id.proxy_type)).getSelectedItemPosition()));
        // commit writes synchronously, so these values are stored before applyProxySettings runs
        // below.
        editor.commit();
        // Text fields are stored exactly as typed, without trimming, and an empty host is stored
        // as empty.
        settings.setProxyHost(value(R.id.proxy_host));
        Integer port = number(R.id.proxy_port);
        if (port != null) {
            settings.setProxyPort(port);
        }
        settings.setProxyUsername(value(R.id.proxy_username));
        settings.setProxyPassword(value(R.id.proxy_password));
        // Runs last, after the commit and all proxy setters, so whatever it reads of this screen's
        // values is already stored.
        settings.applyProxySettings();
    }

    private SharedPreferences preferences() {
        // Uses the file name taken from Settings, so the keys written here land in that same file.
        return getContext().getSharedPreferences(Settings.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private void text(int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    private String value(int id) {
        return ((EditText) root.findViewById(id)).getText().toString();
    }

    /**
     * Trims before parsing, so " 8080 " gives 8080. Empty text, letters or a value beyond int
     * range give null, while "-5" parses to -5.
     */
    private Integer number(int id) {
        try {
            return Integer.valueOf(value(id).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
