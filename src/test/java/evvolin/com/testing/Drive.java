package evvolin.com.testing;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import cn.beldarix.auctionsystem.App;
import cn.beldarix.auctionsystem.beans.UserBean;
import cn.beldarix.auctionsystem.biz.SP;
import stubserver.AuctionAccountRoutes;
import stubserver.StubServer;

/**
 * What the tests share: the server stand-in (started once, reseeded per test), waiting for the app's
 * requests to come back, typing, clicking and reading toasts.
 */
public final class Drive {

    private Drive() {
    }

    /** Starts the server stand-in once and reseeds its store. Call from each test's @Before. */
    public static void server() {
        try {
            StubServer.start();
            StubServer.reset();
            // A device always has this folder; Fresco's SoLoader (Fresco.initialize in several screens) reads it.
            RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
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

    /** Waits until the latest toast reads text. */
    public static void toast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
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

    /** Logs a seeded user in as LoginAct would (SP "login" and App), with a fresh token from the server. */
    public static UserBean loginAs(String name) {
        JsonObject user = StubServer.store.find("users", "name", name);
        UserBean bean = new Gson().fromJson(AuctionAccountRoutes.session(user), UserBean.class);
        new SP(App.getInstance()).setObject("login", bean);
        App.getInstance().setUserBean(bean);
        return bean;
    }
}
