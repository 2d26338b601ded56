/*
 * Shows the signed-in driver's profile from values kept in preferences and lets the driver change
 * sex, replace the avatar or log out. initView fills the views from the stored driver_* keys, and
 * setData is empty, so no profile is fetched from the server here. Checking a sex radio button
 * posts the new value and, on success, updates the label and stored preference. Tapping the avatar
 * asks for camera and storage permissions, opens an image picker under request code 1001, and
 * onActivityResult uploads the chosen file. Logout clears the stored driver keys and closes this
 * screen and FindGoodsActivity through AppManager.
 */
package com.evvolin.findCarAndGoods.activitys;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvolin.findCarAndGoods.R;
import com.evvolin.findCarAndGoods.base.AppManager;
import com.evvolin.findCarAndGoods.base.BaseFragmentActivity;
import com.evvolin.findCarAndGoods.base.BaseModel;
import com.evvolin.findCarAndGoods.model.DriverModel;
import com.evvolin.findCarAndGoods.utils.PreferencesUtils;
import com.evvolin.findCarAndGoods.utils.RequestUtils;
import com.evvolin.findCarAndGoods.utils.StringUtils;
import com.evvolin.findCarAndGoods.utils.ToastUtils;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.Call;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 司机信息
 */

public class DriverInfoActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ImageView backIv;
    private TextView titleTv;
    private SimpleDraweeView headerImageSdv;
    private TextView driverNumtv;

    private TextView sexTv;
    private RadioGroup selectSexRg;
    private RadioButton maleRb;
    private RadioButton femaleRb;
    private TextView driverPhoneTv;
    private TextView loginOutTv;
    /**
     * Last sex value chosen with the radio group, "1" or "2". It is null until the driver picks
     * one, because initView reads the stored value into a local of the same name.
     */
    private String sex;
    /**
     * Local path of the picked image. onActivityResult sets it, and uploadHeaderImage reads it
     * both to send the file and, after success, to display it.
     */
    private String imgPath;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_driver_info;
    }

    @Override
    protected void initView() {
        backIv = (ImageView) findViewById(R.id.back_iv);
        titleTv = (TextView) findViewById(R.id.title_tv);
        headerImageSdv = (SimpleDraweeView) findViewById(R.id.header_image_sdv);
        driverNumtv = (TextView) findViewById(R.id.driver_num_tv);
        sexTv = (TextView) findViewById(R.id.sex_tv);
        selectSexRg = (RadioGroup) findViewById(R.id.select_sex_rg);
        maleRb = (RadioButton) findViewById(R.id.male_rb);
        femaleRb = (RadioButton) findViewById(R.id.female_rb);
        driverPhoneTv = (TextView) findViewById(R.id.driver_phone_tv);
        loginOutTv = (TextView) findViewById(R.id.login_out_tv);

        // Each key falls back to an empty string, and an empty value leaves its view untouched.
        String driverPhone = PreferencesUtils.getString(this, "driver_mobile", "");
        String driverName = PreferencesUtils.getString(this, "driver_name", "");
        // This local shadows the sex field, so the field is not set from preferences. "1" selects
        // male, and any other non-empty value selects female.
        String sex = PreferencesUtils.getString(this, "driver_sex", "");
        String headImg = PreferencesUtils.getString(this, "driver_head_ico", "");
        if (!StringUtils.isEmpty(headImg)) {
            headerImageSdv.setImageURI(Uri.parse(headImg));
        }
        if (!StringUtils.isEmpty(driverName)) {
            driverNumtv.setText(driverName);
        }
        if (!StringUtils.isEmpty(sex)) {
            if ("1".equals(sex)) {
                selectSexRg.check(R.id.male_rb);
                sexTv.setText(getString(R.string.driver_male));
            } else {
                selectSexRg.check(R.id.female_rb);
                sexTv.setText(getString(R.string.driver_female));
            }
        }
        if (!StringUtils.isEmpty(driverPhone)) {
            driverPhoneTv.setText(driverPhone);
        }
        titleTv.setText(getString(R.string.personal_info_));
    }

    @Override
    protected void initEvent() {
        backIv.setOnClickListener(this);
        headerImageSdv.setOnClickListener(this);
        loginOutTv.setOnClickListener(this);
        // Each change of checked button posts the new value at once: male sends "1" and female
        // sends "2".
        selectSexRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.male_rb:
                        sex = "1";
                        updateSex();
                        break;
                    case R.id.female_rb:
                        sex = "2";
                        updateSex();
                        break;
                }
            }
        });
    }

    /**
     * Nothing is loaded here: every value shown comes from the preferences read in initView.
     */
    @Override
    protected void setData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.header_image_sdv:
                selectImage();
                break;
            case R.id.login_out_tv:
                loginout();
                break;
            default:
                break;
        }
    }

    public void selectImage() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits one Boolean for the two permissions, true only when both are
        // granted; otherwise a dialog asks the user to enable them.
        rxPermissions.request(
                Manifest.permission.CAMERA,  //相机
                Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    uploadImage();
                } else {
                    new MaterialDialog.Builder(DriverInfoActivity.this)
                            .content(R.string.open_permissions)
                            .positiveText(R.string.i_known)
                            .positiveColor(Color.parseColor("#333333"))
                            .negativeColor(Color.parseColor("#333333"))
                            .autoDismiss(false)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            }
        }, new Action1<Throwable>() {
            // A failure during the permission request is only printed, and no message is shown.
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        }, new Action0() {
            @Override
            public void call() {

            }
        });
    }

    public void uploadImage() {
        // Must equal the request code checked in onActivityResult, which declares its own 1001.
        int REQUEST_IMAGE = 1001;
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        boolean showCamera = true;
        // Only one image can be picked, and the result handler reads only the first returned path.
        int selectCount = 1;
// 是否显示调用相机拍照
        intent.putExtra("show_camera", showCamera);
// 最大图片选择数量
        intent.putExtra("max_select_count", selectCount);
// 设置选择模式
        intent.putExtra("select_count_mode", 1);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int REQUEST_IMAGE = 1001;
        // Results with other codes, or a cancelled pick, reach only the super call and are
        // otherwise ignored.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // The picker returns the chosen paths under the select_result extra.
            List<String> mSelectPATH = data.getStringArrayListExtra("select_result");
            if (mSelectPATH != null && mSelectPATH.size() > 0) {
                imgPath = mSelectPATH.get(0);
                uploadHeaderImage();
            }
        }
    }

    private void uploadHeaderImage() {
        // The current time in milliseconds becomes the file name of the head_ico part.
        long millis = System.currentTimeMillis();
        showProgressDialog("");
        OkHttpUtils.post().url("https://api.example/sjadmin/updata_ico")
                .addFile("head_ico", millis + "", new File(imgPath))
                .params(RequestUtils.getBaseParams(this))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed upload only closes the progress dialog, without any message.
                cancelProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("responses", "responses" + response);
                cancelProgressDialog();
                if (!StringUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    BaseModel<DriverModel> model = gson
                            .fromJson(response.toString(), new TypeToken<BaseModel<DriverModel>>() {
                            }.getType());
                    if (model != null) {
                        // On success the avatar view shows the local file rather than the server's
                        // copy. The head_ico value from the response is stored under
                        // driver_head_ico for initView to load next time.
                        if (model.getStatus() == 0 && model.getData() != null) {
                            DriverModel dataBean = model.getData();
                            headerImageSdv.setImageURI(Uri.fromFile(new File(imgPath)));
                            PreferencesUtils.putString(DriverInfoActivity.this, "driver_head_ico", dataBean.getHead_ico());
                        }
                        // The server's message is shown for any parsed reply, whether the upload
                        // succeeded or not.
                        ToastUtils.showToast(DriverInfoActivity.this, model.getMsg());
                    }
                }
            }
        });
    }

    private void updateSex() {
        OkHttpUtils.post()
                .url("https://api.example/sjadmin/changeSex")
                .params(RequestUtils.getBaseParams(this))
                .addParams("sex", sex)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                cancelProgressDialog();
                // String.valueOf turns a null exception message into the text "null" instead of
                // failing.
                ToastUtils.showToast(DriverInfoActivity.this, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(String response, int id) {
                if (!StringUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    BaseModel model = gson
                            .fromJson(response.toString(), new TypeToken<BaseModel>() {
                            }.getType());
                    if (model != null) {
                        // Only a status-0 reply updates the label and the stored driver_sex; other
                        // replies are not reported.
                        if (model.getStatus() == 0) {
                            if (!StringUtils.isEmpty(sex)) {
                                if ("1".equals(sex)) {
                                    sexTv.setText(getString(R.string.driver_male));
                                } else {
                                    sexTv.setText(getString(R.string.driver_female));
                                }
                                PreferencesUtils.putString(DriverInfoActivity.this, "driver_sex", sex);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts a logout request, and only a status-0 reply clears the stored session and profile and
     * closes screens.
     */
    private void loginout() {
        showProgressDialog("");
        OkHttpUtils.post()
                .url("https://api.example/sjadmin/logout")
                .params(RequestUtils.getBaseParams(this))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                cancelProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                cancelProgressDialog();
                if (!StringUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    BaseModel model = gson
                            .fromJson(response.toString(), new TypeToken<BaseModel>() {
                            }.getType());
                    if (model != null) {
                        if (model.getStatus() == 0) {
                            // Blanks the token and every profile key that initView reads, so a
                            // later visit shows no stale data.
                            PreferencesUtils.putString(DriverInfoActivity.this, "driver_token", "");
                            PreferencesUtils.putString(DriverInfoActivity.this, "driver_mobile", "");
                            PreferencesUtils.putString(DriverInfoActivity.this, "driver_name", "");
                            PreferencesUtils.putString(DriverInfoActivity.this, "driver_sex", "");
                            PreferencesUtils.putString(DriverInfoActivity.this, "driver_head_ico", "");
                            // AppManager closes both screens by class, this one and
                            // FindGoodsActivity.
                            AppManager.getAppManager().finishActivity(DriverInfoActivity.class);
                            AppManager.getAppManager().finishActivity(FindGoodsActivity.class);
                        }
                    }
                }
            }
        });
    }
}
