/*
 * Relays each Listener call to the listener currently set and does nothing while none is set. The
 * view can therefore keep one fixed object wired into its tabs while the real listener is attached
 * and detached.
 */
package com.branonor.ui.screen.torrentinfo.view;

import java.util.Set;

public class ListenerWrapper implements Listener {

    /**
     * Null before setListener and after clearListener; events that arrive then are dropped, not
     * queued.
     */
    private Listener listener;

    /**
     * Replaces any earlier listener, so only the latest one receives events.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }

    @Override
    public void onResumeClick() {
        if (listener != null) {
            listener.onResumeClick();
        }
    }

    @Override
    public void onPauseClick() {
        if (listener != null) {
            listener.onPauseClick();
        }
    }

    @Override
    public void onEditNameClick() {
        if (listener != null) {
            listener.onEditNameClick();
        }
    }

    @Override
    public void onEditSaveDirectoryClick() {
        if (listener != null) {
            listener.onEditSaveDirectoryClick();
        }
    }

    @Override
    public void onSequentialDownloadingClick(boolean value) {
        if (listener != null) {
            listener.onSequentialDownloadingClick(value);
        }
    }

    @Override
    public void onEditMaxDownloadingSpeedClick() {
        if (listener != null) {
            listener.onEditMaxDownloadingSpeedClick();
        }
    }

    @Override
    public void onEditMaxUploadingSpeedClick() {
        if (listener != null) {
            listener.onEditMaxUploadingSpeedClick();
        }
    }

    @Override
    public void onSelectionChanged(Set<Integer> selection) {
        if (listener != null) {
            listener.onSelectionChanged(selection);
        }
    }

}
