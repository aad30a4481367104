package com.quareto.custo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.quareto.keeper.database.KeeperDao;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A call that rings and ends unanswered brings up the missed-call prompt with the caller's name. */
@RunWith(RobolectricTestRunner.class)
public class MissedCallTest extends PortalTest {

    /** The phone's contacts and call log: Bob is in the phone book, the last call is in the log. */
    public static class Phone extends ContentProvider {
        static String lastCall;
        static int lastCallType;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            if (uri.getAuthority().equals(CallLog.AUTHORITY)) {
                c.addRow(new Object[] {lastCall, String.valueOf(lastCallType), String.valueOf(System.currentTimeMillis()), null});
            } else if (uri.getLastPathSegment().equals("5550101") || uri.getLastPathSegment().equals("5550102")) {
                c.addRow(new Object[] {"Bob"});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Application app;

    @Before
    public void coldProcessWithTheTaskManagerOn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(Phone.class, "com.android.contacts");
        Robolectric.setupContentProvider(Phone.class, CallLog.AUTHORITY);
        setTaskManager("On");
    }

    /** The page's task settings save the first (delegated-task) status, then the app's process ends. */
    private void setTaskManager(String status) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("user_id", "7").commit();
        AppHost.next(AppHost.open(SplshScreen.class, new Intent(Intent.ACTION_MAIN)), 3000);
        HomeActivity.javascriptBridge.saveTaskSetting(status, "Off", "Off", "Off", "Off");
        shadowOf(app).clearNextStartedActivities();
        KeeperDao.dbHelper = null;
        JsBridge.mContext = null;
        Signup_Custo.appContext = null;
    }

    private void phoneState(String state, String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        intent.putExtra("incoming_number", number);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void unansweredCallBringsUpThePromptWithTheCallersName() {
        Phone.lastCall = "5550101";
        Phone.lastCallType = CallLog.Calls.MISSED_TYPE;
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550101");
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);

        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals("call_message", prompt.getStringExtra("message"));
        assertEquals("5550101", prompt.getStringExtra("no"));
        assertNull(shadowOf(app).getNextStartedActivity());

        DialogActivity dialog = AppHost.open(DialogActivity.class, prompt);
        assertEquals("Missed call Alert", ((TextView) dialog.findViewById(R.id.textView)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.textView1)).getText().toString()
                .startsWith("You have missed call from Bob"));
        dialog.findViewById(R.id.buttonno).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void aRingAlsoDeliveredWithoutTheNumberStillBringsUpThePrompt() {
        Phone.lastCall = "5550105";
        Phone.lastCallType = CallLog.Calls.MISSED_TYPE;
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, null);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550105");
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);

        assertEquals("5550105", shadowOf(app).getNextStartedActivity().getStringExtra("no"));
    }

    @Test
    public void noPromptForAnAnsweredCallOrWithTheTaskManagerOff() throws Exception {
        Phone.lastCall = "5550103";
        Phone.lastCallType = CallLog.Calls.INCOMING_TYPE;
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550103");
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertNull(shadowOf(app).getNextStartedActivity());

        setTaskManager("Off");
        Phone.lastCall = "5550104";
        Phone.lastCallType = CallLog.Calls.MISSED_TYPE;
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550104");
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theListeningServiceFromTheAppsStartLeavesOnePromptAndComesBackWhenStopped() {
        assertTrue(ShadowToast.showedToast("listener service"));
        Phone.lastCall = "5550102";
        Phone.lastCallType = CallLog.Calls.MISSED_TYPE;
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        // On a phone each call state reaches both the service's listener and the PHONE_STATE receiver.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550102");
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550102");
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);

        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals("Bob", prompt.getStringExtra("name"));
        assertNull(shadowOf(app).getNextStartedActivity());

        // Stopped, the service asks for its restart, and is started again.
        Robolectric.buildService(ListenPhoneStateService.class).create().destroy();
        assertEquals(ListenPhoneStateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
