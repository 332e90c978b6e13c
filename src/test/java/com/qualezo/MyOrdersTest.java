package com.qualezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qualezo.activity.MainActivity;
import com.qualezo.activity.MyOrderAlreadyOfferDetailActivity;
import com.qualezo.activity.MyOrderBargainDetailActivity;
import com.qualezo.activity.MyOrderCanceledDetailActivity;
import com.qualezo.activity.MyOrderWaitDealDetailActivity;
import com.qualezo.view.MyListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {
    static {
        StandIns.QUOTE.url();
    }

    @Before
    public void logIn() {
        StandIns.QUOTE.reset();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        RuntimeEnvironment.getApplication().getSharedPreferences("USER_INFO", 0).edit().putString("user_id", "7")
                .putString("access_token", "live-token").putString("auth_key", "secret-7").commit();
    }

    @Test
    public void fourTabsListTheirOrdersWithPagingAndRefresh() {
        for (int i = 0; i < 11; i++) {
            JSONObject o = (JSONObject) order("205").clone();
            o.put("id", "" + (300 + i));
            o.put("title", "旧物" + i);
            StandIns.QUOTE.state.getJSONArray("orders").add(o);
        }
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.activity_main_rborder));
        MyListView bargain = main.findViewById(R.id.fragment_main_myorder_bargain_lvbody);
        MyListView waitDeal = main.findViewById(R.id.fragment_main_myorder_waitdeal_lvbody);
        MyListView done = main.findViewById(R.id.fragment_main_myorder_alreadyoffer_lvbody);
        StandIns.idleUntil(() -> rows(bargain) == 2 && rows(waitDeal) == 2 && rows(done) == 10);
        assertTrue(StandIns.visibleText(bargain).contains("西门子冰箱"));
        clickText(bargain, "美的洗衣机");
        assertStarted(MyOrderBargainDetailActivity.class, "201");

        click(main.findViewById(R.id.activity_upidentity_alreadyOffer));
        for (int i = 0; i < 20 && done.getLastVisiblePosition() < done.getCount() - 1; i++) {
            done.scrollListBy(300);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        System.out.println("DBG " + done.getLastVisiblePosition() + " " + done.getCount() + " " + done.getHeight()+" "+done.isShown());
        done.onScrollStateChanged(done, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        try { StandIns.idleUntil(() -> rows(done) == 13); } finally { System.out.println("DBG rows " + rows(done)); }
        StandIns.idleUntil(() -> rows(done) == 13);

        click(main.findViewById(R.id.activity_upidentity_canceled));
        MyListView canceled = main.findViewById(R.id.fragment_main_myorder_canceled_lvbody);
        StandIns.idleUntil(() -> rows(canceled) == 1);
        order("203").putAll(JSONObject.parseObject("{\"state\":\"-1\",\"who\":\"回收员取消\",\"reason\":\"价格谈不拢\",\"comment\":\"0\"}"));
        pull(canceled);
        StandIns.idleUntil(() -> rows(canceled) == 2);
        assertTrue(StandIns.visibleText(canceled).contains("价格谈不拢"));
        clickText(canceled, "三星平板");
        assertStarted(MyOrderCanceledDetailActivity.class, "QZ207");
    }

    private static JSONObject order(String id) {
        for (Object o : StandIns.QUOTE.state.getJSONArray("orders")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static int rows(MyListView list) {
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    // Clicks after the app's double-click guard has passed.
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Clicks the first shown view with the text, or its nearest clickable parent.
    private static void clickText(View root, String text) {
        View v = find(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        click(v);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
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

    private static Intent assertStarted(Class<?> screen, String orderId) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(orderId, next.getStringExtra("order_id"));
        return next;
    }
}
