/*
 * Watches phone-state broadcasts to detect missed calls and raise an alert screen. onReceive
 * stores each ringing number in the static callRecords map, clears lastNumber on off-hook, and on
 * idle calls sendMissedCallAlert if the phone rang and the call was not marked answered, then
 * reads the call log 500 ms later. readCallLog walks the newest log entries, dropping incoming
 * calls from the map and alerting for missed calls whose number is still in it. State lives in
 * static fields; callRecords and lock are created together on the first broadcast that carries a
 * state, and both other methods depend on that having happened. The alert opens DialogActivity
 * only when KeeperDao reports task manager status 2 as "On".
 */
package com.quareto.custo;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.quareto.keeper.database.KeeperDao;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;

public class MyBroadCastReceiver extends BroadcastReceiver{

    /**
     * Number of the latest ringing call; set to empty on off-hook, and while readCallLog scans
     * missed calls that do not match the map.
     */
    static String lastNumber = "";
    static boolean ringing = false;
    static String lastState;
    static boolean answered = false;
    static String pendingMessage = "";
    static HashMap<String,CallRecord> callRecords;
    static Context appContext;
    public static CallSettings callSettings;
    /**
     * lastAlertDate and lastAlertNumber remember the last alert to the second, so the same number
     * is not alerted twice within one second.
     */
    static String lastAlertDate = "";
    static String lastAlertName = "";
    static String lastAlertNumber = "";
    /**
     * context and dbHelper are set on each onReceive and read later by sendMissedCallAlert.
     */
    Context context;
    KeeperDao dbHelper;
    public int callCount =0;
    private static int counter=0;
    /**
     * Null until onReceive first sees a state extra; readCallLog and sendMissedCallAlert
     * synchronize on it and so must not run before that.
     */
    private static Object lock = null;

    public void sendMissedCallAlert(Context context) {
        callSettings = new CallSettings();
        SimpleDateFormat timeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String dateStr = timeFormat.format(new Date(System.currentTimeMillis()));
        String callerName = "";
        // Resetting ringing here means a later idle state with no new ring does not trigger
        // another alert from onReceive.
        answered = false;
        ringing = false;
        Log.e("MyBroadcastReceiver-sendMissedCallAlert", " called "+context.getPackageName());
        // Example: if onReceive alerts for number N at 12:00:01 and readCallLog reaches this point
        // for N still within 12:00:01, this returns; one second later the same number would alert
        // again.
        if (lastAlertDate.equals(dateStr) && lastAlertNumber.equals(lastNumber)) {
            // this is a duplicate missed call alert so bail out
            return;
        }

        if (callSettings == null)
            Log.e("MyBroadcastReceiver-sendMissedCallAlert", " MyCallManagerSettings.myPhoneBookAndCallLogs null ");

        try {
            if (callSettings != null)
                // look up the caller's name
                callerName = callSettings.readCallerName(lastNumber, this.context);
            if (callerName.equals(""))
                // no name was read
                callerName = "";


            // The map is keyed by number, so remove(lastNumber) drops the matching entry; the loop
            // only checks that such an entry exists.
            synchronized (lock) {
                // Look through map to remove entry with lastNumber since this was a missed call
                for (HashMap.Entry<String, CallRecord> item : callRecords.entrySet()) {
                    final String arrayKey = item.getKey();
                    if (item.getValue().number.equals(lastNumber)) {
                        callRecords.remove(lastNumber);
                        break;
                    }
                }
            }


            // An empty lastNumber, as after an off-hook state, records nothing and shows no
            // dialog.
            if (!lastNumber.equals("")) {
                lastAlertDate = dateStr;
                lastAlertName = callerName;
                lastAlertNumber = lastNumber;
                Log.e("MyBroadcastReceiver-sendMissedCallAlert", " calling intent "+context.getPackageName());

                // The alert fields above are updated even when the status is not "On" and no
                // dialog opens.
                if (dbHelper.getTaskManagerStatus(2).equals("On")) {
                    Intent intent = new Intent(context, DialogActivity.class);
                    // NEW_TASK is needed because the context here is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("message", "call_message");
                    intent.putExtra("no", lastNumber);
                    intent.putExtra("name", callerName);
                    intent.putExtra("date", dateStr);
                    context.startActivity(intent);
                }
            }

        } catch (Exception e) {
            Log.e("MyBroadcastReceiver-sendMissedCallAlert", e.getMessage());
        }
    }


