/*
 * Part of the RongCloud IMKit stand-in (see RongIM): what its two screens share, a title over a list that is
 * redrawn whenever the client's conversations change while the screen is shown.
 */
package io.rong.imkit;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

abstract class KitActivity extends Activity {

    private final Runnable refresh = this::refresh;
    protected LinearLayout root;

    protected ListView open(String title) {
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setText(title);
        root.addView(titleView);
        ListView list = new ListView(this);
        list.setId(android.R.id.list);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        return list;
    }

    abstract void refresh();

    @Override
    protected void onResume() {
        super.onResume();
        RongIM.getInstance().watch(refresh, true);
        refresh();
    }

    @Override
    protected void onPause() {
        RongIM.getInstance().watch(refresh, false);
        super.onPause();
    }
}
