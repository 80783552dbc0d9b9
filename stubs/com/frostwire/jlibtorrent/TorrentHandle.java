// Stand-in for jlibtorrent (not the real library): bencoding, metadata, resume data and hash checks are real;
// peers and the network are the engine's work and are not rebuilt, so nothing is fetched.
package com.frostwire.jlibtorrent;

import com.frostwire.jlibtorrent.swig.torrent_flags_t;
import com.frostwire.jlibtorrent.swig.torrent_handle;
import com.frostwire.jlibtorrent.swig.torrent_info;

public class TorrentHandle {

    public static final int QUERY_PIECES = 1 << 9;

    public enum FileProgressFlags {
        PIECE_GRANULARITY
    }

    private final torrent_handle th;

    public TorrentHandle(torrent_handle th) {
        this.th = th;
    }

    public torrent_handle swig() {
        return th;
    }

    public Sha1Hash infoHash() {
        return new Sha1Hash(th.info_hash());
    }

    /** The metadata, or null while a magnet link's metadata is missing. */
    public TorrentInfo torrentFile() {
        torrent_info ti = th.torrent_file_ptr();
        return ti == null ? null : new TorrentInfo(ti);
    }

    public TorrentStatus status(int flags) {
        return new TorrentStatus(th.status((flags & QUERY_PIECES) != 0));
    }

    public long[] fileProgress(FileProgressFlags flags) {
        // The flags are ignored here; jlibtorrent passes them on, and PIECE_GRANULARITY counts
        // only whole verified pieces.
        return th.file_progress();
    }

    public void setFilePriority(int index, Priority priority) {
        th.file_priority(index, priority.swig());
    }

    public void setFlags(torrent_flags_t flags) {
        th.set_flags(flags);
    }

    public void unsetFlags(torrent_flags_t flags) {
        th.unset_flags(flags);
    }

    public void setDownloadLimit(int limit) {
        th.set_download_limit(limit);
    }

    public void setUploadLimit(int limit) {
        th.set_upload_limit(limit);
    }

    public void pause() {
        th.pause();
    }

    public void resume() {
        th.resume();
    }

    public void moveStorage(String savePath) {
        try {
            // Synchronous here, throwing on failure; jlibtorrent moves asynchronously and reports
            // the outcome by alert.
            th.move_storage(savePath);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void saveResumeData() {
        th.save_resume_data();
    }

    public void forceRecheck() {
        th.force_recheck();
    }
}
