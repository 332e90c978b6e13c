/*
 * Shows the settings screen: rows that open web pages, feedback or an app update, plus a label
 * with the installed version code. On creation it shows a loading dialog and posts the version,
 * timestamp and IMEI as request 1032. onNetWorkResponse compares the returned version with
 * getVersion, then either marks the app current or stores the download url and enables the update
 * row. The update row acts only once url holds that non-empty address, so clicks before the reply,
 * or when the versions match, do nothing. Every row except back is gated by ClickUtil.isFastClick.
 */
package com.qualezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import com.qualezo.utils.UpdateManager;
import com.qualezo.view.LodingDialog;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends Activity implements View.OnClickListener, INetWorkCallBack{
	private LinearLayout llBack, llAbout, llGuide, llLaw, llFeedBack, llUpdate;
	private TextView tvVersionCode;
	/**
	 * url stays empty until the server reports a version different from the installed one, and the
	 * update row reads it as the sign that a download exists.
	 */
	private String url = "", describe = "";
	/**
	 * Shown in initData and dismissed at the end of onNetWorkResponse, whether the reply
	 * succeeded, failed or was null.
	 */
	private LodingDialog lodingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initView();
		listener();
	}
	private void initView() {
		setContentView(R.layout.activity_setting);
		
		llBack = (LinearLayout) findViewById(R.id.activity_setting_llback);
		llAbout = (LinearLayout) findViewById(R.id.activity_setting_llabout);
		llGuide = (LinearLayout) findViewById(R.id.activity_setting_llguide);
		llLaw = (LinearLayout) findViewById(R.id.activity_setting_lllaw);
		llFeedBack = (LinearLayout) findViewById(R.id.activity_setting_llfeedback);
		llUpdate = (LinearLayout) findViewById(R.id.activity_setting_llupdate);
		tvVersionCode = (TextView) findViewById(R.id.activity_setting_tvversioncode);
		// Until the update check answers, the label shows the installed version code, e.g.
		// "当前版本:12".
		tvVersionCode.setText("当前版本:" + getVersion());
		
		initData();
	}
	private void initData() {
		// The dialog is created before the request is sent, so the response handler has one to
		// dismiss.
		lodingDialog = new LodingDialog(this, false);
		lodingDialog.show();
		DataManipulationGetUpdate();
	}
	private void listener() {
		llBack.setOnClickListener(this);
		llAbout.setOnClickListener(this);
		llGuide.setOnClickListener(this);
		llLaw.setOnClickListener(this);
		llFeedBack.setOnClickListener(this);
		llUpdate.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.activity_setting_llback:
			finish();
			break;
		case R.id.activity_setting_llabout:
			if(!ClickUtil.isFastClick()) {
				Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
				// The about, guide and law rows open the same WebViewActivity and differ only in
				// the WhoShow extra.
				intent.putExtra("WhoShow", "about");
				startActivity(intent);
			}
			break;
		case R.id.activity_setting_llguide:
			if(!ClickUtil.isFastClick()) {
				Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
				intent.putExtra("WhoShow", "guide");
				startActivity(intent);
			}
			break;
		case R.id.activity_setting_lllaw:
			if(!ClickUtil.isFastClick()) {
				Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
				intent.putExtra("WhoShow", "law");
				startActivity(intent);
			}
			break;
		case R.id.activity_setting_llfeedback:
			if(!ClickUtil.isFastClick()) {
					Intent intent = new Intent(this, FeedBackActivity.class);				
					startActivity(intent);
			}
			break;
		case R.id.activity_setting_llupdate:
			if (!ClickUtil.isFastClick()) {
				// url is set only when the server's version differs from the installed one, so
				// this check keeps UpdateManager from starting with no address.
				if(url != null && !url.equals("")) {
					UpdateManager updateManager = new UpdateManager(SettingActivity.this, url);
					updateManager.checkUpdate();
				}
			}
			break;
		}
	}
	/**
	 * 获取版本号 
	 * @return 当前应用的版本号
	 */
	public String getVersion() {
	    try {
	        PackageManager manager = this.getPackageManager();
	        PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
	        // The numeric versionCode, not versionName, is returned as text, e.g. 12 becomes "12";
	        // the server comparison in onNetWorkResponse matches on this exact string.
	        return info.versionCode + "";
	    } catch (Exception e) {
	        e.printStackTrace();
	        // On failure a fixed text is returned instead, and that text is what gets displayed
	        // and sent as the version parameter.
	        return "can_not_find_version_name";
	    }
	}
	
	/**
	 * 是否升级
	 */
	private void DataManipulationGetUpdate() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("timestamp", TimeUtils.getTimestamp());
		params.put("version", getVersion());
		params.put("imei", GetIMEI.getIMEI(this));
		NetWorkTask nt_Update = new NetWorkTask(this, null);
		nt_Update.execute(1032, params, HttpConstantValue.TYPE_POST);	
	}
	
	@Override
	public void onNetWorkResponse(int requestCode, Object resultInfo) {
		Log.i("aaaa", "版本更新：" + resultInfo);
		if(resultInfo != null) {
			Map<String, Object> map = JSONUtils.getMap((String) resultInfo);
			
			if(requestCode == 1032) {
				// Only status "10000" is read for data; any other status shows the server's msg
				// and leaves url empty, so the update row stays inert.
				if (map.get("status").toString().equals("10000")) {
					Map<String, Object> mapData = JSONUtils.getMap(map.get("data").toString());
					// Versions are compared as trimmed strings: server "12" against installed "12"
					// disables the update row, while "13" shows "可更新至:13" and keeps the returned
					// url for the update row.
					if(getVersion().equals(mapData.get("version").toString().trim())) {
						tvVersionCode.setText("已是最新:" + getVersion());
						llUpdate.setEnabled(false);
					}else{
						tvVersionCode.setText("可更新至:" + mapData.get("version").toString().trim());
						url = mapData.get("url").toString().trim();
						llUpdate.setEnabled(true);
					}
				} else {
					Toast.makeText(SettingActivity.this, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			// A null result is treated as a network failure: only a toast is shown and url stays
			// empty.
			Toast.makeText(SettingActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
		}
		lodingDialog.dismiss();		
	}
}
