/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Google Maps, play-services-maps).
 * A stand-in: it only remembers which drawable resource the marker icon comes from.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
