/*
 * Maps RealmTorrentStatus objects onto rows of the class_RealmTorrentStatus table. Each realmGet$
 * and realmSet$ override reads or writes one column of the row held in proxyState, at a column
 * index resolved once into RealmTorrentStatusColumnInfo. Static helpers declare the schema and
 * table, check an existing file against that schema, build objects from JSON objects or streams,
 * copy unmanaged objects into a Realm, write rows directly through native table calls, and make
 * unmanaged snapshots limited by depth. The one list field links to RealmLong rows, and the copy,
 * insert and detach paths pass a cache map along so that an element reached twice is handled only
 * once.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.branonor.torrent.repository.RealmTorrentStatus;
import com.branonor.util.RealmLong;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;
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

/**
 * The accessor overrides below go only through proxyState and columnInfo, never through fields of
 * RealmTorrentStatus, so both must be filled in by injectObjectContext before any accessor reads
 * or writes.
 */
public class RealmTorrentStatusRealmProxy extends RealmTorrentStatus
    implements RealmObjectProxy, RealmTorrentStatusRealmProxyInterface {

    /**
     * Holds one column index per persisted field, fourteen in all. The indices are looked up by
     * column name rather than by position, so a file whose columns are in another order still
     * resolves correctly.
     */
    static final class RealmTorrentStatusColumnInfo extends ColumnInfo
        implements Cloneable {

        /**
         * Each of these fields is the position of the like-named column in the table when this
         * info was built. Code elsewhere must read indices from here and never assume the add
         * order used in initTable.
         */
        public long torrentIdColumn;
        public long stateColumn;
        public long progressColumn;
        public long downloadingSpeedColumn;
        public long uploadingSpeedColumn;
        public long downloadedBytesColumn;
        public long uploadedBytesColumn;
        public long downloadedBytesPerFileColumn;
        public long piecesAvailabilityColumn;
        public long remainingTimeColumn;
        public long leechersCountColumn;
        public long seedersCountColumn;
        public long activeTimeColumn;
        public long seedingTimeColumn;

        /**
         * Resolves every field's column index through getValidColumnIndex, passing the file path,
         * the table and the class name for use in that lookup. It also records each name with its
         * index so that name-based lookups through the base class agree with the typed fields.
         */
        RealmTorrentStatusColumnInfo(String path, Table table) {
            // The initial capacity of 14 equals the number of persisted fields, which is also the
            // column count that validateTable requires.
            Map<String, Long> indicesMap = new HashMap<String, Long>(14);
            this.torrentIdColumn = getValidColumnIndex(path, table, "RealmTorrentStatus", "mTorrentId");
            indicesMap.put("mTorrentId", this.torrentIdColumn);

            this.stateColumn = getValidColumnIndex(path, table, "RealmTorrentStatus", "mState");
            indicesMap.put("mState", this.stateColumn);

            this.progressColumn = getValidColumnIndex(path, table, "RealmTorrentStatus", "mProgress");
            indicesMap.put("mProgress", this.progressColumn);

            this.downloadingSpeedColumn = getValidColumnIndex(path, table, "RealmTorrentStatus", "mDownloadingSpeed");
            indicesMap.put("mDownloadingSpeed", this.downloadingSpeedColumn);

            this.uploadingSpeedColumn = getValidColumnIndex(path, table, "RealmTorrentStatus", "mUploadingSpeed");
            indicesMap.put("mUploadingSpeed", this.uploadingSpeedColumn);

            this.downloadedBytesColumn = getValidColumnIndex(path, table, "RealmTorrentStatus", "mDownloadedBytes");
            indicesMap.put("mDownloadedBytes", this.downloadedBytesColumn);

            this.uploadedBytesColumn = getValidColumnIndex(path, table, "RealmTorrentStatus", "mUploadedBytes");
            indicesMap.put("mUploadedBytes", this.uploadedBytesColumn);

            this.downloadedBytesPerFileColumn = getValidColumnIndex(path, table, "RealmTorrentStatus", "mDownloadedBytesPerFile");
            indicesMap.put("mDownloadedBytesPerFile", this.downloadedBytesPerFileColumn);

            this.piecesAvailabilityColumn = getValidColumnIndex(path, table, "RealmTorrentStatus", "mPiecesAvailability");
            indicesMap.put("mPiecesAvailability", this.piecesAvailabilityColumn);

            this.remainingTimeColumn = getValidColumnIndex(path, table, "RealmTorrentStatus", "mRemainingTime");
            indicesMap.put("mRemainingTime", this.remainingTimeColumn);

            this.leechersCountColumn = getValidColumnIndex(path, table, "RealmTorrentStatus", "mLeechersCount");
            indicesMap.put("mLeechersCount", this.leechersCountColumn);

            this.seedersCountColumn = getValidColumnIndex(path, table, "RealmTorrentStatus", "mSeedersCount");
            indicesMap.put("mSeedersCount", this.seedersCountColumn);

            this.activeTimeColumn = getValidColumnIndex(path, table, "RealmTorrentStatus", "mActiveTime");
            indicesMap.put("mActiveTime", this.activeTimeColumn);

            this.seedingTimeColumn = getValidColumnIndex(path, table, "RealmTorrentStatus", "mSeedingTime");
            indicesMap.put("mSeedingTime", this.seedingTimeColumn);

            // Registers the name-to-index map on the base class. It must come after all fourteen
            // put calls, or name lookups would miss some fields.
            setIndicesMap(indicesMap);
        }

        /**
         * Overwrites every index in place with the values from another info of the same class, so
         * that proxies already holding this instance see the new indices without being rebuilt.
         * Passing a ColumnInfo of any other class fails with a ClassCastException at the cast.
         */
        @Override
        public final void copyColumnInfoFrom(ColumnInfo other) {
            final RealmTorrentStatusColumnInfo otherInfo = (RealmTorrentStatusColumnInfo) other;
            this.torrentIdColumn = otherInfo.torrentIdColumn;
            this.stateColumn = otherInfo.stateColumn;
            this.progressColumn = otherInfo.progressColumn;
            this.downloadingSpeedColumn = otherInfo.downloadingSpeedColumn;
            this.uploadingSpeedColumn = otherInfo.uploadingSpeedColumn;
            this.downloadedBytesColumn = otherInfo.downloadedBytesColumn;
            this.uploadedBytesColumn = otherInfo.uploadedBytesColumn;
            this.downloadedBytesPerFileColumn = otherInfo.downloadedBytesPerFileColumn;
            this.piecesAvailabilityColumn = otherInfo.piecesAvailabilityColumn;
            this.remainingTimeColumn = otherInfo.remainingTimeColumn;
            this.leechersCountColumn = otherInfo.leechersCountColumn;
            this.seedersCountColumn = otherInfo.seedersCountColumn;
            this.activeTimeColumn = otherInfo.activeTimeColumn;
            this.seedingTimeColumn = otherInfo.seedingTimeColumn;

            // Takes over the other info's name map as well, so typed fields and name lookups stay
            // consistent with each other.
            setIndicesMap(otherInfo.getIndicesMap());
        }

        /**
         * Narrows the base clone to this type so callers get the typed column fields without
         * casting.
         */
        @Override
        public final RealmTorrentStatusColumnInfo clone() {
            return (RealmTorrentStatusColumnInfo) super.clone();
        }

    }
    /**
     * Set only in injectObjectContext from the creating context. Every column read and write in
     * this class indexes through it.
     */
    private RealmTorrentStatusColumnInfo columnInfo;
    /**
     * Carries the Realm, the row, the under-construction flag, the accept-default-values flag and
     * the excluded field names. It is null until injectObjectContext runs.
     */
    private ProxyState<RealmTorrentStatus> proxyState;
    /**
     * Caches the list wrapper built on the first read of mDownloadedBytesPerFile, so later reads
     * return the same RealmList instance over the same link list.
     */
    private RealmList<RealmLong> downloadedBytesPerFile2;
    /**
     * Field names in the same order as the columns added by initTable. The list is wrapped as
     * unmodifiable, so callers of getFieldNames cannot change it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("mTorrentId");
        fieldNames.add("mState");
        fieldNames.add("mProgress");
        fieldNames.add("mDownloadingSpeed");
        fieldNames.add("mUploadingSpeed");
        fieldNames.add("mDownloadedBytes");
        fieldNames.add("mUploadedBytes");
        fieldNames.add("mDownloadedBytesPerFile");
        fieldNames.add("mPiecesAvailability");
        fieldNames.add("mRemainingTime");
        fieldNames.add("mLeechersCount");
        fieldNames.add("mSeedersCount");
        fieldNames.add("mActiveTime");
        fieldNames.add("mSeedingTime");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The superclass constructor may call overridden setters before this body runs. Those setters
     * inject the context themselves, which is why proxyState can already be set here. Giving
     * proxyState an initializer would reset it after the superclass constructor and lose that
     * state.
     */
    RealmTorrentStatusRealmProxy() {
        if (proxyState == null) {
            injectObjectContext();
        }
        // Ends the construction phase. From here on, setters take the live path, which checks the
        // Realm and writes through the row, instead of the default-value path.
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the column info, Realm, row and construction options from the context staged in
     * BaseRealm.objectContext by the code that creates the proxy. That context must be filled in
     * before the proxy is constructed, or every accessor would run against the wrong row or fail.
     */
    private void injectObjectContext() {
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RealmTorrentStatusColumnInfo) context.getColumnInfo();
        // The ProxyState is created with the model class and this proxy as its owner.
        this.proxyState = new ProxyState<RealmTorrentStatus>(RealmTorrentStatus.class, this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // This flag decides whether values assigned during construction reach the row or are
        // dropped. The setters check it while the object is still under construction.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // Field names listed here are skipped during construction. Only the list setter consults
        // this list.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Returns null when the cell is null, which can happen because mTorrentId is created as a
     * nullable column.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$mTorrentId() {
        if (proxyState == null) {
            // Called in the default constructor.
            injectObjectContext();
        }
        // The check throws if the Realm has been closed or is used from a thread other than its
        // own, so a stale proxy fails here before it reads the row.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.torrentIdColumn);
    }

    /**
     * Writes mTorrentId by one of two paths. During construction it writes through the table with
     * the trailing true flag and skips the validity check. After construction it checks the Realm
     * and writes through the row. Null becomes a null cell on either path.
     */
    @Override
    public void realmSet$mTorrentId(String value) {
        if (proxyState == null) {
            // Called in the default constructor.
            injectObjectContext();
        }
        // While the proxy is still under construction, writes come from the model's own
        // initialisation, and they are applied only when the context accepts default values.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                // Dropping the write leaves the row's existing value, so construction-time
                // assignments cannot overwrite data being copied in.
                return;
            }
            // The construction path writes through the table using the row index, with a trailing
            // true flag that the live path never passes.
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.torrentIdColumn, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.torrentIdColumn, row.getIndex(), value, true);
            }
        } else {
            // Live writes check the Realm first, so a write on a closed or wrong-thread Realm
            // fails before the row is touched.
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                // A null string clears the cell instead of storing text, since the column is
                // nullable.
                proxyState.getRow$realm().setNull(columnInfo.torrentIdColumn);
            } else {
                proxyState.getRow$realm().setString(columnInfo.torrentIdColumn, value);
            }
        }
    }

    /**
     * The column stores a 64-bit integer, and the int cast keeps only the low 32 bits. A stored
     * 4294967297 reads back as 1, so values written only through the int setter always round-trip.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$mState() {
        if (proxyState == null) {
            // Called in the default constructor.
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.stateColumn);
    }

    /**
     * The int argument widens to long without loss before it is stored. Null is impossible here,
     * so there is no null branch, unlike mTorrentId.
     */
    @Override
    public void realmSet$mState(int value) {
        if (proxyState == null) {
            // Called in the default constructor.
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.stateColumn, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.stateColumn, value);
        }
    }

    /**
     * Reads the double column unchanged, and the cast adds nothing. The column is non-nullable, so
     * a value is always present.
     */
    @Override
    @SuppressWarnings("cast")
    public double realmGet$mProgress() {
        if (proxyState == null) {
            // Called in the default constructor.
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.progressColumn);
    }

    /**
     * Sets mProgress through the same construction and live paths as the other setters, storing
     * the double as given, with no range check.
     */
    @Override
    public void realmSet$mProgress(double value) {
        if (proxyState == null) {
            // Called in the default constructor.
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.progressColumn, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setDouble(columnInfo.progressColumn, value);
        }
    }

    /**
     * Same narrowing as mState: the stored long is cast to int, so only values in int range come
     * back unchanged.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$mDownloadingSpeed() {
        if (proxyState == null) {
            // Called in the default constructor.
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.downloadingSpeedColumn);
    }

    /**
     * The int argument widens to long for storage. The construction-phase write is skipped when
     * default values are not accepted.
     */
    @Override
    public void realmSet$mDownloadingSpeed(int value) {
        if (proxyState == null) {
            // Called in the default constructor.
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.downloadingSpeedColumn, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.downloadingSpeedColumn, value);
        }
    }

    /**
     * The stored long is cast to int, the same narrowing as mDownloadingSpeed.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$mUploadingSpeed() {
        if (proxyState == null) {
            // Called in the default constructor.
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.uploadingSpeedColumn);
    }

    /**
     * Stores the int as a long. During construction the write goes through the table with the
     * trailing true flag.
     */
    @Override
    public void realmSet$mUploadingSpeed(int value) {
        if (proxyState == null) {
            // Called in the default constructor.
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.uploadingSpeedColumn, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.uploadingSpeedColumn, value);
        }
    }

    /**
     * Reads a full 64-bit value, so the cast is a no-op and byte counts beyond int range survive.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$mDownloadedBytes() {
        if (proxyState == null) {
            // Called in the default constructor.
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.downloadedBytesColumn);
    }

    /**
     * Stores the long unchanged. There is no null branch because the column is non-nullable.
     */
    @Override
    public void realmSet$mDownloadedBytes(long value) {
        if (proxyState == null) {
            // Called in the default constructor.
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.downloadedBytesColumn, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.downloadedBytesColumn, value);
        }
    }

    /**
     * Reads the full 64-bit value, just like mDownloadedBytes.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$mUploadedBytes() {
        if (proxyState == null) {
            // Called in the default constructor.
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.uploadedBytesColumn);
    }

    /**
     * Writes the long unchanged through whichever path the construction state selects.
     */
    @Override
    public void realmSet$mUploadedBytes(long value) {
        if (proxyState == null) {
            // Called in the default constructor.
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.uploadedBytesColumn, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.uploadedBytesColumn, value);
        }
    }

    /**
     * Returns a live view of the link list, not a copy. Changes made through the returned list go
     * straight to the linked rows, and repeated calls return the cached wrapper.
     */
    @Override
    public RealmList<RealmLong> realmGet$mDownloadedBytesPerFile() {
        if (proxyState == null) {
            // Called in the default constructor.
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (downloadedBytesPerFile2 != null) {
            return downloadedBytesPerFile2;
        } else {
            // The first read builds a RealmList over the row's LinkView, bound to this Realm, and
            // caches it in downloadedBytesPerFile2.
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.downloadedBytesPerFileColumn);
            downloadedBytesPerFile2 = new RealmList<RealmLong>(RealmLong.class, linkView, proxyState.getRealm$realm());
            return downloadedBytesPerFile2;
        }
    }

    /**
     * Replaces the whole link list. During construction it may first copy unmanaged elements into
     * the Realm. Then it clears the stored links and adds one link for each element. An invalid
     * element stops the loop after the clear, so the row keeps only the links added before the
     * failing element.
     */
    @Override
    public void realmSet$mDownloadedBytesPerFile(RealmList<RealmLong> value) {
        if (proxyState == null) {
            // Called in the default constructor.
            injectObjectContext();
        }
        // During construction the write is skipped when default values are not accepted, or when
        // this field is excluded. createOrUpdateUsingJsonObject excludes it when the JSON supplies
        // the list, so that only the JSON elements fill it.
        if (proxyState.isUnderConstruction()) {
            // In the middle of construction of a new Realm object + proxy class.
            // Unmanaged elements are copied into the Realm before they are linked.
            if (!proxyState.getAcceptDefaultValue$realm() || proxyState.getExcludeFields$realm().contains("mDownloadedBytesPerFile")) {
                    // Returning here leaves the stored links untouched.
                    return;
            }
            // A managed list is used as given. Only an unmanaged list needs its elements made
            // managed first.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<RealmLong> original = value;
                // Builds a new list for the managed elements, so the caller's original list is
                // left unchanged.
                value = new RealmList<RealmLong>();
                for (RealmLong item: original) {
                    // Elements that are null or already managed are kept as they are, without a
                    // copy.
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        // Unmanaged elements are copied into this Realm, and the managed copy is
                        // linked in place of the original.
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // Both phases reach this point, because the construction branch has no early exit after
        // copying, so the Realm check applies during construction too.
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.downloadedBytesPerFileColumn);
        // Clearing first makes this a replace, not an append. A list of two elements set over
        // three stored links leaves exactly two.
        links.clear();
        // A null value therefore leaves the link list empty, not absent.
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : value) {
            // Each element must be a managed, still-valid object, otherwise an
            // IllegalArgumentException is thrown. For example, an unmanaged RealmLong that reaches
            // this loop outside construction is rejected.
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // The Realm instances are compared by reference, so an object from a different
            // instance fails here even if it opens the same file.
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // A link is stored as the target row's index in the RealmLong table.
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Returns the stored bytes, or null when the nullable binary cell is empty.
     */
    @Override
    @SuppressWarnings("cast")
    public byte[] realmGet$mPiecesAvailability() {
        if (proxyState == null) {
            // Called in the default constructor.
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (byte[]) proxyState.getRow$realm().getBinaryByteArray(columnInfo.piecesAvailabilityColumn);
    }

    /**
     * Writes the bytes or a null cell through whichever path the construction state selects.
     * Unlike the other setters, nullability matters here, so both paths branch on null.
     */
    @Override
    public void realmSet$mPiecesAvailability(byte[] value) {
        if (proxyState == null) {
            // Called in the default constructor.
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Null maps to a null cell, the same handling as mTorrentId, because this binary
            // column is also created nullable.
            if (value == null) {
                row.getTable().setNull(columnInfo.piecesAvailabilityColumn, row.getIndex(), true);
            } else {
                row.getTable().setBinaryByteArray(columnInfo.piecesAvailabilityColumn, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.piecesAvailabilityColumn);
            } else {
                proxyState.getRow$realm().setBinaryByteArray(columnInfo.piecesAvailabilityColumn, value);
            }
        }
    }

    /**
     * Returns the stored long as is, with no narrowing.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$mRemainingTime() {
        if (proxyState == null) {
            // Called in the default constructor.
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.remainingTimeColumn);
    }

    /**
     * Writes the long unchanged, through the construction-phase or live path.
     */
    @Override
    public void realmSet$mRemainingTime(long value) {
        if (proxyState == null) {
            // Called in the default constructor.
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.remainingTimeColumn, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.remainingTimeColumn, value);
        }
    }

    /**
     * A full long read, with no narrowing, unlike the int-typed speed fields.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$mLeechersCount() {
        if (proxyState == null) {
            // Called in the default constructor.
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.leechersCountColumn);
    }

    /**
     * Writes the long count unchanged. No range check is applied, so negative values are stored as
     * given.
     */
    @Override
    public void realmSet$mLeechersCount(long value) {
        if (proxyState == null) {
            // Called in the default constructor.
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.leechersCountColumn, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.leechersCountColumn, value);
        }
    }

    /**
     * Returns the stored long unchanged.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$mSeedersCount() {
        if (proxyState == null) {
            // Called in the default constructor.
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.seedersCountColumn);
    }

    /**
     * Writes the long unchanged under the same construction rules as the other setters.
     */
    @Override
    public void realmSet$mSeedersCount(long value) {
        if (proxyState == null) {
            // Called in the default constructor.
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.seedersCountColumn, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.seedersCountColumn, value);
        }
    }

    /**
     * Reads the 64-bit value unchanged.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$mActiveTime() {
        if (proxyState == null) {
            // Called in the default constructor.
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.activeTimeColumn);
    }

    /**
     * Writes the long unchanged, or drops it during construction when default values are not
     * accepted.
     */
    @Override
    public void realmSet$mActiveTime(long value) {
        if (proxyState == null) {
            // Called in the default constructor.
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.activeTimeColumn, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.activeTimeColumn, value);
        }
    }

    /**
     * Returns the stored long unchanged.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$mSeedingTime() {
        if (proxyState == null) {
            // Called in the default constructor.
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.seedingTimeColumn);
    }

    /**
     * Stores the long unchanged. Like every setter here, after construction it checks the Realm
     * before writing.
     */
    @Override
    public void realmSet$mSeedingTime(long value) {
        if (proxyState == null) {
            // Called in the default constructor.
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.seedingTimeColumn, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.seedingTimeColumn, value);
        }
    }

    /**
     * Adds the RealmTorrentStatus class to the schema only if it is missing, so repeated calls
     * return the same existing entry. The field types and their order mirror initTable.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        RealmObjectSchema realmObjectSchema;
        if (!realmSchema.contains("RealmTorrentStatus")) {
            realmObjectSchema = realmSchema.create("RealmTorrentStatus");
            // The final flag is false only for mTorrentId and mPiecesAvailability. These are the
            // same two columns that initTable creates nullable and that validateTable requires to
            // be nullable.
            realmObjectSchema.add(new Property("mTorrentId", RealmFieldType.STRING, false, false, false));
            realmObjectSchema.add(new Property("mState", RealmFieldType.INTEGER, false, false, true));
            realmObjectSchema.add(new Property("mProgress", RealmFieldType.DOUBLE, false, false, true));
            realmObjectSchema.add(new Property("mDownloadingSpeed", RealmFieldType.INTEGER, false, false, true));
            realmObjectSchema.add(new Property("mUploadingSpeed", RealmFieldType.INTEGER, false, false, true));
            realmObjectSchema.add(new Property("mDownloadedBytes", RealmFieldType.INTEGER, false, false, true));
            realmObjectSchema.add(new Property("mUploadedBytes", RealmFieldType.INTEGER, false, false, true));
            // The RealmLong class must exist before the list property is added, because
            // realmSchema.get("RealmLong") supplies the list's element type.
            if (!realmSchema.contains("RealmLong")) {
                RealmLongRealmProxy.createRealmObjectSchema(realmSchema);
            }
            // The list property takes its target class from the schema instead of flags, so it has
            // no nullability setting.
            realmObjectSchema.add(new Property("mDownloadedBytesPerFile", RealmFieldType.LIST, realmSchema.get("RealmLong")));
            realmObjectSchema.add(new Property("mPiecesAvailability", RealmFieldType.BINARY, false, false, false));
            realmObjectSchema.add(new Property("mRemainingTime", RealmFieldType.INTEGER, false, false, true));
            realmObjectSchema.add(new Property("mLeechersCount", RealmFieldType.INTEGER, false, false, true));
            realmObjectSchema.add(new Property("mSeedersCount", RealmFieldType.INTEGER, false, false, true));
            realmObjectSchema.add(new Property("mActiveTime", RealmFieldType.INTEGER, false, false, true));
            realmObjectSchema.add(new Property("mSeedingTime", RealmFieldType.INTEGER, false, false, true));
            return realmObjectSchema;
        }
        // An existing entry is returned without any check that its fields match. validateTable
        // covers that case.
        return realmSchema.get("RealmTorrentStatus");
    }

    /**
     * Creates the table and its fourteen columns when the file lacks it. An existing table is
     * returned untouched. The add order here is the same as in FIELD_NAMES.
     */
    public static Table initTable(SharedRealm sharedRealm) {
        if (!sharedRealm.hasTable("class_RealmTorrentStatus")) {
            Table table = sharedRealm.getTable("class_RealmTorrentStatus");
            // The third argument marks the column as nullable. It is true only for the String and
            // byte[] columns, which matches the null branches in their setters.
            table.addColumn(RealmFieldType.STRING, "mTorrentId", true);
            table.addColumn(RealmFieldType.INTEGER, "mState", false);
            table.addColumn(RealmFieldType.DOUBLE, "mProgress", false);
            table.addColumn(RealmFieldType.INTEGER, "mDownloadingSpeed", false);
            table.addColumn(RealmFieldType.INTEGER, "mUploadingSpeed", false);
            table.addColumn(RealmFieldType.INTEGER, "mDownloadedBytes", false);
            table.addColumn(RealmFieldType.INTEGER, "mUploadedBytes", false);
            // The RealmLong table is created first, because the link column below needs an
            // existing target table.
            if (!sharedRealm.hasTable("class_RealmLong")) {
                RealmLongRealmProxy.initTable(sharedRealm);
            }
            // Adds a list-of-links column that targets the RealmLong table.
            table.addColumnLink(RealmFieldType.LIST, "mDownloadedBytesPerFile", sharedRealm.getTable("class_RealmLong"));
            // Nullable, so null byte arrays can be stored.
            table.addColumn(RealmFieldType.BINARY, "mPiecesAvailability", true);
            table.addColumn(RealmFieldType.INTEGER, "mRemainingTime", false);
            table.addColumn(RealmFieldType.INTEGER, "mLeechersCount", false);
            table.addColumn(RealmFieldType.INTEGER, "mSeedersCount", false);
            table.addColumn(RealmFieldType.INTEGER, "mActiveTime", false);
            table.addColumn(RealmFieldType.INTEGER, "mSeedingTime", false);
            table.setPrimaryKey("");
            return table;
        }
        // An existing table may have other columns, and it is up to validateTable to accept or
        // reject it.
        return sharedRealm.getTable("class_RealmTorrentStatus");
    }

    /**
     * Checks an existing file's table against this class, throwing RealmMigrationNeededException
     * at the first mismatch. It checks, in order, that the table exists, then the column count,
     * then each field's presence, type and nullability. It returns the column info that the
     * proxies then use.
     */
    public static RealmTorrentStatusColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_RealmTorrentStatus")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'RealmTorrentStatus' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_RealmTorrentStatus");
        // Fourteen columns are required. Fewer is always an error, while more is accepted only
        // when allowExtraColumns is true.
        final long columnCount = table.getColumnCount();
        if (columnCount != 14) {
            if (columnCount < 14) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 14 but was " + columnCount);
            }
            // For example, 15 columns with allowExtraColumns true only logs a debug message and
            // continues; with it false, the method throws.
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 14 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 14 but was " + columnCount);
            }
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Maps each column name to its type so that each field below is checked by name, whatever
        // its position.
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // The column info is built before the per-field presence checks, so it is resolved against
        // the table as it is.
        final RealmTorrentStatusColumnInfo columnInfo = new RealmTorrentStatusColumnInfo(sharedRealm.getPath(), table);

        // The checks for a field always run in this order: missing, then wrong type, then wrong
        // nullability, so the first exception names the most basic problem.
        if (!columnTypes.containsKey("mTorrentId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mTorrentId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mTorrentId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'mTorrentId' in existing Realm file.");
        }
        // mTorrentId must be nullable, and a required (non-nullable) column is rejected with a
        // message that names both remedies.
        if (!table.isColumnNullable(columnInfo.torrentIdColumn)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mTorrentId' is required. Either set @Required to field 'mTorrentId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("mState")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mState' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mState") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'mState' in existing Realm file.");
        }
        // Primitive fields are the reverse: a nullable column is rejected, because an int getter
        // has no way to return null.
        if (table.isColumnNullable(columnInfo.stateColumn)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mState' does support null values in the existing Realm file. Use corresponding boxed type for field 'mState' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("mProgress")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mProgress' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mProgress") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'double' for field 'mProgress' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.progressColumn)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mProgress' does support null values in the existing Realm file. Use corresponding boxed type for field 'mProgress' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("mDownloadingSpeed")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mDownloadingSpeed' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mDownloadingSpeed") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'mDownloadingSpeed' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.downloadingSpeedColumn)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mDownloadingSpeed' does support null values in the existing Realm file. Use corresponding boxed type for field 'mDownloadingSpeed' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("mUploadingSpeed")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mUploadingSpeed' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mUploadingSpeed") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'mUploadingSpeed' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.uploadingSpeedColumn)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mUploadingSpeed' does support null values in the existing Realm file. Use corresponding boxed type for field 'mUploadingSpeed' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("mDownloadedBytes")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mDownloadedBytes' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mDownloadedBytes") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'mDownloadedBytes' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.downloadedBytesColumn)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mDownloadedBytes' does support null values in the existing Realm file. Use corresponding boxed type for field 'mDownloadedBytes' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("mUploadedBytes")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mUploadedBytes' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mUploadedBytes") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'mUploadedBytes' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.uploadedBytesColumn)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mUploadedBytes' does support null values in the existing Realm file. Use corresponding boxed type for field 'mUploadedBytes' or migrate using RealmObjectSchema.setNullable().");
        }
        // The list field's message carries no migration hint, unlike the scalar fields.
        if (!columnTypes.containsKey("mDownloadedBytesPerFile")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mDownloadedBytesPerFile'");
        }
        if (columnTypes.get("mDownloadedBytesPerFile") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'RealmLong' for field 'mDownloadedBytesPerFile'");
        }
        // The target table must exist before its schema can be compared.
        if (!sharedRealm.hasTable("class_RealmLong")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_RealmLong' for field 'mDownloadedBytesPerFile'");
        }
        Table table_3 = sharedRealm.getTable("class_RealmLong");
        // Compares the link column's actual target with the RealmLong table by schema, so a list
        // that points at any other class fails.
        if (!table.getLinkTarget(columnInfo.downloadedBytesPerFileColumn).hasSameSchema(table_3)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'mDownloadedBytesPerFile': '" + table.getLinkTarget(columnInfo.downloadedBytesPerFileColumn).getName() + "' expected - was '" + table_3.getName() + "'");
        }
        if (!columnTypes.containsKey("mPiecesAvailability")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mPiecesAvailability' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mPiecesAvailability") != RealmFieldType.BINARY) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'byte[]' for field 'mPiecesAvailability' in existing Realm file.");
        }
        // Like mTorrentId, the binary column must allow null.
        if (!table.isColumnNullable(columnInfo.piecesAvailabilityColumn)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mPiecesAvailability' is required. Either set @Required to field 'mPiecesAvailability' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("mRemainingTime")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mRemainingTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mRemainingTime") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'mRemainingTime' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.remainingTimeColumn)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mRemainingTime' does support null values in the existing Realm file. Use corresponding boxed type for field 'mRemainingTime' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("mLeechersCount")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mLeechersCount' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mLeechersCount") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'mLeechersCount' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.leechersCountColumn)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mLeechersCount' does support null values in the existing Realm file. Use corresponding boxed type for field 'mLeechersCount' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("mSeedersCount")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mSeedersCount' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mSeedersCount") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'mSeedersCount' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.seedersCountColumn)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mSeedersCount' does support null values in the existing Realm file. Use corresponding boxed type for field 'mSeedersCount' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("mActiveTime")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mActiveTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mActiveTime") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'mActiveTime' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.activeTimeColumn)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mActiveTime' does support null values in the existing Realm file. Use corresponding boxed type for field 'mActiveTime' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("mSeedingTime")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mSeedingTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mSeedingTime") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'mSeedingTime' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.seedingTimeColumn)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mSeedingTime' does support null values in the existing Realm file. Use corresponding boxed type for field 'mSeedingTime' or migrate using RealmObjectSchema.setNullable().");
        }
        // When this is reached, all fourteen fields have matched name, type and nullability.
        return columnInfo;
    }

    /**
     * The same literal used by initTable and validateTable: the class name with a "class_" prefix.
     */
    public static String getTableName() {
        return "class_RealmTorrentStatus";
    }

    /**
     * Returns the shared unmodifiable list itself, not a copy.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates one managed object and then applies only the keys present in the JSON, so absent
     * keys keep whatever construction left. A null for a primitive field throws
     * IllegalArgumentException after the object already exists. The update flag is only passed
     * down to the nested RealmLong calls.
     */
    @SuppressWarnings("cast")
    public static RealmTorrentStatus createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = new ArrayList<String>(1);
        // When the JSON has the list key, the list field is excluded from construction, so the
        // list setter ignores it and the JSON array alone decides the contents.
        if (json.has("mDownloadedBytesPerFile")) {
            excludeFields.add("mDownloadedBytesPerFile");
        }
        // The object is managed from the start, so every setter call below writes straight to the
        // row.
        RealmTorrentStatus obj = realm.createObjectInternal(RealmTorrentStatus.class, true, excludeFields);
        // A JSON null becomes a null cell, since mTorrentId is nullable.
        if (json.has("mTorrentId")) {
            if (json.isNull("mTorrentId")) {
                ((RealmTorrentStatusRealmProxyInterface) obj).realmSet$mTorrentId(null);
            } else {
                ((RealmTorrentStatusRealmProxyInterface) obj).realmSet$mTorrentId((String) json.getString("mTorrentId"));
            }
        }
        if (json.has("mState")) {
            // Primitive columns cannot hold null, so an explicit JSON null is rejected, while an
            // absent key is simply skipped.
            if (json.isNull("mState")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mState' to null.");
            } else {
                ((RealmTorrentStatusRealmProxyInterface) obj).realmSet$mState((int) json.getInt("mState"));
            }
        }
        if (json.has("mProgress")) {
            if (json.isNull("mProgress")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mProgress' to null.");
            } else {
                ((RealmTorrentStatusRealmProxyInterface) obj).realmSet$mProgress((double) json.getDouble("mProgress"));
            }
        }
        if (json.has("mDownloadingSpeed")) {
            if (json.isNull("mDownloadingSpeed")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mDownloadingSpeed' to null.");
            } else {
                ((RealmTorrentStatusRealmProxyInterface) obj).realmSet$mDownloadingSpeed((int) json.getInt("mDownloadingSpeed"));
            }
        }
        if (json.has("mUploadingSpeed")) {
            if (json.isNull("mUploadingSpeed")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mUploadingSpeed' to null.");
            } else {
                ((RealmTorrentStatusRealmProxyInterface) obj).realmSet$mUploadingSpeed((int) json.getInt("mUploadingSpeed"));
            }
        }
        if (json.has("mDownloadedBytes")) {
            if (json.isNull("mDownloadedBytes")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mDownloadedBytes' to null.");
            } else {
                ((RealmTorrentStatusRealmProxyInterface) obj).realmSet$mDownloadedBytes((long) json.getLong("mDownloadedBytes"));
            }
        }
        if (json.has("mUploadedBytes")) {
            if (json.isNull("mUploadedBytes")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mUploadedBytes' to null.");
            } else {
                ((RealmTorrentStatusRealmProxyInterface) obj).realmSet$mUploadedBytes((long) json.getLong("mUploadedBytes"));
            }
        }
        // A JSON null empties the link list through the setter. An array first clears the list and
        // then appends one RealmLong for each array entry.
        if (json.has("mDownloadedBytesPerFile")) {
            if (json.isNull("mDownloadedBytesPerFile")) {
                ((RealmTorrentStatusRealmProxyInterface) obj).realmSet$mDownloadedBytesPerFile(null);
            } else {
                ((RealmTorrentStatusRealmProxyInterface) obj).realmGet$mDownloadedBytesPerFile().clear();
                // Each array entry must be a JSON object, otherwise getJSONObject throws
                // JSONException partway through filling the list.
                JSONArray array = json.getJSONArray("mDownloadedBytesPerFile");
                for (int i = 0; i < array.length(); i++) {
                    // Each element is created by RealmLongRealmProxy and then linked in array
                    // order.
                    RealmLong item = RealmLongRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((RealmTorrentStatusRealmProxyInterface) obj).realmGet$mDownloadedBytesPerFile().add(item);
                }
            }
        }
        // A string value is turned into bytes through JsonUtils.stringToBytes, while a JSON null
        // stores null.
        if (json.has("mPiecesAvailability")) {
            if (json.isNull("mPiecesAvailability")) {
                ((RealmTorrentStatusRealmProxyInterface) obj).realmSet$mPiecesAvailability(null);
            } else {
                ((RealmTorrentStatusRealmProxyInterface) obj).realmSet$mPiecesAvailability((byte[])JsonUtils.stringToBytes((String) json.getString("mPiecesAvailability")));
            }
        }
        if (json.has("mRemainingTime")) {
            if (json.isNull("mRemainingTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mRemainingTime' to null.");
            } else {
                ((RealmTorrentStatusRealmProxyInterface) obj).realmSet$mRemainingTime((long) json.getLong("mRemainingTime"));
            }
        }
        if (json.has("mLeechersCount")) {
            if (json.isNull("mLeechersCount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mLeechersCount' to null.");
            } else {
                ((RealmTorrentStatusRealmProxyInterface) obj).realmSet$mLeechersCount((long) json.getLong("mLeechersCount"));
            }
        }
        if (json.has("mSeedersCount")) {
            if (json.isNull("mSeedersCount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mSeedersCount' to null.");
            } else {
                ((RealmTorrentStatusRealmProxyInterface) obj).realmSet$mSeedersCount((long) json.getLong("mSeedersCount"));
            }
        }
        if (json.has("mActiveTime")) {
            if (json.isNull("mActiveTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mActiveTime' to null.");
            } else {
                ((RealmTorrentStatusRealmProxyInterface) obj).realmSet$mActiveTime((long) json.getLong("mActiveTime"));
            }
        }
        if (json.has("mSeedingTime")) {
            if (json.isNull("mSeedingTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mSeedingTime' to null.");
            } else {
                ((RealmTorrentStatusRealmProxyInterface) obj).realmSet$mSeedingTime((long) json.getLong("mSeedingTime"));
            }
        }
        // The returned object is the managed one, not a copy.
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a new unmanaged RealmTorrentStatus, then copies
     * it into the Realm at the end. Nothing is written to the Realm if parsing fails partway.
     */
    @SuppressWarnings("cast")
    @TargetApi(11)
    public static RealmTorrentStatus createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // The model must implement RealmTorrentStatusRealmProxyInterface, or the casts used below
        // would fail at runtime.
        RealmTorrentStatus obj = new RealmTorrentStatus();
        // The reader must be positioned at the start of an object. beginObject fails on any other
        // token.
        reader.beginObject();
        while (reader.hasNext()) {
            // Keys may come in any order. Each key is matched by name, and a later duplicate key
            // overwrites the earlier value.
            String name = reader.nextName();
            if (name.equals("mTorrentId")) {
                // A null token must still be consumed with skipValue, so the reader stays in step
                // with the stream.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmTorrentStatusRealmProxyInterface) obj).realmSet$mTorrentId(null);
                } else {
                    ((RealmTorrentStatusRealmProxyInterface) obj).realmSet$mTorrentId((String) reader.nextString());
                }
            } else if (name.equals("mState")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // The null is consumed before the throw, but the whole parse is abandoned
                    // here.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mState' to null.");
                } else {
                    ((RealmTorrentStatusRealmProxyInterface) obj).realmSet$mState((int) reader.nextInt());
                }
            } else if (name.equals("mProgress")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mProgress' to null.");
                } else {
                    ((RealmTorrentStatusRealmProxyInterface) obj).realmSet$mProgress((double) reader.nextDouble());
                }
            } else if (name.equals("mDownloadingSpeed")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mDownloadingSpeed' to null.");
                } else {
                    ((RealmTorrentStatusRealmProxyInterface) obj).realmSet$mDownloadingSpeed((int) reader.nextInt());
                }
            } else if (name.equals("mUploadingSpeed")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mUploadingSpeed' to null.");
                } else {
                    ((RealmTorrentStatusRealmProxyInterface) obj).realmSet$mUploadingSpeed((int) reader.nextInt());
                }
            } else if (name.equals("mDownloadedBytes")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mDownloadedBytes' to null.");
                } else {
                    ((RealmTorrentStatusRealmProxyInterface) obj).realmSet$mDownloadedBytes((long) reader.nextLong());
                }
            } else if (name.equals("mUploadedBytes")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mUploadedBytes' to null.");
                } else {
                    ((RealmTorrentStatusRealmProxyInterface) obj).realmSet$mUploadedBytes((long) reader.nextLong());
                }
            } else if (name.equals("mDownloadedBytesPerFile")) {
                // A null token sets the list to null. An array replaces the list with a new empty
                // RealmList and appends each parsed element.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmTorrentStatusRealmProxyInterface) obj).realmSet$mDownloadedBytesPerFile(null);
                } else {
                    ((RealmTorrentStatusRealmProxyInterface) obj).realmSet$mDownloadedBytesPerFile(new RealmList<RealmLong>());
                    // Everything between beginArray and endArray must be elements; each one is
                    // read as a full RealmLong object.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // RealmLongRealmProxy reads each element from the same reader, so this
                        // loop and that call share the stream position.
                        RealmLong item = RealmLongRealmProxy.createUsingJsonStream(realm, reader);
                        ((RealmTorrentStatusRealmProxyInterface) obj).realmGet$mDownloadedBytesPerFile().add(item);
                    }
                    // Closes the array so that the next key of the outer object can be read.
                    reader.endArray();
                }
            } else if (name.equals("mPiecesAvailability")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmTorrentStatusRealmProxyInterface) obj).realmSet$mPiecesAvailability(null);
                } else {
                    ((RealmTorrentStatusRealmProxyInterface) obj).realmSet$mPiecesAvailability((byte[])JsonUtils.stringToBytes((String) reader.nextString()));
                }
            } else if (name.equals("mRemainingTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mRemainingTime' to null.");
                } else {
                    ((RealmTorrentStatusRealmProxyInterface) obj).realmSet$mRemainingTime((long) reader.nextLong());
                }
            } else if (name.equals("mLeechersCount")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mLeechersCount' to null.");
                } else {
                    ((RealmTorrentStatusRealmProxyInterface) obj).realmSet$mLeechersCount((long) reader.nextLong());
                }
            } else if (name.equals("mSeedersCount")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mSeedersCount' to null.");
                } else {
                    ((RealmTorrentStatusRealmProxyInterface) obj).realmSet$mSeedersCount((long) reader.nextLong());
                }
            } else if (name.equals("mActiveTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mActiveTime' to null.");
                } else {
                    ((RealmTorrentStatusRealmProxyInterface) obj).realmSet$mActiveTime((long) reader.nextLong());
                }
            } else if (name.equals("mSeedingTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mSeedingTime' to null.");
                } else {
                    ((RealmTorrentStatusRealmProxyInterface) obj).realmSet$mSeedingTime((long) reader.nextLong());
                }
            } else {
                // Unknown keys are skipped whole, including nested objects or arrays, so extra
                // JSON fields are ignored.
                reader.skipValue();
            }
        }
        // Requires the closing brace of the object. Trailing tokens after it are left in the
        // reader.
        reader.endObject();
        // The unmanaged object and its list elements are copied into the Realm, and the managed
        // copy is returned.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed object for the given one. Objects already in a Realm at this path come
     * back unchanged, objects already copied come from the cache, and anything else is copied.
     * Objects from a Realm on another thread are rejected.
     */
    public static RealmTorrentStatus copyOrUpdate(Realm realm, RealmTorrentStatus object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // A proxy whose Realm was opened on another thread cannot be read here, so it is refused
        // before any copy begins.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Objects are matched by file path, so an object already stored in the same file is
        // returned as is, with no new row created.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache is keyed by source object, so an object reached twice during one copy maps to
        // a single managed row.
        RealmModel realmObject = (RealmModel) cache.get(object);
        if (realmObject != null) {
            return (RealmTorrentStatus) realmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new managed row and copies every field across through the setters. List elements
     * are resolved through the cache or copied with RealmLongRealmProxy.copyOrUpdate. A null
     * source list leaves the new row's list empty.
     */
    public static RealmTorrentStatus copy(Realm realm, RealmTorrentStatus newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmModel realmObject = (RealmModel)cache.get(newObject);
        if (realmObject != null) {
            return (RealmTorrentStatus) realmObject;
        } else {
            // The false flag and empty exclude list are passed when the row is created. Every
            // value then comes from the explicit setter calls below.
            realmObject = realm.createObjectInternal(RealmTorrentStatus.class, false, Collections.<String>emptyList());
            // Caching the new object before its fields are filled means any later reference to the
            // same source object, reached during this copy, reuses this row.
            cache.put(newObject, (RealmObjectProxy) realmObject);

            ((RealmTorrentStatusRealmProxyInterface) realmObject).realmSet$mTorrentId(((RealmTorrentStatusRealmProxyInterface) newObject).realmGet$mTorrentId());

            ((RealmTorrentStatusRealmProxyInterface) realmObject).realmSet$mState(((RealmTorrentStatusRealmProxyInterface) newObject).realmGet$mState());

            ((RealmTorrentStatusRealmProxyInterface) realmObject).realmSet$mProgress(((RealmTorrentStatusRealmProxyInterface) newObject).realmGet$mProgress());

            ((RealmTorrentStatusRealmProxyInterface) realmObject).realmSet$mDownloadingSpeed(((RealmTorrentStatusRealmProxyInterface) newObject).realmGet$mDownloadingSpeed());

            ((RealmTorrentStatusRealmProxyInterface) realmObject).realmSet$mUploadingSpeed(((RealmTorrentStatusRealmProxyInterface) newObject).realmGet$mUploadingSpeed());

            ((RealmTorrentStatusRealmProxyInterface) realmObject).realmSet$mDownloadedBytes(((RealmTorrentStatusRealmProxyInterface) newObject).realmGet$mDownloadedBytes());

            ((RealmTorrentStatusRealmProxyInterface) realmObject).realmSet$mUploadedBytes(((RealmTorrentStatusRealmProxyInterface) newObject).realmGet$mUploadedBytes());

            // Reads the source list through its own accessor, so both unmanaged and managed
            // sources are handled.
            RealmList<RealmLong> downloadedBytesPerFileList = ((RealmTorrentStatusRealmProxyInterface) newObject).realmGet$mDownloadedBytesPerFile();
            if (downloadedBytesPerFileList != null) {
                RealmList<RealmLong> downloadedBytesPerFileRealmList = ((RealmTorrentStatusRealmProxyInterface) realmObject).realmGet$mDownloadedBytesPerFile();
                for (int i = 0; i < downloadedBytesPerFileList.size(); i++) {
                    RealmLong downloadedBytesPerFileItem = downloadedBytesPerFileList.get(i);
                    // Looks up the element in the cache before copying, so a RealmLong that
                    // appears twice in the list links to one row instead of two.
                    RealmLong cacheDownloadedBytesPerFile = (RealmLong) cache.get(downloadedBytesPerFileItem);
                    if (cacheDownloadedBytesPerFile != null) {
                        downloadedBytesPerFileRealmList.add(cacheDownloadedBytesPerFile);
                    } else {
                        // The update flag is passed on to the element copy, while the parent row
                        // is always new.
                        downloadedBytesPerFileRealmList.add(RealmLongRealmProxy.copyOrUpdate(realm, downloadedBytesPerFileList.get(i), update, cache));
                    }
                }
            }

            ((RealmTorrentStatusRealmProxyInterface) realmObject).realmSet$mPiecesAvailability(((RealmTorrentStatusRealmProxyInterface) newObject).realmGet$mPiecesAvailability());

            ((RealmTorrentStatusRealmProxyInterface) realmObject).realmSet$mRemainingTime(((RealmTorrentStatusRealmProxyInterface) newObject).realmGet$mRemainingTime());

            ((RealmTorrentStatusRealmProxyInterface) realmObject).realmSet$mLeechersCount(((RealmTorrentStatusRealmProxyInterface) newObject).realmGet$mLeechersCount());

            ((RealmTorrentStatusRealmProxyInterface) realmObject).realmSet$mSeedersCount(((RealmTorrentStatusRealmProxyInterface) newObject).realmGet$mSeedersCount());

            ((RealmTorrentStatusRealmProxyInterface) realmObject).realmSet$mActiveTime(((RealmTorrentStatusRealmProxyInterface) newObject).realmGet$mActiveTime());

            ((RealmTorrentStatusRealmProxyInterface) realmObject).realmSet$mSeedingTime(((RealmTorrentStatusRealmProxyInterface) newObject).realmGet$mSeedingTime());

            // The returned object is the managed copy, and the caller's object is left unchanged.
            return (RealmTorrentStatus) realmObject;
        }
    }

    /**
     * Writes one object as a new row through direct native calls and returns its row index. Null
     * strings and byte arrays are not written, so those cells keep whatever a new empty row holds.
     * An object already in this Realm's file is not inserted again.
     */
    public static long insert(Realm realm, RealmTorrentStatus object, Map<RealmModel, Long> cache) {
        // An object managed in the same file already has a row, so its index is returned and
        // nothing is written.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        // The table, its native pointer and the column info are all looked up from the Realm's own
        // schema, not from this proxy's state.
        Table table = realm.getTable(RealmTorrentStatus.class);
        long tableNativePtr = table.getNativeTablePointer();
        RealmTorrentStatusColumnInfo columnInfo = (RealmTorrentStatusColumnInfo) realm.schema.getColumnInfo(RealmTorrentStatus.class);
        // Appends one empty row and returns its index. Every column below is then set by that
        // index.
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        // The index is recorded before the list is walked, so nested calls sharing this cache can
        // resolve this object to its row.
        cache.put(object, rowIndex);
        String realmGet$mTorrentId = ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mTorrentId();
        // A null mTorrentId is skipped, not written as null, which is the difference from
        // insertOrUpdate.
        if (realmGet$mTorrentId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.torrentIdColumn, rowIndex, realmGet$mTorrentId, false);
        }
        // Primitive getters are read straight from the object, so an unmanaged source supplies its
        // values without any proxy check.
        Table.nativeSetLong(tableNativePtr, columnInfo.stateColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mState(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.progressColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mProgress(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.downloadingSpeedColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mDownloadingSpeed(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.uploadingSpeedColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mUploadingSpeed(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.downloadedBytesColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mDownloadedBytes(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.uploadedBytesColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mUploadedBytes(), false);

        RealmList<RealmLong> mDownloadedBytesPerFileList = ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mDownloadedBytesPerFile();
        // The link view is opened only for a non-null list, and it is always closed at the end of
        // the same block.
        if (mDownloadedBytesPerFileList != null) {
            long mDownloadedBytesPerFileNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.downloadedBytesPerFileColumn, rowIndex);
            for (RealmLong mDownloadedBytesPerFileItem : mDownloadedBytesPerFileList) {
                // A cached index means the element already has a row, either from earlier in this
                // walk or from another object. That row is linked instead of inserting a
                // duplicate.
                Long cacheItemIndexmDownloadedBytesPerFile = cache.get(mDownloadedBytesPerFileItem);
                if (cacheItemIndexmDownloadedBytesPerFile == null) {
                    // Unseen elements are inserted by RealmLongRealmProxy, which records them in
                    // the same cache.
                    cacheItemIndexmDownloadedBytesPerFile = RealmLongRealmProxy.insert(realm, mDownloadedBytesPerFileItem, cache);
                }
                LinkView.nativeAdd(mDownloadedBytesPerFileNativeLinkViewPtr, cacheItemIndexmDownloadedBytesPerFile);
            }
            // Releases the native link view handle that nativeGetLinkView opened. Leaving it open
            // would leak the handle.
            LinkView.nativeClose(mDownloadedBytesPerFileNativeLinkViewPtr);
        }

        byte[] realmGet$mPiecesAvailability = ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mPiecesAvailability();
        // A null byte array leaves the cell as the new row holds it.
        if (realmGet$mPiecesAvailability != null) {
            Table.nativeSetByteArray(tableNativePtr, columnInfo.piecesAvailabilityColumn, rowIndex, realmGet$mPiecesAvailability, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.remainingTimeColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mRemainingTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.leechersCountColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mLeechersCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.seedersCountColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mSeedersCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.activeTimeColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mActiveTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.seedingTimeColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mSeedingTime(), false);
        // This index is the same value stored in the cache for this object.
        return rowIndex;
    }

    /**
     * Inserts each object from the iterator, looking up the table and column info once for the
     * whole batch. An object already in the cache is skipped, so the same object appearing twice
     * yields one row.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        // These lookups are hoisted out of the loop, so a large batch pays for them only once.
        Table table = realm.getTable(RealmTorrentStatus.class);
        long tableNativePtr = table.getNativeTablePointer();
        RealmTorrentStatusColumnInfo columnInfo = (RealmTorrentStatusColumnInfo) realm.schema.getColumnInfo(RealmTorrentStatus.class);
        RealmTorrentStatus object = null;
        while (objects.hasNext()) {
            object = (RealmTorrentStatus) objects.next();
            // The cache check comes before anything else, so objects already inserted by earlier
            // elements or nested calls are skipped entirely.
            if(!cache.containsKey(object)) {
                // Objects already managed in this file are only recorded with their existing
                // index, so later links can find them.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // From here, each object's row is written the same way as in the single-object
                // insert.
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                cache.put(object, rowIndex);
                String realmGet$mTorrentId = ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mTorrentId();
                if (realmGet$mTorrentId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.torrentIdColumn, rowIndex, realmGet$mTorrentId, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.stateColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mState(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.progressColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mProgress(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.downloadingSpeedColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mDownloadingSpeed(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.uploadingSpeedColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mUploadingSpeed(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.downloadedBytesColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mDownloadedBytes(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.uploadedBytesColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mUploadedBytes(), false);

                RealmList<RealmLong> mDownloadedBytesPerFileList = ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mDownloadedBytesPerFile();
                if (mDownloadedBytesPerFileList != null) {
                    long mDownloadedBytesPerFileNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.downloadedBytesPerFileColumn, rowIndex);
                    for (RealmLong mDownloadedBytesPerFileItem : mDownloadedBytesPerFileList) {
                        Long cacheItemIndexmDownloadedBytesPerFile = cache.get(mDownloadedBytesPerFileItem);
                        if (cacheItemIndexmDownloadedBytesPerFile == null) {
                            cacheItemIndexmDownloadedBytesPerFile = RealmLongRealmProxy.insert(realm, mDownloadedBytesPerFileItem, cache);
                        }
                        LinkView.nativeAdd(mDownloadedBytesPerFileNativeLinkViewPtr, cacheItemIndexmDownloadedBytesPerFile);
                    }
                    LinkView.nativeClose(mDownloadedBytesPerFileNativeLinkViewPtr);
                }

                byte[] realmGet$mPiecesAvailability = ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mPiecesAvailability();
                if (realmGet$mPiecesAvailability != null) {
                    Table.nativeSetByteArray(tableNativePtr, columnInfo.piecesAvailabilityColumn, rowIndex, realmGet$mPiecesAvailability, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.remainingTimeColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mRemainingTime(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.leechersCountColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mLeechersCount(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.seedersCountColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mSeedersCount(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.activeTimeColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mActiveTime(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.seedingTimeColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mSeedingTime(), false);
            }
        }
    }

    /**
     * Like insert, it appends a new row for an object not already in this file. The difference is
     * that null strings and byte arrays are written explicitly as null, the link list is cleared
     * before it is filled, and nested elements go through RealmLongRealmProxy.insertOrUpdate.
     */
    public static long insertOrUpdate(Realm realm, RealmTorrentStatus object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RealmTorrentStatus.class);
        long tableNativePtr = table.getNativeTablePointer();
        RealmTorrentStatusColumnInfo columnInfo = (RealmTorrentStatusColumnInfo) realm.schema.getColumnInfo(RealmTorrentStatus.class);
        // A new row is appended here as well. This method does not look up an existing row to
        // update.
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        cache.put(object, rowIndex);
        String realmGet$mTorrentId = ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mTorrentId();
        if (realmGet$mTorrentId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.torrentIdColumn, rowIndex, realmGet$mTorrentId, false);
        } else {
            // A null mTorrentId is stored as an explicit null cell, not left at the new row's
            // contents.
            Table.nativeSetNull(tableNativePtr, columnInfo.torrentIdColumn, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.stateColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mState(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.progressColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mProgress(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.downloadingSpeedColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mDownloadingSpeed(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.uploadingSpeedColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mUploadingSpeed(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.downloadedBytesColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mDownloadedBytes(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.uploadedBytesColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mUploadedBytes(), false);

        // The link view is opened even when the source list is null, so the close below runs
        // unconditionally.
        long mDownloadedBytesPerFileNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.downloadedBytesPerFileColumn, rowIndex);
        // Clearing before adding means the row ends up with exactly the source list's links, and
        // an empty list when the source is null.
        LinkView.nativeClear(mDownloadedBytesPerFileNativeLinkViewPtr);
        RealmList<RealmLong> mDownloadedBytesPerFileList = ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mDownloadedBytesPerFile();
        if (mDownloadedBytesPerFileList != null) {
            for (RealmLong mDownloadedBytesPerFileItem : mDownloadedBytesPerFileList) {
                Long cacheItemIndexmDownloadedBytesPerFile = cache.get(mDownloadedBytesPerFileItem);
                if (cacheItemIndexmDownloadedBytesPerFile == null) {
                    // Uncached elements are written with insertOrUpdate, which matches this
                    // method's mode for the nested objects too.
                    cacheItemIndexmDownloadedBytesPerFile = RealmLongRealmProxy.insertOrUpdate(realm, mDownloadedBytesPerFileItem, cache);
                }
                LinkView.nativeAdd(mDownloadedBytesPerFileNativeLinkViewPtr, cacheItemIndexmDownloadedBytesPerFile);
            }
        }
        // Always paired with the unconditional nativeGetLinkView above.
        LinkView.nativeClose(mDownloadedBytesPerFileNativeLinkViewPtr);

        byte[] realmGet$mPiecesAvailability = ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mPiecesAvailability();
        if (realmGet$mPiecesAvailability != null) {
            Table.nativeSetByteArray(tableNativePtr, columnInfo.piecesAvailabilityColumn, rowIndex, realmGet$mPiecesAvailability, false);
        } else {
            // A null byte array is stored as an explicit null cell.
            Table.nativeSetNull(tableNativePtr, columnInfo.piecesAvailabilityColumn, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.remainingTimeColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mRemainingTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.leechersCountColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mLeechersCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.seedersCountColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mSeedersCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.activeTimeColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mActiveTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.seedingTimeColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mSeedingTime(), false);
        return rowIndex;
    }

    /**
     * The batch form of insertOrUpdate. It shares one table lookup across objects, skips cached
     * objects and records already-managed ones, then writes each remaining object the same way as
     * the single-object form.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(RealmTorrentStatus.class);
        long tableNativePtr = table.getNativeTablePointer();
        RealmTorrentStatusColumnInfo columnInfo = (RealmTorrentStatusColumnInfo) realm.schema.getColumnInfo(RealmTorrentStatus.class);
        RealmTorrentStatus object = null;
        while (objects.hasNext()) {
            object = (RealmTorrentStatus) objects.next();
            // Duplicates within the iterator, and objects handled by earlier nested calls, are
            // skipped through the shared cache.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                cache.put(object, rowIndex);
                String realmGet$mTorrentId = ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mTorrentId();
                if (realmGet$mTorrentId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.torrentIdColumn, rowIndex, realmGet$mTorrentId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.torrentIdColumn, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.stateColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mState(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.progressColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mProgress(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.downloadingSpeedColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mDownloadingSpeed(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.uploadingSpeedColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mUploadingSpeed(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.downloadedBytesColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mDownloadedBytes(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.uploadedBytesColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mUploadedBytes(), false);

                // As in the single form, the list is cleared and the link view closed whether or
                // not the source list exists.
                long mDownloadedBytesPerFileNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.downloadedBytesPerFileColumn, rowIndex);
                LinkView.nativeClear(mDownloadedBytesPerFileNativeLinkViewPtr);
                RealmList<RealmLong> mDownloadedBytesPerFileList = ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mDownloadedBytesPerFile();
                if (mDownloadedBytesPerFileList != null) {
                    for (RealmLong mDownloadedBytesPerFileItem : mDownloadedBytesPerFileList) {
                        Long cacheItemIndexmDownloadedBytesPerFile = cache.get(mDownloadedBytesPerFileItem);
                        if (cacheItemIndexmDownloadedBytesPerFile == null) {
                            cacheItemIndexmDownloadedBytesPerFile = RealmLongRealmProxy.insertOrUpdate(realm, mDownloadedBytesPerFileItem, cache);
                        }
                        LinkView.nativeAdd(mDownloadedBytesPerFileNativeLinkViewPtr, cacheItemIndexmDownloadedBytesPerFile);
                    }
                }
                LinkView.nativeClose(mDownloadedBytesPerFileNativeLinkViewPtr);

                byte[] realmGet$mPiecesAvailability = ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mPiecesAvailability();
                if (realmGet$mPiecesAvailability != null) {
                    Table.nativeSetByteArray(tableNativePtr, columnInfo.piecesAvailabilityColumn, rowIndex, realmGet$mPiecesAvailability, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.piecesAvailabilityColumn, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.remainingTimeColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mRemainingTime(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.leechersCountColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mLeechersCount(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.seedersCountColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mSeedersCount(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.activeTimeColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mActiveTime(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.seedingTimeColumn, rowIndex, ((RealmTorrentStatusRealmProxyInterface)object).realmGet$mSeedingTime(), false);
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed object, following links only down to maxDepth. With
     * maxDepth 0 the copy has a null list. With maxDepth 1 the list is copied, and each RealmLong
     * is detached at depth 1. The cache shares one unmanaged copy per source object.
     */
    public static RealmTorrentStatus createDetachedCopy(RealmTorrentStatus realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Past the depth limit, or for a null input, the result is null, so a list slot copied too
        // deep holds null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Each cached entry stores the copy together with the shallowest depth at which that
        // source was met.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RealmTorrentStatus unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // A copy made at the same or a shallower depth already holds at least as many
                // levels, so it is reused as it is.
                return (RealmTorrentStatus)cachedObject.object;
            } else {
                unmanagedObject = (RealmTorrentStatus)cachedObject.object;
                // The object was first copied at a greater depth, so its fields are filled again
                // from this shallower depth. For example, if it was first met at depth 2 and now
                // at depth 1, minDepth becomes 1 and the list gains one more level.
                cachedObject.minDepth = currentDepth;
            }
        } else {
            unmanagedObject = new RealmTorrentStatus();
            // The object is cached before its fields are copied, so a cycle back to this object
            // returns this copy instead of recursing forever.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((RealmTorrentStatusRealmProxyInterface) unmanagedObject).realmSet$mTorrentId(((RealmTorrentStatusRealmProxyInterface) realmObject).realmGet$mTorrentId());
        ((RealmTorrentStatusRealmProxyInterface) unmanagedObject).realmSet$mState(((RealmTorrentStatusRealmProxyInterface) realmObject).realmGet$mState());
        ((RealmTorrentStatusRealmProxyInterface) unmanagedObject).realmSet$mProgress(((RealmTorrentStatusRealmProxyInterface) realmObject).realmGet$mProgress());
        ((RealmTorrentStatusRealmProxyInterface) unmanagedObject).realmSet$mDownloadingSpeed(((RealmTorrentStatusRealmProxyInterface) realmObject).realmGet$mDownloadingSpeed());
        ((RealmTorrentStatusRealmProxyInterface) unmanagedObject).realmSet$mUploadingSpeed(((RealmTorrentStatusRealmProxyInterface) realmObject).realmGet$mUploadingSpeed());
        ((RealmTorrentStatusRealmProxyInterface) unmanagedObject).realmSet$mDownloadedBytes(((RealmTorrentStatusRealmProxyInterface) realmObject).realmGet$mDownloadedBytes());
        ((RealmTorrentStatusRealmProxyInterface) unmanagedObject).realmSet$mUploadedBytes(((RealmTorrentStatusRealmProxyInterface) realmObject).realmGet$mUploadedBytes());

        // Deep copy of mDownloadedBytesPerFile
        if (currentDepth == maxDepth) {
            ((RealmTorrentStatusRealmProxyInterface) unmanagedObject).realmSet$mDownloadedBytesPerFile(null);
        } else {
            // Each element is read from the managed list by position.
            RealmList<RealmLong> managedmDownloadedBytesPerFileList = ((RealmTorrentStatusRealmProxyInterface) realmObject).realmGet$mDownloadedBytesPerFile();
            // The new list is attached to the copy before it is filled, so the copy refers to the
            // same list instance that receives the elements.
            RealmList<RealmLong> unmanagedmDownloadedBytesPerFileList = new RealmList<RealmLong>();
            ((RealmTorrentStatusRealmProxyInterface) unmanagedObject).realmSet$mDownloadedBytesPerFile(unmanagedmDownloadedBytesPerFileList);
            // Elements are copied one level deeper than their owner, and that is how maxDepth
            // bounds the recursion.
            int nextDepth = currentDepth + 1;
            int size = managedmDownloadedBytesPerFileList.size();
            for (int i = 0; i < size; i++) {
                // An element past the limit comes back as null and is still added, so the list
                // keeps its managed size.
                RealmLong item = RealmLongRealmProxy.createDetachedCopy(managedmDownloadedBytesPerFileList.get(i), nextDepth, maxDepth, cache);
                unmanagedmDownloadedBytesPerFileList.add(item);
            }
        }

        ((RealmTorrentStatusRealmProxyInterface) unmanagedObject).realmSet$mPiecesAvailability(((RealmTorrentStatusRealmProxyInterface) realmObject).realmGet$mPiecesAvailability());
        ((RealmTorrentStatusRealmProxyInterface) unmanagedObject).realmSet$mRemainingTime(((RealmTorrentStatusRealmProxyInterface) realmObject).realmGet$mRemainingTime());
        ((RealmTorrentStatusRealmProxyInterface) unmanagedObject).realmSet$mLeechersCount(((RealmTorrentStatusRealmProxyInterface) realmObject).realmGet$mLeechersCount());
        ((RealmTorrentStatusRealmProxyInterface) unmanagedObject).realmSet$mSeedersCount(((RealmTorrentStatusRealmProxyInterface) realmObject).realmGet$mSeedersCount());
        ((RealmTorrentStatusRealmProxyInterface) unmanagedObject).realmSet$mActiveTime(((RealmTorrentStatusRealmProxyInterface) realmObject).realmGet$mActiveTime());
        ((RealmTorrentStatusRealmProxyInterface) unmanagedObject).realmSet$mSeedingTime(((RealmTorrentStatusRealmProxyInterface) realmObject).realmGet$mSeedingTime());
        // Primitive and binary fields are always copied, whatever the depth, and only the link
        // list depends on it.
        return unmanagedObject;
    }

    /**
     * Lists each field as {name:value} inside brackets. An invalid object returns a fixed marker
     * instead of reading its row.
     */
    @Override
    public String toString() {
        // Reading from a deleted or invalid row would fail, so validity is checked before any
        // getter is called.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmTorrentStatus = [");
        stringBuilder.append("{mTorrentId:");
        // Null is shown as the text "null" instead of an empty value.
        stringBuilder.append(realmGet$mTorrentId() != null ? realmGet$mTorrentId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mState:");
        stringBuilder.append(realmGet$mState());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mProgress:");
        stringBuilder.append(realmGet$mProgress());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mDownloadingSpeed:");
        stringBuilder.append(realmGet$mDownloadingSpeed());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mUploadingSpeed:");
        stringBuilder.append(realmGet$mUploadingSpeed());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mDownloadedBytes:");
        stringBuilder.append(realmGet$mDownloadedBytes());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mUploadedBytes:");
        stringBuilder.append(realmGet$mUploadedBytes());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mDownloadedBytesPerFile:");
        // Only the element count is shown, so a list of three prints as RealmList<RealmLong>[3].
        stringBuilder.append("RealmList<RealmLong>[").append(realmGet$mDownloadedBytesPerFile().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mPiecesAvailability:");
        // The byte array is appended as an Object, so the output shows the array's type-and-hash
        // form, not its bytes.
        stringBuilder.append(realmGet$mPiecesAvailability() != null ? realmGet$mPiecesAvailability() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mRemainingTime:");
        stringBuilder.append(realmGet$mRemainingTime());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mLeechersCount:");
        stringBuilder.append(realmGet$mLeechersCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mSeedersCount:");
        stringBuilder.append(realmGet$mSeedersCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mActiveTime:");
        stringBuilder.append(realmGet$mActiveTime());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mSeedingTime:");
        stringBuilder.append(realmGet$mSeedingTime());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes this proxy's state to the static helpers, which use it to find an object's Realm and
     * row.
     */
    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the file path, the table name and the row index, so proxies for the same row in the
     * same file hash alike, as equals requires. Row index 5 contributes 5, while index 4294967296
     * contributes 1, because its high 32-bit word is XORed into the low one.
     */
    @Override
    public int hashCode() {
        // The hash is computed from the live Realm and row, so calling this requires proxyState to
        // be set.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int: the high half is XORed into the low half before the
        // cast.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they share a file path, a table name and a row index. The Realm
     * instances themselves may differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class must match, so a plain unmanaged RealmTorrentStatus never equals a
        // proxy.
        if (o == null || getClass() != o.getClass()) return false;

        RealmTorrentStatusRealmProxy aRealmTorrentStatus = (RealmTorrentStatusRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aRealmTorrentStatus.proxyState.getRealm$realm().getPath();
        // Paths are compared null-safely: two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRealmTorrentStatus.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is the last check, so matching rows in different files or tables never
        // compare equal.
        if (proxyState.getRow$realm().getIndex() != aRealmTorrentStatus.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
