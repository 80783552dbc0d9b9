/*
 * Has a single constant, AUTO.
 */
package org.fenveto.ads;

public enum PlaybackOrientation {
    AUTO
}
