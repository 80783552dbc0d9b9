/*
 * Producer-side handle owning a fresh Promise: resolve forwards to fulfill, and reject forwards to
 * fail. Consumers are given only the public promise field.
 */
package com.alderia.core;

/**
 * The producer's side of a promise: resolve or reject it once.
 */
public final class Deferred<ResultType> {

    public final Promise<ResultType> promise = new Promise<>();

    public void resolve(ResultType result) {
        promise.fulfill(result);
    }

    public void reject(Exception exception) {
        promise.fail(exception);
    }
}
