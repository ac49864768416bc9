/*
 * Reads a .properties file from the app's assets into a map of string values with surrounding
 * whitespace trimmed.
 */
package com.lordarex.sdk.i;

import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class PropertiesUtils {
    /** The entries of an assets .properties file; empty when the file is missing. */
    public static Map<String, String> load(Context context, String fileName) {
        Map<String, String> map = new HashMap<>();
        try {
            InputStream in = context.getAssets().open(fileName);
            Properties properties = new Properties();
            properties.load(in);
            in.close();
            for (String key : properties.stringPropertyNames()) {
                map.put(key, properties.getProperty(key).trim());
            }
        } catch (Exception ignored) {
        }
        // Any exception, such as a missing file or a read error, is swallowed above, so callers
        // get the map as it stands, usually empty, rather than an error.
        return map;
    }
}
