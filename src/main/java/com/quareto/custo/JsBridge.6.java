package com.quareto.custo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;
import com.quareto.keeper.database.KeeperDao;
import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

// Methods the web view calls through the JavaScript interface: reading device, contact, call,
// SMS and stored values, launching pages and running background tasks for reviews and warranties.
public class JsBridge implements Serializable {

    public static Context mContext;
    public CustoServer keeperserverInterface;
    KeeperDao dbHelper;
    PreferenceHelper cmiStore;
    String otpCode;

    String encodedImage = "";

    private String cachedReferralCode;
    public int m_bAppInitialized = 0;

    public int isOldVersion = -1;
    public int osVersionNumber = Build.VERSION_CODES.JELLY_BEAN_MR1;


    public static String barcodeResult = "";

    public static int TotalNumberOfReviewApperiction;

    public static String lastVoice = "";
    public static File mCameraFile1;
    public static String photo1 = "";
    public static int phonesmscount;

    public static String mAttachFileName3 = "";
    static Uri attachUri3;
    public static String restoreStatus = "";
    public static String m_statesList = "";
    private boolean msisdnFetched = false;
    static Timer timer;
    public static float m_aspectRatio = 1.77f;

    public static String CuurentcountryName = "";

    public static String htmlPageName = "";
    public static int m_videoDownloadStatus = 0;

    @JavascriptInterface
    public String getFAQToShow() {
        return CommonFunctions.readWartyFile("FAQ.txt");
    }

    @JavascriptInterface
    public String getHelpToShow() {
        return CommonFunctions.readWartyFile("HELP.txt");
    }

    @JavascriptInterface
    public void launchTutorial() {
    }

