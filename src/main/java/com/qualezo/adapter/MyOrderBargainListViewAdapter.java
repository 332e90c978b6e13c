/*
 * Binds pending-bargain orders, each a string-keyed map, to ListView rows. Each row shows a title,
 * distance, price, date, offered text, star rating and a picture from Universal Image Loader. A
 * row whose "order_status" is "2" shows the tvIsOk label. Tapping the row body opens
 * MyOrderBargainDetailActivity with the row's "order_id". getCount treats a null list as empty.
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
import com.qualezo.activity.MyOrderBargainDetailActivity;
import com.qualezo.utils.TimeUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @FileName: com.qualezo.adapter.MyOrderBargainListViewAdapter.java
 * @Function: MyOrderBargainListViewAdapter <我的回收待议价列表适配器>
 */

public class MyOrderBargainListViewAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater linf;
	private List<Map<String, Object>> list;
	/**
	 * Position-to-row map that getView consults before inflating a fresh row.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	/**
	 * Shared image options: loading placeholder, memory cache only, and RGB_565 decoding, which
	 * halves bitmap memory compared with four-byte pixels.
	 */
	private DisplayImageOptions options;

	public MyOrderBargainListViewAdapter(Context context,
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
		// Captured by the row click listener, which reads the order id from the list only when
		// tapped.
		final int num = position;
		View view = null;
		ViewHolder holder = null;
		if (lmap.get(position) == null) {
			holder = new ViewHolder();
			view = linf.inflate(R.layout.fragment_main_myorder_bargain_item,
					null);
			holder.llSpace = (LinearLayout) view
					.findViewById(R.id.fragment_main_myorder_bargain_item_llspace);
			holder.tvTitle = (TextView) view
					.findViewById(R.id.fragment_main_myorder_bargain_item_tvtitle);
			holder.tvDistance = (TextView) view
					.findViewById(R.id.fragment_main_myorder_bargain_item_tvdistance);
			holder.tvYiBao = (TextView) view
					.findViewById(R.id.fragment_main_myorder_bargain_item_tvyibao);
			holder.tvTime = (TextView) view
					.findViewById(R.id.fragment_main_myorder_bargain_item_tvtime);
			holder.tvMoney = (TextView) view
					.findViewById(R.id.fragment_main_myorder_bargain_item_tvprice);
			holder.rtbBody = (RatingBar) view
					.findViewById(R.id.fragment_main_myorder_bargain_item_ratingbar);
			holder.ivImg = (ImageView) view
					.findViewById(R.id.fragment_main_myorder_bargain_item_img);
			holder.tvIsOk = (TextView) view
					.findViewById(R.id.fragment_main_myorder_bargain_item_isok);
		} else {
			view = lmap.get(position);
			holder = (ViewHolder) view.getTag();
		}
		holder.tvTitle.setText(list.get(position).get("title").toString());
		// Pattern with two fixed decimals and at least one integer digit, so 0.5 formats as
		// "0.50".
		DecimalFormat df = new DecimalFormat("#0.00");
		// distance is divided by 1000 and shown with "km", so "1234" becomes 1.234 and displays as
		// "1.23km". Empty or "0" shows "0km" directly, while other non-numeric text makes
		// Double.valueOf throw.
		if (list.get(position).get("distance").toString() != null
				&& !list.get(position).get("distance").toString().equals("")
				&& !list.get(position).get("distance").toString().equals("0")) {
			holder.tvDistance.setText(df.format(Double.valueOf(list.get(
					position).get("distance").toString()) / 1000)
					+ "km");
		} else {
			holder.tvDistance.setText("0km");
		}

		holder.tvMoney.setText("￥"
				+ list.get(position).get("price").toString());
		// "datetime" must be a decimal long string, or Long.valueOf throws before TimeUtils
		// formats it.
		holder.tvTime.setText(TimeUtils.getDateToStringYyyy_MM_dd(Long.valueOf(list.get(position)
				.get("datetime").toString())));
		// offered_time is shown as it comes, with no parsing.
		holder.tvYiBao.setText(list.get(position).get("offered_time")
				.toString());
		// "class" must parse as a float, such as "3" or "4.5".
		holder.rtbBody.setRating(Float.valueOf(list.get(position).get("class").toString()));
		ImageLoader.getInstance().displayImage(
				list.get(position).get("pic").toString(), holder.ivImg,
				options);

		// Visibility is set on both branches, so a bound row never keeps an older state. INVISIBLE
		// keeps the label's space, so every row keeps the same layout width.
		if (list.get(position).get("order_status").toString().equals("2")) {
			holder.tvIsOk.setVisibility(View.VISIBLE);
		} else {
			holder.tvIsOk.setVisibility(View.INVISIBLE);
		}

		holder.llSpace.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						MyOrderBargainDetailActivity.class);
				intent.putExtra("order_id", list.get(num).get("order_id")
						.toString());
				context.startActivity(intent);
			}
		});
		return view;
	}

	private class ViewHolder {
		private ImageView ivImg;// 图片
		private LinearLayout llSpace;// 空白
		private TextView tvTitle;// 种类
		private TextView tvMoney;// 钱数
		private TextView tvTime;// 时间
		private TextView tvDistance;// 距离
		private TextView tvYiBao;// 已报
		private TextView tvIsOk;// 已接单
		private RatingBar rtbBody;// 星级
	}
}
