/*
 * Exercises the recycling-task list and the order detail against the tasks and users in
 * StandIns.ERP.state. Each test resets that state and gives LocalUser the admin token, and
 * PlaceGeocoder answers every geocoder call. listScreen builds RecyclingTaskActivity and waits for
 * its first page; ids and data read the list's adapter, row scrolls to a task and returns one of
 * its views, and detail opens a task's OrderDetailActivity from the intent that row's tap starts.
 * drag sends touch events to the refresh layout for pull to refresh or load more, and toastAfter
 * and confirmToast tap a view and wait for its toast. Tests then check the shared task objects
 * changed by the screens' requests.
 */
package com.qualezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualezo.activity.OrderDetailActivity;
import com.qualezo.activity.RecoveryPersonnelActivity;
import com.qualezo.activity.RecyclingTaskActivity;
import com.qualezo.adapter.RecyclingTaskPageAdapter;
import com.qualezo.bean.GetRecoveryReservesResultBean;
import com.qualezo.utils.LocalUser;
import com.qualezo.utils.manage.OkHttpManager;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Every test runs with PlaceGeocoder instead of the platform geocoder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecoveryTaskTest.PlaceGeocoder.class)
public class RecoveryTaskTest {
    static {
        // The returned value is dropped: the call only makes StandIns.ERP's url() run once when
        // the class loads.
        StandIns.ERP.url();
    }

