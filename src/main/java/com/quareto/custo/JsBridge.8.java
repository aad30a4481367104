package com.quareto.custo;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quamerel.custo.ReminderBroadcast;
import com.quareto.custo.internetconeection.ConnectionChecker;
import com.quareto.keeper.camera.CameraActivity;
import com.quareto.keeper.database.KeeperDao;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

@SuppressWarnings("deprecation")
public class JsBridge implements Serializable {

    public static Context mContext;
    static Timer pollTimer;
    public static Activity mActivity;
    static Timer timer;
    private String cachedReferralCode;
    static int attachFileNumber;
    public static File mCameraFile1;
    public static File mCameraFile2;
    public static File InsurancePic;
    KeeperDao dbHelper;

    public static String lastVoiceRecordingFileNameForCustomProfile = "";

    public static String lastVoice = "";
    static Uri attachUri1;

    public static String htmlPageName = "";
    public int warrantyId = 0;
    public String r_categoryId = "0";
    public String r_productId = "0";
    public String r_companyId = "0";
    public String reviewdescription = "";
    public int reviewRating = 0;
    String lastEmail = "";
    String mobileNumber;

    public static String photo1 = "";
    public static String photo2 = "";
    String encodedImage = "";

    PreferenceHelper cmiStore;
    SharedPreferences preferences;
    public static String mAttachFileName3 = "";

    @JavascriptInterface
    public void termsAccepted(int flag) {
        CommonFunctions.saveCounter(flag);
    }

    @JavascriptInterface
    public void shresocialsites() {

        String body = "http://play.google.com/store/apps/details?id=" + mContext.getPackageName();
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Rage Advantage App " + body);

        ((HomeActivity) mContext).startActivity(Intent.createChooser(sharingIntent, "Share your thoughts"));
    }

    private static String selectedNumber;
    private static String selectedName;

    @JavascriptInterface
    public void updateDatacheckedStringForShopping(String taskId, int flag) {
       dbHelper.updateTodoDataChecked(taskId, flag);
    }

    @JavascriptInterface
    public int updatePkServicePassword(String key, String value) {
        int result = dbHelper.updateServicePassword(key, value);
        return result;
    }

    @JavascriptInterface
    public void showTermsAndConditions() {
    }

    @JavascriptInterface
    public void updateTaskIconClickCount(String iconId, int clickCount) {
        int forupdate = clickCount + 1;
        dbHelper.updateTaskIconCount(iconId, forupdate);
    }

