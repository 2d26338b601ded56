package com.evvolin.findCarAndGoods.utils;

import android.content.Context;

public class ScreenUtils {

    /**
     * dp to pixels on this screen (negative values give negative offsets).
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return Math.round(dpValue * scale);
    }
}
