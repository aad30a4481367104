/*
 * Shows a product search screen that sends the typed text to an affiliate search endpoint and
 * lists the returned offers from three stores in one list. A search can start from the button
 * layout, from the keyboard search action, from an initial query in the intent, or after a job
 * request when the screen is opened with page "1". Each path first resets the shared filter
 * strings, then either reuses a response cached in HomeActivity.sessionCache under the raw text or
 * runs AffiliateSearchTask. That task's result is rendered by showProducts and then stored in the
 * same cache. The options menu opens related screens and can scan the SMS inbox for order
 * messages.
 */
package com.quareto.custo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quareto.custo.adapter.ProductListAdapter;
import com.quareto.custo.internetconeection.ConnectionChecker;
import com.quareto.custo.model.Coupon2;
import com.quareto.custo.model.ProductItem;
import com.quareto.keeper.database.KeeperDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields hold the current query and filter state that the search paths and both background
 * tasks share. The view fields are usable only after bindViews has run in onCreate.
 */
public class IWant extends AppCompatActivity {
    private PreferenceHelper prefs;
    private EditText searchInput;
    ListView resultList;
    String productJson, initialQuery;
    String searchText = "", brand = "", category = "";
    String userId = "";
    /**
     * Every search path in this class sets all of these to empty before starting a search. The
     * first eight go, in a fixed order, as the task arguments together with the text; sortFilter,
     * pageFilter, subcategory and sourceFilter are reset but not passed.
     */
    private String compId = "", sizeFilter = "", subcategory = "", priceFilter = "", discountFilter = "",
            ratingFilter = "", rangeFilter = "", colorFilter = "", sortFilter = "", stockFilter = "", pageFilter = "";
    private String sourceFilter = "";
    ImageView stickyImage;
    KeeperDao store;
    /**
     * A pageName of "1" marks a launch for a job. jobId and imei go into both request URLs, and
     * productName seeds the search field.
     */
    String pageName = "", jobId = "", productName = "", imei = "";
    /**
     * This static is reassigned with a new KeeperDao on every onCreate of this screen, so it
     * refers to the store of the most recently created instance.
     */
    public static KeeperDao sharedStore;
    ArrayList<Coupon2> coupons = new ArrayList<Coupon2>();

