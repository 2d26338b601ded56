/*
 * Binds ContactUsAct's five clickable views: each is found by id under a root view, cast into the
 * matching activity field, and given a click listener that forwards to onViewClicked. The views
 * are also kept in private fields so that unbind can later detach their listeners. unbind nulls
 * the activity fields as well and may run only once.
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

public class ContactUsAct_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which marks the bindings as already cleared.
   */
  private ContactUsAct target;

  /**
   * Each of these view fields holds a bound view only so unbind can remove its listener.
   */
  private View tvZixunClickedView;

  private View tvLianxiClickedView;

  private View iv2codeClickedView;

  private View tvGzhClickedView;

  private View tvWebClickedView;

  @UiThread
  public ContactUsAct_ViewBinding(ContactUsAct target) {
    // Searches the window's decor view, so setContentView must run first, as it does in
    // ContactUsAct.onCreate before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactUsAct_ViewBinding(final ContactUsAct target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the description string names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.tv_zixun, "field 'tvZixun' and method 'onViewClicked'");
    target.tvZixun = Utils.castView(view, R.id.tv_zixun, "field 'tvZixun'", TextView.class);
    tvZixunClickedView = view;
    // DebouncingOnClickListener drops further clicks until the main thread's next pass, so a quick
    // double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lianxi, "field 'tvLianxi' and method 'onViewClicked'");
    target.tvLianxi = Utils.castView(view, R.id.tv_lianxi, "field 'tvLianxi'", TextView.class);
    tvLianxiClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_2code, "field 'iv2code' and method 'onViewClicked'");
    target.iv2code = Utils.castView(view, R.id.iv_2code, "field 'iv2code'", ImageView.class);
    iv2codeClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gzh, "field 'tvGzh' and method 'onViewClicked'");
    target.tvGzh = Utils.castView(view, R.id.tv_gzh, "field 'tvGzh'", TextView.class);
    tvGzhClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_web, "field 'tvWeb' and method 'onViewClicked'");
    target.tvWeb = Utils.castView(view, R.id.tv_web, "field 'tvWeb'", TextView.class);
    tvWebClickedView = view;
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
    ContactUsAct target = this.target;
    // A second unbind throws instead of working on a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvZixun = null;
    target.tvLianxi = null;
    target.iv2code = null;
    target.tvGzh = null;
    target.tvWeb = null;

    // Clearing the listeners drops the anonymous classes that capture the activity, so the views
    // stop referencing it.
    tvZixunClickedView.setOnClickListener(null);
    tvZixunClickedView = null;
    tvLianxiClickedView.setOnClickListener(null);
    tvLianxiClickedView = null;
    iv2codeClickedView.setOnClickListener(null);
    iv2codeClickedView = null;
    tvGzhClickedView.setOnClickListener(null);
    tvGzhClickedView = null;
    tvWebClickedView.setOnClickListener(null);
    tvWebClickedView = null;
  }
}
