/*
 * Activity that shows a camera preview on a SurfaceView, decodes barcodes through a
 * CaptureActivityHandler and acts on the decoded text. The launch intent's "from" extra picks the
 * mode. With it, the text is handed back to the caller as a result. Without it, the text is posted
 * as an order number to a transfer endpoint, and a success or failure dialog finishes the activity
 * when dismissed. Camera start-up follows the surface lifecycle: onResume opens the camera at once
 * if the surface still exists, or else waits for surfaceCreated; onPause stops the handler and
 * closes the driver.
 */
package evvolin.com.twodimension.codescan;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.evvolin.findCarAndGoods.base.AppManager;
import com.evvolin.findCarAndGoods.base.BaseFragmentActivity;
import com.evvolin.findCarAndGoods.base.BaseModel;
import com.evvolin.findCarAndGoods.utils.OkHttpUtils;
import com.evvolin.findCarAndGoods.utils.RequestUtils;
import com.evvolin.findCarAndGoods.utils.StringUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import evvolin.com.R;
import evvolin.com.aause.activitys.AdaminActivity;
import evvolin.com.aause.activitys.IntoOrderNumberActivity;
import evvolin.com.twodimension.camera.CameraManager;
import evvolin.com.twodimension.decoding.CaptureActivityHandler;
import evvolin.com.twodimension.view.ViewfinderView;

import okhttp3.Call;

/**
 * 扫一扫界面入口
 */

