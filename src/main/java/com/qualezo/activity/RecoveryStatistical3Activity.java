/*
 * Shows recycling statistics for one month. On creation it asks the server for the months that
 * have data, selects the newest, and then fetches that month's breakdown by garbage type. The
 * breakdown list in dataBeanXXXList is shared state: the type strip, the four summary tiles and
 * the expandable street list all index into it. groupStatusPosition records which type is on
 * screen, so a child click can find the street entry under that type. Tapping a month repeats the
 * per-month request, which resets the selection to the first type, and tapping a street's child
 * row opens StreetActivity with that entry's details.
 */
package com.qualezo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.github.mikephil.charting.charts.PieChart;
import com.qualezo.R;
import com.qualezo.adapter.ExpandableListViewAdapter;
import com.qualezo.adapter.GarbageTypeAdapter;
import com.qualezo.adapter.StatisticalMonthAdapter;
import com.qualezo.base.BaseActivity;
import com.qualezo.bean.RecoveryDateBean;
import com.qualezo.bean.RecoveryStatistical3Bean;
import com.qualezo.network.HttpUrls;
import com.qualezo.utils.LocalUser;
import com.qualezo.utils.manage.JsonUtil;
import com.qualezo.utils.manage.OkHttpManager;
import com.qualezo.utils.manage.Param;
import com.qualezo.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Data moves one way through the screen: month list, then the per-month type list, then the street
 * groups, then the dated child rows. Each click handler reads dataBeanXXXList as the most recent
 * per-month response left it.
 */
