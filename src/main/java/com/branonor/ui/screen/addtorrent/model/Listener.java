/*
 * Events reported while obtaining a torrent, editing its download settings and adding it.
 */
package com.branonor.ui.screen.addtorrent.model;

public interface Listener {

    void onTorrentFileDownloadingStarted();

    void onTorrentFileBroken();

    void onTorrentFileDownloadingError();

    void onDownloadDataChanged();

    void onDownloadAdded();

    void onDownloadAddFailed(Exception e);
}
