/*
 * Stores any object as Gson JSON in the private "auction" preferences file and reads it back as a
 * given class. setObject and clear write with apply, so a change shows in memory at once and
 * reaches disk later.
 */
package cn.beldarix.auctionsystem.biz;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Objects kept across starts in shared preferences, as JSON under a key.
 */
public class SP {

    private static final String NAME = "auction";
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public SP(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void setObject(String key, Object value) {
        preferences.edit().putString(key, gson.toJson(value)).apply();
    }

    public <T> T getObject(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        // A missing key gives null rather than a default; each call parses again and returns a new
        // object.
        return json == null ? null : gson.fromJson(json, type);
    }

    public void clear(String key) {
        preferences.edit().remove(key).apply();
    }
}
