package com.branonor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.branonor.R;
import com.branonor.installreferrer.InstallReferrerReceiver;
import com.branonor.provider.FileProvider;
import com.branonor.torrent.TestTorrents;
import com.branonor.torrent.Torrent;
import com.branonor.torrent.TorrentDownload;
import com.branonor.torrent.TorrentService;
import com.branonor.ui.screen.addtorrent.AddTorrentScreen;
import com.branonor.ui.screen.torrentlist.TorrentListScreen;
import com.branonor.util.Callback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private TorrentService service;

    @Before
    public void setUp() {
        service = Robolectric.buildService(TorrentService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TorrentService.class),
                service.onBind(new Intent()));
    }

    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void theListShowsTheEmptyMessageThenADownloadWithItsState() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(10);
        assertTrue(screen(activity) instanceof TorrentListScreen);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_torrents_view).getVisibility());

        Torrent torrent = service.torrentFromFile(TestTorrents.make(app.getFilesDir(), "multi"));
        service.startDownload(new TorrentDownload(torrent, "My download", app.getFilesDir(), false, 0, 0, 1,
                Collections.singleton(0)), new Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onException(Exception exception) {
                throw new AssertionError(exception);
            }
        });
        settle(40);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.torrent_list);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("My download", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertTrue(activity.findViewById(R.id.no_torrents_view).getVisibility() != View.VISIBLE);
    }

    @Test
    public void linksFromOutsideAndPastedOnesOpenTheAddScreen() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("magnet:?xt=urn:btih:0123456789abcdef0123456789abcdef01234567"))
                .setClass(app, MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, view).setup().get();
        settle(5);
        assertTrue(screen(activity) instanceof AddTorrentScreen);
        activity.onBackPressed();
        settle(5);
        TorrentListScreen list = (TorrentListScreen) screen(activity);
        list.onValueSet(0, "not a link");
        assertEquals(activity.getString(R.string.message_wrong_magnet_link), ShadowToast.getTextOfLatestToast());
        list.onValueSet(0, "http://127.0.0.1:1/a.torrent");
        settle(5);
        assertTrue(screen(activity) instanceof AddTorrentScreen);
    }

    @Test
    public void exitShowsTheAppWallThenCloses() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle(5);
        controller.get().showOffersringOnClose();
        Intent wall = shadowOf(app).getNextStartedActivity();
        assertEquals("com.orsdk.offersrings.main.AppWallActivity", wall.getComponent().getClassName());
        Robolectric.buildActivity(Class.forName(wall.getComponent().getClassName()).asSubclass(android.app.Activity.class), wall)
                .setup().pause().stop().destroy();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void theInstallReferrerOpensItsTorrentLink() {
        new InstallReferrerReceiver().onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=x&torrent=magnet%3A%3Fxt%3Durn%3Abtih%3Aabc"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("magnet:?xt=urn:btih:abc", started.getDataString());
    }

    @Test
    public void theFileProviderServesADownloadedFile() throws Exception {
        File file = new File(app.getFilesDir(), "movie.mp4");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        Uri uri = FileProvider.getUriForFile(file, "com.branonor.torrent.client.provider");
        Cursor cursor = app.getContentResolver().query(uri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("movie.mp4", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(3, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        assertEquals("video/mp4", app.getContentResolver().getType(uri));
        assertEquals(3, app.getContentResolver().openInputStream(uri).available());
    }
}
