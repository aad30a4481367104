package com.quareto.custo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.quareto.keeper.database.KeeperDao;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import portal.Store;

/** The profile: shown from the local user, saved through the portal with its reward, and the mobile verified. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends PortalTest {

    /** The portal's reward for a completed profile (stubs/server/portal/Accounts). */
    private static final int PROFILE_POINTS = 50;

    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferenceHelper prefs = new PreferenceHelper(app);

    /** A signed-up user reaching the main screen from the start, then opening the profile. */
    private ProfilePage openProfile(String mobile) throws Exception {
        String id = portal.store.insert("users", Store.row("name", "Meera", "mobile", mobile, "useremail", "meera@mail.example",
                "wallet", "10", "profilecompleted", "0", "verifymobile", "0"));
        prefs.putString2("user_id", id);
        prefs.putString2("mobile_no", mobile);
        prefs.putInt2("wallet", 10);
        prefs.putInt2("over_lay", 1);
        Activity splash = AppHost.open(SplshScreen.class, new Intent(Intent.ACTION_MAIN));
        AppHost.next(splash, 3000);
        // the portal's settings (reward points among them), as its Config push makes the app fetch them
        AppHost.push("Config=1");
        new KeeperDao().insertUser("Meera", mobile, "meera@mail.example", 9, "", 2, 5, 4, "1/2/1995");
        ProfilePage profile = AppHost.open(ProfilePage.class, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        return profile;
    }

    @Test
    public void profileShowsTheUserAndSavesEditsWithTheReward() throws Exception {
        ProfilePage profile = openProfile("9811100001");
        EditText name = profile.findViewById(R.id.nameEditText);
        assertEquals("Meera", name.getText().toString());
        assertEquals("meera@mail.example", ((EditText) profile.findViewById(R.id.emailEditText)).getText().toString());
        assertEquals("9811100001", ((EditText) profile.findViewById(R.id.mobileEditText)).getText().toString());

        name.setText("Meera Iyer");
        ((Spinner) profile.findViewById(R.id.genderSpinner)).setSelection(1);
        ((Spinner) profile.findViewById(R.id.stateSpinner)).setSelection(8);
        shadowOf(Looper.getMainLooper()).idle();
        profile.findViewById(R.id.save).performClick();
        AppHost.settle(5000);

        portal.Portal.Request sent = portal.last("completeprofile.php");
        assertEquals("Meera Iyer", sent.get("username"));
        assertEquals("2", sent.get("genderid"));
        assertEquals("9", sent.get("stateid"));
        assertEquals(prefs.getString("user_id"), sent.get("userid"));
        assertEquals(10 + PROFILE_POINTS, prefs.getInt("wallet", 0));
        assertTrue(new KeeperDao().getUserDetails("1").startsWith("Meera Iyer@@9811100001"));
        assertEquals(9, HomeActivity.javascriptBridge.getStateId()); // the state the pages read
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv2);
        assertTrue(message.getText().toString().contains("earned " + PROFILE_POINTS + " points"));

        // saved again: updated, and the verification's reward offered while the mobile is not verified
        profile.findViewById(R.id.save).performClick();
        AppHost.settle(5000);
        assertEquals(10 + PROFILE_POINTS, prefs.getInt("wallet", 0));
        message = ShadowDialog.getLatestDialog().findViewById(R.id.tv2);
        assertTrue(message.getText().toString().startsWith("Thanks for updating your profile. You can claim " + PROFILE_POINTS));
    }

    @Test
    public void mobileIsVerifiedByTheOtpSmsAndStaysVerified() throws Exception {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        ProfilePage profile = openProfile("9811100002");
        profile.findViewById(R.id.verifyButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();

        // The OTP SMS the app sent to itself comes back through the SMS retriever.
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        sms.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        sms.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Custo Care otp " + ProfilePage.otp + "\n");
        app.sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.settle(10000);

        assertEquals("9811100002", portal.last("verifymobile1.php").get("mobile"));
        Map<String, String> user = portal.store.first("users", "mobile", "9811100002");
        assertEquals("1", user.get("verifymobile"));
        assertEquals("1", prefs.getString("varify_mobile"));
        assertEquals(10 + 25, prefs.getInt("wallet", 0));
        assertEquals(View.GONE, HomeFragmentPage.verifyButton.getVisibility());

        ProfilePage again = AppHost.open(ProfilePage.class, new Intent());
        assertEquals("Verified", ((Button) again.findViewById(R.id.verifyButton)).getText().toString());

        // A visit's SMS receiver goes when its screen closes.
        int receivers = smsReceivers();
        ActivityController<ProfilePage> visit = Robolectric.buildActivity(ProfilePage.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(receivers + 1, smsReceivers());
        visit.destroy();
        assertEquals(receivers, smsReceivers());
    }

    private int smsReceivers() {
        int n = 0;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            n += w.broadcastReceiver instanceof SmsReceiver ? 1 : 0;
        }
        return n;
    }

    @Test
    public void firstProfilePageRunsWithTheBridge() throws Exception {
        Newprofile first = AppHost.open(Newprofile.class, new Intent());
        android.webkit.WebView page = first.findViewById(R.id.webview1);
        assertEquals("file:///android_asset/init_1.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getJavascriptInterface("Android") instanceof JsBridge);
    }
}
