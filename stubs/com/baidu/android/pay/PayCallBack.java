// Stand-in for the Baidu wallet pay callback (billing service, not rebuilt)
package com.baidu.android.pay;

public interface PayCallBack {
    void onPayResult(int stateCode, String payDesc);
}
