/*
 * Creates an activity with no content view: initView, listener and onNetWorkResponse all have
 * empty bodies, so nothing is shown or handled.
 */
package com.qualezo.activity;

import android.app.Activity;
import android.os.Bundle;

import com.qualezo.https.INetWorkCallBack;

public class EnsureMoneyActivity extends Activity implements INetWorkCallBack {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		listener();
	}

	private void initView() {
	}

	private void listener() {
	}

	@Override
	public void onNetWorkResponse(int requestCode, Object result) {
	}

}
