package com.quareto.custo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start from its launcher: the splash, then sign-up for a new user or the main screen for a known one. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends PortalTest {

    private Activity start() throws Exception {
        Activity splash = AppHost.open(SplshScreen.class, new Intent(Intent.ACTION_MAIN));
        Activity next = AppHost.next(splash, 3000);
        assertNotNull("the splash opens a screen after its delay", next);
        // What that screen opens in turn, if anything, is reached too.
        for (Activity a = next; a != null; a = AppHost.next(a, 1000)) {
        }
        return next;
    }

    @Test
    public void newUserReachesSignUp() throws Exception {
        assertEquals(Signup_Custo.class, start().getClass());
    }

    @Test
    public void signedUpUserReachesHome() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_id", "7").commit();
        assertEquals(HomeActivity.class, start().getClass());
    }
}
