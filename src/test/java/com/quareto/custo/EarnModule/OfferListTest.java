package com.quareto.custo.EarnModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quareto.custo.AppHost;
import com.quareto.custo.HomeActivity;
import com.quareto.custo.PortalTest;
import com.quareto.custo.ProfilePage;
import com.quareto.custo.R;
import com.quareto.custo.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portal.Store;

/** Earn/Offers: the ways to earn points, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class OfferListTest extends PortalTest {

    @Test
    public void earnOptionsOpenTheirScreens() throws Exception {
        UserSession.userId = 900;
        android.app.Activity home = AppHost.open(HomeActivity.class, new Intent());
        // the settings the portal sends: 8 points for the profile, 6 a friend, up to 30 for tasks
        portal.store.insert("config", Store.row("key", "redeem_parameters", "value", "10@5@Recharge any mobile from your points@8@6@30"));
        new java.io.File(com.quareto.custo.CommonFunctions.wartyDir).mkdirs();
        Intent config = new Intent("com.google.android.c2dm.intent.RECEIVE");
        config.setClass(home, com.quareto.custo.GCMIntentService.class);
        config.putExtra("taskType", "Config=1");
        home.startService(config);
        AppHost.runServices();
        WalletListAcivity wallet = AppHost.open(WalletListAcivity.class, new Intent());
        ((ViewPager) wallet.findViewById(R.id.pager)).setCurrentItem(2);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        View page = null;
        for (Fragment f : wallet.getSupportFragmentManager().getFragments()) {
            if (f instanceof OfferList) {
                page = f.getView();
            }
        }
        assertEquals("Earn 8 Points", beside(page, R.id.profile));
        assertEquals("Watch an ad", beside(page, R.id.app));
        assertEquals("Earn 6 Points", beside(page, R.id.Friends));
        assertEquals("Earn Up To 30 Points", beside(page, R.id.completeTask));

        page.findViewById(R.id.profile).performClick();
        assertEquals(ProfilePage.class, AppHost.next(wallet, 100).getClass());

        page.findViewById(R.id.Friends).performClick();
        Intent chooser = shadowOf(wallet).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.endsWith("companyadmin/api/refer.php?id=900"));

        page.findViewById(R.id.completeTask).performClick();
        Intent offers = shadowOf(wallet).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, offers.getAction());
        assertEquals("http://www.offers-partner.example", offers.getDataString());
    }

    /** The text shown in a button's row. */
    private static String beside(View page, int button) {
        ViewGroup row = (ViewGroup) page.findViewById(button).getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (!(row.getChildAt(i) instanceof android.widget.Button)) {
                return ((TextView) row.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }
}
