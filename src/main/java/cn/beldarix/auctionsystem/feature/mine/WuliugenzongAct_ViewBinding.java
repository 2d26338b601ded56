/*
 * Binds WuliugenzongAct's back button, title, status, freight, phone and list views from a root
 * view, which defaults to the window's decor view. Clicks on the back button go to the no-argument
 * onViewClicked(). Each id is required, so binding fails with a message naming the field if the
 * layout lacks it. unbind() clears all six fields and the back button's listener once; calling it
 * again throws IllegalStateException.
 */
package cn.beldarix.auctionsystem.feature.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import evvolin.com.R;

public class WuliugenzongAct_ViewBinding implements Unbinder {
  private WuliugenzongAct target;

  /**
   * Holds the back button only so unbind() can detach its click listener.
   */
  private View mIbBackClickedView;

  @UiThread
  public WuliugenzongAct_ViewBinding(WuliugenzongAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WuliugenzongAct_ViewBinding(final WuliugenzongAct target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'mIbBack' and method 'onViewClicked'");
    target.mIbBack = Utils.castView(view, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    mIbBackClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on because the target's handler takes no arguments.
        target.onViewClicked();
      }
    });
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mTvFreight = Utils.findRequiredViewAsType(source, R.id.tv_freight, "field 'mTvFreight'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mLvWuliu = Utils.findRequiredViewAsType(source, R.id.lv_wuliu, "field 'mLvWuliu'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WuliugenzongAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields are cleared makes any later unbind fail at the check above.
    this.target = null;

    target.mIbBack = null;
    target.mTitleText = null;
    target.mTvStatus = null;
    target.mTvFreight = null;
    target.mTvPhone = null;
    target.mLvWuliu = null;

    mIbBackClickedView.setOnClickListener(null);
    mIbBackClickedView = null;
  }
}
