/*
 * Shows a torrent download's editable settings (name, save directory, sequential mode, speed caps)
 * next to read-only free space and hash, and turns taps into DetailsCallback calls. getView
 * inflates and binds the layout once, and updateTab stores the latest download. Both end in
 * updateViews, which fills the views only once a view and a download both exist, so the two calls
 * may arrive in either order. The edit buttons only notify the callback and change nothing here
 * themselves.
 */
package com.branonor.ui.screen.torrentinfo.view;

import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branonor.R;
import com.branonor.torrent.TorrentDownload;
import com.branonor.torrent.downloader.TorrentStatus;
import com.branonor.ui.view.Tab;
import com.branonor.util.Files;
import com.branonor.util.Formatting;

class DetailsTab implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, Tab {

    @BindView(R.id.name)
    TextView mNameView;
    @BindView(R.id.edit_name)
    View mEditNameButton;
    @BindView(R.id.save_directory)
    TextView mSaveDirectoryView;
    @BindView(R.id.edit_save_directory)
    View mEditSaveDirectoryButton;
    @BindView(R.id.sequential_downloading_switch)
    SwitchCompat mSequentialDownloadingSwitch;
    @BindView(R.id.max_downloading_speed)
    TextView mMaxDownloadingSpeedView;
    @BindView(R.id.edit_max_downloading_speed)
    View mEditMaxDownloadingSpeedButton;
    @BindView(R.id.max_uploading_speed)
    TextView mMaxUploadingSpeedView;
    @BindView(R.id.edit_max_uploading_speed)
    View mEditMaxUploadingSpeedButton;
    @BindView(R.id.free_space)
    TextView mFreeSpaceView;
    @BindView(R.id.hash)
    TextView mHashView;

    /**
     * The inflated layout, created on the first getView and reused after that; while it is null,
     * updateViews does nothing.
     */
    private View view;

    /**
     * Receives every button and switch event; onClick skips events when it is null.
     */
    private DetailsCallback callback;

    /**
     * The latest download from updateTab; the TorrentStatus passed with it is not kept, since
     * nothing on this tab reads it.
     */
    private TorrentDownload download;

    DetailsTab(DetailsCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getTitleResourceId() {
        return R.string.screen_torrent_info_tab_details_title;
    }

    @Override
    public View getView(ViewGroup container) {
        // Inflation, binding and listener wiring happen only on the first call; later calls reuse
        // the cached view and just refresh it. attachToRoot is false, so adding the view to the
        // container is left to the caller.
        if (view == null) {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.screen_torrent_info_tab_details, container, false);
            // Fills the @BindView fields from the inflated layout; the listener calls below use
            // those fields, so this must come first.
            ButterKnife.bind(this, view);
            mEditNameButton.setOnClickListener(this);
            mEditSaveDirectoryButton.setOnClickListener(this);
            mSequentialDownloadingSwitch.setOnCheckedChangeListener(this);
            mEditMaxDownloadingSpeedButton.setOnClickListener(this);
            mEditMaxUploadingSpeedButton.setOnClickListener(this);
        }
        updateViews();
        return view;
    }

    @Override
    public void updateTab(TorrentDownload download, TorrentStatus status) {
        this.download = download;
        updateViews();
    }

    private void updateViews() {
        // Before the first getView, or before the first updateTab, this does nothing; whichever of
        // the two arrives second fills the views.
        if (view != null && download != null) {
            mNameView.setText(download.getName());
            mSaveDirectoryView.setText(download.getSaveDirectory().getPath());
            mSequentialDownloadingSwitch.setChecked(download.isSequentialDownload());
            // A cap of 0 means no limit and is shown as the unlimited label, not as a formatted
            // zero speed.
            if (download.getMaxDownloadingSpeed() == 0) {
                mMaxDownloadingSpeedView.setText(R.string.label_unlimited);
            } else {
                mMaxDownloadingSpeedView.setText(Formatting.formatSpeed(download.getMaxDownloadingSpeed(), view.getContext()));
            }
            if (download.getMaxUploadingSpeed() == 0) {
                mMaxUploadingSpeedView.setText(R.string.label_unlimited);
            } else {
                mMaxUploadingSpeedView.setText(Formatting.formatSpeed(download.getMaxUploadingSpeed(), view.getContext()));
            }
            // Free space is read again from the save directory on every refresh, so it follows
            // disk changes between updates.
            mFreeSpaceView.setText(Formatting.formatBytes(Files.getFreeSpace(download.getSaveDirectory()), view.getContext()));
            mHashView.setText(download.getTorrent().getId());
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped when no callback was given; the resource ids differ, so at most one
        // branch runs per click.
        if (callback != null) {
            int id = v.getId();
            if (id == R.id.edit_name) {
                callback.onEditNameClick();
            }
            if (id == R.id.edit_save_directory) {
                callback.onEditSaveDirectoryClick();
            }
            if (id == R.id.edit_max_downloading_speed) {
                callback.onEditMaxDownloadingSpeedClick();
            }
            if (id == R.id.edit_max_uploading_speed) {
                callback.onEditMaxUploadingSpeedClick();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        callback.onSequentialDownloadingClick(isChecked);
    }

    interface DetailsCallback {
        void onEditNameClick();

        void onEditSaveDirectoryClick();

        void onSequentialDownloadingClick(boolean value);

        void onEditMaxDownloadingSpeedClick();

        void onEditMaxUploadingSpeedClick();
    }

}
