/*
 * Shows a login screen with two pages, phone-code login and password login, in a ViewPager driven
 * by two header tabs. Tapping a tab or swiping the pager recolors the tabs so the active one is
 * blue. The pager's adapter builds each page's form on demand and wires its buttons. Both forms
 * check their input locally, show a loading state and call the HTTP client, and on success they
 * store the returned user through login() and then close the activity. The activity is handed to
 * the adapter twice: as the Activity that inflates layouts and starts screens, and as the BaseView
 * that shows toasts and loading and collects subscriptions.
 */
package cn.beldarix.auctionsystem.feature.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.beldarix.auctionsystem.App;
import cn.beldarix.auctionsystem.basic.BaseAct;
import cn.beldarix.auctionsystem.basic.BaseView;
import cn.beldarix.auctionsystem.beans.UserBean;
import cn.beldarix.auctionsystem.biz.SP;
import cn.beldarix.auctionsystem.https.BaseResponse;
import cn.beldarix.auctionsystem.https.HttpClient;
import cn.beldarix.auctionsystem.https.MyObserver;
import cn.beldarix.auctionsystem.rx.RxBus;
import cn.beldarix.auctionsystem.rx.RxEvent;
import cn.beldarix.auctionsystem.utils.RongIMConnectUtils;

import evvolin.com.R;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 登录界面
 */
public class LoginAct extends BaseAct {