public class MipcaActivityCapture extends BaseFragmentActivity implements
        SurfaceHolder.Callback {

    /**
     * Request code sent with the camera and storage permission request made in initView.
     */
    private final static int CAMERA_JAVA_REQUEST_CODE = 1;
    /**
     * Created in initCamera only when null, and quit and cleared in onPause, so each resume builds
     * a fresh handler.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume reads it to choose between
     * opening the camera directly and waiting for the surface callback.
     */
    private boolean hasSurface;
    /**
     * Both this and characterSet are reset to null on every resume before being passed to the
     * CaptureActivityHandler constructor.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private ImageView iv;
    private LinearLayout iv_shou;
    private LinearLayout iv_shoudian;
    /**
     * Records the torch state last set by turnLightOnCamera or turnLightOffCamera; the flash
     * button uses it to pick which one to call.
     */
    private boolean isOpenFlash = false;
    /**
     * Filled from the CameraManager only after openDriver succeeds, so it stays null if opening
     * fails.
     */
    private Camera camera = null;//闪光灯开关使用的相机
    private CameraManager manager = null;
    private String from;
    /**
     * Decides what handleDecode does with the text: true returns it to the caller, false submits
     * it through transfer.
     */
    private boolean isNeedCallBack;//入口进来  不需要回调  查询需要回调
    private MaterialDialog publicSuccessDialog;//交接成功提升弹窗
    /**
     * Serves both as the request code for launching manual order entry and as the result code set
     * in returnData.
     */
    public static final int REQUEST_CODE = 111;
    private static final String TAG = "MipcaActivityCapture";
    private Intent intent;

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    protected void initView() {
        iv = (ImageView) findViewById(R.id.back_iv);
        iv_shoudian = (LinearLayout) findViewById(R.id.iv_shoudian);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view1);
        iv_shou = (LinearLayout) findViewById(R.id.iv_shou);
        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        //权限申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE}, CAMERA_JAVA_REQUEST_CODE);
        }

        //变量初始化
        CameraManager.init(getApplication());
        manager = CameraManager.get();
        hasSurface = false;
        from = getIntent().getStringExtra("from");
        // Example: from = "ZmanagerActivity" gives the title "运件查询"; any other non-empty value
        // gives the checkcargo string. Both hide manual entry and use callback mode. A missing or
        // empty extra gives handover mode with the manual-entry button shown.
        if (!StringUtils.isEmpty(from)) {
            if ("ZmanagerActivity".equals(from)) {
                titleTv.setText("运件查询");
                iv_shou.setVisibility(View.GONE);
                isNeedCallBack = true;
            } else {
                titleTv.setText(R.string.checkcargo);
                iv_shou.setVisibility(View.GONE);
                isNeedCallBack = true;
            }
        } else {
            titleTv.setText("物流交接");
            iv_shou.setVisibility(View.VISIBLE);
            isNeedCallBack = false;
        }
    }

    @Override
    protected void initEvent() {

        iv_shoudian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until initCamera has opened the driver, or if opening failed, taps on the flash
                // button are ignored.
                if (camera == null) {
                    return;
                }
                if (!isOpenFlash) {
                    turnLightOnCamera(camera);

                } else {

                    turnLightOffCamera(camera);
                }
            }
        });

        iv_shou.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens manual order-number entry for result under REQUEST_CODE.
                intent = new Intent(MipcaActivityCapture.this,
                        IntoOrderNumberActivity.class);

                startActivityForResult(intent, REQUEST_CODE);

            }
        });
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();

            }
        });

    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_saoma;
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view1);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // activity在paused时但不会stopped,因此surface仍旧存在；
            // surfaceCreated()不会调用，因此在这里初始化camera
            initCamera(surfaceHolder);
        } else {
            // 重置callback，等待surfaceCreated()来初始化camera
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Because these are cleared on every resume, the handler is always built with null formats
        // and character set.
        decodeFormats = null;
        characterSet = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler is stopped and dropped first so that initCamera creates a new one on the
        // next resume; the camera driver is then released.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 扫描成功之后的回调
     */
    public void handleDecode(Result result, Bitmap barcode) {
        // The decoded text is routed by isNeedCallBack: returned to the caller, or submitted as an
        // order number for handover.
        String resultString = result.getText();

        if (isNeedCallBack) {

            returnData(resultString);

        } else {
            transfer(resultString);

        }

    }

    private void returnData(String resultString) {
        Intent intent = new Intent();
        // The text goes into the "result" extra. The result code is REQUEST_CODE (111), not
        // RESULT_OK, so callers must check for 111.
        intent.putExtra("result", resultString);
        this.setResult(REQUEST_CODE, intent);
        this.finish();
    }


    private void initCamera(SurfaceHolder surfaceHolder) {
        // If opening throws an IOException or RuntimeException, the method returns quietly and
        // leaves camera and handler unset, so there is no decoding and the flash button does
        // nothing.
        try {
            // 打开Camera硬件设备
            CameraManager.get().openDriver(surfaceHolder);
            camera = manager.getCamera();
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // Both onResume and surfaceCreated can reach this method, so the null check keeps a single
        // handler per resume.
        if (handler == null) {
            handler = new CaptureActivityHandler(MipcaActivityCapture.this,
                    decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard opens the camera only once per surface, even if this callback fires again.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that the next onResume waits for surfaceCreated instead of opening the camera
        // on a surface that no longer exists.
        hasSurface = false;

    }


    public void turnLightOnCamera(Camera mCameraDevice) {
        // The preview is restarted before the flash parameters are changed.
        mCameraDevice.startPreview();
        Camera.Parameters mParameters = mCameraDevice.getParameters();
        List<String> flashModes = mParameters.getSupportedFlashModes();
        String flashMode = mParameters.getFlashMode();
        // The torch is set only when it is supported and not already on. isOpenFlash still becomes
        // true otherwise, so on devices without a torch the button only toggles the flag.
        if (!Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)
                && flashModes != null
                && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCameraDevice.setParameters(mParameters);
        }
        isOpenFlash = true;
    }


    public void turnLightOffCamera(Camera mCameraDevice) {
        Camera.Parameters mParameters = mCameraDevice.getParameters();
        List<String> flashModes = mParameters.getSupportedFlashModes();
        String flashMode = mParameters.getFlashMode();
        // Same rule as turning the torch on: the mode is written only if OFF is supported and not
        // already active, and the flag is cleared either way.
        if (!Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)
                && flashModes != null
                && flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
            mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCameraDevice.setParameters(mParameters);
        }
        isOpenFlash = false;
    }


    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }


    /**
     * 运件交接  网络请求
     *
     * @param order_no 包裹运单号
     */
    private void transfer(String order_no) {
        // The POST carries the manager base parameters from RequestUtils plus the decoded
        // order_no.
        OkHttpUtils.post().url("https://shop.example/wladmin/transfer").params(RequestUtils.getManagerBaseParams
                (MipcaActivityCapture.this)).addParams("order_no", order_no).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error shows the failure dialog, and dismissing that dialog finishes
                // the activity.
                transferSuccessDialog(false);
            }

            @Override
            public void onResponse(String response, int id) {
                // An empty response, unparsable JSON or a null model ends the callback with no
                // dialog, so the activity stays open.
                if (!StringUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    BaseModel baseModel;
                    try {
                        baseModel = gson
                                .fromJson(response.toString(), new TypeToken<BaseModel>() {
                                }.getType());
                    } catch (JsonParseException e) {
                        return;
                    }
                    if (baseModel != null) {
                        // Status 0 counts as success; any other status shows the failure dialog.
                        if (baseModel.getStatus() == 0) {
                            // transfer runs only when isNeedCallBack is false, so the success
                            // dialog is shown whenever this branch is reached.
                            if (!isNeedCallBack) {
                                transferSuccessDialog(true);
                            }
                            // If an AdaminActivity is on the app's activity stack, its data is
                            // reloaded so it reflects the completed handover.
                            AdaminActivity strackActivity = (AdaminActivity) AppManager.getAppManager()
                                    .getStrackActivity
                                            (AdaminActivity.class);
                            if (strackActivity != null) {
                                strackActivity.loadData();
                            }
                        } else {
                            transferSuccessDialog(false);
                        }
                    }
                }


            }
        });
    }

    /**
     * 交接失败成功提示
     */
    private void transferSuccessDialog(boolean b) {
        View view = View.inflate(this, R.layout.dialog_transfer_layout, null);
        TextView content = (TextView) view.findViewById(R.id.content);
        TextView contentDes = (TextView) view.findViewById(R.id.content_des);
        // The flag b selects the success or the failure text in the inflated custom layout.
        if (b) {
            content.setText("交接成功！");
        } else {
            content.setText("交接失败！");
        }
        publicSuccessDialog = new MaterialDialog.Builder(this).customView(view, false).show();
        // Dismissing either dialog finishes the scanner, so each handover attempt ends the screen.
        publicSuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }
}
