/*
 * Lets a user reset a password with a phone number and an SMS code. Both clickable views go to
 * onViewClicked, which switches on the view id. The send branch checks the phone, starts a
 * countdown on the send button and requests a code. The submit branch checks all four inputs,
 * sends them to findPwd and closes the screen on success. Each request goes through HttpClient, is
 * observed on the main thread and is added to addSub() from BaseAct, with setLoading switched on
 * before it and off in the success callback.
 */
package cn.beldarix.auctionsystem.feature.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldarix.auctionsystem.basic.BaseAct;
import cn.beldarix.auctionsystem.https.BaseResponse;
import cn.beldarix.auctionsystem.https.HttpClient;
import cn.beldarix.auctionsystem.https.MyObserver;

import evvolin.com.R;

import rx.android.schedulers.AndroidSchedulers;

public class FindPwdAct extends BaseAct {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_yzm)
    EditText etYzm;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_pwd2)
    EditText etPwd2;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_sendYZM)
    TextView tvSendYzm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_sendYZM, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sendYZM:
                //发送验证码
                String phone = etPhone.getText().toString();
                // Only the length is checked, so any 11 characters pass, for example
                // "12345678901"; input of 10 or 12 characters stops here before any request is
                // sent.
                if (phone.length() != 11) {
                    showToast("请输入11位合法的手机号");
                    return;
                }
                // The countdown starts before the request is made, so the button stays locked for
                // 60 seconds whatever the reply.
                setTimer(tvSendYzm, this);
                setLoading(true);
                addSub().add(HttpClient.open()
                        .sendMobileCode(phone)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<Object>(this) {
                            @Override
                            protected void next(Object t, BaseResponse response) {
                                setLoading(false);
                                showToast("验证码发送成功");
                            }
                        }));
                break;
            case R.id.tv_submit:
                String phone1 = etPhone.getText().toString();
                String yzm = etYzm.getText().toString();
                String pwd = etPwd.getText().toString();
                String pwd2 = etPwd2.getText().toString();
                // The checks run in a fixed order and stop at the first failure, so only one
                // message shows: phone length 11, code length exactly 4, matching passwords, then
                // a minimum length of 6.
                if (phone1.length() != 11) {
                    showToast("请输入11位合法的手机号");
                    return;
                }
                if (yzm.length() != 4) {
                    showToast("请输入4位正确的验证码");
                    return;
                }
                if (!pwd.equals(pwd2)) {
                    showToast("两次密码输入不一致");
                    return;
                }
                // Length is checked after equality, so "12345" typed twice passes the match and is
                // rejected here, while "123456" is accepted.
                if (pwd.length() < 6) {
                    showToast("请输入六位以上的密码");
                    return;
                }
                setLoading(true);
                addSub().add(HttpClient.open()
                        .findPwd(phone1, yzm, pwd, pwd2)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<Object>(this) {
                            @Override
                            protected void next(Object t, BaseResponse response) {
                                setLoading(false);
                                showToast("密码修改成功，请登录");
                                // The screen closes only in the success callback, after the server
                                // accepts the change.
                                finish();
                            }
                        }));
                break;
        }
    }

    // 60-second countdown before the code can be sent again
    private void setTimer(TextView tvSendYzm, Activity context) {
        // Turning clicks off first stops a second code request while the countdown runs.
        tvSendYzm.setClickable(false);
        tvSendYzm.setBackgroundResource(R.drawable.bg_yzm_btn_disable);
        tvSendYzm.setText("60S后重发");
        new Thread() {
            public void run() {
                // Loops sixty times: each pass sleeps one second and then posts the label update
                // to the UI thread, because views may only change there. After 1 s the label reads
                // 59S, after 59 s it reads 1S, and after 60 s i is 0 and the button is reset.
                for (int i = 59; i > -1; --i) {
                    try {
                        Thread.sleep(1000);
                        // A final copy is needed because the Runnable captures this value while i
                        // keeps changing.
                        final int finalI = i;
                        context.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Only the last tick restores the text, background and
                                // clickability that were changed at the start.
                                if (finalI == 0) {
                                    tvSendYzm.setText("发送验证码");
                                    tvSendYzm.setBackgroundResource(R.drawable.bg_yzm_btn);
                                    tvSendYzm.setClickable(true);
                                } else {
                                    tvSendYzm.setText(finalI + "S后重发");
                                }
                            }
                        });
                    } catch (InterruptedException e) {
                    }
                }
            }
        }.start();
    }
}
