package com.quareto.custo.gcmquickstart;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.quareto.custo.CustoServer;
import com.quareto.custo.HomeActivity;
import com.quareto.custo.JsBridge;
import com.quareto.custo.PreferenceHelper;

/**
 * Started by SplshScreen. Gets the push token, keeps it in JsBridge.reg_deviceId (the page reads
 * it through Getgcmdeviceid) and, once the user is signed up, registers it with the server.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    // The push project's sender id (its project number); the tree does not name it.
    public static String senderId = "";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(senderId, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            Log.i(TAG, "GCM Registration Token: " + token);
            JsBridge.reg_deviceId = token;

            String userId = new PreferenceHelper(this).getString("user_id");
            if (!userId.equals("") && !userId.equals("null")) {
                // registerAppData reads the device id through HomeActivity.appContext, which the splash's start precedes.
                if (HomeActivity.appContext == null) {
                    HomeActivity.appContext = getApplicationContext();
                }
                CustoServer.registerAppData(userId, token, "");
            }
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
        }
    }
}
