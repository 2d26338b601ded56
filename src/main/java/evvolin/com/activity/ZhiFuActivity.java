/*
 * Loads into a WebView the page whose address is the zhifu_host string resource followed by the
 * payLink extra. onCreate reads the session extras, saves the token through SPUtils and logs the
 * order fields, then initWebView configures zoom, JavaScript and layout, installs a back-key
 * handler that walks the WebView's history first, and loads the page.
 */
package evvolin.com.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import evvolin.com.R;
import evvolin.com.utils.SPUtils;

public class ZhiFuActivity extends BaseActivity {
    private static final String TAG = "ZhiFuActivity";
    private WebView webView;
    private String payLink;

    private String order_no;

    private String order_id;

    String str_url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhifu);
        webView = (WebView) findViewById(R.id.webView);
        str_url = getString(R.string.zhifu_host);

        intent = getIntent();
        token = intent.getStringExtra("token");
        SPUtils.putToken(getApplicationContext(), token);
        sign = intent.getStringExtra("sign");
        timestamp = intent.getStringExtra("timestamp");
        order_id = intent.getStringExtra("order_id");
        payLink = intent.getStringExtra("payLink");
        order_no = intent.getStringExtra("order_no");
        Log.i(TAG, "order_id--------------" + order_id);
        Log.i(TAG, "payLink--------------" + payLink);
        Log.i(TAG, "order_no--------------" + order_no);

        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // An empty host string skips all WebView setup and loading, leaving the view blank.
        if (!TextUtils.isEmpty(str_url)) {
            //初始化，设置网页视图
            WebSettings webSettings = webView.getSettings();
            //设置允许用户缩放  放大缩小
            webSettings.setSupportZoom(true);
            //设置缩放控制显示
            webSettings.setBuiltInZoomControls(true);
            //设置允许使用JavaScript
            webSettings.setJavaScriptEnabled(true);
            //自适应屏幕
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setUseWideViewPort(true);  //将图片调整到适合webview的大小
            //网页是否显示加载后的百分比
            WebChromeClient webChromeClient = new WebChromeClient();
            webView.setWebChromeClient(webChromeClient);
            // The key is consumed only when the WebView has history to go back to; returning false
            // otherwise lets the activity handle back as usual. Checking ACTION_DOWN means one
            // press steps back once rather than twice for down and up.
            webView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    //触发键为返回键的时候，webview里面可以返回上一页，而不是退出当前webview界面
                    if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                        //点返回键做返回操作
                        if (webView.canGoBack() == true) {
                            webView.goBack();
                            return true;
                        }
                    }
                    return false;
                }
            });

            Log.i(TAG, "payLink--------------" + payLink);

            webView.loadUrl(str_url + payLink);

            Log.i(TAG, "str_url+payLink=================" + str_url + payLink);

            // Focus goes to the WebView so that its key listener above receives the back key.
            webView.requestFocus();
        }
    }
}
