package cn.jpush.android.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import cn.jpush.android.util.Logger;

public final class SystemLocationProvider {
	private Context context;
	private LocationManager locationManager;
	private Location lastLocation;
	public double latitude;
	public double longitude;
	private String locationInfo;
	private long lastUpdateTime;
	private final LocationListener locationListener = new LocationUpdateListener(this);

	public SystemLocationProvider(Context context) {
		this.context = context;
		this.locationManager = (LocationManager) this.context
				.getSystemService(STRINGS[2]);
	}
	
	final void updateLocation(Location location) {
		if (location != null) {
			try {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				lastUpdateTime = System.currentTimeMillis();
				locationInfo = String
						.format(STRINGS[0], latitude, longitude,
								location.getAltitude(), location.getBearing(),
								location.getAccuracy());
				return;
			} catch (Exception e) {
				e.getMessage();
				Logger.warn();
			}
		}
		this.locationInfo = "";
		return;
	}

	public final boolean isProviderEnabled() {
		return this.locationManager.isProviderEnabled(STRINGS[1]);
	}

	public final void startLocating() {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		String providerName = this.locationManager.getBestProvider(criteria,
				true);
		this.lastLocation = this.locationManager
				.getLastKnownLocation(providerName);
		if (this.lastLocation != null) {
			updateLocation(this.lastLocation);
		}
		this.locationManager.requestLocationUpdates(providerName, 2000, 10,
				this.locationListener);
	}

	public final void stopLocating() {
		this.locationManager.removeUpdates(this.locationListener);
	}

	public final String getLocationInfo() {
		return this.locationInfo;
	}

	public final long getLastUpdateTime() {
		return this.lastUpdateTime;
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
                                key = 70;
                                break;
                            case 1:
                                key = 34;
                                break;
                            case 2:
                                key = 111;
                                break;
                            case 3:
                                key = 58;
                                break;
                            default:
                                key = 82;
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
