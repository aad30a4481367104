package com.quareto.keeper.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.quareto.custo.AppData;
import com.quareto.custo.Keeper;
import com.quareto.custo.ShowAllComplaint;
import com.quareto.custo.Type2ReviewItem;
import com.quareto.custo.Type3ReviewItem;
import com.quareto.custo.Type4ReviewItem;
import com.quareto.custo.model.Company;
import com.quareto.custo.model.ComplaintCompany;
import com.quareto.custo.warrantyTabPages.items.ServiceCenter;
import java.util.ArrayList;

/**
 * Data access over the local SQLite store. Nearly every method opens the database, reads or
 * writes, then closes it before returning. Exceptions are printed and swallowed, so callers get
 * the default value ("" or 0 or an empty list) instead of an error.
 */
public class KeeperDao {
    /**
     * Shared by every instance and used without a null check, so it must be assigned before any
     * method here runs.
     */
    public static WarrantyDbHelper dbHelper;
    /**
     * Each method reassigns and usually closes this handle, so one KeeperDao should not serve two
     * calls at the same time.
     */
    public SQLiteDatabase db;
    ArrayList<ServiceCenter> serviceCenters;

    /**
     * Appends every review with m_type_id '2' to Keeper.reviewLists.type2Reviews and always
     * returns "". The list is not cleared first, so a second call adds the same reviews again.
     */
    public String loadReviewsType2() {
        try {
            openDatabase(false);
            // The left join keeps reviews whose warranty has no matching company; companyName is
            // then NULL for that row.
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
                    // Name and image come from AppData, not from the row, so every review is shown
                    // as written by the current user.
                    String userName = AppData.userName;
                    String ImgString = AppData.userImage;

                    Type2ReviewItem obj = new Type2ReviewItem(userName, ImgString, pro_cat, description, date);
                    Keeper.reviewLists.type2Reviews.add(obj);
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
     * Returns "date@status" for the row with this _id, for example date D and status "1" give
     * "D@1". With no row it returns just "@". If several rows match, the last one read wins.
     * Callers that split on "@" depend on the date itself holding no "@".
     */
    public String getDailyDateStatus(int _id) {
        String status = "", dateS = "";
        try {
            db = dbHelper.getReadableDatabase();
            // _id is an int, so building the clause by concatenation can only yield a number
            // inside the quotes.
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
     * queryId goes into the where clause unquoted, so it must be a value that compares directly
     * against query_id. The database is not closed here.
     */
    public void deleteComplaint(String queryId) {
        db = dbHelper.getWritableDatabase();
        String whereClause = "query_id = " + queryId;

        db.delete("complaint_user_table", whereClause, null);
        Log.d("delete", "success");
    }

    /**
     * Adds a category only when no row with this c_id exists yet. A later call with the same c_id
     * but a new c_name leaves the stored name unchanged.
     */
    public void insertProductCategory(String c_id, String c_name) {
        try {
            openDatabase(true);
            // The inner try lets the close below still run when the lookup or insert throws.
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
     * Sets profile_status on every user row whose _ID is not the empty string, which in practice
     * is the whole table. Returns the number of rows changed.
     */
    public int updateProfileStatus(int Status) {
        db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("profile_status", Integer.valueOf(Status));
        int row = db.update("user", values, "_ID!=''", null);

        db.close();

        return row;
    }

    /**
     * Same as loadReviewsType2 but for m_type_id '3', and it also reads rating. The item is
     * labelled with the product sub-category name; the company name is read and dropped. Results
     * are appended to type3Reviews without clearing it first.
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

                    Type3ReviewItem obj = new Type3ReviewItem(userName, ImgString, pro_name, description, date, rating);
                    Keeper.reviewLists.type3Reviews.add(obj);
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
     * Returns the website of the first company with this comp_id, or "" when none matches.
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
     * Returns every company row with this comp_id, in cursor order. If a row throws partway
     * through, the list holds only the rows built before it. location_flag is not used in the
     * query.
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
     * Same as loadReviewsType3 but for m_type_id '4', appending to type4Reviews.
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

                    Type4ReviewItem obj = new Type4ReviewItem(userName, ImgString, pro_name, description, date, rating);
                    Keeper.reviewLists.type4Reviews.add(obj);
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
     * Looks the company up by exact name and returns its website, or "" when no name matches.
     */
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
                    // When several rows share the comp_id, the value from the last row is
                    // returned.
                    do {
                        // The keys must match exactly, including "menual" and "contactus". Each
                        // key maps to a differently named column, for example "faq" reads faq_url.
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
     * groupId is an int, so the concatenated where clause always holds a plain number.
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
     * Returns the stored JSON text for the company, or "" when there is none. If several rows
     * match, the last one wins.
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
                    // The column name is spelled as in the table and has to stay that way.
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
                // As with the other lookups, the last matching row decides the result.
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
     * A null where clause deletes every row of pk_details.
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
     * Counts rows by reading the whole table. Returns 0 when the query fails.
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
                        // The result is "deal_url@@todate", for example "u@@t". When several deals
                        // match, the last one wins. A NULL column turns into the text "null"
                        // through string concatenation.
                        dealUrl = cursor.getString(cursor.getColumnIndex("deal_url")) + "@@" + cursor.getString(cursor.getColumnIndex("todate"));
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                // On failure the category result is reset to "" so that the company lookup below
                // still runs.
                e.printStackTrace();
                dealUrl = "";
            }
            // Once any category row has been read, the value contains "@@" and is never "", so the
            // company deal is used only when no category deal exists.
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
     * Recreates the serviceCenters field on each call and returns it. Each row's JSON and
     * company_id are handed to parseServiceCenters, one row at a time in cursor order.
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
     * AppData.companyList. "forCompalint" appends complaint-enabled companies to
     * ShowAllComplaint.complaintCompanies. Type is compared ignoring case, and any other value
     * reads nothing. Neither list is cleared first, so repeated calls add duplicates.
     */
    public void loadCompanies(String type) {
        try {
            Cursor cursor1 = null;
            openDatabase(false);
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

                        AppData.companyList.add(new Company(comp_id, name, logo, website, tieupstate,
                                compalain_status, company_status, service_center_url,
                                loc_flag, compl_page_url, email, emailsupport, mobile,
                                phoneno, address, state_id, facebook, twitter,
                                bannerimg, rules, rating, food_service, lat, lon));

                        cursor1.moveToNext();
                    }
                }

            } else if (type.equalsIgnoreCase("forCompalint")) {
                // Only rows with compalain_status 1 and company_status 1, 2 or 3 are read. This
                // means company_status below is never NULL for the rows reached.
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
     * Updates every row whose date equals this value. getDailyDateStatus reads rows by _id
     * instead, so both only agree when each date appears once.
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
}
