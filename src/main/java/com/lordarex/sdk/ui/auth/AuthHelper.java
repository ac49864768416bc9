package com.lordarex.sdk.ui.auth;

import android.app.Activity;

public class AuthHelper {
    public interface AuthCallback {
        void onSuccess();

        void onFailure();
    }

    public static AuthHelper getInstance() {
        return new AuthHelper();
    }

    public void init(Activity activity, String appId, String appKey) {
    }

    public void authenticate(AuthCallback callback) {
    }
}
