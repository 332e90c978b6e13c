/*
 * Constants shared by the network code: request-type codes switched on by NetWorkConnector,
 * timeouts in milliseconds, the charset name and a preferences key.
 */
package com.qualezo.https;

/**
 * Http网络请求的常量数据类
 */
public abstract class HttpConstantValue {
    public static final String UTF_8 = "UTF-8";
    public static final int    TYPE_GET = 0;
	public static final int    TYPE_POST = 1;
	public static final int    GET_TYPE= 2;
	public static final int    TYPE_PUT= 4;
	public static final int    TYPE_DELETE= 5;
    public static final int    CONNECT_TIMEOUT  = 5000;
	public static final int	   READ_TIMEOUT  = 20000;
	public static final String sp_cookie = "cookie_container";
}
