// Stand-in for jlibtorrent (not the real library): bencoding, metadata, resume data and hash checks are real;
// peers and the network are the engine's work and are not rebuilt, so nothing is fetched.
package com.frostwire.jlibtorrent;

import com.frostwire.jlibtorrent.swig.torrent_info;

public class FileStorage {

    private final torrent_info ti;

    FileStorage(torrent_info ti) {
        this.ti = ti;
    }

    /**
     * The library's also gives names, offsets and total size.
     */
    public int numFiles() {
        return ti.num_files();
    }

    public String filePath(int index) {
        return ti.file_path(index);
    }

    public long fileSize(int index) {
        return ti.file_size(index);
    }
}
