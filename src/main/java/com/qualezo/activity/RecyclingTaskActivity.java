/*
 * Shows the signed-in user's recycling tasks as a paged list, filtered by a row of five tabs, with
 * count badges on two of the tabs. onResume, each tab change and pull-to-refresh load page 1 for
 * the current state string, and load-more requests the next page. Each response either attaches
 * the adapter once, replaces its rows on page 1 or appends them on later pages, and it also
 * refreshes the badges. Row actions arrive in taskOnclick: accepting, cancelling with a typed
 * reason, opening the handling screen for a result, or dialling the label as a phone number. The
 * page, state, taskId and remark fields carry context from clicks into the asynchronous network
 * callbacks.
 */
package com.qualezo.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.qualezo.R;
import com.qualezo.adapter.RecyclingTaskPageAdapter;
import com.qualezo.base.BaseActivity;
import com.qualezo.bean.GetRecoveryReservesResultBean;
import com.qualezo.bean.RecoveryCountBean;
import com.qualezo.dialog.MyDialog;
import com.qualezo.listener.TaskOnclickListener;
import com.qualezo.network.HttpUrls;
import com.qualezo.utils.LocalUser;
import com.qualezo.utils.manage.JsonUtil;
import com.qualezo.utils.manage.OkHttpManager;
import com.qualezo.utils.manage.Param;
import com.qualezo.view.WheelView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 回收任务
 */

