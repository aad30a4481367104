package com.quareto.custo.adapter;

import android.util.Log;

/**
 * Receives the position GpsService reads and keeps the latest latitude and longitude.
 */
public class LocationReporter {
    private double latitude;
    private double longitude;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    // The longitude is set after the latitude, so the whole position is logged here.
    public void setLongitude(double longitude) {
        this.longitude = longitude;
        Log.i("LocationReporter", latitude + "," + longitude);
    }
}
