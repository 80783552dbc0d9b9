// Stand-in for Realm (not the real library, whose Android build is native): rows are kept per class
// and written to a file under the app's files dir on commit, and read back on first use.
package io.realm;

import java.util.ArrayList;
import java.util.List;

/**
 * The objects a query found, as they were when it ran.
 */
public class RealmResults<E> extends ArrayList<E> {

    RealmResults(List<E> found) {
        super(found);
    }
}
