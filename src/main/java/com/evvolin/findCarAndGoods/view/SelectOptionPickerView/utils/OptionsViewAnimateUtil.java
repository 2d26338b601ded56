package com.evvolin.findCarAndGoods.view.SelectOptionPickerView.utils;

import android.view.Gravity;

import com.evvolin.findCarAndGoods.R;

/**
 * The slide animation of the options picker for its gravity: in from / out to the bottom, else a fade.
 */
public class OptionsViewAnimateUtil {

    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        if (gravity == Gravity.BOTTOM) {
            return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
        }
        return isInAnimation ? android.R.anim.fade_in : android.R.anim.fade_out;
    }
}
