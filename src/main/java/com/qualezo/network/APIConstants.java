/*
 * Holds the server base URL: erpUrl comes from the qualezo.erp system property, or API_ERP_URL
 * when that property is unset.
 */
package com.qualezo.network;

public class APIConstants {

    //是否联调外网
    private static final boolean PROFILE_ACTIVE_TEST = false;

    //生产环境：
    public static final String API_ERP_URL = "https://service.example/";
    public static final String API_ERP_URL_TEST = "http://192.168.1.226:5042/";
    public static volatile String erpUrl = System.getProperty("qualezo.erp", API_ERP_URL);

    public static String getErpUrl() {
        return erpUrl;
    }

    /**
     * Built once at class initialization, so a later change to erpUrl does not update this value.
     */
    public static String GetApiUrls = erpUrl + "appapi/app/GetApiUrls";
}
