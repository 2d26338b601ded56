/*
 * Assigns RegisterAct's inputs, buttons and agreement row to its fields by id, and routes clicks
 * on the send-code and register buttons to onViewClicked. The two clickable views are also kept in
 * fields of their own, so unbind can detach their listeners after the activity's fields are
 * cleared. A missing id or a view of the wrong type makes construction throw.
 */
package cn.beldarix.auctionsystem.feature.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import evvolin.com.R;

public class RegisterAct_ViewBinding implements Unbinder {
  private RegisterAct target;

  /**
   * Kept only so that unbind can remove the click listener after the target's own field has been
   * set to null.
   */
  private View viewSendYzm;

  private View viewRegister;

  @UiThread
  public RegisterAct_ViewBinding(RegisterAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterAct_ViewBinding(final RegisterAct target, View source) {
    this.target = target;

    View view;
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etPwdAgain = Utils.findRequiredViewAsType(source, R.id.et_pwd_again, "field 'etPwdAgain'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // Uses findRequiredView followed by castView instead of the typed lookup, because the raw view
    // is needed to attach the listener.
    view = Utils.findRequiredView(source, R.id.tv_send_yzm, "field 'tvSendYzm' and method 'onViewClicked'");
    target.tvSendYzm = Utils.castView(view, R.id.tv_send_yzm, "field 'tvSendYzm'", TextView.class);
    viewSendYzm = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread resets it after
    // an accepted click, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llXieyi = Utils.findRequiredViewAsType(source, R.id.ll_xieyi, "field 'llXieyi'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterAct target = this.target;
    // The first unbind sets target to null, so a second call throws instead of touching fields
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUsername = null;
    target.etPassword = null;
    target.etPwdAgain = null;
    target.etPhone = null;
    target.etCode = null;
    target.tvSendYzm = null;
    target.tvRegister = null;
    target.llXieyi = null;

    // The listeners capture target, so they are detached here as well as the fields being cleared.
    viewSendYzm.setOnClickListener(null);
    viewSendYzm = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
  }
}
