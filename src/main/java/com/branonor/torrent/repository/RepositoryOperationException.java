/*
 * Checked exception that the repositories throw for duplicate or missing ids, and that the Realm
 * repository uses to wrap torrent parsing failures.
 */
package com.branonor.torrent.repository;

public class RepositoryOperationException extends Exception {
    public RepositoryOperationException() {}

    public RepositoryOperationException(String s) {
        super(s);
    }

    public RepositoryOperationException(String s, Throwable throwable) {
        super(s, throwable);
    }

    public RepositoryOperationException(Throwable throwable) {
        super(throwable);
    }
}
