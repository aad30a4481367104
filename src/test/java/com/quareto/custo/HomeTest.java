package com.quareto.custo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.quareto.custo.RestroBarModal.RestroBarActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import portal.Store;

/** The main screen: dashboard counts, company markers and their clicks, search, the complaint card, the menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends PortalTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedUp() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("user_id", "7").putInt("over_lay", 1)
                .commit();
    }

    /** A company in the portal's data (status: 4 club, 7 restro bar, 2 subscription), and user 7's subscription to it. */
    private static void company(String id, String name, String status, String lat, String lon, boolean subscribed) {
        portal.store.insert("companies", Store.row("company_id", id, "name", name, "tieup_state", "1",
                "compalain_status", "1", "company_status", status, "lat", lat, "lon", lon, "short_name", name));
        if (subscribed) {
            portal.store.insert("subscriptions", Store.row("userid", "7", "subscriptionid", "s" + id, "companyid", id,
                    "crm_companyname", name));
        }
    }

    private HomeActivity openHome() throws Exception {
        HomeActivity home = AppHost.open(HomeActivity.class, new Intent());
        AppHost.settle(1000);
        return home;
    }

    private Marker marker(String companyId) {
        for (Marker m : HomeFragmentPage.googleMap.getMarkers()) {
            if (m.getTag() != null && m.getTag().toString().startsWith(companyId + "@@")) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void dashboardShowsCountsAndMarkersThatOpenTheCompanyScreens() throws Exception {
        company("31", "Green Club", "4", "28.61", "77.20", true);
        company("32", "Spice Bar", "7", "28.62", "77.21", false);
        company("33", "Cool Air", "2", "28.63", "77.22", true);
        new PreferenceHelper(app).putString2("varify_mobile", "1");
        openHome(); // the portal's company data, with the user's subscriptions, comes as the main screen starts

        HomeActivity home = openHome();
        assertEquals("1", HomeFragmentPage.clubRwaCount.getText().toString());
        assertEquals("1", HomeFragmentPage.subCount.getText().toString());
        assertEquals(View.GONE, HomeFragmentPage.applianceLayout.getVisibility());
        assertEquals(28.61, marker("31").getPosition().latitude, 1e-9);

        HomeFragmentPage.googleMap.performMarkerClick(marker("31"));
        Intent club = shadowOf(home).getNextStartedActivity();
        assertEquals(ClubActivity.class.getName(), club.getComponent().getClassName());
        assertEquals("31", club.getStringExtra("company_id"));
        assertEquals("s31", club.getStringExtra("sub_id"));

        HomeFragmentPage.googleMap.performMarkerClick(marker("32"));
        Intent bar = shadowOf(home).getNextStartedActivity();
        assertEquals(RestroBarActivity.class.getName(), bar.getComponent().getClassName());
        assertEquals("Spice Bar", bar.getStringExtra("company_name"));

        home.findViewById(R.id.complaintRl).performClick();
        assertEquals(SubscriptionPage.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchOpensIWantWithTheTypedText() throws Exception {
        HomeActivity home = openHome();
        ((EditText) home.findViewById(R.id.modalValue1)).setText("washing machine");
        home.findViewById(R.id.search).performClick();
        Activity iwant = AppHost.next(home, 0);
        assertEquals(IWant.class, iwant.getClass());
        assertEquals("washing machine", ((EditText) iwant.findViewById(R.id.autoCompleteTextView1)).getText().toString());
    }

    @Test
    public void complaintCardWithoutSubscriptionsSaysSo() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("user_id", "8").commit(); // a user without subscriptions
        HomeActivity home = openHome();
        home.findViewById(R.id.complaintRl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.tv2);
        assertEquals("You have no Subscriptions", text.getText().toString());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void menuAndBridgeOpenTheScreensNothingElseStarts() throws Exception {
        HomeActivity home = openHome();
        // the bar shows the menu on a phone without a Menu key
        android.support.v7.widget.Toolbar bar = home.findViewById(R.id.toolbar);
        assertTrue(bar.isShown());
        assertNotNull(bar.getMenu().findItem(R.id.menu_settings));
        int[] items = { R.id.menu_settings, R.id.menu_terms, R.id.menu_history, R.id.menu_daily_check, R.id.menu_vendors,
                R.id.menu_groups, R.id.menu_wallet, R.id.menu_notify, R.id.menu_enquiry };
        Class<?>[] screens = { SettingActivity.class, TermsConditions.class, ShowAllHistory.class, DailyCheckIn.class,
                com.quareto.vendor.ViewVendorsOnMap.class, com.valratix.GroupActivity.class,
                com.quareto.custo.EarnModule.WalletListAcivity.class, NotifyActivity.class,
                com.quareto.custo.warrantyTabPages.Enquery.class };
        for (int i = 0; i < items.length; i++) {
            assertTrue(shadowOf(home).clickMenuItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        // The page's barcode button: the scanner opens and its result is kept for the page.
        HomeActivity.javascriptBridge.runbarcode("");
        org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SimpleBarCodeScanner.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("Result", "8901234567890"));
        assertEquals("8901234567890", JsBridge.barcodeResult);
    }
}
