/*
 * Builds the tab showing the user's groups. It inflates the list layout, requests a banner ad, and
 * passes the list, a spacer view and HomeActivity.myGroupList to addHeaderAndGroupList. When the
 * host activity implements ScrollCallbacks, the list's scroll events go to that activity. In that
 * case an initial position from the fragment arguments is also applied through
 * ListViewUtils.runAfterLayout.
 */
package com.valratix;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.valratix.viewtab.BaseFragment;
import com.valratix.viewtab.ListViewUtils;
import com.valratix.viewtab.ObservableListView;
import com.valratix.viewtab.ScrollCallbacks;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quareto.custo.HomeActivity;
import com.quareto.custo.R;
import com.quareto.custo.internetconeection.ConnectionChecker;

/**
 * Tab fragment that lists HomeActivity.myGroupList in a list that reports its scrolling, with a
 * banner ad above it.
 */
public class MyGroupFragment extends BaseFragment {
    ObservableListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.events, container, false);
        FragmentActivity context = getActivity();

        AdView mAdView = (AdView) view.findViewById(R.id.adViewBrouseGroup);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad is always requested; connectivity only decides whether its view is shown.
        mAdView.loadAd(adRequest);
        Boolean networkOnline = ConnectionChecker.isConnected(getActivity());
        if (networkOnline) {
            mAdView.setVisibility(View.VISIBLE);
        } else {
            mAdView.setVisibility(View.GONE);
        }

        int extraSpace = getActionBarHeight();
        // The spacer is the action bar height plus 80. For example, a height of 56 gives a
        // 136-high view, sized as a list item through AbsListView.LayoutParams.
        int listViewheight = extraSpace + 80;
        View paddingView = inflater.inflate(R.layout.padding, null);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, listViewheight);
        paddingView.setLayoutParams(params);

        listView= (ObservableListView) view.findViewById(R.id.scroll);
        addHeaderAndGroupList(listView, paddingView, HomeActivity.myGroupList);
        // Both the initial position and the scroll callbacks need the host to implement
        // ScrollCallbacks. Otherwise the list starts at the top and reports its scrolling to no
        // one.
        if (context instanceof ScrollCallbacks) {
            final Bundle args = getArguments();
            // The position is applied only when the argument is present, so the getInt default of
            // 0 is never reached through this path.
            if (args != null && args.containsKey("ARG_INITIAL_POSITION")) {
                final int initialPosition = args.getInt("ARG_INITIAL_POSITION", 0);
                ListViewUtils.runAfterLayout(listView, new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(initialPosition);
                    }
                });
            }
            listView.setScrollViewCallbacks((ScrollCallbacks) context);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("Plandex group", "onActivityCreated called - MyGroupFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("Plandex group", "onDestroyView called - MyGroupFragment");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("Plandex group", "onDetach called - MyGroupFragment");
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
    }
}
