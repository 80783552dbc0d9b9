package com.alderia.core;

/**
 * A thrown exception fails the mapped promise instead of propagating.
 */
public interface ResultMapper<ResultType, NextType> {
    NextType map(ResultType input) throws Exception;
}
