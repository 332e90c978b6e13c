/*
 * Shows the user's account screen: total and available balance, a red dot when fund details have
 * changed, a button that turns order receiving on or off with an animated logo, plus entries that
 * open other screens or log out. Each action sends a numbered request through NetWorkTask, and
 * every reply returns to onNetWorkResponse, which branches on that number (1009 load, 1033 logout,
 * 1034 switch, 1019 new token). On status 50020 the failed request number is kept in
 * expiredRequest, a token refresh is sent, and a successful refresh sends that request again. The
 * receiving state lives in static fields shared with the nested receiver, which a broadcast sent
 * after each confirmed change keeps in step.
 */
package com.qualezo.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.baidu.wallet.api.BaiduWallet;
import com.qualezo.Manifest;
import com.qualezo.R;
import com.qualezo.activity.AuthenManageActivity;
import com.qualezo.activity.FundDetailActivity;
import com.qualezo.activity.LoginActivity;
import com.qualezo.activity.MyEvaluateActivity;
import com.qualezo.activity.PersonalDataActivity;
import com.qualezo.activity.SettingActivity;
import com.qualezo.baiduwallet.Login;
import com.qualezo.https.HttpConstantValue;
import com.qualezo.https.INetWorkCallBack;
import com.qualezo.https.NetWorkTask;
import com.qualezo.utils.ClickUtil;
import com.qualezo.utils.GetIMEI;
import com.qualezo.utils.JSONUtils;
import com.qualezo.utils.TimeUtils;
import com.qualezo.view.AlertDialog;
import com.qualezo.view.LodingDialog;

import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * "我的"界面
 *
 */
public class MainPersonalCenterFragment extends Fragment implements INetWorkCallBack,OnClickListener {
    /**
     * Same action string as OpenReceiveBroadcastReceiver.UPDATE_OPENRECEIVER; the filter and the
     * broadcasts in this class use the nested constant.
     */
    public static final String UPDATE_OPENRECEIVER = "com.qualezo.fragment.update_openreceive";
    private Context context;
    private Intent intent;
    private Activity activity;
    private Button btnRecharge; //充值
    private Button btnDeposit;  //提现
    private LinearLayout llPersonaldata; //个人资料
    private LinearLayout llFundDetails; //资金明细
    private LinearLayout llAuthenManage; //认证管理
    private LinearLayout llMyEvalute; //我的评价
    private LinearLayout llSetting; //设置
    private LinearLayout llExit; //退出
    private LinearLayout llMargin;
    private TextView tvSum; //我的总资产
    private TextView tvAllowance;//可用资产
    private ImageView ivFundIsUpdate;//资金明细小红点
    private String user_id;
    private String access_token;
    private String auth_key;
    private LodingDialog lodingDialog;
    private SharedPreferences sharedPreference;
    private Editor editor;
    /**
     * The pattern "#0.00" keeps at least one integer digit and exactly two decimals, so 0.5
     * formats as "0.50" and 12 as "12.00".
     */
    private DecimalFormat df = new DecimalFormat("#0.00");
    /**
     * Supplies the six-digit rnd value that is signed when a new access token is requested.
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    private boolean isVisable = false;
    /**
     * Static so the nested static receiver can write it; it decides which switch value the button
     * sends and changes only after the server confirms a switch or reports one.
     */
    private static  boolean isOpenReceive = true;//当前收货开关状态，默认为开启
    /**
     * Static for the same reason as isOpenReceive; it holds the button found by the most recent
     * initView call.
     */
    private static Button btnOpenReceive;
    private static GifView piv;
    /**
     * Registered in initView and unregistered in onDestroy, so the two calls stay paired for each
     * fragment instance.
     */
    private OpenReceiveBroadcastReceiver receiver;
    // The request answered with an expired token, sent again once 1019 brings a new one
    private int expiredRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the widgets are found later through the activity, so this
        // layout must already be part of the activity when onActivityCreated runs.
        return inflater.inflate(R.layout.fragment_main_personalcenter, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both fields hold the host activity; it is used for the receiver, preferences, dialogs,
        // IMEI lookup and finishing the screen.
        context = activity = getActivity();
        // initView must run before listener, because listener attaches handlers to the fields that
        // initView fills.
        initView();
        listener();
    }

