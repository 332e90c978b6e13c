/*
 * Binds quoted orders, each a string-keyed map, to Android ListView rows. Each row shows a title,
 * a price, a date, a star rating and a picture loaded through Universal Image Loader. Each row
 * gets two click handlers. The evaluation icon opens UpEvaluateActivity while the order's
 * "comment" value is "0", and the rest of the row opens MyOrderAlreadyOfferDetailActivity. Both
 * pass the row's "order_id". The handlers read the shared list when clicked, not when the row is
 * bound.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualezo.R;
import com.qualezo.activity.MyOrderAlreadyOfferDetailActivity;
import com.qualezo.activity.UpEvaluateActivity;
import com.qualezo.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @FileName: com.qualezo.adapter.MyOrderAlreadyOfferListViewAdapter.java
 * @Function: MyOrderAlreadyOfferListViewAdapter <我的订单已报价列表适配器>
 */

public class MyOrderAlreadyOfferListViewAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater linf;
	private List<Map<String, Object>> list;
	/**
	 * Position-to-row map read by getView. A missing entry leads to inflating a new row and
	 * looking up each child view.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	/**
	 * Image options shared by all rows: a loading placeholder, memory caching, no disk caching,
	 * and RGB_565 bitmaps, which use two bytes per pixel instead of four.
	 */
	private DisplayImageOptions options;

	public MyOrderAlreadyOfferListViewAdapter(Context context,
			List<Map<String, Object>> list) {
		super();
		this.context = context;
		this.list = list;
		this.linf = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_loading).cacheInMemory(true)
				.cacheOnDisc(false).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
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
		// Final copy of the position, captured by the click listeners below, which look the order
		// up again at click time.
		final int num = position;
		ViewHolder holder = null;
		View view = null;
		if (lmap.get(position) == null) {
			holder = new ViewHolder();
			view = linf.inflate(
					R.layout.fragment_main_myorder_alreadyoffer_item, null);
			holder.llSpace = (LinearLayout) view
					.findViewById(R.id.fragment_main_myorder_alreadyoffer_item_llspace);
			holder.ivImg = (ImageView) view
					.findViewById(R.id.fragment_main_myorder_alreadyoffer_item_img);
			holder.ivEvaluation = (ImageView) view
					.findViewById(R.id.fragment_main_myorder_alreadyoffer_item_ivevaluation);
			holder.tvTitle = (TextView) view
					.findViewById(R.id.fragment_main_myorder_alreadyoffer_item_tvtitle);
			holder.tvMoney = (TextView) view
					.findViewById(R.id.fragment_main_myorder_alreadyoffer_item_tvmoney);
			holder.rtbBody = (RatingBar) view
					.findViewById(R.id.fragment_main_myorder_alreadyoffer_item_ratingbar);
			holder.tvTime = (TextView) view
					.findViewById(R.id.fragment_main_myorder_alreadyoffer_item_tvtime);
		} else {
			view = lmap.get(position);
			holder = (ViewHolder) view.getTag();
		}
		holder.tvTitle
				.setText(list.get(position).get("title").toString());
		// deal_price is shown after a yuan sign, so "120" becomes "￥120".
		holder.tvMoney.setText("￥"+list.get(position).get("deal_price").toString());
		// "datetime" must parse as a long, or Long.valueOf throws NumberFormatException. TimeUtils
		// turns the long into the displayed date string.
		holder.tvTime.setText(TimeUtils.getDateToStringYyyy_MM_dd(Long.valueOf(list.get(position)
				.get("datetime").toString())));
	    // "class" must be a float string, such as "4.5", for the rating bar.
	    holder.rtbBody.setRating(Float.valueOf(list.get(position)
				.get("class").toString()));
	    ImageLoader.getInstance().displayImage(list.get(position)
				.get("pic").toString(), holder.ivImg, options);
	    // A "comment" of "0" enables the icon with the evaluation_go background. Any other value
	    // disables it and shows evaluation_yi, so both states are reset on each bind.
	    if (list.get(position).get("comment").toString().equals("0")) {
			holder.ivEvaluation.setEnabled(true);
			holder.ivEvaluation.setBackgroundResource(R.drawable.evaluation_go);
		}else {
			holder.ivEvaluation.setEnabled(false);
			holder.ivEvaluation.setBackgroundResource(R.drawable.evaluation_yi);
		}
	    holder.ivEvaluation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//评论
				if (list.get(num).get("comment").toString().equals("0")) {
					Intent intent = new Intent(context, UpEvaluateActivity.class);
					intent.putExtra("source","4");
					intent.putExtra("order_id", list.get(num).get("order_id").toString());
					context.startActivity(intent);
				}
			}
		});
	    holder.llSpace.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						MyOrderAlreadyOfferDetailActivity.class);
				intent.putExtra("order_id", list.get(num).get("order_id")
						.toString());
				context.startActivity(intent);
			}
		});
	    
	    return view;
	}

	private class ViewHolder {
		private ImageView ivImg;// 图片
		private ImageView ivEvaluation;//评论
		private LinearLayout llSpace;// 空白
		private TextView tvTitle;// 种类
		private TextView tvMoney;// 钱数
		private TextView tvTime;// 时间
		private RatingBar rtbBody;// 星级
	}
}
