package com.quareto.custo;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.quareto.custo.adapter.SmsAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsActivity extends AppCompatActivity {

    ListView smsListView;
    /**
     * Recreated on each onCreate, so it holds only the current scan's matches.
     */
    public static ArrayList<SmsMessage> smsMessages ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setTitle("Online Purchase SMS's");

        smsMessages = new ArrayList<SmsMessage>();

        smsListView = (ListView)findViewById(R.id.listViewSmsId);
        smsListView.setDividerHeight(0);

        Uri uriSms = Uri.parse("content://sms/inbox");

        Cursor cursor = getContentResolver().query(uriSms, null,null,null,null);

        int totalSMS = cursor.getCount();

        // The loop runs getCount times starting at the first row, with moveToNext at the end of
        // every pass, whether or not the row matched.
        if (cursor.moveToFirst()) {
            for (int i = 0; i < totalSMS; i++) {
                // The address is lowercased and compared with lowercase literals, so a sender in
                // any letter case matches.
                String senderHeader = cursor.getString(cursor.getColumnIndexOrThrow("address")).toLowerCase();
                if(senderHeader.equals("51466") || senderHeader.equals("dm-amazon")) {
                    String bodyText = cursor.getString(cursor.getColumnIndexOrThrow("body"));
                    bodyText = bodyText.toLowerCase();
                    // This group keeps only bodies containing "confirmed".
                    if (bodyText.contains("confirmed")) {
                        SmsMessage sms = new SmsMessage();
                        sms.sender = senderHeader;
                        sms.id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                        sms.body = cursor.getString(cursor.getColumnIndexOrThrow("body"));
                        sms.readStatus = cursor.getString(cursor.getColumnIndex("read"));
                        // The date column holds epoch milliseconds as text; they are formatted in
                        // the device's default time zone as day/month/year.
                        Long timestamp = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("date")));
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(timestamp);

                        sms.date = sdf.format(cal.getTime());

                        sms.type = cursor.getString(cursor.getColumnIndexOrThrow("type"));

                        // Applied to the lowercased body. The lazy group stops at the first "is
                        // successfully", and the loop keeps the last match. For example "paid for
                        // abc shoes is successfully done" gives " abc shoes ", which becomes " ABC
                        // SHOES " with its spaces kept. No match leaves "".
                        String strPattern = "for(.*?)is successfully";

                        Pattern p = Pattern.compile(strPattern);
                        Matcher m = p.matcher(bodyText);
                        String extractedText = "";
                        while (m.find()) {
                            extractedText = m.group(1);
                        }
                        extractedText = extractedText.toUpperCase();
                        sms.merchant = extractedText;
                        smsMessages.add(sms);

                    }
                }
                // A separate if rather than else-if; the two sender lists share no address, so a
                // message is added at most once.
                if(senderHeader.equals("flipkart") || senderHeader.equals("am-ekartl")
                        || senderHeader.equals("+918512086222") || senderHeader.equals("dm-flpktm")){

                    String bodyText = cursor.getString(cursor.getColumnIndexOrThrow("body"));
                    bodyText = bodyText.toLowerCase();
                    // Any body containing "received" qualifies, which already covers "order
                    // received".
                    if (bodyText.contains("confirmed") || bodyText.contains("order received") || bodyText.contains("received")) {

                        SmsMessage sms = new SmsMessage();
                        sms.sender = senderHeader;
                        sms.id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                        sms.body = cursor.getString(cursor.getColumnIndexOrThrow("body"));
                        sms.readStatus = cursor.getString(cursor.getColumnIndex("read"));
                        Long timestamp = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("date")));
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(timestamp);

                        sms.date = sdf.format(cal.getTime());

                        sms.type = cursor.getString(cursor.getColumnIndexOrThrow("type"));

                        // The first sender in this list has its text taken between a colon and
                        // "with", e.g. "order: xyz with id" gives " XYZ "; the others use "for" to
                        // "with".
                        String strPattern = "";
                        if (senderHeader.equals("flipkart")) {
                            strPattern = ":(.*?)with";
                        } else {
                            strPattern = "for(.*?)with";
                        }

                        Pattern p = Pattern.compile(strPattern);
                        Matcher m = p.matcher(bodyText);
                        String extractedText="";
                        while (m.find()) {
                            extractedText =m.group(1);
                        }
                        extractedText = extractedText.toUpperCase();
                        sms.merchant = extractedText;
                        smsMessages.add(sms);
                    }
                }
                cursor.moveToNext();
            }
        }
        cursor.close();

        // When nothing matched, no adapter is set and the list stays empty.
        if(smsMessages.size() !=0) {
            SmsAdapter adapter = new SmsAdapter(SmsActivity.this);
            smsListView.setAdapter(adapter);
        }else {
            Toast.makeText(this,"No Message Found  !",Toast.LENGTH_SHORT).show();
        }




    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if ( id == android.R.id.home ) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A plain holder; readStatus and type keep the raw column strings.
     */
    public class SmsMessage {

        public String sender;
        public String body;
        public String readStatus;
        public String date;
        public String id;
        public String type;
        public String merchant;


    }

}
