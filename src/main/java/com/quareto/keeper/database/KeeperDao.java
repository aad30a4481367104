/*
 * Reads and writes the app's local SQLite tables for warranties, companies, subscriptions, to-do
 * tasks, wallet and redeem entries, notifications, complaints, coupons, scratch cards and
 * password-keeper records. Nearly every method follows the same cycle: it gets a handle from the
 * shared static helper through openDatabase, openDatabaseWithContext or the helper directly, runs
 * one query or write, closes the handle, and returns something. The result is a list of model
 * objects, a count, a row id, or text packed with separators such as "@", "@@", "$$", "$" or
 * "QQQ". Writes that carry a server id mostly look that id up first and then insert or update, so
 * the id acts as the row's key. Several loaders return nothing and instead fill static lists held
 * by HomeActivity, UserSession and ShowAllComplaint. Most methods catch and print exceptions, so a
 * failure shows up as the default return value: 0, "", an empty list or null.
 */
package com.quareto.keeper.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quareto.custo.HomeActivity;
import com.quareto.custo.JsBridge;
import com.quareto.custo.Signup_Custo;
import com.quareto.custo.UserSession;
import com.quareto.custo.CustoGroup;
import com.quareto.custo.model.CompanyInfo;
import com.quareto.custo.model.Coupon;
import com.quareto.custo.model.UserProfile;
import com.quareto.custo.model.WalletEntry;
import com.quareto.custo.warrantyTabPages.items.ServiceCenter;
import com.quareto.custo.VendorModule.model.OrderSummary;
import com.quareto.custo.notifications.NotificationRecord;
import com.quareto.custo.AdItem;
import com.quareto.custo.PreferenceHelper;
import com.quareto.custo.ListItem;
import com.quareto.custo.model.ClubItem;
import com.quareto.custo.model.NotificationItem;
import com.quareto.custo.CompanySubscription;
import com.quareto.custo.model.CompanyItem;
import com.quareto.custo.model.CompanyRating;
import com.quareto.custo.ReviewRecord;
import com.quareto.custo.ComplaintItem;
import com.quareto.custo.AppData;
import com.quareto.custo.ShowAllComplaint;
import com.quareto.custo.Type2ReviewItem;
import com.quareto.custo.Type3ReviewItem;
import com.quareto.custo.Type4ReviewItem;
import com.quareto.custo.model.Company;
import com.quareto.custo.model.ComplaintCompany;
import com.quareto.custo.model.Banner2;
import com.quareto.custo.model.ClubMember;
import com.quareto.custo.model.ScratchCard;
import com.valratix.model.GroupItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Calendar;

import org.json.JSONArray;

/**
 * Each instance carries its own context and db handle, but the helper that opens the database is
 * the static dbHelper shared by all instances. Constructing a KeeperDao or calling
 * openDatabaseWithContext can replace the helper that every other instance then uses.
 */
public class KeeperDao {
    /**
     * Context the shared helper was last built with through this instance. It stays null when the
     * no-argument constructor finds JsBridge.mContext null and a helper already exists.
     */
    private Context context;
    /**
     * Handle opened by the most recent call on this instance. Almost every method assigns it and
     * closes it before returning, so it is not meant to be read between calls. Nested calls, such
     * as insertDelegatedTo from insertTodoItem or insertNotificationMessage from the password and
     * document methods, overwrite it partway through the outer method.
     */
    public SQLiteDatabase db;
    /**
     * Target list of parseServiceCenters. loadServiceCentersByCarType creates it fresh before
     * filling it, so it is null on a new instance until that method has run once.
     */
    ArrayList<ServiceCenter> serviceCenters;

    /**
     * Created by either constructor when null and by openDatabase when still null, and replaced on
     * every openDatabaseWithContext call. Methods that call dbHelper directly rather than
     * openDatabase use whichever helper is current at that moment.
     */
    public static WarrantyDbHelper dbHelper = null;

    /**
     * The instance field context is still null when this check runs, so the test passes whenever
     * JsBridge.mContext is non-null, and the shared helper is then discarded and rebuilt from that
     * context. When JsBridge.mContext is null, an existing helper is kept as it is. Only when no
     * helper exists is one built, and then from Signup_Custo.appContext.
     */
    public KeeperDao() {
        // A helper built for another context is dropped and rebuilt
        if (context != JsBridge.mContext) {
            dbHelper = null;
        }

        if (dbHelper == null) {
            // Prefers the bridge context and falls back to Signup_Custo.appContext when
            // JsBridge.mContext has not been set.
            context = JsBridge.mContext;
            if (JsBridge.mContext == null) {
                context = Signup_Custo.appContext;
            }

            dbHelper = new WarrantyDbHelper(context);

        }
    }

    /**
     * Stores the given context for this instance but builds the shared helper from it only when no
     * helper exists yet. An existing helper made from another context is kept and reused by this
     * instance.
     */
    public KeeperDao(Context contextlocal) {
        this.context = contextlocal;
        if (dbHelper == null) {
            dbHelper = new WarrantyDbHelper(this.context);
        }
    }

    /**
     * Marks every scratch_card row with this id as unclaimed by writing "0" to claim_status, and
     * returns how many rows changed, which is 0 for an unknown id. There is no try block, so an
     * error while opening or updating reaches the caller instead of producing 0.
     */
    public int resetScratchCardClaim(String scratchCardId) {
        db = dbHelper.getWritableDatabase();
        String strFilter = "scratch_card_id=?";

        ContentValues values = new ContentValues();
        values.put("claim_status", "0");

        // String.valueOf on a null id yields the text "null", so a null argument binds as that
        // literal rather than as SQL NULL and matches no row holding a real id.
        int updateStatus = db.update("scratch_card", values, strFilter, new String[]{String.valueOf(scratchCardId)});
        db.close();

        return updateStatus;
    }

