/*
 * Shows one recycling order task passed in by the starting screen and lets the collector record
 * what was collected and submit it. On start it fills the task labels and asks the server for all
 * recycling categories. The left list picks a category and the right list shows that category's
 * items. Tapping an item opens an entry dialog that prices it by weight or by count and merges it
 * into the `objects` list, replacing any entry with the same id. `objects`, `totalPrice`,
 * `selectStatus` and `pictureList` are shared by the add, delete, clear and submit paths. Photos
 * are uploaded one by one and the ids the server returns are kept, so submit sends the items as a
 * JSON string, the picture ids, the time and the price, and closes the screen with result 2 on
 * success.
 */
package com.qualezo.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DateTimePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.nanchen.compresshelper.CompressHelper;
import com.qualezo.R;
import com.qualezo.adapter.AddRecyclingTypeToIntentListAdapter;
import com.qualezo.adapter.OrderLeftToIntentAdapter;
import com.qualezo.adapter.OrderRightToIntentAdapter;
import com.qualezo.adapter.RecoveryPictureAdapter;
import com.qualezo.base.BaseActivity;
import com.qualezo.bean.BaseInfoBean;
import com.qualezo.bean.GetRecoveryReservesResultBean;
import com.qualezo.bean.GetRecoveryTypes;
import com.qualezo.bean.GetRecoveryTypesResultBean;
import com.qualezo.bean.RecoveryPictureBean;
import com.qualezo.dialog.MyDialog;
import com.qualezo.listener.OrderOnclickListener;
import com.qualezo.listener.PicOnclickListener;
import com.qualezo.network.HttpUrls;
import com.qualezo.utils.AndroidLifecycleUtils;
import com.qualezo.utils.DateUtil;
import com.qualezo.utils.ImageUtil;
import com.qualezo.utils.LocalUser;
import com.qualezo.utils.PreUtils;
import com.qualezo.utils.TimeDateUtils;
import com.qualezo.utils.manage.JsonUtil;
import com.qualezo.utils.manage.OkHttpManager;
import com.qualezo.utils.manage.Param;
import com.qualezo.utils.manage.StringUtils;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 订单处理
 */
public class OrderHandlingActivity extends BaseActivity implements OrderOnclickListener, PicOnclickListener {

    @BindView(R.id.tv_title)
    TextView tv_title;
    /** 垃圾列表 */
    @BindView(R.id.iv_garbage_list)
    ImageView iv_garbage_list;
    /**
     * Category list; its adapter is set only once the category request succeeds, so it has no rows
     * before then.
     */
    @BindView(R.id.lv_left)
    ListView lv_left;
    /**
     * Items of the selected category; a new adapter is set on it each time a category is chosen.
     */
    @BindView(R.id.lv_right)
    ListView lv_right;
    /**
     * This label and the contact labels below are filled once in onCreate from the task extra.
     */
    @BindView(R.id.tv_creator_name)
    TextView tv_creator_name;
    /**
     * Shows the street and community joined by a space; postFileToServer also puts this text into
     * each uploaded file name.
     */
    @BindView(R.id.tv_address)
    TextView tv_address;
    /**
     * Task phone number, shown as given by the task bean.
     */
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    /**
     * Shows the signed-in user's name, read from the saved BaseInfoBean.
     */
    @BindView(R.id.tv_recycle_name)
    TextView tv_recycle_name;
    /**
     * Detailed address; also appended to the uploaded file name.
     */
    @BindView(R.id.tv_detail_address)
    TextView tv_detail_address;
    /** 回收时间 */
    @BindView(R.id.rl_recycle_time)
    RelativeLayout rl_recycle_time;
    /**
     * Its text at the moment of confirmation is the time that is submitted, so the picker result
     * or the starting value is what the server receives.
     */
    @BindView(R.id.tv_recycle_time)
    TextView tv_recycle_time;
    /** 总计 */
    @BindView(R.id.tv_total_price)
    TextView tv_total_price;
    /**
     * Opens the album through selectPhoto.
     */
    @BindView(R.id.iv_add_imamge)
    ImageView iv_add_image;
    /**
     * Its background shows whether the total is selected; rl_checked switches it.
     */
    @BindView(R.id.iv_checked)
    ImageView iv_checked;
    /** 回收物总数 */
    @BindView(R.id.tv_garbage_count)
    TextView tv_garbage_count;
    /**
     * Submit button; a tap does nothing but show a toast while `objects` is empty.
     */
    @BindView(R.id.tv_affirm)
    TextView tv_affirm;
    /**
     * Tapping this row flips isChecked and selectStatus together.
     */
    @BindView(R.id.rl_checked)
    RelativeLayout rl_checked;
    /**
     * Stays hidden until the first upload succeeds.
     */
    @BindView(R.id.gv_picture)
    GridView gv_picture;
    /** 保存被选择加到右边listview中的item */
    public static Map<String, GetRecoveryTypesResultBean.DataBean.ListBean> mGoodsSaveMap = new LinkedHashMap<>();
    /** 左边listView 来源 */
    private List<GetRecoveryTypesResultBean.DataBean> leftData = new ArrayList<>();
    /** 左边listView item 来源 */
    private List<GetRecoveryTypesResultBean.DataBean.ListBean> rightData = new ArrayList<>();
    /** 适配器 */
    private OrderLeftToIntentAdapter leftToIntentAdapter;
    /**
     * Replaced by a new instance on each category click and after loading, not updated in place.
     */
    private OrderRightToIntentAdapter rightToIntentAdapter;
    /**
     * Created each time the sheet dialog opens, around the same `objects` list, so
     * notifyDataSetChanged shows removals made by orderDelclick and by the clear button.
     */
    private AddRecyclingTypeToIntentListAdapter addIntentListAdapter;
    /** 图片适配器 */
    private RecoveryPictureAdapter pictureAdapter;

