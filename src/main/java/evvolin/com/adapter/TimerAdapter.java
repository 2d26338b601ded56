/*
 * Supplies wheel items from a list of strings, inflating item_time for each item and putting the
 * string into its time text view; the item count and the text both come straight from the list.
 */
package evvolin.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import evvolin.com.R;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class TimerAdapter extends AbstractWheelTextAdapter {
    Context mContext;
    List<String> mDatas;
    /**
     * Constructor
     *
     * @param context the current context
     */
    public TimerAdapter(Context context,List<String> datas) {
        // The third argument is replaced right after by setItemTextResource, which names the time
        // view inside item_time as the one that receives getItemText.
        super(context, R.layout.item_time, 0);
        mContext = context;
        mDatas = datas;
        setItemTextResource(R.id.time);
    }

    @Override
    protected CharSequence getItemText(int index) {
        return mDatas.get(index);
    }


    @Override
    public int getItemsCount() {
        return mDatas.size();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Delegates to the base class, which inflates or reuses the item view and sets its text
        // from getItemText.
        return super.getItem(index, convertView, parent);
    }
}
