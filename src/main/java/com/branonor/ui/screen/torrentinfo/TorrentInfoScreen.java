/*
 * Shows one torrent download in status, details and files tabs, and turns the user's actions on it
 * into calls on a ScreenModel. The fragment is retained, so one model lives across activity
 * re-creation while a new ScreenView is built each time the layout is inflated. Each onStart
 * starts and binds the torrent service. On connection the model gets the service and this fragment
 * as its listener, and then either loads the torrent named in the arguments or, if it already has
 * one, fills the new view from the data it holds. onStop detaches the listener and the service
 * again, so model events reach this screen only between a connection and the next stop; failures
 * come back as toasts, or for a failed load as a dialog that closes the screen.
 */
package com.branonor.ui.screen.torrentinfo;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.branonor.App;
import com.branonor.R;
import com.branonor.torrent.TorrentService;
import com.branonor.ui.ScreenManager;
import com.branonor.ui.dialog.SetValueDialog;
import com.branonor.ui.dialog.filechooser.FileChooserDialog;
import com.branonor.ui.screen.torrentinfo.model.Listener;
import com.branonor.ui.screen.torrentinfo.model.ScreenModel;
import com.branonor.ui.screen.torrentinfo.view.ScreenView;
import com.branonor.util.Logger;

import java.io.File;
import java.util.Set;

/**
 * Serves as listener for both the model and the view, and as the callback for the value and
 * directory dialogs it opens, so every result of those dialogs comes back into this class.
 */
