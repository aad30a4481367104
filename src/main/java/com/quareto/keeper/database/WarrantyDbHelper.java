/*
 * Creates and versions the app's local SQLite database "wartydb" through Android's
 * SQLiteOpenHelper. The framework calls onCreate the first time the file is opened and onUpgrade
 * when the stored version is below 11. onCreate builds every table through createTables. onUpgrade
 * drops each of those same tables and then calls onCreate, so an upgrade wipes all local rows
 * instead of migrating them. Callers reach the database through the inherited getReadableDatabase
 * or getWritableDatabase; the class keeps no state of its own.
 */
package com.quareto.keeper.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Has no fields: the database name and version live in the constructor's super call, and changing
 * that version number is the only thing that triggers onUpgrade.
 */
public class WarrantyDbHelper extends SQLiteOpenHelper {

	/**
	 * Opening is lazy: the superclass only records the name, a null cursor factory (default
	 * cursors) and the version, and the file is created or upgraded on the first
	 * getReadableDatabase or getWritableDatabase call.
	 */
	public WarrantyDbHelper(Context context) {
		// A device holding version 10 or lower gets onUpgrade and loses its data; a higher stored
		// number goes to SQLiteOpenHelper's default downgrade handling, which this class does not
		// override.
		super(context, "wartydb", null,
				11);
	}

