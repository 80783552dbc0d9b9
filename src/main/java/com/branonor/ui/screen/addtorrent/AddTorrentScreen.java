/*
 * Adds a torrent from a file, magnet link, http(s) link or content uri, with a factory storing
 * exactly one source in the arguments. The retained fragment binds TorrentService on start. On the
 * first connection it gives the model the service, this fragment as listener and the source; later
 * connections only redraw from the model's state. The model reports through the model Listener
 * callbacks, which redraw ScreenView, while view and dialog callbacks go to the model. On stop the
 * model listener is cleared and the service unbound, so no model callback reaches a stopped
 * screen.
 */
package com.branonor.ui.screen.addtorrent;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.branonor.App;
import com.branonor.R;
import com.branonor.torrent.Torrent;
import com.branonor.torrent.TorrentService;
import com.branonor.ui.ScreenManager;
import com.branonor.ui.dialog.SetValueDialog;
import com.branonor.ui.dialog.filechooser.FileChooserDialog;
import com.branonor.ui.screen.addtorrent.model.ScreenModel;
import com.branonor.ui.screen.addtorrent.view.Listener;
import com.branonor.ui.screen.addtorrent.view.ScreenView;
import com.branonor.util.Files;

import java.io.File;
import java.util.Set;

/**
 * Adds a torrent from a file, a magnet link, an http(s) link or a content uri: shows its options and
 * files, and starts the download with what the user chose.
 */
