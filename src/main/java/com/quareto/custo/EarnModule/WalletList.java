/*
 * Fragment for the first wallet tab, which lists wallet history entries under a padding header.
 * onCreateView inflates the layout and builds a padding row from the action bar height. It then
 * calls refreshEmptyView, which reloads the shared static WalletListAcivity.walletItems from the
 * activity's repository, and passes the list, header and items to addHeaderAndItemList. It relies
 * on WalletListAcivity.onCreate having set walletRepository before this view is built. When the
 * host activity implements ScrollCallbacks, the list reports its scrolling to the host and can
 * open at a row given in the arguments.
 */
package com.quareto.custo.EarnModule;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valratix.viewtab.BaseFragment;
import com.valratix.viewtab.ListViewUtils;
import com.valratix.viewtab.ObservableListView;
import com.valratix.viewtab.ScrollCallbacks;
import com.quareto.custo.R;

public class WalletList extends BaseFragment {
	RelativeLayout historyContainer;
	ImageView emptyView;
	
	/**
	 * Replaces the static walletItems with a fresh read from the repository, so other readers of
	 * that field see the new list too. With 0 or 1 entries the history container is hidden and the
	 * empty image is shown. With 2 or more entries the history is shown instead.
	 */
	public void refreshEmptyView(View rootview)
	{
		
		historyContainer  =  (RelativeLayout) rootview.findViewById(R.id.allHistory);
		emptyView   = (ImageView) rootview.findViewById(R.id.message_Notext);
		WalletListAcivity.walletItems= WalletListAcivity.walletRepository.getWalletEntries();
	
		if(WalletListAcivity.walletItems.size()<=1)
		{
			historyContainer.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
		else
		{
		
			historyContainer.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}
	 
	 @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	        Log.e("Acme group", "onActivityCreated called - MyGroupFragment");
	    }

	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        View view = inflater.inflate(R.layout.activity_mywallet, container, false);
	        FragmentActivity parentActivity = getActivity();
	        // The padding row is 80 px taller than the action bar. For example, an action bar
	        // height of 56 gives a 136 px header row at the top of the list.
	        int padding = getActionBarHeight()+80;
			 
	        View paddingView = inflater.inflate(R.layout.padding, null);
	        paddingView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, padding));
	      // Must run before addHeaderAndItemList below, because it fills the walletItems list that
	      // the adapter receives.
	      refreshEmptyView(view);

			final ObservableListView listView = (ObservableListView) view.findViewById(R.id.trans_list);
			RelativeLayout buttonLayout = (RelativeLayout) view.findViewById(R.id.aaa);
			View header=paddingView;
			addHeaderAndItemList(listView,header,WalletListAcivity.walletItems);

	        if (parentActivity instanceof ScrollCallbacks) {
	            Bundle args = getArguments();
				// The arguments carry this key only when WalletPagerAdapter saw a positive
				// initialPosition. The jump is deferred with runAfterLayout until the list has
				// been laid out.
				if (args != null && args.containsKey("ARG_INITIAL_POSITION")) {
	                final int initialPosition = args.getInt("ARG_INITIAL_POSITION", 0);
					ListViewUtils.runAfterLayout(listView, new Runnable() {
	                    @Override
	                    public void run() {
	                        listView.setSelection(initialPosition);
	                    }
	                });
	            }
				// Routes this list's scroll events to the activity, which moves the shared header
				// and aligns the other tabs.
				listView.setScrollViewCallbacks((ScrollCallbacks) parentActivity);
	        }
	        return view;
	    }
	    
	    @Override
	    public void onDestroyView() {
	        super.onDestroyView();
	        Log.e("Acme group", "onDestroyView called - MyGroupFragment");
	    }

	    @Override
	    public void onDetach() {
	        super.onDetach();
	        Log.e("Acme group", "onDetach called - MyGroupFragment");
	    }


}
