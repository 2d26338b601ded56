package evvolin.com.utils;

import android.util.Log;

/**
 * Log lines of the logistics screens.
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
