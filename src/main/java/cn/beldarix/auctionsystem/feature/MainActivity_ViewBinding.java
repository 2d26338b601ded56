/*
 * Connects MainActivity to its layout: each required view is looked up in the source view, cast to
 * its type and stored in the activity's fields, and the three radio buttons get click listeners
 * that call onViewClicked. The button views are kept in this object so unbind can later remove
 * their listeners. unbind nulls the activity's fields and listeners and clears target first, so a
 * second call fails instead of running twice.
 */
package cn.beldarix.auctionsystem.feature;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import evvolin.com.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View rbHomeView;
  private View rbFavoriteView;
  private View rbMineView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    // Throws if the id is not in the layout, with the quoted description in the message.
    view = Utils.findRequiredView(source, R.id.rb_home, "field 'rbHome' and method 'onViewClicked'");
    target.rbHome = Utils.castView(view, R.id.rb_home, "field 'rbHome'", RadioButton.class);
    // Kept so unbind can detach the listener.
    rbHomeView = view;
    // The debouncing listener filters rapid repeat clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_favorite, "field 'rbFavorite' and method 'onViewClicked'");
    target.rbFavorite = Utils.castView(view, R.id.rb_favorite, "field 'rbFavorite'", RadioButton.class);
    rbFavoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_mine, "field 'rbMine' and method 'onViewClicked'");
    target.rbMine = Utils.castView(view, R.id.rb_mine, "field 'rbMine'", RadioButton.class);
    rbMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rbGroup = Utils.findRequiredViewAsType(source, R.id.rb_group, "field 'rbGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContent = null;
    target.rbHome = null;
    target.rbFavorite = null;
    target.rbMine = null;
    target.rbGroup = null;

    // Removing listeners stops them holding a reference to the activity.
    rbHomeView.setOnClickListener(null);
    rbHomeView = null;
    rbFavoriteView.setOnClickListener(null);
    rbFavoriteView = null;
    rbMineView.setOnClickListener(null);
    rbMineView = null;
  }
}
