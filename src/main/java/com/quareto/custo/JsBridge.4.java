package com.quareto.custo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.quareto.custo.internetconeection.ConnectionChecker;
import com.quareto.custo.model.Coupon2;
import com.quareto.custo.model.Envelope;
import com.quareto.keeper.database.KeeperDao;
import com.raldeza.custom_properties.CustoPreferences;
import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class JsBridge implements Serializable
{
	public static String mAttachFileName1 = "";
	public static String mAttachFileName2 = "";
	public static String mAttachFileName3 = "";
	public static Context mContext;
	public static String lastVoice                           = "";
    static int attachFileNumber;

    public static String lastVoiceRecordingFileNameForCustomProfile = "";
	
	public static File mCameraFile1;
	public static File mCameraFile2;
	
	
	public static Activity mActivity;
	 String encodedImage                                     = "";
	public static File InsurancePic;
	public int m_bAppInitialized                     = 0;
	static Uri attachUri1;  
	static Uri attachUri2;
	static Uri attachUri3;
	public static String photo1 = "";
	String networkOperatorName = "";
	String lastEmail = "";
	private static String cachedValue;
	String otpCode;
	String lastResponse = "";
	String deviceModel = "";
	ArrayList<Coupon2> pendingItems = new ArrayList<Coupon2>();
	private boolean remindersLoaded = false;
	private String lastScanResult = "";
	
	KeeperDao dbHelper;
    public static int checkingWithServerInProgress;
	
	
	
	
	
	// Returns all warranty reviews: each field list joined with "$$", the lists joined with "@"
	@JavascriptInterface
	public String GetWarrantyReviewsdata()
	{
		String rettxt = "";
		String ids="", heads="", detail="", days="", review="", author="";
		if(Keeper.settingsStore.reviews.size()!=0)
	    {  
	    	for(int n1=0;n1<Keeper.settingsStore.reviews.size();n1++)
	    	{
	    		ids+="$$"+Keeper.settingsStore.reviews.get(n1).reviewId;
	    		heads+="$$"+Keeper.settingsStore.reviews.get(n1).head;
	    		detail+="$$"+Keeper.settingsStore.reviews.get(n1).detail;
	    		days+="$$"+ Keeper.settingsStore.reviews.get(n1).days;
	    		review+="$$"+Keeper.settingsStore.reviews.get(n1).review;
	    		author+="$$"+ Keeper.settingsStore.reviews.get(n1).author;
	    		
	    	}
	    	 rettxt=ids+"@"+heads+"@"+detail+"@"+days+"@"+review+"@"+author;
	    	
	    }
		return rettxt;
	}
	
	
	@JavascriptInterface
	public void IWantPage()
	{
		Intent i = new Intent(JsBridge.mContext, IWant.class);
		mContext.startActivity(i);
	}
	
	
	@JavascriptInterface
	public void NotificationClick()
	{
		GCMIntentService.showComplaintNotification((HomeActivity)mContext, "Message", "New Task Given By ");
	}
	
	@JavascriptInterface
	public void Openfile(int attachmentIndex)
	{
		String fileString = "";
		if(attachmentIndex == 1)
		{
			fileString = mAttachFileName1;
		}
		
		else
		{
			fileString = mAttachFileName2;
		}		
		
		openFileIntent(fileString);
		
	}
	
	
	
	@JavascriptInterface
	public int PasswordSaveOrNotForPasswordKeeperService()
	{
		int count=dbHelper.countPkPasswords();
		return count;
		
	}

	
	@JavascriptInterface
	public String  ReadReminderTypeXmlAndFillInSqlite()
	{
		if(!remindersLoaded)
		{
			XmlApi xml = new XmlApi();
			String xmlString = CommonFunctions.readAssetFile("ReminderTypes.xml",mContext);
			
			Document doc = xml.parseXml(xmlString);
			NodeList nList2 = doc.getElementsByTagName("ReminderType");
			for (int i = 0; i < nList2.getLength(); i++) 
			{
				 Element e = (Element) nList2.item(i);
				 String type = xml.getElementValue(e, "Type");
				 dbHelper.insertReminderType(type);
			}
			lastScanResult = dbHelper.getReminderTypes();
		}
		return lastScanResult;
	}
	
	@JavascriptInterface
	public String ReadToDoListTypeFromSqlite()
	{
		String todoList = dbHelper.buildTaskIconsHtml();
		return todoList;
	}
	
	@JavascriptInterface
	public void ReadToDoListTypeXml()
	{													//Reading Todolist types from the asset file into the database
		XmlApi xml = new XmlApi();
		String xmlString = CommonFunctions.readAssetFile("ToDoListType.xml",mContext);
		String name;
		String icon;
		String tfrom; 
		String tdate;
		int status;
		Document doc = xml.parseXml(xmlString);
		NodeList nList2 = doc.getElementsByTagName("task");
		for (int i = 0; i < nList2.getLength(); i++) 
		{
			 Element e = (Element) nList2.item(i);
			 name = xml.getElementValue(e, "name");
			 icon = xml.getElementValue(e, "icon");
			 tfrom = xml.getElementValue(e, "form");
			 tdate = xml.getElementValue(e, "date");
			 status= Integer.parseInt(xml.getElementValue(e, "status"));
			 dbHelper.insertTaskIcon(name,icon,tfrom,tdate,status);
		}
	}
	
	
	@JavascriptInterface
	public void SendEmailSmsDetails()
	{
		
		 Uri path = Uri.parse("file://" + CommonFunctions.wartyDir+"/SmsBackup.csv");
		 String [ ] toEmail2 = {UserSession.userEmail};
		 
		 Intent intent = new Intent(Intent.ACTION_SEND,Uri.parse("mailto:"));
		 intent.setType("vnd.android.cursor.dir/email");
		 intent.putExtra(Intent.EXTRA_EMAIL, toEmail2);
		    	
	     intent.putExtra(Intent.EXTRA_STREAM, path);
		 intent.putExtra(Intent.EXTRA_SUBJECT, "SMS Backup");
		 intent.putExtra(Intent.EXTRA_TEXT, "SMS Backup");
		 
		 try
		 {
		     HomeActivity.activity.startActivity(Intent.createChooser(intent, "Choose an email client from..."));
		 } 
		 catch (ActivityNotFoundException ex)
	      {
			 Toast.makeText(HomeActivity.activity, "No email client installed.", Toast.LENGTH_LONG).show();
	      }
	}
	
	
	
	@JavascriptInterface
	public String SetDetailsOfPhoneBookServerBackUpAndAlsoReadAddressBook()
	{
		String ret = "";
		showProgressBar("Reading Sim and Phonebook Contacts");
		String DataFromFile = CommonFunctions.readBackupFile();
		if(!DataFromFile.equals("")) 
		{
	       String temp[] = DataFromFile.split("@@");
		   String ContactsSaveWhere = temp[4];//in sim card or phone book
		   int NumberOfContactsSaved = Integer.parseInt(temp[0]);
		   
		   
		   CallSettings.contactsSaveLocation = ContactsSaveWhere;
		   CallSettings.contactsSavedCount = NumberOfContactsSaved ; 
		   
			if( CallSettings.contactsSaveLocation!=null && !CallSettings.contactsSaveLocation.equals(""))
			{
				 ret = CallSettings.contactsSavedCount+"@"+CallSettings.contactsSaveLocation;
			}
		}
		
		endProgressBar();
	   return ret;
	
	
	}
	
	/**
	 * Shows      message       for      the     user
	 * @param  message
	 */
	@JavascriptInterface
	public void ShowMessageToUser(String message)
	{
		if(message.equals("SUBS_STATUS_RSP"))
		{
			return;
		}
		
		AlertDialog.Builder builder  = new AlertDialog.Builder(mContext);
		builder.setTitle("Message");
		builder.setMessage(message);

		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
					}
				});
		builder.show();
	}
	
	@JavascriptInterface
	public void ShowMessageToUser1(String message)
	{
		if(message.equals("SUBS_STATUS_RSP"))
		{
			return;
		}
		
		AlertDialog.Builder builder  = new AlertDialog.Builder(mContext);
		builder.setTitle("Message");
		builder.setMessage(message);

		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
						Newprofile.navigateToSignup();
					}
				});
		builder.show();
	}
	
	
	
	/**
	 * Shows      message       for      the     user and also closes the given activity
	 * @param  message
	 */
	@JavascriptInterface
	public void ShowMessageToUserAndExit(String message,final Activity m)
	{
		if(message.equals("SUBS_STATUS_RSP"))
		{
			return;
		}
		
		AlertDialog.Builder builder  = new AlertDialog.Builder(mContext);
		builder.setTitle("Message");
		builder.setMessage(message);

		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
						m.finish();
					}
				});
		builder.show();
	}
	
	
	
	
	/**
	 * Activates    the    application  for   servicing
	 * @param  appKey
	 * @return     always 1
	 */
	@JavascriptInterface
	public int activateApplication(String appKey,String email,String mob,int custoId,int planId)
	{
		
		UserSession.appKey            = appKey;
		
		UserSession.mobileNo          = mob;
		UserSession.userEmail 		  = email;
		UserSession.referralId        = custoId;
		UserSession.planType          = planId;
		
		CommonFunctions.savePhoneInfo(appKey,email, mob, custoId, planId,"Na", mContext);
		return 1;
		
	}
	
	@JavascriptInterface
	public void addBookmarkReview(String head,String detail,String date,String author,String company,String product,int warrantyId,int status) {
		 String messageText;
		 
		 if( dbHelper.countReviewBookmarks(warrantyId)>0)
		 {
			 dbHelper.updateWarrantyStatus(warrantyId,0);
			 Keeper.settingsStore.bookmarks.get(status).bookmarkStatus = 0;
			 messageText  = "This Review Has Been Removed From Your Bookmarks!!!";
			 
		 }
		 else
		 {
			 dbHelper.insertReviewBookmark(head,detail,date,author,company,product,warrantyId,1);  
             ReviewBookmark objq = new ReviewBookmark(head, detail, date, author, company, product, warrantyId, 1);
             Keeper.settingsStore.bookmarks.add(objq); 
			 messageText  = "This Review Has Been Added To Your Bookmarks!!!";
		 }
		 ShowMessageToUser(messageText);
	
	}
	
	
	@JavascriptInterface
	public void addInsuranceToWarty(int index,String insu_provider,String policy_no,String start,String end,String Amount) 
	{
		int warrantyId = HomeActivity.warrantyAdapter.items.get(index).id;
		String responce= dbHelper.saveWarrantyInsurance(warrantyId,insu_provider,policy_no,start,end,Amount);
		
	    if(responce!="")
	    {
	        HomeActivity.warrantyAdapter.items.get(index).insuranceProvider = insu_provider;
	    	HomeActivity.warrantyAdapter.items.get(index).policyNumber = policy_no;
	    	HomeActivity.warrantyAdapter.items.get(index).insuranceStart = start;
	    	HomeActivity.warrantyAdapter.items.get(index).insuranceEnd = end;
	    	HomeActivity.warrantyAdapter.items.get(index).insuranceAmount = Amount;
	    	ShowMessageToUser(responce);
	    }
	    
	    else
	    {
	        ShowMessageToUser("Please try after sometime");
	    }
	}

	 
		@JavascriptInterface
		public int appStarted(int s)
		{
			
			Runnable r = new Runnable()
			{

				@Override
				public void run() 
				{
				}	
			};
			
			
			UserSession.refresh();
			return 1;
		}
	
	
	
	@JavascriptInterface
	public int appStartedForRestoreCase() 
	{
		CommonFunctions.prepareStorage();
		CommonFunctions.prepareSettings();
		CommonFunctions.prepareData();
		int recCount = getSubscriptionDataFromServer();
		
		
		
		m_bAppInitialized = 1;
		return recCount;
	}
	
	
	/**
	 * Attaches file 
	 * @param selectedOption
	 */
	@JavascriptInterface
	public void attachFile(int selectedOption) 
	{
		attachFileNumber =  selectedOption;//If its 1 then we come to know this is the request for attaching the first file//
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		Intent intent = new Intent(); 
		intent.setAction(Intent.ACTION_GET_CONTENT);
		Uri data = Uri.parse(path);
		intent.setDataAndType(data, "*/*");
		intent.putExtra("filenum", selectedOption);
		((HomeActivity) JsBridge.mContext).startActivityForResult(intent, 780);
	}
	
	@JavascriptInterface
	public void callRegisterWarranty(final String name,final String mobile,final String state,final String email,final String referredId, final String source,PreferenceHelper preference,Activity activity) 
	{
		TelephonyManager manager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
		networkOperatorName = manager.getNetworkOperatorName();
		lastEmail	=	manager.getNetworkCountryIso();
		preference.putString("email", email);
		preference.putString("mobile_no", mobile);
		
		String imeiNumber 	= 	"null";
		String androidId 	= 	"null";
		String appVersion 	= 	"";
		try 
		{
			imeiNumber = CommonFunctions.getDeviceId2(Signup_Custo.appContext);
			deviceModel 	= Build.MODEL;
			appVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
			androidId 	= Settings.Secure.getString(JsBridge.mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
			Log.e("", "");

		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		lastResponse = "imei="+imeiNumber+"&mobile="+mobile+"&name="+name+"&model="+deviceModel+"&state="+""+"&useremail="+email+"&referredid="+referredId+"&source="+""+"&isshopkeeper="+0+"&country_id="+lastEmail+"&operator="+networkOperatorName+"&version_no="+appVersion+"&deviceid="+androidId;
				
		if(ConnectionChecker.isOnline(activity))
		{
			new SignupTask().execute(new Void[0]);
		}

		else
		{
			new DialogHelper2(activity).showMessageDialog(activity.getResources().getString(R.string.internet_message));
		}
	}
	
	
	/**
	 * Updates the task status locally and sends it to the server
	 * @param messageId
	 * @param reason
	 * @param status
	 */
    @JavascriptInterface
    public void changeRequestStatus(int messageId,String reason,int status) 
    {
        int custostatus = 0;
        
        if(status==3)
        	custostatus=1;
        else
        	if(status==4)
        		custostatus=2;
        
        dbHelper.updateTodoTaskStatus(messageId,custostatus,status,"reciver");
        CustoServer.changeRequestStatus(messageId,reason, status,"sender");
    }
    
	
	/**
	 * Updates the title bar for the given page title
	 *
	 * @param title
	 */
	@JavascriptInterface
	public void changeTitleBar(final String title)  
	{
		try
		{
			Keeper m = (Keeper) Keeper.activityContext;
			Runnable insideRun = new Runnable() 
						{
				
							@Override
							public void run() 
							{
								try 
								{
									if(title.equals("My Purchases"))
									{
										Keeper.titleText.setText(title);
										Keeper.potaliImage.setImageResource(R.drawable.goback);
										Keeper.viewListButton.setVisibility(View.VISIBLE);
										Keeper.viewListButton.setImageResource(R.drawable.service_request);
										Keeper.potaliImage.setImageResource(R.drawable.goback);
										Keeper.notificationButton.setVisibility(View.GONE);
										Keeper.walletButton.setVisibility(View.GONE);
										Keeper.notificationButton.setVisibility(View.GONE);
										Keeper.pendulumImage.setVisibility(View.GONE);
										Keeper.pendulumView.setVisibility(View.GONE);
										
										if(HomeActivity.prefs.getInt("overlay_mypurchases", 0) == 0)
										{
											Intent inetn = new Intent(Keeper.activityContext,Overlay_screen.class);
											inetn.putExtra("page", 4);
											Keeper.activityContext.startActivity(inetn);
										}
									}

									else if(title.equals("ViewWarrantyDetails"))
									{
										Keeper.viewListButton.setVisibility(View.GONE);
										
									}

									else
									{
										Keeper.titleText.setText(title);
										Keeper.potaliImage.setImageResource(R.drawable.goback);
										Keeper.viewListButton.setVisibility(View.GONE);
										Keeper.potaliImage.setImageResource(R.drawable.goback);
										Keeper.notificationButton.setVisibility(View.VISIBLE);
										Keeper.walletButton.setVisibility(View.VISIBLE);
										Keeper.pendulumView.setVisibility(View.VISIBLE);
									}

								}
								catch (Exception ex)
								{
								}

							}
						};
						m.runOnUiThread(insideRun);
					}
					catch (Exception ex)
					{
						Log.e("myJS", "changeTitleBar - exception = "+ex.getMessage());
					}
		
		
	}
	
	@JavascriptInterface
	public boolean checkId(String id)
	{
		ArrayList<Envelope> imgEnv = CustoPreferences.loadTasks(mContext, "xmldata");
		
		if(imgEnv != null)
		{
			for(int i = 0; i < imgEnv.size(); i++)
			{
				if(imgEnv.get(i).token.equals(id)){
					UserSession.selectedIndex = i;
					return true;
				}
			}
		}
		
		return false;
	}
	
	
	public void checkServerForSubscriptionChanges()
	{
		if(checkingWithServerInProgress == 1)
			return;
		
		checkingWithServerInProgress = 1;
			
		int supscPlan = UserSession.subscriptionStatus;
		
		((HomeActivity) JsBridge.mContext).runOnUiThread(new Runnable()   // run in ui thread
	    {
	        @Override
	        public void run() 
	        {
	        		HomeActivity mHomeActivity = (HomeActivity)JsBridge.mContext;
	        		mHomeActivity.webView.loadUrl("javascript:window.refreshSelectedProfile()");	
	        }	
	    });
	}
	
	
	@JavascriptInterface
	public void cleanData()
	{
		mCameraFile1 = null;
		photo1  = "";
		mAttachFileName3 = "";
		lastVoice                           = "";
		lastVoiceRecordingFileNameForCustomProfile = "";
	}

	@JavascriptInterface
	public void clearCache()
	{
			Activity m = (Activity) mContext;
					try{InputMethodManager imm = (InputMethodManager) m.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(m.getCurrentFocus().getWindowToken(), 0);
					}catch(Exception ex){
						Log.e("myJS", "clearCache - exception = "+ex.getMessage());
					}
	}
	
	@JavascriptInterface
	public void clearDocumnetPath()
	{
		mAttachFileName3 = "";
	}
	@JavascriptInterface
	public void clearPicsAndFiles()
	{
		attachFileNumber = 0;
		attachUri1 = null;
		mAttachFileName1 = "";
		attachUri2 = null;
		mAttachFileName2 = "";
		attachUri3 = null;
		mAttachFileName3 = "";
		mCameraFile1 = null;
		mCameraFile2 = null;
		InsurancePic = null;
	}
	
	@JavascriptInterface
	public void cmiComplaint(String customerName,String customerMobile,String customerEmail,String complaintTitle,String address,String city,String state,String warrantyRef,String pincode,String productName,String companyName,String modelNo,String serialNo,String purchaseDate,String description,String dealerName,String invoiceNo,String complaintType)
	{
		String complaintDate = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
		dbHelper.insertComplaint(warrantyRef, complaintTitle, Integer.parseInt("0"), "", "", complaintType, "UnResolved", complaintDate, "", description, "", productName, "11", "service_based", "", companyName, "", "1");
		Log.e("", "");
	}
	
	@JavascriptInterface
	public void complaintAct(String index)
	{
		Intent intent = new Intent(mContext, UserCompalinPage.class);
		intent.putExtra("index", index);
		mContext.startActivity(intent);
	}
	
	
	public void completeProfileDialog(final String message,final String mode, final String phoneNumber)
	{
		final Dialog dialog = new Dialog (mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.complete_profile_dialog);
		dialog.setCanceledOnTouchOutside(true);
		
		RelativeLayout ok = (RelativeLayout) dialog.findViewById(R.id.ok);
		final RelativeLayout cancel = (RelativeLayout) dialog.findViewById(R.id.cancel);
		
		TextView tv = (TextView) dialog.findViewById(R.id.tv2);
		tv.setText(message);
		
		TextView tv1 = (TextView) dialog.findViewById(R.id.textView3);
		if(mode.equals("refer"))
		{
			tv1.setText("Refer Now");			
		}
		else if(mode.equals("verify"))
		{
			tv1.setText("Verify Now");			
		}
		else
		{
			cancel.setVisibility(View.GONE);
		}
	
		
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) 
			{
				otpCode = genrate_random();
				dialog.dismiss();

			}
		});
		
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				if(mode.equals("refer"))
				{
					String shareBody = "Hi, I found out this amazing app 'custo' which lets me manage all my purchases and reach out to companies, And i can earn rewards also, Please download from "+AppConfig.httpPrefix+AppConfig.baseHost+"companyadmin/api/refer.php?id="+UserSession.referralId;
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT,"www.appmaker.example");
					mActivity.startActivity(Intent.createChooser(sharingIntent, "Share Your Code"));
				}
				else if(mode.equals("verify"))
				{			
					if(CommonFunctions.isSimReady(mActivity)){
						if(!phoneNumber.equals(""))
					{
						otpCode = genrate_random();
						new OtpVerifyTask().execute(new String[]{String.valueOf(UserSession.referralId),phoneNumber});
						dialog.dismiss();
					}
					else
					{
						varifyMobile("Please write down your number");
					}
					}
					else
					{
						new DialogHelper2(mActivity).showMessageDialog("Your sim card is not detected");
					}
			}
		
			}
		});
				
		dialog.show();
		
	}

	
	private class PopupFetchTask extends AsyncTask<String, Void, Object> 
	{
		private ProgressDialog progressDialog 	=	new ProgressDialog(mContext,ProgressDialog.THEME_HOLO_LIGHT);
		
		@Override
		protected String doInBackground(String... params) 
		{
			String data	=	CustoServer.extendWarranty(params[0], params[1]);
			return data;
		}
		
		protected void onPostExecute(Object result) 
		{
			showResult((String)result);
		};
		
		protected void onPreExecute() 
		{
			progressDialog.setMessage("Please wait...");
			progressDialog.setProgressStyle(R.style.AppTheme);
			progressDialog.setCancelable(false);
			progressDialog.show();
		};
		
		private void showResult(String result) 
		{					
			
			if(progressDialog.isShowing())
			{
				progressDialog.dismiss();
				if(!result.equals(""))
				{
						customPopPup(result,"1");
				}
				else
				{
					if(HomeActivity.isDebug)
						Toast.makeText(mContext, "Try Again", 1).show();
				}
			}
		}
	}
	
	private class LoginTask extends AsyncTask<String, Void, Object> 
	{
		private ProgressDialog progressDialog 	=	new ProgressDialog(mContext,ProgressDialog.THEME_HOLO_LIGHT);
		
		@Override
		protected String doInBackground(String... params) 
		{
			String data	=	CustoServer.extendWarranty(params[0], params[1]);
			return data;
		}
		
		protected void onPostExecute(Object result) 
		{
			showResult((String)result);
		};
		
		protected void onPreExecute() 
		{
			progressDialog.setMessage("Please wait...");
			progressDialog.setProgressStyle(R.style.AppTheme);
			progressDialog.setCancelable(false);
			progressDialog.show();
		};
		
		private void showResult(String result) 
		{					
			
			if(progressDialog.isShowing())
			{
				progressDialog.dismiss();
				if(!result.equals(""))
				{
						showMessage(result);
					
				}
				else
				{
					if(HomeActivity.isDebug)
						Toast.makeText(mContext, "Try Again", 1).show();
				}
			}
		}
	}
	
	
	/**
	 * Posts the review to the server and stores the returned review id
	 */
	class ReviewSubmitTask extends AsyncTask<String, Void, Object>
	{

		@Override
		protected Object doInBackground(String... params) {
			
			String responce = "";
			
			responce = CustoServer.postReview(UserSession.appKey,reviewdescription,reviewRating, r_categoryId,r_productId ,r_companyId);
			
			if(responce != "")
			{
				dbHelper.updateReviewId(responce,warrantyId,1);
			}
			
			return null;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
	}

}
