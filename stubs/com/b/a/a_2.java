/*
 * Stand-in for com.b.a.a_2, an obfuscated helper of an unidentified outside library that runs an
 * AsyncTask (ServiceCompCommuni calls a_2.a(task)); no served library has it under this name. A
 * stand-in written from its caller: it runs the task on the shared thread pool, as
 * AsyncTaskCompat.executeParallel did, and returns it.
 */
package com.b.a;

import android.os.AsyncTask;

public class a_2 {

    private a_2() {
    }

    @SafeVarargs
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> a(
            AsyncTask<Params, Progress, Result> task, Params... params) {
        return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
