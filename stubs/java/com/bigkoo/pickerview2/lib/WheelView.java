/*
 * Stand-in for Android-PickerView 3.2 (com.bigkoo.pickerview2, not served): one column of a picker, here a
 * plain list: a tap on a row chooses it (the chosen row in the centre colour, the others in the outer colour).
 */
package com.bigkoo.pickerview2.lib;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain list of rows where only a tap or setCurrentItem changes the choice, unlike the library's
 * WheelView, which draws a scrolling wheel and chooses the row that settles at its centre.
 */
public class WheelView extends ListView {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private List<String> items = new ArrayList<>();
    private int current;
    private String label = "";
    private boolean centerLabel;
    private int textSize = 18;
    private int textColorCenter;
    private int textColorOut;
    private float lineSpacing = 1.6f;
    private OnItemSelectedListener listener;

    private final BaseAdapter rows = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            boolean chosen = position == current;
            row.setText(items.get(position) + (chosen || !centerLabel ? label : ""));
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            row.setTextColor(chosen ? textColorCenter : textColorOut);
            int pad = (int) (textSize * (lineSpacing - 1) * getResources().getDisplayMetrics().scaledDensity / 2);
            row.setPadding(0, pad, 0, pad);
            return row;
        }
    };

    public WheelView(Context context) {
        super(context);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setAdapter(rows);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setCurrentItem(position);
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });
    }

    public void setItems(List<String> items) {
        this.items = items;
        rows.notifyDataSetChanged();
    }

    public void setCurrentItem(int index) {
        current = index;
        if (index >= 0 && index < items.size()) {
            setItemChecked(index, true);
            setSelection(index);
        }
        rows.notifyDataSetChanged();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setLabel(String label, boolean centerLabel) {
        this.label = label == null ? "" : label;
        this.centerLabel = centerLabel;
    }

    public void setStyle(int textSize, int textColorCenter, int textColorOut, float lineSpacing, int dividerColor) {
        this.textSize = textSize;
        this.textColorCenter = textColorCenter;
        this.textColorOut = textColorOut;
        this.lineSpacing = lineSpacing;
        setDivider(new ColorDrawable(dividerColor));
        setDividerHeight(1);
    }
}
