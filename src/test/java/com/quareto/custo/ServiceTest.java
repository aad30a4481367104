package com.quareto.custo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quareto.keeper.database.KeeperDao;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import portal.Store;

/** The AMC plan's screen with its gallery and the rating of the company; the map's store picker. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest extends PortalTest {

    @Before
    public void appStarted() {
        JsBridge.mContext = RuntimeEnvironment.getApplication();
        HomeActivity.prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());
        HomeActivity.prefs.putString2("user_id", "7");
        UserSession.loadSession(RuntimeEnvironment.getApplication());
    }

    public static View withText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private AmcActivity openAmc() throws Exception {
        WarrantyTabsTest.subscribe("31", "Coolair", "3", "301");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AmcActivity.class).putExtra("page", 1)
                .putExtra("company_id", "31").putExtra("company_name", "Coolair").putExtra("company_logo", "")
                .putExtra("sub_id", "301").putExtra("amc_product", "Coolair plan");
        AmcActivity amc = AppHost.open(AmcActivity.class, intent);
        AppHost.settle(5000);
        return amc;
    }

    @Test
    public void amcScreenShowsThePlansGalleryAndSendsARating() throws Exception {
        portal.store.insert("club_images", Store.row("club_id", "31", "url", "portal.example/img/amc1.png"));
        AmcActivity amc = openAmc();
        assertEquals(1, ((ViewPager) amc.findViewById(R.id.pager)).getAdapter().getCount());

        withText(amc.getWindow().getDecorView(), "Rate Us").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) dialog.findViewById(R.id.messageTextView)).setText("Quick visits");
        dialog.findViewById(R.id.ok).performClick();
        AppHost.settle(5000);

        Map<String, String> sent = portal.store.find("companyrating", "message", "Quick visits").get(0);
        assertEquals("301", sent.get("amcid"));
        assertEquals("31", sent.get("companyid"));
        assertEquals("7", sent.get("userid"));
        assertEquals("4.0", new KeeperDao().getCompanyRatings(31, "301").get(0).rating);
    }

    @Test
    public void mapSettingShowsTheStoresOfThePickedCategoriesAsMarkers() throws Exception {
        portal.store.insert("companies", Store.row("company_id", "41", "name", "Brew Point", "email", "", "mobile", "",
                "address", "", "lat", "28.64", "lon", "77.23"));
        portal.store.insert("companies", Store.row("company_id", "42", "name", "Pizza Hub", "email", "", "mobile", "",
                "address", "", "lat", "28.65", "lon", "77.24"));
        portal.store.insert("deals", Store.row("company_id", "41", "cate", "1", "subcate", "2", "title", "Two for one",
                "message", "", "image", "", "fromdate", "", "todate", ""));
        portal.store.insert("deals", Store.row("company_id", "42", "cate", "1", "subcate", "3", "title", "Free slice",
                "message", "", "image", "", "fromdate", "", "todate", ""));
        HomeActivity home = AppHost.open(HomeActivity.class, new Intent());
        int markers = HomeFragmentPage.googleMap.getMarkers().size();
        home.findViewById(R.id.mapSetting).performClick();
        ExpendableList picker = (ExpendableList) AppHost.next(home, 0);

        android.widget.ExpandableListView list = picker.findViewById(R.id.expenlist);
        View coffee = list.getExpandableListAdapter().getChildView(0, 1, false, null, list); // Eat / Coffee shop
        coffee.findViewById(R.id.checkbox).performClick();
        picker.findViewById(R.id.applyRl).performClick();
        AppHost.settle(5000);

        assertEquals("[{\"cate\":1,\"subcate\":[\"2\"]}]", portal.last("merchantSearchdeal.php").get("deal"));
        java.util.List<com.google.android.gms.maps.model.Marker> all = HomeFragmentPage.googleMap.getMarkers();
        assertEquals(markers + 1, all.size());
        assertEquals(28.64, all.get(all.size() - 1).getPosition().latitude, 1e-9);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aRatingWithoutStarsOrTextIsNotSent() throws Exception {
        AmcActivity amc = openAmc();
        int before = portal.calls.size();
        withText(amc.getWindow().getDecorView(), "Rate Us").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        AppHost.settle(1000);
        assertEquals(before, portal.calls.size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
