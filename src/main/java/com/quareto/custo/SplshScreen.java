/*
 * Shows the splash layout, starts RegistrationIntentService and stores the device id under
 * "global_imei". After splashDelay milliseconds it opens Signup_Custo or HomeActivity depending on
 * the stored "user_id". Failures in logging and in reading the device id are swallowed so they
 * cannot stop the launch.
 */
package com.quareto.custo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.quareto.custo.gcmquickstart.RegistrationIntentService;

public class SplshScreen extends Activity {
    public static boolean splashDone = false;
    private static int splashDelay = 3000; // 3000 for 3sec

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_screen);

        // prefs and appContext are declared at the bottom of the class and must be assigned here
        // before the device id block uses them.
        prefs = new PreferenceHelper(this);

        appContext = this;

        try {
            CommonFunctions.appendClubLog("[I] app launch splash screen");
        } catch (Exception e) {
        }
        try {
            startService(new Intent(this, RegistrationIntentService.class));


        } catch (Exception e) {
            e.printStackTrace();
        }


        //Store imei
        try {
            // getDeviceId can throw without phone-state permission; the catch ignores it. A null
            // or empty id is not written, so any earlier stored value remains.
            TelephonyManager telephonyManager1 = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            String imeiNo = telephonyManager1.getDeviceId();
            if (imeiNo != null && !imeiNo.equals("")) {
                prefs.putString2("global_imei", imeiNo);
            }
        } catch (Exception e) {
        }

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // This method will be executed once the timer is over
                CommonFunctions.initialize(SplshScreen.this);
                PreferenceHelper prt = new PreferenceHelper(SplshScreen.this);

                Intent i;
                String sessionData = prt.getString("user_id");

                // null, the text "null" or "" lead to Signup_Custo; any other value, e.g. "42",
                // leads to HomeActivity.
                if (sessionData != null) {
                    if (sessionData.equals("null") || sessionData.equals("")) {
                        i = new Intent(SplshScreen.this, Signup_Custo.class);
                    } else {
                        i = new Intent(SplshScreen.this, HomeActivity.class);
                    }
                } else {

                    i = new Intent(SplshScreen.this, Signup_Custo.class);

                }

                // Finishing after the start removes the splash from the back stack, so Back from
                // the next screen does not return here.
                startActivity(i);

                // close this activity
                finish();
            }

        }, splashDelay);

    }

    PreferenceHelper prefs;
    String defaultValue = "0";

    Context appContext;

}
