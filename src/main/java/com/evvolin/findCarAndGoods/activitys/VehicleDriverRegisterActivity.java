/*
 * Collects four photos for a driver registration and submits them, together with values passed in
 * by the launching screen, as one multipart POST. Tapping an image slot stores its number in
 * where, asks for camera and storage permission, then opens a single-image picker;
 * onActivityResult uses where to put the returned path into the matching field and view. The apply
 * button opens an agreement dialog whose tick state is kept in isAgree, and confirming with it
 * ticked runs register. On a response with status 0, register shows a success dialog and closes
 * DriverRegisterActivity through AppManager.
 */
package com.evvolin.findCarAndGoods.activitys;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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

public class VehicleDriverRegisterActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ImageView backIv;
    private SimpleDraweeView driverCardSdv, driverCard2Sdv;
    private SimpleDraweeView carCardSdv, carCard1Sdv;
    private TextView applyTv;
    private String imgPath, filePath;
    private DriverModel driverModel;
    private MaterialDialog publicSuccessDialog;
    /**
     * Slot waiting for the next picker result: 1 and 2 are the two driver card views, 3 and 4 the
     * two car card views; with 0 no slot is set and a returned image is dropped.
     */
    private int where = 0;
    /**
     * d_img1, d_img2, x_img1 and x_img2 hold local paths picked on this screen, while c_img1 to
     * c_img3 arrive as intent extras in setData; register sends all seven as file parts.
     */
    private String d_img1, d_img2, x_img1, x_img2, c_img1, c_img2, c_img3;
    private String mobile, car_type, verifyCode;
    /**
     * Kept for the life of the activity, so reopening the agreement dialog shows the last choice
     * instead of resetting it.
     */
    private boolean isAgree;
    private MaterialDialog agreeDialog;


    @Override
    protected int initLayoutId() {
        return R.layout.activity_vehicle_driver_register;
    }

    @Override
    protected void initView() {
        backIv = (ImageView) findViewById(R.id.back_iv);
        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        driverCardSdv = (SimpleDraweeView) findViewById(R.id.driver_card_sdv);
        driverCard2Sdv = (SimpleDraweeView) findViewById(R.id.driver_card_2_sdv);
        carCardSdv = (SimpleDraweeView) findViewById(R.id.car_card_sdv);
        carCard1Sdv = (SimpleDraweeView) findViewById(R.id.car_card_1_sdv);
        applyTv = (TextView) findViewById(R.id.apply_tv);

        titleTv.setText(getString(R.string.register_));

    }

    @Override
    protected void initEvent() {
        backIv.setOnClickListener(this);
        driverCardSdv.setOnClickListener(this);
        driverCard2Sdv.setOnClickListener(this);
        carCardSdv.setOnClickListener(this);
        carCard1Sdv.setOnClickListener(this);
        applyTv.setOnClickListener(this);
    }


    @Override
    protected void setData() {
        // These extras are forwarded unchanged: mobile, car_type and mobile_code become form
        // fields, and the c_img values become file paths.
        mobile = getStringExtra("mobile");
        car_type = getStringExtra("car_type");
        verifyCode = getStringExtra("mobile_code");
        c_img1 = getStringExtra("c_img1");
        c_img2 = getStringExtra("c_img2");
        c_img3 = getStringExtra("c_img3");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.apply_tv) {
            agreeDialog();
        } else if (id == R.id.driver_card_sdv) {
            where = 1;
            selectImage();
        } else if (id == R.id.driver_card_2_sdv) {
            where = 2;
            selectImage();
        } else if (id == R.id.car_card_sdv) {
            where = 3;
            selectImage();
        } else if (id == R.id.car_card_1_sdv) {
            where = 4;
            selectImage();
        }
    }

    /**
     * Builds the agreement dialog fresh on each apply tap, wiring its tick box, protocol link and
     * buttons to the shared isAgree flag.
     */
    private void agreeDialog() {
        View view = View.inflate(this, R.layout.dialog_agree_layout, null);
        TextView contentTv = (TextView) view.findViewById(R.id.content);
        final ImageView isAgreeIv = (ImageView) view.findViewById(R.id.is_agree);
        isAgreeIv.setImageResource(isAgree ? R.mipmap.selected : R.mipmap.unselected);
        agreeDialog = new MaterialDialog.Builder(this).customView(view, false).show();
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
                // Confirming without the box ticked just closes the dialog, with no message and no
                // request.
                if (isAgree) {
                    register();
                }
            }
        });
        // Opens the protocol screen on top while the dialog stays shown, so the user can come back
        // and tick the box.
        contentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VehicleDriverRegisterActivity.this, DriverProtocolActivity.class);
                startActivity(intent);
            }
        });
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

    private void register() {
        // Checks run in order d_img1, d_img2, x_img1, x_img2 and stop at the first empty one; the
        // two driver photos share one message and the two car photos another, and the c_img paths
        // are not checked here.
        if (StringUtils.isEmpty(d_img1)) {
            ToastUtils.showToast(this, getString(R.string.please_upload_driver_card));
            return;
        }
        if (StringUtils.isEmpty(d_img2)) {
            ToastUtils.showToast(this, getString(R.string.please_upload_driver_card));
            return;
        }

        if (StringUtils.isEmpty(x_img1)) {
            ToastUtils.showToast(this, getString(R.string.please_upload_driver_car_card));
            return;
        }
        if (StringUtils.isEmpty(x_img2)) {
            ToastUtils.showToast(this, getString(R.string.please_upload_driver_car_card));
            return;
        }
        long current = System.currentTimeMillis();
        // Every exit of the request goes through one of the callbacks, and both of them cancel
        // this progress dialog.
        showProgressDialog("");
        // Each file part uses the same millisecond timestamp text as its file name, so only the
        // form field names d_img1 through c_img3 tell the parts apart on the server.
        OkHttpUtils
                .post()
                .addFile("c_img1", current + "", new File(c_img1))
                .addFile("c_img2", current + "", new File(c_img2))
                .addFile("c_img3", current + "", new File(c_img3))
                .addFile("d_img1", current + "", new File(d_img1))
                .addFile("d_img2", current + "", new File(d_img2))
                .addFile("x_img1", current + "", new File(x_img1))
                .addFile("x_img2", current + "", new File(x_img2))
                .url("https://freight.example/sjadmin/reg")
                .addParams("mobile", mobile)
                .addParams("car_type", car_type + "")
                .addParams("mobile_code", verifyCode)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // A network failure only hides the progress dialog; the user sees no message and
                // can tap apply again.
                cancelProgressDialog();
            }

            @Override
            public void onResponse(String response, int i) {
                cancelProgressDialog();
                Log.e("responses", "responses" + response);
                // An empty body is ignored without feedback; otherwise the JSON is read as
                // BaseModel, where status 0 means success and any other status shows the server's
                // msg as a toast.
                if (!StringUtils.isEmpty(response)) {
                    BaseModel model = new Gson().fromJson(response.toString(), new TypeToken<BaseModel<DriverModel>>() {
                    }.getType());
                    if (model != null && model.getStatus() == 0) {
                        if (model != null && model.getStatus() == 0) {
                            registerSuccessDialog();
                            // Closes the earlier registration step through the app manager; the
                            // success dialog's button finishes this screen.
                            AppManager.getAppManager().finishActivity(DriverRegisterActivity.class);
                        } else {
                            ToastUtils.showToast(VehicleDriverRegisterActivity.this, model.getMsg());
                        }
                    } else {
                        ToastUtils.showToast(VehicleDriverRegisterActivity.this, model.getMsg());
                    }
                }
            }
        });
    }

    private void registerSuccessDialog() {
        View view = View.inflate(this, R.layout.dialog_register_success_layout, null);
        // Touching outside cannot close this dialog, so the yes button, which also finishes this
        // screen, is the way out.
        publicSuccessDialog = new MaterialDialog.Builder(this).customView(view, false).canceledOnTouchOutside(false).show();
        TextView yes = (TextView) view.findViewById(R.id.yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publicSuccessDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Opens the picker with camera capture enabled and a limit of one image; the choice comes back
     * to onActivityResult under request code 1001.
     */
    public void uploadImage() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        // 最大图片选择数量
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
        // 选择模式
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, 1);
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 1001 result with RESULT_OK is handled, so a cancelled pick leaves the slot's
        // earlier path and image as they were.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            List<String> images = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            if (images != null && images.size() > 0) {
                // Only the first returned path is used; for example, with where equal to 3 it is
                // shown in carCardSdv and stored in x_img1.
                imgPath = images.get(0);
                if (where == 1) {
                    driverCardSdv.setImageURI(Uri.fromFile(new File(imgPath)));
                    d_img1 = imgPath;

                } else if (where == 2) {
                    driverCard2Sdv.setImageURI(Uri.fromFile(new File(imgPath)));
                    d_img2 = imgPath;

                } else if (where == 3) {
                    carCardSdv.setImageURI(Uri.fromFile(new File(imgPath)));
                    x_img1 = imgPath;

                } else if (where == 4) {
                    carCard1Sdv.setImageURI(Uri.fromFile(new File(imgPath)));
                    x_img2 = imgPath;

                }
            }
        }
    }

    public void selectImage() {
        // Camera and storage access are requested together; RxPermissions emits true only when
        // both are granted, and only then does the picker open.
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {

                        if (granted) {
                            uploadImage();
                        } else {
                            // With autoDismiss off, the dialog closes only through dismiss in the
                            // positive callback, and it offers no route to the settings screen.
                            new MaterialDialog.Builder(VehicleDriverRegisterActivity.this).content(R.string.open_permissions).positiveText(R.string.i_known).positiveColor(Color.parseColor("#333333")).negativeColor(Color.parseColor("#333333")).autoDismiss(false).onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            }).show();
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Permission errors are only printed, and completion does nothing, so the
                        // picker simply does not open.
                        throwable.printStackTrace();

                    }
                }, new Action0() {
                    @Override
                    public void call() {

                    }
                });
    }

    /**
     * Reads the cropped image from the Crop result, writes it to a file through ImageUtil with the
     * 512, 512 arguments, and keeps the path in filePath; an empty path or Crop.RESULT_ERROR shows
     * the crop error toast.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            String path = ImageUtil.convertBitmapToFile(ImageUtil.getBitmapFromUri(this, Crop.getOutput(result)), 512, 512);
            if (!StringUtils.isEmpty(path)) {
                filePath = path;
            } else {
                ToastUtils.showToast(this, R.string.crop_image_error);
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            ToastUtils.showToast(this, R.string.crop_image_error);
        }
    }

}
