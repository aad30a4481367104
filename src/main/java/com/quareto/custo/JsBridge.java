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

import android.provider.MediaStore;
import android.view.View;
import android.widget.ProgressBar;
import com.quareto.custo.model.Folder;
import com.quareto.custo.model.Group;
import com.quareto.custo.model.Section;
import com.quareto.keeper.database.KeeperDao;
import com.raldeza.custom_properties.CustoPreferences;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import com.quareto.custo.internetconeection.ConnectionChecker;
import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;
import org.json.JSONException;
import android.app.Dialog;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import org.w3c.dom.Document;
import android.content.pm.PackageManager;
import android.database.Cursor;
import java.util.Set;
import android.content.ComponentName;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.view.Gravity;
import android.widget.Button;
import java.io.FileWriter;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.graphics.Color;
import com.quamerel.custo.ReminderBroadcast;
import com.quareto.keeper.camera.CameraActivity;

// Bridge between the web view and native code: popup fetch and review submit background
// tasks, static dialogs, encryption and parsing helpers, and the attachment and picture
// hand-off to the web view.
/**
 *
 * This class acts like a bridge between the javascript and native code.
 * It expose annotated java functions that can be called from JavaScript.
 *
 *
 */
// Methods the web view calls through the JavaScript interface: reading device, contact, call,
// SMS and stored values, launching pages and running background tasks for reviews and warranties.
@SuppressWarnings("deprecation")
public class JsBridge extends WebAppInterface implements Serializable
{

	/**
	 * mContext (declared in WebAppInterface) is static, so every instance shares one context; it
	 * is used for preferences and page reading.
	 */
    /**
     * Static, so every instance and task uses the context and activity assigned last. They must be
     * set before any task or dialog is created.
     */
    static public Activity mActivity;
    public static String proImage = "";
    /**
     * Set only in createOrUpdatePurchase's company-list path, from the chosen sub-category's image
     * in the saved tree; it becomes productImage there when modalImg is empty.
     */
    public static String subCatImage = "";
    /**
     * Cleared at the start of createOrUpdatePurchase and refilled from a lookup or the typed
     * product name; GetReviews also uses it as the product name of every review fetched for a
     * non-product list.
     */
    public static String productName = "";
    /**
     * Static, so a category resolved by one createOrUpdatePurchase call is still set on the next
     * call when catIndex is "" or "Others", and it appears in that call's notification text.
     */
    public static String categoryName = "";
    /**
     * Not reset at the start of createOrUpdatePurchase, so the fallback to userCompanyName there
     * applies only while this still holds "" from start-up or from an earlier empty lookup.
     */
    public static String companyName = "";
    /**
     * Written by getCurrentCountry; getCountryList marks the option whose value equals it as
     * selected, so getCurrentCountry must run first for a preselection to appear.
     */
    public static String CuurentcountryName = "";
    /**
     * readAllMessages appends one "@@"-prefixed entry per message, each made of
     * "QQQ<column>Q@Q<value>" pairs for the address and body columns, which is the shape
     * makeCsvOfSmsDetails splits.
     */
    public static String PhoneMessages = "";
    /**
     * Page name stored by setHtmlPageName and returned unchanged by getHtmlPageName; starts as "".
     */
    public static String htmlPageName = "";
    /**
     * Filled by the model lookup in createOrUpdatePurchase; a non-empty value there wins over
     * subCatImage for productImage.
     */
    public static String modalImg = "";
    /**
     * Summary text written by doPhoneBookRestore and returned by getPhoneBookRestoreStatus; it
     * stays "" until a restore reaches its end.
     */
    public static String restoreStatus = "";
    /**
     * Holds the argument of the last openDatePicker call.
     */
    public static String dateParameter = "";
    /**
     * Holds the warranty position passed to the last referFriend call, as the text received.
     */
    public static String indexForRefer;
    /**
     * Returned as-is by getBarcodeValue; runbarcode only starts the scanner and does not write it
     * here.
     */
    public static String barcodeResult = "";
    /**
     * Returned by Getgcmdeviceid; "" until something assigns it.
     */
    public static String reg_deviceId = "";
    /**
     * recordVoiceNote clears it when recording starts and sets it to the recorded file name when
     * recording stops, so "" means no finished recording is pending.
     */
    public static String lastVoice = "";
    private static String sharedText;
    private static String sharedLabel;
    /**
     * Number of messages collected by readAllMessages; while it is non-zero that method does not
     * query again, and getAllMessagesAndSaveFile passes it to the log writer.
     */
    public static int phonesmscount;
    /**
     * Download state used by handlePromotionalVideo and isPromotionalVideoDownloaded: 0 not
     * downloaded, 1 download running, 2 downloaded.
     */
    public static int m_videoDownloadStatus;
    /**
     * Set from the telephony manager in callRegisterWarranty and sent in the sign-up query as the
     * operator value.
     */
    String networkOperatorName = "";
    String selectedCategoryCode = "0";
    /**
     * Non-null while the feedback dialog is open; sendFeedback then returns 1 without building a
     * second dialog, and the Cancel and Send paths set it back to null.
     */
    AlertDialog.Builder dialogBuilder = null;
    /**
     * Returned by getNumberOfReviewsAppericiation; starts at 0.
     */
    public static int TotalNumberOfReviewApperiction;

    /**
     * Extra key under which startCamera passes the target picture File to CameraActivity.
     */
    public static final String PICTURE_FILE_ID = "picture";
    /**
     * Request code startCamera uses when launching CameraActivity for a result.
     */
    public static final int CAMERA_COMPLETED = 779;
    /**
     * Request code openContactList uses when launching the contact picker.
     */
    public static final int PICK_CONTACT = 3000;
    /**
     * Request code attachFile uses when launching the file chooser.
     */
    public static final int FILE_SELECT = 780;
    public static final int PICK_TUTORIAL = 5001;
    /**
     * getSplashImageName compares this against 1.5: the default 1.77 selects the 16:9 image, while
     * a value such as 1.33 selects the 4:3 one.
     */
    public static float m_aspectRatio = 1.77f;



    /**
     * Second attachment slot; setWartyAttachment fills it when attachFileNumber is 2, and
     * GetWarrantyDetailData resets it to "".
     */
    public static String mAttachFileName2 = "";
    /**
     * Holds the last attached document for tasks and documents; setWartyAttachment also fills it
     * for any slot number other than 1 or 2, and several methods clear it after storing it.
     */
    public static String mAttachFileName3 = "";

    /**
     * Gates createOrUpdatePurchase. When false, only the connection alert is shown.
     */
    public static boolean _internetBoolean;
    /**
     * Set to 1 by appStartedForRestoreCase and returned by getAppInitStatus; appStarted does not
     * change it.
     */
    public int m_bAppInitialized = 0;

    /**
     * Target file for an image number other than 1 or 2 in startCamera; setWartyPic uses it before
     * the camera files and clears it.
     */
    public static File InsurancePic;
    /**
     * Target of startCamera with image number 1; read as the task photo by
     * DelegateTaskToAnotherPerson, getLastCameraFile and updateToDoListData, and copied into
     * photo1 by createOrUpdatePurchase.
     */
    public static File mCameraFile1;
    /**
     * Target of startCamera with image number 2; createOrUpdatePurchase copies its path into
     * photo2.
     */
    public static File mCameraFile2;

    /**
     * openContactList launches the picker only while this is true and sets it false before
     * launching; in this class it returns to true only when that launch throws.
     */
    public static boolean bAddressActivityFinished = true;

    /**
     * Set to 1 while a page refresh is queued by checkServerForSubscriptionChanges and back to 0
     * when the queued refresh runs, so repeated calls in between do nothing.
     */
    public static int checkingWithServerInProgress;

    /**
     * Set by subscriptionClicked when a subscribe request is sent, and cleared by
     * checkUserSubscription once the stored status is 1.
     */
    private boolean isDirty = false;
    /**
     * Set by subscriptionClicked when an unsubscribe request is sent; cleared after the reply is
     * shown there, or by checkUserSubscription when the status is not 1.
     */
    private boolean subscriptionPending = false;
    /**
     * Rebuilt by each GetCategory call; filled from company XML only when the code was not found
     * among the saved trees.
     */
    CategoryTree companyTree;
    /**
     * Cache for getStatesFromSqlite; "" means not loaded yet. Being static, a loaded list serves
     * every instance.
     */
    public static String m_statesList = "";
    /**
     * Returned by isOSOldVersion; nothing in this class changes it from -1.
     */
    public int isOldVersion = -1;

    /**
     * Returned by getOsVersion; it is a fixed field value, not a query of the running system,
     * unlike getAndroidSDKLevel.
     */
    public int osVersionNumber = 17;
    /**
     * Created in the constructor; done_my_task reports task status through it.
     */
    public CustoServer keeperserverInterface;
    /**
     * Input box of the feedback dialog; the Send handler reads its text.
     */
    EditText feedbackInput;

    /**
     * Raw text handed to makeCsvOfSmsDetails, kept after the CSV is written.
     */
    String smsBackupData = "";
    /**
     * Raw text handed to makeCsvOfPkFDetails, kept after the CSV is written.
     */
    String keeperDetails = "";
    /**
     * Per instance, so a new JsBridge reads the reminder asset and inserts its types again on its
     * first call.
     */
    private boolean remindersLoaded = false;
    /**
     * Makes getMyMSISDN ask the server only once per instance; later calls read
     * CustoServer.cachedMsisdn.
     */
    private boolean msisdnFetched = false;
    public String accessToken;
    public String name;
    public String email;
    public String text;
    /**
     * These fields belong to the instance and start as null, unlike the static strings that
     * start as "".
     */
    private String treeCategoryName;
    private String subCategoryName;
    private String treeProductName;
    private String modelId;
    private String modelName;
    private String extensionProductName;
    /**
     * Cached result of ReadReminderTypeXmlAndFillInSqlite, returned on every later call of the
     * same instance.
     */
    private String reminderTypes = "";
    /**
     * Saved trees plus the newly parsed one, written back together by GetCategory.
     */
    ArrayList<Envelope> categoryList;
    /**
     * Pairs the category code with the tree GetCategory just parsed.
     */
    Envelope currentCategory;
    /**
     * Trees loaded from preferences when GetCategory finds its code already cached.
     */
    ArrayList<Envelope> categoryCache;


    ArrayList<Coupon2> pendingItems = new ArrayList<Coupon2>();

    public DefaultHttpClient http;
    public HttpGet httpPost;
    public BufferedReader bufferedReader;
    public String bufferedStrChunk;
    public StringBuilder stringBuilder;
    public HttpResponse response;
    public InputStream inputStream;
    public JSONObject jObj;

    /**
     * Only the first instance stores its context, because mContext is checked for null; later
     * instances keep using that first context even when given another. The cast means the first
     * context must be an Activity, or ClassCastException is thrown.
     */
    public JsBridge(Context lContext) {
        if (mContext == null) {
            mContext = lContext;
            mActivity = (Activity) mContext;
        }

        // Message texts are prepared on every construction, and methods such as doPhoneBookRestore
        // and subscriptionClicked index MessageTable.messages by key.
        MessageTable.initMessages();
        keeperserverInterface = new CustoServer();
        // The checker is created only once and then shared.
        if (connectionChecker == null)
            connectionChecker = new com.quareto.custo.internetconeection.ConnectionChecker(mContext);

        // Connectivity is sampled once here; createOrUpdatePurchase reads this snapshot rather
        // than checking again, so a connection lost after construction is not noticed there.
        _internetBoolean = com.quareto.custo.internetconeection.ConnectionChecker.isConnected(mContext);
        // A new database helper is assigned on every construction, and the instance methods below
        // go through it.
        dbHelper = new com.quareto.keeper.database.KeeperDao();
    }

    @android.webkit.JavascriptInterface
    public static String Getgcmdeviceid() {
        return reg_deviceId;
    }

    /**
     * Starts the CustomUI activity from the shared context, which must be a HomeActivity; if no
     * activity resolves, a toast is shown instead.
     */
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

    /**
     * Static variant of ShowMessageToUser that builds the dialog on the context passed in instead
     * of mContext.
     */
    public static void Static_ShowMessageToUser(String alerMessage, Context context) {
        // A message equal to exactly this key shows nothing; every other text, including "", opens
        // an OK-only dialog.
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

    /**
     * Returns a new map whose iteration order is ascending by value, used by getCountryList to
     * list names alphabetically. Values must be mutually Comparable: a null value throws
     * NullPointerException and mixed types ClassCastException. Example: {IT=Italy, FR=France}
     * comes out as FR=France, IT=Italy. Collections.sort is stable, so equal values keep the order
     * the source map iterated them in.
     */
    private static HashMap sortByValue(HashMap map) {
        List list = new LinkedList(map.entrySet());
        Collections.sort(list, new Comparator() {
            public int compare(Object first, Object second) {
                return ((Comparable) ((Map.Entry) (first)).getValue()).compareTo(((Map.Entry) (second)).getValue());
            }
        });

        // A LinkedHashMap keeps insertion order, and entries are inserted in sorted order; copying
        // into a plain HashMap would lose it.
        HashMap sortedHashMap = new LinkedHashMap();
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            sortedHashMap.put(entry.getKey(), entry.getValue());
        }

        return sortedHashMap;
    }

    /**
     * Inclusive range of 8 to 13 characters, counting any sign or spaces: an 8-digit text passes
     * and a 14-character one fails. A null argument throws NullPointerException.
     */
    private boolean isValidPhoneLength(String phone) {
        return (phone.length() >= 8 && phone.length() <= 13);
    }

    /**
     * Each of these three enable checks returns an AppConfig value directly, with no logic of its
     * own.
     */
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

        // A negative code from the status request is returned as-is, before the stored flag is
        // read.
        int responseCode = SclRequests.checkSubscriptionStatus();

        if (responseCode < 0)
            return responseCode;

        // On a non-negative reply the stored flag, not the request code, becomes the return value.
        responseCode = UserSession.subscriptionStatus;

