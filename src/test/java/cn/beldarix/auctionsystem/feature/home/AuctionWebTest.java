/*
 * Checks H5Activity, which takes a page title and URL from the h5_key extra and loads the URL in
 * one WebView, and ImageAct, which pages through a list of image URLs. The open helper builds the
 * intent from the key plus name/value pairs of extras, and web and title read the WebView's
 * Robolectric shadow and the title bar. For the signed pages the sign is checked against Auth.md5
 * of the token followed by the timestamp, so the test logs in before opening them.
 */
package cn.beldarix.auctionsystem.feature.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import evvolin.com.testing.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.beldarix.auctionsystem.view.ZoomImageView;
import evvolin.com.R;
import evvolin.com.testing.Drive;
import stubserver.Auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The auction's web pages (H5Activity) and the full-screen image viewer (ImageAct). */
@RunWith(AppTestRunner.class)
public class AuctionWebTest {

    @Before
    public void setUp() {
        Drive.server();
    }

    private H5Activity open(String key, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class).putExtra("h5_key", key);
        // extras is read two at a time as name then value. open("zf", "order_id", "88", "zf",
        // "1575") puts order_id=88 and zf=1575, and an odd count makes extras[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // The URL is loaded during setup(), so the shadow's last loaded URL can be read right
        // after this returns.
        return Robolectric.buildActivity(H5Activity.class, intent).setup().get();
    }

    private static ShadowWebView web(H5Activity act) {
        // The shadow records the last URL loaded, its extra HTTP headers and the clients the
        // activity set on the WebView.
        return shadowOf((WebView) act.findViewById(R.id.webview_h5));
    }

    private static String title(H5Activity act) {
        return ((TextView) act.findViewById(R.id.title_text)).getText().toString();
    }

    @Test
    public void eachKeyLoadsItsPageAndAlipayLinksGoToTheAlipayApp() {
        // Each row holds a key, the expected title and the expected URL. Every page gets id 7, but
        // only the pmtk clause page puts it into its URL.
        String[][] pages = {
                {"pmtk", "拍卖条款", "https://mall.example/site/auc_clause/id/7"},
                {"jpzn", "竞拍指南", "https://mall.example/site/auc_auctionzn"},
                {"bzj", "保证金规则", "https://mall.example/site/auc_depositgz"},
                {"fwxy", "服务协议", "https://mall.example/site/service_agree"}};
        for (String[] page : pages) {
            H5Activity act = open(page[0], "id", "7");
            assertEquals(page[1], title(act));
            assertEquals(page[2], web(act).getLastLoadedUrl());
        }

        // The token from this login is the one the recharge and payment pages must carry.
        String token = Drive.loginAs("zhangsan").getToken();
        H5Activity recharge = open("cz");
        assertEquals("充值", title(recharge));
        // The recharge URL ends with sign, token and timestamp path segments, captured as groups
        // 1, 2 and 3. The double slash after the host is matched literally.
        Matcher url = Pattern.compile("https://mall\\.example//site/aucuser_recharge/sign/(\\w+)/token/(\\w+)/timestamp/(\\d+)")
                .matcher(web(recharge).getLastLoadedUrl());
        assertTrue(url.matches());
        assertEquals(token, url.group(2));
        // The timestamp is set when the page loads, so the expected sign is computed from the
        // value read back out of the URL.
        assertEquals(Auth.md5(token + url.group(3)), url.group(1));

        H5Activity pay = open("zf", "order_id", "88", "zf", "1575");
        // The order id and the zf amount go into the payment path, and the token travels in
        // headers instead of the URL.
        assertEquals("https://mall.example//site/aucuser_paytype/order_id/88/total_amonut/1575", web(pay).getLastLoadedUrl());
        Map<String, String> headers = web(pay).getLastAdditionalHttpHeaders();
        assertEquals(token, headers.get("token"));
        // The sign header is md5 of the token followed by the timestamp header.
        assertEquals(Auth.md5(token + headers.get("timestamp")), headers.get("sign"));

        WebView view = pay.findViewById(R.id.webview_h5);
        String alipay = "alipays://platformapi/startapp?appId=20000067";
        // Returning true means the WebView does not load the alipays URL itself; the activity
        // starts an intent for it instead.
        assertTrue(web(pay).getWebViewClient().shouldOverrideUrlLoading(view, alipay));
        Intent out = shadowOf(pay).getNextStartedActivity();
        assertEquals(alipay, out.getDataString());
        assertTrue(out.hasCategory(Intent.CATEGORY_BROWSABLE));
        // The intent carries the URL as data, the BROWSABLE category and no component, so the
        // system picks the app that handles the scheme.
        assertNull(out.getComponent());
        // An https URL is also claimed, but it is loaded into the same WebView and starts no
        // activity.
        assertTrue(web(pay).getWebViewClient().shouldOverrideUrlLoading(view, "https://mall.example/site/pay_done"));
        assertEquals("https://mall.example/site/pay_done", web(pay).getLastLoadedUrl());
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void aPageAsksForAFileAndGetsTheOnePicked() {
        H5Activity act = open("cz");
        // A one-element array lets the lambda store the URI it is given.
        Uri[] got = new Uri[1];
        ((H5Activity.WebChromeClients) web(act).getWebChromeClient()).openFileChooser(uri -> got[0] = uri);
        // The chooser is started for a result under FILECHOOSER_RESULTCODE, and that code routes
        // the answer back.
        ShadowActivity.IntentForResult asked = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(H5Activity.FILECHOOSER_RESULTCODE, asked.requestCode);
        Uri picked = Uri.parse("content://media/external/images/media/1");
        // An OK result whose data is the picked URI must reach the callback passed to
        // openFileChooser.
        shadowOf(act).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, got[0]);
    }

    @Test
    public void lotImagesShowFullScreenOneZoomablePageEachAndClose() {
        ArrayList<String> images = new ArrayList<>(Arrays.asList(
                "https://auction-mall.example/uploads/lot12.jpg", "https://auction-mall.example/uploads/lot12b.jpg"));
        ImageAct act = Robolectric.buildActivity(ImageAct.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageAct.class).putExtra(ImageAct.IMAGE_URL, images)).setup().get();
        ViewPager pager = act.findViewById(R.id.body);
        // ImageAct takes the URLs as an ArrayList extra under IMAGE_URL and builds one pager page
        // per URL, each a ZoomImageView.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(pager.getChildAt(0) instanceof ZoomImageView);
        pager.setCurrentItem(1);
        Drive.click(act, R.id.back);
        // back finishes the activity even when the second page is showing.
        assertTrue(act.isFinishing());
    }
}
