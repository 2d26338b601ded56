/*
 * Stand-in for the GPrinter SDK's GpCom (vendor SDK, not served): broadcast actions, status bits and error codes.
 */
package com.gprinter.command;

public class GpCom {

    public static final String ACTION_DEVICE_REAL_STATUS = "action.device.real.status";
    public static final String ACTION_RECEIPT_RESPONSE = "action.device.receipt.response";
    public static final String ACTION_LABEL_RESPONSE = "action.device.label.response";
    public static final String EXTRA_PRINTER_REQUEST_CODE = "printer.request.code";
    public static final String EXTRA_PRINTER_REAL_STATUS = "printer.real.status";

    public static final int STATE_NO_ERR = 0;
    public static final int STATE_OFFLINE = 1;
    public static final int STATE_PAPER_ERR = 2;
    public static final int STATE_COVER_OPEN = 4;
    public static final int STATE_ERR_OCCURS = 8;
    public static final int STATE_TIMES_OUT = 16;

    public static final int ESC_COMMAND = 0;
    public static final int LABEL_COMMAND = 1;

    public enum ERROR_CODE {
        SUCCESS, FAILED, TIMEOUT, INVALID_DEVICE_PARAMETERS, DEVICE_ALREADY_OPEN, INVALID_PORT_NUMBER, INVALID_IP_ADDRESS,
        INVALID_CALLBACK_OBJECT, BLUETOOTH_IS_NOT_SUPPORT, OPEN_BLUETOOTH, PORT_IS_NOT_OPEN, INVALID_BLUETOOTH_ADDRESS,
        PORT_IS_DISCONNECT
    }

    public static String getErrorText(ERROR_CODE code) {
        switch (code) {
            case SUCCESS:
                return "成功";
            case DEVICE_ALREADY_OPEN:
                return "端口已打开";
            case PORT_IS_NOT_OPEN:
                return "端口未打开";
            case INVALID_BLUETOOTH_ADDRESS:
                return "蓝牙地址无效";
            case TIMEOUT:
                return "超时";
            default:
                return "失败";
        }
    }
}
