/*
 * Settings screen that shows and clears the Glide image cache size, opens H5Activity with h5_key
 * "fwxy", and logs the user out. Logout first disconnects from and logs out of RongIM. With a
 * token, it then calls the signed logout endpoint and, on success, clears the saved "login",
 * replaces the shared user with an empty UserBean, sends a code-0 RxEvent and closes. Without a
 * token it clears the saved login, sends the event and closes at once.
 */
package cn.beldarix.auctionsystem.feature.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldarix.auctionsystem.App;
import cn.beldarix.auctionsystem.basic.BaseAct;
import cn.beldarix.auctionsystem.beans.UserBean;
import cn.beldarix.auctionsystem.biz.SP;
import cn.beldarix.auctionsystem.feature.home.H5Activity;
import cn.beldarix.auctionsystem.https.BaseResponse;
import cn.beldarix.auctionsystem.https.HttpClient;
import cn.beldarix.auctionsystem.https.MyObserver;
import cn.beldarix.auctionsystem.rx.RxBus;
import cn.beldarix.auctionsystem.rx.RxEvent;
import cn.beldarix.auctionsystem.utils.GlideCacheUtil;

import com.evvolin.findCarAndGoods.utils.MD5;

import io.rong.imkit.RongIM;

import evvolin.com.R;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 拍卖会设置
 */
public class SettingsAct extends BaseAct {

    @BindView(R.id.rl_huancun)
    RelativeLayout rlHuancun;
    @BindView(R.id.rl_tiaokuan)
    RelativeLayout rlTiaokuan;
    @BindView(R.id.tv_logout)
    TextView tvLogout;
    @BindView(R.id.tv_huancun)
    TextView tvHuancun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_paimai);
        ButterKnife.bind(this);

        // GlideCacheUtil returns the cache size as a ready-formatted string.
        String size = GlideCacheUtil.getInstance().getCacheSize(context);
        tvHuancun.setText(size);
        // A null user or an empty token counts as logged out; INVISIBLE hides the logout button
        // but keeps its space in the layout.
        if (App.getInstance().getUserBean() == null || TextUtils.isEmpty(App.getInstance().getUserBean().getToken())) {
            // 未登录
            tvLogout.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick({R.id.rl_huancun, R.id.rl_tiaokuan, R.id.tv_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_huancun:
                GlideCacheUtil.getInstance().clearImageAllCache(context);
                showToast("已清除全部缓存");
                // The label is set to fixed zero text rather than reading the size again after
                // clearing.
                tvHuancun.setText("0.0Byte");
                break;
            case R.id.rl_tiaokuan:
                Intent intent1 = new Intent(SettingsAct.this, H5Activity.class);
                intent1.putExtra("h5_key", "fwxy");
                startActivity(intent1);
                break;
            case R.id.tv_logout:
                logout();
                break;
        }
    }

    private void logout() {

        // Chat is disconnected and logged out before the server call, whatever that call then
        // returns.
        RongIM.getInstance().disconnect();
        RongIM.getInstance().logout();
        //融云

        UserBean userBean = App.getInstance().getUserBean();
        if (userBean != null && !TextUtils.isEmpty(userBean.getToken())) {

            String token = userBean.getToken();
            String timestamp = String.valueOf(System.currentTimeMillis());
            // Signed like the other requests, with the MD5 of the token plus the millisecond
            // timestamp; here the endpoint takes sign, token, timestamp in that order.
            String sign = MD5.md5(token + timestamp);
            setLoading(true);
            addSub().add(
                    HttpClient.open()
                            .logout(sign, token, timestamp)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MyObserver(this) {
                                @Override
                                protected void next(Object data, BaseResponse baseResponse) {
                                    setLoading(false);
                                    showToast("退出登录成功");
                                    new SP(context).clear("login");
                                    // The shared user is replaced with an empty UserBean rather
                                    // than null, and this screen's onCreate treats its empty token
                                    // as logged out.
                                    App.getInstance().setUserBean(new UserBean());

                                    RxBus.send(new RxEvent<>(0));
                                    finish();
                                }
                            })
            );
        } else {
            // Without a token no server call is made: the saved login is cleared, the code-0 event
            // is sent and the screen closes straight away.
            showToast("退出登录成功");
            new SP(context).clear("login");
            RxBus.send(new RxEvent<>(0));
            finish();
        }


    }
}