    /**
     * Counts local_notification_usha rows of root_type 'coupen' for one company and item. This
     * lets a caller see whether that coupon notification is already stored before adding another
     * through insertLocalNotification. Returns 0 when the lookup fails.
     */
    public int countCouponNotifications(String companyId, String itemId) {
        int count = 0;
        try {
            openDatabase(false);
            String SQL;
            SQL = "SELECT * from local_notification_usha where comp_id=? and root_type='coupen' and item_id=?";

            Cursor cursor = db.rawQuery(SQL, new String[]{String.valueOf(companyId), String.valueOf(itemId)});
            // getCount walks the whole result, so the number of matches is known without
            // positioning the cursor on any row.
            count = cursor.getCount();
            cursor.close();

            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Returns one CustoGroup per custo_group row in the order SQLite yields them, covering groups
     * saved by saveCustoGroup. Returns an empty list when the table is empty or the query fails.
     */
    public ArrayList<CustoGroup> getCustoGroups() {

        ArrayList<CustoGroup> customGroups = new ArrayList<CustoGroup>();
        try {
            openDatabase(false);
            String SQL;
            SQL = "SELECT * from custo_group";

            Cursor cursor = db.rawQuery(SQL, null);
            if ((cursor != null)) {
                // On an empty result moveToFirst leaves the cursor with isAfterLast already true,
                // so the loop body never runs and the list stays empty.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // The first two values are read from columns 0 and 1 by position, not by name.
                    // Reordering the custo_group columns would shift what the CustoGroup receives
                    // as its first two arguments.
                    String id = cursor.getString(0);
                    String server_id = cursor.getString(1);
                    String group_name = cursor.getString(cursor.getColumnIndex("group_name"));
                    String person_User_Ids = cursor.getString(cursor.getColumnIndex("person_user_ids"));
                    customGroups.add(new CustoGroup(id, server_id, group_name, person_User_Ids));
                    cursor.moveToNext();
                }
            }

            cursor.close();

            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return customGroups;
    }

    // Builds the clicked task icons as HTML, five icons to a list item
    public String buildTaskIconsHtml() {
        // i counts clicked icons placed in the current list item. It returns to 0 after every
        // fifth one, so the next icon starts a new item.
        int i = 0;
        String html = "";
        try {
            openDatabase(false);

            // Descending count puts the icons with the highest count first. insertTaskIcon seeds
            // 24.png with 1 and every other icon with 0, and updateTaskIconCount changes the
            // counts later, which reorders the grid.
            String SQL = "SELECT * from task_icons order by count Desc";
            Cursor cursor = db.rawQuery(SQL, null);

            if ((cursor != null)) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    // Columns are read by position. Column 0 is parsed as the server id, 2 is the
                    // image file name, 3 is the value passed to openToDoListForm, and 5 and 6 are
                    // parsed as status and clicked flag; columns 1 and 4 are read and dropped. A
                    // null or non-numeric cell in 0, 5 or 6 throws to the outer catch, and the
                    // HTML built so far is returned.
                    int serverId = Integer.parseInt(cursor.getString(0));
                    cursor.getString(1);
                    String title = cursor.getString(2);
                    String unicode = cursor.getString(3);
                    cursor.getString(4);
                    int status = Integer.parseInt(cursor.getString(5));
                    int isClicked = Integer.parseInt(cursor.getString(6));

                    // Icons whose clicked flag is not 1 add nothing and do not advance i, so the
                    // grouping counts only icons that are actually emitted.
                    if (isClicked == 1) {
                        i++;
                        String divTag = "";


                        // Only the first icon of a group writes the opening <li>. With seven
                        // clicked icons the output holds one group of five followed by </li>, then
                        // a second <li> with the remaining two icons, after which the string ends.
                        if (i == 1) {
                            divTag = "<li class='main_tr'>";
                        }
                        // Each icon becomes an <img> under icons/ whose onclick calls
                        // openToDoListForm with the unicode value, server id and status as three
                        // double-quoted string arguments. The values are inserted as they are
                        // stored, with no escaping applied here.
                        html += "" + divTag + "<div class='icon_column'><img src='icons/" + title + "' onclick='openToDoListForm(\"" + unicode + "\",\"" + serverId + "\",\"" + status + "\")'/></div>";

                        if (i == 5) {
                            html += "</li>";
                            i = 0;
                        }
                    }
                    cursor.moveToNext();
                }

            }
            cursor.close();
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return html;
    }

    /**
     * Returns claim_status for the given scratch card id, or "" when no row matches. It reads
     * through dbHelper directly without a try block, so a failure reaches the caller.
     * resetScratchCardClaim and insertScratchCard write the same column.
     */
    public String getScratchCardClaimStatus(String scratchCardId) {
        String status = "";
        db = dbHelper.getReadableDatabase();
        String SQL;
        SQL = "SELECT * from scratch_card where scratch_card_id=?";

        Cursor cursor = db.rawQuery(SQL, new String[]{String.valueOf(scratchCardId)});
        int count = cursor.getCount();

        // When several rows share the id, each pass overwrites status, so the last row read
        // decides the result.
        if ((cursor != null) && cursor.moveToFirst()) {
            do {
                status = cursor.getString(cursor.getColumnIndex("claim_status"));

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return status;
    }

    /**
     * Looks up a stall saved by saveVendorStall. keyword "stall_name" returns the stall name,
     * "vendor_id" returns vendor id and vendor name joined by "@", and any other keyword returns
     * "" even when the stall exists. When several rows match, the last one wins.
     */
    public String getVendorStallField(String stallId, String keyword) {
        String retVal = "";

        try {
            openDatabase(false);
            String SQL;
            SQL = "SELECT * from  vendor_stall_id_table where stall_id=?";

            Cursor cursor = db.rawQuery(SQL, new String[]{String.valueOf(stallId)});
            if ((cursor != null) && cursor.moveToFirst()) {
                do {
                    if (keyword.equals("stall_name")) {
                        retVal = cursor.getString(cursor.getColumnIndex("stall_name"));
                    } else if (keyword.equals("vendor_id")) {
                        String v_id = cursor.getString(cursor.getColumnIndex("vendor_id"));
                        String v_name = cursor.getString(cursor.getColumnIndex("vendor_name"));
                        // For vendor id 12 with name Shop the result is "12@Shop"; a null name
                        // gives "12@null" through string concatenation.
                        retVal = v_id + "@" + v_name;
                    }


                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return retVal;
    }

    // Loads the stored user into the session fields; always returns an empty string
    public String loadUserProfile() {

        try {
            openDatabase(false);

            String SQL;
            SQL = "SELECT * from user";

            // Each row overwrites the same static UserSession fields, so with several user rows
            // the last one read is the one left in the session.
            Cursor cursor = db.rawQuery(SQL, null);
            if ((cursor != null)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Column 0 is parsed only to be discarded. A non-numeric value there throws to
                    // the catch before any session field of that row is assigned, and later rows
                    // are not read.
                    int user = Integer.parseInt(cursor.getString(0));
                    // Columns 1 to 6 and 8 are read by position, so the user table's column order
                    // is part of this method's contract. Column 1 must hold a number, or parseInt
                    // throws.
                    UserSession.userId = Integer.parseInt(cursor.getString(1));
                    UserSession.email = cursor.getString(2);
                    UserSession.name = cursor.getString(3);
                    UserSession.regImei = cursor.getString(4);
                    UserSession.regMobile = cursor.getString(5);
                    String regTypeStr = cursor.getString(6);
                    // regType and rebateCredit fall back to 0 for null, "" or the literal text
                    // "null". Any other non-numeric text still throws, after userId, email, name,
                    // regImei and regMobile for that row have already been set.
                    UserSession.regType = regTypeStr != null && !regTypeStr.equals("") && !regTypeStr.equals("null") ? Integer.parseInt(regTypeStr) : 0;
                    String rebateCreditStr = cursor.getString(8);
                    UserSession.rebateCredit = rebateCreditStr != null && !rebateCreditStr.equals("") && !rebateCreditStr.equals("null") ? Integer.parseInt(rebateCreditStr) : 0;

                    cursor.moveToNext();
                }
            }
            cursor.close();
            if (db != null && db.isOpen())
                db.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * Returns one Coupon per coupen_table row with this coupon id, as stored by saveCoupon, or an
     * empty list. There is no try block, so errors while opening or querying reach the caller.
     */
    public ArrayList<Coupon> getCouponsById(String coupon_id) {

        db = dbHelper.getReadableDatabase();

        ArrayList<Coupon> adapter = new ArrayList<Coupon>();
        String coupon_code = "";
        String company_id = "";
        String status = "";
        String coupon_title = "";
        String coupon_message = "";
        String couponstart_date = "";
        String couponend_date = "";
        String image = "";
        String coumpanyLogo = "";

        String sql;

        sql = "SELECT * from coupen_table where coupon_id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(coupon_id)});
        int a = cursor.getCount();

        if ((cursor != null) && cursor.moveToFirst()) {
            do {
                // The parameter is reassigned from each row. This does not change the result,
                // because every matched row carries the same coupon_id that was searched for.
                coupon_id = cursor.getString(cursor.getColumnIndex("coupon_id"));
                coupon_code = cursor.getString(cursor.getColumnIndex("coupon_code"));
                company_id = cursor.getString(cursor.getColumnIndex("company_id"));
                status = cursor.getString(cursor.getColumnIndex("status"));
                coupon_title = cursor.getString(cursor.getColumnIndex("coupon_title"));
                coupon_message = cursor.getString(cursor.getColumnIndex("coupon_message"));
                couponstart_date = cursor.getString(cursor.getColumnIndex("couponstart_date"));
                couponend_date = cursor.getString(cursor.getColumnIndex("couponend_date"));
                image = cursor.getString(cursor.getColumnIndex("image"));
                coumpanyLogo = cursor.getString(cursor.getColumnIndex("coumpanyLogo"));
                adapter.add(new Coupon(coupon_id, coupon_code, company_id, status, coupon_title, coupon_message, couponstart_date, couponend_date, image, coumpanyLogo));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return adapter;
    }

    /**
     * Counts coupen_table rows with this coupon id. saveCoupon updates an existing row instead of
     * adding a second one, so writes made through it keep the count at 0 or 1. Returns 0 on
     * failure.
     */
    public int countCouponsById(String coupon_id) {
        int count = 0;
        try {
            openDatabase(false);

            String couponGroupSql = "SELECT * from coupen_table where coupon_id=?";
            Cursor couponGroupCursor = db.rawQuery(couponGroupSql, new String[]{String.valueOf(coupon_id)});
            count = couponGroupCursor.getCount();

            couponGroupCursor.close();
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    /**
     * Builds the wallet history: a header entry, then one entry per Wallet row with its date
     * shortened to day and month, then one entry per redeem row whose status marks it as a
     * completed or pending recharge. Any uncaught error ends the method early, and it returns what
     * was collected up to that point.
     */
    public ArrayList<WalletEntry> getWalletEntries() {

        ArrayList<WalletEntry> adapter = new ArrayList<WalletEntry>();
        try {
            openDatabase(false);
            String SQL = "SELECT * from Wallet";
            Cursor cursor = db.rawQuery(SQL, null);
            // The header entry is added before any data row, so a successful call on empty tables
            // still returns a one-element list.
            adapter.add(new WalletEntry("Action", "", "Date", "Points", "", "", "", "", ""));

            int a = cursor.getCount();
            if ((cursor != null)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String desc = cursor.getString(cursor.getColumnIndex("description"));
                    String serverId = cursor.getString(cursor.getColumnIndex("server_id"));
                    String date = cursor.getString(cursor.getColumnIndex("date"));
                    String amount = cursor.getString(cursor.getColumnIndex("amount"));
                    String status = cursor.getString(cursor.getColumnIndex("status"));
                    String company_name = cursor.getString(cursor.getColumnIndex("comp_name"));
                    String company_id = cursor.getString(cursor.getColumnIndex("comp_id"));
                    String scratchCoupen = cursor.getString(cursor.getColumnIndex("scratch_coupen"));
                    String type = cursor.getString(cursor.getColumnIndex("type"));

                    Date strDate = null;
                    // Stored dates are expected as yyyy-MM-dd HH:mm:ss. If parsing fails, strDate
                    // stays null, the format call below throws inside its own try, and the entry
                    // is still added, with an empty date.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        // A null date cell makes toString throw a NullPointerException, which the
                        // ParseException handler does not catch. It ends the whole method through
                        // the outer catch.
                        strDate = sdf.parse(date.toString());
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }

                    String dateInMMMDDYYY = "";

                    try {
                        // Formatting as dd-MMM-yyyy and keeping the first two parts leaves day and
                        // month, so day 5 of month 3 becomes "05-Mar". The month text follows the
                        // device's default locale.
                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy");
                        dateInMMMDDYYY = sdf1.format(strDate);
                        String dateArr[] = dateInMMMDDYYY.split("-");
                        dateInMMMDDYYY = dateArr[0] + "-" + dateArr[1];

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    adapter.add(new WalletEntry(desc, serverId, dateInMMMDDYYY, amount, status, company_name, company_id, scratchCoupen, type));
                    cursor.moveToNext();
                }
            }
            cursor.close();

            SQL = "SELECT * from redeem";
            cursor = db.rawQuery(SQL, null);
            if ((cursor != null)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String ammount = cursor.getString(cursor.getColumnIndex("ammount"));
                    String current_balance = cursor.getString(cursor.getColumnIndex("current_balance"));
                    String date_of_redeem = cursor.getString(cursor.getColumnIndex("date_of_redeem"));
                    // Only values containing ':' are reformatted, to dd-MMM-yy. Values without a
                    // time, such as those insertRedeem writes already in dd-MMM-yy, are shown as
                    // stored.
                    if (date_of_redeem.contains(":")) {

                        Date strDate = null;
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            strDate = sdf.parse(date_of_redeem);
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        }
                        try {
                            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yy");
                            date_of_redeem = sdf1.format(strDate);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }

                    String mobileNo = "", desc = "";
                    String status = cursor.getString(cursor.getColumnIndex("status"));
                    // Status "1" is shown as a completed recharge labelled with the mobile number
                    // in parentheses; a mobile of 123 gives "Recharge(123)".
                    if ("1".equals(status)) {
                        desc = "Recharge";
                        mobileNo = cursor.getString(cursor.getColumnIndex("mobile_no"));
                        WalletEntry w = new WalletEntry(desc + "(" + mobileNo + ")", "", date_of_redeem, ammount);
                        adapter.add(w);

                    } else if (status == null || status.equals("100") || status.equals("") || status.equals("2")) {
                        desc = "Recharge Pending";
                        mobileNo = cursor.getString(cursor.getColumnIndex("mobile_no"));
                        WalletEntry w = new WalletEntry(desc + "(" + mobileNo + ")", "", date_of_redeem, ammount);
                        adapter.add(w);
                    }
                    cursor.moveToNext();
                }
            }

            cursor.close();

            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return adapter;
    }

    /**
     * Returns a product's buy_pro_rating review and rating joined by "@"; review "Good" with
     * rating 4 gives "Good@4". Returns "" when the product has no row, and uses the last row when
     * several match. There is no try block, so errors reach the caller.
     */
    public String getProductRating(String pro_id) {
        String review = "";
        String ratting = "";
        String rating = "";
        db = dbHelper.getReadableDatabase();

        String sql;

        sql = "SELECT * from buy_pro_rating where pro_id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(pro_id)});
        int a = cursor.getCount();

        if ((cursor != null) && cursor.moveToFirst()) {
            do {
                pro_id = cursor.getString(cursor.getColumnIndex("pro_id"));
                String pro_name = cursor.getString(cursor.getColumnIndex("pro_name"));
                review = cursor.getString(cursor.getColumnIndex("review"));
                rating = cursor.getString(cursor.getColumnIndex("rating"));
                ratting = review + "@" + rating;
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return ratting;
    }

    /**
     * Returns one UserProfile per user_history_table row with every column mapped across, or an
     * empty list on failure. insertUserHistory adds these rows, updateUserHistoryStatus changes
     * their status and deleteUserHistory removes them by server id.
     */
    public ArrayList<UserProfile> getUserHistory() {
        ArrayList<UserProfile> adapterVal = new ArrayList<UserProfile>();
        try {
            openDatabase(false);
            String SQL;
            SQL = "SELECT * from  user_history_table";

            Cursor cursor = db.rawQuery(SQL, null);
            if ((cursor != null) && cursor.moveToFirst()) {
                do {
                    int category_id = cursor.getInt(cursor.getColumnIndex("category_id"));
                    String category_name = cursor.getString(cursor.getColumnIndex("category_name"));
                    int sub_category_id = cursor.getInt(cursor.getColumnIndex("sub_category_id"));
                    String sub_category_name = cursor.getString(cursor.getColumnIndex("sub_category_name"));
                    int company_id = cursor.getInt(cursor.getColumnIndex("company_id"));
                    String company_name = cursor.getString(cursor.getColumnIndex("company_name"));
                    String other = cursor.getString(cursor.getColumnIndex("other"));
                    int server_id = cursor.getInt(cursor.getColumnIndex("server_id"));
                    String product_id = cursor.getString(cursor.getColumnIndex("product_id"));
                    String p_name = cursor.getString(cursor.getColumnIndex("product_name"));
                    String m_id = cursor.getString(cursor.getColumnIndex("modal_id"));
                    String m_name = cursor.getString(cursor.getColumnIndex("modal_name"));
                    String status = cursor.getString(cursor.getColumnIndex("status"));
                    String image_url = cursor.getString(cursor.getColumnIndex("logo"));
                    String website = cursor.getString(cursor.getColumnIndex("website"));
                    String dt = cursor.getString(cursor.getColumnIndex("date"));

                    adapterVal.add(new UserProfile(category_id, category_name, sub_category_id, sub_category_name,
                            company_id, company_name, other, server_id, product_id, p_name,
                            m_id, m_name, status, image_url, website, dt));
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return adapterVal;
    }

    /**
     * Counts daily_checkin_table rows whose active_days is 1 and returns the number as text, such
     * as "3". insertDailyCheckin adds these rows. Unlike the overload that takes a date, this one
     * does not filter by day.
     */
    public String getDailyCheckinCount() {
        String dailyCheckinStatus = "";
        db = dbHelper.getReadableDatabase();
        String sql;
        sql = "SELECT * from daily_checkin_table where active_days =1";

        Cursor cursor = db.rawQuery(sql, null);

        if (cursor != null) {
            dailyCheckinStatus = "" + cursor.getCount();
        }
        return dailyCheckinStatus;
    }

    /**
     * Returns the new_price stored for a product by saveBuyNewPrice, or "" when there is none. The
     * last row wins when several match, and errors reach the caller.
     */
    public String getNewPrice(String pro_id) {
        String new_price = "";
        db = dbHelper.getReadableDatabase();

        String sql;

        sql = "SELECT * from buy_new_price where pro_id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(pro_id)});
        int a = cursor.getCount();

        if ((cursor != null) && cursor.moveToFirst()) {
            do {
                new_price = cursor.getString(cursor.getColumnIndex("new_price"));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return new_price;
    }

    /**
     * Returns the credit check-in settings saved by saveCreditCheckin as five fields joined by
     * "@": daily credit, daily status, bonus credit, bonus status and total days. With an empty
     * table every field is "" and the result is "@@@@". Null cells appear as "null".
     */
    public String getCreditCheckinSummary() {
        String daily_credit = "";
        String daily_status = "";
        String bonus_credit = "";
        String bonus_status = "";
        String total_days = "";
        db = dbHelper.getReadableDatabase();

        String sql;

        sql = "SELECT * from credit_checkin_table";
        Cursor cursor = db.rawQuery(sql, null);
        int a = cursor.getCount();

        if ((cursor != null) && cursor.moveToFirst()) {
            do {
                daily_credit = cursor.getString(cursor.getColumnIndex("daily_credit"));
                daily_status = cursor.getString(cursor.getColumnIndex("daily_status"));
                bonus_credit = cursor.getString(cursor.getColumnIndex("bonus_credit"));
                bonus_status = cursor.getString(cursor.getColumnIndex("bonus_status"));
                total_days = cursor.getString(cursor.getColumnIndex("total_days"));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return daily_credit + "@" + daily_status + "@" + bonus_credit + "@" + bonus_status + "@" + total_days;
    }

    /**
     * Appends to the static HomeActivity.myGroupList without clearing it. Running it twice without
     * clearing lists each group twice. The local adapter list is never filled.
     */
    public void loadGroupsIntoHome() {

        ArrayList<GroupItem> adapter = new ArrayList<GroupItem>();
        try {
            openDatabase(false);

            String SQL;
            SQL = "SELECT * from  group_table";

            Cursor cursor = db.rawQuery(SQL, null);
            if ((cursor != null) && cursor.moveToFirst()) {
                do {
                    // The three id columns are parsed as ints. A null or non-numeric value throws
                    // and stops the load, leaving only the groups already added to the static
                    // list.
                    int group_ser_id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("group_id")));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String description = cursor.getString(cursor.getColumnIndex("description"));
                    int group_cat_id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("group_cat_id")));
                    String group_cat_name = cursor.getString(cursor.getColumnIndex("group_cat_name"));
                    int group_admin_id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("group_admin_id")));
                    String create_date = cursor.getString(cursor.getColumnIndex("create_date"));
                    String admin_name = cursor.getString(cursor.getColumnIndex("admin_name"));
                    String admin_email = cursor.getString(cursor.getColumnIndex("admin_email"));
                    String admin_mobile = cursor.getString(cursor.getColumnIndex("admin_mobile"));
                    String member_csv = cursor.getString(cursor.getColumnIndex("member"));
                    // GroupItem takes admin_mobile before admin_email, the reverse of the order in
                    // which the two columns are read above.
                    HomeActivity.myGroupList.add(new GroupItem(group_ser_id, title, description, group_cat_id, group_cat_name, group_admin_id, create_date, admin_name, admin_mobile, admin_email, member_csv));
                } while (cursor.moveToNext());
            }

            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts group_table rows written by saveGroup. Returns 0 when the table is empty or the query
     * fails.
     */
    public int countGroups() {
        int cnt = 0;
        try {
            openDatabase(false);

            String SQL = "SELECT * from group_table";
            Cursor cursor = db.rawQuery(SQL, null);
            cnt = cursor.getCount();

            cursor.close();
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cnt;
    }

    /**
     * Returns one OrderSummary per vendor_place_order row, passing the stored array column text as
     * the order detail and "" for the last two fields. There is no try block, so errors reach the
     * caller.
     */
    public ArrayList<OrderSummary> getVendorPlaceOrders() {
        ArrayList<OrderSummary> adapter = new ArrayList<OrderSummary>();
        db = dbHelper.getReadableDatabase();

        String sql;
        sql = "SELECT * from vendor_place_order";
        Cursor cursor = db.rawQuery(sql, null);
        int a = cursor.getCount();

        if ((cursor != null) && cursor.moveToFirst()) {
            do {
                String order_id = cursor.getString(cursor.getColumnIndex("order_id"));
                String dateStr = cursor.getString(cursor.getColumnIndex("date"));
                String order_detail = cursor.getString(cursor.getColumnIndex("array"));
                adapter.add(new OrderSummary(order_id, dateStr, order_detail, "", ""));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return adapter;
    }

    /**
     * Collects entries for tie-up companies in two passes. The first pass takes companies with
     * status 2, 3, 4 or 9 that have a subscription row, giving one entry per distinct
     * subscription. The second pass adds companies with status 1, 5, 6 or 7, subscribed or not,
     * each with an empty subscription id. A tie-up company with status 2, 3, 4 or 9 but no
     * subscription is not listed.
     */
    public ArrayList<CompanyInfo> getCompanies() {
        ArrayList<CompanyInfo> obtainCompaniesLocationList = new ArrayList<CompanyInfo>();

        try {
            openDatabase(false);
            String SQL;
            // DISTINCT collapses identical join rows, but a company with two subscriptions still
            // yields two entries, because subscriptionid differs between them.
            SQL = "SELECT distinct company.name as name," +
                    "company.complaint_page_url as complaint_page_url, company.address as address, company.short_name as short_name, company.company_status as company_status, company.lat as lat, company.lon as lon , subscription.subscriptionid as subscriptionid, subscription.companyid as companyid " +
                    "from company inner join subscription on cast(company.comp_id as text) = subscription.companyid AND company.tieup_state=1 AND (company_status = 4   OR company.company_status=2  OR company.company_status=9 OR company_status = 3)";

            Cursor cursor = db.rawQuery(SQL, null);
            int a = cursor.getCount();
            if ((cursor != null)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String complaint_page_url = cursor.getString(cursor.getColumnIndex("complaint_page_url"));
                    String lattitude = cursor.getString(cursor.getColumnIndex("lat"));
                    String longitude = cursor.getString(cursor.getColumnIndex("lon"));
                    String address = cursor.getString(cursor.getColumnIndex("address"));
                    String company_status = cursor.getString(cursor.getColumnIndex("company_status"));
                    String subscriptionId = cursor.getString(cursor.getColumnIndex("subscriptionid"));
                    String companyId = cursor.getString(cursor.getColumnIndex("companyid"));
                    String short_name = cursor.getString(cursor.getColumnIndex("short_name"));
                    obtainCompaniesLocationList.add(new CompanyInfo(name, lattitude, longitude, address, subscriptionId, companyId, company_status, short_name, complaint_page_url));
                    cursor.moveToNext();
                }
            }

            cursor.close();


            // In this pass companyId comes from company.comp_id rather than from a subscription
            // row, and "" is passed as the subscription id.
            String query;
            query = "SELECT * from company where company.tieup_state=1 AND " +
                    "(company_status = 5 OR company_status=7 OR company_status = 6  OR company_status = 1)";
            Cursor cursorOne = db.rawQuery(query, null);
            int count = cursorOne.getCount();
            if ((cursorOne != null)) {
                cursorOne.moveToFirst();
                while (!cursorOne.isAfterLast()) {
                    String name = cursorOne.getString(cursorOne.getColumnIndex("name"));
                    String complaint_page_url = cursorOne.getString(cursorOne.getColumnIndex("complaint_page_url"));
                    String lattitude = cursorOne.getString(cursorOne.getColumnIndex("lat"));
                    String longitude = cursorOne.getString(cursorOne.getColumnIndex("lon"));
                    String address = cursorOne.getString(cursorOne.getColumnIndex("address"));
                    String company_status = cursorOne.getString(cursorOne.getColumnIndex("company_status"));
                    String companyId = cursorOne.getString(cursorOne.getColumnIndex("comp_id"));
                    String short_name = cursorOne.getString(cursorOne.getColumnIndex("short_name"));
                    obtainCompaniesLocationList.add(new CompanyInfo(name, lattitude, longitude, address, "", companyId, company_status, short_name, complaint_page_url));
                    cursorOne.moveToNext();
                }
            }
            cursorOne.close();


            if (db != null && db.isOpen()) {
                db.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return obtainCompaniesLocationList;
    }

	
	/**
	 * Empties company and company_all_service_center in one open-and-close cycle. If the first
	 * delete throws, the second is skipped.
	 */
	public void clearCompanyData()
	{
		try
		{
			openDatabase(true);
			db.execSQL("delete from company");
			db.execSQL("delete from company_all_service_center");
			
			if(db != null && db.isOpen())
			{
				db.close();
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Returns the comp_id of every warranty row in table order and keeps duplicates, so a company
	 * with three warranties appears three times. Returns an empty list when there are no
	 * warranties or the query fails.
	 */
	public ArrayList<String> getWarrantyCompanyIds()
	{
		ArrayList<String> cidList = new ArrayList<String>();
		try
		{
			openDatabase(true);
			String query = "SELECT * from warranty";
			Cursor c = this.db.rawQuery(query, null);
			if(c.getCount() >0 )
			{
				if(c != null && c.moveToFirst())
				{
					do
					{
						cidList.add(c.getString(c.getColumnIndex("comp_id")));
					}while(c.moveToNext());
				}
				c.close();
				if(db != null && db.isOpen())
				{
					db.close();
				}
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return cidList;
	}
	
	
	
	/**
	 * Sets task_type and status on one to-do and returns how many rows changed. A null generateBy
	 * throws inside the try, and the method returns 0.
	 */
	public int updateTodoTaskStatus(int todoListId,int taskType,int status,String generateBy)
	{
		int maxRowId = 0;
		
		try
		{
			openDatabase(true);
			ContentValues values = new ContentValues();
			values.put("task_type", taskType);
			values.put("status", status);
			
			// A receiver's copy is matched by the sender's reference number, the sender's own row by its id
			if(generateBy.equals("reciver"))
            {
            	maxRowId = db.update("todo_list", values, "sender_ref_no='"+todoListId+"'", null);
            }
			else
			{
				maxRowId = db.update("todo_list", values, "_ID='"+todoListId+"'", null);
			}
			
			if(db != null && db.isOpen())
			{
				db.close();
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return maxRowId;
	}

	
	/**
	 * Sets only status on one to-do and returns the number of rows changed. The test here is on
	 * "sender", so for a third value the two methods differ: updateTodoTaskStatus would match _ID,
	 * while this one matches sender_ref_no.
	 */
	public int updateTodoStatusBySender(int todoListId,int status,String generateBy)
	{
		int maxRowId = 0;
		
		try
		{
			openDatabase(true);
			ContentValues values = new ContentValues();
			values.put("status", status);
			
			if(generateBy.equals("sender"))
            {
            	maxRowId = db.update("todo_list", values, "_ID='"+todoListId+"'", null);
            }
			else
			{
				maxRowId = db.update("todo_list", values, "sender_ref_no='"+todoListId+"'", null);
			}
			
			if(db != null && db.isOpen())
			{
				db.close();
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return maxRowId;
	}
	
	
	/**
	 * Records a local appreciation for a server review id. Returns the new row id, -1 if SQLite
	 * rejects the insert, or 0 on an exception. countAppreciations checks for an existing row with
	 * the same id.
	 */
	public int insertAppreciation(int serverId,String status)
	{
		int maxRowId = 0;
		try 
		{
			openDatabase(true);
			ContentValues values = new ContentValues();
			values.put("server_review_id", serverId);
			values.put("status", status);
			
			maxRowId = (int) db.insert("apperciate", null, values);
			if(db != null && db.isOpen())
			{
				db.close();
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return maxRowId;
	}
	
	/**
	 * Saves a review keyed on review_type_id in two phases: a read-only count, then a writable
	 * insert or update. Returns the new row id after an insert, or the number of rows changed
	 * after an update. If the count phase fails, count stays 0 and an insert is attempted.
	 */
	public int saveReview(int rt_id,String description,int rating,int type_id,String coms_id,String coms_pid,String cid)
	{
		int maxRowId = 0;
		int count = 0;
		try
		{
			openDatabase(false);
			String query = "SELECT * from review where review_type_id='"+rt_id+"'";
			Cursor c = this.db.rawQuery(query, null);
			count = c.getCount();
			c.close();
			if(db != null && db.isOpen())
			{
				db.close();
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		try {
			openDatabase(true);
		
			ContentValues values = new ContentValues();
			// review_id is written as "0" on every save, updates included. updateReviewId later
			// replaces it, matching on both review_type_id and m_type_id.
			values.put("review_id", "0");
			values.put("review_type_id", rt_id);
			values.put("description", description);
			values.put("rating", rating);
			values.put("m_type_id", type_id);
			values.put("cid", coms_id);
			values.put("pid", coms_pid);
			values.put("comid", cid);
			
			// The existence check and the update both key on review_type_id alone. A save with the
			// same type id but a different m_type_id therefore updates the existing row instead of
			// adding one.
			if(count == 0)
			{
				maxRowId = (int) db.insert("review", null, values);
			}
			else
			{
				maxRowId = db.update("review", values, "review_type_id ='" + rt_id + "'", null);
			}
			
			if(db != null && db.isOpen())
			{
				db.close();
			}
			
			} catch (Exception e) 
		{
			e.printStackTrace();
		}
		return maxRowId;
	}



	/**
	 * Replaces the editable fields of one to-do and returns the rows changed. The sender test here
	 * is "Sender" with a capital S, while updateTodoStatusBySender tests "sender", so the same
	 * caller value can select different columns in the two methods.
	 */
	public int updateTodoDetails(int todoListId,String data,String dataChecked,String desc,String date,String time,int priority,int reminderId,String generateBy,String photoPath,String audioPath,String docPath,String colorCode)
	{
		int maxRowId = 0;
		try {
			openDatabase(true);
			
			ContentValues values = new ContentValues();
			values.put("desc", desc);
			values.put("date", date);
			values.put("time", time);
			values.put("priority", priority);
			values.put("reminder_id", reminderId);
			values.put("color_code", colorCode);
			values.put("photo", photoPath);
			values.put("file_attachment", docPath);
			values.put("voice_note", audioPath);
			values.put("data", data);
			values.put("data_checked", dataChecked);
			
			if(generateBy.equals("Sender"))
			{
				maxRowId = db.update("todo_list", values, "_ID='"+todoListId+"'", null);
			}
			else
			{
				maxRowId = db.update("todo_list", values, "sender_ref_no='"+todoListId+"'", null);
			}
			
			
			if(db != null && db.isOpen())
			{
				db.close();
			}
		
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return maxRowId;
	}
	

	/**
	 * Adds a Wallet row unless one with the same server_id exists. Returns the new row id, or 0
	 * when the entry is already present. Opening through openDatabaseWithContext first builds a
	 * new shared helper from ctx, which every KeeperDao then uses.
	 */
	public int insertWalletEntry(int server_id,String amount,String date,String status,String discription,String comp_name,String comp_id,String scratch_coupen,String type,Context ctx)
	{
		int rowId = 0;
		try {
			openDatabaseWithContext(true,ctx);
			// server_id is an int, so concatenating it into the SQL yields a plain numeric
			// comparison.
			String query = "select * from Wallet where server_id="+server_id;
			Cursor c = this.db.rawQuery(query, null);
			if(c.getCount() ==0)
			{
				ContentValues values = new ContentValues();
				
				values.put("description", discription);
				values.put("server_id", server_id);
				values.put("date", date);
				values.put("amount", amount);
				values.put("status", status);
				values.put("comp_name", comp_name);
				values.put("comp_id", comp_id);
				values.put("scratch_coupen", scratch_coupen);
				values.put("type", type);
				rowId = (int) db.insert("Wallet", null, values);
			}
			c.close();

			if(db != null && db.isOpen())
			{
				db.close();
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		return rowId;
	}
	
	/**
	 * Inserts or updates the warranty whose server id is w_id. Returns the new row id or the count
	 * of rows updated. This method keys on w_id, while updateWarranty keys on the local _Id.
	 */
	public int saveWarranty(int w_id,String comp_id,String cat_id,String sub_cat_id,String sub_cat_name,String p_id,String pro_name,String user_filled_pro_name,String user_filled_company_name,String model,String model_name,String product_serial_number,String barcode,String bill_invoice_number,String bought_from,String date_of_purchase,String warranty_months,String price,String sku,String photo1,String file1,String audiofile,String created_on,String created_by,String img,String productservice)
	{
		int maxRowId = 0;
		try {
			openDatabase(true);
		
			ContentValues values = new ContentValues();
			values.put("w_id", w_id);
			values.put("comp_id", comp_id);
			values.put("cat_id", cat_id);
			values.put("sub_cat_id", sub_cat_id);
			values.put("sub_cat_name", sub_cat_name);
			values.put("p_id", p_id);
			values.put("pro_name", pro_name);
			values.put("UserFilledProductName", user_filled_pro_name);
			values.put("UserFilledCompanyName", user_filled_company_name);
			values.put("model", model);
			values.put("model_name", model_name);
			values.put("product_serial_number", product_serial_number);
			values.put("barcode", product_serial_number);
			values.put("bill_invoice_number", bill_invoice_number);
			values.put("bought_from", bought_from);
			values.put("date_of_purchase", date_of_purchase);
			values.put("warranty_months", warranty_months);
			values.put("price", price);
			values.put("photo1", photo1);
			values.put("file1", file1);
			values.put("audiofile", audiofile);
			values.put("sku", sku);
			values.put("created_on", created_on);
			values.put("created_by", created_by);
			values.put("img", img);
			values.put("productservice", productservice);
			
			// The lookup runs after all values are prepared, on the same writable handle that
			// performs the write.
			String query = "SELECT * from warranty where w_id='"+w_id+"'";
			Cursor cursor = this.db.rawQuery(query, null);
			
			if(cursor.getCount() == 0)
			{
				maxRowId = (int) db.insert("warranty", null, values);
			}
			else
			{
				maxRowId = db.update("warranty", values, "w_id ='" + w_id + "'", null);
			}
			
			
			if(db != null && db.isOpen())
			{
				db.close();
			}
		
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return maxRowId;
	}
	
	/**
	 * Stores a redeem row from a NotificationRecord: title goes into both server_id and mobile_no,
	 * id into operator, message into ammount, and date into transaction_no. The redeem date is
	 * today in dd-MMM-yy, current_balance is copied from UserSession, and status starts at "0".
	 * Returns the new row id, or 0 on an exception.
	 */
	public int insertRedeem(NotificationRecord record,Context ctx)
	{
		int maxRowId = 0;
		try{
			openDatabaseWithContext(true,ctx);
			ContentValues values = new ContentValues();
			values.put("server_id", record.title);
			values.put("mobile_no", record.title);
			values.put("operator", record.id);
			values.put("circle", "");
			values.put("ammount", record.message);
			Date date = new Date();
    		SimpleDateFormat df1 = new SimpleDateFormat("dd-MMM-yy");
    		// The dd-MMM-yy text has no ':', so getWalletEntries shows it unchanged.
    		String str = df1.format(date);
    		values.put("date_of_redeem", str);
    		values.put("current_balance", UserSession.currentBalance);
    		values.put("transaction_no", record.date);
    		values.put("status", "0");
			maxRowId = (int) db.insert("redeem", null, values);
			db.close();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return maxRowId;
	}
	
	
	/**
	 * Counts warranty rows whose server w_id equals wid. Returns 0 when none match or the query
	 * fails.
	 */
	public int countWarrantyById(String wid)
	{
		ArrayList<String> warrantlyList = new ArrayList<String>();
		int count = 0;
		try
		{
			openDatabase(false);
			String query = "SELECT * from warranty where w_id=?";
			Cursor c = this.db.rawQuery(query, new String[]{String.valueOf(wid)});
			count = c.getCount();
			c.close();
			if(db != null && db.isOpen())
			{
				db.close();
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return count;
	}
	
	
	/**
	 * Writes the checked-state text for one to-do. It always selects by local _ID, unlike the
	 * update methods that switch between _ID and sender_ref_no. Returns the rows changed.
	 */
	public int updateTodoDataChecked(String dataChecked,int _id)
	{
		int maxRowId = 0;
		try 
		{
			openDatabase(true);
			
			ContentValues values = new ContentValues();
			values.put("data_checked", dataChecked);
			
			maxRowId = db.update("todo_list", values, "_ID='"+_id+"'", null);
			
			if(db != null && db.isOpen())
			{
				db.close();
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		return maxRowId;
	}



	/**
	 * Writes wallet into every user row, because the update has no where clause, and returns how
	 * many rows changed. The shared helper is rebuilt from the given context first.
	 */
	public int updateUserWallet(String wallet,Context context)
	{
		int maxRowId = 0;
		try 
		{
			openDatabaseWithContext(true,context);
			
			ContentValues values = new ContentValues();
			values.put("wallet", wallet);
			
			maxRowId = db.update("user", values, null, null);
			
			if(db != null && db.isOpen())
			{
				db.close();
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		return maxRowId;
	}
	
	/**
	 * Changes the password-keeper PIN by rewriting the pk_password rows whose password equals the
	 * previous one, and returns how many changed. A wrong previous PIN changes nothing and returns
	 * 0.
	 */
	public int updatePasswordPin(String previous_password,String current_password)
	{
		int maxRowId = 0;
		try 
		{
			openDatabase(true);
			
			ContentValues values = new ContentValues();
			values.put("password", current_password);
			
			maxRowId = db.update("pk_password", values, "password=?", new String[]{String.valueOf(previous_password)});
			
			if(db != null && db.isOpen())
			{
				db.close();
			}
			// The notification is recorded after the close, because insertNotificationMessage
			// reopens the database itself and reassigns db. It is written whether or not any row
			// matched.
			insertNotificationMessage("You have just changed your password keeper pin no.");
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		return maxRowId;
	}

	/**
	 * Renames or repoints a document by local _ID and restamps its date. Returns the rows changed.
	 */
	public int updateDocument(String doc_name,String doc_path,int _id,int type)
	{
		int maxRowId = 0;
		// hh is the 12-hour field and no AM/PM marker follows, so a time of 14:30 is stored as
		// 02:30. insertDocument and insertPasswordKeeperDetail use the same pattern.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm");
		String date = sdf.format(new Date(System.currentTimeMillis()));
		try 
		{
			openDatabase(true);
			
			ContentValues values = new ContentValues();
			values.put("doc_name", doc_name);
			values.put("doc_path", doc_path);
			values.put("date", date);
			
			maxRowId = db.update("documents", values, "_ID='"+_id+"'", null);
			
			if(db != null && db.isOpen())
			{
				db.close();
			}
		
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		return maxRowId;
	}
	
	
	/**
	 * Counts local_notification_usha rows with this noti_id, item_id and type, so callers can
	 * avoid storing the same notification twice. Returns 0 on failure.
	 */
	public int countLocalNotification(String user_m_id,String id,String type)
	{
		int count = 0;
		try
		{
			openDatabase(false);
			String query = "SELECT * from local_notification_usha where noti_id = ? and item_id=? and type=?";
			Cursor c = this.db.rawQuery(query, new String[]{String.valueOf(user_m_id), String.valueOf(id), String.valueOf(type)});
			count = c.getCount();
			c.close();
			if(db != null && db.isOpen())
			{
				db.close();
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return count;
	}
	
/**
 * Saves the profile into the user table. It inserts when the table is empty and otherwise
 * overwrites every user row. Returns the new row id or the number of rows updated, and 0 on
 * failure.
 */
public int insertUser(String name,String mobile,String email,int state_id,String photo,int gender,int qualificationValue,int profession,String dob)
{
	int maxRowId = 0;
	
	try
	{
		openDatabase(true);
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("mobileno", mobile);
		values.put("email", email);
		values.put("state_id", state_id);
		values.put("photo", photo);
		values.put("gender", gender);
		values.put("qualificationValue", qualificationValue);
		values.put("profession", profession);
		values.put("dob", dob);
		
		String query1 = "SELECT * from user";
		Cursor c = this.db.rawQuery(query1, null);
		int count = c.getCount();
		if(count == 0)
		{
			maxRowId = (int) db.insert("user", null, values);
		}
		else
		{
			// _ID!='' is true for every row whose _ID is not null, so this updates all user rows
			// rather than one.
			maxRowId = db.update("user", values, "_ID!=''", null);
		}
		db.close();
	}
	catch (Exception e) 
	{
		e.printStackTrace();
	}
	return maxRowId;

}


	/**
	 * Same check as countLocalNotification, with comp_id added as a fourth condition.
	 */
	public int countLocalNotificationForComp(String user_m_id,String id,String type,String comp_id)
	{
		int count = 0;
		try
		{
			openDatabase(false);
			String query = "SELECT * from local_notification_usha where noti_id = ? and item_id=? and type=? and comp_id=?";
			Cursor c = this.db.rawQuery(query, new String[]{String.valueOf(user_m_id), String.valueOf(id), String.valueOf(type), String.valueOf(comp_id)});
			count = c.getCount();
			c.close();
			if(db != null && db.isOpen())
			{
				db.close();
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return count;
	}
	
	/**
	 * Registers a task icon under a name once; a second call with an existing name changes nothing
	 * and returns 0. New icons start with count 1 for "24.png" and 0 otherwise, which places
	 * 24.png ahead of the other unused icons in buildTaskIconsHtml's descending order.
	 */
	public int insertTaskIcon(String name,String icon,String formName,String date,int status)
	{
		int maxRowId = 0;
		int count = 0;
		try
		{
			openDatabase(true);
			ContentValues values = new ContentValues();
			values.put("name", name);
			values.put("icon", icon);
			values.put("form", formName);
			values.put("date", date);
			
			if(icon.equals("24.png"))
			{
				values.put("count", 1);
			}
			else
			{
				values.put("count", 0);
			}
			
			
			values.put("status", status);
			
			String query = "SELECT * from task_icons where name=?";
			Cursor c = this.db.rawQuery(query, new String[]{String.valueOf(name)});
			count = c.getCount();
			if(count == 0)
			{
				maxRowId = (int) db.insert("task_icons", null, values);
			}
			db.close();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return maxRowId;
	}
	
	
	/**
	 * Overwrites the five text fields of one pk_details row by local _ID and returns the rows
	 * changed.
	 */
	public int updatePasswordDetail(String password_for,String user_id,String password,String url,String hint,int _id,int k)
	{
		int maxRowId = 0;
		try 
		{
			openDatabase(true);
			
			ContentValues values = new ContentValues();
			values.put("password_for", password_for);
			values.put("user_id", user_id);
			values.put("password", password);
			values.put("url", url);
			values.put("hint", hint);
			
			maxRowId = db.update("pk_details", values, "_ID='"+_id+"'", null);
			
			if(db != null && db.isOpen())
			{
				db.close();
			}
		
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return maxRowId;
		
	}
	
	/**
	 * Inserts a saved location with both network and GPS coordinates stored as text. Returns the
	 * new row id, -1 if SQLite rejects the row, or 0 on an exception.
	 */
	public int insertLocation(String title,String address,String networkLat,String networkLon,String gpsLat,String gpsLon)
	{
		int maxRowId = 0;
		try
		{
		openDatabase(true);
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("address", address);
		values.put("networkLat", networkLat);
		values.put("networkLon", networkLon);
		values.put("gpsLat", gpsLat);
		values.put("gpsLon", gpsLon);
		maxRowId = (int) db.insert("location", null, values);
		db.close();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return maxRowId;
	}

	
	/**
	 * Adds a review_bookmarks row. updateWarrantyStatus later changes its status,
	 * countReviewBookmarks checks for an existing bookmark of the same server review, and
	 * getReviewBookmarks returns them all.
	 */
	public int insertReviewBookmark(String product_name,String user_name,String user_mobile,String review_desc,String review_date,String rating,int server_review_id,int status)
	{
		int maxRowId = 0;
		try {
			openDatabase(true);
			ContentValues values = new ContentValues();
			values.put("product_name", product_name);
			values.put("user_name",user_name);
			values.put("user_mobile", user_mobile);
			values.put("review_desc", review_desc);
			values.put("review_date", review_date);
			values.put("rating", rating);
			values.put("server_review_id", server_review_id);
			values.put("status", status);
			maxRowId = (int) db.insert("review_bookmarks", null, values);
			if(db != null && db.isOpen())
			{
				db.close();
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	
		return maxRowId;
	}

	/**
	 * Creates a to-do owned by UserSession.userId, taking the photo, attachment and voice-note
	 * paths from static JsBridge fields rather than from parameters. typeId, priority and
	 * reminderId must be numeric text; otherwise parseInt throws before anything is written and 0
	 * is returned. Status starts at 0. Returns the new row id.
	 */
	public int insertTodoItem(String typeId,String data,String desc,String date,String time,String priority,String reminderId,String otherReminder,String generateBy,int taskType,int justForMe,String delegateTo,int senderId,String colorCode)
	{
		int maxRowId = 0;
		try 
		{
		    String photoPath = "";
		
		    // The camera file is optional; with none captured, the photo path is stored as "".
		    if(JsBridge.mCameraFile1 != null)
		    {
		    	photoPath = JsBridge.mCameraFile1.getAbsolutePath();
		    }
		    
		    
			openDatabase(true);
			ContentValues values = new ContentValues();
			values.put("user_id", UserSession.userId);
			values.put("type_id", Integer.parseInt(typeId));
			values.put("desc", desc);
			values.put("date", date);
			values.put("time", time);
			values.put("priority", Integer.parseInt(priority));
			values.put("reminder_id", Integer.parseInt(reminderId));
			values.put("other_reminder", otherReminder);
			values.put("photo", photoPath);
			values.put("color_code", colorCode);
			values.put("file_attachment", JsBridge.mAttachFileName3);
			values.put("voice_note", JsBridge.lastVoiceRecordingFileNameForCustomProfile);
			values.put("data", data);
			values.put("generated_by", generateBy);
			values.put("task_type", taskType);
			values.put("just_for_me", justForMe);
			values.put("sender_ref_no", senderId);
			values.put("status", 0);
			
			maxRowId = (int) db.insert("todo_list", null, values);
			
			// insert returns -1 on failure and a positive row id otherwise. The delegation row is
			// therefore written only for a stored to-do, and it carries the to-do's new _ID.
			if(maxRowId >= 0)
			{
				// insertDelegatedTo opens and closes the database itself and reassigns db, so the
				// check below sees that handle.
				insertDelegatedTo(maxRowId, delegateTo);
			}
			
			if(db != null && db.isOpen())
			{
				db.close();
			}
			// The captured photo is cleared only on success. If any earlier step throws, the same
			// file is still set when the next task is created.
			JsBridge.mCameraFile1=null;
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		return maxRowId;
	}
	
	/**
	 * Updates the warranty whose local _Id equals myWId and returns the rows changed as a long.
	 * SQLite column names ignore case, so _Id is the same column as _ID.
	 */
	public long updateWarranty(String comp_id,String cat_id,String sub_cat_id,String p_id,String pro_name,String user_filled_pro_name,String user_filled_company_name,String model,String product_serial_number,String barcode,String bill_invoice_number,String bought_from,String date_of_purchase,String warranty_months,String price,String sku,String photo1,String photo2, String file1,String file2,String audiofile,String created_on,int myWId)
	{
		int maxRowId = 0;
		try
		{
			openDatabase(true);
			ContentValues values = new ContentValues();
			values.put("comp_id", comp_id);
			values.put("cat_id", cat_id);
			values.put("sub_cat_id", sub_cat_id);
			values.put("p_id", p_id);
			values.put("pro_name", pro_name);
			values.put("UserFilledProductName", user_filled_pro_name);
			values.put("UserFilledCompanyName", user_filled_company_name);
			values.put("model", model);
			values.put("product_serial_number", product_serial_number);
			values.put("barcode", barcode);
			values.put("bill_invoice_number", bill_invoice_number);
			values.put("bought_from", bought_from);
			values.put("date_of_purchase", date_of_purchase);
			values.put("warranty_months", warranty_months);
			values.put("price", price);
			values.put("photo1", photo1);
			values.put("photo2", photo2);
			values.put("file1", file1);
			values.put("file2", file2);
			values.put("audiofile", audiofile);
			values.put("sku", sku);
			values.put("created_on", created_on);
			
			maxRowId = db.update("warranty", values, "_Id ='" + myWId + "'", null);
			if(db != null && db.isOpen())
			{
				db.close();
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return maxRowId;
	}
	
	
	
	
	/**
	 * Returns the status text stored for one task_manager_setting type, or "" when there is none;
	 * the last row wins when several match. updateTaskManagerSettings writes types 2 to 6.
	 */
	public String getTaskManagerStatus(int type)
	{
		String status = "";
		try 
		{
			openDatabase(false);
			String query = "SELECT * from task_manager_setting where type='"+type+"'";
			Cursor c = this.db.rawQuery(query, null);
			if(c != null)
			{
				for(c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
				{
					status = c.getString(c.getColumnIndex("status")); 
				}
	        }
			c.close();
			if(db != null && db.isOpen())
			{
				db.close();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return status;
	}
	
	
	/**
	 * Inserts or updates the insurance for warranty w_id and returns the message to show: an added
	 * message, an updated message, or "" when the insert is rejected or anything throws.
	 */
	public String saveWarrantyInsurance(int w_id,String startDate,String endDate,String companyName,String policyNo,String photo)
	{
		int rowId = 0;
		String alertText = "";
		try {
			
			openDatabase(true);
		
			ContentValues values = new ContentValues();
			// LoadWarranties joins this table on Waranty_Insurance.w_id = warranty._ID, so the
			// value stored here must be the warranty's local _ID for the insurance to appear with
			// it.
			values.put("w_id", w_id);
			values.put("start_date", startDate);
			values.put("end_date", endDate);
			values.put("compnay_name", companyName);
			values.put("policy_no", policyNo);
			values.put("photo", photo);
			
			String query = "SELECT * from Waranty_Insurance where w_id='"+w_id+"'";
			Cursor c = this.db.rawQuery(query, null);
			if(c.getCount() == 0)
			{
				rowId = (int) db.insert("Waranty_Insurance", null, values);
				// insert returns -1 on failure, which leaves alertText empty. update returns a
				// count of 0 or more, so the updated message is set whenever the update branch
				// runs.
				if(rowId >= 0)
				{
					alertText = "Insurance detail successfully added to your warranty";
				}
			}
			else
			{
				
				rowId = db.update("Waranty_Insurance", values, "w_id='" + w_id + "'", null);
				if(rowId >= 0)
				{
					alertText = "Insurance detail successfully updated for your warranty";
				}
			}
			if(db != null && db.isOpen())
			{
				db.close();
			}
		
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		return alertText;
	}
	
	

    /**
     * Packs the to-dos of one date and task type into a single string: 22 fields joined by "@@",
     * each a list of values prefixed with "$$". For two rows with local ids 4 and 7, the first
     * field is "$$4$$7". With no rows the result is 21 "@@" separators with empty fields between
     * them.
     */
    public String getTodoData(String todo_date, int assigned, String filterData) {
        String Id= "";
        String todo_list_Id="";
        String todo_list_taskDate="";
        String todo_list_taskTime="";
        String todo_list_taskType="";
        String todo_list_priority="";
        String todo_list_reminderId="";
        String todo_list_voiceNotes="";
        String todo_list_data="";
        String todo_list_generatedBy="";
        String todo_list_isRepeatTask="";
        String todo_list_justForMe="";
        String todo_list_status="";
        String todo_list_desc="";
        String todo_list_title="";
        String todo_list_DataChecked="";
        String todo_list_personList="";
        String todo_list_referanceNo="";
        String todo_list_serverTypeId="";
        String todo_list_isAutogenerated="";
        String todo_list_colorCode="";
        String todo_list_attachedPhoto="";
        String f="";
        try{
            openDatabase(false);
            Cursor cursor;
            // filterData "" or "undefined" means no colour filter; any other value must equal
            // color_code exactly. A null filterData throws, and the method returns "".
            if(!filterData.equals("") && !filterData.equals("undefined")){
            // assigned is concatenated into the SQL as a number, while date and colour are bound
            // as arguments.
            final String selectQuery = "SELECT todo_list.*,delegated_to.person_user_ids from todo_list left join delegated_to on delegated_to.todo_list_id=todo_list._ID where date=? and task_type='"+ assigned + "' and color_code=?";
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(todo_date), filterData});}
            else
            {
                final String selectQuery = "SELECT todo_list.*,delegated_to.person_user_ids from todo_list left join delegated_to on delegated_to.todo_list_id=todo_list._ID where date=? and task_type='"+ assigned + "'";
                cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(todo_date)});
            }
            // looping through all rows and adding to list
            if (cursor != null) {
                f="";
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Id=Id+"$$"+cursor.getString(0);
                    todo_list_Id=todo_list_Id+"$$"+cursor.getString(cursor.getColumnIndex("server_todo_list_id"));
                    todo_list_taskDate=todo_list_taskDate+"$$"+cursor.getString(cursor.getColumnIndex("date"));
                    todo_list_taskTime=todo_list_taskTime+"$$"+cursor.getString(cursor.getColumnIndex("time"));
                    todo_list_taskType=todo_list_taskType+"$$"+cursor.getString(cursor.getColumnIndex("type_id"));
                    todo_list_priority=todo_list_priority+"$$"+cursor.getString(cursor.getColumnIndex("priority"));
                    todo_list_reminderId=todo_list_reminderId+"$$"+cursor.getString(cursor.getColumnIndex("reminder_id"));
                    todo_list_voiceNotes=todo_list_voiceNotes+"$$"+cursor.getString(cursor.getColumnIndex("voice_note"));
                    todo_list_data=todo_list_data+"$$"+cursor.getString(cursor.getColumnIndex("data"));
                    todo_list_generatedBy=todo_list_generatedBy+"$$"+cursor.getString(cursor.getColumnIndex("generated_by"));
                    todo_list_isRepeatTask=todo_list_isRepeatTask+"$$"+cursor.getString(cursor.getColumnIndex("is_repeating_task"));
                    todo_list_justForMe=todo_list_justForMe+"$$"+cursor.getString(cursor.getColumnIndex("just_for_me"));
                    todo_list_status=todo_list_status+"$$"+cursor.getString(cursor.getColumnIndex("status"));
                    todo_list_desc=todo_list_desc+"$$"+cursor.getString(cursor.getColumnIndex("desc"));
                    // This list, the fifteenth field of the output, carries the file_attachment
                    // column.
                    todo_list_title=todo_list_title+"$$"+cursor.getString(cursor.getColumnIndex("file_attachment"));
                    todo_list_DataChecked=todo_list_DataChecked+"$$"+cursor.getString(cursor.getColumnIndex("data_checked"));
                    // person_user_ids comes from the left-joined delegated_to row and is the text
                    // "null" for a to-do that has none. A to-do with several delegated_to rows is
                    // emitted once per row.
                    todo_list_personList=todo_list_personList+"$$"+cursor.getString(cursor.getColumnIndex("person_user_ids"));
                    todo_list_referanceNo=todo_list_referanceNo+"$$"+cursor.getString(cursor.getColumnIndex("sender_ref_no"));
                    todo_list_serverTypeId=todo_list_serverTypeId+"$$"+cursor.getString(cursor.getColumnIndex("task_type"));
                    todo_list_isAutogenerated=todo_list_isAutogenerated+"$$"+cursor.getString(cursor.getColumnIndex("autogenerated"));
                    todo_list_colorCode=todo_list_colorCode+"$$"+cursor.getString(cursor.getColumnIndex("color_code"));
                    todo_list_attachedPhoto=todo_list_attachedPhoto+"$$"+cursor.getString(cursor.getColumnIndex("photo"));
                    cursor.moveToNext();
                }
                f=Id+"@@"+todo_list_Id+"@@"+todo_list_taskDate+"@@"+todo_list_taskTime+"@@"+todo_list_taskType+"@@"+todo_list_priority+"@@"+todo_list_reminderId+"@@"+todo_list_voiceNotes+"@@"+todo_list_data+"@@"+todo_list_generatedBy+"@@"+todo_list_isRepeatTask+"@@"+todo_list_justForMe+"@@"+todo_list_status+"@@"+todo_list_desc+"@@"+todo_list_title+"@@"+todo_list_DataChecked+"@@"+todo_list_personList+"@@"+todo_list_referanceNo+"@@"+todo_list_serverTypeId+"@@"+todo_list_isAutogenerated+"@@"+todo_list_colorCode+"@@"+todo_list_attachedPhoto;
            }
            else{
                f="";
            }
            cursor.close();
            if(db!=null && (db.isOpen()))
                db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }
    /**
     * Returns one AdItem per server_ads row as saved by saveServerAd, with no filtering by date
     * range or status. Returns an empty list on failure.
     */
    public ArrayList<AdItem> getServerAds() {
        ArrayList<AdItem> serverAdList = new ArrayList<>();
        try{
            openDatabase(false);
            final String selectQuery = "SELECT * from server_ads";
            Cursor cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            cursor.getCount();
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String server_add_id=cursor.getString(cursor.getColumnIndex("server_add_id"));
                    String fromdate=cursor.getString(cursor.getColumnIndex("fromdate"));
                    String todate=cursor.getString(cursor.getColumnIndex("todate"));
                    String frequency=cursor.getString(cursor.getColumnIndex("frequency"));
                    String company_name=cursor.getString(cursor.getColumnIndex("company_name"));
                    String image_url=cursor.getString(cursor.getColumnIndex("image_url"));
                    String description=cursor.getString(cursor.getColumnIndex("description"));
                    String link=cursor.getString(cursor.getColumnIndex("link"));
                    String created_by=cursor.getString(cursor.getColumnIndex("created_by"));
                    String datetime=cursor.getString(cursor.getColumnIndex("datetime"));
                    String status=cursor.getString(cursor.getColumnIndex("status"));
                    AdItem adItem=new AdItem(server_add_id,fromdate,todate,frequency,company_name,image_url,description,link,created_by,datetime,status);
                    serverAdList.add(adItem);
                    cursor.moveToNext();
                }
            }
            cursor.close();
            if(db!=null && (db.isOpen()))
                db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  serverAdList;
    }
    /**
     * Flattens redeem_parameter_table into strings, six per row, in the order recharge point,
     * rupee conversion, message, profile amount, refer amount and task amount. With the single row
     * that saveRedeemParameters keeps, index 0 is the recharge point and index 5 the task amount.
     * The shared helper is rebuilt from the given context first.
     */
    public ArrayList<String> getRedeemParameters( Context context){
        ArrayList<String> arrayList= new ArrayList<String>();
        try{
            openDatabaseWithContext(false,context);
            final String selectQuery = "SELECT * from  redeem_parameter_table";
            Cursor cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String recharge_point=cursor.getString(cursor.getColumnIndex("recharge_point"));
                    String rupee_conversion=cursor.getString(cursor.getColumnIndex("rupee_conversion"));
                    String message=cursor.getString(cursor.getColumnIndex("message"));
                    String complete_profile_amt=cursor.getString(cursor.getColumnIndex("complete_profile_amt"));
                    String refer_amt=cursor.getString(cursor.getColumnIndex("refer_amt"));
                    String complete_task_amt=cursor.getString(cursor.getColumnIndex("complete_task_amt"));
                    arrayList.add(recharge_point);
                    arrayList.add(rupee_conversion);
                    arrayList.add(message);
                    arrayList.add(complete_profile_amt);
                    arrayList.add(refer_amt);
                    arrayList.add(complete_task_amt);

                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  arrayList;
    }
    /**
     * Lists subscribed companies joined with their subscription rows, filtered by type. "all"
     * takes every subscribed company, "club" tie-up companies with status 4 or 9, "car" tie-up
     * companies with status 5, and "subscription" tie-up companies with status 1, 2 or 3. Any
     * other type leaves the query text empty. There is no try block, so errors reach the caller.
     */
    public ArrayList<ClubItem> getCompanySubscriptions(PreferenceHelper preferenceHelper, String type) {
        String selectQuery2="";
        db = dbHelper.getReadableDatabase();
        ArrayList<ClubItem> clubItems= new ArrayList<ClubItem>();
        if (type.equals("all")) {
            selectQuery2 = "SELECT distinct company.name as name, company.logo as logo, company.email as email, company.mobile as mobile," +
                    " company.website as website, company.facebook as facebook, company.company_status as company_status," +
                    " company.twitter as twitter, company.rating as rating, subscription.subscriptionid as subscriptionid," +
                    " subscription.sub_pro_id as sub_pro_id,subscription.startdate as startdate,subscription.enddate" +
                    " as enddate,subscription.user_rating as user_rating,subscription.amc_product as amc_product,subscription.amc_product_image as" +
                    " amc_product_image,subscription.membership_no as membership_no, subscription.companyid as companyid" +
                    " from company inner join subscription on cast(company.comp_id as text) = subscription.companyid";
        }else if(type.equals("club")){
            selectQuery2 = "SELECT distinct company.name as name, company.logo as logo, company.email as email, company.mobile as mobile," +
                    " company.website as website, company.facebook as facebook, company.company_status as company_status," +
                    " company.twitter as twitter, company.rating as rating, subscription.subscriptionid as subscriptionid," +
                    " subscription.sub_pro_id as sub_pro_id,subscription.startdate as startdate,subscription.enddate" +
                    " as enddate,subscription.user_rating as user_rating,subscription.amc_product as amc_product,subscription.amc_product_image as" +
                    " amc_product_image,subscription.membership_no as membership_no, subscription.companyid as companyid" +
                    " from company inner join subscription on cast(company.comp_id as text) = subscription.companyid AND company.tieup_state=1 AND (company_status = 4 OR company.company_status=9)";
        }else if(type.equals("car")){
            selectQuery2 = "SELECT distinct company.name as name, company.logo as logo, company.email as email, company.mobile as mobile," +
                    " company.website as website, company.facebook as facebook, company.company_status as company_status," +
                    " company.twitter as twitter, company.rating as rating, subscription.subscriptionid as subscriptionid," +
                    " subscription.sub_pro_id as sub_pro_id,subscription.startdate as startdate,subscription.enddate" +
                    " as enddate,subscription.user_rating as user_rating,subscription.amc_product as amc_product,subscription.amc_product_image as" +
                    " amc_product_image,subscription.membership_no as membership_no, subscription.companyid as companyid" +
                    " from company inner join subscription on cast(company.comp_id as text) = subscription.companyid AND company.tieup_state=1 AND (company_status = 5)";
        }else if(type.equals("subscription")){
            selectQuery2 = "SELECT distinct company.name as name, company.logo as logo, company.email as email, company.mobile as mobile," +
                    " company.website as website, company.facebook as facebook, company.company_status as company_status," +
                    " company.twitter as twitter, company.rating as rating, subscription.subscriptionid as subscriptionid," +
                    " subscription.sub_pro_id as sub_pro_id,subscription.startdate as startdate,subscription.enddate" +
                    " as enddate,subscription.user_rating as user_rating,subscription.amc_product as amc_product,subscription.amc_product_image as" +
                    " amc_product_image,subscription.membership_no as membership_no, subscription.companyid as companyid" +
                    " from company inner join subscription on cast(company.comp_id as text) = subscription.companyid AND company.tieup_state=1 AND (company_status = 2 OR company.company_status=3 OR company.company_status=1)";
        }
        // looping through all rows and adding to list
        Cursor cursor =db.rawQuery(selectQuery2, null);
        cursor.getCount();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String  email=cursor.getString(cursor.getColumnIndex("email"));
                String   mobile=cursor.getString(cursor.getColumnIndex("mobile"));
                String  website=cursor.getString(cursor.getColumnIndex("website"));
                String  logo=cursor.getString(cursor.getColumnIndex("logo"));
                String  facebook=cursor.getString(cursor.getColumnIndex("facebook"));
                String  twitter=cursor.getString(cursor.getColumnIndex("twitter"));
                String  companyname=cursor.getString(cursor.getColumnIndex("name"));
                String  companystatus=cursor.getString(cursor.getColumnIndex("company_status"));
                String  companyrating=cursor.getString(cursor.getColumnIndex("rating"));

                String  subscriptionid=cursor.getString(cursor.getColumnIndex("subscriptionid"));
                String  subproid=cursor.getString(cursor.getColumnIndex("sub_pro_id"));
                String  startdate=cursor.getString(cursor.getColumnIndex("startdate"));
                String  enddate=cursor.getString(cursor.getColumnIndex("enddate"));
                String  userrating=cursor.getString(cursor.getColumnIndex("user_rating"));
                String  amcproduct=cursor.getString(cursor.getColumnIndex("amc_product"));
                String  amcproductimage=cursor.getString(cursor.getColumnIndex("amc_product_image"));
                String  membership=cursor.getString(cursor.getColumnIndex("membership_no"));
                String  companyid=cursor.getString(cursor.getColumnIndex("companyid"));
                clubItems.add(new ClubItem(companyid,companyname,subscriptionid,email,mobile,website,logo,facebook,twitter,startdate,enddate,companystatus,amcproduct,amcproductimage,companyrating,membership,subproid,userrating));
            } while (cursor.moveToNext());
        }
        cursor.close();
        if(db!=null && (db.isOpen()))
            db.close();
        return clubItems;
    }
    /**
     * Inserts or updates one company_service_center row keyed on service_center_id. The city
     * argument is stored in city_id, which getCompanyServiceCenters later returns along with
     * email, mobile and address.
     */
    public void saveServiceCenter(int geoId, int compId,String    address,String    email,
                                  String   phone, int stateId, String city) {
        try{
            openDatabase(true);
            ContentValues values = new ContentValues();
            values.put("service_center_id", geoId);
            values.put("comp_id", compId);
            values.put("address",    address);
            values.put("email", email);
            values.put("mobile", phone);
            values.put("state_id", stateId);
            values.put("city_id", city);

            String table_name = "company_service_center";
            String selectQuery2 = "SELECT * from " + table_name + " where " +
                    "service_center_id" + "='" + geoId + "'";
            // geoId is an int, so the concatenated lookup and the update's where clause compare
            // the same number and select the same rows.
            Cursor cursor = db.rawQuery(selectQuery2, null);
            int c = cursor.getCount();
            long result = 0;
            if (c == 0) {
                result = db.insert(table_name, null, values);
            } else {
                result = db.update(table_name, values, "service_center_id" + "='" + geoId + "'", null);
            }
            if (result < 1) {
                result = -1;
            } else if (result == 1) {
                result = 0;
            } else {
                result = 1;
            }
            cursor.close();
            if(db!=null && (db.isOpen()))
                db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same upsert pattern, keyed on comp_id equal to geoId. Only the comp_id, email, mobile, address,
     * website, state and logo columns are written.
     */
    public void saveCompany(int geoId,    String    email,
                            String   phone,String    address,
                            String    stateId, String    website, String logo) {
        try{
            openDatabase(true);
            ContentValues values = new ContentValues();
            values.put("comp_id", geoId);
            values.put("email", email);
            values.put("mobile", phone);
            values.put("address", address);
            values.put("website", website);
            // stateId is stored as m_state_id, the column getCompanyInfo joins to state.state_id
            // to obtain the state name.
            values.put("m_state_id", stateId);
            values.put("logo", logo);
            String table_name = "company";
            String selectQuery2 = "SELECT * from " + table_name + " where " +
                    "comp_id" + "='" + geoId + "'";
            Cursor cursor = db.rawQuery(selectQuery2, null);
            int c = cursor.getCount();
            long result = 0;
            if (c == 0) {
                result = db.insert(table_name, null, values);
            } else {
                result = db.update(table_name, values, "comp_id" + "='" + geoId + "'", null);
            }
            if (result < 1) {
                result = -1;
            } else if (result == 1) {
                result = 0;
            } else {
                result = 1;
            }
            cursor.close();
            if(db!=null && (db.isOpen()))
                db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds HomeActivity.warrantyStore.items from the database, one ListItem per
     * warranty. The list is cleared first, so an error part way through leaves it empty or holding
     * only the rows read so far.
     */
    public void LoadWarranties(PreferenceHelper preferenceHelper) {

        HomeActivity.warrantyStore.items.clear();
        try{
            openDatabase(false);
            // Left joins keep warranties that have no category, sub-category, company, review or
            // insurance. The review and insurance joins match on warranty._ID, the local id, not
            // on w_id.
            String selectQuery = "SELECT warranty.*," +
                    "m_product_category.c_name,Waranty_Insurance.start_date,Waranty_Insurance.end_date," +
                    "Waranty_Insurance.compnay_name,Waranty_Insurance.policy_no,m_product_sub_category.name," +
                    "company.website,company.tieup_state,company.name as companyName," +
                    "review.rating,review.description from warranty" +
                    " left join m_product_category on m_product_category.c_id=warranty.cat_id " +
                    "left join m_product_sub_category on m_product_sub_category.p_id=warranty.sub_cat_id " +
                    "left join company on company.comp_id=warranty.comp_id "+
                    "left join review on review.review_type_id=warranty._ID "+
                    "left join Waranty_Insurance on Waranty_Insurance.w_id=warranty._ID";
            Cursor cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            cursor.getCount();
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Column 0 is warranty._ID, because warranty.* leads the select list. It is
                    // the key the duplicate check below compares.
                    int warrantyId = Integer.parseInt(cursor.getString(0));
                    // A null or non-numeric w_id throws and ends the load, leaving only the
                    // warranties added up to that point.
                    int wId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("w_id")));
                    String compId = cursor.getString(cursor.getColumnIndex("comp_id"));
                    String website = cursor.getString(cursor.getColumnIndex("website"));
                    String tieup_state = cursor.getString(cursor.getColumnIndex("tieup_state"));
                    if(tieup_state==null)
                        tieup_state="";
                    String catId = cursor.getString(cursor.getColumnIndex("cat_id"));
                    String catName = cursor.getString(cursor.getColumnIndex("c_name"));
                    String subCatId = cursor.getString(cursor.getColumnIndex("sub_cat_id"));
                    // sub_cat_name is the name saved with the warranty itself; the joined
                    // m_product_sub_category.name is selected but not read.
                    String subCatName = cursor.getString(cursor.getColumnIndex("sub_cat_name"));
                    String proId = cursor.getString(cursor.getColumnIndex("p_id"));
                    String proName = cursor.getString(cursor.getColumnIndex("pro_name"));
                    String user_filledProductName = cursor.getString(cursor.getColumnIndex("UserFilledProductName"));
                    // companyName comes from the joined company row and is null when no company
                    // has this comp_id. user_filled_company_name holds the name the user typed.
                    String companyname = cursor.getString(cursor.getColumnIndex("companyName"));
                    String user_filled_company_name = cursor.getString(cursor.getColumnIndex("UserFilledCompanyName"));
                    String modelId = cursor.getString(cursor.getColumnIndex("model"));
                    String model = cursor.getString(cursor.getColumnIndex("model_name"));
                    String date_of_purchase = cursor.getString(cursor.getColumnIndex("date_of_purchase"));
                    String warrantyMonth = cursor.getString(cursor.getColumnIndex("warranty_months"));
                    String price = cursor.getString(cursor.getColumnIndex("price"));
                    String serialNo = cursor.getString(cursor.getColumnIndex("product_serial_number"));
                    String boughtFrom = cursor.getString(cursor.getColumnIndex("bought_from"));
                    String photos = cursor.getString(cursor.getColumnIndex("photo1"));
                    String fileAttachment = cursor.getString(cursor.getColumnIndex("file1"));
                    String billInvoice = cursor.getString(cursor.getColumnIndex("bill_invoice_number"));
                    String skuNo = cursor.getString(cursor.getColumnIndex("sku"));
                    cursor.getString(cursor.getColumnIndex("remarks"));
                    String description = cursor.getString(cursor.getColumnIndex("description"));
                    String barcode = cursor.getString(cursor.getColumnIndex("barcode"));
                    String audioFile = cursor.getString(cursor.getColumnIndex("audiofile"));
                    String createdOn = cursor.getString(cursor.getColumnIndex("created_on"));
                    String createdBy = cursor.getString(cursor.getColumnIndex("created_by"));
                    String img = cursor.getString(cursor.getColumnIndex("img"));
                    String productService = cursor.getString(cursor.getColumnIndex("productservice"));
                    String insuredFrom = cursor.getString(cursor.getColumnIndex("start_date"));
                    String insuredTo = cursor.getString(cursor.getColumnIndex("end_date"));

                    String insured_by = cursor.getString(cursor.getColumnIndex("compnay_name"));
                    String policy_no = cursor.getString(cursor.getColumnIndex("policy_no"));
                    // The entry type is passed as "" for every warranty.
                    String EntryeType = "";

                    int rating;
                    try {

                        String s = cursor.getString(cursor.getColumnIndex("rating"));
                        // A missing review gives a null rating, which becomes 0. A non-numeric
                        // rating is also turned into 0 by the catch instead of ending the load.
                        rating = (s != null && !s.equals("")) ? Integer.parseInt(s) : 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                        rating = 0;
                    }

                    // the joins can repeat a warranty row; keep only its first occurrence
                    boolean alreadyAdded = false;
                    for (int j=0;j<HomeActivity.warrantyStore.items.size();j++) {
                        if (HomeActivity.warrantyStore.items.get(j).warrantyId == warrantyId) {
                            alreadyAdded = true;
                            break;
                        }
                    }
                    if (alreadyAdded) {
                        cursor.moveToNext();
                        continue;
                    }
                    ListItem listItem = new ListItem(warrantyId, wId, compId, companyname, catId,
                            catName, subCatId, subCatName, proId,
                            proName, user_filledProductName, user_filled_company_name,modelId, model, date_of_purchase,
                            warrantyMonth, price, serialNo, barcode, boughtFrom, photos, fileAttachment,
                            audioFile, billInvoice, skuNo, description, rating, insuredFrom, insuredTo, insured_by, policy_no, EntryeType, createdOn, createdBy, tieup_state, img, website, productService);
                    HomeActivity.warrantyStore.items.add(listItem);
                    cursor.moveToNext();
                }
            }
            cursor.close();
            if(db!=null && (db.isOpen()))
                db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Adds a new user row on every call, with wallet 0 and the default profile image path. Unlike
     * the nine-argument insertUser, it never updates an existing row.
     */
    public void insertUser(String name,String mobileno,int state,String email) {
        try{
            openDatabase(true);
            ContentValues values = new ContentValues();
            values.put("mobileno", mobileno);
            values.put("wallet", 0);
            values.put("name", name);
            values.put("email", email);
            values.put("state_id", state);
            values.put("photo", "img/profile_icon.png");
            String table_name = "user";
            long result=db.insert(table_name,null,values);
            if(result<1){
                result=-1;
            }
            else if(result==1)
            {
                result=0;
            }
            else
            {
                result=1;
            }
            if(db!=null && (db.isOpen()))
                db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Stores a complaint in complaint_user_table as given. otp_code and techncian_name are not set
     * here; the four-argument updateComplaintStatus fills them later. Errors are printed and the
     * row is not written.
     */
    public void insertComplaint(String mobile_no, String address,int productID, String photos, String remarks,String query_id,String status
            ,String carm_date, String product_name, String purchase_date, String model_id,String model_name
            ,String company_id, String complaint_type, String crm_companyid, String crm_company_name,String user_role,String complaint_status
    ) {
        try{
            db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("mobile", mobile_no);
            values.put("address", address);
            values.put("product_id", productID);
            values.put("image", photos);
            values.put("query", remarks);
            values.put("query_id", query_id);
            values.put("status", status);
            values.put("comp_date", carm_date);
            values.put("productName", product_name);
            values.put("dateOfPurchase", purchase_date);
            values.put("model", model_id);
            values.put("user_written_model", model_name);
            values.put("company_id", company_id);
            values.put("complaint_type", complaint_type);
            values.put("crm_companyid", crm_companyid);
            values.put("crm_company_name", crm_company_name);
            values.put("user_role", user_role);
            values.put("complaint_status", complaint_status);
            db.insert("complaint_user_table",null,values);
            db.close();
            Log.d("insert","success");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Writes the five task-manager switches into rows of type 2 to 6: delegated, self, all, team
     * and completed, in that order. The same ContentValues is reused, and each put replaces the
     * previous status, so every update writes only its own value. getTaskManagerStatus(3), for
     * example, then returns self_task_status.
     */
    public void updateTaskManagerSettings(String delegated_task_status,String self_task_status,String all_task_status,String team_task_status,String completed_task_status ) {
        try{
            openDatabase(true);
            ContentValues values = new ContentValues();
            values.put("status", delegated_task_status);
            db.update("task_manager_setting",values, "type='2'",null);
            values.put("status", self_task_status);
            db.update("task_manager_setting",values, "type='3'",null);
            values.put("status", all_task_status);
            db.update("task_manager_setting",values, "type='4'",null);
            values.put("status", team_task_status);
            db.update("task_manager_setting",values, "type='5'",null);
            values.put("status", completed_task_status);
            db.update("task_manager_setting",values, "type='6'",null);
            if(db!=null && (db.isOpen()))
                db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Inserts or updates the service-centre and showroom data for one company, keyed on
     * company_id. The JSON goes into the column spelled service_cetner_json, which
     * getServiceCenterJson, getServiceCenterField and loadServiceCentersByCarType read back.
     */
    public void saveCompanyAllServiceCenter(String company_id, String service_centre_josn, String service_centre_timing,
                                String showroom_json,String show_room_timing,String road_side_assistance, String car_type) {
        try{
            openDatabase(true);
            ContentValues values = new ContentValues();
            values.put("company_id", company_id);
            values.put("service_cetner_json", service_centre_josn);
            values.put("service_center_timing", service_centre_timing);
            values.put("showroom_json", showroom_json);
            values.put("showroom_timing", show_room_timing);
            values.put("road_side_assistence", road_side_assistance);
            values.put("car_type", car_type);

            String QUERY = "SELECT * from company_all_service_center where company_id=?";
            Cursor cursor = db.rawQuery(QUERY, new String[]{String.valueOf(company_id)});
            long id = 0;
            if (cursor.getCount() == 0) {
                id = db.insert("company_all_service_center", null, values);
            } else {
                id = db.update("company_all_service_center", values, "company_id=?", new String[]{String.valueOf(company_id)});
            }
            int status = 0;
            if (id < 0) {
                status = -1;
            } else if (id == 0) {
                status = 0;
            } else {
                status = 1;
            }
            cursor.close();
            if (db != null && db.isOpen()) {
                db.close();
            }
        }catch(
                Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Inserts one club notification without checking for duplicates. countClubNotifications counts
     * rows with the same id and type, and getClubNotifications reads them. An exception here is
     * caught and dropped without being printed, so a failed insert leaves no trace.
     */
    public void insertClubNotification(String club_notification_id, String image_url, String company_logo, String title, String message, String company_id, String company_name, String notifi_type){
        try{
            openDatabase(true);
            ContentValues values = new ContentValues();
            values.put("club_notification_id", club_notification_id);
            values.put("image_url", image_url);
            values.put("company_logo", company_logo);
            values.put("title", title);
            values.put("message", message);
            values.put("company_id", company_id);
            values.put("company_name",company_name);
            values.put("notifi_type", notifi_type);
            db.insert("club_notofocation", null, values);

            if(db !=null && db.isOpen()){
                db.close();
            }
        }catch(Exception e){

        }
    }

    //****************************************** IN SCRATCH CARD TABLE ***********************

    public void insertScratchCard(String scratch_card_id, String job_id,
                                  String image_url, String company_logo,
                                  String title, String message,
                                  String company_id, String company_name,
                                  String claim_status, String gift_id)

    {

        // Inserts one scratch card as given, with no duplicate check and no try block, so errors
        // reach the caller. If two rows share an id, getScratchCardClaimStatus reports the last
        // one read and resetScratchCardClaim updates both; countScratchCards reports how many
        // exist.
        db = dbHelper.getWritableDatabase();
                       ContentValues values = new ContentValues();
                        values.put("scratch_card_id",scratch_card_id);
                        values.put("job_id",job_id);
                        values.put("image_url",image_url);
                        values.put("company_logo",company_logo);
                        values.put("title", title);
                        values.put("message", message);
                        values.put("company_id",company_id);
                        values.put("company_name",company_name);
                        values.put("claim_status",claim_status);
                        values.put("gift_id",gift_id);

        db.insert("scratch_card", null, values);

        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    /**
     * Inserts or updates one server ad keyed on server_add_id; getServerAds reads them back. The
     * datetime column receives the fromdate value.
     */
    public void saveServerAd(String server_ads_id,String company_name,String url,String description, String
            link,String fromdate,String todate,String frequency,String created_by,String datetime,String status){
        try{
            openDatabase(true);
            ContentValues values = new ContentValues();
            values.put("server_add_id", server_ads_id);
            values.put("company_name", company_name);
            values.put("image_url", url);
            values.put("description", description);
            values.put("link", link);
            values.put("fromdate", fromdate);
            values.put("todate", todate);
            values.put("frequency", frequency);
            values.put("created_by", created_by);
            values.put("datetime", fromdate);
            values.put("status", status);

            String QUERY = "SELECT * from server_ads where server_add_id=?";
            Cursor cursor = db.rawQuery(QUERY, new String[]{String.valueOf(server_ads_id)});
            long id = 0;
            if(cursor.getCount()==0) {
                id = db.insert("server_ads", null, values);
            }
            else {
                id = db.update("server_ads", values, "server_add_id=?", new String[]{String.valueOf(server_ads_id)});
            }
            int status1 =0 ;
            if (id < 1) {
                status1 = -1;
            } else if (id == 1) {
                status1 = 0;
            } else {
                status1 = 1;
            }
            db.close();

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Inserts or updates one subscription keyed on subscriptionid. The writable handle is taken
     * outside the try, so an error while opening the database reaches the caller. isSubscribed and
     * the company-subscription joins read these rows by companyid.
     */
    public void saveSubscription(String subscriptionid,String companyid,String crm_userid,String crm_companyid,String crm_companyname,String startdate,String enddate,
                                 String user_role,String amc_product,String amc_product_image,String user_rating,String membership_no,String sub_pro_id){
        db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("subscriptionid", subscriptionid);
        values.put("companyid", companyid);
        values.put("crm_userid", crm_userid);
        values.put("crm_companyid", crm_companyid);
        values.put("crm_companyname", crm_companyname);
        values.put("startdate", startdate);
        values.put("enddate", enddate);
        values.put("user_role", user_role);
        values.put("amc_product", amc_product);
        values.put("amc_product_image", amc_product_image);
        values.put("user_rating", user_rating);
        values.put("membership_no", membership_no);
        values.put("sub_pro_id", sub_pro_id);
        try{
            String QUERY = "SELECT * from subscription where subscriptionid=?";
            Cursor cursor = db.rawQuery(QUERY,new String[]{String.valueOf(subscriptionid)});
            if(cursor.getCount()==0){
                db.insert("subscription",null,values);
            }else{
                db.update("subscription",values,"subscriptionid=?",new String[]{String.valueOf(subscriptionid)});
            }

            if(db !=null && db.isOpen()){
                db.close();
            }
        }catch(Exception e){
            e.printStackTrace();
        }


    }
    /**
     * Inserts or updates one deal keyed on the numeric deal_id. Each id argument is parsed
     * separately, and any that is null or non-numeric is stored as 0. Two deals whose ids both
     * fail to parse therefore share deal_id 0, and the second overwrites the first.
     */
    public void saveDeal(String deal_id,String company_id,String category_id,String category_name,String subcate_id,String subCat_name,String product_id,String pro_name,
                         String modal_id,String modal_name,String specific_product_id,String image,String todate,String fromdate,String date_added,String is_enable,String
                        type,String message,String keytype,String deal_url,String exchange_scheme,String dealOn){
        try {
            db = dbHelper.getWritableDatabase();
            int Intdeal_id = 0, Intcompany_id = 0, Intcategory_id = 0, Intproduct_id = 0, Intspecific_product_id = 0, Intmodel_id, Intsubcate_id;

            try {
                Intdeal_id = Integer.parseInt(deal_id);
            } catch (Exception e) {

            }
            try {
                Intsubcate_id = Integer.parseInt(subcate_id);
            } catch (Exception e) {
                // Intsubcate_id and Intmodel_id get 0 in their own catch blocks; the other ids
                // keep their initial 0 when parsing fails.
                Intsubcate_id = 0;
            }
            try {
                Intcompany_id = Integer.parseInt(company_id);
            } catch (Exception e) {

            }
            try {
                Intcategory_id = Integer.parseInt(category_id);
            } catch (Exception e) {

            }
            try {
                Intproduct_id = Integer.parseInt(product_id);
            } catch (Exception e) {

            }
            try{
                Intmodel_id = Integer.parseInt(modal_id);
            }catch(Exception e){
                Intmodel_id=0;
            }
            try {
                Intspecific_product_id = Integer.parseInt(specific_product_id);
            } catch (Exception e) {

            }
            ContentValues values = new ContentValues();
            values.put("deal_id",Intdeal_id);
            values.put("company_id",Intcompany_id);
            values.put("category_id",Intcategory_id);
            values.put("category_name", category_name);
            values.put("subcate_id", Intsubcate_id);
            values.put("subCat_name", subCat_name);
            values.put("product_id", Intproduct_id);
            values.put("pro_name", pro_name);
            values.put("model_id", Intmodel_id);
            values.put("modal_name", modal_name);
            values.put("specific_product_id", Intspecific_product_id);
            values.put("image",image);
            values.put("todate", todate);
            values.put("fromdate", fromdate);
            values.put("date_added", date_added);
            values.put("is_enable",is_enable);
            values.put("type", type);
            values.put("message", message);
            values.put("keytype", keytype);
            values.put("deal_url", deal_url);
            values.put("exchange_scheme", exchange_scheme);
            values.put("dealOn", dealOn);

            // getDealUrl later looks deals up by category_id first and by company_id second.
            String QUERY = "SELECT * from deal_table where deal_id='" + Intdeal_id + "'";
            Cursor cursor = db.rawQuery(QUERY, null);
            if (cursor.getCount() == 0) {
                db.insert("deal_table", null, values);
            } else {
                db.update("deal_table", values, "deal_id='" + Intdeal_id + "'", null);
            }
            db.close();
            Log.d("deal_table", "success");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts or updates the full company record keyed on comp_id. Every column is written, so an
     * update replaces all 29 fields. The seven-argument saveCompany, by contrast, writes only
     * comp_id, contact details, website, state and logo.
     */
    public void saveCompany(String comp_id, String name, String logo, String website, String tieup_state, String compalain_status, String company_status, String service_center_url,
                            String complaint_page_url, String location_flag, String email, String emailsupport, String mobile, String phone_no, String address, String m_state_id,
                            String facebook, String twitter, String banner_img, String rules, String rating, String food_service, String lat, String lon,
                            String short_name, String faq_url, String manual_url, String contact_us, String product_url) {
        try {
            openDatabase(true);
            ContentValues values = new ContentValues();
            values.put("comp_id", comp_id);
            values.put("name", name);
            values.put("logo", logo);
            values.put("website", website);
            values.put("tieup_state", tieup_state);
            values.put("compalain_status", compalain_status);
            values.put("company_status", company_status);
            values.put("service_center_url", service_center_url);
            values.put("complaint_page_url", complaint_page_url);
            values.put("location_flag", location_flag);
            values.put("email", email);
            values.put("emailsupport", emailsupport);
            values.put("mobile", mobile);
            values.put("phone_no", phone_no);
            values.put("address", address);
            values.put("m_state_id", m_state_id);
            values.put("facebook", facebook);
            values.put("twitter", twitter);
            values.put("banner_img", banner_img);
            values.put("rules", rules);
            values.put("rating", rating);
            values.put("food_service", food_service);
            values.put("lat", lat);
            values.put("lon", lon);
            values.put("short_name", short_name);
            values.put("faq_url", faq_url);
            values.put("manual_url", manual_url);
            values.put("contact_us", contact_us);
            values.put("product_url", product_url);

            long id = 0;
            String QUERY = "SELECT * from company where comp_id=?";
            Cursor cursor = db.rawQuery(QUERY, new String[]{String.valueOf(comp_id)});
            if (cursor.getCount() == 0) {
                id = db.insert("company", null, values);
            } else {
                id = db.update("company", values, "comp_id=?", new String[]{String.valueOf(comp_id)});
            }
            int status = 0;
            if (id < 0) {
                status = -1;
            } else if (id == 0) {
                status = 0;
            } else {
                status = 1;
            }
            cursor.close();
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assigns db a handle from the shared helper, building the helper from JsBridge.mContext only
     * when none exists. false asks for a readable handle and true for a writable one. It does not
     * catch errors, so a failure surfaces in the calling method's own catch.
     */
    public void openDatabase(boolean isReadWrite) {
        if (dbHelper == null) {
            context = JsBridge.mContext;
            dbHelper = new WarrantyDbHelper(JsBridge.mContext);
        }
        db = isReadWrite ? dbHelper.getWritableDatabase() : dbHelper.getReadableDatabase();
    }

    /**
     * Builds a new shared helper from the given context on every call, replacing the one all
     * instances use, and then opens it. An error while opening is printed, and db keeps whatever
     * handle it held before, so the caller's next statement may fail into its own catch.
     */
    public void openDatabaseWithContext(boolean isReadWrite,Context context) {

            dbHelper = new WarrantyDbHelper(context);
        try {
            db = isReadWrite ? dbHelper.getWritableDatabase() : dbHelper.getReadableDatabase();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Changes the status of review_bookmarks rows with this server_review_id, as written by
     * insertReviewBookmark, and reports true when at least one row changed. An exception is
     * swallowed and reported as false.
     */
    public boolean updateWarrantyStatus(int serverTableId, int status) {
        boolean isUpdated = false;
        try {
            openDatabase(true);
            ContentValues values = new ContentValues();
            values.put("status", status);
            int update = db.update("review_bookmarks", values, "server_review_id ='" + serverTableId + "'", null);
            if (update >= 1) {
                isUpdated = true;
            } else {
                isUpdated = false;
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {

        }
        return isUpdated;
    }

    /**
     * Stores a warranty's server id w_id on the local row whose _ID is ID, and returns true when
     * that row exists. deleteWarranty and saveWarranty key on w_id, so they find the row only
     * after this link is set.
     */
    public boolean updateWarrantyId(int warrantyId, long ID) {
        boolean isUpdated = false;
        try {
            openDatabase(true);
            ContentValues values = new ContentValues();
            values.put("w_id", warrantyId);
            int update = db.update("warranty", values, "_ID ='" + ID + "'", null);
            if (update >= 1) {
                isUpdated = true;
            } else {
                isUpdated = false;
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {

        }
        return isUpdated;
    }

    /**
     * Replaces the placeholder "0" that saveReview writes with the server review id, matching both
     * review_type_id and m_type_id. Returns true when a row changed.
     */
    public boolean updateReviewId(String id, int review_type_id, int m_type_id) {
        boolean isUpdated = false;
        try {
            openDatabase(true);
            ContentValues values = new ContentValues();
            values.put("review_id", id);
            int update = db.update("review", values, "review_type_id ='" + review_type_id + "' and m_type_id='" + m_type_id + "'", null);
            if (update >= 1) {
                isUpdated = true;
            } else {
                isUpdated = false;
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {

        }
        return isUpdated;
    }

    /**
     * Counts documents saved by insertDocument. Returns 0 on failure.
     */
    public int countDocuments() {
        int count = 0;
        try {
            openDatabase(false);
            String QueryStrig = "SELECT * from documents";
            Cursor cursor = db.rawQuery(QueryStrig, null);
            count = cursor.getCount();
            cursor.close();
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Counts bookmarks for one server review id, which lets callers avoid a duplicate
     * insertReviewBookmark.
     */
    public int countReviewBookmarks(int server_review_id) {
        int count = 0;
        try {
            openDatabase(false);
            String QueryStrig = "SELECT * from review_bookmarks where server_review_id='" + server_review_id + "'";
            Cursor cursor = db.rawQuery(QueryStrig, null);
            count = cursor.getCount();
            cursor.close();
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Inserts or updates one state keyed on state_id. The return value has two meanings: the new
     * row id after an insert, or the count of updated rows. A value of 1 can therefore mean either
     * the first inserted row or one row updated.
     */
    public int saveState(int state_id, String state_name) {
        int status = 0;
        try {
            openDatabase(true);
            ContentValues values = new ContentValues();
            values.put("state_id", state_id);
            values.put("name", state_name);
            status = 0;
            String QUERY = "SELECT * from state where state_id='" + state_id + "'";
            Cursor cursor = db.rawQuery(QUERY, null);
            if (cursor.getCount() == 0) {
                long id = db.insert("state", null, values);
                status = (int) id;
            } else {
                status = db.update("state", values, "state_id='" + state_id + "'", null);

            }

            db.close();


        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Same insert-if-absent as insertWalletEntry, with a different argument order: points goes to
     * amount and coupen to scratch_coupen. Returns the new row id, or 0 when a Wallet row with
     * this server_id already exists.
     */
    public int saveWalletEntry(int id, String points, String date, String status, String description, String company_name, String company_id, String coupen, String type, Context context) {
        int status1 = 0;
        try {
            openDatabaseWithContext(true,context);
            String QUERY = "select * from Wallet where server_id=" + id;
            Cursor cursor = db.rawQuery(QUERY, null);

            if (cursor.getCount() == 0) {
                ContentValues values = new ContentValues();
                values.put("description", description);
                values.put("server_id", id);
                values.put("date", date);
                values.put("amount", points);
                values.put("status", status);
                values.put("comp_name", company_name);
                values.put("comp_id", company_id);
                values.put("scratch_coupen", coupen);
                values.put("type", type);

                long iiid = db.insert("Wallet", null, values);
                status1 = (int) iiid;
            }
            cursor.close();
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status1;
    }

    /**
     * Adds a password-keeper PIN row on each call without checking for an existing one.
     * countPkPasswords tells whether a PIN is set, countPasswordMatches verifies one, and
     * updatePasswordPin changes it.
     */
    public int savePassword(String password) {
        int status = 0;
        try {
            openDatabase(true);
            ContentValues values = new ContentValues();
            values.put("password", password);
            long id = db.insert("pk_password", null, values);
            status = (int) id;
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Sets the usage count of the icons whose form equals form_name; buildTaskIconsHtml orders
     * icons by this count, highest first. Returns the rows changed.
     */
    public int updateTaskIconCount(String form_name, int count) {
        int status = 0;
        try {
            openDatabase(true);
            ContentValues values = new ContentValues();
            values.put("count", count);
            status = db.update("task_icons", values, "form=?", new String[]{String.valueOf(form_name)});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }




    /**
     * Counts notifications with this type and message text. The argument array lists typee first
     * to match the order of the two placeholders.
     */
    public int countLocalNotificationsByType(String msgg, String typee) {
        int count = 0;
        try {
            openDatabase(false);
            String QueryStrig = "SELECT * from local_notification_usha where type = ? and message=?";
            Cursor cursor = db.rawQuery(QueryStrig, new String[]{String.valueOf(typee), String.valueOf(msgg)});
            count = cursor.getCount();
            cursor.close();
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Counts notifications matching item, type and root type together.
     */
    public int countLocalNotificationsByItem(String itemid, String type, String root_type) {
        int count = 0;
        try {
            openDatabase(false);
            String QueryStrig = "SELECT * from local_notification_usha where item_id=? and type=? and root_type=?";
            Cursor cursor = db.rawQuery(QueryStrig, new String[]{String.valueOf(itemid), String.valueOf(type), String.valueOf(root_type)});
            count = cursor.getCount();
            cursor.close();
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    // Returns "$$"-joined column values, the columns separated by "@@".
    public String getCompanyServiceCenters(int company_id, int state_id) {
        String emails = "", mobiles = "", addresss = "", city_ids = "",finalString="";
        try {
            openDatabase(false);
            // company_id and state_id are ints, so concatenating them into the SQL gives a plain
            // numeric match.
            String QueryString = "SELECT * from company_service_center where comp_id='" + company_id + "' and state_id='" + state_id + "'";
            Cursor mCursor = db.rawQuery(QueryString, null);
            if (mCursor != null) {
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    emails += "$$" + mCursor.getString(mCursor.getColumnIndex("email"));
                    mobiles += "$$" + mCursor.getString(mCursor.getColumnIndex("mobile"));
                    addresss += "$$" + mCursor.getString(mCursor.getColumnIndex("address"));
                    city_ids += "$$" + mCursor.getString(mCursor.getColumnIndex("city_id"));
                    mCursor.moveToNext();
                }
                // With two centres the email field is "$$a$$b"; with none the result is "@@@@@@",
                // four empty fields.
                finalString=emails + "@@" + mobiles + "@@" + addresss + "@@" + city_ids;
            }
            mCursor.close();
            if (db != null && db.isOpen()) {
                db.close();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    return finalString;
    }

    // Collects repeating tasks of the given type whose date and time are not in the future.
    public String getRepeatingTodoTasks(String sdf, int task_type, String data_checked) {
        String taskIds = "";
        String server_todo_list_ids = "", dates = "", times = "", type_ids = "", priorities = "", reminder_ids = "", voiceNotes = "", datas = "", generated_bys = "", is_repeating_tasks = "", just_for_mes = "", statues = "", descs = "", file_attachments = "", data_checkeds = "", person_user_ids = "", sender_ref_nos = "", task_types = "", autogenerateds = "", color_codes = "", photos = "";
        // The current time is formatted and parsed back with this minute-precision pattern, so it
        // compares at the same precision as the stored values. Because the pattern uses hh with
        // aa, stored times must be 12-hour text with an AM or PM marker; otherwise parse throws
        // and ends the scan.
        SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd hh:mm aa");
        String currentDateTimeString = sdfDateTime.format(new Date());
        Date d = null;
        try {
            d = sdfDateTime.parse(currentDateTimeString);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        long dateInMili = d.getTime();

        String finalString = "";
        try {
            openDatabase(false);
            // is_repeating_task!='' also excludes rows where the column is NULL, because a
            // comparison with NULL is never true.
            String QueryString = "SELECT todo_list.*,delegated_to.person_user_ids from todo_list left join delegated_to on delegated_to.todo_list_id=todo_list._ID  where  task_type='" + task_type + "' and is_repeating_task!=''";
            Cursor mCursor = db.rawQuery(QueryString, null);
            if (mCursor != null) {
                finalString = "";
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    // Date and time are joined with a single space to fit the pattern, for example
                    // the stored date followed by " 02:30 PM".
                    final String strDate = mCursor.getString(mCursor.getColumnIndex("date")) + " " + mCursor.getString(mCursor.getColumnIndex("time"));
                    Date date = sdfDateTime.parse(strDate);
                    long dateInMili1 = date.getTime();
                    // Tasks scheduled after the current minute are skipped; tasks at or before it
                    // are included.
                    if (dateInMili < dateInMili1) {
                        mCursor.moveToNext();
                        continue;
                    }
                    taskIds += "$$" + mCursor.getString(0);
                    server_todo_list_ids += "$$" + mCursor.getString(mCursor.getColumnIndex("server_todo_list_id"));
                    dates += "$$" + mCursor.getString(mCursor.getColumnIndex("date"));
                    times += "$$" + mCursor.getString(mCursor.getColumnIndex("time"));
                    type_ids += "$$" + mCursor.getString(mCursor.getColumnIndex("type_id"));
                    priorities += "$$" + mCursor.getString(mCursor.getColumnIndex("priority"));
                    reminder_ids += "$$" + mCursor.getString(mCursor.getColumnIndex("reminder_id"));
                    voiceNotes += "$$" + mCursor.getString(mCursor.getColumnIndex("voice_note"));
                    datas += "$$" + mCursor.getString(mCursor.getColumnIndex("data"));
                    generated_bys += "$$" + mCursor.getString(mCursor.getColumnIndex("generated_by"));
                    is_repeating_tasks += "$$" + mCursor.getString(mCursor.getColumnIndex("is_repeating_task"));
                    just_for_mes += "$$" + mCursor.getString(mCursor.getColumnIndex("just_for_me"));
                    statues += "$$" + mCursor.getString(mCursor.getColumnIndex("status"));
                    descs += "$$" + mCursor.getString(mCursor.getColumnIndex("desc"));
                    file_attachments += "$$" + mCursor.getString(mCursor.getColumnIndex("file_attachment"));
                    data_checkeds += "$$" + mCursor.getString(mCursor.getColumnIndex("data_checked"));
                    person_user_ids += "$$" + mCursor.getString(mCursor.getColumnIndex("person_user_ids"));
                    sender_ref_nos += "$$" + mCursor.getString(mCursor.getColumnIndex("sender_ref_no"));
                    task_types += "$$" + mCursor.getString(mCursor.getColumnIndex("task_type"));
                    autogenerateds += "$$" + mCursor.getString(mCursor.getColumnIndex("autogenerated"));
                    color_codes += "$$" + mCursor.getString(mCursor.getColumnIndex("color_code"));
                    photos += "$$" + mCursor.getString(mCursor.getColumnIndex("photo"));
                    mCursor.moveToNext();
                }
                // Same 22-field layout as getTodoData: fields joined by "@@", and the values
                // within each field prefixed with "$$". A parse failure above skips this line, and
                // "" is returned.
                finalString = taskIds + "@@" + server_todo_list_ids + "@@" + dates + "@@" + times + "@@" + type_ids + "@@" + priorities + "@@" + reminder_ids + "@@" + voiceNotes + "@@" +
                        datas + "@@" + generated_bys + "@@" + is_repeating_tasks + "@@" + just_for_mes + "@@" + statues + "@@" + descs + "@@" + file_attachments + "@@" + data_checkeds +
                        "@@" + person_user_ids + "@@" + sender_ref_nos + "@@" + task_types + "@@" + autogenerateds + "@@" + color_codes + "@@" + photos;
            } else {
                finalString = "";
            }
            mCursor.close();
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalString;
    }

    /**
     * Rewrites every complaint column except otp_code and techncian_name for the rows with this
     * query_id. Errors are printed and nothing changes.
     */
    public void updateComplaintDetails(String mobile, String address, int productId, String image, String query, String query_id, String status, String compDate,
                                       String productName, String dateOfPurchase, String escalted_model, String escalted_written_model, String company_id,
                                       String complaint_type,String crm_company_id, String crm_company_name, String user_role, String complaint_status) {


        try{
        db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("mobile", mobile);
        values.put("address", address);
        values.put("product_id", productId);
        values.put("image", image);
        values.put("query", query);
        values.put("query_id", query_id);
        values.put("status",status);
        values.put("comp_date",compDate);
        values.put("productName", productName);
        values.put("dateOfPurchase", dateOfPurchase);
        values.put("model",escalted_model);
        values.put("user_written_model", escalted_written_model);
        values.put("company_id", company_id);
        values.put("complaint_type", complaint_type);

        values.put("crm_companyid", crm_company_id);
        values.put("crm_company_name", crm_company_name);
        values.put("user_role",user_role);
        values.put("complaint_status", complaint_status);


        db.update("complaint_user_table", values, "query_id = ?", new String[] { String.valueOf(query_id) });

        db.close();
        Log.d("insert", "success");

    } catch (Exception e) {
        e.printStackTrace();
    }


    }


    /**
     * Records a complaint's status together with the OTP and technician name for the rows with
     * this query_id. The two-argument overload writes complaint_status instead, which is a
     * separate column.
     */
    public void updateComplaintStatus(String query_id, String status, String otp_code, String technician_name) {

        try{
            db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("status", status);
            values.put("otp_code", otp_code);
            values.put("techncian_name", technician_name);

            db.update("complaint_user_table", values, "query_id = ?", new String[] { query_id });
            db.close();
            Log.d("update", "success");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Stores a referral. A warranty_serverid that is not a number is saved as 0.
     */
    public void insertReferFriend(String user_mobile, String product_id, String warranty_serverid, String contact_number, String contact_name) {
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            int serveId = 0;
            try {
                serveId = Integer.parseInt(warranty_serverid);
            } catch (Exception e) {

            }
            values.put("user_mobile", user_mobile);
            values.put("product_id", product_id);
            values.put("warranty_serverid", serveId);
            values.put("contact_number", contact_number);
            values.put("contact_name", contact_name);

            db.insert("refer_friend_table", null, values);
            db.close();
            Log.d("insert", "success");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores one chat message of a service ticket, stamped with today's date as yyyy-MM-dd. The
     * ticket number goes into ticket_id, the column that getComplaintTickets and
     * countServiceTickets filter on.
     */
    public void insertServiceComplaint(String comp_id, String ticket_no, String chat, String chat_id, String chat_type, String image) {
        try {
            Date date = new Date();
            String toDate = new SimpleDateFormat("yyyy-MM-dd").format(date).toString();

            db = dbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put("comp_id", comp_id);
            values.put("ticket_id", ticket_no);
            values.put("chat", chat);
            values.put("chat_id", chat_id);
            values.put("chat_type", chat_type);
            values.put("image", image);
            values.put("date", toDate);


            db.insert("service_complaint_tcket", null, values);
            db.close();
            Log.d("insert", "success");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts or updates one coupon keyed on coupon_id. The writable handle is opened before the
     * try, so an error there reaches the caller.
     */
    public void saveCoupon(
            String couponId,
            String couponCode,
            String companyId,
            String status,
            String couponTitle,
            String couponMessage,
            String couponStartDate,
            String couponEndDate,
            String image,
            String companyLogo
    ) {
        db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("coupon_id", couponId);
        values.put("coupon_code", couponCode);
        values.put("company_id", companyId);
        values.put("status", status);
        values.put("coupon_title", couponTitle);
        values.put("coupon_message", couponMessage);
        values.put("couponstart_date", couponStartDate);
        values.put("couponend_date", couponEndDate);
        values.put("image", image);
        values.put("coumpanyLogo", companyLogo);
        try {
            String selectQuery = "SELECT * from coupen_table where coupon_id=?";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(couponId)});
            if (cursor.getCount() == 0) {
                db.insert("coupen_table", null, values);
            } else {
                db.update("coupen_table", values, "coupon_id=?", new String[]{String.valueOf(couponId)});
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores one notification without a duplicate check; the countLocalNotification methods let
     * callers test first. An empty date is replaced by today as yyyy-MM-dd, and any other value is
     * stored as given. The list readers reformat only values in yyyy-MM-dd form.
     */
    public void insertLocalNotification(String noti_id, String item_id, String type, String title, String message, String image, String url, String root_type, String comp_id, String comp_name,String date) {
        SimpleDateFormat newDate = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = Calendar.getInstance().getTime();
        String toDate = "";
        // date.equals runs before the try, so a null date throws to the caller instead of being
        // replaced.
        if(date.equals(""))
            toDate = newDate.format(date1);
        else
            toDate = date;
        try {
            this.openDatabase(true);
            ContentValues values = new ContentValues();
            values.put("noti_id", noti_id);
            values.put("item_id", item_id);
            values.put("type", type);
            values.put("title", title);
            values.put("message", message);
            values.put("date", toDate);
            values.put("image", image);
            values.put("url", url);
            values.put("root_type", root_type);
            values.put("comp_id", comp_id);
            values.put("comp_name", comp_name);
            int rowId = (int) db.insert("local_notification_usha", null, values);
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts all password-keeper detail rows. Returns 0 on failure.
     */
    public int countPasswordKeeperDetails() {
        int rowId = 0;
        try {
            this.openDatabase(false);
            String SELECT_QUERY = "SELECT * from pk_details";
            Cursor cursor = db.rawQuery(SELECT_QUERY, null);
            rowId = cursor.getCount();
            cursor.close();
            if (db != null && db.isOpen()) {
                db.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowId;
    }

    /**
     * Adds one password-keeper entry stamped with the current time as dd-MM-yyyy hh:mm, then
     * records a local notification about it. Returns the new row id.
     */
    public int insertPasswordKeeperDetail(int type_id, String data) {
        Date date = new Date(System.currentTimeMillis());
        String toDate = new SimpleDateFormat("dd-MM-yyyy hh:mm").format(date);
        int rowId = 0;
        try {
            this.openDatabase(true);
            ContentValues values = new ContentValues();

            values.put("type_id", type_id);
            values.put("date", toDate);
            values.put("data", data);
            rowId = (int) db.insert("pk_details", null, values);

            if (db != null && db.isOpen()) {
                db.close();
            }
            insertNotificationMessage("You have just created new password keeper detail.!!! ");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowId;
    }

    /**
     * Returns how many stored PINs equal the given text, so 1 or more means the PIN matches.
     * Returns 0 on failure.
     */
    public int countPasswordMatches(String password) {
        int rowId = 0;
        try {
            this.openDatabase(false);
            String selectQuery = "SELECT * from pk_password where password=?";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(password)});
            rowId = cursor.getCount();
            cursor.close();
            if (db != null && db.isOpen()) {
                db.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowId;
    }

    /**
     * Adds one document stamped with the current time as dd-MM-yyyy hh:mm and records a local
     * notification. Returns the new row id, or 0 on an exception. updateDocument and
     * deleteDocument address the document by that _ID.
     */
    public int insertDocument(String doc_name, String doc_path) {
        Date date = new Date(System.currentTimeMillis());
        String toDate = new SimpleDateFormat("dd-MM-yyyy hh:mm").format(date);
        int rowId = 0;
        try {
            this.openDatabase(true);
            ContentValues values = new ContentValues();

            values.put("doc_name", doc_name);
            values.put("doc_path", doc_path);
            values.put("date", toDate);
            rowId = (int) db.insert("documents", null, values);
            if (db != null && db.isOpen()) {
                db.close();
            }
            insertNotificationMessage("Congratulation!!! You have just created new Document keeper detail.!!! ");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowId;
    }

    // Returns name@@email@@mobile@@address@@website@@stateName of the company.
    public String getCompanyInfo(int comp_id) {
        String comp_info = "", name = "", email = "", mobile = "", address = "", state_name = "", website = "";
        try {
            this.openDatabase(false);
            // The left join keeps companies without a matching state, whose state name then
            // appears as "null". A comp_id with no company gives ten '@' characters, that is six
            // empty fields.
            String selectQuery = "SELECT company.*,state.name as stateName from company  left join state on state.state_id=company.m_state_id where company.comp_id='" + comp_id + "'";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    name = cursor.getString(cursor.getColumnIndex("name"));
                    email = cursor.getString(cursor.getColumnIndex("email"));
                    mobile = cursor.getString(cursor.getColumnIndex("mobile"));
                    address = cursor.getString(cursor.getColumnIndex("address"));
                    website = cursor.getString(cursor.getColumnIndex("website"));
                    state_name = cursor.getString(cursor.getColumnIndex("stateName"));

                    cursor.moveToNext();
                }
                comp_info = name + "@@" + email + "@@" + mobile + "@@" + address + "@@" + website + "@@" + state_name;
            }
            cursor.close();
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return comp_info;
    }

    // Columns are joined with "@@", rows within a column with "$$"; tasks due after now are skipped.
    public String getTodoTasks(String date, int task_type,String user_id) {
        String finalIds = "", finalServerIds = "", finalDates = "", finalTimes = "", finalTypeIds = "", finalPriorities = "", finalReminderIds = "", finalVoiceNotes = "", finalDatas = "", finalGeneratedBys = "", finalIsRepeatingTasks = "", finalJustForMe = "", finalStatus = "", finalDescs = "", finalFileAttachments = "", finalDataCheckeds = "", finalPersonUserIdsArr = "", finalSenderRefNos = "",
                finalTaskTypes = "", finalAutogenerated = "", finalColorCodes = "", finalPhotos = "";
        // Uses the same minute-precision comparison as getRepeatingTodoTasks: now is reformatted
        // and reparsed so seconds are dropped, and stored times must be hh:mm text with an AM or
        // PM marker.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm aa");
        String format1 = format.format(new Date());
        Date date_now = null;
        try {
            date_now = format.parse(format1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long millidateNow = date_now.getTime();


        String finalString = "";
        try {
            this.openDatabase(false);
            String selectQuery = "SELECT todo_list.*,delegated_to.person_user_ids from todo_list left join delegated_to on delegated_to.todo_list_id=todo_list._ID where date=? and task_type='" + task_type + "'";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(date)});
            if (cursor != null) {
                finalString = "";
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String dueDateTime = cursor.getString(cursor.getColumnIndex("date")) + " " + cursor.getString(cursor.getColumnIndex("time"));
                    // A time that does not parse throws out of the loop. The method then returns
                    // "", because finalString is assigned only after the loop.
                    long millidateDue = format.parse(dueDateTime).getTime();
                    if (millidateNow < millidateDue) {
                        cursor.moveToNext();
                        continue;
                    }
                    finalIds += "$$" + cursor.getString(0);
                    finalServerIds += "$$" + cursor.getString(cursor.getColumnIndex("server_todo_list_id"));
                    finalDates += "$$" + cursor.getString(cursor.getColumnIndex("date"));
                    finalTimes += "$$" + cursor.getString(cursor.getColumnIndex("time"));
                    finalTypeIds += "$$" + cursor.getString(cursor.getColumnIndex("type_id"));
                    finalPriorities += "$$" + cursor.getString(cursor.getColumnIndex("priority"));
                    finalReminderIds += "$$" + cursor.getString(cursor.getColumnIndex("reminder_id"));
                    finalVoiceNotes += "$$" + cursor.getString(cursor.getColumnIndex("voice_note"));
                    finalDatas += "$$" + cursor.getString(cursor.getColumnIndex("data"));
                    finalGeneratedBys += "$$" + cursor.getString(cursor.getColumnIndex("generated_by"));
                    finalIsRepeatingTasks += "$$" + cursor.getString(cursor.getColumnIndex("is_repeating_task"));
                    finalJustForMe += "$$" + cursor.getString(cursor.getColumnIndex("just_for_me"));
                    finalStatus += "$$" + cursor.getString(cursor.getColumnIndex("status"));
                    finalDescs += "$$" + cursor.getString(cursor.getColumnIndex("desc"));
                    finalFileAttachments += "$$" + cursor.getString(cursor.getColumnIndex("file_attachment"));
                    finalDataCheckeds += "$$" + cursor.getString(cursor.getColumnIndex("data_checked"));
                    finalPersonUserIdsArr += "$$" + cursor.getString(cursor.getColumnIndex("person_user_ids"));
                    finalSenderRefNos += "$$" + cursor.getString(cursor.getColumnIndex("sender_ref_no"));
                    finalTaskTypes += "$$" + cursor.getString(cursor.getColumnIndex("task_type"));
                    finalAutogenerated += "$$" + cursor.getString(cursor.getColumnIndex("autogenerated"));
                    finalColorCodes += "$$" + cursor.getString(cursor.getColumnIndex("color_code"));
                    finalPhotos += "$$" + cursor.getString(cursor.getColumnIndex("photo"));

                    cursor.moveToNext();
                }
                finalString = finalIds + "@@" + finalServerIds
                        + "@@" + finalDates + "@@" + finalTimes + "@@" +
                        finalTypeIds + "@@" + finalPriorities +
                        "@@" + finalReminderIds +
                        "@@" + finalVoiceNotes + "@@" +
                        finalDatas + "@@" + finalGeneratedBys +
                        "@@" + finalIsRepeatingTasks
                        + "@@" + finalJustForMe + "@@" + finalStatus +
                        "@@" + finalDescs + "@@" + finalFileAttachments +
                        "@@" + finalDataCheckeds + "@@" + finalPersonUserIdsArr +
                        "@@" + finalSenderRefNos + "@@" + finalTaskTypes +
                        "@@" + finalAutogenerated + "@@" + finalColorCodes +
                        "@@" + finalPhotos;
            } else {
                finalString = "";
            }

            cursor.close();
            if (db != null && db.isOpen()) {
                db.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalString;
    }

    /**
     * Deletes one password-keeper entry by its local _ID.
     */
    public void deletePasswordKeeperDetail(int _id, int item_pos) {
        try {
            this.openDatabase(true);
            db.delete("pk_details", "_ID=" + _id, null);
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores one push payload row. saveAdminResponse uses this method with the name
     * "adminresponse" and puts the payload in query_id.
     */
    public void insertGcmData(String query_name, String mobile_no, String query_id) {
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("name", query_name);
            values.put("mobile_no", mobile_no);
            values.put("query_id", query_id);
            db.insert("gcm_data_table", null, values);
            db.close();
            Log.d("insert", "success");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Keeps a whole "adminresponse" push in gcm_data_table, as it arrived, before it is split.
    public void saveAdminResponse(String response) {
        insertGcmData("adminresponse", "", response);
    }

    /**
     * Adds one daily check-in row. The two getDailyCheckinCount overloads count these rows, one by
     * active_days and the other by credit_date.
     */
    public void insertDailyCheckin(String credit_date, String daily_bonus, String week_bonus, String active_days) {
        db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("credit_date", credit_date);
        values.put("daily_bonus", daily_bonus);
        values.put("week_bonus", week_bonus);
        values.put("active_days", active_days);
        db.insert("daily_checkin_table", null, values);

        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    /**
     * Adds a product sub-category only when its p_id is not yet stored; an existing row keeps its
     * old values.
     */
    public void insertProductSubCategory(String c_id, String p_id, String name, String list_of_comp_id, String extra) {
        int rowId = 0;
        try {
            this.openDatabase(true);
            ContentValues values = new ContentValues();

            values.put("c_id", c_id);
            values.put("p_id", p_id);
            values.put("name", name);
            values.put("list_of_comp_id", list_of_comp_id);

            String selectQuery = "SELECT * from m_product_sub_category where p_id=?";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(p_id)});
            if (cursor.getCount() == 0) {
                rowId = (int) db.insert("m_product_sub_category", null, values);
            }
            cursor.close();
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps a single row of redeem settings. It inserts when the table is empty and otherwise
     * updates the row with _ID 1, so nothing changes if the stored row has another _ID. There is
     * no try block.
     */
    public void saveRedeemParameters(String recharge_point, String rupee_conversion, String message, String complete_profile_amt, String refer_amt, String complete_task_amt) {
        db = dbHelper.getWritableDatabase();
        boolean todoList = false;
        String selectQuery = "SELECT * from redeem_parameter_table";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() == 0) {
            todoList = false;
        } else {
            todoList = true;
        }
        ContentValues values = new ContentValues();
        values.put("recharge_point", recharge_point);
        values.put("rupee_conversion", rupee_conversion);
        values.put("message", message);
        values.put("complete_profile_amt", complete_profile_amt);
        values.put("refer_amt", refer_amt);
        values.put("complete_task_amt", complete_task_amt);

        if (!todoList) {
            db.insert("redeem_parameter_table", null, values);
        } else {
            db.update("redeem_parameter_table", values, "_ID='" + 1 + "'", null);
        }
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    /**
     * Inserts or updates one group keyed on group_id. The three ids are parsed as ints first, so a
     * non-numeric id throws and nothing is written.
     */
    public void saveGroup(
            String group_id,
            String title,
            String description,
            String group_cate_id,
            String group_cat_name,
            String create_date,
            String group_admin_id,
            String admin_name,
            String admin_email,
            String admin_mobile,
            String member
    ) {
        try {
            this.openDatabase(true);
            ContentValues values = new ContentValues();

            values.put("group_id", Integer.parseInt(group_id));
            values.put("title", title);
            values.put("description", description);
            values.put("group_cat_id", Integer.parseInt(group_cate_id));
            values.put("group_cat_name", group_cat_name);
            values.put("create_date", create_date);
            values.put("group_admin_id", Integer.parseInt(group_admin_id));
            values.put("admin_name", admin_name);
            values.put("admin_email", admin_email);
            values.put("admin_mobile", admin_mobile);
            values.put("member", member);

            String selectQuery = "SELECT * from group_table where group_id=?";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(group_id)});
            long rowId = 0;
            if (cursor.getCount() == 0) {
                rowId = db.insert("group_table", null, values);

            } else {
                rowId = db.update("group_table", values, "group_id=?", new String[]{String.valueOf(group_id)});
            }
            cursor.close();
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 1 when at least one state is stored, and 0 when none is or the query fails.
     */
    public int hasStates() {
        int hasState = 0;
        try {
            this.openDatabase(false);
            String selectQuery = "SELECT * from state";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() == 0) {
                hasState = 0;
            } else {
                hasState = 1;
            }
            cursor.close();
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasState;
    }

    /**
     * Adds a contact to custo_users unless one with this mobile number exists. Returns the new row
     * id, or 0 when the contact is already present.
     */
    public int insertUser(String user_name, String mobile_no) {
        int rowId = 0;
        try {
            this.openDatabase(true);
            ContentValues values = new ContentValues();

            values.put("user_name", user_name);
            values.put("mobile_no", mobile_no);

            String selectQuery = "SELECT * from custo_users where mobile_no=?";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(mobile_no)});
            if (cursor.getCount() == 0) {
                rowId = (int) db.insert("custo_users", null, values);
            }

            if (db != null && db.isOpen()) {
                db.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowId;
    }

    /**
     * Returns the name of the first state with this id. When none matches, moveToFirst leaves no
     * current row, getString throws, and "" is returned.
     */
    public String getStateName(int state_id) {
        String state_name = "";
        try {
            this.openDatabase(false);
            String selectQuery = "SELECT * from state where state_id=" + state_id;
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
                state_name = cursor.getString(cursor.getColumnIndex("name"));
            }
            cursor.close();
            if (db != null && db.isOpen()) {
                db.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return state_name;

    }

    public ArrayList<NotificationItem> getNotifications(int comp_id, String filter) {
        ArrayList<NotificationItem> notiList = new ArrayList<>();
        try {
            this.openDatabase(false);
            String selectQuery = null;
            // Only the filter "id" has a query; with any other filter selectQuery stays null.
            if (filter.equals("id")) {
                selectQuery = "SELECT * from local_notification_usha where comp_id='" + comp_id + "'";
            }

            Cursor cursor = db.rawQuery(selectQuery, null);
            int count = cursor.getCount();
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String message = cursor.getString(cursor.getColumnIndex("message"));
                    String date = cursor.getString(cursor.getColumnIndex("date"));
                    String image = cursor.getString(cursor.getColumnIndex("image"));
                    String url = cursor.getString(cursor.getColumnIndex("url"));
                    // The type column goes into the eighth argument, the same slot
                    // getNotifications(String) fills with type. Dates here are passed as stored,
                    // not reformatted.
                    String item_id = cursor.getString(cursor.getColumnIndex("type"));
                    String compId = cursor.getString(cursor.getColumnIndex("comp_id"));
                    String comp_name = cursor.getString(cursor.getColumnIndex("comp_name"));
                    String root_type = cursor.getString(cursor.getColumnIndex("root_type"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    notiList.add(new NotificationItem(message, date, image, url, root_type, compId, comp_name, item_id, title));
                    cursor.moveToNext();
                }
            }
            cursor.close();

            if (db != null && db.isOpen()) {
                db.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return notiList;
    }

    public void deleteDocument(int _id, int item_pos) {
        try {
            this.openDatabase(true);
            // Deletes one document by its local _ID.
            db.delete("documents", "_ID=" + _id, null);
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a message with today's date appended after "&&", so text X becomes "X&&" followed by
     * the yyyy-MM-dd date, and sets status 0. getLocalNotificationMessages returns these rows and
     * countLocalNotifications counts them.
     */
    public void insertNotificationMessage(String message) {
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
        String toDate = dt.format(Calendar.getInstance().getTime());
        try {
            this.openDatabase(true);
            ContentValues values = new ContentValues();
            values.put("message", message + "&&" + toDate);
            values.put("status", 0);
            int rowId = (int) db.insert("local_notification", null, values);
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one daily_date row. updateDailyDateStatus changes it by date, and getDailyDateStatus
     * reads it by _id.
     */
    public void insertDailyDate(String date, String status, String noti_type) {

        db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("status", status);
        values.put("noti_type", noti_type);
        db.insert("daily_date", null, values);

        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    /**
     * Inserts or updates a rating keyed on companyId when that is non-zero, and otherwise on
     * warranty_id; companyId "0" with warranty "15" looks up warranty_id 15. A non-numeric
     * companyId throws before anything is written. getCompanyRatings uses the same choice of key.
     */
    public void saveCompanyRating(String companyId, String rating, String message, String warrantyId) {
        try {
            this.openDatabase(true);
            ContentValues values = new ContentValues();

            values.put("companyId", Integer.parseInt(companyId));
            values.put("rating", rating);
            values.put("message", message);
            values.put("warranty_id", warrantyId);


            String selectQuery = "";
            String[] selectArgs = null;
            int cmpnyId = Integer.parseInt(companyId);
            if (cmpnyId != 0) {
                selectQuery = "SELECT * from company_rating_table where companyId='" + cmpnyId + "'";
            } else {
                selectQuery = "SELECT * from company_rating_table where warranty_id=?";
                selectArgs = new String[]{String.valueOf(warrantyId)};
            }
            Cursor cursor = db.rawQuery(selectQuery, selectArgs);
            long rowId = 0;
            if (cursor.getCount() == 0) {
                rowId = db.insert("company_rating_table", null, values);
            } else {
                if (cmpnyId != 0) {
                    rowId = db.update("company_rating_table", values, "companyId='" + cmpnyId + "'", null);
                } else {
                    rowId = db.update("company_rating_table", values, "warranty_id=?", new String[]{String.valueOf(warrantyId)});
                }
            }
            cursor.close();

            if (db != null && db.isOpen()) {
                db.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps a single row of credit check-in settings. It inserts when the table is empty and
     * otherwise updates every row, because _ID!='' matches all rows with a non-null _ID.
     */
    public void saveCreditCheckin(String daily_credit, String daily_status, String bonus_credit, String bonus_status, String total_days) {
        db = dbHelper.getWritableDatabase();
        boolean todoList = false;
        String selectQuery = "SELECT * from credit_checkin_table";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() == 0) {
            todoList = false;
        } else {
            todoList = true;
        }
        ContentValues values = new ContentValues();
        values.put("daily_credit", daily_credit);
        values.put("daily_status", daily_status);
        values.put("bonus_credit", bonus_credit);
        values.put("bonus_status", bonus_status);
        values.put("total_days", total_days);
        if (!todoList) {
            db.insert("credit_checkin_table", null, values);
        } else {
            db.update("credit_checkin_table", values, "_ID!=''", null);
        }
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    public int insertDelegatedTo(int todo_list_id, String person_user_ids) {
        int rowId = 0;
        try {
            this.openDatabase(true);
            ContentValues values = new ContentValues();

            values.put("todo_list_id", todo_list_id);
            values.put("person_user_ids", person_user_ids);
            values.put("type", 1);

            rowId = (int) db.insert("delegated_to", null, values);


            if (db != null && db.isOpen()) {
                db.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowId;
    }


    /**
     * Counts scratch-card notifications stored for a company.
     */
    public int countScratchNotifications(String comp_id) {
        int num = 0;
        try {
            openDatabase(false);
            String query = "SELECT * from local_notification_usha where comp_id=? and root_type='scratch'";
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(comp_id)});
            num = cursor.getCount();
            cursor.close();
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * Counts task_type 1 to-dos on one date. "Done" counts status 2, "NotDone" counts status 0,
     * and any other value counts all of them, so a status-1 task is counted only in the last case.
     */
    public int countTodosByStatus(String date, String type) {
        int num = 0;
        try {
            openDatabase(false);
            String query;
            if (type.equals("Done")) {
                query = "SELECT * from todo_list where date=? and task_type=1 and status=2";
            } else if (type.equals("NotDone")) {
                query = "SELECT * from todo_list where date=? and task_type=1 and status=0";
            } else {
                query = "SELECT * from todo_list where date=? and task_type=1";
            }
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(date)});
            num = cursor.getCount();
            cursor.close();
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * Counts chat messages matching company, ticket and chat id, so the same message is not stored
     * twice.
     */
    public int countServiceTickets(String comp_id, String ticket, String chat_id) {
        int num = 0;
        try {
            openDatabase(false);
            String query = "SELECT * from service_complaint_tcket where comp_id=?" +
                    " and ticket_id=? and chat_id=?";
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(comp_id), String.valueOf(ticket),
                    String.valueOf(chat_id)});
            num = cursor.getCount();
            cursor.close();
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * Returns state ids and names as two comma lists joined by "@", each list starting with a
     * comma. Two states give ",1,2@,North,South", and no states give "@".
     */
    public String getStates() {
        String idString = "", stateString = "", string = "";
        try {
            openDatabase(false);
            String query = "SELECT * from state";
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    idString = idString + "," + cursor.getString(cursor.getColumnIndex("state_id"));
                    stateString = stateString + "," + cursor.getString(cursor.getColumnIndex("name"));
                    cursor.moveToNext();
                }
                string = idString + "@" + stateString;
            }
            cursor.close();
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * Returns the id and name of every company whose company_status equals the given number.
     */
    public ArrayList<CompanyItem> getCompaniesByStatus(int status) {
        ArrayList<CompanyItem> companyItemArrayList = new ArrayList<>();
        try {
            openDatabase(false);
            String query = "SELECT * from company where company_status = " + "'" + status + "'";
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String comp_id = cursor.getString(cursor.getColumnIndex("comp_id"));
                    String comp_name = cursor.getString(cursor.getColumnIndex("name"));
                    CompanyItem companyItem = new CompanyItem(comp_id, comp_name);
                    companyItemArrayList.add(companyItem);
                    cursor.moveToNext();
                }
            }
            cursor.close();
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return companyItemArrayList;
    }

    /**
     * Inserts or updates a stall keyed on stall_id. The handle is opened before the try, so an
     * error there reaches the caller.
     */
    public void saveVendorStall(String stall_id, String stall_name, String vendor_id, String vendor_name) {
        db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("stall_id", stall_id);
        cv.put("stall_name", stall_name);
        cv.put("vendor_id", vendor_id);
        cv.put("vendor_name", vendor_name);
        try {
            String query = "SELECT * from vendor_stall_id_table where stall_id=?";
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(stall_id)});
            if (cursor.getCount() == 0) {
                db.insert("vendor_stall_id_table", null, cv);
            } else {
                db.update("vendor_stall_id_table", cv, "stall_id=?", new String[]{String.valueOf(stall_id)});
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the appreciation rows recorded for a server review id; insertAppreciation adds them.
     */
    public int countAppreciations(int random) {
        int num = 0;
        try {
            openDatabase(false);
            String query = "SELECT * from apperciate where server_review_id=" + "'" + random + "'";
            Cursor cursor = db.rawQuery(query, null);
            num = cursor.getCount();
            cursor.close();
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * Upserts a product rating in two steps, a read that counts existing rows and a write that
     * inserts or updates. Returns the new row id or the number of rows updated.
     */
    public int saveBuyProRating(String pid, String pname, String review, String rating) {
        int result = 0, num = 0;
        try {
            openDatabase(false);
            String query = "SELECT * from buy_pro_rating where pro_id=?";
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(pid)});
            num = cursor.getCount();
            cursor.close();
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            openDatabase(true);
            ContentValues values = new ContentValues();
            values.put("pro_id", pid);
            values.put("pro_name", pname);
            values.put("review", review);
            values.put("rating", rating);
            if (num == 0) {
                result = (int) db.insert("buy_pro_rating", null, values);
            } else {
                result = db.update("buy_pro_rating", values, "pro_id =?", new String[]{String.valueOf(pid)});
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same packing as getStates, using p_id and type from password_keeper_type.
     */
    public String getPasswordKeeperTypes() {
        String idString = "", stateString = "", string = "";
        try {
            openDatabase(false);
            String query = "SELECT * from password_keeper_type";
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    idString = idString + "," + cursor.getString(cursor.getColumnIndex("p_id"));
                    stateString = stateString + "," + cursor.getString(cursor.getColumnIndex("type"));
                    cursor.moveToNext();
                }
                string = idString + "@" + stateString;
            }
            cursor.close();
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    public ArrayList<NotificationItem> getNotifications(String comp_name) {
        ArrayList<NotificationItem> notificationItemArrayList = new ArrayList<>();
        try {
            openDatabase(false);
            String query = "";
            String[] args;
            if (comp_name.equals("All Notifications")) {
                // The special value matches the first entry that getNotificationCompanies returns.
                // It shows the 20 rows with the highest _ID, which are the most recently inserted.
                query = "SELECT * from local_notification_usha ORDER BY _ID DESC LIMIT 20";
                args = null;
            } else if (comp_name.contains("type")) {
                // "@"-separated: the second part is the noti_id, the third the root_type
                String[] data = comp_name.split("@");
                // Any name containing "type" takes this branch. With fewer than three "@" parts,
                // data[2] throws and an empty list is returned.
                query = "SELECT * from local_notification_usha where noti_id=? and root_type=?";
                args = new String[]{data[1], data[2]};
            } else {
                query = "SELECT * from local_notification_usha where comp_name=?";
                args = new String[]{comp_name};
            }
            Cursor cursor = db.rawQuery(query, args);
            cursor.getCount();
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String message = cursor.getString(cursor.getColumnIndex("message"));
                    String ntdate = cursor.getString(cursor.getColumnIndex("date"));
                    String image = cursor.getString(cursor.getColumnIndex("image"));
                    String url = cursor.getString(cursor.getColumnIndex("url"));
                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    String comp_id = cursor.getString(cursor.getColumnIndex("comp_id"));
                    String comp_name1 = cursor.getString(cursor.getColumnIndex("comp_name"));
                    String root_type = cursor.getString(cursor.getColumnIndex("root_type"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String displayDate = "";
                    try {
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                        // A stored yyyy-MM-dd value is shown as day and English month, so day 5 of
                        // month 3 becomes "05-Mar". A null or unparsable value leaves the
                        // displayed date as "".
                        displayDate = inputFormat.format(inputFormat.parse(ntdate.toString()));
                        String[] splitDate = displayDate.split("-");
                        String month = "";
                        switch (Integer.parseInt(splitDate[1])) {
                            case 1: {
                                month = "Jan";
                                break;
                            }
                            case 2: {
                                month = "Feb";
                                break;
                            }
                            case 3: {
                                month = "Mar";
                                break;
                            }
                            case 4: {
                                month = "Apr";
                                break;
                            }
                            case 5: {
                                month = "May";
                                break;
                            }
                            case 6: {
                                month = "Jun";
                                break;
                            }
                            case 7: {
                                month = "Jul";
                                break;
                            }
                            case 8: {
                                month = "Aug";
                                break;
                            }
                            case 9: {
                                month = "Sep";
                                break;
                            }
                            case 10: {
                                month = "Oct";
                                break;
                            }
                            case 11: {
                                month = "Nov";
                                break;
                            }
                            case 12: {
                                month = "Dec";
                                break;
                            }
                        }
                        displayDate = splitDate[2] + "-" + month;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    NotificationItem notificationItem = new NotificationItem(message, displayDate, image, url, root_type,
                            comp_id, comp_name1, type, title);
                    notificationItemArrayList.add(notificationItem);
                    cursor.moveToNext();
                }
            }
            cursor.close();
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notificationItemArrayList;
    }

    /**
     * Returns the to-dos of one date whose task_type equals is_public, each with its delegated
     * users and reminder time. Because both joins are left joins, a to-do with two reminders or
     * two delegation rows appears once per combination.
     */
    public ArrayList<CompanySubscription> getTodos(String date, String is_public) {
        ArrayList<CompanySubscription> companySubscriptionArrayList = new ArrayList<>();
        companySubscriptionArrayList.clear();
        try {
            openDatabase(false);
            String query = "SELECT todo_list.*,delegated_to.person_user_ids,task_reminders.date_time from todo_list " +
                    "left join delegated_to on delegated_to.todo_list_id=todo_list._ID " +
                    "left join task_reminders on task_reminders.task_id=todo_list._ID where date=? " +
                    "and task_type=?";
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(date), String.valueOf(is_public)});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    cursor.getString(0);
                    String server_id = cursor.getString(cursor.getColumnIndex("server_todo_list_id"));
                    String date1 = cursor.getString(cursor.getColumnIndex("date"));
                    String time = cursor.getString(cursor.getColumnIndex("time"));
                    String type_id = cursor.getString(cursor.getColumnIndex("type_id"));
                    String priority = cursor.getString(cursor.getColumnIndex("priority"));
                    String reminder_id = cursor.getString(cursor.getColumnIndex("reminder_id"));
                    String voice_note = cursor.getString(cursor.getColumnIndex("voice_note"));
                    String data = cursor.getString(cursor.getColumnIndex("data"));
                    String generated_by = cursor.getString(cursor.getColumnIndex("generated_by"));
                    String is_repeating_task = cursor.getString(cursor.getColumnIndex("is_repeating_task"));
                    String just_for_me = cursor.getString(cursor.getColumnIndex("just_for_me"));
                    String status = cursor.getString(cursor.getColumnIndex("status"));
                    String desc = cursor.getString(cursor.getColumnIndex("desc"));
                    String attachment = cursor.getString(cursor.getColumnIndex("file_attachment"));
                    cursor.getString(cursor.getColumnIndex("data_checked"));
                    String e_p_id = cursor.getString(cursor.getColumnIndex("person_user_ids"));
                    String date_time = cursor.getString(cursor.getColumnIndex("date_time"));
                    String sender_ref_no = cursor.getString(cursor.getColumnIndex("sender_ref_no"));
                    String task_type = cursor.getString(cursor.getColumnIndex("task_type"));
                    String autogenerated = cursor.getString(cursor.getColumnIndex("autogenerated"));
                    String color_code = cursor.getString(cursor.getColumnIndex("color_code"));
                    CompanySubscription companySubscription = new CompanySubscription(attachment,
                            reminder_id, voice_note, data, generated_by, just_for_me, status,
                            server_id, date1, time, is_repeating_task, desc, type_id, priority,
                            e_p_id, date_time, color_code, autogenerated, task_type, sender_ref_no);
                    companySubscriptionArrayList.add(companySubscription);
                    cursor.moveToNext();
                }
            }
            cursor.close();
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return companySubscriptionArrayList;
    }

    /**
     * Deletes a to-do by _ID when owner is "Sender" and by sender_ref_no otherwise. delegated_to
     * rows are not touched here, unlike in deleteTodo(int).
     */
    public void deleteTodo(int id,String owner) {
        try {
            openDatabase(true);
            String where = "";
            if(owner.equals("Sender")) {
                where = "_ID=" + id;
            }else {
                where = "sender_ref_no=" + id;
            }
            db.delete("todo_list", where, null);
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one placed order as given, with its items stored as text in the array column;
     * getVendorPlaceOrders reads them back.
     */
    public void saveVendorPlaceOrder(String order_id, String date, String array) {
        try {
            openDatabase(true);
            ContentValues values = new ContentValues();
            values.put("order_id", order_id);
            values.put("date", date);
            values.put("array", array);
            long insert = db.insert("vendor_place_order", null, values);
            int result;
            if (insert < 0) {
                result = -1;
            } else if (insert == 0) {
                result = 0;
            } else {
                result = 1;
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts contacts with this mobile number; insertUser(String, String) makes the same check
     * before adding one.
     */
    public int countCustoUsersByMobile(String mobile_no) {
        int count = 0;
        try {
            openDatabase(false);
            String query = "SELECT * from custo_users where mobile_no=?";
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(mobile_no)});
            count = cursor.getCount();
            cursor.close();
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Adds a named group of user ids and returns the new row id; getCustoGroups reads these
     * groups.
     */
    public int saveCustoGroup(String group_name, String person_user_ids) {
        int result = 0;
        try {
            openDatabase(true);
            ContentValues values = new ContentValues();
            values.put("group_name", group_name);
            values.put("person_user_ids", person_user_ids);
            result = (int) db.insert("custo_group", null, values);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Upserts a product's old and new price in two steps, like saveBuyProRating. getNewPrice
     * returns only the new price.
     */
    public int saveBuyNewPrice(String pid, String oldPrice, String newPrice) {
        int result = 0, num = 0;
        try {
            openDatabase(false);
            String query = "SELECT * from buy_new_price where pro_id=?";
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(pid)});
            num = cursor.getCount();
            cursor.close();
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            openDatabase(true);
            ContentValues values = new ContentValues();
            values.put("pro_id", pid);
            values.put("old_price", oldPrice);
            values.put("new_price", newPrice);
            if (num == 0) {
                result = (int) db.insert("buy_new_price", null, values);
            } else {
                result = db.update("buy_new_price", values, "pro_id =?", new String[]{String.valueOf(pid)});
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public ArrayList<CompanyItem> getNotificationCompanies() {
        ArrayList<CompanyItem> companyItemArrayList = new ArrayList<>();
        // The leading "All Notifications" entry with id "0" selects the unfiltered case in
        // getNotifications(String).
        CompanyItem companyItem1 = new CompanyItem("0","All Notifications");
        companyItemArrayList.add(companyItem1);
        try {
            openDatabase(false);
            // Companies are matched to notifications by name, not by id. A notification whose
            // comp_name differs from the company's name does not bring that company into the list.
            String query = "SELECT distinct company.comp_id as comp_id, company.name as name from company inner join local_notification_usha on company.name = local_notification_usha.comp_name";
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String comp_id = cursor.getString(cursor.getColumnIndex("comp_id"));
                    String comp_name = cursor.getString(cursor.getColumnIndex("name"));
                    CompanyItem companyItem = new CompanyItem(comp_id, comp_name);
                    companyItemArrayList.add(companyItem);
                    cursor.moveToNext();
                }
            }
            cursor.close();
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return companyItemArrayList;
    }

    /**
     * Deletes warranties by server w_id, while updateWarranty and the review and insurance links
     * use the local _ID.
     */
    public void deleteWarranty(int row_id) {
        try {
            openDatabase(true);
            String where = "w_id=" + row_id;
            db.delete("warranty", where, null);
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the status of the history entries with this server id.
     */
    public void updateUserHistoryStatus(int server_id, String status) {
        try {
            openDatabase(true);
            ContentValues values = new ContentValues();
            values.put("status", status);
            db.update("user_history_table", values, "server_id='" + server_id + "'", null);
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** One I-Want offer (pushed as "buy") kept for ShowAllHistory; the texts it does not bring stay "". */
    public void insertUserHistory(int server_id, int company_id, String category_name, String product_name,
                                  String logo, String date) {
        try {
            openDatabase(true);
            ContentValues values = new ContentValues();
            values.put("server_id", server_id);
            values.put("company_id", company_id);
            values.put("company_name", "");
            values.put("category_name", category_name);
            values.put("sub_category_name", "");
            values.put("product_id", "");
            values.put("product_name", product_name);
            values.put("modal_id", "");
            values.put("modal_name", "");
            values.put("other", "");
            values.put("logo", logo);
            values.put("website", "");
            values.put("date", date);
            values.put("status", "0");
            db.insert("user_history_table", null, values);
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts all warranty rows; countWarranties2 returns the same number.
     */
    public int countWarranties() {
        int count = 0;
        try {
            openDatabase(false);
            String query = "SELECT * from warranty";
            Cursor cursor = db.rawQuery(query, null);
            count = cursor.getCount();
            cursor.close();
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Returns the server w_id of the warranty with local _ID id, or "" when there is none. There
     * is no try block.
     */
    public String getWarrantyId(int id) {
        db = dbHelper.getReadableDatabase();
        String warrantyId = "";
        String query = "SELECT * from warranty where _ID='" + id + "'";
        Cursor cursor = db.rawQuery(query, null);
        cursor.getCount();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                warrantyId = cursor.getString(cursor.getColumnIndex("w_id"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return warrantyId;
    }

    /**
     * Returns the data_checked text of one to-do by local _ID, or "" when there is none.
     */
    public String getTodoDataChecked(String todo_id) {
        String dataChecked = "";
        try {
            openDatabase(false);
            String query = "SELECT * from todo_list where _ID=?";
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(todo_id)});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    dataChecked = cursor.getString(cursor.getColumnIndex("data_checked"));
                    cursor.moveToNext();
                }
            }
            cursor.close();
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataChecked;
    }

    /**
     * Returns ratings keyed the same way as saveCompanyRating: by companyId when comp_id is
     * non-zero, otherwise by warranty_id. Each item carries the arguments comp_id and warrentyId,
     * not the stored values. A non-numeric stored companyId throws and ends the list.
     */
    public ArrayList<CompanyRating> getCompanyRatings(int comp_id, String warrentyId) {
        ArrayList<CompanyRating> companyRatingArrayList = new ArrayList<>();
        try {
            openDatabase(false);
            String query = "";
            String[] args;
            if (comp_id != 0) {
                query = "SELECT * from  company_rating_table where companyId='" + comp_id + "'";
                args = null;
            } else {
                query = "SELECT * from  company_rating_table where warranty_id=?";
                args = new String[]{String.valueOf(warrentyId)};
            }
            Cursor cursor = db.rawQuery(query, args);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Integer.parseInt(cursor.getString(cursor.getColumnIndex("companyId")));
                    String rating = cursor.getString(cursor.getColumnIndex("rating"));
                    String message = cursor.getString(cursor.getColumnIndex("message"));
                    CompanyRating companyReview = new CompanyRating(comp_id, rating, message, warrentyId);
                    companyRatingArrayList.add(companyReview);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return companyRatingArrayList;
    }

	
	/**
	 * Returns complaints from complaint_user_table: only those with queryId when byQueryId is "1",
	 * and all of them otherwise. product_id and query_id are parsed as ints, so a null or
	 * non-numeric value ends the list at that row.
	 */
	public ArrayList<ComplaintItem> getComplaintUsers(String queryId,String byQueryId){
		ArrayList<ComplaintItem> complaintUserList=new ArrayList<ComplaintItem>();
		try{
			openDatabase(false);
			String query="";
			String[] args=null;
			if(byQueryId.equals("1")){
				query="SELECT * from  complaint_user_table where query_id = ?";
				args=new String[]{queryId};
			}
			else{
				query="SELECT * from  complaint_user_table";
			}
			Cursor c=db.rawQuery(query, args);
			
			if(c!=null){
	            if ( c.moveToFirst() ) {
	            	do{
	                    
	            		// The first ComplaintItem argument is taken from the mobile column.
	            		String email=c.getString(c.getColumnIndex("mobile"));
	            		String address=c.getString(c.getColumnIndex("address"));
	            		int product_Id=Integer.parseInt(c.getString(c.getColumnIndex("product_id")));
	            		String image=c.getString(c.getColumnIndex("image"));
	                    String query1=c.getString(c.getColumnIndex("query"));
	                    int query_id=Integer.parseInt(c.getString(c.getColumnIndex("query_id")));
	                    String status=c.getString(c.getColumnIndex("status"));
	                    String comp_date=c.getString(c.getColumnIndex("comp_date"));
	            		String productName=c.getString(c.getColumnIndex("productName"));
	            		String dateOfPurchase=c.getString(c.getColumnIndex("dateOfPurchase"));
	            		String OTP_Code=c.getString(c.getColumnIndex("otp_code"));
	                    String           theTechName=c.getString(c.getColumnIndex("techncian_name"));
                            String                  model=c.getString(c.getColumnIndex("model"));
                            String         userWrittenMod=c.getString(c.getColumnIndex("user_written_model"));
	                                       String coId=c.getString(c.getColumnIndex("company_id"));
                                              String ctype=c.getString(c.getColumnIndex("complaint_type"));
                                             String crmcoId=c.getString(c.getColumnIndex("crm_companyid"));
	                      String crmcoName=c.getString(c.getColumnIndex("crm_company_name"));
	                 String userRole=c.getString(c.getColumnIndex("user_role"));
	                 String complStatus=c.getString(c.getColumnIndex("complaint_status"));
                 complaintUserList.add(new ComplaintItem(email,  address,  product_Id,  image,  query1,  query_id,  status,comp_date,
			productName,  dateOfPurchase,  OTP_Code,  theTechName, model,  userWrittenMod,  coId,  ctype,  crmcoId, crmcoName, userRole, complStatus));
	                }while(c.moveToNext());
	            }
	        }
			c.close();
			
			db.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return complaintUserList;		
		
	}
	
	/**
	 * Adds a reminder type only when that text is not yet stored. Returns the new row id, or 0
	 * when the type exists.
	 */
	public int insertReminderType(String reminderType){
		int reminderTypeId=0;
		try{
			openDatabase(true);
			ContentValues cv= new ContentValues();
			cv.put("type", reminderType);
			String checkreminderType = "SELECT * from reminder_type where type=?";
			Cursor remiderTypeInsertCursor = db.rawQuery(checkreminderType, new String[]{reminderType});
			if(remiderTypeInsertCursor.getCount()==0){
				reminderTypeId=(int) db.insert("reminder_type", null, cv);
			}
			if(db!=null && db.isOpen()){
				db.close();
			}
			
		}
        catch(Exception e){
        	e.printStackTrace();
        }
		return reminderTypeId;
		
	}
	/**
	 * Returns an open cursor over every bookmark, or null if opening or the query fails. getCount
	 * runs the query before the handle is closed, and the caller owns the returned cursor and must
	 * close it.
	 */
	public Cursor getReviewBookmarks(){
		Cursor c=null;
		
		try{
			openDatabase(false);
			String query="SELECT * from "+"review_bookmarks";

			c=db.rawQuery(query,null);
			c.getCount();
          
			if(db!=null && db.isOpen()){
				db.close();
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return c;
		
	}
	/**
	 * Returns complaint_status of the last complaint row with this query id, or "" when there is
	 * none; getComplaintStatusByQueryId returns the same value.
	 */
	public String getComplaintStatus(String queryId, String notificationType){
		String complStatus="";
		try{
			openDatabase(true);
			String query="SELECT * from complaint_user_table where query_id=?";
			Cursor c=db.rawQuery(query, new String[]{queryId});
			c.getCount();
			
			if(c!=null && c.getCount()>0){
				c.moveToFirst();
				while(!c.isAfterLast()){
					complStatus=c.getString(c.getColumnIndex("complaint_status"));
					c.moveToNext();
				}
			}
			c.close();
			if(db!=null && db.isOpen()){
				db.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return complStatus;
		
	}
	/**
	 * Deletes the insurance rows stored under this warranty id.
	 */
	public void deleteWarrantyInsurance(int warrantyId){
		try{
			openDatabase(true);
			db.delete("Waranty_Insurance", "w_id="+warrantyId, null);
			if(db!=null && db.isOpen()){
				db.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Counts warranty rows, the same as countWarranties.
	 */
	public int countWarranties2(){
		int warrantyCount=0;
		try{
			openDatabase(false);
			String warrantyCountQuery = "SELECT * from "+"warranty";

			Cursor warrantyCountCursor=db.rawQuery(warrantyCountQuery,null);
			warrantyCount=warrantyCountCursor.getCount();
			warrantyCountCursor.close();
          
			if(db!=null && db.isOpen()){
				db.close();
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		return warrantyCount;
	}
	
	
	/**
	 * Returns the form linked to an icon file name, or "" when there is none; the last row wins
	 * when several share the icon.
	 */
	public String getTaskIconForm(String iconNumber){
		String form="";
		try{
			openDatabase(false);
			String query="SELECT form from task_icons where icon=?";
			Cursor c=db.rawQuery(query, new String[]{iconNumber});
			
			if(c!=null){
				c.moveToFirst();
				while(!c.isAfterLast()){
					form=c.getString(0);
					c.moveToNext();
				}
			}
			c.close();
			if(db!=null && db.isOpen()){
				db.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return form;
		
	}
	/**
	 * Deletes only the m_type_id 1 reviews with this review_type_id; reviews of other types for
	 * the same item stay.
	 */
	public void deleteReview(int t_type_id){
		try{
			openDatabase(true);
			db.delete("review", "review_type_id="+t_type_id+" and m_type_id=1", null);
			if(db!=null && db.isOpen()){
				db.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes only complaint_status for the rows with this query id; getComplaintStatus reads it
	 * back.
	 */
	public void updateComplaintStatus(String queryId,String status){
		try{
			db   = dbHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("complaint_status", status);


			db.update("complaint_user_table", cv, "query_id = ?", new String[]{queryId});
			db.close();
			Log.d("update", "success");
		}catch(Exception e){
			
			e.printStackTrace();
		}
		
	}
	/**
	 * Counts warranties that end in the calendar month one month from now. Each end date is the
	 * purchase date plus warranty_months. Calendar is lenient, so a month index of 10 plus 3 gives
	 * 13, which becomes index 1 of the next year, and a day that does not exist in the target
	 * month moves into the following month.
	 */
	public int countWarrantiesExpiringNextMonth(){
		int warrantyCount=0;
		try{
			openDatabase(false);
			String query="SELECT * from warranty";
			Cursor c=db.rawQuery(query, null);
			
			if(c!=null){
				c.moveToFirst();
				while(!c.isAfterLast()){
					String doi=c.getString(c.getColumnIndex("date_of_purchase"));
					String noOfMonths=c.getString(c.getColumnIndex("warranty_months"));
					SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd");
					Calendar warrantyEndDateC = Calendar.getInstance();
					Calendar currentDateC = Calendar.getInstance();
					currentDateC = Calendar.getInstance();
					try {
						// A date that fails to parse leaves the end date at the current time
						// before the months are added.
						warrantyEndDateC.setTime(dateFormat.parse(doi));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// A null or non-numeric warranty_months throws out of the loop, and the method
					// returns the count reached so far.
					warrantyEndDateC.set(Calendar.MONTH, warrantyEndDateC.get(Calendar.MONTH)+Integer.parseInt(noOfMonths));
					currentDateC.set(Calendar.MONTH, currentDateC.get(Calendar.MONTH)+1);
					
					int c1Month=warrantyEndDateC.get(Calendar.MONTH);
					int c2Month=currentDateC.get(Calendar.MONTH);
					int c1Year=warrantyEndDateC.get(Calendar.YEAR);
					int c2Year=currentDateC.get(Calendar.YEAR);
					
					if(c1Month==c2Month && c1Year==c2Year){
						warrantyCount++;
					}
					c.moveToNext();
					
				}				
				
	         			
			}
			c.close();
			if(db!=null && db.isOpen()){
				db.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return warrantyCount;
		
	}

	/**
	 * Writes the mobile number into every user row and returns the number of rows updated.
	 */
	public int  updateMobileNo(String no){

		int mobile = 0;
		try {
			openDatabase(true);
			ContentValues cv = new ContentValues();
			cv.put("mobileno", no);
			mobile = db.update("user", cv, "_ID!=''", null);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mobile;
	}

	// Returns ids, questions, dates and data, each list joined with "QQQ" and the four lists separated by "@@".
	public String getPkDetails(int typeId){

		String pkDetailsArray="";
		String dateArray="";
		String quesArray="";
		String idArray="";
		String dataArray="";
		try {

			openDatabase(false);
			String query;
			// Type 0 returns every entry; any other value filters by type_id.
			if(typeId==0){
				query = "SELECT * from pk_details";
			}else{
				query = "SELECT * from pk_details where type_id='"+typeId+"'";
			}
			
	        Cursor c = db.rawQuery(query, null);
	        if (c != null) {
	            if (c.moveToFirst()) {

	                do{
	                	// Columns 0 and 1 are read by position. With no rows the result is
	                	// "@@@@@@", four empty lists.
	                	idArray=idArray+"QQQ"+c.getString(0);
	                	quesArray=quesArray+"QQQ"+c.getString(1);
	                	dateArray=dateArray+"QQQ"+c.getString(c.getColumnIndex("date"));
	                	dataArray=dataArray+"QQQ"+c.getString(c.getColumnIndex("data"));
	                	typeId=c.getInt(c.getColumnIndex("type_id"));
	                	
	                }while(c.moveToNext());
	            }
	            pkDetailsArray=idArray+"@@"+quesArray+"@@"+dateArray+"@@"+dataArray;
	        }
	        c.close();
	        if(db!=null && db.isOpen()){
	        	db.close();
	        }

		}catch(Exception e){
			e.printStackTrace();
		}
		return pkDetailsArray;
	}
	
	/**
	 * Returns two company fields joined by "@": name and logo for "name_logo", name and
	 * company_status for "name_type", and website and logo for "logo_website". An unknown
	 * queryType or a missing company returns "".
	 */
	public String getCompanyField(String input,String queryType){
		String availValName = "";
		try {

			openDatabase(true);
			String query;
			
	        query = "SELECT * from company where comp_id =?";
			
	        Cursor c = db.rawQuery(query, new String[]{input});
	        if (c.getCount()!= 0) {
	        	c.moveToFirst();
	        	if(queryType.equals("name_logo")){
	        		String companyName=c.getString(c.getColumnIndex("name"));
	        		String logo=c.getString(c.getColumnIndex("logo"));
	        		availValName=companyName+"@"+logo;
	        	}
	        	else if(queryType.equals("name_type")){
	        		String companyName=c.getString(c.getColumnIndex("name"));
	        		String companyType=c.getString(c.getColumnIndex("company_status"));
	        		availValName=companyName+"@"+companyType;
	        	}else if(queryType.equals("logo_website"))
	        	{
	        		String websiteName=c.getString(c.getColumnIndex("website"));
	        		String logo=c.getString(c.getColumnIndex("logo"));
	        		availValName=websiteName+"@"+logo;
	        	}
	        		
	        	
	        }
	        c.close();
	        if(db!=null && db.isOpen()){
	        	db.close();
	        }

		}catch(Exception e){
			e.printStackTrace();
		}
	return availValName;
		
	}
	/**
	 * Counts warranties whose end date, the purchase date plus warranty_months, is before the
	 * current time. The same parsing rules as in countWarrantiesExpiringNextMonth apply.
	 */
	public int countExpiredWarranties(){
		int expiredWarrantyCount=0;
		try{
			openDatabase(false);
			String query="SELECT * from warranty";
			Cursor c=db.rawQuery(query, null);
			
			if(c!=null){
				c.moveToFirst();
				while(!c.isAfterLast()){
					String doi=c.getString(c.getColumnIndex("date_of_purchase"));
					String noOfMonths=c.getString(c.getColumnIndex("warranty_months"));
					SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd");
					Calendar warrantyEndDateC = Calendar.getInstance();
					Calendar currentDateC = Calendar.getInstance();
					try {
						warrantyEndDateC.setTime(dateFormat.parse(doi));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					warrantyEndDateC.set(Calendar.MONTH, warrantyEndDateC.get(Calendar.MONTH)+Integer.parseInt(noOfMonths));
					
					Date currentDate=currentDateC.getTime();
					Date warrantyEndDate=warrantyEndDateC.getTime();
					if(warrantyEndDate.getTime()<currentDate.getTime()){
						expiredWarrantyCount++;
					}
					c.moveToNext();
					
				}	
			}
			c.close();
			if(db!=null && db.isOpen()){
				db.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return expiredWarrantyCount;
	}
	/**
	 * Counts Wallet rows whose server_id equals the given text; a non-zero result means that
	 * wallet entry is stored.
	 */
	public int countWallets(String type){
		int walletCountsend=0;
		
		try{
			openDatabase(false);
			String query;
			query= "SELECT * from "+ "Wallet where server_id=?";

			Cursor c=db.rawQuery(query,new String[]{type});
			walletCountsend=c.getCount();
			c.close();
          
			if(db!=null && db.isOpen()){
				db.close();
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		return walletCountsend;
	}
	
	public String getCompanyLogo(String input,String queryType){
		String  logo="";
		try {

			openDatabase(true);
			String query;
			
			if (queryType.equals("1")) {
				query = "SELECT * from company where name =?";
			} else {
				query = "SELECT * from company where comp_id =?";
			}
			
	        Cursor c = db.rawQuery(query, new String[]{input});
	       
	        if (c.getCount()!= 0) {
	        	c.moveToFirst();
	        	
	        	logo=c.getString(c.getColumnIndex("logo"));
	        	logo = logo.indexOf("http")>=0 ? logo : "http://"+logo;
	        		
	        	
	        }
	        c.close();
	        if(db!=null && db.isOpen()){
	        	db.close();
	        }

		}catch(Exception e){
			e.printStackTrace();
		}
	return logo;
		
	}
	/**
	 * Deletes a to-do by _ID and then its delegated_to rows, each in its own open-and-close cycle,
	 * so the second delete still runs when the first fails.
	 */
	public void deleteTodo(int toDoId){
		try{
			openDatabase(true);
			db.delete("todo_list", "_ID="+toDoId, null);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		db.close();
		try{
			openDatabase(true);
			db.delete("delegated_to", "todo_list_id="+toDoId, null);
			db.close();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
	}
	/**
	 * Counts every review row, across all review types.
	 */
	public int countReviews(){
		int reviewCount=0;
		try{
			openDatabase(false);
			String reviewCountQuery="SELECT * from review";
			Cursor c=db.rawQuery(reviewCountQuery, null);
			 reviewCount=c.getCount();
			if(db!=null && db.isOpen()){
				db.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return reviewCount;
	}
	
	/**
	 * Returns a to-do's type_id by local _ID, or "" when there is none.
	 */
	public String getTodoTypeId(int toDoId){
		String typeId="";
		try{
			openDatabase(false);
			
			String query = "SELECT type_id from todo_list  where _ID='"+toDoId+"'";

			Cursor c=db.rawQuery(query, null);
			if(c!=null){
				c.moveToFirst();
				while(!c.isAfterLast()){
					typeId=c.getString(0);
					c.moveToNext();
				}
			}
			c.close();

			if(db!=null && db.isOpen()){
				db.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return typeId;
	}
	
	/**
	 * Returns service-centre fields for a company: road-side assistance and car type joined by "@"
	 * for "carType_roadassi", or the JSON and car type joined by "@@" for "service_center". Other
	 * queryType values return "".
	 */
	public String getServiceCenterField(String input,String queryType){
		String availValName = "";
		try {

			openDatabase(true);
			String query;
			
	        query = "SELECT * from company_all_service_center where company_id =?";
			
	        Cursor c = db.rawQuery(query, new String[]{input});
	    
	       
	        if (c.getCount()!= 0) {
	        	c.moveToFirst();
	        	if(queryType.equals("carType_roadassi")){
	        		String companyName=c.getString(c.getColumnIndex("road_side_assistence"));
	        		String logo=c.getString(c.getColumnIndex("car_type"));
	        		availValName=companyName+"@"+logo;
	        	}
	        	else if(queryType.equals("service_center")){
	        		String jsonObj=c.getString(c.getColumnIndex("service_cetner_json"));
	        		String carType=c.getString(c.getColumnIndex("car_type"));
	        		availValName=jsonObj+"@@"+carType;
	        	}
	        	
	        	
	        }
	        c.close();
	        if(db!=null && db.isOpen()){
	        	db.close();
	        }

		}catch(Exception e){
			e.printStackTrace();
		}
	return availValName;
		
	}
	
	/**
	 * Same as getComplaintUsers with byQueryId "1": returns complaints for one query id and stops
	 * at a row whose product_id or query_id is not numeric.
	 */
	public ArrayList<ComplaintItem> getComplaintsByQuery(String queryId){
		ArrayList<ComplaintItem> complaintUserList=new ArrayList<ComplaintItem>();
	
		try{
			openDatabase(false);
			 
			String query="SELECT * from  complaint_user_table where query_id=?";
			Cursor c=db.rawQuery(query, new String[]{queryId});
			
			if(c!=null){
	            if (c.moveToFirst()) {
	            	do{
	                    
	            		String email=c.getString(c.getColumnIndex("mobile"));
	            		String address=c.getString(c.getColumnIndex("address"));
	            		int product_Id=Integer.parseInt(c.getString(c.getColumnIndex("product_id")));
	            		String image=c.getString(c.getColumnIndex("image"));
	                    String query1=c.getString(c.getColumnIndex("query"));
	                    int query_id=Integer.parseInt(c.getString(c.getColumnIndex("query_id")));
	                    String status=c.getString(c.getColumnIndex("status"));
	                    String comp_date=c.getString(c.getColumnIndex("comp_date"));
	            		String productName=c.getString(c.getColumnIndex("productName"));
	            		String dateOfPurchase=c.getString(c.getColumnIndex("dateOfPurchase"));
	            		String OTP_Code=c.getString(c.getColumnIndex("otp_code"));
	                    String           theTechName=c.getString(c.getColumnIndex("techncian_name"));
                    String                  model=c.getString(c.getColumnIndex("model"));
                    String         userWrittenMod=c.getString(c.getColumnIndex("user_written_model"));
	                                       String coId=c.getString(c.getColumnIndex("company_id"));
                                              String ctype=c.getString(c.getColumnIndex("complaint_type"));
                                             String crmcoId=c.getString(c.getColumnIndex("crm_companyid"));
	                      String crmcoName=c.getString(c.getColumnIndex("crm_company_name"));
	                 String userRole=c.getString(c.getColumnIndex("user_role"));
	                 String complStatus=c.getString(c.getColumnIndex("complaint_status"));
                 complaintUserList.add(new ComplaintItem(email,  address,  product_Id,  image,  query1,  query_id,  status,comp_date,
			productName,  dateOfPurchase,  OTP_Code,  theTechName, model,  userWrittenMod,  coId,  ctype,  crmcoId, crmcoName, userRole, complStatus));
	                }while(c.moveToNext());
	            }
	        }
			 c.close();
		db.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return complaintUserList;
		
		
	}
	/**
	 * Appends each m_type_id 1 review as a ReviewRecord labelled with UserSession.userName,
	 * UserSession.userEmail and the product sub-category name. The company name and server id are
	 * read but not used.
	 */
	public String syncReviews(){
		String syncReviewResponce="";
		try{
			openDatabase(false);
			// This query joins sub-category and company on their local _ID columns, while
			// LoadWarranties joins them on p_id and comp_id.
			String query="SELECT m_product_sub_category.name as " +
					"product_name,company.name as companyName,review.rating,review.description,review.date,review.review_id as server_review_id from review inner join warranty on " +
					"warranty._ID=review.review_type_id left join m_product_sub_category on m_product_sub_category._ID=warranty.p_id" +
					" left join company on company._ID=warranty.comp_id where m_type_id='1'";

			Cursor c=db.rawQuery(query, null);
			c.getCount();
			if(c!=null){
				c.moveToFirst();
				while(!c.isAfterLast()){
					c.getString(c.getColumnIndex("server_review_id"));
				  	String product=c.getString(c.getColumnIndex("product_name"));
				  	c.getString(c.getColumnIndex("companyName"));
				  	String name= UserSession.userName;
				  	String email=UserSession.userEmail;
				  	String comment=c.getString(c.getColumnIndex("description"));
				  	String rDate=c.getString(c.getColumnIndex("date"));
				  	String rating=c.getString(c.getColumnIndex("rating"));
					ReviewRecord e= new ReviewRecord(name, email,product,comment, rDate, rating);
					// Reviews are appended to HomeActivity.settingsStore.reviews without clearing it, so
					// each call adds the rows again. The method itself always returns "".
					HomeActivity.settingsStore.reviews.add(e);
					c.moveToNext();
				}
	 			
	 			
			}
			c.close();
			if(db!=null && db.isOpen()){
				db.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return syncReviewResponce;
		
		
	}

	/**
	 * Returns complaint_status of the last row with this query id, or "" when there is none.
	 */
	public String getComplaintStatusByQueryId(String queryId){
		String complStatus="";
		try{
			openDatabase(true);
			String query="SELECT * from complaint_user_table where query_id=?";
			Cursor c=db.rawQuery(query, new String[]{queryId});
			c.getCount();
			
			if(c!=null && c.getCount()>0){
				c.moveToFirst();
				while(!c.isAfterLast()){
					complStatus=c.getString(c.getColumnIndex("complaint_status"));
					c.moveToNext();
				}
			}
			c.close();
			if(db!=null && db.isOpen()){
				db.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return complStatus;
		
	}

	/**
	 * Deletes user history entries by server id.
	 */
	public void deleteUserHistory(int usrHistId){
		try{
			openDatabase(true);
			ContentValues values = new ContentValues();
			db.delete("user_history_table", "server_id="+usrHistId, null);
			if(db!=null && db.isOpen()){
				db.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Parses a JSON array of service centres and appends one ServiceCenter per element to
	 * serviceCenters, tagging each with user_history_id. Each element needs all thirteen keys; a
	 * missing key throws, and the elements before it stay in the list. serviceCenters must already
	 * exist.
	 */
	public void parseServiceCenters(String serviceCentersInfo, String user_history_id) {
		try {
			JSONArray jsonArrayServiceCenters = new JSONArray(serviceCentersInfo);

			for (int i = 0; i < jsonArrayServiceCenters.length(); i++) {

				String id = jsonArrayServiceCenters.getJSONObject(i).getString("id");
				String serviceProducts = jsonArrayServiceCenters.getJSONObject(i).getString("service_products");
				String title = jsonArrayServiceCenters.getJSONObject(i).getString("service_center_name");

				String address = jsonArrayServiceCenters.getJSONObject(i).getString("company_address");
				String contactPerson = jsonArrayServiceCenters.getJSONObject(i).getString("contact_person");
				String emailId = jsonArrayServiceCenters.getJSONObject(i).getString("email_id");
				String mobileNo = jsonArrayServiceCenters.getJSONObject(i).getString("mobile_no");
				String password = jsonArrayServiceCenters.getJSONObject(i).getString("password");
				String stateId = jsonArrayServiceCenters.getJSONObject(i).getString("state_id");
				String city = jsonArrayServiceCenters.getJSONObject(i).getString("city");
				String latitude =  jsonArrayServiceCenters.getJSONObject(i).getString("latitude");
				String longitude =  jsonArrayServiceCenters.getJSONObject(i).getString("longitude");
				String date_added =  jsonArrayServiceCenters.getJSONObject(i).getString("date_added");
				String acronym = jsonArrayServiceCenters.getJSONObject(i).getString("acronym");


				ServiceCenter serviceCenter = new ServiceCenter(user_history_id, id, serviceProducts, title, address, contactPerson, emailId, mobileNo, password, stateId,
						city, latitude, longitude, date_added, acronym);

				serviceCenters.add(serviceCenter);

			}
		}catch (Exception e){e.printStackTrace();}

	}




    /**
     * Appends every review with m_type_id '2' to HomeActivity.settingsStore.companyReviews and always
     * returns "". The list is not cleared first, so a second call adds the same reviews again.
     */
    public String loadReviewsType2() {
        try {
            openDatabase(false);
            Cursor cursor = db.rawQuery("SELECT company.name as companyName,review.description,review.date,review.review_id as server_review_id from " +
                    "review inner join " +
                    "warranty on warranty._ID=review.review_type_id " +
                    "left join company on company._ID=warranty.comp_id " +
                    "where m_type_id='2'", null);

            cursor.getCount();
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    cursor.getString(cursor.getColumnIndex("server_review_id"));
                    String pro_cat = cursor.getString(cursor.getColumnIndex("companyName"));
                    String description = cursor.getString(cursor.getColumnIndex("description"));
                    String date = cursor.getString(cursor.getColumnIndex("date"));
                    String userName = AppData.userName;
                    String ImgString = AppData.userImage;

                    // Company reviews carry the user's name and image from AppData, the company
                    // name as the subject, and an empty rating.
                    ReviewRecord obj = new ReviewRecord(userName, ImgString, pro_cat, description, date, "");
                    HomeActivity.settingsStore.companyReviews.add(obj);
                    cursor.moveToNext();
                }
            }
            cursor.close();
            if (db != null)
                if (db.isOpen())
                    db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the date and status of the daily_date row with this _id joined by "@", or "@" when
     * there is none.
     */
    public String getDailyDateStatus(int _id) {
        String status = "", dateS = "";
        try {
            db = dbHelper.getReadableDatabase();
            String query = "SELECT * from daily_date where _id='" + _id + "'";
            Cursor cursor = db.rawQuery(query, null);
            cursor.getCount();
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    dateS = cursor.getString(cursor.getColumnIndex("date"));
                    status = cursor.getString(cursor.getColumnIndex("status"));
                    cursor.moveToNext();
                }
            }
            cursor.close();
            if (db != null)
                if (db.isOpen())
                    db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateS + "@" + status;
    }

    /**
     * Deletes complaints with this query id. There is no try block, so errors reach the caller.
     */
    public void deleteComplaint(String queryId) {
        db = dbHelper.getWritableDatabase();
        String whereClause = "query_id = " + queryId;

        db.delete("complaint_user_table", whereClause, null);
        Log.d("delete", "success");
    }

    /**
     * Adds a product category only when c_id is new; an existing row is not changed.
     */
    public void insertProductCategory(String c_id, String c_name) {
        try {
            openDatabase(true);
            try {
                ContentValues values = new ContentValues();
                values.put("c_id", c_id);
                values.put("c_name", c_name);

                String query = "SELECT * from m_product_category where c_id=?";
                Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(c_id)});

                if (cursor.getCount() == 0) {
                    long id = db.insert("m_product_category", null, values);
                    int isSaved = id < 0 ? -1
                            : (id == 0) ? 0
                            : 1;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (db != null)
                if (db.isOpen())
                    db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes profile_status into every user row and returns how many changed. There is no try
     * block.
     */
    public int updateProfileStatus(int Status) {
        db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("profile_status", Status);
        int row = db.update("user", values, "_ID!=''", null);

        db.close();

        return row;
    }

    /**
     * Same as loadReviewsType2 but for m_type_id '3', and it also reads rating. The item is
     * labelled with the product sub-category name; the company name is read and dropped. Results
     * are appended to productReviews without clearing it first.
     */
    public String loadReviewsType3() {
        try {
            openDatabase(false);
            Cursor cursor = db.rawQuery("SELECT m_product_sub_category.name as product_name,company.name as companyName,review.rating,review.description,review.date,review.review_id as server_review_id from " +
                    "review inner join " +
                    "warranty on warranty._ID=review.review_type_id " +
                    "left join m_product_sub_category on m_product_sub_category._ID=warranty.p_id " +
                    "left join company on company._ID=warranty.comp_id " +
                    "where m_type_id='3'", null);

            cursor.getCount();
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    cursor.getString(cursor.getColumnIndex("server_review_id"));
                    String pro_name = cursor.getString(cursor.getColumnIndex("product_name"));
                    cursor.getString(cursor.getColumnIndex("companyName"));
                    String description = cursor.getString(cursor.getColumnIndex("description"));
                    String date = cursor.getString(cursor.getColumnIndex("date"));
                    String rating = cursor.getString(cursor.getColumnIndex("rating"));

                    String userName = AppData.userName;
                    String ImgString = AppData.userImage;

                    ReviewRecord obj = new ReviewRecord(userName, ImgString, pro_name, description, date, rating);
                    HomeActivity.settingsStore.productReviews.add(obj);
                    cursor.moveToNext();
                }
            }
            cursor.close();
            if (db != null)
                if (db.isOpen())
                    db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the website of the company with this comp_id as stored, or "" when there is none.
     * Unlike getCompanyWebsiteByName, it does not add a scheme.
     */
    public String getCompanyWebsite(String comp_id) {
        String weburl = "";
        try {
            openDatabase(true);

            String query = "SELECT * from company where comp_id =?";
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(comp_id)});
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                weburl = cursor.getString(cursor.getColumnIndex("website"));
            }
            cursor.close();

            if (db != null)
                if (db.isOpen())
                    db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return weburl;
    }

    /**
     * Returns every company row with this comp_id as a full Company.
     */
    public ArrayList<Company> getCompanyList(String comp_id, String location_flag) {
        ArrayList<Company> tmp_company = new ArrayList<Company>();
        try {
            openDatabase(false);

            String query = "SELECT * from company where comp_id =?";
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(comp_id)});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String compId = cursor.getString(cursor.getColumnIndex("comp_id"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String logo = cursor.getString(cursor.getColumnIndex("logo"));
                    String tieupstate = cursor.getString(cursor.getColumnIndex("tieup_state"));
                    String website = cursor.getString(cursor.getColumnIndex("website"));
                    String compalain_status = cursor.getString(cursor.getColumnIndex("compalain_status"));
                    String company_status = cursor.getString(cursor.getColumnIndex("company_status"));
                    String service_center_url = cursor.getString(cursor.getColumnIndex("service_center_url"));
                    String loc_flag = cursor.getString(cursor.getColumnIndex("location_flag"));
                    String compl_page_url = cursor.getString(cursor.getColumnIndex("complaint_page_url"));
                    String email = cursor.getString(cursor.getColumnIndex("email"));
                    String emailsupport = cursor.getString(cursor.getColumnIndex("emailsupport"));
                    String mobile = cursor.getString(cursor.getColumnIndex("mobile"));
                    String phoneno = cursor.getString(cursor.getColumnIndex("phone_no"));
                    String address = cursor.getString(cursor.getColumnIndex("address"));
                    String state_id = cursor.getString(cursor.getColumnIndex("m_state_id"));
                    String facebook = cursor.getString(cursor.getColumnIndex("facebook"));
                    String twitter = cursor.getString(cursor.getColumnIndex("twitter"));
                    String bannerimg = cursor.getString(cursor.getColumnIndex("banner_img"));
                    String rules = cursor.getString(cursor.getColumnIndex("rules"));
                    String rating = cursor.getString(cursor.getColumnIndex("rating"));
                    String food_service = cursor.getString(cursor.getColumnIndex("food_service"));
                    String lat = cursor.getString(cursor.getColumnIndex("lat"));
                    String lon = cursor.getString(cursor.getColumnIndex("lon"));
                    tmp_company.add(new Company(compId, name, logo, website, tieupstate,
                            compalain_status, company_status, service_center_url,
                            loc_flag, compl_page_url, email, emailsupport, mobile,
                            phoneno, address, state_id, facebook, twitter,
                            bannerimg, rules, rating, food_service, lat, lon));

                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return tmp_company;
    }

    /**
     * Same as loadReviewsType3 but for m_type_id '4', appending to modalReviews.
     */
    public String loadReviewsType4() {
        try {
            openDatabase(false);
            Cursor cursor = db.rawQuery("SELECT m_product_sub_category.name as product_name,company.name as companyName,review.rating,review.description,review.date,review.review_id as server_review_id from " +
                    "review inner join " +
                    "warranty on warranty._ID=review.review_type_id " +
                    "left join m_product_sub_category on m_product_sub_category._ID=warranty.p_id " +
                    "left join company on company._ID=warranty.comp_id " +
                    "where m_type_id='4'", null);

            cursor.getCount();
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    cursor.getString(cursor.getColumnIndex("server_review_id"));
                    String pro_name = cursor.getString(cursor.getColumnIndex("product_name"));
                    cursor.getString(cursor.getColumnIndex("companyName"));
                    String description = cursor.getString(cursor.getColumnIndex("description"));
                    String date = cursor.getString(cursor.getColumnIndex("date"));
                    String rating = cursor.getString(cursor.getColumnIndex("rating"));
                    String userName = AppData.userName;
                    String ImgString = AppData.userImage;

                    ReviewRecord obj = new ReviewRecord(userName, ImgString, pro_name, description, date, rating);
                    HomeActivity.settingsStore.modalReviews.add(obj);
                    cursor.moveToNext();
                }
            }
            cursor.close();
            if (db != null)
                if (db.isOpen())
                    db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getCompanyWebsiteByName(String comp_name) {
        String weburl = "";
        try {
            openDatabase(true);

            String query = "SELECT * from company where name =?";
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(comp_name)});
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                weburl = (cursor.getString(cursor.getColumnIndex("website")));
                if (weburl.indexOf("http") < 0) {
                    weburl = "http://" + weburl;
                }
            }
            cursor.close();

            if (db != null)
                if (db.isOpen())
                    db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return weburl;
    }

    // field selects which company column is returned; anything unknown returns the name
    public String getCompanyField2(String company_id, String field) {
        String sc_url = "";

        try {
            openDatabase(false);
            String databaseQueryString = "SELECT * from company where comp_id=?";
            Cursor cursor1 = db.rawQuery(databaseQueryString, new String[]{String.valueOf(company_id)});
            cursor1.getCount();

            if (cursor1 != null) {
                if (cursor1.moveToFirst()) {
                    do {
                        // The field values "menual" and "tieup" map to manual_url and tieup_state.
                        // The last matching row decides the result.
                        sc_url = cursor1.getString(field.equals("service_center") ? cursor1.getColumnIndex("service_center_url") :
                                field.equals("compalain_status") ? cursor1.getColumnIndex("compalain_status") :
                                        field.equals("email") ? cursor1.getColumnIndex("email") :
                                                field.equals("complaint_page_url") ? cursor1.getColumnIndex("complaint_page_url") :
                                                        field.equals("mobile") ? cursor1.getColumnIndex("mobile") :
                                                                field.equals("faq") ? cursor1.getColumnIndex("faq_url") :
                                                                        field.equals("contactus") ? cursor1.getColumnIndex("contact_us") :
                                                                                field.equals("menual") ? cursor1.getColumnIndex("manual_url") :
                                                                                        field.equals("product") ? cursor1.getColumnIndex("product_url") :
                                                                                                field.equals("tieup") ? cursor1.getColumnIndex("tieup_state") :
                                                                                                        cursor1.getColumnIndex("name"));
                    } while (cursor1.moveToNext());
                }
            }
            cursor1.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sc_url;
    }

    /**
     * Deletes a group by group_id.
     */
    public void deleteGroup(int groupId) {
        try {
            openDatabase(true);
            db.delete("group_table", "group_id=" + groupId, null);
            if (db != null) {
                if (db.isOpen()) {
                    db.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the service-centre JSON that saveCompanyAllServiceCenter stored for a company, or ""
     * when there is none.
     */
    public String getServiceCenterJson(String company_id) {
        String serviceCenterJson = "";
        try {
            openDatabase(false);
            String query = "SELECT * from company_all_service_center where company_id=?";
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(company_id)});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    serviceCenterJson = cursor.getString(cursor.getColumnIndex("service_cetner_json"));
                    cursor.moveToNext();
                }
            }
            cursor.close();

            if (db != null)
                if (db.isOpen())
                    db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serviceCenterJson;
    }

    // type "id" looks the company up by id, "tieup" by name
    public String getTieupState(String value, String type) {
        String tieupstate = "";
        try {
            openDatabase(true);
            String query = "";
            if (type.equals("id")) {
                query = "SELECT * from company where comp_id=?";
            } else if (type.equals("tieup")) {
                query = "SELECT * from company where name=?";
            }
            Cursor cursor1 = db.rawQuery(query, new String[]{String.valueOf(value)});
            cursor1.getCount();
            if (cursor1 != null) {
                if (cursor1.moveToFirst()) {
                    do {
                        tieupstate = cursor1.getString(cursor1.getColumnIndex("tieup_state"));
                    } while (cursor1.moveToNext());
                }
            }
            cursor1.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tieupstate;
    }

    /**
     * Deletes every password-keeper entry.
     */
    public void clearPkDetails() {
        try {
            openDatabase(true);
            db.delete("pk_details", null, null);
            if (db != null)
                if (db.isOpen())
                    db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts stored PIN rows; savePassword adds one on each call.
     */
    public int countPkPasswords() {
        int count = 0;
        try {
            openDatabase(false);
            Cursor cursor = db.rawQuery("SELECT * from pk_password", null);
            count = cursor.getCount();
            cursor.close();
            if (db != null)
                if (db.isOpen())
                    db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    // Looks for a deal of the category first, then falls back to the company's deal.
    public String getDealUrl(String comId, String categoryId) {
        String dealUrl = "";
        Cursor cursor = null;
        try {
            openDatabase(false);
            String query;
            try {
                query = "SELECT * from deal_table where category_id=?";
                cursor = db.rawQuery(query, new String[]{String.valueOf(categoryId)});
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        // The result is the deal URL and end date joined by "@@", taken from the
                        // last matching deal.
                        dealUrl = cursor.getString(cursor.getColumnIndex("deal_url")) + "@@" + cursor.getString(cursor.getColumnIndex("todate"));
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                dealUrl = "";
            }
            // The company lookup runs only when no category deal was found or the category lookup
            // failed.
            if (dealUrl.equals("")) {
                try {
                    query = "SELECT * from deal_table where company_id=?";
                    cursor = db.rawQuery(query, new String[]{String.valueOf(comId)});
                    if (cursor.getCount() != 0) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            dealUrl = cursor.getString(cursor.getColumnIndex("deal_url")) + "@@" + cursor.getString(cursor.getColumnIndex("todate"));
                            cursor.moveToNext();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dealUrl = "";
                }
            }
            cursor.close();
            if (db != null)
                if (db.isOpen())
                    db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dealUrl;
    }

    /**
     * Starts serviceCenters anew and, for each company of this car type, parses its stored JSON
     * into the list. The company id is passed where parseServiceCenters expects user_history_id.
     */
    public ArrayList<ServiceCenter> loadServiceCentersByCarType(String type) {
        serviceCenters = new ArrayList<>();
        try {
            openDatabase(false);
            String query = "SELECT * from company_all_service_center where car_type=?";
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(type)});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String serviceCenterJson = cursor.getString(cursor.getColumnIndex("service_cetner_json"));
                    String comId = cursor.getString(cursor.getColumnIndex("company_id"));
                    parseServiceCenters(serviceCenterJson, comId);
                    cursor.moveToNext();
                }
            }
            cursor.close();

            if (db != null)
                if (db.isOpen())
                    db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serviceCenters;
    }

    /**
     * Counts rows in local_notification, the table insertNotificationMessage writes.
     */
    public int countLocalNotifications() {
        int count = 0;
        try {
            openDatabase(false);
            Cursor cursor = db.rawQuery("SELECT * from local_notification", null);
            count = cursor.getCount();
            cursor.close();
            if (db != null)
                if (db.isOpen())
                    db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Fills a shared list chosen by type and returns nothing. "forAll" appends every company to
     * UserSession.companies. "forCompalint" appends complaint-enabled companies to
     * ShowAllComplaint.complaintCompanies. Type is compared ignoring case, and any other value
     * reads nothing. Neither list is cleared first, so repeated calls add duplicates.
     */
    public void loadCompanies(String type) {
        try {
            Cursor cursor1 = null;
            openDatabase(false);
            // The type test ignores case, so "FORALL" also takes this branch.
            if (type.equalsIgnoreCase("forAll")) {
                String query = "SELECT * from company";
                cursor1 = db.rawQuery(query, null);

                if (cursor1 != null) {
                    cursor1.moveToFirst();
                    while (!cursor1.isAfterLast()) {
                        String comp_id = cursor1.getString(cursor1.getColumnIndex("comp_id"));
                        String name = cursor1.getString(cursor1.getColumnIndex("name"));
                        String logo = cursor1.getString(cursor1.getColumnIndex("logo"));
                        String tieupstate = cursor1.getString(cursor1.getColumnIndex("tieup_state"));
                        String website = cursor1.getString(cursor1.getColumnIndex("website"));
                        String compalain_status = cursor1.getString(cursor1.getColumnIndex("compalain_status"));
                        String company_status = cursor1.getString(cursor1.getColumnIndex("company_status"));
                        String service_center_url = cursor1.getString(cursor1.getColumnIndex("service_center_url"));
                        String loc_flag = cursor1.getString(cursor1.getColumnIndex("location_flag"));
                        String compl_page_url = cursor1.getString(cursor1.getColumnIndex("complaint_page_url"));
                        String email = cursor1.getString(cursor1.getColumnIndex("email"));
                        String emailsupport = cursor1.getString(cursor1.getColumnIndex("emailsupport"));
                        String mobile = cursor1.getString(cursor1.getColumnIndex("mobile"));
                        String phoneno = cursor1.getString(cursor1.getColumnIndex("phone_no"));
                        String address = cursor1.getString(cursor1.getColumnIndex("address"));
                        String state_id = cursor1.getString(cursor1.getColumnIndex("m_state_id"));
                        String facebook = cursor1.getString(cursor1.getColumnIndex("facebook"));
                        String twitter = cursor1.getString(cursor1.getColumnIndex("twitter"));
                        String bannerimg = cursor1.getString(cursor1.getColumnIndex("banner_img"));
                        String rules = cursor1.getString(cursor1.getColumnIndex("rules"));
                        String rating = cursor1.getString(cursor1.getColumnIndex("rating"));
                        String food_service = cursor1.getString(cursor1.getColumnIndex("food_service"));
                        String lat = cursor1.getString(cursor1.getColumnIndex("lat"));
                        String lon = cursor1.getString(cursor1.getColumnIndex("lon"));

                        UserSession.companies.add(new Company(comp_id, name, logo, website, tieupstate,
                                compalain_status, company_status, service_center_url,
                                loc_flag, compl_page_url, email, emailsupport, mobile,
                                phoneno, address, state_id, facebook, twitter,
                                bannerimg, rules, rating, food_service, lat, lon));

                        cursor1.moveToNext();
                    }
                }

            } else if (type.equalsIgnoreCase("forCompalint")) {
                // Only companies with compalain_status 1 and company_status 1, 2 or 3 are
                // considered.
                String query = "SELECT * from company where compalain_status=1 AND (company_status = 1 OR company_status = 3 OR company_status = 2)";
                cursor1 = db.rawQuery(query, null);

                if (cursor1 != null) {
                    cursor1.getCount();
                    cursor1.moveToFirst();
                    while (!cursor1.isAfterLast()) {
                        String comp_id = cursor1.getString(cursor1.getColumnIndex("comp_id"));
                        String name = cursor1.getString(cursor1.getColumnIndex("name"));
                        String logo = cursor1.getString(cursor1.getColumnIndex("logo"));
                        cursor1.getString(cursor1.getColumnIndex("tieup_state"));
                        String website = cursor1.getString(cursor1.getColumnIndex("website"));
                        String complaintPageurl = cursor1.getString(cursor1.getColumnIndex("complaint_page_url"));
                        String locationFlag = cursor1.getString(cursor1.getColumnIndex("location_flag"));
                        String company_status = cursor1.getString(cursor1.getColumnIndex("company_status"));
                        // companies with status 2 are listed only when isSubscribed(comp_id, "1") holds
                        if (company_status.equals("2")) {
                            if (isSubscribed(comp_id, "1")) {
                                ShowAllComplaint.complaintCompanies.add(new ComplaintCompany(comp_id, name, logo, website, complaintPageurl, locationFlag));
                            }
                        } else {
                            ShowAllComplaint.complaintCompanies.add(new ComplaintCompany(comp_id, name, logo, website, complaintPageurl, locationFlag));
                        }
                        cursor1.moveToNext();
                    }
                }

            }
            cursor1.close();
            if (db != null)
                if (db.isOpen())
                    db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets status on every daily_date row with this date.
     */
    public void updateDailyDateStatus(String date, String status) {
        db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("status", status);
        db.update("daily_date", values, "date=?", new String[]{String.valueOf(date)});

        if (db != null) {
            if (db.isOpen()) {
                db.close();
            }
        }
    }

    public String getLocalNotificationMessages() {
        String message = "";
        try {
            openDatabase(false);
            String query = "SELECT * from local_notification";

            Cursor cursor = db.rawQuery(query, null);

            cursor.getCount();
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    message += "@@" + cursor.getString(cursor.getColumnIndex("message"));
                    cursor.moveToNext();
                }
            }

            cursor.close();
            if (db != null) {
                if (db.isOpen()) {
                    db.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return message;
    }

    /**
     * Counts the check-ins recorded for one credit_date and returns the number as text.
     */
    public String getDailyCheckinCount(String currentDate) {
        db = dbHelper.getReadableDatabase();
        String selectquery;

        selectquery = "SELECT * from daily_checkin_table where credit_date = ?";
        Cursor cursor = db.rawQuery(selectquery, new String[]{String.valueOf(currentDate)});
        return cursor != null ? "" + cursor.getCount() : "";
    }

    /**
     * Records a date and pro_id pair in daily_warranty_notifi; countDailyWarranty checks for the
     * same pair.
     */
    public void insertDailyWarranty(String currentDate, String pro_id) {
        db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("date", currentDate);
        values.put("pro_id", pro_id);

        db.insert("daily_warranty_notifi", null, values);
        if (db != null) {
            if (db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * Counts every row of local_notification_usha.
     */
    public int countLocalNotificationsUsha() {
        int count = 0;
        try {
            openDatabase(false);
            String query = "SELECT * from local_notification_usha";

            Cursor cursor = db.rawQuery(query, null);
            count = cursor.getCount();

            cursor.close();
            if (db != null) {
                if (db.isOpen()) {
                    db.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    /**
     * Counts daily_warranty_notifi records for this date and product, 0 when there are none.
     */
    public int countDailyWarranty(String currentDate, String pro_id) {
        int count = 0;
        try {
            openDatabase(false);
            String selectQuery = "SELECT * from daily_warranty_notifi where date=? and pro_id=?";

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(currentDate), String.valueOf(pro_id)});
            count = cursor.getCount();

            cursor.close();
            if (db != null) {
                if (db.isOpen()) {
                    db.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    /**
     * Returns user details by type. "1" gives nine fields joined by "@@", with "na" for empty
     * ones; "3" gives the email alone; any other type gives name and photo joined by "@@". The
     * last user row read supplies the values.
     */
    public String getUserDetails(String type) {

        String name = "", phone = "", email = "", photo = "", stateId = "", outputResult = "";
        String gender = "", qualificationVal = "", profession = "", dob = "";

        try {
            openDatabase(false);
            String query = "SELECT * from user";

            Cursor cursor = db.rawQuery(query, null);

            if (cursor != null) {
                cursor.getCount();

                if (cursor.moveToFirst()) {

                    do {

                        name = cursor.getString(cursor.getColumnIndex("name"));
                        phone = cursor.getString(cursor.getColumnIndex("mobileno"));
                        email = cursor.getString(cursor.getColumnIndex("email"));
                        photo = cursor.getString(cursor.getColumnIndex("photo"));
                        cursor.getString(cursor.getColumnIndex("country"));
                        stateId = cursor.getString(cursor.getColumnIndex("state_id"));
                        gender = cursor.getString(cursor.getColumnIndex("gender"));
                        qualificationVal = cursor.getString(cursor.getColumnIndex("qualificationValue"));
                        profession = cursor.getString(cursor.getColumnIndex("profession"));
                        dob = cursor.getString(cursor.getColumnIndex("dob"));

                    } while (cursor.moveToNext());
                }
            }

            cursor.close();
            db.close();
            if (type.equals("1")) {
                // For type "1", a null name, phone, email, photo or state_id makes equals throw,
                // and the method returns "". The other four fields are checked for null before the
                // comparison.
                if (name.equals("")) {
                    name = "na";
                }
                if (phone.equals("")) {
                    phone = "na";
                }
                if (email.equals("")) {
                    email = "na";
                }
                if (photo.equals("")) {
                    photo = "na";
                }
                if (stateId.equals("")) {
                    stateId = "na";
                }
                if (gender == null || gender.equals("")) {
                    gender = "na";
                }
                if (dob == null || dob.equals("")) {
                    dob = "na";
                }
                if (qualificationVal == null || qualificationVal.equals("")) {
                    qualificationVal = "na";
                }
                if (profession == null || profession.equals("")) {
                    profession = "na";
                }
                outputResult = name + "@@" + phone + "@@" + email + "@@" + photo + "@@" + stateId + "@@" + gender + "@@" + dob + "@@" + qualificationVal + "@@" + profession;
            } else if (type.equals("3")) {
                outputResult = email;
            } else {
                outputResult = name + "@@" + photo;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return outputResult;
    }


    /**
     * Counts club notifications with this id and type.
     */
    public int countClubNotifications(String clubId, String type) {
        int count = 0;
        try {
            openDatabase(false);
            String selectQuery = "SELECT * from club_notofocation where club_notification_id=? and notifi_type=?";

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(clubId), String.valueOf(type)});
            count = cursor.getCount();

            cursor.close();
            if (db != null) {
                if (db.isOpen()) {
                    db.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    /**
     * Returns the name of the state with this id, or "" when there is none. There is no try block.
     */
    public String getStateName(String stateId) {
        db = dbHelper.getReadableDatabase();
        String stateName = "";
        String query = "SELECT * from state where state_id=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(stateId)});
        cursor.getCount();

        if (cursor != null && cursor.moveToFirst()) {

            do {

                stateName = cursor.getString(cursor.getColumnIndex("name"));

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return stateName;
    }

    /**
     * Returns every local_notification_usha row as a NotificationItem, with dates shown as day and
     * English month.
     */
    public ArrayList<NotificationItem> getLocalNotificationUshaList() {
        ArrayList<NotificationItem> messageList = new ArrayList<>();
        String message = "", date = "", image = "", url = "", type = "", compId = "", compName = "", title = "", rootType = "";

        try {
            openDatabase(false);
            String query = "SELECT * from local_notification_usha";

            Cursor cursor = db.rawQuery(query, null);

            cursor.getCount();
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    message = cursor.getString(cursor.getColumnIndex("message"));
                    date = cursor.getString(cursor.getColumnIndex("date"));
                    image = cursor.getString(cursor.getColumnIndex("image"));
                    url = cursor.getString(cursor.getColumnIndex("url"));
                    type = cursor.getString(cursor.getColumnIndex("type"));
                    compId = cursor.getString(cursor.getColumnIndex("comp_id"));
                    compName = cursor.getString(cursor.getColumnIndex("comp_name"));
                    rootType = cursor.getString(cursor.getColumnIndex("root_type"));
                    title = cursor.getString(cursor.getColumnIndex("title"));

                    // Shown as "dd-Mon"; left empty when the stored date is missing or unparsable
                    String displayDate = "";
                    if (date != null && !date.equals("null") && !date.equals("")) {
                        try {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

                            Date dmy = formatter.parse(date.toString());
                            displayDate = formatter.format(dmy);
                            String[] dateArray = displayDate.split("-");
                            // The month comes from text just produced by the same pattern, so it
                            // lies between 1 and 12 and the switch always finds a name.
                            int month = Integer.parseInt(dateArray[1]);
                            String textMonth = "";
                            switch (month) {
                                case 1:
                                    textMonth = "Jan";
                                    break;
                                case 2:
                                    textMonth = "Feb";
                                    break;
                                case 3:
                                    textMonth = "Mar";
                                    break;
                                case 4:
                                    textMonth = "Apr";
                                    break;
                                case 5:
                                    textMonth = "May";
                                    break;
                                case 6:
                                    textMonth = "Jun";
                                    break;
                                case 7:
                                    textMonth = "Jul";
                                    break;
                                case 8:
                                    textMonth = "Aug";
                                    break;
                                case 9:
                                    textMonth = "Sep";
                                    break;
                                case 10:
                                    textMonth = "Oct";
                                    break;
                                case 11:
                                    textMonth = "Nov";
                                    break;
                                case 12:
                                    textMonth = "Dec";
                                    break;
                            }
                            displayDate = dateArray[2] + "-" + textMonth;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    messageList.add(new NotificationItem(message, displayDate, image, url, rootType, compId, compName, type, title));
                    cursor.moveToNext();

                }
            }

            cursor.close();
            if (db != null) {
                if (db.isOpen()) {
                    db.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return messageList;
    }


    /**
     * Returns the key column of the last encrypt_decrypt_key row, or "" when the table is empty.
     */
    public String getEncryptionKey() {
        String key = "";
        try {
            openDatabase(false);
            String query = "SELECT * from encrypt_decrypt_key";

            Cursor cursor = db.rawQuery(query, null);

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    key = cursor.getString(cursor.getColumnIndex("key"));
                    cursor.moveToNext();

                }
            }

            cursor.close();
            if (db != null) {
                if (db.isOpen()) {
                    db.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return key;
    }

    /**
     * Returns company fields chosen by field. "company_type" gives company_status; "location_flag"
     * gives location flag and status joined by "@@"; "comp_detil" gives email, mobile, website,
     * address and status joined by "@@"; any other value gives the logo. Returns null when no
     * company matches.
     */
    public String getCompanyField3(String compId, String field) {
        String value = null;
        try {
            openDatabase(false);
            String query = "SELECT * from company where comp_id=?";

            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(compId)});

            if (cursor != null && cursor.moveToFirst()) {

                do {
                    if (field.equals("company_type")) {
                        value = cursor.getString(cursor.getColumnIndex("company_status"));
                    } else if (field.equals("location_flag")) {
                        String locFlg = cursor.getString(cursor.getColumnIndex("location_flag"));
                        String companyType = cursor.getString(cursor.getColumnIndex("company_status"));
                        value = locFlg + "@@" + companyType;
                    } else if (field.equals("comp_detil")) {
                        String email = cursor.getString(cursor.getColumnIndex("email"));
                        String mobile = cursor.getString(cursor.getColumnIndex("mobile"));
                        String website = cursor.getString(cursor.getColumnIndex("website"));
                        String address = cursor.getString(cursor.getColumnIndex("address"));
                        String companyType = cursor.getString(cursor.getColumnIndex("company_status"));

                        value = email + "@@" + mobile + "@@" + website + "@@" + address + "@@" + companyType;
                    } else {
                        value = cursor.getString(cursor.getColumnIndex("logo"));
                    }
                } while (cursor.moveToNext());
            }

            cursor.close();
            if (db != null) {
                if (db.isOpen()) {
                    db.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }


    /**
     * Returns the club notifications with this id. There is no try block.
     */
    public ArrayList<ClubMember> getClubNotifications(String ClubNotificationId) {
        db = dbHelper.getReadableDatabase();
        ArrayList<ClubMember> membersList = new ArrayList<>();
        String query = "SELECT * from club_notofocation where club_notification_id = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(ClubNotificationId)});
        cursor.getCount();
        if (cursor != null && cursor.moveToFirst()) {

            do {
                String id = cursor.getString(cursor.getColumnIndex("club_notification_id"));
                String imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
                String logo = cursor.getString(cursor.getColumnIndex("company_logo"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String message = cursor.getString(cursor.getColumnIndex("message"));
                String compId = cursor.getString(cursor.getColumnIndex("company_id"));
                String compName = cursor.getString(cursor.getColumnIndex("company_name"));
                String type = cursor.getString(cursor.getColumnIndex("notifi_type"));

                membersList.add(new ClubMember(id, imageUrl, logo, title, message, compId, compName, type));

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return membersList;
    }


    /**
     * Packs documents into five lists joined by "@@": names, paths, dates, local ids and server
     * ids, each value prefixed with a single "$". With no rows the result is eight '@' characters.
     */
    public String getDocuments() {
        String documents = "";

        String docNameList = "", docImageList = "", docDateList = "", docIdList = "", serverDocId = "";
        try {
            openDatabase(false);
            String query = "SELECT * from documents";

            Cursor cursor = db.rawQuery(query, null);

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    docNameList += "$" + cursor.getString(cursor.getColumnIndex("doc_name"));
                    docImageList += "$" + cursor.getString(cursor.getColumnIndex("doc_path"));
                    docDateList += "$" + cursor.getString(cursor.getColumnIndex("date"));
                    docIdList += "$" + cursor.getString(0);
                    serverDocId += "$" + cursor.getString(cursor.getColumnIndex("server_documents_id"));

                    cursor.moveToNext();

                }
                documents = docNameList + "@@" + docImageList + "@@" + docDateList + "@@" + docIdList + "@@" + serverDocId;
            }

            cursor.close();
            if (db != null) {
                if (db.isOpen()) {
                    db.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return documents;

    }

    /**
     * Returns the scratch cards with this id; the ScratchCard constructor takes message as its
     * last argument.
     */
    public ArrayList<ScratchCard> getScratchCards(String scratchCardId) {

        db = dbHelper.getReadableDatabase();
        ArrayList<ScratchCard> scratchCardsList = new ArrayList<>();
        String query = "SELECT * from scratch_card where scratch_card_id=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(scratchCardId)});
        cursor.getCount();
        if (cursor != null && cursor.moveToFirst()) {

            do {
                String id = cursor.getString(cursor.getColumnIndex("scratch_card_id"));
                String jobId = cursor.getString(cursor.getColumnIndex("job_id"));
                String imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
                String logo = cursor.getString(cursor.getColumnIndex("company_logo"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String message = cursor.getString(cursor.getColumnIndex("message"));
                String compId = cursor.getString(cursor.getColumnIndex("company_id"));
                String compName = cursor.getString(cursor.getColumnIndex("company_name"));
                String claimStatus = cursor.getString(cursor.getColumnIndex("claim_status"));
                String giftId = cursor.getString(cursor.getColumnIndex("gift_id"));

                scratchCardsList.add(new ScratchCard(id, jobId, imageUrl, logo, title, compId, compName,
                        claimStatus, giftId, message));

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return scratchCardsList;
    }

    /**
     * Checks only whether the subscription table has any row for companyId. Returns false on
     * failure.
     */
    public boolean isSubscribed(String companyId, String menuId) {
        boolean isSubscribed = false;
        try {
            openDatabase(false);
            String query = "SELECT * from subscription where companyid=?";

            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(companyId)});
            int count = cursor.getCount();

            // True when the company has at least one subscription row.
            if (count > 0) {
                isSubscribed = true;
            }
            cursor.close();
            if (db != null) {
                if (db.isOpen()) {
                    db.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSubscribed;
    }


    /**
     * Counts the scratch cards with this id.
     */
    public int countScratchCards(String scratchCardId) {
        int count = 0;
        try {
            openDatabase(false);
            String selectQuery = "SELECT * from scratch_card where scratch_card_id=?";

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(scratchCardId)});
            count = cursor.getCount();

            cursor.close();
            if (db != null) {
                if (db.isOpen()) {
                    db.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }


    /**
     * Returns reminder type ids, read from column 0, and reminder names, each value prefixed with
     * "$$", with the two lists joined by "@@". With no rows the result is "@@".
     */
    public String getReminderTypes() {

        String reminderTypes = "";
        String ids = "";
        String types = "";
        try {
            openDatabase(false);
            String query = "SELECT * from reminder_type";

            Cursor cursor = db.rawQuery(query, null);

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ids += "$$" + cursor.getString(0);
                    types += "$$" + cursor.getString(cursor.getColumnIndex("type"));

                    cursor.moveToNext();

                }
                reminderTypes = ids + "@@" + types;
            }

            cursor.close();
            if (db != null) {
                if (db.isOpen()) {
                    db.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reminderTypes;

    }


    /**
     * Returns the chat messages of one ticket for one company as Banner2 items.
     */
    public ArrayList<Banner2> getComplaintTickets(String compId, String ticketId) {

        ArrayList<Banner2> itemList = new ArrayList<>();

        try {
            openDatabase(false);
            String query = "SELECT * from  service_complaint_tcket where comp_id=? and ticket_id=?";

            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(compId), String.valueOf(ticketId)});

            if (cursor != null && cursor.moveToFirst()) {

                do {

                    String comp_id = cursor.getString(cursor.getColumnIndex("comp_id"));
                    String ticket_id = cursor.getString(cursor.getColumnIndex("ticket_id"));
                    String chat = cursor.getString(cursor.getColumnIndex("chat"));
                    String chatId = cursor.getString(cursor.getColumnIndex("chat_id"));
                    String chatType = cursor.getString(cursor.getColumnIndex("chat_type"));
                    String image = cursor.getString(cursor.getColumnIndex("image"));
                    String date = cursor.getString(cursor.getColumnIndex("date"));

                    itemList.add(new Banner2(comp_id, ticket_id, chat, chatId, chatType, image, date));

                } while (cursor.moveToNext());
            }

            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemList;
    }
}
