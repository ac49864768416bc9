/*
 * Keeps strings in the private preferences file "mar_sdk". getString answers null for a missing
 * key, and putString saves with apply, which updates memory at once and writes to disk in the
 * background.
 */
package com.torlavio.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class StoreUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mar_sdk", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
