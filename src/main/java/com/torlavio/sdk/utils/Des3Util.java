/*
 * DESedeKeySpec takes the first 24 bytes of the key's UTF-8 form. A shorter key throws, so encrypt
 * answers null, and a longer key uses only those first 24 bytes. A null key or null data also ends
 * in null. NO_WRAP keeps the Base64 output on one line, without a newline every 76 characters.
 */
package com.torlavio.sdk.utils;

import android.util.Base64;

import com.torlavio.sdk.log.Log;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/** 3DES (DESede/ECB/PKCS5Padding) with a 24-character key, the cipher text as Base64. */
public class Des3Util {
    private static final String TAG = "MARSDK-Des3Util";

    public static String encrypt(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key.getBytes("UTF-8"))));
            return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            Log.d(TAG, "encrypt fail:" + e);
            return null;
        }
    }
}
