/*
 * Background service that, once created, posts a toast on the main thread every 20 seconds through
 * a Timer and a Handler. It asks to be started again both when it is destroyed and when its task
 * is removed from recents.
 */
package com.quareto.custo;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.quareto.keeper.database.KeeperDao;

import java.util.Timer;
import java.util.TimerTask;

public class Addupdateservice extends Service {
    KeeperDao keeper;
    /**
     * The Handler is bound to the thread that constructs the service, the main thread, so the
     * toasts posted through it run there and not on the Timer thread.
     */
    private Handler handler = new Handler();
    private Timer timer = null;

    public IBinder onBind(Intent intent) {
        return null;
    }
    public void onCreate() {

        keeper=new KeeperDao();
        if (this.timer != null) {
            this.timer.cancel();
        } else {
            this.timer = new Timer();
        }
        // The first run starts at once and repeats every 20000 ms, and the Timer thread only hands
        // work to the handler.
        this.timer.scheduleAtFixedRate(new CheckTask(),0, 20000);
    }
    @Override
    public void onDestroy() {

        if (this.timer != null) {
            this.timer.cancel();
        }
        super.onDestroy();
        System.out.println("Ontask remove servicetroy");
        // Calling startService from onDestroy asks the system to create the service again, so
        // stopping it leads to a fresh onCreate and a new timer.
        Intent intent = new Intent(this, Addupdateservice.class);
        startService(intent);

    }

    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        System.out.println("Ontask remove service111");
        Toast.makeText(this, "ontask11", 200).show();
        // setPackage limits the restart intent to this app's own package.
        Intent restartServiceIntent = new Intent(getApplicationContext(),this.getClass());
        restartServiceIntent.setPackage(getPackageName());
        startService(restartServiceIntent);

    }


    class CheckTask extends TimerTask {
        public void run() {
            handler.post(new Runnable() {
                public void run() {
                    System.out.println("Ontask remove service");
                    Toast.makeText(Addupdateservice.this, "ontask checkkkk", 200).show();
                }
            });
        }
    }
}
