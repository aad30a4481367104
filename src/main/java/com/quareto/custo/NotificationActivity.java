/*
 * Shows the locally stored notifications in a list, filtered by a company picked in a spinner, and
 * opens a different screen for the tapped notification depending on its type. onCreate reads the
 * first list and the unread count from the shared static KeeperDao, writes both counts to
 * preferences and fills the spinner with companies. When the launching intent names a page, it
 * also preselects the matching company and loads that page's notifications. The spinner listener
 * replaces the shared notifications field on every selection, and the click listener reads from
 * that same field, so a tap resolves against the list currently shown.
 */
package com.quareto.custo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quareto.custo.internetconeection.ConnectionChecker;
import com.quareto.custo.model.ClubMember;
import com.quareto.custo.model.CompanyItem;
import com.quareto.custo.model.NotificationItem;
import com.quareto.custo.notifications.NotificationAdapter;
import com.quareto.keeper.database.KeeperDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class NotificationActivity extends Activity {
    PreferenceHelper prefs;
    ListView notificationListView;
    /**
     * Backs the list view and is indexed by position in the click listener, so it must hold the
     * same items in the same order as the adapter currently set on the list.
     */
    ArrayList<NotificationItem> notifications;
    int unreadCount;
    ImageView emptyImage;
    DatePickerDialog datePicker = null;
    SpinnerTextAdapter<CompanyItem> spinnerAdapter;
    /**
     * Static and shared by every instance; used for the first load, the unread count, the company
     * list and club lookups, while the instance field database serves the per-company and per-page
     * notification queries.
     */
    public static KeeperDao globalDatabase = new KeeperDao();
    private Spinner spinner;
    /**
     * The spinner position is used as an index into this list in onItemSelected, so it must match
     * the entries the spinner adapter shows.
     */
    private ArrayList<CompanyItem> companies;
    KeeperDao database = new KeeperDao();
    /**
     * Page name from the launching intent; an empty value skips company preselection and the
     * page-specific query.
     */
    String pageName = "";

    /**
     * Cancels the pending notification alarm before closing, the same as the back icon in the
     * custom title bar.
     */
    public void onBackPressed() {
        super.onBackPressed();
        HomeActivity.cancelNotificationAlarm();
        finish(); // finishing activity
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isSub;
        // requestWindowFeature must run before setContentView; its result decides whether the
        // custom title bar and its back icon are set up below.
        isSub = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.notification_list);

        prefs = new PreferenceHelper(this);

        notifications = globalDatabase.getLocalNotificationUshaList();
        unreadCount = globalDatabase.countLocalNotifications();
        if (isSub) {
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_actionbar_list);
            ImageView back = (ImageView) findViewById(R.id.imageView1);
            ImageView settings = (ImageView) findViewById(R.id.history);
            settings.setVisibility(View.GONE);
            back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    HomeActivity.cancelNotificationAlarm();
                    finish();
                }
            });
        }

        prefs.putInt2("notification_count", unreadCount);

        notificationListView = (ListView) findViewById(R.id.notificationList);
        spinner = (Spinner) findViewById(R.id.selectNotification);
        emptyImage = (ImageView) findViewById(R.id.notificationIV);

        prefs.putInt2("notific_size", notifications.size());

        companies = globalDatabase.getNotificationCompanies();
        spinnerAdapter = new SpinnerTextAdapter<CompanyItem>(this, companies);
        spinner.setAdapter(spinnerAdapter);

        // The launching intent must carry extras with a "page" string; with no extras, or without
        // that key, this line or the equals call below throws.
        pageName = getIntent().getExtras().getString("page");

        if (!pageName.equals("")) {
            String compId = getIntent().getExtras().getString("compId");
            if (compId != null && !compId.equals("")) {
                companies = globalDatabase.getNotificationCompanies();
                int currCompanyId = 0;
                boolean companyMatch = false;
                // currCompanyId counts the entries before the first id equal to compId, so a match
                // at the third company leaves it at 2; without a match the spinner keeps its
                // default first entry.
                for (CompanyItem element : companies) {
                    if (!element.id.equals(compId)) {
                        currCompanyId++;

                    } else {
                        companyMatch = true;
                        break;
                    }
                }
                if (companyMatch) {
                    try {
                        spinner.setSelection(currCompanyId);
                    } catch (Exception e) {
                        spinner.setSelection(0);
                        e.printStackTrace();
                    }
                }
            }
            // Replaces the first list with the notifications for the named page, then shows either
            // the list or the empty image.
            notifications = database.getNotifications(pageName);

            if (notifications.size() == 0) {
                emptyImage.setVisibility(View.VISIBLE);
                notificationListView.setVisibility(View.GONE);
            } else {
                notificationListView.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.GONE);
                NotificationAdapter coupenAdapter = new NotificationAdapter(
                        NotificationActivity.this, notifications);
                notificationListView.setAdapter(coupenAdapter);
            }

        }

        spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            // Uses the selected company's name, not its id, as the query key.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String id_Company = companies.get(position).name;
                if (notifications.size() > 0) {
                    // The old list is emptied in place, which also empties the list held by the
                    // adapter set before, and is then replaced by a fresh query result.
                    notifications.clear();
                }
                notifications = database.getNotifications(id_Company);

                if (notifications.size() == 0) {
                    emptyImage.setVisibility(View.VISIBLE);
                    notificationListView.setVisibility(View.GONE);
                } else {
                    notificationListView.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.GONE);
                    // Only the "All Notifications" query comes newest first; the adapter reverses the list.
                    if (id_Company.equals("All Notifications")) Collections.reverse(notifications);
                    NotificationAdapter coupenAdapter = new NotificationAdapter(
                            NotificationActivity.this, notifications);
                    notificationListView.setAdapter(coupenAdapter);
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        // Only survey and deal build an intent and fall through to the startActivity at the end;
        // scratch, coupen, club, broadcast and car start their own screen or return, and any other
        // type does nothing.
        notificationListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                String webLink = "";
                String compId = "";
                String type = notifications.get(position).type;
                webLink = notifications.get(position).url;
                compId = notifications.get(position).referenceId;
                Intent myIntent;
                if (type.equals("survey")) {
                    intent = new Intent(NotificationActivity.this, NotificationWebview.class);
                    intent.putExtra("web_link", webLink);
                } else if (type.equals("deal")) {
                    intent = new Intent(NotificationActivity.this, NotificationWebview.class);
                    intent.putExtra("web_link", webLink);

                } else if (type.equals("scratch")) {
                    // Scratch cards get both the URL and the reference id, passed as "url" and
                    // "scr_id".
                    String scratchId = notifications.get(position).referenceId;
                    Intent i = new Intent(NotificationActivity.this, ScratchCards.class);
                    i.putExtra("url", webLink);
                    i.putExtra("scr_id", scratchId);
                    startActivity(i);
                    return;
                } else if (type.equals("coupen")) {
                    myIntent = new Intent(NotificationActivity.this, CoupenCard.class);
                    // Coupon notifications pass only their reference id; their URL is not used.
                    myIntent.putExtra("coupen_id", compId);
                    startActivity(myIntent);
                    return;
                } else if (type.equals("club")) {
                    // Club notifications need a connection; without one a message dialog is shown
                    // and nothing opens.
                    if (!ConnectionChecker.isConnected(NotificationActivity.this)) {
                        DialogHelper2 errorDispaly = new DialogHelper2(NotificationActivity.this);
                        errorDispaly.showMessageDialog(getResources().getString(R.string.internet_message));
                        return;
                    }
                    compId = notifications.get(position).referenceId;
                    // Only the first club record found for the reference id is used; an empty
                    // result ends the tap silently.
                    ArrayList<ClubMember> club = globalDatabase.getClubNotifications(compId);
                    if (club.isEmpty()) {
                        return;
                    }
                    // With no URL, opens ClubActivity with the club's company id, name and logo;
                    // with a URL, the club record's type, compared case-insensitively, picks the
                    // page label: bill gives my_bill, event gives Event, booking gives my_booking,
                    // and any other type opens nothing.
                    if (webLink == null || webLink.equals("")) {
                        myIntent = new Intent(NotificationActivity.this, ClubActivity.class);
                        myIntent.putExtra("company_id", club.get(0).companyId);
                        myIntent.putExtra("company_name", club.get(0).companyName);
                        myIntent.putExtra("company_logo", club.get(0).companyLogo);
                        startActivity(myIntent);
                        return;
                    } else {
                        if (club.get(0).type.equalsIgnoreCase("bill")) {
                            myIntent = new Intent(NotificationActivity.this, TermConditionWebview.class);
                            myIntent.putExtra("url", webLink);
                            myIntent.putExtra("page", "my_bill");
                            startActivity(myIntent);
                            return;
                        } else if (club.get(0).type.equalsIgnoreCase("event")) {
                            myIntent = new Intent(NotificationActivity.this, TermConditionWebview.class);
                            myIntent.putExtra("url", webLink);
                            myIntent.putExtra("page", "Event");
                            startActivity(myIntent);
                            return;
                        } else if (club.get(0).type.equalsIgnoreCase("booking")) {
                            myIntent = new Intent(NotificationActivity.this, TermConditionWebview.class);
                            myIntent.putExtra("url", webLink);
                            myIntent.putExtra("page", "my_booking");
                            startActivity(myIntent);
                            return;
                        } else {
                            return;
                        }
                    }
                } else if (type.equals("broadcast")) {
                    try {
                        // Broadcasts open the web view only when they carry a non-empty URL.
                        if (webLink == null || webLink.equals("")) {
                            return;
                        } else {
                            intent = new Intent(NotificationActivity.this, NotificationWebview.class);
                            intent.putExtra("web_link", webLink);
                            startActivity(intent);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else if (type.equals("car")) {
                    // Car notifications open the Feedback page of TermConditionWebview, and only
                    // when the URL is non-null and non-empty.
                    if (webLink == null) {
                        return;
                    } else if (webLink.equals("")) {
                        return;
                    } else {
                        try {
                            Intent i = new Intent(NotificationActivity.this, TermConditionWebview.class);
                            i.putExtra("url", webLink);
                            i.putExtra("page", "Feedback");
                            startActivity(i);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                } else {
                    return;
                }
                // Reached only by the survey and deal branches, whose intents both carry
                // "web_link".
                startActivity(intent);
            }
        });

    }

    /**
     * The home item finishes the screen and still falls through to the superclass handler.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * ArrayAdapter shows each item's toString() in the spinnertext3 layout, so CompanyItem's
     * toString decides the spinner text.
     */
    static class SpinnerTextAdapter<CompanyBean> extends ArrayAdapter<CompanyBean> {

        public SpinnerTextAdapter(Context context, ArrayList<CompanyBean> arrayList) {
            super(context, R.layout.spinnertext3,
                    arrayList);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Drop-down rows are built with getView, so they use the same spinnertext3 layout as
            // the closed spinner, and only these rows get black text.
            View row = super.getView(position, convertView, parent);
            TextView text = (TextView) row.findViewById(R.id.spinnertext);
            text.setTextColor(Color.BLACK);

            return row;
        }
    }



}
