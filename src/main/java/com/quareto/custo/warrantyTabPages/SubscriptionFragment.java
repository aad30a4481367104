/*
 * Builds the second warranty tab, which lists WarrantyTabsActivity.clubList with a
 * SubscriptionAdapter and reuses the product page layout. onCreateView hides the sticky image,
 * builds a padding header and hands both to setupList. setupList shows the club sticky image when
 * the list is empty. Otherwise it adds the header, wires scroll callbacks and the initial position
 * when the host implements ScrollCallbacks, and sets the adapter. The list view, adapter and image
 * loader are static fields, overwritten each time setupList runs. setMenuVisibility always hides
 * the fab and, when the tab becomes visible, records tab 1 and re-checks the empty state.
 */
package com.quareto.custo.warrantyTabPages;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valratix.viewtab.BaseFragment;
import com.valratix.viewtab.ObservableListView;
import com.valratix.viewtab.ListViewUtils;
import com.valratix.viewtab.ScrollCallbacks;
import com.quareto.custo.R;
import com.quareto.custo.WarrantyTabsActivity;
import com.quareto.custo.adapter.SubscriptionAdapter;
import com.quareto.custo.PreferenceHelper;
import com.quareto.keeper.database.KeeperDao;

public class SubscriptionFragment extends BaseFragment {

	private KeeperDao dataHelper;

	Activity hostActivity;
	ImageView stickyImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.my_product_page, container,
				false);

		stickyImage = (ImageView) rootView.findViewById(R.id.purchageSticky);

		// Hidden first; setupList shows it again if clubList is empty.
		stickyImage.setVisibility(View.GONE);

		hostActivity = getActivity();

		// dummy padding view to set under the toolbar
		int actionBarHeight = getActionBarHeight() + 10;
		View headerView = inflater.inflate(R.layout.padding, null);
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				actionBarHeight));

		// setting up list

		setupList(rootView, headerView);

		return rootView;
	}

	/**
	 * Static, so a later view creation replaces the list that other code sees.
	 */
	public static ObservableListView subscriptionList;

	public static ImageLoader imageLoader;

	public static SubscriptionAdapter subscriptionAdapter;

	public static float offsetRatio;

	/**
	 * Expects stickyImage and hostActivity to be set and rootView to contain myProduct11.
	 */
	public void setupList(View rootView, View headerView) {

		dataHelper = new KeeperDao();

		subscriptionList = (ObservableListView) rootView
				.findViewById(R.id.myProduct11);

		new PreferenceHelper(getActivity());

		imageLoader = ImageLoader.getInstance();

		// For an empty list, no header, adapter or scroll wiring is added; only the click listener
		// below is attached.
		if (WarrantyTabsActivity.clubList.isEmpty()
				|| WarrantyTabsActivity.clubList.size() == 0) {

			stickyImage
					.setBackgroundResource(R.drawable.club_sticky);
			stickyImage.setVisibility(View.VISIBLE);

		} else {
			stickyImage.setVisibility(View.GONE);

			// The header is added before setAdapter and only when there are clubs to show.
			addListHeader((ListView) subscriptionList, headerView);
			if (hostActivity instanceof ScrollCallbacks) {
				Bundle args = getArguments();
				if (args != null && args.containsKey("ARG_INITIAL_POSITION")) {
					final int initialPosition = 
							args.getInt(
									"ARG_INITIAL_POSITION", 0);
					ListViewUtils.runAfterLayout(subscriptionList,
							new Runnable() {
								@Override
								public void run() {
									subscriptionList.setSelection(initialPosition);
								}
							});
				}
				subscriptionList
						.setScrollViewCallbacks((ScrollCallbacks) hostActivity);
				subscriptionList.setTouchInterceptionViewGroup((ViewGroup) hostActivity
						.findViewById(R.id.root));
				// The list is made visible explicitly only inside the ScrollCallbacks branch.
				subscriptionList.setVisibility(View.VISIBLE);
			}

			subscriptionAdapter = new SubscriptionAdapter(
					WarrantyTabsActivity.clubList, getActivity());

			
			subscriptionList.setAdapter(subscriptionAdapter);

		}

		// Attached in both branches, and shows the clicked position as a short toast.
		subscriptionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Toast.makeText(getActivity(), arg2 + "", Toast.LENGTH_SHORT)
						.show();

			}

		});
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {

		super.setMenuVisibility(menuVisible);
		// Unlike the product tab, the fab is hidden on every visibility change, whether this tab
		// is shown or hidden.
		WarrantyTabsActivity.fab.setVisibility(View.GONE);

		if (menuVisible == true) {
			WarrantyTabsActivity.currentTab = 1;

			if (WarrantyTabsActivity.clubList.isEmpty()
					|| WarrantyTabsActivity.clubList.size() == 0) {

				// stickyImage is null until onCreateView has run, so the check covers early
				// visibility calls.
				if (stickyImage != null) {

					
					stickyImage
							.setBackgroundResource(R.drawable.club_sticky);
					stickyImage.setVisibility(View.VISIBLE);
				}

			} else {

				if (stickyImage != null) {
					stickyImage.setVisibility(View.GONE);
				}

			}
		}
	}
}
