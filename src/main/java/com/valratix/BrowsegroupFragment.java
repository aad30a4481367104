package com.valratix;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.valratix.group.GroupListAdapter;
import com.valratix.viewtab.BaseFragment;
import com.valratix.viewtab.ListViewUtils;
import com.valratix.viewtab.ObservableListView;
import com.valratix.viewtab.ScrollCallbacks;
import com.quareto.custo.HomeActivity;
import com.quareto.custo.R;

public class BrowsegroupFragment extends BaseFragment {

	/**
	 * Static, so only the most recently created view is reachable here; a second instance
	 * overwrites these fields.
	 */
	static ObservableListView listView;

	public static GroupListAdapter adapter;

	static ImageView stickyImage;

	public BrowsegroupFragment() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e("Valratix group",
				"onActivityCreated called - BrowsegroupFragment");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.events, container, false);
		int padding = getActionBarHeight();
		// Header height in pixels is the action bar height plus 80, e.g. 168 + 80 = 248.
		padding += 80;

		View paddingView = inflater.inflate(R.layout.padding, null);
		paddingView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, padding));

		listView = (ObservableListView) rootView.findViewById(R.id.scroll);
		stickyImage = (ImageView) rootView.findViewById(R.id.groupSticky);
		// Visibility is set only once, when the view is created; later changes to groupList don't
		// toggle it here.
		if (HomeActivity.groupList.size() == 0) {
			stickyImage.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			stickyImage.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}

		Activity parentActivity = getActivity();

		// Kept ahead of setAdapter, because before API 19 ListView rejects header views added
		// after an adapter is set.
		addListHeaderWithGroups((ListView) listView, paddingView, HomeActivity.groupList);

		adapter = new GroupListAdapter(getActivity(), HomeActivity.groupList,
				listView);

		listView.setAdapter(adapter);

		// The initial position and scroll wiring apply only when the host activity implements
		// ScrollCallbacks.
		if (parentActivity instanceof ScrollCallbacks) {
			Bundle args = getArguments();
			if (args != null && args.containsKey("ARG_INITIAL_POSITION")) {
				final int initialPosition = args.getInt("ARG_INITIAL_POSITION",
						0);
				ListViewUtils.runAfterLayout(listView, new Runnable() {

					@Override
					public void run() {
						listView.setSelection(initialPosition);
					}
				});
			}

			// The activity layout must contain R.id.root.
			listView.setTouchInterceptionViewGroup((ViewGroup) parentActivity
					.findViewById(R.id.root));
			listView.setScrollViewCallbacks((ScrollCallbacks) parentActivity);

		}

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.e("Valratix group", "onDestroyView called - BrowsegroupFragment");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.e("Valratix group", "onDetach called - BrowsegroupFragment");
	}
}
