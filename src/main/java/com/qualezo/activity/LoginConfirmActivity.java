/*
 * Shows the screen reached after a submission and offers three actions: going back, opening the
 * main screen, or calling customer service. onCreate inflates the layout and looks up the views in
 * initView before listener() registers this activity as the one click listener for all three, so
 * that order must be kept. The home action finishes any activities still held in the static fields
 * of four other screens, then starts MainActivity and closes itself. The back key opens a dialog
 * that asks before closing.
 */
package com.qualezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.qualezo.R;
import com.qualezo.utils.ClickUtil;
import com.qualezo.view.AlertDialog;

/**
 * 已提交认证界面
 * 
 */
public class LoginConfirmActivity extends Activity implements View.OnClickListener {

	private LinearLayout llBack;// 返回
	private Button btnHome;// 首页
	private Button ivCallPhone;// 打电话

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView(); // 实例化

		listener(); // 监听事件
	}

	// 实例化
	private void initView() {
		setContentView(R.layout.activity_loginconfirm);

		llBack = (LinearLayout) findViewById(R.id.activity_loginconfirm_llback);// 返回
		btnHome = (Button) findViewById(R.id.activity_loginconfirm_btnhome);// 首页
		ivCallPhone = (Button) findViewById(R.id.activity_loginconfirm_callphone);// 打电话

	}

	// 注册监听事件
	private void listener() {

		llBack.setOnClickListener(this);
		btnHome.setOnClickListener(this);
		ivCallPhone.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// 防止在很短的时间多次点击
		if (ClickUtil.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.activity_loginconfirm_llback:// 返回
			finish();
			break;
		case R.id.activity_loginconfirm_btnhome:// 首页
			// Each static reference is null-checked because the field may be empty. Finishing them
			// here keeps those screens off the back stack beneath MainActivity.
			if (PerfectInformationActivity.perfectInformationActivity != null) {
				PerfectInformationActivity.perfectInformationActivity.finish();
			}
			if (UpIdentityActivity.upIdentityActivity != null) {
				UpIdentityActivity.upIdentityActivity.finish();
			}
			if (LoginAgreementActivity.loginAgreementActivity != null) {
				LoginAgreementActivity.loginAgreementActivity.finish();
			}
			if (LoginActivity.loginActivity != null) {
				LoginActivity.loginActivity.finish();
			}
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			// This screen is finished too, so pressing back in MainActivity cannot return here.
			finish();
			break;

		case R.id.activity_loginconfirm_callphone:// 打电话

			new AlertDialog(this).builder().setTitle("拨打客服电话")
					.setMsg("确认拨打客服电话？")
					.setPositiveButton("确认", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									Intent.ACTION_CALL);
							// ACTION_CALL places the call straight away instead of opening the
							// dialer with the number filled in, which is why the confirmation
							// dialog wraps it.
							Uri data = Uri.parse("tel:" + "4000000000");// 转化电话号码
							intent.setData(data);
							startActivity(intent);// 开始呼叫
						}
					}).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							return;
						}
					}).show();
			break;

		default:
			break;
		}
	}

	// 点击返回键退出程序
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog(this).builder().setTitle("退出程序")
					.setMsg("是否退出应用？")
					.setPositiveButton("确认退出", new View.OnClickListener() {
						@Override
						// 退出确认
						public void onClick(View v) {
							finish();
						}
					}).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							return;
						}
					}).show();
		}
		return false;
	}

}
