/*
 * Shows the shop's web pages in a WebView while keeping a login cookie across launches. The cookie
 * string is kept under key "cook" in the "aaa" SharedPreferences. It is sent as a Cookie header
 * and pushed into CookieManager through synCookies. The WebViewClient takes over every navigation.
 * Some URLs open native screens or outside apps. Login, logout and user-centre pages get a
 * from=android query parameter. Every other URL is reloaded with the saved cookie header.
 * WebChromeClients keeps the page's file-chooser callback in mUploadMessage or uploadMessage, and
 * onActivityResult picks one by request code, answers it and clears it.
 */
package evvolin.com.aause.activitys;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.beldarix.auctionsystem.basic.BaseAct;
import cn.beldarix.auctionsystem.feature.MainActivity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.evvolin.findCarAndGoods.utils.PreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import evvolin.com.R;

/**
 * 这是首页activity
 */

public class FirstActivity extends BaseAct {

    WebView wv;
    private String Url;
    WebSettings settings;
    /**
     * Cookie string last read from preferences or from CookieManager; synCookies writes exactly
     * this value for the URL it is given.
     */
    String cookies="";
    SharedPreferences sp;
    private String tempCookoes;

    /**
     * URL of the most recently finished page, set in onPageFinished.
     */
    String urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco must be initialized before any layout using its views is inflated, so this runs
        // ahead of setContentView.
        Fresco.initialize(this);
        setContentView(R.layout.activity_first);
        initView();
        // initView must run first because initData dereferences wv straight away.
        initData();
    }

    private void initView() {
        wv = (WebView) findViewById(R.id.first_webview);
    }

    private void initData() {
        sp = getSharedPreferences("aaa", MODE_PRIVATE);
        // Falls back to an empty string on first launch, so the first request carries an empty
        // Cookie header.
        cookies = sp.getString("cook", "");
        Map<String, String> map = new HashMap<>();
        map.put("Cookie", sp.getString("cook", ""));
        wv.loadUrl("https://shop.example/#forward",map);
        settings = wv.getSettings();
        synCookies(FirstActivity.this,"https://shop.example/#forward");
        settings.setJavaScriptEnabled(true);
        wv.getHandler();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportMultipleWindows(true);
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setDefaultTextEncodingName("UTF-8");
        wv.getSettings().setLoadsImagesAutomatically(true); // 加载图片
        wv.getSettings().setBuiltInZoomControls(false); // 设置手势是否可用
        wv.getSettings().setBlockNetworkImage(false); // 同步网络加载图片
        // Exposes the bridge to page scripts as the global object androidEvvoLin; only methods
        // marked @JavascriptInterface are callable from JS.
        wv.addJavascriptInterface(new JavaScriptInterface(this), "androidEvvoLin");
        wv.setWebChromeClient(new WebChromeClients());
        wv.setWebViewClient(new WebViewClient() {
            // Returns true on every path, so the WebView never navigates by itself; each URL it
            // should show is loaded explicitly with the cookie header map.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//核心方法（页面跳转）
                Log.wtf("tag",url);
                // Checked before cookies are captured, so leaving for the native auction screen
                // saves nothing and the WebView stays on its current page.
                if (url.contains("https://shop.example/site/paimai?region=8")) {
                    startActivity(new Intent(FirstActivity.this, MainActivity.class));
                    return true;
                }
                CookieManager cookieManager = CookieManager.getInstance();
                cookies = cookieManager.getCookie(url);
                // The current CookieManager cookies for this URL replace the stored string, so the
                // next launch reuses the latest session.
                sp.edit().putString("cook",cookies).apply();
                Map<String, String> map = new HashMap<>();
                map.put("Cookie", sp.getString("cook", ""));
                // URLs containing both markers are treated as intent URIs and launched outside the
                // WebView.
                if (url.contains("platformapi") && url.contains("startApp")) {
                    startAlipayActivity(url);
                    return true;
                }
                // This branch has no return of its own; it falls through to the final return true,
                // so the WebView stays where it was.
                if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                    // mailTo tel geo开头的url跳转到系统自带的应用
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (!url.isEmpty()&&url.contains("/site/wuliu?region=7")) {
                    Intent intent = new Intent(FirstActivity.this,LogisticsActivity.class);
                    startActivity(intent);
                    return true;
                } else if (!url.isEmpty()&&url.contains("/simple/login")) {
                    // Appends the marker with the right separator, e.g. ".../simple/login" becomes
                    // ".../simple/login?from=android" and ".../simple/login?a=1" becomes
                    // ".../simple/login?a=1&from=android".
                    Url = url + (url.contains("?") ? "&" : "?") + "from=android";
                    wv.loadUrl(url + (url.contains("?") ? "&" : "?") + "from=android",map);
                    return true;
                } else if (!url.isEmpty()&&url.contains("/simple/logout")) {
                    Url = url + (url.contains("?") ? "&" : "?") + "from=android";
                    // The stored user_token is cleared before the logout page loads, so native
                    // screens no longer see the old token.
                    PreferencesUtils.putString(FirstActivity.this,"user_token","");
                    view.loadUrl(url + (url.contains("?") ? "&" : "?") + "from=android", map);
                    return true;
                } else if (!url.isEmpty() && url.contains("/ucenter/index")) {
                    view.loadUrl(url + (url.contains("?") ? "&" : "?") + "from=android", map);
                    return true;
                } else {
                    // Any other URL is reloaded unchanged, but with the saved cookie attached as a
                    // header.
                    view.loadUrl(url, map);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {


                super.onPageFinished(view, url);
                urls = url;
                // Calls the page's own is_login() function after each finished load.
                wv.loadUrl("javascript:is_login()");
            }
        });
        synCookies(FirstActivity.this,"https://shop.example/#forward");
    }

    /**
     * Parses the URL with the intent: scheme and adds CATEGORY_BROWSABLE. Clearing the component
     * and selector means the intent resolves only through normal browsable matching, not to a
     * class named inside the URI. Parse or launch failures are printed and ignored.
     */
    private void startAlipayActivity(String url) {
        Intent intent;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Bridge object handed to page scripts; isLogin is callable from JS but does nothing on the
     * native side.
     */
    private class JavaScriptInterface {

        Context mContext;

        public JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void isLogin(String str) {

        }
    }

    public class WebChromeClients extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
            return super.onJsAlert(webView, url, message, result);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            // Uses request code 1, which onActivityResult routes to the single-Uri callback.
            startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(
                    Intent.createChooser(i, "File Browser"),
                    1);
        }

        @Override
        @SuppressLint("NewApi")
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // An earlier pending callback is answered with null first, because WebView expects
            // every chooser callback to be answered once.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            uploadMessage = filePathCallback;
            Intent intent = fileChooserParams.createIntent();
            try {
                startActivityForResult(intent, REQUEST_SELECT_FILE);
            } catch (ActivityNotFoundException e) {
                // Returning false after clearing the field tells WebView no chooser was shown.
                uploadMessage = null;
                return false;
            }
            return true;
        }
    }

    /**
     * Request code 1 is answered through mUploadMessage (single Uri), code 100 through
     * uploadMessage (Uri array).
     */
    public final static int FILECHOOSER_RESULTCODE = 1;
    public static final int REQUEST_SELECT_FILE = 100;
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> uploadMessage;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) return;
            // A cancelled pick or missing data delivers null, which the page treats as no file
            // chosen.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == REQUEST_SELECT_FILE) {
            if (uploadMessage == null) return;
            // parseResult turns the result code and intent into a Uri array, or null when the pick
            // was cancelled.
            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            uploadMessage = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeat count 0 stops a held Back key from stepping through several pages; with no
        // history, Back falls to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0 && wv.canGoBack()) {
            wv.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * createInstance must precede CookieSyncManager.getInstance; the call then stores the cookies
     * field for url and flushes it.
     */
    public void synCookies(Context context, String url) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookies);
        CookieSyncManager.getInstance().sync();
    }
}
