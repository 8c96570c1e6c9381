/*
 * Walks each login path from the launcher against StubServer: typing into fields, clicking, and
 * following started activities with next() and toMain(). Verification codes are read back with
 * StubServer.lastCode after the get-code button has been pressed. Outcomes are checked in four
 * places: the message of the last dialog (shownMessage), values saved through SPUtils, the
 * GlobalCache token, and user records read from the server db under the StubServer class lock.
 * Several tests clear the token or plant saved values first, because a saved token makes the
 * password screen log in by itself. They also rely on the login phone and password saved by
 * earlier steps.
 */
package com.jallanex.myleague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jallanex.myleague.login.InviteActivity;
import com.jallanex.myleague.login.LoginActivity;
import com.jallanex.myleague.login.LoginNextActivity;
import com.jallanex.myleague.login.RegisterSureActivity;
import com.jallanex.myleague.login.quicklogin.QuickLoginActivity;
import com.jallanex.myleague.main.MainActivity;
import com.jallanex.myleague.my.set.check_pass.ForgetPassActivity;
import com.jallanex.myleague.request.GlobalCache;
import com.jallanex.myleague.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Issue 5: quick login, password login (with the 110050 code confirmation and the saved-token
 * login), registration and the forgotten password, each from the launcher against the backend replacement.
 */
public class LoginTest extends AppTestBase {

