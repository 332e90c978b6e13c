/*
 * Collects free-text feedback and posts it to the server as request 1031, then confirms success in
 * a dialog that closes the screen. A tap on submit first checks that the trimmed text is not
 * empty. It then shows a loading dialog and reads user_id and access_token from the "USER_INFO"
 * preferences, and only then builds the request, so those fields are set before the map is filled.
 * The reply comes back through onNetWorkResponse, which reads the JSON status, shows either the
 * confirmation or the server message, and closes the loading dialog.
 */
package com.qualezo.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
 * 
 * 反馈意见
 *
 */
public class FeedBackActivity extends Activity implements View.OnClickListener,INetWorkCallBack{
	private LinearLayout llBack;//后退
	private EditText etFeed;//意见内容
	private Button btnSubmit;//点击提交
	
	private LodingDialog lodingDialog;
	private SharedPreferences sharedPreference;
	/**
	 * Both credentials are read from preferences on each submit, not in onCreate, so values
	 * committed after this screen opened are still used.
	 */
	private String user_id;
	private String access_token;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(); 
		listener();
	}

	private void initView() {
//		带返回按钮的 setContentView
		setContentView(R.layout.activity_feedback);
		llBack = (LinearLayout) findViewById(R.id.activity_feedback_llback);
		etFeed = (EditText) findViewById(R.id.activity_feedback_etfeed);
		btnSubmit = (Button) findViewById(R.id.activity_feedback_btnnext);
		initData();
	}

	private void initData() {
		
	}

	private void listener() {
		llBack.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_feedback_llback:// 后退
			finish();
			break;
		case R.id.activity_feedback_btnnext:// 点击提交
			// Whitespace-only input counts as empty: "   " trims to "", so only the toast is shown
			// and no request is sent.
			if (etFeed.getText() != null && !etFeed.getText().toString().trim().equals("")) {
				lodingDialog = new LodingDialog(this, false);
				lodingDialog.show();
				sharedPreference = getSharedPreferences("USER_INFO", MODE_PRIVATE);
				user_id = sharedPreference.getString("user_id", "");
				access_token = sharedPreference.getString("access_token", "");
				DataManipulationGetData();
			}else {
				Toast.makeText(this, "您还没有输入提交内容", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
	
/*	
	user_id = string 用户id access_token = string
	content = string 意见
	timestamp = string 时间戳
	imei = String */
	private void DataManipulationGetData(){
		//提交的数据
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("user_id", user_id);
		map.put("access_token", access_token);
		// The text is trimmed here too, so the body sent is exactly what passed the empty check.
		map.put("content", etFeed.getText().toString().trim());
		map.put("timestamp", TimeUtils.getTimestamp());
		map.put("imei", GetIMEI.getIMEI(FeedBackActivity.this));
		new NetWorkTask(this, null).execute(1031, map, HttpConstantValue.TYPE_POST);
	}

	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		Log.e("aaaa", "意见反馈："+response);
		// A null response is treated as a network failure; any other reply is parsed as a JSON
		// object whose "status" field picks the outcome.
		if (response != null) {
			Map<String, Object> mapData = JSONUtils.getMap((String)response);
			if (requestId == 1031) {//意见反馈接口
					// "10000" means the feedback was accepted; the dialog's confirm button
					// finishes the activity, so the user stays here until tapping it.
					if (mapData.get("status").toString().equals("10000")) {	
						Map<String, Object> mapFb = JSONUtils.getMap(mapData.get("data").toString());
						new AlertDialog(this).builder()
						.setMsg("您的建议已经成功提交,我们将会对您的反馈尽快做出处理")
						.setPositiveButton("确定", new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								finish();
							}
						})
						.show();
						
						
					}else{				
						// Any other status shows the server's "msg" text and leaves the typed
						// feedback in place for another try.
						Toast.makeText(this, mapData.get("msg").toString(), Toast.LENGTH_SHORT).show();
					}			
				}
			}else {
				Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
			}
		// Runs after every branch, so the loading dialog closes whether the submit succeeded,
		// failed or got no reply.
		lodingDialog.dismiss();
	}
}
