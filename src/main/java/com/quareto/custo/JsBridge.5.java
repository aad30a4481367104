package com.quareto.custo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;
import com.quareto.custo.model.CategoryTree;
import com.quareto.custo.model.Envelope;
import com.quareto.custo.model.ModelEntry;
import com.quareto.custo.model.Product;
import com.raldeza.custom_properties.CustoPreferences;
import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

public class JsBridge implements Serializable {

    // -------------------------------------------------------------------------
    // Static shared state
    // -------------------------------------------------------------------------

    public static String restoreStatus = "";
    public static String modalNo = "";
    public static String modalImg = "";
    public static String productId = "";
    public static String productName = "";
    public static String categoryId = "";
    public static String categoryName = "";
    public static String companyId = "";
    public static String companyName = "";

    static int attachFileNumber;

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

    class ReviewSubmitTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String response = CustoServer.postReview(UserSession.userId, reviewdescription, reviewRating,
                    r_categoryId, r_productId, r_companyId);
            if (response != "") {
                dbHelper.saveReviewResponse(response, warrantyId, 1);
            }
            // The return value is never read, because onPostExecute is not overridden.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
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
        try {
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
                        cachedPlanName = UserSession.categories.get(Integer.parseInt(catIndex)).subCategories.get(Integer.parseInt(subCatIndex)).code;
                        cachedPlanId   = UserSession.categories.get(Integer.parseInt(catIndex)).subCategories.get(Integer.parseInt(subCatIndex)).id;
                        productId   = "";
                        productName = "";
                    }
                    if (!catIndex.equals("Others") && !proIndex.equals("Others") && !compIndex.equals("Others")
                            && !catIndex.equals("") && !proIndex.equals("") && !compIndex.equals("")) {
                        companyId   = UserSession.categories.get(Integer.parseInt(catIndex)).subCategories.get(Integer.parseInt(proIndex)).companies.get(Integer.parseInt(compIndex)).id;
                        companyName = UserSession.categories.get(Integer.parseInt(catIndex)).subCategories.get(Integer.parseInt(proIndex)).companies.get(Integer.parseInt(compIndex)).name;
                    }
                    // companyId, companyName, productId and productName are static. When the
                    // lookups above do not set them, they keep whatever an earlier call left
                    // there.
                    modalNo      = "";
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

