package com.quareto.keeper.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.quareto.custo.JsBridge;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Data access for the app's local SQLite tables. Each public method opens the database, does its
 * work and closes it, so the next call reopens it through the helper.
 */
public class KeeperDao {
    /**
     * Shared by every instance. openDatabaseWithContext replaces it for all of them. Methods that
     * call dbHelper directly need it already set by an earlier open call.
     */
    public static WarrantyDbHelper dbHelper;
    public SQLiteDatabase db;
    private Context context;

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

            // Upsert keyed by company_id: insert when no row matches, otherwise overwrite every
            // row with that company_id.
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
     * Always inserts a new row. Any exception is swallowed with no trace, so a failed write is
     * invisible to the caller.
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

        // There is no try here, so any failure, including a dbHelper that is not yet set, reaches
        // the caller. Always inserts a new row.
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

            // Upsert keyed by server_add_id: insert when no row matches, otherwise overwrite the
            // matching rows.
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


    public void saveSubscription(String subscriptionid,String companyid,String crm_userid,String crm_companyid,String crm_companyname,String startdate,String enddate,
                                 String user_role,String amc_product,String amc_product_image,String user_rating,String membership_no,String sub_pro_id){
        // Opened outside the try, so a failure here reaches the caller instead of being printed.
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
            // Upsert keyed by subscriptionid: insert when no row matches, otherwise overwrite
            // every matching row.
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
    public void saveDeal(String deal_id,String company_id,String category_id,String category_name,String subcate_id,String subCat_name,String product_id,String pro_name,
                         String modal_id,String modal_name,String specific_product_id,String image,String todate,String fromdate,String date_added,String is_enable,String
                        type,String message,String keytype,String deal_url,String exchange_scheme,String dealOn){
        try {
            db = dbHelper.getWritableDatabase();
            // Ids that fail to parse default to 0, so every id column always receives a number.
            int Intdeal_id = 0, Intcompany_id = 0, Intcategory_id = 0, Intproduct_id = 0, Intspecific_product_id = 0, Intmodel_id, Intsubcate_id;

            // A deal_id that is not an integer, such as "" or "12a", stays 0. All such deals then
            // share the single deal_id 0 row below.
            try {
                Intdeal_id = Integer.parseInt(deal_id);
            } catch (Exception e) {

            }
            try {
                Intsubcate_id = Integer.parseInt(subcate_id);
            } catch (Exception e) {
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

            // Upsert keyed by the parsed integer deal_id: a new id inserts, an existing one
            // overwrites its row.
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
            // Upsert keyed by comp_id: insert when no row matches, otherwise overwrite the
            // matching rows.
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
     * Builds the shared helper from JsBridge.mContext only when none exists yet. Later calls reuse
     * the existing helper, whatever context it was built with.
     */
    public void openDatabase(boolean isReadWrite) {
        if (dbHelper == null) {
            context = JsBridge.mContext;
            dbHelper = new WarrantyDbHelper(JsBridge.mContext);
        }
        db = isReadWrite ? dbHelper.getWritableDatabase() : dbHelper.getReadableDatabase();
    }

    /**
     * Always builds a new helper from the given context and replaces the shared one. If opening
     * fails, the trace is printed and db keeps its earlier value.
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
     * True only when at least one warranty row with this server_review_id changed. False when none
     * match or on any exception.
     */
    public boolean updateWarrantyStatus(int serverTableId, int status) {
        boolean isUpdated = false;
        try {
            openDatabase(true);
            ContentValues values = new ContentValues();
            values.put("status", status);
            int update = db.update("warranty", values, "server_review_id ='" + serverTableId + "'", null);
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
     * True only when the row with this _ID received the warranty id. False when none match or on
     * any exception.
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
     * Matches on both review_type_id and m_type_id, and every row that matches both gets the id.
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
     * Counts by loading every row through a cursor. Returns 0 on any failure.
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
     * Counts bookmarks for one server_review_id. Returns 0 when there are none or on any failure.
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
     * Returns the new row id on insert, -1 when the insert fails, the number of updated rows when
     * the state already exists, and 0 on exception. An existing state gives 1; a new one gives its
     * row id, such as 7.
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
     * Inserts only when no Wallet row has this server_id. An existing entry is left unchanged and
     * 0 is returned. Otherwise the result is the new row id cast to int, or -1 when the insert
     * fails.
     */
    public int saveWalletEntry(int id, String points, String date, String status, String description, String company_name, String company_id, String coupen, String type, Context context) {
        int status1 = 0;
        try {
            // Unlike the other methods, this uses the caller's context and replaces the shared
            // helper.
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
     * Always adds a row. Returns the row id cast to int, -1 when the insert fails, and 0 on
     * exception.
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
     * Returns the number of rows updated. Nothing is inserted, so a form with no task_icons row
     * gives 0.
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




    public int countLocalNotificationsByType(String msgg, String typee) {
        int count = 0;
        try {
            openDatabase(false);
            String QueryStrig = "SELECT * from local_notification_usha where type = ? and message=?";
            // Parameters bind in query order, type first and then message, although the method
            // takes message first.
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

    public int countLocalNotificationsByItem(String itemid, String type, String root_type) {
        int count = 0;
        try {
            openDatabase(false);
            String QueryStrig = "SELECT * from local_notification_usha where item_id=? and type=? and root_type=?";
            // Parameters bind in query order: item id, type, then root type.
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
            String QueryString = "SELECT * from company_service_center where comp_id='" + company_id + "' and state_id='" + state_id + "'";
            Cursor mCursor = db.rawQuery(QueryString, null);
            if (mCursor != null) {
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    // Each value gets a "$$" prefix, so every section starts with the marker and
                    // splitting it yields an empty first element. Two rows give "$$v1$$v2", and a
                    // NULL column is appended as the text "null".
                    emails += "$$" + mCursor.getString(mCursor.getColumnIndex("email"));
                    mobiles += "$$" + mCursor.getString(mCursor.getColumnIndex("mobile"));
                    addresss += "$$" + mCursor.getString(mCursor.getColumnIndex("address"));
                    city_ids += "$$" + mCursor.getString(mCursor.getColumnIndex("city_id"));
                    mCursor.moveToNext();
                }
                // With no matching rows all four sections are empty and the result is "@@@@@@".
                // Any exception returns "" instead.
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
        // Twelve-hour pattern with an AM/PM marker. The stored date and time columns must join
        // into this shape, a yyyy-MM-dd date followed by a time such as "05:30 PM", or parsing
        // that row fails.
        SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd hh:mm aa");
        String currentDateTimeString = sdfDateTime.format(new Date());
        Date d = null;
        try {
            // Formatting and then reparsing the current time drops seconds and milliseconds. The
            // comparison below therefore works to the minute, and a task due in the current minute
            // still counts as due.
            d = sdfDateTime.parse(currentDateTimeString);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        long dateInMili = d.getTime();

        String finalString = "";
        try {
            openDatabase(false);
            // The left join keeps tasks that have no delegated_to row, and their person_user_ids
            // reads as null. A task with several delegated_to rows is collected once per row. The
            // is_repeating_task!='' test also leaves out rows where that column is NULL, because a
            // comparison with NULL is never true.
            String QueryString = "SELECT todo_list.*,delegated_to.person_user_ids from todo_list left join delegated_to on delegated_to.todo_list_id=todo_list._ID  where  task_type='" + task_type + "' and is_repeating_task!=''";
            Cursor mCursor = db.rawQuery(QueryString, null);
            if (mCursor != null) {
                finalString = "";
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    final String strDate = mCursor.getString(mCursor.getColumnIndex("date")) + " " + mCursor.getString(mCursor.getColumnIndex("time"));
                    // A row whose date or time does not parse throws here. The outer catch then
                    // returns the empty string, dropping every row gathered so far.
                    Date date = sdfDateTime.parse(strDate);
                    long dateInMili1 = date.getTime();
                    // Only tasks strictly later than the current minute are skipped; a task at
                    // exactly the current minute is collected.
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
                    // A NULL value is appended as the text "null", as in every other section.
                    person_user_ids += "$$" + mCursor.getString(mCursor.getColumnIndex("person_user_ids"));
                    sender_ref_nos += "$$" + mCursor.getString(mCursor.getColumnIndex("sender_ref_no"));
                    task_types += "$$" + mCursor.getString(mCursor.getColumnIndex("task_type"));
                    autogenerateds += "$$" + mCursor.getString(mCursor.getColumnIndex("autogenerated"));
                    color_codes += "$$" + mCursor.getString(mCursor.getColumnIndex("color_code"));
                    photos += "$$" + mCursor.getString(mCursor.getColumnIndex("photo"));
                    mCursor.moveToNext();
                }
                // Twenty-two "@@"-separated sections in a fixed order, each a run of "$$"-prefixed
                // values with one value per collected task. Callers split on these markers, so
                // this order is part of the result's shape.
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
     * Update only: when no complaint_user_table row has this query_id, nothing is written. Relies
     * on dbHelper being set by an earlier open call.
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
     * Changes only status, otp_code and technician name for rows with this query_id. Relies on
     * dbHelper being set by an earlier open call.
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

}
