/*
 * Shows recovery statistics for a chosen date range: an order count, a price, a percentage label
 * and a weight for each of four waste categories, and a pie chart of those weights. onCreate sets
 * both date views to the value from TimeDateUtils.getDateTwo and then requests data. The request
 * reads the range back from the two date TextViews, so their text must be set before each call.
 * Each successful response resets and fills the four weight fields, which then feed the percentage
 * labels, getPieEntries and showPieChart. Each date picker checks the new bound against the other
 * stored bound, then stores it, updates its view and requests again.
 */
package com.qualezo.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ExpandableListView;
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
import com.qualezo.adapter.ExpandableListViewAdapter;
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

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RecoveryStatistical2Activity extends BaseActivity{
    @BindView(R.id.scroll_view)
    NestedScrollView scroll_view;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_start_date)
    TextView tv_start_date;
    @BindView(R.id.tv_end_date)
    TextView tv_end_date;
    @BindView(R.id.rl_date)
    RelativeLayout rl_date;

    @BindView(R.id.pieChart)
    PieChart pieChart;
    @BindView(R.id.tv_feizhi)
    TextView tv_feizhi;
    @BindView(R.id.tv_feisuliao)
    TextView tv_feisuliao;
    @BindView(R.id.tv_feijinshu)
    TextView tv_feijinshu;
    @BindView(R.id.tv_feiboli)
    TextView tv_feiboli;

    @BindView(R.id.tv_waste_paper)
    TextView tv_waste_paper;
    @BindView(R.id.tv_waste_plastics)
    TextView tv_waste_plastics;
    @BindView(R.id.tv_waste_glass)
    TextView tv_waste_glass;
    @BindView(R.id.tv_rests)
    TextView tv_rests;

    @BindView(R.id.tv_order_count)
    TextView tv_order_count;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.elv_street)
    ExpandableListView elv_street;

    private StatisticsListOneAdapter statisticalListAdapter;
    /**
     * Both hold dates as "year-month-day" strings; the pickers compare against these fields, while
     * the request reads the TextViews, and each picker updates the field and its view together so
     * the two stay in step.
     */
    private String startDate = "", endDate = "";
    private List<PieModel> pieModelList = new ArrayList<>();
    private List<Integer> colorList = new ArrayList<>();
    /**
     * Weights per category, set from the response by exact name: fz "废纸", fsl "废塑料", fbl "废玻璃", qt
     * "其他". Each response resets them first, so a name missing from it counts as zero.
     */
    private double fz,fsl,qt,fbl;
    /**
     * The binding class wires this to the fl_back view, which has no field of its own.
     */
    @OnClick(R.id.fl_back) public void back(){
        onBackPressed();
    }
    //开始时间
    @OnClick(R.id.tv_start_date) public void startDate(){
        onMonthStartTimePicker();
    }
    //结束时间
    @OnClick(R.id.tv_end_date) public void endDate(){
        onMonthEndTimePicker();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView, because the binding finds views in the
        // inflated layout; until bind runs, every @BindView field is null.
        setContentView(R.layout.ac_recovery_statistical3);
        ButterKnife.bind(this);
        tv_title.setText("回收统计");
        // Both bounds start on the same day, so the first request covers a single day.
        startDate = endDate = TimeDateUtils.getDateTwo();
        tv_start_date.setText(startDate);
        tv_end_date.setText(endDate);

        statisticalListAdapter = new StatisticsListOneAdapter(RecoveryStatistical2Activity.this);

        // The chart drawn next uses fz, fsl, qt and fbl as they stand when this call returns; the
        // response handler redraws it with the fetched weights.
        GetRecoveryStatisticsData();

        // Each double is converted to BigDecimal before adding; here the total is passed
        // unrounded, while the response handler rounds it to one decimal.
        BigDecimal count = new BigDecimal(fz).add(new BigDecimal(fsl)).add(new BigDecimal(qt)).add(new BigDecimal(fbl));
        showPieChart(pieChart,getPieEntries(fz,fsl,fbl,qt),count.doubleValue());

        elv_street.setAdapter(new ExpandableListViewAdapter(RecoveryStatistical2Activity.this));

        //设置数据被点击时的处理方法
        elv_street.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return false;
            }
        }) ;
        // Returning true marks child clicks as consumed, so the list does nothing further with
        // them.
        elv_street.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                return true;
            }
        });
    }

    /**
     * Posts the token and date range while a loading dialog is shown; both the response and
     * failure callbacks close the dialog, and a failure changes nothing else on screen.
     */
    private void GetRecoveryStatisticsData(){
        showLoadingDialog();
        final List<Param> params = new ArrayList<>();
        params.add(new Param("token", LocalUser.getInstance().getToken()));
        // The range comes from the date TextViews, trimmed, rather than from the startDate and
        // endDate fields.
        params.add(new Param("startDate", tv_start_date.getText().toString().trim()));
        params.add(new Param("endDate", tv_end_date.getText().toString().trim()));
        OkHttpManager.getInstance().post(params, HttpUrls.GetRecoveryStatistics, new OkHttpManager.HttpCallBack() {

            @Override
            public void onResponse(JSONObject json) {
                closeLoadingDialog();
                LogUtils.i("GetRecoveryStatistics.result = " + json);

                // Only well-formed JSON with Code 200 updates the screen; any other code shows the
                // server's Message as a toast, and malformed JSON changes nothing but the dialog.
                if(JsonUtil.isGoodJson(json.toString())) {
                    if(json.getIntValue("Code") == 200) {
                        GetRecoveryStatisticsResultBean statisticsResultBean = json.toJavaObject(GetRecoveryStatisticsResultBean.class);
                        tv_order_count.setText((statisticsResultBean.getData().getOrderCount() + statisticsResultBean.getData().getSelfCount()) + "");
                        tv_price.setText("￥" + statisticsResultBean.getData().getPrice());
                        List<GetRecoveryStatisticsResultBean.DataBean.ListBeanX> typeList = statisticsResultBean.getData().getList();
                        fz = fsl = fbl = qt = 0;
                        // Each item is matched against four exact names; an unmatched name is
                        // ignored, and when a name repeats, the last count wins.
                        for (int i = 0; i < typeList.size(); i++){
                            String name = statisticsResultBean.getData().getList().get(i).getName();
                            double count = statisticsResultBean.getData().getList().get(i).getCount();
                            if (name.equals("废纸"))fz = count;
                            if (name.equals("废塑料"))fsl = count;
                            if (name.equals("废玻璃"))fbl = count;
                            if (name.equals("其他"))qt = count;
                        }

                        double side = fz + fsl + fbl;
                        double s = qt;

                        try {
                            // When all four weights are zero, every branch below takes its 0% path
                            // and no division runs.
                            double sum = side + s;

                            // Each share is computed only for a weight above zero; a zero weight
                            // shows 0%. Each label names its own category.
                            if (fz > 0) {
                                // The quotient is scaled by 100 and rounded to a whole percent.
                                // With scale argument 2, 3 of 7 gives 0.43, shown as 43%.
                                double percent = (ArithUtil.div(fz, sum, 2) ) * 100;
                                tv_waste_paper.setText("废纸  " + Math.round(percent) + "%");
                            } else {
                                tv_waste_paper.setText("废纸  0%");
                            }
                            if (fsl > 0) {
                                double percent = (ArithUtil.div(fsl, sum, 2) ) * 100;
                                tv_waste_plastics.setText("废塑料  " + Math.round(percent) + "%");
                            } else {
                                tv_waste_plastics.setText("废塑料  0%");
                            }
                            if (fbl > 0) {
                                double percent = (ArithUtil.div(fbl, sum, 2) ) * 100;
                                tv_waste_glass.setText("废玻璃  " + Math.round(percent) + "%");
                            } else {
                                tv_waste_glass.setText("废玻璃  0%");
                            }
                            if (qt > 0) {
                                double percent = (ArithUtil.div(qt, sum, 2) ) * 100;
                                tv_rests.setText("其他  " + Math.round(percent) + "%");
                            } else {
                                tv_rests.setText("其他  0%");
                            }

                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }

                        //中间值
                        BigDecimal total = new BigDecimal(fz).add(new BigDecimal(fsl)).add(new BigDecimal(qt)).add(new BigDecimal(fbl));
                        // Rounds half-up to one decimal for the centre text, e.g. 1.25 + 2.0 =
                        // 3.25 becomes 3.3.
                        double sum = total.setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();
                        showPieChart(pieChart,getPieEntries(fz,fsl,fbl,qt),sum);

                        // String.valueOf(double) always shows a decimal part, e.g. 12 is shown as
                        // "12.0"; tv_feijinshu receives qt and tv_feiboli receives fbl.
                        tv_feizhi.setText(String.valueOf(fz));
                        tv_feisuliao.setText(String.valueOf(fsl));
                        tv_feijinshu.setText(String.valueOf(qt));
                        tv_feiboli.setText(String.valueOf(fbl));

                    } else {
                        showToast(json.getString("Message"));
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                closeLoadingDialog();
            }
        });
    }

    /**
     * Builds one entry per category holding its percent of the four-way total, in the order paper,
     * plastics, glass, other; showPieChart colors entries by this order. If any step throws, the
     * entries added so far are returned.
     */
    private ArrayList<PieEntry> getPieEntries(double fz,double fsl,double fbl,double qt){
        ArrayList<PieEntry> entries = new ArrayList<>();
        try {
            double paper = Double.parseDouble(String.valueOf(fz));
            double plastics =  Double.parseDouble(String.valueOf(fsl));
            double glass =  Double.parseDouble(String.valueOf(fbl));
            double rests =  Double.parseDouble(String.valueOf(qt));

            // The pattern keeps at least one integer digit and exactly two decimals, e.g. a weight
            // of 1 out of a total of 3 gives "33.33", which Float.parseFloat turns back into the
            // entry value.
            DecimalFormat df = new DecimalFormat("######0.00");
            double total = paper+plastics+glass+rests;
            String paperShare = df.format((paper/total)*100);
            DecimalFormat df2 = new DecimalFormat("######0.00");
            String plasticsShare = df2.format((plastics/total)*100);
            DecimalFormat df3 = new DecimalFormat("######0.00");
            String glassShare = df3.format((glass/total)*100);
            DecimalFormat df4 = new DecimalFormat("######0.00");
            String restsShare = df4.format((rests/total)*100);

            entries.add(new PieEntry(Float.parseFloat(paperShare), "废纸"));
            entries.add(new PieEntry(Float.parseFloat(plasticsShare), "废塑料"));
            entries.add(new PieEntry(Float.parseFloat(glassShare), "废玻璃"));
            entries.add(new PieEntry(Float.parseFloat(restsShare), "其他"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entries;
    }

    /**
     * total is the total weight, shown in the centre as "<total>kg". Colors are applied to the
     * entries in order.
     */
    private void showPieChart(PieChart pieChart, List<PieEntry> pieEntries, double total) {
        // The data set label is empty, and the legend that would show it is disabled below.
        PieDataSet pieDataSet = new PieDataSet(pieEntries, "");
        ArrayList<Integer> colors = new ArrayList<>();
        // Colors are matched to entries by index: yellowffc for paper, green82d for plastics,
        // blue8a9 for glass and blue4da for other.
        colors.add(getResources().getColor(R.color.yellowffc));
        colors.add(getResources().getColor(R.color.green82d));
        colors.add(getResources().getColor(R.color.blue8a9));
        colors.add(getResources().getColor(R.color.blue4da));
        pieDataSet.setColors(colors);

        PieData pieData = new PieData(pieDataSet);
        Description description =new Description();     //描述
        description.setEnabled(false);
        pieChart.setDescription(description); //设置图表描述信息
        pieChart.setTransparentCircleRadius(0F);

        pieChart.setRotationAngle(-15f);  //设置饼状图旋转的角度。
        // Slice values are not drawn, because setDrawValues(false) below hides them; the percent
        // mode, formatter, text size and text color take effect only if that is turned back on.
        pieChart.setUsePercentValues(true);
        pieDataSet.setValueLinePart1OffsetPercentage(80.f);
        pieDataSet.setValueLineColor(Color.LTGRAY);
        pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        Legend l = pieChart.getLegend();
        l.setEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.animateY(1400, Easing.EaseInOutQuad);

        pieChart.setDrawEntryLabels(false);
        //设置圆环中间
        pieChart.setDrawCenterText(true);
        // Uses Double's string form, so 3.3 shows as "3.3kg" and 5 shows as "5.0kg".
        pieChart.setCenterText(total+"kg");

        //设置显示不显示百分号
        pieData.setDrawValues(false);
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(8f);
        pieData.setValueTextColor(Color.WHITE);

        pieChart.setData(pieData);

        // Schedules a redraw so the new data and the animation appear.
        pieChart.postInvalidate();
    }

    /** 选择开始月份 */
    public void onMonthStartTimePicker() {
        Calendar calendar = Calendar.getInstance();

        DatePicker picker = new DatePicker(RecoveryStatistical2Activity.this);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTopPadding(ConvertUtils.toPx(RecoveryStatistical2Activity.this, 5));
        picker.setRangeEnd(2111, 1, 11);
        picker.setRangeStart(2018, 1, 1);
        // Calendar.MONTH counts from zero, so 1 is added to match the picker's months; the picker
        // opens on today's date within the fixed range set above.
        picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        picker.setTopLineColor(getResources().getColor(R.color.gray999));
        picker.setTitleText("请选择开始时间");
        picker.setCancelTextColor(getResources().getColor(R.color.colorEd6d));
        picker.setSubmitTextColor(getResources().getColor(R.color.colorEd6d));
        picker.setDividerColor(getResources().getColor(R.color.colorEd6d));
        picker.setTextColor(getResources().getColor(R.color.black), getResources().getColor(R.color.gray999));
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The new start is checked before it is stored, so a rejected pick leaves
                // startDate unchanged.
                String startDate_ = year + "-" + month + "-" + day;
                if (TimeDateUtils.isDateOneBigger(startDate_, endDate)) {
                    showToast(RecoveryStatistical2Activity.this, "开始时间不能大于结束时间");
                    return;
                }
                startDate = startDate_;
                tv_start_date.setText(startDate);
                GetRecoveryStatisticsData();
            }
        });
        picker.show();
    }

    /** 选择结束月份 */
    public void onMonthEndTimePicker() {
        Calendar calendar = Calendar.getInstance();
        DatePicker picker = new DatePicker(RecoveryStatistical2Activity.this);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTopPadding(ConvertUtils.toPx(RecoveryStatistical2Activity.this, 5));
        picker.setRangeEnd(2111, 1, 11);
        picker.setRangeStart(2018, 1, 1);
        picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        picker.setTopLineColor(getResources().getColor(R.color.gray999));
        picker.setTitleText("请选择结束时间");
        picker.setCancelTextColor(getResources().getColor(R.color.colorEd6d));
        picker.setSubmitTextColor(getResources().getColor(R.color.colorEd6d));
        picker.setDividerColor(getResources().getColor(R.color.colorEd6d));
        picker.setTextColor(getResources().getColor(R.color.black), getResources().getColor(R.color.gray999));
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The stored start is passed first and the new end second, the same order the
                // start picker uses; a rejected pick leaves endDate and the view unchanged and
                // sends no request.
                if (TimeDateUtils.isDateOneBigger(startDate, year + "-" + month + "-" + day)) {
                    showToast(RecoveryStatistical2Activity.this, "结束时间不能小于开始时间");
                    return;
                }
                endDate = year + "-" + month + "-" + day;

                tv_end_date.setText(endDate);
                GetRecoveryStatisticsData();
            }
        });
        picker.show();
    }
}
