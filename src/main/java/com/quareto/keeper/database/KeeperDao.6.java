package com.quareto.keeper.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.quareto.custo.CompanySubscription;
import com.quareto.custo.model.CompanyItem;
import com.quareto.custo.model.CompanyRating;
import com.quareto.custo.model.NotificationItem;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Each method opens the database, runs one statement, and closes it again. The db field therefore
 * never stays open between calls. Failures are printed, and the method returns its initial value:
 * 0, "", or an empty list.
 */
public class KeeperDao {

    public SQLiteDatabase db;
    /**
     * Static and shared by every instance. saveVendorStall and getWarrantyId call it directly, so
     * it must be assigned before they run.
     */
    public static WarrantyDbHelper dbHelper;

    /**
     * Counts only notifications whose root_type is 'scratch' for the company.
     */
    public int countScratchNotifications(String comp_id) {
        int num = 0;
        try {
            openDatabase(false);
            String query = "SELECT * from local_notification_usha where comp_id=? and root_type='scratch'";
            // String.valueOf on a null String binds the text "null", so a null id matches only
            // rows that store that literal.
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
     * Counts only the rows where company, ticket and chat all match.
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

    public String getStates() {
        String idString = "", stateString = "", string = "";
        try {
            openDatabase(false);
            String query = "SELECT * from state";
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Rows (1,A) and (2,B) give ",1,2@,A,B". Each part starts with a comma, so
                    // splitting on "," yields an empty first element. An empty table gives "@",
                    // and a failure gives "".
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

    public ArrayList<CompanyItem> getCompaniesByStatus(int status) {
        ArrayList<CompanyItem> companyItemArrayList = new ArrayList<>();
        try {
            openDatabase(false);
            // The status is written into the SQL as a quoted value, not as a bound argument.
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
     * Insert-or-update keyed on stall_id. The database is obtained outside the try, so a failure
     * there reaches the caller.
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
     * The argument is matched against server_review_id.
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
     * The existing row is counted first, and then the row is inserted or updated on a fresh
     * connection. The return value is the new row id after an insert, or the number of updated
     * rows after an update. A failed insert gives -1, and an exception gives 0.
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

    public String getPasswordKeeperTypes() {
        String idString = "", stateString = "", string = "";
        try {
            openDatabase(false);
            String query = "SELECT * from password_keeper_type";
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Builds the same ",id,...@,type,..." shape as getStates, with the same
                    // leading comma on each half. An empty table gives "@".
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
            // This label is the entry that getNotificationCompanies puts first in its list.
            // Choosing it shows the latest 20 notifications by _ID instead of one company's.
            if (comp_name.equals("All Notifications")) {
                // Newest first, capped at 20 rows.
                query = "SELECT * from local_notification_usha ORDER BY _ID DESC LIMIT 20";
                args = null;
            } else if (comp_name.contains("type")) {
                // "@"-separated: the second part is the noti_id, the third the root_type
                String[] data = comp_name.split("@");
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
                        // Parsing and then re-formatting pads the month and day to two digits
                        // before the split. Parsing reads only from the start, so any text after
                        // the date is ignored. If the value is null or unparsable, displayDate
                        // stays "".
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
                        // A value with month 04 and day 07 becomes "07-Apr". The year is dropped.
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

    public ArrayList<CompanySubscription> getTodos(String date, String is_public) {
        ArrayList<CompanySubscription> companySubscriptionArrayList = new ArrayList<>();
        companySubscriptionArrayList.clear();
        try {
            openDatabase(false);
            String query = "SELECT todo_list.*,delegated_to.person_user_ids,task_reminders.date_time from todo_list " +
                    "left join delegated_to on delegated_to.todo_list_id=todo_list._ID " +
                    "left join task_reminders on task_reminders.task_id=todo_list._ID where date=? " +
                    "and task_type=?";
            // is_public is bound to task_type, so it selects which kind of task is listed.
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
     * Returns the new row id, -1 if the insert is refused, or 0 if an exception occurs.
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
     * Same two-step save as saveBuyProRating, keyed on pro_id. It returns the new row id, an
     * update count, -1 for a failed insert, or 0 on an exception.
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
        // This leading entry has id "0" and name "All Notifications". getNotifications treats that
        // name as "show all", so the two labels have to stay identical.
        CompanyItem companyItem1 = new CompanyItem("0","All Notifications");
        companyItemArrayList.add(companyItem1);
        try {
            openDatabase(false);
            // Matching is by company name, not id, so only companies that have at least one
            // notification are listed. DISTINCT keeps one entry per company.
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
     * Deletes by w_id, not _ID. getWarrantyId turns a row _ID into this value.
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

    public void updateUserHistoryStatus(int server_id, String status) {
        try {
            openDatabase(true);
            ContentValues values = new ContentValues();
            values.put("status", status);
            // server_id is compared as quoted text.
            db.update("user_history_table", values, "server_id='" + server_id + "'", null);
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
     * Has no try/catch, so any database error reaches the caller. If several rows match, the last
     * one wins. If none match, the result is "".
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

    public ArrayList<CompanyRating> getCompanyRatings(int comp_id, String warrentyId) {
        ArrayList<CompanyRating> companyRatingArrayList = new ArrayList<>();
        try {
            openDatabase(false);
            String query = "";
            String[] args;
            // A non-zero comp_id selects by company. Zero means "look up by warranty id" instead.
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
                    // A companyId that is not numeric throws here. The loop stops, and the ratings
                    // read so far are returned.
                    Integer.parseInt(cursor.getString(cursor.getColumnIndex("companyId")));
                    String rating = cursor.getString(cursor.getColumnIndex("rating"));
                    String message = cursor.getString(cursor.getColumnIndex("message"));
                    // Every rating carries the comp_id and warrentyId passed in, not the row's own
                    // values. With comp_id 0, the items carry 0.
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

}
