/*
 * Shows the recharge layout, whose only control is a back area that finishes the activity.
 */
package com.qualezo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.qualezo.R;

public class RechargeActivity extends Activity implements View.OnClickListener{
	private LinearLayout llBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the layout and finds the back view before listener attaches the handler to it.
		initView();
		listener();
	}
	
	private void initView(){
		setContentView(R.layout.activity_recharge);
		llBack = (LinearLayout) findViewById(R.id.activity_recharge_llback);
	}
	
	private void listener(){
		llBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The back area is the only registered view, so this one case covers every click.
		switch (v.getId()) {
		case R.id.activity_recharge_llback:
			finish();
		break;
		}
	}
	
}
