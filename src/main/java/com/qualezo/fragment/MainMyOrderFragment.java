/*
 * Hosts the my-order screen: a ViewPager of four child list fragments kept in step with a
 * RadioGroup, plus a button that switches order receiving on or off. The button sends request 1034
 * with switch "-1" while receiving is on and "1" while it is off. A 10000 reply flips the static
 * isOpenReceive flag, the button text and the GIF's visibility, broadcasts the new value under
 * UPDATE_OPENRECEIVER, and re-runs onResume on whichever child list fragments are visible.
 * OpenReceiveBroadcastReceiver, registered in initData and unregistered in onDestroy, applies the
 * same state from a broadcast. A 50020 reply fetches and stores a new token through request 1019.
 */
package com.qualezo.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.qualezo.Manifest;
import com.qualezo.R;
import com.qualezo.activity.LoginActivity;
import com.qualezo.adapter.FragmentAdapter;
import com.qualezo.https.HttpConstantValue;
import com.qualezo.https.INetWorkCallBack;
import com.qualezo.https.NetWorkTask;
import com.qualezo.utils.ClickUtil;
import com.qualezo.utils.GetIMEI;
import com.qualezo.utils.JSONUtils;
import com.qualezo.utils.TimeUtils;
import com.qualezo.view.LodingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;

public class MainMyOrderFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, INetWorkCallBack{
	private Activity activity;
	private Context context;
	private LodingDialog lodingDialog;
	
	private RadioGroup rgBody;
	private ViewPager vpBody;
	private List<Fragment> fragments;
	/**
	 * Static, so it holds the adapter from the most recent run of initView.
	 */
	public static FragmentAdapter adapter;
	
	private SharedPreferences sharedPreference;
	private SharedPreferences.Editor editor;
	
