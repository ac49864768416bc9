/*
 * Hashes the text with MD5 and writes each of the 16 digest bytes as two hex digits, so the result
 * is always 32 characters long.
 */
package com.lordarex.sdk.util.sign;

import java.security.MessageDigest;

public class SignUtils {
    /** The lower-case hex MD5 of the text's UTF-8 bytes. */
    public static String sign(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // For a byte, %02x prints the unsigned value, so -1 gives "ff" and 10 is padded to
                // "0a"; every byte gives exactly two digits.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure is wrapped as an unchecked exception, so callers need no try block. That
            // includes a missing MD5 provider and a null text, which throws a NullPointerException
            // that is caught and wrapped here.
            throw new IllegalStateException(e);
        }
    }
}
