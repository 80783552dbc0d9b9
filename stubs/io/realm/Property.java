// Stand-in for Realm (not the real library): compile-time surface for the generated proxies, which
// nothing in the program calls; these members do no work.
package io.realm;

public class Property {

    /**
     * Both constructors ignore their arguments.
     */
    public Property(String name, RealmFieldType type, boolean primary, boolean indexed, boolean required) {
    }

    public Property(String name, RealmFieldType type, RealmObjectSchema linkedTo) {
    }
}
