/*
 * Shows a download's live state: name, state text with percentage, progress bars, speeds, byte
 * counts, remaining time and peer counts, plus pause and resume buttons wired to StatusCallback.
 * getView inflates the layout once, and updateTab stores the latest download and status. Both end
 * in updateViews, which draws only when the view, the download and the status are all present. The
 * state decides whether pause or resume is visible and whether the finished bar shows. For
 * torrents not built from a file, the downloaded-bytes row is hidden.
 */
package com.branonor.ui.screen.torrentinfo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branonor.R;
import com.branonor.torrent.TorrentDownload;
import com.branonor.torrent.downloader.TorrentStatus;
import com.branonor.ui.view.Tab;
import com.branonor.util.Formatting;

class StatusTab implements Tab {

    @BindView(R.id.name)
    TextView mNameView;
    @BindView(R.id.resume)
    View mResumeButton;
    @BindView(R.id.pause)
    View mPauseButton;
    @BindView(R.id.state)
    TextView mStateView;
    @BindView(R.id.finished_progress)
    ProgressBar mFinishedProgressView;
    @BindView(R.id.progress)
    ProgressBar mProgressView;
    @BindView(R.id.downloading_speed)
    TextView mDownloadingSpeedView;
    @BindView(R.id.uploading_speed)
    TextView mUploadingSpeedView;
    @BindView(R.id.downloaded_bytes_container)
    View mDownloadedBytesContainer;
    @BindView(R.id.downloaded_bytes)
    TextView mDownloadedBytesView;
    @BindView(R.id.remaining_time)
    TextView mRemainingTimeView;
    @BindView(R.id.leechers)
    TextView mLeechersCountView;
    @BindView(R.id.seeders)
    TextView mSeedersCountView;

    /**
     * Receives the resume and pause taps; it is set once in the constructor.
     */
    private StatusCallback callback;

    /**
     * The cached inflated layout; while it is null, updateViews does nothing.
     */
    private View view;

    private TorrentDownload download;
    private TorrentStatus status;

    StatusTab(StatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getTitleResourceId() {
        return R.string.screen_torrent_info_tab_status_title;
    }

    @Override
    public View getView(ViewGroup container) {
        // Inflating and binding happen only once; the click listeners are attached in updateViews,
        // not here.
        if (view == null) {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.screen_torrent_info_tab_status, container, false);
            ButterKnife.bind(this, view);
        }
        updateViews();
        return view;
    }

    @Override
    public void updateTab(TorrentDownload download, TorrentStatus status) {
        this.download = download;
        this.status = status;
        updateViews();
    }

    private void updateViews() {
        if (view != null && download != null && status != null) {
            Context context = view.getContext();
            // Listeners are attached on each full refresh, so the buttons do nothing until the
            // first refresh that has view, download and status.
            mResumeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onResumeClick();
                }
            });
            mPauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onPauseClick();
                }
            });
            mNameView.setText(download.getName());
            // progress is a 0 to 1 fraction cut down to whole percent; for example 0.427 gives
            // 42.7 and then 42. The value feeds both the state text and the progress bar.
            int progressPercent = (int) (status.getProgress() * 100.0);
            // Each branch sets both buttons, the state text and the finished bar, so the matching
            // state fully decides them. Only PAUSED shows resume, and only FINISHED shows the
            // finished bar. The checking-files, downloading and paused texts also carry the
            // percentage.
            if (status.getState() == TorrentStatus.State.INITIALIZING) {
                mResumeButton.setVisibility(View.GONE);
                mPauseButton.setVisibility(View.VISIBLE);
                mStateView.setText(R.string.screen_torrent_list_torrent_state_initializing);
                mFinishedProgressView.setVisibility(View.GONE);
            }
            if (status.getState() == TorrentStatus.State.CHECKING_FILES) {
                mResumeButton.setVisibility(View.GONE);
                mPauseButton.setVisibility(View.VISIBLE);
                mStateView.setText(context.getString(R.string.screen_torrent_list_torrent_state_checking_files, progressPercent));
                mFinishedProgressView.setVisibility(View.GONE);
            }
            if (status.getState() == TorrentStatus.State.DOWNLOADING_METADATA) {
                mResumeButton.setVisibility(View.GONE);
                mPauseButton.setVisibility(View.VISIBLE);
                mStateView.setText(R.string.screen_torrent_list_torrent_state_downloading_metadata);
                mFinishedProgressView.setVisibility(View.GONE);
            }
            if (status.getState() == TorrentStatus.State.DOWNLOADING) {
                mResumeButton.setVisibility(View.GONE);
                mPauseButton.setVisibility(View.VISIBLE);
                mStateView.setText(context.getString(R.string.screen_torrent_list_torrent_state_downloading, progressPercent));
                mFinishedProgressView.setVisibility(View.GONE);
            }
            if (status.getState() == TorrentStatus.State.PAUSED) {
                mResumeButton.setVisibility(View.VISIBLE);
                mPauseButton.setVisibility(View.GONE);
                mStateView.setText(context.getString(R.string.screen_torrent_list_torrent_state_paused, progressPercent));
                mFinishedProgressView.setVisibility(View.GONE);
            }
            if (status.getState() == TorrentStatus.State.FINISHED) {
                mResumeButton.setVisibility(View.GONE);
                mPauseButton.setVisibility(View.VISIBLE);
                mStateView.setText(R.string.screen_torrent_list_torrent_state_finished);
                mFinishedProgressView.setVisibility(View.VISIBLE);
            }
            if (status.getState() == TorrentStatus.State.UNKNOWN) {
                mResumeButton.setVisibility(View.GONE);
                mPauseButton.setVisibility(View.VISIBLE);
                mStateView.setText(R.string.screen_torrent_list_torrent_state_unknown);
                mFinishedProgressView.setVisibility(View.GONE);
            }

            // Torrents not built from a file hide the downloaded-bytes row entirely.
            if (!download.getTorrent().isFromFile()) {
                mDownloadedBytesContainer.setVisibility(View.GONE);
            } else {
                mDownloadedBytesContainer.setVisibility(View.VISIBLE);
                // When finished, the full size is shown alone; otherwise an estimate from progress
                // is shown against the total.
                if (status.getState() == TorrentStatus.State.FINISHED) {
                    mDownloadedBytesView.setText(Formatting.formatBytes(download.getSize(), context));
                } else {
                    // The downloaded bytes are estimated from progress; for example 0.25 of
                    // 2,000,000 gives 500,000. The long cast drops any fraction.
                    long downloadedBytes = (long) (status.getProgress() * download.getSize());
                    mDownloadedBytesView.setText(Formatting.formatBytesRatio(downloadedBytes, download.getSize(), context));
                }
            }
            // Uses the same cut-down percent as the state text, so the bar and the label agree.
            mProgressView.setProgress(progressPercent);
            mDownloadingSpeedView.setText(Formatting.formatSpeed(status.getDownloadingSpeed(), context));
            mUploadingSpeedView.setText(Formatting.formatSpeed(status.getUploadingSpeed(), context));
            mRemainingTimeView.setText(Formatting.formatTime(status.getRemainingTime(), context));
            // Peer counts are shown as plain decimal numbers with no formatting.
            mLeechersCountView.setText(String.valueOf(status.getLeechersCount()));
            mSeedersCountView.setText(String.valueOf(status.getSeedersCount()));
        }
    }

    /**
     * Pause and resume taps; ScreenView implements this and passes them on to its listener.
     */
    interface StatusCallback {

        void onResumeClick();

        void onPauseClick();

    }

}
