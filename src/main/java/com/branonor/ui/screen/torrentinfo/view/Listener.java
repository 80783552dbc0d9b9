/*
 * Screen-level events from the torrent info tabs: the details tab's edit and toggle taps, the
 * status tab's pause and resume, and file selection changes.
 */
package com.branonor.ui.screen.torrentinfo.view;

import java.util.Set;

public interface Listener {

    void onEditNameClick();

    void onEditSaveDirectoryClick();

    void onSequentialDownloadingClick(boolean value);

    void onEditMaxDownloadingSpeedClick();

    void onEditMaxUploadingSpeedClick();

    void onPauseClick();

    void onResumeClick();

    void onSelectionChanged(Set<Integer> selection);

}
