/*
 * Stand-in for com.google.android.gms.auth.api.phone.SmsRetriever (play-services-auth-api-phone,
 * whose client talks to Google Play services, absent here). A stand-in: getClient gives a client
 * whose start always succeeds; an SMS is then delivered as the real host does, by a broadcast
 * of SMS_RETRIEVED_ACTION with the message in EXTRA_SMS_MESSAGE and a
 * com.google.android.gms.common.api.Status in EXTRA_STATUS.
 */
package com.google.android.gms.auth.api.phone;

import android.content.Context;

public final class SmsRetriever {

    public static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    public static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";
    public static final String EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS";

    private SmsRetriever() {
    }

    public static SmsRetrieverClient getClient(Context context) {
        return new SmsRetrieverClient(context);
    }
}
