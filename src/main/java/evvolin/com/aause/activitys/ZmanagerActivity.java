/*
 * Shows the manager's "mine" screen and handles changing the head image. initView fills the mobile
 * number and head image from preferences, and shows the team management and task assignment rows
 * only for a top-level manager. onClick opens the matching screen for each row. Tapping the head
 * image runs a chain of calls: selectImage asks for camera and storage permission, uploadImage
 * opens a one-picture selector with request code 1001, onActivityResult stores the chosen path in
 * imgPath, and uploadHeaderImage posts that file. On success the local picture is shown and the
 * server's image value is saved in preferences for the next launch.
 */
package evvolin.com.aause.activitys;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evvolin.findCarAndGoods.activitys.AssignmentTaskActivity;
import com.evvolin.findCarAndGoods.base.BaseFragmentActivity;
import com.evvolin.findCarAndGoods.utils.PreferencesUtils;
import com.evvolin.findCarAndGoods.utils.RequestUtils;
import com.evvolin.findCarAndGoods.utils.StringUtils;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import evvolin.com.R;
import evvolin.com.activity.AdminAgreementActivity;
import evvolin.com.activity.MyTeamActivity;
import evvolin.com.activity.PersonalActivity;
import evvolin.com.utils.OkHttpUtils;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action0;
import rx.functions.Action1;

public class ZmanagerActivity extends BaseFragmentActivity implements View.OnClickListener {

    private static final String TAG = "ZmanagerActivity";
    private TextView txt_tel;//电话
    private ImageView iv_icon;//头像
    private LinearLayout zrl_geren;//个人信息
    private LinearLayout zrl_renwu;//分配任务
    private LinearLayout zrl_aboutus;//关于我们
    private LinearLayout zrl_xieyi;//协议
    private LinearLayout zrl_guanli;//团队管理
    private LinearLayout check_ll;//现场查货
    /**
     * Read from preferences in initView; only the value "0" reveals the team management and task
     * assignment rows.
     */
    private String parentid;
    /**
     * Local path of the picture picked in the selector. It is set in onActivityResult before the
     * upload starts and read again in the upload callback to show the local file.
     */
    private String imgPath;


    @Override
    protected int initLayoutId() {
        return R.layout.activity_zmanager;
    }

    @Override
    protected void initView() {
        txt_tel = (TextView) findViewById(R.id.txt_tel);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        zrl_geren = (LinearLayout) findViewById(R.id.zrl_geren);
        zrl_xieyi = (LinearLayout) findViewById(R.id.zrl_xieyi);
        zrl_renwu = (LinearLayout) findViewById(R.id.zrl_renwu);
        zrl_guanli = (LinearLayout) findViewById(R.id.zrl_guanli);
        zrl_aboutus = (LinearLayout) findViewById(R.id.zrl_aboutus);
        check_ll = (LinearLayout) findViewById(R.id.check_ll);

        // The empty default means a missing key counts as a non-top-level manager, so both rows
        // are hidden.
        parentid = PreferencesUtils.getString(this, "manager_parentid", "");

        // Example: "0" makes both rows VISIBLE; "", "12" or null makes them GONE, so they take no
        // space and cannot be tapped.
        if (parentid != null && parentid.equals("0")) {
            zrl_guanli.setVisibility(View.VISIBLE);
            zrl_renwu.setVisibility(View.VISIBLE);
        } else {
            zrl_guanli.setVisibility(View.GONE);
            zrl_renwu.setVisibility(View.GONE);
        }

        txt_tel.setText(PreferencesUtils.getString(this, "manager_mobile", ""));

        initTitle();

        // This is the value saved after a successful upload in uploadHeaderImage; it is parsed as
        // a Uri and shown only when it is non-empty, otherwise the layout's default image stays.
        String headIco = PreferencesUtils.getString(this,"manager_head_ico");
        if (!StringUtils.isEmpty(headIco))
            iv_icon.setImageURI(Uri.parse(headIco));

    }

