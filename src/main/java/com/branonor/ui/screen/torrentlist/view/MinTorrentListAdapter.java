/*
 * RecyclerView adapter for the compact torrent list. It holds its own sorted copy of
 * download/status pairs, a selection stored as positions, and a selection-mode flag, and draws
 * each row from these. setItems copies the list, sorts newest first and maps the old selection by
 * torrent id onto the new positions, while selectPosition and toggleDownload flip one position.
 * Every change redraws all rows through notifyDataSetChanged. Binding a row hides every optional
 * view, shows what the row's state needs, and sends clicks to the ItemActionListener; in selection
 * mode, button clicks are sent as item clicks.
 */
package com.branonor.ui.screen.torrentlist.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

class MinTorrentListAdapter extends RecyclerView.Adapter<MinTorrentListAdapter.ViewHolder> implements TorrentListAdapter {
  private Context context;
  private ItemActionListener listener;
  private List<Pair<TorrentDownload, TorrentStatus>> items;
  /**
   * Orders by newest addition first: a smaller timestamp returns 1 and sorts later, so timestamps
   * 5 and 9 put 9 first. Ties fall back to ascending torrent id, which keeps rows with equal
   * timestamps in the same order on every refresh.
   */
  private Comparator<Pair<TorrentDownload, TorrentStatus>> comparator
      = new Comparator<Pair<TorrentDownload, TorrentStatus>>() {
    @Override
    public int compare(Pair<TorrentDownload, TorrentStatus> item1, Pair<TorrentDownload, TorrentStatus> item2) {
      long ts1 = item1.first.getAdditionTimeStamp();
      long ts2 = item2.first.getAdditionTimeStamp();
      if (ts1 < ts2) {
        return 1;
      } else if (ts1 > ts2) {
        return -1;
      } else {
        return item1.first.getTorrent().getId().compareTo(item2.first.getTorrent().getId());
      }
    }
  };
  private boolean selectionMode;
  /**
   * Holds positions into items, not ids, so it must be remapped whenever items changes.
   */
  private Set<Integer> selectedPositions;

  MinTorrentListAdapter(Context context, ItemActionListener listener) {
    this.context = Preconditions.checkNotNull(context);
    this.listener = Preconditions.checkNotNull(listener);
    items = new ArrayList<>();
    selectedPositions = new HashSet<>();
  }

  @Override
  public void setItems(List<Pair<TorrentDownload, TorrentStatus>> items) {
    // Ids are read before items is replaced, because getSelectedDownloads resolves positions
    // against the old list.
    Set<String> selectedIds = new HashSet<>();
    for (TorrentDownload download : getSelectedDownloads()) {
      selectedIds.add(download.getTorrent().getId());
    }
    // Copies into the adapter's own list, so later changes to the caller's list don't show until
    // setItems is called again.
    this.items.clear();
    this.items.addAll(items);
    Collections.sort(this.items, comparator);
    // Selection is stored as positions, so each selected download's position is found again in
    // the new list, and one no longer listed is dropped.
    selectedPositions.clear();
    for (int i = 0; i < this.items.size(); i++) {
      if (selectedIds.contains(this.items.get(i).first.getTorrent().getId())) {
        selectedPositions.add(i);
      }
    }
    notifyDataSetChanged();
  }

  @Override
  public List<Pair<TorrentDownload, TorrentStatus>> getItems() {
    // Returns the adapter's own sorted list, whose indexes match adapter positions.
    return items;
  }

  @Override
  public void selectPosition(int position) {
    // Flips the position with no range check; a position past the end is stored and later skipped
    // by getSelectedDownloads.
    if (selectedPositions.contains(position)) {
      selectedPositions.remove(position);
    } else {
      selectedPositions.add(position);
    }
    notifyDataSetChanged();
  }

  @Override
  public void toggleDownload(TorrentDownload download) {
    // Matches by torrent id rather than by object, so a download from an older snapshot still
    // finds its row; an id not in the list changes nothing.
    for (int i = 0; i < items.size(); i++) {
      if (items.get(i).first.getTorrent().getId().equals(download.getTorrent().getId())) {
        selectPosition(i);
        break;
      }
    }
  }

