/*
 * Shows a deposit form with account, amount and code fields; the back row closes the screen and
 * the code button starts VerifTiming's timer on that button. The three fields are only looked up,
 * no request is sent from here, and onNetWorkResponse has an empty body, so any response is
 * ignored.
 */
package com.qualezo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qualezo.R;
import com.qualezo.https.INetWorkCallBack;
import com.qualezo.utils.VerifTiming;

public class DepositActivity extends Activity implements View.OnClickListener, INetWorkCallBack {
	/* 视图 */
	private LinearLayout llBack;
	private EditText etAccount, etAmount, etCode;
	private Button btnCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
		listener();
	}

	private void initView() {
		setContentView(R.layout.activity_deposit);

		llBack = (LinearLayout) findViewById(R.id.activity_deposit_llback);
		etAccount = (EditText) findViewById(R.id.activity_deposit_etaccount);
		etAmount = (EditText) findViewById(R.id.activity_deposit_etamount);
		etCode = (EditText) findViewById(R.id.activity_deposit_etcode);
		btnCode = (Button) findViewById(R.id.activity_deposit_btncode);

	}

	private void listener() {
		llBack.setOnClickListener(this);
		btnCode.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_deposit_llback:
			finish();
			break;
		case R.id.activity_deposit_btncode:
			// Only the timer is started on the button itself; the entered account, amount and code
			// are not read.
			VerifTiming.startTimer(btnCode);
			break;

		default:
			break;
		}

	}

	@Override
	public void onNetWorkResponse(int requestCode, Object result) {

	}
}
