/*
 * Shows the company's WeChat account and phone number. onCreate sets the title and back button,
 * then initView binds the two text views and calls initData. initData reads token, sign and
 * timestamp from the launching intent into fields inherited from BaseActivity and posts them as a
 * form to the about endpoint. The callback parses the reply into Aboutus and fills both views,
 * leaving them unchanged if the request fails or the body lacks data.
 */
package evvolin.com.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import evvolin.com.R;
import evvolin.com.bean.Aboutus;
import evvolin.com.utils.SPUtils;

import okhttp3.Call;

/**
 * 描述：公司相关信息
 */
public class AboutAsActivity extends BaseActivity {
    private TextView tv_wechatpublic;
    private TextView tv_phone_number;
    private Aboutus aboutus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_as);
        initTitle();
        initView();
    }
    private void initTitle() {
        TextView mTitle_txt = (TextView) findViewById(R.id.title_txt);
        mTitle_txt.setText(R.string.aboutus);
     //左侧的back_button设置点击事件监听
        ImageView back_iv = (ImageView) findViewById(R.id.back_iv);
        // The back arrow only finishes this activity, returning to whichever screen launched it.
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
   
    @Override
    protected void initView() {
        super.initView();
        tv_wechatpublic = (TextView) findViewById(R.id.tv_wechatpublic);//微信公众号
        tv_phone_number = (TextView) findViewById(R.id.tv_phone_number);//电话
        // initData must run after both views are bound, because its response callback writes
        // straight into them.
        initData();
    }
    private void initData() {
        SPUtils.putToken(getApplicationContext(), token);
   
        // A missing extra comes back as null, and that null is still put into the request map.
        intent = getIntent();
        token = intent.getStringExtra("token");
        sign = intent.getStringExtra("sign");
        timestamp = intent.getStringExtra("timestamp");
   
        gson = new Gson();
        //获取token
        SPUtils.getToken(this, token);
   
        Map<String, String> params = new HashMap<>();
        params.put("sign", sign);
        params.put("token", token);
        params.put("timestamp", timestamp);
   
        //发送post请求
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url("https://shop.example/wladmin/uabout");
        // execute is asynchronous; onError has an empty body, so a network failure leaves both
        // views showing their layout defaults.
        postFormBuilder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }
   
            @Override
            public void onResponse(String response, int id) {
                Log.i("zxr", "请求成功response-------" + response);
                //解析数据
                try {
                    // A body that is not valid JSON, or does not match Aboutus, ends the callback
                    // here without touching the views.
                    aboutus = gson.fromJson(response, Aboutus.class);
                } catch (JsonParseException e) {
                    return;
                }
                // Gson can return null, for example on an empty body, and the data part may be
                // absent, so both are checked before use.
                if (aboutus == null || aboutus.getData() == null) {
                    return;
                }
                tv_wechatpublic.setText(aboutus.getData().getWechat());
                tv_phone_number.setText(aboutus.getData().getPhone());
            }
        });
    }
}
