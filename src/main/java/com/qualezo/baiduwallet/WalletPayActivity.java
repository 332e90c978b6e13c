/*
 * Shows an order read from the launching Intent and pays it with the Baidu wallet. onCreate reads
 * orderId, name, price and desc from the Intent (or the prepay label when who is PREPAY) and fills
 * the labels. onClick either closes the screen or builds the order string and calls doPay. The
 * doPay callback shows the wallet's message and closes the screen on success.
 */
package com.qualezo.baiduwallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pay.PayCallBack;
import com.baidu.wallet.api.BaiduWallet;
import com.qualezo.R;
import com.qualezo.utils.ClickUtil;

/*******************************************************************************
 * 百度钱包支付界面
 *****************************************************************************/
public class WalletPayActivity extends Activity implements View.OnClickListener {
	private LinearLayout llBack;
	private Button btnConfirm;
	/**
	 * All four come from Intent extras and are null when an extra is absent; a null then appears
	 * as the text null in the order string.
	 */
	private String orderId, name, price, desc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_walletpay);
		llBack = (LinearLayout) findViewById(R.id.activity_walletpay_llback);
		btnConfirm = (Button) findViewById(R.id.activity_walletpay_btnconfirm);
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		name = intent.getStringExtra("name");
		price = intent.getStringExtra("price");
		// A who of PREPAY replaces any desc extra with the fixed prepay label.
		desc = "PREPAY".equals(intent.getStringExtra("who")) ? "预支付" : intent.getStringExtra("desc");
		((TextView) findViewById(R.id.activity_walletpay_tvname)).setText(name);
		((TextView) findViewById(R.id.activity_walletpay_tvprice)).setText(price);
		((TextView) findViewById(R.id.activity_walletpay_tvdesc)).setText(desc);
		((TextView) findViewById(R.id.activity_walletpay_tvtype)).setText("百度钱包");
		llBack.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any click not on the back row is treated as the confirm button.
		if (v.getId() == R.id.activity_walletpay_llback) {
			finish();
		} else if (!ClickUtil.isFastClick()) {
			// Fields are joined as key=value pairs split by &, e.g. order 42 at price 9.90 gives
			// order_no=42&goods_name=…&goods_desc=…&total_amount=9.90.
			String orderInfo = "order_no=" + orderId + "&goods_name=" + name + "&goods_desc=" + desc
					+ "&total_amount=" + price;
			BaiduWallet.getInstance().doPay(this, orderInfo, new PayCallBack() {
				@Override
				public void onPayResult(int stateCode, String payDesc) {
					// Every result, success or not, is shown as a toast of the wallet's own text.
					Toast.makeText(WalletPayActivity.this, payDesc, Toast.LENGTH_SHORT).show();
					// 0: paid; the wallet tells the server itself
					if (stateCode == 0) {
						finish();
					}
				}
			}, null);
		}
	}
}
