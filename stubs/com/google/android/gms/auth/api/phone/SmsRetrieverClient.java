/*
 * Stand-in for com.google.android.gms.auth.api.phone.SmsRetrieverClient
 * (play-services-auth-api-phone). A stand-in: startSmsRetriever succeeds at once with the real
 * Task of play-services-tasks; the SMS itself arrives as an SmsRetriever.SMS_RETRIEVED_ACTION
 * broadcast.
 */
package com.google.android.gms.auth.api.phone;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SmsRetrieverClient {

    SmsRetrieverClient(Context context) {
    }

    public Task<Void> startSmsRetriever() {
        return Tasks.forResult(null);
    }
}
