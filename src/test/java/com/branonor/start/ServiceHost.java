/*
 * Builds the service once and routes binds to its binder. Tests can then pump pending startService
 * intents and the main looper together, and read the engine's applied settings by reflection.
 */
package com.branonor.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.branonor.torrent.TorrentService;
import com.branonor.torrent.downloader.JLibtorrent;
import com.frostwire.jlibtorrent.SessionManager;
import com.frostwire.jlibtorrent.swig.settings_pack;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * Hosts TorrentService under Robolectric as Android does for the app: one service, created once,
 * answers every bind, and each intent the app hands to startService reaches its onStartCommand
 * while the main looper runs. Used by the start and by the tests that start the app.
 */
public class ServiceHost {

    public final TorrentService service;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Start ids count up across all settle calls, 1, 2, 3 and so on, as onStartCommand receives
     * them.
     */
    private int startId;

    public ServiceHost() {
        service = Robolectric.buildService(TorrentService.class).create().get();
        // Binds to the TorrentService component now get this service's binder, so the app and the
        // test share one instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TorrentService.class),
                service.onBind(new Intent()));
    }

    /** The engine session's settings as the service's downloader has applied them. */
    public settings_pack sessionSettings() throws Exception {
        // Private fields are read by name: renaming torrentDownloader or sessionManager makes
        // getDeclaredField throw NoSuchFieldException. A downloader that is not a JLibtorrent
        // makes get throw IllegalArgumentException.
        Field downloader = TorrentService.class.getDeclaredField("torrentDownloader");
        downloader.setAccessible(true);
        Field session = JLibtorrent.class.getDeclaredField("sessionManager");
        session.setAccessible(true);
        return ((SessionManager) session.get(downloader.get(service))).settings().swig();
    }

    /** Runs the main looper for the given number of 100 ms rounds. */
    public void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            // Drains every queued start intent before idling, including any queued while earlier
            // intents were handled.
            for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
                service.onStartCommand(intent, 0, ++startId);
            }
            // idleFor moves the looper clock forward 100 ms and runs whatever is due; the real 20
            // ms sleep then gives other threads wall time. So settle(5) covers 500 ms of looper
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
