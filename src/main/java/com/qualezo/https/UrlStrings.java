/*
 * Maps numeric request ids to endpoint URLs by appending a fixed path to DOMAIN. The cases are
 * grouped by feature, not numeric order. Every path starts and ends with "/", so an overriding
 * domain should have no trailing slash.
 */
package com.qualezo.https;

/**
 * 接口的url
 */
public class UrlStrings{
	
	/**
	 * Because this is static and never reset, an id with no case returns the URL from the previous
	 * call, or null before any call.
	 */
	private static String url;
	/**
	 * Read once at class load from the qualezo.domain system property, falling back to the
	 * built-in default.
	 */
	public static final String DOMAIN = System.getProperty("qualezo.domain", "http://recycling.example/index.php/appsunny");
	public static String getUrl(int requestId){
		switch(requestId){
			//注册
			case 1001:
				url=DOMAIN+"/reg/get_msg/";
				break;
			case 1002:
				url=DOMAIN+"/reg/login/";
				break;
			case 1003:
				url=DOMAIN+"/reg/agreement/";
				break;
			case 1004:
				url=DOMAIN+"/reg/agree/";
				break;
			case 1005:
				url=DOMAIN+"/reg/photos/";
				break;
			case 1006:
				url=DOMAIN+"/reg/info/";
				break;
			case 1013:
				url=DOMAIN+"/reg/confim/";
				break;//注册结束
			//设置
			case 1028:
				url=DOMAIN+"/set/about/";
				break;
			case 1029:
				url=DOMAIN+"/set/law/";
				break;
			case 1030:
				url=DOMAIN+"/set/guide/";
				break;
			case 1031:
				url=DOMAIN+"/set/feedback/";
				break;
			case 1032:
				url=DOMAIN+"/set/update/";
				break;
			case 1034:
				url=DOMAIN+"/set/switchs/";
				break;//设置结束
			//个人信息
			case 1033:
				url=DOMAIN+"/home/logout/";
				break;
			case 1027:
				url=DOMAIN+"/home/infoupdate/";
				break;
			case 1035:
				url=DOMAIN+"/home/auth/";
				break;
			case 1036:
				url=DOMAIN+"/home/position/";
				break;
			case 1014:
				url=DOMAIN+"/home/info/";
				break;
			case 1010:
				url=DOMAIN+"/home/bankroll/";
				break;//个人信息结束
			//回收APP交互
			case 1015:
				url=DOMAIN+"/reg/verify_token/";
				break;
			case 1019:
				url=DOMAIN+"/reg/get_token/";
				break;//Token验证结束
			//首页相关
			case 1009:
				url=DOMAIN+"/home/index/";
				break;

			case 1016:
				url=DOMAIN+"/service/filter/";
				break;
			case 1023:
				url=DOMAIN+"/service/reason/";
				break;
			case 1024:
				url=DOMAIN+"/service/describe/";
				break;//获取基础信息结束
			//C端Offer
			case 1018:
				url=DOMAIN+"/offer/offers/";
				break;
			case 1007:
				url=DOMAIN+"/offer/index/";
				break;
			case 1017:
				url=DOMAIN+"/offer/detail/";
				break;//C端Offer结束
			//C端订单
			case 1008:
				url=DOMAIN+"/order/lists/";
				break;
			case 1020:
				url=DOMAIN+"/order/detail/";
				break;
			case 1021:
				url=DOMAIN+"/order/confim/";
				break;
			case 1022:
				url=DOMAIN+"/order/cancel/";
				break;
			case 1025:
				url=DOMAIN+"/order/comment/";
				break;
			case 1026:
				url=DOMAIN+"/order/done/";
				break;
			//评价
			case 1011:
				url=DOMAIN+"/home/comments/";
				break;
			case 1012:
				url=DOMAIN+"/home/commentr/";
				break;
			case 1037:
				url=DOMAIN+"/order/query_order/";
				break;
			case 1038:
				url=DOMAIN+"/order/pre_pay/";
				break;
			case 1039:
				url=DOMAIN+"/order/query_prepay/";
				break;
			case 1040:
				url=DOMAIN+"/order/offermodify/";
				break;
			case 1041:
				url=DOMAIN+"/order/offersecond/";
				break;
		}
		return url;
	}
}
