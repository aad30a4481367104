/*
 * Handles a reminder broadcast. It reads the task fields from the intent extras, plays the default
 * notification sound and posts a "Task Reminder" notification whose large icon is a PNG loaded
 * from the app assets. It then opens DialogActivity in a new task with the same fields. Tapping
 * the notification reopens Signup_Custo with pagenotification set to "0". Each broadcast posts a
 * new notification, since the id comes from the current time.
 */
package com.quamerel.custo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.quareto.custo.DialogActivity;
import com.quareto.custo.R;
import com.quareto.custo.Signup_Custo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class ReminderBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // These empty defaults stay if the bundle is null: getExtras then yields null, the first
        // getString throws, the trace is printed, and processing goes on. A key missing from a
        // present bundle yields null instead.
        String msg="";
        String taskdata="";
        String delegated="";
        String iconid="";
        String descriptionracker="";
        String Datetime="";
        try {
            Bundle bundle=intent.getExtras();
            msg=bundle.getString("alarm_message");
            taskdata=bundle.getString("taskdata");
            delegated=bundle.getString("Delegated");
            iconid=bundle.getString("iconid");
            descriptionracker=bundle.getString("description");
            Datetime=bundle.getString("Datetime");
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        // The ringtone is played directly here, apart from the DEFAULT_SOUND flag set on the built
        // notification below.
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = RingtoneManager.getRingtone(context, notification);
        r.play();

        // The icon id picks a file under the assets icons folder, e.g. iconid 7 gives icons/7.png.
        // If opening fails, the trace is printed and inputStream stays null.
        String assetName="icons/"+iconid+".png";
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(assetName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(inputStream);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
        }
        // For example, description "Pay rent" and Datetime "5 PM" give "Pay rent due on 5 PM",
        // used as both the short and the expanded text.
        String finalmsgnotificaftion=descriptionracker+" due on "+Datetime;
        BitmapDrawable bitmapDrawable = null;
        bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

        Intent intent1 = new Intent(context, Signup_Custo.class);
        intent1.putExtra("pagenotification","0");

        // CLEAR_TOP with SINGLE_TOP reuses a Signup_Custo already on top of the back stack instead
        // of stacking a new one. FLAG_UPDATE_CURRENT with request code 0 makes every reminder
        // refresh the same PendingIntent's extras.
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

        // setWhen is called twice, and the later call with the current time is the one that holds.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.warty4)
                .setLargeIcon(bitmap)
                .setTicker("Task Reminder")
                .setWhen(0L)
                .setAutoCancel(true)
                .setContentTitle("Task Reminder")
                .setStyle(new NotificationCompat.BigTextStyle().bigText(finalmsgnotificaftion)).setContentText(finalmsgnotificaftion)
                .setWhen(Calendar.getInstance().getTimeInMillis());


        Notification notification1 = builder.build();
        notification1.defaults |= Notification.DEFAULT_SOUND;
        notification1.defaults |= Notification.DEFAULT_VIBRATE;
        // Casting the millisecond clock to int keeps its low 32 bits, so reminders posted at
        // different milliseconds get different ids and do not replace one another.
        notificationManager.notify((int) System.currentTimeMillis(), notification1);

        Intent intent2=new Intent(context, DialogActivity.class);
        // NEW_TASK is required because the activity is started from a receiver's context rather
        // than from an activity.
        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent2.putExtra("message","alarm_message");
        intent2.putExtra("taskdata",taskdata);
        intent2.putExtra("Delegated",delegated);
        intent2.putExtra("description",descriptionracker);
        intent2.putExtra("iconid",iconid);
        intent2.putExtra("Datetime",Datetime);
        context.startActivity(intent2);


    }
}
