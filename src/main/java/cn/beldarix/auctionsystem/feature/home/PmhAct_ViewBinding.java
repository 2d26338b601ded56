/*
 * Binds PmhAct's three tab TextViews by id and sends their clicks through ButterKnife's debouncing
 * listeners to onViewClicked. One constructor searches the activity's decor view; the other
 * searches a given root, so binding has to happen after setContentView. unbind clears the bound
 * fields and listeners and may be called only once.
 */
package cn.beldarix.auctionsystem.feature.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import evvolin.com.R;

public class PmhAct_ViewBinding implements Unbinder {
  private PmhAct target;

  private View tvWillView;
  private View tvIngView;
  private View tvEdView;

  @UiThread
  public PmhAct_ViewBinding(PmhAct target) {
    // Uses the window's decor view as the search root, so every id in the content layout is
    // reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PmhAct_ViewBinding(final PmhAct target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted description if tv_will is missing, so a layout without that id fails
    // when binding rather than on first click.
    view = Utils.findRequiredView(source, R.id.tv_will, "field 'tvWill' and method 'onViewClicked'");
    target.tvWill = Utils.castView(view, R.id.tv_will, "field 'tvWill'", TextView.class);
    tvWillView = view;
    // Debouncing drops a repeated tap that comes in while a click is still being delivered, so a
    // quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ing, "field 'tvIng' and method 'onViewClicked'");
    target.tvIng = Utils.castView(view, R.id.tv_ing, "field 'tvIng'", TextView.class);
    tvIngView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ed, "field 'tvEd' and method 'onViewClicked'");
    target.tvEd = Utils.castView(view, R.id.tv_ed, "field 'tvEd'", TextView.class);
    tvEdView = view;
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
    PmhAct target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWill = null;
    target.tvIng = null;
    target.tvEd = null;

    // Clearing the listeners removes the anonymous classes that hold target, so the views no
    // longer keep the activity reachable.
    tvWillView.setOnClickListener(null);
    tvWillView = null;
    tvIngView.setOnClickListener(null);
    tvIngView = null;
    tvEdView.setOnClickListener(null);
    tvEdView = null;
  }
}
