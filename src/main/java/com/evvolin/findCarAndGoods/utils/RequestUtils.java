/*
 * Central table of server endpoints, preference keys and status codes, plus two builders of signed
 * request parameters. Every endpoint constant is URL with a path appended, while constants not
 * built from URL are plain key strings used to save and read session values. getBaseParams and
 * getManagerBaseParams read a stored token through PreferencesUtils, sign it with the current time
 * through MD5, and return a fresh map that callers extend with request fields.
 */
package com.evvolin.findCarAndGoods.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class RequestUtils {

    /**
     * Changing URL moves every endpoint below at once, since all are built from it at class
     * initialization.
     */
    public static final String URL = "https://freight.example";

    public static final String DRIVER_LOGIN = URL + "/sjadmin/login_act";

    public static final String DRIVER_LOGIN_OUT = URL + "/sjadmin/logout";

    public static final String VERIFY_CODE = URL + "/wladmin/sendAppMobileCode";

    public static final String DRIVER_REGISTER = URL + "/sjadmin/reg";

    public static final String DRIVER_PROTOCOL = URL + "/site/sjxieyi";

    public static final String DRIVER_UPLOAD_IMG = URL + "/sjadmin/updata_ico";

    /**
     * 司机登录token
     */
    public static final String DRIVER_TOKEN = "driver_token";
    /**
     * From here the file mixes keys and endpoints: DRIVER_MOBILE through DRIVER_SEX are storage
     * keys, DRIVER_CHANGE_SEX onward are URLs.
     */
    public static final String DRIVER_MOBILE = "driver_mobile";
    public static final String DRIVER_NAME = "driver_name";
    public static final String DRIVER_HEADER_ICO = "driver_head_ico";
    public static final String DRIVER_SEX = "driver_sex";
    public static final String DRIVER_CHANGE_SEX = URL + "/sjadmin/changeSex";
    public static final String SEARCH_GOODS_LIST = URL + "/sjadmin/hwList";
    public static final String SEARCH_GOODS_DETAIL = URL + "/sjadmin/hwDetail";
    public static final String GET_GOODS_LIST = URL + "/sjadmin/myHwList";
    /**
     * Same path as SEARCH_GOODS_DETAIL, so both names reach one endpoint.
     */
    public static final String GET_GOODS_DETAIL = URL + "/sjadmin/hwDetail";
    public static final String GET_GOODS_DELETE = URL + "/sjadmin/sjDelCard";
    public static final String GET_GOODS_CANCEL = URL + "/sjadmin/sjCancelCard";
    public static final String GET_CAR = URL + "/wuliuhome/userGetCard";
    public static final String GET_USER_PHONE = URL + "/wuliuhome/getUserPhone";
    public static final String SEARCH_CAR = URL + "/wuliuhome/sijiCardList";
    public static final String SEARCH_CAR_DETAIL = URL + "/wuliuhome/sijiCardDetail";
    public static final String USER_CAR_LIST = URL + "/wuliuhome/userCarList";
    /**
     * Same path as SEARCH_CAR_DETAIL.
     */
    public static final String USER_CAR_DETAIL = URL + "/wuliuhome/sijiCardDetail";
    public static final String USER_CAR_DELETE = URL + "/wuliuhome/userDelCard";
    public static final String USER_CAR_CANCEL = URL + "/wuliuhome/userCancelCard";
    public static final String SEND_GOOD_WRITE_ORDER = URL + "/wuliuhome/order_add";
    public static final String SEND_GOOD_CANCEL_ORDER = URL + "/wuliuhome/cancel";
    public static final String SEND_GOOD_DELETE_ORDER = URL + "/wuliuhome/delete";
    public static final String WLADMIN_ORDER_ADD = URL + "/wladmin/orderAdd";
    public static final String WLADMIN_ORDER_UPDATE = URL + "/wladmin/orderUpdate";

    public static final String USER_LINK_MAN = URL + "/wuliuhome/linkman";
    public static final String MANAGER_LINK_MAN = URL + "/wladmin/linkman";

    public static final String DRIVER_PUSH_CARD = URL + "/sjadmin/sjPushCard";

    public static final String DRIVER_GET_GOODS = URL + "/sjadmin/sjGetCard";

    public static final String DRIVER_PUSH_CARD_DETAIL = URL + "/sjadmin/sjCardDetail";

    public static final String DRIVER_PUSH_CARD_lIST = URL + "/sjadmin/sjCardList";

    public static final String DRIVER_GET_MOBILE = URL + "/sjadmin/getSjPhone";

    public static final String USER_PUSH_CARD = URL + "/wuliuhome/userPushCard";

    public static final String USER_PUSH_CARD_DETAIL = URL + "/wuliuhome/userCardDetail";

    public static final String USER_CARD_LIST = URL + "/wuliuhome/userCardList";

    public static final String USER_LOGIN = URL + "/simple/login";

    /**
     * USER_MOBILE and USER_TOKEN are storage keys, not endpoints.
     */
    public static final String USER_MOBILE = "user_mobile";

    public static final String USER_TOKEN = "user_token";
    public static final String MANAGER_PARENT_ID = "manager_parentid";

    public static final String MANAGER_TOKEN = "manager_token";
    public static final String MANAGER_SUB_LIST = URL + "/wladmin/sub_list";
    public static final String MANAGER_UASSIGN = URL + "/wladmin/uassign";
    public static final String MANAGER_UASSIGN_LIST = URL + "/wladmin/uassignList";
    /**
     * MANAGER_ID through MANAGER_CARD_ID are storage keys; the URL-based constants around them are
     * endpoints.
     */
    public static final String MANAGER_ID = "manager_id";
    public static final String MANAGER_MOBILE = "manager_mobile";
    public static final String MANAGER_NAME = "manager_name";
    public static final String MANAGER_HEAD_ICO = "manager_head_ico";
    public static final String MANAGER_SEX = "manager_sex";
    public static final String MANAGER_ADDRESS = "manager_address";
    public static final String MANAGER_CARD_ID = "manager_card_id";
    public static final String MANAGER_UPDATA_ICO = URL + "/wladmin/updata_ico";
    public static final String MANAGER_CHANGE_SEX = URL + "/wladmin/changeSex";
    public static final String MANAGER_ORDER_LIST = URL + "/wladmin/order_list";
    public static final String MANAGER_ORDER_TRANSFER = URL + "/wladmin/transfer";
    public static final String MANAGER_ORDER_DELIVERY = URL + "/wladmin/delivery";
    public static final String MANAGER_ORDER_COMPLETED = URL + "/wladmin/completed";
    public static final String MANAGER_ORDER_CANCEL = URL + "/wladmin/cancelOrder";
    public static final String MANAGER_ORDER_DETAIL = URL + "/wladmin/orderdetail";
    public static final String MANAGER_PRINT_ORDER = URL + "/wladmin/print_order";
    public static final String MANAGER_MY_TEAM = URL + "/wladmin/ugroup";
    public static final String MANAGER_ORDER_EDIT_UPDATE = URL + "/wladmin/updateAction";
    public static final String MANAGER_ORDER_DELETE = URL + "/wladmin/delete";

    //发货方物流追踪
    public static final String HomeOrderList = URL + "/wuliuhome/order_list";
    public static final String OrderDetails = URL + "/wuliuhome/order_detail";
    /**
     * Status codes numbered 1 to 5, one per value; compare against these names instead of raw
     * numbers.
     */
    public static final int DAIFAHUO = 1;
    public static final int YIFAHUO = 2;
    public static final int YIQUXIAO = 3;
    public static final int YIWANCHEN = 4;
    public static final int WULIUZHUIZONG = 5;


    /**
     * A key string, not an endpoint.
     */
    public static final String IS_NEED_REFRESH = "need_refresh";

    public static Map<String, String> getBaseParams(Context context) {
        // The timestamp is read once and used for both the sign and the timestamp entry, so the
        // two always agree within one map.
        long timestamp = System.currentTimeMillis();
        // Reads the driver token saved under DRIVER_TOKEN; when none is stored the default empty
        // string is used and still sent.
        String token = PreferencesUtils.getString(context, RequestUtils.DRIVER_TOKEN, "");
        // The sign is MD5 of the token followed by the timestamp in decimal, e.g. token abc and
        // timestamp 123456 give md5 of abc123456.
        String sign = MD5.md5(token + timestamp);
        // A new HashMap per call, so callers can add their own fields without touching other
        // requests.
        Map<String, String> params = new HashMap<>();
        params.put("sign", sign);
        params.put("token", token);
        // Concatenating with an empty string turns the long into its decimal text, the same text
        // that went into the sign.
        params.put("timestamp", timestamp + "");
        return params;
    }

    /**
     * Identical to getBaseParams except the token is read from MANAGER_TOKEN, so manager requests
     * are signed with the manager session.
     */
    public static Map<String, String> getManagerBaseParams(Context context) {
        long timestamp = System.currentTimeMillis();
        String token = PreferencesUtils.getString(context, RequestUtils.MANAGER_TOKEN, "");
        // The same timestamp-and-token scheme, giving a sign that differs from the driver one
        // whenever the two tokens differ.
        String sign = MD5.md5(token + timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("sign", sign);
        params.put("token", token);
        params.put("timestamp", timestamp + "");
        return params;
    }

}
