/*
 * Binds a torrent-download model object to one row of the "class_RealmTorrentDownload" table:
 * every getter and setter reads or writes a column of that row through a ProxyState holding the
 * Realm and Row, using column indices kept in RealmTorrentDownloadColumnInfo. The proxy state is
 * filled lazily from the thread-local BaseRealm.objectContext, possibly while the model's own
 * constructor is still running. The static methods create the schema and table, check an existing
 * table and return its column indices, build objects from JSON, copy unmanaged objects into a
 * Realm, bulk-insert through native table pointers and make detached copies. The mFilesToDownload
 * list links to rows of the RealmInt table, and each list element is handed to RealmIntRealmProxy
 * by the matching operation.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.branonor.torrent.repository.RealmTorrentDownload;
import com.branonor.util.RealmInt;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealmTorrentDownloadRealmProxy extends RealmTorrentDownload
    implements RealmObjectProxy, RealmTorrentDownloadRealmProxyInterface {

    /**
     * Column-index table for the ten persisted fields, resolved once against a concrete Table so
     * accessors can address columns by number instead of by name. The indices are only meaningful
     * for the table they were resolved from; copyColumnInfoFrom lets an existing instance be
     * refreshed in place, so proxies that hold a reference to it see the new numbers.
     */
    static final class RealmTorrentDownloadColumnInfo extends ColumnInfo
        implements Cloneable {

        /**
         * Each of these ten fields holds the column number of the correspondingly named field in
         * the table passed to the constructor; every accessor and every native insert below reads
         * them, so a wrong value here writes data into the wrong column.
         */
        public long torrentIdIndex;
        public long torrentFilePathIndex;
        public long torrentMagnetLinkIndex;
        public long nameIndex;
        public long saveDirectoryPathIndex;
        public long sequentialDownloadIndex;
        public long maxDownloadingSpeedIndex;
        public long maxUploadingSpeedIndex;
        public long additionTimeStampIndex;
        public long filesToDownloadIndex;

        /**
         * Resolves all ten field names against the table through the inherited
         * getValidColumnIndex, passing the file path and class name along with each lookup. Each
         * resolved index is also recorded by field name, so the same numbers can be found either
         * through the typed fields or through the indices map.
         */
        RealmTorrentDownloadColumnInfo(String path, Table table) {
            // Sized for exactly the ten entries put below; adding a persisted field means adding a
            // put here as well as an index field.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(10);
            this.torrentIdIndex = getValidColumnIndex(path, table, "RealmTorrentDownload", "mTorrentId");
            indicesMap.put("mTorrentId", this.torrentIdIndex);

            this.torrentFilePathIndex = getValidColumnIndex(path, table, "RealmTorrentDownload", "mTorrentFilePath");
            indicesMap.put("mTorrentFilePath", this.torrentFilePathIndex);

            this.torrentMagnetLinkIndex = getValidColumnIndex(path, table, "RealmTorrentDownload", "mTorrentMagnetLink");
            indicesMap.put("mTorrentMagnetLink", this.torrentMagnetLinkIndex);

            this.nameIndex = getValidColumnIndex(path, table, "RealmTorrentDownload", "mName");
            indicesMap.put("mName", this.nameIndex);

            this.saveDirectoryPathIndex = getValidColumnIndex(path, table, "RealmTorrentDownload", "mSaveDirectoryPath");
            indicesMap.put("mSaveDirectoryPath", this.saveDirectoryPathIndex);

            this.sequentialDownloadIndex = getValidColumnIndex(path, table, "RealmTorrentDownload", "mSequentialDownload");
            indicesMap.put("mSequentialDownload", this.sequentialDownloadIndex);

            this.maxDownloadingSpeedIndex = getValidColumnIndex(path, table, "RealmTorrentDownload", "mMaxDownloadingSpeed");
            indicesMap.put("mMaxDownloadingSpeed", this.maxDownloadingSpeedIndex);

            this.maxUploadingSpeedIndex = getValidColumnIndex(path, table, "RealmTorrentDownload", "mMaxUploadingSpeed");
            indicesMap.put("mMaxUploadingSpeed", this.maxUploadingSpeedIndex);

            this.additionTimeStampIndex = getValidColumnIndex(path, table, "RealmTorrentDownload", "mAdditionTimeStamp");
            indicesMap.put("mAdditionTimeStamp", this.additionTimeStampIndex);

            this.filesToDownloadIndex = getValidColumnIndex(path, table, "RealmTorrentDownload", "mFilesToDownload");
            indicesMap.put("mFilesToDownload", this.filesToDownloadIndex);

            // Publishes the name-to-index map to the base class, so lookups by field name agree
            // with the typed index fields set above.
            setIndicesMap(indicesMap);
        }

        /**
         * Overwrites every index in this instance with the other instance's values and takes over
         * its indices map. The cast means the argument must be a RealmTorrentDownloadColumnInfo;
         * any other ColumnInfo subtype fails with ClassCastException before anything is changed.
         */
        @Override
        public final void copyColumnInfoFrom(ColumnInfo other) {
            final RealmTorrentDownloadColumnInfo otherInfo = (RealmTorrentDownloadColumnInfo) other;
            this.torrentIdIndex = otherInfo.torrentIdIndex;
            this.torrentFilePathIndex = otherInfo.torrentFilePathIndex;
            this.torrentMagnetLinkIndex = otherInfo.torrentMagnetLinkIndex;
            this.nameIndex = otherInfo.nameIndex;
            this.saveDirectoryPathIndex = otherInfo.saveDirectoryPathIndex;
            this.sequentialDownloadIndex = otherInfo.sequentialDownloadIndex;
            this.maxDownloadingSpeedIndex = otherInfo.maxDownloadingSpeedIndex;
            this.maxUploadingSpeedIndex = otherInfo.maxUploadingSpeedIndex;
            this.additionTimeStampIndex = otherInfo.additionTimeStampIndex;
            this.filesToDownloadIndex = otherInfo.filesToDownloadIndex;

            // Done after the typed fields so both views of the indices describe the same table
            // once the method returns.
            setIndicesMap(otherInfo.getIndicesMap());
        }

        /**
         * Narrows the inherited clone result to this type so the caller keeps direct access to the
         * typed index fields; all the fields are primitive longs, so their values are duplicated,
         * not shared.
         */
        @Override
        public final RealmTorrentDownloadColumnInfo clone() {
            return (RealmTorrentDownloadColumnInfo) super.clone();
        }

    }
    /**
     * Index table for this proxy's row, taken from the object context in injectObjectContext; null
     * until that method has run.
     */
    private RealmTorrentDownloadColumnInfo columnInfo;
    /**
     * Holds the Realm, Row and construction flags for this object. It has no initializer on
     * purpose: the superclass constructor can call an accessor that fills this field before this
     * class's constructor body runs, and an initializer would reset it to null afterwards.
     */
    private ProxyState<RealmTorrentDownload> proxyState;
    /**
     * Lazily built wrapper around the row's link list, created on the first call to
     * realmGet$mFilesToDownload and returned on every later call, so callers share one RealmList
     * instance per proxy.
     */
    private RealmList<RealmInt> filesToDownload2;

    /**
     * Persisted field names in table column order, exposed read-only through getFieldNames.
     */
    private static final List<String> fieldNames;
    static {
        List<String> fieldNamesLocal = new ArrayList<String>();
        fieldNamesLocal.add("mTorrentId");
        fieldNamesLocal.add("mTorrentFilePath");
        fieldNamesLocal.add("mTorrentMagnetLink");
        fieldNamesLocal.add("mName");
        fieldNamesLocal.add("mSaveDirectoryPath");
        fieldNamesLocal.add("mSequentialDownload");
        fieldNamesLocal.add("mMaxDownloadingSpeed");
        fieldNamesLocal.add("mMaxUploadingSpeed");
        fieldNamesLocal.add("mAdditionTimeStamp");
        fieldNamesLocal.add("mFilesToDownload");
        // Wrapped as unmodifiable so callers of getFieldNames cannot change the shared static
        // list.
        fieldNames = Collections.unmodifiableList(fieldNamesLocal);
    }

    /**
     * If no accessor ran during the superclass constructor, the context is injected here; either
     * way construction is then marked finished, which switches every setter from the default-value
     * path to the normal write path.
     */
    RealmTorrentDownloadRealmProxy() {
        if (proxyState == null) {
            injectObjectContext();
        }
        // Until this call, isUnderConstruction() is true and setters treat assignments as defaults
        // coming from the model constructor.
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the per-thread RealmObjectContext into this proxy: the column indices, the owning
     * Realm, the target Row, whether constructor defaults may be stored, and which fields are
     * excluded from defaults. It must run on the thread that prepared the context, since it reads
     * the thread-local value and creates a fresh ProxyState each time it is called.
     */
    private void injectObjectContext() {
        // The context is thread-local, so a proxy constructed on a thread without a prepared
        // context has nothing to read here.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RealmTorrentDownloadColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<RealmTorrentDownload>(RealmTorrentDownload.class, this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads the string column of the bound row. Like every getter here it first injects context if
     * needed, then calls checkIfValid on the Realm before touching the row.
     */
    @SuppressWarnings("cast")
    public String realmGet$mTorrentId() {
        if (proxyState == null) {
            // Called from model's constructor.
            injectObjectContext();
        }
        // Every read goes through this validity check on the Realm first, so reads on an invalid
        // Realm stop here instead of at the row.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.torrentIdIndex);
    }

    /**
     * Two write paths. While the model constructor is still running, the value is a default: it is
     * dropped when the context does not accept defaults, otherwise it is written through the row's
     * Table with the trailing flag true, with no Realm validity check. After construction the
     * Realm is checked and the value goes through Row. Null is written as a real null, which the
     * nullable String column accepts.
     */
    public void realmSet$mTorrentId(String value) {
        if (proxyState == null) {
            // Called from model's constructor.
            injectObjectContext();
        }
        // True only between injectObjectContext and setConstructionFinished, in other words for
        // assignments made by the model's constructor or field initializers.
        if (proxyState.isUnderConstruction()) {
            // With defaults not accepted, a constructor assignment such as a field initializer
            // never reaches the database; the row keeps whatever the caller creating it writes.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                // Default-path writes address the cell by table, column and row index instead of
                // going through Row.
                row.getTable().setNull(columnInfo.torrentIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.torrentIdIndex, row.getIndex(), value, true);
            }
            return;
        }
        // Normal path: only post-construction writes are guarded by the Realm validity check.
        proxyState.getRealm$realm().checkIfValid();
        // Null goes through setNull because setString is given only non-null values on this path.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.torrentIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.torrentIdIndex, value);
    }

    /**
     * Same read pattern as realmGet$mTorrentId, for the torrent file path column.
     */
    @SuppressWarnings("cast")
    public String realmGet$mTorrentFilePath() {
        if (proxyState == null) {
            // Called from model's constructor.
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.torrentFilePathIndex);
    }

    /**
     * Same default-versus-normal write rules as realmSet$mTorrentId, applied to the torrent file
     * path column.
     */
    public void realmSet$mTorrentFilePath(String value) {
        if (proxyState == null) {
            // Called from model's constructor.
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.torrentFilePathIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.torrentFilePathIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.torrentFilePathIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.torrentFilePathIndex, value);
    }

    /**
     * String read of the magnet link column, with the same context injection and validity check as
     * the other getters.
     */
    @SuppressWarnings("cast")
    public String realmGet$mTorrentMagnetLink() {
        if (proxyState == null) {
            // Called from model's constructor.
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.torrentMagnetLinkIndex);
    }

    /**
     * Follows the realmSet$mTorrentId rules for the magnet link column; null stores a null cell.
     */
    public void realmSet$mTorrentMagnetLink(String value) {
        if (proxyState == null) {
            // Called from model's constructor.
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.torrentMagnetLinkIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.torrentMagnetLinkIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.torrentMagnetLinkIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.torrentMagnetLinkIndex, value);
    }

    /**
     * String read of the name column.
     */
    @SuppressWarnings("cast")
    public String realmGet$mName() {
        if (proxyState == null) {
            // Called from model's constructor.
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.nameIndex);
    }

    /**
     * Follows the realmSet$mTorrentId rules for the name column, including dropping constructor
     * defaults when they are not accepted.
     */
    public void realmSet$mName(String value) {
        if (proxyState == null) {
            // Called from model's constructor.
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.nameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.nameIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.nameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.nameIndex, value);
    }

    /**
     * String read of the save directory column.
     */
    @SuppressWarnings("cast")
    public String realmGet$mSaveDirectoryPath() {
        if (proxyState == null) {
            // Called from model's constructor.
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.saveDirectoryPathIndex);
    }

    /**
     * Follows the realmSet$mTorrentId rules for the save directory column.
     */
    public void realmSet$mSaveDirectoryPath(String value) {
        if (proxyState == null) {
            // Called from model's constructor.
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.saveDirectoryPathIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.saveDirectoryPathIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.saveDirectoryPathIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.saveDirectoryPathIndex, value);
    }

    /**
     * Boolean read of the sequential-download column; the column is non-nullable, so there is no
     * null case to handle.
     */
    public boolean realmGet$mSequentialDownload() {
        if (proxyState == null) {
            // Called from model's constructor.
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.sequentialDownloadIndex);
    }

    /**
     * Same construction-time rules as the String setters, but without a null branch because the
     * parameter is a primitive boolean.
     */
    public void realmSet$mSequentialDownload(boolean value) {
        if (proxyState == null) {
            // Called from model's constructor.
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Constructor default for the boolean, written through the Table with the trailing
            // flag true.
            row.getTable().setBoolean(columnInfo.sequentialDownloadIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.sequentialDownloadIndex, value);
    }

    /**
     * The integer columns store 64-bit values, so this getter narrows the stored long to int.
     */
    public int realmGet$mMaxDownloadingSpeed() {
        if (proxyState == null) {
            // Called from model's constructor.
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        // The (int) cast keeps only the low 32 bits: a stored value of 4294967297 (2^32 + 1) would
        // read back as 1. Values written through realmSet$mMaxDownloadingSpeed always fit, because
        // they come from an int.
        return (int) proxyState.getRow$realm().getLong(columnInfo.maxDownloadingSpeedIndex);
    }

    /**
     * Widens the int argument to the column's long type; the same construction-time default rules
     * as the other setters apply.
     */
    public void realmSet$mMaxDownloadingSpeed(int value) {
        if (proxyState == null) {
            // Called from model's constructor.
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.maxDownloadingSpeedIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // Widening int to long is exact, so a value such as -1 is stored as -1.
        proxyState.getRow$realm().setLong(columnInfo.maxDownloadingSpeedIndex, (long) value);
    }

    /**
     * Narrowing read of the upload speed column; the same low-32-bit behaviour as
     * realmGet$mMaxDownloadingSpeed applies.
     */
    public int realmGet$mMaxUploadingSpeed() {
        if (proxyState == null) {
            // Called from model's constructor.
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.maxUploadingSpeedIndex);
    }

    /**
     * int setter for the upload speed column, with the default and normal paths of the other
     * setters.
     */
    public void realmSet$mMaxUploadingSpeed(int value) {
        if (proxyState == null) {
            // Called from model's constructor.
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.maxUploadingSpeedIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.maxUploadingSpeedIndex, (long) value);
    }

    /**
     * Reads the timestamp column as a full long, so no narrowing takes place, unlike the two speed
     * getters.
     */
    public long realmGet$mAdditionTimeStamp() {
        if (proxyState == null) {
            // Called from model's constructor.
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.additionTimeStampIndex);
    }

    /**
     * long setter for the timestamp; the value is stored unchanged on both paths.
     */
    public void realmSet$mAdditionTimeStamp(long value) {
        if (proxyState == null) {
            // Called from model's constructor.
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.additionTimeStampIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.additionTimeStampIndex, value);
    }

    /**
     * Returns a RealmList wrapped around the row's native link list for this column, built once
     * and then reused for this proxy.
     */
    public RealmList<RealmInt> realmGet$mFilesToDownload() {
        if (proxyState == null) {
            // Called from model's constructor.
            injectObjectContext();
        }
        // The validity check runs even when the cached list is returned, so an invalid Realm is
        // still detected on the cached path.
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (filesToDownload2 != null) {
            // Cached wrapper: repeated calls return the same instance, so the list is not rebuilt
            // on each access.
            return filesToDownload2;
        } else {
            // The LinkView is the row's stored list of links; the RealmList built on it reads and
            // writes through to the database.
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.filesToDownloadIndex);
            filesToDownload2 = new RealmList<RealmInt>(RealmInt.class, linkView, proxyState.getRealm$realm());
            return filesToDownload2;
        }
    }

    /**
     * Replaces the whole link list with the given elements. During construction it may first copy
     * an unmanaged list into the Realm; then it clears the stored list and links every element's
     * row index in order. Null leaves the stored list empty. Every element must be a valid managed
     * object of this same Realm, otherwise IllegalArgumentException is thrown partway through,
     * leaving the list cleared and holding only the elements linked before the failing one.
     */
    public void realmSet$mFilesToDownload(RealmList<RealmInt> value) {
        if (proxyState == null) {
            // Called from model's constructor.
            injectObjectContext();
        }
        // Only constructor-time assignments may bring unmanaged lists; after construction the loop
        // below rejects unmanaged elements.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // createOrUpdateUsingJsonObject adds this name when the JSON carries the list itself,
            // so a constructor default list is not stored first and then replaced.
            if (proxyState.getExcludeFields$realm().contains("mFilesToDownload")) {
                return;
            }
            // An unmanaged list is rebuilt element by element, so the caller's list object is left
            // as it was.
            if (value != null && !value.isManaged()) {
                // The cast requires the owning instance to be a Realm; any other BaseRealm subtype
                // would fail here with ClassCastException.
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<RealmInt> original = value;
                value = new RealmList<RealmInt>();
                // Managed elements are kept as they are; each unmanaged element is inserted with
                // copyToRealm and replaced by the managed copy, preserving order.
                for (RealmInt item : original) {
                    // Null elements are passed through unchanged at this step.
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // Both the constructor path and the normal path reach this point, so the validity check
        // covers constructor-time list writes too.
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.filesToDownloadIndex);
        // Clearing first gives replace semantics: for example, setting a two-element list on a row
        // whose list has five links leaves exactly two links.
        links.clear();
        // Null means an empty stored list, not a missing one.
        if (value == null) {
            return;
        }
        // The loop works on the generic RealmModel view so that the managed and valid checks below
        // apply to any element type.
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            // Elements must already be managed and valid because only their row index is stored;
            // an unmanaged object has no row to point to.
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // Compares the owning Realm by reference, so an element from another open instance,
            // even on the same file, is rejected.
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // Stores only the target row index; this works because the link column points at the
            // RealmInt table.
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Adds the RealmTorrentDownload class to the schema with its nine scalar properties and the
     * list property, or returns the already existing class unchanged. Existing properties are not
     * checked here; validateTable does that.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        RealmObjectSchema realmObjectSchema;
        // Guard that makes repeated calls harmless: the second call takes the else branch and
        // returns the class already present.
        if (!realmSchema.contains("RealmTorrentDownload")) {
            realmObjectSchema = realmSchema.create("RealmTorrentDownload");
            realmObjectSchema.add(new Property("mTorrentId", RealmFieldType.STRING, false, false, false));
            realmObjectSchema.add(new Property("mTorrentFilePath", RealmFieldType.STRING, false, false, false));
            realmObjectSchema.add(new Property("mTorrentMagnetLink", RealmFieldType.STRING, false, false, false));
            realmObjectSchema.add(new Property("mName", RealmFieldType.STRING, false, false, false));
            realmObjectSchema.add(new Property("mSaveDirectoryPath", RealmFieldType.STRING, false, false, false));
            // The final Property flag is false for the five String properties above and true for
            // this boolean and the three integer properties below, matching which columns are
            // created nullable in initTable.
            realmObjectSchema.add(new Property("mSequentialDownload", RealmFieldType.BOOLEAN, false, false, true));
            realmObjectSchema.add(new Property("mMaxDownloadingSpeed", RealmFieldType.INTEGER, false, false, true));
            realmObjectSchema.add(new Property("mMaxUploadingSpeed", RealmFieldType.INTEGER, false, false, true));
            realmObjectSchema.add(new Property("mAdditionTimeStamp", RealmFieldType.INTEGER, false, false, true));
            // The list property needs the RealmInt class object, so that class is created first
            // when missing.
            if (!realmSchema.contains("RealmInt")) {
                RealmIntRealmProxy.createRealmObjectSchema(realmSchema);
            }
            // Resolves the RealmInt class after the guard above, so the lookup finds it whether it
            // existed before or was just created.
            realmObjectSchema.add(new Property("mFilesToDownload", RealmFieldType.LIST, realmSchema.get("RealmInt")));
        } else {
            // For an existing class nothing is added or compared.
            realmObjectSchema = realmSchema.get("RealmTorrentDownload");
        }
        return realmObjectSchema;
    }

    /**
     * Creates the table with the ten columns in the same order as fieldNames, or returns the
     * existing table untouched. The String columns are created nullable (true) and the primitive
     * columns non-nullable (false), which is exactly what validateTable later requires.
     */
    public static Table initTable(SharedRealm sharedRealm) {
        Table table;
        // Checked before getTable, so only a newly created table gets columns added.
        if (!sharedRealm.hasTable("class_RealmTorrentDownload")) {
            table = sharedRealm.getTable("class_RealmTorrentDownload");
            // Nullable, because the String setters store null.
            table.addColumn(RealmFieldType.STRING, "mTorrentId", true);
            table.addColumn(RealmFieldType.STRING, "mTorrentFilePath", true);
            table.addColumn(RealmFieldType.STRING, "mTorrentMagnetLink", true);
            table.addColumn(RealmFieldType.STRING, "mName", true);
            table.addColumn(RealmFieldType.STRING, "mSaveDirectoryPath", true);
            // Non-nullable, matching the primitive boolean field that can never hold null.
            table.addColumn(RealmFieldType.BOOLEAN, "mSequentialDownload", false);
            table.addColumn(RealmFieldType.INTEGER, "mMaxDownloadingSpeed", false);
            table.addColumn(RealmFieldType.INTEGER, "mMaxUploadingSpeed", false);
            table.addColumn(RealmFieldType.INTEGER, "mAdditionTimeStamp", false);
            // The link column must name its target table, so the RealmInt table is initialized
            // first when absent.
            if (!sharedRealm.hasTable("class_RealmInt")) {
                RealmIntRealmProxy.initTable(sharedRealm);
            }
            // Creates the list column as links into the RealmInt table rows; the list setter and
            // the insert methods store row indices of that table in it.
            table.addColumnLink(RealmFieldType.LIST, "mFilesToDownload", sharedRealm.getTable("class_RealmInt"));
            table.setPrimaryKey("");
        } else {
            // An existing table is returned without any column check; callers rely on
            // validateTable for that.
            table = sharedRealm.getTable("class_RealmTorrentDownload");
        }
        return table;
    }

    /**
     * Checks that an existing table matches this model and returns freshly resolved column
     * indices. Fewer than 10 columns always fails; more than 10 fails unless allowExtraColumns is
     * set, in which case the count is only logged. Each field must then exist with the right type,
     * Strings must be nullable and primitives must not, and the list must link to a table with the
     * RealmInt schema. Every mismatch throws RealmMigrationNeededException carrying the file path.
     */
    public static RealmTorrentDownloadColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (sharedRealm.hasTable("class_RealmTorrentDownload")) {
            Table table = sharedRealm.getTable("class_RealmTorrentDownload");
            final long columnCount = table.getColumnCount();
            // Worked case: 12 columns with allowExtraColumns false throws; with true it logs at
            // debug level and goes on to the per-field checks; 9 columns throws in both cases.
            if (columnCount != 10) {
                if (columnCount < 10) {
                    throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 10 but was " + columnCount);
                }
                // Extra columns are tolerated only here; the per-field checks below look only at
                // the ten expected names.
                if (allowExtraColumns) {
                    RealmLog.debug("Field count is more than expected - expected 10 but was %1$d", columnCount);
                } else {
                    throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 10 but was " + columnCount);
                }
            }
            // Types are indexed by column name, so the checks below do not depend on column
            // position.
            Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
            for (long i = 0; i < columnCount; i++) {
                columnTypes.put(table.getColumnName(i), table.getColumnType(i));
            }

            // Indices are resolved by name from this table; the nullability and link-target checks
            // below read them.
            final RealmTorrentDownloadColumnInfo columnInfo = new RealmTorrentDownloadColumnInfo(sharedRealm.getPath(), table);

            if (!columnTypes.containsKey("mTorrentId")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mTorrentId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            // A column of the right name but another type, for example INTEGER for mTorrentId, is
            // rejected here.
            if (columnTypes.get("mTorrentId") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'mTorrentId' in existing Realm file.");
            }
            // String fields must be nullable, because the setters write null for null values.
            if (!table.isColumnNullable(columnInfo.torrentIdIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mTorrentId' is required. Either set @Required to field 'mTorrentId' or migrate using RealmObjectSchema.setNullable().");
            }

            if (!columnTypes.containsKey("mTorrentFilePath")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mTorrentFilePath' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("mTorrentFilePath") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'mTorrentFilePath' in existing Realm file.");
            }
            if (!table.isColumnNullable(columnInfo.torrentFilePathIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mTorrentFilePath' is required. Either set @Required to field 'mTorrentFilePath' or migrate using RealmObjectSchema.setNullable().");
            }

            if (!columnTypes.containsKey("mTorrentMagnetLink")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mTorrentMagnetLink' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("mTorrentMagnetLink") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'mTorrentMagnetLink' in existing Realm file.");
            }
            if (!table.isColumnNullable(columnInfo.torrentMagnetLinkIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mTorrentMagnetLink' is required. Either set @Required to field 'mTorrentMagnetLink' or migrate using RealmObjectSchema.setNullable().");
            }

            if (!columnTypes.containsKey("mName")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("mName") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'mName' in existing Realm file.");
            }
            if (!table.isColumnNullable(columnInfo.nameIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mName' is required. Either set @Required to field 'mName' or migrate using RealmObjectSchema.setNullable().");
            }

            if (!columnTypes.containsKey("mSaveDirectoryPath")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mSaveDirectoryPath' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("mSaveDirectoryPath") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'mSaveDirectoryPath' in existing Realm file.");
            }
            if (!table.isColumnNullable(columnInfo.saveDirectoryPathIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mSaveDirectoryPath' is required. Either set @Required to field 'mSaveDirectoryPath' or migrate using RealmObjectSchema.setNullable().");
            }

            if (!columnTypes.containsKey("mSequentialDownload")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mSequentialDownload' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("mSequentialDownload") != RealmFieldType.BOOLEAN) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'mSequentialDownload' in existing Realm file.");
            }
            // The reverse rule for primitives: a nullable column cannot be held by a primitive
            // field, so it is rejected.
            if (table.isColumnNullable(columnInfo.sequentialDownloadIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mSequentialDownload' does support null values in the existing Realm file. Use corresponding boxed type for field 'mSequentialDownload' or migrate using RealmObjectSchema.setNullable().");
            }

            if (!columnTypes.containsKey("mMaxDownloadingSpeed")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mMaxDownloadingSpeed' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("mMaxDownloadingSpeed") != RealmFieldType.INTEGER) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'mMaxDownloadingSpeed' in existing Realm file.");
            }
            if (table.isColumnNullable(columnInfo.maxDownloadingSpeedIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mMaxDownloadingSpeed' does support null values in the existing Realm file. Use corresponding boxed type for field 'mMaxDownloadingSpeed' or migrate using RealmObjectSchema.setNullable().");
            }

            if (!columnTypes.containsKey("mMaxUploadingSpeed")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mMaxUploadingSpeed' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("mMaxUploadingSpeed") != RealmFieldType.INTEGER) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'mMaxUploadingSpeed' in existing Realm file.");
            }
            if (table.isColumnNullable(columnInfo.maxUploadingSpeedIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mMaxUploadingSpeed' does support null values in the existing Realm file. Use corresponding boxed type for field 'mMaxUploadingSpeed' or migrate using RealmObjectSchema.setNullable().");
            }

            if (!columnTypes.containsKey("mAdditionTimeStamp")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mAdditionTimeStamp' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("mAdditionTimeStamp") != RealmFieldType.INTEGER) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'mAdditionTimeStamp' in existing Realm file.");
            }
            if (table.isColumnNullable(columnInfo.additionTimeStampIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mAdditionTimeStamp' does support null values in the existing Realm file. Use corresponding boxed type for field 'mAdditionTimeStamp' or migrate using RealmObjectSchema.setNullable().");
            }

            // The list column gets its own three checks: presence, LIST type, and the target
            // table's schema.
            if (!columnTypes.containsKey("mFilesToDownload")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mFilesToDownload'");
            }
            if (columnTypes.get("mFilesToDownload") != RealmFieldType.LIST) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'RealmInt' for field 'mFilesToDownload'");
            }
            // The target table must exist before its schema can be compared with the link column's
            // target.
            if (!sharedRealm.hasTable("class_RealmInt")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_RealmInt' for field 'mFilesToDownload'");
            }
            Table table_6 = sharedRealm.getTable("class_RealmInt");
            // Compares the schema of the table the column actually links to with the RealmInt
            // table, so a list pointing at another class fails.
            if (!table.getLinkTarget(columnInfo.filesToDownloadIndex).hasSameSchema(table_6)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'mFilesToDownload': '" + table.getLinkTarget(columnInfo.filesToDownloadIndex).getName() + "' expected - was '" + table_6.getName() + "'");
            }

            // Only reached once all ten fields pass; the caller gets indices matching this table's
            // actual layout.
            return columnInfo;
        } else {
            // A file without this table cannot be used with this model until it is migrated.
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'RealmTorrentDownload' class is missing from the schema for this Realm.");
        }
    }

    /**
     * Table name used by initTable and validateTable; keep all three in agreement when renaming.
     */
    public static String getTableName() {
        return "class_RealmTorrentDownload";
    }

    /**
     * Returns the shared unmodifiable list, in column order.
     */
    public static List<String> getFieldNames() {
        return fieldNames;
    }

    /**
     * Creates a new managed object, then applies only the keys present in the JSON; absent keys
     * leave the values the object got on creation. Null is accepted for the five Strings and for
     * the list; null for any primitive throws IllegalArgumentException. The update flag is not
     * used for this object itself and is only passed on to each RealmInt element.
     */
    public static RealmTorrentDownload createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Capacity 1, because the list field is the only entry that can be added.
        final List<String> excludeFields = new ArrayList<String>(1);
        if (json.has("mFilesToDownload")) {
            excludeFields.add("mFilesToDownload");
        }
        // Listing mFilesToDownload here makes the list setter skip any constructor default, since
        // the JSON list is applied afterwards.
        RealmTorrentDownload obj = realm.createObjectInternal(RealmTorrentDownload.class, true, excludeFields);
        // has() followed by isNull() separates a missing key (field untouched) from an explicit
        // JSON null (field set to null).
        if (json.has("mTorrentId")) {
            if (json.isNull("mTorrentId")) {
                ((RealmTorrentDownloadRealmProxyInterface) obj).realmSet$mTorrentId(null);
            } else {
                ((RealmTorrentDownloadRealmProxyInterface) obj).realmSet$mTorrentId((String) json.getString("mTorrentId"));
            }
        }
        if (json.has("mTorrentFilePath")) {
            if (json.isNull("mTorrentFilePath")) {
                ((RealmTorrentDownloadRealmProxyInterface) obj).realmSet$mTorrentFilePath(null);
            } else {
                ((RealmTorrentDownloadRealmProxyInterface) obj).realmSet$mTorrentFilePath((String) json.getString("mTorrentFilePath"));
            }
        }
        if (json.has("mTorrentMagnetLink")) {
            if (json.isNull("mTorrentMagnetLink")) {
                ((RealmTorrentDownloadRealmProxyInterface) obj).realmSet$mTorrentMagnetLink(null);
            } else {
                ((RealmTorrentDownloadRealmProxyInterface) obj).realmSet$mTorrentMagnetLink((String) json.getString("mTorrentMagnetLink"));
            }
        }
        if (json.has("mName")) {
            if (json.isNull("mName")) {
                ((RealmTorrentDownloadRealmProxyInterface) obj).realmSet$mName(null);
            } else {
                ((RealmTorrentDownloadRealmProxyInterface) obj).realmSet$mName((String) json.getString("mName"));
            }
        }
        if (json.has("mSaveDirectoryPath")) {
            if (json.isNull("mSaveDirectoryPath")) {
                ((RealmTorrentDownloadRealmProxyInterface) obj).realmSet$mSaveDirectoryPath(null);
            } else {
                ((RealmTorrentDownloadRealmProxyInterface) obj).realmSet$mSaveDirectoryPath((String) json.getString("mSaveDirectoryPath"));
            }
        }
        // For primitives an explicit null cannot be stored, so it aborts the whole import with
        // IllegalArgumentException after the object has already been created.
        if (json.has("mSequentialDownload")) {
            if (json.isNull("mSequentialDownload")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mSequentialDownload' to null.");
            } else {
                ((RealmTorrentDownloadRealmProxyInterface) obj).realmSet$mSequentialDownload((boolean) json.getBoolean("mSequentialDownload"));
            }
        }
        if (json.has("mMaxDownloadingSpeed")) {
            if (json.isNull("mMaxDownloadingSpeed")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mMaxDownloadingSpeed' to null.");
            } else {
                ((RealmTorrentDownloadRealmProxyInterface) obj).realmSet$mMaxDownloadingSpeed((int) json.getInt("mMaxDownloadingSpeed"));
            }
        }
        if (json.has("mMaxUploadingSpeed")) {
            if (json.isNull("mMaxUploadingSpeed")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mMaxUploadingSpeed' to null.");
            } else {
                ((RealmTorrentDownloadRealmProxyInterface) obj).realmSet$mMaxUploadingSpeed((int) json.getInt("mMaxUploadingSpeed"));
            }
        }
        if (json.has("mAdditionTimeStamp")) {
            if (json.isNull("mAdditionTimeStamp")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mAdditionTimeStamp' to null.");
            } else {
                ((RealmTorrentDownloadRealmProxyInterface) obj).realmSet$mAdditionTimeStamp((long) json.getLong("mAdditionTimeStamp"));
            }
        }
        // A JSON null clears the stored list through the setter; a JSON array replaces the list
        // contents.
        if (json.has("mFilesToDownload")) {
            if (json.isNull("mFilesToDownload")) {
                ((RealmTorrentDownloadRealmProxyInterface) obj).realmSet$mFilesToDownload(null);
            } else {
                ((RealmTorrentDownloadRealmProxyInterface) obj).realmGet$mFilesToDownload().clear();
                // Each array element must be a JSON object; getJSONObject throws JSONException
                // otherwise.
                JSONArray array = json.getJSONArray("mFilesToDownload");
                for (int i = 0; i < array.length(); i++) {
                    // Elements are created by RealmIntRealmProxy with the same update flag and
                    // appended in array order; the list was cleared first, so the result holds
                    // exactly the array's elements.
                    RealmInt item = RealmIntRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((RealmTorrentDownloadRealmProxyInterface) obj).realmGet$mFilesToDownload().add(item);
                }
            }
        }
        return obj;
    }

    @TargetApi(11)
    public static RealmTorrentDownload createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Plain model instance; nothing is written to the database until copyToRealm at the end.
        final RealmTorrentDownload obj = new RealmTorrentDownload();
        // The reader must be positioned at the start of a JSON object; beginObject and endObject
        // bracket the loop.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("mTorrentId")) {
                // peek() detects null without consuming it, and skipValue() then consumes it so
                // the reader stays aligned for the next name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmTorrentDownloadRealmProxyInterface) obj).realmSet$mTorrentId(null);
                } else {
                    ((RealmTorrentDownloadRealmProxyInterface) obj).realmSet$mTorrentId((String) reader.nextString());
                }
            } else if (name.equals("mTorrentFilePath")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmTorrentDownloadRealmProxyInterface) obj).realmSet$mTorrentFilePath(null);
                } else {
                    ((RealmTorrentDownloadRealmProxyInterface) obj).realmSet$mTorrentFilePath((String) reader.nextString());
                }
            } else if (name.equals("mTorrentMagnetLink")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmTorrentDownloadRealmProxyInterface) obj).realmSet$mTorrentMagnetLink(null);
                } else {
                    ((RealmTorrentDownloadRealmProxyInterface) obj).realmSet$mTorrentMagnetLink((String) reader.nextString());
                }
            } else if (name.equals("mName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmTorrentDownloadRealmProxyInterface) obj).realmSet$mName(null);
                } else {
                    ((RealmTorrentDownloadRealmProxyInterface) obj).realmSet$mName((String) reader.nextString());
                }
            } else if (name.equals("mSaveDirectoryPath")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmTorrentDownloadRealmProxyInterface) obj).realmSet$mSaveDirectoryPath(null);
                } else {
                    ((RealmTorrentDownloadRealmProxyInterface) obj).realmSet$mSaveDirectoryPath((String) reader.nextString());
                }
            } else if (name.equals("mSequentialDownload")) {
                // The null token is consumed before the exception, but the exception still ends
                // the import and nothing is copied into the Realm.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mSequentialDownload' to null.");
                } else {
                    ((RealmTorrentDownloadRealmProxyInterface) obj).realmSet$mSequentialDownload((boolean) reader.nextBoolean());
                }
            } else if (name.equals("mMaxDownloadingSpeed")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mMaxDownloadingSpeed' to null.");
                } else {
                    ((RealmTorrentDownloadRealmProxyInterface) obj).realmSet$mMaxDownloadingSpeed((int) reader.nextInt());
                }
            } else if (name.equals("mMaxUploadingSpeed")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mMaxUploadingSpeed' to null.");
                } else {
                    ((RealmTorrentDownloadRealmProxyInterface) obj).realmSet$mMaxUploadingSpeed((int) reader.nextInt());
                }
            } else if (name.equals("mAdditionTimeStamp")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mAdditionTimeStamp' to null.");
                } else {
                    ((RealmTorrentDownloadRealmProxyInterface) obj).realmSet$mAdditionTimeStamp((long) reader.nextLong());
                }
            } else if (name.equals("mFilesToDownload")) {
                // JSON null stores a null list; an array installs a new empty unmanaged list and
                // fills it element by element.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmTorrentDownloadRealmProxyInterface) obj).realmSet$mFilesToDownload(null);
                } else {
                    ((RealmTorrentDownloadRealmProxyInterface) obj).realmSet$mFilesToDownload(new RealmList<RealmInt>());
                    // Elements are read in array order until the array ends, and endArray consumes
                    // its closing bracket.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Each element is parsed from the same reader, so that call must consume
                        // exactly one JSON value for the loop to stay in sync.
                        RealmInt item = RealmIntRealmProxy.createUsingJsonStream(realm, reader);
                        ((RealmTorrentDownloadRealmProxyInterface) obj).realmGet$mFilesToDownload().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Unrecognized keys are consumed and ignored, so extra JSON properties do not
                // cause errors.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The single point where the parsed object enters the database; the returned object is the
        // managed copy, not obj.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns an object managed by this Realm for the given one. An object managed on another
     * thread throws IllegalArgumentException; one already managed by a Realm with the same file
     * path is returned as is; one already copied in this operation comes back from the cache;
     * anything else goes to copy. No existing row is looked up, so update only reaches the list
     * elements.
     */
    public static RealmTorrentDownload copyOrUpdate(Realm realm, RealmTorrentDownload object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Compares thread ids only when the object is a proxy bound to some Realm; unmanaged
        // objects skip this check.
        if ((object instanceof RealmObjectProxy) && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
        }
        // Same file path means the row already exists here, so no copy is made and the same Java
        // object is returned.
        if ((object instanceof RealmObjectProxy) && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to the managed objects created during this one copy
        // operation, so an object reached twice yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RealmTorrentDownload) cachedRealmObject;
        } else {
            // Only objects not yet seen in this operation get a new row.
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new managed row, registers it in the cache, then copies the nine scalar fields
     * through the getters and setters and the list item by item. A null source list leaves the new
     * row's list empty; list items reuse cached copies or are copied through
     * RealmIntRealmProxy.copyOrUpdate.
     */
    public static RealmTorrentDownload copy(Realm realm, RealmTorrentDownload newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Repeated here so copy is also correct when called directly, not only via copyOrUpdate.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RealmTorrentDownload) cachedRealmObject;
        } else {
            // The empty exclusion list and the false flag differ from the JSON import, which
            // excludes the list field when the JSON supplies it.
            RealmTorrentDownload realmObject = realm.createObjectInternal(RealmTorrentDownload.class, false, Collections.<String>emptyList());
            // Registered before any field is copied, so any later reference to the same source
            // during this operation resolves to this row instead of creating another.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((RealmTorrentDownloadRealmProxyInterface) realmObject).realmSet$mTorrentId(((RealmTorrentDownloadRealmProxyInterface) newObject).realmGet$mTorrentId());
            ((RealmTorrentDownloadRealmProxyInterface) realmObject).realmSet$mTorrentFilePath(((RealmTorrentDownloadRealmProxyInterface) newObject).realmGet$mTorrentFilePath());
            ((RealmTorrentDownloadRealmProxyInterface) realmObject).realmSet$mTorrentMagnetLink(((RealmTorrentDownloadRealmProxyInterface) newObject).realmGet$mTorrentMagnetLink());
            ((RealmTorrentDownloadRealmProxyInterface) realmObject).realmSet$mName(((RealmTorrentDownloadRealmProxyInterface) newObject).realmGet$mName());
            ((RealmTorrentDownloadRealmProxyInterface) realmObject).realmSet$mSaveDirectoryPath(((RealmTorrentDownloadRealmProxyInterface) newObject).realmGet$mSaveDirectoryPath());
            ((RealmTorrentDownloadRealmProxyInterface) realmObject).realmSet$mSequentialDownload(((RealmTorrentDownloadRealmProxyInterface) newObject).realmGet$mSequentialDownload());
            ((RealmTorrentDownloadRealmProxyInterface) realmObject).realmSet$mMaxDownloadingSpeed(((RealmTorrentDownloadRealmProxyInterface) newObject).realmGet$mMaxDownloadingSpeed());
            ((RealmTorrentDownloadRealmProxyInterface) realmObject).realmSet$mMaxUploadingSpeed(((RealmTorrentDownloadRealmProxyInterface) newObject).realmGet$mMaxUploadingSpeed());
            ((RealmTorrentDownloadRealmProxyInterface) realmObject).realmSet$mAdditionTimeStamp(((RealmTorrentDownloadRealmProxyInterface) newObject).realmGet$mAdditionTimeStamp());

            // The source list is read through the interface, so both managed and unmanaged sources
            // work.
            RealmList<RealmInt> mFilesToDownloadList = ((RealmTorrentDownloadRealmProxyInterface) newObject).realmGet$mFilesToDownload();
            // A null source list adds nothing; the new row's list stays empty.
            if (mFilesToDownloadList != null) {
                RealmList<RealmInt> mFilesToDownloadRealmList = ((RealmTorrentDownloadRealmProxyInterface) realmObject).realmGet$mFilesToDownload();
                for (int i = 0; i < mFilesToDownloadList.size(); i++) {
                    RealmInt mFilesToDownloadItem = mFilesToDownloadList.get(i);
                    RealmInt cachemFilesToDownload = (RealmInt) cache.get(mFilesToDownloadItem);
                    if (cachemFilesToDownload != null) {
                        mFilesToDownloadRealmList.add(cachemFilesToDownload);
                    } else {
                        // Copies an uncached item into this Realm; the item's own copyOrUpdate
                        // returns it unchanged when it already belongs to this file.
                        mFilesToDownloadRealmList.add(RealmIntRealmProxy.copyOrUpdate(realm, mFilesToDownloadList.get(i), update, cache));
                    }
                }
            }

            // Returned object is managed by this Realm and carries all copied values.
            return realmObject;
        }
    }

    /**
     * Inserts one object through native table calls without building a proxy and returns its row
     * index. An object already managed by a Realm with the same path is not inserted again; its
     * current index is returned. Null Strings are skipped and so keep the new row's initial cell
     * value; primitives are always written. List items are inserted through
     * RealmIntRealmProxy.insert unless already cached, and their indices are appended.
     */
    public static long insert(Realm realm, RealmTorrentDownload object, Map<RealmModel,Long> cache) {
        // Same-file managed objects already have a row, so their index is the result and no row is
        // added.
        if ((object instanceof RealmObjectProxy) && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RealmTorrentDownload.class);
        // The raw pointer lets the static native setters below write cells directly, bypassing Row
        // objects.
        long tableNativePtr = table.getNativeTablePointer();
        RealmTorrentDownloadColumnInfo columnInfo = (RealmTorrentDownloadColumnInfo) realm.schema.getColumnInfo(RealmTorrentDownload.class);
        // Appends one empty row and returns its index, which all writes below address.
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        // Cached before fields are written so another reference to the same object during this
        // insert links to this row.
        cache.put(object, rowIndex);
        String realmGet$mTorrentId = ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mTorrentId();
        // Null Strings are not written at all here, unlike insertOrUpdate, which writes an
        // explicit null.
        if (realmGet$mTorrentId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.torrentIdIndex, rowIndex, realmGet$mTorrentId, false);
        }
        String realmGet$mTorrentFilePath = ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mTorrentFilePath();
        if (realmGet$mTorrentFilePath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.torrentFilePathIndex, rowIndex, realmGet$mTorrentFilePath, false);
        }
        String realmGet$mTorrentMagnetLink = ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mTorrentMagnetLink();
        if (realmGet$mTorrentMagnetLink != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.torrentMagnetLinkIndex, rowIndex, realmGet$mTorrentMagnetLink, false);
        }
        String realmGet$mName = ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mName();
        if (realmGet$mName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$mName, false);
        }
        String realmGet$mSaveDirectoryPath = ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mSaveDirectoryPath();
        if (realmGet$mSaveDirectoryPath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.saveDirectoryPathIndex, rowIndex, realmGet$mSaveDirectoryPath, false);
        }
        // Primitives have no null case, so all four are written unconditionally.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.sequentialDownloadIndex, rowIndex, ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mSequentialDownload(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.maxDownloadingSpeedIndex, rowIndex, ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mMaxDownloadingSpeed(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.maxUploadingSpeedIndex, rowIndex, ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mMaxUploadingSpeed(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.additionTimeStampIndex, rowIndex, ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mAdditionTimeStamp(), false);

        // A null list means no link view is opened and the row keeps an empty list.
        RealmList<RealmInt> mFilesToDownloadList = ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mFilesToDownload();
        if (mFilesToDownloadList != null) {
            // The native link view is opened only for a non-null list and closed after the loop,
            // so every opened pointer gets exactly one close.
            long mFilesToDownloadNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.filesToDownloadIndex, rowIndex);
            for (RealmInt mFilesToDownloadItem : mFilesToDownloadList) {
                Long cacheItemIndexmFilesToDownload = cache.get(mFilesToDownloadItem);
                if (cacheItemIndexmFilesToDownload == null) {
                    cacheItemIndexmFilesToDownload = RealmIntRealmProxy.insert(realm, mFilesToDownloadItem, cache);
                }
                // Appends the RealmInt row index, whether taken from the cache or just inserted;
                // order follows the source list.
                LinkView.nativeAdd(mFilesToDownloadNativeLinkViewPtr, cacheItemIndexmFilesToDownload.longValue());
            }
            // Releases the native link view; an exception thrown inside the loop would skip this
            // call.
            LinkView.nativeClose(mFilesToDownloadNativeLinkViewPtr);
        }
        return rowIndex;
    }

    /**
     * Bulk version of insert: the table pointer and column info are fetched once for all objects.
     * An object already in the cache is skipped, so it gets one row even if the iterator yields it
     * several times; same-file managed objects are recorded with their existing index and no new
     * row. For example, unmanaged a, a, b gives two new rows. The iterator must yield only
     * RealmTorrentDownload instances, or the cast throws ClassCastException.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(RealmTorrentDownload.class);
        long tableNativePtr = table.getNativeTablePointer();
        RealmTorrentDownloadColumnInfo columnInfo = (RealmTorrentDownloadColumnInfo) realm.schema.getColumnInfo(RealmTorrentDownload.class);
        RealmTorrentDownload object = null;
        while (objects.hasNext()) {
            object = (RealmTorrentDownload) objects.next();
            // Also skips objects cached by earlier single inserts sharing this cache map.
            if(!cache.containsKey(object)) {
                // Same-file managed objects are cached under their own index so later list links
                // to them resolve without a new row.
                if ((object instanceof RealmObjectProxy) && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // From here the per-object body matches the single-object insert.
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                cache.put(object, rowIndex);
                String realmGet$mTorrentId = ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mTorrentId();
                if (realmGet$mTorrentId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.torrentIdIndex, rowIndex, realmGet$mTorrentId, false);
                }
                String realmGet$mTorrentFilePath = ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mTorrentFilePath();
                if (realmGet$mTorrentFilePath != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.torrentFilePathIndex, rowIndex, realmGet$mTorrentFilePath, false);
                }
                String realmGet$mTorrentMagnetLink = ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mTorrentMagnetLink();
                if (realmGet$mTorrentMagnetLink != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.torrentMagnetLinkIndex, rowIndex, realmGet$mTorrentMagnetLink, false);
                }
                String realmGet$mName = ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mName();
                if (realmGet$mName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$mName, false);
                }
                String realmGet$mSaveDirectoryPath = ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mSaveDirectoryPath();
                if (realmGet$mSaveDirectoryPath != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.saveDirectoryPathIndex, rowIndex, realmGet$mSaveDirectoryPath, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.sequentialDownloadIndex, rowIndex, ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mSequentialDownload(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.maxDownloadingSpeedIndex, rowIndex, ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mMaxDownloadingSpeed(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.maxUploadingSpeedIndex, rowIndex, ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mMaxUploadingSpeed(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.additionTimeStampIndex, rowIndex, ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mAdditionTimeStamp(), false);

                RealmList<RealmInt> mFilesToDownloadList = ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mFilesToDownload();
                if (mFilesToDownloadList != null) {
                    long mFilesToDownloadNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.filesToDownloadIndex, rowIndex);
                    for (RealmInt mFilesToDownloadItem : mFilesToDownloadList) {
                        Long cacheItemIndexmFilesToDownload = cache.get(mFilesToDownloadItem);
                        if (cacheItemIndexmFilesToDownload == null) {
                            cacheItemIndexmFilesToDownload = RealmIntRealmProxy.insert(realm, mFilesToDownloadItem, cache);
                        }
                        LinkView.nativeAdd(mFilesToDownloadNativeLinkViewPtr, cacheItemIndexmFilesToDownload.longValue());
                    }
                    LinkView.nativeClose(mFilesToDownloadNativeLinkViewPtr);
                }
            }
        }
    }

    /**
     * Like insert, but writes an explicit null for null Strings and always opens, clears and
     * refills the list's link view, using insertOrUpdate for list items. As with insert, a new row
     * is appended for every object not already managed in this file, because no existing row is
     * searched for.
     */
    public static long insertOrUpdate(Realm realm, RealmTorrentDownload object, Map<RealmModel,Long> cache) {
        if ((object instanceof RealmObjectProxy) && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RealmTorrentDownload.class);
        long tableNativePtr = table.getNativeTablePointer();
        RealmTorrentDownloadColumnInfo columnInfo = (RealmTorrentDownloadColumnInfo) realm.schema.getColumnInfo(RealmTorrentDownload.class);
        // A row is always added at this point; nothing looks for an existing row with equal values
        // first.
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        cache.put(object, rowIndex);
        String realmGet$mTorrentId = ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mTorrentId();
        if (realmGet$mTorrentId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.torrentIdIndex, rowIndex, realmGet$mTorrentId, false);
        } else {
            // Explicit null writes make the cell's null state independent of what the new row held
            // before.
            Table.nativeSetNull(tableNativePtr, columnInfo.torrentIdIndex, rowIndex, false);
        }
        String realmGet$mTorrentFilePath = ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mTorrentFilePath();
        if (realmGet$mTorrentFilePath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.torrentFilePathIndex, rowIndex, realmGet$mTorrentFilePath, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.torrentFilePathIndex, rowIndex, false);
        }
        String realmGet$mTorrentMagnetLink = ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mTorrentMagnetLink();
        if (realmGet$mTorrentMagnetLink != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.torrentMagnetLinkIndex, rowIndex, realmGet$mTorrentMagnetLink, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.torrentMagnetLinkIndex, rowIndex, false);
        }
        String realmGet$mName = ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mName();
        if (realmGet$mName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$mName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
        }
        String realmGet$mSaveDirectoryPath = ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mSaveDirectoryPath();
        if (realmGet$mSaveDirectoryPath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.saveDirectoryPathIndex, rowIndex, realmGet$mSaveDirectoryPath, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.saveDirectoryPathIndex, rowIndex, false);
        }
        // The primitive fields are written exactly as in insert.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.sequentialDownloadIndex, rowIndex, ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mSequentialDownload(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.maxDownloadingSpeedIndex, rowIndex, ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mMaxDownloadingSpeed(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.maxUploadingSpeedIndex, rowIndex, ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mMaxUploadingSpeed(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.additionTimeStampIndex, rowIndex, ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mAdditionTimeStamp(), false);

        // Opened unconditionally, unlike insert, so the list is cleared even when the source list
        // is null.
        long mFilesToDownloadNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.filesToDownloadIndex, rowIndex);
        // Clearing before adding gives replace semantics for the row's links.
        LinkView.nativeClear(mFilesToDownloadNativeLinkViewPtr);
        RealmList<RealmInt> mFilesToDownloadList = ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mFilesToDownload();
        if (mFilesToDownloadList != null) {
            for (RealmInt mFilesToDownloadItem : mFilesToDownloadList) {
                Long cacheItemIndexmFilesToDownload = cache.get(mFilesToDownloadItem);
                if (cacheItemIndexmFilesToDownload == null) {
                    cacheItemIndexmFilesToDownload = RealmIntRealmProxy.insertOrUpdate(realm, mFilesToDownloadItem, cache);
                }
                LinkView.nativeAdd(mFilesToDownloadNativeLinkViewPtr, cacheItemIndexmFilesToDownload.longValue());
            }
        }
        // Closed on every path where the loop does not throw, because the view was opened
        // unconditionally.
        LinkView.nativeClose(mFilesToDownloadNativeLinkViewPtr);
        return rowIndex;
    }

    /**
     * Bulk insertOrUpdate: skips cached objects, records same-file managed objects by their index,
     * and otherwise appends a row per object with explicit nulls and a cleared, refilled list.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(RealmTorrentDownload.class);
        long tableNativePtr = table.getNativeTablePointer();
        RealmTorrentDownloadColumnInfo columnInfo = (RealmTorrentDownloadColumnInfo) realm.schema.getColumnInfo(RealmTorrentDownload.class);
        RealmTorrentDownload object = null;
        while (objects.hasNext()) {
            object = (RealmTorrentDownload) objects.next();
            // Duplicates in the iterator produce one row because the first occurrence fills the
            // cache.
            if(!cache.containsKey(object)) {
                if ((object instanceof RealmObjectProxy) && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                cache.put(object, rowIndex);
                String realmGet$mTorrentId = ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mTorrentId();
                if (realmGet$mTorrentId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.torrentIdIndex, rowIndex, realmGet$mTorrentId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.torrentIdIndex, rowIndex, false);
                }
                String realmGet$mTorrentFilePath = ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mTorrentFilePath();
                if (realmGet$mTorrentFilePath != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.torrentFilePathIndex, rowIndex, realmGet$mTorrentFilePath, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.torrentFilePathIndex, rowIndex, false);
                }
                String realmGet$mTorrentMagnetLink = ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mTorrentMagnetLink();
                if (realmGet$mTorrentMagnetLink != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.torrentMagnetLinkIndex, rowIndex, realmGet$mTorrentMagnetLink, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.torrentMagnetLinkIndex, rowIndex, false);
                }
                String realmGet$mName = ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mName();
                if (realmGet$mName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$mName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
                }
                String realmGet$mSaveDirectoryPath = ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mSaveDirectoryPath();
                if (realmGet$mSaveDirectoryPath != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.saveDirectoryPathIndex, rowIndex, realmGet$mSaveDirectoryPath, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.saveDirectoryPathIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.sequentialDownloadIndex, rowIndex, ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mSequentialDownload(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.maxDownloadingSpeedIndex, rowIndex, ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mMaxDownloadingSpeed(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.maxUploadingSpeedIndex, rowIndex, ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mMaxUploadingSpeed(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.additionTimeStampIndex, rowIndex, ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mAdditionTimeStamp(), false);

                long mFilesToDownloadNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.filesToDownloadIndex, rowIndex);
                LinkView.nativeClear(mFilesToDownloadNativeLinkViewPtr);
                RealmList<RealmInt> mFilesToDownloadList = ((RealmTorrentDownloadRealmProxyInterface) object).realmGet$mFilesToDownload();
                if (mFilesToDownloadList != null) {
                    for (RealmInt mFilesToDownloadItem : mFilesToDownloadList) {
                        Long cacheItemIndexmFilesToDownload = cache.get(mFilesToDownloadItem);
                        if (cacheItemIndexmFilesToDownload == null) {
                            cacheItemIndexmFilesToDownload = RealmIntRealmProxy.insertOrUpdate(realm, mFilesToDownloadItem, cache);
                        }
                        LinkView.nativeAdd(mFilesToDownloadNativeLinkViewPtr, cacheItemIndexmFilesToDownload.longValue());
                    }
                }
                LinkView.nativeClose(mFilesToDownloadNativeLinkViewPtr);
            }
        }
    }

    /**
     * Makes an unmanaged copy of a managed object down to maxDepth levels of list links. It
     * returns null for a null input or a depth beyond maxDepth. At exactly maxDepth the scalars
     * are copied but the list is set to null. Objects seen before at the same or a smaller depth
     * are returned from the cache, so shared or repeated references become one copy.
     */
    public static RealmTorrentDownload createDetachedCopy(RealmTorrentDownload realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // For example, with maxDepth 1 the top object is copied at depth 0, its RealmInt items at
        // depth 1, and any links of those items are not followed.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Check if object is already cached
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        // Either a new object or a cached one being refilled because it is now reached at a
        // shallower depth.
        RealmTorrentDownload standaloneObject;
        // First encounter: the object is cached before its fields are copied, so a reference back
        // to it during the copy finds it.
        if (cachedObject == null) {
            standaloneObject = new RealmTorrentDownload();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Already copied at this depth or a shallower one, so its list went at least as
                // deep; nothing is redone.
                return (RealmTorrentDownload)cachedObject.object;
            } else {
                // Reached shallower than before: the same instance is refilled so its list can be
                // copied further. For instance, first reached at depth 2 with maxDepth 2 its list
                // was null; reached again at depth 0, the list gets copied down to depth 2.
                standaloneObject = (RealmTorrentDownload)cachedObject.object;
                // Lowered before refilling so nested encounters compare against the new depth.
                cachedObject.minDepth = currentDepth;
            }
        }
        ((RealmTorrentDownloadRealmProxyInterface) standaloneObject).realmSet$mTorrentId(((RealmTorrentDownloadRealmProxyInterface) realmObject).realmGet$mTorrentId());
        ((RealmTorrentDownloadRealmProxyInterface) standaloneObject).realmSet$mTorrentFilePath(((RealmTorrentDownloadRealmProxyInterface) realmObject).realmGet$mTorrentFilePath());
        ((RealmTorrentDownloadRealmProxyInterface) standaloneObject).realmSet$mTorrentMagnetLink(((RealmTorrentDownloadRealmProxyInterface) realmObject).realmGet$mTorrentMagnetLink());
        ((RealmTorrentDownloadRealmProxyInterface) standaloneObject).realmSet$mName(((RealmTorrentDownloadRealmProxyInterface) realmObject).realmGet$mName());
        ((RealmTorrentDownloadRealmProxyInterface) standaloneObject).realmSet$mSaveDirectoryPath(((RealmTorrentDownloadRealmProxyInterface) realmObject).realmGet$mSaveDirectoryPath());
        ((RealmTorrentDownloadRealmProxyInterface) standaloneObject).realmSet$mSequentialDownload(((RealmTorrentDownloadRealmProxyInterface) realmObject).realmGet$mSequentialDownload());
        ((RealmTorrentDownloadRealmProxyInterface) standaloneObject).realmSet$mMaxDownloadingSpeed(((RealmTorrentDownloadRealmProxyInterface) realmObject).realmGet$mMaxDownloadingSpeed());
        ((RealmTorrentDownloadRealmProxyInterface) standaloneObject).realmSet$mMaxUploadingSpeed(((RealmTorrentDownloadRealmProxyInterface) realmObject).realmGet$mMaxUploadingSpeed());
        ((RealmTorrentDownloadRealmProxyInterface) standaloneObject).realmSet$mAdditionTimeStamp(((RealmTorrentDownloadRealmProxyInterface) realmObject).realmGet$mAdditionTimeStamp());

        // Deep copy of mFilesToDownload
        if (currentDepth == maxDepth) {
            ((RealmTorrentDownloadRealmProxyInterface) standaloneObject).realmSet$mFilesToDownload(null);
        } else {
            // Reading the managed list here means the source must be valid, because the getter
            // checks the Realm.
            RealmList<RealmInt> managedmFilesToDownloadList = ((RealmTorrentDownloadRealmProxyInterface) realmObject).realmGet$mFilesToDownload();
            // A new unmanaged list is always set on the copy, even for a refilled cached object,
            // replacing any earlier copy.
            RealmList<RealmInt> standalonemFilesToDownloadList = new RealmList<RealmInt>();
            ((RealmTorrentDownloadRealmProxyInterface) standaloneObject).realmSet$mFilesToDownload(standalonemFilesToDownloadList);
            // List items sit one level deeper; the recursive call returns null once nextDepth
            // exceeds maxDepth.
            int nextDepth = currentDepth + 1;
            // Size is read once before the loop.
            int size = managedmFilesToDownloadList.size();
            for (int i = 0; i < size; i++) {
                // Items share the same cache, so a RealmInt reached twice becomes one detached
                // instance.
                RealmInt item = RealmIntRealmProxy.createDetachedCopy(managedmFilesToDownloadList.get(i), nextDepth, maxDepth, cache);
                standalonemFilesToDownloadList.add(item);
            }
        }

        // The result holds no reference to a Realm, so it stays usable after the Realm is closed.
        return standaloneObject;
    }

    /**
     * Describes the row's values, or returns "Invalid object" when the object is not valid, so no
     * getter runs on an invalid Realm. The list is shown only by its size, for example
     * "{mFilesToDownload:RealmList<RealmInt>[3]}".
     */
    @Override
    public String toString() {
        // Must come first: every getter below calls checkIfValid on the Realm.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Output shape: the class name, then each field as {name:value} separated by commas,
        // inside square brackets.
        StringBuilder stringBuilder = new StringBuilder("RealmTorrentDownload = [");
        stringBuilder.append("{mTorrentId:");
        stringBuilder.append(realmGet$mTorrentId() != null ? realmGet$mTorrentId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mTorrentFilePath:");
        stringBuilder.append(realmGet$mTorrentFilePath() != null ? realmGet$mTorrentFilePath() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mTorrentMagnetLink:");
        stringBuilder.append(realmGet$mTorrentMagnetLink() != null ? realmGet$mTorrentMagnetLink() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mName:");
        stringBuilder.append(realmGet$mName() != null ? realmGet$mName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mSaveDirectoryPath:");
        stringBuilder.append(realmGet$mSaveDirectoryPath() != null ? realmGet$mSaveDirectoryPath() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mSequentialDownload:");
        // Primitive values are appended directly; only the String fields need a null check.
        stringBuilder.append(realmGet$mSequentialDownload());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mMaxDownloadingSpeed:");
        stringBuilder.append(realmGet$mMaxDownloadingSpeed());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mMaxUploadingSpeed:");
        stringBuilder.append(realmGet$mMaxUploadingSpeed());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mAdditionTimeStamp:");
        stringBuilder.append(realmGet$mAdditionTimeStamp());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mFilesToDownload:");
        // Only the element count is read, so large lists do not produce long strings.
        stringBuilder.append("RealmList<RealmInt>[").append(realmGet$mFilesToDownload().size()).append("]");
        stringBuilder.append("}");
        // Closes the bracket opened in the StringBuilder's initial text.
        return stringBuilder.append("]").toString();
    }

    /**
     * Gives framework code access to this proxy's Realm and Row; the cross-Realm checks in the
     * list setter use it on each element.
     */
    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hash built from row identity, namely Realm file path, table name and row index, never from
     * field values, so changing a field does not change the hash. It uses the same three parts as
     * equals, keeping equal proxies at equal hashes.
     */
    @Override
    public int hashCode() {
        // Reads the Realm and Row without a validity check, so this works as long as proxyState is
        // set.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Standard 17/31 accumulation; each part is mixed in turn, with 0 standing for a null
        // name.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits by XOR of its halves: index 4294967299 (2^32 + 3)
        // gives 1 XOR 3 in the low word, so it contributes 2.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row: same Realm file path, same table name
     * and same row index. Distinct proxy instances for one row therefore compare equal, while two
     * rows with identical values do not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison, so a plain RealmTorrentDownload is never equal to a proxy, even
        // with the same values.
        if (o == null || getClass() != o.getClass()) return false;

        RealmTorrentDownloadRealmProxy aRealmTorrentDownload = (RealmTorrentDownloadRealmProxy)o;

        String realmName = proxyState.getRealm$realm().getPath();
        String otherRealmName = aRealmTorrentDownload.proxyState.getRealm$realm().getPath();
        // Null-aware comparison: two null paths count as equal, one null path does not.
        if (realmName != null ? !realmName.equals(otherRealmName) : otherRealmName != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRealmTorrentDownload.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Compared last because the index only identifies a row within the same file and table.
        if (proxyState.getRow$realm().getIndex() != aRealmTorrentDownload.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
