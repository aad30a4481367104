package com.quareto.custo.internal;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

/**
 * Sends an SMS from the SIM in the given slot (0 is the first). Returns false when that slot has
 * no active subscription or the send cannot be started, so the caller can fall back to the
 * default SmsManager.
 */
public class SmsSender {

    public static boolean send(Context context, int simSlot, String destination, String serviceCenter,
            String text, PendingIntent sentIntent, PendingIntent deliveryIntent) {
        try {
            SubscriptionManager subscriptionManager = (SubscriptionManager) context
                    .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            SubscriptionInfo info = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(simSlot);
            if (info == null) {
                return false;
            }
            SmsManager smsManager = SmsManager.getSmsManagerForSubscriptionId(info.getSubscriptionId());
            smsManager.sendTextMessage(destination, serviceCenter, text, sentIntent, deliveryIntent);
            return true;
        } catch (Exception e) {
            // no permission or no telephony: the caller sends through the default manager
            e.printStackTrace();
            return false;
        }
    }
}