    public void setSelectedNameAndNumberFromAddressBook(String inName, String inNumber) {

        selectedNumber = inNumber;
        selectedName = inName;
        ((HomeActivity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String str2 = "javascript:window.setNumberForToDoCallTask('" + escapeJsString(selectedNumber) + "', '" + escapeJsString(selectedName) + "')";
                ((HomeActivity) mContext).webView.loadUrl(str2);
            }
        });
    }

    private static String escapeJsString(String value) {
        if (value == null)
            return "null";
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<' || c == '>'
                    || c < 0x20 || c == 0x7f || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @JavascriptInterface
    public void updatePaswwordKeeperDetails(String keeperId, String keeperType, String keeperName, String keeperUser,
                                            String keeperPassword, int flag, int rowId) {
        dbHelper.updatePasswordDetail(keeperId, keeperType, keeperName, keeperUser, keeperPassword, flag, rowId);


    }

    @JavascriptInterface
    public void setCMINumber(String cmiNum) {
        try {
            cmiStore = new PreferenceHelper(mContext);
            cmiStore.putString2("CMI", cmiNum);
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void setHtmlPageName(String htmlPageName) {
        JsBridge.htmlPageName = htmlPageName;
    }

    @JavascriptInterface
    public void showCMImessage(String message) {
        CmiComplaintPage.dispatchMessage(103, message);
    }

    @JavascriptInterface
    public void setTipsStatus(int flag) {
        UserSession.tipsStatus = flag;
        CommonFunctions.saveTipsCounter();
    }

    @JavascriptInterface
    public void startCamera(int imageNumber) {

        attachFileNumber = imageNumber;

        SimpleDateFormat dateFormat = new SimpleDateFormat("MMdd_HHmm");
        Date now = new Date(System.currentTimeMillis());
        String fileName = "warty_" + dateFormat.format(now) + "_"
                + imageNumber + ".png";
        File mPictureFile1 = null;
        try {
            mPictureFile1 = new File(CommonFunctions.wartyDir + "/pics/" + fileName);
            String str = "File Created ";
            if (!mPictureFile1.createNewFile()) str = "Not Created ";
            Log.i("myjs", str + mPictureFile1);
            Log.i("myjs", "myJS.startCamera mPictureFile1 = " + mPictureFile1.getAbsolutePath());
        } catch (IOException e) {
            Log.i("myjs", "myJS.startCamera exception caught");
            e.printStackTrace();
        }

        if (imageNumber == 1) {
            mCameraFile1 = new File(CommonFunctions.wartyDir + "/pics/" + fileName);
        } else if (imageNumber == 2) {
            mCameraFile2 = new File(CommonFunctions.wartyDir + "/pics/" + fileName);
        } else {
            InsurancePic = new File(CommonFunctions.wartyDir + "/pics/" + fileName);
        }

        Intent cameraIntent1 = new Intent(mContext, CameraActivity.class);

        cameraIntent1.putExtra("picture", mPictureFile1);

        ((Activity) mContext).startActivityForResult(cameraIntent1, 779);
    }

    private class PopupFetchTask extends AsyncTask<String, Void, String> {
        private ProgressDialog progressDialog = new ProgressDialog(mContext,
                ProgressDialog.THEME_HOLO_LIGHT);

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Please wait...");
            progressDialog.setProgressStyle(R.style.AppTheme);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected String fetch(String... query) {
            return CustoServer.sendPopupResponse(query[0], query[1]);
        }

        protected void showResult(String result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                if (result.equals("")) {
                    if (HomeActivity.isDebug)
                        Toast.makeText(mContext, "Try Again", Toast.LENGTH_LONG).show();
                    return;
                }
                customPopPup(result, "1");
            }
        }

        @Override
        protected String doInBackground(String... urls) {
            return fetch(urls);
        }

        @Override
        protected void onPostExecute(String result) {
            showResult(result);
        }
    }

    public void showMessage(final String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        TextView view = new TextView(mContext);
        view.setText(message);
        view.setPadding(5, 5, 5, 5);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(18);
        view.setTextColor(Color.WHITE);
        alertDialog.setView(view);
        alertDialog.setTitle("Message");
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                new PopupFetchTask().execute(cachedReferralCode, "yes");
            }
        });

        alertDialog.setNegativeButton("Later",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        alertDialog.create().show();
    }

    @JavascriptInterface
    public void showMyAccount() {
        ((Keeper) mContext).sendHandlerMessage(101, mContext);
    }

    @JavascriptInterface
    public void showAds() {
        ((Keeper) mContext).sendHandlerMessage(100, mContext);
    }

    @JavascriptInterface
    public void showComplaints() {
        Context context = mContext;
        context.startActivity(new Intent(context, ShowAllComplaint.class));
    }

    @JavascriptInterface
    public void setTaskFiles(String fileName1, String fileName2, String fileName3) {
        photo1 = fileName1;
        mAttachFileName3 = fileName2;
        lastVoice = fileName3;
        lastVoiceRecordingFileNameForCustomProfile = fileName3;
    }

    @JavascriptInterface
    public void updateManageDocumnetPageDetails(String _id, String docName, int categoryId, int mGroup) {
        if (mAttachFileName3.equals(""))
            mAttachFileName3 = docName;
        dbHelper.updateDocument(_id, mAttachFileName3, categoryId, mGroup);
        mAttachFileName3 = "";
    }

    @JavascriptInterface
    public void varifyMobNum(String number) {
        if (ConnectionChecker.isConnected(mContext)) {
            if (CommonFunctions.isSimReady(mActivity)) {
                mobileNumber = number;
                varifyProceedDialog("To unlock Custo's exciting features, please verify your mobile number now.  Please note that it will cause you cost of sending 1 SMS only.");
            } else {
                new DialogHelper2(mActivity).showMessageDialog("Your sim card is not detected");
            }
        } else {
            new DialogHelper2(mActivity).showMessageDialog(mContext.getResources().getString(R.string.internet_message));

        }
    }

    public void varifyMobile(final String message) {
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_trancefer_warranty);
        dialog.setCanceledOnTouchOutside(true);
        final RelativeLayout cancel = (RelativeLayout) dialog.findViewById(R.id.ok);
        final EditText numberTextView = (EditText) dialog.findViewById(R.id.numberTextView);
        TextView cancelTextView = (TextView) dialog.findViewById(R.id.textView2);
        cancelTextView.setText("OK");
        TextView statementtv = (TextView) dialog.findViewById(R.id.textView1);
        statementtv.setText(message);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String number = numberTextView.getText().toString();
                if (number.matches("^[0-9]{10}$")) {
                    if (ConnectionChecker.isConnected(mActivity)) {
                        HomeActivity.prefs.putString2("mobile_no", number);
                        HomeActivity.dbHelper.updateMobileNumber(number);
                        dialog.dismiss();
                        varifyMobNum(number);
                    } else {
                        new DialogHelper2(mActivity).showMessageDialog(mActivity.getString(R.string.internet_message));
                    }
                } else
                    numberTextView.setError("Please provide correct Mobile Number");
            }
        });
        dialog.show();

    }

    @JavascriptInterface
    public String setprofile_firsttime(String username, String number, String state, String referalcode) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(Signup_Custo.appContext).edit();
        editor.putString("p_number", number);
        editor.putString("country", "india");
        editor.putString("state", state);
        editor.putString("sh_isfirsttime", "1");
        editor.commit();

        UserSession.profileState = 0;
        UserSession.mobileNumber = number;
        UserSession.country = "India";

        String Device = Build.MODEL;
        String Imei = CommonFunctions.getDeviceId2(Newprofile.appContext);
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        String ca = sd.format(Calendar.getInstance().getTime());
        Log.d("APP interface", "setprofile_firsttime");
        try {
            dbHelper.insertUser(username, number, Integer.parseInt(state), referalcode);
        } catch (Exception e) {
            showalertbox("hi", e.getMessage(), "");
        }
        return "1";
    }

    @JavascriptInterface
    public void setuserpref() {
        Newprofile.setUserPref();
    }

    @JavascriptInterface
    public void showalertbox(String title, String message, String number) {
        Newprofile.setUserPref();
        if (!number.equals("")) {
            if (isValidMobileNumber(number)) {
                return;
            }
            title = "Invalid Number";
            message = "Please Enter Valid Mobile Number";
        }
        AlertHelper.showAlert(title, message, Newprofile.appContext);
    }

    public void setAlarm(long todoreminderdate, String task, String description, String Delegated, String Iconid, String Data) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 5);

        calendar.setTimeInMillis(todoreminderdate);

        long aa = calendar.getTimeInMillis();

        Intent intent = new Intent(mContext, ReminderBroadcast.class);
        intent.putExtra("alarm_message", "Complete Your task");
        intent.putExtra("taskdata", task);
        intent.putExtra("description", description);
        intent.putExtra("Delegated", Delegated);
        intent.putExtra("iconid", Iconid);
        intent.putExtra("Datetime", Data);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 192837, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, aa, pendingIntent);

    }

    @JavascriptInterface
    public void updateMyProfileInfo(String companyName1, String email1,
                                    String ph_number, String state, String image, String cityName,
                                    String countryName, String pincode, String gurantorName) {
        Base64Image(image);
        String tempCity = cityName;
        String tempCountry = countryName;
        String tempPin = pincode;
        String tempState=state;

        if (cityName.equals("0"))
            tempCity = "";

        if (countryName.equals("0"))
            tempCountry = "";

        if (pincode.equals("0"))
            tempPin = "";
        if (state.equals("0"))
            tempState = "";

        if (ConnectionChecker.isConnected(mActivity)) {
            new ProfileSaveTask(companyName1, email1, ph_number, state, image, cityName, countryName, pincode, gurantorName, tempCity, tempCountry, tempPin,tempState,encodedImage).execute();

        } else {
            Toast.makeText(mContext, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
        }

    }



    @JavascriptInterface
    public int updateToDoListData(int taskId, String task, String description,
                                  String delegated, String iconId, String datatime, int isReminderSet,
                                  int pendingTaskRepeat, String myid, String ownerid, String tempPhoto) {
        String imAG = photo1;
        imAG = (mCameraFile1 != null) ? mCameraFile1.getAbsolutePath() : "";
        photo1 = imAG;
        if (photo1.equals(""))
            photo1 = tempPhoto;
        int result = dbHelper.updateTodoDetails(taskId, task, description, delegated, iconId, datatime, isReminderSet, pendingTaskRepeat, "Sender", photo1, lastVoiceRecordingFileNameForCustomProfile, mAttachFileName3, ownerid);

        if (!"".equals(myid) && !"null".equals(myid))
            CustoServer.updateDelegatedTask(task + "@" + description + "@" + delegated + "@" + iconId + "@"
                    + datatime + "@" + isReminderSet + "@" + pendingTaskRepeat + "@" + taskId, myid, "update");

        return result;

    }





    @JavascriptInterface
    public void updateReviewOfSelectedWarranty(String review, int rating,
                                               int poistion) {
        showProgressBar("Processing");
        HomeActivity.warrantyData.warranties.get(poistion).review = review;
        HomeActivity.warrantyData.warranties.get(poistion).rating = rating;
        warrantyId = HomeActivity.warrantyData.warranties.get(poistion).id;
        r_categoryId = HomeActivity.warrantyData.warranties.get(poistion).categoryId;
        r_productId = HomeActivity.warrantyData.warranties.get(poistion).productId;
        r_companyId = HomeActivity.warrantyData.warranties.get(poistion).companyId;

        dbHelper.saveReview(warrantyId, review, rating, 1,r_categoryId,r_productId,r_companyId);

        reviewdescription = review;
        reviewRating = rating;
        new ReviewSubmitTask().execute();
        endProgressBar();
    }

    // AsyncTask For insert/update
    class ReviewSubmitTask extends AsyncTask< String, Void, String> {
        protected String submitReview(String... urls) {

            String result = CustoServer.postReview(UserSession.mobileNumber, reviewdescription, reviewRating, r_categoryId, r_productId, r_companyId);
            if (result != "") {
                dbHelper.updateReviewId(result, warrantyId, 1);
            }
            return null;
        }

        @Override
        protected String doInBackground(String... params) {
            return submitReview(params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    class NoOpTask extends AsyncTask<String, Void, String> {
        protected String run(String... params) {
            return null;
        }

        @Override
        protected String doInBackground(String... params) {
            return run(params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    public int takePhoneBookBackUp() {
        showProgressBar(MessageTable.messages[MessageTable.MessageKey.ENM_PB_SETT_PHONE_BACKUP_PROGRESS
                .ordinal()]);

        CallSettings.loadContacts(mContext);
        int result = -1;
        int d = CallSettings.contacts.size();
        if (d > 0) {
            int size = CallSettings.contactData.length();

            String data = CallSettings.contactData.toString().substring(0, size - 1);
            data = data.replaceAll("[^\\x20-\\x7e]", " ");
            data = data.replaceAll("&", " ");
            data = data.replaceAll(">", " ");
            data = data.replaceAll("<", " ");

            result = CustoServer.backupPhoneBook(d,
                    CallSettings.backupNumbers, CallSettings.backupNames, data);

            if (result == -1) {
                endProgressBar();
                ShowMessageToUser(MessageTable.messages[MessageTable.MessageKey.ENM_SERVER_TIMEOUT
                        .ordinal()]);
            } else if (result == -2) {
                endProgressBar();
                ShowMessageToUser(MessageTable.messages[MessageTable.MessageKey.ENM_APP_EXIT_INTERNET_NOT_DETECTED
                        .ordinal()]);
            } else if (result != 0) {

                // Backup Success fully completed....
                CallSettings.backupCount = d;

                SimpleDateFormat dateFormat = new SimpleDateFormat(
                        "dd-MM-yyyy hh:mm");

                Date timeStamp = new Date(System.currentTimeMillis());
                CallSettings.backupTime = dateFormat.format(timeStamp);

                endProgressBar();
                return 1;
            } else {
                endProgressBar();
                ShowMessageToUser(MessageTable.messages[MessageTable.MessageKey.ENM_DEFAULT_APP_MSG_TRY_LATER
                        .ordinal()]);
            }
        } else {
            endProgressBar();
            ShowMessageToUser(MessageTable.messages[MessageTable.MessageKey.ENM_SETT_WARN_PHONEBOOK_EMPTY
                    .ordinal()]);
        }
        return result;
    }

    @JavascriptInterface
    public int setMyMSISDN(String sender, String senderEmailId, String tempReceiptNo) {
        if (!CommonFunctions.isInternetConnected(mContext)) {

            endprog(MessageTable.messages[MessageTable.MessageKey.ENM_APP_EXIT_INTERNET_NOT_DETECTED
                    .ordinal()]);
            return 0;
        }

        String errMesssage = "";


        if (sender.equals("")) {
            errMesssage = MessageTable.messages[MessageTable.MessageKey.ENM_MSISDN_WARN_CANT_BE_EMPTY
                    .ordinal()];
        } else {


            if (sender.length() < 10) {
                errMesssage = MessageTable.messages[MessageTable.MessageKey.ENM_MSISDN_WARN_NOT_VALID
                        .ordinal()];
            } else {
                if (sender.charAt(0) == '0') {
                    if (sender.length() < 11) {
                        errMesssage = MessageTable.messages[MessageTable.MessageKey.ENM_MSISDN_WARN_NOT_VALID
                                .ordinal()];
                        ShowMessageToUser(errMesssage);
                        return -100;
                    }
                } else if (sender.charAt(0) == '+' && sender.charAt(1) == '9'
                        && sender.charAt(2) == '1') {
                    if (sender.length() < 13) {
                        errMesssage = MessageTable.messages[MessageTable.MessageKey.ENM_MSISDN_WARN_NOT_VALID
                                .ordinal()];
                        ShowMessageToUser(errMesssage);
                        return -100;
                    }
                }
                if (senderEmailId.equals("")) {
                    return 1;
                } else {
                    boolean invalidEmail = true;
                    if (senderEmailId.contains("@")) {
                        String[] splited = senderEmailId.split("@");
                        if (splited.length == 2) {
                            if (splited[1].contains(".")) {
                                invalidEmail = false;
                            }
                        }
                    }
                    if (invalidEmail == false) {
                        return 1;
                    }
                    errMesssage = MessageTable.messages[MessageTable.MessageKey.ENM_EMAIL_WARN_NOT_VALID
                            .ordinal()];
                }
            }


        }

        ShowMessageToUser(errMesssage);
        return -100;

    }

    @JavascriptInterface
    public int subscriptionClicked() {
        int result = 0;

        if (UserSession.subscriptionStatus == 1) {

            showProgressBar(MessageTable.messages[MessageTable.MessageKey.ENM_PB_SETT_UNSUBSCRIBE_REQUEST_SENT
                    .ordinal()]);

            result = SclRequests.deregisterUser();
            subscriptionPending = true;

        } else {

            showProgressBar(MessageTable.messages[MessageTable.MessageKey.ENM_PB_SETT_SUBSCRIBE_REQUEST_SENT
                    .ordinal()]);
            result = SclRequests.registerNewUser();
            isDirty = true;
        }

        if (result == -1) {
            endProgressBar();
            ShowMessageToUser(MessageTable.messages[MessageTable.MessageKey.ENM_SERVER_TIMEOUT
                    .ordinal()]);
        } else if (result == -2) {
            endProgressBar();
            ShowMessageToUser(MessageTable.messages[MessageTable.MessageKey.ENM_APP_EXIT_INTERNET_NOT_DETECTED
                    .ordinal()]);
        } else if (result == 0) {

            endProgressBar();
            ShowMessageToUser(MessageTable.messages[MessageTable.MessageKey.ENM_DEFAULT_APP_MSG_TRY_LATER
                    .ordinal()]);

        } else if (result == -3) {

            endProgressBar();
            return UserSession.subscriptionStatus;


        } else {

            if (subscriptionPending) {
                endProgressBar();
                ShowMessageToUser(SclRequests.lastResponse);
                UserSession.subscriptionStatus = 0;
                subscriptionPending = false;
            } else {

                endProgressBar();
                endprog(SclRequests.lastResponse);
            }
        }

        return UserSession.subscriptionStatus;

    }

    private boolean isDirty = false;
    private boolean subscriptionPending = false;

    @JavascriptInterface
    public void showProgressBar(String message) {
        CmiComplaintPage.dispatchMessage(101, "Please Wait");
    }

    @JavascriptInterface
    public void sendWarrantyEmail(int position) {
        showProgressBar("Sending Email,  Kindly Wait!!!");

        String r_categoryId = HomeActivity.warrantyData.warranties.get(position).categoryId;
        String r_productId = HomeActivity.warrantyData.warranties.get(position).productId;
        String r_companyId = HomeActivity.warrantyData.warranties.get(position).companyId;
        String mTitle = HomeActivity.warrantyData.warranties.get(position).title;
        String mCode = HomeActivity.warrantyData.warranties.get(position).code;
        String mDate = HomeActivity.warrantyData.warranties.get(position).purchaseDate;
        String mInvoice = HomeActivity.warrantyData.warranties.get(position).invoice;
        String mSerial = HomeActivity.warrantyData.warranties.get(position).serial;
        String mModel = HomeActivity.warrantyData.warranties.get(position).model;
        String mBrand = HomeActivity.warrantyData.warranties.get(position).brand;
        String mSeller = HomeActivity.warrantyData.warranties.get(position).seller;
        String mSellerPh = HomeActivity.warrantyData.warranties.get(position).sellerPhone;
        String mSellerAddress = HomeActivity.warrantyData.warranties.get(position).sellerAddress;
        String mPeriod = HomeActivity.warrantyData.warranties.get(position).period;
        String mExpiry = HomeActivity.warrantyData.warranties.get(position).expiry;
        String mRemarks = HomeActivity.warrantyData.warranties.get(position).remarks;
        String mNotes = HomeActivity.warrantyData.warranties.get(position).notes;
        String mIssueDate = HomeActivity.warrantyData.warranties.get(position).issueDate;
        String mAddedFrom = HomeActivity.warrantyData.warranties.get(position).addedFrom;
        String mState = HomeActivity.warrantyData.warranties.get(position).state;
        String mOrgId = HomeActivity.warrantyData.warranties.get(position).orgId;
        String result2 = "Please provide your Email-Id from Settings -> My Profile";


        if (!UserSession.email.equals("")) {
            result2 = CustoServer.sendWarranty(mTitle, mCode, mDate, mInvoice,
                    mSerial, mModel, mBrand, mSeller, mSellerPh,
                    mSellerAddress, mPeriod, mExpiry, photo2, mIssueDate,
                    mAddedFrom, mState, mOrgId, UserSession.email);
            if (result2.equals("")) {
                result2 = "Internet Not Connected!!!";
            } else {
                result2 = "Email Successfully Sent!!!";
            }
        }

        ShowMessageToUser(result2);
        endProgressBar();
    }

    @JavascriptInterface
    public void updateCmiComplaint(String complaint_id, String company_id, String details, String Products_id, String invoice, String invoice_path, String branch_id, String order_id, String order_type, String complaint_type, String complaintmedia, String serial, String image, String image2, String image3, String image4, String image5, String image6) {
        dbHelper.updateComplaintDetails(order_id, Products_id, Integer.parseInt("0"), "", "", image6, "UnResolved", image3, "", "", "", complaint_type, "11", "service_based", "", "", "", "1");
        Log.e("", "");
    }

    @JavascriptInterface
    public String transferWarranty(String warrantyId, String newMobile) {
        String result = CustoServer.transferWarranty(warrantyId, newMobile);
        DeleteWarrantyData(Integer.parseInt(warrantyId));
        return result;
    }

}
