package com.evernote.android.job.c;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.content.Context;

import com.evernote.android.job.h;

/**
 * Used from API 24, where the platform accepts a flex window and a not-roaming network type
 * directly.
 */
@TargetApi(24)
public class a_2 extends com.evernote.android.job.v21.a_2 {

    public a_2(Context context) {
        super(context, "JobProxy24");
    }

    @Override
    protected int a(h.c networkType) {
        switch (networkType) {
            case NOT_ROAMING:
                return JobInfo.NETWORK_TYPE_NOT_ROAMING;
            default:
                // Other network types keep the parent's mapping.
                return super.a(networkType);
        }
    }

    @Override
    protected JobInfo.Builder b(JobInfo.Builder builder, long intervalMs, long flexMs) {
        return builder.setPeriodic(intervalMs, flexMs);
    }

    @Override
    public void c(h request) {
        b.c("plantPeriodicFlexSupport called although flex is supported");
        super.c(request);
    }

    @Override
    public boolean d(h request) {
        try {
            // Any exception from the lookup is logged and treated as not pending, so callers never
            // see it.
            return a().getPendingJob(request.c()) != null;
        } catch (Exception e) {
            b.a(e);
            return false;
        }
    }
}
