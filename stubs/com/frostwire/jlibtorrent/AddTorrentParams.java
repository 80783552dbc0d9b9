// Stand-in for jlibtorrent (not the real library): bencoding, metadata, resume data and hash checks are real;
// peers and the network are the engine's work and are not rebuilt, so nothing is fetched.
package com.frostwire.jlibtorrent;

import com.frostwire.jlibtorrent.swig.add_torrent_params;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class AddTorrentParams {

    private final add_torrent_params p;

    public AddTorrentParams(add_torrent_params p) {
        this.p = p;
    }

    public static AddTorrentParams createInstance() {
        return new AddTorrentParams(add_torrent_params.create_instance());
    }

    /**
     * Fills the given params from a magnet link (xt=urn:btih: with a hex or base32 hash, dn, tr);
     * throws IllegalArgumentException when the link has no info-hash.
     */
    public static AddTorrentParams parseMagnetUri(String uri, AddTorrentParams params) {
        if (uri == null || !uri.startsWith("magnet:?")) {
            throw new IllegalArgumentException("Not a magnet link: " + uri);
        }
        String hash = null;
        // Only xt (urn:btih), dn and tr are read here; other keys, such as ws web seeds, x.pe
        // peers and so file selection, are skipped, though libtorrent's own magnet parser takes
        // them in.
        for (String pair : uri.substring("magnet:?".length()).split("&")) {
            int equals = pair.indexOf('=');
            if (equals < 0) {
                continue;
            }
            String key = pair.substring(0, equals);
            String value = decode(pair.substring(equals + 1));
            if (key.equals("xt") && value.toLowerCase().startsWith("urn:btih:")) {
                hash = toHex(value.substring("urn:btih:".length()));
            } else if (key.equals("dn")) {
                params.p.setName(value);
            } else if (key.equals("tr")) {
                params.p.add_tracker(value);
            }
        }
        if (hash == null) {
            throw new IllegalArgumentException("The magnet link has no info-hash: " + uri);
        }
        params.p.set_info_hash(hash);
        return params;
    }

    private static String toHex(String hash) {
        if (hash.length() == 32) {
            StringBuilder hex = new StringBuilder();
            long buffer = 0;
            int bits = 0;
            for (char c : hash.toUpperCase().toCharArray()) {
                int value = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(c);
                if (value < 0) {
                    throw new IllegalArgumentException("Bad base32 info-hash: " + hash);
                }
                buffer = (buffer << 5) | value;
                bits += 5;
                if (bits >= 8) {
                    hex.append(String.format("%02x", (buffer >> (bits - 8)) & 0xff));
                    bits -= 8;
                }
            }
            hash = hex.toString();
        }
        return new Sha1Hash(hash).toHex();
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public void savePath(String savePath) {
        p.setSave_path(savePath);
    }

    public add_torrent_params swig() {
        return p;
    }
}
