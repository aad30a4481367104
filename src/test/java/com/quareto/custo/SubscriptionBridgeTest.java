package com.quareto.custo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import portal.Store;

/** The carrier's line number and its paid subscription, through the bridge registered as "Android". */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionBridgeTest extends PortalTest {

    private JsBridge bridge;

    @Before
    public void openHome() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_id", "7").commit();
        AppHost.next(AppHost.open(SplshScreen.class, new Intent(Intent.ACTION_MAIN)), 3000);
        bridge = HomeActivity.javascriptBridge;
        // a fresh start: no number known yet
        UserSession.msisdn = "";
        UserSession.subscriptionStatus = 0;
        CustoServer.cachedMsisdn = "";
        synchronized (portal.store) {
            portal.store.table("carrier_lines").clear();
        }
    }

    @Test
    public void lineNumberComesFromTheCarriersHeaderPage() {
        portal.store.insert("carrier_lines", Store.row("msisdn", "919810012345"));
        assertEquals("-2000@9810012345", bridge.getMyMSISDN());
        assertEquals("/scl/TestHead", portal.last("TestHead").path);

        // once the page has set the number, that number is the answer
        bridge.setMyMSISDN("9810012345", "", "");
        assertEquals("9810012345", bridge.getMyMSISDN());
    }

    @Test
    public void lineNumberIsUnknownOfflineOrWithoutTheHeader() {
        assertEquals("", bridge.getMyMSISDN());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("-1000", bridge.getMyMSISDN());
    }

    @Test
    public void typedNumberAndEmailAreChecked() {
        assertEquals(-100, bridge.setMyMSISDN("", "", ""));
        assertEquals(-100, bridge.setMyMSISDN("98100123", "", ""));
        assertEquals(-100, bridge.setMyMSISDN("0981001234", "", ""));
        assertEquals(-100, bridge.setMyMSISDN("+9198100123", "", ""));
        assertEquals(-100, bridge.setMyMSISDN("9810012345", "asha.mail.example", ""));
        assertEquals(-100, bridge.setMyMSISDN("9810012345", "asha@mail", ""));
        assertEquals(1, bridge.setMyMSISDN("9810012345", "", ""));
        assertEquals(1, bridge.setMyMSISDN("09810012345", "asha@mail.example", ""));
        assertEquals(1, bridge.setMyMSISDN("+919810012345", "", ""));
    }

    @Test
    public void subscribeRequestReachesTheCarrierAndChargesNothing() {
        // the number the page hands over is the line the carrier is asked about
        assertEquals(1, bridge.setMyMSISDN("9810012346", "", ""));
        assertEquals(0, bridge.subscriptionClicked());

        String sent = portal.last("SclClient").text();
        assertTrue(sent, sent.contains("<MESSAGETYPE>NEW_USER_REGISTER_REQ</MESSAGETYPE><MSISDN>9810012346</MSISDN>"));
        assertEquals("0", portal.store.first("subscribers", "msisdn", "9810012346").get("status"));
        assertEquals(0, UserSession.subscriptionStatus);
        // the carrier's remark is shown
        assertEquals("Request received, not subscribed, not charged",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aPaidSubscriberIsUnsubscribedAtTheCarrier() {
        // paid only because the test itself puts the subscriber on the carrier's books
        portal.store.insert("subscribers", Store.row("msisdn", "9810012347", "status", "1", "tid", "1"));
        bridge.setMyMSISDN("9810012347", "", "");
        UserSession.subscriptionStatus = 1;

        assertEquals(0, bridge.subscriptionClicked());

        assertTrue(portal.last("SclClient").text().contains("<MESSAGETYPE>USER_DEPROVISION_REQ</MESSAGETYPE>"));
        Map<String, String> line = portal.store.first("subscribers", "msisdn", "9810012347");
        assertEquals("0", line.get("status"));
        assertEquals("You are unsubscribed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void subscriptionDataIsAskedForTheLine() {
        bridge.setMyMSISDN("9810012348", "", "");
        assertEquals(0, bridge.getSubscriptionDataFromServer());
        String sent = portal.last("SclClient").text();
        assertTrue(sent, sent.contains("<MSG>GET_SUBS_DATA</MSG><MSISDN>9810012348</MSISDN>"));
        assertTrue(sent, sent.contains("<RTY_COUNT>1</RTY_COUNT>"));
        assertNull(portal.store.first("subscribers", "msisdn", "9810012348"));

        // a line the carrier holds as paid (only because the test itself put it there) is read as subscribed
        portal.store.insert("subscribers", Store.row("msisdn", "9810012348", "status", "1", "tid", "1"));
        assertEquals(1, bridge.getSubscriptionDataFromServer());
        assertEquals(1, UserSession.subscriptionStatus);
    }
}
