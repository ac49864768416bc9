/*
 * Shows a short toast on ResUtil's stored context, so ResUtil.init must run before the first call.
 */
package com.lordarex.sdk.util;

import android.widget.Toast;

public class ToastUtils {
    public static void show(String msg) {
        Toast.makeText(ResUtil.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
