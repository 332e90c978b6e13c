/*
 * Records the recyclable items of one offline or task recycling job, with a weight that can be
 * read from a Bluetooth scale, and then hands them to a submit screen. The server returns item
 * categories for the current community, phone, station and price type. The left list selects a
 * category and the right list shows its items. Tapping an item opens a dialog whose quantity and
 * unit price become an entry in objectsList and are added into the running total.
 * BluetoothSocketService owns the socket: this screen sends it broadcasts and gets replies as
 * EventBus BluetoothEvents. readThread polls the socket stream and the main-thread handler parses
 * stable readings into the quantity field.
 */
package com.qualezo.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.qualezo.R;
import com.qualezo.adapter.AddRecyclingTypeToIntentList2Adapter;
import com.qualezo.adapter.BluetoothDevicedapter;
import com.qualezo.adapter.OrderLeftToIntent2Adapter;
import com.qualezo.adapter.OrderRightToIntent2Adapter;
import com.qualezo.base.BaseActivity;
import com.qualezo.bean.BluetoothDeviceBean;
import com.qualezo.bean.BluetoothEvent;
import com.qualezo.bean.CommunityBean;
import com.qualezo.bean.GetRecoveryReservesResultBean;
import com.qualezo.bean.GetRecoveryTypesResult2Bean;
import com.qualezo.bean.RecyclingStationBean;
import com.qualezo.dialog.AlertDialog;
import com.qualezo.dialog.MyDialog;
import com.qualezo.listener.DeviceOnclickListener;
import com.qualezo.listener.OrderOnclick2Listener;
import com.qualezo.network.HttpUrls;
import com.qualezo.service.BluetoothSocketService;
import com.qualezo.utils.AndroidLifecycleUtils;
import com.qualezo.utils.LocalUser;
import com.qualezo.utils.PreUtils;
import com.qualezo.utils.manage.JsonUtil;
import com.qualezo.utils.manage.OkHttpManager;
import com.qualezo.utils.manage.Param;
import com.qualezo.utils.manage.StringUtils;
import com.qualezo.view.WheelView;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives item taps and deletions from the list adapters through OrderOnclick2Listener, and
 * Connect, Disconnect and Delete taps from the device list through DeviceOnclickListener.
 */
public class RecyclingTypeHandlingActivity extends BaseActivity implements OrderOnclick2Listener, DeviceOnclickListener {

