/*
 * Stands between the model and the screen, passing each event to the listener currently set and
 * dropping it while none is set. The model keeps one instance for its whole life and only switches
 * its target, so replies to requests still running after the screen detaches are discarded rather
 * than delivered.
 */
package com.branonor.ui.screen.torrentinfo.model;

import com.branonor.util.Preconditions;

class ForwardingListener implements Listener {
    /**
     * Null until setListener and again after clear.
     */
    private Listener listener;

    public void setListener(Listener listener) {
        // Rejects null, so clear is the only way to detach the target.
        this.listener = Preconditions.checkNotNull(listener);
    }

    void clear() {
        this.listener = null;
    }

    @Override
    public void onDownloadDataChanged() {
        // Same pattern in every method: forward when a target is set, otherwise drop the event;
        // nothing is queued for a listener set later.
        if (listener != null) {
            listener.onDownloadDataChanged();
        }
    }

    @Override
    public void onStatusChanged() {
        if (listener != null) {
            listener.onStatusChanged();
        }
    }

    @Override
    public void onDataLoadFailed() {
        if (listener != null) {
            listener.onDataLoadFailed();
        }
    }

    @Override
    public void onDownloadRemoved() {
        if (listener != null) {
            listener.onDownloadRemoved();
        }
    }

    @Override
    public void onDownloadRemoveFailed(Exception e) {
        if (listener != null) {
            listener.onDownloadRemoveFailed(e);
        }
    }

    @Override
    public void onDownloadResumeFailed(Exception e) {
        if (listener != null) {
            listener.onDownloadResumeFailed(e);
        }
    }

    @Override
    public void onDownloadPauseFailed(Exception e) {
        if (listener != null) {
            listener.onDownloadPauseFailed(e);
        }
    }

    @Override
    public void onRenameFailed(Exception e) {
        if (listener != null) {
            listener.onRenameFailed(e);
        }
    }

    @Override
    public void onChangeSaveDirectoryFailed(Exception e) {
        if (listener != null) {
            listener.onChangeSaveDirectoryFailed(e);
        }
    }

    @Override
    public void onChangeSequentialDownloadingModeFailed(Exception e) {
        if (listener != null) {
            listener.onChangeSequentialDownloadingModeFailed(e);
        }
    }

    @Override
    public void onChangeMaxDownloadingSpeedFailed(Exception e) {
        if (listener != null) {
            listener.onChangeMaxDownloadingSpeedFailed(e);
        }
    }

    @Override
    public void onChangeMaxUploadingSpeedFailed(Exception e) {
        if (listener != null) {
            listener.onChangeMaxUploadingSpeedFailed(e);
        }
    }

    @Override
    public void onFilesToDownloadUpdateFailed(Exception e) {
        if (listener != null) {
            listener.onFilesToDownloadUpdateFailed(e);
        }
    }
}
