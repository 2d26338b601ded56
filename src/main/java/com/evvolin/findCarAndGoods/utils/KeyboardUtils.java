/*
 * Shows or hides the soft keyboard through InputMethodManager, either for a given EditText or for
 * whatever view currently has focus in an activity.
 */
package com.evvolin.findCarAndGoods.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {
    /**
     * 设置软键盘是否弹出
     *
     * @param open
     */
    public static void setInputMethod(Activity activity, EditText editText, boolean open) {

        // The EditText takes focus first because showSoftInput acts on the focused view.
        editText.requestFocus();
        editText.setFocusableInTouchMode(true);

        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (open) {
            imm.showSoftInput(editText, 0);

        } else {
            imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
        }

    }

    /**
     * 隐藏软键盘
     */
    public static void setHideInputMethod(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (view != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) activity.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS skips hiding when the user explicitly opened the keyboard.
            mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
