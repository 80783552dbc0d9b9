/*
 * Declares the getter and setter pair for the mTorrentId string.
 */
package io.realm;

/**
 * The accessors of RealmDownloadPausedFlag that Realm's generated proxy implements.
 */
public interface RealmDownloadPausedFlagRealmProxyInterface {
    String realmGet$mTorrentId();
    void realmSet$mTorrentId(String torrentId);
}
