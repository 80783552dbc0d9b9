/*
 * Adapter contract that ScreenView depends on, so it can swap between list layouts. Items are
 * download/status pairs, and a selection mode tracks which downloads the batch actions apply to.
 */
package com.branonor.ui.screen.torrentlist.view;

import android.util.Pair;

import com.branonor.torrent.TorrentDownload;
import com.branonor.torrent.downloader.TorrentStatus;

import java.util.List;

interface TorrentListAdapter {

    List<Pair<TorrentDownload, TorrentStatus>> getItems();

    void setItems(List<Pair<TorrentDownload, TorrentStatus>> items);

    /**
     * Adds the download to the selection if absent, or removes it if present.
     */
    void toggleDownload(TorrentDownload download);

    void setSelectionMode(boolean selectionMode);

    void selectPosition(int position);

    List<TorrentDownload> getSelectedDownloads();

    void clearSelection();
}
