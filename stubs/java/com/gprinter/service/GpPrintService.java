/*
 * Stand-in for the GPrinter SDK's GpPrintService (vendor SDK with a Bluetooth label printer, not served): a
 * bound service that keeps what it is sent. A port "opens" for a Bluetooth address (announced with the
 * SDK's "action.connect.status" broadcast), status queries answer "no error" on an open port and "offline"
 * otherwise, and each label program sent is kept (sentLabels) and acknowledged with ACTION_LABEL_RESPONSE.
 */
package com.gprinter.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;

import com.gprinter.aidl.GpService;
import com.gprinter.command.GpCom;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GpPrintService extends Service {

    public static final String ACTION_CONNECT_STATUS = "action.connect.status";
    public static final int STATE_CONNECTED = 5;
    public static final int STATE_NONE = 0;

    /** The label programs this printer service printed so far, as text. */
    public final List<String> sentLabels = new ArrayList<>();
    private final Map<Integer, String> openPorts = new HashMap<>();

    private final GpService.Stub binder = new GpService.Stub() {
        @Override
        public int openPort(int printerId, int portType, String address, int portNumber) {
            if (openPorts.containsKey(printerId)) {
                return GpCom.ERROR_CODE.DEVICE_ALREADY_OPEN.ordinal();
            }
            if (address == null || address.isEmpty()) {
                return GpCom.ERROR_CODE.INVALID_BLUETOOTH_ADDRESS.ordinal();
            }
            openPorts.put(printerId, address);
            announce(printerId, STATE_CONNECTED);
            return GpCom.ERROR_CODE.SUCCESS.ordinal();
        }

        @Override
        public void closePort(int printerId) {
            openPorts.remove(printerId);
            announce(printerId, STATE_NONE);
        }

        @Override
        public int getPrinterConnectStatus(int printerId) {
            return openPorts.containsKey(printerId) ? 3 : 0;
        }

        @Override
        public int getPrinterCommandType(int printerId) {
            return GpCom.LABEL_COMMAND;
        }

        @Override
        public void queryPrinterStatus(int printerId, int timeout, int requestCode) {
            Intent intent = new Intent(GpCom.ACTION_DEVICE_REAL_STATUS);
            intent.putExtra(GpCom.EXTRA_PRINTER_REQUEST_CODE, requestCode);
            intent.putExtra(GpCom.EXTRA_PRINTER_REAL_STATUS, openPorts.containsKey(printerId) ? GpCom.STATE_NO_ERR : GpCom.STATE_OFFLINE);
            sendBroadcast(intent);
        }

        @Override
        public int sendLabelCommand(int printerId, String base64Command) {
            if (!openPorts.containsKey(printerId)) {
                return GpCom.ERROR_CODE.PORT_IS_NOT_OPEN.ordinal();
            }
            sentLabels.add(new String(Base64.decode(base64Command, Base64.DEFAULT), Charset.forName("GB18030")));
            sendBroadcast(new Intent(GpCom.ACTION_LABEL_RESPONSE));
            return GpCom.ERROR_CODE.SUCCESS.ordinal();
        }
    };

    private void announce(int printerId, int state) {
        Intent intent = new Intent(ACTION_CONNECT_STATUS);
        intent.putExtra("connect.status", state);
        intent.putExtra("printer.id", printerId);
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
