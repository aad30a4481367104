package com.quareto.custo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.quareto.keeper.database.KeeperDao;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import portal.Store;

/** Scratch cards: pushed by the portal, opened from their notification, claimed into the wallet. */
@RunWith(RobolectricTestRunner.class)
public class ScratchCardTest extends PortalTest {

    private static int users = 700;
    private String user;
    private PreferenceHelper prefs;

    @Before
    public void signedIn() {
        user = String.valueOf(users++);
        UserSession.userId = Integer.parseInt(user);
        Activity home = AppHost.open(HomeActivity.class, new Intent());
        prefs = new PreferenceHelper(home);
        prefs.putString2("user_id", user);
        prefs.putInt2("wallet", 40);
    }

    /** The portal issues card 31 (job j5, gift g2, 25 points) to the user and pushes it; the user taps its notification. */
    private ScratchCards openPushedCard(String claimed) throws Exception {
        portal.store.insert("scratchcards", Store.row("scardid", "31", "userid", user, "jobid", "j5", "giftid", "g2",
                "point", "25", "claimed", claimed));
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        message.setClass(RuntimeEnvironment.getApplication(), GCMIntentService.class);
        message.putExtra("taskType", "scard=" + user + "@@@@@@31@@Acme@@job5@@j5@@Win 25 points@@g2@@1");
        RuntimeEnvironment.getApplication().startService(message);
        AppHost.runServices();

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        Intent tap = shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
        Activity launcher = AppHost.open(LauncherActivity.class, tap);
        return (ScratchCards) AppHost.next(launcher, 100);
    }

    @Test
    public void claimAddsTheCardsPointsToTheWallet() throws Exception {
        ScratchCards card = openPushedCard("0");
        Button claim = (Button) card.findViewById(R.id.claim);
        assertTrue(claim.isEnabled());

        claim.performClick();
        AppHost.settle(5000);

        portal.Portal.Request call = portal.last("scard_claim_new.php");
        assertEquals("31", call.get("scardid"));
        assertEquals("j5", call.get("jobid"));
        assertEquals("g2", call.get("giftid"));
        assertEquals(65, prefs.getInt("wallet", 0));
        assertEquals("+25", new KeeperDao().getWalletEntries().get(1).value);
        assertEquals("0", new KeeperDao().getScratchCardClaimStatus("31"));
        assertFalse(claim.isEnabled());
        assertEquals("Congrats your request successful", ShadowToast.getTextOfLatestToast());
        assertEquals("1", portal.store.first("scratchcards", "userid", user).get("claimed"));
    }

    /** One finger stroke over the cover, row by row from the top down to the given share of its height. */
    private static void scratch(View cover, float share) {
        long t = SystemClock.uptimeMillis();
        cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        float y = 0;
        for (; y <= cover.getHeight() * share; y += 10) {
            cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, cover.getWidth(), y, 0));
            cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, y + 5, 0));
        }
        cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, y, 0));
    }

    private static boolean covered(View cover) {
        long t = SystemClock.uptimeMillis();
        return cover.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 1, 1, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scratchingPastHalfRevealsTheCard() throws Exception {
        View cover = openPushedCard("0").findViewById(R.id.scratch_view);
        scratch(cover, 0.2f);
        assertTrue(covered(cover));
        scratch(cover, 0.7f);
        assertFalse(covered(cover));
    }

    @Test
    public void aCardClaimedBeforeAddsNothing() throws Exception {
        ScratchCards card = openPushedCard("1");
        card.findViewById(R.id.claim).performClick();
        AppHost.settle(5000);

        assertEquals("You Scrached already.", ShadowToast.getTextOfLatestToast());
        assertEquals(40, prefs.getInt("wallet", 0));
        assertEquals("0", new KeeperDao().getScratchCardClaimStatus("31"));
        assertFalse(card.findViewById(R.id.claim).isEnabled());
    }

    @Test
    public void termsOpenTheCardsTermsPage() throws Exception {
        ScratchCards card = openPushedCard("0");
        card.findViewById(R.id.textView1).performClick();

        Intent terms = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        String url = terms.getDataString();
        assertTrue(url, url.contains("/survey/scard_tnc.php?scardid=31&companyid="));
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
    }
}
