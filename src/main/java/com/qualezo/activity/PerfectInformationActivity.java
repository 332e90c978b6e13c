/*
 * Collects a recycling merchant's profile and submits it to the server. On creation it shows a
 * loading dialog and posts request 1006, whose reply fills two category grids and, through
 * myHandler, the car-type and service-range option lists behind two drop-down popups. Checkbox
 * listeners inside the grid adapters and the child popup add and remove server maps in the shared
 * lists opendList and openingList, and the finish button reads those lists. The finish button
 * checks the required fields and list sizes, then posts request 1013. A successful reply stores
 * the returned credentials under the USER_INFO preferences and opens LoginConfirmActivity.
 */
package com.qualezo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qualezo.R;
import com.qualezo.https.HttpConstantValue;
import com.qualezo.https.INetWorkCallBack;
import com.qualezo.https.NetWorkTask;
import com.qualezo.utils.ClickUtil;
import com.qualezo.utils.GetIMEI;
import com.qualezo.utils.JSONUtils;
import com.qualezo.utils.TimeUtils;
import com.qualezo.view.LodingDialog;
import com.qualezo.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the back row, finish button and title overlay, and as the
 * callback for both network requests, which onNetWorkResponse tells apart by request id.
 */
public class PerfectInformationActivity extends Activity implements INetWorkCallBack, View.OnClickListener {
    private static final String TAG = "aaaa";
    /**
     * Public static handle assigned in initView; it points at the most recently created instance,
     * and nothing in this class clears it.
     */
    public static PerfectInformationActivity perfectInformationActivity;

    private Button btnNext;
    private LinearLayout llBack;

    private MyGridView gvOpeningSoon; // 即将开放的
    private MyGridView gvOpendSoon; // 已开放的

    private String StrOpend;

    private LinearLayout llTitle; // 设置透明标题
    private LinearLayout llCarType; // 点击弹出车型
    private TextView tvCarType;

    private LinearLayout llDistance; // 点击弹出距离
    private TextView tvDistance;
    private RadioGroup rbStroe; // 是否有店的选择RadioGroup
    private RadioGroup rbSex; // 性别的选择RadioGroup
    /**
     * Sent as has_store; "1" is the default and matches the yes button, and the no button sets
     * "-1".
     */
    private String isStore = "1"; // 是否有店
    /**
     * Sent as sex; "1" is the default and matches the man button, and the woman button sets "2".
     */
    private String sex = "1"; // 性别
    private EditText etName, etOther, etWeiXin, etPhone, etLandLine,etYear, etAddress, etAddressDetails,etCode; // 输入表1
    /**
     * Holds the display text of the chosen car type, not an id; it stays empty if the user never
     * picks one, and submission does not require it.
     */
    private String carType = ""; // 车型
    /**
     * Holds the "id" of the chosen range row and is sent as service_range; the finish button
     * refuses to submit while it is empty.
     */
    private String rangesId = ""; // 回收范围

    private SharedPreferences sharedPreference;
    /**
     * Read from USER_INFO in initDate, with an empty string when the key is absent; both requests
     * send it.
     */
    private String phone_number;

    /**
     * Both option lists stay null until myHandler receives the matching message from the 1006
     * reply; the popup adapters turn a null list into an empty one.
     */
    private List<Map<String, Object>> carTypeList = null;
    private List<Map<String, Object>> distanceList = null;

    /**
     * Selected child items from the opened categories; each entry is the server map itself, and it
     * must carry "fid" and "id" keys for the matching in GridViewCildAdapter.
     */
    private List<Map<String, Object>> opendList = new ArrayList<Map<String, Object>>();
    /**
     * Selected items from the expected-categories grid, matched by "id" only.
     */
    private List<Map<String, Object>> openingList = new ArrayList<Map<String, Object>>();
    private CarTypePopWindow carTypePopWindow;
    private DistancePopWindow distancePopWindow;
    private GridViewChildPopWindow gridViewChildPopWindow;
    private List<String> list;
    private LodingDialog lodingDialog;
    private OpendSoonGridViewAdapter opendSoonAdapter;
    private OpeningSoonGridViewAdapter openingSoonAdapter;

