/*
 * Reports a game login to the tracking server. If the server user id, channel id or device id is
 * missing, it schedules up to two retries 2500 ms apart. Each retry re-reads the device id and
 * token that activation saved to storage. The retry count belongs to the instance, so each new
 * LoginEvent gets its own budget.
 */
package com.torlavio.sdk.track;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.http.HttpListener;
import com.torlavio.sdk.http.MARHttp;
import com.torlavio.sdk.log.Log;
import com.torlavio.sdk.utils.StoreUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginEvent {

    private final String TAG = "MARSDK-LoginEvent";
    // 重试次数
    private int retryTime;
    /**
     * The activity is used only to read the stored activation values during retries.
     */
    private final Activity activity;

    public LoginEvent(Activity activity) {
        this.activity = activity;
    }

    /**
     * 上报
     * @param domain 服务器地址
     * @param channelId 渠道ID
     * @param deviceId 设备id
     * @param token   令牌
     * @param nickName 昵称
     */
    public void report(final String domain, final String channelId, final String deviceId, final String token, String nickName){
        // 游戏用户唯一编号
        String uid = MARSDK.getInstance().getSeverUserID();
        // A missing value retries instead of failing, because activation or login may simply not
        // have finished yet.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(channelId) || TextUtils.isEmpty(deviceId)){
            Log.d(TAG, "login event fail,params is null");
            delayRetry(domain, channelId, deviceId, token, nickName);
            return;
        }
        try{
            Map<String, String> params = new HashMap<>();
            // 游戏用户唯一编号
            params.put("accountId", uid);
            // 渠道编码
            params.put("channelId", channelId);
            // 设备唯一标识
            params.put("trackDeviceId", deviceId);
            // The nickname is sent only when it is present.
            if (!TextUtils.isEmpty(nickName)){
                params.put("nickName", nickName);
            }
            // The request itself is not retried, and a network failure is only logged.
            MARHttp.postRequest(domain + "/track/mobile/customevent/loginEvent", token, params, new HttpListener() {
                @Override
                public void onSuccess(String result) {
                    Log.d(TAG, "login event result:" + result);
                }

                @Override
                public void onFail() {
                    Log.d(TAG, "login event fail");
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 延迟重试
     * @param domain
     * @param channelId
     * @param deviceId
     * @param token
     * @param nickName
     */
    private void delayRetry(final String domain, final String channelId, final String deviceId, final String token, final String nickName) {
        // Trace: the first report fails with a count of 0 and schedules a retry. The run raises
        // the count to 1 and reports again, and a second failure schedules once more. That run
        // raises it to 2, so a third failure stops. That makes three attempts in total.
        if (retryTime >= 2){
            Log.d(TAG, "login event fail final");
            return;
        }
        // A Handler made this way binds to the calling thread's Looper, so report must be called
        // on a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The count is raised when the retry runs, not when it is scheduled.
                retryTime++;
                // 激活可能已在首次上报后返回设备id和令牌
                report(domain, channelId, StoreUtils.getString(activity, "trackDeviceId"), StoreUtils.getString(activity, "trackToken"), nickName);
            }
        }, 2500);
    }
}
