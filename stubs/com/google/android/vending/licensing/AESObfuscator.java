// Stand-in for the Google Play licence library (not the real one): the licence server always refuses.
package com.google.android.vending.licensing;

/**
 * Obfuscates what the policy caches with the salt, package and device id it is given.
 */
public class AESObfuscator {

    /**
     * The arguments are ignored here; the library derives its AES key from them.
     */
    public AESObfuscator(byte[] salt, String packageName, String deviceId) {
    }
}
