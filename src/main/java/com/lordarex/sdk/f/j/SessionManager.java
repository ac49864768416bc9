package com.lordarex.sdk.f.j;

import android.os.Handler;
import android.os.Looper;

import com.lordarex.sdk.config.SdkConfig;
import com.lordarex.sdk.http.HttpCallback;
import com.lordarex.sdk.http.HttpRequest;
import com.lordarex.sdk.model.user.MobileUser;
import com.lordarex.sdk.user.UserManager;
import com.lordarex.sdk.util.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

/** The session's heartbeat, sent while a user is logged in and the game is in the foreground. */
public class SessionManager {
    public static final long INTERVAL = 60 * 1000;
    private static SessionManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            MobileUser user = UserManager.getCurrentUser();
            if (!SdkConfig.getInstance().isLoggedIn() || !SdkConfig.getInstance().isForeground() || user == null) {
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("mobileUserId", user.getMobileUserId());
            params.put("gameAppId", SdkConfig.getInstance().getGameAppId());
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", user.getToken());
            HttpRequest.getInstance().url(SdkConfig.getInstance().getServerUrl() + "/easily-plus-server/mobile/epsdklogin/heartbeat").params(params).headers(headers).execute(new HttpCallback() {
                @Override
                public void onSuccess(String data) {
                    LogUtils.debug("heartbeat: " + data);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    LogUtils.error("heartbeat fail: " + throwable.getMessage());
                }
            });
            handler.postDelayed(this, INTERVAL);
        }
    };

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /** Restarts the heartbeat: the first one now or after one interval. */
    public void start(boolean immediately) {
        stop();
        handler.postDelayed(heartbeat, immediately ? 0 : INTERVAL);
    }

    public void stop() {
        handler.removeCallbacks(heartbeat);
    }
}
