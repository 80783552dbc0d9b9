/*
 * A type matches a wanted type when either one is ALL or the two are equal, so CAST never matches
 * REGULAR.
 */
package org.fenveto.ads;

public enum PlaybackType {
    REGULAR, CAST, ALL;

    /** Whether an ad of this type may play where the given type is wanted. */
    public boolean filter(PlaybackType wanted) {
        return wanted == ALL || isEqualOrAll(wanted);
    }

    public boolean isEqualOrAll(PlaybackType type) {
        return this == type || this == ALL;
    }
}
