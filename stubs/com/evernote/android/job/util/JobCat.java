/*
 * Stand-in for android-job's logger JobCat (com.evernote.android.job.util.JobCat), the type of
 * the field b that JobProxy21 (v21.a_2) hands down; its methods carry the obfuscated names that
 * src's com/evernote/android/job/c/a_2.java calls. A stand-in: it logs to android.util.Log.
 */
package com.evernote.android.job.util;

import android.util.Log;

public class JobCat {

    private final String tag;

    public JobCat(String tag) {
        this.tag = tag;
    }

    /** w(message). */
    public void c(String message) {
        Log.w(tag, message);
    }

    /** e(throwable). */
    public void a(Throwable t) {
        Log.e(tag, String.valueOf(t.getMessage()), t);
    }
}
