/*
 * Runs a daily check-in screen that shows a multi-day cycle of check-ins and, at most once per
 * visit, asks the server to credit the day's reward. onCreate reads the reward settings from a
 * KeeperDao summary string. On the first visit it stores the cycle's start and end dates in
 * preferences and inserts one date row per day. It then colours the day labels through
 * refreshDayViews and, when today has no recorded check-in and lies within the stored range,
 * starts a CheckInTask. That task calls CustoServer off the main thread and, on success, updates
 * the preference wallet, records wallet and check-in rows, marks today's row and calls
 * refreshDayViews again. The fields onCreate fills (totalDays, dailyReward, weekReward, todayText,
 * dataKeeper) must be set before either of those runs.
 */
package com.quareto.custo;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quareto.custo.internetconeection.ConnectionChecker;
import com.quareto.keeper.database.KeeperDao;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class DailyCheckIn extends AppCompatActivity {
    /**
     * Holds the preference keys this screen reads and writes: "daily_check_in", "start_date",
     * "end_date" and the integer "wallet" balance.
     */
    PreferenceHelper prefs;
    private boolean isConnected;
    private ConnectionChecker connectionChecker;
    /**
     * Created only in onCreate's connected branch, so it stays null when the screen opens offline.
     */
    KeeperDao dataKeeper;
    private TextView  dailyCheckInText,tomorrowText,congratsText;
    private TextView day1Label,day2Label,day3Label,day4Label,day5Label,day6Label,day7Label;
    private View pointView1,pointView2,pointView3,pointView4,pointView5,pointView6,pointView7;
    private AdView adView;
    private SimpleDateFormat dateFormat;
    private Calendar calendar;
    private Date startDate,endDate,today;
    /**
     * The date texts all use the dd-MM-yyyy pattern, and the reward and day values stay strings
     * that are parsed with Integer.parseInt wherever arithmetic is needed.
     */
    private String  startDateText="",endDateText="",todayText="",dailyReward,dayStatus,weekReward,extraReward,totalDays;

    private String cycle="1";

    /**
     * Points at the running task's progress dialog so onDestroy can dismiss it even though the
     * task owns it.
     */
    private ProgressDialog checkInDialog;

    /**
     * Only reached when onCreate's connection check passes, because the offline branch returns
     * before the call.
     */
    public void loadAdView()
    {
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * For each day from 1 to totalDays it reads that day's row as "date@status". A row dated today
     * shows the matching point marker and the congrats text, and status "1" paints the label red
     * with white text, otherwise white with red text. For example, with totalDays "7" and row 3
     * reading today's date with status "0", pointView3 and the 3-days text appear while label 3
     * stays white. Days above 7 are read but match no branch.
     */
    public void refreshDayViews()
    {
        try{


            // If totalDays is still null or not numeric, this throws and the catch below leaves
            // every view unchanged.
            int total=Integer.parseInt(totalDays);

            String[] daySplit;
            for(int i=1;i<=total;i++)
            {
                // Element 0 is compared with todayText as plain text, so both must use the same
                // dd-MM-yyyy pattern. A row without "@" throws at daySplit[1] and stops the loop
                // at that day.
                daySplit=dataKeeper.getDailyDateStatus(i).split("@");

                // The rows are inserted for consecutive dates, so at most one of them can equal
                // today and congratsText is set at most once per refresh.
                if(i==1)
                {
                    if(daySplit[0].equals(todayText))
                    {
                        pointView1.setVisibility(View.VISIBLE);

                        congratsText.setText("Congrats!! you checked in today.");
                    }
                }
                else if(i==2)
                {
                    if(daySplit[0].equals(todayText))
                    {
                        pointView2.setVisibility(View.VISIBLE);
                        congratsText.setText("You have checked in for 2 days in a row");
                    }
                }
                else if(i==3)
                {
                    if(daySplit[0].equals(todayText))
                    {
                        pointView3.setVisibility(View.VISIBLE);
                        congratsText.setText("You have checked in for 3 days in a row");
                    }
                }
                else if(i==4)
                {
                    if(daySplit[0].equals(todayText))
                    {
                        pointView4.setVisibility(View.VISIBLE);
                        congratsText.setText("You have checked in for 4 days in a row");
                    }
                }
                else if(i==5)
                {
                    if(daySplit[0].equals(todayText))
                    {
                        pointView5.setVisibility(View.VISIBLE);
                        congratsText.setText("You have checked in for 5 days in a row");
                    }
                }
                else if(i==6)
                {
                    if(daySplit[0].equals(todayText))
                    {
                        pointView6.setVisibility(View.VISIBLE);
                        congratsText.setText("You have checked in for 6 days in a row");
                    }
                }
                else if(i==7)
                {
                    if(daySplit[0].equals(todayText))
                    {
                        pointView7.setVisibility(View.VISIBLE);
                        congratsText.setText("You have checked in for 7 days in a row");
                    }
                }

                // This second chain runs for every day regardless of date and reflects only the
                // stored status flag.
                if(i==1)
                {
                    if(daySplit[1].equals("1"))
                    {
                        ((GradientDrawable) day1Label.getBackground().mutate()).setColor(Color.parseColor("#c0392b"));
                        day1Label.setTextColor(Color.WHITE);
                    }
                    else
                    {
                        ((GradientDrawable) day1Label.getBackground().mutate()).setColor(Color.parseColor("#ffffff"));
                        day1Label.setTextColor(Color.parseColor("#c0392b"));
                    }
                }
                else if(i==2)
                {
                    if(daySplit[1].equals("1"))
                    {
                        ((GradientDrawable) day2Label.getBackground().mutate()).setColor(Color.parseColor("#c0392b"));
                        day2Label.setTextColor(Color.WHITE);
                    }
                    else
                    {
                        ((GradientDrawable) day2Label.getBackground().mutate()).setColor(Color.parseColor("#ffffff"));
                        day2Label.setTextColor(Color.parseColor("#c0392b"));
                    }
                }
                else if(i==3)
                {
                    if(daySplit[1].equals("1"))
                    {
                        ((GradientDrawable) day3Label.getBackground().mutate()).setColor(Color.parseColor("#c0392b"));
                        day3Label.setTextColor(Color.WHITE);
                    }
                    else
                    {
                        ((GradientDrawable) day3Label.getBackground().mutate()).setColor(Color.parseColor("#ffffff"));
                        day3Label.setTextColor(Color.parseColor("#c0392b"));
                    }
                }
                else if(i==4)
                {
                    if(daySplit[1].equals("1"))
                    {
                        ((GradientDrawable) day4Label.getBackground().mutate()).setColor(Color.parseColor("#c0392b"));
                        day4Label.setTextColor(Color.WHITE);
                    }
                    else
                    {
                        ((GradientDrawable) day4Label.getBackground().mutate()).setColor(Color.parseColor("#ffffff"));
                        day4Label.setTextColor(Color.parseColor("#c0392b"));
                    }
                }
                else if(i==5)
                {
                    if(daySplit[1].equals("1"))
                    {
                        ((GradientDrawable) day5Label.getBackground().mutate()).setColor(Color.parseColor("#c0392b"));
                        day5Label.setTextColor(Color.WHITE);
                    }
                    else
                    {
                        ((GradientDrawable) day5Label.getBackground().mutate()).setColor(Color.parseColor("#ffffff"));
                        day5Label.setTextColor(Color.parseColor("#c0392b"));
                    }
                }
                else if(i==6)
                {
                    if(daySplit[1].equals("1"))
                    {
                        ((GradientDrawable) day6Label.getBackground().mutate()).setColor(Color.parseColor("#c0392b"));
                        day6Label.setTextColor(Color.WHITE);
                    }
                    else
                    {
                        ((GradientDrawable) day6Label.getBackground().mutate()).setColor(Color.parseColor("#ffffff"));
                        day6Label.setTextColor(Color.parseColor("#c0392b"));
                    }
                }
                else if(i==7)
                {
                    if(daySplit[1].equals("1"))
                    {
                        ((GradientDrawable) day7Label.getBackground().mutate()).setColor(Color.parseColor("#c0392b"));
                        day7Label.setTextColor(Color.WHITE);
                    }
                    else
                    {
                        ((GradientDrawable) day7Label.getBackground().mutate()).setColor(Color.parseColor("#ffffff"));
                        day7Label.setTextColor(Color.parseColor("#c0392b"));
                    }
                }

            }
        }
        catch (Exception e)
        {
           e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog still shown by an unfinished CheckInTask from outliving
        // the activity's window.
        if (checkInDialog != null && checkInDialog.isShowing())
            checkInDialog.dismiss();
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.daily_checkin);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Daily Check-In");

        prefs = new PreferenceHelper(this);

        // The flag is written on every open, before the connection check, so it is set even when
        // the screen then shows the offline message.
        prefs.putString2("daily_check_in","1");

        if (connectionChecker == null) {
            connectionChecker = new ConnectionChecker(this);
        }

        isConnected = ConnectionChecker.isConnected(this);

        // Returning here skips every view lookup and the ad load, so none of the day views or the
        // KeeperDao exist on an offline open.
        if(!isConnected)
        {
            new DialogHelper2(this).showMessageDialog(getResources().getString(R.string.internet_message));
            return;
        }
        else{

            dataKeeper = new KeeperDao();

            day1Label =  findViewById(R.id.day1);
            day2Label =  findViewById(R.id.day2);
            day3Label =  findViewById(R.id.day3);
            day4Label =  findViewById(R.id.day4);
            day5Label =  findViewById(R.id.day5);
            day6Label =  findViewById(R.id.day6);
            day7Label =  findViewById(R.id.day7);

            pointView1=findViewById(R.id.pointView);
            pointView2=findViewById(R.id.pointView2);
            pointView3=findViewById(R.id.pointView3);
            pointView4=findViewById(R.id.pointView4);
            pointView5=findViewById(R.id.pointView5);
            pointView6=findViewById(R.id.pointView6);
            pointView7=findViewById(R.id.pointView7);

            dailyCheckInText = findViewById(R.id.dailyCheckInTV);

            congratsText=(TextView)findViewById(R.id.textView3);
            tomorrowText=(TextView)findViewById(R.id.textView2);

            TextView weekCheckInText = findViewById(R.id.weekCheckInTV);

            try{

                // The empty-string concatenation turns a null mobile value into the text "null"
                // instead of failing.
                String phoneNumber = "" + UserSession.mobile;

                startDateText=prefs.getString("start_date");

                // The summary reads "dailyReward@dayStatus@weekReward@extraReward@totalDays".
                // Fewer than five parts throws below, and the catch at the end of this block then
                // skips all remaining setup, including the check-in.
                String dailyCheckIn=dataKeeper.getCreditCheckinSummary();

                String[] split=dailyCheckIn.split("@");

                dailyReward=""+split[0];
                dayStatus=""+split[1];
                weekReward=""+split[2];
                extraReward=""+split[3];
                totalDays=""+split[4];

                // Chooses between the singular and plural wording. A non-numeric reward throws
                // here before any dates are set up.
                if(Integer.parseInt(dailyReward)==1) {

                    dailyCheckInText.setText("For Daily check-in, you get : " + dailyReward + " Reward Point");

                }
                else
                {
                    dailyCheckInText.setText("For Daily check-in, you get : " + dailyReward + " Reward Points");
                }

                weekCheckInText.setText("For 7 days check-in : " + weekReward + " Reward Points");

                // This pattern is shared by the stored start and end dates, the per-day rows and
                // todayText, so changing it breaks every comparison with values already stored.
                dateFormat = new SimpleDateFormat("dd-MM-yyyy");

                calendar=Calendar.getInstance();

                Date currentDate = calendar.getTime();

                todayText = dateFormat.format(currentDate);

                // An empty stored start date starts a new cycle that begins today.
                if(startDateText.equals("")) {

                    prefs.putString2("start_date",todayText);

                    calendar.setTime(currentDate);

                    // The end date is inclusive: with totalDays "7" and a start on the 1st, the
                    // end is the 7th (1 + 7 - 1).
                    calendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(totalDays)-1);

                    String due_date=dateFormat.format(calendar.getTime());

                    prefs.putString2("end_date",due_date);

                    // Inserts one row per cycle day, each with status "0", which refreshDayViews
                    // later looks up by day number 1 to totalDays.
                    for (int i = 0; i < Integer.parseInt(totalDays); i++) {

                        Calendar calendar_cycle = Calendar.getInstance();

                        calendar_cycle.setTime(currentDate);

                        calendar_cycle.add(Calendar.DAY_OF_MONTH, i);

                        String dayDate = dateFormat.format(calendar_cycle.getTime());

                        dataKeeper.insertDailyDate(dayDate, "0", "0");

                        com.soundcloud.android.crop.a.a_2.a("");

                    }

                }

                tomorrowText.setText("Check in again tomorrow for " + dailyReward + " Reward Point");

                // Draws the stored state before any network call, and the task redraws after a
                // successful check-in.
                refreshDayViews();

                // Re-read because the first-visit branch may have just written both dates after
                // startDateText was first loaded.
                startDateText=prefs.getString("start_date");

                endDateText=prefs.getString("end_date");

                // Parsing back through the same pattern gives midnight dates, so equals and
                // after/before below compare whole days.
                startDate= dateFormat.parse(startDateText);
                endDate= dateFormat.parse(endDateText);

                today=dateFormat.parse(todayText);

                String week_reward="";
                String time_span="";

                // Worked case: with totalDays "7" and a returned count of 6, today's check-in is
                // the seventh, so week_reward becomes weekReward and time_span becomes "7".
                // Otherwise both stay empty and the task expects a single-reward response.
                int checkinCount=Integer.parseInt(dataKeeper.getDailyCheckinCount());

                // the last day of the cycle also claims the weekly reward
                if(checkinCount==Integer.parseInt(totalDays)-1)
                {
                    week_reward=weekReward;
                    time_span=totalDays;

                }

                // Only a day whose check-in count reads exactly "0" reaches the server, so a
                // second open on the same day does nothing further.
                if(dataKeeper.getDailyCheckinCount(todayText).equals("0")) {

                    if (ConnectionChecker.isConnected(this)) {

                        // Together the three branches accept any day from start to end inclusive
                        // with identical arguments. A day outside that range starts no task and
                        // shows no message.
                        if (today.after(startDate) && today.before(endDate)) {

                            CheckInTask runner = new CheckInTask();
                            runner.execute(phoneNumber, dailyReward,week_reward,time_span);

                        } else if (today.equals(startDate)) {
                            CheckInTask runner = new CheckInTask();
                            runner.execute(phoneNumber,dailyReward,week_reward,time_span);

                        } else if (today.equals(endDate)) {

                            CheckInTask runner = new CheckInTask();
                            runner.execute(phoneNumber, dailyReward,week_reward,time_span);

                        }

                    } else {
                        // show no internet connection message
                        new DialogHelper2(this).showMessageDialog(getResources().getString(R.string.internet_message));

                    }
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }

// load banner ad
      loadAdView();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                //Called when Back button is pressed
                finish();//finishing activity

                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Takes phone, daily reward, weekly reward and span, in that order, as parameters. It keeps
     * week_reward in a field so onPostExecute can tell which response shape to parse.
     */
    class CheckInTask extends AsyncTask<String, String, String> {

        String week_reward= "";

        private ProgressDialog progressDialog = new ProgressDialog(DailyCheckIn.this, 3);

        @Override
        protected String doInBackground(String... params) {

            String phone=params[0];
            String reward=params[1];
            week_reward=params[2];
            String span=params[3];

            // Returns the raw server response text, which onPostExecute parses on the main thread.
            return CustoServer.sendDailyPoints(phone,reward,week_reward,span);
        }

        @Override
        protected void onPostExecute(String result) {

            String message="",next_message="",transaction_id="",next_transaction_id="";
            String status = "";
            Calendar now;
            SimpleDateFormat simpleDateFormat;
            String transactionTime = "";

            now = Calendar.getInstance();

            // Gives the timestamp that is stored with each wallet row written below.
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            transactionTime = simpleDateFormat.format(now.getTime());

            if(progressDialog.isShowing())
                progressDialog.dismiss();

            try {

                // The response is expected as
                // {"dailyrecharge":{"status","message","transactionid"}}. When a weekly reward was
                // sent, message and transactionid each hold two values joined by "@#@", with the
                // weekly one first and the daily one second.
                if(week_reward.equals("")) {
                    JSONObject transfer = new JSONObject(result);
                    JSONObject recharge = transfer.getJSONObject("dailyrecharge");
                    status = recharge.getString("status");
                    message = recharge.getString("message");
                    transaction_id = recharge.getString("transactionid");
                }
                else
                {
                    JSONObject transfer = new JSONObject(result);
                    JSONObject recharge = transfer.getJSONObject("dailyrecharge");
                    status = recharge.getString("status");

                    String[] messsageSplit=recharge.getString("message").split("@#@");
                    String[] transactionSplit=recharge.getString("transactionid").split("@#@");

                    next_message=messsageSplit[0];
                    message=messsageSplit[1];

                    next_transaction_id=transactionSplit[0];
                    transaction_id=transactionSplit[1];

                }



            } catch (Exception ex) {

                // Any parse failure, including a null result or a missing "@#@" part, becomes
                // "failure" and ends in the server-error dialog.
                status="failure";
            }

            try {

                if (status != null && !status.equals("null") && status.equalsIgnoreCase("success")) {

                    if(week_reward.equals("")) {

                        // Adds the daily reward to the stored balance, which defaults to 0, for
                        // example 10 + 1 = 11.
                        int balance2= prefs.getInt("wallet", 0)+Integer.parseInt(dailyReward);

                        prefs.putInt2("wallet",balance2);

                        dataKeeper.insertWalletEntry(Integer.parseInt(transaction_id), "+" + dailyReward, transactionTime, "", message, "", "", "", "other", DailyCheckIn.this);
                    }
                    else
                    {
                        // Both rewards are added, for example 10 + 5 weekly + 1 daily = 16, and
                        // each gets its own wallet row with its own transaction id.
                        int balance2= prefs.getInt("wallet", 0)+Integer.parseInt(weekReward);

                        balance2=balance2+Integer.parseInt(dailyReward);

                        prefs.putInt2("wallet",balance2);

                        dataKeeper.insertWalletEntry(Integer.parseInt(transaction_id), "+" + dailyReward, transactionTime, "", message, "", "", "", "other", DailyCheckIn.this);

                        dataKeeper.insertWalletEntry(Integer.parseInt(next_transaction_id), "+" + weekReward, transactionTime, "", next_message, "", "", "", "other", DailyCheckIn.this);

                    }

                    // Recording the check-in and then setting today's row to "1" makes
                    // refreshDayViews fill today's label and makes the next open's per-day count
                    // non-zero.
                    dataKeeper.insertDailyCheckin(todayText,dailyReward,week_reward,"1");

                    dataKeeper.updateDailyDateStatus(todayText,"1");

                    new DialogHelper2(DailyCheckIn.this).showMessageDialog("Congrats! You have earned 1 reward point for today's checkIn");

                    refreshDayViews();


                }
                else if(status != null && !status.equals("null") && status.equalsIgnoreCase("Please Checkin Tommorrow!"))
                {
                    new DialogHelper2(DailyCheckIn.this).showMessageDialog("You have already checked in, Please check-in tomorrow");
                }
                else
                {
                    // Covers "failure" from the parse step and any other status the server
                    // returns.
                    new DialogHelper2(DailyCheckIn.this).showMessageDialog(getResources().getString(R.string.server_error));
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Please wait...");
            // Shared with the activity before show() so onDestroy can dismiss it while the request
            // is still running.
            checkInDialog = progressDialog;
            progressDialog.show();

        }
    }

}
