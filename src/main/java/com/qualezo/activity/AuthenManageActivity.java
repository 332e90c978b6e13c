/*
 * Shows the user's identity and cash verification statuses and opens UpIdentityActivity or
 * MarginAuthenticationActivity from two rows. On creation it reads user_id and access_token from
 * the USER_INFO preferences, shows a loading dialog and posts request 1035 with those values, a
 * timestamp and the IMEI; onResume posts the same request again. onNetWorkResponse fills both
 * labels from the response's data object or toasts the server's message, then dismisses the
 * dialog.
 */
package com.qualezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualezo.R;
import com.qualezo.https.HttpConstantValue;
import com.qualezo.https.INetWorkCallBack;
import com.qualezo.https.NetWorkTask;
import com.qualezo.utils.ClickUtil;
import com.qualezo.utils.GetIMEI;
import com.qualezo.utils.JSONUtils;
import com.qualezo.utils.TimeUtils;
import com.qualezo.view.LodingDialog;

import java.util.HashMap;
import java.util.Map;

public class AuthenManageActivity extends Activity implements View.OnClickListener, INetWorkCallBack {
	private SharedPreferences sharedPreference;
	/**
	 * Empty defaults hold until initData reads the stored values; each request is built from
	 * whatever is here at call time.
	 */
	private String user_id = "";
	private String access_token = "";
	/* 视图 */
	private LinearLayout llBack, llIdentity, llMargin;
	private TextView tvIdAuth, tvCashAuth;
	private LodingDialog lodingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inintView();
		listener();

	}

	/**
	 * Must run before listener(), which uses the rows looked up here; initData runs last and
	 * already starts the first request.
	 */
	private void inintView() {
		setContentView(R.layout.activity_authenmanage);

		llBack = (LinearLayout) findViewById(R.id.activity_authenmanage_llback);
		llIdentity = (LinearLayout) findViewById(R.id.activity_authenmanage_llidentity);
		llMargin = (LinearLayout) findViewById(R.id.activity_authenmanage_llmargin);
		tvIdAuth = (TextView) findViewById(R.id.activity_authenmanage_id);
		tvCashAuth = (TextView) findViewById(R.id.activity_authenmanage_cash);
		initData();
	}

	/**
	 * The dialog has to exist before any response arrives, because onNetWorkResponse dismisses it
	 * without a check.
	 */
	private void initData() {
		/* loding对话框 */
		lodingDialog = new LodingDialog(this, false);
		lodingDialog.show();
		/* 初始化user_id，token */
		sharedPreference = getSharedPreferences("USER_INFO", MODE_PRIVATE);
		user_id = sharedPreference.getString("user_id", "");
		access_token = sharedPreference.getString("access_token", "");

		DataManipulationGetData();
	}

	private void listener() {
		llBack.setOnClickListener(this);
		llIdentity.setOnClickListener(this);
		llMargin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_authenmanage_llback:
			finish();
			break;
		case R.id.activity_authenmanage_llidentity:
			if (!ClickUtil.isFastClick()) {
				Intent intent = new Intent(this, UpIdentityActivity.class);
				intent.putExtra("where", "AuthenManageActivity");
				startActivity(intent);
			}
			break;
		case R.id.activity_authenmanage_llmargin:
			if (!ClickUtil.isFastClick()) {
				Intent intent = new Intent(this, MarginAuthenticationActivity.class);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return from the screens opened in onClick, so the
		// labels are fetched again each time.
		DataManipulationGetData();
	}

	/**
	 * 获取数据
	 * 
	 * @Title: DataManipulationGetData
	 */
	private void DataManipulationGetData() {

		Map<String, Object> param = new HashMap<String, Object>();
		param.put("user_id", user_id);
		param.put("access_token", access_token);
		param.put("timestamp", TimeUtils.getTimestamp());
		param.put("imei", GetIMEI.getIMEI(AuthenManageActivity.this));
		// onNetWorkResponse handles requestCode 1035, the same code passed here.
		NetWorkTask task = new NetWorkTask(AuthenManageActivity.this, null);
		task.execute(1035, param, HttpConstantValue.TYPE_POST);
	}

	@Override
	public void onNetWorkResponse(int requestCode, Object result) {

		Log.i("aaaa", "AuthenManage:" + result);
		if (result != null) {
			// The body is parsed into a map; status "10000" takes the success branch, where data
			// is itself a JSON string parsed again for id_auth and cash_auth.
			Map<String, Object> map = JSONUtils.getMap((String) result);
			if (requestCode == 1035) {
				Log.d("aaaa", "MainMyOrderFragment：" + result);
				if (map.get("status").toString().equals("10000")) {
					tvIdAuth.setText(JSONUtils.getMap(map.get("data").toString()).get("id_auth").toString());
					tvCashAuth.setText(JSONUtils.getMap(map.get("data").toString()).get("cash_auth").toString());
				} else {
					Toast.makeText(AuthenManageActivity.this, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			// A null result is reported as a network failure; in every case the loading dialog is
			// dismissed below.
			Toast.makeText(AuthenManageActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
		}
		lodingDialog.dismiss();
	}

}
