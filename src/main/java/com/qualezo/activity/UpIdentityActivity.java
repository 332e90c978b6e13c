/*
 * Hosts two identity-upload pages, personal and enterprise, in a NoScrollViewPager, and switches
 * between them with a RadioGroup that also retitles the header. The "where" intent extra, kept in
 * a static field, decides whether the next button is hidden and how the back key behaves. onCreate
 * runs initView, which reads the extra, inflates the layout and calls initData, before listener.
 * That order means the views exist before click listeners are attached.
 */
package com.qualezo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qualezo.R;
import com.qualezo.adapter.FragmentAdapter;
import com.qualezo.fragment.LoginEnterpriseAuthenticationFragment;
import com.qualezo.fragment.LoginPersonalAuthenticationFragment;
import com.qualezo.utils.ClickUtil;
import com.qualezo.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class UpIdentityActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Static, so one value is shared by every instance; each creation overwrites it, and onKeyDown
	 * reads it later.
	 */
	public static String where = "";

	/**
	 * Points at the most recently created instance, which is assigned in initView.
	 */
	public static UpIdentityActivity upIdentityActivity;
	private Intent intent;
	private LinearLayout llBack;
	private LinearLayout llNext;
	private RadioGroup rgBody;
	private NoScrollViewPager vpBody;
	private TextView tvtitle;
	private List<Fragment> fragments;
	private FragmentAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		listener();
	}

	private void initView() {
		intent = getIntent();
		where = intent.getStringExtra("where");
		setContentView(R.layout.activity_upidentity);

		upIdentityActivity = this;
		
		llBack = (LinearLayout) findViewById(R.id.activity_upidentity_llback);
		llNext = (LinearLayout) findViewById(R.id.activity_upidentity_llnext);
		rgBody = (RadioGroup) findViewById(R.id.activity_upidentity_rgbody);
		vpBody = (NoScrollViewPager) findViewById(R.id.activity_upidentity_vpbody);
		tvtitle=(TextView)findViewById(R.id.textView1);
		// For either caller the next button turns INVISIBLE, which hides it but keeps its space in
		// the layout.
		if (where.equals("LoginAgreementActivity")) {
			llNext.setVisibility(View.INVISIBLE);
		}
		else if(where.equals("AuthenManageActivity")){
			llNext.setVisibility(View.INVISIBLE);
		}


		initData();

	}

	private void initData() {

		fragments = new ArrayList<Fragment>();
		// List order fixes the page indexes: 0 is personal and 1 is enterprise, matching the
		// setCurrentItem calls below.
		fragments.add(new LoginPersonalAuthenticationFragment());// 个人认证页面
		fragments.add(new LoginEnterpriseAuthenticationFragment());// 企业认证页面

		adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
		vpBody.setAdapter(adapter);

		rgBody.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only the two radio ids move the pager; any other checked id leaves page and
				// title unchanged.
				switch (checkedId) {
				case R.id.activity_upidentity_personal: {
					vpBody.setCurrentItem(0);
					tvtitle.setText("上传身份证照片");

				}
					break;
				case R.id.activity_upidentity_enterprise: {
					vpBody.setCurrentItem(1);
					tvtitle.setText("上传营业执照");
				}
					break;
				}
			}
		});

		// Opens on the personal page; the title is not set here, so the layout's text shows until
		// a radio button changes.
		vpBody.setCurrentItem(0);
	}

	private void listener() {
		llBack.setOnClickListener(this);
		llNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Taps that ClickUtil reports as fast repeats are ignored entirely.
		if (!ClickUtil.isFastClick()) {
			switch (v.getId()) {
			case R.id.activity_upidentity_llback:
				finish();
				break;
			case R.id.activity_upidentity_llnext:
				// Opens PerfectInformationActivity without finishing this one, so back returns
				// here.
				Intent i=new Intent(UpIdentityActivity.this,PerfectInformationActivity.class);
				startActivity(i);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 
	 * 监听返回键
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stays false for the HOME key, so that key is reported as not handled.
		boolean isOk = false;
		if (where.equals("LoginAgreementActivity")) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// moveTaskToBack(false) sends the task to the background only if this activity is
				// the task's root; the key is reported as consumed either way.
				moveTaskToBack(false);
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_HOME) {
				return isOk;
			} else {
				isOk = super.onKeyDown(keyCode, event);
			}
		} else if(where.equals("AuthenManageActivity")){
			// Back finishes the activity when opened from AuthenManageActivity.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
			// super still runs after finish, and its result is what gets returned.
			isOk = super.onKeyDown(keyCode, event);
		}else {
			isOk = super.onKeyDown(keyCode, event);
		}
		return isOk;
	}
}
