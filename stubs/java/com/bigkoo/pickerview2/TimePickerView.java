/*
 * Stand-in for Android-PickerView 3.2's TimePickerView (renamed here to com.bigkoo.pickerview2, not served):
 * wheels for year, month, day, hour, minute and second (setType says which are shown), each offering only the
 * values that keep the time inside setRangDate's range. Submit (or returnData()) tells the listener the chosen
 * time; setDate chooses it from code. setLayoutRes puts the app's layout in place of the top bar.
 */
package com.bigkoo.pickerview2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview2.lib.WheelView;
import com.bigkoo.pickerview2.listener.CustomListener;
import com.bigkoo.pickerview2.view.BasePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] LOWEST = {1900, 0, 1, 0, 0, 0};
    private static final int[] HIGHEST = {2100, 11, 31, 23, 59, 59};

    private final OnTimeSelectListener listener;
    private final Calendar startDate;
    private final Calendar endDate;
    private final WheelView[] wheels = new WheelView[6];
    private final int[] values = new int[6];
    private final int[] lows = new int[6];

    private TimePickerView(Builder builder) {
        super(builder);
        listener = builder.listener;
        startDate = builder.startDate;
        endDate = builder.endDate;
        LinearLayout row = initViews(builder.layoutRes, builder.customListener);
        for (int i = 0; i < 6; i++) {
            final int field = i;
            wheels[i] = addWheel(row, 18);
            wheels[i].setLabel(builder.labels[i], isCenterLabel());
            wheels[i].setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    values[field] = lows[field] + index;
                    refresh();
                }
            });
        }
        setDate(builder.date == null ? Calendar.getInstance() : builder.date);
    }

    /** Chooses the time on the wheels, as a user's taps would (kept inside the range). */
    public void setDate(Calendar date) {
        for (int i = 0; i < 6; i++) {
            values[i] = date.get(FIELDS[i]);
        }
        refresh();
    }

    @Override
    public void returnData() {
        if (listener != null) {
            listener.onTimeSelect(chosen().getTime(), clickView);
        }
    }

    private Calendar chosen() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(values[0], values[1], values[2], values[3], values[4], values[5]);
        return c;
    }

    /** Offers on each wheel the values that keep the time in range, given the wheels above it. */
    private void refresh() {
        boolean atStart = startDate != null;
        boolean atEnd = endDate != null;
        for (int i = 0; i < 6; i++) {
            int low = LOWEST[i];
            int high = HIGHEST[i];
            if (FIELDS[i] == Calendar.DAY_OF_MONTH) {
                Calendar month = Calendar.getInstance();
                month.clear();
                month.set(values[0], values[1], 1);
                high = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
            if (atStart) {
                low = Math.max(low, startDate.get(FIELDS[i]));
            }
            if (atEnd) {
                high = Math.min(high, endDate.get(FIELDS[i]));
            }
            values[i] = Math.max(low, Math.min(values[i], high));
            atStart = atStart && values[i] == startDate.get(FIELDS[i]);
            atEnd = atEnd && values[i] == endDate.get(FIELDS[i]);
            lows[i] = low;
            List<String> texts = new ArrayList<>();
            for (int v = low; v <= high; v++) {
                int shown = FIELDS[i] == Calendar.MONTH ? v + 1 : v;
                texts.add(i == 0 ? String.valueOf(shown) : String.format("%02d", shown));
            }
            wheels[i].setItems(texts);
            wheels[i].setCurrentItem(values[i] - low);
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder extends BasePickerView.Builder<Builder> {
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private int layoutRes;
        private CustomListener customListener;

        public Builder(Context context, OnTimeSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute, second have a wheel. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** The app's own layout for the picker, told to the listener so the app can wire its buttons. */
        public Builder setLayoutRes(int res, CustomListener customListener) {
            layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String minutes, String seconds) {
            labels = new String[]{year, month, day, hours, minutes, seconds};
            return this;
        }

        /** Kept for the API: a list has no wrap-around, so the wheels end at their last row. */
        public Builder isCyclic(boolean cyclic) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
