/*
 * Lists the user's history rows read from KeeperDao and lets each row post a status change to
 * CustoServer: the buy button sends action "2" and the cancel icon sends action "1", each through
 * a new SendRequestTask. The task shows a modal dialog, calls the server off the UI thread and, on
 * a "success" reply, changes the local database and redraws the list. For action "1" it deletes
 * the row and reloads the list; for any other action it only updates the stored status. The
 * adapter holds the same list object as the static historyList, so the reload also changes that
 * field. A result for request code 2 restarts the activity, which reads the history again.
 */
package com.quareto.custo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.quareto.custo.model.UserProfile;
import com.quareto.keeper.database.KeeperDao;

import java.util.ArrayList;

public class ShowAllHistory extends Activity
{
	
	private ListView historyListView;
	/**
	 * Replaced in onCreate by the database result. The adapter keeps this same object, so
	 * handleResult's clear and addAll change it too.
	 */
	static ArrayList<UserProfile> historyList = new ArrayList<UserProfile>();
	private HistoryAdapter historyAdapter;
	private KeeperDao dbHelper;
	public LayoutInflater inflater;
	private ImageView backImage;
	private TextView titleText;
	/**
	 * These row view fields are reassigned on every getView call, so afterwards they point at the
	 * last row built. Each row's listeners are attached right after assignment, before the next
	 * call overwrites them.
	 */
	public TextView categoryText;
	public TextView productText;
	public TextView companyText;
	public Button buyButton;
	public ImageView logoImage;
	 public ImageView cancelImage;
	
