package com.quareto.keeper.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.quareto.custo.model.NotificationItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import com.quareto.custo.warrantyTabPages.items.ServiceCenter;

/**
 * Local SQLite access. The static dbHelper must be assigned before any method is called. Each
 * method opens the database, does one job and closes it before it returns normally.
 */
public class KeeperDao {
    public static WarrantyDbHelper dbHelper;
    public SQLiteDatabase db;
    ArrayList<ServiceCenter> serviceCenters;
    private Context context;

    public void insertReferFriend(String user_mobile, String product_id, String warranty_serverid, String contact_number, String contact_name) {
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // A warranty_serverid that is missing or non-numeric is stored as 0. "12" becomes 12,
            // and "" or null becomes 0.
            int serveId = 0;
            try {
                serveId = Integer.parseInt(warranty_serverid);
            } catch (Exception e) {

            }
            values.put("user_mobile", user_mobile);
            values.put("product_id", product_id);
            values.put("warranty_serverid", Integer.valueOf(serveId));
            values.put("contact_number", contact_number);
            values.put("contact_name", contact_name);

            db.insert("refer_friend_table", null, values);
            db.close();
            Log.d("insert", "success");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insertServiceComplaint(String comp_id, String ticket_no, String chat, String chat_id, String chat_type, String image) {
        try {
            Date date = new Date();
            // The complaint is stamped with today's date as yyyy-MM-dd.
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
            // Upsert keyed on coupon_id. The database is fetched outside the try, so a failure to
            // open it reaches the caller.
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

    public void insertLocalNotification(String noti_id, String item_id, String type, String title, String message, String image, String url, String root_type, String comp_id, String comp_name,String date) {
        SimpleDateFormat newDate = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = Calendar.getInstance().getTime();
        String toDate = "";
        // date must not be null, because it is read before the try block. An empty string stores
        // today as yyyy-MM-dd, and any other value is stored exactly as given.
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
     * Row count of pk_details. Returns 0 on error as well as when the table is empty.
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

    public int insertPasswordKeeperDetail(int type_id, String data) {
        Date date = new Date(System.currentTimeMillis());
        String toDate = new SimpleDateFormat("dd-MM-yyyy hh:mm").format(date);
        int rowId = 0;
        try {
            this.openDatabase(true);
            ContentValues values = new ContentValues();

            values.put("type_id", Integer.valueOf(type_id));
            values.put("data", toDate);
            values.put("data", data);
            // Returns the new row id, -1 if the insert fails, or 0 if an exception is caught.
            rowId = (int) db.insert("pk_details", null, values);

            if (db != null && db.isOpen()) {
                db.close();
            }
            // This is called after the close above because insertNotificationMessage opens and
            // closes the database on its own.
            insertNotificationMessage("You have just created new password keeper detail.!!! ");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowId;
    }

    /**
     * Counts rows whose password matches exactly. An error also gives 0.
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
            // Same return rule as insertPasswordKeeperDetail: new row id, -1 on a failed insert, 0
            // on an exception.
            rowId = (int) db.insert("documents", null, values);
            if (db != null && db.isOpen()) {
                db.close();
            }
            // Runs after this method has closed the database, for the same reason as in
            // insertPasswordKeeperDetail.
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
            String selectQuery = "SELECT company.*,state.name as stateName from company  left join state on state.state_id=company.state_id where company.comp_id='" + comp_id + "'";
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
        // Now is formatted and parsed back so it drops to the minute and matches the precision of
        // stored due times. At 10:15:40 it becomes 10:15:00, so a task due at 10:15 counts as due
        // and is kept.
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
            // The left join returns one row per matching delegated_to row, so a task delegated
            // twice appears twice. A task with none gives a NULL person_user_ids, which the string
            // concatenation adds as the text null.
            String selectQuery = "SELECT todo_list.*,delegated_to.person_user_ids from todo_list left join delegated_to on delegated_to.todo_list_id=todo_list._ID where date=? and task_type='" + task_type + "'";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(date)});
            if (cursor != null) {
                finalString = "";
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Stored date and time must fit "yyyy-MM-dd hh:mm aa". If one row fails to
                    // parse, the whole read ends in the catch block and the method returns an
                    // empty string.
                    String dueDateTime = cursor.getString(cursor.getColumnIndex("date")) + " " + cursor.getString(cursor.getColumnIndex("time"));
                    long millidateDue = format.parse(dueDateTime).getTime();
                    // Only tasks due now or earlier are returned. A task later today is skipped
                    // and adds nothing to any column, so every column keeps the same number of
                    // entries.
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

    public void deletePasswordKeeperDetail(int _id, int item_pos) {
        try {
            this.openDatabase(true);
            // Deletes the row with this _ID. No rows match when the id is unknown, and nothing
            // else happens.
            db.delete("pk_details", "_ID=" + _id, null);
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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

    /**
     * There is no try block, so a database failure reaches the caller.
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

    public void insertProductSubCategory(String c_id, String p_id, String name, String list_of_comp_id, String extra) {
        int rowId = 0;
        try {
            this.openDatabase(true);
            ContentValues values = new ContentValues();

            values.put("c_id", c_id);
            values.put("p_id", p_id);
            values.put("name", name);
            values.put("list_of_comp_id", list_of_comp_id);

            // Inserts only when no row has this p_id. An existing row is never updated, and c_id
            // plays no part in the match.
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
     * There is no try block. The first call inserts, and later calls update row _ID 1.
     */
    public void saveRedeemParameters(String recharge_point, String rupee_conversion, String message, String complete_profile_amt, String refer_amt, String complete_task_amt) {
        db = dbHelper.getWritableDatabase();
        boolean todoList = false;
        String selectQuery = "SELECT * from redeem_parameter_table";
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Any existing row switches this method from insert to update.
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
            // The update touches only the row whose _ID is 1. Rows with any other _ID are left as
            // they are.
            db.update("redeem_parameter_table", values, "_ID='" + 1 + "'", null);
        }
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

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

            // Each of the three id fields must parse as an int. Otherwise parseInt throws, the
            // catch block swallows it, and the group is not saved.
            values.put("group_id", Integer.valueOf(Integer.parseInt(group_id)));
            values.put("title", title);
            values.put("description", description);
            values.put("group_cat_id", Integer.valueOf(Integer.parseInt(group_cate_id)));
            values.put("group_cat_name", group_cat_name);
            values.put("create_date", create_date);
            values.put("group_admin_id", Integer.valueOf(Integer.parseInt(group_admin_id)));
            values.put("admin_name", admin_name);
            values.put("admin_email", admin_email);
            values.put("admin_mobile", admin_mobile);
            values.put("member", member);

            // Keyed on group_id: a new id is inserted and an existing one is overwritten.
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
     * Returns 1 if the state table has any row, otherwise 0, including after an error.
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

    public int insertUser(String user_name, String mobile_no) {
        int rowId = 0;
        try {
            this.openDatabase(true);
            ContentValues values = new ContentValues();

            values.put("user_name", user_name);
            values.put("mobile_no", mobile_no);

            // Inserts only when the mobile number is new. Returns 0 when it already exists or on
            // any error, otherwise the insert result (-1 if the insert fails).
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

    public String getStateName(int state_id) {
        String state_name = "";
        try {
            this.openDatabase(false);
            String selectQuery = "SELECT * from state where state_id=" + state_id;
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                // With no matching state, moveToFirst fails and getString throws. The catch block
                // then leaves state_name as "".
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

    /**
     * Returns an empty list when nothing matches or on an error.
     */
    public ArrayList<NotificationItem> getNotifications(int comp_id, String filter) {
        ArrayList<NotificationItem> notiList = new ArrayList<>();
        try {
            this.openDatabase(false);
            String selectQuery = null;
            // The "id" filter selects notifications for one company id.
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
            // Removes only the database row with this _ID.
            db.delete("documents", "_ID=" + _id, null);
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insertNotificationMessage(String message) {
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
        String toDate = dt.format(Calendar.getInstance().getTime());
        try {
            this.openDatabase(true);
            ContentValues values = new ContentValues();
            // The date is stored inside the message text, after an "&&" separator. Readers must
            // split on "&&" to get the text and the yyyy-MM-dd date back.
            values.put("message", message + "&&" + toDate);
            // New notifications start with status 0.
            values.put("status", Integer.valueOf(0));
            int rowId = (int) db.insert("local_notification", null, values);
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * There is no try block, so a database failure reaches the caller, as in insertDailyCheckin.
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

    public void saveCompanyRating(String companyId, String rating, String message, String warrantyId) {
        try {
            this.openDatabase(true);
            ContentValues values = new ContentValues();

            values.put("companyId", Integer.valueOf(Integer.parseInt(companyId)));
            values.put("rating", rating);
            values.put("message", message);
            values.put("warranty_id", warrantyId);


            String selectQuery = "";
            String[] selectArgs = null;
            int cmpnyId = Integer.parseInt(companyId);
            // A company id of 0 means no company, so the rating is matched by warranty_id instead.
            // A non-numeric companyId throws in parseInt, and nothing is saved.
            if (cmpnyId != 0) {
                selectQuery = "SELECT * from company_rating_table where companyId='" + cmpnyId + "'";
            } else {
                selectQuery = "SELECT * from company_rating_table where warranty_id=?";
                selectArgs = new String[]{String.valueOf(warrantyId)};
            }
            Cursor cursor = db.rawQuery(selectQuery, selectArgs);
            // Upsert: insert when no row has this key, otherwise update the matching rows with the
            // same values.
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
     * There is no try block. Writes to a single-state table: the first call inserts, and later
     * calls overwrite.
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
            // The where clause matches every row with a non-NULL _ID, so all existing rows get
            // these values, not just one.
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

            values.put("todo_list_id", Integer.valueOf(todo_list_id));
            values.put("person_user_ids", person_user_ids);
            // Delegation rows written here always have type 1.
            values.put("type", Integer.valueOf(1));

            rowId = (int) db.insert("delegated_to", null, values);


            if (db != null && db.isOpen()) {
                db.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowId;
    }

}
