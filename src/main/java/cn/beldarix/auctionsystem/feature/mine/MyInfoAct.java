/*
 * Shows the logged-in user's avatar, name and phone, and lets the user change the name, phone,
 * password or avatar. Each text change opens a PopupHelper popup whose save button checks the
 * input and signs the request with the MD5 of the token plus the current timestamp. It then sends
 * the request through HttpClient, adds the subscription to addSub() and handles the result on the
 * main thread. A successful name, phone or avatar change is written to the shared App user bean,
 * saved under "login" through SP and broadcast on RxBus as a code-0 RxEvent. With no user at
 * start, only a bare code-0 event is sent and the screen closes.
 */
package cn.beldarix.auctionsystem.feature.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldarix.auctionsystem.App;
import cn.beldarix.auctionsystem.basic.BaseAct;
import cn.beldarix.auctionsystem.beans.UploadResult;
import cn.beldarix.auctionsystem.beans.UserBean;
import cn.beldarix.auctionsystem.biz.SP;
import cn.beldarix.auctionsystem.https.BaseResponse;
import cn.beldarix.auctionsystem.https.HttpClient;
import cn.beldarix.auctionsystem.https.MyObserver;
import cn.beldarix.auctionsystem.rx.RxBus;
import cn.beldarix.auctionsystem.rx.RxEvent;
import cn.beldarix.auctionsystem.utils.PopupHelper;

import com.bumptech.glide.Glide;
import com.evvolin.findCarAndGoods.utils.MD5;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import evvolin.com.R;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;

public class MyInfoAct extends BaseAct {

