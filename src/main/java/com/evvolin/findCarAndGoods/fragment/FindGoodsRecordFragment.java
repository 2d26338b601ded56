/*
 * Shows two record pages in a CustomerViewPager, FindGoodsMySendFragment at index 0 and
 * FindGoodsMyReceivedFragment at index 1, under two tab headers. initView fills fragmentList and
 * binds the adapter, and initEvent then wires the header clicks and the page listener. Both a
 * header click and a swipe set currentPager and the pager's isRequestDisallow flag, and both
 * repaint the two headers, so the highlighted header follows the page shown. fragmentList is the
 * only source the adapter reads for the page count and the page instances.
 */
package com.evvolin.findCarAndGoods.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvolin.findCarAndGoods.R;
import com.evvolin.findCarAndGoods.base.BaseFragment;
import com.evvolin.findCarAndGoods.view.CustomerViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 接单、发货记录
 */
public class FindGoodsRecordFragment extends BaseFragment implements View.OnClickListener{
    private RelativeLayout sendGoodsRl;
    private TextView sendGoodsTv;
    private View sendGoodsLineView;
    private RelativeLayout reserveCarRl;
    private TextView reserveCarTv;
    private View reserveCarView;
    private CustomerViewPager viewPager;
    private FindingCategoryAdapter adapter;
    /**
     * Positions in this list are the pager's page indices. The adapter reads the list directly, so
     * the pages must be added before setAdapter is called.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Index of the selected page, either 0 or 1. It is written by the header clicks and by
     * onPageSelected.
     */
    private int currentPager = 0;
    @Override
    protected int initLayoutId() {
        return R.layout.find_goods_record;
    }

    @Override
    protected void initView(View view) {
        sendGoodsRl = (RelativeLayout) view.findViewById(R.id.send_goods_rl);
        sendGoodsTv = (TextView) view.findViewById(R.id.send_goods_tv);
        sendGoodsLineView = (View) view.findViewById(R.id.send_goods_line_view);
        reserveCarRl = (RelativeLayout) view.findViewById(R.id.reserve_car_rl);
        reserveCarTv = (TextView) view.findViewById(R.id.reserve_car_tv);
        reserveCarView = (View) view.findViewById(R.id.reserve_car_view);
        viewPager = (CustomerViewPager) view.findViewById(R.id.viewPager);
        // 添加页卡视图
        fragmentList.add(new FindGoodsMySendFragment());//我的发货
        fragmentList.add(new FindGoodsMyReceivedFragment());//我的接单
        //实例化ViewPager的适配器
        adapter = new FindingCategoryAdapter(getChildFragmentManager());
        //绑定适配器
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void initEvent(View view) {
        sendGoodsRl.setOnClickListener(this);
        reserveCarRl.setOnClickListener(this);
        //给ViewPager设置页卡滑动事件监听器

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 change anything; with two pages, no other position is
                // selected.
                currentPager = position;
                if(currentPager==0){
                    // Page 0 sets the flag to true and page 1 sets it to false. onClick sets the
                    // same values, so a swipe and a click leave the pager in the same state.
                    viewPager.isRequestDisallow = true;
                    currentPager = 0;
                    // The selected tab gets a color_primary underline and text, and the other tab
                    // gets a transparent underline and gray_3 text.
                    sendGoodsLineView.setBackground(getResources().getDrawable(R.color.color_primary));
                    sendGoodsTv.setTextColor(getResources().getColor(R.color.color_primary));
                    reserveCarView.setBackground(getResources().getDrawable(R.color.transparent));
                    reserveCarTv.setTextColor(getResources().getColor(R.color.gray_3));
                }else if(currentPager==1){
                    currentPager = 1;
                    viewPager.isRequestDisallow = false;
                    sendGoodsLineView.setBackground(getResources().getDrawable(R.color.transparent));
                    sendGoodsTv.setTextColor(getResources().getColor(R.color.gray_3));
                    reserveCarView.setBackground(getResources().getDrawable(R.color.color_primary));
                    reserveCarTv.setTextColor(getResources().getColor(R.color.color_primary));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void setData() {

    }


    @Override
    public void onClick(View v) {
        // Each header click moves the pager and repaints the headers itself. When the page
        // actually changes, setCurrentItem also fires onPageSelected, which repeats the same
        // repaint.
        switch (v.getId()) {
            case R.id.send_goods_rl:
                viewPager.isRequestDisallow = true;
                currentPager = 0;
                viewPager.setCurrentItem(currentPager);
                sendGoodsLineView.setBackground(getResources().getDrawable(R.color.color_primary));
                sendGoodsTv.setTextColor(getResources().getColor(R.color.color_primary));
                reserveCarView.setBackground(getResources().getDrawable(R.color.transparent));
                reserveCarTv.setTextColor(getResources().getColor(R.color.gray_3));
                break;
            case R.id.reserve_car_rl:
                currentPager = 1;
                viewPager.setCurrentItem(currentPager);
                viewPager.isRequestDisallow = false;
                sendGoodsLineView.setBackground(getResources().getDrawable(R.color.transparent));
                sendGoodsTv.setTextColor(getResources().getColor(R.color.gray_3));
                reserveCarView.setBackground(getResources().getDrawable(R.color.color_primary));
                reserveCarTv.setTextColor(getResources().getColor(R.color.color_primary));
                break;
            case R.id.car_style_ll:
                break;


        }
    }

    /**
     * getItem returns the instances already held in fragmentList instead of creating new ones, and
     * getCount is that list's size. Adding a page therefore needs a list entry plus a matching
     * header case in onClick and onPageSelected.
     */
    class FindingCategoryAdapter extends FragmentStatePagerAdapter {

        public FindingCategoryAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

}
