/*
 * Drives a home-screen widget with two pages: today's tasks and today's requests. Each page is
 * read from KeeperDao.getTodos with today's yyyy-MM-dd date and type "1" or "2". onUpdate builds
 * the whole layout, binds both pages through bindTaskView and bindRequestView, and wires buttons
 * to broadcasts carrying the action strings below. onReceive answers those broadcasts by stepping
 * the shared static currentIndex and rebinding one page, by swapping which page is shown, or by
 * opening a tapped attachment. Both entry points create store before binding, which the bind
 * methods need.
 */
package com.obrora.custo;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.quareto.custo.CompanySubscription;
import com.quareto.custo.FileOpener;
import com.quareto.custo.HomeActivity;
import com.quareto.custo.R;
import com.quareto.custo.UserSession;
import com.quareto.keeper.database.KeeperDao;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class ExampleProvider extends AppWidgetProvider {


    /**
     * Custom broadcast actions for the task page; click intents carry them back to this provider,
     * where onReceive matches incoming actions with equals, so each string must stay distinct from
     * all the others here.
     */
    public static String nextAction = "Nextbutton";
    public static String previousAction = "PreviousButton";
    public static String whatsappAction = "ActionReceiverwhatsapp";
    public static String callAction = "ActionReceivercall";
    public static String emailAction = "ActionReceiverEmail";
    public static String audioAction = "ActionReceiveraudio";
    public static String viewAction = "ActionReceiverview";
    public static String othersAction = "ActionReceiverothers";
    public static String attachmentAction = "ActionReceiverattachment";

    /**
     * Shows the task page and hides the request page when received.
     */
    public static String taskAction = "ActionReceivertask";

    /**
     * Request-page counterparts; the trailing 1 keeps each one distinct from its task-page action.
     */
    public static String nextRequestAction = "Nextbutton1";
    public static String previousRequestAction = "PreviousButton1";
    public static String whatsappRequestAction = "ActionReceiverwhatsapp1";
    public static String callRequestAction = "ActionReceivercall1";
    public static String emailRequestAction = "ActionReceiverEmail1";
    public static String audioRequestAction = "ActionReceiveraudio1";
    public static String viewRequestAction = "ActionReceiverview1";
    public static String othersRequestAction = "ActionReceiverothers1";

    /**
     * Shows the request page and hides the task page when received.
     */
    public static String requestAction = "ActionReceiverrequest";
    public static String attachmentRequestAction = "ActionReceiverattachment1";


    private String[] labels = null;
    /**
     * Assigned only in onUpdate.
     */
    public static Context appContext = null;
    /**
     * Zero-based position of the item shown. It is static because the system creates a new
     * provider object for each broadcast. Both pages share it, so stepping one page moves the
     * other's position too; the bind methods wrap it to 0 once it reaches the list size.
     */
    public static int currentIndex = 0;
    /**
     * Size of the list most recently bound, by either page.
     */
    public static int taskCount = 0;
    /**
     * Set at the start of onReceive and onUpdate; the bind methods and isStoredAttachment read
     * through it.
     */
    public KeeperDao store;

    /**
     * Fills the task page of views from today's type "1" items and returns the text the caller
     * puts in tasknametext: the item's contact, or "No task for today" when the list is empty. The
     * list is reversed before indexing, so index 0 is the last row getTodos returned. It may
     * change the action and extras of intent, so callers that reuse intent must set their own
     * action afterwards.
     */
    private String bindTaskView(Context context,RemoteViews views,Intent intent){
        new ArrayList<>();
        SimpleDateFormat ft =new SimpleDateFormat ("yyyy-MM-dd");
        SimpleDateFormat ftT =new SimpleDateFormat ("HH:mm");

        String date_today = ft.format(new Date());
        String time_today = ftT.format(new Date());

        ArrayList<CompanySubscription> arrlit = store.getTodos(date_today,"1");

        Collections.reverse(arrlit);
        taskCount = arrlit.size();

        // Wraps the shared index. With 3 tasks, a next press from index 2 makes it 3, which lands
        // here and restarts at 0, shown as 1/3; an empty list also resets it to 0.
        if(currentIndex >= taskCount){
            currentIndex = 0;
        }

        String tn = "No task for today";

        // With no tasks the counter reads 0/0 and the per-item controls are hidden;
        // textDescription and Delegatedtext are not set on this path.
        if(arrlit.size() == 0){
            tn = "No task for today";

            views.setTextViewText(R.id.textView2,currentIndex+"/"+taskCount);

            views.setViewVisibility(R.id.timetext, View.INVISIBLE);
            views.setViewVisibility(R.id.symbolimage, View.GONE);

            views.setViewVisibility(R.id.attachment, View.INVISIBLE);
            views.setViewVisibility(R.id.playimage, View.INVISIBLE);
            views.setViewVisibility(R.id.whatsappimage, View.INVISIBLE);
            views.setViewVisibility(R.id.priorityimg, View.INVISIBLE);
            views.setViewVisibility(R.id.Completebutton, View.GONE);
            views.setViewVisibility(R.id.Viewtask, View.GONE);

        }else{

            views.setViewVisibility(R.id.Completebutton, View.VISIBLE);
            views.setViewVisibility(R.id.Viewtask, View.VISIBLE);

            views.setViewVisibility(R.id.symbolimage, View.VISIBLE);
            // Counter is one-based for display: index 0 of 4 shows 1/4.
            views.setTextViewText(R.id.textView2,(currentIndex+1)+"/"+taskCount);

            // The icon is picked by iconType from the app assets; iconType "2" loads icons/2.png.
            String source = "icons/"+arrlit.get(currentIndex).iconType+".png";

            AssetManager assetManager = context.getAssets();
            // To load images from the assets folder

            InputStream istr = null;
            // If the asset cannot be opened, the error is only printed and istr stays null, so the
            // decode below gets no data.
            try {
                istr = assetManager.open(source);
            } catch (IOException e) {
                 e.printStackTrace();
            }

            Bitmap mybitmap = null;

            try {
                Bitmap bmp= BitmapFactory.decodeStream(istr);
                mybitmap = bmp;

            } finally {
                // close the stream
                try{
                    // Closes the stream whether or not decoding succeeded; a failure to close is
                    // ignored.
                    if(istr != null) istr.close();
                }catch(IOException e){}
            }

            // setImageBitmap is invoked by name on the ImageView when the widget host applies
            // these views.
            views.setBitmap(R.id.symbolimage, "setImageBitmap", mybitmap);

            // iconType selects what a tap on the icon does: "1" opens the dialer, "2" opens an
            // email compose screen with a fixed recipient, subject and body, and anything else
            // broadcasts othersAction, which onReceive only logs.
            if(arrlit.get(currentIndex).iconType.equals("1")){
                final Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                // contact is trimmed and URI-encoded, so dial-type items need a non-null contact.
                phoneIntent.setData(Uri.parse("tel:" + Uri.encode(arrlit.get(currentIndex).contact.trim())));

                intent.setAction(callAction);
                PendingIntent pendingIntent= PendingIntent.getActivity(context, 0,phoneIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                views.setOnClickPendingIntent(R.id.symbolimage, pendingIntent);

            }else if(arrlit.get(currentIndex).iconType.equals("2")){
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse("mailto:user@mail.example"));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Email Subject");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "This is aemail body");

                intent.setAction(emailAction);
                PendingIntent pendingIntent= PendingIntent.getActivity(context, 0,emailIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                views.setOnClickPendingIntent(R.id.symbolimage, pendingIntent);

            }else{

                // A fresh intent aimed at this provider replaces the parameter here, so on this
                // path the attachment handler below is built on it rather than on the caller's
                // intent.
                intent = new Intent(context, ExampleProvider.class);
                intent.setAction(othersAction);
                // Flag 0 reuses any existing matching PendingIntent unchanged, which is enough
                // because this intent carries no extras.
                views.setOnClickPendingIntent(R.id.symbolimage, PendingIntent.getBroadcast(context, 0, intent, 0));
            }

            views.setViewVisibility(R.id.timetext, View.VISIBLE);
            views.setTextViewText(R.id.timetext,"Time :-"+arrlit.get(currentIndex).time);

            String com = "";

            // Type "2" adds a delegation line. When the current user's name appears as a substring
            // of createdBy, the line reads "Delegated to" plus assignedTo; otherwise it reads
            // "Delegated By" plus createdBy. Type "3" writes "Together With" plus the other party
            // in both cases. Any other type leaves com empty, which clears Delegatedtext.
            if(arrlit.get(currentIndex).taskType.equals("2")){

                views.setViewVisibility(R.id.whatsappimage, View.VISIBLE);

                if(arrlit.get(currentIndex).createdBy.contains(UserSession.userName)){
                    if(!arrlit.get(currentIndex).taskType.equals("1")){
                        com = "Delegated to :-"+arrlit.get(currentIndex).assignedTo;
                    }
                }else{
                    if(arrlit.get(currentIndex).taskType != "1"){
                        com = "Delegated By :-"+arrlit.get(currentIndex).createdBy;
                    }
                }

            }

            if(arrlit.get(currentIndex).taskType.equals("3")){

                views.setViewVisibility(R.id.whatsappimage, View.VISIBLE);

                if(arrlit.get(currentIndex).createdBy.contains(UserSession.userName)){
                    if(!arrlit.get(currentIndex).taskType.equals("1")){
                        com = "Together With :-"+arrlit.get(currentIndex).assignedTo;
                    }
                }else{
                    if(arrlit.get(currentIndex).taskType != "1"){
                        com = "Together With :-"+arrlit.get(currentIndex).createdBy;
                    }
                }

            }

            views.setTextViewText(R.id.textDescription,arrlit.get(currentIndex).description);


            // The returned title is the contact, with null and the literal "undefined" turned into
            // an empty string.
            String whom = arrlit.get(currentIndex).contact;

            if(whom == null || whom.equals("undefined") ){
                whom = "";
            }
            tn = whom;

            // The attachment icon shows only for a non-empty path. Tapping it broadcasts
            // attachmentAction with the path in the fileattach extra, and onReceive opens that
            // file only if isStoredAttachment confirms it.
            if(arrlit.get(currentIndex).attachment == null || arrlit.get(currentIndex).attachment.equals("")){
                views.setViewVisibility(R.id.attachment, View.INVISIBLE);

            }else{

                views.setViewVisibility(R.id.attachment, View.VISIBLE);
                String fileattached = arrlit.get(currentIndex).attachment;

                intent.setAction(attachmentAction);
                intent.putExtra("fileattach", fileattached);
                // FLAG_UPDATE_CURRENT matters here. PendingIntents with the same request code,
                // action and target are one token, and extras are not part of that match, so
                // without the flag an earlier item's path would stay attached.
                views.setOnClickPendingIntent(R.id.attachment, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            }


            if(arrlit.get(currentIndex).audioPath == null || arrlit.get(currentIndex).audioPath.equals("")){

                views.setViewVisibility(R.id.playimage, View.GONE);
            }else{

                views.setViewVisibility(R.id.playimage, View.VISIBLE);
                Intent playaudio = new Intent();
                playaudio.setAction(android.content.Intent.ACTION_VIEW);
                File file = new File(arrlit.get(currentIndex).audioPath);
                playaudio.setDataAndType(Uri.fromFile(file),"audio/*");

                playaudio.setAction(android.content.Intent.ACTION_VIEW);
                PendingIntent pendingIntent= PendingIntent.getActivity(context, 0,playaudio, PendingIntent.FLAG_UPDATE_CURRENT);
                views.setOnClickPendingIntent(R.id.playimage, pendingIntent);
            }

            // Every type other than "1" gets the share button, which opens an explicit
            // contact-picker component in another package with preset text; type "1" hides it.
            if(!arrlit.get(currentIndex).taskType.equals("1")){
                views.setViewVisibility(R.id.whatsappimage, View.VISIBLE);

                ComponentName comp = new ComponentName("com.whatsapp",
                        "com.whatsapp.ContactPicker");
                Intent intentk = new Intent();
                intentk.setComponent(comp);
                intentk.setType("text/plain");

                intentk.setAction(whatsappAction);
                intentk.putExtra(Intent.EXTRA_TEXT, "Your Message");
                PendingIntent pendingIntent= PendingIntent.getActivity(context, 0,intentk, PendingIntent.FLAG_UPDATE_CURRENT);

                views.setOnClickPendingIntent(R.id.whatsappimage,pendingIntent);
            }else{
                views.setViewVisibility(R.id.whatsappimage, View.GONE);
            }



            // Priority "1" shows the priority marker; any other value hides it, and INVISIBLE
            // keeps its space in the layout.
            if(arrlit.get(currentIndex).priority.equals("1")){

                views.setViewVisibility(R.id.priorityimg, View.VISIBLE);

            }else{
                views.setViewVisibility(R.id.priorityimg, View.INVISIBLE);
            }

            views.setTextViewText(R.id.Delegatedtext,com);

        }

        return tn;
    }



    /**
     * Accepts a path only if it equals the attachment of one of today's type "1" or type "2"
     * items, so a fileattach value matching none of them opens nothing. A null or empty path fails
     * at once; otherwise each call queries the store up to twice.
     */
    private boolean isStoredAttachment(String filepath){
        if(filepath == null || filepath.equals("")){
            return false;
        }
        String date_today = new SimpleDateFormat ("yyyy-MM-dd").format(new Date());
        for(String type : new String[]{"1","2"}){
            for(CompanySubscription item : store.getTodos(date_today,type)){
                if(filepath.equals(item.attachment)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Replaces the views of every instance of this provider with remoteViews, addressed by
     * component name rather than by widget ids.
     */
    public static void pushUpdate(Context context, RemoteViews remoteViews) {
        ComponentName myWidget = new ComponentName(context, ExampleProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(myWidget, remoteViews);
    }

    /**
     * Request-page twin of bindTaskView over today's type "2" items, writing the ids ending in 1.
     * It differs in three ways: the attachment click handler is always attached, acceptreject is
     * hidden when the list is empty, and items whose actionable is "0" show an accept/reject
     * status instead of the action buttons. Returns the contact or "No Request for today".
     */
    private String bindRequestView(Context context,RemoteViews views,Intent intent){
        new ArrayList<>();
        SimpleDateFormat ft =new SimpleDateFormat ("yyyy-MM-dd");
        SimpleDateFormat ftT =new SimpleDateFormat ("HH:mm");

        String date_today = ft.format(new Date());
        String time_today = ftT.format(new Date());


        ArrayList<CompanySubscription> arrlit = store.getTodos(date_today,"2");

        Collections.reverse(arrlit);
        taskCount = arrlit.size();

        // Same wrap as the task page; because currentIndex is shared, a position reached on the
        // task page can exceed the request list and reset here to 0.
        if(currentIndex >= taskCount){
            currentIndex = 0;
        }

        String tn = "No Request for today";

        // The counter shows 0/0 here, since the wrap above leaves the index at 0.
        if(arrlit.size() == 0){
            tn = "No Request for today";
            views.setTextViewText(R.id.textView22,currentIndex+"/"+taskCount);


            views.setViewVisibility(R.id.timetext1, View.INVISIBLE);
            views.setViewVisibility(R.id.symbolimage1, View.GONE);


            views.setViewVisibility(R.id.attachment1, View.INVISIBLE);
            views.setViewVisibility(R.id.playimage1, View.INVISIBLE);
            views.setViewVisibility(R.id.whatsappimage1, View.INVISIBLE);
            views.setViewVisibility(R.id.priorityimg1, View.INVISIBLE);
            views.setViewVisibility(R.id.Completebutton1, View.GONE);
            views.setViewVisibility(R.id.Viewtask1, View.GONE);
            views.setViewVisibility(R.id.acceptreject, View.GONE);



        }else{


            views.setTextViewText(R.id.textView22,(currentIndex+1)+"/"+taskCount);

            views.setViewVisibility(R.id.symbolimage1, View.VISIBLE);

            String source = "icons/"+arrlit.get(currentIndex).iconType+".png";

            AssetManager assetManager = context.getAssets();
            // To load images from the assets folder

            InputStream istr = null;
            try {
                istr = assetManager.open(source);
            } catch (IOException e) {
                e.printStackTrace();
            }

            Bitmap mybitmap = null;

            try {
                Bitmap bmp= BitmapFactory.decodeStream(istr);
                mybitmap = bmp;

            } finally {
                // close the stream
                try{
                    if(istr != null) istr.close();
                }catch(IOException e){}
            }

            views.setBitmap(R.id.symbolimage1, "setImageBitmap", mybitmap);



            if(arrlit.get(currentIndex).iconType.equals("1")){
                final Intent phoneIntent = new Intent(Intent.ACTION_DIAL);

                phoneIntent.setData(Uri.parse("tel:" + Uri.encode(arrlit.get(currentIndex).contact.trim())));

                intent.setAction(callRequestAction);
                PendingIntent pendingIntent= PendingIntent.getActivity(context, 0,phoneIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                views.setOnClickPendingIntent(R.id.symbolimage1, pendingIntent);

            }else if(arrlit.get(currentIndex).iconType.equals("2")){
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse("mailto:user@mail.example"));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Email Subject");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "This is aemail body");

                intent.setAction(emailRequestAction);
                PendingIntent pendingIntent= PendingIntent.getActivity(context, 0,emailIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                views.setOnClickPendingIntent(R.id.symbolimage1, pendingIntent);

            }else{

                intent = new Intent(context, ExampleProvider.class);
                intent.setAction(othersRequestAction);
                views.setOnClickPendingIntent(R.id.symbolimage1, PendingIntent.getBroadcast(context, 0, intent, 0));
            }

            views.setViewVisibility(R.id.timetext1, View.VISIBLE);
            views.setTextViewText(R.id.timetext1,"Time :-"+arrlit.get(currentIndex).time);

            String com = "";
            if(arrlit.get(currentIndex).taskType.equals("2")){
                views.setViewVisibility(R.id.whatsappimage1, View.VISIBLE);

                if(arrlit.get(currentIndex).createdBy.contains(UserSession.userName)){
                    if(!arrlit.get(currentIndex).taskType.equals("1")){
                        com = "Delegated to :-"+arrlit.get(currentIndex).assignedTo;
                    }
                }else{
                    if(arrlit.get(currentIndex).taskType != "1"){
                        com = "Delegated By :-"+arrlit.get(currentIndex).createdBy;
                    }
                }
            }

            if(arrlit.get(currentIndex).taskType.equals("3")){
                views.setViewVisibility(R.id.whatsappimage1, View.VISIBLE);

                if(arrlit.get(currentIndex).createdBy.contains(UserSession.userName)){
                    if(!arrlit.get(currentIndex).taskType.equals("1")){
                        com = "Together With :-"+arrlit.get(currentIndex).assignedTo;
                    }
                }else{
                    if(arrlit.get(currentIndex).taskType != "1"){
                        com = "Together With :-"+arrlit.get(currentIndex).createdBy;
                    }
                }
            }



            views.setTextViewText(R.id.textDescription1,arrlit.get(currentIndex).description);


            String whom = arrlit.get(currentIndex).contact;

            if(whom == null || whom.equals("undefined") ){
                whom = "";
            }
            tn = whom;

            // With no attachment the broadcast still gets attachmentRequestAction and an empty
            // fileattach, which isStoredAttachment rejects.
            if(arrlit.get(currentIndex).attachment == null || arrlit.get(currentIndex).attachment.equals("")){

                views.setViewVisibility(R.id.attachment1, View.INVISIBLE);

                intent.setAction(attachmentRequestAction);
                intent.putExtra("fileattach","");


            }else{

                views.setViewVisibility(R.id.attachment1, View.VISIBLE);

                String fileattached = arrlit.get(currentIndex).attachment;

                intent.setAction(attachmentRequestAction);
                intent.putExtra("fileattach",fileattached);




            }
            // Set once for both branches; FLAG_UPDATE_CURRENT refreshes the fileattach extra on
            // the shared token.
            views.setOnClickPendingIntent(R.id.attachment1, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));



            if(arrlit.get(currentIndex).audioPath == null || arrlit.get(currentIndex).audioPath.equals("")){

                views.setViewVisibility(R.id.playimage1, View.GONE);
            }else{

                views.setViewVisibility(R.id.playimage1, View.VISIBLE);
                Intent playaudio = new Intent();
                playaudio.setAction(android.content.Intent.ACTION_VIEW);
                File file = new File(arrlit.get(currentIndex).audioPath);
                playaudio.setDataAndType(Uri.fromFile(file),"audio/*");
                playaudio.setAction(android.content.Intent.ACTION_VIEW);
                PendingIntent pendingIntent= PendingIntent.getActivity(context, 0,playaudio, PendingIntent.FLAG_UPDATE_CURRENT);
                views.setOnClickPendingIntent(R.id.playimage1, pendingIntent);
            }


            if(!arrlit.get(currentIndex).taskType.equals("1")){
                views.setViewVisibility(R.id.whatsappimage1, View.VISIBLE);

                ComponentName comp = new ComponentName("com.whatsapp",
                        "com.whatsapp.ContactPicker");
                Intent intentk = new Intent();
                intentk.setComponent(comp);
                intentk.setType("text/plain");

                intentk.setAction(whatsappRequestAction);
                intentk.putExtra(Intent.EXTRA_TEXT, "Your Message");
                PendingIntent pendingIntent= PendingIntent.getActivity(context, 0,intentk, PendingIntent.FLAG_UPDATE_CURRENT);
                views.setOnClickPendingIntent(R.id.whatsappimage1,pendingIntent);
            }else{
                views.setViewVisibility(R.id.whatsappimage1, View.GONE);
            }

            if(arrlit.get(currentIndex).priority.equals("1")){

                views.setViewVisibility(R.id.priorityimg1, View.VISIBLE);

            }else{
                views.setViewVisibility(R.id.priorityimg1, View.INVISIBLE);
            }


            views.setTextViewText(R.id.Delegatedtext1,com);

            // Actionable "0" replaces Completebutton1 and Viewtask1 with a status label: status
            // "3" shows green Accepted, "4" shows red Rejected, and anything else shows blue
            // Wait.... Other actionable values show the buttons and hide the label.
            if(arrlit.get(currentIndex).actionable.equals("0")){
                views.setViewVisibility(R.id.Completebutton1,View.GONE);
                views.setViewVisibility(R.id.Viewtask1,View.GONE);
                views.setViewVisibility(R.id.acceptreject,View.VISIBLE);

                int onstatuscolor = 0;

                if(arrlit.get(currentIndex).status.equals("3")){

                    onstatuscolor = Color.GREEN;

                    views.setTextViewText(R.id.acceptreject,"Accepted");

                }else if(arrlit.get(currentIndex).status.equals("4")){
                    onstatuscolor = Color.RED;
                    views.setTextViewText(R.id.acceptreject,"Rejected");

                }else {
                    onstatuscolor = Color.BLUE;
                    views.setTextViewText(R.id.acceptreject,"Wait...");

                }


                views.setTextColor(R.id.acceptreject,onstatuscolor);




            }else{
                views.setViewVisibility(R.id.acceptreject,View.GONE);
                views.setViewVisibility(R.id.Completebutton1,View.VISIBLE);
                views.setViewVisibility(R.id.Viewtask1,View.VISIBLE);
            }

        }

        return tn;
    }




    /**
     * Handles button broadcasts with a fresh RemoteViews that holds only the changes, then applies
     * it with partiallyUpdateAppWidget so the views and click handlers set by onUpdate survive.
     * The next/previous task check and the later chain are separate ifs. A task next or previous
     * action therefore also runs through that chain to super.onReceive, which is how the standard
     * update broadcast reaches onUpdate.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // The bind methods and isStoredAttachment need store, so it is created before any branch.
        store = new KeeperDao(context);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        if (intent.getAction().equals(nextAction)) {
            // No upper bound here; bindTaskView wraps an index past the end to 0.
            currentIndex = currentIndex+1;
            views.setTextViewText(R.id.tasknametext, bindTaskView(context,views,intent));
        } else if (intent.getAction().equals(previousAction)) {
            // At index 0, previous does nothing, not even a rebind, so the position never wraps
            // backwards.
            if(currentIndex>0){
                currentIndex = currentIndex-1;
                views.setTextViewText(R.id.tasknametext, bindTaskView(context,views,intent));
            }
        }


        //request
        if(intent.getAction().equals(nextRequestAction)) {

            currentIndex = currentIndex+1;

            views.setTextViewText(R.id.tasknametext1, bindRequestView(context,views,intent));

        } else if (intent.getAction().equals(previousRequestAction)) {

            if(currentIndex>0){
                currentIndex = currentIndex-1;
                views.setTextViewText(R.id.tasknametext1, bindRequestView(context,views,intent));
            }
        }else if(intent.getAction().equals(othersAction)){
            Log.i("onReceive",othersAction);
        }else if(intent.getAction().equals(attachmentAction) || intent.getAction().equals(attachmentRequestAction)){

            // The path comes from the extra set by the bind methods, and it is opened only if it
            // still matches one of today's items.
            String filepath = intent.getStringExtra("fileattach");
            if(isStoredAttachment(filepath)){
                File f = new File(filepath);
                try {
                    FileOpener.openFile(context,f);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


        }else if(intent.getAction().equals(requestAction)){

            // Switching pages only toggles visibility and colors the active tab green and the
            // other red; nothing is rebound.
            views.setViewVisibility(R.id.tasklayout, View.GONE);
            views.setViewVisibility(R.id.Requestlayout, View.VISIBLE);

            views.setTextColor(R.id.requesttask2,Color.GREEN);
            views.setTextColor(R.id.Taskbutton,Color.RED);

        }else if(intent.getAction().equals(taskAction)){

            views.setViewVisibility(R.id.tasklayout, View.VISIBLE);
            views.setViewVisibility(R.id.Requestlayout, View.GONE);


            views.setTextColor(R.id.Taskbutton,Color.GREEN);
            views.setTextColor(R.id.requesttask2,Color.RED);

        } else {
            super.onReceive(context, intent);
        }

        // Pushes the changes to every widget id of this provider at once.
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(new ComponentName(context, ExampleProvider.class)), views);
    }


    /**
     * Builds the full widget: the task page visible, both pages bound and the click handlers
     * attached. Every button broadcasts back to this provider except Viewtask1, which opens
     * HomeActivity.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // update is called to refresh the widget view

        appContext = context;
        // store must exist before the bind calls below.
        store = new KeeperDao(context);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

        // Each full update starts on the task page, whatever page was last shown.
        views.setViewVisibility(R.id.tasklayout, View.VISIBLE);
        views.setViewVisibility(R.id.Requestlayout, View.GONE);



        Intent intent = new Intent(context, ExampleProvider.class);
        // Binding comes first because bindTaskView may set this intent's action for its attachment
        // click; applying nextAction afterwards gives the next button the right action.
        views.setTextViewText(R.id.tasknametext, bindTaskView(context,views,intent));

        intent.setAction(nextAction);
        views.setOnClickPendingIntent(R.id.sync_button1, PendingIntent.getBroadcast(context, 0, intent, 0));

        Intent lintent = new Intent(context, ExampleProvider.class);
        lintent.setAction(previousAction);
        views.setOnClickPendingIntent(R.id.sync_button2, PendingIntent.getBroadcast(context, 0, lintent, 0));


        //request
        Intent inta = new Intent(context, ExampleProvider.class);
        inta.setAction(taskAction);
        // Taskbutton's PendingIntent is created before bindRequestView can change the action of
        // inta to attachmentRequestAction.
        views.setOnClickPendingIntent(R.id.Taskbutton, PendingIntent.getBroadcast(context, 0, inta, 0));

        // Both pages are bound from the same currentIndex.
        views.setTextViewText(R.id.tasknametext1, bindRequestView(context,views,inta));



        Intent inta2 = new Intent(context, ExampleProvider.class);
        inta2.setAction(requestAction);
        views.setOnClickPendingIntent(R.id.requesttask2, PendingIntent.getBroadcast(context, 0, inta2, 0));



        Intent inta4 = new Intent(context, HomeActivity.class);
        inta2.setAction(viewRequestAction);
        // Viewtask1 starts HomeActivity directly, with no extras.
        views.setOnClickPendingIntent(R.id.Viewtask1, PendingIntent.getActivity(context, 0, inta4, 0));

        // One intent object yields both request arrows. Each getBroadcast call captures the action
        // current at that moment, and the two actions differ, so the system keeps them as two
        // separate PendingIntents.
        Intent nextRequest = new Intent(context, ExampleProvider.class);
        nextRequest.setAction(previousRequestAction);
        views.setOnClickPendingIntent(R.id.sync_button22, PendingIntent.getBroadcast(context, 0, nextRequest, 0));
        nextRequest.setAction(nextRequestAction);
        views.setOnClickPendingIntent(R.id.sync_button11, PendingIntent.getBroadcast(context, 0, nextRequest, 0));

        // A full update, replacing whatever any instance showed before.
        pushUpdate(context, views);
    }





}
