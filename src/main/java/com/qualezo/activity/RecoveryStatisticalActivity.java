/*
 * Shows recycling statistics for a date range. On creation, and after each accepted date pick, it
 * posts the token and the two on-screen dates to the statistics endpoint. It then fills the order
 * count, total price, per-category weights, percentage labels, a pie chart and a list. The
 * response handler stores the four category weights in shared fields, which feed both the
 * percentage labels and getPieEntries, whose entries showPieChart colours in the same fixed order.
 * The date pickers enforce that the start is not after the end, and they must update their text
 * views before refetching because the request reads the dates from those views rather than from
 * the fields.
 */
package com.qualezo.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.qualezo.R;
import com.qualezo.adapter.StatisticsListOneAdapter;
import com.qualezo.base.BaseActivity;
import com.qualezo.bean.GetRecoveryStatisticsResultBean;
import com.qualezo.bean.PieModel;
import com.qualezo.network.HttpUrls;
import com.qualezo.utils.ArithUtil;
import com.qualezo.utils.LocalUser;
import com.qualezo.utils.TimeDateUtils;
import com.qualezo.utils.manage.JsonUtil;
import com.qualezo.utils.manage.OkHttpManager;
import com.qualezo.utils.manage.Param;
import com.qualezo.utils.manage.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 回收统计
 */
