/*
 * Shows the user's cars as a scrolling list, or a placeholder image when there are none, plus a
 * counter of stored service requests. onCreateView prepares prefs, stickyImage, activity and a
 * blank header view, then hands off to setupViews. setupViews chooses between list and placeholder
 * and wires the list to the host's scroll callbacks. updateRequestCount sets the counter and
 * decides whether the request button opens the request screen. onResume and setMenuVisibility
 * re-apply the list-or-placeholder choice from HomeActivity.vehicleList. When pendingRefresh is 1,
 * onResume either sets a new adapter or, if the header was never attached, runs setupViews again.
 */
package com.quareto.custo.warrantyTabPages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valratix.viewtab.BaseFragment;
import com.valratix.viewtab.ObservableListView;
import com.valratix.viewtab.ScrollCallbacks;
import com.valratix.viewtab.ListViewUtils;
import com.quareto.custo.DialogHelper2;
import com.quareto.custo.HomeActivity;
import com.quareto.custo.PreferenceHelper;
import com.quareto.custo.R;
import com.quareto.custo.WarrantyTabsActivity;
import com.quareto.custo.adapter.WarrantyListAdapter;
import com.quareto.keeper.database.KeeperDao;

import org.json.JSONArray;

/**
 * Tab page listing the user's cars from HomeActivity.vehicleList. The adapter, list, loader, header
 * height and pendingRefresh are static, so they are shared by every instance and reachable from
 * other screens.
 */
public class CarFragment extends BaseFragment {
    private KeeperDao dbHelper=null;
    public static WarrantyListAdapter carAdapter;
    public static ObservableListView listView;
    public static ImageLoader imageLoader;
    public static float headerHeight;
    public static int pendingRefresh=0;
    PreferenceHelper prefs;
    /**
     * Sum of the three stored request arrays, set by updateRequestCount; the request button opens
     * the request screen only while it is above zero.
     */
    private int requestCount=0;
    Activity activity;
    RelativeLayout serviceRequestLayout;
    TextView requestCounter;
    RelativeLayout listLayout;
    ImageView stickyImage;
    /**
     * Header view held back while there are no cars. It is non-null only after setupViews took the
     * placeholder path, which tells onResume that the list still needs its header and full setup.
     */
    private View pendingHeader;


    public CarFragment() {

    }

    /**
     * rootView is the inflated page and view is the padding header. prefs, stickyImage and
     * activity must already be set, as onCreateView does before calling this. onResume can run it
     * a second time on the same root view.
     */
    public void setupViews(View rootView,View view){

        dbHelper=new KeeperDao();
        listView = (ObservableListView) rootView.findViewById(R.id.myProduct11);
        requestCounter = (TextView) rootView.findViewById(R.id.requestCouner);
        serviceRequestLayout=(RelativeLayout) rootView.findViewById(R.id.serviceRequestRl11);
        listLayout=(RelativeLayout) rootView.findViewById(R.id.rl1);
        imageLoader = ImageLoader.getInstance();
        updateRequestCount();
        if(!HomeActivity.vehicleList.isEmpty()&&HomeActivity.vehicleList.size()!=0){
            stickyImage.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
            // The header is added before setAdapter below, so the first row starts one header
            // height (action bar height plus 10) down the list.
            addListHeader((ListView) listView,view);
            // Cleared once attached, so a later onResume builds only a new adapter instead of
            // adding a second header.
            pendingHeader=null;
            // Scroll forwarding and the initial position apply only when the host activity
            // implements ScrollCallbacks; otherwise the list scrolls on its own and
            // ARG_INITIAL_POSITION is ignored.
            if (activity instanceof ScrollCallbacks) {
                Bundle args = getArguments();
                if (args != null && args.containsKey("ARG_INITIAL_POSITION")) {
                    final int initialPosition = args.getInt("ARG_INITIAL_POSITION", 0);
                    // The selection goes through ListViewUtils.runAfterLayout instead of being set
                    // directly on a list that has not been laid out yet.
                    ListViewUtils.runAfterLayout(listView, new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(initialPosition);
                        }
                    });
                }
                listView.setScrollViewCallbacks((ScrollCallbacks) activity);
                // The view group for touch interception is looked up in the activity's layout, not
                // in this fragment's root view.
                listView.setTouchInterceptionViewGroup((ViewGroup) activity.findViewById(R.id.root));
            }

