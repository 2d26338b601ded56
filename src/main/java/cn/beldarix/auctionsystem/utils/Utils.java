/*
 * Static helpers that find the current process name and format the current time.
 */
package cn.beldarix.auctionsystem.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    // 获取进程号对应的进程名
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Scans running processes for this pid. If none matches, the empty string is returned, and
        // callers that compare it with the package name treat that as a non-main process.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }


    /**
     * 获取时间 格式化为【年-月-日 时-分-秒】
     *
     * @return
     */
    public static String getFormatTime() {
        // A new formatter is made on each call. The output is a four-digit year followed by
        // two-digit month, day, 24-hour hour, minute and second.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sDateFormat.format(new Date());
    }
}
