/*
 * Fragment tab that shows the vendor order list under a transparent header as tall as the action
 * bar plus 80. The list view is kept in a static field, so that other code and setMenuVisibility
 * can refresh it after the view is built.
 */
package com.quareto.custo.VendorModule;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.valratix.viewtab.BaseFragment;
import com.valratix.viewtab.ObservableListView;
import com.valratix.viewtab.ScrollCallbacks;
import com.quareto.custo.R;

public class MyOrder extends BaseFragment {

    /**
     * Static, so it holds the list from the most recently created view of any MyOrder instance.
     */
    public static ObservableListView orderList;
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.my_order_page, container, false);
         orderList= (ObservableListView) view.findViewById(R.id.confermOrderList);
        int height = getActionBarHeight()+80;

       View paddingView = inflater.inflate(R.layout.padding, null);

        // The list's header gets the height getActionBarHeight() + 80; a result of 56 gives 136.
        paddingView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));

        final FragmentActivity activity = getActivity();


        // The padding header must be added before the list is used, so that the first rows sit
        // below the overlaid bar.
        addVendorListHeader(orderList, paddingView);

        if (activity instanceof ScrollCallbacks) {
            final Bundle args = getArguments();
            if (args != null && args.containsKey("ARG_INITIAL_POSITION")) {
                args.getInt("ARG_INITIAL_POSITION", 0);
            }
        }

        setupViews(view);

        return view;
    }


    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        // When the tab becomes visible, the list is asked to refresh its data, but only once a
        // view has been created.
        if (visible && orderList != null) {
            orderList.deferNotifyDataSetChanged();
        }
    }
    @Override
    public void onResume() {
        super.onResume();

    }

    public void setupViews(View v) {

    }
}
