/*
 * Runs a repeating heartbeat post on the main looper while a user is logged in and the game is in
 * the foreground. start cancels any pending heartbeat before it schedules a new one, so two loops
 * never run at once. Each run reschedules itself after INTERVAL, and stop removes the pending run.
 */
package com.lordarex.sdk.f.j;

import android.os.Handler;
import android.os.Looper;

import com.lordarex.sdk.config.SdkConfig;
import com.lordarex.sdk.model.user.MobileUser;
import com.lordarex.sdk.user.UserManager;
import com.lordarex.sdk.util.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** The session's heartbeat, sent while a user is logged in and the game is in the foreground. */
public class SessionManager {
    /**
     * Heartbeat period in milliseconds: 60 * 1000 = 60000, one minute.
     */
    public static final long INTERVAL = 60 * 1000;
    private static SessionManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            MobileUser user = UserManager.getCurrentUser();
            // When logged out, in the background or without a kept user, the run returns without
            // rescheduling, so the loop ends until start is called again.
            if (!SdkConfig.getInstance().isLoggedIn() || !SdkConfig.getInstance().isForeground() || user == null) {
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("mobileUserId", user.getMobileUserId());
            params.put("gameAppId", SdkConfig.getInstance().getGameAppId());
            UserApi.post("/easily-plus-server/mobile/epsdklogin/heartbeat", params, new UserApi.Answer() {
                @Override
                public void onOk(JSONObject json) {
                    LogUtils.debug("heartbeat ok");
                }
            });
            // Rescheduled right after the post is handed off, whatever its answer, because the
            // request completes later on another thread.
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
