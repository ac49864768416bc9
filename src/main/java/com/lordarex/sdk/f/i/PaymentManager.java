/*
 * Runs one payment from order to result. pay posts the order to order/create; on success it keeps
 * the orderId, registers itself for activity lifecycle callbacks and opens XWebViewActivity on the
 * cashierUrl. When that page is destroyed, it unregisters, posts order/query with the kept id and
 * turns the answer into an EPSDK pay callback. A failure of either request goes to
 * payFailCallback.
 */
package com.lordarex.sdk.f.i;

import android.app.Activity;
import android.content.Intent;

import com.lordarex.sdk.EPSDK;
import com.lordarex.sdk.bean.cp.XPayOrder;
import com.lordarex.sdk.config.SdkConfig;
import com.lordarex.sdk.f.j.UserApi;
import com.lordarex.sdk.floating.ui.XWebViewActivity;
import com.lordarex.sdk.i.AppLifecycleMonitor;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts the game's order and opens its cashier page; when that page closes, the order's state
 * decides which pay callback the game gets. It watches the activities as an AppLifecycleMonitor
 * without a listener.
 */
public class PaymentManager extends AppLifecycleMonitor {
    private String orderId;

    /** One per payment: it keeps that payment's order id. */
    public static PaymentManager getInstance() {
        // Returns a new object on every call, so two payments never share an orderId.
        return new PaymentManager();
    }

    private abstract static class PayAnswer extends UserApi.Answer {
        @Override
        public void onFail(int code, String msg) {
            // The base handling runs before the game is told of the failure.
            super.onFail(code, msg);
            EPSDK.getInstance().payFailCallback(code, msg);
        }
    }

    public void pay(XPayOrder order) {
        Map<String, String> params = new HashMap<>();
        params.put("gameAppId", SdkConfig.getInstance().getGameAppId());
        params.put("productId", order.getProductId());
        params.put("productName", order.getProductName());
        params.put("orderPrice", String.valueOf(order.getOrderPrice()));
        params.put("cpOrderId", order.getCpOrderId());
        params.put("extension", order.getExtension());
        UserApi.post("/easily-plus-server/mobile/epsdk/order/create", params, new PayAnswer() {
            @Override
            public void onOk(JSONObject json) {
                JSONObject data = json.optJSONObject("data");
                orderId = data.optString("orderId");
                Activity activity = EPSDK.getInstance().getActivity();
                // Registration happens before the page starts, so the page's destruction is seen.
                activity.getApplication().registerActivityLifecycleCallbacks(PaymentManager.this);
                Intent intent = new Intent(activity, XWebViewActivity.class);
                intent.putExtra("title", "收银台");
                intent.putExtra("url", data.optString("cashierUrl"));
                activity.startActivity(intent);
            }
        });
    }

    /** The cashier page closed: asks the order's state. */
    @Override
    public void onActivityDestroyed(Activity activity) {
        // Other activities are skipped, and so is a rotation that recreates the page; querying
        // then would unregister too early and report before the player has left. Any
        // XWebViewActivity that closes counts as the cashier page.
        if (!(activity instanceof XWebViewActivity) || activity.isChangingConfigurations()) {
            return;
        }
        // Unregistering first means each payment sends its query only once.
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        UserApi.post("/easily-plus-server/mobile/epsdk/order/query", params, new PayAnswer() {
            @Override
            public void onOk(JSONObject json) {
                JSONObject data = json.optJSONObject("data");
                // Only the state "paid" counts as success and is reported with the answer's
                // orderPrice string; any other state, or none at all, is reported as a cancel.
                if ("paid".equals(data.optString("state"))) {
                    EPSDK.getInstance().paySucCallback(data.optString("orderPrice"));
                } else {
                    EPSDK.getInstance().payCancleCallback();
                }
            }
        });
    }
}
