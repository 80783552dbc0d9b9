/*
 * Something that can be cancelled and asked whether it is still pending.
 */
package com.alderia.core;

public interface Cancelable {
    void cancel();

    boolean isPending();
}
