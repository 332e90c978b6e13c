/*
 * Shows the user's canceled orders in a pull-to-refresh list that loads page by page through
 * request 1008, keeping the rows in productList and drawing them through
 * MyOrderCanceledListViewAdapter. onActivityCreated reads user_id, access_token and auth_key from
 * the USER_INFO preferences and wires the refresh and load-more listeners. onResume, refresh and
 * load-more all go through DataManipulationGetData, and onNetWorkResponse appends each returned
 * page. When the list reply carries status 50020, a signed request 1019 fetches a new token,
 * stores it and asks for the list again. The static instance lets the parent order screen re-run
 * onResume after the receive switch changes.
 */
package com.qualezo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.qualezo.R;
import com.qualezo.activity.LoginActivity;
import com.qualezo.adapter.MyOrderCanceledListViewAdapter;
import com.qualezo.https.HttpConstantValue;
import com.qualezo.https.INetWorkCallBack;
import com.qualezo.https.NetWorkTask;
import com.qualezo.utils.ClickUtil;
import com.qualezo.utils.GetIMEI;
import com.qualezo.utils.JSONUtils;
import com.qualezo.utils.TimeUtils;
import com.qualezo.view.LodingDialog;
import com.qualezo.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;

public class MainMyOrderCanceledFragment extends Fragment implements INetWorkCallBack{
	private Activity activity;
	private Context context;
	private LodingDialog lodingDialog;
	
	private SharedPreferences sharedPreference;
	private SharedPreferences.Editor editor;
	
	private MyListView lvBody;
	private MyOrderCanceledListViewAdapter lvAdapter;
	/**
	 * Rows from all pages fetched so far; refresh and onResume replace the object rather than
	 * clear it, so the adapter has to be rebuilt over the new list each time.
	 */
	private List<Map<String, Object>> productList = new ArrayList<Map<String,Object>>();
	/**
	 * Page number sent as page_number: 1 after refresh or onResume, and raised by one before each
	 * load-more request.
	 */
	private int page = 1;
	private List<String> list;
	
