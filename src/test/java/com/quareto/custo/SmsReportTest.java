package com.quareto.custo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;

import com.quareto.custo.adapter.ProductAdapter;
import com.quareto.keeper.database.KeeperDao;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

/** The sent and delivered reports of the SMS the product list sends keep the outcome. */
@RunWith(RobolectricTestRunner.class)
public class SmsReportTest extends PortalTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The radio's report, as Android broadcasts it with the result code. */
    private void report(String action, int resultCode) {
        app.sendOrderedBroadcast(new Intent(action), null, null, null, resultCode, null, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean smsOk() {
        return new PreferenceHelper(app).getBoolean("sms_sucess", false);
    }

    private ShadowSmsManager.TextSmsParams send(Activity activity, String text) {
        new ProductAdapter(new ArrayList<ListItem>(), activity, new KeeperDao(activity))
                .sendSms("5550101", text, activity, new PreferenceHelper(activity));
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    @Test
    public void deliveredSmsIsKeptAsSuccessAndLaterReportsAreIgnored() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowSmsManager.TextSmsParams sms = send(activity, "Custo Care otp 1234");
        assertEquals("5550101", sms.getDestinationAddress());
        assertEquals("Custo Care otp 1234", sms.getText());

        report("SMS_SENT", Activity.RESULT_OK);
        report("SMS_DELIVERED", Activity.RESULT_OK);
        assertTrue(smsOk());
        // Each receiver takes one report: a later one reaches neither.
        report("SMS_DELIVERED", Activity.RESULT_CANCELED);
        assertTrue(smsOk());
    }

    @Test
    public void failedSendOrDeliveryIsKeptAsFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new PreferenceHelper(app).putBoolean2("sms_sucess", true);
        send(activity, "Custo Care otp 1");
        report("SMS_SENT", SmsManager.RESULT_ERROR_NO_SERVICE);
        assertFalse(smsOk());

        new PreferenceHelper(app).putBoolean2("sms_sucess", true);
        send(activity, "Custo Care otp 2");
        report("SMS_SENT", Activity.RESULT_OK);
        report("SMS_DELIVERED", Activity.RESULT_CANCELED);
        assertFalse(smsOk());
    }
}
