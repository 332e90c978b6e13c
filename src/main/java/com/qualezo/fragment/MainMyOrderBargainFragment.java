/*
 * Shows a paged list of the user's orders fetched with request 1008 and status "1", reloaded on
 * resume and pull-to-refresh and extended on load-more. It also relays a server switch value
 * through a broadcast. Credentials from the USER_INFO preferences go into each fetch;
 * onNetWorkResponse appends new rows to productList, which backs the adapter, and then sends an
 * UPDATE_OPENRECEIVER broadcast carrying "-1" or "1". A receiver for that action is registered
 * when the view is set up and unregistered in onDestroy. A 50020 reply triggers a signed token
 * refresh (request 1019) whose success saves the new credentials and fetches again, while statuses
 * 50021, 50010 and 50011 open LoginActivity and finish the host activity.
 */
package com.qualezo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qualezo.Manifest;
import com.qualezo.R;
import com.qualezo.activity.LoginActivity;
import com.qualezo.adapter.MyOrderBargainListViewAdapter;
import com.qualezo.https.HttpConstantValue;
import com.qualezo.https.INetWorkCallBack;
import com.qualezo.https.NetWorkTask;
import com.qualezo.utils.ClickUtil;
import com.qualezo.utils.GetIMEI;
import com.qualezo.utils.JSONUtils;
import com.qualezo.utils.TimeUtils;
import com.qualezo.view.LodingDialog;
import com.qualezo.view.MyListView;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;

public class MainMyOrderBargainFragment extends Fragment implements INetWorkCallBack{
	private MyListView lvBody;
	/**
	 * Per instance here; it is reset to 1 on resume and refresh and raised by one for each
	 * load-more.
	 */
	private int page =1;
	private LodingDialog lodingDialog;
	private String user_id;
	private String access_token;
	private MyOrderBargainListViewAdapter lvAdapter;
	private SharedPreferences sharedPreference;
	private SharedPreferences.Editor editor;
	/**
	 * Set to the latest instance in onActivityCreated.
	 */
	public static MainMyOrderBargainFragment mainMyOrderBargainFragment;
	private List<Map<String, Object>> productList = new ArrayList<Map<String, Object>>();
	private List<String> list;
	private Context context;
	private String auth_key;
	/**
	 * Action used both for the broadcast sent after each successful list reply and for the filter
	 * the registered receiver listens on.
	 */
	public static final String UPDATE_OPENRECEIVER =
			"com.qualezo.fragment.update_openreceive";
	private MainMyOrderFragment.OpenReceiveBroadcastReceiver receiver;
	private Activity activity;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_main_myorder_bargain, null);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		context = activity;
		mainMyOrderBargainFragment = this;
		// initView has to come before listener, which attaches callbacks to the lvBody that
		// initView finds.
		initView();
		listener();
	}
	private void initView() {
		//注册广播
		IntentFilter counterActionFilter = new IntentFilter(UPDATE_OPENRECEIVER);
		receiver = new MainMyOrderFragment.OpenReceiveBroadcastReceiver();
		// Because a broadcast permission is given, only senders holding
		// Manifest.permission.APP_BROADCAST reach the receiver, and the null handler means it runs
		// on the main thread. Each registration here is paired with the unregisterReceiver in
		// onDestroy.
		context.registerReceiver(receiver, counterActionFilter, Manifest.permission.APP_BROADCAST, null);
		lvBody = (MyListView) activity.findViewById(R.id.fragment_main_myorder_bargain_lvbody);
		initData();
	}
	private void initData() {
		// Keys default to empty strings when absent, and auth_key is used only for signing token
		// refresh requests.
		sharedPreference = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
		user_id = sharedPreference.getString("user_id", "");
		access_token = sharedPreference.getString("access_token", "");
		auth_key = sharedPreference.getString("auth_key", "");
		// The request is sent before the adapter is set, while a successful reply notifies
		// lvAdapter, so the adapter must exist when the reply is handled.
		DataManipulationGetData();
		lvAdapter = new MyOrderBargainListViewAdapter(context, productList);
		lvBody.setAdapter(lvAdapter);
	}
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    context.unregisterReceiver(receiver); // 不需要时一定要取消注册
	}
	private void listener () {
		//下拉刷新监听
		lvBody.setOnRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				try {
					//实例化集合
					productList = new ArrayList<Map<String,Object>>();
				    // Page 1 goes with the new empty list, and the adapter is rebuilt because the
				    // old one still points to the replaced list.
				    page = 1;
				    DataManipulationGetData();
					lvAdapter = new MyOrderBargainListViewAdapter(context, productList);
					lvBody.setAdapter(lvAdapter);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			
			}
		});
		//加载更多数据监听
		lvBody.setOnLoadListener(new MyListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Raised before the request, so the first load-more asks for page 2.
				page++;
				try {
					//获取数据
					DataManipulationGetData();
					lvAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					// In finally, so the load-more state ends even when sending throws.
					lvBody.onLoadMoreComplete();
				}
			}
		});
			
	}

	@Override
	public void onResume() {
		super.onResume();
		 // Every resume restarts at page 1 with an empty list and a new adapter. On first display
		 // this follows the fetch already made by initData, and the contains check in
		 // onNetWorkResponse keeps equal rows from doubling.
		 page = 1;
    	 productList = new ArrayList<Map<String, Object>>();
		 lodingDialog = new LodingDialog(context, false);
		 lodingDialog.show();
		 DataManipulationGetData();
		 lvAdapter = new MyOrderBargainListViewAdapter(context, productList);
	     lvBody.setAdapter(lvAdapter);
	}
