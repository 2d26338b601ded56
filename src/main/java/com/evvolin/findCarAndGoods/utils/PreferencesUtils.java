/*
 * Reads and writes string settings in one private SharedPreferences file named by PREFERENCE_NAME.
 * Each call fetches the file from the context it is given. putString commits at once and returns
 * whether the write succeeded, and getString returns the stored value or a default.
 */
package com.evvolin.findCarAndGoods.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings (tokens, the signed-in driver, ...) in one SharedPreferences file.
 */
public class PreferencesUtils {

    /**
     * Renaming this points every read at a new, empty file, so saved tokens and other settings
     * would no longer be found.
     */
    public static final String PREFERENCE_NAME = "findCarAndGoods";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value) {
        // commit writes synchronously and returns false if the write fails, so callers can react
        // to a failed save.
        return preferences(context).edit().putString(key, value).commit();
    }

    /**
     * The saved value, "" when none.
     */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }
}
