/*
 * Shows one order that is waiting to be handled and lets the user pay for it. initView binds the
 * views, and initData reads the stored credentials and the order id; each onResume then requests
 * the order (1020). onNetWorkResponse fills the labels, the property rows, the photo list and the
 * service grid, and uses the prepay flag to choose which payment rows and inputs are shown.
 * onClick records the chosen payment in pay_type; on pay it either opens WeiXinPayActivity or
 * WalletPayActivity or posts the payment (1026), whose reply gives a prepay number used to fetch
 * the result (1037). When a request replies 50020, new credentials are fetched (1019) and the
 * request held in expiredRequestId is sent again.
 */
package com.qualezo.activity;

import android.app.Activity;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Serves both as the click listener for every view registered in listener() and as the callback
 * that NetWorkTask calls with each reply, so both routes run on this one instance and share its
 * fields.
 */
public class MyOrderWaitDealDetailActivity extends Activity implements OnClickListener, INetWorkCallBack {
	private RecyclerView rvBody;

	private RecyclerViewaAdapter rvAdapter;
	private LinearLayout llBack;
	private List<Integer> mDatas = new ArrayList<Integer>();
	private MyGridView gvBody;
	private PropertyGridViewAdapter gvAdapter;
	private LinearLayout llOtherSpace;
	private TextView tvIsUse;
	private TextView tvTime;
	private TextView tvMyPrice;
	private TextView tvName;
	private TextView tvPhone;
	private TextView tvAddress;
	private Button btnCancel;
	private Button btnPay;
	private LinearLayout llAlipay;
	private LinearLayout llWeixinPay;
	private LinearLayout llBaiduPay;
	private LinearLayout llYue;
	private LinearLayout llOffline;
	private ImageView ivAlipay;
	private ImageView ivWeixinPay;
	private ImageView ivBaiduPay;
	private ImageView ivYue;
	private ImageView ivOffline;
	/**
	 * Holds the payment code that onClick sets: "1" for llWeixinPay, "2" for llAlipay, "3" for
	 * llBaiduPay, "4" for llYue and "5" for llOffline. The default "1" matches the llWeixinPay
	 * row, and a 1026 reply can overwrite it with the server's value.
	 */
	private String pay_type = "1";
	private EditText etMoney;
	private EditText etRemark;
	private Button btnSelect;// 无法估价
	private TextView tvModel;
	private MyGridView gvService;
	private ServiceGridViewShowAdapter sgvAdapter;
	private Button btnCall;
	private ImageView ivAddress;
	/**
	 * Opened once in initData; the 1019 reply writes the refreshed user_id and access_token back
	 * to it under the same keys that initData reads.
	 */
	private SharedPreferences sharedPreference;
	/**
	 * user_id and access_token go with every request; both are replaced in memory when a 1019
	 * reply succeeds.
	 */
	private String user_id;
	private String access_token;
	private String order_id;
	private Intent intent;
	/**
	 * Reset on each onResume, then replaced by the "property" object of the 1020 reply. Each of
	 * its values is a JSON object string with "key" and "value" entries.
	 */
	private Map<String, Object> propertyMap;
	/**
	 * Read once from the preferences and used only as the first part of the 1019 signature.
	 */
	private String auth_key;
	/**
	 * Shown before a request goes out and dismissed at the end of onNetWorkResponse. Each offline
	 * or balance payment creates a new dialog here, so only the latest one is dismissed there.
	 */
	private LodingDialog lodingDialog;
	private Button btnModifPrice;// 改价
	private LinearLayout llIsModifPrice;
	private LinearLayout llInput;
	/**
	 * Static handle to the current instance, set in initView. The payment-success dialog calls
	 * finish on it.
	 */
	public static MyOrderWaitDealDetailActivity myOrderWaitDealDetailActivity;
	private int width;
	/**
	 * Hidden after the views are bound. Shown only when a prepaid order reports that it cannot be
	 * paid yet; tapping it hides it again.
	 */
	private LinearLayout llTip;// 提示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before listener(), because listener() calls setOnClickListener on
		// views that initView looks up.
		super.onCreate(savedInstanceState);
		initView();
		listener();
	}

	private void initView() {
		// The layout must be set before any findViewById below, or every lookup would return null.
		setContentView(R.layout.activity_main_myorder_waitdeal_detail_head);// main主体界面
		rvBody = (RecyclerView) findViewById(R.id.activity_main_myorder_waitedeal_detail_rvbody);
		llBack = (LinearLayout) findViewById(R.id.activity_main_myorder_waitedeal_detail_llback);
		gvBody = (MyGridView) findViewById(R.id.activity_main_myorder_waitdeal_detail_gvproperty);
		llOtherSpace = (LinearLayout) findViewById(R.id.activity_main_myorder_waitdeal_detail_llother);
		tvIsUse = (TextView) findViewById(R.id.activity_main_myorder_waitdeal_detail_tvisuse);
		tvTime = (TextView) findViewById(R.id.activity_main_myorder_waitdeal_detail_tvtime);
		tvMyPrice = (TextView) findViewById(R.id.activity_main_myorder_waitdeal_detail_tvmyprice);
		tvName = (TextView) findViewById(R.id.activity_main_myorder_waitdeal_detail_tvname);
		tvPhone = (TextView) findViewById(R.id.activity_main_myorder_waitdeal_detail_tvphone);
		tvAddress = (TextView) findViewById(R.id.activity_main_myorder_waitdeal_detail_tvaddress);
		btnCancel = (Button) findViewById(R.id.activity_main_myorder_waitedeal_detail_btncancel);
		btnPay = (Button) findViewById(R.id.activity_main_myorder_waitedeal_detail_btnpay);
		ivAddress = (ImageView) findViewById(R.id.activity_main_myorder_waitdeal_detail_ivaddress);
		llAlipay = (LinearLayout) findViewById(R.id.pop_window_producttype_llalipay);
		llWeixinPay = (LinearLayout) findViewById(R.id.pop_window_producttype_llweixinpay);
		llBaiduPay = (LinearLayout) findViewById(R.id.pop_window_producttype_llbaidupay);
		llYue = (LinearLayout) findViewById(R.id.pop_window_producttype_llyue);
		llOffline = (LinearLayout) findViewById(R.id.pop_window_producttype_lloffline);
		ivAlipay = (ImageView) findViewById(R.id.pop_window_producttype_ivalipay);
		ivWeixinPay = (ImageView) findViewById(R.id.pop_window_producttype_ivweixinpay);
		ivBaiduPay = (ImageView) findViewById(R.id.pop_window_producttype_ivbaidupay);
		ivYue = (ImageView) findViewById(R.id.pop_window_producttype_ivyue);
		ivOffline = (ImageView) findViewById(R.id.pop_window_producttype_ivoffline);
		etMoney = (EditText) findViewById(R.id.activity_main_myorder_waitedeal_detail_etmoney);
		etRemark = (EditText) findViewById(R.id.activity_main_myorder_waitedeal_detail_etremark);
		btnSelect = (Button) findViewById(R.id.activity_main_myorder_waitdeal_detail_btnselect);
		tvModel = (TextView) findViewById(R.id.activity_main_myorder_waitdeal_detail_tvmodel);
		gvService = (MyGridView) findViewById(R.id.activity_main_myorder_waitdeal_detail_gvservice);
		btnCall = (Button) findViewById(R.id.activity_main_myorder_waitedeal_detail_btncall);
		llIsModifPrice = (LinearLayout) findViewById(R.id.activity_main_myorder_waitdeal_detail_llismodifPrice);
		llInput = (LinearLayout) findViewById(R.id.activity_main_myorder_waitedeal_detail_llinput);
		btnModifPrice = (Button) findViewById(R.id.activity_main_myorder_waitedeal_detail_btnmodifprice);
		llTip = (LinearLayout) findViewById(R.id.activity_main_myorder_waitedeal_detail_lltip);

		// Set before initData, so the static handle exists before any reply arrives.
		myOrderWaitDealDetailActivity = MyOrderWaitDealDetailActivity.this;
		llTip.setVisibility(View.GONE);
		// Called last in initView because it uses rvBody and gvBody, which are bound above.
		initData();
	}

	private void initData() {
		// Shown before onResume sends the first request; the 1020 reply dismisses it.
		lodingDialog = new LodingDialog(MyOrderWaitDealDetailActivity.this, false);
		lodingDialog.show();
		// A missing key reads as "", so with no stored login the requests carry empty credentials.
		sharedPreference = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
		user_id = sharedPreference.getString("user_id", "");
		access_token = sharedPreference.getString("access_token", "");
		auth_key = sharedPreference.getString("auth_key", "");
		intent = getIntent();
		// The order id passed by the caller; every request and every screen opened from here
		// carries it.
		order_id = intent.getStringExtra("order_id");

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		// The photos from the "pic" list scroll sideways in rvBody.
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rvBody.setLayoutManager(linearLayoutManager);

		// Measuring with UNSPECIFIED on both axes gives the grid its natural size, because no
		// parent limit applies; the result is kept in width.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		gvBody.measure(w, h);
		width = gvBody.getMeasuredWidth();

	}

	@Override
	protected void onResume() {
		super.onResume();
		propertyMap = new HashMap<String, Object>();
		DataManipulationGetData();

	}

	/**
	 * Each registered view sends its click to onClick below, which switches on the view id.
	 */
	private void listener() {
		llBack.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnPay.setOnClickListener(this);
		llAlipay.setOnClickListener(this);
		llWeixinPay.setOnClickListener(this);
		llBaiduPay.setOnClickListener(this);
		llYue.setOnClickListener(this);
		llOffline.setOnClickListener(this);
		btnSelect.setOnClickListener(this);
		ivAddress.setOnClickListener(this);
		btnCall.setOnClickListener(this);
		btnModifPrice.setOnClickListener(this);
		llTip.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// This first switch runs before the fast-click check, so choosing a payment row always
		// takes effect. Each case shows only that row's check icon and hides the other four, so
		// one icon is visible at a time.
		switch (v.getId()) {
		case R.id.pop_window_producttype_llalipay:
			pay_type = "2";
			ivAlipay.setVisibility(View.VISIBLE);
			ivWeixinPay.setVisibility(View.GONE);
			ivBaiduPay.setVisibility(View.GONE);
			ivYue.setVisibility(View.GONE);
			ivOffline.setVisibility(View.GONE);
			break;
		case R.id.pop_window_producttype_llweixinpay:
			pay_type = "1";
			ivAlipay.setVisibility(View.GONE);
			ivWeixinPay.setVisibility(View.VISIBLE);
			ivBaiduPay.setVisibility(View.GONE);
			ivYue.setVisibility(View.GONE);
			ivOffline.setVisibility(View.GONE);
			break;
		case R.id.pop_window_producttype_llbaidupay:
			pay_type = "3";
			ivAlipay.setVisibility(View.GONE);
			ivWeixinPay.setVisibility(View.GONE);
			ivBaiduPay.setVisibility(View.VISIBLE);
			ivYue.setVisibility(View.GONE);
			ivOffline.setVisibility(View.GONE);
			break;
		case R.id.pop_window_producttype_llyue:
			pay_type = "4";
			ivAlipay.setVisibility(View.GONE);
			ivWeixinPay.setVisibility(View.GONE);
			ivBaiduPay.setVisibility(View.GONE);
			ivYue.setVisibility(View.VISIBLE);
			ivOffline.setVisibility(View.GONE);
			break;
		case R.id.pop_window_producttype_lloffline:
			pay_type = "5";
			ivAlipay.setVisibility(View.GONE);
			ivWeixinPay.setVisibility(View.GONE);
			ivBaiduPay.setVisibility(View.GONE);
			ivYue.setVisibility(View.GONE);
			ivOffline.setVisibility(View.VISIBLE);
			break;
		}

		// ClickUtil.isFastClick filters repeated taps. Only the actions below are skipped when it
		// returns true; the payment selection above is not.
		if (!ClickUtil.isFastClick()) {
			switch (v.getId()) {
			case R.id.activity_main_myorder_waitedeal_detail_llback:// 头部图片的事件
				finish();
				break;
			case R.id.activity_main_myorder_waitedeal_detail_btncall:
				// Asks for confirmation before dialing the phone number shown in tvPhone. The
				// negative button has an empty handler, so choosing it only closes the dialog.
				new AlertDialog(MyOrderWaitDealDetailActivity.this).builder().setTitle("拨打电话").setMsg("是否拨打：" + tvPhone.getText().toString().trim()).setPositiveButton("拨打", new OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_CALL dials the number directly, without opening the dialer first.
						Intent intent = new Intent(Intent.ACTION_CALL);
						Uri data = Uri.parse("tel:" + tvPhone.getText().toString().trim());
						intent.setData(data);
						startActivity(intent);
					}
				}).setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				}).show();
				break;
			case R.id.activity_main_myorder_waitedeal_detail_btncancel:// 退款申请
				// Opens CancelPayActivity with this order and source "-1".
				Intent intent = new Intent(MyOrderWaitDealDetailActivity.this, CancelPayActivity.class);
				intent.putExtra("order_id", order_id);
				intent.putExtra("source", "-1");
				startActivity(intent);

				break;
			case R.id.activity_main_myorder_waitedeal_detail_btnpay:
				// The amount typed in etMoney. It is used only on the no-prepay path, since the
				// 1020 reply hides llInput for prepaid orders.
				String str = etMoney.getText().toString().trim();
				// isPre is set by the 1020 reply. Before that reply arrives it is still "false",
				// so the no-prepay rules apply.
				if (isPre.equals("false")) {// 无预付款
					if (str == null || str.equals("")) {
						Toast.makeText(MyOrderWaitDealDetailActivity.this, "请输入金额", Toast.LENGTH_LONG).show();
						return;
					} else {
						// Without prepay an amount must be entered first. The llAlipay choice
						// ("2") is refused with a toast; every other choice goes on.
						if (pay_type.equals("2")) {
							Toast.makeText(MyOrderWaitDealDetailActivity.this, "暂不支持支付宝支付", 500).show();
						} else {
							if (pay_type.equals("3")) {
								// Codes "3" and "1" hand the model name, the typed amount, the
								// remark and the order id to WalletPayActivity or
								// WeiXinPayActivity, which do the payment themselves.
								Intent intent2 = new Intent(MyOrderWaitDealDetailActivity.this, WalletPayActivity.class);
								intent2.putExtra("who", "NORMAL");
								intent2.putExtra("name", tvModel.getText().toString().trim());
								intent2.putExtra("price", etMoney.getText().toString().trim());
								intent2.putExtra("desc", etRemark.getText().toString().trim());
								intent2.putExtra("orderId", order_id);
								startActivity(intent2);
							} else if (pay_type.equals("1")) {
								Intent intent3 = new Intent(MyOrderWaitDealDetailActivity.this, WeiXinPayActivity.class);
								intent3.putExtra("who", "NORMAL");
								intent3.putExtra("name", tvModel.getText().toString().trim());
								intent3.putExtra("price", etMoney.getText().toString().trim());
								intent3.putExtra("desc", etRemark.getText().toString().trim());
								intent3.putExtra("orderId", order_id);
								startActivity(intent3);
							} else if (pay_type.equals("5")) {
								// Codes "5" and "4" post the payment here as request 1026; its
								// reply continues the flow in onNetWorkResponse.
								lodingDialog = new LodingDialog(MyOrderWaitDealDetailActivity.this, false);
								lodingDialog.show();
								DataManipulationUpPay();
							} else if (pay_type.equals("4")) {// 余额支付
								lodingDialog = new LodingDialog(MyOrderWaitDealDetailActivity.this, false);
								lodingDialog.show();
								DataManipulationUpPay();
							}
						}
					}
				} else {// 有预付款
					// With prepay, codes "2" and "4" are refused. Codes "3" and "1" open the same
					// payment screens as above, but take the price from tvMyPrice.
					if (pay_type.equals("2") || pay_type.equals("4")) {
						Toast.makeText(MyOrderWaitDealDetailActivity.this, "目前只支持线下支付", 500).show();
					} else {
						if (pay_type.equals("3")) {
							Intent intent2 = new Intent(MyOrderWaitDealDetailActivity.this, WalletPayActivity.class);
							intent2.putExtra("who", "NORMAL");
							intent2.putExtra("name", tvModel.getText().toString().trim());
							// With prepayment, the price comes from the server price shown in
							// tvMyPrice, without its "元", not from etMoney, which is hidden in
							// this case.
							intent2.putExtra("price", tvMyPrice.getText().toString().replace("元", "").trim());
							intent2.putExtra("desc", etRemark.getText().toString().trim());
							intent2.putExtra("orderId", order_id);
							startActivity(intent2);
						} else if (pay_type.equals("1")) {
							Intent intent3 = new Intent(MyOrderWaitDealDetailActivity.this, WeiXinPayActivity.class);
							intent3.putExtra("who", "NORMAL");
							intent3.putExtra("name", tvModel.getText().toString().trim());
							intent3.putExtra("price", tvMyPrice.getText().toString().replace("元", "").trim());
							intent3.putExtra("desc", etRemark.getText().toString().trim());
							intent3.putExtra("orderId", order_id);
							startActivity(intent3);
						} else if (pay_type.equals("5")) {
							// With prepay, llOffline is hidden by the 1020 reply, so this case
							// runs only if code "5" was chosen while the row was still visible.
							lodingDialog = new LodingDialog(MyOrderWaitDealDetailActivity.this, false);
							lodingDialog.show();
							DataManipulationUpPay();
						}
					}
				}
				break;
			case R.id.activity_main_myorder_waitdeal_detail_btnselect:
				// Opens a web search for the model text in an external viewer.
				Intent searchIntent = new Intent();
				searchIntent.setAction("android.intent.action.VIEW");
				Uri uri = Uri.parse("http://www.baidu.com/s?wd=" + tvModel.getText().toString().trim());
				searchIntent.setData(uri);
				startActivity(searchIntent);
				break;
			case R.id.activity_main_myorder_waitdeal_detail_ivaddress:
				// Opens MapActivity only when the address text is not blank; otherwise shows a
				// toast.
				if (tvAddress.getText() != null && !tvAddress.getText().toString().trim().equals("")) {
					Intent mapIntent = new Intent(MyOrderWaitDealDetailActivity.this, MapActivity.class);
					mapIntent.putExtra("address", tvAddress.getText().toString().trim());
					startActivity(mapIntent);
				} else {
					Toast.makeText(MyOrderWaitDealDetailActivity.this, "没有得到具体位置", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.activity_main_myorder_waitedeal_detail_btnmodifprice:
				// ModifyPriceActivity gets the order id. The onResume that follows reloads the
				// order, so the price shown here is refreshed.
				Intent modifyPriceIntent = new Intent(MyOrderWaitDealDetailActivity.this, ModifyPriceActivity.class);
				modifyPriceIntent.putExtra("order_id", order_id);
				startActivity(modifyPriceIntent);
				break;
			case R.id.activity_main_myorder_waitedeal_detail_lltip:
				// Tapping the tip hides it until a later reload shows it again.
				llTip.setVisibility(View.GONE);
				break;
			}
		}
	}

	/**************************************************************************************************************************************************/
	// 请求数据模块
	private void DataManipulationGetData() {
		// Request 1020 fetches the order detail; the reply is handled in the 1020 branch of
		// onNetWorkResponse.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("access_token", access_token);
		params.put("order_id", order_id);
		params.put("timestamp", TimeUtils.getTimestamp());
		params.put("imei", GetIMEI.getIMEI(MyOrderWaitDealDetailActivity.this));
		// NetWorkTask calls onNetWorkResponse on this instance with the same request id.
		new NetWorkTask(this, null).execute(1020, params, HttpConstantValue.TYPE_POST);
	}

	/**
	 * Request 1026 posts the payment with the current pay_type. It sends the untrimmed etMoney and
	 * etRemark text, even on the prepaid path where llInput is hidden.
	 */
	private void DataManipulationUpPay() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("access_token", access_token);
		params.put("order_id", order_id);
		params.put("pay_type", pay_type);
		params.put("amount", etMoney.getText().toString());
		params.put("remark", etRemark.getText().toString());
		params.put("timestamp", TimeUtils.getTimestamp());
		params.put("imei", GetIMEI.getIMEI(MyOrderWaitDealDetailActivity.this));
		// the token is left out of the log
		Map<String, Object> logParams = new HashMap<String, Object>(params);
		logParams.remove("access_token");
		Log.e("aaaa", "支付上传数据：" + JSON.toJSONString(logParams));
		new NetWorkTask(this, null).execute(1026, params, 1);
	}

	// 获取支付结果
	private void DataManipulationGetPayResult() {
		// Request 1037 asks for the payment result. prepay_number comes from the 1026 reply, so
		// this call follows a successful 1026.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("access_token", access_token);
		params.put("order_id", order_id);
		params.put("pay_type", pay_type);
		params.put("prepay_number", prepay_number);
		params.put("timestamp", TimeUtils.getTimestamp());
		params.put("imei", GetIMEI.getIMEI(MyOrderWaitDealDetailActivity.this));
		// the token is left out of the log
		Map<String, Object> logParams = new HashMap<String, Object>(params);
		logParams.remove("access_token");
		Log.e("aaaa", "获取支付信息:" + JSON.toJSONString(logParams));
		new NetWorkTask(this, null).execute(1037, params, 1);
	}

	// 请求token
	private void DataManipulationGetToken() {
		// pwd is a six-digit number: nextInt(900000) gives 0 to 899999, so adding 100000 gives
		// 100000 to 999999. For example, a draw of 23456 gives "123456".
		String pwd = "";
		/* 按公式, 生成六位数 */
		pwd += 100000 + new SecureRandom().nextInt(900000);
		String timestamp = TimeUtils.getTimestamp();
		// The signature is the SHA-1 hex of auth_key, the timestamp and pwd joined in that order.
		// The same timestamp and pwd are sent with it as "timestamp" and "rnd".
		final String signature = DigestUtils.shaHex(auth_key + timestamp + pwd);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("access_token", access_token);
		params.put("rnd", pwd);
		params.put("signature", signature);
		params.put("timestamp", timestamp);
		params.put("imei", GetIMEI.getIMEI(MyOrderWaitDealDetailActivity.this));
		new NetWorkTask(this, null).execute(1019, params, HttpConstantValue.TYPE_POST);
	}

	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		Log.d("aaaa", "报价" + requestId + ":" + response);
		// A null response means there is no reply body; it only shows a toast and then reaches the
		// final dismiss.
		if (response != null) {
			Map<String, Object> map = JSONUtils.getMap((String) response);
			if (requestId == 1020) {
				// "data" is parsed before "status" is checked, so in this branch every reply must
				// carry a "data" field.
				Map<String, Object> resultMap = JSONUtils.getMap(map.get("data").toString());
				if (map.get("status").toString().equals("10000")) {// 返回正常
					Map<String, Object> moreMap = JSONUtils.getMap(resultMap.get("more").toString());
					// The "more" object supplies the usable flag, checked against the text "true",
					// and the purchase date.
					if (moreMap.get("aviable").toString().equals("true")) {// 是否可使用
						tvIsUse.setText("可以");
					} else {
						tvIsUse.setText("不可以");
					}
					tvTime.setText(moreMap.get("purchase_date").toString());// 购买时间
					// prepay "1" hides llOffline and llInput, so for a prepaid order the price
					// comes only from tvMyPrice.
					if (resultMap.get("prepay").toString().equals("1")) {// 是否有预付款1预付款，2无预付款
						isPre = "true";
						llOffline.setVisibility(View.GONE);
						llInput.setVisibility(View.GONE);
						// Shows the modify-price row only when the reply's "modify" is "true".
						if (resultMap.get("modify").toString().equals("true")) {
							llIsModifPrice.setVisibility(View.VISIBLE);// 显示可改价
						} else {
							llIsModifPrice.setVisibility(View.GONE);
						}
						// When "pay" is not "true", the pay button is greyed and made unclickable,
						// and the tip is shown.
						if (resultMap.get("pay").toString().equals("true")) {
							btnPay.setBackgroundColor(getResources().getColor(R.color.background_lv));
							btnPay.setClickable(true);
						} else {
							llTip.setVisibility(View.VISIBLE);// 提示信息
							btnPay.setBackgroundColor(getResources().getColor(R.color.background_dark_grey));
							btnPay.setClickable(false);
						}
					} else {
						// Only "2" sets isPre to "false". Any other value here leaves isPre as it
						// was, yet still shows llOffline and llInput, hides the modify row and
						// enables the pay button.
						if (resultMap.get("prepay").toString().equals("2")) {// 是否有预付款1预付款，2无预付款
							isPre = "false";
						}
						llOffline.setVisibility(View.VISIBLE);
						llInput.setVisibility(View.VISIBLE);
						llIsModifPrice.setVisibility(View.GONE);
						btnPay.setBackgroundColor(getResources().getColor(R.color.background_lv));
						btnPay.setClickable(true);

					}
					// The "元" suffix is part of the displayed text. In the prepay branch of
					// onClick the price extra is read from this view without it.
					tvMyPrice.setText(resultMap.get("my_price").toString() + "元");// 估价
					tvName.setText(resultMap.get("user_name").toString());// 用户名
					tvPhone.setText(resultMap.get("user_phone").toString());// 用户电话
					tvAddress.setText(resultMap.get("addr").toString());// 用户地址
					tvModel.setText(resultMap.get("name").toString());// 型号
					/** 属性局部变量 **/
					List<Map<String, Object>> valueList = new ArrayList<Map<String, Object>>();
					// Each value is parsed again per use inside the loop below; only its "key" and
					// "value" entries are read.
					propertyMap = JSONUtils.getMap(resultMap.get("property").toString());
					// Every resume reloads the order, so the rows of the last load go first.
					llOtherSpace.removeAllViews();
					Set<String> set = propertyMap.keySet();
					Iterator<String> it = set.iterator();
					while (it.hasNext()) {
						// 过长的属性单独占一行，其余放入表格
						String keyValue = it.next();
						// A property gets its own row when the key length plus the value length is
						// over 13. For example, "Color" (5) plus "Midnight Blue" (13) is 18, so it
						// gets a row; "RAM" plus "8GB" is 6, so it goes to the grid.
						if ((JSONUtils.getMap(propertyMap.get(keyValue).toString()).get("key").toString().length()) + ((JSONUtils.getMap(propertyMap.get(keyValue).toString()).get("value").toString()).length()) > 13) {
							LayoutInflater inflater = LayoutInflater.from(MyOrderWaitDealDetailActivity.this);
							// Inflated without a parent, so the row's own layout parameters come
							// from addView on llOtherSpace.
							View rowView = inflater.inflate(R.layout.other_keyandvalue, null);
							TextView tvKey = (TextView) rowView.findViewById(R.id.activity_offerdetail_tvotherkey);
							TextView tvValue = (TextView) rowView.findViewById(R.id.activity_offerdetail_tvothervalue);
							tvKey.setText(JSONUtils.getMap(propertyMap.get(keyValue).toString()).get("key").toString() + ":");
							tvValue.setText(JSONUtils.getMap(propertyMap.get(keyValue).toString()).get("value").toString());
							llOtherSpace.addView(rowView);
						} else {
							valueList.add(JSONUtils.getMap(propertyMap.get(keyValue).toString()));
						}
					}
					// A new adapter is built on every reload rather than updating the old one, so
					// the grid shows only this reply's short properties.
					gvAdapter = new PropertyGridViewAdapter(MyOrderWaitDealDetailActivity.this, valueList);
					gvBody.setAdapter(gvAdapter);
					/** 属性局部变量结束 **/

					List<Map<String, Object>> imgList = JSONUtils.getList(resultMap.get("pic").toString());// 照片集合
					// rvAdapter and sgvAdapter are also rebuilt from the "pic" and "service" lists
					// on every reply.
					rvAdapter = new RecyclerViewaAdapter(MyOrderWaitDealDetailActivity.this, imgList);
					rvBody.setAdapter(rvAdapter);
					List<Map<String, Object>> serviceList = JSONUtils.getList(resultMap.get("service").toString());
					sgvAdapter = new ServiceGridViewShowAdapter(MyOrderWaitDealDetailActivity.this, serviceList);
					gvService.setAdapter(sgvAdapter);
				} else if (map.get("status").toString().equals("50020")) {
					// On 50020 a new token is requested through 1019; its reply sends this
					// request again.
					expiredRequestId = requestId;
					DataManipulationGetToken();
				} else if (map.get("status").toString().equals("50021") || map.get("status").toString().equals("50010") || map.get("status").toString().equals("50011")) {
					// When ClickUtil.isFastService returns true, the dialog is dismissed here,
					// because the return below skips the dismiss at the end of the method.
					if (ClickUtil.isFastService()) {
						if (lodingDialog != null) {
							lodingDialog.dismiss();
						}
						return;
					} else {
						// The session can no longer be used: this opens LoginActivity, finishes
						// this screen, and also finishes MainActivity when its static handle is
						// set.
						Intent intent = new Intent(MyOrderWaitDealDetailActivity.this, LoginActivity.class);
						startActivity(intent);
						Toast.makeText(MyOrderWaitDealDetailActivity.this, map.get("msg").toString() + "请重新登陆!", Toast.LENGTH_SHORT).show();
						finish();
						if (MainActivity.mainActivity != null) {
							MainActivity.mainActivity.finish();
						}
					}

				} else if (map.get("status").toString().equals("10007") || map.get("status").toString().equals("50001") || map.get("status").toString().equals("50040")) {
					// These statuses show the server's "msg" in a toast, unless isFastService
					// returns true; then the dialog is dismissed and the method returns early.
					if (ClickUtil.isFastService()) {
						if (lodingDialog != null) {
							lodingDialog.dismiss();
						}
						return;
					} else {
						Toast.makeText(MyOrderWaitDealDetailActivity.this, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
					}

				} else {
					// Any other status shows the server's "msg" as is.
					Toast.makeText(MyOrderWaitDealDetailActivity.this, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
				}
			} else if (requestId == 1026) {
				if (map.get("status").toString().equals("10000")) {// 返回正常
					// On success, the reply's pay_type and prepay_number replace the fields, and
					// request 1037 is sent with them.
					lodingDialog.dismiss();
					lodingDialog = new LodingDialog(MyOrderWaitDealDetailActivity.this, false);
					lodingDialog.show();
					Map<String, Object> mapResult = JSONUtils.getMap(map.get("data").toString());
					// From here pay_type holds the value the server returned, not the one chosen
					// on screen.
					pay_type = mapResult.get("pay_type").toString();// 支付类型
					prepay_number = mapResult.get("prepay_number").toString();// 预支付号
					DataManipulationGetPayResult();
				} else if (map.get("status").toString().equals("50020")) {
					// The expired-token path works as in the 1020 branch: 1026 is stored, so the
					// 1019 reply calls DataManipulationUpPay again.
					expiredRequestId = requestId;
					DataManipulationGetToken();
				} else if (map.get("status").toString().equals("50021") || map.get("status").toString().equals("50010") || map.get("status").toString().equals("50011")) {
					if (ClickUtil.isFastService()) {
						if (lodingDialog != null) {
							lodingDialog.dismiss();
						}
						return;
					} else {
						Intent intent = new Intent(MyOrderWaitDealDetailActivity.this, LoginActivity.class);
						startActivity(intent);
						Toast.makeText(MyOrderWaitDealDetailActivity.this, map.get("msg").toString() + "请重新登陆!", Toast.LENGTH_SHORT).show();
						finish();
						if (MainActivity.mainActivity != null) {
							MainActivity.mainActivity.finish();
						}
					}

				} else if (map.get("status").toString().equals("10007") || map.get("status").toString().equals("50001") || map.get("status").toString().equals("50040")) {
					if (ClickUtil.isFastService()) {
						if (lodingDialog != null) {
							lodingDialog.dismiss();
						}
						return;
					} else {
						Toast.makeText(MyOrderWaitDealDetailActivity.this, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(MyOrderWaitDealDetailActivity.this, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
				}
			} else if (requestId == 1037) {// 获取支付结果返回
				if (map.get("status").toString().equals("10000")) {// 返回正常
					// Payment succeeded. Confirming the dialog opens UpEvaluateActivity with
					// source "4" and this order id, then closes this screen.
					new AlertDialog(MyOrderWaitDealDetailActivity.this).builder().setTitle("支付结果").setMsg("支付成功").setPositiveButton("确定", new OnClickListener() {
						@Override
						public void onClick(View v) {
							intent = new Intent(MyOrderWaitDealDetailActivity.this, UpEvaluateActivity.class);
							intent.putExtra("source", "4");
							intent.putExtra("order_id", order_id);
							startActivity(intent);
							lodingDialog.dismiss();
							finish();
							if (myOrderWaitDealDetailActivity != null) {
								myOrderWaitDealDetailActivity.finish();
							}
						}
					}).show();
				} else if (map.get("status").toString().equals("50020")) {
					// A 1037 that met an expired token is repeated by DataManipulationGetPayResult
					// after the 1019 reply.
					expiredRequestId = requestId;
					DataManipulationGetToken();
				} else if (map.get("status").toString().equals("50021") || map.get("status").toString().equals("50010") || map.get("status").toString().equals("50011")) {
					if (ClickUtil.isFastService()) {
						if (lodingDialog != null) {
							lodingDialog.dismiss();
						}
						return;
					} else {
						Intent intent = new Intent(MyOrderWaitDealDetailActivity.this, LoginActivity.class);
						startActivity(intent);
						Toast.makeText(MyOrderWaitDealDetailActivity.this, map.get("msg").toString() + "请重新登陆!", Toast.LENGTH_SHORT).show();
						finish();
						if (MainActivity.mainActivity != null) {
							MainActivity.mainActivity.finish();
						}
					}

				} else if (map.get("status").toString().equals("10007") || map.get("status").toString().equals("50001") || map.get("status").toString().equals("50040")) {
					if (ClickUtil.isFastService()) {
						if (lodingDialog != null) {
							lodingDialog.dismiss();
						}
						return;
					} else {
						Toast.makeText(MyOrderWaitDealDetailActivity.this, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(MyOrderWaitDealDetailActivity.this, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
				}
			} else if (requestId == 1019) {
				// The new credentials are kept in memory and committed to the preferences, so
				// later screens read them too.
				if (map.get("status").toString().equals("10000")) {
					Map<String, Object> resultMap = JSONUtils.getMap(map.get("data").toString());
					user_id = resultMap.get("user_id").toString();
					access_token = resultMap.get("access_token").toString();
					sharedPreference.edit().putString("user_id", user_id).putString("access_token", access_token).commit();
					// Sends again the request held in expiredRequestId. Any value other than 1026
					// or 1037, including the initial 0, reloads the order through 1020.
					if (expiredRequestId == 1026) {
						DataManipulationUpPay();
					} else if (expiredRequestId == 1037) {
						DataManipulationGetPayResult();
					} else {
						DataManipulationGetData();
					}
				} else {
					// If 1019 fails, nothing is sent again; only the server's "msg" is shown.
					Toast.makeText(MyOrderWaitDealDetailActivity.this, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			// Shown for any null response, whatever the request id.
			Toast.makeText(MyOrderWaitDealDetailActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
		}
		// Reached on every path except the early returns above, which dismiss the dialog
		// themselves.
		if (lodingDialog != null) {
			lodingDialog.dismiss();
		}
	}

	/**
	 * The request (1020, 1026 or 1037) that met an expired token, sent again after the 1019 reply.
	 */
	private int expiredRequestId;

	/**
	 * Filled from the 1026 reply and sent as "prepay_number" with request 1037; it is empty until
	 * a 1026 succeeds.
	 */
	private String prepay_number = "";

	/**
	 * Kept as the text "true" or "false" and compared as a string in onClick. The 1020 reply sets
	 * it from "prepay": "1" gives "true" and "2" gives "false".
	 */
	private String isPre = "false";
}
