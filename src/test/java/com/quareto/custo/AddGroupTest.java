package com.quareto.custo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import portal.Store;

/** Contacts from the phone book picked into a delegated task or a group (AddGroup, opened by the page's bridge). */
@RunWith(RobolectricTestRunner.class)
public class AddGroupTest extends PortalTest {

    private HomeActivity home;
    private JsBridge bridge;
    private PhoneData phone;

    @Before
    public void openHome() throws Exception {
        phone = PhoneData.install();
        phone.contact("Asha", "09810000001");
        phone.contact("Ravi", "+919810000002");
        phone.contact("Short", "12345");
        phone.contact("Tara", "9810000003");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_id", "7").commit();
        home = (HomeActivity) AppHost.next(AppHost.open(SplshScreen.class, new Intent(Intent.ACTION_MAIN)), 3000);
        bridge = HomeActivity.javascriptBridge;
        // the signed-up users the server knows
        portal.store.insert("users", Store.row("name", "Asha", "mobile", "9810000001"));
        portal.store.insert("users", Store.row("name", "Ravi", "mobile", "9810000002"));
        // a new process: the screen's statics as they start
        AddGroup.mobs.clear();
        AddGroup.multiplemob = "";
        AddGroup.position = -1;
    }

    private AddGroup openAddGroup(String mode) throws Exception {
        bridge.DelegateTaskToAnotherPerson(1, "Buy milk", "2 litres", "2030-05-12", "10:00", 1, 1, "", 2, mode, "#ff0000");
        AddGroup add = (AddGroup) AppHost.next(home, 0);
        AppHost.settle(3000);
        return add;
    }

    private List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.contactname)).getText().toString());
        }
        return names;
    }

    private void click(ListView list, String name) {
        int i = names(list).indexOf(name);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    @Test
    public void taskIsDelegatedToTheChosenCustoUserWithItsFiles() throws Exception {
        File note = File.createTempFile("note", ".pdf");
        File voice = File.createTempFile("voice", ".3gp");
        Files.write(voice.toPath(), new byte[]{5, 6});
        bridge.setTaskFiles("", note.getPath(), voice.getPath());
        AddGroup add = openAddGroup("Deligate");
        ListView list = (ListView) add.findViewById(R.id.contactlist);
        assertEquals(List.of("Asha", "Ravi", "Tara"), names(list));

        click(list, "Ravi");
        add.findViewById(R.id.ImageButton).performClick();
        AppHost.settle(5000);

        Map<String, String> task = portal.store.first("delegated_tasks", "mobile", "9810000002");
        String[] f = task.get("data").split("@");
        assertEquals("Buy milk", f[1]);
        assertEquals("2", f[9]);
        assertEquals("7-" + f[11] + "-" + voice.getName(), f[12]);
        assertEquals("7-" + f[11] + "-" + note.getName(), f[13]);
        assertEquals("ff0000", f[16]);
        Map<String, String> up = portal.store.first("ftp_uploads", "name", f[12]);
        assertArrayEquals(new byte[]{5, 6}, Files.readAllBytes(new File(up.get("path")).toPath()));
        assertTrue(add.isFinishing());
    }

    @Test
    public void pickedContactsAreSavedAsAGroup() throws Exception {
        AddGroup add = openAddGroup("Together");
        ListView list = (ListView) add.findViewById(R.id.contactlist);
        click(list, "Asha");
        click(list, "Ravi");
        click(list, "Asha");
        add.findViewById(R.id.groupcontact).performClick();
        AppHost.settle(3000);
        ((EditText) add.findViewById(R.id.addgroupContactEditbox1)).setText("Family");
        add.findViewById(R.id.ImageButton).performClick();

        ((EditText) add.findViewById(R.id.addgroupContactEditbox1)).setText("Friends");
        add.findViewById(R.id.ImageButton).performClick();

        List<CustoGroup> groups = HomeActivity.dbHelper.getCustoGroups();
        assertEquals("Family", groups.get(0).name);
        assertEquals("9810000001,9810000002", groups.get(0).memberCount);
        assertEquals("Friends", groups.get(1).name);
        assertEquals("9810000001,9810000002", groups.get(1).memberCount);
    }

    @Test
    public void aSelectionIsDroppedWhenASearchChangesTheList() throws Exception {
        AddGroup add = openAddGroup("Deligate");
        ListView list = (ListView) add.findViewById(R.id.contactlist);
        click(list, "Asha");
        ((EditText) add.findViewById(R.id.searchContactEditbox)).setText("Ra");
        AppHost.settle(1000);
        assertEquals(List.of("Ravi"), names(list));

        int sent = portal.store.table("delegated_tasks").size();
        add.findViewById(R.id.ImageButton).performClick();
        AppHost.settle(3000);
        assertEquals("Please select any contact", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, portal.store.table("delegated_tasks").size());
    }

    @Test
    public void aGroupRowIsNotTakenForAContact() throws Exception {
        AddGroup add = openAddGroup("Together");
        click((ListView) add.findViewById(R.id.contactlist), "Ravi");
        add.findViewById(R.id.groupcontact).performClick();
        AppHost.settle(3000);
        ((EditText) add.findViewById(R.id.addgroupContactEditbox1)).setText("Family");
        add.findViewById(R.id.ImageButton).performClick();
        add.findViewById(R.id.contactbutton).performClick();
        AppHost.settle(3000);
        add.findViewById(R.id.groupcontact).performClick();
        AppHost.settle(3000);

        ListView list = (ListView) add.findViewById(R.id.contactlist);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0); // the Family row
        ((EditText) add.findViewById(R.id.addgroupContactEditbox1)).setText("Work");
        add.findViewById(R.id.ImageButton).performClick();
        assertEquals("9810000002", HomeActivity.dbHelper.getCustoGroups().get(1).memberCount);
    }

    @Test
    public void eachContactIsListedOnceHoweverOftenTheListIsLoaded() throws Exception {
        openAddGroup("Deligate").finish();
        AddGroup add = openAddGroup("Deligate");
        add.findViewById(R.id.contactbutton).performClick();
        AppHost.settle(3000);
        assertEquals(List.of("Asha", "Ravi", "Tara"), names((ListView) add.findViewById(R.id.contactlist)));
    }

    @Test
    public void aContactWithoutANumberDoesNotHideTheOnesAfterIt() throws Exception {
        phone.contact("Bina", "");
        assertEquals(List.of("Asha", "Ravi", "Tara"), names((ListView) openAddGroup("Deligate").findViewById(R.id.contactlist)));
    }

    @Test
    public void attachmentReachesTheFtpServerUnderItsUploadName() throws Exception {
        File photo = File.createTempFile("tap", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});

        assertTrue(new FtpUploader().uploadFile(photo.getPath(), "7-42-tap.jpg"));

        Map<String, String> row = portal.store.first("ftp_uploads", "name", "7-42-tap.jpg");
        assertTrue(row.get("path").endsWith("/uploads/7-42-tap.jpg"));
        assertArrayEquals(new byte[]{1, 2, 3, 4}, Files.readAllBytes(new File(row.get("path")).toPath()));
    }
}
