/*
 * Fills a list of quotations from string-keyed maps and runs a live countdown in each row. When
 * getView inflates a row it records a CountdownBean with the time left until the row's "datetime"
 * and that row's time view, then fills title, cancel time, distance, order count, rating, status
 * and image. A Handler started by the constructor ticks every second, taking a second off each
 * bean and redrawing its text. Tapping a row opens the offer detail screen for its order_id.
 */
package com.qualezo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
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
import com.qualezo.activity.OfferDetailActivity;
import com.qualezo.countdownbean.CountdownBean;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuotationListViewAdapter extends BaseAdapter {


	HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	private Context context;
	private LayoutInflater linf;
	private List<Map<String, Object>> list;
	private DisplayImageOptions options;
	private TextView tvTime;
	/**
	 * One entry per inflated row, in inflation order; each tick walks and updates them all.
	 */
	List<CountdownBean> countdownbean = new ArrayList<CountdownBean>();
	/**
	 * Holds getTime's last result, which getTime also returns when parsing fails.
	 */
	private long diff;
    private long days;
    private long hours;
    private long minutes;
    private long seconds;

	private class ViewHolder {
		private LinearLayout llSpace;
		private ImageView ivImg;
		private TextView tvTitle, tvStatus, tvCancel_time, tvOrdered,tvDistance;
		private RatingBar rtbBody;
        
	}

	public QuotationListViewAdapter(Context context,
			List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;

		linf = LayoutInflater.from(context);

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_loading).cacheInMemory(true)
				.cacheOnDisc(false).bitmapConfig(Bitmap.Config.RGB_565).build();

		// handler is a field initializer, so it already exists when the constructor body runs; the
		// first tick comes one second after construction.
		Message message = handler.obtainMessage(1);
        handler.sendMessageDelayed(message, 1000);
	}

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
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final View positionView;
		final int num = position;
		if (lmap.get(position) == null) {
			holder = new ViewHolder();
			positionView = linf.inflate(
					R.layout.fragment_main_waitingquotation_item, null);

			holder.llSpace = (LinearLayout) positionView.findViewById(R.id.llspace);
			
			holder.ivImg = (ImageView) positionView
					.findViewById(R.id.fragment_main_waitingquotation_item_img);
			holder.tvTitle = (TextView) positionView
					.findViewById(R.id.fragment_main_waitingquotation_item_tvtitle);
			
			holder.tvStatus = (TextView) positionView
					.findViewById(R.id.fragment_main_waitingquotation_item_tvstatus);
			
			holder.tvCancel_time = (TextView) positionView
					.findViewById(R.id.fragment_main_waitingquotation_item_tvcancel_time);
			holder.tvOrdered = (TextView) positionView
					.findViewById(R.id.fragment_main_waitingquotation_item_tvordered);
			holder.rtbBody = (RatingBar) positionView
					.findViewById(R.id.fragment_main_waitingquotation_item_ratingbar);
			
			tvTime  = (TextView) positionView
					.findViewById(R.id.fragment_main_waitingquotation_item_tvtime);
			
			holder.tvDistance = (TextView) positionView
					.findViewById(R.id.fragment_main_waitingquotation_item_tvdistance);

			// The bean starts from the milliseconds left until the row's "datetime" and keeps this
			// row's time view so ticks can redraw it.
			CountdownBean bean = new CountdownBean();
			bean.setMiao(getTime(list.get(num).get("datetime").toString()));
			bean.setTimeTv(tvTime);
			countdownbean.add(bean);
		} else {
			positionView = lmap.get(position);
			holder = (ViewHolder) positionView.getTag();
		}


		// tvTime holds the time view of the most recently inflated row; this writes the start
		// value before the first tick.
		tvTime.setText(getShowTime(getTime(list.get(num).get("datetime").toString())));
		holder.tvTitle.setText(list.get(position).get("title").toString());
		holder.tvCancel_time.setText(list.get(position).get("cancel_time")
				.toString());
		DecimalFormat df   = new DecimalFormat("#0.00");
		// Empty text or exactly "0" shows "0km"; otherwise the value is taken as metres, divided
		// by 1000 and shown with two decimals, so "1534" becomes "1.53km".
		if (list.get(position).get("distance").toString()==null||list.get(position).get("distance").toString().equals("")||(list.get(position).get("distance").toString().equals("0"))) {
			holder.tvDistance.setText("0km");
		}else {
			holder.tvDistance.setText(df.format(Double.valueOf(list.get(position).get("distance").toString())/1000)+"km");
		}
		
		holder.tvOrdered.setText(list.get(position).get("ordered").toString());
		holder.rtbBody
				.setRating(Float.valueOf((list.get(position).get("user_class")
						.toString())));
		
		// Only the exact text "可用" gets the yellow background; any other status is shown as "不可用"
		// with the other drawable.
		if (list.get(position).get("status").toString().equals("可用")) {
			holder.tvStatus.setText("可用");
			holder.tvStatus.setBackgroundResource(R.drawable.tv_yellow);
		}else {
			holder.tvStatus.setText("不可用");
			holder.tvStatus.setBackgroundResource(R.drawable.tv_bluy);
		}
		
		ImageLoader.getInstance().displayImage(
				list.get(position).get("pic").toString(), holder.ivImg,
				options);

		holder.llSpace.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OfferDetailActivity.class);
				intent.putExtra("order_id", list.get(num).get("order_id")
						.toString());
				context.startActivity(intent);
				
			}
		});

		return positionView;
	}
	private String getShowTime(long diff) {
        // Integer division splits the milliseconds: 3,725,000 gives 1 hour, then 125,000 / 60,000
        // = 2 minutes, then 5 seconds, returned as "1小时2分钟5". Hours are not capped at 24.
        long hours = (diff / (60 * 60 * 1000));
        long minutes = (diff - hours * 60 * 60 * 1000) / (60 * 1000);
        long seconds = (diff - hours * 60 * 60 * 1000 - minutes * 60 * 1000) / 1000;
        return hours+"小时"+minutes+"分钟"+seconds;
    }
	private long getTime(String time) {
        // The current time is formatted with the same pattern and parsed back, dropping its
        // milliseconds so both sides compare at whole seconds. A past time gives a negative
        // result. If parsing throws, the exception is ignored and the previous diff is returned, 0
        // on the first call.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sDateFormat.format(new java.util.Date());
        try {
            Date d1 = df.parse(time);
            Date d2 = df.parse(date);
            diff =  d1.getTime() - d2.getTime();//差值为毫秒
        } catch (Exception e) {
        }
        return diff;
    }
	/**
	 * Built with no Looper argument, so it runs on the Looper of the thread that creates the
	 * adapter. Each tick casts context to Activity, so the adapter needs an Activity context or
	 * the cast throws ClassCastException.
	 */
	final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                	boolean isContinue = false;
                    for (int i = 0; i < countdownbean.size(); i++) {
                        CountdownBean bean = countdownbean.get(i);
                        long miao = bean.getMiao();
                        // With under a second left the text is cleared and the bean is not
                        // changed, so it stays below the threshold on every later tick.
                        if (miao < 1000) {
                            bean.getTimeTv().setText("");
                        } else {
                        	isContinue = true;
                            miao -= 1000;
                            bean.setMiao(miao);
                            bean.getTimeTv().setText(getShowTime(miao));
                            countdownbean.set(i, bean);
                        }
                    }
                    // The next tick is posted only while at least one entry is still counting and
                    // the screen is not closing. Once none is, or it closes, no more ticks run.
                    if (isContinue && !((Activity) context).isFinishing()) {
                        Message message = handler.obtainMessage(1);
                        handler.sendMessageDelayed(message, 1000);
                    }
                    break;
            }
        }
    };
	
	
	
}
