/*
 * Drives the registration screens under Robolectric against the QUOTE server: the agreement
 * screen, the photo upload for personal and enterprise accounts, the profile form and the final
 * confirm screen. Each test builds its activities directly and clicks views through helpers.
 * Before each click, those helpers run one second of main-looper time. They then wait with
 * StandIns.idleUntil for the toast or started activity that follows a server answer. Results on
 * the server side are read back from QUOTE.state, mostly from this phone's entry under regs
 * through reg(). The app takes the phone number from the USER_INFO preferences that setUp writes,
 * so setUp must run before every test.
 */
package com.qualezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualezo.activity.LoginAgreementActivity;
import com.qualezo.activity.LoginActivity;
import com.qualezo.activity.LoginConfirmActivity;
import com.qualezo.activity.MainActivity;
import com.qualezo.activity.PerfectInformationActivity;
import com.qualezo.activity.UpIdentityActivity;
import com.qualezo.utils.ClickUtil;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    static {
        // Touching QUOTE runs the StandIns static initializer, which starts both servers and sets
        // the base-URL properties before any test here builds an app activity.
        StandIns.QUOTE.url();
    }

    /**
     * Written to USER_INFO in setUp and used as this account's key under regs, so the app and
     * reg() look at the same registration.
     */
    private static final String PHONE = "13900000009";

    @Before
    public void setUp() throws Exception {
        StandIns.QUOTE.reset();
        // ClickUtil keeps a static long array named last; filling it with -10000 keeps values left
        // by an earlier test out of this one.
        Field last = ClickUtil.class.getDeclaredField("last");
        last.setAccessible(true);
        Arrays.fill((long[]) last.get(null), -10000);
        // Storage is reported as mounted for the photo tests, which save camera captures under the
        // external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // commit rather than apply, so the number is written before any activity is built and
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE).edit().putString("phone_number", PHONE).commit();
    }

    @Test
    public void agreementIsShownAndMustBeAcceptedBeforeTheUpload() {
        // Opened as if from LoginActivity; the other entry point, from the waiting-quotation tab,
        // is checked at the end.
        LoginAgreementActivity a = agreement("LoginActivity");
        WebView web = a.findViewById(R.id.activity_loginagreement_wbbody);
        // The agreement page is loaded into the WebView only after the server answers, so the test
        // waits until loadDataWithBaseURL has been called.
        StandIns.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("回收商用户协议"));
        View box = a.findViewById(R.id.activity_loginagreement_cbbody), next = a.findViewById(R.id.activity_loginagreement_btnnext);
        // The checkbox starts checked: this first click unchecks it, greys the next button and
        // makes the next button only toast and start nothing.
        box.performClick();
        assertEquals(a.getColor(R.color.background_dark_grey), ((ColorDrawable) next.getBackground()).getColor());
        assertEquals("请阅读并同意用户协议", answer(next));
        assertNull(shadowOf(a).getNextStartedActivity());

        // The second click checks the box again, so next opens UpIdentityActivity, and the server
        // records agree as 1 in this phone's regs entry.
        box.performClick();
        Intent up = started(a, next);
        assertEquals(UpIdentityActivity.class.getName(), up.getComponent().getClassName());
        assertEquals("LoginAgreementActivity", up.getStringExtra("where"));
        assertEquals("1", reg().getString("agree"));

        // Coming from MainWaitingQuotationFragment, the llgone block is hidden while the next
        // button stays visible.
        LoginAgreementActivity fromTab = agreement("MainWaitingQuotationFragment");
        assertFalse(fromTab.findViewById(R.id.activity_loginagreement_llgone).isShown());
        assertTrue(fromTab.findViewById(R.id.activity_loginagreement_btnnext).isShown());
    }

    @Test
    public void personalPhotosAreCheckedAndUploaded() throws IOException {
        // Personal is the default tab, so its slot ids and messages apply without switching; after
        // the upload the server records type 1.
        photos(upIdentity(), R.id.fragment_login_personal_authentication_front, R.id.fragment_login_personal_authentication_contrary,
                R.id.fragment_login_personal_authentication_head, R.id.fragment_login_personal_authentication_btnnext,
                "请上传身份证正面照", "请上传身份证反面照", "请上传手持证件照", "上传成功，等待审核");
        assertEquals("1", reg().getString("type"));
    }

    @Test
    public void enterprisePhotosAreCheckedAndUploadedAgain() throws IOException {
        // A photos value already present in regs means the expected final toast is the
        // resubmission one rather than the first-upload one.
        reg().put("photos", "earlier");
        UpIdentityActivity a = upIdentity();
        // Switching to the enterprise tab relabels the third slot and moves input to the
        // enterprise fragment's views; the server then records type 2.
        a.findViewById(R.id.activity_upidentity_enterprise).performClick();
        assertEquals("上传营业执照", ((TextView) a.findViewById(R.id.textView1)).getText().toString());
        photos(a, R.id.fragment_login_enterprise_authentication_front, R.id.fragment_login_enterprise_authentication_contrary,
                R.id.fragment_login_enterprise_authentication_head, R.id.fragment_login_enterprise_authentication_btnnext,
                "请上传法人身份证正面照", "请上传法人身份证反面照", "上传营业执照正面照", "证件照已重新提交，等待审核");
        assertEquals("2", reg().getString("type"));
    }

    @Test
    public void aCaptureThatCannotBeSavedLeavesItsSlotEmpty() throws IOException {
        // A file stands where the captures' folder would be made.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "recycling_img").createNewFile());
        UpIdentityActivity a = upIdentity();
        int[][] slots = {{R.id.fragment_login_personal_authentication_front, R.id.fragment_login_personal_authentication_contrary,
                R.id.fragment_login_personal_authentication_head, R.id.fragment_login_personal_authentication_btnnext},
                {R.id.fragment_login_enterprise_authentication_front, R.id.fragment_login_enterprise_authentication_contrary,
                        R.id.fragment_login_enterprise_authentication_head, R.id.fragment_login_enterprise_authentication_btnnext}};
        String[] noThird = {"请上传手持证件照", "上传营业执照正面照"};
        // Runs both tabs in turn. Front and back come from the gallery and the third photo from
        // the camera. The camera bitmap cannot be written because a plain file blocks its folder,
        // so each tab still reports its third photo missing.
        for (int i = 0; i < 2; i++) {
            if (i == 1) {
                a.findViewById(R.id.activity_upidentity_enterprise).performClick();
            }
            pick(a, slots[i][0], photo("front" + i));
            pick(a, slots[i][1], photo("back" + i));
            tap(a, slots[i][2], "拍照");
            Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
            shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.RGB_565)));
            assertEquals(noThird[i], answer(a.findViewById(slots[i][3])));
        }
        // No upload reached the server, so the photos key was never created.
        assertFalse(reg().containsKey("photos"));
    }

    @Test
    public void profileIsCheckedAndRegistersTheAccount() {
        PerfectInformationActivity a = Robolectric.buildActivity(PerfectInformationActivity.class).setup().get();
        GridView types = a.findViewById(R.id.activity_perfectinformation_gvbody_opendsoon);
        // The goods-type grid is filled from the server's types list; the test waits for its two
        // entries before touching the form.
        StandIns.idleUntil(() -> types.getChildCount() == 2);
        View next = a.findViewById(R.id.activity_perfectinformation_btnnext);
        // Required fields are checked in a fixed order: each assert confirms the toast for the
        // first empty field, and the next line fills it.
        assertEquals("请填写姓名", answer(next));
        type(a, R.id.activity_perfectinformation_etname, "赵师傅");
        assertEquals("请输入微信号", answer(next));
        type(a, R.id.activity_perfectinformation_etweixin, "zhao88");
        assertEquals("请输入从事行业年限", answer(next));
        type(a, R.id.activity_perfectinformation_etyear, "5");
        assertEquals("请输入详细地址", answer(next));
        type(a, R.id.activity_perfectinformation_etaddress_details, "六一路6号");
        assertEquals("请选择回收品", answer(next));
        // Clicking the second type's checkbox opens a popup of its child choices; picking 电脑 is
        // what later shows up as opend id 22.
        types.getChildAt(1).findViewById(R.id.gridview_opend_merchandizettype_item_cbbody).performClick();
        find(popup(), "电脑").performClick();
        assertEquals("请选择回收范围", answer(next));
        a.findViewById(R.id.activity_perfectinformation_lldistance).performClick();
        // The range popup: choosing 5公里 is stored in the profile as service_range 2.
        find(popup(), "5公里").performClick();
        assertEquals("请先同意用户协议", answer(next));

        // The agreement flag is set on the server directly instead of through the agreement
        // screen.
        reg().put("agree", "1");
        assertEquals(LoginConfirmActivity.class.getName(), started(a, next).getComponent().getClassName());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Index 3 is the entry after the first three users, which the test takes to be the account
        // this registration created.
        JSONObject user = StandIns.QUOTE.state.getJSONArray("users").getJSONObject(3);
        assertEquals(PHONE, user.getString("phone"));
        // After registering, the app keeps the new user's id in USER_INFO under user_id.
        assertEquals(user.getString("id"), prefs().getString("user_id", ""));
        JSONObject profile = user.getJSONObject("profile");
        assertEquals("赵师傅 zhao88 5 六一路6号 2", String.join(" ", profile.getString("name"), profile.getString("weixin"),
                profile.getString("work_year"), profile.getString("addr_detail"), profile.getString("service_range")));
        assertEquals("22", profile.getJSONArray("opend").getJSONObject(0).getString("id"));
    }

    @Test
    public void childChoicesUnderANumericParentIdAreShownAndDropped() {
        // The parent type's id is turned into a number instead of a string, which checks that its
        // child choices still appear and that unchecking one drops it.
        StandIns.QUOTE.state.getJSONArray("types").getJSONObject(1).put("id", 2);
        reg().put("agree", "1");
        PerfectInformationActivity a = Robolectric.buildActivity(PerfectInformationActivity.class).setup().get();
        GridView types = a.findViewById(R.id.activity_perfectinformation_gvbody_opendsoon);
        StandIns.idleUntil(() -> types.getChildCount() == 2);
        type(a, R.id.activity_perfectinformation_etname, "赵师傅");
        type(a, R.id.activity_perfectinformation_etweixin, "zhao88");
        type(a, R.id.activity_perfectinformation_etyear, "5");
        type(a, R.id.activity_perfectinformation_etaddress_details, "六一路6号");
        a.findViewById(R.id.activity_perfectinformation_lldistance).performClick();
        find(popup(), "5公里").performClick();
        View parent = types.getChildAt(1).findViewById(R.id.gridview_opend_merchandizettype_item_cbbody);
        // Checks 手机, checks 电脑 and unchecks 手机, then reopens the popup. Only 电脑 should remain
        // checked.
        parent.performClick();
        View children = popup();
        find(children, "手机").performClick();
        find(children, "电脑").performClick();
        find(children, "手机").performClick();
        parent.performClick();
        assertTrue(((CheckBox) find(popup(), "电脑")).isChecked());
        assertFalse(((CheckBox) find(popup(), "手机")).isChecked());

        assertEquals(LoginConfirmActivity.class.getName(), started(a, a.findViewById(R.id.activity_perfectinformation_btnnext)).getComponent().getClassName());
        JSONArray opend = StandIns.QUOTE.state.getJSONArray("users").getJSONObject(3).getJSONObject("profile").getJSONArray("opend");
        // Only one opend entry, id 22, is sent; the choice that was unchecked is left out.
        assertEquals(1, opend.size());
        assertEquals("22", opend.getJSONObject(0).getString("id"));
    }

    @Test
    public void homeClosesTheRegistrationScreensAndOpensMain() {
        // Four activities of the registration flow, each left open, so that the home button can be
        // seen closing all of them.
        Activity[] chain = {Robolectric.buildActivity(LoginActivity.class).setup().get(), agreement("LoginActivity"), upIdentity(),
                Robolectric.buildActivity(PerfectInformationActivity.class).setup().get()};
        LoginConfirmActivity a = Robolectric.buildActivity(LoginConfirmActivity.class).setup().get();
        // Home finishes every activity in the chain and itself, then starts MainActivity.
        click(a.findViewById(R.id.activity_loginconfirm_btnhome));
        for (Activity s : chain) {
            assertTrue(s.isFinishing());
        }
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    // Missing front, front again as back, missing third photo; then gallery, gallery and camera, and the upload.
    private void photos(UpIdentityActivity a, int front, int back, int third, int btn, String noFront, String noBack, String noThird, String done)
            throws IOException {
        // The first click with no photos must ask for the front photo.
        View next = a.findViewById(btn);
        assertEquals(noFront, answer(next));
        Uri f = photo("front");
        pick(a, front, f);
        // With the front photo also picked for the back slot, the screen must still ask for the
        // back photo.
        pick(a, back, f);
        assertEquals(noBack, answer(next));
        pick(a, back, photo("back"));
        assertEquals(noThird, answer(next));
        tap(a, third, "拍照");
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        // The third slot's camera choice must start ACTION_IMAGE_CAPTURE. Its result carries a 40
        // by 30 bitmap under data.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.RGB_565)));

        // Upload success is taken from the next activity starting; the final toast and the three
        // stored photo names are checked after that.
        assertEquals(PerfectInformationActivity.class.getName(), started(a, next).getComponent().getClassName());
        assertEquals(done, ShadowToast.getTextOfLatestToast());
        assertEquals(3, reg().getJSONArray("photos").size());
        // The first stored name is a path on the QUOTE server; fetching it returns the bytes photo
        // wrote, front, so the front image arrived as picked.
        try (InputStream in = new URL(new URL(StandIns.QUOTE.url()), "/" + reg().getJSONArray("photos").getString(0)).openStream()) {
            assertEquals("front", new String(in.readAllBytes()));
        }
    }

    // A photo saved to the host's media store.
    private static Uri photo(String name) throws IOException {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
        // Inserted into Robolectric's media store. The row's content is just the name's bytes, so
        // an uploaded file can be matched by its content.
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
            out.write(name.getBytes());
        }
        return uri;
    }

    // The gallery answers with the picked row.
    private static void pick(Activity a, int slot, Uri photo) {
        // The slot's dialog item starts ACTION_PICK for a result, and the uri is returned to the
        // activity as the result's data.
        tap(a, slot, "从相册选择");
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
    }

    /**
     * Clicks the slot, then the item with exactly this text in the latest dialog's view tree; find
     * returns null if no item matches.
     */
    private static void tap(Activity a, int slot, String item) {
        click(a.findViewById(slot));
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).performClick();
    }

    /**
     * from decides which parts of the agreement screen are shown.
     */
    private static LoginAgreementActivity agreement(String from) {
        return Robolectric.buildActivity(LoginAgreementActivity.class, new Intent().putExtra("from", from)).setup().get();
    }

    /**
     * where is set to LoginAgreementActivity, as the agreement screen itself sends it.
     */
    private static UpIdentityActivity upIdentity() {
        return Robolectric.buildActivity(UpIdentityActivity.class, new Intent().putExtra("where", "LoginAgreementActivity")).setup().get();
    }

    private static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The looper is idled before reading the content, so pending main-thread work for the
        // popup runs before the test searches it.
        shadowOf(Looper.getMainLooper()).idle();
        return p.getContentView();
    }

    private static JSONObject reg() {
        JSONObject regs = StandIns.QUOTE.state.getJSONObject("regs");
        // Creates an empty entry for PHONE when none exists, so tests can seed it as well as read
        // it. The object returned lives inside QUOTE.state, so a put on it changes what the server
        // holds.
        if (!regs.containsKey(PHONE)) {
            regs.put(PHONE, new JSONObject());
        }
        return regs.getJSONObject(PHONE);
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    // The toast that the click leads to, after any answer from the server.
    private static String answer(View v) {
        // Reset so a toast from before the click cannot end the wait. Progress toasts starting
        // with 上传过程中 are passed over until a final toast appears.
        ShadowToast.reset();
        click(v);
        StandIns.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().startsWith("上传过程中"));
        return ShadowToast.getTextOfLatestToast();
    }

    private static Intent started(Activity a, View v) {
        Intent[] next = new Intent[1];
        // Cleared so that only an activity started by this click is returned.
        shadowOf(a).clearNextStartedActivities();
        click(v);
        StandIns.idleUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void click(View v) {
        // One second of main-looper time runs before every click, so delayed work from earlier
        // steps has run and clicks are spaced apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
    }

    /**
     * Depth-first search for the first TextView whose text equals the string exactly; CheckBox
     * counts because it is a TextView. Returns null if nothing matches.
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
