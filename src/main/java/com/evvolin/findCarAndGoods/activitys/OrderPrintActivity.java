/*
 * Shows one freight order fetched from the server and prints it as a run of labels on a Bluetooth
 * label printer reached through a bound print service. initView binds the service and registers
 * the broadcast receiver. setData draws an on-screen barcode and QR code and starts the order
 * request, and loadSuccessData copies the reply into String fields and TextViews. Print and
 * test-print taps go through a confirm dialog to print(), which only asks the service for the
 * printer status; the receiver then sends labels one at a time, advancing printerNum on each
 * status or label-response broadcast. printerNum, isTest and point are the state shared by the
 * dialogs, the receiver and the two label builders.
 */
package com.evvolin.findCarAndGoods.activitys;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gprinter.aidl.GpService;
import com.gprinter.command.EscCommand;
import com.gprinter.command.GpCom;
import com.gprinter.command.GpUtils;
import com.gprinter.command.LabelCommand;
import com.gprinter.service.GpPrintService;
import com.evvolin.findCarAndGoods.R;
import com.evvolin.findCarAndGoods.base.BaseFragmentActivity;
import com.evvolin.findCarAndGoods.base.BaseModel;
import com.evvolin.findCarAndGoods.model.OrderDetailModel;
import com.evvolin.findCarAndGoods.print.PrinterConnectActivity;
import com.evvolin.findCarAndGoods.utils.PerfectBarCodeUtils;
import com.evvolin.findCarAndGoods.utils.PerfectQRCodeUtils;
import com.evvolin.findCarAndGoods.utils.RequestUtils;
import com.evvolin.findCarAndGoods.utils.ScreenUtils;
import com.evvolin.findCarAndGoods.utils.StringUtils;
import com.evvolin.findCarAndGoods.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import okhttp3.Call;

