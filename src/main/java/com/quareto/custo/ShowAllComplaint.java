package com.quareto.custo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.quareto.custo.model.ComplaintCompany;
import com.quareto.keeper.database.KeeperDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the complaints stored on the phone; a row opens DetailView for that complaint.
 */
public class ShowAllComplaint extends AppCompatActivity {

    // filled by KeeperDao.loadCompanies("forCompalint")
    public static ArrayList<ComplaintCompany> complaintCompanies = new ArrayList<ComplaintCompany>();

    KeeperDao complaintStore = new KeeperDao();
    ArrayList<ComplaintItem> complaints = new ArrayList<ComplaintItem>();
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_complaint);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarShoComp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Complaints");
        findViewById(R.id.fabShowComp).setVisibility(View.GONE);

        listView = (ListView) findViewById(R.id.showComp);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ComplaintItem item = complaints.get(position);
                Intent intent = new Intent(ShowAllComplaint.this, DetailView.class);
                intent.putExtra("compl", item.complaint);
                intent.putExtra("address", item.address);
                intent.putExtra("uriImage", item.uriImage);
                intent.putExtra("status", item.status);
                intent.putExtra("date", item.date);
                intent.putExtra("queruId", item.queryId + "");
                intent.putExtra("proNa", item.productName);
                intent.putExtra("user_written_modal", item.userWritten);
                intent.putExtra("dop", item.dop);
                intent.putExtra("otp", item.otp);
                intent.putExtra("techName", item.techName);
                intent.putExtra("model", item.model);
                intent.putExtra("index", position);
                intent.putExtra("compId", item.companyId);
                intent.putExtra("service_complaint", item.serviceComplaint);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // reloaded here, since DetailView may change or delete a complaint
        complaints = complaintStore.getComplaintUsers("", "0");
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (ComplaintItem item : complaints) {
            Map<String, String> row = new HashMap<String, String>();
            row.put("title", item.productName + " - " + item.status);
            row.put("detail", item.date + "  " + item.complaint);
            rows.add(row);
        }
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "detail"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
