// Stand-in for jlibtorrent (not the real library): bencoding, metadata, resume data and hash checks are real;
// peers and the network are the engine's work and are not rebuilt, so nothing is fetched.
package com.frostwire.jlibtorrent;

/**
 * A SHA-1 hash held as lower-case hex.
 */
public class Sha1Hash {

    private final String hex;

    public Sha1Hash(String hex) {
        if (hex == null || !hex.matches("[0-9a-fA-F]{40}")) {
            throw new IllegalArgumentException("Not a hex SHA-1 hash: " + hex);
        }
        this.hex = hex.toLowerCase();
    }

    public String toHex() {
        return hex;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Sha1Hash && ((Sha1Hash) o).hex.equals(hex);
    }

    @Override
    public int hashCode() {
        return hex.hashCode();
    }

    @Override
    public String toString() {
        return hex;
    }
}
