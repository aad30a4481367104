package com.quareto.custo.EarnModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quareto.custo.AppHost;
import com.quareto.custo.GCMIntentService;
import com.quareto.custo.HomeActivity;
import com.quareto.custo.PortalTest;
import com.quareto.custo.PreferenceHelper;
import com.quareto.custo.R;
import com.quareto.custo.UserSession;
import com.quareto.custo.model.WalletEntry;
import com.quareto.keeper.database.KeeperDao;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import portal.Store;

/** Recharge: a mobile recharge paid from the wallet's points. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends PortalTest {

    private static int users = 300;
    private String user;
    private PreferenceHelper prefs;
    private WalletListAcivity wallet;
    private View page;

    @Before
    public void openRechargeTab() {
        user = String.valueOf(users++);
        UserSession.userId = Integer.parseInt(user);
        Activity home = AppHost.open(HomeActivity.class, new Intent());
        prefs = new PreferenceHelper(home);
        prefs.putString2("user_id", user);
        // the settings the portal sends: minimum Rs 10, 5 points a rupee
        portal.store.insert("config", Store.row("key", "redeem_parameters", "value", "10@5@Recharge any mobile from your points@5@5@20"));
        new java.io.File(com.quareto.custo.CommonFunctions.wartyDir).mkdirs();
        Intent config = new Intent("com.google.android.c2dm.intent.RECEIVE");
        config.setClass(home, GCMIntentService.class);
        config.putExtra("taskType", "Config=1");
        home.startService(config);
        // the portal's push with the user's balance
        Intent balance = new Intent(config).putExtra("taskType", "walletChange=500");
        home.startService(balance);
        AppHost.runServices();
        wallet = AppHost.open(WalletListAcivity.class, new Intent());
        for (Fragment f : wallet.getSupportFragmentManager().getFragments()) {
            if (f instanceof Reedem) {
                page = f.getView();
            }
        }
    }

    private void fill(String mobile, String operator, String amount) {
        ((EditText) page.findViewById(R.id.mobilenumber)).setText(mobile);
        if (operator != null) {
            page.findViewById(R.id.Spinneroprator).performClick();
            ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv);
            for (int i = 0; i < list.getCount(); i++) {
                if (list.getItemAtPosition(i).toString().equals(operator)) {
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                }
            }
        }
        ((EditText) page.findViewById(R.id.amountrecharge)).setText(amount);
        page.findViewById(R.id.recharge).performClick();
    }

    private void confirm() throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.joinButton).performClick();
        AppHost.settle(5000);
    }

    private int entries() {
        return new KeeperDao().getWalletEntries().size();
    }

    @Test
    public void rechargeTakesItsPointsFromTheWallet() throws Exception {
        portal.store.insert("wallet", Store.row("userid", user, "points", "500"));

        page.findViewById(R.id.postpaidTv).performClick();
        fill("9812345678", "Airtel", "50");
        confirm();

        portal.Portal.Request call = portal.last("redeem.php");
        assertEquals(user, call.get("userid"));
        assertEquals("9812345678", call.get("rechargeMobileNo"));
        assertEquals("250", call.get("amount"));
        assertEquals("ATL", call.get("optid"));
        assertEquals("1", call.get("type"));
        assertEquals(250, prefs.getInt("wallet", 0));
        assertEquals("250 pt", WalletListAcivity.pointsText.getText().toString());
        List<WalletEntry> history = new KeeperDao().getWalletEntries();
        assertEquals("-250", history.get(1).value);
        assertEquals("250", portal.store.first("wallet", "userid", user).get("points"));
    }

    @Test
    public void emptyOrInvalidMobileIsRefused() {
        fill("9812345678", null, "50");
        assertEquals("Please select the operator.", shownMessage());
        fill("", "Airtel", "50");
        assertEquals("Please enter number.", shownMessage());
        fill("98123", "Airtel", "50");
        assertEquals("Enter valid number.", shownMessage());
        fill("9812345678", "Airtel", "200");
        assertEquals("Insufficient Balance", shownMessage());
        for (portal.Portal.Request r : portal.calls) {
            assertFalse(r.path.endsWith("redeem.php") && r.get("userid").equals(user));
        }
    }

    private static String shownMessage() {
        ShadowAlertDialog dialog = org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        String text = dialog.getMessage().toString();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return text;
    }

    @Test
    public void failedRechargeKeepsTheBalance() throws Exception {
        // the portal holds fewer points than the phone shows
        portal.store.insert("wallet", Store.row("userid", user, "points", "100"));

        fill("9812345678", "Vodafone", "50");
        confirm();

        assertEquals(user, portal.last("redeem.php").get("userid"));
        assertEquals(500, prefs.getInt("wallet", 0));
        assertEquals("500 pt", WalletListAcivity.pointsText.getText().toString());
        assertEquals(1, entries());
        assertEquals("Recharge failed, your balance is unchanged", ShadowToast.getTextOfLatestToast());
    }
}
