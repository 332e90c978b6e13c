/*
 * Receives a finished request's id and its body string, or null.
 */
package com.qualezo.https;

/**
 * 网络操作
 */
public interface INetWorkCallBack {

	void onNetWorkResponse(final int requestId, Object servletResponse);

}
