/*
 * Builds the string one character at a time, each picked uniformly by SecureRandom from the 62
 * letters and digits. A length of 0 gives "", and a negative length throws when the builder is
 * created.
 */
package com.torlavio.sdk.utils;

import java.security.SecureRandom;

/** Random letters and digits, e.g. a one-time 3DES key. */
public class PassWordCreate {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private final SecureRandom random = new SecureRandom();

    public String createPassWord(int length) {
        StringBuilder password = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            password.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return password.toString();
    }
}
