/*
 * Builds the first warranty tab, which lists the shared HomeActivity.warrantyStore.items under a
 * padding header and shows the sticky image instead when that list is empty. onCreateView inflates
 * the page and sets the sticky image's visibility from the item count. It then attaches the header
 * and a ProductAdapter over the same static list, and wires scroll and touch forwarding to the
 * host activity when the host implements ScrollCallbacks. setMenuVisibility runs as the tab is
 * shown or hidden: it always shows WarrantyTabsActivity.fab and, when visible, records tab 0 and
 * re-checks the empty state.
 */
package com.quareto.custo.warrantyTabPages;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.valratix.viewtab.BaseFragment;
import com.valratix.viewtab.ObservableListView;
import com.valratix.viewtab.ListViewUtils;
import com.valratix.viewtab.ScrollCallbacks;
import com.quareto.custo.HomeActivity;
import com.quareto.custo.R;
import com.quareto.custo.WarrantyTabsActivity;
import com.quareto.custo.adapter.ProductAdapter;
import com.quareto.custo.PreferenceHelper;
import com.quareto.keeper.database.KeeperDao;

/**
 * Tab listing HomeActivity.warrantyStore.items. When that list is empty, the sticky image is
 * shown in place of rows.
 */
public class MyProductFragment extends BaseFragment {

	private ObservableListView productList;

	/**
	 * Static, so each onCreateView replaces it with a helper built on the current activity.
	 */
	public static PreferenceHelper contextHelper;

	KeeperDao dataHelper;
	ImageView stickyImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Activity hostActivity;

		View rootView = inflater.inflate(R.layout.my_product_page, container,
				false);

		// dummy padding view to set under the toolbar
		int actionBarHeight = getActionBarHeight()+10;
		 View headerView =
				 inflater.inflate(R.layout.padding, null);
				 // A list header needs AbsListView.LayoutParams, because ListView expects its
				 // children to carry that type.
				 headerView .setLayoutParams( new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, actionBarHeight));
				 

		// binding list
		productList = (ObservableListView) rootView
				.findViewById(R.id.myProduct11);

		stickyImage = (ImageView) rootView
				.findViewById(R.id.purchageSticky);

		// The image is visible only for exactly zero items; any item hides it.
		if (HomeActivity.warrantyStore.items.size() == 0) {
			stickyImage.setVisibility(View.VISIBLE);

		} else {

			stickyImage.setVisibility(View.GONE);

		}

		dataHelper = new KeeperDao();

		contextHelper = new PreferenceHelper(getActivity());

		hostActivity = getActivity();

		// Runs before setAdapter below, with the same static list that the adapter receives.
		addListHeaderWithItemList(productList, headerView, HomeActivity.warrantyStore.items);

		
		// setting adapter
		ProductAdapter productAdapter = new ProductAdapter(HomeActivity.warrantyStore.items,
				getActivity(), dataHelper);
		productList.setAdapter(productAdapter);

		if (hostActivity instanceof ScrollCallbacks) {

			Bundle args = getArguments();
			// The containsKey check means a selection is restored only when the caller supplied a
			// position; the default 0 never applies here.
			if (args != null && args.containsKey("ARG_INITIAL_POSITION")) {
				final int initialPosition = 
						args.getInt(
								"ARG_INITIAL_POSITION", 0);
				// The selection is posted through runAfterLayout instead of being set directly on
				// the new list.
				ListViewUtils.runAfterLayout(productList,
						new Runnable() {
							@Override
							public void run() {
								productList.setSelection(initialPosition);
							}
						});
			}
			// Touches are intercepted through the host's R.id.root view, so this block needs a
			// host whose layout has that id.
			productList
					.setTouchInterceptionViewGroup((ViewGroup) hostActivity
							.findViewById(R.id.root));

			productList.setScrollViewCallbacks((ScrollCallbacks) hostActivity);
		}

		productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Log.e("", "");

			}
		});

		return rootView;
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);

			WarrantyTabsActivity.fab.setVisibility(View.VISIBLE);

			// Only becoming visible updates the tab index and the sticky image; hiding just shows
			// the fab.
			if (menuVisible == true) {
				WarrantyTabsActivity.currentTab = 0;

				if (HomeActivity.warrantyStore.items.size() == 0) {
					// stickyImage is assigned only in onCreateView, so it is null if visibility
					// changes before the view exists.
					if (stickyImage != null) {
						stickyImage.setBackgroundResource(R.drawable.purchase_sticky);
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
