/*
 * Holds one Bluetooth device row of the printer connection page: the BluetoothDevice, its address
 * and name, a text status and a numeric status, and two class codes. The fields are independent.
 * Whoever fills the row must keep status in step with statusInt, and address and name in step with
 * the device, because nothing here derives one from another.
 */
package com.evvolin.findCarAndGoods.model;

import android.bluetooth.BluetoothDevice;

/**
 * desc： 打印机连接页中的一个蓝牙设备：设备、地址、名称、连接状态及设备类别
 */
public class PrinterConnectModel {

    /**
     * The device object itself, kept beside the address and name copied for display.
     */
    private BluetoothDevice bluetoothDevice;
    private String address;
    private String name;
    private String status;
    /**
     * Class codes as plain ints, set separately from the device they describe.
     */
    private int majorDeviceClass;
    private int deviceClass;
    /**
     * Numeric form of the status, stored apart from the text one, so updating one does not change
     * the other.
     */
    private int statusInt;

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getMajorDeviceClass() {
        return majorDeviceClass;
    }

    public void setMajorDeviceClass(int majorDeviceClass) {
        this.majorDeviceClass = majorDeviceClass;
    }

    public int getDeviceClass() {
        return deviceClass;
    }

    public void setDeviceClass(int deviceClass) {
        this.deviceClass = deviceClass;
    }

    public int getStatusInt() {
        return statusInt;
    }

    public void setStatusInt(int statusInt) {
        this.statusInt = statusInt;
    }
}
