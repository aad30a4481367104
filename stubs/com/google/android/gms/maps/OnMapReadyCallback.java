/*
 * Stand-in for com.google.android.gms.maps.OnMapReadyCallback (Google Maps, play-services-maps).
 * A stand-in: the real map is drawn by Google Play services on a device, which this build lacks.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