    private static final String TAG = "RecyclingTypeHandlingActivity";
    private static final boolean D = true;
    @BindView(R.id.lv_left)
    ListView lv_left;
    @BindView(R.id.lv_right)
    ListView lv_right;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_community)
    TextView tv_community;
    @BindView(R.id.rl_community)
    RelativeLayout rl_community;
    /**
     * Set only by the community picker result; its id becomes villageId and the bean is passed on
     * to the submit screen.
     */
    private CommunityBean.DataBean.ListBean communityBean;
    /**
     * Launch extra "offline" or "task"; it sets the title and picks the submit screen. It must not
     * be null, because switching on a null String throws NullPointerException.
     */
    private String type = "";
    /**
     * villageId, phoneNumber, placeId and priceType are the four query values that
     * getRecoveryTypes sends. Each one is kept current by whichever screen path changes it.
     */
    private String villageId = "";
    private String phoneNumber = "";
    private String placeId = "";
    /**
     * Launch extra: "1" is door pickup and "2" is self-delivery, going by the case comments. It
     * may be replaced by the picker result in onActivityResult.
     */
    private String priceType = "";
    private GetRecoveryReservesResultBean.DataBean recyclableBean;
    private TextView tvGarbageCount;
    private AddRecyclingTypeToIntentList2Adapter addIntentListAdapter;
    private ListView lv_sheet;
    private OrderLeftToIntent2Adapter leftToIntentAdapter;
    private OrderRightToIntent2Adapter rightToIntentAdapter;
    /**
     * Items added so far, shared by the add dialog, the bottom sheet adapter, delete and submit.
     * Entries with the same id are merged into one, not duplicated.
     */
    private ArrayList<GetRecoveryTypesResult2Bean.DataBean.ListBeanX> objectsList;

    MyDialog mMyDialog;
    ListView lv_device;
    TextView tv_add_bluetooth;
    ImageView iv_refresh;
    Animation mAnimation;
    private BluetoothDevicedapter bluetoothDevicedapter;

    @BindView(R.id.tv_garbage_count)
    TextView tv_garbage_count;
    @BindView(R.id.tv_total_price)
    TextView tv_total_price;
    @BindView(R.id.ll_phone_number)
    LinearLayout ll_phone_number;
    @BindView(R.id.ll_zisong)
    LinearLayout ll_zisong;
    @BindView(R.id.tv_station_yard)
    TextView tv_station_yard;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.ll_listview)
    LinearLayout ll_listview;
    @BindView(R.id.et_phone)
    EditText et_phone;
    private TextView tv_price;
    private EditText et_number;
    private GetRecoveryTypesResult2Bean.DataBean.ListBeanX garbageTypeToIntentListBean;
    /**
     * Static scratch map that is cleared at the start of every add, so it never holds more than
     * the single entry being added.
     */
    public static Map<String, GetRecoveryTypesResult2Bean.DataBean.ListBeanX> mGoodsSaveMap = new LinkedHashMap<>();
    /**
     * leftData holds the categories from the last good response. rightData points at the item list
     * of the selected category, not at a copy.
     */
    private List<GetRecoveryTypesResult2Bean.DataBean> leftData = new ArrayList<>();
    private List<GetRecoveryTypesResult2Bean.DataBean.ListBeanX> rightData = new ArrayList<>();
    /**
     * Sum of every item's price, rounded with the "#.##" pattern, so 3.456 is stored as 3.46.
     */
    private double totalPrice = 0.0;
    private String priceName = "";
    private RecyclingStationBean.DataBean.ListBean stationYardBean;
    /**
     * Used as the request code for both pickers, and onActivityResult also expects it as the
     * result code.
     */
    public final int REQUEST_CODE = 2;//回收场地列表回调
    private String numberStr = "";
    private String priceWeightStr;//回收单价
    @BindView(R.id.tv_bluetooth)
    TextView tv_bluetooth;
    /**
     * Volatile because the main thread swaps in a new stream on each connection while readThread
     * reads it. The read loop's error handler waits for this reference to change.
     */
    private volatile InputStream is; //输入流，用来接收蓝牙数据
    /**
     * The last chunk read in a frame, after CR LF has been collapsed to LF. The handler splits it,
     * and it is compared frame to frame for stability.
     */
    private String smsg = "";    // 显示用数据缓存
    /**
     * Every chunk read so far, appended in raw form.
     */
    private String fmsg = "";    // 保存用数据缓存
    /**
     * While false and no bytes are waiting, readThread spins in place. onResume and the connect
     * event set it back to true.
     */
    boolean bRun = true;
    /**
     * Tells whether readThread has been started, since a Thread can only be started once.
     * onDestroy clears it so the read loop returns.
     */
    volatile boolean bThread = false;
    /**
     * The last parsed scale reading. The next item dialog pre-fills its quantity with it while a
     * device is shown as connected.
     */
    public String bluetoothNumber="";
    /**
     * From the reservation bean; only the value "3" leaves the unit price editable in the add
     * dialog.
     */
    private String userType = "";

    @OnClick(R.id.iv_back)
    public void onBack() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_recycling_type_handling);
        ButterKnife.bind(this);
        // Registers for BluetoothEvent replies; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Started before any connection work, because onResume and the device dialog read the
        // service's static socket, device and deviceList.
        startService(new Intent(this, BluetoothSocketService.class));
        // Location permission is needed from Android M on to discover Bluetooth devices. Each
        // missing permission is requested separately with its own request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 11);
                Log.i("TAG", "ACCESS_COARSE_LOCATION");
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 12);
                Log.i("TAG", "ACCESS_FINE_LOCATION");
            }
        }
        bluetoothDevicedapter = new BluetoothDevicedapter(this, this);
        objectsList = new ArrayList<>();
        // Both extras must be present, because the switch statements below run on them directly.
        type = getIntent().getStringExtra("type");//类型
        priceType = getIntent().getStringExtra("priceType");//类型
        recyclableBean = (GetRecoveryReservesResultBean.DataBean) getIntent().getSerializableExtra("recyclableBean");
        if (recyclableBean != null) {
            userType = recyclableBean.getUserType();
        }
        // Any other type leaves the title as it is in the layout.
        switch (type) {
            case "offline":
                tv_title.setText("线下回收处理");
                break;
            case "task":
                tv_title.setText("回收任务处理");
                break;
        }
        switch (priceType) {
            case "1"://上门取
                ll_phone_number.setVisibility(View.VISIBLE);
                ll_zisong.setVisibility(View.GONE);
                ll_listview.setVisibility(View.VISIBLE);
                if (recyclableBean != null) {
                    //获取预约
                    if (recyclableBean.getVillageId() != null) {
                        villageId = recyclableBean.getVillageId();
                    }
                    if (recyclableBean.getPhone() != null) {
                        phoneNumber = recyclableBean.getPhone();
                        et_phone.setText(phoneNumber);
                        et_phone.setSelection(et_phone.length());//将光标移至文字末尾
                    }
                }
                // Door pickup fetches right away with the reservation's village and phone; placeId
                // is still empty at this point.
                getRecoveryTypes(villageId, phoneNumber, placeId, priceType);
                break;
            // Self-delivery keeps the item list hidden until a station is picked. The picker
            // result triggers the fetch, and a successful response makes the list visible.
            case "2"://自送
                ll_phone_number.setVisibility(View.GONE);
                ll_zisong.setVisibility(View.VISIBLE);
                ll_listview.setVisibility(View.GONE);
                break;
        }


        // Selecting a category marks it in the left adapter and rebuilds the right adapter on that
        // category's item list. A new adapter is built on every tap rather than reusing the old
        // one.
        lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                leftToIntentAdapter.setSelectedPosition(position);
                leftToIntentAdapter.notifyDataSetInvalidated();
                LogUtils.i("点击了" + position);
                rightData = leftData.get(position).getList();
                LogUtils.i("rightData == " + rightData.size());
                rightToIntentAdapter = new OrderRightToIntent2Adapter(RecyclingTypeHandlingActivity.this, RecyclingTypeHandlingActivity.this);
                rightToIntentAdapter.setData(leftData, rightData);
                lv_right.setAdapter(rightToIntentAdapter);
            }
        });

        // Fetches the catalogue again for a phone number typed by hand.
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Only acts when the trimmed text is exactly 11 characters long. A failed format
                // check shows a toast and sends no request. Each edit that keeps the length at 11
                // sends another request.
                if (editable.toString().trim().length() == 11) {
                    phoneNumber = editable.toString().trim();
                    if (!StringUtils.isCellphone(phoneNumber)) {
                        showToast("请输入正确的手机号码!");
                        return;
                    }
                    getRecoveryTypes(villageId, phoneNumber, placeId, priceType);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Two paths. If the service already holds a connected socket, this screen takes its stream
        // and starts or resumes readThread. If there is no socket, it reconnects to the device
        // saved in preferences at the last successful connection. A socket that exists but is not
        // connected leads to neither path.
        if (BluetoothSocketService._socket != null) {
            if (BluetoothSocketService._socket.isConnected()) {
                tv_bluetooth.setText("连接" + BluetoothSocketService._device.getName());
                // If the stream cannot be opened, the screen shows a toast and the reader is not
                // started or resumed.
                try {
                    is = BluetoothSocketService._socket.getInputStream();
                } catch (IOException e) {
                    showToast("接收数据失败！");
                    return;
                }
                // The first connection starts the thread. Later ones only clear the pause flag,
                // because calling start again on the same Thread throws
                // IllegalThreadStateException.
                if(!bThread)//if not create thread, start it
                {
                    readThread.start();
                    bThread = true;
                }
                else
                {
                    bRun = true;
                }
            }
        } else {
            // The saved name and address are written by the status "1" event handler. An empty
            // address means no device has ever connected, so nothing is tried.
            String btName = (String) PreUtils.getParam(RecyclingTypeHandlingActivity.this, "btName", "");
            String btAddress = (String) PreUtils.getParam(RecyclingTypeHandlingActivity.this, "btAddress", "");
            if (!btAddress.isEmpty()) {
                // Puts the saved device into an empty deviceList so the device dialog has an entry
                // to show before any scan.
                if (BluetoothSocketService.deviceList.size() < 1) {
                    BluetoothDeviceBean bluetoothDeviceBean = new BluetoothDeviceBean();
                    bluetoothDeviceBean.setName(btName);
                    bluetoothDeviceBean.setAddress(btAddress);
                    BluetoothSocketService.deviceList.add(bluetoothDeviceBean);
                }
                // connect() blocks, so it runs off the main thread; success arrives as event "1".
                new Thread() {
                    public void run() {
                        BluetoothSocketService.connectBluetooth(btAddress);
                    }
                }.start();
            }
        }
    }



    //打开连接蓝牙夹层
    @OnClick(R.id.tv_bluetooth)
    public void bluetooth() {
        bluetoothConnectDialog();
    }


    /**
     * Handles the two pickers, submit and the added-items sheet.
     */
    @OnClick({R.id.rl_station_yard, R.id.rl_community, R.id.tv_affirm, R.id.iv_garbage_list})
    public void onClick(View view) {
        Intent intent;
        Bundle bundle;
        switch (view.getId()) {
            // Both pickers use the same request code, so onActivityResult tells them apart by
            // which extra comes back.
            case R.id.rl_station_yard:
                startActivityForResult(new Intent(RecyclingTypeHandlingActivity.this, RecyclingStationActivity.class), REQUEST_CODE);
                break;
            case R.id.rl_community:
                startActivityForResult(new Intent(RecyclingTypeHandlingActivity.this, CommunityListActivity.class), REQUEST_CODE);
                break;
            // Checks run in this order: first a station for self-delivery, then a non-empty item
            // list. Only then is the screen chosen by type.
            case R.id.tv_affirm://提交
                if ("2".equals(priceType)) {//自送
                    if (tv_station_yard.getText().toString().isEmpty()) {
                        showToast("请选择回收站场哦!");
                        return;
                    }
                }
                if (objectsList.isEmpty()) {
                    showToast("请先添加回收物哦!");
                    return;
                }
                // Any type other than these two makes submit do nothing.
                switch (type) {
                    case "offline"://线下
                        intent = new Intent(getApplicationContext(), OfflineRecyclingSubmitActivity.class);
                        bundle = new Bundle();
                        intent.putExtra("placeId", placeId);
                        intent.putExtra("priceType", priceType);
                        intent.putExtra("phoneNumber", phoneNumber);
                        bundle.putSerializable("communityBean", communityBean);
                        bundle.putSerializable("objectsList", objectsList);
                        bundle.putSerializable("stationYardBean", stationYardBean);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Finishing means Back from the submit screen does not return here. The
                        // items travel only in the extras.
                        finish();
                        break;
                    case "task"://任务
                        // The task path passes the reservation bean in place of the phone number.
                        intent = new Intent(getApplicationContext(), RecyclingTaskSubmitActivity.class);
                        bundle = new Bundle();
                        intent.putExtra("placeId", placeId);
                        intent.putExtra("priceType", priceType);
                        intent.putExtra("recyclableBean", recyclableBean);
                        bundle.putSerializable("communityBean", communityBean);
                        bundle.putSerializable("objectsList", objectsList);
                        bundle.putSerializable("stationYardBean", stationYardBean);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                }
                break;
            // The sheet cannot be opened with no items.
            case R.id.iv_garbage_list:
                if (objectsList.isEmpty()) {
                    showToast("请先添加回收物哦!");
                    return;
                }
                //显示已添加的物品弹窗
                showAlertIntentToDialog();
                break;
        }

    }

    /**
     * Posts the four query values with the user's token. On Code 200 it replaces leftData, selects
     * the first category and shows its items. An empty data list leaves the old adapters in place.
     * Both callbacks close the loading dialog before anything else.
     */
    private void getRecoveryTypes(String villageId, String phoneNumber, String placeId, String priceType) {
        showLoadingDialog();
        List<Param> params = new ArrayList<>();
        params.add(new Param("token", LocalUser.getInstance().getToken()));
        params.add(new Param("villageId", villageId));
        params.add(new Param("phoneNumber", phoneNumber));
        params.add(new Param("placeId", placeId));
        params.add(new Param("priceType", priceType));
        OkHttpManager.getInstance().post(params, HttpUrls.GetRecoveryTypes, new OkHttpManager.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                closeLoadingDialog();
                LogUtils.i("GetRecoveryTypes == " + jsonObject.toString());

                // The JSON check comes before Code, so a malformed body shows a generic toast
                // instead of the server's Message.
                if (JsonUtil.isGoodJson(jsonObject.toString())) {
                    if (jsonObject.getIntValue("Code") == 200) {
                        ll_listview.setVisibility(View.VISIBLE);
                        GetRecoveryTypesResult2Bean getRecoveryTypesResultBean = jsonObject.toJavaObject(GetRecoveryTypesResult2Bean.class);
                        if (getRecoveryTypesResultBean.getData().size() > 0) {
                            leftData = getRecoveryTypesResultBean.getData();
                            leftToIntentAdapter = new OrderLeftToIntent2Adapter(leftData, RecyclingTypeHandlingActivity.this);
                            lv_left.setAdapter(leftToIntentAdapter);
                            // Selecting position 0 here matches rightData being set to the first
                            // category's items just below.
                            leftToIntentAdapter.setSelectedPosition(0);
                            leftToIntentAdapter.notifyDataSetInvalidated();

                            rightData = leftData.get(0).getList();
                            rightToIntentAdapter = new OrderRightToIntent2Adapter(RecyclingTypeHandlingActivity.this, RecyclingTypeHandlingActivity.this);
                            rightToIntentAdapter.setData(leftData, rightData);
                            lv_right.setAdapter(rightToIntentAdapter);
                        }
                    } else {
                        // Non-200 responses show the server's own Message text.
                        showToast(jsonObject.getString("Message"));
                    }
                } else {
                    showToast("服务器返回数据有问题!");
                }
            }

            @Override
            public void onFailure(String errorStr) {
                closeLoadingDialog();
                showToast("服务器响应失败!");
            }
        });
    }

    /**
     * Called by the bottom sheet adapter when an item is deleted. It removes the bean with
     * List.remove(Object), which matches by equals. The new total is computed from the displayed
     * label, not from the items.
     */
    @Override
    public void orderDelclick(int position, GetRecoveryTypesResult2Bean.DataBean.ListBeanX bean) {
        //删除
        if (objectsList != null) {
            objectsList.remove(bean);

            tv_garbage_count.setText(objectsList.size() + "");

            // Strips the currency sign and unit from the total label to get a number. This works
            // only while the label keeps the "￥" plus number format set elsewhere, because
            // BigDecimal throws on any other text.
            String totalStr = tv_total_price.getText().toString().replace("￥", "");
            totalStr = totalStr.replace("元", "");
            BigDecimal totalPriceBig = new BigDecimal(totalStr);
            // Building the BigDecimal from Double.toString keeps the decimal as printed. For
            // example, a label of ￥12.5 minus a price of 2.3 gives exactly 10.2.
            BigDecimal price = new BigDecimal(Double.toString(bean.getPrice()));
            double total = totalPriceBig.subtract(price).doubleValue();
            LogUtils.i("price == " + price);
            DecimalFormat df = new DecimalFormat("#.##");
            totalPrice = Double.parseDouble(df.format(total));

            tv_total_price.setText("￥" + totalPrice);

            // addIntentListAdapter is the adapter of the sheet that is currently open, which is
            // the one that sent this delete.
            addIntentListAdapter.notifyDataSetChanged();

        }
    }

    /**
     * A tap on an item in the right list opens the quantity and price dialog for that item.
     */
    @Override
    public void orderOnclick(int position, GetRecoveryTypesResult2Bean.DataBean.ListBeanX bean, String priceWeight) {
        showItemOnIntentDialog(bean, priceWeight);
    }


    /**
     * Builds the add-item dialog for one catalogue item. Its confirm button either merges the
     * entry into objectsList or appends it, and then recomputes the count and the total. The
     * quantity field is kept in a member field so the Bluetooth handler can write readings into it
     * while the dialog is open.
     */
    private void showItemOnIntentDialog(GetRecoveryTypesResult2Bean.DataBean.ListBeanX bean, String priceWeight) {
        View rootView = getLayoutInflater().inflate(R.layout.dialog_order_handling2, null);
        MyDialog dialog = new MyDialog(RecyclingTypeHandlingActivity.this, 0, 0, rootView, R.style.DialogTheme);//创建Dialog并设置样式主题
        dialog.setCancelable(true);
        dialog.show();
        ImageView iv_image = rootView.findViewById(R.id.iv_image);
        TextView tv_name = rootView.findViewById(R.id.tv_name);
        tv_name.setText(bean.getName());
        TextView tv_methods = rootView.findViewById(R.id.tv_methods);
        switch (priceType) {
            case "1":
                tv_methods.setText("上门取");
                break;
            case "2":
                tv_methods.setText("自送");
                break;
        }

        TextView tv_guide_price = rootView.findViewById(R.id.tv_guide_price);
        tv_guide_price.setText("￥" + StringUtils.twoDecimals(bean.getGuidePrice()));

        String img = bean.getPicture();
        if (AndroidLifecycleUtils.canLoadImage(iv_image.getContext())) {
            Glide.with(getApplicationContext())
                    .load(img)
                    .into(iv_image);
        }

        TextView tv_number_jia = rootView.findViewById(R.id.tv_number_jia);
        TextView tv_number_jian = rootView.findViewById(R.id.tv_number_jian);
        EditText et_content = rootView.findViewById(R.id.et_content);
        // Stored in a field instead of a local variable, because the main-thread handler sets the
        // scale reading here.
        et_number = rootView.findViewById(R.id.et_number);

        // "连接蓝牙" is the label the button shows when no device is connected. In that case the
        // quantity starts blank; otherwise it starts at the last scale reading.
        if ("连接蓝牙".equals(tv_bluetooth.getText().toString())) {
            et_number.setText("");
        }else {
            et_number.setText(bluetoothNumber);
            et_number.setSelection(et_number.length());//将光标移至文字末尾
        }

        TextView tv_cancel = rootView.findViewById(R.id.tv_cancel);
        TextView tv_add = rootView.findViewById(R.id.tv_add);
        EditText et_price_weight = rootView.findViewById(R.id.et_price_weight);
        et_price_weight.setText(String.valueOf(StringUtils.twoDecimals(bean.getPriceWeight())));

        // Other user types must accept the catalogue unit price as it is.
        if (!"3".equals(userType)) {
            et_price_weight.setEnabled(false);
        }

        // The minus button does nothing on an empty field.
        tv_number_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String etNumber = et_number.getText().toString().trim();
                if (etNumber.isEmpty()) {
                    return;
                }
                double etNumberDouble = Double.parseDouble(StringUtils.numberOrZero(etNumber));
                // It decrements only when the value is above 1, so the result stays positive. For
                // example 2.5 becomes 1.5 and then 0.5, and after that it stops.
                if (etNumberDouble > 1) {
                    etNumberDouble = etNumberDouble - 1;
                    et_number.setText(String.valueOf(etNumberDouble));
                }
                et_number.setSelection(et_number.length());
            }
        });

        // Keeps the quantity to at most two decimal places.
        et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                numberStr = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().contains(".")) {
                    // Counts the digits after the point. For "3.456" the point is at index 1, and
                    // 5 - 1 - 1 = 3 is more than 2, so the text is cut to "3.45". The setText call
                    // runs this watcher again, but then the check passes.
                    if (charSequence.length() - 1 - charSequence.toString()
                            .indexOf(".") > 2) {
                        charSequence = charSequence.toString()
                                .subSequence(0,
                                        charSequence.toString().indexOf(".") + 3);
                        et_number.setText(charSequence);
                        et_number.setSelection(charSequence.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String etNumber = et_number.getText().toString().trim();
                if (etNumber.isEmpty()){
                    return;
                }
                double number = Double.parseDouble(StringUtils.numberOrZero(etNumber));
                // Moves the cursor to the end for any positive value, including one set by the
                // scale handler.
                if (number > 0) {
                    et_number.setSelection(et_number.length());
                }

            }
        });

        // Applies the same two-decimal limit and cursor handling to the unit price.
        et_price_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                priceWeightStr = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().contains(".")) {
                    if (charSequence.length() - 1 - charSequence.toString()
                            .indexOf(".") > 2) {
                        charSequence = charSequence.toString()
                                .subSequence(0,
                                        charSequence.toString().indexOf(".") + 3);
                        et_price_weight.setText(charSequence);
                        et_price_weight.setSelection(charSequence.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String etWeight = et_price_weight.getText().toString().trim();
                if (etWeight.isEmpty()){
                    return;
                }
                double number = Double.parseDouble(StringUtils.numberOrZero(etWeight));
                if (number > 0) {
                    et_price_weight.setSelection(et_price_weight.length());
                }
            }
        });

        // An empty field counts as 0. The result goes through String.valueOf(double), so an empty
        // field becomes "1.0".
        tv_number_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String etNumber = et_number.getText().toString();
                if (etNumber.isEmpty()) {
                    etNumber="0";
                }
                double etNumberDouble = Double.parseDouble(StringUtils.numberOrZero(etNumber));
                etNumberDouble = etNumberDouble + 1;
                et_number.setText(String.valueOf(etNumberDouble));
                et_number.setSelection(et_number.length());
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Builds one entry from the dialog. If objectsList already has that id, the weight is
        // added to the existing entry; otherwise the entry is appended. Then the total is
        // recomputed over all items.
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DecimalFormat df;
                BigDecimal price;
                BigDecimal totalPriceBig;
                String weight = et_number.getText().toString();
                String price_weight = et_price_weight.getText().toString();
                // The checks run in order: quantity present, quantity above 0, unit price present,
                // unit price above 0. The first failure shows a toast and keeps the dialog open.
                if (weight.isEmpty()) {
                    ToastUtils.show("数量不能为空");
                    return;
                }
                double weightDouble = Double.parseDouble(StringUtils.numberOrZero(weight));
                if (weightDouble <= 0) {
                    ToastUtils.show("数量不能为0");
                    return;
                }
                if (price_weight.isEmpty()) {
                    ToastUtils.show("回收单价不能为空");
                    return;
                }
                double priceWeight = Double.parseDouble(StringUtils.numberOrZero(price_weight));
                if (priceWeight <= 0) {
                    ToastUtils.show("回收单价不能为0");
                    return;
                }
                double total = 0.0;
                // The map is cleared first, so the loop below only ever sees this one entry.
                if (mGoodsSaveMap.size() > 0) {
                    mGoodsSaveMap.clear();
                }
                // The line price is quantity times unit price in BigDecimal, so for example 2.5 ×
                // 1.2 is exactly 3.00 before it is stored as a double.
                BigDecimal quantity = new BigDecimal(et_number.getText().toString());
                BigDecimal unitPrice = new BigDecimal(et_price_weight.getText().toString().trim());
                BigDecimal linePrice = quantity.multiply(unitPrice);
                garbageTypeToIntentListBean = new GetRecoveryTypesResult2Bean.DataBean.ListBeanX();
                garbageTypeToIntentListBean.setId(bean.getId());
                garbageTypeToIntentListBean.setName(bean.getName());
                garbageTypeToIntentListBean.setPriceName(priceName);
                garbageTypeToIntentListBean.setPriceWeight(Double.parseDouble(et_price_weight.getText().toString().trim()));
                garbageTypeToIntentListBean.setWeight(Double.parseDouble(et_number.getText().toString()));
                garbageTypeToIntentListBean.setCount(Double.parseDouble(et_number.getText().toString()));
                garbageTypeToIntentListBean.setPrice(linePrice.doubleValue());
                garbageTypeToIntentListBean.setPicture(bean.getPicture());
                garbageTypeToIntentListBean.setRemark(et_content.getText().toString().trim());
                // The map key is the id as a string, so within this map the same id would replace
                // the earlier value.
                mGoodsSaveMap.put(bean.getId() + "", garbageTypeToIntentListBean);

                // When the list already has entries, each one is checked for the same id. With an
                // empty list, the entry is simply appended.
                if (mGoodsSaveMap.size() > 0) {
                    if (objectsList.size() > 0) {
                        for (Map.Entry<String, GetRecoveryTypesResult2Bean.DataBean.ListBeanX> entry : mGoodsSaveMap.entrySet()) {
                            GetRecoveryTypesResult2Bean.DataBean.ListBeanX value = entry.getValue();
                            for (int i = 0; i < objectsList.size(); i++) {
                                // On a match, the stored weight grows and the price is recomputed
                                // from the new total weight times the newly entered unit price.
                                // For example, weight 2 plus 3 at a unit price of 1.5 gives weight
                                // 5 and price 7.5.
                                if (objectsList.get(i).getId() == value.getId()) {
                                    objectsList.get(i).setWeight(objectsList.get(i).getWeight() + value.getWeight());
                                    objectsList.get(i).setPrice(objectsList.get(i).getWeight() * value.getPriceWeight());

                                    // Sums every item's price for the new total. The return below
                                    // then skips the count update and the list reversal, and the
                                    // count does not change on a merge.
                                    for (int q = 0; q < objectsList.size(); q++) {
                                        totalPriceBig = new BigDecimal(Double.toString(total));
                                        double price1 = objectsList.get(q).getPrice();
                                        price = new BigDecimal(Double.toString(price1));
                                        total = totalPriceBig.add(price).doubleValue();
                                    }
                                    df = new DecimalFormat("#.##");
                                    totalPrice = Double.parseDouble(df.format(total));
                                    tv_total_price.setText("￥" + totalPrice);
                                    dialog.dismiss();
                                    return;
                                }

                            }
                            // No id matched, so the entry is appended as a new item.
                            objectsList.add(value);
                            dialog.dismiss();
                        }
                    } else {
                        for (Map.Entry<String, GetRecoveryTypesResult2Bean.DataBean.ListBeanX> entry : mGoodsSaveMap.entrySet()) {
                            GetRecoveryTypesResult2Bean.DataBean.ListBeanX value = entry.getValue();
                            objectsList.add(value);
                            dialog.dismiss();
                        }
                    }
                }
                // Each price goes through Double.toString into BigDecimal, so 0.1 plus 0.2 sums to
                // 0.3 and not 0.30000000000000004.
                for (int i = 0; i < objectsList.size(); i++) {
                    totalPriceBig = new BigDecimal(Double.toString(total));
                    double price1 = objectsList.get(i).getPrice();
                    price = new BigDecimal(Double.toString(price1));
                    total = totalPriceBig.add(price).doubleValue();
                }
                // Reversing after an append moves the new item to the front, and the items before
                // it swap their order as well.
                Collections.reverse(objectsList);
                tv_garbage_count.setText(objectsList.size() + "");
                // DecimalFormat rounds half-even by default, and "#.##" drops trailing zeros, so
                // 7.50 shows as ￥7.5.
                df = new DecimalFormat("#.##");
                totalPrice = Double.parseDouble(df.format(total));
                tv_total_price.setText("￥" + totalPrice);
            }
        });
    }

    /**
     * Shows objectsList in a bottom sheet whose adapter reports deletions back to orderDelclick. A
     * new adapter is stored in addIntentListAdapter each time the sheet opens.
     */
    private void showAlertIntentToDialog() {
        View rootView = getLayoutInflater().inflate(R.layout.dialog_handling_sheet, null);
        //创建底部弹窗并配置参数
        Dialog mBottomSheetDialog = new Dialog(RecyclingTypeHandlingActivity.this, R.style.AlertDialogEnterFormBottomStyle);
        mBottomSheetDialog.setContentView(rootView);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.setCanceledOnTouchOutside(true);
        // The sheet is pinned to the bottom of the screen, spans the full width and takes half the
        // screen height.
        Window window = mBottomSheetDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AlertDialogEnterFormBottomAnimation);
        //设置弹窗宽高，高度为屏幕一半
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, getScreenHeight(this) / 2);
        //进行弹窗
        mBottomSheetDialog.show();

        // Filled once when the sheet opens; deletions made while it is open do not update it.
        tvGarbageCount = rootView.findViewById(R.id.tv_garbage_count);

        if (objectsList != null) {
            tvGarbageCount.setText(objectsList.size() + "");
        } else {
            tvGarbageCount.setText("");
        }

        tv_price = rootView.findViewById(R.id.tv_price);
        lv_sheet = rootView.findViewById(R.id.lv_sheet);

        // This activity is passed in as the listener, so the adapter's delete reaches
        // orderDelclick.
        addIntentListAdapter = new AddRecyclingTypeToIntentList2Adapter(this, this,objectsList);
        lv_sheet.setAdapter(addIntentListAdapter);


        TextView tv_clear_empty = rootView.findViewById(R.id.tv_clear_empty);
        // Clears every item and resets all the total labels to zero in a single step, then closes
        // the sheet.
        tv_clear_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                objectsList.clear();
                tv_garbage_count.setText("0");
                tv_total_price.setText("￥0.0");
                tv_price.setText("￥0.0元");
                totalPrice = 0.0;
                addIntentListAdapter.notifyDataSetChanged();
                mBottomSheetDialog.dismiss();
            }
        });

    }


    /**
     * Accepted only when both codes are 2. A picker may return priceType, a station, a community,
     * or some mix of these. The catalogue is then fetched again with the current values. The
     * pickers must return a data Intent, because data is read without a null check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == REQUEST_CODE && requestCode == REQUEST_CODE) {
            if (data.hasExtra("priceType")) {
                priceType = data.getStringExtra("priceType");
            }
            // A station result sets placeId and fills the station name and address labels.
            stationYardBean = (RecyclingStationBean.DataBean.ListBean) data.getSerializableExtra("stationYardBean");
            if (stationYardBean != null) {
                placeId = String.valueOf(stationYardBean.getId());
                tv_station_yard.setText(stationYardBean.getName());
                tv_address.setText(stationYardBean.getAddress());//地址
            }
            // A community result sets villageId from the community id.
            communityBean = (CommunityBean.DataBean.ListBean) data.getSerializableExtra("communityBean");
            if (communityBean != null) {
                villageId = String.valueOf(communityBean.getId());
                tv_community.setText(communityBean.getVillage());
            }

            // Fetches again even when neither bean came back, using whatever values are currently
            // held.
            getRecoveryTypes(villageId, phoneNumber, placeId, priceType);

        }
    }

    //选择回收核算模式弹窗
    private void formulaModeDialog(List<GetRecoveryTypesResult2Bean.DataBean.ListBeanX.ListBean> list) {
        // A bottom wheel dialog that lists the names of the given options.
        final AlertDialog alertDialog;
        View rootView = getLayoutInflater().inflate(R.layout.dialog_formula_mode, null);
        alertDialog = new AlertDialog(this, rootView, Gravity.BOTTOM);
        alertDialog.show();
        // The wheel shows each option's name and starts centred on the first one. Both buttons
        // only close the dialog.
        WheelView wheel = rootView.findViewById(R.id.wheel);
        for (int i = 0; i < list.size(); i++) {
            wheel.addData(list.get(i).getName());
        }
        wheel.setCenterItem(0);

        rootView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //取消
                alertDialog.dissmiss();

            }
        });
        rootView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //确定
                alertDialog.dissmiss();

            }
        });
    }


    /**
     * Returns the default display height in pixels; the item sheet uses half of it as its height.
     */
    public int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }


    /**
     * 弹出选择蓝牙设备界面
     */
    private void bluetoothConnectDialog() {
        // The device list is shown only if the first known device is bonded. Otherwise the add
        // prompt is shown.
        View contentView = getLayoutInflater().inflate(R.layout.popwindow_device, null);
        mMyDialog = new MyDialog(this, 0, 0, contentView, R.style.dialog_style);//创建Dialog并设置样式主题
        mMyDialog.setCancelable(true);
        mMyDialog.show();

        iv_refresh = (ImageView) contentView.findViewById(R.id.iv_refresh);
        lv_device = (ListView) contentView.findViewById(R.id.lv_device);
        tv_add_bluetooth = (TextView) contentView.findViewById(R.id.tv_add_bluetooth);

        if (BluetoothSocketService.deviceList.size() > 0) {
            if (BluetoothSocketService.deviceList.get(0).getBondState() == BluetoothDevice.BOND_BONDED) {
                lv_device.setVisibility(View.VISIBLE);
                bluetoothDevicedapter.setDataList(BluetoothSocketService.deviceList);
                lv_device.setAdapter(bluetoothDevicedapter);
            } else {
                tv_add_bluetooth.setVisibility(View.VISIBLE);
            }
        } else {
            tv_add_bluetooth.setVisibility(View.VISIBLE);
        }
        contentView.findViewById(R.id.fl_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyDialog.dismiss();
            }
        });

        // The add button shows the known devices if there are any. If there are none, it starts
        // the refresh spinner and sends status "0". The status "0" event stops the spinner and
        // fills the list.
        contentView.findViewById(R.id.tv_add_bluetooth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lv_device.setVisibility(View.VISIBLE);
                tv_add_bluetooth.setVisibility(View.GONE);
                if (BluetoothSocketService.deviceList.size() > 0) {
                    bluetoothDevicedapter.setDataList(BluetoothSocketService.deviceList);
                    lv_device.setAdapter(bluetoothDevicedapter);

                } else {
                    iv_refresh.setVisibility(View.VISIBLE);
                    //设置旋转的动画效果
                    mAnimation = AnimationUtils.loadAnimation(RecyclingTypeHandlingActivity.this, R.anim.anim_round_rotate);
                    //开始动画
                    iv_refresh.startAnimation(mAnimation);
                    sendPitBroadcast(0, "0");
                }
            }
        });

        // Tapping a device row sends the connect status for that row's address.
        lv_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sendPitBroadcast(position, "1");
            }
        });
    }

    /**
     * Broadcasts a device command on the pitstatus action. Status "0" carries no address. Every
     * other status adds the address of deviceList at the given position, so that position must be
     * in range.
     */
    private void sendPitBroadcast(int position, String status) {
        Intent intent = new Intent();
        intent.putExtra("status", status);
        if (!"0".equals(status)) {
            intent.putExtra("address", BluetoothSocketService.deviceList.get(position).getAddress());
        }
        intent.setAction("android.intent.action.pitstatus");
        sendBroadcast(intent);
    }

    /**
     * Turns the adapter's button label into a command code: Connect sends "1", Delete sends "3"
     * and Disconnect sends "2". Any other label sends nothing.
     */
    @Override
    public void deviceOnclick(int position, String status) {
        switch (status) {
            case "连接":
                ToastUtils.show("设备连接中...");
                sendPitBroadcast(position, "1");
                break;
            case "删除":
                sendPitBroadcast(position, "3");
                break;
            case "断开":
                sendPitBroadcast(position, "2");
                break;
        }
    }

    /**
     * Runs on the main thread. Each case refreshes the dialog only if it has been opened once,
     * since lv_device is set together with iv_refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(BluetoothEvent bluetoothEvent) {
        switch (bluetoothEvent.getStatus()) {
            // Device list update: stops the spinner and rebinds the adapter to deviceList.
            case "0":
                if (lv_device != null) {
                    iv_refresh.clearAnimation();
                    iv_refresh.setVisibility(View.GONE);
                    bluetoothDevicedapter.setDataList(BluetoothSocketService.deviceList);
                    lv_device.setAdapter(bluetoothDevicedapter);
                }
                break;
            // Connected: closes the dialog, takes the new stream and starts or resumes the reader.
            // Assigning the stream also ends the reader's wait after an earlier stream failure.
            case "1":
                if (mMyDialog != null) {
                    mMyDialog.dismiss();
                }
                tv_bluetooth.setText("连接" + BluetoothSocketService._device.getName());
                // If the stream cannot be opened here, the return also skips saving the device.
                try {
                    is = BluetoothSocketService._socket.getInputStream();
                } catch (IOException e) {
                    showToast("接收数据失败！");
                    return;
                }
                if(!bThread)//if not create thread, start it
                {
                    readThread.start();
                    bThread = true;
                }
                else
                {
                    bRun = true;
                }
                // Saving the address lets a later onResume reconnect without the dialog.
                PreUtils.setParam(RecyclingTypeHandlingActivity.this, "btAddress", BluetoothSocketService._device.getAddress());
                PreUtils.setParam(RecyclingTypeHandlingActivity.this, "btName", BluetoothSocketService._device.getName());
                break;
            // Disconnected: the label goes back to "连接蓝牙", which the item dialog checks to leave
            // the quantity blank.
            case "2":
                if (lv_device != null) {
                    iv_refresh.clearAnimation();
                    iv_refresh.setVisibility(View.GONE);
                    bluetoothDevicedapter.setDataList(BluetoothSocketService.deviceList);
                    lv_device.setAdapter(bluetoothDevicedapter);
                }
                tv_bluetooth.setText("连接蓝牙");
                break;
            // Device removed: shows the add prompt again and rebinds the list.
            case "3":
                if (lv_device != null) {
                    tv_add_bluetooth.setVisibility(View.VISIBLE);
                    bluetoothDevicedapter.setDataList(BluetoothSocketService.deviceList);
                    lv_device.setAdapter(bluetoothDevicedapter);
                }
                break;
        }
    }


    /**
     * Polls the socket stream, collapses CR LF to LF and keeps the last chunk in smsg. It posts
     * one handler message once the same frame has arrived twenty times in a row. It stops on
     * interrupt or once bThread is false.
     */
    Thread readThread = new Thread() {
        public void run() {
            // A single read fills at most 1024 bytes.
            byte[] buffer = new byte[1024];
            int bytes;
            byte[] readBuf = new byte[1024];
            // Starting the thread always leaves it unpaused.
            bRun = true;
            // 接收蓝牙数据
            while (true) {
                try {
                    while (true) {
                        // onDestroy interrupts the thread, which then ends here.
                        if (isInterrupted()) {
                            return;
                        }
                        // When no bytes are waiting, it spins while paused and otherwise checks
                        // again right away.
                        if (is.available() == 0) {
                            while (bRun == false) {
                            }
                            continue;
                        }

                        // Drains every waiting byte before judging the frame, so smsg ends up
                        // holding only the last chunk read.
                        do {
                            // Clearing bThread ends the thread at its next read.
                            if (!bThread) {
                                return;
                            }
                            // Checked again inside the drain loop so that onDestroy can stop the
                            // thread between reads.
                            bytes = is.read(buffer);
                            String tmpstr = new String(buffer, 0, bytes);
                            // Only the raw text accumulates here; nothing in this screen reads it.
                            fmsg += tmpstr;     //缓存

                            // 将回车换行替换为单个换行
                            int temp = 0;
                            // Collapses each CR LF pair into a single LF and advances past the LF,
                            // so "12.5\r\n" becomes "12.5\n".
                            for (int pos = 0; pos < bytes; ++pos) {
                                if (buffer[pos] == 13 && buffer[pos + 1] == 10) {
                                    readBuf[temp] = 10;
                                    ++pos;
                                } else {
                                    readBuf[temp] = buffer[pos];
                                }
                                ++temp;
                            }
                            String tmpmsg = new String(readBuf, 0, temp);

                            // Only the last chunk is kept for parsing and comparison.
                            smsg = tmpmsg;
                        } while (is.available() != 0);
                        // The first frame just seeds the comparison. Each equal frame adds one to
                        // the count and any different frame resets it. The message is sent only
                        // when the count reaches exactly 20, so 25 identical frames post one
                        // message, and no more are posted until the reading changes.
                        if (strData1.isEmpty()) {
                            strData1 = smsg;
                        } else {
                            if (strData1.equals(smsg)) {
                                strDataNumber++;
                                if (strDataNumber == 20) {  //连续20次收到相同数据才发送handler，保证数据的正确性
                                    handler.sendMessage(handler.obtainMessage());
                                }
                            } else {
                                strData1 = smsg;
                                strDataNumber = 0;
                            }
                        }

                    }
                } catch (IOException e) {
                    // The stream is dead (the scale went off or its socket closed): say so once,
                    // then wait for the next connection to hand over a new stream. onDestroy's
                    // interrupt ends the wait.
                    InputStream dead = is;
                    // The message is shown once for each stream that fails.
                    showToast(RecyclingTypeHandlingActivity.this, "接收数据失败！");
                    // Waits until onResume or the status "1" event assigns a new stream. An
                    // interrupt during sleep ends the thread.
                    while (is == dead) {
                        try {
                            sleep(200);
                        } catch (InterruptedException e2) {
                            return;
                        }
                    }
                }
            }
        }
    };

    /**
     * strData1 and strDataNumber are read and written only by readThread.
     */
    private String strData1 = "";//保存正确STRING
    private int strDataNumber = 0;//用于等待数据正确显示
    /**
     * Created while the activity is being constructed on the main thread, so handleMessage runs
     * there and may touch views.
     */
    Handler handler = new Handler() {
        @SuppressLint("LongLogTag")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i(TAG, smsg);

            // Only the text after the last "=" is used. A value containing "-" is ignored.
            String[] parts = smsg.split("=");//把接收的数据按=分割
            String code = parts[parts.length - 1];//只获取最后一段的数字
            if (code.contains("-"))
                return;
            // Codes of four characters or fewer are ignored.
            if (code.length() > 4) {//数字位大于4位(太短容易出错)
                String reverseStr = new StringBuffer(code).reverse().toString();//反转字符
                int mNumberOne = Integer.parseInt(reverseStr.substring(0, 4));//截取最右边四位

                int mNumberTwo = Integer.parseInt(reverseStr.substring(1, 4));//截取中间三位

                int mNumberThr = Integer.parseInt(reverseStr.substring(2, 4));//截取中间2位

                // The three windows detect how many leading zeros the reversed code has, up to
                // three, and drop them. For example, "5.2100" reverses to "0012.5": the windows
                // hold 12, 12 and 12, and only the last check passes, so the result is "12.5".
                // Each window is parsed as an int, so the first four reversed characters must be
                // digits.
                if (mNumberOne > 999) {//如果截取右边四位大于999，是输入一位小数,获取一位小数位数字
                    code = reverseStr.substring(0, reverseStr.length());
                } else if (mNumberTwo > 99) {//如果截取中间三位大于99,是输入二位小数,获取二位小数位数字
                    code = reverseStr.substring(1, reverseStr.length());
                } else if (mNumberThr > 9) {//如果截取中间二位大于9,是输入三位小数,获取三位小数位数字
                    code = reverseStr.substring(2, reverseStr.length());
                } else {//其他为正常整数
                    code = reverseStr.substring(3, reverseStr.length());
                }
                // Kept for the next dialog even when none is open. If a dialog has been opened at
                // least once, its quantity field is updated as well.
                bluetoothNumber = code;
                if (et_number != null){
                    et_number.setText(code);
                    et_number.setSelection(et_number.length());
                }
                Log.i(TAG, code);
            }
        }
    };

    /**
     * Stops reading when the screen goes away. Clearing bThread ends the drain loop, and the
     * interrupt ends both the idle check and the wait after a failed stream.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        bThread = false;
        // The interrupt is what ends the sleep in the stream failure wait; clearing the flag alone
        // would not end it.
        readThread.interrupt();
    }


}
