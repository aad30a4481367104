package com.quareto.custo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quareto.custo.VendorModule.VendorClubActivity;
import com.quareto.keeper.database.KeeperDao;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import portal.Store;

/** The club screen of a company, its feedback and its member profile. */
@RunWith(RobolectricTestRunner.class)
public class ClubTest extends PortalTest {

    @Before
    public void signedIn() {
        // What HomeActivity sets once the user is in.
        UserSession.userId = 7;
        JsBridge.mContext = org.robolectric.RuntimeEnvironment.getApplication();
    }

    private ClubActivity openClub(String id, String name) throws Exception {
        Intent intent = new Intent().putExtra("company_id", id).putExtra("company_name", name)
                .putExtra("company_logo", "").putExtra("sub_id", "1");
        ClubActivity club = AppHost.open(ClubActivity.class, intent);
        AppHost.settle(5000);
        return club;
    }

    private String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void clubShowsGalleryCountsAndLastNotice() throws Exception {
        portal.store.insert("club_images", Store.row("club_id", "41", "url", "http://img.example/a.jpg"));
        portal.store.insert("club_images", Store.row("club_id", "41", "url", "http://img.example/b.jpg"));
        portal.store.insert("bookings", Store.row("club_id", "41", "user_id", "7", "service", "Tennis"));
        portal.store.insert("bills", Store.row("club_id", "41", "user_id", "7", "item", "Dinner", "amount", "300"));
        portal.store.insert("bills", Store.row("club_id", "41", "user_id", "8", "item", "Lunch", "amount", "200"));
        new KeeperDao().insertLocalNotification("1", "0", "club", "Pool", "The pool opens at six tomorrow morning for all members of the club",
                "", "", "club", "41", "Green Club", "");

        ClubActivity club = openClub("41", "Green Club");

        assertEquals(2, ((ViewPager) club.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("1", text(club, R.id.bookingCount));
        assertEquals("1", text(club, R.id.billCount));
        assertEquals("1", text(club, R.id.clubNotiCount));
        assertTrue(text(club, R.id.notificationText).startsWith("The pool opens at six"));
        assertEquals("41", portal.last("club_images_api.php").get("clubId"));
    }

    @Test
    public void bookingThroughTheClubPageRaisesTheCountAndCancelLowersIt() throws Exception {
        ClubActivity club = openClub("42", "Blue Club");
        assertEquals("0", text(club, R.id.bookingCount));

        AppHost.withOnClick(club.getWindow().getDecorView(), "book").performClick();
        Intent started = shadowOf(club).getNextStartedActivityForResult().intent;
        assertEquals("http://" + portal.address() + "/portal.example/companyadmin/servicebooking/index/42/7",
                started.getStringExtra("url"));
        TermConditionWebview page = AppHost.open(TermConditionWebview.class, started);
        // The booking page, once booked, goes to .../bookingsuccess (see the stand-in).
        ((android.webkit.WebViewClient) page.webViewClient).shouldOverrideUrlLoading((android.webkit.WebView) null, started.getStringExtra("url") + "/bookingsuccess");
        assertTrue(page.isFinishing());
        shadowOf(club).receiveResult(started, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals("1", text(club, R.id.bookingCount));

        AppHost.withOnClick(club.getWindow().getDecorView(), "myBooking").performClick();
        TermConditionWebview history = (TermConditionWebview) AppHost.next(club, 0);
        ((android.webkit.WebViewClient) history.webViewClient).shouldOverrideUrlLoading((android.webkit.WebView) null, TermConditionWebview.pageUrl + "/cancel/1/cancelledbooking");
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(club);
        assertEquals("0", text(club, R.id.bookingCount));
    }

    @Test
    public void clubMenuPagesOpenInTheWebView() throws Exception {
        ClubActivity club = openClub("43", "Red Club");
        String base = "http://" + portal.address() + "/portal.example/companyadmin/";
        String[][] pages = {{"event", base + "clubevents/index/43/7/0"}, {"directory", base + "clubmember/index/43"},
                {"myBills", base + "userbills/index/43/7"}, {"myBooking", base + "bookinghistory/index/43/7/0"}};
        for (String[] p : pages) {
            AppHost.withOnClick(club.getWindow().getDecorView(), p[0]).performClick();
            Intent intent = shadowOf(club).getNextStartedActivity();
            assertEquals(TermConditionWebview.class.getName(), intent.getComponent().getClassName());
            assertEquals(p[1], intent.getStringExtra("url"));
        }
    }

    @Test
    public void noticesOpenTheListOrSayThereAreNone() throws Exception {
        ClubActivity club = openClub("44", "Quiet Club");
        AppHost.withOnClick(club.getWindow().getDecorView(), "notificationCount").performClick();
        assertEquals(null, shadowOf(club).getNextStartedActivity());
        assertNotNull(ShadowDialog.getLatestDialog());

        new KeeperDao().insertLocalNotification("2", "0", "club", "Gym", "Gym closed", "", "", "club", "45", "Busy Club", "");
        ClubActivity busy = openClub("45", "Busy Club");
        AppHost.withOnClick(busy.getWindow().getDecorView(), "notificationCount").performClick();
        Intent intent = shadowOf(busy).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Busy Club", intent.getStringExtra("page"));
    }

    @Test
    public void foodCornerShownForAClubWithFoodServiceOpensItsVendors() throws Exception {
        UserSession.companies.clear();
        new KeeperDao().saveCompany("46", "Food Club", "", "http://food.example", "1", "1", "1", "", "", "0", "", "", "", "",
                "", "", "", "", "", "http://food.example/rules", "", "1", "", "", "", "", "", "", "");
        ClubActivity club = openClub("46", "Food Club");
        View food = club.findViewById(R.id.foodCorn);
        assertEquals(View.VISIBLE, food.getVisibility());
        food.performClick();
        Intent intent = shadowOf(club).getNextStartedActivity();
        assertEquals(VendorClubActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("46", intent.getStringExtra("company_id"));
        UserSession.companies.clear();
    }

    @Test
    public void feedbackIsSentWithItsReasonAndListed() throws Exception {
        Intent intent = new Intent().putExtra("id", "47").putExtra("logo", "").putExtra("type", "club");
        ClubFeedbackPage page = AppHost.open(ClubFeedbackPage.class, intent);
        ((EditText) page.findViewById(R.id.feedback)).setText("More tennis courts please");
        AppHost.withOnClick(page.getWindow().getDecorView(), "submitFeedback").performClick();
        AppHost.settle(5000);

        Map<String, String> row = portal.store.first("club_feedback", "comid", "47");
        assertEquals("More tennis courts please", row.get("feedback"));
        assertEquals("1", row.get("type"));
        assertEquals("7", row.get("customer_id"));
        assertEquals("", text(page, R.id.feedback));

        shadowOf(page).clickMenuItem(R.id.viewFeedback);
        String url = shadowOf(page).getNextStartedActivity().getStringExtra("url");
        String html = get(url);
        assertTrue(html, html.contains("More tennis courts please"));
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        Intent intent = new Intent().putExtra("id", "48").putExtra("logo", "").putExtra("type", "club");
        ClubFeedbackPage page = AppHost.open(ClubFeedbackPage.class, intent);
        AppHost.withOnClick(page.getWindow().getDecorView(), "submitFeedback").performClick();
        AppHost.settle(2000);
        assertEquals(null, portal.store.first("club_feedback", "comid", "48"));
    }

    @Test
    public void profileIsSavedAndShownAgain() throws Exception {
        Intent intent = new Intent().putExtra("company_id", "49").putExtra("logo", "");
        ClubMyProfile profile = AppHost.open(ClubMyProfile.class, intent);
        ((EditText) profile.findViewById(R.id.regNo)).setText("R-17");
        ((EditText) profile.findViewById(R.id.profession)).setText("Engineer");
        AppHost.withOnClick(profile.getWindow().getDecorView(), "submit").performClick();
        AppHost.settle(5000);

        Map<String, String> row = portal.store.first("club_profile", "companyid", "49");
        assertEquals("R-17", row.get("mobile"));
        assertEquals("Engineer", row.get("profession"));
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());

        ClubMyProfile again = AppHost.open(ClubMyProfile.class, intent);
        assertEquals("Engineer", text(again, R.id.profession));
        assertTrue(!again.findViewById(R.id.regNo).isEnabled());
        // Nothing changed: not sent again.
        int calls = portal.calls.size();
        AppHost.withOnClick(again.getWindow().getDecorView(), "submit").performClick();
        AppHost.settle(2000);
        assertEquals(calls, portal.calls.size());
    }

    static String get(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
