/*
 * Adds a ListView, made in the constructor, into CustomDialog's layout at child index 1. setdata
 * fills it with names through PersonListAdapter, and lv hands it out so callers can attach item
 * clicks.
 */
package evvolin.com.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import evvolin.com.adapter.PersonListAdapter;

/**
 * A CustomDialog with a list of names under its message (rows item_personlist), to choose one from.
 */
public class CustomDialogList extends CustomDialog {

    private final ListView listView;

    public CustomDialogList(Context context) {
        super(context);
        listView = new ListView(context);
    }

    @Override
    protected View contentView() {
        // The cast holds only while dialog_layout's root is a LinearLayout.
        LinearLayout view = (LinearLayout) super.contentView();
        // A list that already has a parent is not added again, because adding a view that has a
        // parent throws.
        if (listView.getParent() == null) {
            view.addView(listView, 1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    public void setdata(ArrayList<String> names) {
        listView.setAdapter(new PersonListAdapter(getContext(), names));
    }

    public ListView lv() {
        return listView;
    }
}
