/*
 * Per-item callbacks for a single download; ScreenView implements these and hands itself to its
 * list adapters.
 */
package com.branonor.ui.screen.torrentlist.view;

import com.branonor.torrent.TorrentDownload;

interface ItemActionListener {
    void onResumeClicked(TorrentDownload download);
    void onPauseClicked(TorrentDownload download);
    void onDetailsClicked(TorrentDownload download);
    void onFilesClicked(TorrentDownload download);
    void onItemClicked(TorrentDownload download);
}
