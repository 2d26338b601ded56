package com.evvolin.findCarAndGoods;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview2.lib.WheelView;
import com.evvolin.findCarAndGoods.base.AppFragmentManager;
import com.evvolin.findCarAndGoods.utils.PreferencesUtils;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import evvolin.com.testing.Drive;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.Auth;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the freight tests share: sessions as the app keeps them, and reaching into screens, lists and dialogs. */
public final class Freight {

    private Freight() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs the shipper in on the web login page as a browser would; the session cookie it answers with. */
    public static String webLogin(String name, String pwd) throws Exception {
        OkHttpClient client = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().newBuilder().followRedirects(false).build();
        Request request = new Request.Builder().url("https://mall.example/simple/login")
                .post(new FormBody.Builder().add("name", name).add("pwd", pwd).build()).build();
        try (Response response = client.newCall(request).execute()) {
            String cookie = response.header("Set-Cookie");
            return cookie == null ? null : cookie.split(";")[0];
        }
    }

    /** The shipper zhaoliu logged in, as UserLoginActivity leaves it (user_token = the page's cookie). */
    public static void shipper() throws Exception {
        PreferencesUtils.putString(app(), "user_token", webLogin("zhaoliu", "123456"));
    }

    /** A seeded driver logged in, as DriverLoginActivity leaves it. */
    public static JsonObject driver(String phone) {
        JsonObject driver = StubServer.store.find("drivers", "phone", phone);
        driver.addProperty("token", Auth.newToken());
        for (String key : new String[]{"token", "phone", "name", "sex", "head_ico"}) {
            PreferencesUtils.putString(app(), key.equals("phone") ? "driver_mobile" : "driver_" + key, driver.get(key).getAsString());
        }
        return driver;
    }

    /** A seeded logistics manager logged in, as LoginWuLiuActivity leaves it (manager_token, manager_id). */
    static JsonObject manager(String id) {
        JsonObject manager = StubServer.store.find("managers", "id", id);
        manager.addProperty("token", Auth.newToken());
        PreferencesUtils.putString(app(), "manager_token", manager.get("token").getAsString());
        PreferencesUtils.putString(app(), "manager_id", id);
        return manager;
    }

    /** The device as the freight screens need it: Fresco's SoLoader reads the app's native library folder. */
    public static void device() {
        app().getApplicationInfo().nativeLibraryDir = app().getCacheDir().getAbsolutePath();
        grantPermissions();
    }

    /** Lets every request the screens sent come back and be handled before the test ends. */
    public static void settle() {
        answered();
    }

    /** Waits until the screens' requests are answered and their answers handled. */
    public static void answered() {
        okhttp3.Dispatcher calls = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        Drive.until(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        ShadowLooper.idleMainLooper();
    }

    /** Answers the image picker the screen opened with a picture file. */
    public static void pickPhoto(Activity screen, String name) throws Exception {
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        File file = new File(app().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getAbsolutePath());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
    }

    public static void grantPermissions() {
        shadowOf(app()).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.CALL_PHONE");
    }

    @SuppressWarnings("unchecked")
    public static <T> T fragment(Class<T> cls) {
        ShadowLooper.idleMainLooper();
        return (T) AppFragmentManager.getAppManager().getStrackFragment(cls);
    }

    /** Lays the view tree out on a phone-sized screen so lists bind their rows. */
    public static View layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        return root;
    }

    /** The first visible view under root showing exactly text (or containing it, for "~text"), or null. */
    public static TextView text(View root, String text) {
        boolean part = text.startsWith("~");
        String shown = root instanceof TextView ? ((TextView) root).getText().toString() : null;
        if (shown != null && (part ? shown.contains(text.substring(1)) : shown.equals(text)) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing text under root (laid out first), and lets a moment pass (screens react after a delay). */
    public static void tap(View root, String text) {
        TextView view = text(layout(root), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on screen");
        }
        view.performClick();
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Taps the list row (root_item) that shows text. */
    public static void tapRow(View root, String text) {
        View view = text(layout(root), text);
        while (view != null && view.getId() != R.id.root_item) {
            view = (View) view.getParent();
        }
        if (view == null) {
            throw new AssertionError("no row \"" + text + "\"");
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the view tree shows text. */
    public static void shows(View root, String text) {
        Drive.until(() -> text(layout(root), text) != null);
    }

    /** Waits until the newest dialog shows text. */
    public static void dialogShows(String text) {
        Drive.until(() -> dialog() != null && text(layout(dialogView()), text) != null);
    }

    /** Waits until the app's own toast (ToastUtils) reads text. */
    public static void toast(String text) {
        Drive.toast(text);
    }

    /** The newest window on screen (e.g. a popup menu). */
    public static View topWindow() {
        ShadowLooper.idleMainLooper();
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        return windows.getRootView(names[names.length - 1]);
    }

    public static Dialog dialog() {
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    public static View dialogView() {
        return dialog().getWindow().getDecorView();
    }

    /** Turns the option wheels of the picker on screen to the given rows and confirms. */
    public static void pickWheels(String... rows) {
        ShadowLooper.idleMainLooper();
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        for (int w = names.length - 1; w >= 0; w--) {
            View root = windows.getRootView(names[w]);
            java.util.List<WheelView> wheels = wheels(layout(root), new java.util.ArrayList<>());
            if (wheels.isEmpty()) {
                continue;
            }
            for (int i = 0; i < rows.length; i++) {
                WheelView wheel = wheels.get(i);
                int index = -1;
                for (int r = 0; r < wheel.getAdapter().getCount(); r++) {
                    if (rows[i].equals(String.valueOf(wheel.getAdapter().getItem(r)))) {
                        index = r;
                    }
                }
                if (index < 0) {
                    throw new AssertionError("no " + rows[i] + " on the wheel");
                }
                wheel.performItemClick(null, index, index);
                ShadowLooper.idleMainLooper();
            }
            tap(root, "确定");
            return;
        }
        throw new AssertionError("no picker on screen");
    }

    private static java.util.List<WheelView> wheels(View root, java.util.List<WheelView> into) {
        if (root instanceof WheelView && root.isShown()) {
            into.add((WheelView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                wheels(((ViewGroup) root).getChildAt(i), into);
            }
        }
        return into;
    }
}