public class RecyclingTaskActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, TaskOnclickListener, RecyclingTaskPageAdapter.OnItemClickListener {
    /**
     * Root layout. initPopWindowPhoto uses it as the anchor when showing the reason popup at the
     * bottom.
     */
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    /**
     * List container. It is hidden when a load returns a null data field and shown again by the
     * next load that has data.
     */
    @BindView(R.id.rl_order)
    FrameLayout rl_order;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rg_recycling)
    RadioGroup rg_recycling;

    /**
     * The five tabs. onCheckedChanged maps each of them to the state string sent to the server.
     */
    @BindView(R.id.rb_order_receiving)
    RadioButton rb_order_receiving;
    @BindView(R.id.rb_dai_dispose)
    RadioButton rb_dai_dispose;
    @BindView(R.id.rb_yi_dispose)
    RadioButton rb_yi_dispose;
    @BindView(R.id.rb_yi_cancel)
    RadioButton rb_yi_cancel;
    @BindView(R.id.rb_all)
    RadioButton rb_all;

    /**
     * Underline indicators, paired in order with the five tabs. clearRadioButton hides all of
     * them, then onCheckedChanged shows the one for the checked tab.
     */
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.view3)
    View view3;
    @BindView(R.id.view4)
    View view4;
    @BindView(R.id.view5)
    View view5;
    @BindView(R.id.rv_recycler)
    RecyclerView rv_recycler;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    @BindView(R.id.iv_no_content)
    ImageView iv_no_content;
    @BindView(R.id.tv_all_number)
    TextView tv_all_number;
    /**
     * Badge for the waiting-orders count, filled by getRecoveryCount.
     */
    @BindView(R.id.tv_djd_number)
    TextView tv_djd_number;
    @BindView(R.id.tv_ycl_number)
    TextView tv_ycl_number;
    /**
     * Badge for the untreated count, filled by getRecoveryCount.
     */
    @BindView(R.id.tv_yjd_number)
    TextView tv_yjd_number;

    /**
     * Built in onCreate but attached to the RecyclerView only by initData, once the first
     * non-empty page arrives.
     */
    private RecyclingTaskPageAdapter taskPageAdapter;


    /**
     * Holds only the rows of the most recent response. The adapter keeps the accumulated list
     * across pages.
     */
    private List<GetRecoveryReservesResultBean.DataBean> taskList = new ArrayList<>();
    /**
     * Id of the row last acted on in taskOnclick, read later by cancelRecoveryTask. It stays -1
     * until a row has been clicked.
     */
    private int taskId = -1;
    /**
     * Sent as the remark with cancelRecoveryTask. It stays empty for accepting and is set from the
     * wheel picker before a cancel.
     */
    private String remark = "";
    /**
     * Current filter. "9" matches the initial accept tab in the mapping in onCheckedChanged (9
     * accept, 1 in progress, 3 processed, 2 cancelled, 0 all).
     */
    private String state = "9";
    /**
     * One-based page index. Resume, tab change, refresh and successful actions reset it to 1, and
     * load-more raises it before its request.
     */
    private int page = 1;

    /**
     * Full-screen reason picker created by initPopWindowPhoto. The field lets its click handlers
     * dismiss it.
     */
    private PopupWindow popupWindow;
    /**
     * Guards initData so that the layout manager and adapter are set only once. Later loads go
     * through refresh or addLoadMoer instead.
     */
    private boolean isAdapterSet = false;

    /**
     * Back arrow in the title bar, which behaves like the system back button.
     */
    @OnClick(R.id.iv_back)
    public void onClick() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before the title, listener and pull handlers below touch them. Only
        // a change of tab fires onCheckedChanged, so the first list load comes from onResume and
        // not from here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_recycling_task);
        ButterKnife.bind(this);
        tv_title.setText("回收任务");
        // The activity is passed three times: as context, as the row-action listener that receives
        // taskOnclick, and as the row-click listener that receives onItemClick.
        taskPageAdapter = new RecyclingTaskPageAdapter(this, this,this);
        rg_recycling.setOnCheckedChangeListener(this);
        setPullRefresher();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on first start and on return from the handling screen, so the list and badges
        // reload from the first page each time the screen is shown.
        getRecoveryCount();
        page = 1;
        getRecoveryReservesData(page, state);
    }

    private void initData(List<GetRecoveryReservesResultBean.DataBean> dataList) {
        isAdapterSet = true;
        // Sets isAdapterSet before attaching, so that no later response takes this path again.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_recycler.setLayoutManager(layoutManager);
        taskPageAdapter.setDataList(dataList);
        rv_recycler.setAdapter(taskPageAdapter);
    }

    private void setPullRefresher() {
        // A pull reloads page 1 of the current tab. finishRefresh is given a 1000 ms delay, so the
        // indicator closes on a timer rather than when the response arrives.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getRecoveryReservesData(page, state);
                refreshLayout.finishRefresh(1000);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page advances before the request. If page 3 comes back empty, the adapter is
                // left unchanged and no toast appears, because the toast is shown only for page 1.
                page += 1;
                getRecoveryReservesData(page, state);
                refreshLayout.finishLoadMore(1000);
            }
        });
    }

    /**
     * The state parameter shadows the field. Callers pass the field, except for the reload after
     * cancelRecoveryTask, which passes its own argument. The page size is fixed at 10 rows.
     */
    private void getRecoveryReservesData(final int nowPage, final String state) {
        showLoadingDialog();
        List<Param> params = new ArrayList<>();
        params.add(new Param("token", LocalUser.getInstance().getToken()));
        params.add(new Param("state", state));
        params.add(new Param("page", nowPage + ""));
        params.add(new Param("pagesize", "10"));
        OkHttpManager.getInstance().post(params, HttpUrls.GetRecoveryReserves, new OkHttpManager.HttpCallBack() {
            @Override
            public void onResponse(JSONObject result) {
                closeLoadingDialog();
                LogUtils.i("GetRecoveryReserves == " + result.toString());
                // Three gates come before rows are used: the body must be valid JSON, Code must
                // equal 200, and data must be non-null. Each failing gate has its own outcome,
                // shown in the branches below.
                if (JsonUtil.isGoodJson(result.toString())) {
                    if (result.getIntValue("Code") == 200) {
                        GetRecoveryReservesResultBean bean = result.toJavaObject(GetRecoveryReservesResultBean.class);
                        if (bean.getData() != null) {
                            iv_no_content.setVisibility(View.GONE);
                            rl_order.setVisibility(View.VISIBLE);
                            // A fresh count request goes out with each successful list load, so
                            // the badges follow actions that move tasks between states.
                            getRecoveryCount();
                            taskList = bean.getData();
                            // Example: a first load of 4 rows goes to initData, a later page-1
                            // load of 7 rows replaces the list through refresh, and page 2 adds
                            // its rows to the end through addLoadMoer.
                            if (taskList.size() > 0) {
                                if (!isAdapterSet) {
                                    initData(taskList);
                                } else {
                                    if(nowPage == 1){
                                        taskPageAdapter.refresh(taskList);
                                    }else {
                                        taskPageAdapter.addLoadMoer(taskList);
                                    }
                                }
                            } else {
                                // On page 1 an empty result clears the shown rows and the user is
                                // told there is no more data. This also covers a tab with no
                                // tasks, even before the adapter is attached.
                                if(nowPage == 1){
                                    taskPageAdapter.refresh(taskList);
                                    showToast("没有更多数据啦");
                                }
                            }
                        } else {
                            // A null data field swaps the list area for the empty image, until a
                            // load with data shows the list area again.
                            iv_no_content.setVisibility(View.VISIBLE);
                            rl_order.setVisibility(View.GONE);
                        }
                    } else {
                        // When Code is not 200, the server's Message text is shown as it stands.
                        showToast(result.getString("Message"));
                    }
                } else {
                    showToast("服务器返回数据有问题!");
                }
            }

            @Override
            public void onFailure(String error) {
                closeLoadingDialog();
                showToast("服务器响应失败!");
            }
        });
    }

    /**
     * Fetches the per-state counts for the badges. It shows no loading dialog, because it runs
     * alongside list loads that already show one.
     */
    private void getRecoveryCount() {
        List<Param> params = new ArrayList<>();
        params.add(new Param("token", LocalUser.getInstance().getToken()));
        OkHttpManager.getInstance().post(params, HttpUrls.GetRecoveryCount, new OkHttpManager.HttpCallBack() {
            @Override
            public void onResponse(JSONObject result) {
                LogUtils.i("GetRecoveryCount == " + result.toString());
                if (JsonUtil.isGoodJson(result.toString())) {
                    if (result.getIntValue("Code") == 200) {
                        RecoveryCountBean bean = result.toJavaObject(RecoveryCountBean.class);
                        if (bean.getData() != null) {
                            RecoveryCountBean.DataBeanX.DataBean dataBeanX = bean.getData().getData();
                            // Badge rule: a count of 0 or below hides the badge, 1 to 99 shows the
                            // number, and anything above 99 shows "99+". For example, 150 is shown
                            // as "99+" and 7 as "7".
                            if(dataBeanX.getWaitingOrdersCount() > 0){
                                if(dataBeanX.getWaitingOrdersCount() > 99){
                                    tv_djd_number.setText("99+");
                                }else {
                                    tv_djd_number.setText(String.valueOf(dataBeanX.getWaitingOrdersCount()));
                                }
                                tv_djd_number.setVisibility(View.VISIBLE);
                            }else {
                                tv_djd_number.setVisibility(View.GONE);
                            }

                            // The same capping rule applies to the untreated count on the second
                            // badge.
                            if(dataBeanX.getUntreatedCount() > 0){
                                if(dataBeanX.getUntreatedCount() > 99){
                                    tv_yjd_number.setText("99+");
                                }else {
                                    tv_yjd_number.setText(String.valueOf(dataBeanX.getUntreatedCount()));
                                }
                                tv_yjd_number.setVisibility(View.VISIBLE);
                            }else {
                                tv_yjd_number.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        showToast(result.getString("Message"));
                    }
                } else {
                    showToast("服务器返回数据有问题!");
                }
            }

            @Override
            public void onFailure(String error) {
                showToast("服务器响应失败!");
            }
        });
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every tab is reset to grey and its underline hidden before the checked one is
        // highlighted, so exactly one tab appears active.
        clearRadioButton();
        // A tab switch starts the new filter from its first page, so that a page number from the
        // previous tab is not carried over.
        page = 1;
        if (R.id.rb_order_receiving == checkedId) {
            //接单
            rb_order_receiving.setTextColor(getResources().getColor(R.color.orangeff7));
            view1.setVisibility(View.VISIBLE);
            state = "9";
            getRecoveryReservesData(page, state);
        } else if (R.id.rb_dai_dispose == checkedId) {
            //处理中
            rb_dai_dispose.setTextColor(getResources().getColor(R.color.orangeff7));
            view2.setVisibility(View.VISIBLE);
            state = "1";
            getRecoveryReservesData(page, state);
        } else if (R.id.rb_yi_dispose == checkedId) {
            //已处理
            rb_yi_dispose.setTextColor(getResources().getColor(R.color.orangeff7));
            view3.setVisibility(View.VISIBLE);
            state = "3";
            getRecoveryReservesData(page, state);
        } else if (R.id.rb_yi_cancel == checkedId) {
            //已取消
            rb_yi_cancel.setTextColor(getResources().getColor(R.color.orangeff7));
            view4.setVisibility(View.VISIBLE);
            state = "2";
            getRecoveryReservesData(page, state);
        } else if (R.id.rb_all == checkedId) {
            //全部
            rb_all.setTextColor(getResources().getColor(R.color.orangeff7));
            view5.setVisibility(View.VISIBLE);
            state = "0";
            getRecoveryReservesData(page, state);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps each underline's space in the layout, so the tab row does
     * not shift when the highlight moves.
     */
    public void clearRadioButton() {
        rb_order_receiving.setTextColor(getResources().getColor(R.color.gray999));
        rb_dai_dispose.setTextColor(getResources().getColor(R.color.gray999));
        rb_yi_dispose.setTextColor(getResources().getColor(R.color.gray999));
        rb_yi_cancel.setTextColor(getResources().getColor(R.color.gray999));
        rb_all.setTextColor(getResources().getColor(R.color.gray999));
        view1.setVisibility(View.INVISIBLE);
        view2.setVisibility(View.INVISIBLE);
        view3.setVisibility(View.INVISIBLE);
        view4.setVisibility(View.INVISIBLE);
        view5.setVisibility(View.INVISIBLE);
    }

    @Override
    public void taskOnclick(final int position, String orderType) {
        // The row id is stored before the dialogs open, so that a confirm tapped later posts the
        // id of the row that was clicked.
        taskId = taskPageAdapter.getDataList().get(position).getId();
        GetRecoveryReservesResultBean.DataBean bean = taskPageAdapter.getDataList().get(position);
        // The adapter passes a label string. Four fixed labels select an action, and any other
        // value is taken to be a phone number to dial.
        switch (orderType) {
            case "接单":
                recoveryTaskDialog();
                break;
            case "取消订单":
                cancelOrderDialog(position);
                break;
            case "上门取":
                // Door pickup opens the handling screen with priceType "1", and self delivery
                // below uses "2". Both use request code 1, which onActivityResult checks.
                Intent intent = new Intent(getApplicationContext(), RecyclingTypeHandlingActivity.class);
                intent.putExtra("recyclableBean", bean);
                intent.putExtra("type", "task");
                intent.putExtra("priceType", "1");
                startActivityForResult(intent, 1);
                break;
            case "自送":
                Intent sinceSendIntent = new Intent(getApplicationContext(), RecyclingTypeHandlingActivity.class);
                sinceSendIntent.putExtra("recyclableBean", bean);
                sinceSendIntent.putExtra("type", "task");
                sinceSendIntent.putExtra("priceType", "2");
                startActivityForResult(sinceSendIntent, 1);
                break;
            default:
                callPhoneDialog(orderType);
                break;
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves the call to the user, so
     * no call permission is needed.
     */
    public void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Reuses the task dialog layout but replaces its prompt text with a call question. Confirm
     * dials, then dismisses the dialog.
     */
    private void callPhoneDialog(final String phoneNum) {
        View view = getLayoutInflater().inflate(R.layout.dialog_recycling_task, null);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText("是否拨打电话？");
        final MyDialog mMyDialog = new MyDialog(this, 0, 0, view, R.style.DialogTheme);
        mMyDialog.setCancelable(true);
        mMyDialog.show();
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone(phoneNum);
                mMyDialog.dismiss();
            }
        });
    }

    /**
     * Confirm accepts the task stored in taskId. It passes the current tab's state and status 9,
     * which selects the accept toast.
     */
    private void recoveryTaskDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_recycling_task, null);
        final MyDialog mMyDialog = new MyDialog(this, 0, 0, view, R.style.DialogTheme);
        mMyDialog.setCancelable(true);
        mMyDialog.show();
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelRecoveryTask(state, 9);
                mMyDialog.dismiss();
            }
        });
    }

    /**
     * The state argument shadows the field and is both posted and used for the reload after
     * success. status only chooses the toast: 9 for accepted, 2 for cancelled, and any other value
     * shows none.
     */
    private void cancelRecoveryTask(final String state, final int status) {
        //更新回收任务状态
        showLoadingDialog();
        List<Param> params = new ArrayList<>();
        params.add(new Param("token", LocalUser.getInstance().getToken()));
        params.add(new Param("taskId", taskId + ""));
        params.add(new Param("state", state));
        params.add(new Param("remark", remark));
        OkHttpManager.getInstance().post(params, HttpUrls.CancelRecoveryTask, new OkHttpManager.HttpCallBack() {
            @Override
            public void onResponse(JSONObject result) {
                closeLoadingDialog();
                if (JsonUtil.isGoodJson(result.toString())) {
                    if (result.getIntValue("Code") == 200) {
                        switch (status) {
                            case 9:
                                showToast("接单成功");
                                break;
                            case 2:
                                showToast("已取消的回收单在已处理页面中");
                                break;
                        }

                        // After success the list restarts at page 1, so that the changed task
                        // leaves or joins the list at once.
                        page = 1;
                        getRecoveryReservesData(page, state);
                    } else {
                        showToast(result.getString("Message"));
                    }
                } else {
                    showToast("服务器返回数据有问题!");
                }
            }

            @Override
            public void onFailure(String error) {
                closeLoadingDialog();
                showToast(error);
                showToast("服务器响应失败!");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both handling-screen launches use request code 1. Only result code 2 with a non-null
        // intent moves the view to the processed tab.
        if(requestCode == 1 && resultCode == 2){
            if(data != null){
                // Checking the processed tab restyles the tabs, sets the state field to "3" and
                // loads its first page; onResume runs after this and loads again with that state.
                //已处理
                rg_recycling.check(R.id.rb_yi_dispose);
            }
        }
    }

    /**
     * Cancelling a reserve asks for a free-text reason. An empty reason is still posted as an
     * empty string after trimming.
     */
    private void cancelOrderDialog(final int position) {
        View view = getLayoutInflater().inflate(R.layout.popwindow_no_pass, null);
        final MyDialog mMyDialog = new MyDialog(this, 0, 0, view, R.style.dialog_style);
        mMyDialog.setCancelable(true);
        mMyDialog.show();

        final EditText et_cause = (EditText) view.findViewById(R.id.et_cause);

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyDialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
                List<Param> params = new ArrayList<>();
                params.add(new Param("token", LocalUser.getInstance().getToken()));
                // The id is read from the adapter at confirm time, using the position captured
                // when the dialog opened.
                params.add(new Param("id", taskPageAdapter.getDataList().get(position).getId() + ""));
                params.add(new Param("reason", et_cause.getText().toString().trim() + ""));
                OkHttpManager.getInstance().post(params, HttpUrls.CancelRecoveryReserve, new OkHttpManager.HttpCallBack() {
                    @Override
                    public void onResponse(JSONObject result) {
                        closeLoadingDialog();
                        LogUtils.i("CancelRecoveryReserve.result = " + result);
                        if (JsonUtil.isGoodJson(result.toString())) {
                            if (result.getIntValue("Code") == 200) {
                                mMyDialog.dismiss();
                                showToast("取消成功");
                                //取消订单成功之后重新加载第一页
                                page = 1;
                                getRecoveryReservesData(page, state);
                            } else {
                                showToast(result.getString("Message"));
                            }
                            // The dialog closes for any valid JSON reply, including a rejected
                            // one. For an invalid body it stays open, so the user can retry.
                            mMyDialog.dismiss();
                        } else {
                            showToast("服务器返回数据有问题!");
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        closeLoadingDialog();
                        mMyDialog.dismiss();
                        showToast("服务器响应失败!");
                    }
                });
            }
        });
    }

    //选择备注原因的弹窗
    private void initPopWindowPhoto() {
        // Builds a full-screen popup with a translucent dark backdrop. Focusable and
        // outside-touchable let the back key and outside taps close it.
        popupWindow = new PopupWindow(getApplicationContext());
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xC0333333));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        View view = LayoutInflater.from(this).inflate(R.layout.staff_window_wheel,null);
        RelativeLayout rl_dialog = (RelativeLayout) view.findViewById(R.id.rl_dialog);
        popupWindow.setContentView(view);
        // Four fixed reasons, with the first one centred and selected by default.
        final WheelView picker = (WheelView) view.findViewById(R.id.wheel);
        picker.addData("不预约了");
        picker.addData("已经电话预约了");
        picker.addData("重量不达标");
        picker.addData("其他");
        picker.setCenterItem(0);

        // The sheet's slide-in animation is started before the popup is shown, so it plays as the
        // window appears.
        rl_dialog.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.activity_translate_in));
        popupWindow.showAtLocation(ll_main, Gravity.BOTTOM, 0, 0);

        // Tapping the backdrop (rl_main) closes the popup without sending anything.
        view.findViewById(R.id.rl_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The centred reason becomes the remark, and the task is then posted with state
                // "1" and status 2. The list reloads with state "1" while the tab field keeps its
                // own value.
                remark = picker.getCenterItem().toString();
                cancelRecoveryTask("1", 2);
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onItemClick(int position, List<GetRecoveryReservesResultBean.DataBean> dataList) {
        // Opens the detail screen for the clicked row, using the list the adapter passes in. The
        // row is carried as the "orderTaskDetail" extra.
        Intent intent = new Intent(getApplicationContext(), OrderDetailActivity.class);
        intent.putExtra("orderTaskDetail",dataList.get(position));
        startActivity(intent);
    }
}
