package com.quareto.custo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quareto.keeper.database.KeeperDao;

import portal.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored notifications: the list by company, a row opening its screen, and the notification web page. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends PortalTest {

    private Application app;

    @Before
    public void notificationsOfTwoCompanies() {
        app = RuntimeEnvironment.getApplication();
        KeeperDao.dbHelper = null;
        JsBridge.mContext = null;
        KeeperDao dao = new KeeperDao(app);
        dao.saveCompany("5", "Acme", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "");
        dao.saveCompany("6", "Zeta", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "");
        dao.insertLocalNotification("81", "offer", "5", "Old sale", "Old", "", "http://shop.example/old", "broadcast", "5", "Acme", "2026-04-01");
        dao.insertLocalNotification("12", "2026-04-02", "", "", "Deal of the day", "Phones", "http://portal.example/deal", "deal", "6", "Zeta", "2026-04-02");
        dao.insertLocalNotification("82", "offer", "5", "New sale", "New", "", "", "broadcast", "5", "Acme", "2026-04-03");
    }

    private static String rowText(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.notificationText)).getText().toString();
    }

    @Test
    public void listsAllNewestFirstThenOneCompanyFromTheSpinner() {
        // A group message's notification opens the list through the launcher.
        HomeActivity.context = app;
        LauncherActivity launcher = AppHost.open(LauncherActivity.class,
                new Intent(app, LauncherActivity.class).putExtra("group_message", "0"));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        NotificationActivity screen = AppHost.open(NotificationActivity.class, next);
        ListView list = (ListView) screen.findViewById(R.id.notificationList);
        Spinner spinner = (Spinner) screen.findViewById(R.id.selectNotification);

        assertEquals("All Notifications", spinner.getSelectedItem().toString());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("New sale", rowText(list, 0));
        assertEquals("Old sale", rowText(list, 2));

        assertEquals(3, spinner.getCount());
        int acme = spinner.getItemAtPosition(1).toString().equals("Acme") ? 1 : 2;
        spinner.setSelection(acme);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("New sale", rowText(list, 0));
        assertEquals("Old sale", rowText(list, 1));
    }

    @Test
    public void rowsOpenTheirScreenAndALinklessBroadcastStays() {
        NotificationActivity screen = AppHost.open(NotificationActivity.class,
                new Intent(app, NotificationActivity.class).putExtra("page", "All Notifications"));
        ListView list = (ListView) screen.findViewById(R.id.notificationList);

        // newest first: the linkless broadcast, the deal, the old broadcast with its link
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent deal = shadowOf(screen).getNextStartedActivity();
        assertEquals(NotificationWebview.class.getName(), deal.getComponent().getClassName());
        assertEquals("http://portal.example/deal", deal.getStringExtra("web_link"));
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertEquals("http://shop.example/old", shadowOf(screen).getNextStartedActivity().getStringExtra("web_link"));
    }

    @Test
    public void aPushedDealOpensItsTermsPage() {
        portal.store.insert("companies", Store.row("company_id", "5", "name", "Acme"));
        String deal = portal.store.insert("deals", Store.row("company_id", "5", "title", "Two for one",
                "message", "Buy one phone, get one free", "terms", "One per customer", "fromdate", "2026-04-07", "todate", "2026-04-30"));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("user_id", "7").commit();
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setComponent(new ComponentName(app, GCMIntentService.class))
                .putExtra("from", "1234").putExtra("taskType", "deal=Deal of the day@@hero@@Phones@@" + deal + "@@5@@Acme@@2026-04-07@@true@@@@x");
        app.startService(push);
        AppHost.runServices();

        NotificationActivity screen = AppHost.open(NotificationActivity.class,
                new Intent(app, NotificationActivity.class).putExtra("page", "All Notifications"));
        ListView list = (ListView) screen.findViewById(R.id.notificationList);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        NotificationWebview page = AppHost.open(NotificationWebview.class, shadowOf(screen).getNextStartedActivity());
        String url = shadowOf((WebView) page.findViewById(R.id.notificationWebView)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/survey/deal_tnc.php?companyid=5&dealid=" + deal + "&userid=7"));
        String shown = CustoServer.fetchUrl(url);
        assertTrue(shown, shown.contains("Two for one - Terms") && shown.contains("Acme") && shown.contains("One per customer"));
    }

    @Test
    public void surveyPageClosesWhenTheSurveyIsDone() {
        NotificationWebview page = AppHost.open(NotificationWebview.class,
                new Intent(app, NotificationWebview.class).putExtra("web_link", "http://portal.example/survey/s.php?id=3"));
        WebView web = (WebView) page.findViewById(R.id.notificationWebView);
        assertEquals("http://portal.example/survey/s.php?id=3", shadowOf(web).getLastLoadedUrl());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://portal.example/survey/next.php");
        assertTrue(!page.isFinishing());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://portal.example/survey/surveydone.php");
        assertTrue(page.isFinishing());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://portal.example/survey/surveydone.php");
        assertEquals(5, new PreferenceHelper(app).getInt("wallet", 0));
    }
}
