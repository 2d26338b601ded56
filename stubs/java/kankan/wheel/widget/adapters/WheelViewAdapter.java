/*
 * Stand-in for android-wheel's adapters (kankan.wheel, not served): what a wheel asks of its adapter.
 */
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}
