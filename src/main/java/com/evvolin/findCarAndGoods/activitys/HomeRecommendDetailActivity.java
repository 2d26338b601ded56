/*
 * Shows one detail fragment, chosen by which intent extra is set. A non-empty cargoods_id wins and
 * goes to SearchGoodsDetailFragment; otherwise a non-empty sijifb_id goes to SearchDetailFragment.
 * Each id is passed to addFragment along with its new fragment, and if both extras are empty
 * nothing is added.
 */
package com.evvolin.findCarAndGoods.activitys;

import android.view.KeyEvent;

import com.evvolin.findCarAndGoods.R;
import com.evvolin.findCarAndGoods.base.BaseFragmentActivity;
import com.evvolin.findCarAndGoods.fragment.SearchDetailFragment;
import com.evvolin.findCarAndGoods.fragment.SearchGoodsDetailFragment;
import com.evvolin.findCarAndGoods.utils.StringUtils;

/**
 * 进入app首页，选中货源推荐消息=》SearchGoodsDetailFragment（查看货源详情）
 * 进入app首页，选中车源推荐消息=》SearchDetailFragment（查看车源详情）
 */

public class HomeRecommendDetailActivity extends BaseFragmentActivity {

    public static final String TAG = "HomeRecommendDetailActivity";

    @Override
    protected int initLayoutId() {
        return R.layout.activity_home_recommmend_detail;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void setData() {
        String cargoods_id = getStringExtra("cargoods_id");
        String sijifb_id = getStringExtra("sijifb_id");

        if (!StringUtils.isEmpty(cargoods_id)) {
            addFragment(new SearchGoodsDetailFragment(), cargoods_id);
        } else if (!StringUtils.isEmpty(sijifb_id)) {
            addFragment(new SearchDetailFragment(), sijifb_id);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and then still passes the key event to the superclass, which
        // returns the final result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
