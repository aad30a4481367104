package com.quareto.custo;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/**
 * The phone's own data for the tests, as its providers hold it on a device: the contacts (com.android.contacts:
 * phones, phone lookup, raw contacts and their data rows), the messages (sms) and the call log (call_log), each
 * kept in an in-memory database under the columns the providers use.
 */
public class PhoneData extends ContentProvider {

    private SQLiteDatabase db;

    /** Registers the three providers; returns the contacts one. */
    public static PhoneData install() {
        Robolectric.setupContentProvider(PhoneData.class, "sms");
        Robolectric.setupContentProvider(PhoneData.class, "call_log");
        return Robolectric.setupContentProvider(PhoneData.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table people (_id integer primary key, display_name text, data1 text)");
        db.execSQL("create table sms (_id integer primary key, thread_id integer, address text, date integer, body text, type integer, read integer default 0)");
        db.execSQL("create table calls (_id integer primary key, number text, name text, date integer, duration integer, type integer)");
        return true;
    }

    /** A contact with one phone number, as the phone book holds it. */
    public void contact(String name, String number) {
        db.execSQL("insert into people (display_name, data1) values (?, ?)", new Object[] {name, number});
    }

    public int removeContact(String name) {
        return db.delete("people", "display_name = ?", new String[] {name});
    }

    public int contactCount() {
        try (Cursor c = db.rawQuery("select count(*) from people", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String path = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        if (uri.getAuthority().equals("sms")) {
            String where = path.equals("inbox") ? "type = 1" : path.equals("sent") ? "type = 2" : null;
            if (selection != null) {
                where = where == null ? selection : where + " and (" + selection + ")";
            }
            return db.query("sms", projection, where, args, null, null, sortOrder == null ? "date desc" : sortOrder);
        }
        if (uri.getAuthority().equals("call_log")) {
            return db.query("calls", projection, selection, args, null, null, sortOrder);
        }
        if (path.equals("phone_lookup")) {
            return db.query("people", projection, "data1 = ?", new String[] {uri.getLastPathSegment()}, null, null, null);
        }
        return db.query("people", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = uri.getAuthority().equals("sms") ? "sms" : uri.getAuthority().equals("call_log") ? "calls" : null;
        if (table != null) {
            return ContentUris.withAppendedId(uri, db.insert(table, null, values));
        }
        if (uri.getPathSegments().get(0).equals("raw_contacts")) {
            return ContentUris.withAppendedId(uri, db.insert("people", "display_name", new ContentValues()));
        }
        // a data row of a raw contact: its name or its phone number
        String column = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(values.getAsString("mimetype"))
                ? "data1" : "display_name";
        ContentValues set = new ContentValues();
        set.put(column, values.getAsString("data1"));
        db.update("people", set, "_id = ?", new String[] {values.getAsString("raw_contact_id")});
        return ContentUris.withAppendedId(uri, values.getAsLong("raw_contact_id"));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
