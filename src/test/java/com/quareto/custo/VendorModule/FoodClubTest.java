package com.quareto.custo.VendorModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.quareto.custo.AppHost;
import com.quareto.custo.PortalTest;
import com.quareto.custo.R;
import com.quareto.custo.SplshScreen;
import com.valratix.viewtab.BaseFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import portal.Store;

/** The food club of a company: its menus, the cart, the order sent and listed in My Order. */
@RunWith(RobolectricTestRunner.class)
public class FoodClubTest extends PortalTest {

    @Before
    public void menus() throws Exception {
        synchronized (portal.store) {
            if (portal.store.table("vendors").isEmpty()) {
                seed();
            }
        }
        // The app started for a signed-up user, as the club is reached from the main screen.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_id", "7").commit();
        Activity splash = AppHost.open(SplshScreen.class, new Intent(Intent.ACTION_MAIN));
        for (Activity a = AppHost.next(splash, 3000); a != null; a = AppHost.next(a, 1000)) {
        }
    }

    /** The companies' stalls and menus, as the portal holds them. */
    private static void seed() {
        String v = portal.store.insert("vendors", Store.row("company_id", "21", "name", "Annapurna", "emailid", "a@food.example", "mobile", "5550000001"));
        String s = portal.store.insert("stalls", Store.row("vendor_id", v, "stall_name", "Snacks", "stall_person", "Ram", "mobile", "5550000002", "lat", "28.6", "lon", "77.2"));
        portal.store.insert("menu_items", Store.row("stall_id", s, "item_name", "Samosa", "price", "20", "unit", "plate", "is_available", "1", "is_special", "0", "is_nonveg", "0", "description", "hot"));
        portal.store.insert("menu_items", Store.row("stall_id", s, "item_name", "Chicken Roll", "price", "50", "unit", "piece", "is_available", "1", "is_special", "0", "is_nonveg", "1", "description", "spicy"));
        String v2 = portal.store.insert("vendors", Store.row("company_id", "22", "name", "Udupi", "emailid", "u@food.example", "mobile", "5550000003"));
        String s2 = portal.store.insert("stalls", Store.row("vendor_id", v2, "stall_name", "South", "stall_person", "Shiva", "mobile", "5550000004", "lat", "12.9", "lon", "77.5"));
        portal.store.insert("menu_items", Store.row("stall_id", s2, "item_name", "Dosa", "price", "40", "unit", "plate", "is_available", "1", "is_special", "1", "is_nonveg", "0", "description", "crisp"));
    }

    private static VendorClubActivity openClub(String companyId) throws Exception {
        VendorClubActivity club = AppHost.open(VendorClubActivity.class, new Intent().putExtra("company_id", companyId));
        AppHost.settle(5000);
        return club;
    }

