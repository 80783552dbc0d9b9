/*
 * Shares one executor that runs every task on the main thread. get and mainThread return the same
 * instance, which is created when the class loads.
 */
package com.fennolia.lib.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class ExecutorProvider {

    private static final Executor MAIN_THREAD = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable runnable) {
            // post always queues the task, so it runs later, even when execute is already called
            // on the main thread.
            handler.post(runnable);
        }
    };

    private ExecutorProvider() {
    }

    /** The library's executor: its billing calls must run on the main thread. */
    public static Executor get() {
        return MAIN_THREAD;
    }

    public static Executor mainThread() {
        return MAIN_THREAD;
    }
}
