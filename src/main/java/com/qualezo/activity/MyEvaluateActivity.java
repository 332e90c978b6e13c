/*
 * Shows two evaluation pages, received first and given second, in a ViewPager that is kept in step
 * with a RadioGroup. Checking a radio button moves the pager to that page. Swiping to a page
 * clicks the RadioGroup child at the same index, so the order of the buttons in the layout must
 * match the order of the fragment list. The back row closes the activity.
 */
package com.qualezo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.qualezo.R;
import com.qualezo.adapter.FragmentAdapter;
import com.qualezo.fragment.MyEvaluateGiveFragment;
import com.qualezo.fragment.MyEvaluateReceiveFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价页面，收到的评价与给出的评价分别由Fragment展示
 */
public class MyEvaluateActivity extends FragmentActivity implements OnClickListener{
	private RadioGroup rgBody;
	private ViewPager vpBody;
	private List<Fragment> fragments;
	private FragmentAdapter adapter;
	private LinearLayout llBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		listener();
	}
	
	private void initView() {
		setContentView(R.layout.activity_myevaluate);
		llBack = (LinearLayout) findViewById(R.id.activity_myevaluate_llback);
		rgBody = (RadioGroup) findViewById(R.id.activity_myevaluate_rgbody);
		vpBody = (ViewPager) findViewById(R.id.activity_myevaluate_vpbody);
		initData();
	}
	
	
	private void initData() {
		fragments = new ArrayList<>();
		fragments.add(new MyEvaluateReceiveFragment());
		fragments.add(new MyEvaluateGiveFragment());
		adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
		vpBody.setAdapter(adapter);
		// A limit of 2 covers both pages, so neither fragment is torn down while the other page is
		// shown.
		vpBody.setOffscreenPageLimit(2);
		vpBody.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.x5));
		rgBody.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps radio ids to page indexes: receive goes to 0 and give goes to 1. Any other
				// id leaves the page unchanged.
				if(checkedId == R.id.activity_myevaluate_receive){
					vpBody.setCurrentItem(0);
				}else if(checkedId == R.id.activity_myevaluate_give){
					vpBody.setCurrentItem(1);
				}
			}
		});
		// The page listener is attached later, in listener(), so this first selection does not
		// click a radio child.
		vpBody.setCurrentItem(0);
	}
	
	private void listener(){
		vpBody.setOnPageChangeListener(pageChangeListener);
		llBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_myevaluate_llback :
			finish();
			break;

		default:
			break;
		}
	}
	
	OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			// The page position is used directly as the child index. performClick checks that
			// button, which fires onCheckedChanged and calls setCurrentItem with the page already
			// shown, so the two listeners do not keep calling each other.
			rgBody.getChildAt(position).performClick();
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	};
}
