package com.lordarex.sdk.ui.manager;

import android.app.Dialog;

import com.lordarex.sdk.bean.cp.XRoleInfo;

public class RoleInfoManager {
    public static RoleInfoManager getInstance() {
        return new RoleInfoManager();
    }

    // ---- login (issue 6) ----

    public void login(String json, String loginType, Dialog dialog) {
    }

    public void autoLogin() {
    }

    public void tokenLogin() {
    }

    // ---- logout and role info (issue 7) ----

    public void notifyLogout() {
    }

    public void submitRoleInfo(XRoleInfo roleInfo) {
    }
}
