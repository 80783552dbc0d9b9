// Stand-in for jlibtorrent (not the real library): bencoding, metadata, resume data and hash checks are real;
// peers and the network are the engine's work and are not rebuilt, so nothing is fetched.
package com.frostwire.jlibtorrent;

import com.frostwire.jlibtorrent.swig.torrent_info;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TorrentInfo {

    private final torrent_info ti;

    public TorrentInfo(torrent_info ti) {
        this.ti = ti;
    }

    /**
     * Reads a .torrent file; throws IllegalArgumentException when it can't be read or parsed.
     */
    public TorrentInfo(File file) {
        try {
            this.ti = new torrent_info(Vectors.bytes2byte_vector(java.nio.file.Files.readAllBytes(file.toPath())));
        } catch (IOException e) {
            throw new IllegalArgumentException("Can't read " + file, e);
        }
    }

    public torrent_info swig() {
        return ti;
    }

    public FileStorage files() {
        return new FileStorage(ti);
    }

    public PeerRequest mapFile(int file, long offset, int size) {
        long position = ti.file_offset(file) + offset;
        return new PeerRequest((int) (position / ti.piece_length()), (int) (position % ti.piece_length()), size);
    }

    public Sha1Hash infoHash() {
        return new Sha1Hash(ti.info_hash());
    }

    public String name() {
        return ti.name();
    }

    public int pieceLength() {
        return ti.piece_length();
    }

    public int numPieces() {
        return ti.num_pieces();
    }

    public int numFiles() {
        return ti.num_files();
    }

    public String makeMagnetUri() {
        // URLEncoder writes spaces as '+', while libtorrent's make_magnet_uri writes %20, and
        // libtorrent also appends web seeds as ws= parameters, which this stub omits.
        StringBuilder uri = new StringBuilder("magnet:?xt=urn:btih:").append(ti.info_hash());
        uri.append("&dn=").append(encode(ti.name()));
        for (String tracker : ti.trackers()) {
            uri.append("&tr=").append(encode(tracker));
        }
        return uri.toString();
    }

    static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] bencode() {
        return ti.bencode().bytes();
    }
}
