/*
 * Drives the login flows through the real dialogs under Robolectric. Each test seeds the game's
 * login settings, runs init and login, then finds views by resource name in the latest shown
 * dialog, types into them, clicks them and waits for toasts. loggedInAs checks a login against the
 * server's token map, the saved current user and SdkConfig's logged-in flag. The tests cover SMS,
 * password, fast, one-key and tap logins, auto and token login with a kept user, the
 * returning-player update dialog and the agreement links.
 */
package com.lordarex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lordarex.sdk.config.SdkConfig;
import com.lordarex.sdk.floating.ui.XWebViewActivity;
import com.lordarex.sdk.model.user.MobileUser;
import com.lordarex.sdk.ui.login.FastGameDialog;
import com.lordarex.sdk.ui.login.PhoneLoginDialog;
import com.lordarex.sdk.ui.login.PwdLoginDialog;
import com.lordarex.sdk.ui.login.UpdateDialog;
import com.lordarex.sdk.user.LoginReporter;
import com.lordarex.sdk.user.UserManager;
import com.lordarex.sdk.util.ResUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends SdkTestBase {
    /**
     * An 11-digit number that ResUtil.isValidPhone accepts, unlike the "12345" typed first.
     */
    private static final String PHONE = "13800138000";

    /** Init, then login(), for the game just seeded (passed only so that seeding reads inline). */
    private void start(JSONObject seededConfig) {
        init();
        EPSDK.getInstance().login();
    }

    private Dialog dialog;

    /** The latest dialog, which the helpers below then act on. */
    private Dialog shown() {
        // Stored so that view, click and type act on this dialog until shown is called again. It
        // is null when no dialog has been shown.
        return dialog = ShadowDialog.getLatestDialog();
    }

    private <T extends View> T view(String id) {
        return dialog.findViewById(ResUtil.getResId(id, "id"));
    }

    private void click(String id) {
        view(id).performClick();
    }

    private void type(String id, String text) {
        ((TextView) view(id)).setText(text);
    }

    private static void toast(String text) {
        // Waits until the latest toast has the text. If waitFor gives up without throwing,
        // assertEquals still fails and shows both texts.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private void loggedInAs(String mobileUserId) {
        waitFor(() -> user != null);
        // The game user's id is "g" plus the mobile user id, for example "g13800138000" for PHONE.
        assertEquals("g" + mobileUserId, user.getUserId());
        // The token the game received must map to the same mobile user id on the server.
        assertEquals(mobileUserId, server.tokens.get(user.getToken()));
        assertEquals(user.getToken(), UserManager.getCurrentUser().getToken());
        assertTrue(SdkConfig.getInstance().isLoggedIn());
    }

    @Test
    public void smsLoginChecksEachFieldThenLogsInWithTheSentCode() throws Exception {
        start(seedGame("smsLogin"));
        assertTrue(shown() instanceof PhoneLoginDialog);
        // Without the agreement ticked, the first login click is refused with a toast.
        click("x_login_go");
        toast("请同意用户协议和隐私政策");
        // After ticking the agreement, each click stops at the next missing or bad field: no
        // phone, then a malformed phone when asking for a code, then no code.
        click("layAgree");
        click("x_login_go");
        toast("请输入手机号");
        type("mPhone", "12345");
        click("txtCode");
        toast("手机号格式不正确");
        type("mPhone", PHONE);
        click("x_login_go");
        toast("验证码不能为空");
        // With a valid phone, asking for a code sends it and disables txtCode, whose text becomes
        // a countdown such as "(60s)".
        click("txtCode");
        toast("验证码已发送");
        assertFalse(view("txtCode").isEnabled());
        assertTrue(((TextView) view("txtCode")).getText().toString().matches("\\(\\d+s\\)"));
        // A code the server rejects is answered with a toast, and no user is logged in.
        type("mVeryCode", "000000");
        click("x_login_go");
        toast("验证码错误");
        assertNull(user);
        // The code that the server holds in smsCodes for PHONE logs the player in and closes the
        // dialog.
        type("mVeryCode", server.login.smsCodes.get(PHONE));
        click("x_login_go");
        loggedInAs(PHONE);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void passwordLogin() throws Exception {
        // Registers the account alice with password pw1 on the server before the dialog appears.
        server.login.passwords.put("alice", "pw1");
        start(seedGame("normalLogin"));
        assertTrue(shown() instanceof PwdLoginDialog);
        type("mAccount", "alice");
        type("mPwd", "bad");
        click("x_login_go");
        toast("账号或密码错误");
        assertNull(user);
        type("mPwd", "pw1");
        click("x_login_go");
        loggedInAs("alice");
    }

    @Test
    public void fastLoginLetsAFirstTimePlayerStraightIn() throws Exception {
        // loginFast comes from SdkTestBase; a first-time player gets in without any dialog being
        // shown.
        loginFast();
        // Fast-login accounts are "fast" plus LoginReporter's object id.
        loggedInAs("fast" + LoginReporter.getObjectId());
        assertNull(shown());
    }

    @Test
    public void returningPlayerSeesTheUpdateDialogThenTheLoginDialog() throws Exception {
        // A saved user makes this a returning player, so UpdateDialog comes before FastGameDialog.
        UserManager.saveUser(new MobileUser("u1", "gu1", "old", "u1"));
        start(seedGame("fastLogin"));
        assertTrue(shown() instanceof UpdateDialog);
        // The same button id, x_login_go, moves the player from one dialog to the next.
        click("x_login_go");
        assertTrue(shown() instanceof FastGameDialog && dialog.isShowing());
        click("x_login_go");
        loggedInAs("fast" + LoginReporter.getObjectId());
        assertFalse(dialog.isShowing());
    }

    /** Clicks the button (after agreeing, on PhoneLoginDialog) and expects the stand-in SDK's account. */
    private void thirdPartyLogin(String loginType, String button, String mobileUserId) throws Exception {
        // Switches on both tap and one-key login with their ids. The expected accounts contain
        // these ids: "kid-c1" for tapClientId c1 and "onekey-ox-k1" for oneKeyAppId k1.
        start(seedGame(loginType).put("tapLoginSwitch", true).put("tapClientId", "c1")
                .put("oneKeyLoginSwitch", true).put("oneKeyAppId", "k1").put("oneKeyAppKey", "s1"));
        // On the phone dialog the agreement is ticked first; any other dialog is clicked as it is
        // shown.
        if (shown() instanceof PhoneLoginDialog) {
            click("layAgree");
        }
        click(button);
        loggedInAs(mobileUserId);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void oneKeyLogin() throws Exception {
        thirdPartyLogin("oneKeyLogin", "x_login_go", "onekey-ox-k1");
    }

    @Test
    public void tapTapLogin() throws Exception {
        thirdPartyLogin("taptapLogin", "x_login_go", "kid-c1");
    }

    @Test
    public void oneKeyLoginFromThePhoneDialog() throws Exception {
        // On the SMS dialog, one-key login is its own imgOneKey button rather than the main
        // button.
        thirdPartyLogin("smsLogin", "imgOneKey", "onekey-ox-k1");
    }

    @Test
    public void tapTapLoginFromThePhoneDialog() throws Exception {
        thirdPartyLogin("smsLogin", "imgTapTap", "kid-c1");
    }

    @Test
    public void autoLoginLogsTheKeptUserInWithoutADialog() throws Exception {
        UserManager.saveUser(new MobileUser("u1", "gu1", "kept", "u1"));
        // The server knows the kept token "kept" as u1, so with autoLoginSwitch the player is
        // logged in without any dialog.
        server.tokens.put("kept", "u1");
        start(seedGame("smsLogin").put("autoLoginSwitch", true));
        loggedInAs("u1");
        assertNull(shown());
    }

    @Test
    public void refusedTokenLoginFallsBackToTheDialogs() throws Exception {
        UserManager.saveUser(new MobileUser("u1", "gu1", "gone", "u1"));
        // The token "gone" is not in server.tokens, so token login is refused with a toast and the
        // update dialog follows.
        start(seedGame("smsLogin").put("tokenLoginSwitch", true));
        toast("登录已失效，请重新登录");
        assertTrue(shown() instanceof UpdateDialog);
        // The kept token was sent as the raw authorization header of the token-login request.
        assertEquals("gone", server.received(stub.LoginService.TOKEN_LOGIN).get(0).headers.get("authorization"));
    }

    @Test
    public void agreementLinksOpenTheirPageAndImgAccountSwapsToPassword() throws Exception {
        start(seedGame("smsLogin").put("accountLoginSwitch", true));
        Dialog phone = shown();
        // Each row holds the link's view id, the expected page title and the URL the page should
        // load.
        String[][] links = {{"txtUserXY", "用户协议", "http://localhost/agreement"}, {"txtUserYS", "隐私政策", "http://localhost/privacy"}};
        for (String[] link : links) {
            click(link[0]);
            // getNextStartedActivity takes the intent off the queue, so each pass of the loop sees
            // only its own link's intent.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(XWebViewActivity.class.getName(), intent.getComponent().getClassName());
            // Building the page from the intent checks what it really shows: its title, and the
            // URL in the WebView that is the first child of its content.
            XWebViewActivity page = Robolectric.buildActivity(XWebViewActivity.class, intent).setup().get();
            assertEquals(link[1], page.getTitle());
            WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(link[2], shadowOf(web).getLastLoadedUrl());
        }
        // imgAccount closes the phone dialog and opens a PwdLoginDialog that is showing.
        click("imgAccount");
        assertFalse(phone.isShowing());
        assertTrue(shown() instanceof PwdLoginDialog && shown().isShowing());
    }
}
