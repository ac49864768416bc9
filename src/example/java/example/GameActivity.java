/*
 * Plays the game side of both SDKs and prints each result with a "[game]" prefix. onCreate starts
 * EPSDK with "1001" and "m1", and each callback starts the next step: init success starts login,
 * login success runs enterGame, enterGame commits a role and opens a payment, and a cancelled
 * payment logs out. MARSDK is also started, given a listener and sent a level-up event, and a
 * reward video is requested.
 */
package example;

import android.app.Activity;
import android.os.Bundle;

import com.lordarex.sdk.EPSDK;
import com.lordarex.sdk.bean.cp.XPayOrder;
import com.lordarex.sdk.bean.cp.XRoleInfo;
import com.lordarex.sdk.bean.cp.XUser;
import com.lordarex.sdk.listener.LogoutListener;
import com.lordarex.sdk.listener.SDKInitListener;
import com.lordarex.sdk.listener.SDKLoginListener;
import com.lordarex.sdk.listener.SDKPayListener;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.base.IMARSDKListener;
import com.torlavio.sdk.gg.topon.v2.TopOnAdCtrl;
import com.torlavio.sdk.verify.UToken;

import java.util.HashMap;
import java.util.Map;

/** A plain game: it starts both SDKs and prints what they hand back. */
public class GameActivity extends Activity {
    /**
     * Writes to standard output, so the lines appear in the test log; ExampleGame uses it too.
     */
    static void print(String line) {
        System.out.println("[game] " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A game makes this call in its Application's onCreate.
        EPSDK.getInstance().onApplicationCreate(getApplication());
        // Results come back only through these three listener objects, one each for init, login
        // and logout.
        EPSDK.getInstance().init(this, "1001", "m1", new SDKInitListener() {
            @Override
            public void onSuccess() {
                print("EPSDK init onSuccess");
                // Login starts only after init has succeeded; a failed init prints its code and
                // the chain stops there.
                EPSDK.getInstance().login();
            }

            @Override
            public void onFailed(int code, String msg) {
                print("EPSDK init onFailed " + code + " " + msg);
            }
        }, new SDKLoginListener() {
            @Override
            public void onSuccess(XUser user) {
                print("EPSDK login onSuccess userId=" + user.getUserId() + " token=" + user.getToken());
                // The user is only printed; nothing of it is kept before the game moves on.
                enterGame();
            }

            @Override
            public void onFailed(int code, String msg) {
                print("EPSDK login onFailed " + code + " " + msg);
            }
        }, new LogoutListener() {
            @Override
            public void onLogout() {
                print("EPSDK onLogout");
            }
        });

        // MARSDK is initialised before its listener is set and before the event and ad calls
        // below.
        MARSDK.getInstance().init(this);
        MARSDK.getInstance().setSDKListener(new IMARSDKListener() {
            @Override
            public void onResult(int retCode, String msg) {
                // Only onResult prints; the other MARSDK results arrive and are dropped.
                print("MARSDK onResult " + retCode + " " + msg);
            }

            @Override
            public void onPayResult(int retCode, String msg) {
            }

            @Override
            public void onLoginResult(String s) {
            }

            @Override
            public void onSwitchAccount(String s) {
            }

            @Override
            public void onLogout() {
            }

            @Override
            public void onAuthResult(UToken authResult) {
            }

            @Override
            public void onRedeemResult(String s) {
            }
        });
        // The event's parameters go in as a string map, so the level is the string "2".
        Map<String, String> params = new HashMap<>();
        params.put("level", "2");
        MARSDK.getInstance().customEvent("track_event_level_up", new SDKParams(params));
        TopOnAdCtrl.Inst().playRewardVideo("reward_placement_1");
    }

    /** After login: the role, then an order; when the player leaves the cashier page, log out. */
    private void enterGame() {
        // The role is committed before the order is placed.
        XRoleInfo role = new XRoleInfo();
        role.setServerId("s1");
        role.setServerName("Server 1");
        role.setRoleId("r1");
        role.setRoleName("Hero");
        role.setRoleLevel(2);
        EPSDK.getInstance().commitRoleInfo(role);

        XPayOrder order = new XPayOrder();
        order.setCpOrderId("cp-1");
        order.setProductId("gem_60");
        order.setProductName("60 gems");
        // PaymentManager sends this int as its decimal string, "600".
        order.setOrderPrice(600);
        EPSDK.getInstance().pay(this, order, new SDKPayListener() {
            @Override
            public void onSuccess(String amount) {
                print("EPSDK pay onSuccess " + amount);
            }

            @Override
            public void onFailed(int code, String msg) {
                print("EPSDK pay onFailed " + code + " " + msg);
            }

            @Override
            public void onCancle() {
                print("EPSDK pay onCancle");
                // This logout ends the session, and ExampleGame stops waiting once the server has
                // received it.
                EPSDK.getInstance().logout();
            }
        });
    }
}
