/*
 * Splash screen that waits three seconds, then routes the user by saved login state. With no
 * stored user_id it opens LoginActivity; otherwise it sends request 1015 with the stored user_id
 * and access_token. onNetWorkResponse then picks MainActivity, LoginActivity or a second request,
 * 1019. That second request signs auth_key with a timestamp and a random number, and on success
 * rewrites the USER_INFO preferences before opening MainActivity. The credential fields are filled
 * inside the delayed runnable, so both request methods depend on it having run first.
 */
package com.qualezo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.qualezo.R;
import com.qualezo.https.HttpConstantValue;
import com.qualezo.https.INetWorkCallBack;
import com.qualezo.https.NetWorkTask;
import com.qualezo.utils.GetIMEI;
import com.qualezo.utils.JSONUtils;
import com.qualezo.utils.TimeUtils;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;

public class StartActivity extends Activity implements INetWorkCallBack{

	/**
	 * Created on the main thread, so the delayed runnable runs on the UI thread and may start
	 * activities directly.
	 */
	private Handler handler = new Handler();
	private SharedPreferences sharedPreference;
	private SharedPreferences.Editor editor;
	private String user_id, access_token, secret_key, auth_key;
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		// The three-second delay keeps the splash layout visible before any preference read or
		// network call.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				sharedPreference = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
				user_id = sharedPreference.getString("user_id", "");
				access_token = sharedPreference.getString("access_token", "");
				secret_key =sharedPreference.getString("secret_key", "");
				auth_key = sharedPreference.getString("auth_key", "");
				// An empty user_id means nothing was saved, so login is required without
				// contacting the server.
				if (user_id != null && !user_id.equals("")) {
					DataManipulationVerify();
				}else{
					intent = new Intent(StartActivity.this, LoginActivity.class);				
					startActivity(intent);
					finish();
				}
			}
		}, 3000);
	}
	@Override 
	protected void onResume() {
	    JPushInterface.onResume(this);
		super.onResume();  
	}
	@Override 
	protected void onPause() {
	    JPushInterface.onPause(this);
		super.onPause();
	}
	/**
	 * 验证
	 */
	private void DataManipulationVerify() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("access_token", access_token);
		params.put("timestamp", TimeUtils.getTimestamp());
		params.put("imei", GetIMEI.getIMEI(this));
		NetWorkTask nt_Verify = new NetWorkTask(this, null);
		nt_Verify.execute(1015, params, HttpConstantValue.TYPE_POST);	
	}
	/**
	 * 获取Token
	 */
	private void DataManipulationGetToken() {
		// nextInt(900000) gives 0 to 899999, so adding 100000 always yields a six-digit number
		// from 100000 to 999999.
		String rnd = (new SecureRandom().nextInt(900000) + 100000) + "";
		String timestamp = TimeUtils.getTimestamp();
		// The signature is the SHA-1 hex digest of auth_key, timestamp and rnd joined in that
		// order, and the same timestamp and rnd values are sent alongside it; an empty stored
		// auth_key still produces a digest.
		String signature = DigestUtils.shaHex(auth_key + timestamp + rnd);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("access_token", access_token);
		params.put("rnd", rnd);
		params.put("signature", signature);
		params.put("timestamp", timestamp);
		params.put("imei", GetIMEI.getIMEI(this));
		NetWorkTask nt_GetToken = new NetWorkTask(this, null);
		nt_GetToken.execute(1019, params, HttpConstantValue.TYPE_POST);	
	}
	@Override
	public void onNetWorkResponse(int requestCode, Object resultInfo) {
		Log.i("aaaa", "自动登录/：" + requestCode);
		if(resultInfo != null) {
			Map<String, Object> map = JSONUtils.getMap((String) resultInfo);
			// For request 1015, status "50005" goes to MainActivity, "50020" triggers the token
			// request, and "50021", "50010" or "50011" return to login with the server's msg; any
			// other status starts no activity.
			if(requestCode == 1015){
				if(map.get("status").toString().equals("50005")) {
					intent = new Intent(StartActivity.this, MainActivity.class);				
					startActivity(intent);
					finish();
				}else if(map.get("status").toString().equals("50020")) { 
					DataManipulationGetToken();
				}else if(map.get("status").toString().equals("50021") || 
						map.get("status").toString().equals("50010") || 
						map.get("status").toString().equals("50011")) {
					intent = new Intent(StartActivity.this, LoginActivity.class);				
					startActivity(intent);
					Toast.makeText(StartActivity.this, map.get("msg").toString() + "请重新登陆!", Toast.LENGTH_SHORT).show();
					finish();
				}
			}else if(requestCode == 1019){
				if (map.get("status").toString().equals("10000")) {
					Map<String, Object> mapData = JSONUtils.getMap(map.get("data").toString());
					sharedPreference = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);	
					editor = sharedPreference.edit();
					editor.putString("user_id", mapData.get("user_id").toString());
					editor.putString("access_token", mapData.get("access_token").toString());
					// Checked because calling toString on a missing value would throw; an absent
					// key is stored as an empty string.
					if(mapData.get("auth_key") == null) {
						editor.putString("auth_key", "");
					}else {
						editor.putString("auth_key", mapData.get("auth_key").toString());
					}
					// commit writes synchronously, so the new user_id, token and key are stored
					// before MainActivity starts.
					editor.commit();
					startActivity(new Intent(StartActivity.this, MainActivity.class));
					finish();
				} else {
					Toast.makeText(StartActivity.this, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
					startActivity(new Intent(StartActivity.this, LoginActivity.class));
					finish();
				}
			}
		} else {
			// A null result from either request falls back to LoginActivity, so the splash is not
			// left open.
			Toast.makeText(StartActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(StartActivity.this, LoginActivity.class));
			finish();
		}
	}
}