                    if (actionType.equals("Create")) {
                        dbHelper.insertProductCategory(categoryId, categoryName);
                        dbHelper.insertProductSubCategory(categoryId, cachedPlanName, cachedPlanId, companyId, companyName);
                        // Falls back to the typed names when no list lookup supplied a name. The
                        // fallback runs after insertProductSubCategory, so that call sees the list
                        // value or the stale one.
                        if (productName.equals("")) productName = userProductName;
                        if (companyName.equals("")) companyName = userCompanyName;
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
                        int _warrantyId = HomeActivity.warrantyStore.items.get(warrantyId).id;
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
                        HomeActivity.warrantyStore.items.get(warrantyId).dop           = dop;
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
                        cachedPlanName = UserSession.categories.get(Integer.parseInt(catIndex)).subCategories.get(Integer.parseInt(subCatIndex)).code;
                        cachedPlanId   = UserSession.categories.get(Integer.parseInt(catIndex)).subCategories.get(Integer.parseInt(subCatIndex)).id;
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
                        dbHelper.insertProductSubCategory(categoryId, cachedPlanName, cachedPlanId, companyId, companyName);
                        if (productName.equals("")) productName = userProductName;
                        if (companyName.equals("")) companyName = userCompanyName;
                        String[] params = new String[] { Integer.toString(HomeActivity.warrantyStore.items.size()) };
                        new WarrantySaveTask().execute(params);
                        retString = "Your new purchase is successfully created!!!";
                        dbHelper.insertNotificationMessage("Congratulation!!! You have just created new Warranty for " + categoryName + "/" + productName + ".!!! ");
                    } else {
                        int _warrantyId = HomeActivity.warrantyStore.items.get(warrantyId).id;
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
                        HomeActivity.warrantyStore.items.get(warrantyId).dop           = dop;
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
                        companyId   = UserSession.companies.get(Integer.parseInt(compIndex)).id;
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
                        categoryId        = tree.get(UserSession.selectedIndex).payload.categories.get(catIdx).id;
                        // The category name is kept in cachedPhoneNumber. It is later passed to
                        // insertProductCategory and stored as the item's categoryName.
                        cachedPhoneNumber = tree.get(UserSession.selectedIndex).payload.categories.get(catIdx).name;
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
                        // In this path cachedPlanName receives the sub-category id and
                        // cachedPlanId its name, the reverse of the list paths. Both still reach
                        // insertProductSubCategory in the same argument positions.
                        cachedPlanName = tree.get(UserSession.selectedIndex).payload.categories.get(catIdx).subCategories.get(subCatIdx).id;
                        cachedPlanId   = tree.get(UserSession.selectedIndex).payload.categories.get(catIdx).subCategories.get(subCatIdx).name;
                        subCatImage    = tree.get(UserSession.selectedIndex).payload.categories.get(catIdx).subCategories.get(subCatIdx).image;
                        if (!proIndex.equals("")) {
                            Integer.parseInt(compIndex);
                            int _catIdx    = Integer.parseInt(catIndex);
                            int _subCatIdx = Integer.parseInt(subCatIndex);
                            cachedUserId = "";
                            // productId falls back to "0" when proIndex is not numeric or the
                            // product lookup fails, because the exception is swallowed. "" is used
                            // only when proIndex is empty.
                            productId = "0";
                            try {
                                int proIdx = Integer.parseInt(proIndex);
                                // productId takes the product's name and cachedUserId its
                                // description.
                                productId    = ((Product) tree.get(UserSession.selectedIndex).payload.categories.get(_catIdx).subCategories.get(_subCatIdx).products.get(proIdx)).name;
                                cachedUserId = ((Product) tree.get(UserSession.selectedIndex).payload.categories.get(_catIdx).subCategories.get(_subCatIdx).products.get(proIdx)).description;
                            } catch (Exception ignored) {}
                        } else {
                            productId = "";
                            cachedUserId = "";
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
                                // If this lookup fails, cachedDeviceToken, cachedLanguage and
                                // modalImg keep their earlier values.
                                cachedDeviceToken = ((ModelEntry) ((Product) tree.get(UserSession.selectedIndex).payload.categories.get(_catIdx).subCategories.get(_subCatIdx).products.get(proIdx)).items.get(modelIdx)).id;
                                cachedLanguage    = ((ModelEntry) ((Product) tree.get(UserSession.selectedIndex).payload.categories.get(_catIdx).subCategories.get(_subCatIdx).products.get(proIdx)).items.get(modelIdx)).name;
                                modalImg          = ((ModelEntry) ((Product) tree.get(UserSession.selectedIndex).payload.categories.get(_catIdx).subCategories.get(_subCatIdx).products.get(proIdx)).items.get(modelIdx)).image;
                            } catch (Exception ignored) {}
                        } else {
                            cachedDeviceToken = "";
                            cachedLanguage = "";
                        }
                    }
                    // cachedDeviceToken is set only in the block above. When that block is
                    // skipped, modalNo gets the previous value, or null on a fresh instance.
                    modalNo      = cachedDeviceToken;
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
                        cachedRegion = modalImg;
                    } else if (modalImg.isEmpty()) {
                        cachedRegion = subCatImage;
                    } else if (cachedPlanId.equals("Others")) {
                        cachedRegion = "";
                    }
                    String createdOn = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
                    if (mCameraFile1 != null) photo1 = mCameraFile1.getAbsolutePath();
                    if (mCameraFile2 != null) photo2 = mCameraFile2.getAbsolutePath();

                    if (actionType.equals("Create")) {
                        dbHelper.insertProductCategory(categoryId, cachedPhoneNumber);
                        dbHelper.insertProductSubCategory(categoryId, cachedPlanName, cachedPlanId, companyId, companyName);
                        if (productName.equals("")) productName = userProductName;
                        if (companyName.equals("")) companyName = userCompanyName;
                        String[] params = new String[] { Integer.toString(HomeActivity.warrantyStore.items.size()) };
                        new WarrantySaveTask().execute(params);
                        retString = "Your purchase is successfully created!!";
                        dbHelper.insertNotificationMessage("Congratulation!!! You have just created new Warranty for " + categoryName + "/" + productName + ".!!! ");
                    } else {
                        // Same rule as the other paths: warrantyId is a list position, and the
                        // stored item supplies the database id.
                        int _warrantyId = HomeActivity.warrantyStore.items.get(warrantyId).id;
                        // Only this path sends company, sub-category, product and product
                        // description to the update.
                        dbHelper.updateWarranty(companyId, categoryId, cachedPlanName, productId, cachedUserId, userProductName, userCompanyName,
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
                        HomeActivity.warrantyStore.items.get(warrantyId).categoryName  = cachedPhoneNumber;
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
                        HomeActivity.warrantyStore.items.get(warrantyId).dop           = dop;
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
            // The conversion truncates toward zero. A span that falls a few hours short of a whole
            // day, such as across a daylight-saving change, loses that day. A "from" date later
            // than "to" gives a negative count.
            long daysDiff = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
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
    public void delete_my_task(int itemId, String senderMobile, String mob) {
        // The mob argument, not a phone number, selects the path. Only the exact text "ForMe"
        // takes the sender path, which is local only.
        if (mob.equals("ForMe")) {
            dbHelper.deleteTodo(itemId, "Sender");
        } else {
            // The progress bar wraps both the local removal and the server call. It closes only if
            // neither throws.
            showProgressBar("Please Wait!!!");
            dbHelper.removeTodo(itemId);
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
        String storageDir            = CustoServer.getStorageDir();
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
        CallSettings.initialize(mContext);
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
        CallSettings.initialize(mContext);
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

    com.quareto.keeper.database.KeeperDao dbHelper;
    com.quareto.custo.internetconeection.ConnectionChecker connectionChecker;
    ArrayList<Envelope> categoryList;
    Envelope currentCategory;
    CategoryTree profileRecord;
    /**
     * Static, so every instance and task uses the context and activity assigned last. They must be
     * set before any task or dialog is created.
     */
    public static Context  mContext;
    public static Activity mActivity;
    boolean willResult;
    String img_url;
    SharedPreferences preferences;
    String Email = "";
    private boolean isBusy = false;
    String MobileNumber = "";
    String mobileNumber = "";
    String countText = "0";
    ArrayList<ModelEntry> modelList = new ArrayList<>();
    String responseText = "";
    /**
     * These cached fields belong to the instance and start as null, unlike the static strings that
     * start as "".
     */
    private String cachedPlanName;
    private String cachedPlanId;
    private String cachedUserId;
    private String cachedDeviceToken;
    private String cachedLanguage;
    private String cachedRegion;
    private String cachedPhoneNumber;
    public static String subCatImage = "";
    static Uri attachUri1;
    public static File mCameraFile1;
    static Uri attachUri2;
    public static File mCameraFile2;
    public static String photo1 = "";
    public static String photo2 = "";
    public static String mAttachFileName1 = "";
    public static String mAttachFileName2 = "";
    public static String lastVoiceRecordingFileNameForCustomProfile = "";
    public static String serialNo = "";
    public static String billNo = "";
    public static String BoughtFrom = "";
    public static String dop = "";
    public static String Warranty_Months = "";
    public static String Price = "";
    public static String UserFilledProductName = "";
    public static String UserFilledCompanyName = "";
    /**
     * Gates createOrUpdatePurchase. When false, only the connection alert is shown.
     */
    public static boolean _internetBoolean;
    static Timer timer;
    static Timer pollTimer;
}
