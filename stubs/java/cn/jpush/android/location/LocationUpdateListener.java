/*
 * Stand-in for the JPush SDK's location listener (cn.jpush.android.location.LocationUpdateListener; JPush is an
 * outside service, not here): hands each fix the system gives to the app's SystemLocationProvider that asked for it.
 */
package cn.jpush.android.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class LocationUpdateListener implements LocationListener {

    private final SystemLocationProvider provider;

    LocationUpdateListener(SystemLocationProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onLocationChanged(Location location) {
        provider.updateLocation(location);
    }

    @Override
    public void onStatusChanged(String name, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String name) {
    }

    @Override
    public void onProviderDisabled(String name) {
    }
}
