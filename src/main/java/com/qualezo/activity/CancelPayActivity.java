/*
 * Lets the user cancel an order by choosing a reason from a server-supplied list and optionally
 * adding text. initData reads user_id and access_token from USER_INFO and order_id and source from
 * the starting intent, then posts request 1023 for the reason list; the adapter fills the list and
 * writes the chosen reason id into the activity's reason field. The cancel button requires a
 * reason, asks for confirmation and posts request 1022; on success it opens UpEvaluateActivity
 * with source "-1", finishes, and finishes a held MyOrderWaitDealDetailActivity. Both responses
 * arrive in onNetWorkResponse.
 */
package com.qualezo.activity;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qualezo.R;
import com.qualezo.https.HttpConstantValue;
import com.qualezo.https.INetWorkCallBack;
import com.qualezo.https.NetWorkTask;
import com.qualezo.utils.ClickUtil;
import com.qualezo.utils.GetIMEI;
import com.qualezo.utils.JSONUtils;
import com.qualezo.utils.LogUtils;
import com.qualezo.utils.TimeUtils;
import com.qualezo.view.AlertDialog;
import com.qualezo.view.LodingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CancelPayActivity extends Activity implements View.OnClickListener, INetWorkCallBack {
	private SharedPreferences sharedPreference;
	private String user_id;
	private String access_token;

	private String order_id, source;
	private Intent intent;

	/* 视图 */
	private LinearLayout llBack;
	private EditText etCancelMore;
	private Button btnCancel;
	private ListView lvBody;
	private ReasonListViewAdapter lvAdapter;

	/**
	 * "0" means no reason chosen yet; onClick refuses to cancel while it holds this value, and the
	 * adapter's click handlers replace it with a row's id.
	 */
	private String reason = "0";
	private String reason_more = "";

	/**
	 * Replaced by a new dialog when the cancel is confirmed; onNetWorkResponse dismisses whichever
	 * instance is current.
	 */
	private LodingDialog lodingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
		listener();
	}

	private void initView() {
		setContentView(R.layout.activity_cancelpay);

		llBack = (LinearLayout) findViewById(R.id.activity_cancelpay_llback);
		etCancelMore = (EditText) findViewById(R.id.activity_cancelpay_etreason_more);
		btnCancel = (Button) findViewById(R.id.activity_cancelpay_btncancel);
		lvBody = (ListView) findViewById(R.id.activity_cancelpay_lvbody);
		initData();
	}

	private void initData() {
		/* loding对话框 */
		lodingDialog = new LodingDialog(this, false);
		lodingDialog.show();
		/* 初始化user_id，token */
		sharedPreference = getSharedPreferences("USER_INFO", MODE_PRIVATE);
		user_id = sharedPreference.getString("user_id", "");
		access_token = sharedPreference.getString("access_token", "");

		intent = getIntent();

		order_id = intent.getStringExtra("order_id");
		source = intent.getStringExtra("source");
		DataManipulationGetData();
	}

	private void listener() {
		llBack.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (!ClickUtil.isFastClick()) {
			if (id == R.id.activity_cancelpay_llback) {
				finish();
			} else if (id == R.id.activity_cancelpay_btncancel) {
				// Example: with reason still "0" only the toast appears; after choosing a row
				// whose id is "3", the confirmation dialog opens.
				if (!reason.equals("0")) {
					new AlertDialog(this).builder().setTitle("取消订单").setMsg("确认取消订单？").setPositiveButton("确认取消", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// A fresh dialog covers the cancel request; the first one was already
							// dismissed by the 1023 response, which must have arrived for any
							// reason to be selectable.
							lodingDialog = new LodingDialog(CancelPayActivity.this, false);
							lodingDialog.show();
							DataManipulationUpCancel();
						}
					}).setNegativeButton("再等等", new View.OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					}).show();
				} else {
					Toast.makeText(CancelPayActivity.this, "请选择取消原因", Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	/**
	 * 获取数据
	 * 
	 * @Title: DataManipulationGetData
	 */
	private void DataManipulationGetData() {

		Map<String, Object> param = new HashMap<String, Object>();
		param.put("user_id", user_id);
		param.put("access_token", access_token);
		param.put("source", source);
		param.put("timestamp", TimeUtils.getTimestamp());
		param.put("imei", GetIMEI.getIMEI(CancelPayActivity.this));
		NetWorkTask task = new NetWorkTask(CancelPayActivity.this, null);
		task.execute(1023, param, HttpConstantValue.TYPE_POST);
	}

	/**
	 * 提交数据
	 * 
	 * @Title: DataManipulationUpCancel
	 */
	private void DataManipulationUpCancel() {

		Map<String, Object> param = new HashMap<String, Object>();
		param.put("user_id", user_id);
		param.put("access_token", access_token);
		param.put("order_id", order_id);
		param.put("reason", reason);
		param.put("source", source);
		// The free text is read at send time and trimmed, so "  too slow " is sent as "too slow".
		param.put("reason_more", etCancelMore.getText().toString().trim());
		param.put("timestamp", TimeUtils.getTimestamp());
		param.put("imei", GetIMEI.getIMEI(CancelPayActivity.this));
		// The logged copy drops access_token so the token is not written to the log; the request
		// still sends the full map.
		Map<String, Object> logParam = new HashMap<String, Object>(param);
		logParam.remove("access_token");
		Log.e("aaaa", "UP:" + JSON.toJSONString(logParam));
		NetWorkTask task = new NetWorkTask(CancelPayActivity.this, null);
		task.execute(1022, param, HttpConstantValue.TYPE_POST);
	}

	@Override
	public void onNetWorkResponse(int requestCode, Object result) {
		LogUtils.e("RESPONSE:" + result);
		if (result != null) {
			Map<String, Object> map = JSONUtils.getMap((String) result);
			if (requestCode == 1023) {

				// Status "10000" means success: data holds a JSON list of reason maps, each later
				// read for its describe and id keys.
				if (map.get("status").toString().equals("10000")) {
					List<Map<String, Object>> mapList = JSONUtils.getList(map.get("data").toString());
					lvAdapter = new ReasonListViewAdapter(this, mapList);
					lvBody.setAdapter(lvAdapter);
				} else {
					Toast.makeText(CancelPayActivity.this, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
				}
			} else if (requestCode == 1022) {

				// On success the evaluation screen starts before this one finishes; the server's
				// msg is toasted for success and failure alike.
				if (map.get("status").toString().equals("10000")) {

					/* 跳转去评价界面 */
					Intent intent = new Intent(CancelPayActivity.this, UpEvaluateActivity.class);
					intent.putExtra("order_id", order_id);
					intent.putExtra("source", "-1");
					startActivity(intent);
					finish();

					/* 销毁待处理订单界面 */
					if (MyOrderWaitDealDetailActivity.myOrderWaitDealDetailActivity != null) {
						MyOrderWaitDealDetailActivity.myOrderWaitDealDetailActivity.finish();
					}
				}
				Toast.makeText(CancelPayActivity.this, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(CancelPayActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
		}
		lodingDialog.dismiss();
	}

	/**
	 * Shows one radio row per reason map and keeps checked state in states, keyed by the position
	 * as a string, since recycled row views are rebound to other positions.
	 */
	class ReasonListViewAdapter extends BaseAdapter {
		private Context context;
		private List<Map<String, Object>> reasonList;
		private LayoutInflater linf;
		/* 记录选中的RadioButton */
		HashMap<String, Boolean> states = new HashMap<String, Boolean>();

		public ReasonListViewAdapter(Context context, List<Map<String, Object>> reasonList) {
			this.context = context;
			this.reasonList = reasonList;
			linf = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list from the response is replaced with an empty one, so zero rows are shown
			// instead of failing.
			if (reasonList == null) {
				reasonList = new ArrayList<Map<String, Object>>();
			}
			return reasonList.size();
		}

		@Override
		public Object getItem(int position) {
			return reasonList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Listeners capture num and rbBody of this binding and are set again on each getView
			// call, so a recycled view always acts for its current position.
			final int num = position;
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = linf.inflate(R.layout.pop_window_filtrate_item, null);
				holder.tvName = (TextView) convertView.findViewById(R.id.pop_window_filtrate_item_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The radio button and spacer are looked up on every bind rather than at creation,
			// then stored in the holder.
			final RadioButton rbBody = (RadioButton) convertView.findViewById(R.id.pop_window_filtrate_item_rb);
			LinearLayout llSpace = (LinearLayout) convertView.findViewById(R.id.pop_window_filtrate_item_llspace);
			holder.rb = rbBody;
			holder.ll = llSpace;

			holder.tvName.setText(reasonList.get(num).get("describe").toString());

			holder.ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both row and radio clicks set the activity's reason to this row's id, e.g.
					// position 2 with id "5" sets reason to "5".
					reason = reasonList.get(num).get("id").toString();
					Log.i("aaaa", reason);
					// Every recorded state is cleared first so at most one row stays marked;
					// notifyDataSetChanged then redraws all rows from states.
					for (String key : states.keySet()) {
						states.put(key, false);
					}
					for (String key : states.keySet()) {
						if (key.equals(num)) {
							rbBody.setChecked(false);
							states.put(String.valueOf(num), rbBody.isChecked());
						} else {
							rbBody.setChecked(true);
							states.put(String.valueOf(num), rbBody.isChecked());
						}
					}
					notifyDataSetChanged();
				}
			});
			holder.rb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					reason = reasonList.get(num).get("id").toString();
					for (String key : states.keySet()) {
						states.put(key, false);
					}
					// Stores the radio's checked state after the click for this row only.
					states.put(String.valueOf(num), rbBody.isChecked());
					notifyDataSetChanged();
				}
			});
			boolean res = false;
			// Missing or false entries are recorded as false, so every drawn position gets a key
			// the click handlers can clear; only a stored true checks the radio.
			if (states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) == false) {
				res = false;
				states.put(String.valueOf(position), false);
			} else
				res = true;

			holder.rb.setChecked(res);
			return convertView;
		}

		private class ViewHolder {
			private TextView tvName;
			private RadioButton rb;
			private LinearLayout ll;
		}

	}

}
