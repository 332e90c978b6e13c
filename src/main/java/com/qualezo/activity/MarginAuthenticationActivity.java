/*
 * Shows a deposit authentication screen with a back control and an apply button. Applying only
 * opens a one-button dialog that says the option is not supported yet, and no request is sent.
 */
package com.qualezo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.qualezo.R;
import com.qualezo.view.AlertDialog;

/**
 * 保证金认证
 * 
 * 
 */
public class MarginAuthenticationActivity extends Activity implements
		View.OnClickListener {

	private LinearLayout llBack;// 返回
	private Button btnApply;// 申请认证保证金

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_margin_authentication);

		llBack = (LinearLayout) findViewById(R.id.activity_margin_authentication_llback);// 返回
		btnApply = (Button) findViewById(R.id.activity_margin_authentication_btnapply);// 申请认证保证金

		listener(); // 监听事件
	}

	// 注册监听事件
	private void listener() {
		llBack.setOnClickListener(this);
		btnApply.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_margin_authentication_llback:// 返回
			finish();
			break;

		case R.id.activity_margin_authentication_btnapply:// 申请认证保证金

			// The dialog's only button has an empty handler, so nothing beyond the dialog happens
			// on this path.
			new AlertDialog(this).builder().setMsg("暂不支持此项")
					.setPositiveButton("确认", new View.OnClickListener() {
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
}
