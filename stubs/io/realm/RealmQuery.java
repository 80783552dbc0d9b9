// Stand-in for Realm (not the real library, whose Android build is native): rows are kept per class
// and written to a file under the app's files dir on commit, and read back on first use.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<String[]> conditions = new ArrayList<String[]>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        try {
            clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("No field " + fieldName + " in " + clazz.getSimpleName());
        }
        conditions.add(new String[]{fieldName, value});
        return this;
    }

    public long count() {
        return findAll().size();
    }

    public E findFirst() {
        List<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Checks every stored row of the class against all equalTo conditions and returns a fixed
     * copy, unlike Realm, whose RealmResults update live as data changes.
     */
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<E>();
        for (E object : realm.rows(clazz)) {
            if (matches(object)) {
                found.add(object);
            }
        }
        return new RealmResults<E>(found);
    }

    private boolean matches(E object) {
        try {
            for (String[] condition : conditions) {
                Field field = clazz.getDeclaredField(condition[0]);
                field.setAccessible(true);
                Object value = field.get(object);
                if (value == null ? condition[1] != null : !value.equals(condition[1])) {
                    return false;
                }
            }
            return true;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
