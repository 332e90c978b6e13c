/*
 * Performs blocking HTTP calls for NetWorkTask through a single instance created when the class
 * loads. sendRequest logs the parameter names and delegates to requestData, which turns any
 * exception from doHttpRequest into a null result. doHttpRequest picks the transport by type code.
 * GET and DELETE use HttpURLConnection, with the parameters appended to the URL. POST and PUT use
 * the client from HttpClientFactory with a form-encoded UTF-8 body. Any status other than 200
 * yields null. The response and object fields are shared by every call and overwritten each time.
 */
package com.qualezo.https;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 与服务器的连接，数据的交互处理
 */
public class NetWorkConnector {
	private static final String TAG = "NetWorkConnector";
	private Object object;
	private static String response;
	private long currentTime = System.currentTimeMillis();
	private static NetWorkConnector netWorkConnector = new NetWorkConnector();

	private NetWorkConnector() {
	}

	/**
	 * 获取NetWorkConnector对象，保证单例
	 */
	public static NetWorkConnector getNetWorkConnector(Context context) {
		return netWorkConnector;
	}

	public static NetWorkConnector getNetWorkConnector() {
		return netWorkConnector;
	}

	/**
	 * 发送请求, 返回Object对象
	 */
	public Object sendRequest(int requestId, int type, String url, Map<String, String> map) {
		// Only the parameter names are logged, never their values. A null map logs null.
		Log.i("aaaa", JSON.toJSONString(map == null ? null : map.keySet()));
		return requestData(requestId, type, url, map);
	}

	/**
	 * @param requestId request id
	 * @return Object instance
	 */
	public Object requestData(int requestId, int type, String url,
			Map<String, String> map) {
		object = null;
		Gson gson = new Gson();
		// The loop body runs once. An exception returns null; otherwise the body string is kept
		// and the loop breaks. Callers therefore get either the body or null.
		while (true) {
			try {
				response= doHttpRequest(type, url, map);
			} catch (Exception e) {
				e.printStackTrace();
				response = null;
				object = null;
				return object;
			}
			object = response;
			break;
		}
		return object;
	}

