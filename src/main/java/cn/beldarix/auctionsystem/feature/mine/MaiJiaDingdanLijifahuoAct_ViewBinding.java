/*
 * Binds MaiJiaDingdanLijifahuoAct's views from a root view: the back, freight and submit views get
 * click listeners forwarding to onViewClicked, and the remaining text views and the courier-number
 * EditText are only looked up and stored. Only the three clickable views are kept in private
 * fields, because only they have listeners to detach. unbind nulls every activity field, removes
 * those listeners, and may run only once.
 */
package cn.beldarix.auctionsystem.feature.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import evvolin.com.R;

public class MaiJiaDingdanLijifahuoAct_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which marks the bindings as already cleared.
   */
  private MaiJiaDingdanLijifahuoAct target;

  /**
   * These three fields hold only the clickable views, so unbind can remove their listeners.
   */
  private View mIbBackClickedView;

  private View mTvFreightClickedView;

  private View mTvSubmitClickedView;

  @UiThread
  public MaiJiaDingdanLijifahuoAct_ViewBinding(MaiJiaDingdanLijifahuoAct target) {
    // Searches the window's decor view, so the layout must already be set, as onCreate does before
    // ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MaiJiaDingdanLijifahuoAct_ViewBinding(final MaiJiaDingdanLijifahuoAct target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the string names the field and method for that
    // error.
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'mIbBack' and method 'onViewClicked'");
    target.mIbBack = Utils.castView(view, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    mIbBackClickedView = view;
    // DebouncingOnClickListener drops repeat clicks until the main thread's next pass, so a double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are found and cast in one step, and no reference is kept
    // because nothing needs detaching.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'mTvOrderNo'", TextView.class);
    target.mTvDistributionzStatus = Utils.findRequiredViewAsType(source, R.id.tv_distributionz_status, "field 'mTvDistributionzStatus'", TextView.class);
    target.mTvPayStatus = Utils.findRequiredViewAsType(source, R.id.tv_pay_status, "field 'mTvPayStatus'", TextView.class);
    target.mTvAcceptName = Utils.findRequiredViewAsType(source, R.id.tv_accept_name, "field 'mTvAcceptName'", TextView.class);
    target.mTvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'mTvMobile'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_freight, "field 'mTvFreight' and method 'onViewClicked'");
    target.mTvFreight = Utils.castView(view, R.id.tv_freight, "field 'mTvFreight'", TextView.class);
    mTvFreightClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as an EditText because onViewClicked's submit path reads the courier number from its
    // text.
    target.mTvCourierNumber = Utils.findRequiredViewAsType(source, R.id.tv_courier_number, "field 'mTvCourierNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onViewClicked'");
    target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    mTvSubmitClickedView = view;
    // A debounced submit keeps one quick double tap from sending the ship request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MaiJiaDingdanLijifahuoAct target = this.target;
    // A second unbind throws instead of working on a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIbBack = null;
    target.mTvName = null;
    target.mTvOrderNo = null;
    target.mTvDistributionzStatus = null;
    target.mTvPayStatus = null;
    target.mTvAcceptName = null;
    target.mTvMobile = null;
    target.mTvAddress = null;
    target.mTvFreight = null;
    target.mTvCourierNumber = null;
    target.mTvSubmit = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views stop
    // referencing it.
    mIbBackClickedView.setOnClickListener(null);
    mIbBackClickedView = null;
    mTvFreightClickedView.setOnClickListener(null);
    mTvFreightClickedView = null;
    mTvSubmitClickedView.setOnClickListener(null);
    mTvSubmitClickedView = null;
  }
}