            // A new adapter over the shared vehicleList replaces the static carAdapter each time
            // this branch runs.
            carAdapter = new WarrantyListAdapter(HomeActivity.vehicleList,getActivity());
            listView.setAdapter(carAdapter);
        }else{
            stickyImage.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
            // The unused header is kept so onResume can pass it to setupViews once cars exist.
            pendingHeader=view;
        }
        serviceRequestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens CarServiceRequest only when at least one stored request was counted;
                // otherwise a message dialog is shown.
                if(requestCount>0) {
                    Intent i = new Intent(getActivity(), CarServiceRequest.class);
                    getActivity().startActivity(i);
                }else{
                    new DialogHelper2(getActivity()).showMessageDialog("You have not sent any request");
                }
            }
        });

    }

    /**
     * Counts the entries in the JSON arrays stored under three preference keys and adds them up. A
     * value that fails to parse as a JSON array, including an absent one, adds 0, and only a
     * failure on the first key is logged. Example: 2, 0 and 1 entries give 3, so the counter reads
     * 3 and the button shows.
     */
    public void updateRequestCount(){
        int count1=0;
        int count2=0;
        int count3=0;
        String jsonArray = prefs.getString("car_request_data");
        String jsonArray1 = prefs.getString("car_reques_testDrive");
        String jsonArray2 = prefs.getString("car_reques_insurance");
        try {
            count1= (new JSONArray(jsonArray)).length();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            count2= (new JSONArray(jsonArray1)).length();
        } catch (Exception e) {
        }
        try {
            count3= (new JSONArray(jsonArray2)).length();
        } catch (Exception e) {
        }
        requestCount=count1+count2+count3;
        // The int is concatenated into a string because TextView.setText(int) would treat it as a
        // string resource id.
        requestCounter.setText(""+requestCount);
        // At zero the whole button is hidden instead of showing a 0 counter.
        if(requestCount==0){
            serviceRequestLayout.setVisibility(View.GONE);
        }else{
            serviceRequestLayout.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.my_vehicle_page, container, false);
        // prefs, stickyImage and activity must be set before setupViews, which reads all three
        // (prefs through updateRequestCount).
        prefs=new PreferenceHelper(getActivity());
        stickyImage=(ImageView) rootView.findViewById(R.id.purchageSticky);
        activity = getActivity();
        // Header height is the action bar height plus 10; an action bar of 56 gives 66.
        int actionBarHeight = getActionBarHeight()+10;
        // The view is inflated with no parent, so it gets AbsListView.LayoutParams explicitly, the
        // params type ListView needs for header views.
        View viw=inflater.inflate(R.layout.padding, null);
        viw.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,actionBarHeight));
        setupViews(rootView,viw);
        return rootView;

    }
    @Override
    public void onResume() {
        super.onResume();
        // Recounted on every resume so that requests stored while another screen was open show up.
        updateRequestCount();
        if(pendingRefresh ==1){
            if(HomeActivity.vehicleList.size()==0) {
                stickyImage.setVisibility(View.VISIBLE);
                listLayout.setVisibility(View.GONE);
            }else{
                stickyImage.setVisibility(View.GONE);
                listLayout.setVisibility(View.VISIBLE);
                // If the header was never attached because there were no cars at creation, the
                // full setup runs on the existing root view; otherwise only a fresh adapter is
                // set.
                if(pendingHeader!=null){
                    setupViews(getView(),pendingHeader);
                }else{
                    carAdapter = new WarrantyListAdapter(HomeActivity.vehicleList,getActivity());
                    listView.setAdapter(carAdapter);
                }
            }
        }
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        // The fab is made visible on every call, whether this tab is being shown or hidden.
        WarrantyTabsActivity.fab.setVisibility(View.VISIBLE);
        if (visible) {
            // Records this page as tab 2 in WarrantyTabsActivity.
            WarrantyTabsActivity.currentTab=2;
            if(HomeActivity.vehicleList.size()==0){
                // stickyImage is null until onCreateView runs, which can come after the first call
                // here. listLayout is assigned in that same onCreateView, so this one check covers
                // both.
                if(stickyImage!=null){
                    stickyImage.setBackgroundResource(R.drawable.vehicle_sticky);
                    stickyImage.setVisibility(View.VISIBLE);
                    listLayout.setVisibility(View.GONE);
                }
            }else{
                if(stickyImage!=null){
                    stickyImage.setVisibility(View.GONE);
                    listLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
