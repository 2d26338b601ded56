/*
 * Tests FirstActivity, the launcher that hosts the web shop in a WebView. setUp reseeds the
 * server, saves a cookie under "cook" in the "aaa" preferences before the activity exists, checks
 * through the package manager that FirstActivity is the manifest's launcher, and builds it. The
 * tests then call the shell's WebViewClient and WebChromeClient directly through the WebView's
 * shadow. They check the loaded URL, the extra Cookie header, the started intents and the stored
 * preferences.
 */
package evvolin.com.aause;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvolin.findCarAndGoods.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import cn.beldarix.auctionsystem.feature.MainActivity;
import evvolin.com.R;
import evvolin.com.aause.activitys.FirstActivity;
import evvolin.com.aause.activitys.LogisticsActivity;
import evvolin.com.testing.AppTestRunner;
import evvolin.com.testing.Drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher: the web shop shell, its routing to the app's parts, file upload from the page and Back. */
@RunWith(AppTestRunner.class)
public class LauncherTest {

    /**
     * The URL the shell loads first.
     */
    private static final String SHOP = "https://shop.example/#forward";

    private FirstActivity launcher;
    private WebView web;
    private ShadowWebView page;

    @Before
    public void setUp() {
        Drive.server();
        // commit() writes synchronously, so the cookie is stored before onCreate reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("aaa", Activity.MODE_PRIVATE).edit()
                .putString("cook", "sid=kept").commit();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String first = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0).activityInfo.name;
        // Fails early if the manifest's launcher is not FirstActivity.
        assertEquals(FirstActivity.class.getName(), first);
        launcher = Robolectric.buildActivity(FirstActivity.class, main).setup().get();
        web = launcher.findViewById(R.id.first_webview);
        page = shadowOf(web);
    }

    private boolean follow(String url) {
        // True when the shell handles the URL itself rather than letting the WebView follow it.
        return page.getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    private Intent started() {
        // Each call takes the next started intent off the shadow's queue, so successive calls see
        // successive launches.
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void theShopLoadsWithTheStoredCookieAndAsksForTheLoginAfterEachPage() {
        assertEquals(SHOP, page.getLastLoadedUrl());
        assertEquals("sid=kept", page.getLastAdditionalHttpHeaders().get("Cookie"));
        WebViewClient client = page.getWebViewClient();
        // Each finished page makes the shell call the page's is_login() through a javascript: URL.
        client.onPageFinished(web, SHOP);
        assertEquals("javascript:is_login()", page.getLastLoadedUrl());
    }

    @Test
    public void linksOpenTheAuctionTheLogisticsTheSystemOrThePage() {
        // Paths containing "paimai" open the auction's MainActivity, and "wuliu" opens
        // LogisticsActivity. The query does not matter.
        assertTrue(follow("https://shop.example/site/paimai?region=8"));
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(follow("https://shop.example/site/wuliu?region=7"));
        assertEquals(LogisticsActivity.class.getName(), started().getComponent().getClassName());

        // tel: links open the dialer with ACTION_VIEW and do not call directly.
        assertTrue(follow("tel:10086"));
        Intent dial = started();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals(Uri.parse("tel:10086"), dial.getData());
        // An intent: URL is parsed into an intent that carries the BROWSABLE category and no
        // component, with its scheme taken from the URL.
        assertTrue(follow("intent://platformapi/startApp?appId=20000067#Intent;scheme=alipays;package=com.eg.android.AlipayGphone;end"));
        Intent alipay = started();
        assertTrue(alipay.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(alipay.getComponent());
        assertEquals("alipays", alipay.getScheme());

        // A page's own link loads once, by the shell, with the cookie the shop set.
        CookieManager.getInstance().setCookie("https://shop.example/goods/12", "sid=fresh");
        assertTrue(follow("https://shop.example/goods/12"));
        assertEquals("https://shop.example/goods/12", page.getLastLoadedUrl());
        assertEquals("sid=fresh", page.getLastAdditionalHttpHeaders().get("Cookie"));
        // The cookie the shop set also replaces the stored one, so the next start sends
        // "sid=fresh".
        assertEquals("sid=fresh", launcher.getSharedPreferences("aaa", Activity.MODE_PRIVATE).getString("cook", ""));

        assertTrue(follow("https://shop.example/simple/login"));
        // Login, user-center and logout pages are reloaded with "?from=android" appended.
        assertEquals("https://shop.example/simple/login?from=android", page.getLastLoadedUrl());
        assertTrue(follow("https://shop.example/ucenter/index"));
        assertEquals("https://shop.example/ucenter/index?from=android", page.getLastLoadedUrl());
        // A token is stored first so that logout can be seen clearing it to an empty string.
        PreferencesUtils.putString(launcher, "user_token", "sid=fresh");
        assertTrue(follow("https://shop.example/simple/logout"));
        assertEquals("https://shop.example/simple/logout?from=android", page.getLastLoadedUrl());
        assertEquals("", PreferencesUtils.getString(launcher, "user_token"));
    }

    @Test
    public void aFileChosenForThePageReachesItsCallback() {
        WebChromeClient chrome = page.getWebChromeClient();
        Uri[] chosen = new Uri[1];
        ((FirstActivity.WebChromeClients) chrome).openFileChooser((ValueCallback<Uri>) value -> chosen[0] = value);
        ShadowActivity.IntentForResult asked = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(FirstActivity.FILECHOOSER_RESULTCODE, asked.requestCode);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The returned intent's data URI is handed to the page's callback.
        shadowOf(launcher).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, chosen[0]);
        // A cancelled choice answers the page with nothing.
        ((FirstActivity.WebChromeClients) chrome).openFileChooser((ValueCallback<Uri>) value -> chosen[0] = value, "*/*", "");
        asked = shadowOf(launcher).getNextStartedActivityForResult();
        shadowOf(launcher).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertNull(chosen[0]);
    }

    @Test
    public void backGoesBackInThePage() {
        // Two history entries let the WebView go back.
        page.pushEntryToHistory(SHOP);
        page.pushEntryToHistory("https://shop.example/goods/12");
        launcher.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, page.getGoBackInvocations());
        // Back is spent on the page history, so the activity stays open.
        assertTrue(!launcher.isFinishing());
    }
}
