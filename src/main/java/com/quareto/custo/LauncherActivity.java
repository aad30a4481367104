/*
 * Routes a launch to a screen chosen by the intent's extras. When HomeActivity.context is null it
 * shows the splash layout and hands the whole extras bundle, unread, to HomeActivity under "noti".
 * Otherwise it checks extras keys in a fixed priority order and starts the screen for the first
 * non-null one, or SplshScreen when there are no extras at all. Several branches look up stored
 * club, notification or complaint records through KeeperDao using ids taken from the extras.
 * onCreate ends with finish(), so this activity does not stay on the back stack.
 */
package com.quareto.custo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.quareto.custo.EarnModule.WalletListAcivity;
import com.quareto.custo.internetconeection.ConnectionChecker;
import com.quareto.custo.model.ClubMember;
import com.quareto.custo.model.NotificationItem;
import com.quareto.keeper.database.KeeperDao;

import java.util.ArrayList;

/**
 * Has no layout of its own except in the HomeActivity branch; all work happens inside onCreate.
 */
public class LauncherActivity extends Activity  {

    /**
     * Created fresh in each onCreate and used only by the club, chat and status branches for
     * lookups by id.
     */
    KeeperDao dbHelper;
    Activity activity;

     @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         dbHelper = new KeeperDao();
         activity = this;
         Bundle bundle = new Bundle();
         // The new Bundle is replaced at once; bundle is null when the intent carries no extras,
         // which selects the SplshScreen path below.
         bundle = this.getIntent().getExtras();

