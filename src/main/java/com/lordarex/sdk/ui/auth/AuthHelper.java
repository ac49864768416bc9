/*
 * Wraps the OxClientEntry one-key login client in a single shared instance. init records in
 * SdkConfig whether the client started, and OneKeyLoginDialog checks that flag before it calls
 * authenticate. authenticate maps the boolean from OxClientEntry.login() onto onSuccess or
 * onFailure.
 */
package com.lordarex.sdk.ui.auth;

import android.app.Activity;

import com.lordarex.sdk.config.SdkConfig;
import com.lordarex.sdk.util.log.LogUtils;

import org.ox.face.OxClientEntry;

/** The one-key (carrier) login client: set up at init, started from the login dialogs. */
public class AuthHelper {
    public interface AuthCallback {
        void onSuccess();

        void onFailure();
    }

    private static final AuthHelper INSTANCE = new AuthHelper();

    public static AuthHelper getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String appId, String appKey) {
        boolean ready = OxClientEntry.init(activity.getApplicationContext(), appId, appKey);
        // Logs the init result; the Chinese text reads "one-key login initialisation".
        LogUtils.info("一键登录初始化：" + ready);
        SdkConfig.getInstance().setOneKeyReady(ready);
    }

    /** Starts the one-key login; its token goes to the registered AuthLoginCallback. */
    public void authenticate(AuthCallback callback) {
        if (OxClientEntry.login()) {
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }
}
