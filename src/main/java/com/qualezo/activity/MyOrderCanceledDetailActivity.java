/*
 * Shows the details of one canceled order, fetched from the server by the order id passed in the
 * starting intent. onCreate builds the views, and initData then shows a loading dialog, reads the
 * stored user id, access token and auth key, and sends request 1020. The reply comes back through
 * onNetWorkResponse on this same activity. A status of 50020 sends token request 1019, and a
 * successful 1019 reply stores the new id and token and sends 1020 again, so both requests share
 * the one callback. Other statuses either open the login screen or show the server's message.
 */
package com.qualezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualezo.R;
import com.qualezo.adapter.PropertyGridViewAdapter;
import com.qualezo.adapter.RecyclerViewaAdapter;
import com.qualezo.adapter.ServiceGridViewShowAdapter;
import com.qualezo.https.HttpConstantValue;
import com.qualezo.https.INetWorkCallBack;
import com.qualezo.https.NetWorkTask;
import com.qualezo.utils.ClickUtil;
import com.qualezo.utils.GetIMEI;
import com.qualezo.utils.JSONUtils;
import com.qualezo.utils.TimeUtils;
import com.qualezo.view.LodingDialog;
import com.qualezo.view.MyGridView;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Acts as its own click listener for the back row and as the callback for every NetWorkTask it
 * starts.
 */
public class MyOrderCanceledDetailActivity extends Activity implements View.OnClickListener, INetWorkCallBack {