    private class LoginTask extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);

        @Override
        protected String doInBackground(String... warranty) {
            String res = CustoServer.extendWarranty(warranty[0], warranty[1]);
            return res;
        }

        @Override
        protected void onPostExecute(String response) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                if (response.equals("")) {
                    if (HomeActivity.isDebug)
                        Toast.makeText(mContext, "Try Again", Toast.LENGTH_LONG).show();
                } else {
                    showMessage(response);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Please wait...");
            progressDialog.setProgressStyle(com.quareto.custo.R.style.AppTheme);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /*
     * Posts the user's review to the server and stores the returned review id
     */

    class ReviewSubmitTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String returnString = CustoServer.postReview(UserSession.msisdn, reviewdescription, reviewRating, r_categoryId, r_productId, r_companyId);
            if (returnString != "") {
                dbHelper.updateReviewId(returnString, warrantyId, 1);
            }
            return null;
        }
    }

    @JavascriptInterface
    public int handlePromotionalVideo() {

        if (m_videoDownloadStatus == 1) {
            ShowMessageToUser("Video is downloading. Please Wait..");
        } else if (m_videoDownloadStatus == 0) {
            m_videoDownloadStatus = 1;
            Runnable r = new Runnable() {
                public void run() {
                    try {
                        int result = CustoServer.downloadVideo();
                        if (result == 1) {
                            m_videoDownloadStatus = 2;
                            int code = MessageTable.MessageKey.ENM_CUSTOM_INFO_SETT_VIDEO_DOWNLOADED.ordinal();
                            Keeper.userMessage = MessageTable.messages[code];
                            ((Keeper) mContext).sendHandlerMessage(5, mContext);
                        } else {
                            m_videoDownloadStatus = 0; // Attempt the download again when user taps again.
                        }


                    } catch (Exception e) {

                    }
                }
            };
            Thread t = new Thread(r);
            t.start();

        } else {
            String path = new File(CommonFunctions.mediaDir + "/ACM_MOB.mp4").getAbsolutePath();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
                intent.setDataAndType(Uri.parse(path), "video/*");
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException anf) {
                int code = MessageTable.MessageKey.ENM_CUSTOM_WARN_NEED_MEDIA_PLAYER.ordinal();
                Keeper.userMessage = MessageTable.messages[code];
                ((Keeper) mContext).sendHandlerMessage(5, mContext);
            }
        }

        return m_videoDownloadStatus;
    }

    @JavascriptInterface
    public int getreviewConfigStatus() {
        return UserSession.reviewConfig;
    }

    @JavascriptInterface
    public void getUserWarrantyReviewAndFillInArrayList() {
        dbHelper.syncReviews();
    }

    @JavascriptInterface
    public void getUserModalReviewAndFillInArrayList() {
        dbHelper.loadReviewsType4();
    }

    @JavascriptInterface
    public void getUserCompanyReviewAndFillInArrayList() {
        dbHelper.loadReviewsType2(); // To get Company Reviews
    }

    @JavascriptInterface
    public void getUserProductReviewAndFillInArrayList() {
        dbHelper.loadReviewsType3();
    }

    @JavascriptInterface
    public int getNumberOfReviewsAppericiation() {
        return TotalNumberOfReviewApperiction;
    }

    @JavascriptInterface
    public int isADModuleEnabled() {
        return AppConfig.onState;
    }

    @JavascriptInterface
    public int isWalletModuleEnabled() {
        return 1;
    }

    @JavascriptInterface
    public int getLocalNotification() {
        return dbHelper.countLocalNotifications();
    }

    @JavascriptInterface
    public String getLocalNotificationData() {
        return dbHelper.getLocalNotificationMessages();

    }

    /*
     * This function returns user mobile number
     */
    @JavascriptInterface
    public String getMyMSISDN() {
        String platform = "-1000";  // returned when there is no internet connection
        String msisdn = "";
        if (isConnectingToInternet()) {
            if (UserSession.msisdn.equals(""))     // Internet, But UserSession not populated
            {
                if (msisdnFetched == false) {
                    msisdn = CustoServer.fetchMsisdn();
                    msisdnFetched = true;
                } else {
                    msisdn = CustoServer.cachedMsisdn;
                }
                if (msisdn.equals("")) {
                    platform = "";
                } else {
                    platform = "-2000@" + msisdn;
                }
            } else { // UserSession Populated Properly and Its having the MSISDN already
                platform = UserSession.msisdn;
            }
        }
        return platform;
    }


    @JavascriptInterface
    public int isUserSubscriber() {
        return UserSession.subscriber;
    }

    @JavascriptInterface
    public int getNumberOfTotalWarranty() {
        return dbHelper.countWarranties2();
    }

    @JavascriptInterface
    public int getNumberOfWarrntyExpired() {
        return dbHelper.countExpiredWarranties();

    }

    @JavascriptInterface
    public int getNumberOfWarrntyInNextMonth() {
        return dbHelper.countWarrantiesExpiringNextMonth();
    }

    @JavascriptInterface
    public int getNumberOfDk() {
        return dbHelper.countDocuments();

    }

    @JavascriptInterface
    public int getNumberOfPk() {
        return dbHelper.countPasswordKeeperDetails();
    }

    @JavascriptInterface
    public int getNumberOfReviews() {
        return dbHelper.countReviews();
    }

    @JavascriptInterface
    public int getNumberOfTask(String taskType, String taskStatus) {
        return dbHelper.countTasks(taskType, taskStatus);
    }

    @JavascriptInterface
    public void finishProfileActivity() {
    }

    @JavascriptInterface
    public void endProgressBar() {
        CmiComplaintPage.dispatchMessage(102, "");
    }

    @JavascriptInterface
    public void getAllMessagesAndSaveFile(String phoneNumber) {
        showProgressBar("Saving " + phoneNumber + " Messages...");
        CommonFunctions.writeMessageLog(phonesmscount, phoneNumber);
        endProgressBar();
        return;
    }

    @JavascriptInterface
    public String getAllSmsString(String phones) {
        return CommonFunctions.readTextFile(phones);
    }

    @JavascriptInterface
    public String getDetailsOfPhoneBookServerBackUpAndAlsoReadAddressBook() {
        if (CallSettings.contactBuffer.length() > 0)
            CallSettings.contactBuffer.delete(0, CallSettings.contactBuffer.length());
        String timeStamp = null;
        showProgressBar("Reading Sim and Phonebook Contacts");
        CallSettings.backupContacts(1, mContext);    // Read the address book also
        timeStamp = CallSettings.backupDate;
        String output = "";
        if (timeStamp != null && timeStamp.equals("") == false) {
            output = CallSettings.backupCount + "@" + CallSettings.backupDate;
        }
        endProgressBar();
        return output;
    }

    @JavascriptInterface
    public String getDetailsOfPhoneBookServerBackUp() {
        String timeStamp = null;
        timeStamp = CallSettings.backupDate;
        String output = "";
        if (timeStamp != null && timeStamp.equals("") == false) {
            output = CallSettings.backupCount + "@" + CallSettings.backupDate;
        }
        return output;
    }

    @JavascriptInterface
    public String getPhoneBookRestoreStatus() {
        return restoreStatus;
    }

    @JavascriptInterface
    public String getPhoneBookServerBackUpDateForOld() {
        if (CallSettings.contactBuffer.length() > 0)
            CallSettings.contactBuffer.delete(0, CallSettings.contactBuffer.length());
        String timeStamp = null;
        timeStamp = CallSettings.backupDate;
        String output = "";
        if (timeStamp != null && timeStamp.equals("") == false) {
            output = CallSettings.backupDate;
        }
        return output;
    }

    @JavascriptInterface
    public String getPhoneBookServerBackUpCountForOld() {
        if (CallSettings.contactBuffer.length() > 0)
            CallSettings.contactBuffer.delete(0, CallSettings.contactBuffer.length());
        String timeStamp = null;
        timeStamp = CallSettings.backupDate;
        String output = "";
        if (timeStamp != null && timeStamp.equals("") == false) {
            output = Integer.toString(CallSettings.backupCount);
        }
        return output;
    }

    @JavascriptInterface
    public String getNumberOfRecordsInPhonebookAndSim() {
        return CallSettings.countContacts();
    }


    @JavascriptInterface
    public String getSMSSendersList() {
        return CallSettings.getSmsSenders(mContext);
    }

    @JavascriptInterface
    public String getIncomingCallsList() {
        showProgressBar(MessageTable.messages[MessageTable.MessageKey.ENM_PB_GETTING_CALL_LOGS.ordinal()]);
        String output = CallSettings.readIncomingCalls(mContext);
        endProgressBar();
        return output;
    }

    @JavascriptInterface
    public String getOutgoingCallsList() {
        return CallSettings.readOutgoingCalls(mContext);
    }

    @JavascriptInterface
    public String getTipMessageToShow(int param) {
        return MessageTable.extraMessages[param];
    }

    @JavascriptInterface
    public void launchEPub() {
        Intent i = ((HomeActivity) mContext).getPackageManager().getLaunchIntentForPackage("com.graphilos.epub");
        ((HomeActivity) mContext).startActivity(i);
    }

    @JavascriptInterface
    public void launchEPubForProduct(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void launchCompanyWebPage(String companyId) {
        try {
            String link = AppConfig.httpPrefix + AppConfig.baseHost + "createpurchase/cominfo.php?companyid=" + companyId;
            Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            mContext.startActivity(intent1);
        } catch (Exception e) {
            ShowMessageToUser("The Company Page is not available right now.");
        }
    }

    @JavascriptInterface
    public void launchCompanyWebPageById(int companyId) {
        try {
            Intent intent = new Intent(mContext, NotificationWebview.class);
            intent.putExtra("web_link", AppConfig.httpPrefix + AppConfig.baseHost + "companyadmin/template/index/" + companyId);
            ((HomeActivity) mContext).startActivity(intent);
        } catch (Exception e) {
            ShowMessageToUser("The Company Page is not available right now.");
        }

    }

    @JavascriptInterface
    public String getUserMessageToShow(int msgkey) {
        String key = MessageTable.messages[msgkey];

        if (Build.VERSION.SDK_INT <= 13) {
            key = key.replace("<b>", "");
            key = key.replace("</b>", "");
        }
        return key;
    }

    @JavascriptInterface
    public String getUserMessageToShowWithReplacement(String msgtypekey, String replacement) {
        return msgtypekey.replace("%s", replacement);
    }

    /*
     * Returns the stored user details followed by the mobile verification flag
     */
    @JavascriptInterface
    public String getMyProfileData() {
        String stringtoreturn = dbHelper.getUserDetails("1");
        PreferenceHelper preferenceHelper = new PreferenceHelper(mContext);
        String isOTPVarified = preferenceHelper.getString("varify_mobile");
        if (isOTPVarified.equals("")) {
            isOTPVarified = "0";
        }
        return stringtoreturn + "$" + isOTPVarified;
    }

    @JavascriptInterface
    public String getAppVersion() {
        String version = "1.5";
        try {
            version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "Version " + version;
    }

    @JavascriptInterface
    public boolean isConnectingToInternet() {
        return CommonFunctions.isInternetConnected(mContext);
    }

    /*
     * Requests a warranty extension for the selected item
     */
    @JavascriptInterface
    public void extendWarrantyDetails(String accountnumber) {
        int index = Integer.parseInt(accountnumber);
        cachedReferralCode = "" + HomeActivity.items.list.get(index).title;
        LoginTask task = new LoginTask();
        task.execute(cachedReferralCode, "0");
    }

    /*
     * Checks the latest inbox messages for the expected OTP text
     */

    public boolean getSmsDetails() {
        int count = 5;
        boolean found = false;
        Cursor c = null;
        try {
            c = mContext.getContentResolver().query(Uri.parse("content://sms/inbox"), null, null, null, null);
            if (c == null) {
                return false;
            }
            c.moveToFirst();
            if (c.getCount() == 0) {
                try {
                    c.close();
                } catch (Exception e1) {
                    Log.d("SignUP", "exception in cursor close " + e1.getMessage());
                }
                return false;
            }
            do {
                String number = c.getString(2);
                String body = c.getString(c.getColumnIndexOrThrow("body"));
                if (body.contains(otpCode)) {
                    found = true;
                    break;
                }
            } while (count-- != 0 && c.moveToNext());
        } catch (Exception e) {
            Log.d("SignUP", "exception in getSmsDetails " + e.getMessage());
            try {
                c.close();
            } catch (Exception e1) {
                Log.d("SignUP", "exception in cursor close " + e1.getMessage());
            }
            return false;
        }
        try {
            c.close();
        } catch (Exception e) {
            Log.d("SignUP", "exception in getSmsDetails " + e.getMessage());
        }
        return found;
    }

    @JavascriptInterface
    public void getSearchBoxValue(String value) {
        try {
            Activity activity = (Activity) mContext;
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            Log.e("myJS", "clearCache - exception = " + e.getMessage());
        }
        Intent intent = new Intent(mContext, IWant.class);
        intent.putExtra("product", value);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public String getRegistrationSuccessMessage() {
        return Newprofile.appContext.getResources().getString(com.quareto.custo.R.string.registration_success);
    }

    @JavascriptInterface
    public int istermsAccepted() {
        return CommonFunctions.readCounter();
    }

    @JavascriptInterface
    public String getTaskTypeFormName(String tasktype) {
        return dbHelper.getTaskIconForm(tasktype);
    }

    @JavascriptInterface
    public void earn() {
    }

    @JavascriptInterface
    public String getTC() {
        showProgressBar(MessageTable.messages[MessageTable.MessageKey.ENM_PB_DEAFULT_MSG.ordinal()]);
        String result = SclRequests.saveRefreshFile("TNC.txt");
        if (result == null || result.equals("")) {
            result = "";
        } else {
            result = result.replace("\n", "");
            result = result.replace("\t", "");
        }
        endProgressBar();
        return result;

    }

    @JavascriptInterface
    public String getSurveyFormContent(String surveyFileName) {
        return CommonFunctions.readSurveyFile(surveyFileName);
    }

    @JavascriptInterface
    public String getCMINumber() {
        String output = "";
        try {
            cmiStore = new PreferenceHelper(mContext);
            String scm_scl = "CMI";
            output = cmiStore.getString(scm_scl);

        } catch (Exception e) {

        }
        return output;
    }

    @JavascriptInterface
    public int getSubscriptionDataFromServer() {
        int success = SclRequests.fetchSubscriptionData(1);
        if (success < 0)
            Log.e("myJS", "getSubscriptionDataFromServer - getSubscriptionDataFromServer = " + success);
        return success;
    }

    @JavascriptInterface
    public String getCountryList() {
        String countryNames = "";
        HashMap unsortedCountryNames = CountryUtil.countryCodes;

        // call sort method
        Map sortedCountryNames = sortByValue(unsortedCountryNames);

        // loop through the sorted map and build the option list
        System.out.println("After Sorting:");
        Set set2 = sortedCountryNames.entrySet();
        Iterator iterator2 = set2.iterator();
        while (iterator2.hasNext()) {
            Map.Entry me2 = (Map.Entry) iterator2.next();
            if (me2.getValue().equals(CuurentcountryName)) {
                countryNames = countryNames + "<option value='" + me2.getValue() + "' Selected>" + me2.getValue() + "</option>";
            } else {
                countryNames = countryNames + "<option value='" + me2.getValue() + "' >" + me2.getValue() + "</option>";
            }

        }
        return countryNames;
    }

    @JavascriptInterface
    public String getCurrentCountry() {
        CuurentcountryName = CountryUtil.getCountryName();
        return CuurentcountryName;
    }

    @JavascriptInterface
    public String getStatusForTaskManagerSetting(int taskName) {
        return dbHelper.getTaskManagerStatus(taskName);
    }

    /*
     * This function retrieves list of states from sqlite
     */
    @JavascriptInterface
    public String getStatesFromSqlite() {
        if (m_statesList.equals("")) {
            m_statesList = dbHelper.getStates();
        }
        return m_statesList;
    }

    @JavascriptInterface
    public String getStateNameFromStateId(int stateID) {
        return dbHelper.getStateName(stateID);
    }

    @JavascriptInterface
    public String getStateValue(String stateID) {
        return dbHelper.getStateValue(stateID);
    }

    @JavascriptInterface
    public int getAppInitStatus() {
        return m_bAppInitialized;
    }

    @JavascriptInterface
    public String getSplashImageName() {
        if (m_aspectRatio <= 1.5) {
            return "splash43.png";
        } else {
            return "splash169.png";
        }
    }

    @JavascriptInterface
    public void hideVersionNumber() {
        ((HomeActivity) mContext).runOnUiThread(new Runnable() {
            public void run() {

            }
        });
    }

    @JavascriptInterface
    public int getStateId() {
        return UserSession.stateId;
    }

    @JavascriptInterface
    public String getCompanyLogo(String CompanyName) {
        String img_url = UserSession.findCompanyLogo(CompanyName);
        return img_url;
    }

    @JavascriptInterface
    public String getCompanyDetail() {
        String companyNameList = "";
        String companyIDList = "";
        for (int i = 0; i < UserSession.companies.size(); i++) {
            if (UserSession.companies.get(i).selected.equals("1")) {
                companyNameList = companyNameList + "," + UserSession.companies.get(i).companyId;
                companyIDList = companyIDList + "," + UserSession.companies.get(i).companyName;
            }
        }

        return companyNameList + "@" + companyIDList;
    }

    @JavascriptInterface
    public int getIndexOfCategoryList(String categoryName) {
        for (int i = 0; i < UserSession.categories.size(); i++) {
            if (UserSession.categories.get(i).categoryName.equals("" + categoryName + "")) {
                return i;
            }
        }
        return 500;
    }

    @JavascriptInterface
    public int getIndexOfSubCategoryList(int categoryID, String subCategoryName) {
        for (int i = 0; i < UserSession.categories.get(categoryID).subCategories.size(); i++) {
            if (UserSession.categories.get(categoryID).subCategories.get(i).subCategoryName.equals(subCategoryName)) {
                return i;
            }
        }
        return 500;
    }

    @JavascriptInterface
    public int getIndexOfCompanyList(int categoryID, int subCategoryID, String companyName) {
        for (int i = 0; i < UserSession.categories.get(categoryID).subCategories.get(subCategoryID).companies.size(); i++) {
            if (UserSession.categories.get(categoryID).subCategories.get(subCategoryID).companies.get(i).companyName.equals(companyName)) {
                return i;
            }
        }
        return 500;
    }

    @JavascriptInterface
    public String getPartnerCompanies() {
        String companies = "";
        String companiesId = "";
        for (int i = 0; i < UserSession.companies.size(); i++) {
            if (UserSession.companies.get(i).partner.equals("1")) {
                companies = companies + "," + UserSession.companies.get(i).companyName;
                companiesId = companiesId + "," + UserSession.companies.get(i).companyCode;
            }
        }
        return companies + "@" + companiesId;
    }

    @JavascriptInterface
    public String getHtmlPageName() {
        return htmlPageName;
    }

    @JavascriptInterface
    public String getBarcodeValue() {
        return barcodeResult;
    }

    @JavascriptInterface
    public String getPhoneDetails() {
        return Build.MODEL;
    }

    @JavascriptInterface
    public String getencryptDecryptKey() {
        String additionalKey = "";
        if (UserSession.encryptionKey.equals("")) {
            additionalKey = dbHelper.getEncryptionKey();
            UserSession.encryptionKey = additionalKey;
        } else {
            additionalKey = UserSession.encryptionKey;
        }
        return additionalKey;
    }

    @JavascriptInterface
    public int getOsVersion() {
        return osVersionNumber;
    }

    @JavascriptInterface
    public String getDeal(String categoryId, String productId) {

        String content = dbHelper.getDealUrl(categoryId, productId);
        return content;
    }

    @JavascriptInterface
    public int getAndroidSDKLevel() {
        return Build.VERSION.SDK_INT;
    }

    @JavascriptInterface
    public String getLastVoiceFile() {
        return lastVoice;
    }

    @JavascriptInterface
    public int isOSOldVersion() {
        return isOldVersion;
    }

    @JavascriptInterface
    public int isAudioPlayCompleted() {
        return CommonFunctions.playbackState;
    }

    @JavascriptInterface
    public int getMaxAudioRecordingDuration() {
        return AppConfig.maxResults * 1000;
    }

    @JavascriptInterface
    public String getLastDocumentname() {
        return mAttachFileName3;
    }

    @JavascriptInterface
    public String getLastCameraFile(int type) {
        if (type == 0) {
            photo1 = mCameraFile1 != null ? mCameraFile1.getAbsolutePath() : "";
        }
        return photo1;
    }

    @JavascriptInterface
    public String getLastAttachedFile() {
        return mAttachFileName3;
    }


    @JavascriptInterface
    public String getLastServerMessage() {
        return SclRequests.lastResponse;
    }

    @JavascriptInterface
    public int getTipsStatus() {
        return UserSession.tipsStatus;
    }

    @JavascriptInterface
    public int isPromotionalVideoDownloaded() {
        if (m_videoDownloadStatus == 2) {
            if (new File(CommonFunctions.mediaDir + "/ACM_MOB.mp4").exists()) {
                m_videoDownloadStatus = 2; // Downloaded properly
            } else {
                m_videoDownloadStatus = 0; // Video is not downloaded, need to show cloud
            }
        }
        return m_videoDownloadStatus;
    }

    @JavascriptInterface
    public int isOTPbyPass() {
        return 0;
    }

    @JavascriptInterface
    public String getCheckedDataFromTodoList(String sender) {
        String output = dbHelper.getTodoDataChecked(sender);
        return output;
    }

    @JavascriptInterface
    public void done_my_task(int isMandatory, int id, String roleofsender, String description, String executorId) {
        if (executorId.equals("1")) {
            dbHelper.updateTodoStatusBySender(isMandatory, id, "sender");
        } else if (roleofsender.equals("sender")) {
            dbHelper.updateTodoStatusBySender(isMandatory, id, "sender");
            keeperserverInterface.reportRequestStatus(isMandatory, description, id, "reciver");
        } else {
            dbHelper.updateTodoStatusBySender(isMandatory, id, "reciver");
            keeperserverInterface.reportRequestStatus(isMandatory, description, id, "sender");
        }
    }

}
