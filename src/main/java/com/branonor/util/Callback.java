/*
 * Two exits for an asynchronous result: the value through onSuccess, or the failure through
 * onException.
 */
package com.branonor.util;

/**
 * Receives the result of an asynchronous operation.
 * @param <T> The type of the result.
 */
public interface Callback<T> {

    void onSuccess(T result);

    void onException(Exception exception);
}
