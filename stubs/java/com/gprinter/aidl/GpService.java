/*
 * Stand-in for the GPrinter SDK's GpService AIDL (vendor SDK, not served): the printer service's interface.
 */
package com.gprinter.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface GpService extends IInterface {

    int openPort(int printerId, int portType, String address, int portNumber) throws RemoteException;

    void closePort(int printerId) throws RemoteException;

    int getPrinterConnectStatus(int printerId) throws RemoteException;

    int getPrinterCommandType(int printerId) throws RemoteException;

    void queryPrinterStatus(int printerId, int timeout, int requestCode) throws RemoteException;

    int sendLabelCommand(int printerId, String base64Command) throws RemoteException;

    /**
     * The service side; in this process the binder is the service itself.
     */
    abstract class Stub extends Binder implements GpService {

        public static GpService asInterface(IBinder binder) {
            return binder instanceof GpService ? (GpService) binder : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
