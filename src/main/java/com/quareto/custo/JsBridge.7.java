package com.quareto.custo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;
import com.quareto.custo.model.Envelope;
import com.quareto.keeper.database.KeeperDao;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class JsBridge implements Serializable {
	
	public static Context mContext;
	static Timer timer,pollTimer;
	public static String indexForRefer;
	public static String mAttachFileName3 = "",dateParameter="";
	private static String storedValue;
	static Uri attachUri2,attachUri3; 
	
	public static boolean bAddressActivityFinished = true;
	
	public static int phonesmscount=0;
	public static String PhoneMessages = "";
	public static String lastVoiceRecordingFileNameForCustomProfile = "";
	public static String lastVoice = "";
	
	ArrayList<Envelope> categoryList;
	
	SharedPreferences preferences;
	
	String encodedImage = "", lastEmail = "";
	EditText feedbackInput;
	AlertDialog.Builder dialogBuilder = null;
	
	KeeperDao dbHelper;
	String pendingEmail = "";
	String pendingPhone = "";
	
	@JavascriptInterface
	public void launchWhatApp() {
		ComponentName name = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
		Intent intent = new Intent();
		intent.setComponent(name);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, "Your Message");
		mContext.startActivity(intent);
	}
	
	@JavascriptInterface
	public void loadUrl(String file) {

		Keeper.pageFile = file;
		
		((Keeper) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				  Keeper context = (Keeper) mContext;
				  Keeper.webView.clearCache(false);
				  ((Keeper) mContext).sendHandlerMessage(6,mContext);
			}
		});
	}
	
	@JavascriptInterface
	public int playLastRecordedVoiceNote(int ry) {
		return CommonFunctions.controlPlayback(ry, lastVoiceRecordingFileNameForCustomProfile);
	}
	
	@JavascriptInterface
	public String recordVoiceNote(int action) {
		if(action == 1) {
			CommonFunctions.startVoiceRecording();
			lastVoice = "";
		} else if(action == 0) {
			CommonFunctions.stopVoiceRecording();
			lastVoice = lastVoiceRecordingFileNameForCustomProfile;
		}
		return lastVoiceRecordingFileNameForCustomProfile;
	}
	
	
	
	@JavascriptInterface
	public void playsound(String fileIn) {
		CommonFunctions.playSound(fileIn, mContext);
	}


	@JavascriptInterface
	public void openDatePicker(String param)
	{
		
		dateParameter = param;
		HomeActivity context1 =  ((HomeActivity) HomeActivity.context);
		Keeper context = (Keeper) mContext;
		context1.showDialog(100);
		
	}
	
	@JavascriptInterface
	public void referFriend(String index)
	{
		indexForRefer = index;
		
		String message  ="";
		
		if ("".equals("")) {
			message=HomeActivity.productData.items.get(Integer.parseInt(index)).displayName;
		}

		if (message.equals("")) {
			message=HomeActivity.productData.items.get(Integer.parseInt(index)).productName;
		}
		
		if (message.equals("")) {
			message=HomeActivity.productData.items.get(Integer.parseInt(index)).categoryName;
		}
		
		String temp = HomeActivity.productData.items.get(Integer.parseInt(index)).companyName;
		message = "Hi, I am pleased to share this wonderful product " + message +" of ";
		temp = ((temp==null || temp.equals("")) ? HomeActivity.productData.items.get(Integer.parseInt(index)).brandName : temp);
		message += temp + ". You may want to check it out. Download Custo from " + AppConfig.httpPrefix + AppConfig.baseHost + "companyadmin/api/refer.php?id=" + UserSession.referCode;
		
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_TEXT, message);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Custo" + " - Your Friend Referred");
		
		HomeActivity.activity.startActivityForResult(Intent.createChooser(emailIntent, "Share Your Code"), 111);
	}	
	
	@JavascriptInterface
	public String makeCsvOfPkFDetails(String data)  {
		String msg = "no";
		if(!UserSession.userName.equals("")) {
			pendingPhone = data;
			String filepath = CommonFunctions.wartyDir + "/PasswordKeeperDetails.csv";
			
			FileWriter fw;
			
			try {
				fw = new FileWriter(filepath);
			
			String strBillDetails = "", strPhoneDetails = "", strCcDetails = "";
			String strBankDetails = "", strPassDetails = "", strMainDetails = "";
			String strDrivingDetails = "";
			String[] allDetails = pendingPhone.split("PPP");
			
			strBillDetails = allDetails[0].toString();
			strPhoneDetails = allDetails[1];
			strCcDetails = allDetails[2];
			strBankDetails = allDetails[3];
			strPassDetails = allDetails[4].toString();
			strMainDetails = allDetails[5];
			strDrivingDetails = allDetails[6];
			
			if(!strBillDetails.trim().equals("")) {
			fw.append("S.No");
			fw.append(',');
			fw.append("Type");
			fw.append(',');
			fw.append("K-No");
			fw.append(',');
			fw.append("Website Url");
			fw.append(',');
			fw.append("Date");
			fw.append(',');
			fw.append('\n');
			
				String bTotal = "", bimgUrl = "", bDesc = "", bDetails = "";
				String[] mainDetails = strBillDetails.split("@@");
				bTotal = mainDetails[0];
				bimgUrl = mainDetails[1];
				bDesc = mainDetails[2];
				bDetails = mainDetails[3];
	    		
				String[] tArray = bTotal.split("QQQ");
	    		String[] imgArray = bimgUrl.split("QQQ");
				String[] descArr = bDesc.split("QQQ");
				String[] dArray = bDetails.split("QQQ");
				
				for(int i=1;i<tArray.length;i++) {
					String[] dets = dArray[i].split("--");
					
					fw.append("" + i);
					fw.append(',');
					fw.append("Electronic Bill");
					fw.append(',');
					fw.append(dets[0]);
					fw.append(',');
					fw.append(dets[1]);
					fw.append(',');
					fw.append(dets[2]);
					fw.append(',');
					fw.append('\n');
				}
				fw.append('\n');
				fw.append('\n');
			
			}
			if(!strPhoneDetails.trim().equals("")) {
			fw.append("S.No");
			fw.append(',');
			fw.append("Type");
			fw.append(',');
			fw.append("Phone No");
			fw.append(',');
			fw.append("Website Url");
			fw.append(',');
			fw.append("Date");
			fw.append(',');
			fw.append('\n');

				String bTotal = "", bimgUrl = "", bDesc = "", bDetails = "";
				String[] mainDetails = strPhoneDetails.split("@@");
				bTotal = mainDetails[0];
				bimgUrl = mainDetails[1];
				bDesc = mainDetails[2];
				bDetails = mainDetails[3];
		
				String[] tArray = bTotal.split("QQQ");
	    		String[] imgArray = bimgUrl.split("QQQ");
				String[] descArr = bDesc.split("QQQ");
				String[] dArray = bDetails.split("QQQ");
				
				for(int i=1;i<tArray.length;i++) {
					String[] dets = dArray[i].split("--");
					
					fw.append("" + i);
					fw.append(',');
					fw.append("Phone Bill");
					fw.append(',');
					fw.append(dets[0]);
					fw.append(',');
					fw.append(dets[1]);
					fw.append(',');
					fw.append(dets[2]);
					fw.append(',');
					fw.append('\n');
				}
				
				fw.append('\n');
				fw.append('\n');
			
			}
			if(!strCcDetails.equals("")) {
			fw.append("S.No");
			fw.append(',');
			fw.append("Type");
			fw.append(',');
			fw.append("Bank Name");
			fw.append(',');
			fw.append("IFSC Code");
			fw.append(',');
			fw.append("Card No");
			fw.append(',');
			fw.append("Exp Date");
			fw.append(',');
			fw.append("CVV No");
			fw.append(',');
			fw.append("Website Url");
			fw.append(',');
			fw.append("Username");
			fw.append(',');
			fw.append("Password");
			fw.append(',');
			fw.append('\n');

				String bTotal = "", bimgUrl = "", bDesc = "", bDetails = "";
				String[] mainDetails = strCcDetails.split("@@");
				bTotal = mainDetails[0];
				bimgUrl = mainDetails[1];
				bDesc = mainDetails[2];
				bDetails = mainDetails[3];
		
				String[] tArray = bTotal.split("QQQ");
	    		String[] imgArray = bimgUrl.split("QQQ");
				String[] descArr = bDesc.split("QQQ");
				String[] dArray = bDetails.split("QQQ");
				
				for(int i=1;i<tArray.length;i++) {
					String[] dets = dArray[i].split("--");
					
					fw.append("" + i);
					fw.append(',');
					fw.append("Credit Card");
					fw.append(',');
					fw.append(dets[0]);
					fw.append(',');
					fw.append(dets[1]);
					fw.append(',');
					fw.append(dets[2]);
					fw.append(',');
					fw.append(dets[3]);
					fw.append(',');
					fw.append(dets[4]);
					fw.append(',');
					fw.append(dets[5]);
					fw.append(',');
					fw.append(dets[6]);
					fw.append(',');
					fw.append(dets[7]);
					fw.append(',');
					fw.append('\n');
				}
				
				fw.append('\n');
				fw.append('\n');
			
			}
			if(!strBankDetails.equals("")) {
			}
			if(!strPassDetails.equals("")) {
			}
			if(!strMainDetails.equals("")) {
			}
			if(!strDrivingDetails.equals("")) {
			}

			fw.close();
			msg = "yes";
			} catch (Exception e) {
				
			}
		}
		return msg;
	}
	
	@JavascriptInterface
	public String loginUser(String emailId, String passKey) {
		String retVal = "";
		showProgressBar("Processing...");
		retVal = CustoServer.loginUser(emailId, passKey);
		endProgressBar();
		return retVal;
	}
	
	@JavascriptInterface
	public String makeCsvOfSmsDetails(String smsDetails) {
		String msg = "no";
		if(!UserSession.userName.equals("")) {
			pendingEmail = smsDetails;
			String filepath = CommonFunctions.wartyDir + "/SmsBackup.csv";
			
			FileWriter fw;
			
			try {
				fw = new FileWriter(filepath);
	    		fw.append("S No.");
	    		fw.append(',');
	    		fw.append("Address");
	    		fw.append(',');
	    		fw.append("Message");
	    		fw.append(',');
	    		fw.append('\n');
	    		
	    		String[] rows = pendingEmail.split("@@");
	    		
	    		for(int i=1;i<rows.length;i++) {
	    			String[] cols = rows[i].split("QQQ");
	    		
	    			String addr = cols[1].split("Q@Q")[1];
	    			String body = cols[2].split("Q@Q")[1];
	    			
	    			fw.append("" + i);
	    			fw.append(',');
	    			fw.append(addr);
	    			fw.append(',');
	    			fw.append(body);
	    			fw.append(',');
	    			fw.append('\n');
	    		}
				fw.close();
				msg = "yes";
			} catch (Exception e) {
				
			}
		}
		return msg;
	}
	
	@JavascriptInterface
	  public void openBrowserIntent(String url) {
	  try {
	  Intent objIntent = new Intent("android.intent.action.VIEW");
	  objIntent.setData(Uri.parse(url));
	  ((HomeActivity) mContext).startActivity(objIntent);
	  } catch (Exception e) {
	  e.printStackTrace();
	  }
	 }

	@JavascriptInterface
	public void openCallOrEmailIntent(String tStr, String sel) {
		if(tStr == null || tStr.equals("")) {
			
		} else {
			Intent composeEmail = null;
			if(sel.equals("email")) {
				composeEmail = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",tStr, null));
				composeEmail.putExtra(Intent.EXTRA_SUBJECT, "EXTRA_SUBJECT");
				mContext.startActivity(Intent.createChooser(composeEmail, "Send email..."));
			} else {
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				callIntent.setData(Uri.parse("tel:" + Uri.encode(tStr.trim())));
				mContext.startActivity(callIntent);
			}
		}
	}
		
	@JavascriptInterface
	public void openLocationIntent() {
			((Keeper) mContext).showLocationDialog();
	}
	
	@JavascriptInterface
	public void openCompanyWebsite(String url) {
		String address = UserSession.resolveWebsite(url);
		if(!address.equals("")) {
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
			mContext.startActivity(myIntent);
		}
	}
	
	@JavascriptInterface
	public void openFileIntent(String sPath) {
        // a bare file name refers to a recorded voice note
        String sPath2;
        String[] parts = (sPath.split("/"));
        if(parts.length > 1) {
        	sPath2 = sPath;
		} else {
			sPath2 = CommonFunctions.baseDir + "/voice/" + sPath;
		}
        
        File fl = new File(sPath2);
        try {
			FileOpener.openFile(mContext, fl);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
		
	@JavascriptInterface
	public int readAllMessages(String uri) {
		showProgressBar("Processing , Please Wait...");
		
		Cursor smsCursor = null;
		try {
			 if(phonesmscount==0){
			 smsCursor = ((HomeActivity) mContext).getContentResolver().query(Uri.parse("content://sms/" + uri), null , null, null, null);
			 
			 smsCursor.moveToFirst();
			 do{

				 String dataVal = "";
				 for(int idx=0;idx<smsCursor.getColumnCount();idx++)
				 {
					 if(smsCursor.getColumnName(idx).equals("address") || smsCursor.getColumnName(idx).equals("body")) 
						 dataVal += "QQQ"+smsCursor.getColumnName(idx)+"Q@Q"+smsCursor.getString(idx);
				 }
				 PhoneMessages += "@@" + dataVal;
				 phonesmscount++;
			 }while(smsCursor.moveToNext());
		 }
			 
		}
		catch(Exception e){
			e.printStackTrace();
			phonesmscount=0;
		}
		endProgressBar();
		return phonesmscount;
	}
	
	
	@JavascriptInterface
	public void runbarcode(String notRequired) {
	}
	
	@JavascriptInterface
	public String readPersonalInforKeeperTypeFromSqlite() {
		return dbHelper.getPasswordKeeperTypes();
	}
	
	@JavascriptInterface
	public void saveManageDocumnetPageDetails(String dbDocumentId) {
		dbHelper.insertDocument(dbDocumentId,mAttachFileName3);
		mAttachFileName3 = "";
	}
	
	@JavascriptInterface
	public String readFromAsset(String description) {
		String cat="";
		cat=CommonFunctions.readAssetFile(description,mContext);
		return cat;
	}
	
	@JavascriptInterface
	public void savePaswwordKeeperDetails(int subtypeId, String valueStr) {
		dbHelper.insertPasswordKeeperDetail(subtypeId, valueStr);
	}
	
	@JavascriptInterface
	public void savePaswwordKeeperPaswword(String valueStr)
	{
		dbHelper.savePassword(valueStr);
	}
	
	@JavascriptInterface
	public void saveTaskSetting(String taskManagerSettingKey, String taskManagerSettingDays, String taskManagerSettingWeek, String taskManagerSettingDuedays, String selectedRadio){
		dbHelper.updateTaskManagerSettings(taskManagerSettingKey, taskManagerSettingDays, taskManagerSettingWeek, taskManagerSettingDuedays, selectedRadio);
		ShowMessageToUser("Task Manager Settings Saved!!!");
	}
	
	@JavascriptInterface
	public int sendFeedback(String subject) {
		if(dialogBuilder != null) {
			return 1;
		} else {
			dialogBuilder = new AlertDialog.Builder(mContext);
			dialogBuilder.setCancelable(false);
			dialogBuilder.setTitle("Enter Feedback");
			dialogBuilder.setIcon(R.drawable.feedback);
			dialogBuilder.setMessage("We love to hear your thoughts!");
			
			feedbackInput = new EditText(mContext);
			feedbackInput.setLines(6);
			dialogBuilder.setView(feedbackInput);
			
			feedbackInput.setGravity(Gravity.TOP);
			feedbackInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });
			
			dialogBuilder.setPositiveButton("Send",new DialogInterface.OnClickListener() {             
				public void onClick(DialogInterface dialog, int whichButton) {

				}
			});
			dialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {             
				public void onClick(DialogInterface dialog, int whichButton) {
					dialogBuilder = null;
				}
			});
			final AlertDialog dialog = dialogBuilder.create();
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				
				@Override
				public void onShow(DialogInterface dialogInterface) {
					Button sendBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
					Button cancelBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
					
					cancelBtn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							dialogBuilder = null;
						}
					});
					
					sendBtn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							String feedbackText = feedbackInput.getText().toString();
							if(feedbackText.trim().equals("")){
								ShowMessageToUser(MessageTable.messages[MessageTable.MessageKey.ENM_SETT_WARN_FEEDBACK_BLANK.ordinal()]);

							} else {
								preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
								String feedbackemail = preferences.getString("feedbackemail", "feedback@mail.example");
								String feedbackText1 = "";
								if(feedbackText.length() > 200) {
									feedbackText1 = feedbackText.substring(0, 200);	 
								} else
									feedbackText1 = feedbackText;
								
								
								String[] tos = {feedbackemail};
								Intent emailIntent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
								emailIntent.setType("message/rfc822");
								emailIntent.putExtra(Intent.EXTRA_EMAIL, tos);		    
								emailIntent.putExtra(Intent.EXTRA_SUBJECT, UserSession.userName+"  "+UserSession.userId);
								emailIntent.putExtra(Intent.EXTRA_TEXT, "Feedback " + feedbackText1);
								
								try {
									HomeActivity.activity.startActivity(Intent.createChooser(emailIntent, "Choose an email client from..."));
								} catch (ActivityNotFoundException ex) {
									Toast.makeText(HomeActivity.activity, "No email client installed.", Toast.LENGTH_LONG).show();
								}
								endProgressBar();
								dialog.dismiss();
								dialogBuilder = null;
							}
						}
					});
				}
			});
			dialog.show();
		}
        return 1;
	}
	
	@JavascriptInterface
	public void openUrl(String url) {
		 Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			( (HomeActivity) mContext).startActivity(intent);
	 }

	@JavascriptInterface
	public void openTimePicker() 
	{
		Keeper context1 = (Keeper) Keeper.activityContext;
		Keeper context = (Keeper) mContext;
		context1.showDialog(101);
		
		
	}
	
	@JavascriptInterface
	public void openLinks() {

		Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.brand.example"));
		mContext.startActivity(myIntent);
	}
	
	@JavascriptInterface
	public void openPages () {
	}

	@JavascriptInterface
	public void openGalleryAndCropPhoto() {
		
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		((CompleteProfileTask) mContext).startActivityForResult(
				Intent.createChooser(intent, "Complete action using"), 201);
	}
	
	@JavascriptInterface
	public String openContactList() {
		if(bAddressActivityFinished) {
		try {
			bAddressActivityFinished = false;
			((HomeActivity) mContext).runOnUiThread(new Runnable() {
				public void run() {
					Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
					intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
					PackageManager pm = ((HomeActivity) mContext).getPackageManager();
					List<ResolveInfo> lst = pm.queryIntentActivities(intent, 0);
					
					boolean isIntentSafe;
					isIntentSafe = lst.size() > 0;
					
					if(isIntentSafe) {
						((HomeActivity) mContext).startActivityForResult(intent, 3000);
					}
					lst.clear();
				}
			});
		} catch (Exception e) {
			Log.e("myJS", "getAddressBookInHTML " + e.getMessage());
			ShowMessageToUser("Address book cannot be Launched");
			bAddressActivityFinished = true;
		}
		}
		return "";
	}

	class PlaceholderTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String result = null;
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}
	
	
	class ReviewSubmitTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String result = null;
			result = CustoServer.postReview(UserSession.userId, reviewdescription, reviewRating, r_categoryId, r_productId, r_companyId);
			if(!"".equals(result)) {
				dbHelper.updateReviewId(result, warrantyId, 1);
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	private class LoginTask extends AsyncTask<String, Void, String> {
	    private ProgressDialog progressDialog = new ProgressDialog(mContext,ProgressDialog.THEME_HOLO_LIGHT);
	    
		@Override
		protected String doInBackground(String... params) {
			String result = CustoServer.extendWarranty(params[0] ,params[1]);
			return result;
		}

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("Please wait...");
            progressDialog.setProgressStyle(R.style.AppTheme);
            progressDialog.setCancelable(false);
            progressDialog.show();
		}
		
		 protected void showResult(String result) {
	        if (progressDialog.isShowing()) {
	        progressDialog.dismiss();

	        if(result.equals("")) {
	        	if(HomeActivity.isDebug)
		    		Toast.makeText(mContext, "Try Again", Toast.LENGTH_LONG).show();
	        } else {
	        	showMessage(result);
	        }
		 }
	    }
		@Override
		protected void onPostExecute(String result) {
			showResult(result);
       }
	}
}
