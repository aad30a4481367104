package com.quareto.custo;

import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Registered by ListenPhoneStateService. Hands each call state to MyBroadCastReceiver as the
 * PHONE_STATE broadcast would, with the service as context, so missed calls are handled there.
 */
public class CallStateListener extends PhoneStateListener {

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        super.onCallStateChanged(state, phoneNumber);

        String stateStr;
        switch (state) {
        case TelephonyManager.CALL_STATE_RINGING:
            stateStr = TelephonyManager.EXTRA_STATE_RINGING;
            break;
        case TelephonyManager.CALL_STATE_OFFHOOK:
            stateStr = TelephonyManager.EXTRA_STATE_OFFHOOK;
            break;
        default:
            stateStr = TelephonyManager.EXTRA_STATE_IDLE;
            break;
        }

        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, stateStr);
        intent.putExtra("incoming_number", phoneNumber);
        new MyBroadCastReceiver().onReceive(ListenPhoneStateService.context, intent);
    }
}
