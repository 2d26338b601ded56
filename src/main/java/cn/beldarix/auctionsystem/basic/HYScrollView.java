package cn.beldarix.auctionsystem.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells a listener each change of its scroll position (the home page fades its title bar in).
 */
public class HYScrollView extends ScrollView {

    public interface OnScrollChangeListener {
        void onScrollChanged(HYScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    private OnScrollChangeListener scrollViewListener;

    public HYScrollView(Context context) {
        super(context);
    }

    public HYScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(OnScrollChangeListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
