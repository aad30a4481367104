package com.obrora.custo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.quareto.custo.AppHost;
import com.quareto.custo.HomeActivity;
import com.quareto.custo.JsBridge;
import com.quareto.custo.PortalTest;
import com.quareto.custo.R;
import com.quareto.custo.Signup_Custo;
import com.quareto.keeper.database.KeeperDao;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen widget shows today's to-dos, one at a time, and opens them on a click. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.Host.class)
public class WidgetTest extends PortalTest {

    /** The home screen: an update for the provider reaches each of its widgets, as AppWidgetService does. */
    @Implements(AppWidgetManager.class)
    public static class Host extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }

        /** A partial update changes only what it names on each widget shown. */
        @Implementation
        protected void partiallyUpdateAppWidget(int[] appWidgetIds, RemoteViews views) {
            for (int id : appWidgetIds) {
                views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
            }
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTodaysTasksPagesThroughThemAndOpensThem() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        KeeperDao.dbHelper = null;
        KeeperDao dao = new KeeperDao(app);
        dao.insertTodoItem("1", "5550101", "Call the plumber", today, "10:00", "0", "0", "", "Me", 1, 1, "", 0, "");
        dao.insertTodoItem("2", "ann@mail.example", "Mail the invoice", today, "11:00", "1", "0", "", "Me", 1, 1, "", 0, "");
        dao.insertTodoItem("1", "5550102", "Yesterday's call", "2000-01-01", "09:00", "0", "0", "", "Me", 1, 1, "", 0, "");
        // a task that Ann sends, as the push service hands it on
        AppHost.push("delegatedTask=56@5550103@A request@" + today + "@12:00@@1@0@Ann@9@7@7@NA@NA@NA@NA@" + today);
        // The launcher's process, where the app has not run.
        KeeperDao.dbHelper = null;
        JsBridge.mContext = null;
        Signup_Custo.appContext = null;
        ExampleProvider.currentIndex = 0;

        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(ExampleProvider.class, R.layout.widget_layout);
        View widget = shadowOf(manager).getViewFor(id);
        assertEquals("1/2", text(widget, R.id.textView2));
        assertEquals("Mail the invoice", text(widget, R.id.textDescription));
        assertEquals(View.VISIBLE, widget.findViewById(R.id.priorityimg).getVisibility()); // the task's priority, not the request's
        assertEquals("1/1", text(widget, R.id.textView22));

        widget.findViewById(R.id.sync_button1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        widget = shadowOf(manager).getViewFor(id);
        assertEquals("2/2", text(widget, R.id.textView2));
        assertEquals("Call the plumber", text(widget, R.id.textDescription));
        assertEquals("5550101", text(widget, R.id.tasknametext));
        assertEquals(View.INVISIBLE, widget.findViewById(R.id.priorityimg).getVisibility());

        widget.findViewById(R.id.symbolimage).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550101", dial.getDataString());
        widget.findViewById(R.id.Viewtask1).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pagingKeepsTheOtherButtonsAndATasksAttachmentOpens() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        AppHost.open(HomeActivity.class, new Intent());
        File note = File.createTempFile("note", ".pdf");
        HomeActivity.javascriptBridge.setTaskFiles("", note.getPath(), "");
        HomeActivity.dbHelper.insertTodoItem("5", "", "Pay the gas bill", today, "09:00", "0", "0", "", "Me", 1, 1, "", 0, "");
        HomeActivity.javascriptBridge.setTaskFiles("", "", "");
        HomeActivity.dbHelper.insertTodoItem("8", "", "Water the plants", today, "18:00", "0", "0", "", "Me", 1, 1, "", 0, "");
        // The launcher's process, whose home screen builds each widget anew from the views last sent to it.
        KeeperDao.dbHelper = null;
        JsBridge.mContext = null;
        Signup_Custo.appContext = null;
        ExampleProvider.currentIndex = 0;
        shadowOf(app).clearNextStartedActivities();

        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        shadowOf(manager).setAlwaysRecreateViewsDuringUpdate(true);
        int id = shadowOf(manager).createWidget(ExampleProvider.class, R.layout.widget_layout);
        shadowOf(manager).getViewFor(id).findViewById(R.id.sync_button1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View widget = shadowOf(manager).getViewFor(id);
        assertEquals("Pay the gas bill", text(widget, R.id.textDescription));

        widget.findViewById(R.id.attachment).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(note.getCanonicalPath(), open.getData().getPath());

        widget.findViewById(R.id.sync_button2).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("1/2", text(shadowOf(manager).getViewFor(id), R.id.textView2));
    }
}
