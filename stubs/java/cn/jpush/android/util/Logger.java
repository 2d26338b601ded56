/*
 * Stand-in for the JPush SDK's logger (cn.jpush.android.util.Logger; JPush is an outside service, not here): the
 * no-argument forms the app's decompiled location classes call. They are handed nothing, so they log nothing.
 */
package cn.jpush.android.util;

public final class Logger {

    private Logger() {
    }

    public static void debug() {
    }

    public static void info() {
    }

    public static void warn() {
    }

    public static void error() {
    }
}
