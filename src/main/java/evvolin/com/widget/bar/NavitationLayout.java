/*
 * A RelativeLayout holding a horizontal bar of title TextViews and an optional line view.
 * setViewPager builds one title per page, links taps to the pager and listens for page changes.
 * Each change, and each setNavLine call, goes through select, which recolours and resizes every
 * title and moves the line under the chosen one. setViewPager should come first, because select
 * uses the colours, sizes and titles it stores, and the line takes its width and offset from the
 * chosen title's layout.
 */
package evvolin.com.widget.bar;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A tab bar over a ViewPager: one title per page (a tap turns to its page), the current page's title
 * in the selected colour and size, and a line under it.
 */
public class NavitationLayout extends RelativeLayout {

    private final LinearLayout titleBar;
    /**
     * Starts empty, so select changes no titles before setViewPager.
     */
    private TextView[] titleViews = new TextView[0];
    private View navLine;
    /**
     * Colour values already resolved from resource ids, and text sizes in sp.
     */
    private int unselectedColor, selectedColor, unselectedSize, selectedSize;

    public NavitationLayout(Context context) {
        this(context, null);
    }

    public NavitationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Puts the titles over the pager: colours are resource ids, sizes in sp, paddings in dp; with
     * equalWidth the titles share the bar's width.
     */
    public void setViewPager(Context context, String[] titles, final ViewPager viewPager, int unselectedColor,
                             int selectedColor, int unselectedSize, int selectedSize, int paddingLeft,
                             int paddingRight, boolean equalWidth) {
        // Resolves the resource ids to colours once here, so select works with colour values.
        this.unselectedColor = getResources().getColor(unselectedColor);
        this.selectedColor = getResources().getColor(selectedColor);
        this.unselectedSize = unselectedSize;
        this.selectedSize = selectedSize;
        // The titles are replaced on each call, but every call adds another page listener to
        // viewPager.
        titleBar.removeAllViews();
        titleViews = new TextView[titles.length];
        for (int i = 0; i < titles.length; i++) {
            TextView title = new TextView(context);
            title.setText(titles[i]);
            title.setGravity(Gravity.CENTER);
            title.setPadding(dp(paddingLeft), 0, dp(paddingRight), 0);
            // Copied to a final local so each click listener keeps its own page index.
            final int page = i;
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
            // With equalWidth, each title gets weight 1 on a zero base width, so the bar is split
            // evenly. Otherwise each title is as wide as its text plus padding.
            titleBar.addView(title, equalWidth ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            titleViews[i] = title;
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Highlights the page already showing, since onPageSelected fires only on later changes.
        select(viewPager.getCurrentItem());
    }

    /**
     * Draws the line (height in dp, colour resource) under the title at position.
     */
    public void setNavLine(Activity activity, int height, int color, int position) {
        // One line view is created on the first call and reused afterwards.
        if (navLine == null) {
            navLine = new View(activity);
            addView(navLine);
        }
        navLine.setBackgroundColor(getResources().getColor(color));
        // The width stays 0 until select reads the title's width.
        LayoutParams params = new LayoutParams(0, dp(height));
        params.addRule(ALIGN_PARENT_BOTTOM);
        navLine.setLayoutParams(params);
        select(position);
    }

    private void select(int position) {
        for (int i = 0; i < titleViews.length; i++) {
            titleViews[i].setTextColor(i == position ? selectedColor : unselectedColor);
            titleViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, i == position ? selectedSize : unselectedSize);
        }
        // An index beyond the last title leaves the line where it was.
        if (navLine != null && position < titleViews.length) {
            final TextView title = titleViews[position];
            // Posted so the title's width and left edge are read after the layout pass queued
            // ahead of it, not before the first layout, when both are 0.
            title.post(new Runnable() {
                @Override
                public void run() {
                    LayoutParams params = (LayoutParams) navLine.getLayoutParams();
                    params.width = title.getWidth();
                    // getLeft is measured within titleBar, which fills this layout from its left
                    // edge, so it works as the margin here.
                    params.leftMargin = title.getLeft();
                    navLine.setLayoutParams(params);
                }
            });
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 3 dp at density 2.75 is 8.25, plus 0.5 is 8.75, truncated
        // to 8 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
