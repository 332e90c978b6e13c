/*
 * Runs the screen where a recycler finishes a reserved recycling task. onCreate reads the
 * reservation, station, community and waste item list from the launching Intent. It sums the item
 * prices into totalPrice and the item counts into integral, and starts a server request for the
 * handling types, whose rate turns totalPrice into rateMoney. Photos picked through Album are
 * uploaded one at a time, and the returned ids collect in pictureList. A background location
 * client supplies the coordinates and address used in upload file names. The confirm dialog posts
 * everything to AddRecoveryTask and finishes with result code 2 when the server answers Code 200.
 */
package com.qualezo.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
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
import com.qualezo.bean.GetRecoveryReservesResultBean;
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

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 描述: 回收任务提交
 */
public class RecyclingTaskSubmitActivity extends BaseActivity implements AMapLocationListener, PicOnclickListener, GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Lists the waste items. It gets a layout manager and adapter only when objectsList is
     * non-empty; otherwise it stays unpopulated.
     */
    @BindView(R.id.rv_garbage_type)
    RecyclerView rv_garbage_type;

    @BindView(R.id.tv_phone)
    TextView tv_phone;

    @BindView(R.id.tv_creator_name)
    TextView tv_creator_name;

    @BindView(R.id.tv_recycle_name)
    TextView tv_recycle_name;

    @BindView(R.id.tv_recovery_mode)
    TextView tv_recovery_mode;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_recycle_time)
    TextView tv_recycle_time;

    @BindView(R.id.gv_recovery_mode)
    GridView gv_recovery_mode;

    @BindView(R.id.gv_picture)
    GridView gv_picture;

    @BindView(R.id.tv_street)
    TextView tv_street;

    @BindView(R.id.tv_detail_address)
    TextView tv_detail_address;

    @BindView(R.id.rl_checked)
    RelativeLayout rl_checked;

    @BindView(R.id.iv_checked)
    ImageView iv_checked;

    /**
     * Hidden after the first successful upload. From then on, new photos are added by tapping the
     * last visible cell of gv_picture.
     */
    @BindView(R.id.iv_add_imamge)
    ImageView iv_add_image;

    /**
     * Set only in onCreate to the summed item prices. On submit its text, with "￥" removed, is
     * sent as requirePrice, so later edits to the actual amount do not change it.
     */
    @BindView(R.id.tv_price)
    TextView tv_price;

    /**
     * Its text watcher caps input at two decimal places and copies each parsed value into
     * totalPrice.
     */
    @BindView(R.id.et_sfmoney)
    EditText et_sfmoney;

    /**
     * On submit this label's text, with "￥" removed, is sent as price, not the totalPrice field.
     * When the checkbox is off, the label reads "￥0.0" because a double 0.00 concatenates as
     * "0.0".
     */
    @BindView(R.id.tv_total_price)
    TextView tv_total_price;

    /**
     * Shows rateMoney, which is recomputed only when a handling type is loaded or tapped.
     */
    @BindView(R.id.tv_paid_money)
    TextView tv_paid_money;

    /**
     * Created in onCreate before getRefuseTypeInfo starts, because that request's callback calls
     * setData and setSelections on it.
     */
    private RecoveryModeAdapter recoveryModeAdapter;

    private RecoveryPictureAdapter pictureAdapter;

    /**
     * Holds one entry per successful upload: the id is the server's dataId and the imageUrl is the
     * local file path. The ids are joined into the pictures parameter on submit.
     */
    private List<RecoveryPictureBean> pictureList = new ArrayList<>();

    //选择状态
    private boolean isChecked = true;

    //选择状态 1选中0未选中
    private int selectStatus = 1;

    //实收金额
    private double totalPrice = 0.00;

    //计入回收商收益金额
    private double rateMoney = 0.00;

    //计入积分
    private double integral = 0.00;

    //预约任务id
    private String taskId = "";

    //回收方式
    private int handleType = -1;

    //回收方式对应比率
    private double rate = 0.00;

    //服务id
    private String placeId = "";

    //修改前的实收金额文本,小数超出两位时用于还原
    private String sfmoneyStr = "";

    //小区ID
    private String villageId = "";

    //废品类别数据
    private List<GetRecoveryTypesResult2Bean.DataBean.ListBeanX> objectsList;

    //废品类别
    private List<RefuseTypeBean.DataBean.ListBean> typeList;

    //价格收费类别
    private String priceType = "";

    /**
     * Created in location() during onCreate. It is stopped after the first fix with error code 0,
     * and stopped and destroyed in onDestroy.
     */
    private AMapLocationClient mLocationClient = null;

    /**
     * Set for repeating fixes every 2000 ms. The repeats end when onLocationChanged stops the
     * client after its first successful fix.
     */
    public AMapLocationClientOption mLocationOption = null;

    // 经度
    private double londitude = 0.00;
    // 纬度
    private double latitude = 0.00;
    //详细地址
    private String locationAddress = "暂无地址";

    //本地权限申请 定位
    private static final int QUANXIAN_ACCESS_FINE_LOCATION = 12;


    /**
     * Leaves through onBackPressed without submitting anything.
     */
    @OnClick(R.id.iv_back)
    public void onBack() {
        onBackPressed();
    }

    /**
     * Handles the add-image icon and the submit button. The switch has no case for R.id.tv_date.
     */
    @OnClick({R.id.tv_submit, R.id.iv_add_imamge, R.id.tv_date})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add_imamge://添加图片
                //拍照
                selectPhoto();
                break;
            case R.id.tv_submit://提交
                // The only check before the dialog is that the actual-amount field is not blank.
                // The amounts themselves are read from the labels later, in the dialog.
                if (TextUtils.isEmpty(et_sfmoney.getText().toString().trim())) {
                    showToast("请输入实付金额!");
                    return;
                }
                LogUtils.i("pictureList:" + pictureList);
                // Zeroes the totalPrice field when the checkbox is off. The amount submitted still
                // comes from tv_total_price, which the toggle has already set to "￥0.0".
                if (selectStatus == 0) {
                    totalPrice = 0.00;
                }

                showExplainDialog();
                break;
        }
    }

    /**
     * The order matters. Views are bound first, location starts, then extras are read. The
     * handling-type request is started before the item totals are summed, so the totals must be
     * ready before that request's callback computes rateMoney.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_recycling_task_submit);
        ButterKnife.bind(this);

        tv_title.setText("回收任务处理");
        //动态请求定位权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Asks for fine location only when it is not granted. location() runs on the next line
            // either way, without waiting for the user's answer.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, QUANXIAN_ACCESS_FINE_LOCATION);
        }
        location();

        //获取当前回收地点所属 placeId
        placeId = getIntent().getStringExtra("placeId");
        //价格收费类别
        priceType = getIntent().getStringExtra("priceType");

        // Must exist before getRefuseTypeInfo, whose asynchronous callback fills it.
        recoveryModeAdapter = new RecoveryModeAdapter(this);
        //获取废品类别
        getRefuseTypeInfo();

        //设置当前系统时间
        tv_recycle_time.setText(TimeDateUtils.getDateTimeMinutes());

        pictureAdapter = new RecoveryPictureAdapter(this, this);
        // Reads the cached BaseInfoBean stored under that key and uses it with no null check, so
        // the entry must exist before this screen opens.
        BaseInfoBean infoBean = (BaseInfoBean) PreUtils.getObject(getApplicationContext(), "BaseInfoBean");
        //回收人名字
        tv_recycle_name.setText(infoBean.getUserName());

        // The recyclableBean extra is required: its creator, phone and id are read without a null
        // check. The id becomes taskId for the submit call.
        GetRecoveryReservesResultBean.DataBean recyclableBean = (GetRecoveryReservesResultBean.DataBean) getIntent().getSerializableExtra("recyclableBean");
        // Used only when priceType is "2" or "3"; for those types it must be present.
        RecyclingStationBean.DataBean.ListBean stationYardBean = (RecyclingStationBean.DataBean.ListBean) getIntent().getSerializableExtra("stationYardBean");
        //预约人名称
        tv_creator_name.setText(recyclableBean.getCreator());
        //联系电话
        tv_phone.setText(recyclableBean.getPhone());
        //预约任务id
        taskId = String.valueOf(recyclableBean.getId());

        // Optional extra. Without it villageId stays "" and is submitted empty.
        CommunityBean.DataBean.ListBean communityBean = (CommunityBean.DataBean.ListBean) getIntent().getSerializableExtra("communityBean");
        //小区ID
        if (communityBean != null) {
            villageId = String.valueOf(communityBean.getId());
        }

        // priceType picks the address source. "1" shows the reservation address and leaves the
        // street to the reverse geocode. "2" or "3" shows the station's street and its address
        // followed by the station name in parentheses. Any other value leaves both fields and the
        // mode label untouched.
        if ("1".equals(priceType)) {//上门取
            tv_detail_address.setText(recyclableBean.getAddress());
            tv_recovery_mode.setText("上门取");
        } else if ("2".equals(priceType) || "3".equals(priceType)) {//自送
            tv_street.setText(stationYardBean.getStreetName());
            tv_detail_address.setText(stationYardBean.getAddress() + "(" + stationYardBean.getName() + ")");
            tv_recovery_mode.setText("自送");
        }

        // Unchecked cast of the serialized item list. If it is null or empty, totalPrice and
        // integral stay 0.00 and no item rows are shown.
        objectsList = (List<GetRecoveryTypesResult2Bean.DataBean.ListBeanX>) getIntent().getSerializableExtra("objectsList");
        //设置废品类型详情
        if (objectsList != null && objectsList.size() > 0) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rv_garbage_type.setLayoutManager(linearLayoutManager);

            RecyclableType2Adapter adapter = new RecyclableType2Adapter(this, objectsList);
            rv_garbage_type.setAdapter(adapter);

            // Example: two items priced 12.5 and 7.5 with counts 3 and 2 give totalPrice 20.0 and
            // integral 5.0. Integral is rounded only when it is submitted.
            for (int i = 0; i < objectsList.size(); i++) {
                //应收金额累加
                totalPrice += objectsList.get(i).getPrice();
                integral += objectsList.get(i).getCount();
            }
            tv_price.setText("￥" + StringUtils.twoDecimals(totalPrice));
            tv_total_price.setText("￥" + StringUtils.twoDecimals(totalPrice));
            // The text watcher is attached further down, so this first setText does not run it,
            // and totalPrice keeps the summed value.
            et_sfmoney.setText(StringUtils.twoDecimals(totalPrice));
        }

        //设置选中的自送方式
        gv_recovery_mode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handleType = typeList.get(position).getId();
                rate = typeList.get(position).getRate();
                recoveryModeAdapter.setSelections(position);

                // Example: totalPrice 20.0 and rate 0.1 give rateMoney 22.0. The base is whatever
                // totalPrice holds now, including a value typed into the actual-amount field.
                rateMoney = totalPrice * (1 + rate);
                tv_paid_money.setText("￥" + StringUtils.twoDecimals(rateMoney));
            }
        });

        //选择
        rl_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isChecked) {
                    isChecked = true;
                    selectStatus = 1;
                    iv_checked.setBackgroundResource(R.mipmap.jijia_select);
                    tv_total_price.setText("￥" + StringUtils.twoDecimals(totalPrice));
                    tv_paid_money.setText("￥" + StringUtils.twoDecimals(rateMoney));
                } else {
                    isChecked = false;
                    selectStatus = 0;
                    iv_checked.setBackgroundResource(R.mipmap.jijia_unselect);
                    tv_total_price.setText("￥" + 0.00);
                    tv_paid_money.setText("￥" + 0.00);
                }
            }
        });

        //图片gridview
        gv_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == parent.getChildCount() - 1) {//图片上传
                    selectPhoto();
                }
            }
        });

        //实收金额
        et_sfmoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Saves the text as it was before each change, so onTextChanged can restore it.
                sfmoneyStr = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Example: typing "12.345" splits into "12" and "345". Three decimals is too many,
                // so the text is restored to "12.34".
                String str = charSequence.toString().trim();
                if (!TextUtils.isEmpty(str) && str.contains(".")) {
                    String[] strings = str.split("\\.");
                    if (strings.length > 1) {
                        String decimals = strings[1];
                        if (!TextUtils.isEmpty(decimals) && decimals.length() > 2) {
                            // When the part after the point goes past two characters, the text is
                            // put back to sfmoneyStr, which beforeTextChanged captured. setText
                            // runs this watcher again, so beforeTextChanged overwrites sfmoneyStr
                            // with the current text before the restored value is checked.
                            et_sfmoney.setText(sfmoneyStr);
                            try {
                                // This local variable shadows the field of the same name and is
                                // used only to put the cursor at the end of the restored text.
                                String sfmoneyStr = et_sfmoney.getText().toString().trim();
                                et_sfmoney.setSelection(sfmoneyStr.length());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A non-empty value is parsed after StringUtils.numberOrZero and becomes the new
                // totalPrice. rateMoney is not recomputed here. Clearing the field blanks the
                // label but leaves totalPrice at its last value.
                String s = et_sfmoney.getText().toString().trim();
                if (!s.isEmpty()) {
                    double amount = Double.parseDouble(StringUtils.numberOrZero(s));
                    et_sfmoney.setSelection(et_sfmoney.length());
                    totalPrice = amount;
                    tv_total_price.setText("￥" + StringUtils.twoDecimals(amount));
                } else {
                    tv_total_price.setText(" ");
                }
            }
        });
    }

    /**
     * Opens a date-time picker limited to the years 2019 through 2030 and preset to the current
     * moment. The pick is written into tv_recycle_time.
     */
    public void onYearMonthDayTimePicker() {
        Calendar calendar = Calendar.getInstance();
        DateTimePicker picker = new DateTimePicker(RecyclingTaskSubmitActivity.this, DateTimePicker.HOUR_24);
        picker.setDateRangeStart(2019, 1, 1);
        picker.setDateRangeEnd(2030, 11, 11);
        // Calendar months start at 0, so 1 is added to match the picker's 1-based month.
        picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));

        picker.setTopLineColor(getResources().getColor(R.color.colorEd6d));
        picker.setCancelTextColor(getResources().getColor(R.color.colorEd6d));
        picker.setSubmitTextColor(getResources().getColor(R.color.colorEd6d));
        picker.setDividerColor(getResources().getColor(R.color.colorEd6d));
        picker.setTextColor(getResources().getColor(R.color.black), getResources().getColor(R.color.gray999));

        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour,
                                         String minute) {
                // Writes "year/month/day hour:minute". The submit step later appends the current
                // second to this text.
                tv_recycle_time.setText(year + "/" + month + "/" + day + " " + hour+":"+minute);
            }
        });
        picker.show();
    }


    /**
     * Loads up to 100 handling types on page 1. On Code 200 with a non-empty list, it stores
     * typeList and preselects the first type. Then it computes rateMoney from that type's rate and
     * attaches the grid adapter.
     */
    private void getRefuseTypeInfo() {
        showLoadingDialog();
        List<Param> params = new ArrayList<>();
        params.add(new Param("token", LocalUser.getInstance().getToken()));
        params.add(new Param("page", "1"));
        params.add(new Param("pagesize", "100"));
        OkHttpManager.getInstance().post(params, HttpUrls.GetRefuseTypeInfo, new OkHttpManager.HttpCallBack() {
            @Override
            public void onResponse(com.alibaba.fastjson.JSONObject jsonObject) {
                closeLoadingDialog();
                LogUtils.i("GetRefuseTypeInfo == " + jsonObject.toString());
                // The response's text form must pass JsonUtil.isGoodJson before Code is read;
                // otherwise a generic error toast is shown.
                if (JsonUtil.isGoodJson(jsonObject.toString())) {
                    if (jsonObject.getIntValue("Code") == 200) {
                        RefuseTypeBean refuseTypeBean = jsonObject.toJavaObject(RefuseTypeBean.class);
                        // An empty list leaves handleType at -1, rate at 0.00 and the grid without
                        // an adapter.
                        if (refuseTypeBean.getData().getList().size() > 0) {
                            typeList = refuseTypeBean.getData().getList();
                            handleType = refuseTypeBean.getData().getList().get(0).getId();
                            rate = refuseTypeBean.getData().getList().get(0).getRate();

                            rateMoney = totalPrice * (1 + rate);
                            tv_paid_money.setText("￥" + StringUtils.twoDecimals(rateMoney));

                            recoveryModeAdapter.setData(refuseTypeBean.getData().getList());
                            recoveryModeAdapter.setSelections(0);
                            gv_recovery_mode.setAdapter(recoveryModeAdapter);
                        }
                    } else {
                        showToast(jsonObject.getString("Message"));
                    }
                } else {
                    showToast("服务器返回数据有问题!");
                }
            }

            @Override
            public void onFailure(String e) {
                closeLoadingDialog();
                showToast("服务器响应失败!");
            }
        });
    }

    /**
     * 图片选择
     */
    private void selectPhoto() {
        // Lets the user pick up to nine images, with the camera allowed. Request code 686 is set
        // here and checked again in the result callback.
        Widget widget = Widget.newLightBuilder(this)
                .title("选择图片")
                .build();

        Album.image(this) // 选择图片。
                .multipleChoice()
                .widget(widget)
                .requestCode(686)
                .selectCount(9)
                .columnCount(3)
                .camera(true)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(int requestCode, ArrayList<AlbumFile> result) {
                        if (requestCode == 686) {
                            if (result != null && result.size() > 0) {
                                for (int i = 0; i < result.size(); i++) {
                                    File compressedImageFile = new File(result.get(i).getPath());
                                    // Only files whose readable size string contains "MB" are
                                    // compressed, to at most 720 by 1440 JPEG at quality 80.
                                    // Smaller files are uploaded unchanged.
                                    String strLength = ImageUtil.getReadableFileSize(compressedImageFile.length());
                                    if (strLength.contains("MB")) {
                                        compressedImageFile = new CompressHelper.Builder(getApplicationContext())
                                                .setMaxWidth(720)  // 最大宽度720
                                                .setMaxHeight(1440) // 最大高度1440
                                                .setQuality(80)    // 压缩质量80
                                                .setCompressFormat(Bitmap.CompressFormat.JPEG) // 压缩为jpg格式

                                                .setFileName(getPackageName())
                                                .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                                        Environment.DIRECTORY_PICTURES).getAbsolutePath() + result.get(i).getPath())
                                                .build()
                                                .compressToFile(compressedImageFile);
                                    }
                                    // Each chosen file gets its own upload request, so several
                                    // requests may run at once.
                                    postFileToServer(compressedImageFile);
                                }

                            }
                        } else {
                            LogUtils.i("图片选择失败");
                        }
                    }
                }).start();
    }

    /**
     * Sends one image as multipart form data. The file goes in the part "data", and the token goes
     * in its own form field. A new OkHttpClient is built for each call.
     */
    private void postFileToServer(File file) {
        showLoadingDialog();
        Map<String, String> mapPost = new HashMap<>();
        mapPost.put("token", LocalUser.getInstance().getToken());

        OkHttpClient mOkHttpClient = new OkHttpClient();

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
        // Replaces "/" in the date text with "-" so the date separators do not appear in the
        // uploaded file name.
        String currentTime = DateUtil.getDateTime().replace("/", "-");
        String name = file.getName();
        // The name joins time, address and coordinates with ";". Before the first good fix it ends
        // in ";暂无地址;0.0,0.0.png", because locationAddress and both coordinates still hold their
        // initial values.
        String picName = currentTime + ";" + locationAddress + ";" + londitude + "," + latitude + ".png";
        LogUtils.i("pic.name == " + picName);
        builder.addFormDataPart("data", picName, fileBody);
        for (Map.Entry<String, String> elem : mapPost.entrySet()) {
            builder.addFormDataPart(elem.getKey(), elem.getValue());
        }
        mOkHttpClient.newCall(new Request.Builder().post(builder.build()).url(HttpUrls.UploadFile).build())
                .enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        closeLoadingDialog();
                        showToast(RecyclingTaskSubmitActivity.this, "上传图片失败");
                    }

                    // OkHttp calls this off the main thread. The parsed result and all view
                    // changes are therefore posted through runOnUiThread.
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        closeLoadingDialog();
                        // The body can be read only once, so it is kept in a final string for the
                        // posted Runnable.
                        final String json = response.body().string();
                        LogUtils.i("文件数据 json =====:  " + json);
                        if (JsonUtil.isGoodJson(json)) {
                            RecyclingTaskSubmitActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    JSONObject jsonObject = JSONObject.parseObject(json);
                                    // A status of 1 means success. The returned dataId is kept so
                                    // the submit call can reference the uploaded picture.
                                    if (jsonObject.getIntValue("status") == 1) {
                                        //隐藏添加图片按钮
                                        iv_add_image.setVisibility(View.GONE);
                                        gv_picture.setVisibility(View.VISIBLE);
                                        RecoveryPictureBean pictureBean = new RecoveryPictureBean();
                                        pictureBean.setId(jsonObject.getString("dataId"));
                                        // Stores the local file path, not a server address, as the
                                        // image shown in the grid.
                                        pictureBean.setImageUrl("" + String.valueOf(file));
                                        pictureList.add(pictureBean);
                                        pictureAdapter.setData(pictureList);
                                        gv_picture.setAdapter(pictureAdapter);
                                        pictureAdapter.notifyDataSetChanged();
                                        closeLoadingDialog();
                                    } else {
                                        closeLoadingDialog();
                                        showToast(RecyclingTaskSubmitActivity.this, "上传图片失败");
                                    }
                                }
                            });
                        } else {
                            RecyclingTaskSubmitActivity.this.runOnUiThread(new Runnable() {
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
     * 提交确认弹框
     */
    private void showExplainDialog() {
        // Shows a confirmation dialog. Tapping the outer layout or cancel dismisses it, and
        // confirm builds and posts the task.
        final Dialog explainDialog = new Dialog(this, R.style.dialog_style);
        View textEntryView = View.inflate(this, R.layout.popwindow_explain, null);
        explainDialog.setContentView(textEntryView);


        RelativeLayout rl_dialog = (RelativeLayout) textEntryView.findViewById(R.id.rl_dialog);
        explainDialog.show();
        RelativeLayout rl_parent = (RelativeLayout) textEntryView.findViewById(R.id.parent);
        TextView tv_head = (TextView) textEntryView.findViewById(R.id.tv_head);
        TextView tv_confirm = (TextView) textEntryView.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) textEntryView.findViewById(R.id.tv_cancel);
        tv_head.setText("确定提交?");
        tv_confirm.setText("确定");
        tv_cancel.setText("取消");
        rl_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                explainDialog.dismiss();
                rl_dialog.clearAnimation();
            }
        });

        // Plays the slide-in animation on the inner panel. Tapping outside clears the animation on
        // dismiss.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.activity_translate_in);
        rl_dialog.startAnimation(animation);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                explainDialog.dismiss();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time and the amounts are taken from the on-screen labels, not from the
                // fields. Each amount is later stripped of "￥" and sent with whatever formatting
                // the label shows.
                String time = tv_recycle_time.getText().toString();
                String priceTotal = tv_price.getText().toString();//应收金额
                String realPrice = tv_total_price.getText().toString();//实收金额
                String rPrice = tv_paid_money.getText().toString();//计入回收商金额

                List<RecyclingDisposalBean> listBean = new ArrayList<>();
                // Copies id, priceWeight, weight, priceName, price and remark for each item. The
                // list is then serialized to a JSON string for the "list" parameter.
                for (int i = 0; i < objectsList.size(); i++) {
                    GetRecoveryTypesResult2Bean.DataBean.ListBeanX disposal = objectsList.get(i);
                    RecyclingDisposalBean bean = new RecyclingDisposalBean();
                    bean.setId(disposal.getId());
                    bean.setPriceWeight(disposal.getPriceWeight());
                    bean.setWeight(disposal.getWeight());
                    bean.setPriceName(disposal.getPriceName());
                    bean.setPrice(disposal.getPrice());
                    bean.setRemark(disposal.getRemark());
                    listBean.add(bean);
                }


                // Stays an empty list when nothing was uploaded. Otherwise it holds the ids in
                // upload order, taken from the comma-joined string.
                List<String> pictureIds = new ArrayList<>();
                if (pictureList.size() > 0) {
                    StringBuilder idStr = new StringBuilder();
                    for (int i = 0; i < pictureList.size(); i++) {
                        idStr.append(pictureList.get(i).getId());
                        idStr.append(",");
                    }
                    if (idStr.length() > 0) {
                        idStr.deleteCharAt(idStr.length() - 1);
                        idStr.toString();
                        String[] picIds = idStr.toString().split(",");
                        pictureIds = Arrays.asList(picIds);
                    }
                }
                showLoadingDialog();
                Map<String, Object> params = new HashMap<>();
                params.put("token", LocalUser.getInstance().getToken());
                params.put("taskId", taskId);
                params.put("district", tv_street.getText().toString());
                Calendar c = Calendar.getInstance();
                // Appends the current second without zero padding. Example: a time ending "10:30"
                // at second 7 becomes "10:30:7".
                time = time + ":" + c.get(Calendar.SECOND);
                params.put("time", time);
                params.put("pictures", pictureIds);
                params.put("price", realPrice.replace("￥", "")); //实收金额
                params.put("requirePrice", priceTotal.replace("￥", ""));//应收金额
                params.put("villageId", villageId);//小区ID
                params.put("placeId", placeId);//所属服务id
                // Math.round on a double returns a long. Example: an integral of 4.5 is sent as 5.
                params.put("integral", Math.round(integral));//回收量换算积分
                params.put("priceType", priceType);//价格类别：上门取为1，自送为2或3
                params.put("list", com.alibaba.fastjson.JSON.toJSONString(listBean));//废品类别详情


                OkHttpManager.getInstance().postJson(HttpUrls.AddRecoveryTask, params, new OkHttpManager.HttpCallBack() {
                    @Override
                    public void onResponse(com.alibaba.fastjson.JSONObject jsonObject) {
                        closeLoadingDialog();
                        if (JsonUtil.isGoodJson(jsonObject.toString())) {
                            Log.i("TAG", jsonObject.toString());
                            if (jsonObject.getIntValue("Code") == 200) {
                                showToast("提交成功");
                                Intent intent = new Intent();
                                // Result code 2 tells the calling screen that the task was
                                // submitted.
                                setResult(2, intent);
                                finish();

                            } else {
                                showToast(jsonObject.getString("Message"));
                            }
                            // The dialog is dismissed only when the response passes the JSON
                            // check. A malformed response shows a toast and leaves it open.
                            explainDialog.dismiss();
                        } else {
                            showToast("服务器返回数据有问题!");
                        }

                    }

                    @Override
                    public void onFailure(String e) {
                        closeLoadingDialog();
                        explainDialog.dismiss();
                        showToast("服务器响应失败!");
                    }
                });
            }
        });
    }

    /**
     * The value argument is not read. The adapter is re-set so the grid redraws from the shortened
     * list.
     */
    @Override
    public void picOnclick(int position, int value) {
        // Removes the entry at position. Nothing is sent to the server, and only ids
        // still in pictureList are submitted.
        pictureList.remove(position);
        pictureAdapter.setData(pictureList);
        gv_picture.setAdapter(pictureAdapter);
    }


    // 定位开始
    private void location() {
        //初始化定位
        mLocationClient = new AMapLocationClient(this);
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(false);
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * Every fix is logged through the error-code line, including successful ones. Only error code
     * 0 updates the coordinates and address and stops the client.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (null != aMapLocation) {

            Log.e("tzf", "location Error, ErrCode:"
                    + aMapLocation.getErrorCode() + ", errInfo:"
                    + aMapLocation.getErrorInfo());
            String altitude = "Altitiude: " + aMapLocation.getAltitude();
            String accuracy = "Accuracy: " + aMapLocation.getAccuracy();
            Log.e("tzf", "londitude = " + londitude + "latitude = " + latitude + "altitiude = " + altitude + "accuracy = " + accuracy);
            if (aMapLocation.getErrorCode() == 0) {
                londitude = aMapLocation.getLongitude();//获取经度
                latitude = aMapLocation.getLatitude();//获取纬度
                MyLocationStyle myLocationStyle = new MyLocationStyle();
                myLocationStyle.myLocationType(0);

                locationAddress = aMapLocation.getCity() + aMapLocation.getDistrict()
                        + aMapLocation.getStreet() + aMapLocation.getStreetNum()
                        + aMapLocation.getDescription();
                // Stopping here means the first successful fix supplies the coordinates and
                // address for every later upload.
                mLocationClient.stopLocation();


                //逆地址解析
                GeocodeSearch search = new GeocodeSearch(this);
                search.setOnGeocodeSearchListener(this);
                LatLonPoint latLonPoint = new LatLonPoint(latitude, londitude);
                // LatLonPoint takes latitude first. The query searches within 200 metres using the
                // "autonavi" coordinate type, and the result arrives in onRegeocodeSearched.
                RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200, "autonavi");
                search.getFromLocationAsyn(regeocodeQuery);
            }
        }
    }

    /**
     * Required by the listener interface. Only reverse queries are issued, so this stays empty.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // 1000 is the AMap search success code. The street is filled only for priceType "1",
        // because for self-delivery tv_street already holds the station's street.
        if (rCode == 1000 && "1".equals(priceType)) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                // The check is on formatAddress, but the field is filled with the township name.
                tv_street.setText(regeocodeResult.getRegeocodeAddress().getTownship());
            }
        }
    }

    /**
     * mLocationClient is always created in onCreate through location(), so it is stopped and
     * released here without a null check.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocationClient.stopLocation();//停止定位
        mLocationClient.onDestroy();
    }
}
