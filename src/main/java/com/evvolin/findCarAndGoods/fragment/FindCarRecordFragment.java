/*
 * Holds two child pages, this user's sent records and reservations, in a CustomerViewPager under
 * two tab headers. Switching happens by tapping a header or by swiping. Both the click handler and
 * the page-change listener keep currentPager, the tab colours and the pager's isRequestDisallow
 * flag in step, so a styling change has to be made in both places. The pager's adapter serves
 * fragments straight from fragmentList, which is built once in initView.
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
 * 货找车 -》找车 找车fragment
 */
public class FindCarRecordFragment extends BaseFragment implements View.OnClickListener{

    private RelativeLayout sendGoodsRl;
    private TextView sendGoodsTv;
    private View sendGoodsLineView;
    private RelativeLayout reserveCarRl;
    private TextView reserveCarTv;
    private View reserveCarView;

    /**
     * List order fixes the page indices that onClick and onPageSelected rely on: 0 is the sent
     * page, 1 the reserve page.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private CustomerViewPager viewPager;
    private FindingCategoryAdapter adapter;
    /**
     * Mirrors the selected page index, whether it was chosen by a tap or a swipe.
     */
    private int currentPager = 0;

    @Override
    protected int initLayoutId() {
        return R.layout.find_car_record;
    }

    @Override
    protected void initView(View view) {
        sendGoodsRl = (RelativeLayout) view.findViewById(R.id.send_goods_rl);
        sendGoodsTv = (TextView) view.findViewById(R.id.send_goods_tv);
        sendGoodsLineView = view.findViewById(R.id.send_goods_line_view);
        reserveCarRl = (RelativeLayout) view.findViewById(R.id.reserve_car_rl);
        reserveCarTv = (TextView) view.findViewById(R.id.reserve_car_tv);
        reserveCarView = view.findViewById(R.id.reserve_car_view);

        viewPager = (CustomerViewPager) view.findViewById(R.id.viewPager);
        //init data
        fragmentList.add(new FindCarMySendFragment());
        fragmentList.add(new FindCarMyReserveFragment());
        //init pager
        adapter = new FindingCategoryAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);

    }

    @Override
    protected void initEvent(View view) {
        sendGoodsRl.setOnClickListener(this);
        reserveCarRl.setOnClickListener(this);

        // Only onPageSelected does anything, so styling reacts to the final page and not to scroll
        // progress.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The flag is set to true only on page 0 and false on page 1, the same as in
                // onClick.
                currentPager = position;
                if(currentPager==0){
                    viewPager.isRequestDisallow = true;//父类关闭拦截事件
                    currentPager = 0;
                    // The active tab gets a color_primary underline and text. The other tab gets a
                    // transparent underline and gray_3 text.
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_goods_rl://我发的
                viewPager.isRequestDisallow = true;
                currentPager = 0;
                // setCurrentItem calls onPageSelected when the page actually changes, which
                // applies the same styling again. The explicit styling below still covers a tap on
                // the tab that is already selected.
                viewPager.setCurrentItem(currentPager);
                sendGoodsLineView.setBackground(getResources().getDrawable(R.color.color_primary));
                sendGoodsTv.setTextColor(getResources().getColor(R.color.color_primary));
                reserveCarView.setBackground(getResources().getDrawable(R.color.transparent));
                reserveCarTv.setTextColor(getResources().getColor(R.color.gray_3));
                break;
            case R.id.reserve_car_rl://预约车辆
                // Unlike the first tab, the flag here is cleared after setCurrentItem has run.
                currentPager = 1;
                viewPager.setCurrentItem(currentPager);
                viewPager.isRequestDisallow = false;
                sendGoodsLineView.setBackground(getResources().getDrawable(R.color.transparent));
                sendGoodsTv.setTextColor(getResources().getColor(R.color.gray_3));
                reserveCarView.setBackground(getResources().getDrawable(R.color.color_primary));
                reserveCarTv.setTextColor(getResources().getColor(R.color.color_primary));
                break;
        }
    }


    /**
     * getItem hands back the same instances kept in fragmentList rather than creating new ones.
     * The page count is simply the list size, currently two.
     */
    class FindingCategoryAdapter extends FragmentStatePagerAdapter {

        public FindingCategoryAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The position maps directly to a list index, so only 0 and 1 are valid here.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
