/*
 * Stand-in for android-wheel's AbstractWheelTextAdapter (kankan.wheel, not served): a wheel adapter whose rows
 * show text. Each row is inflated from the item layout and its text (getItemText) goes into the view with the
 * item text id, or into the row itself when that id is NO_RESOURCE.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /** No resource: the row is the text view itself. */
    public static final int NO_RESOURCE = 0;

    protected Context context;
    private final int itemResourceId;
    private int itemTextResourceId;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
        }
        View text = itemTextResourceId == NO_RESOURCE ? convertView : convertView.findViewById(itemTextResourceId);
        ((TextView) text).setText(getItemText(index));
        return convertView;
    }
}
