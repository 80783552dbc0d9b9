/*
 * Lists the user actions the add-torrent screen's view reports: name and directory edits, the
 * sequential toggle, file selection, the bottom buttons and the broken-torrent dialog's dismissal.
 */
package com.branonor.ui.screen.addtorrent.view;

import java.util.Set;

public interface Listener {

    void onEditNameClick();

    void onEditSaveDirectoryClick();

    void onSequentialDownloadingClick(boolean sequentialDownloading);

    void onFilesSelectionChanged(Set<Integer> selectedItemIds);

    void onCancelClick();

    void onLaunchBitXClick();

    void onInstallBitXClick();

    void onAddTorrentClick();

    void onBrokenTorrentDialogOkClick();

}
