package com.evvolin.findCarAndGoods.utils;

import com.zhy.http.okhttp.builder.PostFormBuilder;

/**
 * The freight screens' entry to the shared HTTP client (set up by the application).
 */
public class OkHttpUtils {

    public static PostFormBuilder post() {
        return com.zhy.http.okhttp.OkHttpUtils.post();
    }
}
