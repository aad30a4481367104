package com.quareto.keeper.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.quareto.custo.model.Banner2;
import com.quareto.custo.model.ClubMember;
import com.quareto.custo.model.NotificationItem;
import com.quareto.custo.model.ScratchCard;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Reads and writes the app's local SQLite tables. Every method assigns the shared db field and
 * closes it before returning, so calls on one instance must not overlap. Exceptions in the
 * try-wrapped methods are printed and a default is returned instead: 0, an empty string, null or
 * an empty list.
 */
public class KeeperDao {
    private Context context;
    /**
     * This field is static and must be assigned before the methods that call getReadableDatabase
     * or getWritableDatabase on it directly.
     */
    public static WarrantyDbHelper dbHelper;
    public SQLiteDatabase db;

    public String getLocalNotificationMessages() {
        String message = "";
        try {
            openDatabase(false);
            String query = "SELECT * from local_notification";

            Cursor cursor = db.rawQuery(query, null);

            cursor.getCount();
            if (cursor != null) {
                // On an empty cursor, moveToFirst leaves it after the last row, so the loop body
                // never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Each message is prefixed with "@@", so two rows "a" and "b" give "@@a@@b".
                    // An empty table gives "", and a null message adds the text "null".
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

    public String getDailyCheckinCount(String currentDate) {
        db = dbHelper.getReadableDatabase();
        String selectquery;

        selectquery = "SELECT * from daily_checkin_table where credit_date = ?";
        Cursor cursor = db.rawQuery(selectquery, new String[]{String.valueOf(currentDate)});
        // Returns the number of check-in rows for the date as text, so 3 rows give "3".
        return cursor != null ? "" + cursor.getCount() : "";
    }

    /**
     * Stores one row per call. Repeated calls with the same date and pro_id add duplicate rows,
     * which countDailyWarranty then counts.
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
     * Returns 0 if opening or querying fails.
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
     * Counts rows matching both the date and pro_id. This is 0 when none match or the query fails.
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

                    // Each row overwrites the previous values, so with several user rows the last
                    // one wins. With no rows, every field stays empty.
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
            // A null type throws here, and the method then returns an empty string. Types other
            // than "1" and "3" get name@@photo.
            if (type.equals("1")) {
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
                // The output order is name, phone, email, photo, state, gender, dob,
                // qualification, profession. Dob comes before qualification, which differs from
                // the order the columns are read. Callers split on "@@" by position.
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
     * Counts rows matching both the club notification id and the type.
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
     * Returns the name from the last row matching the id, or "" when there is none.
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
     * Builds one item per stored row, in cursor order. A row whose date fails to format still gets
     * added, with an empty display date.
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
                    // The literal text "null" counts as missing as well as null or empty. Parsing
                    // and then formatting again with yyyy-MM-dd rewrites any accepted value into a
                    // fixed three-part form. Extra text after the day is dropped by the parse, and
                    // a lenient out-of-range month rolls over, so the month used below always lies
                    // between 1 and 12. If the parse fails, displayDate stays empty.
                    if (date != null && !date.equals("null") && !date.equals("")) {
                        try {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

                            Date dmy = formatter.parse(date.toString());
                            displayDate = formatter.format(dmy);
                            String[] dateArray = displayDate.split("-");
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
                            // A stored value ending in -03-09 becomes "09-Mar". The day keeps its
                            // leading zero.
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
     * The key comes from the last row of encrypt_decrypt_key, and an empty table gives "".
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
     * Returns every row for the id in cursor order, or an empty list when none match.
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
                    // Each entry is prefixed with "$", so each list starts with "$". Two rows
                    // named a and b give "$a$b". A null column adds the text "null".
                    docNameList += "$" + cursor.getString(cursor.getColumnIndex("doc_name"));
                    docImageList += "$" + cursor.getString(cursor.getColumnIndex("doc_path"));
                    docDateList += "$" + cursor.getString(cursor.getColumnIndex("date"));
                    // Column 0 is read by position rather than by name, so this depends on the
                    // first column of documents staying the row id.
                    docIdList += "$" + cursor.getString(0);
                    serverDocId += "$" + cursor.getString(cursor.getColumnIndex("server_documents_id"));

                    cursor.moveToNext();

                }
                // Empty lists still produce the four separators, so an empty table gives
                // "@@@@@@@@". The five lists line up by position: the n-th "$" entry in each
                // belongs to the same row.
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
     * Returns every card stored under the id. The constructor receives message last, after gift
     * id, unlike the column read order.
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
     * The query filters only on companyId.
     */
    public boolean isSubscribed(String companyId, String menuId) {
        boolean isSubscribed = false;
        try {
            openDatabase(false);
            String query = "SELECT * from subscription where companyid=?";

            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(companyId)});
            int count = cursor.getCount();

            // True only for company "12" with exactly one subscription row. Two matching rows give
            // false, and so does every other company id.
            if (companyId.equals("12")) {
                if (count == 1) {
                    isSubscribed = true;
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

        return isSubscribed;
    }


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
                // Each list starts with "$$". Two rows give "$$1$$2@@$$x$$y", and an empty table
                // gives "@@". The ids come from column 0 by position.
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
     * Returns the rows that match both the company and the ticket. The result is an empty list
     * when none match or the query fails.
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
