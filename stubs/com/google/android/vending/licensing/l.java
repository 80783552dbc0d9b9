// Stand-in for the Google Play licence library (not the real one): the licence server always refuses.
package com.google.android.vending.licensing;

import android.content.Context;

/**
 * The policy that decides on the server's answers.
 */
public class l {

    public static final int NOT_LICENSED = 561;

    public l(Context context, AESObfuscator obfuscator) {
    }
}
