/*
 * Stand-in for the JPush SDK's string helper (cn.jpush.android.util.StringUtil; JPush is an outside service, not
 * here): the one member the app's decompiled location classes call.
 */
package cn.jpush.android.util;

public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
