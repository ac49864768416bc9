/*
 * Stand-in (not the real service), part of StubServer: the account service's initialization, the
 * start-up report and the session heartbeat.
 */
package stub;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InitService {
    public static final String INIT = "/easily-plus-server/mobile/epsdklogin/initialization";
    public static final String REPORT = "/easily-plus-server/mobile/epsdklogin/report";
    public static final String HEARTBEAT = "/easily-plus-server/mobile/epsdklogin/heartbeat";

    /** gameAppId -> the data the init answer carries: gameConfig and realNameConfig. */
    private final Map<String, JSONObject> games = new HashMap<>();

    public InitService(StubServer server) {
        server.route(INIT, req -> {
            JSONObject signed = new JSONObject().put("gameAppId", req.params.get("gameAppId")).put("subMasterId", req.params.get("subMasterId"));
            if (!md5(signed.toString()).equals(req.params.get("sign"))) {
                return StubServer.fail(401, "签名错误");
            }
            JSONObject data = games.get(req.params.get("gameAppId"));
            return data == null ? StubServer.fail(500, "游戏不存在") : StubServer.ok(data);
        });
        server.route(REPORT, req -> StubServer.ok(null));
        server.route(HEARTBEAT, req -> server.tokens.containsKey("" + req.headers.get("authorization"))
                ? StubServer.ok(null) : StubServer.fail(401, "未登录"));
    }

    /** Seeds a game; its answer is {gameConfig, realNameConfig: {realNameSwitch: false}}. */
    public void addGame(String gameAppId, JSONObject gameConfig) throws Exception {
        games.put(gameAppId, new JSONObject().put("gameConfig", gameConfig)
                .put("realNameConfig", new JSONObject().put("realNameSwitch", false)));
    }

    /** The lower-case hex MD5 that the SDK signs with. */
    public static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
