/*
 * Shows the user's car requests in one list and lets a row's button cancel that request on the
 * server. loadRequests reads three JSON arrays from PreferenceHelper (service, test drive and
 * insurance requests). It turns each entry into a ServiceRequestItem, looking up the company name
 * through KeeperDao, and hands the merged list to RequestListAdapter. A row's button starts
 * CancelRequestTask, which sends the request's ids off the main thread. On api_status "1" the task
 * deletes the entry from the matching stored array and calls loadRequests again to rebuild the
 * list. The progressDialog field and the row view fields are shared by the activity, the adapter
 * and the task.
 */
package com.quareto.custo.warrantyTabPages;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valratix.ui.CommonUtils;
import com.valratix.viewtab.ObservableListView;
import com.quareto.custo.CustoServer;
import com.quareto.custo.DialogHelper2;
import com.quareto.custo.HomeActivity;
import com.quareto.custo.PreferenceHelper;
import com.quareto.custo.R;
import com.quareto.custo.UserSession;
import com.quareto.custo.warrantyTabPages.items.ServiceRequestItem;
import com.quareto.keeper.database.KeeperDao;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarServiceRequest extends AppCompatActivity
{
    /**
     * Set again on every getView call from the system inflater service.
     */
    public LayoutInflater inflater;
    private ObservableListView listView;
    PreferenceHelper sessionStore;
    KeeperDao companyRepo;
    /**
     * Hold the views of the row being bound; getView reassigns them for each row, so after binding
     * they point at the last row built, and the click listener does not read them.
     */
    TextView companyView, messageView, sentOnView, typeView, statusView;
    ImageView logoView;
    Button requestButton;
    /**
     * Created and shown in CancelRequestTask.onPreExecute and dismissed first thing in
     * handleCancelResponse.
     */
    Dialog progressDialog;

    /**
     * Rebuilds the whole list from storage on each call and installs a new adapter, which is why
     * it also serves as the refresh after a cancel; the three sources are appended in order,
     * service entries, then test drive, then insurance.
     */
    public void loadRequests()
    {
        ArrayList<ServiceRequestItem> requestList = new ArrayList<>();
        // These keys must match the ones written elsewhere, for example InsuranceRenual appends to
        // "car_reques_insurance"; the "reques" spelling is part of the key.
        String serviceData = sessionStore.getString("car_request_data");
        String testDriveData = sessionStore.getString("car_reques_testDrive");
        String insuranceData = sessionStore.getString("car_reques_insurance");
        // Each source has its own try so a bad one does not stop the others: an empty or malformed
        // string makes the JSONArray constructor throw and that source adds nothing, while an
        // entry missing a key stops that source's loop but keeps the entries added before it. For
        // example, with 3 service entries where the second lacks "status", only the first is
        // added.
        try
        {
            JSONArray serviceArray = new JSONArray(serviceData);
            for (int i = 0; i < serviceArray.length(); i++)
            {
                JSONObject obj = serviceArray.getJSONObject(i);
                String sid = obj.getString("serverId");
                String cid = obj.getString("companyid");
                // The company name comes from the local database by company id, not from the
                // stored JSON.
                String cname = companyRepo.getCompanyField2(cid, "name");
                String date = obj.getString("serviceDate");
                String type = obj.getString("type");
                String message = obj.getString("message");
                // Only service entries carry a status; getView maps the codes "1" to "6" to
                // labels.
                String status = obj.getString("status");
                ServiceRequestItem bookItem = new ServiceRequestItem(sid, cid, cname, type, date, message, status);
                requestList.add(bookItem);
            }
        }
        catch (Exception eueq)
        {
        }
        try
        {
            JSONArray testArray = new JSONArray(testDriveData);
            for (int i = 0; i < testArray.length(); i++)
            {
                JSONObject obj = testArray.getJSONObject(i);
                String sid = obj.getString("serverId");
                String cid = obj.getString("companyid");
                String cname = companyRepo.getCompanyField2(cid, "name");
                String date = obj.getString("serviceDate");
                String type = obj.getString("type");
                String message = obj.getString("message");
                // Test drive entries get status "0", which matches none of getView's branches, so
                // the row keeps the status text and button visibility from the layout.
                ServiceRequestItem bookItem = new ServiceRequestItem(sid, cid, cname, type, date, message, "0");
                requestList.add(bookItem);
            }
        }
        catch (Exception de)
        {
        }
        try
        {
            JSONArray insuranceArray = new JSONArray(insuranceData);
            for (int i = 0; i < insuranceArray.length(); i++)
            {
                JSONObject obj = insuranceArray.getJSONObject(i);
                String sid = obj.getString("serverId");
                String cid = obj.getString("companyid");
                String cname = companyRepo.getCompanyField2(cid, "name");
                String date = obj.getString("serviceDate");
                String type = obj.getString("type");
                String message = obj.getString("message");
                // Insurance entries also get "0"; the records InsuranceRenual stores have no
                // "status" key.
                ServiceRequestItem bookItem = new ServiceRequestItem(sid, cid, cname, type, date, message, "0");
                requestList.add(bookItem);
            }
        }
        catch (Exception wer)
        {
        }
        // The adapter keeps a reference to this list, and each reload replaces the previous
        // adapter with a new one.
        RequestListAdapter adapter = new RequestListAdapter(CarServiceRequest.this, requestList);
        this.listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Reuses the complaint list layout; its floating button is hidden below because this
        // screen has no add action.
        setContentView(R.layout.show_complaint);
        FloatingActionButton fab = (FloatingActionButton)this.findViewById(R.id.fabShowComp);
        fab.setVisibility(View.GONE);
        sessionStore = new PreferenceHelper(CarServiceRequest.this);
        companyRepo = new KeeperDao(CarServiceRequest.this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarShoComp);
        setSupportActionBar(toolbar);
        // The Up arrow is handled in onOptionsItemSelected, which finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("My Requests");
        this.listView = (ObservableListView) findViewById(R.id.showComp);
        // The helpers and listView must be set before this call because loadRequests reads
        // sessionStore, companyRepo and listView.
        this.loadRequests();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {

        // Returns true without inflating any menu, so the toolbar shows only the Up arrow.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds ServiceRequestItem rows to car_service_book_list views and wires each row's button to
     * CancelRequestTask.
     */
    public class RequestListAdapter extends BaseAdapter
    {
        private ArrayList<ServiceRequestItem> items = new ArrayList<ServiceRequestItem>();
        private CarServiceRequest activity;

        public RequestListAdapter(CarServiceRequest context, ArrayList<ServiceRequestItem> entrylist)
        {
            this.activity = context;
            // Keeps the caller's list, not a copy.
            this.items = entrylist;
        }

        @Override
        public int getCount()
        {
            return this.items.size();
        }

        @Override
        public Object getItem(int position)
        {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Returns the first index whose element equals the item at this position, so equal
            // items share an id.
            return this.items.indexOf(this.getItem(position));
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // A fresh view is inflated for every row, and convertView is not reused.
            CarServiceRequest.this.inflater = (LayoutInflater) CarServiceRequest.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = CarServiceRequest.this.inflater.inflate(R.layout.car_service_book_list, null);
            companyView = (TextView) convertView.findViewById(R.id.company);
            messageView = (TextView) convertView.findViewById(R.id.message);
            sentOnView = (TextView) convertView.findViewById(R.id.sentOn);
            typeView = (TextView) convertView.findViewById(R.id.type);
            statusView = (TextView) convertView.findViewById(R.id.status);
            logoView = (ImageView) convertView.findViewById(R.id.copanyLogo);
            requestButton = (Button) convertView.findViewById(R.id.serviceRequest);

            // The type text picks the icon; any other type leaves the logo background from the
            // layout.
            String source = this.items.get(position).type;
            if (source.equals("Book a Service"))
                CarServiceRequest.this.logoView.setBackgroundResource(R.drawable.book_service);
            else if (source.equals("Book Test Drive"))
                CarServiceRequest.this.logoView.setBackgroundResource(R.drawable.book_test_drive);
            else if (source.equals("Insurance"))
                CarServiceRequest.this.logoView.setBackgroundResource(R.drawable.car_insurance);

            // Status codes: 1 new, 2 confirmed, 3 and 4 cancelled, 5 done, 6 picked up; the button
            // is hidden for 2 and 5 and shown for the others.
            String status = this.items.get(position).status;
            if (status.equals("1"))
            {
                CarServiceRequest.this.statusView.setText("New Request");
                CarServiceRequest.this.requestButton.setVisibility(View.VISIBLE);
            }
            else if (status.equals("2"))
            {
                CarServiceRequest.this.statusView.setText("Confirmed");
                CarServiceRequest.this.requestButton.setVisibility(View.GONE);
            }
            else if (status.equals("3"))
            {
                CarServiceRequest.this.statusView.setText("Cancel by customer");
                CarServiceRequest.this.requestButton.setVisibility(View.VISIBLE);
            }
            else if (status.equals("4"))
            {
                CarServiceRequest.this.statusView.setText("Cancel by service station");
                CarServiceRequest.this.requestButton.setVisibility(View.VISIBLE);
            }
            else if (status.equals("5"))
            {
                CarServiceRequest.this.statusView.setText("Service Done");
                CarServiceRequest.this.requestButton.setVisibility(View.GONE);
            }
            else if (status.equals("6"))
            {
                CarServiceRequest.this.statusView.setText("Car picked up");
                CarServiceRequest.this.requestButton.setVisibility(View.VISIBLE);
            }

            CarServiceRequest.this.messageView.setText(this.items.get(position).message);
            CarServiceRequest.this.sentOnView.setText("Sent on - " + this.items.get(position).serviceDate);
            CarServiceRequest.this.typeView.setText(this.items.get(position).type);
            CarServiceRequest.this.companyView.setText(this.items.get(position).companyName);

            // The listener captures the final position and reads the item from items on click, so
            // the right request is cancelled even though the shared view fields have moved on to
            // later rows.
            CarServiceRequest.this.requestButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    String cid = items.get(position).companyId;
                    String sid = items.get(position).serverId;
                    String csource = items.get(position).type;
                    // Maps the type text back to the code that the server and handleCancelResponse
                    // use: 1 service, 2 test drive, 3 insurance; an unknown type leaves it empty.
                    String typeCode = "";
                    if (csource.equals("Book a Service"))
                        typeCode = "1";
                    else if (csource.equals("Book Test Drive"))
                        typeCode = "2";
                    else if (csource.equals("Insurance"))
                        typeCode = "3";

                    // The order matters: sendCancelRequest reads these as serverId, typeName,
                    // typeCode, then token.
                    new CancelRequestTask().execute(new String[]{sid, csource, typeCode, cid});
                }
            });

            return convertView;
        }
    }

    /**
     * Raw AsyncTask: the String[] passed to execute arrives as Object[] and is cast back, and the
     * String result is cast in onPostExecute. Each click creates a new task, whose fields hold
     * that request's values for the response handler.
     */
    private class CancelRequestTask extends AsyncTask
    {
        @Override
        protected Object doInBackground(Object[] params)
        {
            return sendCancelRequest((String[]) params);
        }

        protected void onPostExecute(Object data)
        {
            handleCancelResponse((String) data);
        }

        @Override
        protected void onPreExecute()
        {
            // Shown before the network call and not dismissed by touches outside it.
            progressDialog = CommonUtils.createProgressDialog(CarServiceRequest.this);
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);
        }

        /**
         * The token is the request's company id. The user id is read when the task is created.
         */
        protected String serverId = "", token = "", appKey = String.valueOf(UserSession.userId), typeName = "", typeCode = "";

        /**
         * Runs on the background thread and records the params in fields, so that
         * handleCancelResponse on the main thread knows which entry and which stored list to edit;
         * it returns the raw server reply.
         */
        protected String sendCancelRequest(String... params)
        {
            String resemp = "";
            serverId = params[0];
            typeName = params[1];
            typeCode = params[2];
            token = params[3];
            // Sends the user id, company id, request id and type code, and returns the server's
            // text.
            resemp = CustoServer.sendCompanyRequest(appKey, token, serverId, typeCode);
            return resemp;
        }

        /**
         * Runs on the main thread: a null reply or the literal text "null" counts as no answer and
         * only shows a toast in debug builds, while any parse or missing-key error shows "Try
         * again later".
         */
        protected void handleCancelResponse(String resp)
        {
            try
            {
                progressDialog.dismiss();
                if (resp != null && !resp.equals("null"))
                {
                    try
                    {
                        JSONObject parentobj = new JSONObject(resp);
                        String status = parentobj.getString("api_status");
                        // Only api_status "1" edits local storage; any other value just shows the
                        // server's msg.
                        if (status.equals("1"))
                        {
                            String temp = "";
                            // typeCode picks which stored array holds the entry; an empty code
                            // leaves temp empty, so the JSONArray parse throws and the user sees
                            // "Try again later".
                            if (typeCode.equals("1"))
                                temp = sessionStore.getString("car_request_data");
                            else if (typeCode.equals("2"))
                                temp = sessionStore.getString("car_reques_testDrive");
                            else if (typeCode.equals("3"))
                                temp = sessionStore.getString("car_reques_insurance");
                            JSONArray tempArray = new JSONArray(temp);

                            // drop the cancelled request from the locally stored list
                            for (int i = 0; i < tempArray.length(); i++)
                            {
                                JSONObject tempObj  = tempArray.getJSONObject(i);
                                String id = tempObj.getString("serverId");
                                if (id.equals(serverId))
                                {
                                    // The shortened array is saved back under the same key right
                                    // after removal, so storage matches what loadRequests will
                                    // read next.
                                    tempArray.remove(i);
                                    if (typeCode.equals("1"))
                                        sessionStore.putString2("car_request_data", tempArray.toString());
                                    else if (typeCode.equals("2"))
                                        sessionStore.putString2("car_reques_testDrive", tempArray.toString());
                                    else if (typeCode.equals("3"))
                                        sessionStore.putString2("car_reques_insurance", tempArray.toString());
                                }
                            }

                            new DialogHelper2(CarServiceRequest.this).showMessageDialog(parentobj.getString("msg"));
                            // The reload reads the stored arrays again, so the cancelled entry
                            // disappears from the list.
                            CarServiceRequest.this.loadRequests();
                        }
                        else
                        {
                            new DialogHelper2(CarServiceRequest.this).showMessageDialog(parentobj.getString("msg"));
                        }
                    }
                    catch (Exception e)
                    {
                        new DialogHelper2(CarServiceRequest.this).showMessageDialog("Try again later");
                    }
                }
                else
                {
                    if (HomeActivity.isDebug)
                        Toast.makeText(CarServiceRequest.this, "Try again later", Toast.LENGTH_LONG).show();
                }
            }
            catch (Exception r)
            {
                // Keeps the progress dialog from staying on screen when anything above throws.
                progressDialog.dismiss();
            }
        }
    }
}
