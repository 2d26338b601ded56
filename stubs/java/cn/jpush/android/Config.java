/*
 * Stand-in for the JPush SDK's settings (cn.jpush.android.Config; JPush is an outside push service, not here): the
 * members the app's decompiled location classes call. JPush is not set up in this app: it has no app key, and its
 * location reports are off.
 */
package cn.jpush.android;

public final class Config {

    private Config() {
    }

    public static boolean isLocationEnabled() {
        return false;
    }

    public static String getAppKey() {
        return null;
    }
}