    /**
     * Looks up the list, the search field, the placeholder image and the search button layout,
     * then wires the two search triggers. It must run after setContentView and before anything
     * reads searchInput or resultList.
     */
    public void bindViews() {
        resultList = (ListView) findViewById(R.id.trans_list);
        searchInput = (EditText) findViewById(R.id.autoCompleteTextView1);


        RelativeLayout iWant = (RelativeLayout) findViewById(R.id.iwant);
        stickyImage = (ImageView) findViewById(R.id.sticky);
        iWant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The keyboard is hidden before any check, so it closes even when no search
                // starts.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), 0);
                if (ConnectionChecker.isConnected(IWant.this)) {
                    searchText = searchInput.getText().toString();
                    // Empty text only shows a toast; no request is made and no state changes.
                    if (searchText.equals("")) {
                        Toast.makeText(IWant.this, "Please enter product ", Toast.LENGTH_LONG).show();
                    } else {
                        compId = "";
                        sizeFilter = "";
                        priceFilter = "";
                        discountFilter = "";
                        ratingFilter = "";
                        rangeFilter = "";
                        colorFilter = "";
                        sortFilter = "";
                        stockFilter = "";
                        pageFilter = "";
                        String history;
                        subcategory = "";
                        sourceFilter = "";
                        // The cache is keyed by the raw typed text, which is the same key
                        // AffiliateSearchTask stores under. Repeating a query such as "red shoes"
                        // therefore shows the stored JSON with no network request.
                        history = HomeActivity.sessionCache.get(searchText);


                        // Both the literal string "null" and an empty string count as a cache
                        // miss.
                        if (history != null && !history.equals("null") && !history.equals("")) {

                            showProducts(history);

                            } else {

                            // On a miss, the filters, all empty at this point, go as task
                            // arguments; the request itself reads the keyword from searchInput.
                            new AffiliateSearchTask().execute(priceFilter, discountFilter, ratingFilter, rangeFilter, compId, sizeFilter, colorFilter, stockFilter, searchText);
                        }
                    }


                } else {

                    // When offline, a dialog shows the internet message and the current list is
                    // left as it is.
                    DialogHelper2 helper = new DialogHelper2(IWant.this);
                    helper.showMessageDialog(getResources().getString(R.string.internet_message));

                }
            }
        });




        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is consumed; returning false for other actions lets the
                // field handle them itself. Unlike the button, this path goes through runSearch
                // and always hits the network.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    runSearch();
                    handled = true;
                }
                return handled;
            }
        });


    }




    /**
     * Parses a response string and builds ProductItem rows from the amazon, flipkart and snapdeal
     * arrays under productInfoList, then installs a new adapter. Rows appear in the order amazon,
     * flipkart, snapdeal, tagged with the source codes "2", "1" and "3". A bad item is skipped by
     * its own catch. If the top-level parse or productInfoList fails, the list stays visible with
     * an empty adapter.
     */
    public void showProducts(String history) {
        // Visibility is reset first so that an earlier empty-result state does not hide the new
        // rows.
        resultList.setVisibility(View.VISIBLE);
        stickyImage.setVisibility(View.GONE);
        JSONObject obj;
        ArrayList<ProductItem> productItems = new ArrayList<ProductItem>();

        try {
            obj = new JSONObject(history);
            Log.e("full_json", obj.toString());
            // A missing array stays empty; its try only prints the error, so the other arrays are
            // still read.
            JSONArray flipkart = new JSONArray(), amazon = new JSONArray(), snapdeal = new JSONArray();

            // These locals carry over between items and stores. Each one is reassigned before an
            // item is added, so values from one row do not reach a later row.
            String sName = "", sHref = "", sImage = "", sPrice = "";
            String pricePref = null;

            // Throws JSONException when productInfoList is missing, which skips all three stores.
            JSONObject productJson = obj.getJSONObject("productInfoList");

            try {
                flipkart = productJson.getJSONArray("flipkart");

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                amazon = productJson.getJSONArray("amazon");
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                snapdeal = productJson.getJSONArray("snapdeal");
            } catch (Exception e) {
                e.printStackTrace();
            }



            Log.e("flipcart", "");
            try {
                // When the three arrays are all empty or missing, the list is hidden and the
                // placeholder image shown. The list is not made visible again later in this method.
                if (flipkart.length() == 0 && amazon.length() == 0 && snapdeal.length() == 0) {
                    resultList.setVisibility(View.GONE);
                    stickyImage.setVisibility(View.VISIBLE);

                }
            }
            catch (Exception e){
                e.printStackTrace();
                resultList.setVisibility(View.GONE);
                stickyImage.setVisibility(View.VISIBLE);
            }


            // In the amazon shape most values are wrapped in objects keyed "0": title, ASIN, image
            // and productUrl. A missing inner value, custoPrice or logo falls back to an empty
            // string. A missing ASIN, imageUrls, maximumRetailPrice, sellingPrice or productUrl
            // object throws instead, and the whole item is dropped by the outer catch.
            if (amazon != null && !amazon.equals("null") && !amazon.equals("") && amazon.length()>0) {
                for (int j = 0; j < amazon.length(); j++) {
                    try {
                        JSONObject fObj = amazon.getJSONObject(j);
                        if (fObj != null) {
                            fObj = fObj.getJSONObject("productBaseInfo");
                            if (fObj != null) {
                                fObj = fObj.getJSONObject("productAttributes");
                                if (fObj != null) {

                                    fObj = fObj.getJSONObject("title");
                                    if (fObj != null) {
                                        try {
                                            sName = fObj.getString("0");
                                        } catch (Exception e) {
                                            sName = "";
                                        }
                                        // The path is walked again from the root to
                                        // productAttributes because fObj has already moved down
                                        // into title.
                                        fObj = obj.getJSONObject("productInfoList").getJSONArray("amazon").getJSONObject(j).getJSONObject("productBaseInfo").getJSONObject("productAttributes");
                                        String ASIN = "";
                                        ASIN = fObj.getJSONObject("ASIN").getString("0");
                                        fObj = fObj.getJSONObject("imageUrls");
                                        if (fObj != null) {
                                            fObj = fObj.getJSONObject("image");
                                            if (fObj != null) {
                                                try {
                                                    sImage = fObj.getString("0");
                                                } catch (Exception e) {
                                                    sImage = "";
                                                }
                                                fObj = obj.getJSONObject("productInfoList").getJSONArray("amazon").getJSONObject(j).getJSONObject("productBaseInfo").getJSONObject("productAttributes").getJSONObject("maximumRetailPrice");
                                                if (fObj != null) {

                                                    try {
                                                        pricePref  = fObj.getString("amount");
                                                    } catch (Exception e) {
                                                        pricePref  = "";
                                                    }
                                                    fObj = obj.getJSONObject("productInfoList").getJSONArray("amazon").getJSONObject(j).getJSONObject("productBaseInfo").getJSONObject("productAttributes").getJSONObject("sellingPrice");
                                                    if (fObj != null) {

                                                        try {
                                                            sPrice = fObj.getString("amount");
                                                        } catch (Exception e) {
                                                            sPrice = "";
                                                        }

                                                        fObj = obj.getJSONObject("productInfoList").getJSONArray("amazon").getJSONObject(j).getJSONObject("productBaseInfo").getJSONObject("productAttributes").getJSONObject("productUrl");
                                                        if (fObj != null) {
                                                            try {
                                                                sHref = fObj.getString("0");
                                                            } catch (Exception e) {
                                                                sHref = "";
                                                            }

                                                            JSONObject fObj1 = obj.getJSONObject("productInfoList").getJSONArray("amazon").getJSONObject(j).getJSONObject("productBaseInfo").getJSONObject("productAttributes");
                                                            String  custoPrice = "";
                                                            try {
                                                                custoPrice  = fObj1.getString("custoPrice");
                                                            } catch (Exception e) {
                                                                custoPrice  = "";
                                                            }

                                                            String  logo = "";
                                                            try {
                                                                logo  = fObj1.getString("logo");
                                                            } catch (Exception e) {
                                                                logo  = "";
                                                            }

                                                            // Amazon rows use the ASIN as their id and carry
                                                            // source code "2".
                                                            productItems.add(new ProductItem(ASIN, sName, "", "", sImage, logo, "", pricePref , sPrice , custoPrice,  sHref, "2", ""));

                                                           }



                                                    }
                                                }

                                            }
                                        }


                                    }
                                }
                            }
                        }

                    } catch (Exception e) {
                    }
                }
            }

            // Flipkart items hold plain strings directly: title, ASIN, image and productUrl. Any
            // missing field, including custoPrice or logo, throws and the item is skipped with no
            // fallback.
            if (flipkart != null && !flipkart.equals("null") && !flipkart.equals("") && flipkart.length()>0) {
                for (int j = 0; j < flipkart.length(); j++) {
                    try {
                        JSONObject fObj = flipkart.getJSONObject(j);
                        if (fObj != null) {
                            fObj = fObj.getJSONObject("productBaseInfo");
                            if (fObj != null) {
                                fObj = fObj.getJSONObject("productAttributes");
                                if (fObj != null) {
                                    sName = fObj.getString("title");
                                    String ASIN = fObj.getString("ASIN");

                                    fObj = fObj.getJSONObject("imageUrls");
                                    if (fObj != null) {
                                        sImage = fObj.getString("image");

                                        fObj = obj.getJSONObject("productInfoList").getJSONArray("flipkart").getJSONObject(j).getJSONObject("productBaseInfo").getJSONObject("productAttributes").getJSONObject("maximumRetailPrice");
                                        if (fObj != null) {
                                            pricePref = fObj.getString("amount");

                                            fObj = obj.getJSONObject("productInfoList").getJSONArray("flipkart").getJSONObject(j).getJSONObject("productBaseInfo").getJSONObject("productAttributes").getJSONObject("sellingPrice");
                                            if (fObj != null) {
                                                sPrice = fObj.getString("amount");

                                                JSONObject fObj1 = obj.getJSONObject("productInfoList").getJSONArray("flipkart").getJSONObject(j).getJSONObject("productBaseInfo").getJSONObject("productAttributes");
                                                sHref = fObj1.getString("productUrl");
                                                String custoPrice = fObj1.getString("custoPrice");
                                                String logo = fObj1.getString("logo");
                                                // Flipkart rows carry source code "1"; the fields
                                                // are in the same order as the amazon rows.
                                                productItems.add(new ProductItem(ASIN, sName, "", "", sImage, logo, "", pricePref, sPrice, custoPrice, sHref, "1", ""));

                                        }

                                    }
                                    }


                                }
                            }
                        }

                    } catch (Exception e) {
                    }
                }
            }




            // Snapdeal items have the same flat shape as flipkart ones but no ASIN, so the id
            // stays empty; their source code is "3".
            if (snapdeal != null && !snapdeal.equals("null") && !snapdeal.equals("") && snapdeal.length()>0) {
                for (int j = 0; j < snapdeal.length(); j++) {
                    try {
                        JSONObject fObj = snapdeal.getJSONObject(j);
                        if (fObj != null) {
                            fObj = fObj.getJSONObject("productBaseInfo");
                            if (fObj != null) {
                                fObj = fObj.getJSONObject("productAttributes");
                                if (fObj != null) {
                                    sName = fObj.getString("title");
                                    String ASIN = "";

                                    fObj = fObj.getJSONObject("imageUrls");
                                    if (fObj != null) {
                                        sImage = fObj.getString("image");

                                        fObj = obj.getJSONObject("productInfoList").getJSONArray("snapdeal").getJSONObject(j).getJSONObject("productBaseInfo").getJSONObject("productAttributes").getJSONObject("maximumRetailPrice");
                                        if (fObj != null) {
                                            pricePref = fObj.getString("amount");

                                            fObj = obj.getJSONObject("productInfoList").getJSONArray("snapdeal").getJSONObject(j).getJSONObject("productBaseInfo").getJSONObject("productAttributes").getJSONObject("sellingPrice");
                                            if (fObj != null) {
                                                sPrice = fObj.getString("amount");

                                                JSONObject fObj1 = obj.getJSONObject("productInfoList").getJSONArray("snapdeal").getJSONObject(j).getJSONObject("productBaseInfo").getJSONObject("productAttributes");
                                                sHref = fObj1.getString("productUrl");
                                                String custoPrice = fObj1.getString("custoPrice");
                                                String logo = fObj1.getString("logo");
                                                productItems.add(new ProductItem(ASIN, sName, "", "", sImage, logo, "", pricePref, sPrice, custoPrice, sHref, "3", ""));


                                            }

                                        }
                                    }


                                }
                            }
                        }

                    } catch (Exception e) {
                    }
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The adapter is replaced on every call, so a new search replaces the old rows instead of
        // adding to them.
        ProductListAdapter adapter = new ProductListAdapter(this, productItems, 1);
        resultList.setAdapter(adapter);

    }


    /**
     * Makes the same checks and filter reset as the button handler but skips the session cache and
     * always starts AffiliateSearchTask. The keyboard search therefore fetches fresh results even
     * for a query that is already cached.
     */
    public void runSearch() {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus()
                .getWindowToken(), 0);
        if (ConnectionChecker.isConnected(IWant.this)) {
            searchText = searchInput.getText().toString();
            if (searchText.equals("")) {
                Toast.makeText(IWant.this, "Please enter product ", Toast.LENGTH_LONG).show();
            } else {
                compId = "";
                sizeFilter = "";
                priceFilter = "";
                discountFilter = "";
                ratingFilter = "";
                rangeFilter = "";
                colorFilter = "";
                sortFilter = "";
                stockFilter = "";
                pageFilter = "";
                subcategory = "";
                sourceFilter = "";
                new AffiliateSearchTask().execute(priceFilter, discountFilter, ratingFilter, rangeFilter, compId, sizeFilter, colorFilter, stockFilter, searchText);
            }

        } else {

            DialogHelper2 helper = new DialogHelper2(IWant.this);
            helper.showMessageDialog(getResources().getString(R.string.internet_message));


        }
    }


    /**
     * Fetches the affiliate search for the current field text. A spinner that cannot be dismissed
     * is shown before the request and removed afterwards. A usable result is rendered and then
     * cached under the raw text; anything else shows the placeholder.
     */
    private class AffiliateSearchTask extends AsyncTask<String, Integer, String> {
        PreferenceHelper prefs = new PreferenceHelper(IWant.this);
        String keyword, date = "";
        /**
         * The dialog is created with the task, so each run has its own. setCancelable(false) keeps
         * the spinner up until onPostExecute.
         */
        ProgressDialog progressDialog = new ProgressDialog(IWant.this, ProgressDialog.THEME_HOLO_LIGHT);

        @Override
        protected void onPreExecute() {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... value) {


            Calendar now = Calendar.getInstance();
            SimpleDateFormat simpleD = new SimpleDateFormat("yyyy-MM-dd");
            date = simpleD.format(now.getTime());

            // the raw text is kept as the cache key, the encoded one goes into the URL
            keyword = searchInput.getText().toString();
            // For example, "red shoes" becomes "red%20shoes" in the URL, while "red shoes" stays
            // the cache key.
            String encodedKeyword = keyword.replace(" ", "%20");
            // brand is rewritten in the field itself, so the encoded form persists into later
            // searches.
            brand = brand.replace(" ", "%20");


            // The query carries keyword, brand, category, user id, device id and job id. jobId is
            // empty unless the screen was opened with page "1".
            String URL = AppConfig.httpPrefix + AppConfig.apiUrl + "affiliates/affiliate.php?keyword=" + encodedKeyword + "&brand=" + brand + "&category=" + category + "&userid=" + userId +
                    "&imei=" + imei + "&jobid=" + jobId;
            // A second pass encodes spaces left in any other part, such as a user id.
            URL = URL.replace(" ", "%20");
            String resultJson = "";
            // Runs on the background thread. onPostExecute treats null, "null", empty and "fail"
            // as failure.
            resultJson = CustoServer.fetchPage(URL);
            return resultJson;
        }

        @Override
        protected void onPostExecute(String result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The result is shown first and then cached, so a later button search or initial query
            // for the same raw text reads this string back.
            if (result != null && !result.equals("null") && !result.equals("") && !result.equals("fail")) {



                showProducts(result);
                HomeActivity.sessionCache.put(keyword, result);


            } else {
                // On failure the list is hidden and the placeholder image shown, whatever was
                // displayed before.
                Toast.makeText(IWant.this, "Try Again", Toast.LENGTH_LONG).show();

                resultList.setVisibility(View.GONE);
                stickyImage.setVisibility(View.VISIBLE);
            }

        }
    }




    /**
     * Reads the SMS inbox and collects order messages from a fixed set of senders into SmsMessage
     * objects. It opens SmsActivity if at least one message matched and otherwise shows a toast.
     * Any exception, including a null cursor when the inbox cannot be queried, is printed and ends
     * the scan.
     */
    public void importSmsOrders() {

        try {

            ArrayList<SmsMessage> smsMessageList = new ArrayList<SmsMessage>();

            Uri uri2 = Uri.parse("content://sms/inbox");
            // querying Uri
            Cursor cursorSMS = getContentResolver().query(uri2,null,null,null,null);
            // The loop runs getCount times and calls moveToNext at the end of each pass, so each
            // row is visited once in provider order.
            int numberSms = cursorSMS.getCount();
            if (cursorSMS.moveToFirst()) { // must check the result to prevent exception
          for (int i = 0; i <numberSms; i++) {

                    // The sender is lower-cased so that the address comparisons below ignore case.
                    String address = cursorSMS.getString(cursorSMS.getColumnIndexOrThrow("address")).toLowerCase();

                // Senders other than the two tested here go to the first branch, where they must
                // also be one of the four listed addresses. The two tested here take the else
                // branch, which has its own rule.
                if (!(address.equals("51466"))&&!(address.equals("dm-amazon"))){

			
			if (((address.equals("flipkart"))||(address.equals("am-ekartl"))||(address.equals("+918512086222")))||(address.equals("dm-flpktm"))) {
                    String acBody = cursorSMS.getString(cursorSMS.getColumnIndexOrThrow("body")).toLowerCase();

                    // "order received" contains "received", so any body with "received" or
                    // "confirmed" matches.
                    if (acBody.contains("confirmed")||acBody.contains("order received")||acBody.contains("received")){

                        SmsMessage smsMessage = new SmsMessage();
                        smsMessage.sender = address;
                        smsMessage.messageId = cursorSMS.getString(cursorSMS.getColumnIndexOrThrow("_id"));

                        smsMessage.body = cursorSMS.getString(cursorSMS.getColumnIndexOrThrow("body"));
                        smsMessage.read = cursorSMS.getString(cursorSMS.getColumnIndex("read"));
                        // fetch time in millis
                        long timestamp = Long.parseLong(cursorSMS.getString(cursorSMS.getColumnIndexOrThrow("date")));

                        // formatting date to desired date/time pattern
                        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(timestamp);

                        smsMessage.date = formatter.format(cal.getTime());


                        smsMessage.type = cursorSMS.getString(cursorSMS.getColumnIndexOrThrow("type"));
                        Pattern pattern = null;
                        // The product name is cut from the lower-cased body, up to "with". It
                        // starts after a colon for the flipkart sender and after "for" for the
                        // others. The loop keeps the last match, so "order for blue shirt with id"
                        // yields " BLUE SHIRT " with its spaces kept; no match leaves the product
                        // empty.
                        if (address.equals("flipkart")){
                             pattern = Pattern.compile(":(.*?)with");
                        }else {
                            pattern = Pattern.compile("for(.*?)with");
                        }
                        Matcher matcher = pattern.matcher(acBody.toLowerCase());
                        String yourword = "";
                        while (matcher.find()) {
                            yourword = matcher.group(1);
                        }
                        smsMessage.product = yourword.toUpperCase();
                        smsMessageList.add(smsMessage);
                    }
                }}
                else {
                    // The body must contain "confirmed". The product is taken between "for" and
                    // "is successfully", so "payment for phone case is successfully done" gives "
                    // PHONE CASE ".
                    String acBody = cursorSMS.getString(cursorSMS.getColumnIndexOrThrow("body")).toLowerCase();

                    if (acBody.contains("confirmed")){

                        SmsMessage smsMessage = new SmsMessage();
                        smsMessage.sender = address;
                        smsMessage.messageId = cursorSMS.getString(cursorSMS.getColumnIndexOrThrow("_id"));

                        smsMessage.body = cursorSMS.getString(cursorSMS.getColumnIndexOrThrow("body"));
                        smsMessage.read = cursorSMS.getString(cursorSMS.getColumnIndex("read"));
                        // fetch time in millis
                        long timestamp = Long.parseLong(cursorSMS.getString(cursorSMS.getColumnIndexOrThrow("date")));

                        // formatting date to desired date/time pattern
                        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(timestamp);
                        smsMessage.date = formatter.format(cal.getTime());

                        smsMessage.type = cursorSMS.getString(cursorSMS.getColumnIndexOrThrow("type"));

                        Pattern pattern = Pattern.compile("for(.*?)is successfully");
                        Matcher matcher = pattern.matcher(acBody.toLowerCase());
                        String yourword = "";
                        while (matcher.find()) {
                            yourword = matcher.group(1);
                        }
                        smsMessage.product = yourword.toUpperCase();
                        smsMessageList.add(smsMessage);
                    }
                }
                // The cursor advances whether or not the row matched, which keeps the count-based
                // loop in step with the cursor.
                cursorSMS.moveToNext();
            }}
            cursorSMS.close();

            // SmsActivity opens only when at least one message passed the sender and body checks.
            if (smsMessageList.size() > 0) {
                Intent smsIntent = new Intent(IWant.this, SmsActivity.class);
                startActivity(smsIntent);
            } else {
                Toast.makeText(this, "No Message Found  !", Toast.LENGTH_SHORT).show();
            }



        } catch (Exception e) {

           e.printStackTrace();
        }
    }

    /**
     * Holds one parsed order message. It stores the raw body, the provider id and the read and
     * type columns as strings, the date as dd/MM/yyyy, and the product as upper-cased text cut
     * from the body. As a non-static inner class, each instance also keeps a reference to the
     * activity.
     */
    public class SmsMessage {
        public String sender, product;
        public String messageId, body, read, date;
        public String type;

    }

    /**
     * Order matters here. The layout and toolbar come first, then bindViews, so that searchInput
     * exists before the initial query or the job product is placed in it. The extras "value",
     * "product_json" and "page" choose the start mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.i_want);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar returns the toolbar set just above, so these calls depend on
        // setSupportActionBar running first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("I Want to buy");


        store = new KeeperDao(this);

        // Reading the extras is wrapped in a try; on failure, initialQuery stays null and no
        // initial search runs.
        try {
             initialQuery = getIntent().getStringExtra("value");
             productJson   = getIntent().getStringExtra("product_json");
        }
        catch (Exception e){

        }

        pageName = getIntent().getStringExtra("page");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        bindViews();

        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // An initial query is searched at once: a cache hit is shown, a miss starts the task, and
        // offline shows the dialog. Any exception in this block is swallowed.
        if(initialQuery != null && !initialQuery.equals("")) {

            searchInput.setText(initialQuery);
            compId = "";
            sizeFilter = "";
            priceFilter = "";
            discountFilter = "";
            ratingFilter = "";
            rangeFilter = "";
            colorFilter = "";
            sortFilter = "";
            stockFilter = "";
            pageFilter = "";
            subcategory = "";
            sourceFilter = "";
            // The background step of this request reads userId and imei from fields at the time it
            // runs; both are assigned further down in this method.
            try {
                if (ConnectionChecker.isConnected(IWant.this)) {

                    String history = HomeActivity.sessionCache.get(initialQuery);


                    if (history != null && !history.equals("null") && !history.equals("")) {
                         showProducts(history);



                    } else {
                        new AffiliateSearchTask().execute(priceFilter, discountFilter, ratingFilter, rangeFilter, compId, sizeFilter, colorFilter, stockFilter, searchText);
                    }

                }  else {

                    DialogHelper2 helper = new DialogHelper2(IWant.this);
                    helper.showMessageDialog(getResources().getString(R.string.internet_message));

                }
            } catch (Exception e) {

            }
        }


        sharedStore = new KeeperDao(this);

        prefs = new PreferenceHelper(IWant.this);

        // The "user_id" preference goes into both request URLs and the claim form link.
        userId = prefs.getString("user_id");

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        // The ad is shown only if the device is connected at creation time; the request is made
        // either way.
        if (ConnectionChecker
                .isConnected(IWant.this)) {

            mAdView.setVisibility(View.VISIBLE);
        } else {
            mAdView.setVisibility(View.GONE);
        }

        // The device id comes from CommonFunctions first. If that fails or gives null or empty,
        // TelephonyManager.getDeviceId is tried. Failures of either are swallowed.
        try {
            imei = CommonFunctions.getDeviceId2(this);
        } catch (Exception e) {
        }
        try {
            if (imei == null || imei.length() == 0 || imei.equals("")) {
                TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
                imei = telephonyManager.getDeviceId();
            }

        } catch (Exception e) {
        }

        // When the screen is opened for a job, the job id, product name and comp id come from the
        // intent.
        if (pageName != null && pageName.equals("1")) {
            jobId = getIntent().getStringExtra("job_id");
            productName = getIntent().getStringExtra("pro_name");
            compId  = getIntent().getStringExtra("comp_id");

            if(ConnectionChecker.isConnected(IWant.this)){
                if(productName != null && !productName.equals("null")) {
                    searchInput.setText(productName);
                }
                // The product name goes into the field first because the affiliate search that
                // follows the job request reads its keyword from that field.
                new JobDetailTask().execute(jobId);
            }
        }
    }




    /**
     * Sends the job id, device id and user id to the ctr endpoint without showing progress. When
     * the request returns, it starts a new affiliate search.
     */
    private class JobDetailTask extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog = new ProgressDialog(IWant.this, ProgressDialog.THEME_HOLO_LIGHT);
        PreferenceHelper prefs = new PreferenceHelper(IWant.this);

        @Override
        protected void onPreExecute() {



        }

        @Override
        protected String doInBackground(String... value) {

            // The job id comes from the first task argument, which is the jobId read from the
            // intent.
            String jobId  = value[0];


            String URL = AppConfig.httpPrefix + AppConfig.ctrApiUrl + "imei=" + imei + "&jobId=" + jobId + "&userId=" + userId ;
            URL = (URL).replace(" ", "%20");
            String resultJson2 = "";
            resultJson2 = CustoServer.fetchPage(URL);


            return resultJson2;

        }

        @Override
        protected void onPostExecute(String result) {


                // Whatever the response holds, the filters, including compId taken from the
                // intent, are cleared and an affiliate search starts for the field text.
                compId = "";
                sizeFilter = "";
                priceFilter = "";
                discountFilter = "";
                ratingFilter = "";
                rangeFilter = "";
                colorFilter = "";
                sortFilter = "";
                stockFilter = "";
                pageFilter = "";
                subcategory = "";
                sourceFilter = "";
                new AffiliateSearchTask().execute(priceFilter, discountFilter, ratingFilter, rangeFilter, compId, sizeFilter, colorFilter, stockFilter, searchText);


            }

        }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.offer_list, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen. The other items open related screens or start the SMS scan.
        switch (item.getItemId()) {
            case android.R.id.home:
                // finish the activity
                finish();
                return true;
            case R.id.claim:
                Intent claimIntent = new Intent(IWant.this, TermConditionWebview.class);
                // The claim link ends with the user id from preferences, and the web view is told
                // it is the "claim" page.
                String urlClaim = AppConfig.httpPrefix + AppConfig.claimFormUrl + userId;
                claimIntent.putExtra("page", "claim");
                claimIntent.putExtra("url", urlClaim);
                startActivity(claimIntent);
                break;
            case R.id.tc:
                Intent tcIntent = new Intent(IWant.this, TermConditionWebview.class);
                tcIntent.putExtra("url", getResources().getString(R.string.term_cond_url));
                startActivity(tcIntent);
                break;
            case R.id.purchaseMessage:
                importSmsOrders();
                break;


            case R.id.favList:
                Intent favIntent = new Intent(IWant.this, BuyItemFavList.class);

                startActivity(favIntent);

                break;

            case R.id.priceAlert:
                Intent alertIntent = new Intent(IWant.this, PriceAlertList.class);
                startActivity(alertIntent);

                break;

        }

        // Items other than home break out to this line, so the superclass result is returned for
        // them.
        return super.onOptionsItemSelected(item);
    }


}
