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
 * Lists the favourite products stored under "fav_list"; the rows' delete button
 * (ProductListAdapter mode 2) rewrites the list and refreshes this adapter.
 */
public class BuyItemFavList extends AppCompatActivity {

    public static ProductListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lexcom_sub_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title());

        ArrayList<ProductItem> items = new ArrayList<ProductItem>();
        for (Object item : new PreferenceHelper(this).getObjectList(listKey(), ProductItem.class)) {
            items.add((ProductItem) item);
        }
        ProductListAdapter listAdapter = new ProductListAdapter(this, items, mode());
        keep(listAdapter);
        ListView listView = (ListView) findViewById(R.id.myProduct11);
        listView.setAdapter(listAdapter);
    }

    /** The list shown: its title, its preference key and the ProductListAdapter mode of its rows. */
    protected String title() {
        return "My Favourites";
    }

    protected String listKey() {
        return "fav_list";
    }

    protected int mode() {
        return 2;
    }

    /** Keeps the adapter where the rows' delete button refreshes it. */
    protected void keep(ProductListAdapter listAdapter) {
        adapter = listAdapter;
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