public class RecoveryStatisticalActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.scroll_view)
    NestedScrollView scroll_view;
    @BindView(R.id.tv_start_date)
    TextView tv_start_date;
    @BindView(R.id.tv_end_date)
    TextView tv_end_date;
    @BindView(R.id.rl_date)
    RelativeLayout rl_date;
    @BindView(R.id.pieChart)
    PieChart pieChart;
    @BindView(R.id.tv_feizhi)
    TextView tv_feizhi;//废纸
    @BindView(R.id.tv_feisuliao)
    TextView tv_feisuliao;//废塑料
    @BindView(R.id.tv_feijinshu)
    TextView tv_feijinshu;//其他
    @BindView(R.id.tv_feiboli)
    TextView tv_feiboli;//废玻璃
    @BindView(R.id.tv_waste_paper)
    TextView tv_waste_paper;//废纸
    @BindView(R.id.tv_waste_plastics)
    TextView tv_waste_plastics;//废塑料
    @BindView(R.id.tv_waste_glass)
    TextView tv_waste_glass;//废玻璃
    @BindView(R.id.tv_rests)
    TextView tv_rests;//其他
    @BindView(R.id.tv_order_count)
    TextView tv_order_count;//订单数
    @BindView(R.id.tv_price)
    TextView tv_price;//总金额
    @BindView(R.id.lv_type)
    ListView lv_type;

    /**
     * Created once in onCreate and refilled with each successful response's category list; the
     * same instance is re-attached to the list view every time.
     */
    private StatisticsListOneAdapter statisticalListAdapter;
    /**
     * startDate and endDate hold the last accepted dates; each picker compares its candidate
     * against the other field, not against the text views.
     */
    private String startDate = "";
    private String endDate = "";

    private List<PieModel> pieModelList = new ArrayList<>();
    private List<Integer> colorList = new ArrayList<>();

    //废纸、废塑料、废玻璃、其他
    private double fz = 0.00;
    private double fsl = 0.00;
    private double fbl = 0.00;
    private double qt = 0.00;

    /**
     * ButterKnife binds this to the back control, which has no view field of its own in this
     * class.
     */
    @OnClick(R.id.fl_back)
    public void back() {
        onBackPressed();
    }

    /**
     * Clicking either date text only opens the matching picker; a new fetch happens once a date is
     * accepted there.
     */
    @OnClick(R.id.tv_start_date)
    public void startDate() {
        onMonthStartTimePicker();
    }

    @OnClick(R.id.tv_end_date)
    public void endDate() {
        onMonthEndTimePicker();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_recovery_statistical);
        ButterKnife.bind(this);

        tv_title.setText("回收统计");

        // Both ends start on the same date from TimeDateUtils.getDateTwo, and the text views are
        // filled before the fetch because the request reads its dates from them.
        this.startDate = this.endDate = TimeDateUtils.getDateTwo();
        tv_start_date.setText(startDate);
        tv_end_date.setText(endDate);

        // The adapter must exist before the first fetch, since the response callback hands it the
        // list.
        statisticalListAdapter = new StatisticsListOneAdapter(this);

        GetRecoveryStatisticsData();
    }

    /**
     * 获取回收统计的数据
     */
    private void GetRecoveryStatisticsData() {
        // The loading dialog opened here is closed first thing in both onResponse and onFailure.
        showLoadingDialog();
        List<Param> params = new ArrayList<>();
        params.add(new Param("token", LocalUser.getInstance().getToken()));
        // Dates come from the text views, not the startDate and endDate fields, so any caller must
        // set the text before calling this.
        params.add(new Param("startDate", tv_start_date.getText().toString().trim()));
        params.add(new Param("endDate", tv_end_date.getText().toString().trim()));
        OkHttpManager.getInstance().post(params, HttpUrls.GetRecoveryStatistics, new OkHttpManager.HttpCallBack() {
            @Override
            public void onResponse(JSONObject result) {
                closeLoadingDialog();
                LogUtils.i("GetRecoveryStatistics.result = " + result);
                // When the body fails JsonUtil.isGoodJson nothing is updated, and the figures from
                // the previous query stay on screen.
                if (JsonUtil.isGoodJson(result.toString())) {
                    int code = result.getIntValue("Code");
                    // Any code other than 200 shows the server's Message as a toast and leaves the
                    // display unchanged.
                    if (code == 200) {
                        GetRecoveryStatisticsResultBean getRecoveryStatisticsResultBean = result.toJavaObject(GetRecoveryStatisticsResultBean.class);
                        // The shown count is orderCount plus selfCount; for example 5 and 2 show
                        // as 7.
                        tv_order_count.setText("" + (getRecoveryStatisticsResultBean.getData().getOrderCount() + getRecoveryStatisticsResultBean.getData().getSelfCount()));
                        tv_price.setText("￥" + getRecoveryStatisticsResultBean.getData().getPrice());

                        List<GetRecoveryStatisticsResultBean.DataBean.ListBeanX> listXList = getRecoveryStatisticsResultBean.getData().getList();

                        // Names must match the four category strings exactly; any other name is
                        // ignored. If a name appears twice, the later entry's count wins. A name
                        // missing from this response counts as zero.
                        fz = fsl = fbl = qt = 0;
                        for (int i = 0; i < listXList.size(); i++) {
                            String name = listXList.get(i).getName();
                            double count = listXList.get(i).getCount();

                            // These are separate checks rather than else-if, but the four names
                            // differ, so at most one branch matches per entry.
                            if (name.equals("废纸")) {
                                fz = count;
                            }
                            if (name.equals("废塑料")) {
                                fsl = count;
                            }
                            if (name.equals("废玻璃")) {
                                fbl = count;
                            }
                            if (name.equals("其他")) {
                                qt = count;
                            }
                        }

                        //总数
                        double zs = fz + fsl + fbl + qt;

                        // Each label names its own category.
                        try {
                            //废纸
                            if (fz > 0) {
                                // Division runs only for a positive count, so a zero or absent
                                // category shows 0% without dividing. If div returns 0.25 for 30
                                // of 120 kg, multiplying by 100 and Math.round give the label 25%.
                                double fzBl = ArithUtil.div(fz, zs, 2) * 100;
                                tv_waste_paper.setText("废纸  " + Math.round(fzBl) + "%");
                            } else {
                                tv_waste_paper.setText("废纸  0%");
                            }
                            //废塑料
                            if (fsl > 0) {
                                double fslBl = ArithUtil.div(fsl, zs, 2) * 100;
                                tv_waste_plastics.setText("废塑料  " + Math.round(fslBl) + "%");
                            } else {
                                tv_waste_plastics.setText("废塑料  0%");
                            }
                            //废玻璃
                            if (fbl > 0) {
                                double fblBl = ArithUtil.div(fbl, zs, 2) * 100;
                                tv_waste_glass.setText("废玻璃  " + Math.round(fblBl) + "%");
                            } else {
                                tv_waste_glass.setText("废玻璃  0%");
                            }
                            //其他
                            if (qt > 0) {
                                double qtBl = ArithUtil.div(qt, zs, 2) * 100;
                                tv_rests.setText("其他  " + Math.round(qtBl) + "%");
                            } else {
                                tv_rests.setText("其他  0%");
                            }
                        } catch (IllegalAccessException e) {
                            // ArithUtil.div declares IllegalAccessException; if it throws, labels
                            // already set in this pass keep their new text and the rest keep the
                            // text from the previous query.
                            e.printStackTrace();
                        }
                        //饼图显示数据
                        showPieChart(pieChart, getPieEntries(fz, fsl, fbl, qt), StringUtils.twoDecimals(zs));

                        // String.valueOf prints the raw double with no unit, so 12.5 shows as 12.5
                        // and 3 shows as 3.0.
                        tv_feizhi.setText(String.valueOf(fz));
                        tv_feisuliao.setText(String.valueOf(fsl));
                        tv_feiboli.setText(String.valueOf(fbl));
                        tv_feijinshu.setText(String.valueOf(qt));

                        // The adapter gets the full server list, including names the four totals
                        // ignored.
                        statisticalListAdapter.setData(getRecoveryStatisticsResultBean.getData().getList());
                        lv_type.setAdapter(statisticalListAdapter);
                    } else {
                        showToast(result.getString("Message"));
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // Only the dialog closes on failure; earlier results remain on screen and no
                // message is shown.
                closeLoadingDialog();
            }
        });
    }

    /**
     * Builds entries in the fixed order paper, plastics, glass, other, each holding its share of
     * the total as a percentage. The pattern rounds each share to two places, so 30 of 120 gives
     * "25.00" and the entry value 25.0f.
     */
    private ArrayList<PieEntry> getPieEntries(double fz, double fsl, double fbl, double qt) {
        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        try {
            // Each count goes through String.valueOf and Double.parseDouble, which yields the same
            // double it started with.
            double paper = Double.parseDouble(String.valueOf(fz));
            double plastics = Double.parseDouble(String.valueOf(fsl));
            double glass = Double.parseDouble(String.valueOf(fbl));
            double rests = Double.parseDouble(String.valueOf(qt));
            DecimalFormat df = new DecimalFormat("######0.00");
            double total = paper + plastics + glass + rests;
            String fzBl = df.format(paper / total * 100);
            String fslBl = new DecimalFormat("######0.00").format(plastics / total * 100);
            String fblBl = new DecimalFormat("######0.00").format(glass / total * 100);
            String qtBl = new DecimalFormat("######0.00").format(rests / total * 100);
            pieEntries.add(new PieEntry(Float.parseFloat(fzBl), "废纸"));
            pieEntries.add(new PieEntry(Float.parseFloat(fslBl), "废塑料"));
            pieEntries.add(new PieEntry(Float.parseFloat(fblBl), "废玻璃"));
            pieEntries.add(new PieEntry(Float.parseFloat(qtBl), "其他"));
        } catch (Exception e) {
            // Any exception keeps the entries already added, so the returned list can hold fewer
            // than four.
            e.printStackTrace();
        }
        return pieEntries;
    }

    //显示饼状统计图的数据
    private void showPieChart(PieChart mChart, List<PieEntry> pieEntries, String zs) {
        // The empty string is the data-set label, which never shows because the legend is disabled
        // below.
        PieDataSet dataSet = new PieDataSet(pieEntries, "");
        //设置每个区域的颜色
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(getResources().getColor(R.color.yellowffc));
        colors.add(getResources().getColor(R.color.green82d));
        colors.add(getResources().getColor(R.color.blue8a9));
        colors.add(getResources().getColor(R.color.blue4da));
        // Colours apply to entries by position, so this order must stay aligned with
        // getPieEntries: paper yellow, plastics green, then the two blues for glass and other.
        dataSet.setColors(colors);
        PieData pieData = new PieData(dataSet);

        //饼图描述
        Description mDescription = new Description();
        mDescription.setEnabled(false);
        mChart.setDescription(mDescription);
        mChart.setTransparentCircleRadius(0f);
        mChart.setRotationAngle(-15);
        // With percent values on, the chart scales each entry against the sum of all entries; the
        // entries are already shares of 100, so slice proportions are unchanged.
        mChart.setUsePercentValues(true);//百分比
        dataSet.setValueLinePart1OffsetPercentage(80.f);//数据连接线距圆心长度(占图表半径长度)
        dataSet.setValueLineColor(Color.LTGRAY);//设置连接线颜色
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);//设置描述样式（这里为外显示）
        //隐藏图例
        Legend mLegend = mChart.getLegend();
        mLegend.setEnabled(false);
        //取消高亮
        mChart.setHighlightPerTapEnabled(false);
        //设置显示动画
        mChart.animateY(1400, Easing.EaseInOutQuad);
        //设置不显示文字
        mChart.setDrawEntryLabels(false);
        //设置显示中间文字
        mChart.setDrawCenterText(true);
        //设置中间文字内容
        mChart.setCenterText(zs + "kg");

        // Because values are not drawn, the formatter, text size and colour set next only appear
        // if value drawing is turned back on.
        pieData.setDrawValues(false);//隐藏百分比值
        pieData.setValueFormatter(new PercentFormatter());//设置百分比格式
        pieData.setValueTextSize(8f);//设置百分比字体大小
        pieData.setValueTextColor(Color.WHITE);//设置百分比字体颜色
        mChart.setData(pieData);
        // postInvalidate queues a redraw so the new data and center text appear.
        mChart.postInvalidate();
    }

    /**
     * 弹出开始时间选择器
     */
    public void onMonthStartTimePicker() {
        // The picker preselects today; Calendar.MONTH counts from zero, hence the +1 below.
        Calendar c = Calendar.getInstance();
        final DatePicker datePicker = new DatePicker(this);
        // Touching outside dismisses the picker without a pick, so neither the date nor the data
        // changes.
        datePicker.setCanceledOnTouchOutside(true);
        datePicker.setUseWeight(true);
        datePicker.setTopPadding(ConvertUtils.toPx(this, 5));
        // Selectable dates run from 2018-1-1 to 2111-1-11.
        datePicker.setRangeEnd(2111, 1, 11);
        datePicker.setRangeStart(2018, 1, 1);
        datePicker.setSelectedItem(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
        datePicker.setTopLineColor(getResources().getColor(R.color.gray999));
        datePicker.setTitleText("请选择开始时间");
        datePicker.setCancelTextColor(getResources().getColor(R.color.colorEd6d));
        datePicker.setSubmitTextColor(getResources().getColor(R.color.colorEd6d));
        datePicker.setDividerColor(getResources().getColor(R.color.colorEd6d));
        datePicker.setTextColor(getResources().getColor(R.color.black), getResources().getColor(R.color.gray999));
        datePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The start date is built as year-month-day from the picker's strings and is
                // compared against the current end date; only an accepted one is stored.
                String startDate_ = year + "-" + month + "-" + day;
                // A start date that TimeDateUtils.isDateOneBigger finds later than the current end
                // is refused with a toast, and the old start stays.
                if (TimeDateUtils.isDateOneBigger(startDate_, endDate)) {
                    showToast(RecoveryStatisticalActivity.this, "开始时间不能大于结束时间");
                } else {
                    // The field and text view both update before the fetch, since the request
                    // reads the text view.
                    startDate = startDate_;
                    tv_start_date.setText(startDate);
                    GetRecoveryStatisticsData();
                }
            }
        });
        datePicker.show();
    }

    /**
     * 弹出结束时间选择器
     */
    public void onMonthEndTimePicker() {
        // Same picker setup as the start picker; only the title, the check and the field it writes
        // differ.
        Calendar c = Calendar.getInstance();
        final DatePicker datePicker = new DatePicker(this);
        datePicker.setCanceledOnTouchOutside(true);
        datePicker.setUseWeight(true);
        datePicker.setTopPadding(ConvertUtils.toPx(this, 5));
        datePicker.setRangeEnd(2111, 1, 11);
        datePicker.setRangeStart(2018, 1, 1);
        datePicker.setSelectedItem(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
        datePicker.setTopLineColor(getResources().getColor(R.color.gray999));
        datePicker.setTitleText("请选择结束时间");
        datePicker.setCancelTextColor(getResources().getColor(R.color.colorEd6d));
        datePicker.setSubmitTextColor(getResources().getColor(R.color.colorEd6d));
        datePicker.setDividerColor(getResources().getColor(R.color.colorEd6d));
        datePicker.setTextColor(getResources().getColor(R.color.black), getResources().getColor(R.color.gray999));
        datePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                String endDate_ = year + "-" + month + "-" + day;
                // The current start goes first in the check, so an end date earlier than the start
                // is refused with a toast and nothing else changes.
                if (TimeDateUtils.isDateOneBigger(startDate, endDate_)) {
                    showToast(RecoveryStatisticalActivity.this, "结束时间不能小于开始时间");
                } else {
                    // The end field and text are set before the refetch for the same reason as the
                    // start date: the request reads the text view.
                    endDate = endDate_;
                    tv_end_date.setText(endDate);
                    GetRecoveryStatisticsData();
                }
            }
        });
        datePicker.show();
    }

}
