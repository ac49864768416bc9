/*
 * Stand-in (not the real service), part of StubServer: the gift bags of a game with each user's
 * claims and redeem codes, and the customer-service FAQ in its four groups. Every call needs a
 * logged-in user's token in the Authorization header.
 */
package stub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftService {
    public static final String LIST = "/easily-plus-server/mobile/epsdk/giftbag/giftBagList";
    public static final String RECEIVE = "/easily-plus-server/mobile/epsdk/giftbag/receiveGiftBag";
    public static final String USER_LIST = "/easily-plus-server/mobile/epsdk/giftbag/userGiftBagList";
    public static final String FAQ = "/easily-plus-server/mobile/epsdk/customerservice/faqList";

    /** giftBagId -> bag, each with its gameAppId. */
    private final Map<Integer, JSONObject> bags = new HashMap<>();
    /** mobileUserId -> the bags claimed, each with its redeemCode. */
    private final Map<String, List<JSONObject>> claims = new HashMap<>();
    private final JSONObject groupFaq = new JSONObject();
    private final JSONObject groupFaqList = new JSONObject();

    public GiftService(StubServer server) {
        server.route(LIST, req -> answer(server, req, user -> {
            JSONArray list = new JSONArray();
            for (JSONObject bag : bags.values()) {
                if (bag.getString("gameAppId").equals(req.params.get("gameAppId")) && find(user, bag.getInt("giftBagId")) == null) {
                    list.put(bag);
                }
            }
            return StubServer.ok(list);
        }));
        server.route(RECEIVE, req -> answer(server, req, user -> {
            JSONObject bag = bags.get(Integer.valueOf(req.params.get("giftBagId")));
            if (bag == null) {
                return StubServer.fail(400, "礼包不存在");
            }
            if (find(user, bag.getInt("giftBagId")) != null) {
                return StubServer.fail(400, "礼包已领取");
            }
            claimed(user).add(new JSONObject(bag.toString()).put("redeemCode", "EP" + user + "X" + bag.getInt("giftBagId")));
            return StubServer.ok(null);
        }));
        server.route(USER_LIST, req -> answer(server, req, user -> {
            JSONArray list = new JSONArray();
            for (JSONObject claim : claimed(user)) {
                if (claim.getString("gameAppId").equals(req.params.get("gameAppId"))) {
                    list.put(claim);
                }
            }
            return StubServer.ok(list);
        }));
        server.route(FAQ, req -> answer(server, req, user -> StubServer.ok(new JSONObject()
                .put("groupFaq", groupFaq).put("groupFaqList", groupFaqList))));
    }

    private interface UserRoute {
        String handle(String mobileUserId) throws Exception;
    }

    private static String answer(StubServer server, StubServer.Request req, UserRoute route) throws Exception {
        String user = server.tokens.get("" + req.headers.get("authorization"));
        return user == null ? StubServer.fail(401, "登录已失效") : route.handle(user);
    }

    private JSONObject find(String user, int giftBagId) throws Exception {
        for (JSONObject claim : claimed(user)) {
            if (claim.getInt("giftBagId") == giftBagId) {
                return claim;
            }
        }
        return null;
    }

    /** The bags this user has claimed, with their redeem codes. */
    public synchronized List<JSONObject> claimed(String mobileUserId) {
        return claims.computeIfAbsent(mobileUserId, k -> new ArrayList<>());
    }

    public void addBag(String gameAppId, int giftBagId, String name, String type) throws Exception {
        bags.put(giftBagId, new JSONObject().put("gameAppId", gameAppId).put("giftBagId", giftBagId)
                .put("giftBagName", name).put("giftBagType", type).put("giftBagIcon", ""));
    }

    /** Adds a question to a group (rechargeIssue, giftBagIssue, realNameIssue, loginIssue) and names the group. */
    public void addFaq(String group, String groupTitle, String title, String content) throws Exception {
        groupFaq.put(group, groupTitle);
        JSONArray list = groupFaqList.optJSONArray(group);
        if (list == null) {
            groupFaqList.put(group, list = new JSONArray());
        }
        list.put(new JSONObject().put("id", list.length() + 1).put("faqTitle", title).put("faqType", group)
                .put("faqContent", content).put("publishTime", "2024-01-01 00:00:00"));
    }
}
