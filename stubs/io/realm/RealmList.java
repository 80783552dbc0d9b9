// Stand-in for Realm (not the real library, whose Android build is native): rows are kept per class
// and written to a file under the app's files dir on commit, and read back on first use.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }

    /** The managed form that the generated proxies make; the stand-in has none. */
    public RealmList(Class<E> clazz, io.realm.internal.LinkView linkView, BaseRealm realm) {
        throw new UnsupportedOperationException();
    }

    /** Lists are stored with the object that holds them, never on their own. */
    public boolean isManaged() {
        // Always false here; a managed Realm list answers true.
        return false;
    }
}
