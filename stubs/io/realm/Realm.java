// Stand-in for Realm (not the real library, whose Android build is native): rows are kept per class
// and written to a file under the app's files dir on commit, and read back on first use.
package io.realm;

import android.content.Context;

import io.realm.internal.Table;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The default Realm: a file "default.realm" in the app's files dir holding a list of rows per
 * class. Every instance shares one in-memory copy of it, taken from the file on first use; changes
 * are only allowed in a transaction and written to the file on commit.
 */
public class Realm extends BaseRealm {

    private static File file;
    private static Map<String, List<RealmObject>> rows;
    private static Realm instance;
    private boolean inTransaction;

    private Realm() {
    }

    public static synchronized void init(Context context) {
        file = new File(context.getFilesDir(), "default.realm");
        rows = null;
        instance = null;
    }

    /**
     * One shared instance for every caller and thread, where Realm hands out a reference-counted
     * instance per thread.
     */
    public static synchronized Realm getDefaultInstance() {
        if (file == null) {
            throw new IllegalStateException("Call Realm.init(Context) first.");
        }
        if (instance == null) {
            rows = read(file);
            instance = new Realm();
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, List<RealmObject>> read(File file) {
        if (!file.exists()) {
            return new HashMap<String, List<RealmObject>>();
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                return (Map<String, List<RealmObject>>) in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Can't read " + file, e);
        }
    }

    public void beginTransaction() {
        synchronized (Realm.class) {
            // Only a per-instance flag, not the cross-thread write lock Realm takes.
            inTransaction = true;
        }
    }

    public void commitTransaction() {
        synchronized (Realm.class) {
            checkInTransaction();
            inTransaction = false;
            try {
                file.getParentFile().mkdirs();
                ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
                try {
                    out.writeObject(rows);
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                throw new IllegalStateException("Can't write " + file, e);
            }
        }
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        synchronized (Realm.class) {
            checkInTransaction();
            List<RealmObject> list = rows.get(object.getClass().getName());
            if (list == null) {
                list = new ArrayList<RealmObject>();
                rows.put(object.getClass().getName(), list);
            }
            // Stores and returns the very object given, with no primary-key check; Realm returns a
            // new managed proxy and rejects a duplicate primary key.
            list.add(object);
            object.realm = this;
            return object;
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<E>(this, clazz);
    }

    @SuppressWarnings("unchecked")
    <E extends RealmObject> List<E> rows(Class<E> clazz) {
        synchronized (Realm.class) {
            List<E> found = new ArrayList<E>();
            List<RealmObject> list = rows.get(clazz.getName());
            if (list != null) {
                for (RealmObject object : list) {
                    object.realm = this;
                    // Hands out the stored objects themselves, so a change made outside a
                    // transaction still goes into the next commit.
                    found.add((E) object);
                }
            }
            return found;
        }
    }

    void delete(RealmObject object) {
        synchronized (Realm.class) {
            checkInTransaction();
            List<RealmObject> list = rows.get(object.getClass().getName());
            if (list != null) {
                list.remove(object);
            }
        }
    }

    boolean contains(RealmObject object) {
        synchronized (Realm.class) {
            List<RealmObject> list = rows.get(object.getClass().getName());
            return list != null && list.contains(object);
        }
    }

    /** For the generated proxies only; the stand-in keeps no tables. */
    Table getTable(Class<? extends RealmModel> clazz) {
        throw new UnsupportedOperationException();
    }

    <E extends RealmModel> E createObjectInternal(Class<E> clazz, boolean acceptDefaultValue, List<String> excludeFields) {
        throw new UnsupportedOperationException();
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing a Realm is only allowed in a transaction.");
        }
    }
}
