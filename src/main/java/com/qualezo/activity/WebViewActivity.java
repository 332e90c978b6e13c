/*
 * Shows one of three server-supplied HTML pages, chosen by the "WhoShow" extra: "about", "law" or
 * "guide". initData sets the title, shows a loading dialog and posts a request through NetWorkTask
 * with code 1028, 1029 or 1030. The activity is the INetWorkCallBack, so onNetWorkResponse
 * receives the reply. It uses the same code to pick the JSON field, decodes the HTML entities and
 * loads the page into the WebView. The dialog is dismissed at the end of that callback, whichever
 * branch ran.
 */
package com.qualezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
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
import com.qualezo.view.LodingDialog;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends Activity implements View.OnClickListener,
		INetWorkCallBack {

	private Intent intent;

	private LinearLayout llBack;
	private TextView tvTitle;
	private WebView wvBody;
	private WebSettings webSetting;
	/**
	 * Expected to be "about", "law" or "guide"; any other value sets no title and sends no
	 * request.
	 */
	private String whoShow;
	private LodingDialog lodingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		listener();
	}

	private void initView() {
		intent = getIntent();
		whoShow = intent.getStringExtra("WhoShow");

		setContentView(R.layout.activity_webview);

		llBack = (LinearLayout) findViewById(R.id.activity_webview_llback);
		tvTitle = (TextView) findViewById(R.id.activity_webview_tvtitle);
		wvBody = (WebView) findViewById(R.id.activity_webview_wvbody);
		// webView背景透明
		wvBody.setBackgroundColor(Color.TRANSPARENT);

		webSetting = wvBody.getSettings();
		// The loaded page can run scripts and open windows from script.
		webSetting.setJavaScriptEnabled(true);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		// 表示会将页面自适应屏幕
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		initData();

	}

	private void initData() {
		// Shown before the request starts and dismissed only at the end of onNetWorkResponse.
		lodingDialog = new LodingDialog(this, false);
		lodingDialog.show();
		if (whoShow.equals("about")) {
			tvTitle.setText("关于我们");
			DataManipulationGetAbout();

		} else if (whoShow.equals("law")) {
			tvTitle.setText("法律条款");
			DataManipulationGetLaw();

		} else if (whoShow.equals("guide")) {
			tvTitle.setText("使用指南");
			DataManipulationGetGuide();

		}

	}

	private void listener() {
		llBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Unlike the other screens, back here has no fast-click guard.
		switch (v.getId()) {
		case R.id.activity_webview_llback:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 请求服务器数据-----关于
	 */
	private void DataManipulationGetAbout() {

		// All three requests send the same two fields, timestamp and IMEI; only the request code
		// differs, and the callback receives that code back to choose the JSON key.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("timestamp", TimeUtils.getTimestamp());
		params.put("imei", GetIMEI.getIMEI(WebViewActivity.this));
		// Posts to endpoint code 1028; its reply arrives in onNetWorkResponse with reqcode 1028.
		new NetWorkTask(WebViewActivity.this, null).execute(1028, params, HttpConstantValue.TYPE_POST);
	}

	/**
	 * 请求服务器数据-----法律
	 */
	private void DataManipulationGetLaw() {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("timestamp", TimeUtils.getTimestamp());
		params.put("imei", GetIMEI.getIMEI(WebViewActivity.this));
		new NetWorkTask(WebViewActivity.this, null).execute(1029, params, HttpConstantValue.TYPE_POST);
	}

	/**
	 * 请求服务器数据-----使用
	 */
	private void DataManipulationGetGuide() {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("timestamp", TimeUtils.getTimestamp());
		params.put("imei", GetIMEI.getIMEI(WebViewActivity.this));
		new NetWorkTask(WebViewActivity.this, null).execute(1030, params, HttpConstantValue.TYPE_POST);
	}

	@Override
	public void onNetWorkResponse(int reqcode, Object result) {

		// A null result is treated as a network failure and only produces a toast.
		if (result != null) {
			Log.i("aaaa", result + "/");
			Map<String, Object> map = JSONUtils.getMap((String) result);
			// "10000" is the success status; any other status shows the server's msg instead of
			// loading a page.
			String statuscode = map.get("status").toString();
			if (statuscode.equals("10000")) {
				if (reqcode == 1028) {
					// "data" holds a nested JSON string that is parsed a second time to get the
					// "about" field.
					String data = map.get("data").toString();
					String htmlGETABOUT = JSONUtils.getMap(data).get("about").toString();
					// The server sends the HTML entity-escaped. Because &amp; is decoded after
					// &lt; and &gt;, "&amp;lt;" becomes "&lt;", not "<", so doubly escaped text
					// survives one level.
					htmlGETABOUT = htmlGETABOUT.replaceAll("&quot;", "\"");
					// These calls are regex replacements, but none of the patterns contains a
					// regex metacharacter, so each matches literally; for example
					// "&lt;p&gt;Hi&lt;/p&gt;" becomes "<p>Hi</p>".
					htmlGETABOUT = htmlGETABOUT.replaceAll("&lt;", "<");
					htmlGETABOUT = htmlGETABOUT.replaceAll("&gt;", ">");
					htmlGETABOUT = htmlGETABOUT.replaceAll("&amp;", "&");
					htmlGETABOUT = htmlGETABOUT.replaceAll("&apos;", "'");
					// The charset is given in the MIME type as well as the encoding argument. The
					// text is loaded as it is, so a '#' or '%' in the page is not read as a URL's.
					wvBody.loadDataWithBaseURL(null, htmlGETABOUT, "text/html;charset=utf-8",
							"utf-8", null);
				} else if (reqcode == 1029) {
					String data = map.get("data").toString();
					// Same nested parse as the about page, reading the "law" key, then the same
					// entity decoding in the same order.
					String htmlGETLAW = JSONUtils.getMap(data).get("law").toString();
					htmlGETLAW = htmlGETLAW.replaceAll("&quot;", "\"");
					htmlGETLAW = htmlGETLAW.replaceAll("&lt;", "<");
					htmlGETLAW = htmlGETLAW.replaceAll("&gt;", ">");
					htmlGETLAW = htmlGETLAW.replaceAll("&amp;", "&");
					htmlGETLAW = htmlGETLAW.replaceAll("&apos;", "'");
					wvBody.loadDataWithBaseURL(null, htmlGETLAW, "text/html;charset=utf-8",
							"utf-8", null);

				} else if (reqcode == 1030) {
					String data = map.get("data").toString();
					// Reads the "guide" key and decodes it exactly as the other two pages are
					// decoded.
					String htmlGETGUIDE = JSONUtils.getMap(data).get("guide").toString();
					htmlGETGUIDE = htmlGETGUIDE.replaceAll("&quot;", "\"");
					htmlGETGUIDE = htmlGETGUIDE.replaceAll("&lt;", "<");
					htmlGETGUIDE = htmlGETGUIDE.replaceAll("&gt;", ">");
					htmlGETGUIDE = htmlGETGUIDE.replaceAll("&amp;", "&");
					htmlGETGUIDE = htmlGETGUIDE.replaceAll("&apos;", "'");
					wvBody.loadDataWithBaseURL(null, htmlGETGUIDE, "text/html;charset=utf-8",
							"utf-8", null);
				}

			} else {
				// No page is loaded on this path, so the WebView keeps whatever it showed before.
				String msg = map.get("msg").toString();
				Toast.makeText(WebViewActivity.this, msg, Toast.LENGTH_SHORT)
						.show();
			}

		} else {
			Toast.makeText(WebViewActivity.this, "网络不给力", Toast.LENGTH_SHORT)
					.show();
		}
		// Runs after the success, failure-status and null-result paths alike, closing the dialog
		// opened in initData.
		lodingDialog.dismiss();
	}

}
