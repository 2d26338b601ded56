/*
 * Collects a driver's sign-up data: mobile number, SMS code, three identity-card photos and a
 * vehicle type. The code button works as on the login screen, locked by reGetCode and a 60010 ms
 * countdown. Each photo slot records its index in where, asks for camera and storage permission,
 * opens a one-image picker, and onActivityResult stores the picked path in c_img1, c_img2 or
 * c_img3 by that index. register checks every input in order; vehicle type 1 passes everything on
 * to VehicleDriverRegisterActivity as extras, while type 2 shows an agreement dialog whose
 * confirm, once ticked, sends a multipart request and ends on a success dialog that closes the
 * screen.
 */
package com.evvolin.findCarAndGoods.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvolin.findCarAndGoods.R;
import com.evvolin.findCarAndGoods.base.BaseFragmentActivity;
import com.evvolin.findCarAndGoods.base.BaseModel;
import com.evvolin.findCarAndGoods.model.DriverModel;
import com.evvolin.findCarAndGoods.utils.ImageUtil;
import com.evvolin.findCarAndGoods.utils.StringUtils;
import com.evvolin.findCarAndGoods.utils.ToastUtils;
import com.soundcloud.android.crop.Crop;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.Call;

import rx.functions.Action0;
import rx.functions.Action1;

public class DriverRegisterActivity extends BaseFragmentActivity implements View.OnClickListener {
    private EditText mobileEt;
    private TextView getVerifyCodeTv;
    private EditText verifyCodeEt;
    private SimpleDraweeView  card0Sdv;
    private SimpleDraweeView card1Sdv;
    private SimpleDraweeView card2Sdv;
    private TextView car1Tv;
    private TextView car2Tv;
    private TextView registerTv;
    private ImageView backIv;
    private String mobile;
    private String verifyCode;
    /**
     * Lock for the code button, raised on tap and lowered by every failure path and by the
     * countdown's onFinish.
     */
    private boolean reGetCode;
    /**
     * 60 * 1000 + 10 = 60010 ms, so the first tick still shows 60 after whole-second division.
     */
    public static final int DELAY_TIME = 60 * 1000 + 10;
    /**
     * Local file paths of the photos picked for slots 0, 1 and 2; null until picked, and register
     * refuses to continue while any is empty.
     */
    private String c_img1;
    private String c_img2;
    private String c_img3;
    /**
     * -1 means no type chosen; car_1_tv sets 1 and car_2_tv sets 2, and the value is sent as its
     * decimal string.
     */
    private int car_type = -1;
    private MaterialDialog agreeDialog;
    /**
     * Toggled by the tick icon in the agreement dialog; being a field, it keeps its value if the
     * dialog is shown again.
     */
    private boolean isAgree;
    /**
     * Index of the photo slot last tapped; set before the picker opens and read when its result
     * comes back in onActivityResult.
     */
    private int where;
    private String d_img1;
    private String d_img2;
    private String x_img1;
    private String x_img2;
    private MaterialDialog publicSuccessDialog;
    /**
     * Written only by handleCrop with the path of the converted crop output.
     */
    private String filePath;
    /**
     * Path of the most recently picked image, used to build the preview Uri.
     */
    private String imgPath;
    private DriverModel driverModel;
    private CountDownTime countDownTime;

    /**
     * The layout holds SimpleDraweeView widgets, which need Fresco initialized before the views
     * are created.
     */
    @Override
    protected int initLayoutId() {
        Fresco.initialize(this);
        return R.layout.activity_driver_register;
    }

    @Override
    protected void initView() {
        backIv = (ImageView) findViewById(R.id.back_iv);
        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        mobileEt = (EditText) findViewById(R.id.mobile_et);
        getVerifyCodeTv = (TextView) findViewById(R.id.get_verify_code_tv);
        verifyCodeEt = (EditText) findViewById(R.id.verify_code_et);
        card0Sdv = (SimpleDraweeView) findViewById(R.id.card_0_sdv);
        card1Sdv = (SimpleDraweeView) findViewById(R.id.card_1_sdv);
        card2Sdv = (SimpleDraweeView) findViewById(R.id.card_2_sdv);
        car1Tv = (TextView) findViewById(R.id.car_1_tv);
        car2Tv = (TextView) findViewById(R.id.car_2_tv);
        registerTv = (TextView) findViewById(R.id.register_tv);
        titleTv.setText(getString(R.string.register_));
    }

