/*
 * Builds an offline recycling order: a left list of four hard-coded categories drives a right list
 * of items, and tapping an item opens a weight dialog whose add button merges or appends a row in
 * gtbList. totalPrice is kept as the sum of weight times unit price over gtbList and is shown both
 * on the page and in a bottom sheet that lists and deletes rows. Confirming validates the address
 * fields, then appends a JSON record to the array saved in preferences under "offlineList" and
 * finishes. A Bluetooth path connects to one device found by discovery, reads its bytes on a
 * background thread, and passes them through a Handler that parses the text into et_weight.
 */
package com.qualezo.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualezo.R;
import com.qualezo.adapter.AddRecyclingTypeListAdapter;
import com.qualezo.adapter.OrderLeftAdapter;
import com.qualezo.adapter.OrderRightAdapter;
import com.qualezo.base.BaseActivity;
import com.qualezo.bean.GarbageTypeBean;
import com.qualezo.bean.GetRecoveryTypesResultBean;
import com.qualezo.bean.OrderHandlingBean;
import com.qualezo.dialog.MyDialog;
import com.qualezo.listener.OrderOnclickListener;
import com.qualezo.utils.PreUtils;
import com.qualezo.utils.TimeDateUtils;
import com.qualezo.view.WheelView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线下回收处理
 */
public class OfflineOrderHandlingActivity extends BaseActivity implements OrderOnclickListener {
    /**
     * Gates only the debug log in doDiscovery; the Log.e and Log.i calls elsewhere run regardless
     * of it.
     */
    private static final boolean D = true;
    private static final String TAG = "OfflineOrderHandlingActivity";
    private static final String MY_UUID = "00001101-0000-1000-8000-00805F9B34FB";    // 串口服务的UUID码


