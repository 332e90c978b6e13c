/*
 * Shows one order's details so the user can make an offer, then submits that offer. onCreate
 * builds the views, and initData reads the stored user id, token and key plus the order id from
 * the launching intent, then sends request 1017. onNetWorkResponse fills the address, model,
 * property grid, extra property rows, service checkboxes and picture strip from that reply.
 * Checked service descriptions collect in serviceStrList, which the confirm dialog sends as
 * request 1018 with the typed price and remark. If either request returns status 50020, its id
 * goes into expiredRequest, request 1019 fetches a new token, and that request is sent again.
 */
package com.qualezo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qualezo.R;
import com.qualezo.adapter.PropertyGridViewAdapter;
import com.qualezo.adapter.RecyclerViewaAdapter;
import com.qualezo.https.HttpConstantValue;
import com.qualezo.https.INetWorkCallBack;
import com.qualezo.https.NetWorkTask;
import com.qualezo.utils.ClickUtil;
import com.qualezo.utils.GetIMEI;
import com.qualezo.utils.JSONUtils;
import com.qualezo.utils.MyApplication;
import com.qualezo.utils.PriceRangeUtil;
import com.qualezo.utils.TimeUtils;
import com.qualezo.view.AlertDialog;
import com.qualezo.view.LodingDialog;
import com.qualezo.view.MyGridView;
import com.qualezo.view.PriceWheelViewPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.codec.digest.DigestUtils;

public class OfferDetailActivity extends Activity implements View.OnClickListener,INetWorkCallBack{
	// 全局变量
	// 控件变量
	private MyGridView gvBody;
	private MyGridView gvService;
	private LinearLayout llBack;
	private LinearLayout llOtherSpace;
	private LinearLayout llPrice;
	private TextView tvAddress;
	private TextView tvIsUse;
	private TextView tvTime;
	private TextView tvUserPrice;
	private TextView tvPrice;
	private TextView tvModel;
	private EditText etRemark;
	private ImageView ivAddress;
	private Button btnSelect;
	private EditText etInput;
	private Button btnConfirm;
	
