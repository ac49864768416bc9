/*
 * Attribution tracking action. The constructor reads the app key, channel id, domain and report
 * switch from SDK params, starts device activation and installs an SDK listener. Activation fills
 * trackDeviceId, trackToken and source asynchronously and saves the first two to storage. After
 * auth succeeds, the switch picks the path: when on, login and register events go to the tracking
 * domain; when off, one report goes to the MAR server. purchase and customEvent reuse the same
 * fields, which stay null until activation returns.
 */
package com.torlavio.sdk.track;

import android.app.Activity;
import android.text.TextUtils;

import com.torlavio.sdk.IAction;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.base.IMARSDKListener;
import com.torlavio.sdk.http.MARHttp;
import com.torlavio.sdk.log.Log;
import com.torlavio.sdk.utils.StoreUtils;
import com.torlavio.sdk.verify.UToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AscribeTrack implements IAction{
    private final String TAG = "MARSDK-AscribeTrack";
    private Activity activity;
    private String appKey;
    private String channelId;

    private String domain;
    private String trackDeviceId;
    private String trackToken;

    private String source;

    private boolean reportSwitch;

    public AscribeTrack(Activity activity){
        SDKParams params = MARSDK.getInstance().getSDKParams();
        // Null params return before activation and listener setup, so every field keeps its
        // default value.
        if(params == null){
            Log.d(TAG,"init fail,params is null");
            return;
        }
        this.appKey = params.contains("MAR_AscribeTrack_APPKEY") ? params.getString("MAR_AscribeTrack_APPKEY") : "";
        this.channelId = params.contains("MAR_AscribeTrack_CHANNELID") ? params.getString("MAR_AscribeTrack_CHANNELID") : "";
        this.domain = params.contains("MAR_AscribeTrack_DOMAIN") ? params.getString("MAR_AscribeTrack_DOMAIN") : "";
        // A missing switch means false. That selects the server-report branch on auth and makes
        // purchase return early.
        this.reportSwitch = params.contains("COMMON_REPORT_SWITCH") ? params.getBoolean("COMMON_REPORT_SWITCH") : false;
        // An empty or missing domain is replaced with the built-in default.
        if (TextUtils.isEmpty(this.domain)){
            this.domain = "https://cloud.ascmob.cn";
        }
        activate(activity);
        openReport();
    }

    /**
     * 激活
     * @param activity
     */
    private void activate(final Activity activity) {
        // The activity is kept for the later events and for StoreUtils reads and writes.
        this.activity = activity;
        Activate activate = new Activate(channelId, appKey, domain);
        activate.activate(activity, new ActivateListener() {
            @Override
            public void onActivateResult(boolean result, String data) {
                if (result){
                    try {
                        JSONObject object = new JSONObject(data);
                        trackDeviceId = object.optString("trackDeviceId");
                        trackToken = object.optString("trackToken");
                        // When the response has no "deviceSource", the source defaults to "1".
                        source = object.optString("deviceSource", "1");
                        // Kept for the login and register events that are waiting to retry.
                        StoreUtils.putString(activity, "trackDeviceId", trackDeviceId);
                        StoreUtils.putString(activity, "trackToken", trackToken);
                        Log.d(TAG,"init suc,activate! tack token:" + trackToken);
                        // The return skips the failure log. A parse error falls through, so
                        // "activate fail" is logged twice.
                        return;
                    }catch (Exception e){
                        Log.d(TAG, "activate fail");
                        e.printStackTrace();
                    }
                }
                Log.d(TAG, "activate fail");
            }
        });
    }

    /**
     * 开启上报
     */
    private void openReport() {
        // 监听渠道登陆事件
        MARSDK.getInstance().setSDKListener(new IMARSDKListener() {
            @Override
            public void onResult(int retCode, String msg) {
            }

            @Override
            public void onPayResult(int retCode, String msg) {
            }

            @Override
            public void onLoginResult(String s) {
            }

            @Override
            public void onSwitchAccount(String s) {
            }

            @Override
            public void onLogout() {
            }

            @Override
            public void onAuthResult(UToken authResult) {
                // 票据验证成功后的回调
                if (reportSwitch){
                    Log.d(TAG, "start client login event");
                    // A new LoginEvent is made on each auth. If activation has not finished, its
                    // retries read the device id and token from storage.
                    LoginEvent loginEvent = new LoginEvent(activity);
                    // 登陆调用
                    loginEvent.report(domain, channelId, trackDeviceId, trackToken, authResult.getNickName());
                    // 注册调用
                    String accountId = StoreUtils.getString(activity, "accountId");
                    // The register event is sent only when no "accountId" is stored.
                    if(TextUtils.isEmpty(accountId)){
                        Log.d(TAG, "register event");
                        RegisterEvent registerEvent = new RegisterEvent(activity);
                        registerEvent.report(domain, channelId, trackDeviceId, trackToken, authResult.getNickName());
                    }
                }else{
                    Log.d(TAG, "start open server report");
                    // 用户责任归因上报地址
                    String url = MARSDK.getInstance().getMARServerURL() + "/mobile/userascribetrack/reportUserAscribeTrack";
                    // 请求参数
                    Map<String, String> params = new HashMap<>();
                    // 渠道id
                    params.put("channelId", MARSDK.getInstance().getCurrChannel() + "");
                    // 设备来源
                    params.put("deviceSource", source);
                    // 责任归因渠道编码
                    params.put("trackChannelId", channelId);
                    // 责任归因设备id
                    params.put("trackDeviceId", trackDeviceId);
                    // 用户唯一编号
                    params.put("userId", authResult.getUserID());
                    // A network call may not run on the main thread: post from a worker.
                    new Thread(() -> {
                        // This uses the blocking postRequest with the server token, so it needs
                        // the worker thread it runs on. An empty result counts as failure.
                        String result = MARHttp.postRequest(url, MARSDK.getInstance().getServerToken(), params);
                        if (TextUtils.isEmpty(result)){
                            Log.d(TAG, "server report fail"); return;
                        }
                        try {
                            JSONObject object = new JSONObject(result);
                            int status = object.getInt("status");
                            // Only status 200 counts as success. A JSON error is printed but not
                            // reported.
                            if (status == 200){
                                Log.d(TAG, "open server report suc"); return;
                            }
                            Log.d(TAG, "open server report fail");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }).start();
                }
            }

            @Override
            public void onRedeemResult(String s) {
            }
        });
    }

    @Override
    public void register(SDKParams sdkParams) {

    }

    @Override
    public void login(SDKParams sdkParams) {

    }

    @Override
    public void buy(SDKParams sdkParams) {

    }

    /**
     * 支付上报
     * @param sdkParams
     */
    @Override
    public void purchase(SDKParams sdkParams) {
        Log.d(TAG, "pay event");
        // With the switch off, purchases are not reported here at all.
        if (!reportSwitch){
            Log.d(TAG, "server report pay"); return;
        }
        if (sdkParams == null){
            Log.d(TAG, "pay event fail"); return;
        }
        String price = sdkParams.getString("price");
        String orderId = sdkParams.getString("orderID");
        String productName = sdkParams.getString("productName");
        String productId = sdkParams.getString("productID");
        // The product id is not checked, so it may be sent as null.
        if(TextUtils.isEmpty(price) || TextUtils.isEmpty(orderId) || TextUtils.isEmpty(productName)){
            Log.d(TAG, "pay event fail,params is null");
            return;
        }
        // The stored activity and the current device id and token are used, and these are null if
        // activation has not returned yet.
        PayEvent payEvent = new PayEvent(activity);
        payEvent.report(domain, channelId, price, orderId, productId, productName, trackDeviceId, trackToken);
    }

    @Override
    public void createRole(SDKParams sdkParams) {

    }

    @Override
    public void enterGame(SDKParams sdkParams) {

    }

    @Override
    public void levelUp(SDKParams sdkParams) {

    }

    @Override
    public void task(SDKParams sdkParams) {

    }

    @Override
    public void customEvent(String name, SDKParams sdkParams) {
        Log.d(TAG, "custom name:" + name);
        try{
            JSONObject jsonObject = new JSONObject();
            if (sdkParams != null){
                // Each config entry is copied into the extras object as a string. With null
                // params, the extras are "{}".
                Map<String, String> param = sdkParams.getConfings();
                for (String key : param.keySet()) {
                    jsonObject.put(key, param.get(key));
                }
            }
            // 自定义事件
            CustomEvent customEvent = new CustomEvent(activity);
            // CustomEvent.report takes the device id before the channel id, and the arguments here
            // follow that order.
            customEvent.report(domain, trackDeviceId, channelId, name, jsonObject.toString(), trackToken);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void reportEvent(String name, JSONObject event) {

    }

    @Override
    public boolean isSupportMethod(String method) {
        // Every method name is reported as supported, even though most handlers here do nothing.
        return true;
    }
}
