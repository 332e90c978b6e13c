/*
 * Shows the list of evaluations the user has received. It uses request 1012 and its own layout,
 * and otherwise follows the same paging flow: the first load behind a loading dialog,
 * pull-to-refresh resetting to page 1 on an emptied list, and load-more advancing the page.
 * Responses arrive through onNetWorkResponse, which appends rows not already present to
 * productList and closes the dialog and the list's indicators.
 */
package com.qualezo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.qualezo.R;
import com.qualezo.adapter.MyEvaluateListViewAdapter;
import com.qualezo.https.HttpConstantValue;
import com.qualezo.https.INetWorkCallBack;
import com.qualezo.https.NetWorkTask;
import com.qualezo.utils.ClickUtil;
import com.qualezo.utils.GetIMEI;
import com.qualezo.utils.JSONUtils;
import com.qualezo.utils.TimeUtils;
import com.qualezo.view.LodingDialog;
import com.qualezo.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyEvaluateReceiveFragment extends Fragment implements INetWorkCallBack {
	private Activity activity;
	private Context context;
	private MyListView lvBody;
	/**
	 * This is the single list instance that every adapter in this fragment wraps. Refreshing
	 * clears it in place rather than replacing it.
	 */
	private List<Map<String, Object>> productList = new ArrayList<Map<String, Object>>();
	private MyEvaluateListViewAdapter lvAdapter;
	private SharedPreferences sharedPreference;
	private LodingDialog lodingDialog;
	/**
	 * Sent as the "pages" parameter, starting at 1.
	 */
	private int page=1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_myevaluate_receive, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host activity serves as both the context and the view lookup root.
		context = activity = getActivity();
		lvBody = (MyListView) activity.findViewById(R.id.fragment_myevaluate_receiver_lvbody);
		listener();
		// listener() comes first, so pulls made during the initial request already trigger
		// requests.
		initData();
	}

	private void listener() {
		lvBody.setOnRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				try {
					// Resetting before the request means the refresh always asks for the first
					// page.
					page=1;
					productList.clear();
					DataManipulationGetData();
					// The response is still pending here. This adapter is the one its
					// notifyDataSetChanged call will reach.
					lvAdapter = new MyEvaluateListViewAdapter(context, productList);
					lvBody.setAdapter(lvAdapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		lvBody.setOnLoadListener(new MyListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// This increment is kept even if the request fails, so the next load-more skips
				// ahead.
				page++;
				try {
					DataManipulationGetData();
					// The new rows are not in yet, and the indicator is closed in the finally
					// block before the response arrives.
					lvAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					lvBody.onLoadMoreComplete();
				}
			}
		});
	}

	private void initData() {

		lodingDialog = new LodingDialog(context, false);
		lodingDialog.show();
		DataManipulationGetData();
		// onPostExecute is delivered on the main thread after this method finishes, so lvAdapter
		// is set before any response uses it.
		lvAdapter = new MyEvaluateListViewAdapter(context, productList);
		lvBody.setAdapter(lvAdapter);
	}

	private void DataManipulationGetData() {
		sharedPreference = context.getSharedPreferences("USER_INFO",
				Context.MODE_PRIVATE);
		// Missing credentials fall back to empty strings rather than stopping the request.
		String user_id = sharedPreference.getString("user_id", "");
		String access_token = sharedPreference.getString("access_token", "");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("access_token", access_token);
		params.put("timestamp", TimeUtils.getTimestamp());
		params.put("pages", page + "");
		params.put("imei", GetIMEI.getIMEI(activity));
		// Id 1012 resolves to the received-evaluations endpoint in UrlStrings.
		new NetWorkTask(this, null).execute(1012,
				params, HttpConstantValue.TYPE_POST);
	}

	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		Map<String, Object> map;
		Log.i("aaaa", "response:" + response);
		if (response != null) {
			map = JSONUtils.getMap((String) response);
			switch (requestId) {
			case 1012: {
				// Only the status string "10000" counts as success.
				if (map.get("status").toString().equals("10000")) {
					List<Map<String, Object>> list = JSONUtils
							.getList(JSONUtils.getMap(map.get("data").toString())
									.get("list").toString());
					if (list != null)
						for (int i = 0; i < list.size(); i++) {
							// Map equality is by content, so identical rows from overlapping pages
							// are added once.
							if (!productList.contains(list.get(i)))
								productList.add(list.get(i));
						}
					lvAdapter.notifyDataSetChanged();
				} else {
					// These calls are needed here because the fast-service check below may return
					// before the tail.
					lodingDialog.dismiss();
					this.lvBody.onRefreshComplete();
					this.lvBody.onLoadMoreComplete();
					if (ClickUtil.isFastService())
						return;
					Toast.makeText(context, map.get("msg").toString(),
							Toast.LENGTH_SHORT).show();
				}
			}
				break;
			default:
				break;
			}
		} else {
			// The connector yields null after any exception or non-200 reply, and that case
			// reaches this toast.
			Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
		}
		// This tail also runs after a failure toast, so the dialog and indicators are closed twice
		// in that case.
		lodingDialog.dismiss();
		this.lvBody.onRefreshComplete();
		this.lvBody.onLoadMoreComplete();
	}
}