    private void initView() {
        IntentFilter counterActionFilter = new IntentFilter(OpenReceiveBroadcastReceiver.UPDATE_OPENRECEIVER);
        receiver= new OpenReceiveBroadcastReceiver();
        // The broadcast permission means only senders holding Manifest.permission.APP_BROADCAST
        // reach this receiver; a null scheduler runs onReceive on the main thread.
        context.registerReceiver(receiver, counterActionFilter, Manifest.permission.APP_BROADCAST, null);
        // Widgets are looked up on the activity, not on the fragment's own root view.
        btnRecharge = (Button) activity.findViewById(R.id.fragment_main_personalcenter_recharge);
        btnDeposit = (Button) activity.findViewById(R.id.fragment_main_personalcenter_deposit);
        llPersonaldata = (LinearLayout) activity.findViewById(R.id.fragment_main_personalcenter_llpersonaldata);
        llFundDetails = (LinearLayout) activity.findViewById(R.id.fragment_main_personalcenter_llfunddetails);
        llAuthenManage = (LinearLayout) activity.findViewById(R.id.fragment_main_personalcenter_llauthenmanage);
        llMyEvalute = (LinearLayout) activity.findViewById(R.id.fragment_main_personalcenter_llmyevalute);
        llSetting = (LinearLayout) activity.findViewById(R.id.fragment_main_personalcenter_llsetting);
        llExit = (LinearLayout) activity.findViewById(R.id.fragment_main_personalcenter_llexit);
        llMargin = (LinearLayout) activity.findViewById(R.id.fragment_main_personalcenter_llmargin);
        tvSum = (TextView) activity.findViewById(R.id.fragment_main_personalcenter_tvsum);
        tvAllowance = (TextView) activity.findViewById(R.id.fragment_main_personalcenter_tvallowance);
        ivFundIsUpdate = (ImageView) activity.findViewById(R.id.fragment_main_personalcenter_ivfunddetailsis);
        btnOpenReceive = (Button) activity.findViewById(R.id.fragment_main_personalcenter_btnopendreceive);
        piv = (GifView) activity.findViewById(R.id.fragment_main_personalcenter_openlogo);
        // The animated logo is decoded synchronously and drawn at 300 by 300; its visibility
        // mirrors the receiving state.
        piv.setGifImage(R.drawable.open_17);
        piv.setShowDimension(300,300);
        piv.setGifImageType(GifView.GifImageType.SYNC_DECODER);
    }

    /**
     * Called from onResume, so credentials are read again each time the screen comes back and pick
     * up values written by a login or a token refresh; a missing key becomes an empty string and
     * is sent as is.
     */
    private void initData() {
        sharedPreference = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        user_id = sharedPreference.getString("user_id", "");
        access_token = sharedPreference.getString("access_token", "");
        auth_key = sharedPreference.getString("auth_key", "");
        DataManipulationGetData();
    }

    private void listener() {
        btnDeposit.setOnClickListener(this);
        btnRecharge.setOnClickListener(this);
        llPersonaldata.setOnClickListener(this);
        llFundDetails.setOnClickListener(this);
        llAuthenManage.setOnClickListener(this);
        llMyEvalute.setOnClickListener(this);
        llSetting.setOnClickListener(this);
        llExit.setOnClickListener(this);
        llMargin.setOnClickListener(this);
        btnOpenReceive.setOnClickListener(this);

    }

