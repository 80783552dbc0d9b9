/*
 * Drives the add-torrent screen's views: a loading indicator, a pager with options and files tabs,
 * the bottom buttons and two error dialogs. Callers show or hide parts through the public methods.
 * Every user action, whether from its own buttons, OptionsTab or FilesTab, goes to a
 * DelegatingListener, which forwards it to the Listener given to setListener. The constructor must
 * receive the root view whose layout holds all the bound ids.
 */
package com.branonor.ui.screen.addtorrent.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branonor.R;
import com.branonor.torrent.TorrentDownload;
import com.branonor.ui.view.FilesTab;
import com.branonor.ui.view.TabsAdapter;

import java.util.Set;

public class ScreenView implements View.OnClickListener, OptionsTab.OptionsTabListener, FilesTab.Listener {

    @BindView(R.id.loading) View mLoadingView;
    @BindView(R.id.view_pager) ViewPager mViewPager;
    @BindView(R.id.cancel) View mCancelButton;
    @BindView(R.id.launch_bitx) View mLaunchBitXButton;
    @BindView(R.id.install_bitx) View mInstallBitXButton;
    @BindView(R.id.add_torrent) View mAddTorrentButton;

    private final TabsAdapter tabsAdapter;
    private final OptionsTab optionsTab;
    /**
     * Created once in the constructor and never replaced, so the tabs and dialogs built earlier
     * keep working when the outer Listener changes.
     */
    private DelegatingListener listener;
    private Context context;

    public ScreenView(View rootView) {
        // Binding comes first because mViewPager and the buttons are used below.
        ButterKnife.bind(this, rootView);
        context = rootView.getContext();
        listener = new DelegatingListener();
        optionsTab = new OptionsTab(this);
        FilesTab filesTab = new FilesTab(this);
        // OptionsTab is kept in a field so the BitX methods can reach it; FilesTab is reachable
        // only through the adapter.
        tabsAdapter = new TabsAdapter(rootView.getContext(), optionsTab, filesTab);
        mViewPager.setAdapter(tabsAdapter);
        mCancelButton.setOnClickListener(this);
        mLaunchBitXButton.setOnClickListener(this);
        mInstallBitXButton.setOnClickListener(this);
        mAddTorrentButton.setOnClickListener(this);
    }

    public void showDownloadData(TorrentDownload torrentDownload) {
        // No status is passed, so the tabs get a null TorrentStatus; the pager becomes visible,
        // but the loading view keeps whatever visibility it had.
        tabsAdapter.updateTabs(torrentDownload, null);
        mViewPager.setVisibility(View.VISIBLE);
    }

    public void showTorrentBrokenDialog() {
        new AlertDialog.Builder(context)
                .setMessage(R.string.message_torrent_broken)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    // The callback runs on dismiss, not on OK, so closing the dialog with back or
                    // an outside touch reports it as well.
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onBrokenTorrentDialogOkClick();
                    }
                }).show();
    }

    public void showTorrentFileDownloadingErrorDialog() {
        new AlertDialog.Builder(context)
                .setMessage(R.string.message_torrent_file_downloading_error)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Reported through the same callback as the broken-torrent dialog, so the
                        // listener cannot tell the two dialogs apart.
                        listener.onBrokenTorrentDialogOkClick();
                    }
                }).show();
    }

    public void showTorrentFileDownloading() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides only the pager and the loading view; the bottom buttons and the BitX state keep their
     * current state.
     */
    public void hideAllViews() {
        mViewPager.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    public void showBitXPlayableSection() {
        optionsTab.showPlayableSection();
    }

    public void showBitXCheckingSection() {
        optionsTab.showCheckingSection();
    }

    public void hideBitXSection() {
        optionsTab.hideBitXSection();
    }

    public void showLaunchBitXButton() {
        mLaunchBitXButton.setVisibility(View.VISIBLE);
    }

    public void showInstallBitXButton() {
        mInstallBitXButton.setVisibility(View.VISIBLE);
    }

    public void hideBitXButtons() {
        mLaunchBitXButton.setVisibility(View.GONE);
        mInstallBitXButton.setVisibility(View.GONE);
    }

    public void setListener(Listener listener) {
        this.listener.setListener(listener);
    }

    public void clearListener() {
        this.listener.clearListener();
    }

    @Override
    public void onEditNameClick() {
        listener.onEditNameClick();
    }

    @Override
    public void onEditSaveDirectoryClick() {
        listener.onEditSaveDirectoryClick();
    }

    @Override
    public void onSequentialDownloadingClick(boolean sequentialDownloading) {
        listener.onSequentialDownloadingClick(sequentialDownloading);
    }

    /**
     * Each button click is matched by its id and forwarded; one click reaches at most one
     * callback.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            listener.onCancelClick();
        }
        if (v.getId() == R.id.launch_bitx) {
            listener.onLaunchBitXClick();
        }
        if (v.getId() == R.id.install_bitx) {
            listener.onInstallBitXClick();
        }
        if (v.getId() == R.id.add_torrent) {
            listener.onAddTorrentClick();
        }
    }

    /**
     * FilesTab reports selection under its own method name; this passes it on as the Listener's
     * onFilesSelectionChanged.
     */
    @Override
    public void onSelectionChanged(Set<Integer> selectedItemIds) {
        listener.onFilesSelectionChanged(selectedItemIds);
    }

}
