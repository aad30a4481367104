package com.quareto.custo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Answers the broadcast ListenPhoneStateService sends from onDestroy (action
 * "com.quareto.custo.BootBroadcastReceiver") by starting the service again.
 */
public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, ListenPhoneStateService.class));
    }
}
