/*
 * Loads the signed-in user's fund detail list from the server as request 1010 as soon as the
 * screen opens and shows it in a ListView. onCreate reaches initData through inintView. initData
 * shows a loading dialog, reads user_id, the signing key and access_token from the "USER_INFO"
 * preferences, and sends the request. Each request is signed with a SHA-1 hex digest over key,
 * timestamp and a random six-digit number. onNetWorkResponse routes each reply by status: success
 * fills the list, an expired token triggers a refresh, and the statuses 50021, 50011 and 50010
 * send the user back to login.
 */
package com.qualezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qualezo.R;
import com.qualezo.adapter.FundDetailListViewAdapter;
import com.qualezo.https.HttpConstantValue;
import com.qualezo.https.INetWorkCallBack;
import com.qualezo.https.NetWorkTask;
import com.qualezo.utils.ClickUtil;
import com.qualezo.utils.GetIMEI;
import com.qualezo.utils.JSONUtils;
import com.qualezo.utils.TimeUtils;
import com.qualezo.view.LodingDialog;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 
 * 
 *	资金明细
 */
public class FundDetailActivity extends Activity implements INetWorkCallBack ,View.OnClickListener{
	private LinearLayout llBack;// 返回按钮
	private ListView lvBody;// 列表主体

	private FundDetailListViewAdapter lvAdapter;

	/**
	 * Shared by both request builders to pick the rnd value that goes into each signature.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	 private SharedPreferences sharedPreference;
	 private String user_id;
	 /**
	  * Read from the "secret_key" preference entry; it is part of every signature but is not put
	  * in either request map.
	  */
	 private String auth_key;
	 private String access_token;
	private LodingDialog lodingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inintView();
		listener();
	}

	private void inintView() {
		// 带返回按钮的 setContentView
		setContentView(R.layout.activity_funddetail);
		llBack = (LinearLayout) findViewById(R.id.activity_funddetails_llback);
		lvBody = (ListView) findViewById(R.id.activity_perfectinformation_lvbody);
		initData();
	}

	/**
	 * Called from inintView after setContentView and the view lookups, so lvBody has been found
	 * before the request is sent.
	 */
	private void initData() {
		lodingDialog = new LodingDialog(this, false);
		lodingDialog.show();
		sharedPreference = getSharedPreferences("USER_INFO", MODE_PRIVATE);
		user_id = sharedPreference.getString("user_id", "");
		auth_key = sharedPreference.getString("secret_key", "");
		access_token = sharedPreference.getString("access_token", "");
		DataManipulationGetData();
	}

	private void listener() {
		llBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_funddetails_llback:// 返回
			finish();
			break;
		default:
			break;
		}
	}

	/*
	 * user_id = string rnd = string signature = string timestamp = string imei = string
	 */
	private void DataManipulationGetData() {
		String timest = TimeUtils.getTimestamp();
		// nextInt(900000) returns 0..899999, so rnd is always six digits, from 100000 to 999999;
		// for example 42 gives "100042".
		String rnd = (100000 + RANDOM.nextInt(900000)) + "";
		// Key, timestamp and rnd are joined in that order with no separator; the same timest and
		// rnd are also sent in the map next to the digest.
		String signatureStr = auth_key+timest+rnd;
		String signature = DigestUtils.shaHex(signatureStr);
		// 提交的数据
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("user_id", user_id);
		map.put("rnd", rnd);
		map.put("signature", signature);// 签名
		map.put("timestamp", timest);
		map.put("imei", GetIMEI.getIMEI(FundDetailActivity.this));
		
		Log.e("aaaa", "加密之后："+signature);
		Log.i("aaaa", JSON.toJSONString(map)+"/n资金明细获取数据："+timest+rnd);
		// Both requests share this callback. A "10000" reply to 1019 stores the new token and
		// asks for the details again; one to 1010 is parsed as the detail list.
		new NetWorkTask(this, null).execute(1010, map, HttpConstantValue.TYPE_POST);
	}

	/**
	 * Signs the same way as DataManipulationGetData with a fresh rnd and timestamp, but also sends
	 * the current access_token under request 1019.
	 */
	private void DataManipulationGetToken() {
		String rnd = (100000 + RANDOM.nextInt(900000)) + "";
		String timest = TimeUtils.getTimestamp();
		String signatureStr = auth_key+timest+rnd;
		String signature = DigestUtils.shaHex(signatureStr);
		// 提交的数据
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("user_id", user_id);
		map.put("access_token", access_token);//请求TOKEN
		map.put("rnd", rnd);
		map.put("signature", signature);// 签名
		map.put("timestamp", timest);
		map.put("imei", GetIMEI.getIMEI(FundDetailActivity.this));
		new NetWorkTask(this, null).execute(1019, map, HttpConstantValue.TYPE_POST);
	}

	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		if (response != null) {
			Map<String, Object> mapData = JSONUtils.getMap((String) response);
			// The 1019 test must come first because a token reply also carries "10000"; without it
			// the refresh reply would be parsed as a detail list.
			if (requestId == 1019 && mapData.get("status").toString().equals("10000")) {
				Map<String, Object> mapToken = JSONUtils.getMap(mapData.get("data").toString());
				user_id = mapToken.get("user_id").toString();
				access_token = mapToken.get("access_token").toString();
				// The new user_id and access_token are committed before the retry, so the re-sent
				// request and later screens reading USER_INFO both use them.
				sharedPreference.edit().putString("user_id", user_id).putString("access_token", access_token).commit();
				DataManipulationGetData();
			} else if (mapData.get("status").toString().equals("10000")) {
				// Any other "10000" reply is taken as the 1010 answer; its data is a JSON array of
				// row maps handed straight to the adapter.
				List<Map<String, Object>> lstData = JSONUtils.getList(mapData.get("data").toString());
				lvAdapter = new FundDetailListViewAdapter(FundDetailActivity.this, lstData);
				lvBody.setAdapter(lvAdapter);
			} else if (mapData.get("status").toString().equals("50020")) {//Token已过期
				// The reply to this token request comes back into this method. The dismiss at the
				// end still runs now, so the dialog closes before that reply arrives.
				DataManipulationGetToken();
			} else if (mapData.get("status").toString().equals("50021")
					|| mapData.get("status").toString().equals("50011")
					|| mapData.get("status").toString().equals("50010")) {
				// When ClickUtil.isFastService() is true, the method only closes the dialog and
				// returns, skipping the login redirect and the dismiss at the end.
				if (ClickUtil.isFastService()) {
					if (lodingDialog != null) {
						lodingDialog.dismiss();
					}
					return;
				}
				// Opens LoginActivity and shows the server message with a re-login prompt. It then
				// finishes this screen and, if the static MainActivity instance is set, that one
				// too.
				Intent it = new Intent(FundDetailActivity.this, LoginActivity.class);
		 		startActivity(it);
				Toast.makeText(FundDetailActivity.this, mapData.get("msg").toString() + "请重新登陆!", Toast.LENGTH_SHORT).show();
				finish();
				if (MainActivity.mainActivity!=null) {
					MainActivity.mainActivity.finish();
				}
			}else {
				Toast.makeText(this, mapData.get("msg").toString(), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
		}
		lodingDialog.dismiss();
	}

}
