// Stand-in for jlibtorrent (not the real library): bencoding, metadata, resume data and hash checks are real;
// peers and the network are the engine's work and are not rebuilt, so nothing is fetched.
package com.frostwire.jlibtorrent.swig;

/**
 * Offers only and_ and nonZero, while jlibtorrent's flag type also has or, xor and inversion.
 */
public class torrent_flags_t {

    final long bits;

    public torrent_flags_t(long bits) {
        this.bits = bits;
    }

    public torrent_flags_t and_(torrent_flags_t other) {
        return new torrent_flags_t(bits & other.bits);
    }

    public boolean nonZero() {
        return bits != 0;
    }
}
