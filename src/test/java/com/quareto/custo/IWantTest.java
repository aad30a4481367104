package com.quareto.custo;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.quareto.custo.model.UserProfile;
import com.quareto.keeper.database.KeeperDao;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import portal.Store;

/** I Want: the affiliates' products searched for what the user typed, price alerts and reviews, the purchase SMSs, the offers' history. */
@RunWith(RobolectricTestRunner.class)
public class IWantTest extends PortalTest {

    @Before
    public void appStarted() {
        KeeperDao.dbHelper = null;
        JsBridge.mContext = RuntimeEnvironment.getApplication();
        new PreferenceHelper(RuntimeEnvironment.getApplication()).putString2("user_id", "7");
        HomeActivity.sessionCache.clear();
    }

    private IWant search(String text) throws Exception {
        IWant page = AppHost.open(IWant.class, new Intent(RuntimeEnvironment.getApplication(), IWant.class));
        EditText input = page.findViewById(R.id.autoCompleteTextView1);
        org.robolectric.Shadows.shadowOf(page).setCurrentFocus(input); // the user taps the field (the host tracks focus only so)
        input.setText(text);
        page.findViewById(R.id.iwant).performClick();
        AppHost.settle(5000);
        return page;
    }

    @Test
    public void searchListsEachAffiliatesMatchingProducts() throws Exception {
        portal.store.insert("affiliate_products", Store.row("title", "Steel Kettle 1.5L", "asin", "F1", "image", "",
                "mrp", "1200", "price", "999", "url", "http://shop-one.example/f1", "custoPrice", "949", "logo", "", "affiliate", "1"));
        portal.store.insert("affiliate_products", Store.row("title", "Electric Kettle Pro", "asin", "A7", "image", "",
                "mrp", "2500", "price", "1999", "url", "http://shop-two.example/a7", "custoPrice", "1899", "logo", "", "affiliate", "2"));
        portal.store.insert("affiliate_products", Store.row("title", "Toaster", "asin", "A8", "image", "",
                "mrp", "900", "price", "800", "url", "http://shop-two.example/a8", "custoPrice", "", "logo", "", "affiliate", "2"));
        IWant page = search("kettle");

        ListView list = page.findViewById(R.id.trans_list);
        assertEquals(2, list.getAdapter().getCount());
        String shown = AppHost.describe(page);
        assertEquals(true, shown.contains("Electric Kettle Pro") && shown.contains("Steel Kettle 1.5L"));
        Map<String, String> sent = portal.store.find("iwant_searches", "keyword", "kettle").get(0);
        assertEquals("7", sent.get("userid"));
    }

