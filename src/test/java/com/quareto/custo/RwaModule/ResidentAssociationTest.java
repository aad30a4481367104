package com.quareto.custo.RwaModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quareto.custo.AppHost;
import com.quareto.custo.HomeActivity;
import com.quareto.custo.JsBridge;
import com.quareto.custo.NotificationWebview;
import com.quareto.custo.PortalTest;
import com.quareto.custo.R;
import com.quareto.custo.RestroBarModal.RestroBarActivity;
import com.quareto.custo.TermConditionWebview;
import com.quareto.custo.UserSession;
import com.quareto.keeper.database.KeeperDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import portal.Store;

/** A resident association's page and its contact screen, and a restro bar's page. */
@RunWith(RobolectricTestRunner.class)
public class ResidentAssociationTest extends PortalTest {

    @Before
    public void signedIn() {
        // What HomeActivity sets once the user is in.
        UserSession.userId = 7;
        JsBridge.mContext = RuntimeEnvironment.getApplication();
    }

    private Intent company(String id, String name) {
        return new Intent().putExtra("company_id", id).putExtra("company_name", name)
                .putExtra("company_logo", "").putExtra("sub_id", "1");
    }

    @Test
    public void associationShowsGalleryAndOpensItsPagesAndPoll() throws Exception {
        portal.store.insert("club_images", Store.row("club_id", "61", "url", "http://img.example/park.jpg"));
        RwaActivity rwa = AppHost.open(RwaActivity.class, company("61", "Lake View RWA"));
        AppHost.settle(5000);
        assertEquals(1, ((ViewPager) rwa.findViewById(R.id.pager)).getAdapter().getCount());

        AppHost.withOnClick(rwa.getWindow().getDecorView(), "newsLater").performClick();
        Intent page = shadowOf(rwa).getNextStartedActivity();
        assertEquals(TermConditionWebview.class.getName(), page.getComponent().getClassName());
        assertEquals("http://" + portal.address() + "/portal.example/companyadmin/webpages/newsletter/index/61/7",
                page.getStringExtra("url"));

        AppHost.withOnClick(rwa.getWindow().getDecorView(), "opnionPole").performClick();
        assertNull(shadowOf(rwa).getNextStartedActivity());
        assertEquals("No Survey/Poll", ShadowToast.getTextOfLatestToast());

        new KeeperDao().insertLocalNotification("5", "0", "61", "Poll", "Vote on the new gate", "",
                "http://portal.example/poll/5", "survey", "61", "Lake View RWA", "");
        AppHost.withOnClick(rwa.getWindow().getDecorView(), "opnionPole").performClick();
        Intent poll = shadowOf(rwa).getNextStartedActivity();
        assertEquals(NotificationWebview.class.getName(), poll.getComponent().getClassName());
        assertEquals("http://portal.example/poll/5", poll.getStringExtra("web_link"));
    }

    @Test
    public void galleryPageLoadsItsPhotoAtTheDefaultDensity() throws Exception {
        portal.store.insert("club_images", Store.row("club_id", "64", "url", "http://img.example/gate.jpg"));
        RwaActivity rwa = AppHost.open(RwaActivity.class, company("64", "Gate RWA"));
        AppHost.settle(5000);
        ViewPager pager = rwa.findViewById(R.id.pager);
        assertNotNull(((ImageView) pager.getChildAt(0).findViewById(R.id.imageViewPager)).getDrawable());
    }

    @Test
    public void contactShowsTheAssociationAndDialsIt() throws Exception {
        // The association and the user's membership in the portal's data, fetched as the main screen starts.
        portal.store.insert("companies", Store.row("company_id", "62", "name", "Hill RWA", "website", "http://hill.example",
                "tieup_state", "1", "company_status", "9", "email", "desk@hill.example", "mobile", "9811122233"));
        portal.store.insert("subscriptions", Store.row("userid", "7", "subscriptionid", "620", "companyid", "62"));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_id", "7").putInt("over_lay", 1).commit();
        AppHost.open(HomeActivity.class, new Intent());
        AppHost.settle(5000);
        RwaActivity rwa = AppHost.open(RwaActivity.class, company("62", "Hill RWA"));
        AppHost.withOnClick(rwa.getWindow().getDecorView(), "contact").performClick();
        Contact contact = (Contact) AppHost.next(rwa, 0);

        assertEquals("Hill RWA", ((TextView) contact.findViewById(R.id.name)).getText().toString());
        assertEquals("desk@hill.example", ((TextView) contact.findViewById(R.id.compEmail)).getText().toString());
        contact.findViewById(R.id.compMobileNo).performClick();
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9811122233", dial.getDataString());
    }

    @Test
    public void restroBarShowsItsNameAndGallery() throws Exception {
        portal.store.insert("club_images", Store.row("club_id", "63", "url", "http://img.example/bar1.jpg"));
        portal.store.insert("club_images", Store.row("club_id", "63", "url", "http://img.example/bar2.jpg"));
        RestroBarActivity bar = AppHost.open(RestroBarActivity.class, company("63", "Blue Bar"));
        AppHost.settle(5000);
        assertEquals("Blue Bar", bar.getSupportActionBar().getTitle());
        assertEquals(2, ((ViewPager) bar.findViewById(R.id.pager)).getAdapter().getCount());
    }
}
