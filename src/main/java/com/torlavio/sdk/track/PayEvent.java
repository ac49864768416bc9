/*
 * Reports a finished payment to the tracking service. report posts the order's fields and the
 * tracking device id as a form to domain + "/track/mobile/customevent/payEvent", with trackToken
 * as the Authorization header. The post runs in the background, and its answer is only logged, so
 * the caller never learns whether it succeeded.
 */
package com.torlavio.sdk.track;

import android.app.Activity;

import com.torlavio.sdk.http.HttpListener;
import com.torlavio.sdk.http.MARHttp;
import com.torlavio.sdk.log.Log;

import java.util.HashMap;
import java.util.Map;

public class PayEvent {
    private final String TAG = "MARSDK-PayEvent";

    public PayEvent(Activity activity) {

    }

    public void report(String domain, String channelId, String price, String orderId, String productId, String productName, String trackDeviceId, String trackToken) {
        Map<String, String> params = new HashMap<>();
        // MARHttp drops null values from the form instead of sending them empty, and a null
        // trackToken means no Authorization header is sent.
        params.put("channelId", channelId);
        params.put("price", price);
        params.put("orderId", orderId);
        params.put("productId", productId);
        params.put("productName", productName);
        params.put("trackDeviceId", trackDeviceId);
        MARHttp.postRequest(domain + "/track/mobile/customevent/payEvent", trackToken, params, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "pay event result:" + result);
            }

            @Override
            public void onFail() {
                Log.d(TAG, "pay event fail");
            }
        });
    }
}