	/**
	 * The button, the GIF and isOpenReceive are static so that the static nested receiver can
	 * change them; they point at the views of the latest instance to run initView.
	 */
	private static Button btnOpenReceive;
	//广播
	public static final String UPDATE_OPENRECEIVER = "com.qualezo.fragment.update_openreceive";
	/**
	 * true means receiving is on. It starts true when the class loads and is shared by every
	 * instance.
	 */
	private static boolean isOpenReceive = true;
	private OpenReceiveBroadcastReceiver receiver;
	private static GifView piv;
	//用户user_id
	private String user_id;
	//用户access_token
	private String access_token;
	//用户auth_key
	private String auth_key;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.fragment_main_myorder, null);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.activity = getActivity();
		this.context = activity;
		initView();
		listener();
	}
	private void initView() {
		rgBody = (RadioGroup)activity.findViewById(R.id.activity_main_myorder_rgbody);
		vpBody = (ViewPager)activity.findViewById(R.id.activity_main_myorder_vpbody);
		btnOpenReceive = (Button)activity.findViewById(R.id.activity_main_myorder_btnopendreceive);
		piv = (GifView)activity.findViewById(R.id.fragment_main_myorder_openlogo);
		//GifView转换gif图类型
		piv.setGifImage(R.drawable.open_17);
		piv.setShowDimension(300, 300);
		piv.setGifImageType(GifView.GifImageType.SYNC_DECODER);

		fragments = new ArrayList<Fragment>();
		// Page order is fixed here: 0 bargain, 1 wait-deal, 2 already-offer, 3 canceled.
		// onCheckedChanged and the RadioGroup's child order must match it.
		fragments.add(new MainMyOrderBargainFragment());
		fragments.add(new MainMyOrderWaitDealFragment());
		fragments.add(new MainMyOrderAlreadyOfferFragment());
		fragments.add(new MainMyOrderCanceledFragment());
		adapter = new FragmentAdapter(getChildFragmentManager(), fragments);
		vpBody.setAdapter(adapter);
		//缓存2个页面
		vpBody.setOffscreenPageLimit(2);
		vpBody.setCurrentItem(0);
		initData();
	}
	private void initData() {
		IntentFilter counterActionFilter = new IntentFilter(UPDATE_OPENRECEIVER);
		receiver = new OpenReceiveBroadcastReceiver();
		// Only senders holding Manifest.permission.APP_BROADCAST reach this receiver. It is
		// registered on the activity context, and onDestroy unregisters it from the same context.
		context.registerReceiver(receiver, counterActionFilter, Manifest.permission.APP_BROADCAST, null);

		sharedPreference = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
		user_id = sharedPreference.getString("user_id", "");
		access_token = sharedPreference.getString("access_token", "");
		auth_key = sharedPreference.getString("auth_key", "");
		
	}
	private void listener() {
		vpBody.setOnPageChangeListener(pageChangeListener);
		rgBody.setOnCheckedChangeListener(this);
		
		btnOpenReceive.setOnClickListener(this);
	}
	//页面切换同步RadioButton
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Clicking the radio button at the same index checks it, which fires onCheckedChanged
			// and calls setCurrentItem with the page already shown. This relies on the
			// RadioGroup's children being exactly the four buttons in page order.
			rgBody.getChildAt(position).performClick();
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
		@Override
		public void onPageScrollStateChanged(int arg0) {}
	};
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.activity_main_myorder_bargain){
			vpBody.setCurrentItem(0);
		}else if (checkedId == R.id.activity_main_myorder_waitdeal) {
			vpBody.setCurrentItem(1);
		}else if (checkedId == R.id.activity_upidentity_alreadyOffer) {
			vpBody.setCurrentItem(2);
		}else if (checkedId == R.id.activity_upidentity_canceled) {
			vpBody.setCurrentItem(3);				
		}
	}
	@Override
	public void onClick(View v) {
		// Quick repeated taps are dropped before any dialog or request is made.
		if(ClickUtil.isFastClick()){
			return;
		}
		switch (v.getId()) {
		case R.id.activity_main_myorder_btnopendreceive:
			lodingDialog = new LodingDialog(context, false);
			lodingDialog.show();
			// The value sent is the state wanted next: "-1" turns receiving off while it is on,
			// and "1" turns it on while it is off.
			if(isOpenReceive){
				DataManipulationOpenReceive("-1");
			}else{
				DataManipulationOpenReceive("1");				
			}
			break;
		}
	}
	
	
	/**
	 * 监听打开接收广播接收者
	 *
	 */
	public static class OpenReceiveBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String switchs = intent.getStringExtra("msg");
			// A msg of "0" or "-1" means off; any other value means on.
			if(switchs.equals("0")||switchs.equals("-1")){
				isOpenReceive = false;
				btnOpenReceive.setText("开收");
				piv.setVisibility(View.INVISIBLE);
			}else{
				isOpenReceive = true;
				btnOpenReceive.setText("关闭");
				piv.setVisibility(View.VISIBLE);
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		//关接收广播接收者
		context.unregisterReceiver(receiver);

	}
	//打开接收订单
	private void DataManipulationOpenReceive(String switchs){
		//网络请求
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("access_token", access_token);
		// switch carries the "-1" or "1" chosen in onClick.
		params.put("switch", switchs);
		params.put("timestamp", TimeUtils.getTimestamp());
		params.put("imei", GetIMEI.getIMEI(activity));
		new NetWorkTask(this, null).execute(1034,params, HttpConstantValue.TYPE_POST);
	}
	//获取access_token
	private void DataManipulationGetToken(){
		//网络请求
		String rnd = (int)((Math.random()*9+1)*100000)+"";
		String timestamp = TimeUtils.getTimestamp();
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
		if(response != null){
			Map<String, Object> requestResultMap = JSONUtils.getMap((String) response);
			//开启/关闭接收订单
			if(requestId == 1034){
				Log.d("aaaa", "MainMyOrderFragment："+response);
				// The local state is flipped only on success, so any other reply leaves the flag,
				// the button text and the GIF unchanged.
				if(requestResultMap.get("status").toString().equals("10000")){
					if(isOpenReceive){
						isOpenReceive = false;
						btnOpenReceive.setText("开收");
						Intent it = new Intent(UPDATE_OPENRECEIVER);
						it.putExtra("msg", "-1");
						// Receivers of UPDATE_OPENRECEIVER get the new value, "-1" here or "1"
						// below, matching the switch just sent.
						context.sendBroadcast(it);
						piv.setVisibility(View.INVISIBLE);
					}else{
						isOpenReceive = true;
						btnOpenReceive.setText("关闭");
						Intent it = new Intent(UPDATE_OPENRECEIVER);
						it.putExtra("msg", "1");
						context.sendBroadcast(it);
						piv.setVisibility(View.VISIBLE);
					}
					//刷新MainMyOrderAlreadyOfferFragment列表
					if(MainMyOrderAlreadyOfferFragment.mainMyOrderAlreadyOfferFragment != null && 
							MainMyOrderAlreadyOfferFragment.mainMyOrderAlreadyOfferFragment.isVisible()){
							MainMyOrderAlreadyOfferFragment.mainMyOrderAlreadyOfferFragment.onResume();
							Log.i("aaaa", "/************MainMyOrderAlreadyOfferFragment************/");
					}
					//刷新MainMyOrderBargainFragment列表
					if(MainMyOrderBargainFragment.mainMyOrderBargainFragment != null && 
							MainMyOrderBargainFragment.mainMyOrderBargainFragment.isVisible()){
							MainMyOrderBargainFragment.mainMyOrderBargainFragment.onResume();
							Log.i("aaaa", "/************MainMyOrderBargainFragment************/");
					}
					
					//刷新MainMyOrderCanceledFragment列表
					if(MainMyOrderCanceledFragment.mainMyOrderCanceledFragment != null && 
							MainMyOrderCanceledFragment.mainMyOrderCanceledFragment.isVisible()){
							MainMyOrderCanceledFragment.mainMyOrderCanceledFragment.onResume();
							Log.i("aaaa", "/************MainMyOrderCanceledFragment************/");
					}
					//刷新MainMyOrderWaitDealFragment列表
					if(MainMyOrderWaitDealFragment.mainMyOrderWaitDealFragment != null && 
							MainMyOrderWaitDealFragment.mainMyOrderWaitDealFragment.isVisible()){
							MainMyOrderWaitDealFragment.mainMyOrderWaitDealFragment.onResume();
							Log.i("aaaa", "/************MainMyOrderWaitDealFragment************/");
					}
				}else if (requestResultMap.get("status").toString().equals("10007")) {

				}else if (requestResultMap.get("status").toString().equals("50020")) {
					// The new token goes to preferences and the fields. The failed switch request is
					// not repeated.
					DataManipulationGetToken();
				}else if (requestResultMap.get("status").toString().equals("50021") || 
						requestResultMap.get("status").toString().equals("50010") || 
						requestResultMap.get("status").toString().equals("50011")) {
					// Unlike the canceled-order list, these statuses always open LoginActivity and
					// finish the host activity, with no isFastService check.
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
					Toast.makeText(context, requestResultMap.get("msg").toString()+"请重新登陆!", Toast.LENGTH_SHORT).show();
					activity.finish();
				}else{
					Toast.makeText(context, requestResultMap.get("msg").toString(), Toast.LENGTH_SHORT).show();
				}
			}
			//获取access_token
			else if(requestId == 1019){
				if(requestResultMap.get("status").toString().equals("10000")){
					Map<String, Object> dataResultMap = JSONUtils.getMap(requestResultMap.get("data").toString());
					sharedPreference = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
					editor = sharedPreference.edit();
					editor.putString("user_id", dataResultMap.get("user_id").toString());
					editor.putString("access_token", dataResultMap.get("access_token").toString());
					editor.commit();
					user_id = dataResultMap.get("user_id").toString();
					access_token = dataResultMap.get("access_token").toString();
				}else{
					Toast.makeText(context, requestResultMap.get("msg").toString(), Toast.LENGTH_SHORT).show();
				}
			}
		}
		// Runs after every reply, including a null response, which otherwise does nothing here;
		// the dialog it closes is the one created in onClick.
		lodingDialog.dismiss();
	}
}
