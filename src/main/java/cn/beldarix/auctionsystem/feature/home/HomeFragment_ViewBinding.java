package cn.beldarix.auctionsystem.feature.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.beldarix.auctionsystem.basic.HYScrollView;
import cn.beldarix.auctionsystem.view.HorizontalListView;

import com.bigkoo.convenientbanner.ConvenientBanner;

import evvolin.com.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View ivTttbClickedView;

  private View llContactClickedView;

  private View ivPmhClickedView;

  private View msgCenterClickedView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
    target.scrollContent = Utils.findRequiredViewAsType(source, R.id.scroll_content, "field 'scrollContent'", HYScrollView.class);
    target.llTitleBar = Utils.findRequiredViewAsType(source, R.id.ll_title_bar, "field 'llTitleBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_pmh, "field 'ivPmh' and method 'onViewClicked'");
    target.ivPmh = Utils.castView(view, R.id.iv_pmh, "field 'ivPmh'", ImageView.class);
    ivPmhClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tttb, "field 'ivTttb' and method 'onViewClicked'");
    target.ivTttb = Utils.castView(view, R.id.iv_tttb, "field 'ivTttb'", ImageView.class);
    ivTttbClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lvTuijian = Utils.findRequiredViewAsType(source, R.id.lv_tuijian, "field 'lvTuijian'", HorizontalListView.class);
    view = Utils.findRequiredView(source, R.id.ll_contact, "field 'llContact' and method 'onViewClicked'");
    target.llContact = Utils.castView(view, R.id.ll_contact, "field 'llContact'", LinearLayout.class);
    llContactClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.point = Utils.findRequiredView(source, R.id.center_point, "field 'point'");
    view = Utils.findRequiredView(source, R.id.msg_center, "method 'onViewClicked'");
    msgCenterClickedView = view;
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
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.convenientBanner = null;
    target.scrollContent = null;
    target.llTitleBar = null;
    target.ivPmh = null;
    target.ivTttb = null;
    target.lvTuijian = null;
    target.llContact = null;
    target.point = null;

    ivPmhClickedView.setOnClickListener(null);
    ivPmhClickedView = null;
    ivTttbClickedView.setOnClickListener(null);
    ivTttbClickedView = null;
    llContactClickedView.setOnClickListener(null);
    llContactClickedView = null;
    msgCenterClickedView.setOnClickListener(null);
    msgCenterClickedView = null;
  }
}