	/**
	 * Set to this in onCreate; onActivityResult uses it to restart the screen.
	 */
	Activity activity;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
	    super.onActivityResult(requestCode, resultCode, intent);
	    // Relaunching the same intent rebuilds the list from the database.
	    // overridePendingTransition(0, 0) after finish and after start suppresses both animations.
	    if (requestCode == 2)
	    {
	        Intent refresh = activity.getIntent();
	        refresh.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	        activity.finish();
	        activity.overridePendingTransition(0, 0);
	        activity.startActivity(refresh);
	        activity.overridePendingTransition(0, 0);
	    }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, and the custom title views exist
		// only when the feature was granted, so the back image and title are bound only in that
		// case.
		boolean customTitleSupported = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.show_history);
		if (customTitleSupported)
		{
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_actionbar_new);
			backImage = (ImageView) findViewById(R.id.imageView1);
			titleText = (TextView) findViewById(R.id.textView1);
			titleText.setText("I Want History");
			backImage.setOnClickListener(new View.OnClickListener()
			{
				
				public void onClick(View v)
				{
					finish();
				}
			});
		}
		
		activity = this;
		historyListView = (ListView) findViewById(R.id.showHist);
		
		dbHelper = new KeeperDao();
		
		// History is read once here; later changes reach the screen only through handleResult or a
		// restart.
		historyList = dbHelper.getUserHistory();
		historyAdapter = new HistoryAdapter(ShowAllHistory.this, historyList);
		historyListView.setAdapter(historyAdapter);
		historyAdapter.notifyDataSetChanged();
		// Clicking the row itself does nothing; actions come only from the buy button, cancel icon
		// and logo inside each row.
		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				
			}
		});
	}
	
	/**
	 * getView inflates a new row on every call instead of reusing convertView, so visibility and
	 * colours set for one row never carry over to another.
	 */
	public class HistoryAdapter extends BaseAdapter
	{
		private ArrayList<UserProfile> items = new ArrayList<UserProfile>();
		private ShowAllHistory activity;
		/**
		 * Supplies the "user_id" value sent with every status request.
		 */
		PreferenceHelper session = new PreferenceHelper(ShowAllHistory.this);
		
		public HistoryAdapter(ShowAllHistory activity, ArrayList<UserProfile> items)
		{
			this.activity = activity;
			this.items = items;
		}
		
		@Override
		public int getCount()
		{
			return items.size();
		}
		
		@Override
		public Object getItem(int i)
		{
			return items.get(i);
		}
		
		@Override
		public long getItemId(int position)
		{
			// indexOf returns the first index whose element is equal to this one, so with items
			// [a, b, a] position 2 reports id 0.
			return items.indexOf(getItem(position));
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View vi = inflater.inflate(R.layout.history_list_item, null);
			
			categoryText = (TextView) vi.findViewById(R.id.cat);
			productText = (TextView) vi.findViewById(R.id.product);
			companyText = (TextView) vi.findViewById(R.id.comp);
			logoImage = (ImageView) vi.findViewById(R.id.logo);
			TextView modiDateText = (TextView) vi.findViewById(R.id.date);
			buyButton = (Button) vi.findViewById(R.id.bought);
			 cancelImage=(ImageView)vi.findViewById(R.id.cancel);
			
			if (!items.isEmpty() || items != null)
			{
				// Joins label and note with a slash, e.g. "A" and "B" give "A/B".
				categoryText.setText(items.get(position).label + "/" + items.get(position).note);
				// An empty owner hides the company text, and below an empty zip hides the product
				// text; because each row is freshly inflated, hidden views stay confined to that
				// row.
				if (items.get(position).owner.equals(""))
				{
					companyText.setVisibility(View.GONE);
				}
				else
				{
					companyText.setText(items.get(position).owner);
				}
				
				if (items.get(position).zip.equals(""))
				{
					productText.setVisibility(View.GONE);
				}
				else
				{
					productText.setText(items.get(position).zip);
				}
				String newString = items.get(position).tag;
				modiDateText.setText(items.get(position).tag);
				// Only the value "2" sets the buy button to the colour #008B00; other values keep
				// the layout's background.
				if (items.get(position).fax.equals("2"))
				{
					buyButton.setBackgroundColor(Color.parseColor("#008B00"));
				}
				
				try
				{
					String website = items.get(position).website;
					if (!website.equals(""))
					{
						website = "http://" + website;
						
						com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
								.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).build();
						ImageLoader imageLoader = ImageLoader.getInstance();
						imageLoader.init(ImageLoaderConfiguration.createDefault(ShowAllHistory.this));
						// The listener callbacks are empty; the loader itself puts the bitmap into
						// logoImage.
						imageLoader.displayImage(website, logoImage, options, new SimpleImageLoadingListener()
						{
							
							@Override
							public void onLoadingStarted(String s, View view)
							{
								
							}
							
							@Override
							public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason)
							{
								
							}
							
							@Override
							public void onLoadingComplete(String s, View view, Bitmap bitmap)
							{
								
							}
						});
					}
					// After the prefix website is never empty, so this branch runs only when the
					// stored value was empty. A null website throws at equals and reaches the
					// catch, which sets the same warty4 background.
					if (website.equals(""))
					{
						logoImage.setBackgroundResource(R.drawable.warty4);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					logoImage.setBackgroundResource(R.drawable.warty4);
				}
				
			}
			buyButton.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					// The row's getQuantity value, turned into text, is sent as the product id;
					// action "2" here and "1" for cancel.
					String productid=""+items.get(position).getQuantity();
					SendRequestTask task = new SendRequestTask();
					task.execute(new String[] { session.getString("user_id"), productid, "2" });// user id, product id, action
					
				}
			});
		cancelImage.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				String productid=""+items.get(position).getQuantity();
				SendRequestTask task = new SendRequestTask();
				task.execute(new String[] { session.getString("user_id"), productid, "1" });// user id, product id, action
				
			}
		});
			logoImage.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					// The remark is opened as a URL. Nothing happens if no app handles it.
					String url = items.get(position).remark;
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					try
					{
						startActivity(i);
					}
					catch (ActivityNotFoundException e)
					{
						e.printStackTrace();
					}
				}
			});
			return vi;
		}
		
	}
	
	/**
	 * A new task is made for each click because an AsyncTask runs only once. productId and action
	 * are kept in fields so handleResult, on the UI thread, knows what was sent.
	 */
	private class SendRequestTask extends AsyncTask<String, String, String>
	{
		String productId = "";
		String action = "";
		private ProgressDialog progressDialog = new ProgressDialog(ShowAllHistory.this);
		
		/**
		 * Create and show the progress dialog
		 */
		@Override
		protected void onPreExecute()
		{
			progressDialog.setMessage("Please wait...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		
		/**
		 * Send the request in the background
		 */
		@Override
		protected String doInBackground(String... params)
		{
			return doRequest(params);
		}
		
		/**
		 * Send the user id, product id and action to the server and get the response
		 * 
		 * @param params
		 *          , the user id, the product id and the action
		 * @return the response from the server
		 */
		protected String doRequest(String... params)
		{
			String userId = params[0];
			productId = params[1];
			action = params[2];
			return CustoServer.changeIWantStatus(userId, productId, action);
		}
		
		protected void onPostExecute(String result)
		{
			handleResult(result);
		}
		
		/**
		 * Dismiss the progressDialog and update the local history if the server reported success
		 * 
		 * @param response
		 *          , the response from the server
		 */
		protected void handleResult(String response)
		{
			// The reply is acted on only while the dialog is still showing. An empty reply shows a
			// toast only when HomeActivity.isDebug is set; replies other than "" and "success"
			// just close the dialog.
			if (progressDialog.isShowing())
			{
				progressDialog.dismiss();
				if (response.equals("")) {
					if(HomeActivity.isDebug)Toast.makeText(ShowAllHistory.this,"Try again",Toast.LENGTH_LONG).show();
				}else if(response.equals("success")){
					Toast.makeText(ShowAllHistory.this,"Success",Toast.LENGTH_LONG).show();
					// Action "1" deletes the row and reloads the adapter's list from the database.
					// Otherwise only the stored status is updated, and notifyDataSetChanged
					// redraws the row objects already in memory. Integer.parseInt needs productId
					// to be an integer string.
					if(action.equals("1"))
					{
					dbHelper.deleteUserHistory(Integer.parseInt(productId));
					historyAdapter.items.clear();
					historyAdapter.items.addAll(dbHelper.getUserHistory());
					}
					
					else
					dbHelper.updateUserHistoryStatus(Integer.parseInt(productId),action);
					((BaseAdapter)historyListView.getAdapter()).notifyDataSetChanged();
					
				}
			}
		}
		
	}
	
}
