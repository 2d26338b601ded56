/*
 * Shows the registration form and handles its two buttons through one ButterKnife click method.
 * Sending a code checks the phone length, starts a 60-second countdown on the button and requests
 * an SMS code. Registering checks the passwords and the code locally, then sends phone, code,
 * username and both passwords to the server, and closes the screen on success. Loading and
 * subscriptions go through the BaseAct methods setLoading and addSub.
 */
package cn.beldarix.auctionsystem.feature.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldarix.auctionsystem.basic.BaseAct;
import cn.beldarix.auctionsystem.beans.UserBean;
import cn.beldarix.auctionsystem.https.BaseResponse;
import cn.beldarix.auctionsystem.https.HttpClient;
import cn.beldarix.auctionsystem.https.MyObserver;

import evvolin.com.R;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 注册界面
 */
public class RegisterAct extends BaseAct {


    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_pwd_again)
    EditText etPwdAgain;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_send_yzm)
    TextView tvSendYzm;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.ll_xieyi)
    LinearLayout llXieyi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding after setContentView lets the ids resolve, and the same call attaches the click
        // handler for both buttons.
        ButterKnife.bind(this);
        initView();
    }

    @OnClick({R.id.tv_send_yzm, R.id.tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_send_yzm:
                String phone = etPhone.getText().toString();
                if (phone.length() != 11) {
                    showToast("请输入11位正确的手机号");
                    return;
                }
                // The countdown begins before the request, so the button is locked for 60 seconds
                // even if sending fails.
                setTimer(tvSendYzm, this);
                setLoading(true);
                addSub().add(
                        HttpClient.open().sendMobileCode(phone)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new MyObserver<Object>(this) {
                                    @Override
                                    protected void next(Object entry, BaseResponse response) {
                                        RegisterAct.this.setLoading(false);
                                        RegisterAct.this.showToast("发送验证码成功");
                                    }
                                })
                );
                break;
            case R.id.tv_register:
                String username = etUsername.getText().toString();
                String password = etPassword.getText().toString();
                String pwdAgain = etPwdAgain.getText().toString();
                // The name is phone2 because all cases of a switch share one scope, and phone is
                // already declared in the send-code case.
                String phone2 = etPhone.getText().toString();
                String code = etCode.getText().toString();
                // The checks run in this order and stop at the first failure: a password of at
                // least 6 characters, two equal entries, then a 4-character code.
                if (password.length() < 6) {
                    showToast("密码不能低于6位");
                    return;
                }
                if (!password.equals(pwdAgain)) {
                    showToast("两次密码输入不一致，请检查");
                    return;
                }
                if (code.length() != 4) {
                    showToast("请输入4位有效的验证码");
                    return;
                }
                setLoading(true);
                // pwdAgain is sent along with password, although the two are already known to be
                // equal at this point.
                addSub().add(
                        HttpClient.open().register(phone2, code, username, password, pwdAgain)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new MyObserver<UserBean>(this) {
                                    @Override
                                    protected void next(UserBean entry, BaseResponse response) {
                                        RegisterAct.this.setLoading(false);
                                        RegisterAct.this.showToast("注册成功");
                                        RegisterAct.this.finish();
                                    }
                                }));
                break;
        }
    }

    /**
     * Runs the same countdown as in LoginAct. A background thread sleeps one second per tick and
     * posts 59 down to 1 to the label, then at 0 restores the text, background and clickability.
     * The activity is passed in because the background thread needs runOnUiThread to touch the
     * view.
     */
    private void setTimer(TextView tvSendYzm, Activity context) {
        tvSendYzm.setClickable(false);
        tvSendYzm.setBackgroundResource(R.drawable.bg_yzm_btn_disable);
        tvSendYzm.setText("60S后重发");
        new Thread() {
            @Override
            public void run() {
                int i = 59;
                while (i > -1) {
                    try {
                        Thread.sleep(1000);
                        final int endi = i;
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (endi == 0) {
                                    tvSendYzm.setText("发送验证码");
                                    tvSendYzm.setBackgroundResource(R.drawable.bg_yzm_btn);
                                    tvSendYzm.setClickable(true);
                                } else {
                                    tvSendYzm.setText(endi + "S后重发");
                                }
                            }
                        });
                    } catch (InterruptedException e) {

                    }
                    i--;
                }
            }
        }.start();
    }

    private void initView() {

    }
}
