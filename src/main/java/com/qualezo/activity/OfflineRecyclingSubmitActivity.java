/*
 * Builds and submits one offline recycling disposal record. onCreate reads the price type, station
 * or community, phone number and chosen waste items from the launching intent, sums their prices
 * and counts, and starts loading handling modes and location fixes. The first successful location
 * fix fills locationAddress and the coordinates, and each picture uploaded after that is named
 * with them; uploads made before it carry "暂无地址" and 0.0. Each uploaded picture's server id goes
 * into pictureList. On confirmation the form text, those ids and the item list are posted as JSON.
 * totalPrice, rate, rateMoney and integral are shared by the price views, the mode grid and the
 * amount watcher.
 */
package com.qualezo.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.apkfuns.logutils.LogUtils;
import com.nanchen.compresshelper.CompressHelper;
import com.qualezo.R;
import com.qualezo.adapter.RecoveryModeAdapter;
import com.qualezo.adapter.RecoveryPictureAdapter;
import com.qualezo.adapter.RecyclableType2Adapter;
import com.qualezo.base.BaseActivity;
import com.qualezo.bean.BaseInfoBean;
import com.qualezo.bean.CommunityBean;
import com.qualezo.bean.GetRecoveryTypesResult2Bean;
import com.qualezo.bean.RecoveryPictureBean;
import com.qualezo.bean.RecyclingDisposalBean;
import com.qualezo.bean.RecyclingStationBean;
import com.qualezo.bean.RefuseTypeBean;
import com.qualezo.listener.PicOnclickListener;
import com.qualezo.network.HttpUrls;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 描述：线下回收处理
 */
