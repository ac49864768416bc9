/*
 * Drives login, logout and role reporting against the server. Every login path goes through
 * post(), which adds the game and master ids and loginType to the params and calls UserApi.post.
 * On success it saves the returned user, sets the login state, closes dialogs, starts the
 * heartbeat and hands an XUser to EPSDK. Token logins send no credentials of their own and rely on
 * the Authorization header that UserApi adds from the kept user.
 */
package com.lordarex.sdk.ui.manager;

import android.app.Dialog;

import com.lordarex.sdk.EPSDK;
import com.lordarex.sdk.bean.cp.XUser;
import com.lordarex.sdk.config.SdkConfig;
import com.lordarex.sdk.f.j.SessionManager;
import com.lordarex.sdk.model.user.MobileUser;
import com.lordarex.sdk.user.UserManager;
import com.lordarex.sdk.util.ToastUtils;
import com.lordarex.sdk.util.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.lordarex.sdk.bean.cp.XRoleInfo;
import com.lordarex.sdk.f.j.UserApi;

public class RoleInfoManager {
    /**
     * Holds no state, so a fresh instance on each call behaves the same as a shared one would.
     */
    public static RoleInfoManager getInstance() {
        return new RoleInfoManager();
    }

    // ---- login ----

    public void login(String json, String loginType, Dialog dialog) {
        Map<String, String> params = new HashMap<>();
        // The dialog's credentials travel as one form field named json. fallBack is false, so a
        // refusal leaves the dialog open for another try.
        params.put("json", json);
        post("login", loginType, params, dialog, false);
    }

    public void autoLogin() {
        loginWithToken("autoLogin");
    }

    public void tokenLogin() {
        loginWithToken("tokenLogin");
    }

    /** Logs in with the kept user's token (UserApi sends it); without one, or refused, the login dialogs open. */
    private void loginWithToken(String loginType) {
        if (UserManager.getCurrentUser() == null) {
            EPSDK.getInstance().updateAndMsgToLogin();
        } else {
            // Both autoLogin and tokenLogin post to the tokenLogin path; only the loginType field
            // tells them apart.
            post("tokenLogin", loginType, new HashMap<String, String>(), null, true);
        }
    }

    /**
     * On success the user is kept and the game told; the given dialog is dismissed, or with none
     * (one-key and token logins) every login dialog. A refusal toasts the server's msg.
     */
    private void post(String path, String loginType, Map<String, String> params, final Dialog dialog, final boolean fallBack) {
        params.put("gameAppId", SdkConfig.getInstance().getGameAppId());
        params.put("subMasterId", SdkConfig.getInstance().getMasterId());
        params.put("loginType", loginType);
        UserApi.post("/easily-plus-server/mobile/epsdklogin/" + path, params, new UserApi.Answer() {
            @Override
            public void onOk(JSONObject json) {
                // Reads the user from the reply's data object; optString turns any missing field
                // into an empty string.
                JSONObject u = json.optJSONObject("data");
                MobileUser user = new MobileUser(u.optString("mobileUserId"), u.optString("gameUserId"), u.optString("token"), u.optString("userName"));
                UserManager.saveUser(user);
                SdkConfig.getInstance().setLoginState(true);
                if (dialog != null) {
                    dialog.dismiss();
                } else {
                    EPSDK.getInstance().clearAllDialog();
                }
                // Passing true sends the first heartbeat at once, and start also cancels any
                // heartbeat left over from an earlier login.
                SessionManager.getInstance().start(true);
                EPSDK.getInstance().loginSucc(new XUser(user.getGameUserId(), user.getToken()));
            }

            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                ToastUtils.show(msg);
                // fallBack is true only for token logins.
                if (fallBack) {
                    EPSDK.getInstance().updateAndMsgToLogin();
                }
            }
        });
    }

    // ---- logout and role info ----

    public void notifyLogout() {
        // Clears the kept account and stops the heartbeat on the device only; nothing is sent to
        // the server here.
        UserManager.clear();
        SessionManager.getInstance().stop();
    }

    public void submitRoleInfo(XRoleInfo roleInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("gameAppId", SdkConfig.getInstance().getGameAppId());
        params.put("serverId", roleInfo.getServerId());
        params.put("serverName", roleInfo.getServerName());
        params.put("roleId", roleInfo.getRoleId());
        params.put("roleName", roleInfo.getRoleName());
        params.put("roleLevel", String.valueOf(roleInfo.getRoleLevel()));
        UserApi.post("/easily-plus-server/mobile/epsdk/role/submitRoleInfo", params, new UserApi.Answer() {
            @Override
            public void onOk(JSONObject json) {
                LogUtils.info("角色信息上报成功");
            }
        });
    }
}
