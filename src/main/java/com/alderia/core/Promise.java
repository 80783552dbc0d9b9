package com.alderia.core;

import java.util.concurrent.Executor;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Single-consumer promise. Exactly one of then, thenOn, map, mapOn, addListener or addListenerOn
 * may be attached, and it resolves only once, either fulfilled or failed.
 */
public final class Promise<ResultType> {
    private static final class PromiseState {
        public static final int PENDING = 1;
        public static final int FULFILLED = 2;
        public static final int FAILED = 3;
        private static final int[] STATES = new int[]{PENDING, FULFILLED, FAILED};
    }
    /**
     * Shared by a promise and every promise chained from it, so cancelling it stops pending
     * continuations and listeners along the whole chain.
     */
    private static final class CancelToken implements Cancelable {
        private static final class TokenState {
            public static final int PENDING = 1;
            public static final int FULFILLED = 2;
            public static final int FAILED = 3;
            public static final int CANCELLED = 4;
            private static final int[] STATES = new int[]{PENDING, FULFILLED, FAILED, CANCELLED};
        }
        volatile int state;

        private CancelToken() {
            state = TokenState.PENDING;
        }

        /**
         * Overwrites any state, including one already delivered. It takes the token's monitor, so
         * it cannot land between a listener's cancelled check and its state change.
         */
        @Override
        public void cancel() {
            synchronized (this) {
                state = TokenState.CANCELLED;
            }
        }

        /**
         * False once a listener has been handed the outcome or the token was cancelled.
         */
        @Override
        public boolean isPending() {
            return state == TokenState.PENDING;
        }

        public boolean isCancelled() {
            return state == TokenState.CANCELLED;
        }
    }
    /**
     * Guards thenCalled, the state transitions and the callback fields. Callbacks always run after
     * it is released.
     */
    private final Lock lock = new ReentrantLock();
    private volatile int state = PromiseState.PENDING;
    private final CancelToken token;
    private ResultType result;
    private Exception exception;
    private Runnable onFulfilled;
    private Runnable onFailed;
    private boolean thenCalled;

    Promise() {
        this(new CancelToken());
    }

    private Promise(CancelToken token) {
        this.token = token;
        result = null;
        exception = null;
    }

    /**
     * Starts already failed, so a later fulfill or fail throws.
     */
    Promise(Exception exception) {
        state = PromiseState.FAILED;
        token = new CancelToken();
        result = null;
        this.exception = exception;
    }

    /**
     * Starts already fulfilled, so a later fulfill or fail throws.
     */
    Promise(ResultType result) {
        state = PromiseState.FULFILLED;
        token = new CancelToken();
        this.result = result;
        exception = null;
    }

    private static void checkNotNull(Object o) {
        if (o == null) {
            throw new NullPointerException();
        }
    }

    public <NextType> Promise<NextType> then(Continuation<ResultType, NextType> continuation) {
        return thenOn(continuation, directExecutor);
    }

