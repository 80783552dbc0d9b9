package com.branonor.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.branonor.App;
import com.branonor.R;
import com.branonor.start.ServiceHost;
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
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AddTorrentScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceHost host;
    private TorrentService service;
    private MainActivity activity;

    private void start() throws Exception {
        host = new ServiceHost();
        service = host.service;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.settle(5);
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
            host.settle(1);
        }
        return result.get();
    }

    @Test
    public void aTorrentFileIsRenamedAndAddedAndTheScreenCloses() throws Exception {
        start();
        File file = TestTorrents.make(app.getFilesDir(), "multi");
        App.getInstance().getScreenManager().showScreen(AddTorrentScreen.newInstance(file));
        host.settle(10);
        assertEquals("multi", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        AddTorrentScreen screen = (AddTorrentScreen) screen();
        screen.onValueSet(0, "");
        assertEquals("multi", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        screen.onValueSet(0, "Renamed");
        host.settle(2);
        assertEquals("Renamed", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        activity.findViewById(R.id.add_torrent).performClick();
        host.settle(20);
        assertTrue(screen() instanceof TorrentListScreen);
        assertEquals("Renamed", downloads().keySet().iterator().next().getName());
    }

    @Test
    public void theFilesTabOpensAFolderWhoseBackRowShowsItsPath() throws Exception {
        start();
        App.getInstance().getScreenManager().showScreen(AddTorrentScreen.newInstance(TestTorrents.make(app.getFilesDir(), "multi")));
        host.settle(10);
        android.support.v7.widget.RecyclerView files = (android.support.v7.widget.RecyclerView) activity.findViewById(R.id.files_list);
        for (int i = 0; i < files.getChildCount(); i++) {
            TextView title = (TextView) files.getChildAt(i).findViewById(R.id.title);
            if (title.getText().toString().equals("multi")) {
                files.getChildAt(i).performClick();
            }
        }
        host.settle(2);
        TextView path = (TextView) files.getChildAt(0).findViewById(R.id.path);
        assertEquals("/multi/", path.getText().toString());
        assertTrue(path.isShown());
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
            host.settle(3);
            for (int i = 0; i < 50 && activity.findViewById(R.id.view_pager).getVisibility() != View.VISIBLE; i++) {
                host.settle(1);
            }
            assertEquals("served", ((TextView) activity.findViewById(R.id.name)).getText().toString());
            activity.findViewById(R.id.cancel).performClick();
            host.settle(5);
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
        host.settle(10);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(5);
        assertTrue(screen() instanceof TorrentListScreen);
    }
}
