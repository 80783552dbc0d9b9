// Stand-in for Realm (not the real library): compile-time surface for the generated proxies, which
// nothing in the program calls; these members do no work.
package io.realm;

import io.realm.internal.ColumnInfo;

public class RealmSchema {

    /**
     * Throws here; Realm reports whether the schema holds the class.
     */
    public boolean contains(String className) {
        throw new UnsupportedOperationException();
    }

    public RealmObjectSchema get(String className) {
        throw new UnsupportedOperationException();
    }

    public RealmObjectSchema create(String className) {
        throw new UnsupportedOperationException();
    }

    ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        throw new UnsupportedOperationException();
    }
}
