/*
 * Binds product items to list rows and handles each row's actions: opening the product link,
 * adding to favourites, adding a price alert, writing a review and deleting. The mode passed at
 * construction picks which controls show: 1 offers the favourite button, 2 and 3 offer delete, and
 * 3 also hides the custo price and shows any stored new price. Favourites and price alerts are
 * kept as ProductItem lists in PreferenceHelper under "fav_list" and "price_alert"; each add reads
 * the list, compares product ids to find a duplicate, appends and writes the whole list back.
 * Price alerts and reviews are also sent to the server by AsyncTasks that build a GET URL and call
 * CustoServer.fetchUrl off the main thread.
 */
package com.quareto.custo.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quareto.custo.AppConfig;
import com.quareto.custo.BuyItemFavList;
import com.quareto.custo.CustoServer;
import com.quareto.custo.DialogHelper2;
import com.quareto.custo.IWant;
import com.quareto.custo.PreferenceHelper;
import com.quareto.custo.PriceAlertList;
import com.quareto.custo.R;
import com.quareto.custo.internetconeection.ConnectionChecker;
import com.quareto.custo.model.ProductItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Holds the caller's list by reference rather than a copy, so the delete handler's removals change
 * that same list before it is written back to preferences.
 */
public class ProductListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<ProductItem> items;
    /**
     * Last rating read from the review dialog's RatingBar; set when OK is pressed and passed as
     * text to SubmitReviewTask, so a float such as 4 is sent as "4.0".
     */
    float rating = 0;
    Context context;
    /**
     * Screen mode from the caller; getView and the delete handler only act on 1, 2 and 3, and any
     * other value changes none of the favourite, delete or new-price views.
     */
    int mode = 0;

    /**
     * The inflater is taken from the context once and reused for every row. The context must be an
     * Activity, since the dialog helpers below cast it to one.
     */
    public ProductListAdapter(Context context, ArrayList<ProductItem> items2, int m) {
        this.items = items2;
        this.context = context;
        this.mode = m;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Asks the user to confirm a price alert for the item at position. Its checkbox stores a flag
     * that the row's price alert button reads to add alerts later without this dialog.
     */
    public void showPriceAlertDialog(final int position) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.price_alert_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        TextView text = (TextView) dialog.findViewById(R.id.text);
        RelativeLayout ok = (RelativeLayout) dialog.findViewById(R.id.ok);
        RelativeLayout cancel = (RelativeLayout) dialog.findViewById(R.id.cancel);
        Typeface fontBold = Typeface.createFromAsset(context.getAssets(), "fonts/Amble-Bold.ttf");
        text.setTypeface(fontBold);

        CheckBox check = (CheckBox) dialog.findViewById(R.id.checkbox_cheese);
        // The flag is written on every change of the checkbox, so it is kept even if the user then
        // presses cancel.
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                new PreferenceHelper(context).putBoolean2("price_alert_checkbox", arg1);
            }
        });

        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The alert date is today in dd-MM-yyyy with a fixed US locale, saved on the item
                // and shown in the row as "Added on - ...".
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy",
                        Locale.US);
                String date = sdf.format(Calendar.getInstance().getTime());
                PreferenceHelper prefs = new PreferenceHelper(context);
                ArrayList<ProductItem> plist = (ArrayList<ProductItem>) prefs
                        .getObjectList("price_alert", ProductItem.class);
                // Duplicate check: an empty stored list skips the loop and adds at once; otherwise
                // each stored id is compared, a match only closes the dialog, and reaching the
                // last index with no match adds the item. For stored ids [A, B] and item C, i=0
                // misses, then at i=1 the id misses and C is appended and saved.
                if (plist.size() != 0) {
                    for (int i = 0; i < plist.size(); i++) {
                        if (plist.get(i).productId
                                .equals(items.get(position).productId)) {
                            dialog.dismiss();
                            break;
                        }
                        if (i == (plist.size() - 1)) {
                            // The date is set on the item in this adapter's list, so both the
                            // stored copy and the displayed item carry it.
                            items.get(position).setAlertDate(date);
                            plist.add(items
                                    .get(position));
                            prefs.putObjectList(
                                    "price_alert", plist);
                            // Sends the raw sellingPrice text; PriceAlertTask extracts the number
                            // after the '-' itself.
                            new PriceAlertTask()
                                    .execute(items.get(position).productId,
                                            items.get(
                                                    position).sellingPrice);
                            dialog.dismiss();
                            break;
                        }
                    }
                } else {
                    items.get(position).setAlertDate(
                            date);
                    plist.add(items.get(position));
                    prefs.putObjectList("price_alert",
                            plist);
                    new PriceAlertTask().execute(
                            items.get(position).productId,
                            items.get(position).sellingPrice);
                    dialog.dismiss();
                }
            }
        });

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens a review form for one product, prefilled from any review saved locally for it, and
     * sends it through SubmitReviewTask when the user confirms.
     */
    public void showReviewDialog(final String productId, final String affiliateId, final String productTitle) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.buy_review_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        final EditText reviewEditText = (EditText) dialog.findViewById(R.id.reviewEditText);
        RelativeLayout ok = (RelativeLayout) dialog.findViewById(R.id.ok);
        RelativeLayout cancel = (RelativeLayout) dialog.findViewById(R.id.cancel);
        final RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.ratingBar);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText(productTitle);

        // Any failure while prefilling, such as a null stored value or a missing rating part, is
        // caught and printed, and the form keeps whatever was filled before the failure.
        try {
            // stored review has the form "<text>@<rating>"
            String reviewDetail = IWant.sharedStore.getProductRating(productId);

            if (!reviewDetail.equals("")) {
                String items[] = reviewDetail.split("@");
                reviewEditText.setText(items[0]);
                String ratingStr = items[1];

                if (!ratingStr.equals("")) {
                    ratingBar.setRating(Float.parseFloat(ratingStr));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The user id is read once when the dialog opens and handed to the task.
        final String userId = new PreferenceHelper(context).getString("user_id");

        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rating = ratingBar.getRating();
                String review = reviewEditText.getText().toString();
                // The dialog is dismissed after every branch, including the empty-review toast and
                // the offline message.
                if (review.equals("")) {
                    Toast.makeText(context, "Please write down review", Toast.LENGTH_LONG).show();
                } else {
                    if (ConnectionChecker.isConnected(context)) {
                        // Order matters: SubmitReviewTask reads feedback at index 0, product id at
                        // 1, affiliate id at 3, rating at 4 and title at 5.
                        new SubmitReviewTask().execute(review, productId, userId, affiliateId, "" + rating, productTitle);
                    } else {
                        // The cast needs the adapter's context to be an Activity.
                        DialogHelper2 dialogHelper = new DialogHelper2((Activity) context);
                        dialogHelper.showMessageDialog(context.getResources().getString(R.string.internet_message));
                    }
                }
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Registers a price alert on the server in the background and hands the returned page to
     * onPriceAlertSent, which does nothing with it.
     */
    private class PriceAlertTask
            extends AsyncTask<String, Void, String> {

        /**
         * Created when the task object is constructed, which happens on the thread that calls new
         * PriceAlertTask().
         */
        PreferenceHelper prefs = new PreferenceHelper(context);

        String productId = "";
        String price = "";
        String userId = "";
        ProgressDialog progressDialog = new ProgressDialog(context,
                ProgressDialog.THEME_HOLO_LIGHT);

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {

            return sendPriceAlert(params);
        }

        /**
         * params[0] is the product id and params[1] the selling price text. For "Price - 499" the
         * split gives ["Price ", " 499"] and trim makes price "499"; with no '-' or a null text
         * the access throws and price is sent as "0".
         */
        protected String sendPriceAlert(String... params) {
            String url = "";
            productId = params[0];
            String p = params[1];
            try {
                String pp[] = p.split("-");
                price = pp[1].trim();
            } catch (Exception e) {
                price = "0";
            }

            // The user id is read again from preferences here rather than passed in.
            userId = prefs.getString("user_id");

            // rate_percent is sent empty and affiliate_id is fixed to 2, the same affiliate for
            // which getView shows the price alert button.
            url = AppConfig.httpPrefix
                    + AppConfig.createBuyRequestUrl + "userid="
                    + userId + "&productId=" + productId
                    + "&pro_price=" + price + "&rate_percent="
                    + "&affiliate_id=" + "2";

            // Only spaces are escaped; any other characters in the user id, product id or price go
            // into the URL as they are.
            url = url.replace(" ", "%20");

            // Runs on the background thread from doInBackground; its result reaches onPostExecute
            // on the main thread.
            String result = CustoServer.fetchUrl(url);
            return result;
        }

        @Override
        protected void onPostExecute(String page) {
            onPriceAlertSent(page);
        }

        protected void onPriceAlertSent(String result) {
        }

    }

    /**
     * Sends a review to the server in the background, then saves it locally and tells the user
     * through a toast.
     */
    private class SubmitReviewTask
            extends AsyncTask<String, Void, String> {

        PreferenceHelper prefs = new PreferenceHelper(context);

        String productId = "";
        String feedback = "";
        String userId = "";
        String productTitle = "";
        String rating = "";

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {

            return submitReview(params);
        }

        /**
         * Stores the review fields on the task so onReviewSubmitted can save them once the request
         * returns.
         */
        protected String submitReview(String... params) {
            String url = "";
            productId = params[1];
            feedback = params[0];
            String affiliateId = params[3];
            rating = params[4];
            productTitle = params[5];

            // The user id is read from preferences here, not taken from the parameters.
            userId = prefs.getString("user_id");

            // Only the feedback text goes through Uri.encode, so its spaces and symbols are
            // already escaped; the space replacement below then covers the remaining values.
            url = AppConfig.httpPrefix
                    + AppConfig.buyReviewUrl + "userid="
                    + userId + "&productid=" + productId
                    + "&feedback=" + Uri.encode(feedback)
                    + "&affiliate_id=" + affiliateId + "&rating=" + rating;

            url = url.replace(" ", "%20");

            String result = CustoServer.fetchUrl(url);
            return result;
        }

        @Override
        protected void onPostExecute(String page) {
            onReviewSubmitted(page);
        }

        /**
         * Runs on the main thread after the request; it saves the review and shows success
         * whatever page the server returned, including a null or error result.
         */
        protected void onReviewSubmitted(String result) {
            IWant.sharedStore.saveBuyProRating(productId, productTitle, feedback, rating);
            Toast.makeText(context, "Review submit successfully", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    /**
     * Binds one row: reuses the recycled view's holder or inflates and caches a new one, fills the
     * texts, sets control visibility by mode and affiliate, loads both images and attaches click
     * handlers that capture this position.
     */
    @Override
    public View getView(final int position, View view,
                        ViewGroup viewGroup) {

        ProductViewHolder holder;

        // A null view means no row to recycle, so the layout is inflated once and its children
        // cached in a holder stored as the view's tag.
        if (view == null) {

            view = inflater.inflate(R.layout.amazon_list1, null);
            holder = new ProductViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.image);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.mrp = (TextView) view.findViewById(R.id.mrp13);
            holder.sellingPrice = (TextView) view.findViewById(R.id.sellingPrice);
            holder.sellingPriceValue = (TextView) view.findViewById(R.id.sellingPriceValue);
            holder.custoPrice = (TextView) view.findViewById(R.id.custoPrice);
            holder.buyButton = (RelativeLayout) view.findViewById(R.id.buy);
            holder.companyLogo = (ImageView) view.findViewById(R.id.companyLogo);
            holder.priceAlertButton = (RelativeLayout) view.findViewById(R.id.priceAlert);
            holder.favButton = (ImageView) view.findViewById(R.id.favButton);
            holder.deleteButton = (ImageView) view.findViewById(R.id.deleteItem);
            holder.reviewButton = (ImageView) view.findViewById(R.id.review);
            holder.priceAlertDate = (TextView) view.findViewById(R.id.priceAlertDate);
            holder.newPriceLayout = (RelativeLayout) view.findViewById(R.id.newPriceRl);
            holder.newPriceValue = (TextView) view.findViewById(R.id.newPriceValue);

            view.setTag(holder);

        } else {
            holder = (ProductViewHolder) view.getTag();
        }

        String imageUrl = items.get(position).imageUrl;
        String priceStr = items.get(position).price;
        String logoUrl = items.get(position).logoUrl;
        final String productId = items.get(position).productId;

        holder.title.setText(items.get(position).title);
        holder.mrp.setText(items.get(position).mrp);

        // sellingPrice is "label-value": "Price - 499" shows "Price  - " and " 499". Without a '-'
        // the raw value is shown in the value view and the label is cleared.
        try {
            String sprice = items.get(position).sellingPrice;
            String sprices[] = sprice.split("-");
            holder.sellingPrice.setText(sprices[0] + " - ");
            holder.sellingPriceValue.setText(sprices[1]);
        } catch (Exception e) {
            holder.sellingPrice.setText("");
            holder.sellingPriceValue.setText(items.get(position).sellingPrice);
        }

        holder.custoPrice.setText(items.get(position).custoPrice);
        // The MRP gets strike-through styling but is then hidden in every row.
        holder.mrp.setPaintFlags(holder.mrp.getPaintFlags()
                | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.mrp.setVisibility(View.GONE);

        final String affiliateId = items.get(position).affiliateId;
        String pdate = items.get(position).alertDate;

        // alertDate must not be null; an empty string hides the date line, which a recycled row
        // may have shown.
        if (pdate.equals("")) {
            holder.priceAlertDate.setVisibility(View.GONE);
        } else {
            holder.priceAlertDate.setVisibility(View.VISIBLE);
            holder.priceAlertDate.setText("Added on - " + pdate);
        }

        // The price alert button shows only for affiliate "2" and never in mode 3.
        if (affiliateId.equals("2") && mode != 3) {
            holder.priceAlertButton.setVisibility(View.VISIBLE);
        } else {
            holder.priceAlertButton.setVisibility(View.GONE);
        }

        if (mode == 1) {
            holder.favButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.GONE);
        }else if (mode==2)
        {
            holder.favButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.VISIBLE);
        }else if(mode==3){
            holder.favButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.custoPrice.setVisibility(View.GONE);
            // Any failure reading the stored new price is caught and ignored, and the new-price
            // layout keeps the visibility it had.
            try{
                String newPrice = IWant.sharedStore.getNewPrice(productId);
                if (newPrice.equals("")) {
                    holder.newPriceLayout.setVisibility(View.GONE);
                }
                else
                {
                    holder.newPriceLayout.setVisibility(View.VISIBLE);
                    holder.newPriceValue.setText(newPrice);
                }
            }catch(Exception e)
            {

            }
        }

        // On a recycled row, cancels a logo load still pending for this ImageView and clears it,
        // so an earlier product's logo cannot land in this row. The isInited check keeps
        // cancelDisplayTask from running before the loader is set up.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().cancelDisplayTask(holder.companyLogo);
        }
        holder.companyLogo.setImageDrawable(null);
        // No load when the URL is null, the text "null" or empty; the view stays blank.
        if (logoUrl != null && !logoUrl.equals("null")) {
            if (!logoUrl.equals("")) {
                DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(true).cacheOnDisk(true).imageScaleType(
                                com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).build();
                ImageLoader universalImageLoader = ImageLoader.getInstance();
                if (!logoUrl.contains("http")) {
                    logoUrl = "http://" + logoUrl;
                }
                // displayImage needs an initialised loader, so init with the default configuration
                // runs before it.
                universalImageLoader.init(
                        ImageLoaderConfiguration.createDefault(context));
                universalImageLoader.displayImage(
                        logoUrl,
                        holder.companyLogo,
                        displayImageOptions,
                        new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String arg0,
                                                           View arg1) {
                            }

                            @Override
                            public void onLoadingFailed(String arg0,
                                                            View arg1, com.nostra13.universalimageloader.core.assist.FailReason arg2) {
                            }

                            @Override
                            public void onLoadingComplete(String arg0,
                                                           View arg1, Bitmap arg2) {
                            }
                        });
            }
        }

        // Opens the product's URL with ACTION_VIEW, so it goes to whatever app handles that link.
        holder.buyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View arg0) {
                String productUrl = items.get(position).productUrl;
                Intent myWebLink = new Intent(
                        android.content.Intent.ACTION_VIEW);
                myWebLink
                        .setData(Uri
                                .parse(productUrl));
                context.startActivity(myWebLink);
            }
        });

        // Same cancel-and-clear step as for the logo, for the product image.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().cancelDisplayTask(holder.image);
        }
        holder.image.setImageDrawable(null);
        if (imageUrl != null && !imageUrl.equals("null")) {
            if (!imageUrl.equals("")) {
                DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(true).cacheOnDisk(true).imageScaleType(
                                com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).build();
                ImageLoader universalImageLoader = ImageLoader.getInstance();
                if (!imageUrl.contains("http")) {
                    imageUrl = "http://" + imageUrl;
                }
                universalImageLoader.init(
                        ImageLoaderConfiguration.createDefault(context));
                universalImageLoader.displayImage(
                        imageUrl,
                        holder.image,
                        displayImageOptions,
                        new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String arg0,
                                                           View arg1) {
                            }

                            @Override
                            public void onLoadingFailed(String arg0,
                                                            View arg1, com.nostra13.universalimageloader.core.assist.FailReason arg2) {
                            }

                            @Override
                            public void onLoadingComplete(String arg0,
                                                           View arg1, Bitmap arg2) {
                            }
                        });
            }
        }

        // Checks the connection first; when online, a stored checkbox flag skips the confirm
        // dialog and adds the alert directly with a message dialog, using the same duplicate check
        // as showPriceAlertDialog.
        holder.priceAlertButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View arg0) {
                String msg = "";
                DialogHelper2 dialogHelper;
                if (ConnectionChecker.isConnected(context)) {

                    PreferenceHelper prefs = new PreferenceHelper(context);

                    // Defaults to false, so the confirm dialog shows until the user ticks its
                    // checkbox.
                    boolean flag = prefs.getBoolean("price_alert_checkbox", false);
                    if (!flag) {
                        showPriceAlertDialog(position);
                    } else {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy",
                                Locale.US);
                        String date = sdf.format(Calendar.getInstance().getTime());
                        ArrayList<ProductItem> plist = (ArrayList<ProductItem>) prefs
                                .getObjectList("price_alert", ProductItem.class);
                        // An existing id only shows "already added"; reaching the last index with
                        // no match appends, saves, sends the task and confirms. An empty list adds
                        // at once.
                        if (plist.size() != 0) {
                            for (int i = 0; i < plist.size(); i++) {
                                if (plist.get(i).productId
                                        .equals(items.get(position).productId)) {
                                    msg = "Item already added to price alert list";
                                    dialogHelper = new DialogHelper2((Activity) context);
                                    dialogHelper.showMessageDialog(msg);
                                    break;
                                }
                                if (i == (plist.size() - 1)) {
                                    items.get(position).setAlertDate(
                                            date);
                                    plist.add(items.get(position));
                                    prefs.putObjectList("price_alert", plist);
                                    new PriceAlertTask().execute(items.get(position).productId, items.get(
                                            position).sellingPrice);
                                    msg = "Item added to price alert list";
                                    dialogHelper = new DialogHelper2((Activity) context);
                                    dialogHelper.showMessageDialog(msg);
                                    break;
                                }
                            }
                        } else {
                            items.get(position).setAlertDate(date);
                            plist.add(items.get(position));
                            prefs.putObjectList("price_alert", plist);
                            new PriceAlertTask().execute(items.get(position).productId,
                                    items.get(position).sellingPrice);
                            msg = "Item added to price alert list";
                            dialogHelper = new DialogHelper2((Activity) context);
                            dialogHelper.showMessageDialog(msg);
                        }
                    }
                } else {
                    msg = context.getResources().getString(R.string.internet_message);
                    dialogHelper = new DialogHelper2((Activity) context);
                    dialogHelper.showMessageDialog(msg);
                }
            }
        });

        holder.reviewButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View arg0) {
                showReviewDialog(items.get(position).productId, affiliateId,items.get(position).title);
            }
        });

        // Adds the row's item to the stored favourites unless an item with the same product id is
        // already there; no date is set here.
        holder.favButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View arg0) {
                PreferenceHelper prefs = new PreferenceHelper(context);
                ArrayList<ProductItem> productList = (ArrayList<ProductItem>) prefs.getObjectList("fav_list", ProductItem.class);
                String msg = "";
                DialogHelper2 dialogHelper;
                // Same scan as the price alert: a match shows a message and stops, and only the
                // last index with no match appends and saves the whole list.
                if (productList.size() != 0) {
                    for (int i = 0; i < productList.size(); i++) {
                        if (productList.get(i).productId
                                .equals(items.get(position).productId)) {
                            msg = "Item already added to favourite list";
                            dialogHelper = new DialogHelper2((Activity) context);
                            dialogHelper.showMessageDialog(msg);
                            break;
                        }
                        if (i == (productList.size() - 1)) {
                            productList.add(items.get(position));
                            prefs.putObjectList("fav_list",
                                    productList);
                            msg = "Item added to favourite list";
                            dialogHelper = new DialogHelper2((Activity) context);
                            dialogHelper.showMessageDialog(msg);
                            break;
                        }
                    }
                } else {
                    productList.add(items.get(position));
                    prefs.putObjectList("fav_list", productList);
                    msg = "Item added to favourite list";
                    dialogHelper = new DialogHelper2((Activity) context);
                    dialogHelper.showMessageDialog(msg);
                }
            }
        });

        // In mode 2 or 3 removes the row's item from this adapter's list, refreshes the static
        // adapter of the list screen and saves the shortened list as the whole stored list, so
        // this list must be the full stored one for that screen. Other modes do nothing.
        holder.deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View arg0) {
                PreferenceHelper prefs;

                if (mode == 2) {
                    items.remove(position);
                    BuyItemFavList.adapter.notifyDataSetChanged();
                    prefs = new PreferenceHelper(context);
                    prefs.putObjectList("fav_list", items);
                } else if (mode == 3){
                    items.remove(position);
                    PriceAlertList.adapter.notifyDataSetChanged();
                    prefs = new PreferenceHelper(context);
                    prefs.putObjectList("price_alert", items);
                }
            }
        });

        return view;
    }

    /**
     * Caches a row's child views in the view tag so a recycled row skips findViewById.
     */
    static class ProductViewHolder {
        ImageView image;
        TextView title;
        TextView mrp;
        TextView sellingPrice;
        TextView sellingPriceValue;
        TextView custoPrice;
        RelativeLayout buyButton;
        ImageView companyLogo;
        RelativeLayout priceAlertButton;
        ImageView favButton;
        ImageView deleteButton;
        ImageView reviewButton;
        TextView priceAlertDate;
        RelativeLayout newPriceLayout;
        TextView newPriceValue;
    }
}
