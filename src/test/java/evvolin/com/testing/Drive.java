package evvolin.com.testing;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import cn.beldarix.auctionsystem.App;
import cn.beldarix.auctionsystem.beans.UserBean;
import cn.beldarix.auctionsystem.biz.SP;
import evvolin.com.R;
import stubserver.AuctionAccountRoutes;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the server stand-in (started once, reseeded per test), waiting for the app's
 * requests to come back, typing, clicking and reading toasts.
 */
public final class Drive {

    private Drive() {
    }

    /** The text a TextView under root shows. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The screen from has just started, checked to be of type type, set up from its intent. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The content of the newest popup window. */
    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Starts the server stand-in once and reseeds its store. Call from each test's @Before. */
    public static void server() {
        try {
            StubServer.start();
            StubServer.reset();
            seenToast = null;
            // A device always has this folder; Fresco's SoLoader (Fresco.initialize in several screens) reads it.
            RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Closes every window (screens, dialogs, popups), so none draws into the next test (AppTestRunner). */
    public static void closeWindows() {
        WindowManagerGlobal.getInstance().closeAll(null, null, null);
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds (requests run on real threads), failing after 30 s. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The toast (and its view: the app's ToastUtils reuses one toast) a test last waited for. */
    private static Toast seenToast;
    private static View seenToastView;

    /**
     * Waits for a toast shown since the one the test last waited for, reading text (a plain toast, or the app's own
     * ToastUtils toast with its tipTextView).
     */
    public static void toast(String text) {
        until(() -> {
            Toast latest = ShadowToast.getLatestToast();
            if (latest == null || latest == seenToast && latest.getView() == seenToastView || !text.equals(latestToastText())) {
                return false;
            }
            seenToast = latest;
            seenToastView = latest.getView();
            return true;
        });
    }

    private static String latestToastText() {
        Toast toast = ShadowToast.getLatestToast();
        View custom = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.tipTextView);
        return custom instanceof TextView ? ((TextView) custom).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    public static String lastToast() {
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Logs a seeded user in on LoginAct's password page as a user does (agreement ticked), waiting until it closes. */
    public static void passwordLogin(Activity login, String name) {
        ViewPager pages = login.findViewById(R.id.vp_content);
        pages.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        View form = pages.getChildAt(0).findViewById(R.id.et_password) != null ? pages.getChildAt(0) : pages.getChildAt(1);
        type(form, R.id.et_phone, name);
        type(form, R.id.et_password, "123456");
        click(form, R.id.cb_2);
        click(form, R.id.tv_login);
        until(login::isFinishing);
    }

    /** Logs a seeded user in as LoginAct would (SP "login" and App), with a fresh token from the server. */
    public static UserBean loginAs(String name) {
        JsonObject user = StubServer.store.find("users", "name", name);
        UserBean bean = new Gson().fromJson(AuctionAccountRoutes.session(user), UserBean.class);
        new SP(App.getInstance()).setObject("login", bean);
        App.getInstance().setUserBean(bean);
        return bean;
    }
}
