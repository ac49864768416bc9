/*
 * A single shared object that a game calls for setup, login, logout, payment, role reporting and
 * exit; results come back to the game through listener objects it supplies. onApplicationCreate
 * sets up resource and log helpers and the image loader, and ties foreground and background
 * changes to the session manager. init then chooses the server URL from properties files and calls
 * doInit. doInit posts the signed ids to the initialization endpoint, loads the returned config
 * into SdkConfig and starts the optional one-key and TapTap logins. login uses that result,
 * running init again if it has not succeeded, and picks auto, token or dialog login from the
 * config flags. The stored Activity, listeners and dialog fields are shared state, so init must
 * run before login, the dialogs or the float ball.
 */
package com.lordarex.sdk;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;

import com.lordarex.sdk.model.user.MobileUser;
import com.lordarex.sdk.bean.cp.XPayOrder;
import com.lordarex.sdk.bean.cp.XRoleInfo;
import com.lordarex.sdk.bean.cp.XUser;
import com.lordarex.sdk.config.SdkConfig;
import com.lordarex.sdk.user.LoginReporter;
import com.lordarex.sdk.user.UserManager;
import com.lordarex.sdk.e.ExitDialog;
import com.lordarex.sdk.e.ProgressDialog;
import com.lordarex.sdk.view.listener.GiftCenterListener;
import com.lordarex.sdk.f.d.FloatBallManager;
import com.lordarex.sdk.f.d.ViewStateListener;
import com.lordarex.sdk.ui.login.FastGameDialog;
import com.lordarex.sdk.ui.login.OneKeyLoginDialog;
import com.lordarex.sdk.ui.login.PhoneLoginDialog;
import com.lordarex.sdk.ui.login.PwdLoginDialog;
import com.lordarex.sdk.ui.login.TapLoginDialog;
import com.lordarex.sdk.ui.login.UpdateDialog;
import com.lordarex.sdk.ui.auth.AuthHelper;
import com.lordarex.sdk.f.h.AuthLoginCallback;
import com.lordarex.sdk.f.i.PaymentManager;
import com.lordarex.sdk.f.j.LogoutApi;
import com.lordarex.sdk.f.j.LogoutCallback;
import com.lordarex.sdk.f.j.SessionManager;
import com.lordarex.sdk.ui.manager.RoleInfoManager;
import com.lordarex.sdk.http.HttpCallback;
import com.lordarex.sdk.http.HttpRequest;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.lordarex.sdk.i.PropertiesUtils;
import com.lordarex.sdk.util.ResourceUtils;
import com.lordarex.sdk.util.ToastUtils;
import com.lordarex.sdk.i.AppLifecycleMonitor;
import com.lordarex.sdk.util.ResUtil;
import com.lordarex.sdk.util.sign.SignUtils;
import com.lordarex.sdk.util.log.LogUtils;
import com.lordarex.sdk.i.l.NotchUtils;
import com.lordarex.sdk.listener.LogoutListener;
import com.lordarex.sdk.listener.SDKExitListener;
import com.lordarex.sdk.listener.SDKInitListener;
import com.lordarex.sdk.listener.SDKLoginListener;
import com.lordarex.sdk.listener.SDKPayListener;
import com.tapsdk.bootstrap.TapBootstrap;
import com.tds.common.entities.TapConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.ox.face.OxClientEntry;

public class EPSDK {
    /**
     * Time in milliseconds of the last pay call that went through; pay drops any call within 1000
     * ms of it. It starts at 0, so the first call always passes.
     */
    private long lastOperatingTime = 0L;

    /**
     * Created on the first getInstance call; every caller then shares this one object and all of
     * its fields.
     */
    private static EPSDK instance;
    public SDKLoginListener loginListener;
    public LogoutListener logoutListener;
    public SDKPayListener payListener;
    public GiftCenterListener userCenterDialog;
    /**
     * clearAllDialog dismisses every entry here that is still showing; the list itself is never
     * emptied.
     */
    public List<Dialog> mListDialog=new ArrayList<>();

