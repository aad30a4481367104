package com.quareto.custo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Do-not-disturb settings, kept where the push service reads them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends PortalTest {

    private final PreferenceHelper prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());

    @Test
    public void switchesAreSavedAndShownAgain() throws Exception {
        SettingActivity screen = AppHost.open(SettingActivity.class, new Intent());
        screen.findViewById(R.id.offDealCheckRB).performClick();
        assertEquals("2", prefs.getString("deal_on_off"));
        assertEquals("", prefs.getString("warranty_on_off"));

        SettingActivity again = AppHost.open(SettingActivity.class, new Intent());
        assertTrue(((RadioButton) again.findViewById(R.id.offDealCheckRB)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.onWarrantyRB)).isChecked());
    }

    @Test
    public void allOffTurnsEveryKindOffAndOnLeavesThem() throws Exception {
        SettingActivity screen = AppHost.open(SettingActivity.class, new Intent());
        screen.findViewById(R.id.off).performClick();
        for (String key : new String[] { "global_on_off", "warranty_on_off", "daily_on_off", "deal_on_off" }) {
            assertEquals(key, "2", prefs.getString(key));
        }
        assertTrue(((RadioButton) screen.findViewById(R.id.offDailyCheckRB)).isChecked());
        screen.findViewById(R.id.on).performClick();
        assertEquals("1", prefs.getString("global_on_off"));
        assertEquals("2", prefs.getString("daily_on_off"));
    }
}