	private String doHttpRequest(int type,String url,Map<String, String> map) throws Exception {
		String resonseData=null;
		switch(type){
			case HttpConstantValue.TYPE_GET:{
				// Each pair is appended as key=value& straight after url, with no separator or
				// encoding added, so url must already end where the query begins. For example,
				// base "…?" with {a=1} becomes "…?a=1&".
				StringBuffer buffer = new StringBuffer(url);
				if (map != null && map.size() > 0) {
					for (Map.Entry<String, String> entry : map
							.entrySet()) {
						buffer.append(entry.getKey()).append("=")
								.append(entry.getValue()).append("&");
					}
				}
				// With parameters present, this removes the trailing "&", giving "…?a=1" in the
				// example above.
				buffer.deleteCharAt(buffer.length() - 1);
				String requestUrl =buffer.toString().trim();
				Log.i("#############3", url);
				HttpURLConnection conn = (HttpURLConnection) new URL(requestUrl)
						.openConnection();
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(HttpConstantValue.CONNECT_TIMEOUT);
				conn.setRequestProperty("encoding", HttpConstantValue.UTF_8);
				conn.connect();
				if (conn.getResponseCode() == 200){
					InputStream inputStream = conn.getInputStream();
					byte[] results = StreamTools.readInputStream(inputStream);
					// The bytes are decoded with the platform default charset, not the UTF-8 used
					// for request bodies.
					resonseData=new String(results);
				}else{
					resonseData=null;
					Log.w(TAG, "IOException connect exception, response code is"
							+ conn.getResponseCode());
				}
				break;
			}
			case HttpConstantValue.TYPE_POST:{
				org.apache.http.HttpResponse httpResponse;
				HttpPost httpPost = new HttpPost(url);// 请求地址
				BasicHttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams,
						HttpConstantValue.CONNECT_TIMEOUT);
				HttpConnectionParams.setSoTimeout(httpParams,
						HttpConstantValue.READ_TIMEOUT);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				//将POST的数据按值排序
				List<Map.Entry<String, String>> sort = new ArrayList<Map.Entry<String, String>>(map.entrySet());
				Collections.sort(sort, new Comparator<Map.Entry<String,String>>() {
					@Override
					public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
						return o1.getValue().compareTo(o2.getValue());
					}
				});
				for (Map.Entry<String, String> entry : sort) {
					params.add(new BasicNameValuePair(entry.getKey(), entry
							.getValue()));
					Log.d("mmmm----->",entry.getKey());
				}
				HttpClient httpClient = HttpClientFactory.getHttpClient();
				httpPost.setEntity(new UrlEncodedFormEntity(params, HttpConstantValue.UTF_8));
				// Drops connections that the client's manager has marked expired before this
				// request is sent.
				httpClient.getConnectionManager().closeExpiredConnections();
				// With expect-continue off, the body is sent at once instead of waiting for a 100
				// Continue reply.
				httpPost.getParams().setBooleanParameter(
						"http.protocol.expect-continue", false);
				httpResponse = httpClient.execute(httpPost);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					HttpEntity httpEntity = httpResponse.getEntity();
					// Only a 200 reply is read, decoded as UTF-8.
					resonseData = EntityUtils.toString(httpEntity, HttpConstantValue.UTF_8);
				}else{
					resonseData=null;
				}
				break;
			}
			case HttpConstantValue.TYPE_PUT:{
				org.apache.http.HttpResponse httpResponse;

				HttpPut httpput = new HttpPut(url);// 请求地址
				httpput.setHeader("Content-Type",
						"application/x-www-form-urlencoded; charset=utf-8");
				BasicHttpParams httpParamsput = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParamsput,
						HttpConstantValue.CONNECT_TIMEOUT);
				HttpConnectionParams.setSoTimeout(httpParamsput,
						HttpConstantValue.READ_TIMEOUT);
				List<NameValuePair> paramsput = new ArrayList<NameValuePair>();
				// Unlike POST, the pairs go out in the map's own iteration order, unsorted.
				for (Map.Entry<String, String> entry : map.entrySet()) {
					paramsput.add(new BasicNameValuePair(entry.getKey(), entry
							.getValue()));
				}
				HttpClient httpClientput = HttpClientFactory.getHttpClient();
				httpput.setEntity(new UrlEncodedFormEntity(paramsput, HttpConstantValue.UTF_8));
				httpClientput.getConnectionManager().closeExpiredConnections();
				httpput.getParams().setBooleanParameter(
						"http.protocol.expect-continue", false);
				httpResponse = httpClientput.execute(httpput);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					HttpEntity httpEntity = httpResponse.getEntity();
					resonseData = EntityUtils.toString(httpEntity, HttpConstantValue.UTF_8);
				}else{
					resonseData=null;
				}
				break;
			}
			case HttpConstantValue.TYPE_DELETE:{
				StringBuffer bufferdelete = new StringBuffer(url);
				if (map != null && map.size() > 0) {
					for (Map.Entry<String, String> entry : map
							.entrySet()) {
						bufferdelete.append(entry.getKey()).append("=")
								.append(entry.getValue()).append("&");
					}
				}
				bufferdelete.deleteCharAt(bufferdelete.length() - 1);
				String requestUrldelete =bufferdelete.toString().trim();
				// For URLs containing "productsDetail", the appended parameters are discarded and
				// the bare url is requested.
				if(url.contains("productsDetail")){
					requestUrldelete =url;
				}
				Log.d("url---->",url);
				HttpURLConnection conndelete = (HttpURLConnection) new URL(requestUrldelete)
						.openConnection();
				conndelete.setRequestMethod("DELETE");
				conndelete.setConnectTimeout(HttpConstantValue.CONNECT_TIMEOUT);
				conndelete.setRequestProperty("encoding", HttpConstantValue.UTF_8);
				conndelete.connect();

				if (conndelete.getResponseCode() == 200){
					InputStream inputStream = conndelete.getInputStream();
					byte[] results = StreamTools.readInputStream(inputStream);
					resonseData=new String(results);
				}else{
					resonseData=null;
					Log.w(TAG, "IOException connect exception, response code is"+ conndelete.getResponseCode());
				}
				break;
			}
		}
		// A type with no case, such as GET_TYPE, leaves this null, so no request is made and the
		// caller sees a failure.
		return resonseData;
	}
}
