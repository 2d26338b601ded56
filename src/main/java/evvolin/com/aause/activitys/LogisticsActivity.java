/*
 * Hosts a bottom tab bar of four radio buttons that swap fragments inside one container, plus a
 * back icon that closes the screen. initView binds the views and opens tab 0, and initEvent sends
 * clicks to onClick, which maps each button to an index for setClick. setClick first picks up
 * fragments the fragment manager already holds by tag, then hides every known one and shows or
 * adds the chosen one in a single committed transaction. For tabs 1 to 3, a non-empty driver or
 * manager token makes it show the shared NoneFragment instead of that tab's own fragment.
 */
package evvolin.com.aause.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.evvolin.findCarAndGoods.base.BaseFragmentActivity;
import com.evvolin.findCarAndGoods.utils.PreferencesUtils;
import com.evvolin.findCarAndGoods.utils.StringUtils;

import evvolin.com.R;
import evvolin.com.aause.fragment.FenLeiFragment;
import evvolin.com.aause.fragment.HomeFragment;
import evvolin.com.aause.fragment.MineFragment;
import evvolin.com.aause.fragment.NoneFragment;
import evvolin.com.aause.fragment.ShopFragment;

public class LogisticsActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = "LogisticsActivity";
    private ImageView backIv;
    private RadioButton home, shop, mine, fenlei;
    private RadioGroup rgop_main_show;
    /**
     * Each fragment field stays null until its tab is first opened or restoreFragments finds it by
     * tag; hideFragment and setClick treat null as not yet added.
     */
    private HomeFragment homeFragment;
    private ShopFragment shopFragment;
    private NoneFragment noneFragment;
    private MineFragment mineFragment;
    private FenLeiFragment fenleiFragment;
    private TextView titleTv;
    /**
     * Both are reassigned on every setClick call, and each transaction is used once and committed
     * at the end of that call.
     */
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21 (Lollipop), so older devices keep their
        // default status bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(0xFFDCDCDC);
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_logistics;
    }

    @Override
    protected void initView() {
        Fresco.initialize(this);
        titleTv = (TextView) findViewById(R.id.title_tv);
        backIv = (ImageView) findViewById(R.id.back_iv);
        rgop_main_show = (RadioGroup) findViewById(R.id.rgop_main_show);
        home = (RadioButton) findViewById(R.id.rbtn_main_recommend);
        shop = (RadioButton) findViewById(R.id.rbtn_main_epaper);
        fenlei = (RadioButton) findViewById(R.id.rbtn_main_voice);
        mine = (RadioButton) findViewById(R.id.rbtn_main_mall);
        // Opens the home tab at start. The RadioGroup gets no listener here, so tab changes come
        // from the button click listeners set in initEvent.
        setClick(0);
        titleTv.setText(getString(R.string.logistics));
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void initEvent() {
        // Needs initView to have run first, since the button and back icon fields are null until
        // it binds them.
        home.setOnClickListener(this);
        shop.setOnClickListener(this);
        fenlei.setOnClickListener(this);
        mine.setOnClickListener(this);
        backIv.setOnClickListener(this);
    }

    private void initview() {

    }

    /**
     * Index 0 is home, 1 shop, 2 mine and 3 FenLei. Any other value adds nothing but still hides
     * every known fragment and commits, which leaves the container blank.
     */
    public void setClick(int i) {
        fragmentManager = getSupportFragmentManager();
        // Must run before hideFragment. After recreation the fields are null, so without it the
        // old fragments would stay visible and a second copy would be added under the same tag.
        restoreFragments();
        fragmentTransaction = fragmentManager.beginTransaction();
        // Hiding everything and then showing one fragment in the same transaction leaves exactly
        // one tab visible.
        hideFragment(fragmentTransaction);
        switch (i) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    fragmentTransaction.add(R.id.activity_fragment, homeFragment, "HomeFragment");
                } else {
                    fragmentTransaction.show(homeFragment);
                }
                break;
            case 1:
                // With a driver or manager token stored, a placeholder fragment is shown instead of the tab
                if (!StringUtils.isEmpty(PreferencesUtils.getString(this, "driver_token")) || !StringUtils.isEmpty(PreferencesUtils.getString(this, "manager_token"))) {
                    // One NoneFragment instance is shared by tabs 1, 2 and 3; each tab hands it
                    // its own name, so it shows that tab's title.
                    if (noneFragment == null) {
                        noneFragment = new NoneFragment();
                        noneFragment.setData("ShopFragment");
                        fragmentTransaction.add(R.id.activity_fragment, noneFragment, "NoneFragment");
                    } else {
                        noneFragment.setData("ShopFragment");
                        fragmentTransaction.show(noneFragment);
                    }
                } else {
                    if (shopFragment == null) {
                        shopFragment = new ShopFragment();
                        fragmentTransaction.add(R.id.activity_fragment, shopFragment, "ShopFragment");

                    } else {
                        fragmentTransaction.show(shopFragment);
                    }
                }
                break;
            case 2:
                // This is the same token test as tab 1 with the branches swapped: the real
                // fragment opens only when both tokens are empty.
                if (StringUtils.isEmpty(PreferencesUtils.getString(this, "driver_token")) && StringUtils.isEmpty(PreferencesUtils.getString(this, "manager_token"))) {
                    if (mineFragment == null) {
                        mineFragment = new MineFragment();
                        fragmentTransaction.add(R.id.activity_fragment, mineFragment, "MineFragment");
                    } else {
                        fragmentTransaction.show(mineFragment);
                    }
                } else {
                    if (noneFragment == null) {
                        noneFragment = new NoneFragment();
                        noneFragment.setData("MineFragment");
                        fragmentTransaction.add(R.id.activity_fragment, noneFragment, "NoneFragment");
                    } else {
                        // Example: with a driver token, tap tab 1 and then tab 2. The instance
                        // added for ShopFragment is hidden by hideFragment, gets MineFragment
                        // through setData, and is shown again within this one transaction.
                        noneFragment.setData("MineFragment");
                        fragmentTransaction.show(noneFragment);
                    }
                }
                break;
            case 3:
                if (StringUtils.isEmpty(PreferencesUtils.getString(this, "driver_token")) && StringUtils.isEmpty(PreferencesUtils.getString(this, "manager_token"))) {
                    if (fenleiFragment == null) {
                        fenleiFragment = new FenLeiFragment();
                        fragmentTransaction.add(R.id.activity_fragment, fenleiFragment, "FenLeiFragment");
                    } else {
                        fragmentTransaction.show(fenleiFragment);
                    }
                } else {
                    if (noneFragment == null) {
                        noneFragment = new NoneFragment();
                        noneFragment.setData("FenLeiFragment");
                        fragmentTransaction.add(R.id.activity_fragment, noneFragment, "NoneFragment");
                    } else {
                        noneFragment.setData("FenLeiFragment");
                        fragmentTransaction.show(noneFragment);
                    }
                }
        }
        // commit schedules the hides and the add or show together, and the fragment manager
        // applies them asynchronously.
        fragmentTransaction.commit();
    }

    /**
     * Picks up fragments that the fragment manager already holds, e.g. after the activity is
     * recreated.
     */
    private void restoreFragments() {
        if (homeFragment == null) {
            // These tags must match the ones passed to add in setClick, or restoring finds nothing
            // and a duplicate gets added.
            homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("HomeFragment");
        }
        if (shopFragment == null) {
            shopFragment = (ShopFragment) fragmentManager.findFragmentByTag("ShopFragment");
        }
        if (fenleiFragment == null) {
            fenleiFragment = (FenLeiFragment) fragmentManager.findFragmentByTag("FenLeiFragment");
        }
        if (mineFragment == null) {
            mineFragment = (MineFragment) fragmentManager.findFragmentByTag("MineFragment");
        }
        if (noneFragment == null) {
            noneFragment = (NoneFragment) fragmentManager.findFragmentByTag("NoneFragment");
        }
    }

    private void hideFragment(FragmentTransaction ft) {
        if (homeFragment != null) {
            ft.hide(homeFragment);
        }
        if (shopFragment != null) {
            ft.hide(shopFragment);
        }
        if (fenleiFragment != null) {
            ft.hide(fenleiFragment);
        }
        if (mineFragment != null) {
            ft.hide(mineFragment);
        }
        if (noneFragment != null) {
            ft.hide(noneFragment);
        }
    }

    /**
     * Builds a dialog whose only button dismisses it and then finishes the activity.
     */
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        // The voice button opens index 3 (FenLei) and the mall button opens index 2 (Mine), so the
        // button order differs from the index order. The logged digit is the index passed to
        // setClick.
        switch (v.getId()) {
            case R.id.rbtn_main_recommend:
                Log.d(TAG, "0");
                setClick(0);
                break;
            case R.id.rbtn_main_epaper:
                Log.d(TAG, "1");
                setClick(1);
                break;
            case R.id.rbtn_main_voice:
                Log.d(TAG, "3");
                setClick(3);
                break;
            case R.id.rbtn_main_mall:
                Log.d(TAG, "2");
                setClick(2);
                break;
            // The back icon closes the whole activity rather than returning to a previous tab. Ids
            // not listed here are ignored.
            case R.id.back_iv:
                finish();
                break;
        }

    }
}
