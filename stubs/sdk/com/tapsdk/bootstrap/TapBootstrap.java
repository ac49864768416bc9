/* Stand-in for the TapTap sign-in SDK (not the real SDK): called members only. */
package com.tapsdk.bootstrap;

import android.app.Activity;

import com.tapsdk.bootstrap.account.TapLoginResultListener;
import com.tapsdk.bootstrap.exceptions.TapError;
import com.tds.common.entities.AccessToken;
import com.tds.common.entities.TapConfig;

public class TapBootstrap {
    private static String clientId;
    private static AccessToken token;
    private static TapLoginResultListener listener;

    /** Keeps the client id; a new init forgets the last login. */
    public static void init(Activity activity, TapConfig config) {
        clientId = config.clientId;
        token = null;
    }

    /** The token of the last login, else null. */
    public static AccessToken getCurrentToken() {
        return token;
    }

    /** Hands the registered listener a token made from the client id; fails before init. */
    public static void login(Activity activity, int orientation, String... permissions) {
        if (clientId == null) {
            listener.loginFail(new TapError());
            return;
        }
        token = new AccessToken(clientId);
        listener.loginSuccess(token);
    }

    public static void registerLoginResultListener(TapLoginResultListener l) {
        listener = l;
    }
}
