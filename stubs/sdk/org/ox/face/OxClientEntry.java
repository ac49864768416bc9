/* Stand-in for the carrier one-key sign-in SDK (not the real SDK): called members only. */
package org.ox.face;

import android.content.Context;
import android.text.TextUtils;

public class OxClientEntry {
    private static String appId;
    private static OxAuthLoginActivityCallback callback;

    /** Succeeds for a non-empty app id and key. */
    public static boolean init(Context context, String id, String key) {
        appId = TextUtils.isEmpty(id) || TextUtils.isEmpty(key) ? null : id;
        return appId != null;
    }

    public static void setAuthLoginActivityCallback(OxAuthLoginActivityCallback cb) {
        callback = cb;
    }

    /** Hands the registered callback the token "ox-" + app id; false when not set up. */
    public static boolean login() {
        if (appId == null || callback == null) {
            return false;
        }
        callback.onToken("ox-" + appId);
        return true;
    }

    public static void deinit() {
        appId = null;
        callback = null;
    }
}
