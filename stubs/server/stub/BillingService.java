/*
 * Stand-in (not the real service), part of StubServer: the account service's logout, the role
 * info it keeps per user, and the billing service's orders. An order is recorded unpaid and stays
 * so until a test calls markPaid. Every call needs a known user token as Authorization.
 */
package stub;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class BillingService {
    public static final String LOGOUT = "/easily-plus-server/mobile/epsdklogin/logout";
    public static final String ROLE = "/easily-plus-server/mobile/epsdk/role/submitRoleInfo";
    public static final String CREATE = "/easily-plus-server/mobile/epsdk/order/create";
    public static final String QUERY = "/easily-plus-server/mobile/epsdk/order/query";

    private interface UserRoute {
        String handle(String mobileUserId, StubServer.Request req) throws Exception;
    }

    /** mobileUserId -> the role info it sent last. */
    public final Map<String, Map<String, String>> roles = new ConcurrentHashMap<>();
    /** orderId -> the order as sent, with its mobileUserId and state (unpaid or paid). */
    private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();

    public BillingService(StubServer server) {
        route(server, LOGOUT, (user, req) -> {
            server.tokens.remove(req.headers.get("authorization"));
            return StubServer.ok(null);
        });
        route(server, ROLE, (user, req) -> {
            roles.put(user, req.params);
            return StubServer.ok(null);
        });
        route(server, CREATE, (user, req) -> {
            String id = "o" + (orders.size() + 1);
            Map<String, String> order = new HashMap<>(req.params);
            order.put("mobileUserId", user);
            order.put("state", "unpaid");
            orders.put(id, order);
            return StubServer.ok(new JSONObject().put("orderId", id)
                    .put("cashierUrl", "http://" + req.headers.get("host") + "/easily-plus-server/cashier?orderId=" + id));
        });
        route(server, QUERY, (user, req) -> {
            Map<String, String> order = orders.get("" + req.params.get("orderId"));
            return order == null || !user.equals(order.get("mobileUserId")) ? StubServer.fail(404, "订单不存在")
                    : StubServer.ok(new JSONObject(order));
        });
    }

    private static void route(StubServer server, String path, UserRoute route) {
        server.route(path, req -> {
            String user = server.tokens.get("" + req.headers.get("authorization"));
            return user == null ? StubServer.fail(401, "未登录") : route.handle(user, req);
        });
    }

    /** The test's own call: the player paid this order. */
    public void markPaid(String orderId) {
        orders.get(orderId).put("state", "paid");
    }
}
