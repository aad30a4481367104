/*
 * Stand-in for com.google.android.gms.maps.CameraUpdateFactory (Google Maps, play-services-maps).
 * A stand-in: only the factory method the app calls.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition);
    }
}
