/*
 * Stand-in for Android-PickerView 3.2's OptionsPickerView (renamed here to com.bigkoo.pickerview2, not served):
 * up to three linked wheels (e.g. province / city / district). The second wheel shows the list of the first
 * wheel's choice, the third the list of the first two; a level whose lists are null is hidden. Submit (or
 * returnData()) tells the listener the three chosen indexes; setSelectOptions chooses them from code.
 */
package com.bigkoo.pickerview2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview2.lib.WheelView;
import com.bigkoo.pickerview2.model.IPickerViewData;
import com.bigkoo.pickerview2.view.BasePickerView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final boolean linkage;
    private final WheelView[] wheels = new WheelView[3];
    private final int[] options = new int[3];
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    private OptionsPickerView(Builder builder) {
        super(builder);
        listener = builder.listener;
        linkage = builder.linkage;
        System.arraycopy(builder.selectOptions, 0, options, 0, 3);
        LinearLayout row = initViews(0, null);
        for (int i = 0; i < 3; i++) {
            final int level = i;
            wheels[i] = addWheel(row, builder.contentTextSize);
            wheels[i].setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    options[level] = index;
                    if (linkage) {
                        refresh();
                    }
                }
            });
        }
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        refresh();
    }

    /** Chooses the rows of the three wheels, as a user's taps would. */
    public void setSelectOptions(int option1, int option2, int option3) {
        options[0] = option1;
        options[1] = option2;
        options[2] = option3;
        refresh();
    }

    @Override
    public void returnData() {
        if (listener != null) {
            listener.onOptionsSelect(options[0], options[1], options[2], clickView);
        }
    }

    /** Fills each wheel with the list its upper levels' choices lead to, keeping each choice inside its list. */
    private void refresh() {
        List<?> items = options1Items;
        for (int i = 0; i < 3; i++) {
            wheels[i].setVisibility(items == null ? View.GONE : View.VISIBLE);
            options[i] = items == null ? 0 : Math.max(0, Math.min(options[i], items.size() - 1));
            if (items != null) {
                List<String> texts = new ArrayList<>();
                for (Object item : items) {
                    texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
                }
                wheels[i].setItems(texts);
                wheels[i].setCurrentItem(options[i]);
            }
            items = i == 0 ? pick(options2Items, options[0]) : pick(pick(options3Items, options[0]), options[1]);
        }
    }

    private static <E> E pick(List<E> list, int index) {
        return list == null || index >= list.size() ? null : list.get(index);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder extends BasePickerView.Builder<Builder> {
        private final OnOptionsSelectListener listener;
        private int contentTextSize = 18;
        private boolean linkage = true;
        private final int[] selectOptions = new int[3];

        public Builder(Context context, OnOptionsSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        public Builder setContentTextSize(int size) {
            contentTextSize = size;
            return this;
        }

        /** With true (the default) the lower wheels follow the upper wheels' choices. */
        public Builder setLinkage(boolean linkage) {
            this.linkage = linkage;
            return this;
        }

        /** Kept for the API: a list has no wrap-around, so the wheels end at their last row. */
        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            return this;
        }

        public Builder setSelectOptions(int option1, int option2, int option3) {
            selectOptions[0] = option1;
            selectOptions[1] = option2;
            selectOptions[2] = option3;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
