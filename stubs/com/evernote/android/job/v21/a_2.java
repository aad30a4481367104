/*
 * Stand-in for com.evernote.android.job.v21.a_2, android-job's JobProxy21 under its obfuscated
 * name, the parent of src's com/evernote/android/job/c/a_2.java (JobProxy24); the library itself
 * is not in the app. A stand-in: only the members JobProxy24 overrides or calls, on the
 * platform JobScheduler.
 */
package com.evernote.android.job.v21;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.evernote.android.job.h;
import com.evernote.android.job.util.JobCat;

@TargetApi(21)
public class a_2 {

    protected final Context context;
    /** The logger (mCat). */
    protected final JobCat b;

    public a_2(Context context, String logTag) {
        this.context = context;
        this.b = new JobCat(logTag);
    }

    /** convertNetworkType(networkType); API 21 has no not-roaming type. */
    protected int a(h.c networkType) {
        switch (networkType) {
            case ANY:
                return JobInfo.NETWORK_TYPE_NONE;
            case UNMETERED:
            case NOT_ROAMING:
                return JobInfo.NETWORK_TYPE_UNMETERED;
            default:
                return JobInfo.NETWORK_TYPE_ANY;
        }
    }

    /** createBuilderPeriodic(builder, intervalMs, flexMs); API 21 has no flex window. */
    protected JobInfo.Builder b(JobInfo.Builder builder, long intervalMs, long flexMs) {
        return builder.setPeriodic(intervalMs);
    }

    /** plantPeriodicFlexSupport(request): the library's job service is not here to run it. */
    public void c(h request) {
        b.c("no job service to plant job " + request.c());
    }

    /** isPlatformJobScheduled(request). */
    public boolean d(h request) {
        for (JobInfo info : a().getAllPendingJobs()) {
            if (info.getId() == request.c()) {
                return true;
            }
        }
        return false;
    }

    /** getJobScheduler(). */
    protected final JobScheduler a() {
        return (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }
}
