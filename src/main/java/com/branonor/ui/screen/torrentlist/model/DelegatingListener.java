/*
 * Forwards each Listener callback to one replaceable target and drops the call while none is set,
 * so ScreenModel can raise events at any time without checking for a view.
 */
package com.branonor.ui.screen.torrentlist.model;

class DelegatingListener implements Listener {
  private Listener listener;

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  /**
   * After this, events raised by the model are discarded until setListener is called again.
   */
  public void clearListener() {
    this.listener = null;
  }

  @Override
  public void onDownloadsListUpdated() {
    if (listener != null) {
      listener.onDownloadsListUpdated();
    }
  }

  @Override
  public void onDownloadPauseFailed(Exception e) {
    if (listener != null) {
      listener.onDownloadPauseFailed(e);
    }
  }

  @Override
  public void onDownloadResumeFailed(Exception e) {
    if (listener != null) {
      listener.onDownloadResumeFailed(e);
    }
  }

  @Override
  public void onDownloadRemoveFailed(Exception e) {
    if (listener != null) {
      listener.onDownloadRemoveFailed(e);
    }
  }
}
