/*
 * Stand-in for com.google.android.gms.gcm.GcmListenerService (play-services-gcm, not served here;
 * the GCM push host is shut down). A stand-in: a start of the service with a push message's
 * extras (action com.google.android.c2dm.intent.RECEIVE, or none) reaches onMessageReceived(from,
 * data) as the push host would deliver it: "from" is taken out of the extras and the rest is the
 * data. Unlike the real service it delivers on the thread that starts it, then stops itself.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

public abstract class GcmListenerService extends Service {

    private static final String TAG = "GcmListenerService";
    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    public void onMessageReceived(String from, Bundle data) {
    }

    public void onDeletedMessages() {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, String error) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null) {
                String action = intent.getAction();
                if (action == null || ACTION_RECEIVE.equals(action)) {
                    handleMessage(intent);
                } else {
                    Log.d(TAG, "Unknown intent action: " + action);
                }
            }
        } finally {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    private void handleMessage(Intent intent) {
        Bundle extras = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
        String messageType = extras.getString("message_type");
        extras.remove("message_type");
        if (messageType == null || "gcm".equals(messageType)) {
            String from = extras.getString("from");
            extras.remove("from");
            onMessageReceived(from, extras);
        } else if ("deleted_messages".equals(messageType)) {
            onDeletedMessages();
        } else if ("send_event".equals(messageType)) {
            onMessageSent(extras.getString("google.message_id"));
        } else if ("send_error".equals(messageType)) {
            onSendError(extras.getString("google.message_id"), extras.getString("error"));
        } else {
            Log.w(TAG, "Received message with unknown type: " + messageType);
        }
    }
}
