/*
 * Shows the current manager's profile and lets the user change the stored sex. onCreate finds the
 * views and then posts the manager base parameters to the info endpoint; the reply fills the name,
 * sex, phone, ID and address fields and checks the matching radio button. Only after that does it
 * attach the radio group listener, so each later user choice sets the sex field and posts it to
 * the change endpoint. A success updates the label and saves the value in preferences, while an
 * error or non-zero status reverts the radio choice. The revertingSex flag stops that programmatic
 * revert from sending another change.
 */
package evvolin.com.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvolin.findCarAndGoods.base.BaseModel;
import com.evvolin.findCarAndGoods.utils.PreferencesUtils;
import com.evvolin.findCarAndGoods.utils.RequestUtils;
import com.evvolin.findCarAndGoods.utils.StringUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import evvolin.com.R;
import evvolin.com.bean.Person;
import evvolin.com.utils.OkHttpUtils;

import okhttp3.Call;

public class PersonalActivity extends BaseActivity {

    private static final String TAG = "PersonalActivity";
    private TextView name_tv;
    private TextView sex_tv;
    private TextView tel_tv;
    private TextView id_number;
    private TextView address_tv;
    private Person p;
    private RadioGroup selectSexRg;
    private RadioButton sex_man;
    private RadioButton sex_women;
    /**
     * Holds "1" for male and "2" for female; it is the most recently chosen value, which may be
     * newer than the reply being handled.
     */
    private String sex;
    /**
     * True only while revertSex checks a button itself, so the group listener ignores that change
     * instead of posting it.
     */
    private boolean revertingSex;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        initTitle();
        // initView must run before initData because the response callback writes straight into the
        // views it looks up.
        initView();
        initData();
    }

    private void initTitle() {
        TextView title_tv = ((TextView) findViewById(R.id.title_tv));
        title_tv.setText(R.string.geren);
        ImageView back_iv = ((ImageView) findViewById(R.id.back_iv));
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalActivity.this.finish();
            }
        });
    }

    private void initData() {
        OkHttpUtils.post().url("https://mall.example/wladmin/uinfo").params(RequestUtils.getManagerBaseParams(this)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "请求失败e" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e(TAG, "请求成功response" + response);

                // Uses the gson instance inherited from BaseActivity; the profile fields below are
                // read through getData without a null check.
                p = gson.fromJson(response, Person.class);

                String name = p.getData().getName();
                name_tv.setText(name);

                sex = p.getData().getSex();
                // Only "1" shows male; any other value, including "2", shows female.
                if (sex.equals("1")) {
                    sex_tv.setText("男");
                    sex_man.setChecked(true);
                } else {
                    sex_tv.setText("女");
                    sex_women.setChecked(true);
                }

                String phone = p.getData().getPhone();
                tel_tv.setText(phone);
                id_number.setText(p.getData().getCardid());
                address_tv.setText(p.getData().getAddress());
                // The listener is attached once the loaded sex is shown, so only the user's own
                // choice posts a change.
                selectSexRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
                        // Without this early return, a revert would post the rolled-back value as
                        // if the user had chosen it.
                        if (revertingSex) {
                            return;
                        }
                        if (id == R.id.sex_man) {
                            sex = "1";
                            updateSex();
                        } else if (id == R.id.sex_women) {
                            sex = "2";
                            updateSex();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        name_tv = ((TextView) findViewById(R.id.name_tv));
        sex_tv = ((TextView) findViewById(R.id.sex_tv));
        tel_tv = ((TextView) findViewById(R.id.tel_tv));
        id_number = ((TextView) findViewById(R.id.id_number));
        address_tv = ((TextView) findViewById(R.id.address_tv));
        selectSexRg = (RadioGroup) findViewById(R.id.selected_sex_rg);
        sex_man = (RadioButton) findViewById(R.id.sex_man);
        sex_women = (RadioButton) findViewById(R.id.sex_women);
    }

    private void updateSex() {
        // Captures the value sent with this request, because the field can change again if the
        // user toggles before the reply arrives.
        final String requested = sex;
        OkHttpUtils.post().url("https://mall.example/wladmin/changeSex").params(RequestUtils.getManagerBaseParams(this)).addParams("sex", sex).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                revertSex(requested);
            }

            @Override
            public void onResponse(String response, int id) {
                if (!StringUtils.isEmpty(response)) {
                    BaseModel model = new Gson().fromJson(response.toString(), new TypeToken<BaseModel>() {
                    }.getType());
                    if (model != null) {
                        if (model.getStatus() == 0) {
                            // The label is set from the current field value; an empty value skips
                            // both the label and the saved preference.
                            if (!StringUtils.isEmpty(sex)) {
                                if ("1".equals(sex)) {
                                    sex_tv.setText(getString(R.string.driver_male));
                                } else {
                                    sex_tv.setText(getString(R.string.driver_female));
                                }
                                // Stores the confirmed value under manager_sex so other code can
                                // read it from preferences.
                                PreferencesUtils.putString(PersonalActivity.this, "manager_sex", sex);
                            }

                        } else {
                            // A non-zero status rolls the choice back; an empty body or a null
                            // model leaves the radio buttons as they are.
                            revertSex(requested);
                        }
                    }
                }
            }
        });
    }

    /**
     * Always toasts the failure, but rolls back only if the failed value is still the current
     * choice. For example, if the user picks "1" and then "2" and the "1" request fails, sex is
     * "2", which does not equal "1", so the newer choice is kept.
     */
    private void revertSex(String requested) {
        Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
        if (requested == null || !requested.equals(sex)) {
            return;
        }
        // setChecked on a button in the group fires the group listener immediately, so the flag is
        // set before the call and cleared after it.
        revertingSex = true;
        if ("1".equals(requested)) {
            sex = "2";
            sex_women.setChecked(true);
        } else {
            sex = "1";
            sex_man.setChecked(true);
        }
        revertingSex = false;
    }

}
