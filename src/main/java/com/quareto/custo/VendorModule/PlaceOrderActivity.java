/*
 * Shows the cart as an order summary and sends it to the server. onCreate looks up the views, then
 * loadOrders totals the row count and price from PlaceOrder.cartStalls and fills the list from the
 * nested PlaceOrder.orderJson, both static state held by PlaceOrder. The place button starts
 * SubmitOrderTask, which posts orderJson on a worker thread. When the reply parses, it stores the
 * order in the local database and empties the cart. amountBill and itemCountView are static, so
 * onDestroy releases them only while they still belong to this instance.
 */
package com.quareto.custo.VendorModule;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valratix.viewtab.ObservableListView;
import com.quareto.custo.CustoServer;
import com.quareto.custo.DialogHelper2;
import com.quareto.custo.R;
import com.quareto.custo.VendorModule.adapter.CartAdapter;
import com.quareto.custo.VendorModule.model.CartItem;
import com.quareto.keeper.database.KeeperDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaceOrderActivity extends AppCompatActivity {
    ObservableListView orderListView;
    KeeperDao orderDatabase;
    public static TextView amountBill, itemCountView;
    Button placeOrderButton;
    /**
     * Running counters filled by loadOrders. They start at zero and are not reset, so each call of
     * loadOrders adds to the previous totals; onCreate calls it once.
     */
    int itemCount=0, totalAmount=0;
    public ProgressDialog progressDialog;

    /**
     * Uses two sources: the totals come from cartStalls and the list rows from orderJson, so the
     * header and the list agree only while both describe the same cart.
     */
    protected void loadOrders(ObservableListView listView){
        for (int i=0; i<PlaceOrder.cartStalls.size(); i++){
            for (int j=0; j<PlaceOrder.cartStalls.get(i).items.size(); j++){
                itemCount++;
                // price and quantity are strings parsed as integers, and a non-numeric value
                // throws NumberFormatException, which nothing here catches. Example: rows priced
                // 50 x 2 and 30 x 1 give itemCount 2 and totalAmount 130, shown as "130 RS" and "2
                // item"; itemCount counts rows, not units.
                totalAmount = totalAmount+(
                        Integer.valueOf(PlaceOrder.cartStalls.get(i).items.get(j).price)*
                                Integer.valueOf(PlaceOrder.cartStalls.get(i).items.get(j).quantity));
            }
        }
        runOnUiThread(new Runnable() {
            public void run() {
                amountBill.setText(totalAmount + " RS");
                itemCountView.setText(itemCount+" item");
            }
        });

        ArrayList<CartItem> cartitems = new ArrayList<>();
        // Walks vendordetails, then each vendor's stalldetails, then each stall's itemdetails, and
        // makes one CartItem per item with the vendor and stall fields set on it. A missing key or
        // wrong type raises JSONException, which is caught below.
        try {
            for (int i=0; i<PlaceOrder.orderJson.getJSONArray("vendordetails").length(); i++) {
                String venderId = PlaceOrder.orderJson.getJSONArray("vendordetails").getJSONObject(i).getString("vendorid");
                String venderName = PlaceOrder.orderJson.getJSONArray("vendordetails").getJSONObject(i).getString("vendorname");
                for (int k=0; k<PlaceOrder.orderJson.getJSONArray("vendordetails").getJSONObject(i).
                        getJSONArray("stalldetails").length(); k++) {
                    String stallId = PlaceOrder.orderJson.getJSONArray("vendordetails").getJSONObject(i).
                            getJSONArray("stalldetails").getJSONObject(k).getString("stallid");
                    String stallName = PlaceOrder.orderJson.getJSONArray("vendordetails").getJSONObject(i).
                            getJSONArray("stalldetails").getJSONObject(k).getString("stallName");
                    JSONArray stallItems = PlaceOrder.orderJson.getJSONArray("vendordetails").getJSONObject(i).
                            getJSONArray("stalldetails").getJSONObject(k).getJSONArray("itemdetails");
                    for (int j=0; j<stallItems.length(); j++){
                        String itemId = PlaceOrder.orderJson.getJSONArray("vendordetails").getJSONObject(i).
                                getJSONArray("stalldetails").getJSONObject(k).
                                getJSONArray("itemdetails").getJSONObject(j).getString("itemid");
                        String itemName = PlaceOrder.orderJson.getJSONArray("vendordetails").getJSONObject(i).
                                getJSONArray("stalldetails").getJSONObject(k).
                                getJSONArray("itemdetails").getJSONObject(j).getString("itemNmae");
                        String itemPrice = PlaceOrder.orderJson.getJSONArray("vendordetails").getJSONObject(i).
                                getJSONArray("stalldetails").getJSONObject(k).
                                getJSONArray("itemdetails").getJSONObject(j).getString("price");
                        String itemQuantity = PlaceOrder.orderJson.getJSONArray("vendordetails").getJSONObject(i).
                                getJSONArray("stalldetails").getJSONObject(k).
                                getJSONArray("itemdetails").getJSONObject(j).getString("quantity");
                        String itemIndicator = PlaceOrder.orderJson.getJSONArray("vendordetails").getJSONObject(i).
                                getJSONArray("stalldetails").getJSONObject(k).
                                getJSONArray("itemdetails").getJSONObject(j).getString("indicator");
                        String itemUnit = PlaceOrder.orderJson.getJSONArray("vendordetails").getJSONObject(i).
                                getJSONArray("stalldetails").getJSONObject(k).
                                getJSONArray("itemdetails").getJSONObject(j).getString("unit");

                        cartitems.add(new CartItem(venderId, venderName, "", "", stallId, stallName, itemId,
                                itemName, itemPrice, itemQuantity, itemIndicator, itemUnit));
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        // Runs even when parsing failed, so the list shows whatever rows were built before the
        // failure, possibly none.
        CartAdapter cartAdapter = new CartAdapter(this, listView, cartitems);
        listView.setAdapter(cartAdapter);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.place_order_page);
        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Place Order");

        // The views must be looked up before loadOrders, which writes to amountBill and
        // itemCountView.
        orderListView = (ObservableListView)findViewById(R.id.confermOrderList);
        amountBill = (TextView)findViewById(R.id.amountBill);
        itemCountView = (TextView)findViewById(R.id.itemCount);
        placeOrderButton = (Button)findViewById(R.id.placeOrder);
        loadOrders(orderListView);
        // Only SubmitOrderTask uses this, after a reply arrives, so creating it after loadOrders
        // is enough.
        orderDatabase = new KeeperDao();
        placeOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty cart sends nothing and asks the user to select an order instead.
                if (PlaceOrder.cartStalls.size()>0){
                    SubmitOrderTask placeOrderTask =
                            new SubmitOrderTask();
                    placeOrderTask.execute(PlaceOrder.orderJson.toString());
                }else {
                    DialogHelper2 helper2 = new DialogHelper2(PlaceOrderActivity.this);
                    helper2.showActionDialog("Please select order", "1");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // findViewById returns this instance's views. If a newer instance has already stored its
        // own views in the statics, the comparison fails and they are kept.
        if (amountBill == findViewById(R.id.amountBill)) amountBill = null;
        if (itemCountView == findViewById(R.id.itemCount)) itemCountView = null;
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_create_gorup, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch ( item.getItemId() )
        {
            // The toolbar's up arrow, enabled in onCreate, just closes the screen.
            case android.R.id.home:
            {
                finish();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * onPreExecute shows a blocking dialog on the UI thread, doInBackground makes the network call
     * off it, and onPostExecute handles the reply back on the UI thread.
     */
    private class SubmitOrderTask extends AsyncTask<String, Integer, String> {
        protected String doInBackground(String... params) {
            String response = CustoServer.placeOrder(params[0]);
            return response;
        }

        protected void onPostExecute(String response) {
            if(progressDialog.isShowing()) progressDialog.dismiss();
            // A null, "null" or empty reply ends here with no message: the dialog is gone and the
            // cart is kept.
            if(response!=null){
                if(!response.equals("null") && !response.equals("")){
                    try {
                        // The reply must be a JSON object with orderid and order_amount. Otherwise
                        // the catch below swallows the error, nothing is saved and the cart is not
                        // emptied.
                        JSONObject jsonObject = new JSONObject(response);
                        String orderid = jsonObject.getString("orderid");
                        String orderAmount = jsonObject.getString("order_amount");
                        JSONArray orderToSave = PlaceOrder.orderJson.getJSONArray("vendordetails");
                        String orderTime = "";
                        try {
                            Calendar cal = Calendar.getInstance();
                            // Device local time on a 24-hour clock, stored as the order time.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            orderTime = sdf.format(cal.getTime());
                        }catch (Exception e){e.printStackTrace();}

                        // Saves the server's orderid, the time and the vendordetails array as it
                        // was sent. The cart is cleared only after this call returns.
                        orderDatabase.saveVendorPlaceOrder(orderid, orderTime, orderToSave.toString());
                        // Only cartStalls is cleared; PlaceOrder.orderJson is left as it is.
                        PlaceOrder.cartStalls.clear();
                        DialogHelper2 helper2 = new DialogHelper2(PlaceOrderActivity.this);
                        helper2.showActionDialog("Order placed successfully", "order_placed");
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(PlaceOrderActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            // Not cancelable, so the user cannot leave the dialog while the order is being sent;
            // onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Kindly Wait...");
            progressDialog.setProgress(R.color.backgroungd);
            progressDialog.show();
        }
    }
}
