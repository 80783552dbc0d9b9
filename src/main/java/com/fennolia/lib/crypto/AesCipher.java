/*
 * Encrypts and decrypts strings with AES using a key built from a passphrase. The passphrase bytes
 * become uppercase hex, and the bytes of that text are fitted to 32 bytes. encrypt returns the
 * ciphertext as uppercase hex, and decrypt parses such hex back into bytes, so both calls must
 * receive the same passphrase.
 */
package com.fennolia.lib.crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {

    public static String encrypt(String secureKey, String message)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The key comes from the hex text, not the raw passphrase: "ab" becomes "6162", four bytes
        // followed by 28 zeros. Only the first 16 passphrase bytes affect the key.
        byte[] key = deriveKey(toHex(secureKey.getBytes()));
        byte[] clear = message.getBytes();
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        return toHex(cipher.doFinal(clear));
    }

    // The seed's bytes, zero-padded or truncated to 32 bytes
    private static byte[] deriveKey(String seed) {
        byte[] key = new byte[32];
        System.arraycopy(seed.getBytes(), 0, key, 0, Math.min(seed.getBytes().length, 32));
        return new SecretKeySpec(key, "AES").getEncoded();
    }

    private static String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private static final String HEX = "0123456789ABCDEF";

    private static void appendHex(StringBuffer sb, byte b) {
        // Takes the high and low four bits of the byte; masking after the shift handles negative
        // bytes, so -1 becomes "FF".
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    public static String decrypt(String secureKey, String encryptedData)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] key = deriveKey(toHex(secureKey.getBytes()));
        // Every two characters become one byte, and an odd trailing character is ignored: "3C7"
        // yields the single byte 0x3C.
        byte[] decrypted = new byte[encryptedData.length() / 2];
        for (int i = 0; i < decrypted.length; i++) {
            // Radix 16 accepts either letter case; byteValue keeps the low 8 bits, so "FF" becomes
            // -1.
            decrypted[i] = Integer.valueOf(
                    encryptedData.substring(i * 2, i * 2 + 2), 16).byteValue();
        }
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, keySpec);
        byte[] decryptedByte = cipher.doFinal(decrypted);
        // Decodes with the platform default charset, the same charset encrypt used to turn the
        // message into bytes.
        return new String(decryptedByte);
    }
}
