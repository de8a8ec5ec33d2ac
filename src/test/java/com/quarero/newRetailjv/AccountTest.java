/*
 * Drives the login, register, reset-password and logout screens under Robolectric: text goes into
 * EditTexts, buttons get performClick, and results are read from toasts, stored preferences, push
 * registration state, started intents and what the home WebView loads. Requests finish
 * asynchronously, so steps wait with await or awaitToast before checking. The reset test changes
 * USER2's password and then sets it back, so the account ends as it began.
 */
package com.quarero.newRetailjv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TabWidget;
import android.widget.TextView;

import com.quarero.newRetailjv.activity.LoginActivity;
import com.quarero.newRetailjv.activity.NormalWebActivity;
import com.quarero.newRetailjv.activity.PasswordActivity;
import com.quarero.newRetailjv.activity.RegisterActivity;
import com.quarero.newRetailjv.activity.WebViewActivity;
import com.quarero.newRetailjv.jsinteraction.Android2Js;
import com.quarero.newRetailjv.util.CryptoUtils;
import com.quarero.newRetailjv.util.PhoneUtils;
import com.quarero.newRetailjv.util.PreferenceUtil;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The account through its screens: login and its links, register, reset password, logout. */
public class AccountTest extends AppTest {
    /**
     * USER2 is a registered account with this password; UNKNOWN is not registered, which the reset
     * test relies on.
     */
    private static final String USER2 = "13900000001", USER2_PASSWORD = "abc123", UNKNOWN = "13600000000";

