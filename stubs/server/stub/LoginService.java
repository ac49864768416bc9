/*
 * Stand-in (not the real service), part of StubServer: the account service's send-SMS and its
 * logins. Each way in names the account (the phone, the account name, the device, the Tap kid, the
 * one-key token): that name is the mobileUserId and its userName, "g" + it the gameUserId. The Tap
 * stand-in's token is kid "kid-" + client id with mac_key "mac-" + client id; the one-key stand-in's
 * token starts with "ox-". Token logins send the kept token in the Authorization header.
 */
package stub;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class LoginService {
    public static final String SEND_SMS = "/easily-plus-server/mobile/epsdklogin/sendSms";
    public static final String LOGIN = "/easily-plus-server/mobile/epsdklogin/login";
    public static final String TOKEN_LOGIN = "/easily-plus-server/mobile/epsdklogin/tokenLogin";

    /** phone -> the code last "sent" to it. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** account -> password, for normalLogin. */
    public final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final StubServer server;

    public LoginService(StubServer server) {
        this.server = server;
        server.route(SEND_SMS, req -> {
            String phone = req.params.get("phone");
            JSONObject signed = new JSONObject().put("gameAppId", req.params.get("gameAppId")).put("phone", phone).put("timeStamp", req.params.get("timeStamp"));
            if (!InitService.md5(signed.toString()).equals(req.params.get("sign"))) {
                return StubServer.fail(401, "签名错误");
            }
            smsCodes.put(phone, String.valueOf(100000 + new Random().nextInt(900000)));
            return StubServer.ok(null);
        });
        server.route(LOGIN, req -> {
            JSONObject j = new JSONObject(req.params.get("json"));
            switch (req.params.get("loginType")) {
                case "smsLogin":
                    return login(j.getString("verifyCode").equals(smsCodes.get(j.getString("phone"))), j.getString("phone"), "验证码错误");
                case "normalLogin":
                    return login(j.getString("password").equals(passwords.get(j.getString("account"))), j.getString("account"), "账号或密码错误");
                case "fastLogin":
                    String device = j.getString("fastObjectId");
                    return login(InitService.md5(device + j.getString("fastTimeStamp")).equals(j.getString("fastSign")), "fast" + device, "签名错误");
                case "taptapLogin":
                    return login(j.getString("macKey").equals("mac-" + j.getString("kid").substring(4)), j.getString("kid"), "TapTap授权无效");
                case "oneKeyLogin":
                    return login(j.getString("token").startsWith("ox-"), "onekey-" + j.getString("token"), "一键登录授权无效");
                default:
                    return StubServer.fail(401, "不支持的登录方式");
            }
        });
        server.route(TOKEN_LOGIN, req -> {
            String id = server.tokens.get("" + req.headers.get("authorization"));
            return login(id != null, id, "登录已失效，请重新登录");
        });
    }

    /** A refusal with msg, or a new token for the account. */
    private String login(boolean ok, String id, String msg) throws Exception {
        if (!ok) {
            return StubServer.fail(401, msg);
        }
        String token = UUID.randomUUID().toString();
        server.tokens.put(token, id);
        return StubServer.ok(new JSONObject().put("mobileUserId", id).put("gameUserId", "g" + id).put("token", token).put("userName", id));
    }
}
