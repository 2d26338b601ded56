/*
 * Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview2, not served): the bottom sheet both pickers
 * show in (a dialog), with a bar of cancel / title / submit and a row of wheels (NumberPicker).
 */
package com.bigkoo.pickerview2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public abstract class BasePickerView {

    protected final Context context;
    protected Dialog dialog;
    protected View clickView;
    protected LinearLayout wheels;

    protected BasePickerView(Context context) {
        this.context = context;
    }

    /**
     * A sheet with the default bar: cancel, title and submit (which calls returnData and closes).
     */
    protected LinearLayout defaultSheet(String cancelText, String titleText, String submitText, int titleBgColor, int bgColor) {
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(bgColor == 0 ? Color.WHITE : bgColor);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(titleBgColor == 0 ? 0xFFF5F5F5 : titleBgColor);
        TextView cancel = text(cancelText == null ? "取消" : cancelText);
        TextView title = text(titleText == null ? "" : titleText);
        title.setGravity(Gravity.CENTER);
        final TextView submit = text(submitText == null ? "确定" : submitText);
        cancel.setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> {
            clickView = submit;
            returnData();
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        sheet.addView(bar);
        wheels = new LinearLayout(context);
        sheet.addView(wheels);
        return sheet;
    }

    private TextView text(String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setPadding(30, 24, 30, 24);
        return view;
    }

    protected NumberPicker wheel(ViewGroup into) {
        NumberPicker picker = new NumberPicker(context);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        into.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * Shows texts on a wheel, keeping the selection within them.
     */
    protected static void setTexts(NumberPicker picker, String[] texts, int selected) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(texts.length - 1, 0));
        picker.setDisplayedValues(texts.length == 0 ? new String[]{""} : texts);
        picker.setValue(Math.max(0, Math.min(selected, texts.length - 1)));
        picker.setEnabled(texts.length > 0);
    }

    protected void showSheet(View sheet, boolean outSideCancelable) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(sheet);
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Reports the wheels' current selection to the caller's listener.
     */
    public abstract void returnData();
}
