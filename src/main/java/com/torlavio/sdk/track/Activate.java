/*
 * Registers this device with a tracking server. activate checks its inputs, then getOAId asks
 * MdidSdkHelper for the OAID asynchronously. track builds a form of device identifiers plus a sign
 * and posts it to domain + "/track/mobile/activate". Every path after the null check ends in one
 * listener call: success carries the response's "data" string, and failure carries a short reason
 * or null.
 */
package com.torlavio.sdk.track;

import android.app.Activity;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.torlavio.sdk.http.HttpListener;
import com.torlavio.sdk.http.MARHttp;
import com.torlavio.sdk.log.Log;
import com.torlavio.sdk.utils.Des3Util;
import com.torlavio.sdk.utils.PassWordCreate;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Activate {
    private final String TAG = "MARSDK-Activate";
    private final String channelId;
    private final String appKey;

    private final String domain;

    public Activate(String channelId, String appKey, String domain) {
        this.channelId = channelId;
        this.appKey = appKey;
        this.domain = domain;
    }

    public void activate(Activity activity, ActivateListener listener) {
        // A null activity or listener returns silently, and no listener callback is made.
        if (activity == null || listener == null) {
            Log.d(TAG, "activate fail, activity or listener is null");
            return;
        }
        getOAId(activity, listener);
    }

    private void getOAId(final Activity activity, final ActivateListener listener) {
        MdidSdkHelper.InitSdk(activity, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupported, IdSupplier idSupplier) {
                // The listener is only reached from inside the OnSupport callback, so the
                // activation result is always asynchronous.
                if (isSupported) {
                    track(activity, idSupplier.getOAID(), listener);
                    Log.d(TAG, "init suc device oa id:" + idSupplier.getOAID());
                } else {
                    listener.onActivateResult(false, "get oaid fail");
                    Log.d(TAG, "activate fail");
                }
            }
        });
    }

    private void track(Activity activity, String oaid, final ActivateListener listener) {
        // An empty channel id or app key fails with a null reason and sends no request.
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(appKey)) {
            listener.onActivateResult(false, null);
            Log.d(TAG, "params is null"); return;
        }
        try{
            String imei = DeviceInfo.getImei(activity);
            Map<String, String> params = new HashMap<>();
            params.put("androidid", DeviceInfo.getAndroidId(activity));
            params.put("channelId", channelId);
            // The game app id is the first four characters of the channel id, so "1234567" gives
            // "1234". A shorter id throws, and the outer catch reports "activate exception".
            String appId = channelId.substring(0, 4);
            params.put("gameAppId", appId);
            params.put("mac", DeviceInfo.getMacAddress(activity));
            params.put("oaid", oaid);
            params.put("osType", "1");
            params.put("phoneModel", DeviceInfo.getDeviceModel());
            if (imei != null && !TextUtils.isEmpty(imei)){
                params.put("imei", imei);
            }
            // The app key is never sent as a plain field. It only travels inside the sign, which
            // is built from a separate JSON object of channelId, osType 1 and appKey.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("channelId", channelId);
            jsonObject.put("osType", 1);
            jsonObject.put("appKey", appKey);
            params.put("sign", getSign(jsonObject.toString()));
            MARHttp.postRequest(domain + "/track/mobile/activate", params, new HttpListener() {
                @Override
                public void onSuccess(String result) {
                    Log.d(TAG, "http thread2:" + Thread.currentThread().getName());
                    Log.d(TAG, "track init result:" + result);
                    if (TextUtils.isEmpty(result)) {
                        Log.d(TAG, "init fail,result is null");
                        listener.onActivateResult(false, "result is null");
                        return;
                    }
                    try{
                        JSONObject object = new JSONObject(result);
                        int status = object.getInt("status");
                        // Only status 200 counts as success. The "data" string is passed on as it
                        // is, and the caller parses it as JSON.
                        if (status == 200){
                            listener.onActivateResult(true, object.getString("data"));
                        } else {
                            listener.onActivateResult(false, "other error");
                            Log.d(TAG, "init fail");
                        }
                    }catch (Exception e){
                        listener.onActivateResult(false, "activate exception");
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFail() {
                    Log.d(TAG, "track init fail");
                    listener.onActivateResult(false, "request fail");
                }
            });
        }catch (Exception e){
            listener.onActivateResult(false, "activate exception");
            e.printStackTrace();
        }
    }

    // The sign is the random key followed by the 3DES-encrypted payload
    private String getSign(String filed) {
        PassWordCreate creater = new PassWordCreate();
        // The 24-character key matches the key length 3DES needs. Because the sign puts the key
        // first, the receiver can split off the first 24 characters.
        String key = creater.createPassWord(24);
        String sign = Des3Util.encrypt(filed, key);
        return key + sign;
    }
}
