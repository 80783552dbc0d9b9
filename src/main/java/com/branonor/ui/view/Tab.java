package com.branonor.ui.view;

import android.view.View;
import android.view.ViewGroup;

import com.branonor.torrent.TorrentDownload;
import com.branonor.torrent.downloader.TorrentStatus;

/**
 * Interface for a single tab in add torrent screen.
 */
public interface Tab {

    /**
     * String resource id shown as the tab's page title.
     */
    int getTitleResourceId();

    View getView(ViewGroup container);

    /**
     * Called for each torrent or status change, possibly before getView.
     */
    void updateTab(TorrentDownload torrent, TorrentStatus torrentStatus);
}
