/*
 * Sends typed report events to the server through UserApi and supplies the per-install objectId
 * used by fast login. report copies the caller's params before it adds type, so the caller's map
 * is left unchanged.
 */
package com.lordarex.sdk.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordarex.sdk.f.j.UserApi;
import com.lordarex.sdk.util.ResUtil;
import com.lordarex.sdk.util.log.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/** Start-up and login reports, and the device id they carry. */
public class LoginReporter {
    public static void report(final String type, Map<String, String> param) {
        Map<String, String> params = new HashMap<>(param);
        params.put("type", type);
        UserApi.post("/easily-plus-server/mobile/epsdklogin/report", params, new UserApi.Answer() {
            @Override
            public void onOk(JSONObject json) {
                LogUtils.debug("report " + type + " ok");
            }
        });
    }

    /** Made once per install and kept apart from the account, so a logout keeps it. */
    public static String getObjectId() {
        SharedPreferences prefs = ResUtil.getContext().getSharedPreferences("ep_device", Context.MODE_PRIVATE);
        String id = prefs.getString("objectId", null);
        if (id == null) {
            // A random UUID with its dashes removed, 32 hex characters. It is stored with apply so
            // later calls read back the same id.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("objectId", id).apply();
        }
        return id;
    }
}
