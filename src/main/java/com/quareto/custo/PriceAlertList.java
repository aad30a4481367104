package com.quareto.custo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;

import com.quareto.custo.adapter.ProductListAdapter;
import com.quareto.custo.model.ProductItem;

import java.util.ArrayList;

/**
 * Lists the products with a price alert stored under "price_alert"; the rows' delete button
 * (ProductListAdapter mode 3) rewrites the list and refreshes this adapter.
 */
public class PriceAlertList extends AppCompatActivity {

    public static ProductListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lexcom_sub_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Price Alerts");

        ArrayList<ProductItem> items = new ArrayList<ProductItem>();
        for (Object item : new PreferenceHelper(this).getObjectList("price_alert", ProductItem.class)) {
            items.add((ProductItem) item);
        }
        adapter = new ProductListAdapter(this, items, 3);
        ListView listView = (ListView) findViewById(R.id.myProduct11);
        listView.setAdapter(adapter);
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
