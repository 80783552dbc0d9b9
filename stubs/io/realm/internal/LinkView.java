// Stand-in for Realm (not the real library): compile-time surface for the generated proxies, which
// nothing in the program calls; these members do no work.
package io.realm.internal;

public class LinkView {

    /**
     * Throws; Realm appends the row to the link list.
     */
    public void add(long rowIndex) {
        throw new UnsupportedOperationException();
    }

    public void clear() {
        throw new UnsupportedOperationException();
    }

    public static native void nativeAdd(long nativeLinkViewPtr, long rowIndex);

    public static native void nativeClear(long nativeLinkViewPtr);

    public static native void nativeClose(long nativeLinkViewPtr);
}
