/*
 * Tests the login screen and its follow-up screens against the stub API server, covering consent,
 * password login, SMS-code login, password reset and runtime permissions. setUp clears the profile
 * singleton and ButterKnife's static click gate so state from the previous test does not carry
 * over. It also tees System.out, because the stub server prints the SMS codes it sends and smsCode
 * reads them back from there. Each test builds its activities with Robolectric and confirms
 * navigation by taking started-activity intents from the shadow application. The stub server is
 * stopped and stdout restored after every test.
 */
package com.priradex.babytalk.priradex_land.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.priradex.babytalk.priradex_land.Constant;
import com.priradex.babytalk.priradex_land.Host;
import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.UserProfileManger;
import com.priradex.babytalk.priradex_land.ui.dialog.HeGuiDialog;
import com.priradex.stubserver.ApiServer;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** J2–J6: consent, password login, SMS code login, forgotten password, permissions (login screen). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-mdpi")
public class LoginActivityTest {
    /**
     * Collects every line printed through println during one test. StringBuffer synchronizes
     * appends, so lines from any thread are kept whole.
     */
    private final StringBuffer printed = new StringBuffer();
    private PrintStream stdout;
    private Application app;
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        setStatic(UserProfileManger.class, "instance", null); // holds the last test's prefs
        // ButterKnife's static click gate: its re-enabling post may have gone with the last test's looper
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        // Saved so that tearDown can put back the real stream.
        stdout = System.out;
        // Only println(String) is overridden, so text written through print or other println
        // overloads reaches the console without being captured.
        System.setOut(new PrintStream(stdout, true) { // the stub server prints SMS codes only here
            @Override
            public void println(String s) {
                printed.append(s).append('\n');
                super.println(s);
            }
        });
        app = Host.app();
        server = Host.server();
    }

    @After
    public void tearDown() {
        // Stopped first, so any last lines the server prints still go through the tee before it is
        // removed.
        server.stop();
        System.setOut(stdout);
    }

    @Test
    public void consentDialogLinksAgreeAndRecheck() {
        // A fresh profile has the first-login flag set, so the consent dialog appears on start
        // with the policy box unticked.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof HeGuiDialog && dialog.isShowing());
        CheckBox box = login.findViewById(R.id.cb_policy);
        assertFalse(box.isChecked());

        TextView text = dialog.findViewById(R.id.tv_text);
        // The dialog text carries exactly two clickable spans, in order the user agreement and
        // then the privacy policy.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] urls = {Constant.agreementUrl, Constant.PolicyUrl};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(text);
            Intent intent = next();
            assertScreen(PolicyActivity.class, intent);
            // The intent's type is 1 for the agreement and 2 for the policy, matching the order of
            // the urls array.
            assertEquals(i + 1, intent.getIntExtra("type", 0));
            assertEquals(1, intent.getIntExtra("ORIENTATION", 0)); // pad
            // Starts the policy screen from that intent to check that its WebView loads the
            // matching URL.
            PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, intent).setup().get();
            assertEquals(urls[i], shadowOf((WebView) policy.findViewById(R.id.web_policy)).getLastLoadedUrl());
        }

        // Agreeing dismisses the dialog, ticks the box and clears the first-login flag.
        dialog.findViewById(R.id.tv_agree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(box.isChecked());
        assertFalse(UserProfileManger.getInstance().getIsFirstLogin());
        // saved: the next start shows no dialog and the box ticked
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.cb_policy)).isChecked());
        // The latest dialog is still the first one, which proves the second start showed none.
        assertTrue(ShadowDialog.getLatestDialog() == dialog);

        // login with the box unticked asks again
        box = again.findViewById(R.id.cb_policy);
        box.setChecked(false);
        type(again, R.id.et_phone, "13800000001");
        type(again, R.id.et_password, "123456");
        click(again, R.id.bt_login);
        // With the box unticked, login shows a new consent dialog instead of sending the request.
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked instanceof HeGuiDialog && asked != dialog && asked.isShowing());
        asked.findViewById(R.id.tv_agree).performClick();
        assertTrue(box.isChecked());
    }

    @Test
    public void passwordLoginAndItsMistakes() throws Exception {
        LoginActivity login = consentedLogin();
        // Each row holds a phone, a password and the expected toast: empty phone, a phone too
        // short to be valid, and a wrong password.
        String[][] wrong = {{"", "123456", "手机号为空"}, {"1380000", "123456", "手机号格式有误"},
                {"13800000001", "000000", "账号或密码错误"}};
        for (String[] w : wrong) {
            type(login, R.id.et_phone, w[0]);
            type(login, R.id.et_password, w[1]);
            click(login, R.id.bt_login);
            awaitToast(w[2]);
        }
        // None of the failed attempts may store a token.
        assertEquals("", UserProfileManger.getInstance().getToken());

        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_password, "123456");
        // a gateway in front of the API failing with no JSON body: empty, then a page
        int[] codes = {502, 503};
        String[] bodies = {"", "<html>busy</html>"};
        AtomicInteger n = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is then read back for the server
        // property.
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", ex -> {
            // Successive requests take successive entries: the first gets 502 with no body, the
            // second 503 with an HTML page.
            int i = n.getAndIncrement();
            // For the JDK's HttpServer, a length of -1 means the response has no body, and the
            // body length here equals the byte count because the text is ASCII.
            ex.sendResponseHeaders(codes[i], bodies[i].isEmpty() ? -1 : bodies[i].length());
            ex.getResponseBody().write(bodies[i].getBytes());
            ex.close();
        });
        gateway.start();
        // Points the app's API base at the gateway. It is set back to the stub afterwards, or the
        // remaining logins would fail.
        System.setProperty("babytalk.server", "http://127.0.0.1:" + gateway.getAddress().getPort());
        click(login, R.id.bt_login);
        awaitToast("HTTP 502 Bad Gateway");
        click(login, R.id.bt_login);
        awaitToast("HTTP 503 Service Unavailable");
        gateway.stop(0);
        System.setProperty("babytalk.server", server.url());

        click(login, R.id.bt_login);
        assertScreen(MainActivity.class, next());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // A successful login stores the token as "bearer " followed by 32 word characters.
        assertTrue(UserProfileManger.getInstance().getToken().matches("bearer \\w{32}"));
        assertEquals("10001", UserProfileManger.getInstance().getId());
    }

    @Test
    public void smsCodeCountdownAndCodeLogin() {
        LoginActivity login = consentedLogin();
        // Switches the form to SMS-code login, which shows the get-code button.
        click(login, R.id.login_code);
        TextView getCode = login.findViewById(R.id.tv_getCode);
        type(login, R.id.et_phone, "13800000002");
        click(login, R.id.tv_getCode);
        awaitToast("获取验证码成功");
        String code = smsCode("13800000002");
        // The countdown starts at 60 seconds and may already have ticked once, and the button
        // stays disabled while it runs.
        int first = seconds(getCode);
        assertTrue(first >= 59 && !getCode.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(first - 30, seconds(getCode));
        // 61 seconds in all have passed since the first reading, so the countdown has ended and
        // the button is back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());

        // Picks a six-digit code that is certain to differ from the real one.
        type(login, R.id.et_code, "000000".equals(code) ? "111111" : "000000");
        click(login, R.id.bt_login);
        awaitToast("验证码错误");
        type(login, R.id.et_code, code);
        click(login, R.id.bt_login);
        Intent intent = next();
        assertScreen(SetPasswdActivity.class, intent);
        // A number with no password yet logs in as user 10002 and is sent to set one.
        assertEquals("10002", UserProfileManger.getInstance().getId());

        SetPasswdActivity set = Robolectric.buildActivity(SetPasswdActivity.class, intent).setup().get();
        type(set, R.id.et_password, "246810");
        type(set, R.id.et_password2, "246810");
        set.findViewById(R.id.bt_submit).performClick();
        assertScreen(MainActivity.class, next());
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
        // Setting the password leads on to the main screen and closes the set-password screen.
        assertTrue(set.isFinishing());

        // a user who has a password goes straight to the main screen
        type(login, R.id.et_phone, "13800000001");
        click(login, R.id.tv_getCode);
        awaitToast("获取验证码成功");
        type(login, R.id.et_code, smsCode("13800000001"));
        click(login, R.id.bt_login);
        assertScreen(MainActivity.class, next());
        assertEquals("已设置密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgottenPasswordIsResetThenLogsIn() {
        LoginActivity login = consentedLogin();
        click(login, R.id.tv_forget);
        Intent intent = next();
        assertScreen(ForgetPasswdActivity.class, intent);
        ForgetPasswdActivity forget = Robolectric.buildActivity(ForgetPasswdActivity.class, intent).setup().get();
        type(forget, R.id.et_phone, "13800000003");
        forget.findViewById(R.id.tv_getCode).performClick();
        awaitToast("获取验证码成功");
        type(forget, R.id.et_code, smsCode("13800000003"));
        type(forget, R.id.et_password, "112233");
        type(forget, R.id.et_password2, "112233");
        forget.findViewById(R.id.bt_submit).performClick();
        awaitToast("密码重置成功，请重新登录");
        // A successful reset closes the reset screen and returns to the login screen, which is
        // still open.
        assertTrue(forget.isFinishing());

        type(login, R.id.et_phone, "13800000003");
        type(login, R.id.et_password, "654321");
        click(login, R.id.bt_login);
        // The old password is refused once the reset has gone through.
        awaitToast("账号或密码错误");
        type(login, R.id.et_password, "112233");
        click(login, R.id.bt_login);
        assertScreen(MainActivity.class, next());
    }

    @Test
    public void permissionsGrantedPartlyAndDenied() {
        String[] asked = LoginActivity.Permissions;
        int g = PackageManager.PERMISSION_GRANTED, d = PackageManager.PERMISSION_DENIED;
        // all granted, camera only, none (may ask again), none (refused for good)
        int[][] results = {{g, g, g, g, g}, {d, d, g, d, d}, {d, d, d, d, d}, {d, d, d, d, d}};
        String[] toasts = {null, "获取权限成功，部分权限未正常授予", "获取权限失败", "被永久拒绝授权，请手动授予权限"};
        for (int i = 0; i < 4; i++) {
            // Cleared so that the all-granted case can assert that no toast was shown at all.
            ShadowToast.reset();
            // The rationale flag is true only in the third case, so the app treats that denial as
            // one it may ask about again and the fourth as permanent.
            for (String p : asked) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, i == 2);
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
            assertEquals(Arrays.asList(asked), Arrays.asList(request.requestedPermissions));
            // Feeds the result straight into the activity, since Robolectric does not answer
            // permission requests itself.
            login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results[i]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        Intent settings; // refused for good: the app's settings page
        // Skips the other started screens until the settings intent from the permanent refusal
        // turns up.
        do settings = shadowOf(app).getNextStartedActivity();
        while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction()));
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        // A null receiver is correct because the field is static.
        f.set(null, value);
    }

    private LoginActivity consentedLogin() {
        // Clears the first-login flag so that the consent dialog does not cover the form.
        UserProfileManger.getInstance().setIsFirstLogin(false); // consent given on an earlier start (J2)
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** ButterKnife's listeners take one click per frame: let a frame pass first. */
    private static void click(Activity activity, int id) {
        // Twenty milliseconds of looper time is enough for ButterKnife to re-enable clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        activity.findViewById(id).performClick();
    }

    private static int seconds(TextView button) {
        // matches() requires the whole label to be the countdown text, so the plain get-code label
        // fails the assertion.
        Matcher m = Pattern.compile("(\\d+)s后获取").matcher(button.getText());
        assertTrue(m.matches());
        return Integer.parseInt(m.group(1));
    }

    private static void awaitToast(String text) {
        // Waits up to the 10000 limit for the toast and uses the expected text as the failure
        // message.
        assertTrue(text, Host.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    private String smsCode(String phone) {
        // Reads only what this test printed, since JUnit gives each test a new instance and so a
        // new buffer.
        Matcher m = Pattern.compile("手机号 " + phone + " 验证码 (\\d{6})").matcher(printed);
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    /** The next screen the app starts (skipping system screens such as permission requests). */
    private Intent next() {
        assertTrue(Host.idleUntil(() -> {
            Intent i;
            // Intents with no component, such as the permission request, are not app screens and
            // are dropped.
            while ((i = shadowOf(app).peekNextStartedActivity()) != null && i.getComponent() == null) {
                shadowOf(app).getNextStartedActivity();
            }
            return i != null;
        }, 10000));
        // Removes the screen from the queue as it returns it, so the next call sees the screen
        // after it.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertScreen(Class<? extends Activity> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }
}
