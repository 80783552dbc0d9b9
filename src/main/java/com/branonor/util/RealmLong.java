/*
 * Wraps one long in a Realm object so that lists of longs can be stored; the value is fixed at
 * construction.
 */
package com.branonor.util;

import io.realm.RealmObject;

/**
 * A boxed long that can be kept in a RealmList.
 */
public class RealmLong extends RealmObject {

    private long value;

    /**
     * Realm needs a public no-argument constructor; the value then stays 0.
     */
    public RealmLong() {
    }

    public RealmLong(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
