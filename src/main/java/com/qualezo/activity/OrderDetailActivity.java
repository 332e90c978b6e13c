/*
 * Shows one recycling task handed in through the Intent extra "orderTaskDetail" and lets the user
 * cancel it, accept it, reschedule it, reassign it or correct net weights. onCreate copies the
 * task bean into the text views, using placeholder text for blank fields. It shows or hides panels
 * by task state and sets up the photo strips, the garbage-type list and, for state 3, the editable
 * weight list. Click handlers open popups or dialogs whose confirm buttons post through
 * OkHttpManager. Successful replies update views in place or close the screen. A location client
 * started in onCreate delivers a device position, which is compared with the geocoded task address
 * to fill tv_distance. Fields such as taskId, remark, the reserve date strings and userId/name
 * carry values between the dialogs, the requests and onActivityResult.
 */
package com.qualezo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.qualezo.MainActivity;
import com.qualezo.R;
import com.qualezo.adapter.GarbageStatisticsAdapter;
import com.qualezo.adapter.HorizontalPicView2Adapter;
import com.qualezo.adapter.HorizontalPicViewAdapter;
import com.qualezo.adapter.ModifyWeightAdapter;
import com.qualezo.base.BaseActivity;
import com.qualezo.bean.GetRecoveryReservesResultBean;
import com.qualezo.bean.ModifyWeightBean;
import com.qualezo.bean.NetWeightInfo;
import com.qualezo.dialog.AlertDialog;
import com.qualezo.dialog.MyDialog;
import com.qualezo.listener.UpdateOnclickListener;
import com.qualezo.network.HttpUrls;
import com.qualezo.utils.DistanceUtil;
import com.qualezo.utils.LocalUser;
import com.qualezo.utils.TimeDateUtils;
import com.qualezo.utils.manage.JsonUtil;
import com.qualezo.utils.manage.OkHttpManager;
import com.qualezo.utils.manage.Param;
import com.qualezo.view.CycleWheelView;
import com.qualezo.view.LookPhoto.CustomTransform;
import com.qualezo.view.LookPhoto.MyImageLoad;
import com.qualezo.view.LookPhoto.MyImageTransAdapter;
import com.qualezo.view.LookPhoto.MyProgressBarGet;
import com.qualezo.view.SpaceItemDecoration;
import com.qualezo.view.WheelView;

import it.liuting.imagetrans.ImageTrans;
import it.liuting.imagetrans.ScaleType;
import it.liuting.imagetrans.listener.SourceImageViewGet;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the UpdateOnclickListener given to ModifyWeightAdapter, so its submit callback lands
 * in updateOnclick. It is also the AMapLocationListener registered in location(), so position
 * fixes arrive in onLocationChanged.
 */