	private Intent intent;
	private RecyclerView rvBody;
	private LinearLayout llBack;
	private MyGridView gvBody, gvService;
	private TextView tvMyPrice, tvUserPirce, tvModel, tvAddress, tvIsUse, tvTime;
	private Button btnSelect;
	private int width;
	private RecyclerViewaAdapter rvAdapter;
	private PropertyGridViewAdapter gvAdapter;
	private ServiceGridViewShowAdapter sgvAdapter;
	private SharedPreferences sharedPreference;
	/**
	 * Read from the "USER_INFO" preferences; a missing entry becomes an empty string and is sent
	 * as such.
	 */
	private String user_id, access_token, auth_key;
	/**
	 * Taken from the "order_id" intent extra; if that extra is absent this stays null and is put
	 * into the request unchanged.
	 */
	private String order_id;
	private LinearLayout llOtherSpace;
	private LodingDialog lodingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before listener, because it assigns llBack; it also reaches initData,
		// so the detail request is already on its way when the click listener is set.
		initView();
		listener();
	}

	private void initView() {
		// The layout has to be set before any findViewById call below, or each lookup would return
		// null.
		setContentView(R.layout.activity_main_myorder_canceled_detail_head);
		rvBody = (RecyclerView) findViewById(R.id.activity_main_myorder_canceled_offerappliances_rvbody);
		llBack = (LinearLayout) findViewById(R.id.activity_main_myorder_canceled_detail_llback);
		gvBody = (MyGridView) findViewById(R.id.activity_main_myorder_canceled_detail_gvproperty);
		llOtherSpace = (LinearLayout) findViewById(R.id.activity_main_myorder_canceled_detail_llother);
		tvAddress = (TextView) findViewById(R.id.activity_main_myorder_canceled_detail_tvaaddr);
		tvIsUse = (TextView) findViewById(R.id.activity_main_myorder_canceled_detail_isuse);
		tvTime = (TextView) findViewById(R.id.activity_main_myorder_canceled_detail_tvTime);
		tvUserPirce = (TextView) findViewById(R.id.activity_main_myorder_canceled_detail_tvuserpirce);
		tvMyPrice = (TextView) findViewById(R.id.activity_main_myorder_canceled_detail_tvmyprice);
		tvModel = (TextView) findViewById(R.id.activity_main_myorder_canceled_detail_tvmodel);
		gvService = (MyGridView) findViewById(R.id.activity_main_myorder_canceled_detail_gvservice);
		initData();
	}

	private void initData() {
		lodingDialog = new LodingDialog(MyOrderCanceledDetailActivity.this, false);
		// The dialog stays up until onNetWorkResponse dismisses it, either at the end of that
		// method or before one of its early returns.
		lodingDialog.show();
		sharedPreference = getSharedPreferences("USER_INFO", Activity.MODE_PRIVATE);
		user_id = sharedPreference.getString("user_id", "");
		access_token = sharedPreference.getString("access_token", "");
		auth_key = sharedPreference.getString("auth_key", "");
		intent = getIntent();
		order_id = intent.getStringExtra("order_id");
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		// Lays the order's pictures out as a single horizontal strip.
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rvBody.setLayoutManager(linearLayoutManager);
		// Measuring with UNSPECIFIED specs makes the grid report its natural width before any
		// layout pass; that value is kept in width.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		gvBody.measure(w, h);
		width = gvBody.getMeasuredWidth();
		DataManipulationGetData();
	}

	private void listener() {
		llBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back row is the only view registered with this listener.
		case R.id.activity_main_myorder_canceled_detail_llback: // 返回键
			finish();
			break;
		}
	}

	/**
	 * 获取订单详情
	 */
	private void DataManipulationGetData() {
		HashMap<String, Object> params = new HashMap<>();
		params.put("user_id", user_id);
		params.put("access_token", access_token);
		params.put("order_id", order_id);
		params.put("timestamp", TimeUtils.getTimestamp());
		params.put("imei", GetIMEI.getIMEI(MyOrderCanceledDetailActivity.this));
		// The reply arrives in onNetWorkResponse with requestId 1020.
		new NetWorkTask(MyOrderCanceledDetailActivity.this, null).execute(1020, params, HttpConstantValue.TYPE_POST);
	}

	/**
	 * 获取token
	 */
	private void DataManipulationGetToken() {
		// nextInt(900000) yields 0 to 899999, so rnd always has six digits: 0 gives 100000 and
		// 899999 gives 999999.
		Integer rnd = 100000 + new SecureRandom().nextInt(900000);
		final String timestamp = TimeUtils.getTimestamp();
		// The hex digest covers auth_key, timestamp and rnd joined as text, and the same timestamp
		// and rnd are sent alongside it in the request.
		String signature = DigestUtils.shaHex(auth_key + timestamp + rnd);
		HashMap<String, Object> params = new HashMap<>();
		params.put("user_id", user_id);
		params.put("access_token", access_token);
		params.put("rnd", String.valueOf(rnd));
		params.put("signature", signature);
		params.put("timestamp", timestamp);
		params.put("imei", GetIMEI.getIMEI(MyOrderCanceledDetailActivity.this));
		new NetWorkTask(MyOrderCanceledDetailActivity.this, null).execute(1019, params, HttpConstantValue.TYPE_POST);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		// Every reply, including a null one, is written to the verbose log before it is handled.
		Log.v("aaaa", "CANCEL DETAIL:" + response);
		if (response != null) {
			Map<String, Object> map = JSONUtils.getMap((String) response);
			if (requestId == 1020) { // 订单详情
				// The data field is parsed before the status is checked, so a 1020 reply of any
				// status is expected to carry it.
				Map<String, Object> responseContent = JSONUtils.getMap(map.get("data").toString());
				if (map.get("status").toString().equals("10000")) {
					Map<String, Object> moreContent = JSONUtils.getMap(responseContent.get("more").toString());
					// The availability flag is compared as the text "true", so any other value
					// takes the else branch.
					if (moreContent.get("aviable").toString().equals("true")) {
						tvIsUse.setText("可以");
					} else {
						tvIsUse.setText("不可以");
					}
					tvTime.setText(moreContent.get("purchase_date").toString());
					tvMyPrice.setText(responseContent.get("my_price").toString() + "元");
					tvAddress.setText(responseContent.get("addr").toString());
					tvModel.setText(responseContent.get("name").toString());
					List<Map<String, Object>> typeList = new ArrayList<>();
					Map<String, Object> typeContent = JSONUtils.getMap(responseContent.get("property").toString());
					for (String key : typeContent.keySet()) {
						// A property whose key and value together exceed 13 characters gets its
						// own row in llOtherSpace instead of a grid cell; for example, a
						// 4-character key with a 10-character value (14) gets a row, while 4 plus
						// 9 (13) stays in the grid.
						if ((JSONUtils.getMap(typeContent.get(key).toString()).get("key").toString().length()
								+ JSONUtils.getMap(typeContent.get(key).toString()).get("value").toString()
										.length()) > 13) {
							LayoutInflater inflater = LayoutInflater.from(this);
							View inflate = inflater.inflate(R.layout.other_keyandvalue, null);
							TextView tvOtherKey = (TextView) inflate
									.findViewById(R.id.activity_offerdetail_tvotherkey);
							TextView tvOtherValue = (TextView) inflate
									.findViewById(R.id.activity_offerdetail_tvothervalue);
							tvOtherKey.setText(
									JSONUtils.getMap(typeContent.get(key).toString()).get("key").toString() + ":");
							tvOtherValue.setText(
									JSONUtils.getMap(typeContent.get(key).toString()).get("value").toString());
							llOtherSpace.addView(inflate);
						} else {
							typeList.add(JSONUtils.getMap(typeContent.get(key).toString()));
						}
					}
					// Only the short properties collected in typeList reach the grid adapter.
					gvAdapter = new PropertyGridViewAdapter(this, typeList);
					gvBody.setAdapter(gvAdapter);
					List<Map<String, Object>> imgList = JSONUtils.getList(responseContent.get("pic").toString());
					rvAdapter = new RecyclerViewaAdapter(this, imgList);
					rvBody.setAdapter(rvAdapter);
					List<Map<String, Object>> serviceList = JSONUtils
							.getList(responseContent.get("service").toString());
					sgvAdapter = new ServiceGridViewShowAdapter(this, serviceList);
					gvService.setAdapter(sgvAdapter);
				} else if (map.get("status").toString().equals("50020")) {
					// Status 50020 sends the token request 1019. Its reply reaches this same
					// callback, stores the new token and fetches the detail again.
					DataManipulationGetToken();
				} else if (map.get("status").toString().equals("50021")
						|| map.get("status").toString().equals("50010")
						|| map.get("status").toString().equals("50011")) {
					// When isFastService returns true, the early return skips the dismiss at the
					// end of the method, so the dialog is closed here instead.
					if (ClickUtil.isFastService()) {
						if (null != lodingDialog) {
							lodingDialog.dismiss();
						}
						return;
					}
					// Sends the user to login, then closes this screen and, if the static
					// MainActivity reference is set, that activity too.
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
					Toast.makeText(this, map.get("msg").toString() + "请重新登陆!", Toast.LENGTH_SHORT).show();
					finish();
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
				} else if (map.get("status").toString().equals("10007")
						|| map.get("status").toString().equals("50001")
						|| map.get("status").toString().equals("50040")) {
					// Same early return as above; otherwise only the server's message is shown.
					if (ClickUtil.isFastService()) {
						if (null != lodingDialog) {
							lodingDialog.dismiss();
						}
						return;
					}
					Toast.makeText(this, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
				}
			} else if (requestId == 1019) {
				if (map.get("status").toString().equals("10000")) {
					// Only a successful token reply carries the data read here; any other status
					// just shows the message.
					Map<String, Object> responseContent = JSONUtils.getMap(map.get("data").toString());
					user_id = responseContent.get("user_id").toString();
					access_token = responseContent.get("access_token").toString();
					// commit writes synchronously, so the new id and token are stored before the
					// detail request is sent again.
					sharedPreference.edit().putString("user_id", user_id).putString("access_token", access_token).commit();
					// The repeated 1020 request uses the fields just updated, and its reply comes
					// back through this same method.
					DataManipulationGetData();
				} else {
					Toast.makeText(this, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			// A null response is treated as a network failure and only a toast is shown.
			Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
		}
		// Runs on every path except the early returns, which dismiss the dialog themselves; after
		// a 50020 reply it closes while the token request is still pending.
		lodingDialog.dismiss();
	}

}
