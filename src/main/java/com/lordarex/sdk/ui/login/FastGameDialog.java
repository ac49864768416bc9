/*
 * Logs in with a device identity instead of an account. The go button builds a JSON of the
 * install's objectId, a timestamp and a sign over their concatenation. It sends this as a
 * fastLogin through RoleInfoManager, which dismisses this dialog on success.
 */
package com.lordarex.sdk.ui.login;

import android.app.Activity;

import com.lordarex.sdk.config.SdkConfig;
import com.lordarex.sdk.ui.BaseDialog;
import com.lordarex.sdk.ui.manager.RoleInfoManager;
import com.lordarex.sdk.user.LoginReporter;
import com.lordarex.sdk.util.ResUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** Enters the game with the device's fast-login sign. */
public class FastGameDialog extends BaseDialog {
    public FastGameDialog(Activity activity) {
        super(activity, "v_login_go_view", "快速游戏", "进入游戏");
    }

    @Override
    protected void onGo() {
        startFirstLogin();
    }

    public void startFirstLogin() {
        String objectId = LoginReporter.getObjectId();
        String timeStamp = SdkConfig.getInstance().getTimeStamp();
        try {
            JSONObject json = new JSONObject().put("fastObjectId", objectId).put("fastTimeStamp", timeStamp)
                    .put("fastSign", ResUtil.makeSign(objectId + timeStamp));
            RoleInfoManager.getInstance().login(json.toString(), "fastLogin", this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
