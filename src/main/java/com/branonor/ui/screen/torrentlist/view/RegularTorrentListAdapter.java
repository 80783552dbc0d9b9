/*
 * Shows torrent downloads and their status in a RecyclerView, one card per download, and tracks
 * which cards the user has selected. setItems replaces the list, sorts it with the newest first
 * and moves the old selection to the new positions by torrent id. The selection itself is stored
 * as row positions. bindRow fills a row from a download-and-status pair, picks which buttons and
 * detail lines to show from the status state, and sends every click to the ItemActionListener.
 * While selection mode is on, button clicks report an item click instead of their own action, and
 * selected rows get a different card color.
 */
package com.branonor.ui.screen.torrentlist.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branonor.R;
import com.branonor.torrent.Torrent;
import com.branonor.torrent.TorrentDownload;
import com.branonor.torrent.downloader.TorrentStatus;
import com.branonor.util.Formatting;
import com.branonor.util.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class RegularTorrentListAdapter extends RecyclerView.Adapter<RegularTorrentListAdapter.ViewHolder> implements TorrentListAdapter {

    private Context context;
    private ItemActionListener listener;
    /**
     * Kept sorted by sortComparator after each setItems; getItems returns this same list object,
     * not a copy.
     */
    private List<Pair<TorrentDownload, TorrentStatus>> torrents;
    /**
     * Holds positions in torrents, not ids, so they are only valid for the current list order;
     * setItems remaps them after each replacement.
     */
    private Set<Integer> selectedPositions;
    /**
     * Changes only click routing and row coloring; selectedPositions is kept whether the mode is
     * on or off.
     */
    private boolean selectionMode;

    /**
     * Orders by addition time stamp, largest first, so a download stamped 2000 comes before one
     * stamped 1000. Equal stamps fall back to ascending torrent id, which keeps the order the same
     * across refreshes.
     */
    private Comparator<Pair<TorrentDownload, TorrentStatus>> sortComparator = new Comparator<Pair<TorrentDownload, TorrentStatus>>() {
        @Override
        public int compare(Pair<TorrentDownload, TorrentStatus> pair1, Pair<TorrentDownload, TorrentStatus> pair2) {
            long value1 = pair1.first.getAdditionTimeStamp();
            long value2 = pair2.first.getAdditionTimeStamp();

            // Uses explicit comparisons rather than subtraction, so a large difference between two
            // long stamps cannot overflow or be cut down to int.
            if (value1 < value2) {
                return 1;
            } else if (value1 > value2) {
                return -1;
            } else {
                return pair1.first.getTorrent().getId().compareTo(pair2.first.getTorrent().getId());
            }
        }
    };

    RegularTorrentListAdapter(Context context, ItemActionListener listener) {
        this.context = Preconditions.checkNotNull(context);
        this.listener = Preconditions.checkNotNull(listener);
        torrents = new ArrayList<>();
        selectedPositions = new HashSet<>();
    }

    @Override
    public void setItems(List<Pair<TorrentDownload, TorrentStatus>> items) {
        // Ids are collected before the list is replaced because getSelectedDownloads reads the
        // positions against the old list.
        Set<String> selectedIds = new HashSet<>();
        for (TorrentDownload download : getSelectedDownloads()) {
            selectedIds.add(download.getTorrent().getId());
        }
        torrents.clear();
        torrents.addAll(items);
        // Sorting comes before the remap so the stored positions match the rows as they will be
        // shown.
        Collections.sort(torrents, sortComparator);
        // Each selected download keeps its selection at its position in the new list.
        selectedPositions.clear();
        for (int i = 0; i < torrents.size(); i++) {
            if (selectedIds.contains(torrents.get(i).first.getTorrent().getId())) {
                selectedPositions.add(i);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public List<Pair<TorrentDownload, TorrentStatus>> getItems() {
        return torrents;
    }

    /**
     * Toggles: a stored position is removed and any other is added, even one beyond the list;
     * getSelectedDownloads skips positions out of range.
     */
    @Override
    public void selectPosition(int position) {
        if (selectedPositions.contains(position)) {
            selectedPositions.remove(position);
        } else {
            selectedPositions.add(position);
        }

        notifyDataSetChanged();
    }

    @Override
    public void toggleDownload(TorrentDownload download) {
        // Linear search by torrent id. Only the first match is toggled, and an id not in the list
        // changes nothing and triggers no refresh.
        for (int i = 0; i < torrents.size(); i++) {
            Pair<TorrentDownload, TorrentStatus> pair = torrents.get(i);
            if (pair.first.getTorrent().getId().equals(download.getTorrent().getId())) {
                selectPosition(i);
                break;
            }
        }
    }

    @Override
    public List<TorrentDownload> getSelectedDownloads() {
        List<TorrentDownload> downloads = new ArrayList<>();
        for (Integer position : selectedPositions) {
            // Positions outside the current list are skipped. Results come in the set's iteration
            // order, which need not match the list order.
            if (position >= 0 && position < torrents.size()) {
                downloads.add(torrents.get(position).first);
            }
        }

        return downloads;
    }

    @Override
    public void clearSelection() {
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    @Override
    public void setSelectionMode(boolean selectionMode) {
        // A full refresh is needed because every row's color and click routing read this flag.
        this.selectionMode = selectionMode;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * The item is inflated with attachToRoot false because RecyclerView attaches it itself; parent
     * only supplies the layout params.
     */
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                                      .inflate(R.layout.screen_torrent_list_list_item, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindRow(holder, position);
    }

    public void bindRow(ViewHolder holder, int position) {
        // Throws if position is outside torrents, so positions must come from the current list.
        Pair<TorrentDownload, TorrentStatus> pair = torrents.get(position);
        final TorrentDownload download = pair.first;
        TorrentStatus status = pair.second;

        holder.mNameView.setText(download.getName());
        // Progress is scaled by 100 and truncated: 0.456 becomes 45.6, then 45.
        holder.mProgressView.setProgress((int) (status.getProgress() * 100.0));

        int progressPercent = (int) (status.getProgress() * 100.0);
        // Each branch sets every button and container visibility because holders are recycled from
        // other rows. Each branch tests a different state, so at most one runs; if none matches,
        // the previous row's visibilities stay.
        if (status.getState() == TorrentStatus.State.INITIALIZING) {
            holder.mResumeButton.setVisibility(View.GONE);
            holder.mPauseButton.setVisibility(View.VISIBLE);

            holder.mStateView.setText(R.string.screen_torrent_list_torrent_state_initializing);

            holder.mDownloadedBytesContainer.setVisibility(View.VISIBLE);
            holder.mRemainingTimeContainer.setVisibility(View.VISIBLE);
            holder.mDownloadingSpeedContainer.setVisibility(View.VISIBLE);
            holder.mUploadingSpeedContainer.setVisibility(View.GONE);
            holder.mFinishedProgressView.setVisibility(View.GONE);
        }

        if (status.getState() == TorrentStatus.State.CHECKING_FILES) {
            holder.mResumeButton.setVisibility(View.GONE);
            holder.mPauseButton.setVisibility(View.VISIBLE);

            // The checking-files, downloading and paused texts take the truncated percent as a
            // format argument.
            holder.mStateView.setText(context.getString(R.string.screen_torrent_list_torrent_state_checking_files, progressPercent));

            holder.mDownloadedBytesContainer.setVisibility(View.VISIBLE);
            holder.mRemainingTimeContainer.setVisibility(View.VISIBLE);
            holder.mDownloadingSpeedContainer.setVisibility(View.VISIBLE);
            holder.mUploadingSpeedContainer.setVisibility(View.GONE);
            holder.mFinishedProgressView.setVisibility(View.GONE);
        }

        if (status.getState() == TorrentStatus.State.DOWNLOADING_METADATA) {
            holder.mResumeButton.setVisibility(View.GONE);
            holder.mPauseButton.setVisibility(View.VISIBLE);

            holder.mStateView.setText(R.string.screen_torrent_list_torrent_state_downloading_metadata);

            holder.mDownloadedBytesContainer.setVisibility(View.GONE);
            holder.mRemainingTimeContainer.setVisibility(View.GONE);
            holder.mDownloadingSpeedContainer.setVisibility(View.VISIBLE);
            holder.mUploadingSpeedContainer.setVisibility(View.GONE);
            holder.mFinishedProgressView.setVisibility(View.GONE);
        }

        if (status.getState() == TorrentStatus.State.DOWNLOADING) {
            holder.mResumeButton.setVisibility(View.GONE);
            holder.mPauseButton.setVisibility(View.VISIBLE);

            holder.mStateView.setText(context.getString(R.string.screen_torrent_list_torrent_state_downloading, progressPercent));

            holder.mDownloadedBytesContainer.setVisibility(View.VISIBLE);
            holder.mRemainingTimeContainer.setVisibility(View.VISIBLE);
            holder.mDownloadingSpeedContainer.setVisibility(View.VISIBLE);
            holder.mUploadingSpeedContainer.setVisibility(View.GONE);
            holder.mFinishedProgressView.setVisibility(View.GONE);
        }

        // Paused is the only state that shows resume and hides pause.
        if (status.getState() == TorrentStatus.State.PAUSED) {
            holder.mResumeButton.setVisibility(View.VISIBLE);
            holder.mPauseButton.setVisibility(View.GONE);

            holder.mStateView.setText(context.getString(R.string.screen_torrent_list_torrent_state_paused, progressPercent));

            holder.mDownloadedBytesContainer.setVisibility(View.VISIBLE);
            holder.mRemainingTimeContainer.setVisibility(View.GONE);
            holder.mDownloadingSpeedContainer.setVisibility(View.GONE);
            holder.mUploadingSpeedContainer.setVisibility(View.GONE);
            holder.mFinishedProgressView.setVisibility(View.GONE);
        }

        // Only finished rows show the uploading speed and the finished progress bar.
        if (status.getState() == TorrentStatus.State.FINISHED) {
            holder.mResumeButton.setVisibility(View.GONE);
            holder.mPauseButton.setVisibility(View.VISIBLE);

            holder.mStateView.setText(R.string.screen_torrent_list_torrent_state_finished);

            holder.mDownloadedBytesContainer.setVisibility(View.VISIBLE);
            holder.mRemainingTimeContainer.setVisibility(View.GONE);
            holder.mDownloadingSpeedContainer.setVisibility(View.GONE);
            holder.mUploadingSpeedContainer.setVisibility(View.VISIBLE);
            holder.mFinishedProgressView.setVisibility(View.VISIBLE);
        }

        if (status.getState() == TorrentStatus.State.UNKNOWN) {
            holder.mResumeButton.setVisibility(View.GONE);
            holder.mPauseButton.setVisibility(View.VISIBLE);

            holder.mStateView.setText(R.string.screen_torrent_list_torrent_state_unknown);

            holder.mDownloadedBytesContainer.setVisibility(View.GONE);
            holder.mRemainingTimeContainer.setVisibility(View.GONE);
            holder.mDownloadingSpeedContainer.setVisibility(View.GONE);
            holder.mUploadingSpeedContainer.setVisibility(View.GONE);
            holder.mFinishedProgressView.setVisibility(View.GONE);
        }

        // The remaining time, downloading speed and uploading speed texts are set in every state,
        // even when their containers are hidden.
        holder.mRemainingTimeView.setText(Formatting.formatTime(status.getRemainingTime(), context));

        Torrent torrent = download.getTorrent();
        // Finished rows show the full size, and unfinished torrents from a file show downloaded
        // over total. Any other row hides the container, overriding the visibility set by the
        // state branch.
        if (status.getState() == TorrentStatus.State.FINISHED) {
            holder.mDownloadedBytesView.setText(Formatting.formatBytes(download.getSize(), context));
        } else if (torrent.isFromFile()) {
            // Estimated from progress: 0.25 of 4,000,000 bytes gives 1,000,000, with the double
            // product truncated to long.
            long downloadedBytes = (long) (status.getProgress() * download.getSize());
            holder.mDownloadedBytesView.setText(Formatting.formatBytesRatio(downloadedBytes, download.getSize(), context));
        } else {
            holder.mDownloadedBytesContainer.setVisibility(View.GONE);
        }
        holder.mDownloadingSpeedView.setText(Formatting.formatSpeed(status.getDownloadingSpeed(), context));
        String uploadingSpeedText = context.getString(R.string.screen_torrent_list_uploading_speed, Formatting.formatSpeed(status.getUploadingSpeed(), context));
        holder.mUploadingSpeedView.setText(uploadingSpeedText);

        // Listeners are replaced on each bind so a recycled holder acts on the download of its
        // current row, captured in the final local.
        holder.mResumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // selectionMode is read when the click happens, not when the row is bound.
                if (selectionMode) {
                    listener.onItemClicked(download);
                } else {
                    listener.onResumeClicked(download);
                }
            }
        });
        holder.mPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionMode) {
                    listener.onItemClicked(download);
                } else {
                    listener.onPauseClicked(download);
                }
            }
        });
        holder.mDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionMode) {
                    listener.onItemClicked(download);
                } else {
                    listener.onDetailsClicked(download);
                }
            }
        });
        holder.mFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionMode) {
                    listener.onItemClicked(download);
                } else {
                    listener.onFilesClicked(download);
                }
            }
        });
        // A row looks selected only when selection mode is on and its position is stored. Selected
        // rows also hide both resume and pause, overriding the state branches above.
        if (!selectionMode || !selectedPositions.contains(position)) {
            holder.mContainer.setCardBackgroundColor(Color.parseColor("#FAFAFA"));
            holder.mSelectedView.setVisibility(View.GONE);
        } else {
            holder.mContainer.setCardBackgroundColor(Color.parseColor("#9EEEDA"));
            holder.mSelectedView.setVisibility(View.VISIBLE);
            holder.mResumeButton.setVisibility(View.GONE);
            holder.mPauseButton.setVisibility(View.GONE);
        }

        // The card itself reports an item click whether or not selection mode is on.
        holder.mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClicked(download);
            }
        });
    }

    @Override
    public int getItemCount() {
        return torrents.size();
    }

    /**
     * Holds the views of one row so bindRow can update them without looking them up again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.container) CardView mContainer;
        @BindView(R.id.resume) View mResumeButton;
        @BindView(R.id.pause) View mPauseButton;
        @BindView(R.id.selected) View mSelectedView;
        @BindView(R.id.name) TextView mNameView;
        @BindView(R.id.progress) ProgressBar mProgressView;
        @BindView(R.id.finished_progress) ProgressBar mFinishedProgressView;
        @BindView(R.id.state) TextView mStateView;

        @BindView(R.id.downloaded_bytes_container) View mDownloadedBytesContainer;
        @BindView(R.id.downloaded_bytes) TextView mDownloadedBytesView;
        @BindView(R.id.remaining_time_container) View mRemainingTimeContainer;
        @BindView(R.id.remaining_time) TextView mRemainingTimeView;
        @BindView(R.id.downloading_speed_container) View mDownloadingSpeedContainer;
        @BindView(R.id.downloading_speed) TextView mDownloadingSpeedView;
        @BindView(R.id.uploading_speed_container) View mUploadingSpeedContainer;
        @BindView(R.id.uploading_speed) TextView mUploadingSpeedView;

        @BindView(R.id.details) View mDetails;
        @BindView(R.id.files) View mFiles;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView; a missing id makes this throw while the
            // holder is being built.
            ButterKnife.bind(this, itemView);
        }
    }
}
