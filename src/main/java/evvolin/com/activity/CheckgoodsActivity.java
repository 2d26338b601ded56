/*
 * Order lookup screen: the user types an order number or opens the QR scanner. Tapping the search
 * area trims the text and, if it is not empty, posts it as orderNo to the select_goods endpoint. A
 * JSON status of 0 opens CHTimeLineActivity with the same order number. Status 1000 shows a toast
 * with the server message, and any other status opens a dialog whose two buttons both only close
 * it. A reply that cannot be read as JSON shows a retry toast.
 */
package evvolin.com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import evvolin.com.R;
import evvolin.com.aause.activitys.CHTimeLineActivity;
import evvolin.com.twodimension.codescan.MipcaActivityCapture;
import evvolin.com.widget.CustomDialog;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：查询订单页面
 */
public class CheckgoodsActivity extends Activity implements View.OnClickListener {
    /**
     * Request code passed to startActivityForResult when the scanner is launched, so its result
     * can be told apart from others.
     */
    public static final int REQUEST_CODE = 111;
    private String order_no;//连单号
    public Intent intent;
    /**
     * Sent to the scanner under the extra key "type"; this class never changes it from "1".
     */
    private String type = "1";//传递的类型
    private ImageView iv_clear;//搜索栏的清除button
    private ImageView iv_sao;//搜索栏右侧扫一扫
    private RelativeLayout rl_search;//搜索栏可点击件
    private EditText search_bar_tv;//查询订单搜索栏
    private static final String TAG = "CheckgoodsActivity";
    /**
     * One map reused for every search; each search overwrites the single "orderNo" key, so stale
     * values never pile up.
     */
    public Map<String, String> params = new HashMap<>();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
        setContentView(R.layout.activity_ch_main);
        //设置标题
        initTitle();
        initView();
        initSetListener();
    }
   
    private void initView() {
        search_bar_tv = (EditText) findViewById(R.id.search_bar_tv);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        iv_sao = (ImageView) findViewById(R.id.iv_sao);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
    }
   
    private void initTitle() {
        TextView mTitle_txt = (TextView) findViewById(R.id.title_txt);
        mTitle_txt.setText(R.string.checkcargo);
        //左侧的back_button设置点击事件监听
        ImageView back_iv = (ImageView) findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
   
    /**
     * All three views route to the shared onClick below, which branches on the clicked view's id.
     */
    private void initSetListener() {
        rl_search.setOnClickListener(this);
        iv_sao.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
    }
   
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                // Clearing empties the search field whenever it holds text.
                if (search_bar_tv.getText().length() > 0) {
                    search_bar_tv.setText("");
                }
                break;
            case R.id.iv_sao:
   
                intent = new Intent(this, MipcaActivityCapture.class);
                // With CLEAR_TOP, if a scanner instance is already in the task, the activities
                // above it are closed instead of a second copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("type", type);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.rl_search:
                // Trimming first means whitespace-only input, such as "   ", becomes "" and is
                // caught by the empty check; "  A12 " is sent as "A12".
                order_no = search_bar_tv.getText().toString().trim();
                if (order_no == null || order_no.toString().trim().equals("")) {
                    Toast.makeText(this, R.string.ordernumber, Toast.LENGTH_SHORT).show();
                    // Returning here skips the request entirely, so the server is only called with
                    // a non-empty order number.
                    return;
                } else {
                    params.put("orderNo", order_no);
                }
                Log.i(TAG, "onClick   orderNo------" + order_no);
                PostFormBuilder postFormBuilder = OkHttpUtils.post().url("https://shop.example/wuliuhome/select_goods");
                // The callback runs later and reads the order_no field at that time, which is the
                // value the timeline screen receives.
                postFormBuilder.params(params).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "请求失败response-------" + e);
                    }
   
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, "请求成功response-------" + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            // getInt and getString throw JSONException when a key is missing or of
                            // the wrong type, which lands in the catch below.
                            int status = json.getInt("status");
                            String msg = json.getString("msg");
                            if (status == 0) {
                                startActivity(new Intent(CheckgoodsActivity.this, CHTimeLineActivity.class).putExtra("orderNo", order_no));
                                Log.e(TAG, "请求order_no-------" + order_no);
                                Log.e(TAG, "order_no           " + order_no);
                            } else if (status == 1000) {
                                // 1000 is the server's empty-order code; the local check above
                                // normally prevents it, so it mainly covers server-side
                                // validation.
                                Toast.makeText(CheckgoodsActivity.this, "订单号不能为空……" + msg, Toast.LENGTH_LONG).show();
                            } else {
                                // Any status other than 0 or 1000 is treated as "order not found"
                                // and shown in a dialog rather than a toast.
                                final CustomDialog customDialog = new CustomDialog(CheckgoodsActivity.this);
                                customDialog.setMessage("暂无此订单信息，您可以拨打人工电话查询。2131624022");
                                customDialog.setYesOnclickListener("确定", new CustomDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        customDialog.dismiss();
                                    }
                                });
                                customDialog.setNoOnclickListener("取消", new CustomDialog.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                        customDialog.dismiss();
                                    }
                                });
                                customDialog.show();
                            }
                        } catch (JSONException e) {
                            // Covers a body that is not JSON at all as well as missing status or
                            // msg keys.
                            e.printStackTrace();
                            Toast.makeText(CheckgoodsActivity.this, "查询失败，请稍后重试", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                break;
        }
    }
}
