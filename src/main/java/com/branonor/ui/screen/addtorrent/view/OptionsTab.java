/*
 * Builds and refreshes the options tab of the add-torrent screen: the name, the save directory
 * with its free space, a sequential-downloading switch and a BitX section. The layout is inflated
 * on the first getView call. updateTab, getView and the three BitX methods all end in
 * refreshViews, which redraws everything from the current TorrentDownload and two flags.
 * Edit-button clicks and switch changes go out through OptionsTabListener, which ScreenView
 * implements.
 */
package com.branonor.ui.screen.addtorrent.view;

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

class OptionsTab implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, Tab {

    @BindView(R.id.name) TextView mNameView;
    @BindView(R.id.edit_name) View mEditNameButton;

    @BindView(R.id.save_directory) TextView mSaveDirectoryView;
    @BindView(R.id.edit_save_directory) View mEditSaveDirectoryButton;

    @BindView(R.id.sequential_downloading_switch) SwitchCompat mSequentialDownloadingSwitch;
    @BindView(R.id.free_space) TextView mFreeSpaceView;

    @BindView(R.id.divider) View mDivider;
    @BindView(R.id.bitx_container) View mBitXContainer;
    @BindView(R.id.play_with_bitx_label) View mPlayWithBitXLabel;
    @BindView(R.id.play_with_bitx_message) View mPlayWithBitXMessage;
    @BindView(R.id.checking_streaming_label) View mCheckingStreamingLabel;
    @BindView(R.id.checking_streaming_progressbar) View mCheckingStreamingProgressbar;

    private OptionsTabListener listener;
    private View rootView;
    private TorrentDownload torrentDownload;
    /**
     * This flag and the next decide which BitX rows refreshViews shows; they are independent, so
     * when both are true the playable rows and the checking rows are visible together.
     */
    private boolean bitXPlayable;
    private boolean bitXChecking;

    interface OptionsTabListener {

        void onEditNameClick();

        void onEditSaveDirectoryClick();

        void onSequentialDownloadingClick(boolean sequentialDownloading);

    }

    OptionsTab(OptionsTabListener listener) {
        this.listener = listener;
    }

    @Override
    public int getTitleResourceId() {
        return R.string.screen_add_torrent_tab_options_title;
    }

    @Override
    public View getView(ViewGroup parent) {
        // Inflating only once keeps the same view and bindings across repeated getView calls; only
        // the first call binds the fields and attaches the click and switch listeners.
        if (rootView == null) {
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.screen_add_torrent_tab_options, parent, false);
            ButterKnife.bind(this, rootView);
            mEditNameButton.setOnClickListener(this);
            mEditSaveDirectoryButton.setOnClickListener(this);
            mSequentialDownloadingSwitch.setOnCheckedChangeListener(this);
        }
        // Needed because updateTab may have run before the view existed, when refreshViews
        // returned early.
        refreshViews();
        return rootView;
    }

    @Override
    public void updateTab(TorrentDownload torrentDownload, TorrentStatus torrentStatus) {
        this.torrentDownload = torrentDownload;
        refreshViews();
    }

    void showPlayableSection() {
        bitXPlayable = true;
        refreshViews();
    }

    /**
     * Leaves bitXPlayable as it is; only hideBitXSection clears both flags.
     */
    void showCheckingSection() {
        bitXChecking = true;
        refreshViews();
    }

    void hideBitXSection() {
        bitXPlayable = false;
        bitXChecking = false;
        refreshViews();
    }

    private void refreshViews() {
        // Without either piece nothing can be drawn, so calls made before getView or before
        // updateTab do nothing; the flags they set are still applied on the next redraw.
        if (rootView == null || torrentDownload == null) {
            return;
        }
        mNameView.setText(torrentDownload.getName());
        mSaveDirectoryView.setText(torrentDownload.getSaveDirectory().getPath());
        // setChecked calls onCheckedChanged when the value changes, so a redraw that flips the
        // switch also reports onSequentialDownloadingClick to the listener.
        mSequentialDownloadingSwitch.setChecked(torrentDownload.isSequentialDownload());
        // Free space is measured on the save directory at every redraw and shown as formatted
        // bytes.
        mFreeSpaceView.setText(Formatting.formatBytes(Files.getFreeSpace(torrentDownload.getSaveDirectory()), rootView.getContext()));

        // The whole BitX section is hidden first, so each redraw shows only what the current flags
        // ask for; the blocks below then reveal the divider and container plus their own rows.
        mDivider.setVisibility(View.GONE);
        mBitXContainer.setVisibility(View.GONE);
        mPlayWithBitXLabel.setVisibility(View.GONE);
        mPlayWithBitXMessage.setVisibility(View.GONE);
        mCheckingStreamingLabel.setVisibility(View.GONE);
        mCheckingStreamingProgressbar.setVisibility(View.GONE);

        if (bitXPlayable) {
            mDivider.setVisibility(View.VISIBLE);
            mBitXContainer.setVisibility(View.VISIBLE);
            mPlayWithBitXLabel.setVisibility(View.VISIBLE);
            mPlayWithBitXMessage.setVisibility(View.VISIBLE);
        }
        if (bitXChecking) {
            mDivider.setVisibility(View.VISIBLE);
            mBitXContainer.setVisibility(View.VISIBLE);
            mCheckingStreamingLabel.setVisibility(View.VISIBLE);
            mCheckingStreamingProgressbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edit_name) {
            listener.onEditNameClick();
        }
        if (v.getId() == R.id.edit_save_directory) {
            listener.onEditSaveDirectoryClick();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        listener.onSequentialDownloadingClick(isChecked);
    }

}
