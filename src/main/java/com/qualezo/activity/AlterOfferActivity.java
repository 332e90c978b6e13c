/*
 * Shows the activity_alteroffer layout and closes when its back row is clicked; the layout must be
 * set in initView before listener() attaches the click handler.
 */
package com.qualezo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.qualezo.R;
import com.qualezo.utils.ClickUtil;

public class AlterOfferActivity extends Activity implements android.view.View.OnClickListener{

	private LinearLayout llBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
		listener();
	}

	private void initView() {
		setContentView(R.layout.activity_alteroffer);

		llBack = (LinearLayout) findViewById(R.id.activity_alteroffer_llback);
	}

	private void listener() {
		llBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks for which ClickUtil.isFastClick returns true are ignored.
		if (!ClickUtil.isFastClick()) {
			switch (v.getId()) {
			case R.id.activity_alteroffer_llback:
				finish();
				break;

			default:
				break;
			}
		}

	}
}
