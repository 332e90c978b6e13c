/*
 * Builds the rows of a list of pending orders, one string-keyed map per row. getView takes a row
 * view cached in lmap for the position or inflates a new one and gathers its child views in a
 * ViewHolder. It then fills the title, formatted date, price, star rating, prepay marker and image
 * from that row's map. Tapping the row's space layout opens the order detail screen with the row's
 * order_id.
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
import com.qualezo.activity.MyOrderWaitDealDetailActivity;
import com.qualezo.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrderWaitDealListViewAdapter extends BaseAdapter {


	/**
	 * Row views keyed by list position; getView checks it to decide whether to inflate a new row.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	private Context context;
	private LayoutInflater linf;
	private List<Map<String, Object>> list;
	/**
	 * Shared by every row: a loading drawable while fetching, memory cache only, and RGB_565
	 * bitmaps at half the memory of ARGB_8888.
	 */
	private DisplayImageOptions options;

	private class ViewHolder {
		private LinearLayout llSpace;
		private ImageView ivImg;
		private TextView tvTitle, tvTime, tvPrice, tvIsPre;
		private RatingBar etbBody;
	}

	public MyOrderWaitDealListViewAdapter(Context context,
			List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;

		linf = LayoutInflater.from(context);

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_loading).cacheInMemory(true)
				.cacheOnDisc(false).bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	public int getCount() {
		// A null list becomes an empty one, so the count is 0 and later getItem calls see that
		// same list.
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
		final ViewHolder holder;
		final View positionView;
		// Copied to a final local so the click listener can read the position it was built for.
		final int num = position;
		if (lmap.get(position) == null) {
			holder = new ViewHolder();
			positionView = linf.inflate(
					R.layout.fragment_main_myorder_waitdeal_item, null);
			holder.llSpace = (LinearLayout) positionView
					.findViewById(R.id.fragment_main_myorder_waitdeal_item_llspace);
			holder.tvTitle = (TextView) positionView
					.findViewById(R.id.fragment_main_myorder_waitdeal_item_tvtitle);
			holder.tvTime = (TextView) positionView
					.findViewById(R.id.fragment_main_myorder_waitdeal_item_tvtime);
			holder.ivImg = (ImageView) positionView
					.findViewById(R.id.fragment_main_myorder_waitdeal_item_img);
			holder.tvPrice = (TextView) positionView
					.findViewById(R.id.fragment_main_myorder_waitdeal_item_tvprice);
			holder.etbBody = (RatingBar) positionView
					.findViewById(R.id.fragment_main_myorder_waitdeal_item_ratingbar);
			holder.tvIsPre = (TextView) positionView
					.findViewById(R.id.fragment_main_myorder_waitdeal_item_isok);
		} else {
			positionView = lmap.get(position);
			holder = (ViewHolder) positionView.getTag();
		}

		holder.tvTitle.setText(list.get(position).get("title").toString());
		// "datetime" must be whole-number text; Long.valueOf throws NumberFormatException
		// otherwise, and TimeUtils formats it as a year-month-day string.
		holder.tvTime.setText(TimeUtils.getDateToStringYyyy_MM_dd(Long
				.valueOf(list.get(position).get("datetime").toString())));
		holder.tvPrice.setText("￥"
				+ list.get(position).get("price").toString());
		// "class" is parsed as a float, so "4" or "3.5" set the stars; non-numeric text throws.
		holder.etbBody.setRating(Float.valueOf((list.get(position)
				.get("class").toString())));
		// Only the exact text "1" shows the marker; INVISIBLE keeps its space so rows stay
		// aligned.
		if (list.get(position).get("prepay").toString().equals("1")) {
			holder.tvIsPre.setVisibility(View.VISIBLE);
		} else {
			holder.tvIsPre.setVisibility(View.INVISIBLE);
		}
		ImageLoader.getInstance().displayImage(
				list.get(position).get("pic").toString(), holder.ivImg,
				options);

		holder.llSpace.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						MyOrderWaitDealDetailActivity.class);
				intent.putExtra("order_id", list.get(num).get("order_id")
						.toString());
				context.startActivity(intent);
			}
		});

		return positionView;
	}
}
