/*
 * Lazily created singleton that shows a full-screen PopupWindow at the bottom of an Activity's
 * window, with the layout and event wiring supplied by a PopupAdapter. show inflates the adapter's
 * layout and makes the back key dismiss the popup. It then hands the view and window to initEvent
 * and anchors the popup on the decor view.
 */
package cn.beldarix.auctionsystem.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import evvolin.com.R;

/**
 * 功能：Popup 帮助类
 */

public class PopupHelper {
    private static PopupHelper mHelper;

    private PopupHelper() {
    }

    public static PopupHelper getInstance() {
        if (mHelper == null) {
            mHelper = new PopupHelper();
        }
        return mHelper;
    }

    /**
     * mContext must be an Activity, because show casts it to reach the window's decor view.
     */
    public void show(final Context mContext, PopupAdapter adapter) {
        //加载布局
        View popupView = LayoutInflater.from(mContext).inflate(adapter.getLayoutId(), null);
        //popupWindow
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);
        popupWindow.setContentView(popupView);
        popupView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent event) {
                // Only the back key is consumed; every other key returns false and passes on.
                if (i == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });
        //事件注册
        adapter.initEvent(popupView, popupWindow);
        //选择要添加到的布局的id
        View parent = ((Activity) mContext).getWindow().getDecorView();
        //popupWindow位置
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public interface PopupAdapter {
        int getLayoutId();

        int getRootLayoutId();

        /**
         * Called before the popup is shown, so listeners can keep popupWindow and dismiss it
         * themselves.
         */
        void initEvent(View pop, PopupWindow popupWindow);
    }

}
