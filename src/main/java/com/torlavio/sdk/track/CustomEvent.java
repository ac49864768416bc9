/*
 * Sends one named custom event with JSON-string extras to the tracking server. The name must start
 * with "track_event_", so "track_event_level" is sent and "level" is dropped. The server result is
 * only logged, with no retry.
 */
package com.torlavio.sdk.track;

import android.app.Activity;
import android.text.TextUtils;

import com.torlavio.sdk.http.HttpListener;
import com.torlavio.sdk.http.MARHttp;
import com.torlavio.sdk.log.Log;

import java.util.HashMap;
import java.util.Map;

public class CustomEvent {
    private final String TAG = "MARSDK-CustomEvent";

    /**
     * The activity argument is not used.
     */
    public CustomEvent(Activity activity) {

    }

    /**
     * 自定义事件上报
     * @param domain 服务器地址
     * @param deviceId 设备id
     * @param channelId 渠道id
     * @param customEvent 自定义事件名称
     * @param extra 事件参数（JSON字符串）
     * @param token    令牌
     */
    public void report(String domain, String deviceId, final String channelId, final String customEvent, String extra, String token){
        if (TextUtils.isEmpty(customEvent)) {
            Log.d(TAG, "event name is null ,report fail"); return;
        }
        if(!customEvent.startsWith("track_event_")){
            Log.d(TAG, "event name illegal, report fail"); return;
        }
        // 请求参数
        Map<String, String> params = new HashMap<>();
        params.put("channelId",channelId);
        params.put("customEvent",customEvent);
        params.put("extraJsonParam",extra);
        params.put("trackDeviceId", deviceId);
        // The token goes as a separate argument to postRequest, not among the form fields.
        MARHttp.postRequest(domain + "/track/mobile/customevent/customEvent", token, params, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "report suc");
            }

            @Override
            public void onFail() {
                Log.d(TAG, "report fail");
            }
        });
    }
}
