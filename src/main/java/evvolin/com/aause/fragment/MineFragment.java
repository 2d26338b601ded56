/*
 * Shows a mall user-centre page in a WebView and keeps the page's login cookie in step with the
 * app's stored preferences. onCreateView inflates the layout and runs initview, which looks up the
 * WebView and preferences and then calls initData to configure the WebView, register a JavaScript
 * bridge, install a client and start the first load. Each in-page navigation passes through
 * shouldOverrideUrlLoading, which reads the page cookies into the shared cookies field, records or
 * clears user_token, writes the field back through synCookies and reloads the URL with a
 * from=android parameter.
 */
package evvolin.com.aause.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvolin.findCarAndGoods.utils.PreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import evvolin.com.R;
import evvolin.com.aause.activitys.LoginWuLiuActivity;
import evvolin.com.utils.Client;

@SuppressWarnings("unused")
@SuppressLint({"ValidFragment", "SetJavaScriptEnabled", "JavascriptInterface"})
public  class MineFragment extends Fragment  {


	private WebView wv;
	View view;
	private String Url;
	private Handler mHandler = new Handler();
	private  Client client;
	SharedPreferences sp ;
	// Holds the cookie string read by the most recent intercepted navigation; synCookies writes
	// back whatever it holds at the time.
	String cookies ="";


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Log.d("qln", "MineFragment-------------------"+"onCreateView");
		view = inflater.inflate(R.layout.fragment_mine, container, false);
		initview();
		return view;

	}

	private void initview() {


		wv = (WebView) view.findViewById(R.id.mine_webview);
      client = Client.getInstance();
		// Preferences named aaa; initData reads their cook entry to decide whether the first load
		// sends a Cookie header.
		sp = getActivity().getSharedPreferences("aaa",Context.MODE_PRIVATE);

		initData();


	}

	private void initData() {

		wv.getSettings().setLayoutAlgorithm( WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wv.getSettings().setLoadWithOverviewMode(true);
		wv.getSettings().setJavaScriptEnabled(true);

		wv.getSettings().setSupportZoom(false);
		wv.getSettings().setBuiltInZoomControls(false);
		wv.getSettings().setUseWideViewPort(false);
		wv.setBackgroundColor(Color.TRANSPARENT);

		wv.getSettings().setLoadsImagesAutomatically(true);
		wv.getSettings().setBuiltInZoomControls(false);
		wv.getSettings().setBlockNetworkImage(false);
		// Later calls override earlier ones, so the final settings have wide viewport and zoom
		// support on, despite the false values set just above.
		wv.getSettings().setUseWideViewPort(true);
		wv.getSettings().setLoadWithOverviewMode(true);
		wv.getSettings().setSupportMultipleWindows(true);
		wv.getSettings().setSupportZoom(true);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setPluginState(WebSettings.PluginState.ON);
		wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wv.getSettings().setAllowFileAccess(true);
		wv.getSettings().setDefaultTextEncodingName("UTF-8");
		// Exposes JavaScriptInterface to page scripts under the name app, so a page can call
		// app.jsAndroid() to open the native login screen.
		wv.addJavascriptInterface(new JavaScriptInterface(getActivity()), "app");



		wv.setWebViewClient(new WebViewClient() {
			// Tracks the login token from the page cookies and reloads the url inside this WebView
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				CookieManager cookieManager = CookieManager.getInstance();
				// CookieManager returns the cookies stored for this url, or null if there are
				// none; that value becomes the cookies field used by synCookies below.
				cookies = cookieManager.getCookie(url);
				Map<String, String> map=new HashMap<String, String>();

				// A logout URL clears user_token and a user-centre URL stores the whole cookie
				// string as user_token, so the stored token follows the last visit to either page.
				if (!url.isEmpty()&& url.contains("/simple/logout") ){
					PreferencesUtils.putString(getContext(),"user_token","");
				}
				if (!url.isEmpty()&& url.contains("/ucenter/index") ){
					PreferencesUtils.putString(getContext(),"user_token",cookies);
				}
				synCookies(getActivity(), url);
				// Returning true stops the WebView's own load; the reload appends from=android
				// instead, e.g. .../list?p=2 becomes .../list?p=2&from=android and .../list
				// becomes .../list?from=android. The map is empty, so no extra headers are sent.
				wv.loadUrl(url + (url.contains("?") ? "&" : "?") + "from=android",map);
             return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs after every finished page, so these page functions are called again on each
				// navigation.
				wv.loadUrl("javascript:hideheader()");
				wv.loadUrl("javascript:hidenav()");
				wv.loadUrl("javascript:showlogin()");
				wv.loadUrl("javascript:is_login()");
				wv.loadUrl("javascript:WLlogin()");

			}
		});




		// A saved cook value is sent as the Cookie header of the first request; without one, the
		// page loads with only the WebView's own cookie store.
		if(!TextUtils.isEmpty(sp.getString("cook",""))) {

			Map<String, String> map=new HashMap<String, String>();
			map.put("Cookie",sp.getString("cook",""));
			wv.loadUrl("https://mall.example/ucenter/index#forward"+"?from=android",map);
		}else {
			wv.loadUrl("https://mall.example/ucenter/index#forward"+"?from=android");
		}
		// Writes the current cookies field for the start URL; on first creation that field still
		// has its initial value.
		synCookies(getActivity(), "https://mall.example/ucenter/index#forward"+"?from=android");



	}



	// Bridge object registered as app; only the methods marked @JavascriptInterface can be reached
	// from page scripts.
	private class JavaScriptInterface {
		Context context;
		public JavaScriptInterface(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void jsAndroid() {
			// Started through the fragment, so the login activity is launched from the hosting
			// activity.
			Intent intent = new Intent(getActivity(), LoginWuLiuActivity.class);
			startActivity(intent);
		}

		@JavascriptInterface
		public void isLogin(String  name) {

		}

	}



	@Override
	public void onStart() {
		super.onStart();
		Log.d("zxr", "onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("zxr", "onResume");
	}
	public void synCookies(Context context, String url) {
		// createInstance has to run before CookieSyncManager.getInstance below; sync then pushes
		// the in-memory cookies to storage.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		// Sets the cookies field for this url, so the value read during the last navigation is
		// what gets written.
		cookieManager.setCookie(url, cookies);

		Log.d("zxr", "url"+url);
		CookieSyncManager.getInstance().sync();
	}


}
