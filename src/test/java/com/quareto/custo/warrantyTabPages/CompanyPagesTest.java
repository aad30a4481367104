package com.quareto.custo.warrantyTabPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quareto.custo.AppHost;
import com.quareto.custo.HomeActivity;
import com.quareto.custo.JsBridge;
import com.quareto.custo.PortalTest;
import com.quareto.custo.PreferenceHelper;
import com.quareto.custo.R;
import com.quareto.custo.ServiceTest;
import com.quareto.custo.UserSession;
import com.quareto.custo.WarrantyTabsActivity;
import com.quareto.keeper.database.KeeperDao;

import java.util.List;
import java.util.Map;

import portal.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A product's company page, for a tie-up company and for another one, opened from the products tab. */
@RunWith(RobolectricTestRunner.class)
public class CompanyPagesTest extends PortalTest {

    private int warrantyId;

    @Before
    public void appStarted() {
        JsBridge.mContext = RuntimeEnvironment.getApplication();
        HomeActivity.prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());
        HomeActivity.prefs.putString2("user_id", "7");
        UserSession.loadSession(RuntimeEnvironment.getApplication());
    }

    /** The user's only product, of a company with the given tie-up state, and the page the products tab opens for it. */
    private <T extends android.app.Activity> T productPage(Class<T> page, String tieup) throws Exception {
        KeeperDao dao = new KeeperDao();
        dao.saveCompany("51", "Voltline", "", "www.voltline.example", tieup, "1", "1", "", "", "0",
                "care@voltline.example", "", "9877700011", "", "12 Mall Road", "", "", "", "", "", "4", "", "", "",
                "Voltline", "", "", "", "");
        dao.saveWarranty(900, "51", "1", "2", "Fridges", "3", "Frostfree 300", "", "", "FF300", "FF300", "S1", "",
                "B1", "Voltline store", "2026-01-10", "24", "30000", "", "", "", "", "2026-01-10", "1", "", "");
        UserSession.loadWarranties(HomeActivity.prefs);
        warrantyId = HomeActivity.warrantyStore.items.get(0).warrantyId;
        AppHost.open(WarrantyTabsActivity.class, new Intent().putExtra("position", 1));
        return AppHost.open(page, new Intent().putExtra("page", "product_fragment").putExtra("position", 1));
    }

    @Test
    public void tieUpPageExtendsAndRatesWithTheWarrantysOwnId() throws Exception {
        AppienceTieupActivity tieup = productPage(AppienceTieupActivity.class, "1");
        ((android.view.View) ServiceTest.withText(tieup.getWindow().getDecorView(), "Extend warranty").getParent()).performClick();
        AppHost.settle(5000);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        AppHost.settle(5000);
        List<Map<String, String>> extensions = portal.store.find("extensions", "warrantyid", String.valueOf(warrantyId));
        assertEquals(1, extensions.size());

        ((android.view.View) ServiceTest.withText(tieup.getWindow().getDecorView(), "Rate and review").getParent()).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(5);
        rating.findViewById(R.id.ok).performClick();
        AppHost.settle(5000);
        Map<String, String> sent = portal.store.find("companyrating", "companyid", "51").get(0);
        assertEquals(String.valueOf(warrantyId), sent.get("amcid"));
    }

    @Test
    public void tieUpPageShowsTheCompanysGallery() throws Exception {
        portal.store.insert("club_images", Store.row("club_id", "51", "url", "http://img.example/fridge.jpg"));
        AppienceTieupActivity tieup = productPage(AppienceTieupActivity.class, "1");
        AppHost.settle(5000);
        ViewPager gallery = tieup.findViewById(R.id.pager);
        assertNotNull(((ImageView) gallery.getChildAt(0).findViewById(R.id.imageViewPager)).getDrawable());
    }

    @Test
    public void otherCompanysDetailsShowEachFieldInItsPlace() throws Exception {
        AppienceNonTieupActivity page = productPage(AppienceNonTieupActivity.class, "0");
        page.findViewById(R.id.companyDetRl).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("9877700011", ((TextView) details.findViewById(R.id.mobile)).getText().toString());
        assertEquals("care@voltline.example", ((TextView) details.findViewById(R.id.email)).getText().toString());
        assertEquals("www.voltline.example", ((TextView) details.findViewById(R.id.website)).getText().toString());
        assertEquals("Voltline\n12 Mall Road", ((TextView) details.findViewById(R.id.compNmae)).getText().toString());

        details.findViewById(R.id.mobile).performClick();
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals("tel:9877700011", dial.getDataString());
    }
}
