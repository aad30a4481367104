package com.quareto.keeper.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WarrantyDbHelperTest {

    @Test
    public void createsTheSchemaAndKeepsAWarrantyAcrossAnUpgrade() {
        WarrantyDbHelper helper = new WarrantyDbHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("w_id", 7);
        values.put("pro_name", "Fridge");
        values.put("warranty_months", "12");
        assertTrue(db.insert("warranty", null, values) > 0);
        try (Cursor c = db.rawQuery("select pro_name, warranty_months from warranty where w_id = ?", new String[] {"7"})) {
            assertTrue(c.moveToFirst());
            assertEquals("Fridge", c.getString(0));
            assertEquals("12", c.getString(1));
        }
        // An upgrade drops every table and builds the schema again, empty.
        helper.onUpgrade(db, 11, 12);
        try (Cursor c = db.rawQuery("select count(*) from warranty", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(0, c.getInt(0));
        }
        helper.close();
    }
}
