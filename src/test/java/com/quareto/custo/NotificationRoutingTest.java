package com.quareto.custo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.quareto.custo.EarnModule.WalletListAcivity;
import com.quareto.keeper.database.KeeperDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped push notification (LauncherActivity) opens the screen its key names, warm or cold. */
@RunWith(RobolectricTestRunner.class)
public class NotificationRoutingTest extends PortalTest {

    @Before
    public void signedUp() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_id", "7").putInt("over_lay", 1).commit();
    }

    private static Intent push(String... pairs) {
        Intent intent = new Intent();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            intent.putExtra(pairs[i], pairs[i + 1]);
        }
        return intent;
    }

    @Test
    public void coldStartHandsThePushToHomeWhichRoutesIt() throws Exception {
        HomeActivity.context = null;
        Activity launcher = AppHost.open(LauncherActivity.class, push("web_link", "http://portal.example/deal/5"));
        Activity home = AppHost.next(launcher, 0);
        assertEquals(HomeActivity.class, home.getClass());
        Activity router = AppHost.next(home, 0);
        assertEquals(LauncherActivity.class, router.getClass());
        Activity page = AppHost.next(router, 0);
        assertEquals(NotificationWebview.class, page.getClass());
        assertEquals("http://portal.example/deal/5", page.getIntent().getStringExtra("web_link"));
    }

    @Test
    public void eachKeyOpensItsScreenWithTheExtrasItReads() throws Exception {
        AppHost.open(HomeActivity.class, new Intent());
        Object[][] cases = {
                { push("scratch_card", "http://scratch.example/c/9", "scratch_id", "9"), ScratchCards.class, "scr_id", "9" },
                { push("coupen_id", "44"), CoupenCard.class, "coupen_id", "44" },
                { push("recharge", "1"), WalletListAcivity.class, null, null },
                { push("car", "http://portal.example/feedback/3"), TermConditionWebview.class, "page", "Feedback" },
                { push("cmi_form_res", "1"), ShowAllComplaint.class, null, null },
        };
        for (Object[] c : cases) {
            Activity launcher = AppHost.open(LauncherActivity.class, (Intent) c[0]);
            Intent next = shadowOf(launcher).getNextStartedActivity();
            assertEquals(((Class<?>) c[1]).getName(), next.getComponent().getClassName());
            if (c[2] != null) {
                assertEquals(c[3], next.getStringExtra((String) c[2]));
            }
        }
    }

    @Test
    public void groupMessageOpensTheNotificationList() throws Exception {
        AppHost.open(HomeActivity.class, new Intent());
        Activity launcher = AppHost.open(LauncherActivity.class, push("group_message", "0"));
        Activity list = AppHost.next(launcher, 0);
        assertEquals(NotificationActivity.class, list.getClass());
        assertNotNull(list.findViewById(R.id.notificationList));
    }

    @Test
    public void quizLinkOpensTheWebPageAndBroadcastUrlTheBrowser() throws Exception {
        AppHost.open(HomeActivity.class, new Intent());
        Activity launcher = AppHost.open(LauncherActivity.class, push("web_link_quize", "http://portal.example/quiz/2"));
        Activity page = AppHost.next(launcher, 0);
        assertEquals(NotificationWebview.class, page.getClass());
        assertEquals("http://portal.example/quiz/2", page.getIntent().getStringExtra("web_link"));

        launcher = AppHost.open(LauncherActivity.class, push("broadcast_url", "http://offers.example/b/6"));
        Intent view = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://offers.example/b/6"), view.getData());
    }

    @Test
    public void clubNotificationOpensTheEventPageOrTheClub() throws Exception {
        AppHost.open(HomeActivity.class, new Intent());
        KeeperDao dao = new KeeperDao();
        dao.insertLocalNotification("31", "", "", "Diwali night", "Join us", "", "http://club.example/event/8", "club", "31", "Green Club", "");
        dao.insertClubNotification("31", "", "http://club.example/logo.png", "Diwali night", "Join us", "31", "Green Club", "event");
        dao.insertLocalNotification("32", "", "", "Welcome", "Hello", "", "http://club.example/news/1", "club", "32", "Blue Club", "");
        dao.insertClubNotification("32", "", "http://club.example/blue.png", "Welcome", "Hello", "32", "Blue Club", "news");

        Activity page = AppHost.next(AppHost.open(LauncherActivity.class, push("club_notification", "0", "sub_id", "31")), 0);
        assertEquals(TermConditionWebview.class, page.getClass());
        assertEquals("http://club.example/event/8", page.getIntent().getStringExtra("url"));
        assertEquals("Club Events", page.getIntent().getStringExtra("page"));

        Activity club = AppHost.next(AppHost.open(LauncherActivity.class, push("club_notification", "0", "sub_id", "32")), 0);
        assertEquals(ClubActivity.class, club.getClass());
        assertEquals("32", club.getIntent().getStringExtra("company_id"));
        assertEquals("Blue Club", club.getIntent().getStringExtra("company_name"));
        assertEquals("http://club.example/blue.png", club.getIntent().getStringExtra("company_logo"));
    }

    @Test
    public void complaintKeysOpenTheChatOrTheComplaintDetail() throws Exception {
        AppHost.open(HomeActivity.class, new Intent());
        KeeperDao dao = new KeeperDao();
        dao.saveCompany("21", "Cool Air", "cool.example/logo.png", "", "1", "1", "1", "", "", "0", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
        dao.insertComplaint("9876543210", "12 Lake Road", 4, "", "No cooling", "501", "Open", "2026-12-01", "Split AC",
                "2025-05-05", "AC-12", "AC 12 inverter", "21", "1", "21", "Cool Air Service", "customer", "1");

        Activity chat = AppHost.next(AppHost.open(LauncherActivity.class,
                push("chat_page", "0", "comp_id", "21", "complaint_id", "501", "message", "Technician comes at 5")), 0);
        assertEquals(ServiceCompCommuni.class, chat.getClass());
        Intent i = chat.getIntent();
        assertEquals("No cooling", i.getStringExtra("query")); // the complaint; the message is a reply
        assertEquals("21", i.getStringExtra("comp_id"));
        assertEquals("501", i.getStringExtra("ticket_no"));
        assertEquals("customer", i.getStringExtra("role"));
        assertEquals("Cool Air Service", i.getStringExtra("roleComp"));
        assertEquals("http://cool.example/logo.png", i.getStringExtra("compLogo"));

        Activity status = AppHost.next(AppHost.open(LauncherActivity.class,
                push("query_status_page", "0", "comp_id", "21", "complaint_id", "501", "type", "1")), 0);
        assertEquals(ServiceCompCommuni.class, status.getClass());
        assertEquals("501", status.getIntent().getStringExtra("ticket_no"));
        assertEquals("customer", status.getIntent().getStringExtra("role"));

        Activity detail = AppHost.next(AppHost.open(LauncherActivity.class,
                push("query_status_page", "0", "comp_id", "21", "complaint_id", "501", "type", "0")), 0);
        assertEquals(DetailView.class, detail.getClass());
        i = detail.getIntent();
        assertEquals("No cooling", i.getStringExtra("compl"));
        assertEquals("12 Lake Road", i.getStringExtra("address"));
        assertEquals("Open", i.getStringExtra("status"));
        assertEquals("501", i.getStringExtra("queruId"));
        assertEquals("Split AC", i.getStringExtra("proNa"));
        assertEquals("AC 12 inverter", i.getStringExtra("user_written_modal"));
        assertEquals("2025-05-05", i.getStringExtra("dop"));
        assertEquals("AC-12", i.getStringExtra("model"));
        assertEquals("21", i.getStringExtra("compId"));
        assertEquals("1", i.getStringExtra("service_complaint"));
    }
}
