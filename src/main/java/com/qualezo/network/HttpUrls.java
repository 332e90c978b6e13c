/*
 * Holds the server endpoint URLs, each made by appending an "appapi/App/..." path to
 * APIConstants.getErpUrl(). All of them are evaluated once, when HttpUrls is first used, and that
 * first use also initializes APIConstants. So erpUrl must be set before HttpUrls is touched; a
 * later change to erpUrl leaves these strings unchanged. The fields are static but not final, so
 * code can still reassign them one by one. Example: with a base of "X/", LoginBaseUrl becomes
 * "X/appapi/App/Login".
 */
package com.qualezo.network;

public class HttpUrls {
    /**
     * The base is taken as it stands, so it must end with "/". A qualezo.erp value without the
     * trailing slash would run the path straight into the host part.
     */
    public static String LoginBaseUrl = APIConstants.getErpUrl() + "appapi/App/Login";
    public static String LoginByToken = APIConstants.getErpUrl() + "appapi/App/LoginByToken";
    public static String UserBasicInfo = APIConstants.getErpUrl() + "appapi/App/GetUserBasicInfo";
    public static String GetRecoveryReserves = APIConstants.getErpUrl() + "appapi/App/GetRecoveryReserves";
    public static String GetRecoveryTypes = APIConstants.getErpUrl() + "appapi/App/GetRecoveryTypes";
    public static String AddRecoveryTask = APIConstants.getErpUrl() + "appapi/App/AddRecoveryTask";
    public static String CancelRecoveryTask = APIConstants.getErpUrl() + "appapi/App/CancelRecoveryTask";
    public static String AddRecoveryTaskUnderLine = APIConstants.getErpUrl() + "appapi/App/AddRecoveryTaskUnderLine";
    public static String GetRecoveryReservesUnderLine = APIConstants.getErpUrl() + "appapi/App/GetRecoveryReservesUnderLine";
    public static String GetRecoveryStatistics = APIConstants.getErpUrl() + "appapi/App/GetRecoveryStatistics";
    public static String GetRefuseTypeInfo = APIConstants.getErpUrl() + "appapi/App/GetRefuseTypeInfo";
    public static String GetRefuseInfo_Temp = APIConstants.getErpUrl() + "appapi/App/GetRefuseInfo_Temp";
    public static String GetRefuseInfo_Temp_Detail = APIConstants.getErpUrl() + "appapi/App/GetRefuseInfo_Temp_Detail";
    public static String EditRecoveryReserveDate = APIConstants.getErpUrl() + "appapi/App/EditRecoveryReserveDate";
    public static String GetRecoveryTypes_New = APIConstants.getErpUrl() + "appapi/App/GetRecoveryTypes_New";
    public static String GetRecycleBin = APIConstants.getErpUrl() + "appapi/App/GetRecycleBin";
    public static String GetRecoveryCount = APIConstants.getErpUrl() + "appapi/App/GetRecoveryCount";
    public static String EditRecoveryTaskNetWeight = APIConstants.getErpUrl() + "appapi/App/EditRecoveryTaskNetWeight";

    /**
     * These fields are built the same way as those above: one concatenation per field, made when
     * the class initializes.
     */
    public static String GetRecoveryBanner = APIConstants.getErpUrl() + "appapi/App/GetRecoveryBanner";
    public static String GetVillage = APIConstants.getErpUrl() + "appapi/App/GetVillage";
    public static String GetRecoveryDate = APIConstants.getErpUrl() + "appapi/App/GetRecoveryDate";
    public static String GetRecoveryServiceArea = APIConstants.getErpUrl() + "appapi/App/GetRecoveryServiceArea";
    public static String EditRecoveryReserveUser = APIConstants.getErpUrl() + "appapi/App/EditRecoveryReserveUser";
    public static String GetRecoveryUserList = APIConstants.getErpUrl() + "appapi/App/GetRecoveryUserList";
    public static String CancelRecoveryReserve = APIConstants.getErpUrl() + "appapi/App/CancelRecoveryReserve";
    public static String AutoCancelRecoveryReserve = APIConstants.getErpUrl() + "appapi/App/AutoCancelRecoveryReserve";

    /**
     * UploadFile follows the same pattern as the endpoints above.
     */
    public static String UploadFile =  APIConstants.getErpUrl() + "appapi/App/UploadFile";
    /**
     * Final and not derived from erpUrl, so neither the qualezo.erp property nor a change to
     * erpUrl affects it.
     */
    public static final String onNet= "http://net.example/";
}
