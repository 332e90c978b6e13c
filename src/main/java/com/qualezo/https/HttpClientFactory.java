/*
 * Builds Apache HttpClient instances that use the connect and read timeouts from
 * HttpConstantValue, the same ones HttpFileUpUtil uses.
 */
package com.qualezo.https;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClientFactory {

	// a new client for each request, so that an answer left unread holds no shared connection
	public static HttpClient getHttpClient() {
		HttpParams params = new BasicHttpParams();
		// The connect timeout limits opening the connection; the socket timeout limits each wait
		// for data.
		HttpConnectionParams.setConnectionTimeout(params, HttpConstantValue.CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, HttpConstantValue.READ_TIMEOUT);
		return new DefaultHttpClient(params);
	}
}
