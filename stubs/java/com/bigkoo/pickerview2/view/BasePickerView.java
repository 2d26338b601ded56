/*
 * Stand-in for Android-PickerView 3.2 (com.bigkoo.pickerview2, not served): what the options and time pickers
 * share. show() lays the picker over the bottom of the activity's screen (a dimmed backdrop that, with
 * setOutSideCancelable(true), dismisses it on a tap), or in a dialog with isDialog(true) or a context that is no
 * activity. The standard top bar holds cancel (dismisses), the title and submit (returnData, then dismisses).
 */
package com.bigkoo.pickerview2.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview2.lib.WheelView;
import com.bigkoo.pickerview2.listener.CustomListener;

public abstract class BasePickerView {

    protected final Context context;
    protected final Builder<?> settings;
    /** The view that confirmed the choice (the submit button), handed to the listener. */
    protected View clickView;
    private final LinearLayout contentContainer;
    private FrameLayout backdrop;
    private Dialog dialog;

    protected BasePickerView(Builder<?> settings) {
        this.settings = settings;
        this.context = settings.context;
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(settings.bgColor);
        contentContainer.setClickable(true);
    }

    /** Returns the chosen values to the listener. */
    public abstract void returnData();

    /**
     * Builds the picker's views: the app's layout (told to the custom listener) or the standard top bar, then
     * a row for the wheels (inside the app's layout where it has a view with the id "timepicker").
     */
    protected LinearLayout initViews(int layoutRes, CustomListener customListener) {
        ViewGroup wheelsParent = contentContainer;
        if (layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(layoutRes, contentContainer, false);
            contentContainer.addView(custom);
            if (customListener != null) {
                customListener.customLayout(custom);
            }
            View holder = custom.findViewById(context.getResources().getIdentifier("timepicker", "id", context.getPackageName()));
            if (holder instanceof ViewGroup) {
                wheelsParent = (ViewGroup) holder;
            }
        } else {
            contentContainer.addView(topBar());
        }
        LinearLayout wheels = new LinearLayout(context);
        wheels.setBackgroundColor(settings.bgColor);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, context.getResources().getDisplayMetrics());
        wheelsParent.addView(wheels, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        return wheels;
    }

    private View topBar() {
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(settings.titleBgColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text(settings.cancelText, settings.subCalSize, settings.cancelColor);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView title = text(settings.titleText, settings.titleSize, settings.titleColor);
        TextView submit = text(settings.submitText, settings.subCalSize, settings.submitColor);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickView = v;
                returnData();
                dismiss();
            }
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        return bar;
    }

    private TextView text(String text, int sizeSp, int color) {
        TextView v = new TextView(context);
        v.setText(text);
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        v.setTextColor(color);
        v.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        v.setPadding(pad, pad, pad, pad);
        return v;
    }

    /** A new wheel in the row, styled by the builder's settings. */
    protected WheelView addWheel(LinearLayout row, int textSize) {
        WheelView wheel = new WheelView(context);
        wheel.setBackgroundColor(settings.bgColor);
        wheel.setStyle(textSize, settings.textColorCenter, settings.textColorOut, settings.lineSpacingMultiplier, settings.dividerColor);
        row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        return wheel;
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        detach();
        if (settings.isDialog || !(context instanceof Activity)) {
            dialog = new Dialog(context);
            dialog.setContentView(contentContainer);
            dialog.setCanceledOnTouchOutside(settings.outSideCancelable);
            dialog.show();
            return;
        }
        ViewGroup screen = ((Activity) context).findViewById(android.R.id.content);
        backdrop = new FrameLayout(context);
        backdrop.setBackgroundColor(Color.parseColor("#60000000"));
        backdrop.setClickable(true);
        if (settings.outSideCancelable) {
            backdrop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        backdrop.addView(contentContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        screen.addView(backdrop, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : backdrop != null;
    }

    /**
     * Here the picker leaves at once, with no animation; the library's picker slides out to the
     * bottom and is taken off the screen only when that animation ends, just as show() slides it
     * in from the bottom there.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
        detach();
    }

    private void detach() {
        dialog = null;
        if (backdrop != null) {
            ((ViewGroup) backdrop.getParent()).removeView(backdrop);
            backdrop = null;
        }
        if (contentContainer.getParent() != null) {
            ((ViewGroup) contentContainer.getParent()).removeView(contentContainer);
        }
    }

    protected boolean isCenterLabel() {
        return settings.centerLabel;
    }

    /** The settings both pickers' builders share; each setter returns the builder. */
    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B>> {
        final Context context;
        String submitText = "确定";
        String cancelText = "取消";
        String titleText = "";
        int subCalSize = 17;
        int titleSize = 18;
        int titleColor = Color.BLACK;
        int submitColor = Color.parseColor("#057DFF");
        int cancelColor = Color.parseColor("#057DFF");
        int textColorCenter = Color.parseColor("#2A2A2A");
        int textColorOut = Color.parseColor("#A8A8A8");
        int bgColor = Color.WHITE;
        int titleBgColor = Color.parseColor("#F5F5F5");
        int dividerColor = Color.parseColor("#D5D5D5");
        float lineSpacingMultiplier = 1.6f;
        boolean outSideCancelable = true;
        boolean isDialog;
        boolean centerLabel = true;

        protected Builder(Context context) {
            this.context = context;
        }

        public B setSubmitText(String text) {
            submitText = text;
            return (B) this;
        }

        public B setCancelText(String text) {
            cancelText = text;
            return (B) this;
        }

        public B setTitleText(String text) {
            titleText = text;
            return (B) this;
        }

        public B setSubCalSize(int size) {
            subCalSize = size;
            return (B) this;
        }

        public B setTitleSize(int size) {
            titleSize = size;
            return (B) this;
        }

        public B setTitleColor(int color) {
            titleColor = color;
            return (B) this;
        }

        public B setSubmitColor(int color) {
            submitColor = color;
            return (B) this;
        }

        public B setCancelColor(int color) {
            cancelColor = color;
            return (B) this;
        }

        public B setTextColorCenter(int color) {
            textColorCenter = color;
            return (B) this;
        }

        public B setTextColorOut(int color) {
            textColorOut = color;
            return (B) this;
        }

        public B setBgColor(int color) {
            bgColor = color;
            return (B) this;
        }

        public B setTitleBgColor(int color) {
            titleBgColor = color;
            return (B) this;
        }

        public B setDividerColor(int color) {
            dividerColor = color;
            return (B) this;
        }

        public B setLineSpacingMultiplier(float multiplier) {
            lineSpacingMultiplier = multiplier;
            return (B) this;
        }

        public B setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return (B) this;
        }

        public B isDialog(boolean dialog) {
            isDialog = dialog;
            return (B) this;
        }

        /** With true a wheel shows its label on the chosen row only. */
        public B isCenterLabel(boolean center) {
            centerLabel = center;
            return (B) this;
        }
    }
}
