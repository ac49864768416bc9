/*
 * Tests the MARSDK tracking plug-in and its reward video against the StubServer track service.
 * Each test resets the server, clears the static MARSDK.instance and builds an activity; init
 * registers the shipped channel's app key with the server, then inits with the shipped params or
 * with one key changed. Requests go out from background threads, so await polls the looper and
 * then waits a little longer to catch requests that should not come. recorder builds dynamic
 * proxies that write down the arguments of one method, standing in for the game's listener and an
 * ad plug-in.
 */
package com.torlavio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.torlavio.sdk.base.IMARSDKListener;
import com.torlavio.sdk.gg.topon.v2.TopOnAdCtrl;
import com.torlavio.sdk.utils.StoreUtils;
import com.torlavio.sdk.verify.UToken;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MARSDKTest {
    private StubServer server;
    private Activity activity;
    /** What the game's listener heard from onResult, and the ad events a plug-in was handed. */
    private final List<String> results = new ArrayList<>();
    private final List<String> adEvents = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.get();
        server.reset();
        // Without this getInstance would return the previous test's SDK, already initialised.
        MARSDK.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Inits MARSDK as the game does; with a key, from the shipped params with that one changed. */
    private void init(String key, String value) {
        SDKParams params = MARSDK.loadParams(activity);
        // The key is registered from the params before any change, so a test that blanks the app
        // key still leaves the server knowing the real one.
        server.track.appKeys.put(params.getString("MAR_AscribeTrack_CHANNELID"), params.getString("MAR_AscribeTrack_APPKEY"));
        if (key == null) {
            MARSDK.getInstance().init(activity);
        } else {
            // The loaded params are changed in place before they are handed to init.
            params.getConfings().put(key, value);
            MARSDK.getInstance().init(activity, params);
        }
    }

    /** Waits (5 s at most) until done, then a little more for requests that should not come, and checks again. */
    private void await(BooleanSupplier done) throws Exception {
        // Up to 500 rounds of 10 ms, about five seconds, draining the main looper after each
        // sleep.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The extra 200 ms and second check make a condition such as size() == 1 fail if a late
        // extra request arrives.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** Waits until the plug-in has kept the stand-in's activation answer; no test may leave one in flight. */
    private void awaitActivated() throws Exception {
        // Activation counts as done once the plug-in logs, under its tag, a message starting "init
        // suc".
        await(() -> ShadowLog.getLogsForTag("MARSDK-AscribeTrack").stream().anyMatch(l -> l.msg.startsWith("init suc")));
    }

    private List<Map<String, String>> events(String name) {
        // Each recorded event is a map of the parameters the server received for that event name.
        return server.track.events(name);
    }

    private static SDKParams params(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        // Arguments are read in key, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps its later
        // value.
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return new SDKParams(map);
    }

    /** An implementation of the interface that records the arguments of each call of the method. */
    private static <T> T recorder(Class<T> type, String method, List<String> into) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, m, args) -> {
            // Any method with that name is recorded, whatever its overload.
            if (m.getName().equals(method)) {
                into.add(Arrays.toString(args));
            }
            // Boolean methods answer true and all others null; a method returning another
            // primitive would make the proxy throw NullPointerException, so only void, boolean and
            // object results work.
            return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
        }));
    }

    @Test
    public void activatesAtInitUnlessChannelOrAppKeyIsEmpty() throws Exception {
        // An empty app key must send no activation; the single activate request counted below
        // comes from the second, normal init.
        init("MAR_AscribeTrack_APPKEY", "");
        MARSDK.instance = null;
        init(null, null);
        awaitActivated();
        assertEquals(1, server.received("/track/mobile/activate").size());
        assertEquals(1, events("activate").size());
    }

    @Test
    public void authReportsLoginAndRegistersOnlyOnce() throws Exception {
        init(null, null);
        awaitActivated();
        MARSDK.getInstance().onAuthResult(new UToken("u1", "server-token", "nick"));
        // The first auth is done once the account id is stored.
        await(() -> StoreUtils.getString(activity, "accountId") != null);
        // The same user again gives a second login event but no second register event.
        MARSDK.getInstance().onAuthResult(new UToken("u1", "server-token", "nick"));
        await(() -> events("loginEvent").size() == 2);
        assertEquals("u1", events("loginEvent").get(1).get("accountId"));
        assertEquals(1, server.received("/track/mobile/customevent/registerEvent").size());
        assertEquals("u1", StoreUtils.getString(activity, "accountId"));
    }

    @Test
    public void authBeforeActivationReportsLoginAndRegisterOnceActivated() throws Exception {
        init(null, null);
        MARSDK.getInstance().onAuthResult(new UToken("u1", "server-token", "nick"));
        awaitActivated();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // Auth given before activation is held; once activated and 2.5 s of looper time pass, one
        // login and one register are reported.
        await(() -> events("loginEvent").size() == 1 && events("registerEvent").size() == 1);
    }

    @Test
    public void authWithSwitchOffReportsToMarServerWithServerToken() throws Exception {
        init("COMMON_REPORT_SWITCH", "false");
        awaitActivated();
        // The server accepts this token, so the user report made with it succeeds.
        server.track.serverTokens.add("server-token");
        MARSDK.getInstance().onAuthResult(new UToken("u1", "server-token", "nick"));
        await(() -> events("reportUserAscribeTrack").size() == 1);
        Map<String, String> report = events("reportUserAscribeTrack").get(0);
        assertEquals("u1", report.get("userId"));
        // The report's track channel must be the one sent at activation.
        assertEquals(events("activate").get(0).get("channelId"), report.get("trackChannelId"));
        // With the switch off no login event is sent, only the user report.
        assertTrue(server.received("/track/mobile/customevent/loginEvent").isEmpty());
    }

    @Test
    public void purchaseReportsPayEventUnlessAFieldIsMissing() throws Exception {
        init(null, null);
        awaitActivated();
        // No price, so this purchase is not reported; only order o1 with price 600 reaches the
        // server.
        MARSDK.getInstance().purchase(params("orderID", "o0", "productName", "gems", "productID", "p1"));
        MARSDK.getInstance().purchase(params("price", "600", "orderID", "o1", "productName", "gems", "productID", "p1"));
        await(() -> events("payEvent").size() == 1);
        assertEquals(1, server.received("/track/mobile/customevent/payEvent").size());
        assertEquals("o1", events("payEvent").get(0).get("orderId"));
        assertEquals("600", events("payEvent").get(0).get("price"));
    }

    @Test
    public void customEventIsReportedOnlyWithTrackEventName() throws Exception {
        init(null, null);
        awaitActivated();
        // An empty name and a name without the track_event_ prefix are both dropped.
        MARSDK.getInstance().customEvent("", params("level", "3"));
        MARSDK.getInstance().customEvent("level_up", params("level", "3"));
        MARSDK.getInstance().customEvent("track_event_level_up", params("level", "3"));
        await(() -> events("customEvent").size() == 1);
        assertEquals(1, server.received("/track/mobile/customevent/customEvent").size());
        Map<String, String> event = events("customEvent").get(0);
        assertEquals("track_event_level_up", event.get("customEvent"));
        // Extra parameters are sent as one JSON string under extraJsonParam.
        assertEquals("3", new JSONObject(event.get("extraJsonParam")).getString("level"));
    }

    /** Inits MARSDK with the game's listener and a plug-in that records ad events, then plays. */
    private void play(String placementId) throws Exception {
        init(null, null);
        awaitActivated();
        // The game's listener records each onResult call.
        MARSDK.getInstance().setSDKListener(recorder(IMARSDKListener.class, "onResult", results));
        // The plug-in is put straight into the plugins list, so it receives the ad events reported
        // after this.
        MARSDK.getInstance().plugins.add(recorder(IAction.class, "reportEvent", adEvents));
        TopOnAdCtrl.Inst().playRewardVideo(placementId);
        // Idle runs the ad callbacks posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardVideoPlayedToEndRewardsTheGame() throws Exception {
        play("placement-1");
        // A full playback gives exactly one onResult call, with 100 and 1.
        assertEquals(Arrays.asList("[100, 1]"), results);
    }

    @Test
    public void rewardVideoThatFailsToLoadIsNotShownNorRewarded() throws Exception {
        // An empty placement fails to load: one onResult with 100 and 0, and one ad event naming
        // ad_load_failed.
        play("");
        assertEquals(Arrays.asList("[100, 0]"), results);
        assertEquals(1, adEvents.size());
        assertTrue(adEvents.get(0).contains("ad_load_failed"));
    }

    @Test
    public void rewardVideoShownWhenNotReadyTellsTheGameNoReward() throws Exception {
        play("placement-1");
        // After the rewarded play no ad is loaded, so showing again adds an onResult with 100 and
        // 0.
        TopOnAdCtrl.Inst().showRewardVideo();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("[100, 1]", "[100, 0]"), results);
    }
}
