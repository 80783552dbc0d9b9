/*
 * Forwards each screen event to an optional Listener, and every method silently drops the event
 * while none is set. ScreenView calls it freely, without its own null checks, and attaches or
 * detaches the real listener with setListener and clearListener.
 */
package com.branonor.ui.screen.torrentlist.view;

import com.branonor.torrent.TorrentDownload;

import java.util.List;

class ListenerDelegate implements Listener {

    private Listener listener;

    /**
     * Replaces any earlier listener; later events go only to the new one.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * After this call, events are discarded instead of forwarded.
     */
    public void clearListener() {
        this.listener = null;
    }

    @Override
    public void onSelectTorrentFileButtonClicked() {
        if (listener != null) {
            listener.onSelectTorrentFileButtonClicked();
        }
    }

    @Override
    public void onPasteTorrentUrlButtonClicked() {
        if (listener != null) {
            listener.onPasteTorrentUrlButtonClicked();
        }
    }

    @Override
    public void onSearchTorrentsOnlineButtonClicked() {
        if (listener != null) {
            listener.onSearchTorrentsOnlineButtonClicked();
        }
    }

    @Override
    public void onResumeDownloadsClicked(List<TorrentDownload> downloads) {
        if (listener != null) {
            listener.onResumeDownloadsClicked(downloads);
        }
    }

    @Override
    public void onPauseDownloadsClicked(List<TorrentDownload> downloads) {
        if (listener != null) {
            listener.onPauseDownloadsClicked(downloads);
        }
    }

    @Override
    public void onRemoveDownloadsClicked(List<TorrentDownload> downloads) {
        if (listener != null) {
            listener.onRemoveDownloadsClicked(downloads);
        }
    }

    @Override
    public void onDetailsButtonClicked(TorrentDownload details) {
        if (listener != null) {
            listener.onDetailsButtonClicked(details);
        }
    }

    @Override
    public void onFilesButtonClicked(TorrentDownload download) {
        if (listener != null) {
            listener.onFilesButtonClicked(download);
        }
    }

    @Override
    public void onItemClicked(TorrentDownload download) {
        if (listener != null) {
            listener.onItemClicked(download);
        }
    }
}
