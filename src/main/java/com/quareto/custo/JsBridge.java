package com.quareto.custo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.brickred.customui.CustomUI;
import org.json.JSONArray;
import org.json.JSONObject;

import com.quareto.custo.model.CategoryTree;
import com.quareto.custo.model.Coupon2;
import com.quareto.custo.model.Envelope;

// Bridge between the web view and native code: popup fetch and review submit background
// tasks, static dialogs, encryption and parsing helpers, and the attachment and picture
// hand-off to the web view.
public class JsBridge implements Serializable
{
    public int warrantyId = 0;

    static public Context mContext;
    static public Activity mActivity;
    String address = "";
    public static String proImage = "";
    public static String photo1 = "";
    public static String photo2 = "";
    public static String subCatImage = "";
    public static String productName = "";
    public static String productId = "";
    public static String categoryId = "";
    public static String categoryName = "";
    public static String BoughtFrom = "";
    public static String companyId = "";
    public static String companyName = "";
    public static String CuurentcountryName = "";
    public static String PhoneMessages = "";
    public static String serialNo = "";
    static Timer timer;
    static Timer pollTimer;
    String deviceModel = "";
    public static String billNo = "";
    public static String dop = "";
    public static String Price = "";
    public static String htmlPageName = "";
    public static String modalNo = "";
    public static String modalImg = "";
    public static String restoreStatus = "";
    public static String dateParameter = "";
    public static String indexForRefer;
    public static String Warranty_Months = "";
    public static String barcodeResult = "";
    public static String reg_deviceId = "";
    public static String UserFilledProductName = "";
    public static String UserFilledCompanyName = "";
    public static String lastVoice = "";
    private static String sharedText;
    private static String sharedLabel;
    public static int warranty_local_id;
    public static int phonesmscount;
    public static int m_videoDownloadStatus;
    String networkOperatorName = "";
    String selectedCategoryCode = "0";
    AlertDialog.Builder dialogBuilder = null;
    public String r_productId = "0";
    public String r_companyId = "0";
    public String r_categoryId = "0";
    public String reviewdescription = "";
    public int reviewRating = 0;
    public static int TotalNumberOfReviewApperiction;

    public static final String PICTURE_FILE_ID = "picture";
    public static final int CAMERA_COMPLETED = 779;
    public static final int PICK_CONTACT = 3000;
    public static final int FILE_SELECT = 780;
    public static final int PICK_TUTORIAL = 5001;
    public static float m_aspectRatio = 1.77f;

    com.quareto.keeper.database.KeeperDao dbHelper;

    static int attachFileNumber;
    static Uri attachUri1;
    static Uri attachUri2;
    static Uri attachUri3;

    public static String mAttachFileName1 = "";
    public static String mAttachFileName2 = "";
    public static String mAttachFileName3 = "";

    String encodedImage = "";
    public static boolean _internetBoolean;
    public int m_bAppInitialized = 0;

    public static File InsurancePic;
    public static File mCameraFile1;
    public static File mCameraFile2;
    public static String lastVoiceRecordingFileNameForCustomProfile = "";

    public static boolean bAddressActivityFinished = true;

    public static int checkingWithServerInProgress;

    private boolean isDirty = false;
    private boolean subscriptionPending = false;
    CategoryTree profileRecord;
    public static String m_statesList = "";
    public int isOldVersion = -1;

    public int osVersionNumber = 17;
    public CustoServer keeperserverInterface;
    PreferenceHelper cmiStore;
    EditText feedbackInput;
    String lastEmail = "";
    String lastResponse = "";

    boolean isBusy;
    String pendingEmail = "";
    String pendingPhone = "";
    private boolean remindersLoaded = false;
    private boolean msisdnFetched = false;
    String mobileNumber, otpCode;
    public String accessToken;
    public String name;
    public String email;
    public String text;
    private String cachedPhoneNumber;
    private String cachedPlanName;
    private String cachedPlanId;
    private String cachedUserId;
    private String cachedDeviceToken;
    private String cachedLanguage;
    private String cachedRegion;
    private String cachedReferralCode;
    private String lastScanResult = "";
    ArrayList<Envelope> categoryList;
    Envelope currentCategory;
    ArrayList<Envelope> categoryCache;

    com.quareto.custo.internetconeection.ConnectionChecker connectionChecker;

    ArrayList<Coupon2> pendingItems = new ArrayList<Coupon2>();

    public DefaultHttpClient http;
    public HttpGet httpPost;
    public BufferedReader bufferedReader;
    public String bufferedStrChunk;
    public StringBuilder stringBuilder;
    public HttpResponse response;
    public InputStream inputStream;
    public JSONObject jObj;
    SharedPreferences preferences;

