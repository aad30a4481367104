package com.quareto.custo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.Portal;
import portal.Store;

/** Purchases and warranties through the bridge the main screen registers as "Android". */
@RunWith(RobolectricTestRunner.class)
public class WarrantyBridgeTest extends PortalTest {

    private JsBridge bridge;

    @Before
    public void signedUp() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_id", "7").putInt("over_lay", 1).commit();
        UserSession.userId = 7;
    }

    /** The company a user picks (with its details) and its catalogue, as the portal holds them; then the main
     *  screen starts and loads them. */
    static JsBridge seedCompany(String id, String code, String... details) throws Exception {
        synchronized (portal.store) {
            portal.store.table("companies").clear();
            portal.store.table("catalogue").clear();
        }
        java.util.Map<String, String> company = Store.row(details);
        company.putAll(Store.row("company_id", id, "name", "Acme", "code", code));
        portal.store.insert("companies", company);
        portal.store.insert("catalogue", Store.row("code", code, "cat_id", "31", "cat_name", "Television",
                "sub_id", "41", "sub_name", "LED", "sub_img", "led.png", "product_id", "51", "product_name", "Smart TV",
                "model_id", "61", "model_name", "X100", "model_img", "x100.png"));
        AppHost.open(HomeActivity.class, new Intent(Intent.ACTION_MAIN));
        AppHost.settle(5000);
        return HomeActivity.javascriptBridge;
    }

    /** The page's purchase form: company, category, sub-category, product and model picked from the lists. */
    private String create() throws Exception {
        assertEquals(",31@,Television", bridge.GetCategory(0));
        String answer = bridge.createOrUpdatePurchase("0", "0", "0", "My TV", "Acme", "0", "0", "SN-9", "2024-01-05",
                "B-77", "City Store", "2024-01-05", "24", "500", "", 0, "Create");
        AppHost.settle(5000);
        return answer;
    }

    @Test
    public void createdPurchaseIsKeptWithServerIdAndCompanyDetails() throws Exception {
        portal.store.insert("service_centres", Store.row("id", "77", "company_id", "901", "company_address", "2 Side Road",
                "email_id", "sc@acme.example", "mobile_no", "5550111", "state_id", "4", "city", "Pune"));
        portal.store.insert("deals", Store.row("company_id", "901", "cate", "31", "title", "Festive offer",
                "url", "http://portal.example/deal/901", "fromdate", "2024-01-01", "todate", "2099-12-31"));
        bridge = seedCompany("901", "AC901", "email", "care@acme.example", "mobile_no", "5550100",
                "address", "1 Main Road", "m_state_id", "4", "website", "acme.example", "logo", "acme.png");

        assertEquals("Your purchase is successfully created!!", create());

        Portal.Request sent = portal.last("warranty1.php");
        assertEquals("31", sent.get("category_id"));
        assertEquals("41", sent.get("product_sub_cat_id"));
        assertEquals("901", sent.get("Manufacturer_id"));
        assertEquals("SN-9", sent.get("product_serial_no"));
        String serverId = portal.store.first("warranties", "Manufacturer_id", "901").get("id");
        assertEquals("901", portal.last("company1.php").get("company_id"));

        // the page lists the purchase with the id the server gave and the company's details
        assertEquals(1, bridge.getNumberOfTotalWarranty());
        HomeActivity.warrantyStore.items.clear();
        bridge.GetWarranties("All");
        ListItem item = HomeActivity.warrantyStore.items.get(0);
        assertEquals(Integer.parseInt(serverId), item.serverId);
        assertEquals("My TV", item.userProductName);
        assertTrue(bridge.GetCompanyInfo(0), bridge.GetCompanyInfo(0).contains("@@care@acme.example@@5550100@@1 Main Road@@acme.example@@"));
        assertEquals("$$sc@acme.example@@$$5550111@@$$2 Side Road@@$$Pune", bridge.GetCompanyServiveCenter(0, 4));
        // the company's deal from the portal's company data, looked up as getDealUrl reads it: company, then category
        assertEquals("http://portal.example/deal/901@@2099-12-31", bridge.getDeal("901", "31"));
    }

    @Test
    public void updateChangesTheKeptPurchase() throws Exception {
        bridge = seedCompany("902", "AC902");
        create();
        assertEquals("Your purchase is successfully Updated!!!", bridge.createOrUpdatePurchase("0", "0", "0", "My TV",
                "Acme", "0", "0", "SN-10", "2024-01-05", "B-78", "Other Store", "2024-02-01", "36", "650", "", 0, "Update"));
        HomeActivity.warrantyStore.items.clear();
        bridge.GetWarranties("All");
        assertEquals("SN-10", HomeActivity.warrantyStore.items.get(0).serialNo);
        assertEquals("36", HomeActivity.warrantyStore.items.get(0).warrantyMonths);
        assertTrue(bridge.GetWarrantyDetailData(0).contains("Other Store"));
    }

    @Test
    public void periodsAndCountsFollowTheExpiryDates() throws Exception {
        bridge = seedCompany("903", "AC903");
        bridge.GetCategory(0);
        String nextMonth = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(
                System.currentTimeMillis() + 31L * 24 * 3600 * 1000));
        String bought = (Integer.parseInt(nextMonth.substring(0, 4)) - 1) + nextMonth.substring(4);
        bridge.createOrUpdatePurchase("0", "0", "0", "Old", "Acme", "0", "0", "S1", "", "B1", "Shop", "2019-03-01",
                "12", "1", "", 0, "Create");
        AppHost.settle(5000);
        bridge.createOrUpdatePurchase("0", "0", "0", "Soon", "Acme", "0", "0", "S2", "", "B2", "Shop", bought,
                "12", "1", "", 0, "Create");
        AppHost.settle(5000);

        assertEquals(2, bridge.getNumberOfTotalWarranty());
        // each purchase keeps the name typed for it
        assertEquals("Old", HomeActivity.warrantyStore.items.get(0).productName);
        assertEquals("Soon", HomeActivity.warrantyStore.items.get(1).productName);
        assertEquals(1, bridge.getNumberOfWarrntyExpired());
        assertEquals(1, bridge.getNumberOfWarrntyInNextMonth());
        String expiring = bridge.GetWarranties("Warranties Expiring In Next 1 month");
        assertTrue(expiring, expiring.contains("Soon") && !expiring.contains("Old"));
        String expired = bridge.GetWarranties("Expired Warranties");
        assertTrue(expired, expired.contains("Old") && !expired.contains("Soon"));
    }

    @Test
    public void deleteRemovesThePurchaseOnTheServerAndHereAndShowsTheList() throws Exception {
        bridge = seedCompany("904", "AC904");
        create();
        create();
        create();
        java.util.List<java.util.Map<String, String>> kept = portal.store.find("warranties", "Manufacturer_id", "904");
        String serverId = kept.get(1).get("id");

        // the purchase at the position the page passes, twice: the list the page reads loses each one
        bridge.DeleteWarrantyData(1);
        AppHost.settle(5000);
        assertEquals(serverId, portal.last("delete_warranty.php").get("warrantyid"));
        assertEquals(2, HomeActivity.warrantyStore.items.size());
        serverId = kept.get(2).get("id");
        bridge.DeleteWarrantyData(1);
        AppHost.settle(5000);

        assertEquals(serverId, portal.last("delete_warranty.php").get("warrantyid"));
        assertEquals(null, portal.store.first("warranties", "id", serverId));
        assertEquals(1, bridge.getNumberOfTotalWarranty());
        assertEquals(1, HomeActivity.warrantyStore.items.size());
        assertEquals("javascript:gotoHtmlPage('view_warranty_page')",
                org.robolectric.Shadows.shadowOf(HomeActivity.webView).getLastLoadedUrl());
    }

    @Test
    public void extendAsksAndTheYesIsSentToTheServer() throws Exception {
        bridge = seedCompany("905", "AC905");
        bridge.GetCategory(0);
        bridge.createOrUpdatePurchase("0", "0", "0", "Fridge", "Acme", "0", "0", "S5", "", "B5", "Shop", "2024-01-05",
                "12", "1", "", 0, "Create");
        AppHost.settle(5000);

        bridge.extendWarrantyDetails("0");
        AppHost.settle(5000);
        android.app.AlertDialog ask = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ask);
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(5000);

        assertEquals("0", portal.calls.stream().filter(c -> c.path.endsWith("extend_warranty.php")).findFirst().get().get("type"));
        assertEquals("Fridge", portal.store.first("extensions", "type", "yes").get("warrantyid"));
    }

    @Test
    public void insuranceIsAddedAndDeleted() throws Exception {
        bridge = seedCompany("906", "AC906");
        create();
        bridge.addInsuranceToWarty(0, "SafeCo", "P-1", "2024-01-05", "2025-01-05", "90");
        HomeActivity.warrantyStore.items.clear();
        bridge.GetWarranties("All");
        assertEquals("SafeCo", HomeActivity.warrantyStore.items.get(0).insuranceProvider);

        bridge.DeleteWarrantyInsuranceData(0);
        HomeActivity.warrantyStore.items.clear();
        bridge.GetWarranties("All");
        assertEquals(null, HomeActivity.warrantyStore.items.get(0).insuranceProvider);
    }

    @Test
    public void emailAndTransferReachTheServer() throws Exception {
        bridge = seedCompany("907", "AC907");
        create();
        UserSession.email = "me@mail.example";
        bridge.sendWarrantyEmail(0);
        assertEquals("My TV", portal.last("SendWarranty.php").get("UserFilledProductName"));
        assertEquals("me@mail.example", portal.last("SendWarranty.php").get("email"));

        assertEquals("success", bridge.transferWarranty("0", "9876543210"));
        AppHost.settle(5000);
        assertEquals("9876543210", portal.last("TransferWarranty.php").get("userMobileNo"));
        assertEquals(0, bridge.getNumberOfTotalWarranty());
    }
}
