/*
 * Logs in through TapTap. It reuses the current Tap token when one exists; otherwise it starts
 * Tap's own login, whose success arrives at the listener registered in onCreate. Both paths end in
 * login(), which turns the token into a taptapLogin request through RoleInfoManager. Cancels and
 * failures are only logged.
 */
package com.lordarex.sdk.ui.login;

import android.app.Activity;
import android.os.Bundle;

import com.lordarex.sdk.ui.BaseDialog;
import com.lordarex.sdk.ui.manager.RoleInfoManager;
import com.lordarex.sdk.util.log.LogUtils;
import com.tapsdk.bootstrap.TapBootstrap;
import com.tapsdk.bootstrap.account.TapLoginResultListener;
import com.tapsdk.bootstrap.exceptions.TapError;
import com.tds.common.entities.AccessToken;

import org.json.JSONException;
import org.json.JSONObject;

/** TapTap login: the Tap token's kid and mac_key go to the server as kid and macKey. */
public class TapLoginDialog extends BaseDialog {
    public TapLoginDialog(Activity activity) {
        super(activity, "v_login_go_view", "TapTap登录", "TapTap登录");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered when the dialog is created, so a Tap login started from onGo has a listener
        // to report to.
        TapBootstrap.registerLoginResultListener(new TapLoginResultListener() {
            @Override
            public void loginCancel() {
                LogUtils.debug("onLoginCancel");
            }

            @Override
            public void loginFail(TapError tapError) {
                LogUtils.error("onLoginError " + tapError.toJSON());
            }

            @Override
            public void loginSuccess(AccessToken accessToken) {
                login(accessToken);
            }
        });
    }

    @Override
    protected void onGo() {
        AccessToken accessToken = TapBootstrap.getCurrentToken();
        if (accessToken == null) {
            // With no current token, this starts Tap's login with public_profile, and the result
            // comes back through the listener above.
            TapBootstrap.login(activity, 0, "public_profile");
        } else {
            login(accessToken);
        }
    }

    private void login(AccessToken accessToken) {
        try {
            // getString throws JSONException when mac_key or kid is missing, and then no login
            // request is sent.
            JSONObject token = new JSONObject(accessToken.toJSON());
            JSONObject json = new JSONObject().put("macKey", token.getString("mac_key")).put("kid", token.getString("kid"));
            RoleInfoManager.getInstance().login(json.toString(), "taptapLogin", this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
