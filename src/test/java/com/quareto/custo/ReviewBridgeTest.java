package com.quareto.custo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.Store;

/** Reviews through the bridge the main screen registers as "Android". */
@RunWith(RobolectricTestRunner.class)
public class ReviewBridgeTest extends PortalTest {

    private JsBridge bridge;

    @Before
    public void openHomeWithAPurchase() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_id", "7").putString("mobile_no", "9000000001").putInt("over_lay", 1).commit();
        UserSession.loadSession(RuntimeEnvironment.getApplication());
        bridge = WarrantyBridgeTest.seedCompany("911", "AC911"); // the main screen starts with the company Acme first
        UserSession.Category category = new UserSession.Category();
        UserSession.Entry product = new UserSession.Entry();
        product.id = "51";
        category.products.add(product);
        UserSession.categories.clear();
        UserSession.categories.add(category);
        bridge.GetCategory(0);
        bridge.createOrUpdatePurchase("0", "0", "0", "Telly", "Acme", "0", "0", "S1", "", "B1", "Shop", "2024-01-05",
                "12", "1", "", 0, "Create");
        AppHost.settle(5000);
    }

    @Test
    public void reviewOfAPurchaseIsKeptSentAndFoundByKeywordOnce() throws Exception {
        bridge.updateReviewOfSelectedWarranty("Sharp picture and loud sound", 4, 0);
        AppHost.settle(5000);

        portal.Portal.Request sent = portal.last("review1.php");
        assertEquals("9000000001", sent.get("user_mobile"));
        assertEquals("4", sent.get("rating"));
        assertEquals("911", sent.get("company_id"));
        HomeActivity.warrantyStore.items.clear();
        bridge.GetWarranties("All");
        assertEquals(4, HomeActivity.warrantyStore.items.get(0).rating);

        bridge.GetReviews("keyword", 0, 0, 0, "sharp");
        String reviews = bridge.GetReviewsdata();
        String[] columns = reviews.split("@");
        assertEquals("$$Sharp picture and loud sound", columns[7]);
        assertEquals("$$N", columns[8]);

        // an appreciation is kept and marks the review when it is listed again
        bridge.ApperciateReview(0);
        bridge.GetReviews("company", 0, 0, 911, "");
        assertEquals("$$Y", bridge.GetReviewsdata().split("@")[8]);
    }

    @Test
    public void reviewWithAnAmpersandIsSentWhole() throws Exception {
        bridge.updateReviewOfSelectedWarranty("Picture & sound are great", 5, 0);
        AppHost.settle(5000);
        String sent = portal.last("review1.php").get("description");
        portal.store.delete("reviews", "rating", "5"); // so that the other cases list only their own
        assertEquals("Picture & sound are great", sent);
    }

    @Test
    public void productReviewsShowTheirOwnProductName() {
        portal.store.insert("reviews", Store.row("product_id", "51", "product_name", "Smart TV",
                "company_name", "Acme", "name", "Ann", "user_mobile", "9000000002", "description", "Crisp",
                "date", "2024-02-01", "rating", "5"));
        bridge.GetReviews("product", 0, 0, 0, "");
        assertEquals("$$Smart TV", bridge.GetReviewsdata().split("@")[0]);
    }

    @Test
    public void ownModelCompanyAndProductReviewsAreListed() {
        // no page stores these kinds yet (AddReviewOfCompany/AddReviewOfPoduct are empty), so the app's own
        // saveReview keeps one for the purchase, of each kind in turn
        com.quareto.keeper.database.KeeperDao dao = new com.quareto.keeper.database.KeeperDao();
        int purchase = HomeActivity.warrantyStore.items.get(0).warrantyId;
        dao.saveReview(purchase, "Model holds up", 4, 4, "31", "51", "911");
        bridge.getUserModalReviewAndFillInArrayList();
        assertEquals("$$Model holds up", bridge.GetModalReviewsdata().split("@")[2]);
        dao.saveReview(purchase, "Quick service", 3, 2, "31", "51", "911");
        bridge.getUserCompanyReviewAndFillInArrayList();
        assertEquals("$$Quick service", bridge.GetCompanyReviewsdata().split("@")[2]);
        dao.saveReview(purchase, "Bright screen", 5, 3, "31", "51", "911");
        bridge.getUserProductReviewAndFillInArrayList();
        String[] product = bridge.GetProductReviewsdata().split("@");
        assertEquals("$$5", product[4]);
        assertEquals("$$Bright screen", product[5]);
    }

    @Test
    public void bookmarkIsAddedListedAndRemoved() throws Exception {
        bridge.addBookmarkReview("Good", "Works well", "2024-02-01", "Ann", "Acme", "Telly", 501, 0);
        String bookmarks = bridge.GetBookmarkReviews();
        assertTrue(bookmarks, bookmarks.startsWith("$$Good@"));
        assertTrue(bookmarks, bookmarks.endsWith("@$$1"));

        bridge.addBookmarkReview("Good", "Works well", "2024-02-01", "Ann", "Acme", "Telly", 501, 0);
        assertTrue(bridge.GetBookmarkReviews().endsWith("@$$0"));
    }
}
