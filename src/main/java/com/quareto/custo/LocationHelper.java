package com.quareto.custo;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Follows the GPS and network providers from construction until stop (on the calling thread's
 * looper) and keeps the newest fix. Until the first fix, getLocation gives an empty Location (0, 0).
 */
public class LocationHelper implements LocationListener {
    private Location location;
    private LocationManager locationManager;

    public LocationHelper(Context context) {
        location = new Location(LocationManager.PASSIVE_PROVIDER);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
            try {
                if (!locationManager.isProviderEnabled(provider)) {
                    continue;
                }
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && last.getTime() > location.getTime()) {
                    location = last;
                }
                locationManager.requestLocationUpdates(provider, 5000, 0, this);
            } catch (SecurityException e) {
                // no location permission: the empty location stays
                e.printStackTrace();
            }
        }
    }

    /** Stops following the providers. */
    public void stop() {
        locationManager.removeUpdates(this);
    }

    public Location getLocation() {
        return location;
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        location = newLocation;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
