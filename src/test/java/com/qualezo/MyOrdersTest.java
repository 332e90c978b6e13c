/*
 * Drives the order screens under Robolectric against StandIns.QUOTE.state, a JSON store of orders,
 * tokens, users and comments. The tests both seed it and check it afterwards. Each test starts
 * logged in as user 7 with "live-token". Clicks go through helpers that wait out the app's tap
 * guard and then run the main looper. Tests that depend on request order swap the AsyncTask
 * executor for a PausedExecutorService and drain it with settle; the others poll with
 * StandIns.idleUntil. next reads the screen each click started and checks its class.
 */
package com.qualezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualezo.activity.CancelPayActivity;
import com.qualezo.activity.MainActivity;
import com.qualezo.activity.ModifyPriceActivity;
import com.qualezo.activity.MyOrderAlreadyOfferDetailActivity;
import com.qualezo.activity.MyOrderBargainDetailActivity;
import com.qualezo.activity.MyOrderCanceledDetailActivity;
import com.qualezo.activity.MyOrderWaitDealDetailActivity;
import com.qualezo.activity.UpEvaluateActivity;
import com.qualezo.activity.WeiXinPayActivity;
import com.qualezo.baiduwallet.WalletPayActivity;
import com.qualezo.utils.ClickUtil;
import com.qualezo.utils.GetIMEI;
import com.qualezo.view.LodingDialog;
import com.qualezo.view.MyListView;
import com.qualezo.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {
    static {
        // The static initializer runs once, when the class loads, before any @Before method.
        StandIns.QUOTE.url();
    }

    @Before
    public void logIn() {
        // Orders and tokens are changed by the tests, so the state is reset before each one.
        StandIns.QUOTE.reset();
        // The app's tap guard outlives a test while the clock starts again.
        Arrays.fill(ReflectionHelpers.<long[]>getStaticField(ClickUtil.class, "last"), -10000);
        // Writes the login the screens read. commit makes the values present before any activity
        // is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE).edit().putString("user_id", "7")
                .putString("access_token", "live-token").putString("auth_key", "secret-7").commit();
    }

    @Test
    public void fourTabsListTheirOrdersWithPagingAndRefresh() {
        // Adds 11 copies of order 205 with ids 300 to 310. The already-offer tab then shows 10
        // rows on its first page and 13 after loading more, so the second page brings 3.
        for (int i = 0; i < 11; i++) {
            // The clone is a separate map, so giving it a new id and title leaves order 205 as it
            // was.
            JSONObject o = (JSONObject) order("205").clone();
            o.put("id", "" + (300 + i));
            o.put("title", "旧物" + i);
            StandIns.QUOTE.state.getJSONArray("orders").add(o);
        }
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Activity main = home.get();
        click(main.findViewById(R.id.activity_main_rborder));
        MyListView bargain = main.findViewById(R.id.fragment_main_myorder_bargain_lvbody);
        MyListView waitDeal = main.findViewById(R.id.fragment_main_myorder_waitdeal_lvbody);
        MyListView done = main.findViewById(R.id.fragment_main_myorder_alreadyoffer_lvbody);
        // All three lists load when the orders tab opens, so the test waits for every count
        // together.
        StandIns.idleUntil(() -> rows(bargain) == 2 && rows(waitDeal) == 2 && rows(done) == 10);
        assertTrue(StandIns.visibleText(bargain).contains("西门子冰箱"));
        clickText(bargain, "美的洗衣机");
        // The detail screen gets the order's id under the "order_id" extra.
        assertEquals("201", next(MyOrderBargainDetailActivity.class).getStringExtra("order_id"));

        click(main.findViewById(R.id.activity_upidentity_alreadyOffer));
        // Scrolls at most 20 times by 300 pixels, stopping once the last row is visible.
        for (int i = 0; i < 20 && done.getLastVisiblePosition() < done.getCount() - 1; i++) {
            done.scrollListBy(300);
        }
        // scrollListBy sends no scroll-state callback, so the idle state that starts loading more
        // is delivered by hand.
        done.onScrollStateChanged(done, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        StandIns.idleUntil(() -> rows(done) == 13);

        click(main.findViewById(R.id.activity_upidentity_canceled));
        MyListView canceled = main.findViewById(R.id.fragment_main_myorder_canceled_lvbody);
        StandIns.idleUntil(() -> rows(canceled) == 1);
        // Moving order 203 to state -1 on the server puts it in the canceled tab, and the pull
        // below must bring it in.
        order("203").put("state", "-1");
        pull(canceled);
        StandIns.idleUntil(() -> rows(canceled) == 2);
        assertTrue(StandIns.visibleText(canceled).contains("小米电视 55寸"));
        clickText(canceled, "三星平板");
        // The canceled detail is opened with "QZ207" rather than a bare number.
        assertEquals("QZ207", next(MyOrderCanceledDetailActivity.class).getStringExtra("order_id"));

        // Loading more past the last page keeps the rows shown in each tab.
        PausedExecutorService background = new PausedExecutorService();
        // From here on, each request waits in this executor until runAll sends it.
        ShadowPausedAsyncTask.overrideExecutor(background);
        for (MyListView list : new MyListView[]{bargain, waitDeal, done, canceled}) {
            int shown = rows(list);
            // Clicks the view at the wrapping adapter's last position, which counts headers and
            // footers, to ask for the next page.
            list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
            background.runAll();
            // runAll sends the request and idle delivers its answer on the main thread; both are
            // needed before the rows are counted.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, list.getVisibility());
            // The count must not change, so an empty last page neither clears the rows nor hides
            // the list.
            assertEquals(shown, rows(list));
        }
        // Ends the home screen's location timer, whose answer would toast in a later test.
        home.pause().stop().destroy();
    }

    @Test
    public void listsAreToldOfArrivingRowsAndAPullShowsTheServersOrders() {
        // The executor is paused before the screen is built, so the first loads wait until settle
        // runs them.
        PausedExecutorService background = paused();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Activity main = ordersTab(home);
        // A list view not told of new rows throws on the next tap before it lays them out.
        int[] told = new int[LISTS.length];
        for (int i = 0; i < LISTS.length; i++) {
            int list = i;
            ((HeaderViewListAdapter) ((MyListView) main.findViewById(LISTS[i])).getAdapter()).getWrappedAdapter().registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    told[list]++;
                }
            });
        }
        settle(background);
        StringBuilder untold = new StringBuilder();
        for (int i = 0; i < LISTS.length; i++) {
            assertTrue(rows(main.findViewById(LISTS[i])) > 0);
            // Collects every list that was never notified. Comparing against "" makes one failure
            // name all of them at once.
            if (told[i] == 0) {
                untold.append(main.getResources().getResourceEntryName(LISTS[i])).append(' ');
            }
        }
        assertEquals("", untold.toString());

        // These moves change which lists orders 204, 205 and 207 belong to before the pulls.
        order("204").put("state", "4");
        order("205").put("state", "-1");
        order("207").put("state", "3");
        // shown[i] is the expected count for LISTS[i + 1]: wait-deal, already-offer and canceled.
        // The bargain list is not pulled.
        int[] shown = {2, 2, 1};
        StringBuilder kept = new StringBuilder();
        for (int i = 0; i < shown.length; i++) {
            MyListView list = main.findViewById(LISTS[i + 1]);
            pull(list);
            settle(background);
            if (rows(list) != shown[i]) {
                kept.append(main.getResources().getResourceEntryName(LISTS[i + 1])).append(' ');
            }
        }
        assertEquals("", kept.toString());
        home.pause().stop().destroy();
    }

    @Test
    public void listsAndTheSwitchGoOnWithTheRenewedToken() {
        PausedExecutorService background = paused();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Activity main = ordersTab(home);
        settle(background);
        // One state per list in LISTS order. Adding an order in state states[i] must add exactly
        // one row to list i after its pull.
        String[] states = {"1", "3", "4", "-1"};
        StringBuilder stale = new StringBuilder();
        for (int i = 0; i < states.length; i++) {
            MyListView list = main.findViewById(LISTS[i]);
            int before = rows(list);
            JSONObject o = (JSONObject) order("201").clone();
            // Ids 400 to 403 keep the added orders apart from the seeded ones.
            o.put("id", "" + (400 + i));
            o.put("state", states[i]);
            StandIns.QUOTE.state.getJSONArray("orders").add(o);
            // Each list still holds the first token, which the server now reports expired.
            expire("live-token");
            pull(list);
            settle(background);
            // If the row count did not grow, the list did not retry with a renewed token and kept
            // its old rows.
            if (rows(list) != before + 1) {
                stale.append(main.getResources().getResourceEntryName(LISTS[i])).append(' ');
            }
        }
        assertEquals("", stale.toString());

        // The switch still holds the first token; its tap renews it and the next tap goes through.
        expire("live-token");
        click(main.findViewById(R.id.activity_main_myorder_btnopendreceive));
        settle(background);
        // The first tap met the expired token and still turned the switch to "1". The second tap
        // turns it to "-1", so both taps reached the server.
        assertEquals("1", user7().getString("switch"));
        click(main.findViewById(R.id.activity_main_myorder_btnopendreceive));
        settle(background);
        assertEquals("-1", user7().getString("switch"));
        home.pause().stop().destroy();
    }

    @Test
    public void detailsGoOnWithTheRenewedToken() {
        PausedExecutorService background = paused();
        // Each entry gives the screen, the order id passed in and a text the loaded screen must
        // show.
        Object[][] screens = {{MyOrderBargainDetailActivity.class, "202", "西门子冰箱"}, {MyOrderAlreadyOfferDetailActivity.class, "205", "松下微波炉"},
                {MyOrderCanceledDetailActivity.class, "QZ207", "三星平板"}, {MyOrderWaitDealDetailActivity.class, "203", "小米电视 55寸"}};
        StringBuilder empty = new StringBuilder();
        Activity a = null;
        for (Object[] s : screens) {
            // Each screen starts from the first token, which the server now reports expired.
            logIn();
            expire("live-token");
            a = Robolectric.buildActivity((Class<? extends Activity>) s[0], new Intent().putExtra("order_id", (String) s[1])).setup().get();
            settle(background);
            if (!text(a).contains((String) s[2])) {
                empty.append(s[0]).append(' ');
            }
        }
        assertEquals("", empty.toString());
        // The loop ends on the wait-deal detail for order 203, which the payment below reuses.
        Activity waitDeal = a;

        // The payment that met an expired token is sent again with the renewed one.
        expire(RuntimeEnvironment.getApplication().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE).getString("access_token", ""));
        // Offline payment is chosen before the amount, so the payment is settled without opening a
        // pay screen.
        click(waitDeal.findViewById(R.id.pop_window_producttype_lloffline));
        type(waitDeal, R.id.activity_main_myorder_waitedeal_detail_etmoney, "750");
        click(waitDeal.findViewById(R.id.activity_main_myorder_waitedeal_detail_btnpay));
        settle(background);
        assertTrue(dialogText().contains("支付成功"));
        // State "4" means the order went to the already-offer list, as in the earlier tests.
        assertEquals("4", order("203").getString("state"));
    }

    @Test
    public void detailsPayTheBarePriceLeaveNoLoadingAndShowEachRowOnce() {
        PausedExecutorService background = paused();
        Activity bargain = Robolectric.buildActivity(MyOrderBargainDetailActivity.class, new Intent().putExtra("order_id", "202")).setup().get();
        settle(background);
        click(bargain.findViewById(R.id.activity_main_myorder_bargain_detail_llbaidupay));
        click(bargain.findViewById(R.id.activity_main_myorder_bargain_detail_btprepay));
        // The price is passed as the order's price with two decimals.
        assertEquals("300.00", next(WalletPayActivity.class).getStringExtra("price"));
        Activity prepaid = Robolectric.buildActivity(MyOrderWaitDealDetailActivity.class, new Intent().putExtra("order_id", "204")).setup().get();
        settle(background);
        click(prepaid.findViewById(R.id.activity_main_myorder_waitedeal_detail_btnpay));
        // Order 204 has been prepaid. With no method picked, pay opens the WeChat screen, so
        // WeChat is the default.
        assertEquals("600.00", next(WeiXinPayActivity.class).getStringExtra("price"));
        // Picking the wallet row changes the screen that opens, but not the price.
        click(prepaid.findViewById(R.id.pop_window_producttype_llbaidupay));
        click(prepaid.findViewById(R.id.activity_main_myorder_waitedeal_detail_btnpay));
        assertEquals("600.00", next(WalletPayActivity.class).getStringExtra("price"));

        // Adds a second property to order 203 on the server before its detail is built.
        order("203").getJSONObject("property").put("p2", new JSONObject().fluentPut("key", "外观").fluentPut("value", "九成新，侧面有一道轻微划痕"));
        ActivityController<MyOrderWaitDealDetailActivity> c = Robolectric.buildActivity(MyOrderWaitDealDetailActivity.class, new Intent().putExtra("order_id", "203")).setup();
        settle(background);
        // pause and resume make the screen load again, which could add the property rows a second
        // time.
        c.pause().resume();
        settle(background);
        // Counts labels by splitting the text. For example, "a外观:b" splits into 2 parts, which is
        // one label. A limit of -1 keeps a trailing empty part.
        assertEquals(1, text(c.get()).split("外观:", -1).length - 1);

        click(c.get().findViewById(R.id.pop_window_producttype_lloffline));
        type(c.get(), R.id.activity_main_myorder_waitedeal_detail_etmoney, "750");
        click(c.get().findViewById(R.id.activity_main_myorder_waitedeal_detail_btnpay));
        settle(background);
        assertTrue(dialogText().contains("支付成功"));
        // No loading dialog may still be showing once the payment has finished.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof LodingDialog && d.isShowing());
        }
    }


    @Test
    public void bargainDetailRefusesAlipayAndBalanceAndOpensWeChat() {
        // Order 201 shows a waiting message and 202 asks for prepayment, so only 202 is used for
        // paying.
        Activity waiting = detail(MyOrderBargainDetailActivity.class, "201", "正在等待用户确认交易..");
        assertTrue(text(waiting).contains("福州市鼓楼区温泉路3号"));
        Activity a = detail(MyOrderBargainDetailActivity.class, "202", "请进行预支付");
        assertTrue(text(a).contains("何先生"));
        click(a.findViewById(R.id.activity_main_myorder_bargain_detail_llalipay));
        // The two methods the screen refuses each give a toast and open no screen.
        click(a.findViewById(R.id.activity_main_myorder_bargain_detail_btprepay));
        assertEquals("暂不支持支付宝支付", ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.activity_main_myorder_bargain_detail_llyue));
        click(a.findViewById(R.id.activity_main_myorder_bargain_detail_btprepay));
        assertEquals("暂不支持余额支付", ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.activity_main_myorder_bargain_detail_llweixinpay));
        click(a.findViewById(R.id.activity_main_myorder_bargain_detail_btprepay));
        Intent pay = next(WeiXinPayActivity.class);
        // The pay screen is told which kind of payment this is and gets the id under "orderId",
        // not "order_id".
        assertEquals("PREPAY", pay.getStringExtra("who"));
        assertEquals("202", pay.getStringExtra("orderId"));
        assertEquals("300.00", pay.getStringExtra("price"));
    }

    @Test
    public void pendingDetailNeedsAnAmountAndOfflinePayLeadsToRating() {
        Activity a = detail(MyOrderWaitDealDetailActivity.class, "203", "小米电视 55寸");
        click(a.findViewById(R.id.activity_main_myorder_waitedeal_detail_btnpay));
        // Paying with an empty amount is refused before any method is used.
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.pop_window_producttype_lloffline));
        type(a, R.id.activity_main_myorder_waitedeal_detail_etmoney, "750");
        click(a.findViewById(R.id.activity_main_myorder_waitedeal_detail_btnpay));
        StandIns.idleUntil(() -> dialogText().contains("支付成功"));
        assertEquals("4", order("203").getString("state"));
        // The typed "750" is stored with two decimals.
        assertEquals("750.00", order("203").getString("deal_price"));
        clickText(dialog(), "确定");
        Intent rate = next(UpEvaluateActivity.class);
        // The rating screen is given the order's new state as its source, and the detail screen
        // closes.
        assertEquals("4", rate.getStringExtra("source"));
        assertEquals("203", rate.getStringExtra("order_id"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void cancelNeedsAReasonThenCancelsTheOrderAndOpensRating() {
        Activity a = detail(MyOrderWaitDealDetailActivity.class, "203", "小米电视 55寸");
        click(a.findViewById(R.id.activity_main_myorder_waitedeal_detail_btncancel));
        // The cancel screen is built from the intent the detail screen started.
        Activity cancel = Robolectric.buildActivity(CancelPayActivity.class, next(CancelPayActivity.class)).setup().get();
        // Waits for the reason list to arrive before tapping any reason.
        StandIns.idleUntil(() -> find(root(cancel), "价格谈不拢") != null);
        click(cancel.findViewById(R.id.activity_cancelpay_btncancel));
        assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());
        clickText(root(cancel), "联系不上用户");
        clickText(root(cancel), "价格谈不拢");
        // The reasons act as a single choice: picking a second reason unticks the first.
        assertFalse(reason(cancel, "联系不上用户").isChecked());
        assertTrue(reason(cancel, "价格谈不拢").isChecked());
        type(cancel, R.id.activity_cancelpay_etreason_more, "上门前已联系");
        click(cancel.findViewById(R.id.activity_cancelpay_btncancel));
        clickText(dialog(), "确认取消");
        StandIns.idleUntil(cancel::isFinishing);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        assertEquals("-1", order("203").getString("state"));
        // The stored reason joins the picked reason and the extra text with a full-width colon.
        assertEquals("价格谈不拢：上门前已联系", order("203").getString("reason"));
        Intent rate = next(UpEvaluateActivity.class);
        // This time the source is "-1", the canceled state.
        assertEquals("-1", rate.getStringExtra("source"));
        assertEquals("203", rate.getStringExtra("order_id"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void priceIsModifiedOnlyOnce() {
        Activity a = detail(MyOrderWaitDealDetailActivity.class, "204", "华为 Mate 20");
        click(a.findViewById(R.id.activity_main_myorder_waitedeal_detail_btnmodifprice));
        // The log is cleared here, so the check below covers only what the modify screen writes.
        ShadowLog.clear();
        Activity m = Robolectric.buildActivity(ModifyPriceActivity.class, next(ModifyPriceActivity.class)).setup().get();
        // Waits until the screen shows the current price, 600.00.
        StandIns.idleUntil(() -> "600.00".contentEquals(((TextView) m.findViewById(R.id.activity_modifyprice_tvprice)).getText()));
        click(m.findViewById(R.id.activity_modifyprice_btnconfirm));
        assertEquals("请输入修改后的价格", ShadowToast.getTextOfLatestToast());
        type(m, R.id.activity_modifyprice_etinput, "600.00");
        click(m.findViewById(R.id.activity_modifyprice_btnconfirm));
        // Entering the current price again is refused as no change.
        assertEquals("请修改价格", ShadowToast.getTextOfLatestToast());
        type(m, R.id.activity_modifyprice_etinput, "650");
        click(m.findViewById(R.id.activity_modifyprice_btnconfirm));
        clickText(dialog(), "确认修改");
        StandIns.idleUntil(m::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The typed "650" is stored as "650.00".
        assertEquals("650.00", order("204").getString("my_price"));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // No log line may contain the token or the device id.
            assertFalse(item.msg, item.msg.contains("live-token") || item.msg.contains(GetIMEI.getIMEI(m)));
        }
        Activity again = detail(MyOrderWaitDealDetailActivity.class, "204", "650.00元");
        // Once the price has been changed, the row that offers changing it is hidden, so it can be
        // changed only once.
        assertFalse(again.findViewById(R.id.activity_main_myorder_waitdeal_detail_llismodifPrice).isShown());
    }

    @Test
    public void weChatPrepayEndsUnpaidUnlessTheTestPays() {
        Activity a = detail(MyOrderBargainDetailActivity.class, "202", "请进行预支付");
        click(a.findViewById(R.id.activity_main_myorder_bargain_detail_btprepay));
        ActivityController<WeiXinPayActivity> pay = Robolectric.buildActivity(WeiXinPayActivity.class, next(WeiXinPayActivity.class)).setup();
        // With no result set in advance, the saved code is "-2", as the next line checks.
        payByWeChat(pay, false);
        assertEquals("-2", RuntimeEnvironment.getApplication().getSharedPreferences("WXPAY_RESULT", Context.MODE_PRIVATE).getString("payCode", ""));
        assertFalse(dialogText().contains("支付成功"));
        // An unpaid prepay leaves order 202 in state "1".
        assertEquals("1", order("202").getString("state"));

        // The next WeChat answer is 0, and payByWeChat also marks the order paid on the server.
        WXAPIFactory.nextPayResult = 0;
        payByWeChat(pay, true);
        StandIns.idleUntil(() -> dialogText().contains("支付成功"));
        clickText(dialog(), "确定");
        assertTrue(pay.get().isFinishing());
        // Confirming the success dialog closes both the pay screen and the detail screen, and the
        // order moves to state "3".
        assertTrue(a.isFinishing());
        assertEquals("3", order("202").getString("state"));
    }

    @Test
    public void weChatPayOfAnOrderEndsUnpaidUntilTheServerIsPaid() {
        Activity a = detail(MyOrderWaitDealDetailActivity.class, "203", "小米电视 55寸");
        type(a, R.id.activity_main_myorder_waitedeal_detail_etmoney, "750");
        click(a.findViewById(R.id.activity_main_myorder_waitedeal_detail_btnpay));
        Intent intent = next(WeiXinPayActivity.class);
        assertEquals("NORMAL", intent.getStringExtra("who"));
        // The price is passed as typed, without two decimals.
        assertEquals("750", intent.getStringExtra("price"));
        ActivityController<WeiXinPayActivity> pay = Robolectric.buildActivity(WeiXinPayActivity.class, intent).setup();
        WXAPIFactory.nextPayResult = 0;
        payByWeChat(pay, false);
        // WeChat answers 0, but the server has no payment, so the app reports the order as unpaid
        // and keeps state "3".
        StandIns.idleUntil(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialogText().contains("支付成功"));
        assertEquals("3", order("203").getString("state"));

        WXAPIFactory.nextPayResult = 0;
        payByWeChat(pay, true);
        StandIns.idleUntil(() -> dialogText().contains("支付成功"));
        clickText(dialog(), "确定");
        assertEquals("203", next(UpEvaluateActivity.class).getStringExtra("order_id"));
        assertEquals("4", order("203").getString("state"));
        assertEquals("750.00", order("203").getString("deal_price"));
    }

    @Test
    public void weChatResultLeftFromAnEarlierSessionIsQueriedOnOpening() {
        // A result from an earlier run is saved before the pay screen exists.
        RuntimeEnvironment.getApplication().getSharedPreferences("WXPAY_RESULT", Context.MODE_PRIVATE).edit().putString("payCode", "0").commit();
        WeiXinPayActivity pay = Robolectric.buildActivity(WeiXinPayActivity.class, new Intent().putExtra("who", "NORMAL").putExtra("orderId", "203")).setup().get();
        // Opening the screen makes it act on the saved result, shown by a toast. The screen stays
        // open.
        StandIns.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(pay.isFinishing());
    }

    @Test
    public void weChatPayWithoutAKindIsRefused() {
        WeiXinPayActivity pay = Robolectric.buildActivity(WeiXinPayActivity.class, new Intent().putExtra("orderId", "203")).setup().get();
        click(pay.findViewById(R.id.activity_walletpay_btnconfirm));
        // Without the "who" extra, confirming is refused and the screen closes.
        assertEquals("异常操作", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void weChatPayGoesOnAfterATokenRenewal() {
        Activity a = detail(MyOrderWaitDealDetailActivity.class, "203", "小米电视 55寸");
        type(a, R.id.activity_main_myorder_waitedeal_detail_etmoney, "750");
        click(a.findViewById(R.id.activity_main_myorder_waitedeal_detail_btnpay));
        ActivityController<WeiXinPayActivity> pay = Robolectric.buildActivity(WeiXinPayActivity.class, next(WeiXinPayActivity.class)).setup();
        synchronized (StandIns.QUOTE.state) {
            StandIns.QUOTE.state.getJSONObject("tokens").getJSONObject("live-token").put("expired", true);
        }
        click(pay.get().findViewById(R.id.activity_walletpay_btnconfirm));
        // Even after the token is renewed, confirming still goes on to start the WeChat result
        // screen.
        StandIns.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        next(WXPayEntryActivity.class);
        String renewed = RuntimeEnvironment.getApplication().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE).getString("access_token", "");
        // The renewed token saved in the prefs must exist on the server and belong to user 7.
        assertEquals("7", StandIns.QUOTE.state.getJSONObject("tokens").getJSONObject(renewed).getString("uid"));
    }

    @Test
    public void baiduWalletOpensItsScreenAndEndsUnpaid() {
        Activity a = detail(MyOrderWaitDealDetailActivity.class, "203", "小米电视 55寸");
        click(a.findViewById(R.id.pop_window_producttype_llbaidupay));
        type(a, R.id.activity_main_myorder_waitedeal_detail_etmoney, "750");
        click(a.findViewById(R.id.activity_main_myorder_waitedeal_detail_btnpay));
        Intent intent = next(WalletPayActivity.class);
        assertEquals("203", intent.getStringExtra("orderId"));
        Activity wallet = Robolectric.buildActivity(WalletPayActivity.class, intent).setup().get();
        click(wallet.findViewById(R.id.activity_walletpay_btnconfirm));
        // Confirming in the wallet shows that the payment is unfinished, keeps the screen open and
        // leaves the order in state "3".
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertFalse(wallet.isFinishing());
        assertEquals("3", order("203").getString("state"));
    }

    @Test
    public void ratingNeedsStarsIsStoredAndTheListShowsItRated() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get().findViewById(R.id.activity_main_rborder));
        click(main.get().findViewById(R.id.activity_upidentity_alreadyOffer));
        MyListView done = main.get().findViewById(R.id.fragment_main_myorder_alreadyoffer_lvbody);
        StandIns.idleUntil(() -> find(done, "松下微波炉") != null);
        // Taps the rating icon on the row of order 205.
        click(evaluation(done));
        Intent intent = next(UpEvaluateActivity.class);
        assertEquals("4", intent.getStringExtra("source"));
        Activity rate = Robolectric.buildActivity(UpEvaluateActivity.class, intent).setup().get();
        // Waits for the rating tags to load.
        StandIns.idleUntil(() -> find(root(rate), "爽快:") != null);
        click(rate.findViewById(R.id.activity_upevaluate_btn));
        // Sending with no stars is refused.
        assertEquals("请给出评分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) rate.findViewById(R.id.activity_upevaluate_batbar)).setRating(4);
        ((View) find(root(rate), "爽快:").getParent()).findViewById(R.id.gridview_evaluate_item_cbbody).performClick();
        type(rate, R.id.activity_upevaluate_et, "准时");
        click(rate.findViewById(R.id.activity_upevaluate_btn));
        StandIns.idleUntil(rate::isFinishing);
        JSONArray comments = StandIns.QUOTE.state.getJSONArray("comments");
        JSONObject c = comments.getJSONObject(comments.size() - 1);
        // The saved comment holds the order, the star count, the ticked tag and the typed text.
        assertEquals("205/4/爽快/准时", c.get("order_id") + "/" + c.get("class") + "/" + c.get("remark") + "/" + c.get("content"));
        // Reloading the list must show the order as rated, with its rating icon disabled.
        main.pause().resume();
        StandIns.idleUntil(() -> find(done, "松下微波炉") != null && !evaluation(done).isEnabled());
        main.pause().stop().destroy();
    }

    @Test
    public void finishedAndCancelledDetailsShowTheirFields() {
        String done = text(detail(MyOrderAlreadyOfferDetailActivity.class, "205", "松下微波炉"));
        // Each expected text is passed as the assertion message, so a failure names the missing
        // field.
        for (String f : new String[] {"120.00元", "福州市鼓楼区东街9号", "可以", "2014-06", "800W", "上门回收"}) {
            assertTrue(f, done.contains(f));
        }
        String canceled = text(detail(MyOrderCanceledDetailActivity.class, "QZ207", "三星平板"));
        for (String f : new String[] {"90.00元", "福州市鼓楼区铜盘路15号", "不可以", "2016-09", "10寸"}) {
            assertTrue(f, canceled.contains(f));
        }
    }

    /**
     * Order used by every test that loops over the lists: bargain, wait-deal, already-offer,
     * canceled.
     */
    private static final int[] LISTS = {R.id.fragment_main_myorder_bargain_lvbody, R.id.fragment_main_myorder_waitdeal_lvbody,
            R.id.fragment_main_myorder_alreadyoffer_lvbody, R.id.fragment_main_myorder_canceled_lvbody};

    // Opens the my-orders tab on its second list, which keeps all four lists.
    private static Activity ordersTab(ActivityController<MainActivity> home) {
        click(home.get().findViewById(R.id.activity_main_rborder));
        // Only the orders tab and its second list are opened; the tests then reach all four lists
        // through LISTS.
        click(home.get().findViewById(R.id.activity_main_myorder_waitdeal));
        return home.get();
    }

    // Holds each request until settle sends it.
    private static PausedExecutorService paused() {
        PausedExecutorService background = new PausedExecutorService();
        // Every AsyncTask started after this waits in the returned executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        return background;
    }

    // Sends the queued requests and delivers their answers until no request is left.
    private static void settle(PausedExecutorService background) {
        // runAll returns how many tasks it ran. An answer can start a new request, such as a retry
        // after renewing the token, so the loop ends only when a round runs none.
        while (background.runAll() > 0) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // The server answers the token as expired until the app renews it.
    private static void expire(String token) {
        // Saves the token under tokens as expired for user 7, replacing any entry it already had.
        StandIns.QUOTE.state.getJSONObject("tokens").put(token, new JSONObject().fluentPut("uid", "7").fluentPut("expired", true));
    }

    private static JSONObject user7() {
        // User 7 is the first entry in users.
        return StandIns.QUOTE.state.getJSONArray("users").getJSONObject(0);
    }

    private static <T extends Activity> T detail(Class<T> screen, String orderId, String shown) {
        T a = Robolectric.buildActivity(screen, new Intent().putExtra("order_id", orderId)).setup().get();
        // Waits until the loaded screen shows the given text, so the test can use its fields.
        StandIns.idleUntil(() -> text(a).contains(shown));
        return a;
    }

    // Confirms on the pay screen; WeChat answers through its result screen while the pay screen is paused.
    private static void payByWeChat(ActivityController<WeiXinPayActivity> pay, boolean serverPaid) {
        click(pay.get().findViewById(R.id.activity_walletpay_btnconfirm));
        // Waits until the pay screen has started WeChat, which shows up as a started activity.
        StandIns.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        if (serverPaid) {
            // The order is marked paid on the server before the result arrives, so the app's check
            // afterwards finds it paid.
            StandIns.QUOTE.markPaid(pay.get().getIntent().getStringExtra("orderId"));
        }
        // The pay screen is paused while the result screen saves payCode and is resumed
        // afterwards, when it reads the code.
        pay.pause();
        Robolectric.buildActivity(WXPayEntryActivity.class, next(WXPayEntryActivity.class)).setup();
        pay.resume();
    }

    private static View evaluation(View list) {
        View row = find(list, "松下微波炉");
        // Climbs from the title to the first view with a click listener, which is taken as the
        // row, and then finds the icon inside it.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.fragment_main_myorder_alreadyoffer_item_ivevaluation);
    }

    private static RadioButton reason(Activity a, String text) {
        // The radio button is looked up under the same parent as the reason's text.
        return ((View) find(root(a), text).getParent()).findViewById(R.id.pop_window_filtrate_item_rb);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static String text(Activity a) {
        return StandIns.visibleText(root(a));
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static String dialogText() {
        // Returns "" while no dialog has been shown, so waits can keep polling it.
        return ShadowDialog.getLatestDialog() == null ? "" : StandIns.visibleText(dialog());
    }

    private static JSONObject order(String id) {
        for (Object o : StandIns.QUOTE.state.getJSONArray("orders")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        // Returns null when no order has the id.
        return null;
    }

    private static int rows(MyListView list) {
        // Counts only the wrapped adapter's rows, without headers and footers. It gives 0 before
        // an adapter is set.
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        // A press at y = 10 dragged down to 400 and released, a 390-pixel pull from the top of the
        // list.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    // Clicks after the app's double-click guard has passed.
    private static void click(View view) {
        // Moves the clock 2 seconds forward before the tap, then runs whatever the tap posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Clicks the first shown view with the text, or its nearest clickable parent.
    private static void clickText(View root, String text) {
        View v = find(root, text);
        assertNotNull(text, v);
        // Climbs from the text to the first view with a click listener.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        click(v);
    }

    private static View find(View v, String text) {
        // Depth-first search that returns the first view whose text equals the given text exactly.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static Intent next(Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next started
        // screen; its class is checked.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
