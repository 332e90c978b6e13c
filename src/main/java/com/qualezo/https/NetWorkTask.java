/*
 * Runs a request on a background thread and delivers the result on the main thread. execute()
 * expects three arguments in order: the Integer request id, a HashMap of parameters and the
 * Integer type code. doInBackground resolves the URL through UrlStrings and calls
 * NetWorkConnector, and onPostExecute hands the id and the result to the callback.
 */
package com.qualezo.https;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;

/**
 * 网络数据请求，自带异步线程
 */
public class NetWorkTask extends AsyncTask<Object, Integer, Object> {

	private INetWorkCallBack iNetWorkCallBack;
	private Context context;
	private NetWorkConnector netWorkConnector;
	private HashMap<String,String> map;
	private int requestId;
	private int type;
	
	public NetWorkTask(INetWorkCallBack iNetWorkCallBack, Context context) {

		this.context = context;
		this.iNetWorkCallBack = iNetWorkCallBack;
		netWorkConnector = NetWorkConnector.getNetWorkConnector();
	}
	public NetWorkTask(INetWorkCallBack iNetWorkCallBack, int requestId) {

		// The callback must itself be a Context here, or this cast throws. The id stored here is
		// overwritten in doInBackground anyway.
		this.context = (Context) iNetWorkCallBack;
		this.requestId = requestId;
		this.iNetWorkCallBack = iNetWorkCallBack;
		netWorkConnector = NetWorkConnector.getNetWorkConnector();
		
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object... param) {

		// These positions must match the order in which callers pass arguments to execute().
		requestId = (Integer) param[0];
		map=(HashMap<String, String>)param[1];
		type=(Integer) param[2];
		String url=UrlStrings.getUrl(requestId);
		return netWorkConnector.sendRequest(requestId,type,url, map);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		iNetWorkCallBack.onNetWorkResponse(this.requestId,result);
	}

}
