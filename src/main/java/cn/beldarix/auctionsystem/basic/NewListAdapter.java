/*
 * Rows live in the adapter's own list. addData appends to it and clear empties it, and each call
 * then refreshes the attached view. getView ignores convertView and inflates a new row for every
 * call. It tags the row with its position and hands the row, its item and the position to the
 * subclass's initView.
 */
package cn.beldarix.auctionsystem.basic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Like ListAdapter, but initView is also told the row's position.
 */
public abstract class NewListAdapter<T> extends BaseAdapter {

    private final int layoutId;
    private final Context context;
    /**
     * Callers' lists are copied in element by element by addData; the list objects themselves are
     * never kept.
     */
    protected final List<T> data = new ArrayList<>();

    public NewListAdapter(int layoutId, Context context) {
        this.layoutId = layoutId;
        this.context = context;
    }

    public abstract void initView(View v, T bean, int index);

    public void addData(List<T> list) {
        // A null list adds nothing, but the view is still refreshed.
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With attachToRoot false, the row takes its layout params from parent but is not added to
        // it; the list view adds it itself.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Code that holds only the row view can get its item back with getItem((int)
        // view.getTag()).
        view.setTag(position);
        initView(view, data.get(position), position);
        return view;
    }
}