    private boolean isProvinceCyclic = false;
    private boolean isCityCyclic = false;
    private boolean isDistrictCyclic = false;
    private String address;
    /** 总价 */
    private double totalPrice = 0;
    /**
     * Task id as text, sent as "taskId" on submit.
     */
    private String taskId = "";
    /** 保存的右边listview点击加入到弹窗中item */
    private GetRecoveryTypesResultBean.DataBean.ListBean garbageTypeToIntentListBean;
    /** 加回收物Dialog */
    private ListView lv_sheet;
    /**
     * Entries added through the item dialog, at most one per id; it feeds the sheet list, the
     * count label and the submit payload.
     */
    private ArrayList<GetRecoveryTypesResultBean.DataBean.ListBean> objects;
    /** 单个item dialog中总价格 */
    private TextView tv_price, tvGarbageCount;
    private double sum;
    /** 图片数据 */
    private List<RecoveryPictureBean> pictureList = new ArrayList<>();
    /** 是否点击过 选择金额的选项 */
    private boolean isChecked = false;
    /** 是否选中总计 0-没选  1-选中了 */
    private int selectStatus = 0;

    /**
     * Bound to the back icon; it behaves the same as the system back key.
     */
    @OnClick({R.id.iv_back})
    public void onBack() {
        onBackPressed();
    }

