package com.quareto.custo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Reads the phone book, the call log and the SMS senders, and keeps the phone-book backup.
 */
public class CallSettings {

    public static ArrayList<String> contacts = new ArrayList<String>();
    /** The phone book as "name,number;" entries. */
    public static StringBuilder contactData = new StringBuilder();
    public static StringBuilder contactBuffer = new StringBuilder();
    public static String backupNumbers = "";
    public static String backupNames = "";
    public static int backupCount;
    public static String backupDate = "";
    public static String backupTime = "";
    public static String contactsSaveLocation = "";
    public static int contactsSavedCount;

    public static void loadContacts(Context context) {
        contacts.clear();
        contactData.setLength(0);
        StringBuilder numbers = new StringBuilder();
        StringBuilder names = new StringBuilder();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(0);
                String number = cursor.getString(1);
                contacts.add(name + "," + number);
                contactData.append(name).append(',').append(number).append(';');
                numbers.append(numbers.length() > 0 ? "," : "").append(number);
                names.append(names.length() > 0 ? "," : "").append(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            cursor.close();
        }
        backupNumbers = numbers.toString();
        backupNames = names.toString();
    }

    /**
     * Reads the phone book and saves it as the backup that CommonFunctions.readBackupFile
     * returns: count@@date@@time@@contacts@@location.
     */
    public static void backupContacts(int mode, Context context) {
        loadContacts(context);
        contactBuffer.append(contactData);
        Date now = new Date();
        backupCount = contacts.size();
        backupDate = new SimpleDateFormat("dd-MM-yyyy").format(now);
        backupTime = new SimpleDateFormat("hh:mm").format(now);
        CommonFunctions.writeFile(new File(CommonFunctions.wartyDir, CommonFunctions.BACKUP_FILE),
                backupCount + "@@" + backupDate + "@@" + backupTime + "@@" + contactBuffer + "@@Phonebook", false);
    }

    public static String countContacts() {
        return String.valueOf(contacts.size());
    }

    /** Returns the contact's name, or null when the number is not in the phone book. */
    public static String findContact(String number, Context context) {
        String name = null;
        Cursor cursor = null;
        try {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            cursor = context.getContentResolver().query(uri,
                    new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0) == null ? "" : cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            cursor.close();
        }
        return name;
    }

    public static String readCallerName(String number, Context context) {
        String name = findContact(number, context);
        return name == null ? "" : name;
    }

    /** The numbers that sent messages to the inbox, each once, separated by ",". */
    public static String getSmsSenders(Context context) {
        ArrayList<String> senders = new ArrayList<String>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
                    new String[]{"address"}, null, null, "date DESC");
            while (cursor != null && cursor.moveToNext()) {
                String address = cursor.getString(0);
                if (address != null && !senders.contains(address)) {
                    senders.add(address);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            cursor.close();
        }
        StringBuilder list = new StringBuilder();
        for (String sender : senders) {
            list.append(list.length() > 0 ? "," : "").append(sender);
        }
        return list.toString();
    }

    public static String readIncomingCalls(Context context) {
        return readCalls(context, CallLog.Calls.INCOMING_TYPE);
    }

    public static String readOutgoingCalls(Context context) {
        return readCalls(context, CallLog.Calls.OUTGOING_TYPE);
    }

    /** The calls of one type, newest first, as "number,name,date,seconds;" entries. */
    private static String readCalls(Context context, int type) {
        StringBuilder calls = new StringBuilder();
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm");
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[]{CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE,
                            CallLog.Calls.DURATION},
                    CallLog.Calls.TYPE + "=?", new String[]{String.valueOf(type)}, CallLog.Calls.DATE + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(1) == null ? "" : cursor.getString(1);
                calls.append(cursor.getString(0)).append(',').append(name).append(',')
                        .append(format.format(new Date(cursor.getLong(2)))).append(',')
                        .append(cursor.getLong(3)).append(';');
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            cursor.close();
        }
        return calls.toString();
    }
}
