package com.quareto.custo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.quareto.keeper.database.KeeperDao;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.Store;

/** The start (splash, push registration, device id) and the sign-up with its referral code. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends PortalTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Sign-up as the user sees it after granting the permissions it asks for, in a new install's fresh process. */
    private Signup_Custo openSignUp() {
        JsBridge.mContext = null;
        KeeperDao.dbHelper = null;
        Signup_Custo signup = AppHost.open(Signup_Custo.class, new Intent());
        shadowOf(app).grantPermissions(shadowOf(signup).getLastRequestedPermission().requestedPermissions);
        shadowOf(signup).getNextStartedActivity(); // the permissions dialog, answered
        return signup;
    }

    @Test
    public void startRegistersPushIdSavesDeviceAndOpensHome() throws Exception {
        String userId = portal.store.insert("users", Store.row("name", "Asha", "mobile", "9811122233", "wallet", "0"));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("user_id", userId).commit();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");

        Activity splash = AppHost.open(SplshScreen.class, new Intent(Intent.ACTION_MAIN));
        AppHost.settle(3000);
        portal.Portal.Request sent = portal.last("myappdata1.php");
        assertNotNull("the push id is sent with the user", sent);
        assertEquals(userId, sent.get("userid"));
        assertFalse(sent.get("gcmid").isEmpty());
        assertEquals(JsBridge.reg_deviceId, portal.store.first("users", "id", userId).get("gcmid"));
        assertEquals("356938035643809", new PreferenceHelper(app).getString("global_imei"));
        Activity next = AppHost.next(splash, 3000);
        assertEquals(HomeActivity.class, next.getClass());
    }

    @Test
    public void signUpSendsReferralStoresUserAndOpensHome() throws Exception {
        portal.store.insert("offers", Store.row("kind", "welcome", "text", "Welcome gift", "reward", "50",
                "type", "points", "logo", "", "months", "12", "name", "Custo", "points", "50"));
        // The install referrer, as the store's broadcast delivers it.
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName());
        referrer.putExtra("referrer", "utm_source=friend42&utm_medium=invite&utm_campaign=share");
        app.sendBroadcast(referrer);
        shadowOf(Looper.getMainLooper()).idle();

        Signup_Custo signup = openSignUp();
        ((EditText) signup.findViewById(R.id.edName)).setText("Ravi Kumar");
        ((EditText) signup.findViewById(R.id.editText1)).setText("9876543210");
        shadowOf(signup).setCurrentFocus(signup.findViewById(R.id.editText1)); // the field the user typed in last
        signup.findViewById(R.id.ProceedButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        AppHost.settle(5000);

        portal.Portal.Request sent = portal.last("capi.php");
        assertEquals("Ravi Kumar", sent.get("name"));
        assertEquals("9876543210", sent.get("mobile"));
        assertEquals("friend42", sent.get("referredid"));
        Map<String, String> user = portal.store.first("users", "mobile", "9876543210");
        assertEquals(user.get("id"), new PreferenceHelper(app).getString("user_id"));
        Activity next = AppHost.next(signup, 0);
        assertEquals(HomeActivity.class, next.getClass());
        assertEquals(Integer.parseInt(user.get("id")), UserSession.userId);
        assertEquals("9876543210", UserSession.mobile);
        assertEquals(android.content.pm.PackageManager.PERMISSION_GRANTED,
                app.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)); // for the vendors' map
        KeeperDao dao = new KeeperDao();
        assertTrue(dao.getUserDetails("1").startsWith("Ravi Kumar@@9876543210"));
        assertEquals(1, dao.countScratchCards(new PreferenceHelper(app).getString("firsttime_scratch_id")));
        java.util.List<Map<String, String>> warranties = portal.store.find("warranties", "customer_id", user.get("id"));
        assertEquals(1, dao.countWarrantyById(warranties.get(0).get("id")));
    }

    @Test
    public void signUpRefusesEmptyNameAndBadMobile() throws Exception {
        int before = portal.calls.size();
        Signup_Custo signup = openSignUp();
        EditText name = signup.findViewById(R.id.edName);
        EditText mobile = signup.findViewById(R.id.editText1);
        mobile.setText("9876543210");
        signup.findViewById(R.id.ProceedButton).performClick();
        assertEquals("Enter Name", String.valueOf(name.getError()));

        name.setText("Ravi");
        for (String bad : new String[] { "1234567", "98765432101" }) {
            mobile.setText(bad);
            mobile.setError(null);
            signup.findViewById(R.id.ProceedButton).performClick();
            assertEquals("Please provide correct Mobile Number", String.valueOf(mobile.getError()));
        }
        AppHost.settle(500);
        for (portal.Portal.Request call : portal.calls.subList(before, portal.calls.size())) {
            assertFalse(call.path.endsWith("capi.php"));
        }
        assertNull(shadowOf(signup).getNextStartedActivity());
    }
}
