/*
 * Binds a list of evaluation records, each a string-keyed map, to rows of an Android ListView.
 * getView inflates the row layout and fills name, content, time and a star rating parsed from the
 * "class" value. It also sets an optional remark that is shown only when its text is non-empty.
 * getCount treats a null list as empty.
 */
package com.qualezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.qualezo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @FileName: com.qualezo.adapter.MyEvaluateListViewAdapter.java
 * @Function: MyEvaluateListViewAdapter <我的评价列表适配器>
 */

public class MyEvaluateListViewAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater linf;
	private List<Map<String, Object>> list;
	/**
	 * Position-to-row map consulted by getView. A position with no entry gets a newly inflated row
	 * and a fresh holder.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	public MyEvaluateListViewAdapter(Context context,
			List<Map<String, Object>> list) {
		super();
		this.context = context;
		this.list = list;
		this.linf = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Replacing null with an empty list keeps getCount at zero instead of throwing, and later
		// calls reuse that empty list.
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
			view = linf.inflate(R.layout.fragment_myevaluate_item, null);
			holder.tvName = (TextView) view
					.findViewById(R.id.fragment_myevaluate_item_tvname);
			holder.rtbBody = (RatingBar) view
					.findViewById(R.id.fragment_myevaluate_item_ratingbar);
			holder.tvEvaluate = (TextView) view
					.findViewById(R.id.fragment_myevaluate_item_tvcontent);
			holder.tvTime = (TextView) view
					.findViewById(R.id.fragment_myevaluate_item_tvtime);
			holder.tvRemark = (TextView) view
					.findViewById(R.id.fragment_myevaluate_item_tvremark);
		} else {
			view = lmap.get(position);
			holder = (ViewHolder) view.getTag();
		}
		holder.tvName.setText(list.get(position).get("name").toString());
		holder.tvEvaluate.setText(list.get(position).get("content").toString());
		// The "class" value must parse as a float, such as "4" or "3.5". A non-numeric string
		// makes Float.valueOf throw NumberFormatException, and a missing key fails on toString.
		holder.rtbBody.setRating(Float.valueOf(list.get(position).get("class").toString()));
		holder.tvTime.setText(list.get(position).get("datetime").toString());
		
		// Remark visibility is set on every path, so a row with an empty remark hides the view and
		// a row with text shows it again. When "remark" is absent, the "reamrk" key is read
		// instead, and that key must then be present.
		if (list.get(position).get("remark") != null) {
			if (!list.get(position).get("remark").toString().equals("")) {
				holder.tvRemark.setVisibility(View.VISIBLE);
				holder.tvRemark.setText(list.get(position).get("remark")
						.toString());
			} else {
				holder.tvRemark.setVisibility(View.GONE);
			}
		}else {
			if (!list.get(position).get("reamrk").toString().equals("")) {
				holder.tvRemark.setVisibility(View.VISIBLE);
				holder.tvRemark.setText(list.get(position).get("reamrk")
						.toString());
			} else {
				holder.tvRemark.setVisibility(View.GONE);
			}
		}
		return view;
	}

	private class ViewHolder {
		private TextView tvName;// 姓名
		private RatingBar rtbBody;// 星级
		private TextView tvEvaluate;// 评论
		private TextView tvTime;// 时间
		private TextView tvRemark;// 备注
	}
}
