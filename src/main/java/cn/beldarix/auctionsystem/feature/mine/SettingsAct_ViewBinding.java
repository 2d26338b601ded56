/*
 * Binds SettingsAct's views from a root view and sends clicks on three of them to one
 * onViewClicked(View) handler, which gets the clicked view so it can tell them apart. The
 * one-argument constructor uses the activity window's decor view as the root. The two-argument
 * constructor looks up each required id, casts it, stores it in the target's field and keeps the
 * clickable views in private fields. unbind() must run only once after binding: it clears the
 * target's fields and detaches every listener, and a second call throws IllegalStateException.
 */
package cn.beldarix.auctionsystem.feature.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import evvolin.com.R;

public class SettingsAct_ViewBinding implements Unbinder {
  private SettingsAct target;

  /**
   * Kept only so unbind() can remove the click listener from the rl_huancun view; the two fields
   * below do the same for rl_tiaokuan and tv_logout.
   */
  private View rlHuancunClickedView;

  private View rlTiaokuanClickedView;

  private View tvLogoutClickedView;

  @UiThread
  public SettingsAct_ViewBinding(SettingsAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsAct_ViewBinding(final SettingsAct target, View source) {
    this.target = target;

    View view;
    target.tvHuancun = Utils.findRequiredViewAsType(source, R.id.tv_huancun, "field 'tvHuancun'", TextView.class);
    // The required lookup fails with a message naming the field and method if rl_huancun is
    // missing from the layout, so removing that id breaks binding at once.
    view = Utils.findRequiredView(source, R.id.rl_huancun, "field 'rlHuancun' and method 'onViewClicked'");
    target.rlHuancun = Utils.castView(view, R.id.rl_huancun, "field 'rlHuancun'", RelativeLayout.class);
    rlHuancunClickedView = view;
    // The same handler serves all three views; the view passed to doClick is handed on unchanged,
    // so the activity tells the clicks apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tiaokuan, "field 'rlTiaokuan' and method 'onViewClicked'");
    target.rlTiaokuan = Utils.castView(view, R.id.rl_tiaokuan, "field 'rlTiaokuan'", RelativeLayout.class);
    rlTiaokuanClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onViewClicked'");
    target.tvLogout = Utils.castView(view, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    tvLogoutClickedView = view;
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
    SettingsAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a repeated unbind fail at the check above instead
    // of clearing the fields twice.
    this.target = null;

    target.tvHuancun = null;
    target.rlHuancun = null;
    target.rlTiaokuan = null;
    target.tvLogout = null;

    // Detaching the listeners drops their reference to the activity before the saved views are
    // released.
    rlHuancunClickedView.setOnClickListener(null);
    rlHuancunClickedView = null;
    rlTiaokuanClickedView.setOnClickListener(null);
    rlTiaokuanClickedView = null;
    tvLogoutClickedView.setOnClickListener(null);
    tvLogoutClickedView = null;
  }
}
