package com.quareto.custo.EarnModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quareto.custo.AppHost;
import com.quareto.custo.GCMIntentService;
import com.quareto.custo.HomeActivity;
import com.quareto.custo.PortalTest;
import com.quareto.custo.PreferenceHelper;
import com.quareto.custo.R;
import com.quareto.custo.ScratchCards;
import com.quareto.custo.TermConditionWebview;
import com.quareto.custo.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.Store;

/** The wallet: its balance and its history, kept in step with the portal. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends PortalTest {

    private static int users = 500;
    private String user;
    private PreferenceHelper prefs;

    @Before
    public void signedIn() {
        user = String.valueOf(users++);
        UserSession.userId = Integer.parseInt(user);
        Activity home = AppHost.open(HomeActivity.class, new Intent());
        prefs = new PreferenceHelper(home);
        prefs.putString2("user_id", user);
        // the settings the portal sends
        portal.store.insert("config", Store.row("key", "redeem_parameters", "value", "10@5@Recharge any mobile from your points@5@5@20"));
        new java.io.File(com.quareto.custo.CommonFunctions.wartyDir).mkdirs();
        push("Config=1");
    }

    private static void push(String taskType) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        message.setClass(RuntimeEnvironment.getApplication(), GCMIntentService.class);
        message.putExtra("taskType", taskType);
        RuntimeEnvironment.getApplication().startService(message);
        AppHost.runServices();
    }

    /** The history list of the Wallet tab, without its padding header. */
    private static ListAdapter history(WalletListAcivity wallet) {
        for (Fragment f : wallet.getSupportFragmentManager().getFragments()) {
            if (f instanceof WalletList) {
                ListView list = (ListView) f.getView().findViewById(R.id.trans_list);
                return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            }
        }
        return null;
    }

    private static String row(ListAdapter rows, int i, int id) {
        return ((TextView) rows.getView(i, null, null).findViewById(id)).getText().toString();
    }

    @Test
    public void walletChangeBringsTheTransactionHistory() throws Exception {
        portal.store.insert("transactions", Store.row("userid", user, "amount", "+40", "given_on", "2026-03-02 10:00:00",
                "description", "Survey reward", "type", "survey"));
        portal.store.insert("transactions", Store.row("userid", user, "amount", "-20", "given_on", "2026-03-04 12:30:00",
                "description", "Recharge", "type", "recharge"));

        push("walletChange=20");

        assertEquals(user, portal.last("get_my_transactions.php").get("userid"));
        WalletListAcivity wallet = AppHost.open(WalletListAcivity.class, new Intent());
        assertEquals("20 pt", WalletListAcivity.pointsText.getText().toString());
        ListAdapter rows = history(wallet);
        assertEquals(3, rows.getCount());
        assertEquals("Points", row(rows, 0, R.id.valuetextadap));
        assertEquals("+40", row(rows, 1, R.id.valuetextadap));
        assertEquals("02-Mar", row(rows, 1, R.id.datetime));
        assertEquals("-20", row(rows, 2, R.id.valuetextadap));
    }

    @Test
    public void viewOnAScratchCardRowOpensTheCard() throws Exception {
        // the card as pushed, and the wallet push whose history names it
        push("scard=" + user + "@@Gift card@@@@31@@Acme@@job5@@j5@@Win points@@g2@@1");
        push("wallet=Reward@#@You won a scratch card@#@1@#@0@#@5@#@{\"history\":[{\"amount\":\"View\",\"id\":\"901\","
                + "\"datetime\":\"2026-03-05 09:00:00\",\"status\":\"scard\",\"description\":\"Scratch card\","
                + "\"companyid\":\"5\",\"scardOrCouponId\":\"31\"}]}");

        WalletListAcivity wallet = AppHost.open(WalletListAcivity.class, new Intent());
        View row = history(wallet).getView(1, null, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.view).getVisibility());
        row.findViewById(R.id.view).performClick();

        Activity card = AppHost.next(wallet, 100);
        assertEquals(ScratchCards.class, card.getClass());
        assertEquals("Scratch Card Id - 31", ((TextView) card.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void viewOnACouponRowOpensTheCoupon() throws Exception {
        push("coupon=SAVE10@@job1@@c77@@5@@Acme@@10% off your next meal@@2026-01-01@@2026-12-31@@@@food@@SAVE10@@n1@@30");
        push("wallet=Reward@#@You got a coupon@#@1@#@0@#@5@#@{\"history\":[{\"amount\":\"View\",\"id\":\"902\","
                + "\"datetime\":\"2026-03-05 09:00:00\",\"status\":\"coupon\",\"description\":\"Coupon\","
                + "\"companyid\":\"5\",\"scardOrCouponId\":\"c77\"}]}");

        WalletListAcivity wallet = AppHost.open(WalletListAcivity.class, new Intent());
        history(wallet).getView(1, null, null).findViewById(R.id.view).performClick();

        Activity coupon = AppHost.next(wallet, 100);
        assertEquals(com.quareto.custo.CoupenCard.class, coupon.getClass());
        assertEquals("SAVE10", ((TextView) coupon.findViewById(R.id.couponCode)).getText().toString());
    }

    @Test
    public void addedMoneyShowsInTheBalance() throws Exception {
        WalletListAcivity wallet = AppHost.open(WalletListAcivity.class, new Intent());
        View recharge = null;
        for (Fragment f : wallet.getSupportFragmentManager().getFragments()) {
            if (f instanceof Reedem) {
                recharge = f.getView();
            }
        }
        recharge.findViewById(R.id.addMoney).performClick();
        Intent page = shadowOf(wallet).getNextStartedActivityForResult().intent;
        assertEquals(TermConditionWebview.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        assertTrue(url, url.endsWith("/companyadmin/api/RechargeWallet/RechargeWallet.php?userid=" + user));

        // the user pays 300 on that page, then comes back
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write("amount=300".getBytes());
        assertEquals(200, post.getResponseCode());
        shadowOf(wallet).receiveResult(page, Activity.RESULT_OK, null);
        AppHost.settle(5000);

        assertEquals("300 pt", WalletListAcivity.pointsText.getText().toString());
        assertEquals(300, prefs.getInt("wallet", 0));
    }
}
