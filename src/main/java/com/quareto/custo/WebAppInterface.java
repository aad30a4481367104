/*
 * Serves as the base of a JavaScript bridge for the app's web pages. Web code calls the
 * @JavascriptInterface methods to open warranty links, documents and photos, and Java callers
 * start the AsyncTask inner classes for network work. Each task runs its server call in
 * doInBackground and applies the reply on the UI thread. Inputs come from static fields such as
 * mContext, the product values and attachment names, so callers must fill them before starting a
 * task that reads them. Several tasks show a progress dialog in onPreExecute and act on the reply
 * only while that dialog is still showing.
 */
package com.quareto.custo;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;
import java.io.Serializable;
import java.util.Timer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// JavaScript bridge for the app's web pages: the mobile verification dialog, warranty links and
// files, and the background tasks for warranty, profile, review and sign-up work.
public abstract class WebAppInterface implements Serializable {
    /**
     * Dialogs, toasts, activity starts and PreferenceHelper instances below are built from this
     * static context, and most tasks create their ProgressDialog from it when constructed, so it
     * must be set before any bridge method runs or any task is created.
     */
    public static Context mContext;
    SharedPreferences preferences;
    /**
     * Static warranty form values read by WarrantySaveTask when it uploads; they keep their last
     * assigned value between saves, so a later save reuses anything not reassigned.
     */
    public static String photo1 = "";
    public static String photo2 = "";
    public static String productId = "";
    public static String companyId = "";
    public static String categoryId = "";
    public static String modalNo = "";
    public static String billNo = "";
    public static String dop = "";
    public static String serialNo = "";
    public static String Warranty_Months = "";
    public static String Price = "";
    public static String UserFilledProductName = "";
    public static String UserFilledCompanyName = "";
    public static String BoughtFrom ="";
    /**
     * Local database handle called by WarrantyUpdateTask, ProfileSaveTask, ReviewSubmitTask and
     * WarrantySaveTask; no code here assigns it, so it must be set before those tasks run.
     */
    com.quareto.keeper.database.KeeperDao dbHelper;
    private static String cachedValue;
    /**
     * Sent as the first photo by WarrantySaveTask, which calls Base64Image(photo1) just before the
     * upload reads this field.
     */
    String encodedImage="";
    static Timer timer;
    /**
     * Holds the latest result of getSmsDetails from the polling loop in OtpVerifyTask.
     */
    boolean otpFound;
    /**
     * Created lazily by ProfileSaveTask when null and replaced by SignupTask; both use it to reach
     * stored preferences such as the wallet total.
     */
    PreferenceHelper cmiStore;
    /**
     * Local warranty row that WarrantySaveTask links to the id returned by the server.
     */
    public static int warranty_local_id;
    String networkCountryIso = "";
    /**
     * Query text SignupTask sends to the server; it must be filled before that task is executed.
     */
    String signupQuery = "";
    /**
     * Set by the Verify Now button and read by OtpVerifyTask when it builds the SMS text.
     */
    String otpCode;
    /**
     * Number that the Verify Now button passes to OtpVerifyTask as its second parameter.
     */
    String mobileNumber;
    com.quareto.custo.internetconeection.ConnectionChecker connectionChecker;
    static int attachFileNumber;
    /**
     * Attachment path that WarrantySaveTask reads into bytes and Base64-encodes as the third
     * photo.
     */
    public static String mAttachFileName1 = "";
    public static String lastVoiceRecordingFileNameForCustomProfile = "";
    static Uri attachUri1;
    static Uri attachUri2;
    static Uri attachUri3;
    String address="";
    String deviceModel = "";
    /**
     * Review inputs read by ReviewSubmitTask; warrantyId selects the local review row that
     * receives the server's review id.
     */
    public int warrantyId=0;
    public String r_categoryId="0";
    public String r_productId="0";
    public String r_companyId="0";
    public String reviewdescription="";
    public int reviewRating=0;
    static Timer pollTimer;
    String productImage;
    String subCategoryId;

    // Defined in JsBridge, which extends this class.
    public abstract void Base64Image(String path);
    public abstract void ShowMessageToUser(String message);
    public abstract void completeProfileDialog(String message, String mode, String phoneNumber);
    public abstract void customPopPup(String popUpContents, String popUpName);
    public abstract boolean getSmsDetails();
    public abstract void showMessage(String message);


