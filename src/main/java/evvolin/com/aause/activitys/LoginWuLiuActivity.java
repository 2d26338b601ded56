/*
 * Handles phone-and-SMS-code login for logistics managers. The reGetCode flag guards the get-code
 * button. It is set on a click and cleared on bad input, a failed request, a non-zero status or an
 * empty reply, or when the 60-second countdown ends. Login validates both fields and posts them.
 * On status 0 it saves the token and profile fields under manager_* keys and refreshes
 * HomeFragment if one is registered. It then replaces this screen with AdaminActivity, passing the
 * token and parentid.
 */
package evvolin.com.aause.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvolin.findCarAndGoods.base.AppFragmentManager;
import com.evvolin.findCarAndGoods.base.BaseModel;
import com.evvolin.findCarAndGoods.utils.PreferencesUtils;
import com.evvolin.findCarAndGoods.utils.StringUtils;
import com.evvolin.findCarAndGoods.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import evvolin.com.R;
import evvolin.com.aause.fragment.HomeFragment;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginWuLiuActivity extends Activity implements View.OnClickListener {
    private static final String TAG = LoginWuLiuActivity.class.getSimpleName();
    private Intent intent;
    private Button btn_registra;
    private Button btn_login;
    private EditText phone_number;
    private EditText login_verification_code;
    private TextView txt_get_verificacode;
    private String str_phone_number;
    private String str_verification_code;
    /**
     * The extra 10 ms makes the first tick show 60s: 60010 / 1000 = 60, whereas a start a few
     * milliseconds short of 60000 would show 59s.
     */
    public static final int DELAY_TIME = 60010;
    private String mobile;
    /**
     * True while a code request is pending or the countdown runs; while set, further taps on the
     * get-code text are ignored.
     */
    private boolean reGetCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG,"onCreate.");
        Fresco.initialize(this);
        setContentView(R.layout.activity_loginwuliu);
        initView();
    }

    private void initView() {
        btn_registra = (Button) findViewById(R.id.btn_registra);
        btn_registra.setOnClickListener(this);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        /**
         * 手机号
         */
        phone_number = (EditText) findViewById(R.id.phone_number);
        /**
         * 验证码
         */
        login_verification_code = (EditText) findViewById(R.id.login_verification_code);
        txt_get_verificacode = (TextView) findViewById(R.id.get_verify_code_tv);
        txt_get_verificacode.setOnClickListener(this);
        initTitle();
    }
    /**
     * 初始化标题
     */
    private void initTitle() {
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText(getString(R.string.login));
        ImageView back_iv = (ImageView) findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_registra:
                intent = new Intent(this, RegistraActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_login:
                doLogin();
                break;
            case R.id.get_verify_code_tv:
                // Sets the flag before the request so repeated taps cannot send several code
                // requests.
                if (!reGetCode) {
                    reGetCode = true;
                    getVerifyCode();
                }
                break;
        }
    }
    private void getVerifyCode() {
        mobile = phone_number.getText().toString().trim();
        // Each validation failure resets the flag, otherwise the button would stay locked without
        // a countdown to unlock it.
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.showToast(this, getString(R.string.mobile_empty));
            reGetCode = false;
            return;
        } else if (!StringUtils.isMobilePhone(mobile)) {
            ToastUtils.showToast(this, getString(R.string.mobile_format_error));
            reGetCode = false;
            return;
        }
        // Only the mobile number is sent; a status of 0 in the reply means the code was
        // dispatched.
        OkHttpUtils.post().url("https://shop.example/wladmin/sendAppMobileCode").addParams("mobile", mobile).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                reGetCode = false;
            }

            @Override
            public void onResponse(String response, int i) {
                if (!StringUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    BaseModel baseModel = gson.fromJson(response.toString(), new TypeToken<BaseModel>() {
                    }.getType());
                    if (baseModel != null) {
                        if (baseModel.getStatus() == 0) {
                            // The countdown starts only if the flag is still set, so it is what
                            // later unlocks the button in onFinish.
                            if (reGetCode) {
                                new CountDownTime(DELAY_TIME,1000).start();
                                // Grey background while counting down; onFinish restores the
                                // primary-colour shape.
                                txt_get_verificacode.setBackgroundResource(R.drawable.graycd_shape_trans_radius_3);
                            }
                        } else {
                            ToastUtils.showToast(LoginWuLiuActivity.this, baseModel.getMsg());
                            reGetCode = false;
                        }
                    } else {
                        reGetCode = false;
                    }
                } else {
                    reGetCode = false;
                }
            }
        });
    }
    private void doLogin() {
        str_phone_number = phone_number.getText().toString().trim();
        str_verification_code = login_verification_code.getText().toString().trim();
        if (StringUtils.isEmpty(str_phone_number)) {
            ToastUtils.showToast(LoginWuLiuActivity.this, getString(R.string.mobile_empty));
            return;
        } else if (!StringUtils.isMobilePhone(str_phone_number)) {
            ToastUtils.showToast(LoginWuLiuActivity.this, getString(R.string.mobile_format_error));
            return;
        } else if (StringUtils.isEmpty(str_verification_code)) {
            ToastUtils.showToast(LoginWuLiuActivity.this, getString(R.string.please_input_verify_code));
            return;
        } else if (str_verification_code.length()<4) {
            ToastUtils.showToast(LoginWuLiuActivity.this, getString(R.string.code_is_4));
            return;
        }
        OkHttpUtils
                .post()
                .url("https://shop.example/wladmin/login_act")
                .addParams("mobile", str_phone_number)
                .addParams("code",str_verification_code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "e:" + e);
                        Toast.makeText(LoginWuLiuActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "response received");
                        try {
                            JSONObject json = new JSONObject(response);
                            // getInt and getString throw JSONException when a key is missing; the
                            // catch below shows that message as a toast.
                            int status = json.getInt("status");
                            String msg = json.getString("msg");
                            if (status == 0) {
                                // Fields are stored one at a time, so a missing key stops the
                                // chain after earlier keys were saved and skips the navigation.
                                JSONObject jsonObject = json.getJSONObject("data");
                                // 保存token
                                String token = jsonObject.getString("token");
                                PreferencesUtils.putString(LoginWuLiuActivity.this, "manager_token", token);

                                String wladmin_id = jsonObject.getString("wladmin_id");
                                PreferencesUtils.putString(LoginWuLiuActivity.this, "manager_id", wladmin_id);

                                String name = jsonObject.getString("name");
                                PreferencesUtils.putString(LoginWuLiuActivity.this, "manager_name", name);

                                String phone = jsonObject.getString("phone");
                                PreferencesUtils.putString(LoginWuLiuActivity.this, "manager_mobile", phone);

                                // 身份证
                                String cardid = jsonObject.getString("cardid");
                                PreferencesUtils.putString(LoginWuLiuActivity.this, "manager_card_id", cardid);

                                String sex = jsonObject.getString("sex");
                                PreferencesUtils.putString(LoginWuLiuActivity.this, "manager_sex", sex);

                                String parentid = jsonObject.getString("parentid");
                                PreferencesUtils.putString(LoginWuLiuActivity.this, "manager_parentid", parentid);

                                String address = jsonObject.getString("address");
                                PreferencesUtils.putString(LoginWuLiuActivity.this, "manager_address", address);

                                String head_ico = jsonObject.getString("head_ico");
                                PreferencesUtils.putString(LoginWuLiuActivity.this, "manager_head_ico", head_ico);

                                // Refreshes the home fragment only if AppFragmentManager has one
                                // registered.
                                HomeFragment homeFragment = (HomeFragment) AppFragmentManager.getAppManager().getStrackFragment(HomeFragment.class);
                                if (homeFragment != null) {
                                    homeFragment.loadData();
                                }
                                // finish runs before startActivity, so this screen leaves the back
                                // stack while AdaminActivity still opens.
                                finish();
                                intent = new Intent(LoginWuLiuActivity.this, AdaminActivity.class);
                                intent.putExtra("token", token);
                                intent.putExtra("parentid", parentid);
                                startActivity(intent);

                            } else if (status == 1000) {
                                Toast.makeText(LoginWuLiuActivity.this, msg, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(LoginWuLiuActivity.this, msg, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(LoginWuLiuActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
    /**
     * Inner class so it can update the outer text view and reset reGetCode when time runs out.
     */
    public class CountDownTime extends  CountDownTimer {

        public CountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            txt_get_verificacode.setBackgroundResource(R.drawable.color_primary_shape_trans_radius_3);
            txt_get_verificacode.setText(R.string.get_verify_code);
            // Clearing the flag here is what lets the user request a new code.
            reGetCode = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds, e.g. 59999 ms remaining displays "59s".
            txt_get_verificacode.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
