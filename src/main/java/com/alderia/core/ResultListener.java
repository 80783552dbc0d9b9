/*
 * Callback pair for an operation that ends with either a typed result or an exception.
 */
package com.alderia.core;

public interface ResultListener<ResultType> {
    void onSuccess(ResultType result);

    void onFailure(Exception exception);
}
