/*
 * Splits on dots and takes the last two parts as type and name, so "R.id.mPhone" looks up mPhone
 * of type id; fewer than three parts throws.
 */
package com.lordarex.sdk.util;

import android.content.Context;

public class ResourceUtils {
    /** Resolves a name written as "R.type.name". */
    public static int getResourceId(Context context, String name) {
        String[] parts = name.split("\\.");
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }
}
