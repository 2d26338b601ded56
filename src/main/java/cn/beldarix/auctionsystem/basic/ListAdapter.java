package cn.beldarix.auctionsystem.basic;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * List or grid adapter over one row layout: each row is inflated afresh, tagged with its position and
 * filled by initView.
 */
public abstract class ListAdapter<T> extends NewListAdapter<T> {

    public ListAdapter(int layoutId, Context context) {
        super(layoutId, context);
    }

    protected abstract void initView(View v, T bean);

    @Override
    public final void initView(View v, T bean, int index) {
        initView(v, bean);
    }

    public List<T> getData() {
        return data;
    }

    public void removeLast() {
        if (!data.isEmpty()) {
            data.remove(data.size() - 1);
        }
        notifyDataSetChanged();
    }

    public void removeWithoutNotifyDataSetChanged(T bean) {
        data.remove(bean);
    }

    public void removeWithNotifyDataSetChanged(T bean) {
        data.remove(bean);
        notifyDataSetChanged();
    }
}