public class OrderDetailActivity extends BaseActivity implements UpdateOnclickListener, AMapLocationListener {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_creator_name)
    TextView tv_creator_name;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_district)
    TextView tv_district;
    @BindView(R.id.iv_creator_type)
    ImageView iv_creator_type;
    @BindView(R.id.tv_detail_address)
    TextView tv_detail_address;
    @BindView(R.id.tv_order_time)
    TextView tv_order_time;
    @BindView(R.id.tv_yugu_amount)
    TextView tv_yugu_amount;
    @BindView(R.id.tv_recycling)
    TextView tv_recycling;
    @BindView(R.id.tv_integral)
    TextView tv_integral;
    @BindView(R.id.tv_remarks)
    TextView tv_remarks;
    @BindView(R.id.tv_village)
    TextView tv_village;
    @BindView(R.id.tv_reason)
    TextView tv_reason;
    @BindView(R.id.iv_recycle_type)
    ImageView iv_recycle_type;
    @BindView(R.id.rl_main)
    RelativeLayout rl_main;
    @BindView(R.id.ll_reason)
    LinearLayout ll_reason;
    @BindView(R.id.ll_dispose)
    LinearLayout ll_dispose;
    @BindView(R.id.ll_recycling_task)
    LinearLayout ll_recycling_task;
    @BindView(R.id.ll_recycling_layout)
    LinearLayout ll_recycling_layout;
    @BindView(R.id.rv_image)
    RecyclerView rv_image;    // 照片
    @BindView(R.id.rv_image2)
    RecyclerView rv_image2;    // 回收后照片
    @BindView(R.id.ll_data)
    LinearLayout ll_data;
    @BindView(R.id.ll_img)
    LinearLayout ll_img;
    @BindView(R.id.ll_img2)
    LinearLayout ll_img2;
    @BindView(R.id.tv_cancel_order)
    TextView tv_cancel_order;
    @BindView(R.id.tv_jiedan)
    TextView tv_jiedan;
    @BindView(R.id.rv_garbage_type)
    RecyclerView rv_garbage_type;
    @BindView(R.id.ll_modify_weight)
    LinearLayout ll_modify_weight;
    @BindView(R.id.lv_modify_weight)
    ListView lv_modify_weight;
    @BindView(R.id.tv_recycle_name)
    TextView tv_recycle_name;
    @BindView(R.id.tv_recycle_time)
    TextView tv_recycle_time;
    @BindView(R.id.tv_paid_money)
    TextView tv_paid_money;
    @BindView(R.id.tv_total_price)
    TextView tv_total_price;
    @BindView(R.id.tv_from_door)
    TextView tv_from_door;
    @BindView(R.id.tv_since_send)
    TextView tv_since_send;
    @BindView(R.id.tv_alter)
    TextView tv_alter;
    @BindView(R.id.tv_alter_name)
    TextView tv_alter_name;
    @BindView(R.id.tv_distance)
    TextView tv_distance;

    /**
     * Created only when the task has at least one picture; otherwise it stays null and ll_img is
     * hidden.
     */
    private PhotoAlbumAdapter imageAdapter;
    private PhotoAlbum2Adapter image2Adapter;

    private PopupWindow popupWindow;
    private GetRecoveryReservesResultBean.DataBean taskObject;      // 回收任务详情Object
    /**
     * Stays -1 until onCreate copies the id from the task bean. Every request method sends this
     * value as the task id.
     */
    private int taskId = -1;
    /**
     * Filled from the cancel popup's wheel just before cancelRecoveryTask("1"). The accept path
     * sends whatever value this holds at that moment.
     */
    private String remark = "";

    private HorizontalPicViewAdapter photoAdapter;
    private HorizontalPicView2Adapter photo2Adapter;


    /**
     * Receives weightList itself plus this activity as listener. updateOnclick later reads net
     * weights back from the same bean objects.
     */
    private ModifyWeightAdapter weightAdapter;
    /**
     * Filled only when the task state is 3, with one bean per garbage-type row, in the order of
     * taskObject.getList().
     */
    private List<ModifyWeightBean> weightList = new ArrayList<>();
    /**
     * Cleared and rebuilt on every submit, so it only ever holds the id and net-weight pairs of
     * the latest attempt.
     */
    private List<NetWeightInfo> netWeightList = new ArrayList<>();

    /**
     * Passed to CustomTransform in both photo adapters, so every thumbnail is transformed the same
     * way.
     */
    private ScaleType scaleType = ScaleType.FIT_XY;



    @OnClick(R.id.iv_back)
    public void onClick() {
        onBackPressed();
    }

    /**
     * Opens MainActivity and finishes this screen, so back from the main screen does not return
     * here.
     */
    @OnClick(R.id.iv_home)
    public void onHome() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }


    /**
     * The order matters. ButterKnife must bind before any view is touched. Location starts before
     * the extra is read, so onLocationChanged checks taskObject itself rather than relying on
     * onCreate having finished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_order_detail);
        ButterKnife.bind(this);
        tv_title.setText("回收任务详情");
        // The fix arrives asynchronously through onLocationChanged, which stops updates after the
        // first good fix and triggers geocoding of the task address.
        location();

        // Keeps the net-weight editor visible above the soft keyboard by scrolling rl_main, using
        // the listener installed in addLayoutListener.
        addLayoutListener(rl_main, ll_modify_weight);

        ll_recycling_task.setVisibility(View.VISIBLE);

        // The extra must be a Serializable DataBean. Without it the method returns early with
        // layout defaults, but views and click bindings are already live.
        taskObject = (GetRecoveryReservesResultBean.DataBean) getIntent().getSerializableExtra("orderTaskDetail");

        if (null == taskObject) return;
        // 基本信息
        tv_creator_name.setText(taskObject.getCreator() == null || taskObject.getCreator().isEmpty() ? "<暂无>" : taskObject.getCreator());
        // Each text field uses the same rule: a null or empty value shows the placeholder text,
        // and anything else is shown as is.
        tv_phone.setText(taskObject.getPhone() == null || taskObject.getPhone().isEmpty() ? "<暂无>" : taskObject.getPhone());
        tv_district.setText(taskObject.getDistrict() == null || taskObject.getDistrict().isEmpty() ? "<暂无>" : taskObject.getDistrict());
        tv_detail_address.setText(taskObject.getAddress() == null || taskObject.getAddress().isEmpty() ? "<暂无>" : taskObject.getAddress());
        tv_order_time.setText(taskObject.getOrderTime() == null || taskObject.getOrderTime().isEmpty()
                || "".equals(taskObject.getOrderTime()) ? "<暂无>" : taskObject.getOrderTime());

        // Adds a unit suffix, so a weight of "12.5" shows as "12.5kg".
        tv_yugu_amount.setText(taskObject.getWeight() == null || taskObject.getWeight().isEmpty() ? "<暂无>" : taskObject.getWeight() + "kg");
        tv_recycling.setText(taskObject.getType() == null || taskObject.getType().isEmpty() ? "<暂无>" : taskObject.getType());
        tv_village.setText(taskObject.getCommunity() == null || taskObject.getCommunity().isEmpty() ? "<暂无>" : taskObject.getCommunity());
        tv_remarks.setText(taskObject.getTips() == null || taskObject.getTips().isEmpty() ? "<暂无>" : taskObject.getTips());
        tv_integral.setText(taskObject.getIntegral() == null || taskObject.getIntegral().isEmpty() ? "<暂无>" : taskObject.getIntegral());
        tv_recycle_name.setText(taskObject.getHandler() == null || taskObject.getHandler().isEmpty() ? "<暂无>" : taskObject.getHandler());
        tv_recycle_time.setText(taskObject.getHandleTime() == null || taskObject.getHandleTime().isEmpty() ? "<暂无>" : taskObject.getHandleTime());
        // Both price fields fall back to "0.0" instead of the placeholder, so an amount is always
        // shown.
        tv_total_price.setText(taskObject.getRequirePrice() == null || taskObject.getRequirePrice().isEmpty() ? "0.0" : taskObject.getRequirePrice());
        tv_paid_money.setText(taskObject.getPrice() == null || taskObject.getPrice().isEmpty() ? "0.0" : taskObject.getPrice());
        // Captured once here. The net-weight, cancel/accept, date and handler requests all
        // identify the task by this id.
        taskId = taskObject.getId();

        // 回收任务状态
        switch (taskObject.getState()) {
            // State 1 reveals the dispose panel and both edit buttons for time and handler. State
            // 2 shows the reason panel. State 9 shows the accept button, hides the recycling
            // layout and reveals the edit buttons. Any other state keeps the layout's defaults.
            case 1:
                ll_dispose.setVisibility(View.VISIBLE);
                tv_alter.setVisibility(View.VISIBLE);
                tv_alter_name.setVisibility(View.VISIBLE);
                break;
            case 2:
                ll_reason.setVisibility(View.VISIBLE);
                tv_reason.setText(taskObject.getReason());
                break;
            // In state 9 the accept button tv_jiedan becomes the main action; it leads to
            // recoveryTaskDialog.
            case 9:
                tv_jiedan.setVisibility(View.VISIBLE);
                ll_recycling_layout.setVisibility(View.GONE);
                tv_alter.setVisibility(View.VISIBLE);
                tv_alter_name.setVisibility(View.VISIBLE);
                break;
        }

        // 交易人类型
        if (null != taskObject.getCreator()) {
            // Runs only when a creator is present. Trader types "1", "2" and "3" each map to a
            // badge, and any other value leaves the icon without a background.
            switch (taskObject.getTraderType()) {
                case "1":
                    iv_creator_type.setBackgroundResource(R.mipmap.ptjm);
                    break;
                case "2":
                    iv_creator_type.setBackgroundResource(R.mipmap.hsxg);
                    break;
                case "3":
                    iv_creator_type.setBackgroundResource(R.mipmap.chxg);
                    break;
            }
        }

        //负责人类型
        if (null != taskObject.getHandler()) {
            // Same mapping as the creator badge, but keyed on the handler's user type and gated on
            // a handler being present.
            switch (taskObject.getUserType()) {
                case "1":
                    iv_recycle_type.setBackgroundResource(R.mipmap.ptjm);
                    break;
                case "2":
                    iv_recycle_type.setBackgroundResource(R.mipmap.hsxg);
                    break;
                case "3":
                    iv_recycle_type.setBackgroundResource(R.mipmap.chxg);
                    break;
            }
        }

        //照片
        List<String> list = taskObject.getPictures();
        // A null or empty picture list hides the whole photo row, so no adapter or layout manager
        // is attached to rv_image.
        if (null != list && list.size() > 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_image.setLayoutManager(layoutManager);
            imageAdapter = new PhotoAlbumAdapter(this);
            // Adds fixed spacing between the horizontally scrolled thumbnails.
            rv_image.addItemDecoration(new SpaceItemDecoration(20));
            rv_image.setAdapter(imageAdapter);
            // setData keeps the given list as is. notifyDataSetChanged makes the already attached
            // adapter draw it.
            imageAdapter.setData(list);
            imageAdapter.notifyDataSetChanged();
        } else {
            ll_img.setVisibility(View.GONE);
        }

        //回收照片
        List<String> list2 = taskObject.getHandlePictures();
        // Mirrors the picture row for photos taken at handling time, using rv_image2 and its own
        // adapter, or hides ll_img2 when there are none.
        if (null != list2 && list2.size() > 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_image2.setLayoutManager(layoutManager);
            image2Adapter = new PhotoAlbum2Adapter(this);
            rv_image2.addItemDecoration(new SpaceItemDecoration(20));
            rv_image2.setAdapter(image2Adapter);
            image2Adapter.setData(list2);
            image2Adapter.notifyDataSetChanged();
        } else {
            ll_img2.setVisibility(View.GONE);
        }

        //回收类型
        List<GetRecoveryReservesResultBean.DataBean.ListBean> data = taskObject.getList();
        // With no garbage-type rows, both the statistics panel and the net-weight editor are
        // hidden, whatever the state.
        if (null != data && data.size() > 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rv_garbage_type.setLayoutManager(layoutManager);
            GarbageStatisticsAdapter statisticsAdapter = new GarbageStatisticsAdapter(this, data);
            rv_garbage_type.setAdapter(statisticsAdapter);

            //状态为3时才能修改净重
            if (taskObject.getState() == 3) {
                // 修改净重
                ll_modify_weight.setVisibility(View.VISIBLE);
                // Copies id, name, weight and net weight into new ModifyWeightBean objects, so
                // edits in the list change these copies rather than the beans inside taskObject.
                for (int i = 0; i < data.size(); i++) {
                    ModifyWeightBean weightBean = new ModifyWeightBean();
                    weightBean.setId(data.get(i).getId());
                    weightBean.setName(data.get(i).getName());
                    weightBean.setWeight(data.get(i).getWeight());
                    weightBean.setNetWeight(data.get(i).getNetWeight());
                    weightList.add(weightBean);
                }
                // Passing this as the listener routes the adapter's submit action to
                // updateOnclick.
                weightAdapter = new ModifyWeightAdapter(this, weightList, this);
                lv_modify_weight.setAdapter(weightAdapter);
            } else {
                ll_modify_weight.setVisibility(View.GONE);
            }
        } else {
            // Hides the statistics panel; the weight editor is hidden on the next line for the
            // same reason.
            ll_data.setVisibility(View.GONE);
            ll_modify_weight.setVisibility(View.GONE);
        }

    }

    /**
     * Routes the six action buttons of the task screen; each case either opens a picker or dialog
     * or starts another activity.
     */
    @OnClick({R.id.tv_cancel_order, R.id.tv_jiedan, R.id.tv_from_door, R.id.tv_since_send, R.id.tv_alter, R.id.tv_alter_name})
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the reason wheel. Confirming it posts state "1" through cancelRecoveryTask.
            case R.id.tv_cancel_order:
                initPopWindowPhoto(); // 取消预约
                break;
            // Asks for confirmation before posting state "9".
            case R.id.tv_jiedan:
                recoveryTaskDialog();
                break;
            // Both handling buttons open RecyclingTypeHandlingActivity with the whole task bean.
            // They differ only in priceType, which is "1" here and "2" for the self-delivery
            // button.
            case R.id.tv_from_door:
                Intent intent = new Intent(getApplicationContext(), RecyclingTypeHandlingActivity.class);
                intent.putExtra("recyclableBean", taskObject);
                intent.putExtra("type", "task");
                intent.putExtra("priceType", "1");
                // All three launches on this screen share REQUEST_CODE, so onActivityResult tells
                // results apart only through resultCode 1.
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.tv_since_send:
                Intent sinceSendIntent = new Intent(getApplicationContext(), RecyclingTypeHandlingActivity.class);
                sinceSendIntent.putExtra("recyclableBean", taskObject);
                sinceSendIntent.putExtra("type", "task");
                sinceSendIntent.putExtra("priceType", "2");
                startActivityForResult(sinceSendIntent, REQUEST_CODE);
                break;
            // Opens the bottom date and half-day picker. Its confirm button posts through
            // editRecoveryReserveDate.
            case R.id.tv_alter:
                onDatePicker();
                break;
            // The chosen person comes back through onActivityResult, which calls
            // editRecoveryReserveUser.
            case R.id.tv_alter_name:
                startActivityForResult(new Intent(OrderDetailActivity.this, RecoveryPersonnelActivity.class), REQUEST_CODE);
                break;
        }
    }

    /**
     * position is not used; the whole list is always validated and submitted. If any row's net
     * weight is below 0.1, for example 0.05 or 0, the submit stops with a toast and nothing is
     * sent.
     */
    @Override
    public void updateOnclick(int position) {
        for (int i = 0; i < weightList.size(); i++) {
            if (weightList.get(i).getNetWeight() < 0.1) {
                showToast("净重不能为空或0");
                return;
            }
        }
        // Clearing first stops a second submit from appending a duplicate pair for every row.
        netWeightList.clear();
        LogUtils.i("weightList == " + weightList);
        for (int i = 0; i < weightList.size(); i++) {
            NetWeightInfo netWeightInfo = new NetWeightInfo();
            netWeightInfo.setId(weightList.get(i).getId());
            netWeightInfo.setNetWeight(weightList.get(i).getNetWeight());
            netWeightList.add(netWeightInfo);
        }
        LogUtils.i("weightList == " + netWeightList);

        // Sends only id and net weight per row; names and gross weights stay local.
        editRecoveryTaskNetWeight(netWeightList);
    }

    //接单
    private void recoveryTaskDialog() {
        // Builds the accept confirmation from a layout with its own cancel and confirm buttons.
        // Being cancelable, it can also be dismissed with back or an outside tap.
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_recycling_task, null);
        final MyDialog mMyDialog = new MyDialog(OrderDetailActivity.this, 0, 0, dialogView, R.style.DialogTheme);
        mMyDialog.setCancelable(true);
        mMyDialog.show();
        // 点击取消
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyDialog.dismiss();
            }
        });

        // 点击确定
        dialogView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting reuses the cancel endpoint with state "9". The dialog closes right
                // away while the reply arrives asynchronously.
                cancelRecoveryTask("9");
                mMyDialog.dismiss();
            }
        });
    }

    /**
     * 编辑净重
     */
    public void editRecoveryTaskNetWeight(List<NetWeightInfo> list) {
        // Posts a JSON body of token, task id and the list of id and net-weight pairs. A 200 Code
        // only shows a toast; the screen stays open and the views are not refreshed.
        showLoadingDialog();
        Map<String, Object> param = new HashMap<>();
        param.put("token", LocalUser.getInstance().getToken());
        param.put("id", taskId);
        param.put("list", list);

        OkHttpManager.getInstance().postJson(HttpUrls.EditRecoveryTaskNetWeight, param, new OkHttpManager.HttpCallBack() {
            @Override
            public void onResponse(JSONObject result) {
                closeLoadingDialog();
                LogUtils.i("EditRecoveryTaskNetWeight == " + result.toString());
                if (JsonUtil.isGoodJson(result.toString())) {
                    // fastjson's getIntValue yields 0 when Code is absent, so a reply without it
                    // takes the Message branch.
                    int Code = result.getIntValue("Code");
                    if (Code == 200)
                        showToast("提交成功");
                    else
                        showToast(result.getString("Message"));
                } else
                    showToast("服务器返回数据有问题!");
            }

            @Override
            public void onFailure(String errorMsg) {
                closeLoadingDialog();
                showToast( "服务器响应失败!");
            }
        });
    }

    // 接单
    private void cancelRecoveryTask(String state) {
        // Sends form fields token, taskId, state and remark. State "1" comes from the cancel popup
        // and "9" from the accept dialog.
        showLoadingDialog();
        List<Param> paramsList = new ArrayList<>();
        paramsList.add(new Param("token", LocalUser.getInstance().getToken()));
        paramsList.add(new Param("taskId", String.valueOf(taskId)));
        paramsList.add(new Param("state", state));
        paramsList.add(new Param("remark", remark));
        OkHttpManager.getInstance().post(paramsList, HttpUrls.CancelRecoveryTask, new OkHttpManager.HttpCallBack() {
            @Override
            public void onResponse(JSONObject result) {
                closeLoadingDialog();
                if (JsonUtil.isGoodJson(result.toString())) {
                    int Code = result.getIntValue("Code");
                    if (Code == 200) {
                        // The success toast depends on the state sent. The screen then closes
                        // through onBackPressed. A reply that is not valid JSON only closes the
                        // loading dialog.
                        showToast("1".equals(state) ? "已取消的回收单在已处理页面中" : "接单成功");
                        onBackPressed();
                    } else {
                        showToast(result.getString("Message"));
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                closeLoadingDialog();
                showToast(errorMsg);
            }
        });
    }

    /**
     * Opens a bottom dialog pairing a DatePicker with a wheel of half-day labels, then posts the
     * chosen date and label. The shared reserve fields are reset from the current time each time
     * this opens.
     */
    public void onDatePicker() {
        final View dialogView = getLayoutInflater().inflate(R.layout.date_dialog, null);
        final AlertDialog alertDialog = new AlertDialog(this, dialogView, Gravity.BOTTOM);
        alertDialog.show();
        final DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.date_picker);
        final TextView tv_date = (TextView) dialogView.findViewById(R.id.tv_date);
        final CycleWheelView cycleWheelView = (CycleWheelView) dialogView.findViewById(R.id.cycleWheelView);
        final List<String> labels = new ArrayList<>();
        setDatePickerDividerColor(datePicker);

        // Takes one snapshot of the current time. The same hour and minute are reused on confirm,
        // so only the chosen date differs between the two compared strings.
        Calendar c = Calendar.getInstance();
        final int year = c.get(Calendar.YEAR);
        final int month = c.get(Calendar.MONTH);
        final int day = c.get(Calendar.DAY_OF_MONTH);
        final int hour = c.get(Calendar.HOUR_OF_DAY);
        final int minute = c.get(Calendar.MINUTE);
        final int apm = c.get(Calendar.AM_PM);
        // Builds today's date as year-month-day without zero padding, with month plus one because
        // Calendar.MONTH starts at 0. Later selections are compared with this string to spot
        // "today".
        strRserveDate = year + "-" + (month + 1) + "-" + day;
        reserveDate = strRserveDate;
        // The current date and time, kept as the lower bound checked when the user confirms.
        reserveDateStr = year + "-" + (month + 1) + "-" + day + " " + hour + ":" + minute;
        // Before noon both half-day labels are offered. After noon only the afternoon label is
        // offered, since the morning of today has passed.
        switch (apm) {
            case Calendar.AM:
                reserveTime = "上午";
                labels.add("上午");
                labels.add("下午");
                cycleWheelView.setLabels(labels);
                cycleWheelView.setAlphaGradual(0.5f);
                break;
            case Calendar.PM:
                reserveTime = "下午";
                labels.add("下午");
                cycleWheelView.setLabels(labels);
                cycleWheelView.setAlphaGradual(0.5f);
                break;
        }
        // Starts on today's date. Each change rebuilds the labels with the same today-or-not rule
        // and resets reserveTime to the first label, for example after-noon today gives only the
        // afternoon label. The preview then shows the date and label joined without a space.
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int mYear, int mMonth, int mDay) {
                reserveDate = mYear + "-" + (mMonth + 1) + "-" + mDay;
                labels.clear();
                if (strRserveDate.equals(reserveDate)) {
                    switch (apm) {
                        case Calendar.AM:
                            labels.add("上午");
                            labels.add("下午");
                            cycleWheelView.setLabels(labels);
                            cycleWheelView.setAlphaGradual(0.5f);
                            reserveTime = labels.get(0);
                            break;
                        case Calendar.PM:
                            labels.add("下午");
                            cycleWheelView.setLabels(labels);
                            cycleWheelView.setAlphaGradual(0.5f);
                            reserveTime = labels.get(0);
                            break;
                    }
                } else {
                    labels.add("上午");
                    labels.add("下午");
                    cycleWheelView.setLabels(labels);
                    cycleWheelView.setAlphaGradual(0.5f);
                    reserveTime = labels.get(0);
                }
                tv_date.setText(reserveDate + reserveTime);
            }
        });

        // Scrolling the wheel overrides the default label chosen after a date change and refreshes
        // the preview text.
        cycleWheelView.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String piTime) {
                reserveTime = piTime;
                tv_date.setText(reserveDate + reserveTime);
            }
        });

        // 点击取消
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dissmiss();
            }
        });
        // 点击确定
        dialogView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the chosen date with the hour and minute captured when the dialog opened.
                // A true result from TimeDateUtils.isDateTwoBigger blocks the submit with a toast.
                // Otherwise the date and label are posted and the dialog closes.
                String mSelectTime = reserveDate + " " + hour + ":" + minute;
                boolean isDateTrue = TimeDateUtils.isDateTwoBigger(reserveDateStr, mSelectTime);
                if (isDateTrue) {
                    showToast(OrderDetailActivity.this, "预约时间不能小于当前时间");
                } else {
                    editRecoveryReserveDate(reserveDate,reserveTime);
                    alertDialog.dissmiss();
                }
            }
        });
    }

    /**
     * Dialog state shared by onDatePicker's listeners. reserveDate is the picked date and
     * strRserveDate today's date. reserveTime is the half-day label and reserveDateStr today's
     * date with the time.
     */
    String reserveDate = "", strRserveDate = "", reserveTime = "", reserveDateStr = "";

    /**
     * Walks the DatePicker's first child and then that child's first child, casting each child to
     * NumberPicker. Reflection replaces the private field mSelectionDivider with a ColorDrawable.
     * If no field has that name, the picker keeps its divider.
     */
    private void setDatePickerDividerColor(DatePicker datePicker) {
        LinearLayout llFirst = (LinearLayout) datePicker.getChildAt(0);
        LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);
        for (int i = 0; i < mSpinners.getChildCount(); i++) {
            NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#FFA559"));
                        pf.set(picker, colorDrawable);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    // Stops scanning the field list once the divider field has been handled for
                    // this picker.
                    break;
                }
            }
        }
    }


    /**
     * Shows a full-screen, focusable popup with a tinted background and a wheel of four cancel
     * reasons, starting on the first. Only confirm sends a request; the backdrop and cancel just
     * dismiss.
     */
    private void initPopWindowPhoto() {
        popupWindow = new PopupWindow(getApplicationContext());
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        ColorDrawable dw = new ColorDrawable(0xc0333333);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        View contentView = LayoutInflater.from(this).inflate(R.layout.staff_window_wheel, null);
        RelativeLayout reLayout = (RelativeLayout) contentView.findViewById(R.id.rl_dialog);
        popupWindow.setContentView(contentView);
        final WheelView wheel = (WheelView) contentView.findViewById(R.id.wheel);
        wheel.addData("不预约了");
        wheel.addData("已经电话预约了");
        wheel.addData("重量不达标");
        wheel.addData("其他");
        wheel.setCenterItem(0);
        // Slides the inner dialog panel in; the tinted backdrop appears without animation.
        Animation mAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.activity_translate_in);
        reLayout.startAnimation(mAnimation);

        // Anchored to the activity's root layout at the bottom. With MATCH_PARENT size it covers
        // the whole window.
        popupWindow.showAtLocation(rl_main, Gravity.BOTTOM, 0, 0);

        // This rl_main is the popup's own backdrop view, not the activity's field, so tapping
        // outside the panel closes the popup.
        contentView.findViewById(R.id.rl_main)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                });
        contentView.findViewById(R.id.tv_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                });
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheel's centered reason text becomes the remark, which must be set before
                // cancelRecoveryTask reads the field.
                remark = wheel.getCenterItem().toString();
                popupWindow.dismiss();
                cancelRecoveryTask("1");
            }
        });
    }

    /**
     * 预计上门时间编辑
     */
    private void editRecoveryReserveDate(final String reserveDate, final String reserveTime) {
        // Posts the task id with the date and half-day label. On success tv_order_time is updated
        // locally, joining date and label with two spaces, rather than reloading the task.
        showLoadingDialog();
        List<Param> paramsList = new ArrayList<>();
        paramsList.add(new Param("token", LocalUser.getInstance().getToken()));
        paramsList.add(new Param("id", String.valueOf(taskId)));
        paramsList.add(new Param("reserveDate", reserveDate));
        paramsList.add(new Param("reserveTime", reserveTime));
        OkHttpManager.getInstance().post(paramsList, HttpUrls.EditRecoveryReserveDate, new OkHttpManager.HttpCallBack() {
            @Override
            public void onResponse(JSONObject result) {
                closeLoadingDialog();
                if (JsonUtil.isGoodJson(result.toString())) {
                    int Code = result.getIntValue("Code");
                    if (Code == 200) {
                        showToast("修改成功");
                        tv_order_time.setText(reserveDate + "  " + reserveTime);
                    } else {
                        showToast(result.getString("Message"));
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                closeLoadingDialog();
                showToast(errorMsg);
            }
        });
    }

    /**
     * Shared by all three startActivityForResult calls on this screen.
     */
    public final int REQUEST_CODE = 1;
    /**
     * Filled from the result Intent and read by editRecoveryReserveUser; name is shown only after
     * the server accepts the change.
     */
    private String userId = "", name = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs both resultCode 1 and this request code. The returned Intent is expected to carry
        // "id" and "name" extras, which are stored before the request is sent.
        if (resultCode == 1 && requestCode == REQUEST_CODE) {
            userId = data.getStringExtra("id");
            name = data.getStringExtra("name");
            editRecoveryReserveUser();
        }
    }

    //  修改预计上门回收员
    private void editRecoveryReserveUser() {
        // Posts the task id with the chosen userId. A 200 Code writes the chosen name into
        // tv_recycle_name without reloading the task.
        showLoadingDialog();
        List<Param> paramsList = new ArrayList<>();
        paramsList.add(new Param("token", LocalUser.getInstance().getToken()));
        paramsList.add(new Param("id", String.valueOf(taskId)));
        paramsList.add(new Param("userId", userId));
        OkHttpManager.getInstance().post(paramsList, HttpUrls.EditRecoveryReserveUser, new OkHttpManager.HttpCallBack() {
            @Override
            public void onResponse(JSONObject result) {
                closeLoadingDialog();
                if (JsonUtil.isGoodJson(result.toString())) {
                    int Code = result.getIntValue("Code");
                    if (Code == 200) {
                        showToast("修改成功");
                        tv_recycle_name.setText(name);
                    } else {
                        showToast(result.getString("Message"));
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                closeLoadingDialog();
                showToast(errorMsg);
            }
        });
    }


    /**
     * 监听软键盘
     * 输入框是界面键盘弹出后需要移动到上面
     * 参数  发生变化的view
     * 参数   根据那一个view的位置，进行移动
     */
    public void addLayoutListener(final View main, final View scroll) {
        // The listener fires on every layout pass of main, so the screen is rechecked after the
        // keyboard opens, closes or resizes, and also on ordinary relayouts.
        main.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                Rect rect = new Rect();
                                main.getWindowVisibleDisplayFrame(rect);
                                // Height of the window hidden below the visible frame. For
                                // example, a root of 1920 with a visible bottom of 1100 gives 820.
                                // Anything above 100 pixels is treated as the keyboard being open.
                                int mainInvisibleHeight = main.getRootView().getHeight() - rect.bottom;
                                if (mainInvisibleHeight > 100) {
                                    int[] location = new int[2];
                                    scroll.getLocationInWindow(location);
                                    // Scrolls just far enough to bring the bottom of scroll up to
                                    // the visible bottom; location already holds the current
                                    // scroll. Example: scroll at y 1500 with height 300 and
                                    // rect.bottom 1100 gives a scroll of 700 more.
                                    int scrollHeight = (location[1] + scroll.getHeight()) - rect.bottom;
                                    main.scrollBy(0, scrollHeight);
                                } else {
                                    // With no keyboard covering the window, any earlier scroll is
                                    // undone by returning main to its origin.
                                    main.scrollTo(0, 0);
                                }
                            }
                        });
    }

    /**
     * Shows the task's pictures in rv_image as 260x260-pixel image views. A tap opens a
     * full-screen ImageTrans viewer over the whole list, starting at the tapped position.
     */
    class PhotoAlbumAdapter extends RecyclerView.Adapter<PhotoViewHolder> {
        private List<String> images = new ArrayList<>();
        private Context context;

        PhotoAlbumAdapter(Context context) {
            this.context = context;
        }

        /**
         * Keeps the caller's list rather than a copy, so the viewer and getItemCount see the same
         * list that onCreate passed in.
         */
        public void setData(List<String> imageList) {
            this.images = imageList;
        }

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(260, 260);
            imageView.setLayoutParams(layoutParams);
            return new PhotoViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(final PhotoViewHolder holder, final int position) {
            // Loads each URL or path with a placeholder, applying CustomTransform with the
            // activity's scaleType.
            Glide.with(context)
                    .load(images.get(position))
                    .placeholder(R.mipmap.icon_nophoto)
                    .transform(new CustomTransform(context, scaleType))
                    .into((ImageView) holder.itemView);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImageTrans.with(context)
                            .setImageList(images)
                            .setSourceImageView(new SourceImageViewGet() {
                                @Override
                                public ImageView getImageView(int index) {
                                    // Maps the viewer's index to an on-screen child by its offset
                                    // from the tapped one. For example, if position 3 sits at
                                    // child 1, viewer index 5 gives child 3. An index that is not
                                    // on screen falls back to the tapped view.
                                    int i = rv_image.indexOfChild(holder.itemView);
                                    View imageView = rv_image.getChildAt(i + index - position);
                                    if (imageView != null) {
                                        return (ImageView) imageView;
                                    }
                                    return (ImageView) holder.itemView;
                                }
                            })
                            .setImageLoad(new MyImageLoad())
                            .setNowIndex(position)
                            .setProgressBar(new MyProgressBarGet())
                            .setAdapter(new MyImageTransAdapter())
                            .show();
                }
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }

    /**
     * Keeps a lazily created cache of child views by id, so repeated get calls skip findViewById.
     */
    class PhotoViewHolder extends RecyclerView.ViewHolder {
        private SparseArray<View> views;

        public PhotoViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The cast to E is unchecked, so the caller must ask for the view's real type. A missing
         * id is cached as null and looked up again on each call.
         */
        public <E extends View> E get(int viewId) {
            if (views == null) {
                views = new SparseArray<>();
            }
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (E) view;
        }
    }

    /**
     * Identical to PhotoAlbumAdapter but bound to rv_image2 and the handling photos.
     */
    class PhotoAlbum2Adapter extends RecyclerView.Adapter<PhotoView2Holder> {
        private List<String> images = new ArrayList<>();
        private Context context;

        PhotoAlbum2Adapter(Context context) {
            this.context = context;
        }

        public void setData(List<String> imageList) {
            this.images = imageList;
        }

        @Override
        public PhotoView2Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(260, 260);
            imageView.setLayoutParams(layoutParams);
            return new PhotoView2Holder(imageView);
        }

        @Override
        public void onBindViewHolder(final PhotoView2Holder holder, final int position) {
            Glide.with(context)
                    .load(images.get(position))
                    .placeholder(R.mipmap.icon_nophoto)
                    .transform(new CustomTransform(context, scaleType))
                    .into((ImageView) holder.itemView);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImageTrans.with(context)
                            .setImageList(images)
                            .setSourceImageView(new SourceImageViewGet() {
                                @Override
                                public ImageView getImageView(int index) {
                                    // Uses rv_image2's children to find the view for the viewer
                                    // index, with the same offset rule and fallback to the tapped
                                    // view.
                                    int i = rv_image2.indexOfChild(holder.itemView);
                                    View imageView = rv_image2.getChildAt(i + index - position);
                                    if (imageView != null) {
                                        return (ImageView) imageView;
                                    }
                                    return (ImageView) holder.itemView;
                                }
                            })
                            .setImageLoad(new MyImageLoad())
                            .setNowIndex(position)
                            .setProgressBar(new MyProgressBarGet())
                            .setAdapter(new MyImageTransAdapter())
                            .show();
                }
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }

    /**
     * Holder for the second photo strip; it caches child views the same way PhotoViewHolder does.
     */
    class PhotoView2Holder extends RecyclerView.ViewHolder {
        private SparseArray<View> views;

        public PhotoView2Holder(View itemView) {
            super(itemView);
        }

        public <E extends View> E get(int viewId) {
            if (views == null) {
                views = new SparseArray<>();
            }
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (E) view;
        }
    }

    /**
     * taskLongitude and taskLatitude come from geocoding, longitude and latitude from the first
     * good location fix. All stay 0 until set.
     */
    private double taskLongitude = 0, taskLatitude = 0;
    private double longitude = 0, latitude = 0;
    /**
     * Created in location(), stopped after the first good fix and destroyed in onDestroy.
     */
    private AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only a fix with error code 0 is used. Failed fixes are ignored while the client keeps
        // polling.
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            longitude = amapLocation.getLongitude();//获取经度
            latitude = amapLocation.getLatitude();//获取纬度
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationType(0);
            //停止定位
            mLocationClient.stopLocation();
            // Without a task (no extra) or a task address there is nothing to geocode, so
            // tv_distance keeps its layout text.
            if (null == taskObject || null == taskObject.getAddress() || taskObject.getAddress().isEmpty())
                return;
            // Starts the asynchronous address lookup; the distance text is set in its callback.
            getLatlon(taskObject.getAddress());
        }
    }

    //开始定位
    private void location() {
        // Always runs in onCreate before the task check, so onDestroy can rely on a non-null
        // client.
        mLocationClient = new AMapLocationClient(this);
        //设置定位监听
        mLocationClient.setLocationListener(this);
        //设置为高精度定位模式
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        mLocationOption.setNeedAddress(true);
        // Continuous mode with a 2000 ms interval, though onLocationChanged stops updates after
        // the first usable fix.
        mLocationOption.setOnceLocation(false);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(2000);
        mLocationClient.setLocationOption(mLocationOption);
        // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
        // 注意设置合适的定位时间的间隔（最小间隔支持为1000ms），并且在合适时间调用stopLocation()方法来取消定位请求
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * Geocodes the task address asynchronously, then computes the distance from the stored device
     * position and writes it into tv_distance.
     */
    private void getLatlon(String address) {
        GeocodeSearch geocodeSearch = new GeocodeSearch(OrderDetailActivity.this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                // Only result code 1000 is handled. Any other code leaves tv_distance unchanged,
                // while a successful search with no matches shows the placeholder.
                if (rCode == 1000) {
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                            geocodeResult.getGeocodeAddressList().size() > 0) {
                        // Uses only the first match when several addresses fit.
                        GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);

                        taskLatitude = geocodeAddress.getLatLonPoint().getLatitude();
                        taskLongitude = geocodeAddress.getLatLonPoint().getLongitude();

                        // 距离
                        double dis = DistanceUtil.distance(longitude, latitude, taskLongitude, taskLatitude);
                        // Divides the distance by 1000 and rounds it for the estimate text, so
                        // 2500 gives "3" and 400 gives "0".
                        String minutes = String.valueOf(Math.round(dis / 1000));
                        // Formats the rounded distance through DistanceUtil and strips a ".00"
                        // suffix, so a whole value shows without decimals.
                        String mDis = DistanceUtil.formatDistance(Math.round(dis)).replace(".00", "");
                        tv_distance.setText(mDis + "，预计" + minutes + "分钟");

                    } else {
                        tv_distance.setText("<暂无>");
                    }
                }
            }

        });

        // Trims the address and queries it with a fixed second argument as the city, as the inline
        // note describes.
        GeocodeQuery query = new GeocodeQuery(address.trim(), "29");// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode
        geocodeSearch.getFromLocationNameAsyn(query);// 设置异步查询
    }

    @Override
    protected void onDestroy() {
        // Stopping and then destroying the client releases location updates even if no fix ever
        // arrived.
        super.onDestroy();
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
    }

}
