/*
 * Shows a web page in an embedded WebView with JavaScript enabled and keeps link navigation inside
 * that view. After every page finishes loading, it calls the page functions hideheader and
 * hidenav.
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

public class FenLeiFragment extends Fragment {
    View view;
    private WebView wv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fenlei, container, false);
        initview();
        return view;
    }

    /**
     * This runs only after the layout has been inflated into view.
     */
    private void initview() {
        wv = (WebView) view.findViewById(R.id.fenlei_webview);
        initData();
    }

    private void initData() {
        wv.loadUrl("https://shop.example/site/sitemap#forward");
        // The javascript: calls in onPageFinished rely on JavaScript being enabled.
        wv.getSettings().setJavaScriptEnabled(true);
        //覆盖WebView默认使用第三方或系统默认浏览器打开网页的行为，使网页用WebView打开
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in the same view and returning true keeps navigation inside the
                // WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This runs after every finished page, including pages reached through links.
                wv.loadUrl("javascript:hideheader()");
                wv.loadUrl("javascript:hidenav()");
            }
        });
    }
}
