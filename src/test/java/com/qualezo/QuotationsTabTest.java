/*
 * Drives the home screen's waiting-quotation list, the offer detail, map, web search, photo and
 * push handling through Robolectric, and checks both the views and the JSON in
 * StandIns.QUOTE.state that the app's requests change. Each test starts from reset state with user
 * 7 logged in through the USER_INFO preferences. start() builds MainActivity and keeps its
 * controller in home so close() can end it. Tests move the main looper's clock and poll with
 * StandIns.idleUntil until views or state match. The helpers tap views (pick, click, find) or read
 * rows and state (titles, order, user).
 */
package com.qualezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.Marker;
import com.qualezo.activity.LoginAgreementActivity;
import com.qualezo.activity.MainActivity;
import com.qualezo.activity.MapActivity;
import com.qualezo.activity.OfferDetailActivity;
import com.qualezo.activity.PictureShowActivity;
import com.qualezo.utils.ClickUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The quotations tab, the location upload and push of the quotation app. */
@RunWith(RobolectricTestRunner.class)
public class QuotationsTabTest {
    static {
        // The returned value is dropped: the call is made only so that StandIns.QUOTE's url() runs
        // once when the class loads, before any test builds an activity.
        StandIns.QUOTE.url();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controller of the MainActivity that start() last built; null in tests that never call
     * start(), and set back to null by a test that ends the screen itself, so close() never
     * destroys it twice.
     */
    private ActivityController<MainActivity> home;

    @Before
    public void login() {
        // Each test starts from the same orders, users and tokens, whatever the previous test
        // changed.
        StandIns.QUOTE.reset();
        // The app's tap guard outlives a test while the clock starts again.
        Arrays.fill(ReflectionHelpers.<long[]>getStaticField(ClickUtil.class, "last"), -10000);
        // User 7 is the default account; user() always reads user 7, whichever account a test logs
        // in with later.
        logIn("7", "live-token");
    }

    /** Ends the location timer and receivers of the home screen, which would outlive the test. */
    @After
    public void close() {
        // Tests that open only a detail or map screen leave home null.
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    private void logIn(String user, String token) {
        // commit() writes synchronously, so the account is stored before the next activity is
        // built and reads it; the auth key is derived from the id, e.g. "secret-7" for user 7.
        app.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE).edit().putString("user_id", user).putString("access_token", token)
                .putString("auth_key", "secret-" + user).commit();
    }

    @Test
    public void listPagesAndRefreshes() {
        JSONArray orders = StandIns.QUOTE.state.getJSONArray("orders");
        // Eight clones of the fourth order, with ids "300" to "307", take the waiting list from 4
        // to 12 orders, more than the first page of 10.
        for (int i = 0; i < 8; i++) {
            // Cloning gives each copy its own map, so setting its id leaves the fourth order
            // unchanged.
            JSONObject o = (JSONObject) orders.getJSONObject(3).clone();
            o.put("id", "30" + i);
            orders.add(o);
        }
        ListView lv = list(start());
        StandIns.idleUntil(() -> titles(lv).size() == 10);
        ListAdapter rows = lv.getAdapter();
        // The view at the wrapped adapter's last position is built and clicked, which loads the
        // next page: 10 titles become all 12.
        rows.getView(rows.getCount() - 1, null, lv).performClick();
        StandIns.idleUntil(() -> titles(lv).size() == 12);

        // An order whose state is "1" leaves the waiting list at the next load; the edit holds the
        // state's monitor while the screen is live.
        synchronized (StandIns.QUOTE.state) {
            order("101").put("state", "1");
        }
        long t = SystemClock.uptimeMillis();
        // Down at y=10, then move and up at y=400, all at x=50, drag the list 390 px downward, a
        // pull to refresh; the fresh first page holds 10 of the 11 remaining orders and not order
        // 101's title.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            lv.onTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
        }
        StandIns.idleUntil(() -> titles(lv).size() == 10 && !titles(lv).contains("海尔冰箱 BCD-215"));
    }

