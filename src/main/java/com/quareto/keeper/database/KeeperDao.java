package com.quareto.keeper.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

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
import com.valratix.model.GroupItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Data access over the shared WarrantyDbHelper. Each method opens the database, reads or updates
 * it, and closes it before returning. Methods wrapped in try print any exception and return
 * whatever they gathered up to that point. Methods without try let the exception reach the caller.
 */
public class KeeperDao {
    private Context context;
    public SQLiteDatabase db;
    ArrayList<ServiceCenter> serviceCenters;

    /**
     * Static, so every KeeperDao instance shares one helper. Whichever constructor runs while it
     * is null decides which context the helper is built with.
     */
    public static WarrantyDbHelper dbHelper = null;

    public KeeperDao() {
        // A helper built for another context is dropped and rebuilt
        if (context != JsBridge.mContext) {
            dbHelper = null;
        }

        if (dbHelper == null) {
            // The JsBridge context is preferred. Signup_Custo.appContext is used only when
            // JsBridge.mContext is null.
            context = JsBridge.mContext;
            if (JsBridge.mContext == null) {
                context = Signup_Custo.appContext;
            }

            dbHelper = new WarrantyDbHelper(context);

        }
    }

    /**
     * An existing helper is kept even if it was built with another context. A new one is built
     * only when none exists yet.
     */
    public KeeperDao(Context contextlocal) {
        this.context = contextlocal;
        if (dbHelper == null) {
            dbHelper = new WarrantyDbHelper(this.context);
        }
    }

    /**
     * Sets claim_status back to "0" on every row with this scratch_card_id. Returns the number of
     * rows changed, which is 0 when nothing matches. The database is closed afterwards, so db
     * cannot be reused without reopening it.
     */
    public int resetScratchCardClaim(String scratchCardId) {
        db = dbHelper.getWritableDatabase();
        String strFilter = "scratch_card_id=?";

        ContentValues values = new ContentValues();
        values.put("claim_status", "0");

        int updateStatus = db.update("scratch_card", values, strFilter, new String[]{String.valueOf(scratchCardId)});
        db.close();

        return updateStatus;
    }

