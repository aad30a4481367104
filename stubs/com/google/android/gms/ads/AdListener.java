/*
 * Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads, play-services-ads).
 * A stand-in: no ad ever loads, so it is never called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
