// Stand-in for Realm (not the real library): compile-time surface for the generated proxies, which
// nothing in the program calls; these members do no work.
package io.realm;

public class RealmObjectSchema {

    public RealmObjectSchema add(Property property) {
        throw new UnsupportedOperationException();
    }
}
