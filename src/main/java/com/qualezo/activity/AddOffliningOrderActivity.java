/*
 * Records an offline recycling order. The screen gathers a contact name and phone, a district and
 * street address prefilled from an AMap location fix, a recycling time, a list of recyclable items
 * with prices and uploaded pictures, then posts everything as one JSON request. Recovery types
 * load from the server into a left category list, and picking a category fills the right list. A
 * click on a right item comes back through orderOnclick and opens a sheet where weight or count
 * times a unit price gives that item's price. Added items live in objects, which is shared with
 * totalPrice and selectStatus by the item sheet, the bottom list sheet, the delete callback, the
 * price checkbox and the submit dialog. Picked pictures are uploaded one request each, and the ids
 * the server returns are kept in pictureList for submission.
 */
package com.qualezo.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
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
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.MyLocationStyle;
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
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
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
 * The activity is its own callback target three times over: for item clicks and deletes from the
 * list adapters (OrderOnclickListener), for fixes from the AMap location client
 * (AMapLocationListener), and for removals in the picture grid (PicOnclickListener).
 */
public class AddOffliningOrderActivity extends BaseActivity implements OrderOnclickListener, AMapLocationListener, PicOnclickListener {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.et_jtr_name)
    EditText et_jtr_name;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.tv_district)
    TextView tv_district;
    @BindView(R.id.et_detail_address)
    EditText et_detail_address;
    @BindView(R.id.iv_checked)
    ImageView iv_checked;
    @BindView(R.id.lv_left)
    ListView lv_left;
    @BindView(R.id.lv_right)
    ListView lv_right;
    /**
     * Row that acts as the price checkbox; clicking it flips isChecked and selectStatus together
     * and redraws iv_checked and the total label.
     */
    @BindView(R.id.rl_checked)
    RelativeLayout rl_checked;
    @BindView(R.id.iv_garbage_list)
    ImageView iv_garbage_list;
    /**
     * Main-screen item count, rewritten from objects.size() after each add, delete or clear.
     */
    @BindView(R.id.tv_garbage_count)
    TextView tv_garbage_count;
    /**
     * Displays the total as "￥<number>元". orderDelclick strips those two symbols and parses the
     * rest back into a number, so any other format here would break deletion.
     */
    @BindView(R.id.tv_total_price)
    TextView tv_total_price;
    @BindView(R.id.tv_affirm)
    TextView tv_affirm;
    @BindView(R.id.tv_recycle_name)
    TextView tv_recycle_name;
    @BindView(R.id.tv_recycle_time)
    TextView tv_recycle_time;
    @BindView(R.id.gv_picture)
    GridView gv_picture;
    @BindView(R.id.iv_add_imamge)
    ImageView iv_add_image;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    /**
     * Request code passed to requestPermissions in onCreate and matched again in
     * onRequestPermissionsResult.
     */
    private static final int QUANXIAN_ACCESS_FINE_LOCATION = 12;
    /**
     * Categories from the GetRecoveryTypes response, replaced as a whole when the list loads; each
     * entry carries its own item list.
     */
    private List<GetRecoveryTypesResultBean.DataBean> leftData = new ArrayList<>();
    /**
     * Items of the selected category, reassigned from leftData on each category pick and handed to
     * a new right adapter.
     */
    private List<GetRecoveryTypesResultBean.DataBean.ListBean> rightData = new ArrayList<>();
    private OrderLeftToIntentAdapter leftToIntentAdapter;
    private OrderRightToIntentAdapter rightToIntentAdapter;
    private AddRecyclingTypeToIntentListAdapter addIntentListAdapter;
    /**
     * Order total sent as the price parameter. Add and delete recompute it, checking the box
     * re-sums it, and the main confirm button sets it to 0 when selectStatus is 0.
     */
    private double totalPrice = 0.0;
    /**
     * Scratch map that holds exactly one entry during an add: it is cleared, then filled with the
     * new item under its id as a string.
     */
    public Map<String, GetRecoveryTypesResultBean.DataBean.ListBean> mGoodsSaveMap = new LinkedHashMap<String, GetRecoveryTypesResultBean.DataBean.ListBean>();
    private ArrayList<GetRecoveryTypesResultBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Items added to the order. It is assigned only in onCreate and afterwards edited in place
     * (added to, removed from, reversed, cleared), so every reader sees the same list.
     */
    private ArrayList<GetRecoveryTypesResultBean.DataBean.ListBean> objects;
    /**
     * Bean built by the most recent press of the item sheet's add button.
     */
    private GetRecoveryTypesResultBean.DataBean.ListBean garbageTypeToIntentListBean;
    /**
     * Running price total that the add handler recomputes over all of objects.
     */
    private double sum;
    /**
     * These three views belong to the bottom list sheet and are looked up again each time it
     * opens.
     */
    private TextView tvGarbageCount;
    private TextView tv_price;
    private ListView lv_sheet;
    /**
     * Holds the same state as selectStatus (true with 1, false with 0). Only when the box is
     * checked does the label show the real total.
     */
    private boolean isChecked = false;
    private int selectStatus = 0;
    /**
     * Pictures uploaded successfully, each holding a server id and a local path; submission sends
     * only the ids.
     */
    private List<RecoveryPictureBean> pictureList = new ArrayList<>();
    private RecoveryPictureAdapter pictureAdapter;
    /**
     * Street address from the last good location fix. It stays null until a fix arrives, and the
     * address TextWatcher reads it.
     */
    private String address;

    /**
     * 回退界面
     */
    @OnClick(R.id.iv_back)
    public void onBack() {
        // The back icon behaves the same as the system back key.
        onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the location request is handled here. A denial just shows a toast; location() was
        // already started from onCreate either way.
        switch (requestCode) {
            case QUANXIAN_ACCESS_FINE_LOCATION:
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showToast("请开启应用内的定位权限!");
                }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding resolves every @BindView
        // field against the inflated views.
        setContentView(R.layout.ac_adding_order_handling);
        ButterKnife.bind(this);
        tv_title.setText("线下回收处理");
        //申请相应权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The permission request runs asynchronously, and location() is called right after it
            // without waiting for the answer.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, QUANXIAN_ACCESS_FINE_LOCATION);
        }
        location();//开启定位

        // The recycler's name comes from a BaseInfoBean saved in preferences under the key
        // "BaseInfoBean".
        BaseInfoBean baseInfoBean = (BaseInfoBean) PreUtils.getObject(getApplicationContext(), "BaseInfoBean");
        tv_recycle_name.setText(baseInfoBean.getUserName());
        // The picture adapter is created now but attached to gv_picture only after the first
        // successful upload.
        pictureAdapter = new RecoveryPictureAdapter(this, this);
        // Starts the asynchronous category load; both lists stay empty until the response arrives.
        GetRecoveryTypesData();
        // Default recycling time. At submission the text of this view gets a seconds field
        // appended to it.
        tv_recycle_time.setText(TimeDateUtils.getDateTimeMinutes());
        // Choosing a category highlights it, points rightData at that category's items and builds
        // a new right adapter with this activity as listener, so item clicks reach orderOnclick.
        lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                leftToIntentAdapter.setSelectedPosition(position);
                // Invalidating the data set makes the left list redraw so the new highlight shows.
                leftToIntentAdapter.notifyDataSetInvalidated();
                LogUtils.i("点击了" + position);
                //如果左侧被选中   就把右边  对应的数据  设置上去
                rightData = leftData.get(position).getList();
                LogUtils.i("rightData == " + rightData.size());
                rightToIntentAdapter = new OrderRightToIntentAdapter(AddOffliningOrderActivity.this, AddOffliningOrderActivity.this);
                rightToIntentAdapter.setData(leftData, rightData);
                lv_right.setAdapter(rightToIntentAdapter);

            }
        });
        //首次改动时用定位得到的地址替换输入框内容
        et_detail_address.addTextChangedListener(new TextWatcher() {
            /**
             * 文本change之前的逻辑
             */
            //用来计数
            int count = 0;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            /**
             * 字符change的时候 应该执行的逻辑
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            /**
             * change之后 应该执行的逻辑
             * @param s
             */
            @Override
            public void afterTextChanged(Editable s) {
                // The watcher's own count field, hidden in the first two callbacks by a parameter
                // of the same name, allows just one replacement. While address is null, edits pass
                // through untouched. onLocationChanged assigns address before calling setText, so
                // the change caused by setText is the first one handled: it replaces the field
                // with the same address and uses up the replacement, and later user edits stay.
                String input = s.toString();//输入的值
                String stage = address;//希望显示的内容  替换原字符串，进行设置
                if (TextUtils.isEmpty(stage)) {
                    return;
                }
                //把我们希望的内容转化为新的字符串 ，设置过去
                CharSequence text = stage.subSequence(0, stage.length());
                // count is raised before s.replace because replace fires afterTextChanged again;
                // with count already 1, that nested call does nothing.
                if (count == 0) {
                    count++;
                    s.replace(0, input.length(), text);
                }

            }
        });
        // Created here, before any listener that reads it can fire; the checkbox, both sheets and
        // the submit step all use this one list.
        objects = new ArrayList<>();
        rl_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking sums the item prices into totalPrice and shows that sum. Unchecking
                // changes only the label and selectStatus and leaves totalPrice as it was.
                if (!isChecked) {
                    isChecked = true;
                    selectStatus = 1;
                    iv_checked.setBackgroundResource(R.mipmap.jijia_select);
                    totalPrice = 0.0;
                    for (int i = 0; i < objects.size(); i++) {
                        totalPrice = totalPrice + objects.get(i).getPrice();
                    }
                    tv_total_price.setText("￥" + totalPrice + "元");
                } else {
                    isChecked = false;
                    iv_checked.setBackgroundResource(R.mipmap.jijia_unselect);
                    selectStatus = 0;
                    tv_total_price.setText("￥0.0元");
                }
            }
        });
    }

    /**
     * 地图定位
     */
    //声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient = null;
    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Starts continuous high-accuracy AMap location with a 2000 ms interval and address lookup on.
     * onLocationChanged stops updates after the first fix with error code 0, and onDestroy
     * releases the client.
     */
    private void location() {
        //初始化定位
        mLocationClient = new AMapLocationClient(this);
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //返回地址信息
        mLocationOption.setNeedAddress(true);
        //连续定位
        mLocationOption.setOnceLocation(false);
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //不允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置发起定位请求时間间隔为interval毫秒。
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    //这里是通过定位之后返回的信息值
    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            // The error code and message are logged on every callback, successful ones included.
            Log.e("tzf", "location Error, ErrCode:"
                    + location.getErrorCode() + ", errInfo:"
                    + location.getErrorInfo());
            String longitude = "Londitude: " + location.getLongitude();   //经度
            String latitude = "Latitude: " + location.getLatitude();//纬度
            String altitude = "Altitiude: " + location.getAltitude();//海拔
            String  accuracy= "Accuracy: " + location.getAccuracy();//精度信息
            Log.e("tzf","londitude = "+longitude+"latitude = "+latitude+"altitiude = "+altitude+"accuracy = "+accuracy);

            // Error code 0 means a good fix. Any other code leaves the address views untouched and
            // lets updates continue at the set interval.
            if (location.getErrorCode() == 0) {
                String locationStr = String.valueOf(location.getLatitude()) + "," + String.valueOf(location.getLongitude());
                MyLocationStyle myLocationStyle = new MyLocationStyle();
                myLocationStyle.myLocationType(0);
                // 定位成功后所拿到的地址信息
                String city = location.getCity();
                String district = location.getDistrict();
                String street = location.getStreet();
                String streetNum = location.getStreetNum();
                String desc = location.getDescription();
                // City and district are joined with no separator. The result is later sent as the
                // district parameter and becomes part of uploaded picture names.
                String districtStr = city + district;
                tv_district.setText(districtStr);
                // address is set before setText so that the TextWatcher, fired by setText, already
                // sees a non-empty address.
                address = street + streetNum+desc;
                et_detail_address.setText(address);
                // Places the cursor after the filled-in text.
                et_detail_address.setSelection(address.length());
                // The first good fix ends updates, so later fixes cannot overwrite what the user
                // types.
                mLocationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁



            }
        }
    }


    /**
     * 选择日期和对应的操作
     * @param v
     */
    @OnClick({R.id.rl_recycle_time, R.id.tv_affirm, R.id.iv_garbage_list, R.id.iv_add_imamge})
    public void onClick(View v) {
        // Dispatches the four ButterKnife-bound clicks: time picker, main confirm, item list sheet
        // and picture picking.
        switch (v.getId()) {
            case R.id.rl_recycle_time:
                onYearMonthDayTimePicker();
                break;
            case R.id.tv_affirm:
                // Checks run in a fixed order: name, phone present, phone format via
                // StringUtils.isCellphone, address, at least one item. The first failure shows a
                // toast and stops.
                if (TextUtils.isEmpty(et_jtr_name.getText().toString().trim())) {
                    showToast("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    showToast("请输入手机号码!");
                    return;
                }
                if (!StringUtils.isCellphone(et_phone.getText().toString().trim())) {
                    showToast("请输入正确的手机号码!");
                    return;
                }
                if (TextUtils.isEmpty(et_detail_address.getText().toString().trim())) {
                    showToast("请输入详细地址!");
                    return;
                }
                if (objects.isEmpty()) {
                    showToast("请先添加回收物!");
                    return;
                }
                // When the price box is unchecked, the request carries price "0.0".
                if (selectStatus == 0) {
                    totalPrice = 0;
                }

                // Logs the signing certificate fingerprint from sHA1; nothing else uses the value.
                Log.e("tzf", "sHA1 = " + sHA1(this));

                // Nothing is sent yet; the upload starts from this dialog's confirm button.
                showExplainDialog();

                break;
            case R.id.iv_garbage_list:
                showAlertIntentToDialog();
                break;
            case R.id.iv_add_imamge:
                selectPhoto();
                break;
            default:
                break;
        }
    }


    /**
     * 获取SHA1值
     *
     * @param context
     * @return
     */
    public String sHA1(Context context) {
        // Hashes the first signing certificate with SHA-1 and writes each byte as two uppercase
        // hex digits followed by a colon, then drops the last colon. For example, bytes 0x0A and
        // 0xFF become "0A:FF". Returns null if the package or the SHA1 algorithm can't be found.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // The 0xFF mask stops sign extension, so a negative byte such as -1 gives "ff"
                // rather than "ffffffff".
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                // Single-digit values get a leading zero, so 0x0A is written "0A", not "A".
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     *  日期时间选择
     */
    public void onYearMonthDayTimePicker() {
        // Calendar.MONTH counts from 0, hence the +1 when preselecting the current month in the
        // picker.
        Calendar calendar = Calendar.getInstance();
        DateTimePicker picker = new DateTimePicker(this, DateTimePicker.HOUR_24);
        picker.setDateRangeStart(2019, 1, 1);//起始日期
        picker.setDateRangeEnd(2030, 11, 11);//结束日期
        picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));//设置选中项的位置
        picker.setTopLineColor(getResources().getColor(R.color.colorEd6d));//设置线颜色
        picker.setCancelTextColor(getResources().getColor(R.color.colorEd6d));//取消颜色
        picker.setSubmitTextColor(getResources().getColor(R.color.colorEd6d));//确定颜色
        picker.setDividerColor(getResources().getColor(R.color.colorEd6d));//分割线颜色
        picker.setTextColor(getResources().getColor(R.color.black), getResources().getColor(R.color.gray999));//选中文字颜色
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                // Writes the picked time as "year/month/day hour:minute", replacing the default
                // set in onCreate.
                tv_recycle_time.setText(year + "/" + month + "/" + day + " " + hour + ":" + minute);
            }
        });
        picker.show();
    }

    /**
     * 弹出订单dialog
     */
    private void showAlertIntentToDialog() {
        // Bottom sheet listing the added items, with a clear button and a confirm button that
        // leads into the same submit dialog.
        View containt = getLayoutInflater().inflate(R.layout.dialog_handling_sheet, null);
        final Dialog dialog = new Dialog(this, R.style.AlertDialogEnterFormBottomStyle);
        dialog.setContentView(containt);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AlertDialogEnterFormBottomAnimation);
        //获取屏幕的高
        int screenHeight = getScreenHeight(this);
        // The sheet spans the full width and half the screen's pixel height; on a 1920 px tall
        // screen it is 960 px.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, screenHeight / 2);
        dialog.show();
        tvGarbageCount = (TextView) containt.findViewById(R.id.tv_garbage_count);
        // The count shown is objects.size() at the moment the sheet opens.
        tvGarbageCount.setText(objects != null ? "" + objects.size() : "");
        tv_price = (TextView) containt.findViewById(R.id.tv_price);

        lv_sheet = (ListView) containt.findViewById(R.id.lv_sheet);
        // A new adapter over the shared objects list with this activity as listener, so deleting a
        // row reaches orderDelclick.
        addIntentListAdapter = new AddRecyclingTypeToIntentListAdapter(this, this, objects);
        lv_sheet.setAdapter(addIntentListAdapter);
        addIntentListAdapter.notifyDataSetChanged();
        TextView tv_clear_empty = (TextView) containt.findViewById(R.id.tv_clear_empty);
        tv_clear_empty.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing empties objects, resets both price labels and totalPrice to zero, and
                // closes the sheet.
                objects.clear();
                tv_garbage_count.setText("0");
                tv_total_price.setText("￥0.0元");
                tv_price.setText("￥0.0元");
                totalPrice = 0;
                addIntentListAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        // This local view hides the bound tv_affirm field. It checks only for items and an address
        // before showing the submit dialog.
        TextView tv_affirm = (TextView) containt.findViewById(R.id.tv_affirm);
        tv_affirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("objects:" + String.valueOf(objects));
                if (objects.isEmpty()) {
                    //提示
                    showToast("请先添加回收物!");
                } else {

                    if (TextUtils.isEmpty(et_detail_address.getText().toString().trim())) {
                        showToast("请填写详细地址");
                        return;
                    }
                    showExplainDialog();

                }
            }
        });
    }

    /**
     * 确定提交弹框
     */
    private void showExplainDialog() {
        // Confirmation dialog that slides in. A tap on its outer parent layout or on cancel closes
        // it; confirm builds and posts the order.
        final Dialog qdialog = new Dialog(AddOffliningOrderActivity.this, R.style.dialog_style);
        View views = View.inflate(AddOffliningOrderActivity.this, R.layout.popwindow_explain, null);
        qdialog.setContentView(views);
        final RelativeLayout rl_dialog = (RelativeLayout) views.findViewById(R.id.rl_dialog);


        qdialog.show();
        //窗口外界点击关闭窗口dialog
        // 设置触摸对话框意外的地方取消对话框
        RelativeLayout parent = (RelativeLayout) views.findViewById(R.id.parent);
        TextView tv_head = (TextView) views.findViewById(R.id.tv_head);
        TextView tv_confirm = (TextView) views.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) views.findViewById(R.id.tv_cancel);
        tv_head.setText("确定提交?");
        tv_confirm.setText("确定");
        tv_cancel.setText("取消");
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qdialog.dismiss();
                // The slide-in animation is cleared when the dialog closes from an outside tap.
                rl_dialog.clearAnimation();
            }
        });
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.activity_translate_in);
        rl_dialog.startAnimation(animation);
        //取消的点击事件
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                qdialog.dismiss();


            }
        });

        //确定的点击事件
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All values are read when confirm is tapped, so edits made while the dialog is
                // open are included.
                String districtStr = tv_district.getText().toString();
                String jtrNameStr = et_jtr_name.getText().toString().trim();
                String phoneStr = et_phone.getText().toString().trim();
                String detailAddressStr = et_detail_address.getText().toString().trim();
                String timeStr = tv_recycle_time.getText().toString();
                // Copies each added item into the request bean type, keeping id, weight, count,
                // price and remark. Concatenating remark with "" turns a null remark into the text
                // "null".
                List<GetRecoveryTypes.DataBean.ListBean> list = new ArrayList<GetRecoveryTypes.DataBean.ListBean>();
                for (int i = 0; i < objects.size(); i++) {
                    GetRecoveryTypesResultBean.DataBean.ListBean bean = objects.get(i);
                    GetRecoveryTypes.DataBean.ListBean listBean = new GetRecoveryTypes.DataBean.ListBean();
                    listBean.setId(bean.getId());
                    listBean.setWeight(bean.getWeight());
                    listBean.setCount(bean.getCount());
                    listBean.setPrice(bean.getPrice());
                    listBean.setRemark(bean.getRemark() + "");
                    list.add(listBean);
                }
                List<String> gvPictureList = new ArrayList<>();

                // Joins picture ids with commas, drops the trailing comma and splits again. Ids
                // "a1" and "b2" give "a1,b2," then "a1,b2" and finally the list [a1, b2]; with no
                // pictures an empty list is sent.
                if (pictureList.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < pictureList.size(); i++) {
                        sb.append(pictureList.get(i).getId());
                        sb.append(",");
                    }
                    if (sb.length() > 0) {
                        String s = sb.deleteCharAt(sb.length() - 1).toString();
                        gvPictureList = Arrays.asList(String.valueOf(s).split(","));
                    }

                }
                // The loading dialog is closed in both callbacks below.
                showLoadingDialog();
                //上传数据
                Map<String, Object> params = new HashMap<>();
                params.put("token", LocalUser.getInstance().getToken());
                params.put("userName", jtrNameStr);
                params.put("userPhone", phoneStr);
                params.put("district", districtStr);
                params.put("address", detailAddressStr);
                // Adds the current clock seconds with no zero padding, so a displayed "09:07" at
                // second 5 is sent as "09:07:5".
                String timeStrs = timeStr+":"+Calendar.getInstance().get(Calendar.SECOND);
                params.put("time", timeStrs);
                params.put("pictures", gvPictureList);
                params.put("price", String.valueOf(totalPrice));
                // The item list is serialised to a JSON string of its own and stored as one string
                // field of the JSON body.
                params.put("list", JSON.toJSONString(list));

                OkHttpManager.getInstance().postJson(HttpUrls.AddRecoveryTaskUnderLine, params, new OkHttpManager.HttpCallBack() {
                    @Override
                    public void onResponse(JSONObject result) {
                        closeLoadingDialog();

                        LogUtils.i("AddRecoveryTaskUnderLine.result = " + result);
                        if (JsonUtil.isGoodJson(result.toString())) {
                            // Code 200 closes the screen and shows the server's Message. Any other
                            // code shows the Message and keeps the screen open. Both cases close
                            // the dialog when the reply is valid JSON.
                            if (result.getIntValue("Code") == 200) {
                                finish();

                                showToast(result.getString("Message"));
                            } else {
                                showToast(result.getString("Message"));
                            }
                                qdialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // A network failure leaves the entered data in place so the user can
                        // submit again.
                        showToast(AddOffliningOrderActivity.this,"网络异常，请重试");
                        closeLoadingDialog();
                        qdialog.dismiss();
                    }
                });
            }
        });
    }


    /**
     * 获取回收物类型数据
     */
    private void GetRecoveryTypesData() {
        // Posts the token as a form parameter. On Code 200 with at least one category, the left
        // list is filled and its first category is preselected, so the right list shows items
        // without a click. An empty data list leaves both lists blank and shows no message.
        showLoadingDialog();
        List<Param> parameterList = new ArrayList<Param>();
        parameterList.add(new Param("token", LocalUser.getInstance().getToken()));
        OkHttpManager.getInstance().post(parameterList, HttpUrls.GetRecoveryTypes, new OkHttpManager.HttpCallBack() {
            @Override
            public void onResponse(JSONObject result) {
                closeLoadingDialog();
                LogUtils.i("GetRecoveryTypes == " + result.toString());
                if (JsonUtil.isGoodJson(result.toString())) {
                    if (result.getIntValue("Code") == 200) {
                        GetRecoveryTypesResultBean bean = result.toJavaObject(GetRecoveryTypesResultBean.class);
                        if (bean.getData().size() > 0) {
                            leftData = bean.getData();
                            leftToIntentAdapter = new OrderLeftToIntentAdapter(leftData, AddOffliningOrderActivity.this);
                            lv_left.setAdapter(leftToIntentAdapter);
                            //显示右侧对应的数据
                            leftToIntentAdapter.setSelectedPosition(0);
                            leftToIntentAdapter.notifyDataSetInvalidated();
                            rightData = leftData.get(0).getList();
                            rightToIntentAdapter = new OrderRightToIntentAdapter(AddOffliningOrderActivity.this, AddOffliningOrderActivity.this);
                            rightToIntentAdapter.setData(leftData, rightData);
                            lv_right.setAdapter(rightToIntentAdapter);
                        }
                    } else {
                        showToast("服务器返回数据有问题!");
                    }
                }
            }
            @Override
            public void onFailure(String message) {
                closeLoadingDialog();
                showToast("服务器响应失败!");
            }
        });
    }

    /***********删除已添加的回收物************/
    @Override
    public void orderDelclick(int position, GetRecoveryTypesResultBean.DataBean.ListBean bean) {
        /**
         * 点击右侧recyContainerList的item是的删除功能
         * 1.移除对应item 刷新适配器
         * 2.减少价格
         * 3.更换数量
         * 4.显示的数量减少
         */
        if (objects != null) {

            // Removes the item from objects, then derives the new total from the label instead of
            // from totalPrice. With the box checked, "￥12.5元" minus an item priced 2.3 gives 10.2
            // through BigDecimal built from Double.toString. With it unchecked, the label stays
            // "￥0.0元".
            objects.remove(bean);
            //显示数量
            tv_garbage_count.setText("" + objects.size());
            double priceTotal;//总价格
            String priceStr = tv_total_price.getText().toString().replace("￥", "").replace("元", "");
            //将当前的总价减去相应回收物的价格
            BigDecimal totalBig = new BigDecimal(priceStr);
            //将双浮点型数据转化为string格式的
            BigDecimal priceBig = new BigDecimal(Double.toString(bean.getPrice()));
            //减法运算
            priceTotal = totalBig.subtract(priceBig).doubleValue();
            LogUtils.i("price == " + priceBig);
            if (selectStatus == 0) {
                totalPrice = priceTotal;
                tv_total_price.setText("￥0.0元");
            } else {
                // "#.##" keeps at most two decimals, so 3.456 is formatted as "3.46" and parsed
                // back before it is displayed.
                DecimalFormat df = new DecimalFormat("#.##");
                String format = df.format(priceTotal);
                totalPrice = Double.parseDouble(format);
                tv_total_price.setText("￥" + totalPrice + "元");
            }
            addIntentListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 点击对应的列表显示dialog具体的回收物实体类
     * @param position
     * @param bean
     * @param type
     */
    @Override
    public void orderOnclick(int position, GetRecoveryTypesResultBean.DataBean.ListBean bean, String type) {
        //显示具体的回收物数据信息
        showItemOnIntentDialog(position, bean, type);
    }

    /**
     * 显示具体的回收物实体类  dialog
     * @param position
     * @param bean
     * @param type
     */
    private void showItemOnIntentDialog(int position, GetRecoveryTypesResultBean.DataBean.ListBean bean, String type) {
        // Item sheet showing the per-weight and per-count unit prices. The user moves weight in
        // steps of 0.1 or count in steps of 1, and each change recomputes tv_all_price as value ×
        // unit price, with the unit price read back from the displayed text.
        View view = getLayoutInflater().inflate(R.layout.dialog_order_handling, null);
        final MyDialog mMyDialog = new MyDialog(AddOffliningOrderActivity.this, 0, 0, view, R.style.DialogTheme);
        mMyDialog.setCancelable(true);
        mMyDialog.show();
        ImageView iv_image = view.findViewById(R.id.iv_image);
        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView tv_price = view.findViewById(R.id.tv_price);
        TextView tv_geshu = view.findViewById(R.id.tv_geshu);
        tv_name.setText(bean.getName());
        // tv_price holds the per-weight price and tv_geshu the per-count price; the handlers below
        // parse these texts with BigDecimal, so they must stay plain numbers.
        tv_price.setText("" + bean.getPriceWeight());
        tv_geshu.setText("" + bean.getPriceCount());
        String imgUrl = bean.getPicture();

        //页面可用时才加载图片
        if (AndroidLifecycleUtils.canLoadImage(iv_image.getContext())) {
            //加载图片
            Glide.with(getApplicationContext())
                    .load(imgUrl)
                    .into(iv_image);
        }
        TextView tv_weight = (TextView) view.findViewById(R.id.tv_weight);
        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
        EditText et_number = (EditText) view.findViewById(R.id.et_number);
        TextView tv_jian = (TextView) view.findViewById(R.id.tv_jian);
        TextView tv_jia = (TextView) view.findViewById(R.id.tv_jia);
        EditText et_ge_number = (EditText) view.findViewById(R.id.et_ge_number);
        EditText et_content = (EditText) view.findViewById(R.id.et_content);
        TextView tv_number_jia = (TextView) view.findViewById(R.id.tv_number_jia);
        TextView tv_number_jian = (TextView) view.findViewById(R.id.tv_number_jian);
        TextView tv_add = (TextView) view.findViewById(R.id.tv_add);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        // Built from the string "0.1", so the step is exactly one tenth, not the binary
        // approximation new BigDecimal(0.1) would give.
        BigDecimal step = new BigDecimal(String.valueOf(0.1));
        TextView tv_all_price = (TextView) view.findViewById(R.id.tv_all_price);

        //减少按钮
        tv_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //将原始的数据转化为BigDecimal数据并赋值给EditText
                double newBd = new BigDecimal(StringUtils.numberOrZero(et_number.getText().toString())).doubleValue();
                if (newBd > 0.0) {

                    BigDecimal bd = new BigDecimal(et_number.getText().toString());
                    et_number.setText(String.valueOf(bd.subtract(step).doubleValue()));
                    //计算总价格
                    BigDecimal weight = new BigDecimal(et_number.getText().toString());
                    BigDecimal unitPrice = new BigDecimal(tv_price.getText().toString());
                    BigDecimal total = weight.multiply(unitPrice);
                    // The total label is "<number>￥" with the sign at the end; the add button
                    // strips "￥" to parse it.
                    tv_all_price.setText(total.doubleValue() + "￥");
                }
            }
        });

        //加的情况
        tv_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding has no upper bound; an empty field counts as 0, so the first tap gives
                // 0.1.
                BigDecimal bd = new BigDecimal(StringUtils.numberOrZero(et_number.getText().toString()));
                et_number.setText(String.valueOf(bd.add(step).doubleValue()));
                //计算总价格
                BigDecimal weight = new BigDecimal(et_number.getText().toString());
                BigDecimal unitPrice = new BigDecimal(tv_price.getText().toString());
                BigDecimal total = weight.multiply(unitPrice);
                tv_all_price.setText(total.doubleValue() + "￥");
            }
        });
        //个数减少
        tv_number_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int geshu = Integer.parseInt(StringUtils.numberOrZero(et_ge_number.getText().toString()));//个数
                // Count stops at 0; from 3 with a per-count price of 2 it becomes 2, and the label
                // reads "4.0￥".
                if (geshu > 0) {
                    et_ge_number.setText(String.valueOf(geshu - 1));
                    //计算总价格
                    BigDecimal count = new BigDecimal(et_ge_number.getText().toString());
                    BigDecimal unitPrice = new BigDecimal(tv_geshu.getText().toString());
                    BigDecimal total = count.multiply(unitPrice);
                    tv_all_price.setText(total.doubleValue() + "￥");
                }
            }
        });
        //个数增加
        tv_number_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int geshu = Integer.parseInt(StringUtils.numberOrZero(et_ge_number.getText().toString()));//个数
                // Increments the integer count; an empty field counts as 0, so the first tap gives
                // 1.
                et_ge_number.setText(String.valueOf(geshu + 1));
                //计算总价格
                BigDecimal count = new BigDecimal(et_ge_number.getText().toString());
                BigDecimal unitPrice = new BigDecimal(tv_geshu.getText().toString());
                BigDecimal total = count.multiply(unitPrice);
                tv_all_price.setText(total.doubleValue() + "￥");
            }
        });
        // The two radio buttons pick which formula fills tv_all_price and highlight its label. The
        // +/- buttons write their own formula whatever mode is chosen, so the total always
        // reflects the control touched last.
        RadioButton rbt_weight = (RadioButton) view.findViewById(R.id.rbt_weight);
        rbt_weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BigDecimal weight = new BigDecimal(StringUtils.numberOrZero(et_number.getText().toString()));
                BigDecimal unitPrice = new BigDecimal(tv_price.getText().toString());
                BigDecimal total = weight.multiply(unitPrice);
                tv_weight.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_num.setTextColor(getResources().getColor(R.color.gray495));

                tv_all_price.setText(total.doubleValue() + "￥");
            }

        });

        RadioButton rbt_number = (RadioButton) view.findViewById(R.id.rbt_number);
        rbt_number.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BigDecimal count = new BigDecimal(StringUtils.numberOrZero(et_ge_number.getText().toString()));
                BigDecimal unitPrice = new BigDecimal(tv_geshu.getText().toString());
                BigDecimal total = count.multiply(unitPrice);
                tv_weight.setTextColor(getResources().getColor(R.color.gray495));
                tv_num.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_all_price.setText(total.doubleValue() + "￥");
            }
        });

        //按钮的点击事件
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyDialog.dismiss();
            }
        });
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One calculation mode must be chosen before the item can be added.
                if (!rbt_number.isChecked() && !rbt_weight.isChecked()) {
                    showToast("请点击选择重量计算或个数计算");
                    return;
                }

                // The map is cleared and refilled with one entry, so each loop over it below runs
                // exactly once.
                mGoodsSaveMap.clear();
                garbageTypeToIntentListBean = new GetRecoveryTypesResultBean.DataBean.ListBean();
                // 添加数据实体类的变量
                garbageTypeToIntentListBean.setId(bean.getId());
                garbageTypeToIntentListBean.setName(bean.getName());
                // Count and weight come from their fields, an empty field being taken as 0. The
                // price is whatever tv_all_price shows, with "￥" removed.
                garbageTypeToIntentListBean.setCount(Integer.valueOf(StringUtils.numberOrZero(et_ge_number.getText().toString())));
                garbageTypeToIntentListBean.setWeight(Double.parseDouble(StringUtils.numberOrZero(et_number.getText().toString())));
                garbageTypeToIntentListBean.setPrice(Double.parseDouble(tv_all_price.getText().toString().replace("￥", "")));
                garbageTypeToIntentListBean.setRemark(et_content.getText().toString());
                garbageTypeToIntentListBean.setPicture(bean.getPicture());//图片地址
                // 放入到collectSaveMap中

                mGoodsSaveMap.put(bean.getId() + "", garbageTypeToIntentListBean);//键值对传入
                if (mGoodsSaveMap.size() > 0) {
                    // If an item with the same id is already in objects, it is removed and the new
                    // entry appended, so re-adding replaces the item instead of listing it twice.
                    if (objects.size() > 0) {
                        for (Map.Entry<String, GetRecoveryTypesResultBean.DataBean.ListBean> entry : mGoodsSaveMap.entrySet()) {
                            //从map中来取数据
                            GetRecoveryTypesResultBean.DataBean.ListBean value = entry.getValue();
                            //取出来的是最后一个数据的id
                            for (int j = 0; j < objects.size(); j++) {
                                if (objects.get(j).getId() == value.getId()) {
                                    //将重复的remove掉，添加新的
                                    objects.remove(j);
                                    objects.add(value);
                                    //重新求得总价格并直接显示
                                    sum = 0;
                                    for (int i = 0; i < objects.size(); i++) {
                                        // Summing through BigDecimal values built from
                                        // Double.toString makes 0.1 + 0.2 come out as 0.3, not
                                        // 0.30000000000000004.
                                        BigDecimal bigDecimal = new BigDecimal(Double.toString(sum));
                                        double bd = objects.get(i).getPrice();
                                        sum = bigDecimal.add(new BigDecimal(Double.toString(bd))).doubleValue();
                                    }
                                    DecimalFormat df = new DecimalFormat("#.##");
                                    totalPrice = Double.parseDouble(df.format(sum));
                                    tv_total_price.setText(selectStatus == 0 ? "￥0.0元" : "￥" + totalPrice + "元");
                                    // This is the same reversal as the normal path. Because this
                                    // branch returns early, the count label below is skipped; a
                                    // replacement leaves the item count unchanged.
                                    Collections.reverse(objects);//反转objects数据集合
                                    mMyDialog.dismiss();
                                    return;
                                }
                            }
                            // No match: the new item is appended.
                            objects.add(value);
                            mMyDialog.dismiss();
                        }
                    } else {
                        for (Map.Entry<String, GetRecoveryTypesResultBean.DataBean.ListBean> entry : mGoodsSaveMap.entrySet()) {
                            //从map中来取数据
                            GetRecoveryTypesResultBean.DataBean.ListBean value = entry.getValue();
                            objects.add(value);
                            mMyDialog.dismiss();

                        }
                    }
                }

                // The total is recomputed from scratch over every item in objects.
                sum = 0;
                /**
                 * 求得总价格
                 */
                for (int i = 0; i < objects.size(); i++) {
                    // 将双浮点型的变量转化为bigdecimal数据类型的变量实现浮点型变量的加法
                    BigDecimal bigDecimal = new BigDecimal(Double.toString(sum));
                    double bd = objects.get(i).getPrice();
                    sum = bigDecimal.add(new BigDecimal(Double.toString(bd))).doubleValue();
                }
                // The whole list flips after each add. [A] plus B becomes [A,B] and then [B,A];
                // adding C gives [B,A,C] and then [C,A,B].
                Collections.reverse(objects);//反转objects数据集合
                tv_garbage_count.setText("" + objects.size());
                // Unchecked, totalPrice keeps the raw sum while the label shows zero. Checked, it
                // is rounded to two decimals and shown.
                if (selectStatus == 0) {
                    totalPrice = sum;
                    tv_total_price.setText("￥0.0元");
                } else {
                    DecimalFormat df = new DecimalFormat("#.##");
                    String format = df.format(sum);
                    totalPrice = Double.parseDouble(format);
                    tv_total_price.setText("￥" + totalPrice + "元");
                }

            }
        });
    }

    /**
     * 选择相册里面的照片
     */
    private void selectPhoto() {

        // Opens a multi-select album picker with camera, at most 3 images in 3 columns. Request
        // code 686 is checked in the result callback, and each chosen file is uploaded by its own
        // postFileToServer call.
        Widget widget = Widget.newLightBuilder(this)
                .title("选择图片")
                .build();
        // 本地多张图片
        Album.image(this)
                .multipleChoice()
                .widget(widget)
                .requestCode(686)
                .selectCount(3)// 加入此方法,设置最多可选多少张.
                .columnCount(3)//设置一行多少张
                .camera(true)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(int requestCode, ArrayList<AlbumFile> result) {
                        if (requestCode == 686) {
                            if (result != null && result.size() > 0) {
                                for (int i = 0; i < result.size(); i++) {
                                    File pic = new File(result.get(i).getPath());

                                    // Only files whose readable size is given in MB are
                                    // compressed; smaller ones are uploaded unchanged.
                                    if (ImageUtil.getReadableFileSize(pic.length()).contains("MB")) {
                                        // The picture is downscaled to at most 720×960 and
                                        // re-encoded as JPEG at quality 100. It is written under the
                                        // public Pictures directory, in a folder named after its
                                        // source so that no pick overwrites another.
                                        pic = new CompressHelper.Builder(getApplicationContext())
                                                .setMaxWidth(720)  // 最大宽度为720
                                                .setMaxHeight(960) // 最大高度为960
                                                .setQuality(100)    // 压缩质量为100
                                                .setCompressFormat(Bitmap.CompressFormat.JPEG) // 压缩为jpg格式
                                                .setFileName(getPackageName()) // 设置你需要修改的文件名
                                                .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + result.get(i).getPath())
                                                .build()
                                                .compressToFile(pic);
                                    }
                                    //上传图片
                                    postFileToServer(pic);

                                }

                            }
                        } else {
                            // 错误
                            LogUtils.i("图片选择失败");
                        }
                    }
                })
                .start();

    }

    /**
     * Sends one picture as a multipart form: the file goes in the "data" part under a generated
     * name, and the token is a separate text field. Each call creates its own OkHttpClient.
     */
    private void postFileToServer(final File file) {

        Map<String, String> textMap = new HashMap<>();
        textMap.put("token", LocalUser.getInstance().getToken());
        //创建okhttp对象
        OkHttpClient client = new OkHttpClient();
        //创建MultipartBody.Builder，用于添加请求的数据
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM); //表单类型
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
        String dateTime = DateUtil.getDateTime();
        String name = dateTime.replace("/", "-");
        file.getName();
        // Server-side name: the date-time with "/" turned into "-", then ";", the district and
        // address texts and ".png".
        String pictureName = name + ";" + tv_district.getText().toString() + et_detail_address.getText().toString() + ".png";
        LogUtils.i("pic.name == " + pictureName);

        //用此方法可自定义上传到服务器后的文件名称
        builder.addFormDataPart("data", pictureName, fileBody);
        for (Map.Entry<String, String> entry : textMap.entrySet()) {
            //追加表单信息
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder()
                .post(builder.build())
                .url(HttpUrls.UploadFile)
                .build();
        // OkHttp delivers these callbacks on a background thread, which is why view updates below
        // are posted with runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            // A network failure adds no picture and says so.
            @Override
            public void onFailure(Call call, IOException e) {
                showToast(AddOffliningOrderActivity.this, "上传图片失败");
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is stored in json before parsing.
                final String json = response.body().string();
                LogUtils.i("文件数据 json =====:  " + json);
                if (JsonUtil.isGoodJson(json)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject object = JSONObject.parseObject(json);

                            // Status 1 means the upload succeeded. The returned dataId and the
                            // local file path are stored as a new picture, and the grid is given
                            // the adapter again and made visible.
                            if (object.getIntValue("status") == 1) {

                                gv_picture.setVisibility(View.VISIBLE);
                                RecoveryPictureBean pictureBean = new RecoveryPictureBean();
                                pictureBean.setId(object.getString("dataId"));
                                pictureBean.setImageUrl(file + "");
                                pictureList.add(pictureBean);
                                pictureAdapter.setData(pictureList);
                                gv_picture.setAdapter(pictureAdapter);
                                //图片显示布局
                                pictureAdapter.notifyDataSetChanged();
                                closeLoadingDialog();
                            } else {
                                showToast(AddOffliningOrderActivity.this,"上传图片失败");
                                closeLoadingDialog();

                            }
                        }
                    });


                } else {
                    // A reply that is not valid JSON shows a server-error toast and adds no
                    // picture.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "服务器错误，请求图片接口数据返回有问题!", Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }
        });
    }

    /**
     * 获取屏幕的高
     *
     * @param context
     * @return
     */
    public int getScreenHeight(Context context) {
        // Height in pixels of the default display, read through DisplayMetrics; the list sheet
        // uses half of it.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops updates and then releases the AMap client created in location().
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
    }

    @Override
    public void picOnclick(int position, int type) {
        // Removes the picture at the tapped position from pictureList, so its id is left out of
        // the order; type is not used.
        pictureList.remove(position);
        //图片显示布局
        pictureAdapter.notifyDataSetChanged();

    }
}
