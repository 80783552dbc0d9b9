package com.alderia.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class Promises {
    public static <ResultType> Promise<ResultType> immediateFailure(Exception exception) {
        return new Promise<ResultType>(exception);
    }

    public static <ResultType> Promise<ResultType> immediateSuccess(ResultType result) {
        return new Promise<ResultType>(result);
    }

    /**
     * Fulfills with the values in input order once every input succeeds. The first failure fails
     * it, wrapped, and later failures are ignored. Inputs must have nothing attached. An empty
     * list attaches no listener, so nothing here resolves the result.
     */
    public static <ResultType> Promise<List<ResultType>> all(final List<Promise<ResultType>> promises) {
        final List<Promise<ResultType>> copy = new CopyOnWriteArrayList<>(promises);
        final Deferred<List<ResultType>> deferred = new Deferred<>();
        final List<ResultType> values = new CopyOnWriteArrayList<>();
        // Pre-filled with nulls so results arriving out of order can be set by index.
        for (int i = 0; i < copy.size(); i++) {
            values.add(null);
        }
        final AtomicInteger completed = new AtomicInteger();
        final AtomicBoolean failed = new AtomicBoolean();
        final Lock lock = new ReentrantLock();
        for (int i = 0; i < copy.size(); i++) {
            final int index = i;
            copy.get(i).addListener(new ResultListener<ResultType>() {
                @Override
                public void onSuccess(ResultType result) {
                    lock.lock();
                    values.set(index, result);
                    // Only the listener that brings the count to the size fulfills; the others
                    // just store.
                    if (completed.incrementAndGet() == copy.size()) {
                        lock.unlock();
                        deferred.resolve(values);
                    } else {
                        lock.unlock();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    lock.lock();
                    // Check and set happen under the lock, so only the first failure fails the
                    // result.
                    if (!failed.get()) {
                        failed.set(true);
                        lock.unlock();
                        deferred.reject(new Exception("Some promise has been failed.", e));
                    } else {
                        lock.unlock();
                    }
                }
            });
        }
        return deferred.promise;
    }

    public static final class Holder<T> {
        public final T value;

        private Holder(T value) {
            this.value = value;
        }
    }

    /**
     * The callable runs on the executor, chained off an already fulfilled promise. Its exception
     * fails the returned promise.
     */
    public static <ResultType> Promise<ResultType> fromCallable(final Callable<ResultType> callable, Executor executor) {
        return immediateSuccess(null).mapOn(new ResultMapper<Object, ResultType>() {
            @Override
            public ResultType map(Object input) throws Exception {
                return callable.call();
            }
        }, executor);
    }

    /**
     * Each value is wrapped in a Holder so promises of mixed types fit one list, in argument
     * order.
     */
    public static Promise<List<Holder>> allOf(Promise... promises) {
        List<Promise<Holder>> promiseList = new ArrayList<>();
        for (Promise promise: promises) {
            final Deferred<Holder> deferred = new Deferred<>();
            promiseList.add(deferred.promise);
            promise.addListener(new ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    deferred.resolve(new Holder(result));
                }

                @Override
                public void onFailure(Exception e) {
                    deferred.reject(e);
                }
            });
        }
        return all(promiseList);
    }
}
