/*
 * Sends a register event to the tracking server with the server-side user id, channel id and track
 * device id, and saves the account id returned on success. If a required value is missing, it
 * retries up to two more times, 2.5 seconds apart, reading the device id and token from storage
 * each time. The retry counter is shared by every call on one instance.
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

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterEvent {

    private final String TAG = "MARSDK-RegisterEvent";
    private final Activity activity;

    public RegisterEvent(Activity activity) {
        this.activity = activity;
    }

    /**
     * Counts the delayed retries already run. It is never reset, so once two have run, any later
     * call on this instance with a missing value gives up at once.
     */
    private int retryTime;

    public void report(final String domain, final String channelId, final String trackDeviceId, final String trackToken, final String nickName) {
        String accountId = MARSDK.getInstance().getSeverUserID();
        // The token and nickName are not checked, so an empty token is still sent with the
        // request.
        if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(channelId) || TextUtils.isEmpty(trackDeviceId)) {
            Log.d(TAG, "register event fail,params is null");
            delayRetry(domain, channelId, trackDeviceId, trackToken, nickName);
            return;
        }
        try {
            Map<String, String> params = new HashMap<>();
            params.put("accountId", accountId);
            params.put("channelId", channelId);
            params.put("trackDeviceId", trackDeviceId);
            if (!TextUtils.isEmpty(nickName)) {
                params.put("nickName", nickName);
            }

            MARHttp.postRequest(domain + "/track/mobile/customevent/registerEvent", trackToken, params, new HttpListener() {
                @Override
                public void onSuccess(String result) {
                    Log.d(TAG, "register event result:" + result);
                    if (TextUtils.isEmpty(result)) {
                        Log.d(TAG, "register event fail");
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Only status 200 counts as success. A missing status, data or accountId
                        // key throws JSONException, which is caught below.
                        if (jsonObject.getInt("status") == 200) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            String accountId = data.getString("accountId");
                            // This accountId comes from the reply's data and shadows the one that
                            // was sent.
                            StoreUtils.putString(activity, "accountId", accountId);
                            Log.d(TAG, "register event suc");
                        } else {
                            Log.d(TAG, "register event fail");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail() {
                    Log.d(TAG, "register event fail");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void delayRetry(final String domain, final String channelId, final String trackDeviceId, final String trackToken, final String nickName) {
        // Trace: the first failure sees 0 and schedules a retry that sets the count to 1. A second
        // failure sees 1 and schedules another that sets 2. A third failure stops here.
        if (retryTime >= 2) {
            Log.d(TAG, "register event fail final");
            return;
        }
        // The Handler is bound to the Looper of the thread that calls report.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                retryTime++;
                // Activation may have delivered the device id and token since the first try.
                report(domain, channelId, StoreUtils.getString(activity, "trackDeviceId"), StoreUtils.getString(activity, "trackToken"), nickName);
            }
        }, 2500);
    }
}
