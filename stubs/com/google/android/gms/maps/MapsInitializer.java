/*
 * Stand-in for com.google.android.gms.maps.MapsInitializer (Google Maps, play-services-maps).
 * A stand-in: there is no Google Play services to initialize, so initialization always succeeds.
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    /** Returns the connection result code, 0 (ConnectionResult.SUCCESS). */
    public static synchronized int initialize(Context context) {
        return 0;
    }
}
