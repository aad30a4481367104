package com.quareto.custo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.quamerel.custo.ReminderBroadcast;
import com.quareto.keeper.database.KeeperDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A task's alarm fires the reminder: its notification and the reminder dialog. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest extends PortalTest {

    private Application app;

    @Before
    public void coldProcess() {
        app = RuntimeEnvironment.getApplication();
        KeeperDao.dbHelper = null;
        JsBridge.mContext = null;
        // The device's notification sound, which the reminder plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    @Test
    public void alarmPostsTheReminderAndOpensTheTaskDialog() {
        // The alarm as the bridge sets it for a task (JsBridge.setAlarm).
        Intent alarm = new Intent(app, ReminderBroadcast.class);
        alarm.putExtra("alarm_message", "Complete Your task");
        alarm.putExtra("taskdata", "Pay the bill");
        alarm.putExtra("description", "Electricity bill");
        alarm.putExtra("Delegated", "Delegated By :-Ann");
        alarm.putExtra("iconid", "3");
        alarm.putExtra("Datetime", "2026-04-07 10:00");
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000,
                PendingIntent.getBroadcast(app, 192837, alarm, PendingIntent.FLAG_UPDATE_CURRENT));
        ShadowAlarmManager.ScheduledAlarm due = shadowOf(alarms).getNextScheduledAlarm();
        new ReminderBroadcast().onReceive(app, shadowOf(due.operation).getSavedIntent());

        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Task Reminder", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Electricity bill due on 2026-04-07 10:00", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Signup_Custo.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        Intent dialogIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), dialogIntent.getComponent().getClassName());
        DialogActivity dialog = AppHost.open(DialogActivity.class, dialogIntent);
        assertEquals("Task Reminder", ((TextView) dialog.findViewById(R.id.textView)).getText().toString());
        assertEquals("Electricity bill Due on 2026-04-07 10:00", ((TextView) dialog.findViewById(R.id.taskmessage)).getText().toString());
        assertEquals("Delegated By :-Ann", ((TextView) dialog.findViewById(R.id.delegatedby)).getText().toString());
        dialog.findViewById(R.id.buttonok).performClick();
        assertTrue(dialog.isFinishing());
    }
}
