/*
 * Shows a banner's web page in a WebView, titled from the intent's name extra. The url extra is
 * treated as a path and appended to the fixed site host, so it has to begin with a slash. The
 * WebView settings are the same as on the payment screen, but no script bridge or WebViewClient is
 * set, and the back button only closes the activity.
 */
package com.evvolin.findCarAndGoods.activitys;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvolin.findCarAndGoods.R;
import com.evvolin.findCarAndGoods.base.BaseFragmentActivity;

public class ShowBannerActivity extends BaseFragmentActivity implements View.OnClickListener {

    private String url;
    private String name;

    private WebView wv;
    private TextView titleTv;
    private ImageView backIv;

    private WebSettings settings;

    @Override
    protected int initLayoutId() {
        // Reuses the activity_driver_protocol layout; the back_iv, title_tv and wv views looked up
        // below must exist in it.
        return R.layout.activity_driver_protocol;
    }

    @Override
    protected void initView() {

        url = getStringExtra("url");
        name = getStringExtra("name");

        backIv = (ImageView) findViewById(R.id.back_iv);
        titleTv = (TextView) findViewById(R.id.title_tv);

        titleTv.setText(name);

        wv = (WebView) findViewById(R.id.wv);
        settings = wv.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportMultipleWindows(true);//支持多窗口
        settings.setSupportZoom(true); //支持缩放
        settings.setJavaScriptEnabled(true); //支持js
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setDefaultTextEncodingName("UTF-8");
        wv.setBackgroundColor(Color.TRANSPARENT);
        wv.getSettings().setLoadsImagesAutomatically(true);
        wv.getSettings().setBuiltInZoomControls(false);
        wv.getSettings().setBlockNetworkImage(false);
        wv.loadUrl("https://mall.example"+url);


    }

    @Override
    protected void initEvent() {
        backIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_iv:
                finish();
                break;
        }
    }

    /**
     * Nothing is fetched here; all loading starts in initView.
     */
    @Override
    protected void setData() {


    }

}
