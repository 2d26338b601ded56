/*
 * Hosts three tab fragments in one content frame and swaps between them when a radio button is
 * tapped. onCreate binds the views and gets the support fragment manager before initView builds
 * the fragment list and shows the first tab. switchFragment hides whatever is visible, prefers a
 * fragment already attached under its class-name tag over the list's own instance, and adds or
 * shows it in one transaction. The index used by resId, fragments and onViewClicked must keep the
 * same tab order.
 */
package cn.beldarix.auctionsystem.feature;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldarix.auctionsystem.basic.BaseAct;
import cn.beldarix.auctionsystem.feature.favorite.FavoriteFragment;
import cn.beldarix.auctionsystem.feature.home.HomeFragment;
import cn.beldarix.auctionsystem.feature.home.SearchAct;
import cn.beldarix.auctionsystem.feature.mine.MineFragment;

import java.util.ArrayList;

import evvolin.com.R;

public class MainActivity extends BaseAct {

    @BindView(R .id.fl_content)
    FrameLayout flContent;
    @BindView(R .id.rb_home)
    RadioButton rbHome;
    @BindView(R .id.rb_favorite)
    RadioButton rbFavorite;
    @BindView(R .id.rb_mine)
    RadioButton rbMine;
    @BindView(R .id.rb_group)
    RadioGroup rbGroup;

    /**
     * Must be set before initView runs, since switchFragment uses it.
     */
    private FragmentManager fragmentManager;
//  当前fragment
    private Fragment CURRENT_FRAGMENT;
//  fragment初始化
    private ArrayList<Fragment> fragments;

//  保存button位置
    private int resId[] = {
            R .id.rb_home,
            R .id.rb_favorite,
            R .id.rb_mine
    };
//  记录当前参数
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R .layout.activity_main_paimai);
        ButterKnife.bind(this);

        fragmentManager = getSupportFragmentManager();

        initView();
        initEvent();
    }

    private void initView() {
        fragments = new ArrayList<>();

        fragments.add(0, new HomeFragment());
        fragments.add(1, new FavoriteFragment());
        fragments.add(2, new MineFragment());

        rbGroup.check(resId[position]);

        switchFragment(0);
    }

    private void switchFragment(int position) {
        this.position = position;
        rbGroup.check(resId[this.position]);
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        // With nothing shown yet, as on first start or after the activity is recreated, any
        // fragments the system restored under their tags are hidden so they do not overlap the new
        // one.
        if (CURRENT_FRAGMENT != null) {
            beginTransaction.hide(CURRENT_FRAGMENT);
        } else {
            for (Fragment item : fragments) {
                Fragment restored = fragmentManager.findFragmentByTag(item.getClass().getName());
                if (restored != null) {
                    beginTransaction.hide(restored);
                }
            }
        }
        // The tag lookup reuses a restored or earlier added instance, so the same class is never
        // added twice.
        CURRENT_FRAGMENT = fragmentManager.findFragmentByTag(
                fragments.get(position).getClass().getName());
        if (CURRENT_FRAGMENT == null) {
            CURRENT_FRAGMENT = fragments.get(position);
        }

        if (!CURRENT_FRAGMENT.isAdded()) {
            // The class name is the tag, which is what the lookups above search for.
            beginTransaction.add(R .id.fl_content, CURRENT_FRAGMENT,
                    CURRENT_FRAGMENT.getClass().getName());

        } else {
            beginTransaction.show(CURRENT_FRAGMENT);
        }
        // Commits even after state has been saved instead of throwing, at the cost of possibly
        // losing this transaction on restore.
        beginTransaction.commitAllowingStateLoss();
    }

    @OnClick({ R .id.rb_favorite, R .id.rb_home, R .id.rb_mine })
    public void onViewClicked(View view) {
        // Maps each button to its index, for example rb_favorite to 1, which picks
        // FavoriteFragment.
        switch (view.getId()) {
            case R .id.rb_home:
                switchFragment(0);
                break;
            case R .id.rb_favorite:
                switchFragment(1);
                break;
            case R .id.rb_mine:
                switchFragment(2);
                break;
        }
    }

    private void initEvent() {

    }

    /**
     * Opens SearchAct using the context field inherited from BaseAct.
     */
    public void search(View view) {
        startActivity(new Intent(context, SearchAct.class));
    }
}
