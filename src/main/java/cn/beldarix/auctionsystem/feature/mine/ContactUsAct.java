/*
 * Contact screen: tapping the consult entry opens an in-app RongIM chat with the account "jjxc",
 * and tapping the contact entry shows a PhoneDialog whose confirm button places a phone call. The
 * call path runs showLianxiDialog, then call, then callActually, and on Android 6.0 and later it
 * detours through a CALL_PHONE runtime request whose answer returns to onRequestPermissionsResult
 * under request code 0. The number is written twice, in the dialog text and in the tel: URI, so
 * both must change together.
 */
package cn.beldarix.auctionsystem.feature.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldarix.auctionsystem.App;
import cn.beldarix.auctionsystem.basic.BaseAct;
import cn.beldarix.auctionsystem.view.PhoneDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import evvolin.com.R;

/**
 * 联系我们界面
 */
public class ContactUsAct extends BaseAct {

    @BindView(R.id.tv_zixun)
    TextView tvZixun;
    @BindView(R.id.tv_lianxi)
    TextView tvLianxi;
    @BindView(R.id.iv_2code)
    ImageView iv2code;
    @BindView(R.id.tv_gzh)
    TextView tvGzh;
    @BindView(R.id.tv_web)
    TextView tvWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_zixun, R.id.tv_lianxi, R.id.iv_2code, R.id.tv_gzh, R.id.tv_web})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_zixun:
                // With no logged-in user bean the click is silently ignored, which also keeps
                // getName below from running on null.
                if (App.getInstance().getUserBean() == null) return;
                // An account named "jjxc" is the same id used as the chat target, so it gets a
                // toast instead of a conversation with itself.
                if ("jjxc".equals(App.getInstance().getUserBean().getName())) {
                    Toast.makeText(getActivity(), "您当前就是客服", Toast.LENGTH_LONG).show();
                    return;
                }
                // Opens a SYSTEM-type conversation with target id "jjxc", titled 客服.
                RongIM.getInstance().startConversation(getActivity(), Conversation.ConversationType.SYSTEM, "jjxc", "客服");
                break;
            case R.id.tv_lianxi:
                showLianxiDialog();
                break;
            case R.id.iv_2code:
                break;
            case R.id.tv_gzh:
                break;
            case R.id.tv_web:
                break;
        }
    }

    /**
     * 展示联系电话弹窗
     */
    private void showLianxiDialog() {
        final PhoneDialog phoneDialog = new PhoneDialog(context);
        phoneDialog.setMessage("13800000000");
        phoneDialog.setNoOnclickListener(new PhoneDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                phoneDialog.dismiss();
            }
        });
        phoneDialog.setYesOnclickListener(new PhoneDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // call() may only start the permission request and return; the dialog closes
                // either way, and the call then happens in onRequestPermissionsResult.
                call();
                phoneDialog.dismiss();
            }
        });
        phoneDialog.show();
    }


    /**
     * 打电话
     */
    private void call() {
        // Below 6.0 the permission is granted at install time, so the call goes straight through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                //不具有拨打电话权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 0);

            } else {
                //具有拨打电话权限
                callActually();
            }
        } else {
            //系统低于6.0直接执行
            callActually();
        }
    }

    /**
     * Lint cannot see the checks made by the callers, so every path into this method must come
     * through call() or the granted branch of onRequestPermissionsResult.
     */
    @SuppressLint("MissingPermission")
    private void callActually() {
        // ACTION_CALL dials at once without the dialer's confirmation step, which is why
        // CALL_PHONE is needed.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "13800000000"));
        startActivity(intent);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 0 matches the request made in call(); any other code is left to the superclass.
        if (requestCode == 0) {
            // An empty grantResults array, as when the request is cancelled, falls through to the
            // refusal toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //允许权限，有调用意图，直接调用。
                callActually();
            } else {
                //不允许权限
                showToast("您没有打开拨号权限，请您打开权限或手动拨号");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }
}