    /**
     * Reads call-log rows newest first, at most as many as the map held when the lock was taken,
     * and returns how many rows were read. Example: with two ringing numbers recorded, only the
     * two latest log entries are examined.
     */
    public int readCallLog(Context context) {
        int idxLastNumber = 0;
        String[] columns = { android.provider.CallLog.Calls.NUMBER, android.provider.CallLog.Calls.TYPE, android.provider.CallLog.Calls.DATE, android.provider.CallLog.Calls.CACHED_NAME };
        ContentResolver resolver = context.getContentResolver();
        Cursor c = resolver.query(android.provider.CallLog.Calls.CONTENT_URI, columns, null, null, android.provider.CallLog.Calls.DATE + " desc");
        c.moveToFirst();

        SimpleDateFormat timeFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");

        synchronized(lock) {
            int maxIter = callRecords.size();
            // maxIter is fixed on entry, so removals made during the loop do not shorten it.
            while (!c.isAfterLast() && idxLastNumber < maxIter) {
                idxLastNumber++;
                String number = c.getString(0);
                int type = Integer.parseInt(c.getString(1));
                String callStartDate = c.getString(2);
                Date callDate = new Date(Long.valueOf(callStartDate));
                String name = c.getString(3);

                // An incoming (answered) entry removes its number so the missed-call branch will
                // not alert for it.
                if (type == CallLog.Calls.INCOMING_TYPE) {
                    // this was an incoming call, remove it from the map
                    for (HashMap.Entry<String, CallRecord> item : callRecords.entrySet()) {
                        final String arrayKey = item.getKey();
                        if (item.getValue().number.equals(number)) {
                            callRecords.remove(number);
                            break;
                        }
                    }
                } else if (type == CallLog.Calls.MISSED_TYPE) {
                    // missed call, look through map for entry
                    for (HashMap.Entry<String, CallRecord> item : callRecords.entrySet()) {
                        final String arrayKey = item.getKey();
                        if (item.getValue().number.equals(number)) {
                            // lastNumber is set before the call because sendMissedCallAlert reads
                            // it rather than taking the number as an argument.
                            lastNumber = number;
                            sendMissedCallAlert(context);
                            break;
                        }
                        lastNumber = "";
                    }
                }
                c.moveToNext();
            }
        }
        c.close();
        return idxLastNumber;
    }


    /**
     * Pairs a number with the phone state it was recorded in; onReceive creates records only with
     * the ringing state.
     */
    public class CallRecord {

        public CallRecord(String number, String type) {
            this.number = number;
            this.callType = type;
        }
        public String number;
        public String callType;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        dbHelper = new KeeperDao(context);
        // Setting "isStartService" to false in the "Start" preferences switches this receiver off;
        // the default is on.
        SharedPreferences service = context.getSharedPreferences("Start", Context.MODE_PRIVATE);
        final boolean servicestarted = service.getBoolean("isStartService", true);
        System.out.println("...servicestarted = "+servicestarted);
        if(!servicestarted)
            return;
        final String stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // Broadcasts without a phone state extra are ignored before any state is touched.
        if (stateStr == null) return;

        if(callRecords == null) {
            callRecords = new HashMap<String, CallRecord>();
            lock = new Object();
        }
        appContext = context;

        if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            ringing = true;
            // When the incoming_number extra is absent, ringing is still set but nothing is added
            // to the map.
            String incomingNumber = intent.getExtras().getString("incoming_number");
            if (incomingNumber != null) {
                lastNumber = incomingNumber;
                CallRecord cr = new CallRecord(lastNumber, TelephonyManager.EXTRA_STATE_RINGING);
                synchronized (lock) {
                    callRecords.put(lastNumber, cr);
                }
            }
            lastState = TelephonyManager.EXTRA_STATE_RINGING;

        }
        if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            lastState = TelephonyManager.EXTRA_STATE_OFFHOOK;
            answered = false;
            // Clearing lastNumber here makes the following idle state reach sendMissedCallAlert
            // with an empty number, so no alert is shown for a call taken off-hook.
            lastNumber = "";
        }
        if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            // servicestarted is already known true at this point, since false returns early.
            if (ringing && answered == false && servicestarted) {
                Log.e("MyBroadcastReceiver-sendMissedCallAlert", " calling ");
                sendMissedCallAlert(context);
            }
            // readCallLog runs 500 ms later on this thread's looper, using the static appContext
            // rather than this call's context.
            final Handler handler1=new Handler();
            handler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i("CallLogDetailsActivity","Getting Log activity...");
                    readCallLog(appContext);
                }
            }, 500);
        }
    }
}
