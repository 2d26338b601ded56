/*
 * Shows the user's orders in five tabs: all, awaiting shipment, shipped, cancelled and completed.
 * Each tab is backed by its own fragment in a ViewPager under a NavitationLayout tab bar. The
 * BaseFragmentActivity hooks split the work: initEvent finds the views, builds the fragments and
 * creates the adapter, and setData attaches them. setData relies on the fields that initEvent
 * sets.
 */
package evvolin.com.aause.activitys;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvolin.findCarAndGoods.base.BaseFragmentActivity;
import com.evvolin.findCarAndGoods.fragment.OrderFragment;
import com.evvolin.findCarAndGoods.fragment.OrderFragment1;
import com.evvolin.findCarAndGoods.fragment.OrderFragment2;
import com.evvolin.findCarAndGoods.fragment.OrderFragment3;
import com.evvolin.findCarAndGoods.fragment.OrderFragment4;

import java.util.ArrayList;
import java.util.List;

import evvolin.com.R;
import evvolin.com.adapter.ViewPagerAdapter;
import evvolin.com.widget.bar.NavitationLayout;

public class FaHuoMyOrder1Activity extends BaseFragmentActivity{
    /**
     * Index-aligned with the fragments list, so reordering or adding a tab title needs the same
     * change there.
     */
    private String []titles={"全部","待发货","已发货","已取消","已完成"};
    private List<Fragment> fragments;
    public OrderFragment orderFragment0;
    public OrderFragment1 orderFragment1;
    public OrderFragment2 orderFragment2;
    public OrderFragment3 orderFragment3;
    public OrderFragment4 orderFragment4;
    private ViewPager viewPager;
    private NavitationLayout navitationLayout;
    private ViewPagerAdapter viewPagerAdapter;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_fa_huo_my_order1;
    }

    /**
     * Left empty; view lookup happens in initEvent instead.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {
        viewPager=(ViewPager)findViewById(R.id.nav_viewpager);
        navitationLayout=(NavitationLayout)findViewById(R.id.nav_bar);
        fragments = new ArrayList<>();

        // Each fragment is given its own tab index, 0 to 4, matching its position in the fragments
        // list.
        orderFragment0=new OrderFragment(0);
        orderFragment1=new OrderFragment1(1);
        orderFragment2=new OrderFragment2(2);
        orderFragment3=new OrderFragment3(3);
        orderFragment4=new OrderFragment4(4);

        fragments.add(orderFragment0);
        fragments.add(orderFragment1);
        fragments.add(orderFragment2);
        fragments.add(orderFragment3);
        fragments.add(orderFragment4);
        viewPagerAdapter=new ViewPagerAdapter(getSupportFragmentManager(),fragments);
        initTitle();
    }

    @Override
    protected void setData() {
        setdata();
    }

    private void initTitle() {
        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText(R.string.myorder);
        ImageView back_iv = (ImageView) findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 设置ViewPager
     */
    private void setdata(){
        // The pager receives its adapter before the tab bar is bound to it with the titles.
        viewPager.setAdapter(viewPagerAdapter);
        navitationLayout.setViewPager(this, titles,viewPager, R.color.edit_black,R.color.btn_login,16, 16, 0, 0,  true);
        navitationLayout.setNavLine(this, 1, R.color.btn_login, 0);
    }
}
