package com.quareto.custo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.quareto.custo.model.NotificationItem;
import com.quareto.keeper.database.KeeperDao;

import java.util.ArrayList;
import java.util.List;

import portal.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Push messages as the push host delivers them to GCMIntentService, in a process the app has not started. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends PortalTest {

    private Application app;

    @Before
    public void coldProcess() {
        app = RuntimeEnvironment.getApplication();
        KeeperDao.dbHelper = null;
        JsBridge.mContext = null;
        Signup_Custo.appContext = null;
        HomeActivity.context = null;
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("user_id", "7").commit();
        // The device's notification sound, which the task messages play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    private static void push(Application app, String taskType) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.setComponent(new ComponentName(app, GCMIntentService.class));
        intent.putExtra("from", "1234");
        intent.putExtra("taskType", taskType);
        app.startService(intent);
        AppHost.runServices();
    }

    private List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Intent opens(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void surveyIsStoredAndItsNotificationOpensTheSurveyPage() throws Exception {
        push(app, "survey=Tell us about your fridge@@3@@@@@@9@@Quick survey@@1@@@@44@@5");

        ArrayList<NotificationItem> stored = new KeeperDao(app).getNotifications("All Notifications");
        assertEquals("survey", stored.get(0).type);
        assertTrue(stored.get(0).url.endsWith("/survey/survey_sub_form.php?id=3&job_id=9&userId=7"));

        Notification n = posted().get(0);
        assertEquals("Quick survey", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Tell us about your fridge", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = opens(n);
        assertEquals(LauncherActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(stored.get(0).url, tap.getStringExtra("web_link_quize"));

        // The app is not running: the tap goes through the main screen, which routes it to the survey page.
        Activity launcher = AppHost.open(LauncherActivity.class, tap);
        Activity home = AppHost.next(launcher, 1000);
        assertEquals(HomeActivity.class, home.getClass());
        Activity route = AppHost.next(home, 1000);
        assertEquals(LauncherActivity.class, route.getClass());
        Intent page = shadowOf(route).getNextStartedActivity();
        assertEquals(NotificationWebview.class.getName(), page.getComponent().getClassName());
        assertEquals(stored.get(0).url, page.getStringExtra("web_link"));
    }

    @Test
    public void doNotDisturbSilencesTheNotificationsButKeepsWhatTheyCarry() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("global_on_off", "2").commit();
        push(app, "broadcast=81@@offer@@Acme@@Sale@@Half price today@@@@@@Offers@@2026-04-07@@http://shop.example/sale");
        assertEquals(0, posted().size());

        // Deals have their own switch as well.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("global_on_off", "1")
                .putString("deal_on_off", "0").commit();
        push(app, "deal=Deal of the day@@hero@@Phones@@12@@5@@Acme@@2026-04-07@@true@@Two for one@@x");
        assertEquals(0, posted().size());

        ArrayList<NotificationItem> stored = new KeeperDao(app).getNotifications("All Notifications");
        assertEquals(2, stored.size());
        assertEquals("deal", stored.get(0).type);
        assertEquals("broadcast", stored.get(1).type);
        assertEquals("http://shop.example/sale", stored.get(1).url);
    }

    @Test
    public void broadcastLinksOpenInTheBrowserWithTheUserOnlyOnThePortal() {
        push(app, "broadcast=81@@offer@@Acme@@Sale@@Half price today@@@@@@Offers@@2026-04-07@@http://shop.example/sale");
        push(app, "broadcast=82@@offer@@Acme@@Survey@@Tell us@@@@@@Offers@@2026-04-07@@http://portal.example/survey/s.php?id=3");

        List<Notification> all = posted();
        assertEquals(2, all.size());
        for (Notification n : all) {
            Intent tap = opens(n);
            assertEquals(Intent.ACTION_VIEW, tap.getAction());
            String title = n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
            if (title.equals("Sale")) {
                assertEquals("http://shop.example/sale", tap.getDataString());
            } else {
                assertTrue(tap.getDataString().startsWith("http://portal.example/survey/s.php?id=3&userid=7&imei="));
            }
        }
    }

    @Test
    public void clubNoticeIsStoredAndOpensTheClubNotifications() {
        push(app, "clubnotify=Meeting@#Residents meet at 6@#@#http://portal.example/club/ev.php@#44@#2026-04-07@#1@#Green Park@#2026-04-07");

        assertEquals(1, new KeeperDao(app).countClubNotifications("Green Park", "2026-04-07"));
        Notification n = posted().get(0);
        assertEquals("Meeting", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent tap = opens(n);
        assertEquals(LauncherActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("0", tap.getStringExtra("club_notification"));
        assertEquals("Green Park", tap.getStringExtra("sub_id"));
    }

    @Test
    public void taskStatusMessageUpdatesTheTask() {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        KeeperDao dao = new KeeperDao(app);
        int id = dao.insertTodoItem("3", "Call Bob", "about the fridge", today, "10:00", "1", "0", "", "Sender", 2, 0, "", 0, "");

        push(app, "taskstatus=" + id + "@3@Call Bob@7@on my way");

        assertEquals("3", dao.getTodos(today, "1").get(0).status);
        Notification n = posted().get(0);
        assertEquals("Request Accepted on my way", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Signup_Custo.class.getName(), opens(n).getComponent().getClassName());
    }

    @Test
    public void adsAreKeptOnlyWithAValidCheckField() {
        push(app, "Ads=1@@7@@12@@5@@Acme@@http://a.example@@99@@a@b.example@@Street@@State@@2@@24");
        push(app, "Ads=2@@7@@12@@5@@Acme@@http://a.example@@99@@a@b.example@@Street@@State@@2@@25");
        push(app, "Ads=3@@7@@12@@5@@Acme@@http://a.example@@99@@a@b.example@@Street@@State@@2");

        assertEquals(1, new KeeperDao(app).getServerAds().size());
        assertEquals(0, posted().size());
    }

    @Test
    public void configMessageFetchesTheSettingsFromThePortal() {
        portal.store.insert("config", Store.row("key", "smsgateway", "value", "5550199"));
        portal.store.insert("config", Store.row("key", "feedbackemail", "value", "care@portal.example"));
        // The app's folder, made when the app first ran.
        new java.io.File(CommonFunctions.wartyDir).mkdirs();

        push(app, "Config=1");

        assertEquals("5550199", PreferenceManager.getDefaultSharedPreferences(app).getString("smsgateway", ""));
        assertEquals("care@portal.example", PreferenceManager.getDefaultSharedPreferences(app).getString("feedbackemail", ""));
        assertEquals(0, posted().size());
    }
}