    @Test
    public void nothingFoundShowsThePlaceholder() throws Exception {
        IWant page = search("submarine");
        assertEquals(View.GONE, page.findViewById(R.id.trans_list).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.sticky).getVisibility());
    }

    private View row(IWant page, String title) {
        ListView list = page.findViewById(R.id.trans_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (ServiceTest.withText(row, title) != null) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void priceAlertAndReviewOfAProductReachThePortal() throws Exception {
        portal.store.insert("affiliate_products", Store.row("title", "Electric Kettle Pro", "asin", "A7", "image", "",
                "mrp", "2500", "price", "1999", "url", "http://shop-two.example/a7", "custoPrice", "1899", "logo", "", "affiliate", "2"));
        IWant page = search("kettle");
        View row = row(page, "Electric Kettle Pro");

        row.findViewById(R.id.priceAlert).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        AppHost.settle(5000);
        Map<String, String> alert = portal.store.find("buyrequests", "productId", "A7").get(0);
        assertEquals("7", alert.get("userid"));
        assertEquals("2", alert.get("affiliate_id"));
        assertEquals(1, new PreferenceHelper(page).getObjectList("price_alert", com.quareto.custo.model.ProductItem.class).size());

        row.findViewById(R.id.review).performClick();
        Dialog review = ShadowDialog.getLatestDialog();
        ((EditText) review.findViewById(R.id.reviewEditText)).setText("Boils fast");
        ((RatingBar) review.findViewById(R.id.ratingBar)).setRating(4);
        review.findViewById(R.id.ok).performClick();
        AppHost.settle(5000);
        Map<String, String> sent = portal.store.find("buyreviews", "productid", "A7").get(0);
        assertEquals("Boils fast", sent.get("feedback"));
        assertEquals("4.0", sent.get("rating"));
        assertEquals("7", sent.get("userid"));
        assertEquals("Boils fast@4.0", IWant.sharedStore.getProductRating("A7"));
    }

    @Test
    public void reviewWithAnAmpersandReachesThePortalWhole() throws Exception {
        portal.store.insert("affiliate_products", Store.row("title", "Toast Rack", "asin", "R1", "image", "",
                "mrp", "500", "price", "450", "url", "http://shop-two.example/r1", "custoPrice", "430", "logo", "", "affiliate", "2"));
        row(search("rack"), "Toast Rack").findViewById(R.id.review).performClick();
        Dialog review = ShadowDialog.getLatestDialog();
        ((EditText) review.findViewById(R.id.reviewEditText)).setText("Quick & quiet");
        ((RatingBar) review.findViewById(R.id.ratingBar)).setRating(4);
        review.findViewById(R.id.ok).performClick();
        AppHost.settle(5000);
        assertEquals("Quick & quiet", portal.store.find("buyreviews", "productid", "R1").get(0).get("feedback"));
    }

    @Test
    public void purchaseMessagesInTheInboxAreListedWithTheirMerchant() throws Exception {
        PhoneData.install();
        inbox("DM-AMAZON", "Your order for Steel Kettle is successfully placed and confirmed");
        inbox("DM-FLPKTM", "Order received for Blue Shirt with id OD1");
        inbox("5550101", "Your table is confirmed");
        IWant page = AppHost.open(IWant.class, new Intent(RuntimeEnvironment.getApplication(), IWant.class));
        org.robolectric.Shadows.shadowOf(page).clickMenuItem(R.id.purchaseMessage);
        SmsActivity sms = (SmsActivity) AppHost.next(page, 0);

        ListView list = sms.findViewById(R.id.listViewSmsId);
        assertEquals(2, list.getAdapter().getCount());
        java.util.Set<String> merchants = new java.util.HashSet<>();
        for (int i = 0; i < 2; i++) {
            merchants.add(((android.widget.TextView) list.getAdapter().getView(i, null, list)
                    .findViewById(R.id.textViewGenSetNameId)).getText().toString());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(" STEEL KETTLE ", " BLUE SHIRT ")), merchants);
    }

    private static void inbox(String from, String body) {
        ContentValues sms = new ContentValues();
        sms.put("address", from);
        sms.put("body", body);
        sms.put("date", System.currentTimeMillis());
        sms.put("type", 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms"), sms);
    }

    private static void offerPushed(String serverId, String category, String product) {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), GCMIntentService.class));
        push.putExtra("from", "1234");
        push.putExtra("taskType", "buy=" + serverId + "@@7@@31@@Offer@@" + product + " at a lower price@@@@31@@" + category
                + "@@2026-12-01@@" + product);
        RuntimeEnvironment.getApplication().startService(push);
        AppHost.runServices();
    }

    @Test
    public void pushedOffersFillTheHistoryWhereTheyAreBoughtOrCancelled() throws Exception {
        String kettle = portal.store.insert("iwant", Store.row("userid", "7", "status", "0"));
        String toaster = portal.store.insert("iwant", Store.row("userid", "7", "status", "0"));
        offerPushed(kettle, "Kitchen", "Kettle");
        offerPushed(toaster, "Kitchen", "Toaster");
        ShowAllHistory history = AppHost.open(ShowAllHistory.class, new Intent(RuntimeEnvironment.getApplication(), ShowAllHistory.class));
        ListView list = history.findViewById(R.id.showHist);
        assertEquals(2, list.getAdapter().getCount());

        list.getAdapter().getView(0, null, list).findViewById(R.id.bought).performClick();
        AppHost.settle(5000);
        list.getAdapter().getView(1, null, list).findViewById(R.id.cancel).performClick();
        AppHost.settle(5000);

        assertEquals("2", portal.store.first("iwant", "id", kettle).get("status"));
        assertEquals(null, portal.store.first("iwant", "id", toaster));
        ArrayList<UserProfile> rows = new KeeperDao().getUserHistory();
        assertEquals(1, rows.size());
        assertEquals("Kettle", rows.get(0).zip);
        assertEquals("2", rows.get(0).fax);
    }

    @Test
    public void aBoughtOfferShowsGreenWhenTheHistoryOpensAgain() throws Exception {
        offerPushed(portal.store.insert("iwant", Store.row("userid", "7", "status", "0")), "Kitchen", "Kettle");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowAllHistory.class);
        ListView list = AppHost.open(ShowAllHistory.class, intent).findViewById(R.id.showHist);
        list.getAdapter().getView(0, null, list).findViewById(R.id.bought).performClick();
        AppHost.settle(5000);

        list = AppHost.open(ShowAllHistory.class, intent).findViewById(R.id.showHist);
        View bought = list.getAdapter().getView(0, null, list).findViewById(R.id.bought);
        assertEquals(android.graphics.Color.parseColor("#008B00"), ((android.graphics.drawable.ColorDrawable) bought.getBackground()).getColor());
    }
}