    /**
     * Recharge, deposit and margin only show a notice with an empty confirm handler; the list
     * entries open other activities; logout and the receive button send requests.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_main_personalcenter_recharge://充值
                new AlertDialog(context).builder().setMsg("暂未开通此项")
                        .setPositiveButton("确认", new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                break;
            case R.id.fragment_main_personalcenter_deposit://提现
                new AlertDialog(context).builder().setMsg("暂未开通此项")
                        .setPositiveButton("确认", new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                break;
            case R.id.fragment_main_personalcenter_llpersonaldata: //个人资料
                intent = new Intent(context, PersonalDataActivity.class);
                startActivity(intent);
                break;
            case R.id.fragment_main_personalcenter_llfunddetails://资金明细
                intent = new Intent(context, FundDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.fragment_main_personalcenter_llauthenmanage://认证管理
                intent = new Intent(context, AuthenManageActivity.class);
                startActivity(intent);
                break;
            case R.id.fragment_main_personalcenter_llmyevalute://我的评价
                intent = new Intent(context, MyEvaluateActivity.class);
                startActivity(intent);
                break;
            case R.id.fragment_main_personalcenter_llsetting://设置
                intent = new Intent(context, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.fragment_main_personalcenter_llexit://退出当前账号
                new AlertDialog(context).builder().setTitle("退出当前账号").setMsg("是否退出当前账号？")
                        .setPositiveButton("确认退出", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The loading dialog stays up until onNetWorkResponse handles the
                                // 1033 reply.
                                lodingDialog = new LodingDialog(context, false);
                                lodingDialog.show();
                                DataManipulationUPLoginOut();
                            }
                        }).setNegativeButton("取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
            case R.id.fragment_main_personalcenter_btnopendreceive:
                // When ClickUtil.isFastClick() reports true the tap is dropped before any dialog
                // or request, so a quick second tap cannot send a second toggle.
                if(ClickUtil.isFastClick()){
                    return;
                }
                lodingDialog = new LodingDialog(context, false);
                lodingDialog.show();
                // The value sent is the wanted new state: open sends "-1" to close, closed sends
                // "1" to open; isOpenReceive itself is left unchanged until the 1034 reply says
                // 10000.
                if (isOpenReceive){//当前开通收货，进行关闭收货操作
                    DataManipulationOpenReceive("-1");

                }else {//关闭收货状态，开通收货操作
                    DataManipulationOpenReceive("1");


                }
                break;
            case R.id.fragment_main_personalcenter_llmargin:
                new AlertDialog(context).builder().setMsg("暂未开通此项")
                        .setPositiveButton("确认", new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; this fragment instance can no longer get switch
        // broadcasts after this.
        context.unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads balances and switch state on every resume, including a return from the
        // activities opened in onClick.
        initData();

    }

    // 获取数据
    private void DataManipulationGetData() {
        // The user id, token, timestamp and IMEI are sent with every request in this class; the
        // reply arrives in onNetWorkResponse under 1009.
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("access_token", access_token);
        map.put("timestamp", TimeUtils.getTimestamp());
        map.put("imei", GetIMEI.getIMEI(activity));
        new NetWorkTask(this, null).execute(1009, map, HttpConstantValue.TYPE_POST);
    }
    //退出登录消息
    private void DataManipulationUPLoginOut() {
        // Reply handled under 1033, where success clears the stored login.
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("access_token", access_token);
        map.put("timestamp", TimeUtils.getTimestamp());
        map.put("imei", GetIMEI.getIMEI(activity));
        new NetWorkTask(this, null).execute(1033, map, HttpConstantValue.TYPE_POST);
    }

    //开启、关闭收货
    private void DataManipulationOpenReceive(String switchest) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("access_token", access_token);
        map.put("switch", switchest);
        map.put("timestamp", TimeUtils.getTimestamp());
        map.put("imei", GetIMEI.getIMEI(activity));
        new NetWorkTask(this, null).execute(1034, map, HttpConstantValue.TYPE_POST);
    }

    //获取新的access_token
    private void DataManipulationGetToken() {
        // nextInt(900000) gives 0 to 899999, so rnd is always six digits, from 100000 to 999999.
        String rnd = (RANDOM.nextInt(900000) + 100000) + ""; //随机数
        String timestamp = TimeUtils.getTimestamp();
        // The SHA-1 hex digest covers auth_key, then the timestamp, then rnd; with rnd 123456 the
        // input is auth_key + timestamp + "123456". The same timestamp and rnd strings are sent so
        // the server can rebuild the digest.
        String signature = DigestUtils.shaHex(auth_key + timestamp + rnd);
        Map<String, Object> map = new HashMap<>();
        map.put("user_id",user_id);
        map.put("access_token",access_token);
        map.put("rnd",rnd);
        map.put("signature",signature);
        map.put("timestamp",timestamp);
        map.put("imei",GetIMEI.getIMEI(activity));
        new NetWorkTask(this,null).execute(1019,map,HttpConstantValue.TYPE_POST);
    }
    @Override
    public void onNetWorkResponse(int requestType, Object result) {
        if (result != null) {
            Intent intent ;
            // Status codes are compared as strings: 10000 is success, 50020 an expired token,
            // 50021, 50010 and 50011 mean logging in again.
            Map<String, Object> map = JSONUtils.getMap((String) result);
            switch (requestType) {
                case 1009://获取用户信息
                    Log.d("aaaa","个人中心1："+result);
                    if (map.get("status").toString().equals("10000")) {
                        Map<String, Object> dataMap = JSONUtils.getMap(map.get("data").toString());
                        DecimalFormat df = new DecimalFormat("#0.00");
                        // A missing or empty sum shows "0.00"; otherwise the text is parsed as a
                        // double and formatted, so "1234.5" shows "1234.50".
                        if (dataMap.get("sum") != null && !dataMap.get("sum").equals("")) {
                            tvSum.setText(df.format(Double.valueOf(dataMap.get("sum").toString())));
                        } else {
                            tvSum.setText("0.00");
                        }
                        if (dataMap.get("allowance") != null && !dataMap.get("allowance").equals("")) {
                            tvAllowance.setText(df.format(Double.valueOf(dataMap.get("allowance").toString())));
                        } else {
                            tvAllowance.setText("0.00");
                        }

                        // Only "0" hides and "1" shows the red dot; any other value leaves the dot
                        // as it was.
                        if (dataMap.get("money_update").equals("0")) {   //money_update：是否更新账户余额，0：否，1：是
                            ivFundIsUpdate.setVisibility(View.INVISIBLE);
                        } else if (dataMap.get("money_update").equals("1")) {
                            ivFundIsUpdate.setVisibility(View.VISIBLE);
                        }
                        // Only "0" and "-1" count as closed; any other value, including one not
                        // listed, is treated as open.
                        if (dataMap.get("switchs").equals("0")||dataMap.get("switchs").equals("-1")){

                            //开关状态。0;关、 -1:关、1:开
                            isOpenReceive=false;//遍历网络请求中才改变开收货状态
                            btnOpenReceive.setText("开收");

                            // The broadcast brings the nested receiver to the same state, so it
                            // also writes the static fields set just above.
                            Intent broadcast = new Intent(OpenReceiveBroadcastReceiver.UPDATE_OPENRECEIVER);
                            broadcast.putExtra("msg", "-1");
                            context.sendBroadcast(broadcast);

                            piv.setVisibility(View.INVISIBLE);

                        }else {
                            isOpenReceive=true;//遍历网络请求中才改变开收货状态
                              btnOpenReceive.setText("关闭");

                            Intent broadcast = new Intent(OpenReceiveBroadcastReceiver.UPDATE_OPENRECEIVER);
                            broadcast.putExtra("msg", "1");
                            context.sendBroadcast(broadcast);

                            piv.setVisibility(View.VISIBLE);

                        }
                    } else if (map.get("status").toString().equals("50020")) {//需要重新获取token，在此方法中重新获取
                        // Kept so the 1019 branch knows which request to send again with the new
                        // token.
                        expiredRequest = requestType;
                        DataManipulationGetToken();
                    } else if (map.get("status").toString().equals("50021") || //需要重新获取用户信息，并返回登陆
                            map.get("status").toString().equals("50010") ||
                            map.get("status").toString().equals("50011")) {
                        // When ClickUtil.isFastService() reports true, only the loading dialog is
                        // closed and the redirect to login is skipped.
                        if(ClickUtil.isFastService()){
                            if (lodingDialog != null) {
                                lodingDialog.dismiss();
                            }
                            return;
                        }
                        intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(context, map.get("msg").toString()+"请重新登陆!", Toast.LENGTH_SHORT).show();
                        activity.finish();
                    } else if(!map.get("status").toString().equals("10007")){
                        if(ClickUtil.isFastService()){
                            if (lodingDialog != null) {
                                lodingDialog.dismiss();
                            }
                            return;
                        }
                        Toast.makeText(context, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1033://退出登陆
                    if (map.get("status").toString().equals("10000")) {
                        // Clearing USER_INFO removes user_id, access_token and auth_key together,
                        // so the next screen starts with no stored login.
                        sharedPreference = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                        editor = sharedPreference.edit();
                        editor.clear();
                        editor.commit();
                        Login login = new Login(context);
                        // The wallet is initialised again with a new Login before the login screen
                        // opens.
                        BaiduWallet.getInstance().initWallet(login, context);
                        this.intent = new Intent(context, LoginActivity.class);
                        startActivity(this.intent);
                        ((Activity) context).finish();
                    } else if (map.get("status").toString().equals("50020")) {//需要重新获取token，在此方法中重新获取
                        expiredRequest = requestType;
                        DataManipulationGetToken();
                    } else if (map.get("status").toString().equals("50021") || //需要重新获取用户信息，并返回登陆
                            map.get("status").toString().equals("50010") ||
                            map.get("status").toString().equals("50011")) {
                        // Unlike the 1009 and 1034 branches, this one goes to login without the
                        // isFastService check.
                        intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(context, map.get("msg").toString()+"请重新登陆!", Toast.LENGTH_SHORT).show();
                        activity.finish();
                    } else if(!map.get("status").toString().equals("10007")){
                        if(ClickUtil.isFastService()){
                            if (lodingDialog != null) {
                                lodingDialog.dismiss();
                            }
                            return;
                        }
                        Toast.makeText(context, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // The toggle request carries no state in its reply, so success flips isOpenReceive
                // from the value it had when the request was sent.
                case 1034://开启、关闭收货
                    Log.d("aaaa","个人中心2："+result);
                    if (map.get("status").toString().equals("10000")) {

                        // Open before the request means it is now closed: text "开收", logo hidden,
                        // "-1" broadcast.
                        if (isOpenReceive){//若是开启状态，则将其变为关闭状态
                            isOpenReceive=false;//遍历网络请求中才改变开收货状态
                            btnOpenReceive.setText("开收");

                            Intent broadcast = new Intent(OpenReceiveBroadcastReceiver.UPDATE_OPENRECEIVER);
                            broadcast.putExtra("msg", "-1");
                            context.sendBroadcast(broadcast);

                            piv.setVisibility(View.INVISIBLE);
                        }else {//若是关闭状态，则将其变为开启状态
                            isOpenReceive=true;//遍历网络请求中才改变开收货状态
                            btnOpenReceive.setText("关闭");
                            Intent broadcast = new Intent(OpenReceiveBroadcastReceiver.UPDATE_OPENRECEIVER);
                            broadcast.putExtra("msg", "1");
                            context.sendBroadcast(broadcast);

                            piv.setVisibility(View.VISIBLE);
                        }
                        // 如果status = 10000,代表该用户改变收货状态成功

                        //现在，需要刷新“已接单界面”，“议价中界面”，“已取消界面”，“待处理界面”。

                        //其他四个界面，都未开启，则无需刷新

                            if(MainMyOrderAlreadyOfferFragment.mainMyOrderAlreadyOfferFragment!=null&&MainMyOrderAlreadyOfferFragment.mainMyOrderAlreadyOfferFragment.isVisible()){
                                     MainMyOrderAlreadyOfferFragment.mainMyOrderAlreadyOfferFragment.onResume();
                                Log.i("aaaa","/************MainMyOrderAlreadyOfferFragment************/");
                            }
                            if(MainMyOrderBargainFragment.mainMyOrderBargainFragment!=null&&MainMyOrderBargainFragment.mainMyOrderBargainFragment.isVisible()){
                                MainMyOrderBargainFragment.mainMyOrderBargainFragment.onResume();
                                Log.i("aaaa","/************MainMyOrderBargainFragment************/");
                            }
                            if(MainMyOrderCanceledFragment.mainMyOrderCanceledFragment!=null&&MainMyOrderCanceledFragment.mainMyOrderCanceledFragment.isVisible()){
                                MainMyOrderCanceledFragment.mainMyOrderCanceledFragment.onResume();
                                Log.i("aaaa","/************MainMyOrderCanceledFragment************/");
                            }
                            if(MainMyOrderWaitDealFragment.mainMyOrderWaitDealFragment!=null&&MainMyOrderWaitDealFragment.mainMyOrderWaitDealFragment.isVisible()){
                                MainMyOrderWaitDealFragment.mainMyOrderWaitDealFragment.onResume();
                                Log.i("aaaa","/************MainMyOrderWaitDealFragment************/");
                            }



                    } else if (map.get("status").toString().equals("50020")) {//需要重新获取token，在此方法中重新获取
                        expiredRequest = requestType;
                        DataManipulationGetToken();
                    } else if (map.get("status").toString().equals("50021") || //需要重新获取用户信息，并返回登陆
                            map.get("status").toString().equals("50010") ||
                            map.get("status").toString().equals("50011")) {
                        if(ClickUtil.isFastService()){
                            if (lodingDialog != null) {
                                lodingDialog.dismiss();
                            }
                            return;
                        }
                        intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(context, map.get("msg").toString()+"请重新登陆!", Toast.LENGTH_SHORT).show();
                        activity.finish();
                    } else {
                        if(ClickUtil.isFastService()){
                            if (lodingDialog != null) {
                                lodingDialog.dismiss();
                            }
                            return;
                        }
                        Toast.makeText(context, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1019: //获取新的access_token
                    if (map.get("status").toString().equals("10000")) {
                        Map<String, Object> mapData = JSONUtils.getMap(map.get("data").toString());
                        // The new user id and token go into the fields for the request sent again
                        // below and into preferences for later initData calls; auth_key is not
                        // changed.
                        user_id = mapData.get("user_id").toString();
                        access_token = mapData.get("access_token").toString();
                        sharedPreference = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                        editor = sharedPreference.edit();
                        editor.putString("user_id", mapData.get("user_id").toString());
                        editor.putString("access_token", mapData.get("access_token").toString());
                        editor.commit();
                        // isOpenReceive has not changed since the expired 1034 attempt, so the
                        // same target state is asked for again.
                        if (expiredRequest == 1034) {
                            DataManipulationOpenReceive(isOpenReceive ? "-1" : "1");
                        } else if (expiredRequest == 1033) {
                            DataManipulationUPLoginOut();
                        } else {
                            // Any other stored number, including 1009 and the default 0, reloads
                            // the account data.
                            DataManipulationGetData();
                        }
                    } else {
                        // A failed refresh only shows the message; expiredRequest keeps its value
                        // and nothing is sent again.
                        Toast.makeText(context, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        } else {
            // When ClickUtil.isFastService() reports true the failure toast is skipped and only
            // the dialog is closed.
            if(ClickUtil.isFastService()){
                if (lodingDialog != null) {
                    lodingDialog.dismiss();
                }
                return;
            }
            Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
        }
        // This also runs right after a 1019 success has sent the original request again, so that
        // request continues with no loading dialog shown.
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
    }
    /**
     * Static nested so it can be created without a fragment; it writes the outer class's static
     * fields, so it changes the views of whichever fragment last ran initView.
     */
    public static class OpenReceiveBroadcastReceiver extends BroadcastReceiver {

        public static final String UPDATE_OPENRECEIVER = "com.qualezo.fragment.update_openreceive";

        @Override
        public void onReceive(Context context, Intent intent) {
            String massage = intent.getStringExtra("msg");
            // The same rule as the 1009 reply: "0" or "-1" is closed, and any other text is open;
            // this class only sends "1" and "-1".
            if (massage.equals("0")||massage.equals("-1")){
                isOpenReceive=false;
                btnOpenReceive.setText("开收");
                piv.setVisibility(View.INVISIBLE);
            }else {
                isOpenReceive=true;
                btnOpenReceive.setText("关闭");
                piv.setVisibility(View.VISIBLE);
            }
        }
    }
}
