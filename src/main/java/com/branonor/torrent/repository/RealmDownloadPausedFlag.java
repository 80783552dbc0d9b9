/*
 * Realm record holding only a torrent id; a stored row for an id is what the repository treats as
 * that download being paused.
 */
package com.branonor.torrent.repository;

import io.realm.RealmDownloadPausedFlagRealmProxyInterface;
import io.realm.RealmObject;

public class RealmDownloadPausedFlag extends RealmObject implements RealmDownloadPausedFlagRealmProxyInterface {
    String mTorrentId;

    @Override
    public String realmGet$mTorrentId() {
        return mTorrentId;
    }

    @Override
    public void realmSet$mTorrentId(String torrentId) {
        this.mTorrentId = torrentId;
    }
}
