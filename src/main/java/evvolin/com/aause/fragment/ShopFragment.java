/*
 * Shows the mall cart page in a WebView, keeps every link inside that WebView and calls the page's
 * hidenav function after each page finishes. onCreateView inflates the layout, and initview finds
 * the WebView before initData starts the load and installs the client.
 */
package evvolin.com.aause.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import evvolin.com.R;

public class ShopFragment extends Fragment {


	private WebView wv;
	View view;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_shop, container, false);
		initview();
		return view;

	}

	private void initview() {
		wv = (WebView) view.findViewById(R.id.shop_webview);
		initData();
	}

	private void initData() {
		wv.loadUrl("https://mall.example/simple/cart#forward");
		wv.getSettings().setJavaScriptEnabled(true);
		
		
		wv.setWebViewClient(new WebViewClient() {
			// Keep navigation inside this WebView
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs for every finished page, including pages reached through the override
				// above.
				wv.loadUrl("javascript:hidenav()");
			}
		});

	}

}
