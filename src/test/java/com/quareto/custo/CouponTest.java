package com.quareto.custo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Coupons: pushed by the portal, stored, and shown from their notification. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest extends PortalTest {

    @Test
    public void couponOpensFromItsNotification() throws Exception {
        AppHost.open(HomeActivity.class, new Intent());
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        message.setClass(RuntimeEnvironment.getApplication(), GCMIntentService.class);
        message.putExtra("taskType", "coupon=SAVE10@@job1@@c77@@5@@Acme@@10% off your next meal@@2026-01-01@@2026-12-31"
                + "@@@@food@@SAVE10@@n1@@30");
        RuntimeEnvironment.getApplication().startService(message);
        AppHost.runServices();

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        Intent tap = shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
        assertEquals("c77", tap.getStringExtra("coupen_id"));
        Activity coupon = AppHost.next(AppHost.open(LauncherActivity.class, tap), 100);

        assertEquals(CoupenCard.class, coupon.getClass());
        assertEquals("10% off your next meal", ((TextView) coupon.findViewById(R.id.couponMessage)).getText().toString());
        assertEquals("SAVE10", ((TextView) coupon.findViewById(R.id.couponCode)).getText().toString());
    }
}