    public JsBridge(Context lContext) {
        if (mContext == null) {
            mContext = lContext;
            mActivity = (Activity) mContext;
        }

        MessageTable.initMessages();
        keeperserverInterface = new CustoServer();
        if (connectionChecker == null)
            connectionChecker = new com.quareto.custo.internetconeection.ConnectionChecker(mContext);

        _internetBoolean = com.quareto.custo.internetconeection.ConnectionChecker.isConnected(mContext);
        dbHelper = new com.quareto.keeper.database.KeeperDao();
    }

    @android.webkit.JavascriptInterface
    public static String Getgcmdeviceid() {
        return reg_deviceId;
    }

    @android.webkit.JavascriptInterface
    public static void LoginWithSocialHub() {
        Intent marketIntent = new Intent(((HomeActivity) mContext), CustomUI.class);

        try {
            ((HomeActivity) mContext).startActivity(marketIntent);

        } catch (ActivityNotFoundException ex) {
            Toast.makeText(((HomeActivity) mContext), " unable to find market app",
                    Toast.LENGTH_LONG).show();
        }
    }

    public static void Static_ShowMessageToUser(String alerMessage, Context context) {
        if (alerMessage.equals("SUBS_STATUS_RSP"))
            return;

        AlertDialog.Builder dialog = new AlertDialog.Builder(
                context);
        dialog.setTitle("Message");
        dialog.setMessage(alerMessage);
        dialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    private static HashMap sortByValue(HashMap map) {
        List list = new LinkedList(map.entrySet());
        Collections.sort(list, new Comparator() {
            public int compare(Object first, Object second) {
                return ((Comparable) ((Map.Entry) (first)).getValue()).compareTo(((Map.Entry) (second)).getValue());
            }
        });

        HashMap sortedHashMap = new LinkedHashMap();
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            sortedHashMap.put(entry.getKey(), entry.getValue());
        }

        return sortedHashMap;
    }

    private boolean isValidPhoneLength(String phone) {
        return (phone.length() >= 8 && phone.length() <= 13);
    }

    @JavascriptInterface
    public static int checkrWarrantyModeulenowEnable() {
        return AppConfig.zeroValue;
    }

    @JavascriptInterface
    public static int checkratenowEnable() {
        return AppConfig.requestCount;

    }

    @JavascriptInterface
    public static int checkShareappEnable() {
        return AppConfig.errorCount;
    }


    /**
     * Checks the subscription status.
     *
     * @return the negative status code on failure, otherwise the stored subscription flag
     */
    @JavascriptInterface
    private int checkUserSubscription() {

        int responseCode = SclRequests.checkSubscriptionStatus();

        if (responseCode < 0)
            return responseCode;

        responseCode = UserSession.subscriptionStatus;

        if (UserSession.subscriptionStatus == 1) {

            getSubscriptionDataFromServer();


            if (isDirty) {
                isDirty = false;
            }
        } else {
            if (subscriptionPending) {
                subscriptionPending = false;

            }
        }

        return responseCode;
    }

    @JavascriptInterface
    private static int getProfilesFromServer(boolean bForceRefresh) {

        int ret = SclRequests.fetchProfiles(bForceRefresh);

        if (ret == -1 || ret == -2)
            return ret;

        return 1;

    }

    @JavascriptInterface
    public static void launchMarket() {
        Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);

