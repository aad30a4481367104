package com.quareto.custo;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The store's install-referrer broadcast keeps the referrer's source and medium for sign-up. */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest extends PortalTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private String referrerBroadcast(Intent intent) {
        app.sendBroadcast(intent.setAction("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName()));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return new PreferenceHelper(app).getString("referrerString");
    }

    @Test
    public void storesSourceAndMedium() {
        assertEquals("partner@@banner", referrerBroadcast(new Intent()
                .putExtra("referrer", "utm_source=partner&utm_medium=banner&utm_campaign=spring")));
    }

    @Test
    public void referrerWithoutCampaignDataIsIgnoredAndSeparateExtrasAreRead() {
        referrerBroadcast(new Intent().putExtra("referrer", "utm_source=partner&utm_medium=banner"));
        assertEquals("partner@@banner", referrerBroadcast(new Intent().putExtra("referrer", "gclid=abc")));
        assertEquals("mail@@newsletter", referrerBroadcast(new Intent()
                .putExtra("utm_source", "mail").putExtra("utm_medium", "newsletter")));
    }
}