	/**
	 * Every statement uses create table if not exists, so running it against existing tables
	 * leaves their old column lists untouched; a column added here reaches existing installs only
	 * because onUpgrade drops the table first. Each table gets an _id INTEGER PRIMARY KEY
	 * AUTOINCREMENT column, the name Android cursor adapters expect, and SQLite never reuses an
	 * _id after deletes.
	 */
	private void createTables(SQLiteDatabase database) {
		// One try covers all statements: if, say, the company statement threw, every table after
		// it would be missing while the method still returned normally.
		try {

			// Shares the c_id column name with m_product_sub_category; no foreign key ties the
			// two, so matching rows is left to the code that reads them.
			database.execSQL("create table if not exists m_product_category (_id INTEGER primary key autoincrement, "
					+ "c_id INTEGER, " + "c_name text " + ");");
			// list_of_comp_id is a single text column, so any list kept there is packed into one
			// string and can only be matched with string operations, not joined.
			database.execSQL("create table if not exists m_product_sub_category (_id INTEGER primary key autoincrement, "
					+ "p_id INTEGER, " + "c_id INTEGER, name text, list_of_comp_id text " + ");");

			// Almost every company column is declared text, including lat, lon and rating; with
			// TEXT affinity a number written there is stored as a string, so ORDER BY rating puts
			// "10" before "9".
			database.execSQL("create table if not exists company (_id INTEGER primary key autoincrement, "
					+ "comp_id INTEGER, "
					+ "name text, "
					+ "email text, "
					+ "mobile text, "
					+ "address text, "
					+ "website text, tieup_state text," +
                    " compalain_status text," +
                    " company_status text," +
                    " service_center_url text, complaint_page_url text," +
                    " logo text," +
                    " location_flag text," +
                    " emailsupport text," +
                    " phone_no text, " +
                    "m_state_id text," +
                    " facebook text, " +
                    "twitter text, " +
                    "banner_img text, " +
                    "rules text, " +
                    "rating text, " +
                    "food_service text, " +
                    "lat text, " +
                    "lon text, " +
                    "short_name text, " +
                    "faq_url text, " +
                    "manual_url text, " +
                    "contact_us text, " +
                    "product_url text " +
                    ");");


			// state_id is INTEGER while city_id is text; under TEXT affinity a city_id written as
			// 12 is read back as the string "12".
			database.execSQL("create table if not exists company_service_center (_id INTEGER primary key autoincrement, "
					+ "service_center_id INTEGER, "
					+ "comp_id INTEGER, "
					+ "address text, "
					+ "email text, "
					+ "mobile text, state_id INTEGER, city_id text " + ");");

			// w_id, comp_id, cat_id, sub_cat_id and p_id are INTEGER, but date_of_purchase,
			// warranty_months and price are text, so any expiry or price arithmetic has to parse
			// them after reading.
			database.execSQL("create table if not exists warranty (_id INTEGER primary key autoincrement, "
					+ "w_id INTEGER, "
					+ "comp_id INTEGER, "
					+ "cat_id INTEGER, "
					+ "sub_cat_id INTEGER, sub_cat_name text, "
					+ "p_id INTEGER, "
					+ "pro_name text, UserFilledProductName text, UserFilledCompanyName text, model text, model_name text, "
					+ "date_of_purchase text, warranty_months text, price text, "
					+ "product_serial_number text, "
					+ "barcode text, bought_from text, photo1 text, photo2 text, file1 text, file2 text, audiofile text, " +
                    "bill_invoice_number text, " +
                    "sku text, created_by text, created_on text, img, text, " +
                    "remarks text, " +
                    "productservice text );");
			// extended and Waranty_Insurance below both carry a w_id column with no foreign key
			// and no cascade, so deleting a warranty row leaves these rows in place unless the
			// caller removes them too.
			database.execSQL("create table if not exists extended (_id INTEGER primary key autoincrement, "
					+ "w_id INTEGER, " + "date_of_extended text, "
					+ "price text, " + "date_valid_till text " + ");");
			// profile and the later user table both hold name, email and state_id as separate
			// tables; nothing links or synchronises them.
			database.execSQL("create table if not exists profile (_id INTEGER primary key autoincrement, "
					+ "name text, "
					+ "msisdn text, "
					+ "email text, "
					+ "state_id INTEGER " + ");");
			// review_id and review_type_id are INTEGER; every other column, including date, rating
			// and the cid, pid and comid ids, is text.
			database.execSQL("create table if not exists review (_id INTEGER primary key autoincrement, "
					+ "review_id INTEGER, "
					+ "review_type_id INTEGER, "
					+ "description text, "
					+ "date text, "
					+ "rating text, "
					+ "m_type_id text, "
					+ "cid text, "
					+ "pid text, "
					+ "comid text " + ");");
			// state, city and country share one shape: a local _id plus their own id column, the
			// same state_id and city_id names that company_service_center, profile and user carry.
			database.execSQL("create table if not exists state (_id INTEGER primary key autoincrement, "
					+ "state_id INTEGER, " + "name text " + ");");
			database.execSQL("create table if not exists city (_id INTEGER primary key autoincrement, "
					+ "city_id INTEGER, " + "name text " + ");");
			database.execSQL("create table if not exists country (_id INTEGER primary key autoincrement, "
					+ "country_id INTEGER, " + "country_name text " + ");");

			// Names are stored next to the product and company ids, so a bookmark row can be shown
			// without joining other tables, and it does not change when those tables do.
			database.execSQL("create table if not exists review_bookmarks (_id INTEGER primary key autoincrement, "
					+ "server_review_id INTEGER, "
					+ "product_id INTEGER, "
					+ "product_name text, company_id INTEGER, company_name text, user_name text, user_mobile text, review_desc text, review_date text, status text, rating text "
					+ ");");
			// server_insurance_id and w_id are INTEGER while start_date and end_date are text, so
			// the insurance period is compared as strings unless parsed in code.
			database.execSQL("create table if not exists Waranty_Insurance (_id INTEGER primary key autoincrement, "
					+ "server_insurance_id INTEGER, "
					+ "w_id INTEGER, "
					+ "start_date text, "
					+ "end_date text, "
					+ "compnay_name text, "
					+ "policy_no text, photo text " + ");");

			// server_review_id is not declared UNIQUE, as with the id columns of every table here,
			// so the same id can appear in several rows unless the writer checks first.
			database.execSQL("create table if not exists apperciate (_id INTEGER primary key autoincrement, "
					+ "server_review_id INTEGER, " + "status text " + ");");

			// status is INTEGER here, so a value written as the string "1" is stored as the
			// integer 1 under SQLite's integer affinity.
			database.execSQL("create table if not exists documents (_id INTEGER primary key autoincrement, "
					+ "server_documents_id INTEGER, "
					+ "date text, "
					+ "doc_name text, " + "doc_path text, " + "status INTEGER "
					+ ");");

			// Nothing limits this table to one row, so a reader that expects a single stored
			// password has to choose which row to use.
			database.execSQL("create table if not exists pk_password (_id INTEGER primary key autoincrement, "
					+ "password text " + ");");
			database.execSQL("create table if not exists pk_details (_id INTEGER primary key autoincrement, "
					+ "type_id INTEGER, data text, date text, password_for text, user_id text, password text, url text, hint text " + ");");
			// Like every other table, this one is dropped and recreated on upgrade, so a stored
			// key does not survive a version change.
			database.execSQL("create table if not exists encrypt_decrypt_key (_id INTEGER primary key autoincrement, "
					+ "key text " + ");");
			// The two notification tables differ in shape: this one keeps only message and an
			// INTEGER status, while local_notification_usha keeps every field, comp_id included,
			// as text.
			database.execSQL("create table if not exists local_notification (_id INTEGER primary key autoincrement, "
					+ "message text, " + "status INTEGER " + ");");
			database.execSQL("create table if not exists local_notification_usha (_id INTEGER primary key autoincrement, "
					+ "noti_id text, item_id text, type text, title text, message text, date text, image text, url text, root_type text, comp_id text, comp_name text " + ");");

			// No rows are seeded here, unlike task_manager_setting, so this table starts empty
			// after every create or upgrade; the same holds for reminder_type.
			database.execSQL("create table if not exists password_keeper_type (_id INTEGER primary key autoincrement, "
					+ "p_id INTEGER, type text " + ");");

			database.execSQL("create table if not exists todo_list (_id INTEGER primary key autoincrement, "
					+ "server_todo_list_id INTEGER, "
					+ "user_id text, type_id INTEGER, "
					+ "desc text, "
					+ "date text, "
					+ "time text, "
					+ "priority INTEGER, "
					+ "reminder_id INTEGER, "
					+ "other_reminder text, "
					+ "color_code text, "
					+ "photo text, "
					+ "file_attachment text, "
					+ "voice_note text, "
					+ "data text, "
					+ "data_checked text, "
                    +"generated_by text, " +
                    "autogenerated text, " +
                    "is_repeating_task text, " +
                    "old_task_id INTEGER, " +
                    "task_type INTEGER, " +
                    "just_for_me INTEGER, " +
                    "sender_ref_no INTEGER, " +
                    "status INTEGER " + ");");

			// person_user_ids is one text column, as in custo_group, so a set of users is packed
			// into a single string rather than stored one row per user.
			database.execSQL("create table if not exists delegated_to (_id INTEGER primary key autoincrement, "
					+ "server_table_id INTEGER, todo_list_id INTEGER, person_user_ids text, group_id INTEGER, type INTEGER " + ");");
			database.execSQL("create table if not exists custo_group (_id INTEGER primary key autoincrement, "
					+ "server_group_id INTEGER, group_name text, person_user_ids text " + ");");
			database.execSQL("create table if not exists custo_users (_id INTEGER primary key autoincrement, "
					+ "user_name text, mobile_no text " + ");");
			database.execSQL("create table if not exists reminder_type (_id INTEGER primary key autoincrement, "
					+ "type text " + ");");
			// count and status are INTEGER while date is text, so date ordering here is string
			// ordering.
			database.execSQL("create table if not exists task_icons (_id INTEGER primary key autoincrement, "
					+ "name text, icon text, form text, date text, count INTEGER, status INTEGER " + ");");

			// date_time is text and status INTEGER; any due-time check has to parse date_time in
			// code.
			database.execSQL("create table if not exists task_reminders (_id INTEGER primary key autoincrement, "
					+ "task_id INTEGER, date_time text, status INTEGER " + ");");
			// dob is INTEGER, so a numeric string such as "19" is stored as the integer 19, while
			// a string with separators stays text; both kinds can sit in the same column.
			database.execSQL("create table if not exists user (_id INTEGER primary key autoincrement, "
					+ "name text, " +
                    "mobileno text," +
                    " email text," +
                    " photo text," +
                    " country text, " +
                    "state_id INTEGER, " +
                    "gender INTEGER, " +
                    "qualificationValue INTEGER, " +
                    "profession INTEGER, " +
                    "dob INTEGER, " +
                    "termsstatus INTEGER," +
                    " wallet INTEGER, " +
                    "profile_status text " + ");");

			// daily, weekly, monthly and yearly recurrence each get their own table keyed by
			// task_id; their shapes differ, and choice lists such as days are single text columns.
			database.execSQL("create table if not exists daily_recurring_task (_id INTEGER primary key autoincrement, "
					+ "task_id INTEGER, " +
                    "everydayOrselectedDay text, " +
                    "days text, " +
                    "status INTEGER " + ");");

            database.execSQL("create table if not exists weekly_recurring_task (_id INTEGER primary key autoincrement, "
                    + "task_id INTEGER, " +
                    "everydayOrselectedDay text, " +
                    "weeks text, " +
                    "days text, " +
                    "status INTEGER " + ");");

            database.execSQL("create table if not exists monthly_recurring_task (_id INTEGER primary key autoincrement, "
                    + "task_id INTEGER, " +
                    "dayOrWeek text, " +
                    "date text, " +
                    "months text, " +
                    "status INTEGER " + ");");

            // recuuringAfterNoOfYear is text, so a year interval has to be parsed before any
            // arithmetic.
            database.execSQL("create table if not exists yearly_recurring_task (_id INTEGER primary key autoincrement, "
                    + "task_id INTEGER, " +
                    "recuuringAfterNoOfYear text, " +
                    "dayOrWeek text, " +
                    "date text, " +
                    "months text, " +
                    "status INTEGER " + ");");

            // The network and GPS coordinate pairs are kept in separate text columns; both must be
            // parsed to numbers before any distance calculation.
            database.execSQL("create table if not exists location (_id INTEGER primary key autoincrement, "
                    + "title INTEGER, " +
                    "address text, " +
                    "networkLat text, " +
                    "networkLon text, " +
                    "gpsLat text, " +
                    "gpsLon text " + ");");

            // type is INTEGER and status is text; the rows inserted next are the only seeded data
            // anywhere in the schema.
            database.execSQL("create table if not exists task_manager_setting (_id INTEGER primary key autoincrement, "
                    + "type INTEGER, " +
                    "status text " + ");");
            // one row per type that updateTaskManagerSettings writes (2 delegated ... 6 completed)
            for (int type = 2; type <= 6; type++) {
                // The bound arguments write 2, 3, 4, 5 and 6 with "Off", five rows in all. The
                // insert is unconditional, so it relies on the table being new: onUpgrade drops
                // the table first, but a second createTables call on the same database would add
                // five more rows.
                database.execSQL("insert into task_manager_setting (type, status) values (?, ?)", new Object[] {type, "Off"});
            }

			// fromdate, todate and frequency are text, so any display-window or frequency check
			// happens in code after reading.
			database.execSQL("create table if not exists server_ads (_id INTEGER primary key autoincrement, "
					+ "server_add_id INTEGER, " +
                    "company_name text, " +
                    "image_url text, " +
                    "description text, " +
                    "link text, " +
                    "fromdate text, " +
                    "todate text, " +
                    "frequency text, " +
                    "created_by text, " +
                    "datetime text, " +
                    "status text " + ");");

			// SQLite table names are case-insensitive, so "Wallet" and "wallet" name the same
			// table. amount is text, so ORDER BY amount puts "100" before "20".
			database.execSQL("create table if not exists Wallet (_id INTEGER primary key autoincrement, "
					+ "server_id INTEGER, " +
                    "date text, " +
                    "description text, " +
                    "amount text, " +
                    "status text, " +
                    "comp_name text, " +
                    "comp_id text, " +
                    "scratch_coupen text, " +
                    "type text " + ");");

			// date_of_redeem is declared DateTime, which SQLite maps to NUMERIC affinity: a
			// numeric value is stored as a number and any other string stays text.
			database.execSQL("create table if not exists redeem (_id INTEGER primary key autoincrement, "
					+ "server_id INTEGER, " +
                    "mobile_no text, " +
                    "operator text, " +
                    "circle text, " +
                    "ammount text, " +
                    "date_of_redeem DateTime, " +
                    "previous_balance text, " +
                    "transaction_no text, " +
                    "status text, " +
                    "current_balance text " + ");");

			// product_id and query_id are INTEGER while company_id and crm_companyid are text, so
			// the same kind of id can be a number in one column and a string in another.
			database.execSQL("create table if not exists complaint_user_table (_id INTEGER primary key autoincrement, "
					+ "mobile text, " +
                    "address text, " +
                    "product_id INTEGER, " +
                    "image text, " +
                    "query text, " +
                    "query_id INTEGER, " +
                    "status text, " +
                    "comp_date text, " +
                    "productName text, " +
                    "dateOfPurchase text, " +
                    "otp_code text, " +
                    "techncian_name text, " +
                    "model text, " +
                    "user_written_model text, " +
                    "company_id text, " +
                    "complaint_type text, " +
                    "crm_companyid text, " +
                    "crm_company_name text, " +
                    "complaint_status text, " +
                    "user_role text " + ");");

			// warranty_serverid is INTEGER but product_id is text, and neither is tied to another
			// table by a constraint.
			database.execSQL("create table if not exists refer_friend_table (_id INTEGER primary key autoincrement, "
					+ "user_mobile text, " +
                    "product_id text, " +
                    "warranty_serverid INTEGER, " +
                    "contact_number text, " +
                    "contact_name text " + ");");

			database.execSQL("create table if not exists gcm_data_table (_id INTEGER primary key autoincrement, "
					+ "name text, " +
                    "mobile_no text, " +
                    "query_id text " + ");");

			// Names are copied beside every id (company, category, sub category, product, modal),
			// so a history row can be shown without joins and does not change when those lookup
			// tables do.
			database.execSQL("create table if not exists user_history_table (_id INTEGER primary key autoincrement, "
					+ "server_id INTEGER, " +
                    "company_id INTEGER, " +
                    "company_name text, " +
                    "category_id INTEGER, " +
                    "category_name text, " +
                    "sub_category_id INTEGER, " +
                    "sub_category_name text, " +
                    "product_id text, " +
                    "product_name text, " +
                    "modal_id text, " +
                    "modal_name text, " +
                    "other text, " +
                    "logo text, " +
                    "website text, " +
                    "date text, " +
                    "status text " + ");");

			// Like user_history_table it copies names beside ids; is_enable, fromdate and todate
			// are text, so enabling and date-window checks are left to the reading code.
			database.execSQL("create table if not exists deal_table (_id INTEGER primary key autoincrement, "
					+ "deal_id INTEGER, " +
                    "company_id INTEGER, " +
                    "category_id INTEGER, " +
                    "category_name text, " +
                    "subcate_id INTEGER, " +
                    "subCat_name text, " +
                    "product_id INTEGER, " +
                    "pro_name text, " +
                    "model_id INTEGER, " +
                    "modal_name text, " +
                    "specific_product_id INTEGER, " +
                    "image text, " +
                    "todate text, " +
                    "fromdate text, " +
                    "date_added text, " +
                    "is_enable text, " +
                    "type text, " +
                    "message text, " +
                    "keytype text, " +
                    "deal_url text, " +
                    "exchange_scheme text, " +
                    "dealOn text " + ");");

			// Credit amounts, statuses and total_days are all text, and the table is not limited
			// to one row.
			database.execSQL("create table if not exists credit_checkin_table (_id INTEGER primary key autoincrement, "
					+ "daily_credit text, "
					+ "daily_status text, "
					+ "bonus_credit text, "
					+ "bonus_status text, total_days text " + ");");

			// daily_checkin_table and daily_date below also keep dates and counts as text, so
			// ordering by credit_date or date is string ordering.
			database.execSQL("create table if not exists daily_checkin_table (_id INTEGER primary key autoincrement, "
					+ "credit_date text, "
					+ "daily_bonus text, "
					+ "week_bonus text, active_days text " + ");");

			database.execSQL("create table if not exists daily_date (_id INTEGER primary key autoincrement, date text, status text, noti_type text "
					+ ");");


			// Every column except _id is text, including scratch_card_id and claim_status.
			database.execSQL("create table if not exists scratch_card (_id INTEGER primary key autoincrement, scratch_card_id text," +
					" job_id text," +
					" image_url text," +
					" company_logo text," +
					" title text," +
					" message text, " +
					"company_id text, " +
					"company_name text, " +
					"claim_status text, " +
					"gift_id text " + ");");

			database.execSQL("create table if not exists daily_warranty_notifi (_id INTEGER primary key autoincrement, "
					+ "date text, pro_id text "+ ");");

			// The leading empty-string concatenation adds nothing to the SQL; every subscription
			// column, including startdate and enddate, is text.
			database.execSQL("create table if not exists subscription (_id INTEGER primary key autoincrement, "
					+ "" +
                    "subscriptionid text, " +
                    "companyid text, " +
                    "crm_userid text, " +
                    "crm_companyid text, " +
                    "crm_companyname text, " +
                    "startdate text, " +
                    "enddate text, " +
                    "user_role text, " +
                    "amc_product text, " +
                    "amc_product_image text, " +
                    "user_rating text, " +
                    "membership_no text, " +
                    "sub_pro_id text " + ");");


			// ticket_id and chat_id are text, so numeric ordering has to come from _id, which
			// grows with each insert under AUTOINCREMENT and so gives insertion order.
			database.execSQL("create table if not exists service_complaint_tcket (_id INTEGER primary key autoincrement, "
					+ "" +
                    "comp_id text, " +
                    "ticket_id text, " +
                    "chat text, " +
                    "chat_id text, " +
                    "chat_type text, " +
                    "date text, " +
                    "image text " + ");");

			// couponstart_date and couponend_date are text, so validity checks are done in code.
			database.execSQL("create table if not exists coupen_table (_id INTEGER primary key autoincrement, "
					+ "coupon_id text, " +
                    "coupon_code text, " +
                    "company_id text, " +
                    "status text, " +
                    "coupon_title text, " +
                    "coupon_message text, " +
                    "couponstart_date text, " +
                    "couponend_date text, " +
                    "image text, " +
                    "coumpanyLogo text " + ");");



			// Conversion and reward amounts are stored as text, and nothing keeps the table to one
			// row, so a reader that wants a single parameter set must pick which row wins.
			database.execSQL("create table if not exists redeem_parameter_table (_id INTEGER primary key autoincrement, "
					+ "recharge_point text, " +
                    "rupee_conversion text, " +
                    "message text, " +
                    "complete_profile_amt text, " +
                    "refer_amt text, " +
                    "complete_task_amt text " + ");");


			// member is a single text column, like person_user_ids elsewhere, while group_id,
			// group_cat_id and group_admin_id are INTEGER.
			database.execSQL("create table if not exists group_table (_id INTEGER primary key autoincrement, "
					+ "group_id INTEGER, " +
                    "title text, " +
                    "description text, " +
                    "group_cat_id INTEGER, " +
                    "group_cat_name text, " +
                    "create_date text, " +
                    "group_admin_id INTEGER, " +
                    "admin_name text, " +
                    "admin_email text, " +
                    "admin_mobile text, " +
                    "member text " + ");");


			// companyId is INTEGER but warranty_id is text, so a lookup by warranty id compares
			// against a string column.
			database.execSQL("create table if not exists company_rating_table (_id INTEGER primary key autoincrement, "
					+ "companyId INTEGER, " +
                    "rating text, " +
                    "warranty_id text, " +
                    "message text " + ");");



			database.execSQL("create table if not exists club_notofocation (_id INTEGER primary key autoincrement, "
					+ "club_notification_id text, " +
                    "company_id text, " +
                    "company_name text, " +
                    "title text, " +
                    "message text, " +
                    "image_url text, " +
                    "company_logo text, " +
                    "notifi_type text " + ");");


			database.execSQL("create table if not exists vendor_stall_id_table (_id INTEGER primary key autoincrement, "
					+ "stall_id text, " +
                    "stall_name text, " +
                    "vendor_id text, " +
                    "vendor_name text " + ");");

			database.execSQL("create table if not exists vendor_place_order (_id INTEGER primary key autoincrement, "
					+ "order_id text, " +
                    "date text, " +
                    "array text " + ");");


			// The *_json columns hold whole strings to be parsed after reading; company_id is not
			// UNIQUE, so several rows for one company can coexist.
			database.execSQL("create table if not exists company_all_service_center (_id INTEGER primary key autoincrement, "
					+ "company_id INTEGER, " +
                    "service_cetner_json text, " +
                    "service_center_timing text, " +
                    "showroom_json text, " +
                    "showroom_timing text," +
                    " road_side_assistence text," +
                    " car_type text " + ");");


			database.execSQL("create table if not exists buy_pro_rating (_id INTEGER primary key autoincrement, "
					+ "pro_id text, " +
                    "pro_name text, " +
                    "review text, " +
                    "rating text " + ");");


			// Last table created; a table added after this one also needs a matching DROP line in
			// onUpgrade.
			database.execSQL("create table if not exists buy_new_price (_id INTEGER primary key autoincrement, "
					+ "pro_id text, " +
                    "old_price text, " +
                    "new_price text " + ");");





		} catch (SQLException e) {
			// Only the stack trace is printed and the method returns normally, so onCreate and
			// onUpgrade finish as if every table existed.
			e.printStackTrace();
		}

	}

