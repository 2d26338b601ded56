/*
 * Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview2, not served): wheels for year, month, day,
 * hour, minute and second (those setType turns on) within a date range; returnData reports the date. A
 * custom layout (setLayoutRes) gets the wheels in its LinearLayout with the library's id "timepicker".
 */
package com.bigkoo.pickerview2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview2.listener.CustomListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Builder builder;
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final Calendar current = Calendar.getInstance();

    private TimePickerView(Builder builder) {
        super(builder.context);
        this.builder = builder;
        if (builder.date != null) {
            current.setTime(builder.date.getTime());
        }
        clamp();
    }

    public void show() {
        View sheet;
        ViewGroup into;
        if (builder.layoutRes != 0) {
            sheet = LayoutInflater.from(context).inflate(builder.layoutRes, null);
            into = sheet.findViewById(context.getResources().getIdentifier("timepicker", "id", context.getPackageName()));
            if (into == null) {
                into = new LinearLayout(context);
                ((ViewGroup) sheet).addView(into);
            }
            if (builder.customListener != null) {
                builder.customListener.customLayout(sheet);
            }
        } else {
            sheet = defaultSheet(null, null, null, 0, 0);
            into = wheels;
        }
        for (int i = 0; i < FIELDS.length; i++) {
            if (builder.type[i]) {
                pickers[i] = wheel(into);
                if (FIELDS[i] == Calendar.MONTH) {
                    pickers[i].setFormatter(value -> String.valueOf(value + 1));
                }
                final int field = i;
                pickers[i].setOnValueChangedListener((p, oldValue, newValue) -> {
                    current.set(FIELDS[field], newValue);
                    clamp();
                    refresh();
                });
            }
        }
        refresh();
        showSheet(sheet, true);
    }

    /**
     * Keeps the date within the range given by setRangDate.
     */
    private void clamp() {
        if (builder.start != null && current.before(builder.start)) {
            current.setTime(builder.start.getTime());
        }
        if (builder.end != null && current.after(builder.end)) {
            current.setTime(builder.end.getTime());
        }
    }

    private void refresh() {
        for (int i = 0; i < FIELDS.length; i++) {
            if (pickers[i] == null) {
                continue;
            }
            int field = FIELDS[i];
            int min = field == Calendar.YEAR && builder.start != null ? builder.start.get(Calendar.YEAR) : current.getActualMinimum(field);
            int max = field == Calendar.YEAR ? (builder.end != null ? builder.end.get(Calendar.YEAR) : min + 100) : current.getActualMaximum(field);
            pickers[i].setMinValue(min);
            pickers[i].setMaxValue(max);
            pickers[i].setValue(current.get(field));
        }
    }

    @Override
    public void returnData() {
        if (builder.listener != null) {
            builder.listener.onTimeSelect(current.getTime(), clickView);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Calendar date, start, end;
        private int layoutRes;
        private CustomListener customListener;
        private boolean[] type = {true, true, true, true, true, true};

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        public Builder isCenterLabel(boolean isCenterLabel) {
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
