/*
 * Tests SDK startup: onApplicationCreate setting up the image loader and the ResUtil context,
 * heartbeats that follow the activity's stop and start, init with a known game (report, one-key
 * and Tap login), the ways init fails, and destroy with a display cutout present. Heartbeats are
 * counted as requests the server received on InitService.HEARTBEAT since the reset in SdkTestBase.
 * logIn builds a logged-in session by hand rather than through login, so the first heartbeat can
 * be awaited directly.
 */
package com.lordarex.sdk;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Insets;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.InsetsState;
import android.view.ViewRootImpl;

import com.lordarex.sdk.config.SdkConfig;
import com.lordarex.sdk.f.j.SessionManager;
import com.lordarex.sdk.model.user.MobileUser;
import com.lordarex.sdk.ui.auth.AuthHelper;
import com.lordarex.sdk.user.UserManager;
import com.lordarex.sdk.util.ResUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tapsdk.bootstrap.TapBootstrap;
import com.tapsdk.bootstrap.account.TapLoginResultListener;
import com.tapsdk.bootstrap.exceptions.TapError;
import com.tds.common.entities.AccessToken;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stub.InitService;
import stub.StubServer;
import stub.StubServer.Request;

public class StartupTest extends SdkTestBase {
    /**
     * Its events land after "init ok", which is why the tests read them at index 1.
     */
    private final AuthHelper.AuthCallback oneKey = new AuthHelper.AuthCallback() {
        public void onSuccess() { events.add("one-key ok"); }
        public void onFailure() { events.add("one-key failed"); }
    };

    private int beats() {
        return server.received(InitService.HEARTBEAT).size();
    }

    /** Advances the clock past a few heartbeat intervals: no heartbeat may be sent. */
    private void assertBeatsStayAt(int count) throws Exception {
        // idleFor moves the looper clock on by three heartbeat intervals and runs any delayed task
        // that falls due; the real sleep lets a send started on another thread arrive before
        // counting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3 * SessionManager.INTERVAL));
        Thread.sleep(300);
        assertEquals(count, beats());
    }

    /** A logged-in user whose session is started, as a login leaves it. */
    private void logIn() {
        // The server learns that token t1 belongs to u1, so heartbeats sent with it are accepted.
        UserManager.saveUser(new MobileUser("u1", "g1", "t1", "n1"));
        server.tokens.put("t1", "u1");
        SdkConfig.getInstance().setLoginState(true);
        SessionManager.getInstance().start(true);
        // After start(true) the test expects one heartbeat right away rather than one interval
        // later.
        waitFor(() -> beats() == 1);
    }

    private void initOneKeyAndTap() throws Exception {
        // Extra keys are put on the config after seedGame, turning on one-key and Tap login with
        // their ids and keys.
        seedGame("oneKeyLogin").put("oneKeyLoginSwitch", true).put("oneKeyAppId", "ox1").put("oneKeyAppKey", "k1")
                .put("tapLoginSwitch", true).put("tapClientId", "tap1").put("tapClientSecret", "s1");
        init();
    }

    @Test
    public void applicationCreateAndSessionFollowingForeground() throws Exception {
        // Both are set by onApplicationCreate in startGame, before any init.
        assertTrue(ImageLoader.getInstance().isInited());
        assertSame(activity.getApplication(), ResUtil.getContext());
        seedGame("fastLogin");
        init();
        logIn();
        // The session token is sent as the authorization header of the heartbeat.
        assertEquals("t1", server.received(InitService.HEARTBEAT).get(0).headers.get("authorization"));
        // Moving the clock one interval on should produce exactly the second heartbeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SessionManager.INTERVAL));
        waitFor(() -> beats() == 2);
        assertEquals(2, beats());

        // Stopping the activity must pause heartbeats: three intervals later the count is still 2.
        getInstrumentation().callActivityOnStop(activity);
        assertBeatsStayAt(2);
        // On start the session sends one heartbeat without waiting a full interval.
        getInstrumentation().callActivityOnStart(activity);
        waitFor(() -> beats() == 3);
        assertEquals(3, beats());
    }

