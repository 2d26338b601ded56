/*
 * Stand-in for SmartRefreshLayout 1.0.4 (com.scwang.smartrefresh:SmartRefreshLayout, not served): a layout around
 * one scrolling view. Pulling the view down past its top starts a refresh, pulling it up past its end loads more
 * (unless load-more is off or there is no more data); each calls its listener once until the app finishes it.
 * autoRefresh() / autoLoadmore() start the same from code. A line of text at the top / bottom tells the state.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private int state = IDLE;
    private boolean enableLoadmore = true;
    private boolean noMoreData;

    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private final float trigger;
    private float downY;
    private int pull; // 1 pulling down, -1 pulling up, 0 none

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = 60 * getResources().getDisplayMetrics().density;
        header = indicator(Gravity.TOP);
        footer = indicator(Gravity.BOTTOM);
    }

    private TextView indicator(int gravity) {
        TextView v = new TextView(getContext());
        v.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        v.setPadding(pad, pad, pad, pad);
        v.setBackgroundColor(Color.parseColor("#EEEEEE"));
        v.setTextColor(Color.parseColor("#666666"));
        v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        v.setVisibility(GONE);
        return v;
    }

    /** Shows the state line with the text, or hides it for null. */
    private void show(TextView v, String text) {
        if (text == null) {
            v.setVisibility(GONE);
            return;
        }
        if (v.getParent() == null) {
            addView(v);
        }
        v.setText(text);
        v.setVisibility(VISIBLE);
        v.bringToFront();
    }

    /** The scrolling view the layout holds: its first child that is not a state line. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private boolean canScroll(int direction) {
        View content = content();
        return content != null && content.canScrollVertically(direction);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    /** Starts a refresh as a pull would; false if the layout is busy. */
    public boolean autoRefresh() {
        if (state != IDLE) {
            return false;
        }
        // The listener runs synchronously inside this call; the library first animates the header
        // open and calls onRefresh afterwards.
        state = REFRESHING;
        show(header, "正在刷新...");
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
    }

    /** Starts loading more as a pull up would; false if busy, load-more is off or there is no more data. */
    public boolean autoLoadmore() {
        if (state != IDLE || !enableLoadmore || noMoreData) {
            return false;
        }
        state = LOADING;
        show(footer, "正在加载...");
        if (loadmoreListener != null) {
            loadmoreListener.onLoadmore(this);
        }
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // Closes at once; the library's no-argument finishRefresh keeps the header shown until at
        // least one second has passed since the refresh began.
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // The success flag is ignored here; the library shows a finished or failed message in the
        // header before closing it, and does the same for finishLoadmore's flag and the footer.
        if (state == REFRESHING) {
            state = IDLE;
            show(header, null);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        return finishLoadmore(true);
    }

    @Override
    public RefreshLayout finishLoadmore(boolean success) {
        if (state == LOADING) {
            state = IDLE;
            show(footer, null);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadmoreWithNoMoreData() {
        finishLoadmore(true);
        noMoreData = true;
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        noMoreData = false;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && state == IDLE) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && !canScroll(-1)) {
                pull = 1;
            } else if (dy < -touchSlop && !canScroll(1) && enableLoadmore) {
                pull = -1;
            }
            return pull != 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pull == 0 && state == IDLE) {
                    onInterceptTouchEvent(ev);
                }
                // Only the state text follows the drag; the content view stays in place, while the
                // library moves the content and header with the finger.
                float distance = (ev.getY() - downY) * pull;
                if (pull == 1) {
                    show(header, distance >= trigger ? "释放立即刷新" : "下拉可以刷新");
                } else if (pull == -1) {
                    show(footer, noMoreData ? "没有更多数据了" : distance >= trigger ? "释放立即加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && (ev.getY() - downY) * pull >= trigger;
                int was = pull;
                pull = 0;
                if (state == IDLE) {
                    show(header, null);
                    show(footer, null);
                }
                if (release && was == 1) {
                    autoRefresh();
                } else if (release && was == -1) {
                    autoLoadmore();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