    /**
     * Needs the "orderTaskDetail" extra and a saved "BaseInfoBean", because their getters are
     * called with no null check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_order_handling);
        // Must follow setContentView so the bound views exist.
        ButterKnife.bind(this);

        tv_title.setText("订单处理");
        BaseInfoBean baseInfoBean = (BaseInfoBean) PreUtils.getObject(getApplicationContext(), "BaseInfoBean");
        // The user name comes from the object stored in preferences, not from the task.
        tv_recycle_name.setText(baseInfoBean.getUserName());

        // Created here so an upload finishing later always has an adapter to fill.
        pictureAdapter = new RecoveryPictureAdapter(this, this);

        Intent intent = getIntent();
        // The task bean sent by the caller; the labels below and taskId all come from it.
        GetRecoveryReservesResultBean.DataBean task = (GetRecoveryReservesResultBean.DataBean) intent.getSerializableExtra("orderTaskDetail");
        tv_creator_name.setText(task.getCreator());
        tv_address.setText(task.getStreet() + " " + task.getCommunity());
        tv_detail_address.setText(task.getAddress());
        tv_phone.setText(task.getPhone());
        //订单任务ID
        taskId = String.valueOf(task.getId());
        // Starts at the current time, so confirming without opening the picker submits the time
        // the screen was opened.
        tv_recycle_time.setText(TimeDateUtils.getDateTimeMinutes());

        //获取所有的废品类型
        GetRecoveryTypesData();

        // Moves the highlight to the tapped category and shows that category's items in the right
        // list.
        lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 当item被点击的时候修改右边的数据源并动画显示更新数据
                leftToIntentAdapter.setSelectedPosition(position);
                // Invalidating redraws the rows so the highlight follows the new position.
                leftToIntentAdapter.notifyDataSetInvalidated();
                LogUtils.i("点击了" + position);
                // Points at the tapped category's item list; a null list is passed on to the
                // adapter unchanged.
                rightData = leftData.get(position).getList();
                LogUtils.i("rightData == " + rightData.size());
                // A fresh adapter gets the whole category list plus the chosen items, so nothing
                // is left over from the category shown before.
                rightToIntentAdapter = new OrderRightToIntentAdapter(OrderHandlingActivity.this, OrderHandlingActivity.this);
                rightToIntentAdapter.setData(leftData, rightData);
                lv_right.setAdapter(rightToIntentAdapter);
            }
        });

        // Set up here, before any dialog or button can read it; later code reads `objects` without
        // a null check.
        objects = new ArrayList<>();

        // Toggles whether the total counts. When selected the label shows the kept totalPrice,
        // e.g. 12.5 gives "￥12.5元"; when unselected it shows 0.0. totalPrice itself is left as it
        // is, so switching back shows it again.
        rl_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked and selectStatus always change together here, so either one gives the
                // current choice.
                if (!isChecked) {
                    isChecked = true;
                    selectStatus = 1;
                    iv_checked.setBackgroundResource(R.mipmap.jijia_select);
                    tv_total_price.setText("￥" + totalPrice + "元");
                } else {
                    isChecked = false;
                    selectStatus = 0;
                    iv_checked.setBackgroundResource(R.mipmap.jijia_unselect);
                    tv_total_price.setText("￥" + "0.0元");
                }

            }
        });


    }

    /**
     * One handler for the four bound views; each case hands off to its own method except submit,
     * which checks `objects` first.
     */
    @OnClick({R.id.iv_garbage_list, R.id.rl_recycle_time, R.id.tv_affirm, R.id.iv_add_imamge})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_garbage_list:
                //查看废品类型列表
                showAlertIntentToDialog();
                break;
            case R.id.rl_recycle_time:
                onYearMonthDayTimePicker();
                break;
            case R.id.iv_add_imamge:
                //选择上传的图片
                selectPhoto();
                break;
            case R.id.tv_affirm:
                //订单处理确认
                LogUtils.i("objects:" + objects);
                // Stops the confirmation dialog from opening when there is nothing to submit.
                if (objects.isEmpty()) {
                    showToast("请先添加回收物!");
                    return;
                }
                //单据确认
                showExplainDialog();
                break;
        }

    }

    /**
     * 年、月、日、时分选择器
     */
    public void onYearMonthDayTimePicker() {
        // Opens a 24-hour date and time picker starting at now; the choice only replaces the time
        // label.
        final Calendar c = Calendar.getInstance();
        //通过Calendar获取系统时间
        DateTimePicker picker = new DateTimePicker(this, DateTimePicker.HOUR_24);
        // Limits the choosable dates to the range the picker is given here.
        picker.setDateRangeStart(2018, 1, 1);
        picker.setDateRangeEnd(2030, 11, 11);

        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives the picker's 1-based month, e.g. March
        // is 2 and becomes 3.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        final int hour = c.get(Calendar.HOUR_OF_DAY);
        final int minute = c.get(Calendar.MINUTE);

        // Preselects the current moment so the wheels open on now.
        picker.setSelectedItem(year, month, day, hour, minute);
        picker.setTopLineColor(getResources().getColor(R.color.colorEd6d));
        picker.setCancelTextColor(getResources().getColor(R.color.colorEd6d));
        picker.setSubmitTextColor(getResources().getColor(R.color.colorEd6d));
        picker.setDividerColor(getResources().getColor(R.color.colorEd6d));
        picker.setTextColor(getResources().getColor(R.color.black), getResources().getColor(R.color.gray999));

        // Writes the choice as "year/month/day hour:minute", using the strings the picker hands
        // over; submit later adds the seconds to this text.
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                tv_recycle_time.setText(year + "/" + month + "/" + day + " " + hour + ":" + minute);
            }
        });
        // The picker is shown over the screen; nothing else happens until a choice is made.
        picker.show();
    }

    /** 弹出所有的有加入到回收物中的类型 */
    private void showAlertIntentToDialog() {
        // Bottom sheet that lists the entries added so far, with their count and a button that
        // clears them all.
        View view = getLayoutInflater().inflate(R.layout.dialog_handling_sheet, null);
        final Dialog dialog = new Dialog(this, R.style.AlertDialogEnterFormBottomStyle);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);     //  此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.AlertDialogEnterFormBottomAnimation);  //  添加动画
        // Sheet height is half the screen, e.g. 1920 px tall gives 960 px.
        int screenHeight = OrderHandlingActivity.this.getScreenHeight(OrderHandlingActivity.this);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight / 2);  //  此处可以设置dialog高度
        dialog.show();
        // The sheet's own count label, which is a different view from the screen's
        // tv_garbage_count.
        tvGarbageCount = view.findViewById(R.id.tv_garbage_count);
        // Shows the number of entries when the sheet opens; it is not updated while the sheet
        // stays open.
        tvGarbageCount.setText(objects != null ? objects.size() + "" : "");
        tv_price = view.findViewById(R.id.tv_price);
        lv_sheet = view.findViewById(R.id.lv_sheet);
        // The adapter wraps `objects` itself, not a copy, so changes to the list show after a
        // notify.
        addIntentListAdapter = new AddRecyclingTypeToIntentListAdapter(OrderHandlingActivity.this, OrderHandlingActivity.this, objects);
        lv_sheet.setAdapter(addIntentListAdapter);

        // The clear button empties `objects`, sets both counts and prices to zero and resets
        // totalPrice, then closes the sheet.
        TextView tv_clear_empty = (TextView) view.findViewById(R.id.tv_clear_empty);
        tv_clear_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                objects.clear();
                tv_garbage_count.setText("0");
                tv_total_price.setText("￥" + "0.0元");
                tv_price.setText("￥" + "0.0元");
                totalPrice = 0;
                // Refreshes the sheet list before it closes so its adapter matches the emptied
                // list.
                addIntentListAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        final TextView tv_affirm = (TextView) view.findViewById(R.id.tv_affirm);
    }

    /** 提交订单数据确认 */
    private void showExplainDialog() {
        //0创建对话框
        final Dialog qdialog = new Dialog(this, R.style.dialog_style);
        //1获取对话框View
        View dialog_view = View.inflate(this, R.layout.popwindow_explain, null);
        //2将View放入对话框
        qdialog.setContentView(dialog_view);
        // Inner panel that slides in; clearing its animation on dismiss stops it from running on
        // after the dialog is gone.
        final RelativeLayout rl_dialog = (RelativeLayout) dialog_view.findViewById(R.id.rl_dialog);
        //3显示对话框
        qdialog.show();

        // Tapping the dimmed area outside the panel closes the dialog.
        RelativeLayout parent = (RelativeLayout) dialog_view.findViewById(R.id.parent);
        TextView tv_head = (TextView) dialog_view.findViewById(R.id.tv_head);
        TextView tv_confirm = (TextView) dialog_view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) dialog_view.findViewById(R.id.tv_cancel);

        // Titles and button labels are set in code over whatever the layout holds.
        tv_head.setText("确定提交?");
        tv_confirm.setText("确定");
        tv_cancel.setText("取消");

        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qdialog.dismiss();
                rl_dialog.clearAnimation();
            }
        });

        //对话框动画
        rl_dialog.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.activity_translate_in));

        // Cancel only closes the dialog; nothing is sent.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qdialog.dismiss();
            }
        });

        //订单处理提交
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            // Builds the submit request from the current screen state and posts it.
            @Override
            public void onClick(View v) {
                // The time is read when confirm is tapped, so a later picker change does not
                // affect a request already sent.
                String time = tv_recycle_time.getText().toString();
                // Each entry is copied into the request bean with only id, weight, count, price
                // and remark; name and picture are not sent.
                List<GetRecoveryTypes.DataBean.ListBean> handlingList = new ArrayList<>();
                for (int i = 0; i < objects.size(); i++) {
                    GetRecoveryTypesResultBean.DataBean.ListBean listBean = objects.get(i);
                    GetRecoveryTypes.DataBean.ListBean handlingListBean = new GetRecoveryTypes.DataBean.ListBean();
                    handlingListBean.setId(listBean.getId());
                    handlingListBean.setWeight(listBean.getWeight());
                    handlingListBean.setCount(listBean.getCount());
                    handlingListBean.setPrice(listBean.getPrice());
                    handlingListBean.setRemark(listBean.getRemark() + "");
                    handlingList.add(handlingListBean);
                }
                // Joins the picture ids with commas and splits them back, giving a list of the ids
                // in upload order, e.g. ids 11 and 12 become "11,12" and then ["11","12"]. With no
                // pictures the list stays empty.
                List<String> pictureTotal = new ArrayList<>();
                if (pictureList.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < pictureList.size(); i++) {
                        sb.append(pictureList.get(i).getId());
                        sb.append(",");
                    }
                    if (sb.length() > 0) {
                        // Drops the trailing comma so the split gives no empty last element.
                        sb.deleteCharAt(sb.length() - 1);
                        pictureTotal = Arrays.asList(sb.toString().split(","));
                    }
                }
                // The loading dialog is closed in both callbacks below.
                showLoadingDialog();
                // "time" is the shown minute-precision time plus ":" and the current clock second,
                // which is not zero-padded, so 5 seconds gives ":5". "price" is totalPrice as a
                // string, or 0 while the total is unselected.
                Map<String, Object> param = new HashMap<>();
                //用户登录token
                param.put("token", LocalUser.getInstance().getToken());
                //订单任务id
                param.put("taskId", taskId);
                //时间
                param.put("time", time + ":" + Calendar.getInstance().get(Calendar.SECOND));
                //回收物图片
                param.put("pictures", pictureTotal);
                //总计
                param.put("price", String.valueOf(selectStatus == 0 ? 0.00 : totalPrice));
                //回收物gb_list
                String jsonData = JSON.toJSONString(handlingList);
                LogUtils.i("jsonData == " + jsonData);
                // The items go in as one JSON string under "list", not as a nested array.
                param.put("list", jsonData);
                // Success needs well-formed JSON with Code 200. The confirmation dialog is closed
                // only on a well-formed reply or on failure.
                OkHttpManager.getInstance().postJson(HttpUrls.AddRecoveryTask, param, new OkHttpManager.HttpCallBack() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        closeLoadingDialog();
                        boolean goodJson = JsonUtil.isGoodJson(jsonObject.toString());
                        if (goodJson) {
                            Log.i("TAG", jsonObject.toString());
                            int code = jsonObject.getIntValue("Code");
                            if (code == 200) {
                                Intent intent = new Intent();
                                // Result code 2 with an empty intent is what the starting screen
                                // receives when the order was accepted.
                                setResult(2, intent);
                                OrderHandlingActivity.this.finish();
                                // The server's Message is shown on both success and refusal.
                                showToast(jsonObject.getString("Message"));
                            } else {
                                showToast(jsonObject.getString("Message"));
                            }
                            qdialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure the loading and confirmation dialogs close, so the user can
                        // confirm again.
                        showToast(OrderHandlingActivity.this, "网络异常，请重试");
                        closeLoadingDialog();
                        qdialog.dismiss();
                    }
                });

            }
        });
    }

    /** 获取所有的废品类型 */
    private void GetRecoveryTypesData() {
        // Posts the token as a form field and, on Code 200, fills both lists with the first
        // category selected.
        showLoadingDialog();
        List<Param> params = new ArrayList<>();
        params.add(new Param("token", LocalUser.getInstance().getToken()));
        OkHttpManager.getInstance().post(params, HttpUrls.GetRecoveryTypes, new OkHttpManager.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                closeLoadingDialog();
                LogUtils.i("GetRecoveryTypes == " + jsonObject.toString());
                boolean goodJson = JsonUtil.isGoodJson(jsonObject.toString());
                if (goodJson) {
                    int code = jsonObject.getIntValue("Code");
                    if (code == 200) {
                        // fastjson maps the whole reply onto the result bean.
                        GetRecoveryTypesResultBean bean = jsonObject.toJavaObject(GetRecoveryTypesResultBean.class);
                        // An empty category list leaves both lists blank and shows no message.
                        if (bean.getData().size() > 0) {
                            //获取左边listview数据来源
                            leftData = bean.getData();
                            leftToIntentAdapter = new OrderLeftToIntentAdapter(leftData, OrderHandlingActivity.this);
                            lv_left.setAdapter(leftToIntentAdapter);
                            // Selecting position 0 makes the highlight match the items shown on
                            // the right.
                            leftToIntentAdapter.setSelectedPosition(0);
                            leftToIntentAdapter.notifyDataSetInvalidated();
                            //获取右边listview数据来源
                            rightData = leftData.get(0).getList();
                            rightToIntentAdapter = new OrderRightToIntentAdapter(OrderHandlingActivity.this, OrderHandlingActivity.this);
                            rightToIntentAdapter.setData(leftData, rightData);
                            lv_right.setAdapter(rightToIntentAdapter);
                        }
                    } else {
                        // Any code other than 200 gets a generic toast; a reply that is not
                        // well-formed gets none.
                        showToast("服务器返回数据有问题!");
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failed request closes the loading dialog and shows a toast; the lists stay
                // empty.
                closeLoadingDialog();
                showToast("服务器响应失败!");
            }
        });
    }

    /**
     * 删除订单处理的废品类型
     */
    @Override
    public void orderDelclick(int position, GetRecoveryTypesResultBean.DataBean.ListBean listBean) {
        // Removes the first entry equal to listBean and subtracts its price from the kept total.
        // The work goes through BigDecimal built from Double.toString, so e.g. 0.3 − 0.1 gives
        // 0.2, not 0.19999999999999998.
        if (objects != null) {
            objects.remove(listBean);
            // The count label follows the list size after removal.
            tv_garbage_count.setText("" + objects.size());
            // The current total is the kept totalPrice, not the display, which shows 0.0 while the
            // total is unselected.
            BigDecimal totalBig = new BigDecimal(Double.toString(this.totalPrice));
            BigDecimal priceBig = new BigDecimal(Double.toString(listBean.getPrice()));
            // The local shadows the field; `this.totalPrice` is the one being updated.
            double totalPrice = totalBig.subtract(priceBig).doubleValue();
            LogUtils.i("price == " + priceBig);
            // When unselected the raw difference is kept and 0.0 is shown; when selected it is
            // rounded to at most two decimals and shown.
            if (selectStatus == 0) {
                this.totalPrice = totalPrice;
                tv_total_price.setText("￥" + "0.0元");
            } else {
                // "#.##" drops trailing zeros, e.g. 12.50 shows as 12.5.
                DecimalFormat df = new DecimalFormat("#.##");
                this.totalPrice = Double.parseDouble(df.format(totalPrice));
                tv_total_price.setText("￥" + this.totalPrice + "元");
            }
            // Refreshes the sheet so the removed row disappears.
            addIntentListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加到回收物Dialog list中
     */
    @Override
    public void orderOnclick(int position, GetRecoveryTypesResultBean.DataBean.ListBean listBean, String name) {
        // Item taps from the right list open the entry dialog for that item.
        showItemOnIntentDialog(position, listBean, name);

    }

    /** 点击右边listView item放入回收Dialog中进行编辑总计、重量、数量 */
    private void showItemOnIntentDialog(int position, final GetRecoveryTypesResultBean.DataBean.ListBean listBean, String name) {
        // Entry dialog for one item. The weight and count steppers and the two radio buttons all
        // write a total into tv_all_price, and add stores that total as the entry's price.
        View view = getLayoutInflater().inflate(R.layout.dialog_order_handling, null);
        // Custom dialog built around the inflated view; the two zeros are passed to MyDialog as
        // given.
        final MyDialog myDialog = new MyDialog(OrderHandlingActivity.this, 0, 0, view, R.style.DialogTheme);
        myDialog.setCancelable(true);
        myDialog.show();

        ImageView iv_image = view.findViewById(R.id.iv_image);
        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView tvPrice = view.findViewById(R.id.tv_price);
        TextView tvGeShu = view.findViewById(R.id.tv_geshu);

        tv_name.setText(listBean.getName());
        // Per-weight and per-count unit prices; the buttons below parse these texts as BigDecimal,
        // so they must hold plain numbers.
        tvPrice.setText("" + listBean.getPriceWeight());
        tvGeShu.setText("" + listBean.getPriceCount());

        String picture = listBean.getPicture();

        // The picture is loaded only when AndroidLifecycleUtils.canLoadImage allows it for the
        // view's context.
        boolean canLoadImage = AndroidLifecycleUtils.canLoadImage(iv_image.getContext());
        if (canLoadImage) {
            Glide.with(getApplicationContext()).load(picture).into(iv_image);
        }
        // Weight and count labels; the radio buttons recolour them to show which pricing is
        // active.
        final TextView tv_weight = view.findViewById(R.id.tv_weight);
        final TextView tv_num = view.findViewById(R.id.tv_num);
        final EditText et_number = view.findViewById(R.id.et_number);
        TextView tvMinus = view.findViewById(R.id.tv_jian);
        TextView tvPlus = view.findViewById(R.id.tv_jia);
        final EditText et_ge_number = view.findViewById(R.id.et_ge_number);
        EditText et_content = view.findViewById(R.id.et_content);
        TextView tvNumberPlus = view.findViewById(R.id.tv_number_jia);
        TextView tvNumberMinus = view.findViewById(R.id.tv_number_jian);
        TextView tvAdd = view.findViewById(R.id.tv_add);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);

        //减数
        final BigDecimal subtrahend = new BigDecimal(String.valueOf(0.1));

        //计算总价
        final TextView tv_all_price = (TextView) view.findViewById(R.id.tv_all_price);

        // Steps the weight down by 0.1 while it is above zero and sets the total to weight times
        // the per-weight price, e.g. 1.0 becomes 0.9 and at 2.5 per unit the total shows "2.25￥".
        // tv_all_price always holds whichever total was computed last, whichever radio button is
        // checked.
        tvMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty weight field, or a lone ".", counts as 0.
                BigDecimal bigDecimal = new BigDecimal(StringUtils.numberOrZero(et_number.getText().toString()));
                // Nothing changes once the weight is zero, so repeated taps stop there.
                if (bigDecimal.doubleValue() > 0) {
                    et_number.setText(String.valueOf(new BigDecimal(et_number.getText().toString()).subtract(subtrahend).doubleValue()));
                    BigDecimal total = new BigDecimal(et_number.getText().toString()).multiply(new BigDecimal(tvPrice.getText().toString()));
                    // The total is written as the number followed by "￥"; add removes the sign
                    // again before parsing.
                    tv_all_price.setText(total.doubleValue() + "￥");
                }

            }
        });

        // Steps the weight up by 0.1; an empty field starts from 0, so the first tap gives 0.1.
        tvPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigDecimal bd = new BigDecimal(StringUtils.numberOrZero(et_number.getText().toString()));
                et_number.setText(String.valueOf(bd.add(subtrahend).doubleValue()));
                // Recomputes the weight total from the new field text.
                BigDecimal total = new BigDecimal(et_number.getText().toString()).multiply(new BigDecimal(tvPrice.getText().toString()));
                tv_all_price.setText(total.doubleValue() + "￥");
            }
        });

        // Steps the count down by 1 while it is above zero and sets the total to count times the
        // per-count price, e.g. 3 at 1.5 gives "4.5￥".
        tvNumberMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = Integer.parseInt(StringUtils.numberOrZero(et_ge_number.getText().toString()));
                if (count > 0) {
                    // The field is rewritten first, and the total is then taken from its new text.
                    et_ge_number.setText(String.valueOf(count - 1));
                    BigDecimal totalNumber = new BigDecimal(et_ge_number.getText().toString()).multiply(new BigDecimal(tvGeShu.getText().toString()));
                    tv_all_price.setText(totalNumber.doubleValue() + "￥");
                }
            }
        });

        // Steps the count up by 1 from the field, or from 0 when the field is empty.
        tvNumberPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = Integer.parseInt(StringUtils.numberOrZero(et_ge_number.getText().toString()));
                et_ge_number.setText(String.valueOf(count + 1));
                // Count total, computed the same way as in the minus handler.
                BigDecimal totalNumber = new BigDecimal(et_ge_number.getText().toString()).multiply(new BigDecimal(tvGeShu.getText().toString()));
                tv_all_price.setText(totalNumber.doubleValue() + "￥");
            }
        });

        // Switching to weight pricing recomputes the total from the current weight field and
        // highlights the weight label.
        final RadioButton rbt_weight = view.findViewById(R.id.rbt_weight);
        rbt_weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BigDecimal priceTotal = new BigDecimal(StringUtils.numberOrZero(et_number.getText().toString())).multiply(new BigDecimal(tvPrice.getText().toString()));
                tv_weight.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_num.setTextColor(getResources().getColor(R.color.gray495));
                tv_all_price.setText(priceTotal.doubleValue() + "￥");
            }
        });
        // Switching to count pricing recomputes the total from the current count field and
        // highlights the count label.
        final RadioButton rbt_number = view.findViewById(R.id.rbt_number);
        rbt_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigDecimal priceTotal = new BigDecimal(StringUtils.numberOrZero(et_ge_number.getText().toString())).multiply(new BigDecimal(tvGeShu.getText().toString()));
                tv_weight.setTextColor(getResources().getColor(R.color.gray495));
                tv_num.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_all_price.setText(priceTotal.doubleValue() + "￥");
            }
        });

        // Cancel closes the dialog and leaves `objects` untouched.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        // Needs one pricing mode chosen. It builds a new entry from the dialog, replaces any entry
        // with the same id or appends it, then recomputes the total.
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rbt_number.isChecked() || rbt_weight.isChecked()) {
                    //通过channelId保存进一个Map中,点击一次添加为空一次,目的:相同的id只显示一条记录,对数量和重量和价格进行更新操作.
                    mGoodsSaveMap.clear();
                    // A new bean each time, so the right list's item is never changed and stored
                    // entries are not shared.
                    garbageTypeToIntentListBean = new GetRecoveryTypesResultBean.DataBean.ListBean();
                    //回收物id
                    garbageTypeToIntentListBean.setId(listBean.getId());
                    //回收物名称
                    garbageTypeToIntentListBean.setName(listBean.getName());
                    //回收物数量或重量
                    garbageTypeToIntentListBean.setCount(Integer.valueOf(StringUtils.numberOrZero(et_ge_number.getText().toString())));
                    // Count and weight are both stored whatever mode is chosen; an empty field
                    // stores 0.
                    garbageTypeToIntentListBean.setWeight(Double.parseDouble(StringUtils.numberOrZero(et_number.getText().toString())));
                    // The stored price is the last total the dialog showed, with the "￥" removed.
                    garbageTypeToIntentListBean.setPrice(Double.parseDouble(tv_all_price.getText().toString().replace("￥", "")));
                    //废品描述
                    garbageTypeToIntentListBean.setRemark(et_content.getText().toString());
                    // Picture URL carried over so the sheet can show the item image.
                    garbageTypeToIntentListBean.setPicture(listBean.getPicture());
                    // Keyed by id as text; the map holds only this one entry after the clear
                    // above.
                    mGoodsSaveMap.put("" + listBean.getId(), garbageTypeToIntentListBean);

                    // 每次点击重新累加所有回收物价格
                    double sum = 0.0;
                    // With existing entries it looks for a matching id; with none it appends at
                    // once.
                    if (mGoodsSaveMap.size() > 0) {
                        if (objects.size() > 0) {
                            for (Map.Entry<String, GetRecoveryTypesResultBean.DataBean.ListBean> entry : mGoodsSaveMap.entrySet()) {
                                GetRecoveryTypesResultBean.DataBean.ListBean value = entry.getValue();
                                // Tracks whether a matching id was found for this value.
                                boolean replaced = false;
                                for (int i = 0; i < objects.size(); i++) {
                                    GetRecoveryTypesResultBean.DataBean.ListBean listBeans = objects.get(i);
                                    // 如果有相同的馬上移掉
                                    if (listBeans.getId() == value.getId()) {
                                        // The old entry is removed and the new one appended, so
                                        // the edited item goes to the end before the reverse.
                                        objects.remove(i);
                                        objects.add(value);
                                        // Adds up every entry's price through BigDecimal, e.g. 1.1
                                        // and 2.2 give 3.3 rather than 3.3000000000000003.
                                        for (int j = 0; j < objects.size(); j++) {
                                            BigDecimal b1 = new BigDecimal(Double.toString(sum));
                                            double price = objects.get(j).getPrice();
                                            BigDecimal b2= new BigDecimal(Double.toString(price));
                                            sum = b1.add(b2).doubleValue();
                                        }

                                        //保留两位小数
                                        DecimalFormat decimalFormat = new DecimalFormat("#.##");
                                        String sumFormat = decimalFormat.format(sum);
                                        // On this path the kept total is rounded to at most two
                                        // decimals whether or not the total is selected.
                                        totalPrice = Double.parseDouble(sumFormat);
                                        tv_total_price.setText(selectStatus == 0 ? "￥" + "0.0元" : "￥" + totalPrice + "元");
                                        // Marks that the value replaced an existing entry.
                                        replaced = true;
                                        // This path returns before the shared count and total
                                        // update below. Like it, it shows the rounded total only
                                        // while the total is selected. The count text needs no
                                        // change because an entry was replaced, not added.
                                        Collections.reverse(objects);
                                        // The dialog closes here because the method returns on the
                                        // next line.
                                        myDialog.dismiss();// 关闭 dialog 视窗
                                        return;
                                    }
                                }
                                // No matching id, so the value becomes a new entry at the end.
                                if (!replaced) {
                                    objects.add(value);
                                    myDialog.dismiss();// 关闭 dialog 视窗
                                }
                            }
                        } else {
                            // First entry: it is simply appended.
                            for (Map.Entry<String, GetRecoveryTypesResultBean.DataBean.ListBean> entry : mGoodsSaveMap.entrySet()) {
                                GetRecoveryTypesResultBean.DataBean.ListBean value = entry.getValue();
                                objects.add(value);
                                // Closes the entry dialog once the value is stored.
                                myDialog.dismiss();// 关闭 dialog 视窗
                            }
                        }
                    }

                    // Totals all entries for the add path, starting from 0.0.
                    for (int j = 0; j < objects.size(); j++) {
                        BigDecimal b1 = new BigDecimal(Double.toString(sum));
                        double price = objects.get(j).getPrice();
                        BigDecimal b2= new BigDecimal(Double.toString(price));
                        sum = b1.add(b2).doubleValue();
                    }

                    // Reversing after every add puts the newest entry first, e.g. [A] plus B gives
                    // [B,A], then adding C gives [B,A,C], which reverses to [C,A,B].
                    Collections.reverse(objects);
                    // The count label follows the list size after the add.
                    tv_garbage_count.setText("" + objects.size());
                    // Unselected keeps the raw sum in totalPrice and shows 0.0; selected rounds to
                    // at most two decimals and shows it.
                    if (selectStatus == 0) {
                        totalPrice = sum;
                        tv_total_price.setText("￥" + "0.0元");
                    } else {
                        //保留两位小数
                        DecimalFormat decimalFormat = new DecimalFormat("#.##");
                        String sumFormat = decimalFormat.format(sum);
                        totalPrice = Double.parseDouble(sumFormat);
                        tv_total_price.setText("￥" + totalPrice +  "元");
                    }

                } else {
                    // Add does nothing but show this toast until a pricing mode is chosen.
                    showToast("请点击选择重量计算或个数计算");
                }
            }
        });
    }

    /** 调出相册，上传相关的图片文件 */
    private void selectPhoto() {
        // Light album theme with a custom title.
        Widget widget = Widget.newLightBuilder(this)
                .title("选择图片")    // Title.
                .build();

        // Multiple choice of up to three images, camera allowed; request code 686 is checked again
        // in the result.
        Album.image(this)
                .multipleChoice()
                .widget(widget)                  // Widget settings.
                .requestCode(686)
                .selectCount(3)                  // Choose up to 3 pictures.
                .columnCount(3)                  // Column quantity.
                .camera(true)                   // Whether to open the camera.
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(int requestCode, ArrayList<AlbumFile> result) {
                        // Only results for this request code are handled; any other code is just
                        // logged.
                        if (requestCode == 686) {
                            if (result != null) {
                                // An empty result uploads nothing.
                                if (result.size() > 0) {
                                    for (int i = 0; i < result.size(); i++) {
                                        // Each chosen file is uploaded in its own request, so
                                        // pictureList follows the order in which the uploads
                                        // finish, not the order they were chosen.
                                        File file = new File(result.get(i).getPath());
                                        // A human-readable size text decides whether the file is
                                        // compressed before upload.
                                        String readableFileSize = ImageUtil.getReadableFileSize(file.length());
                                        // Files whose readable size is given in MB are first
                                        // compressed to at most 720×960 JPEG, each in a folder named
                                        // after its source so that none overwrites another; the rest
                                        // are sent as they are.
                                        if (readableFileSize.contains("MB")) {
                                            //压缩图片
                                            File scalePic = new CompressHelper.Builder(getApplicationContext())
                                                    .setMaxWidth(720f)  // 最大宽度720
                                                    .setMaxHeight(960f) // 最大高度960
                                                    .setQuality(100)    // 压缩质量100
                                                    .setCompressFormat(Bitmap.CompressFormat.JPEG) // 压缩为jpg格式
                                                    .setFileName(getPackageName()) // 设置你需要修改的文件名
                                                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                                            Environment.DIRECTORY_PICTURES).getAbsolutePath() + result.get(i).getPath())
                                                    .build()
                                                    .compressToFile(file);
                                            //请求图片上传接口
                                            postFileToServer(scalePic);
                                        } else {
                                            //请求图片上传接口
                                            postFileToServer(file);
                                        }
                                    }
                                }

                            }
                        } else {
                            LogUtils.i("图片选择失败");
                        }
                    }
                }).start();
    }

    /** 上传图片文件 */
    private void postFileToServer(final File file) {
        //创建一个Map保存参数
        Map<String, String> params = new HashMap<>();
        // The token goes as a plain form field next to the file.
        params.put("token", LocalUser.getInstance().getToken());

        //开始请求
        OkHttpClient client = new OkHttpClient();
        // Multipart form with the image under the "data" part.
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        //MediaType.parse() 里面是上传的文件类型。
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
        //参数分别为， 请求key ，文件名称 ， RequestBody
        String dateTime = DateUtil.getDateTime().replace("/", "-");
        String name = file.getName();
        // The server-side name is the date-time with "/" replaced by "-", a ";", then the address
        // and detailed address labels, and ".png" whatever the real format is.
        String pic = dateTime + ";" + tv_address.getText().toString() + tv_detail_address.getText().toString() + ".png";
        LogUtils.i("pic.name == " + pic);
        // The file body is attached under the part name "data" with the name built above.
        requestBody.addFormDataPart("data", pic, body);
        //遍历map中的参数
        for (Map.Entry<String, String> entry : params.entrySet()) {
            //向请求里面添加参数
            requestBody.addFormDataPart(entry.getKey(), entry.getValue());
        }
        //根据请求参数创建请求
        Request request = new Request.Builder().post(requestBody.build()).url(HttpUrls.UploadFile).build();
        // OkHttp runs these callbacks on a background thread, which is why the view updates are
        // posted through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once as a string and then reused below.
                final String json = response.body().string();
                LogUtils.i("文件数据 json =====:  "+ json);
                // Only a well-formed reply is parsed; anything else shows a toast.
                boolean goodJson = JsonUtil.isGoodJson(json);
                if (goodJson) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject jsonObject = JSONObject.parseObject(json);
                            // This endpoint reports success as "status" 1 and returns the new id
                            // in "dataId", unlike the "Code" 200 used by the other requests.
                            int status = jsonObject.getIntValue("status");
                            if (status == 1) {
                                // The grid becomes visible on the first success and stays visible.
                                gv_picture.setVisibility(View.VISIBLE);

                                //回收物图片封装
                                RecoveryPictureBean recoveryPicture = new RecoveryPictureBean();
                                // This id is what submit later sends in "pictures".
                                recoveryPicture.setId(jsonObject.getString("dataId"));
                                // The local file path is kept as the image URL for the grid to
                                // show.
                                recoveryPicture.setImageUrl("" + String.valueOf(file));
                                pictureList.add(recoveryPicture);
                                pictureAdapter.setData(pictureList);
                                // The adapter is set on the grid again after each upload, with the
                                // whole list.
                                gv_picture.setAdapter(pictureAdapter);
                                pictureAdapter.notifyDataSetChanged();


                                closeLoadingDialog();
                            } else {
                                // A status other than 1 shows a toast and adds nothing to
                                // pictureList.
                                showToast(OrderHandlingActivity.this, "上传图片失败");
                                closeLoadingDialog();
                            }
                        }
                    });
                } else {
                    // The toast must run on the UI thread, so it is posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "服务器错误，请求图片接口数据返回有问题!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only shows a toast; the photo has to be chosen again to retry.
                showToast(OrderHandlingActivity.this, "上传图片失败");
            }
        });
    }

    /**
     * 得到设备屏幕的高度
     */
    public int getScreenHeight(Context context) {
        // Reads the full display height in pixels; the sheet dialog uses half of it.
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }


    /**
     * Adds nothing to the base class teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Required by PicOnclickListener; it does nothing, so picture taps have no effect here.
     */
    @Override
    public void picOnclick(int position, int value) {
    }

}
