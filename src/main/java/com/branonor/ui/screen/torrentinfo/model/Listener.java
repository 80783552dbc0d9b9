/*
 * Events the screen model reports to its screen: data and status changes, a failed first load, a
 * completed removal, and for each action a failure carrying the exception.
 */
package com.branonor.ui.screen.torrentinfo.model;

public interface Listener {
    void onDownloadDataChanged();

    void onStatusChanged();

    void onDataLoadFailed();

    void onDownloadRemoved();

    void onDownloadRemoveFailed(Exception e);

    void onDownloadResumeFailed(Exception e);

    void onDownloadPauseFailed(Exception e);

    void onRenameFailed(Exception e);

    void onChangeSaveDirectoryFailed(Exception e);

    void onChangeSequentialDownloadingModeFailed(Exception e);

    void onChangeMaxDownloadingSpeedFailed(Exception e);

    void onChangeMaxUploadingSpeedFailed(Exception e);

    void onFilesToDownloadUpdateFailed(Exception e);
}
