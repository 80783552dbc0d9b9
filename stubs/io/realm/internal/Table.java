// Stand-in for Realm (not the real library): compile-time surface for the generated proxies, which
// nothing in the program calls; these members do no work.
package io.realm.internal;

import io.realm.RealmFieldType;

public class Table {

    /**
     * Throws; Realm returns the table's name.
     */
    public String getName() {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws; Realm returns how many columns the table has.
     */
    public long getColumnCount() {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws; Realm returns the column's name.
     */
    public String getColumnName(long columnIndex) {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws; Realm returns the column's type.
     */
    public RealmFieldType getColumnType(long columnIndex) {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws; Realm adds the column and returns its index.
     */
    public long addColumn(RealmFieldType type, String name, boolean nullable) {
        throw new UnsupportedOperationException();
    }

    public long addColumnLink(RealmFieldType type, String name, Table target) {
        throw new UnsupportedOperationException();
    }

    public boolean isColumnNullable(long columnIndex) {
        throw new UnsupportedOperationException();
    }

    public Table getLinkTarget(long columnIndex) {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws; Realm marks that column as the primary key.
     */
    public void setPrimaryKey(String columnName) {
        throw new UnsupportedOperationException();
    }

    public boolean hasSameSchema(Table other) {
        throw new UnsupportedOperationException();
    }

    public long getNativeTablePointer() {
        throw new UnsupportedOperationException();
    }

    public void setNull(long columnIndex, long rowIndex, boolean isDefault) {
        throw new UnsupportedOperationException();
    }

    public void setString(long columnIndex, long rowIndex, String value, boolean isDefault) {
        throw new UnsupportedOperationException();
    }

    public void setLong(long columnIndex, long rowIndex, long value, boolean isDefault) {
        throw new UnsupportedOperationException();
    }

    public void setBoolean(long columnIndex, long rowIndex, boolean value, boolean isDefault) {
        throw new UnsupportedOperationException();
    }

    public void setDouble(long columnIndex, long rowIndex, double value, boolean isDefault) {
        throw new UnsupportedOperationException();
    }

    public void setBinaryByteArray(long columnIndex, long rowIndex, byte[] value, boolean isDefault) {
        throw new UnsupportedOperationException();
    }

    public static native long nativeAddEmptyRow(long nativeTablePtr, long rows);

    public static native long nativeGetLinkView(long nativeTablePtr, long columnIndex, long rowIndex);

    public static native void nativeSetLong(long nativeTablePtr, long columnIndex, long rowIndex, long value, boolean isDefault);

    public static native void nativeSetString(long nativeTablePtr, long columnIndex, long rowIndex, String value, boolean isDefault);

    public static native void nativeSetNull(long nativeTablePtr, long columnIndex, long rowIndex, boolean isDefault);

    public static native void nativeSetBoolean(long nativeTablePtr, long columnIndex, long rowIndex, boolean value, boolean isDefault);

    public static native void nativeSetDouble(long nativeTablePtr, long columnIndex, long rowIndex, double value, boolean isDefault);

    public static native void nativeSetByteArray(long nativeTablePtr, long columnIndex, long rowIndex, byte[] value, boolean isDefault);
}
