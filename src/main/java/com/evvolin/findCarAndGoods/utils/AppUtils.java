/*
 * Builds the app's folder paths under the external storage root and creates the app folder and its
 * cache subfolder on init; the getters return the stored paths, rebuilding one only when
 * StringUtils.isEmpty flags it.
 */
package com.evvolin.findCarAndGoods.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class AppUtils {

    private static Context context;
    /**
     * These initializers run once at class load, so each path is fixed from the external storage
     * root at that moment.
     */
    private static String BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static String SAVE_PATH = BASE_PATH + "/cargoapp";
    private static String CACHE_PATH = SAVE_PATH + "/cache";


    public static void init(Context c) {
        context = c;
        File file = new File(SAVE_PATH);
        if (!file.exists()) {//如果不存在
            file.mkdirs();
        }

        File mCache = new File(CACHE_PATH);
        if (!mCache.exists()) {//如果不存在
            mCache.mkdirs();
        }
    }

    public static String getBasePath() {
        if (StringUtils.isEmpty(BASE_PATH)) {
            BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return BASE_PATH;
    }
    public static String getSavePath() {

        // Rebuilt from the BASE_PATH field directly, not through getBasePath.
        if (StringUtils.isEmpty(SAVE_PATH)) {
            SAVE_PATH = BASE_PATH + "/cargoapp";
        }
        return SAVE_PATH;
    }

    public static String getCachePath() {

        if (StringUtils.isEmpty(CACHE_PATH)) {
            CACHE_PATH = SAVE_PATH + "/cache";
        }
        return CACHE_PATH;
    }
}
