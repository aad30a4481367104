/*
 * Stand-in for com.facebook.FacebookSdk (facebook-android-sdk). The app calls only
 * sdkInitialize; the real one throws without a Facebook app id in the manifest, which this app
 * has none of, and then starts network requests to Facebook's hosts. A stand-in: it only
 * remembers that the SDK was initialized and with which context.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static volatile boolean initialized;
    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
