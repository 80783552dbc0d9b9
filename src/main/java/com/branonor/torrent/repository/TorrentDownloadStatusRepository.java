/*
 * Contract for keeping one TorrentStatus per torrent id; the in-memory implementation rejects
 * duplicate adds and rejects updates or removals of unknown ids.
 */
package com.branonor.torrent.repository;

import com.branonor.torrent.downloader.TorrentStatus;

import java.util.Set;

public interface TorrentDownloadStatusRepository {
    void add(TorrentStatus status) throws RepositoryOperationException;
    boolean contains(String torrentId);
    TorrentStatus get(String torrentId) throws RepositoryOperationException;
    Set<TorrentStatus> getAll();
    void update(TorrentStatus status) throws RepositoryOperationException;
    void remove(String torrentId) throws RepositoryOperationException;
}
