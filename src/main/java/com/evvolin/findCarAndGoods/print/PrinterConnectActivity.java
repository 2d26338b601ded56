/*
 * Drives a Bluetooth printer pairing screen. The switch turns the adapter on or off, the scan row
 * starts discovery, and a system broadcast receiver sorts found devices into a bonded list and an
 * unbonded list, each shown by a RecyclerView. Choosing a device goes through createBond. Once the
 * device is bonded, initPortParam writes its address into the PortParameters slot at mPrinterId,
 * saves it to PortParamDataBase and asks the bound GpService to open that port. The print service
 * reports the outcome through an "action.connect.status" broadcast, which updates the slot's open
 * flag and, on success, trims the paired list to the chosen device. selectDevice, mPrinterId, both
 * device lists and mPortParam are shared by the view callbacks, both receivers and the service
 * connection, and mGpService is null until onServiceConnected runs.
 */
package com.evvolin.findCarAndGoods.print;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.gprinter.aidl.GpService;
import com.gprinter.command.GpCom;
import com.gprinter.io.PortParameters;
import com.gprinter.save.PortParamDataBase;
import com.gprinter.service.GpPrintService;
import com.evvolin.findCarAndGoods.R;
import com.evvolin.findCarAndGoods.adapter.PrinterConnectAdapter;
import com.evvolin.findCarAndGoods.base.BaseFragmentActivity;
import com.evvolin.findCarAndGoods.model.PrinterConnectModel;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.UUID;

/**
 * 打印机连接
 */
