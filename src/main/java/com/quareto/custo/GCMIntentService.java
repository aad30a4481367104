/*
 * Receives push messages, decodes a typed payload, stores what it carries through KeeperDao and
 * PreferenceHelper, and posts system notifications that open app screens or web links.
 * onMessageReceived is the entry point. It sets the context, prefsManager and historyDb fields,
 * then splits taskType into a type and a payload. It hands the payload to a branch that parses
 * delimited fields and runs a count query before each insert to skip duplicates; many branches
 * then call one of the show…Notification builders, usually skipping display when the global_on_off
 * preference is "2". The instance helpers read those fields, so they only work after
 * onMessageReceived has set them, and the static pendingType and pendingData are written by a
 * branch just before showComplaintNotification reads them.
 */
package com.quareto.custo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.quareto.custo.EarnModule.WalletListAcivity;
import com.quareto.keeper.database.KeeperDao;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GCMIntentService extends GcmListenerService {
    /**
     * CustoServer instance used only for downloadVoice in the delegatedTask branch; the other
     * server calls in this class go through CustoServer's static methods and the static requestOk
     * flag.
     */
    CustoServer settings = new CustoServer();
    /**
     * Set to this service at the start of each onMessageReceived call. showImageNotification,
     * showActionNotification, updateWalletCount and syncTransactionHistory pass it on to
     * PendingIntent, PreferenceHelper and KeeperDao calls, so they need a message to have arrived
     * first.
     */
    GCMIntentService context;
    /**
     * Recreated for every message. parseWarrantyData, syncTransactionHistory and the handler
     * branches use it for count-then-insert duplicate checks before writing rows.
     */
    KeeperDao historyDb;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Recreated for every message. It is read for user_id and the on/off switches, and written for
     * the wallet balance and the car_request_data JSON array.
     */
    PreferenceHelper prefsManager;
    /**
     * Static hand-off to showComplaintNotification, which chooses its intent extras by this value.
     * It is not reset after use, so each caller assigns it immediately before calling:
     * querystatus, adminresponse, recharge and cmi_form all do.
     */
    static String pendingType = "";
    static String pendingData = "";
    /**
     * Written by the clubnotify branch from its company_name field, then read by
     * showPageNotification for page "4" as the sub_id extra.
     */
    String subId = "";
    /**
     * Overwritten by fetchBitmap on each successful download with the decode result, which is null
     * when the bytes are not a decodable image.
     */
    static Bitmap cachedBitmap;

    /**
     * Repeated digit sum (digital root) of a non-negative n: the last digit is added to the digit
     * root of the rest, and the sum is reduced again until it is under 10. Example: 1234 gives
     * digitSum(4 + digitSum(123)) = digitSum(4 + 6) = digitSum(10) = 1. A negative n passes the
     * first test and is returned unchanged.
     */
    public static int digitSum(int n) {
        if(n < 10)
            return n;
        return digitSum(n % 10 + digitSum(n / 10));
    }

    private static boolean isPortalLink(String link) {
        String host = Uri.parse(link).getHost();
        if (host == null) {
            return false;
        }
        // Lowercasing makes the match case-insensitive, as host names are.
        host = host.toLowerCase();
        return host.equals("portal.example") || host.endsWith(".portal.example");
    }

    // Downloads on the calling thread and returns this download's bitmap, or null if it fails
    public static Bitmap fetchBitmap(final String url) {
        // A one-element array lets the anonymous Runnable hand its result back, because a local
        // captured by an inner class must be effectively final.
        final Bitmap[] result = new Bitmap[1];
        Runnable r = new Runnable(){
            public void run() {
                HttpURLConnection connection = null;
                InputStream input = null;
                try {
                    URL url1 = new URL(url);
                    connection = (HttpURLConnection) url1.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    input = connection.getInputStream();
                    Bitmap image_bitmap = BitmapFactory.decodeStream(input);
                    cachedBitmap = image_bitmap;
                    result[0] = image_bitmap;
                } catch (IOException e) {

                } finally {
                    // Closing both in finally releases the stream and the connection whether
                    // decoding succeeded or an IOException ended the download; errors from close
                    // are ignored.
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        };
        // run() is called directly, not on a new Thread, so the download blocks the caller until
        // it finishes. Only IOException is caught; any other runtime failure reaches the caller.
        r.run();
        // Null when the download threw an IOException or BitmapFactory could not decode the bytes.
        return result[0];
    }
    /**
     * Posts a notification that brings HomeActivity forward. CLEAR_TOP with SINGLE_TOP reuses an
     * existing instance instead of stacking a new one. The text appears collapsed via
     * setContentText and expanded via BigTextStyle.
     */
    public static void showHomeNotification(Context pcontext,String title_temp,String msg_temp) {

        NotificationManager notificationManager = (NotificationManager) pcontext.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(pcontext,HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 and an intent with no extras mean every home notification resolves to the
        // same PendingIntent; FLAG_UPDATE_CURRENT keeps that one instead of creating another.
        PendingIntent pendingIntent = PendingIntent.getActivity(pcontext,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap icon = BitmapFactory.decodeResource(pcontext.getResources(),
                R.drawable.small_big_icon);
        // setWhen is called twice. The builder keeps the last value, so the current time is the
        // timestamp shown, not 0.
        Notification notification = new NotificationCompat.Builder(pcontext)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.small_big_icon)
                .setTicker(title_temp)
                .setWhen(0L)
                .setAutoCancel(true).setContentTitle((CharSequence) title_temp).setLargeIcon(icon)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg_temp)).setContentText(msg_temp)
                .setWhen(Calendar.getInstance().getTimeInMillis()).build();


        // ORs the default sound and vibration into the built notification, adding to whatever
        // defaults the builder already set.
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        // The millisecond clock, truncated to int, is the notification id, so notifications posted
        // in different milliseconds stack instead of replacing each other. Two posted in the same
        // millisecond share an id, and the second replaces the first.
        notificationManager.notify((int)System.currentTimeMillis(), notification);
    }

    /**
     * Posts a notification whose tap either opens LauncherActivity with the link in a "car" extra
     * or views the link directly. For portal links it first appends the stored user_id and a
     * device id as query parameters.
     */
    public static void showLinkNotification(Context pcontext,String title_temp,String msg_temp,String pLink,String item) {

        NotificationManager notificationManager = (NotificationManager) pcontext.getSystemService(Context.NOTIFICATION_SERVICE);
        String deviceId = "";
        PreferenceHelper prefs = new PreferenceHelper(pcontext);
        String userid = prefs.getString("user_id");
        try {
            // Failures here are ignored; a null or empty result falls back to TelephonyManager.
            // If neither yields an id, the appended imei value is empty or "null".
            deviceId = CommonFunctions.getDeviceId2(pcontext);
        }catch (Exception ex){
        }
        try {
            // The telephony lookup is reached only when getDeviceId2 left deviceId null or empty.
            // Any exception from it is printed, and deviceId keeps its earlier value.
            if  (deviceId == null  || deviceId.length() == 0 || deviceId.equals("")) {
                deviceId = ((TelephonyManager)pcontext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(isPortalLink(pLink)){
            String cuslifeurl = "";
            if(pLink.contains("?")){
                cuslifeurl = "&userid="+userid;
            }else{
                cuslifeurl = "?userid="+userid;
            }
            pLink = pLink+cuslifeurl+"&imei="+deviceId;
        }
        Intent intent = null;
        // item must not be null. Only "car" routes through LauncherActivity; every other value,
        // including "broadcast", opens the link with ACTION_VIEW.
        if(item.equals("car")){
            intent = new Intent(pcontext,LauncherActivity.class);
            intent.putExtra("car", pLink);
        }else{
            Uri uri = Uri.parse(pLink);
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT. Car intents differ only in extras, which
        // PendingIntent matching ignores, so they share one PendingIntent whose extras each call
        // rewrites. ACTION_VIEW intents with different URIs get separate ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(pcontext,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap icon = BitmapFactory.decodeResource(pcontext.getResources(),
                R.drawable.small_big_icon);
        Notification notification = new NotificationCompat.Builder(pcontext)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.small_big_icon)
                .setTicker(title_temp)
                .setWhen(0L)
                .setAutoCancel(true).setContentTitle((CharSequence) title_temp).setLargeIcon(icon)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg_temp)).setContentText(msg_temp)
                .setWhen(Calendar.getInstance().getTimeInMillis()).build();

        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        notificationManager.notify((int)System.currentTimeMillis(), notification);
    }

    /**
     * Posts a LauncherActivity notification whose extras come from the static pendingType and
     * pendingData, which the caller sets first. "Complaint Response" needs at least two "@@" parts
     * in pendingData and "query_status" at least three; fewer make the array access throw to the
     * caller. "cmi_form_res" and "recharge" add only a marker extra, and any other value adds
     * none.
     */
    public static void showComplaintNotification(Context pcontext,String title_temp,String msg_temp) {

        NotificationManager notificationManager = (NotificationManager) pcontext.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(pcontext,LauncherActivity.class);
        if(pendingType.equals("Complaint Response")){
            // Example: pendingData "5@@88" gives comp_id "5" and complaint_id "88". The
            // notification text is also passed as the message extra.
            String[] tpd = pendingData.split("@@");
            intent.putExtra("chat_page", "0");
            intent.putExtra("comp_id", tpd[0]);
            intent.putExtra("complaint_id", tpd[1]);
            intent.putExtra("message", msg_temp);
        }else if(pendingType.equals("query_status")){
            String[] tpd = pendingData.split("@@");
            intent.putExtra("query_status_page", "0");
            intent.putExtra("comp_id", tpd[0]);
            intent.putExtra("complaint_id", tpd[1]);
            intent.putExtra("type", tpd[2]);
        }else if(pendingType.equals("cmi_form_res")){
            intent.putExtra("cmi_form_res", "0");
        }else if(pendingType.equals("recharge")){
            intent.putExtra("recharge", "0");
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // FLAG_CANCEL_CURRENT cancels any matching earlier PendingIntent and creates one with
        // these extras. These intents carry no per-call action, so they match on component and
        // flags alone.
        PendingIntent pendingIntent = PendingIntent.getActivity(pcontext,
                0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Bitmap icon = BitmapFactory.decodeResource(pcontext.getResources(),
                R.drawable.small_big_icon);
        Notification notification = new NotificationCompat.Builder(pcontext)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.small_big_icon)
                .setTicker(title_temp)
                .setWhen(0L)
                .setAutoCancel(true).setContentTitle((CharSequence) title_temp).setLargeIcon(icon)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg_temp)).setContentText(msg_temp)
                .setWhen(Calendar.getInstance().getTimeInMillis()).build();

        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        notificationManager.notify((int)System.currentTimeMillis(), notification);
    }

    /**
     * Posts a LauncherActivity notification for survey, scratch, coupen and group_message items.
     * For scratch and coupen the title arrives as "<id>@<title>": "17@Win" yields id "17" and
     * title "Win", and a title with no '@' makes temps[1] throw to the caller. item values other
     * than these four get no extras.
     */
    public static void showTypedNotification(Context pcontext,String msg_temp,String webLink,String title_temp,String item) {
        String cardid = "";
        String temp = "";

        if(item.equals("scratch")){
            String[] temps = title_temp.split("@");
            cardid = temps[0];
            title_temp = temps[1];
        }else if (item.equals("coupen")) {
            String[] temps = title_temp.split("@");
            temp = temps[0];
            title_temp = temps[1];

        }else if (item.equals("group_message")) {

        }
        NotificationManager notificationManager = (NotificationManager) pcontext.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(pcontext,LauncherActivity.class);

        if(item.equals("survey")){
            intent.putExtra("web_link_quize", webLink);

        }else if (item.equals("scratch")) {
            intent.putExtra("scratch_card", webLink);
            intent.putExtra("scratch_id", cardid);
        }else if (item.equals("coupen")) {
            intent.putExtra("coupen_id", temp);
        }else if (item.equals("group_message")) {
            intent.putExtra("group_message", "0");
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A per-call action makes each intent distinct for PendingIntent matching.
        // FLAG_CANCEL_CURRENT below then does not cancel the tap targets of earlier notifications
        // that are still shown. The value comes from the same truncated clock as the notification
        // id.
        intent.setAction(Integer.toString((int)System.currentTimeMillis()));

        PendingIntent pendingIntent = PendingIntent.getActivity(pcontext,
                0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Bitmap icon = BitmapFactory.decodeResource(pcontext.getResources(),
                R.drawable.small_big_icon);
        Notification notification = new NotificationCompat.Builder(pcontext)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.small_big_icon)
                .setTicker(title_temp)
                .setWhen(0L)
                .setAutoCancel(true).setContentTitle((CharSequence) title_temp).setLargeIcon(icon)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg_temp)).setContentText(msg_temp)
                .setWhen(Calendar.getInstance().getTimeInMillis()).build();


        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notificationManager.notify((int)System.currentTimeMillis(), notification);

    }
    /**
     * Stores a new wallet total from a walletChange message, then reloads the full transaction
     * list from the server into the local wallet table. A total that is not an integer is caught
     * and printed, and the history fetch still runs. It reads the context and prefsManager fields,
     * so it depends on onMessageReceived having set them.
     */
    private void updateWalletCount(String total) {
        // A separate KeeperDao built without a context, not historyDb; its methods receive context
        // as an explicit argument.
        KeeperDao db = new KeeperDao();

        if(!total.equals(UserSession.walletTotal)) {
            try {
                UserSession.walletTotal = Integer.parseInt(total);
                db.updateUserWallet(total,context);
                prefsManager.putInt2("wallet", UserSession.walletTotal);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Blocking server request. The static CustoServer.requestOk is read right after the
            // call to decide whether this response can be used.
            String res = CustoServer.fetchUserData(String.valueOf(UserSession.userId), "TransactionHistory", "All");
            if (CustoServer.requestOk) {
                // Drops anything before the first '[' so the rest parses as a JSON array:
                // "ok[{...}]" becomes "[{...}]". When there is no '[', the response is ignored.
                int startIndex = res.indexOf("[");
                if (startIndex >= 0) {
                    res = res.substring(startIndex);
                    try {
                        JSONArray array = new JSONArray(res);
                        // Each entry is inserted without a duplicate check, with "other" as the
                        // last value. A JSONException stops the loop and leaves earlier rows
                        // inserted. A non-numeric id throws NumberFormatException, which is not
                        // caught here and reaches the handler in onMessageReceived.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            int wallet_id = Integer.parseInt(obj.getString("id"));
                            String given_money = obj.getString("amount_given");
                            String transaction_date = obj.getString("given_on");

                            db.insertWalletEntry(wallet_id, given_money, transaction_date, "", "", "", "", "", "other", context);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Plays the default notification ringtone itself and posts a "Members Area" notification that
     * opens Signup_Custo, with the asset icons/<icon_name>.png as the large icon. Because the
     * sound is played directly, this notification adds neither DEFAULT_SOUND nor DEFAULT_VIBRATE.
     */
    public static void showSoundIconNotification(Context pcontext,String msg_temp,String icon_name) {

        Uri notif = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Ringtone r = RingtoneManager.getRingtone(pcontext, notif);
        r.play();
        // Example: icon_name "42" loads icons/42.png. Callers pass a task id or the value looked
        // up by getTodoTypeId, so the asset is found only under that exact name.
        String filename = "icons/" + icon_name + ".png";

        AssetManager assets = pcontext.getAssets();

        InputStream istr = null;
        // A missing asset leaves istr null. The exception is printed and decoding still runs;
        // BitmapFactory returns null for a null stream, and the notification then has no large
        // icon.
        try {
            istr = assets.open(filename);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        Bitmap bitmap = null;
        try {
            Bitmap b = BitmapFactory.decodeStream(istr);
            bitmap = b;
        }
        finally {
            try {
                if (istr != null) {
                    istr.close();
                }
            } catch (IOException e) {
            }
        }
        new BitmapDrawable(pcontext.getResources(),bitmap);
        NotificationManager notificationManager = (NotificationManager) pcontext.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(pcontext,Signup_Custo.class);
        intent.putExtra("pagenotification", "0");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The intent and its extras are the same on every call, so all these notifications share
        // one PendingIntent, which FLAG_UPDATE_CURRENT keeps.
        PendingIntent pendingIntent = PendingIntent.getActivity(pcontext,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Uses warty4 as the small icon instead of the icon the other builders use. Ticker and
        // title are fixed, and only msg_temp varies.
        Notification notification = new NotificationCompat.Builder(pcontext)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.warty4).setLargeIcon(bitmap)
                .setTicker("Members Area")
                .setWhen(0L)
                .setAutoCancel(true).setContentTitle((CharSequence) "Members Area")
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg_temp)).setContentText(msg_temp)
                .setWhen(Calendar.getInstance().getTimeInMillis()).build();
        notificationManager.notify((int)System.currentTimeMillis(), notification);
    }
    /**
     * An instance method because page "4" reads the subId field. recieved_pageno "1" to "4"
     * selects the complete_profile, refer_friend, create_purchase or club_notification extra; any
     * other value opens LauncherActivity with none.
     */
    public void showPageNotification(Context pcontext,String title_temp,String msg_temp,String recieved_pageno) {

        NotificationManager notificationManager = (NotificationManager) pcontext.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(pcontext,LauncherActivity.class);
        if(recieved_pageno.equals("1")){
            intent.putExtra("complete_profile", "0");
        }else if(recieved_pageno.equals("2")){
            intent.putExtra("refer_friend", "0");
        }else if(recieved_pageno.equals("3")){
            intent.putExtra("create_purchase", "0");
        }else if (recieved_pageno.equals("4")) {
            intent.putExtra("club_notification", "0");
            intent.putExtra("sub_id",subId);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A unique action per call keeps earlier page notifications' PendingIntents from being
        // cancelled by FLAG_CANCEL_CURRENT.
        intent.setAction(Integer.toString((int)System.currentTimeMillis()));

        PendingIntent pendingIntent = PendingIntent.getActivity(pcontext,
                0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Bitmap icon = BitmapFactory.decodeResource(pcontext.getResources(),
                R.drawable.small_big_icon);
        Notification notification = new NotificationCompat.Builder(pcontext)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.small_big_icon)
                .setTicker(title_temp)
                .setWhen(0L)
                .setAutoCancel(true).setContentTitle((CharSequence) title_temp).setLargeIcon(icon)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg_temp)).setContentText(msg_temp)
                .setWhen(Calendar.getInstance().getTimeInMillis()).build();

        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        System.currentTimeMillis();
        // Fixed id 0, so each page notification replaces the previous one instead of stacking as
        // the timestamp-id builders do.
        notificationManager.notify(0, notification);
    }
    /**
     * Opens IWant with page "1" and the job, product and company ids; the buy branch uses it when
     * the message has no image. Unlike the LauncherActivity builders it sets no CLEAR_TOP or
     * SINGLE_TOP flags, and a unique action keeps earlier tap targets alive.
     */
    public void showJobNotification(Context pcontext,String title_temp,String msg_temp,String job_id,String pro_name,String comp_id) {

        NotificationManager notificationManager = (NotificationManager) pcontext.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(pcontext,IWant.class);

        intent.putExtra("page", "1");
        intent.putExtra("job_id", job_id);
        intent.putExtra("pro_name", pro_name);
        intent.putExtra("comp_id", comp_id);
        intent.setAction(Integer.toString((int)System.currentTimeMillis()));

        PendingIntent pendingIntent = PendingIntent.getActivity(pcontext,
                0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        Bitmap icon = BitmapFactory.decodeResource(pcontext.getResources(),
                R.drawable.small_big_icon);
        Notification notification = new NotificationCompat.Builder(pcontext)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.small_big_icon)
                .setTicker(title_temp)
                .setWhen(0L)
                .setAutoCancel(true).setContentTitle((CharSequence) title_temp).setLargeIcon(icon)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg_temp)).setContentText(msg_temp)
                .setWhen(Calendar.getInstance().getTimeInMillis()).build();

        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notificationManager.notify((int)System.currentTimeMillis(), notification);
    }

    private String parseWarrantyData(String message) {
        String[] parse = message.split("@@");
        String message_text = parse[0];
        String[] parseUserName = parse[1].split("=");
        String[] parseModelName = parse[2].split("=");
        String[] parseBrand = parse[3].split("=");
        String[] parseCompanyId = parse[4].split("=");
        String[] parseDistributorId = parse[5].split("=");
        String[] parseImeiNo = parse[6].split("=");
        String[] parseColor = parse[7].split("=");
        String[] parseDob = parse[8].split("=");
        String[] parseAge = parse[9].split("=");
        String[] parseGender = parse[10].split("=");
        String[] parseEmail = parse[11].split("=");
        String[] parseAddress = parse[12].split("=");
        String[] parseLoction = parse[13].split("=");
        String[] parseWarranty_type = parse[14].split("=");
        String[] parseRetailer = parse[15].split("=");
        String[] parseWarrantyId = parse[16].split("=");
        // Each value stays "" unless its field splits into exactly two parts. "color=red" gives
        // red. "color=" splits into one part because split drops trailing empty strings.
        // "note=a=b" splits into three parts. Both of the last two keep "".
        String imeiNo = "";
        String UserName = "";
        String ModelName = "";
        String ColorName = "";
        String Retailer = "";
        String warranty_type = "";
        String gender = "";
        String dob = "";
        String age = "";
        String permnt_adrs = "";
        String email = "";
        String location = "";
        String orderid = "";
        String distri_Id = "";
        String date1 = "";
        String WarrantyId = "";

        if(parseWarranty_type.length == 2){
            warranty_type = parseWarranty_type[1];
        }
        if(parseRetailer.length == 2){
            Retailer = parseRetailer[1];
        }
        if(parseLoction.length == 2){
            location = parseLoction[1];
        }
        if(parseAddress.length == 2){
            permnt_adrs = parseAddress[1];
        }
        if(parseEmail.length == 2){
            email = parseEmail[1];
        }
        if(parseAge.length == 2){
            age = parseAge[1];
        }
        if(parseDob.length == 2){
            dob = parseDob[1];
        }
        if(parseGender.length == 2){
            gender = parseGender[1];
        }
        if(parseColor.length == 2){
            ColorName = parseColor[1];
        }
        if(parseImeiNo.length == 2){
            imeiNo = parseImeiNo[1];
        }
        if(parseDistributorId.length == 2){
            distri_Id = parseDistributorId[1];
        }
        // By position, field 4 (parseCompanyId) is kept in date1 and field 3 (parseBrand) in
        // orderid, and each is passed to saveWarranty in that variable's slot.
        if(parseCompanyId.length == 2){
            date1 = parseCompanyId[1];
        }
        if(parseUserName.length == 2){
            UserName = parseUserName[1];
        }
        if(parseModelName.length == 2){
            ModelName = parseModelName[1];
        }
        if(parseBrand.length == 2){
            orderid = parseBrand[1];
        }
        if(parseWarrantyId.length == 2){
            WarrantyId = parseWarrantyId[1];
        }
        // Duplicate check on the warranty id. When the row is new, an empty or non-numeric
        // WarrantyId makes Integer.parseInt throw, and nothing is saved.
        int count = historyDb.countWarrantyById(WarrantyId);
        if (count == 0) {

            historyDb.saveWarranty(Integer.parseInt(WarrantyId), UserName, distri_Id, ModelName, "",
                    orderid, imeiNo, "", ColorName, location, date1, "", warranty_type, "", email, dob, age, gender, "", "", "", "", dob, "2", "", "");
        }
        // Retailer is used only here, to build the result; it is not passed to saveWarranty.
        return Retailer+"@@"+UserName+"@@"+ColorName;
    }

    /**
     * Reads {"history":[...]} and saves each entry whose id countWallets does not find. The id is
     * both the duplicate key and the integer row id passed to saveWalletEntry, and status is
     * passed twice. Any exception, such as a missing key or a non-numeric id, is printed and ends
     * the loop, leaving earlier entries saved.
     */
    public void syncTransactionHistory(String history, String wallet_amount){
        try {
            JSONObject obj = new JSONObject(history);
            JSONArray array = obj.getJSONArray("history");
            for (int i = 0; i < array.length(); i++) {
                String amount = array.getJSONObject(i).getString("amount");
                String transaction_month = array.getJSONObject(i).getString("id");
                String transaction_date = array.getJSONObject(i).getString("datetime");
                String published = array.getJSONObject(i).getString("status");
                String used_for = array.getJSONObject(i).getString("description");
                String company_id = array.getJSONObject(i).getString("companyid");
                String myCoupon = array.getJSONObject(i).getString("scardOrCouponId");
                String status = array.getJSONObject(i).getString("status");
                int count = historyDb.countWallets(transaction_month);

                if (count == 0) {

                    historyDb.saveWalletEntry(Integer.parseInt(transaction_month), amount, transaction_date, published, used_for, "", company_id, myCoupon, status,context);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a big-picture notification titled deal_name that views image_url when tapped. The
     * picture is downloaded on the calling thread before anything is posted. It uses the fixed id
     * 11221, shared with showActionNotification, so whichever of the two was posted last is the
     * one shown.
     */
    public void showImageNotification(String title, String hero_image_url, String image_url, String deal_name){
        NotificationManager mNotifyMgr;
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.small_big_icon);
        // large_icon is the picture downloaded from hero_image_url, or null if the download
        // fails.
        Bitmap large_icon = fetchBitmap(hero_image_url);
        int icon2 = R.drawable.small_big_icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(icon2);
        builder.setTicker(deal_name);
        builder.setWhen(0L);
        builder.setContentTitle((CharSequence) deal_name);
        builder.setLargeIcon(icon);
        builder.setContentText(title);
        NotificationCompat.BigPictureStyle pictureStyle = new NotificationCompat.BigPictureStyle().bigPicture(large_icon);
        builder.setContentText(title);
        builder.setStyle(pictureStyle);
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(image_url));
        // Needs the context field set by onMessageReceived. Intents with different URIs do not
        // match, so FLAG_CANCEL_CURRENT with request code 0 only replaces an earlier PendingIntent
        // for the same URI.
        PendingIntent pi = PendingIntent.getActivity(context, 0, webIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pi);
        builder.setAutoCancel(true);
        mNotifyMgr =(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotifyMgr.notify(11221,builder.build());
    }

    /**
     * Posts a big-picture notification whose tap target depends on deal_id. For scratch and
     * coupen, deal_name arrives as "<id>@<title>"; for buy it arrives as
     * "<job_id>@<title>@<pro_name>@<comp_id>", as the buy branch builds it. The id parts become
     * intent extras and the title part becomes the notification title. Missing '@' parts throw to
     * the caller.
     */
    public void showActionNotification(String title,String hero_image_url,String image_url,String deal_name,String deal_id){
        String temp = "";
        String temp1 = "";
        String temp2 = "";
        String temp3 = "";
        String temp4 = "";
        if(deal_id.equals("scratch")){
            String[] temps = deal_name.split("@");
            temp = temps[0];
            deal_name = temps[1];
        }else if (deal_id.equals("coupen")) {
            String[] temps = deal_name.split("@");
            temp1 = temps[0];
            deal_name = temps[1];

        }else if (deal_id.equals("buy")) {
            // Example: "9@New phone@Model A@3" gives job_id "9", title "New phone", pro_name
            // "Model A" and comp_id "3". A title containing '@' shifts every later part.
            String[] temps = deal_name.split("@");
            temp2 = temps[0];
            deal_name = temps[1];
            temp3 = temps[2];
            temp4 = temps[3];

        }
        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.small_big_icon);
        // Downloaded on the calling thread. When the download fails this is null, and
        // BigPictureStyle receives null.
        Bitmap large_icon = fetchBitmap(hero_image_url);
        int icon2 = R.drawable.small_big_icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(icon2);
        builder.setTicker(deal_name);
        builder.setWhen(0L);
        builder.setContentTitle((CharSequence) deal_name);
        builder.setLargeIcon(icon);
        builder.setContentText(title);
        NotificationCompat.BigPictureStyle pictureStyle = new NotificationCompat.BigPictureStyle().bigPicture(large_icon);
        builder.setContentText(title);
        builder.setStyle(pictureStyle);
        Intent pKgSelected = null;

        // buy opens IWant. broadcast with a non-empty link views that link, with userid and imei
        // appended to portal links exactly as in showLinkNotification. Every other deal_id,
        // including car and broadcast_no_url, opens LauncherActivity.
        if(deal_id.equals("buy")){
            pKgSelected = new Intent(context, IWant.class);
        }else  if(deal_id.equals("broadcast")){
            if(!image_url.equals("")) {
                String deviceId = "";
                String userid = new PreferenceHelper(context).getString("user_id");
                try {
                    deviceId = CommonFunctions.getDeviceId2(context);
                }catch (Exception ex){
                }
                try {
                    if  (deviceId == null  || deviceId.length() == 0 || deviceId.equals("")) {
                        deviceId = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(isPortalLink(image_url)){
                    String cuslifeurl = "";
                    if(image_url.contains("?")){
                        cuslifeurl = "&userid="+userid;
                    }else{
                        cuslifeurl = "?userid="+userid;
                    }
                    image_url = image_url+cuslifeurl+"&imei="+deviceId;
                }
                pKgSelected = new Intent(Intent.ACTION_VIEW, Uri.parse(image_url));
            }
        }else{
            pKgSelected = new Intent(context,LauncherActivity.class);
        }
        // Extras are added by deal_id after the intent is chosen; broadcast and broadcast_no_url
        // get none.
        if(deal_id.equals("deal")){
            pKgSelected.putExtra("web_link", image_url);
        }else if (deal_id.equals("scratch")) {
            pKgSelected.putExtra("scratch_card", image_url);
            pKgSelected.putExtra("scratch_id", temp);
        }else if (deal_id.equals("coupen")) {
            pKgSelected.putExtra("coupen_id", temp1);
        }else if (deal_id.equals("car")) {
            pKgSelected.putExtra("car", image_url);
        }else if (deal_id.equals("buy")) {
            pKgSelected.putExtra("job_id", temp2);
            pKgSelected.putExtra("page", "1");
            pKgSelected.putExtra("pro_name", temp3);
            pKgSelected.putExtra("comp_id", temp4);
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                0, pKgSelected, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Same fixed id 11221 as showImageNotification, so a new action or image notification
        // replaces the one already shown.
        mNotifyMgr.notify(11221,builder.build());
    }

    /**
     * Opens WalletListAcivity with wallet_page "1". The unique action keeps earlier wallet
     * notifications' tap targets when FLAG_CANCEL_CURRENT creates this one.
     */
    public void showWalletNotification(Context pcontext,String title_temp,String msg_temp) {
        NotificationManager notificationManager = (NotificationManager) pcontext.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(pcontext,WalletListAcivity.class);
        intent.putExtra("wallet_page", "1");
        intent.setAction(Integer.toString((int)System.currentTimeMillis()));

        PendingIntent pendingIntent = PendingIntent.getActivity(pcontext,
                0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Bitmap icon = BitmapFactory.decodeResource(pcontext.getResources(),
                R.drawable.small_big_icon);
        Notification notification = new NotificationCompat.Builder(pcontext)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.small_big_icon)
                .setTicker(title_temp)
                .setWhen(0L)
                .setAutoCancel(true).setContentTitle((CharSequence) title_temp).setLargeIcon(icon)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg_temp)).setContentText(msg_temp)
                .setWhen(Calendar.getInstance().getTimeInMillis()).build();

        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notificationManager.notify((int)System.currentTimeMillis(), notification);
    }

    /**
     * Handles each push message. It rebuilds the fields the instance helpers use before anything
     * else and reads the on/off preferences once per message. A null bundle or a missing taskType
     * does nothing.
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        super.onMessageReceived(from, data);
        context = GCMIntentService.this;
        Log.d("GCM", "RECIEVED A MESSAGE");
        prefsManager = new PreferenceHelper(context);
        historyDb = new KeeperDao(context);
        if(data != null) {
            String messageType = data.getString("taskType");
            prefs = PreferenceManager
                    .getDefaultSharedPreferences(GCMIntentService.this);
            prefsEditor = prefs.edit();
            // mode equal to "2" suppresses display in most branches, and warranty_mode and
            // deal_mode add the same check to their own branches. Most branches still write their
            // data whatever these values are.
            String mode = prefsManager.getString("global_on_off");
            String warranty_mode = prefsManager.getString("warranty_on_off");
            String daily_mode = prefsManager.getString("daily_on_off");
            String deal_mode = prefsManager.getString("deal_on_off");
            if (messageType != null) {
                try {
                    // taskType has the form <type>=<payload>
                    String[] arr = messageType.split("=", 2);
                    // A taskType with no '=' yields one part, so arr[1] throws and the outer catch
                    // drops the message. The limit of 2 keeps any '=' inside the payload, which
                    // the warranty payload's key=value pairs need.
                    String arrstr = arr[1];

                    if (arr[0].equals("Ads")) {
                        // Needs at least 11 "@@" fields before the length test is reached. The ad
                        // is saved only with exactly 12 fields and a digit root of 6 for the last
                        // one, for example "123" (1+2+3=6) or "15". A non-numeric last field
                        // throws and drops the message.
                        String[] parseData = arrstr.split("@@");
                        String id = parseData[0];
                        String userId = parseData[1];
                        String dealId = parseData[2];
                        String companyId = parseData[3];
                        String companyName = parseData[4];
                        String Url = parseData[5];
                        String mobile = parseData[6];
                        String email = parseData[7];
                        String address = parseData[8];
                        String State = parseData[9];
                        String freqncy = parseData[10];
                        Boolean is_ad_valid = false;
                        int tot_length = parseData.length;
                        if(tot_length == 12){
                            int validdigits = digitSum(Integer.parseInt(parseData[11]));
                            if(validdigits == 6){
                                is_ad_valid = true;
                            }
                        }
                        if(is_ad_valid) {
                            historyDb.saveServerAd(id, userId, dealId, companyId, companyName, Url, mobile, email, address, State, freqncy);
                        }
                    }else
                    if (arr[0].equals("TransferWarranty")) {
                        String[] parseData = arrstr.split(",");
                        String PatientName = parseData[0];
                        String PatientId = parseData[1];
                        String Mobile = parseData[2];
                        String Email = parseData[3];
                        String Address = parseData[4];
                        String Completed  = parseData[5];
                        String warrantyType = parseData[6];
                        String orderId = parseData[7];
                        String color = parseData[8];
                        String purchasedate = parseData[9];
                        String expirydate = parseData[10];
                        String modelName  = parseData[11];
                        String dealerName = parseData[12];
                        String distributor_Id = parseData[13];
                        String warranty_Id = parseData[14];
                        String createdTime = parseData[15];
                        String dob = parseData[16];
                        String age = parseData[17];
                        String active = parseData[18];
                        String from_person = parseData[19];
                        String imei = parseData[20];
                        String from_user_company = parseData[21];
                        String to_person = parseData[22];
                        String transfer_date = parseData[23];

                    }else if (arr[0].equals("delegatedTask")) {
                        // Needs 17 '@' fields, and the numeric ones are trimmed before parsing.
                        // Voice file fields hold "NA" for none and are cleared to "" below; a
                        // non-empty first or second voice file is downloaded before the task is
                        // stored.
                        String[] parseData = arrstr.split("@");
                        int id = Integer.parseInt(parseData[0].toString().trim());
                        String title = parseData[1];
                        String description = parseData[2];
                        String fromDate = parseData[3];
                        String fromTime = parseData[4];
                        String Address = parseData[5];
                        int type = Integer.parseInt(parseData[6].toString().trim());
                        int status = Integer.parseInt(parseData[7].toString().trim());
                        String reciever_name = parseData[8];
                        int from_user_id = Integer.parseInt(parseData[9].toString().trim());
                        int to_user_id = Integer.parseInt(parseData[10].toString().trim());
                        int user_id = Integer.parseInt(parseData[11].toString().trim());
                        String voiceFile1 = parseData[12];
                        String voiceFile2 = parseData[13];
                        String voiceFile3 = parseData[14];
                        String voiceFile4 = parseData[15];
                        String updated_time = parseData[16];
                        if (voiceFile1.equals("NA")) {
                            voiceFile1 = "";
                        }
                        if (voiceFile2.equals("NA")) {
                            voiceFile2 = "";
                        }
                        if (voiceFile3.equals("NA")) {
                            voiceFile3 = "";
                        }
                        if (voiceFile4.equals("NA")) {
                            voiceFile4 = "";
                        }
                        if(voiceFile1.equals("")) {

                        }else{
                            settings.downloadVoice(voiceFile1);
                        }
                        if(voiceFile2.equals("")) {

                        }else{
                            settings.downloadVoice(voiceFile2);
                        }
                        // The task is stored before any notification and whatever mode is. The
                        // notification then uses the task id as its icon asset name.
                        historyDb.insertTodoItem(String.valueOf(type), title, description, fromDate, fromTime, "0", "0", "", reciever_name, 2, 0, "", id, "");

                        if(!mode.equals("2")) {
                            showSoundIconNotification(GCMIntentService.this, "New Task Request Sent By " + reciever_name, String.valueOf(id));
                        }
                    }else if (arr[0].equals("UpdatedelegatedTask")) {
                        String[] parseData = arrstr.split("@");
                        String title = parseData[0];
                        String description = parseData[1];
                        String fromDate = parseData[2];
                        String fromTime = parseData[3];
                        String Address = parseData[4];
                        int type = Integer.parseInt(parseData[5]);
                        int status = Integer.parseInt(parseData[6]);
                        int id = Integer.parseInt(parseData[7]);
                        String reciever_name = parseData[8];
                        String from_user_id = parseData[9];
                        String to_user_id = parseData[10];
                        String user_id = parseData[11];
                        // Here the database update itself depends on mode, so with mode "2" the
                        // stored task keeps its old details.
                        if (!mode.equals("2")) {
                            historyDb.updateTodoDetails(id, title, description, fromDate, fromTime, Address, type, status, "Reciever", reciever_name, from_user_id, to_user_id, user_id);
                        }

                    }else if (arr[0].equals("DeletedelegatedTask")) {
                        // The payload is the bare task id; a non-numeric value throws, and the
                        // outer catch drops the message.
                        int id = Integer.parseInt(arrstr);
                        historyDb.deleteTodo(id, "Reciever");
                    }
                    else if (arr[0].equals("Config")) {
                        // Reloads configuration from the server; the payload is not read.
                        CustoServer.loadConfig(context, 0);
                    } else if (arr[0].equals("walletChange")) {
                        // The payload is the new total as text; updateWalletCount also reloads the
                        // full transaction history.
                        String total = arr[1];
                        updateWalletCount(total);
                    }
                    else if (arr[0].equals("broadcast")) {
                        // Fields 0 to 8 are read in order inside one try, so when the payload is
                        // short, the fields before the first missing index are set and the rest
                        // keep "". Field 9, the link, is optional on its own.
                        String[] parseData = arrstr.split("@@");
                        String broadcast_local_id = "";
                        String type = "";
                        String company_id = "";
                        String title = "";
                        String description = "";
                        String logo_img = "";
                        String image_name = "";
                        String category = "";
                        String date = "";
                        String mUrl = "";
                        try {
                            broadcast_local_id = parseData[0];
                            type = parseData[1];
                            company_id = parseData[2];
                            title = parseData[3];
                            description = parseData[4];
                            logo_img = parseData[5];
                            image_name = parseData[6];
                            category = parseData[7];
                            date = parseData[8];
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        try {
                            mUrl = parseData[9];
                        } catch (Exception ex) {
                        }
                        // Stored only when no local notification has the same id, type and
                        // company.
                        int count = historyDb.countLocalNotification(broadcast_local_id, type, company_id);
                        if (count == 0) {
                            historyDb.insertLocalNotification(broadcast_local_id, type, company_id, title, description, category, mUrl, "broadcast", image_name, date, "");
                        }
                        // Four cases by link and logo. A link without a logo gives a link
                        // notification; a link with a logo gives an action notification with
                        // deal_id broadcast. Neither gives a home notification, and a logo without
                        // a link gives an action notification with broadcast_no_url. Each case
                        // returns, so the home notification after this block runs only when one of
                        // them throws.
                        try {
                            if (!mUrl.equals("")) {
                                if (logo_img.equals("")) {
                                    if (!mode.equals("2")) {
                                        showLinkNotification(GCMIntentService.this, title, description, mUrl, "broadcast");
                                    }
                                    return;
                                } else {
                                    if (!mode.equals("2")) {
                                        showActionNotification(description, logo_img, mUrl, title, "broadcast");
                                    }
                                    return;
                                }
                            } else {
                                if (logo_img.equals("")) {
                                    if (!mode.equals("2")) {
                                        showHomeNotification(GCMIntentService.this, title, description);
                                    }
                                    return;
                                } else {
                                    if (!mode.equals("2")) {
                                        showActionNotification(description, logo_img, "", title, "broadcast_no_url");
                                    }
                                    return;
                                }
                            }
                        }catch(Exception e ){
                            e.printStackTrace();

                        }

                        if (!mode.equals("2")) {
                            showHomeNotification(GCMIntentService.this, title, description);
                        }
                    } else if (arr[0].equals("car_notifi")) {
                        // Reads up to 11 fields, and comment (index 10) is read before mUrl (index
                        // 9). A payload with exactly 10 fields therefore stops at index 10 and
                        // leaves both comment and mUrl "".
                        String[] parseData = arrstr.split("@@");
                        String serverId = "";
                        String broadcast_local_id = "";
                        String type = "";
                        String title = "";
                        String description = "";
                        String category = "";
                        String date = "";
                        String mImage = "";
                        String mUrl = "";
                        String status = "";
                        String comment = "";

                        try {
                            serverId = parseData[0];
                            broadcast_local_id = parseData[1];
                            type = parseData[2];
                            title = parseData[3];
                            description = parseData[4];
                            mImage = parseData[5];
                            category = parseData[6];
                            date = parseData[7];
                            status = parseData[8];
                            comment = parseData[10];
                            mUrl = parseData[9];
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        try{
                            // A non-empty comment becomes the status of the first entry in the
                            // stored car_request_data array with the same serverId, and the array
                            // is written back. Any failure, such as missing or invalid stored
                            // JSON, is ignored.
                            if(comment != null){
                                if(!comment.equals("")){
                                    String cardata = prefsManager.getString("car_request_data");
                                    JSONArray array = new JSONArray(cardata);
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject obj = array.getJSONObject(i);
                                        String serverId_new = obj.getString("serverId");
                                        if(serverId_new.equals(serverId)){
                                            obj.put("status", comment);
                                            break;
                                        }
                                    }
                                    prefsManager.putString2("car_request_data",array.toString());
                                    Log.e("","");
                                }
                            }
                        }catch(Exception e ){

                        }
                        // Duplicate key is serverId, local id and type. Compared with the
                        // broadcast insert, the arguments here put date before mUrl and category
                        // and status at the end.
                        int count = historyDb.countLocalNotification(serverId, broadcast_local_id, type);
                        if (count == 0) {
                            historyDb.insertLocalNotification(serverId, broadcast_local_id, type, title, description, date, mUrl, "car", category, status, "");
                        }
                        // Same four-way choice as broadcast, but the link and action cases pass
                        // car, so taps go through LauncherActivity's car extra. Here a failure
                        // falls back to a home notification.
                        try {
                            if (!mUrl.equals("")) {
                                if (mImage.equals("")) {
                                    if (!mode.equals("2")) {
                                        showLinkNotification(GCMIntentService.this, title, description, mUrl, "car");
                                    }
                                    return;
                                } else {
                                    if (!mode.equals("2")) {
                                        showActionNotification(description, mImage, mUrl, title, "car");
                                    }
                                    return;
                                }
                            } else {
                                if (mImage.equals("")) {
                                    if (!mode.equals("2")) {
                                        showHomeNotification(GCMIntentService.this, title, description);
                                    }
                                    return;
                                } else {
                                    if (!mode.equals("2")) {
                                        showActionNotification(description, mImage, "", title, "broadcast_no_url");
                                    }
                                    return;
                                }
                            }
                        }catch(Exception e ){
                            e.printStackTrace();
                            if (!mode.equals("2")) {
                                showHomeNotification(GCMIntentService.this, title, description);
                            }
                        }

                    }else if (arr[0].equals("querystatus")) {
                        String notification_str = "";
                        String msg_str = "";
                        String comp_id = "";
                        String complaintId = "";
                        String status = "";
                        String type = "";
                        try{
                            // "@#@"-separated. If parsing fails part-way, the fields read so far
                            // are kept, and the status update below still runs with the rest left
                            // "".
                            String[] parseData = arrstr.split("@#@");
                            notification_str = parseData[0];
                            msg_str = parseData[1];
                            complaintId = parseData[2];
                            comp_id = parseData[3];
                            String customer_id = parseData[4];
                            String username = parseData[5];
                            status = parseData[6];
                            type = parseData[7];
                        }catch(Exception e){
                            e.printStackTrace();

                        }
                        historyDb.updateComplaintStatus(complaintId,status);
                        // Set before showComplaintNotification, which reads them to build the
                        // query_status extras; pendingData needs all three "@@" parts.
                        pendingType = "query_status";
                        pendingData  = comp_id+"@@"+complaintId+"@@"+type;
                        if(!mode.equals("2")) {
                            GCMIntentService.showComplaintNotification(GCMIntentService.this, notification_str, msg_str);
                        }
                    }else if (arr[0].equals("adminresponse")) {
                        String notification_str = "";
                        String msg_str = "";
                        String comp_id = "";
                        String complaintId = "";
                        String resp_id = "";
                        // The raw payload is saved before parsing, so it is stored even when the
                        // fields below are missing.
                        historyDb.saveAdminResponse(arr[1]);
                        try{
                            String[] parseData = arrstr.split("@#@");
                            notification_str = parseData[0];
                            msg_str = parseData[1];
                            complaintId = parseData[2];
                            comp_id = parseData[3];
                            resp_id = parseData[6];
                        }catch(Exception e){
                            e.printStackTrace();

                        }
                        // Only the insert depends on the count. A response counts as new when no
                        // ticket row has the same company, complaint and response id.
                        if(historyDb.countServiceTickets(comp_id,complaintId,resp_id) == 0)
                            historyDb.insertServiceComplaint(comp_id, complaintId, msg_str, resp_id, "0", "");
                        pendingType = "Complaint Response";
                        pendingData = comp_id+"@@"+complaintId;
                        if(!mode.equals("2")) {
                            GCMIntentService.showComplaintNotification(GCMIntentService.this, notification_str, msg_str);
                        }
                    } else if (arr[0].equals("deal")) {
                        String dealName = "";
                        String dealTitle = "";
                        String onlineUrl = "";
                        String mUrl = "";
                        try {
                            // Needs at least ten "@@" fields. If a read fails, mUrl stays "" and
                            // nothing is stored, but the notification below is still attempted
                            // with whatever was read.
                            String[] parseData = arrstr.split("@@");
                            dealName = parseData[0];
                            dealTitle = parseData[1];
                            String Category = parseData[2];
                            String dealId = parseData[3];
                            String companyId = parseData[4];
                            String companyName = "";
                            try{
                                companyName = parseData[5];
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                            String date = parseData[6];
                            String online = parseData[7];
                            onlineUrl = parseData[8];
                            String heroImage = parseData[9];
                            try {
                                String userId = prefsManager.getString("user_id");
                                if (online.equals("false")) {
                                    mUrl = "http://" + AppConfig.baseHost + "companyadmin/template/index/"
                                            + companyId
                                            + "/"
                                            + dealId
                                            + "/"
                                            + date + "/" + userId;
                                } else {
                                    mUrl = "http://" + AppConfig.baseHost + "survey/deal_tnc.php?companyid="
                                            + companyId + "&dealid=" + dealId
                                            + "&userid=" + userId;
                                }
                                // The duplicate key is deal id, date and hero image.
                                int count = historyDb.countLocalNotification(dealId, date,heroImage);
                                if (count == 0) {
                                    historyDb.insertLocalNotification(dealId, date,heroImage,onlineUrl, dealName, Category, mUrl, "deal", companyId, companyName,"");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        String on = prefsManager.getString("deal_on_off");
                        // Shown only when deal_on_off is "1" or "" and neither mode nor deal_mode
                        // is "2". The call puts dealName in the text, dealTitle as the image URL
                        // to download, mUrl as the tap link and onlineUrl as the title.
                        if (on.equals("1") || on.equals("")) {
                            if (!mode.equals("2") ){
                                if (!deal_mode.equals("2") ){
                                    showActionNotification(dealName, dealTitle, mUrl, onlineUrl ,"deal");
                                }
                            }
                        }

                    } else if (arr[0].equals("waranty_notification")) {
                        // The whole payload goes to parseWarrantyData, which saves the warranty;
                        // only the first "@@" field is shown as the notification text.
                        String Warrantydata = arr[1];
                        String[] temp = Warrantydata.split("@@");

                        String getdata = parseWarrantyData(Warrantydata);
                        String[] getdatas = getdata.split("@@");
                        if (!mode.equals("2") && !warranty_mode.equals("2")) {
                            showHomeNotification(GCMIntentService.this, "New Purchase", temp[0]);
                        }

                    } else if (arr[0].equals("responded_user_reward")) {
                        // Needs eight "@@" fields. The notification uses user_action as its title
                        // and msgText as its text.
                        String[] arj = arr[1].split("@@");
                        String msgText = arj[0];
                        String notificationText = arj[1];

                        String responded_company = arj[2];
                        String notificationTitle = arj[3];
                        String user_action = arj[4];
                        String local_id = arj[5];
                        String responded_company_id = arj[6];
                        String responded_company_name = arj[7];
                        int count = historyDb.countLocalNotificationForComp(responded_company_id,responded_company_name,local_id,notificationText);
                        if(count == 0)
                            historyDb.insertLocalNotification(responded_company_id,responded_company_name,local_id,user_action, msgText ,responded_company, "","user_reward",
                                    notificationText , notificationTitle , "");
                        if(!mode.equals("2")) {
                            GCMIntentService.showHomeNotification(GCMIntentService.this, user_action, msgText);
                        }
                    }else if (arr[0].equals("survey")) {
                        // Needs at least ten "@@" fields, because indexes 4 to 6, 8 and 9 are read
                        // outside any try. Unless online_status is "2", the supplied link is
                        // replaced by the survey form URL built from quiz id, job id and the
                        // stored user_id.
                        String[] typeandtype = arrstr.split("@@");
                        String webLnk = "";
                        String notificationText = typeandtype[0];
                        String quize_id = typeandtype[1];
                        String gift_id = "";
                        String quize_details = "";
                        String job_id = typeandtype[4];
                        String notificationTitle = typeandtype[5];
                        String online_status = typeandtype[6];

                        String local_id = typeandtype[8];
                        String companyID = typeandtype[9];
                        try{
                            gift_id = typeandtype[2];
                            quize_details = typeandtype[3];
                        }catch(Exception e){
                            gift_id = "";
                        }
                        try{
                            webLnk = typeandtype[7];
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        try{
                            String username = prefsManager.getString("user_id");
                            if(!online_status.equals("2")) {
                                webLnk = "http://" + AppConfig.baseHost + "survey/survey_sub_form.php?id=" + quize_id + "&job_id=" + job_id + "&userId=" + username;
                            }
                            // Stored only when no local notification has the same quiz id, job id
                            // and company id.
                            int count = historyDb.countLocalNotification(quize_id, job_id, companyID);
                            if (count == 0) {
                                historyDb.insertLocalNotification(quize_id, job_id, companyID, notificationTitle, notificationText, local_id, webLnk, "survey", gift_id, quize_details, "");
                            }
                            if(!mode.equals("2") ){
                                GCMIntentService.showTypedNotification(GCMIntentService.this,notificationText, webLnk, notificationTitle, "survey");
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    } else if (arr[0].equals("scard")) {
                        // ticketId and user_id are both field 0. page_url takes scardid from
                        // company_id (field 3), jobid from online_url (field 6) and giftid from
                        // status (field 8), plus the stored user_id.
                        String[] tickerstr = arrstr.split("@@");
                        String ticketId = tickerstr[0];
                        String user_id = tickerstr[0];
                        String title = tickerstr[1];
                        String image_url = tickerstr[2];
                        String company_id = tickerstr[3];
                        String company_name = tickerstr[4];
                        String job_id = tickerstr[5];
                        String online_url = tickerstr[6];
                        String online_status = tickerstr[7];
                        String status = tickerstr[8];
                        String no_of_cards = tickerstr[9];
                        String page_url = "http://" + AppConfig.baseHost + "companyadmin/api/scratchcard.php?scardid="+company_id+"&userid="+prefsManager.getString("user_id")+"&jobid="+online_url+"&giftid="+status;
                        String cardData = company_id+"@"+ticketId;
                        // A card is new when no scratch card exists for company_id; only then are
                        // the local notification and the card row written.
                        if(historyDb.countScratchCards(company_id) == 0) {
                            historyDb.insertLocalNotification(company_id, online_url, no_of_cards, user_id, online_status, image_url, page_url, "scratch", company_id, job_id, "");
                            historyDb.insertScratchCard(company_id, online_url, title, image_url, cardData, online_status, company_name, job_id, "1", status);
                        }
                        if(!mode.equals("2") ){
                            if(!title.equals("")){
                                // cardData "<company_id>@<ticketId>" fills deal_name, so
                                // showActionNotification sends company_id as scratch_id and
                                // ticketId as the name. title is passed as hero_image_url.
                                showActionNotification(online_status,title,page_url,cardData,"scratch");
                            }else {
                                // Without a title, showTypedNotification splits cardData
                                // "<company_id>@<ticketId>", so company_id becomes scratch_id and
                                // ticketId becomes the shown title.
                                GCMIntentService.showTypedNotification(context, online_status, page_url, cardData, "scratch");
                            }
                        }
                    } else if (arr[0].equals("coupon")) {
                        // Needs 13 "@@" fields, and field 4 fills both recommended_comp_id and
                        // company_name. couponData "<coup_id>@<company_name>" later supplies
                        // coupen_id and the notification title.
                        String[] tickerstr = arrstr.split("@@");
                        String ticketId = tickerstr[0];
                        String job_id = tickerstr[1];
                        String coup_id = tickerstr[2];
                        String company_id = tickerstr[3];
                        String recommended_comp_id = tickerstr[4];
                        String company_name = tickerstr[4];
                        String coup_title = tickerstr[5];
                        String validity_till = tickerstr[6];
                        String status = tickerstr[7];
                        String image_url = tickerstr[8];
                        String category = tickerstr[9];
                        String coupon_code = tickerstr[10];
                        String notification_id = tickerstr[11];
                        String validity_days = tickerstr[12];

                        String take_me_to = "";
                        String couponData = coup_id+"@"+company_name;
                        // The coupon row is saved only when its id is new. The local notification
                        // additionally needs no existing notification with that coupon and
                        // notification id.
                        if(historyDb.countCouponsById(coup_id) == 0) {
                            if(historyDb.countCouponNotifications(coup_id,notification_id) == 0)
                                historyDb.insertLocalNotification(coup_id, notification_id, validity_days, recommended_comp_id, coup_title,category, take_me_to, "coupen", coup_id, coupon_code, "");
                            historyDb.saveCoupon(coup_id, ticketId, company_id, job_id, tickerstr[4], coup_title, validity_till, status, image_url, category);
                        }
                        if(!mode.equals("2") ){
                            if(!image_url.equals("")){
                                showActionNotification(coup_title,image_url,"",couponData,"coupen");
                            }else {
                                GCMIntentService.showTypedNotification(context, coup_title, "", couponData, "coupen");
                            }
                        }
                    } else if (arr[0].equals("recharge")) {
                        // Payload: uid@@mobile_no@@recharge_amount@@title@@message
                        String[] tickerstr = arrstr.split("@@");
                        String uid = tickerstr[0];
                        String mobile_no = tickerstr[1];
                        String recharge_amount = tickerstr[2];
                        String title = tickerstr[3];
                        String message = tickerstr[4];
                        pendingType = "recharge";
                        // Duplicate check on mobile number and amount with item recharge, so a
                        // repeat of the same amount to the same number is not stored again, though
                        // it is still shown.
                        if(historyDb.countLocalNotificationsByItem(mobile_no,recharge_amount,"recharge")
                                == 0)
                            historyDb.insertLocalNotification(uid, mobile_no, recharge_amount, title, message, "","", "recharge","","","");
                        if(!mode.equals("2") ){
                            GCMIntentService.showComplaintNotification(GCMIntentService.this, title, message);
                        }
                    } else if (arr[0].equals("group_notification")) {
                        // Only the first field is used; the title is fixed, and the item makes the
                        // tap add the group_message extra.
                        String[] tickerstr = arrstr.split("@@");
                        String message = tickerstr[0];
                        if(!mode.equals("2") ){
                            GCMIntentService.showTypedNotification(context, message, "", "Group Message", "group_message");
                        }

                    } else if (arr[0].equals("technician_name")) {
                        // Needs at least three "@@" fields. techName, techMobileNo and orderid are
                        // stored first, then shown as Technician Info text; a storage failure is
                        // printed and skips the notification.
                        String[] parseData = arrstr.split("@@");
                        String techName = parseData[0];
                        String techMobileNo = parseData[1];
                        String orderid = parseData[2];
                        try {
                            String compName = parseData[3];
                            String from_user_id = parseData[4];

                        }catch(Exception e){

                        }
                        try{
                            String msg = "Technetian name is-" + techName + ", and mobile no is-" + techMobileNo;
                            historyDb.insertGcmData(techName, techMobileNo, orderid);
                            if (!mode.equals("2")) {
                                showHomeNotification(GCMIntentService.this, "Technician Info", "Technetian name is-" + techName + ", and mobile no is-" + techMobileNo);
                            }
                        }catch(Exception ex){
                            ex.printStackTrace();
                        }
                    } else if (arr[0].equals("profile")) {
                        // profile, referfriend and createpurchase differ only in the page number
                        // passed to showPageNotification ("1", "2", "3"), which selects the
                        // LauncherActivity extra.
                        String[] parseData = arrstr.split("@@");
                        String notification_str = parseData[0];
                        String msg_str = parseData[1];
                        if(!mode.equals("2") ){
                            showPageNotification(GCMIntentService.this, notification_str, msg_str, "1");
                        }
                    } else if (arr[0].equals("referfriend")) {
                        String[] parseData = arrstr.split("@@");
                        String notification_str = parseData[0];
                        String msg_str = parseData[1];
                        if(!mode.equals("2") ){
                            showPageNotification(GCMIntentService.this, notification_str, msg_str, "2");
                        }
                    }else if (arr[0].equals("createpurchase")) {
                        String[] parseData = arrstr.split("@@");
                        String notification_str = parseData[0];
                        String msg_str = parseData[1];
                        if(!mode.equals("2") ){
                            showPageNotification(GCMIntentService.this, notification_str, msg_str, "3");
                        }
                    }else if (arr[0].equals("cmi_form")) {
                        String[] parseData = arrstr.split("@@");
                        String notification_str = parseData[0];
                        String msg_str = parseData[1];
                        // Only pendingType changes; the cmi_form_res extra does not read
                        // pendingData.
                        pendingType = "cmi_form_res";
                        if(!mode.equals("2") ){
                            GCMIntentService.showComplaintNotification(GCMIntentService.this, notification_str, msg_str);
                        }
                    } else if (arr[0].equals("clubnotify")) {
                        // Separator is "@#", and nine fields are needed. subId is set from
                        // company_name before showPageNotification page "4" reads it. The
                        // duplicate check uses company name and creation date and guards both
                        // inserts.
                        String[] parseData = arrstr.split("@#");
                        String notification_str = parseData[0];
                        String msg_str = parseData[1];
                        String img_url = parseData[2];
                        String club_url = parseData[3];
                        String broadcast_id = parseData[4];
                        String date_created_on = parseData[5];
                        String subscribed = parseData[6];
                        String company_name = parseData[7];
                        String date_modified = parseData[8];
                        subId = company_name;
                        String cid = prefsManager.getString("user_id");
                        if(historyDb.countClubNotifications(company_name,date_created_on) == 0) {
                            historyDb.insertLocalNotification(company_name, date_modified, date_created_on, notification_str, msg_str, broadcast_id, subscribed, "club", company_name, club_url,"");
                            historyDb.insertClubNotification(company_name,"",broadcast_id,notification_str,msg_str,img_url,club_url,date_created_on);
                        }
                        if(!mode.equals("2") ){
                            showPageNotification(GCMIntentService.this, notification_str, msg_str, "4");
                        }
                    }else if (arr[0].equals("buy")) {
                        // Needs ten "@@" fields, and sub_id and comp_id must be integers. The
                        // history row is inserted with no duplicate check.
                        String[] parseData = arrstr.split("@@");
                        String sub_id = parseData[0];
                        String user_id = parseData[1];
                        String local_comp_id = parseData[2];
                        String notification_str = parseData[3];
                        String msg_str = parseData[4];
                        String image = parseData[5];
                        String comp_id = parseData[6];
                        String category = parseData[7];
                        String date_created_on = parseData[8];
                        String pro_name = parseData[9];
                        historyDb.insertUserHistory(Integer.parseInt(sub_id), Integer.parseInt(comp_id), category, pro_name, image, date_created_on);

                        // Joined with '@' in the order that showActionNotification's buy case
                        // splits: job id, title, product name, company id. Example:
                        // "9@Offer@Phone@3".
                        String action = sub_id+"@"+notification_str+"@"+pro_name+"@"+comp_id;
                        if(!mode.equals("2") ){
                            if(!image.equals("")){
                                showActionNotification(msg_str,image,"",action,"buy");
                            }else {
                                showJobNotification(context, notification_str, msg_str, sub_id, pro_name, comp_id);
                            }
                        }
                    }else if (arr[0].equals("wallet")) {
                        // "@#@"-separated with six fields. The balance is stored only when field 3
                        // is neither "null" nor "", and a non-numeric value throws before the
                        // history is synced. Field 5 is the JSON passed to syncTransactionHistory.
                        String[] parseData = arrstr.split("@#@");
                        String notification_str = parseData[0];
                        String msg_str = parseData[1];
                        String sub_id = parseData[2];
                        String wallet_amount = parseData[3];
                        String comp_id = parseData[4];
                        String history = parseData[5];
                        if(wallet_amount != null){
                            if(!wallet_amount.equals("null") && !wallet_amount.equals("")){
                                prefsManager.putInt2("wallet", Integer.parseInt(wallet_amount));
                            }
                        }
                        syncTransactionHistory(history,wallet_amount);
                        if(!mode.equals("2") ){
                            showWalletNotification(context, notification_str, msg_str);
                        }
                    } else if (arr[0].equals("buyproduct")) {
                        String[] parseData = arrstr.split("@@");
                        String broadcastId = parseData[0];
                        String type = parseData[1];
                        String company_id = parseData[2];
                        String title = parseData[3];
                        String description = parseData[4];
                        String imageUrl = parseData[5];
                        String category = parseData[6];
                        // Shown without checking mode, and before the price row is saved. The call
                        // uses the category field as the tap URL and title as the notification
                        // title.
                        showImageNotification(description,imageUrl,category,title);




                        historyDb.saveBuyNewPrice(broadcastId,type,company_id);



                    }else {
                        // Any other type is a task status update: '@' fields
                        // typeid@status@title@userid, plus a message at index 4 for statuses 3 and
                        // 4. Example: "15@3@Fix@7@ok" updates task 15 with (1, 3, "7") and shows
                        // "Request Accepted ok".
                        String[] parseData = arrstr.split("@");
                        int typeid = Integer.parseInt(parseData[0]);
                        // The looked-up value becomes the icon asset name passed to
                        // showSoundIconNotification.
                        String notificationto = historyDb.getTodoTypeId(typeid);
                        int status = Integer.parseInt(parseData[1]);
                        String title = parseData[2];
                        String userid = parseData[3];
                        String type = "";
                        String notification = "";
                        if (status == 3) {
                            String msg = parseData[4];
                            historyDb.updateTodoTaskStatus(typeid, 1, status, userid);
                            if(!mode.equals("2") ) {
                                type = "Request Accepted";
                                notification = type + " " + msg;
                                showSoundIconNotification(GCMIntentService.this, notification, notificationto);
                            }
                        } else if (status == 4) {
                            String msg = parseData[4];
                            historyDb.updateTodoTaskStatus(typeid, 2, status, userid);
                            if(!mode.equals("2") ) {
                                type = "Request Rejected";
                                notification = type + " " + msg;
                                showSoundIconNotification(GCMIntentService.this, notification, notificationto);
                            }
                        } else {
                            // Statuses other than 3 and 4 store 1 as the second value; status 2 is
                            // shown as Task done and every other status as Task pending. The
                            // update is written whatever mode is.
                            historyDb.updateTodoTaskStatus(typeid, 1, status, userid);
                            if (status != 2) {
                                type = "Task pending";
                            } else {
                                type = "Task done";
                            }
                            if(!mode.equals("2") ) {
                                notification = type + " " + title;
                                showSoundIconNotification(GCMIntentService.this, notification, notificationto);
                            }
                        }

                    }

                } catch (Exception e) {
                    // Any failure in a branch ends processing of this message. Rows written before
                    // the failure stay written, and no notification is posted after it.
                    e.printStackTrace();
                }
            }

        }
    }
}
