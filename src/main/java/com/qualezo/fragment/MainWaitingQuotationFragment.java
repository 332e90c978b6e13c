/*
 * Shows a paged list of items awaiting quotation, lets the user narrow it by product type, filter
 * and sort, and turns order receiving on or off. onActivityCreated runs initView, which calls
 * initData to read location and credentials, register OpenReceiveBroadcastReceiver and send the
 * first list and condition requests; listener then wires taps, pull-to-refresh and load-more. Each
 * request goes through NetWorkTask and comes back to onNetWorkResponse, which branches on the
 * request id and the status string. The popup adapters write f_id, fid, cid, filter and sort,
 * DataManipulationGetData sends them, and onPause and onResume keep them in the CONDITION
 * preferences.
 */
package com.qualezo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.ant.liao.GifView.GifImageType;
import com.qualezo.Manifest;
import com.qualezo.R;
import com.qualezo.activity.LoginActivity;
import com.qualezo.activity.LoginAgreementActivity;
import com.qualezo.adapter.QuotationListViewAdapter;
import com.qualezo.https.HttpConstantValue;
import com.qualezo.https.INetWorkCallBack;
import com.qualezo.https.NetWorkTask;
import com.qualezo.utils.ClickUtil;
import com.qualezo.utils.GetIMEI;
import com.qualezo.utils.JSONUtils;
import com.qualezo.utils.MyApplication;
import com.qualezo.utils.TimeUtils;
import com.qualezo.view.AlertDialog;
import com.qualezo.view.LodingDialog;
import com.qualezo.view.MyListView;
import com.qualezo.view.MyListView.OnLoadMoreListener;
import com.qualezo.view.MyListView.OnRefreshListener;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 待报价
 */