    /**
     * doInit replaces this on each call, so initFail and initSucc report to whichever listener the
     * latest doInit received: the game's from init, or the one login builds.
     */
    private SDKInitListener initListener;
    private static final int REQUEST_CODE_EXTERNAL_STORAGE = 1;
    /**
     * Set to 1 by exitAndCancleAccount on logout and not reset anywhere in this class.
     */
    public static int isClickExit=0;

    /**
     * Lazily creates the instance on first use; later calls return the same object.
     */
    public static EPSDK getInstance() {
        if (instance == null) {
            instance = new EPSDK();
        }
        return instance;
    }

    public void attachBaseContext() {
    }

    public void onTerminate() {

    }

    /**
     * onApplicationCreate在application初始化时执行
     */
    public void onApplicationCreate(Application application) {
        // The resource and log helpers are set up first because the code below shows strings and
        // writes logs through them.
        ResUtil.init(application);
        LogUtils.init(application);
        initImageLoader(application);
        // Keeps SdkConfig's foreground flag and the session manager in step with the app: coming
        // to the foreground starts the session with true, and going to the background stops it.
        AppLifecycleMonitor.init(application).setListener(new AppLifecycleMonitor.AppLifecycleListener() {
            @Override
            public void onForeground() {
                LogUtils.info("进入前台");
                SdkConfig.getInstance().setForeground(true);
                SessionManager.getInstance().start(true);
            }

            @Override
            public void onBackground() {
                LogUtils.info("进入后台");
                SdkConfig.getInstance().setForeground(false);
                SessionManager.getInstance().stop();
            }
        });
    }




    /**
     * Set by init and again by pay; the login dialogs, progress dialog, one-key auth setup, TapTap
     * setup and float ball all use this Activity.
     */
    private Activity mActivity;


    private String appId;
    private String masterId;

    /**
     * Holds the right edge of the first notch rectangle that NotchUtils reports. It stays 0 when
     * there is no notch or no rectangle.
     */
    private int mRectHeight;
    private boolean hasNotch;

