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

  private View view2131296915;

  private View view2131296980;

  private View view2131296907;

  private View view2131297065;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
    target.scrollContent = Utils.findRequiredViewAsType(source, R.id.scroll_content, "field 'scrollContent'", HYScrollView.class);
    target.llTitleBar = Utils.findRequiredViewAsType(source, R.id.ll_title_bar, "field 'llTitleBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_pmh, "field 'ivPmh' and method 'onViewClicked'");
    target.ivPmh = Utils.castView(view, R.id.iv_pmh, "field 'ivPmh'", ImageView.class);
    view2131296907 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tttb, "field 'ivTttb' and method 'onViewClicked'");
    target.ivTttb = Utils.castView(view, R.id.iv_tttb, "field 'ivTttb'", ImageView.class);
    view2131296915 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lvTuijian = Utils.findRequiredViewAsType(source, R.id.lv_tuijian, "field 'lvTuijian'", HorizontalListView.class);
    view = Utils.findRequiredView(source, R.id.ll_contact, "field 'llContact' and method 'onViewClicked'");
    target.llContact = Utils.castView(view, R.id.ll_contact, "field 'llContact'", LinearLayout.class);
    view2131296980 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.point = Utils.findRequiredView(source, R.id.center_point, "field 'point'");
    view = Utils.findRequiredView(source, R.id.msg_center, "method 'onViewClicked'");
    view2131297065 = view;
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

    view2131296907.setOnClickListener(null);
    view2131296907 = null;
    view2131296915.setOnClickListener(null);
    view2131296915 = null;
    view2131296980.setOnClickListener(null);
    view2131296980 = null;
    view2131297065.setOnClickListener(null);
    view2131297065 = null;
  }
}