	// 适配器
	private PropertyGridViewAdapter gvAdapter;
	// 其他变量
	private String x = "";
	private String y = "";
	private Intent intent;
	private SharedPreferences sharedPreference;
	private LodingDialog lodingDialog;
	private RecyclerViewaAdapter rvAdapter;
	private RecyclerView rvBody;
	private String user_id;
	private String access_token;
	private String auth_key;
	private String order_id;
	private String mapResult = "";
	private int width;
	/**
	 * Descriptions of the checked services. It stays null until request 1017 succeeds, so before
	 * then the confirm button only shows the no-service prompt.
	 */
	private List<String> serviceStrList;
	// --PopupWindow有关的变量
	private PriceWheelViewPopWindow priceWheelViewPop;
	//默认选中,没用户更改时的索引
	private int priceWheelViewPopIndex = 24;
	// The request answered with an expired token, sent again once 1019 brings a new one
	private int expiredRequest;
	//选择服务
	private ServiceGridViewAdapter sgvAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before listener because listener registers click handlers on views that initView
		// looks up.
		initView();
		listener();
	}
	
	private void initView(){
		
		MyApplication myApplication = (MyApplication) getApplication();
		mapResult = myApplication.getResult();
		// Any result other than "1001" is shown as a long toast, and x and y keep their empty
		// defaults.
		if (mapResult != null && mapResult.equals("1001")) {
			x = myApplication.getX();
			y = myApplication.getY();
		}else {
			Toast.makeText(this, mapResult, Toast.LENGTH_LONG).show();
		}
		
		
		// The layout is set after reading the application state but before every findViewById
		// below, which would otherwise return null.
		setContentView(R.layout.activity_offerdetail_head);
		
		rvBody = (RecyclerView) findViewById(R.id.activity_offer_appliances_rvbody);
		llPrice = (LinearLayout) findViewById(R.id.activity_offerdetail_llmyofferprice);
		llBack = (LinearLayout) findViewById(R.id.activity_offer_appliances_llback);
		tvPrice = (TextView) findViewById(R.id.activity_offer_appliances_tvprice);
		tvAddress = (TextView) findViewById(R.id.activity_offerdetail_tvaddress);
		gvBody = (MyGridView) findViewById(R.id.activity_offerdetail_gv);
		gvService = (MyGridView) findViewById(R.id.activity_offerdetail_gvservice);
        btnConfirm = (Button) findViewById(R.id.activity_offer_appliances_btnnext);
        tvIsUse = (TextView) findViewById(R.id.activity_offerdetail_isuse);
        tvTime = (TextView) findViewById(R.id.activity_offerdetail_time);
        tvUserPrice = (TextView) findViewById(R.id.activity_offerdetail_userprice);
        etRemark = (EditText) findViewById(R.id.activity_offer_appliances_etremark);
        llOtherSpace = (LinearLayout) findViewById(R.id.activity_offerdetail_llother);
        ivAddress = (ImageView) findViewById(R.id.activity_offerdetail_ivaddress);
        tvModel = (TextView) findViewById(R.id.activity_offerdetail_tvmodel);
        btnSelect = (Button) findViewById(R.id.activity_offerdetail_btnselect);
        etInput = (EditText) findViewById(R.id.activity_offerdetail_etinput);
        
		// Runs last because initData measures gvBody and sets up rvBody, which are found above.
		initData();
	}
	
	private void initData(){
		// This dialog stays up until the dismiss at the end of onNetWorkResponse for the 1017
		// reply.
		lodingDialog = new LodingDialog(this, false);
        lodingDialog.show();
        
		// A missing key reads as an empty string, so a user who never logged in sends empty
		// credentials.
		sharedPreference = getSharedPreferences("USER_INFO",Context.MODE_PRIVATE);
        user_id = sharedPreference.getString("user_id","");
        access_token = sharedPreference.getString("access_token", "");
        auth_key = sharedPreference.getString("auth_key", "");
        
        intent = getIntent();
        // getStringExtra gives null when the launching intent has no order_id extra.
        order_id = intent.getStringExtra("order_id");
		
		//RecyclerView设置
        // 设置水平滚动
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Pictures from the 1017 reply scroll sideways in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvBody.setLayoutManager(linearLayoutManager);
        
        //计算GridView的长度
        int w = View.MeasureSpec.makeMeasureSpec(0,
        		View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
        		View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED specs gives the width the grid wants, free of any parent
        // limit.
        gvBody.measure(w, h);
        width = gvBody.getMeasuredWidth();
        
        DataManipulationGetData();
	}
	
	private void listener(){
		llPrice.setOnClickListener(this);
		llBack.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		ivAddress.setOnClickListener(this);
		btnSelect.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Taps that ClickUtil.isFastClick flags are dropped before any case runs, and that
		// includes the popup's confirm control.
		if (ClickUtil.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.activity_offerdetail_llmyofferprice:
			// The popup opens on the index of the last confirmed choice, which is 24 until the
			// user confirms one. This activity is passed in as the popup's click listener.
			priceWheelViewPop = new PriceWheelViewPopWindow(OfferDetailActivity.this, 
					PriceRangeUtil.PRICE_RANGES, this,priceWheelViewPopIndex);
			priceWheelViewPop.showAtLocation((LinearLayout) findViewById(R.id.activity_offerdetail_llspace),
			Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		break;
		// This id belongs to the popup's confirm control. The activity receives it because it was
		// handed to the popup as its listener.
		case R.id.pop_window_price_wheelview_llconfiger:
			tvPrice.setText(priceWheelViewPop.getSelectedItem());
			//需要转成整型传到弹出窗口中完成重新定位
			priceWheelViewPopIndex = Integer.valueOf(priceWheelViewPop.getSelectedId());
			priceWheelViewPop.dismiss();
		break;
		case R.id.activity_offer_appliances_llback:
			finish();
		break;
		case R.id.activity_offer_appliances_btnnext:
			//判断是否选择了服务
			if (serviceStrList == null || serviceStrList.size() == 0) {
				Toast.makeText(this, "请选择服务", Toast.LENGTH_SHORT).show();
			}else if (etInput.getText() == null || etInput.getText().toString().equals("")) {
				Toast.makeText(this, "请输入报价", Toast.LENGTH_SHORT).show();
			}else {
				new AlertDialog(this).builder().setMsg("我的报价:"+etInput.getText().toString().trim()+"\n您当前位置是将设为回收地点"
						+ "，如果您目前不在回收点，请到达回收点后再点击确认报价")
				.setPositiveButton("稍后再说", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
					}
				}).setNegativeButton("确认报价", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//提交到服务器
						lodingDialog = new LodingDialog(OfferDetailActivity.this, false);
				        lodingDialog.show();
				        DataManipulationUpData();
					}
				}).show();;
			}
			
		break;
		case R.id.activity_offerdetail_ivaddress:
			// The map screen opens only after request 1017 has filled in a non-blank address.
			if (tvAddress.getText() == null || tvAddress.getText().toString().trim().equals("")) {
				Toast.makeText(this, "没有得到具体位置", Toast.LENGTH_LONG).show();
			}else{
				Intent intent = new Intent(this, MapActivity.class);
				intent.putExtra("address", tvAddress.getText().toString().trim());
				startActivity(intent);
			}
		break;
		case R.id.activity_offerdetail_btnselect:
			Intent intent = new Intent();
	        intent.setAction("android.intent.action.VIEW");
	        // The model text is URI-encoded so that spaces and non-ASCII characters survive as the
	        // query parameter of the web search opened in a browser.
	        Uri content_url = Uri.parse("http://www.baidu.com/s?wd="
	    			+ Uri.encode(tvModel.getText().toString().trim()));
	      intent.setData(content_url);
	      startActivity(intent);
		break;
		}
	}
	
	// -----------------网络访问----------------------

	private void DataManipulationGetData() {
		// Builds the POST parameters for request 1017. The reply returns to onNetWorkResponse with
		// that id.
		HashMap<String, Object> map = new HashMap<String, Object>();
		// 追加参数
		map.put("user_id", user_id);
		map.put("access_token", access_token);
		map.put("lng", x);
		map.put("lat", y);
		map.put("order_id", order_id);
		// Every request carries a fresh timestamp and the device IMEI.
		map.put("timestamp", TimeUtils.getTimestamp());
		map.put("imei", GetIMEI.getIMEI(this));
		new NetWorkTask(this, null).execute(1017,
				map, HttpConstantValue.TYPE_POST);
	}
	
	private void DataManipulationUpData(){
		HashMap<String, Object> map = new HashMap<String, Object>();
		// 追加参数
		map.put("user_id", user_id);
		map.put("access_token", access_token);
		map.put("lng", x);
		map.put("lat", y);
		map.put("order_id", order_id);
		// The checked services are sent as one comma-joined string built by getServiceStr.
		map.put("service", getServiceStr(serviceStrList));
		map.put("my_price", etInput.getText().toString().trim());
		map.put("remark", etRemark.getText().toString().trim());
		map.put("timestamp", TimeUtils.getTimestamp());
		map.put("imei", GetIMEI.getIMEI(this));
		
		// 日志中不输出令牌
		HashMap<String, Object> logMap = new HashMap<String, Object>(map);
		logMap.remove("access_token");
		Log.d("aaaa", "Up:"+JSON.toJSONString(logMap));
		
		new NetWorkTask(this, null).execute(1018,
				map, HttpConstantValue.TYPE_POST);
	}
	
	/**
	 * rnd is (int)((random in [0,1) * 9 + 1) * 100000), which is always six digits from 100000 to
	 * 999999. A 1019 response stores the new token and sends the expired request again.
	 */
	private void DataManipulationGetToken(){
		//重新生成rnd
		String rnd = String
				.valueOf((int) ((Math.random() * 9 + 1) * 100000));
		String timestamp = TimeUtils.getTimestamp();
		// The signature is the SHA-1 hex digest of auth_key, timestamp and rnd joined in that
		// order. The same timestamp and rnd go in the request next to it.
		String signature = DigestUtils.shaHex(auth_key+timestamp+rnd);
		HashMap<String, Object> map = new HashMap<String, Object>();
		// 追加参数
		map.put("user_id", user_id);
		map.put("access_token", access_token);
		map.put("rnd", rnd);
		map.put("signature", signature);
		map.put("timestamp", timestamp);
		map.put("imei", GetIMEI.getIMEI(this));
		new NetWorkTask(this, null).execute(1019,
				map, HttpConstantValue.TYPE_POST);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		// A null response only shows a network toast. Paths that don't return early all end at the
		// unconditional dismiss at the bottom.
		if (response != null) {
			Log.i("aaaa", "等待报价详情：" + response);
			Map<String, Object> map = JSONUtils.getMap((String) response);
			if (requestId == 1017) {
				
				// data is parsed before status is checked, so it is parsed for error replies too.
				Map<String, Object> resultMap = JSONUtils.getMap(map.get("data").toString());
				
				if (map.get("status").toString().equals("10000")) {
					// 填充数据
					tvAddress.setText(resultMap.get("addr").toString());
					tvModel.setText(resultMap.get("name").toString());
					List<Map<String, Object>> valueList = new ArrayList<Map<String, Object>>();
					Map<String, Object> propertyMap = JSONUtils.getMap(resultMap.get("property").toString());
					Set<String> set = propertyMap.keySet();
					// Each property is a map with key and value. If their lengths add up to more
					// than 13, for example 8 + 6 = 14, the pair gets its own row under
					// llOtherSpace as "key:" and value. Otherwise it goes into the grid list.
					for (String key : set) {
						if (JSONUtils.getMap(propertyMap.get(key).toString()).get("key").toString().length()
								+ JSONUtils.getMap(propertyMap.get(key).toString()).get("value").toString().length() > 13) {
							LayoutInflater inflater = LayoutInflater.from(this);
			    			View view = inflater.inflate(R.layout.other_keyandvalue, null);
			    			TextView tvKey = (TextView) view.findViewById(R.id.activity_offerdetail_tvotherkey);
			    			TextView tvValue = (TextView) view.findViewById(R.id.activity_offerdetail_tvothervalue);
			    			tvKey.setText(JSONUtils.getMap(propertyMap.get(key).toString()).get("key").toString()+":");
			    			tvValue.setText(JSONUtils.getMap(propertyMap.get(key).toString()).get("value").toString());
			    			llOtherSpace.addView(view);
						}else {
							valueList.add(JSONUtils.getMap(propertyMap.get(key).toString()));
						}
					}
					gvAdapter = new PropertyGridViewAdapter(this, valueList);
					gvBody.setAdapter(gvAdapter);
					Map<String, Object> moreMap = JSONUtils.getMap(resultMap.get("more").toString());
					// aviable is compared as the text "true", so any other value shows the
					// negative label.
					if (moreMap.get("aviable").toString().equals("true")) {
						tvIsUse.setText("可以");
					}else{
						tvIsUse.setText("不可以");
					}
					tvTime.setText(moreMap.get("purchase_date").toString());
					// The list starts empty before the service adapter is attached, because that
					// adapter's checkboxes add to it and remove from it.
					serviceStrList = new ArrayList<String>();
					List<Map<String, Object>> serviceList = JSONUtils.getList(resultMap.get("service").toString());
					sgvAdapter = new ServiceGridViewAdapter(this,serviceList);
					gvService.setAdapter(sgvAdapter);
					List<Map<String, Object>> imgList = JSONUtils.getList(resultMap.get("pic").toString());
					rvAdapter = new RecyclerViewaAdapter(this, imgList);
					rvBody.setAdapter(rvAdapter);
		            
		            
				} else if (map.get("status").toString().equals("50020")) {
					expiredRequest = requestId;
					DataManipulationGetToken();
				} else if (map.get("status").toString().equals("50021")
						|| map.get("status").toString().equals("50010")
						|| map.get("status").toString().equals("50011")) {
					// If ClickUtil.isFastService flags this reply, the method only dismisses the
					// dialog and returns, so no login redirect or toast happens.
					if (ClickUtil.isFastService()) {
						if (lodingDialog != null) {
							lodingDialog.dismiss();
						}
			            return;
					}
					// These statuses open LoginActivity, finish this screen, and also finish
					// MainActivity's static instance if one is set.
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
					Toast.makeText(this,
							map.get("msg").toString() + "请重新登陆!",
							Toast.LENGTH_SHORT).show();
					finish();
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
				}else if (map.get("status").toString().equals("10007") || map.get("status").toString().equals("50001")
						|| map.get("status").toString().equals("50040") ) {
					// For these statuses a toast with the server's msg is shown unless
					// isFastService flags the reply.
					if (ClickUtil.isFastService()) {
						if (lodingDialog != null) {
							lodingDialog.dismiss();
						}
						return;
					}
					Toast.makeText(this,
							map.get("msg").toString(),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, map.get("msg").toString(),
							Toast.LENGTH_SHORT).show();
				}
			} else if (requestId == 1018) {
				// Same status handling as 1017, except that success simply closes the screen.
				Log.d("aaaa", "UPWATINGQUTATION:" + response.toString());
				if (map.get("status").toString().equals("10000")) {
					finish();
				} else if (map.get("status").toString().equals("50020")) {
					expiredRequest = requestId;
					DataManipulationGetToken();
				} else if (map.get("status").toString().equals("50021")
						|| map.get("status").toString().equals("50010")
						|| map.get("status").toString().equals("50011")) {
					if (ClickUtil.isFastService()) {
						if (lodingDialog != null) {
							lodingDialog.dismiss();
						}
			            return;
					}
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
					Toast.makeText(this,
							map.get("msg").toString() + "请重新登陆!",
							Toast.LENGTH_SHORT).show();
					finish();
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
				}else if (map.get("status").toString().equals("10007") || map.get("status").toString().equals("50001")
						|| map.get("status").toString().equals("50040") ) {
					if (ClickUtil.isFastService()) {
						if (lodingDialog != null) {
							lodingDialog.dismiss();
						}
						return;
					}
					Toast.makeText(this,
							map.get("msg").toString(),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, map.get("msg").toString(),
							Toast.LENGTH_SHORT).show();
				}
			} else if (requestId == 1019) {
				if (map.get("status").toString().equals("10000")) {
					Map<String, Object> resultMap = JSONUtils.getMap(map.get("data").toString());
					// The new user id and token replace both the fields and the stored
					// preferences, so the resent request and later screens use them.
					user_id = resultMap.get("user_id").toString();
					access_token = resultMap.get("access_token").toString();
					SharedPreferences.Editor editor = sharedPreference.edit();
					editor.putString("user_id", user_id);
					editor.putString("access_token", access_token);
					editor.commit();
					// Any other value, including 1018, sends the offer upload again.
					if (expiredRequest == 1017) {
						DataManipulationGetData();
					} else {
						DataManipulationUpData();
					}
				} else {
					Toast.makeText(this, map.get("msg").toString(),
							Toast.LENGTH_SHORT).show();
				}
			}

		} else {
			Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
		}
		// This assumes lodingDialog was set, which initData always does before the first request.
		lodingDialog.dismiss();

	}

	/**
	 * Shows one checkbox per service map, labelled with its describe value. Toggling a box adds
	 * that description to serviceStrList or removes it.
	 */
	class ServiceGridViewAdapter extends BaseAdapter{
		HashMap<Integer, View> lmap = new HashMap<Integer, View>();
		// 上下文
	    private Context context;
	    private LayoutInflater linf;
	    private List<Map<String, Object>> list;
		
		public ServiceGridViewAdapter(Context context, List<Map<String, Object>> list) {
            this.context = context;
            this.list = list;
            linf = LayoutInflater.from(this.context);
        }
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			final int num = position;
			ViewHolder viewHolder;
			View view;
			View currentView;
			if (lmap.get(position) == null) {
				
				viewHolder = new ViewHolder();
	
				currentView = linf
						.inflate(R.layout.gridview_service_item, null);
				viewHolder.cbBody = (CheckBox) currentView
						.findViewById(R.id.gridview_service_item_cb);
				view = currentView;
			} else {
				// A view stored for a position has to carry its ViewHolder as its tag.
				view = lmap.get(position);
				viewHolder = (ViewHolder) view.getTag();
			}
			// The text comes from the service's describe value, which is also what gets stored in
			// serviceStrList.
			viewHolder.cbBody.setText(list.get(position).get("describe").toString());
	        
	      //判断是否修改了服务列表，并添加或去除
				viewHolder.cbBody.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// When a box is checked, any existing copy of the description is removed
						// before it is added, so it is not listed twice. When a box is unchecked,
						// matching entries are removed.
						if (isChecked) {
							if (serviceStrList != null && serviceStrList.size() != 0) {
								for (int i = 0; i < serviceStrList.size(); i++) {
									if (serviceStrList.get(i).equals(list.get(num).get("describe").toString())) {
										serviceStrList.remove(i);
									}
								}
								serviceStrList.add(list.get(num).get("describe").toString());
							}else {
								serviceStrList.add(list.get(num).get("describe").toString());
							}
						}else {
							for (int i = 0; i < serviceStrList.size(); i++) {
								if (serviceStrList.get(i).equals(list.get(num).get("describe").toString())) {
									serviceStrList.remove(i);
								}
							}
						}
					}
				});
	        
	        new RadioButton(context);
			return view;
		}
		
		private class ViewHolder {
			private CheckBox cbBody;
		}
	}
	/**
	 * Joins the entries with commas, so ["a","b","c"] gives "a,b,c". A null or empty list gives
	 * "".
	 */
	public String getServiceStr(List<String> list){
		String serviceStr = "";
		if (list == null || list.size() == 0) {
			return "";
		}else {
			for (int i = 0; i < list.size(); i++) {
				if (i == 0) {
					serviceStr += list.get(i);	
				}else {
					serviceStr += ","+list.get(i);					
				}
			}
			return serviceStr;
		}
	}
}