    /** The device's geocoder: knows one address, 0.03° north of the device's fix below (3.34 km). */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            // The one known place is 0.03° north of the fix the distance test gives the device.
            Address a = new Address(Locale.CHINA);
            a.setLatitude(26.11);
            a.setLongitude(119.3);
            // The name must match exactly; every other address finds nothing.
            listener.onGeocode(name.equals("幸福小区5栋201") ? Collections.singletonList(a) : Collections.emptyList());
        }

        @Implementation
        protected void getFromLocation(double lat, double lon, int max, Geocoder.GeocodeListener listener) {
            // Reverse geocoding never finds an address here.
            listener.onGeocode(Collections.emptyList());
        }
    }

    @Before
    public void setUp() throws Exception {
        // Restores the original tasks and users, whatever an earlier test changed.
        StandIns.ERP.reset();
        // Every request of the screens uses this token.
        LocalUser.getInstance().setToken("admin-token");
    }

    @Test
    public void tasksByTabPullToRefreshAndLoadMore() {
        JSONArray tasks = StandIns.ERP.state.getJSONArray("tasks");
        // Ten clones of the first task, with ids 100 to 109, fill the default tab's first page on
        // their own.
        for (int id = 100; id < 110; id++) {
            JSONObject t = (JSONObject) tasks.getJSONObject(0).clone();
            t.put("id", id);
            tasks.add(t);
        }
        ActivityController<RecyclingTaskActivity> screen = listScreen();
        RecyclingTaskActivity list = screen.get();
        // The first page holds 10 tasks, newest id first.
        assertEquals(Arrays.asList(109, 108, 107, 106, 105, 104, 103, 102, 101, 100), ids(list));
        assertTrue(StandIns.visibleText(list.getWindow().getDecorView()).contains("幸福小区3栋501"));
        // Dragging 300 px upward at the bottom loads the next page, the three older tasks, for 13
        // in all.
        drag(list, -300);
        StandIns.idleUntil(() -> ids(list).size() == 13);
        assertEquals(Arrays.asList(3, 2, 1), ids(list).subList(10, 13));

        // Back from a task's screen, the list reloads from its first page; a task without a weight shows none.
        synchronized (StandIns.ERP.state) {
            task(109).remove("weight");
        }
        // Pausing and resuming acts as a return from a task's screen, which reloads the first
        // page.
        screen.pause().resume();
        StandIns.idleUntil(() -> ids(list).equals(Arrays.asList(109, 108, 107, 106, 105, 104, 103, 102, 101, 100)));
        // Task 109 no longer has a weight, and its row shows an empty text.
        assertEquals("", ((TextView) row(list, 109, R.id.tv_weight)).getText().toString());

        synchronized (StandIns.ERP.state) {
            // Tasks in state 2 are those of the cancelled tab; removing them leaves that tab
            // empty.
            tasks.removeIf(t -> ((JSONObject) t).getIntValue("state") == 2);
        }
        // Opening the cancelled tab with no tasks toasts that there is no more data, and the list
        // empties.
        assertEquals("没有更多数据啦", toastAfter(list.findViewById(R.id.rb_yi_cancel)));
        StandIns.idleUntil(() -> ids(list).isEmpty());

        list.findViewById(R.id.rb_dai_dispose).performClick();
        StandIns.idleUntil(() -> ids(list).equals(Arrays.asList(5, 4)));
        // Task 5 is kept so it can be put back after all tasks are removed.
        JSONObject five = task(5);
        synchronized (StandIns.ERP.state) {
            tasks.clear();
        }
        // A pull to refresh with no tasks shows the empty image and hides the list's layout.
        drag(list, 300);
        StandIns.idleUntil(() -> list.findViewById(R.id.iv_no_content).isShown());
        assertEquals(View.GONE, list.findViewById(R.id.rl_order).getVisibility());
        // A task comes in: the list shows again.
        synchronized (StandIns.ERP.state) {
            tasks.add(five);
        }
        // With task 5 back, another pull to refresh shows the list again.
        drag(list, 300);
        StandIns.idleUntil(() -> ids(list).equals(Collections.singletonList(5)));
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_order).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.iv_no_content).getVisibility());
    }

    @Test
    public void aHandledTaskShowsTheProcessedTab() {
        // Checking a tab also reports the unchecked one, so the screen asks several times at once:
        // one request at a time lets the answers come in the order it asked.
        Dispatcher network = ((OkHttpClient) ReflectionHelpers.getField(OkHttpManager.getInstance(), "client")).dispatcher();
        network.setMaxRequests(1);
        try {
            handledTaskShowsTheProcessedTab(network);
        } finally {
            // Sets the dispatcher back to OkHttp's default of 64 even when the test fails, so
            // later tests run requests in parallel again.
            network.setMaxRequests(64);
        }
    }

    private void handledTaskShowsTheProcessedTab(Dispatcher network) {
        ActivityController<RecyclingTaskActivity> screen = listScreen();
        RecyclingTaskActivity list = screen.get();
        list.findViewById(R.id.rb_dai_dispose).performClick();
        StandIns.idleUntil(() -> ids(list).equals(Arrays.asList(5, 4)));
        // The from-door button of task 4 starts a screen for a result.
        row(list, 4, R.id.tv_from_door).performClick();
        Intent handling = shadowOf(list).getNextStartedActivityForResult().intent;
        // The result reaches the list while paused, as it would on returning from that screen.
        screen.pause();
        // Result code 2 makes the list switch to the processed tab.
        shadowOf(list).receiveResult(handling, 2, new Intent());
        screen.resume();
        // Waits for every request to finish, so no late answer for another tab can replace the
        // processed tab's tasks 7 and 6.
        StandIns.idleUntil(() -> network.runningCallsCount() + network.queuedCallsCount() == 0 && ids(list).equals(Arrays.asList(7, 6)));
        assertTrue(((RadioButton) list.findViewById(R.id.rb_yi_dispose)).isChecked());
        list.findViewById(R.id.rb_dai_dispose).performClick();
        StandIns.idleUntil(() -> ids(list).equals(Arrays.asList(5, 4)));
    }

    @Test
    public void acceptFromListAndFromDetail() {
        RecyclingTaskActivity list = openList();
        // Accepting task 1 in the default tab removes it from there.
        row(list, 1, R.id.tv_order_receiving).performClick();
        assertEquals("接单成功", confirmToast());
        StandIns.idleUntil(() -> ids(list).equals(Arrays.asList(3, 2)));

        OrderDetailActivity detail = detail(list, 2);
        // A task still waiting to be taken shows the accept button and hides the recycling
        // section.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_jiedan).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_recycling_layout).getVisibility());
        detail.findViewById(R.id.tv_jiedan).performClick();
        assertEquals("接单成功", confirmToast());
        // Accepting from the detail closes that screen.
        assertTrue(detail.isFinishing());

        list.findViewById(R.id.rb_dai_dispose).performClick();
        // Both accepted tasks join the pending tab after tasks 5 and 4, newest first.
        StandIns.idleUntil(() -> ids(list).equals(Arrays.asList(5, 4, 2, 1)));
        // The accepted task's handler id is 1.
        assertEquals(1, task(2).getIntValue("handlerId"));
    }

    @Test
    public void cancelWithReasonFromListAndFromDetail() {
        RecyclingTaskActivity list = openList();
        row(list, 3, R.id.tv_cancel_order).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_cause)).setText(" 客户搬家了 ");
        assertEquals("取消成功", confirmToast());
        StandIns.idleUntil(() -> ids(list).equals(Arrays.asList(2, 1)));
        assertEquals("客户搬家了", task(3).getString("reason"));
        assertEquals(2, task(3).getIntValue("cancelType"));

        list.findViewById(R.id.rb_dai_dispose).performClick();
        StandIns.idleUntil(() -> ids(list).equals(Arrays.asList(5, 4)));
        OrderDetailActivity detail = detail(list, 4);
        detail.findViewById(R.id.tv_cancel_order).performClick();
        // Cancelling from the detail goes through a popup whose confirm button toasts where the
        // cancelled task can be found.
        assertEquals("已取消的回收单在已处理页面中", toastAfter(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm)));
        assertEquals("不预约了", task(4).getString("reason"));

        list.findViewById(R.id.rb_yi_cancel).performClick();
        // Task 4 joins tasks 8 and 3 in the cancelled tab, with state 2.
        StandIns.idleUntil(() -> ids(list).equals(Arrays.asList(8, 4, 3)));
        assertEquals(2, task(4).getIntValue("state"));
    }

    @Test
    public void callTheCustomer() {
        RecyclingTaskActivity list = openList();
        row(list, 2, R.id.tv_phone).performClick();
        // The dialog's confirm button dials the task's phone number without calling it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13912340002", dial.getDataString());
    }

    @Test
    public void detailShowsFieldsPhotosAndDistance() {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(26.08);
        here.setLongitude(119.3);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The device's last known fix is 26.08, 119.3.
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        RecyclingTaskActivity list = openList();
        list.findViewById(R.id.rb_dai_dispose).performClick();
        StandIns.idleUntil(() -> ids(list).equals(Arrays.asList(5, 4)));
        OrderDetailActivity detail = detail(list, 4);
        TextView distance = detail.findViewById(R.id.tv_distance);
        StandIns.idleUntil(() -> distance.getText().length() > 0);
        // The task's address geocodes to 26.11, 119.3: 0.03° of latitude at about 111.2 km per
        // degree is 3.34 km.
        assertEquals("3.34km，预计3分钟", distance.getText().toString());
        String text = StandIns.visibleText(detail.getWindow().getDecorView());
        for (String s : new String[]{"赵大爷", "13912340004", "鼓楼区", "幸福小区", "幸福小区5栋201", task(4).getString("orderTime"),
                "20kg", "报纸、玻璃瓶", "楼下等候", "张师傅", "取消订单", "上门取", "自送", "修改", "更换"}) {
            assertTrue(s, text.contains(s));
        }
        // A task already taken hides the accept button and the reason row.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_jiedan).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_reason).getVisibility());
        RecyclerView photos = detail.findViewById(R.id.rv_image);
        // Task 4 has one photo; tapping it opens a dialog.
        StandIns.idleUntil(() -> photos.getChildCount() == 1);
        photos.getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        list.findViewById(R.id.rb_yi_cancel).performClick();
        StandIns.idleUntil(() -> ids(list).equals(Collections.singletonList(8)));
        OrderDetailActivity cancelled = detail(list, 8);
        // A cancelled task shows its reason and hides the handling section.
        assertTrue(StandIns.visibleText(cancelled.getWindow().getDecorView()).contains("客户取消预约"));
        assertEquals(View.GONE, cancelled.findViewById(R.id.ll_dispose).getVisibility());
    }

    @Test
    public void detailWithoutATaskOrClosedBeforeAFix() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Built without a task id; right after setup the screen's location client is listening for
        // updates.
        ActivityController<OrderDetailActivity> closed = Robolectric.buildActivity(OrderDetailActivity.class).setup();
        Object client = ReflectionHelpers.getField(closed.get(), "mLocationClient");
        assertTrue(shadowOf(lm).getLocationUpdateListeners().contains(client));
        // Destroying the screen before any fix removes that listener.
        closed.pause().stop().destroy();
        assertFalse(shadowOf(lm).getLocationUpdateListeners().contains(client));

        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class).setup().get();
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(26.08);
        here.setLongitude(119.3);
        shadowOf(lm).simulateLocation(here);
        Object detailClient = ReflectionHelpers.getField(detail, "mLocationClient");
        // After the first fix the screen stops listening, and the title is still shown without a
        // task.
        StandIns.idleUntil(() -> !shadowOf(lm).getLocationUpdateListeners().contains(detailClient));
        assertEquals("回收任务详情", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void changeTheReservationDate() {
        RecyclingTaskActivity list = openList();
        OrderDetailActivity detail = detail(list, 1);
        detail.findViewById(R.id.tv_alter).performClick();
        DatePicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.date_picker);
        LocalDate past = LocalDate.now().minusDays(1), later = LocalDate.now().plusDays(3);
        // DatePicker months start at 0, hence getMonthValue() - 1.
        picker.updateDate(past.getYear(), past.getMonthValue() - 1, past.getDayOfMonth());
        // A date before today is refused with a toast.
        assertEquals("预约时间不能小于当前时间", confirmToast());
        picker.updateDate(later.getYear(), later.getMonthValue() - 1, later.getDayOfMonth());
        assertEquals("修改成功", confirmToast());
        // Month and day are written without leading zeros, e.g. "-3-5" for month 3 day 5.
        String day = later.getYear() + "-" + later.getMonthValue() + "-" + later.getDayOfMonth();
        // The label joins the stored date and time slot with two spaces.
        assertEquals(day + "  上午", ((TextView) detail.findViewById(R.id.tv_order_time)).getText().toString());
        assertEquals(day, task(1).getString("reserveDate"));
        assertEquals("上午", task(1).getString("reserveTime"));
    }

    @Test
    public void changeTheRecycler() {
        RecyclingTaskActivity list = openList();
        list.findViewById(R.id.rb_dai_dispose).performClick();
        StandIns.idleUntil(() -> ids(list).equals(Arrays.asList(5, 4)));
        OrderDetailActivity detail = detail(list, 5);
        detail.findViewById(R.id.tv_alter_name).performClick();
        // The change-recycler button starts the personnel screen for a result, whose intent is
        // built here into that screen.
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        RecoveryPersonnelActivity personnel = Robolectric.buildActivity(RecoveryPersonnelActivity.class, pick).setup().get();
        ListView users = personnel.findViewById(R.id.lv_list);
        StandIns.idleUntil(() -> users.getAdapter() != null && users.getChildCount() == 3);
        // Picking the second of the three people finishes the screen with result code 1.
        users.performItemClick(users.getChildAt(1), 1, 1);
        assertTrue(personnel.isFinishing());
        assertEquals(1, shadowOf(personnel).getResultCode());
        // Clears older toasts, so only the change's own toast ends the wait below.
        ShadowToast.reset();
        shadowOf(detail).receiveResult(pick, 1, shadowOf(personnel).getResultIntent());
        StandIns.idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("李四", ((TextView) detail.findViewById(R.id.tv_recycle_name)).getText().toString());
        // The chosen person's id is now the task's handler id.
        assertEquals(2, task(5).getIntValue("handlerId"));
    }

    @Test
    public void correctNetWeightsOfADoneTask() {
        RecyclingTaskActivity list = openList();
        list.findViewById(R.id.rb_yi_dispose).performClick();
        StandIns.idleUntil(() -> ids(list).equals(Arrays.asList(7, 6)));
        OrderDetailActivity detail = detail(list, 6);
        ListView rows = detail.findViewById(R.id.lv_modify_weight);
        StandIns.idleUntil(() -> rows.getChildCount() == 2);
        EditText net = rows.getChildAt(0).findViewById(R.id.et_number);
        // The first row shows task 6's first net weight with two decimals.
        assertEquals("19.50", net.getText().toString());
        net.requestFocus();
        net.setText("0.05");
        // The update button is on the second row, yet the first row's edited value is checked;
        // 0.05 is refused.
        assertEquals("净重不能为空或0", toastAfter(rows.getChildAt(1).findViewById(R.id.tv_update)));
        net.setText("18.5");
        assertEquals("提交成功", toastAfter(rows.getChildAt(1).findViewById(R.id.tv_update)));
        // The first row's value is stored in the first item of task 6's list.
        assertEquals(18.5, task(6).getJSONArray("list").getJSONObject(0).getDoubleValue("netWeight"), 0);

        drag(list, 300);
        // After a pull to refresh the second task, task 6, shows the corrected weight.
        StandIns.idleUntil(() -> data(list).get(1).getList().get(0).getNetWeight() == 18.5);
    }

    private static RecyclingTaskActivity openList() {
        return listScreen().get();
    }

    private static ActivityController<RecyclingTaskActivity> listScreen() {
        ActivityController<RecyclingTaskActivity> screen = Robolectric.buildActivity(RecyclingTaskActivity.class).setup();
        // Waits for a non-empty first page, so this screen can only be opened while its default
        // tab has tasks.
        StandIns.idleUntil(() -> !ids(screen.get()).isEmpty());
        return screen;
    }

    private static List<GetRecoveryReservesResultBean.DataBean> data(Activity list) {
        RecyclerView.Adapter<?> a = ((RecyclerView) list.findViewById(R.id.rv_recycler)).getAdapter();
        // Before the adapter is set the list is empty.
        return a == null ? new ArrayList<>() : ((RecyclingTaskPageAdapter) a).getDataList();
    }

    private static List<Integer> ids(Activity list) {
        List<Integer> ids = new ArrayList<>();
        for (GetRecoveryReservesResultBean.DataBean b : data(list)) {
            ids.add(b.getId());
        }
        return ids;
    }

    private static View row(Activity list, int id, int viewId) {
        RecyclerView rv = list.findViewById(R.id.rv_recycler);
        // The id must be in the list; scrolling makes its row laid out before the holder is read.
        int position = ids(list).indexOf(id);
        rv.scrollToPosition(position);
        StandIns.idleUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    private static OrderDetailActivity detail(Activity list, int id) {
        // Tapping the row starts the detail, which is built from the started intent.
        row(list, id, R.id.ll_item).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
    }

    /** Scrolls the list to its top (dy > 0, pull to refresh) or bottom (dy < 0, load more) and drags it by dy. */
    private static void drag(Activity list, int dy) {
        ((RecyclerView) list.findViewById(R.id.rv_recycler)).scrollToPosition(dy > 0 ? 0 : ids(list).size() - 1);
        // Lets the scroll settle before the drag starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View layout = list.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // A pull starts near the top at y=50 and a load-more near the bottom at y=400; dy=-300
        // drags from 400 to 100.
        int y = dy > 0 ? 50 : 400;
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, y}, {MotionEvent.ACTION_MOVE, y + dy}, {MotionEvent.ACTION_UP, y + dy}}) {
            MotionEvent ev = MotionEvent.obtain(t, t, e[0], 100, e[1], 0);
            layout.dispatchTouchEvent(ev);
            // Each event is recycled after dispatch, as the obtain pool expects.
            ev.recycle();
        }
    }

    private static String toastAfter(View view) {
        // Clears any earlier toast, so the wait ends only on the toast this tap causes.
        ShadowToast.reset();
        view.performClick();
        StandIns.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String confirmToast() {
        // Uses the latest dialog's confirm button.
        return toastAfter(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
    }

    private static JSONObject task(int id) {
        for (Object t : StandIns.ERP.state.getJSONArray("tasks")) {
            // Ids are compared as ints; null when no task has the id.
            if (((JSONObject) t).getIntValue("id") == id) {
                return (JSONObject) t;
            }
        }
        return null;
    }
}
