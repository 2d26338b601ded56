/*
 * Looks up PmhListFrag's ListView and SmartRefreshLayout by id inside the given root and assigns
 * them to its fields. unbind sets those fields to null and throws if it is called a second time.
 */
package cn.beldarix.auctionsystem.feature.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import evvolin.com.R;

public class PmhListFrag_ViewBinding implements Unbinder {
  private PmhListFrag target;

  @UiThread
  public PmhListFrag_ViewBinding(PmhListFrag target, View source) {
    this.target = target;

    // Throws if lv_pmh is absent from the layout or is not a ListView, so a wrong layout fails
    // when binding.
    target.lvPmh = Utils.findRequiredViewAsType(source, R.id.lv_pmh, "field 'lvPmh'", ListView.class);
    target.srlPmh = Utils.findRequiredViewAsType(source, R.id.srl_pmh, "field 'srlPmh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PmhListFrag target = this.target;
    // target is null after the first unbind, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvPmh = null;
    target.srlPmh = null;
  }
}
