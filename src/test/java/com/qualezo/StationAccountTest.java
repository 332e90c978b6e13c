/*
 * Robolectric tests for the station app's account flows. They cover login checks and entering a
 * session, password visibility and the privacy protocol, and the redirect to login when the stored
 * token is missing or rejected. They also cover the mine tab's profile, cache and service-area
 * controls, logout by button and by broadcast, the home banners, the expired-reservation cleanup
 * with its waiting-order badge, and the guiding-price screen. Each test starts from state reset in
 * StandIns.ERP and reads or edits that state (tokens, tasks, banners) to check what the screens
 * sent or to steer what they get next. Screens are chained by taking each one's next started
 * intent and building the target from it.
 */
package com.qualezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.qualezo.activity.BannerWebViewActivity;
import com.qualezo.activity.GuidingPriceActivity;
import com.qualezo.activity.ProtocolActivity;
import com.qualezo.bean.BaseInfoBean;
import com.qualezo.fragment.HomeFragment;
import com.qualezo.fragment.MineFragment;
import com.qualezo.utils.LocalUser;
import com.qualezo.utils.PreUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StationAccountTest {
    static {
        // Touches StandIns.ERP once when the class loads, before any test builds an activity; the
        // returned address is discarded here and read again only in the banner test.
        StandIns.ERP.url();
    }

    @Before
    public void reset() throws Exception {
        // Resets the shared state before each test, since tests add and remove tokens, tasks and
        // banners and would otherwise see each other's changes.
        StandIns.ERP.reset();
    }

    @Test
    public void loginRefusesEachMissingPartAndWrongPasswordThenEnters() {
        // The checks run in a fixed order: account, then password, then the agreement checkbox,
        // and only after all three the server; each step below fills in just the part the previous
        // toast named.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = a.findViewById(R.id.et_password);
        click(a, R.id.tv_login);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_account)).setText(" admin ");
        click(a, R.id.tv_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        password.setText("654321");
        click(a, R.id.tv_login);
        assertEquals("请阅读用户隐私协议", ShadowToast.getTextOfLatestToast());
        click(a, R.id.cb_box);
        click(a, R.id.tv_login);
        // The refusal of a wrong password arrives asynchronously, so the test waits for its toast
        // instead of asserting right after the click; no token is stored on refusal.
        StandIns.idleUntil(() -> "账号或者密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(LocalUser.getInstance().getToken());
        password.setText("123456");
        click(a, R.id.tv_login);
        // On success the login screen finishes and starts MainActivity, and the saved token must
        // be one the server state lists.
        StandIns.idleUntil(a::isFinishing);
        next(a, MainActivity.class);
        assertTrue(StandIns.ERP.state.getJSONObject("tokens").containsKey(LocalUser.getInstance().getToken()));
        assertEquals("admin", LocalUser.getInstance().getAccount());
    }

    @Test
    public void loginTogglesPasswordAndOpensProtocol() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = a.findViewById(R.id.et_password);
        // The first tap masks the password and the second unmasks it, so the field starts out
        // unmasked.
        click(a, R.id.fl_visible);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(a, R.id.fl_visible);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(a, R.id.tv_protocol);
        assertTrue(StandIns.visibleText(next(a, ProtocolActivity.class).getWindow().getDecorView()).contains("用户隐私协议\n本应用"));
    }

    @Test
    public void resumeSendsToLoginWithoutValidToken() {
        // With no token at all, the toast, the login start and the finish are all in place as soon
        // as setup returns, with no waiting.
        Activity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(ShadowToast.showedToast("账号密码失效,请重新登录!"));
        assertEquals(LoginActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        assertTrue(m.isFinishing());
        // A token the server state does not know takes the asynchronous path: it is rejected, a
        // different toast is shown, and the account goes to the login screen as an extra.
        LocalUser.getInstance().setToken("stale");
        LocalUser.getInstance().setAccount("admin");
        Activity stale = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIns.idleUntil(stale::isFinishing);
        assertTrue(ShadowToast.showedToast("账号密码可能失效,请重新登录!"));
        assertEquals("admin", next(stale, LoginActivity.class).getIntent().getStringExtra("account"));
    }

    @Test
    public void tabsAndMineShowProfileAreaCacheAndAreaPopup() throws Exception {
        StandIns.ERP.state.put("banners", new JSONArray());
        MainActivity m = loggedIn().get();
        // 2048 bytes in the cache directory are what the mine tab reports as 2.00KB (2048 / 1024 =
        // 2.00), and what the first clear then reports as removed.
        try (FileOutputStream out = new FileOutputStream(new File(m.getCacheDir(), "c"))) {
            out.write(new byte[2048]);
        }
        click(m, R.id.rb_mine);
        assertTrue(m.getSupportFragmentManager().findFragmentById(R.id.fragment_layout) instanceof MineFragment);
        TextView area = m.findViewById(R.id.tv_work_area_name);
        // The service-area name arrives from the server, so the whole-screen text is compared only
        // once that field is filled.
        StandIns.idleUntil(() -> area.length() > 0);
        assertTrue(StandIns.visibleText(m.getWindow().getDecorView()).contains(
                "张师傅\n绿源再生资源回收站\n账号:admin\n服务区域\n城关街道\n版本号\nv1.0\n清除缓存\n2.00KB\n"));
        click(m, R.id.rl_clear_cache);
        assertEquals("已清理2.00KB", ShadowToast.getTextOfLatestToast());
        assertEquals("0K", ((TextView) m.findViewById(R.id.tv_cache_number)).getText().toString());
        // With the cache already empty, a second clear reports completion instead of an amount.
        click(m, R.id.rl_clear_cache);
        assertEquals("缓存清理完成", ShadowToast.getTextOfLatestToast());
        click(m, R.id.rl_work_area);
        // The area picker is a PopupWindow found through the application shadow, not the view
        // tree; confirming without touching its list sets the area to the name checked below and
        // dismisses it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_confirm).performClick();
        assertEquals("四川北路街道", area.getText().toString());
        assertFalse(popup.isShowing());
        click(m, R.id.rb_home);
        assertTrue(m.getSupportFragmentManager().findFragmentById(R.id.fragment_layout) instanceof HomeFragment);
    }

    @Test
    public void logoutClearsSessionAndOpensLogin() {
        MainActivity m = loggedIn().get();
        click(m, R.id.rb_mine);
        click(m, R.id.tv_logout);
        assertTrue(m.isFinishing());
        // Logout leaves empty strings, not null, in both token and account.
        assertEquals("", LocalUser.getInstance().getToken());
        assertEquals("", LocalUser.getInstance().getAccount());
        next(m, LoginActivity.class);
    }

    @Test
    public void bannerComesFromServerAndOpensItsUrl() {
        MainActivity m = loggedIn().get();
        ViewGroup pager = (ViewGroup) ((ViewGroup) m.findViewById(R.id.banner)).getChildAt(0);
        // The pager's children appear once the banners load; two are expected from the reset
        // state.
        StandIns.idleUntil(() -> pager.getChildCount() == 2);
        pager.getChildAt(0).performClick();
        BannerWebViewActivity web = next(m, BannerWebViewActivity.class);
        // The first banner opens BannerWebViewActivity at the server address plus a relative path;
        // the second one only shows a toast.
        assertEquals(StandIns.ERP.url() + "page/notice", shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        pager.getChildAt(1).performClick();
        assertEquals("精彩内容，敬请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeCancelsExpiredReservesAndBadgesWaitingOrders() {
        ActivityController<MainActivity> c = loggedIn();
        JSONArray tasks = StandIns.ERP.state.getJSONArray("tasks");
        // Building the logged-in main screen is enough to start the cleanup: on the server the
        // task at index 2 becomes state 2 with cancelType 3, and index 0 ends up in state 9.
        StandIns.idleUntil(() -> tasks.getJSONObject(2).getIntValue("state") == 2);
        assertEquals(3, tasks.getJSONObject(2).getIntValue("cancelType"));
        assertEquals(9, tasks.getJSONObject(0).getIntValue("state"));
        TextView dot = c.get().findViewById(R.id.tv_red_dot);
        // A pause and resume cycle makes the screen query the waiting orders again; two are
        // waiting at first.
        c.pause().resume();
        StandIns.idleUntil(() -> "2".equals(dot.getText().toString()) && dot.getVisibility() == View.VISIBLE);
        // Once tasks 0 and 1 are moved to state 2, nothing is waiting and the badge is hidden with
        // GONE.
        tasks.getJSONObject(0).put("state", 2);
        tasks.getJSONObject(1).put("state", 2);
        c.pause().resume();
        StandIns.idleUntil(() -> dot.getVisibility() == View.GONE);
    }

    @Test
    public void guidingPriceOpensAndExitClosesEveryScreen() {
        MainActivity m = loggedIn().get();
        click(m, R.id.ll_zdjg);
        GuidingPriceActivity g = next(m, GuidingPriceActivity.class);
        ListView list = g.findViewById(R.id.lv_list);
        // The price list fills asynchronously; each adapter item is already the formatted text of
        // one category and its price.
        StandIns.idleUntil(() -> list.getAdapter() != null);
        assertEquals("黄纸板    ￥1.30", list.getAdapter().getItem(0));
        // The back control on the main screen finishes the guiding-price screen too, not just
        // MainActivity.
        click(m, R.id.fl_back);
        assertTrue(g.isFinishing() && m.isFinishing());
    }

    @Test
    public void logoutBroadcastFinishesManagedActivitiesClearsTokenAndOpensLogin() {
        LocalUser.getInstance().setToken("admin-token");
        // Two instances of one screen, one paused below the other, form a back stack that the
        // broadcast must close entirely.
        Activity below = Robolectric.buildActivity(ProtocolActivity.class).setup().pause().get();
        Activity top = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
        Intent logout = new Intent("com.qualezo.LOGOUT");
        List<BroadcastReceiver> receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(logout);
        // Exactly one receiver is registered for the logout action even with two screens open, so
        // a single delivery must finish both.
        assertEquals(1, receivers.size());
        // Delivered as the platform does, with the registering activity (Robolectric would pass its base context).
        receivers.get(0).onReceive(top, logout);
        assertTrue(below.isFinishing() && top.isFinishing());
        assertEquals("", LocalUser.getInstance().getToken());
        // The login screen is started once, from the context passed to onReceive; the null next
        // start shows that no second start was queued.
        next(top, LoginActivity.class);
        assertNull(shadowOf(top).getNextStartedActivity());
    }

    /**
     * Stores a token the reset state accepts plus the account, builds the main screen, and returns
     * only once it has cached BaseInfoBean in preferences.
     */
    private static ActivityController<MainActivity> loggedIn() {
        LocalUser.getInstance().setToken("admin-token");
        LocalUser.getInstance().setAccount("admin");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        StandIns.idleUntil(() -> PreUtils.getObject(c.get(), "BaseInfoBean") instanceof BaseInfoBean);
        return c;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Drains the main looper so that work posted by the click runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Consumes the next started intent, so two calls on the same activity check two separate
        // starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Builds the target with the very intent that started it, so its extras reach the new
        // screen.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
