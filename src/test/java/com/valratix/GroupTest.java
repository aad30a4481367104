package com.valratix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quareto.custo.AppHost;
import com.quareto.custo.HomeActivity;
import com.quareto.custo.PortalTest;
import com.quareto.custo.R;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import portal.Store;

/** Consumer groups, reached from the main screen's menu: my groups, search and join, create, leave, message. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest extends PortalTest {

    private String owner;
    private String me;

    @Before
    public void users() {
        owner = portal.store.insert("users", Store.row("name", "Asha", "mobile", "9800000001", "email", "asha@example.com"));
        me = portal.store.insert("users", Store.row("name", "Ravi", "mobile", "9800000002", "email", "ravi@example.com"));
        HomeActivity.groupList.clear();
        HomeActivity.myGroupList.clear();
        // A new process: the screen's statics as they start.
        GroupActivity.pageIndex = 0;
        GroupActivity.refreshFlag = 0;
    }

    private GroupActivity openGroups() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_id", me).commit();
        Activity home = AppHost.next(AppHost.open(com.quareto.custo.SplshScreen.class, new Intent(Intent.ACTION_MAIN)), 3000);
        assertEquals(HomeActivity.class, home.getClass());
        shadowOf(home).clickMenuItem(R.id.menu_groups);
        GroupActivity groups = (GroupActivity) AppHost.next(home, 0);
        AppHost.settle(5000);
        return groups;
    }

    private String group(String title, String category, String ownerId) {
        String id = portal.store.insert("groups", Store.row("title", title, "description", title + " problems",
                "category", category, "owner", ownerId, "create_date", "01-02-2026"));
        portal.store.insert("group_members", Store.row("group_id", id, "user_id", ownerId, "admin", "1"));
        return id;
    }

    @Test
    public void myGroupsAreTheUsersOwnAfterASearchAndANewStart() throws Exception {
        String id = group("Flat owners", "1", owner);
        portal.store.insert("group_members", Store.row("group_id", id, "user_id", me, "admin", "0"));
        group("Not mine", "1", owner);

        GroupActivity groups = openGroups();
        assertEquals(me, portal.last("my_group.php").get("userid"));
        assertEquals(1, HomeActivity.myGroupList.size());
        assertEquals("Flat owners", HomeActivity.myGroupList.get(0).name);
        assertEquals("Asha", HomeActivity.myGroupList.get(0).adminName);
        assertTrue(AppHost.describe(groups).contains("Flat owners"));

        EditText search = (EditText) groups.findViewById(R.id.groupserach);
        search.setText("not mine");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.settle(5000);
        assertEquals("Not mine", HomeActivity.groupList.get(0).name);
        assertEquals(1, HomeActivity.myGroupList.size());
        assertEquals("Flat owners", HomeActivity.myGroupList.get(0).name);

        // A new start: the process's lists are gone, the app's store still holds the group.
        HomeActivity.myGroupList.clear();
        HomeActivity.groupList.clear();
        openGroups();
        assertEquals(1, HomeActivity.myGroupList.size());
        assertEquals("Flat owners", HomeActivity.myGroupList.get(0).name);
    }

    @Test
    public void searchByKeywordAndCategoryThenJoin() throws Exception {
        group("Bank charges", "4", owner);
        group("Bank flats", "1", owner);
        GroupActivity groups = openGroups();

        EditText search = (EditText) groups.findViewById(R.id.groupserach);
        search.setText("bank");
        ((android.widget.Spinner) groups.findViewById(R.id.catSpinner)).setSelection(3);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.settle(5000);
        assertEquals("4", portal.last("search_group.php").get("catid"));
        assertEquals(1, HomeActivity.groupList.size());
        assertEquals("Bank charges", HomeActivity.groupList.get(0).name);

        ListView list = (ListView) BrowsegroupFragment.listView;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        View row = list.getChildAt(1);
        row.findViewById(R.id.arrow).performClick();
        Dialog join = ShadowDialog.getLatestDialog();
        ((EditText) join.findViewById(R.id.writeProb)).setText("They charged me twice");
        join.findViewById(R.id.joinButton).performClick();
        AppHost.settle(5000);

        Map<String, String> issue = portal.store.first("group_issues", "issue", "They charged me twice");
        assertNotNull(issue);
        assertNotNull(portal.store.find("group_members", "user_id", me).get(0));
        assertTrue(groups.isFinishing());
    }

    @Test
    public void searchWithNoMatchOffersToCreate() throws Exception {
        GroupActivity groups = openGroups();
        EditText search = (EditText) groups.findViewById(R.id.groupserach);
        search.setText("nothing like this");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.settle(5000);
        assertEquals(0, HomeActivity.groupList.size());
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void createdGroupIsStoredAndShownInMyGroups() throws Exception {
        GroupActivity groups = openGroups();
        groups.findViewById(R.id.fab).performClick();
        CreateGorupActivity create = (CreateGorupActivity) AppHost.next(groups, 0);
        android.widget.Spinner category = (android.widget.Spinner) create.findViewById(R.id.android_material_design_spinner);
        category.setSelection(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) create.findViewById(R.id.gname)).setText("Park users");
        ((EditText) create.findViewById(R.id.gdescription)).setText("Keep the park clean");
        AppHost.withOnClick(create.getWindow().getDecorView(), "createGroup").performClick();
        AppHost.settle(5000);

        Map<String, String> row = portal.store.first("groups", "title", "Park users");
        assertEquals(me, row.get("owner"));
        assertEquals("Keep the park clean", row.get("description"));
        assertEquals(GroupActivity.categories[Integer.parseInt(row.get("category")) - 1], category.getSelectedItem().toString());
        assertTrue(create.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        assertEquals("Park users", HomeActivity.myGroupList.get(HomeActivity.myGroupList.size() - 1).name);
    }

    @Test
    public void myPageOpensTheMyGroupsTab() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_id", me).commit();
        AppHost.next(AppHost.open(com.quareto.custo.SplshScreen.class, new Intent(Intent.ACTION_MAIN)), 3000);
        GroupActivity groups = AppHost.open(GroupActivity.class, new Intent().putExtra("my_page", 1));
        assertEquals(1, ((ViewPager) groups.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void leavingAGroupRemovesItFromTheList() throws Exception {
        String id = group("Road repair", "12", owner);
        portal.store.insert("group_members", Store.row("group_id", id, "user_id", me, "admin", "0"));
        GroupActivity groups = openGroups();
        assertEquals(1, HomeActivity.myGroupList.size());

        ListView mine = myList(groups);
        mine.measure(0, 0);
        mine.layout(0, 0, 1000, 3000);
        mine.getChildAt(1).findViewById(R.id.deleteGroup).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        AppHost.settle(5000);

        assertEquals(id, portal.last("leave_group.php").get("groupid"));
        assertNull(portal.store.first("group_members", "user_id", me));
        assertEquals(0, HomeActivity.myGroupList.size());
    }

    @Test
    public void adminSendsAMessageToTheMembers() throws Exception {
        String id = group("Water supply", "12", me);
        portal.store.insert("group_members", Store.row("group_id", id, "user_id", owner, "admin", "0"));
        GroupActivity groups = openGroups();
        ListView mine = myList(groups);
        mine.measure(0, 0);
        mine.layout(0, 0, 1000, 3000);
        mine.getChildAt(1).findViewById(R.id.arrow).performClick();
        Dialog send = ShadowDialog.getLatestDialog();
        ((EditText) send.findViewById(R.id.tv2)).setText("Meeting on Sunday");
        send.findViewById(R.id.ok).performClick();
        AppHost.settle(5000);

        Map<String, String> msg = portal.store.first("group_messages", "group_id", id);
        assertEquals("Meeting on Sunday", msg.get("msg"));
        assertEquals(owner, msg.get("to"));
    }

    /** Taps the group's row in My Groups: its details. */
    private GroupDetailActivity openDetail(GroupActivity groups, String title) throws Exception {
        ListView mine = myList(groups);
        mine.measure(0, 0);
        mine.layout(0, 0, 1000, 3000);
        mine.performItemClick(mine.getChildAt(1), 1, 1);
        GroupDetailActivity detail = (GroupDetailActivity) AppHost.next(groups, 0);
        assertEquals(title, ((TextView) detail.findViewById(R.id.textgrpname)).getText().toString());
        return detail;
    }

    /** The group's details, then its members screen from the plus button. */
    private MemberlistActivity openMembers(GroupActivity groups, String title) throws Exception {
        GroupDetailActivity detail = openDetail(groups, title);
        detail.findViewById(R.id.plusbutton).performClick();
        return (MemberlistActivity) AppHost.next(detail, 0);
    }

    @Test
    public void aMyGroupsRowOpensTheGroupsDetailsAndMembers() throws Exception {
        String id = group("Road repair", "12", owner);
        portal.store.insert("group_members", Store.row("group_id", id, "user_id", me, "admin", "0"));
        GroupActivity groups = openGroups();
        MemberlistActivity members = openMembers(groups, "Road repair");
        assertEquals("Road repair Members", members.getSupportActionBar().getTitle().toString());
        assertEquals(id, members.getIntent().getStringExtra("groupid"));
        ListView list = (ListView) members.findViewById(R.id.memberlist);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Asha", ((TextView) list.getChildAt(0).findViewById(R.id.membername)).getText().toString());
        assertEquals("Admin", ((TextView) list.getChildAt(0).findViewById(R.id.admintext)).getText().toString());
        assertEquals("Ravi", ((TextView) list.getChildAt(1).findViewById(R.id.membername)).getText().toString());
    }

    @Test
    public void backFromTheGroupEditorKeepsTheDetails() throws Exception {
        String id = group("Road repair", "12", owner);
        portal.store.insert("group_members", Store.row("group_id", id, "user_id", me, "admin", "0"));
        GroupDetailActivity detail = openDetail(openGroups(), "Road repair");
        detail.findViewById(R.id.editgroup).performClick();
        CreateGorupActivity editor = (CreateGorupActivity) AppHost.next(detail, 0);
        editor.onBackPressed();
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent,
                shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("Road repair", ((TextView) detail.findViewById(R.id.textgrpname)).getText().toString());
    }

    @Test
    public void aMessageClosedWithBackDoesNotSilenceTheNext() throws Exception {
        GroupActivity groups = openGroups();
        EditText search = (EditText) groups.findViewById(R.id.groupserach);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Dialog first = ShadowDialog.getLatestDialog();
        first.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens the popup on the given row of the group's members, as the app fetched them (in the order they joined). */
    private MemberlistActivity popupOn(GroupActivity groups, String title, int row) throws Exception {
        MemberlistActivity members = openMembers(groups, title);
        ListView list = (ListView) members.findViewById(R.id.memberlist);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        list.getChildAt(row).findViewById(R.id.openpopup).performClick();
        return members;
    }

    /** The group's admin (the user) and another member, Asha, who joined after. */
    private MemberlistActivity popupOnAsha(String id) throws Exception {
        portal.store.insert("group_members", Store.row("group_id", id, "user_id", owner, "admin", "0"));
        return popupOn(openGroups(), "Water supply", 1);
    }

    @Test
    public void theAdminMakesAnotherMemberAdmin() throws Exception {
        String id = group("Water supply", "12", me);
        MemberlistActivity members = popupOnAsha(id);
        assertEquals("Make Admin", MemberPopup.makeAdminView.getText().toString());
        MemberPopup.makeAdminView.performClick();
        AppHost.settle(5000);

        Map<String, String> sent = portal.last("groupmembers/index/").params;
        assertEquals(owner, sent.get("node_id"));
        assertEquals(id, sent.get("group_id"));
        assertEquals("1", sent.get("status"));
        assertEquals("1", portal.store.first("group_members", "user_id", owner).get("admin"));
        ListView list = (ListView) members.findViewById(R.id.memberlist);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        TextView role = (TextView) list.getChildAt(1).findViewById(R.id.admintext);
        assertEquals("Admin", role.getText().toString());
        assertEquals(View.VISIBLE, role.getVisibility());
    }

    @Test
    public void theAdminRemovesAnotherMember() throws Exception {
        String id = group("Water supply", "12", me);
        MemberlistActivity members = popupOnAsha(id);
        MemberPopup.removeView.performClick();
        AppHost.settle(5000);

        Map<String, String> sent = portal.last("groupmembers/index/").params;
        assertEquals(owner, sent.get("node_id"));
        assertEquals(id, sent.get("group_id"));
        assertNull(sent.get("status"));
        assertNull(portal.store.first("group_members", "user_id", owner));
        assertNotNull(portal.store.first("group_members", "user_id", me));
        ListView list = (ListView) members.findViewById(R.id.memberlist);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Ravi", ((TextView) list.getChildAt(0).findViewById(R.id.membername)).getText().toString());
    }

    @Test
    public void theOnlyAdminGivingUpAdminDeletesTheGroup() throws Exception {
        String id = group("Water supply", "12", me);
        GroupActivity groups = openGroups();
        popupOn(groups, "Water supply", 0);
        assertEquals("Remove Admin", MemberPopup.makeAdminView.getText().toString());
        MemberPopup.makeAdminView.performClick();
        AppHost.settle(5000);
        assertEquals(id, portal.last("delete_group.php").get("groupid"));
        assertNull(portal.store.first("groups", "id", id));
        assertEquals(0, HomeActivity.myGroupList.size());
    }

    @Test
    public void removingMyselfLeavesTheGroup() throws Exception {
        String id = group("Road repair", "12", owner);
        portal.store.insert("group_members", Store.row("group_id", id, "user_id", me, "admin", "0"));
        GroupActivity groups = openGroups();
        popupOn(groups, "Road repair", 1);
        MemberPopup.removeView.performClick();
        AppHost.settle(5000);
        assertEquals(id, portal.last("leave_group.php").get("groupid"));
        assertNull(portal.store.first("group_members", "user_id", me));
        assertEquals(0, HomeActivity.myGroupList.size());
    }

    /** The My Groups tab's list (the second page of the pager). */
    private ListView myList(GroupActivity groups) {
        ViewPager pager = (ViewPager) groups.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            ListView list = (ListView) page.findViewById(R.id.scroll);
            if (list != null && !(list.getAdapter() instanceof android.widget.HeaderViewListAdapter
                    && ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof com.valratix.group.GroupListAdapter)) {
                return list;
            }
        }
        throw new AssertionError("no My Groups list");
    }
}
