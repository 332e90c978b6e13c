/*
 * Loads an order's current price and lets the user submit a changed price after a confirmation
 * dialog. onCreate reads the order id from the intent and the credentials from preferences, shows
 * the loading dialog and fetches the price with request 1040 into tvPrice. Confirming sends the
 * typed value as second_offer with request 1041. Both replies come back through onNetWorkResponse,
 * which dismisses the loading dialog after every call, and a successful change closes the screen.
 */
package com.qualezo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualezo.R;
import com.qualezo.https.HttpConstantValue;
import com.qualezo.https.INetWorkCallBack;
import com.qualezo.https.NetWorkTask;
import com.qualezo.utils.GetIMEI;
import com.qualezo.utils.JSONUtils;
import com.qualezo.utils.TimeUtils;
import com.qualezo.view.AlertDialog;
import com.qualezo.view.LodingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改价格
 * 
 * 
 */
public class ModifyPriceActivity extends Activity implements View.OnClickListener,
		INetWorkCallBack {

	private LinearLayout llBack;
	private TextView tvPrice;
	private EditText etInput;
	private Button btnConfirm;

	private Intent intent;// Intent跳转

	private SharedPreferences sharedPreference;// SharedPreferences用于本地文件存储
	private String user_id;// 用户id
	private String access_token;// 安全令牌
	private String auth_key;// 管理员验证key
	private LodingDialog lodingDialog;// 等待动画

	private String order_id;// 订单id
	private String input;// 修改后的价格

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifyprice);

		llBack = (LinearLayout) findViewById(R.id.activity_modifyprice_llback);
		tvPrice = (TextView) findViewById(R.id.activity_modifyprice_tvprice);
		etInput = (EditText) findViewById(R.id.activity_modifyprice_etinput);
		btnConfirm = (Button) findViewById(R.id.activity_modifyprice_btnconfirm);

		intentData();
		Listener();
	}

	// intent和数据初始化
	private void intentData() {
		// 获取参数
		lodingDialog = new LodingDialog(this, false);// 等待动画
		// The dialog stays up from here until the reply to the price fetch reaches
		// onNetWorkResponse.
		lodingDialog.show();// 显示加载动画
		sharedPreference = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);// 用户信息
		user_id = sharedPreference.getString("user_id", "");// 用户id
		access_token = sharedPreference.getString("access_token", "");// 安全令牌
		auth_key = sharedPreference.getString("auth_key", "");// 管理员验证key

		intent = getIntent();
		// This id is sent in the first request. The 1040 reply then overwrites it with the
		// server's order_id, and that value is what the change request uses.
		order_id = intent.getStringExtra("order_id");

		// 数据处理 获得价格
		DataManipulationGet();
	}

	// 注冊事件
	private void Listener() {
		llBack.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_modifyprice_llback:
			finish();
			break;

		case R.id.activity_modifyprice_btnconfirm:

			// An empty field is rejected. Otherwise the input is compared to the shown price as
			// plain text, so typing "100.00" when the price shows "100" still counts as a change.
			if (etInput.getText() == null || "".equals(etInput.getText().toString())) {
				Toast.makeText(this, "请输入修改后的价格", Toast.LENGTH_LONG).show();
				return;
			}
			input = etInput.getText().toString();
			if (input.equals(tvPrice.getText().toString())) {
				Toast.makeText(this, "请修改价格", Toast.LENGTH_LONG).show();
				return;
			}

			new AlertDialog(this)
					.builder()
					.setMsg("原始价格："
							+ tvPrice.getText().toString()
							+ "\n修改为："
							+ input
							+ "\n价格只允许修改一次,是否进行修改？")
					.setPositiveButton("取消", new View.OnClickListener() {
						// In this dialog the positive button is the cancel action, and the
						// negative button is the one that submits the change.
						@Override
						public void onClick(View v) {
							return;
						}
					})
					.setNegativeButton("确认修改", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The loading dialog is shown again here because the price fetch reply
							// already dismissed it.
							lodingDialog.show();// 显示加载动画
							// 数据处理 修改价格
							DataManipulationModif();
						}
					}).show();
			break;

		default:
			break;
		}
	}

	// 数据处理 获得价格
	private void DataManipulationGet() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("access_token", access_token);
		params.put("order_id", order_id);
		params.put("timestamp", TimeUtils.getTimestamp());
		params.put("imei", GetIMEI.getIMEI(this));
		Log.e("aaaa", "获得价格上传参数：order_id=" + order_id);
		new NetWorkTask(this, null).execute(1040, params,
				HttpConstantValue.TYPE_POST);

	}

	// 数据处理 修改价格
	private void DataManipulationModif() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("access_token", access_token);
		params.put("order_id", order_id);
		// second_offer carries the typed text as it is, with no numeric parsing on this side.
		params.put("second_offer", input);
		params.put("timestamp", TimeUtils.getTimestamp());
		params.put("imei", GetIMEI.getIMEI(this));
		Log.e("aaaa", "修改价格上传参数：order_id=" + order_id + ", second_offer=" + input);
		new NetWorkTask(this, null).execute(1041, params,
				HttpConstantValue.TYPE_POST);

	}

	// 网络数据回调
	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		Log.e("aaaa", requestId + "获得参数：" + response);
		// A null response produces only the network toast. Both branches then fall through to the
		// dismiss at the end.
		if (response != null) {
			Map<String, Object> map = JSONUtils.getMap((String) response);
			switch (requestId) {
			case 1040:// 数据处理 获得价格
				if (map.get("status").toString().equals("10000")) {
					// The data field holds nested JSON, so it is parsed into a second map before
					// first_price and order_id are read.
					Map<String, Object> data = JSONUtils.getMap(map.get("data").toString());
					tvPrice.setText(data.get("first_price").toString());
					order_id = data.get("order_id").toString();
				} else {
					Toast.makeText(this, map.get("msg").toString(),
							Toast.LENGTH_SHORT).show();
				}
				break;

			case 1041:// 数据处理 修改价格
				if (map.get("status").toString().equals("10000")) {
					Toast.makeText(this, "修改成功",
							Toast.LENGTH_SHORT).show();
					// The screen closes only on success. On failure it stays open with the input
					// kept, so the user can try again.
					finish();
				} else {
					Toast.makeText(this, map.get("msg").toString(),
							Toast.LENGTH_SHORT).show();
				}

				break;

			default:
				break;
			}

		} else {
			Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
		}
		// The dismiss runs after every path, including a null response and any unknown request id.
		lodingDialog.dismiss();// 关闭加载动画
	}
}
