/*
 * Turns a list of fund records, each a string-keyed map, into rows of an Android ListView.
 * getCount sizes the list from the records. getView inflates the row layout and fills the type,
 * time, amount and account text fields from the keys "type", "datetime", "amount" and "account".
 * It hides the account field when that text is empty.
 */
package com.qualezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualezo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @FileName: com.qualezo.adapter.FundDetailListViewAdapter.java
 * @Function: FundDetailListViewAdapter <资金明细界面收入支出列表适配器>
 */

public class FundDetailListViewAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater linf;
	private List<Map<String, Object>> list;
	/**
	 * Map from list position to a row view. getView reads it to choose between inflating a new row
	 * and taking a stored one with its tag holder.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	public FundDetailListViewAdapter(Context context,
			List<Map<String, Object>> list) {
		super();
		this.context = context;
		this.list = list;
		linf = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list is replaced by an empty one, so the ListView sees zero rows instead of
		// failing on size().
		if (list == null) {
			list = new ArrayList<Map<String, Object>>();
		}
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		if (lmap.get(position) == null) {
			holder = new ViewHolder();
			view = linf.inflate(R.layout.activity_funddetail_item, null);
			holder.tvType = (TextView) view
					.findViewById(R.id.activity_funddetal_item_type);
			holder.tvTime = (TextView) view
					.findViewById(R.id.activity_funddetal_item_time);
			holder.tvMoney = (TextView) view
					.findViewById(R.id.activity_funddetal_item_money);
			holder.tvAccount = (TextView) view
					.findViewById(R.id.activity_funddetal_item_account);
		} else {
			view = lmap.get(position);
			holder = (ViewHolder) view.getTag();
		}
		// Every record needs an "account" entry, since toString is called on it. An empty string
		// hides the field; any other text gets the fixed prefix, so an account "abc" shows as the
		// prefix followed by "abc".
		if (list.get(position).get("account").toString() != null
				&& !list.get(position).get("account").toString().equals("")) {
			holder.tvAccount.setText("支付宝:"
					+ list.get(position).get("account").toString());
		} else {
			holder.tvAccount.setVisibility(View.GONE);
		}
		holder.tvType.setText(list.get(position).get("type").toString());
		holder.tvTime.setText(list.get(position).get("datetime").toString());
		holder.tvMoney.setText(list.get(position).get("amount").toString());
		return view;
	}

	private class ViewHolder {
		private TextView tvType;// 类型
		private TextView tvAccount;// 账号
		private TextView tvTime;// 时间
		private TextView tvMoney;// 钱
	}

}