public class MainWaitingQuotationFragment extends Fragment implements
		INetWorkCallBack, OnClickListener {
	/**
	 * Inflates with no parent. The views are looked up later through the activity in initView,
	 * which onActivityCreated calls after this view has been attached.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_main_waitingquotation, null);
	}

	/**
	 * activity and context hold the same object, set in onActivityCreated. Every request, dialog
	 * and view lookup goes through them, so nothing in this class may run before that callback.
	 */
	private Activity activity;
	private Context context;
	/**
	 * x and y are sent as lng and lat. They are filled from MyApplication only when its result is
	 * "1001"; otherwise they stay empty strings and every list request carries empty coordinates.
	 */
	private String x = "";
	private String y = "";
	/**
	 * Result string read from MyApplication. Any value other than "1001" is shown to the user as a
	 * long toast in initView.
	 */
	private String mapResult = "";
	private MyListView lvBody;
	private LinearLayout llProductType;
	private LinearLayout llFiltrate;
	private LinearLayout llSort;
	private TextView tvProductType;
	private TextView tvFiltrate;
	private TextView tvSort;
	private ProductTypePopWindow productTypePop;
	private FiltratePopWindow filtratePop;
	private SortPopWindow sortPop;
	private ImageView llIv;
	/**
	 * user_id and access_token are read from USER_INFO in initData and replaced by a 1019 reply.
	 * auth_key is only used to build the signature in DataManipulationGetToken. Absent keys read
	 * as empty strings.
	 */
	private String user_id = "";
	private String access_token = "";
	private String auth_key = "";
	/**
	 * Status panels. In the 1007 handler only the 50002 branch makes one of them visible
	 * (ll50002). The list statuses hide all three.
	 */
	private LinearLayout ll50001;
	private LinearLayout ll50002;
	private LinearLayout ll50003;
	private LinearLayout llDataShow;
	private SharedPreferences sharedPreference;
	private Editor editor;

	/**
	 * Current selection, where an empty string means none. f_id marks which parent type row is
	 * drawn checked, fid and cid are the parent type and child category sent to the server, and
	 * filter and sort are chosen option ids.
	 */
	private String f_id = "";
	private String fid = "";
	private String cid = "";
	private String filter = "";
	private String sort = "";
	private List<String> list;

	/**
	 * Replaced each time a reload starts. onNetWorkResponse dismisses whichever instance the field
	 * holds when the reply arrives.
	 */
	private LodingDialog lodingDialog;
	/**
	 * Static, so every instance and the broadcast receiver read and replace the same list. Resets
	 * assign a new list object and then build a new adapter over it, while the 1007 handler
	 * appends to whatever list the field holds at that moment.
	 */
	private static List<Map<String, Object>> productList = new ArrayList<Map<String, Object>>();

	/**
	 * These start empty and are replaced as a whole by the 1016 reply. Each popup is built from
	 * the list current at the time of the tap, so a tap before that reply opens an empty popup.
	 */
	private List<Map<String, Object>> productTypeList = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> filterList = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> sortList = new ArrayList<Map<String, Object>>();
	/**
	 * When run, posts what 1001 to handler, so the reload runs on the handler's thread and not on
	 * the Timer thread.
	 */
	private TimerTask task;
	private QuotationListViewAdapter adapter;
	/**
	 * One-based page number sent as pages. Resets set it to 1 and load-more raises it before
	 * requesting, so starting from 1, two load-mores send "2" and then "3".
	 */
	private int page = 1;
	/**
	 * Registered in initData and unregistered in onDestroy.
	 */
	private OpenReceiveBroadcastReceiver receiver;
	/**
	 * Cancelled in onDestroy. A cancelled java.util.Timer accepts no further tasks, so it serves
	 * this instance only.
	 */
	private final Timer timer = new Timer();
	/** 广播来更新开收状态 */
	public static final String UPDATE_OPENRECEIVER = "com.qualezo.fragment.update_openreceive";
	/**
	 * These fields are static, shared by the OpenReceiveBroadcastReceiver of every instance. They
	 * point at the views of the instance that ran initView most recently.
	 */
	private static boolean isOpenReceive = true;
	private static Button btnOpenReceive;
	private static GifView piv;
	private ImageView ivCall;
	private Button btnSelect;

	/** 消息通知的方法 */
	Handler handler = new Handler() {
		// Only what 1001 is acted on. It runs the same reset as pull-to-refresh, popup dismissal
		// and onResume: a loading dialog, page 1, a new productList, a request, and a new adapter
		// given that new list.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.d("aaaa", "/********* THE_REFRESH **********/");

			if (msg.what == 1001) {
				lodingDialog = new LodingDialog(context, false);
				lodingDialog.show();
				page = 1;
				productList = new ArrayList<Map<String, Object>>();
				DataManipulationGetData();
				adapter = new QuotationListViewAdapter(context, productList);
				lvBody.setAdapter(adapter);
			}
		};
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both references are set before initView, because every lookup and request below depends
		// on them.
		activity = getActivity();
		this.context = activity;
		initView();
		listener();
	}

	@SuppressWarnings({ "deprecation" })
	private void initView() {
		MyApplication myApplication = (MyApplication) activity.getApplication();
		mapResult = myApplication.getResult();
		// The null check comes first, so equals is never called on null. A null or other result
		// skips the coordinates and is shown as a toast.
		if (mapResult != null && mapResult.equals("1001")) {
			x = myApplication.getX();
			y = myApplication.getY();
		} else {
			Toast.makeText(context, mapResult, Toast.LENGTH_LONG).show();
		}
		// Views are found on the activity, not on the fragment's own view, so these ids must be
		// unique across the activity's whole view hierarchy.
		lvBody = (MyListView) activity
				.findViewById(R.id.fragment_main_waitingquotation);
		llProductType = (LinearLayout) activity
				.findViewById(R.id.fragment_main_waitingquotation_llproducttype);
		tvProductType = (TextView) activity
				.findViewById(R.id.fragment_main_waitingquotation_tvproducttype);
		llFiltrate = (LinearLayout) activity
				.findViewById(R.id.fragment_main_waitingquotation_llfiltrate);
		tvFiltrate = (TextView) activity
				.findViewById(R.id.fragment_main_waitingquotation_tvfiltrate);
		llSort = (LinearLayout) activity
				.findViewById(R.id.fragment_main_waitingquotation_llsort);
		tvSort = (TextView) activity
				.findViewById(R.id.fragment_main_waitingquotation_tvsort);
		ll50001 = (LinearLayout) activity
				.findViewById(R.id.fragment_main_waitingquotation_50001);
		ll50002 = (LinearLayout) activity
				.findViewById(R.id.fragment_main_waitingquotation_50002);
		ll50003 = (LinearLayout) activity
				.findViewById(R.id.fragment_main_waitingquotation_50003);
		llDataShow = (LinearLayout) activity
				.findViewById(R.id.fragment_main_waitingquotation_datashow);
		ivCall = (ImageView) activity
				.findViewById(R.id.fragment_main_waitingquotation_page50001_ivcall);
		btnSelect = (Button) activity
				.findViewById(R.id.fragment_main_waitingquotation_page50002_btnselect);
		llIv = (ImageView) activity
				.findViewById(R.id.fragment_main_waitingquotation_lliv);
		btnOpenReceive = (Button) activity
				.findViewById(R.id.fragment_main_waitingquotation_btnopendreceive);
		piv = (GifView) activity
				.findViewById(R.id.fragment_main_waitingquotation_openlogo);
		// piv is the animation tied to the open state. The 1007, 1034 and broadcast paths make it
		// VISIBLE when receiving is open and INVISIBLE when it is closed.
		piv.setGifImage(R.drawable.open_17);
		piv.setShowDimension(300, 300);
		piv.setGifImageType(GifImageType.SYNC_DECODER);

		// Must come after every view is assigned, because initData sets llDataShow visible and
		// sets an adapter on lvBody.
		initData();
		Log.i("aaaa", "x:" + x + "/ny:" + y);
	}

	private void initData() {
		// Registered with a broadcast permission, so only senders holding
		// Manifest.permission.APP_BROADCAST reach the receiver. Any exception is printed and
		// initialisation carries on without the receiver.
		try {
			// 注册广播接收开收状态的更新
			IntentFilter counterActionFilter = new IntentFilter(
					UPDATE_OPENRECEIVER);
			receiver = new OpenReceiveBroadcastReceiver();
			context.registerReceiver(receiver, counterActionFilter, Manifest.permission.APP_BROADCAST, null);
		} catch (Exception e) {
			System.out.print(e);
		}


		task = new TimerTask() {
			@Override
			public void run() {
				// A new Message is built on each run. 1001 is the only what value handleMessage
				// responds to.
				Message message = new Message();
				message.what = 1001;
				handler.sendMessage(message);
			}
		};
		// 读取用户信息
		sharedPreference = context.getSharedPreferences(
				"USER_INFO", Context.MODE_PRIVATE);
		// Credentials are read once here. Later requests use these fields, which the 1019 reply
		// can overwrite.
		user_id = sharedPreference.getString("user_id", "");
		access_token = sharedPreference.getString("access_token", "");
		auth_key = sharedPreference.getString("auth_key", "");

		// 获取数据
		llDataShow.setVisibility(View.VISIBLE);
		// The request goes out before the adapter is built. The adapter is given the same
		// productList object that the 1007 reply appends to.
		DataManipulationGetData();
		adapter = new QuotationListViewAdapter(context, productList);
		lvBody.setAdapter(adapter);
		// 获取产品类型以及筛选和排序
		DataManipulationGetTypeAndCondition();
	}

	/**
	 * Must run after initView, since every view it wires up is assigned there.
	 */
	private void listener() {
		llProductType.setOnClickListener(this);
		llFiltrate.setOnClickListener(this);
		llSort.setOnClickListener(this);
		ivCall.setOnClickListener(this);
		btnSelect.setOnClickListener(this);
		btnOpenReceive.setOnClickListener(this);
		// Pull-to-refresh starts over on a new list at page 1. The refresh indicator is closed
		// later by onNetWorkResponse, not here.
		lvBody.setOnRefreshListener(new OnRefreshListener() {
			public void onRefresh() {
				try {
					productList = new ArrayList<Map<String, Object>>();
					page = 1;
					// 获取数据
					DataManipulationGetData();
					// 加载数据
					adapter = new QuotationListViewAdapter(context, productList);
					lvBody.setAdapter(adapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Load-more keeps the current list and adapter and only advances page, so the next 1007
		// reply appends to the rows already shown. onLoadMoreComplete in finally runs right after
		// DataManipulationGetData returns, even if it throws.
		lvBody.setOnLoadListener(new OnLoadMoreListener() {
			public void onLoadMore() {
				try {
					page++;
					DataManipulationGetData();
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					lvBody.onLoadMoreComplete();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// When ClickUtil.isFastClick() returns true the tap is dropped and no branch below runs.
		if (!ClickUtil.isFastClick()) {
			switch (v.getId()) {
			case R.id.fragment_main_waitingquotation_llproducttype:
				// Each tap builds a fresh popup from the current list, so checked state inside a
				// popup lasts only as long as that window. Every dismissal, including one called
				// by an adapter after a choice, runs dismissListener.
				productTypePop = new ProductTypePopWindow(activity,
						productTypeList);
				productTypePop.showAsDropDown(llIv);
				/** 当销毁窗口的时候执行 */
				productTypePop.setOnDismissListener(dismissListener);
				break;
			case R.id.fragment_main_waitingquotation_llfiltrate:
				filtratePop = new FiltratePopWindow(activity, filterList, this);
				filtratePop.showAsDropDown(llIv);
				/** 当销毁窗口的时候执行 */
				filtratePop.setOnDismissListener(dismissListener);
				break;
			case R.id.fragment_main_waitingquotation_llsort:
				sortPop = new SortPopWindow(activity, sortList, this);
				sortPop.showAsDropDown(llIv);
				/** 当销毁窗口的时候执行 */
				sortPop.setOnDismissListener(dismissListener);
				break;
			case R.id.fragment_main_waitingquotation_page50001_ivcall:
				// Only the positive button acts. It uses ACTION_CALL, which places the call
				// directly without opening the dialler and needs the CALL_PHONE permission on
				// Android.
				new AlertDialog(context).builder()
						.setTitle("拨打客服电话").setMsg("确认拨打客服电话？")
						.setPositiveButton("确认",
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Intent.ACTION_CALL);
								Uri data = Uri.parse("tel:" + "4000000000");
								intent.setData(data);
								startActivity(intent);
							}
						}).setNegativeButton("取消",
								new OnClickListener() {
									@Override
									public void onClick(View v) {
									}
								}).show();
				break;
			case R.id.fragment_main_waitingquotation_page50002_btnselect:
				Intent intent = new Intent(context,
						LoginAgreementActivity.class);
				intent.putExtra("from", "MainWaitingQuotationFragment");
				startActivity(intent);
				break;
			case R.id.fragment_main_waitingquotation_btnopendreceive:
				// Sends "-1" while receiving is open and "1" while it is closed. isOpenReceive
				// only changes when the 1034 reply returns status 10000.
				lodingDialog = new LodingDialog(context, false);
				lodingDialog.show();
				if (isOpenReceive) {
					DataManipulationOpenReceive("-1");
				} else {
					DataManipulationOpenReceive("1");
				}
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		// Releases the receiver registered in initData and stops timer. Any exception is printed
		// and not rethrown.
		super.onDestroy();
		try {
			context.unregisterReceiver(receiver);// 取消注册广播接收
			timer.cancel();
		} catch (Exception e) {
			System.out.print(e);
		}
	}

	/**
	 * 销毁窗口的时候执行
	 */
	private OnDismissListener dismissListener = new OnDismissListener() {
		// Shared by all three popups. Any dismissal, with or without a new choice, reloads page 1
		// using the current f_id, fid, cid, filter and sort values.
		@Override
		public void onDismiss() {
			lodingDialog = new LodingDialog(context, false);
			lodingDialog.show();
			page = 1;
			productList = new ArrayList<Map<String, Object>>();
			DataManipulationGetData();
			adapter = new QuotationListViewAdapter(context, productList);
			lvBody.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	};

	/**
	 * Reads back the five selection keys that onPause saved, so a popup choice survives pausing,
	 * then resets to page 1. The dialog is dismissed in finally as soon as DataManipulationGetData
	 * returns. Exceptions from the request or adapter are swallowed.
	 */
	@SuppressLint("CommitPrefEdits")
	@Override
	public void onResume() {
		super.onResume();
		SharedPreferences sharedPreferences_CONDITION = context
				.getSharedPreferences("CONDITION",
						Context.MODE_PRIVATE);
		f_id = sharedPreferences_CONDITION.getString("f_id", "");
		fid = sharedPreferences_CONDITION.getString("fid", "");
		cid = sharedPreferences_CONDITION.getString("cid", "");
		filter = sharedPreferences_CONDITION.getString("filter", "");
		sort = sharedPreferences_CONDITION.getString("sort", "");
		lodingDialog = new LodingDialog(context, false);
		lodingDialog.show();
		page = 1;
		productList = new ArrayList<Map<String, Object>>();
		try {
			DataManipulationGetData();
			adapter = new QuotationListViewAdapter(context, productList);
			lvBody.setAdapter(adapter);
		} catch (Exception e) {

		} finally {
			lodingDialog.dismiss();
		}
	}

	/**
	 * commit writes synchronously before onPause returns. The keys are the five that onResume
	 * reads back.
	 */
	@SuppressLint("CommitPrefEdits")
	@Override
	public void onPause() {
		super.onPause();
		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				"CONDITION", Activity.MODE_PRIVATE);
		// 实例化SharedPreferences.Editor对象
		Editor editor = mySharedPreferences.edit();
		editor.putString("f_id", f_id);
		editor.putString("fid", fid);
		editor.putString("cid", cid);
		editor.putString("filter", filter);
		editor.putString("sort", sort);
		editor.commit();
	}

	/**
	 * 获取待报价详情
	 */
	private void DataManipulationGetData() {
		// Builds the list query from the current fields. The reply arrives in onNetWorkResponse
		// with request id 1007.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("access_token", access_token);
		params.put("lng", x);
		params.put("lat", y);
		// Only one of fid and cid is sent non-empty, and a chosen child category wins. For
		// example, cid "12" with fid "3" sends fid "" and cid "12"; cid "" with fid "3" sends fid
		// "3" and cid "".
		if (cid != null && !cid.equals("")) {
			params.put("fid", "");
			params.put("cid", cid);
		} else {
			params.put("fid", fid);
			params.put("cid", "");
		}

		params.put("filter", filter);
		params.put("sort", sort);
		// page goes as a decimal string, so 2 becomes "2".
		params.put("pages", page + "");
		params.put("timestamp", TimeUtils.getTimestamp());
		params.put("imei", GetIMEI.getIMEI(activity));
		new NetWorkTask(this, null).execute(1007, params, HttpConstantValue.TYPE_POST);
	}

	/**
	 * 获取产品类型以及筛选和排序条件
	 */
	private void DataManipulationGetTypeAndCondition() {
		// The 1016 reply replaces productTypeList, filterList and sortList with the type, filter
		// and sort arrays of its data object.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("access_token", access_token);
		params.put("timestamp", TimeUtils.getTimestamp());
		params.put("imei", GetIMEI.getIMEI(activity));
		new NetWorkTask(this, null).execute(1016, params, HttpConstantValue.TYPE_POST);
	}

	/**
	 * 接单和拒单
	 */
	private void DataManipulationOpenReceive(String switchs) {
		// switchs is "-1" or "1", as chosen in onClick. The reply comes back as id 1034.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("access_token", access_token);
		params.put("switch", switchs);
		params.put("timestamp", TimeUtils.getTimestamp());
		params.put("imei", GetIMEI.getIMEI(activity));
		new NetWorkTask(this, null).execute(1034, params, HttpConstantValue.TYPE_POST);
	}

	/**
	 * 获取新的token
	 */
	private void DataManipulationGetToken() {
		// A random six-digit string. nextInt(900000) gives 0 to 899999, and adding 100000 gives
		// 100000 to 999999, so 0 becomes "100000".
		String rnd = (new SecureRandom().nextInt(900000) + 100000) + "";
		// One timestamp value is used for both the signature and the sent field, so the two always
		// match.
		String timestamp = TimeUtils.getTimestamp();
		// Hex SHA-1 of auth_key, timestamp and rnd joined with no separator. For example, auth_key
		// "k", timestamp "t" and rnd "100000" hash the string "kt100000".
		String signature = DigestUtils.shaHex(auth_key + timestamp + rnd);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("access_token", access_token);
		params.put("rnd", rnd);
		params.put("signature", signature);
		params.put("timestamp", timestamp);
		params.put("imei", GetIMEI.getIMEI(activity));
		new NetWorkTask(this, null).execute(1019, params, HttpConstantValue.TYPE_POST);
	}

	/**
	 * 网络请求回调
	 */
	public void onNetWorkResponse(int requestId, Object response) {
		// A null response takes the branch at the end. A non-null one is parsed as JSON and
		// handled by request id. Every path except the early returns ends by dismissing
		// lodingDialog and closing the list's refresh and load-more indicators.
		Log.e("aaaa", "GET:" + response);
		if (response != null) {
			// For each of the four request ids, map.get("status") is dereferenced directly, so a
			// reply without a status field throws a NullPointerException.
			Map<String, Object> map = JSONUtils.getMap((String) response);
			if (requestId == 1007) {
				if (map.get("status").toString().equals("10000")
						|| map.get("status").toString().equals("50005")) {
					List<Map<String, Object>> list = JSONUtils
							.getList(JSONUtils
									.getMap(map.get("data").toString()).get(
											"list").toString());
					if (list != null) {
						for (int i = 0; i < list.size(); i++) {
							// contains uses Map.equals, so a row is skipped only when all its keys
							// and values match a row already in the list. A page that repeats
							// earlier rows therefore adds only the new ones.
							if (!productList.contains(list.get(i)))
								productList.add(list.get(i));
						}
						adapter.notifyDataSetChanged();
					}
					// switch is compared with the strings "0" and "-1", which mean closed; any
					// other value means open. The state is then broadcast as msg "1" or "-1" for
					// OpenReceiveBroadcastReceiver.
					if (!JSONUtils.getMap(map.get("data").toString())
							.get("switch").equals("0")
							&& !JSONUtils.getMap(map.get("data").toString())
									.get("switch").equals("-1")) {
						isOpenReceive = true;
						btnOpenReceive.setText("关闭");
						Intent it = new Intent(UPDATE_OPENRECEIVER);
						it.putExtra("msg", "1");
						context.sendBroadcast(it);
						piv.setVisibility(View.VISIBLE);
					} else {
						isOpenReceive = false;
						btnOpenReceive.setText("开收");
						Intent it = new Intent(UPDATE_OPENRECEIVER);
						it.putExtra("msg", "-1");
						context.sendBroadcast(it);
						piv.setVisibility(View.INVISIBLE);
					}
					llDataShow.setVisibility(View.VISIBLE);
					ll50001.setVisibility(View.GONE);
					ll50002.setVisibility(View.GONE);
					ll50003.setVisibility(View.GONE);

				} else if (map.get("status").toString().equals("50001")) {
					// Status 50001 produces the same view state as a list reply, but it appends no
					// rows and leaves the open state unchanged.
					llDataShow.setVisibility(View.VISIBLE);
					ll50001.setVisibility(View.GONE);
					ll50002.setVisibility(View.GONE);
					ll50003.setVisibility(View.GONE);
				} else if (map.get("status").toString().equals("50002")) {
					// 50002 is the only status that hides the list and shows a panel.
					ll50002.setVisibility(View.VISIBLE);
					ll50001.setVisibility(View.GONE);
					ll50003.setVisibility(View.GONE);
					llDataShow.setVisibility(View.GONE);
				} else if (map.get("status").toString().equals("50003")) {
					llDataShow.setVisibility(View.VISIBLE);
					ll50001.setVisibility(View.GONE);
					ll50002.setVisibility(View.GONE);
					ll50003.setVisibility(View.GONE);
				} else if (map.get("status").toString().equals("50020")) {
					// Sends the token request and then finishes the hosting activity without
					// waiting for the 1019 reply.
					DataManipulationGetToken();
					activity.finish();
				} else if (map.get("status").toString().equals("50021")
						|| map.get("status").toString().equals("50010")
						|| map.get("status").toString().equals("50011")) {
					// When ClickUtil.isFastService() returns true, this path dismisses the dialog
					// and returns, skipping both the login navigation and the indicator reset at
					// the end.
					if (ClickUtil.isFastService()) {
						if (lodingDialog != null) {
							lodingDialog.dismiss();
						}
						return;
					}
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
					Toast.makeText(context,
							map.get("msg").toString() + "请重新登陆!", Toast.LENGTH_SHORT).show();
					activity.finish();
				} else if (map.get("status").toString().equals("50040")) {
					// Puts the button label and the animation into the closed look and broadcasts
					// "-1". isOpenReceive is not assigned here directly.
					btnOpenReceive.setText("开收");
					Intent it = new Intent(UPDATE_OPENRECEIVER);
					it.putExtra("msg", "-1");
					context.sendBroadcast(it);
					piv.setVisibility(View.INVISIBLE);
				} else {
					// The dialog is dismissed and pull-to-refresh is closed only when a dialog
					// exists. The server message is shown unless ClickUtil.isFastService() returns
					// true, and the common tail below dismisses again.
					if (lodingDialog != null) {
						lodingDialog.dismiss();
						lvBody.onRefreshComplete();
					}
					if (ClickUtil.isFastService()) {
						return;
					}
					Toast.makeText(context, map.get("msg").toString(),
							Toast.LENGTH_SHORT).show();
				}
			} else if (requestId == 1016) {
				Log.i("aaaa", "GETWATINGQUTATIONTYPEANDONDITION:" + response);
				// The lists are replaced rather than filled in. A popup already open keeps the
				// list object it was built with; popups opened later use the new one.
				if (map.get("status").toString().equals("10000")) {
					productTypeList = JSONUtils.getList(JSONUtils.getMap(
							map.get("data").toString()).get("type").toString());
					filterList = JSONUtils.getList(JSONUtils.getMap(
							map.get("data").toString()).get("filter")
							.toString());
					sortList = JSONUtils.getList(JSONUtils.getMap(
							map.get("data").toString()).get("sort").toString());
				} else {
					Toast.makeText(context, map.get("msg").toString(),
							Toast.LENGTH_SHORT).show();
				}
			} else if (requestId == 1034) {
				if (map.get("status").toString().equals("10000")) {
					// The state is flipped from its current value, not read from the reply.
					// Closing sets isOpenReceive false and broadcasts "-1"; opening sets it true,
					// broadcasts "1" and resets to page 1.
					if (isOpenReceive) {
						isOpenReceive = false;
						btnOpenReceive.setText("开收");
						Intent it = new Intent(UPDATE_OPENRECEIVER);
						it.putExtra("msg", "-1");
						context.sendBroadcast(it);
						piv.setVisibility(View.INVISIBLE);
						// Closing shows an empty list instead of fetching. Opening fetches the
						// first page again.
						productList = new ArrayList<Map<String, Object>>();
						adapter = new QuotationListViewAdapter(context, productList);
						lvBody.setAdapter(adapter);
					} else {
						isOpenReceive = true;
						btnOpenReceive.setText("关闭");
						Intent it = new Intent(UPDATE_OPENRECEIVER);
						it.putExtra("msg", "1");
						context.sendBroadcast(it);
						page = 1;
						productList = new ArrayList<Map<String, Object>>();
						DataManipulationGetData();
						adapter = new QuotationListViewAdapter(context, productList);
						lvBody.setAdapter(adapter);
						piv.setVisibility(View.VISIBLE);
					}
					// 通知刷新首页各界面数据
					if (MainMyOrderAlreadyOfferFragment.mainMyOrderAlreadyOfferFragment != null
							&& MainMyOrderAlreadyOfferFragment.mainMyOrderAlreadyOfferFragment
									.isVisible()) {
						// Runs only for a non-null, visible instance and calls its onResume
						// directly, outside the lifecycle. The same check repeats below for the
						// bargain, canceled and wait-deal fragments.
						MainMyOrderAlreadyOfferFragment.mainMyOrderAlreadyOfferFragment
								.onResume();
						Log.i("aaaa",
								"/************MainMyOrderAlreadyOfferFragment************/");
					}
					if (MainMyOrderBargainFragment.mainMyOrderBargainFragment != null
							&& MainMyOrderBargainFragment.mainMyOrderBargainFragment
									.isVisible()) {
						MainMyOrderBargainFragment.mainMyOrderBargainFragment
								.onResume();
						Log.i("aaaa",
								"/************MainMyOrderBargainFragment************/");
					}

					if (MainMyOrderCanceledFragment.mainMyOrderCanceledFragment != null
							&& MainMyOrderCanceledFragment.mainMyOrderCanceledFragment
									.isVisible()) {
						MainMyOrderCanceledFragment.mainMyOrderCanceledFragment
								.onResume();
						Log.i("aaaa",
								"/************MainMyOrderCanceledFragment************/");
					}

					if (MainMyOrderWaitDealFragment.mainMyOrderWaitDealFragment != null
							&& MainMyOrderWaitDealFragment.mainMyOrderWaitDealFragment
									.isVisible()) {
						MainMyOrderWaitDealFragment.mainMyOrderWaitDealFragment
								.onResume();
						Log.i("aaaa",
								"/************MainMyOrderWaitDealFragment************/");
					}
				} else if (map.get("status").toString().equals("50020")) {
					// Unlike the 1007 path, a 50020 reply here only requests new credentials and
					// keeps the activity open.
					DataManipulationGetToken();
				} else if (map.get("status").toString().equals("50021")
						|| map.get("status").toString().equals("50010")
						|| map.get("status").toString().equals("50011")) {
					// No ClickUtil.isFastService() check applies here, so the login screen opens
					// every time.
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
					Toast.makeText(context,
							map.get("msg").toString() + "请重新登陆!", Toast.LENGTH_SHORT).show();
					activity.finish();
				} else {
					Toast.makeText(context, map.get("msg").toString(),
							Toast.LENGTH_SHORT).show();
				}
			} else if (requestId == 1019) {
				if (map.get("status").toString().equals("10000")) {
					Map<String, Object> resultMap = JSONUtils.getMap(map.get(
							"data").toString());
					// The renewed user_id and access_token go to this fragment's fields, which its
					// later requests send, and to USER_INFO.
					user_id = resultMap.get("user_id").toString();
					access_token = resultMap.get("access_token").toString();
					// commit writes USER_INFO synchronously, so a later initData in any instance
					// reads the renewed values. auth_key is left unchanged.
					sharedPreference = context.getSharedPreferences(
							"USER_INFO", Context.MODE_PRIVATE);
					editor = sharedPreference.edit();
					editor.putString("user_id", resultMap.get("user_id")
							.toString());
					editor.putString("access_token",
							resultMap.get("access_token").toString());
					editor.commit();
				} else {
					Toast.makeText(context, map.get("msg").toString(),
							Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			// When ClickUtil.isFastService() returns true the toast is skipped, and the cleanup
			// runs here before returning.
			if (ClickUtil.isFastService()) {
				if (lodingDialog != null) {
					lodingDialog.dismiss();
				}
				if (lvBody != null) {
					lvBody.onRefreshComplete();
					lvBody.onLoadMoreComplete();
				}
				return;
			}
			Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
		}
		// Common tail. It dismisses the current dialog and closes both list indicators, which ends
		// any refresh or load-more started by the listeners.
		if (lodingDialog != null) {
			lodingDialog.dismiss();

		}
		if (lvBody != null) {
			lvBody.onRefreshComplete();
			lvBody.onLoadMoreComplete();
		}
	}

	/**
	 * Two-level product type picker. The left list shows parent types through
	 * ProductTypeListViewAdapter, which fills the right list with the checked parent's children.
	 * onClick sets the dismiss listener after showAsDropDown.
	 */
	@SuppressWarnings("deprecation")
	class ProductTypePopWindow extends PopupWindow {
		private View view;
		private ListView lvProductTypeBody;
		private ListView lvProductTypeChildBody;
		private ImageView iv;
		private ImageView ivChild;
		@SuppressWarnings("unused")
		private ProductTypeListViewAdapter lvProductTypeAdapter;

		@SuppressLint("InflateParams")
		public ProductTypePopWindow(final Activity context,
				List<Map<String, Object>> list) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.pop_window_producttype, null);
			lvProductTypeBody = (ListView) view
					.findViewById(R.id.popwindow_producttype_lvbody);
			lvProductTypeChildBody = (ListView) view
					.findViewById(R.id.popwindow_producttype_lvchildbody);
			iv = (ImageView) view.findViewById(R.id.popwindow_producttype_lvbody_iv);
			ivChild = (ImageView) view.findViewById(R.id.popwindow_producttype_lvchildbody_iv);
			// The adapter is given the child list and its arrow image so that choosing a parent
			// can swap the child adapter.
			lvProductTypeAdapter = new ProductTypeListViewAdapter(context,
					list, lvProductTypeChildBody, ivChild);
			lvProductTypeBody.setAdapter(lvProductTypeAdapter);

			// Shows the down arrow when the list holds more items than the rows visible from first
			// to last inclusive. For example, 8 items with rows 0 to 4 visible gives 8 > 5.
			if(lvProductTypeBody.getCount() > lvProductTypeBody.getLastVisiblePosition()-lvProductTypeBody.getFirstVisiblePosition()+1){
				iv.setBackgroundResource(R.drawable.lv_down);
				iv.setVisibility(View.VISIBLE);
			}else{
				iv.setBackgroundResource(R.drawable.lv_up);
				iv.setVisibility(View.INVISIBLE);
			}
			lvProductTypeBody.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// When the last row is visible at a scroll-state change, the arrow switches to
					// the up image. Its visibility stays as onScroll left it.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						 // 已滚到底部
						iv.setBackgroundResource(R.drawable.lv_up);
				     }
				}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// Re-evaluated on every scroll step. For example, 6 items with 6 visible rows
					// hides the arrow, while 9 items with 6 visible shows the down image.
					if(totalItemCount > visibleItemCount){
						iv.setBackgroundResource(R.drawable.lv_down);
						iv.setVisibility(View.VISIBLE);
					}else{
						iv.setBackgroundResource(R.drawable.lv_up);
						iv.setVisibility(View.INVISIBLE);
					}
				}
			});
			// 导入布局
			this.setContentView(view);
			// 设置宽度
			this.setWidth(LayoutParams.FILL_PARENT);
			// 设置高度
			this.setHeight(LayoutParams.WRAP_CONTENT);
			// 设置可以点击
			this.setFocusable(true);
			// 实例化一个ColorDrawable颜色
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			// 设置选择层的背景
			this.setBackgroundDrawable(dw);

			/** 设置点击窗口外边窗口消失 */
			view.setOnTouchListener(new OnTouchListener() {
				// Consumes every touch on the content view by returning true. It dismisses only on
				// ACTION_UP above the top edge of the llspace view, in the content view's
				// coordinates; for example, a top of 400 and y 350 dismisses.
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// 点击屏幕消失
					if (view != null) {
						// 获取内容区域的顶部位置
						int height = view.findViewById(
								R.id.pop_window_producttype_llspace).getTop();
						// 获取点击事件的坐标
						int y = (int) event.getY();
						if (event.getAction() == MotionEvent.ACTION_UP) {
							if (y < height) {
								dismiss();
							}
						}
					}
					return true;
				}
			});
		}
	}

	/**
	 * Single list of filter options backed by FiltrateListViewAdapter. Its arrow and
	 * touch-to-dismiss rules match the product type popup.
	 */
	@SuppressWarnings("deprecation")
	class FiltratePopWindow extends PopupWindow {
		private View view;
		private ListView lvFiltrateBody;
		private ImageView iv;
		@SuppressWarnings("unused")
		private FiltrateListViewAdapter filtrateListViewAdapter;

		@SuppressLint("InflateParams")
		public FiltratePopWindow(Activity context,
				List<Map<String, Object>> list, OnClickListener clickListener) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.pop_window_filtrate, null);
			lvFiltrateBody = (ListView) view
					.findViewById(R.id.pop_window_filtrate_lvbody);
			iv = (ImageView) view.findViewById(R.id.pop_window_filtrate_lvbody_iv);
			filtrateListViewAdapter = new FiltrateListViewAdapter(context, list);
			lvFiltrateBody.setAdapter(filtrateListViewAdapter);

			
			// Same visible-range test as the product type list. For example, 3 items with rows 0
			// to 2 visible gives 3 > 3, which is false, so the arrow hides.
			if(lvFiltrateBody.getCount() > lvFiltrateBody.getLastVisiblePosition()-lvFiltrateBody.getFirstVisiblePosition()+1){
				iv.setBackgroundResource(R.drawable.lv_down);
				iv.setVisibility(View.VISIBLE);
			}else{
				iv.setBackgroundResource(R.drawable.lv_up);
				iv.setVisibility(View.INVISIBLE);
			}
			lvFiltrateBody.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						 // 已滚到底部
						iv.setBackgroundResource(R.drawable.lv_up);
				     }
				}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					if(totalItemCount > visibleItemCount){
						iv.setBackgroundResource(R.drawable.lv_down);
						iv.setVisibility(View.VISIBLE);
					}else{
						iv.setBackgroundResource(R.drawable.lv_up);
						iv.setVisibility(View.INVISIBLE);
					}
				}
			});
			// 导入布局
			this.setContentView(view);
			// 设置宽度
			this.setWidth(LayoutParams.FILL_PARENT);
			// 设置高度
			this.setHeight(LayoutParams.WRAP_CONTENT);
			// 设置可以点击
			this.setFocusable(true);
			// 实例化一个ColorDrawable颜色
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			// 设置选择层的背景
			this.setBackgroundDrawable(dw);

			/** 设置点击窗口外边窗口消失 */
			view.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// 点击屏幕消失
					if (view != null) {
						// 获取内容区域的顶部位置
						int height = view.findViewById(
								R.id.pop_window_filtrate_llspace).getTop();
						// 获取点击事件的坐标
						int y = (int) event.getY();
						if (event.getAction() == MotionEvent.ACTION_UP) {
							if (y < height) {
								dismiss();
							}
						}
					}
					return true;
				}
			});
		}
	}

	/**
	 * Inflates pop_window_sort but looks its views up by the pop_window_filtrate ids, so that
	 * layout must declare those ids.
	 */
	@SuppressWarnings("deprecation")
	class SortPopWindow extends PopupWindow {
		private View view;
		private ListView lvSortBody;
		private ImageView iv;
		@SuppressWarnings("unused")
		private SortViewAdapter sortListViewAdapter;

		@SuppressLint("InflateParams")
		public SortPopWindow(Activity context, List<Map<String, Object>> list,
				OnClickListener clickListener) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.pop_window_sort, null);
			lvSortBody = (ListView) view
					.findViewById(R.id.pop_window_filtrate_lvbody);
			iv = (ImageView) view.findViewById(R.id.pop_window_filtrate_lvbody_iv);
			sortListViewAdapter = new SortViewAdapter(context, list);
			lvSortBody.setAdapter(sortListViewAdapter);
			
			// Same arrow rule as the other popups, applied to the sort options.
			if(lvSortBody.getCount() > lvSortBody.getLastVisiblePosition()-lvSortBody.getFirstVisiblePosition()+1){
				iv.setBackgroundResource(R.drawable.lv_down);
				iv.setVisibility(View.VISIBLE);
			}else{
				iv.setBackgroundResource(R.drawable.lv_up);
				iv.setVisibility(View.INVISIBLE);
			}
			lvSortBody.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						 // 已滚到底部
						iv.setBackgroundResource(R.drawable.lv_up);
				     }
				}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					if(totalItemCount > visibleItemCount){
						iv.setBackgroundResource(R.drawable.lv_down);
						iv.setVisibility(View.VISIBLE);
					}else{
						iv.setBackgroundResource(R.drawable.lv_up);
						iv.setVisibility(View.INVISIBLE);
					}
				}
			});
			// 导入布局
			this.setContentView(view);
			// 设置宽度
			this.setWidth(LayoutParams.FILL_PARENT);
			// 设置高度
			this.setHeight(LayoutParams.WRAP_CONTENT);
			// 设置可以点击
			this.setFocusable(true);
			// 实例化一个ColorDrawable颜色
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			// 设置选择层的背景
			this.setBackgroundDrawable(dw);

			/** 设置点击窗口外边窗口消失 */
			view.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// 点击屏幕消失
					if (view != null) {
						// 获取内容区域的顶部位置
						int height = view.findViewById(
								R.id.pop_window_filtrate_llspace).getTop();
						// 获取点击事件的坐标
						int y = (int) event.getY();
						if (event.getAction() == MotionEvent.ACTION_UP) {
							if (y < height) {
								dismiss();
							}
						}
					}
					return true;
				}
			});
		}
	}

	/**
	 * Rows for parent types. states maps a row position, as a string, to checked. Every click
	 * first sets all entries false, so at most one row reads true, and getView draws each radio
	 * button and arrow from states.
	 */
	class ProductTypeListViewAdapter extends BaseAdapter {
		private ProductTypeChildListViewAdapter productTypeChildListViewAdapter;
		private Context context;
		private List<Map<String, Object>> productTypeList;
		private ListView lvProductTypeChildBody;
		HashMap<String, Boolean> states = new HashMap<String, Boolean>();
		private ImageView ivChild;
		private LayoutInflater linf;

		public ProductTypeListViewAdapter(Context context,
				List<Map<String, Object>> prductTypeList,
				ListView lvProductTypeChildBody, ImageView ivChild) {
			this.context = context;
			this.productTypeList = prductTypeList;
			this.lvProductTypeChildBody = lvProductTypeChildBody;
			this.ivChild = ivChild;
			linf = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list is replaced by an empty one, so the list asks for no rows.
			if (productTypeList == null) {
				productTypeList = new ArrayList<Map<String, Object>>();
			}
			return productTypeList.size();
		}

		@Override
		public Object getItem(int position) {
			return productTypeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private class ViewHolder {
			private TextView tvName;
			private ImageView iv;
			private RadioButton rb;
			private LinearLayout ll;
		}

		@Override
		public View getView(final int position, View view, ViewGroup vg) {
			final int num = position;
			ViewHolder holder;
			// Only the name and arrow views are cached in the holder. The radio button and click
			// area are looked up on every call and stored in the holder again.
			if (view == null) {
				holder = new ViewHolder();
				view = linf.inflate(R.layout.pop_window_producttype_item, null);
				holder.tvName = (TextView) view
						.findViewById(R.id.popwindow_producttype_item_tv);
				holder.iv = (ImageView) view
						.findViewById(R.id.popwindow_producttype_item_iv);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// Final, so the click listeners built below act on this row's own button.
			final RadioButton rbBody = (RadioButton) view
					.findViewById(R.id.popwindow_producttype_item_rb);
			LinearLayout llSpace = (LinearLayout) view
					.findViewById(R.id.pop_window_producttype_item_llspace);
			holder.rb = rbBody;
			holder.ll = llSpace;
			// The row whose id equals f_id is drawn as selected. It becomes the only true entry,
			// and the child list is filled with its children, so reopening the popup restores the
			// previous choice.
			if (productTypeList.get(num).get("id").toString().equals(f_id)) {
				holder.rb.setChecked(true);
				for (String key : states.keySet()) {
					states.put(key, false);
				}
				states.put(String.valueOf(num), rbBody.isChecked());
				productTypeChildListViewAdapter = new ProductTypeChildListViewAdapter(
						context, JSONUtils.getList(productTypeList.get(num).get(
								"children").toString()), rbBody.isChecked());
				lvProductTypeChildBody
						.setAdapter(productTypeChildListViewAdapter);
			}
			holder.tvName.setText(productTypeList.get(num).get("name")
					.toString());
			holder.ll.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (String key : states.keySet()) {
						states.put(key, false);
					}
					// A parent type tap drops the child category. Tapping the row of the checked
					// item clears both f_id and fid. Otherwise both are set to this item's id.
					cid = "";
					if (rbBody.isChecked()) {
						tvProductType.setText("产品类型");
						f_id = "";
						fid = "";
						rbBody.setChecked(false);
						states.put(String.valueOf(num), false);
					} else {
						tvProductType.setText(productTypeList.get(num)
								.get("name").toString());
						f_id = productTypeList.get(num).get("id").toString();
						fid = productTypeList.get(num).get("id").toString();
						rbBody.setChecked(true);
						states.put(String.valueOf(num), true);
					}
					// Redraws rows from states. The child list then gets a fresh adapter whose
					// isStatus is the new checked state, and dismissing the popup triggers the
					// reload in dismissListener.
					notifyDataSetChanged();
					productTypeChildListViewAdapter = new ProductTypeChildListViewAdapter(
							context, JSONUtils.getList(productTypeList.get(num)
									.get("children").toString()), rbBody
									.isChecked());
					lvProductTypeChildBody
							.setAdapter(productTypeChildListViewAdapter);
					productTypePop.dismiss();
				}
			});
			// The radio button is already checked when this listener runs, so this row always
			// becomes selected. Here fid is taken from the item's own fid field, not its id, and
			// cid is cleared.
			holder.rb.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tvProductType.setText(productTypeList.get(num).get("name")
							.toString());
					f_id = productTypeList.get(num).get("id").toString();
					fid = productTypeList.get(num).get("fid").toString();
					cid = "";
					for (String key : states.keySet()) {
						states.put(key, false);
					}
					states.put(String.valueOf(num), rbBody.isChecked());
					notifyDataSetChanged();
					productTypeChildListViewAdapter = new ProductTypeChildListViewAdapter(
							context, JSONUtils.getList(productTypeList.get(num)
									.get("children").toString()), rbBody
									.isChecked());
					lvProductTypeChildBody
							.setAdapter(productTypeChildListViewAdapter);
					productTypePop.dismiss();
				}
			});
			// setOnScrollListener keeps one listener, so every getView call replaces the previous
			// copy. Each copy moves ivChild in the same way the parent list moves its arrow.
			lvProductTypeChildBody.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						 // 已滚到底部
						ivChild.setBackgroundResource(R.drawable.lv_up);
				     }
				}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					if(totalItemCount > visibleItemCount){
						ivChild.setBackgroundResource(R.drawable.lv_down);
						ivChild.setVisibility(View.VISIBLE);
					}else{
						ivChild.setBackgroundResource(R.drawable.lv_up);
						ivChild.setVisibility(View.INVISIBLE);
					}
				}
			});
			// Final draw from states. A checked row hides its arrow image. Every other row is
			// unchecked and recorded as false, which also creates the entries that the clearing
			// loops iterate over.
			if (states.get(String.valueOf(position)) != null
					&& states.get(String.valueOf(position))) {
				holder.rb.setChecked(true);
				holder.iv.setVisibility(View.GONE);
			} else {
				holder.rb.setChecked(false);
				states.put(String.valueOf(position), false);
				holder.iv.setVisibility(View.VISIBLE);
			}
			return view;
		}
	}

	/**
	 * Rows for the children of one parent type. isStatus is the parent's checked state when this
	 * adapter was built.
	 */
	class ProductTypeChildListViewAdapter extends BaseAdapter {
		private Context context;
		private List<Map<String, Object>> list;
		private LayoutInflater linf;
		HashMap<String, Boolean> states = new HashMap<String, Boolean>();
		private boolean isStatus;

		public ProductTypeChildListViewAdapter(Context context,
				List<Map<String, Object>> list, boolean isStatus) {
			this.context = context;
			this.list = list;
			this.isStatus = isStatus;
			linf = LayoutInflater.from(context);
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

		private class ViewHolder {
			private TextView tvName;
			private RadioButton rb;
			private LinearLayout ll;
		}

		@Override
		public View getView(final int position, View view, ViewGroup vg) {
			final int num = position;
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = linf.inflate(R.layout.pop_window_producttype_item, null);
				holder.tvName = (TextView) view
						.findViewById(R.id.popwindow_producttype_item_tv);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			final RadioButton rbBody = (RadioButton) view
					.findViewById(R.id.popwindow_producttype_item_rb);
			LinearLayout llSpace = (LinearLayout) view
					.findViewById(R.id.pop_window_producttype_item_llspace);
			holder.rb = rbBody;
			holder.ll = llSpace;
			// The child whose id equals cid is drawn checked only when isStatus is true. Under an
			// unchecked parent it is recorded as false.
			if (list.get(num).get("id").toString().equals(cid)) {
				if (isStatus) {
					holder.rb.setChecked(true);
					for (String key : states.keySet()) {
						states.put(key, false);
					}
				} else {
					holder.rb.setChecked(false);
					for (String key : states.keySet()) {
						states.put(key, false);
					}
				}
				states.put(String.valueOf(num), rbBody.isChecked());
			}
			holder.tvName.setText(list.get(num).get("name").toString());
			// A row tap toggles cid. A checked row clears it and sets the type label to 筛选; any
			// other row sets cid to its id. f_id and fid are untouched, but
			// DataManipulationGetData sends fid empty while cid is set.
			holder.ll.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tvProductType.setText(list.get(num).get("name").toString());
					cid = list.get(num).get("id").toString();
					for (String key : states.keySet()) {
						states.put(key, false);
					}
					if (rbBody.isChecked()) {
						tvProductType.setText("筛选");
						cid = "";
						rbBody.setChecked(false);
						states.put(String.valueOf(num), false);
					} else {
						tvProductType.setText(list.get(num).get("name")
								.toString());
						cid = list.get(num).get("id").toString();
						rbBody.setChecked(true);
						states.put(String.valueOf(num), true);
					}
					notifyDataSetChanged();
					productTypePop.dismiss();
				}
			});
			// The radio button always selects this child. A second tap on it cannot clear cid.
			holder.rb.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tvProductType.setText(list.get(num).get("name").toString());
					cid = list.get(num).get("id").toString();
					for (String key : states.keySet()) {
						states.put(key, false);
					}
					states.put(String.valueOf(num), rbBody.isChecked());
					notifyDataSetChanged();
					productTypePop.dismiss();
				}
			});
			// Same final draw as the parent adapter, without an arrow image.
			if (states.get(String.valueOf(position)) != null
					&& states.get(String.valueOf(position))) {
				holder.rb.setChecked(true);
			} else {
				holder.rb.setChecked(false);
				states.put(String.valueOf(position), false);
			}
			return view;
		}
	}

	/**
	 * Rows for filter options, labelled by describe and matched to filter by id. Uses the same
	 * single-true states scheme as the product type adapter.
	 */
	class FiltrateListViewAdapter extends BaseAdapter {
		private Context context;
		private List<Map<String, Object>> list;
		private LayoutInflater linf;
		HashMap<String, Boolean> states = new HashMap<String, Boolean>();

		@SuppressWarnings("unused")
		public FiltrateListViewAdapter(Context context,
				List<Map<String, Object>> list) {
			this.context = context;
			this.list = list;
			linf = LayoutInflater.from(context);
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

		private class ViewHolder {
			private TextView tvName;
			private RadioButton rb;
			private LinearLayout ll;
		}

		@Override
		public View getView(final int position, View view, ViewGroup vg) {
			final int num = position;
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = linf.inflate(R.layout.pop_window_filtrate_item, null);
				holder.tvName = (TextView) view
						.findViewById(R.id.pop_window_filtrate_item_tv);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			final RadioButton rbBody = (RadioButton) view
					.findViewById(R.id.pop_window_filtrate_item_rb);
			LinearLayout llSpace = (LinearLayout) view
					.findViewById(R.id.pop_window_filtrate_item_llspace);
			holder.rb = rbBody;
			holder.ll = llSpace;
			// Reopening the popup draws the row whose id equals filter as checked.
			if (list.get(num).get("id").toString().equals(filter)) {
				holder.rb.setChecked(true);
				for (String key : states.keySet()) {
					states.put(key, false);
				}
				states.put(String.valueOf(num), rbBody.isChecked());
			}
			holder.tvName.setText(list.get(num).get("describe").toString());
			// The label and filter are set first and then settled by the branch. A checked row
			// sets filter to empty and the label to 筛选; an unchecked row selects its id.
			holder.ll.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tvFiltrate.setText(list.get(num).get("describe").toString());
					filter = list.get(num).get("id").toString();
					for (String key : states.keySet()) {
						states.put(key, false);
					}
					if (rbBody.isChecked()) {
						tvFiltrate.setText("筛选");
						filter = "";
						rbBody.setChecked(false);
						states.put(String.valueOf(num), false);
					} else {
						tvFiltrate.setText(list.get(num).get("describe")
								.toString());
						filter = list.get(num).get("id").toString();
						rbBody.setChecked(true);
						states.put(String.valueOf(num), true);
					}
					notifyDataSetChanged();
					filtratePop.dismiss();
				}
			});
			// The radio button always selects, so a second tap on it keeps the filter.
			holder.rb.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tvFiltrate.setText(list.get(num).get("describe").toString());
					filter = list.get(num).get("id").toString();
					for (String key : states.keySet()) {
						states.put(key, false);
					}
					states.put(String.valueOf(num), rbBody.isChecked());
					notifyDataSetChanged();
					filtratePop.dismiss();
				}
			});
			boolean checked;
			if (states.get(String.valueOf(position)) != null
					&& states.get(String.valueOf(position))) {
				checked = true;
				holder.rb.setChecked(checked);
			} else {
				checked = false;
				holder.rb.setChecked(checked);
				states.put(String.valueOf(position), checked);
			}
			return view;
		}
	}

	/**
	 * Rows for sort options, with the same item layout and ids as the filter rows. A selection
	 * writes sort and tvSort.
	 */
	class SortViewAdapter extends BaseAdapter {
		private Context context;
		private List<Map<String, Object>> list;
		private LayoutInflater linf;
		HashMap<String, Boolean> states = new HashMap<String, Boolean>();

		@SuppressWarnings("unused")
		public SortViewAdapter(Context context, List<Map<String, Object>> list) {
			this.context = context;
			this.list = list;
			linf = LayoutInflater.from(context);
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

		private class ViewHolder {
			private TextView tvName;
			private RadioButton rb;
			private LinearLayout ll;
		}

		@Override
		public View getView(final int position, View view, ViewGroup vg) {
			final int num = position;
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = linf.inflate(R.layout.pop_window_filtrate_item, null);
				holder.tvName = (TextView) view
						.findViewById(R.id.pop_window_filtrate_item_tv);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			final RadioButton rbBody = (RadioButton) view
					.findViewById(R.id.pop_window_filtrate_item_rb);
			LinearLayout llSpace = (LinearLayout) view
					.findViewById(R.id.pop_window_filtrate_item_llspace);
			holder.rb = rbBody;
			holder.ll = llSpace;
			// Reopening the popup draws the row whose id equals sort as checked.
			if (list.get(num).get("id").toString().equals(sort)) {
				holder.rb.setChecked(true);
				for (String key : states.keySet()) {
					states.put(key, false);
				}
				states.put(String.valueOf(num), rbBody.isChecked());
			}
			holder.tvName.setText(list.get(num).get("describe").toString());
			// A row tap toggles. A checked row clears sort and restores the label 排序; any other
			// row selects its id.
			holder.ll.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (String key : states.keySet()) {
						states.put(key, false);
					}
					if (rbBody.isChecked()) {
						tvSort.setText("排序");
						sort = "";
						rbBody.setChecked(false);
						states.put(String.valueOf(num), false);
					} else {
						tvSort.setText(list.get(num).get("describe").toString());
						sort = list.get(num).get("id").toString();
						rbBody.setChecked(true);
						states.put(String.valueOf(num), true);
					}
					notifyDataSetChanged();
					sortPop.dismiss();
				}
			});
			// The radio button always selects this option.
			holder.rb.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					tvSort.setText(list.get(num).get("describe").toString());
					sort = list.get(num).get("id").toString();
					for (String key : states.keySet()) {
						states.put(key, false);
					}
					states.put(String.valueOf(num), rbBody.isChecked());
					notifyDataSetChanged();
					sortPop.dismiss();
				}
			});
			boolean checked;
			if (states.get(String.valueOf(position)) != null
					&& states.get(String.valueOf(position))) {
				checked = true;
				holder.rb.setChecked(checked);
			} else {
				checked = false;
				holder.rb.setChecked(checked);
				states.put(String.valueOf(position), checked);
			}
			return view;
		}
	}

	/**
	 * Applies the msg extra of UPDATE_OPENRECEIVER broadcasts to the static state. "0" or "-1"
	 * closes (empty list, label 开收, animation hidden); any other value opens but fetches nothing.
	 * A broadcast without msg leaves switchs null, and equals then throws.
	 */
	public class OpenReceiveBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String switchs = intent.getStringExtra("msg");
			if (switchs.equals("0") || switchs.equals("-1")) {
				isOpenReceive = false;
				btnOpenReceive.setText("开收");
				productList = new ArrayList<Map<String, Object>>();
				// lvBody.getContext() is used because the context parameter hides the fragment's
				// field of the same name.
				adapter = new QuotationListViewAdapter(lvBody.getContext(), productList);
				lvBody.setAdapter(adapter);
				piv.setVisibility(View.INVISIBLE);
			} else {
				isOpenReceive = true;
				btnOpenReceive.setText("关闭");
				piv.setVisibility(View.VISIBLE);
			}
		}
	}
	
}
