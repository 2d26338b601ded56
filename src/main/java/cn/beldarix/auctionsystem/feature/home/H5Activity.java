package cn.beldarix.auctionsystem.feature.home;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.beldarix.auctionsystem.App;
import cn.beldarix.auctionsystem.basic.BaseAct;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.evvolin.findCarAndGoods.utils.MD5;

import java.util.HashMap;
import java.util.Map;

import evvolin.com.R;

public class H5Activity extends BaseAct {
    public static final int REQUEST_SELECT_FILE = 100;
    public static final String FWXY="fwxy";//服务协议
    public static final String CZ="cz";//充值
    public static final String ZF="zf";//支付
    public static final String PMTK="pmtk";//拍卖条款
    public static final String JPZN="jpzn";//竞拍指南
    public static final String BZJ="bzj";//保证金规则
    public static final String KEY="h5_key";

    public static final String PMH_ID="id";


    // Request code for the legacy file chooser.
    public final static int FILECHOOSER_RESULTCODE = 1;
    WebSettings settings;
    private TextView titleText;

    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> uploadMessage;

    WebView wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fresco.initialize(this);
        setContentView(R.layout.h5_activity);
        initView();
        initData();
    }

    private void initView() {
        wv = findViewById(R.id.webview_h5);
        titleText= findViewById(R.id.title_text);
    }
    private void initData() {
        Map<String,String> map = new HashMap<>();
        switch (getIntent().getStringExtra(KEY)){
            case PMTK:
                String id = getIntent().getStringExtra(PMH_ID);
                wv.loadUrl("https://mall.example/site/auc_clause/id/"+id);
                titleText.setText("拍卖条款");
                break;
            case CZ:
                String token = App.getInstance().getUserBean().getToken();
                String time = String.valueOf(System.currentTimeMillis());
                String sign = MD5.md5(token+time);
                String url = "https://mall.example//site/aucuser_recharge/sign/"+sign+"/token/"+token+"/timestamp/"+time;
                wv.loadUrl(url,map);
                titleText.setText("充值");
                break;
            case ZF:
                String orderId = getIntent().getStringExtra("order_id");
                String zf = getIntent().getStringExtra("zf");
                String urlPay = "https://mall.example//site/aucuser_paytype/order_id/"+orderId+"/total_amonut/"+zf;
                String tokenPay = App.getInstance().getUserBean().getToken();
                String timePay = ""+ System.currentTimeMillis();
                String signPay = MD5.md5(tokenPay + timePay);
                map.put("sign",signPay);
                map.put("token",tokenPay);
                map.put("timestamp",timePay);
                map.put("Cache-Control","no-cache");
                map.put("Content-Type","multipart/form-data; boundary=----WebKitFormBoundary7MA4YWxkTrZu0gW");
                wv.loadUrl(urlPay,map);
                titleText.setText("支付");
                break;
            case JPZN:
                wv.loadUrl("https://mall.example/site/auc_auctionzn",map);
                titleText.setText("竞拍指南");
                break;
            case BZJ:
                wv.loadUrl("https://mall.example/site/auc_depositgz",map);
                titleText.setText("保证金规则");
                break;
            case FWXY:
                wv.loadUrl("https://mall.example/site/service_agree");
                titleText.setText("服务协议");
        }

        settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        wv.getHandler();
//支持双击变大变小
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
//允许弹出窗口
        settings.setSupportMultipleWindows(true);
//支持缩放
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setDefaultTextEncodingName("UTF-8");
        wv.getSettings().setLoadsImagesAutomatically(true);
//不显示webview缩放按钮
        wv.getSettings().setBuiltInZoomControls(false);
        wv.getSettings().setBlockNetworkImage(false);// 解决图片不显示

        wv.addJavascriptInterface(new JavaScriptInterface(this), "androidEvvoLin");

        wv.setWebChromeClient(new WebChromeClients());
//支付宝链接交给外部应用处理

        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                if(url != null && url.contains("alipays")){
                    startAlipayActivity(url);
                    return true;
                }else{
                    view.loadUrl(url);
                    return true;
                }

            }
        });
    }
    public class WebChromeClients extends WebChromeClient {


        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            H5Activity.this.startActivityForResult(
                    Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType,
                                    String capture) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            H5Activity.this.startActivityForResult(
                    Intent.createChooser(i, "File Browser"),
                    FILECHOOSER_RESULTCODE);
        }

        @SuppressLint("NewApi")
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            uploadMessage = filePathCallback;
            Intent intent = fileChooserParams.createIntent();
            try {
                startActivityForResult(intent, REQUEST_SELECT_FILE);
            } catch (ActivityNotFoundException e) {
                uploadMessage = null;
                return false;
            }
            return true;
        }


    }


    private class JavaScriptInterface {
        Context context;

        public JavaScriptInterface(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void isLogin(String iso){

        }
    }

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

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == this.mUploadMessage) {
                return;
            }
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                    : intent.getData();
            this.mUploadMessage.onReceiveValue(result);
            this.mUploadMessage = null;
        } else if (requestCode == REQUEST_SELECT_FILE) {
            if (uploadMessage == null) return;
            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            uploadMessage = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {  //表示按返回键 时的操作
            wv.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
