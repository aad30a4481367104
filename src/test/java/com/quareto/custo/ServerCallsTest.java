package com.quareto.custo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.Store;

/** The calls no job's test reaches, through the app's own callers, answered by the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest extends PortalTest {

    @Before
    public void signedUp() {
        JsBridge.mContext = RuntimeEnvironment.getApplication();
        HomeActivity.prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());
        HomeActivity.prefs.putString2("user_id", "7");
        UserSession.userId = 7;
        CommonFunctions.prepareStorage();
    }

    private String user(String mobile, String password) {
        return portal.store.insert("users", Store.row("name", "Meera", "mobile", mobile, "password", password,
                "useremail", "meera@mail.example", "wallet", "40"));
    }

    @Test
    public void signInGivesTheAccountOnlyForItsPassword() throws Exception {
        String id = user("9811100001", "s3cret");
        JSONObject account = new JSONObject(CustoServer.loginUser("9811100001", "s3cret"));
        assertEquals(id, account.getJSONArray("userinfo").getJSONObject(0).getString("userdid"));
        assertEquals("0", CustoServer.loginUser("9811100001", "guess"));
    }

    @Test
    public void signInTakesAPasswordWithAnAmpersand() throws Exception {
        String id = user("9811100003", "rose&tulip");
        JSONObject account = new JSONObject(CustoServer.loginUser("9811100003", "rose&tulip"));
        assertEquals(id, account.getJSONArray("userinfo").getJSONObject(0).getString("userdid"));
    }

    @Test
    public void userDetailIsTheStoredProfile() throws Exception {
        String id = user("9811100002", "x");
        JSONObject account = new JSONObject(CustoServer.fetchUserData(id, "userDetail", ""));
        JSONObject details = account.getJSONArray("userinfo").getJSONObject(0).getJSONObject("userdetails");
        assertEquals("Meera", details.getString("name"));
        assertEquals("40", details.getString("wallet"));
    }

    @Test
    public void complaintFormForLexcomplyListsTheUsersCrmCompanies() throws Exception {
        WarrantyTabsTest.subscribe("31", "Lexcomply", "2", "311");
        portal.store.insert("crm_roles", Store.row("companyid", "31", "userid", "7", "crm_userid", "u9",
                "crm_companyid", "c5", "crm_companyname", "Acme Legal", "user_role", "Manager",
                "startdate", "2026-01-01", "enddate", "2027-01-01", "status", "1"));
        portal.store.insert("crm_roles", Store.row("companyid", "31", "userid", "8", "crm_userid", "u10",
                "crm_companyid", "c6", "crm_companyname", "Other Co", "user_role", "Staff",
                "startdate", "", "enddate", "", "status", "1"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCompalinPage.class)
                .putExtra("page", 2).putExtra("company_id", "31").putExtra("company_name", "Lexcomply")
                .putExtra("company_logo", "").putExtra("sub_id", "311");
        UserCompalinPage form = AppHost.open(UserCompalinPage.class, intent);
        AppHost.settle(5000);
        Spinner companies = form.findViewById(R.id.spinnerComapnyType);
        assertEquals(1, companies.getAdapter().getCount());
        assertEquals("Acme Legal", ((TextView) companies.getAdapter().getView(0, null, companies)
                .findViewById(R.id.textCompany)).getText().toString());
    }

    @Test
    public void aTasksVoiceNoteSentByFtpIsDownloaded() throws Exception {
        File voice = File.createTempFile("voice", ".3gp");
        Files.write(voice.toPath(), new byte[]{3, 1, 4});
        assertTrue(new FtpUploader().uploadFile(voice.getPath(), "7-12-voice.3gp"));
        new CustoServer().downloadVoice("7-12-voice.3gp");
        AppHost.settle(5000);
        assertArrayEquals(new byte[]{3, 1, 4}, Files.readAllBytes(new File(CommonFunctions.wartyDir + "/voice/7-12-voice.3gp").toPath()));
    }
}