    @Override
    protected void setData() {
    }

    /**
     * Every tappable view, including the back icon, is routed to onClick below.
     */
    @Override
    protected void initEvent() {
        getVerifyCodeTv.setOnClickListener(this);
        registerTv.setOnClickListener(this);
        card0Sdv.setOnClickListener(this);
        card1Sdv.setOnClickListener(this);
        card2Sdv.setOnClickListener(this);
        car1Tv.setOnClickListener(this);
        car2Tv.setOnClickListener(this);
        backIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.get_verify_code_tv:
                // Raised before the request so repeat taps do nothing until getVerifyCode or the
                // countdown lowers it.
                if (!reGetCode) {
                    reGetCode = true;
                    getVerifyCode();
                }
                break;
            case R.id.register_tv:
                register();
                break;
            // where must be set before selectImage, because the pick result arrives later, in
            // onActivityResult, and is routed by this index.
            case R.id.card_0_sdv:
                where = 0;
                selectImage();
                break;
            case R.id.card_1_sdv:
                where = 1;
                selectImage();
                break;
            case R.id.card_2_sdv:
                where = 2;
                selectImage();
                break;
            case R.id.car_1_tv:
                // Type 1 relabels the main button to next, since register forwards that type to
                // another screen; type 2 relabels it to apply, since register submits that type
                // from here.
                car_type = 1;
                car1Tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.selected), null, null, null);
                car2Tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.unselected), null, null, null);
                registerTv.setText(getString(R.string.next));
                break;
            case R.id.car_2_tv:
                car_type = 2;
                car1Tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.unselected), null, null, null);
                car2Tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.selected), null, null, null);
                registerTv.setText(getString(R.string.apply));
                break;
        }
    }

    /**
     * Same flow as the login screen's code request, but a network error shows the exception
     * message and a nonzero status shows the server's message.
     */
    private void getVerifyCode() {
        mobile = mobileEt.getText().toString().trim();
        if (StringUtils.isEmpty(mobile)) {
            reGetCode = false;
            ToastUtils.showToast(this, getString(R.string.mobile_empty));
            return;
        }
        if (!StringUtils.isMobilePhone(mobile)) {
            reGetCode = false;
            ToastUtils.showToast(this, getString(R.string.mobile_format_error));
            return;
        }
        showProgressDialog("");
        OkHttpUtils.post().url("https://freight.example/wladmin/sendAppMobileCode").addParams("mobile", mobile).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                reGetCode = false;
                cancelProgressDialog();
                ToastUtils.showToast(DriverRegisterActivity.this, e.getMessage());
            }

            @Override
            public void onResponse(String responses, int id) {
                // The raw reply body is written to the log.
                Log.e("responses", "responses" + responses);
                cancelProgressDialog();
                if (!StringUtils.isEmpty(responses)) {
                    BaseModel baseModel = new Gson().fromJson(responses.toString(), new TypeToken<BaseModel>() {
                    }.getType());
                    if (baseModel != null) {
                        if (baseModel.getStatus() == 0) {
                            // With the lock still raised, a zero status starts the countdown and
                            // greys the button; otherwise only the server's message is shown.
                            if (reGetCode) {
                                countDownTime = new CountDownTime(DELAY_TIME, 1000);
                                countDownTime.start();
                                getVerifyCodeTv.setBackgroundResource(R.drawable.graycd_shape_trans_radius_3);
                            } else {
                                ToastUtils.showToast(DriverRegisterActivity.this, baseModel.getMsg());
                            }
                        } else {
                            reGetCode = false;
                            ToastUtils.showToast(DriverRegisterActivity.this, baseModel.getMsg());
                        }

                    } else {
                        // A reply that fails to parse unlocks the button, as a nonzero status does.
                        reGetCode = false;
                    }
                } else {
                    reGetCode = false;
                }
            }
        });

    }

    /**
     * Checks run in order: number empty, number format, code empty, code shorter than 4, each
     * photo slot, then vehicle type, each showing its own toast and stopping. Only after all pass
     * does it branch on car_type.
     */
    private void register() {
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
        if (StringUtils.isEmpty(c_img1)) {
            ToastUtils.showToast(this, getString(R.string.upload_id_card_up));
            return;
        }
        if (StringUtils.isEmpty(c_img2)) {
            ToastUtils.showToast(this, getString(R.string.upload_id_card_down));
            return;
        }
        if (StringUtils.isEmpty(c_img3)) {
            ToastUtils.showToast(this, getString(R.string.upload_id_card_holder));
            return;
        }
        if (car_type == -1) {
            ToastUtils.showToast(this, getString(R.string.please_select_car_type));
            return;
        }
        // Type 1 hands the number, code, type as the string "1" and the three local photo paths to
        // the next screen, which does the upload; the return keeps the agreement dialog from
        // opening.
        if (car_type == 1) {
            Intent intent = new Intent(this, VehicleDriverRegisterActivity.class);
            intent.putExtra("mobile", mobile);
            intent.putExtra("car_type", car_type + "");
            intent.putExtra("mobile_code", verifyCode);
            intent.putExtra("c_img1", c_img1);
            intent.putExtra("c_img2", c_img2);
            intent.putExtra("c_img3", c_img3);
            startActivity(intent);
            return;
        }
        // Every type other than 1 and -1, that is type 2, goes through the agreement dialog before
        // submitting.
        deleteDialog();

    }

    /**
     * Builds the agreement dialog from a custom layout. No only closes it; yes closes it and
     * submits only when the tick icon has been turned on; tapping the text opens
     * DriverProtocolActivity.
     */
    private void deleteDialog() {
        View view = View.inflate(this, R.layout.dialog_agree_layout, null);
        TextView contentTv = (TextView) view.findViewById(R.id.content);
        final ImageView isAgreeIv = (ImageView) view.findViewById(R.id.is_agree);
        agreeDialog = new MaterialDialog.Builder(this)
                .customView(view, false)
                .show();
        TextView noTv = (TextView) view.findViewById(R.id.no);
        TextView yesTv = (TextView) view.findViewById(R.id.yes);
        noTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeDialog.dismiss();
            }
        });
        yesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeDialog.dismiss();
                // Confirming without ticking just closes the dialog, and nothing is sent.
                if (isAgree) {
                    registerNow();
                }
            }
        });
        contentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DriverRegisterActivity.this, DriverProtocolActivity.class);
                startActivity(intent);
            }
        });

        // Each tap flips isAgree and swaps the icon to match.
        isAgreeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAgree = !isAgree;
                if (isAgree) {
                    isAgreeIv.setImageResource(R.mipmap.selected);
                } else {
                    isAgreeIv.setImageResource(R.mipmap.unselected);
                }
            }
        });

    }

    /**
     * Opens the image picker with the camera option and at most one image; request code 1001 is
     * the one onActivityResult checks for.
     */
    public void uploadImage() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 1);
        intent.putExtra("select_count_mode", 1);
        startActivityForResult(intent, 1001);
    }

    /**
     * Handles only picker results with code 1001 and RESULT_OK; a null or empty selection changes
     * nothing. The first path goes to the slot in where, and any value other than 0 or 1 falls
     * through to the third slot.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            List<String> mSelectPath = data.getStringArrayListExtra("select_result");
            if (mSelectPath != null && mSelectPath.size() > 0) {
                imgPath = mSelectPath.get(0);
                if (where == 0) {
                    // The preview loads from a file Uri built from the picked path.
                    card0Sdv.setImageURI(Uri.fromFile(new File(imgPath)));
                    c_img1 = mSelectPath.get(0);
                } else if (where == 1) {
                    card1Sdv.setImageURI(Uri.fromFile(new File(imgPath)));
                    c_img2 = mSelectPath.get(0);
                } else {
                    card2Sdv.setImageURI(Uri.fromFile(new File(imgPath)));
                    c_img3 = mSelectPath.get(0);
                }
            }
        }
    }


    /**
     * Sends the three photos and the form fields as one multipart POST. A zero status shows the
     * success dialog, a nonzero status shows the server's message, and an empty body or null model
     * does nothing beyond closing the progress dialog.
     */
    private void registerNow() {
        long time = System.currentTimeMillis();
        showProgressDialog("");
        // All three file parts share one file name, the current time in milliseconds as a string;
        // the paths are non-empty here because register checked them.
        OkHttpUtils.post().addFile("c_img1", time + "", new File(c_img1)).addFile("c_img2", time + "", new File(c_img2)).addFile("c_img3", time + "", new File(c_img3)).url("https://freight.example/sjadmin/reg")
                .addParams("mobile", mobile)
                .addParams("car_type", car_type + "")
                .addParams("mobile_code", verifyCode)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelProgressDialog();
                        ToastUtils.showToast(DriverRegisterActivity.this, e.getMessage());
                    }

                    @Override
                    public void onResponse(String responses, int id) {
                        cancelProgressDialog();
                        // Logs the raw reply body.
                        Log.e("responses", "responses" + responses);
                        if (!StringUtils.isEmpty(responses)) {
                            BaseModel baseModel = new Gson().fromJson(responses.toString(), new TypeToken<BaseModel>() {
                            }.getType());
                            if (baseModel != null) {
                                if (baseModel.getStatus() == 0) {
                                    registerSuccessDialog();
                                } else {
                                    ToastUtils.showToast(DriverRegisterActivity.this, baseModel.getMsg());
                                }
                            }
                        }

                    }
                });
    }

    /**
     * Cannot be dismissed by tapping outside, so the yes button is the way out; it closes the
     * dialog and then the whole screen.
     */
    private void registerSuccessDialog() {
        View view = View.inflate(this, R.layout.dialog_register_success_layout, null);
        publicSuccessDialog = new MaterialDialog.Builder(this)
                .customView(view, false)
                .canceledOnTouchOutside(false)
                .show();
        TextView yesTv = (TextView) view.findViewById(R.id.yes);
        yesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publicSuccessDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Asks for camera and storage read permission together; RxPermissions request emits a single
     * Boolean that is true only when both are granted, and only then opens the picker.
     */
    public void selectImage() {
        final RxPermissions rxPermissions = new RxPermissions(DriverRegisterActivity.this);
        rxPermissions
                .request("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE")
                .subscribe(new Action1<Boolean>() {
                               @Override
                               public void call(Boolean granted) {
                                   if (granted) {

                                       uploadImage();
                                   } else {
                                       // 申请权限被拒绝
                                       new MaterialDialog.Builder(DriverRegisterActivity.this)
                                               .content(R.string.open_permissions)
                                               .positiveText(R.string.i_known)
                                               //设置按钮文字颜色
                                               .positiveColor(Color.parseColor("#333333"))
                                               .negativeColor(Color.parseColor("#333333"))
                                               //autoDismiss设置是否点击后消失对话框
                                               .autoDismiss(false)
                                               //设置监听事件
                                               .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                   // autoDismiss(false) means buttons no longer close
                                                   // the dialog by themselves, so this callback
                                                   // dismisses it explicitly.
                                                   @Override
                                                   public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                                       dialog.dismiss();
                                                   }
                                               })
                                               .show();
                                   }
                               }

                           }
                        , new Action1<Throwable>() {
                               // A failure in the permission stream is only printed, and no picker
                               // opens.
                               @Override
                               public void call(Throwable e) {
                                   e.printStackTrace();
                               }
                           }, new Action0() {
                               @Override
                               public void call() {
                               }
                           }
                );
    }

    /**
     * Cancelling the timer stops further onTick and onFinish calls from touching views after
     * destroy.
     */
    @Override
    protected void onDestroy() {
        if (countDownTime != null) {
            countDownTime.cancel();
        }
        super.onDestroy();
    }

    /**
     * On RESULT_OK, reads the crop output as a bitmap, passes it with 512, 512 to
     * ImageUtil.convertBitmapToFile and keeps the returned path in filePath; an empty path or a
     * crop error shows the crop error toast, and a cancelled crop is ignored.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            // 裁图
            String imagePath = ImageUtil.convertBitmapToFile(ImageUtil.getBitmapFromUri(this, Crop.getOutput(result)), 512, 512);
            if (!StringUtils.isEmpty(imagePath)) {
                filePath = imagePath;
            } else {
                ToastUtils.showToast(this, R.string.crop_image_error);
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            ToastUtils.showToast(this, R.string.crop_image_error);
        }
    }

    /**
     * An inner class so its callbacks can update getVerifyCodeTv and lower reGetCode on the
     * enclosing activity.
     */
    public class CountDownTime extends CountDownTimer {
        public CountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the button's normal look and label, then lowers the lock so a new code can
            // be requested.
            getVerifyCodeTv.setBackgroundResource(R.drawable.color_primary_shape_trans_radius_3);
            getVerifyCodeTv.setText(R.string.get_verify_code);
            reGetCode = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left by integer division, for example 30999 ms shows 30.
            getVerifyCodeTv.setText(millisUntilFinished / 1000 + "秒");
        }
    }

}
