/*
 * Turns a byte array into a String by reading each byte as US-ASCII; the class has no instances.
 */
package com.fennolia.lib.util;

import java.nio.charset.Charset;

/**
 * Strings kept as bytes in the code. Nothing is decoded: the text stays as it is stored.
 */
public final class ByteStrings {

    private ByteStrings() {
    }

    public static String decode(byte[] bytes) {
        return new String(bytes, Charset.forName("US-ASCII"));
    }
}
