/*
 * Lets a driver sign in with a mobile number and a one-time SMS code. Tapping the code button
 * checks the number, posts it to the send-code endpoint and, on a zero status, starts a countdown;
 * the shared reGetCode flag keeps the button locked until the countdown's onFinish clears it.
 * Tapping login checks the number and code, posts both to the login endpoint and, on a zero
 * status, saves the returned driver's token and profile fields in preferences before closing and
 * opening FindGoodsActivity. The register view opens DriverRegisterActivity.
 */
package com.evvolin.findCarAndGoods.activitys;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.evvolin.findCarAndGoods.R;
import com.evvolin.findCarAndGoods.base.BaseFragmentActivity;
import com.evvolin.findCarAndGoods.base.BaseModel;
import com.evvolin.findCarAndGoods.model.DriverModel;
import com.evvolin.findCarAndGoods.utils.PreferencesUtils;
import com.evvolin.findCarAndGoods.utils.StringUtils;
import com.evvolin.findCarAndGoods.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class DriverLoginActivity extends BaseFragmentActivity implements View.OnClickListener {
    private EditText mobileEt;
    private EditText verifyCodeEt;
    private TextView getVerifyCodeTv;
    private TextView loginTv;
    private String mobile;
    private String verifyCode;
    /**
     * Lock for the code button: set true on tap before the request, cleared on every failure path
     * and by the countdown's onFinish, so taps in between do nothing.
     */
    private boolean reGetCode;
    /**
     * 60 * 1000 + 10 = 60010 ms; a tick that arrives within 10 ms of start still reads 60010 /
     * 1000 = 60 in onTick's whole-second division instead of 59.
     */
    public static final int DELAY_TIME = 60 * 1000 + 10;
    private DriverModel driverModel;
    private TextView registerTv;
    /**
     * Kept as a field so onDestroy can cancel a countdown that is still running.
     */
    private CountDownTime countDownTime;

    /**
     * Initializes Fresco as a side effect before handing the layout id to the base class.
     */
    @Override
    protected int initLayoutId() {
        Fresco.initialize(this);
        return R.layout.activity_driver_login;
    }

    @Override
    protected void initView() {
        mobileEt = (EditText) findViewById(R.id.mobile_et);
        getVerifyCodeTv = (TextView) findViewById(R.id.get_verify_code_tv);
        verifyCodeEt = (EditText) findViewById(R.id.verify_code_et);
        loginTv = (TextView) findViewById(R.id.login_tv);
        registerTv = (TextView) findViewById(R.id.register_tv);
    }

    @Override
    protected void setData() {
    }

    /**
     * Sends taps on the code button, the login button and the register link to onClick below.
     */
    @Override
    protected void initEvent() {
        getVerifyCodeTv.setOnClickListener(this);
        loginTv.setOnClickListener(this);
        registerTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.get_verify_code_tv:
                // The flag is raised before the request so a second tap while the request is in
                // flight is ignored; getVerifyCode lowers it again if checks or the request fail.
                if (!reGetCode) {
                    reGetCode = true;
                    getVerifyCode();
                }
                break;
            case R.id.login_tv:
                login();
                break;
            case R.id.register_tv:
                openActivity(DriverRegisterActivity.class);
                break;
        }
    }


    /**
     * Checks the number, then posts it to the send-code endpoint. Each early return lowers
     * reGetCode so the button works again; only a reply with status 0 leaves it raised and starts
     * the countdown.
     */
    private void getVerifyCode() {
        mobile = mobileEt.getText().toString().trim();
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.showToast(this, getString(R.string.mobile_empty));
            reGetCode = false;
            return;
        }
        if (!StringUtils.isMobilePhone(mobile)) {
            ToastUtils.showToast(this, getString(R.string.mobile_format_error));
            reGetCode = false;
            return;
        }
        // The progress dialog is cancelled in both callbacks, whether the request fails or
        // returns.
        showProgressDialog("");
        OkHttpUtils
                .post()
                .url("https://freight.example/wladmin/sendAppMobileCode")
                .addParams("mobile", mobile)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        reGetCode = false;
                        cancelProgressDialog();
                    }

                    @Override
                    public void onResponse(String responses, int id) {
                        cancelProgressDialog();
                        if (!StringUtils.isEmpty(responses)) {
                            BaseModel baseModel;
                            // A body that is not valid JSON unlocks the button instead of starting
                            // the countdown.
                            try {
                                baseModel = new Gson().fromJson(responses.toString(), new TypeToken<BaseModel>() {
                                }.getType());
                            } catch (JsonParseException e) {
                                reGetCode = false;
                                return;
                            }
                            if (baseModel != null && baseModel.getStatus() == 0) {
                                // Starts a fresh 60010 ms timer ticking each second and greys the
                                // button; the timer's onFinish restores its look and lowers the
                                // flag.
                                if (reGetCode) {
                                    countDownTime = new CountDownTime(DELAY_TIME, 1000);
                                    countDownTime.start();
                                    getVerifyCodeTv.setBackgroundResource(R.drawable.graycd_shape_trans_radius_3);
                                }
                            } else {
                                // A null model or nonzero status unlocks the button at once,
                                // without a message.
                                reGetCode = false;
                            }
                        } else {
                            reGetCode = false;
                        }
                    }
                });

    }

    /**
     * The input checks run in order: empty number, then number format, then empty code, then a code
     * shorter than 4. Each check shows its own toast and stops.
     */
    private void login() {
        // Both inputs are reread and trimmed on every tap, so stale field values from an earlier
        // attempt are replaced.
        mobile = mobileEt.getText().toString().trim();
        verifyCode = verifyCodeEt.getText().toString().trim();
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.showToast(this, getString(R.string.mobile_empty));
            return;
        }
        if (!StringUtils.isMobilePhone(mobile)) {
            ToastUtils.showToast(this, getString(R.string.mobile_format_error));
            return;
        }
        if (StringUtils.isEmpty(verifyCode)) {
            ToastUtils.showToast(this, getString(R.string.please_input_verify_code));
            return;
        }
        if (verifyCode.length() < 4) {
            ToastUtils.showToast(this, getString(R.string.code_is_4));
            return;
        }

        // Cancelled again in both callbacks below.
        showProgressDialog("");
        OkHttpUtils
                .post()
                .url("https://freight.example/sjadmin/login_act")
                .addParams("mobile", mobile)
                .addParams("mobile_code", verifyCode)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelProgressDialog();
                    }

                    @Override
                    public void onResponse(String responses, int id) {
                        // The response carries the driver token, so only its length is logged
                        Log.e("Login responses", "responses length " + (responses == null ? 0 : responses.length()));
                        cancelProgressDialog();
                        // An empty body or a null model leaves the screen as it is, with no
                        // message.
                        if (!StringUtils.isEmpty(responses)) {
                            BaseModel<DriverModel> baseModel = new Gson().fromJson(responses.toString(), new TypeToken<BaseModel<DriverModel>>() {
                            }.getType());
                            if (baseModel != null) {
                                if (baseModel.getStatus() == 0) {
                                    // The token and four profile fields are written under fixed
                                    // driver_ keys before the screen closes; this step assumes a
                                    // status-0 reply carries data.
                                    driverModel = baseModel.getData();
                                    PreferencesUtils.putString(DriverLoginActivity.this, "driver_token", driverModel.getToken());
                                    PreferencesUtils.putString(DriverLoginActivity.this, "driver_mobile", driverModel.getPhone());
                                    PreferencesUtils.putString(DriverLoginActivity.this, "driver_name", driverModel.getName());
                                    PreferencesUtils.putString(DriverLoginActivity.this, "driver_sex", driverModel.getSex());
                                    PreferencesUtils.putString(DriverLoginActivity.this, "driver_head_ico", driverModel.getHead_ico());
                                    ToastUtils.showToast(DriverLoginActivity.this, baseModel.getMsg());
                                    // finish only ends this screen after the current call;
                                    // openActivity still runs and starts FindGoodsActivity.
                                    finish();
                                    openActivity(FindGoodsActivity.class);
                                } else {
                                    ToastUtils.showToast(DriverLoginActivity.this, baseModel.getMsg());
                                }
                            }
                        }

                    }
                });


    }


    /**
     * Cancelling the timer stops further onTick and onFinish calls from touching this activity's
     * views after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (countDownTime != null) {
            countDownTime.cancel();
        }
        super.onDestroy();
    }

    /**
     * An inner class, so its callbacks can reach getVerifyCodeTv and reGetCode of the enclosing
     * activity.
     */
    public class CountDownTime extends CountDownTimer {
        public CountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Restores the button's normal background and label, then lowers the lock so a new code
         * can be requested.
         */
        @Override
        public void onFinish() {
            getVerifyCodeTv.setBackgroundResource(R.drawable.color_primary_shape_trans_radius_3);
            getVerifyCodeTv.setText(R.string.get_verify_code);
            reGetCode = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left by integer division, for example 45300 ms shows 45.
            getVerifyCodeTv.setText(millisUntilFinished / 1000 + "秒");
        }
    }

}
