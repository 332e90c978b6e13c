/*
 * Hosts three tab fragments in a pager switched by a radio group, and reports the device location
 * to the server on a timer. onCreate stores itself in a static field and registers a broadcast
 * receiver for push messages. It then builds the fragments, reads the stored user id and token,
 * uses the user id as the push alias and schedules the timer. Each timer tick posts message 2 to
 * the handler, which uploads the coordinates that onResume copied from the application object.
 * onDestroy stops location, unregisters the receiver and cancels the timer.
 */
package com.qualezo.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.qualezo.R;
import com.qualezo.adapter.FragmentAdapter;
import com.qualezo.fragment.MainMyOrderFragment;
import com.qualezo.fragment.MainPersonalCenterFragment;
import com.qualezo.fragment.MainWaitingQuotationFragment;
import com.qualezo.https.HttpConstantValue;
import com.qualezo.https.INetWorkCallBack;
import com.qualezo.https.NetWorkTask;
import com.qualezo.jpush.ExampleUtil;
import com.qualezo.utils.ClickUtil;
import com.qualezo.utils.GetIMEI;
import com.qualezo.utils.JSONUtils;
import com.qualezo.utils.MyApplication;
import com.qualezo.utils.TimeUtils;
import com.qualezo.view.AlertDialog;
import com.qualezo.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends FragmentActivity implements
		RadioGroup.OnCheckedChangeListener, INetWorkCallBack {

	private NoScrollViewPager vpBody;// 页面区
	private RadioGroup rgBody;// 按钮区

	private List<Fragment> fragments;// Fragment数据源

	private FragmentAdapter adapter;// Fragment适配器

	private SharedPreferences sharedPreference;// SharedPreferences用于本地文件存储
	private String user_id;// 用户id
	private String access_token;// 安全令牌
	private MyApplication myApplication;
	/**
	 * x and y start as empty strings. Any upload made before onResume has accepted a location
	 * result sends them as empty lng and lat.
	 */
	private String x = "";// 经度
	private String y = "";// 维度
	private String mapResult = "";// 获取地图接口

	public static MainActivity mainActivity;

	private final Timer timer = new Timer();
	private TimerTask task;
	/**
	 * The handler is created in a field initializer during construction, so it is bound to the
	 * main thread. Its uploads, and the toasts they lead to, run there rather than on the timer
	 * thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 2) {
				// 上传地图定位信息
				DataManipulationUpAddress();
				Log.d("aaaa", "/********* UP_ADDRESS **********/");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mainActivity = this;

		// 自定义接收广播
		MainActivity.this.registerMessageReceiver();

		// The task does no network work itself. It only posts what = 2, so every upload goes
		// through the handler.
		task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 2;
				handler.sendMessage(message);
			}
		};
		vpBody = (NoScrollViewPager) findViewById(R.id.activity_main_vpbody);// 页面区
		rgBody = (RadioGroup) findViewById(R.id.activity_main_rgbody);// 按钮区

		fragments = new ArrayList<Fragment>();
		fragments.add(new MainWaitingQuotationFragment());// 待报价
		fragments.add(new MainMyOrderFragment());// 我的订单
		fragments.add(new MainPersonalCenterFragment());// 个人中心

		// FragmentAdapter的初始化
		adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
		vpBody.setAdapter(adapter);
		vpBody.setOffscreenPageLimit(1);// 预加载页面1个,优化效果
		rgBody.setOnCheckedChangeListener(this);// 绑定按钮组监听
		vpBody.setCurrentItem(0);

		sharedPreference = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);// 用户信息
		// 获取用户相关信息
		user_id = sharedPreference.getString("user_id", "");
		access_token = sharedPreference.getString("access_token", "");

		// user_id must already be read from preferences, because it becomes the push alias here.
		// The callback only logs the result code, the alias and the tags.
		JPushInterface.setAlias(getApplicationContext(), user_id,
				tagAliasCallback);
		// 3秒后开始，每5分钟上传一次定位
		timer.schedule(task, 3000, 300000);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The radio ids map to pager indexes 0, 1 and 2, which must match the order in which the
		// fragments were added in onCreate.
		if (checkedId == R.id.activity_main_rbquotation) {// 待报价
			vpBody.setCurrentItem(0);
		} else if (checkedId == R.id.activity_main_rborder) {// 我的订单
			vpBody.setCurrentItem(1);
		} else if (checkedId == R.id.activity_main_rbpersonal) {// 个人中心
			vpBody.setCurrentItem(2);
		}
	}

	// 数据处理 上传地图定位信息
	private void DataManipulationUpAddress() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("access_token", access_token);
		params.put("lng", x);
		params.put("lat", y);
		params.put("timestamp", TimeUtils.getTimestamp());
		params.put("imei", GetIMEI.getIMEI(this));
		// Request id 1036 comes back in onNetWorkResponse and picks the branch there.
		new NetWorkTask(this, null).execute(1036, params,
				HttpConstantValue.TYPE_POST);
	}

	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		// A null response is treated as a network failure. Its toast is shown only when
		// ClickUtil.isFastService returns false.
		if (response != null) {
			Map<String, Object> map = JSONUtils.getMap((String) response);
			switch (requestId) {
			case 1036:// 上传地图定位信息
				// A status of "10000" passes silently. Any other status shows the server's msg
				// text.
				if (!map.get("status").toString().equals("10000")) {
					Toast.makeText(MainActivity.this,
							map.get("msg").toString(), Toast.LENGTH_SHORT)
							.show();
				}
				break;
			default:
				break;
			}
		} else {
			if (!ClickUtil.isFastService()) {
				Toast.makeText(MainActivity.this, "网络不给力", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// 关闭百度定位
		MyApplication.Stop();
		// Unregistering the receiver and cancelling the timer before super.onDestroy stops further
		// push handling and further scheduled ticks for this instance.
		unregisterReceiver(mMessageReceiver);
		timer.cancel();
		super.onDestroy();
	}

	// 点击返回键退出程序
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			new AlertDialog(this).builder().setTitle("退出程序")
					.setMsg("是否退出应用？")
					.setPositiveButton("确认退出", new View.OnClickListener() {
						@Override
						// 退出确认
						public void onClick(View v) {
							MainActivity.this.finish();
						}
					}).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							return;
						}
					}).show();
		}
		return false;
	}

	// JPush
	private void init() {
		JPushInterface.init(getApplicationContext());
	}

	public static boolean isForeground = false;

	@Override
	protected void onResume() {
		// isForeground is static, so it is shared by every instance. It is set true here and false
		// again in onPause.
		isForeground = true;
		JPushInterface.onResume(this);
		// 获取百度定位信息
		myApplication = (MyApplication) getApplication();
		mapResult = myApplication.getResult();// 获取请求结果
		// The coordinates are replaced only when the result string equals "1001". Otherwise the
		// previous x and y stay in place and the result string itself is shown as a long toast.
		if (mapResult != null && mapResult.equals("1001")) {
			x = myApplication.getX();
			y = myApplication.getY();
		} else {
			// 定位失败
			Toast.makeText(this, mapResult, Toast.LENGTH_LONG).show();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		isForeground = false;
		JPushInterface.onPause(this);
		super.onPause();
	}

	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// The priority only orders this receiver against others for ordered broadcasts.
		// SYSTEM_HIGH_PRIORITY is the top value an app filter may use.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);// 设置优先级
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is checked again even though the filter adds only this one action.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {

				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");

				Log.e("aaaa", "推送收到的数据messge：" + messge);

				if (!ExampleUtil.isEmpty(extras)) {
					Log.e("aaaa", "推送收到的数据extras：" + extras);
					showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
				}
				// 接单成功语音
				if (intent.getStringExtra("voice").equals("1")
						&& intent.getStringExtra("content").equals("21")) {
					// The sound is reached only when the "voice" extra is "1" and the "content"
					// extra is "21". Any other push is only logged.
					AudioTone();
				}
			}
		}
	}

	private void setCostomMsg(String msg) {
	}

	private MessageReceiver mMessageReceiver;

	TagAliasCallback tagAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			Log.i("aaaa",
					code + "/" + alias + "/" + JSON.toJSONString(tags));
		}
	};

	/**
	 * 语音
	 */
	public void AudioTone() {
		// Builds a bare notification whose only purpose is to play the raw resource notice from
		// this package.
		NotificationManager manger = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		// The platform refuses a notification without a small icon.
		notification.icon = android.R.drawable.stat_notify_chat;
		notification.sound = Uri.parse("android.resource://" + getPackageName()
				+ "/" + R.raw.notice);
		// The fixed id 1 means each new notification replaces the previous one instead of adding
		// another.
		manger.notify(1, notification);
	}
}