  @Override
  public List<TorrentDownload> getSelectedDownloads() {
    List<TorrentDownload> downloads = new ArrayList<>();
    // The result follows HashSet iteration order, not list order. Entries of -1, or past the
    // end of the list, are skipped.
    for (int position : selectedPositions) {
      if (position == -1 || position >= items.size()) {
        continue;
      }
      downloads.add(items.get(position).first);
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
    // Turning the mode off keeps selectedPositions; rows only stop showing them until the mode is
    // turned on again.
    this.selectionMode = selectionMode;
    notifyDataSetChanged();
  }

  /**
   * The second argument receives onCreateViewHolder's viewType and is not used; all rows share one
   * layout.
   */
  public MinTorrentListAdapter.ViewHolder createItemView(ViewGroup parent, int position) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.screen_torrent_list_min_list_item, parent, false);
    return new MinTorrentListAdapter.ViewHolder(view);
  }

  public void bindItemView(final MinTorrentListAdapter.ViewHolder holder, final int position) {
    // Holders are reused, so every optional view is hidden first and each state below shows only
    // the views it needs.
    holder.mResumeButton.setVisibility(View.GONE);
    holder.mPauseButton.setVisibility(View.GONE);
    holder.mSelectedView.setVisibility(View.GONE);
    holder.mDownloadedBytesContainer.setVisibility(View.GONE);
    holder.mUploadingSpeedContainer.setVisibility(View.GONE);
    Pair<TorrentDownload, TorrentStatus> item = items.get(position);
    final TorrentDownload download = item.first;
    TorrentStatus status = item.second;
    holder.mNameView.setText(download.getName());
    // Default state text color; only FINISHED overrides it below.
    holder.mStateView.setTextColor(Color.parseColor("#EF5350"));
    // The cast truncates rather than rounds: a progress of 0.999 gives 99.
    int progressPercent = (int) (status.getProgress() * 100);

    // Each block tests the row's state; PAUSED is the only one that shows resume instead of pause.
    if (status.getState() == TorrentStatus.State.INITIALIZING) {
      holder.mPauseButton.setVisibility(View.VISIBLE);
      holder.mStateView.setText(R.string.screen_torrent_list_torrent_state_initializing);
      holder.mDownloadedBytesContainer.setVisibility(View.VISIBLE);
    }
    if (status.getState() == TorrentStatus.State.CHECKING_FILES) {
      holder.mPauseButton.setVisibility(View.VISIBLE);
      holder.mStateView.setText(context.getString(R.string.screen_torrent_list_torrent_state_checking_files,
          progressPercent));
      holder.mDownloadedBytesContainer.setVisibility(View.VISIBLE);
    }
    if (status.getState() == TorrentStatus.State.DOWNLOADING_METADATA) {
      holder.mPauseButton.setVisibility(View.VISIBLE);
      holder.mStateView.setText(R.string.screen_torrent_list_torrent_state_downloading_metadata);
    }
    if (status.getState() == TorrentStatus.State.DOWNLOADING) {
      holder.mPauseButton.setVisibility(View.VISIBLE);
      holder.mStateView.setText(context.getString(R.string.screen_torrent_list_torrent_state_downloading,
          progressPercent));
      holder.mDownloadedBytesContainer.setVisibility(View.VISIBLE);
    }
    if (status.getState() == TorrentStatus.State.PAUSED) {
      holder.mResumeButton.setVisibility(View.VISIBLE);
      holder.mStateView.setText(context.getString(R.string.screen_torrent_list_torrent_state_paused, progressPercent));
    }
    if (status.getState() == TorrentStatus.State.FINISHED) {
      holder.mPauseButton.setVisibility(View.VISIBLE);
      holder.mStateView.setText(R.string.screen_torrent_list_torrent_state_finished);
      holder.mStateView.setTextColor(Color.parseColor("#00A47D"));
      holder.mUploadingSpeedContainer.setVisibility(View.VISIBLE);
    }
    if (status.getState() == TorrentStatus.State.UNKNOWN) {
      holder.mPauseButton.setVisibility(View.VISIBLE);
      holder.mStateView.setText(R.string.screen_torrent_list_torrent_state_unknown);
    }
    Torrent torrent = download.getTorrent();
    // Finished rows show the total size. Other rows show downloaded over total, derived from
    // progress, only for torrents from a file; for example, progress 0.25 of 1000 bytes gives 250.
    // Other torrents hide the byte block even when a state above showed it.
    if (status.getState() == TorrentStatus.State.FINISHED) {
      holder.mDownloadedBytesView.setText(Formatting.formatBytes(download.getSize(), context));
    } else {
      if (torrent.isFromFile()) {
        long downloaded = (long) (status.getProgress() * download.getSize());
        String downloadedText = Formatting.formatBytesRatio(downloaded, download.getSize(), context);
        holder.mDownloadedBytesView.setText(downloadedText);
      } else {
        holder.mDownloadedBytesContainer.setVisibility(View.GONE);
      }
    }

    // The speed text is set for every row, but its container is shown only for FINISHED.
    String text = context.getString(R.string.screen_torrent_list_uploading_speed,
        Formatting.formatSpeed(status.getUploadingSpeed(), context));
    holder.mUploadingSpeedView.setText(text);

    // New listeners are made on each bind so they hold this row's download; selectionMode is read
    // when the click happens, not when the row is bound.
    holder.mResumeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (selectionMode) {
          MinTorrentListAdapter.this.listener.onItemClicked(download);
        } else {
          MinTorrentListAdapter.this.listener.onResumeClicked(download);
        }
      }
    });

    holder.mPauseButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (selectionMode) {
          MinTorrentListAdapter.this.listener.onItemClicked(download);
        } else {
          MinTorrentListAdapter.this.listener.onPauseClicked(download);
        }
      }
    });

    // Selected rows in selection mode hide both buttons, overriding the choice made above, so this
    // block must come after the state blocks.
    if (selectionMode && selectedPositions.contains(position)) {
      holder.mContainer.setBackgroundColor(Color.parseColor("#9EEEDA"));
      holder.mSelectedView.setVisibility(View.VISIBLE);
      holder.mResumeButton.setVisibility(View.GONE);
      holder.mPauseButton.setVisibility(View.GONE);
    } else {
      holder.mContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));
      holder.mSelectedView.setVisibility(View.GONE);
    }

    // A click on the row goes to onItemClicked whether or not selection mode is on.
    holder.mContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        MinTorrentListAdapter.this.listener.onItemClicked(download);
      }
    });
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public MinTorrentListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createItemView(parent, viewType);
  }

  @Override
  public void onBindViewHolder(MinTorrentListAdapter.ViewHolder holder, int position) {
    bindItemView(holder, position);
  }

  static class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.container)
    View mContainer;
    @BindView(R.id.resume)
    View mResumeButton;
    @BindView(R.id.pause)
    View mPauseButton;
    @BindView(R.id.selected)
    View mSelectedView;
    @BindView(R.id.name)
    TextView mNameView;
    @BindView(R.id.state)
    TextView mStateView;
    @BindView(R.id.downloaded_bytes_container)
    View mDownloadedBytesContainer;
    @BindView(R.id.downloaded_bytes)
    TextView mDownloadedBytesView;
    @BindView(R.id.uploading_speed_container)
    View mUploadingSpeedContainer;
    @BindView(R.id.uploading_speed)
    TextView mUploadingSpeedView;

    ViewHolder(View itemView) {
      super(itemView);
      // Fills the @BindView fields through MinTorrentListAdapter$ViewHolder_ViewBinding once per
      // holder, so binding a row later does no view lookups.
      ButterKnife.bind(this, itemView);
    }
  }
}
