package com.quareto.custo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import portal.Store;

/** The profile, the mobile's verification, the messages and the links, through the bridge registered as "Android". */
@RunWith(RobolectricTestRunner.class)
public class ProfileBridgeTest extends PortalTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferenceHelper prefs = new PreferenceHelper(app);
    private Activity home;
    private JsBridge bridge;

    /** A signed-up user (known to the portal) reaching the main screen from the start. */
    private void openHome(String mobile) throws Exception {
        String id = portal.store.insert("users", Store.row("name", "Asha", "mobile", mobile, "useremail", "",
                "wallet", "10", "profilecompleted", "0", "verifymobile", "0"));
        prefs.putString2("user_id", id);
        prefs.putInt2("wallet", 10);
        prefs.putInt2("over_lay", 1);
        home = AppHost.next(AppHost.open(SplshScreen.class, new Intent(Intent.ACTION_MAIN)), 3000);
        bridge = HomeActivity.javascriptBridge;
    }

    @Before
    public void phoneReady() {
        PhoneData.install();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
    }

    @Test
    public void profileIsSavedOnThePortalWithItsRewardAndShownBack() throws Exception {
        openHome("9810077701");
        // name, mobile, email, state, photo, gender, qualification, profession, birth date: as the bridge passes them on
        bridge.updateMyProfileInfo("Asha Rao", "9810077701", "asha@mail.example", "9", "", "2", "5", "4", "1/2/1995");
        AppHost.settle(5000);

        portal.Portal.Request sent = portal.last("completeprofile.php");
        assertEquals(prefs.getString("user_id"), sent.get("userid"));
        assertEquals("Asha Rao", sent.get("username"));
        assertEquals("9", sent.get("stateid"));
        Map<String, String> user = portal.store.first("users", "id", prefs.getString("user_id"));
        assertEquals("1", user.get("profilecompleted"));
        assertTrue(Integer.parseInt(user.get("wallet")) > 10);
        assertEquals(Integer.parseInt(user.get("wallet")), prefs.getInt("wallet", 0));
        assertEquals("Asha Rao@@9810077701@@asha@mail.example@@na@@9@@2@@1/2/1995@@5@@4$0", bridge.getMyProfileData());
    }

    @Test
    public void typedMobileIsVerifiedByTheOtpSmsTheAppSendsItself() throws Exception {
        openHome("9810077702");
        bridge.varifyMobile("Verify your mobile number");
        EditText number = ShadowDialog.getLatestDialog().findViewById(R.id.numberTextView);
        number.setText("98100");
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals("Please provide correct Mobile Number", number.getError().toString());

        number.setText("9810077702");
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals("9810077702", prefs.getString("mobile_no"));
        TextView ask = ShadowDialog.getLatestDialog().findViewById(R.id.tv2);
        assertTrue(ask.getText().toString().contains("verify your mobile number"));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();

        // the OTP SMS goes to the phone's own number and lands in its inbox
        String text = null;
        for (int i = 0; i < 100 && text == null; i++) {
            Thread.sleep(50);
            if (shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null) {
                text = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
            }
        }
        assertEquals("9810077702", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        ContentValues sms = new ContentValues();
        sms.put("address", "9810077702");
        sms.put("body", text);
        sms.put("date", System.currentTimeMillis());
        sms.put("type", 1);
        app.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
        AppHost.settle(15000);

        assertEquals("9810077702", portal.last("verifymobile1.php").get("mobile"));
        assertEquals("1", portal.store.first("users", "mobile", "9810077702").get("verifymobile"));
        assertTrue(bridge.getMyProfileData().endsWith("$1"));
    }

    @Test
    public void verificationNeedsASimCard() throws Exception {
        openHome("9810077703");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        bridge.varifyMobNum("9810077703");
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv2);
        assertEquals("Your sim card is not detected", message.getText().toString());
    }

    @Test
    public void messagesFaqHelpAndTermsAreShown() throws Exception {
        openHome("9810077704");
        int key = MessageTable.MessageKey.ENM_DEFAULT_APP_MSG_TRY_LATER.ordinal();
        assertEquals(MessageTable.messages[key], bridge.getUserMessageToShow(key));

        File warty = new File(CommonFunctions.baseDir, "Warty");
        Files.write(new File(warty, "FAQ.txt").toPath(), "Q: What is Custo?\nA: A keeper.".getBytes());
        Files.write(new File(warty, "HELP.txt").toPath(), "Tap + to add.".getBytes());
        assertEquals("Q: What is Custo?\nA: A keeper.", bridge.getFAQToShow());
        assertEquals("Tap + to add.", bridge.getHelpToShow());

        // the terms come from the carrier's refresh file and are kept beside them
        portal.store.delete("carrier_files", "name", "TNC.txt");
        portal.store.insert("carrier_files", Store.row("name", "TNC.txt", "data", "1. Be fair.\n\t2. Pay on time."));
        assertEquals("1. Be fair.2. Pay on time.", bridge.getTC());
        assertEquals("1. Be fair.\n\t2. Pay on time.", new String(Files.readAllBytes(new File(warty, "TNC.txt").toPath())));
    }

    @Test
    public void linksOpenTheBrowserDialerAndMail() throws Exception {
        openHome("9810077705");
        bridge.openUrl("http://deals.example/today");
        assertEquals(Uri.parse("http://deals.example/today"), next().getData());
        bridge.openBrowserIntent("http://shop.example/");
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).peekNextStartedActivity().getAction());
        assertEquals(Uri.parse("http://shop.example/"), next().getData());
        bridge.launchCompanyWebPage("12");
        assertTrue(next().getDataString().endsWith("/createpurchase/cominfo.php?companyid=12"));

        bridge.openCallOrEmailIntent(" 9810012345 ", "call");
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9810012345", dial.getDataString());
        bridge.openCallOrEmailIntent("care@mail.example", "email");
        Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("care@mail.example", mail.getData().getSchemeSpecificPart());
        bridge.openCallOrEmailIntent("", "call");
        assertNull(next());
    }

    @Test
    public void pagesOpenTheirScreens() throws Exception {
        openHome("9810077708");
        bridge.IWantPage();
        assertEquals(IWant.class.getName(), next().getComponent().getClassName());
        bridge.showComplaints();
        assertEquals(ShowAllComplaint.class.getName(), next().getComponent().getClassName());
        // A purchase of the company the page's form lists first (the portal's Fabrikam), complained about from the
        // page's list: the form for it (page 0) opens, asks the address and sends the complaint.
        bridge.GetCategory(0);
        bridge.createOrUpdatePurchase("0", "0", "0", "Hall light", "Fabrikam", "0", "0", "S1", "", "B1", "Shop", "2026-01-05",
                "12", "1", "", 0, "Create");
        AppHost.settle(5000);
        assertEquals("10", portal.last("warranty1.php").get("Manufacturer_id"));
        HomeActivity.warrantyStore.items.clear(); // as a new process has it, whatever an earlier test left
        bridge.GetWarranties("All");
        bridge.complaintAct("0");
        Intent complaint = next();
        assertEquals(UserCompalinPage.class.getName(), complaint.getComponent().getClassName());
        assertEquals("0", complaint.getStringExtra("index"));
        Activity form = AppHost.open(UserCompalinPage.class, complaint);
        assertEquals("Hall light", ((TextView) form.findViewById(R.id.prodName)).getText().toString());
        ((EditText) form.findViewById(R.id.complaint)).setText("Light not working");
        ((EditText) form.findViewById(R.id.address)).setText("4 Lake Road");
        assertTrue(form.findViewById(R.id.address).isShown());
        ComplaintsTest.typeCaptcha(form);
        form.findViewById(R.id.submit).performClick();
        AppHost.settle(5000);
        assertEquals("10", portal.store.first("complaint", "query", "Light not working").get("company_id"));
    }

    @Test
    public void purchaseIsReferredToAFriend() throws Exception {
        openHome("9810077707");
        // the purchase list as GetWarranties fills it for the page
        HomeActivity.warrantyStore.items.clear();
        HomeActivity.warrantyStore.items.add(new ListItem(1, 0, "921", "Acme", "31", "Television", "41", "LED", "51",
                "Smart TV", "Smart Box", "", "X100", "X100", "2024-01-05", "12", "500", "S2", "", "Shop", "", "", "",
                "B2", "", "", 0, "", "", "", "", "", "", "", "", "", "", ""));

        bridge.referFriend("0");
        org.robolectric.shadows.ShadowActivity.IntentForResult share = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(111, share.requestCode);
        String text = ((Intent) share.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("product Smart Box of Acme."));
        assertTrue(text, text.endsWith("companyadmin/api/refer.php?id=" + prefs.getString("user_id")));
    }

    @Test
    public void feedbackIsWrittenAndMailedToTheFeedbackAddress() throws Exception {
        openHome("9810077706");
        UserSession.userName = "Asha";
        assertEquals(1, bridge.sendFeedback(""));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(MessageTable.messages[MessageTable.MessageKey.ENM_SETT_WARN_FEEDBACK_BLANK.ordinal()],
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        EditText input = (EditText) shadowOf(dialog).getView();
        input.setText("Love the reminders");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        UserSession.userName = "";
        Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Feedback Love the reminders", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    private Intent next() {
        Intent intent = shadowOf(home).getNextStartedActivity();
        return intent != null ? intent : shadowOf(app).getNextStartedActivity();
    }
}
