/*
 * Drives GameActivity through a whole session under Robolectric. StubServer is primed with game
 * "1001" (fast login, debug off) and an app key, and the activity is created. The test then pumps
 * the main looper until the server has received a BillingService.LOGOUT request. Each cashier page
 * the game opens is built and destroyed at once, so the payment ends unpaid and the game logs out.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lordarex.sdk.floating.ui.XWebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.BillingService;
import stub.StubServer;

/**
 * Runs GameActivity under Robolectric against the stand-in server, playing the player's part:
 * the cashier page is closed unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    @Test
    public void play() throws Exception {
        StubServer server = StubServer.get();
        server.init.addGame("1001", new JSONObject().put("debugSwitch", false).put("loginType", "fastLogin"));
        server.track.appKeys.put("10010001", "a108a0f386e90b8d");
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The deadline is wall-clock time, so the loop also stops after ten seconds even if no
        // logout arrives.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && server.received(BillingService.LOGOUT).isEmpty()) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent page = shadowOf(game).getNextStartedActivity();
            if (page != null) {
                GameActivity.print("(the player closes the cashier page " + page.getStringExtra("url") + ")");
                Robolectric.buildActivity(XWebViewActivity.class, page).setup().destroy();
            }
            Thread.sleep(20);
        }
    }
}