public class AddTorrentScreen extends Fragment implements com.branonor.ui.screen.addtorrent.model.Listener,
        Listener, SetValueDialog.Callback, FileChooserDialog.Callback {

    /** The video player the BitX section offers to play the torrent with. */
    static final String BITX_PACKAGE = "com.bitx.player";

    /**
     * Argument keys; each instance carries exactly one of them.
     */
    private static final String FILE_KEY = "FILE_KEY";
    private static final String MAGNET_LINK_KEY = "MAGNET_LINK_KEY";
    private static final String TORRENT_FILE_LINK_KEY = "TORRENT_FILE_LINK_KEY";
    private static final String CONTENT_URI_KEY = "CONTENT_URI_KEY";

    private ScreenModel model;
    private ScreenView view;
    private ScreenManager screenManager;
    /** True until the torrent from the arguments is handed to the model. */
    private boolean sourcePending;

    /**
     * Called after every bind in onStart; the listener is set on each connection because onStop
     * clears it.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            model.setTorrentService(((TorrentService.LocalBinder) service).getService());
            model.setListener(AddTorrentScreen.this);
            // The source is handed over only once: the retained model keeps it across stops and
            // rotations, so later connections redraw from showState instead.
            if (sourcePending) {
                sourcePending = false;
                Bundle arguments = getArguments();
                if (arguments.containsKey(FILE_KEY)) {
                    model.setTorrentFile((File) arguments.getSerializable(FILE_KEY));
                } else if (arguments.containsKey(MAGNET_LINK_KEY)) {
                    model.setMagnetLink(arguments.getString(MAGNET_LINK_KEY));
                } else if (arguments.containsKey(TORRENT_FILE_LINK_KEY)) {
                    model.setTorrentFileLink(arguments.getString(TORRENT_FILE_LINK_KEY));
                } else {
                    model.setContentUri(arguments.getString(CONTENT_URI_KEY));
                }
            } else {
                showState();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public static Fragment newInstance(File torrentFile) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(FILE_KEY, torrentFile);
        return withArguments(arguments);
    }

    public static Fragment newInstanceForMagnetLink(String magnetLink) {
        Bundle arguments = new Bundle();
        arguments.putString(MAGNET_LINK_KEY, magnetLink);
        return withArguments(arguments);
    }

    public static Fragment newInstanceForTorrentFileLink(String link) {
        Bundle arguments = new Bundle();
        arguments.putString(TORRENT_FILE_LINK_KEY, link);
        return withArguments(arguments);
    }

    public static Fragment newInstanceForContentUri(String contentUri) {
        Bundle arguments = new Bundle();
        arguments.putString(CONTENT_URI_KEY, contentUri);
        return withArguments(arguments);
    }

    private static Fragment withArguments(Bundle arguments) {
        Fragment fragment = new AddTorrentScreen();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so model and sourcePending survive rotation while
        // the view is rebuilt.
        setRetainInstance(true);
        model = new ScreenModel();
        sourcePending = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.screen_add_torrent, container, false);
        view = new ScreenView(root);
        view.setListener(this);
        // Everything starts hidden until the model reports a state.
        view.hideAllViews();
        view.hideBitXButtons();
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Taken from the App singleton, where MainActivity registered it.
        screenManager = App.getInstance().getScreenManager();
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setTitle(R.string.screen_add_torrent_title);
    }

    @Override
    public void onStart() {
        super.onStart();
        Intent intent = new Intent(getActivity(), TorrentService.class);
        // Started as well as bound, so the service keeps running after unbind. Bind flags 0 mean
        // binding does not create the service; startService does.
        getActivity().startService(intent);
        getActivity().bindService(intent, serviceConnection, 0);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared before unbinding, so model events after stop never touch the view.
        model.clearListener();
        getActivity().unbindService(serviceConnection);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view object goes with its layout; the retained model outlives it until onCreateView
        // makes a new one.
        view.clearListener();
        view = null;
    }

    /**
     * Redraws from the model after a reconnect, in priority order: broken file, file download,
     * loaded download. With none of these the views stay hidden.
     */
    private void showState() {
        if (model.isTorrentBroken()) {
            onTorrentFileBroken();
        } else if (model.isDownloadingTorrentFile()) {
            onTorrentFileDownloadingStarted();
        } else if (model.hasDownload()) {
            onDownloadDataChanged();
        }
    }

    @Override
    public void onTorrentFileDownloadingStarted() {
        // Every state handler hides all views first, so only one state shows at a time.
        view.hideAllViews();
        view.showTorrentFileDownloading();
    }

    @Override
    public void onTorrentFileBroken() {
        view.hideAllViews();
        view.showTorrentBrokenDialog();
    }

    @Override
    public void onTorrentFileDownloadingError() {
        view.hideAllViews();
        view.showTorrentFileDownloadingErrorDialog();
    }

    @Override
    public void onDownloadDataChanged() {
        view.hideAllViews();
        view.showDownloadData(model.getDownload());
        // Both player buttons are hidden first; then at most one, launch or install, is shown.
        view.hideBitXButtons();
        if (!hasVideo(model.getDownload().getTorrent())) {
            view.hideBitXSection();
        } else {
            view.showBitXPlayableSection();
            // A null launch intent means the package is not installed or has no launcher activity,
            // so install is offered instead.
            if (getActivity().getPackageManager().getLaunchIntentForPackage(BITX_PACKAGE) != null) {
                view.showLaunchBitXButton();
            } else {
                view.showInstallBitXButton();
            }
        }
    }

    /**
     * Looks for a file whose MIME type, taken from its path, starts with video/. When isFromFile
     * is false the result is always false, because the file list is never read.
     */
    private static boolean hasVideo(Torrent torrent) {
        if (torrent.isFromFile()) {
            for (Torrent.File file : torrent.getFiles()) {
                if (Files.getMimeType(new File(file.getPath())).startsWith("video/")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onDownloadAdded() {
        // After a successful add the screen closes, back to the one beneath.
        screenManager.closeCurrentScreen();
    }

    @Override
    public void onDownloadAddFailed(Exception e) {
        Toast.makeText(getContext(), getString(R.string.message_download_add_failed, e.getMessage()), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onEditNameClick() {
        // Request code 0, since the name is the only value this screen asks for; the answer
        // arrives in onValueSet.
        screenManager.showDialog(SetValueDialog.newInstance(0, R.string.dialog_change_torrent_name_title,
                model.getDownload().getName(), InputType.TYPE_CLASS_TEXT), this);
    }

    @Override
    public void onEditSaveDirectoryClick() {
        // The chosen directory arrives in onFileChosen.
        screenManager.showDialog(FileChooserDialog.newInstanceForDirectory(R.string.screen_add_torrent_dialog_save_directory_title,
                model.getDownload().getSaveDirectory()), this);
    }

    @Override
    public void onSequentialDownloadingClick(boolean sequentialDownloading) {
        model.setSequentialDownloading(sequentialDownloading);
    }

    @Override
    public void onFilesSelectionChanged(Set<Integer> selectedItemIds) {
        model.setFilesToDownload(selectedItemIds);
    }

    @Override
    public void onCancelClick() {
        // The model's tasks are cancelled before the screen closes, because the retained model
        // would otherwise outlive it.
        model.cancelAllTasks();
        screenManager.closeCurrentScreen();
    }

    @Override
    public void onLaunchBitXClick() {
        Intent launch = getActivity().getPackageManager().getLaunchIntentForPackage(BITX_PACKAGE);
        // Checked again, since the package may have gone since the buttons were drawn.
        if (launch != null) {
            startActivity(launch);
        }
    }

    @Override
    public void onInstallBitXClick() {
        // The store's market link comes first; if no app handles it, ActivityNotFoundException
        // falls back to the store's web page.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BITX_PACKAGE)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + BITX_PACKAGE)));
        }
    }

    @Override
    public void onAddTorrentClick() {
        // Ignored until the model has a download to add.
        if (model.hasDownload()) {
            model.addDownload();
        }
    }

    @Override
    public void onBrokenTorrentDialogOkClick() {
        // The broken-torrent dialog's OK closes the screen, since a broken torrent cannot be
        // added.
        screenManager.closeCurrentScreen();
    }

    @Override
    public void onValueSet(int requestCode, String value) {
        // An empty name is refused with a toast, and the old name stays.
        if (value.isEmpty()) {
            Toast.makeText(getContext(), R.string.message_torrent_name_cant_be_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        model.setDownloadDisplayedName(value);
    }

    @Override
    public void onFileChosen(File file) {
        // The chosen directory becomes the download's save directory.
        model.setDownloadSaveDirectory(file);
    }
}
