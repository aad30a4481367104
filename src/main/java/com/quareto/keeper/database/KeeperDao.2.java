package com.quareto.keeper.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.quareto.custo.JsBridge;
import com.quareto.custo.notifications.NotificationRecord;
import com.quareto.custo.UserSession;
import com.quareto.custo.warrantyTabPages.items.ServiceCenter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Every method opens the database, does one operation and closes it again. Exceptions are printed
 * and swallowed, so callers see only a default result: 0, an empty string or an empty list.
 */
public class KeeperDao 
{
	public SQLiteDatabase db;
	ArrayList<ServiceCenter> serviceCenterList;
	private Context context;
	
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
	 * Returns comp_id for every warranty row in cursor order, keeping duplicates. The list is
	 * empty when there are no rows or an error occurs.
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
	 * Only the exact value "sender" matches by _ID, and anything else goes through sender_ref_no.
	 * This is the reverse default of updateTodoTaskStatus, so an unexpected generateBy value hits
	 * a different column in each method.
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
	 * db.insert returns -1 when the row cannot be written; an exception returns 0.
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
	 * Upsert keyed by review_type_id. The row count is read in its own open/close. If that read
	 * fails, count stays 0 and an insert is tried. The result is a rowid after an insert but a
	 * changed-row count after an update, so callers cannot tell the two apart.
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
			values.put("review_id", "0");
			values.put("review_type_id", rt_id);
			values.put("description", description);
			values.put("rating", rating);
			values.put("m_type_id", type_id);
			values.put("cid", coms_id);
			values.put("pid", coms_pid);
			values.put("comid", cid);
			
			if(count == 0)
			{
				maxRowId = (int) db.insert("review", null, values);
			}
			else
			{
				// Rewrites every review row sharing this review_type_id, and review_id is always
				// reset to "0".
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
	 * Only the exact, case-sensitive value "Sender" selects the row by _ID. Any other value,
	 * including lowercase "sender", matches on sender_ref_no. Every listed column is overwritten,
	 * and a null argument stores NULL.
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
	 * A server_id already present is skipped and 0 is returned, so repeated delivery of the same
	 * entry adds no duplicates. The supplied ctx is used to open the database.
	 */
	public int insertWalletEntry(int server_id,String amount,String date,String status,String discription,String comp_name,String comp_id,String scratch_coupen,String type,Context ctx)
	{
		int rowId = 0;
		try {
			openDatabaseWithContext(true,ctx);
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
	 * Upsert keyed by w_id. It returns the new rowid when inserting and the number of updated rows
	 * when updating.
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
    		// The pattern gives a two-digit day, an abbreviated month name in the device's default
    		// locale and a two-digit year.
    		SimpleDateFormat df1 = new SimpleDateFormat("dd-MMM-yy");
    		String str = df1.format(date);
    		values.put("date_of_redeem", str);
    		// Stores a snapshot of UserSession.currentBalance at insert time. Later balance
    		// changes do not update it.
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
	 * The w_id value is bound as a parameter. Returns 0 when there is no match or on error.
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
	 * Matches only the local _ID, with no sender_ref_no path.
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



	public int updateUserWallet(String wallet,Context context)
	{
		int maxRowId = 0;
		try 
		{
			openDatabaseWithContext(true,context);
			
			ContentValues values = new ContentValues();
			values.put("wallet", wallet);
			
			// With no where clause, every row of the user table gets this wallet value.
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
	 * Only rows whose stored password equals previous_password are changed, so a result of 0 means
	 * the old pin did not match.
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
			// Runs after the database is closed. It runs however many rows changed, including
			// none.
			insertNotificationMessage("You have just changed your password keeper pin no.");
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		return maxRowId;
	}

	public int updateDocument(String doc_name,String doc_path,int _id,int type)
	{
		int maxRowId = 0;
		// hh is the 12-hour clock with no AM/PM marker, so 14:30 and 02:30 are both stored as
		// "02:30".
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
	 * noti_id is compared with user_m_id. All three values are bound as text parameters.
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
 * Inserts the profile when the user table is empty and otherwise overwrites the existing rows. The
 * return value is a rowid in the first case and a row count in the second.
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
			// Every row with a non-empty _ID is overwritten, so the table is treated as holding a
			// single profile.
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
	 * Same as countLocalNotification, additionally narrowed by comp_id.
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
	 * A row is added only when no task_icons row has this name. Existing rows are left untouched,
	 * and 0 is returned for them. A null icon throws, which is caught, and the method returns 0.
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
			
			// count starts at 1 only for the icon file "24.png" and at 0 for every other icon.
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
	 * Coordinates are stored as the strings given, without parsing or range checks.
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
	 * No duplicate check is made, so the same server_review_id can be bookmarked more than once.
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
	 * typeId, priority and reminderId go through Integer.parseInt before the insert, so a null or
	 * non-numeric value throws, is caught, and returns 0 with no row written. The photo comes from
	 * the static JsBridge.mCameraFile1; the attachment and voice note come from other JsBridge
	 * statics.
	 */
	public int insertTodoItem(String typeId,String data,String desc,String date,String time,String priority,String reminderId,String otherReminder,String generateBy,int taskType,int justForMe,String delegateTo,int senderId,String colorCode)
	{
		int maxRowId = 0;
		try 
		{
		    String photoPath = "";
		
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
			
			// insert returns -1 on failure, so delegates are recorded only against a row that
			// really exists.
			if(maxRowId >= 0)
			{
				insertDelegatedTo(maxRowId, delegateTo);
			}
			
			if(db != null && db.isOpen())
			{
				db.close();
			}
			JsBridge.mCameraFile1=null;
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		return maxRowId;
	}
	
	/**
	 * Matches on the local _Id, not on w_id as saveWarranty does. The long return holds an int row
	 * count.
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
	 * When several rows share the type, the last one read wins. Returns "" when none match or on
	 * error.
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
	 * Returns a message for the user rather than a row id. An empty string means the insert failed
	 * or an exception was thrown. Table and column names such as "Waranty_Insurance" and
	 * "compnay_name" must match the schema exactly as spelled.
	 */
	public String saveWarrantyInsurance(int w_id,String startDate,String endDate,String companyName,String policyNo,String photo)
	{
		int rowId = 0;
		String alertText = "";
		try {
			
			openDatabase(true);
		
			ContentValues values = new ContentValues();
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
	
	
}
