// Stand-in for the Google Play licence library (not the real one): the licence server always refuses.
package com.google.android.vending.licensing;

/**
 * The licence checker's base: a() ends its connection to the licence service.
 */
public class d {

    public void a() {
    }
}