public class OrderPrintActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = "WriteOrderShowActivity";
    private ImageView qCodeIv;
    private ImageView lineCodeIv;
    private TextView consignorNameTv;
    private TextView consignorPhoneTv;
    private TextView consignorAddressTv;
    private TextView consigneeNameTv;
    private TextView consigneePhoneTv;
    private TextView consigneeAddressTv;
    private TextView goodsNameTv;
    private TextView goodsNumTv;
    private TextView goodsPackingTv;
    private TextView goodsWeightTv;
    private TextView goodsVolumeTv;
    private TextView goodsPriceTv;
    private TextView premiumTv;
    private TextView goodsMailFeeTv;
    private TextView getGoodsMethodTv;
    private TextView payMethodTv;
    private TextView markTv;
    private TextView writerNameTv;
    private TextView writerPhoneTv;
    private TextView printTv;
    /**
     * Order id read from the starting intent's order_id extra. It is sent to the server and
     * encoded in the on-screen barcode, while the printed barcodes use orderNum instead.
     */
    private String orderId;
    private OrderDetailModel orderDetailModel;
    private Bitmap qRBitmap;
    private Bitmap bitmap;
    private String orderNum;
    /**
     * Label text filled by loadSuccessData. Goods and fee fields fall back to the none string or
     * "0"; names, phones and addresses keep whatever the server sent.
     */
    private String consignorName;
    private String consignorPhone;
    private String consignorAddress;
    private String consigneeName;
    private String consigneePhone;
    private String consigneeAddress;
    private String goodsName;
    /**
     * Piece count kept as text. The receiver parses it to size a print run, and contactDialog
     * treats null as "order not loaded yet".
     */
    private String goodsNum;
    private String goodsPacking;
    private String goodsWeight;
    private String goodsVolume;
    private String goodsPrice;
    private String premium;
    private String goodsMailFee;
    private String getGoodsMethod;
    private String payMethod;
    private String mark;
    /**
     * Held in a field so the yes and no click handlers can dismiss the dialog they belong to.
     */
    private MaterialDialog contactDialog;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Null until onServiceConnected runs and again after a disconnect; print() checks it before
     * any service call.
     */
    private GpService mGpService = null;
    private PrinterServiceConnection conn = null;
    /**
     * Request codes handed to queryPrinterStatus and echoed back in the status broadcast;
     * onReceive branches on which code came back.
     */
    private static final int REQUEST_PRINT_LABEL = 0xfd;
    private static final int MAIN_QUERY_PRINTER_STATUS = 0xfe;
    /**
     * Printer slot used for every service call; nothing in this class changes it from 0.
     */
    private int mPrinterIndex = 0;
    private String writerName;
    private String writerPhone;
    private String type;
    private TextView testTv;
    private MaterialDialog testDialog;
    private EditText testEt;
    /**
     * Horizontal origin offset applied to every label through addReference. It starts at 20 and is
     * replaced by the non-negative number typed into test_et.
     */
    private int point = 20;
    /**
     * Set by the test dialog and cleared by the real-print dialog. While true, a healthy status
     * reply only clears the flag and no label is sent.
     */
    private boolean isTest;
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        // Drives the print run. REQUEST_PRINT_LABEL status replies start it, and
        // ACTION_LABEL_RESPONSE broadcasts continue it one label at a time.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast, including the registered receipt response, first closes the
            // progress dialog that print() left open while waiting.
            String action = intent.getAction();
            cancelProgressDialog();
            if (action.equals(GpCom.ACTION_DEVICE_REAL_STATUS)) {

                // 业务逻辑的请求码，对应哪里查询做什么操作
                int requestCode = intent.getIntExtra(GpCom.EXTRA_PRINTER_REQUEST_CODE, -1);

                // A status-only query: the status is turned into a readable toast naming the
                // printer slot.
                if (requestCode == MAIN_QUERY_PRINTER_STATUS) {
                    int status = intent.getIntExtra(GpCom.EXTRA_PRINTER_REAL_STATUS, 16);
                    String str;
                    if (status == GpCom.STATE_NO_ERR) {
                        str = "打印机正常";
                    } else {
                        str = "打印机 ";
                        // Each flag bit is tested on its own and appends its own word, so a status
                        // with both the offline and paper bits set produces a message naming both.
                        if ((byte) (status & GpCom.STATE_OFFLINE) > 0) {
                            str += "脱机";
                        }
                        if ((byte) (status & GpCom.STATE_PAPER_ERR) > 0) {
                            str += "缺纸";
                        }
                        if ((byte) (status & GpCom.STATE_COVER_OPEN) > 0) {
                            str += "打印机开盖";
                        }
                        if ((byte) (status & GpCom.STATE_ERR_OCCURS) > 0) {
                            str += "打印机出错";
                        }
                        if ((byte) (status & GpCom.STATE_TIMES_OUT) > 0) {
                            str += "查询超时";
                        }
                    }
                    Toast.makeText(getApplicationContext(), "打印机：" + mPrinterIndex + " 状态：" + str, Toast.LENGTH_SHORT)
                            .show();

                } else if(requestCode == REQUEST_PRINT_LABEL){
                    // 判断是否可以打印
                    int status = intent.getIntExtra(GpCom.EXTRA_PRINTER_REAL_STATUS, 16);
                    // Only a clean status starts printing. In test mode the run stops after this
                    // check, so the connection and offset can be tried without sending a label.
                    if (status == GpCom.STATE_NO_ERR) {
                        if (isTest){
                            isTest = false;
                        }else {
                            // A run is goodsNum + 2 labels: step 0 is the customer copy, step 1
                            // the stub copy, then one copy that travels with the goods per piece.
                            // With goodsNum "3" the limit is 5, so steps 0 to 4 each send a label.
                            if (printerNum < Integer.parseInt(goodsNum) + 2){
                                if (printerNum == 0){
                                    sendLabel(0,"客户联");
                                }else if (printerNum == 1){
                                    sendLabel(1,"存根联");
                                }else {
                                    sendLastLabel(2,"随货联");
                                }
                                // printerNum counts labels already sent. This status reply
                                // normally sends step 0 only; each later step comes from the
                                // label-response branch below.
                                printerNum++;
                            }else {
                                // Reached when printerNum is already at or past the limit. The
                                // counter is reset and no label is sent, so the next print starts
                                // again from the customer copy.
                                printerNum = 0;
                            }
                        }
                    } else {
                        // Any status other than STATE_NO_ERR stops the run and sends the user to
                        // reconnect. printerNum is reset, so the next run starts at the customer copy.
                        printerNum = 0;
                        Toast.makeText(OrderPrintActivity.this, "打印机开小差了，需要您重新连接打印机", Toast.LENGTH_SHORT).show();
                        Intent intent1 = new Intent(OrderPrintActivity.this, PrinterConnectActivity.class);
                        startActivity(intent1);
                    }
                }

            }else if (action.equals(GpCom.ACTION_LABEL_RESPONSE)){
                // Same step logic as the status branch. After the last label the counter equals
                // the limit, so the response to that label falls into the else and resets
                // printerNum to 0 for the next run. With goodsNum "0" the limit is 2, and only the
                // customer and stub copies print.
                if (printerNum < Integer.parseInt(goodsNum) + 2){
                    if (printerNum == 0){
                        sendLabel(0,"客户联");
                    }else if (printerNum == 1){
                        sendLabel(1,"存根联");
                    }else {
                        sendLastLabel(2,"随货联");
                    }
                    printerNum++;
                }else {
                    printerNum = 0;
                }
            }
        }
    };
    /**
     * Index of the next label in the current run. Both receiver branches share it, and it is reset
     * to 0 when a run ends or the printer reports a fault.
     */
    private int printerNum = 0;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_order_print;
    }

    /**
     * initPrinter runs first and starts the service bind and receiver registration. The views
     * found here are used later by setData and loadSuccessData.
     */
    @Override
    protected void initView() {
        initPrinter();
        qCodeIv = (ImageView) findViewById(R.id.q_code_iv);
        lineCodeIv = (ImageView) findViewById(R.id.line_code_iv);
        consignorNameTv = (TextView) findViewById(R.id.consignor_name_tv);
        consignorPhoneTv = (TextView) findViewById(R.id.consignor_phone_tv);
        consignorAddressTv = (TextView) findViewById(R.id.consignor_address_tv);
        consigneeNameTv = (TextView) findViewById(R.id.consignee_name_tv);
        consigneePhoneTv = (TextView) findViewById(R.id.consignee_phone_tv);
        consigneeAddressTv = (TextView) findViewById(R.id.consignee_address_tv);
        goodsNameTv = (TextView) findViewById(R.id.goods_name_tv);
        goodsNumTv = (TextView) findViewById(R.id.goods_num_tv);
        goodsPackingTv = (TextView) findViewById(R.id.goods_packing_tv);
        goodsWeightTv = (TextView) findViewById(R.id.goods_weight_tv);
        goodsVolumeTv = (TextView) findViewById(R.id.goods_volume_tv);
        goodsPriceTv = (TextView) findViewById(R.id.goods_price_tv);
        premiumTv = (TextView) findViewById(R.id.premium_tv);
        goodsMailFeeTv = (TextView) findViewById(R.id.goods_mail_fee_tv);
        getGoodsMethodTv = (TextView) findViewById(R.id.get_goods_method_tv);
        payMethodTv = (TextView) findViewById(R.id.pay_method_tv);
        markTv = (TextView) findViewById(R.id.mark_tv);
        writerNameTv = (TextView) findViewById(R.id.writer_name_tv);
        writerPhoneTv = (TextView) findViewById(R.id.writer_phone_tv);
        printTv = (TextView) findViewById(R.id.print_tv);
        testTv = (TextView) findViewById(R.id.test_tv);
        testEt = (EditText) findViewById(R.id.test_et);
        initTitle();
    }

    private void initTitle() {
        TextView titleTv = ((TextView) findViewById(R.id.title_tv));
        titleTv.setText("打印订单");
        ImageView backIv = ((ImageView) findViewById(R.id.back_iv));
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The print button is wired once. test_tv gets its click listener only while test_et holds a
     * number, so the test dialog cannot open with no offset entered.
     */
    @Override
    protected void initEvent() {
        printTv.setOnClickListener(this);
        testEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Parses the typed offset into point and clamps negatives to 0. For example, "35"
                // sets the origin x of every later label to 35, and "-5" sets it to 0.
                String point = testEt.getText().toString().trim();
                if (!StringUtils.isEmpty(point)) {
                    OrderPrintActivity.this.point = Integer.parseInt(point);
                    if (OrderPrintActivity.this.point < 0) {
                        OrderPrintActivity.this.point = 0;
                    }
                    testTv.setOnClickListener(OrderPrintActivity.this);
                    testTv.setText("测试打印");
                } else {
                    testTv.setOnClickListener(null);
                    testTv.setText("修正值:");
                }

            }
        });
    }

    /**
     * Needs the views from initView. The screen barcode encodes orderId at 160 by 50, the QR code
     * is a fixed link sized 60 dp converted to pixels, and loadData then fetches the order text.
     */
    @Override
    protected void setData() {
        orderId = getStringExtra("order_id");
        bitmap = PerfectBarCodeUtils.createBarCode(orderId, 160, 50);
        lineCodeIv.setImageBitmap(bitmap);
        qRBitmap = PerfectQRCodeUtils.creatQRCode("https://logistics.example", ScreenUtils.dip2px(this, 60), ScreenUtils.dip2px(this, 60));
        qCodeIv.setImageBitmap(qRBitmap);
        loadData();
    }

    /**
     * Both buttons open a confirm dialog rather than printing directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.print_tv:
                contactDialog();
                break;
            case R.id.test_tv:
                testDialog();
                break;
        }
    }

    /**
     * Checks the service, then Bluetooth, then the command type, and sends the user to
     * PrinterConnectActivity when Bluetooth is off or the printer is not in label mode. On success
     * it only queries the status with REQUEST_PRINT_LABEL; labels are sent later from the
     * receiver, which also closes the progress dialog.
     */
    private void print() {
        showProgressDialog("");
        // The service binds asynchronously, so a tap before onServiceConnected, or after a
        // disconnect, lands here.
        if (mGpService == null) {
            cancelProgressDialog();
            Toast.makeText(this, "初始化打印机失败，请重新进入此页面", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(OrderPrintActivity.this, PrinterConnectActivity.class);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            cancelProgressDialog();
            startActivity(intent);
        } else {
            // Bluetooth counts as ready while it is on or still turning on.
            if (null != mBluetoothAdapter
                    && (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_ON || mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON)) {
                try {
                    // Only a printer in label command mode is queried; any other mode is sent to
                    // the connect screen.
                    if (mGpService.getPrinterCommandType(mPrinterIndex) == GpCom.LABEL_COMMAND) {
                        // 发起查询打印机状态
                        mGpService.queryPrinterStatus(mPrinterIndex, 1000, REQUEST_PRINT_LABEL);
                    } else {
                        cancelProgressDialog();
                        startActivity(intent);
                    }
                } catch (RemoteException e) {
                    cancelProgressDialog();
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Confirm dialog for a real print. Yes clears isTest so the receiver will send labels. It
     * refuses while goodsNum is still null, which means loadSuccessData never ran and the receiver
     * would have nothing to parse.
     */
    private void contactDialog() {
        View contactView = View.inflate(this, R.layout.dialog_layout, null);
        TextView contentTv = (TextView) contactView.findViewById(R.id.content);
        contentTv.setText("是否确认打印？");
        contactDialog = new MaterialDialog.Builder(OrderPrintActivity.this)
                .customView(contactView, false)
                .show();
        TextView noTv = (TextView) contactView.findViewById(R.id.no);
        TextView yesTv = (TextView) contactView.findViewById(R.id.yes);
        noTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactDialog.dismiss();
            }
        });
        yesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTest = false;
                if (goodsNum == null) {
                    ToastUtils.showToast(OrderPrintActivity.this, "订单信息加载失败，请重试");
                    contactDialog.dismiss();
                    return;
                }
                print();
                contactDialog.dismiss();
            }
        });
    }

    /**
     * Same dialog for a test print. It skips the goodsNum check because the test branch in the
     * receiver never reads goodsNum.
     */
    private void testDialog() {
        View contactView = View.inflate(this, R.layout.dialog_layout, null);
        TextView contentTv = (TextView) contactView.findViewById(R.id.content);
        contentTv.setText("是否确认测试打印？");
        testDialog = new MaterialDialog.Builder(OrderPrintActivity.this)
                .customView(contactView, false)
                .show();
        TextView noTv = (TextView) contactView.findViewById(R.id.no);
        TextView yesTv = (TextView) contactView.findViewById(R.id.yes);
        noTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                testDialog.dismiss();
            }
        });
        yesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTest = true;
                print();
                testDialog.dismiss();
            }
        });
    }

    /**
     * Posts the manager base parameters plus order_id as a form. An empty body does nothing.
     * Status 0 with data fills the screen, status 0 without data shows the server message, and any
     * other status is ignored.
     */
    private void loadData() {
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url("https://logistics.example/wladmin/print_order");
        postFormBuilder.params(RequestUtils.getManagerBaseParams(this)).addParams("order_id", orderId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request leaves every label field null. Printing is refused until they
                // are loaded.
                Log.i(TAG, "请求失败e" + e);
                cancelProgressDialog();
                ToastUtils.showToast(OrderPrintActivity.this, "订单信息加载失败，请重试");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("responses", "SearchCarFragment  SEARCH_CAR" + response);
                cancelProgressDialog();
                if (!StringUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    // The TypeToken keeps the generic OrderDetailModel type, so Gson builds data
                    // as that model.
                    BaseModel<OrderDetailModel> baseModel = gson.fromJson(response.toString(), new TypeToken<BaseModel<OrderDetailModel>>() {
                    }.getType());
                    if (baseModel != null && baseModel.getStatus() == 0) {
                        orderDetailModel = baseModel.getData();
                        if (orderDetailModel != null) {
                            loadSuccessData(orderDetailModel);
                        } else {
                            ToastUtils.showToast(OrderPrintActivity.this, baseModel.getMsg());
                        }
                    }
                }
            }
        });
    }

    /**
     * Copies the order into the fields read by the label builders and shows them on screen. Empty
     * goods text becomes the none string and empty numbers become "0", so the labels and the
     * parseInt of goodsNum always have a value.
     */
    private void loadSuccessData(OrderDetailModel orderDetailModel) {
        orderNum = orderDetailModel.getOrder_no();
        consignorName = orderDetailModel.getFh_name();
        consignorPhone = orderDetailModel.getFh_phone();
        consignorAddress = orderDetailModel.getFh_address();
        consignorNameTv.setText(consignorName);
        consignorPhoneTv.setText(consignorPhone);
        consignorAddressTv.setText(consignorAddress);

        consigneeName = orderDetailModel.getSh_name();
        consigneePhone = orderDetailModel.getSh_phone();
        consigneeAddress = orderDetailModel.getSh_address();
        consigneeNameTv.setText(consigneeName);
        consigneePhoneTv.setText(consigneePhone);
        consigneeAddressTv.setText(consigneeAddress);

        goodsName = orderDetailModel.getHw_name();
        if (StringUtils.isEmpty(goodsName)) {
            goodsName = getString(R.string.none);
        }
        goodsNameTv.setText(goodsName);

        // The "0" default makes a real print run two labels: the customer copy and the stub copy
        // only.
        goodsNum = orderDetailModel.getHw_num();
        if (StringUtils.isEmpty(goodsNum)) {
            goodsNum = "0";
        }
        goodsNumTv.setText(goodsNum + "件");

        goodsPacking = orderDetailModel.getHw_packtype();
        if (StringUtils.isEmpty(goodsPacking)) {
            goodsPacking = getString(R.string.none);
        }
        goodsPackingTv.setText(goodsPacking);

        goodsWeight = orderDetailModel.getHw_weight();
        if (StringUtils.isEmpty(goodsWeight)) {
            goodsWeight = "0";
        }
        goodsWeightTv.setText(goodsWeight + "kg");

        goodsVolume = orderDetailModel.getHw_volume();
        if (StringUtils.isEmpty(goodsVolume)) {
            goodsVolume = "0";
        }
        goodsVolumeTv.setText(goodsVolume + "立方米");

        goodsPrice = orderDetailModel.getHw_price();
        if (StringUtils.isEmpty(goodsPrice)) {
            goodsPrice = "0";
        }
        goodsPriceTv.setText(goodsPrice + "元");

        premium = orderDetailModel.getHw_premium();
        if (StringUtils.isEmpty(premium)) {
            premium = "0";
        }
        premiumTv.setText(premium + "元");

        goodsMailFee = orderDetailModel.getSum();
        if (StringUtils.isEmpty(goodsMailFee)) {
            goodsMailFee = "0";
        }
        goodsMailFeeTv.setText(goodsMailFee + "元");

        getGoodsMethod = orderDetailModel.getSh_type();
        if (StringUtils.isEmpty(getGoodsMethod)) {
            getGoodsMethod = getString(R.string.none);
        } else {
            // Code "1" becomes self pickup and "2" becomes delivery; any other code is shown as
            // received.
            if ("1".equals(getGoodsMethod)) {
                getGoodsMethod = "自提";
            } else if ("2".equals(getGoodsMethod)) {
                getGoodsMethod = "配送";
            }
        }
        getGoodsMethodTv.setText(getGoodsMethod);

        payMethod = orderDetailModel.getPay_type();
        if (StringUtils.isEmpty(payMethod)) {
            payMethod = getString(R.string.none);
        } else {
            // "-1" is pay now and "0" is pay on pickup; any other non-empty code is shown as
            // online payment.
            if ("-1".equals(payMethod)) {
                payMethod = "现付";
            } else if ("0".equals(payMethod)) {
                payMethod = "提付";
            } else {
              payMethod = "在线支付";
            }

        }
        payMethodTv.setText(payMethod);

        mark = orderDetailModel.getHw_remark();
        if (StringUtils.isEmpty(mark)) {
            mark = getString(R.string.none);
        }
        markTv.setText(mark);
    }

    /**
     * 佳博打印机初始化
     */
    private void initPrinter() {
        // Binding is asynchronous, so mGpService stays null until onServiceConnected. One receiver
        // is registered under three filters, and the single unregisterReceiver call in onDestroy
        // removes all of them.
        connection();
        registerReceiver(mBroadcastReceiver, new IntentFilter(
                GpCom.ACTION_DEVICE_REAL_STATUS));
        registerReceiver(mBroadcastReceiver, new IntentFilter(
                GpCom.ACTION_RECEIPT_RESPONSE));
        registerReceiver(mBroadcastReceiver, new IntentFilter(
                GpCom.ACTION_LABEL_RESPONSE));
    }

    private void connection() {
        conn = new PrinterServiceConnection();
        Intent intent = new Intent(this, GpPrintService.class);
        bindService(intent, conn, Context.BIND_AUTO_CREATE); // bindService
    }

    /**
     * 标签指令是在在标签纸上描绘出图像和文本
     */
    void sendLabel(int i, String connectName) {
        // Builds one full label as a command: header, consignor, consignee, goods, fees,
        // settlement and remark blocks from top to bottom, split by bars, then sends it
        // Base64-encoded. When i is 2, the consignor name and address become asterisks and both
        // phones pass through getStrings; any other value prints everything in full.
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(75, 100); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(3); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
        // point shifts the whole layout sideways; this is the value the test offset adjusts.
        tsc.addReference(point, 0);// 设置原点坐标
        tsc.addTear(EscCommand.ENABLE.OFF); // 撕纸模式关闭
        tsc.addLimitFeed(100);
        tsc.addCls();// 清除打印缓冲区

        tsc.addQRCode(10, 10, LabelCommand.EEC.LEVEL_L, 4,
                LabelCommand.ROTATION.ROTATION_0, "https://logistics.example/demo/download");

        // The printed barcode encodes orderNum, not the orderId shown on screen.
        tsc.add1DBarcode(330, 10, LabelCommand.BARCODETYPE.CODE128, 100, LabelCommand.READABEL.EANBEL,
                LabelCommand.ROTATION.ROTATION_0, orderNum);

        tsc.addText(140, 50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "华通物流单");

        tsc.addText(180, 100, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, connectName);

        if (i == 2) {
            tsc.addText(10, 150, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                    LabelCommand.FONTMUL.MUL_1, "托运人：******");

            tsc.addText(280, 150, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                    LabelCommand.FONTMUL.MUL_1, "联系电话：" + getStrings(consignorPhone));

            tsc.addText(10, 190, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                    LabelCommand.FONTMUL.MUL_1, "地址：******");
        } else {

            tsc.addText(10, 150, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                    LabelCommand.FONTMUL.MUL_1, "托运人：" + consignorName);

            tsc.addText(280, 150, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                    LabelCommand.FONTMUL.MUL_1, "联系电话：" + consignorPhone);

            String addressOne;
            String addressTwo;
            if (consignorAddress.length() > 18) {
                addressOne = consignorAddress.substring(0, 18);
                addressTwo = consignorAddress.substring(18);
                tsc.addText(10, 190, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                        LabelCommand.FONTMUL.MUL_1, "地址：" + addressOne);

                tsc.addText(10, 230, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                        LabelCommand.FONTMUL.MUL_1, addressTwo);
            } else {
                tsc.addText(10, 190, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                        LabelCommand.FONTMUL.MUL_1, "地址：" + consignorAddress);
            }
        }


        // Bars at y 260, 390, 600 and 650 separate the blocks, and text rows step by 40 between
        // them.
        tsc.addBar(10, 260, 600, 1);


        tsc.addText(10, 270, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "收货人：" + consigneeName);

        if (i == 2) {
            tsc.addText(280, 270, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                    LabelCommand.FONTMUL.MUL_1, "联系电话：" + getStrings(consigneePhone));
        } else {
            tsc.addText(280, 270, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                    LabelCommand.FONTMUL.MUL_1, "联系电话：" + consigneePhone);
        }


        String addressOne;
        String addressTwo;
        // Same 18-character wrap for the consignee address, on rows 310 and 350.
        if (consigneeAddress.length() > 18) {
            addressOne = consigneeAddress.substring(0, 18);
            addressTwo = consigneeAddress.substring(18);
            tsc.addText(10, 310, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                    LabelCommand.FONTMUL.MUL_1, "地址：" + addressOne);
            tsc.addText(10, 350, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                    LabelCommand.FONTMUL.MUL_1, addressTwo);
        } else {
            tsc.addText(10, 310, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                    LabelCommand.FONTMUL.MUL_1, "地址：" + consigneeAddress);
        }

        tsc.addBar(10, 390, 600, 1);

        tsc.addText(10, 400, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "货物名称：" + goodsName);

        tsc.addText(10, 440, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "货物件数：" + goodsNum);

        tsc.addText(280, 440, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "货物包装：" + goodsPacking);

        tsc.addText(10, 480, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "货物重量：" + goodsWeight + "kg");

        tsc.addText(280, 480, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "货物体积：" + goodsVolume + "立方米");

        tsc.addText(10, 520, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "货物价值：" + goodsPrice + "元");
        tsc.addText(280, 520, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "保费：" + premium + "元");

        tsc.addText(10, 560, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "合计运费：" + goodsMailFee + "元");

        tsc.addText(280, 560, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "收货方式：" + getGoodsMethod);


        tsc.addBar(10, 600, 600, 1);
        tsc.addText(10, 610, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "结算方式：" + payMethod);

        tsc.addBar(10, 650, 600, 1);


        String markOne;
        String markTwo;
        // Remarks wrap at 18 characters as well, but the second line is only 30 below, at 690.
        if (mark.length() > 18) {
            markOne = mark.substring(0, 18);
            markTwo = mark.substring(18);
            tsc.addText(10, 660, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                    LabelCommand.FONTMUL.MUL_1, "备注：" + markOne);

            tsc.addText(10, 690, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                    LabelCommand.FONTMUL.MUL_1, markTwo);

        } else {
            tsc.addText(10, 660, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                    LabelCommand.FONTMUL.MUL_1, "备注：" + mark);
        }


        tsc.addText(10, 730, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "签字：");

        // The timestamp is taken when each label is built, so labels in one run can show different
        // minutes.
        tsc.addText(270, 730, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "日期:" + getFormatDateTime(new Date(), "yyyy-MM-dd HH:mm"));


        // After the print command, each label adds a beep, a drawer pulse and a status query with
        // response on, in that order.
        tsc.addPrint(1, 1); // 打印标签
        // 打印标签后 蜂鸣器响
        tsc.addSound(2, 100);
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        tsc.addQueryPrinterStatus(LabelCommand.RESPONSE_MODE.ON);
        Vector<Byte> datas = tsc.getCommand();
        // The service takes the command as a Base64 string of the raw bytes.
        byte[] bytes = GpUtils.ByteTo_byte(datas);
        String base64Command = Base64.encodeToString(bytes, Base64.DEFAULT);
        int rs = 0;
        try {
            // The int result is used as an ordinal into ERROR_CODE. Any result other than SUCCESS
            // only shows a toast; the next step of the run still waits for a broadcast.
            rs = mGpService.sendLabelCommand(mPrinterIndex, base64Command);
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rs];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(getApplicationContext(),
                        GpCom.getErrorText(r),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the copy sent with the goods for step 2 and later. It has the same blocks as
     * sendLabel on a tighter 36-step grid ending at y 642. The consignor name and address are
     * always asterisks and both phones are masked. It clears the buffer before setting the size,
     * while sendLabel clears after, and i is not read.
     */
    void sendLastLabel(int i, String connectName) {
        LabelCommand tsc = new LabelCommand();
        tsc.addCls();// 清除打印缓冲区
        tsc.addSize(75, 100); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(3); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
        tsc.addReference(point, 0);// 设置原点坐标
        tsc.addTear(EscCommand.ENABLE.OFF); // 撕纸模式关闭
        tsc.addLimitFeed(100);

        tsc.addQRCode(10, 10, LabelCommand.EEC.LEVEL_L, 4,
                LabelCommand.ROTATION.ROTATION_0, "https://logistics.example/demo/download");

        tsc.add1DBarcode(330, 10, LabelCommand.BARCODETYPE.CODE128, 100, LabelCommand.READABEL.EANBEL,
                LabelCommand.ROTATION.ROTATION_0, orderNum);

        tsc.addText(140, 50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "华通物流单");

        tsc.addText(180, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, connectName);


        tsc.addText(10, 140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "托运人：******");

        tsc.addText(280, 140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "联系电话：" + getStrings(consignorPhone));

        tsc.addText(10, 186, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "地址：******");


        tsc.addBar(10, 222, 600, 1);


        tsc.addText(10, 228, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "收货人：" + consigneeName);


        tsc.addText(280, 228, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "联系电话：" + getStrings(consigneePhone));


        String mConsigneeAddressOne;
        String mConsigneeAddressTwo;
        // Same 18-character wrap as sendLabel, on rows 264 and 300.
        if (consigneeAddress.length() > 18) {
            mConsigneeAddressOne = consigneeAddress.substring(0, 18);
            mConsigneeAddressTwo = consigneeAddress.substring(18);
            tsc.addText(10, 264, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                    LabelCommand.FONTMUL.MUL_1, "地址：" + mConsigneeAddressOne);
            tsc.addText(10, 300, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                    LabelCommand.FONTMUL.MUL_1, mConsigneeAddressTwo);
        } else {
            tsc.addText(10, 264, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                    LabelCommand.FONTMUL.MUL_1, "地址：" + consigneeAddress);
        }

        tsc.addBar(10, 336, 600, 1);

        tsc.addText(10, 342, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "货物名称：" + goodsName);

        tsc.addText(10, 378, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "货物件数：" + goodsNum);

        tsc.addText(280, 378, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "货物包装：" + goodsPacking);

        tsc.addText(10, 414, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "货物重量：" + goodsWeight + "kg");

        tsc.addText(280, 414, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "货物体积：" + goodsVolume + "立方米");

        tsc.addText(10, 450, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "货物价值：" + goodsPrice + "元");

        tsc.addText(280, 450, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "保费：" + premium + "元");


        tsc.addText(10, 486, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "合计运费：" + goodsMailFee + "元");

        tsc.addText(280, 486, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "收货方式：" + getGoodsMethod);

        tsc.addBar(10, 522, 600, 1);

        tsc.addText(10, 528, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "结算方式：" + payMethod);

        tsc.addBar(10, 564, 600, 1);


        String mMarkOne;
        String mMarkTwo;
        // The remark wraps at 18 characters, on rows 570 and 606.
        if (mark.length() > 18) {
            mMarkOne = mark.substring(0, 18);
            mMarkTwo = mark.substring(18);
            tsc.addText(10, 570, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                    LabelCommand.FONTMUL.MUL_1, "备注：" + mMarkOne);

            tsc.addText(10, 606, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                    LabelCommand.FONTMUL.MUL_1, mMarkTwo);

        } else {
            tsc.addText(10, 570, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                    LabelCommand.FONTMUL.MUL_1, "备注：" + mark);
        }

        tsc.addText(10, 642, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "签字：");

        tsc.addText(270, 642, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "日期:" + getFormatDateTime(new Date(), "yyyy-MM-dd HH:mm"));

        tsc.addPrint(1, 1); // 打印标签
        // 打印标签后 蜂鸣器响
        tsc.addSound(2, 100);
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        tsc.addQueryPrinterStatus(LabelCommand.RESPONSE_MODE.ON);
        Vector<Byte> datas = tsc.getCommand();
        byte[] bytes = GpUtils.ByteTo_byte(datas);
        String base64Command = Base64.encodeToString(bytes, Base64.DEFAULT);
        int rs = 0;
        try {
            // Same send and error handling as in sendLabel.
            rs = mGpService.sendLabelCommand(mPrinterIndex, base64Command);
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rs];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(getApplicationContext(),
                        GpCom.getErrorText(r),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Masks the middle of a phone string. Longer than five characters keeps the first character
     * and the last three: for "12345678901", right is 11 - 4 = 7, so indexes 1 to 7 become stars,
     * giving "1*******901". Five or fewer characters print unchanged, a single character becomes
     * "*", and an empty string gives "".
     */
    private String getStrings(String phone) {
        int left = 1;
        int right = 4;
        if (phone.length() <= 1) {
            left = 0;
        }
        if (phone.length() > 5) {
            right = phone.length() - right;
        } else {
            right = 0;
        }
        StringBuilder strContent = new StringBuilder();
        for (int i = 0; !TextUtils.isEmpty(phone) && i < phone.length(); i++) {
            char ch = phone.charAt(i);
            if (i < left || i > right) {
                strContent.append(ch);
            } else {
                strContent.append('*');
            }
        }

        phone = strContent.toString();
        return phone;
    }

    /**
     * Creates a new SimpleDateFormat on each call, using the default locale, so no formatter
     * instance is shared.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getFormatDateTime(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * Keeps mGpService in step with the bind: it is set from the binder on connect and cleared on
     * disconnect, so print() reports the failure instead of calling the service.
     */
    class PrinterServiceConnection implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mGpService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            mGpService = GpService.Stub.asInterface(service);
        }
    }
    /**
     * Undoes initPrinter: it unbinds the service when connection() has run and unregisters the
     * receiver.
     */
    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
        super.onDestroy();
        if (null != conn) {
            unbindService(conn);
        }
        unregisterReceiver(mBroadcastReceiver);
    }
}
