/*
 * Shows one level of the options picker as a RecyclerView of TextViews built in code, one per
 * item. currentItem holds the selected position, -1 for none. Binding draws that row in the
 * picker's selected text and background colours with img1 on its right, and draws the others
 * plainly. A tap calls setCurrentItem, which redraws the list, and then tells the listener with
 * auto false. Items that implement OptionsViewData supply their own text; any other item is shown
 * through String.valueOf.
 */
package com.evvolin.findCarAndGoods.view.SelectOptionPickerView.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvolin.findCarAndGoods.view.SelectOptionPickerView.interfaces.OnOptionsSelectedListener;
import com.evvolin.findCarAndGoods.view.SelectOptionPickerView.interfaces.OptionsViewData;
import com.evvolin.findCarAndGoods.view.SelectOptionPickerView.view.PerfectOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of the options picker: a list of rows, the current one drawn in the picker's selected colours
 * with the picker's image; a tap makes a row current and reports it.
 */
public class OptionsSelectedAdapter extends RecyclerView.Adapter<OptionsSelectedAdapter.ViewHolder> {

    private final Context context;
    private final PerfectOptions options;
    /**
     * Starts empty, so a null list from the constructor or addData gives zero rows rather than a
     * crash.
     */
    private List<?> dataList = new ArrayList<>();
    /**
     * -1 matches no position, so no row is highlighted until one is set.
     */
    private int currentItem = -1;
    private OnOptionsSelectedListener onOptionsSelectedListener;

    public OptionsSelectedAdapter(Context context, PerfectOptions options, List<?> dataList) {
        this.context = context;
        this.options = options;
        if (dataList != null) {
            this.dataList = dataList;
        }
    }

    /**
     * No range check: a position outside the list simply highlights nothing. The full refresh is
     * needed because both the old and the new row change appearance.
     */
    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        notifyDataSetChanged();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Replaces the list rather than appending to it. currentItem is kept, so after new data the
     * old index may point at a different item or past the end.
     */
    public void addData(List<?> dataList) {
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        notifyDataSetChanged();
    }

    public void setOnOptionsSelectedListener(OnOptionsSelectedListener onOptionsSelectedListener) {
        this.onOptionsSelectedListener = onOptionsSelectedListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 12 dp in pixels, e.g. 36 px at density 3, used for the padding on every side and for the
        // gap before the image.
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics()));
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setCompoundDrawablePadding(padding);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Object item = dataList.get(position);
        TextView textView = holder.textView;
        // A null item shows as the text "null", because String.valueOf is used.
        textView.setText(item instanceof OptionsViewData ? ((OptionsViewData) item).getPickerViewText() : String.valueOf(item));
        // A size of 0 or less leaves the TextView's default size.
        if (options.pickContentTextSize > 0) {
            textView.setTextSize(options.pickContentTextSize);
        }
        boolean selected = position == currentItem;
        textView.setTextColor(selected ? options.pickContentSelectedTextColor : options.pickContentTextColor);
        // Background 0 is fully transparent, which clears a highlight left on a recycled row.
        textView.setBackgroundColor(selected ? options.pickContentSelectedBackGroundColor : 0);
        // Setting null on unselected rows removes the image a recycled row may still carry.
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, selected ? options.img1 : null, null);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; this holds because every change to the
                // list refreshes all rows and rebinds them.
                setCurrentItem(position);
                if (onOptionsSelectedListener != null) {
                    // auto false tells the listener that the user made this choice.
                    onOptionsSelectedListener.onOptionsSelected(position, false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        ViewHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}