        if (UserSession.subscriptionStatus == 1) {

            // The result of the data fetch is ignored here; only the flags below change.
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

    /**
     * Calls SclRequests.fetchProfiles and passes through only -1 and -2; any other result,
     * including 0 or a different negative such as -3, is reported as 1.
     */
    @JavascriptInterface
    private static int getProfilesFromServer(boolean bForceRefresh) {

        int ret = SclRequests.fetchProfiles(bForceRefresh);

        if (ret == -1 || ret == -2)
            return ret;

        return 1;

    }

    /**
     * Opens the store listing for this package through the market scheme, and falls back to the
     * store's web page when no app handles that scheme. mContext must be a HomeActivity.
     */
    @JavascriptInterface
    public static void launchMarket() {
        Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);

        // Only ActivityNotFoundException is caught, and the fallback start itself is not guarded.
        try {
            ((HomeActivity) mContext).startActivity(marketIntent);

        } catch (ActivityNotFoundException ex) {
            ((HomeActivity) mContext).startActivity(
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + mContext.getPackageName())));
        }

    }

    /**
     * Reads a whole file into memory and returns its bytes. An IOException, including a missing
     * file, is printed and null is returned; an empty file gives a zero-length array.
     */
    public static byte[] convertFileToByteArray(String path) {
        byte[] byteArray = null;
        File file = new File(path);
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Reads in chunks of up to 8192 bytes; each read may return fewer, and only bytesRead
            // bytes of the buffer are copied.
            byte[] buffer = new byte[8192];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, bytesRead);
            }
            byteArray = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally whether reading succeeded or not; a failure to close
            // is only printed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return byteArray;
    }

    /**
     * Both key and data arrive Base64-encoded. The key must decode to 16, 24 or 32 bytes for AES,
     * or init throws InvalidKeyException, and every crypto exception propagates to the caller. The
     * plaintext bytes become text with the platform default charset.
     */
    @android.webkit.JavascriptInterface
    public static String decryptData(String key, String data) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
        byte[] dataBytes = Base64.decode(data, Base64.DEFAULT);
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        // Plain "AES" leaves mode and padding to the provider's default, so the encrypting side
        // must use the same default for data to round-trip.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, keySpec);
        cipher.doFinal(dataBytes);
        return new String(cipher.doFinal(dataBytes));
    }

    /**
     * Mirror of decryptData: the key is Base64 text, the plaintext is encoded as UTF-8 before
     * encryption, and the ciphertext is returned as Base64.
     */
    @android.webkit.JavascriptInterface
    public static String encryptData(String key, String data) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        // Base64.DEFAULT inserts line breaks and ends with a newline, so the returned text
        // contains '\n' characters, including a trailing one.
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.DEFAULT);
    }

    @android.webkit.JavascriptInterface
    public static String getIemiNo() {
        return CommonFunctions.getDeviceId2(mContext);
    }

    /**
     * Opens a mail composer for toMail with a fixed subject and a body listing the session
     * customer name, mobile number and device id.
     */
    @android.webkit.JavascriptInterface
    public static void openGmailIntent(String toMail) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + toMail));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Customer Complaint");
        intent.putExtra(Intent.EXTRA_TEXT, "Customer Name : " + UserSession.customerName + "\n Mobile : " + UserSession.mobile + "\n Imei : " + CommonFunctions.getDeviceId2(mContext));
        ((HomeActivity) mContext).startActivity(intent);
    }

    /**
     * Shows a dialog whose OK button finishes the HomeActivity held in mContext and then ends the
     * whole process with System.exit(0). The builder stays cancelable, so dismissing it with Back
     * leaves the app running.
     */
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

    /**
     * Same as endprog, except that the activity finished is a Signup_Custo, so mContext must hold
     * that activity type when OK is pressed.
     */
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

    /**
     * Builds a four-digit code from SecureRandom, one digit 0-9 per pass of i = 0..3. Leading
     * zeros are kept because the digits are joined as text, e.g. 0, 4, 2, 7 gives "0427".
     */
    public static String genrate_random() {
        String otp = null;
        SecureRandom secureRandom = new SecureRandom();
        for (int i = 0; i <= 3; i++) {
            int random = secureRandom.nextInt(10);

            // The null check only starts the string with the first digit; the loop always runs, so
            // the result is never null.
            if (otp == null)
                otp = Integer.toString(random);
            else
                otp += Integer.toString(random);
        }
        return otp;
    }

    /**
     * Stores the account reply received at sign-up. The user id and profile go to preferences and
     * the user table, a scratch card encoded in "first" goes to the scratch and notification
     * tables, and a non-zero warrantyid creates a local warranty row. Each stage has its own try,
     * so a bad scratch string does not stop the warranty step.
     */
    public static void parseData(String result, Context context) {
        String first = "";
        String text = "";

        PreferenceHelper cmiStore;
        com.quareto.keeper.database.KeeperDao dbHelper;
        // If either store cannot be created, nothing is parsed and no message is shown.
        try {
            cmiStore = new PreferenceHelper(context);
            dbHelper = new com.quareto.keeper.database.KeeperDao(context);
        } catch (Exception e) {
            return;
        }

        String UserId = "";

        // A null reply, the literal text "null" or "" is ignored silently.
        if (result == null || result.equals("null") || result.equals("")) {
            return;
        }
        // "0" means no warranty; it is kept when the key is absent.
        String Warranty_id = "0";
        try {
            // A missing "userinfo", an empty array, or a missing "first" or "userdid" key throws
            // to the outer catch, which shows the retry toast.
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

            // user_id is stored before "userdetails" is read, so it survives a reply without
            // userdetails even though that reply ends in the outer catch.
            cmiStore.putString2("user_id", UserId);
            JSONObject ac = c.getJSONObject("userdetails");

            cmiStore.putBoolean2("send_data", false);

            try {

                // An empty userdetails object skips the profile insert; any missing key inside it
                // aborts the insert through the inner catch.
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

                    // Numeric fields default to 0 when their text does not parse, so gender ""
                    // stores 0 while the rest of the profile still saves.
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
                    // The wallet text is stored as given first and then parsed; a non-numeric
                    // wallet skips only this int preference, because the catch below swallows it
                    // after the user row, mobile number and wallet update are saved.
                    cmiStore.putInt2("wallet", Integer.parseInt(wallet));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // "first" is split on "@@" and needs at least 12 fields, index 0 to 11; fewer
                // throws ArrayIndexOutOfBoundsException, which the catch below swallows, so no
                // scratch card is stored.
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
                String imgUrl = "http://" + AppConfig.host("scratch.example") + "/companyadmin/api/scratchcard.php?scardid=" + scprice + "&userid=" + UserId + "&jobid=" + local_not_id + "&giftid=" + sf_id;

                // scprice serves as the scratch card key. A card already counted under it is not
                // inserted again, so the same reply processed twice leaves one card, while the
                // preferences below are overwritten each time.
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
                // The pattern gives a two-digit day, the month's short name in the default locale
                // and a four-digit year, joined by hyphens.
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
                    // Only a warranty id that is neither "0" nor "" is saved; non-numeric text
                    // throws in parseInt and is swallowed. The row uses the device model and
                    // manufacturer, today's date and a fixed "12" argument.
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
            // This toast uses Signup_Custo.appContext, not the context passed in, so that field
            // must be set.
            Toast.makeText(Signup_Custo.appContext, "Please try later", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs the same refresh as refreshSubscriptionDataThread, which does no server work itself.
     */
    @android.webkit.JavascriptInterface
    public static void refreshSubscriptionData() {
        refreshSubscriptionDataThread();
    }

    public static void refreshSubscriptionDataThread() {
        // The worker thread only posts to the UI thread, where the page's refreshSelectedProfile
        // function is called; any failure is logged or swallowed and never reported to the page.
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





    /**
     * Scales the bitmap uniformly so it fits within newWidth x newHeight, using the smaller of the
     * two ratios. A 400x200 image into 200x200 gives ratios 0.5 and 1.0, so 0.5 is used and the
     * result is 200x100. Smaller images are enlarged the same way: 100x50 gives ratios 2 and 4 and
     * becomes 200x100.
     */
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

    /**
     * Stores the picked attachment in the slot chosen by attachFileNumber, then reports that
     * slot's name to the page. Slots 1 and 2 match exactly; any other number, including 0 after
     * clearPicsAndFiles, goes to slot 3.
     */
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
                    // The name is picked again inside the runnable, so it reflects
                    // attachFileNumber and the slot names at the moment the UI thread runs it, not
                    // at the time of the call.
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

    /**
     * Sends the path of the newest picture to the page's setWartyPicture function on the UI
     * thread.
     */
    public static void setWartyPic() {

        ((HomeActivity) mContext).runOnUiThread(new Runnable() {

            @Override
            public void run() {

                try {
                    String wartyPicuri = "";
                    // A pending insurance picture wins and is used once: it is cleared so the next
                    // call falls back to the camera files.
                    if (InsurancePic != null) {
                        wartyPicuri = InsurancePic.getAbsolutePath();
                        InsurancePic = null;
                    } else {
                        // Camera file 2 is chosen only when attachFileNumber is 2. If the chosen
                        // file is null, getAbsolutePath throws, the catch swallows it and the page
                        // gets no call.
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



    /**
     * Creates an empty file named after the argument under /sdcard; an existing file is left
     * unchanged because createNewFile then returns false, and failures are only printed.
     */
    public static void writeTxt6(String error){
        try {
            
                File f1 = new File("/sdcard/"+error+".txt");
                f1.createNewFile();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	@JavascriptInterface
	public void AddReviewOfPoduct(String ReviewText, int rate,int PoductId){
		
	}
	
	/**
	 * Returns id unchanged; doc is not used.
	 */
	@JavascriptInterface
	public String EmailDocument(String doc,String id){
		 return id;
	}
	
	/**
	 * id is a position in settingsStore.reviews, not a review id; the server id is read from that
	 * entry and one "y" appreciation is recorded. A position outside the list throws
	 * IndexOutOfBoundsException.
	 */
	@JavascriptInterface
	public void ApperciateReview(int id){
	    int pos = HomeActivity.settingsStore.reviews.get(id).reviewId;
        dbHelper.insertAppreciation(pos, "y");
	}
	
	@JavascriptInterface
	public void AddReviewOfCompany(String ReviewText, int Rate){
		
	}
	
	/**
	 * Starts AddGroup with the task fields as string extras, together with the shared photo,
	 * attachment and voice-note paths.
	 */
	@JavascriptInterface
	public void DelegateTaskToAnotherPerson(int taskType, String task, String remindTime , String reamindDate , String taskTime, 
			int taskCompleteDate, int reminder , String addedBy , int userType, String delegateBy, String color_code){
	      
	   // The task photo is read fresh from camera file 1, so an empty path is sent when no picture
	   // was taken since the last clear.
	   photo1 = mCameraFile1 != null ? mCameraFile1.getAbsolutePath() : "";
       String created_by = UserSession.userId + "," + UserSession.userName;
        // Extras are keyed by position, not by parameter name: remindTime goes out as
        // "Description", taskCompleteDate as "priority" and addedBy as "otherReminder", and the
        // numeric arguments are turned into text.
        Intent intent = new Intent((HomeActivity) mContext, AddGroup.class
             );
        intent.putExtra("type",
                "" + taskType);
        intent.putExtra("data", task);
        intent.putExtra("Description",
              remindTime);
        intent.putExtra("date", reamindDate);
        intent.putExtra("time", taskTime);
        intent.putExtra("priority",
                "" + taskCompleteDate);
        intent.putExtra("reminder", ""
                + reminder);
        intent.putExtra("otherReminder", addedBy);
        intent.putExtra("generatedBy", ""
                + created_by);
        intent.putExtra("task_type",
         "" + userType);
        intent.putExtra("voiceNote",
          lastVoiceRecordingFileNameForCustomProfile);
        intent.putExtra("attachment", mAttachFileName3);
        intent.putExtra("photo", photo1);
        intent.putExtra("color_code",
                color_code);
        intent.putExtra("groupDeligate",
                delegateBy);
        intent.putExtra("referFriend",
                "other");
        try {
            ((HomeActivity) mContext).startActivity(intent);

        } catch (ActivityNotFoundException anfe) {
            Toast.makeText((HomeActivity) mContext, " unable to find market app",
                    Toast.LENGTH_LONG).show();
        }
	}
	
	/**
	 * Like the two methods after it, this only forgets the stored name or object; no file is
	 * removed from storage.
	 */
	@JavascriptInterface
	public void DeleteLastAttachedFile(){
	    mAttachFileName3 = "";
	}
	
	@JavascriptInterface
	public void DeleteLastClickedPhoto(){
	    mCameraFile1 = null;
	}
	
	   @JavascriptInterface
	    public void DeleteLastRecordedFile(){
	       lastVoice = "";
	        lastVoiceRecordingFileNameForCustomProfile="";
	    }
	@JavascriptInterface
	public void DeletePkDetails(int index, int categoryIndex) {
	    dbHelper.deletePasswordKeeperDetail(index, categoryIndex);
	}
	
	@JavascriptInterface
    public void DeleteDkDetails(int index, int categoryIndex) {
	    dbHelper.deleteDocument(index, categoryIndex);
	}
	
	@JavascriptInterface
	public void DeleteAllPkDetails() {
	    dbHelper.clearPkDetails();
	}
	
	/**
	 * warrant_id is a position in warrantyStore.items. The database id from that item, and the id
	 * returned by getWarrantyId for it, are passed as strings to WarrantyUpdateTask, which runs in
	 * the background.
	 */
	@JavascriptInterface
    public void DeleteWarrantyData(int warrant_id){

       int id = HomeActivity.warrantyStore.items.get(warrant_id).warrantyId;
       // String.valueOf on a null id gives the text "null".
       String id1 = dbHelper.getWarrantyId(id);
       new WarrantyUpdateTask().execute(String.valueOf(id1),String.valueOf(id));
        
    }

    /**
     * Deletes the insurance of the warranty at list position warrantyId, then blanks the matching
     * in-memory fields so the list shows the change without reloading, and confirms to the user.
     */
    @JavascriptInterface
    public void DeleteWarrantyInsuranceData(int warrantyId) {
       int id =  HomeActivity.warrantyStore.items.get(warrantyId).warrantyId;

        dbHelper.deleteWarrantyInsurance(id);
        
        
        HomeActivity.warrantyStore.items
        .get(warrantyId).insuranceProvider = "";
        HomeActivity.warrantyStore.items
        .get(warrantyId).policyNumber = "";
        HomeActivity.warrantyStore.items
        .get(warrantyId).insuranceStart = "";
        HomeActivity.warrantyStore.items
        .get(warrantyId).insuranceEnd = "";
        HomeActivity.warrantyStore.items
        .get(warrantyId).insuranceNote = "";
       ShowMessageToUser("Insurance successfully deleted for this warranty");
        
        
    }
	
	/**
	 * Serialises settingsStore.bookmarks into six columns: title, body, author, date, rating,
	 * status. Each entry is prefixed with "$$", so two titles A and B give "$$A$$B"; an empty list
	 * returns "".
	 */
	@JavascriptInterface
	public String GetBookmarkReviews(){
	    String title_rev = "";
        String body_rev = "";
        String user_rev = "";
        String date_rev = "";
        String rating_rev = "";
        String status_rev = "";
        String returnStr = "";
        if (!(HomeActivity.settingsStore.bookmarks.size()== 0)) {
            for (int i = 0; i < HomeActivity.settingsStore.bookmarks.size(); i++) {
                title_rev += "$$" + HomeActivity.settingsStore.bookmarks.get(i).title;
                body_rev += "$$" + HomeActivity.settingsStore.bookmarks.get(i).body;
                user_rev += "$$" + HomeActivity.settingsStore.bookmarks.get(i).author;
                date_rev += "$$" + HomeActivity.settingsStore.bookmarks.get(i).date;
                rating_rev += "$$" + HomeActivity.settingsStore.bookmarks.get(i).rating;
                status_rev += "$$"+ HomeActivity.settingsStore.bookmarks.get(i).status;
            }

            returnStr = title_rev + "@" + body_rev
                    + "@" + user_rev + "@" + date_rev + "@"
                    + rating_rev  + "@" + status_rev;
        }

        return returnStr;         
	}
	
	/**
	 * Six columns in this order: reviewId, name, description, rating, date, status. The column
	 * held in user_rev carries the rating.
	 */
	@JavascriptInterface
    public String GetModalReviewsdata(){
	    String name_rev = "";
        String body_rev = "";
        String user_rev = "";
        String date_rev = "";
        String status_rev = "";
        String id = "";
        String returnStr = "";
        
        if (!(HomeActivity.settingsStore.modalReviews.size()== 0)) {

            for (int i = 0; i < HomeActivity.settingsStore.modalReviews.size(); i++) {
                id += "$$" + HomeActivity.settingsStore.modalReviews.get(i).reviewId;
                name_rev += "$$" + HomeActivity.settingsStore.modalReviews.get(i).name;
                body_rev += "$$" + HomeActivity.settingsStore.modalReviews.get(i).description;
                user_rev += "$$" + HomeActivity.settingsStore.modalReviews.get(i).rating;
                date_rev += "$$" + HomeActivity.settingsStore.modalReviews.get(i).date;
                status_rev += "$$" +HomeActivity.settingsStore.modalReviews.get(i).status;
            }

            returnStr = id + "@" + name_rev
                    + "@" + body_rev + "@" + user_rev + "@"
                    + date_rev + "@" + status_rev;
        }

        return returnStr;         
    }
	
	/**
	 * Five columns: reviewId, name, description, rating, date, with no status column, unlike
	 * GetModalReviewsdata.
	 */
	@JavascriptInterface
    public String GetCompanyReviewsdata(){
        String name_rev = "";
        String body_rev = "";
        String user_rev = "";
        String date_rev = "";
       
        String id = "";
        String returnStr = "";
        if (!(HomeActivity.settingsStore.companyReviews.size()== 0)) {

             for (int i = 0; i < HomeActivity.settingsStore.companyReviews.size(); i++) {
                id += "$$" + HomeActivity.settingsStore.companyReviews.get(i).reviewId;
                name_rev += "$$" + HomeActivity.settingsStore.companyReviews.get(i).name;
                body_rev += "$$" + HomeActivity.settingsStore.companyReviews.get(i).description;
                user_rev += "$$" + HomeActivity.settingsStore.companyReviews.get(i).rating;
                date_rev += "$$" + HomeActivity.settingsStore.companyReviews.get(i).date;
               
                
              }

            returnStr = id + "@" + name_rev
                    + "@" + body_rev + "@" + user_rev + "@"
                    + date_rev;
        }

        return returnStr;         
    }

	/**
	 * Loads the image at path, shrinks it to fit 200x200, and stores the PNG bytes as Base64 in
	 * encodedImage for updateMyProfileInfo to send. On any failure the exception is printed and
	 * encodedImage keeps its earlier value.
	 */
	public void Base64Image(String path) {
		Uri imageUri = null;
		imageUri = Uri.parse("file:///" + path);
		Bitmap bmp = null;
		try {
			bmp = MediaStore.Images.Media.getBitmap(
					mContext.getContentResolver(), imageUri);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			Bitmap bmp2 = scaleBitmap(bmp, 200, 200);
			// PNG is lossless, so the quality value 90 has no effect on the output.
			bmp2.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
			byte[] byteArray = outputStream.toByteArray();
			this.encodedImage = Base64.encodeToString(byteArray,
					Base64.DEFAULT);
			// The full Base64 text is written to the log.
			Log.e("image_fun", this.encodedImage);
			// Both bitmaps are recycled after encoding and must not be used afterwards.
			bmp2.recycle();
			bmp.recycle();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    @JavascriptInterface
    public String GetPasswordKeeperDetails(int  pos){
       
      return  dbHelper.getPkDetails(pos);

    }
	
	@JavascriptInterface
    public String GetDocumentsDetails(){
       
      return  dbHelper.getDocuments();

    }
	
	/**
	 * position picks a warranty whose companyId text must be an integer; a bad position or a
	 * non-numeric id is swallowed and "" is returned.
	 */
	@JavascriptInterface
	public String GetCompanyServiveCenter(int position , int warranty_id) {
	
	    try{
           String id =  HomeActivity.warrantyStore.items.get(position).companyId;
           int pos = Integer.parseInt(id);
        return dbHelper.getCompanyServiceCenters(pos, warranty_id);
	    }catch(Exception  exp){
	        
	    }
       return "";
       
	    
	}
	
	
	
	/**
	 * Same lookup as GetCompanyServiveCenter without the warranty id; any failure gives "".
	 */
	@JavascriptInterface
    public String GetCompanyInfo(int position) {

        try {
            String id = HomeActivity.warrantyStore.items.get(position).companyId;
            int pos = Integer.parseInt(id);
            return dbHelper.getCompanyInfo(pos);
        } catch (Exception exp) {
        }

        return "";

    }
	
	@JavascriptInterface
	public int CheckPaswwordKeeperPaswword(String check){
	    return dbHelper.countPasswordMatches(check);
	}

	/**
	 * Lists session categories as names then ids, e.g. ",TV,Phone@,1,2"; the order differs from
	 * GetProducts, which puts ids first. An empty list returns "".
	 */
	@JavascriptInterface
    public String GetCatList(){
        String title_rev = "";
        String cat_id = "";
       
        String returnStr = "";
        
        if (!(UserSession.categories.size()== 0)) {

            for (int i = 0; i < UserSession.categories.size(); i++) {
                title_rev += "," + UserSession.categories.get(i).name;
              
                cat_id += "," + UserSession.categories.get(i).id;
                
            }

            returnStr = title_rev 
                    + "@" + cat_id ;
        }

        return returnStr;
    }
	
	/**
	 * Lists the companies of one session sub-category as ids then names, e.g. ",7,9@,A,B"; Id and
	 * subCatIndex are positions and must be in range.
	 */
	@JavascriptInterface
    public String GetCompany(int Id,int subCatIndex){
		       
        String title_rev = "";
        String cat_id = "";
       
        String returnStr = "";
        
        // The size is not used, but the call still throws IndexOutOfBoundsException for a bad Id
        // before the companies are read.
        UserSession.categories.get(Id).subCategories.size();
                
        if (!(UserSession.categories.get(Id).subCategories.get(subCatIndex).companies.size() == 0)) {

            for (int i = 0; i < UserSession.categories.get(Id).subCategories.get(subCatIndex).companies.size(); i++) {
                cat_id += "," + UserSession.categories.get(Id).subCategories.get(subCatIndex).companies.get(i).id;
                title_rev += "," + UserSession.categories.get(Id).subCategories.get(subCatIndex).companies.get(i).name;
              
               
                
            }

            returnStr = cat_id 
                    + "@" + title_rev ;
        }
              
       
       

        return returnStr;
    }
	
	/**
	 * Returns the groups of the selected company, from the cached XML data
	 * when present, otherwise downloaded from the company's XML file and cached.
	 */
	@JavascriptInterface
    public String GetCategory(int Id){
	    
	    String title_rev = "";
        String cat_id = "";
        String returnStr = "";
        companyTree = new CategoryTree();
        
        // Id is a position in categoryCodes; its code both names the company XML file and keys the
        // saved tree.
        String temp = UserSession.categoryCodes.get(Id).code;
        
        // checkId also sets UserSession.selectedIndex to the matching tree, which the cached
        // branch depends on.
        boolean isInCache = checkId(temp);
        
        if(isInCache){
            
            // Cached output lists group names then group descriptions, e.g. ",a,b@,x,y".
            int selectCategory = UserSession.selectedIndex;
            categoryCache = CustoPreferences.loadTasks(mContext, "xmldata");
            
            for(int i = 0; i< categoryCache.get(selectCategory).payload.groups.size();i++){
                
                cat_id += "," +categoryCache.get(selectCategory).payload.groups.get(i).name ;
                title_rev += "," +categoryCache.get(selectCategory).payload.groups.get(i).description;
            }
            returnStr = cat_id  + "@" + title_rev ;
            
            
            
        }else{
            
            final ProgressBar bar = new ProgressBar(mContext);
            bar.setVisibility(View.VISIBLE);
             
             XmlApi xmlApi = new XmlApi();
             
             // The download and parse run on the calling thread; the file name is the category
             // code followed by "_xml.xml".
             NodeList cats = xmlApi.parseXml(CustoServer.fetchUrl(AppConfig.httpPrefix
                     + AppConfig.baseHost + "companyadmin/api/companyxmldata/"
                     + temp + "_xml.xml")).getElementsByTagName("cat");
             
             // Builds the tree four levels deep: each cat element becomes a Group, its sub_info
             // elements Sections, product_info elements under the first products element Folders,
             // and model_info elements under the first model element Coupon2 entries.
             for (int temp1 = 0; temp1 < cats.getLength(); temp1++) {

                 Element catNode = (Element) cats.item(temp1);

                 String catName = catNode.getAttribute("name");
                   String catId = catNode.getAttribute("id");

                   Group group = new Group(catId, catName);

                    companyTree.groups.add(group);

                       // getElementsByTagName returns matching descendants at any depth, not only
                       // direct children, so nested sub_info elements are collected too.
                       NodeList subInfoNodes = catNode
                               .getElementsByTagName("sub_info");

                       for (int temp2 = 0; temp2 < subInfoNodes.getLength(); temp2++) {

                           Element subInfo_Node = (Element) subInfoNodes
                                   .item(temp2);

                           String subInfoName = subInfo_Node
                                   .getAttribute("name");
                           String subInfoId = subInfo_Node.getAttribute("id");
                           String subInfoImg = subInfo_Node.getAttribute("img");

                           Section section = new Section(subInfoId, subInfoName,subInfoImg);


                           group.items.add(section);


                           NodeList productNodes = subInfo_Node
                                   .getElementsByTagName("products");


                           Element productInfoNode;

                           // Only the first products element of a sub_info is read and others are
                           // ignored; the same holds for model elements below.
                           if (productNodes.getLength() > 0) {

                               productInfoNode = (Element) productNodes
                                       .item(0);

                               NodeList productInfoNodes = productInfoNode
                                       .getElementsByTagName("product_info");

                               int productCount = productInfoNodes.getLength();

                               for (int temp3 = 0; temp3 < productCount; temp3++) {

                                   Element productInfoNode2 = (Element) productInfoNodes
                                           .item(temp3);

                                   String productInfoName = productInfoNode2
                                           .getAttribute("name");
                                   String productId = productInfoNode2
                                           .getAttribute("id");

                                   Folder folder = new Folder(productId, productInfoName);

                                   section.folders.add(folder);



                                   NodeList modelNodes = productInfoNode2
                                           .getElementsByTagName("model");

                                   Element modelInfoNode;

                                   if (modelNodes.getLength() > 0) {

                                       modelInfoNode = (Element) modelNodes
                                               .item(0);

                                       NodeList modelInfoNodes = modelInfoNode
                                               .getElementsByTagName("model_info");

                                       for (int temp4 = 0; temp4 < modelInfoNodes
                                               .getLength(); temp4++) {

                                           Element modelInfoNode2 = (Element) modelInfoNodes
                                                   .item(temp4);

                                           String modelId = modelInfoNode2
                                                   .getAttribute("id");
                                           String modelName = modelInfoNode2
                                                   .getAttribute("name");

                                           String modelImg = modelInfoNode2
                                                   .getAttribute("img");

                                           Coupon2 coupon = new Coupon2(modelId, modelName, modelImg);

                                           folder.items.add(coupon);

                                           Log.e("", "");



                           }

                       }

                   }

               }

           }

           }
             
             String title1 = "";
        String cat_id1 = "";
        
              
                 // The fresh tree is reported in the same name@description shape as the cached
                 // branch, so the page cannot tell which path ran.
                 for(int j=0;j< companyTree.groups.size();j++){
                     cat_id1 += "," + companyTree.groups.get(j).name;
                     title1 += "," + companyTree.groups.get(j).description;
                       
                   }
                 returnStr =cat_id1 
                         + "@" + title1;
           
             
             // The new tree is appended after the saved ones and the whole list, old trees first,
             // is passed to saveTasks.
             categoryList = new ArrayList<Envelope>();
             ArrayList<Envelope> savedTrees = CustoPreferences.loadTasks(mContext, "xmldata");
             if (savedTrees != null)
                 categoryList.addAll(savedTrees);
             currentCategory = new Envelope(temp, companyTree);
             categoryList.add(currentCategory);
             // The new tree is last in the list, so its index becomes the selection that the tree
             // getters read.
             UserSession.selectedIndex = categoryList.size() - 1;
             CustoPreferences.saveTasks(mContext, categoryList);
             
             bar.setVisibility(View.GONE);

        }

        return returnStr;         
    }

    /**
     * Lists the products (folders) of one sub-category in the selected saved tree as names then
     * descriptions. Id "" or "Others" returns ""; catId and prodId are positions and are not
     * range-checked.
     */
    @JavascriptInterface
    public String GetProductCat(String Id, int catId, int prodId){
        String title_rev = "";
        String body_rev = "";
        String returnStr = "";
        if (!Id.equals("")) {
            if (!Id.equals("Others")) {

                // UserSession.selectedIndex must already point to the right tree, as set by
                // checkId or GetCategory.
                int selected = UserSession.selectedIndex;
                ArrayList<Envelope> cat = CustoPreferences
                        .loadTasks(mContext, "xmldata");
                
                if (!(cat.get(selected).payload.groups.get(catId).items
                        .get(prodId).folders.size() == 0)) {

                    for (int i = 0; i < cat.get(selected).payload.groups
                            .get(catId).items.get(prodId).folders.size(); i++) {
                        
                        title_rev += "," +cat.get(selected).payload.groups
                                .get(catId).items.get(prodId).folders.get(i).name;
                        body_rev += "," +cat.get(selected).payload.groups
                                .get(catId).items.get(prodId).folders.get(i).description;
                        
                        
                      }

                    returnStr = title_rev 
                            + "@" + body_rev ;
                }
               
            }

        }

        return returnStr;
    }

    
    /**
     * Lists the models of one product as ids then names. Unlike GetProductCat, "Others" is not
     * special here, and a failed path lookup is caught and gives "".
     */
    @JavascriptInterface
    public String GetProductModel(String Id, int catId, int prodId, int modelId){
        String title_rev = "";
        String body_rev = "";
        String returnStr = "";
        if (!Id.equals("")) {

            int selected = UserSession.selectedIndex;
            ArrayList<Envelope> cat = CustoPreferences
                    .loadTasks(mContext, "xmldata");
            
            int len = 0;

            
            // Only the size lookup is guarded; once it succeeds, the loop walks the same path
            // again.
            try{
                len = cat.get(selected).payload.groups
                        .get(catId).items.get(prodId).folders.get(modelId).items
                        .size();
                
            }catch(Exception exp){
                exp.printStackTrace();
                len = 0;
            }
            if (!(len == 0)) {

                for (int i = 0; i < cat.get(selected).payload.groups.get(catId).items
                        .get(prodId).folders.get(modelId).items.size(); i++) {
                    
                    title_rev += "," + cat.get(selected).payload.groups.get(catId).items
                            .get(prodId).folders.get(modelId).items.get(i).id;
                    body_rev += "," + cat.get(selected).payload.groups.get(catId).items
                            .get(prodId).folders.get(modelId).items.get(i).name;
                    
                   
                }

                returnStr = title_rev 
                        + "@" + body_rev ;
            }
           
        }

        return returnStr ;
    }
    
    /**
     * An empty Id lists session categories as names then ids. Otherwise Id is a position in
     * categoryCodes, and the saved tree for that code is listed as group names then descriptions;
     * a code with no saved tree returns "" without fetching.
     */
    @JavascriptInterface
    public String GetEditCategory(String Id){
        String title_rev = "";
        String cat_id = "";
        String returnStr = "";
        if (Id.equals("")) {
            
            if (!(UserSession.categories.size() == 0)) {
                for (int i = 0; i < UserSession.categories.size(); i++) {
                    title_rev += "," + UserSession.categories.get(i).name;
                    cat_id += "," + UserSession.categories.get(i).id;
                }

                returnStr = title_rev 
                        + "@" + cat_id ;
            }

        } else {
            int selected = Integer.parseInt(Id);
            String cat_id1 = UserSession.categoryCodes.get(selected).code;
            // checkId updates UserSession.selectedIndex before the tree is read.
            if (checkId(cat_id1)) {
                ArrayList<Envelope> cat = CustoPreferences
                        .loadTasks(mContext, "xmldata");


                int selectCategory = UserSession.selectedIndex;

                for (int i = 0; i < cat.get(selectCategory).payload.groups
                        .size(); i++) {

                    cat_id += ","
                            + cat.get(selectCategory).payload.groups
                            .get(i).name;
                    
                    title_rev += ","
                            + cat.get(selectCategory).payload.groups
                            .get(i).description;
                }
                
                    returnStr = cat_id 
                            + "@" + title_rev ;
            }
        
        }

        return returnStr;
    }
    
    /**
     * String-index twin of GetProductCat: catId and prodId must parse as integers or
     * NumberFormatException is thrown, and "Others" is not special.
     */
    @JavascriptInterface
    public String GetEditProductCat(String Id, String catId, String prodId){
        String title_rev = "";
        String body_rev = "";
        String returnStr = "";
        if (!Id.equals("")) {

            int category_selected = Integer.parseInt(catId);
            int product_selected = Integer.parseInt(prodId);
            int selected = UserSession.selectedIndex;
            ArrayList<Envelope> cat = CustoPreferences
                    .loadTasks(mContext, "xmldata");
            
            
            if (!(cat.get(selected).payload.groups.get(category_selected).items
                    .get(product_selected).folders.size() == 0)) {

                for (int i = 0; i < cat.get(selected).payload.groups
                        .get(category_selected).items.get(product_selected).folders
                        .size(); i++) {
                    
                    title_rev += "," +cat.get(selected).payload.groups
                            .get(category_selected).items.get(product_selected).folders
                            .get(i).name;
                    body_rev += "," +cat.get(selected).payload.groups
                            .get(category_selected).items.get(product_selected).folders
                            .get(i).description;
                    
                  }

                returnStr = title_rev 
                        + "@" + body_rev ;
            }
           
        }
       

        return returnStr;
    }
    
    
    /**
     * String-index twin of GetProductModel, without its guard, so a bad path throws instead of
     * giving "".
     */
    @JavascriptInterface
    public String GetEditProductModel(String Id, String catId, String prodId, String modelId){
        String title_rev = "";
        String cat_id = "";
        String returnStr = "";
        if (!Id.equals("")) {

            int category_selected = Integer.parseInt(catId);
            int product_selected = Integer.parseInt(prodId);
            int model_selected = Integer.parseInt(modelId);
            int selected = UserSession.selectedIndex;
            ArrayList<Envelope> cat = CustoPreferences
                    .loadTasks(mContext, "xmldata");
           
            if (!(cat.get(selected).payload.groups.get(category_selected).items
                    .get(product_selected).folders.get(model_selected).items
                    .size() == 0)) {

                for (int i = 0; i < cat.get(selected).payload.groups
                        .get(category_selected).items.get(product_selected).folders
                        .get(model_selected).items.size(); i++) {
                    
                    cat_id += "," + cat.get(selected).payload.groups
                            .get(category_selected).items.get(product_selected).folders
                            .get(model_selected).items.get(i).id;
                    title_rev += "," +cat.get(selected).payload.groups
                            .get(category_selected).items.get(product_selected).folders
                            .get(model_selected).items.get(i).name;
                    
                  }

                returnStr = cat_id 
                        + "@" + title_rev ;
            }
               
            
        }
        
       
        

        return returnStr;
    }
    
    
    
    /**
     * "" or "Others" lists the session sub-categories of catId as codes then names; any other Id
     * lists the selected saved tree's sections as ids then names.
     */
    @JavascriptInterface
    public String GetEditSubCatList(String Id, String catId){
        String title_rev = "";
        String body_rev = "";
        String returnStr = "";
        if (Id.equals("") || Id.equals("Others")) {

            int selected = Integer.parseInt(catId);
            if (!(UserSession.categories.get(selected).subCategories.size() == 0)) {

                for (int i = 0; i < UserSession.categories.get(selected).subCategories
                        .size(); i++) {
                    
                    title_rev += "," + UserSession.categories.get(selected).subCategories.get(i).code;
                    body_rev += "," + UserSession.categories.get(selected).subCategories.get(i).name;
                    
                 }

                returnStr = title_rev 
                        + "@" + body_rev ;
            }
            

        } else {

            int category_selected = Integer.parseInt(catId);
            int selected = UserSession.selectedIndex;
            ArrayList<Envelope> cat = CustoPreferences
                    .loadTasks(mContext, "xmldata");
            
            if (!(cat.get(selected).payload.groups.get(category_selected).items.size() == 0)) {

                for (int i = 0; i < cat.get(selected).payload.groups
                        .get(category_selected).items.size(); i++) {

                    title_rev += ","
                            + cat.get(selected).payload.groups
                            .get(category_selected).items.get(i).id;
                    body_rev += ","
                            + cat.get(selected).payload.groups
                            .get(category_selected).items.get(i).name;
                }

                returnStr = title_rev 
                        + "@" + body_rev ;
            } 
        }

        return returnStr;
    }
	

	/**
	 * Serialises HomeActivity.settingsStore.productReviews into six columns in this order: reviewId,
	 * productName, name, date, rating, description. Each entry is prefixed with "$$", so two ids 5
	 * and 7 give "$$5$$7" and splitting yields an empty first entry. An empty list returns "".
	 */
	@JavascriptInterface
	public String GetProductReviewsdata() {
		String result = "";
		String commaDelimitedReviewId = "";
		String commaDelimitedProductName = "";
		String commaDelimitedfName = "";
		String commaDelimitedDate = "";
		String commaDelimitedRating = "";
		String commaDelimitedDescription = "";

		if (HomeActivity.settingsStore.productReviews.size() != 0) {

			for (int aReviewList = 0; aReviewList < HomeActivity.settingsStore.productReviews.size(); aReviewList++) {
				commaDelimitedReviewId = commaDelimitedReviewId + "$$"
						+ HomeActivity.settingsStore.productReviews.get(aReviewList).reviewId;
				commaDelimitedProductName = commaDelimitedProductName + "$$"
						+ HomeActivity.settingsStore.productReviews.get(aReviewList).productName;
				commaDelimitedfName = commaDelimitedfName + "$$"
						+ HomeActivity.settingsStore.productReviews.get(aReviewList).name;
				commaDelimitedDate = commaDelimitedDate + "$$"
						+ HomeActivity.settingsStore.productReviews.get(aReviewList).date;
				commaDelimitedRating = commaDelimitedRating + "$$"
						+ HomeActivity.settingsStore.productReviews.get(aReviewList).rating;
				commaDelimitedDescription = commaDelimitedDescription + "$$"
						+ HomeActivity.settingsStore.productReviews.get(aReviewList).description;

			}

			result = commaDelimitedReviewId + "@" + commaDelimitedProductName
					+ "@" + commaDelimitedfName + "@" + commaDelimitedDate
					+ "@" + commaDelimitedRating + "@"
					+ commaDelimitedDescription;
		}

		return result;

	}

	/**
	 * Lists the products of the session category at index. Ids 3 and 9 named A and B give
	 * ",3,9@,A,B". An empty category returns "", and index must be in range.
	 */
	@JavascriptInterface
	public String GetProducts(int index) {
		String result = "";
		String commaDelimitedId = "";
		String commaDelimitedproduct = "";
		if (UserSession.categories.get(index).products.size() != 0) {
			for (int aProductList = 0; aProductList < UserSession.categories.get(index).products
					.size(); aProductList++) {
				commaDelimitedId = commaDelimitedId + ","
						+ UserSession.categories.get(index).products.get(aProductList).id;
				commaDelimitedproduct = commaDelimitedproduct + ","
						+ UserSession.categories.get(index).products.get(aProductList).name;

			}

			result = commaDelimitedId + "@" + commaDelimitedproduct;

		}

		return result;

	}

	/**
	 * Clears HomeActivity.settingsStore.reviews and refills it with reviews fetched for the chosen
	 * category and product indices; GetReviewsdata reads that list afterwards.
	 */
	@JavascriptInterface
	public void GetReviews(String itemClicked, int category, int product,
			int sortBy, String sender) {
		// showProgressBar and endProgressBar only dispatch messages, so the fetch below still
		// blocks the calling thread.
		showProgressBar("Processing");

		// The list is emptied before the fetch, so a failed fetch leaves it empty rather than
		// holding old results.
		if (HomeActivity.settingsStore.reviews.size() > 0) {
			HomeActivity.settingsStore.reviews.clear();

		}

		String reviewList = "";
		// category and product are positions in the session lists; only the product id is sent.
		reviewList = CustoServer.fetchReviews(itemClicked,
				UserSession.categories.get(category).products.get(product).id, sortBy, sender);
		if (itemClicked.endsWith("keyword")) {
			String[] separator = { "@$#" };
			String[] fromServer = reviewList.split(separator[0]);
			for (int i = 0; i < fromServer.length; i++) {
				try {
					// Any text before the first "[" in a fragment is skipped so only the JSON
					// array is parsed; a fragment with no "[" is skipped.
					int jsonStartposn = fromServer[i].indexOf("[");
					if (jsonStartposn < 0)
						continue;
					String justJson = fromServer[i].substring(jsonStartposn);
					JSONArray jsonArry = new JSONArray(justJson);
					for (int m = 0; m < jsonArry.length(); m++) {
						JSONObject jsonObj = jsonArry.getJSONObject(m);
						int reviewId = Integer.parseInt(jsonObj
								.getString("serverReviewId"));
						String productName = jsonObj.getString("productName");
						String companyName = jsonObj.getString("companyName");

						String name = jsonObj.getString("name");
						String mobile = jsonObj.getString("mobile");
						String description = jsonObj.getString("description");
						String date = jsonObj.getString("date");
						String rating = jsonObj.getString("rating");
						String status = "N";

						// A review is marked "Y" when the local database holds at least one
						// appreciation for its server id, otherwise "N".
						int noOfApps = dbHelper.countAppreciations(reviewId);

						if (noOfApps == 0) {
							status = "N";
						} else {
							status = "Y";
						}

						ReviewRecord fin = new ReviewRecord(reviewId, name,
								mobile, productName, companyName, "",
								description, date, rating, status);

						HomeActivity.settingsStore.reviews.add(fin);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		else {

			// A JSONException stops parsing at the failing element; records added before it stay
			// in the list.
			try {
				int jsonStartposn = reviewList.indexOf("[");
				String justJson = reviewList.substring(jsonStartposn);
				JSONArray jsonArry = new JSONArray(justJson);
				for (int m = 0; m < jsonArry.length(); m++) {
					JSONObject jsonObj = jsonArry.getJSONObject(m);
					int reviewId = Integer.parseInt(jsonObj
							.getString("serverReviewId"));
					String productName = "";
					// The product name is read only for "product" lists; for other lists the
					// static JsBridge.productName stands in.
					if (itemClicked.endsWith("product")) {
						productName = jsonObj.getString("productName");
					}
					String companyName = jsonObj.getString("companyName");

					String name = jsonObj.getString("name");
					String mobile = jsonObj.getString("mobile");
					String description = jsonObj.getString("description");
					String date = jsonObj.getString("date");
					String rating = jsonObj.getString("rating");
					String status = "N";
					int noOfApps = dbHelper.countAppreciations(reviewId);

					if (noOfApps == 0) {
						status = "N";
					} else {
						status = "Y";
					}

					ReviewRecord fin = new ReviewRecord(reviewId, name, mobile,
							itemClicked.endsWith("product") ? productName : JsBridge.productName, companyName, "", description,
							date, rating, status);
					HomeActivity.settingsStore.reviews.add(fin);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		endProgressBar();
	}

	/**
	 * Serialises HomeActivity.settingsStore.reviews into ten "$$"-prefixed columns. An empty list
	 * returns "".
	 */
	@JavascriptInterface
	public String GetReviewsdata() {
		String result = "";
		String commaDelimitedTaskId = "";
		String commaDelimitedProduct = "";
		String commaDelimitedName = "";
		String commaDelimitedMobile = "";
		String commaDelimitedCompany = "";
		String commaDelimitedStatus = "";
		String commaDelimitedNoOfAppreciations = "";
		String commaDelimitedDescription = "";
		String commaDelimitedDAtetime = "";
		String commaDelimitedRating = "";

		if (HomeActivity.settingsStore.reviews.size() != 0) {

			for (int aReviewList = 0; aReviewList < HomeActivity.settingsStore.reviews
					.size(); aReviewList++) {
				commaDelimitedTaskId = commaDelimitedTaskId
						+ "$$"
						+ HomeActivity.settingsStore.reviews.get(aReviewList).productName;
				commaDelimitedDAtetime = commaDelimitedDAtetime
						+ "$$"
						+ HomeActivity.settingsStore.reviews.get(aReviewList).companyName;
				commaDelimitedRating = commaDelimitedRating
						+ "$$"
						+ HomeActivity.settingsStore.reviews.get(aReviewList).remark;

				commaDelimitedName = commaDelimitedName + "$$"
						+ HomeActivity.settingsStore.reviews.get(aReviewList).name;
				commaDelimitedMobile = commaDelimitedMobile + "$$"
						+ HomeActivity.settingsStore.reviews.get(aReviewList).mobile;
				commaDelimitedStatus = commaDelimitedStatus + "$$"
						+ HomeActivity.settingsStore.reviews.get(aReviewList).date;
				commaDelimitedNoOfAppreciations = commaDelimitedNoOfAppreciations
						+ "$$"
						+ HomeActivity.settingsStore.reviews.get(aReviewList).rating;
				commaDelimitedDescription = commaDelimitedDescription
						+ "$$"
						+ HomeActivity.settingsStore.reviews.get(aReviewList).description;
				commaDelimitedCompany = commaDelimitedCompany + "$$"
						+ HomeActivity.settingsStore.reviews.get(aReviewList).status;
				commaDelimitedProduct = commaDelimitedProduct + "$$"
						+ HomeActivity.settingsStore.reviews.get(aReviewList).reviewId;

			}

			// Each column holds the field appended to it, whatever the variable is called. The
			// order is productName, companyName, remark, name, mobile, date, rating, description,
			// status, reviewId, and the page reads them by position.
			result = commaDelimitedTaskId + "@" + commaDelimitedDAtetime + "@"
					+ commaDelimitedRating + "@" + commaDelimitedName + "@"
					+ commaDelimitedMobile + "@" + commaDelimitedStatus + "@"
					+ commaDelimitedNoOfAppreciations + "@"
					+ commaDelimitedDescription + "@" + commaDelimitedCompany
					+ "@" + commaDelimitedProduct;
		}

		return result;

	}

	/**
	 * An empty name or "Others" lists the products of the session category. Any other name lists
	 * subcategories from the saved "xmldata" tree at UserSession.selectedIndex. The output
	 * shape matches GetProducts.
	 */
	@JavascriptInterface
	public String GetSubCategory(String catName, int Index) {
		String result = "";
		String commaDelimitedId = "";
		String commaDelimitedProduct = "";
		if (catName.equals("") || catName.equals("Others")) {
			if (UserSession.categories.get(Index).products.size() != 0) {
				for (int aSubCategoryList = 0; aSubCategoryList < UserSession.categories
						.get(Index).products.size(); aSubCategoryList++) {
					commaDelimitedId = commaDelimitedId
							+ ","
							+ UserSession.categories.get(Index).products
									.get(aSubCategoryList).id;
					commaDelimitedProduct = commaDelimitedProduct
							+ ","
							+ UserSession.categories.get(Index).products
									.get(aSubCategoryList).name;

				}

				result = commaDelimitedId + "@" + commaDelimitedProduct;
			}
		} else {

			// Filling category tree from the saved "xmldata"
			int noOfSubCategory = 0;
			ArrayList<Envelope> forTreeView = new ArrayList<Envelope>();
			forTreeView = CustoPreferences.loadTasks(mContext, "xmldata");

			int m = UserSession.selectedIndex;
			// Any failure reaching the subcategory list, such as an index out of range or a
			// missing tree, leaves the count at 0, so the method returns "".
			try {
				String sizeText = "" + forTreeView.get(m).payload.groups.get(Index).items.size();
				noOfSubCategory = Integer.parseInt(sizeText);
			} catch (Exception e) {

			}

			if (noOfSubCategory != 0) {

				for (int aSubCategoryList = 0; aSubCategoryList < forTreeView
						.get(m).payload.groups.get(Index).items.size(); aSubCategoryList++) {
					commaDelimitedId = commaDelimitedId
							+ ","
							+ forTreeView.get(m).payload.groups.get(Index).items
									.get(aSubCategoryList).id;
					commaDelimitedProduct = commaDelimitedProduct
							+ ","
							+ forTreeView.get(m).payload.groups.get(Index).items
									.get(aSubCategoryList).name;

				}

				result = commaDelimitedId + "@" + commaDelimitedProduct;
			}

		}

		return result;

	}

	/**
	 * sender picks the query by exact, case-sensitive match: "overdue", then "Recurring", else the
	 * general task data.
	 */
	@JavascriptInterface
	public String GetTaskData(String category, int product, String sender) {
		String result = "";

		if (sender.equals("overdue")) {
			result = dbHelper.getTodoTasks(category, product, sender);
		}

		else if (sender.equals("Recurring")) {
			result = dbHelper.getRepeatingTodoTasks(category, product, sender);
		} else {
			result = dbHelper.getTodoData(category, product, sender);
		}
		return result;

	}

	/**
	 * Returns the text of the asset named template, as read by CommonFunctions.readAssetFile.
	 */
	@JavascriptInterface
	public String GetToDoListFormContent(String template) {
		String result = "";
		result = CommonFunctions.readAssetFile(template, mContext);
		return result;

	}

	@JavascriptInterface
	public String GetUserCountryName() {

		return UserSession.countryName;

	}

	/**
	 * Builds the 14-column warranty list for one of three period labels. Each column entry is
	 * prefixed with ",", so a split column has an empty first element.
	 */
	@JavascriptInterface
	public String GetWarranties(String periodSelected) {
		String commaDelimitedProductCode = "";
		String commaDelimitedTaskId = "";
		String commaDelimitedPrduct = "";
		String commaDelimitedCompany = "";

		String commaDelimitedCategory = "";
		String commaDelimitedManufacturer = "";
		String commaDelimitedSeller = "";
		String commaDelimitedFileName = "";
		String commaDelimitedWarrantyStartedDate = "";
		String commaDelimitedNoOfMonths = "";
		String commaDelimitedColour = "";
		String commaDelimitedOtherDetails = "";
		String commaDelimitedCode = "";
		String result = "";
		String commaDelimitedDaysLeft = "";

		// The list is loaded from preferences only when it is empty, so a stored list with no
		// warranties is reloaded on every call.
		if (HomeActivity.warrantyStore.items.size() == 0) {
			// the warranty list is still empty, so load it first
			PreferenceHelper helper = new PreferenceHelper(mContext);

			// Loading runs only while the in-memory list is empty; loadWarranties receives a new
			// PreferenceHelper.
			UserSession.loadWarranties(helper);

		}

		if (HomeActivity.warrantyStore.items.size() != 0) {

			// The period is matched against exact label strings. Any other value, including a
			// label in different case, falls through to the list of all warranties.
			if (periodSelected.equals("Warranties Expiring In Next 1 month")) {
				// checking for warranties expiring in next month

				for (int i = 0; i < HomeActivity.warrantyStore.items.size(); i++) {
					String startedDate = HomeActivity.warrantyStore.items.get(i).purchaseDate;
					String monthsStr = HomeActivity.warrantyStore.items.get(i).warrantyMonths;

					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

					Calendar expireDt = Calendar.getInstance();
					Calendar todayDt = Calendar.getInstance();

					try {
						expireDt.setTime(sdf.parse(startedDate));

					} catch (ParseException e) {
						e.printStackTrace();
					}
					// Calendar is lenient, so an overflowing month carries into the year: month
					// index 10 plus 3 months is 13, which becomes month 1 of the next year. A day
					// 31 landing in a shorter month spills into the following month. If the start
					// date fails to parse, expireDt keeps the current time and the months are
					// added to today.
					expireDt.set(Calendar.MONTH, expireDt.get(Calendar.MONTH)
							+ Integer.parseInt(monthsStr)); // adding the months
															// to the warranty
															// start date
					todayDt.set(Calendar.MONTH, todayDt.get(Calendar.MONTH) + 1); // adding
																					// 1
																					// month
																					// to
																					// current
																					// month
																					// for
																					// getting
																					// next
																					// month

					int month1 = expireDt.get(Calendar.MONTH); // getting the
																// month in
																// which the
																// warranty will
																// expire
					int month2 = todayDt.get(Calendar.MONTH); // Getting
																// next
																// month
					int year1 = expireDt.get(Calendar.YEAR);
					int year2 = todayDt.get(Calendar.YEAR);
					// A warranty is listed only when its expiry falls in the calendar month one
					// month after today, compared by month and year; the day within the month
					// plays no part.
					if (month1 == month2 && year1 == year2) {// comparing if
																// the expire
																// month is
																// equal to next
																// month

						String cmlist = "" + commaDelimitedPrduct + ","
								+ HomeActivity.warrantyStore.items.get(i).userProductName;

						commaDelimitedCategory = commaDelimitedCategory + ","
								+ HomeActivity.warrantyStore.items.get(i).subCategoryName;
						commaDelimitedManufacturer = commaDelimitedManufacturer + ","
								+ HomeActivity.warrantyStore.items.get(i).companyName;
						commaDelimitedSeller = commaDelimitedSeller + ","
								+ HomeActivity.warrantyStore.items.get(i).boughtFrom;
						commaDelimitedWarrantyStartedDate = commaDelimitedWarrantyStartedDate
								+ "," + HomeActivity.warrantyStore.items.get(i).purchaseDate;
						commaDelimitedNoOfMonths = commaDelimitedNoOfMonths
								+ "," + HomeActivity.warrantyStore.items.get(i).warrantyMonths;

						// cmlist is the product column plus one entry, so assigning it here has
						// the same effect as appending.
						commaDelimitedPrduct = cmlist;

					}

				}

				// Only product, category, manufacturer, seller, start date and months are filled
				// in this mode. The other eight columns stay empty but are still emitted, so every
				// mode returns the same 14 '@'-separated columns.
				result = commaDelimitedPrduct + "@" + commaDelimitedCategory
						+ "@" + commaDelimitedManufacturer + "@"
						+ commaDelimitedSeller + "@"
						+ commaDelimitedWarrantyStartedDate + "@"
						+ commaDelimitedNoOfMonths + "@"
						+ commaDelimitedFileName + "@"
						+ commaDelimitedColour + "@"
						+ commaDelimitedProductCode + "@"
						+ commaDelimitedTaskId + "@" + commaDelimitedOtherDetails
						+ "@" + commaDelimitedCode + "@"
						+ commaDelimitedCompany + "@" + commaDelimitedDaysLeft;

			}

			else if (periodSelected.equals("Expired Warranties")) {// filling
																	// array
																	// for
																	// expired
																	// warranty

				for (int i = 0; i < HomeActivity.warrantyStore.items.size(); i++) {
					String startedDate = HomeActivity.warrantyStore.items.get(i).purchaseDate;
					String monthsStr = HomeActivity.warrantyStore.items.get(i).warrantyMonths;

					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

					Calendar expireDt = Calendar.getInstance();
					Calendar todayDt = Calendar.getInstance();

					try {
						expireDt.setTime(sdf.parse(startedDate));

					} catch (ParseException e) {
						e.printStackTrace();
					}
					expireDt.set(Calendar.MONTH, expireDt.get(Calendar.MONTH)
							+ Integer.parseInt(monthsStr));// adding the month
															// count to the date
															// on which
															// warranty
					// started to get the date on which warranty will
					// expire
					Date d = todayDt.getTime(); // converting current date to
												// date format
					Date d2 = expireDt.getTime(); // converting the expired date
													// to a date format
					long currentDate = d.getTime();
					// Expired means expiry midnight is strictly before the current instant, so a
					// warranty counts as expired from the start of its expiry day.
					if (d2.getTime() < currentDate) {
						// comparing expired date and current date

						String cmlist = "" + commaDelimitedPrduct + ","
								+ HomeActivity.warrantyStore.items.get(i).userProductName;

						commaDelimitedCategory = commaDelimitedCategory + ","
								+ HomeActivity.warrantyStore.items.get(i).subCategoryName;
						commaDelimitedManufacturer = commaDelimitedManufacturer + ","
								+ HomeActivity.warrantyStore.items.get(i).companyName;
						commaDelimitedSeller = commaDelimitedSeller + ","
								+ HomeActivity.warrantyStore.items.get(i).boughtFrom;
						commaDelimitedWarrantyStartedDate = commaDelimitedWarrantyStartedDate
								+ "," + HomeActivity.warrantyStore.items.get(i).purchaseDate;
						commaDelimitedNoOfMonths = commaDelimitedNoOfMonths
								+ "," + HomeActivity.warrantyStore.items.get(i).warrantyMonths;

						commaDelimitedPrduct = cmlist;
					}

				}

				result = commaDelimitedPrduct + "@" + commaDelimitedCategory
						+ "@" + commaDelimitedManufacturer + "@"
						+ commaDelimitedSeller + "@"
						+ commaDelimitedWarrantyStartedDate + "@"
						+ commaDelimitedNoOfMonths + "@"
						+ commaDelimitedFileName + "@"
						+ commaDelimitedColour + "@"
						+ commaDelimitedProductCode + "@"
						+ commaDelimitedTaskId + "@" + commaDelimitedOtherDetails
						+ "@" + commaDelimitedCode + "@"
						+ commaDelimitedCompany + "@" + commaDelimitedDaysLeft;
			}

			else { // all warranties are getting added here

				// Every warranty is listed here with all 14 columns filled, including a colour and
				// a days-left entry per warranty.
				for (int i = 0; i < HomeActivity.warrantyStore.items.size(); i++) {
					// filling the lists of all warranties

					String manualName = HomeActivity.warrantyStore.items.get(i).userProductName;

					String Category = HomeActivity.warrantyStore.items.get(i).subCategoryName;

					// An empty or null userProductName falls back to productName; an empty or null
					// subCategoryName likewise falls back to categoryName.
					if (manualName == null || manualName.equals("")) {

						commaDelimitedPrduct = commaDelimitedPrduct + ","
								+ HomeActivity.warrantyStore.items.get(i).productName;
					}

					else {
						commaDelimitedPrduct = commaDelimitedPrduct + ","
								+ HomeActivity.warrantyStore.items.get(i).userProductName;
					}

					commaDelimitedCompany = commaDelimitedCompany + ","
							+ HomeActivity.warrantyStore.items.get(i).userCompanyName;
					if (Category == null || Category.equals("")) {

						commaDelimitedCategory = commaDelimitedCategory + ","
								+ HomeActivity.warrantyStore.items.get(i).categoryName;
					} else {
						commaDelimitedCategory = commaDelimitedCategory + ","
								+ HomeActivity.warrantyStore.items.get(i).subCategoryName;
					}
					commaDelimitedManufacturer = commaDelimitedManufacturer + ","
							+ HomeActivity.warrantyStore.items.get(i).companyName;
					commaDelimitedSeller = commaDelimitedSeller + ","
							+ HomeActivity.warrantyStore.items.get(i).boughtFrom;
					commaDelimitedWarrantyStartedDate = commaDelimitedWarrantyStartedDate
							+ "," + HomeActivity.warrantyStore.items.get(i).purchaseDate;
					commaDelimitedNoOfMonths = commaDelimitedNoOfMonths + ","
							+ HomeActivity.warrantyStore.items.get(i).warrantyMonths;
					commaDelimitedFileName = commaDelimitedFileName + ","
							+ HomeActivity.warrantyStore.items.get(i).photo1;
					commaDelimitedProductCode = commaDelimitedProductCode + ","
							+ HomeActivity.warrantyStore.items.get(i).productId;
					commaDelimitedCode = commaDelimitedCode + ","
							+ HomeActivity.warrantyStore.items.get(i).userCompanyName;
					commaDelimitedOtherDetails = commaDelimitedOtherDetails + ","
							+ HomeActivity.warrantyStore.items.get(i).description;
					commaDelimitedTaskId = commaDelimitedTaskId + ","
							+ HomeActivity.warrantyStore.items.get(i).taskId;
					String purchaseDate = HomeActivity.warrantyStore.items.get(i).purchaseDate;
					// warrantyMonths must be numeric text. This parse is outside the try below, so
					// a non-numeric value throws out of the method instead of skipping one
					// warranty; the same holds for the parses in the two period branches above.
					int noOfMonths = Integer
							.parseInt(HomeActivity.warrantyStore.items.get(i).warrantyMonths);

					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

					Calendar c = Calendar.getInstance();
					try {
						// c.add carries the month into the year and clamps the day to the target
						// month's length, so day 31 plus one month lands on the last day of the
						// next month. Formatting and parsing again gives validToDate at midnight
						// of the expiry day.
						c.setTime(format.parse(purchaseDate));

						c.add(Calendar.MONTH, noOfMonths); // number of months to
															// add
						purchaseDate = format.format(c.getTime()); // the date on
																	// which the
																	// warranty
																	// expires

						Date validToDate = format.parse(purchaseDate);
						Log.d("month", "" + purchaseDate);
						// Today's date
						Date date = new Date();

						// This calendar starts at the expiry date and is moved back 30 days, so it
						// marks the start of the expiry warning window rather than today.
						GregorianCalendar todayMinusThirtyDays = new GregorianCalendar();
						todayMinusThirtyDays.setTime(validToDate);
						int day = todayMinusThirtyDays
								.get(Calendar.DAY_OF_YEAR);

						// roll changes only the day of year and never the year, so a date in the
						// first 30 days wraps to the end of the same year. Day 10 of a 365-day
						// year rolls back 30 to day 345, which is why the year is stepped back
						// whenever the new day is larger.
						todayMinusThirtyDays.roll(Calendar.DAY_OF_YEAR, -30);
						int day2 = todayMinusThirtyDays
								.get(Calendar.DAY_OF_YEAR);

						// rolling back wrapped around into the end of the year
						if (day2 > day) {
							todayMinusThirtyDays.roll(Calendar.YEAR, -1);
						}

						int startDay = todayMinusThirtyDays
								.get(Calendar.DAY_OF_MONTH);

						Date startDate = todayMinusThirtyDays.getTime();

						// Calculate difference between the expiry date and today
						long diff = validToDate.getTime() - date.getTime();
						// The colour entry is "yes" while today is before the 30-day window, "no"
						// from the window start through expiry midnight inclusive, and "ok" once
						// today is past the expiry instant. Today carries a time of day, so the
						// exact-equality branches rarely decide the result.
						if (date.compareTo(startDate) == 0) {// equal to start date of 30
														// days warranty

							commaDelimitedColour = commaDelimitedColour + ",no";

						} else if ((date.compareTo(startDate) >= 0)
								&& (date.compareTo(validToDate) <= 0)) {// between
																		// start
																		// and
																		// end
																		// date

							commaDelimitedColour = commaDelimitedColour + ",no";

						} else if (date.compareTo(startDate) <= 0) { // less than
																		// to
																		// start
																		// date

							commaDelimitedColour = commaDelimitedColour + ",yes";
						}

						else if (date.compareTo(validToDate) == 0) { // same as
																		// to
																		// valid
																		// date

							commaDelimitedColour = commaDelimitedColour + ",ok";

						}

						else if (date.compareTo(validToDate) >= 0) { // greater
																		// than
																		// to
																		// valid
																		// date

							commaDelimitedColour = commaDelimitedColour + ",ok";

						}

						// diff is expiry midnight minus the current instant in milliseconds, so on
						// the expiry day itself it is already negative and the entry is empty.
						// Positive values are truncated to whole days, so 36 hours gives 1.
						if (diff < 0) {
							// the expiry date is before today's date

							commaDelimitedDaysLeft = commaDelimitedDaysLeft
									+ ",";

						}

						else if (diff == 0) { // today is the warranty expiring
												// date
							commaDelimitedDaysLeft = commaDelimitedDaysLeft
									+ ",1";
						}

						else { // number of days left
							commaDelimitedDaysLeft = commaDelimitedDaysLeft
									+ ","
									+ TimeUnit.DAYS.convert(diff,
											TimeUnit.MILLISECONDS);

						}

					} catch (Exception e) {
						// If the purchase date fails to parse, this warranty adds no colour or
						// days-left entry, so those two columns end up shorter than the others and
						// later entries shift left.
						e.printStackTrace();
					}

				}

				result = commaDelimitedPrduct + "@" + commaDelimitedCategory
						+ "@" + commaDelimitedManufacturer + "@"
						+ commaDelimitedSeller + "@"
						+ commaDelimitedWarrantyStartedDate + "@"
						+ commaDelimitedNoOfMonths + "@"
						+ commaDelimitedFileName + "@"
						+ commaDelimitedColour + "@"
						+ commaDelimitedProductCode + "@"
						+ commaDelimitedTaskId + "@" + commaDelimitedOtherDetails
						+ "@" + commaDelimitedCode + "@"
						+ commaDelimitedCompany + "@" + commaDelimitedDaysLeft;

			}

		}
		return result;

	}

	/**
	 * Returns 33 '@'-separated fields for the warranty at position. Only an empty list is checked,
	 * so position must be in range.
	 */
	@JavascriptInterface
	public String GetWarrantyDetailData(int position) {
		String result = "";

		if (HomeActivity.warrantyStore.items.size() != 0) { // passing the warranty details to
											// warranty details page

			String id = "" + HomeActivity.warrantyStore.items.get(position).warrantyId;
			String startDate = HomeActivity.warrantyStore.items.get(position).purchaseDate;
			String category = HomeActivity.warrantyStore.items.get(position).categoryId;

			// A null or empty typed product name falls back to the product name from the list.
			String manualProductName = HomeActivity.warrantyStore.items.get(position).userProductName;
			String autoProductName = HomeActivity.warrantyStore.items.get(position).productName;

			String productName;

			if (manualProductName == null || manualProductName.equals("")) {

				productName = autoProductName;

			} else {

				productName = manualProductName;
			}

			String others = "";

			String subCategoryId = "";

			String subCategory = "";

			// With no sub category, categoryName is sent, the id is empty and the "Others" marker
			// field is set.
			if (HomeActivity.warrantyStore.items.get(position).subCategoryName == null
					|| HomeActivity.warrantyStore.items.get(position).subCategoryName
							.equals("")) { // no sub category chosen
				subCategory = HomeActivity.warrantyStore.items.get(position).categoryName;
				subCategoryId = "";
				others = "Others";

			} else {

				subCategory = HomeActivity.warrantyStore.items.get(position).subCategoryName;
				subCategoryId = HomeActivity.warrantyStore.items.get(position).subCategoryId;

				// Line breaks are stripped only when the text contains "\n"; a lone "\r" stays.
				if (subCategory.contains("\n")) {
					String convertSpaceToPercent = subCategory.replace("\n", "");
					subCategory = convertSpaceToPercent.replace("\n", "")
							.replace("\r", "");// removing
					// line breaks
				}
			}

			String manufacturer = HomeActivity.warrantyStore.items.get(position).companyName;
			String manufacturerCode = HomeActivity.warrantyStore.items.get(position).companyId;
			String artNumber = HomeActivity.warrantyStore.items.get(position).modelNo;
			String purchasePrice = HomeActivity.warrantyStore.items.get(position).price;
			String sellerName = HomeActivity.warrantyStore.items.get(position).boughtFrom;
			// The eighth field carries purchaseDate.
			String sellerCity = HomeActivity.warrantyStore.items.get(position).purchaseDate;
			String months = HomeActivity.warrantyStore.items.get(position).warrantyMonths;
			String invoiceNumber = HomeActivity.warrantyStore.items.get(position).billNo;
			String voluntaryField1 = HomeActivity.warrantyStore.items.get(position).voluntaryField1;
			// voluntaryField2, voluntaryField9 and voluntaryPictureFileName2 are always sent
			// empty, keeping their slots in the field order.
			String voluntaryField2 = "";
			String voluntaryField3 = HomeActivity.warrantyStore.items.get(position).voluntaryField3;

			int voluntaryField4 = HomeActivity.warrantyStore.items.get(position).voluntaryField4;

			String voluntaryField5 = HomeActivity.warrantyStore.items.get(position).voluntaryField5;
			String voluntaryField6 = HomeActivity.warrantyStore.items.get(position).voluntaryField6;
			String voluntaryField7 = HomeActivity.warrantyStore.items.get(position).voluntaryField7;
			String voluntaryField8 = HomeActivity.warrantyStore.items.get(position).voluntaryField8;
			String voluntaryField9 = "";
			String purchaseDate = HomeActivity.warrantyStore.items.get(position).purchaseDate;
			String warrantyType = HomeActivity.warrantyStore.items.get(position).productService;
			String invoicePictureFileName = HomeActivity.warrantyStore.items.get(position).photo1;
			String voluntaryPictureFileName1 = HomeActivity.warrantyStore.items
					.get(position).attachFileName1;
			String voluntaryPictureFileName2 = "";
			String voluntaryAudioFileName = HomeActivity.warrantyStore.items.get(position).voiceFileName;
			String productCode = HomeActivity.warrantyStore.items.get(position).productId;
			String pictureFileName = HomeActivity.warrantyStore.items.get(position).photo1;
			String audioFileName = HomeActivity.warrantyStore.items.get(position).voiceFileName;

			// Side effect: the static attachment and voice-recording names now refer to this
			// warranty, and mAttachFileName2 is always reset to "".
			mAttachFileName1 = voluntaryPictureFileName1;
			mAttachFileName2 = voluntaryPictureFileName2;
			lastVoiceRecordingFileNameForCustomProfile = voluntaryAudioFileName;

			// purchaseDate fills fields 1, 8 and 20, photo1 fills 22 and 31, and voiceFileName
			// fills 25 and 32. A null value is written as the text "null".
			result = startDate + "@" + productName + "@" + subCategory + "@"
					+ manufacturerCode + "@" + artNumber + "@" + purchasePrice
					+ "@" + sellerName + "@" + sellerCity + "@" + months + "@"
					+ invoiceNumber + "@" + voluntaryField1 + "@"
					+ voluntaryField2 + "@" + voluntaryField3 + "@"
					+ voluntaryField4 + "@" + voluntaryField5 + "@"
					+ voluntaryField6 + "@" + voluntaryField7 + "@"
					+ voluntaryField8 + "@" + voluntaryField9 + "@"
					+ purchaseDate + "@" + warrantyType
					+ "@" + invoicePictureFileName + "@"
					+ voluntaryPictureFileName1 + "@"
					+ voluntaryPictureFileName2 + "@" + voluntaryAudioFileName
					+ "@" + category + "@" + productCode
					+ "@" + others + "@" + id + "@" + subCategoryId + "@"
					+ pictureFileName + "@" + audioFileName + "@"
					+ HomeActivity.warrantyStore.items.get(position).description;

		}
		return result;

	}

	private static String cachedValue;
	
	
	
	
	
	// Returns all warranty reviews: each field list joined with "$$", the lists joined with "@"
	@JavascriptInterface
	public String GetWarrantyReviewsdata()
	{
		// Columns in order: reviewId, productName, description, date, rating, name. It reads the
		// same settingsStore.reviews list as GetReviewsdata, in a different column order.
		String rettxt = "";
		String ids="", heads="", detail="", days="", review="", author="";
		if(HomeActivity.settingsStore.reviews.size()!=0)
	    {  
	    	for(int n1=0;n1<HomeActivity.settingsStore.reviews.size();n1++)
	    	{
	    		ids+="$$"+HomeActivity.settingsStore.reviews.get(n1).reviewId;
	    		heads+="$$"+HomeActivity.settingsStore.reviews.get(n1).productName;
	    		detail+="$$"+HomeActivity.settingsStore.reviews.get(n1).description;
	    		days+="$$"+ HomeActivity.settingsStore.reviews.get(n1).date;
	    		review+="$$"+HomeActivity.settingsStore.reviews.get(n1).rating;
	    		author+="$$"+ HomeActivity.settingsStore.reviews.get(n1).name;
	    		
	    	}
	    	 rettxt=ids+"@"+heads+"@"+detail+"@"+days+"@"+review+"@"+author;
	    	
	    }
		return rettxt;
	}
	
	
	/**
	 * Opens IWant from the shared context.
	 */
	@JavascriptInterface
	public void IWantPage()
	{
		Intent i = new Intent(JsBridge.mContext, IWant.class);
		mContext.startActivity(i);
	}
	
	
	@JavascriptInterface
	public void NotificationClick()
	{
		// Shows a complaint notification with a fixed title and text; no data from the page is
		// used.
		GCMIntentService.showComplaintNotification((HomeActivity)mContext, "Message", "New Task Given By ");
	}
	
	/**
	 * Opens attachment 1 for index 1 and attachment 2 for any other index, through openFileIntent.
	 */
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

	
	/**
	 * Loads reminder types from the ReminderTypes.xml asset into the database on the first call of
	 * this instance, then returns the database list; later calls return the cached text without
	 * reading again.
	 */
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
				 // Each ReminderType element's Type value is inserted; the insert is not checked
				 // for an existing row here.
				 String type = xml.getElementValue(e, "Type");
				 dbHelper.insertReminderType(type);
			}
			reminderTypes = dbHelper.getReminderTypes();
			remindersLoaded = true;
		}
		return reminderTypes;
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
			 // status must be an integer; a non-numeric value throws and stops the remaining
			 // inserts.
			 status= Integer.parseInt(xml.getElementValue(e, "status"));
			 dbHelper.insertTaskIcon(name,icon,tfrom,tdate,status);
		}
	}
	
	
	/**
	 * Offers the SmsBackup.csv file written by makeCsvOfSmsDetails to a mail app addressed to the
	 * session email, through a chooser.
	 */
	@JavascriptInterface
	public void SendEmailSmsDetails()
	{
		
		 // The file is referenced by a file scheme URI built from CommonFunctions.wartyDir.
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
	
	
	
	/**
	 * Reads the local backup file and returns "count@location" from its "@@" fields 0 and 4, also
	 * storing them in CallSettings. The file needs at least five fields and field 0 must be
	 * numeric; "" is returned for an empty file or an empty location.
	 */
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
		// A message equal to "SUBS_STATUS_RSP" shows nothing; any other text opens an OK-only
		// dialog on mContext.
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
	
	/**
	 * Same dialog as ShowMessageToUser, but OK also moves on to sign-up through
	 * Newprofile.navigateToSignup.
	 */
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
		
		// The values go into the session first and are then saved together, with "Na" as the last
		// value, through CommonFunctions.savePhoneInfo.
		UserSession.appKey            = appKey;
		
		UserSession.mobileNo          = mob;
		UserSession.userEmail 		  = email;
		UserSession.referralId        = custoId;
		UserSession.planType          = planId;
		
		CommonFunctions.savePhoneInfo(appKey,email, mob, custoId, planId,"Na", mContext);
		return 1;
		
	}
	
	/**
	 * Toggles a bookmark keyed by warrantyId. An existing bookmark is marked 0 in the database and
	 * in the list entry at position status, but stays in the list; otherwise a new bookmark is
	 * stored with status 1 and appended.
	 */
	@JavascriptInterface
	public void addBookmarkReview(String head,String detail,String date,String author,String company,String product,int warrantyId,int status) {
		 String messageText;
		 
		 if( dbHelper.countReviewBookmarks(warrantyId)>0)
		 {
			 dbHelper.updateWarrantyStatus(warrantyId,0);
			 // status is used here as the list position of the bookmark, not as a status value.
			 HomeActivity.settingsStore.bookmarks.get(status).status = 0;
			 messageText  = "This Review Has Been Removed From Your Bookmarks!!!";
			 
		 }
		 else
		 {
			 dbHelper.insertReviewBookmark(head,detail,date,author,company,product,warrantyId,1);  
             ReviewBookmark objq = new ReviewBookmark(head, detail, date, author, company, product, warrantyId, 1);
             HomeActivity.settingsStore.bookmarks.add(objq); 
			 messageText  = "This Review Has Been Added To Your Bookmarks!!!";
		 }
		 ShowMessageToUser(messageText);
	
	}
	
	
	/**
	 * index is a position in warrantyStore.items; the insurance is saved under that warranty's
	 * database id, and the save result decides which message is shown.
	 */
	@JavascriptInterface
	public void addInsuranceToWarty(int index,String insu_provider,String policy_no,String start,String end,String Amount) 
	{
		int warrantyId = HomeActivity.warrantyStore.items.get(index).warrantyId;
		String responce= dbHelper.saveWarrantyInsurance(warrantyId,start,end,insu_provider,policy_no,Amount);
		
	    if(responce!="")
	    {
	        // The five values are mirrored into the in-memory item so the warranty shows the
	        // insurance without reloading.
	        HomeActivity.warrantyStore.items.get(index).insuranceProvider = insu_provider;
	    	HomeActivity.warrantyStore.items.get(index).policyNumber = policy_no;
	    	HomeActivity.warrantyStore.items.get(index).insuranceStart = start;
	    	HomeActivity.warrantyStore.items.get(index).insuranceEnd = end;
	    	HomeActivity.warrantyStore.items.get(index).insuranceAmount = Amount;
	    	ShowMessageToUser(responce);
	    }
	    
	    else
	    {
	        ShowMessageToUser("Please try after sometime");
	    }
	}

	 
		/**
		 * The argument and the empty runnable play no part; the call only loads the session from
		 * mContext and returns 1.
		 */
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
			
			
			UserSession.loadSession(mContext);
			return 1;
		}
	
	
	
	/**
	 * Prepares storage, settings and data in that order, then fetches subscription data. The fetch
	 * result, negative on failure, is returned, while the app is marked initialised either way.
	 */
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
		// The chooser is given the external storage root as data with any MIME type, and its
		// result comes back under FILE_SELECT.
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		Intent intent = new Intent(); 
		intent.setAction(Intent.ACTION_GET_CONTENT);
		Uri data = Uri.parse(path);
		intent.setDataAndType(data, "*/*");
		intent.putExtra("filenum", selectedOption);
		((HomeActivity) JsBridge.mContext).startActivityForResult(intent, FILE_SELECT);
	}
	
	/**
	 * Builds the sign-up query from the arguments and device details, and runs SignupTask when
	 * online or shows the internet message otherwise. The state and source arguments are not
	 * placed in the query; both go out as "".
	 */
	@JavascriptInterface
	public void callRegisterWarranty(final String name,final String mobile,final String state,final String email,final String referredId, final String source,PreferenceHelper preference,Activity activity) 
	{
		TelephonyManager manager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
		networkOperatorName = manager.getNetworkOperatorName();
		networkCountryIso	=	manager.getNetworkCountryIso();
		preference.putString2("email", email);
		preference.putString2("mobile_no", mobile);
		
		// "null" stays in place for an id whose lookup was not reached, since one try covers all
		// four lookups and stops at the first failure.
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
		
		signupQuery = "imei="+imeiNumber+"&mobile="+mobile+"&name="+name+"&model="+deviceModel+"&state="+""+"&useremail="+email+"&referredid="+referredId+"&source="+""+"&isshopkeeper="+0+"&country_id="+networkCountryIso+"&operator="+networkOperatorName+"&version_no="+appVersion+"&deviceid="+androidId;
				
		// Connectivity is checked on the activity passed in, not on the shared context.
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
        // Maps the request status to the local task status: 3 gives 1, 4 gives 2, and any other
        // value gives 0. The local row is updated with the role text "reciver", while the server
        // call uses "sender".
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
			// HomeActivity.activity must be a HomeActivity; the view changes are posted to its UI
			// thread because views may only be changed there.
			HomeActivity m = (HomeActivity) HomeActivity.activity;
			Runnable insideRun = new Runnable() 
						{
				
							@Override
							public void run() 
							{
								try 
								{
									// The title is matched exactly. "My Purchases" shows the
									// service-request button and hides the notification, wallet
									// and pendulum views.
									if(title.equals("My Purchases"))
									{
										HomeActivity.titleText.setText(title);
										HomeActivity.potaliImage.setImageResource(R.drawable.goback);
										HomeActivity.viewListButton.setVisibility(View.VISIBLE);
										HomeActivity.viewListButton.setImageResource(R.drawable.service_request);
										HomeActivity.potaliImage.setImageResource(R.drawable.goback);
										HomeActivity.notificationButton.setVisibility(View.GONE);
										HomeActivity.walletButton.setVisibility(View.GONE);
										HomeActivity.notificationButton.setVisibility(View.GONE);
										HomeActivity.pendulumImage.setVisibility(View.GONE);
										HomeActivity.pendulumView.setVisibility(View.GONE);
										
										// The overlay opens with page 4 every time while the
										// preference is still 0; this method does not change it.
										if(HomeActivity.prefs.getInt("overlay_mypurchases", 0) == 0)
										{
											Intent inetn = new Intent(HomeActivity.activity,Overlay_screen.class);
											inetn.putExtra("page", 4);
											HomeActivity.activity.startActivity(inetn);
										}
									}

									else if(title.equals("ViewWarrantyDetails"))
									{
										// For this title only the list button is hidden, and the
										// title text stays as it was.
										HomeActivity.viewListButton.setVisibility(View.GONE);
										
									}

									else
									{
										// Any other title sets the text and shows the
										// notification, wallet and pendulum views again.
										HomeActivity.titleText.setText(title);
										HomeActivity.potaliImage.setImageResource(R.drawable.goback);
										HomeActivity.viewListButton.setVisibility(View.GONE);
										HomeActivity.potaliImage.setImageResource(R.drawable.goback);
										HomeActivity.notificationButton.setVisibility(View.VISIBLE);
										HomeActivity.walletButton.setVisibility(View.VISIBLE);
										HomeActivity.pendulumView.setVisibility(View.VISIBLE);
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
	
	/**
	 * Finds the saved tree whose token equals id and, as a side effect, makes it the selection by
	 * setting UserSession.selectedIndex; the first match wins. With no match or no saved trees the
	 * selection stays unchanged and false is returned.
	 */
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
		// A refresh already queued makes this call return at once.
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
	        		// The flag is cleared on the UI thread just before the page refresh is
	        		// requested, so a call arriving before then is dropped.
	        		checkingWithServerInProgress = 0;
	        		mHomeActivity.webView.loadUrl("javascript:window.refreshSelectedProfile()");	
	        }	
	    });
	}
	
	
	/**
	 * Clears the photo path, the document, camera file 1 and both voice fields; attachment slots 1
	 * and 2 and camera file 2 are left as they are.
	 */
	@JavascriptInterface
	public void cleanData()
	{
		mCameraFile1 = null;
		photo1  = "";
		mAttachFileName3 = "";
		lastVoice                           = "";
		lastVoiceRecordingFileNameForCustomProfile = "";
	}

	/**
	 * This only hides the soft keyboard; with no focused view getCurrentFocus returns null and the
	 * exception is logged.
	 */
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
	/**
	 * Resets every picture and attachment slot, including the slot number, so the next attachFile
	 * or startCamera starts from nothing.
	 */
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
	
	/**
	 * Stores a complaint locally with today's date in year-month-day form and status "UnResolved";
	 * the address, contact and invoice arguments are not stored by this call.
	 */
	@JavascriptInterface
	public void cmiComplaint(String customerName,String customerMobile,String customerEmail,String complaintTitle,String address,String city,String state,String warrantyRef,String pincode,String productName,String companyName,String modelNo,String serialNo,String purchaseDate,String description,String dealerName,String invoiceNo,String complaintType)
	{
		String complaintDate = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
		dbHelper.insertComplaint(warrantyRef, complaintTitle, Integer.parseInt("0"), "", "", complaintType, "UnResolved", complaintDate, "", description, "", productName, "11", "service_based", "", companyName, "", "1");
		Log.e("", "");
	}
	
	/**
	 * index is passed to UserCompalinPage as text under "index".
	 */
	@JavascriptInterface
	public void complaintAct(String index)
	{
		Intent intent = new Intent(mContext, UserCompalinPage.class);
		intent.putExtra("index", index);
		mContext.startActivity(intent);
	}
	
	
	/**
	 * Shows a two-button dialog whose second view carries the mode's action: "refer" shares the
	 * referral text, "verify" sends an OTP, and any other mode hides that view so only OK remains.
	 */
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
				// OK regenerates the OTP code and closes the dialog; it sends nothing.
				otpCode = genrate_random();
				dialog.dismiss();

			}
		});
		
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				// mode is checked again here because this listener runs after the dialog has
				// closed.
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
					// Verification needs a ready SIM and a non-empty number; an empty number opens
					// the number entry dialog instead.
					if(CommonFunctions.isSimReady(mActivity)){
						if(!phoneNumber.equals(""))
					{
						// A fresh code is made just before OtpVerifyTask runs, and getSmsDetails
						// later looks for this same code in the inbox.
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
	
	/**
	 * First step of a warranty extension: extendWarrantyDetails runs it with the product name and
	 * "0", and a non-empty reply is shown by showMessage, whose Yes button starts PopupFetchTask
	 * with "yes".
	 */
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
			
			// The reply is handled only while the dialog is still showing; a reply arriving after
			// it was closed is dropped.
			if(progressDialog.isShowing())
			{
				progressDialog.dismiss();
				if(!result.equals(""))
				{
						showMessage(result);
					
				}
				else
				{
					// An empty reply is reported only in debug builds.
					if(HomeActivity.isDebug)
						Toast.makeText(mContext, "Try Again", Toast.LENGTH_LONG).show();
				}
			}
		}
	}


    // -------------------------------------------------------------------------
    // Nested task / dialog classes
    // -------------------------------------------------------------------------

    private class PopupFetchTask extends AsyncTask<String, String, String> {
        /**
         * The dialog is built when the task object is created, so mContext must already hold a
         * usable context at that point, not just at execute time.
         */
        private ProgressDialog progressDialog = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);

        @Override
        protected String doInBackground(String... strings) {
            // execute must be given at least two strings, or this throws
            // ArrayIndexOutOfBoundsException.
            return CustoServer.extendWarranty(strings[0], strings[1]);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Please wait...");
            progressDialog.setProgressStyle(com.quareto.custo.R.style.AppTheme);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // The result is used only while the dialog is still showing. An empty result shows a
            // toast in debug builds only; otherwise it is dropped silently.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                if (result.equals("")) {
                    if (HomeActivity.isDebug) {
                        Toast.makeText(mContext, "Try Again", Toast.LENGTH_LONG).show();
                    }
                } else {
                    customPopPup(result, "1");
                }
            }
        }
    }

    /**
     * Builds the dialog on the static mActivity, so it appears on whichever activity was assigned
     * last.
     */
    public void customPopPup(String popUpContents, String popUpName) {
        DialogHelper2 dialogHelper2 = new DialogHelper2(mActivity);
        dialogHelper2.showActionDialog(popUpContents, popUpName);
    }

    // -------------------------------------------------------------------------
    // Purchase / Warranty CRUD
    // -------------------------------------------------------------------------

    /**
     * Creates a new purchase record when actionType is "Create", otherwise updates the record at
     * the given position of the warranty list. Resolves category, sub-category, product and company
     * from the selected list indexes and stores a notification message.
     * @return message shown to the user in the web layer
     */
    @JavascriptInterface
    public String createOrUpdatePurchase(
            String compIndex, String catIndex, String subCatIndex,
            String userProductName, String userCompanyName,
            String proIndex, String modal,
            String serial, String billDate, String billNumberArg,
            String purchasedFrom, String purchaseDate, String warrantyMonths, String invoiceAmount, String comment,
            int warrantyId, String actionType) {

        // Stays empty on the offline path and on any exception thrown before a success message is
        // set. The web layer receives "" in both cases.
        String retString = "";
        // Only productName is cleared on entry; the other static fields keep values from earlier
        // calls until a branch below assigns them.
        productName = "";
        try {
            // Because _internetBoolean is static, its value comes from whichever instance was
            // constructed last.
            if (_internetBoolean) {
                // compIndex picks one of three paths. "" means no company was chosen. "Others"
                // means the company was typed in. Any other value is parsed as an index into
                // UserSession.companies. In every path an index that is not numeric, or is out of
                // range, ends in the outer catch.
                if (compIndex.equals("")) {
                    // No company picked from the list
                    if (!catIndex.equals("Others") && !catIndex.equals("")) {
                        categoryId   = UserSession.categories.get(Integer.parseInt(catIndex)).id;
                        categoryName = UserSession.categories.get(Integer.parseInt(catIndex)).name;
                    }
                    if (!catIndex.equals("Others") && !catIndex.equals("")
                            && !subCatIndex.equals("Others") && !subCatIndex.equals("")) {
                        subCategoryId   = UserSession.categories.get(Integer.parseInt(catIndex)).subCategories.get(Integer.parseInt(subCatIndex)).code;
                        subCategoryName = UserSession.categories.get(Integer.parseInt(catIndex)).subCategories.get(Integer.parseInt(subCatIndex)).id;
                        productId   = "";
                        productName = "";
                    }
                    if (!catIndex.equals("Others") && !proIndex.equals("Others") && !compIndex.equals("Others")
                            && !catIndex.equals("") && !proIndex.equals("") && !compIndex.equals("")) {
                        companyId   = UserSession.categories.get(Integer.parseInt(catIndex)).subCategories.get(Integer.parseInt(proIndex)).companies.get(Integer.parseInt(compIndex)).id;
                        companyName = UserSession.categories.get(Integer.parseInt(catIndex)).subCategories.get(Integer.parseInt(proIndex)).companies.get(Integer.parseInt(compIndex)).name;
                    }
                    // companyId, companyName and productId are static. When the lookups above
                    // do not set them, they keep whatever an earlier call left there.
                    modalNo      = "";
                    // These statics are what savePurchase reads when a purchase is created.
                    serialNo     = serial;
                    billNo       = billNumberArg;
                    BoughtFrom   = purchasedFrom;
                    dop          = purchaseDate;
                    Warranty_Months = warrantyMonths;
                    Price        = invoiceAmount;
                    UserFilledProductName = userProductName;
                    UserFilledCompanyName = userCompanyName;
                    // Today's date as year-month-day, in the default time zone. It is written as
                    // the record's creation value even on update.
                    String createdOn = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
                    // A photo path is replaced only when a camera file exists. Otherwise the
                    // static photo1/photo2 from an earlier call is reused.
                    if (mCameraFile1 != null) photo1 = mCameraFile1.getAbsolutePath();
                    if (mCameraFile2 != null) photo2 = mCameraFile2.getAbsolutePath();

                    // Any actionType other than the exact text "Create" is handled as an update.
                    if (actionType.equals("Create")) {
                        // The category and sub-category rows are written before the purchase row.
                        dbHelper.insertProductCategory(categoryId, categoryName);
                        dbHelper.insertProductSubCategory(categoryId, subCategoryId, subCategoryName, companyId, companyName);
                        // Falls back to the typed names when no list lookup supplied a name. The
                        // fallback runs after insertProductSubCategory, so that call sees the list
                        // value or the stale one.
                        if (productName.equals("")) productName = userProductName;
                        if (companyName.equals("")) companyName = userCompanyName;
                        // The purchase row is written and the list reloaded before
                        // WarrantySaveTask starts, so the count sent is the size after the reload.
                        savePurchase(createdOn);
                        // The only parameter is the current item count, sent as a string.
                        String[] params = new String[] { Integer.toString(HomeActivity.warrantyStore.items.size()) };
                        new WarrantySaveTask().execute(params);
                        retString = "Your purchase is successfully created!!";
                        // The notification is written even though WarrantySaveTask may still be
                        // running. The success text is set before the task has finished.
                        dbHelper.insertNotificationMessage("Congratulation!!! You have just created new Purchase for " + categoryName + "/" + productName + ".!! ");
                    } else {
                        // warrantyId is a position in warrantyStore.items, not a database id. The
                        // real id is read from the item. A bad position throws and the method
                        // returns "".
                        int _warrantyId = HomeActivity.warrantyStore.items.get(warrantyId).warrantyId;
                        // In this path the company, sub-category and product-description arguments
                        // are sent as "".
                        dbHelper.updateWarranty("", categoryId, productId, "", "", userProductName, userCompanyName,
                                modal, serial, billDate, billNumberArg, BoughtFrom, dop,
                                warrantyMonths, invoiceAmount, comment,
                                photo1, photo2, mAttachFileName1, mAttachFileName2,
                                lastVoiceRecordingFileNameForCustomProfile, createdOn, _warrantyId);
                        // PlaceholderTask has no work in the background, so this only schedules an
                        // empty run.
                        new PlaceholderTask().execute();
                        if (productName.equals("")) productName = userProductName;
                        if (companyName.equals("")) companyName = userCompanyName;
                        // The in-memory item is updated separately from the database, so the list
                        // reflects the edit without a reload. photo2, the second attachment,
                        // comment, price and bill date go to the database only.
                        HomeActivity.warrantyStore.items.get(warrantyId).categoryId    = categoryId;
                        HomeActivity.warrantyStore.items.get(warrantyId).productId     = productId;
                        HomeActivity.warrantyStore.items.get(warrantyId).companyId     = companyId;
                        HomeActivity.warrantyStore.items.get(warrantyId).categoryName  = categoryName;
                        HomeActivity.warrantyStore.items.get(warrantyId).productName   = productName;
                        HomeActivity.warrantyStore.items.get(warrantyId).userProductName = userProductName;
                        HomeActivity.warrantyStore.items.get(warrantyId).userCompanyName = userCompanyName;
                        HomeActivity.warrantyStore.items.get(warrantyId).companyName   = companyName;
                        HomeActivity.warrantyStore.items.get(warrantyId).modelNo       = modal;
                        HomeActivity.warrantyStore.items.get(warrantyId).serialNo      = serialNo;
                        HomeActivity.warrantyStore.items.get(warrantyId).billNo        = billNo;
                        HomeActivity.warrantyStore.items.get(warrantyId).boughtFrom    = BoughtFrom;
                        HomeActivity.warrantyStore.items.get(warrantyId).purchaseDate           = dop;
                        HomeActivity.warrantyStore.items.get(warrantyId).warrantyMonths = Warranty_Months;
                        HomeActivity.warrantyStore.items.get(warrantyId).photo1        = photo1;
                        HomeActivity.warrantyStore.items.get(warrantyId).attachFileName1 = mAttachFileName1;
                        HomeActivity.warrantyStore.items.get(warrantyId).voiceFileName = lastVoiceRecordingFileNameForCustomProfile;
                        retString = "Your new purchase is successfully Updated!!!";
                        dbHelper.insertNotificationMessage("You have just updated Your Warranty for " + categoryName + "/" + productName + ".!!! ");
                    }
                } else if (compIndex.equals("Others")) {
                    // Company given as "Others"
                    if (!catIndex.equals("Others") && !catIndex.equals("")) {
                        categoryId   = UserSession.categories.get(Integer.parseInt(catIndex)).id;
                        categoryName = UserSession.categories.get(Integer.parseInt(catIndex)).name;
                    }
                    if (!catIndex.equals("Others") && !catIndex.equals("")
                            && !subCatIndex.equals("Others") && !subCatIndex.equals("")) {
                        subCategoryId   = UserSession.categories.get(Integer.parseInt(catIndex)).subCategories.get(Integer.parseInt(subCatIndex)).code;
                        subCategoryName = UserSession.categories.get(Integer.parseInt(catIndex)).subCategories.get(Integer.parseInt(subCatIndex)).id;
                        productId   = "";
                        productName = "";
                    }
                    if (!catIndex.equals("Others") && !proIndex.equals("Others") && !compIndex.equals("Others")
                            && !catIndex.equals("") && !proIndex.equals("") && !compIndex.equals("")) {
                        companyId   = UserSession.categories.get(Integer.parseInt(catIndex)).subCategories.get(Integer.parseInt(proIndex)).companies.get(Integer.parseInt(compIndex)).id;
                        companyName = UserSession.categories.get(Integer.parseInt(catIndex)).subCategories.get(Integer.parseInt(proIndex)).companies.get(Integer.parseInt(compIndex)).name;
                    }
                    modalNo      = "";
                    serialNo     = serial;
                    billNo       = billNumberArg;
                    BoughtFrom   = purchasedFrom;
                    dop          = purchaseDate;
                    Warranty_Months = warrantyMonths;
                    Price        = invoiceAmount;
                    UserFilledProductName = userProductName;
                    UserFilledCompanyName = userCompanyName;
                    String createdOn = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
                    if (mCameraFile1 != null) photo1 = mCameraFile1.getAbsolutePath();
                    if (mCameraFile2 != null) photo2 = mCameraFile2.getAbsolutePath();

                    if (actionType.equals("Create")) {
                        dbHelper.insertProductCategory(categoryId, categoryName);
                        dbHelper.insertProductSubCategory(categoryId, subCategoryId, subCategoryName, companyId, companyName);
                        if (productName.equals("")) productName = userProductName;
                        if (companyName.equals("")) companyName = userCompanyName;
                        savePurchase(createdOn);
                        String[] params = new String[] { Integer.toString(HomeActivity.warrantyStore.items.size()) };
                        new WarrantySaveTask().execute(params);
                        retString = "Your new purchase is successfully created!!!";
                        dbHelper.insertNotificationMessage("Congratulation!!! You have just created new Warranty for " + categoryName + "/" + productName + ".!!! ");
                    } else {
                        int _warrantyId = HomeActivity.warrantyStore.items.get(warrantyId).warrantyId;
                        dbHelper.updateWarranty("", categoryId, productId, "", "", userProductName, userCompanyName,
                                modal, serial, billDate, billNumberArg, BoughtFrom, dop,
                                warrantyMonths, invoiceAmount, comment,
                                photo1, photo2, mAttachFileName1, mAttachFileName2,
                                lastVoiceRecordingFileNameForCustomProfile, createdOn, _warrantyId);
                        new PlaceholderTask().execute();
                        if (productName.equals("")) productName = userProductName;
                        if (companyName.equals("")) companyName = userCompanyName;
                        HomeActivity.warrantyStore.items.get(warrantyId).categoryId    = categoryId;
                        HomeActivity.warrantyStore.items.get(warrantyId).productId     = productId;
                        HomeActivity.warrantyStore.items.get(warrantyId).companyId     = companyId;
                        HomeActivity.warrantyStore.items.get(warrantyId).categoryName  = categoryName;
                        HomeActivity.warrantyStore.items.get(warrantyId).productName   = productName;
                        HomeActivity.warrantyStore.items.get(warrantyId).userProductName = userProductName;
                        HomeActivity.warrantyStore.items.get(warrantyId).userCompanyName = userCompanyName;
                        HomeActivity.warrantyStore.items.get(warrantyId).companyName   = companyName;
                        HomeActivity.warrantyStore.items.get(warrantyId).modelNo       = modal;
                        HomeActivity.warrantyStore.items.get(warrantyId).serialNo      = serialNo;
                        HomeActivity.warrantyStore.items.get(warrantyId).billNo        = billNo;
                        HomeActivity.warrantyStore.items.get(warrantyId).boughtFrom    = BoughtFrom;
                        HomeActivity.warrantyStore.items.get(warrantyId).purchaseDate           = dop;
                        HomeActivity.warrantyStore.items.get(warrantyId).warrantyMonths = Warranty_Months;
                        HomeActivity.warrantyStore.items.get(warrantyId).photo1        = photo1;
                        HomeActivity.warrantyStore.items.get(warrantyId).attachFileName1 = mAttachFileName1;
                        HomeActivity.warrantyStore.items.get(warrantyId).voiceFileName = lastVoiceRecordingFileNameForCustomProfile;
                        retString = "Your new purchase is successfully Updated!!!";
                        dbHelper.insertNotificationMessage("You have just updated Your Warranty for " + categoryName + "/" + productName + ".!!! ");
                    }
                } else {
                    // Company picked from the company list; the rest comes from the stored xml tree
                    if (!compIndex.equals("Others") && !compIndex.equals("")) {
                        // compIndex is a position in UserSession.companies in this path, not in a
                        // sub-category's company list as in the other two paths.
                        companyId   = UserSession.companies.get(Integer.parseInt(compIndex)).companyId;
                        companyName = UserSession.companies.get(Integer.parseInt(compIndex)).name;
                    }
                    // Resolve category and sub-category from the stored tree
                    ArrayList<Envelope> tree;
                    if (!compIndex.equals("Others") && !catIndex.equals("") && !catIndex.equals("Others")) {
                        // The parsed value is discarded. The call only makes a non-numeric
                        // compIndex throw before the tree is read.
                        Integer.parseInt(compIndex);
                        int catIdx = Integer.parseInt(catIndex);
                        // The tree is loaded from preferences under "xmldata". Its entry at
                        // UserSession.selectedIndex must exist.
                        tree = CustoPreferences.loadTasks(mContext, "xmldata");
                        categoryId        = tree.get(UserSession.selectedIndex).payload.groups.get(catIdx).name;
                        treeCategoryName = tree.get(UserSession.selectedIndex).payload.groups.get(catIdx).description;
                    } else {
                        tree = null;
                    }
                    // catIndex is not checked for "" here. An empty value makes parseInt throw,
                    // and the method returns "".
                    if (!compIndex.equals("Others") && !catIndex.equals("Others") && !subCatIndex.equals("Others") && !subCatIndex.equals("")) {
                        Integer.parseInt(compIndex);
                        int catIdx    = Integer.parseInt(catIndex);
                        int subCatIdx = Integer.parseInt(subCatIndex);
                        // The tree is loaded here only if the category block above did not already
                        // load it.
                        if (tree == null) tree = CustoPreferences.loadTasks(mContext, "xmldata");
                        // Here subCategoryId takes the sub-category's id and subCategoryName its
                        // name; the list paths put its code and id in them instead.
                        subCategoryId   = tree.get(UserSession.selectedIndex).payload.groups.get(catIdx).items.get(subCatIdx).id;
                        subCategoryName = tree.get(UserSession.selectedIndex).payload.groups.get(catIdx).items.get(subCatIdx).name;
                        subCatImage    = tree.get(UserSession.selectedIndex).payload.groups.get(catIdx).items.get(subCatIdx).image;
                        if (!proIndex.equals("")) {
                            Integer.parseInt(compIndex);
                            int _catIdx    = Integer.parseInt(catIndex);
                            int _subCatIdx = Integer.parseInt(subCatIndex);
                            treeProductName = "";
                            // productId falls back to "0" when proIndex is not numeric or the
                            // product lookup fails, because the exception is swallowed. "" is used
                            // only when proIndex is empty.
                            productId = "0";
                            try {
                                int proIdx = Integer.parseInt(proIndex);
                                // productId takes the product's name and treeProductName its
                                // description.
                                productId    = tree.get(UserSession.selectedIndex).payload.groups.get(_catIdx).items.get(_subCatIdx).folders.get(proIdx).name;
                                treeProductName = tree.get(UserSession.selectedIndex).payload.groups.get(_catIdx).items.get(_subCatIdx).folders.get(proIdx).description;
                            } catch (Exception ignored) {}
                        } else {
                            productId = "";
                            treeProductName = "";
                        }
                        if (!modal.equals("")) {
                            Integer.parseInt(compIndex);
                            int _catIdx    = Integer.parseInt(catIndex);
                            int _subCatIdx = Integer.parseInt(subCatIndex);
                            // proIdx stays 0 if proIndex fails to parse. In that case modelIdx is
                            // forced to 0 even if modal is a valid number. Example: proIndex "x"
                            // with modal "3" reads product 0, model 0. proIndex "2" with modal "x"
                            // reads product 2, model 0.
                            int proIdx = 0;
                            int modelIdx;
                            try {
                                proIdx   = Integer.parseInt(proIndex);
                                modelIdx = Integer.parseInt(modal);
                            } catch (Exception invalidIndex) {
                                modelIdx = 0;
                            }
                            try {
                                // If this lookup fails, modelId, modelName and
                                // modalImg keep their earlier values.
                                modelId   = tree.get(UserSession.selectedIndex).payload.groups.get(_catIdx).items.get(_subCatIdx).folders.get(proIdx).items.get(modelIdx).id;
                                modelName = tree.get(UserSession.selectedIndex).payload.groups.get(_catIdx).items.get(_subCatIdx).folders.get(proIdx).items.get(modelIdx).name;
                                modalImg          = tree.get(UserSession.selectedIndex).payload.groups.get(_catIdx).items.get(_subCatIdx).folders.get(proIdx).items.get(modelIdx).image;
                            } catch (Exception ignored) {}
                        } else {
                            modelId = "";
                            modelName = "";
                        }
                    }
                    // modelId is set only in the block above. When that block is
                    // skipped, modalNo gets the previous value, or null on a fresh instance.
                    modalNo      = modelId;
                    serialNo     = serial;
                    billNo       = billNumberArg;
                    BoughtFrom   = purchasedFrom;
                    dop          = purchaseDate;
                    Warranty_Months = warrantyMonths;
                    Price        = invoiceAmount;
                    UserFilledProductName = userProductName;
                    UserFilledCompanyName = userCompanyName;
                    // modalImg is static and set only by the model lookup, so an image from an
                    // earlier purchase wins over the sub-category image here. The first two
                    // branches cover every non-null value.
                    if (!modalImg.isEmpty()) {
                        productImage = modalImg;
                    } else if (modalImg.isEmpty()) {
                        productImage = subCatImage;
                    } else if (subCategoryName.equals("Others")) {
                        productImage = "";
                    }
                    String createdOn = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
                    if (mCameraFile1 != null) photo1 = mCameraFile1.getAbsolutePath();
                    if (mCameraFile2 != null) photo2 = mCameraFile2.getAbsolutePath();

                    if (actionType.equals("Create")) {
                        // In this path the category row takes the tree's description, not the
                        // session category name.
                        dbHelper.insertProductCategory(categoryId, treeCategoryName);
                        dbHelper.insertProductSubCategory(categoryId, subCategoryId, subCategoryName, companyId, companyName);
                        if (productName.equals("")) productName = userProductName;
                        if (companyName.equals("")) companyName = userCompanyName;
                        savePurchase(createdOn);
                        String[] params = new String[] { Integer.toString(HomeActivity.warrantyStore.items.size()) };
                        new WarrantySaveTask().execute(params);
                        retString = "Your purchase is successfully created!!";
                        dbHelper.insertNotificationMessage("Congratulation!!! You have just created new Warranty for " + categoryName + "/" + productName + ".!!! ");
                    } else {
                        // Same rule as the other paths: warrantyId is a list position, and the
                        // stored item supplies the database id.
                        int _warrantyId = HomeActivity.warrantyStore.items.get(warrantyId).warrantyId;
                        // Only this path sends company, sub-category, product and product
                        // description to the update.
                        dbHelper.updateWarranty(companyId, categoryId, subCategoryId, productId, treeProductName, userProductName, userCompanyName,
                                modal, serial, billDate, billNumberArg, BoughtFrom, dop,
                                warrantyMonths, invoiceAmount, comment,
                                photo1, photo2, mAttachFileName1, mAttachFileName2,
                                lastVoiceRecordingFileNameForCustomProfile, createdOn, _warrantyId);
                        new PlaceholderTask().execute();
                        if (productName.equals("")) productName = userProductName;
                        if (companyName.equals("")) companyName = userCompanyName;
                        HomeActivity.warrantyStore.items.get(warrantyId).categoryId    = categoryId;
                        HomeActivity.warrantyStore.items.get(warrantyId).productId     = productId;
                        HomeActivity.warrantyStore.items.get(warrantyId).companyId     = companyId;
                        HomeActivity.warrantyStore.items.get(warrantyId).categoryName  = treeCategoryName;
                        HomeActivity.warrantyStore.items.get(warrantyId).productName   = productName;
                        HomeActivity.warrantyStore.items.get(warrantyId).userProductName = userProductName;
                        HomeActivity.warrantyStore.items.get(warrantyId).userCompanyName = userCompanyName;
                        HomeActivity.warrantyStore.items.get(warrantyId).companyName   = companyName;
                        // This path stores the model id resolved from the tree, not the raw modal
                        // index received.
                        HomeActivity.warrantyStore.items.get(warrantyId).modelNo       = modalNo;
                        HomeActivity.warrantyStore.items.get(warrantyId).serialNo      = serialNo;
                        HomeActivity.warrantyStore.items.get(warrantyId).billNo        = billNo;
                        HomeActivity.warrantyStore.items.get(warrantyId).boughtFrom    = BoughtFrom;
                        HomeActivity.warrantyStore.items.get(warrantyId).purchaseDate           = dop;
                        HomeActivity.warrantyStore.items.get(warrantyId).warrantyMonths = Warranty_Months;
                        HomeActivity.warrantyStore.items.get(warrantyId).photo1        = photo1;
                        HomeActivity.warrantyStore.items.get(warrantyId).attachFileName1 = mAttachFileName1;
                        HomeActivity.warrantyStore.items.get(warrantyId).voiceFileName = lastVoiceRecordingFileNameForCustomProfile;
                        retString = "Your purchase is successfully Updated!!!";
                        dbHelper.insertNotificationMessage("You have just updated Your Warranty for " + categoryName + "/" + productName + ".!!! ");
                    }
                }
            } else {
                // Offline: the alert is shown on mContext and nothing is saved. The method returns
                // "".
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                alertDialogBuilder.setTitle("Message");
                alertDialogBuilder.setMessage("Check Internet Connection");
                alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // intentionally empty
                    }
                });
                final AlertDialog networkAlert = alertDialogBuilder.create();
                networkAlert.show();
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed. If it happens after retString was set, for
            // example inside insertNotificationMessage, the success text is still returned.
            Log.i("myjs", "Create purchase exception caught");
            e.printStackTrace();
        }
        return retString;
    }

    /**
     * Keeps a new purchase in the warranty table (the row whose server id WarrantySaveTask sets)
     * and reloads the list, so the new purchase is its last item.
     */
    private void savePurchase(String createdOn) {
        // Reads the static purchase fields set by createOrUpdatePurchase, so it must run after
        // they are assigned; warranty_local_id receives the id returned for the new row.
        warranty_local_id = dbHelper.saveWarranty(0, companyId, categoryId, subCategoryId, subCategoryName, productId, productName,
                UserFilledProductName, UserFilledCompanyName, modalNo, modelName, serialNo, serialNo, billNo, BoughtFrom,
                dop, Warranty_Months, Price, "", photo1, mAttachFileName1, lastVoiceRecordingFileNameForCustomProfile, createdOn, "1", productImage, "");
        // until the server gives its id, the row's own negative id keeps it apart from other new rows
        dbHelper.updateWarrantyId(-warranty_local_id, warranty_local_id);
        UserSession.loadWarranties(new PreferenceHelper(mContext));
    }

    /**
     * Returns the number of days between two dd-MM-yyyy dates as a string, or "" if a date cannot be parsed.
     */
    @JavascriptInterface
    public String dateDiff(String fromDate, String toDate) {
        // Stays "" when either date fails to parse.
        String diffstring = "";
        // Lenient parsing is the default, so out-of-range parts roll over instead of failing, for
        // example day 32. A null argument throws NullPointerException, which is not caught here.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        Date startDate, endDate;
        long difference;
        try {
            startDate    = formatter.parse(fromDate);
            endDate      = formatter.parse(toDate);
            difference   = endDate.getTime() - startDate.getTime();
            // Rounds to the nearest day, so a daylight saving hour does not change the count. A
            // "from" date later than "to" gives a negative count.
            long daysDiff = Math.round((double) difference / TimeUnit.DAYS.toMillis(1));
            diffstring   = Long.toString(daysDiff);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return diffstring;
    }

    // -------------------------------------------------------------------------
    // Task management
    // -------------------------------------------------------------------------

    /**
     * Deletes a task. Tasks of type "ForMe" are removed through the sender path only;
     * any other task is removed locally and the deletion is sent to the server as well.
     */
    @JavascriptInterface
    public void delete_my_task(int itemId, String senderMobile, String taskType) {
        // Only the exact text "ForMe" takes the sender path, which is local only.
        if (taskType.equals("ForMe")) {
            dbHelper.deleteTodo(itemId, "Sender");
        } else {
            // The progress bar wraps both the local removal and the server call. It closes only if
            // neither throws.
            showProgressBar("Please Wait!!!");
            dbHelper.deleteTodo(itemId);
            CustoServer.updateDelegatedTask("" + itemId, senderMobile, "Delete");
            endProgressBar();
        }
    }

    // -------------------------------------------------------------------------
    // Phone-book restore
    // -------------------------------------------------------------------------

    @JavascriptInterface
    public int doPhoneBookRestore() {
        // Returns -1 when the backup has no contacts and 1 otherwise. The counts go to
        // restoreStatus, not to the return value.
        int contactsRestored = 0;
        showProgressBar(MessageTable.messages[MessageTable.MessageKey.ENM_PB_SETT_PHONE_RESTORE_PROGRESS.ordinal()]);
        // Backup fields are separated by "@@": [0] record count, [3] "name,number" entries separated by ';'
        String storageDir            = CommonFunctions.readBackupFile();
        // The backup must contain at least four "@@" fields, or indexing [3] throws. Nothing here
        // catches that.
        String[] compositeData       = storageDir.split("@@");
        String phonebookContacts     = compositeData[3];
        String recordCount           = compositeData[0];
        // The first progress bar is closed before the empty check, so the -1 path leaves no bar
        // showing.
        endProgressBar();
        if (phonebookContacts.equals("")) {
            ShowMessageToUser(MessageTable.messages[MessageTable.MessageKey.ENM_DEFAULT_APP_MSG_TRY_LATER.ordinal()]);
            return -1;
        }
        // "%s" in the message text is replaced with the record count taken from field 0.
        showProgressBar(MessageTable.messages[MessageTable.MessageKey.ENM_PB_SETT_PHONE_RESTORE_RECORDS.ordinal()].replace("%s", recordCount));
        String[] entries = phonebookContacts.split(";");
        CallSettings.loadContacts(mContext);
        for (String entry : entries) {
            // Each entry must contain a comma, or reading [1] throws. Text after a second comma is
            // ignored.
            String[] nameAndNumber = entry.split(",");
            // A number already found in the contact book is skipped. addContact runs only when the
            // lookup returns null.
            if (CallSettings.findContact(nameAndNumber[1].toString().trim(), mContext) == null
                    && CommonFunctions.addContact(mContext, nameAndNumber[0], nameAndNumber[1].toString().trim())) {
                contactsRestored++;
            }
        }
        // Example: a record count of "10" with 7 contacts added gives 3. The figure also counts
        // entries that failed to add, not only those already present. The count must be numeric
        // after trimming.
        int alreadyInBook = Integer.parseInt(recordCount.trim()) - contactsRestored;
        // Run again after the loop, once contacts have been added.
        CallSettings.loadContacts(mContext);
        endProgressBar();
        restoreStatus = "Total Contacts: " + recordCount
                + " Already In Contact Book: " + alreadyInBook
                + " Contacts Restored: " + contactsRestored;
        return 1;
    }

    /**
     * Does nothing in the background. Executing it only queues an empty task.
     */
    class PlaceholderTask extends AsyncTask<String, String, String> {
        protected String doInBackground(String... params) {
            return null;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    // -------------------------------------------------------------------------
    // Member variables
    // -------------------------------------------------------------------------

    boolean willResult;
    String img_url;
    String Email = "";
    String MobileNumber = "";
    String countText = "0";
    ArrayList<Coupon2> modelList = new ArrayList<>();
    String responseText = "";

    /**
     * Returns the text of FAQ.txt through CommonFunctions.readWartyFile; getHelpToShow does the
     * same for HELP.txt.
     */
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

    /**
     * Three-state handler: 1 shows a wait message, 0 starts a background download and reports 1 at
     * once, and any other value plays the downloaded file. The returned value is the state after
     * this call.
     */
    @JavascriptInterface
    public int handlePromotionalVideo() {

        if (m_videoDownloadStatus == 1) {
            ShowMessageToUser("Video is downloading. Please Wait..");
        } else if (m_videoDownloadStatus == 0) {
            m_videoDownloadStatus = 1;
            Runnable r = new Runnable() {
                public void run() {
                    try {
                        // On success the state becomes 2 and a message is sent through the
                        // activity's handler. If downloadVideo throws, the catch leaves the state
                        // at 1, so later taps only show the wait message.
                        int result = CustoServer.downloadVideo();
                        if (result == 1) {
                            m_videoDownloadStatus = 2;
                            int code = MessageTable.MessageKey.ENM_CUSTOM_INFO_SETT_VIDEO_DOWNLOADED.ordinal();
                            HomeActivity.userMessage = MessageTable.messages[code];
                            ((HomeActivity) mContext).sendHandlerMessage(5, mContext);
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
            // The stored file is opened with a video viewer; without one, a warning text is sent
            // through handler message 5.
            String path = new File(CommonFunctions.mediaDir + "/ACM_MOB.mp4").getAbsolutePath();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
                intent.setDataAndType(Uri.parse(path), "video/*");
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException anf) {
                int code = MessageTable.MessageKey.ENM_CUSTOM_WARN_NEED_MEDIA_PLAYER.ordinal();
                HomeActivity.userMessage = MessageTable.messages[code];
                ((HomeActivity) mContext).sendHandlerMessage(5, mContext);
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
                // Only the first call of this instance that reaches here asks the server; later
                // calls use CustoServer.cachedMsisdn.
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
        return dbHelper.countTodosByStatus(taskType, taskStatus);
    }

    @JavascriptInterface
    public void finishProfileActivity() {
    }

    /**
     * Closing and opening the progress bar are messages 102 and 101 sent to CmiComplaintPage, so a
     * bar stays up until a matching 102 is dispatched.
     */
    @JavascriptInterface
    public void endProgressBar() {
        CmiComplaintPage.dispatchMessage(102, "");
    }

    /**
     * The message count from readAllMessages is passed with the number, and the progress bar
     * covers the write.
     */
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

    /**
     * Clears the contact buffer, rereads the address book into a backup with flag 1, and returns
     * "count@date" when a backup date is set, otherwise "".
     */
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

    /**
     * Same output as above but from the values already held, with no reading and no buffer
     * clearing.
     */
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

    /**
     * Returns only the backup date, or "" when none; the contact buffer is cleared first.
     */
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

    /**
     * Returns only the backup count as text when a backup date exists, otherwise ""; the contact
     * buffer is cleared first.
     */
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
        // Only the incoming list is wrapped in a progress bar; getOutgoingCallsList reads without
        // one.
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
        // param must be a valid index into MessageTable.extraMessages, or
        // ArrayIndexOutOfBoundsException is thrown.
        return MessageTable.extraMessages[param];
    }

    @JavascriptInterface
    public void launchEPub() {
        // Launches a fixed external reader app by package name through the package manager's
        // launch intent.
        Intent i = ((HomeActivity) mContext).getPackageManager().getLaunchIntentForPackage("com.graphilos.epub");
        ((HomeActivity) mContext).startActivity(i);
    }

    @JavascriptInterface
    public void launchEPubForProduct(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        mContext.startActivity(intent);
    }

    /**
     * Opens the company info page for companyId in an external viewer; any failure, including no
     * app to open it, shows a fixed message.
     */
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

    /**
     * Shows the company template page inside NotificationWebview instead of an external browser.
     */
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

        // Releases up to API 13 get the text with bold tags stripped; newer ones get it unchanged.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
            key = key.replace("<b>", "");
            key = key.replace("</b>", "");
        }
        return key;
    }

    @JavascriptInterface
    public String getUserMessageToShowWithReplacement(String msgtypekey, String replacement) {
        // Every "%s" in the text is replaced, e.g. "Saved %s of %s" with "3" gives "Saved 3 of 3".
        return msgtypekey.replace("%s", replacement);
    }

    /*
     * Returns the stored user details followed by the mobile verification flag
     */
    @JavascriptInterface
    public String getMyProfileData() {
        // The stored user details come first and the OTP flag is appended after "$"; a missing
        // flag is sent as "0".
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
        // "1.5" is sent only when the package cannot be found.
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
        return ConnectionChecker.isConnected(mContext);
    }

    /*
     * Requests a warranty extension for the selected item
     */
    @JavascriptInterface
    public void extendWarrantyDetails(String indexText) {
        // indexText is a position in warrantyStore.items given as text; a null typed product name
        // is sent as "null" because of the string concatenation.
        int index = Integer.parseInt(indexText);
        extensionProductName = "" + HomeActivity.warrantyStore.items.get(index).userProductName;
        LoginTask task = new LoginTask();
        task.execute(extensionProductName, "0");
    }

    /*
     * Checks the latest inbox messages for the expected OTP text
     */

    public boolean getSmsDetails() {
        // Returns true when one of the first rows of the inbox contains otpCode. The do-while
        // reads a row before testing count, so with count 5 it checks up to six rows. A null
        // cursor, an empty inbox or any exception gives false.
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
                // number is read but plays no part in the match.
                String number = c.getString(2);
                String body = c.getString(c.getColumnIndexOrThrow("body"));
                // otpCode must be set; a null code throws, and the catch turns that into false.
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

    /**
     * Hides the keyboard, then opens IWant with the search text as "value"; a keyboard failure is
     * only logged.
     */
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
        intent.putExtra("value", value);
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
        // A null or empty result gives ""; otherwise newlines and tabs are removed.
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
        return CommonFunctions.readWartyFile(surveyFileName);
    }

    @JavascriptInterface
    public String getCMINumber() {
        String output = "";
        try {
            // Reads the "CMI" preference that setCMINumber writes; any failure returns "".
            cmiStore = new PreferenceHelper(mContext);
            String scm_scl = "CMI";
            output = cmiStore.getString(scm_scl);

        } catch (Exception e) {

        }
        return output;
    }

    @JavascriptInterface
    public int getSubscriptionDataFromServer() {
        // 1 is passed as the fetch argument; a negative result is logged and returned unchanged.
        int success = SclRequests.fetchSubscriptionData(1);
        if (success < 0)
            Log.e("myJS", "getSubscriptionDataFromServer - getSubscriptionDataFromServer = " + success);
        return success;
    }

    /**
     * Builds HTML option tags for every country name in ascending order; the name equal to
     * CuurentcountryName gets the Selected attribute, e.g. "<option value='France'
     * Selected>France</option>". Names are placed inside the single quotes as they are.
     */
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
        // Also stores the name so getCountryList can preselect it.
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
        // Loaded once into the static cache; an empty result is queried again on the next call.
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
        return dbHelper.getStateName(stateID);
    }

    @JavascriptInterface
    public int getAppInitStatus() {
        return m_bAppInitialized;
    }

    @JavascriptInterface
    public String getSplashImageName() {
        // A ratio of exactly 1.5 or lower selects the 4:3 image.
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
        String img_url = dbHelper.getCompanyLogo(CompanyName, "1");
        return img_url;
    }

    /**
     * Lists tie-up companies (tieupState "1") as ids then names: companyNameList gathers ids and
     * companyIDList gathers names. getPartnerCompanies returns the same set as names then ids.
     */
    @JavascriptInterface
    public String getCompanyDetail() {
        String companyNameList = "";
        String companyIDList = "";
        for (int i = 0; i < UserSession.companies.size(); i++) {
            if (UserSession.companies.get(i).tieupState.equals("1")) {
                companyNameList = companyNameList + "," + UserSession.companies.get(i).companyId;
                companyIDList = companyIDList + "," + UserSession.companies.get(i).name;
            }
        }

        return companyNameList + "@" + companyIDList;
    }

    @JavascriptInterface
    public int getIndexOfCategoryList(String categoryName) {
        for (int i = 0; i < UserSession.categories.size(); i++) {
            if (UserSession.categories.get(i).name.equals("" + categoryName + "")) {
                return i;
            }
        }
        return 500;
    }

    @JavascriptInterface
    public int getIndexOfSubCategoryList(int categoryID, String subCategoryName) {
        for (int i = 0; i < UserSession.categories.get(categoryID).subCategories.size(); i++) {
            if (UserSession.categories.get(categoryID).subCategories.get(i).name.equals(subCategoryName)) {
                return i;
            }
        }
        return 500;
    }

    @JavascriptInterface
    public int getIndexOfCompanyList(int categoryID, int subCategoryID, String companyName) {
        for (int i = 0; i < UserSession.categories.get(categoryID).subCategories.get(subCategoryID).companies.size(); i++) {
            if (UserSession.categories.get(categoryID).subCategories.get(subCategoryID).companies.get(i).name.equals(companyName)) {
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
            if (UserSession.companies.get(i).tieupState.equals("1")) {
                companies = companies + "," + UserSession.companies.get(i).name;
                companiesId = companiesId + "," + UserSession.companies.get(i).companyId;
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
        // The key is read from the database only while the session copy is "", so an empty
        // database value is fetched again on every call.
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
        // Converts the AppConfig value to milliseconds, e.g. 60 becomes 60000.
        return AppConfig.maxResults * 1000;
    }

    @JavascriptInterface
    public String getLastDocumentname() {
        return mAttachFileName3;
    }

    @JavascriptInterface
    public String getLastCameraFile(int type) {
        // Type 0 refreshes photo1 from camera file 1, or "" when there is none; any other type
        // returns photo1 as it stands, which setTaskFiles may have set.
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
        // A claimed download is checked against the file on disk; if the file is gone the state
        // goes back to 0 so the page can offer the download again.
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
        // executorId "1" updates only locally with the sender role. Otherwise a sender updates
        // locally as sender and reports to the server with role "reciver", and anyone else updates
        // as receiver and reports with role "sender".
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


	private static String storedValue;
	
	@JavascriptInterface
	public void launchWhatApp() {
		// Targets a fixed component of an external messaging app with a plain-text extra; if that
		// app is missing, startActivity throws ActivityNotFoundException to the caller.
		ComponentName name = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
		Intent intent = new Intent();
		intent.setComponent(name);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, "Your Message");
		mContext.startActivity(intent);
	}
	
	@JavascriptInterface
	public void loadUrl(String file) {

		// The page file is stored before posting, so the handler receiving message 6 can read it.
		HomeActivity.pageFile = file;
		
		((HomeActivity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				  HomeActivity context = (HomeActivity) mContext;
				  // clearCache(false) drops only the in-memory cache; files cached on disk stay.
				  HomeActivity.webView.clearCache(false);
				  ((HomeActivity) mContext).sendHandlerMessage(6,mContext);
			}
		});
	}
	
	@JavascriptInterface
	public int playLastRecordedVoiceNote(int ry) {
		// ry is passed on together with the last recorded file name to
		// CommonFunctions.controlPlayback, whose result is returned.
		return CommonFunctions.controlPlayback(ry, lastVoiceRecordingFileNameForCustomProfile);
	}
	
	@JavascriptInterface
	public String recordVoiceNote(int action) {
		// 1 starts recording and clears lastVoice, 0 stops and publishes the file name as
		// lastVoice, and any other value changes nothing. The current recording name is returned
		// in every case.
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
		
		// The argument is kept in dateParameter before dialog 100 is shown on
		// HomeActivity.context.
		dateParameter = param;
		HomeActivity context1 =  ((HomeActivity) HomeActivity.context);
		HomeActivity context = (HomeActivity) mContext;
		context1.showDialog(100);
		
	}
	
	@JavascriptInterface
	public void referFriend(String index)
	{
		// Shares a referral message about the warranty at position index through a chooser started
		// for result 111.
		indexForRefer = index;
		
		String message  ="";
		
		if ("".equals("")) {
			// The product name falls back from the typed name to the list name to the category
			// name, taking the first non-empty one.
			message=HomeActivity.warrantyStore.items.get(Integer.parseInt(index)).userProductName;
		}

		if (message.equals("")) {
			message=HomeActivity.warrantyStore.items.get(Integer.parseInt(index)).productName;
		}
		
		if (message.equals("")) {
			message=HomeActivity.warrantyStore.items.get(Integer.parseInt(index)).categoryName;
		}
		
		String temp = HomeActivity.warrantyStore.items.get(Integer.parseInt(index)).companyName;
		message = "Hi, I am pleased to share this wonderful product " + message +" of ";
		// The company falls back to the typed company name when the list company name is null or
		// empty.
		temp = ((temp==null || temp.equals("")) ? HomeActivity.warrantyStore.items.get(Integer.parseInt(index)).userCompanyName : temp);
		message += temp + ". You may want to check it out. Download Custo from " + AppConfig.httpPrefix + AppConfig.baseHost + "companyadmin/api/refer.php?id=" + UserSession.userId;
		
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_TEXT, message);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Custo" + " - Your Friend Referred");
		
		HomeActivity.activity.startActivityForResult(Intent.createChooser(emailIntent, "Share Your Code"), 111);
	}	
	
	@JavascriptInterface
	public String makeCsvOfPkFDetails(String data)  {
		// Writes PasswordKeeperDetails.csv when a user name is set. data holds seven sections
		// separated by "PPP"; each section has four "@@" parts whose rows are separated by "QQQ",
		// and each row's values by "--". Only the bill, phone and card sections produce rows; the
		// last four sections write nothing.
		String msg = "no";
		if(!UserSession.userName.equals("")) {
			keeperDetails = data;
			String filepath = CommonFunctions.wartyDir + "/PasswordKeeperDetails.csv";
			
			FileWriter fw;
			
			try {
				fw = new FileWriter(filepath);
			
			try {
			String strBillDetails = "", strPhoneDetails = "", strCcDetails = "";
			String strBankDetails = "", strPassDetails = "", strMainDetails = "";
			String strDrivingDetails = "";
			// Fewer than seven sections throws ArrayIndexOutOfBoundsException, which the outer
			// catch turns into a "no" result after part of the file may have been written.
			String[] allDetails = keeperDetails.split("PPP");
			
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
				
				// Rows start at 1 because the text before the first "QQQ" is empty. Example: a
				// detail part "QQQa--b--c" writes "1,Electronic Bill,a,b,c,". The row count comes
				// from the first part while the values come from the fourth, so both need the same
				// number of rows.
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
				
				// Each card row needs eight "--" values, index 0 to 7.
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
			} finally {
				fw.close();
			}
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		}
		return msg;
	}
	
	/**
	 * Sends the credentials through CustoServer.loginUser on the calling thread and returns its
	 * reply unchanged.
	 */
	@JavascriptInterface
	public String loginUser(String emailId, String passKey) {
		String retVal = "";
		showProgressBar("Processing...");
		retVal = CustoServer.loginUser(emailId, passKey);
		endProgressBar();
		return retVal;
	}
	
	/**
	 * Writes SmsBackup.csv with one row per message from the text readAllMessages builds, when a
	 * user name is set; returns "yes" on success, otherwise "no".
	 */
	@JavascriptInterface
	public String makeCsvOfSmsDetails(String smsDetails) {
		String msg = "no";
		if(!UserSession.userName.equals("")) {
			smsBackupData = smsDetails;
			String filepath = CommonFunctions.wartyDir + "/SmsBackup.csv";
			
			FileWriter fw;
			
			try {
				fw = new FileWriter(filepath);
				try {
	    		fw.append("S No.");
	    		fw.append(',');
	    		fw.append("Address");
	    		fw.append(',');
	    		fw.append("Message");
	    		fw.append(',');
	    		fw.append('\n');
	    		
	    		String[] rows = smsBackupData.split("@@");
	    		
	    		for(int i=1;i<rows.length;i++) {
	    			String[] cols = rows[i].split("QQQ");
	    		
	    			// Each row must carry the address as its first field and the body as its
	    			// second, the order readAllMessages writes from the cursor columns. Example:
	    			// "@@QQQaddressQ@Q555QQQbodyQ@Qhi" writes "1,555,hi,".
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
				} finally {
					fw.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		}
		return msg;
	}
	
	@JavascriptInterface
	  public void openBrowserIntent(String url) {
	  // Any failure, including no app for the URL, is printed and ignored.
	  try {
	  Intent objIntent = new Intent(Intent.ACTION_VIEW);
	  objIntent.setData(Uri.parse(url));
	  ((HomeActivity) mContext).startActivity(objIntent);
	  } catch (Exception e) {
	  e.printStackTrace();
	  }
	 }

	@JavascriptInterface
	public void openCallOrEmailIntent(String tStr, String sel) {
		// Empty or null text does nothing. sel "email" opens a mail chooser for that address; any
		// other value opens the dialer with the trimmed, URI-encoded number, and the user still
		// has to place the call.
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
			((HomeActivity) mContext).showLocationDialog();
	}
	
	@JavascriptInterface
	public void openCompanyWebsite(String url) {
		// The name is looked up in the database; only a non-empty stored address is opened.
		String address = dbHelper.getCompanyWebsiteByName(url);
		if(!address.equals("")) {
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
			mContext.startActivity(myIntent);
		}
	}
	
	@JavascriptInterface
	public void openFileIntent(String sPath) {
        // a bare file name refers to a recorded voice note
        String sPath2;
        // Example: "note.3gp" becomes CommonFunctions.baseDir + "/voice/note.3gp", while
        // "/x/note.3gp" is kept as given.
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
		
	/**
	 * Reads the address and body of every message in the given SMS folder into PhoneMessages and
	 * returns the count. Once the count is non-zero, later calls return it without reading again.
	 */
	@JavascriptInterface
	public int readAllMessages(String uri) {
		showProgressBar("Processing , Please Wait...");
		
		Cursor smsCursor = null;
		try {
			 if(phonesmscount==0){
			 smsCursor = ((HomeActivity) mContext).getContentResolver().query(Uri.parse("content://sms/" + uri), null , null, null, null);
			 
			 // An empty folder fails on the first read, and the catch then reports 0.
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
			// The count is reset, but text already appended to PhoneMessages is kept.
			phonesmscount=0;
		}
		finally {
			if (smsCursor != null)
				smsCursor.close();
		}
		endProgressBar();
		return phonesmscount;
	}
	
	
	/**
	 * The argument is ignored; the scanner result comes back under request code 400.
	 */
	@JavascriptInterface
	public void runbarcode(String notRequired) {
		((HomeActivity) mContext).startActivityForResult(new Intent(mContext, SimpleBarCodeScanner.class), 400);
	}
	
	@JavascriptInterface
	public String readPersonalInforKeeperTypeFromSqlite() {
		return dbHelper.getPasswordKeeperTypes();
	}
	
	/**
	 * The document row takes the last attached file, which is then cleared so the next document
	 * starts without one.
	 */
	@JavascriptInterface
	public void saveManageDocumnetPageDetails(String dbDocumentId) {
		dbHelper.insertDocument(dbDocumentId,mAttachFileName3);
		mAttachFileName3 = "";
	}
	
	@JavascriptInterface
	public String readFromAsset(String fileName) {
		return CommonFunctions.readAssetFile(fileName,mContext);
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
		// The confirmation shows after the update returns.
		ShowMessageToUser("Task Manager Settings Saved!!!");
	}
	
	/**
	 * Opens a feedback dialog, limited to 200 characters, that mails the text through a chooser.
	 * Only one dialog exists at a time, and the return value is 1 either way.
	 */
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
					// The buttons are rewired after showing, so a blank entry keeps the dialog
					// open with a warning instead of closing it.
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
								// The address comes from default shared preferences, with a fixed
								// fallback when none is stored.
								String feedbackemail = preferences.getString("feedbackemail", "feedback@mail.example");
								String feedbackText1 = "";
								// The input filter already caps typing at 200 characters; this cut
								// also covers text longer than that.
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
		// Shows dialog 101 on HomeActivity.activity.
		HomeActivity context1 = (HomeActivity) HomeActivity.activity;
		HomeActivity context = (HomeActivity) mContext;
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

	/**
	 * mContext must be a CompleteProfileTask activity here; the image comes back under request
	 * code 201.
	 */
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
		// Ignored while a picker launch is pending; every call returns "".
		if(bAddressActivityFinished) {
		try {
			bAddressActivityFinished = false;
			((HomeActivity) mContext).runOnUiThread(new Runnable() {
				public void run() {
					Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
					intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
					PackageManager pm = ((HomeActivity) mContext).getPackageManager();
					// The picker is started only when some activity handles it; with none, nothing
					// opens and the flag stays false, so later calls do nothing.
					List<ResolveInfo> lst = pm.queryIntentActivities(intent, 0);
					
					boolean isIntentSafe;
					isIntentSafe = lst.size() > 0;
					
					if(isIntentSafe) {
						((HomeActivity) mContext).startActivityForResult(intent, PICK_CONTACT);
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

    @JavascriptInterface
    public void termsAccepted(int flag) {
        CommonFunctions.saveCounter(flag);
    }

    @JavascriptInterface
    public void shresocialsites() {

        // Shares the store page link for this package, after a fixed app title, through a chooser.
        String body = "http://play.google.com/store/apps/details?id=" + mContext.getPackageName();
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Rage Advantage App " + body);

        ((HomeActivity) mContext).startActivity(Intent.createChooser(sharingIntent, "Share your thoughts"));
    }

    /**
     * Static so the UI runnable in setSelectedNameAndNumberFromAddressBook reads them; a second
     * call before the first runnable runs makes both send the second pair.
     */
    private static String selectedNumber;
    private static String selectedName;

    @JavascriptInterface
    public void updateDatacheckedStringForShopping(String taskId, int flag) {
       dbHelper.updateTodoDataChecked(taskId, flag);
    }

    @JavascriptInterface
    public int updatePkServicePassword(String key, String value) {
        int result = dbHelper.updatePasswordPin(key, value);
        return result;
    }

    @JavascriptInterface
    public void showTermsAndConditions() {
    }

    @JavascriptInterface
    public void updateTaskIconClickCount(String iconId, int clickCount) {
        // The stored count is one more than the count passed in, e.g. 4 is stored as 5.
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
            // Failures are swallowed, so a failed save is not reported.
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
        // The flag is kept in the session and then saved by CommonFunctions.saveTipsCounter.
        UserSession.tipsStatus = flag;
        CommonFunctions.saveTipsCounter();
    }

    @JavascriptInterface
    public void startCamera(int imageNumber) {

        // Prepares a picture file named warty_<MMdd_HHmm>_<n>.png under the pics folder, remembers
        // it in the slot chosen by imageNumber, and starts CameraActivity for CAMERA_COMPLETED.
        // The number also goes into attachFileNumber, which setWartyPic reads.
        attachFileNumber = imageNumber;

        SimpleDateFormat dateFormat = new SimpleDateFormat("MMdd_HHmm");
        Date now = new Date(System.currentTimeMillis());
        String fileName = "warty_" + dateFormat.format(now) + "_"
                + imageNumber + ".png";
        File mPictureFile1 = null;
        try {
            mPictureFile1 = new File(CommonFunctions.wartyDir + "/pics/" + fileName);
            String str = "File Created ";
            // Two pictures with the same number in the same minute get the same name;
            // createNewFile then returns false and the existing file is reused.
            if (!mPictureFile1.createNewFile()) str = "Not Created ";
            Log.i("myjs", str + mPictureFile1);
            Log.i("myjs", "myJS.startCamera mPictureFile1 = " + mPictureFile1.getAbsolutePath());
        } catch (IOException e) {
            Log.i("myjs", "myJS.startCamera exception caught");
            e.printStackTrace();
        }

        // Numbers 1 and 2 set camera files 1 and 2, and any other number sets InsurancePic; each
        // slot gets a new File for the same path created above.
        if (imageNumber == 1) {
            mCameraFile1 = new File(CommonFunctions.wartyDir + "/pics/" + fileName);
        } else if (imageNumber == 2) {
            mCameraFile2 = new File(CommonFunctions.wartyDir + "/pics/" + fileName);
        } else {
            InsurancePic = new File(CommonFunctions.wartyDir + "/pics/" + fileName);
        }

        Intent cameraIntent1 = new Intent(mContext, CameraActivity.class);

        // The File travels as a Serializable extra.
        cameraIntent1.putExtra(PICTURE_FILE_ID, mPictureFile1);

        ((Activity) mContext).startActivityForResult(cameraIntent1, CAMERA_COMPLETED);
    }

    /**
     * Shows the extension reply with Yes and Later; Yes runs PopupFetchTask for the same product
     * with "yes", and Later does nothing.
     */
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
                new PopupFetchTask().execute(extensionProductName, "yes");
            }
        });

        alertDialog.setNegativeButton("Later",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        alertDialog.create().show();
    }

    /**
     * Sends handler message 101; showAds sends 100 the same way.
     */
    @JavascriptInterface
    public void showMyAccount() {
        ((HomeActivity) mContext).sendHandlerMessage(101, mContext);
    }

    @JavascriptInterface
    public void showAds() {
        ((HomeActivity) mContext).sendHandlerMessage(100, mContext);
    }

    @JavascriptInterface
    public void showComplaints() {
        Context context = mContext;
        context.startActivity(new Intent(context, ShowAllComplaint.class));
    }

    @JavascriptInterface
    public void setTaskFiles(String fileName1, String fileName2, String fileName3) {
        // Restores a task's files into the shared slots: fileName1 becomes photo1, fileName2 the
        // document, and fileName3 both voice fields, so updateToDoListData sends them unless new
        // ones are taken.
        photo1 = fileName1;
        mAttachFileName3 = fileName2;
        lastVoice = fileName3;
        lastVoiceRecordingFileNameForCustomProfile = fileName3;
    }

    @JavascriptInterface
    public void updateManageDocumnetPageDetails(String _id, String docName, int categoryId, int mGroup) {
        // A document attached since the last save replaces docName; the slot is then cleared.
        if (mAttachFileName3.equals(""))
            mAttachFileName3 = docName;
        dbHelper.updateDocument(_id, mAttachFileName3, categoryId, mGroup);
        mAttachFileName3 = "";
    }

    @JavascriptInterface
    public void varifyMobNum(String number) {
        // Checks connectivity, then the SIM, and only then stores the number and shows the verify
        // dialog; each failure shows its own message.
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

    /**
     * Asks for a number and accepts exactly ten digits, e.g. "0123456789"; a "+" prefix or spaces
     * are rejected. A valid number is saved to preferences and the database before varifyMobNum
     * runs again with it.
     */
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
                        HomeActivity.dbHelper.updateMobileNo(number);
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
        // Saves the first-time profile to default preferences with commit, which writes before
        // returning, sets the session values and inserts the user. A non-numeric state makes the
        // insert fail and shows the exception message; "1" is returned in all cases.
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
        String Imei = CommonFunctions.getDeviceId2(Signup_Custo.appContext);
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
        Newprofile.setDefaultSettings();
    }

    @JavascriptInterface
    public void showalertbox(String title, String message, String number) {
        // Default settings are applied first in every case. With a number, a length of 8 to 13
        // characters returns without any alert, and any other length replaces title and message
        // with an invalid-number warning; with "" the given title and message are shown.
        Newprofile.setDefaultSettings();
        if (!number.equals("")) {
            if (isValidPhoneLength(number)) {
                return;
            }
            title = "Invalid Number";
            message = "Please Enter Valid Mobile Number";
        }
        AlertHelper.showAlert(title, message, Newprofile.appContext);
    }

    @JavascriptInterface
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
        // The request code is the hash of the task text plus the time, so scheduling the same task
        // at the same time replaces the earlier alarm, with FLAG_UPDATE_CURRENT updating its
        // extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, (task + todoreminderdate).hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // AlarmManager.set may deliver late on newer Android versions, which batch inexact alarms.
        alarmManager.set(AlarmManager.RTC_WAKEUP, aa, pendingIntent);

    }

    /**
     * Encodes the image, then saves the profile through ProfileSaveTask when online, or shows a
     * toast when offline. "0" in city, country, pin code or state means empty, and both the raw
     * and the cleaned values are passed to the task.
     */
    @JavascriptInterface
    public void updateMyProfileInfo(String companyName1, String email1,
                                    String ph_number, String state, String image, String cityName,
                                    String countryName, String pincode, String gurantorName) {
        // The image is encoded even when offline; if encoding fails, encodedImage still holds an
        // earlier image.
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
        // The first assignment is overwritten at once: the photo comes from camera file 1, or
        // tempPhoto when there is none.
        String imAG = photo1;
        imAG = (mCameraFile1 != null) ? mCameraFile1.getAbsolutePath() : "";
        photo1 = imAG;
        if (photo1.equals(""))
            photo1 = tempPhoto;
        int result = dbHelper.updateTodoDetails(taskId, task, description, delegated, iconId, datatime, isReminderSet, pendingTaskRepeat, "Sender", photo1, lastVoiceRecordingFileNameForCustomProfile, mAttachFileName3, ownerid);

        // The server copy is updated only when myid is neither "" nor "null"; the payload joins
        // seven fields and the task id with "@".
        if (!"".equals(myid) && !"null".equals(myid))
            CustoServer.updateDelegatedTask(task + "@" + description + "@" + delegated + "@" + iconId + "@"
                    + datatime + "@" + isReminderSet + "@" + pendingTaskRepeat + "@" + taskId, myid, "update");

        return result;

    }





    @JavascriptInterface
    public void updateReviewOfSelectedWarranty(String review, int rating,
                                               int poistion) {
        // Updates the warranty's review in memory and in the local database, copies the values
        // into shared fields, and posts them with ReviewSubmitTask.
        showProgressBar("Processing");
        HomeActivity.warrantyStore.items.get(poistion).description = review;
        HomeActivity.warrantyStore.items.get(poistion).rating = rating;
        warrantyId = HomeActivity.warrantyStore.items.get(poistion).warrantyId;
        r_categoryId = HomeActivity.warrantyStore.items.get(poistion).categoryId;
        r_productId = HomeActivity.warrantyStore.items.get(poistion).productId;
        r_companyId = HomeActivity.warrantyStore.items.get(poistion).companyId;

        dbHelper.saveReview(warrantyId, review, rating, 1,r_categoryId,r_productId,r_companyId);

        // ReviewSubmitTask reads these shared fields when it runs, so another call before then
        // changes what is posted.
        reviewdescription = review;
        reviewRating = rating;
        new ReviewSubmitTask().execute();
        // The progress bar closes right after the task is queued, not when posting ends.
        endProgressBar();
    }

    // AsyncTask For insert/update
	/**
	 * Posts the review to the server and stores the returned review id
	 */
    class ReviewSubmitTask extends AsyncTask< String, Void, String> {
        protected String submitReview(String... urls) {

            // Runs off the UI thread; the posted values are whatever the shared fields hold at
            // that moment.
            String result = CustoServer.postReview(UserSession.mobile, reviewdescription, reviewRating, r_categoryId, r_productId, r_companyId);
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

    @JavascriptInterface
    public int takePhoneBookBackUp() {
        // Loads contacts, sends them to the server and on success records the count and a time
        // stamp, returning 1. Otherwise the server code is returned, or -1 when the phone book is
        // empty, which matches the timeout code.
        showProgressBar(MessageTable.messages[MessageTable.MessageKey.ENM_PB_SETT_PHONE_BACKUP_PROGRESS
                .ordinal()]);

        CallSettings.loadContacts(mContext);
        int result = -1;
        int d = CallSettings.contacts.size();
        if (d > 0) {
            int size = CallSettings.contactData.length();

            // The last character of the contact data is dropped. Characters outside printable
            // ASCII, and &, < and >, become spaces, e.g. "A&B" is sent as "A B".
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

                // hh is the 12-hour clock with no AM/PM marker, so 14:05 and 02:05 print the same.
                SimpleDateFormat dateFormat = new SimpleDateFormat(
                        "dd-MM-yyyy hh:mm");

                Date timeStamp = new Date(System.currentTimeMillis());
                CallSettings.backupDate = dateFormat.format(timeStamp);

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
    public int setMyMSISDN(String msisdn, String email, String unused) {
        // Validates an MSISDN and an optional email and stores the number in the session on
        // success, returning 1. Offline, the exit dialog is shown and 0 returned; invalid input
        // shows a warning and returns -100.
        if (!ConnectionChecker.isConnected(mContext)) {

            endprog(MessageTable.messages[MessageTable.MessageKey.ENM_APP_EXIT_INTERNET_NOT_DETECTED
                    .ordinal()]);
            return 0;
        }

        String errMesssage = "";


        if (msisdn.equals("")) {
            errMesssage = MessageTable.messages[MessageTable.MessageKey.ENM_MSISDN_WARN_CANT_BE_EMPTY
                    .ordinal()];
        } else {


            if (msisdn.length() < 10) {
                errMesssage = MessageTable.messages[MessageTable.MessageKey.ENM_MSISDN_WARN_NOT_VALID
                        .ordinal()];
            } else {
                // A leading 0 needs 11 characters and a "+91" prefix needs 13; any other start
                // needs only the 10 checked above. Example: "09876543210" passes, while
                // "0987654321" is rejected.
                if (msisdn.charAt(0) == '0') {
                    if (msisdn.length() < 11) {
                        errMesssage = MessageTable.messages[MessageTable.MessageKey.ENM_MSISDN_WARN_NOT_VALID
                                .ordinal()];
                        ShowMessageToUser(errMesssage);
                        return -100;
                    }
                } else if (msisdn.charAt(0) == '+' && msisdn.charAt(1) == '9'
                        && msisdn.charAt(2) == '1') {
                    if (msisdn.length() < 13) {
                        errMesssage = MessageTable.messages[MessageTable.MessageKey.ENM_MSISDN_WARN_NOT_VALID
                                .ordinal()];
                        ShowMessageToUser(errMesssage);
                        return -100;
                    }
                }
                if (email.equals("")) {
                    UserSession.msisdn = msisdn;
                    return 1;
                } else {
                    boolean invalidEmail = true;
                    if (email.contains("@")) {
                        String[] splited = email.split("@");
                        if (splited.length == 2) {
                            if (splited[1].contains(".")) {
                                invalidEmail = false;
                            }
                        }
                    }
                    if (invalidEmail == false) {
                        UserSession.msisdn = msisdn;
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
        // Subscribed users (status 1) send an unsubscribe request and everyone else a subscribe
        // request. Codes -1, -2 and 0 show a message, -3 returns the current status, and any other
        // code counts as success.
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

            // After a successful unsubscribe the reply is shown and the status set to 0; after a
            // successful subscribe the reply is shown in the exit dialog, which ends the process
            // on OK.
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

    @JavascriptInterface
    public void showProgressBar(String message) {
        CmiComplaintPage.dispatchMessage(101, message);
    }

    @JavascriptInterface
    public void sendWarrantyEmail(int position) {
        // Sends a summary of the warranty at position through CustoServer.sendWarranty to the
        // session email; without an email the user is asked to set one, and an empty server reply
        // is shown as no internet.
        showProgressBar("Sending Email,  Kindly Wait!!!");

        String r_categoryId = HomeActivity.warrantyStore.items.get(position).categoryId;
        String r_productId = HomeActivity.warrantyStore.items.get(position).productId;
        String r_companyId = HomeActivity.warrantyStore.items.get(position).companyId;
        String mTitle = HomeActivity.warrantyStore.items.get(position).userProductName;
        String mCode = HomeActivity.warrantyStore.items.get(position).userCompanyName;
        String mDate = HomeActivity.warrantyStore.items.get(position).purchaseDate;
        String mInvoice = HomeActivity.warrantyStore.items.get(position).billNo;
        String mSerial = HomeActivity.warrantyStore.items.get(position).serialNo;
        String mModel = HomeActivity.warrantyStore.items.get(position).modelName;
        String mBrand = HomeActivity.warrantyStore.items.get(position).userCompanyName;
        String mSeller = HomeActivity.warrantyStore.items.get(position).boughtFrom;
        String mSellerPh = HomeActivity.warrantyStore.items.get(position).sellerPhone;
        String mSellerAddress = HomeActivity.warrantyStore.items.get(position).sellerAddress;
        String mPeriod = HomeActivity.warrantyStore.items.get(position).warrantyMonths;
        String mExpiry = HomeActivity.warrantyStore.items.get(position).expiry;
        String mRemarks = HomeActivity.warrantyStore.items.get(position).description;
        String mNotes = HomeActivity.warrantyStore.items.get(position).notes;
        String mIssueDate = HomeActivity.warrantyStore.items.get(position).createdOn;
        String mAddedFrom = HomeActivity.warrantyStore.items.get(position).createdBy;
        String mState = HomeActivity.warrantyStore.items.get(position).tieupState;
        String mOrgId = HomeActivity.warrantyStore.items.get(position).companyId;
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
        // Only order_id, Products_id, image6, image3 and complaint_type reach the update; the
        // remaining arguments are not used.
        dbHelper.updateComplaintDetails(order_id, Products_id, Integer.parseInt("0"), "", "", image6, "UnResolved", image3, "", "", "", complaint_type, "11", "service_based", "", "", "", "1");
        Log.e("", "");
    }

    @JavascriptInterface
    public String transferWarranty(String warrantyId, String newMobile) {
        // Asks the server to transfer the warranty, then removes it locally through
        // DeleteWarrantyData.
        String result = CustoServer.transferWarranty(warrantyId, newMobile);
        // DeleteWarrantyData reads the same text as a position in warrantyStore.items, so it must
        // also be a valid list position.
        DeleteWarrantyData(Integer.parseInt(warrantyId));
        return result;
    }

}
