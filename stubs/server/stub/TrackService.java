/*
 * Stand-in (not the real service): part of StubServer. The tracking service (/track/mobile/...):
 * activation, which checks the sign (a 24-character 3DES key, then the Base64 3DES text of
 * {channelId, osType, appKey}) against the app key seeded for the channel, and the login,
 * register, pay and custom events, which check the track token given at activation. And the MAR
 * service's attribution report (/mobile/userascribetrack/reportUserAscribeTrack), which checks
 * the server token. Tokens travel in the Authorization header. Devices and the events it took
 * are kept in memory.
 */
package stub;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.json.JSONObject;

public class TrackService {
    /** Seeded by tests: channel id -> app key. */
    public final Map<String, String> appKeys = new ConcurrentHashMap<>();
    /** Seeded by tests: the server tokens the MAR service takes. */
    public final Set<String> serverTokens = ConcurrentHashMap.newKeySet();
    /** oaid -> trackDeviceId, and track token -> trackDeviceId. */
    private final Map<String, String> devices = new ConcurrentHashMap<>();
    private final Map<String, String> trackTokens = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, String>>> events = new ConcurrentHashMap<>();

    public TrackService(StubServer server) {
        server.route("/track/mobile/activate", this::activate);
        for (String name : new String[] {"loginEvent", "registerEvent", "payEvent", "customEvent"}) {
            server.route("/track/mobile/customevent/" + name, req -> event(name, req));
        }
        server.route("/mobile/userascribetrack/reportUserAscribeTrack", req -> {
            if (!serverTokens.contains(String.valueOf(req.headers.get("authorization")))) {
                return StubServer.fail(401, "bad server token");
            }
            events("reportUserAscribeTrack").add(req.params);
            return StubServer.ok(null);
        });
    }

    /** The params of the events of this name (activate, loginEvent, ..., reportUserAscribeTrack) it took, oldest first. */
    public List<Map<String, String>> events(String name) {
        return events.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>());
    }

    private String activate(StubServer.Request req) throws Exception {
        String sign = req.params.get("sign");
        String channelId = req.params.get("channelId");
        String oaid = req.params.get("oaid");
        if (sign == null || sign.length() <= 24 || channelId == null || oaid == null) {
            return StubServer.fail(400, "sign, channelId and oaid are required");
        }
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        byte[] key = sign.substring(0, 24).getBytes(StandardCharsets.UTF_8);
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key)));
        JSONObject signed = new JSONObject(new String(cipher.doFinal(Base64.getDecoder().decode(sign.substring(24))), StandardCharsets.UTF_8));
        if (!channelId.equals(signed.optString("channelId")) || signed.optInt("osType") != 1
                || !signed.optString("appKey").equals(appKeys.get(channelId))) {
            return StubServer.fail(401, "bad sign");
        }
        String deviceId = devices.computeIfAbsent(oaid, k -> UUID.randomUUID().toString());
        String token = UUID.randomUUID().toString();
        trackTokens.put(token, deviceId);
        events("activate").add(req.params);
        return StubServer.ok(new JSONObject().put("trackDeviceId", deviceId).put("trackToken", token).put("deviceSource", "1"));
    }

    private String event(String name, StubServer.Request req) throws Exception {
        String deviceId = trackTokens.get(String.valueOf(req.headers.get("authorization")));
        if (deviceId == null || !deviceId.equals(req.params.get("trackDeviceId"))) {
            return StubServer.fail(401, "bad track token");
        }
        events(name).add(req.params);
        return StubServer.ok("registerEvent".equals(name) ? new JSONObject().put("accountId", req.params.get("accountId")) : null);
    }
}
