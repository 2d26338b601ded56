/*
 * Stand-in for the JPush SDK's location collector (cn.jpush.android.location.LocationCollector; JPush is an outside
 * push service, not here): the base of the app's decompiled LocationReporter, with the state its
 * LocationMessageHandler and WifiScanReceiver read and change (state 1 checks the cells, 2 samples them and waits
 * for a Wi-Fi scan, 3 is done) and the data they collect. Nothing in the app starts a collection (the SDK's push
 * service did); no radio is read here (the cells are none), Wi-Fi comes from the system's WifiManager.
 */
package cn.jpush.android.location;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LocationCollector {

    static long checkInterval = 2000;

    final Context appContext;
    final Cells cellCollector = new Cells();
    final Wifi wifiCollector;
    Handler handler;
    int state;
    boolean cellCheckStopped;
    int lastCellState;
    int[] lastCellIds;
    long startTime;
    boolean watchWifiState;
    boolean wifiEnabling;
    boolean collecting;
    JSONArray wifiList;
    BroadcastReceiver wifiReceiver;
    private JSONArray cellData;
    private JSONArray wifiData;
    private String location;

    protected LocationCollector(Context context, String reportType, boolean collectWifi, boolean collectCell) {
        appContext = context.getApplicationContext();
        wifiCollector = new Wifi(appContext);
    }

    /** Sends what was collected. */
    public abstract void report();

    /** The cells are settled: sample them until the Wi-Fi scan (or 4 s) ends the collection. */
    void onCellReady() {
        state = 2;
        startTime = System.currentTimeMillis();
        if (handler != null) {
            handler.sendEmptyMessage(1);
            handler.sendEmptyMessageDelayed(5, 4000);
        }
    }

    void setCellData(JSONArray cells) {
        cellData = cells;
    }

    void setWifiData(JSONArray wifi) {
        wifiData = wifi;
    }

    public JSONArray getCellData() {
        return cellData;
    }

    public JSONArray getWifiData() {
        return wifiData;
    }

    /** The last fix as JSON text; none is taken here. */
    public String getLocation() {
        return location;
    }

    /** Ends the collection: nothing more is handled. */
    public void finish() {
        collecting = false;
        state = 0;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /** Whether the app may scan for Wi-Fi networks. */
    static boolean isScanAllowed(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.CHANGE_WIFI_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /** The collection stops (for the reason given) and what it has is reported. */
    static void access$7000(LocationCollector collector, String reason) {
        collector.collecting = false;
        collector.report();
    }

    static void access$6200(LocationCollector collector, int state) {
        collector.state = state;
    }

    static void access$7100(LocationCollector collector, boolean watchWifiState) {
        collector.watchWifiState = watchWifiState;
    }

    /** The cell towers around; no radio is read here, so there are none. */
    static final class Cells {

        boolean hasCellIds() {
            return getCellIds().length > 0;
        }

        int getCellState() {
            return 0;
        }

        int[] getCellIds() {
            return new int[0];
        }

        JSONArray getCellInfo() {
            return null;
        }

        void reset() {
        }
    }

    /** The Wi-Fi networks the system's last scan found. */
    static final class Wifi {

        private final WifiManager manager;

        Wifi(Context context) {
            manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        }

        WifiManager getWifiManager() {
            return manager;
        }

        boolean isAvailable() {
            return manager != null && manager.isWifiEnabled();
        }

        /** Each network of the last scan under ScanResult's own field names; null if it can't be read. */
        JSONArray getWifiList() {
            JSONArray list = new JSONArray();
            try {
                for (ScanResult result : manager.getScanResults()) {
                    list.put(new JSONObject().put("BSSID", result.BSSID).put("SSID", result.SSID).put("level", result.level));
                }
            } catch (JSONException | SecurityException e) {
                return null;
            }
            return list;
        }
    }
}