         // In this branch the extras are not inspected here; the bundle, possibly null, is passed
         // through under "noti" for HomeActivity to handle.
         if (HomeActivity.context == null) {
             setContentView(R.layout.splash_screen);
             Intent intent = null;
                 intent = new Intent(this, HomeActivity.class);
                 intent.putExtra("noti", bundle);
             startActivity(intent);
         } else {
             if (bundle != null) {
                 try {
                     // All keys are read up front, but only the first non-null one in the else-if
                     // order below is acted on, so a bundle with both web_link and coupen_id opens
                     // only the web view.
                     String web_link = bundle.getString("web_link");
                     String web_link_quize = bundle.getString("web_link_quize");
                     String scratch_card = bundle.getString("scratch_card");
                     String coupen_id = bundle.getString("coupen_id");
                     String group_message = bundle.getString("group_message");
                     String club_notification = bundle.getString("club_notification");
                     String chat_page = bundle.getString("chat_page");
                     String chat_status_page = bundle.getString("query_status_page");
                     String cmi_form_res = bundle.getString("cmi_form_res");
                     String recharge = bundle.getString("recharge");
                     String broadcast_url=bundle.getString("broadcast_url");
                      String car=bundle.getString("car");
                     Intent intent = null;
                     if (web_link != null) {
                         intent = new Intent(activity, NotificationWebview.class);
                         intent.putExtra("web_link", web_link);
                         startActivity(intent);
                     } else if (web_link_quize != null) {
                         intent = new Intent(activity, NotificationWebview.class);
                         intent.putExtra("web_link", web_link_quize);
                         startActivity(intent);
                     } else if (scratch_card != null) {
                         // scratch_id is read only in this branch and is forwarded as scr_id even
                         // when it is null.
                         String scr_id = bundle.getString("scratch_id");
                         Intent intent1 = new Intent(activity, ScratchCards.class);
                         intent1.putExtra("url", scratch_card);
                         intent1.putExtra("scr_id", scr_id);
                         startActivity(intent1);
                     } else if (coupen_id != null) {
                         Intent intent1 = new Intent(activity, CoupenCard.class);
                         intent1.putExtra("coupen_id", coupen_id);
                         startActivity(intent1);
                     } else if (group_message != null) {
                         // group_message acts only as a flag; its value is not forwarded and the
                         // notification list opens on "All Notifications".
                         intent = new Intent(activity, NotificationActivity.class);
                         intent.putExtra("page", "All Notifications");
                         startActivity(intent);
                     } else if (club_notification != null) {
                         // Club notifications are routed only when a connection is available;
                         // otherwise a dialog shows the internet message and no screen starts.
                         if (ConnectionChecker.isConnected(activity)) {
                             String sub_id = bundle.getString("sub_id");
                             try {
                                 // sub_id must parse as an int; a missing or non-numeric value
                                 // throws NumberFormatException, which the inner catch swallows,
                                 // so nothing opens.
                                 ArrayList<NotificationItem> alNotification = dbHelper.getNotifications(Integer.parseInt(sub_id), "id");
                                 ArrayList<ClubMember> _alClubMember = dbHelper.getClubNotifications(sub_id);
                                 // Only the first club record's type decides the target, compared
                                 // ignoring case: "bill", "event" and "booking" open
                                 // TermConditionWebview with the first notification's url and a
                                 // matching page label; any other type opens ClubActivity for that
                                 // record's company. An empty list makes get(0) throw, and the
                                 // catch skips navigation.
                                 if (_alClubMember.get(0).type.equalsIgnoreCase("bill")) {
                                     Intent intent1 = new Intent(activity, TermConditionWebview.class);
                                     intent1.putExtra("url", alNotification.get(0).url);
                                     intent1.putExtra("page", "my_bill");
                                     startActivity(intent1);
                                 } else if (_alClubMember.get(0).type.equalsIgnoreCase("event")) {
                                     Intent intent1 = new Intent(activity, TermConditionWebview.class);
                                     intent1.putExtra("url", alNotification.get(0).url);
                                     intent1.putExtra("page", "Club Events");
                                     startActivity(intent1);
                                 } else if (_alClubMember.get(0).type.equalsIgnoreCase("booking")) {
                                     Intent intent1 = new Intent(activity, TermConditionWebview.class);
                                     intent1.putExtra("url", alNotification.get(0).url);
                                     intent1.putExtra("page", "my_booking");
                                     startActivity(intent1);
                                 } else {
                                     Intent intent1 = new Intent(activity, ClubActivity.class);
                                     intent1.putExtra("company_id", _alClubMember.get(0).companyId);
                                     intent1.putExtra("company_name", _alClubMember.get(0).companyName);
                                     intent1.putExtra("company_logo", _alClubMember.get(0).companyLogo);
                                     startActivity(intent1);
                                 }
                             }catch (Exception e){e.printStackTrace();}
                         } else {
                             new DialogHelper2(activity).showMessageDialog(getResources().getString(R.string.internet_message));
                         }
                     } else if (chat_page != null) {
                         String comp_id = bundle.getString("comp_id") ;
                         String complaintID = bundle.getString("complaint_id") ;

                         // The first matching complaint supplies the user role and CRM company
                         // name; an empty result throws IndexOutOfBoundsException, caught by the
                         // outer catch, so no chat opens.
                         ArrayList<ComplaintItem> alItems = dbHelper.getComplaintsByQuery(complaintID);
                         String User_Written_modal = alItems.get(0).userRole;
                         String dop = alItems.get(0).crmCompanyName;
                         // The company logo is fetched by comp_id with the second argument "2".
                         String uriImageComp = dbHelper.getCompanyLogo(comp_id, "2");
                         Intent intent1 = new Intent(activity, ServiceCompCommuni.class);
                         intent1.putExtra("query",alItems.get(0).complaint); // the user's complaint; the company's message is among the replies
                         intent1.putExtra("comp_id",comp_id);
                         intent1.putExtra("ticket_no",complaintID);
                         intent1.putExtra("role",User_Written_modal);
                         intent1.putExtra("roleComp",dop);
                         intent1.putExtra("compLogo",uriImageComp);
                         // date is always sent empty from this branch.
                         intent1.putExtra("date","");
                         startActivity(intent1);

                     } else if (chat_status_page != null) {
                         String comp_id = bundle.getString("comp_id") ;
                         String complaintID = bundle.getString("complaint_id") ;
                         // type chooses the screen: "1" opens the chat screen like chat_page but
                         // without the "query" extra, "0" opens DetailView, and any other value
                         // opens nothing. A missing type makes equals throw NullPointerException,
                         // swallowed by the outer catch.
                         String type_id = bundle.getString("type") ;
                         if (type_id.equals("1")){
                             ArrayList<ComplaintItem> alItems = dbHelper.getComplaintsByQuery(complaintID);
                             String User_Written_modal = alItems.get(0).userRole;
                             String dop = alItems.get(0).crmCompanyName;

                             String uriImageComp = dbHelper.getCompanyLogo(comp_id, "2");

                             Intent intent1 = new Intent(activity, ServiceCompCommuni.class);
                             intent1.putExtra("comp_id",comp_id);
                             intent1.putExtra("ticket_no",complaintID);
                             intent1.putExtra("role",User_Written_modal);
                             intent1.putExtra("roleComp",dop);
                             intent1.putExtra("compLogo",uriImageComp);
                             intent1.putExtra("date","");
                             startActivity(intent1);
                         }else if (type_id.equals("0")){
                             // getComplaintUsers returns a raw list, so each field read below
                             // casts the first element to ComplaintItem.
                             ArrayList alItems = dbHelper.getComplaintUsers(complaintID, "1");
                             String complaint = ((ComplaintItem) alItems.get(0)).complaint;
                             String address = ((ComplaintItem) alItems.get(0)).address;
                             String uriImage = ((ComplaintItem) alItems.get(0)).uriImage;
                             String status = ((ComplaintItem) alItems.get(0)).status;
                             String date = ((ComplaintItem) alItems.get(0)).date;
                             // Appending "" turns queryId into a String whatever its declared
                             // type.
                             String queruId = ((ComplaintItem) alItems.get(0)).queryId+"";
                             String proNa = ((ComplaintItem) alItems.get(0)).productName;
                             String User_Written_modal = ((ComplaintItem) alItems.get(0)).userWritten;
                             String dop = ((ComplaintItem) alItems.get(0)).dop;
                             String otp = ((ComplaintItem) alItems.get(0)).otp;
                             String techName = ((ComplaintItem) alItems.get(0)).techName;
                             String model = ((ComplaintItem) alItems.get(0)).model;
                             String service_complaint = ((ComplaintItem) alItems.get(0)).serviceComplaint;
                             Intent intent1= new Intent(activity, DetailView.class);
                             intent1.putExtra("compl", complaint);
                             intent1.putExtra("address", address);
                             intent1.putExtra("uriImage", uriImage);
                             intent1.putExtra("status", status);
                             intent1.putExtra("date", date);
                             intent1.putExtra("queruId", queruId);
                             intent1.putExtra("proNa", proNa);
                             intent1.putExtra("user_written_modal", User_Written_modal);
                             intent1.putExtra("dop", dop);
                             intent1.putExtra("otp", otp);
                             intent1.putExtra("techName", techName);
                             intent1.putExtra("model", model);
                             // index is sent empty when the detail view is opened from here.
                             intent1.putExtra("index", "");
                             intent1.putExtra("compId",comp_id);
                             intent1.putExtra("service_complaint",service_complaint);
                             startActivity(intent1);
                         }

                     } else if (cmi_form_res != null) {
                         // cmi_form_res, like recharge below, is only a flag; its value is not
                         // passed on.
                         intent = new Intent(activity, ShowAllComplaint.class);
                         startActivity(intent);
                     } else if (recharge != null) {
                         Intent intent1 = new Intent(activity, WalletListAcivity.class);
                         startActivity(intent1);
                     }else if(broadcast_url!=null){
                             // The URL goes to whichever app handles ACTION_VIEW for it; if none
                             // does, startActivity throws ActivityNotFoundException, which the
                             // outer catch swallows.
                             Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(broadcast_url));
                             startActivity(i);
                         }else if(car!=null){
                         // The car value is used as the url of a feedback web page.
                         Intent intent1 = new Intent(LauncherActivity.this, TermConditionWebview.class);
                         intent1.putExtra("url", car);
                         intent1.putExtra("page", "Feedback");
                         startActivity(intent1);
                     }
                 } catch (Exception e){e.printStackTrace();}
             } else {
                 // Reached only when the home screen's context is set and the intent had no
                 // extras.
                 Intent splshIntent = new Intent(this, SplshScreen.class);
                 startActivity(splshIntent);
             }
         }
         // Runs after whichever screen was started, and also when no key matched or a lookup
         // failed, so the launch can end with nothing shown.
         finish();
    }

}
