package com.quareto.custo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import com.quamerel.custo.ReminderBroadcast;

import portal.Store;

/** To-do tasks and reminders, through the bridge the main screen registers as "Android". */
@RunWith(RobolectricTestRunner.class)
public class TasksTest extends PortalTest {

    private HomeActivity home;
    private JsBridge bridge;

    @Before
    public void openHome() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_id", "7").commit();
        home = (HomeActivity) AppHost.next(AppHost.open(SplshScreen.class, new Intent(Intent.ACTION_MAIN)), 3000);
        bridge = HomeActivity.javascriptBridge;
    }

    /** A task as AddGroup saves it for the user (type, text, description, date, time, priority, reminder). */
    private int saveTask(String text, int senderRef) {
        return HomeActivity.dbHelper.insertTodoItem("1", text, "desc", "2030-05-12", "10:00", "1", "1", "", "me",
                1, 2, "", senderRef, "red");
    }

    @Test
    public void tasksAreListedCountedUpdatedDoneAndDeleted() throws Exception {
        int id = saveTask("Pay bill", 0);
        saveTask("Call Ravi", 0);
        assertTrue(bridge.GetTaskData("2030-05-12", 1, "").contains("Pay bill"));
        assertEquals(2, bridge.getNumberOfTask("2030-05-12", "All"));
        assertEquals(2, bridge.getNumberOfTask("2030-05-12", "NotDone"));

        // an update of a delegated task goes to the server too
        portal.store.insert("delegated_tasks", Store.row("data", "Pay bill@x@x@x@x@x@x@x@x@2@1@" + id, "mobile", "9811111111"));
        // the values land by position as KeeperDao.updateTodoDetails takes them (data, checked, desc, date, time, ...)
        assertEquals(1, bridge.updateToDoListData(id, "Pay bill today", "", "desc2", "2030-05-12", "11:30", 1, 0,
                "9811111111", "red", ""));
        assertTrue(bridge.GetTaskData("2030-05-12", 1, "").contains("Pay bill today"));
        assertEquals("update", portal.last("gcm/UpdateDeletedelegateTask.php").get("UpdateOrDelete"));
        assertTrue(portal.store.find("delegated_tasks", "mobile", "9811111111").get(0).get("data").startsWith("Pay bill today@"));

        // done: the task id, then the status (2 = done)
        bridge.done_my_task(id, 2, "sender", "9811111111", "1");
        assertEquals(1, bridge.getNumberOfTask("2030-05-12", "Done"));

        bridge.delete_my_task(id, "9811111111", "9811111111");
        AppHost.settle(2000);
        assertEquals("Delete", portal.last("gcm/UpdateDeletedelegateTask.php").get("UpdateOrDelete"));
        assertTrue(portal.store.find("delegated_tasks", "mobile", "9811111111").isEmpty());
        assertEquals(1, bridge.getNumberOfTask("2030-05-12", "All"));
    }

    @Test
    public void taskSettingsAreSavedAndReadBack() {
        assertEquals("Off", bridge.getStatusForTaskManagerSetting(2));
        bridge.saveTaskSetting("On", "Off", "On", "Off", "On");
        assertEquals("On", bridge.getStatusForTaskManagerSetting(2));
        assertEquals("Off", bridge.getStatusForTaskManagerSetting(3));
        assertEquals("On", bridge.getStatusForTaskManagerSetting(4));
        assertEquals("Off", bridge.getStatusForTaskManagerSetting(5));
        assertEquals("On", bridge.getStatusForTaskManagerSetting(6));
        assertEquals("Task Manager Settings Saved!!!",
                shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void taskAndReminderTypesAreReadFromTheAssetsOnce() {
        bridge.ReadToDoListTypeXml();
        bridge.ReadToDoListTypeXml();
        String icons = bridge.ReadToDoListTypeFromSqlite();
        assertEquals(8, icons.split("<img ").length - 1);
        assertTrue(icons.contains("<img src='icons/1.png' onclick='openToDoListForm(\"call_form\""));

        bridge.ReadReminderTypeXmlAndFillInSqlite();
        assertEquals("$$1$$2$$3$$4$$5@@$$At the time$$15 minutes before$$1 hour before$$1 day before$$Other",
                bridge.ReadReminderTypeXmlAndFillInSqlite());
    }

    @Test
    public void aDelegatedTaskOpensAddGroupWithTheTask() {
        bridge.DelegateTaskToAnotherPerson(1, "Buy milk", "2 litres", "2030-05-12", "10:00", 1, 1, "", 2, "group", "red");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AddGroup.class.getName(), next.getComponent().getClassName());
        assertEquals("Buy milk", next.getStringExtra("data"));
        assertEquals("2030-05-12", next.getStringExtra("date"));
        assertEquals("group", next.getStringExtra("groupDeligate"));
    }

    @Test
    public void aReceivedTaskAcceptedOrRefusedIsStoredAndReported() {
        // id, title, description, date, time, address, type, status, sender, user ids, voice files, updated
        AppHost.push("delegatedTask=55@Fix tap@Kitchen sink@2030-05-12@10:00@Flat 4@1@0@Ravi@9@7@7@NA@NA@NA@NA@2030-05-01");
        String received = bridge.GetTaskData("2030-05-12", 2, "");
        assertTrue(received, received.contains("$$Fix tap@@$$Ravi@@") && received.contains("@@$$55@@$$2@@"));
        assertEquals(0, bridge.getNumberOfTask("2030-05-12", "All"));

        bridge.changeRequestStatus(55, "9822222222", 3);
        assertEquals("3", portal.last("gcm/changeRequestStatus.php").get("status"));
        assertEquals("55", portal.last("gcm/changeRequestStatus.php").get("sender_ref_no"));
        // accepted (3) makes it the user's own task (task_type 1), which the day's count holds
        assertEquals(1, bridge.getNumberOfTask("2030-05-12", "All"));

        // the sender deletes it: the push names the sender's task id
        AppHost.push("DeletedelegatedTask=55");
        assertEquals(0, bridge.getNumberOfTask("2030-05-12", "All"));
    }

    @Test
    public void eachTasksReminderIsScheduled() {
        long at = System.currentTimeMillis() + 3_600_000L;
        bridge.setAlarm(at, "Water the plants", "Balcony", "0", "5", "2030-05-12 10:00");
        bridge.setAlarm(at + 3_600_000L, "Pay rent", "March", "0", "5", "2030-05-12 11:00");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));
        assertEquals(2, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(at, alarm.getTriggerAtMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ReminderBroadcast.class.getName(), fired.getComponent().getClassName());
        assertEquals("Water the plants", fired.getStringExtra("taskdata"));
        assertEquals("2030-05-12 10:00", fired.getStringExtra("Datetime"));
    }

    @Test
    public void pickersAndContactsAnswerThePage() {
        bridge.openDatePicker("due");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2030, 4, 12);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("javascript:window.setDate('due', '2030-05-12')", shadowOf(HomeActivity.webView).getLastLoadedUrl());

        bridge.setSelectedNameAndNumberFromAddressBook("Ravi", "98333");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("javascript:window.setNumberForToDoCallTask('98333', 'Ravi')",
                shadowOf(HomeActivity.webView).getLastLoadedUrl());
    }
}
