/*
 * Shows the detail of one quoted order, loaded from the server using the order_id in the launching
 * Intent, and lets the user choose a payment type and start a prepayment. onCreate builds the
 * views, reads credentials from the USER_INFO preferences and posts request 1020.
 * onNetWorkResponse then fills the views from the JSON reply and picks which sections to show from
 * order_status. A 1020 reply with status 50020 triggers a signed request 1019 that fetches new
 * credentials, stores them and posts 1020 again. Tapping a payment row always updates the
 * selection, while the other actions are skipped when ClickUtil.isFastClick reports a rapid tap.
 */
package com.qualezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualezo.R;
import com.qualezo.adapter.PropertyGridViewAdapter;
import com.qualezo.adapter.RecyclerViewaAdapter;
import com.qualezo.adapter.ServiceGridViewShowAdapter;
import com.qualezo.baiduwallet.WalletPayActivity;
import com.qualezo.https.HttpConstantValue;
import com.qualezo.https.INetWorkCallBack;
import com.qualezo.https.NetWorkTask;
import com.qualezo.utils.ClickUtil;
import com.qualezo.utils.GetIMEI;
import com.qualezo.utils.JSONUtils;
import com.qualezo.utils.TimeUtils;
import com.qualezo.view.AlertDialog;
import com.qualezo.view.LodingDialog;
import com.qualezo.view.MyGridView;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.codec.digest.DigestUtils;

