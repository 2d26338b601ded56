/*
 * Lets a logistics manager enter an order number and hand the order over. A form post sends
 * order_no together with the shared manager parameters to the transfer endpoint. A status of 0 in
 * the reply shows a success dialog and refreshes AdaminActivity if it is on the activity stack. A
 * request error or any other status shows a failure dialog. Closing either dialog closes the
 * scanner screen as well as this screen.
 */
package evvolin.com.aause.activitys;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.evvolin.findCarAndGoods.base.AppManager;
import com.evvolin.findCarAndGoods.base.BaseModel;
import com.evvolin.findCarAndGoods.utils.OkHttpUtils;
import com.evvolin.findCarAndGoods.utils.RequestUtils;
import com.evvolin.findCarAndGoods.utils.StringUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import evvolin.com.R;
import evvolin.com.activity.BaseActivity;
import evvolin.com.twodimension.codescan.MipcaActivityCapture;
import evvolin.com.utils.SPUtils;

import okhttp3.Call;

public class IntoOrderNumberActivity extends BaseActivity {
    private static final String TAG = IntoOrderNumberActivity.class.getSimpleName();
    private EditText edit_ordernumber;
    private Button btn_queren;
    private String orderNo;
    private MaterialDialog publicSuccessDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intoorder_number);
        //保存Token
        SPUtils.putToken(getApplicationContext(),token);
        initTitle();
        edit_ordernumber = (EditText) findViewById(R.id.edit_ordernumber);
        btn_queren = (Button) findViewById(R.id.btn_queren);
        btn_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transfer();
            }
        });
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText(R.string.intoorder);
        ImageView back_iv = (ImageView) findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 交接
     */
    private void transfer() {
        // Trimming makes whitespace-only input count as empty, so it is rejected with a toast.
        orderNo = edit_ordernumber.getText().toString().trim();
        if (StringUtils.isEmpty(orderNo)) {
            Toast.makeText(this, R.string.ordernumber, Toast.LENGTH_SHORT).show();
            return;
        }
        PostFormBuilder postFormBuilder = (PostFormBuilder) OkHttpUtils.post()
                .url("https://shop.example/wladmin/transfer");
        // The body is the shared manager parameters from RequestUtils plus order_no.
        postFormBuilder.params(RequestUtils.getManagerBaseParams(this))
                .addParams("order_no", orderNo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "transfer error", e);
                        transferSuccessDialog(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("responses", response);
                        // An empty body, unparseable JSON or a null model returns without any
                        // dialog, so the user stays on this screen with nothing shown.
                        if (!StringUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            BaseModel baseModel;
                            try {
                                baseModel = gson.fromJson(response.toString(), new TypeToken<BaseModel>() {
                                }.getType());
                            } catch (JsonParseException e) {
                                return;
                            }
                            if (baseModel != null) {
                                // Only status 0 counts as a successful handover; every other value
                                // shows the failure dialog.
                                if (baseModel.getStatus() == 0) {
                                    transferSuccessDialog(true);
                                    // Looks up a live AdaminActivity through AppManager's stack
                                    // and reloads its data only if one exists.
                                    AdaminActivity adaminActivity = (AdaminActivity) AppManager.getAppManager().getStrackActivity(AdaminActivity.class);
                                    if (adaminActivity != null) {
                                        adaminActivity.loadData();
                                    }
                                } else {
                                    transferSuccessDialog(false);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * The same layout serves both outcomes; only the headline text changes with the flag.
     */
    private void transferSuccessDialog(boolean transferSuccessb) {
        View transferSuccess = View.inflate(this, R.layout.dialog_transfer_layout, null);
        TextView content_tv = (TextView) transferSuccess.findViewById(R.id.content);
        TextView content_des_tv = (TextView) transferSuccess.findViewById(R.id.content_des);
        if (transferSuccessb) {
            content_tv.setText("交接成功！");
        } else {
            content_tv.setText("交接失败！");
        }
        publicSuccessDialog = new MaterialDialog.Builder(this)
                .customView(transferSuccess, false).show();
        // Dismissing the dialog also ends the scan screen and this activity, so the user returns
        // past both after either outcome.
        publicSuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AppManager.getAppManager().finishActivity(MipcaActivityCapture.class);
                finish();
            }
        });
    }
}
