/*
 * Runs Settings against Robolectric's shared preferences. It checks that setters clamp values and
 * that each listener callback fires for its own key, from setters and from direct preference
 * writes. It also checks that removed listeners hear nothing and that values persist for a new
 * Settings.
 */
package com.branonor.settings;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Each test gets a fresh Settings and calls list, because JUnit creates a new instance for
     * every test method.
     */
    private final Settings settings = new Settings(context);
    private final List<String> calls = new ArrayList<>();

    private final OnSettingsChangedListener listener = new OnSettingsChangedListener() {
        @Override public void onMaxDownloadingSpeedChanged() { calls.add("down"); }
        @Override public void onMaxUploadingSpeedChanged() { calls.add("up"); }
        @Override public void onMaxActiveTorrentsChanged() { calls.add("active"); }
        @Override public void onWifiOnlyModeChanged() { calls.add("wifi"); }
        @Override public void onProxySettingsChanged() { calls.add("proxy"); }
    };

    @Test
    public void valuesAreClampedToTheirRange() {
        settings.setMaxDownloadingSpeed(-5);
        settings.setMaxUploadingSpeed(Integer.MAX_VALUE);
        settings.setMaxActiveTorrents(3);
        // -5 clamps up to 0, Integer.MAX_VALUE clamps down to 1024 * 999999 = 1023998976, and 3
        // lies inside the range.
        assertEquals(0, settings.getMaxDownloadingSpeed());
        assertEquals(1024 * 999999, settings.getMaxUploadingSpeed());
        assertEquals(3, settings.getMaxActiveTorrents());
    }

    @Test
    public void listenersHearOnlyTheKeysTheyWatch() {
        settings.addOnSettingsChangedListener(listener);
        settings.setMaxDownloadingSpeed(100);
        settings.setMaxUploadingSpeed(200);
        settings.setMaxActiveTorrents(2);
        // Writing the wifi key straight into the preferences still fires onWifiOnlyModeChanged, so
        // changes are detected on the stored preferences, not only in the setters.
        context.getSharedPreferences(Settings.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(Settings.WIFI_ONLY_PREFERENCE_KEY, false).apply();
        // Together, setProxyHost and applyProxySettings add just one "proxy" entry.
        settings.setProxyHost("localhost");
        settings.applyProxySettings();
        settings.removeOnSettingsChangedListener(listener);
        // Once the listener is removed, this change adds nothing to calls.
        settings.setMaxDownloadingSpeed(300);
        assertEquals(Arrays.asList("down", "up", "active", "wifi", "proxy"), calls);
        // A second Settings reads the host back from storage, which shows setProxyHost persisted
        // it.
        assertEquals("localhost", new Settings(context).getProxyHost());
        assertEquals(false, settings.isWifiOnly());
    }
}
