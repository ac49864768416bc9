/*
 * Is a lazily created singleton that the game initialises with its activity. init reads key-value
 * settings from an assets properties file into SDKParams and adds the AscribeTrack plug-in.
 * Purchases and events from the game go out to every plug-in, and results go out to every
 * registered listener. The verified account from onAuthResult is kept so its server token and user
 * id can be read later. init must come before getSDKParams, getMARServerURL or getCurrChannel,
 * because these read params.
 */
package com.torlavio.sdk;

import android.app.Activity;
import android.content.Context;

import com.torlavio.sdk.base.IMARSDKListener;
import com.torlavio.sdk.log.Log;
import com.torlavio.sdk.track.AscribeTrack;
import com.torlavio.sdk.verify.UToken;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/** The core that the game starts: it holds the plug-ins and the game's and plug-ins' listeners. */
public class MARSDK {
    private static final String TAG = "MARSDK";
    private static final String CONFIG_FILE = "mar_developer_config.properties";
    static MARSDK instance;

    /**
     * CopyOnWriteArrayList lets a plug-in or listener be added while another thread loops over the
     * list, because each loop walks a snapshot of it.
     */
    final List<IAction> plugins = new CopyOnWriteArrayList<>();
    private final List<IMARSDKListener> listeners = new CopyOnWriteArrayList<>();
    private Activity context;
    private SDKParams params;
    private UToken token;

    public static synchronized MARSDK getInstance() {
        if (instance == null) {
            instance = new MARSDK();
        }
        return instance;
    }

    /** Reads the params from assets mar_developer_config.properties and starts the plug-ins. */
    public void init(Activity activity) {
        init(activity, loadParams(activity));
    }

    void init(Activity activity, SDKParams params) {
        this.context = activity;
        this.params = params;
        // Each call to init adds another AscribeTrack, so calling init twice makes every event
        // reach two tracking plug-ins.
        plugins.add(new AscribeTrack(activity));
    }

    static SDKParams loadParams(Context context) {
        Properties properties = new Properties();
        // A missing or unreadable file is only logged. The SDK then starts with empty params, and
        // getString answers null for every key.
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            properties.load(in);
        } catch (Exception e) {
            Log.d(TAG, "read " + CONFIG_FILE + " fail:" + e);
        }
        Map<String, String> configs = new HashMap<>();
        // Copies only the keys whose values are strings into a plain map; for example,
        // MAR_CHANNEL=12 becomes the text "12".
        for (String key : properties.stringPropertyNames()) {
            configs.put(key, properties.getProperty(key));
        }
        return new SDKParams(configs);
    }

    public SDKParams getSDKParams() {
        return params;
    }

    public Activity getContext() {
        return context;
    }

    public void setSDKListener(IMARSDKListener listener) {
        // Listeners are only ever added, so registering the same object twice makes it receive
        // every result twice.
        listeners.add(listener);
    }

    public void onAuthResult(UToken token) {
        // The token is stored before the listeners are told, so a listener that calls
        // getServerToken inside onAuthResult already sees the new token.
        this.token = token;
        for (IMARSDKListener listener : listeners) {
            listener.onAuthResult(token);
        }
    }

    public void onResult(int code, String msg) {
        Log.d(TAG, "onResult " + code + ":" + msg);
        for (IMARSDKListener listener : listeners) {
            listener.onResult(code, msg);
        }
    }

    public String getServerToken() {
        // Null until onAuthResult has run, and likewise for the user id below.
        return token == null ? null : token.getToken();
    }

    public String getSeverUserID() {
        return token == null ? null : token.getUserID();
    }

    public void purchase(SDKParams sdkParams) {
        for (IAction plugin : plugins) {
            plugin.purchase(sdkParams);
        }
    }

    public void customEvent(String name, SDKParams sdkParams) {
        for (IAction plugin : plugins) {
            plugin.customEvent(name, sdkParams);
        }
    }

    public void reportEvent(String name, JSONObject event) {
        for (IAction plugin : plugins) {
            plugin.reportEvent(name, event);
        }
    }

    public String getMARServerURL() {
        // Null when the config has no such key.
        return params.getString("MAR_SERVER_URL");
    }

    public int getCurrChannel() {
        try {
            // A missing key passes null to parseInt, which also throws NumberFormatException. So
            // both a missing value and one like "abc" answer 0, while "12" answers 12.
            return Integer.parseInt(params.getString("MAR_CHANNEL"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
