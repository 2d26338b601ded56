/*
 * ButterKnife binding for MyInfoAct. It finds each view by id in the source view (the window's
 * decor view by default), casts it into the matching activity field, and routes clicks on the four
 * change buttons to onViewClicked. The clicked views are also kept in their own fields so that
 * unbind can remove their listeners. unbind nulls the activity fields as well and may run only
 * once.
 */
package cn.beldarix.auctionsystem.feature.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import evvolin.com.R;

public class MyInfoAct_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private MyInfoAct target;

  /**
   * Kept only so unbind can detach the click listeners.
   */
  private View tvChangeTxClickedView;
  private View tvChangeNameClickedView;
  private View tvChangePhoneClickedView;
  private View tvChangePwdClickedView;

  @UiThread
  public MyInfoAct_ViewBinding(MyInfoAct target) {
    // Searches from the activity's decor view, so every bound id must be inside the window's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInfoAct_ViewBinding(final MyInfoAct target, View source) {
    this.target = target;

    View view;
    // When the id is missing, the lookup fails with an error that names the description string
    // rather than leaving the field null.
    target.ivTx = Utils.findRequiredViewAsType(source, R.id.iv_tx, "field 'ivTx'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_change_tx, "field 'tvChangeTx' and method 'onViewClicked'");
    target.tvChangeTx = Utils.castView(view, R.id.tv_change_tx, "field 'tvChangeTx'", TextView.class);
    tvChangeTxClickedView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession before it
    // calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_change_name, "field 'tvChangeName' and method 'onViewClicked'");
    target.tvChangeName = Utils.castView(view, R.id.tv_change_name, "field 'tvChangeName'", TextView.class);
    tvChangeNameClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_change_phone, "field 'tvChangePhone' and method 'onViewClicked'");
    target.tvChangePhone = Utils.castView(view, R.id.tv_change_phone, "field 'tvChangePhone'", TextView.class);
    tvChangePhoneClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_pwd, "field 'tvChangePwd' and method 'onViewClicked'");
    target.tvChangePwd = Utils.castView(view, R.id.tv_change_pwd, "field 'tvChangePwd'", TextView.class);
    tvChangePwdClickedView = view;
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
    MyInfoAct target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below, so the bindings count as released even though the rest of
    // the method still runs.
    this.target = null;

    target.ivTx = null;
    target.tvChangeTx = null;
    target.tvName = null;
    target.tvChangeName = null;
    target.tvPhone = null;
    target.tvChangePhone = null;
    target.tvChangePwd = null;

    tvChangeTxClickedView.setOnClickListener(null);
    tvChangeTxClickedView = null;
    tvChangeNameClickedView.setOnClickListener(null);
    tvChangeNameClickedView = null;
    tvChangePhoneClickedView.setOnClickListener(null);
    tvChangePhoneClickedView = null;
    tvChangePwdClickedView.setOnClickListener(null);
    tvChangePwdClickedView = null;
  }
}