    /**
     * The continuation runs on the executor with this result. An exception it throws fails the
     * returned promise. Its returned promise is followed through addListener, so that promise must
     * have nothing attached.
     */
    public <NextType> Promise<NextType> thenOn(final Continuation<ResultType, NextType> continuation, final Executor executor) {
        checkNotNull(continuation);
        checkNotNull(executor);
        lock.lock();
        // The lock is released by hand on every path, so it must be unlocked before throwing.
        if (thenCalled) {
            lock.unlock();
            throw new IllegalStateException("Then may not be called more than once.");
        }
        thenCalled = true;
        // The chained promise shares this promise's cancel token.
        Promise<NextType> next = new Promise<>(token);
        // Fulfilment hops to the executor, while failure below is forwarded on the calling thread.
        onFulfilled = new Runnable() {
            @Override
            public void run() {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (token.isCancelled()) {
                            return;
                        }
                        try {
                            Promise<NextType> nextResult = continuation.apply(result);
                            nextResult.addListener(new ResultListener<NextType>() {
                                @Override
                                public void onSuccess(NextType result) {
                                    // Checked again on arrival, since cancel may have happened
                                    // while the continuation's promise was pending.
                                    if (!token.isCancelled()) {
                                        next.fulfill(result);
                                    }
                                }

                                @Override
                                public void onFailure(Exception e) {
                                    if (!token.isCancelled()) {
                                        next.fail(e);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            next.fail(e);
                        }
                    }
                });
            }
        };
        onFailed = new Runnable() {
            @Override
            public void run() {
                if (!token.isCancelled()) {
                    next.fail(exception);
                }
            }
        };
        // Released before callbacks run. If the promise was already resolved when the state was
        // read under the lock, the callback registered above runs here; otherwise fulfill or fail
        // runs it.
        int current = state;
        lock.unlock();
        if (current == PromiseState.FULFILLED) {
            onFulfilled.run();
        } else if (current == PromiseState.FAILED) {
            onFailed.run();
        }
        return next;
    }

    public <NextType> Promise<NextType> map(ResultMapper<ResultType, NextType> mapper) {
        return mapOn(mapper, directExecutor);
    }

    public <NextType> Promise<NextType> mapOn(final ResultMapper<ResultType, NextType> mapper, Executor executor) {
        return thenOn(new Continuation<ResultType, NextType>() {
            @Override
            public Promise<NextType> apply(ResultType result) {
                Promise<NextType> p;
                try {
                    // Mapper exceptions become a failed promise rather than escaping the executor
                    // task.
                    p = new Promise<>(mapper.map(result));
                } catch (Exception e) {
                    p = new Promise<>(e);
                }
                return p;
            }
        }, executor);
    }

    public Cancelable addListener(final ResultListener<ResultType> listener) {
        return addListenerOn(listener, directExecutor);
    }

    public Cancelable addListenerOn(final ResultListener<ResultType> listener, final Executor executor) {
        lock.lock();
        if (thenCalled) {
            lock.unlock();
            throw new IllegalStateException("Then may not be called more than once.");
        }
        thenCalled = true;
        onFulfilled = new Runnable() {
            @Override
            public void run() {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The check and the state change happen under the token's monitor, which
                        // is the one cancel() takes. A cancel either wins before delivery or comes
                        // after it.
                        synchronized (token) {
                            if (token.isCancelled()) {
                                return;
                            }
                            token.state = CancelToken.TokenState.FULFILLED;
                        }
                        // The listener runs outside the monitor.
                        listener.onSuccess(result);
                    }
                });
            }
        };
        onFailed = new Runnable() {
            @Override
            public void run() {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (token) {
                            if (token.isCancelled()) {
                                return;
                            }
                            token.state = CancelToken.TokenState.FAILED;
                        }
                        listener.onFailure(exception);
                    }
                });
            }
        };
        int current = state;
        lock.unlock();
        if (current == PromiseState.FULFILLED) {
            onFulfilled.run();
        } else if (current == PromiseState.FAILED) {
            onFailed.run();
        }
        // Cancelling this before the executor task runs suppresses the callback.
        return token;
    }

    /**
     * Allowed only from pending; any second resolution throws. The failure callback runs on this
     * thread after the lock is released.
     */
    public void fail(Exception e) {
        lock.lock();
        if (state == PromiseState.PENDING) {
            exception = e;
            state = PromiseState.FAILED;
            Runnable callback = onFailed;
            lock.unlock();
            if (callback != null) {
                callback.run();
            }
        } else if (state == PromiseState.FULFILLED) {
            lock.unlock();
            throw new IllegalStateException("The promise is fulfilled. It can't be failed.");
        } else if (state == PromiseState.FAILED) {
            lock.unlock();
            throw new IllegalStateException("The promise is already failed.");
        }
    }

    /**
     * Allowed only from pending; any second resolution throws. The fulfilment callback runs on
     * this thread after the lock is released.
     */
    public void fulfill(ResultType value) {
        lock.lock();
        if (state == PromiseState.PENDING) {
            result = value;
            state = PromiseState.FULFILLED;
            Runnable callback = onFulfilled;
            lock.unlock();
            if (callback != null) {
                callback.run();
            }
        } else if (state == PromiseState.FULFILLED) {
            lock.unlock();
            throw new IllegalStateException("The promise is already fulfilled.");
        } else if (state == PromiseState.FAILED) {
            lock.unlock();
            throw new IllegalStateException("The promise is failed. It can't be fulfilled.");
        }
    }

    // Runs tasks on the calling thread.
    private static final Executor directExecutor = new Executor() {
        // With this executor, callbacks run synchronously inside fulfill, fail or the attaching
        // call.
        @Override
        public void execute(Runnable runnable) {
            runnable.run();
        }
    };
}
