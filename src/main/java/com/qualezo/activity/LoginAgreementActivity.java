/*
 * Shows the user agreement fetched from the server and records the user's consent for the phone
 * number saved during login. initView sets up the WebView and calls initDate. initDate shows the
 * consent section only when the "from" extra is "LoginActivity", reads phone_number from
 * "USER_INFO", shows a loading dialog and sends request 1003. The check box switches isAgreed
 * between "1" and "-1" and recolours the next button, and next sends request 1004 with that value.
 * A "10000" reply loads the agreement HTML for 1003 or opens UpIdentityActivity for 1004.
 */
package com.qualezo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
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

/**
 * 用户协议（注册）
 *
 */
public class LoginAgreementActivity extends Activity implements View.OnClickListener, INetWorkCallBack{
	private LinearLayout llBack;// 后退
	private CheckBox cbBody;// 是否同意
	private Button btnNext;// 下一步
	/**
	 * Starts at "1", so submitting without touching the check box sends agreement as agreed; only
	 * the check-box listener changes it.
	 */
	private String isAgreed  = "1";//是否同意协议，1：同意，-1：不同意   默认1
	private WebView webBody;//显示用户协议的控件
	private LinearLayout llGone;
	
	private WebSettings webSetting;//WebView的控件
	private LodingDialog lodingDialog;
	
	private SharedPreferences sharedPreference;
	/**
	 * Filled from preferences in initDate; LoginActivity's register dialog commits it there before
	 * opening this screen.
	 */
	private String phone_number = "";//用户手机号
	public static LoginAgreementActivity loginAgreementActivity = null;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		listener();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
//		带返回按钮的 setContentView
		setContentView(R.layout.activity_loginagreement);
		loginAgreementActivity = this;
		llBack = (LinearLayout) findViewById(R.id.activity_loginagreement_llback);
		cbBody = (CheckBox) findViewById(R.id.activity_loginagreement_cbbody);
		btnNext = (Button) findViewById(R.id.activity_loginagreement_btnnext);
		webBody = (WebView) findViewById(R.id.activity_loginagreement_wbbody);
		llGone = (LinearLayout) findViewById(R.id.activity_loginagreement_llgone);
		// The background is fully transparent, so the layout shows through the
		// agreement page.
		webBody.setBackgroundColor(Color.TRANSPARENT);
		webSetting = webBody.getSettings();
		// JavaScript is enabled so script in the agreement HTML can run, and overview mode zooms
		// the page out to fit the view's width.
		webSetting.setJavaScriptEnabled(true);
		webSetting.setLoadWithOverviewMode(true);
		//数据处理
		initDate();
	}

	private void initDate() {
		// getStringExtra returns null when the extra is absent, so this screen needs a "from"
		// extra; any value other than "LoginActivity" hides llGone.
		if (!getIntent().getStringExtra("from").toString().equals("LoginActivity")) {
			llGone.setVisibility(View.GONE);
		}else {
			llGone.setVisibility(View.VISIBLE);
		}
		sharedPreference = getSharedPreferences("USER_INFO", MODE_PRIVATE);
		phone_number = sharedPreference.getString("phone_number", "");
		lodingDialog = new LodingDialog(this, false);
		lodingDialog.show();
		DataManipulation();
	}

	private void listener() {
		llBack.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		cbBody.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					isAgreed =  "1";
					btnNext.setBackgroundColor(getResources().getColor(R.color.background_lv));
				} else {
					isAgreed =  "-1";
					btnNext.setBackgroundColor(getResources().getColor(R.color.background_dark_grey));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Fast repeat taps are dropped for both back and next.
		if (ClickUtil.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.activity_loginagreement_llback:// 返回
			finish();
			break;
		case R.id.activity_loginagreement_btnnext:// 下一步
			lodingDialog = new LodingDialog(this, false);
			lodingDialog.show();
			DataManipulationNext();
			break;
		default:
			break;
		}
	}
	/** 
	 * 提交的数据：
	 * timestamp = string 时间戳
	 * imei = String
	 */
	private void DataManipulation() {
		// 提交的数据
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("timestamp", TimeUtils.getTimestamp());
		map.put("imei", GetIMEI.getIMEI(LoginAgreementActivity.this));
		new NetWorkTask(this, null).execute(1003, map, HttpConstantValue.TYPE_POST);
	}
	/**
	 * 提交的数据：
	 * phone_number
	 * agreement
	 * timestamp
	 * imei
	 */
	private void DataManipulationNext() {
		// 提交的数据
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("phone_number", phone_number);
		map.put("agreement", isAgreed);
		map.put("timestamp", TimeUtils.getTimestamp());
		map.put("imei", GetIMEI.getIMEI(LoginAgreementActivity.this));
		new NetWorkTask(this, null).execute(1004, map, HttpConstantValue.TYPE_POST);
	}

	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		if (response != null) {
			Map<String, Object> mapData = JSONUtils.getMap((String) response);
			// Status is checked before the request id, so a reply to either request that is not
			// "10000" only shows the server message and changes nothing.
			if (mapData.get("status").toString().equals("10000")) {
				if (requestId == 1003) {//查询用户协议
					Map<String, Object> mapAgreement = JSONUtils.getMap(mapData.get("data").toString());
					String agreement = mapAgreement.get("agreement").toString();//协议
					// A null base URL loads the agreement HTML with no page origin; the MIME type
					// and encoding make non-ASCII text decode as UTF-8.
					webBody.loadDataWithBaseURL(null, agreement, "text/html;charset=utf-8", "utf-8", null);
				}else if (requestId == 1004) {//提交手机号协议
					Intent intent =  new Intent(LoginAgreementActivity.this,UpIdentityActivity.class);
					// The "where" extra names this screen as the caller for UpIdentityActivity;
					// this activity is not finished, so it stays beneath the new one.
					intent.putExtra("where", "LoginAgreementActivity");
					startActivity(intent);
				}
			} else {
				Toast.makeText(this, mapData.get("msg").toString(), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
		}
		// Closes the dialog stored last in the field, for every reply including a null one.
		lodingDialog.dismiss();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// As on the login screen, back moves the task to the background instead of returning to
		// the previous screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(false);
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
