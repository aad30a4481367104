/*
 * Stand-in for com.ironsource.b.f_2, the ironSource mediation SDK's entry class (IronSource) under
 * the obfuscated name the app calls (the SDK is not served here). A stand-in: it loads and shows
 * nothing, so no offer ever becomes available.
 */
package com.ironsource.b;

import android.app.Activity;

import com.ironsource.b.f.r;

public class f_2 {

    private f_2() {
    }

    /** Sets the availability listener; with nothing loaded it is never called. */
    public static void a(r listener) {
    }

    /** init(activity, appKey). */
    public static void a(Activity activity, String appKey) {
    }

    /** setUserId(userId). */
    public static void a(String userId) {
    }

    /** onResume(activity). */
    public static void a(Activity activity) {
    }

    /** onPause(activity). */
    public static void b(Activity activity) {
    }
}
