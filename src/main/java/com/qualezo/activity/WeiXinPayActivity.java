/*
 * Runs a WeChat payment for one order from this screen. It reads the stored user credentials and
 * the order passed in the launching Intent, and on confirm asks the backend for payment
 * parameters: request 1038 in PREPAY mode, 1026 otherwise. onNetWorkResponse either hands the
 * returned signed fields to the WeChat app as a PayReq or, for type 8 orders, goes straight to the
 * result query. When the screen resumes and the WXPAY_RESULT preferences hold payCode "0", it
 * queries the outcome with 1039 or 1037, using the saved prepay_number, and clears those
 * preferences. A 50020 status stores the failed request code, fetches a new token with 1019, saves
 * it and sends that request again.
 */
package com.qualezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qualezo.R;
import com.qualezo.https.INetWorkCallBack;
import com.qualezo.https.NetWorkTask;
import com.qualezo.https.UrlStrings;
import com.qualezo.utils.ClickUtil;
import com.qualezo.utils.GetIMEI;
import com.qualezo.utils.JSONUtils;
import com.qualezo.utils.TimeUtils;
import com.qualezo.view.AlertDialog;
import com.qualezo.view.LodingDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;

/*******************************************************************************
 * 微信支付界面
 *****************************************************************************/
public class WeiXinPayActivity extends Activity implements INetWorkCallBack,
        View.OnClickListener {
    // 返回键
    private LinearLayout llBack;
    // 支付名称
    private TextView tvName;
    // 支付价格
    private TextView tvPrice;
    // 支付描述
    private TextView tvDesc;
    // 确认支付按钮
    private Button btnConfirm;
    //微信支付方式
    private TextView tvType;
    // 用户id
    private String user_id;
    // 认证令牌
    private String access_token;
    // 用于生成token的认证密钥
    private String auth_key;
    // 保存读取本地信息
    private SharedPreferences sharedPreference;
    /**
     * Shared editor handle, assigned from whichever preferences file is being written (USER_INFO
     * for the token, WXPAY_RESULT for the payment flag) right before each commit.
     */
    SharedPreferences.Editor editor;
    // 支付名称，描述，支付费用，支付方式
    private String goods_name = "", goods_desc = "", total_amount = "",
            pay_type = "1";
    // 生成的订单号
    private String order_id;
    // 启动本界面的Intent，携带支付相关数据
    private Intent intent;
    /**
     * Mode taken from the Intent extra "who". The code recognises "PREPAY", "NORMAL" and
     * "NORMAL_PRE". It chooses the request pair and the pay_type; a null or empty value makes the
     * confirm button close the screen.
     */
    private String who = "";
    /**
     * WeChat SDK handle built in onCreate. It is used to check the installed WeChat version and to
     * send the PayReq.
     */
    IWXAPI api;
    //微信支付相关参数，包括商家号，账户号
    PayReq req;
    // 时间戳
    private String timestamp;
    //加载框
    private LodingDialog lodingDialog;
    //微信支付结果查询
    SharedPreferences wxSharedPreferences;
    //微信支付预支付订单号
    private String prepay_number;
    // The request answered with an expired token, sent again once 1019 brings a new one
    private int expiredRequest;

    /**
     * Builds the PayReq and registers the app id with WeChat, then binds the views. initData must
     * run after the findViewById calls, because it writes the order details into those text views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walletpay);
        req = new PayReq();
        // 注册到微信的AppID
        api = WXAPIFactory.createWXAPI(WeiXinPayActivity.this,
                "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");

        llBack = (LinearLayout) findViewById(R.id.activity_walletpay_llback);
        tvName = (TextView) findViewById(R.id.activity_walletpay_tvname);
        tvPrice = (TextView) findViewById(R.id.activity_walletpay_tvprice);
        tvDesc = (TextView) findViewById(R.id.activity_walletpay_tvdesc);
        btnConfirm = (Button) findViewById(R.id.activity_walletpay_btnconfirm);
        tvType=(TextView)findViewById(R.id.activity_walletpay_tvtype);
        //将支付方式设置为微信支付
        tvType.setText("微信支付");
        // listener comes last so that no click can start a request before the credentials and
        // order fields are loaded.
        initData();
        listener();
    }

    // 数据初始化
    private void initData() {
        // Missing credentials default to empty strings and are sent to the backend as they are;
        // nothing here checks that the user is logged in.
        sharedPreference = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        user_id = sharedPreference.getString("user_id", "");
        access_token = sharedPreference.getString("access_token", "");
        auth_key = sharedPreference.getString("auth_key", "");
        intent = getIntent();
//判断是付尾款，预支付，还是全款支付，设置var值，作为传递给后台的值
        who = intent.getStringExtra("who");
        goods_name = intent.getStringExtra("name");
        // Mode mapping: PREPAY gets a fixed description and pay_type 1, NORMAL takes "desc" from
        // the Intent with pay_type 1, and NORMAL_PRE gets pay_type 8 and a fixed description. Any
        // other value keeps the defaults: an empty description and pay_type "1".
        if ("PREPAY".equals(who)) {
            goods_desc = "预支付";
            pay_type = "1";
        } else if ("NORMAL".equals(who)) {
            pay_type = "1";
            goods_desc = intent.getStringExtra("desc");
        } else if("NORMAL_PRE".equals(who)){
         pay_type="8";
         goods_desc="预支付订单确认支付";
        }
        total_amount = intent.getStringExtra("price");
        order_id = intent.getStringExtra("orderId");
        tvName.setText(goods_name);
        // The screen shows a fixed text instead of total_amount. That amount is only sent as
        // "amount" in the 1026 request.
        tvPrice.setText("以支付价格为准");
        tvDesc.setText(goods_desc);

    }

    // 监听事件注册
    private void listener() {
        llBack.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    // 监听事件触发
    @Override
    public void onClick(View v) {
        // Only the back area and the confirm button have listeners, so the default branch is never
        // reached from the views registered here.
        switch (v.getId()) {
            // 点击返回事件
            case R.id.activity_walletpay_llback:
                finish();
                break;
            // 点击确认支付事件	
            case R.id.activity_walletpay_btnconfirm:
                // A new dialog is created on each click. It is dismissed at the end of
                // onNetWorkResponse, or inside the early-return branches there.
                lodingDialog = new LodingDialog(this, false);
                lodingDialog.show();
                // 判断支付方式，并进行相应操作
                if (who != null && !who.equals("")) {
                    if (who.equals("PREPAY")) {
                        DataManipulationGetOrderInfo_PREPAY();
                    } else {
                        DataManipulationGetOrderInfo_NORMAL();
                    }
                } else {
                    Toast.makeText(WeiXinPayActivity.this, "异常操作", 300).show();
                    finish();
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

//再次判断微信支付是否完成，（认为如果微信支付完成，再次访问支付界面前，都判断了登陆，所以这里不在做登陆判断）
        wxSharedPreferences = getSharedPreferences("WXPAY_RESULT", MODE_PRIVATE);
        String payCode = wxSharedPreferences.getString("payCode", "");
        // The 1037 and 1039 handlers clear WXPAY_RESULT, so a payCode "0" flag leads to one result
        // query and not one on every resume.
        if (payCode.equals("0")) {
            if ("PREPAY".equals(who)) {
                DataManipulationGetPayResult_PREPAY();
            } else {
                DataManipulationGetPayResult_NORMAL();
            }

        }
    }

    // 日志输出用，去掉认证令牌
    private static String paramsForLog(HashMap<String, Object> params) {
        // The token is removed from a copy so that the map passed in, which is sent to the server,
        // still carries access_token.
        HashMap<String, Object> copy = new HashMap<String, Object>(params);
        copy.remove("access_token");
        return JSON.toJSONString(copy);
    }

    // 微信支付预支付（正常结束交易）,获取预支付信息
    private void DataManipulationGetOrderInfo_PREPAY() {
        // The timestamp is kept in the field, but the network request reads it from params.
        timestamp = TimeUtils.getTimestamp();
        // 把请求参数打包成JSON
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("user_id", user_id);
        params.put("access_token", access_token);
        params.put("order_id", order_id);
        // pay_type is always "1" here, whatever the field holds.
        params.put("pay_type", "1");
        params.put("timestamp", timestamp);
        params.put("imei", GetIMEI.getIMEI(WeiXinPayActivity.this));
        Log.e("aaaa", "预支付获取信息:" + paramsForLog(params));
        // 向后台请求支付信息
        new NetWorkTask(WeiXinPayActivity.this, null).execute(
                1038, params, 1);
    }

    // 微信支付预支付（正常结束交易），结束交易流程
    private void DataManipulationGetPayResult_PREPAY() {
        // 把请求参数打包成JSON
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("user_id", user_id);
        params.put("access_token", access_token);
        params.put("order_id", order_id);
        params.put("pay_type", "1");
        // prepay_number is the value saved from the 1038 reply. If no such reply arrived in this
        // instance, it is still null.
        params.put("prepay_number", prepay_number);
        params.put("timestamp", TimeUtils.getTimestamp());
        params.put("imei", GetIMEI.getIMEI(WeiXinPayActivity.this));
        Log.e("aaaa", "预支付结果查询:" + paramsForLog(params));
        // 向后台请求支付结果
        new NetWorkTask(WeiXinPayActivity.this, null).execute(
                1039, params, 1);
    }

    // 微信支付（买卖所有订单，除预支付订单确认支付），获取支付信息，order_id传递服务器自行生成的
    private void DataManipulationGetOrderInfo_NORMAL() {
        // 时间戳
        timestamp = TimeUtils.getTimestamp();

        // 把请求参数打包成JSON
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("user_id", user_id);
        params.put("access_token", access_token);
        params.put("order_id", order_id);
        // The first request of the normal flow always sends pay_type "1". The pay_type field only
        // reaches the server later, in the 1037 query.
        params.put("pay_type", "1");
        params.put("amount", total_amount);
        params.put("remark", goods_desc);
        params.put("timestamp", timestamp);
        params.put("imei", GetIMEI.getIMEI(WeiXinPayActivity.this));
        Log.e("aaaa", "获取支付信息:" + paramsForLog(params));
        // 向后台请求支付信息
        new NetWorkTask(WeiXinPayActivity.this, null).execute(
                1026, params, 1);
    }

    // 微信支付（买卖所有订单，除预支付订单确认支付），结束交易流程
    private void DataManipulationGetPayResult_NORMAL() {
        // 把请求参数打包成JSON
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("user_id", user_id);
        params.put("access_token", access_token);
        params.put("order_id", order_id);
        // 确定支付方式
        params.put("pay_type", pay_type);
        params.put("prepay_number", prepay_number);
        params.put("timestamp", TimeUtils.getTimestamp());
        params.put("imei", GetIMEI.getIMEI(WeiXinPayActivity.this));
        Log.e("aaaa", "支付结果查询:" + paramsForLog(params));
        // 向后台请求支付结果
        new NetWorkTask(WeiXinPayActivity.this, null).execute(
                1037, params, 1);
    }

    /**
     * Builds a signed token-refresh request (1019). The signature is the SHA-1 hex of auth_key,
     * then the timestamp, then the random number, joined in that order. The old user_id and
     * access_token are sent with it.
     */
    private void DataManipulationGetToken() {
        // 随机六位数
        String rnd = (int) ((Math.random() * 9 + 1) * 100000) + "";
        // 时间戳
        String timestamp = TimeUtils.getTimestamp();
        // 签名串
        String signature = DigestUtils.shaHex(auth_key + timestamp + rnd);
        // 把请求参数打包成JSON
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("user_id", user_id);
        params.put("access_token", access_token);
        params.put("rnd", rnd);
        params.put("signature", signature);
        params.put("timestamp", timestamp);
        params.put("imei", GetIMEI.getIMEI(WeiXinPayActivity.this));
        // 向后台请求获取本机验证信息
        new NetWorkTask(WeiXinPayActivity.this, null).execute(1019, params, 1);
    }

    /**
     * Every reply arrives here and is routed by requestCode. The result is a JSON string whose
     * "status" picks the branch: 10000 is success, 50020 triggers a token refresh,
     * 50021/50010/50011 lead to login, and other codes show the server's "msg".
     */
    @Override
    public void onNetWorkResponse(int requestCode, Object result) {
        boolean isPaySupported;
        Log.e("aaaa", UrlStrings.getUrl(requestCode) + "获取到的信息:" + result);
        if (result != null) {
            // The raw result is cast to String and parsed into a map. Each branch below reads
            // "status" from it with toString.
            Map<String, Object> maps = JSONUtils
                    .getMap((String) result);
            // 获取支付信息
            if (requestCode == 1026) {
                Log.e("aaaa", "获取到的信息:" + result);
                // 返回码为10000时，请求成功，转向支付方法
                if (maps.get("status").toString().equals("10000")) {
                    if (maps.get("data") != null
                            && !maps.get("data").equals("")) {
                        // The installed WeChat API level is compared with a fixed minimum. Below
                        // it, no PayReq is sent and only a toast is shown.
                        isPaySupported = api.getWXAppSupportAPI() >= 570425345;
                        if (isPaySupported) {
                            Map<String, Object> applyDetailMap = JSONUtils
                                    .getMap(maps.get("data").toString());
                            // This is saved before the branch below so that both the direct query
                            // and the later query from onResume can send it as prepay_number.
                            prepay_number= applyDetailMap.get("prepay_number").toString();
                            // 如果是卖家预支付订单确认支付，则type=8，直接查询支付结果，不需要向微信发起支付
                            if(who.equals("NORMAL_PRE")){
                                pay_type="8";
                                DataManipulationGetPayResult_NORMAL();
                            }else{

                                // If the reply data contains any pay_type key, whatever its value,
                                // the code also skips WeChat and queries the result with pay_type
                                // 8.
                                if(applyDetailMap.get("pay_type")!=null){
                                    pay_type="8";
                                    DataManipulationGetPayResult_NORMAL();
                                }else{
                                    TimeUtils.getTimestamp();
                                    // The PayReq is filled from the server-signed data fields
                                    // partnerid, prepayid, noncestr, timestamp and sign, with a
                                    // fixed package value. The timestamp is the server's one, not
                                    // a local one, so that it matches the signature.
                                    req = new PayReq();
                                    req.appId = "YOUR_WX_APP_ID";
                                    req.partnerId = applyDetailMap.get(
                                            "partnerid").toString();
                                    req.prepayId = applyDetailMap.get("prepayid")
                                            .toString();
                                    req.nonceStr = applyDetailMap.get("noncestr")
                                            .toString();
                                    req.timeStamp = applyDetailMap.get("timestamp").toString();
                                    req.packageValue = "Sign=WXPay";
                                    req.sign = applyDetailMap.get("sign").toString();
                                    api.registerApp("YOUR_WX_APP_ID");
                                    // sendReq only hands the request to WeChat. The payment
                                    // outcome does not come back through this method; it is picked
                                    // up in onResume through the payCode flag.
                                    api.sendReq(req);
                                    Log.e("aaaa","Req:"+com.alibaba.fastjson.JSON.toJSONString(req));


                                }
                            }

                        } else {
                            Toast.makeText(WeiXinPayActivity.this, "微信版本不支持支付", 0).show();
                        }
                    } else {
                        Toast.makeText(WeiXinPayActivity.this, "订单创建失败", 0).show();
                    }
                }
                // 获取token
                else if (maps.get("status").toString().equals("50020")) {
                    // The failed request code is remembered so that the 1019 reply knows which
                    // request to send again with the new token.
                    expiredRequest = requestCode;
                    DataManipulationGetToken();
                } else if (maps.get("status").toString().equals("50021")
                        || maps.get("status").toString().equals("50010")
                        || maps.get("status").toString().equals("50011")) {
                    // When ClickUtil.isFastService() returns true, only the dialog is dismissed
                    // and the method returns, with no login redirect or toast.
                    if (ClickUtil.isFastService()) {
                        if (lodingDialog != null) {
                            lodingDialog.dismiss();
                        }
                        return;
                    }

                    // This local intent shadows the Intent field, which keeps the order data of
                    // this screen.
                    Intent intent = new Intent(WeiXinPayActivity.this,
                            LoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(WeiXinPayActivity.this,
                            maps.get("msg").toString() + "请重新登陆!", 0).show();
                    finish();
                    // The static MainActivity instance is also finished when set, so that login is
                    // what remains on screen.
                    if (MainActivity.mainActivity != null) {
                        MainActivity.mainActivity.finish();
                    }
                } else if (maps.get("status").toString().equals("10007") || maps.get("status").toString().equals("50001")
                        || maps.get("status").toString().equals("50040")) {
                    // The same early-return check as above. Otherwise the server's msg is shown
                    // and the screen stays open.
                    if (ClickUtil.isFastService()) {
                        if (lodingDialog != null) {
                            lodingDialog.dismiss();
                        }
                        return;
                    }
                    Toast.makeText(WeiXinPayActivity.this,
                            maps.get("msg").toString(), 0).show();
                }
                else {
                    Toast.makeText(WeiXinPayActivity.this,
                            maps.get("msg").toString(), 0).show();
                }

                // 买卖，支付结果查询
            } else if (requestCode == 1037) {
                //支付查询，清空支付结果的限制条件
                editor=wxSharedPreferences.edit();
                // WXPAY_RESULT is cleared before the status is checked, so the payCode flag is
                // used up whatever the answer is, even for a 50020 that gets retried.
                editor.clear();
                editor.commit();
                Log.e("aaaa", "获取到的支付信息:" + result);
                if (maps.get("status").toString().equals("10000")) {
                    new AlertDialog(WeiXinPayActivity.this)
                            .builder()
                            .setTitle("支付结果")
                            .setMsg("支付成功")
                            .setPositiveButton("确定",
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // This assigns the Intent field, so the following
                                            // putExtra calls write to the new evaluation Intent,
                                            // with source "4" and this order_id.
                                            WeiXinPayActivity.this.intent = new Intent(WeiXinPayActivity.this,UpEvaluateActivity.class);
                                            intent.putExtra("source", "4");
                                            intent.putExtra("order_id",order_id);
                                            startActivity(intent);
                                            WeiXinPayActivity.this.finish();
                                            // The order detail screens are closed through their
                                            // static instances when present, so going back does
                                            // not return to an order that is now paid.
                                            if (MyOrderWaitDealDetailActivity.myOrderWaitDealDetailActivity != null) {
                                                MyOrderWaitDealDetailActivity.myOrderWaitDealDetailActivity
                                                        .finish();
                                            }
                                            if (MyOrderBargainDetailActivity.myOrderBargainDetailActivity != null) {
                                                MyOrderBargainDetailActivity.myOrderBargainDetailActivity
                                                        .finish();
                                            }


                                        }
                                    }).show();
                } else if (maps.get("status").toString().equals("50020")) {
                    // The 1037 query is retried after the token refresh. Its preferences were
                    // already cleared above, so only this retry carries the query.
                    expiredRequest = requestCode;
                    DataManipulationGetToken();
                } else if (maps.get("status").toString().equals("50021")
                        || maps.get("status").toString().equals("50010")
                        || maps.get("status").toString().equals("50011")) {
                    if (ClickUtil.isFastService()) {
                        if (lodingDialog != null) {
                            lodingDialog.dismiss();
                        }
                        return;
                    }

                    Intent intent = new Intent(WeiXinPayActivity.this,
                            LoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(WeiXinPayActivity.this,
                            maps.get("msg").toString() + "请重新登陆!", 0).show();
                    finish();
                    if (MainActivity.mainActivity != null) {
                        MainActivity.mainActivity.finish();
                    }
                }else if (maps.get("status").toString().equals("10007") || maps.get("status").toString().equals("50001")
                        || maps.get("status").toString().equals("50040")) {
                    if (ClickUtil.isFastService()) {
                        if (lodingDialog != null) {
                            lodingDialog.dismiss();
                        }
                        return;
                    }
                    Toast.makeText(WeiXinPayActivity.this,
                            maps.get("msg").toString(), 0).show();
                }
                else {
                    Toast.makeText(WeiXinPayActivity.this,
                            maps.get("msg").toString(), 0).show();
                }

                // 预支付获取信息
            } else if (requestCode == 1038) {
                // This differs from the 1026 handler: a PREPAY reply always leads to a PayReq,
                // with no pay_type 8 shortcut.
                Log.e("aaaa", "预支付"+":" + result);
                // 返回码为10000时，请求成功，转向支付方法
                if (maps.get("status").toString().equals("10000")) {
                    if (maps.get("data") != null
                            && !maps.get("data").equals("")) {
                        isPaySupported = api.getWXAppSupportAPI() >= 570425345;
                        if (isPaySupported) {
                            Map<String, Object> applyDetailMap = JSONUtils
                                    .getMap(maps.get("data").toString());
                            TimeUtils.getTimestamp();
                            req = new PayReq();
                            req.appId = "YOUR_WX_APP_ID";
                            req.partnerId = applyDetailMap.get(
                                    "partnerid").toString();
                            req.prepayId = applyDetailMap.get("prepayid")
                                    .toString();
                            req.nonceStr = applyDetailMap.get("noncestr")
                                    .toString();
                            req.timeStamp = applyDetailMap.get("timestamp").toString();
                            req.packageValue = "Sign=WXPay";
                            req.sign = applyDetailMap.get("sign").toString();
                            api.registerApp("YOUR_WX_APP_ID");
                            api.sendReq(req);
                            // prepay_number is saved here, after sendReq, for the 1039 query that
                            // onResume sends once WeChat has set payCode "0".
                            prepay_number=applyDetailMap.get("prepay_number").toString();
                            Log.e("aaaa","Req:"+com.alibaba.fastjson.JSON.toJSONString(req));
                        } else {
                            Toast.makeText(WeiXinPayActivity.this, "微信版本不支持支付", 0).show();
                        }
                    } else {
                        Toast.makeText(WeiXinPayActivity.this, "订单创建失败", 0).show();
                    }
                }
                // 获取token
                else if (maps.get("status").toString().equals("50020")) {
                    expiredRequest = requestCode;
                    DataManipulationGetToken();
                } else if (maps.get("status").toString().equals("50021")
                        || maps.get("status").toString().equals("50010")
                        || maps.get("status").toString().equals("50011")) {
                    if (ClickUtil.isFastService()) {
                        if (lodingDialog != null) {
                            lodingDialog.dismiss();
                        }
                        return;
                    }

                    Intent intent = new Intent(WeiXinPayActivity.this,
                            LoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(WeiXinPayActivity.this,
                            maps.get("msg").toString() + "请重新登陆!", 0).show();
                    finish();
                    if (MainActivity.mainActivity != null) {
                        MainActivity.mainActivity.finish();
                    }
                }else if (maps.get("status").toString().equals("10007") || maps.get("status").toString().equals("50001")
                        || maps.get("status").toString().equals("50040")) {
                    if (ClickUtil.isFastService()) {
                        if (lodingDialog != null) {
                            lodingDialog.dismiss();
                        }
                        return;
                    }
                    Toast.makeText(WeiXinPayActivity.this,
                            maps.get("msg").toString(), 0).show();
                }
                else {
                    Toast.makeText(WeiXinPayActivity.this,
                            maps.get("msg").toString(), 0).show();
                }

                //预支付查询结果
            }else if (requestCode == 1039) {
                //支付查询，清空支付结果的限制条件
                editor=wxSharedPreferences.edit();
                // As in the 1037 branch, the payment flag is cleared before the status is looked
                // at.
                editor.clear();
                editor.commit();
                Log.e("aaaa", "预支付查询结果"+":" + result);
                if (maps.get("status").toString().equals("10000")) {
                    new AlertDialog(WeiXinPayActivity.this)
                            .builder()
                            .setTitle("支付结果")
                            .setMsg("支付成功")
                            .setPositiveButton("确定",
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // A successful prepayment only closes this screen and
                                            // the order detail screens. Unlike 1037, no evaluation
                                            // screen is opened.
                                            WeiXinPayActivity.this.finish();
                                            if (MyOrderWaitDealDetailActivity.myOrderWaitDealDetailActivity != null) {
                                                MyOrderWaitDealDetailActivity.myOrderWaitDealDetailActivity
                                                        .finish();
                                            }
                                            if (MyOrderBargainDetailActivity.myOrderBargainDetailActivity != null) {
                                                MyOrderBargainDetailActivity.myOrderBargainDetailActivity
                                                        .finish();
                                            }

                                        }
                                    }).show();
                } else if (maps.get("status").toString().equals("50020")) {
                    expiredRequest = requestCode;
                    DataManipulationGetToken();
                } else if (maps.get("status").toString().equals("50021")
                        || maps.get("status").toString().equals("50010")
                        || maps.get("status").toString().equals("50011")) {
                    if (ClickUtil.isFastService()) {
                        if (lodingDialog != null) {
                            lodingDialog.dismiss();
                        }
                        return;
                    }

                    Intent intent = new Intent(WeiXinPayActivity.this,
                            LoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(WeiXinPayActivity.this,
                            maps.get("msg").toString() + "请重新登陆!", 0).show();
                    finish();
                    if (MainActivity.mainActivity != null) {
                        MainActivity.mainActivity.finish();
                    }
                }else if (maps.get("status").toString().equals("10007") || maps.get("status").toString().equals("50001")
                        || maps.get("status").toString().equals("50040")) {
                    if (ClickUtil.isFastService()) {
                        if (lodingDialog != null) {
                            lodingDialog.dismiss();
                        }
                        return;
                    }
                    Toast.makeText(WeiXinPayActivity.this,
                            maps.get("msg").toString(), 0).show();
                }
                else {
                    Toast.makeText(WeiXinPayActivity.this,
                            maps.get("msg").toString(), 0).show();
                }

            } else if (requestCode == 1019) {
                // Token refresh reply. The new values are expected inside a nested "data" JSON
                // string.
                if (maps.get("status").toString().equals("10000")) {
                    Map<String, Object> data = JSONUtils.getMap(maps.get("data").toString());
                    // The new credentials replace the fields and are committed to USER_INFO before
                    // the retry, so the resent request carries the new token.
                    user_id = data.get("user_id").toString();
                    access_token = data.get("access_token").toString();
                    editor = sharedPreference.edit();
                    editor.putString("user_id", user_id);
                    editor.putString("access_token", access_token);
                    editor.commit();
                    // The request that failed is sent again. Any stored code other than 1026, 1037
                    // or 1038, including 1039 or the initial 0, falls through to the prepayment
                    // result query.
                    if (expiredRequest == 1026) {
                        DataManipulationGetOrderInfo_NORMAL();
                    } else if (expiredRequest == 1037) {
                        DataManipulationGetPayResult_NORMAL();
                    } else if (expiredRequest == 1038) {
                        DataManipulationGetOrderInfo_PREPAY();
                    } else {
                        DataManipulationGetPayResult_PREPAY();
                    }
                } else {
                    Toast.makeText(WeiXinPayActivity.this,
                            maps.get("msg").toString(), 0).show();
                }
            }

        } else {
            // A null result means no reply was received. Only this toast is shown, and the dialog
            // is then dismissed below.
            Toast.makeText(WeiXinPayActivity.this, "网络不给力", 0).show();
        }
        // Every path that does not return early dismisses the loading dialog here, including a
        // null result. A query sent from onResume before any confirm click has no dialog.
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
    }

}