    @Override
    protected void initEvent() {
        zrl_geren.setOnClickListener(this);
        zrl_renwu.setOnClickListener(this);
        zrl_aboutus.setOnClickListener(this);
        zrl_xieyi.setOnClickListener(this);
        zrl_guanli.setOnClickListener(this);
        check_ll.setOnClickListener(this);
        iv_icon.setOnClickListener(this);
    }

    @Override
    protected void setData() {

    }

    /**
     * Sets the header title and makes the back icon close this screen.
     */
    private void initTitle() {
        ((TextView) findViewById(R.id.title_tv)).setText("我的");
        ((ImageView) findViewById(R.id.back_iv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_ll:
                // The "from" extra tells the check-goods screen that it was opened from this
                // screen.
                Intent intent = new Intent(this, CheckgoodsActivity.class);
                intent.putExtra("from", "ZmanagerActivity");
                startActivity(intent);
                break;
            case R.id.zrl_geren://个人信息
                Intent geren = new Intent(this, PersonalActivity.class);
                startActivity(geren);
                break;
            case R.id.zrl_renwu://分配任务
                Intent renwu = new Intent(this, AssignmentTaskActivity.class);
                startActivity(renwu);
                break;
            case R.id.zrl_guanli://团队管理
                Intent guanli = new Intent(this, MyTeamActivity.class);
                startActivity(guanli);
                break;
            case R.id.zrl_xieyi://合同
                Intent xieyi = new Intent(this, AdminAgreementActivity.class);
                startActivity(xieyi);
                break;
            case R.id.zrl_aboutus://关于我们
                Intent aboutus = new Intent(this, AboutAsActivity.class);
                startActivity(aboutus);
                break;
            case R.id.iv_icon://修改头像
                selectImage();
                break;
        }
    }

    //选择头像
    public void selectImage(){
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            uploadImage();
                        } else {
                            MaterialDialog materialDialog = new MaterialDialog.Builder(ZmanagerActivity.this)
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
                                    }).show();
                        }
                    }
                }, new Action1<Throwable>() {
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
    //选择照片
    public void uploadImage() {
        // Asks the selector to offer the camera and to allow a single picture. Request code 1001
        // must match the check in onActivityResult.
        Intent intent3 = new Intent(this, MultiImageSelectorActivity.class);
        intent3.putExtra("show_camera", true);
        intent3.putExtra("max_select_count", 1);
        intent3.putExtra("select_count_mode", 1);
        startActivityForResult(intent3, 1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancellations, and a null or empty result list leave imgPath and
        // the head image unchanged; only the first path is used.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // 获取返回的图片列表
            List<String> path = data.getStringArrayListExtra("select_result");
            if (path != null && path.size() > 0){
                imgPath = path.get(0);
                uploadHeaderImage();
            }
        }
    }
    /**
     * 上传头像
     */
    private void uploadHeaderImage(){
        // The current time in milliseconds is used as the upload's file name, and the file part is
        // named head_ico. The manager's base request params travel with it.
        long timeMillis = System.currentTimeMillis();
        OkHttpUtils.post()
                .url("https://mall.example/wladmin/updata_ico")
                .addFile("head_ico",timeMillis + "",new File(imgPath))
                .params(RequestUtils.getManagerBaseParams(this))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(ZmanagerActivity.this,"上传失败",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // An empty body does nothing; a body without status or msg, or a success without
                // data, throws JSONException, which is only printed, so the user sees nothing.
                if (!StringUtils.isEmpty(response)){
                    try {
                        JSONObject jsonData = new JSONObject(response);
                        int status = jsonData.getInt("status");
                        String msg = jsonData.getString("msg");
                        if (status == 0){
                            // The image view shows the local file just uploaded, while preferences
                            // keep the server's head_ico value, which initView parses as a Uri on
                            // the next launch.
                            String avatar = jsonData.getJSONObject("data").getString("head_ico");
                            iv_icon.setImageURI(Uri.fromFile(new File(imgPath)));
                            PreferencesUtils.putString(ZmanagerActivity.this,"manager_head_ico",avatar);
                        }else {
                            Toast.makeText(ZmanagerActivity.this,msg,Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
