/*
 * Stand-in for the JPush SDK's report sender (cn.jpush.android.util.ReportUtil; JPush is an outside push service,
 * not here): there is no push server to send to, so a report is written to the log and dropped.
 */
package cn.jpush.android.util;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public final class ReportUtil {

    private ReportUtil() {
    }

    public static void send(Context context, JSONObject report) {
        Log.d("JPush", "report not sent (no push service): " + report);
    }
}
