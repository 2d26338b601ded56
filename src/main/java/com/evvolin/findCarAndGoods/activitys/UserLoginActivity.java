/*
 * Shows a web login page inside a WebView and treats any navigation to an address containing
 * "/ucenter/index" as a successful login. initView sets the title from any saved token, configures
 * the WebView, loads the login page and installs a client that watches each navigation. On the
 * login address, the client copies the page's cookies into the "cookies" field and into
 * preferences under "user_token", then synCookies writes them back to the cookie store. The
 * activity then closes, and opens FindCarActivity only when no "from" extra was passed.
 */
package com.evvolin.findCarAndGoods.activitys;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvolin.findCarAndGoods.R;
import com.evvolin.findCarAndGoods.base.BaseFragmentActivity;
import com.evvolin.findCarAndGoods.utils.PreferencesUtils;
import com.evvolin.findCarAndGoods.utils.StringUtils;

public class UserLoginActivity extends BaseFragmentActivity implements android.view.View.OnClickListener {
    private ImageView backIv;
    private TextView titleTv;
    private WebView wv;
    private WebSettings settings;
    private String url;
    /**
     * Caller tag from the "from" extra; when StringUtils.isEmpty reports it empty, a successful
     * login goes on to FindCarActivity, otherwise the activity just closes back to its caller.
     */
    private String from;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_driver_protocol;
    }

    @Override
    protected void initView() {

        backIv = (ImageView) findViewById(R.id.back_iv);
        titleTv = (TextView) findViewById(R.id.title_tv);
        wv = (WebView) findViewById(R.id.wv);
        // The "user_token" preference holds the cookie string saved after an earlier login, so a
        // saved value leaves the title blank instead of showing the login label.
        if (!StringUtils.isEmpty(PreferencesUtils.getString(this, "user_token"))) { //是否已经登录
            titleTv.setText("");
        }else {
            titleTv.setText(getString(R.string.login));
        }
        from = getStringExtra("from");

        settings = wv.getSettings();

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportMultipleWindows(true);
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setDefaultTextEncodingName("UTF-8");
        wv.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        wv.getSettings().setLoadsImagesAutomatically(true);
        wv.getSettings().setBuiltInZoomControls(false);
        wv.getSettings().setBlockNetworkImage(false);
        wv.loadUrl("https://mall.example/simple/login?from=android");
        wv.loadUrl("javascript:hideheader()"); //隐藏网页头部
        wv.loadUrl("javascript:hidenav()"); //隐藏网页底部
        wv.loadUrl("javascript:showlogin()"); //显示网页登录界面
        // Starts as the login address and is replaced by the user-center address once login is
        // detected.
        url = "https://mall.example/simple/login?from=android";

        // Page scripts reach isLogin through the name "androidEvvoLin"; that method currently
        // does nothing.
        wv.addJavascriptInterface(new JavaScriptInterface(this), "androidEvvoLin");
        wv.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any other address is loaded into this same WebView, so navigation never leaves
                // the app.
                if (url.isEmpty() || !url.contains("/ucenter/index")) { //登录成功后跳转网址
                    wv.loadUrl(url);
                    return false;
                }
                // For example, landing on ".../ucenter/index" reads the cookie header string
                // CookieManager holds for that address, which is then saved as the session token.
                CookieManager instance = CookieManager.getInstance();
                cookies = instance.getCookie(url);

                if (!StringUtils.isEmpty(cookies)) {//存储cookie
                    PreferencesUtils.putString(UserLoginActivity.this, "user_token", cookies);
                }
                UserLoginActivity.this.url = url;
                // This must run after "cookies" is assigned above, because synCookies writes that
                // field back, not its own argument.
                synCookies(UserLoginActivity.this, url);
                // Returning true afterwards stops the WebView from loading the user-center page,
                // since the activity is already closing.
                finish();
                if (StringUtils.isEmpty(from)) {
                    openActivity(FindCarActivity.class);//登录成功后跳转
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each load replaces the page and its script state, so the header, nav and login
                // calls are repeated after every finished page, not only after the first load.
                wv.loadUrl("javascript:hideheader()");
                wv.loadUrl("javascript:hidenav()"); //隐藏网页底部
                wv.loadUrl("javascript:showlogin()"); //显示网页登录界面
                wv.loadUrl("javascript:is_login()"); //判断是否登录
            }

        });

    }

    @Override
    protected void setData() {

    }

    @Override
    protected void initEvent() {
        backIv.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }

    }
    /**
     * Empty until a login redirect sets it; the WebView client and synCookies both use it.
     */
    private String cookies = "";
    private class JavaScriptInterface {
        Context context;
        public JavaScriptInterface(Context con) {
            context = con;
        }
        @JavascriptInterface
        public void isLogin(final String isLogin) {

        }

    }
    public void synCookies(Context context, String url) {
        // CookieSyncManager.getInstance() needs createInstance to have run first, so this call
        // must come before the sync below.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookies);
        Log.d("zxr", "url"+url);
        CookieSyncManager.getInstance().sync();
    }

}
