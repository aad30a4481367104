package com.quareto.custo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app under Robolectric the way Android would: opens an activity, lets its time pass, runs the services
 * it started and opens the screen it started next, printing each screen reached (its activity and the texts of
 * its views) and any crash.
 */
public final class AppHost {

    private AppHost() {
    }

    /** Opens an activity as Android would (created, started, resumed, shown) and prints it. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        try {
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            runServices();
            System.out.println(describe(activity));
            return activity;
        } catch (RuntimeException e) {
            System.out.println("CRASH opening " + type.getName() + ": " + e);
            throw e;
        }
    }

    /** Lets the given time pass on the main thread, runs the services started by then and opens the next screen. */
    public static Activity next(Activity from, long millis) throws ClassNotFoundException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        runServices();
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return open(type, intent);
    }

    /**
     * Lets the app's work finish as it would on a device: the main thread runs what is posted to it, and the
     * AsyncTasks and threads on the shared pool run until none is busy (or the time is up).
     */
    public static void settle(long maxMillis) throws InterruptedException {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + maxMillis;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || !shadowOf(Looper.getMainLooper()).isIdle();
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(20);
        }
        runServices();
    }

    /** A push message as the push service hands it to GCMIntentService. */
    public static void push(String taskType) {
        RuntimeEnvironment.getApplication().startService(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setClass(RuntimeEnvironment.getApplication(), GCMIntentService.class).putExtra("taskType", taskType));
        runServices();
    }

    /** Runs the services that were started, as Android would deliver their start. */
    @SuppressWarnings("unchecked")
    public static void runServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<?> type = Class.forName(intent.getComponent().getClassName());
                if (IntentService.class.isAssignableFrom(type)) {
                    Robolectric.buildIntentService((Class<? extends IntentService>) type, intent).create().handleIntent();
                } else {
                    Robolectric.buildService((Class<? extends Service>) type, intent).create().startCommand(0, 1);
                }
                System.out.println("service " + type.getName() + " ran");
            } catch (Exception e) {
                System.out.println("CRASH in service " + intent.getComponent().getClassName() + ": " + e);
            }
        }
    }

    /** The view whose layout names the given android:onClick handler (for views the layout gives no id), or null. */
    public static View withOnClick(View root, String handler) {
        try {
            java.lang.reflect.Field info = View.class.getDeclaredField("mListenerInfo");
            info.setAccessible(true);
            Object li = info.get(root);
            if (li != null) {
                java.lang.reflect.Field click = li.getClass().getDeclaredField("mOnClickListener");
                click.setAccessible(true);
                Object listener = click.get(li);
                if (listener != null && listener.getClass().getName().endsWith("DeclaredOnClickListener")) {
                    java.lang.reflect.Field name = listener.getClass().getDeclaredField("mMethodName");
                    name.setAccessible(true);
                    if (handler.equals(name.get(listener))) {
                        return root;
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withOnClick(((ViewGroup) root).getChildAt(i), handler);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The activity's name and the texts of its views that are shown. */
    public static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder("screen " + activity.getClass().getName() + ":");
        texts(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void texts(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                sb.append(" [").append(text).append(']');
            } else if (hint != null && hint.length() > 0) {
                sb.append(" [").append(hint).append("…]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
