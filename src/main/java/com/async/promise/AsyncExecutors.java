/*
 * Shares one background thread pool among all callers.
 */
package com.async.promise;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Executors for work off the main thread.
 */
public final class AsyncExecutors {

    /**
     * A cached pool creates threads as tasks arrive and reuses idle ones, so submitted work never
     * waits for a free thread.
     */
    private static final Executor BACKGROUND = Executors.newCachedThreadPool();

    private AsyncExecutors() {
    }

    public static Executor background() {
        return BACKGROUND;
    }
}
