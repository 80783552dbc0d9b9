/*
 * Names the executor promise callbacks use by default: the shared background pool, so by default
 * they run off the main thread.
 */
package com.async.promise;

import java.util.concurrent.Executor;

public final class PromiseExecutors {

    private PromiseExecutors() {
    }

    /** Where promise callbacks run when the caller names no executor of its own. */
    public static Executor defaultExecutor() {
        return AsyncExecutors.background();
    }
}
