/*
 * Robolectric tests for the recovery statistics screens. One test walks the monthly view: month
 * chips, per-type weight tiles in tons, the street list for a chosen tile, and the per-day street
 * detail screen a day row opens. The other runs both date-range screens through the same checks:
 * refused start and end dates, then order count, total price, pie shares and percentage labels for
 * a range, and again after a category is removed from the server state. Dates go in through the
 * date-picker dialog each field opens, and every test starts from reset state with an accepted
 * token stored.
 */
package com.qualezo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.qualezo.activity.RecoveryStatistical2Activity;
import com.qualezo.activity.RecoveryStatistical3Activity;
import com.qualezo.activity.RecoveryStatisticalActivity;
import com.qualezo.activity.StreetActivity;
import com.qualezo.utils.LocalUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    static {
        StandIns.ERP.url();
    }

    @Before
    public void setUp() throws Exception {
        StandIns.ERP.reset();
        LocalUser.getInstance().setToken("admin-token");
    }

    @Test
    public void monthsTypesStreetsAndDayDetail() {
        // Only onCreate has run, so the months have not been loaded when the first tile is tapped.
        ActivityController<RecoveryStatistical3Activity> c = Robolectric.buildActivity(RecoveryStatistical3Activity.class).create();
        // A tile tapped before the months have arrived does nothing.
        c.get().findViewById(R.id.rl_relative1).performClick();
        // Finishes the lifecycle by hand, since the activity was only created above.
        RecoveryStatistical3Activity a = c.start().postCreate(null).resume().visible().get();
        RecyclerView months = a.findViewById(R.id.rcv_date_time);
        RecyclerView types = a.findViewById(R.id.rcv_garbage_type);
        ExpandableListView streets = a.findViewById(R.id.elv_street);
        // Four children in the type list mean that both the months and the latest month's totals
        // have arrived.
        StandIns.idleUntil(() -> types.getChildCount() == 4);
        assertEquals("2026-10\n2026-11\n2026-12\n", StandIns.visibleText(months));
        // The last month is the one selected at start, marked by white text.
        assertEquals(Color.WHITE, ((TextView) months.getChildAt(2).findViewById(R.id.tv_month_name)).getCurrentTextColor());
        // December: one offline record in 城关街道, 20 kg of glass bottles and 16 kg of clothes.
        assertEquals("0.00\n废纸/吨\n0.00\n废塑料/吨\n0.02\n废玻璃/吨\n0.02\n其他/吨\n", StandIns.visibleText(types));
        // The street list stays empty until a tile is chosen.
        assertEquals(0, streets.getExpandableListAdapter().getGroupCount());
        types.getChildAt(2).performClick();
        idle();
        assertEquals("城关街道\n", StandIns.visibleText(streets));

        // November through a month chip, then the "其他" tile: two days in 江滨街道.
        months.getChildAt(1).performClick();
        // A month chip reloads the tiles; 0.05 in the last tile marks that November's totals have
        // arrived.
        StandIns.idleUntil(() -> StandIns.visibleText(types).endsWith("0.05\n其他/吨\n"));
        a.findViewById(R.id.rl_relative4).performClick();
        idle();
        streets.expandGroup(0);
        idle();
        // Each day row gives the date and that day's weight in tons for the chosen type.
        assertEquals("江滨街道\n    2026-11-08\n0.04 吨\n    2026-11-25\n0.01 吨\n", StandIns.visibleText(streets));
        // With group 0 expanded, its child rows follow it in the list, so flat position 2 is the
        // second day, 2026-11-25.
        streets.performItemClick(streets.getChildAt(2), 2, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        // The intent carries the chosen tile's type name; the street and the day's weight show on
        // the next screen.
        assertEquals("其他", next.getStringExtra("typeName"));

        StreetActivity s = Robolectric.buildActivity(StreetActivity.class, next).setup().get();
        ListView rows = s.findViewById(R.id.lv_district);
        StandIns.idleUntil(() -> rows.getChildCount() > 0);
        assertEquals("江滨街道", ((TextView) s.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("其他", ((TextView) s.findViewById(R.id.tv_type_name)).getText().toString());
        assertEquals("0.01 吨", ((TextView) s.findViewById(R.id.tv_weight)).getText().toString());
        // The day has one item, waste iron, whose weight equals the day's total.
        assertEquals("废铁\n0.01 吨\n", StandIns.visibleText(rows));

        // December again, now with three types: the fourth tile has none to show.
        StandIns.ERP.state.getJSONArray("categories").remove(3);
        months.getChildAt(2).performClick();
        StandIns.idleUntil(() -> types.getAdapter().getItemCount() == 3);
        // With only three categories, the fourth tile has no type behind it, and tapping it fills
        // no streets.
        a.findViewById(R.id.rl_relative4).performClick();
        idle();
        assertEquals(0, streets.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void dateRangeChecksAndPie() {
        // Both screens follow the same rules and layout ids, so one loop covers both; state is
        // reset only per test, which is why each pass puts the removed category back at its end.
        for (Class<? extends Activity> c : List.of(RecoveryStatisticalActivity.class, RecoveryStatistical2Activity.class)) {
            Activity a = Robolectric.buildActivity(c).setup().get();
            TextView count = a.findViewById(R.id.tv_order_count);
            StandIns.idleUntil(() -> count.length() > 0);
            // The default range starts with no orders.
            assertEquals("0", count.getText().toString());
            // 2111-01-01 lies after the default end, so the start is refused and left unchanged.
            pick(a, R.id.tv_start_date, 2111, 1, 1);
            assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
            // The refused start is not kept, so today is still a valid end.
            Calendar today = Calendar.getInstance();
            pick(a, R.id.tv_end_date, today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
            // A valid end shows a loading dialog; waiting for it to close ensures the reload
            // finished, and the unchanged toast shows that no new message appeared.
            Dialog loading = ShadowDialog.getLatestDialog();
            StandIns.idleUntil(() -> !loading.isShowing());
            assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
            // 2026-09-30 lies before the default start, so the end is refused.
            pick(a, R.id.tv_end_date, 2026, 9, 30);
            assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
            // 2026-10-01 to today: tasks 6 and 7 and the three offline records.
            pick(a, R.id.tv_start_date, 2026, 10, 1);
            // The count changes only after the query for the new range returns.
            StandIns.idleUntil(() -> count.getText().toString().equals("5"));
            assertEquals("￥175.50", ((TextView) a.findViewById(R.id.tv_price)).getText().toString());
            List<PieEntry> pie = ((PieChart) a.findViewById(R.id.pieChart)).getData().getDataSet().getEntries();
            assertEquals(4, pie.size());
            String[] names = {"废纸", "废塑料", "废玻璃", "其他"};
            // The pie holds percentages to two decimals, and the labels round them to whole
            // numbers: 20.90 to 21, 15.42 to 15, 19.90 to 20, 43.78 to 44.
            float[] shares = {20.90f, 15.42f, 19.90f, 43.78f};
            for (int i = 0; i < 4; i++) {
                assertEquals(names[i], pie.get(i).getLabel());
                assertEquals(shares[i], pie.get(i).getValue(), 0.001);
            }
            assertEquals("废纸  21% 废塑料  15% 废玻璃  20% 其他  44%", labels(a));
            // December: no paper and no plastics, so their shares of the October range go to 0%.
            // Paper is left out of the answer altogether.
            JSONArray categories = StandIns.ERP.state.getJSONArray("categories");
            Object paper = categories.remove(0);
            pick(a, R.id.tv_start_date, 2026, 12, 1);
            StandIns.idleUntil(() -> count.getText().toString().equals("1"));
            // Both labels fall to 0%, although paper is absent from the answer and plastics is
            // present but has no weight.
            assertEquals("废纸  0% 废塑料  0%", ((TextView) a.findViewById(R.id.tv_waste_paper)).getText() + " " + ((TextView) a.findViewById(R.id.tv_waste_plastics)).getText());
            assertEquals("废纸  0% 废塑料  0% 废玻璃  56% 其他  44%", labels(a));
            // The paper weight field reads 0.0 once paper is missing from the answer.
            assertEquals("0.0", ((TextView) a.findViewById(R.id.tv_feizhi)).getText().toString());
            // Putting paper back at index 0 gives the second pass of the loop the same categories
            // as the first.
            categories.add(0, paper);
        }
    }

    private static String labels(Activity a) {
        StringBuilder sb = new StringBuilder();
        // Joins the four percentage labels in a fixed order, separated by single spaces.
        for (int id : new int[]{R.id.tv_waste_paper, R.id.tv_waste_plastics, R.id.tv_waste_glass, R.id.tv_rests}) {
            sb.append(sb.length() > 0 ? " " : "").append(((TextView) a.findViewById(id)).getText());
        }
        return sb.toString();
    }

    private static void pick(Activity a, int id, int y, int m, int d) {
        a.findViewById(id).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Months are passed 1-based as the tests write them, while DatePicker counts from 0, hence
        // m - 1; the call with today's date adds 1 to Calendar.MONTH to match.
        datePicker(dialog.getWindow().getDecorView()).updateDate(y, m - 1, d);
        // The positive button runs the screen's date listener, and idling lets its checks and
        // reload start.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static DatePicker datePicker(View v) {
        // Depth-first search of the dialog's view tree; it returns the first DatePicker found, or
        // null when there is none under v.
        if (v instanceof DatePicker) {
            return (DatePicker) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            DatePicker p = datePicker(((ViewGroup) v).getChildAt(i));
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    private static void idle() {
        // Runs the work already queued on the main looper without waiting for background requests.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
