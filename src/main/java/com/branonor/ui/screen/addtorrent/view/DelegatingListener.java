/*
 * Forwards each view event to one replaceable Listener and drops the event when none is set.
 * ScreenView owns one instance and sends both its own button clicks and the tabs' callbacks
 * through it. The view therefore keeps one fixed target, while the real receiver is attached with
 * setListener and detached with clearListener.
 */
package com.branonor.ui.screen.addtorrent.view;

import java.util.Set;

class DelegatingListener implements Listener {

    /**
     * Null until setListener is called, and null again after clearListener; every callback checks
     * it, so an event that arrives while nothing is attached is lost, not queued.
     */
    private Listener listener;

    /**
     * Replaces any earlier receiver; passing null has the same effect as clearListener.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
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
    public void onSequentialDownloadingClick(boolean sequentialDownloading) {
        if (listener != null) {
            listener.onSequentialDownloadingClick(sequentialDownloading);
        }
    }

    @Override
    public void onFilesSelectionChanged(Set<Integer> selectedItemIds) {
        if (listener != null) {
            listener.onFilesSelectionChanged(selectedItemIds);
        }
    }

    @Override
    public void onCancelClick() {
        if (listener != null) {
            listener.onCancelClick();
        }
    }

    @Override
    public void onLaunchBitXClick() {
        if (listener != null) {
            listener.onLaunchBitXClick();
        }
    }

    @Override
    public void onInstallBitXClick() {
        if (listener != null) {
            listener.onInstallBitXClick();
        }
    }

    @Override
    public void onAddTorrentClick() {
        if (listener != null) {
            listener.onAddTorrentClick();
        }
    }

    @Override
    public void onBrokenTorrentDialogOkClick() {
        if (listener != null) {
            listener.onBrokenTorrentDialogOkClick();
        }
    }

}
