// Stand-in for jlibtorrent (not the real library): bencoding, metadata, resume data and hash checks are real;
// peers and the network are the engine's work and are not rebuilt, so nothing is fetched.
package com.frostwire.jlibtorrent;

public enum Priority {
    /**
     * Only two of jlibtorrent's eight levels.
     */
    IGNORE(0), NORMAL(4);

    private final int value;

    Priority(int value) {
        this.value = value;
    }

    public int swig() {
        return value;
    }
}
