/*
 * Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads, play-services-ads).
 * A stand-in: ads come from a network host this build lacks, so a request carries nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
