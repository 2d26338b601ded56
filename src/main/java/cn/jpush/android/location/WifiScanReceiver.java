package cn.jpush.android.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;

import cn.jpush.android.util.Logger;

import java.util.List;

final class WifiScanReceiver extends BroadcastReceiver {
    final LocationCollector collector;
    private WifiScanReceiver(LocationCollector collector) {
        super();
        this.collector = collector;
    }
    WifiScanReceiver(LocationCollector collector, byte b) {
        this(collector);
    }
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (this.collector.collecting) {
            if (LocationCollector.isScanAllowed(this.collector.appContext)) {
            	if(this.collector.state!=2){
                    return;
            	}
                String action = intent.getAction();
                if (WifiScanReceiver.STRINGS[2].equals(action)) {
                    this.collector.handler.removeMessages(5);
                    if (System.currentTimeMillis() - this.collector.startTime > 4000) {
                        this.collector.handler.sendEmptyMessageDelayed(5, 4000);
                       return;
                    } else {
                        this.collector.handler.sendEmptyMessage(5);
                       return;
                    }
                }
            	if(!this.collector.watchWifiState){
                    return;
            	}
            	String action1=intent.getAction();
                if (!WifiScanReceiver.STRINGS[1].equals(action1)) {
                    return;
                }
                if (intent.getIntExtra(WifiScanReceiver.STRINGS[0], 4) == 2) {
                	this.collector.wifiEnabling = true;
                	LocationCollector.access$7100(this.collector, false);
                	Logger.info();
                }
              return ;
            }
        }
       
        if (intent.getIntExtra(WifiScanReceiver.STRINGS[0], 4) == 3) {
            boolean flag = this.collector.wifiCollector.getWifiManager().startScan();
            long startTime = System.currentTimeMillis();
            while (flag) {
                try {
                    if (intent.getIntExtra(WifiScanReceiver.STRINGS[0], 4) != 3) {
                        return;
                    }
                    List<ScanResult> results = this.collector.wifiCollector.getWifiManager()
                            .getScanResults();
                    if (results == null || results.size() == 0) {
                        // keep polling for scan results for up to 10 seconds
                        if (System.currentTimeMillis() - startTime <= 10000) {
                            continue;
                        }
                        this.collector.wifiList = this.collector.wifiCollector.getWifiList();
                        this.collector.appContext
                                .unregisterReceiver(this.collector.wifiReceiver);
                        if (this.collector.collecting) {
                            return;
                        }
                        this.collector.report();
                        return;
                    }
                } catch (Exception e) {
                    Logger.error();
                    return;
                }
                this.collector.wifiList = this.collector.wifiCollector.getWifiList();
                this.collector.appContext
                        .unregisterReceiver(this.collector.wifiReceiver);
                if (this.collector.collecting) {
                    return;
                }
                this.collector.report();
                return;
            }
        }
        return;
    }
    
	private static final String[] STRINGS;

    // decodes the XOR-obfuscated string table
    static {
        String[] strings = new String[3];
        String encoded = "";
        int step = -1;
        int index = 0;
        outer: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos;
            int decoding;
            if (length <= 1) {
                pos = 0;
                decoding = 1;
            } else {
                pos = 0;
                decoding = 0;
            }
            while (true) {
                if (decoding != 0) {
                    int keyIndex = pos;
                    while (true) {
                        char ch = chars[pos];
                        int key;
                        switch (keyIndex % 5) {
                            case 0:
                                key = 32;
                                break;
                            case 1:
                                key = 67;
                                break;
                            case 2:
                                key = 86;
                                break;
                            case 3:
                                key = 53;
                                break;
                            default:
                                key = 8;
                                break;
                        }
                        chars[pos] = (char) (ch ^ key);
                        keyIndex++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = keyIndex;
                    decoding = 0;
                    continue;
                }
                if (length <= pos) {
                    String decoded = new String(chars).intern();
                    switch (step) {
                        case 0:
                            strings[index] = decoded;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue outer;
                        case 1:
                            strings[index] = decoded;
                            STRINGS = strings;
                            break outer;
                        default:
                            strings[index] = decoded;
                            encoded = "";
                            step = 0;
                            index = 1;
                            continue outer;
                    }
                }
                decoding = 1;
            }
        }
    }
                
}
