// Stand-in for Realm (not the real library): compile-time surface for the generated proxies, which
// nothing in the program calls; these members do no work.
package io.realm.internal;

public class SharedRealm {

    /**
     * Throws; Realm returns the Realm file's path.
     */
    public String getPath() {
        throw new UnsupportedOperationException();
    }

    public boolean hasTable(String name) {
        throw new UnsupportedOperationException();
    }

    public Table getTable(String name) {
        throw new UnsupportedOperationException();
    }
}
