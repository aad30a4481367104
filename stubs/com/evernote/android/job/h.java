/*
 * Stand-in for com.evernote.android.job.h, android-job's JobRequest under the obfuscated name
 * that src's com/evernote/android/job/c/a_2.java (JobProxy24) uses; the library itself is not
 * in the app. A stand-in: only the job id and the network-type enum h.c.
 */
package com.evernote.android.job;

public final class h {

    /** NetworkType. */
    public enum c {
        ANY, CONNECTED, UNMETERED, NOT_ROAMING, METERED
    }

    private final int jobId;

    public h(int jobId) {
        this.jobId = jobId;
    }

    /** getJobId(). */
    public int c() {
        return jobId;
    }
}
