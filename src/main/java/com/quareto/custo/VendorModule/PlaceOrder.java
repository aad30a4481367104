/*
 * Fragment tab that lists the cart by vendor and turns it into an order JSON when the place-order
 * button is pressed. onCreateView sets up the list with a padding header and the vendor rows,
 * restores a start position, hooks scroll callbacks and then calls bindViews. On click, the stalls
 * in the static cartStalls are walked, and each stall's items become JSON. The stalls are grouped
 * under vendors looked up through VendorClubActivity.orderDatabase, and the result is stored in
 * the static orderJson before PlaceOrderActivity starts.
 */
package com.quareto.custo.VendorModule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valratix.viewtab.BaseFragment;
import com.valratix.viewtab.ListViewUtils;
import com.valratix.viewtab.ObservableListView;
import com.valratix.viewtab.ScrollCallbacks;
import com.quareto.custo.PreferenceHelper;
import com.quareto.custo.R;
import com.quareto.custo.UserSession;
import com.quareto.custo.VendorModule.model.CartEntry;
import com.quareto.keeper.database.KeeperDao;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaceOrder extends BaseFragment {
    public static ObservableListView scrollList;
    private Button placeOrderButton;
    /**
     * Reassigned on every click; if building fails part-way, it keeps the partly filled object.
     */
    public static JSONObject orderJson;

    public static TextView amountView;
    public static TextView itemCountView;
    /**
     * Static, so its contents at click time are what gets ordered, whichever code filled it.
     */
    public static ArrayList<CartEntry> cartStalls = new ArrayList<CartEntry>();
    PreferenceHelper helper;
    private KeeperDao dataStore;
    public void bindViews(View view) {

        placeOrderButton = (Button) view.findViewById(R.id.placeOrder);
        amountView = (TextView) view.findViewById(R.id.amountBill);
        itemCountView = (TextView) view.findViewById(R.id.itemCount);

        placeOrderButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Each entry is one stall, and its items list holds the ordered products as
                // CartEntry objects.
                ArrayList<CartEntry> stalls = cartStalls;
                try {
                        orderJson = new JSONObject();
                        JSONArray vendorArray = new JSONArray();
                        outerloop:
                        for (int s = 0; s < stalls.size(); s++) {
                            String stallId = stalls.get(s).stallId;
                            ArrayList<CartEntry> items = stalls.get(s).items;
                            JSONObject stallObject = new JSONObject();
                            JSONArray itemArray = new JSONArray();
                            // Each item is copied under fixed keys, with every value kept as the
                            // string stored on the CartEntry.
                            for (CartEntry item : items) {
                                String itemid = item.itemId;
                                String name = item.itemName;
                                String quantity = item.quantity;
                                String price = item.price;
                                String indi=item.indicator;
                                String unit=item.unit;
                                JSONObject itemObject = new JSONObject();
                                itemObject.put("itemid", itemid);
                                itemObject.put("itemNmae", name);
                                itemObject.put("quantity", quantity);
                                itemObject.put("price", price);
                                itemObject.put("indicator", indi);
                                itemObject.put("unit",unit);
                                itemArray.put(itemObject);
                            }
                            // stallName is looked up from orderDatabase by stall id, not taken
                            // from the cart entry.
                            stallObject.put("stallName", VendorClubActivity.orderDatabase.getVendorStallField(stallId, "stall_name"));
                            stallObject.put("stallid", stallId);
                            stallObject.put("itemdetails", itemArray);
                            JSONObject vendorObject = new JSONObject();
                            // Stalls are grouped under their vendor; the vendor field holds "id@name"
                            if (vendorArray.length() != 0) {
                                // The vendor field must contain an "@"; otherwise array[1] throws,
                                // the catch returns, and no order screen opens.
                                String[] array = VendorClubActivity.orderDatabase.getVendorStallField(stallId, "vendor_id").split("@");
                                // This loop walks the vendors built so far, and j is always i + 1,
                                // so j equal to length marks the last vendor.
                                for (int i = 0, j = 0; i < vendorArray.length(); i++) {
                                    j = i + 1;
                                    String vendorId = vendorArray.getJSONObject(i).getString("vendorid");
                                    if (array[0].equals(vendorId)) {
                                        JSONArray stallArray = vendorArray.getJSONObject(i).getJSONArray("stalldetails");
                                        stallArray.put(stallObject);
                                        // The stall is appended in place to the existing vendor's
                                        // stalldetails array, and the outer continue skips the
                                        // append at the end, so the still-empty vendorObject is
                                        // never added.
                                        continue outerloop;
                                    } else {
                                        // Only after the last vendor fails to match is a new
                                        // vendor object built; for example, stalls on vendors 7, 7
                                        // and 9 give two vendors, with two stalls under 7.
                                        if (vendorArray.length() == j) {
                                            vendorObject.put("vendorid", array[0]);
                                            vendorObject.put("vendorname", array[1]);
                                            JSONArray stallArray2 = new JSONArray();
                                            stallArray2.put(stallObject);
                                            vendorObject.put("stalldetails", stallArray2);
                                            break;
                                        }
                                    }
                                }
                            } else {
                                String[] array = VendorClubActivity.orderDatabase.getVendorStallField(stallId, "vendor_id").split("@");
                                vendorObject.put("vendorid", array[0]);
                                vendorObject.put("vendorname", array[1]);
                                JSONArray stallArray2 = new JSONArray();
                                stallArray2.put(stallObject);
                                vendorObject.put("stalldetails", stallArray2);
                            }
                            // This is reached only for a new vendor, from the first stall or from
                            // a stall whose vendor did not match any existing one.
                            vendorArray.put(vendorObject);
                        }
                        orderJson.put("userid", UserSession.userId);
                        // getActivity() must be a VendorClubActivity; any other host throws here,
                        // and the click ends in the catch.
                        orderJson.put("comid", ((VendorClubActivity) getActivity()).companyId);
                        orderJson.put("vendordetails", vendorArray);

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // Returning here means a failed build never opens PlaceOrderActivity.
                    return;
                }
                // Reached only when the JSON was built completely.
                startActivity(new Intent(getActivity(),PlaceOrderActivity.class));
            }
        });



    }
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("SampleTag", "onActivityCreated called - MyGroupFragment");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.placing_order, container, false);
        final FragmentActivity activity = getActivity();
        helper = new PreferenceHelper(getActivity());
        dataStore = new KeeperDao();
        // Same header height rule as the order tab: action bar height plus 80 pixels.
        int height = getActionBarHeight()+80;
        View paddingView = inflater.inflate(R.layout.padding, null);
        paddingView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));

        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.aaa);


        scrollList=(ObservableListView)view.findViewById(R.id.scroll);
        // The header and the vendor rows come from the shared static VendorClubActivity.vendors
        // list.
        addVendorListHeaderWithItems(scrollList, paddingView, VendorClubActivity.vendors);
        if (activity instanceof ScrollCallbacks) {
            final Bundle args = getArguments();
            if (args != null && args.containsKey("ARG_INITIAL_POSITION")) {
                final int initialPosition = args.getInt("ARG_INITIAL_POSITION", 0);
                // setSelection is deferred until after layout, so the saved start position applies
                // to a list that has been laid out.
                ListViewUtils.runAfterLayout(scrollList, new Runnable() {
                    @Override
                    public void run() {
                        scrollList.setSelection(initialPosition);
                    }
                });
            }
            // Scroll events reach the host only when it implements ScrollCallbacks; otherwise no
            // callbacks are set.
            scrollList.setScrollViewCallbacks((ScrollCallbacks) activity);
        }
        // bindViews needs the inflated view, because it looks up the button and the two summary
        // text views in it.
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("SampleTag", "onDestroyView called - MyGroupFragment");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("SampleTag", "onDetach called - MyGroupFragment");
    }





    @Override
    public void setMenuVisibility(final boolean visible) {

        super.setMenuVisibility(visible);
    }

    @Override
    public void onResume() {
        super.onResume();


    }

}
