/*
 * Keeps the torrent list screen's snapshot of downloads paired with their status, fetched from a
 * TorrentService on each state change and after each successful pause, resume or remove. Commands
 * and refreshes only run between setTorrentService and releaseTorrentService. Results arrive
 * through callbacks: a refresh replaces the list and then signals onDownloadsListUpdated, while a
 * failed command goes to the matching failure callback of the one listener held in the
 * DelegatingListener.
 */
package com.branonor.ui.screen.torrentlist.model;

import android.util.Pair;

import com.branonor.torrent.TorrentDownload;
import com.branonor.torrent.TorrentService;
import com.branonor.torrent.downloader.TorrentStatus;
import com.branonor.util.Callback;
import com.branonor.util.Preconditions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScreenModel implements TorrentService.Listener {
  private TorrentService torrentService;
  private DelegatingListener listeners = new DelegatingListener();
  private List<Pair<TorrentDownload, TorrentStatus>> downloads = new ArrayList<>();

  /**
   * Registers for state changes first, then requests a snapshot so the list fills without waiting
   * for the service's next change.
   */
  public void setTorrentService(TorrentService torrentService) {
    this.torrentService = Preconditions.checkNotNull(torrentService);
    this.torrentService.addListener(this);
    refreshDownloads();
  }

  /**
   * Calling it with no service attached does nothing; later commands and refreshes are skipped
   * until a service is set again.
   */
  public void releaseTorrentService() {
    if (torrentService != null) {
      torrentService.removeListener(this);
      torrentService = null;
    }
  }

  @Override
  public void onStateChanged() {
    refreshDownloads();
  }

  /**
   * Ids go into a set, so the same download listed twice is sent once, and an empty list sends an
   * empty set. On success the whole list is fetched again rather than patched; on failure only the
   * listener hears of it.
   */
  public void pauseDownloads(List<TorrentDownload> downloads) {
    if (torrentService != null) {
      Set<String> torrentIds = new HashSet<>();
      for (TorrentDownload download : downloads) {
        torrentIds.add(download.getTorrent().getId());
      }
      torrentService.pauseDownloads(torrentIds, new Callback<Void>() {
        @Override
        public void onSuccess(Void v) {
          refreshDownloads();
        }

        @Override
        public void onException(Exception e) {
          listeners.onDownloadPauseFailed(e);
        }
      });
    }
  }

  /**
   * Same flow as pauseDownloads; failures go to onDownloadResumeFailed.
   */
  public void resumeDownloads(List<TorrentDownload> downloads) {
    if (torrentService != null) {
      Set<String> torrentIds = new HashSet<>();
      for (TorrentDownload download : downloads) {
        torrentIds.add(download.getTorrent().getId());
      }
      torrentService.resumeDownloads(torrentIds, new Callback<Void>() {
        @Override
        public void onSuccess(Void v) {
          refreshDownloads();
        }

        @Override
        public void onException(Exception e) {
          listeners.onDownloadResumeFailed(e);
        }
      });
    }
  }

  /**
   * Same flow as pauseDownloads; failures go to onDownloadRemoveFailed.
   */
  public void removeDownloads(List<TorrentDownload> downloads) {
    if (torrentService != null) {
      Set<String> torrentIds = new HashSet<>();
      for (TorrentDownload download : downloads) {
        torrentIds.add(download.getTorrent().getId());
      }
      torrentService.removeDownloads(torrentIds, new Callback<Void>() {
        @Override
        public void onSuccess(Void v) {
          refreshDownloads();
        }

        @Override
        public void onException(Exception e) {
          listeners.onDownloadRemoveFailed(e);
        }
      });
    }
  }

  /**
   * Returns the live list, which each refresh clears and refills in place, so a caller holding it
   * sees the new contents.
   */
  public List<Pair<TorrentDownload, TorrentStatus>> getDownloads() {
    return downloads;
  }

  /**
   * Only one listener is kept; a new one replaces the previous.
   */
  public void setListener(Listener listener) {
    listener = Preconditions.checkNotNull(listener);
    listeners.setListener(listener);
  }

  public void clearListener() {
    listeners.clearListener();
  }

  /**
   * Rebuilds the list from the service's map each time, so the map's iteration order sets the list
   * order and callers needing a fixed order must sort it.
   */
  private void refreshDownloads() {
    if (torrentService != null) {
      torrentService.getTorrentDownloadToStatus(new Callback<Map<TorrentDownload, TorrentStatus>>() {
        @Override
        public void onSuccess(Map<TorrentDownload, TorrentStatus> data) {
          downloads.clear();
          for (Map.Entry<TorrentDownload, TorrentStatus> entry : data.entrySet()) {
            downloads.add(new Pair<>(entry.getKey(), entry.getValue()));
          }
          listeners.onDownloadsListUpdated();
        }

        @Override
        public void onException(Exception e) {

        }
      });
    }
  }
}
