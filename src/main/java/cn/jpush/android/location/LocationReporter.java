package cn.jpush.android.location;

import android.content.Context;

import cn.jpush.android.util.Logger;
import cn.jpush.android.util.ReportUtil;
import cn.jpush.android.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocationReporter extends LocationCollector {

	public LocationReporter(Context context, boolean reportEnabled, String reportType, boolean collectWifi,
			boolean collectCell) {
		super(context, reportType, collectWifi, collectCell);
		this.context = context;
		this.reportType = reportType;
		this.collectWifi = collectWifi;
		this.collectCell = collectCell;
		this.reportEnabled = reportEnabled;
	}

	private Context context;

	private boolean reportEnabled;
	private String reportType;
	private boolean collectWifi;
	private boolean collectCell;

	private String lastWifiKey = null;
	private String lastCellInfo = null;
	private String lastLocationInfo = null;

	@Override
	public final void report() {
		try {
			if (!reportEnabled) {
				return;
			}

			JSONObject report = null;
			if (reportType.equals(STRINGS[9])) {
				if (cn.jpush.android.Config.isLocationEnabled()) {
					JSONArray cellinfoJA = getCellData();
					report = cn.jpush.android.util.AndroidUtil.buildReport(
							STRINGS[15], cellinfoJA);
					if (report != null && report.length() > 0) {
						ReportUtil.send(context, report);
						StringBuilder builder = new StringBuilder(STRINGS[1]).append(
								report);
						Logger.debug();
					}
				}
			} else if (reportType.equals(STRINGS[8])) {
				if (cn.jpush.android.Config.isLocationEnabled()) {
					JSONArray arr = getWifiData();
					report = cn.jpush.android.util.AndroidUtil.buildReport(
							STRINGS[14], arr);
					if (report != null && report.length() > 0) {
						ReportUtil.send(context, report);
						StringBuilder builder = new StringBuilder(STRINGS[12])
								.append(report.toString().getBytes().length);
						Logger.debug();
						StringBuilder builder1 = new StringBuilder(STRINGS[1])
								.append(report);
						Logger.debug();
					}
				}
			} else if (reportType.equals(STRINGS[7])) {
				if (cn.jpush.android.Config.isLocationEnabled()) {
					String location = getLocation();
					if (location != null && !"".equals(location)) {
						try {
							JSONObject json = new JSONObject(location);
							JSONArray locationJA = new JSONArray();
							locationJA.put(json);
							report = cn.jpush.android.util.AndroidUtil.buildReport(
									STRINGS[16], locationJA);
							if (report != null && report.length() > 0) {
								ReportUtil.send(context, report);
								StringBuilder builder = new StringBuilder(
										STRINGS[1]).append(report);
								Logger.debug();
							}
						} catch (JSONException e) {
							e.getMessage();
							Logger.warn();
						}
					}
				}
			} else if (reportType.equals(STRINGS[13])) {
				if (cn.jpush.android.Config.isLocationEnabled()) {
					JSONArray wifiArr = getWifiData();
					JSONArray cellArr = getCellData();
					String locationInfo = getLocation();
					JSONArray locArr = null;
					if (isSameAsLast(wifiArr, cellArr, locationInfo)) {
						Logger.debug();
						return;
					}
					locArr = new JSONArray();
					if (locationInfo != null && !"".equals(locationInfo)) {
						try {
							JSONObject json = new JSONObject(locationInfo);
							locArr.put(json);
						} catch (Exception e) {
							locArr = null;
						}
					}

					JSONObject jo = new JSONObject();
					try {
						jo.put(STRINGS[11], STRINGS[6]);
						jo.put(STRINGS[10], cn.jpush.android.Config.getAppKey());

						jo.put(STRINGS[4], cn.jpush.android.util.AndroidUtil.getNetworkType(context));
						jo.put(STRINGS[3], cn.jpush.android.util.AndroidUtil.getTimestamp());
						if (wifiArr != null && wifiArr.length() > 0) {
							jo.put(STRINGS[2], wifiArr);
							lastWifiKey = ((JSONObject) wifiArr.get(0))
									.optString(STRINGS[0]);
						}
						if (cellArr != null && cellArr.length() > 0) {
							jo.put(STRINGS[5], cellArr);
							lastCellInfo = cellArr.toString();
						}
						if (locArr != null && locArr.length() > 0) {
							jo.put(STRINGS[7], locArr);
							lastLocationInfo = locationInfo;
						}

						ReportUtil.send(context, jo);

					} catch (JSONException e) {

					}
				}
			}

		} catch (Exception e) {
			Logger.error();
		} finally {
			finish();
		}
	}

	private boolean isSameAsLast(JSONArray wifiArr, JSONArray cellArr,
			String locationInfo) {
		if (StringUtil.isEmpty(locationInfo)) {
			if (!(StringUtil.isEmpty(lastLocationInfo))) {
				return false;
			}
		} else {
			if (!(locationInfo.equals(lastLocationInfo))) {
				return false;
			}
		}

		if (StringUtil.isEmpty(lastCellInfo)) {
			if (cellArr != null) {
				if (!(cellArr.length() == 0)) {
					return false;
				}
			}
		} else {
			if (cellArr == null) {
				return false;
			} else if (cellArr.length() == 0) {
				return false;
			} else if (!(lastCellInfo.equals(cellArr.toString()))) {
				return false;
			} else {
				Logger.debug();
			}
		}

		if (StringUtil.isEmpty(lastWifiKey)) {
			if (!(wifiArr == null || wifiArr.length() == 0)){
				return false;
			}
		} else {
			if ((wifiArr == null)) {
				return false;
			}else if(wifiArr.length() == 0){
				return false;
			}else{
				try{
					JSONObject wifiInfo = (JSONObject) wifiArr.get(0);
					
					String wifiInfo_key = wifiInfo.optString(STRINGS[0]);
					
					if (StringUtil.isEmpty(wifiInfo_key)) {
						return true;
					}
	
					if (!(wifiInfo_key.equals(lastWifiKey))) {
						return false;
					}
				}catch(Exception e){
					return false;
				}
			}
		}
		return true;
	}
	private static final String[] STRINGS;

    // decodes the XOR-obfuscated string table
    static {
        String[] strings = new String[17];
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
                                key = 40;
                                break;
                            case 1:
                                key = 16;
                                break;
                            case 2:
                                key = 117;
                                break;
                            case 3:
                                key = 114;
                                break;
                            default:
                                key = 74;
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
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue outer;
                        case 2:
                            strings[index] = decoded;
                            encoded = "";
                            step = 3;
                            index = 4;
                            continue outer;
                        case 3:
                            strings[index] = decoded;
                            encoded = "";
                            step = 4;
                            index = 5;
                            continue outer;
                        case 4:
                            strings[index] = decoded;
                            encoded = "";
                            step = 5;
                            index = 6;
                            continue outer;
                        case 5:
                            strings[index] = decoded;
                            encoded = "";
                            step = 6;
                            index = 7;
                            continue outer;
                        case 6:
                            strings[index] = decoded;
                            encoded = "";
                            step = 7;
                            index = 8;
                            continue outer;
                        case 7:
                            strings[index] = decoded;
                            encoded = "";
                            step = 8;
                            index = 9;
                            continue outer;
                        case 8:
                            strings[index] = decoded;
                            encoded = "";
                            step = 9;
                            index = 10;
                            continue outer;
                        case 9:
                            strings[index] = decoded;
                            encoded = "";
                            step = 10;
                            index = 11;
                            continue outer;
                        case 10:
                            strings[index] = decoded;
                            encoded = "";
                            step = 11;
                            index = 12;
                            continue outer;
                        case 11:
                            strings[index] = decoded;
                            encoded = "";
                            step = 12;
                            index = 13;
                            continue outer;
                        case 12:
                            strings[index] = decoded;
                            encoded = "";
                            step = 13;
                            index = 14;
                            continue outer;
                        case 13:
                            strings[index] = decoded;
                            encoded = "";
                            step = 14;
                            index = 15;
                            continue outer;
                        case 14:
                            strings[index] = decoded;
                            encoded = "";
                            step = 15;
                            index = 16;
                            continue outer;
                        case 15:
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
