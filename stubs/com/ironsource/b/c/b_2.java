/*
 * Stand-in for com.ironsource.b.c.b_2, the ironSource SDK's integration check (IntegrationHelper)
 * under the obfuscated name the app calls (the SDK is not served here). A stand-in: there is no
 * SDK to check.
 */
package com.ironsource.b.c;

import android.app.Activity;

public class b_2 {

    private b_2() {
    }

    /** validateIntegration(activity). */
    public static void a(Activity activity) {
    }
}
