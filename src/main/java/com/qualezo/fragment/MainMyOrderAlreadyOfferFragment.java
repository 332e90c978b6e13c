/*
 * Shows a paged list of the user's orders fetched from the server with request 1008, sending
 * status and source both set to "4". The list is reloaded on resume and pull-to-refresh and
 * extended on load-more. Credentials come from the USER_INFO preferences and each fetch posts them
 * with a page number; onNetWorkResponse appends new rows to productList, which the adapter
 * displays. A 50020 reply sends a signed token refresh (request 1019), whose success stores the
 * new credentials and repeats the fetch. Statuses 50021, 50010 and 50011 open LoginActivity, and
 * every path without an early return ends by dismissing the loading dialog and closing the list's
 * refresh and load-more states.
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
import com.qualezo.adapter.MyOrderAlreadyOfferListViewAdapter;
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

public class MainMyOrderAlreadyOfferFragment extends Fragment implements INetWorkCallBack,View.OnClickListener{
	private MyListView lvBody;
	/**
	 * Static, so all instances share one page counter; it is reset to 1 on resume and on
	 * pull-to-refresh, and raised by one for each load-more before the request is built.
	 */
	private static int page = 1;
	private LodingDialog lodingDialog;
	private String user_id;
	private String access_token;
	private MyOrderAlreadyOfferListViewAdapter lvAdapter;
	private SharedPreferences sharedPreference;
	private SharedPreferences.Editor editor;
	/**
	 * Points to the most recent instance, set in onActivityCreated.
	 */
	public static MainMyOrderAlreadyOfferFragment mainMyOrderAlreadyOfferFragment;
	/**
	 * Holds the rows appended by onNetWorkResponse, and the adapter is built on this same list.
	 * Whenever the field is replaced, a new adapter has to be created and set, as onRefresh and
	 * onResume do.
	 */
	private List<Map<String, Object>> productList = new ArrayList<Map<String, Object>>();
	private List<String> list;
	private  Context context;
	private String auth_key;
	
	private Activity activity;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_main_myorder_alreadyoffer, null);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		context = activity;
		mainMyOrderAlreadyOfferFragment = this;
		// initView has to run first, because listener registers callbacks on the lvBody that
		// initView looks up.
		initView();
		listener();
	}
	private void initView() {
		// Looked up through the activity rather than the fragment's own view, so the id must be
		// reachable in the activity's view tree once this layout is attached.
		lvBody = (MyListView) activity.findViewById(R.id.fragment_main_myorder_alreadyoffer_lvbody);
		initData();
	}
	private void initData() {
		// Each key defaults to "" when absent, and the request below is still sent with those
		// values.
		sharedPreference = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
		user_id = sharedPreference.getString("user_id", "");
		access_token = sharedPreference.getString("access_token", "");
		auth_key = sharedPreference.getString("auth_key", "");
		// The request goes out before the adapter exists, while a successful reply calls
		// lvAdapter.notifyDataSetChanged, so the adapter has to be set by the time the reply is
		// handled.
		DataManipulationGetData();
		lvAdapter = new MyOrderAlreadyOfferListViewAdapter(context, productList);
		lvBody.setAdapter(lvAdapter);
	}
	private void listener () {
		//下拉刷新监听
		lvBody.setOnRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				try {
					
				    // A new list, so rows gone from the server or changed there are not kept.
				    productList = new ArrayList<Map<String, Object>>();
				    page = 1;
				    DataManipulationGetData();
				    //重新设置适配器
					lvAdapter = new MyOrderAlreadyOfferListViewAdapter(context, productList);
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
				// Incremented before the request so the fetch asks for the next page; for example,
				// 1 becomes 2 on the first load-more.
				page++;
				try {
					//获取数据
					DataManipulationGetData();
					// Runs right after the request is sent, and onNetWorkResponse notifies the
					// adapter again when it adds rows.
					lvAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					// In finally, so the footer's loading state ends even when building or sending
					// the request throws.
					lvBody.onLoadMoreComplete();
				}
			}
		});
			
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		 // Each resume starts again from page 1 with an empty list and a new adapter, and shows a
		 // loading dialog that the reply handling dismisses.
		 page = 1;
   	     productList = new ArrayList<Map<String, Object>>();
		 lodingDialog = new LodingDialog(context, false);
		 lodingDialog.show();
		 DataManipulationGetData();
		 lvAdapter = new MyOrderAlreadyOfferListViewAdapter(context, productList);
	     lvBody.setAdapter(lvAdapter);
	}
	//请求数据拼接

		private void DataManipulationGetData() {
			Map<String,Object> params = new HashMap<String, Object>();
			params.put("user_id", user_id);
			params.put("access_token", access_token);
			params.put("status", "4");
			params.put("source", "4");
			params.put("timestamp", TimeUtils.getTimestamp());
			// Sent as a string, e.g. "3" for the third page.
			params.put("page_number", page + "");
			params.put("imei", GetIMEI.getIMEI(activity));
			//1008：订单列表请求
			new NetWorkTask(this, null).execute(1008,params,HttpConstantValue.TYPE_POST);
		}
		
		private void DataManipulationGetToken(){
			// nextInt(900000) gives 0..899999, so adding 100000 yields a six-digit value from
			// 100000 to 999999.
			String rnd = (new SecureRandom().nextInt(900000) + 100000)+"";
			String timestamp = TimeUtils.getTimestamp();
			// SHA-1 hex digest of auth_key, timestamp and rnd joined with nothing between them;
			// the same timestamp and rnd go into the request as well.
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
		// Token refresh replies are not logged.
		if(requestId != 1019){
			Log.i("aaaa", "已成交：" + result);
		}
		if(result != null){
			// The reply is treated as a JSON string, and status is read with toString, so every
			// reply is expected to carry a status.
			map = JSONUtils.getMap((String) result);
			if (requestId == 1008) {
				if (map.get("status").toString().equals("10000")){
					// Rows sit under data.list, where data is itself a JSON string that is parsed
					// again.
					List<Map<String, Object>> list = JSONUtils.getList(JSONUtils.getMap(map.get("data").toString()).get("list").toString());
					// An empty page hides the list only when productList holds no rows from
					// earlier pages.
					if(list == null || list.size() == 0){
						lvBody.setVisibility(productList.isEmpty() ? View.INVISIBLE : View.VISIBLE);
					}else{
						lvBody.setVisibility(View.VISIBLE);
						// contains compares maps by their entries, so a row equal in every field
						// to one already held is not added twice, for example one returned again
						// by a repeated page-1 fetch.
						for(int i =0; i< list.size();i++){
							if(!productList.contains(list.get(i))){
								productList.add(list.get(i));
							}
						}
						lvAdapter.notifyDataSetChanged();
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
					//跳转重新登陆并结束本界面
					Intent intent = new Intent(context, LoginActivity.class);
					// The host activity is finished after LoginActivity starts, and the cleanup at
					// the bottom still runs afterwards.
					startActivity(intent);
					Toast.makeText(context, map.get("msg").toString()+"请重新登陆!", Toast.LENGTH_SHORT).show();
					activity.finish();
				}else if(map.get("status").toString().equals("50001") || map.get("status").toString().equals("50040")){
					// This early return repeats the bottom cleanup itself, since returning skips
					// that block.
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
					// Cleanup runs before the isFastService check, so it happens on both paths;
					// when no return occurs, it runs a second time at the bottom.
					if(null != lodingDialog){
						lodingDialog.dismiss();
					}
					if(null != lvBody){
						lvBody.onRefreshComplete();
						lvBody.onLoadMoreComplete();
					}
					if(ClickUtil.isFastService()){
						return;
					}
					Toast.makeText(context, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
				 }
			}else if(requestId == 1019){
				if (map.get("status").toString().equals("10000")) {
					Map<String,Object> resultMap = JSONUtils.getMap(map.get("data").toString());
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
			// A null result gets the network failure toast unless isFastService returns true, in
			// which case cleanup is done here and the method returns.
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
		// Reached by every path without an early return, the 50020 branch included, so the dialog
		// closes even though a token refresh request has just been sent.
		if(null != lodingDialog){
			lodingDialog.dismiss();
		}
		if(null != lvBody){
			lvBody.onRefreshComplete();
			lvBody.onLoadMoreComplete();
		}
		
	}

}
