/*
 * Background service that registers a call-state listener with TelephonyManager when created and
 * unregisters it when destroyed. It returns START_STICKY and, when its task is removed, sets an
 * exact alarm that starts the service again one second later. onDestroy also sends a broadcast
 * with the extra "startService" set to "1". The TelephonyManager and the service context are
 * exposed through static fields.
 */
package com.quareto.custo;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

public class ListenPhoneStateService extends Service {
    /**
     * Both static fields are assigned in onCreate and stay null until the service is first
     * created.
     */
    public static TelephonyManager telephonyManager;
    public static Context context;

    String welcomeText = "Welcome to Brightway";
    private CallStateListener ps;

    @Override
    public IBinder onBind(Intent intent) {
        android.util.Log.i("ListenPhoneStateService","onBind");
        // Returning null means the service can only be started, not bound.
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        context=this;
        Toast.makeText(context,"listener service",Toast.LENGTH_LONG).show();
        ps = new CallStateListener();
        telephonyManager.listen(ps, PhoneStateListener.LISTEN_CALL_STATE);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        android.util.Log.i("ListenPhoneStateService","onDestroy");
        if (ps != null) {
            // LISTEN_NONE detaches the listener registered in onCreate; ps is nulled so a repeated
            // onDestroy skips this step.
            telephonyManager.listen(ps, PhoneStateListener.LISTEN_NONE);
            ps = null;
        }

        //sending the broadcast
        Intent ints = new Intent("com.quareto.custo.BootBroadcastReceiver");
        // The broadcast's action is the receiver class name string, and it carries "startService"
        // = "1" for whatever receives it.
        ints.putExtra("startService", "1");
        this.sendBroadcast(ints);


    }
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId)
    {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service if it kills the process while the
        // service is started.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // schedule a restart of this service one second after the task is removed
        Intent restartService = new Intent(getApplicationContext(),
                this.getClass());
        restartService.setPackage(getPackageName());
        // Request code 1 and FLAG_ONE_SHOT make the pending intent usable for a single start.
        PendingIntent restartServicePI = PendingIntent.getService(
                getApplicationContext(), 1, restartService,
                PendingIntent.FLAG_ONE_SHOT);

        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);

        // On API 23 and above setExactAndAllowWhileIdle lets the alarm fire even in idle mode;
        // older versions use setExact with the same one-second delay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmService.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + (1000),
                    restartServicePI);
        } else  {
            alarmService.setExact(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + (1000),
                    restartServicePI);
        }

        super.onTaskRemoved(rootIntent);
    }
}
