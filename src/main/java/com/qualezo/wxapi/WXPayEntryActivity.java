/*
 * Takes WeChat's pay result. handleIntent reads the intent that started this screen and calls
 * onResp, which saves errCode as text under payCode and closes the screen.
 */
package com.qualezo.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

// WeChat opens this screen with the pay result; WeiXinPayActivity reads it from WXPAY_RESULT
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		// An intent the WeChat API does not handle closes the screen straight away, so no empty
		// screen is left open.
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// commit writes before returning, so the code is saved before this screen closes and the
		// pay screen comes back. An unpaid run leaves "-2" here.
		getSharedPreferences("WXPAY_RESULT", MODE_PRIVATE).edit()
				.putString("payCode", String.valueOf(resp.errCode)).commit();
		finish();
	}
}
