/*
 * Stand-in for com.google.android.gms.analytics.CampaignTrackingReceiver
 * (play-services-analytics). The real receiver keeps the install referrer to send with the next
 * hit; the stand-in Tracker dispatches no hits, so it keeps nothing (the app's own
 * Refralreciever keeps the referrer).
 */
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
