package com.branonor.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.branonor.App;
import com.branonor.R;
import com.branonor.torrent.TestTorrents;
import com.branonor.torrent.TorrentDownload;
import com.branonor.torrent.TorrentService;
import com.branonor.ui.MainActivity;
import com.branonor.ui.screen.addtorrent.AddTorrentScreen;
import com.branonor.ui.screen.torrentlist.TorrentListScreen;
import com.branonor.util.Callback;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AddTorrentScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private TorrentService service;
    private MainActivity activity;

    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private void start() throws Exception {
        service = Robolectric.buildService(TorrentService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TorrentService.class),
                service.onBind(new Intent()));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(5);
    }

    private Object screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private Map<TorrentDownload, ?> downloads() throws Exception {
        final AtomicReference<Map<TorrentDownload, ?>> result = new AtomicReference<>();
        service.getTorrentDownloadToStatus(new Callback<Map<TorrentDownload, com.branonor.torrent.downloader.TorrentStatus>>() {
            @Override public void onSuccess(Map<TorrentDownload, com.branonor.torrent.downloader.TorrentStatus> map) { result.set(map); }
            @Override public void onException(Exception exception) { }
        });
        for (int i = 0; i < 50 && result.get() == null; i++) {
            settle(1);
        }
        return result.get();
    }

    @Test
    public void aTorrentFileIsRenamedAndAddedAndTheScreenCloses() throws Exception {
        start();
        File file = TestTorrents.make(app.getFilesDir(), "multi");
        App.getInstance().getScreenManager().showScreen(AddTorrentScreen.newInstance(file));
        settle(10);
        assertEquals("multi", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        AddTorrentScreen screen = (AddTorrentScreen) screen();
        screen.onValueSet(0, "");
        assertEquals("multi", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        screen.onValueSet(0, "Renamed");
        settle(2);
        assertEquals("Renamed", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        activity.findViewById(R.id.add_torrent).performClick();
        settle(20);
        assertTrue(screen() instanceof TorrentListScreen);
        assertEquals("Renamed", downloads().keySet().iterator().next().getName());
    }

    @Test
    public void anHttpLinkLoadsThenShowsTheTorrent() throws Exception {
        final byte[] torrent = Files.readAllBytes(TestTorrents.make(app.getFilesDir(), "served").toPath());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.torrent", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                exchange.sendResponseHeaders(200, torrent.length);
                OutputStream out = exchange.getResponseBody();
                out.write(torrent);
                out.close();
            }
        });
        server.start();
        try {
            start();
            App.getInstance().getScreenManager().showScreen(AddTorrentScreen.newInstanceForTorrentFileLink(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/a.torrent"));
            settle(3);
            for (int i = 0; i < 50 && activity.findViewById(R.id.view_pager).getVisibility() != View.VISIBLE; i++) {
                settle(1);
            }
            assertEquals("served", ((TextView) activity.findViewById(R.id.name)).getText().toString());
            activity.findViewById(R.id.cancel).performClick();
            settle(5);
            assertTrue(screen() instanceof TorrentListScreen);
            assertTrue(downloads().isEmpty());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aBrokenFileShowsTheBrokenTorrentDialogWhichClosesTheScreen() throws Exception {
        start();
        File broken = new File(app.getFilesDir(), "broken.torrent");
        Files.write(broken.toPath(), "not a torrent".getBytes());
        App.getInstance().getScreenManager().showScreen(AddTorrentScreen.newInstance(broken));
        settle(10);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(5);
        assertTrue(screen() instanceof TorrentListScreen);
    }
}
