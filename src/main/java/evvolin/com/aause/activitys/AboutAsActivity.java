/*
 * Shows a screen with a back-arrow title bar and two text fields filled from one form POST sent
 * while the screen is built. onCreate sets the layout, then calls initTitle, then initView.
 * initView finds both fields before initData sends the request, so the callback always finds them
 * set. The reply is parsed with the inherited gson into Aboutus. A parse error, a null result or
 * missing data leaves both fields as the layout defines them.
 */
package evvolin.com.aause.activitys;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvolin.findCarAndGoods.utils.RequestUtils;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import evvolin.com.R;
import evvolin.com.activity.BaseActivity;
import evvolin.com.bean.Aboutus;

import okhttp3.Call;

/**
 * 关于我们
 */
public class AboutAsActivity extends BaseActivity {
    private TextView tv_wechatpublic, tv_phone_number;
    private Aboutus aboutus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_as);
        initTitle();
        initView();
    }

    private void initTitle() {
        TextView title = (TextView) findViewById(R.id.title_tv);
        title.setText(R.string.aboutus);
        ImageView backImg = (ImageView) findViewById(R.id.back_iv);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutAsActivity.this.finish();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        tv_wechatpublic = (TextView) findViewById(R.id.tv_wechatpublic);
        tv_phone_number = (TextView) findViewById(R.id.tv_phone_number);
        initData();
    }

    /**
     * 请求数据
     */
    private void initData() {
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        String url = "https://mall.example/wladmin/uabout";
        PostFormBuilder url1 = postFormBuilder.url(url);
        // The request carries only the manager base parameters from RequestUtils. onError is
        // empty, so a network failure changes nothing on screen.
        url1.params(RequestUtils.getManagerBaseParams(this)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("zxr","请求成功response-------"+response);
               try {
                   // Each reply replaces the object kept in the aboutus field, even when the reply
                   // turns out to have no data.
                   aboutus= gson.fromJson(response, Aboutus.class);
               } catch (JsonSyntaxException e) {
                   return;
               }
               if (aboutus == null || aboutus.getData() == null) {
                   return;
               }
                tv_wechatpublic.setText(aboutus.getData().getWechat());
                tv_phone_number.setText(aboutus.getData().getPhone());


            }
        });
    }
}