    /** The row of the menu showing the text, as the list would show it. */
    private static View menuRow(String text) {
        ListAdapter adapter = BaseFragment.vendorAdapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, PlaceOrder.scrollList);
            TextView price = (TextView) row.findViewById(R.id.price);
            if (price != null && price.getText().toString().startsWith(text)) {
                return row;
            }
        }
        throw new AssertionError("no menu row " + text);
    }

    /** The user turns the row's quantity picker to the value. */
    private static void pick(View row, int value) {
        NumberPicker picker = (NumberPicker) row.findViewById(R.id.numberPicker);
        int old = picker.getValue();
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    @Test
    public void orderFromTheMenuIsSentAndListed() throws Exception {
        VendorClubActivity club = openClub("21");
        pick(menuRow("Samosa"), 3);
        pick(menuRow("Chicken Roll"), 1);
        assertEquals("110 RS", PlaceOrder.amountView.getText().toString());
        assertEquals("2 item", PlaceOrder.itemCountView.getText().toString());

        club.findViewById(R.id.placeOrder).performClick();
        PlaceOrderActivity review = (PlaceOrderActivity) AppHost.next(club, 0);
        // The review lists the items by name; the roll is taken off again.
        ListAdapter cart = ((android.widget.ListView) review.findViewById(R.id.confermOrderList)).getAdapter();
        assertEquals(2, cart.getCount());
        View rollRow = cart.getView(1, null, null);
        assertEquals("Chicken Roll (price 50)", ((TextView) rollRow.findViewById(R.id.price)).getText().toString());
        rollRow.findViewById(R.id.crossImage).performClick();
        assertEquals("60 RS", PlaceOrderActivity.amountBill.getText().toString());
        assertEquals("1 item", PlaceOrderActivity.itemCountView.getText().toString());

        review.findViewById(R.id.placeOrder).performClick();
        AppHost.settle(5000);
        JSONObject sent = new JSONObject(portal.last("vendor/add_order.php").get("order"));
        assertEquals("21", sent.getString("comid"));
        assertEquals("7", sent.getString("userid"));
        JSONObject item = sent.getJSONArray("vendordetails").getJSONObject(0).getJSONArray("stalldetails")
                .getJSONObject(0).getJSONArray("itemdetails").getJSONObject(0);
        assertEquals("Samosa", item.getString("itemNmae"));
        assertEquals("3", item.getString("quantity"));
        assertEquals(1, sent.getJSONArray("vendordetails").getJSONObject(0).getJSONArray("stalldetails")
                .getJSONObject(0).getJSONArray("itemdetails").length());

        // "Order placed successfully": OK closes the review and the club shows the order in My Order.
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Order placed successfully", ((TextView) done.findViewById(R.id.tv2)).getText().toString());
        done.findViewById(R.id.ok).performClick();
        assertTrue(review.isFinishing());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, VendorClubActivity.clubs.size());
        View order = ((android.widget.ListView) MyOrder.orderList).getAdapter().getView(1, null, null);
        assertEquals("Rs 60/-", ((TextView) order.findViewById(R.id.billAmt)).getText().toString());
        assertTrue(((TextView) order.findViewById(R.id.item)).getText().toString().contains("Samosa       3 plate       60/-"));
    }

    @Test
    public void itemTurnedBackToZeroLeavesAnEmptyCartThatIsNotSent() throws Exception {
        VendorClubActivity club = openClub("21");
        View row = menuRow("Samosa");
        pick(row, 2);
        assertEquals("40 RS", PlaceOrder.amountView.getText().toString());
        pick(row, 0);
        assertEquals("0 RS", PlaceOrder.amountView.getText().toString());
        club.findViewById(R.id.placeOrder).performClick();
        PlaceOrderActivity review = (PlaceOrderActivity) AppHost.next(club, 0);
        int calls = portal.calls.size();
        review.findViewById(R.id.placeOrder).performClick();
        AppHost.settle(2000);
        assertEquals("Please select order", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv2)).getText().toString());
        assertEquals(calls, portal.calls.size());
    }

    @Test
    public void menuLoadingWhileTheScreenTurnsIsListedOnce() throws Exception {
        openClub("22"); // the menu held is another company's, so company 21's is fetched anew
        synchronized (portal.store) { // the portal answers only once the screen has turned
            Robolectric.buildActivity(VendorClubActivity.class, new Intent().putExtra("company_id", "21")).setup().recreate();
        }
        AppHost.settle(5000);
        int samosas = 0;
        for (int i = 0; i < BaseFragment.vendorAdapter.getCount(); i++) {
            TextView price = (TextView) BaseFragment.vendorAdapter.getView(i, null, PlaceOrder.scrollList).findViewById(R.id.price);
            if (price != null && price.getText().toString().startsWith("Samosa")) {
                samosas++;
            }
        }
        assertEquals(1, samosas);
    }

    @Test
    public void secondCompanyShowsItsOwnMenu() throws Exception {
        openClub("21");
        menuRow("Samosa");
        openClub("22");
        menuRow("Dosa");
        assertEquals("22", portal.last("vendor/company_vendor.php").get("compid"));
        try {
            menuRow("Samosa");
            throw new IllegalStateException("the first company's menu is still shown");
        } catch (AssertionError expected) {
        }
    }
}
