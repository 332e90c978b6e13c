/*
 * Covers login at start-up with a stored token, SMS-code login, the offer to register, the
 * customer-service call, and exiting from the main screen, using Robolectric and the JSON state in
 * StandIns.QUOTE. setUp resets that state, clears the tap times ClickUtil recorded, and builds the
 * LoginActivity most tests type into. store() seeds the USER_INFO preferences; splash() builds
 * StartActivity and returns the class name of the screen it opens next. The tests read the tokens
 * and codes maps to see what each flow changed.
 */
package com.qualezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.qualezo.activity.LoginActivity;
import com.qualezo.activity.LoginAgreementActivity;
import com.qualezo.activity.MainActivity;
import com.qualezo.activity.StartActivity;
import com.qualezo.utils.ClickUtil;
import com.qualezo.view.NoScrollViewPager;

@RunWith(RobolectricTestRunner.class)
public class QuotationLoginTest {
    static {
        // Runs once when the class loads, before any activity is built.
        StandIns.QUOTE.url();
    }

    /**
     * Built fresh before each test; type(), login() and the button taps act on it.
     */
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        StandIns.QUOTE.reset();
        // Robolectric's clock restarts with each test while ClickUtil's debounce times stay: forget them.
        Field last = ClickUtil.class.getDeclaredField("last");
        last.setAccessible(true);
        Arrays.fill((long[]) last.get(null), -10000);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void splashLogsInWithTheStoredToken() {
        // live-token is accepted as it is for user 7.
        assertEquals(MainActivity.class.getName(), splash("7", "live-token"));

        // old-token has to be renewed: the token stored afterwards belongs to user 8, and the old
        // key is gone from the state.
        assertEquals(MainActivity.class.getName(), splash("8", "old-token"));
        String token = prefs().getString("access_token", "");
        assertEquals("8", tokens().getJSONObject(token).getString("uid"));
        assertFalse(tokens().containsKey("old-token"));

        // An unknown token leads back to login with a not-logged-in toast.
        assertEquals(LoginActivity.class.getName(), splash("9", "unknown"));
        assertEquals("您还未登录请重新登陆!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void splashOpensLoginWhenTheStoredLoginCannotBeChecked() {
        // The token refresh is refused: the stored key is not the one the server signs with.
        store("8", "old-token");
        // Overwrites only auth_key after store(), keeping user 8's token but replacing the key
        // store() had set.
        prefs().edit().putString("auth_key", "stale-key").commit();
        assertEquals(LoginActivity.class.getName(), splash());
        assertEquals("签名错误", ShadowToast.getTextOfLatestToast());

        // The server fails on the check itself.
        tokens().put("broken", new JSONObject());
        store("9", "broken");
        assertEquals(LoginActivity.class.getName(), splash());
        assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsCodeIsCheckedSentAndCountedDown() {
        Button getCode = login.findViewById(R.id.activity_login_btngetcode);
        click(getCode);
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        // Ten digits are refused as an invalid number, and no code is recorded for it.
        type(R.id.activity_login_etphone, "1380000000");
        click(getCode);
        assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
        assertTrue(codes().isEmpty());

        type(R.id.activity_login_etphone, "13800000000");
        click(getCode);
        // The button is disabled once the send request returns; the state then holds a six-digit
        // code for that number.
        StandIns.idleUntil(() -> !getCode.isEnabled());
        assertTrue(codes().getString("13800000000").matches("\\d{6}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The pattern accepts 56 to 58 seconds left, so the check does not depend on exact tick
        // timing.
        assertTrue(getCode.getText().toString().matches("重新获取\\(5[6-8]s\\)"));
        // Another 60 seconds runs the countdown out, so the button is enabled again with its first
        // label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());
    }

    @Test
    public void loginWithTheCode() {
        // Seeds the code the state expects, then types a different one first.
        codes().put("13800000000", "123456");
        type(R.id.activity_login_etphone, "13800000000");
        type(R.id.activity_login_etcode, "654321");
        // login() returns the next started activity, which is null when the login failed and
        // nothing was started.
        assertNull(login());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs().getString("user_id", ""));

        type(R.id.activity_login_etcode, "123456");
        Intent main = login();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("7", prefs().getString("user_id", ""));
        assertEquals("7", tokens().getJSONObject(prefs().getString("access_token", "")).getString("uid"));
        // A successful login stores the user id, a token the state maps to user 7, and that user's
        // signing key.
        assertEquals("secret-7", prefs().getString("auth_key", ""));
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The main screen has three pages, and their tab labels appear in order.
        assertEquals(3, ((NoScrollViewPager) home.findViewById(R.id.activity_main_vpbody)).getAdapter().getCount());
        assertTrue(StandIns.visibleText(home.getWindow().getDecorView()).contains("待报价\n我的订单\n个人中心"));
    }

    @Test
    public void unregisteredPhoneIsOfferedRegistration() {
        // This number has a valid code, yet the login offers registration instead of logging in.
        codes().put("13900000000", "123456");
        type(R.id.activity_login_etphone, "13900000000");
        type(R.id.activity_login_etcode, "123456");
        click(login.findViewById(R.id.activity_login_btnlogin));
        StandIns.idleUntil(() -> dialogText().contains("您的账号还未注册，是否进行注册？"));
        clickInDialog("注册");
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginAgreementActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("LoginActivity", next.getStringExtra("from"));
        // The number is also kept in preferences.
        assertEquals("13900000000", prefs().getString("phone_number", ""));
    }

    @Test
    public void callServiceAfterTheDialog() {
        click(login.findViewById(R.id.activity_login_btncall));
        assertTrue(dialogText().contains("确认拨打客服电话？"));
        clickInDialog("确认");
        Intent call = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void backInMainAsksBeforeExiting() {
        store("7", "live-token");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back on the main screen asks first; the screen finishes only once the exit is confirmed.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dialogText().contains("是否退出应用？"));
        assertFalse(home.isFinishing());
        clickInDialog("确认退出");
        assertTrue(home.isFinishing());
    }

    @Test
    public void expiredTokenOnMainIsRefreshedAndStored() {
        // Building MainActivity with an expired stored token renews it in the background. The wait
        // ends when preferences hold a different token, which must belong to user 8 and carry no
        // expired flag.
        store("8", "old-token");
        Robolectric.buildActivity(MainActivity.class).setup();
        StandIns.idleUntil(() -> !prefs().getString("access_token", "").equals("old-token"));
        JSONObject t = tokens().getJSONObject(prefs().getString("access_token", ""));
        assertEquals("8", t.getString("uid"));
        assertNull(t.get("expired"));
    }

    private static String splash(String user, String token) {
        store(user, token);
        return splash();
    }

    private static String splash() {
        // Builds StartActivity and polls until it starts another activity; the one-slot array lets
        // the lambda keep the Intent it found.
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent[] next = new Intent[1];
        StandIns.idleUntil(() -> (next[0] = shadowOf(start).getNextStartedActivity()) != null);
        assertTrue(start.isFinishing());
        return next[0].getComponent().getClassName();
    }

    private Intent login() {
        // Resetting toasts makes the wait end on this login's toast, not one left from earlier.
        ShadowToast.reset();
        click(login.findViewById(R.id.activity_login_btnlogin));
        StandIns.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    private static void store(String user, String token) {
        // clear() wipes leftovers, then stores the user, the token and an auth key of secret- plus
        // the user id; commit() is synchronous, so the next activity reads these values.
        prefs().edit().clear().putString("user_id", user).putString("access_token", token).putString("auth_key", "secret-" + user).commit();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
    }

    private static JSONObject tokens() {
        return StandIns.QUOTE.state.getJSONObject("tokens");
    }

    private static JSONObject codes() {
        return StandIns.QUOTE.state.getJSONObject("codes");
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private static void click(View v) {
        // Waits one second before each tap to clear the tap guard. No idle follows the tap, so
        // callers that need its effects wait themselves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
    }

    private static String dialogText() {
        // Throws if no dialog has been shown yet.
        return StandIns.visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static void clickInDialog(String text) {
        // A label that is missing throws a NullPointerException; the click is not followed by an
        // idle.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    /**
     * Depth-first search returning the first TextView, in child order, whose text equals the label
     * exactly.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
