// Stand-in for Realm (not the real library): compile-time surface for the generated proxies, which
// nothing in the program calls; these members do no work.
package io.realm.internal;

public interface Row {
    Table getTable();
    long getIndex();
    long getLong(long columnIndex);
    boolean getBoolean(long columnIndex);
    double getDouble(long columnIndex);
    String getString(long columnIndex);
    byte[] getBinaryByteArray(long columnIndex);
    LinkView getLinkList(long columnIndex);
    void setLong(long columnIndex, long value);
    void setBoolean(long columnIndex, boolean value);
    void setDouble(long columnIndex, double value);
    void setString(long columnIndex, String value);
    void setBinaryByteArray(long columnIndex, byte[] value);
    void setNull(long columnIndex);
}
