/*
 * Shows a web payment page in a WebView, taking the address, title and order id from the launching
 * intent. Links normally load inside the same WebView, but a URL containing both "platformapi" and
 * "startApp" is turned into an intent and handed to another app. After each page finishes loading,
 * the page's is_login() script function is called. Page script can call PayResult on the object
 * registered as androidEvvoLin, which opens the order details screen for the stored order id on
 * the UI thread.
 */
package com.evvolin.findCarAndGoods.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.evvolin.findCarAndGoods.R;
import com.evvolin.findCarAndGoods.base.BaseFragmentActivity;
import com.evvolin.findCarAndGoods.utils.StringUtils;

public class PayActivity extends BaseFragmentActivity implements View.OnClickListener {

    private String url;
    private String name;

    private WebView wv;
    private TextView titleTv;
    private ImageView backIv;

    private WebSettings settings;

    private String orderId;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initView() {

        url = getStringExtra("url");
        name = getStringExtra("name");
        // Kept for PayResult; when it is empty, the payment callback does nothing.
        orderId = getStringExtra("order_id");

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
        // File access from the page and from file URLs is turned off, while JavaScript stays on
        // for the payment page and the bridge below.
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setDefaultTextEncodingName("UTF-8");
        // Makes JavaScriptInterface visible to page script as androidEvvoLin; script can call only
        // the methods marked @JavascriptInterface.
        wv.addJavascriptInterface(new JavaScriptInterface(this), "androidEvvoLin");
        wv.setBackgroundColor(Color.TRANSPARENT);
        wv.getSettings().setLoadsImagesAutomatically(true);
        wv.getSettings().setBuiltInZoomControls(false);
        wv.getSettings().setBlockNetworkImage(false);
        wv.loadUrl(url);
        wv.setWebViewClient(new WebViewClient() {

            // Returns true for every URL, so the WebView never follows a link by itself:
            // payment-app URLs go to startAlipayActivity and every other URL is loaded into this
            // same WebView by hand.
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {

                //支付宝跳转
                if(url.contains("platformapi") && url.contains("startApp")){
                    startAlipayActivity(url);
                    return true;
                }else{
                    view.loadUrl(url);
                }
                return true;

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every page load, including pages reached through links, so is_login()
                // is called on each of them.
                wv.loadUrl("javascript:is_login()");
            }

        });
    }


    /**
     * Parses the URL with intent-scheme rules, adds the BROWSABLE category and clears the
     * component and selector, so the intent resolves the way a link clicked in a browser would;
     * any failure, including no app to handle it, is printed and the user stays on the current
     * page.
     */
    private void startAlipayActivity(String url) {
        Intent intent;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setComponent(null);
            intent.setSelector(null);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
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

    @Override
    protected void setData() {


    }


    /**
     * 网页支付完成后的回调方法。
     */
    private class JavaScriptInterface {

        Context context;

        public JavaScriptInterface(Context context) {
            this.context = context;
        }

        /**
         * Page script calls this on a WebView background thread, so the work moves to the UI
         * thread before starting an activity; the argument is not read.
         */
        @JavascriptInterface
        public void PayResult(JsonObject mHashMap) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Without an order id the callback is ignored, and this screen stays open in
                    // either case.
                    if(!StringUtils.isEmpty(orderId)){
                        Intent intent = new Intent(PayActivity.this,UserOrderDetailsActivity.class);
                        intent.putExtra("order_id",orderId);
                        startActivity(intent);
                    }
                }
            });

        }


    }
}
