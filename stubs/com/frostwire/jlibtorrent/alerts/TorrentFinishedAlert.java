// Stand-in for jlibtorrent (not the real library): bencoding, metadata, resume data and hash checks are real;
// peers and the network are the engine's work and are not rebuilt, so nothing is fetched.
package com.frostwire.jlibtorrent.alerts;

import com.frostwire.jlibtorrent.TorrentHandle;

public class TorrentFinishedAlert extends Alert<Object> {

    TorrentFinishedAlert(TorrentHandle handle) {
        super(AlertType.TORRENT_FINISHED, handle);
    }
}
