/*
 * Application class that installs MultiDex and relaxes StrictMode as its base context is attached.
 * It also hands out one analytics Tracker per TrackerId, created on first request and cached in a
 * map. getTracker is synchronized, so concurrent first calls for one id create a single tracker.
 */
package com.quareto.custo;

import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.lang.reflect.Method;
import java.util.HashMap;

public class AnalyticsSampleApp extends MultiDexApplication{


   HashMap<TrackerId,Tracker> trackers=new HashMap<>();

    public static int activeCount;

    /**
     * APP_TRACKER is built from a property id string, GLOBAL_TRACKER from an XML config, and
     * ECOMMERCE_TRACKER takes the final else. If creation throws, nothing is stored and null is
     * returned, so the next call tries again.
     */
    synchronized Tracker getTracker(TrackerId trackerId){
        if(!trackers.containsKey(trackerId)) {

            try{
                GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

                Tracker tracker;
                if(trackerId== TrackerId.APP_TRACKER)
                    tracker= analytics.newTracker("UA-00000000-0");
                else if(trackerId==TrackerId.GLOBAL_TRACKER)
                    tracker=analytics.newTracker(R.xml.global_tracker);
                else
                    tracker=analytics.newTracker(R.xml.ecommerce_tracker);
                trackers.put(trackerId,tracker);

            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return trackers.get(trackerId);
    }

    public enum TrackerId{
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);

        // An empty builder yields a VM policy with no checks, replacing whatever VM policy was in
        // force.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Disable the file:// URI exposure check on API 24 and above via reflection.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            try{
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            }catch(Exception e){
                e.printStackTrace();
            }
        }

    }
}
