/* Stand-in for the TapTap sign-in SDK (not the real SDK): called members only. */
package com.tapsdk.bootstrap;

import android.app.Activity;

import com.tapsdk.bootstrap.account.TapLoginResultListener;
import com.tds.common.entities.AccessToken;
import com.tds.common.entities.TapConfig;

public class TapBootstrap {
    public static void init(Activity activity, TapConfig config) {
    }

    public static AccessToken getCurrentToken() {
        return null;
    }

    public static void login(Activity activity, int orientation, String... permissions) {
    }

    public static void registerLoginResultListener(TapLoginResultListener listener) {
    }
}
