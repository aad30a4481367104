package com.quareto.custo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.quareto.custo.EarnModule.WalletListAcivity;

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
}
