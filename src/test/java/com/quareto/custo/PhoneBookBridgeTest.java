package com.quareto.custo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.CallLog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone book's backup and restore, the messages and the call logs, through the bridge registered as "Android". */
@RunWith(RobolectricTestRunner.class)
public class PhoneBookBridgeTest extends PortalTest {

    private JsBridge bridge;
    private PhoneData phone;
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Before
    public void openHome() throws Exception {
        phone = PhoneData.install();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_id", "7").commit();
        AppHost.next(AppHost.open(SplshScreen.class, new Intent(Intent.ACTION_MAIN)), 3000);
        bridge = HomeActivity.javascriptBridge;
        bridge.setMyMSISDN("9810055501", "", "");
    }

    @Test
    public void backupSendsThePhoneBookToTheCarrier() {
        phone.contact("Ravi", "9810000002");
        phone.contact("Asha", "9810000001");

        assertEquals(1, bridge.takePhoneBookBackUp());
        Map<String, String> backup = portal.store.first("phonebook_backups", "msisdn", "9810055501");
        assertEquals("2", backup.get("count"));
        assertEquals("Asha,Ravi", backup.get("names"));
        assertEquals("9810000001,9810000002", backup.get("numbers"));
        assertEquals("Asha,9810000001;Ravi,9810000002", backup.get("data"));
        // the page then shows the backup's count and date
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        assertTrue(bridge.getDetailsOfPhoneBookServerBackUp(), bridge.getDetailsOfPhoneBookServerBackUp().startsWith("2@" + today + " "));
        assertEquals("2", bridge.getPhoneBookServerBackUpCountForOld());
    }

    @Test
    public void anEmptyPhoneBookIsNotSent() {
        bridge.setMyMSISDN("9810055502", "", "");
        assertEquals(-1, bridge.takePhoneBookBackUp());
        assertNull(portal.store.first("phonebook_backups", "msisdn", "9810055502"));
    }

    @Test
    public void restoreAddsBackOnlyTheContactsThatWereLost() {
        phone.contact("Asha", "9810000001");
        phone.contact("Ravi", "9810000002");
        phone.contact("Mira", "9810000003");
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        assertEquals("3@" + today, bridge.getDetailsOfPhoneBookServerBackUpAndAlsoReadAddressBook());

        phone.removeContact("Ravi");
        assertEquals(1, bridge.doPhoneBookRestore());

        assertEquals(3, phone.contactCount());
        assertEquals("Ravi", CallSettings.findContact("9810000002", RuntimeEnvironment.getApplication()));
        assertEquals("3", bridge.getNumberOfRecordsInPhonebookAndSim());
        assertEquals("Total Contacts: 3 Already In Contact Book: 2 Contacts Restored: 1", bridge.getPhoneBookRestoreStatus());
    }

    @Test
    public void inboxIsReadListedBySenderAndExportedForASignedInUser() throws Exception {
        sms("AX-BANK", "Credited 500", 1000, 1);
        sms("9810000001", "See you at 5", 2000, 1);
        sms("AX-BANK", "Debited 200", 3000, 1);
        sms("9810000009", "On my way", 4000, 2); // sent, not in the inbox
        JsBridge.phonesmscount = 0;
        JsBridge.PhoneMessages = "";

        assertEquals(3, bridge.readAllMessages("inbox"));
        assertEquals("AX-BANK,9810000001", bridge.getSMSSendersList());

        File csv = new File(CommonFunctions.wartyDir, "SmsBackup.csv");
        UserSession.userName = "";
        assertEquals("no", bridge.makeCsvOfSmsDetails(JsBridge.PhoneMessages));
        assertFalse(csv.exists());
        UserSession.userName = "Asha";
        try {
            assertEquals("yes", bridge.makeCsvOfSmsDetails(JsBridge.PhoneMessages));
        } finally {
            UserSession.userName = "";
        }
        assertEquals("S No.,Address,Message,\n1,AX-BANK,Debited 200,\n2,9810000001,See you at 5,\n3,AX-BANK,Credited 500,\n",
                new String(Files.readAllBytes(csv.toPath())));
    }

    @Test
    public void callLogsAreListedByDirection() {
        call("9810000001", "Asha", 1_700_000_000_000L, 60, CallLog.Calls.INCOMING_TYPE);
        call("9810000002", null, 1_700_000_100_000L, 30, CallLog.Calls.OUTGOING_TYPE);
        call("9810000003", null, 1_700_000_200_000L, 0, CallLog.Calls.MISSED_TYPE);
        call("9810000004", "Ravi", 1_700_000_300_000L, 5, CallLog.Calls.INCOMING_TYPE);
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm");

        assertEquals("9810000004,Ravi," + format.format(new Date(1_700_000_300_000L)) + ",5;"
                + "9810000001,Asha," + format.format(new Date(1_700_000_000_000L)) + ",60;", bridge.getIncomingCallsList());
        assertEquals("9810000002,," + format.format(new Date(1_700_000_100_000L)) + ",30;", bridge.getOutgoingCallsList());
    }

    private void sms(String address, String body, long date, int type) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        values.put("date", date);
        values.put("type", type);
        resolver.insert(Uri.parse("content://sms"), values);
    }

    private void call(String number, String name, long date, int seconds, int type) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.CACHED_NAME, name);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, seconds);
        values.put(CallLog.Calls.TYPE, type);
        resolver.insert(CallLog.Calls.CONTENT_URI, values);
    }
}
