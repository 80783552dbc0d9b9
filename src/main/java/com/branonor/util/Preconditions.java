/*
 * Each check throws on a bad argument and otherwise returns it unchanged, so a check can wrap an
 * assignment.
 */
package com.branonor.util;

import java.util.List;

/**
 * Argument checks that return the checked value.
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static <T> List<T> checkNotEmpty(List<T> list) {
        // A null list fails with NullPointerException before the emptiness check.
        if (checkNotNull(list).isEmpty()) {
            throw new IllegalArgumentException("The list is empty.");
        }
        return list;
    }

    public static int checkNotNegative(int value) {
        // Widens to the long check; the cast back cannot lose data because the value comes back
        // unchanged.
        return (int) checkNotNegative((long) value);
    }

    public static long checkNotNegative(long value) {
        if (value < 0) {
            throw new IllegalArgumentException("The value " + value + " is negative.");
        }
        return value;
    }

    public static int checkPositive(int value) {
        // Zero fails here, unlike checkNotNegative.
        if (value <= 0) {
            throw new IllegalArgumentException("The value " + value + " is not positive.");
        }
        return value;
    }
}
