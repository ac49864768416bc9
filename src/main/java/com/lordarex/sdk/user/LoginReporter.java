package com.lordarex.sdk.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordarex.sdk.config.SdkConfig;
import com.lordarex.sdk.http.HttpCallback;
import com.lordarex.sdk.http.HttpRequest;
import com.lordarex.sdk.util.ResUtil;
import com.lordarex.sdk.util.log.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Start-up and login reports, and the device id they carry. */
public class LoginReporter {
    public static void report(final String type, Map<String, String> param) {
        Map<String, String> params = new HashMap<>(param);
        params.put("type", type);
        HttpRequest.getInstance().url(SdkConfig.getInstance().getServerUrl() + "/easily-plus-server/mobile/epsdklogin/report").params(params).execute(new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                LogUtils.debug("report " + type + ": " + data);
            }

            @Override
            public void onFailure(Throwable throwable) {
                LogUtils.error("report " + type + " fail: " + throwable.getMessage());
            }
        });
    }

    /** Made once per install and kept apart from the account, so a logout keeps it. */
    public static String getObjectId() {
        SharedPreferences prefs = ResUtil.getContext().getSharedPreferences("ep_device", Context.MODE_PRIVATE);
        String id = prefs.getString("objectId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("objectId", id).apply();
        }
        return id;
    }
}
