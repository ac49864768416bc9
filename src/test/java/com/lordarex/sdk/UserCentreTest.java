/*
 * Tests the float ball and the user centre dialog that a fast login brings up. login seeds fast
 * login with the ball and gifts on plus one chosen key, logs in, and takes the last child of the
 * decor view as the ball. Touches are sent straight to the ball; a down and up at one point is a
 * tap that opens EPSDK.userCenterDialog, which later lookups go through. The gift and FAQ tests
 * put bags and answers into server.gift first, then check the lists, toasts and visibility the
 * dialog shows.
 */
package com.lordarex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordarex.sdk.user.UserManager;
import com.lordarex.sdk.util.ResUtil;
import com.lordarex.sdk.view.listener.GiftCenterListener;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserCentreTest extends SdkTestBase {
    /**
     * Null until tap() is called; find() reads views from it.
     */
    private Dialog centre;

    /** Fast login with the float ball and gifts on and one more config value; answers the ball. */
    private View login(String key, Object value) throws Exception {
        // The extra key goes in after the defaults, so it can override debugSwitch or giftSwitch
        // as well as add a new key.
        seedGame("fastLogin").put("floatBallSwitch", true).put("giftSwitch", true).put(key, value);
        initAndLogin();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The ball is taken to be the view added to the decor last, during login.
        return decor.getChildAt(decor.getChildCount() - 1);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0; x and y are in the ball's own
        // coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void tap(View ball) {
        touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
        // Down and up at the same point with no move in between, which the ball treats as a tap.
        touch(ball, MotionEvent.ACTION_UP, 5, 5);
        shadowOf(Looper.getMainLooper()).idle();
        // Idle lets the dialog be created and shown before the field is read.
        centre = EPSDK.getInstance().userCenterDialog;
    }

    private View find(String id) {
        return centre.findViewById(ResUtil.getResId(id, "id"));
    }

    private static String text(View view, String id) {
        // A null id means the view given is itself the TextView.
        return ((TextView) (id == null ? view : view.findViewById(ResUtil.getResId(id, "id")))).getText().toString();
    }

    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // waitFor only stops; this assertion is what fails on a timeout, showing the last toast.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static int icon(View ball) {
        // The resource id the drawable was built from, so the icon can be compared with a mipmap
        // id.
        return shadowOf(((ImageView) ball).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void floatBallShowsDragsSettlesAndLeavesOnLogout() throws Exception {
        View ball = login("debugSwitch", false);
        // With no floatBallIconName the ball shows the "red" mipmap.
        assertEquals(ResUtil.getResId("red", "mipmap"), icon(ball));
        // The x at which the ball sits flush with the right edge of its parent.
        int right = ((View) ball.getParent()).getWidth() - ball.getLayoutParams().width;
        assertEquals(0, ball.getX(), 0);
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        // The finger grabbed the ball 10 pixels in, so moving it to right − 20 puts the ball at
        // right − 30: the grab offset is kept.
        touch(ball, MotionEvent.ACTION_MOVE, right - 20, 90);
        assertEquals(right - 30, ball.getX(), 0);
        touch(ball, MotionEvent.ACTION_UP, right - 20, 90);
        // After release the ball slides to the nearer side, here the right; a second of looper
        // time lets the move finish, within half a pixel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(right, ball.getX(), 0.5);
        assertNull("a drag is no tap", EPSDK.getInstance().userCenterDialog);
        EPSDK.getInstance().logout();
        // Logout takes the ball off the window.
        assertNull(ball.getParent());
    }

    @Test
    public void tapOpensOneUserCentreOnHomeAndDestroyRemovesBall() throws Exception {
        // floatBallIconName picks the ball's mipmap by name.
        View ball = login("floatBallIconName", "v_icon_faq");
        assertEquals(ResUtil.getResId("v_icon_faq", "mipmap"), icon(ball));
        tap(ball);
        assertTrue(centre.isShowing());
        assertEquals("账号：" + UserManager.getCurrentUser().getUserName(), text(find("txtAccount"), null));
        // A second tap must not open another centre: only one shown dialog implements
        // GiftCenterListener.
        tap(ball);
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof GiftCenterListener).count());
        EPSDK.getInstance().destroy();
        assertNull(ball.getParent());
    }

    @Test
    public void giftCentreReceivesBagsAndListsRedeemCodes() throws Exception {
        // Two bags with ids 1 and 2 for this game, listed in that order.
        server.gift.addBag(APP_ID, 1, "新手礼包", "通用");
        server.gift.addBag(APP_ID, 2, "VIP礼包", "专属");
        tap(login("debugSwitch", false));
        find("layGiftCenter").performClick();
        ListView list = (ListView) find("mNoListView");
        // The list fills from a request, so its count is awaited.
        waitFor(() -> list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("新手礼包", text(first, "txtGiftName"));
        // Claiming the first bag toasts success and takes it off the list.
        first.findViewById(ResUtil.getResId("btnReceive", "id")).performClick();
        waitForToast("领取成功");
        assertEquals(1, list.getAdapter().getCount());
        // The old row still holds the claimed bag, so a second click gets the already-claimed
        // toast.
        first.findViewById(ResUtil.getResId("btnReceive", "id")).performClick();
        waitForToast("礼包已领取");
        // Passing the old row as the recycled view rebinds it to the VIP bag, so the next click
        // claims that one.
        assertEquals("VIP礼包", text(list.getAdapter().getView(0, first, list), "txtGiftName"));
        first.findViewById(ResUtil.getResId("btnReceive", "id")).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        // With both bags claimed the list is empty and the no-data view shows.
        assertEquals(View.VISIBLE, find("noData").getVisibility());
        find("myLayGifted").performClick();
        ListView claimed = (ListView) find("mEdListView");
        waitFor(() -> claimed.getAdapter().getCount() == 2);
        // The first claimed record the server keeps for the user must match the first row's redeem
        // code.
        String code = server.gift.claimed(UserManager.getCurrentUser().getMobileUserId()).get(0).getString("redeemCode");
        assertEquals("兑换码：" + code, text(claimed.getAdapter().getView(0, null, claimed), "txtRedeemCode"));
    }

    @Test
    public void faqFillsTabsOpensAnswersGoesBackAndShowsRefusal() throws Exception {
        String[] groups = {"rechargeIssue", "loginIssue", "realNameIssue", "giftBagIssue"};
        // Tab names pair with groups by index: Recharge with rechargeIssue and so on.
        String[] tabs = {"Recharge", "Login", "RealName", "Gift"};
        for (String group : groups) {
            // Each group gets one entry; the answer is bold HTML.
            server.gift.addFaq(group, "T" + group, "Q" + group, "<b>A" + group + "</b>");
        }
        tap(login("giftSwitch", false));
        // giftSwitch false hides the gift centre entry.
        assertEquals(View.GONE, find("layGiftCenter").getVisibility());
        find("layFaq").performClick();
        // The FAQ loads by request; layAll becomes visible once it has.
        waitFor(() -> find("layAll").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, find("layGift").getVisibility());
        ListView list = (ListView) find("mListView");
        View row = null;
        for (int i = 0; i < 4; i++) {
            // Each tab shows its group's title, and its first row shows that group's question.
            find("lay" + tabs[i]).performClick();
            assertEquals("T" + groups[i], text(find("txt" + tabs[i] + "Title"), null));
            row = list.getAdapter().getView(0, null, list);
            assertEquals("Q" + groups[i], text(row, null));
        }
        // The row of the last tab, Gift, opens its answer, shown with the bold markup removed.
        row.performClick();
        assertEquals("AgiftBagIssue", text(find("mContent"), null));
        assertEquals(View.GONE, find("layTitle").getVisibility());
        // The first back leaves the answer for the question list, the second leaves the FAQ.
        find("layBack").performClick();
        assertEquals(View.VISIBLE, find("layTitle").getVisibility());
        assertEquals(View.GONE, find("mContent").getVisibility());
        find("layBack").performClick();
        // With no known tokens the server refuses the session, so opening the FAQ again toasts
        // that login has expired and hides the progress view.
        server.tokens.clear();
        find("layFaq").performClick();
        waitForToast("登录已失效");
        assertEquals(View.GONE, find("layProgress").getVisibility());
    }
}
