/*
 * The constructor keeps no reference to the Context it receives.
 */
package com.qualezo.baiduwallet;

import android.content.Context;

// The app's login handed to the Baidu wallet by BaiduWallet.initWallet; the wallet stand-in asks nothing of it
public class Login {

	public Login(Context context) {
	}
}