    /**
     * Counts the 'coupen' rows in local_notification_usha for this company and item. Returns 0
     * when nothing matches or the query fails.
     */
    public int countCouponNotifications(String companyId, String itemId) {
        int count = 0;
        try {
            openDatabase(false);
            String SQL;
            SQL = "SELECT * from local_notification_usha where comp_id=? and root_type='coupen' and item_id=?";

            Cursor cursor = db.rawQuery(SQL, new String[]{String.valueOf(companyId), String.valueOf(itemId)});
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
     * The first two columns are read by position as the local id and the server id, so the column
     * order of custo_group matters. The other two are looked up by name.
     */
    public ArrayList<CustoGroup> getCustoGroups() {

        ArrayList<CustoGroup> customGroups = new ArrayList<CustoGroup>();
        try {
            openDatabase(false);
            String SQL;
            SQL = "SELECT * from custo_group";

            Cursor cursor = db.rawQuery(SQL, null);
            if ((cursor != null)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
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
        // i counts the clicked icons in the current list item. The first icon opens an <li> and
        // the fifth closes it and resets i. For example, seven clicked icons give one closed item
        // of five, then an opened item holding two. A final item is closed only if it reaches
        // five.
        int i = 0;
        String html = "";
        try {
            openDatabase(false);

            String SQL = "SELECT * from task_icons order by count Desc";
            Cursor cursor = db.rawQuery(SQL, null);

            if ((cursor != null)) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    // Columns are read by position: 0 server id, 2 image file name under icons/, 3
                    // unicode, 5 status, 6 clicked flag. Columns 1 and 4 are read and discarded.
                    // parseInt throws on null or non-numeric text, which stops the loop and
                    // returns the HTML built so far.
                    int serverId = Integer.parseInt(cursor.getString(0));
                    cursor.getString(1);
                    String title = cursor.getString(2);
                    String unicode = cursor.getString(3);
                    cursor.getString(4);
                    int status = Integer.parseInt(cursor.getString(5));
                    int isClicked = Integer.parseInt(cursor.getString(6));

                    if (isClicked == 1) {
                        i++;
                        String divTag = "";


                        if (i == 1) {
                            divTag = "<li class='main_tr'>";
                        }
                        // The onclick passes unicode, serverId and status to openToDoListForm as
                        // double-quoted strings.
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
     * Returns claim_status of the last matching row, or "" when no row matches.
     */
    public String getScratchCardClaimStatus(String scratchCardId) {
        String status = "";
        db = dbHelper.getReadableDatabase();
        String SQL;
        SQL = "SELECT * from scratch_card where scratch_card_id=?";

        Cursor cursor = db.rawQuery(SQL, new String[]{String.valueOf(scratchCardId)});
        int count = cursor.getCount();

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
     * keyword picks the result. "stall_name" gives the stall name, "vendor_id" gives
     * "vendor_id@vendor_name", and any other keyword gives "". When several rows match, the last
     * one wins. A null keyword throws inside the try, so the result is "".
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

            Cursor cursor = db.rawQuery(SQL, null);
            if ((cursor != null)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Column 0 must be numeric. parseInt throws otherwise, and that happens before
                    // any session field is set from that row.
                    int user = Integer.parseInt(cursor.getString(0));
                    UserSession.userId = cursor.getString(1);
                    UserSession.email = cursor.getString(2);
                    UserSession.name = cursor.getString(3);
                    UserSession.regImei = cursor.getString(4);
                    UserSession.regMobile = cursor.getString(5);
                    String regTypeStr = cursor.getString(6);
                    // Empty text, null, or the text "null" become 0. Any other non-numeric text
                    // makes parseInt throw, leaving the fields set earlier in this row already
                    // changed.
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
     * The coupon_id parameter is reused to hold each row's value. Returns one Coupon per matching
     * row, or an empty list when none match.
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
     * Number of coupen_table rows with this coupon_id. Returns 0 when none match or the query
     * fails.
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

    public ArrayList<WalletEntry> getWalletEntries() {

        ArrayList<WalletEntry> adapter = new ArrayList<WalletEntry>();
        try {
            openDatabase(false);
            String SQL = "SELECT * from Wallet";
            Cursor cursor = db.rawQuery(SQL, null);
            // The list always starts with this header entry ("Action", "Date", "Points"), even
            // when both tables are empty or a later query fails.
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
                    // Wallet dates are expected as "yyyy-MM-dd HH:mm:ss". The date is formatted as
                    // dd-MMM-yyyy and then split on '-', keeping only the day and the abbreviated
                    // month. If parsing fails, strDate stays null, format throws and is caught,
                    // and the date shown is "". Month names follow the default locale.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        strDate = sdf.parse(date.toString());
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }

                    String dateInMMMDDYYY = "";

                    try {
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
                    // Only redeem dates containing ':' are treated as full timestamps and
                    // reformatted to dd-MMM-yy. Other values are shown as stored. If parsing
                    // fails, formatting null throws and is caught, so the stored text is kept.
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
                    // Status "1" is shown as "Recharge(mobile)". Null, "", "100" and "2" are shown
                    // as "Recharge Pending(mobile)". Any other status adds no entry.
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
     * Returns "review@rating" of the last matching row, or "" when no row matches.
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
     * Counts the rows with active_days = 1 and returns the count as a decimal string.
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
     * Returns new_price of the last matching row, or "" when no row matches.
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
     * Returns the last row's values joined with '@' in this fixed order: daily_credit,
     * daily_status, bonus_credit, bonus_status, total_days. With no rows it returns "@@@@".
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
     * Appends to the static HomeActivity.groupItems without clearing it. Running it twice without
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
                    // group_id, group_cat_id and group_admin_id must be numeric. parseInt throws
                    // otherwise, ending the load with the groups already appended left in place.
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
                    HomeActivity.groupItems.add(new GroupItem(group_ser_id, title, description, group_cat_id, group_cat_name, group_admin_id, create_date, admin_name, admin_mobile, admin_email, member_csv));
                } while (cursor.moveToNext());
            }

            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Number of rows in group_table. Returns 0 when the query fails.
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
     * The order detail comes from the column named "array". The last two OrderSummary fields are
     * always empty strings.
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
     * Builds the list in two passes over tied-up companies (tieup_state = 1). The first pass
     * covers status 2, 3, 4 or 9, and only companies with a subscription row. The second pass
     * covers status 1, 5, 6 or 7, without any subscription lookup. A company with any other status
     * is never listed.
     */
    public ArrayList<CompanyInfo> getCompanies() {
        ArrayList<CompanyInfo> obtainCompaniesLocationList = new ArrayList<CompanyInfo>();

        try {
            openDatabase(false);
            String SQL;
            // comp_id is cast to text so it can match subscription.companyid as text. DISTINCT
            // drops identical joined rows.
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


            String query;
            // These companies get "" as subscriptionId. Their id is read from comp_id because this
            // query has no companyid column.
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

}