    /**
     * Shows a titleless dialog built on the update_version_dialog layout, with the message and its
     * two buttons relabelled. Verify Now starts OTP verification for the current user and
     * mobileNumber, and Later only closes the dialog.
     */
    public void varifyProceedDialog(String message)
    {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.update_version_dialog);
        // Tapping outside the dialog dismisses it, the same as pressing Later.
        dialog.setCanceledOnTouchOutside(true);

        RelativeLayout restore=(RelativeLayout)dialog.findViewById(R.id.ok);
        ((TextView)dialog.findViewById(R.id.tv2)).setText(message);
        ((TextView)dialog.findViewById(R.id.textView2)).setText("Verify Now");
        ((TextView)dialog.findViewById(R.id.textView3)).setText("Later");

        restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The code must be generated before the task starts, because the task's background
                // step builds the SMS text from this field.
                otpCode= JsBridge.genrate_random();
                // The task shows its own progress dialog in onPreExecute, so closing this dialog
                // afterwards leaves that one on screen.
                new OtpVerifyTask().execute(new String[] {String.valueOf(UserSession.userId),mobileNumber});
                dialog.dismiss();
            }
        });

        RelativeLayout cancel=(RelativeLayout)dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @JavascriptInterface
    public void warrantyDealClick(String url){
        // Opens the page in whichever app handles ACTION_VIEW for the URI; the page passes the
        // full URL.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        mContext.startActivity(i);
    }
    @JavascriptInterface
    public void warrantyDoc(String file){
        // Builds a file URI from the path the page passes, so the string must be a local file path
        // rather than a web URL.
        Uri path = Uri.fromFile(new File(file));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Pick the mime type from the file extension so Android knows which application opens the file
        if (file.toString().contains(".doc") || file.toString().contains(".docx")) {
            intent.setDataAndType(path, "application/msword");
        } else if(file.toString().contains(".pdf")) {
            intent.setDataAndType(path, "application/pdf");
        } else if(file.toString().contains(".ppt") || file.toString().contains(".pptx")) {
            intent.setDataAndType(path, "application/vnd.ms-powerpoint");
        } else if(file.toString().contains(".xls") || file.toString().contains(".xlsx")) {
            intent.setDataAndType(path, "application/vnd.ms-excel");
        } else if(file.toString().contains(".zip") || file.toString().contains(".rar")) {
            // One branch covers both archive types, so the ternary picks the rar type when ".rar"
            // appears and zip otherwise.
            intent.setDataAndType(path, file.contains(".rar") ? "application/x-rar-compressed" : "application/zip");
        } else if(file.toString().contains(".rtf")) {
            intent.setDataAndType(path, "application/rtf");
        } else if(file.toString().contains(".wav") || file.toString().contains(".mp3")) {
            intent.setDataAndType(path, "audio/x-wav");
        } else if(file.toString().contains(".gif")) {
            intent.setDataAndType(path, "image/gif");
        } else if(file.toString().contains(".jpg") || file.toString().contains(".jpeg") || file.toString().contains(".png")) {
            // PNG files also fall in this branch and are sent with the image/jpeg type.
            intent.setDataAndType(path, "image/jpeg");
        } else if(file.toString().contains(".txt")) {
            intent.setDataAndType(path, "text/plain");
        } else if(file.toString().contains(".3gp") || file.toString().contains(".mpg") ||
                file.toString().contains(".mpeg") || file.toString().contains(".mpe") || file.toString().contains(".mp4") || file.toString().contains(".avi")) {
            intent.setDataAndType(path, "video/*");
        } else {
            // Anything unmatched gets a wildcard type, and Android lets the user choose among all
            // apps that accept it.
            intent.setDataAndType(path, "*/*");
        }
        // With FLAG_ACTIVITY_NO_HISTORY the viewer activity is not kept in the back stack once the
        // user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        mContext.startActivity(intent);
    }
    @JavascriptInterface
    public void warrantyPhoto(String photo){
        // Hands the photo string to SetWarrantyPhoto under the "url" extra; that activity decides
        // how to load it.
        Intent intent=new Intent(mContext,SetWarrantyPhoto.class);
        intent.putExtra("url",photo);
        mContext.startActivity(intent);
    }




    /**
     * Calls CustoServer.deleteWarranty with params[0]. On a "success" reply it removes the local
     * warranty, its insurance row and its review, reloads the session's warranty list and sends
     * the web view to view_warranty_page.
     */
    class WarrantyUpdateTask extends AsyncTask<String, Void, String> {
        private ProgressDialog progressDialog=new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
        String url;
        String id;
        @Override
        protected String doInBackground(String... params) {
            url=params[0];
            id=params[1];
            String res = CustoServer.deleteWarranty(url);
            return res;
        }
        @Override
        protected void onPostExecute(String  res) {
            // The dialog is non-cancelable, so it is normally still showing here; the reply is
            // handled only inside this check.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();

                // A null reply, the literal text "null" and an empty string all lead to the same
                // retry popup.
                if(res!=null&&!res.equals("null")&&!res.equals(""))
                {
                    if(res.equals("success"))
                    {
                        // params[0] is parsed as the local warranty id and params[1] keys the
                        // insurance and review rows; both must be numeric strings, or parseInt
                        // throws on the UI thread.
                        dbHelper.deleteWarranty(Integer.parseInt(url));
                        dbHelper.deleteWarrantyInsurance(Integer.parseInt(id));
                        dbHelper.deleteReview(Integer.parseInt(id));
                        UserSession.loadWarranties(new PreferenceHelper(mContext));
                        // Reloading the session list before navigating means view_warranty_page
                        // renders without the deleted warranty.
                        HomeActivity.webView.loadUrl("javascript:gotoHtmlPage('view_warranty_page')");
                    }
                    else
                    {
                        customPopPup("Please try later", "1");
                    }
                }
                else {
                    customPopPup("Please try later", "1");
                }

            }

        }
        @Override
        protected void onPreExecute(){
            progressDialog.setMessage("Please wait...");
            progressDialog.setProgressStyle(R.style.AppTheme);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

    }

    /**
     * Sends params[0] and params[1] to CustoServer.extendWarranty and shows any non-empty reply in
     * a custom popup; an empty reply produces a toast only in debug builds.
     */
    private class PopupFetchTask extends AsyncTask<String, Void, String> {
        private ProgressDialog progressDialog=new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);

        @Override
        protected String doInBackground(String... params) {
            String mobno=params[0];
            String res = CustoServer.extendWarranty(mobno,params[1]);

            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                if (res.equals(""))
                {
                    if (HomeActivity.isDebug) {
                        Toast.makeText(mContext, "Try Again", Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    customPopPup(res, "1");
                }

            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Please wait...");
            progressDialog.setProgressStyle(R.style.AppTheme);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

    }

    /**
     * Makes the same extendWarranty call as PopupFetchTask but passes a non-empty reply to
     * showMessage instead of the custom popup.
     */
    private class LoginTask extends AsyncTask<String, Void, String> {
        private ProgressDialog progressDialog=new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);

        @Override
        protected String doInBackground(String... params) {
            String mobno=params[0];
            String res = CustoServer.extendWarranty(mobno,params[1]);

            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                if (res.equals(""))
                {
                    if (HomeActivity.isDebug) {
                        Toast.makeText(mContext, "Try Again", Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    showMessage(res);
                }

            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Please wait...");
            progressDialog.setProgressStyle(R.style.AppTheme);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

    }

    /**
     * Sends the OTP by SMS, polls for its arrival and, once it is found, asks the server to mark
     * the number verified. The UI step then stores the verified flag, may add reward points to the
     * wallet and reports the outcome in a popup.
     */
    class OtpVerifyTask extends AsyncTask<String, Void, String> {

        private ProgressDialog progressDialog=new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
        @Override
        protected String doInBackground(String... params) {
            String response="";
            String userId = params[0];
            String mobileNumber = params[1];
            // The text goes through the default SmsManager to the number being verified, with
            // otpCode embedded in the message.
            SmsManager sms = SmsManager.getDefault();
            sms.sendTextMessage(mobileNumber, null, "Custo Care otp " + otpCode, null, null);
            // Poll for the OTP message up to 20 times, 3 seconds apart
            for (int i = 0; i < 20; i++) {
                try {
                    // Twenty polls at three seconds each keep the progress dialog up for about a
                    // minute when the message never arrives.
                    Thread.sleep(3000);
                    // The subclass's getSmsDetails decides whether the sent code has been
                    // received.
                    otpFound = getSmsDetails();
                    if(otpFound){
                        // The server is called only after the code is found; otherwise response
                        // stays empty and onPostExecute shows "Please try later".
                        response = CustoServer.loadUrl(AppConfig.httpPrefix+AppConfig.baseHost+"companyadmin/api/verifymobile1.php?userid=" +
                                userId + "&mobile=" + mobileNumber);
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including an interrupted sleep, ends polling with whatever
                    // response has been collected so far.
                    break;
                }

            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                String message;
                // Besides being non-null, non-empty and not "null", the reply must contain
                // "Success" to count as verified.
                if(response!=null&&!response.equals("null")&&!response.equals("")&&response.contains("Success"))
                {
                    HomeFragmentPage.applianceLayout.setVisibility(View.GONE);
                    PreferenceHelper p=new PreferenceHelper(mContext);
                    // Recording the flag before parsing means the number counts as verified even
                    // if the points data cannot be read.
                    p.putString2("varify_mobile", "1");
                    // The default {"0","0"} means a JSON failure falls back to the plain success
                    // message with no points.
                    String dt[]={"0","0"};
                    try {
                        JSONObject json=new JSONObject(response);
                        JSONObject jsonobject=json.getJSONObject("profilecomplete");
                        // points is split on "@@@". For example, "1@@@50" gives dt = {"1","50"},
                        // which adds 50 to the wallet below.
                        dt=jsonobject.getString("points").split("@@@");

                    }
                    catch (JSONException e){
                        e.printStackTrace();
                    }
                    try {


                        ((CompleteProfileTask) WebAppInterface.mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    ((CompleteProfileTask) WebAppInterface.mContext).webView.loadUrl("javascript:window.phoneNumberVerified()");
                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                    if(dt[0].equals("0"))
                    {
                        message="Congrats!! Your mobile number verified successfully.";


                    }
                    else if(dt[0].equals("1"))
                    {
                        // The wallet total is read, increased by the awarded points and written
                        // back; for example, 120 plus 50 stores 170.
                        int temp=p.getInt("wallet",0);
                        int level2=Integer.parseInt(dt[1]);
                        temp+=level2;
                        p.putInt2("wallet",temp);
                        message="Congrats!! Your mobile number verified successfully."+"You are rewarded "+level2+" Points for completing your profile.";

                    }
                    else
                    {
                        // Any flag other than "0" or "1" returns without showing a popup.
                        return;
                    }


                }
                else
                {
                    message="Please try later";
                }

                customPopPup(message, "1");
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Please wait...");
            progressDialog.setProgressStyle(R.style.AppTheme);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }



    /**
     * Holds the profile values given to the constructor and sends a subset of them to
     * CustoServer.completeProfile. The state, city, country and pincode values are not sent, but
     * they are stored locally after the reply.
     */
    class ProfileSaveTask extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;


        String firstName = "", lastName = "", birthDate = "", gender = "";

        String companyName, companyEmail, companyPhone, stateId, companyAddress,
                cityId, countryId, pincode, website,logoUrl;

        public ProfileSaveTask(String companyName, String companyEmail, String companyPhone,
                               String stateId, String companyAddress, String cityId, String countryId,
                               String pincode, String website,
                               String firstName, String lastName, String birthDate, String gender,
                               String logoUrl) {
            this.companyName = companyName;
            this.companyEmail = companyEmail;
            this.companyPhone = companyPhone;
            this.stateId = stateId;
            this.companyAddress = companyAddress;
            this.cityId = cityId;
            this.countryId = countryId;
            this.pincode = pincode;
            this.website = website;
            this.firstName = firstName;
            this.lastName = lastName;
            this.birthDate = birthDate;
            this.gender = gender;
            this.logoUrl = logoUrl;
        }

        @Override
        protected String doInBackground(String... arg0) {
            return CustoServer.completeProfile(companyName, companyEmail, companyPhone, gender, logoUrl, firstName
                    , lastName, birthDate, website);
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // This dialog is not made non-cancelable, so if the user dismisses it early the whole
            // reply is ignored.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                try {
                    if (!result.equals("")) {


                        //result=status+"@@@"+points
                        String[] resArrray = result.split("@@@");
                        // For example, "1@@@25" gives status 1 and points2 25; a reply without
                        // "@@@" makes resArrray[1] throw, which lands in the catch below.
                        int status = Integer.parseInt(resArrray[0]);
                        int points2 = Integer.parseInt(resArrray[1]);
                        if(cmiStore==null)
                        {cmiStore=new PreferenceHelper(mContext);}

                        if(status==1)
                        {
                            int temp=cmiStore.getInt("wallet",0);
                            temp+=points2;
                            cmiStore.putInt2("wallet",temp);}




                        // The location ids and pincode must be numeric strings; a failure here
                        // skips the local save and the dialogs.
                        int stateI = Integer.parseInt(stateId);
                        int cityI = Integer.parseInt(cityId);
                        int countryI = Integer.parseInt(countryId);
                        int picodeI = Integer.parseInt(pincode);

                        long id = dbHelper.insertUser(companyName, companyEmail, companyPhone, stateI, companyAddress, cityI, countryI, picodeI, website);

                        // The in-memory session is updated only when insertUser returns a
                        // non-negative id.
                        if (id >= 0) {
                            UserSession.companyName = companyName;
                            UserSession.userEmail = companyEmail;
                            UserSession.companyPhone = companyPhone;
                            UserSession.stateId = stateI;
                            UserSession.companyAddress = companyAddress;
                            UserSession.cityId = cityI;
                            UserSession.countryId = countryI;
                            UserSession.pincode = picodeI;
                            UserSession.website = website;

                        }
                        // The status is stored locally whether or not the user insert succeeded.
                        dbHelper.updateProfileStatus(status);

                        // Status 1 has already added points2 to the wallet, and its dialog offers
                        // referral.
                        if (status == 1) {
                            String ms= "Congratulations!! you have just earned " + points2 + " points. Refer your friends to download Custo and earn more.";
                            completeProfileDialog(ms, "refer", companyEmail);


                        }
                        else if (status == 2) {
                            // Reads the fourth redeem parameter, index 3, as the points shown in
                            // the offer.
                            String points = dbHelper.getRedeemParameters(mContext).get(3);
                            String ms= "Thanks for updating your profile. You can claim " + points + " reward points if you verify your mobile number now.";
                            completeProfileDialog(ms, "verify", companyEmail);
                        } else if (status == 3) {
                            String ms= "You have updated your profile.";
                            completeProfileDialog(ms, "", companyEmail);



                        } else {
                            String points = dbHelper.getRedeemParameters(mContext).get(3);
                            String ms= "You can earn " + points + " points by filling all the information in your profile.";
                            completeProfileDialog(ms, "", companyEmail);
                        }
                    }
                } catch (Exception e) {
                    // Any parse or database error is printed, and the user sees a message only in
                    // debug builds.
                    e.printStackTrace();
                    if (HomeActivity.isDebug) {
                        ShowMessageToUser("Try again later");
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(mContext, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progressDialog.setMessage("Saving Profile Information. Please Wait!!");
            progressDialog.show();
        }
    }



    /**
     * Posts the review fields with the session email and stores the returned review id against
     * warrantyId with flag 1; it returns null and makes no UI change.
     */
    class ReviewSubmitTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {

            String res= CustoServer.postReview(UserSession.userEmail,
                    reviewdescription, reviewRating, r_categoryId,r_productId,r_companyId);
            if(res!="")
            {
                dbHelper.updateReviewId(res,warrantyId,1);
            }
            return null;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

    }

    /**
     * Does no work: doInBackground returns null and no other step acts on it.
     */
    class PlaceholderTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

    }

    /**
     * Uploads the static warranty fields with up to three photos and a voice recording, then links
     * the returned server id to the local row and the in-memory list. When a company id is set, it
     * also fetches and caches that company's details and service centers. All work, including
     * database writes, runs in doInBackground.
     */
    class WarrantySaveTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {

            byte[] byteArray = JsBridge.convertFileToByteArray(mAttachFileName1);
            String photo3="";
            try {

                // If reading or encoding the attachment throws, photo3 stays empty and the upload
                // proceeds without the third photo.
                photo3 = Base64.encodeToString(byteArray,Base64.DEFAULT);
            }
            catch (Exception e){

            }


            Base64Image(photo1);
            try {
                // The server reply must be an integer id; a non-numeric reply jumps to the catch
                // at the end.
                int id = Integer.parseInt( CustoServer.saveWarranty("", companyId, categoryId,subCategoryId, productId, modalNo, serialNo, billNo, dop, Warranty_Months, Price, encodedImage, photo2,photo3,"", lastVoiceRecordingFileNameForCustomProfile,BoughtFrom,UserFilledProductName,UserFilledCompanyName,productImage,""));

                // An id of 0 is treated as not saved, so nothing is linked or fetched.
                if(id!=0)
                {
                    // params[0] is a 1-based position in warrantyStore.items; for example, "3"
                    // updates items.get(2).
                    int index=Integer.parseInt(params[0]);
                    dbHelper.updateWarrantyId(id, warranty_local_id);
                    HomeActivity.warrantyStore.items.get(index-1).serverId=id;

                    // Without a company id there is nothing to fetch, so the task stops after
                    // linking the id.
                    if(companyId.equals("")){
                        return null;
                    }
                    String response = CustoServer.fetchCompany(companyId);
                    if (response == null || response.equals("@@") || response.equals("")) {
                        return null;
                    }
                    JSONArray jArray;
                    JSONObject jObjcet;
                    // Company details and service centers come separated by "@@"
                    String[] resArray = response.split("@@");
                    String sPart1, sPart2 = "";
                    sPart1 = resArray[0];
                    // Drops any text before the first "[" so only the JSON array is parsed. If no
                    // "[" exists, indexOf returns -1 and substring throws into the outer catch.
                    sPart1 = sPart1.substring(sPart1.indexOf("["));
                    if (!sPart1.equals("")) {
                        try {
                            jArray = new JSONArray(sPart1);
                            for (int i = 0; i < jArray.length(); i++) {
                                jObjcet = jArray.getJSONObject(i);

                                int id1 = Integer.parseInt(jObjcet.getString("id"));
                                String semailId = jObjcet.getString("email");
                                String sphoneNO = jObjcet.getString("mobile_no");
                                String saddress = jObjcet.getString("address");
                                String scompanyId = jObjcet.getString("m_state_id");
                                String swebsite = jObjcet.getString("website");
                                String logoUrl = jObjcet.getString("logo");
                                // m_state_id from the reply is stored in the scompanyId position
                                // of saveCompany.
                                dbHelper.saveCompany(id1, semailId, sphoneNO, saddress, scompanyId, swebsite, logoUrl);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }}
                    // Service centers are read only when the split yields exactly two parts.
                    if (resArray.length == 2) {
                        sPart2 = resArray[1];

                    }
                    if (!sPart2.equals("")) {

                        sPart2 = sPart2.substring(sPart2.indexOf("["));
                        try {
                            jArray = new JSONArray(sPart2);
                            for (int i = 0; i < jArray.length(); i++) {
                                jObjcet = jArray.getJSONObject(i);

                                int id1 = Integer.parseInt(jObjcet.getString("id"));
                                int CompanyId = Integer.parseInt(jObjcet.getString("company_id"));
                                String saddress = jObjcet.getString("company_address");
                                String semailId = jObjcet.getString("email_id");
                                String sphoneNO = jObjcet.getString("mobile_no");
                                int stateId = Integer.parseInt(jObjcet.getString("state_id"));
                                String city = jObjcet.getString("city");
                                dbHelper.saveServiceCenter(id1, CompanyId, saddress, semailId, sphoneNO, stateId, city);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }

                }}

            catch (Exception e) {
                e.printStackTrace();

                if (HomeActivity.isDebug) {
                    // A toast needs the main thread, so in debug builds it is posted through a
                    // Handler on the main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "Try again later", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
            // The result is always null, and onPostExecute does nothing with it.
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }
    }





    /**
     * Sends signupQuery to the server and, on a usable reply, loads the session, opens
     * HomeActivity and finishes the signup screen. Its progress dialog uses
     * Signup_Custo.appContext, while result handling uses mContext.
     */
    class SignupTask extends AsyncTask<Void, Void, String> {
        private ProgressDialog progressDialog=new ProgressDialog(Signup_Custo.appContext, ProgressDialog.THEME_HOLO_LIGHT);

        @Override
        protected String doInBackground(Void... params) {
            String res = "";
            try {
                // Any exception is swallowed, leaving res empty so the "Please try later" toast is
                // shown.
                res = CustoServer.callCapi(signupQuery, Signup_Custo.appContext);

            } catch (Exception e) {


            }

            return res;
        }

        @Override
        protected void onPostExecute(String res) {

            try
            {
                // Unlike the other tasks, the reply is processed even when the dialog is no longer
                // showing.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                cmiStore = new PreferenceHelper(mContext);
                if(res!=null&&!res.equals("null")&&!res.equals("")){
                    try{
                        // A failure while writing the log is ignored so that sign-up continues.
                        CommonFunctions.appendClubLog("[I] sign up api called res is" + res);
                    }catch (Exception e){}
                    // The reply is parsed into local storage before loadSession reads it, so this
                    // order must stay.
                    JsBridge.parseData(res, mContext);
                    UserSession.loadSession(mContext);
                    Intent intent = new Intent(mContext,
                            HomeActivity.class);
                    mContext.startActivity(intent);
                    // Finishing the signup activity after starting HomeActivity keeps Back from
                    // returning to signup, and the return skips the failure toast.
                    Signup_Custo.activityInstance.finish();
                    return;}
                Toast.makeText(mContext, "Please try later", Toast.LENGTH_LONG).show();}
            catch (Exception e){
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {

            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
