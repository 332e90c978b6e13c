/*
 * Robolectric tests for handling a recovery task. The handling screen is built from task 3 of the
 * reset server state with a price type. It is driven through item dialogs that check quantity and
 * price and total the picks, then through the submit screen, which checks the paid amount and
 * saves the task on the server. Other tests pick a station and a community through screens that
 * return a result, weigh with a paired Bluetooth scale whose socket the test delays, feeds and
 * breaks, and attach photos through the album picker. setUp gives every test a fresh EventBus and
 * a logged-in app with base info cached.
 */
package com.qualezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qualezo.activity.CommunityListActivity;
import com.qualezo.activity.RecyclingStationActivity;
import com.qualezo.activity.RecyclingTaskSubmitActivity;
import com.qualezo.activity.RecyclingTypeHandlingActivity;
import com.qualezo.bean.GetRecoveryReservesResultBean;
import com.qualezo.service.BluetoothSocketService;
import com.qualezo.utils.LocalUser;
import com.qualezo.utils.PreUtils;

import com.yanzhenjie.album.AlbumPickActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TaskHandlingTest {
    static {
        StandIns.ERP.url();
    }

    @Before
    public void setUp() throws Exception {
        StandIns.ERP.reset();
        // EventBus keeps a static default instance; nulling it gives each test a fresh bus, so
        // subscribers left by earlier tests' screens cannot receive this test's events.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        LocalUser.getInstance().setToken("admin-token");
        // MainActivity is built only for its side effect of caching BaseInfoBean; the wait ends
        // once PreUtils returns it.
        Robolectric.buildActivity(MainActivity.class).setup();
        StandIns.idleUntil(() -> PreUtils.getObject(RuntimeEnvironment.getApplication(), "BaseInfoBean") != null);
    }

    @Test
    public void handleAPickupTaskAndSubmit() {
        RecyclingTypeHandlingActivity handling = handling("1").get();
        ListView right = handling.findViewById(R.id.lv_right);
        StandIns.idleUntil(() -> right.getChildCount() > 0);
        // Price type 1 shows the first category at ￥1.25; the second is priced at 1.05, since the
        // sheet below shows 3 kg at ￥3.15.
        assertEquals("￥1.25", text(right.getChildAt(0), R.id.tv_price));
        Dialog dialog = item(right, 0, "");
        // Each refusal is reached only after the previous one passes: empty quantity, zero
        // quantity, empty price, zero price.
        click(dialog, R.id.tv_add);
        assertEquals("数量不能为空", ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.et_number, ".");
        type(dialog, R.id.et_number, "0");
        click(dialog, R.id.tv_add);
        assertEquals("数量不能为0", ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.et_number, "2");
        type(dialog, R.id.et_price_weight, "");
        click(dialog, R.id.tv_add);
        assertEquals("回收单价不能为空", ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.et_price_weight, ".");
        type(dialog, R.id.et_price_weight, "0");
        click(dialog, R.id.tv_add);
        assertEquals("回收单价不能为0", ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.et_price_weight, "1.25");
        // The first add puts 2 kg at 1.25; adding the same row again with 2 merges into one entry
        // of 4.0 kg worth ￥5.0.
        click(dialog, R.id.tv_add);
        click(item(right, 0, "2"), R.id.tv_add);
        click(item(right, 1, "3"), R.id.tv_add);
        // Two distinct categories are counted, and the total is 5.0 + 3.15 = 8.15.
        assertEquals("2", text(handling, R.id.tv_garbage_count));
        assertEquals("￥8.15", text(handling, R.id.tv_total_price));
        click(handling, R.id.iv_garbage_list);
        String sheet = StandIns.visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(sheet, sheet.contains("黄纸板\n4.0kg\n￥5.0") && sheet.contains("书本纸\n3.0kg\n￥3.15"));

        RecyclingTaskSubmitActivity submit = submitScreen(handling);
        // A lone "." in the paid amount counts as zero for the total.
        type(submit, R.id.et_sfmoney, ".");
        assertEquals("￥0.00", text(submit, R.id.tv_total_price));
        type(submit, R.id.et_sfmoney, "7.95");
        assertEquals("7.95", text(submit, R.id.et_sfmoney));
        // A third decimal is refused, which keeps the previous two-decimal value.
        type(submit, R.id.et_sfmoney, "7.955");
        assertEquals("7.95", text(submit, R.id.et_sfmoney));
        type(submit, R.id.et_sfmoney, "");
        // With the field empty, submitting stops at the paid-amount toast.
        click(submit, R.id.tv_submit);
        assertEquals("请输入实付金额!", ShadowToast.getTextOfLatestToast());
        type(submit, R.id.et_sfmoney, "8");
        click(submit, R.id.tv_submit);
        // Submitting first opens a confirmation dialog, and only its confirm sends the task.
        click(ShadowDialog.getLatestDialog(), R.id.tv_confirm);
        StandIns.idleUntil(submit::isFinishing);
        // The server records the task in state 3 with the paid amount to two decimals and one
        // price per picked category.
        JSONObject task = StandIns.ERP.state.getJSONArray("tasks").getJSONObject(3);
        assertEquals(3, task.getIntValue("state"));
        assertEquals("8.00", task.getString("price"));
        assertEquals("[3.15, 5.0]", "" + task.getJSONArray("list").stream().map(l -> ((JSONObject) l).getDoubleValue("price")).toList());
    }

    @Test
    public void selfDeliveryPicksAStationAndACommunity() {
        RecyclingTypeHandlingActivity handling = handling("2").get();
        // Price type 2 requires a station before the picks can be confirmed.
        click(handling, R.id.tv_affirm);
        assertEquals("请选择回收站场哦!", ShadowToast.getTextOfLatestToast());
        click(handling, R.id.rl_station_yard);
        // The station list is opened for a result with request code 2, which picker checks.
        RecyclingStationActivity station = picker(handling, RecyclingStationActivity.class);
        ListView stations = station.findViewById(R.id.lv_station);
        long settled = System.currentTimeMillis() + 1500; // onCreate and onResume both ask for the list
        StandIns.idleUntil(() -> System.currentTimeMillis() > settled && stations.getChildCount() > 1);
        // The two radio buttons switch the list between collection yards and recycling stations,
        // and the keyword then narrows the stations by name.
        click(station, R.id.rb_jisan_chang);
        StandIns.idleUntil(() -> stations.getChildCount() == 1 && text(stations.getChildAt(0), R.id.tv_name).equals("城南集散场"));
        click(station, R.id.rb_recycling_station);
        StandIns.idleUntil(() -> stations.getChildCount() == 2);
        type(station, R.id.et_keyword, "江滨");
        StandIns.idleUntil(() -> stations.getChildCount() == 1 && text(stations.getChildAt(0), R.id.tv_name).equals("江滨回收站"));
        stations.performItemClick(stations.getChildAt(0), 0, 0);
        // Choosing a row finishes the picker; its result is delivered by hand, and the handling
        // screen reloads prices for that station, shown as ￥1.35.
        returnResult(handling, station);
        assertEquals("江滨回收站", text(handling, R.id.tv_station_yard));
        ListView right = handling.findViewById(R.id.lv_right);
        StandIns.idleUntil(() -> right.getChildCount() > 0 && text(right.getChildAt(0), R.id.tv_price).equals("￥1.35"));

        click(handling, R.id.rl_community);
        CommunityListActivity community = picker(handling, CommunityListActivity.class);
        ListView villages = community.findViewById(R.id.lv_list);
        StandIns.idleUntil(() -> villages.getChildCount() == 3);
        // Chooses the second of three communities, whose name comes back to the handling screen.
        villages.performItemClick(villages.getChildAt(1), 1, 1);
        returnResult(handling, community);
        assertEquals("阳光花园", text(handling, R.id.tv_community));
        // With a station chosen, the item dialog shows the self-delivery method.
        assertEquals("自送", text(item(right, 0, "1"), R.id.tv_methods));
    }

    @Test
    public void weighWithTheScale() throws Exception {
        ActivityController<RecyclingTypeHandlingActivity> first = handling("1");
        RecyclingTypeHandlingActivity handling = first.get();
        // Opening the handling screen starts BluetoothSocketService; it is created here from that
        // intent so that its code runs.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BluetoothSocketService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(BluetoothSocketService.class, service).create();
        // Both devices are bonded and announced with ACTION_FOUND, yet only the scale appears in
        // the device list.
        BluetoothDevice scale = found("XFR-01", "00:11:22:33:44:55");
        found("Phone", "00:11:22:33:44:66");
        click(handling, R.id.tv_bluetooth);
        ListView devices = ShadowDialog.getLatestDialog().findViewById(R.id.lv_device);
        assertEquals(1, devices.getChildCount());
        assertEquals("XFR-01", text(devices.getChildAt(0), R.id.tv_name));
        // The scale takes two seconds to answer; meanwhile the screen goes on.
        BluetoothSocket socket = scale.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        // blockConnect makes connect() wait until the helper thread unblocks it 2000 ms later.
        shadowOf(socket).blockConnect();
        new Thread(() -> {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(socket).unblockConnect();
        }).start();
        click(devices.getChildAt(0), R.id.tv_connect);
        // Right after the click the label is unchanged, which shows the connect runs off the main
        // thread.
        assertEquals("连接蓝牙", text(handling, R.id.tv_bluetooth));
        StandIns.idleUntil(() -> text(handling, R.id.tv_bluetooth).equals("连接XFR-01"));

        ListView right = handling.findViewById(R.id.lv_right);
        StandIns.idleUntil(() -> right.getChildCount() > 0);
        Dialog dialog = item(right, 0, "");
        // scaleSends writes a reading and returns only once the app has drained it; the condition
        // repeats until the dialog's quantity field shows the expected value.
        StandIns.idleUntil(() -> scaleSends(socket, "=012.5000") && text(dialog, R.id.et_number).equals("5.21"));

        // The scale goes off and its stream fails (the host's pipe cannot, so a failing one is handed
        // in): the screen says so once and waits for a new connection instead of polling on.
        AtomicInteger polls = new AtomicInteger();
        // Clears earlier toasts so the wait below cannot match an old one.
        ShadowToast.reset();
        // The field named is holds the stream the screen reads from; the replacement throws on
        // every call, as a closed socket would.
        ReflectionHelpers.setField(handling, "is", new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("socket closed");
            }

            @Override
            public int available() throws IOException {
                polls.incrementAndGet();
                throw new IOException("socket closed");
            }
        });
        StandIns.idleUntil(() -> "接收数据失败！".equals(ShadowToast.getTextOfLatestToast()));
        // After a short pause the poll count is still 1, so available() is never called again
        // after the failure.
        Thread.sleep(200);
        assertEquals(1, polls.get());

        // Closed, the screen lets go of the scale: the next handling screen reads it.
        Thread reader = ReflectionHelpers.getField(handling, "readThread");
        first.pause().stop().destroy();
        reader.join(5000);
        // Destroy must end the reader and unregister the screen from EventBus; either one left
        // behind would keep reading the scale.
        assertFalse(reader.isAlive() || EventBus.getDefault().isRegistered(handling));
        // Unlike the scale's socket, the host's pipe refuses writes once the reader that last read it has ended.
        ReflectionHelpers.setField(socket.getInputStream(), "readSide", null);
        ActivityController<RecyclingTypeHandlingActivity> second = handling("1");
        RecyclingTypeHandlingActivity next = second.get();
        // The second screen finds the scale already connected, and its label shows the name
        // without a new connect.
        assertEquals("连接XFR-01", text(next, R.id.tv_bluetooth));
        ListView nextRight = next.findViewById(R.id.lv_right);
        StandIns.idleUntil(() -> nextRight.getChildCount() > 0);
        Dialog nextDialog = item(nextRight, 0, "");
        // The same socket now feeds the new screen's reader.
        StandIns.idleUntil(() -> scaleSends(socket, "=05.7000") && text(nextDialog, R.id.et_number).equals("7.50"));

        click(next, R.id.tv_bluetooth);
        View row = ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_device)).getChildAt(0);
        // Connect on the row that is already connected disconnects it, which restores the label.
        click(row, R.id.tv_connect);
        assertEquals("连接蓝牙", text(next, R.id.tv_bluetooth));
        // Deleting the only device empties the list, so the add-Bluetooth control is shown.
        click(row, R.id.tv_delete);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_bluetooth).isShown());
        second.pause().stop().destroy();
    }

    @Test
    public void photosAreUploadedAndGoOutWithTheSubmit() {
        RecyclingTypeHandlingActivity handling = handling("1").get();
        ListView right = handling.findViewById(R.id.lv_right);
        StandIns.idleUntil(() -> right.getChildCount() > 0);
        click(item(right, 0, "2"), R.id.tv_add);
        RecyclingTaskSubmitActivity submit = submitScreen(handling);
        // Without the token the upload is refused and the screen reports the failure.
        StandIns.ERP.state.getJSONObject("tokens").remove("admin-token");
        pick(submit, R.id.iv_add_imamge, ClipData.newRawUri("", photo(1)));
        StandIns.idleUntil(() -> "上传图片失败".equals(ShadowToast.getTextOfLatestToast()));
        // Restores the token so the next uploads are accepted.
        StandIns.ERP.state.getJSONObject("tokens").put("admin-token", 1);
        ClipData two = ClipData.newRawUri("", photo(2));
        // 2 << 20 bytes is 2 MiB, twice the 1 << 20 bound checked below, so this photo must be
        // shrunk before upload.
        two.addItem(new ClipData.Item(photo(3, new byte[2 << 20])));
        pick(submit, R.id.iv_add_imamge, two);
        GridView grid = submit.findViewById(R.id.gv_picture);
        StandIns.idleUntil(() -> grid.isShown() && grid.getChildCount() == 3);
        // Only the two uploads made with a valid token appear in the server's uploads.
        assertEquals(2, StandIns.ERP.state.getJSONArray("uploads").size());
        assertTrue(StandIns.ERP.state.getJSONArray("uploads").stream().allMatch(u -> ((JSONObject) u).getIntValue("size") < 1 << 20));
        click(submit, R.id.tv_submit);
        click(ShadowDialog.getLatestDialog(), R.id.tv_confirm);
        StandIns.idleUntil(submit::isFinishing);
        // The uploaded pictures go out with the submit as the task's handlePictures.
        assertEquals(2, StandIns.ERP.state.getJSONArray("tasks").getJSONObject(3).getJSONArray("handlePictures").size());
    }

    private static Uri photo(int id) {
        // The content is "photo" followed by the id, so each uri yields different bytes.
        return photo(id, ("photo" + id).getBytes());
    }

    private static Uri photo(int id, byte[] content) {
        // Registers the bytes under a MediaStore images uri so the content resolver returns them
        // when the app opens that uri.
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(content));
        return uri;
    }

    /**
     * Goes through the album library: the click starts AlbumPickActivity, which itself requests
     * ACTION_GET_CONTENT, and the clip data is handed back as the OK result of that request.
     */
    private static void pick(Activity from, int id, ClipData picked) {
        click(from, id);
        Activity album = Robolectric.buildActivity(AlbumPickActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        Intent request = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(album).receiveResult(request, Activity.RESULT_OK, result);
    }

    private static boolean scaleSends(BluetoothSocket socket, String reading) {
        try {
            shadowOf(socket).getInputStreamFeeder().write(reading.getBytes());
            // Busy-waits until the app's reader has consumed every byte, so a true return means
            // the reading was taken; any exception becomes an AssertionError.
            while (socket.getInputStream().available() > 0) {
                Thread.sleep(1);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return true;
    }

    private static BluetoothDevice found(String name, String address) {
        // getRemoteDevice gives a device object for the address; name and bond state are set on
        // its shadow before the broadcast announces it.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        StandIns.idleUntil(() -> true);
        return device;
    }

    private static <T extends Activity> T picker(Activity from, Class<T> type) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // Both pickers must be started for a result with request code 2.
        assertEquals(2, started.requestCode);
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    private static void returnResult(Activity to, Activity picker) {
        assertTrue(picker.isFinishing());
        // peekNextStartedActivity leaves the start intent in place and passes it as the request
        // that the picker's code and intent answer.
        shadowOf(to).receiveResult(shadowOf(to).peekNextStartedActivity(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        StandIns.idleUntil(() -> true);
    }

    private static ActivityController<RecyclingTypeHandlingActivity> handling(String priceType) {
        // Task 3 of the server state is converted to the bean the screen takes as an extra, so
        // screen and server start from the same task that the submit checks read back.
        GetRecoveryReservesResultBean.DataBean task = StandIns.ERP.state.getJSONArray("tasks").getJSONObject(3).toJavaObject(GetRecoveryReservesResultBean.DataBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecyclingTypeHandlingActivity.class)
                .putExtra("recyclableBean", task).putExtra("type", "task").putExtra("priceType", priceType);
        return Robolectric.buildActivity(RecyclingTypeHandlingActivity.class, intent).setup();
    }

    private static RecyclingTaskSubmitActivity submitScreen(RecyclingTypeHandlingActivity handling) {
        click(handling, R.id.tv_affirm);
        RecyclingTaskSubmitActivity submit = Robolectric.buildActivity(RecyclingTaskSubmitActivity.class, shadowOf(handling).getNextStartedActivity()).setup().get();
        // The paid-money field is filled asynchronously; once it has text, the screen has loaded.
        StandIns.idleUntil(() -> ((TextView) submit.findViewById(R.id.tv_paid_money)).length() > 0);
        return submit;
    }

    private static Dialog item(ListView right, int position, String quantity) {
        // Clicking a row opens its item dialog, and the quantity is typed at once; an empty string
        // leaves the field cleared.
        right.getChildAt(position).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.et_number, quantity);
        return dialog;
    }

    private static String text(Object in, int id) {
        return ((TextView) find(in, id)).getText().toString();
    }

    private static void type(Object in, int id, String text) {
        ((EditText) find(in, id)).setText(text);
    }

    private static void click(Object in, int id) {
        find(in, id).performClick();
        StandIns.idleUntil(() -> true);
    }

    private static View find(Object in, int id) {
        // Looks up the id in an Activity, a Dialog or any other View, so the helpers accept
        // whichever one holds the control.
        return in instanceof Activity ? ((Activity) in).findViewById(id) : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
    }
}
