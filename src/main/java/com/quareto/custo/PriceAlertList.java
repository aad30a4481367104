package com.quareto.custo;

import com.quareto.custo.adapter.ProductListAdapter;

/**
 * Lists the products with a price alert stored under "price_alert"; the rows' delete button
 * (ProductListAdapter mode 3) rewrites the list and refreshes this adapter.
 */
public class PriceAlertList extends BuyItemFavList {

    public static ProductListAdapter adapter;

    @Override
    protected String title() {
        return "Price Alerts";
    }

    @Override
    protected String listKey() {
        return "price_alert";
    }

    @Override
    protected int mode() {
        return 3;
    }

    @Override
    protected void keep(ProductListAdapter listAdapter) {
        adapter = listAdapter;
    }
}
