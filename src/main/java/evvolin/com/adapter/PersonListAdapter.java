/*
 * Lists plain strings in a ListView, one row per entry, showing each string in the row's name text
 * view.
 */
package evvolin.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import evvolin.com.R;

public class PersonListAdapter extends BaseAdapter {
    private Context context;
    ArrayList<String> mlist;
    String token;
    String sign;
    String timestamp;

    public PersonListAdapter(Context context,ArrayList<String> mlist) {
        this.context = context;
        this.mlist = mlist;

    }

    public int getCount() {
        return mlist.size();
    }

    public Object getItem(int i) {
        return mlist.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_personlist, null);
            // Only an empty holder is stored as the tag here; its fields are filled in below.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // These lookups run on every getView call, for new and recycled rows alike.
        viewHolder.name = (TextView) view.findViewById(R.id.item_personname);
        viewHolder.person_choose = (ImageView) view.findViewById(R.id.item_personselect);
        // With a non-empty list, row i shows the i-th string as it stands.
        if (mlist.size() != 0) {
            viewHolder.name.setText(mlist.get(i).toString());
        }
        return view;
    }

    /**
     * Holds the row's name text view and selection image.
     */
    class ViewHolder {
        private TextView name;
        private ImageView person_choose;
    }
}
