/*
 * Hosts three PmhListFrag instances in one container and switches between them with three
 * tab-style TextViews. Each fragment receives a different AUC_STATUS argument: the first tab gets
 * 3, the second 1 and the third 2. The select method hides the fragment now shown, adds the target
 * the first time under a tag made of its class name and position, or shows it again later, then
 * restyles the tabs. Because fragments are hidden and shown rather than replaced, switching back
 * to a tab does not build that fragment again.
 */
package cn.beldarix.auctionsystem.feature.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldarix.auctionsystem.basic.BaseAct;

import java.util.ArrayList;
import java.util.List;

import evvolin.com.R;

public class PmhAct extends BaseAct {

    @BindView(R.id.tv_will)
    TextView tvWill;
    @BindView(R.id.tv_ing)
    TextView tvIng;
    @BindView(R.id.tv_ed)
    TextView tvEd;

    /**
     * Indexed by tab position; select reads entries 0 to 2, so it must be filled before the first
     * select call.
     */
    List<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;
    /**
     * The fragment currently visible; null until the first select, so nothing is hidden on the
     * first switch.
     */
    private Fragment CURRENT_FRAGMENT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pmh);
        ButterKnife.bind(this);
        initViewPagerAndFragment();
    }

    private void initViewPagerAndFragment() {
        Bundle bundle1 = new Bundle();
        bundle1.putInt(PmhListFrag.AUC_STATUS, 3);
        Bundle bundle2 = new Bundle();
        bundle2.putInt(PmhListFrag.AUC_STATUS, 1);
        Bundle bundle3 = new Bundle();
        bundle3.putInt(PmhListFrag.AUC_STATUS, 2);
        Fragment pmhListFrag1 = new PmhListFrag();
        pmhListFrag1.setArguments(bundle1);
        Fragment pmhListFrag2 = new PmhListFrag();
        pmhListFrag2.setArguments(bundle2);
        Fragment pmhListFrag3 = new PmhListFrag();
        pmhListFrag3.setArguments(bundle3);
        fragments.add(0, pmhListFrag1);
        fragments.add(1, pmhListFrag2);
        fragments.add(2, pmhListFrag3);
        // Must be assigned before select, which starts every transaction from it.
        fragmentManager = getSupportFragmentManager();
        // Opens on the first tab, which is the fragment with status 3.
        select(0);
    }


    @OnClick({R.id.tv_will, R.id.tv_ing, R.id.tv_ed})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_will:
                select(0);
                break;
            case R.id.tv_ing:
                select(1);
                break;
            case R.id.tv_ed:
                select(2);
                break;
        }
    }

    private void select(int position) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (CURRENT_FRAGMENT != null) {
            ft.hide(CURRENT_FRAGMENT);
        }

        // Finds an instance already registered under the same tag, e.g. PmhListFrag's class name
        // followed by "1" for position 1; when none exists, the list entry is used.
        Fragment fragment = fragmentManager.findFragmentByTag(fragments.get(position).getClass().getName() + position);
        if (fragment == null) {
            fragment = fragments.get(position);
        }
        CURRENT_FRAGMENT = fragment;
        // First selection adds the fragment under the tag the lookup above searches for; later
        // selections only show it.
        if (!fragment.isAdded()) {
            ft.add(R.id.pmh_content, fragment, fragment.getClass().getName() + position);
        } else {
            ft.show(fragment);
        }

        // Allows the switch even after the activity's state has been saved, at the cost that this
        // transaction may not survive a state restore.
        ft.commitAllowingStateLoss();

        // Selected tab gets white text and the highlighted background; the outer tabs use left and
        // right drawables, while the middle tab uses plain colours.
        if (position == 0) {
            tvWill.setTextColor(getResources().getColor(R.color.white));
            tvIng.setTextColor(getResources().getColor(R.color.blackText));
            tvEd.setTextColor(getResources().getColor(R.color.blackText));

            tvWill.setBackgroundResource(R.drawable.bg_pnh_left_sel);
            tvIng.setBackgroundResource(R.color.greyBg);
            tvEd.setBackgroundResource(R.drawable.bg_pnh_right_nor);
        } else if (position == 1) {
            tvWill.setTextColor(getResources().getColor(R.color.blackText));
            tvIng.setTextColor(getResources().getColor(R.color.white));
            tvEd.setTextColor(getResources().getColor(R.color.blackText));

            tvWill.setBackgroundResource(R.drawable.bg_pnh_left_nor);
            tvIng.setBackgroundResource(R.color.mainBlue);
            tvEd.setBackgroundResource(R.drawable.bg_pnh_right_nor);
        } else if (position == 2) {
            tvWill.setTextColor(getResources().getColor(R.color.blackText));
            tvIng.setTextColor(getResources().getColor(R.color.blackText));
            tvEd.setTextColor(getResources().getColor(R.color.white));

            tvWill.setBackgroundResource(R.drawable.bg_pnh_left_nor);
            tvIng.setBackgroundResource(R.color.greyBg);
            tvEd.setBackgroundResource(R.drawable.bg_pnh_right_sel);
        }
    }
}
