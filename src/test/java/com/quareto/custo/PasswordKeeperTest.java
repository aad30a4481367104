package com.quareto.custo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The password and document keeper, through the bridge the main screen registers as "Android". */
@RunWith(RobolectricTestRunner.class)
public class PasswordKeeperTest extends PortalTest {

    private HomeActivity home;
    private JsBridge bridge;

    @Before
    public void openHome() throws Exception {
        // a signed-up user's start: the splash, then the main screen
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_id", "7").commit();
        home = (HomeActivity) AppHost.next(AppHost.open(SplshScreen.class, new Intent(Intent.ACTION_MAIN)), 3000);
        bridge = HomeActivity.javascriptBridge;
    }

    @Test
    public void masterPasswordIsSavedCheckedAndChangedWithTheOldOne() {
        assertEquals(0, bridge.PasswordSaveOrNotForPasswordKeeperService());
        bridge.savePaswwordKeeperPaswword("4321");
        assertEquals(1, bridge.PasswordSaveOrNotForPasswordKeeperService());
        assertEquals(1, bridge.CheckPaswwordKeeperPaswword("4321"));
        assertEquals(0, bridge.CheckPaswwordKeeperPaswword("1234"));
        assertEquals(0, bridge.updatePkServicePassword("0000", "5555"));
        assertEquals(1, bridge.updatePkServicePassword("4321", "5555"));
        assertEquals(1, bridge.CheckPaswwordKeeperPaswword("5555"));
    }

    @Test
    public void detailsAreSavedListedUpdatedAndDeleted() {
        bridge.savePaswwordKeeperDetails(1, "K-55--http://bill.example--12-05-2024");
        bridge.savePaswwordKeeperDetails(2, "98100--http://phone.example--13-05-2024");
        assertEquals(2, bridge.getNumberOfPk());

        // ids, questions (the type), dates and data, each list "QQQ"-led, joined by "@@"
        String[] bills = bridge.GetPasswordKeeperDetails(1).split("@@");
        int id = Integer.parseInt(bills[0].substring(3));
        assertEquals("QQQ1", bills[1]);
        assertTrue(bills[2], bills[2].matches("QQQ\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d"));
        assertEquals("QQQK-55--http://bill.example--12-05-2024", bills[3]);
        assertEquals(3, bridge.GetPasswordKeeperDetails(0).split("@@")[0].split("QQQ").length);

        // the row goes sixth, as KeeperDao.updatePasswordDetail takes it
        bridge.updatePaswwordKeeperDetails("Electricity", "user7", "secret", "http://bill.example", "pet", id, 0);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("wartydb").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("select password_for, password from pk_details where _id = ?", new String[] {"" + id})) {
            assertTrue(c.moveToFirst());
            assertEquals("Electricity", c.getString(0));
            assertEquals("secret", c.getString(1));
        }
        db.close();

        bridge.DeletePkDetails(id, 0);
        assertEquals(1, bridge.getNumberOfPk());
        assertEquals("@@@@@@", bridge.GetPasswordKeeperDetails(1));
        bridge.DeleteAllPkDetails();
        assertEquals(0, bridge.getNumberOfPk());
    }

    @Test
    public void csvExportWritesEachKindOfDetailForASignedInUser() throws Exception {
        bridge.savePaswwordKeeperDetails(1, "K-55--http://bill.example--12-05-2024");
        bridge.savePaswwordKeeperDetails(2, "98100--http://phone.example--13-05-2024");
        bridge.savePaswwordKeeperDetails(3, "Bank--IFSC1--4111--12/29--123--http://bank.example--asha--pw");
        // the page sends the seven kinds, each as GetPasswordKeeperDetails answered it, joined by "PPP"
        StringBuilder data = new StringBuilder();
        for (int type = 1; type <= 7; type++) {
            data.append(type == 1 ? "" : "PPP").append(bridge.GetPasswordKeeperDetails(type));
        }
        File csv = new File(CommonFunctions.wartyDir, "PasswordKeeperDetails.csv");

        UserSession.userName = "";
        assertEquals("no", bridge.makeCsvOfPkFDetails(data.toString()));
        assertTrue(!csv.exists());

        UserSession.userName = "Asha";
        try {
            assertEquals("yes", bridge.makeCsvOfPkFDetails(data.toString()));
        } finally {
            UserSession.userName = "";
        }
        String text = new String(Files.readAllBytes(csv.toPath()));
        assertTrue(text, text.contains("1,Electronic Bill,K-55,http://bill.example,12-05-2024,"));
        assertTrue(text, text.contains("1,Phone Bill,98100,http://phone.example,13-05-2024,"));
        assertTrue(text, text.contains("1,Credit Card,Bank,IFSC1,4111,12/29,123,http://bank.example,asha,pw,"));
    }

    @Test
    public void documentsAreAttachedSavedListedUpdatedAndDeleted() {
        bridge.attachFile(3);
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("/sdcard/Custo/passport.pdf"))));

        bridge.saveManageDocumnetPageDetails("Passport");
        assertEquals(1, bridge.getNumberOfDk());
        // names, paths, dates, ids, server ids, each list "$"-led, joined by "@@"
        String[] docs = bridge.GetDocumentsDetails().split("@@");
        assertEquals("$Passport", docs[0]);
        assertEquals("$/sdcard/Custo/passport.pdf", docs[1]);
        int id = Integer.parseInt(docs[3].substring(1));

        bridge.updateManageDocumnetPageDetails("Passport renewed", "/sdcard/Custo/passport2.pdf", id, 0);
        docs = bridge.GetDocumentsDetails().split("@@");
        assertEquals("$Passport renewed", docs[0]);
        assertEquals("$/sdcard/Custo/passport2.pdf", docs[1]);

        bridge.DeleteDkDetails(id, 0);
        assertEquals(0, bridge.getNumberOfDk());
    }
}
