/*
 * Single shared object that starts phone charge requests: each caller registers a Callback under
 * its own requestId, and the response object attached to each bean gets this instance plus that
 * requestId, so results can be tied back to the caller through getCallback and removeCallback.
 * toCharge checks the mobile number and token before sending; getChargeCards checks only a
 * non-empty number. The context given to setContext is read at call time by AccountManager, the
 * bean factory, ResUtils and BaiduPay. The callbacks map is shared by every call.
 */
package com.baidu.traffic.beans.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.paysdk.api.BaiduPay;
import com.baidu.traffic.beans.TrafficBeanFactory;
import com.baidu.wallet.base.datamodel.AccountManager;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.ResUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("UseSparseArrays")
public class BaiduTraffic {

    public static class ErrorInfo {
        public int code;

        /**
         * Defaults to an empty string so a no-arg ErrorInfo has a non-null message; the two-arg
         * constructor overwrites it with whatever is passed, null included.
         */
        public String message = "";

        public ErrorInfo() {
        }

        public ErrorInfo(final int errCode, final String errMsg) {
            this();
            code = errCode;
            message = errMsg;
        }
    }

    public static interface Callback {

        public void onFail(final int requestId, final int responseId,
                final ErrorInfo errInfo);

        public void onSuccess(final int requestId, final int responseId,
                final Object resObj);
    }

    public static class PayStateModle implements Serializable {
        public static final int PAY_STATUS_CANCEL = 2;

        public static final int PAY_STATUS_PAYING = 1;

        public static final int PAY_STATUS_SUCCESS = 0;

        private static final long serialVersionUID = 393136306694361260L;

        public int statecode;

        public PayStateModle(int state) {
            this.statecode = state;
        }
    }

    private static final String TAG = BaiduTraffic.class.getSimpleName();

    private static BaiduTraffic instance;

    Context context;

    /**
     * Keyed by the boxed requestId; a later put with the same id replaces the earlier Callback.
     */
    private final Map callbacks = new HashMap();

    private BaiduTraffic() {
    }

    /**
     * Creates the instance lazily under the class lock, so concurrent first calls still share one
     * object.
     */
    public static BaiduTraffic getInstance() {
        synchronized (BaiduTraffic.class) {
            if (instance == null) {
                instance = new BaiduTraffic();
            }
            return instance;
        }
    }

    private void handleGetOrderInfoSuccess(final int requestId,
            final String orderInfo, final String type, final String token) {
        LogUtil.d(TAG, "handleGetOrderInfoSuccess.");

        // Extra options for doPay: user type, token and a fixed pay_from marker; the result goes
        // to the object built from this instance and requestId.
        Map map = new HashMap();
        map.put("userType", type);
        map.put("tokenValue", token);

        map.put("pay_from", "pay_from_traffic");
        LogUtil.d("handleGetOrderInfoSuccess. token type = " + type);

        BaiduPay.getInstance().doPay(context, orderInfo,
                new a(this, requestId), map);
    }

    private void requestTrafficBean(int requestId, Map map, Callback callback) {
        com.baidu.traffic.beans.b bean = (com.baidu.traffic.beans.b) TrafficBeanFactory.getInstance().getBean(context, 49409,
                "TrafficFragment");
        bean.a(map);
        // The handler receives this instance, requestId and the original map, tying the response
        // back to this request.
        bean.setResponseCallback(new c(this, requestId, map));
        bean.execBean();
    }

    public Callback getCallback(final int requestId) {
        if (callbacks == null || callbacks.size() <= 0) {
            return null;
        }
        return (Callback) callbacks.get(requestId);
    }

    public void toCharge(final int requestId, Map map,
            final Callback callback) {
        // Stored before any check, so the callback stays registered even when the method returns
        // early below.
        callbacks.put(requestId, callback);

        // accountNo must be present, because isValidMobile hands it straight to the regex matcher,
        // which throws on null.
        String account = (String) map.get("accountNo");
        if (!isValidMobile(account)) {
            LogUtil.d(TAG, "toCharge. wrong mobile number.");
            return;
        }

        String token = (String) map.get("tokenValue");
        if (TextUtils.isEmpty(token)) {
            return;
        } else {
            AccountManager.getInstance(context).saveBduss(token);
            requestTrafficBean(requestId, map, callback);
        }
    }

    public void setContext(Context con) {
        context = con;
    }

    public void getChargeCards(final com.baidu.traffic.beans.a requestBean, final int requestId,
            String mobile, final Callback callback) {
        callbacks.put(requestId, callback);
        // Null or empty mobile skips validation and is passed to the bean as is; a value such as
        // "12345" fails and is reported through onFail with responseId 1 and a fixed error code,
        // after which the callback is removed.
        if (!TextUtils.isEmpty(mobile) && !isValidMobile(mobile)) {
            LogUtil.d(TAG, "getChargeCards. wrong mobile number.");
            if (callback != null) {
                callback.onFail(requestId, 1, new ErrorInfo(-57353, ResUtils
                        .getString(context, "wallet_base_wrong_number")));
                removeCallback(requestId);
            }
        } else {
            requestBean.a(mobile);
            requestBean
                    .setResponseCallback(new com.baidu.traffic.beans.sdk.b(
                            this, requestId));
            requestBean.execBean();
        }
    }

    public boolean isValidMobile(String phoneNum) {
        // Accepts exactly 11 digits starting with 1: "13800000000" matches, while "1380000000" (10
        // digits) and "23800000000" do not.
        Pattern p = Pattern.compile("^1[0-9]{10}$");
        Matcher m = p.matcher(phoneNum);
        return m.matches();
    }

    public void removeCallback(final int requestId) {
        if (callbacks == null || callbacks.size() <= 0) {
            return;
        }
        callbacks.remove(requestId);
    }

}