    @BindView(R.id.tv_phone_login)
    TextView tvPhoneLogin;
    @BindView(R.id.tv_pwd_login)
    TextView tvPwdLogin;
    @BindView(R.id.vp_content)
    ViewPager vpContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must come after setContentView, because ButterKnife looks up the tabs and pager
        // in the inflated layout, and initView needs those fields to be non-null.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Page 0 is the phone-code form and page 1 is the password form; the tab listeners below
        // use the same indices.
        vpContent.setAdapter(new LoginPagerAdapter(this, this));
        tvPhoneLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The highlight is set here at once rather than left to onPageSelected, which the
                // pager fires only when the page actually changes.
                selectPhoneLogin();
                vpContent.setCurrentItem(0, true);
            }
        });
        tvPwdLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPwdLogin();
                vpContent.setCurrentItem(1, true);
            }
        });
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tabs in step when the user swipes. Any index other than 0 counts as
                // the password page, which matches the two pages from getCount.
                if (i == 0) {
                    selectPhoneLogin();
                } else {
                    selectPwdLogin();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Marks the password tab as active: the phone tab gets a grey background and dark text, and
     * the password tab gets a blue background and white text. selectPhoneLogin is its mirror
     * image, so each must set all four colors or a stale highlight would remain.
     */
    private void selectPwdLogin() {
        tvPhoneLogin.setTextColor(getResources().getColor(R.color.blackText));
        tvPhoneLogin.setBackgroundColor(getResources().getColor(R.color.greyBg));
        tvPwdLogin.setTextColor(getResources().getColor(R.color.white));
        tvPwdLogin.setBackgroundColor(getResources().getColor(R.color.mainBlue));
    }

    private void selectPhoneLogin() {
        tvPwdLogin.setTextColor(getResources().getColor(R.color.blackText));
        tvPwdLogin.setBackgroundColor(getResources().getColor(R.color.greyBg));
        tvPhoneLogin.setTextColor(getResources().getColor(R.color.white));
        tvPhoneLogin.setBackgroundColor(getResources().getColor(R.color.mainBlue));
    }

    /**
     * Because it is static, the adapter has no implicit link to LoginAct; it reaches the activity
     * only through the context and baseView passed in. Form state lives only in the inflated views
     * and their listeners.
     */
    private static class LoginPagerAdapter extends PagerAdapter {
        private Activity context;
        private BaseView baseView;

        public LoginPagerAdapter(Activity context, BaseView baseView) {
            this.context = context;
            this.baseView = baseView;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the inflated view itself as the page key, so a page matches
            // its key by identity.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LayoutInflater from = LayoutInflater.from(context);
            View view;
            if (position == 0) {
                view = from.inflate(R.layout.vp_login_phone, container, false);
                initPhoneLogin(view);
            } else {
                view = from.inflate(R.layout.vp_login_pwd, container, false);
                initPwdLogin(view);
            }
            // Inflation above uses attachToRoot false, so this is the one place the page is added
            // to the pager.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        }

        /**
         * Wires the password form. The three identity checkboxes act as a single choice, and the
         * login button checks the password length and the identity before calling loginByPwd.
         */
        private void initPwdLogin(View view) {
            EditText etPhone = (EditText) view.findViewById(R.id.et_phone);
            EditText etPassword = (EditText) view.findViewById(R.id.et_password);
            CheckBox cbIdentity0 = (CheckBox) view.findViewById(R.id.cb_0);
            CheckBox cbIdentity1 = (CheckBox) view.findViewById(R.id.cb_1);
            CheckBox cbIdentity2 = (CheckBox) view.findViewById(R.id.cb_2);
            TextView tvLogin = (TextView) view.findViewById(R.id.tv_login);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // One listener serves all four views and branches on the id. A checkbox has
                    // already toggled itself when onClick runs, so ticking one clears the other
                    // two, and clicking the ticked one again leaves none ticked.
                    switch (view.getId()) {
                        case R.id.cb_0:
                            cbIdentity1.setChecked(false);
                            cbIdentity2.setChecked(false);
                            break;
                        case R.id.cb_1:
                            cbIdentity0.setChecked(false);
                            cbIdentity2.setChecked(false);
                            break;
                        case R.id.cb_2:
                            cbIdentity0.setChecked(false);
                            cbIdentity1.setChecked(false);
                            break;
                        case R.id.tv_login: {
                            String phone = etPhone.getText().toString();
                            String password = etPassword.getText().toString();
                            // Passwords of six or more characters pass, and five or fewer are
                            // rejected with a toast.
                            if (password.length() < 6) {
                                baseView.showToast("密码必须大于6位");
                                return;
                            }
                            // Maps the ticked box to the type value sent to the server: cb_0 gives
                            // 2, cb_1 gives 1 and cb_2 gives 0, while -1 means nothing is chosen.
                            // Because clicks keep at most one box ticked, the later checks do not
                            // override an earlier one.
                            int type = -1;
                            if (cbIdentity0.isChecked()) {
                                type = 2;
                            }
                            if (cbIdentity1.isChecked()) {
                                type = 1;
                            }
                            if (cbIdentity2.isChecked()) {
                                type = 0;
                            }
                            if (type == -1) {
                                baseView.showToast("请选择身份");
                                return;
                            }
                            // observeOn moves the result to the main thread because next updates
                            // views and finishes the activity. The subscription is added to the
                            // collection from baseView.addSub, and this code clears the loading
                            // state in next.
                            baseView.setLoading(true);
                            baseView.addSub().add(HttpClient.open().loginByPwd(phone, password, type)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new MyObserver<UserBean>(baseView) {
                                        @Override
                                        protected void next(UserBean entry, BaseResponse response) {
                                            baseView.setLoading(false);
                                            login(entry);
                                            baseView.showToast("登录成功");
                                            context.finish();
                                        }
                                    }));
                        }
                        break;
                    }
                }
            };
            cbIdentity0.setOnClickListener(onClickListener);
            cbIdentity1.setOnClickListener(onClickListener);
            cbIdentity2.setOnClickListener(onClickListener);
            tvLogin.setOnClickListener(onClickListener);
            // Register and find-password start their screens on top of this one without finishing
            // it, so Back returns here.
            TextView tvRegister = (TextView) view.findViewById(R.id.tv_register);
            tvRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, RegisterAct.class));
                }
            });
            TextView tvFindpwd = (TextView) view.findViewById(R.id.tv_findpwd);
            tvFindpwd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, FindPwdAct.class));
                }
            });
        }

        /**
         * 登录保存数据
         */
        private void login(UserBean entry) {
            // Stores the user in three places: in SP under the key "login", as an RxEvent with
            // code 0 and an empty message, and on the App instance. Both login paths call this, so
            // a change here affects phone login and password login alike.
            new SP(context).setObject("login", entry);
            RxBus.send(new RxEvent<>(0, "", entry));
            App.getInstance().setUserBean(entry);
            RongIMConnectUtils.getInstance().connect(entry.getRong_token());
        }

        /**
         * Wires the phone form. The send-code button checks the number and starts a countdown, and
         * the login button checks the number and code before calling loginByPhone.
         */
        private void initPhoneLogin(View view) {
            EditText etPhone = (EditText) view.findViewById(R.id.et_phone);
            EditText etCode = (EditText) view.findViewById(R.id.et_code);
            TextView tvRegistPhone = (TextView) view.findViewById(R.id.tv_register);
            tvRegistPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, RegisterAct.class));
                }
            });
            TextView tvFindpwdPhone = (TextView) view.findViewById(R.id.tv_findpwd);
            tvFindpwdPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, FindPwdAct.class));
                }
            });
            final TextView tvSendYzm = (TextView) view.findViewById(R.id.tv_send_yzm);
            tvSendYzm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String phone = etPhone.getText().toString();
                    // Only the length is checked, so any 11 characters pass, while 10 or 12 are
                    // rejected.
                    if (phone.length() != 11) {
                        baseView.showToast("请输入11位手机号");
                        return;
                    }
                    // The countdown starts before the request is made, so the button stays
                    // disabled for 60 seconds whatever the request's outcome.
                    setTimer(tvSendYzm);
                    baseView.setLoading(true);
                    baseView.addSub().add(HttpClient.open().sendMobileCode(phone).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MyObserver<Object>(baseView) {
                                @Override
                                protected void next(Object entry, BaseResponse response) {
                                    baseView.setLoading(false);
                                    baseView.showToast("发送成功");
                                }
                            }));

                }
            });
            TextView tvLogin = (TextView) view.findViewById(R.id.tv_login);
            tvLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String phone = etPhone.getText().toString();
                    String code = etCode.getText().toString();
                    // The phone must be exactly 11 characters and the code exactly 4. A
                    // 6-character code, for example, is rejected here without any request.
                    if (phone.length() != 11) {
                        baseView.showToast("请输入11位合法的手机号");
                        return;
                    }
                    if (code.length() != 4) {
                        baseView.showToast("请输入4位有效的验证码");
                        return;
                    }
                    baseView.setLoading(true);
                    baseView.addSub().add(HttpClient.open().loginByPhone(phone, code)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MyObserver<UserBean>(baseView) {
                                @Override
                                protected void next(UserBean entry, BaseResponse response) {
                                    baseView.setLoading(false);
                                    login(entry);
                                    baseView.showToast("登录成功");
                                    context.finish();
                                }
                            }));
                }
            });
        }

        /**
         * Disables the button and counts down on a background thread. After each one-second sleep
         * the thread posts i to the UI thread, which shows 59 down to 1 and, at 0, restores the
         * text, background and clickability. The label therefore reads 60S at once, and the button
         * works again about 60 seconds later.
         */
        private void setTimer(TextView tvSendYzm) {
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
                            // i is copied into a final local because the Runnable runs later on
                            // the UI thread and must see this tick's value.
                            final int end = i;
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (end == 0) {
                                        tvSendYzm.setText("发送验证码");
                                        tvSendYzm.setBackgroundResource(R.drawable.bg_yzm_btn);
                                        tvSendYzm.setClickable(true);
                                    } else {
                                        tvSendYzm.setText(end + "S后重发");
                                    }
                                }
                            });
                        } catch (InterruptedException e) {

                        }
                        // The decrement sits outside the try, so an interrupted sleep still lowers
                        // the count, and that tick's label update is skipped.
                        i--;
                    }
                }
            }.start();
        }
    }
}
