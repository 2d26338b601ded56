/*
 * Stand-in for the JPush SDK's device helper (cn.jpush.android.util.AndroidUtil; JPush is an outside service, not
 * here): the members the app's decompiled location classes call to build a report.
 */
package cn.jpush.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AndroidUtil {

    private AndroidUtil() {
    }

    /** A report of the given type holding the collected data; null if it can't be built. */
    public static JSONObject buildReport(String type, JSONArray data) {
        try {
            return new JSONObject().put(type, data);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The kind of network the device is on (the system's name for it), or "" when it is offline. */
    public static String getNetworkType(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network == null ? "" : network.getTypeName();
    }

    public static long getTimestamp() {
        return System.currentTimeMillis();
    }
}
