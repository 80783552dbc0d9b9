// Stand-in for Realm (not the real library): compile-time surface for the generated proxies, which
// nothing in the program calls; these members do no work.
package io.realm;

import android.util.JsonReader;

import com.branonor.util.RealmLong;

import io.realm.internal.RealmObjectProxy;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.util.Map;

import org.json.JSONObject;

public class RealmLongRealmProxy {

    /**
     * Every method throws here; the generated proxy reads and writes the RealmLong table.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        throw new UnsupportedOperationException();
    }

    public static Table initTable(SharedRealm sharedRealm) {
        throw new UnsupportedOperationException();
    }

    public static RealmLong createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) {
        throw new UnsupportedOperationException();
    }

    public static RealmLong createUsingJsonStream(Realm realm, JsonReader reader) {
        throw new UnsupportedOperationException();
    }

    public static RealmLong copyOrUpdate(Realm realm, RealmLong object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        throw new UnsupportedOperationException();
    }

    public static long insert(Realm realm, RealmLong object, Map<RealmModel, Long> cache) {
        throw new UnsupportedOperationException();
    }

    public static long insertOrUpdate(Realm realm, RealmLong object, Map<RealmModel, Long> cache) {
        throw new UnsupportedOperationException();
    }

    public static RealmLong createDetachedCopy(RealmLong realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        throw new UnsupportedOperationException();
    }
}
