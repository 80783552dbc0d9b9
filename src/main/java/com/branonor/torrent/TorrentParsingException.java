/*
 * A checked exception: because it extends Exception rather than RuntimeException, methods that
 * throw it must declare it. Its four constructors pass the message and cause unchanged to
 * Exception.
 */
package com.branonor.torrent;

/**
 * The <code>TorrentParsingException</code> class and its subclasses are a form of
 * <code>Throwable</code> that indicates conditions that an application of
 * torrent library should try to handle.
 */
public class TorrentParsingException extends Exception {

    public TorrentParsingException() {
    }

    public TorrentParsingException(String message) {
        super(message);
    }

    public TorrentParsingException(String message, Throwable cause) {
        super(message, cause);
    }

    public TorrentParsingException(Throwable cause) {
        super(cause);
    }

}
