// Stand-in for jlibtorrent (not the real library): bencoding, metadata, resume data and hash checks are real;
// peers and the network are the engine's work and are not rebuilt, so nothing is fetched.
package com.frostwire.jlibtorrent.swig;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The metadata of a .torrent file: name, files, piece length and hashes, trackers and info-hash
 * (SHA-1 of the raw "info" value).
 */
public class torrent_info {

    private final byte[] raw;
    private final String infoHash;
    private final String name;
    private final int pieceLength;
    private final byte[] pieceHashes;
    private final List<String> paths = new ArrayList<String>();
    private final List<Long> sizes = new ArrayList<Long>();
    private final List<Long> offsets = new ArrayList<Long>();
    private final List<String> trackers = new ArrayList<String>();
    private long totalSize;

    @SuppressWarnings("unchecked")
    public torrent_info(byte_vector data) {
        raw = data.bytes();
        entry decoded = entry.bdecode(data);
        if (!(decoded.value() instanceof Map) || decoded.infoStart < 0) {
            throw new IllegalArgumentException("The data has no info dictionary.");
        }
        Map<String, Object> torrent = (Map<String, Object>) decoded.value();
        Map<String, Object> info = map(torrent.get("info"));
        name = text(info.get("name"));
        pieceLength = (int) number(info.get("piece length"));
        pieceHashes = (byte[]) info.get("pieces");
        if (pieceLength <= 0 || pieceHashes == null || pieceHashes.length % 20 != 0) {
            throw new IllegalArgumentException("Bad piece length or hashes.");
        }
        if (info.containsKey("files")) {
            for (Object file : (List<Object>) info.get("files")) {
                StringBuilder path = new StringBuilder(name);
                for (Object part : (List<Object>) map(file).get("path")) {
                    path.append('/').append(text(part));
                }
                add(path.toString(), number(map(file).get("length")));
            }
        } else {
            add(name, number(info.get("length")));
        }
        if (num_pieces() != (totalSize + pieceLength - 1) / pieceLength) {
            throw new IllegalArgumentException("The piece count does not match the size.");
        }
        // The "announce" URL is always kept here, and it comes first, whereas libtorrent uses it
        // only when announce-list yields no trackers.
        if (torrent.get("announce") instanceof byte[]) {
            trackers.add(text(torrent.get("announce")));
        }
        if (torrent.get("announce-list") instanceof List) {
            for (Object tier : (List<Object>) torrent.get("announce-list")) {
                for (Object url : (List<Object>) tier) {
                    if (!trackers.contains(text(url))) {
                        trackers.add(text(url));
                    }
                }
            }
        }
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(raw, decoded.infoStart, decoded.infoEnd - decoded.infoStart);
            infoHash = hex(sha1.digest());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void add(String path, long size) {
        if (size < 0) {
            throw new IllegalArgumentException("A negative file size.");
        }
        paths.add(path);
        sizes.add(size);
        offsets.add(totalSize);
        totalSize += size;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object value) {
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("A dictionary was expected.");
        }
        return (Map<String, Object>) value;
    }

    private static long number(Object value) {
        if (!(value instanceof Long)) {
            throw new IllegalArgumentException("A number was expected.");
        }
        return (Long) value;
    }

    private static String text(Object value) {
        if (!(value instanceof byte[])) {
            throw new IllegalArgumentException("A string was expected.");
        }
        return new String((byte[]) value, entry.UTF8);
    }

    static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    public int num_files() {
        return paths.size();
    }

    public int num_pieces() {
        return pieceHashes.length / 20;
    }

    public int piece_length() {
        return pieceLength;
    }

    public int piece_size(int piece) {
        return (int) Math.min(pieceLength, totalSize - (long) piece * pieceLength);
    }

    public byte[] hash_for_piece(int piece) {
        byte[] hash = new byte[20];
        System.arraycopy(pieceHashes, piece * 20, hash, 0, 20);
        return hash;
    }

    public String name() {
        return name;
    }

    public String info_hash() {
        // Gives the hash as a lowercase hex string, where libtorrent gives a sha1_hash object.
        return infoHash;
    }

    public String file_path(int index) {
        return paths.get(index);
    }

    public long file_size(int index) {
        return sizes.get(index);
    }

    public long file_offset(int index) {
        return offsets.get(index);
    }

    public List<String> trackers() {
        // Gives plain URL strings, where libtorrent gives announce entries that carry tier and
        // state.
        return Collections.unmodifiableList(trackers);
    }

    public byte_vector bencode() {
        return new byte_vector(raw);
    }
}