public class OfflineRecyclingSubmitActivity extends BaseActivity implements AMapLocationListener, PicOnclickListener, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Request code passed to requestPermissions in onCreate and matched again in
     * onRequestPermissionsResult.
     */
    private static final int QUANXIAN_ACCESS_FINE_LOCATION = 12;//获取位置权限

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_recycle_name)
    TextView tv_recycle_name;

    @BindView(R.id.tv_recycle_time)
    TextView tv_recycle_time;

    @BindView(R.id.tv_street)
    TextView tv_street;

    @BindView(R.id.et_detail_address)
    EditText et_detail_address;

    @BindView(R.id.et_jtr_name)
    EditText et_jtr_name;

    @BindView(R.id.et_phone)
    EditText et_phone;

    @BindView(R.id.iv_add_imamge)
    ImageView iv_add_image;

    @BindView(R.id.gv_picture)
    GridView gv_picture;

    @BindView(R.id.gv_recovery_mode)
    GridView gv_recovery_mode;

    @BindView(R.id.rv_garbage_type)
    RecyclerView rv_garbage_type;

    @BindView(R.id.tv_total_price)
    TextView tv_total_price;

    @BindView(R.id.rl_checked)
    RelativeLayout rl_checked;

    @BindView(R.id.iv_checked)
    ImageView iv_checked;

    @BindView(R.id.tv_rate_price)
    TextView tv_rate_price;

    @BindView(R.id.tv_hzje)
    TextView tv_hzje;

    @BindView(R.id.tv_price)
    TextView tv_price;

    @BindView(R.id.et_sfmoney)
    EditText et_sfmoney;

    @BindView(R.id.tv_recovery_mode)
    TextView tv_recovery_mode;

    /**
     * Created in onCreate but filled and attached to the grid only after the handling modes arrive
     * from the server; its selected position follows handleType.
     */
    private RecoveryModeAdapter recoveryModeAdapter;
    /**
     * Id of the chosen handling mode. It stays -1 until the server list loads, then takes the
     * first mode's id, and changes on each grid tap.
     */
    private int handleType = -1;//垃圾回收类型
    private String villageId = "";//小区id值
    /**
     * Surcharge fraction of the chosen mode, applied as totalPrice * (rate + 1); for example a
     * total of 50 with rate 0.1 gives rateMoney 55.
     */
    private double rate = 0.00;//费率
    /**
     * Starts as the sum of the item prices and is then overwritten by every non-empty value typed
     * into the paid amount field.
     */
    private double totalPrice = 0.00;//总价
    private double rateMoney = 0.00;//含费率总价
    /**
     * Sum of the item counts, sent rounded to the nearest whole number.
     */
    private double integral = 0.00;//积分值

    /**
     * Items passed in by the caller; they are shown, totalled and turned into the submitted list
     * in the same order.
     */
    private List<GetRecoveryTypesResult2Bean.DataBean.ListBeanX> objectsList;
    /**
     * Handling modes from the server, indexed by grid position when a mode is tapped.
     */
    private List<RefuseTypeBean.DataBean.ListBean> typeList;

    /**
     * Uploaded pictures in upload order; their server ids become the pictures parameter on submit.
     */
    private List<RecoveryPictureBean> pictureList = new ArrayList<>();

    private RecoveryPictureAdapter pictureAdapter;

    //声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Together with selectStatus, tracks the pricing checkbox: true pairs with 1, false with 0.
     */
    private boolean isChecked = true;//是否选中机构
    private int selectStatus = 1;//计价方式是否选中

    private String placeId = "";//街道id
    /**
     * Chooses the prefill path: "1" fills the phone number and lets location fixes set the address
     * and street, while "2" and "3" take them from the station.
     */
    private String priceType = "";//标识：1上门收平台  2自送平台  3定点收送回收点
    private String phoneNumber = "";//用户电话

    /**
     * Set from the first successful location fix and embedded, with the two coordinates, in each
     * uploaded picture's file name.
     */
    private String locationAddress = "暂无地址";
    private double londitude = 0.00;
    private double latitude = 0.00;
    /**
     * Text of the paid amount field just before an edit, kept so onTextChanged can restore it.
     */
    private String sfmoneyStr = "";//实付金额

    @OnClick(R.id.iv_back)
    public void onBack() {
        onBackPressed();
    }


    /**
     * Only the location request is handled, and it only shows a reminder when the first result is
     * not granted; location() has already been started either way.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case QUANXIAN_ACCESS_FINE_LOCATION:
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showToast("请开启应用内的定位权限!");
                }
                break;
        }
    }

    /**
     * Label copied into every submitted item: "上门取" for type 1, "自送" for types 2 and 3, and empty
     * for any other type.
     */
    private String priceName = "";

    /**
     * Sets up the form from the intent, starts location and the mode request, computes the totals,
     * and wires the grid, checkbox and amount listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_offline_recycling_submit);
        ButterKnife.bind(this);
        tv_title.setText("线下回收处理");
        //获取 标识：1上门收平台  2自送平台 3定点收回收点
        placeId = getIntent().getStringExtra("placeId");
        priceType = getIntent().getStringExtra("priceType");
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        RecyclingStationBean.DataBean.ListBean stationYardBean = (RecyclingStationBean.DataBean.ListBean) getIntent().getSerializableExtra("stationYardBean");
        CommunityBean.DataBean.ListBean communityBean = (CommunityBean.DataBean.ListBean) getIntent().getSerializableExtra("communityBean");

        if(communityBean != null){
            villageId = String.valueOf(communityBean.getId());
        }

        if("1".equals(priceType)){
            tv_recovery_mode.setText("上门取");
            priceName = "上门取";
            et_phone.setText(phoneNumber);
        }else if("2".equals(priceType) || "3".equals(priceType)){
            // Types 2 and 3 read the station bean directly, so the caller must pass
            // stationYardBean for them; the address shows as "address(name)".
            tv_street.setText(stationYardBean.getStreetName());
            et_detail_address.setText(stationYardBean.getAddress()+"("+stationYardBean.getName()+")");
            tv_recovery_mode.setText("自送");
            priceName="自送";
        }

        //初始化回收方式适配器
        recoveryModeAdapter = new RecoveryModeAdapter(this);

        //处理时间默认取当前时间
        tv_recycle_time.setText(TimeDateUtils.getDateTimeMinutes());

        //定位权限获取
        if (ContextCompat.checkSelfPermission(OfflineRecyclingSubmitActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Location updates start right after this request without waiting for the answer, so
            // early fixes may fail until the permission is granted.
            ActivityCompat.requestPermissions(OfflineRecyclingSubmitActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, QUANXIAN_ACCESS_FINE_LOCATION);
        }

        //定位更新数据
        location();

        //初始化回收图片
        pictureAdapter = new RecoveryPictureAdapter(this, this);

        //获取用户登录信息
        BaseInfoBean baseInfoBean = (BaseInfoBean) PreUtils.getObject(getApplicationContext(), "BaseInfoBean");

        // The stored login info must be present, because its user name is read without a null
        // check.
        tv_recycle_name.setText(baseInfoBean.getUserName());

        objectsList = (List<GetRecoveryTypesResult2Bean.DataBean.ListBeanX>) getIntent().getSerializableExtra("objectsList");

        if (objectsList != null && objectsList.size() > 0) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rv_garbage_type.setLayoutManager(linearLayoutManager);
            RecyclableType2Adapter recyclableTypeAdapter = new RecyclableType2Adapter(this, objectsList);
            rv_garbage_type.setAdapter(recyclableTypeAdapter);
            // Prices and counts are summed item by item; for example, prices 12.5 and 7.5 with
            // counts 3 and 2 give totalPrice 20 and integral 5.
            for (int i = 0; i < objectsList.size(); i++) {
                totalPrice = totalPrice + objectsList.get(i).getPrice();
                integral = integral + objectsList.get(i).getCount();
            }
            // tv_price keeps this original total, which is sent as requirePrice. The paid amount
            // field is filled before its TextWatcher is attached, so this setText does not trigger
            // that watcher.
            tv_price.setText("￥" +  StringUtils.twoDecimals(totalPrice));
            tv_total_price.setText("￥" +  StringUtils.twoDecimals(totalPrice));
            et_sfmoney.setText(StringUtils.twoDecimals(totalPrice));
        }

        // Loads the handling modes; the first mode's rate is then applied to whatever totalPrice
        // is at that moment.
        getRefuseTypeInfo();

        //回收方式列表的点击事件
        gv_recovery_mode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Mode id and rate come from typeList at the tapped position, so typeList must
                // already be loaded, as it is once the grid has an adapter.
                handleType = typeList.get(position).getId();
                rate = typeList.get(position).getRate();
                recoveryModeAdapter.setSelections(position);
                //总费用（包含后台费用）
                rateMoney = totalPrice * (rate + 1);
                tv_rate_price.setText("￥" + StringUtils.twoDecimals(rateMoney));
            }
        });

        //计价方式
        rl_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking shows 0.0 in both price views, and since submit reads tv_total_price,
                // "0.0" is then sent as price. Checking again redisplays the stored totalPrice and
                // rateMoney.
                if (!isChecked) {
                    isChecked = true;
                    selectStatus = 1;
                    iv_checked.setBackgroundResource(R.mipmap.jijia_select);
                    tv_total_price.setText("￥" + StringUtils.twoDecimals(totalPrice));
                    tv_rate_price.setText("￥" + StringUtils.twoDecimals(rateMoney));
                } else {
                    isChecked = false;
                    selectStatus = 0;
                    iv_checked.setBackgroundResource(R.mipmap.jijia_unselect);
                    tv_total_price.setText("￥0.0");
                    tv_rate_price.setText("￥0.0");
                }
            }
        });

        //回收图片的点击事件
        gv_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the item whose position equals the grid's current child count
                // minus one opens the picker.
                if (position == parent.getChildCount() - 1) {
                    selectPhoto();
                }
            }
        });

        et_sfmoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Snapshot taken before every change, including the restoring setText below, so it
                // always holds the last text.
                sfmoneyStr = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed text is checked for more than two fraction digits. Text without a point,
                // or empty text, passes through unchanged.
                String temp = s.toString().trim();
                // 小数点后已有两位时恢复为修改前的内容
                if (!TextUtils.isEmpty(temp) && temp.contains(".")) {
                    String[] split = temp.split("\\.");
                    // Only a fraction longer than two digits after an edit triggers the revert to
                    // the text saved in beforeTextChanged; for example typing 9 after "1.25" yields
                    // "1.259" and the field goes back to "1.25". The setText here re-enters this
                    // watcher with the restored text.
                    if (split.length > 1 && !TextUtils.isEmpty(split[1]) && split[1].length() > 2) {
                        et_sfmoney.setText(sfmoneyStr);
                        try {
                            temp = et_sfmoney.getText().toString().trim();
                            et_sfmoney.setSelection(temp.length());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the restore above, and keeps totalPrice in sync
                // with the field. The caret is also moved to the end.
                String data = et_sfmoney.getText().toString();
                if (!data.isEmpty()) {
                    // Any non-empty text is parsed as a double; a lone decimal point counts as 0.
                    double amount = Double.parseDouble(StringUtils.numberOrZero(data));
                    et_sfmoney.setSelection(et_sfmoney.length());
                    totalPrice = amount;
                    tv_total_price.setText("￥" + StringUtils.twoDecimals(amount));
                } else {
                    // Empty input blanks the display but leaves totalPrice at its previous value.
                    tv_total_price.setText(" ");
                }

            }
        });
    }

    /**
     * One handler for adding an image, opening the time picker, and submitting.
     */
    @OnClick({R.id.iv_add_imamge, R.id.tv_submit,R.id.rl_time})
    public void onClick(View view) {
        switch (view.getId()) {
            //添加图片
            case R.id.iv_add_imamge:
                selectPhoto();
                break;

            case R.id.rl_time:
                onYearMonthDayTimePicker();
                break;

            case R.id.tv_submit:
                // Only the paid amount and detailed address are required before the confirm dialog
                // opens. The name, phone and pictures may be empty.
                if (TextUtils.isEmpty(et_sfmoney.getText().toString().trim())) {
                    showToast("请输入实付金额!");
                } else if (TextUtils.isEmpty(et_detail_address.getText().toString().trim())) {
                    showToast("请输入详细地址!");
                } else {
                    showExplainDialog();
                }
                break;
        }
    }

    /**
     * 获取回收方式
     */
    private void getRefuseTypeInfo() {
        // Requests up to 100 modes in a single page using the stored token. The loading dialog is
        // closed in both callbacks.
        showLoadingDialog();
        List<Param> mapRefuseType = new ArrayList<>();
        mapRefuseType.add(new Param("token", LocalUser.getInstance().getToken()));
        mapRefuseType.add(new Param("page", "1"));
        mapRefuseType.add(new Param("pagesize", "100"));
        OkHttpManager.getInstance().post(mapRefuseType, HttpUrls.GetRefuseTypeInfo, new OkHttpManager.HttpCallBack() {
            @Override
            public void onResponse(JSONObject result) {
                closeLoadingDialog();
                LogUtils.i("GetRefuseTypeInfo == " + result.toString());
                // The body must be valid JSON and carry Code 200; otherwise the server Message or
                // a generic error is shown.
                if (JsonUtil.isGoodJson(result.toString())) {
                    if (result.getIntValue("Code") == 200) {
                        RefuseTypeBean refuseTypeBean = result.toJavaObject(RefuseTypeBean.class);
                        // An empty list leaves typeList null, the grid without an adapter, and
                        // handleType at -1.
                        if (refuseTypeBean.getData().getList().size() > 0) {
                            typeList = refuseTypeBean.getData().getList();//保存回收方式数据
                            handleType = refuseTypeBean.getData().getList().get(0).getId();
                            rate = refuseTypeBean.getData().getList().get(0).getRate();
                            //总费用（包含后台费用）
                            rateMoney = totalPrice * (rate + 1);
                            tv_rate_price.setText("￥" + StringUtils.twoDecimals(rateMoney));
                            // The first mode is marked selected to match handleType and rate,
                            // which were just set from it.
                            recoveryModeAdapter.setData(refuseTypeBean.getData().getList());
                            recoveryModeAdapter.setSelections(0);
                            gv_recovery_mode.setAdapter(recoveryModeAdapter);
                        }
                    } else {
                        showToast(result.getString("Message"));
                    }
                } else {
                    showToast("服务器返回数据有问题!");
                }
            }

            @Override
            public void onFailure(String msg) {
                closeLoadingDialog();
                showToast("服务器响应失败!");
            }
        });
    }

    /**
     * 自定义日期时间单选(年月日时分)
     */
    public void onYearMonthDayTimePicker() {
        // Opens a 24-hour year-to-minute picker that starts at the current time; Calendar months
        // are zero-based, so one is added for the picker.
        Calendar c = Calendar.getInstance();
        DateTimePicker picker = new DateTimePicker(this, DateTimePicker.HOUR_24);
        picker.setDateRangeStart(2018, 1, 1);
        picker.setDateRangeEnd(2030, 11, 11);
        picker.setSelectedItem(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        picker.setTopLineColor(getResources().getColor(R.color.colorEd6d));
        picker.setCancelTextColor(getResources().getColor(R.color.colorEd6d));
        picker.setSubmitTextColor(getResources().getColor(R.color.colorEd6d));
        picker.setDividerColor(getResources().getColor(R.color.colorEd6d));
        picker.setTextColor(getResources().getColor(R.color.black), getResources().getColor(R.color.gray999));
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                // Written as year/month/day hour:minute; submit later appends the current second
                // to this text.
                tv_recycle_time.setText(year + "/" + month + "/" + day + " " + hour + ":" + minute);
            }
        });
        picker.show();
    }

    /**
     * 提交
     */
    private void showExplainDialog() {
        // Confirm dialog; the actual request is built and sent only from the confirm button's
        // handler.
        final Dialog qdialog = new Dialog(this, R.style.dialog_style);
        View view = View.inflate(this, R.layout.popwindow_explain, null);
        qdialog.setContentView(view);
        final RelativeLayout rl_dialog = (RelativeLayout) view.findViewById(R.id.rl_dialog);
        qdialog.show();
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        TextView tv_head = (TextView) view.findViewById(R.id.tv_head);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_head.setText("确定提交?");
        tv_confirm.setText("确定");
        tv_cancel.setText("取消");

        // Tapping the outer layout dismisses the dialog and stops the panel's entry animation.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qdialog.dismiss();
                rl_dialog.clearAnimation();
            }
        });

        rl_dialog.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.activity_translate_in));


        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qdialog.dismiss();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Everything is read from the displayed text at confirm time, so prices include
                // the "￥" sign until it is stripped below.
                String street = tv_street.getText().toString();
                String userName = et_jtr_name.getText().toString().trim();
                String userPhone = et_phone.getText().toString().trim();
                String address = et_detail_address.getText().toString().trim();
                String recycleTime = tv_recycle_time.getText().toString();
                String requirePrice = tv_price.getText().toString();//价格
                String price = tv_total_price.getText().toString();//价格


                String monney =  tv_rate_price.getText().toString();//含费率

                //提交的废品列表
                List<RecyclingDisposalBean> listBean = new ArrayList<>();
                // Builds one submission entry per incoming item, copying its fields and adding the
                // shared priceName.
                for (int i = 0; i < objectsList.size(); i++) {
                    //获取选中的智能回收信息
                    GetRecoveryTypesResult2Bean.DataBean.ListBeanX lb = objectsList.get(i);
                    //提交的回收废品信息数据创建
                    RecyclingDisposalBean disposalBean = new RecyclingDisposalBean();
                    disposalBean.setId(lb.getId());
                    disposalBean.setPriceWeight(lb.getPriceWeight());
                    disposalBean.setWeight(lb.getWeight());
                    disposalBean.setPriceName(priceName);
                    disposalBean.setPrice(lb.getPrice());
                    disposalBean.setRemark(lb.getRemark());
                    listBean.add(disposalBean);
                }

                //创建提交的废品图片数据ID
                List<String> pictureID = new ArrayList<>();
                // Ids are joined with commas, the last comma is dropped, and the text is split
                // again; for example ids 17 and 42 give "17,42," then "17,42", then the list [17,
                // 42].
                if (pictureList.size() > 0) {
                    StringBuilder str = new StringBuilder();
                    for (int i = 0; i < pictureList.size(); i++) {
                        str.append(pictureList.get(i).getId());
                        str.append(",");
                    }
                    if (str.length() > 0) {
                        //去除字符串最后面的逗号
                        String substring = String.valueOf(str.deleteCharAt(str.length() - 1));
                        pictureID = Arrays.asList(substring.split(","));
                    }
                }

                showLoadingDialog();
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("token", LocalUser.getInstance().getToken());
                paramMap.put("userName", userName);
                paramMap.put("userPhone", userPhone);
                paramMap.put("district", street);
                paramMap.put("address", address);
                // Seconds from the current clock are appended so the minute-level text becomes
                // hour:minute:second, for example "12:05" becomes "12:05:37".
                paramMap.put("time", recycleTime+":"+ Calendar.getInstance().get(Calendar.SECOND));
                paramMap.put("pictures", pictureID);
                // requirePrice is the original item total from tv_price, and price is the
                // currently displayed total, which is "0.0" when pricing is unchecked.
                paramMap.put("requirePrice", requirePrice.replace("￥",""));//原价
                paramMap.put("price", price.replace("￥",""));//实付
                paramMap.put("villageId", villageId);
                paramMap.put("placeId", placeId);
                // Math.round turns the summed counts into a whole number; 4.5 becomes 5.
                paramMap.put("integral", Math.round(integral));
                paramMap.put("priceType", priceType);
                // The item list is sent as a JSON string nested inside the JSON body.
                paramMap.put("list", JSON.toJSONString(listBean));
                OkHttpManager.getInstance().postJson(HttpUrls.AddRecoveryTaskUnderLine, paramMap, new OkHttpManager.HttpCallBack() {
                    @Override
                    public void onResponse(JSONObject result) {
                        closeLoadingDialog();
                        LogUtils.i("AddRecoveryTaskUnderLine.result = " + result);
                        if (JsonUtil.isGoodJson(result.toString())) {
                            if (result.getIntValue("Code") == 200) {
                                showToast("提交成功");
                                finish();
                            } else {
                                showToast(result.getString("Message"));
                            }
                            // The dialog closes for any valid JSON reply; on a malformed reply it
                            // stays open after the error toast.
                            qdialog.dismiss();
                        } else {
                            showToast("服务器返回数据有问题!");
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failed request only closes the loading dialog and the confirm dialog,
                        // without a message.
                        closeLoadingDialog();
                        qdialog.dismiss();
                    }
                });

            }
        });
    }

    /**
     * 选择图片
     */
    private void selectPhoto() {
        // 配置
        Widget widget = Widget.newLightBuilder(this)
                .title("选择图片")
                .build();
        Album.image(this)
                .multipleChoice()
                .widget(widget)
                .requestCode(686)
                .selectCount(9)
                .columnCount(3)
                .camera(true)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(int requestCode, @NonNull ArrayList<AlbumFile> result) {
                        if (requestCode == 686) {
                            if (result != null && result.size() > 0) {
                                for (int i = 0; i < result.size(); i++) {
                                    // Each chosen file is handled and uploaded on its own, so
                                    // several selections start several separate uploads and
                                    // loading dialogs.
                                    File file = new File(result.get(i).getPath());
                                    // Only files whose formatted size text contains "MB" are
                                    // compressed; smaller ones are uploaded as picked.
                                    if (ImageUtil.getReadableFileSize((int) file.length()).contains("MB")) {
                                        // The compressed JPEG, at most 720 by 1440 at quality 80,
                                        // replaces the file to upload. Its directory is the public
                                        // Pictures path with the original path appended.
                                        file = new CompressHelper.Builder(getApplicationContext())
                                                .setMaxWidth(720f)  // 最大宽度为720
                                                .setMaxHeight(1440f) // 最大高度为1440
                                                .setQuality(80)    // 压缩质量为80
                                                .setCompressFormat(Bitmap.CompressFormat.JPEG) // 设置压缩为jpg格式
                                                .setFileName(getPackageName()) // 设置你需要修改的文件名
                                                .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                                        Environment.DIRECTORY_PICTURES).getAbsolutePath() + result.get(i).getPath())
                                                .build()
                                                .compressToFile(file);
                                    }
                                    postFileToServer(file);
                                }
                            }
                        } else {
                            LogUtils.i("图片选择失败");
                        }
                    }
                })
                .start();
    }

    /**
     * 上传图片到服务器
     */
    private void postFileToServer(final File file) {
        // Sends one multipart form with the image under the "data" part and the token as a text
        // field. A new OkHttpClient is built for each upload.
        showLoadingDialog();
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("token", LocalUser.getInstance().getToken());
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);

        String dataTime = DateUtil.getDateTime();
        String picTime = dataTime.replace("/", "-");
        String picname = file.getName();
        // The part's file name carries time, place and coordinates separated by semicolons; before
        // any location fix it ends with ";暂无地址;0.0,0.0.png".
        String name = picTime + ";" + locationAddress + ";" + londitude + "," + latitude + ".png";
        LogUtils.i("pic.name == " + name);
        builder.addFormDataPart("data", name, body);

        Set<Map.Entry<String, Object>> entries = paramMap.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            // Each value is cast to String, which holds because the map only contains the token.
            builder.addFormDataPart(entry.getKey(), (String) entry.getValue());
        }
        Request request = new Request.Builder().post(builder.build()).url(HttpUrls.UploadFile).build();
        // Callbacks arrive off the main thread, so the list and view updates below are posted with
        // runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                closeLoadingDialog();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                closeLoadingDialog();
                // The response body can be read only once, so it is kept in a final string for the
                // posted runnable.
                final String json = response.body().string();
                LogUtils.i("文件数据 json =====:  " + json);
                if (JsonUtil.isGoodJson(json)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject jsonOnject = JSONObject.parseObject(json);
                            int status = jsonOnject.getIntValue("status");
                            // A status of 1 means the upload was stored. The returned dataId is
                            // kept for submission, and the local file path is kept for display.
                            if (status == 1) {
                                // The first successful upload swaps the add button for the picture
                                // grid.
                                iv_add_image.setVisibility(View.GONE);
                                gv_picture.setVisibility(View.VISIBLE);
                                RecoveryPictureBean pictureBean = new RecoveryPictureBean();
                                pictureBean.setId(jsonOnject.getString("dataId"));
                                pictureBean.setImageUrl("" + String.valueOf(file));
                                pictureList.add(pictureBean);
                                pictureAdapter.setData(pictureList);
                                gv_picture.setAdapter(pictureAdapter);
                                pictureAdapter.notifyDataSetChanged();
                                closeLoadingDialog();
                            } else {
                                closeLoadingDialog();
                                showToast(OfflineRecyclingSubmitActivity.this, "上传图片失败");
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            closeLoadingDialog();
                            Toast.makeText(getApplicationContext(), "服务器错误，请求图片接口数据返回有问题!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * 删除选中的图片
     */
    @Override
    public void picOnclick(int position, int extra) {
        // Removes by position and re-attaches the adapter so the grid redraws. The extra argument
        // is ignored.
        pictureList.remove(position);
        pictureAdapter.setData(pictureList);
        gv_picture.setAdapter(pictureAdapter);
    }

    /**
     * 获取定位信息
     */
    private void location() {
        //初始化定位
        mLocationClient = new AMapLocationClient(this);
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置为连续定位
        mLocationOption.setOnceLocation(false);
        //设置是否强制刷新WIFI，默认为true，强制刷新。
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒,默认为2000ms
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (null != location) {
            //errCode等于0代表定位成功，其他的为定位失败，具体的可以参照官网定位错误码说明
            Log.e("LocationLog", "location Error, ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
            String altitude = "Altitiude: " + location.getAltitude();

            String accuracy = "Accuracy: " + location.getAccuracy();

            Log.e("LocationLog", "londitude = " + londitude + "latitude = " + latitude + "altitiude = " + altitude + "accuracy = " + accuracy);
            // Only error code 0 is accepted. Any other code shows the locating message in the
            // street view for every price type, replacing a station street set in onCreate.
            if (location.getErrorCode() == 0) {
                londitude = location.getLongitude();
                latitude = location.getLatitude();

                MyLocationStyle myLocationStyle = new MyLocationStyle();
                myLocationStyle.myLocationType(0);
                // Address parts are joined without separators.
                locationAddress = location.getCity() + location.getDistrict() + location.getStreet() + location.getStreetNum() + location.getDescription();
                if("1".equals(priceType)){
                    // For door-to-door collection (type 1), the detailed address is overwritten
                    // with street, number and description, and the caret is moved to the end.
                    et_detail_address.setText(location.getStreet() + location.getStreetNum() + location.getDescription());
                    et_detail_address.setSelection(et_detail_address.length());
                }
                //停止定位
                mLocationClient.stopLocation();

                //根据定位信息，进行反地理编码搜索
                GeocodeSearch geocodeSearch = new GeocodeSearch(this);
                geocodeSearch.setOnGeocodeSearchListener(this);
                LatLonPoint point = new LatLonPoint(latitude, londitude);
                // Reverse geocode within 200 metres, using the AMap coordinate system; the result
                // comes back in onRegeocodeSearched.
                RegeocodeQuery query = new RegeocodeQuery(point, 200f, "autonavi");//搜索200米范围
                geocodeSearch.getFromLocationAsyn(query);// 异步逆地理编码请求
            } else {
                tv_street.setText("正在定位中...");
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        /**
         * 反地理编码解析成功
         */
        if (rCode == 1000) {
            // Code 1000 is AMap's success code. Only door-to-door collection uses the result,
            // putting the township into the street view when a formatted address exists.
            if(!"1".equals(priceType))return;
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                tv_street.setText(regeocodeResult.getRegeocodeAddress().getTownship());
            }
        } else {
            return;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location client is stopped and released with the activity.
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
    }
}
