/*
 * Events the torrent list view reports: clicks on a row and on its files and details buttons, the
 * search, paste-URL and file-picker buttons, and bulk pause, resume or remove of a selection of
 * downloads.
 */
package com.branonor.ui.screen.torrentlist.view;

import com.branonor.torrent.TorrentDownload;

import java.util.List;

public interface Listener {
  void onItemClicked(TorrentDownload download);

  void onSearchTorrentsOnlineButtonClicked();

  void onPasteTorrentUrlButtonClicked();

  void onSelectTorrentFileButtonClicked();

  void onFilesButtonClicked(TorrentDownload download);

  void onDetailsButtonClicked(TorrentDownload download);

  void onPauseDownloadsClicked(List<TorrentDownload> downloads);

  void onResumeDownloadsClicked(List<TorrentDownload> downloads);

  void onRemoveDownloadsClicked(List<TorrentDownload> downloads);
}
