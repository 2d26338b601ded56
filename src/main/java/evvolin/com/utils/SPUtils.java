package evvolin.com.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the token the logistics screens hand to each other, in the preferences file "evvolin".
 */
public class SPUtils {

    private static final String FILE = "evvolin";
    private static final String TOKEN = "token";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Stores the token; a null token removes the stored one.
     */
    public static void putToken(Context context, String token) {
        preferences(context).edit().putString(TOKEN, token).apply();
    }

    /**
     * The stored token, or defaultValue when none is stored.
     */
    public static String getToken(Context context, String defaultValue) {
        return preferences(context).getString(TOKEN, defaultValue);
    }
}
