/*
 * Sends a logout for the given game user through UserApi.post and turns the answer into
 * LogoutCallback calls: a status-200 reply passes its msg to onSuccess, and anything else passes
 * only its code to onFailed.
 */
package com.lordarex.sdk.f.j;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Tells the service that the kept user logged out. */
public class LogoutApi {
    public static void logout(String gameUserId, String type, String reason, final LogoutCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("gameUserId", gameUserId);
        params.put("type", type);
        params.put("reason", reason);
        UserApi.post("/easily-plus-server/mobile/epsdklogin/logout", params, new UserApi.Answer() {
            @Override
            public void onOk(JSONObject json) {
                callback.onSuccess(json.optString("msg"));
            }

            @Override
            public void onFail(int code, String msg) {
                // Keeps the base logging of code and msg, since the callback only receives the
                // code.
                super.onFail(code, msg);
                callback.onFailed(code);
            }
        });
    }
}
