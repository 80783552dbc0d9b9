package com.branonor.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.branonor.App;
import com.branonor.R;
import com.branonor.start.ServiceHost;
import com.branonor.torrent.TestTorrents;
import com.branonor.torrent.Torrent;
import com.branonor.torrent.TorrentDownload;
import com.branonor.torrent.TorrentService;
import com.branonor.ui.MainActivity;
import com.branonor.ui.screen.torrentinfo.TorrentInfoScreen;
import com.branonor.ui.screen.torrentlist.TorrentListScreen;
import com.branonor.ui.view.MosaicView;
import com.branonor.util.Callback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TorrentInfoScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ServiceHost host = new ServiceHost();

    private MainActivity start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.settle(5);
        return activity;
    }

    @Test
    public void theInfoScreenShowsTheDownloadItsPiecesAndRemovesIt() throws Exception {
        TorrentService service = host.service;
        MainActivity activity = start();
        Torrent torrent = service.torrentFromFile(TestTorrents.make(app.getFilesDir(), "multi"));
        TestTorrents.writeData(app.getFilesDir(), "multi", 2);
        service.startDownload(new TorrentDownload(torrent, "Info", app.getFilesDir(), false, 0, 0, 1,
                Collections.singleton(2)), new Callback<Void>() {
            @Override public void onSuccess(Void result) { }
            @Override public void onException(Exception exception) { throw new AssertionError(exception); }
        });
        host.settle(20);
        App.getInstance().getScreenManager().showScreen(TorrentInfoScreen.getInstance(torrent.getId(), TorrentInfoScreen.DETAILS_TAB));
        host.settle(20);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Info", ((TextView) pager.findViewById(R.id.name)).getText().toString());
        pager.setCurrentItem(3, false);
        host.settle(20);
        String pieces = ((TextView) activity.findViewById(R.id.pieces)).getText().toString();
        assertEquals("2 of 5", pieces);
        MosaicView map = (MosaicView) activity.findViewById(R.id.pieces_map);
        shadowOf(map).clearWasInvalidated();
        map.setCells(new boolean[]{true, true, true, false, false});
        assertTrue("new cells of the same count are drawn", shadowOf(map).wasInvalidated());

        TorrentInfoScreen screen = (TorrentInfoScreen) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.remove));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(20);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TorrentListScreen);
        assertFalse(new java.io.File(service.getExternalFilesDir(null), torrent.getId() + ".torrent").exists());
    }

    @Test
    public void aTorrentThatFailsToLoadShowsTheBrokenDialogAndCloses() throws Exception {
        MainActivity activity = start();
        Torrent torrent = host.service.torrentFromFile(TestTorrents.make(app.getFilesDir(), "multi"));
        App.getInstance().getScreenManager().showScreen(TorrentInfoScreen.getInstance(torrent.getId(), TorrentInfoScreen.DETAILS_TAB));
        host.settle(20);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.message_torrent_broken),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        host.service.startDownload(new TorrentDownload(torrent, "Late", app.getFilesDir(), false, 0, 0, 1,
                Collections.singleton(0)), new Callback<Void>() {
            @Override public void onSuccess(Void result) { }
            @Override public void onException(Exception exception) { throw new AssertionError(exception); }
        });
        host.settle(20);
        assertEquals("Late", ((TextView) activity.findViewById(R.id.view_pager).findViewById(R.id.name)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(5);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TorrentListScreen);
    }
}