	/**
	 * SQLiteOpenHelper calls this only when the file has no version yet, inside its own
	 * transaction; onUpgrade also calls it directly after its drops.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// The two println calls bracket createTables; on Android, System.out output goes to
		// logcat.
		System.out.println("............onCreate");
		createTables(db);
		System.out.println("............onCreate");

	}

	/**
	 * oldVersion and newVersion are ignored: going from 10 to 11 or from 1 to 11 takes the same
	 * path, dropping every table and rebuilding an empty schema that holds only the seeded
	 * task_manager_setting rows.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The drops run outside any try, so an SQLException here propagates; SQLiteOpenHelper then
		// rolls back its transaction and keeps the old version number.
		db.execSQL("DROP TABLE IF EXISTS " + "m_product_category");
		db.execSQL("DROP TABLE IF EXISTS " + "m_product_sub_category");
		db.execSQL("DROP TABLE IF EXISTS " + "company");
		db.execSQL("DROP TABLE IF EXISTS "
				+ "company_service_center");
		db.execSQL("DROP TABLE IF EXISTS " + "warranty");
		db.execSQL("DROP TABLE IF EXISTS " + "extended");
		db.execSQL("DROP TABLE IF EXISTS " + "profile");
		db.execSQL("DROP TABLE IF EXISTS " + "review");
		db.execSQL("DROP TABLE IF EXISTS " + "state");
		db.execSQL("DROP TABLE IF EXISTS " + "city");
		db.execSQL("DROP TABLE IF EXISTS " + "country");
		db.execSQL("DROP TABLE IF EXISTS " + "review_bookmarks");
		db.execSQL("DROP TABLE IF EXISTS " + "Waranty_Insurance");
		db.execSQL("DROP TABLE IF EXISTS " + "apperciate");
		db.execSQL("DROP TABLE IF EXISTS " + "documents");
		db.execSQL("DROP TABLE IF EXISTS " + "pk_password");
		db.execSQL("DROP TABLE IF EXISTS " + "pk_details");
		db.execSQL("DROP TABLE IF EXISTS " + "encrypt_decrypt_key");
		db.execSQL("DROP TABLE IF EXISTS "
				+ "local_notification");
		db.execSQL("DROP TABLE IF EXISTS "
				+ "local_notification_usha");
		db.execSQL("DROP TABLE IF EXISTS " + "password_keeper_type");
		db.execSQL("DROP TABLE IF EXISTS " + "todo_list");
		db.execSQL("DROP TABLE IF EXISTS " + "delegated_to");
		db.execSQL("DROP TABLE IF EXISTS " + "custo_group");
		db.execSQL("DROP TABLE IF EXISTS " + "custo_users");
		db.execSQL("DROP TABLE IF EXISTS " + "reminder_type");
		db.execSQL("DROP TABLE IF EXISTS " + "task_icons");
		db.execSQL("DROP TABLE IF EXISTS " + "task_reminders");
		db.execSQL("DROP TABLE IF EXISTS " + "user");
		db.execSQL("DROP TABLE IF EXISTS " + "daily_recurring_task");
		db.execSQL("DROP TABLE IF EXISTS " + "weekly_recurring_task");
		db.execSQL("DROP TABLE IF EXISTS " + "monthly_recurring_task");
		db.execSQL("DROP TABLE IF EXISTS " + "yearly_recurring_task");
		db.execSQL("DROP TABLE IF EXISTS " + "location");
		// Dropping this table before onCreate is what keeps its unconditional seed inserts from
		// duplicating rows.
		db.execSQL("DROP TABLE IF EXISTS " + "task_manager_setting");
		db.execSQL("DROP TABLE IF EXISTS " + "server_ads");
		db.execSQL("DROP TABLE IF EXISTS " + "Wallet");
		db.execSQL("DROP TABLE IF EXISTS " + "redeem");
		db.execSQL("DROP TABLE IF EXISTS " + "complaint_user_table");
		db.execSQL("DROP TABLE IF EXISTS " + "refer_friend_table");
		db.execSQL("DROP TABLE IF EXISTS " + "gcm_data_table");
		db.execSQL("DROP TABLE IF EXISTS " + "user_history_table");
		db.execSQL("DROP TABLE IF EXISTS " + "deal_table");
		db.execSQL("DROP TABLE IF EXISTS " + "credit_checkin_table");
		db.execSQL("DROP TABLE IF EXISTS " + "daily_checkin_table");
		db.execSQL("DROP TABLE IF EXISTS " + "daily_date");
		db.execSQL("DROP TABLE IF EXISTS " + "scratch_card");
		db.execSQL("DROP TABLE IF EXISTS " + "daily_warranty_notifi");
		db.execSQL("DROP TABLE IF EXISTS " + "subscription");
		db.execSQL("DROP TABLE IF EXISTS " + "service_complaint_tcket");
		db.execSQL("DROP TABLE IF EXISTS " + "coupen_table");
		db.execSQL("DROP TABLE IF EXISTS " + "redeem_parameter_table");
		db.execSQL("DROP TABLE IF EXISTS " + "group_table");
		db.execSQL("DROP TABLE IF EXISTS " + "company_rating_table");
		db.execSQL("DROP TABLE IF EXISTS " + "club_notofocation");
		db.execSQL("DROP TABLE IF EXISTS " + "vendor_stall_id_table");
		db.execSQL("DROP TABLE IF EXISTS " + "vendor_place_order");
		db.execSQL("DROP TABLE IF EXISTS " + "company_all_service_center");
		db.execSQL("DROP TABLE IF EXISTS " + "buy_pro_rating");
		// This list follows createTables table for table and in the same order; a table created
		// there but missing here would keep its old columns across upgrades, because create table
		// if not exists skips it.
		db.execSQL("DROP TABLE IF EXISTS " + "buy_new_price");

		// Rebuilds inside the same upgrade transaction; because createTables catches its own
		// SQLExceptions, a failed create here does not undo the drops above.
		onCreate(db);

	}

}
