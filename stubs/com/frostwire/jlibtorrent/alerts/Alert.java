// Stand-in for jlibtorrent (not the real library): bencoding, metadata, resume data and hash checks are real;
// peers and the network are the engine's work and are not rebuilt, so nothing is fetched.
package com.frostwire.jlibtorrent.alerts;

import com.frostwire.jlibtorrent.AddTorrentParams;
import com.frostwire.jlibtorrent.TorrentHandle;
import com.frostwire.jlibtorrent.swig.add_torrent_params;

/**
 * An alert about one torrent.
 */
public abstract class Alert<T> {

    private final AlertType type;
    private final TorrentHandle handle;

    Alert(AlertType type, TorrentHandle handle) {
        this.type = type;
        this.handle = handle;
    }

    public static Alert<?> create(AlertType type, TorrentHandle handle, add_torrent_params params) {
        switch (type) {
            case SAVE_RESUME_DATA: return new SaveResumeDataAlert(handle, new AddTorrentParams(params));
            case METADATA_RECEIVED: return new MetadataReceivedAlert(handle);
            case FILE_ERROR: return new FileErrorAlert(handle);
            case TORRENT_ERROR: return new TorrentErrorAlert(handle);
            default: return new TorrentFinishedAlert(handle);
        }
    }

    public AlertType type() {
        return type;
    }

    public TorrentHandle handle() {
        return handle;
    }
}
