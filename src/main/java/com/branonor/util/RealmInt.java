/*
 * Wraps one int in a Realm object so that lists of ints can be stored; the value is fixed at
 * construction.
 */
package com.branonor.util;

import io.realm.RealmObject;

/**
 * A boxed int that can be kept in a RealmList.
 */
public class RealmInt extends RealmObject {

    private int value;

    /**
     * Realm needs a public no-argument constructor; the value then stays 0.
     */
    public RealmInt() {
    }

    public RealmInt(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
