/*
 * Shows the alter-offer layout with a single back button, which closes the screen unless ClickUtil
 * marks the tap as a fast repeat.
 */
package com.qualezo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.qualezo.R;
import com.qualezo.utils.ClickUtil;

public class UserEvaluationActivity extends Activity implements View.OnClickListener {

	private LinearLayout llBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		listener();
	}

	private void initView() {
		setContentView(R.layout.activity_alteroffer);
		
		llBack=(LinearLayout)findViewById(R.id.activity_alteroffer_llback);
		
	}
	private void listener() {
		llBack.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		// A tap within ClickUtil's fast-click window is dropped, so a double tap cannot call
		// finish twice.
		if (!ClickUtil.isFastClick()) {
			switch (v.getId()) {
			case R.id.activity_alteroffer_llback:
				finish();
				break;

			}
		}
	}

}
