/*
 * Shows a swipeable pager of zoomable images whose URLs arrive as a JSON array string in the pics
 * extra. Each page builds a ZoomImageView, loads its URL through ImageLoader, and records it in
 * mImageViews so that destroyItem can remove it by position. The page counter is hidden from the
 * start, though onPageSelected still updates its text.
 */
package com.qualezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualezo.R;
import com.qualezo.view.ZoomImageView;

import java.util.List;

public class PictureShowActivity extends Activity {
	
	private TextView tvNum;
	private ViewPager vpBody;
	private List<Object> mImgs;
	private ImageView[] mImageViews;
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_show);
		
		final DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.daishenhe_img)
		.cacheInMemory(true).cacheOnDisc(false)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		intent = getIntent();
		String json = intent.getStringExtra("pics");
		// The parsed list's size sets both the page count and the length of the view array.
		mImgs = JSON.parseArray(json);
		mImageViews = new ImageView[mImgs.size()];
		
		tvNum = (TextView) findViewById(R.id.activity_picture_show_tvnum);
		vpBody = (ViewPager) findViewById(R.id.activity_picture_show_vpbody);
		tvNum.setVisibility(View.GONE);
		vpBody.setAdapter(new PagerAdapter() {

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page is created with the application context and capped at 600 by 450
				// pixels.
				ZoomImageView imageView = new ZoomImageView(getApplicationContext());
				imageView.setMaxHeight(450);
				imageView.setMaxWidth(600);
				ImageLoader.getInstance().displayImage(mImgs.get(position).toString(), imageView, options);
				container.addView(imageView);
				mImageViews[position] = imageView;
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(mImageViews[position]);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Pages are the image views themselves, so identity comparison is enough.
				return view == object;
			}

			@Override
			public int getCount() {
				return mImgs.size();
			}
		});
		
		vpBody.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// position is zero-based, so the third of five pages reads "3/5".
				tvNum.setText(String.valueOf(position+1)+"/"+mImgs.size());
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}

}