    /** The message of the DialogToast (or EasyToast) shown last, or null when none is showing. */
    private static String shownMessage() {
        // The latest dialog may already have been dismissed; the isShowing check turns that case
        // into null, which lets tests assert that no message is showing.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            return null;
        }
        // The two dialog kinds use different text ids, so the DialogToast id is tried first and
        // the EasyToast id second; a dialog with neither yields null.
        TextView tv = d.findViewById(R.id.dialog_toast_message_tv);
        if (tv == null) {
            tv = d.findViewById(R.id.dialog_easy_toast_tv);
        }
        return tv == null ? null : tv.getText().toString();
    }

    private static Object saved(String key) {
        // The default is "", so a key that was never saved compares equal to "".
        return SPUtils.get(RuntimeEnvironment.getApplication(), key, "");
    }

    /** Asks for a code with the button id and waits for it; the button then counts down, disabled. */
    private static String getCode(Activity a, int buttonId, String phone) {
        click(a, buttonId);
        // The wait requires both that the server has recorded a code and that the button is
        // disabled, so the countdown has started before its label is read.
        waitUntil(() -> StubServer.lastCode(phone) != null && !a.findViewById(buttonId).isEnabled());
        // The label is read right after the wait, at the start of the countdown.
        assertEquals("60s", text(a, buttonId));
        return StubServer.lastCode(phone);
    }

    private static JsonObject serverUser(String phone) {
        // Users are found by a linear scan under the server's lock; null means no record exists,
        // which the tests use to prove that a registration or reset did not happen.
        synchronized (StubServer.class) {
            for (JsonElement e : StubServer.db().getAsJsonArray("users")) {
                if (phone.equals(e.getAsJsonObject().get("phone").getAsString())) {
                    return e.getAsJsonObject();
                }
            }
            return null;
        }
    }

    /** Waits for the main screen {@code from} opens, then drops what it starts itself (the permission screen). */
    private static void toMain(Activity from) {
        // After the main screen has been brought up, every other start queued on from (such as the
        // permission screen) is drained, with settle() in between. The loop stops once nothing is
        // left, so later started() calls on from never see stale intents.
        next(from, MainActivity.class);
        settle();
        while (shadowOf(from).getNextStartedActivity() != null) {
            settle();
        }
    }

    private static LoginActivity passwordScreen() {
        QuickLoginActivity quick = launch();
        // The password screen is reached from the quick login screen's link, as a user would reach
        // it.
        click(quick, R.id.activity_quick_login_psw_tv);
        return next(quick, LoginActivity.class);
    }

    @Test
    public void quickLoginWithCode() {
        QuickLoginActivity quick = launch();
        String appName = RuntimeEnvironment.getApplication().getString(R.string.app_name);
        // The welcome line is built from the app_name resource, so the expected text follows
        // whatever that resource holds.
        assertEquals(", 欢迎来到" + appName, text(quick, R.id.activity_quick_login_app_name_tv));
        assertEquals("", text(quick, R.id.activity_quick_login_phone));
        // the clear icons empty their fields
        type(quick, R.id.activity_quick_login_phone, "139");
        type(quick, R.id.activity_quick_login_code_et, "1");
        // Clicking the clear icons must empty both fields before the real phone is typed in.
        click(quick, R.id.activity_quick_login_phone_layout);
        click(quick, R.id.activity_quick_login_code_layout);
        assertEquals("", text(quick, R.id.activity_quick_login_phone));
        assertEquals("", text(quick, R.id.activity_quick_login_code_et));

        type(quick, R.id.activity_quick_login_phone, USER);
        String code = getCode(quick, R.id.activity_quick_login_getCode_tv, USER);
        type(quick, R.id.activity_quick_login_code_et, code);
        click(quick, R.id.activity_quick_login_tv);
        toMain(quick);
        assertTrue(quick.isFinishing());
        // A non-empty token shows that the login answer was stored.
        assertFalse(GlobalCache.getToken().isEmpty());
        assertEquals(USER, saved("login_user"));
        assertEquals("张三", saved("nickname"));
        assertEquals("100001", saved("alliance_code"));

        // the next start offers the last phone
        assertEquals(USER, text(launch(), R.id.activity_quick_login_phone));
    }

    @Test
    public void passwordLoginConfirmByCodeAndSavedToken() {
        // first password login of 13800000002 answers 110050: confirm the phone by code
        LoginActivity login = passwordScreen();
        // On the first password login the server answers 110050 for this phone, which opens the
        // code confirmation screen.
        type(login, R.id.activity_login_phone, CODE_USER);
        type(login, R.id.activity_login_password, PASSWORD);
        click(login, R.id.activity_login_tv);
        LoginNextActivity confirm = next(login, LoginNextActivity.class);
        assertEquals(CODE_USER, text(confirm, R.id.activity_login_next_phone_tv));
        click(confirm, R.id.activity_login_next_forget_tv);
        // The forget link opens ForgetPassActivity with type 1; the confirmation screen is still
        // used afterwards to finish the login.
        assertEquals(1, next(confirm, ForgetPassActivity.class).getIntent().getIntExtra("type", 0));
        String code = getCode(confirm, R.id.activity_login_next_getCode_tv, CODE_USER);
        type(confirm, R.id.activity_login_next_code_et, code);
        click(confirm, R.id.activity_login_next_tv);
        toMain(confirm);
        assertTrue(login.isFinishing());
        assertEquals(CODE_USER, saved("login_user"));
        assertEquals("李四", saved("nickname"));

        // plain password login; the clear icons empty their fields
        GlobalCache.writeToken("");
        login = passwordScreen();
        // The phone is filled in from the previous login.
        assertEquals(CODE_USER, text(login, R.id.activity_login_phone));
        click(login, R.id.activity_login_phone_layout);
        click(login, R.id.activity_login_password_layout);
        assertEquals("", text(login, R.id.activity_login_phone));
        assertEquals("", text(login, R.id.activity_login_password));
        type(login, R.id.activity_login_phone, USER);
        type(login, R.id.activity_login_password, PASSWORD);
        click(login, R.id.activity_login_tv);
        toMain(login);
        assertEquals("张三", saved("nickname"));

        // with a saved token the password screen logs in again by itself with the saved phone and password
        SPUtils.put(RuntimeEnvironment.getApplication(), "nickname", "");
        login = passwordScreen();
        // There is no click here: the saved token alone makes the screen log in with the saved
        // phone and password.
        toMain(login);
        assertEquals(USER, text(login, R.id.activity_login_phone));
        assertEquals("张三", saved("nickname"));
    }

    @Test
    public void registerWithInvitationCode() {
        String phone = "13900000001";
        QuickLoginActivity quick = launch();
        click(quick, R.id.activity_quick_login_register_tv);
        InviteActivity invite = next(quick, InviteActivity.class);
        type(invite, R.id.activity_invite_phone_et, phone);
        // 100001 is the alliance code that the quick login test sees saved for USER.
        type(invite, R.id.activity_invite_code_et, "100001");
        click(invite, R.id.activity_invite_next_tv);
        RegisterSureActivity sure = next(invite, RegisterSureActivity.class);
        assertEquals(phone, sure.getIntent().getStringExtra("phone"));
        assertEquals("100001", sure.getIntent().getStringExtra("alliance_code"));
        type(sure, R.id.activity_register_sure_nickName_et, "新人");
        type(sure, R.id.activity_register_sure_psw_et, "abcdef");
        type(sure, R.id.activity_register_sure_psw_et1, "abcdef");
        click(sure, R.id.activity_register_sure_go_tv);
        toMain(sure);
        assertTrue(invite.isFinishing());
        assertTrue(quick.isFinishing());
        assertEquals("新人", saved("nickname"));
        JsonObject user = serverUser(phone);
        // The server record created by the registration carries pid 1.
        assertEquals(1, user.get("pid").getAsInt());

        // the new user logs in with the password chosen (the password screen uses the saved one)
        GlobalCache.writeToken("");
        LoginActivity login = passwordScreen();
        assertEquals(phone, text(login, R.id.activity_login_phone));
        assertEquals("abcdef", text(login, R.id.activity_login_password));
        click(login, R.id.activity_login_tv);
        toMain(login);
    }

    @Test
    public void registerShowsServerMessages() {
        LoginActivity login = passwordScreen();
        click(login, R.id.activity_login_register_tv);
        InviteActivity invite = next(login, InviteActivity.class);
        // a taken phone
        type(invite, R.id.activity_invite_phone_et, "13800000003");
        type(invite, R.id.activity_invite_code_et, "100001");
        // The taken phone gets past the invite screen; the refusal comes only from the server at
        // the final registration step.
        click(invite, R.id.activity_invite_next_tv);
        RegisterSureActivity sure = next(invite, RegisterSureActivity.class);
        type(sure, R.id.activity_register_sure_nickName_et, "重名");
        type(sure, R.id.activity_register_sure_psw_et, "abcdef");
        type(sure, R.id.activity_register_sure_psw_et1, "abcdef");
        click(sure, R.id.activity_register_sure_go_tv);
        waitUntil(() -> "该手机号已注册".equals(shownMessage()));
        // mismatched passwords
        type(invite, R.id.activity_invite_phone_et, "13900000002");
        click(invite, R.id.activity_invite_next_tv);
        sure = next(invite, RegisterSureActivity.class);
        type(sure, R.id.activity_register_sure_nickName_et, "新人");
        type(sure, R.id.activity_register_sure_psw_et, "abcdef");
        type(sure, R.id.activity_register_sure_psw_et1, "abcdeg");
        click(sure, R.id.activity_register_sure_go_tv);
        waitUntil(() -> "两次输入的密码不一致".equals(shownMessage()));
        // After the mismatch nothing is started, no user is created on the server, and no token is
        // stored.
        assertNull(shadowOf(sure).getNextStartedActivity());
        assertNull(serverUser("13900000002"));
        assertEquals("", GlobalCache.getToken());
    }

    @Test
    public void forgottenPasswordIsReset() {
        // This is the phone that the registration test uses as an already taken number.
        String phone = "13800000003";
        LoginActivity login = passwordScreen();
        click(login, R.id.activity_login_forget_tv);
        ForgetPassActivity forget = next(login, ForgetPassActivity.class);
        assertEquals(1, forget.getIntent().getIntExtra("type", 0));
        // as an earlier login leaves them: the back screen must neither fill in nor try the old password
        SPUtils.put(RuntimeEnvironment.getApplication(), "login_password", PASSWORD);
        GlobalCache.writeToken("old");
        type(forget, R.id.activity_forget_pass_phone_et, phone);
        String code = getCode(forget, R.id.activity_forget_pass_getCode_tv, phone);
        type(forget, R.id.activity_forget_pass_code_et, code);
        type(forget, R.id.activity_forget_pass_psw_et, "654321");
        type(forget, R.id.activity_forget_pass_psw_et1, "654321");
        click(forget, R.id.activity_forget_pass_sure_tv);
        LoginActivity back = next(forget, LoginActivity.class);
        // The back screen is opened with setNewPass set, and the reset screen finishes.
        assertTrue(back.getIntent().getBooleanExtra("setNewPass", false));
        assertTrue(forget.isFinishing());
        assertEquals(phone, text(back, R.id.activity_login_phone));
        assertEquals("", text(back, R.id.activity_login_password));
        // settle() gives any automatic login attempt time to run; no dialog may show afterwards.
        settle();
        assertNull(shownMessage());

        // the old password fails with the server's message, the new one logs in
        type(back, R.id.activity_login_password, PASSWORD);
        click(back, R.id.activity_login_tv);
        // The server rejects the old password, and no activity is started.
        waitUntil(() -> "密码错误".equals(shownMessage()));
        assertNull(shadowOf(back).getNextStartedActivity());
        type(back, R.id.activity_login_password, "654321");
        click(back, R.id.activity_login_tv);
        // The new password succeeds, and the user's nickname from the server is saved.
        toMain(back);
        assertEquals("王五", saved("nickname"));
    }

    @Test
    public void wrongCodeShowsServerMessage() {
        QuickLoginActivity quick = launch();
        type(quick, R.id.activity_quick_login_phone, "13800000004");
        getCode(quick, R.id.activity_quick_login_getCode_tv, "13800000004");
        // The code typed in is not the one the server sent.
        type(quick, R.id.activity_quick_login_code_et, "000000x");
        click(quick, R.id.activity_quick_login_tv);
        waitUntil(() -> "验证码错误".equals(shownMessage()));
        assertNull(shadowOf(quick).getNextStartedActivity());
        assertEquals("", GlobalCache.getToken());

        // the password reset checks the code too, and keeps the old password
        click(quick, R.id.activity_quick_login_psw_tv);
        LoginActivity login = next(quick, LoginActivity.class);
        click(login, R.id.activity_login_forget_tv);
        ForgetPassActivity forget = next(login, ForgetPassActivity.class);
        type(forget, R.id.activity_forget_pass_phone_et, "13800000004");
        type(forget, R.id.activity_forget_pass_code_et, "000000x");
        type(forget, R.id.activity_forget_pass_psw_et, "654321");
        type(forget, R.id.activity_forget_pass_psw_et1, "654321");
        // The reset is sent with the same wrong code; the server refuses it and the screen stays
        // open.
        click(forget, R.id.activity_forget_pass_sure_tv);
        waitUntil(() -> "验证码错误".equals(shownMessage()));
        assertFalse(forget.isFinishing());
        // The stored password on the server is still the original one.
        assertEquals(PASSWORD, serverUser("13800000004").get("password").getAsString());
    }
}