    @BindView(R.id.rl_address)
    RelativeLayout rl_address;
    @BindView(R.id.iv_garbage_list)
    ImageView iv_garbage_list;
    @BindView(R.id.rl_main)
    RelativeLayout rl_main;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_total_price)
    TextView tv_total_price;
    @BindView(R.id.tv_garbage_count)
    TextView tv_garbage_count;
    @BindView(R.id.et_detail_address)
    EditText et_detail_address;
    @BindView(R.id.tv_recycle_time)
    TextView tv_recycle_time;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.lv_left)
    ListView lv_left;
    @BindView(R.id.lv_right)
    ListView lv_right;
    @BindView(R.id.tv_affirm)
    TextView tv_affirm;
    private PopupWindow popupWindow;
    private Dialog dialog;
    private EditText et_weight;
    private OrderLeftAdapter leftAdapter;
    private OrderRightAdapter rightAdapter;
    private AddRecyclingTypeListAdapter addListAdapter;
    /**
     * The four categories built in onCreate, each holding one of the per-category lists below as
     * its children.
     */
    private List<OrderHandlingBean> garbageTypeList = new ArrayList<>();
    /**
     * These four lists are both the children stored in garbageTypeList and the lists that
     * showFpDialog and the add button index by position, chosen through oneName, so a position
     * coming from the right list must belong to the list that oneName names.
     */
    private List<OrderHandlingBean.OrderTwo> fzDatas = new ArrayList<>();
    private List<OrderHandlingBean.OrderTwo> fslDatas = new ArrayList<>();
    private List<OrderHandlingBean.OrderTwo> fjsDatas = new ArrayList<>();
    private List<OrderHandlingBean.OrderTwo> fblDatas = new ArrayList<>();
    /**
     * Items the user has added, at most one row per item id; it is shared by the weight dialog,
     * the bottom sheet's adapter, the delete callback and the confirm handler.
     */
    private List<GarbageTypeBean> gtbList = new ArrayList<>();
    /**
     * Name of the category currently shown on the right. The switch cases in showFpDialog must
     * match the names set in onCreate exactly; with no match the dialog shows no item and add
     * appends nothing.
     */
    private String oneName = "";
    /**
     * Both views belong to the bottom sheet and are assigned in showAlertDialog. The delete
     * callback writes to them, so showAlertDialog must have run before any delete.
     */
    private TextView tvGarbageCount;
    private TextView tv_price;
    /**
     * Sum of weight times unit price over gtbList, e.g. 2.0 of a 0.5 item plus 1.0 of a 2.0 item
     * gives 3.0. It is rebuilt in full on add, reduced by one row on delete and set to zero on
     * clear.
     */
    private float totalPrice = 0;
    /**
     * Set to the unit price of the item shown in the weight dialog.
     */
    private float garbagePrice = 0;
    private boolean isProvinceCyclic = false;
    private boolean isCityCyclic = false;

    private boolean isDistrictCyclic = false;
    private boolean isStreetCyclic = false;

    /**
     * mBtAdapter runs discovery, while _bluetooth, taken from the default adapter when the
     * activity is constructed, resolves the remote device; _device and _socket hold the connection
     * opened by mReceiver.
     */
    private BluetoothAdapter mBtAdapter;
    private BluetoothDevice _device = null;
    private BluetoothSocket _socket = null;
    private BluetoothAdapter _bluetooth = BluetoothAdapter.getDefaultAdapter();

    @OnClick({R.id.iv_back})
    public void onBack() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_offline_order_handling);
        ButterKnife.bind(this);
        tv_title.setText("线下回收处理");
        tv_recycle_time.setText(TimeDateUtils.getDateTimeSF());
        OrderHandlingBean one = new OrderHandlingBean();
        one.setName("废纸");
        // Ids run from 1 to 17 and are unique across all four categories; the add button matches
        // existing rows by id alone, so reusing an id in another category would merge into that
        // row. The last argument is the unit price later multiplied by weight.
        OrderHandlingBean.OrderTwo fz = new OrderHandlingBean.OrderTwo(1, "书本杂志", R.mipmap.sbzz, 0.5f);
        OrderHandlingBean.OrderTwo fs = new OrderHandlingBean.OrderTwo(2, "废纸箱", R.mipmap.fzx, 0.5f);
        OrderHandlingBean.OrderTwo fb = new OrderHandlingBean.OrderTwo(3, "报纸", R.mipmap.fbz, 0.5f);
        OrderHandlingBean.OrderTwo ll = new OrderHandlingBean.OrderTwo(4, "利乐包装", R.mipmap.llbz, 0.5f);
        OrderHandlingBean.OrderTwo wb = new OrderHandlingBean.OrderTwo(5, "未被污染的杂纸", R.mipmap.wbwrdzsl, 0.5f);
        fzDatas.add(fz);
        fzDatas.add(fs);
        fzDatas.add(fb);
        fzDatas.add(ll);
        fzDatas.add(wb);
        one.setOrderTwo(fzDatas);
        garbageTypeList.add(one);

        OrderHandlingBean two = new OrderHandlingBean();
        two.setName("废塑料");
        OrderHandlingBean.OrderTwo sl = new OrderHandlingBean.OrderTwo(6, "塑料饮料瓶", R.mipmap.slylp, 0.5f);
        OrderHandlingBean.OrderTwo slwj = new OrderHandlingBean.OrderTwo(7, "塑料玩具", R.mipmap.slwj, 0.5f);
        OrderHandlingBean.OrderTwo yh = new OrderHandlingBean.OrderTwo(8, "油壶油桶", R.mipmap.yhyt, 0.5f);
        OrderHandlingBean.OrderTwo pm = new OrderHandlingBean.OrderTwo(9, "泡沫塑料", R.mipmap.pmsl, 2f);
        OrderHandlingBean.OrderTwo zsl = new OrderHandlingBean.OrderTwo(10, "未被污染的杂塑料", R.mipmap.wbwrdzsl, 0.5f);
        fslDatas.add(sl);
        fslDatas.add(slwj);
        fslDatas.add(yh);
        fslDatas.add(pm);
        fslDatas.add(zsl);
        two.setOrderTwo(fslDatas);
        garbageTypeList.add(two);

        OrderHandlingBean three = new OrderHandlingBean();
        three.setName("废金属");
        OrderHandlingBean.OrderTwo ylg = new OrderHandlingBean.OrderTwo(11, "易拉罐(压扁)", R.mipmap.ylg, 0.5f);
        OrderHandlingBean.OrderTwo dy = new OrderHandlingBean.OrderTwo(12, "电源线拖线板", R.mipmap.dyxtxb, 0.5f);
        OrderHandlingBean.OrderTwo qt = new OrderHandlingBean.OrderTwo(13, "其他废旧金属", R.mipmap.qtfjjs, 0.5f);
        fjsDatas.add(ylg);
        fjsDatas.add(dy);
        fjsDatas.add(qt);
        three.setOrderTwo(fjsDatas);
        garbageTypeList.add(three);

        OrderHandlingBean four = new OrderHandlingBean();
        four.setName("废玻璃");
        OrderHandlingBean.OrderTwo blp = new OrderHandlingBean.OrderTwo(14, "玻璃瓶", R.mipmap.fblp, 0.25f);
        OrderHandlingBean.OrderTwo bl = new OrderHandlingBean.OrderTwo(15, "成块玻璃", R.mipmap.ckbl, 0.5f);
        OrderHandlingBean.OrderTwo sbl = new OrderHandlingBean.OrderTwo(16, "碎玻璃单独包装", R.mipmap.sbl, 0.5f);
        OrderHandlingBean.OrderTwo blzp = new OrderHandlingBean.OrderTwo(17, "其他玻璃制品", R.mipmap.qtblzp, 0.5f);
        fblDatas.add(blp);
        fblDatas.add(bl);
        fblDatas.add(sbl);
        fblDatas.add(blzp);
        four.setOrderTwo(fblDatas);
        garbageTypeList.add(four);

        // oneName starts at the first category and the right list starts with fzDatas, so the two
        // agree before any left click.
        oneName = garbageTypeList.get(0).getName();
        //初始化左侧LIstView
        leftAdapter = new OrderLeftAdapter(this);
        leftAdapter.setData(garbageTypeList);
        lv_left.setAdapter(leftAdapter);
        rightAdapter = new OrderRightAdapter(OfflineOrderHandlingActivity.this, this);
        rightAdapter.setData(fzDatas);
        //初始化右侧LIstView
        lv_right.setAdapter(rightAdapter);

        //左侧LIstView的Item的点击
        lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is stored and the left rows are redrawn to move the highlight;
                // oneName is updated before the right data is swapped, so later item taps resolve
                // against the same list that is on screen.
                leftAdapter.setSelectedPosition(position);
                leftAdapter.notifyDataSetInvalidated();
                oneName = garbageTypeList.get(position).getName();
                rightAdapter.setData(garbageTypeList.get(position).getOrderTwo());
                rightAdapter.notifyDataSetChanged();
            }
        });

    }

    @OnClick({R.id.rl_address, R.id.tv_affirm, R.id.iv_garbage_list})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_address:
                //回收地址选择框
                break;
            case R.id.tv_affirm:
                //确认
                String address = tv_address.getText().toString();
                String detailAddress = et_detail_address.getText().toString().trim();
                String recycleTime = tv_recycle_time.getText().toString();
                if ("".equals(address)) {
                    showToast("请选择回收地址");
                    return;
                }
                if ("".equals(detailAddress)) {
                    showToast("请填写详细地址");
                    return;
                }

                if (gtbList.size() < 1) {
                    showToast("请添加回收物");
                    return;
                }

                // Item names are joined with "、", so rows named 报纸 and 玻璃瓶 give "报纸、玻璃瓶".
                StringBuilder names = new StringBuilder();
                for (int i = 0; i < gtbList.size(); i++) {
                    if (names.length() > 0) {
                        names.append("、");
                    }
                    names.append(gtbList.get(i).getName());
                }

                JSONArray orderArray = new JSONArray();
                JSONObject jsonOrder = new JSONObject();
                // The stored value is a JSON array string; the empty default means nothing is
                // saved yet, so the new array holds only this order.
                String listOrder = PreUtils.getParam(this, "offlineList", "").toString();
                if ("".equals(listOrder)) {
                    try {
                        jsonOrder.put("garbageName", names.toString());
                        jsonOrder.put("address", address);
                        jsonOrder.put("recycleTime", recycleTime);
                        // The total is stored as text, so 3.0f becomes "3.0".
                        jsonOrder.put("totalPrice", String.valueOf(totalPrice));
                        orderArray.put(jsonOrder);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Earlier orders are copied in their stored order and the new one is
                        // appended last, so the array grows by one per confirm. Each getString
                        // requires the four keys; if one is absent the JSONException lands in the
                        // catch and the array keeps only the entries copied before it.
                        JSONArray jsonArray = new JSONArray(listOrder);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objOrder = jsonArray.getJSONObject(i);
                            objOrder.getString("garbageName");
                            objOrder.getString("address");
                            objOrder.getString("recycleTime");
                            objOrder.getString("totalPrice");
                            orderArray.put(objOrder);
                        }
                        jsonOrder.put("garbageName", names.toString());
                        jsonOrder.put("address", address);
                        jsonOrder.put("recycleTime", recycleTime);
                        jsonOrder.put("totalPrice", String.valueOf(totalPrice));
                        orderArray.put(jsonOrder);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The array is saved even when a JSON step threw, and then the activity finishes.
                PreUtils.setParam(this, "offlineList", orderArray.toString());
                finish();
                break;
            case R.id.iv_garbage_list:
                //回收项
                if (gtbList.size() > 0) {
                    showAlertDialog();
                } else {
                    showToast("您还未添加任何回收物哦");
                }
                break;
        }
    }

    /**
     * Callback from the adapters: "order" opens the weight dialog for a right-list position and
     * item id, and "delete" removes row position from gtbList.
     */
    public void orderOnclick(int position, int id, String type) {
        switch (type) {
            case "order":
                showFpDialog(position, id);
                break;
            case "delete":
                // The row's share is subtracted before the row is removed, since it cannot be read
                // afterwards; 3.0 minus a 1.0 × 2.0 row leaves 1.0.
                totalPrice = totalPrice - gtbList.get(position).getWeight() * gtbList.get(position).getPrice();
                gtbList.remove(position);
                addListAdapter.notifyDataSetChanged();
                tv_garbage_count.setText(String.valueOf(gtbList.size()));
                tvGarbageCount.setText(String.valueOf(gtbList.size()));
                tv_total_price.setText("￥" + totalPrice + "元");
                tv_price.setText("￥" + totalPrice + "元");
                // dialog refers to the sheet opened last, which closes once its final row is
                // deleted.
                if (gtbList.size() < 1) {
                    dialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void orderDelclick(int position, GetRecoveryTypesResultBean.DataBean.ListBean bean) {

    }

    @Override
    public void orderOnclick(int position, GetRecoveryTypesResultBean.DataBean.ListBean bean, String type) {

    }

    /**
     * 订单对话框
     */
    public void showFpDialog(int position, int id) {
        // Each call inflates a fresh layout and dialog, so listeners set below capture this call's
        // position and id.
        final View view = getLayoutInflater().inflate(R.layout.dialog_order_handling, null);
        final MyDialog mMyDialog = new MyDialog(this, 0, 0, view, R.style.DialogTheme);
        mMyDialog.setCancelable(true);
        mMyDialog.show();

        ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        // This local shadows the tv_price field, so writes here go to the dialog's price label and
        // not to the sheet's.
        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
        TextView tv_jian = (TextView) view.findViewById(R.id.tv_jian);
        EditText et_number = (EditText) view.findViewById(R.id.et_number);
        TextView tv_jia = (TextView) view.findViewById(R.id.tv_jia);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_add = (TextView) view.findViewById(R.id.tv_add);

        TextView tv_number_jian = (TextView) view.findViewById(R.id.tv_number_jian);
        EditText et_ge_number = (EditText) view.findViewById(R.id.et_ge_number);
        TextView tv_number_jia = (TextView) view.findViewById(R.id.tv_number_jia);

        RadioGroup rg_radiogroup = (RadioGroup) view.findViewById(R.id.rg_radiogroup);
        RadioButton rbt_weight = (RadioButton) view.findViewById(R.id.rbt_weight);
        RadioButton rbt_number = (RadioButton) view.findViewById(R.id.rbt_number);

        //按钮监听事件
        rg_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

            }
        });

        // Loads the tapped item from the list chosen by oneName; for 泡沫塑料 garbagePrice becomes 2.0
        // and the label reads "￥2.0".
        switch (oneName) {
            case "废纸":
                iv_image.setImageResource(fzDatas.get(position).getGarbageImage());
                tv_name.setText(fzDatas.get(position).getGarbageNmae());
                garbagePrice = fzDatas.get(position).getGarbagePrice();
                tv_price.setText("￥" + garbagePrice);
                break;
            case "废塑料":
                iv_image.setImageResource(fslDatas.get(position).getGarbageImage());
                tv_name.setText(fslDatas.get(position).getGarbageNmae());
                garbagePrice = fslDatas.get(position).getGarbagePrice();
                tv_price.setText("￥" + garbagePrice);
                break;
            case "废金属":
                iv_image.setImageResource(fjsDatas.get(position).getGarbageImage());
                tv_name.setText(fjsDatas.get(position).getGarbageNmae());
                garbagePrice = fjsDatas.get(position).getGarbagePrice();
                tv_price.setText("￥" + garbagePrice);
                break;
            case "废玻璃":
                iv_image.setImageResource(fblDatas.get(position).getGarbageImage());
                tv_name.setText(fblDatas.get(position).getGarbageNmae());
                garbagePrice = fblDatas.get(position).getGarbagePrice();
                tv_price.setText("￥" + garbagePrice);
                break;
        }
        tv_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field must hold a number, since Float.parseFloat throws on empty or other
                // text. Minus acts only above zero: 1.0 gives "0.9" through %.1f, while 0.0 is
                // left unchanged.
                float num = Float.parseFloat(et_number.getText().toString());
                if (num > 0) {
                    String result = String.format("%.1f", num - 0.1);
                    et_number.setText(result);
                }
            }
        });

        tv_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus has no upper bound; formatting to one decimal turns a sum such as 0.9 + 0.1
                // into "1.0".
                float num = Float.parseFloat(et_number.getText().toString());
                String result = String.format("%.1f", num + 0.1);
                et_number.setText(result);
            }
        });

        tv_number_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Piece count steps by whole numbers and stops at zero on the minus side; text
                // that is not an integer makes parseInt throw.
                int num = Integer.parseInt(et_ge_number.getText().toString());
                if (num > 0) {
                    et_ge_number.setText(String.valueOf(num - 1));
                }
            }
        });

        tv_number_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = Integer.parseInt(et_ge_number.getText().toString());
                et_ge_number.setText(String.valueOf(num + 1));
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyDialog.dismiss();
            }
        });
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a positive weight is added; the ± buttons step it by 0.1.
                float num = Float.parseFloat(et_number.getText().toString());
                // If a row with this id exists its weight grows, e.g. 1.0 plus 0.5 gives 1.5; the
                // total is rebuilt, the dialog closes, and the return skips the append and the
                // count label because the row count is unchanged.
                if (num > 0) {
                    for (int i = 0; i < gtbList.size(); i++) {
                        if (gtbList.get(i).getId() == id) {
                            float gweight = gtbList.get(i).getWeight() + num;
                            gtbList.get(i).setWeight(gweight);
                            totalPrice = 0;
                            for (int j = 0; j < gtbList.size(); j++) {
                                totalPrice += gtbList.get(j).getWeight() * gtbList.get(j).getPrice();
                            }

                            tv_total_price.setText("￥" + totalPrice + "元");
                            mMyDialog.dismiss();
                            return;
                        }
                    }

                    // No row had this id, so a new row copies image, name and unit price from the
                    // category item at position and takes the entered weight.
                    switch (oneName) {
                        case "废纸":
                            GarbageTypeBean gtbOne = new GarbageTypeBean();
                            gtbOne.setId(id);
                            //选择种类图片
                            gtbOne.setImage(fzDatas.get(position).getGarbageImage());
                            //选择种类名字
                            gtbOne.setName(fzDatas.get(position).getGarbageNmae());
                            //选择种类价格
                            gtbOne.setPrice(fzDatas.get(position).getGarbagePrice());
                            gtbOne.setWeight(num);
                            gtbList.add(gtbOne);
                            break;
                        case "废塑料":
                            GarbageTypeBean gtbTwo = new GarbageTypeBean();
                            gtbTwo.setId(id);
                            //选择种类图片
                            gtbTwo.setImage(fslDatas.get(position).getGarbageImage());
                            //选择种类名字
                            gtbTwo.setName(fslDatas.get(position).getGarbageNmae());
                            //选择种类价格
                            gtbTwo.setPrice(fslDatas.get(position).getGarbagePrice());
                            gtbTwo.setWeight(num);
                            gtbList.add(gtbTwo);
                            break;
                        case "废金属":
                            GarbageTypeBean gtbThree = new GarbageTypeBean();
                            gtbThree.setId(id);
                            //选择种类图片
                            gtbThree.setImage(fjsDatas.get(position).getGarbageImage());
                            //选择种类名字
                            gtbThree.setName(fjsDatas.get(position).getGarbageNmae());
                            //选择种类价格
                            gtbThree.setPrice(fjsDatas.get(position).getGarbagePrice());
                            gtbThree.setWeight(num);
                            gtbList.add(gtbThree);
                            break;
                        case "废玻璃":
                            GarbageTypeBean gtbFour = new GarbageTypeBean();
                            gtbFour.setId(id);
                            //选择种类图片
                            gtbFour.setImage(fblDatas.get(position).getGarbageImage());
                            //选择种类名字
                            gtbFour.setName(fblDatas.get(position).getGarbageNmae());
                            //选择种类价格
                            gtbFour.setPrice(fblDatas.get(position).getGarbagePrice());
                            gtbFour.setWeight(num);
                            gtbList.add(gtbFour);
                            break;
                    }
                    mMyDialog.dismiss();
                    // The page count follows the append so it matches gtbList.size().
                    tv_garbage_count.setText(String.valueOf(gtbList.size()));
                } else {
                    showToast("重量为0不能添加哦");
                }

                // This also runs after the zero-weight toast, where the list is unchanged and the
                // rebuilt total equals the old one; rebuilding from every row keeps the total
                // matched to the list.
                totalPrice = 0;
                for (int j = 0; j < gtbList.size(); j++) {
                    totalPrice = totalPrice + (gtbList.get(j).getWeight() * gtbList.get(j).getPrice());
                }
                tv_total_price.setText("￥" + totalPrice + "元");
            }
        });
    }

    //已添加回收物清单弹框
    private void showAlertDialog() {
        // A new Dialog is made on each call, and the dialog, tvGarbageCount, tv_price and
        // addListAdapter fields are reassigned, so the delete callback updates the sheet opened
        // last.
        final View alertDialogView = getLayoutInflater().inflate(R.layout.dialog_handling_sheet, null);
        dialog = new Dialog(this, R.style.AlertDialogEnterFormBottomStyle);
        dialog.setContentView(alertDialogView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AlertDialogEnterFormBottomAnimation);
        // The sheet spans the full width and half the screen height, e.g. 960 pixels on a
        // 1920-pixel-high display.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getScreenHeight(OfflineOrderHandlingActivity.this) / 2);
        dialog.show();

        tvGarbageCount = (TextView) alertDialogView.findViewById(R.id.tv_garbage_count);
        tvGarbageCount.setText(String.valueOf(gtbList.size()));
        tv_price = (TextView) alertDialogView.findViewById(R.id.tv_price);
        tv_price.setText("￥" + totalPrice + "元");
        ListView lv = (ListView) alertDialogView.findViewById(R.id.lv_sheet);
        TextView tv_clear = (TextView) alertDialogView.findViewById(R.id.tv_clear_empty);

        // The adapter is given gtbList and this activity as its listener; the delete callback
        // changes gtbList and then calls notifyDataSetChanged on this adapter.
        addListAdapter = new AddRecyclingTypeListAdapter(this, OfflineOrderHandlingActivity.this, gtbList);
        lv.setAdapter(addListAdapter);

        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing empties the list, closes the sheet and resets both labels and the total
                // to zero directly, since an empty list sums to zero.
                gtbList.clear();
                addListAdapter.notifyDataSetChanged();
                dialog.dismiss();
                tv_garbage_count.setText("0");
                tv_total_price.setText("￥0.0元");
                tv_price.setText("￥0.0元");
                totalPrice = 0;
            }
        });
    }

    public int getScreenHeight(Context context) {
        // Reads the default display's metrics through WindowManager and returns their height in
        // pixels.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;  //获取高
    }

    /**
     * 初始化地址选项
     */
    private void initPopWindowPhoto() {
        // A full-screen, focusable popup that also reacts to outside touches, so a tap outside its
        // content can dismiss it.
        popupWindow = new PopupWindow(getApplicationContext());
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xC0333333));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        final View inflate = LayoutInflater.from(this).inflate(R.layout.offline_window_wheel, null);
        RelativeLayout rlDialog = (RelativeLayout) inflate.findViewById(R.id.rl_dialog);
        popupWindow.setContentView(inflate);
        // Each wheel is filled with literal entries and centred on its first one.
        WheelView wheel1 = (WheelView) inflate.findViewById(R.id.wheel);
        wheel1.addData("上海市");
        wheel1.addData("北京市");
        wheel1.setCenterItem(0);

        WheelView wheel2 = (WheelView) inflate.findViewById(R.id.wheel2);
        wheel2.addData("多发了");
        wheel2.addData("发错了");
        wheel2.addData("不预约了");
        wheel2.addData("已经电话预约了");
        wheel2.addData("重量不达标");
        wheel2.setCenterItem(0);

        WheelView wheel3 = (WheelView) inflate.findViewById(R.id.wheel3);
        wheel3.addData("多发了");
        wheel3.addData("发错了");
        wheel3.addData("不预约了");
        wheel3.addData("已经电话预约了");
        wheel3.addData("重量不达标");
        wheel3.setCenterItem(0);

        WheelView wheel4 = (WheelView) inflate.findViewById(R.id.wheel4);
        wheel4.addData("多发了");
        wheel4.addData("发错了");
        wheel4.addData("不预约了");
        wheel4.addData("已经电话预约了");
        wheel4.addData("重量不达标");
        wheel4.setCenterItem(0);

        //平移动画
        Animation anima = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.activity_translate_in);
        rlDialog.startAnimation(anima);
        // The slide-in animation starts on the dialog area, then the popup is shown at the bottom
        // of the activity's rl_main. The rl_main found next is inside the popup layout, so tapping
        // that backdrop or cancel dismisses the popup.
        popupWindow.showAtLocation(rl_main, Gravity.BOTTOM, 0, 0);

        //直接点击背部的逻辑
        inflate.findViewById(R.id.rl_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        inflate.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        inflate.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    //搜索蓝牙
    @SuppressLint("LongLogTag")
    private void doDiscovery() {
        if (D)
            Log.d(TAG, "doDiscovery()");
        // Any running scan is cancelled first, so startDiscovery begins a fresh one; found devices
        // arrive as BluetoothDevice.ACTION_FOUND broadcasts, which mReceiver handles.
        setProgressBarIndeterminateVisibility(true);
        showToast("查找设备中...");
        if (mBtAdapter.isDiscovering()) {
            mBtAdapter.cancelDiscovery();
        }
        mBtAdapter.startDiscovery();
        Log.e(TAG, "startDiscovery()");
    }

    // 监听蓝牙搜索结果，找到指定地址的设备后进行连接
    @SuppressLint("LongLogTag")
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each found device is compared with one fixed hardware address; other devices are
            // only logged.
            String action = intent.getAction();
            Log.e(TAG, action);
            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if ("DF:1E:CF:A7:05:A2".equals(device.getAddress())) {
                    // Discovery is stopped before connecting because a running discovery scan
                    // slows down connection attempts.
                    mBtAdapter.cancelDiscovery();
                    String address = device.getAddress();
                    //通过地址获得蓝牙设备对象
                    _device = _bluetooth.getRemoteDevice(address);
                    try {
                        // An RFCOMM socket is created for the service UUID in MY_UUID; if creation
                        // throws, a toast is shown and the code still moves on to connect.
                        _socket = _device.createRfcommSocketToServiceRecord(UUID.fromString(MY_UUID));
                    } catch (IOException e) {
                        Toast.makeText(getApplicationContext(), "连接失败！", Toast.LENGTH_SHORT).show();
                    }
                    //连接
                    try {
                        // connect() blocks until it succeeds or fails; on failure the socket is
                        // closed, the field is cleared and the method returns before any read
                        // setup.
                        _socket.connect();
                        showToast("连接" + _device.getName() + "成功！");
                    } catch (IOException e) {
                        try {
                            showToast("连接失败！");
                            _socket.close();
                            _socket = null;
                        } catch (IOException ee) {
                            showToast("连接失败！");
                        }
                        return;
                    }
                    //打开接收线程
                    try {
                        is = _socket.getInputStream();   //得到蓝牙数据输入流
                    } catch (IOException e) {
                        showToast("接收数据失败！");
                        return;
                    }
                    // A Thread object can be started only once, so bThread records that readThread
                    // is running; on a later connection bRun is set true so the paused loop
                    // resumes instead.
                    if (bThread == false) {
                        readThread.start();
                        bThread = true;
                    } else {
                        bRun = true;
                    }
                }
                Log.e(TAG, device.getName() + "---" + device.getAddress());
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            }
        }
    };

    //接收数据线程
    private InputStream is;                    //输入流，用来接收蓝牙数据
    /**
     * smsg gathers text with CR LF pairs folded to LF for the Handler to parse, while fmsg gathers
     * the raw text; both grow with every chunk and are not cleared here.
     */
    private String smsg = "";                    //显示用数据缓存
    private String fmsg = "";                    //保存用数据缓存
    /**
     * While bRun is false the read loop spins whenever no bytes are waiting; bThread set false
     * makes the inner read loop return and end the thread.
     */
    boolean bRun = true;
    boolean bThread = false;

    Thread readThread = new Thread() {
        public void run() {
            byte[] buffer = new byte[1024];
            byte[] szBuffer = new byte[1024];
            int count;
            String str;
            bRun = true;
            //Keep reading the messages while connection is open...
            while (true) {
                try {
                    // available() is polled, so the loop never blocks on read when the stream is
                    // empty.
                    if (is.available() == 0) { //若缓冲区中没有数据
                        while (bRun == false) {
                        }
                        continue;
                    }

                    do {

                        if (bThread == false) return;            //如果 bThread 为false，停止接收线程。
                        // read() fills buffer and returns how many bytes arrived; only those count
                        // bytes are decoded and copied.
                        count = is.read(buffer);                //得到数据长度并且读取蓝牙数据
                        str = new String(buffer, 0, count);
                        fmsg += str;                            //保存收到数据
                        int j = 0;
                        for (int i = 0; i < count; i++) {
                            // A CR LF pair is written as one LF and the LF is skipped: bytes 'A',
                            // 0x0D, 0x0A become 'A', 0x0A with j equal to 2.
                            if (buffer[i] == 0x0D && buffer[i + 1] == 0x0A) {
                                szBuffer[j] = 0x0A;
                                i++;
                            } else {
                                szBuffer[j] = buffer[i];
                            }
                            j++;
                        }
                        str = new String(szBuffer, 0, j);
                        smsg += str;                            //写入接收缓存
                        // Reading continues while more bytes are waiting, so one burst produces
                        // one message to the Handler rather than one per chunk.
                        if (is.available() == 0) break;         //短时间没有数据才跳出进行显示
                    }
                    while (true);
                    //发送显示消息，进行显示刷新
                    handler.sendMessage(handler.obtainMessage());
                } catch (IOException e) {
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i("TAG", smsg);
            // Only the text after the last "=" in smsg is parsed, and only when it has no "-" and
            // is longer than six characters.
            String[] smsgs = smsg.split("=");
            String ss = smsgs[smsgs.length - 1];
            if (!ss.contains("-") && ss.length() > 6) {
                String bfr = et_weight.getText().toString();
                StringBuffer buffer = new StringBuffer(ss);
                ss = buffer.reverse().toString();
                // The reversed text must start with digits, since parseInt throws otherwise. For
                // "000012.5", both values are 0, so the first three characters are dropped, giving
                // "012.5".
                int good = Integer.parseInt(ss.substring(0, 2));
                int sqdm = Integer.parseInt(ss.substring(1, 3));
                if (good > 0) {
                    et_weight.setText(ss);
                } else {
                    if (sqdm > 0) {
                        ss = ss.substring(2, ss.length());
                    } else {
                        ss = ss.substring(3, ss.length());
                    }

                }
                // The field is written only when it is empty or differs from the parsed text, so
                // an unchanged reading causes no extra setText.
                if (bfr != null && !"".equals(bfr)) {
                    if (!bfr.equals(ss)) {
                        et_weight.setText(ss);
                    }
                } else {
                    et_weight.setText(ss);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
