/*
 * Holds one process-wide set of SDK settings and state, reached through getInstance. setServerUrl,
 * setAppId and setMasterId store what init is given, and parseInitData fills the login switches,
 * colors and links from the init answer. The other setters track running state such as login and
 * foreground. getReportParam and hasLoggedInBefore also read LoginReporter and UserManager, not
 * only these fields.
 */
package com.lordarex.sdk.config;

import org.json.JSONObject;

import com.lordarex.sdk.user.LoginReporter;
import com.lordarex.sdk.user.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of this game: the server address, the ids passed to init, and the config the init answer
 * carries in gameConfig and realNameConfig. Also the SDK's running state (logged in, foreground).
 */
public class SdkConfig {
    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static SdkConfig instance;

    private String serverUrl;
    private String appId;
    private String masterId;
    /**
     * Starts true, so the app counts as in the foreground until it is told otherwise.
     */
    private boolean foreground = true;
    private boolean landscape;
    /**
     * Changed only through setLoginState; hasLoggedInBefore asks UserManager instead of reading
     * this flag.
     */
    private boolean loggedIn;
    private boolean oneKeyReady;

    /**
     * Empty, not null, until parseInitData runs.
     */
    private String loginType = "";
    private boolean autoLogin, tokenLogin, floatBall, singleGame, accountLogin, tapLogin, oneKeyLogin, fastLogin, gift, realName;
    /**
     * Defaults that stay in use when the init answer carries no color.
     */
    private String themeColor = "#FF6600", iconColor = "#FF9933", normalColor = "#666666";
    private String oneKeyAppId, oneKeyAppKey, tapClientId, tapClientSecret;
    private String userAgreementUrl, privacyPolicyUrl, floatBallIconUrl, floatBallIconName;

    public static SdkConfig getInstance() {
        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    /** Reads the data of the init answer: its gameConfig and realNameConfig objects. */
    public void parseInitData(JSONObject data) {
        // gameConfig and realNameConfig must both be present: optJSONObject returns null for a
        // missing key, and the call made on it next then throws.
        JSONObject game = data.optJSONObject("gameConfig");
        loginType = game.optString("loginType");
        // A missing switch reads false and a missing string reads "", as optBoolean and optString
        // default that way; each new call overwrites every switch.
        autoLogin = game.optBoolean("autoLoginSwitch");
        tokenLogin = game.optBoolean("tokenLoginSwitch");
        floatBall = game.optBoolean("floatBallSwitch");
        singleGame = game.optBoolean("singleGameSwitch");
        accountLogin = game.optBoolean("accountLoginSwitch");
        tapLogin = game.optBoolean("tapLoginSwitch");
        oneKeyLogin = game.optBoolean("oneKeyLoginSwitch");
        fastLogin = game.optBoolean("fastLoginSwitch");
        gift = game.optBoolean("giftSwitch");
        // Colors fall back to the current value, not to "". With no themeColor, the first parse
        // keeps "#FF6600", and a later parse keeps whatever the one before set.
        themeColor = game.optString("themeColor", themeColor);
        iconColor = game.optString("iconColor", iconColor);
        normalColor = game.optString("normalColor", normalColor);
        oneKeyAppId = game.optString("oneKeyAppId");
        oneKeyAppKey = game.optString("oneKeyAppKey");
        tapClientId = game.optString("tapClientId");
        tapClientSecret = game.optString("tapClientSecret");
        userAgreementUrl = game.optString("userAgreementUrl");
        privacyPolicyUrl = game.optString("privacyPolicyUrl");
        floatBallIconUrl = game.optString("floatBallIconUrl");
        floatBallIconName = game.optString("floatBallIconName");
        // The real-name switch is the only setting read from realNameConfig.
        realName = data.optJSONObject("realNameConfig").optBoolean("realNameSwitch");
    }

    /** The start-up report's parameters. */
    public Map<String, String> getReportParam() {
        // appId and masterId are null until their setters run, and are put into the map as null
        // before then.
        Map<String, String> params = new HashMap<>();
        params.put("gameAppId", appId);
        params.put("subMasterId", masterId);
        // Read from LoginReporter on every call, so each report carries its value at that moment.
        params.put("objectId", LoginReporter.getObjectId());
        params.put("phoneModel", android.os.Build.MODEL);
        return params;
    }

    public String getTimeStamp() {
        // Milliseconds since the epoch, as a decimal string.
        return String.valueOf(System.currentTimeMillis());
    }

    public boolean hasLoggedInBefore() {
        // True whenever UserManager has a current user, even while isLoggedIn is false.
        return UserManager.getCurrentUser() != null;
    }

    public String getServerUrl() { return serverUrl; }
    public void setServerUrl(String serverUrl) { this.serverUrl = serverUrl; }
    public String getGameAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getMasterId() { return masterId; }
    public void setMasterId(String masterId) { this.masterId = masterId; }
    public boolean isForeground() { return foreground; }
    public void setForeground(boolean foreground) { this.foreground = foreground; }
    public boolean isLandscape() { return landscape; }
    public void setLandscape(boolean landscape) { this.landscape = landscape; }
    public boolean isLoggedIn() { return loggedIn; }
    public void setLoginState(boolean loggedIn) { this.loggedIn = loggedIn; }
    public boolean isOneKeyReady() { return oneKeyReady; }
    public void setOneKeyReady(boolean oneKeyReady) { this.oneKeyReady = oneKeyReady; }
    public String getLoginType() { return loginType; }
    public boolean isAutoLoginEnabled() { return autoLogin; }
    public boolean isTokenLoginEnabled() { return tokenLogin; }
    public boolean isFloatBallEnabled() { return floatBall; }
    public boolean isSingleGame() { return singleGame; }
    public boolean isAccountLoginEnabled() { return accountLogin; }
    public boolean isTapLoginEnabled() { return tapLogin; }
    public boolean isOneKeyLoginEnabled() { return oneKeyLogin; }
    public boolean isFastLoginEnabled() { return fastLogin; }
    public boolean isGiftEnabled() { return gift; }
    public boolean isRealNameEnabled() { return realName; }
    public String getThemeColor() { return themeColor; }
    public String getIconColor() { return iconColor; }
    public String getNormalColor() { return normalColor; }
    public String getOneKeyAppId() { return oneKeyAppId; }
    public String getOneKeyAppKey() { return oneKeyAppKey; }
    public String getTapClientId() { return tapClientId; }
    public String getTapClientSecret() { return tapClientSecret; }
    public String getUserAgreementUrl() { return userAgreementUrl; }
    public String getPrivacyPolicyUrl() { return privacyPolicyUrl; }
    public String getFloatBallIconUrl() { return floatBallIconUrl; }
    public String getFloatBallIconName() { return floatBallIconName; }
}
