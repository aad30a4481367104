package com.quareto.custo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.quareto.keeper.database.KeeperDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.Store;

/** The "My products" tabs and the subscriptions list with the company screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class WarrantyTabsTest extends PortalTest {

    @Before
    public void appStarted() {
        // What HomeActivity sets up at the app's start.
        JsBridge.mContext = RuntimeEnvironment.getApplication();
        HomeActivity.prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());
        HomeActivity.prefs.putString2("varify_mobile", "1");
    }

    /** A tie-up company with the given company_status, and user 7's subscription to it, as the portal holds them;
     *  the main screen then starts, which fetches them. */
    static void subscribe(String companyId, String name, String status, String subId) throws Exception {
        synchronized (portal.store) {
            if (portal.store.first("subscriptions", "subscriptionid", subId) == null) {
                portal.store.insert("companies", Store.row("company_id", companyId, "name", name, "website",
                        "www." + name.toLowerCase() + ".example", "tieup_state", "1", "compalain_status", "1",
                        "company_status", status, "location_flag", "0", "email", "help@" + name.toLowerCase() + ".example",
                        "mobile", "9800000000", "rating", "4", "short_name", name));
                portal.store.insert("subscriptions", Store.row("userid", "7", "subscriptionid", subId, "companyid", companyId,
                        "crm_userid", "u1", "crm_companyid", companyId, "crm_companyname", name, "startdate", "2026-01-01",
                        "enddate", "2027-01-01", "user_role", "member", "amc_product", name + " plan", "user_rating", "0",
                        "membership_no", "M-" + subId, "sub_pro_id", "p" + subId));
            }
        }
        new PreferenceHelper(RuntimeEnvironment.getApplication()).putString2("user_id", "7");
        new PreferenceHelper(RuntimeEnvironment.getApplication()).putInt2("over_lay", 1);
        AppHost.open(HomeActivity.class, new Intent());
        AppHost.settle(5000);
    }

    private static Intent atTab(int position) {
        return new Intent(RuntimeEnvironment.getApplication(), WarrantyTabsActivity.class).putExtra("position", position);
    }

    @Test
    public void opensOnTheGivenTabWithTheClubsTab() throws Exception {
        subscribe("41", "Lakeside", "4", "501");
        WarrantyTabsActivity tabs = AppHost.open(WarrantyTabsActivity.class, atTab(2));
        ViewPager pager = tabs.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Vehicles", pager.getAdapter().getPageTitle(pager.getCurrentItem()));

        pager.setCurrentItem(0);
        AppHost.settle(2000);
        assertTrue(AppHost.describe(tabs), AppHost.describe(tabs).contains("M-501"));
    }

    @Test
    public void addButtonOpensTheVehicleWizardOnTheVehiclesTab() throws Exception {
        WarrantyTabsActivity tabs = AppHost.open(WarrantyTabsActivity.class, atTab(1));
        ViewPager pager = tabs.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        AppHost.settle(1000);
        tabs.findViewById(R.id.fab).performClick();
        assertEquals(com.quareto.custo.CarDealerModule.MainActivity.class.getName(),
                shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        pager.setCurrentItem(0);
        AppHost.settle(1000);
        tabs.findViewById(R.id.fab).performClick();
        assertEquals(CreateWarranty.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutClubsThePositionCountsFromAppliances() throws Exception {
        HomeActivity.hasClubs = true; // as left by an earlier visit of a user with clubs
        WarrantyTabsActivity tabs = AppHost.open(WarrantyTabsActivity.class, atTab(1));
        ViewPager pager = tabs.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Appliances", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
    }

    @Test
    public void anAmcSubscriptionOpensTheAmcScreen() throws Exception {
        subscribe("31", "Coolair", "3", "301");
        Activity page = AppHost.open(SubscriptionPage.class, new Intent());
        ListView list = page.findViewById(R.id.myProduct11);
        shadowOf(list).populateItems();
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.arrowRl) != null) {
                row = list.getChildAt(i);
            }
        }
        row.findViewById(R.id.arrowRl).performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(AmcActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("301", started.getStringExtra("sub_id"));
    }

    @Test
    public void theHeaderSlidesWithTheDraggedList() throws Exception {
        KeeperDao dao = new KeeperDao();
        for (int i = 0; i < 12; i++) {
            dao.saveWarranty(900 + i, "51", "1", "2", "Fridges", "3", "Frostfree " + i, "", "", "FF", "FF", "S" + i, "",
                    "B1", "Voltline store", "2026-01-10", "24", "30000", "", "", "", "", "2026-01-10", "1", "", "");
        }
        HomeActivity.warrantyStore.items.clear();
        UserSession.loadWarranties(HomeActivity.prefs);
        WarrantyTabsActivity tabs = AppHost.open(WarrantyTabsActivity.class, atTab(1));
        com.valratix.viewtab.ObservableListView list = tabs.findViewById(R.id.myProduct11);
        View header = tabs.findViewById(R.id.header);
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 300, 0));
        list.scrollListBy(10); // the drag starts here
        list.scrollListBy(30);
        assertEquals(-30f, header.getTranslationY(), 0.5f);
        list.scrollListBy(-20);
        assertEquals(-10f, header.getTranslationY(), 0.5f);
    }
}