public class MyOrderBargainDetailActivity extends Activity implements
		OnClickListener, INetWorkCallBack {
	/**
	 * Read from preferences in initData, replaced after a successful 1019 reply, and sent with
	 * both requests together with access_token.
	 */
	private String user_id;
	private String access_token;
	private SharedPreferences sharedPreference;
	private Intent intent;
	private String order_id;
	private PropertyGridViewAdapter gvAdapter;
	/**
	 * Width the property grid reports for itself when measured with no parent constraint; set once
	 * in initData.
	 */
	private int width;
	private RecyclerViewaAdapter rvAdapter;
	private ServiceGridViewShowAdapter sgvAdapter;
	/**
	 * Assigned in initView, so it refers to the most recently created instance of this page.
	 */
	public static MyOrderBargainDetailActivity myOrderBargainDetailActivity;
	/**
	 * Read from preferences and used only as the prefix of the string hashed into the 1019
	 * signature.
	 */
	private String auth_key;
	/**
	 * Set from user_phone only when order_status is "2"; the call dialog reads tvPhone rather than
	 * this field.
	 */
	private String phone;
	/**
	 * Holds "1" to "4", set by the four payment rows in onClick. Only "2" and "3" open a payment
	 * screen; "1" and "4" only show a toast.
	 */
	private String pay_type = "2";// 支付方式
	private LodingDialog lodingDialog;
	/**
	 * Shared by all instances; supplies the six-digit rnd value for the token request.
	 */
	private static final SecureRandom NONCE_RANDOM = new SecureRandom();

	private List<Integer> mDatas = new ArrayList<Integer>();

	private LinearLayout llBack;// 返回
	private LinearLayout llIsGoneUserDetail;// 用户详情
	private LinearLayout llIsGoneAddress;// 预支付地址
	private TextView tvAddress1;// 地址1
	private TextView tvIsUse;// 是否可用
	private TextView tvTime;// 购买时间
	private LinearLayout llBtnConfirm;// 交易双按钮
	private MyGridView gvBody;// 属性详情
	private LinearLayout llOtherSpace;// 其他属性详情
	private TextView tvName;// 用户名称
	private TextView tvPhone;// 用户联系方式
	private TextView tvAddress2;// 地址2
	private TextView tvPayPrice;// 支付的价格
	private LinearLayout llCall;// 电话
	private Button btnPrepay;// 预支付
	private LinearLayout llTip;// 提示
	private TextView tvModel;// 产品名称
	private Button btnSelect;// 查询
	private ImageView ivMap;// 地图
	private MyGridView gvService;// 产品服务
	private LinearLayout llIsPrepay;// 预支付模块
	private LinearLayout llisUpdataPrice;// 更新价格
	private TextView tvTips;// 交易提示
	private LinearLayout llAlipay;// 支付宝支付
	private LinearLayout llWeixinPay;// 微信支付
	private LinearLayout llBaiduPay;// 百度钱包支付
	private LinearLayout llYue;// 余额支付
	private ImageView ivAlipay;// 支付宝支付
	private ImageView ivWeixinPay;// 微信支付
	private ImageView ivBaiduPay;// 百度钱包支付
	private ImageView ivYue;// 余额支付
	private RecyclerView rvBody;// RecycleView
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		listener();
	}

	private void initView() {
		// The layout must be set before any findViewById below, or every lookup returns null.
		setContentView(R.layout.activity_main_myorder_bargain_detail_head);

		// Shown before the request goes out; onNetWorkResponse dismisses it, either at its end or
		// on its early-return paths.
		lodingDialog = new LodingDialog(this, false);
		lodingDialog.show();

		rvBody=(RecyclerView) findViewById(R.id.activity_main_myorder_bargain_offerappliances_rvbody);
		llBack = (LinearLayout) findViewById(R.id.activity_main_myorder_bargain_detail_llback);
		llIsGoneUserDetail = (LinearLayout) findViewById(R.id.activity_main_myorder_bargain_detail_lluserdetail);
		llIsGoneAddress = (LinearLayout) findViewById(R.id.activity_main_myorder_bargain_detail_lladdress);
		tvAddress1 = (TextView) findViewById(R.id.activity_main_myorder_bargain_detail_tvaddress1);
		tvIsUse = (TextView) findViewById(R.id.activity_main_myorder_bargain_detail_tvisuse);
		tvTime = (TextView) findViewById(R.id.activity_main_myorder_bargain_detail_tvtime);
		llBtnConfirm = (LinearLayout) findViewById(R.id.activity_main_myorder_bargain_detail_llconfirmbtn);
		gvBody = (MyGridView) findViewById(R.id.activity_main_myorder_bargain_detail_gvproperty);
		llOtherSpace = (LinearLayout) findViewById(R.id.activity_main_myorder_bargain_detail_llother);
		tvName = (TextView) findViewById(R.id.activity_main_myorder_bargain_detail_tvname);
		tvPhone = (TextView) findViewById(R.id.activity_main_myorder_bargain_detail_tvphone);
		tvAddress2 = (TextView) findViewById(R.id.activity_main_myorder_bargain_detail_tvaddress2);
		tvPayPrice = (TextView) findViewById(R.id.activity_main_myorder_bargain_detail_tvpayprice);
		llCall = (LinearLayout) findViewById(R.id.activity_main_myorder_bargain_detail_llcall);
		btnPrepay = (Button) findViewById(R.id.activity_main_myorder_bargain_detail_btprepay);
		llTip = (LinearLayout) findViewById(R.id.activity_main_myorder_bargain_detail_lltip);
		tvModel = (TextView) findViewById(R.id.activity_main_myorder_bargain_detail_tvmodel);
		btnSelect = (Button) findViewById(R.id.activity_main_myorder_bargain_detail_btnselect);
		ivMap = (ImageView) findViewById(R.id.activity_main_myorder_bargain_detail_ivmap);
		gvService = (MyGridView) findViewById(R.id.activity_main_myorder_bargain_detail_gvservice);
		llIsPrepay = (LinearLayout) findViewById(R.id.activity_main_myorder_bargain_detail_llisprepay);
		llisUpdataPrice = (LinearLayout) findViewById(R.id.activity_main_myorder_bargain_detail_llUpdataPrice);
		llAlipay = (LinearLayout) findViewById(R.id.activity_main_myorder_bargain_detail_llalipay);// 支付宝支付
		llWeixinPay = (LinearLayout) findViewById(R.id.activity_main_myorder_bargain_detail_llweixinpay);// 微信支付
		llBaiduPay = (LinearLayout) findViewById(R.id.activity_main_myorder_bargain_detail_llbaidupay);// 百度支付
		llYue = (LinearLayout) findViewById(R.id.activity_main_myorder_bargain_detail_llyue);// 余额支付
		ivAlipay = (ImageView) findViewById(R.id.activity_main_myorder_bargain_detail_ivalipay);// 支付宝支付
		ivWeixinPay = (ImageView) findViewById(R.id.activity_main_myorder_bargain_detail_ivweixinpay);// 微信支付
		ivBaiduPay = (ImageView) findViewById(R.id.activity_main_myorder_bargain_detail_ivbaidupay);// 百度钱包支付
		ivYue = (ImageView) findViewById(R.id.activity_main_myorder_bargain_detail_ivyue);// 余额支付
		tvTips = (TextView) findViewById(R.id.activity_main_myorder_bargain_detail_tvtips);// 提示

		// 标志当前页
		myOrderBargainDetailActivity = MyOrderBargainDetailActivity.this;
		// initData configures rvBody and gvBody, so it must run after the lookups above.
		initData();
	}

	private void initData() {
		// Missing keys fall back to empty strings, and those empty values are what the requests
		// then send.
		sharedPreference = getSharedPreferences("USER_INFO", Activity.MODE_PRIVATE);
		user_id = sharedPreference.getString("user_id", "");
		access_token = sharedPreference.getString("access_token", "");
		auth_key = sharedPreference.getString("auth_key", "");

		intent = getIntent();
		// Null if the caller did not put an order_id extra; the value is passed to the request
		// unchanged.
		order_id = intent.getStringExtra("order_id");
		LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
		// Horizontal so the picture list scrolls sideways.
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rvBody.setLayoutManager(linearLayoutManager);
		// 计算gridview的宽
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// Measuring with UNSPECIFIED specs lets the grid report its preferred width before any
		// layout pass has happened; getWidth at this point would still be 0.
		gvBody.measure(w, h);
		width = gvBody.getMeasuredWidth();

		// Starts the 1020 request; its reply arrives in onNetWorkResponse.
		DataManipulationGetData();
	}

	private void listener() {
		// Every clickable view routes to this activity's onClick, which branches on the view id.
		llBack.setOnClickListener(this);
		llCall.setOnClickListener(this);
		btnPrepay.setOnClickListener(this);
		llTip.setOnClickListener(this);
		btnSelect.setOnClickListener(this);
		ivMap.setOnClickListener(this);
		llAlipay.setOnClickListener(this);
		llWeixinPay.setOnClickListener(this);
		llBaiduPay.setOnClickListener(this);
		llYue.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The payment rows are handled before the fast-click check, so even rapid taps change the
		// selection. Each branch makes exactly one of the four tick icons visible.
		if (id == R.id.activity_main_myorder_bargain_detail_llalipay) {
			pay_type = "1";
			ivAlipay.setVisibility(View.VISIBLE);
			ivWeixinPay.setVisibility(View.GONE);
			ivBaiduPay.setVisibility(View.GONE);
			ivYue.setVisibility(View.GONE);
		} else if (id == R.id.activity_main_myorder_bargain_detail_llweixinpay) {

			pay_type = "2";
			ivAlipay.setVisibility(View.GONE);
			ivWeixinPay.setVisibility(View.VISIBLE);
			ivBaiduPay.setVisibility(View.GONE);
			ivYue.setVisibility(View.GONE);
		} else if (id == R.id.activity_main_myorder_bargain_detail_llbaidupay) {
			pay_type = "3";
			ivAlipay.setVisibility(View.GONE);
			ivWeixinPay.setVisibility(View.GONE);
			ivBaiduPay.setVisibility(View.VISIBLE);
			ivYue.setVisibility(View.GONE);

		} else if (id == R.id.activity_main_myorder_bargain_detail_llyue) {
			pay_type = "4";
			ivAlipay.setVisibility(View.GONE);
			ivWeixinPay.setVisibility(View.GONE);
			ivBaiduPay.setVisibility(View.GONE);
			ivYue.setVisibility(View.VISIBLE);

		}
		// When isFastClick reports a rapid tap, all of the actions below are skipped for this
		// click.
		if (!ClickUtil.isFastClick()) {

			if (id == R.id.activity_main_myorder_bargain_detail_llback) {

				finish();
			} else if (id == R.id.activity_main_myorder_bargain_detail_btprepay) {

				if (pay_type.equals("1")) {// 首先判断支付宝支付
					Toast.makeText(MyOrderBargainDetailActivity.this,
							"暂不支持支付宝支付", 500).show();

				} else if (pay_type.equals("2")) {// 判断微信支付
					// Opens the payment screen with who=PREPAY, the product name, the bare price,
					// an empty desc and this order's id.
					Intent intent = new Intent(MyOrderBargainDetailActivity.this,
							WeiXinPayActivity.class);
					intent.putExtra("who", "PREPAY");
					intent.putExtra("name", tvModel.getText().toString().trim());
					// tvPayPrice shows my_price followed by "元"; the extra carries the bare
					// number. Before any response arrives, it carries whatever text the layout
					// holds.
					intent.putExtra("price", tvPayPrice.getText().toString()
							.replace("元", "").trim());
					intent.putExtra("desc", "");
					intent.putExtra("orderId", order_id);
					startActivity(intent);

				} else if (pay_type.equals("3")) {// 判断百度钱包支付
					// Sends the same extras as the "2" branch, but to WalletPayActivity.
					Intent intent = new Intent(MyOrderBargainDetailActivity.this,
							WalletPayActivity.class);
					intent.putExtra("who", "PREPAY");
					intent.putExtra("name", tvModel.getText().toString().trim());
					intent.putExtra("price", tvPayPrice.getText().toString()
							.replace("元", "").trim());
					intent.putExtra("desc", "");
					intent.putExtra("orderId", order_id);
					startActivity(intent);

				} else if (pay_type.equals("4")) {// 判断余额支付
					Toast.makeText(MyOrderBargainDetailActivity.this, "暂不支持余额支付",
							500).show();
				}

			} else if
			// 电话
			(id == R.id.activity_main_myorder_bargain_detail_llcall) {

				// Asks for confirmation before dialling. The negative button's listener has an
				// empty body.
				AlertDialog alertDialog = new AlertDialog(
						MyOrderBargainDetailActivity.this).builder();
				alertDialog
						.setTitle("拨打电话")
						.setMsg(
								"是否拨打："
										+ tvPhone.getText().toString().trim())
						.setPositiveButton("拨打", new OnClickListener() {

							@Override
							public void onClick(View v) {
								// ACTION_CALL places the call directly rather than opening the
								// dialer, which needs the CALL_PHONE permission on Android.
								Intent intent = new Intent(Intent.ACTION_CALL);
								Uri data = Uri.parse("tel:"
										+ tvPhone.getText().toString().trim());
								intent.setData(data);
								startActivity(intent);
							}
						}).setNegativeButton("取消", new OnClickListener() {

							@Override
							public void onClick(View v) {
							}
						}).show();

			}
			// This second if-chain runs for the same id after the first one. Since the ids differ,
			// at most one branch across both chains acts on a click.
			if (id == R.id.activity_main_myorder_bargain_detail_lltip) {// 支付提示
				llTip.setVisibility(View.GONE);
			} else if (id == R.id.activity_main_myorder_bargain_detail_btnselect) {// 查询

				// 第一步：将URL添加到Intent当中
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				// Appends the trimmed product name to a web search query and hands it to whichever
				// app handles ACTION_VIEW.
				Uri uri = Uri.parse("http://www.baidu.com/s?wd="
						+ tvModel.getText().toString().trim());
				intent.setData(uri);
				// 第二步：激活Intent
				startActivity(intent);
			} else if (id == R.id.activity_main_myorder_bargain_detail_ivmap) {// 地图显示
																				// 需要获取
				// 地址信息
				if (tvAddress1.getText() != null && !tvAddress1.getText().toString().trim().equals("")) {
					Intent intent = new Intent(MyOrderBargainDetailActivity.this,
							MapActivity.class);
					intent.putExtra("address", tvAddress1.getText().toString()
							.trim());
					startActivity(intent);
				} else {
					Toast.makeText(MyOrderBargainDetailActivity.this, "没有得到具体位置",
							Toast.LENGTH_LONG).show();
				}

			}

		}

	}

	/**
	 * 从服务器拿取数据
	 */
	private void DataManipulationGetData() {
		// Request body for the order detail; timestamp and imei are sent with each call, not
		// cached.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("access_token", access_token);
		params.put("order_id", order_id);
		params.put("timestamp", TimeUtils.getTimestamp());
		params.put("imei",GetIMEI.getIMEI(this));
		// This activity is the callback, so the reply comes back through onNetWorkResponse with
		// requestId 1020.
		NetWorkTask task = new NetWorkTask(this, null);
		task.execute(1020, params, HttpConstantValue.TYPE_POST);// 获取订单详情
	}

	/**
	 * 获取token
	 */
	private void DataManipulationGetToken() {

		// nextInt(900000) yields 0 to 899999; adding 100000 gives 100000 to 999999, so the nonce
		// is always six digits (0 becomes 100000, 899999 becomes 999999).
		String nonce_str = (NONCE_RANDOM.nextInt(900000) + 100000) + "";
		String timestamp = TimeUtils.getTimestamp();
		// shaHex returns the hex SHA-1 of auth_key, timestamp and nonce joined in that order. The
		// same timestamp and nonce are also sent as plain parameters.
		String signature = DigestUtils.shaHex(auth_key + timestamp + nonce_str);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("access_token", access_token);
		params.put("rnd", nonce_str);
		params.put("signature", signature);
		params.put("timestamp", timestamp);
		params.put("imei",GetIMEI.getIMEI(this));
		NetWorkTask task = new NetWorkTask(this, null);
		// The reply arrives in onNetWorkResponse as requestId 1019.
		task.execute(1019, params, HttpConstantValue.TYPE_POST);// 获取token的类别
	}

	@Override
	public void onNetWorkResponse(final int requestId, final Object pData) {
		// A null pData is reported with the network toast; any non-null reply is parsed as a JSON
		// string.
		if (pData != null) {
			Map<String, Object> map = JSONUtils.getMap((String) pData);
			if (requestId == 1020) {
				Log.i("aaaa", "已报价详情：" + pData);
				// data is parsed before status is checked, so every 1020 reply is expected to
				// carry a data field, whatever its status.
				Map<String, Object> mapData = JSONUtils.getMap(map.get("data")
						.toString());
				if (map.get("status").toString().equals("10000")) {
					String order_status = mapData.get("order_status").toString();
					// Status "1" shows the address and waiting text, and "2" shows the prepay
					// block with the user's details. For any other value, visibility stays as the
					// layout set it.
					if (order_status.equals("1")) {// 没有确认交易
						llTip.setVisibility(View.VISIBLE);
						llIsPrepay.setVisibility(View.GONE);// 隐藏预支付模块
						llBtnConfirm.setVisibility(View.GONE);// 隐藏交易双按钮
						llIsGoneUserDetail.setVisibility(View.GONE);// 用户详情
						llIsGoneAddress.setVisibility(View.VISIBLE);// 显示预支付地址
						llisUpdataPrice.setVisibility(View.GONE);// 更新价格
						tvAddress1
								.setText(mapData.get("addr").toString());// 地址
						tvTips.setText("正在等待用户确认交易..");
					} else if (order_status.equals("2")) {
						llIsPrepay.setVisibility(View.VISIBLE);
						llisUpdataPrice.setVisibility(View.GONE);
						llTip.setVisibility(View.VISIBLE);
						llIsGoneAddress.setVisibility(View.GONE);// 隐藏预支付地址
						llIsGoneUserDetail.setVisibility(View.VISIBLE);// 用户详情
						llBtnConfirm.setVisibility(View.VISIBLE);// 显示交易双按钮
						tvName.setText(mapData.get("user_name").toString());// 名称
						tvPhone.setText(mapData.get("user_phone").toString());// 手机号码
						phone = mapData.get("user_phone").toString();
						tvTips.setText("请进行预支付");
						tvAddress2.setText(mapData.get("addr").toString());
					}
					// These fields are filled for every order_status.
					tvModel.setText(mapData.get("name").toString());// 产品名称
					Map<String, Object> mapMore = JSONUtils.getMap(mapData
							.get("more").toString()); // 产品属性
					// The flag is compared as the text "true", so any other value, including
					// "True", shows the negative text.
					if (mapMore.get("aviable").toString().equals("true")) {// 是否可用
						tvIsUse.setText("可以");
					} else {
						tvIsUse.setText("不可以");
					}
					tvTime.setText(mapMore.get("purchase_date").toString());// 购买时间
					// The appended 元 is removed again in onClick when the price is passed to a
					// payment screen.
					tvPayPrice.setText(mapData.get("my_price").toString() + "元");
					
					// 属性文字过长的放入其他属性区，其余放入表格
					List<Map<String, Object>> gvContent = new ArrayList<Map<String, Object>>();
					Map<String, Object> map_property = JSONUtils.getMap(mapData
							.get("property").toString());
					Set<String> set = map_property.keySet();
					// Each property entry is itself a JSON object with key and value. If their
					// combined length exceeds 13, the entry gets its own inflated row in
					// llOtherSpace; otherwise it goes into the grid. For example, lengths 4+10=14
					// make a row, while 4+9=13 goes to the grid. Order follows the key set that
					// JSONUtils.getMap returns.
					for (String key : set) {

						if ((JSONUtils.getMap(map_property.get(key).toString())
								.get("key").toString()).length()
								+ (JSONUtils.getMap(
										map_property.get(key).toString()).get(
										"value").toString()).length() > 13) {

							LayoutInflater inflater = LayoutInflater
									.from(MyOrderBargainDetailActivity.this);
							View view = inflater.inflate(
									R.layout.other_keyandvalue, null);
							TextView tvKey = (TextView) view
									.findViewById(R.id.activity_offerdetail_tvotherkey);
							TextView tvValue = (TextView) view
									.findViewById(R.id.activity_offerdetail_tvothervalue);
							tvKey.setText((JSONUtils
									.getMap(map_property.get(key).toString())
									.get("key").toString())
									+ ":");
							tvValue.setText((JSONUtils
									.getMap(map_property.get(key).toString())
									.get("value").toString()));

							// Rows are appended, so each successful reply adds to whatever rows
							// llOtherSpace already holds.
							llOtherSpace.addView(view);

						} else {
							gvContent.add(JSONUtils.getMap(map_property.get(key)
									.toString()));
						}

					}
					gvAdapter = new PropertyGridViewAdapter(
							MyOrderBargainDetailActivity.this, gvContent);
					gvBody.setAdapter(gvAdapter);
					
					
					// Picture entries feed the horizontal RecyclerView configured in initData.
					List<Map<String, Object>> list_pic = JSONUtils.getList(mapData
							.get("pic").toString());
					rvAdapter = new RecyclerViewaAdapter(MyOrderBargainDetailActivity.this, list_pic);
					rvBody.setAdapter(rvAdapter);
					
					List<Map<String, Object>> gvServiceContent = JSONUtils
							.getList(mapData.get("service").toString());
					sgvAdapter = new ServiceGridViewShowAdapter(
							MyOrderBargainDetailActivity.this, gvServiceContent);
					gvService.setAdapter(sgvAdapter);

				}else if (map.get("status").toString().equals("50020")) {
					// Requests fresh credentials. On success the 1019 branch stores them and posts
					// 1020 again.
					DataManipulationGetToken();
				}

				else if (map.get("status").toString().equals("50021")
						|| map.get("status").toString().equals("50010")
						|| map.get("status").toString().equals("50011")) {
					// When isFastService reports a repeat, the handler dismisses the dialog and
					// returns at once. Otherwise it opens LoginActivity and closes both this page
					// and MainActivity, if MainActivity is set.
					if (ClickUtil.isFastService()) {
						if (lodingDialog != null) {
							lodingDialog.dismiss();
						}

						return;

					} else {
						Intent intent = new Intent(
								MyOrderBargainDetailActivity.this,
								LoginActivity.class);
						startActivity(intent);
						Toast.makeText(
								MyOrderBargainDetailActivity.this,
								map.get("msg").toString() + "请重新登陆!",
								Toast.LENGTH_SHORT).show();
						finish();
						if (MainActivity.mainActivity != null) {
							MainActivity.mainActivity.finish();
						}
					}
	
				} else if (map.get("status").toString().equals("10007") || map.get("status").toString().equals("50001")||
						map.get("status").toString().equals("50040")) {
					// Uses the same throttle as above, but without a throttle it only toasts the
					// server's msg.
					if (ClickUtil.isFastService()) {
						if (lodingDialog != null) {
							lodingDialog.dismiss();
						}

						return;

					} else {
						Toast.makeText(MyOrderBargainDetailActivity.this, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
					}
				} else {
					// Any other status shows the server's msg and leaves the views as they were.
					Toast.makeText(MyOrderBargainDetailActivity.this,
							map.get("msg").toString(), Toast.LENGTH_SHORT)
							.show();
				}

			} else if (requestId == 1019) {
				// On success, the new credentials replace the fields and preferences before the
				// detail request is repeated, so the retry sends them.
				if (map.get("status").toString().equals("10000")) {
					Map<String, Object> mapData = JSONUtils.getMap(map.get("data").toString());
					user_id = mapData.get("user_id").toString();
					access_token = mapData.get("access_token").toString();
					// commit writes synchronously, so the preferences hold the new values before
					// the retry starts.
					sharedPreference.edit().putString("user_id", user_id).putString("access_token", access_token).commit();
					DataManipulationGetData();
				} else {
					Toast.makeText(MyOrderBargainDetailActivity.this, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
				}
			}

		} else {
			Toast.makeText(MyOrderBargainDetailActivity.this, "网络不给力",
					Toast.LENGTH_SHORT).show();
		}
		// Reached after every reply except the two early returns, which dismiss the dialog
		// themselves.
		lodingDialog.dismiss();
	}

}
