package evvolin.com.aause;

import android.app.Activity;
import android.view.SurfaceView;

import com.evvolin.findCarAndGoods.Freight;
import com.evvolin.findCarAndGoods.utils.PreferencesUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;

import java.util.Arrays;

import evvolin.com.R;
import evvolin.com.testing.Drive;
import evvolin.com.twodimension.camera.CameraManager;
import stubserver.Auth;
import stubserver.Store;
import stubserver.StubServer;

import static com.evvolin.findCarAndGoods.Freight.app;
import static org.robolectric.Shadows.shadowOf;

/** What the logistics tests share: the server and device, a manager's session, toasts of both kinds, the scanner's camera. */
abstract class Logistics {

    /** The server reseeded and the device ready, as the logistics screens find it (Fresco started by the section). */
    @Before
    public void start() {
        Drive.server();
        Freight.device();
        Fresco.initialize(app());
    }

    /** Lets the requests settle and gives the camera back. */
    @After
    public void stop() {
        Freight.settle();
        if (CameraManager.get() != null) {
            CameraManager.get().closeDriver();
        }
    }

    /** A seeded manager logged in, as LoginWuLiuActivity leaves it. */
    static JsonObject manager(String phone) {
        JsonObject manager = StubServer.store.find("managers", "phone", phone);
        manager.addProperty("token", Auth.newToken());
        for (String field : new String[]{"token", "id", "name", "parentid", "head_ico"}) {
            PreferencesUtils.putString(app(), "manager_" + field, Store.text(manager, field));
        }
        PreferencesUtils.putString(app(), "manager_mobile", phone);
        return manager;
    }

    /** The class of the screen the activity started last. */
    static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Waits until the latest toast, plain or the app's own (ToastUtils), reads text. */
    static void said(String text) {
        Drive.toast(text);
    }

    /** The preview surface appears (the scanner opens the camera on it). */
    static void surface(Activity scanner) {
        SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.preview_view1);
        shadowOf(preview).getFakeSurfaceHolder().getCallbacks().forEach(c -> c.surfaceCreated(preview.getHolder()));
    }

    /** Holds a QR code of text before the camera: one preview frame (NV21) showing it. */
    static void showCode(String text) throws Exception {
        int width = 640, height = 480;
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int cx = x - (width - 300) / 2, cy = y - (height - 300) / 2;
                boolean dark = cx >= 0 && cy >= 0 && cx < 300 && cy < 300 && code.get(cx, cy);
                frame[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        shadowOf(CameraManager.get().getCamera()).invokePreviewCallback(frame);
    }
}
