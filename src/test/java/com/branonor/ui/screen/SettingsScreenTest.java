package com.branonor.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;
import android.widget.Spinner;

import com.branonor.App;
import com.branonor.R;
import com.branonor.settings.Settings;
import com.branonor.start.ServiceHost;
import com.branonor.ui.MainActivity;
import com.branonor.ui.screen.settings.SettingsScreen;
import com.branonor.ui.screen.torrentlist.TorrentListScreen;
import com.frostwire.jlibtorrent.swig.settings_pack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsAreShownChangedKeptAndAppliedByTheService() throws Exception {
        ServiceHost host = new ServiceHost();
        Settings settings = App.getInstance().getSettings();
        settings.setMaxDownloadingSpeed(50 * 1024);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.settle(10);
        TorrentListScreen list = (TorrentListScreen) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        list.onOptionsItemSelected(new RoboMenuItem(R.id.settings));
        host.settle(10);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SettingsScreen);
        EditText download = (EditText) activity.findViewById(R.id.max_downloading_speed);
        assertEquals("50", download.getText().toString());
        download.setText("100");
        ((EditText) activity.findViewById(R.id.max_uploading_speed)).setText("fast");
        ((EditText) activity.findViewById(R.id.max_active_torrents)).setText("2");
        ((SwitchCompat) activity.findViewById(R.id.cpu_awake)).setChecked(false);
        ((SwitchCompat) activity.findViewById(R.id.wifi_only)).setChecked(false);
        Spinner proxyType = (Spinner) activity.findViewById(R.id.proxy_type);
        proxyType.setSelection(2);
        ((EditText) activity.findViewById(R.id.proxy_host)).setText("localhost");
        ((EditText) activity.findViewById(R.id.proxy_port)).setText("1080");
        activity.onBackPressed();
        host.settle(10);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TorrentListScreen);

        assertEquals(100 * 1024, settings.getMaxDownloadingSpeed());
        assertEquals(0, settings.getMaxUploadingSpeed());
        assertFalse(new Settings(app).isCpuAwake());
        assertEquals(2, new Settings(app).getProxyType());
        settings_pack session = host.sessionSettings();
        assertEquals(100 * 1024, session.get_int(settings_pack.int_types.download_rate_limit.swigValue()));
        assertEquals(2, session.get_int(settings_pack.int_types.active_limit.swigValue()));
        assertEquals(settings_pack.proxy_type_t.socks5.swigValue(), session.get_int(settings_pack.int_types.proxy_type.swigValue()));
        assertEquals("localhost", session.get_str(settings_pack.string_types.proxy_hostname.swigValue()));
        assertEquals(1080, session.get_int(settings_pack.int_types.proxy_port.swigValue()));
    }

    @Test
    public void wifiOnlyOnMobileDataHoldsANewActiveLimitAtZeroAndAnEndedServiceFollowsNoSetting() throws Exception {
        ServiceHost host = new ServiceHost();
        host.settle(5);
        App.getInstance().getSettings().setMaxActiveTorrents(3);
        host.settle(5);
        assertEquals(0, host.sessionSettings().get_int(settings_pack.int_types.active_limit.swigValue()));

        host.service.onDestroy();
        app.getSharedPreferences(Settings.SHARED_PREFERENCE_NAME, 0).edit()
                .putBoolean(Settings.WIFI_ONLY_PREFERENCE_KEY, false).commit();
        host.settle(5);
        assertEquals("a destroyed service follows no setting", 0,
                host.sessionSettings().get_int(settings_pack.int_types.active_limit.swigValue()));
    }
}
