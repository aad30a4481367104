/*
 * Shows the items that KeeperDao returns for the "subscription" key in an ObservableListView
 * through SubscriptionAdapter, with a toolbar whose up arrow closes the screen.
 */
package com.quareto.custo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.valratix.viewtab.ObservableListView;
import com.quareto.custo.adapter.SubscriptionAdapter;
import com.quareto.custo.model.ClubItem;
import com.quareto.keeper.database.KeeperDao;

import java.util.ArrayList;

public class SubscriptionPage extends AppCompatActivity 
{

	ArrayList<String> subscriptionNames = new ArrayList<String>();
	public ArrayList<ClubItem> subscriptions;
	private Activity activity;
	private KeeperDao store;
	KeeperDao historyStore = new KeeperDao();
	 PreferenceHelper prefs;
	float scrollPosition = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lexcom_sub_list);
		prefs=new PreferenceHelper(this);
		activity = this;
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle("My Subscriptions");
		
		store = new KeeperDao();
		// The list made here is replaced right away, so subscriptions ends up as whatever
		// getCompanySubscriptions returns.
		if(subscriptions == null)
		{
			subscriptions = new ArrayList<ClubItem>();
		}
		subscriptions = store.getCompanySubscriptions(prefs,"subscription");
		
		
		
		reload();	
		ObservableListView obsListView = (ObservableListView) findViewById(R.id.myProduct11);
		// With no items no adapter is attached, so the list stays blank.
		if(subscriptions.size() > 0)
			obsListView.setAdapter(new SubscriptionAdapter(subscriptions,this));
	}

	public void reload() {

	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if ( id == android.R.id.home ) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	 /**
	  * Returns true without adding any items, so the toolbar gets no menu entries.
	  */
	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		 return true;
	 }
}
