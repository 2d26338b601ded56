/*
 * Shows the account screen: it inflates frag_mine, binds its views, reads the stored UserBean and
 * fills the header with either the logged-in panel or the logged-out panel. The header is rebuilt
 * whenever an RxBus event with action 0 delivers a new UserBean, so loginUser and the visible
 * panel stay in step. Every click goes through onViewClicked, which routes by view id. The login
 * row checks this fragment's loginUser, while most other rows check the token on
 * App.getInstance().getUserBean(), so the two sources of login state are separate. Two rows take
 * no login check and only swap the llBuyer and llSolder panels.
 */
package cn.beldarix.auctionsystem.feature.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.beldarix.auctionsystem.App;
import cn.beldarix.auctionsystem.basic.BaseFragment;
import cn.beldarix.auctionsystem.beans.UserBean;
import cn.beldarix.auctionsystem.biz.SP;
import cn.beldarix.auctionsystem.feature.user.LoginAct;
import cn.beldarix.auctionsystem.rx.RxBusCallback;
import cn.beldarix.auctionsystem.rx.RxEvent;

import com.bumptech.glide.Glide;

import evvolin.com.R;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class MineFragment extends BaseFragment {
    @BindView(R.id.btn_settings)
    ImageButton btnSettings;
    @BindView(R.id.iv_tx)
    ImageView ivTx;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_xinyuzhi)
    TextView tvXinyuzhi;
    @BindView(R.id.ll_login)
    LinearLayout llLogin;
    @BindView(R.id.rl_wodechujia)
    RelativeLayout rlWodechujia;
    @BindView(R.id.rl_wodesongpai)
    RelativeLayout rlWodesongpai;
    @BindView(R.id.rl_wodezhangdan)
    RelativeLayout rlWodezhangdan;
    @BindView(R.id.rl_dizhiguanli)
    RelativeLayout rlDizhiguanli;
    @BindView(R.id.rl_lianxiwomen)
    RelativeLayout rlLianxiwomen;
    @BindView(R.id.rl_maijiazhongxin)
    RelativeLayout rlMaijiazhongxin;
    @BindView(R.id.v_weidenglu)
    TextView vWeidenglu;
    @BindView(R.id.v_yidenglu)
    LinearLayout vYidenglu;
    /**
     * Current user for this screen, where null means nobody is logged in; it is set from SP when
     * the view is created, replaced by RxBus events, and read by initData and by the ll_login
     * click.
     */
    private UserBean loginUser;
    /**
     * Returned by ButterKnife.bind and released in onDestroyView; it is the only handle for
     * clearing the bound view fields.
     */
    Unbinder unbinder;
    @BindView(R.id.rl_wodezichan)
    RelativeLayout rlWodezichan;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_mine, null);
        // Binding must happen before initView, because initData writes straight into the bound
        // fields and would fail on null views if the order were swapped.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // Loads the object stored under the key "login"; a null result is handled by initData as
        // the logged-out case.
        loginUser = new SP(getContext()).getObject("login", UserBean.class);
        initData();
        // Only events whose action is 0 are handled; event.obj is cast to UserBean, so a null obj
        // switches the header to the logged-out panel, and an object of another type throws
        // ClassCastException.
        initRxBus(new RxBusCallback() {
            @Override
            public void onResult(RxEvent event) {
                if (event.getAction() == 0) {
                    loginUser = (UserBean) event.obj;
                    initData();
                }
            }
        });
    }

    /**
     * Rebuilds the whole header from loginUser each time it runs, so calling it again after an
     * event fully replaces the previous state instead of adding to it.
     */
    private void initData() {
        if (loginUser != null) {
            vWeidenglu.setVisibility(View.GONE);
            vYidenglu.setVisibility(View.VISIBLE);
            tvXinyuzhi.setText(loginUser.getCredit());
            tvNickname.setText(loginUser.getName());
            // When the head icon is empty, nothing is loaded and ivTx is reset to the default
            // image.
            if (!TextUtils.isEmpty(loginUser.getHead_ico()) &&
                    loginUser.getHead_ico().length() > 0) {
                // The avatar URL is loaded into ivTx, cropped to a circle, and default_placeholder
                // is shown both while loading and if the load fails.
                Glide.with(getContext())
                        .load(loginUser.getHead_ico())
                        .bitmapTransform(new CropCircleTransformation(getContext()))
                        .placeholder(R.drawable.default_placeholder)
                        .error(R.drawable.default_placeholder)
                        .into(ivTx);
            } else {
                // Clearing cancels any load still pending from an earlier initData call, so a late
                // result cannot overwrite the default image set on the next line.
                Glide.clear(ivTx);
                ivTx.setImageResource(R.drawable.ic_tx_default);
            }
        } else {
            // In the logged-out branch the avatar goes back to the default image before the
            // logged-in panel is hidden.
            ivTx.setImageResource(R.drawable.ic_tx_default);
            vYidenglu.setVisibility(View.GONE);
            vWeidenglu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind every bound field is null and the click listeners are removed, so no code
        // may touch the view fields once this has run.
        unbinder.unbind();
    }

    /**
     * One handler serves all twelve listed ids and dispatches on view.getId(); an id added here
     * also needs a case below, or its clicks do nothing.
     */
    @OnClick({R.id.rl_wodezichan,
            R.id.rl_wodechujia,
            R.id.rl_wodesongpai,
            R.id.rl_wodezhangdan,
            R.id.btn_settings,
            R.id.ll_login, R.id.rl_dizhiguanli, R.id.rl_huokuantixian, R.id.rl_lianxiwomen,
            R.id.rl_maijiazhongxin, R.id.rl_maijiazhangdan, R.id.rl_maijiazhongxin2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_settings:
                startActivity(new Intent(getContext(), SettingsAct.class));
                break;
            case R.id.ll_login:
                // This row routes on the fragment's own loginUser: null opens LoginAct, anything
                // else opens MyInfoAct.
                if (loginUser == null)
                    startActivity(new Intent(getContext(), LoginAct.class));
                else
                    startActivity(new Intent(getContext(), MyInfoAct.class));
                break;
            case R.id.rl_wodechujia:
                // Gate used by most rows: the App user's token must be longer than one character.
                // For example, a token "" has length 0 and shows the toast, while "ab" has length
                // 2 and opens the activity.
                if (App.getInstance().getUserBean().getToken().length() > 1) {
                    startActivity(new Intent(getContext(), WodechujiaAct.class));
                } else {
                    showToast("请先登录");
                }
                break;
            case R.id.rl_wodesongpai:
                if (App.getInstance().getUserBean().getToken().length() > 1) {
                    startActivity(new Intent(getContext(), WodesongpaiAct.class));
                } else {
                    showToast("请先登录");
                }
                break;
            case R.id.rl_wodezhangdan:
                if (App.getInstance().getUserBean().getToken().length() > 1) {
                    startActivity(new Intent(getContext(), WodezhangdanAct.class));
                } else {
                    showToast("请先登录");
                }
                break;
            case R.id.rl_dizhiguanli:
                if (App.getInstance().getUserBean().getToken().length() > 1) {
                    // DizhiguanliAct receives the extra "dizhiguanli" with the value 1.
                    startActivity(new Intent(getContext(), DizhiguanliAct.class).putExtra("dizhiguanli", 1));
                } else {
                    showToast("请先登录");
                }
                break;
            case R.id.rl_huokuantixian:
                if (App.getInstance().getUserBean().getToken().length() > 1) {
                    startActivity(new Intent(getContext(), HuokuantixianAct.class));
                } else {
                    showToast("请先登录");
                }
                break;
            case R.id.rl_lianxiwomen:
                if (App.getInstance().getUserBean().getToken().length() > 1) {
                    startActivity(new Intent(getContext(), ContactUsAct.class));
                } else {
                    showToast("请先登录");
                }
                break;
            case R.id.rl_maijiazhongxin:
                // These two rows only swap between the llBuyer and llSolder panels with no login
                // check, and they keep exactly one of the two visible.
                llBuyer.setVisibility(View.GONE);
                llSolder.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_maijiazhongxin2:
                llSolder.setVisibility(View.GONE);
                llBuyer.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_maijiazhangdan:
                if (App.getInstance().getUserBean().getToken().length() > 1) {
                    startActivity(new Intent(getContext(), MaiJiazhangdanAct.class));
                } else {
                    showToast("请先登录");
                }
                break;
            case R.id.rl_wodezichan:
                if (App.getInstance().getUserBean().getToken().length() > 1) {
                    startActivity(new Intent(getContext(), WodezichanAct.class));
                } else {
                    showToast("请先登录");
                }
                break;
        }
    }
    /**
     * These fields are bound in the same pass as the fields at the top of the class; where they
     * are declared in the class makes no difference to binding.
     */
    @BindView(R.id.rl_maijiazhongxin2)
    RelativeLayout rlMaijiazhongxin2;
    @BindView(R.id.ll_buyer)
    LinearLayout llBuyer;
    @BindView(R.id.rl_huokuantixian)
    RelativeLayout rlHuokuantixian;
    @BindView(R.id.rl_maijiazhangdan)
    RelativeLayout rlMaijiazhangdan;
    @BindView(R.id.ll_solder)
    LinearLayout llSolder;
}
