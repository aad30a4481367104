/*
 * Binds warranty product rows for a list and runs a mobile-number check: it texts a four-digit
 * code to the user's own number, then polls the SMS inbox for that code. getView reads each row's
 * data by position from HomeActivity.warrantyStore.items, not from this adapter's items list,
 * which only sets the count, so both lists must hold the same rows in the same order. Row taps
 * open service, product or deal screens. Tapping a company-created product before the number is
 * verified goes through startVerification, showVerifyDialog and OtpVerifyTask. The otp, mobile and
 * otpVerified fields carry state between those steps, and the outcome is stored in the
 * varify_mobile preference, which getView and the click handler both read.
 */
package com.quareto.custo.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.CardView;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.quareto.custo.AppConfig;
import com.quareto.custo.CmiComplaintPage;
import com.quareto.custo.CommonFunctions;
import com.quareto.custo.CompleteProfileTask;
import com.quareto.custo.HomeActivity;
import com.quareto.custo.R;
import com.quareto.custo.TermConditionWebview;
import com.quareto.custo.UserCompalinPage;
import com.quareto.custo.PreferenceHelper;
import com.quareto.custo.ListItem;
import com.quareto.custo.deliverReceiver;
import com.makeramen.roundedimageview.RoundedImageView;
import com.quareto.custo.internal.SmsSender;
import com.quareto.custo.internetconeection.ConnectionChecker;
import com.quareto.custo.DialogHelper2;
import com.quareto.custo.CustoServer;
import com.quareto.custo.UserSession;
import com.quareto.custo.sentReceiver;
import com.quareto.custo.warrantyTabPages.AppienceNonTieupActivity;
import com.quareto.custo.warrantyTabPages.AppienceTieupActivity;
import com.quareto.custo.warrantyTabPages.MyProductFragment;
import com.quareto.custo.warrantyTabPages.SubscriptionFragment;
import com.quareto.keeper.database.KeeperDao;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductAdapter extends BaseAdapter {

    /**
     * Only getCount, getItem and getItemId use this list; row contents come from
     * HomeActivity.warrantyStore.items at the same position.
     */
    ArrayList<ListItem> items = new ArrayList<ListItem>();
    Activity activity;
    /**
     * Density from CommonFunctions, compared in getView against 3 and 2 to choose the logo resize
     * size.
     */
    float screenDensity = 0;
    /**
     * Shared by every getView call and overwritten on each one, so it is only valid within the
     * current getView.
     */
    ViewHolder holder;
    KeeperDao db;
    /**
     * Set by the verify dialog's OK button before OtpVerifyTask runs, so the SMS text and
     * isOtpReceived both use the same code.
     */
    String otp;
    boolean otpVerified;
    String mobile;
    public ProductAdapter(ArrayList<ListItem> items, Activity activity, KeeperDao dao) {
        this.items = items;
        this.activity = activity;
        db = dao;
        screenDensity = CommonFunctions.getScreenDensity(activity);
    }
    /**
     * Builds the code one digit at a time, four passes for i = 0..3, each digit 0-9 from a fresh
     * SecureRandom. Leading zeros survive because the digits are joined as text, so "0" then "7"
     * then "0" then "3" gives "0703".
     */
    public static String generateOtp() {
        String OTP = null;
        for (int i = 0; i <= 3; i++) {
            String digit = Integer.toString(new SecureRandom().nextInt(10));
            if (OTP == null) {
                OTP = digit;
            } else {
                OTP += digit;
            }
        }
        return OTP;
    }
    /**
     * Returns the whole days from now until purchase date plus the warranty months, as text. It
     * returns "" when either date format fails or the expiry has passed. months must be an integer
     * string, because parseInt runs outside any try and its NumberFormatException reaches the
     * caller.
     */
    public String warrantyDaysLeft(String date,String months){

        String warrantylft="";
        int warrantyMonth = Integer.parseInt(months);
        java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat(
                "yyyy-MM-dd");
        java.util.Calendar temp = java.util.Calendar.getInstance();
        java.util.Date d= null;
        // yyyy-MM-dd is tried first and dd-MMM-yyyy second. If both fail, "" is returned, which
        // getView treats the same as an expired warranty.
        try { d = simpleDateFormat.parse(date); } catch (Exception e) {

            // fall back to the second date format
            try {
                simpleDateFormat = new java.text.SimpleDateFormat(
                        "dd-MMM-yyyy");
                d = simpleDateFormat.parse(date);
            } catch (Exception e2) {
                e2.printStackTrace();
                return warrantylft;
            }
        }
        try {
            temp.setTime(d);
            temp.add(Calendar.MONTH, warrantyMonth);

            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(
                    "yyyy-MM-dd");
            // Formatting and re-parsing the shifted date drops the time of day, so the expiry
            // counts from midnight.
            String futDate = simpleDateFormat1.format(temp.getTime());
            java.util.Date date1 = simpleDateFormat1.parse(futDate);
            Log.d("month", "" + futDate);

            Date today = new Date();

            GregorianCalendar start = new GregorianCalendar();
            start.setTime(date1);
            int dayOfYear = start.get(Calendar.DAY_OF_YEAR);
            start.roll(Calendar.DAY_OF_YEAR, -30);
            if (start.get(Calendar.DAY_OF_YEAR) > dayOfYear)
                start.roll(Calendar.YEAR, -30);
            start.get(Calendar.DAY_OF_MONTH);
            // Milliseconds from this moment to expiry midnight; a negative value means the
            // warranty has ended.
            long diff = date1.getTime() - today.getTime();
            if(diff<0) return "";

            if(diff==0) return "1";
            // TimeUnit conversion truncates. An expiry 36 hours away (129,600,000 ms) gives "1",
            // and one less than 24 hours away but still ahead gives "0".
            diff = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            warrantylft = diff+"";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return warrantylft;
    }

    /**
     * position arrives as text and is parsed back into an index into
     * HomeActivity.warrantyStore.items. The share text uses the sub-category name, or the product
     * name when that is null or empty, and the user-entered brand, or the company name when that
     * is empty.
     */
    public void shareProduct(String position){

        String productName="";
        if(productName.equals(""))
            productName = HomeActivity.warrantyStore.items.get(Integer.parseInt(position)).subCategoryName;
        if(productName==null || productName.equals(""))
            productName = HomeActivity.warrantyStore.items.get(Integer.parseInt(position)).productName;

        String brand = HomeActivity.warrantyStore.items.get(Integer.parseInt(position)).userCompanyName;
        if(brand==null || brand.equals(""))
            brand = HomeActivity.warrantyStore.items.get(Integer.parseInt(position)).companyName;

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The referral link carries UserSession.userId, so the recipient's download can be tied to
        // this user.
        String shareBody = "Hi, I am pleased to share this wonderful product "
                + productName + " of "
                + brand + ". You may want to check it out. Download Custo from " + AppConfig.httpPrefix + AppConfig.baseHost + "companyadmin/api/refer.php?id=" + UserSession.userId;
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                "Custo - Your Friend Referred");

        // Launched through HomeActivity.instance with request code 111 rather than through this
        // adapter's activity, so that activity's onActivityResult receives the chooser result.
        HomeActivity.instance.startActivityForResult(Intent.createChooser(sendIntent, "Share Your Code"), 111);
    }
    /**
     * The PendingIntent actions "SMS_SENT" and "SMS_DELIVERED" must match the IntentFilters
     * registered below, or the receivers never fire. Each call creates new receivers and replaces
     * the ones held in the AppConfig static fields.
     */
    public void sendSms(String number,String smsMessage,Context context,PreferenceHelper prefs) {
        final PendingIntent sentPI = PendingIntent.getBroadcast(context, 0,
                new Intent("SMS_SENT"), 0);
        final PendingIntent deliveredPI = PendingIntent.getBroadcast(context, 0,
                new Intent("SMS_DELIVERED"), 0);


        AppConfig.sentReceiverInstance = new sentReceiver();

        AppConfig.deliverReceiverInstance = new deliverReceiver();



        System.out.println("Broadcast message start");
        //when the SMS has been sent

        context.registerReceiver(AppConfig.sentReceiverInstance, new IntentFilter("SMS_SENT"));


        //when the SMS has been delivered

        context.registerReceiver(AppConfig.deliverReceiverInstance, new IntentFilter("SMS_DELIVERED"));


        System.out.println("Broadcast message run");
        // SmsSender is tried first on SIM slot 0; only when it reports false does the default
        // SmsManager send the same text.
        boolean sendStatus = SmsSender.send(context, 0, number, null, smsMessage, sentPI, deliveredPI);

        if(!sendStatus){
            SmsManager sms = SmsManager.getDefault();
            sms.sendTextMessage(number, null, smsMessage, sentPI, deliveredPI);
        }

    }

    public void showMessage(String title,String message){

        new DialogHelper2(activity).showActionDialog(title,message);
    }

    // looks for the OTP in the first few inbox messages
    public boolean isOtpReceived() {
        Uri SMS_INBOX = Uri.parse("content://sms/inbox");
        Cursor c = null;
        try {
            c = activity.getContentResolver().query(SMS_INBOX, null, null, null, null);
            if (c == null) {
                return false;
            }
            c.moveToFirst();
            int i = 5;

            // An empty inbox skips the scan and falls through to the close below, returning false.
            if (c.getCount() != 0) {
                boolean found = false;
                String address = "";
                while (true) {
                    address = c.getString(2);
                    String body = c.getString(c.getColumnIndexOrThrow("body"));
                    if (body.contains(otp)) {
                        found = true;
                        break;
                    }
                    if (i-- == 0 || !c.moveToNext()) {
                        break;
                    }
                }
                try {
                    c.close();
                } catch (Exception e) {
                    Log.d("SignUP", "exception in getSmsDetails " + e.getMessage());
                }
                return found;
            }

        } catch (Exception e) {
            Log.d("SignUP", "exception in getSmsDetails " + e.getMessage());
        }
        try {
            c.close();
        } catch (Exception e) {
            Log.d("SignUP", "exception in cursor close " + e.getMessage());
        }
        return false;
    }

    /**
     * Despite the name, this returns true only when the given dd-MM-yyyy date is strictly after
     * today. Today is formatted and re-parsed so its time of day is dropped. Unparseable input
     * gives false.
     */
    public boolean isDateBeforeToday(String dateToBeChecked) {
        boolean dateIsPassed = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            Date variableDate = sdf.parse(dateToBeChecked);
            Date cdate = sdf.parse(sdf.format(Calendar.getInstance().getTime()));

            if (cdate.before(variableDate)) {
                dateIsPassed = true;
            }
            Log.e("", "");
        } catch (Exception e) {
            dateIsPassed = false;
        }
        return dateIsPassed;
    }
    /**
     * Stores the number in the mobile field, which the OK button passes to OtpVerifyTask.
     */
    public void startVerification(String mobileNo){
        mobile = mobileNo;
        showVerifyDialog("To unlock Custo's exciting features, please verify your mobile number now.  Please note that it will cause you cost of sending 1 SMS only.");

    }
    /**
     * Reuses the update_version_dialog layout and relabels its two buttons. OK makes a new code
     * before starting the task, so each press sends a different code, and Cancel or an outside
     * touch only dismisses the dialog.
     */
    public void showVerifyDialog(String message){
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.update_version_dialog);
        dialog.setCanceledOnTouchOutside(true);


        RelativeLayout ok = (RelativeLayout)dialog.findViewById(R.id.ok);
        RelativeLayout cancel = (RelativeLayout)dialog.findViewById(R.id.cancel);

        TextView tv2 = (TextView)dialog.findViewById(R.id.tv2);
        tv2.setText(message);

        TextView tv3 = (TextView)dialog.findViewById(R.id.textView2);
        tv3.setText("Verify Now");
        TextView tv4 = (TextView)dialog.findViewById(R.id.textView3);
        tv4.setText("Later");

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                otp = generateOtp();
                new OtpVerifyTask().execute(String.valueOf(UserSession.userId), mobile);
                dialog.dismiss();

            }

        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }

        });



        dialog.show();
    }
    /**
     * onPreExecute shows a non-cancelable progress dialog, doInBackground sends the code and waits
     * for it, and onVerifyResult acts on the server reply only while that dialog is still showing.
     */
    private class OtpVerifyTask extends AsyncTask<String, Integer, String> {

        PreferenceHelper prefs = new PreferenceHelper(activity);

        private ProgressDialog progressDialog;
        public OtpVerifyTask() {
            progressDialog = new ProgressDialog(activity, 3);

        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Please wait...");
            progressDialog.setProgressStyle(R.style.AppTheme);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {

            onVerifyResult(result);
        }

        @Override
        protected String doInBackground(String... params) {
            return verifyOtp(params);
        }

        /**
         * Sends the code by SMS from the background thread, then checks the inbox every 3 seconds
         * up to 20 times, about 60 seconds. When the code is found it sets varify_mobile to "2"
         * before calling the server, so the local state is recorded even if the request later
         * fails. It returns "" on timeout.
         */
        protected String verifyOtp(String... params) {
            String response="";
            String result = "";
            String userId = params[0];
            String mobile = params[1];
            sendSms(mobile,"Custo Care otp " + otp, activity, HomeActivity.prefs);
            for (int i = 0; i < 20; i++) {
                try {
                    Thread.sleep(3000);
                    otpVerified = isOtpReceived();
                    // continue skips the break below, so the loop keeps polling. The break only
                    // runs after an exception, which ends polling on the first failure.
                    if (!otpVerified)
                        continue;

                    prefs.putString2("varify_mobile","2");
                    String json = "";
                    json = AppConfig.httpPrefix + AppConfig.baseHost + "companyadmin/api/verifymobile1.php?userid=" + userId + "&mobile=" + mobile;
                    response = CustoServer.readUrl(json);
                    return response;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            return result;
        }

        /**
         * A missing, "null", empty or non-"Success" reply still counts as verified when
         * varify_mobile is "1" or "2". Because verifyOtp sets "2" once the SMS arrives, a failed
         * server call after a received code still shows success.
         */
        protected void onVerifyResult(String result) {

            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
                if(result==null || result.equals("null") || result.equals("") || !result.contains("Success")) {
                    String varify = HomeActivity.prefs.getString("varify_mobile");
                    if(varify.equals("1") || varify.equals("2"))
                        showMessage("Congrats!! Your mobile number verified successfully.","1");
                    else
                        showMessage("Please try later","1");
                }
                else {

                    prefs.putString2("varify_mobile", "1");
                    // Default {"0", ""} means a JSON parse failure shows the plain success message
                    // with no points.
                    String[] pointArray = new String[]{"0", ""};
                    try {
                        JSONObject json = new JSONObject(result);
                        JSONObject jsofactors = json.getJSONObject("profilecomplete");
                        // points is split on "@@@": "0@@@…" means no reward, and "1@@@25" adds 25
                        // to the stored wallet value, so 100 becomes 125.
                        pointArray = jsofactors.getString("points").split("@@@");


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (pointArray[0].equals("0")) {
                        showMessage("Congrats!! Your mobile number verified successfully.", "1");
                    }
                    else if(pointArray[0].equals("1")){
                        int prevPoints = prefs.getInt("wallet",0);
                        int points = Integer.parseInt(pointArray[1]);
                        prefs.putInt2("wallet",prevPoints+points);
                        showMessage("Congrats!! Your mobile number verified successfully.You are rewarded "+points+" Points for completing your profile.", "1");
                    }
                    // The subscription list is refreshed through SubscriptionFragment's static
                    // fields, which must be set by then or this throws.
                    SubscriptionFragment.subscriptionAdapter.notifyDataSetChanged();

                    SubscriptionFragment.subscriptionList.invalidateViews();
                    SubscriptionFragment.subscriptionList.refreshDrawableState();
                }
            }
        }
    }

    /**
     * Caches the row's child views on the row through setTag, so a recycled row skips the
     * findViewById calls.
     */
    static  class ViewHolder
    {
        TextView productName,categoryName,typeText,warrantyText,companyName;
        Button serviceButton,referButton;
        RoundedImageView categoryLogo;
        ImageView dealLogo,companyLogo;
        CardView cardView;
        RelativeLayout arrowLayout;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the first index whose element equals this item, so a duplicate later in the list
        // reports the earlier position.
        return items.indexOf(getItem(position));
    }


    @Override
    public View getView(final int position, final View convertview, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi=convertview;
        if(convertview==null) {
            vi = inflater.inflate(R.layout.appliance_adapter, null);
            holder = new ViewHolder();
            holder.productName = (TextView) vi.findViewById(R.id.proName);
            holder.categoryName = (TextView) vi.findViewById(R.id.catName);
            holder.typeText = (TextView) vi.findViewById(R.id.type);
            holder.warrantyText = (TextView) vi.findViewById(R.id.warrantyDays);
            holder.serviceButton = (Button) vi.findViewById(R.id.serviceRequest);
            holder.referButton = (Button) vi.findViewById(R.id.referFriend);
            holder.categoryLogo = (RoundedImageView) vi.findViewById(R.id.logo);
            holder.dealLogo = (ImageView) vi.findViewById(R.id.dealLogo);
            holder.companyLogo = (ImageView) vi.findViewById(R.id.companyLogo);
            holder.companyName = (TextView) vi.findViewById(R.id.companyName);
            holder.cardView = (CardView) vi.findViewById(R.id.card_view);
            holder.arrowLayout = (RelativeLayout) vi.findViewById(R.id.arrowRl);
            vi.setTag(holder);
        }
        else {
            holder = (ViewHolder) vi.getTag();
        }
        // Listeners are re-attached on every call because a recycled row still holds the listeners
        // of the position it showed before.
        holder.serviceButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent;
                String companyId = HomeActivity.warrantyStore.items.get(position).companyId;
                String url = db.getCompanyField2(companyId, "complaint_page_url");

                // No complaint URL opens the in-app complaint page with the list index. Company
                // "11" gets its own complaint page, and any other company opens its URL in a web
                // view with the user id appended.
                if (url == null || url.equals("null") || url.equals("")) {

                    intent = new Intent(activity, UserCompalinPage.class);
                    intent.putExtra("page", 101);
                    intent.putExtra("from", "product_adapter");
                    intent.putExtra("index",String.valueOf(position));
                }
                else{
                    if (companyId.equals("11")) {
                        intent = new Intent(activity, CmiComplaintPage.class);

                    }
                    else {
                        intent = new Intent(activity, TermConditionWebview.class);

                        intent.putExtra("url", url+"?userid="+UserSession.userId);
                        intent.putExtra("page", "Create Service Request");
                    }

                }

                activity.startActivity(intent);


            }


        });
        String name = HomeActivity.warrantyStore.items.get(position).productName;
        String merchantId = HomeActivity.warrantyStore.items.get(position).userCompanyName;
        String catId = HomeActivity.warrantyStore.items.get(position).categoryId;
        String createdBy = HomeActivity.warrantyStore.items.get(position).createdBy;
        String sourceCode = HomeActivity.warrantyStore.items.get(position).entryType;
        String statusCode = HomeActivity.warrantyStore.items.get(position).tieupState;
        String companyId = HomeActivity.warrantyStore.items.get(position).companyId;
        String purchaseDate = HomeActivity.warrantyStore.items.get(position).purchaseDate;
        String warrantyPeriod = HomeActivity.warrantyStore.items.get(position).warrantyMonths;
        String warrantyLeft=HomeActivity.warrantyStore.items.get(position).warrantyMonths;
        String companyName = HomeActivity.warrantyStore.items.get(position).companyName;

        // A null, empty or "0" company id shows the company name as text. Otherwise the logo view
        // is shown and loaded further down from merchantId.
        if(companyId==null || companyId.equals("") || companyId.equals("0")) {

            holder.companyLogo.setVisibility(View.GONE);
            holder.companyName.setVisibility(View.VISIBLE);
            holder.companyName.setText(companyName);
        }
        else{
            holder.companyLogo.setVisibility(View.VISIBLE);
            holder.companyName.setVisibility(View.GONE);
        }

        // Cleared first because a recycled row keeps the previous category. The scan stops at the
        // first category whose id equals catId and shows its name in braces.
        holder.categoryName.setText("");
        for(int j=0; j<UserSession.categories.size(); j++) {
            String parentId = UserSession.categories.get(j).id;
            if (catId.equals(parentId)) {
                holder.categoryName.setText("{"+UserSession.categories.get(j).name+"}");
                break;
            }
        }

        String warrantyDays ="";
        warrantyDays = warrantyDaysLeft(purchaseDate,warrantyPeriod);
        // An empty result means an expired warranty or an unparseable date. With warrantyPeriod
        // "0", the expiry equals the purchase date, which has passed, and parseInt gives 0, so the
        // text is hidden instead of showing "Warranty Expired".
        if(!warrantyDays.equals("")) {
            holder.warrantyText.setVisibility(View.VISIBLE);
            holder.warrantyText.setText("Warranty Days Left - " + warrantyDays);
            if (Integer.parseInt(warrantyDays) > 30 && Integer.parseInt(warrantyDays) < 0) {
                holder.warrantyText.setText("Warranty Expired");
            }
        }
        else if(Integer.parseInt(warrantyPeriod)<=0)
             holder.warrantyText.setVisibility(View.GONE);
        else {
            holder.warrantyText.setVisibility(View.VISIBLE);
            holder.warrantyText.setText("Warranty Expired");
        }
        // The deal field is expected as link@@dd-MM-yyyy. The link is kept for the deal tap, and
        // the deal logo shows only while that date is after today.
        String urlField = db.getDealUrl(companyId,catId);
        String dealUrl = "";
        if(!urlField.equals("")){

            String splitUrl[] = urlField.split("@@");
            dealUrl = splitUrl[0];

            if(isDateBeforeToday(splitUrl[1]))
                holder.dealLogo.setVisibility(View.VISIBLE);
            else {
                holder.dealLogo.setVisibility(View.GONE);
            }

        }
        else {
            holder.dealLogo.setVisibility(View.GONE);
        }
        // A company-created product (createdBy "2") with varify_mobile not "1" or "2" must be
        // verified first. No connection or no SIM shows a message, a stored mobile number starts
        // verification, and otherwise the profile screen opens. Any other case opens the tie-up or
        // non-tie-up detail screen.
        holder.arrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if(createdBy.equals("2")){
                    String verify = HomeActivity.prefs.getString("varify_mobile");
                    if(!verify.equals("1") && !verify.equals("2")){
                        String mobileNo = MyProductFragment.contextHelper.getString("mobile_no");
                        if(!ConnectionChecker.isConnected(activity)) {
                            DialogHelper2 helper2 = new DialogHelper2(activity);

                            String s1 = activity.getResources().getString(R.string.internet_message);
                            helper2.showMessageDialog(s1);
                            return;
                        } else {
                            if(!CommonFunctions.isSimReady(activity)){
                                DialogHelper2 helper2 = new DialogHelper2(activity);

                                String s1 = "Your sim card is not detected";
                                helper2.showMessageDialog(s1);
                                return;
                            }
                            if (!mobileNo.equals("")){

                                startVerification(mobileNo);
                                return;
                            }
                        }
                        intent = new Intent(activity, CompleteProfileTask.class);
                    }
                    else {

                        String taxup = db.getCompanyField2(HomeActivity.warrantyStore.items.get(position).companyId, "tieup");
                        if (taxup.equals("1"))
                            intent = new Intent(activity, AppienceTieupActivity.class);
                        else
                            intent = new Intent(activity, AppienceNonTieupActivity.class);
                        intent.putExtra("page", "product_fragment");
                        // Passed as position + 1, so the detail screen receives a 1-based index.
                        intent.putExtra("position", (position + 1));
                    }
                }
                else{
                    String taxup = db.getCompanyField2(HomeActivity.warrantyStore.items.get(position).companyId, "tieup");
                    if(taxup.equals("1"))
                        intent = new Intent(activity, AppienceTieupActivity.class);
                    else
                        intent = new Intent(activity, AppienceNonTieupActivity.class);
                    intent.putExtra("page", "product_fragment");
                    intent.putExtra("position",(position+1));
                }
                activity.startActivity(intent);
            }
        });
        // dealUrl is reassigned above, so this final copy is what the anonymous listener captures.
        final String finalDealUrl = dealUrl;
        holder.dealLogo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = finalDealUrl;
                try {
                    if (!url.contains("http")) {
                        url = "http://" + finalDealUrl;
                    }
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    activity.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
        // Falls back in order through productName, userProductName, image and subCategoryName
        // until one is not null, "null" or empty.
        if(name==null || name.equals("null") || name.equals(""))
            name = HomeActivity.warrantyStore.items.get(position).productName;
        if(name==null || name.equals("null") || name.equals(""))
            name = HomeActivity.warrantyStore.items.get(position).userProductName;
        if(name==null || name.equals("null") || name.equals(""))
            name = HomeActivity.warrantyStore.items.get(position).image;
        if(name==null || name.equals("null") || name.equals(""))
            name = HomeActivity.warrantyStore.items.get(position).subCategoryName;


        // A company-created card gets a highlighted background until varify_mobile is "1" or "2",
        // matching the verification gate in the arrow tap.
        if(createdBy.equals("2")){
            holder.typeText.setText("Company Created");
            String verify = HomeActivity.prefs.getString("varify_mobile");
            if(verify.equals("1") || verify.equals("2")){
                holder.cardView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            else {
                holder.cardView.setBackgroundColor(Color.parseColor("#FFFF99"));
            }
        }
        else {
            holder.typeText.setText("Self Created");
            holder.cardView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        // The service request button shows only when the company's compalain_status field is
        // exactly "1".
        if(db.getCompanyField2(companyId,"compalain_status").equals("1"))
            holder.serviceButton.setVisibility(View.VISIBLE);
        else
            holder.serviceButton.setVisibility(View.GONE);

        // Density 3 loads at 150x75, density 2 at 160x60 and any other density at 80x35, each
        // center-cropped.
        String logourl = db.getCompanyLogo(merchantId ,"1");
        if (logourl != null && !logourl.equals("null") && !logourl.equals("")) {


            if(screenDensity==3)
                Picasso.with(activity).load(logourl).resize(150, 75).centerCrop().into(holder.companyLogo);
            else if(screenDensity==2)
                Picasso.with(activity).load(logourl).resize(160, 60).centerCrop().into(holder.companyLogo);
            else
                Picasso.with(activity).load(logourl).resize(80, 35).centerCrop().into(holder.companyLogo);

        }

        // Category images are indexed by catId - 1, so catId "4" uses index 3. A non-numeric or
        // out-of-range id falls back to index 1, and an empty id uses cat_3.
        try {
            if (!catId.equals(""))
                holder.categoryLogo.setBackgroundResource(HomeActivity.categoryImages[Integer.parseInt(catId) - 1]);
            else
                holder.categoryLogo.setBackgroundResource(R.drawable.cat_3);
        }catch(NumberFormatException e){
            holder.categoryLogo.setBackgroundResource(HomeActivity.categoryImages[1]);
            e.printStackTrace();
        }
        catch(Exception e)
        {
            holder.categoryLogo.setBackgroundResource(HomeActivity.categoryImages[1]);
            e.printStackTrace();
        }
        holder.referButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                shareProduct(String.valueOf(position));

            }


        });
         holder.productName.setText(name);


        return vi;
    }



}