    @Test
    public void loginChecksInputThenStoresUserRegistersPushAndSendsUserToHome() {
        // Cleared first, so registered below can only come from this login.
        XGPushManager.unregisterPush(null);
        LoginActivity login = open(LoginActivity.class);
        String tips = login.getString(R.string.tips_phone);
        // Both an empty and a ten-digit phone give the same phone tip.
        clickForToast(login, "", PASSWORD, tips);
        clickForToast(login, "1380000000", PASSWORD, tips);
        clickForToast(login, PHONE, " ", "请输入密码");
        // A well-formed but wrong password gives the login failure text.
        clickForToast(login, PHONE, "654321", "用户名或密码错误");
        // There is no toast to wait for on success; the started activity below shows it.
        clickForToast(login, PHONE, PASSWORD, null);
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        String token = PreferenceUtil.getString("TOKEN", "");
        assertEquals("10001 " + PHONE + " TSP20001 张三", PreferenceUtil.getString("USER_ID", "") + " "
                + PreferenceUtil.getString("PHONE_NUM", "") + " " + PreferenceUtil.getString("TSP_ID", "")
                + " " + PreferenceUtil.getString("NICK_NAME", ""));
        // The token is only checked for shape: 32 lowercase hex characters.
        assertTrue(token.matches("[0-9a-f]{32}"));
        assertTrue(XGPushManager.registered);
        assertEquals("TSP20001", XGPushManager.account);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("login2", false));
        // Builds home from the same intent and idles the main looper so queued posts run before
        // the page's script is read.
        WebView page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get().findViewById(R.id.webview);
        shadowOf(Looper.getMainLooper()).idle();
        // The page receives user id, TSP id, phone, an empty fourth argument and the stored token,
        // in that order.
        assertEquals("javascript:isLogin('10001','TSP20001','" + PHONE + "','','" + token + "')", js(page));
    }

    @Test
    public void loginLinksOpenTheirScreens() {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.tv_register).performClick();
        assertStarted(login, RegisterActivity.class);
        login.findViewById(R.id.tv_pwd_forget).performClick();
        assertStarted(login, PasswordActivity.class);
        login.findViewById(R.id.iv_qq).performClick();
        awaitToast("暂未开通QQ渠道,敬请期待!");
        // Both legal pages open in the web screen with the expected title and loaded address.
        assertOpensWeb(login, R.id.tv_order, "https://epc.rental.example/H5B/#/serviceAgreement", "出行服务用户使用协议");
        assertOpensWeb(login, R.id.tv_privacy, "https://epc.rental.example/H5B/#/Privacy", "隐私政策");
    }

    @Test
    public void wechatLoginNeedsWechatThenGoesOnToRegister() {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.iv_wechat).performClick();
        awaitToast("登录失败,请重试!");
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(login.getPackageManager()).installPackage(wechat);
        login.findViewById(R.id.iv_wechat).performClick();
        awaitToast("登录成功,请注册!");
        assertStarted(login, RegisterActivity.class);
    }

    /** The register URLs are blank: after the screen's checks, the presenter's failure. */
    @Test
    public void registerChecksInputThenEndsInPresenterFailure() {
        RegisterActivity register = open(RegisterActivity.class);
        // With no phone typed, sending a code stops at the phone check.
        clickForToast(register, R.id.tv_code, register.getString(R.string.tips_phone));
        type(register, R.id.et_phone, UNKNOWN);
        // A well-formed number still gets the send-failure toast.
        clickForToast(register, R.id.tv_code, "发送失败,请稍后再试!");
        // Submit then checks code, password and nickname in that order, one toast per missing
        // field.
        clickForToast(register, R.id.tv_submit, "请输入验证码");
        type(register, R.id.et_code, "123456");
        clickForToast(register, R.id.tv_submit, "请输入密码");
        type(register, R.id.et_pwd, "abc123");
        clickForToast(register, R.id.tv_submit, "请输入昵称");
        type(register, R.id.et_nick, "小明");
        // This text is HttpUrl's parse error, which OkHttpManager.post passes to onFailure at
        // once.
        clickForToast(register, R.id.tv_submit, "Expected URL scheme 'http' or 'https' but no colon was found");
    }

    @Test
    public void resetPasswordBySmsCodeThenOnlyTheNewPasswordLogsIn() {
        PasswordActivity reset = passwordScreen(UNKNOWN, "654321");
        clickForToast(reset, R.id.tv_code, "该手机未注册");
        type(reset, R.id.et_phone, USER2);
        // sendCode reads the six-digit code printed after the tap.
        String code = sendCode(reset);
        type(reset, R.id.et_code, "0");
        clickForToast(reset, R.id.tv_submit, "验证码错误");
        type(reset, R.id.et_code, code);
        clickForToast(reset, R.id.tv_submit, "密码修改成功");
        await(reset::isFinishing);
        // The old password no longer logs in and the new one does; USER_ID 10002 marks USER2's
        // login.
        login(USER2, USER2_PASSWORD);
        awaitToast("用户名或密码错误");
        login(USER2, "654321");
        await(() -> "10002".equals(PreferenceUtil.getString("USER_ID", "")));

        // Sets the password back so other tests and later runs find USER2_PASSWORD valid.
        PasswordActivity back = passwordScreen(USER2, USER2_PASSWORD);
        type(back, R.id.et_code, sendCode(back));
        clickForToast(back, R.id.tv_submit, "密码修改成功");
    }

    @Test
    public void logoutClearsUserAndPushThenMessagesTabAsksForLogin() {
        loggedIn();
        // Push state is set up by hand so logout has something to clear.
        XGPushManager.registerPush(null);
        XGPushManager.bindAccount(null, "TSP20001");
        WebViewActivity home = open(WebViewActivity.class);
        // The bridge object registered under js2android is called directly, as page script would
        // call it.
        Android2Js bridge = (Android2Js) shadowOf((WebView) home.findViewById(R.id.webview)).getJavascriptInterface("js2android");
        bridge.logout();
        assertEquals("", PreferenceUtil.getString("USER_ID", "") + PreferenceUtil.getString("TSP_ID", ""));
        assertFalse(XGPushManager.registered);
        assertNull(XGPushManager.account);
        // Drops the intents started so far, so the next check sees only the tab's.
        shadowOf(home).clearNextStartedActivities();
        ((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
        assertStarted(home, LoginActivity.class);
        bridge.login();
        assertStarted(home, LoginActivity.class);
    }

    @Test
    public void isPhoneTakesElevenDigitsStartingOneThreeToNine() {
        for (String phone : new String[]{"13000000000", "19999999999"}) {
            assertTrue(phone, PhoneUtils.isPhone(phone));
        }
        // Rejected: null, empty, second digit 2, ten and twelve digits, a country prefix, a
        // letter, a leading space and a first digit other than 1.
        for (String phone : new String[]{null, "", "12000000000", "1380000000", "138000000000", "+8613800000000",
                "1380000000a", " 13800000000", "23800000000"}) {
            assertFalse(phone, PhoneUtils.isPhone(phone));
        }
    }

    /** The password goes as the lowercase, zero-padded md5 hex the server stores. */
    @Test
    public void md5IsLowercaseZeroPaddedHex() {
        assertEquals("21218cca77804d2ba1922c33e0151105", CryptoUtils.md5("888888"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", CryptoUtils.md5(""));
    }

    /**
     * setup() runs the activity through create, start and resume, so views exist and listeners are
     * attached.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static LoginActivity login(String phone, String password) {
        LoginActivity login = open(LoginActivity.class);
        clickForToast(login, phone, password, null);
        return login;
    }

    private static PasswordActivity passwordScreen(String phone, String password) {
        PasswordActivity reset = open(PasswordActivity.class);
        type(reset, R.id.et_phone, phone);
        type(reset, R.id.et_pwd, password);
        return reset;
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** Types phone and password on the login screen, taps 登录 and, when given, waits for the toast. */
    private static void clickForToast(LoginActivity login, String phone, String password, String toast) {
        type(login, R.id.et_userphone, phone);
        type(login, R.id.et_userpwd, password);
        if (toast == null) {
            login.findViewById(R.id.tv_login).performClick();
        } else {
            clickForToast(login, R.id.tv_login, toast);
        }
    }

    /**
     * Resetting toasts first keeps an older toast from satisfying the wait.
     */
    private static void clickForToast(Activity screen, int view, String toast) {
        ShadowToast.reset();
        screen.findViewById(view).performClick();
        awaitToast(toast);
    }

    /** Taps 获取验证码 and returns the code the stand-in prints. */
    private static String sendCode(PasswordActivity reset) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            clickForToast(reset, R.id.tv_code, "验证码已发送到手机,注意查收!");
        } finally {
            // Restored in finally, so a failed wait doesn't leave output captured for other tests.
            System.setOut(out);
        }
        // Takes the six digits after text of the form "SMS code for <number>: ".
        Matcher code = Pattern.compile("SMS code for \\d+: (\\d{6})").matcher(printed.toString());
        // Asserting find first gives a plain failure when no code was printed, instead of an
        // exception from group.
        assertTrue(code.find());
        return code.group(1);
    }

    private static void assertStarted(Activity from, Class<? extends Activity> screen) {
        // getNextStartedActivity takes one started intent off the shadow's queue, so each call
        // checks a different start.
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    private static void assertOpensWeb(LoginActivity login, int link, String url, String title) {
        login.findViewById(link).performClick();
        // Builds the web screen from the started intent to read its title and the last URL loaded.
        NormalWebActivity web = Robolectric.buildActivity(NormalWebActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals(title, ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
