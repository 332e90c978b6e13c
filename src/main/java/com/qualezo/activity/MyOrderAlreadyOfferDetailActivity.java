/*
 * Loads the detail of one quoted order and fills the screen with it. onCreate binds the views,
 * reads user_id, access_token and auth_key from the USER_INFO preferences and order_id from the
 * intent, shows a loading dialog and posts request 1020. onNetWorkResponse receives every reply,
 * tells them apart by request id and parses the JSON. On a stale-token status it sends a signed
 * 1019 request, saves the credentials that come back and posts 1020 again. Login-related statuses
 * open LoginActivity and close this screen and the main one. The map icon opens MapActivity with
 * the displayed address.
 */
package com.qualezo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * "我的"之"全部订单"中已报价页面详情
 */
public class MyOrderAlreadyOfferDetailActivity extends Activity implements
		OnClickListener, INetWorkCallBack {
	private LinearLayout llBack;
	private MyGridView gvBody;
	private Intent intent;
	private RecyclerView rvBody;
	private RecyclerViewaAdapter rvAdapter;
	private PropertyGridViewAdapter gvAdapter;
	private LinearLayout llOtherSpace;
	private TextView tvAddress;// 地址
	private TextView tvIsUse;// 是否可以使用
	private TextView tvTime;// 购买日期
	private TextView tvMyPrice;// 我的报价
	private TextView tvUserPirce;// 用户原价
	/**
	 * Filled in initData by measuring gvBody with unconstrained specs.
	 */
	private int width;// 获取MyGridView的实际宽度
	private ImageView ivMap;// 地图
	private TextView tvModel;// 商品名称
	private Button btnSelect;
	/**
	 * Kept so that credentials returned by request 1019 can be written back to USER_INFO.
	 */
	private SharedPreferences sharedPreference;
	private String user_id;
	private String access_token;
	/**
	 * Used only as part of the string hashed to sign the token request.
	 */
	private String auth_key;
	/**
	 * getStringExtra returns null when the extra is absent, and that null is then sent as
	 * order_id.
	 */
	private String order_id;
	private LodingDialog lodingDialog;
	private MyGridView gvService;
	private ServiceGridViewShowAdapter sgvAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		listener();
	}

	private void initView() {
		setContentView(R.layout.activity_main_myorder_alreadyoffer_detail_head);
		rvBody = (RecyclerView) findViewById(R.id.activity_main_myorder_alreadyoffer_detail_rvbody);
		llBack = (LinearLayout) findViewById(R.id.activity_main_myorder_alreadyoffer_detail_llback);
		gvBody = (MyGridView) findViewById(R.id.activity_main_myorder_alreadyoffer_detail_gvproperty);
		llOtherSpace = (LinearLayout) findViewById(R.id.activity_main_myorder_alreadyoffer_detail_llother);
		tvAddress = (TextView) findViewById(R.id.activity_main_myorder_alreadyoffer_detail_tvaaddr);
		tvIsUse = (TextView) findViewById(R.id.activity_main_myorder_alreadyoffer_detail_isuse);
		tvTime = (TextView) findViewById(R.id.activity_main_myorder_alreadyoffer_detail_tvTime);
		tvUserPirce = (TextView) findViewById(R.id.activity_main_myorder_alreadyoffer_detail_tvuserpirce);
		tvMyPrice = (TextView) findViewById(R.id.activity_main_myorder_alreadyoffer_detail_tvmyprice);
		tvModel = (TextView) findViewById(R.id.activity_main_myorder_alreadyoffer_detail_tvmodel);
		ivMap = (ImageView) findViewById(R.id.activity_main_myorder_alreadyoffer_detail_ivmap);
		gvService = (MyGridView) findViewById(R.id.activity_main_myorder_alreadyoffer_detail_gvservice);
		initData();
	}

	private void initData() {
		// Shown before the request is sent. It is dismissed at the end of onNetWorkResponse, or
		// inside the branches that return early.
		lodingDialog = new LodingDialog(this, false);
		lodingDialog.show();
		sharedPreference = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
		user_id = sharedPreference.getString("user_id", "");
		access_token = sharedPreference.getString("access_token", "");
		auth_key = sharedPreference.getString("auth_key", "");
		intent = getIntent();
		order_id = intent.getStringExtra("order_id");
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		// Horizontal, so the order pictures scroll sideways.
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rvBody.setLayoutManager(linearLayoutManager);
		// Measuring with UNSPECIFIED specs gives the grid's preferred width before the first
		// layout pass has run.
		int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		gvBody.measure(w, h);
		width = gvBody.getMeasuredWidth();

		DataManipulationGetData();
	}

	private void listener() {
		llBack.setOnClickListener(this);
		ivMap.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_main_myorder_alreadyoffer_detail_llback:
			finish();
			break;
		case R.id.activity_main_myorder_alreadyoffer_detail_ivmap:
			// The address is only set by a successful 1020 reply, so until then this check fails
			// and the toast is shown.
			if (tvAddress.getText() != null
					&& !tvAddress.getText().toString().trim().equals("")) {
				Intent intent = new Intent(this, MapActivity.class);
				intent.putExtra("address", tvAddress.getText().toString()
						.trim());
				startActivity(intent);
			} else {
				Toast.makeText(this, "没有得到具体位置", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	// ----------------------------接口数据--------------------------------
	// 数据操作:获取详情
	private void DataManipulationGetData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("access_token", access_token);
		params.put("order_id", order_id);
		params.put("timestamp", TimeUtils.getTimestamp());
		params.put("imei", GetIMEI.getIMEI(this));
		// 1020 is returned as requestId to onNetWorkResponse, which chooses its branch by that
		// value; passing this makes the activity the callback.
		new NetWorkTask(this, null).execute(1020, params, HttpConstantValue.TYPE_POST);
	}

	// 数据操作:获取Token
	private void DataManipulationGetToken() {
		// nextInt(900000) yields 0 to 899999, and adding 100000 always gives six digits, 100000 to
		// 999999; for example 123 becomes 100123.
		String rnd = (100000 + new SecureRandom().nextInt(900000)) + "";
		String timestamp = TimeUtils.getTimestamp();
		// The SHA-1 hex of auth_key, timestamp and rnd joined in that order. The same timestamp
		// and rnd are sent with it.
		String signature = DigestUtils.shaHex(auth_key + timestamp + rnd);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("access_token", access_token);
		params.put("rnd", rnd);
		params.put("signature", signature);
		params.put("timestamp", timestamp);
		params.put("imei", GetIMEI.getIMEI(this));
		new NetWorkTask(this, null).execute(1019, params, HttpConstantValue.TYPE_POST);
	}

	// 网络请求返回
	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		Log.v("aaaa", "CANCEL DETAIL:" + response);
		if (response != null) {
			// The response is cast to String, so the network task must deliver the raw JSON text.
			Map<String, Object> map = JSONUtils.getMap((String) response);
			// 1020 fills the screen; a 1019 reply stores the new token and asks for the detail
			// again.
			if (requestId == 1020) {
				// 返回数据
				Map<String, Object> resultMap = JSONUtils.getMap(map.get("data")
						.toString());
				// The data field is parsed before the status is checked, so every 1020 reply is
				// expected to carry it.
				if (map.get("status").toString().equals("10000")) {
					Map<String, Object> moreMap = JSONUtils.getMap(resultMap.get("more").toString());
					// Compared as text, so only the exact string true shows the usable label.
					if (moreMap.get("aviable").toString().equals("true")) {
						tvIsUse.setText("可以");
					} else {
						tvIsUse.setText("不可以");
					}
					// 回填数据
					tvTime.setText(moreMap.get("purchase_date").toString());
					tvMyPrice.setText(resultMap.get("my_price").toString()
							+ "元");
					tvAddress.setText(resultMap.get("addr").toString());
					tvModel.setText(resultMap.get("name").toString());
					// 属性操作
					List<Map<String, Object>> valueList = new ArrayList<Map<String, Object>>();
					Map<String, Object> propertyMap = JSONUtils
							.getMap(resultMap.get("property").toString());
					// Each property value is itself a JSON object with key and value fields.
					Iterator<String> iterator = propertyMap.keySet().iterator();
					while (iterator.hasNext()) {
						String key = iterator.next();
						// Pairs longer than 13 characters in total get their own row. For example,
						// a 4-character key with a 10-character value gives 14 and becomes a row,
						// while 4 plus 9 gives 13 and stays in the grid.
						if (JSONUtils
								.getMap(propertyMap.get(key).toString())
								.get("key").toString().length()
								+ JSONUtils
										.getMap(propertyMap.get(key).toString())
										.get("value").toString().length() > 13) {
							LayoutInflater inflater = LayoutInflater
									.from(this);
							View view = inflater.inflate(
									R.layout.other_keyandvalue, null);
							TextView tvKey = (TextView) view
									.findViewById(R.id.activity_offerdetail_tvotherkey);
							TextView tvValue = (TextView) view
									.findViewById(R.id.activity_offerdetail_tvothervalue);
							tvKey.setText(JSONUtils
									.getMap(propertyMap.get(key).toString())
									.get("key").toString()
									+ ":");
							tvValue.setText(JSONUtils
									.getMap(propertyMap.get(key).toString())
									.get("value").toString());
							// Rows are appended in the key iteration order of the parsed map.
							llOtherSpace.addView(view);
						} else {
							valueList.add(JSONUtils.getMap(propertyMap.get(key)
									.toString()));
						}
					}
					// The grid only receives the short pairs collected above.
					gvAdapter = new PropertyGridViewAdapter(this, valueList);
					gvBody.setAdapter(gvAdapter);
					// 图片加载
					List<Map<String, Object>> imgList = JSONUtils
							.getList(resultMap.get("pic").toString());
					// pic is parsed as a list of maps and feeds the horizontal RecyclerView.
					rvAdapter = new RecyclerViewaAdapter(this, imgList);
					rvBody.setAdapter(rvAdapter);
					// 服务展示加载
					List<Map<String, Object>> serviceList = JSONUtils.getList(resultMap.get("service").toString());
					// service is parsed the same way and shown in the second grid.
					sgvAdapter = new ServiceGridViewShowAdapter(this, serviceList);
					gvService.setAdapter(sgvAdapter);
				} else if (map.get("status").toString().equals("50020")) {
					// token失效返回
					DataManipulationGetToken();
				} else if (map.get("status").toString()
						.equals("50021")
						|| map.get("status").toString()
								.equals("50010")
						|| map.get("status").toString()
								.equals("50011")) {
					// 用户未登录
					if (ClickUtil.isFastService()) {
						// When isFastService returns true, this branch only closes the dialog and
						// returns, skipping the redirect and the shared dismiss at the end.
						if (lodingDialog != null) {
							lodingDialog.dismiss();
						}
						return;
					}
					// After the login screen is started, this activity and
					// MainActivity.mainActivity are both finished, so Back does not return to
					// them.
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
					Toast.makeText(
							this,
							map.get("msg").toString() + "请重新登陆!",
							Toast.LENGTH_SHORT).show();
					finish();
					// A static reference that may be null when no main screen exists.
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
				} else if (map.get("status").toString()
						.equals("10007")
						|| map.get("status").toString()
								.equals("50001")
						|| map.get("status").toString()
								.equals("50040")) {
					// The same guard applies here: when it returns true, the dialog closes without
					// a message.
					if (ClickUtil.isFastService()) {
						if (lodingDialog != null) {
							lodingDialog.dismiss();
						}
						return;
					}
					Toast.makeText(this, map.get("msg").toString(),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, map.get("msg").toString(),
							Toast.LENGTH_SHORT).show();
				}
			} else if (requestId == 1019) {
				// On success, the new user_id and access_token replace the fields and are
				// committed before 1020 is posted again, so the retried request uses them.
				// auth_key is not refreshed.
				if (map.get("status").toString().equals("10000")) {
					Map<String, Object> resultMap = JSONUtils.getMap(map.get("data").toString());
					user_id = resultMap.get("user_id").toString();
					access_token = resultMap.get("access_token").toString();
					// commit writes synchronously, so the preferences are updated before the retry
					// is sent.
					sharedPreference.edit().putString("user_id", user_id).putString("access_token", access_token).commit();
					DataManipulationGetData();
				} else {
					Toast.makeText(this, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
				}
			}

		} else {
			// A null response gets a generic network toast and nothing is parsed.
			Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
		}
		// Reached on every path except the two early returns. In the stale-token case, the dialog
		// closes while the 1019 request is still pending.
		lodingDialog.dismiss();

	}
}