public class PrinterConnectActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * When checked it turns Bluetooth on through init; when unchecked it clears the selection and
     * both lists, then disables the adapter.
     */
    private Switch openSt;
    private LinearLayout paireLl;
    private RecyclerView pairedRv;
    private LinearLayout usableLl;
    private RecyclerView usableRv;
    /**
     * Tapping it empties both lists and restarts discovery.
     */
    private RelativeLayout sanRl;

    /**
     * Fetched again by init; it stays null on hardware without Bluetooth, and discovery calls init
     * first when it is null.
     */
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Request code matched in onActivityResult for the system prompt that enables Bluetooth.
     */
    private final int REQUEST_ENABLE_BT = 2561;
    /**
     * Request code for the coarse location prompt that initView makes on API 23 and above.
     */
    private final int PERMISSION_REQUEST_COARSE_LOCATION = 0x0B01;
    private String TAG = "BluetoothActivity";
    /**
     * Device picked by createBond or newly bonded; found devices with its address get statusInt
     * -1, and the status receiver names it in the success toast.
     */
    private BluetoothDevice selectDevice;//已选设备
    /**
     * Stored by createBond and passed on to initPortParam, which does not read its pos argument.
     */
    private int position;//配对设备所在列表的位置
    private int types ;//列表类型（1：已配对列表， 2：可用设备列表）

    /**
     * Bonded devices; the ACTION_FOUND handler keeps addresses unique, and bond changes rebuild
     * the list.
     */
    private LinkedList<PrinterConnectModel> pairedDeviceList = new LinkedList();//已配对的设备列表
    /**
     * Unbonded devices found by discovery, unique by address; an entry moves to pairedDeviceList
     * when its bond completes.
     */
    private LinkedList<PrinterConnectModel> usabledDeviceList = new LinkedList();//可用蓝牙设备列表
    private PrinterConnectAdapter pairedAdapter;
    private PrinterConnectAdapter usableAdapter;

    /**
     * One slot per printer id from 0 to 19, loaded from PortParamDataBase by initPortParam(); the
     * same count of 20 bounds getConnectState and the status receiver's id check.
     */
    public PortParameters[] mPortParam = new PortParameters[20];
    /**
     * Slot used by the next connection; connectOrDisConnectToDevice sets it to whichever id it
     * handles.
     */
    private int mPrinterId = 0;
    /**
     * AIDL proxy set in onServiceConnected and cleared in onServiceDisconnected; port calls need
     * the bind from connection to have completed.
     */
    public GpService mGpService;
    private PrinterServiceConnection conn = null;

    /**
     * Service UUID used both for the outgoing RFCOMM socket and for the listening server socket in
     * connect.
     */
    static final String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";
    /**
     * Assigned by connect on its worker thread.
     */
    public BluetoothSocket mSocket;
    /**
     * Looks up removeBond on btClass by reflection and invokes it on btDevice; a missing method or
     * a failed call propagates as an exception, and a null result would throw when unboxed.
     */
    public boolean removeBond(Class<?> btClass, BluetoothDevice btDevice) throws Exception {
        Method removeBondMethod = btClass.getMethod("removeBond");
        Boolean returnValue = (Boolean) removeBondMethod.invoke(btDevice);
        return returnValue.booleanValue();
    }
    /**
     * Invokes setPin(byte[]) by reflection with the string's bytes in the platform default
     * charset; every exception is caught and printed, and true is returned on every path, so
     * failures show only in the log.
     */
    public static boolean setPin(Class<? extends BluetoothDevice> btClass, BluetoothDevice btDevice, String str) throws Exception {
        boolean returnValue = true;
        try {
            Method removeBondMethod = btClass.getDeclaredMethod("setPin", new Class[]{byte[].class});
            // The reflected call's result is logged, not returned.
            Log.e("returnValue", ""+(Boolean) removeBondMethod.invoke(btDevice, new Object[]{str.getBytes()}));
        } catch (SecurityException e) {//打开安全许可
            e.printStackTrace();
        } catch (IllegalArgumentException e) {//传入不支持的数据会抛出异常
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }
    @Override
    protected int initLayoutId() {
        return R.layout.activity_printer_connect;
    }

    @Override
    public void initView() {
        initTitle();
        openSt = findViewById(R.id.open_st);
        paireLl = findViewById(R.id.paired_ll);
        pairedRv = findViewById(R.id.paired_rv);
        usableLl = findViewById(R.id.usable_ll);
        usableRv = findViewById(R.id.usable_rv);
        sanRl = findViewById(R.id.san_rl);
        // Runtime permission checks exist only from API 23; the answer arrives in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断是否具有权限
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                //请求权限
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_COARSE_LOCATION);
            }
        }
        //获得设备的蓝牙服务，如果设备不支持蓝牙服务，mBluetoothAdapter为null。
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter is switched off when the screen opens; the user turns it back on through the
        // switch, which runs init.
        if (mBluetoothAdapter!=null){
            mBluetoothAdapter.disable();
        }
        // mReceiver is registered three times with different filters, all handled by the same
        // onReceive; the single unregisterReceiver call in onDestroy removes every filter.
        IntentFilter discoveryFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND); //寻找蓝牙设备，android会将查找到的设备以广播形式发出去
        registerReceiver(mReceiver, discoveryFilter);
        IntentFilter discoverStart = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        discoverStart.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);  //远程设备状态改变的广播
        discoverStart.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);  //搜索模式的广播
        discoverStart.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mReceiver, discoverStart);//搜索蓝牙的广播

        IntentFilter discoveryDoFilter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(mReceiver, discoveryDoFilter);  //搜索结束的广播

        pairedRv.setLayoutManager(new LinearLayoutManager(this));
        usableRv.setLayoutManager(new LinearLayoutManager(this));
        // The last argument tells the adapter which list it shows: 1 for bonded and 2 for
        // available, the same codes createBond receives as types.
        pairedAdapter = new PrinterConnectAdapter(this,null,pairedDeviceList,1);
        usableAdapter = new PrinterConnectAdapter(this,null,usabledDeviceList,2);
        pairedRv.setAdapter(pairedAdapter);
        usableRv.setAdapter(usableAdapter);
        // Binding is asynchronous, so mGpService is still null while the rest of initView runs.
        connection();
        registerBroadcast();
        // Loads the 20 stored slots before any device can be chosen, since initPortParam(pos,
        // device) reads mPortParam[mPrinterId].
        initPortParam();
    }

    @Override
    protected void setData() {

    }

    /**
     * Sets the title text and makes the back icon close the screen.
     */
    private void initTitle() {
        ((TextView)findViewById(R.id.title_tv)).setText("蓝牙");
        ((ImageView)findViewById(R.id.back_iv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initEvent() {
        openSt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    init();
                }else {
                    // Acts only when the adapter is on; the lists are emptied before disable so
                    // both views clear at once.
                    if (mBluetoothAdapter!=null&&mBluetoothAdapter.isEnabled()){
                        selectDevice=null;
                        usabledDeviceList.clear();
                        usableAdapter.setDataList(usabledDeviceList);
                        pairedDeviceList.clear();
                        pairedAdapter.setDataList(pairedDeviceList);
                        mBluetoothAdapter.disable();
                    }
                }
            }
        });
        sanRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lists are emptied before discovery so ACTION_FOUND refills them from
                // scratch, and its address check stops duplicates within one scan.
                usabledDeviceList.clear();
                usableAdapter.setDataList(usabledDeviceList);
                pairedDeviceList.clear();
                pairedAdapter.setDataList(pairedDeviceList);
                discovery();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){

        }
    }

    /**
     * 初始化蓝牙适配器
     */
    private void init(){
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Log.d(TAG,"设备不支持蓝牙");
            return;
        }else {
            //设备支持蓝牙
            //首先要判断蓝牙设备是否在开启状态,如果没有开启状态，我们首先要开启蓝牙，开启蓝牙可以after一个intent给系统，让系统打开
            if(!mBluetoothAdapter.isEnabled()){
                Log.d(TAG,"请求用户打开蓝牙");
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);  //调用系统的蓝牙功能service
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);  //打开蓝牙功能
            }
        }
    }

    /**
     * 搜索蓝牙设备
     */
    private void discovery(){
        // init reassigns mBluetoothAdapter from BluetoothAdapter.getDefaultAdapter.
        if (mBluetoothAdapter==null){
            init();
            if (mBluetoothAdapter==null) return;
        }
        // A scan already in progress is cancelled so startDiscovery begins a fresh one; each
        // device found then arrives as ACTION_FOUND in mReceiver.
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery(); //蓝牙搜索是一件耗费巨大的操作，必须用cancelDiscovery()来停止操作
        }
        mBluetoothAdapter.startDiscovery();  //用startDiscovery()来搜索蓝牙设备，它也是一个不能调用太频繁的操作
        Log.e(" mBluetoothAd"," mBluetoothAdapter.startDiscovery()");
    }

    /**
     * 允许被其他蓝牙设备发现
     */
    private void enable_discovery() {
        //设置本机对其他蓝牙设备可见，时长3600秒
        Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        // Asks for 3600 seconds, one hour, of visibility; the system shows its own confirmation
        // before applying it.
        discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 3600);
        startActivity(discoverableIntent);
    }

    /**
     * 显示是否打开蓝牙的提示消息
     * @param requestCode
     * @param returnCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int returnCode, Intent data){
        super.onActivityResult(requestCode, returnCode, data);
        //监听打开蓝牙操作是否成功或放弃打开蓝牙
        if((requestCode == REQUEST_ENABLE_BT)){
            // Only RESULT_OK starts a scan; a cancel is just logged.
            if(returnCode == Activity.RESULT_OK){
                Log.d(TAG,"打开蓝牙成功！");
                //搜索设备
                discovery();
            }
            if(returnCode== Activity.RESULT_CANCELED){
                Log.d(TAG,"放弃打开蓝牙！");
            }
        }else{
            // Any other request code ends up here and is only logged.
            Log.d(TAG,"蓝牙异常！");
        }

    }

    /**
     * 处理权限回调
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // A granted or denied coarse location result triggers no action here.
        switch (requestCode) {
            case PERMISSION_REQUEST_COARSE_LOCATION:{
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                }
            }
        }
    }

    /**
     * 配对蓝牙设备
     * @param types 列表类型（1：已配对列表， 2：可用设备列表）
     * @param position 配对设备所在列表的位置
     * @param device 要与之配对的蓝牙设备
     * @return true or false
     */
    public boolean createBond(int types,int position,BluetoothDevice device) {
        // The selection is stored first because the bond result arrives later through
        // ACTION_BOND_STATE_CHANGED, which passes position on to initPortParam.
        selectDevice =device;
        this.position = position;
        this.types = types;
        boolean returnValue = false;
        Method createBondMethod;
        try {
            // An unpaired device (BOND_NONE) starts pairing by reflection; the returned value
            // only says whether the request was accepted, and completion comes as a BOND_BONDED
            // broadcast.
            if (device.getBondState()==BluetoothDevice.BOND_NONE){
                createBondMethod = BluetoothDevice.class.getMethod("createBond");
                Log.d("BlueToothTestActivity", "开始配对");
                returnValue = (Boolean) createBondMethod.invoke(device);
            }
            else if (device.getBondState()==BluetoothDevice.BOND_BONDED){
                initPortParam(position,device);
                returnValue = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * socket连接
     * @param btDevice
     */
    private void connect(final BluetoothDevice btDevice) {
        // Runs on a worker thread because connect and accept both block.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UUID uuid = UUID.fromString(SPP_UUID);
                try {
                    mSocket = btDevice.createRfcommSocketToServiceRecord(UUID.fromString(SPP_UUID));
                    mSocket.connect();
                    // After connecting out, it opens a listening socket with the same UUID and
                    // blocks in accept until a remote device connects in; only then does port
                    // setup run.
                    mBluetoothAdapter.listenUsingRfcommWithServiceRecord("serverSocket", uuid).accept();
                    initPortParam(position,btDevice);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 创建 Gprinter 打印服务连接
     */
    private void connection() {
        // The connection object is kept so onDestroy can unbind it.
        conn = new PrinterServiceConnection();
        Log.i(TAG, "connection");
        Intent intent = new Intent(this, GpPrintService.class);//这里是GpPrintService
        bindService(intent, conn, Context.BIND_AUTO_CREATE);

    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
    }


    /**
     * 获取连接状态
     * @return  false or true
     * */
    public boolean[] getConnectState(){
        // Java already fills a new array with false; the first loop just makes that explicit.
        boolean[] state = new boolean[20];
        for (int i = 0; i < 20; i++) {
            state[i] =false;
        }
        for (int i = 0; i < 20; i++) {
            try {
                // A slot becomes true when the service reports status 3 for that id; a
                // RemoteException leaves it false, and every call needs mGpService bound.
                if (mGpService.getPrinterConnectStatus(i)==3) {
                    state[i] = true;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return state;
    }

    /**
     * 初始化 mPortParam
     */
    private void initPortParam(){
        // For ids 0 to 19, the database result for the id string replaces the new object. The port
        // type is then forced to 4, the type whose check in CheckPortParamters looks at the
        // Bluetooth address.
        for (int i = 0; i < 20; i++) {
            PortParamDataBase database = new PortParamDataBase(this);
            mPortParam[i] = new PortParameters();
            mPortParam[i] = database.queryPortParamDataBase("" + i);
            mPortParam[i].setPortType(4);
        }
    }
    /**
     * 初始化mPortParam ,存入连接地址
     * @param pos 配对设备所在列表的位置
     * @param btDevice 蓝牙设备
     */
    public void initPortParam(int pos,BluetoothDevice btDevice) {
        // The dialog stays up until the status receiver sees type 0, 4 or 5, or opening the port fails.
        showProgressDialog("正在连接打印机，请耐心等待");
        // A slot that passes CheckPortParamters is updated in place; otherwise a fresh
        // PortParameters replaces it. Either way the address and type 4 are set, and the database
        // row for the id is deleted and then inserted again.
        if (CheckPortParamters(mPortParam[mPrinterId]) == true) {
            mPortParam[mPrinterId].setBluetoothAddr(btDevice.getAddress());
            mPortParam[mPrinterId].setPortType(4);
            PortParamDataBase database = new PortParamDataBase(this);
            database.deleteDataBase("" + mPrinterId);
            database.insertPortParam(mPrinterId, mPortParam[mPrinterId]);
        } else {
            mPortParam[mPrinterId] = new PortParameters();
            mPortParam[mPrinterId].setBluetoothAddr(btDevice.getAddress());
            mPortParam[mPrinterId].setPortType(4);
            PortParamDataBase database = new PortParamDataBase(this);
            database.deleteDataBase("" + mPrinterId);
            database.insertPortParam(mPrinterId, mPortParam[mPrinterId]);
        }
        // A slot already marked open is closed first, then the port is opened for this device.
        if (mPortParam[mPrinterId].getPortOpenState()) {
            connectOrDisConnectToDevice(mPrinterId);
        }
        connectOrDisConnectToDevice(mPrinterId);
    }
    /**
     * Tracks the bind to GpPrintService; mGpService is non-null only between onServiceConnected
     * and onServiceDisconnected.
     */
    class PrinterServiceConnection implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "onServiceDisconnected() called");
            mGpService = null;
        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mGpService = com.gprinter.aidl.GpService.Stub.asInterface(service);
        }
    }
    /**
     * Handles the discovery and bonding broadcasts registered in initView.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {//搜索开始
            }
            else if (BluetoothDevice.ACTION_FOUND.equals(action)) {//找到设备
                final BluetoothDevice ChildBluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE); // 获取蓝牙对象
                // Builds a row model; a device whose address matches selectDevice gets statusInt
                // -1, the same marker the status receiver sets after a successful connection.
                if (ChildBluetoothDevice!=null) {
                    PrinterConnectModel model = new PrinterConnectModel();
                    model.setBluetoothDevice(ChildBluetoothDevice);
                    model.setAddress(ChildBluetoothDevice.getAddress());
                    model.setName(ChildBluetoothDevice.getName());
                    model.setStatus(ChildBluetoothDevice.getBondState()+"");
                    model.setMajorDeviceClass(ChildBluetoothDevice.getBluetoothClass().getMajorDeviceClass());
                    model.setDeviceClass(ChildBluetoothDevice.getBluetoothClass().getDeviceClass());
                    if(selectDevice!=null&&selectDevice.getAddress().equals(ChildBluetoothDevice.getAddress())){
                        model.setStatusInt(-1);
                    }
                    // Unbonded devices go to the available list and bonded ones to the paired
                    // list. The address scan keeps each list unique, so a device found twice in
                    // one scan is added once; an empty list skips the scan and the model is added
                    // directly.
                    if( ChildBluetoothDevice.getBondState()!= BluetoothDevice.BOND_BONDED){
                        boolean isNew = true;
                        if (usabledDeviceList!=null&&usabledDeviceList.size()>0){
                            for (int i = 0;i<usabledDeviceList.size();i++){
                                if (model.getAddress().equals(usabledDeviceList.get(i).getAddress())){
                                    isNew = false;
                                }
                            }
                            if (isNew) usabledDeviceList.add(model);
                        }else {
                            usabledDeviceList.add(model);
                        }
                        usableAdapter.setDataList(usabledDeviceList);
                    }
                    else {
                        boolean isNew = true;
                        if (pairedDeviceList!=null&&pairedDeviceList.size()>0){
                            for (int i = 0;i<pairedDeviceList.size();i++){
                                if (model.getAddress().equals(pairedDeviceList.get(i).getAddress())){
                                    isNew = false;
                                }
                            }
                            if (isNew) pairedDeviceList.add(model);
                        }else {
                            pairedDeviceList.add(model);
                        }
                        pairedAdapter.setDataList(pairedDeviceList);
                    }
                }
            }
            else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {  //搜索完
            }
            else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) { //设备状态改变
                final BluetoothDevice ChildBluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE); // 获取蓝牙对象
                // Every bond change updates the lists; BOND_NONE and BOND_BONDING also restart
                // discovery, and BOND_BONDED starts the printer connection.
                switch (ChildBluetoothDevice.getBondState()) {
                    case BluetoothDevice.BOND_NONE:
                        // Both lists are emptied and a rescan follows, so every device is sorted
                        // again by its current bond state.
                        pairedDeviceList.clear();
                        pairedAdapter.setDataList(pairedDeviceList);
                        usabledDeviceList.clear();
                        usableAdapter.setDataList(usabledDeviceList);
                        discovery();
                        break;
                    case BluetoothDevice.BOND_BONDING:
                        // The matching available entry gets the device object from this broadcast
                        // in place of its old one.
                        if (ChildBluetoothDevice!=null){
                            for (int i = 0; i<usabledDeviceList.size();i++){
                                if (ChildBluetoothDevice.getAddress().equals(usabledDeviceList.get(i).getAddress())){
                                    usabledDeviceList.get(i).setBluetoothDevice(ChildBluetoothDevice);
                                }
                            }
                            usableAdapter.setDataList(usabledDeviceList);
                        }
                        discovery();
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        // The paired list is rebuilt with just the newly bonded device, which also
                        // leaves the available list and becomes selectDevice.
                        boolean chosen = selectDevice != null && ChildBluetoothDevice != null && selectDevice.getAddress().equals(ChildBluetoothDevice.getAddress());
                        pairedDeviceList.clear();
                        if (ChildBluetoothDevice!=null){
                            for (int i = 0; i<usabledDeviceList.size();i++){
                                if (ChildBluetoothDevice.getAddress().equals(usabledDeviceList.get(i).getAddress())){
                                    PrinterConnectModel printerConnectModel = new PrinterConnectModel();
                                    printerConnectModel.setBluetoothDevice(ChildBluetoothDevice);
                                    printerConnectModel.setAddress(ChildBluetoothDevice.getAddress());
                                    printerConnectModel.setName(ChildBluetoothDevice.getName());
                                    printerConnectModel.setStatus(ChildBluetoothDevice.getBondState()+"");
                                    printerConnectModel.setMajorDeviceClass(ChildBluetoothDevice.getBluetoothClass().getMajorDeviceClass());
                                    printerConnectModel.setDeviceClass(ChildBluetoothDevice.getBluetoothClass().getDeviceClass());
                                    selectDevice = ChildBluetoothDevice;
                                    pairedDeviceList.add(printerConnectModel);
                                    pairedAdapter.setDataList(pairedDeviceList);
                                    // Removing index i shifts later entries down one place; since
                                    // ACTION_FOUND keeps addresses unique, at most one entry
                                    // matches.
                                    usabledDeviceList.remove(i);
                                    usableAdapter.setDataList(usabledDeviceList);
                                }
                            }
                        }
                        // Runs only when the bonded device is the one createBond selected, using
                        // the position createBond stored.
                        if (chosen) initPortParam(position,ChildBluetoothDevice);
                        break;
                }
            }
        }
    };
    /**
     * 接收 Gprinter 服务发送的广播消息
     * <br>用于获取连接状态等信息
     * */
    private BroadcastReceiver PrinterStatusBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the print service's status action is handled; printer.id selects the mPortParam
            // slot.
            if ("action.connect.status".equals(action)) {
                int type = intent.getIntExtra("connect.status", 0);
                int id = intent.getIntExtra("printer.id", 0);
                // Ids outside 0 to 19 and unloaded slots are ignored; for example, id 20 returns
                // at once.
                if (id < 0 || id >= mPortParam.length || mPortParam[id] == null) {
                    return;
                }
                // Types 0, 2, 3 and 4 mark the port closed and type 5 marks success; any other
                // value, such as 1, leaves the slot unchanged.
                if (type == 0) {
                    mPortParam[id].setPortOpenState(false);
                    cancelProgressDialog();
                } else if (type == 2) {
                    mPortParam[id].setPortOpenState(false);
                } else if (type == 3) {
                    mPortParam[id].setPortOpenState(false);
                } else if (type == 4) {
                    mPortParam[id].setPortOpenState(false);
                    cancelProgressDialog();
                } else if (type == 5) {//打印机连接成功
                    // Shows the success message, closes the dialog opened in initPortParam, then
                    // reduces the paired list to the selected device marked with statusInt -1.
                    messageBox((selectDevice!=null?selectDevice.getName():"")+"，打印机连接成功，可以打印了");
                    cancelProgressDialog();
                    if (selectDevice!=null){
                        for (int i=0;i<pairedDeviceList.size();i++){
                            if (selectDevice.getAddress().equals(pairedDeviceList.get(i).getAddress())){
                                PrinterConnectModel model = new PrinterConnectModel();
                                model.setBluetoothDevice(selectDevice);
                                model.setAddress(selectDevice.getAddress());
                                model.setName(selectDevice.getName());
                                model.setStatusInt(-1);
                                model.setStatus("" + + selectDevice.getBondState());
                                model.setMajorDeviceClass(selectDevice.getBluetoothClass().getMajorDeviceClass());
                                model.setDeviceClass(selectDevice.getBluetoothClass().getDeviceClass());
                                // The list is cleared and refilled inside the loop. With three
                                // entries and a match at i = 1, it becomes one entry, i rises to 2
                                // and the loop stops.
                                pairedDeviceList.clear();
                                pairedDeviceList.add(model);
                                pairedAdapter.setDataList(pairedDeviceList);
                            }
                        }
                    }
                    // Once the slot is marked open, the next connectOrDisConnectToDevice call for
                    // this id closes the port.
                    mPortParam[id].setPortOpenState(true);
                }
            }
        }
    };
    /**
     * Registered from initView and unregistered in onDestroy.
     */
    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.connect.status");
        registerReceiver(PrinterStatusBroadcastReceiver, filter);
    }
    /**
     * 连接 or 断开连接
     * @param id
     */
    public void connectOrDisConnectToDevice(int id) {
        // The port number is reset to 0 and id becomes the current printer before either branch
        // runs.
        mPortParam[id].setPortNumber(0);//设置连接端口号
        mPrinterId = id;
        int rel = 0;
        GpCom.ERROR_CODE r;
        // The stored open flag picks the direction: a closed port is opened, an open one is
        // closed.
        if (mPortParam[id].getPortOpenState() == false)//没有连接则打开端口
        {

            // Only type 4 slots go through openPort; for other types, or when the remote call
            // throws, rel stays 0 and that ordinal is used.
            if (mPortParam[id].getPortType() == 4) {
                try {
                    rel = mGpService.openPort(id, mPortParam[id].getPortType(), mPortParam[id].getBluetoothAddr(), 0);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // rel is treated as an ordinal of GpCom.ERROR_CODE, so the service's return value has
            // to fall within that enum's range.
            r = GpCom.ERROR_CODE.values()[rel];
            Log.e(TAG, "result :" + r);
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                cancelProgressDialog();
                // A port the service already holds open counts as connected; any other error is
                // shown as a toast with the library's text.
                if (r == GpCom.ERROR_CODE.DEVICE_ALREADY_OPEN) {
                    mPortParam[id].setPortOpenState(true);
                } else {
                    messageBox(GpCom.getErrorText(r));
                }
            }else {
                // On success init runs, which asks to enable Bluetooth only if the adapter is off;
                // the connected state itself arrives later through the status broadcast.
                init();
            }
        } else //已经连接则断开连接
        {
            Log.d(TAG, "DisconnectToDevice ");
            setProgressBarIndeterminateVisibility(true);
            // The flag is cleared before closePort, so the slot reads closed even if the remote
            // call throws.
            mPortParam[id].setPortOpenState(false);
            try {
                mGpService.closePort(id);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when the fields the port type needs are filled. Type 4 needs a non-empty
     * Bluetooth address, type 3 a non-empty IP and a non-zero port number, and type 2 a non-empty
     * USB device name; any other type gives false. For example, type 3 with port number 0 gives
     * false.
     */
    Boolean CheckPortParamters(PortParameters param){
        boolean bRet = false;
        int nPortType = param.getPortType();
        if(nPortType == 4)
            bRet = param.getBluetoothAddr().equals("")? false: true;
        else if (nPortType == 3)
            bRet = (param.getIpAddr().equals("")  || param.getPortNumber() == 0) ? false : true;
        else if (nPortType == 2)
            bRet = param.getUsbDeviceName().equals("") ? false : true;
        return bRet;
    }
    private void messageBox(String str) {
        Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
    }
    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy ");
        super.onDestroy();
        // Together with the unbind and the removal of mReceiver below, this undoes every
        // registration and bind made in initView; discovery is also cancelled so no scan outlives
        // the screen.
        unregisterReceiver(PrinterStatusBroadcastReceiver);  //解除注册打印广播
        if (conn != null) { //解绑Gprinter服务
            unbindService(conn);
        }
        if(mBluetoothAdapter != null)
            mBluetoothAdapter.cancelDiscovery();  //onDestroy中停止搜索设备
        if(mReceiver != null)
            unregisterReceiver(mReceiver); //搜索时的广播要解绑

    }
}
