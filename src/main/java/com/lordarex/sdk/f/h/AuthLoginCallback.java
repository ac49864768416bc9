/*
 * Passes the one-key login's token to RoleInfoManager: the token is wrapped in a JSON object under
 * "token" and sent with login type "oneKeyLogin" and null as the third argument.
 */
package com.lordarex.sdk.f.h;

import android.app.Activity;

import com.lordarex.sdk.ui.manager.RoleInfoManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.ox.face.OxAuthLoginActivityCallback;

/** Receives the one-key login's token. Orientation: 0 landscape, 1 portrait. */
public class AuthLoginCallback implements OxAuthLoginActivityCallback {
    private int orientation;

    public AuthLoginCallback(Activity activity) {
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public void onToken(String token) {
        try {
            RoleInfoManager.getInstance().login(new JSONObject().put("token", token).toString(), "oneKeyLogin", null);
        } catch (JSONException e) {
            // If building the JSON throws, the trace is printed and no login call is made.
            e.printStackTrace();
        }
    }
}
