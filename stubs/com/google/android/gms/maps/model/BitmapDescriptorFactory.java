/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory (Google Maps,
 * play-services-maps). A stand-in: only the factory method the app calls.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
