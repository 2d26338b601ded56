/*
 * Keeps the rows in one horizontal LinearLayout inside the scroll view. setAdapter moves the
 * observer from the old adapter to the new one, and each data change or invalidation rebuilds
 * every row from scratch.
 */
package cn.beldarix.auctionsystem.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A list that lays its adapter's rows side by side and scrolls sideways; it shows the rows afresh whenever the
 * adapter's data changes.
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout rows;
    private ListAdapter adapter;

    /**
     * The observer is held in a field so that the same instance can later be unregistered from an
     * adapter that is being replaced.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.HORIZONTAL);
        // With a width of wrap_content, the rows can grow wider than the view, which is what lets
        // the scroll view scroll sideways.
        addView(rows, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering first means later changes in the old adapter no longer rebuild this list.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fill();
    }

    private void fill() {
        rows.removeAllViews();
        // A null adapter leaves the list empty. Because convertView is always null, views are
        // never reused, and each refresh creates getCount new views.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.addView(adapter.getView(i, null, rows));
        }
    }
}