	//用户user_id
	private String user_id;
	//用户access_token
	private String access_token;
	//用户auth_key
	private String auth_key;
	/**
	 * Set in onActivityCreated to the latest instance; MainMyOrderFragment calls onResume on it,
	 * when it is visible, to reload the list.
	 */
	public static MainMyOrderCanceledFragment mainMyOrderCanceledFragment;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_main_myorder_canceled, null);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.activity = getActivity();
		this.context = activity;
		mainMyOrderCanceledFragment = this;
		initView();
		listener();
	}
	private void initView() {
		lvBody = (MyListView)activity.findViewById(R.id.fragment_main_myorder_canceled_lvbody);
		
		initData();
	}
	private void initData() {
		// The credentials are read before the first request because DataManipulationGetData sends
		// user_id and access_token as they stand; missing keys give empty strings.
		sharedPreference = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
		user_id = sharedPreference.getString("user_id", "");
		access_token = sharedPreference.getString("access_token", "");
		auth_key = sharedPreference.getString("auth_key", "");
		
		
		DataManipulationGetData();
		// The adapter wraps the same productList object that the response handler appends to, so
		// notifyDataSetChanged there shows the new rows.
		lvAdapter = new MyOrderCanceledListViewAdapter(context, productList);
		lvBody.setAdapter(lvAdapter);
	}
	private void listener() {
		//下拉刷新
		lvBody.setOnRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				try {
					// A new list, so rows gone from the server or changed there are not kept.
					productList = new ArrayList<Map<String,Object>>();
					page = 1;
					DataManipulationGetData();
					lvAdapter = new MyOrderCanceledListViewAdapter(context, productList);
					lvBody.setAdapter(lvAdapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		//加载更多
		lvBody.setOnLoadListener(new MyListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// page is raised first so the request asks for the next page; for example, after
				// pages 1 and 2 the next load-more sends page_number 3.
				page++;
				try {
					DataManipulationGetData();
					lvAdapter.notifyDataSetChanged();
					
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					// The footer indicator is ended here in finally, and also at the end of
					// onNetWorkResponse.
					lvBody.onLoadMoreComplete();
				}
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		// Each return to the screen restarts from page 1 with an empty list; the loading dialog
		// shown here is dismissed at the end of onNetWorkResponse.
		page = 1;
		productList = new ArrayList<Map<String,Object>>();
		lodingDialog = new LodingDialog(context, false);
		lodingDialog.show();
		DataManipulationGetData();
		lvAdapter = new MyOrderCanceledListViewAdapter(context, productList);
		lvBody.setAdapter(lvAdapter);
	}
	//获取展示列表数据
	private void DataManipulationGetData(){
		//网络请求
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("access_token", access_token);
		// status and source are fixed at "-1" for this list, and page_number goes out as a string.
		params.put("status", "-1");
		params.put("source", "-1");
		params.put("timestamp", TimeUtils.getTimestamp());
		params.put("page_number", page+"");
		params.put("imei", GetIMEI.getIMEI(activity));
		new NetWorkTask(this, null).execute(1008,params,HttpConstantValue.TYPE_POST);
	}
	//获取access_token
	private void DataManipulationGetToken(){
		//网络请求
		String rnd = (int)((Math.random()*9+1)*100000)+"";
		String timestamp = TimeUtils.getTimestamp();
		// signature is the SHA-1 hex digest of auth_key, timestamp and rnd joined in that order,
		// so the same timestamp and rnd strings must be sent alongside it.
		String signature = DigestUtils.shaHex(auth_key+timestamp+rnd);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("access_token", access_token);
		params.put("rnd",rnd);
		params.put("signature",signature);
		params.put("timestamp", timestamp);
		params.put("imei", GetIMEI.getIMEI(activity));
		new NetWorkTask(this, null).execute(1019,params, HttpConstantValue.TYPE_POST);
	}
	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		//只记录列表数据，不记录含access_token的返回
		if(requestId == 1008){
			Log.d("aaaa", "已取消列表返回数据："+response+"//");
		}
		if(response != null){
			Map<String, Object> requestResultMap = JSONUtils.getMap((String) response);
			//获取Canceled列表数据 
			if(requestId == 1008){
				// Status 10000 carries data.list, a JSON array that becomes a list of row maps.
				if(requestResultMap.get("status").toString().equals("10000")){
					Map<String, Object> dataResultMap = JSONUtils.getMap(requestResultMap.get("data").toString());
					List<Map<String, Object>> list = JSONUtils.getList(dataResultMap.get("list").toString());
					// An empty page hides the list only when it holds no rows, so an empty
					// load-more page keeps the rows shown.
					if(list == null || list.size() == 0){
						lvBody.setVisibility(productList.isEmpty() ? View.INVISIBLE : View.VISIBLE);
					}else{
						lvBody.setVisibility(View.VISIBLE);
						for (int i = 0; i < list.size(); i++) {
							// contains compares maps by equals, so a row whose keys and values all
							// match a row already held is not added again, for example when the
							// same page is fetched twice.
							if(!productList.contains(list.get(i))){
								productList.add(list.get(i));									
							}			
						}
						lvAdapter.notifyDataSetChanged();
					}
				}else if (requestResultMap.get("status").toString().equals("50020")) {
					// The 1019 reply stores the new token and asks for the list again.
					DataManipulationGetToken();
				}else if (requestResultMap.get("status").toString().equals("50021") || 
						requestResultMap.get("status").toString().equals("50010") || 
						requestResultMap.get("status").toString().equals("50011")) {
					// When ClickUtil.isFastService() returns true, the redirect and toast are
					// skipped and only the dialog is closed; otherwise the user is sent to
					// LoginActivity and the host activity is finished.
					if(ClickUtil.isFastService()){
						if(lodingDialog != null){
							lodingDialog.dismiss();
						}
						return;
					}
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
					Toast.makeText(context, requestResultMap.get("msg").toString()+"请重新登陆!", Toast.LENGTH_SHORT).show();
					activity.finish();
				}else if(requestResultMap.get("status").toString().equals("50001")||
						requestResultMap.get("status").toString().equals("50040")){
					// This branch and the final else both show the reply's msg, unless
					// isFastService() is true; in that case they only close the dialog, stop the
					// indicators and return early.
					if(ClickUtil.isFastService()){
						if(lodingDialog != null){
							lodingDialog.dismiss();
						}
						if(lvBody != null){
							lvBody.onRefreshComplete();
							lvBody.onLoadMoreComplete();
						}
						
						return;
					}
					Toast.makeText(context, requestResultMap.get("msg").toString(), Toast.LENGTH_SHORT).show();
					if(lodingDialog != null){
						lodingDialog.dismiss();
					}
				}else{
					if(ClickUtil.isFastService()){
						if(lodingDialog != null){
							lodingDialog.dismiss();
						}
						if(lvBody != null){
							lvBody.onRefreshComplete();
							lvBody.onLoadMoreComplete();
						}
												
						return;
					}
					Toast.makeText(context, requestResultMap.get("msg").toString(), Toast.LENGTH_SHORT).show();
				}
			}else if(requestId == 1019){
				if(requestResultMap.get("status").toString().equals("10000")){
					Map<String, Object> dataResultMap = JSONUtils.getMap(requestResultMap.get("data").toString());
					// The new user_id and access_token are committed to USER_INFO and copied into
					// the fields before the list is asked for again, so the repeated request
					// carries the new token; auth_key stays as it was.
					sharedPreference = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
					editor = sharedPreference.edit();
					editor.putString("user_id", dataResultMap.get("user_id").toString());
					editor.putString("access_token", dataResultMap.get("access_token").toString());
					editor.commit();
					user_id = dataResultMap.get("user_id").toString();
					access_token = dataResultMap.get("access_token").toString();
					DataManipulationGetData();
				}else{
					Toast.makeText(context, requestResultMap.get("msg").toString(), Toast.LENGTH_SHORT).show();
				}
			}
		}else{
			// A null response shows a fixed network toast unless isFastService() holds.
			if(ClickUtil.isFastService()){
				if(lodingDialog != null){
					lodingDialog.dismiss();
				}
				if(lvBody != null){
					lvBody.onRefreshComplete();
					lvBody.onLoadMoreComplete();
				}
				
				return;
			}
			Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
		}
		// Every path that does not return early ends here: the dialog closes and both the refresh
		// and load-more indicators stop. This includes a 50020 reply whose repeated list request
		// is still to come.
		if(lodingDialog != null){
			lodingDialog.dismiss();
		}
		if(lvBody != null){
			lvBody.onRefreshComplete();
			lvBody.onLoadMoreComplete();
		}
	}
}
