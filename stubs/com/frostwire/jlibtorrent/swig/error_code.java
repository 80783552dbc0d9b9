// Stand-in for jlibtorrent (not the real library): bencoding, metadata, resume data and hash checks are real;
// peers and the network are the engine's work and are not rebuilt, so nothing is fetched.
package com.frostwire.jlibtorrent.swig;

public class error_code {

    private int value;
    private String message = "";

    public int value() {
        return value;
    }

    public String message() {
        return message;
    }

    void set(int value, String message) {
        this.value = value;
        this.message = message;
    }
}