public class RecoveryStatistical3Activity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.rg_radiogroup)
    RadioGroup rg_radiogroup;
    @BindView(R.id.rbt_january)
    RadioButton rbt_january;
    @BindView(R.id.rbt_february)
    RadioButton rbt_february;
    @BindView(R.id.rbt_march)
    RadioButton rbt_march;
    @BindView(R.id.rl_date)
    RelativeLayout rl_date;

    @BindView(R.id.pieChart)
    PieChart pieChart;
    @BindView(R.id.tv_waste_paper)
    TextView tv_waste_paper;
    @BindView(R.id.tv_waste_plastics)
    TextView tv_waste_plastics;
    @BindView(R.id.tv_waste_glass)
    TextView tv_waste_glass;
    @BindView(R.id.tv_rests)
    TextView tv_rests;

    @BindView(R.id.tv_weight1)
    TextView tv_weight1;
    @BindView(R.id.tv_weight2)
    TextView tv_weight2;
    @BindView(R.id.tv_weight3)
    TextView tv_weight3;
    @BindView(R.id.tv_weight4)
    TextView tv_weight4;

    @BindView(R.id.tv_text1)
    TextView tv_text1;
    @BindView(R.id.tv_text2)
    TextView tv_text2;
    @BindView(R.id.tv_text3)
    TextView tv_text3;
    @BindView(R.id.tv_text4)
    TextView tv_text4;

    @BindView(R.id.view_1) View view_1;
    @BindView(R.id.view_2) View view_2;
    @BindView(R.id.view_3) View view_3;
    @BindView(R.id.view_4) View view_4;

    @BindView(R.id.tv_order_count)
    TextView tv_order_count;
    @BindView(R.id.tv_price)
    TextView tv_price;

    //日期
    @BindView(R.id.rcv_date_time)
    RecyclerView rcv_date_time;

    //垃圾类型
    @BindView(R.id.rcv_garbage_type)
    RecyclerView rcv_garbage_type;

    @BindView(R.id.elv_street)
    ExpandableListView elv_street;


    /**
     * Year and month of the last entry in monthList, set only by getRecoveryDate. Month taps pass
     * their own strings to the request and leave these fields unchanged.
     */
    private int month;
    private int year;
    /**
     * Index into dataBeanXXXList of the type whose streets elv_street shows. Type tabs and tiles
     * set it, each successful month load resets it to 0, and the child-click handler reads it.
     */
    private int groupStatusPosition = 0;

    private StatisticalMonthAdapter monthAdapter;
    private GarbageTypeAdapter garbageTypeAdapter;
    private ExpandableListViewAdapter listViewAdapter;

    /**
     * Months the server reports in its own order, with the last entry treated as the one to select
     * on load. It starts empty and each good response replaces it whole.
     */
    private List<RecoveryDateBean.DataBean.ListBean> monthList = new ArrayList<>();
    /**
     * Per-type statistics for the selected month, null until the first per-month response. Each
     * type holds street groups, and each street holds records with a date and a weight string.
     */
    private List<RecoveryStatistical3Bean.DataBean.ListBeanXXX> dataBeanXXXList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_recovery_statistical3);
        // Must run before any bound field is used; it fills every @BindView field and wires the
        // back button and the tile clicks.
        ButterKnife.bind(this);

        tv_title.setText("回收统计");

        // Horizontal strip of months with a SpaceItemDecoration of 15 between items; its adapter
        // is attached only once months arrive.
        LinearLayoutManager managerH = new LinearLayoutManager(this);
        managerH.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcv_date_time.setLayoutManager(managerH);
        rcv_date_time.addItemDecoration(new SpaceItemDecoration(15));
        monthAdapter = new StatisticalMonthAdapter(this);
        monthAdapter.setOnItemClickListener(new StatisticalMonthAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Highlights the tapped month and then requests its statistics. The year and month
                // here are local strings that shadow the fields of the same name.
                monthAdapter.setStatus(position);
                String year = String.valueOf(monthList.get(position).getYear());
                String month = String.valueOf(monthList.get(position).getMonth());
                getRefuseInfo_Temp(year,month);
            }
        });


        LinearLayoutManager managerL = new LinearLayoutManager(this);
        managerL.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcv_garbage_type.setLayoutManager(managerL);
        garbageTypeAdapter = new GarbageTypeAdapter(this);
        garbageTypeAdapter.setOnItemClickListener(new GarbageTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A type tab switches the street list to that type's groups and stores the index,
                // so later child clicks look up entries under the same type.
                garbageTypeAdapter.setStatus(position);
                groupStatusPosition = position;
                listViewAdapter.setData(dataBeanXXXList.get(position).getList());
                // Reassigning the adapter makes the list rebuild from the data just set.
                elv_street.setAdapter(listViewAdapter);
            }
        });


        // Starts the month request. Its response leads on to getRefuseInfo_Temp, whose handler
        // fills the listViewAdapter created on the next line.
        getRecoveryDate();
        listViewAdapter = new ExpandableListViewAdapter(this);


        elv_street.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false keeps the list's default group behaviour, so a tap expands or
                // collapses the street.
                return false;
            }
        });
        elv_street.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                Intent intent = new Intent(getApplicationContext(), StreetActivity.class);
                Bundle bundle = new Bundle();
                // groupPosition indexes the streets of the selected type, and childPosition
                // indexes that street's records. For example, with type 1 selected, tapping the
                // third record of the second street reads
                // dataBeanXXXList.get(1).getList().get(1).getList().get(2).
                String typeName = dataBeanXXXList.get(groupStatusPosition).getType();
                String streetName = dataBeanXXXList.get(groupStatusPosition).getList().get(groupPosition).getName();
                String date = dataBeanXXXList.get(groupStatusPosition).getList().get(groupPosition).getList().get(childPosition).getDate();
                String weight = dataBeanXXXList.get(groupStatusPosition).getList().get(groupPosition).getList().get(childPosition).getWeight();
                intent.putExtra("typeName",typeName);
                intent.putExtra("streetName",streetName);
                intent.putExtra("date",date);
                // The weight arrives as a string and is passed on as a double extra, so "12.5"
                // becomes 12.5.
                intent.putExtra("weight",Double.parseDouble(weight));
                intent.putExtras(bundle);
                startActivity(intent);
                // Returning true marks the child click as handled.
                return true;
            }
        });
    }

    @OnClick({R.id.fl_back})
    public void back() {
        onBackPressed();
    }

    /**
     * Tile N selects type N-1 the same way a type tab does, and it also shows that tile's view_N
     * marker and turns its weight text orange.
     */
    @OnClick({R.id.rl_relative1, R.id.rl_relative2, R.id.rl_relative3, R.id.rl_relative4})
    public void onClick(View v) {
        // A tile whose type has not arrived (no month loaded yet, or fewer types) does nothing.
        int tile = Arrays.asList(R.id.rl_relative1, R.id.rl_relative2, R.id.rl_relative3, R.id.rl_relative4).indexOf(v.getId());
        if (dataBeanXXXList == null || tile >= dataBeanXXXList.size()) return;
        // Resets all four tiles first, so only the tapped one ends up highlighted.
        clearStatus();
        switch (v.getId()) {
            case R.id.rl_relative1:
                groupStatusPosition = 0;
                view_1.setVisibility(View.VISIBLE);
                tv_weight1.setTextColor(getResources().getColor(R.color.orangeff7));
                listViewAdapter.setData(dataBeanXXXList.get(0).getList());
                elv_street.setAdapter(listViewAdapter);
                break;
            case R.id.rl_relative2:
                groupStatusPosition = 1;
                view_2.setVisibility(View.VISIBLE);
                tv_weight2.setTextColor(getResources().getColor(R.color.orangeff7));
                listViewAdapter.setData(dataBeanXXXList.get(1).getList());
                elv_street.setAdapter(listViewAdapter);
                break;
            case R.id.rl_relative3:
                groupStatusPosition = 2;
                view_3.setVisibility(View.VISIBLE);
                tv_weight3.setTextColor(getResources().getColor(R.color.orangeff7));
                listViewAdapter.setData(dataBeanXXXList.get(2).getList());
                elv_street.setAdapter(listViewAdapter);
                break;
            case R.id.rl_relative4:
                groupStatusPosition = 3;
                view_4.setVisibility(View.VISIBLE);
                tv_weight4.setTextColor(getResources().getColor(R.color.orangeff7));
                listViewAdapter.setData(dataBeanXXXList.get(3).getList());
                elv_street.setAdapter(listViewAdapter);
                break;
            default:
                break;
        }
    }

    /**
     * Hides all four tile markers as INVISIBLE, which keeps their space in the layout, and returns
     * every weight text to gray. onClick calls it before highlighting a single tile.
     */
    public void clearStatus() {
        view_1.setVisibility(View.INVISIBLE);
        view_2.setVisibility(View.INVISIBLE);
        view_3.setVisibility(View.INVISIBLE);
        view_4.setVisibility(View.INVISIBLE);

        tv_weight1.setTextColor(getResources().getColor(R.color.gray495));
        tv_weight2.setTextColor(getResources().getColor(R.color.gray495));
        tv_weight3.setTextColor(getResources().getColor(R.color.gray495));
        tv_weight4.setTextColor(getResources().getColor(R.color.gray495));
    }

    //获取回收统计月份
    private void getRecoveryDate() {
        // Posts only the user's token. A 200 response with at least one month shows the months,
        // selects the last one and goes straight on to the per-month request. Any other code shows
        // the server's Message, and a body that fails the JSON check shows a generic toast.
        showLoadingDialog();
        List<Param> params = new ArrayList<>();
        params.add(new Param("token", LocalUser.getInstance().getToken()));
        OkHttpManager.getInstance().post(params, HttpUrls.GetRecoveryDate, new OkHttpManager.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // The dialog is closed before any branch, so it goes away on every outcome of a
                // response.
                closeLoadingDialog();
                LogUtils.i("GetRecoveryDate == " + jsonObject.toString());
                if (JsonUtil.isGoodJson(jsonObject.toString())) {
                    if (jsonObject.getIntValue("Code") == 200) {
                        RecoveryDateBean recoveryDateBean = jsonObject.toJavaObject(RecoveryDateBean.class);
                        // An empty or missing month list leaves the screen as it was and makes no
                        // further request.
                        if (recoveryDateBean.getData() != null && recoveryDateBean.getData().getList().size() > 0) {
                            monthList = recoveryDateBean.getData().getList();
                            monthAdapter.setData(monthList);
                            // The last index is selected. With three months, for example, index 2
                            // is highlighted, and its year and month are stored and requested.
                            monthAdapter.setStatus(monthList.size() - 1);
                            rcv_date_time.setAdapter(monthAdapter);
                            year = monthList.get(monthList.size() - 1).getYear();
                            month = monthList.get(monthList.size() - 1).getMonth();
                            getRefuseInfo_Temp(String.valueOf(year),String.valueOf(month));
                        }
                    } else
                        showToast(jsonObject.getString("Message"));
                } else
                    showToast("服务器返回数据有问题!");
            }
            @Override
            public void onFailure(String e) {
                closeLoadingDialog();
                showToast("服务器响应失败!");
            }
        });
    }

    //获取指定月份的回收统计
    private void getRefuseInfo_Temp(String year,String month) {
        // Posts the token, year and month as strings. A 200 response with at least one type
        // replaces dataBeanXXXList and shows type 0 in both the type strip and the street list.
        showLoadingDialog();
        List<Param> params = new ArrayList<>();
        params.add(new Param("token", LocalUser.getInstance().getToken()));
        params.add(new Param("year", year));
        params.add(new Param("month", month));
        OkHttpManager.getInstance().post(params, HttpUrls.GetRefuseInfo_Temp, new OkHttpManager.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                closeLoadingDialog();
                if (JsonUtil.isGoodJson(jsonObject.toString())) {
                    if (jsonObject.getIntValue("Code") == 200) {
                        RecoveryStatistical3Bean bean = jsonObject.toJavaObject(RecoveryStatistical3Bean.class);
                        // An empty or missing type list leaves the previously loaded types and
                        // streets in place.
                        if (bean.getData() != null && bean.getData().getList().size() > 0) {
                            dataBeanXXXList = bean.getData().getList();
                            garbageTypeAdapter.setData(dataBeanXXXList);
                            garbageTypeAdapter.setStatus(0);
                            // Reset together with the type adapter's status, so child clicks read
                            // from the same type the list shows.
                            groupStatusPosition = 0;
                            rcv_garbage_type.setAdapter(garbageTypeAdapter);
                            listViewAdapter.setData(dataBeanXXXList.get(0).getList());
                            elv_street.setAdapter(listViewAdapter);
                        }
                    } else
                        showToast(jsonObject.getString("Message"));
                } else
                    showToast("服务器返回数据有问题!");
            }
            @Override
            public void onFailure(String e) {
                // On failure the dialog closes and a toast is shown, and dataBeanXXXList keeps
                // whatever was loaded before.
                closeLoadingDialog();
                showToast("服务器响应失败!");
            }
        });
    }

}