    @Test
    public void loadedRowsReachTheListViewWithTheAnswer() {
        MainActivity main = start();
        ListView lv = list(main);
        StandIns.idleUntil(() -> titles(lv).size() == 4);
        // Background work of AsyncTasks now waits in this executor until runAll(), so the test
        // decides when the reload finishes.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        // Picking the sort popup's second row reloads the list; its background work stays queued.
        pick(main, R.id.fragment_main_waitingquotation_llsort, R.id.pop_window_filtrate_lvbody, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Runs the queued background work, whose answer is then posted to the main looper.
        background.runAll();
        // Only the answer, before the list's next layout pass.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // The list's own count already takes in the 4 rows besides its headers and footers, so
        // data and view agree before any layout pass.
        assertEquals(4, titles(lv).size());
        assertEquals(lv.getHeaderViewsCount() + 4 + lv.getFooterViewsCount(), lv.getCount());
    }

    @Test
    public void countdownsStopWithTheScreen() {
        ListView lv = list(start());
        // Waits until at least one row is laid out below the headers, so the wrapped adapter's
        // handler is in use.
        StandIns.idleUntil(() -> titles(lv).size() == 4 && lv.getChildCount() > lv.getHeaderViewsCount());
        // The wrapped adapter's private handler, read by reflection; message 1 is the tick the
        // test watches.
        Handler ticks = ReflectionHelpers.getField(((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter(), "handler");
        // Ticks as the first one would once the rows are shown.
        ticks.sendEmptyMessage(1);
        // 1.5 s later message 1 is still queued, so the handler keeps sending itself the tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(ticks.hasMessages(1));
        // The screen is ended here, and home is cleared so close() does not destroy it a second
        // time.
        home.get().finish();
        home.pause().stop().destroy();
        home = null;
        // Two seconds after destruction no tick is queued: the screen's end stopped the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ticks.hasMessages(1));
    }

    @Test
    public void typeFilterAndSortNarrowTheList() {
        MainActivity main = start();
        ListView lv = list(main);
        StandIns.idleUntil(() -> titles(lv).size() == 4);
        // The sort popup's second row orders the same four orders as listed below.
        pick(main, R.id.fragment_main_waitingquotation_llsort, R.id.pop_window_filtrate_lvbody, 1);
        StandIns.idleUntil(() -> titles(lv).equals(List.of("苹果 iPhone 7", "海尔冰箱 BCD-215", "联想笔记本 小新", "格力空调 KFR-35GW")));
        // The product-type popup's first row keeps two of the four.
        pick(main, R.id.fragment_main_waitingquotation_llproducttype, R.id.popwindow_producttype_lvbody, 0);
        StandIns.idleUntil(() -> titles(lv).equals(List.of("海尔冰箱 BCD-215", "格力空调 KFR-35GW")));
        // The filter popup uses the same list id as the sort popup; its second row keeps one
        // order.
        pick(main, R.id.fragment_main_waitingquotation_llfiltrate, R.id.pop_window_filtrate_lvbody, 1);
        StandIns.idleUntil(() -> titles(lv).equals(List.of("格力空调 KFR-35GW")));
        // Each of the three condition labels now shows the row chosen in its popup, joined here by
        // single spaces.
        assertEquals("最新发布 家电 不可用", text(main, R.id.fragment_main_waitingquotation_tvsort) + " "
                + text(main, R.id.fragment_main_waitingquotation_tvproducttype) + " " + text(main, R.id.fragment_main_waitingquotation_tvfiltrate));
    }

    @Test
    public void anotherParentTypeDropsTheChildCategory() {
        MainActivity main = start();
        ListView lv = list(main);
        StandIns.idleUntil(() -> titles(lv).size() == 4);
        // First narrows the list to the first parent type's two orders.
        pick(main, R.id.fragment_main_waitingquotation_llproducttype, R.id.popwindow_producttype_lvbody, 0);
        StandIns.idleUntil(() -> titles(lv).size() == 2);
        // Reopens the type popup; its content holds both the parent list and the child list.
        click(main.findViewById(R.id.fragment_main_waitingquotation_llproducttype));
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        ListView types = pop.findViewById(R.id.popwindow_producttype_lvbody);
        // Parent row 0 is only built, not clicked, before the child list is read.
        types.getAdapter().getView(0, null, types);
        ListView children = pop.findViewById(R.id.popwindow_producttype_lvchildbody);
        // The first child category narrows the list to one order.
        children.getAdapter().getView(0, null, children).performClick();
        StandIns.idleUntil(() -> titles(lv).equals(List.of("海尔冰箱 BCD-215")));
        // A different parent type must drop the child choice: the list shows that type's two
        // orders instead of none.
        pick(main, R.id.fragment_main_waitingquotation_llproducttype, R.id.popwindow_producttype_lvbody, 1);
        StandIns.idleUntil(() -> titles(lv).size() == 2 && titles(lv).containsAll(List.of("苹果 iPhone 7", "联想笔记本 小新")));
    }

    @Test
    public void unauthenticatedAccountIsSentToAuthenticate() {
        // Replaces the default login before the screen is built; user 9 gets the panel rather than
        // the data view.
        logIn("9", "new-token");
        MainActivity main = start();
        View panel = main.findViewById(R.id.fragment_main_waitingquotation_50002);
        // Waits until the panel is shown, since it appears only after the screen's first answer.
        StandIns.idleUntil(panel::isShown);
        assertFalse(main.findViewById(R.id.fragment_main_waitingquotation_datashow).isShown());
        // The panel's button sends the user to LoginAgreementActivity.
        click(main.findViewById(R.id.fragment_main_waitingquotation_page50002_btnselect));
        assertEquals(LoginAgreementActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void receivingTurnsOffAndOnInEveryTab() {
        MainActivity main = start();
        TextView here = main.findViewById(R.id.fragment_main_waitingquotation_btnopendreceive);
        TextView orders = main.findViewById(R.id.activity_main_myorder_btnopendreceive);
        ListView lv = list(main);
        // Both tabs' receive labels must match, and the first load be done, before the switch is
        // tapped.
        StandIns.idleUntil(() -> "关闭".contentEquals(here.getText()) && "关闭".contentEquals(orders.getText()) && titles(lv).size() == 4);
        // Turning receiving off sets user 7's switch to "-1", changes the label in both tabs and
        // empties the list.
        click(here);
        StandIns.idleUntil(() -> "开收".contentEquals(here.getText()));
        assertEquals("-1", user().getString("switch"));
        assertEquals("开收", orders.getText().toString());
        assertEquals(List.of(), titles(lv));
        // A request that came while receiving was closed shows when it opens again.
        JSONObject added = (JSONObject) order("101").clone();
        added.put("id", "399");
        added.put("title", "美的微波炉");
        StandIns.QUOTE.state.getJSONArray("orders").add(added);
        // Turning receiving on sets the switch back to "1" and reloads, so order 399 is listed
        // with the other four.
        click(here);
        StandIns.idleUntil(() -> "关闭".contentEquals(here.getText()) && titles(lv).size() == 5);
        assertEquals("1", user().getString("switch"));
        assertEquals("关闭", orders.getText().toString());
        assertTrue(titles(lv).contains("美的微波炉"));
    }

    @Test
    public void switchAfterATokenRenewalUsesTheNewToken() {
        MainActivity main = start();
        TextView here = main.findViewById(R.id.fragment_main_waitingquotation_btnopendreceive);
        StandIns.idleUntil(() -> "关闭".contentEquals(here.getText()) && titles(list(main)).size() == 4);
        // Marks live-token as expired in the shared state, so the next request made with it ends
        // with a different token stored.
        expire("live-token");
        click(here);
        // The first tap after expiry leads to a renewed token while user 7's switch stays "1".
        StandIns.idleUntil(() -> !"live-token".equals(token()));
        assertEquals("1", user().getString("switch"));
        // The second tap, with the renewed token, turns receiving off.
        click(here);
        StandIns.idleUntil(() -> "开收".contentEquals(here.getText()));
        assertEquals("-1", user().getString("switch"));
    }

    @Test
    public void detailAndOfferGoOnAfterATokenRenewal() {
        // User 8 replaces the default login for this test, so the offer is stored with uid 8.
        logIn("8", "old-token");
        Activity detail = detail("101");
        // Opening the detail already replaces old-token with a new one.
        assertNotEquals("old-token", token());
        // The token stored now is expired too, so the offer itself has to go through a renewal.
        expire(token());
        GridView services = detail.findViewById(R.id.activity_offerdetail_gvservice);
        services.getChildAt(0).findViewById(R.id.gridview_service_item_cb).performClick();
        ((EditText) detail.findViewById(R.id.activity_offerdetail_etinput)).setText("300");
        click(detail.findViewById(R.id.activity_offer_appliances_btnnext));
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认报价").performClick();
        StandIns.idleUntil(detail::isFinishing);
        // The offer marks order 101 as state "1" for user 8, with the entered "300" stored as
        // "300.00".
        assertEquals("1 8 300.00", order("101").get("state") + " " + order("101").get("uid") + " " + order("101").get("my_price"));
    }

    @Test
    public void detailShowsTheRequest() {
        MainActivity main = start();
        ListView lv = list(main);
        StandIns.idleUntil(() -> titles(lv).size() == 4);
        // The first child after the header views is the first order's row.
        lv.getChildAt(lv.getHeaderViewsCount()).performClick();
        // Robolectric records the started intent without launching it, so the detail is built from
        // that intent.
        Activity detail = Robolectric.buildActivity(OfferDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        StandIns.idleUntil(() -> text(detail, R.id.activity_offerdetail_tvmodel).length() > 0);
        // Drains what the screen posts after the model text appears, before the visible text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        String shown = StandIns.visibleText(detail.getWindow().getDecorView());
        for (String s : new String[]{"福州市鼓楼区五一路12号", "海尔冰箱 BCD-215", "品牌", "海尔", "215升", "外观:", "九成新，侧面有一道轻微划痕", "可以", "2016-05", "上门回收", "拆卸搬运"}) {
            assertTrue(s, shown.contains(s));
        }
        // Order 101 has two photos, one child each.
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.activity_offer_appliances_rvbody)).getChildCount());
    }

    @Test
    public void offerNeedsServiceAndPriceAndIsStored() {
        Activity detail = detail("101");
        View next = detail.findViewById(R.id.activity_offer_appliances_btnnext);
        // Validation comes in order: without a service the toast asks for one before the price is
        // checked.
        click(next);
        assertEquals("请选择服务", ShadowToast.getTextOfLatestToast());
        GridView services = detail.findViewById(R.id.activity_offerdetail_gvservice);
        // The first service's check box is ticked.
        services.getChildAt(0).findViewById(R.id.gridview_service_item_cb).performClick();
        click(next);
        assertEquals("请输入报价", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.activity_offerdetail_etinput)).setText("350");
        ((EditText) detail.findViewById(R.id.activity_offer_appliances_etremark)).setText("今天下午可上门");
        click(next);
        // The confirm dialog's button is found by its text, then the request is sent.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认报价").performClick();
        StandIns.idleUntil(detail::isFinishing);
        JSONObject o = order("101");
        // The stored order holds state "1", uid 7, price "350" as "350.00", the chosen services as
        // a JSON array, and the remark.
        assertEquals("1 7 350.00 [\"上门回收\"] 今天下午可上门",
                o.get("state") + " " + o.get("uid") + " " + o.get("my_price") + " " + JSON.toJSONString(o.get("chosen")) + " " + o.get("remark"));
    }

    @Test
    @Config(shadows = HostGeocoder.class)
    public void mapGeocodesTheAddress() {
        // The address of order 101 now geocodes to this latitude and longitude.
        HostGeocoder.places.put("福州市鼓楼区五一路12号", new double[]{26.082, 119.302});
        Activity detail = detail("101");
        click(detail.findViewById(R.id.activity_offerdetail_ivaddress));
        Activity map = Robolectric.buildActivity(MapActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // The marker is set only after the geocoder's callback, so the test waits for the private
        // field.
        StandIns.idleUntil(() -> ReflectionHelpers.getField(map, "mMarker") != null);
        Marker marker = ReflectionHelpers.getField(map, "mMarker");
        assertEquals(26.082, marker.getPosition().latitude, 1e-9);
        assertEquals(119.302, marker.getPosition().longitude, 1e-9);

        // An address no entry of places matches yields an empty result: a toast and no marker.
        Activity none = Robolectric.buildActivity(MapActivity.class, new Intent().putExtra("address", "福州市不存在路1号")).setup().get();
        StandIns.idleUntil(() -> "抱歉，未能找到结果".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ReflectionHelpers.getField(none, "mMarker"));
    }

    @Test
    public void webSearchOpensTheModel() {
        Activity detail = detail("101");
        click(detail.findViewById(R.id.activity_offerdetail_btnselect));
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("www.baidu.com", web.getData().getHost());
        assertEquals("海尔冰箱 BCD-215", web.getData().getQueryParameter("wd"));
    }

    @Test
    public void tappedPhotoOpensThatPhoto() {
        Activity detail = detail("101");
        ViewGroup photos = detail.findViewById(R.id.activity_offer_appliances_rvbody);
        // Child 1 is the second photo.
        photos.getChildAt(1).findViewById(R.id.activiyt_offer_appliance_item_img).performClick();
        Intent show = shadowOf(detail).getNextStartedActivity();
        assertEquals(PictureShowActivity.class.getName(), show.getComponent().getClassName());
        // The intent carries only the tapped photo's URL, the state's url() with its path replaced
        // by the image path of order 101's second photo.
        assertEquals(List.of(StandIns.QUOTE.url().replace("/index.php/appsunny", "/img/101b.png")), JSON.parseArray(show.getStringExtra("pics"), String.class));
    }

    @Test
    public void timerUploadsTheDeviceLocation() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(118.09);
        here.setLatitude(24.48);
        // The fix is given to the location manager before the screen exists, so it is already the
        // latest one when the timer reads it.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = start();
        // The timer's first tick may come while a slow test host is still creating the screen; tick as it would later.
        ReflectionHelpers.<TimerTask>getField(main, "task").run();
        // The timer's upload stores user 7's longitude and latitude as strings.
        StandIns.idleUntil(() -> "118.09".equals(user().getString("lng")));
        assertEquals("24.48", user().getString("lat"));
    }

    @Test
    public void pushOfAnAcceptedOrderPostsTheNotification() {
        MainActivity main = start();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Content "22" posts no notification with id 1, while "21" posts one with the app's raw
        // notice sound.
        main.sendBroadcast(new Intent(MainActivity.MESSAGE_RECEIVED_ACTION).putExtra("voice", "1").putExtra("content", "22"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(nm).getNotification(1));
        main.sendBroadcast(new Intent(MainActivity.MESSAGE_RECEIVED_ACTION).putExtra("voice", "1").putExtra("content", "21"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("android.resource://com.qualezo/" + R.raw.notice), shadowOf(nm).getNotification(1).sound);
        // The platform refuses a notification without a small icon.
        assertNotEquals(0, shadowOf(nm).getNotification(1).icon);
    }

    /** The platform geocoder as the host feeds it: known addresses and their places. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        /**
         * Static so a test can fill it before the shadow runs; no shown code clears it, so entries
         * outlive the test that added them.
         */
        static final Map<String, double[]> places = new HashMap<>();

        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            List<Address> found = new ArrayList<>();
            for (Map.Entry<String, double[]> e : places.entrySet()) {
                // Matching is by containment, so any name that includes a known address gets that
                // address's place.
                if (name.contains(e.getKey())) {
                    Address a = new Address(Locale.CHINA);
                    a.setLatitude(e.getValue()[0]);
                    a.setLongitude(e.getValue()[1]);
                    found.add(a);
                }
            }
            // At most max addresses are passed on; with no match the listener receives an empty
            // list.
            listener.onGeocode(found.subList(0, Math.min(max, found.size())));
        }
    }

    private MainActivity start() {
        // setup() takes the screen through create, start and resume and makes it visible.
        home = Robolectric.buildActivity(MainActivity.class).setup();
        return home.get();
    }

    private static Activity detail(String orderId) {
        Activity detail = Robolectric.buildActivity(OfferDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OfferDetailActivity.class).putExtra("order_id", orderId)).setup().get();
        // The model text is filled only when the order has loaded; the wait ends there.
        StandIns.idleUntil(() -> text(detail, R.id.activity_offerdetail_tvmodel).length() > 0);
        // Drains tasks posted after the model text, such as the photo and service lists.
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    private static ListView list(Activity main) {
        return main.findViewById(R.id.fragment_main_waitingquotation);
    }

    private static List<String> titles(ListView lv) {
        List<String> out = new ArrayList<>();
        ListAdapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            // Every wrapped adapter item is a map; a missing title shows as "null".
            out.add(String.valueOf(((Map<?, ?>) a.getItem(i)).get("title")));
        }
        return out;
    }

    /** Opens a condition popup and taps one of its rows. */
    private static void pick(Activity main, int opener, int listId, int row) {
        // The condition opener shows a popup, and the app's latest popup window is taken as that
        // one.
        click(main.findViewById(opener));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rows = pop.getContentView().findViewById(listId);
        // The row is built by the popup's adapter and its own click listener runs; the ListView
        // item-click path is not used.
        rows.getAdapter().getView(row, null, rows).performClick();
    }

    /** Taps a view after the app's fast-click guard has let go. */
    private static void click(View v) {
        // Moves the clock 1.1 s first, so the app's fast-click guard lets the tap through even
        // right after another tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        v.performClick();
    }

    private static View find(View root, String text) {
        // Depth-first search: returns the first TextView whose text equals the given text, or null
        // when none does.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String token() {
        // Returns an empty string when no token is stored.
        return app.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE).getString("access_token", "");
    }

    private static void expire(String token) {
        synchronized (StandIns.QUOTE.state) {
            // The token must be a key of the state's tokens; the edit holds the state's monitor
            // while screens are live.
            StandIns.QUOTE.state.getJSONObject("tokens").getJSONObject(token).put("expired", true);
        }
    }

    private static JSONObject user() {
        for (Object u : StandIns.QUOTE.state.getJSONArray("users")) {
            // Looks only for user id "7".
            if (((JSONObject) u).getString("id").equals("7")) {
                return (JSONObject) u;
            }
        }
        return null;
    }

    private static JSONObject order(String id) {
        for (Object o : StandIns.QUOTE.state.getJSONArray("orders")) {
            // Ids are compared as strings; null when no order has that id.
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
