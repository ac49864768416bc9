/*
 * Posts form parameters to the configured server URL plus a path, with the kept user's token as
 * the Authorization header, and maps the result onto an Answer. Answer turns HttpRequest's raw
 * body into onOk for a JSON status of 200. Any other status, a parse error or a transport failure
 * goes to onFail, and the last two use code 4.
 */
package com.lordarex.sdk.f.j;

import com.lordarex.sdk.config.SdkConfig;
import com.lordarex.sdk.http.HttpCallback;
import com.lordarex.sdk.http.HttpRequest;
import com.lordarex.sdk.model.user.MobileUser;
import com.lordarex.sdk.user.UserManager;
import com.lordarex.sdk.util.log.LogUtils;

import org.json.JSONObject;

import java.util.Map;
import java.util.HashMap;

/** A post to the service with the kept user's token; the answer's status picks onOk or onFail. */
public class UserApi {
    public abstract static class Answer implements HttpCallback {
        public abstract void onOk(JSONObject json);

        /**
         * The default failure handling only logs; the overrides in LogoutApi and RoleInfoManager
         * call super to keep this log.
         */
        public void onFail(int code, String msg) {
            LogUtils.error(code + " " + msg);
        }

        @Override
        public void onSuccess(String data) {
            try {
                JSONObject json = new JSONObject(data);
                if (json.getInt("status") == 200) {
                    onOk(json);
                } else {
                    onFail(json.getInt("status"), json.optString("msg"));
                }
            } catch (Exception e) {
                onFail(4, e.getMessage());
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            onFail(4, throwable.getMessage());
        }
    }

    public static void post(String path, Map<String, String> params, Answer answer) {
        MobileUser user = UserManager.getCurrentUser();
        Map<String, String> headers = new HashMap<>();
        // With no kept user the value is null, and HttpRequest skips null headers, so the request
        // goes out without Authorization.
        headers.put("Authorization", user == null ? null : user.getToken());
        HttpRequest.getInstance().url(SdkConfig.getInstance().getServerUrl() + path).params(params).headers(headers).execute(answer);
    }
}
