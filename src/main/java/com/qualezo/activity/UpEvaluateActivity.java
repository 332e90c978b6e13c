/*
 * Lets the user rate an order and attach tags and a comment. On creation it reads user_id and
 * access_token from USER_INFO and order_id and source from the launching intent. It then fetches
 * tag descriptions for that source as request 1024 and shows them as checkboxes in a grid.
 * Checking a box adds its description to describeList; the submit button joins that list with
 * commas and posts it with the whole-star score and the comment as request 1025. Both requests
 * share one onNetWorkResponse, dispatched by request code, and one lodingDialog field that the
 * latest request replaces and the response dismisses.
 */
package com.qualezo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qualezo.R;
import com.qualezo.https.HttpConstantValue;
import com.qualezo.https.INetWorkCallBack;
import com.qualezo.https.NetWorkTask;
import com.qualezo.utils.ClickUtil;
import com.qualezo.utils.GetIMEI;
import com.qualezo.utils.JSONUtils;
import com.qualezo.utils.TimeUtils;
import com.qualezo.view.LodingDialog;
import com.qualezo.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评价上传
 */
public class UpEvaluateActivity extends Activity implements View.OnClickListener, INetWorkCallBack{
	private LinearLayout llBack;
	private RatingBar rtbBody;
	private TextView tvNum;
	private EditText etEvaluate;
	private MyGridView gvBody;
	private Button btnSubmit;
	private EvaluateGridViewAdapter gvAdapter;
	/**
	 * Holds the descriptions of the currently checked tags in check order; the grid adapter adds
	 * and removes entries, and getServiceStr flattens the list at submit time.
	 */
	private List<String> describeList = new ArrayList<String>();
	private Intent intent;
	/**
	 * order_id and source come from the launching intent; source is sent with both requests,
	 * order_id only with the submit.
	 */
	private String user_id, access_token, order_id, source;
	private SharedPreferences sharedPreference;
	private LodingDialog lodingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initView();
		listener();
	}
	private void initView() {
		setContentView(R.layout.activity_upevaluate);
	
		llBack = (LinearLayout) findViewById(R.id.activity_upevaluate_llback);
		rtbBody = (RatingBar) findViewById(R.id.activity_upevaluate_batbar);
		tvNum = (TextView) findViewById(R.id.activity_upevaluate_num);
		etEvaluate = (EditText) findViewById(R.id.activity_upevaluate_et);
		gvBody = (MyGridView) findViewById(R.id.activity_upevaluate_gvbody);
		btnSubmit = (Button) findViewById(R.id.activity_upevaluate_btn);
		
		initData();
	}
	private void initData() {
		lodingDialog = new LodingDialog(UpEvaluateActivity.this, false);
		lodingDialog.show();
		sharedPreference = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
		user_id = sharedPreference.getString("user_id", "");
		access_token = sharedPreference.getString("access_token", "");
		intent = getIntent();
		order_id = intent.getStringExtra("order_id");
		source = intent.getStringExtra("source");
		// The label starts at the one-star floor that the rating listener enforces.
		tvNum.setText("1.0分");
		DataManipulationGetData();
	}
	private void listener() {
		llBack.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		rtbBody.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// A zero rating is raised to 1.0, making one star the minimum; the label then
				// reads e.g. "3.0分" for three stars.
				if(rating == 0) {
					rtbBody.setRating(1.0f);
				}
				tvNum.setText(rtbBody.getRating() + "分");
			}
		});
	}
	@Override
	public void onClick(View v) {
		// The fast-click guard covers both the back row and submit, so a quick second tap on
		// either is ignored.
		if(!ClickUtil.isFastClick()){
			switch(v.getId()) {
			case R.id.activity_upevaluate_llback:
				finish();
				break;
			case R.id.activity_upevaluate_btn:
				if(rtbBody.getRating() != 0) {				
					// A fresh dialog replaces the field, and onNetWorkResponse dismisses whichever
					// dialog the field holds when the reply arrives.
					lodingDialog = new LodingDialog(UpEvaluateActivity.this, false);
					lodingDialog.show();
					DataManipulationUp();
				}else{
					Toast.makeText(UpEvaluateActivity.this, "请给出评分", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}
	/**
	 * 获取数据
	 */
	private void DataManipulationGetData() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("access_token", access_token);
		params.put("source", source);
		params.put("timestamp", TimeUtils.getTimestamp());
		params.put("imei", GetIMEI.getIMEI(this));
		NetWorkTask nt_GetData = new NetWorkTask(this, null);
		nt_GetData.execute(1024, params, HttpConstantValue.TYPE_POST);	
	}
	/**
	 * 上传数据
	 */
	private void DataManipulationUp() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("access_token", access_token);
		params.put("order_id", order_id);
		params.put("source", source);
		// The float rating is cast to int, dropping any fraction: 3.5 is sent as "3".
		params.put("score", ((int)rtbBody.getRating()) + "");
		// Checked tags are sent in the order they were checked, e.g. ["A","B"] becomes "A,B"; with
		// none checked an empty string is sent.
		params.put("describe", getServiceStr(describeList));
		params.put("comment", etEvaluate.getText().toString());
		params.put("timestamp", TimeUtils.getTimestamp());
		params.put("imei", GetIMEI.getIMEI(this));
		Log.e("aaaa", "评价上传");
		NetWorkTask nt_Up = new NetWorkTask(this, null);
		nt_Up.execute(1025, params, HttpConstantValue.TYPE_POST);	
	}
	@Override
	public void onNetWorkResponse(int requestCode, Object resultInfo) {
		if(resultInfo != null) {
			Map<String, Object> map = JSONUtils.getMap((String) resultInfo);
			if(requestCode == 1024){
				if(map.get("status").toString().equals("10000")) {
					// data is parsed as a list of maps, each needing a "describe" entry that the
					// adapter reads for its label and checkbox.
					List<Map<String, Object>> list = JSONUtils.getList(map.get("data").toString());
					gvAdapter = new EvaluateGridViewAdapter(UpEvaluateActivity.this, list);
					gvBody.setAdapter(gvAdapter);
				}else{
					Toast.makeText(UpEvaluateActivity.this, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
				}
			}else if(requestCode == 1025){
				// On success the activity finishes and the server's msg is still shown; on failure
				// it stays open so the user can submit again.
				if(map.get("status").toString().equals("10000")) {
					finish();
					Toast.makeText(UpEvaluateActivity.this, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(UpEvaluateActivity.this, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
				}
			}
		}else{
			Toast.makeText(UpEvaluateActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
		}
		lodingDialog.dismiss();
	}
	/**
	 * 备注
	 */
	class EvaluateGridViewAdapter extends BaseAdapter {
		/**
		 * list is the parsed tag data, one map per grid cell, and linf is built once from context
		 * for inflating cells.
		 */
		private Context context;
		private LayoutInflater linf;
		private List<Map<String, Object>> list;
		public EvaluateGridViewAdapter(Context context, List<Map<String, Object>> list) {
			this.context = context;
			this.list = list;
			linf = LayoutInflater.from(context);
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
		/**
		 * Caches one inflated row per position and ignores convertView, so each cell keeps its own
		 * CheckBox and its checked state is not recycled into another position.
		 */
		HashMap<Integer, View> lmap = new HashMap<Integer, View>();
		@SuppressLint("InflateParams") @Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// num is the final copy the checkbox listener captures to look up this cell's
			// description.
			final int num = position;
			View view = null;
			ViewHolder holder;
			if (lmap.get(position) == null) {
				holder = new ViewHolder();
				view = linf.inflate(R.layout.gridview_evaluate_item, null);
				holder.tvDescribe = (TextView) view.findViewById(R.id.gridview_evaluate_item_tvdescribe);
				holder.cbBody = (CheckBox) view.findViewById(R.id.gridview_evaluate_item_cbbody);
				view.setTag(holder);
				lmap.put(position, view);
			} else {
				view = lmap.get(position);
				holder = (ViewHolder) view.getTag();
			}
			holder.tvDescribe.setText(list.get(position).get("describe").toString() + ":");
			// The listener is reattached on every getView call but always targets the same
			// position, so replacing it does not change behaviour.
			holder.cbBody.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Checking first drops any earlier copy of this description and then appends
					// it, so each tag appears at most once; unchecking only removes it.
					if(isChecked) {
						for(int i=0;i<describeList.size();i++) {
							if(describeList.get(i).equals(list.get(num).get("describe").toString())) {
								describeList.remove(i);
							}
						}
						describeList.add(list.get(num).get("describe").toString());			
					}else {
						for(int i=0;i<describeList.size();i++) {
							if(describeList.get(i).equals(list.get(num).get("describe").toString())) {
								describeList.remove(i);
							}
						}			
					}
				}
			});
			return view;
		}
		private class ViewHolder {
			private TextView tvDescribe;
			private CheckBox cbBody;
		}
	}
	/**
	 * 拼接详情数据
	 */
	public String getServiceStr(List<String> list) {
		// Joins entries with commas and no trailing separator; a null or empty list returns an
		// empty string.
		String serviceStr ="";
		if(list != null && list.size() != 0) {
			for(int i=0;i<list.size();i++){
				if(i == 0){
					serviceStr = serviceStr + list.get(i);
				}else{
					serviceStr = serviceStr + "," + list.get(i);
				}
			}
			return serviceStr;
		}else {
			return "";
		}
	}

}
