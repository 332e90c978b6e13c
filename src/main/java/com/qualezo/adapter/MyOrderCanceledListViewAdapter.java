/*
 * Binds cancelled orders, each a string-keyed map, to ListView rows. Each row shows who cancelled,
 * the title, date, picture and cancel reason, plus an evaluation icon. Tapping the row body opens
 * MyOrderCanceledDetailActivity. Tapping the icon while "comment" is "0" opens UpEvaluateActivity
 * with source "-1". Both send the row's "order_number" value under the extra name "order_id",
 * reading the list at click time through the position captured during binding.
 */
package com.qualezo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualezo.R;
import com.qualezo.activity.MyOrderCanceledDetailActivity;
import com.qualezo.activity.UpEvaluateActivity;
import com.qualezo.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @FileName: com.qualezo.adapter.MyOrderCanceledListViewAdapter.java
 * @Function: MyOrderCanceledListViewAdapter <我的订单已取消列表适配器>
 */

public class MyOrderCanceledListViewAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater linf;
	private List<Map<String, Object>> list;
	/**
	 * Position-to-row map that getView checks before inflating a new row and finding its child
	 * views.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	/**
	 * Image options for row pictures: placeholder while loading, memory cache on, disk cache off,
	 * and two-byte RGB_565 bitmaps.
	 */
	private DisplayImageOptions options;

	public MyOrderCanceledListViewAdapter(Context context,
			List<Map<String, Object>> list) {
		super();
		this.context = context;
		this.list = list;
		this.linf = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_loading).cacheInMemory(true)
				.cacheOnDisc(false)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// A null list becomes an empty one, so the ListView shows no rows instead of throwing.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final copy of the position used by both click listeners to fetch the order when tapped.
		final int num = position;
		View view = null;
		ViewHolder holder = null;
		if (lmap.get(position) == null) {
			holder = new ViewHolder();
			view = linf
					.inflate(R.layout.fragment_main_myorder_canceled_item, null);
			holder.llSpace = (LinearLayout) view
					.findViewById(R.id.fragment_main_myorder_canceled_item_llspace);
			holder.tvTitle = (TextView) view
					.findViewById(R.id.fragment_main_myorder_canceled_item_tvtitle);
			holder.tvTime = (TextView) view
					.findViewById(R.id.fragment_main_myorder_canceled_item_tvtime);
			holder.ivImg = (ImageView) view
					.findViewById(R.id.fragment_main_myorder_canceled_item_img);
			holder.tvWho = (TextView) view
					.findViewById(R.id.fragment_main_myorder_canceled_item_tvwho);
			holder.tvReason = (TextView) view
					.findViewById(R.id.fragment_main_myorder_canceled_item_tvreason);
			holder.ivEvaluation = (ImageView) view
					.findViewById(R.id.fragment_main_myorder_cancel_item_ivevaluation);
		} else {
			view = lmap.get(position);
			holder = (ViewHolder) view.getTag();
		}
		holder.tvWho.setText(list.get(position).get("who").toString());
		holder.tvTitle.setText(list.get(position).get("title").toString());
		// "datetime" must be a decimal long string. Anything else throws from Long.valueOf before
		// TimeUtils formats it.
		holder.tvTime.setText(TimeUtils.getDateToStringYyyy_MM_dd(Long.valueOf(list.get(position)
				.get("datetime").toString())));
		ImageLoader.getInstance().displayImage(
				list.get(position).get("pic").toString(), holder.ivImg,
				options);
		// A reason whose text is exactly "null" is shown as empty text. Any other value, including
		// an empty string, is shown as it is. A missing "reason" key fails on toString.
		if (list.get(position).get("reason").toString() != null
				&& !list.get(position).get("reason").toString().equals("null")) {
			holder.tvReason.setText(list.get(position).get("reason").toString());
		} else {
			holder.tvReason.setText("");
		}
		
		// "0" enables the icon with evaluation_go. Any other value disables it with evaluation_yi,
		// so each bind resets both the state and the background.
		if (list.get(position).get("comment").toString().equals("0")) {
			holder.ivEvaluation.setEnabled(true);
			holder.ivEvaluation.setBackgroundResource(R.drawable.evaluation_go);
		}else {
			holder.ivEvaluation.setEnabled(false);
			holder.ivEvaluation.setBackgroundResource(R.drawable.evaluation_yi);
		}
		
		holder.llSpace.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
					MyOrderCanceledDetailActivity.class);
			intent.putExtra("order_id",
					list.get(num).get("order_number").toString());
			context.startActivity(intent);
			}
		});
		
		holder.ivEvaluation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Rechecked against the current list entry, so a record whose comment changed
				// after binding does not reopen the evaluation screen.
				if (list.get(num).get("comment").toString().equals("0")) {
					Intent intent = new Intent(context, UpEvaluateActivity.class);
					intent.putExtra("source", "-1");
					intent.putExtra("order_id", list.get(num).get("order_number").toString());
					context.startActivity(intent);
				}
			}
		});
		return view;
	}

	private class ViewHolder {
		private ImageView ivImg;// 图片
		private ImageView ivEvaluation;//评论
		private LinearLayout llSpace;// 空白
		private TextView tvTitle;// 种类
		private TextView tvWho;// 谁取消了
		private TextView tvTime;// 时间
		private TextView tvReason;// 取消理由
	}
}
