/*
 * Drives MainActivity under Robolectric with a ServiceHost that supplies the TorrentService and
 * its session. Downloads are started through the service with torrents from TestTorrents. The
 * tests then read the list, its rows and the selection bar, and tap menu items found by walking
 * the view tree. host.settle is called after each step the service or UI must catch up with before
 * an assert. Other tests cover permissions, the file chooser, the view mode, web search, incoming
 * links, the exit wall, the install referrer and the file provider.
 */
package com.branonor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branonor.R;
import com.branonor.installreferrer.InstallReferrerReceiver;
import com.branonor.provider.FileProvider;
import com.branonor.settings.Settings;
import com.branonor.start.ServiceHost;
import com.branonor.torrent.TestTorrents;
import com.branonor.torrent.Torrent;
import com.branonor.torrent.TorrentDownload;
import com.branonor.torrent.TorrentService;
import com.branonor.ui.screen.addtorrent.AddTorrentScreen;
import com.branonor.ui.screen.torrentlist.TorrentListScreen;
import com.branonor.util.Callback;
import com.frostwire.jlibtorrent.swig.settings_pack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceHost host;
    private TorrentService service;

    @Before
    public void setUp() {
        // Each test gets its own host and service, so downloads from one test do not carry over to
        // the next.
        host = new ServiceHost();
        service = host.service;
    }

    private Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Adds a download of the test torrent, with nothing on disk yet, and returns its row in the list. */
    private View addDownload(MainActivity activity) throws Exception {
        // Only file 0 of the multi torrent is selected and no data is written, so the download
        // starts with nothing on disk; exactly one row is expected.
        start(service.torrentFromFile(TestTorrents.make(app.getFilesDir(), "multi")), 1);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.torrent_list);
        assertEquals(1, list.getAdapter().getItemCount());
        return list.getLayoutManager().findViewByPosition(0);
    }

    /**
     * addedAt orders the list: a download started with 2 appears above one started with 1.
     */
    private void start(Torrent torrent, long addedAt) throws Exception {
        service.startDownload(new TorrentDownload(torrent, "My download", app.getFilesDir(), false, 0, 0, addedAt,
                Collections.singleton(0)), new Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onException(Exception exception) {
                // Throwing turns a failed start into a test failure instead of passing silently.
                throw new AssertionError(exception);
            }
        });
        // Lets the list catch up before callers look for the new row.
        host.settle(40);
    }

    /** Long-presses the row, then taps the selection bar's item; returns the toolbar's top while the bar showed. */
    private int select(View row, int item) throws Exception {
        // The toolbar position is read after the long press, while the selection bar is up, and
        // before the item click closes it.
        int[] at = new int[2];
        press(row);
        row.getRootView().findViewById(R.id.toolbar).getLocationInWindow(at);
        find(row.getRootView(), item).performClick();
        host.settle(20);
        return at[1];
    }

    private void press(View row) throws Exception {
        int[] at = new int[2];
        row.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // Down and up land at the same point, 10 pixels inside the row; the up event is timed 1000
        // ms after the down, so the gesture reads as a long press rather than a tap.
        row.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
        host.settle(10);
        row.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10, 0));
    }

    private static View find(View view, int item) {
        // A depth-first search for the menu item view with the given id; it returns null when the
        // tree has none.
        if (view instanceof ActionMenuItemView && ((ActionMenuItemView) view).getItemData().getItemId() == item) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), item);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theSelectionBarOverTheToolbarPausesAndResumesTheSelectedDownload() throws Exception {
        // Turns the Wi-Fi-only preference off before the activity starts, since this test expects
        // the resumed row to reach the downloading state.
        app.getSharedPreferences(Settings.SHARED_PREFERENCE_NAME, 0).edit().putBoolean(Settings.WIFI_ONLY_PREFERENCE_KEY, false).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.settle(10);
        View row = addDownload(activity);
        int[] toolbar = new int[2];
        activity.findViewById(R.id.toolbar).getLocationInWindow(toolbar);
        // The toolbar keeps the same top while the selection bar is showing.
        assertEquals(toolbar[1], select(row, R.id.pause));
        TextView state = (TextView) row.findViewById(R.id.state);
        // The state strings are formatted with 0, matching a download with no data yet.
        assertEquals(activity.getString(R.string.screen_torrent_list_torrent_state_paused, 0), state.getText().toString());
        select(row, R.id.resume);
        String downloading = activity.getString(R.string.screen_torrent_list_torrent_state_downloading, 0);
        // The resumed download is checked on the engine's thread; a later status tick shows the end of the check.
        for (int i = 0; i < 100 && !downloading.equals(state.getText().toString()); i++) {
            host.settle(1);
        }
        assertEquals(downloading, state.getText().toString());
    }

    @Test
    public void theSelectionStaysOnItsDownloadWhenANewerOneIsAdded() throws Exception {
        app.getSharedPreferences(Settings.SHARED_PREFERENCE_NAME, 0).edit().putBoolean(Settings.WIFI_ONLY_PREFERENCE_KEY, false).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.settle(10);
        // The press selects the first download; the newer one added afterwards pushes it down to
        // position 1.
        press(addDownload(activity));
        start(service.torrentFromFile(TestTorrents.make(app.getFilesDir(), "newer", new String[]{"x"}, new int[]{100})), 2);
        // The pause item is looked up from the whole window because the selection bar is still up
        // from the press.
        find(activity.getWindow().getDecorView(), R.id.pause).performClick();
        host.settle(20);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.torrent_list);
        TextView older = (TextView) list.getLayoutManager().findViewByPosition(1).findViewById(R.id.state);
        // The paused download is the older one, so the selection followed its download rather than
        // staying at position 0.
        assertEquals(activity.getString(R.string.screen_torrent_list_torrent_state_paused, 0), older.getText().toString());
        TextView newer = (TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.state);
        assertEquals(activity.getString(R.string.screen_torrent_list_torrent_state_downloading, 0), newer.getText().toString());
    }

    @Test
    public void theListShowsTheEmptyMessageThenADownloadWithItsState() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.settle(10);
        assertTrue(screen(activity) instanceof TorrentListScreen);
        // Before any download exists, the empty-list message is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_torrents_view).getVisibility());

        View row = addDownload(activity);
        assertEquals("My download", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertTrue(activity.findViewById(R.id.no_torrents_view).getVisibility() != View.VISIBLE);
    }

    @Test
    public void theListStartsTheServiceWhichAppliesTheStoredProxy() throws Exception {
        // A stored proxy type of "3" must reach the session as the http proxy type, the same
        // mapping the JLibtorrent tests expect for type 3.
        app.getSharedPreferences(Settings.SHARED_PREFERENCE_NAME, 0).edit()
                .putString(Settings.PROXY_TYPE_PREFERENCE_KEY, "3").putString(Settings.PROXY_HOST_PREFERENCE_KEY, "localhost").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        host.settle(10);
        settings_pack settings = host.sessionSettings();
        assertEquals(settings_pack.proxy_type_t.http.swigValue(), settings.get_int(settings_pack.int_types.proxy_type.swigValue()));
        assertEquals("localhost", settings.get_str(settings_pack.string_types.proxy_hostname.swigValue()));
    }

    private void addMenu(MainActivity activity, int item) throws Exception {
        activity.findViewById(R.id.add_button).performClick();
        host.settle(5);
        // The add button opens a popup, and the item is clicked in the popup's content view.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        host.settle(5);
    }

    @Test
    public void storageRefusedThenAllowedInSettingsLetsTheChooserPickATorrent() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        host.settle(5);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Denies the storage request the activity made during setup; choosing a file then shows a
        // dialog instead of the file list.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, storage,
                new int[]{PackageManager.PERMISSION_DENIED});
        addMenu(activity, R.id.select_torrent_file);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        shadowOf(app).grantPermissions(storage);
        // After the grant, pause and resume let the activity see the new permission before the
        // chooser opens again.
        controller.pause().resume();
        // The torrent is placed in external storage so it appears in the chooser's list, which is
        // searched by file name below.
        File picked = TestTorrents.make(Environment.getExternalStorageDirectory(), "picked");
        addMenu(activity, R.id.select_torrent_file);
        RecyclerView files = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.files_list);
        for (int i = 0; i < files.getChildCount(); i++) {
            if (((TextView) files.getChildAt(i).findViewById(R.id.name)).getText().toString().equals(picked.getName())) {
                files.getChildAt(i).performClick();
            }
        }
        host.settle(10);
        assertTrue(screen(activity) instanceof AddTorrentScreen);
        // The add screen shows the torrent name from the metadata, not the file name.
        assertEquals("picked", ((TextView) activity.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void theCompactViewIsChosenKeptOverARestartAndLeft() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.settle(5);
        View row = addDownload(activity);
        // Rows in the regular layout contain a details view; rows in the compact layout have none.
        assertTrue(row.findViewById(R.id.details) != null);
        shadowOf(activity).clickMenuItem(R.id.minimalistic_view);
        host.settle(5);
        // A new activity instance still shows the compact layout, so the choice is stored rather
        // than held by the old activity.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.settle(20);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.torrent_list);
        assertTrue(list.getLayoutManager().findViewByPosition(0).findViewById(R.id.details) == null);
        shadowOf(activity).clickMenuItem(R.id.regular_view);
        host.settle(5);
        assertTrue(list.getLayoutManager().findViewByPosition(0).findViewById(R.id.details) != null);
    }

    @Test
    public void searchAsksForWordsAndSearchesTheWebForTorrents() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.settle(5);
        ComponentName browser = new ComponentName("browser", "Search");
        IntentFilter search = new IntentFilter(Intent.ACTION_WEB_SEARCH);
        search.addCategory(Intent.CATEGORY_DEFAULT);
        // Registers an activity for ACTION_WEB_SEARCH so the search intent can be resolved.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, search);
        shadowOf(activity).clickMenuItem(R.id.search);
        host.settle(2);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(android.R.id.edit)).setText("ubuntu iso");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(2);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, started.getAction());
        // The entered words get " torrent" appended before the web search starts.
        assertEquals("ubuntu iso torrent", started.getStringExtra(SearchManager.QUERY));
    }

    @Test
    public void linksFromOutsideAndPastedOnesOpenTheAddScreen() throws Exception {
        // A magnet link given to the activity at launch opens the add screen directly.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("magnet:?xt=urn:btih:0123456789abcdef0123456789abcdef01234567"))
                .setClass(app, MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, view).setup().get();
        host.settle(5);
        assertTrue(screen(activity) instanceof AddTorrentScreen);
        activity.onBackPressed();
        host.settle(5);
        TorrentListScreen list = (TorrentListScreen) screen(activity);
        // Text that is not a link shows the wrong-magnet-link toast and leaves the list open,
        // while an http link to a .torrent file opens the add screen.
        list.onValueSet(0, "not a link");
        assertEquals(activity.getString(R.string.message_wrong_magnet_link), ShadowToast.getTextOfLatestToast());
        list.onValueSet(0, "http://127.0.0.1:1/a.torrent");
        host.settle(5);
        assertTrue(screen(activity) instanceof AddTorrentScreen);
    }

    @Test
    public void exitShowsTheAppWallThenCloses() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        host.settle(5);
        // Showing the wall on close starts the wall activity; once that activity has been set up
        // and destroyed, MainActivity is finishing.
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
        // The name contains "%20" and a lone "%" to show that the provider returns the display
        // name as stored, without decoding it.
        File file = new File(app.getFilesDir(), "movie a%20b 50%.mp4");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        Uri uri = FileProvider.getUriForFile(file, "com.branonor.torrent.client.provider");
        Cursor cursor = app.getContentResolver().query(uri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("movie a%20b 50%.mp4", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(3, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        // The MIME type comes from the .mp4 extension.
        assertEquals("video/mp4", app.getContentResolver().getType(uri));
        // All three written bytes are available from the stream.
        assertEquals(3, app.getContentResolver().openInputStream(uri).available());
    }
}
