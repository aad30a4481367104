package com.quareto.keeper.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.quareto.custo.Keeper;
import com.quareto.custo.ReviewItem;
import com.quareto.custo.ComplaintItem;
import com.quareto.custo.UserSession;
import com.quareto.custo.warrantyTabPages.items.ServiceCenter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;

/**
 * Every method except parseServiceCenters opens the database itself and closes it before
 * returning. Exceptions are printed and the method returns its default value, or whatever it had
 * built before the throw.
 */
public class KeeperDao {

     ArrayList<ServiceCenter> serviceCenters;
	 public static WarrantyDbHelper dbHelper;
	 public SQLiteDatabase db;
	
	public ArrayList<ComplaintItem> getComplaintUsers(String queryId,String byQueryId){
		ArrayList<ComplaintItem> complaintUserList=new ArrayList<ComplaintItem>();
		try{
			openDatabase(false);
			String query="";
			String[] args=null;
			// Only "1" filters by queryId. Any other value returns every complaint, and a null
			// byQueryId throws, leaving the list empty.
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
	                    
	            		// The "mobile" column is passed as the first ComplaintItem argument. The
	            		// argument order must match the constructor.
	            		String email=c.getString(c.getColumnIndex("mobile"));
	            		String address=c.getString(c.getColumnIndex("address"));
	            		// A non-numeric product_id or query_id throws and ends the loop. Rows
	            		// already added are still returned.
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
	
	public int insertReminderType(String reminderType){
		int reminderTypeId=0;
		try{
			openDatabase(true);
			ContentValues cv= new ContentValues();
			cv.put("type", reminderType);
			String checkreminderType = "SELECT * from reminder_type where type=?";
			Cursor remiderTypeInsertCursor = db.rawQuery(checkreminderType, new String[]{reminderType});
			// A type that already exists is not inserted, and 0 is returned instead of its id. If
			// the insert itself fails, db.insert returns -1.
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
	public Cursor getReviewBookmarks(){
		Cursor c=null;
		
		try{
			openDatabase(false);
			String query="SELECT * from "+"review_bookmarks";

			c=db.rawQuery(query,null);
			c.getCount();
			c.close();
          
			if(db!=null && db.isOpen()){
				db.close();
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return c;
		
	}
	public String getComplaintStatus(String queryId, String notificationType){
		String complStatus="";
		try{
			openDatabase(true);
			String query="SELECT * from complaint_user_table where query_id=?";
			Cursor c=db.rawQuery(query, new String[]{queryId});
			c.getCount();
			
			if(c!=null && c.getCount()>0){
				c.moveToFirst();
				// Every matching row is visited and the last row's status wins. The result is ""
				// when no row matches.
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
	public void deleteWarranty2(int t_type_id){
		try{
			openDatabase(true);
			db.delete("Waranty_Insurance", "w_id="+t_type_id, null);
			if(db!=null && db.isOpen()){
				db.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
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
	
	
	public String getTaskIconForm(String iconNumber){
		String form="";
		try{
			openDatabase(false);
			String query="SELECT form from task_icons where icon=?";
			Cursor c=db.rawQuery(query, new String[]{iconNumber});
			
			if(c!=null){
				c.moveToFirst();
				// When the cursor is empty, moveToFirst leaves it after the last row, the loop
				// does not run, and "" is returned.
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
	public void deleteReview(int t_type_id){
		try{
			openDatabase(true);
			// Only reviews with m_type_id 1 are removed for this review_type_id.
			db.delete("review", "review_type_id="+t_type_id+" and m_type_id=1", null);
			if(db!=null && db.isOpen()){
				db.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void updateComplaintStatus(String queryId,String status){
		try{
			// This uses dbHelper directly, so the static helper must be set before the call.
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
					// If the purchase date fails to parse, the end date stays at the current time,
					// so only the month count moves it. A null date or a non-numeric month count
					// throws out to the outer catch, and the count reached so far is returned.
					try {
						warrantyEndDateC.setTime(dateFormat.parse(doi));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// The Calendar is lenient, so the month may pass 11. For example, month index
					// 10 plus 14 months gives 24, which becomes month 0 two years later. The day
					// of the month is kept.
					warrantyEndDateC.set(Calendar.MONTH, warrantyEndDateC.get(Calendar.MONTH)+Integer.parseInt(noOfMonths));
					// The target is the next calendar month. In December this rolls to January of
					// the following year, so both month and year are compared below.
					currentDateC.set(Calendar.MONTH, currentDateC.get(Calendar.MONTH)+1);
					
					int c1Month=warrantyEndDateC.get(Calendar.MONTH);
					int c2Month=currentDateC.get(Calendar.MONTH);
					int c1Year=warrantyEndDateC.get(Calendar.YEAR);
					int c2Year=currentDateC.get(Calendar.YEAR);
					
					// Only month and year are compared. Any end day within next month counts,
					// whether it is the 1st or the 31st.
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

	public int  updateMobileNo(String no){

		int mobile = 0;
		try {
			openDatabase(true);
			ContentValues cv = new ContentValues();
			cv.put("mobileno", no);
			// The return value is the number of rows updated, or 0 if the update throws.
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
			// typeId 0 selects every row. Any other value filters on type_id.
			if(typeId==0){
				query = "SELECT * from pk_details";
			}else{
				query = "SELECT * from pk_details where type_id='"+typeId+"'";
			}
			
	        Cursor c = db.rawQuery(query, null);
	        if (c != null) {
	            if (c.moveToFirst()) {

	                do{
	                	// Every value is preceded by "QQQ", so splitting one list on "QQQ" gives
	                	// an empty first element. Two rows with ids 3 and 5 give "QQQ3QQQ5".
	                	idArray=idArray+"QQQ"+c.getString(0);
	                	quesArray=quesArray+"QQQ"+c.getString(1);
	                	dateArray=dateArray+"QQQ"+c.getString(c.getColumnIndex("date"));
	                	dataArray=dataArray+"QQQ"+c.getString(c.getColumnIndex("data"));
	                	typeId=c.getInt(c.getColumnIndex("type_id"));
	                	
	                }while(c.moveToNext());
	            }
	            // With no rows this is "@@@@@@", four empty lists. The id and question columns are
	            // read by position 0 and 1, so the result depends on the column order of
	            // pk_details.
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
	
	public String getCompanyField(String input,String queryType){
		String availValName = "";
		try {

			openDatabase(true);
			String query;
			
	        query = "SELECT * from company where comp_id =?";
			
	        Cursor c = db.rawQuery(query, new String[]{input});
	        if (c.getCount()!= 0) {
	        	c.moveToFirst();
	        	// Only the first matching row is used. The two fields are joined with "@" in the
	        	// order read, and an unknown queryType returns "".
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
						// The parsed time is midnight at the start of the purchase day, local
						// time. A warranty is therefore counted as expired from the start of its
						// end day, not from its end.
						warrantyEndDateC.setTime(dateFormat.parse(doi));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					warrantyEndDateC.set(Calendar.MONTH, warrantyEndDateC.get(Calendar.MONTH)+Integer.parseInt(noOfMonths));
					
					Date currentDate=currentDateC.getTime();
					Date warrantyEndDate=warrantyEndDateC.getTime();
					// If the date does not parse, the end date is now plus the months. It is then
					// never in the past, so the row is not counted as expired.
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
	public int countWallets(String type){
		int walletCountsend=0;
		
		try{
			openDatabase(false);
			String query;
			// Counts Wallet rows whose server_id equals the argument.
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
			
			// "1" looks the company up by name. Any other value looks it up by comp_id.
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
	
	public String getTodoTypeId(int toDoId){
		String typeId="";
		try{
			openDatabase(false);
			
			String query = "SELECT type_id from todo_list  where _ID='"+toDoId+"'";

			Cursor c=db.rawQuery(query, null);
			if(c!=null){
				c.moveToFirst();
				// The last matching row's type_id is returned, or "" if none match.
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
	
	public String getServiceCenterField(String input,String queryType){
		String availValName = "";
		try {

			openDatabase(true);
			String query;
			
	        query = "SELECT * from company_all_service_center where company_id =?";
			
	        Cursor c = db.rawQuery(query, new String[]{input});
	    
	       
	        if (c.getCount()!= 0) {
	        	c.moveToFirst();
	        	// This form joins road-side assistance and car type with a single "@".
	        	if(queryType.equals("carType_roadassi")){
	        		String companyName=c.getString(c.getColumnIndex("road_side_assistence"));
	        		String logo=c.getString(c.getColumnIndex("car_type"));
	        		availValName=companyName+"@"+logo;
	        	}
	        	else if(queryType.equals("service_center")){
	        		String jsonObj=c.getString(c.getColumnIndex("service_cetner_json"));
	        		String carType=c.getString(c.getColumnIndex("car_type"));
	        		// The service-center form uses "@@" as the separator, so callers must split
	        		// the two forms differently.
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
	public String syncReviews(){
		String syncReviewResponce="";
		try{
			openDatabase(false);
			// The inner join skips reviews with no matching warranty row. The left joins keep
			// reviews whose product or company is missing, and their names come back null.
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
				  	// Every review gets the current session's user name and email, not a value
				  	// stored with the review.
				  	String name= UserSession.userName;
				  	String email=UserSession.userEmail;
				  	String comment=c.getString(c.getColumnIndex("description"));
				  	String rDate=c.getString(c.getColumnIndex("date"));
				  	String rating=c.getString(c.getColumnIndex("rating"));
					ReviewItem e= new ReviewItem(name, email,product,comment, rDate, rating);
					// Reviews are appended to Keeper.settingsStore.reviews without clearing it, so
					// each call adds the rows again. The method itself always returns "".
					Keeper.settingsStore.reviews.add(e);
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
	 * Each parsed center is tagged with user_history_id. A missing key throws JSONException and
	 * stops the loop, but centers already added stay in serviceCenters.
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



}