        try {
            ((HomeActivity) mContext).startActivity(marketIntent);

        } catch (ActivityNotFoundException ex) {
            ((HomeActivity) mContext).startActivity(
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + mContext.getPackageName())));
        }

    }

    public static byte[] convertFileToByteArray(String path) {
        byte[] byteArray = null;
        File file = new File(path);
        try {
            InputStream inputStream = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, bytesRead);
            }
            byteArray = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return byteArray;
    }

    @android.webkit.JavascriptInterface
    public static String decryptData(String key, String data) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
        byte[] dataBytes = Base64.decode(data, Base64.DEFAULT);
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, keySpec);
        cipher.doFinal(dataBytes);
        return new String(cipher.doFinal(dataBytes));
    }

    @android.webkit.JavascriptInterface
    public static String encryptData(String key, String data) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.DEFAULT);
    }

    @android.webkit.JavascriptInterface
    public static String getIemiNo() {
        return CommonFunctions.getDeviceId2(mContext);
    }

    @android.webkit.JavascriptInterface
    public static void openGmailIntent(String toMail) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + toMail));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Customer Complaint");
        intent.putExtra(Intent.EXTRA_TEXT, "Customer Name : " + UserSession.customerName + "\n Mobile : " + UserSession.mobileNumber + "\n Imei : " + CommonFunctions.getDeviceId2(mContext));
        ((HomeActivity) mContext).startActivity(intent);
    }

    @android.webkit.JavascriptInterface
    public static void endprog(String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(
                mContext);
        dialog.setTitle("Custo");
        dialog.setMessage(message);
        dialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        dialog.dismiss();
                        ((HomeActivity) mContext).finish();
                        System.exit(0);
                    }
                });
        dialog.show();
    }

    public static void endprog1(String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(
                mContext);
        dialog.setTitle("Custo");
        dialog.setMessage(message);
        dialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        dialog.dismiss();
                        ((Signup_Custo) mContext).finish();
                        System.exit(0);
                    }
                });
        dialog.show();
    }

    public static String genrate_random() {
        String otp = null;
        SecureRandom secureRandom = new SecureRandom();
        for (int i = 0; i <= 3; i++) {
            int random = secureRandom.nextInt(10);

            if (otp == null)
                otp = Integer.toString(random);
            else
                otp += Integer.toString(random);
        }
        return otp;
    }

    private class PopupFetchTask extends AsyncTask {
        private ProgressDialog progressDialog = new ProgressDialog(mContext, 3);

        protected void onPreExecute() {
            progressDialog.setMessage("Please wait...");
            progressDialog.setProgressStyle(R.style.AppTheme);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        protected String fetchPopup(String... params) {
            return CustoServer.extendWarranty(params[0], params[1]);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchPopup((String[]) params);
        }

        protected void showPopup(String response) {
            if (!progressDialog.isShowing())
                return;

            progressDialog.dismiss();

            if (response.equals("")) {
                if (HomeActivity.isDebug)
                    Toast.makeText(JsBridge.mContext, "Try Again", Toast.LENGTH_LONG).show();
                return;
            }

            // making call to JS popup generation function
            customPopPup(response, "1");
        }

        protected void onPostExecute(Object oResult) {
            showPopup((String) oResult);
        }
    }

    class ReviewSubmitTask extends AsyncTask {
        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected String submitReview(String... params) {
            String warranty_review_id = "";

            warranty_review_id = CustoServer.postReview(UserSession.mobileNumber, reviewdescription, reviewRating, r_categoryId, r_productId, r_companyId);
            if (!"".equals(warranty_review_id)) {
                dbHelper.updateReviewId(warranty_review_id, warrantyId, 1);
            }
            return null;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return submitReview((String[]) params);
        }
    }

    public static void parseData(String result, Context context) {
        String first = "";
        String text = "";

        PreferenceHelper cmiStore;
        com.quareto.keeper.database.KeeperDao dbHelper;
        try {
            cmiStore = new PreferenceHelper(context);
            dbHelper = new com.quareto.keeper.database.KeeperDao(context);
        } catch (Exception e) {
            return;
        }

        String UserId = "";

        if (result == null || result.equals("null") || result.equals("")) {
            return;
        }
        String Warranty_id = "0";
        try {
            JSONObject jObj = new JSONObject(result);
            JSONArray jArray = jObj.getJSONArray("userinfo");
            JSONObject c = jArray.getJSONObject(0);
            first = jObj.getString("first");
            UserId = c.getString("userdid");

            try {

                Warranty_id = jObj.getString("warrantyid");

            } catch (Exception e) {
                Warranty_id = "0";
            }

            cmiStore.putString2("user_id", UserId);
            JSONObject ac = c.getJSONObject("userdetails");

            cmiStore.putBoolean2("send_data", false);

            try {

                if (ac.length() > 0) {
                    String id = ac.getString("id");
                    String Name = ac.getString("name");
                    String profile_url = ac.getString("imageurl");

                    String Mobile = ac.getString("mobile");
                    String verifymobile = ac.getString("verifymobile");
                    String userdob = ac.getString("dob");
                    String gender = ac.getString("gender");
                    String qualification_id = ac.getString("qualificationid");
                    String professionid = ac.getString("professionid");
                    String EMail = ac.getString("useremail");
                    String profilecompleted = ac.getString("profilecompleted");
                    String state = ac.getString("state");
                    String wallet = ac.getString("wallet");

                    int stateVal = 0;
                    int genderVal = 0;
                    int qualificatioVal = 0;
                    int professionVal = 0;

                    try {
                        stateVal = Integer.parseInt(state);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        genderVal = Integer.parseInt(gender);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        qualificatioVal = Integer.parseInt(qualification_id);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        professionVal = Integer.parseInt(professionid);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    dbHelper.insertUser(Name, Mobile, EMail, stateVal, profile_url, genderVal, qualificatioVal, professionVal, userdob);
                    cmiStore.putString2("mobile_no", Mobile);
                    dbHelper.updateUserWallet(wallet, context);
                    cmiStore.putInt2("wallet", Integer.parseInt(wallet));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String[] firstArray = first.split("@@");
                text = firstArray[0];
                String reward = firstArray[1];
                String sctype = firstArray[2];
                String scprice = firstArray[3];
                String logo = firstArray[4];
                String warranty_months = firstArray[5];
                String local_not_id = firstArray[6];
                String sfname = firstArray[7];
                String sf_id = firstArray[8];
                String sc_point = firstArray[9];
                String jobid = firstArray[10];
                String scratchStatus = firstArray[11];

                int scCount = 0;
                String imgUrl = "http://scratch.example/companyadmin/api/scratchcard.php?scardid=" + scprice + "&userid=" + UserId + "&jobid=" + local_not_id + "&giftid=" + sf_id;

                scCount = dbHelper.countScratchCards(scprice);
                cmiStore.putString2("firsttime_scratch_id", scprice);

                cmiStore.putString2("scratch_point", sc_point);
                cmiStore.putString2("trans_id", scratchStatus);

                try {
                    if (scCount == 0) {
                        dbHelper.insertLocalNotification(scprice, local_not_id, "Scratch Card", text, sfname, sctype, "", "scratch", scprice, warranty_months, "");
                        dbHelper.insertScratchCard(scprice, local_not_id, reward, sctype, text, sfname, logo, warranty_months, "", sf_id);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Calendar c1 = Calendar.getInstance();
                System.out.println("Current time => " + c1.getTime());
                SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
                String date = df.format(c1.getTime());

                String manufactur = "";
                String modul = "";
                try {
                    modul = Build.MODEL;
                    manufactur = Build.MANUFACTURER;
                } catch (Exception ex) {

                }

                try {
                    if (!Warranty_id.equals("0") && !Warranty_id.equals("")) {
                        int jjjj = Integer.parseInt(Warranty_id);
                        dbHelper.saveWarranty(jjjj, "", "1", "", "", "", "", modul, manufactur, "", "", "", "", "", "", date, "12", "", "", "", "", "", "", "1", "", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(Signup_Custo.appContext, "Please try later", Toast.LENGTH_LONG).show();
        }
    }

    @android.webkit.JavascriptInterface
    public static void refreshSubscriptionData() {
        refreshSubscriptionDataThread();
    }

    public static void refreshSubscriptionDataThread() {
        Runnable worker = new Runnable() {
            public void run() {
                try {
                    ((HomeActivity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                HomeActivity.webView.loadUrl("javascript:window.refreshSelectedProfile()");

                            } catch (Exception ex) {

                            }
                        }
                    });

                } catch (Exception e) {
                    Log.e("myJS", "refreshSubscriptionDataThread - exception = " + e.getMessage());
                }
            }
        };

        Thread backgroundThread = new Thread(worker);
        backgroundThread.start();
    }





    public static Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth, int newHeight) {
        //get the original width and height
        int width = bitmapToScale.getWidth();
        int height = bitmapToScale.getHeight();
        // create a matrix object
        Matrix matrix = new Matrix();
        // scale uniformly by the smaller of the two ratios
        float xScale = ((float) newWidth) / width;
        float yScale = ((float) newHeight) / height;
        float scale = (xScale <= yScale) ? xScale : yScale;

        matrix.postScale(scale, scale);


        // recreate the new Bitmap
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmapToScale, 0, 0, width, height, matrix, true);

        return resizedBitmap;
    }

    public static void setWartyAttachment(Uri attachuri, String attachFileName) {

        if (attachFileNumber == 1) {
            attachUri1 = attachuri;
            mAttachFileName1 = attachFileName;
        } else if (attachFileNumber == 2) {
            attachUri2 = attachuri;
            mAttachFileName2 = attachFileName;
        } else {
            attachUri3 = attachuri;
            mAttachFileName3 = attachFileName;
        }


        ((HomeActivity) mContext).runOnUiThread(new Runnable() {

            @Override
            public void run() {

                try {
                    String fName1 = mAttachFileName1;
                    if (attachFileNumber == 2)
                        fName1 = mAttachFileName2;

                    if (attachFileNumber == 3)
                        fName1 = mAttachFileName3;

                    // escape the name so it cannot break out of the JS string literal
                    String safeName = fName1 == null ? null : fName1.replace("\\", "\\\\").replace("'", "\\'");
                    HomeActivity.webView.loadUrl("javascript:window.setWartyAttachment('" + safeName + "')");

                } catch (Exception ee) {
                }

            }

        });

    }

    public static void setWartyPic() {

        ((HomeActivity) mContext).runOnUiThread(new Runnable() {

            @Override
            public void run() {

                try {
                    String wartyPicuri = "";
                    if (InsurancePic != null) {
                        wartyPicuri = InsurancePic.getAbsolutePath();
                        InsurancePic = null;
                    } else {
                        wartyPicuri = mCameraFile1.getAbsolutePath();
                        if (attachFileNumber == 2)
                            wartyPicuri = mCameraFile2.getAbsolutePath();
                    }
                    HomeActivity.webView.loadUrl("javascript:window.setWartyPicture('" + wartyPicuri + "')");

                } catch (Exception ee) {
                }
            }

        });

    }


}
