/*
 * Gives every SDK test the same start: the shared StubServer is emptied, the static EPSDK and
 * SdkConfig singletons are cleared by reflection, onApplicationCreate runs with the Robolectric
 * application, and a started activity is built. The three listeners write each callback as a
 * string into events, and the login listener also keeps the user it was given. A test calls
 * seedGame first, then init, then login, because init asks the server for the seeded config.
 * waitFor blocks by draining the main looper, so answers posted from background threads reach the
 * listeners.
 */
package com.lordarex.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lordarex.sdk.bean.cp.XUser;
import com.lordarex.sdk.config.SdkConfig;
import com.lordarex.sdk.listener.LogoutListener;
import com.lordarex.sdk.listener.SDKInitListener;
import com.lordarex.sdk.listener.SDKLoginListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

/**
 * Starts each test as a game does: a fresh SDK, the stand-in server emptied, onApplicationCreate,
 * and an activity. The game's callbacks are written to {@link #events}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Used both to seed the game on the server and in init, so the server only knows the game when
     * the two match.
     */
    protected static final String APP_ID = "1001";
    protected static final String MASTER_ID = "m1";

    protected StubServer server;
    protected Activity activity;
    /**
     * Holds callbacks in the order they arrived, and tests compare it with exact lists, so an
     * extra or reordered callback fails them.
     */
    protected final List<String> events = new ArrayList<>();
    /**
     * Stays null until a login succeeds, and initAndLogin waits on exactly that.
     */
    protected XUser user;

    protected final SDKInitListener initListener = new SDKInitListener() {
        public void onSuccess() { events.add("init ok"); }
        public void onFailed(int code, String msg) { events.add("init failed " + code + " " + msg); }
    };
    protected final SDKLoginListener loginListener = new SDKLoginListener() {
        // The user is set before the event is added, so a waiter on either one sees both.
        public void onSuccess(XUser xUser) { user = xUser; events.add("login " + xUser.getUserId()); }
        public void onFailed(int code, String msg) { events.add("login failed " + code + " " + msg); }
    };
    protected final LogoutListener logoutListener = () -> events.add("logout");

    @Before
    public void startGame() throws Exception {
        server = StubServer.get();
        // The server is one shared object, so without a reset games, routes and recorded requests
        // would leak from the previous test.
        server.reset();
        // Clearing must come before onApplicationCreate, or getInstance would hand back the
        // previous test's SDK with its state.
        clearStatic(EPSDK.class, "instance");
        clearStatic(SdkConfig.class, "instance");
        EPSDK.getInstance().onApplicationCreate(RuntimeEnvironment.getApplication());
        // setup() drives the activity through create, start and resume, as a game's activity would
        // be when init is called.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Sets a static field back to null, so the next getInstance() starts afresh. */
    protected static void clearStatic(Class<?> type, String field) throws Exception {
        // getDeclaredField only sees fields declared on that exact class and throws
        // NoSuchFieldException for a wrong name.
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Seeds the game with a working config of this login type; tests may change it before init. */
    protected JSONObject seedGame(String loginType) throws Exception {
        JSONObject config = new JSONObject().put("debugSwitch", false).put("loginType", loginType)
                .put("themeColor", "#FF6600").put("iconColor", "#3366FF").put("normalColor", "#333333")
                .put("userAgreementUrl", "http://localhost/agreement").put("privacyPolicyUrl", "http://localhost/privacy");
        server.init.addGame(APP_ID, config);
        return config;
    }

    /** The game's init call, waiting for its answer. */
    protected void init() {
        EPSDK.getInstance().init(activity, APP_ID, MASTER_ID, initListener, loginListener, logoutListener);
        // Both "init ok" and "init failed …" start with "init", so this returns on either answer,
        // or silently after five seconds.
        waitFor(() -> events.stream().anyMatch(e -> e.startsWith("init")));
    }

    /** Init with fast login, then login(): a first-time player is let straight in. */
    protected void loginFast() throws Exception {
        seedGame("fastLogin");
        initAndLogin();
    }

    /** Init with the game as seeded (fast login), then login(), waiting for the user. */
    protected void initAndLogin() {
        init();
        EPSDK.getInstance().login();
        // On a login failure user stays null and this only times out; callers then check events
        // themselves.
        waitFor(() -> user != null);
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Runs every task queued on the main looper, which is where callbacks posted by
            // background work are delivered.
            shadowOf(Looper.getMainLooper()).idle();
            // A timeout returns without failing, so the caller's own assertion is what reports it.
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                return;
            }
            try {
                // Gives background threads real time to finish network work before the next looper
                // pass.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