//请求数据拼接
	private void DataManipulationGetData() {
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("access_token", access_token);
		params.put("status", "1");
		params.put("page_number", page + "");
		params.put("timestamp", TimeUtils.getTimestamp());
		params.put("imei", GetIMEI.getIMEI(activity));
		//日志中不输出token
		Map<String,Object> logParams = new HashMap<String, Object>(params);
		logParams.remove("access_token");
		Log.e("aaaa", "DataManipulationGetData："+JSON.toJSONString(logParams));
		//1008：订单列表请求
		new NetWorkTask(this, null).execute(1008,params,HttpConstantValue.TYPE_POST);
	}
	
	private void DataManipulationGetToken(){
		// nextInt(900000) ranges over 0..899999, so rnd is six digits, from 100000 to 999999.
		String rnd = (new SecureRandom().nextInt(900000) + 100000)+"";
		String timestamp = TimeUtils.getTimestamp();
		// SHA-1 hex of auth_key, timestamp and rnd concatenated in that order; timestamp and rnd
		// are also sent, so both match the signed text.
		String signature = DigestUtils.shaHex(auth_key+timestamp+rnd);
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("access_token", access_token);
		params.put("rnd", rnd);
		params.put("signature", signature);
		params.put("timestamp", timestamp);
		params.put("imei", GetIMEI.getIMEI(activity));
		//1019：刷新token请求
		new NetWorkTask(this, null).execute(1019,params,HttpConstantValue.TYPE_POST);
           		
	}
	@Override
	public void onNetWorkResponse(int requestId, Object result) {
		Map<String,Object> map;
		// Refresh replies are left out of the log.
		if(requestId != 1019){
			Log.d("aaaa", "已报价GETMYORDER_CODE："+result);
		}
		if(result != null){
		map = JSONUtils.getMap((String) result);
		if (requestId == 1008) {
			if (map.get("status").toString().equals("10000")){
				// Rows come from data.list, where data is itself a JSON string parsed a second
				// time.
				List<Map<String, Object>> list = JSONUtils.getList(JSONUtils.getMap(map.get("data").toString()).get("list").toString());
				// An empty page hides the list only when productList holds no earlier rows.
				if(list == null || list.size() == 0){
					lvBody.setVisibility(productList.isEmpty() ? View.INVISIBLE : View.VISIBLE);
				}else{
					lvBody.setVisibility(View.VISIBLE);
					for(int i =0; i< list.size();i++){
						// Maps compare by entries, so a row equal to one already present is
						// skipped, e.g. when two page-1 fetches both answer.
						if(!productList.contains(list.get(i))){
							productList.add(list.get(i));
						}
					}
					lvAdapter.notifyDataSetChanged();
				}
				// Sent after every successful reply, even for an empty page. A switch of "0" or
				// "-1" yields msg "-1", and any other value, e.g. "1", yields msg "1". equals is
				// called on the looked-up value, so the reply has to carry a switch key.
				if(JSONUtils.getMap(map.get("data").toString()).get("switch").equals("0") || JSONUtils.getMap(map.get("data").toString()).get("switch").equals("-1")){
					Intent it = new Intent(UPDATE_OPENRECEIVER);
					it.putExtra("msg","-1");
					context.sendBroadcast(it);
				}else{
					Intent it = new Intent(UPDATE_OPENRECEIVER);
					it.putExtra("msg","1");
					context.sendBroadcast(it);
				}
				
			}else if(map.get("status").toString().equals("50020")){
				//token失效
				DataManipulationGetToken();
			}else if(map.get("status").toString().equals("50021") || map.get("status").toString().equals("50010") ||map.get("status").toString().equals("50011")){
				//未登陆或在别的地方登陆,
				if(ClickUtil.isFastService()){
					if(null != lodingDialog){
						lodingDialog.dismiss();
					}
					return;
				}
				//跳转重新登陆
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
				Toast.makeText(context, map.get("msg").toString()+"请重新登陆!", Toast.LENGTH_SHORT).show();
				// The host activity closes after LoginActivity starts, and the bottom cleanup
				// still runs.
				activity.finish();
			}else if(map.get("status").toString().equals("50001") || map.get("status").toString().equals("50040")){
				if(ClickUtil.isFastService()){
					if(null != lodingDialog){
						lodingDialog.dismiss();
					}
					if(null != lvBody){
						lvBody.onRefreshComplete();
						lvBody.onLoadMoreComplete();
					}
					return;
				}
				Toast.makeText(context, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
			}else{
				// An early return has to do the cleanup itself, because returning skips the block
				// at the end.
				if(ClickUtil.isFastService()){
					if(null != lodingDialog){
						lodingDialog.dismiss();
					}
					if(null != lvBody){
						lvBody.onRefreshComplete();
						lvBody.onLoadMoreComplete();
					}
					return;
				}
				Toast.makeText(context, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
			 }
		}else if(requestId == 1019){
			if (map.get("status").toString().equals("10000")) {
				Map<String,Object> resultMap =  JSONUtils.getMap(map.get("data").toString());
				// Stored, taken into the fields, and the list is asked for again with them.
				sharedPreference = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
    		    editor = sharedPreference.edit();
    		    editor.putString("user_id", resultMap.get("user_id").toString());
    		    editor.putString("access_token", resultMap.get("access_token").toString());
    		    editor.commit();
    		    user_id = resultMap.get("user_id").toString();
    		    access_token = resultMap.get("access_token").toString();
    		    DataManipulationGetData();
			}else{
				Toast.makeText(context, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
			}
		}
		}else{
			// A null result means no reply arrived; the network toast shows unless isFastService
			// is true, in which case the method returns after cleaning up.
			if(ClickUtil.isFastService()){
				if(null != lodingDialog){
					lodingDialog.dismiss();
				}
				if(null != lvBody){
					lvBody.onRefreshComplete();
					lvBody.onLoadMoreComplete();
				}
				return;
			}
			Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
		}
		// Reached by every path that does not return, the 50020 branch included, so the dialog
		// closes right after the refresh request is sent.
		if(null != lodingDialog){
			lodingDialog.dismiss();
		}
		if(null != lvBody){
			lvBody.onRefreshComplete();
			lvBody.onLoadMoreComplete();
		}
		
	}

}