public class TorrentInfoScreen extends Fragment implements SetValueDialog.Callback,
                                                           FileChooserDialog.Callback,
                                                           Listener,
                                                           com.branonor.ui.screen.torrentinfo.view.Listener {
    /**
     * Keys of the argument bundle built by getInstance; the torrent id is read on the first
     * service connection and the tab only on the first onCreateView.
     */
    private static final String TORRENT_ID_KEY = "TORRENT_ID_KEY";
    private static final String CURRENT_TAB_KEY = "CURRENT_TAB_KEY";

    /**
     * Values accepted for currentTab; onCreateView calls equals on the argument, so it must be
     * non-null, and a value matching none of these selects no tab explicitly.
     */
    public static final String STATUS_TAB = "STATUS_TAB";
    public static final String DETAILS_TAB = "DETAILS_TAB";
    public static final String FILES_TAB = "FILES_TAB";

    private final Logger logger = new Logger(this);
    private ScreenManager screenManager;

    /**
     * True from onCreate until the first onCreateView; because the instance is retained, views
     * built later after re-creation do not apply the argument tab again.
     */
    private boolean initialTabPending;

    /**
     * Runs each time the bind made in onStart connects, which can happen many times over the
     * fragment's life.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            TorrentService.LocalBinder binder = (TorrentService.LocalBinder) service;
            model.setTorrentService(binder.getService());
            model.setListener(TorrentInfoScreen.this);
            // On the first connection the model has no id yet, so it is read from the arguments
            // and loaded; after a stop and restart the model keeps its id and data, so the new
            // view is filled from them at once without fetching.
            if (!model.hasTorrent()) {
                String torrentId = getArguments().getString(TORRENT_ID_KEY);
                model.setTorrentId(torrentId);
            } else if (model.hasDownload()) {
                view.updateDownload(model.getDownload(), model.getStatus());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Do nothing
        }
    };

    /**
     * Created once in onCreate and kept across view re-creation; view is replaced in each
     * onCreateView and nulled in onDestroyView.
     */
    private ScreenModel model;
    private ScreenView view;

    /**
     * Only way the arguments get set; torrentId is needed by the first service connection and
     * currentTab by the first onCreateView.
     */
    public static Fragment getInstance(String torrentId, String currentTab) {
        Bundle arguments = new Bundle();
        arguments.putString(TORRENT_ID_KEY, torrentId);
        arguments.putString(CURRENT_TAB_KEY, currentTab);

        Fragment fragment = new TorrentInfoScreen();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this instance, and with it the model and initialTabPending, when the activity is
        // re-created, so onCreate runs only once.
        setRetainInstance(true);

        model = new ScreenModel();
        initialTabPending = true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.screen_torrent_info_toolbar, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == android.R.id.home) {
            screenManager.closeCurrentScreen();
            result = true;
        } else if (item.getItemId() == R.id.remove) {
            final AlertDialog dialog =
                    new AlertDialog.Builder(getContext())
                                   .setTitle(R.string.dialog_delete_torrent_title)
                                   .setNegativeButton(android.R.string.cancel, null)
                                   .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                       @Override
                                       public void onClick(DialogInterface dialogInterface, int which) {
                                           if (model.hasDownload()) {
                                               model.removeDownload();
                                           }
                                       }
                                   })
                                   .create();
            // Dialog buttons exist only after the dialog is shown, so their colors are set in the
            // show listener rather than right after create.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#737373"));
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#EF5350"));
                }
            });
            dialog.show();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here because the fragment manager adds the returned view to the container
        // itself.
        View root = inflater.inflate(R.layout.screen_torrent_info, container, false);

        view = new ScreenView(root);
        view.setListener(this);

        // Without this the toolbar menu with the remove item would not be created for this
        // fragment.
        setHasOptionsMenu(true);

        // The three checks are independent; a currentTab matching no constant leaves the tab
        // choice to the view.
        if (initialTabPending) {
            initialTabPending = false;
            String showTab = getArguments().getString(CURRENT_TAB_KEY);
            if (showTab.equals(STATUS_TAB)) {
                view.showStatusTab();
            }
            if (showTab.equals(DETAILS_TAB)) {
                view.showDetailsTab();
            }
            if (showTab.equals(FILES_TAB)) {
                view.showFilesTab();
            }
        }

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        App app = App.getInstance();
        // screenManager is first set here, so closing the screen and showing dialogs rely on the
        // activity having been created.
        screenManager = app.getScreenManager();

        // Requires the host to be an AppCompatActivity with a support action bar set; the home
        // button is handled in onOptionsItemSelected.
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        supportActionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_24dp);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setTitle(R.string.screen_torrent_info_title);
    }

    @Override
    public void onStart() {
        super.onStart();

        Intent intent = new Intent(getActivity(), TorrentService.class);
        // Binding with flags 0 does not create the service, so it is started first; the connection
        // fires once the started service is up.
        getActivity().startService(intent);
        getActivity().bindService(intent, serviceConnection, 0);
    }

    @Override
    public void onStop() {
        super.onStop();

        // The model stops listening to the service and drops its listener before unbinding, so
        // results of requests still in flight are dropped instead of reaching a stopped screen.
        model.releaseTorrentService();
        model.clearListener();

        getActivity().unbindService(serviceConnection);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Breaks the view's link back to this fragment; the model stays for the next onCreateView.
        view.clearListener();
        view = null;
    }

    @Override
    public void onDownloadDataChanged() {
        // getStatus cannot throw here, because download is only ever first set together with
        // status from the same fetch.
        if (model.hasDownload()) {
            view.updateDownload(model.getDownload(), model.getStatus());
        }
    }

    @Override
    public void onStatusChanged() {
        // updateStatus takes the download as well as the status, so the same hasDownload guard is
        // needed.
        if (model.hasDownload()) {
            view.updateStatus(model.getDownload(), model.getStatus());
        }
    }

    @Override
    public void onDataLoadFailed() {
        // The screen closes in the dismiss listener rather than on the OK click, so leaving the
        // dialog any way, OK or back, also leaves the broken torrent's screen.
        new AlertDialog.Builder(getContext()).setMessage(R.string.message_torrent_broken)
                                             .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                 @Override
                                                 public void onClick(DialogInterface dialog, int which) {
                                                     dialog.dismiss();
                                                 }
                                             })
                                             .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                 @Override
                                                 public void onDismiss(DialogInterface dialog) {
                                                     screenManager.closeCurrentScreen();
                                                 }
                                             })
                                             .show();
    }

    @Override
    public void onDownloadRemoved() {
        screenManager.closeCurrentScreen();
    }

    @Override
    public void onDownloadRemoveFailed(Exception e) {
        String message = getContext().getString(R.string.message_download_remove_failed, e.getMessage());
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDownloadResumeFailed(Exception e) {
        String message = getContext().getString(R.string.message_resume_failed, e.getMessage());
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDownloadPauseFailed(Exception e) {
        String message = getContext().getString(R.string.message_pause_failed, e.getMessage());
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRenameFailed(Exception e) {
        String message = getContext().getString(R.string.screen_torrent_info_tab_details_message_rename_failed,
                                                e.getMessage());
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onChangeSaveDirectoryFailed(Exception e) {
        String message = getContext().getString(R.string.screen_torrent_info_tab_details_message_change_save_directory_failed,
                                                e.getMessage());
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onChangeSequentialDownloadingModeFailed(Exception e) {
        String message = getContext().getString(R.string.screen_torrent_info_tab_details_message_change_sequential_mode_failed,
                                                e.getMessage());
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onChangeMaxDownloadingSpeedFailed(Exception e) {
        String message = getContext().getString(R.string.screen_torrent_info_tab_details_message_change_max_downloading_speed_failed,
                                                e.getMessage());
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onChangeMaxUploadingSpeedFailed(Exception e) {
        String message = getContext().getString(R.string.screen_torrent_info_tab_details_message_change_max_uploading_speed_failed,
                                                e.getMessage());
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFilesToDownloadUpdateFailed(Exception e) {
        String message = getContext().getString(R.string.screen_torrent_info_tab_details_message_select_files_to_download_failed,
                                                e.getMessage());
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResumeClick() {
        // The model ignores this until both service and download are present and sends nothing on
        // success, so only a failure gets a toast.
        model.resumeDownload();
    }

    @Override
    public void onPauseClick() {
        model.pauseDownload();
    }

    @Override
    public void onEditNameClick() {
        if (model.hasDownload()) {
            // Dialog id 0 sends the entered text to the rename branch of onValueSet; the field
            // starts with the current name.
            screenManager.showDialog(SetValueDialog.newInstance(0, R.string.dialog_change_torrent_name_title,
                                                                model.getDownload().getName(), 1),
                                     this);
        }
    }

    @Override
    public void onEditSaveDirectoryClick() {
        if (model.hasDownload()) {
            // The chooser opens at the current save directory and the chosen directory comes back
            // through onFileChosen.
            File saveDirectory = model.getDownload().getSaveDirectory();
            screenManager.showDialog(FileChooserDialog.newInstanceForDirectory(R.string.screen_add_torrent_dialog_save_directory_title,
                                                                               saveDirectory),
                                     this);
        }
    }

    @Override
    public void onSequentialDownloadingClick(boolean sequentialMode) {
        if (model.hasDownload()) {
            model.changeSequentialDownloadingMode(sequentialMode);
        }
    }

    @Override
    public void onEditMaxDownloadingSpeedClick() {
        if (model.hasDownload()) {
            // Dialog id 1; the stored limit is shown in units of 1024 with integer division, so
            // 524288 shows as 512 and 1500 shows as 1.
            screenManager.showDialog(SetValueDialog.newInstance(1, R.string.dialog_set_max_downloading_speed_title,
                                                                R.string.dialog_set_max_downloading_speed_description,
                                                                String.valueOf(model.getDownload().getMaxDownloadingSpeed() / 1024),
                                                                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_NORMAL),
                                     this);
        }
    }

    @Override
    public void onEditMaxUploadingSpeedClick() {
        if (model.hasDownload()) {
            // Dialog id 2, the uploading counterpart of the dialog above, with the same division
            // by 1024.
            screenManager.showDialog(SetValueDialog.newInstance(2, R.string.dialog_set_max_uploading_speed_title,
                                                                R.string.dialog_set_max_uploading_speed_description,
                                                                String.valueOf(model.getDownload().getMaxUploadingSpeed() / 1024),
                                                                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_NORMAL),
                                     this);
        }
    }

    @Override
    public void onSelectionChanged(Set<Integer> selection) {
        // The model only sends this when a download is loaded; the view is repainted from the
        // service's result on success.
        model.setFilesToDownload(selection);
    }

    @Override
    public void onValueSet(int dialogId, String value) {
        try {
            if (dialogId == 0) {
                // An empty name is rejected with a toast and never reaches the service.
                if (value.isEmpty()) {
                    Toast.makeText(getContext(), R.string.message_torrent_name_cant_be_empty, Toast.LENGTH_SHORT).show();
                    return;
                }

                model.renameDownload(value);
            }
            if (dialogId == 1) {
                // Integer.valueOf throws on empty or non-numeric text, which the catch below only
                // logs; 512 becomes 524288, and input above 2097151 overflows int, for example
                // 3000000 gives -1222967296, which the model then clamps to 0.
                int maxDownloadingSpeed = Integer.valueOf(value) * 1024;
                model.setMaxDownloadingSpeed(maxDownloadingSpeed);
            }
            if (dialogId == 2) {
                int maxUploadingSpeed = Integer.valueOf(value) * 1024;
                model.setMaxUploadingSpeed(maxUploadingSpeed);
            }
        } catch (Exception e) {
            // Failures in this method are only logged; nothing is shown to the user.
            logger.w(e);
        }
    }

    @Override
    public void onFileChosen(File file) {
        // Failure comes back as onChangeSaveDirectoryFailed and success as onDownloadDataChanged.
        model.changeSaveDirectory(file);
    }
}