    private SharedPreferences.Editor editor;
    /**
     * Created on the thread that builds the activity, so handleMessage runs on the UI thread after
     * onNetWorkResponse queues the two option lists.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // what 1 carries the car types and what 2 the service ranges; each message
                // replaces only its own list.
                carTypeList = (List<Map<String, Object>>) msg.obj;
            } else if (msg.what == 2) {
                distanceList = (List<Map<String, Object>>) msg.obj;
            }
            // The rows get listeners only once data has arrived, so taps before the 1006 reply do
            // nothing; each tap builds a new popup from whatever the field holds at that moment.
            llCarType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    carTypePopWindow = new CarTypePopWindow(PerfectInformationActivity.this, carTypeList);
                    carTypePopWindow.showAsDropDown(llCarType);
                }
            });
            llDistance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    distancePopWindow = new DistancePopWindow(PerfectInformationActivity.this, distanceList);
                    distancePopWindow.showAsDropDown(llDistance);
                }
            });
        }
    };

    /**
     * initView sets the layout and starts the fetch before listener() wires the controls; both run
     * before any response can arrive on the UI thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        listener();
    }

    /**
     * Every view must be bound before initDate runs, because the fetch reply writes to the grids
     * and the popup rows.
     */
    private void initView() {
        setContentView(R.layout.activity_perfectinformation_head);
        perfectInformationActivity = this;
        btnNext = (Button) findViewById(R.id.activity_perfectinformation_btnnext);
        llBack = (LinearLayout) findViewById(R.id.activity_perfectinformation_llback);
        gvOpeningSoon = (MyGridView) findViewById(R.id.activity_perfectinformation_gvbody_openingsoon);
        gvOpendSoon = (MyGridView) findViewById(R.id.activity_perfectinformation_gvbody_opendsoon);
        llTitle = (LinearLayout) findViewById(R.id.activity_perfectinformation_rltitle);
        llCarType = (LinearLayout) findViewById(R.id.activity_perfectinformation_llcattype);
        tvCarType = (TextView) findViewById(R.id.activity_perfectinformation_tvcartype);
        llDistance = (LinearLayout) findViewById(R.id.activity_perfectinformation_lldistance);
        tvDistance = (TextView) findViewById(R.id.activity_perfectinformation_tvdistance);
        rbStroe = (RadioGroup) findViewById(R.id.activity_perfectinformation_rgstore);
        rbSex = (RadioGroup) findViewById(R.id.activity_perfectinformation_rgsex);
        etName = (EditText) findViewById(R.id.activity_perfectinformation_etname); // 姓名
        etOther = (EditText) findViewById(R.id.activity_perfectinformation_etother); // 备注
        etWeiXin = (EditText) findViewById(R.id.activity_perfectinformation_etweixin); // 微信
        etPhone = (EditText) findViewById(R.id.activity_perfectinformation_etphone); // 手机
        etLandLine = (EditText) findViewById(R.id.activity_perfectinformation_etlandline); // 固话
        etYear = (EditText) findViewById(R.id.activity_perfectinformation_etyear);//年限
        etAddress = (EditText) findViewById(R.id.activity_perfectinformation_etaddress); // 地址
        etAddressDetails=(EditText) findViewById(R.id.activity_perfectinformation_etaddress_details);//详细地址
        etCode=(EditText) findViewById(R.id.activity_perfectinformation_etaddress_code);

        initDate();
    }

    private void initDate() {
        // Same preferences file that onNetWorkResponse writes the credentials into after a
        // successful submission.
        sharedPreference = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        phone_number = sharedPreference.getString("phone_number", "");
        // The dialog stays up until onNetWorkResponse dismisses it at the end of the 1006 reply.
        lodingDialog = new LodingDialog(this, false);
        lodingDialog.show();
        DataManipulationGetData();
    }

