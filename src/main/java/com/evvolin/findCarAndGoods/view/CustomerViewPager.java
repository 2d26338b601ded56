package com.evvolin.findCarAndGoods.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager inside another pager: while isRequestDisallow is true it keeps the outer pager from taking
 * its swipes.
 */
public class CustomerViewPager extends ViewPager {

    public boolean isRequestDisallow = true;

    public CustomerViewPager(Context context) {
        super(context);
    }

    public CustomerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(isRequestDisallow);
        }
        return super.dispatchTouchEvent(ev);
    }
}
