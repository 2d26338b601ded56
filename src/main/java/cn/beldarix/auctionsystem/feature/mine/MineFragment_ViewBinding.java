/*
 * Wires MineFragment to its inflated layout. The constructor looks up each required id in the
 * source view, casts it and stores it in the fragment's field, and on the twelve clickable views
 * it installs a debouncing listener that forwards to onViewClicked. It also keeps its own
 * reference to each clickable view, so unbind can still detach those listeners after it has nulled
 * the fragment's fields. unbind can succeed only once per instance; target acts as the guard, and
 * a second call throws.
 */
package cn.beldarix.auctionsystem.feature.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import evvolin.com.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind checks it to detect a repeated call.
   */
  private MineFragment target;

  /**
   * These *ClickedView fields hold the exact views that received listeners. They are kept apart
   * from the fragment's fields because unbind nulls those fields before it removes the listeners.
   */
  private View btnSettingsClickedView;

  private View llLoginClickedView;

  private View rlWodechujiaClickedView;

  private View rlWodesongpaiClickedView;

  private View rlWodezhangdanClickedView;

  private View rlDizhiguanliClickedView;

  private View rlLianxiwomenClickedView;

  private View rlMaijiazhongxinClickedView;

  private View rlWodezichanClickedView;

  private View rlHuokuantixianClickedView;

  private View rlMaijiazhangdanClickedView;

  private View rlMaijiazhongxin2ClickedView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // Clickable views are fetched untyped first, because the same View must be both cast into the
    // fragment field and kept in the matching *ClickedView field.
    view = Utils.findRequiredView(source, R.id.btn_settings, "field 'btnSettings' and method 'onViewClicked'");
    target.btnSettings = Utils.castView(view, R.id.btn_settings, "field 'btnSettings'", ImageButton.class);
    btnSettingsClickedView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, and the forward
    // goes to the captured final target parameter, not this.target, which unbind sets to null.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are fetched and cast in one step, and no reference to them is
    // kept here.
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvXinyuzhi = Utils.findRequiredViewAsType(source, R.id.tv_xinyuzhi, "field 'tvXinyuzhi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_login, "field 'llLogin' and method 'onViewClicked'");
    target.llLogin = Utils.castView(view, R.id.ll_login, "field 'llLogin'", LinearLayout.class);
    llLoginClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wodechujia, "field 'rlWodechujia' and method 'onViewClicked'");
    target.rlWodechujia = Utils.castView(view, R.id.rl_wodechujia, "field 'rlWodechujia'", RelativeLayout.class);
    rlWodechujiaClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wodesongpai, "field 'rlWodesongpai' and method 'onViewClicked'");
    target.rlWodesongpai = Utils.castView(view, R.id.rl_wodesongpai, "field 'rlWodesongpai'", RelativeLayout.class);
    rlWodesongpaiClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wodezhangdan, "field 'rlWodezhangdan' and method 'onViewClicked'");
    target.rlWodezhangdan = Utils.castView(view, R.id.rl_wodezhangdan, "field 'rlWodezhangdan'", RelativeLayout.class);
    rlWodezhangdanClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_dizhiguanli, "field 'rlDizhiguanli' and method 'onViewClicked'");
    target.rlDizhiguanli = Utils.castView(view, R.id.rl_dizhiguanli, "field 'rlDizhiguanli'", RelativeLayout.class);
    rlDizhiguanliClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_lianxiwomen, "field 'rlLianxiwomen' and method 'onViewClicked'");
    target.rlLianxiwomen = Utils.castView(view, R.id.rl_lianxiwomen, "field 'rlLianxiwomen'", RelativeLayout.class);
    rlLianxiwomenClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_maijiazhongxin, "field 'rlMaijiazhongxin' and method 'onViewClicked'");
    target.rlMaijiazhongxin = Utils.castView(view, R.id.rl_maijiazhongxin, "field 'rlMaijiazhongxin'", RelativeLayout.class);
    rlMaijiazhongxinClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // vWeidenglu, vYidenglu and ivTx get no listener; initData changes only their visibility and
    // content.
    target.vWeidenglu = Utils.findRequiredViewAsType(source, R.id.v_weidenglu, "field 'vWeidenglu'", TextView.class);
    target.vYidenglu = Utils.findRequiredViewAsType(source, R.id.v_yidenglu, "field 'vYidenglu'", LinearLayout.class);
    target.ivTx = Utils.findRequiredViewAsType(source, R.id.iv_tx, "field 'ivTx'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_wodezichan, "field 'rlWodezichan' and method 'onViewClicked'");
    target.rlWodezichan = Utils.castView(view, R.id.rl_wodezichan, "field 'rlWodezichan'", RelativeLayout.class);
    rlWodezichanClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // llBuyer is a plain lookup, and onViewClicked toggles it against llSolder.
    target.llBuyer = Utils.findRequiredViewAsType(source, R.id.ll_buyer, "field 'llBuyer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_huokuantixian, "field 'rlHuokuantixian' and method 'onViewClicked'");
    target.rlHuokuantixian = Utils.castView(view, R.id.rl_huokuantixian, "field 'rlHuokuantixian'", RelativeLayout.class);
    rlHuokuantixianClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_maijiazhangdan, "field 'rlMaijiazhangdan' and method 'onViewClicked'");
    target.rlMaijiazhangdan = Utils.castView(view, R.id.rl_maijiazhangdan, "field 'rlMaijiazhangdan'", RelativeLayout.class);
    rlMaijiazhangdanClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_maijiazhongxin2, "field 'rlMaijiazhongxin2' and method 'onViewClicked'");
    target.rlMaijiazhongxin2 = Utils.castView(view, R.id.rl_maijiazhongxin2, "field 'rlMaijiazhongxin2'", RelativeLayout.class);
    rlMaijiazhongxin2ClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // llSolder is the last lookup, so all nineteen fragment fields are set once the constructor
    // returns.
    target.llSolder = Utils.findRequiredViewAsType(source, R.id.ll_solder, "field 'llSolder'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local and then cleared before any other work, so a second call fails
    // immediately with IllegalStateException instead of nulling the fields again.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are nulled so it holds no views after its view is destroyed; this
    // matches every field assigned in the constructor.
    target.btnSettings = null;
    target.tvNickname = null;
    target.tvXinyuzhi = null;
    target.llLogin = null;
    target.rlWodechujia = null;
    target.rlWodesongpai = null;
    target.rlWodezhangdan = null;
    target.rlDizhiguanli = null;
    target.rlLianxiwomen = null;
    target.rlMaijiazhongxin = null;
    target.vWeidenglu = null;
    target.vYidenglu = null;
    target.ivTx = null;
    target.rlWodezichan = null;
    target.llBuyer = null;
    target.rlHuokuantixian = null;
    target.rlMaijiazhangdan = null;
    target.rlMaijiazhongxin2 = null;
    target.llSolder = null;

    // Each listener is removed before its reference is dropped, since once a field is null there
    // is no other path back to that view to detach its listener.
    btnSettingsClickedView.setOnClickListener(null);
    btnSettingsClickedView = null;
    llLoginClickedView.setOnClickListener(null);
    llLoginClickedView = null;
    rlWodechujiaClickedView.setOnClickListener(null);
    rlWodechujiaClickedView = null;
    rlWodesongpaiClickedView.setOnClickListener(null);
    rlWodesongpaiClickedView = null;
    rlWodezhangdanClickedView.setOnClickListener(null);
    rlWodezhangdanClickedView = null;
    rlDizhiguanliClickedView.setOnClickListener(null);
    rlDizhiguanliClickedView = null;
    rlLianxiwomenClickedView.setOnClickListener(null);
    rlLianxiwomenClickedView = null;
    rlMaijiazhongxinClickedView.setOnClickListener(null);
    rlMaijiazhongxinClickedView = null;
    rlWodezichanClickedView.setOnClickListener(null);
    rlWodezichanClickedView = null;
    rlHuokuantixianClickedView.setOnClickListener(null);
    rlHuokuantixianClickedView = null;
    rlMaijiazhangdanClickedView.setOnClickListener(null);
    rlMaijiazhangdanClickedView = null;
    rlMaijiazhongxin2ClickedView.setOnClickListener(null);
    rlMaijiazhongxin2ClickedView = null;
  }
}
