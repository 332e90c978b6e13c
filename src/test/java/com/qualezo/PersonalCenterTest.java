/*
 * Drives the personal center tab of MainActivity, and the screens its rows open, under
 * Robolectric. It checks what these screens show against the shared JSON state in StandIns.QUOTE,
 * and what the app's requests write back into it. Each test starts from a reset state with user 7
 * logged in through the USER_INFO preferences, and opens a screen with center() or open(). Taps
 * then go only through click() and clickInDialog(), which advance the main looper so the tap guard
 * and the app's posted work can run. Asynchronous results are awaited with StandIns.idleUntil on a
 * visible effect rather than a fixed delay.
 */
package com.qualezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualezo.activity.AlterOfferActivity;
import com.qualezo.activity.AuthenManageActivity;
import com.qualezo.activity.DepositActivity;
import com.qualezo.activity.EnsureMoneyActivity;
import com.qualezo.activity.FeedBackActivity;
import com.qualezo.activity.FundDetailActivity;
import com.qualezo.activity.LoginActivity;
import com.qualezo.activity.MainActivity;
import com.qualezo.activity.MarginAuthenticationActivity;
import com.qualezo.activity.MyEvaluateActivity;
import com.qualezo.activity.PersonalDataActivity;
import com.qualezo.activity.RechargeActivity;
import com.qualezo.activity.SettingActivity;
import com.qualezo.activity.UpIdentityActivity;
import com.qualezo.activity.UserEvaluationActivity;
import com.qualezo.activity.WebViewActivity;
import com.qualezo.utils.ClickUtil;
import com.qualezo.view.MyListView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The personal center of the quotation app and the screens nothing opens. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {
    static {
        // Runs once when the class loads, before any activity is built, so whatever
        // StandIns.QUOTE.url() sets up is in place for every test.
        StandIns.QUOTE.url();
    }

    /**
     * Holds the controller of the last MainActivity built by center(), so a test can pause and
     * resume that same screen; it stays null in tests that build their screens directly.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void logIn() {
        // Resets the shared state first, since tests add comments, feedback, tokens and profile
        // changes to it.
        StandIns.QUOTE.reset();
        // The app's tap guard outlives a test while the clock starts again.
        Arrays.fill(ReflectionHelpers.<long[]>getStaticField(ClickUtil.class, "last"), -10000);
        // clear() drops keys a previous test left behind, such as a renewed access token. commit()
        // writes synchronously, so the activity built next already reads user 7 and the token
        // live-token.
        prefs().edit().clear().putString("user_id", "7").putString("access_token", "live-token").putString("secret_key", "secret-7")
                .putString("auth_key", "secret-7").commit();
    }

    @Test
    public void balanceIsShownAndMoneyButtonsAreNotOpen() {
        Activity center = center();
        TextView sum = center.findViewById(R.id.fragment_main_personalcenter_tvsum);
        // The balance comes from an asynchronous request, so the test waits until the sum text is
        // no longer empty before comparing.
        StandIns.idleUntil(() -> sum.length() > 0);
        // Joining both texts into one string makes a single failure report both values.
        assertEquals("500.00/20.00", sum.getText() + "/" + text(center, R.id.fragment_main_personalcenter_tvallowance));
        assertTrue(center.findViewById(R.id.fragment_main_personalcenter_ivfunddetailsis).isShown());
        // Each of the three money rows must open the same not-yet-open dialog. It is dismissed
        // before the next row is tapped, so dialogText() always reads the dialog that row opened.
        for (int id : new int[]{R.id.fragment_main_personalcenter_recharge, R.id.fragment_main_personalcenter_deposit,
                R.id.fragment_main_personalcenter_llmargin}) {
            click(center.findViewById(id));
            assertEquals("暂未开通此项\n确认\n", dialogText());
            clickInDialog("确认");
        }
    }

    @Test
    public void receivingIsSwitchedOffAfterTheTokenIsRenewed() {
        Activity center = center();
        TextView sum = center.findViewById(R.id.fragment_main_personalcenter_tvsum);
        StandIns.idleUntil(() -> sum.length() > 0);
        // Marks the logged-in token expired after the balance has loaded, so the request sent by
        // the receive button meets an expired token and the token has to be renewed along the way.
        StandIns.QUOTE.state.getJSONObject("tokens").getJSONObject("live-token").put("expired", true);
        TextView button = center.findViewById(R.id.fragment_main_personalcenter_btnopendreceive);
        click(button);
        // The button label flips only when the switch request has gone through, so the wait also
        // proves the renewal succeeded.
        StandIns.idleUntil(() -> "开收".equals(button.getText().toString()));
        assertEquals("-1", user().getString("switch"));
        // The token now in preferences must exist in the tokens map, so the renewed token was
        // stored locally.
        assertNotNull(StandIns.QUOTE.state.getJSONObject("tokens").get(prefs().getString("access_token", "")));
    }

    @Test
    public void logOutEndsTheTokenAndOpensLogin() {
        Activity center = center();
        click(center.findViewById(R.id.fragment_main_personalcenter_llexit));
        assertTrue(dialogText().contains("是否退出当前账号？"));
        clickInDialog("确认退出");
        // The center finishes only after the logout answer arrives, so the test waits on
        // isFinishing before reading the started activity.
        StandIns.idleUntil(center::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        // Logout must remove live-token from the state and leave the preference file empty.
        assertFalse(StandIns.QUOTE.state.getJSONObject("tokens").containsKey("live-token"));
        assertTrue(prefs().getAll().isEmpty());
    }

    @Test
    public void personalDataIsEditedAndTheNextLoadShowsIt() throws Exception {
        // open() taps the row and builds the screen from the Intent the center started, so the
        // row's wiring is checked as well as the screen.
        PersonalDataActivity data = open(R.id.fragment_main_personalcenter_llpersonaldata);
        EditText name = data.findViewById(R.id.activity_personaldata_etname);
        StandIns.idleUntil(() -> name.length() > 0);
        // Name, code, vehicle type and service range loaded from the state, compared as one
        // string.
        assertEquals("张师傅/QZ0007/三轮车/5公里", name.getText() + "/" + text(data, R.id.activity_personaldata_etaddress_tvcode) + "/"
                + text(data, R.id.activity_personadata_tvcartype) + "/" + text(data, R.id.activity_personaldata_tvservice));
        name.setText("张大师");
        // Picks index 2 in the vehicle-type popup and in the distance popup; these choices become
        // the car_type and service_range asserted after saving.
        pickRow(data, R.id.activity_personadata_llcartype, R.id.car_type_window_lvbody, 2, R.id.car_type_window_item_textView);
        pickRow(data, R.id.activity_personaldata_llservice, R.id.distance_window_lvbody, 2, R.id.distance_window_item_textView);
        GridView parents = data.findViewById(R.id.activity_personaldata_gvopend);
        // Ticking the first opened-type checkbox opens a popup with a grid of its child types.
        click(parents.getChildAt(0).findViewById(R.id.gridview_opend_merchandizettype_item_cbbody));
        GridView children = popup().getContentView().findViewById(R.id.activity_perfectinformation_item_clickpop_gvbody);
        // The idle lets the popup's grid lay out its children before one of them is clicked.
        idle();
        click(children.getChildAt(2).findViewById(R.id.gridview_opening_merchandizettype_item_cbbody));
        GridView opening = data.findViewById(R.id.activity_personaldata_gvopening);
        // Ticks the second opening checkbox; after saving, the opening list must hold exactly ids
        // 1 and 2, in that order.
        click(opening.getChildAt(1).findViewById(R.id.gridview_opening_merchandizettype_item_cbbody));

        // Writes a real 64x64 PNG into the cache dir, so the path the media row returns points at
        // a readable image.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A one-row cursor with only the DATA column carries the file path a gallery lookup
        // yields.
        MatrixCursor row = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        row.addRow(new Object[]{photo.getPath()});
        ShadowContentResolver.registerProviderInternal("media", new Media(row));
        click(data.findViewById(R.id.activity_personaldata_civphoto));
        clickInDialog("从相册选择");
        Intent pick = shadowOf(data).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(data).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/5")));

        // Saving asks for confirmation first; the success toast marks the end of the upload.
        click(data.findViewById(R.id.activity_personaldata_btnnext));
        clickInDialog("是");
        StandIns.idleUntil(() -> "个人信息上传成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject profile = user().getJSONObject("profile");
        assertEquals("张大师/货车/3", profile.get("name") + "/" + profile.get("car_type") + "/" + profile.get("service_range"));
        assertTrue(profile.getString("photo").startsWith("file/"));
        // The opened list must contain both 11 and 13, the ids the parent checkbox and the child
        // picked in the popup contribute.
        assertTrue(ids(profile.getJSONArray("opend")).containsAll(Arrays.asList("11", "13")));
        assertEquals(Arrays.asList("1", "2"), ids(profile.getJSONArray("opening")));

        // A fresh PersonalDataActivity loads again from the state, so the checks below prove the
        // saved values round-trip and not just the edited views.
        PersonalDataActivity again = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        EditText nameAgain = again.findViewById(R.id.activity_personaldata_etname);
        StandIns.idleUntil(() -> nameAgain.length() > 0);
        // service_range was stored as 3, yet the label shown on reload differs from that number,
        // so the stored value is not the displayed text.
        assertEquals("张大师/货车/10公里", nameAgain.getText() + "/" + text(again, R.id.activity_personadata_tvcartype) + "/"
                + text(again, R.id.activity_personaldata_tvservice));
        GridView openingAgain = again.findViewById(R.id.activity_personaldata_gvopening);
        // The opening checkbox ticked before saving comes back checked.
        assertTrue(((CheckBox) openingAgain.getChildAt(1).findViewById(R.id.gridview_opening_merchandizettype_item_cbbody)).isChecked());
        // Error answers may come without data: their messages are shown.
        again.onNetWorkResponse(1014, "{\"status\":\"20026\",\"msg\":\"资料读取失败\"}");
        assertEquals("资料读取失败", ShadowToast.getTextOfLatestToast());
        again.onNetWorkResponse(1027, "{\"status\":\"20027\",\"msg\":\"头像格式不正确\"}");
        assertEquals("头像格式不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fundDetailsAreListed() {
        FundDetailActivity funds = open(R.id.fragment_main_personalcenter_llfunddetails);
        ListView list = funds.findViewById(R.id.activity_perfectinformation_lvbody);
        StandIns.idleUntil(() -> list.getAdapter() != null);
        // Reads the text of the rows now laid out, in order. The prefix covers the first two
        // records, the second followed by its payout account line.
        String shown = StandIns.visibleText(list);
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(shown, shown.startsWith("平台补贴\n+20.00\n2025-05-06 10:00:00\n提现\n-120.00\n2025-05-03 18:20:00\n支付宝:13800000000\n"));
        // Back on the center, the records now seen, the red dot is gone.
        main.pause().resume();
        StandIns.idleUntil(() -> !main.get().findViewById(R.id.fragment_main_personalcenter_ivfunddetailsis).isShown());
    }

    @Test
    public void fundDetailsAreListedAfterTheTokenIsRenewed() {
        // Expires the token before the screen is built, so its very first request needs a renewal.
        // All three records must still load, and the new token must belong to user 7.
        StandIns.QUOTE.state.getJSONObject("tokens").getJSONObject("live-token").put("expired", true);
        FundDetailActivity funds = Robolectric.buildActivity(FundDetailActivity.class).setup().get();
        ListView list = funds.findViewById(R.id.activity_perfectinformation_lvbody);
        StandIns.idleUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("7", StandIns.QUOTE.state.getJSONObject("tokens").getJSONObject(prefs().getString("access_token", "")).getString("uid"));
    }

    @Test
    public void authenticationStatesAndItsRows() {
        AuthenManageActivity auth = open(R.id.fragment_main_personalcenter_llauthenmanage);
        // The status texts load asynchronously; waiting on the identity text also covers the cash
        // text set by the same answer.
        StandIns.idleUntil(() -> text(auth, R.id.activity_authenmanage_id).length() > 0);
        assertEquals("已认证/未缴纳", text(auth, R.id.activity_authenmanage_id) + "/" + text(auth, R.id.activity_authenmanage_cash));
        click(auth.findViewById(R.id.activity_authenmanage_llidentity));
        Intent identity = shadowOf(auth).getNextStartedActivity();
        assertEquals(UpIdentityActivity.class.getName(), identity.getComponent().getClassName());
        // The upload screen learns where it was opened from through the where extra.
        assertEquals("AuthenManageActivity", identity.getStringExtra("where"));
        // Only back closes the upload screen.
        Activity upload = Robolectric.buildActivity(UpIdentityActivity.class, identity).setup().get();
        // A key other than back must leave the screen open.
        upload.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(upload.isFinishing());
        upload.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(upload.isFinishing());
        click(auth.findViewById(R.id.activity_authenmanage_llmargin));
        // The margin screen is built from the Intent the management screen started.
        Activity margin = Robolectric.buildActivity(MarginAuthenticationActivity.class, shadowOf(auth).getNextStartedActivity()).setup().get();
        click(margin.findViewById(R.id.activity_margin_authentication_btnapply));
        assertEquals("暂不支持此项\n确认\n", dialogText());
    }

    @Test
    public void evaluationsReceivedAndGivenArePaged() {
        JSONArray comments = StandIns.QUOTE.state.getJSONArray("comments");
        // Puts ten received evaluations (dir r) for user 7 at the front of the shared list.
        // Together with the two already there, that makes 12 received, more than the first page of
        // 10 holds.
        for (int i = 0; i < 10; i++) {
            comments.add(0, JSONObject.parseObject("{\"uid\":\"7\",\"dir\":\"r\",\"name\":\"用户" + i + "\",\"class\":\"3\",\"content\":\"好\",\"remark\":\"\","
                    + "\"datetime\":\"2025-04-01 10:00:00\"}"));
        }
        MyEvaluateActivity evaluate = open(R.id.fragment_main_personalcenter_llmyevalute);
        MyListView received = evaluate.findViewById(R.id.fragment_myevaluate_receiver_lvbody);
        MyListView given = evaluate.findViewById(R.id.fragment_myevaluate_give_lvbody);
        // rows() counts only the wrapped data rows, so 10 means one full page, while given holds
        // its single record.
        StandIns.idleUntil(() -> rows(received) == 10 && rows(given) == 1);
        // The evaluations that were already present are still listed first, even though the new
        // ones were inserted ahead of them.
        assertTrue(StandIns.visibleText(received).startsWith("孙女士\n搬运很小心\n2025-05-09 11:30:00\n赵先生"));
        scrollToEnd(received);
        // Reaching the end and then reporting an idle scroll state is what loads the next page;
        // the count rises from 10 to 12.
        received.onScrollStateChanged(received, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        StandIns.idleUntil(() -> rows(received) == 12);
        // A further idle lets the two new rows lay out before scrolling again to bring the last
        // added evaluation into view.
        idle();
        scrollToEnd(received);
        assertTrue(StandIns.visibleText(received).contains("用户9"));
        // Given evaluations sit behind a second tab, which must be tapped before their rows are
        // visible.
        click(evaluate.findViewById(R.id.activity_myevaluate_give));
        assertTrue(StandIns.visibleText(given).contains("赵先生\n交易顺利"));
    }

    @Test
    public void evaluationsPulledDownAreLoadedAfresh() {
        MyEvaluateActivity evaluate = open(R.id.fragment_main_personalcenter_llmyevalute);
        MyListView received = evaluate.findViewById(R.id.fragment_myevaluate_receiver_lvbody);
        MyListView given = evaluate.findViewById(R.id.fragment_myevaluate_give_lvbody);
        StandIns.idleUntil(() -> rows(received) == 2 && rows(given) == 1);
        // Meanwhile one received evaluation is gone and a given one is new.
        JSONArray comments = StandIns.QUOTE.state.getJSONArray("comments");
        // Removes one of the two received evaluations and adds a given one, so after a refresh
        // received must drop to 1 and given must rise to 2.
        comments.remove(1);
        comments.add(JSONObject.parseObject("{\"uid\":\"7\",\"dir\":\"g\",\"name\":\"钱女士\",\"class\":\"4\",\"content\":\"沟通顺畅\",\"remark\":\"\","
                + "\"datetime\":\"2025-05-10 09:00:00\"}"));
        // Pulling both lists reloads them from the first page, replacing rows rather than
        // appending them.
        pull(received);
        pull(given);
        StandIns.idleUntil(() -> rows(received) == 1 && rows(given) == 2);
        idle();
        assertTrue(StandIns.visibleText(received).startsWith("赵先生\n师傅很准时"));
        click(evaluate.findViewById(R.id.activity_myevaluate_give));
        // The newly added given evaluation is listed ahead of the older one.
        assertTrue(StandIns.visibleText(given).startsWith("钱女士\n沟通顺畅\n2025-05-10 09:00:00\n赵先生\n交易顺利"));
    }

    @Test
    public void aboutLawAndGuideShowTheirText() {
        // A page may hold '#' and '%', as in a colour or a rate.
        StandIns.QUOTE.state.getJSONObject("texts").put("law", "<h3>法律条款</h3><p style=\"color:#c00\">违约金为成交价的10%</p>");
        SettingActivity setting = open(R.id.fragment_main_personalcenter_llsetting);
        // Each row pairs a text key in the state with the title shown in the page header.
        String[][] pages = {{"about", "关于我们"}, {"law", "法律条款"}, {"guide", "使用指南"}};
        int[] rows = {R.id.activity_setting_llabout, R.id.activity_setting_lllaw, R.id.activity_setting_llguide};
        for (int i = 0; i < 3; i++) {
            click(setting.findViewById(rows[i]));
            // Each page is built from the Intent its row started.
            Activity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
            WebView body = page.findViewById(R.id.activity_webview_wvbody);
            StandIns.idleUntil(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
            assertEquals(pages[i][1], text(page, R.id.activity_webview_tvtitle));
            // The exact data passed to loadDataWithBaseURL must equal the stored text, so any
            // encoding or change of '#' or '%' fails here.
            assertEquals(StandIns.QUOTE.state.getJSONObject("texts").getString(pages[i][0]), shadowOf(body).getLastLoadDataWithBaseURL().data);
        }
    }

    @Test
    public void feedbackIsCheckedAndStored() {
        SettingActivity setting = open(R.id.fragment_main_personalcenter_llsetting);
        click(setting.findViewById(R.id.activity_setting_llfeedback));
        Activity feed = Robolectric.buildActivity(FeedBackActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        EditText content = feed.findViewById(R.id.activity_feedback_etfeed);
        // Whitespace-only content counts as empty and is refused with a toast.
        content.setText("  ");
        click(feed.findViewById(R.id.activity_feedback_btnnext));
        assertEquals("您还没有输入提交内容", ShadowToast.getTextOfLatestToast());
        content.setText("希望增加夜间模式");
        click(feed.findViewById(R.id.activity_feedback_btnnext));
        // The success dialog appears once the request returns; by then the content is first in the
        // feedback list.
        StandIns.idleUntil(() -> dialogText().contains("您的建议已经成功提交"));
        assertEquals("希望增加夜间模式", StandIns.QUOTE.state.getJSONArray("feedback").getJSONObject(0).getString("content"));
        // An error answer may come without data: its message is shown.
        ((FeedBackActivity) feed).onNetWorkResponse(1031, "{\"status\":\"20031\",\"msg\":\"提交失败\"}");
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
        // Confirming the success dialog closes the feedback screen.
        clickInDialog("确定");
        assertTrue(feed.isFinishing());
    }

    @Test
    public void updateIsCheckedAndDownloaded() throws Exception {
        // With the state's version at 1, the screen reports it is already up to date and disables
        // the update row.
        StandIns.QUOTE.state.getJSONObject("update").put("version", "1");
        SettingActivity setting = open(R.id.fragment_main_personalcenter_llsetting);
        StandIns.idleUntil(() -> text(setting, R.id.activity_setting_tvversioncode).startsWith("已是最新"));
        assertEquals("已是最新:1", text(setting, R.id.activity_setting_tvversioncode));
        assertFalse(setting.findViewById(R.id.activity_setting_llupdate).isEnabled());

        // Raising the version to 2 and building a fresh SettingActivity makes it offer the update
        // and enable the row.
        StandIns.QUOTE.state.getJSONObject("update").put("version", "2");
        SettingActivity newer = Robolectric.buildActivity(SettingActivity.class).setup().get();
        StandIns.idleUntil(() -> text(newer, R.id.activity_setting_tvversioncode).equals("可更新至:2"));
        View row = newer.findViewById(R.id.activity_setting_llupdate);
        assertTrue(row.isEnabled());
        click(row);
        clickInDialog("立即更新");
        // A one-slot array lets the polling lambda keep the Intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] install = new Intent[1];
        StandIns.idleUntil(() -> (install[0] = shadowOf(newer).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The package is handed over through the app's file provider with the package-archive MIME
        // type.
        assertEquals("com.qualezo.fileprovider", install[0].getData().getAuthority());
        // The downloaded file lies in the cache dir, under the URI's last path segment.
        File apk = new File(newer.getCacheDir(), install[0].getData().getLastPathSegment());
        // The file must hold exactly the bytes the state serves for version 2.
        assertEquals("stand-in update, version 2", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        // An error answer may come without data: its message is shown.
        newer.onNetWorkResponse(1032, "{\"status\":\"20040\",\"msg\":\"暂无版本信息\"}");
        assertEquals("暂无版本信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unlinkedScreensOpenAndTheirBackRowsCloseThem() {
        // EnsureMoneyActivity is not given a back row here; it only has to open without finishing.
        assertFalse(Robolectric.buildActivity(EnsureMoneyActivity.class).setup().get().isFinishing());
        // Each pair is a screen class and the id of its back row. UserEvaluationActivity is paired
        // with the same back id as AlterOfferActivity.
        Object[][] screens = {{AlterOfferActivity.class, R.id.activity_alteroffer_llback}, {UserEvaluationActivity.class, R.id.activity_alteroffer_llback},
                {RechargeActivity.class, R.id.activity_recharge_llback}, {DepositActivity.class, R.id.activity_deposit_llback}};
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            Activity a = Robolectric.buildActivity((Class<Activity>) s[0]).setup().get();
            click(a.findViewById((Integer) s[1]));
            // The class is the failure message, so a failing screen is named in the report.
            assertTrue(s[0].toString(), a.isFinishing());
        }
    }

    // The main screen on its personal center tab.
    private Activity center() {
        // Keeps the controller in main for later lifecycle calls, then switches to the personal
        // center tab.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get().findViewById(R.id.activity_main_rbpersonal));
        return main.get();
    }

    // Opens the screen a row of the personal center starts.
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(int row) {
        Activity center = center();
        click(center.findViewById(row));
        // If the row started nothing, next is null and the test fails here.
        Intent next = shadowOf(center).getNextStartedActivity();
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        } catch (ClassNotFoundException e) {
            // Turns a missing class into an assertion failure, so test methods need no throws
            // clause for it.
            throw new AssertionError(e);
        }
    }

    /**
     * Opens the popup, then builds the view for the given row straight from the list's adapter and
     * clicks the button inside it, without waiting for the list to lay out.
     */
    private static void pickRow(Activity a, int opener, int listId, int row, int buttonId) {
        click(a.findViewById(opener));
        ListView rows = popup().getContentView().findViewById(listId);
        rows.getAdapter().getView(row, null, rows).findViewById(buttonId).performClick();
    }

    private static PopupWindow popup() {
        // The application shadow tracks popups; the latest one is whatever the previous click
        // opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Collects each entry's id field, in order, for comparison with expected lists.
     */
    private static List<String> ids(JSONArray items) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ids.add(items.getJSONObject(i).getString("id"));
        }
        return ids;
    }

    /**
     * Scrolls in steps of half the list's height until canScrollList reports no more content
     * below.
     */
    private static void scrollToEnd(ListView list) {
        while (list.canScrollList(1)) {
            list.scrollListBy(list.getHeight() / 2);
        }
    }

    // Pulls the list down from its top far enough to refresh it.
    private static void pull(ListView list) {
        // Down at y 0, move to y 400, up at y 400, all at x 10: a 400-pixel downward drag starting
        // at the list's top.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            list.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
        }
    }

    private static int rows(ListView list) {
        // A list with no adapter yet counts as 0, so idleUntil can poll before the first load.
        // Otherwise the adapter is cast to HeaderViewListAdapter and only its wrapped rows are
        // counted, leaving header and footer views out.
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static JSONObject user() {
        // The tests treat the first entry of users as user 7, the one logIn stores.
        return StandIns.QUOTE.state.getJSONArray("users").getJSONObject(0);
    }

    private static SharedPreferences prefs() {
        // The preference file that logIn seeds and that the logout test expects to be emptied.
        return RuntimeEnvironment.getApplication().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Advances the main looper by 100 ms, running posted work and timers that fall due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    // Clicks after the app's double-click guard has passed.
    private static void click(View v) {
        // Advancing two seconds first puts the tap outside the tap guard; the idle afterwards lets
        // the work the tap posted run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        v.performClick();
        idle();
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives an empty string when no dialog has been shown, so contains() checks fail instead
        // of throwing.
        return d == null ? "" : StandIns.visibleText(d.getWindow().getDecorView());
    }

    private static void clickInDialog(String text) {
        // A label that is missing fails with that label as the message.
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull(text, v);
        v.performClick();
        idle();
    }

    /**
     * Depth-first search: a matching TextView is returned at once, and among children the first
     * match in child order wins.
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

    // The media store as the picker leaves it: the picked image's file path.
    private static class Media extends ContentProvider {
        private final Cursor row;

        Media(Cursor row) {
            this.row = row;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return row;
        }

        @Override
        public String getType(Uri uri) {
            // Reports PNG for any URI.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
