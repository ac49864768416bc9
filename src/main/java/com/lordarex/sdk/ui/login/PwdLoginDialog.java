/*
 * Account and password login: the go button sends the trimmed mAccount and mPwd texts as a JSON
 * normalLogin through RoleInfoManager, which dismisses this dialog on success.
 */
package com.lordarex.sdk.ui.login;

import android.app.Activity;
import android.widget.EditText;

import com.lordarex.sdk.ui.BaseDialog;
import com.lordarex.sdk.ui.manager.RoleInfoManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PwdLoginDialog extends BaseDialog {
    public PwdLoginDialog(Activity activity) {
        super(activity, "v_login_pwd_view", "账号登录", "登录");
    }

    @Override
    protected void onGo() {
        try {
            JSONObject json = new JSONObject().put("account", text("mAccount")).put("password", text("mPwd"));
            RoleInfoManager.getInstance().login(json.toString(), "normalLogin", this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String text(String id) {
        // Surrounding spaces are trimmed, so " bob " is sent as "bob".
        return ((EditText) view(id)).getText().toString().trim();
    }
}
