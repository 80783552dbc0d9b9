/*
 * Forwards every Listener event to at most one registered listener, so callers can fire events
 * without checking whether anyone is listening.
 */
package com.branonor.ui.screen.addtorrent.model;

import com.branonor.util.Preconditions;

class ListenerDispatcher implements Listener {

    /**
     * Replaced by setListener and nulled by clearListener. Events fired while it is null are
     * dropped, not queued.
     */
    private Listener listener;

    /**
     * Passes the argument through Preconditions.checkNotNull, so detaching must go through
     * clearListener.
     */
    void setListener(Listener listener) {
        this.listener = Preconditions.checkNotNull(listener);
    }

    void clearListener() {
        listener = null;
    }

    @Override
    public void onTorrentFileDownloadingStarted() {
        if (listener != null) {
            listener.onTorrentFileDownloadingStarted();
        }
    }

    @Override
    public void onTorrentFileBroken() {
        if (listener != null) {
            listener.onTorrentFileBroken();
        }
    }

    @Override
    public void onTorrentFileDownloadingError() {
        if (listener != null) {
            listener.onTorrentFileDownloadingError();
        }
    }

    @Override
    public void onDownloadDataChanged() {
        if (listener != null) {
            listener.onDownloadDataChanged();
        }
    }

    @Override
    public void onDownloadAdded() {
        if (listener != null) {
            listener.onDownloadAdded();
        }
    }

    @Override
    public void onDownloadAddFailed(Exception e) {
        if (listener != null) {
            listener.onDownloadAddFailed(e);
        }
    }
}
