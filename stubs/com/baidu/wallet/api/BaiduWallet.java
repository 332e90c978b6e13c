// Stand-in for the Baidu wallet SDK (billing service, not rebuilt): every payment answers unpaid (2, cancelled) unless a test says otherwise
package com.baidu.wallet.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.android.pay.PayCallBack;

import java.util.Map;

public class BaiduWallet {
    // Set only by tests: the state the next payment answers with (0 paid, 1 paying, 2 cancelled); reset after each payment.
    public static int nextPayResult = 2;

    private static final BaiduWallet INSTANCE = new BaiduWallet();

    public static BaiduWallet getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing in this stub.
     */
    public void initWallet(Object loginListener, Context context) {
    }

    /**
     * Opens no payment screen; the callback fires on the main thread.
     */
    public void doPay(Context context, String orderInfo, final PayCallBack callback, Map<String, String> extras) {
        final int state = nextPayResult;
        nextPayResult = 2;
        new Handler(Looper.getMainLooper()).post(() -> callback.onPayResult(state, state == 0 ? "支付成功" : "支付未完成"));
    }
}
