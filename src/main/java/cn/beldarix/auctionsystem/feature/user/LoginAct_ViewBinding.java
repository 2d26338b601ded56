/*
 * Assigns LoginAct's two tab TextViews and its ViewPager to their fields by id, and clears them
 * again on unbind. The one-argument constructor searches the whole window through its decor view.
 * Each lookup throws if the id is absent or the view has another type.
 */
package cn.beldarix.auctionsystem.feature.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import evvolin.com.R;

public class LoginAct_ViewBinding implements Unbinder {
  private LoginAct target;

  @UiThread
  public LoginAct_ViewBinding(LoginAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginAct_ViewBinding(LoginAct target, View source) {
    this.target = target;

    target.tvPhoneLogin = Utils.findRequiredViewAsType(source, R.id.tv_phone_login, "field 'tvPhoneLogin'", TextView.class);
    target.tvPwdLogin = Utils.findRequiredViewAsType(source, R.id.tv_pwd_login, "field 'tvPwdLogin'", TextView.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginAct target = this.target;
    // The first unbind sets target to null, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhoneLogin = null;
    target.tvPwdLogin = null;
    target.vpContent = null;
  }
}
