/*
 * Tests logout, the exit dialog, payment and role reporting through the game's EPSDK calls against
 * the server, recording callbacks as strings in events. Paying opens XWebViewActivity. payAndClose
 * waits for that page, lets the test change state, then builds and destroys the page and waits for
 * the pay listener to add an event. The checks compare both events and the requests the server
 * received.
 */
package com.lordarex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.lordarex.sdk.bean.cp.XPayOrder;
import com.lordarex.sdk.bean.cp.XRoleInfo;
import com.lordarex.sdk.config.SdkConfig;
import com.lordarex.sdk.floating.ui.XWebViewActivity;
import com.lordarex.sdk.listener.SDKPayListener;
import com.lordarex.sdk.user.UserManager;
import com.lordarex.sdk.util.ResUtil;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.BillingService;

public class LogoutPayTest extends SdkTestBase {
    /**
     * Each callback appends one line, such as "paid 600" or "pay failed 1 ...", so tests can
     * compare the whole sequence in order.
     */
    private final SDKPayListener payListener = new SDKPayListener() {
        public void onSuccess(String amount) { events.add("paid " + amount); }
        public void onFailed(int code, String msg) { events.add("pay failed " + code + " " + msg); }
        public void onCancle() { events.add("pay cancelled"); }
    };

    private void pay(String productId, int price, String name) {
        XPayOrder order = new XPayOrder();
        order.setProductId(productId);
        order.setOrderPrice(price);
        order.setProductName(name);
        EPSDK.getInstance().pay(activity, order, payListener);
    }

    /** Waits for the cashier page, closes it and waits for the pay callback; answers the order id. */
    private String payAndClose(Runnable beforeClose) {
        pay("p1", 600, "钻石");
        // A one-element array lets the lambda store the intent it finds.
        Intent[] page = new Intent[1];
        waitFor(() -> (page[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(XWebViewActivity.class.getName(), page[0].getComponent().getClassName());
        beforeClose.run();
        // The order id comes from the orderId query parameter of the page's url extra, for example
        // "o1" for the first order.
        String orderId = Uri.parse(page[0].getStringExtra("url")).getQueryParameter("orderId");
        // The count is taken before closing, so the wait ends on the event this close produces.
        int before = events.size();
        // Creates, resumes and destroys the page; the wait below then expects one pay callback
        // after it closes.
        Robolectric.buildActivity(XWebViewActivity.class, page[0]).setup().destroy();
        waitFor(() -> events.size() > before);
        return orderId;
    }

    @Test
    public void logoutForgetsUserAndTellsServer() throws Exception {
        loginFast();
        String token = UserManager.getCurrentUser().getToken();
        // Opens the exit dialog first so the test can check that logout closes it.
        EPSDK.getInstance().onExit(activity, () -> events.add("exit"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EPSDK.getInstance().logout();
        waitFor(() -> UserManager.getCurrentUser() == null);
        assertNull(UserManager.getCurrentUser());
        assertFalse(SdkConfig.getInstance().isLoggedIn() || dialog.isShowing());
        // The logout request carried the user's token as its authorization header, and afterwards
        // the server no longer holds that token.
        assertEquals(token, server.received(BillingService.LOGOUT).get(0).headers.get("authorization"));
        assertFalse(server.tokens.containsKey(token));
        // A second logout while logged out adds no event, since the final list contains only one
        // "logout".
        EPSDK.getInstance().logout();
        assertEquals(Arrays.asList("init ok", "login " + user.getUserId(), "logout"), events);
    }

    @Test
    public void exitDialogConfirmsOrCancels() {
        // Cancel comes first, then confirm. Only confirm runs the exit callback, so events ends up
        // holding a single "exit".
        for (String button : new String[] {"x_exit_cancel", "x_exit_confirm"}) {
            EPSDK.getInstance().onExit(activity, () -> events.add("exit"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(ResUtil.getResId(button, "id")).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals(Arrays.asList("exit"), events);
    }

    @Test
    public void payCancelledWhileUnpaidThenPaid() throws Exception {
        loginFast();
        // Removes the init and login events so only pay callbacks remain.
        events.clear();
        // Paying again while the first page is open creates no second order, since only one CREATE
        // request is expected. Closing the unpaid page reports a cancel.
        String orderId = payAndClose(() -> pay("p1", 600, "钻石"));
        assertEquals(Arrays.asList("pay cancelled"), events);
        assertEquals(1, server.received(BillingService.CREATE).size());
        Map<String, String> sent = server.received(BillingService.CREATE).get(0).params;
        // Joins the three sent fields so one assert checks product id, price 600 and name
        // together.
        assertEquals("p1 600 钻石", sent.get("productId") + " " + sent.get("orderPrice") + " " + sent.get("productName"));
        Thread.sleep(1000);
        // markPaid("o2") marks the next order paid before its page closes, so this close reports
        // "paid 600" and the order ids run o1, o2.
        String paidId = payAndClose(() -> server.billing.markPaid("o2"));
        assertEquals(Arrays.asList("pay cancelled", "paid 600"), events);
        assertEquals(Arrays.asList("o1", "o2"), Arrays.asList(orderId, paidId));
    }

    @Test
    public void payValidatesAndReportsRefusal() throws Exception {
        seedGame("fastLogin");
        init();
        events.clear();
        // Each invalid field fails at once with code 1. A null listener gets only a toast, since
        // there is no listener to call.
        pay("", 600, "钻石");
        pay("p1", 0, "钻石");
        pay("p1", 600, "");
        EPSDK.getInstance().pay(activity, new XPayOrder(), null);
        assertEquals("SDKPayListener不能为空", ShadowToast.getTextOfLatestToast());
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The last two pays run without a network and then with it restored. Only one create
        // request reaches the server, and the events end with a single 401 failure because no one
        // is logged in.
        shadowOf(cm).setActiveNetworkInfo(null);
        pay("p1", 600, "钻石");
        shadowOf(cm).setActiveNetworkInfo(network);
        pay("p1", 600, "钻石");
        waitFor(() -> events.size() == 4);
        assertEquals(Arrays.asList("pay failed 1 商品ID不能为空", "pay failed 1 订单金额必须大于0",
                "pay failed 1 商品名称不能为空", "pay failed 401 未登录"), events);
        assertEquals(1, server.received(BillingService.CREATE).size());
    }

    @Test
    public void roleInfoReachesServerUnlessSingleGame() throws Exception {
        // The role committed before login, "single", must not reach the server. After loginFast,
        // "hero" is sent exactly once.
        seedGame("fastLogin").put("singleGameSwitch", true);
        init();
        XRoleInfo role = new XRoleInfo();
        role.setRoleName("single");
        EPSDK.getInstance().commitRoleInfo(role);
        events.clear();
        loginFast();
        role.setRoleName("hero");
        role.setRoleLevel(7);
        EPSDK.getInstance().commitRoleInfo(role);
        waitFor(() -> !server.received(BillingService.ROLE).isEmpty());
        assertEquals(1, server.received(BillingService.ROLE).size());
        // The server keeps roles by mobile user id, and the fields arrive as strings, so level 7
        // reads as "7".
        Map<String, String> kept = server.billing.roles.get(UserManager.getCurrentUser().getMobileUserId());
        assertEquals("hero 7", kept.get("roleName") + " " + kept.get("roleLevel"));
    }
}
