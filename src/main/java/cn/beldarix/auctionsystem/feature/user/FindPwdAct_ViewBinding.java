/*
 * Binds FindPwdAct's send-code and submit buttons and its four input fields from a root view,
 * which is the window's decor view by default. Both buttons go to the same onViewClicked(View),
 * which gets the clicked view so it can switch on its id. The two buttons are also kept here so
 * unbind() can detach their listeners. unbind() then clears all six fields and may run only once;
 * a second call throws IllegalStateException.
 */
package cn.beldarix.auctionsystem.feature.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import evvolin.com.R;

public class FindPwdAct_ViewBinding implements Unbinder {
  private FindPwdAct target;

  /**
   * Refers to the tv_sendYZM view; the next field refers to tv_submit.
   */
  private View tvSendYzmClickedView;

  private View tvSubmitClickedView;

  @UiThread
  public FindPwdAct_ViewBinding(FindPwdAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPwdAct_ViewBinding(final FindPwdAct target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with a message naming the field and method when the id is
    // missing, so renaming an id in the layout breaks binding at once.
    view = Utils.findRequiredView(source, R.id.tv_sendYZM, "field 'tvSendYzm' and method 'onViewClicked'");
    target.tvSendYzm = Utils.castView(view, R.id.tv_sendYZM, "field 'tvSendYzm'", TextView.class);
    tvSendYzmClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The input fields get no listeners, so no view reference is kept for them.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etYzm = Utils.findRequiredViewAsType(source, R.id.et_yzm, "field 'etYzm'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.etPwd2 = Utils.findRequiredViewAsType(source, R.id.et_pwd2, "field 'etPwd2'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPwdAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at the check above.
    this.target = null;

    target.tvSendYzm = null;
    target.tvSubmit = null;
    target.etPhone = null;
    target.etYzm = null;
    target.etPwd = null;
    target.etPwd2 = null;

    // Listeners are detached before the saved views are dropped, so the buttons stop calling into
    // the activity.
    tvSendYzmClickedView.setOnClickListener(null);
    tvSendYzmClickedView = null;
    tvSubmitClickedView.setOnClickListener(null);
    tvSubmitClickedView = null;
  }
}