    /**
     * False until a 200 response passes both config checks. login reads it to decide whether to
     * run doInit first.
     */
    private boolean initSuc;
    /**
     * Builds the request from the two ids, a fixed platformType of 1 and, if a user is stored,
     * that user's id, then posts it. The reply is routed as follows: status 400 or any other
     * non-200 status gives code 4; a 200 reply missing a config key gives code 3; any thrown
     * exception gives code 4 with the exception's message.
     */
    private void doInit(final String gameAppId, final String subMasterId, SDKInitListener sdkInitListener) {
        this.initListener = sdkInitListener;

        // The signature covers only this JSON of the two ids. platformType and mobileUserId are
        // sent unsigned.
        JSONObject totalJSON = new JSONObject();
        try {
            totalJSON.put("gameAppId", gameAppId);
            totalJSON.put("subMasterId", subMasterId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("gameAppId", gameAppId);
        paramsMap.put("subMasterId", subMasterId);
        paramsMap.put("platformType", "1");

        paramsMap.put("sign", SignUtils.sign(totalJSON.toString()));
        // mobileUserId is added only when UserManager has a stored user; a first launch sends the
        // request without it.
        MobileUser mobileUser = UserManager.getCurrentUser();
        if (mobileUser != null) {
            paramsMap.put("mobileUserId", mobileUser.getMobileUserId());
        }
        // The endpoint path is appended to the server URL that init read from the properties
        // files.
        HttpRequest.getInstance().url( SdkConfig.getInstance().getServerUrl() + "/easily-plus-server/mobile/epsdklogin/initialization").params(paramsMap).execute(new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int statusCode = jsonObject.getInt("status");
                    // A 400 status also shows the server message before the init listener is
                    // told.
                    if (statusCode == 400) {
                        if (!TextUtils.isEmpty(jsonObject.optString("msg"))) {
                            ToastUtils.show(jsonObject.getString("msg"));
                        }
                        initFail(4, jsonObject.optString("msg"));
                    } else if (statusCode == 200) {
                        // If data is absent, optJSONObject gives null, the getJSONObject call on
                        // the next line throws, and the outer catch reports code 4.
                        JSONObject dataJSONObj = jsonObject.optJSONObject("data");

                        JSONObject gameJSONObj = dataJSONObj.getJSONObject("gameConfig");
                        // Only the presence of these keys is checked, not their values. A present
                        // debugSwitch of any value passes.
                        if (!gameJSONObj.has("debugSwitch")) {
                            ToastUtils.show("初始化失败：游戏登录配置不存在，请先配置游戏登录");
                            initFail(3, "游戏登录配置不存在，请先配置游戏登录");
                            return;
                        }
                        JSONObject realNameJSONObj = dataJSONObj.getJSONObject("realNameConfig");
                        if (!realNameJSONObj.has("realNameSwitch")) {
                            ToastUtils.show("初始化失败：游戏实名配置不存在，请先配置游戏实名");
                            initFail(3, "游戏实名配置不存在，请先配置游戏实名");
                            return;
                        }
                        SdkConfig.getInstance().parseInitData(dataJSONObj);
                        // Set only once the config is parsed. From then on login() no longer calls
                        // doInit.
                        initSuc=true;
                        //处理启动上报
                        LoginReporter.report("1", SdkConfig.getInstance().getReportParam());

                        // A failure while starting one-key or TapTap login reports code 4. By then
                        // initSuc is already true, so a later login call does not run init again.
                        try {
                            // The one-key login screen gets the orientation of the current
                            // Activity, and the landscape flag is also stored in SdkConfig.
                            if (SdkConfig.getInstance().isOneKeyLoginEnabled()) {
                                //初始化 一键登录
                                AuthHelper.getInstance().init(mActivity,SdkConfig.getInstance().getOneKeyAppId(),SdkConfig.getInstance().getOneKeyAppKey());
                                //初始化一键登录回调
                                AuthLoginCallback authLoginCallback = new AuthLoginCallback(mActivity);
                                //回调注册
                                boolean isHengPing = ResUtil.isLandscape(mActivity);
                                SdkConfig.getInstance().setLandscape(isHengPing);
                                if ( isHengPing){ //横屏
                                    LogUtils.info("当前横屏");
                                    authLoginCallback.setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                }else {
                                    LogUtils.info("当前竖屏");
                                    authLoginCallback.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                }
                                OxClientEntry.setAuthLoginActivityCallback(authLoginCallback);
                            }
                            if (SdkConfig.getInstance().isTapLoginEnabled()){
                                // The client id and secret come from the server config parsed
                                // above. The app context is read through getActivity, which
                                // returns the same mActivity.
                                TapConfig tapConfig = new TapConfig.Builder()
                                        .withAppContext(getInstance().getActivity().getApplicationContext())
                                        .withRegionType(1)
                                        .withClientId(SdkConfig.getInstance().getTapClientId())
                                        .withClientSecret(SdkConfig.getInstance().getTapClientSecret())
                                        .build();
                                TapBootstrap.init(mActivity, tapConfig);
                            }
                            // The listener is told of success only after both optional login
                            // services have been set up.
                            initSucc();
                        } catch (Exception e) {
                            initFail(4, e.getMessage());

                            e.printStackTrace();
                        }
                    } else {
                        // getString throws if msg is missing; the outer catch then reports code 4
                        // with the exception message instead.
                        String msg = jsonObject.getString("msg");
                        initFail(4, msg);
                        LogUtils.error("init fail :" + msg);
                    }
                } catch (Exception e) {
                    initFail(4, e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Network or transport failures also report code 4 and leave initSuc false.
                initFail(4, throwable.getMessage());
                LogUtils.error("init fail :" + throwable.getMessage());
            }
        });

    }

    /**
     * Set to true in exitAndCancleAccount and never cleared here. After a logout,
     * updateAndMsgToLogin skips the update dialog for the rest of the process.
     */
    private boolean isLogout;
    /**
     * The ids and Activity are stored before the listener check, so they stay set even when init
     * rejects null listeners. The server URL is taken from mar_developer_config.properties when it
     * has EPSDK_SERVER_URL, and from ep_config.properties otherwise.
     */
    public void init(final Activity activity, String appId, String masterId,  SDKInitListener initListener, SDKLoginListener loginListener, LogoutListener logoutListener) {
        this.appId=appId;
        this.masterId=masterId;
        this.mActivity=activity;
        // Any null listener stops init with only a toast and a log entry. No listener is called,
        // because none can be trusted to exist.
        if (initListener == null || loginListener == null || logoutListener == null) {
            ToastUtils.show(ResUtil.getString(ResUtil.getResId("x_init_param_error", "string")));
            LogUtils.error("init failed. listener can not be null");
            return;
        }
        // Turns on hardware acceleration for the game's window before any SDK dialog is shown on
        // it.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        this.initListener = initListener;
        this.loginListener = loginListener;
        this.logoutListener = logoutListener;

        //获取配置文件中的地址
        Map<String, String> propertiesMaps =  PropertiesUtils.load(activity, "mar_developer_config.properties");
        // For example, when the first file has no EPSDK_SERVER_URL, or when that file is missing
        // or empty, the URL comes from ep_config.properties instead.
        if (propertiesMaps != null && propertiesMaps.size() > 0) {
            String url = propertiesMaps.get("EPSDK_SERVER_URL") == null ? "" : "" + propertiesMaps.get("EPSDK_SERVER_URL");
            if (TextUtils.isEmpty(url)) {
                Map<String, String> epConfigMaps =  PropertiesUtils.load(activity, "ep_config.properties");
                SdkConfig.getInstance().setServerUrl("" + epConfigMaps.get("EPSDK_SERVER_URL"));
            } else {
                SdkConfig.getInstance().setServerUrl(url);
            }
            String epsdkVersion =  "" + propertiesMaps.get("EPSDK_VERSION");
            if (TextUtils.isEmpty(epsdkVersion)) {
                PropertiesUtils.load(activity, "ep_config.properties");
            }
        } else {
            Map<String, String> epConfigMaps =  PropertiesUtils.load(activity, "ep_config.properties");
            SdkConfig.getInstance().setServerUrl("" + epConfigMaps.get("EPSDK_SERVER_URL"));
        }

        try {
            SdkConfig.getInstance().setAppId(appId); SdkConfig.getInstance().setMasterId(masterId);
            // Removes any ep_game.apk left in the download directory by an earlier run each time
            // init runs.
            File file=new File( ResUtil.getDownloadDir( activity) +"ep_game.apk");
            if(file.exists()){
                file.delete();
                LogUtils.info("文件存在,已删除");
            }
            // When offline, init reports code 4 without calling doInit, so initSuc stays false and
            // the next login call tries init again.
            if (!ResUtil.isNetworkAvailable(activity)) {
                ToastUtils.show(ResUtil.getString(ResUtil.getResId("x_no_network", "string")));
                initListener.onFailed(4, "初始化失败，网络异常");
                return;
            } else {
                doInit(appId,masterId,initListener);
            }
        } catch (Exception e) {
            // An exception from the setup above, including a failed properties read, is reported
            // with code 3.
            LogUtils.logException("EPSDK","init", e);
            initListener.onFailed(3, e.getMessage());
        }

        //判断是否是刘海屏
        NotchUtils.getInstance().checkNotch(activity, notchInfo -> {
            if (notchInfo.isNotch) {
                LogUtils.info("是刘海屏：信息："+notchInfo.notchRects.get(0).right);
                hasNotch=true;
                if (notchInfo.notchRects.size()>0){
                    mRectHeight=notchInfo.notchRects.get(0).right;
                }
            }else{
                LogUtils.info("不是刘海屏");
            }
        });

    }

   /**
    * Checks against mActivity, so it needs init or pay to have stored an Activity first.
    */
   public boolean checkPermission(@NonNull String permission) {
        return ActivityCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Both branches follow the same order. If already logged in, it only logs. Otherwise auto
     * login is tried first, then token login, and if neither is enabled the update dialog is shown
     * and then the login dialog.
     */
    public void login() {
        if(!initSuc){
            // If init has not succeeded, init runs again first. Its failures go to the game's login
            // listener, and this listener replaces the game's init listener.
            doInit(appId,masterId, new SDKInitListener() {
                @Override
                public void onSuccess() {
                    if(SdkConfig.getInstance().isLoggedIn()){
                        LogUtils.info("sdk已登录");
                    } else {
                        LogUtils.info("调用了登录");

                        if (SdkConfig.getInstance().isAutoLoginEnabled()) {
                            RoleInfoManager.getInstance().autoLogin();
                        } else {
                            if (SdkConfig.getInstance().isTokenLoginEnabled()) {
                                RoleInfoManager.getInstance().tokenLogin();
                            } else {
                                updateAndMsgToLogin();
                            }
                        }
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    loginFail(code, msg);
                }
            });
        } else {
            if(SdkConfig.getInstance().isLoggedIn()){
                LogUtils.info("sdk已登录");
            } else {
                LogUtils.info("调用了登录");

                if (SdkConfig.getInstance().isAutoLoginEnabled()) {
                    RoleInfoManager.getInstance().autoLogin();
                } else {
                    if (SdkConfig.getInstance().isTokenLoginEnabled()) {
                        RoleInfoManager.getInstance().tokenLogin();
                    } else {
                        updateAndMsgToLogin();
                    }
                }
            }
        }
    }

    /**
     * Clears the local login state and notifies the game before the server call. Whether that call
     * succeeds or fails, RoleInfoManager.notifyLogout runs, so the result never changes the local
     * outcome.
     */
    public void logout() {
        if(!SdkConfig.getInstance().isLoggedIn()){
            LogUtils.info("SDK未登录");
            return;
        }
        exitAndCancleAccount();
        // The game user id is still read from UserManager here, since nothing in
        // exitAndCancleAccount clears the stored user.
        LogoutApi.logout(UserManager.getCurrentUser().getGameUserId(), "0", "", new LogoutCallback() {
            @Override
            public void onFailed(int code) {
                RoleInfoManager.getInstance().notifyLogout();
            }

            @Override
            public void onSuccess(String msg) {
                RoleInfoManager.getInstance().notifyLogout();
            }
        });
    }

    /**
     * Marks the SDK as logged out, hides the float ball, dismisses listed dialogs and tells the
     * game through onLogout. isLogout is set only when a logout listener exists.
     */
    private void exitAndCancleAccount() {
        isClickExit = 1;
        SdkConfig.getInstance().setLoginState(false);
        if (FloatBallManager.getInstance() != null) {
            FloatBallManager.getInstance().dismiss();
        }
        clearAllDialog();
        if (logoutListener != null) {
            isLogout = true;
            logoutListener.onLogout();
        }
    }

    /**
     * Dismisses dialogs but leaves them in the list, so a later call goes through them again and
     * skips those no longer showing.
     */
    public void clearAllDialog() {
        if (mListDialog != null && mListDialog.size() > 0) {
            for (Dialog dialog : mListDialog) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * 退出界面
     */
    public void onExit(final Activity activity, final SDKExitListener sdkExitListener) {
        // A new ExitDialog is created on each call; the exit listener is passed straight to it.
        ExitDialog exitDialog = new ExitDialog(activity, sdkExitListener);
        exitDialog.show();
    }

    /**
     * 正式支付接口
     *
     * @param payOrder      支付订单对象
     * @param sdkPayListener 支付回调
     */
    public void pay(Activity activity, XPayOrder payOrder, SDKPayListener sdkPayListener) {
        // Checks run in this order: listener, network, order fields, repeat filter. Only an
        // invalid order reports a failure to the listener. No network or a repeat call returns
        // without any callback.
        if (sdkPayListener == null) {
            LogUtils.error("SDKPayListener can not be null");
            ToastUtils.show("SDKPayListener不能为空");
            return;
        }
        this.payListener = sdkPayListener;
        // Replaces the stored Activity with the one passed here, so later dialogs attach to the
        // paying Activity.
        mActivity = activity;
        // 网络检测
        if (!ResUtil.isNetworkAvailable(activity)) {
            ToastUtils.show(ResUtil.getString(ResUtil.getResId("x_no_network", "string")));
            return;
        }

        // 支付参数校验
        if (!isVifyOrder(payOrder, sdkPayListener)) {
            return;
        }

        // 短时间内重复调用过滤
        if (System.currentTimeMillis() - lastOperatingTime <= 1000) {
            LogUtils.warn("login is operating. please don't do it again.");
            return;
        }
        lastOperatingTime = System.currentTimeMillis();

        PaymentManager.getInstance().pay(payOrder);
    }



    /**
     * 支付成功
     */
    public void paySucCallback(String amount) {
        // The three pay callbacks go to whichever listener the latest pay call stored, and do
        // nothing before any pay call.
        if (this.payListener != null) {
            payListener.onSuccess(amount);
        }
    }

    /**
     * 支付失败
     */
    public void payFailCallback(int payState, String errorMsg) {
        if (this.payListener != null) {
            payListener.onFailed(payState, errorMsg);
        }
    }

    public void payCancleCallback() {
        if (this.payListener != null) {
            payListener.onCancle();
        }
    }


    /**
     * The first failing check sets the message. For example, an empty product id with a price of 0
     * reports only the product id error. Failures are reported with code 1.
     */
    private boolean isVifyOrder(XPayOrder payOrder, SDKPayListener sdkPayListener) {
        String errorMsg = "";
        if (TextUtils.isEmpty(payOrder.getProductId())) {
            errorMsg = "商品ID不能为空";
        } else if (payOrder.getOrderPrice() <= 0) {
            errorMsg = "订单金额必须大于0";
        } else if (TextUtils.isEmpty(payOrder.getProductName())) {
            errorMsg = "商品名称不能为空";
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(errorMsg);
            sdkPayListener.onFailed(1, errorMsg);
            return false;
        }

        return true;
    }





    /**
     * 更新弹窗，然后弹出登录界面
     */
    public void updateAndMsgToLogin(){
        // The update dialog is shown only when a user is stored and no logout has happened in this
        // process; otherwise the login dialog is chosen directly.
        if (UserManager.getCurrentUser() != null && !isLogout) {
            new UpdateDialog(mActivity, new UpdateDialog.ContinueListener() {
                @Override
                public void onContinue() {
                    chooseLogin();
                }
            }).show();
        }else {
            chooseLogin();
        }
    }


    private TapLoginDialog tapLoginDialog;
    private PwdLoginDialog pwdLoginDialog;
    private OneKeyLoginDialog oneKeyLoginDialog;
    private PhoneLoginDialog phoneDialog;
    private FastGameDialog fastGameDialog;

    /**
     * Each login type keeps its own dialog field and returns early while that dialog is showing,
     * so repeated calls do not stack copies. appleLogin and normalLogin share the password dialog.
     * Any other type shows nothing.
     */
    public void chooseLogin() {
        if (SdkConfig.getInstance().getLoginType().equals("taptapLogin")) {
            if (tapLoginDialog != null && tapLoginDialog.isShowing()) {
                return;
            }
            TapLoginDialog dialog = new TapLoginDialog(mActivity);
            dialog.show();
            tapLoginDialog = dialog;

        } else if (SdkConfig.getInstance().getLoginType().equals("oneKeyLogin")) {
            if (oneKeyLoginDialog != null && oneKeyLoginDialog.isShowing()) {
                return;
            }
            OneKeyLoginDialog dialog = new OneKeyLoginDialog(mActivity);
            dialog.show();
            oneKeyLoginDialog = dialog;

        } else if (SdkConfig.getInstance().getLoginType().equals("smsLogin")) {
            if (phoneDialog != null && phoneDialog.isShowing()){
                return;
            }
            PhoneLoginDialog dialog = new PhoneLoginDialog(mActivity,"");
            dialog.show();
            phoneDialog = dialog;

        } else if (SdkConfig.getInstance().getLoginType().equals("fastLogin")) {
            if (fastGameDialog != null && fastGameDialog.isShowing()){
                return;
            }
            // The field is replaced before choosing the path. A first-time user gets
            // startFirstLogin instead of show, so the dialog may not be showing when the guard
            // above checks it.
            fastGameDialog = new FastGameDialog(mActivity);

            if (!SdkConfig.getInstance().hasLoggedInBefore()) { //是首次登录
                fastGameDialog.startFirstLogin();
            }else {
                fastGameDialog.show();
            }

        } else if (SdkConfig.getInstance().getLoginType().equals("appleLogin")||SdkConfig.getInstance().getLoginType().equals("normalLogin")) {
            if (pwdLoginDialog != null && pwdLoginDialog.isShowing()){
                return;
            }
            PwdLoginDialog dialog =new PwdLoginDialog(mActivity);
            dialog.show();
            pwdLoginDialog = dialog;

        }
    }




    /**
     * At most one progress dialog is referenced at a time; showProgress replaces any earlier one.
     */
    private ProgressDialog progressDialog;

    /**
     * 显示进度条
     */
    public void showProgress() {
        // Hides and drops any existing dialog before creating a new one on mActivity. Exceptions
        // are only printed, so a failed show never reaches the caller.
        try {
            if (progressDialog != null) {
                hideProgress();
                progressDialog = null;
            }
            progressDialog = new ProgressDialog(mActivity);
            progressDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 隐藏进度条
     */

    public void hideProgress() {
        // The field is cleared only when the dialog was showing and dismissed. A dialog that was
        // never shown stays referenced until the next showProgress.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                    progressDialog = null;

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The float ball is built before the game's success callback, and only when a login listener
     * exists and the ball is enabled in config.
     */
    public void loginSucc(XUser xUser) {
        if (loginListener != null) {
            if (SdkConfig.getInstance().isFloatBallEnabled()) {
                initBall(mActivity);

            }
            loginListener.onSuccess(xUser);
        }
    }/**
     * 错误回调
     */
    public void loginFail(int loginState, String errorMsg) {
        if (loginListener != null) {
            loginListener.onFailed(loginState, errorMsg);
        }
    }

    /**
     * Both report to the current initListener, which may be the one login builds and not the
     * game's own.
     */
    public void initFail(int loginState, String errorMsg) {
        if (initListener != null) {
            initListener.onFailed(loginState, errorMsg);
        }
    }
    public void initSucc() {
        if (initListener != null) {
            initListener.onSuccess();
        }
    }


    /**
     * Single-game mode skips the role submission and returns without any callback.
     */
    public void commitRoleInfo(XRoleInfo xRoleInfo) {
        if (SdkConfig.getInstance().isSingleGame()) {
            LogUtils.debug("single game , submit return");
            return;
        }
        RoleInfoManager.getInstance().submitRoleInfo(xRoleInfo);
    }




    public void switchAccount(){



    }


    /**
     * 初始化资源加载
     */
    private static void initImageLoader(Context context) {
        // Worked values: thread priority 3, a weak-reference memory cache of 1024 × 1024 × 50 =
        // 52,428,800 bytes, one cached size per image, and LIFO order so the newest request loads
        // first.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        builder.threadPriority(3);
        builder.denyCacheImageMultipleSizesInMemory();
        builder.memoryCache(new WeakMemoryCache());
        builder.memoryCacheSize(1024 * 1024 * 50);
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        ImageLoader.getInstance().init(builder.build());
    }

    public void onResume() {
        LogUtils.debug("onResume: ");
    }

    public void onPause() {
        LogUtils.debug("onPause: ");
    }

    public void onStop() {
        LogUtils.debug("onStop: ");
    }

    public void onRestart() {
        LogUtils.debug("onRestart: ");
    }

    public void onStart() {
        LogUtils.debug("onStart: ");
    }

    public void onNewIntent(Intent intent) {
        LogUtils.debug("onNewIntent: ");
    }

    /**
     * Hides the float ball, shuts down the one-key auth client and stops the session timer.
     */
    public void destroy(){
        LogUtils.debug("destroy: ");
        if(FloatBallManager.getInstance()!=null){

            FloatBallManager.getInstance().dismiss();
        }
        OxClientEntry.deinit();
        SessionManager.getInstance().stop();
    }

    public Activity getActivity() {
        return mActivity;
    }

    public int getmRectHeight() {
        return mRectHeight;
    }

     //悬浮球

    private ViewStateListener mViewStateListener = new ViewStateListener() {
        @Override
        public void onBackToDesktop() {
            LogUtils.debug("onBackToDesktop");
        }

        @Override
        public void onPositionChanged(int x, int y) {
        }

        @Override
        public void onHide() {
            LogUtils.debug("onHide");
        }

        @Override
        public void onDismiss() {
            LogUtils.debug("onDismiss");
        }

        @Override
        public void onShow() {
            LogUtils.debug("onShow");
        }

        @Override
        public void onMoveAnimEnd() {
            LogUtils.debug("onMoveAnimEnd");
        }

        @Override
        public void onMoveAnimStart() {
            LogUtils.debug("onMoveAnimStart");
        }
    };

    /**
     * The icon comes from the config URL when it is set. Otherwise it uses a mipmap resource named
     * by config, or red when no name is set. The ball is 60 by 60 in dimension units, and its menu
     * is offset by minus 30 on each axis.
     */
    private void initBall(final Activity context) {

        ImageView view=new ImageView(context);
        if(!TextUtils.isEmpty(SdkConfig.getInstance().getFloatBallIconUrl())){
            ImageLoader.getInstance().displayImage(SdkConfig.getInstance().getFloatBallIconUrl(), view);
        } else {
            // ResourceUtils resolves the name in the form R.mipmap.NAME. For example, an icon name
            // of blue gives R.mipmap.blue.
            view.setImageResource(ResourceUtils.getResourceId(context, TextUtils.isEmpty(SdkConfig.getInstance().getFloatBallIconName()) ? "R.mipmap.red" : String.format("R.mipmap.%s", SdkConfig.getInstance().getFloatBallIconName())));
        }
        FloatBallManager.builder(context)
                .icon(view)
                .width((int) ResUtil.getDimension(ResUtil.getResId("qb_px_60", "dimen")))
                .height((int) ResUtil.getDimension(ResUtil.getResId("qb_px_60", "dimen")))
                .gravity(0)
                .edgeHide(1, 0.3f)
                .menu(3, -(int) ResUtil.getDimension(ResUtil.getResId("qb_px_30", "dimen")), -(int) ResUtil.getDimension(ResUtil.getResId("qb_px_30", "dimen")))
                .animation(500, new BounceInterpolator())
                .listener(mViewStateListener)
                .enableMenu(false)
                .build();

        // Tapping the ball opens a new GiftCenterListener unless the previous one is still
        // showing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userCenterDialog != null && userCenterDialog.isShowing()) {
                    return;
                }

                userCenterDialog = new GiftCenterListener(context);
                userCenterDialog.show();


            }
        });

        // The builder call above must come first, because show is called on the instance that
        // build sets up.
        FloatBallManager.getInstance().show();
    }



    /**
     * True once the notch check started in init reports a notch. It stays false until that
     * callback has run.
     */
    public boolean isHasNotch(){
        return hasNotch;
    }


}
