/*
 * Declares a chained step that maps one result to a Promise of the next, and may throw any
 * Exception.
 */
package com.alderia.core;

/**
 * The next step of a chain: takes a result and returns the promise of the next one.
 */
public interface Continuation<ResultType, NextType> {
    Promise<NextType> apply(ResultType result) throws Exception;
}
