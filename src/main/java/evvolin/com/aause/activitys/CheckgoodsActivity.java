/*
 * Looks up a shipment by order number and opens a timeline screen with the result. The number can
 * be typed into the search field or returned by the QR scanner screen. onCreate reads an optional
 * "from" extra, which changes both the title and the "from" value passed to the scanner. The
 * search row click and the scanner result both go into requestOrder. requestOrder posts the number
 * with the stored user token as a Cookie header and parses the reply with Gson. On a non-empty
 * result list it starts CHTimeLineActivity and asks any AdaminActivity on the app stack to reload.
 */
package evvolin.com.aause.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvolin.findCarAndGoods.base.AppManager;
import com.evvolin.findCarAndGoods.base.BaseModel;
import com.evvolin.findCarAndGoods.model.CheckOrderModel;
import com.evvolin.findCarAndGoods.utils.PreferencesUtils;
import com.evvolin.findCarAndGoods.utils.StringUtils;
import com.evvolin.findCarAndGoods.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import evvolin.com.R;
import evvolin.com.twodimension.codescan.MipcaActivityCapture;

import okhttp3.Call;

public class CheckgoodsActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "CheckgoodsActivity";
    private EditText search_bar_tv;
    private ImageView iv_sao;
    private ImageView iv_clear;
    private String order_no;
    public Intent intent;
    /**
     * Request code for the scanner. onActivityResult also expects the scanner to finish with this
     * same value as its result code, so a scan that ends with any other result code is not looked
     * up.
     */
    public static final int REQUEST_CODE = 111;
    public Map<String, String> params = new HashMap<>();
    private String type = "1";
    /**
     * Holds the list from the last status 0 reply; each such reply replaces it, and it is what
     * gets handed to the timeline screen.
     */
    private ArrayList<CheckOrderModel> checkOrderModel;
    private String from;
    private RelativeLayout rl_search;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ch_main);
        // Any non-empty "from" value switches the title and the scanner extra; its exact content
        // is never inspected.
        from = getIntent().getStringExtra("from");
        initView();
        initTitle();
        initSetListener();
    }

    private void initView() {
        search_bar_tv = (EditText) findViewById(R.id.search_bar_tv);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        iv_sao = (ImageView) findViewById(R.id.iv_sao);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
    }

    private void initTitle() {
        TextView title = (TextView) findViewById(R.id.title_tv);
        if (!StringUtils.isEmpty(from)) {
            title.setText("运件查询");
        } else {
            title.setText(R.string.checkcargo);
        }
        ImageView back = (ImageView) findViewById(R.id.back_iv);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Shows the clear icon only while the trimmed text is non-empty, so input of only spaces
        // keeps it hidden.
        search_bar_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String search = search_bar_tv.getText().toString().trim();
                if (!StringUtils.isEmpty(search)) {
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_clear.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initSetListener() {
        rl_search.setOnClickListener(this);
        iv_sao.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_search:
                // The text is trimmed before the lookup, so input of only whitespace counts as
                // empty and only shows the prompt toast.
                order_no = search_bar_tv.getText().toString().trim();
                requestOrder(order_no);
                break;
            case R.id.iv_sao:
                intent = new Intent(CheckgoodsActivity.this, MipcaActivityCapture.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if a scanner activity is already in the task, the
                // activities above it are cleared and it is reused instead of a second copy being
                // stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (!StringUtils.isEmpty(from)) {
                    intent.putExtra("from", "ZmanagerActivity");
                } else {
                    intent.putExtra("from", "CheckgoodsActivity");
                }
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.iv_clear:
                order_no = search_bar_tv.getText().toString().trim();
                // Clears only when there is text; the text watcher then hides the clear icon
                // again.
                if (!StringUtils.isEmpty(order_no)) {
                    search_bar_tv.setText("");
                }
                break;
        }
    }

    //请求运单号结果
    private void requestOrder(String orderNum) {
        // Blank input only shows a prompt toast and no request is sent.
        if (StringUtils.isEmpty(orderNum)) {
            Toast.makeText(this, R.string.ordernumber, Toast.LENGTH_SHORT).show();
        } else {
            // The Cookie header value is the stored user_token, which defaults to an empty string
            // when none has been saved.
            OkHttpUtils.post()
                    .url("https://logistics.example/wuliuhome/select_goods")
                    .addHeader("Cookie", PreferencesUtils.getString(CheckgoodsActivity.this, "user_token", ""))
                    .addParams("orderNo", orderNum)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            // Network failures are logged and toasted; no screen state changes.
                            Log.e(TAG, "请求失败", e);
                            ToastUtils.showToast(CheckgoodsActivity.this, "请求失败，请检查网络");
                        }

                        @Override
                        public void onResponse(String response, int i) {
                            Log.e(TAG, "请求成功response-------" + response);
                            if (!StringUtils.isEmpty(response)) {
                                Gson gson = new Gson();
                                // A TypeToken is needed because the generic list type inside
                                // BaseModel is erased at runtime, and Gson needs it to build
                                // CheckOrderModel elements.
                                BaseModel<ArrayList<CheckOrderModel>> model = gson.fromJson(response.toString(), new TypeToken<BaseModel<ArrayList<CheckOrderModel>>>() {
                                }.getType());

                                if (model != null) {
                                    // Status 0 with a non-empty list opens the timeline. Status 0
                                    // with a null or empty list toasts the server message. Status
                                    // 2, and any code other than 1000, also toasts the message.
                                    // Status 1000 shows nothing.
                                    if (model.getStatus() == 0) {
                                        checkOrderModel = model.getData();

                                        if (checkOrderModel != null&&checkOrderModel.size()>0) {
                                            Intent intent = new Intent(CheckgoodsActivity.this, CHTimeLineActivity.class);
                                            intent.putParcelableArrayListExtra("orderData", checkOrderModel);
                                            intent.putExtra("orderNum", orderNum);
                                            startActivity(intent);
                                            // AdaminActivity is looked up on the AppManager stack
                                            // and gets a null result when it is not open, so it is
                                            // refreshed only if it exists.
                                            AdaminActivity adaminActivity = (AdaminActivity) AppManager.getAppManager().getStrackActivity(AdaminActivity.class);
                                            if (adaminActivity != null) {
                                                adaminActivity.loadData();
                                            }
                                        } else {
                                            ToastUtils.showToast(CheckgoodsActivity.this, model.getMsg());
                                        }
                                    } else if (2 == model.getStatus()) {
                                        ToastUtils.showToast(CheckgoodsActivity.this, model.getMsg());
                                    } else if (1000 != model.getStatus()) {
                                        ToastUtils.showToast(CheckgoodsActivity.this, model.getMsg());
                                    }

                                }
                            }
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if (requestCode == REQUEST_CODE) {
            // Both the request code and the result code must equal 111, and a null Intent is
            // skipped.
            if (resultCode == REQUEST_CODE) {
                if (data != null) {
                    String result = data.getStringExtra("result");
                    requestOrder(result);
                }
            }
        }
    }
}
