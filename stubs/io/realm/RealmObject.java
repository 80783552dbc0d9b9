// Stand-in for Realm (not the real library, whose Android build is native): rows are kept per class
// and written to a file under the app's files dir on commit, and read back on first use.
package io.realm;

import java.io.Serializable;

/**
 * A row of a Realm; its fields are the columns.
 */
public abstract class RealmObject implements RealmModel, Serializable {

    transient Realm realm;

    /** Whether the object is in a Realm: copied into it or found by a query. */
    public static boolean isManaged(RealmModel object) {
        return object instanceof RealmObject && ((RealmObject) object).realm != null;
    }

    public static boolean isValid(RealmModel object) {
        // An unmanaged object is never valid here, but Realm's isValid answers true for one.
        return isManaged(object) && ((RealmObject) object).realm.contains((RealmObject) object);
    }

    public void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("The object is not managed by a Realm.");
        }
        realm.delete(this);
    }
}
