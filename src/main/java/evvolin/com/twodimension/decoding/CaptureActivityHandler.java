/*
 * Runs the scan loop between the thread that builds this handler and a background decoding thread.
 * The constructor sets ZXing's hints, starts the decode thread and the camera preview, and asks
 * CameraManager for one frame. That frame arrives on the decode thread as a DECODE message, and
 * decode then posts DECODE_SUCCEEDED or DECODE_FAILED back to this handler. A failure requests
 * another frame, so only one frame is in flight at a time. A success stops the loop and passes the
 * result and a thumbnail to the activity. CameraManager must be initialised with its driver open
 * before construction.
 */
package evvolin.com.twodimension.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

import evvolin.com.twodimension.camera.CameraManager;
import evvolin.com.twodimension.codescan.MipcaActivityCapture;

/**
 * Drives the scan: starts the preview, has each preview frame decoded with ZXing on a decoding thread
 * and asks for the next frame until a code is found, then hands the result to the scanner screen.
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * DECODE is sent to decodeHandler; the other two codes come back to this handler.
     */
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    private final MipcaActivityCapture activity;
    /**
     * After the constructor has set its hints, only the decode thread uses the reader.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    /**
     * Cleared on the first success or by quitSynchronously. After that, any late message is
     * ignored.
     */
    private boolean running = true;

    /**
     * decodeFormats null or empty reads QR codes and the usual bar codes; characterSet may be null.
     */
    public CaptureActivityHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        // A null or empty list falls back to QR plus five common 1D formats.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<>();
            decodeFormats.add(BarcodeFormat.QR_CODE);
            decodeFormats.add(BarcodeFormat.CODE_128);
            decodeFormats.add(BarcodeFormat.CODE_39);
            decodeFormats.add(BarcodeFormat.EAN_13);
            decodeFormats.add(BarcodeFormat.EAN_8);
            decodeFormats.add(BarcodeFormat.UPC_A);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        // The thread is started before getLooper is called, because an unstarted HandlerThread has
        // no looper to give decodeHandler.
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };
        // The preview must be running before requestFrame, because requestPreviewFrame does
        // nothing while the camera is not previewing.
        CameraManager.get().startPreview();
        requestFrame();
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == DECODE_SUCCEEDED) {
            // Cleared before the activity is called, so a DECODE_FAILED still in the queue cannot
            // request another frame.
            running = false;
            Object[] found = (Object[]) message.obj;
            activity.handleDecode((Result) found[0], (Bitmap) found[1]);
        } else if (message.what == DECODE_FAILED) {
            requestFrame();
        }
    }

    private void requestFrame() {
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        activity.drawViewfinder();
    }

    /** Runs on the decoding thread. */
    private void decode(byte[] data, int width, int height) {
        // Uses the whole frame as the luminance area, with no crop and no mirroring. The first
        // width*height bytes of an NV21 frame are its Y plane, which is what this source reads.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            // The reader is reset after every attempt, whether or not a code was found, since
            // decodeWithState keeps state between calls.
            reader.reset();
        }
        if (result == null) {
            // obtainMessage on this handler queues the reply on the thread that owns this handler,
            // not on the decode thread.
            obtainMessage(DECODE_FAILED).sendToTarget();
            return;
        }
        // renderThumbnail scales the frame down, so the bitmap passed on is a small grey copy
        // rather than the full frame.
        Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
                source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        obtainMessage(DECODE_SUCCEEDED, new Object[]{result, barcode}).sendToTarget();
    }

    public void quitSynchronously() {
        // Set first, so any message that arrives during shutdown is dropped.
        running = false;
        CameraManager.get().stopPreview();
        decodeThread.quit();
        try {
            // Waits up to 500 ms for a decode already in progress to end. Once the thread has
            // quit, it handles no further DECODE messages.
            decodeThread.join(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Drops any results the decode thread posted before it stopped.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
