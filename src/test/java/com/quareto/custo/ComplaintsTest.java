package com.quareto.custo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quareto.keeper.database.KeeperDao;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.Store;

/** A complaint registered, listed, answered by the user's verdict, and the chat with the company about it. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintsTest extends PortalTest {

    @Before
    public void appStarted() {
        // What the app's start sets up: the bridge's context, the signed-up user.
        JsBridge.mContext = RuntimeEnvironment.getApplication();
        HomeActivity.prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());
        HomeActivity.prefs.putString2("user_id", "7");
        HomeActivity.prefs.putString2("mobile_no", "9811122233");
        HomeActivity.prefs.putString2("varify_mobile", "1");
        HomeActivity.prefs.putInt2("over_lay", 1);
    }

    /** The form for a company as the dashboard map opens it (page 2), filled and sent. */
    private String complain(int page, String text) throws Exception {
        WarrantyTabsTest.subscribe("21", "Brightfix", "2", "211");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCompalinPage.class)
                .putExtra("page", page).putExtra("company_id", "21").putExtra("company_name", "Brightfix")
                .putExtra("company_logo", "").putExtra("sub_id", "211").putExtra("amc_product", "Split AC");
        UserCompalinPage form = AppHost.open(UserCompalinPage.class, intent);
        ((EditText) form.findViewById(R.id.complaint)).setText(text);
        typeCaptcha(form);
        form.findViewById(R.id.submit).performClick();
        AppHost.settle(5000);
        assertTrue("the form closes once sent", form.isFinishing());
        List<Map<String, String>> rows = portal.store.table("complaint");
        assertEquals(text, rows.get(rows.size() - 1).get("query"));
        return rows.get(rows.size() - 1).get("id");
    }

    @Test
    public void aComplaintFromTheMapIsSentStoredAndNotified() throws Exception {
        String id = complain(2, "Cooling stopped");
        Map<String, String> sent = portal.store.first("complaint", "id", id);
        assertEquals("21", sent.get("company_id"));
        assertEquals("7", sent.get("user_id"));
        assertEquals("211", sent.get("amcid"));
        assertEquals("Split AC", sent.get("model_code"));

        List<ComplaintItem> mine = new KeeperDao().getComplaintUsers(id, "1");
        assertEquals(1, mine.size());
        assertEquals("Cooling stopped", mine.get(0).complaint);
        assertEquals("Open", mine.get(0).status);

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Brightfix - Support Ticket",
                shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle().toString());
    }

    @Test
    public void anEmptyComplaintIsNotSent() throws Exception {
        WarrantyTabsTest.subscribe("21", "Brightfix", "2", "211");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCompalinPage.class)
                .putExtra("page", 1).putExtra("company_id", "21").putExtra("company_name", "Brightfix");
        int before = portal.calls.size();
        UserCompalinPage form = AppHost.open(UserCompalinPage.class, intent);
        typeCaptcha(form);
        form.findViewById(R.id.submit).performClick();
        AppHost.settle(1000);
        assertEquals("Enter Service Request", ((EditText) form.findViewById(R.id.complaint)).getError().toString());
        assertEquals(before, portal.calls.size());
    }

    @Test
    public void aComplaintWithAWrongCaptchaIsNotSent() throws Exception {
        WarrantyTabsTest.subscribe("21", "Brightfix", "2", "211");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCompalinPage.class)
                .putExtra("page", 1).putExtra("company_id", "21").putExtra("company_name", "Brightfix");
        int before = portal.calls.size();
        UserCompalinPage form = AppHost.open(UserCompalinPage.class, intent);
        ((EditText) form.findViewById(R.id.complaint)).setText("Cooling stopped");
        ((EditText) form.findViewById(R.id.capthaEditText)).setText("AB123");
        form.findViewById(R.id.submit).performClick();
        AppHost.settle(5000);
        assertEquals(before, portal.calls.size());
    }

    /** The user copies the code the form shows into its captcha field. */
    static void typeCaptcha(Activity form) {
        ((EditText) form.findViewById(R.id.capthaEditText)).setText(((TextView) form.findViewById(R.id.captchaTv)).getText());
    }

    private String lastId;

    /** ShowAllComplaint's row for the complaint, opened. */
    private DetailView openDetail(String text) throws Exception {
        lastId = complain(1, text);
        Activity all = AppHost.open(ShowAllComplaint.class, new Intent());
        ListView list = all.findViewById(R.id.showComp);
        shadowOf(list).populateItems();
        int row = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(android.R.id.text2)).getText().toString().contains(text)) {
                row = i;
            }
        }
        shadowOf(list).performItemClick(row);
        return (DetailView) AppHost.next(all, 0);
    }

    @Test
    public void fixedGivesTheTechnicianCodeAndResolves() throws Exception {
        DetailView detail = openDetail("Noisy fan");
        String id = lastId;
        synchronized (portal.store) {
            portal.store.first("complaint", "id", id).put("technician", "Ravi"); // the company assigns him
        }
        detail.findViewById(R.id.probFix).performClick();
        AppHost.settle(5000);

        String otp = portal.store.first("complaint", "id", id).get("otp");
        assertEquals("6", portal.store.first("complaint", "id", id).get("status"));
        assertEquals("Resolved", ((TextView) detail.findViewById(R.id.statusName)).getText().toString());
        ComplaintItem stored = new KeeperDao().getComplaintUsers(id, "1").get(0);
        assertEquals("Resolved", stored.status);
        assertEquals(otp, stored.otp);
        assertEquals("Ravi", stored.techName);
    }

    @Test
    public void withoutATechnicianNothingChangesAndCancelDeletes() throws Exception {
        DetailView detail = openDetail("Leaking pipe");
        String id = lastId;
        detail.findViewById(R.id.probntFix).performClick();
        AppHost.settle(5000);
        assertEquals("1", portal.store.first("complaint", "id", id).get("status"));
        assertEquals("Open", new KeeperDao().getComplaintUsers(id, "1").get(0).status);

        detail.findViewById(R.id.cancel).performClick();
        AppHost.settle(5000);
        assertEquals("7", portal.store.first("complaint", "id", id).get("status"));
        assertTrue(new KeeperDao().getComplaintUsers(id, "1").isEmpty());
    }

    @Test
    public void chatShowsBothSidesAndSendsTheUsersMessage() throws Exception {
        String id = complain(1, "No hot water");
        complain(1, "Dim display");
        String reply = portal.store.insert("complaintresponse", Store.row("service_query_request_id", id, "companyid", "21",
                "response", "Technician visits tomorrow", "replyof", "2", "queryimageurl", "", "datetime", "2026-12-16 10:00:00"));
        // The company's reply comes as an "adminresponse" push too; its notification is tapped.
        RuntimeEnvironment.getApplication().startService(new Intent().setComponent(new android.content.ComponentName(
                RuntimeEnvironment.getApplication(), GCMIntentService.class)).putExtra("taskType",
                "adminresponse=Brightfix@#@Technician visits tomorrow@#@" + id + "@#@21@#@2@#@2026-12-16@#@" + reply));
        AppHost.runServices();
        Intent tap = null;
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (android.app.Notification n : shadowOf(nm).getAllNotifications()) {
            tap = shadowOf(n.contentIntent).getSavedIntent().hasExtra("chat_page") ? shadowOf(n.contentIntent).getSavedIntent() : tap;
        }
        Activity chat = AppHost.open(LauncherActivity.class, tap);
        for (Activity a = chat; a != null; a = AppHost.next(a, 0)) {
            chat = a; // through the main screen to the chat
        }
        assertEquals(ServiceCompCommuni.class, chat.getClass());
        AppHost.settle(5000);
        String shown = AppHost.describe(chat);
        assertEquals(shown, 1, shown.split("Technician visits tomorrow", -1).length - 1); // stored by push and fetch, shown once
        assertTrue(shown, shown.contains("No hot water"));

        ((TextView) chat.findViewById(R.id.chatText)).setText("Morning please");
        chat.findViewById(R.id.buttonSend).performClick();
        AppHost.settle(5000);
        Map<String, String> sent = portal.store.find("complaintresponse", "replyof", "1").get(0);
        assertEquals("Morning please", sent.get("response"));
        assertEquals(id, sent.get("service_query_request_id"));
        assertEquals(2, new KeeperDao().getComplaintTickets("21", id).size());
        assertEquals("", ((TextView) chat.findViewById(R.id.chatText)).getText().toString());
    }

    @Test
    public void cmiPageHasTheUsersDetailsAndTheBridgeSavesItsForm() throws Exception {
        // The app's start for the signed-up user: the splash, then the main screen.
        assertEquals(HomeActivity.class, AppHost.next(AppHost.open(SplshScreen.class, new Intent(Intent.ACTION_MAIN)), 3000).getClass());
        CmiComplaintPage cmi = AppHost.open(CmiComplaintPage.class, new Intent(RuntimeEnvironment.getApplication(), CmiComplaintPage.class));
        android.webkit.WebView web = cmi.findViewById(R.id.notificationWebView);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("file:///android_asset/cmi.html?userid=7&mobile="));

        // The page's submit, as cmi.html calls its "Android" object.
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("Android");
        bridge.cmiComplaint("Ann", "9811122233", "ann@mail.example", "No power", "12 Mall Road", "Pune", "MH", "W-9",
                "411001", "Inverter", "Voltline", "INV1", "S9", "2026-01-01", "Stops at night", "Shop", "I-5", "2");
        bridge.showCMImessage("Your service request has been saved.");
        AppHost.settle(1000);
        android.app.AlertDialog saved = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        saved.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(ShowAllComplaint.class, AppHost.next(cmi, 0).getClass());

        ComplaintItem stored = null;
        for (ComplaintItem c : new KeeperDao().getComplaintUsers("", "0")) {
            if ("11".equals(c.companyId)) {
                stored = c;
            }
        }
        assertEquals("UnResolved", stored.status);
        assertEquals("Inverter", stored.userWritten);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // decodes the photo
    public void aPickedPhotoIsCroppedSentAndShownInTheUsersBubble() throws Exception {
        String id = complain(1, "Cracked panel");
        ServiceCompCommuni chat = AppHost.open(ServiceCompCommuni.class, new Intent(RuntimeEnvironment.getApplication(), ServiceCompCommuni.class)
                .putExtra("ticket_no", id).putExtra("comp_id", "21").putExtra("query", "Cracked panel")
                .putExtra("date", "2026-12-16").putExtra("compLogo", ""));
        AppHost.settle(5000);
        chat.findViewById(R.id.galery).performClick();
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // From Gallery
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        java.io.File photo = new java.io.File(chat.getCacheDir(), "panel.png");
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(400, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(img, "png", photo);
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));

        // The crop screen writes its result to the file it was given and answers through 6709.
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(com.soundcloud.android.crop.Crop.REQUEST_CROP, crop.requestCode);
        android.net.Uri out = crop.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        java.nio.file.Files.copy(photo.toPath(), new java.io.File(out.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(chat).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(android.provider.MediaStore.EXTRA_OUTPUT, out));

        ((TextView) chat.findViewById(R.id.chatText)).setText("See the photo");
        chat.findViewById(R.id.buttonSend).performClick();
        AppHost.settle(5000);
        Map<String, String> sent = portal.store.find("complaintresponse", "replyof", "1").get(0);
        assertEquals("See the photo", sent.get("response"));
        assertTrue(sent.get("queryimageurl"), sent.get("queryimageurl").contains("queryimage.php?id="));
        assertTrue(portal.store.table("complaintimage").get(0).get("data").length() > 0);

        ListView list = chat.findViewById(R.id.listView1);
        shadowOf(list).populateItems();
        android.view.View bubble = list.getChildAt(list.getAdapter().getCount() - 1);
        assertEquals("See the photo", ((TextView) bubble.findViewById(R.id.singleMessage)).getText().toString());
        assertEquals(android.view.View.VISIBLE, bubble.findViewById(R.id.image).getVisibility());

        // The next message, text only, goes without the photo sent before.
        ((TextView) chat.findViewById(R.id.chatText)).setText("Any news?");
        chat.findViewById(R.id.buttonSend).performClick();
        AppHost.settle(5000);
        Map<String, String> next = portal.store.first("complaintresponse", "response", "Any news?");
        assertEquals("", next.get("queryimageurl"));
    }

    @Test
    public void theEditedCmiFormIsSavedOverTheRequest() throws Exception {
        AppHost.next(AppHost.open(SplshScreen.class, new Intent(Intent.ACTION_MAIN)), 3000); // the app's start
        HomeActivity.javascriptBridge.cmiComplaint("Ann", "9811122233", "", "No power", "12 Mall Road", "Pune", "MH", "W-9", "411001",
                "Inverter", "Voltline", "INV1", "S9", "2026-01-01", "Stops at night", "Shop", "I-5", "4");
        CmiComplaintPage cmi = AppHost.open(CmiComplaintPage.class,
                new Intent(RuntimeEnvironment.getApplication(), CmiComplaintPage.class).putExtra("page", "4"));
        android.webkit.WebView web = cmi.findViewById(R.id.notificationWebView);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("cmi.html?userid=" + UserSession.userId + "&edit=1&page=4"));

        // The page's Update, as cmi.html calls its "Android" object in edit mode.
        ((JsBridge) shadowOf(web).getJavascriptInterface("Android")).updateCmiComplaint("4", "11", "Still off", "Inverter 2",
                "I-5", "", "", "4", "home", "Repair", "", "S9", "", "", "", "", "", "4");
        ComplaintItem stored = new KeeperDao().getComplaintUsers("4", "1").get(0);
        assertEquals("Repair", stored.userWritten);
        assertEquals("Inverter 2", stored.address);
    }
}
