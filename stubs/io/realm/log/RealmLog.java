// Stand-in for Realm (not the real library): compile-time surface for the generated proxies, which
// nothing in the program calls; these members do no work.
package io.realm.log;

public final class RealmLog {

    private RealmLog() {
    }

    /**
     * Logs nothing, unlike Realm.
     */
    public static void debug(String message, Object... args) {
    }
}
