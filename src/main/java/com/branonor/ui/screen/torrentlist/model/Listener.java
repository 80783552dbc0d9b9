/*
 * Callbacks raised when the download list refreshes or a pause, resume or remove fails.
 */
package com.branonor.ui.screen.torrentlist.model;

public interface Listener {
  void onDownloadsListUpdated();

  void onDownloadPauseFailed(Exception e);

  void onDownloadResumeFailed(Exception e);

  void onDownloadRemoveFailed(Exception e);
}