    /**
     * ButterKnife.bind in onCreate fills these views; they are null before that call and again
     * after the binding's unbind.
     */
    @BindView(R.id.iv_tx)
    ImageView ivTx;
    @BindView(R.id.tv_change_tx)
    TextView tvChangeTx;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_change_name)
    TextView tvChangeName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_change_phone)
    TextView tvChangePhone;
    @BindView(R.id.tv_change_pwd)
    TextView tvChangePwd;

    /**
     * Request code passed to startActivityForResult for the image picker and checked again in
     * onActivityResult.
     */
    private static final int IMAGE_PICKER = 0;
    /**
     * Read once in onCreate; the change handlers read App.getInstance().getUserBean() directly
     * instead of this field.
     */
    private UserBean userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        ButterKnife.bind(this);

        // Runs after bind because the views filled below are null until then; a null user is
        // treated as not logged in.
        userBean = App.getInstance().getUserBean();
        if (userBean != null) {
            tvName.setText(userBean.getName());
            tvPhone.setText(userBean.getPhone());
            if (!TextUtils.isEmpty(userBean.getHead_ico()) && userBean.getHead_ico().length() > 0) {
                // Loads the avatar URL as a circle-cropped image, with the default placeholder
                // shown while loading and also on failure; with no URL the layout's own image
                // stays.
                Glide.with(context).load(userBean.getHead_ico()).bitmapTransform(new CropCircleTransformation(context))
                        .placeholder(R.drawable.default_placeholder)
                        .error(R.drawable.default_placeholder).into(ivTx);
            }
        }else {
            // With no user, sends a code-0 RxEvent that carries no user, shows a login prompt and
            // closes, so no change button can be reached.
            RxBus.send(new RxEvent<>(0));
            showToast("请登录");
            finish();
        }
    }

    /**
     * One handler for the four change buttons, chosen by view id.
     */
    @OnClick({R.id.tv_change_name, R.id.tv_change_phone, R.id.tv_change_pwd, R.id.tv_change_tx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_change_name:
                updateName();
                break;
            case R.id.tv_change_phone:
                updatePhone();
                break;
            case R.id.tv_change_pwd:
                updatePwd();
                break;
            case R.id.tv_change_tx:
                // Limits the picker to one image, which onActivityResult relies on when it reads
                // only the first item.
                ImagePicker.getInstance().setSelectLimit(1);
                Intent intent = new Intent(MyInfoAct.this, ImageGridActivity.class);
                startActivityForResult(intent, IMAGE_PICKER);
                break;
        }
    }

    /**
     * 修改手机号
     */
    private void updatePhone() {

        // Phone popup: the send-code and save buttons each require the new number to be exactly 11
        // characters long, and save also requires a 4-character code.
        PopupHelper.getInstance().show(context, new PopupHelper.PopupAdapter() {
            @Override
            public int getLayoutId() {
                return R.layout.popup_change_phone;
            }

            @Override
            public int getRootLayoutId() {
                return R.layout.activity_my_info;
            }

            @Override
            public void initEvent(View conentView, final PopupWindow popupWindow) {

                ImageButton ibtnClose = (ImageButton) conentView.findViewById(R.id.ibtn_close);
                final EditText etNewPhone = (EditText) conentView.findViewById(R.id.et_phone_new);
                final EditText etCode = (EditText) conentView.findViewById(R.id.et_code);
                final TextView tvSendCode = (TextView) conentView.findViewById(R.id.tv_send_code);
                final TextView tvSave = (TextView) conentView.findViewById(R.id.tv_save);

                ibtnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

                tvSendCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String phoneNew = etNewPhone.getText().toString();
                        if ((phoneNew.length() == 11)) {

                        } else {
                            showToast("请输入11位正确的手机号");
                            return;
                        }
                        // The 60-second countdown starts as soon as the length check passes and
                        // before the request is sent, so the button stays disabled for the full
                        // minute whatever the response.
                        setTimer(tvSendCode,MyInfoAct.this);
                        setLoading(true);
                        // The subscription is added to addSub(), and observeOn moves the callback
                        // to the main thread, where the toast runs.
                        addSub().add(
                                HttpClient.open().sendMobileCode(phoneNew)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new MyObserver(MyInfoAct.this) {
                                            @Override
                                            protected void next(Object data, BaseResponse baseResponse) {
                                                setLoading(false);
                                                showToast("验证码发送成功");

                                            }
                                        })
                        );
                    }
                });

                tvSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        final String phoneNew = etNewPhone.getText().toString();
                        String code = etCode.getText().toString();
                        if ((phoneNew.length() == 11)) {

                        } else {
                            showToast("请输入11位正确的手机号");
                            return;
                        }
                        if (code.length() == 4) {

                        } else {
                            showToast("请输入4位正确的验证码");
                            return;
                        }
                        String token = App.getInstance().getUserBean().getToken();
                        String timestamp = String.valueOf(System.currentTimeMillis());
                        // Each request here is signed the same way: the MD5 of the token followed
                        // by the millisecond timestamp. For example, token "abc" and timestamp
                        // "123" give MD5("abc123"), and the same timestamp is sent beside the
                        // sign.
                        String sign = MD5.md5(token + timestamp);
                        addSub().add(
                                HttpClient.open().updatePhone(sign, timestamp, token, phoneNew, code)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new MyObserver(MyInfoAct.this) {
                                            @Override
                                            protected void next(Object data, BaseResponse baseResponse) {
                                                setLoading(false);
                                                showToast("手机号修改成功");
                                                // The shared bean is updated before it is saved and
                                                // broadcast, so SP and the RxBus subscribers both
                                                // get the new number.
                                                App.getInstance().getUserBean().setPhone(phoneNew);
                                                // Stores the whole updated bean under the "login"
                                                // key through SP.
                                                new SP(context).setObject("login", App.getInstance().getUserBean());
                                                // This code-0 event carries the updated user, unlike
                                                // the code-0 event with no user that onCreate sends
                                                // when nobody is logged in.
                                                RxBus.send(new RxEvent<>(0, "", App.getInstance().getUserBean()));
                                                tvPhone.setText(phoneNew);
                                                popupWindow.dismiss();
                                            }
                                        })
                        );
                    }
                });

            }
        });

    }

    /**
     * 修改密码
     */
    private void updatePwd() {
        // Password popup: all three fields need at least 6 characters and the two new entries must
        // match before anything is sent; the current password and both new entries all go to the
        // server.
        PopupHelper.getInstance().show(context, new PopupHelper.PopupAdapter() {
            @Override
            public int getLayoutId() {
                return R.layout.popup_change_pwd;
            }

            @Override
            public int getRootLayoutId() {
                return R.layout.activity_my_info;
            }

            @Override
            public void initEvent(View conentView, final PopupWindow popupWindow) {
                ImageButton ibtnClose = (ImageButton) conentView.findViewById(R.id.ibtn_close);
                final EditText etPwd = (EditText) conentView.findViewById(R.id.et_pwd);
                final EditText etNewPwd = (EditText) conentView.findViewById(R.id.et_pwd_new);
                final EditText etNewPwdAgain = (EditText) conentView.findViewById(R.id.et_pwd_new_again);

                TextView tvSave = (TextView) conentView.findViewById(R.id.tv_save);

                ibtnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                tvSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String pwd = etPwd.getText().toString();
                        String newPwd = etNewPwd.getText().toString();
                        String newPwdAgain = etNewPwdAgain.getText().toString();
                        if (pwd.length() >= 6 && newPwd.length() >= 6 && newPwdAgain.length() >= 6) {

                        } else {
                            showToast("密码长度必须大于6位");
                            return;
                        }

                        if (!newPwd.equals(newPwdAgain)) {
                            showToast("两次密码输入不一致");
                            return;
                        }
                        setLoading(true);
                        String token = App.getInstance().getUserBean().getToken();
                        String timestamp = String.valueOf(System.currentTimeMillis());
                        String sign = MD5.md5(token + timestamp);
                        addSub().add(
                                HttpClient.open()
                                        .updatePwd(sign, timestamp, token, pwd, newPwd, newPwdAgain)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new MyObserver(MyInfoAct.this) {
                                            @Override
                                            protected void next(Object data, BaseResponse baseResponse) {
                                                setLoading(false);
                                                showToast("密码修改成功");
                                                // On success only the popup closes; a password
                                                // change leaves the user bean as it is.
                                                popupWindow.dismiss();
                                            }
                                        })
                        );
                    }
                });
            }
        });
    }

    /**
     * Name popup: the name is trimmed first, so "  ab  " is sent as "ab" and a name of only spaces
     * is rejected.
     */
    private void updateName() {
        PopupHelper.getInstance().show(context, new PopupHelper.PopupAdapter() {
            @Override
            public int getLayoutId() {
                return R.layout.popup_change_name;
            }

            @Override
            public int getRootLayoutId() {
                return R.layout.activity_my_info;
            }

            @Override
            public void initEvent(View conentView, final PopupWindow popupWindow) {
                ImageButton ibtnClose = (ImageButton) conentView.findViewById(R.id.ibtn_close);
                final EditText etName = (EditText) conentView.findViewById(R.id.et_name);
                TextView tvSave = (TextView) conentView.findViewById(R.id.tv_save);
                ibtnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

                tvSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String name = etName.getText().toString().trim();
                        if (name.length() == 0) {
                            showToast("请输入正确的用户名");
                            return;
                        }
                        String token = App.getInstance().getUserBean().getToken();
                        String timestamp = String.valueOf(System.currentTimeMillis());
                        String sign = MD5.md5(token + timestamp);
                        setLoading(true);
                        addSub().add(
                                HttpClient.open().updateName(sign, timestamp, token, name)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new MyObserver(MyInfoAct.this) {
                                            @Override
                                            protected void next(Object data, BaseResponse baseResponse) {
                                                setLoading(false);
                                                showToast("修改用户名成功");
                                                // The trimmed name is shown, written to the shared
                                                // bean, saved under "login" and broadcast, in the
                                                // same steps as a phone change.
                                                tvName.setText(name);
                                                App.getInstance().getUserBean().setName(name);
                                                new SP(context).setObject("login", App.getInstance().getUserBean());
                                                RxBus.send(new RxEvent<>(0, "", App.getInstance().getUserBean()));
                                                popupWindow.dismiss();
                                            }
                                        })
                        );
                    }
                });
            }
        });
    }

    /**
     * Receives the picker result and uploads the chosen image as the new avatar.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's items result code is handled; any other result code is ignored with no
        // message.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // With the items code but null data or another request code, a "no data" toast is
            // shown instead.
            if (data != null && requestCode == IMAGE_PICKER) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                String token = App.getInstance().getUserBean().getToken();
                String timestamp = String.valueOf(System.currentTimeMillis());
                String sign = MD5.md5(token + timestamp);
                // Only the first image is used, since the picker was limited to one in
                // onViewClicked.
                File fileTemp = new File(images.get(0).path);
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

                // The file is sent as the "filename" part, and sign, token and timestamp travel as
                // plain form fields in the same form.
                RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), fileTemp);

                builder.addFormDataPart("filename", fileTemp.getName(), fileBody)
                        .addFormDataPart("sign", sign)
                        .addFormDataPart("token", token)
                        .addFormDataPart("timestamp", timestamp);
                // The built body's parts are passed to updateTx as a list rather than the body
                // itself.
                List<MultipartBody.Part> parts = builder.build().parts();
                addSub().add(
                        HttpClient.open().updateTx(parts)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new MyObserver<UploadResult.HeadIcon>(MyInfoAct.this) {
                                    @Override
                                    protected void next(UploadResult.HeadIcon headIcon, BaseResponse baseResponse) {
                                        showToast("头像修改成功");
                                        // Shows the image URL returned by the server rather than
                                        // the local file.
                                        Glide.with(MyInfoAct.this.context)
                                                .load(headIcon.getImg())
                                                .bitmapTransform(new CropCircleTransformation(MyInfoAct.this.context))
                                                .placeholder(R.drawable.default_placeholder)
                                                .error(R.drawable.default_placeholder)
                                                .into(ivTx);
                                        // Like the name and phone, the new avatar is updated in
                                        // memory, saved under "login" and broadcast.
                                        App.getInstance().getUserBean().setHead_ico(headIcon.getImg());
                                        new SP(context).setObject("login", App.getInstance().getUserBean());
                                        RxBus.send(new RxEvent<>(0, "", App.getInstance().getUserBean()));
                                    }
                                })
                );
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();

            }
        }

    }


    /**
     * Disables the send-code button and counts down once per second on a background thread,
     * posting each change to the UI thread through the given activity.
     */
    private void setTimer(final TextView tvSendYzm, final Activity context) {
        tvSendYzm.setClickable(false);
        tvSendYzm.setBackgroundResource(R.drawable.bg_yzm_btn_disable);
        tvSendYzm.setText("60S后重发");

        new Thread() {
            @Override
            public void run() {
                // i runs from 59 down to 0, giving 60 ticks after the first "60S" text. After 1 s
                // the button shows 59S and after 59 s it shows 1S; at 60 s (i = 0) the text,
                // background and clickability are restored.
                int i = 59;
                for (; i > -1; i--) {
                    try {
                        // If the sleep is interrupted, the catch skips that tick's update and the
                        // loop moves on to the next value.
                        Thread.sleep(1000);
                        final int finalI = i;
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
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
