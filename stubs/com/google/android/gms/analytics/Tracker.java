/*
 * Stand-in for com.google.android.gms.analytics.Tracker (play-services-analytics). A stand-in:
 * it keeps its parameters (the tracking id as "&tid", the screen name as "&cd") and adds them
 * to each hit it sends; the hit is only logged, since Google's analytics host is out of reach.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final Map<String, String> params = new HashMap<String, String>();

    Tracker(String trackingId) {
        if (trackingId != null) {
            params.put("&tid", trackingId);
        }
    }

    public void set(String key, String value) {
        params.put(key, value);
    }

    public String get(String key) {
        return params.get(key);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> full = new HashMap<String, String>(params);
        full.putAll(hit);
        Log.v("GAv4", "Hit not dispatched (no analytics host): " + full);
    }
}
