/*
 * Takes one order from the manager's detail to printed labels, using a Robolectric GpPrintService
 * whose sentLabels list records what reaches the printer. The first print confirmation, made with
 * no printer connected, opens the connect screen. The test then enables Bluetooth, reports a found
 * device through a broadcast, pairs it with a second broadcast, and goes back. The second
 * confirmation sends the labels, which are checked copy by copy, including which copies mask the
 * consignor's details.
 */
package com.evvolin.findCarAndGoods;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Parcel;

import com.evvolin.findCarAndGoods.activitys.OrderDetailsActivity;
import com.evvolin.findCarAndGoods.activitys.OrderPrintActivity;
import com.evvolin.findCarAndGoods.print.PrinterConnectActivity;
import com.gprinter.service.GpPrintService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import evvolin.com.testing.AppTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.List;

import evvolin.com.testing.Drive;

import static com.evvolin.findCarAndGoods.Freight.app;
import static com.evvolin.findCarAndGoods.Freight.dialogView;
import static com.evvolin.findCarAndGoods.Freight.shows;
import static com.evvolin.findCarAndGoods.Freight.tap;
import static com.evvolin.findCarAndGoods.Orders.open;
import static evvolin.com.testing.Drive.click;
import static evvolin.com.testing.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Printing an order's labels on the Bluetooth label printer, connecting the printer first. */
@RunWith(AppTestRunner.class)
public class PrintTest {

    /**
     * Built by Robolectric and returned as the binder for any bind to GpPrintService, so the
     * screens talk to this instance and its sentLabels can be read.
     */
    private GpPrintService printer;
    private BluetoothAdapter bluetooth;

    @Before
    public void setUp() {
        Drive.server();
        Freight.device();
        Freight.manager("1");
        // The system binds the app's print service (its manifest entry) for the screens that ask for it.
        printer = Robolectric.setupService(GpPrintService.class);
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), GpPrintService.class), printer.onBind(null));
        // Granted up front so scanning and connecting are not stopped by a permission check.
        shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        bluetooth = BluetoothAdapter.getDefaultAdapter();
        // Starts disabled so the connect screen has to ask for Bluetooth to be turned on.
        shadowOf(bluetooth).setEnabled(false);
    }

    @After
    public void tearDown() {
        Freight.settle();
    }

    /** A label printer in range, not paired yet: a peripheral device. */
    private static BluetoothDevice labelPrinter() {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("GP-3120TU");
        // A BluetoothClass is read from a parcel holding its class bits. Writing the major
        // PERIPHERAL class and rewinding to position 0 lets CREATOR build one.
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(BluetoothClass.Device.Major.PERIPHERAL);
        parcel.setDataPosition(0);
        shadowOf(device).setBluetoothClass(BluetoothClass.CREATOR.createFromParcel(parcel));
        shadowOf(device).setBondState(BluetoothDevice.BOND_NONE);
        // Makes createBond on the shadow report success, so tapping the device starts pairing.
        shadowOf(device).setCreatedBond(true);
        return device;
    }

    /**
     * Taps print and accepts the 是否确认打印 dialog; the test uses it both for the first attempt and
     * for the real print.
     */
    private static void confirmPrint(Activity print) {
        click(print, R.id.print_tv);
        Freight.dialogShows("是否确认打印？");
        tap(dialogView(), "确定");
    }

    @Test
    public void printingConnectsThePrinterThenSendsTheOrdersLabels() throws Exception {
        OrderDetailsActivity detail = Orders.details("6");
        // The print button appears only after the detail has loaded order 6.
        until(() -> detail.findViewById(R.id.print_tv).isShown());
        click(detail, R.id.print_tv);
        OrderPrintActivity print = open(OrderPrintActivity.class, shadowOf(detail).getNextStartedActivity());
        shows(print.findViewById(android.R.id.content), "0.8立方米");
        confirmPrint(print);
        // With no printer connected, confirming leads to the connect screen instead of printing.
        PrinterConnectActivity connect = open(PrinterConnectActivity.class, shadowOf(print).getNextStartedActivity());

        click(connect, R.id.open_st);
        // open_st asks for Bluetooth through ACTION_REQUEST_ENABLE. The adapter is turned on
        // before the OK result arrives, and the screen then starts discovery.
        Intent enable = shadowOf(connect).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        shadowOf(bluetooth).setEnabled(true); // the user agrees
        shadowOf(connect).receiveResult(enable, Activity.RESULT_OK, null);
        assertTrue(bluetooth.isDiscovering());
        BluetoothDevice device = labelPrinter();
        // ACTION_FOUND puts the unpaired printer into the usable list.
        app().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shows(connect.findViewById(R.id.usable_rv), "GP-3120TU");
        Freight.tapRow(connect.findViewById(R.id.usable_rv), "GP-3120TU");
        // The bond-change broadcast with BONDED completes pairing: the screen toasts the
        // connection and moves the printer to the paired list.
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED); // paired
        app().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        Drive.toast("GP-3120TU，打印机连接成功，可以打印了");
        shows(connect.findViewById(R.id.paired_rv), "打印机连接成功");
        click(connect, R.id.back_iv);

        // Now that a printer is connected, the same confirmation sends the labels.
        confirmPrint(print);
        List<String> labels = printer.sentLabels;
        until(() -> labels.size() == 4); // hw_num 2, plus the customer's and the stub copies
        // Idling once more lets any posted work finish, so the count of 4 is final.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(4, labels.size());
        // The copies come in order: customer, stub, then one 随货联 per piece.
        String[] copies = {"客户联", "存根联", "随货联", "随货联"};
        for (int i = 0; i < 4; i++) {
            String label = labels.get(i);
            assertTrue(label, label.contains("\"" + copies[i] + "\"") && label.contains("\"202612060006\"")
                    && label.contains("收货人：吴九") && label.contains("货物体积：0.8立方米") && label.contains("结算方式：提付"));
            // Only the customer and stub copies show the consignor in full. The travelling copies
            // mask the name as ****** and each phone down to the first digit and the last three,
            // so 13700000007 reads 1*******007 and the consignee's phone reads 0*******678.
            assertEquals(label, i < 2, label.contains("托运人：钱七") && label.contains("联系电话：13700000007"));
            assertEquals(label, i >= 2, label.contains("托运人：******") && label.contains("联系电话：1*******007")
                    && label.contains("联系电话：0*******678"));
        }
    }
}
