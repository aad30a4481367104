/*
 * Receives install-referrer broadcasts, passes each intent on to the Google Analytics
 * CampaignTrackingReceiver, and stores the source and medium as "source@@medium". The result goes
 * both into the static referrer field and into preferences under "referrerString". A "referrer"
 * query string is parsed by trackReferrer; without one, separate utm_ extras are read directly.
 * onReceive must assign the static prefs before trackReferrer runs, since trackReferrer writes
 * through it.
 */
package com.quareto.custo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

import java.util.HashMap;

public class Refralreciever extends BroadcastReceiver {

    /**
     * Holds "no code" until a referrer has been received in this process.
     */
    public static String referrer = "no code";
    static PreferenceHelper prefs;

    /**
     * Splits a query such as "utm_source=a&utm_medium=b" into a map; pieces without exactly one
     * '=', such as "flag" or "x=1=2", are skipped, and a repeated key keeps its last value.
     */
    static void trackReferrer(String query, Context context) {

        String[] params = query.split("&");
        HashMap<String, String> map = new HashMap<String, String>();
        for (String param : params) {
            String[] keyValue = param.split("=");
            if (keyValue.length != 2) {
                continue;
            }
            map.put(keyValue[0], keyValue[1]);
        }
        boolean referralCampaignFound = map.get("utm_campaign") != null;
        boolean referralMediumFound = map.get("utm_medium") != null;
        boolean referralsourceFound = map.get("utm_source") != null;

        // If neither the source nor the medium is present we can stop.
        if (!referralMediumFound && !referralsourceFound) {
            Log.w("GoogleAnalyticsTracker", "Badly formatted referrer missing campaign, name or source");
            return;
        }

        // Keep the referral data in a static field and in the preferences.
        referrer = map.get("utm_source") + "@@" + map.get("utm_medium");
        prefs.putString2("referrerString", referrer);
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        String referralString;
        Uri data = intent.getData();
        Bundle extras = intent.getExtras();
        prefs = new PreferenceHelper(context);

        // Assumes the broadcast carries extras; the "referrer" string may still be absent, and
        // then the fallback branch is taken.
        referralString = extras.getString("referrer");

        CampaignTrackingReceiver analyticsReceiver =
                new CampaignTrackingReceiver();
        // The analytics receiver gets the intent before any local handling, whether or not a
        // referrer is found.
        analyticsReceiver.onReceive(context, intent);

        if (referralString != null && !referralString.equals("")) {
            trackReferrer(referralString, context);

            System.out.println(referralString);
        } else {
            // Fallback when there is no referrer string: requires utm_source, and a missing medium
            // again gives a "@@null" suffix.
            if (extras.getString("utm_source") != null) {
                String source = extras.getString("utm_source");
                String medium = extras.getString("utm_medium");
                String campaign = extras.getString("utm_campaign");
                referrer = source + "@@" + medium;
                prefs.putString2("referrerString", referrer);
            }

        }
    }
}