    /**
     * The radio groups only translate the checked button id into the string codes held in sex and
     * isStore; if no listener fires, the defaults of "1" are sent.
     */
    private void listener() {
        btnNext.setOnClickListener(this);// 点击完成按钮
        llBack.setOnClickListener(this); // 点击返回按钮
        llTitle.setOnClickListener(this); // 隐藏透明标题
        rbSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.activity_perfectinformation_rgman) {
                    sex = "1";
                } else if (checkedId == R.id.activity_perfectinformation_rgwoman) {
                    sex = "2";
                }
            }
        });
        rbStroe.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.activity_perfectinformation_rgyes) {
                    isStore = "1";
                } else if (checkedId == R.id.activity_perfectinformation_rgno) {
                    isStore = "-1";
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks for which ClickUtil.isFastClick returns true are dropped entirely, including the
        // back row.
        if (!ClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.activity_perfectinformation_llback: // 返回按钮
                    finish();
                    break;
                case R.id.activity_perfectinformation_btnnext: // 完成按钮
                    // Checks run in order name, WeChat, years, detail address, selected items,
                    // list sizes, range, and the first failure shows a toast and returns; phone,
                    // landline, remark, address, code and car type are optional.
                    String name = etName.getText().toString().trim();
                    if (name == null || name.equals("")) {
                        Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String WeiXin=etWeiXin.getText().toString().trim();
                    if (WeiXin == null || WeiXin.equals("")) {
                        Toast.makeText(this, "请输入微信号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String Year=etYear.getText().toString().trim();
                    if (Year == null || Year.equals("")) {
                        Toast.makeText(this, "请输入从事行业年限", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String Address=etAddressDetails.getText().toString().trim();
                    if (Address == null || Address.equals("")) {
                        Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (opendList == null || opendList.size() == 0) {
                        Toast.makeText(this, "请选择回收品", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The limit is on the serialized JSON text in characters, not on the item
                    // count; for example, ten entries of 101 characters each, plus two brackets
                    // and nine commas, give 1021 characters and are refused.
                    if (JSON.toJSONString(opendList).length() > 1000) {
                        Toast.makeText(this, "您选择的回收品类型已超过当前允许上传的最大数量请进行调整", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // openingList may be empty, but it is held to the same 1000-character limit.
                    if (JSON.toJSONString(openingList).length() > 1000) {
                        Toast.makeText(this, "您选择的期望回收品类型已超过当前允许上传的最大数量请进行调整", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (rangesId == null || rangesId.equals("")) {
                        Toast.makeText(this, "请选择回收范围", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Shown again here so the user sees progress; the dismiss at the end of
                    // onNetWorkResponse closes it for both success and failure.
                    lodingDialog.show();
                    DataManipulationUpData();
                    break;
                // The transparent title overlay is hidden by a tap and is not shown again anywhere
                // in this class.
                case R.id.activity_perfectinformation_rltitle:
                    llTitle.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Fetch request 1006 posts the phone number, a timestamp and the device IMEI; the reply comes
     * back through onNetWorkResponse on this activity.
     */
    private void DataManipulationGetData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone_number", phone_number);
        params.put("timestamp", TimeUtils.getTimestamp());
        params.put("imei", GetIMEI.getIMEI(this));
        new NetWorkTask(this, null).execute(1006, params, HttpConstantValue.TYPE_POST);
    }

    /**
     * Submit request 1013 reads the text fields again rather than reusing the validated locals;
     * both selection lists are sent as JSON strings in the opend and opening parameters.
     */
    private void DataManipulationUpData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone_number", phone_number);
        params.put("name", etName.getText().toString().trim());
        params.put("opend", JSON.toJSONString(opendList));
        params.put("opening", JSON.toJSONString(openingList));
        params.put("custom", etOther.getText().toString().trim());
        params.put("weixin", etWeiXin.getText().toString().trim());
        params.put("cell_number", etPhone.getText().toString().trim());
        params.put("tel_number", etLandLine.getText().toString().trim());
        params.put("work_year", etYear.getText().toString().trim());
        params.put("has_store", isStore);
        params.put("car_type", carType);
        params.put("shop_addr", etAddress.getText().toString().trim());
        params.put("sex", sex);
        params.put("service_range", rangesId);
        params.put("addr_detail", etAddressDetails.getText().toString().trim());
        params.put("other_code", etCode.getText().toString().trim());
        params.put("timestamp", TimeUtils.getTimestamp());
        params.put("imei", GetIMEI.getIMEI(this));
        // Writes the full parameter map, selections included, to the error log on every
        // submission.
        Log.e(TAG, "UPPERFECTINFORMATION_CODE:" + JSON.toJSONString(params));
        new NetWorkTask(this, null).execute(1013, params, HttpConstantValue.TYPE_POST);
    }

    /**
     * Drop-down grid of one top-level category's children. cbBody is that category's checkbox in
     * the main grid, and its background shows whether any of its children are selected. id is the
     * category id, which is compared with the "fid" of entries in opendList.
     */
    class GridViewChildPopWindow extends PopupWindow {
        private View view;
        private MyGridView gvBody;

        public GridViewChildPopWindow(Activity context, List<Map<String, Object>> list, CheckBox cbBody, String id) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.gridview_opend_merchandizetype_item_clickpop, null);
            gvBody = (MyGridView) view.findViewById(R.id.activity_perfectinformation_item_clickpop_gvbody);
            GridViewCildAdapter openingSoonAdapter = new GridViewCildAdapter(context, list, cbBody, id);
            gvBody.setAdapter(openingSoonAdapter);
            this.setContentView(view);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable lets the window take key and touch input while shown, and the transparent
            // drawable leaves only the inflated layout visible.
            this.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0x00000000);
            this.setBackgroundDrawable(dw);
            // Consumes every touch on the root view and dismisses on release above the grid's top
            // edge; for example, with the grid at top 120 a release at y 80 closes the window,
            // while one at y 200 does not.
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (view != null) {
                        int height = view.findViewById(R.id.activity_perfectinformation_item_clickpop_gvbody).getTop();
                        int y = (int) event.getY();
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (y < height) {
                                dismiss();
                            }
                        }
                    }
                    return true;
                }
            });
        }

        /**
         * Builds one checkbox per child and keeps opendList and the parent checkbox background in
         * step with it.
         */
        class GridViewCildAdapter extends BaseAdapter {
            private Context context;
            private List<Map<String, Object>> data, removeList;
            private LayoutInflater linf;
            private CheckBox cbView;
            private String fid;

            public GridViewCildAdapter(Context context, List<Map<String, Object>> list, CheckBox cbBody, String fid) {
                this.context = context;
                this.data = list;
                this.cbView = cbBody;
                this.fid = fid;
                removeList = new ArrayList<Map<String, Object>>();
                linf = LayoutInflater.from(context);
            }

            @Override
            public int getCount() {
                // A null list is replaced by an empty one so the grid shows no rows instead of
                // failing.
                if (data == null) data = new ArrayList<Map<String, Object>>();
                return data.size();
            }

            @Override
            public Object getItem(int position) {
                return data.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View view, ViewGroup arg2) {
                final int num = position;
                // A new row is inflated on every call, ignoring the recycled view, so each row
                // gets a fresh listener and takes its checked state again from opendList.
                View vSun = linf.inflate(R.layout.gridview_opening_merchandizetype_item, null);
                CheckBox cbBody = (CheckBox) vSun.findViewById(R.id.gridview_opening_merchandizettype_item_cbbody);
                cbBody.setText(data.get(position).get("name").toString());
                // The checked state is restored before the listener is attached, so setChecked
                // here does not add a second copy of the entry to opendList.
                if (opendList.size() != 0) {
                    for (int i = 0; i < opendList.size(); i++) {
                        // Matches by the "fid" and "id" string values rather than by object,
                        // because the children are parsed again on every tap and never share map
                        // instances with earlier selections.
                        if (opendList.get(i).get("fid").toString().equals(fid) && opendList.get(i).get("id").toString().equals(data.get(num).get("id").toString())) {
                            cbBody.setChecked(true);
                        }
                    }
                }
                cbBody.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // Adds the child map itself and marks the parent category as selected.
                            opendList.add(data.get(num));
                            cbView.setBackgroundResource(R.drawable.gvbody_type1_select);
                        } else {
                            for (int i = 0; i < opendList.size(); i++) {
                                // Removes the entry whose fid and id match this row's parent and
                                // child.
                                if (opendList.get(i).get("fid").toString().equals(fid) && opendList.get(i).get("id").toString().equals(data.get(num).get("id").toString())) {
                                    opendList.remove(i);
                                }
                            }
                            // 父类下没有剩余选中项时恢复未选中背景
                            removeList = new ArrayList<Map<String, Object>>();
                            // Collects the entries still selected under the same parent.
                            for (int j = 0; j < opendList.size(); j++) {
                                if (opendList.get(j).get("fid").toString().equals(fid)) {
                                    removeList.add(opendList.get(j));
                                }
                            }
                            // An empty opendList also leaves removeList empty, so the unselected
                            // background is restored exactly when no child of this parent remains.
                            if (opendList.size() == 0 || removeList.size() == 0) {
                                cbView.setBackgroundResource(R.drawable.gvbody_type1_un);
                            }
                        }
                        Log.i(TAG, "opend:" + JSON.toJSONString(opendList));
                    }
                });
                return vSun;
            }
        }
    }

    /**
     * Drop-down list of car types; picking a row sets the label and carType and closes the window.
     */
    class CarTypePopWindow extends PopupWindow {
        private View view;
        private ListView lvBody;
        private CarTypeListViewAdapter carTypeListViewAdapter;

        public CarTypePopWindow(Activity context, List<Map<String, Object>> list) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.pop_window_car_type, null);
            lvBody = (ListView) view.findViewById(R.id.car_type_window_lvbody);
            carTypeListViewAdapter=new CarTypeListViewAdapter(context, list);
            lvBody.setAdapter(carTypeListViewAdapter);
            this.setContentView(view);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0x00000000);
            this.setBackgroundDrawable(dw);
            // Same dismissal rule as the child grid: a release above the list's top closes the
            // window, and every touch on the root is consumed.
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (view != null) {
                        int height = view.findViewById(R.id.car_type_window_lvbody)
                                .getTop();
                        int y = (int) event.getY();
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (y < height) {
                                dismiss();
                            }
                        }
                    }
                    return true;
                }
            });
        }

        /**
         * One button per car type, showing the map's "type" value.
         */
        class CarTypeListViewAdapter extends BaseAdapter{
            private Context context;
            private List<Map<String, Object>> data;
            private LayoutInflater linf;

            public CarTypeListViewAdapter(Context context, List<Map<String, Object>> list) {
                this.context = context;
                this.data = list;
                linf = LayoutInflater.from(context);
            }

            @Override
            public int getCount() {
                if (data == null) data = new ArrayList<Map<String, Object>>();
                return data.size();
            }

            @Override
            public Object getItem(int position) {
                return data.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View view, ViewGroup arg2) {
                final int num=position;
                View vSun = linf.inflate(R.layout.pop_window_car_type_item, null);
                Button btnName = (Button)vSun.findViewById(R.id.car_type_window_item_textView);
                // "type" is both shown and stored, so carType is sent as display text.
                btnName.setText(data.get(position).get("type").toString());
                btnName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        tvCarType.setText(data.get(num).get("type").toString());
                        carType = data.get(num).get("type").toString();
                        // Closes the window through the activity field, which holds the popup most
                        // recently built by the car-type row listener.
                        carTypePopWindow.dismiss();
                    }
                });
                return vSun;
            }
        }
    }

    /**
     * Drop-down list of service ranges, built like the car-type window with the same touch
     * handling.
     */
    class DistancePopWindow extends PopupWindow {
        private View view;
        private ListView lvBody;
        private DistanceListViewAdapter distanceListViewAdapter;

        public DistancePopWindow(Activity context, List<Map<String, Object>> list) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.pop_window_distance, null);
            lvBody = (ListView) view.findViewById(R.id.distance_window_lvbody);
            distanceListViewAdapter=new DistanceListViewAdapter(context, list);
            lvBody.setAdapter(distanceListViewAdapter);
            this.setContentView(view);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0x00000000);
            this.setBackgroundDrawable(dw);
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (view != null) {
                        int height = view.findViewById(R.id.distance_window_lvbody)
                                .getTop();
                        int y = (int) event.getY();
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (y < height) {
                                dismiss();
                            }
                        }
                    }
                    return true;
                }
            });
        }

        /**
         * One button per range; the label shows "range" while the stored value is "id".
         */
        class DistanceListViewAdapter extends BaseAdapter{
            private Context context;
            private List<Map<String, Object>> data;
            private LayoutInflater linf;

            public DistanceListViewAdapter(Context context, List<Map<String, Object>> list) {
                this.context = context;
                this.data = list;
                linf = LayoutInflater.from(context);
            }

            @Override
            public int getCount() {
                if (data == null) data = new ArrayList<Map<String, Object>>();
                return data.size();
            }

            @Override
            public Object getItem(int position) {
                return data.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View view, ViewGroup arg2) {
                final int num=position;
                View vSun = linf.inflate(R.layout.pop_window_distance_item, null);
                Button btnName = (Button)vSun.findViewById(R.id.distance_window_item_textView);
                btnName.setText(data.get(position).get("range").toString());
                btnName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        tvDistance.setText(data.get(num).get("range").toString());
                        // Only the id reaches the server, as service_range; tvDistance keeps the
                        // readable text.
                        rangesId = data.get(num).get("id").toString();
                        distancePopWindow.dismiss();
                    }
                });
                return vSun;
            }
        }
    }

    /**
     * Handles both requests. A null response means the call failed and only a toast is shown. The
     * loading dialog is dismissed at the end on every path.
     */
    @Override
    public void onNetWorkResponse(int requestId, Object response) {
        if (response != null) {
            if (requestId == 1006) {
                // Each branch expects a JSON object with "status" and "msg", and "10000" is the
                // only status treated as success.
                Map<String, Object> map = JSONUtils.getMap((String) response);
                if (map.get("status").toString().equals("10000")) {
                    // The "data" string is parsed again for each of the opend, opening, car_type
                    // and ranges keys; the grids are filled directly, since this callback runs
                    // where the views can be changed.
                    List<Map<String, Object>> OpendList = JSONUtils.getList(JSONUtils.getMap(map.get("data").toString()).get("opend").toString());
                    opendSoonAdapter=new OpendSoonGridViewAdapter(this, OpendList);
                    gvOpendSoon.setAdapter(opendSoonAdapter);
                    List<Map<String, Object>> OpeningList = JSONUtils.getList(JSONUtils.getMap(map.get("data").toString()).get("opening").toString());
                    openingSoonAdapter=new OpeningSoonGridViewAdapter(this, OpeningList);
                    gvOpeningSoon.setAdapter(openingSoonAdapter);
                    List<Map<String, Object>> CarTypeList = JSONUtils.getList(JSONUtils.getMap(map.get("data").toString()).get("car_type").toString());
                    // The car types and the ranges go through myHandler as two messages queued in
                    // that order, so the rows get their listeners after this callback returns.
                    Message msg = myHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = CarTypeList;
                    myHandler.sendMessage(msg);
                    List<Map<String, Object>> distanceTypeList = JSONUtils.getList(JSONUtils.getMap(map.get("data").toString()).get("ranges").toString());
                    Message distanceMsg = myHandler.obtainMessage();
                    distanceMsg.what = 2;
                    distanceMsg.obj = distanceTypeList;
                    myHandler.sendMessage(distanceMsg);
                } else {
                    // On a non-success status only the server's message is shown; the grids stay
                    // empty and the popup rows get no listeners.
                    Toast.makeText(this, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
                }
            }else if(requestId == 1013){
                Map<String, Object> map = JSONUtils.getMap((String) response);
                if (map.get("status").toString().equals("10000")) {
                    // Stores user_id, secret_key and access_token from "data"; auth_key receives
                    // the secret_key value as well. commit writes synchronously before the next
                    // screen starts.
                    Map<String, Object> dataMap = JSONUtils.getMap(map.get("data").toString());
                    sharedPreference = getSharedPreferences("USER_INFO", MODE_PRIVATE);
                    editor=sharedPreference.edit();
                    editor.putString("user_id",dataMap.get("user_id").toString());
                    editor.putString("secret_key",dataMap.get("secret_key").toString());
                    editor.putString("access_token",dataMap.get("access_token").toString());
                    editor.putString("auth_key",dataMap.get("secret_key").toString());
                    editor.commit();
                    // Starts LoginConfirmActivity without finishing this one.
                    Intent intent=new Intent(this, LoginConfirmActivity.class);
                    this.startActivity(intent);
                }
                // Runs for both outcomes of the submission, showing the server's message.
                Toast.makeText(this, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
            }
        } else {
            // A null response is treated as a network failure, and only this toast is shown.
            Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
        }
        lodingDialog.dismiss();
    }

    /**
     * Back moves the whole task to the background instead of finishing, so only the back row in
     * the layout closes this screen; HOME is reported as unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(false);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Top-level opened categories; tapping one opens its children in a GridViewChildPopWindow
     * under that checkbox.
     */
    class OpendSoonGridViewAdapter extends BaseAdapter{
        private Context context;
        private List<Map<String, Object>> data;
        private LayoutInflater linf;

        public OpendSoonGridViewAdapter(Context context, List<Map<String, Object>> list) {
            this.context = context;
            this.data = list;
            linf = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if (data == null) data = new ArrayList<Map<String, Object>>();
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup arg2) {
            final int num=position;
            View vSun = linf.inflate(R.layout.gridview_opend_merchandizetype_item, null);
            final CheckBox cbBody = (CheckBox)vSun.findViewById(R.id.gridview_opend_merchandizettype_item_cbbody);
            LinearLayout vSpace = (LinearLayout)vSun.findViewById(R.id.gridview_opend_merchandizettype_item_llspace);
            cbBody.setText(data.get(position).get("name").toString());
            cbBody.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The "children" string is parsed on each tap, so every popup works on new map
                    // instances; this is why selections are matched by value.
                    List<Map<String, Object>> clildData=JSONUtils.getList(data.get(num).get("children").toString());
                    // Passes the category id as the fid for the child adapter's matching, and the
                    // checkbox whose background that adapter updates.
                    gridViewChildPopWindow=new GridViewChildPopWindow(PerfectInformationActivity.this, clildData, cbBody,data.get(num).get("id").toString());
                    gridViewChildPopWindow.showAsDropDown(cbBody);
                }
            });
            return vSun;
        }
    }

    /**
     * Flat list of expected categories, with no child level; checking and unchecking add and
     * remove entries in openingList directly.
     */
    class OpeningSoonGridViewAdapter extends BaseAdapter{
        private Context context;
        private List<Map<String, Object>> data;
        private LayoutInflater linf;

        public OpeningSoonGridViewAdapter(Context context, List<Map<String, Object>> list) {
            this.context = context;
            this.data = list;
            linf = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if (data == null) data = new ArrayList<Map<String, Object>>();
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup arg2) {
            final int num=position;
            View vSun = linf.inflate(R.layout.gridview_opening_merchandizetype_item, null);
            CheckBox cbBody = (CheckBox) vSun.findViewById(R.id.gridview_opening_merchandizettype_item_cbbody);
            cbBody.setText(data.get(position).get("name").toString());
            // The listener is attached to a freshly inflated, unchecked row, so it fires only on
            // user toggles.
            cbBody.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        openingList.add(data.get(num));
                    }else{
                        for (int i = 0; i <openingList.size() ; i++) {
                            // Matches only on "id", because these items have no parent grouping.
                            if(openingList.get(i).get("id").toString().equals(data.get(num).get("id").toString())){
                                openingList.remove(i);
                            }
                        }
                    }
                    Log.i(TAG,"opening:"+JSON.toJSONString(openingList));
                }
            });
            return vSun;
        }
    }
}
