/*
 * Robolectric tests that drive the offline-recycling screens end to end: the paged record list and
 * its detail screen, the door-pickup and self-delivery flows, manual order entry, handling a
 * dispatched task, and saving a local draft. Each test starts activities from the intents that
 * earlier screens recorded, taps views through the small helpers at the bottom, and then checks
 * toasts, displayed text and the JSON in StandIns.ERP.state that the screens wrote to. setUp
 * resets that state before every test, so each test can use fixed positions such as offline index
 * 3 for the first record it adds. Tests that need the recyclable catalogue call baseInfo first,
 * which waits until MainActivity has stored it in preferences.
 */
package com.qualezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualezo.activity.AddOffliningOrderActivity;
import com.qualezo.activity.OfflineOrderHandlingActivity;
import com.qualezo.activity.OfflineRecoveryActivity;
import com.qualezo.activity.OfflineRecoveryDetailActivity;
import com.qualezo.activity.OfflineRecyclingSubmitActivity;
import com.qualezo.activity.OrderHandlingActivity;
import com.qualezo.activity.RecyclingStationActivity;
import com.qualezo.activity.RecyclingTypeHandlingActivity;
import com.qualezo.bean.GetRecoveryReservesResultBean;
import com.qualezo.network.HttpUrls;
import com.qualezo.utils.LocalUser;
import com.qualezo.utils.PreUtils;
import com.yanzhenjie.album.AlbumPickActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Runs under Robolectric, so activities, dialogs, toasts and the main looper are all simulated
 * inside the JVM and the looper has to be idled before results can be checked.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineRecoveryTest {
    static {
        // Runs once, when the class loads and before any setUp, so whatever ERP.url() sets up
        // exists before the first activity is built.
        StandIns.ERP.url();
    }

    /**
     * Re-read after every reset. It refers to the array that the screens append to and edit, so
     * assertions on it see their writes directly.
     */
    private JSONArray offline;

    @Before
    public void setUp() throws Exception {
        // Resetting first keeps records added by one test from shifting the indexes that another
        // test asserts on.
        StandIns.ERP.reset();
        offline = StandIns.ERP.state.getJSONArray("offline");
        LocalUser.getInstance().setToken("admin-token");
    }

    @Test
    public void listPagesAndDetailCorrectsNetWeights() {
        // Appends 11 copies of the first record with ids 801 to 811 and distinct times. The total
        // then reaches 14, which means 3 records were there before, so the first page of 10 is
        // full and the list has a second page to load.
        for (int i = 1; i <= 11; i++) {
            offline.add(offline.getJSONObject(0).clone().fluentPut("id", 800 + i).fluentPut("time", "2026-09-" + (10 + i) + " 10:00:00"));
        }
        OfflineRecoveryActivity a = Robolectric.buildActivity(OfflineRecoveryActivity.class).setup().get();
        RecyclerView rows = a.findViewById(R.id.rv_recycler);
        StandIns.idleUntil(() -> rows.getChildCount() > 0);
        assertEquals(10, rows.getAdapter().getItemCount());
        assertEquals("林先生\n13712340003\n人民路45号\n2026-12-05 09:15:00\n￥12.00\n", StandIns.visibleText(rows.getChildAt(0)));
        // Scrolling to the last loaded row and letting a second pass before the swipe puts the
        // list at its end, which is where an upward drag requests the next page rather than a
        // refresh.
        rows.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        swipeUp(a.findViewById(R.id.refreshLayout));
        // After load-more the adapter holds all 14 records: the first 10 plus the remaining 4.
        StandIns.idleUntil(() -> rows.getAdapter().getItemCount() == 14);

        rows.scrollToPosition(0);
        idle();
        rows.getChildAt(1).performClick();
        OfflineRecoveryDetailActivity d = Robolectric.buildActivity(OfflineRecoveryDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        String shown = StandIns.visibleText(d.getWindow().getDecorView());
        for (String s : new String[]{"何女士", "13712340002", "江滨街道", "滨江路8号", "自送", "张师傅", "2026-11-25 16:20:00", "36.00", "35.00",
                "硬塑料\n毛重15.0kg  净重15.0kg", "废铁\n毛重10.0kg  净重10.0kg"}) {
            assertTrue(s, shown.contains(s));
        }
        // Only one image is attached to this record, so the second image list has exactly one
        // item.
        assertEquals(1, ((RecyclerView) d.findViewById(R.id.rv_image2)).getAdapter().getItemCount());

        // A keyboard over half the window: the weights scroll above it and stay there on the next layout pass.
        View main = d.findViewById(R.id.rl_main);
        int height = main.getRootView().getHeight();
        // Halving the reported display height makes the visible area smaller than the root view,
        // as happens when a keyboard opens. The global-layout dispatch then lets the screen react.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(height / 2);
        main.getViewTreeObserver().dispatchOnGlobalLayout();
        // The second dispatch must leave the offset unchanged: if it scrolled again on each pass,
        // the view would drift further with every layout.
        int scrolled = main.getScrollY();
        main.getViewTreeObserver().dispatchOnGlobalLayout();
        assertTrue(scrolled > 0);
        assertEquals(scrolled, main.getScrollY());
        // The height is restored so the weight-row taps below are laid out against the full
        // window.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(height);

        View row = ((ListView) d.findViewById(R.id.lv_modify_weight)).getChildAt(0);
        EditText net = row.findViewById(R.id.et_number);
        net.requestFocus();
        // Zero is rejected before any request is sent, so the toast can be checked at once without
        // waiting.
        net.setText("0");
        click(row, R.id.tv_update);
        assertEquals("净重不能为空或0", ShadowToast.getTextOfLatestToast());
        net.setText("14.5");
        click(row, R.id.tv_update);
        StandIns.idleUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only the first item of that record changes to 14.5. The second stays at 10, which shows
        // the update is tied to the row that was tapped and not applied to the whole list.
        assertEquals(14.5, offline.getJSONObject(1).getJSONArray("list").getJSONObject(0).getDoubleValue("netWeight"), 0);
        assertEquals(10, offline.getJSONObject(1).getJSONArray("list").getJSONObject(1).getDoubleValue("netWeight"), 0);

        // A lone decimal point cannot be parsed and counts as empty, so it gets the same toast as
        // zero.
        net.setText(".");
        click(row, R.id.tv_update);
        assertEquals("净重不能为空或0", ShadowToast.getTextOfLatestToast());
        click(row, R.id.tv_number_jia);
        // The test expects the plus button on that unparsable text to start from zero and show
        // 1.00, formatted to two places.
        assertEquals("1.00", net.getText().toString());
    }

    @Test
    public void recordPickupAndSelfDelivery() {
        // The pickup and self-delivery screens list catalogue items, so the base info has to be in
        // preferences first.
        baseInfo();
        OfflineRecoveryActivity list = Robolectric.buildActivity(OfflineRecoveryActivity.class).setup().get();
        click(list, R.id.tv_from_door);
        RecyclingTypeHandlingActivity h = Robolectric.buildActivity(RecyclingTypeHandlingActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        type(h, R.id.et_phone, "13712340009");
        ListView right = h.findViewById(R.id.lv_right);
        StandIns.idleUntil(() -> right.getChildCount() > 0);
        click(item(right, 0, "2"), R.id.tv_add);
        OfflineRecyclingSubmitActivity s = submitScreen(h);
        assertEquals("13712340009", text(s, R.id.et_phone));
        // An empty paid amount is the first thing the submit checks, before the address.
        type(s, R.id.et_sfmoney, "");
        click(s, R.id.tv_submit);
        assertEquals("请输入实付金额!", ShadowToast.getTextOfLatestToast());
        // A lone point typed into the paid amount is shown as a total of 0.00 rather than failing
        // to parse.
        type(s, R.id.et_sfmoney, ".");
        assertEquals("￥0.00", text(s, R.id.tv_total_price));
        type(s, R.id.et_sfmoney, "2.45");
        assertEquals("2.45 ￥2.45", text(s, R.id.et_sfmoney) + " " + text(s, R.id.tv_total_price));
        // The amount actually submitted is 2.4. The record later stores it as 2.40 in both
        // requirePrice and price.
        type(s, R.id.et_sfmoney, "2.4");
        click(s, R.id.tv_submit);
        assertEquals("请输入详细地址!", ShadowToast.getTextOfLatestToast());
        type(s, R.id.et_detail_address, "人民路50号");
        type(s, R.id.et_jtr_name, "赵女士");
        confirm(s, R.id.tv_submit);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // The list screen from the first flow is reused to open self-delivery, so a new intent is
        // read from the same shadow.
        click(list, R.id.tv_since_send);
        h = Robolectric.buildActivity(RecyclingTypeHandlingActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        click(h, R.id.rl_station_yard);
        // The station picker is started for a result. Its result is handed back to the handling
        // screen by hand, because Robolectric does not deliver it between separately built
        // activities.
        ShadowActivity.IntentForResult pick = shadowOf(h).getNextStartedActivityForResult();
        RecyclingStationActivity station = Robolectric.buildActivity(RecyclingStationActivity.class, pick.intent).setup().get();
        ListView stations = station.findViewById(R.id.lv_station);
        StandIns.idleUntil(() -> stations.getChildCount() > 0);
        stations.performItemClick(stations.getChildAt(0), 0, 0);
        // The first station's street and address are carried into the submit screen, as the later
        // street and address assertions show.
        shadowOf(h).receiveResult(pick.intent, shadowOf(station).getResultCode(), shadowOf(station).getResultIntent());
        ListView right2 = h.findViewById(R.id.lv_right);
        StandIns.idleUntil(() -> right2.getChildCount() > 0);
        click(item(right2, 0, "5"), R.id.tv_add);
        s = submitScreen(h);
        assertEquals("城关街道", text(s, R.id.tv_street));
        click(s, R.id.rl_time);
        AlertDialog time = (AlertDialog) ShadowDialog.getLatestDialog();
        DatePicker date = StatisticsTest.datePicker(time.getWindow().getDecorView());
        // DatePicker months start at zero, so month 0 here is shown as 01.
        date.updateDate(2027, 0, 2);
        TimePicker clock = (TimePicker) ((ViewGroup) date.getParent()).getChildAt(1);
        clock.setHour(8);
        clock.setMinute(30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2027/01/02 08:30", text(s, R.id.tv_recycle_time));
        type(s, R.id.et_jtr_name, "孙先生");
        confirm(s, R.id.tv_submit);

        JSONObject pickup = offline.getJSONObject(3), self = offline.getJSONObject(4);
        assertEquals("上门取 赵女士 13712340009 人民路50号 2.40 2.40", fields(pickup, "type", "userName", "userPhone", "address", "requirePrice", "price"));
        assertEquals("自送 孙先生 城关街道 人民路12号(城关回收站) 7.00", fields(self, "type", "userName", "district", "address", "price"));
        // Only the prefix is compared because the stored time also carries seconds, which the
        // picker does not set.
        assertTrue(self.getString("time").startsWith("2027-01-02 08:30:"));
        RecyclerView rows = Robolectric.buildActivity(OfflineRecoveryActivity.class).setup().get().findViewById(R.id.rv_recycler);
        StandIns.idleUntil(() -> rows.getChildCount() > 1);
        // The reopened list shows the self-delivery record above the pickup one, so its newer
        // chosen time sorts it first.
        assertTrue(StandIns.visibleText(rows.getChildAt(0)).startsWith("孙先生"));
        assertTrue(StandIns.visibleText(rows.getChildAt(1)).startsWith("赵女士\n13712340009\n人民路50号"));
    }

    @Test
    public void addOfflineOrderChecksAndStores() throws Exception {
        baseInfo();
        AddOffliningOrderActivity a = Robolectric.buildActivity(AddOffliningOrderActivity.class).setup().get();
        // An installed app is signed; the screen logs the certificate's SHA-1 before it submits.
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).signatures = new Signature[]{new Signature("0a0b")};
        // The screen logs the signing certificate before it submits, so the signature is set
        // before any affirm tap.
        ListView right = a.findViewById(R.id.lv_right);
        StandIns.idleUntil(() -> right.getChildCount() > 0);
        // Each step taps affirm with one field still missing or invalid, checks the toast for the
        // first failing check, and then fills that field. The seven-digit phone therefore fails
        // the format check on the next round before the full number is typed in.
        String[][] steps = {{"请输入姓名", "et_jtr_name", "周先生"}, {"请输入手机号码!", "et_phone", "1381234"},
                {"请输入正确的手机号码!", "et_phone", "13812345678"}, {"请输入详细地址!", "et_detail_address", "人民路8号"}};
        for (String[] step : steps) {
            click(a, R.id.tv_affirm);
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            type(a, a.getResources().getIdentifier(step[1], "id", a.getPackageName()), step[2]);
        }
        click(a, R.id.tv_affirm);
        assertEquals("请先添加回收物!", ShadowToast.getTextOfLatestToast());

        // A photo of 3 MB is compressed before it is uploaded.
        File photo = new File(a.getCacheDir(), "photo.jpg");
        // 3 << 20 is 3,145,728 zero bytes, which the assertion below requires to be under
        // 1,048,576 once uploaded.
        Files.write(photo.toPath(), new byte[3 << 20]);
        click(a, R.id.iv_add_imamge);
        Activity album = Robolectric.buildActivity(AlbumPickActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        JSONArray uploads = StandIns.ERP.state.getJSONArray("uploads");
        StandIns.idleUntil(() -> uploads.size() == 1);
        // The recorded upload size proves that compression ran before the request, not just after
        // the pick.
        assertTrue(uploads.getJSONObject(0).getIntValue("size") < 1 << 20);

        // A weight alone is not enough: the dialog wants weight or count pricing chosen first, and
        // by weight 2.5 gives 3.0.
        Dialog d = item(right, 0, "2.5");
        click(d, R.id.tv_add);
        assertEquals("请点击选择重量计算或个数计算", ShadowToast.getTextOfLatestToast());
        click(d, R.id.rbt_weight);
        assertEquals("3.0￥", text(d, R.id.tv_all_price));
        click(d, R.id.tv_add);
        ListView left = a.findViewById(R.id.lv_left);
        pick(left, 1);
        // An empty weight and a minus tap check that minus cannot go below nothing. Then count 20,
        // one weight plus and one count plus give count 21 and a total of 1.05.
        d = item(right, 0, "");
        click(d, R.id.tv_jian);
        type(d, R.id.et_ge_number, "20");
        click(d, R.id.rbt_number);
        click(d, R.id.tv_jia);
        click(d, R.id.tv_number_jia);
        assertEquals("1.05￥", text(d, R.id.tv_all_price));
        click(d, R.id.tv_add);
        // Adding the same item again with weight 0.1 and count 21 replaces its row, so the item
        // count stays at 2 rather than 3.
        d = item(right, 0, "0.1");
        type(d, R.id.et_ge_number, "21");
        click(d, R.id.rbt_number);
        click(d, R.id.tv_add);
        assertEquals("2", text(a, R.id.tv_garbage_count));
        assertEquals("￥0.0元", text(a, R.id.tv_total_price));
        // The total reads 0.0 until the check row is toggled. It then becomes 3.0 plus 1.05, which
        // is 4.05.
        click(a, R.id.rl_checked);
        assertEquals("￥4.05元", text(a, R.id.tv_total_price));
        confirm(a, R.id.tv_affirm);
        assertTrue(a.isFinishing());

        JSONObject o = offline.getJSONObject(3);
        assertEquals("周先生 13812345678 人民路8号 4.05", fields(o, "userName", "userPhone", "address", "price"));
        // The stored list keeps each row's weight, count and price as separate numbers, with the
        // replaced row's final values.
        assertEquals("[塑料瓶 0.1 21.0 1.05, 黄纸板 2.5 0.0 3.0]", "" + o.getJSONArray("list").stream().map(l -> (JSONObject) l)
                .map(l -> l.get("name") + " " + l.get("weight") + " " + l.get("count") + " " + l.get("price")).toList());
    }

    @Test
    public void handleTaskOrderFromCatalogue() {
        baseInfo();
        // The task at index 3 is turned into the bean that the handling screen expects as its
        // orderTaskDetail extra.
        JSONObject task = StandIns.ERP.state.getJSONArray("tasks").getJSONObject(3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderHandlingActivity.class)
                .putExtra("orderTaskDetail", task.toJavaObject(GetRecoveryReservesResultBean.DataBean.class));
        OrderHandlingActivity a = Robolectric.buildActivity(OrderHandlingActivity.class, intent).setup().get();
        assertEquals("赵大爷 城关街道 幸福小区 幸福小区5栋201 13912340004", text(a, R.id.tv_creator_name) + " " + text(a, R.id.tv_address)
                + " " + text(a, R.id.tv_detail_address) + " " + text(a, R.id.tv_phone));
        ListView right = a.findViewById(R.id.lv_right);
        StandIns.idleUntil(() -> right.getChildCount() > 0);
        click(a, R.id.tv_affirm);
        assertEquals("请先添加回收物!", ShadowToast.getTextOfLatestToast());
        Dialog d = item(right, 0, "");
        click(d, R.id.tv_jian);
        click(d, R.id.tv_jia);
        assertEquals("0.1", text(d, R.id.et_number));
        type(d, R.id.et_number, "2.0");
        type(d, R.id.et_ge_number, "");
        click(d, R.id.rbt_weight);
        click(d, R.id.tv_add);
        // The same item is added twice with weight 3.0. The total stays at 0.0 each time because
        // the check row has not yet been toggled.
        for (int i = 0; i < 2; i++) {
            d = item(right, 2, "3.0");
            click(d, R.id.rbt_weight);
            click(d, R.id.tv_add);
            assertEquals("￥0.0元", text(a, R.id.tv_total_price));
        }
        click(a, R.id.iv_garbage_list);
        // The second sheet row is deleted so that only the remaining rows count toward the final
        // 4.2.
        View sheetRow = ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_sheet)).getChildAt(1);
        assertTrue(StandIns.visibleText(sheetRow).startsWith("黄纸板"));
        click(sheetRow, R.id.tv_delete);
        click(a, R.id.tv_affirm);
        click(ShadowDialog.getLatestDialog(), R.id.tv_cancel);
        String upload = HttpUrls.UploadFile;
        HttpUrls.UploadFile = "http://127.0.0.1:1/"; // no network
        try {
            click(a, R.id.iv_add_imamge);
            Activity album = Robolectric.buildActivity(AlbumPickActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
            Uri photo = Uri.parse("content://media/external/images/media/9");
            // The picked content URI must resolve to a stream, or the screen would fail on reading
            // the photo instead of on the upload.
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[8]));
            shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo));
            StandIns.idleUntil(() -> "上传图片失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // UploadFile is a static field shared by every test in the JVM, so it is restored even
            // when the wait above fails.
            HttpUrls.UploadFile = upload;
        }
        click(a, R.id.rl_checked);
        assertEquals("￥4.2元", text(a, R.id.tv_total_price));
        confirm(a, R.id.tv_affirm);
        // Result code 2 together with task state 3 and price 4.2 show that the handled task was
        // written back into the same JSON object that the intent was built from.
        assertEquals(2, shadowOf(a).getResultCode());
        assertEquals(3, task.getIntValue("state"));
        assertEquals("4.2", task.getString("price"));
        assertEquals("报纸", task.getJSONArray("list").getJSONObject(0).getString("name"));
    }

    @Test
    public void saveLocalDraft() {
        // This screen is built without baseInfo, yet both adapters are filled, with 4 categories
        // and 5 items.
        OfflineOrderHandlingActivity a = Robolectric.buildActivity(OfflineOrderHandlingActivity.class).setup().get();
        ListView left = a.findViewById(R.id.lv_left), right = a.findViewById(R.id.lv_right);
        // Tapping affirm with nothing set checks the address, then the detail address, then the
        // recyclables, in that order.
        assertEquals(4, left.getAdapter().getCount());
        assertEquals(5, right.getAdapter().getCount());
        String[][] steps = {{"请选择回收地址", "tv_address", "幸福小区"}, {"请填写详细地址", "et_detail_address", "3栋501"}};
        for (String[] step : steps) {
            click(a, R.id.tv_affirm);
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            type(a, a.getResources().getIdentifier(step[1], "id", a.getPackageName()), step[2]);
        }
        click(a, R.id.tv_affirm);
        assertEquals("请添加回收物", ShadowToast.getTextOfLatestToast());

        // Passing null keeps the dialog's starting weight, so two plus taps give 0.2 and a total
        // of 0.1.
        Dialog d = item(right, 0, null);
        click(d, R.id.tv_jia);
        click(d, R.id.tv_jia);
        assertEquals("0.2", text(d, R.id.et_number));
        click(d, R.id.tv_add);
        assertEquals("￥0.1元", text(a, R.id.tv_total_price));
        pick(left, 1);
        click(item(right, 0, "2.0"), R.id.tv_add);
        assertEquals("￥1.1元", text(a, R.id.tv_total_price));
        pick(left, 0);
        // Reopening the first category's item brings back its last weight of 0.2, and one plus
        // makes 0.3. The count stays at 2 because the row is replaced, and the total becomes 1.0
        // plus 0.15, which is 1.15.
        d = item(right, 0, null);
        click(d, R.id.tv_jia);
        click(d, R.id.tv_add);
        assertEquals("2", text(a, R.id.tv_garbage_count));
        assertEquals("￥1.15元", text(a, R.id.tv_total_price));
        click(a, R.id.tv_affirm);
        assertTrue(a.isFinishing());
        // The draft is a JSON array kept in preferences under offlineList. One affirm stores
        // exactly one entry, whose names are joined with the ideographic comma.
        JSONArray drafts = JSONArray.parseArray(PreUtils.getParam(a, "offlineList", ""));
        assertEquals(1, drafts.size());
        assertEquals("书本杂志、塑料饮料瓶 幸福小区 " + text(a, R.id.tv_recycle_time) + " 1.15",
                fields(drafts.getJSONObject(0), "garbageName", "address", "recycleTime", "totalPrice"));

        // Deleting a row takes off that row's own price, not the price of the item tapped last.
        a = Robolectric.buildActivity(OfflineOrderHandlingActivity.class).setup().get();
        left = a.findViewById(R.id.lv_left);
        right = a.findViewById(R.id.lv_right);
        // The two rows here add up to 1.0. Deleting the first sheet row must leave 0.5, which the
        // two rows differing in price would show.
        pick(left, 3);
        click(item(right, 0, "2.0"), R.id.tv_add);
        pick(left, 0);
        click(item(right, 0, "1.0"), R.id.tv_add);
        assertEquals("￥1.0元", text(a, R.id.tv_total_price));
        click(a, R.id.iv_garbage_list);
        click(((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_sheet)).getChildAt(0), R.id.tv_delete);
        assertEquals("￥0.5元", text(a, R.id.tv_total_price));
    }

    /**
     * Building MainActivity starts the fetch that fills BaseInfoBean in preferences, and the wait
     * returns only once it is non-null.
     */
    private static void baseInfo() {
        Robolectric.buildActivity(MainActivity.class).setup();
        StandIns.idleUntil(() -> PreUtils.getObject(RuntimeEnvironment.getApplication(), "BaseInfoBean") != null);
    }

    /**
     * Joins the values with single spaces so several fields can be compared in one assertion. A
     * missing key appends the text null.
     */
    private static String fields(JSONObject o, String... keys) {
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            sb.append(sb.length() > 0 ? " " : "").append(o.getString(k));
        }
        return sb.toString();
    }

    /**
     * The position is also passed as the row id, and the idle lets the right-hand list refill for
     * the new category.
     */
    private static void pick(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    /**
     * A 300-pixel upward drag, from y 400 to y 100 over 100 ms, sent as down, move and up events
     * so the refresh layout sees a full gesture.
     */
    private static void swipeUp(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 100, 0));
    }

    /**
     * Waits until the recovery-mode grid has its adapter, which is set only after the screen's
     * data arrives, so tests can type into a ready form.
     */
    private static OfflineRecyclingSubmitActivity submitScreen(RecyclingTypeHandlingActivity h) {
        click(h, R.id.tv_affirm);
        OfflineRecyclingSubmitActivity s = Robolectric.buildActivity(OfflineRecyclingSubmitActivity.class, shadowOf(h).getNextStartedActivity()).setup().get();
        StandIns.idleUntil(() -> ((android.widget.GridView) s.findViewById(R.id.gv_recovery_mode)).getAdapter() != null);
        return s;
    }

    /**
     * Confirming goes through the dialog that the tap opens, and the wait holds until the activity
     * finishes after its submit returns.
     */
    private static void confirm(Activity a, int id) {
        click(a, id);
        click(ShadowDialog.getLatestDialog(), R.id.tv_confirm);
        StandIns.idleUntil(a::isFinishing);
    }

    /**
     * Clicking the row opens the item dialog. A non-null weight is typed into it, and an empty
     * string clears the field.
     */
    private static Dialog item(ListView right, int position, String weight) {
        right.getChildAt(position).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (weight != null) {
            type(dialog, R.id.et_number, weight);
        }
        return dialog;
    }

    private static String text(Object in, int id) {
        return ((TextView) find(in, id)).getText().toString();
    }

    private static void type(Object in, int id, String text) {
        ((EditText) find(in, id)).setText(text);
    }

    /**
     * Every tap is followed by an idle, so any toast, dialog or started intent it causes is
     * present before the next line reads it.
     */
    private static void click(Object in, int id) {
        find(in, id).performClick();
        idle();
    }

    /**
     * Uses idleUntil with a condition that is already met, to let queued work run once without
     * waiting for anything in particular.
     */
    private static void idle() {
        StandIns.idleUntil(() -> true);
    }

    /**
     * Accepts an activity, dialog or view, since the same helpers work on screens, item dialogs
     * and list rows. Any other type fails the cast.
     */
    private static View find(Object in, int id) {
        return in instanceof Activity ? ((Activity) in).findViewById(id) : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
    }
}
