package com.quareto.custo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quareto.custo.model.WalletEntry;
import com.quareto.keeper.database.KeeperDao;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import portal.Store;

/** Daily check-in: the day's points once a day, the weekly bonus on the last day of the week. */
@RunWith(RobolectricTestRunner.class)
public class DailyCheckInTest extends PortalTest {

    private static int users = 0;
    private PreferenceHelper prefs;

    @Before
    public void signedIn() throws Exception {
        // a signed-up user starting the app; the portal's settings give 2 a day, 10 for 7 days in a row
        String mobile = "98765432" + (10 + users++);
        prefs = new PreferenceHelper(org.robolectric.RuntimeEnvironment.getApplication());
        prefs.putString2("user_id", portal.store.insert("users", Store.row("name", "Asha", "mobile", mobile, "wallet", "0")));
        prefs.putString2("mobile_no", mobile);
        prefs.putInt2("over_lay", 1);
        Activity home = AppHost.next(AppHost.open(SplshScreen.class, new Intent(Intent.ACTION_MAIN)), 3000);
        Intent config = new Intent("com.google.android.c2dm.intent.RECEIVE");
        config.setClass(home, GCMIntentService.class);
        config.putExtra("taskType", "Config=1");
        home.startService(config);
        AppHost.runServices();
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
    }

    private int checkInCalls() {
        int n = 0;
        for (portal.Portal.Request r : portal.calls) {
            n += r.path.endsWith("dailypoints.php") && r.get("userid").equals(UserSession.mobile) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void checkInCreditsTheDayOnce() throws Exception {
        DailyCheckIn screen = AppHost.open(DailyCheckIn.class, new Intent());
        AppHost.settle(5000);

        portal.Portal.Request call = portal.last("dailypoints.php");
        assertEquals(UserSession.mobile, call.get("userid"));
        assertEquals("2", call.get("amount"));
        assertEquals("", call.get("bonuspoints"));
        assertEquals(2, prefs.getInt("wallet", 0));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pointView).getVisibility());
        assertEquals("Congrats!! you checked in today.", ((TextView) screen.findViewById(R.id.textView3)).getText().toString());
        assertEquals("1", new KeeperDao().getDailyCheckinCount(day(0)));
        assertEquals("+2", new KeeperDao().getWalletEntries().get(1).value);
        assertEquals("+2", portal.store.find("transactions", "userid", prefs.getString("user_id")).get(0).get("amount"));

        // the same day again: nothing is sent, nothing is added
        AppHost.open(DailyCheckIn.class, new Intent());
        AppHost.settle(3000);
        assertEquals(1, checkInCalls());
        assertEquals(2, prefs.getInt("wallet", 0));
    }

    @Test
    public void lastDayOfTheWeekAddsTheWeeklyBonus() throws Exception {
        // checked in on the six days before today
        prefs.putString2("start_date", day(-6));
        prefs.putString2("end_date", day(0));
        KeeperDao dao = new KeeperDao();
        for (int i = -6; i <= 0; i++) {
            dao.insertDailyDate(day(i), i < 0 ? "1" : "0", "0");
            if (i < 0) {
                dao.insertDailyCheckin(day(i), "2", "", "1");
            }
        }
        prefs.putInt2("wallet", 12);

        AppHost.open(DailyCheckIn.class, new Intent());
        AppHost.settle(5000);

        portal.Portal.Request call = portal.last("dailypoints.php");
        assertEquals("10", call.get("bonuspoints"));
        assertEquals("7", call.get("type"));
        // the day's 2 and the week's 10
        assertEquals(24, prefs.getInt("wallet", 0));
        int bonus = 0, daily = 0;
        for (WalletEntry e : new KeeperDao().getWalletEntries()) {
            bonus += "+10".equals(e.value) ? 1 : 0;
            daily += "+2".equals(e.value) ? 1 : 0;
        }
        assertEquals(1, bonus);
        assertEquals(1, daily);
    }

    @Test
    public void serverRefusesASecondCheckInTheSameDay() throws Exception {
        // checked in today already, from another install
        portal.store.insert("checkins", Store.row("userid", UserSession.mobile,
                "date", new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime())));

        AppHost.open(DailyCheckIn.class, new Intent());
        AppHost.settle(5000);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("You have already checked in, Please check-in tomorrow",
                ((TextView) dialog.findViewById(R.id.tv2)).getText().toString());
        assertEquals(0, prefs.getInt("wallet", 0));
        assertEquals(1, new KeeperDao().getWalletEntries().size());
    }
}