    @Test
    public void initWithKnownGame() throws Exception {
        initOneKeyAndTap();
        // Only the init callback so far: the one-key and Tap setup must not call any listener.
        assertEquals(Arrays.asList("init ok"), events);
        assertEquals("oneKeyLogin", SdkConfig.getInstance().getLoginType());
        waitFor(() -> !server.received(InitService.REPORT).isEmpty());
        Request report = server.received(InitService.REPORT).get(0);
        // The report sent after init carries type "1" and the game's app id as parameters.
        assertEquals("1", report.params.get("type"));
        assertEquals(APP_ID, report.params.get("gameAppId"));

        assertTrue(SdkConfig.getInstance().isOneKeyReady());
        AuthHelper.getInstance().authenticate(oneKey);
        assertEquals("one-key ok", events.get(1));

        TapBootstrap.registerLoginResultListener(new TapLoginResultListener() {
            public void loginSuccess(AccessToken token) { events.add(token.toJSON()); }
            public void loginFail(TapError error) { events.add("tap failed"); }
            public void loginCancel() { }
        });
        TapBootstrap.login(activity, 0, "public_profile");
        // The token JSON must carry "kid-tap1", which holds the tapClientId "tap1" seeded above.
        assertTrue(events.get(2).contains("kid-tap1"));
    }

    @Test
    public void initErrors() throws Exception {
        // A null init listener is refused before any request, with a parameter-error toast.
        EPSDK.getInstance().init(activity, APP_ID, MASTER_ID, null, loginListener, logoutListener);
        assertEquals(activity.getString(R.string.x_init_param_error), ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        // The current network is kept so it can be put back below.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        init();
        assertEquals(activity.getString(R.string.x_no_network), ShadowToast.getTextOfLatestToast());
        // With no network the SDK toasts and reports code 4 to the game.
        assertEquals(Arrays.asList("init failed 4 初始化失败，网络异常"), events);

        shadowOf(cm).setActiveNetworkInfo(network);
        events.clear();
        init();
        // No game is seeded yet, so the server answers that the game does not exist; only one INIT
        // request arrived, showing the no-network attempt sent none.
        assertEquals(Arrays.asList("init failed 4 游戏不存在"), events);
        assertEquals(1, server.received(InitService.INIT).size());

        // Every INIT now gets a 400 answer, and its message is passed to the game with code 4.
        server.route(InitService.INIT, req -> StubServer.fail(400, "参数错误"));
        events.clear();
        init();
        assertEquals(Arrays.asList("init failed 4 参数错误"), events);

        // Reset drops the route; a config without debugSwitch counts as missing login config and
        // gives code 3.
        server.reset();
        seedGame("fastLogin").remove("debugSwitch");
        events.clear();
        init();
        assertEquals(Arrays.asList("init failed 3 游戏登录配置不存在，请先配置游戏登录"), events);
    }

    @Test
    public void destroyAndNotch() throws Exception {
        ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
        InsetsState state = new InsetsState(root.getInsetsController().getState(), true);
        // A cutout with an 80-pixel top inset and a bounding rect from x 400 to 680 across the
        // top.
        state.setDisplayCutout(new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(400, 0, 680, 80), null, null));
        root.getInsetsController().onStateChanged(state);
        shadowOf(Looper.getMainLooper()).idle();
        initOneKeyAndTap();
        assertTrue(EPSDK.getInstance().isHasNotch());
        // The test expects 680, which is the right edge of the cutout rect built above.
        assertEquals(680, EPSDK.getInstance().getmRectHeight());

        logIn();
        EPSDK.getInstance().destroy();
        // After destroy, heartbeats stop even though the session was started.
        assertBeatsStayAt(1);
        AuthHelper.getInstance().authenticate(oneKey);
        // One-key authentication no longer succeeds once the SDK is destroyed.
        assertEquals("one-key failed", events.get(1));
    }
}
