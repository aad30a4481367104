/*
 * Lets the user pick deal categories from a fixed two-level list, show the picks as badges in a
 * horizontal strip, and send them to the server on apply. onCreate builds six groups of badges,
 * resets the shared 0/1 flags in selections and wires the list and the apply button.
 * showSelectedItems turns the flags into badges and into the selectedJson request body. The apply
 * button sends that body through DealsTask, whose result is added to HomeActivity.stores before
 * markers are drawn and the activity finishes. The static fields link these steps, so
 * showSelectedItems relies on onCreate having set activity and categoryList.
 */
package com.quareto.custo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quareto.custo.adapter.DealExpandableAdapter;
import com.quareto.custo.adapter.HorizontalScrollAdapter;
import com.quareto.custo.internal.HorizontalListView;
import com.quareto.custo.model.Badge;
import com.quareto.custo.model.Store;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpendableList extends Activity
{
	ExpandableListView expandableList;
	static HorizontalListView categoryList;
	/**
	 * Request body, an array of objects {"cate": group number, "subcate": [ids as strings]};
	 * rebuilt by showSelectedItems and set to null by initSelections.
	 */
	static JSONArray selectedJson;
	static Activity activity;
	/**
	 * Parallel to categories: selections.get(i).get(j) marks badge j of group i as picked only
	 * when it equals 1.
	 */
	public static ArrayList<ArrayList<Integer>> selections = new ArrayList<ArrayList<Integer>>();
	public static ArrayList<ArrayList<Badge>> categories;
	RelativeLayout applyLayout;
	public ProgressDialog progressDialog;

	/**
	 * Rebuilds both the badge strip and selectedJson from scratch on every call, so deselected
	 * items drop out.
	 */
	public static void showSelectedItems()
	{
		ArrayList<Badge> Badges = new ArrayList<Badge>();
		selectedJson = new JSONArray();
		for (int i = 0; i < selections.size(); i++)
		{
			// The try sits inside the group loop, so a failure in one group skips the rest of that
			// group's items but the other groups are still processed.
			try
			{
				for (int j = 0; j < selections.get(i).size(); j++)
				{
					if (selections.get(i).get(j) == 1)
					{

						// The group number is the one-based position in categories, so group index
						// 0 (Eat) becomes cate 1.
						int cat = i + 1;
						// The subcategory id is taken from the badge's getPoints value and is the
						// value sent in "subcate".
						int subCat = categories.get(i).get(j).getPoints();
						int subCatcount = categories.get(i).get(j).getRank();
						String subCatName = categories.get(i).get(j).getTitle();
						Badges.add(new Badge(cat, subCat, subCatcount, subCatName, true));

						// Group the selected subcategory ids under their category entry
						JSONObject subObj = null;
						JSONArray subArr = null;
						// Example: flags [[1,0,1],[0,1]] first create {"cate":1,"subcate":[a]},
						// then append b to that entry, then reach group 2, find no match and add
						// {"cate":2,"subcate":[c]}.
						if (selectedJson.length() != 0)
						{

							for (int k = 0; k < selectedJson.length(); k++)
							{
								selectedJson.getJSONObject(k).getString("cate");
								// "cate" is stored as an int but read with getString, so the match
								// compares both sides as decimal strings.
								if (String.valueOf(cat).equals(selectedJson.getJSONObject(k).getString("cate")))
								{
									subArr = selectedJson.getJSONObject(k).getJSONArray("subcate");
									subArr.put(String.valueOf(subCat));
									selectedJson.getJSONObject(k).put("subcate", subArr);

								}
								else if (k == selectedJson.length() - 1)
								{
									subObj = new JSONObject();
									subArr = new JSONArray();
									subArr.put(String.valueOf(subCat));
									subObj.put("cate", cat);
									subObj.put("subcate", subArr);
									selectedJson.put(subObj);
									break;
								}
							}

						}
						else
						{
							subObj = new JSONObject();
							subArr = new JSONArray();
							subArr.put(String.valueOf(subCat));
							subObj.put("cate", cat);
							subObj.put("subcate", subArr);
							selectedJson.put(subObj);
						}

					}

				}
				com.soundcloud.android.crop.a.a_2.a("");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
		// A fresh adapter is set on each call, replacing the strip's previous contents.
		HorizontalScrollAdapter adapter = new HorizontalScrollAdapter(activity, Badges);
		categoryList.setAdapter(adapter);
	}

	/**
	 * Each store's latitude and longitude strings are parsed as doubles, so a non-numeric value
	 * throws and stops the loop. The anchor (0.5, 1.0) puts the bottom centre of the cart icon on
	 * the position, and every marker is added to the shared HomeFragmentPage.googleMap.
	 */
	public void addMarkers(ArrayList<Store> Store)
	{
		for (int i = 0; i < Store.size(); i++)
		{

			LatLng latlng = new LatLng(Double.parseDouble(Store.get(i).latitude), Double.parseDouble(Store.get(i).longitude));
			MarkerOptions options = new MarkerOptions();
			options.position(latlng);
			options.icon(BitmapDescriptorFactory.fromResource(R.drawable.cart)).anchor(0.5f, 1.0f);
			HomeFragmentPage.googleMap.addMarker(options);
		}

	}

	/**
	 * Resets selections to one all-zero row per group; children must have at least as many entries
	 * as groups.
	 */
	public void initSelections(ArrayList<String> groups, ArrayList<ArrayList<Badge>> children)
	{
		selections.clear();
		// selectedJson stays null until showSelectedItems runs again.
		selectedJson = null;
		for (int i = 0; i < groups.size(); i++)
		{
			ArrayList<Integer> selectedItems = new ArrayList<Integer>();
			for (int j = 0; j < children.get(i).size(); j++)
			{
				selectedItems.add(0);
			}
			selections.add(selectedItems);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.expendiblelist);
		expandableList = (ExpandableListView) findViewById(R.id.expenlist);
		categoryList = (HorizontalListView) findViewById(R.id.hr1);
		applyLayout = (RelativeLayout) findViewById(R.id.applyRl);
		activity = this;

		ArrayList<String> parents = new ArrayList<String>();
		parents.add("Eat");
		parents.add("Home Needs");
		parents.add("Electronics");
		parents.add("Hotel");
		parents.add("Personal Needs");
		parents.add("Others");

		// The order of these lists must match parents, because showSelectedItems numbers groups by
		// their index here.
		categories = new ArrayList();
		ArrayList<Badge> child1 = new ArrayList<Badge>();
		child1.add(new Badge(1, 0, "Restaurant", false));
		child1.add(new Badge(2, 0, "Coffee shop", false));
		child1.add(new Badge(3, 0, "Fastfood (pizza, burger etc)", false));
		child1.add(new Badge(4, 0, "Icecreamparlour", false));
		child1.add(new Badge(5, 0, "Bar/Pub", false));
		child1.add(new Badge(6, 0, "Dairy products", false));
		child1.add(new Badge(7, 0, "Sweets/Bakery", false));
		categories.add(child1);

		ArrayList<Badge> child2 = new ArrayList<Badge>();
		child2.add(new Badge(8, 0, "Groceries", false));
		child2.add(new Badge(9, 0, "Home appliances", false));
		child2.add(new Badge(10, 0, "Lights/Fixtures", false));
		child2.add(new Badge(11, 0, "Sanitary products", false));
		child2.add(new Badge(12, 0, "Electricals", false));
		child2.add(new Badge(13, 0, "Furniture", false));
		categories.add(child2);

		ArrayList<Badge> child3 = new ArrayList<Badge>();
		child3.add(new Badge(14, 0, "Mobile", false));
		child3.add(new Badge(15, 0, "Computer/laptops", false));
		categories.add(child3);

		ArrayList<Badge> child4 = new ArrayList<Badge>();
		child4.add(new Badge(16, 0, "Hotels", false));

		categories.add(child4);

		ArrayList<Badge> child5 = new ArrayList<Badge>();
		child5.add(new Badge(17, 0, "Apparel", false));
		child5.add(new Badge(18, 0, "Shoes", false));
		child5.add(new Badge(19, 0, "Bags/Suitcases", false));
		child5.add(new Badge(20, 0, "Salon/Spa", false));
		child5.add(new Badge(21, 0, "Chemist", false));
		child5.add(new Badge(22, 0, "Labs", false));
		child5.add(new Badge(23, 0, "Fitness", false));
		child5.add(new Badge(24, 0, "Toys", false));
		categories.add(child5);

		ArrayList<Badge> child6 = new ArrayList<Badge>();
		child6.add(new Badge(25, 0, "Flower shop", false));
		child6.add(new Badge(26, 0, "Cars/Bikes", false));
		categories.add(child6);
		// Called after categories is filled, so each selections row gets one zero per badge in
		// that group.
		initSelections(parents, categories);

		DealExpandableAdapter adapter = new DealExpandableAdapter(ExpendableList.this, parents, categories);
		expandableList.setAdapter(adapter);

		expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
		{
			// Holds the last opened group so that opening another collapses it, leaving at most
			// one group expanded.
			int lastExpanded = -1;

			public void onGroupExpand(int groupPosition)
			{
				if (groupPosition != lastExpanded)
				{
					expandableList.collapseGroup(lastExpanded);
				}
				lastExpanded = groupPosition;
			}
		});

		applyLayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				try
				{
					// Only a non-empty selection is sent. If selectedJson is still null from
					// initSelections, the exception is caught below and the tap does nothing.
					if(selectedJson.length()!=0)
					{
						new DealsTask().execute(selectedJson.toString());

					}
				
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * onPreExecute shows the dialog on the UI thread, doInBackground calls the server off that
	 * thread, and onPostExecute passes the response back to parseDeals on the UI thread.
	 */
	private class DealsTask extends AsyncTask<String, String, String>
	{

		protected String fetchDeals(String... params)
		{
			return CustoServer.grabDeal(params[0]);
		}

		protected void parseDeals(String response)
		{
			// The dialog is dismissed before any check, so it closes even when the response is
			// empty or cannot be parsed.
			if (progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}

			// An absent, "null" or empty response skips parsing, so no markers are added and the
			// activity stays open.
			if (response != null && !response.equals("null") && !response.equals(""))
			{

				try
				{
					JSONObject jsonObject = new JSONObject(response);
					String status = jsonObject.getString("api_status");
					// Only api_status "1" adds stores. Other statuses still fall through to
					// addMarkers and finish.
					if (status.equals("1"))
					{
						JSONArray deals = jsonObject.getJSONArray("deals");

						for (int i = 0; i < deals.length(); i++)
						{
							String companyId = deals.getJSONObject(i).getString("comid");
							String companyName = deals.getJSONObject(i).getString("companyname");
							String companyEmail = deals.getJSONObject(i).getString("email");
							String emailsupport = deals.getJSONObject(i).getString("emailsupport");
							String phone = deals.getJSONObject(i).getString("mobile_no");
							String address = deals.getJSONObject(i).getString("address");
							String latitude = deals.getJSONObject(i).getString("lat");
							String longitude = deals.getJSONObject(i).getString("lon");
							JSONArray dealsArr = deals.getJSONObject(i).getJSONArray("deals");

							// This inner list holds one company's deals and is handed to the
							// company-level Store built below.
							ArrayList<Store> Store = new ArrayList<Store>();
							for (int j = 0; j < dealsArr.length(); j++)
							{
								String dealsId = dealsArr.getJSONObject(j).getString("id");
								String dealsTitle = dealsArr.getJSONObject(j).getString("title");
								String dealsDescription = dealsArr.getJSONObject(j).getString("message");
								String dealsImange = dealsArr.getJSONObject(j).getString("image");
								String dealsFrom = dealsArr.getJSONObject(j).getString("fromdate");
								String dealsTo = dealsArr.getJSONObject(j).getString("todate");
								Store.add(new Store(dealsId, dealsTitle, dealsDescription, dealsImange, dealsFrom,
										dealsTo));
							}

							// Stores are appended to the shared list, so entries from earlier
							// requests remain.
							HomeActivity.stores.add(new Store(companyId, companyName, companyEmail, emailsupport,
									phone, address, latitude, longitude, Store));

						}

					}
					try
					{

						// Markers are drawn for everything in HomeActivity.stores, including
						// stores added earlier, and then the activity closes. A missing JSON key
						// above throws before this point, so the activity stays open.
						addMarkers(HomeActivity.stores);
						finish();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

		}

		@Override
		protected String doInBackground(String... params)
		{
			return fetchDeals(params);

		}

		@Override
		protected void onPostExecute(String result)
		{
			parseDeals(result);
		}

		@Override
		protected void onPreExecute()
		{
			// The dialog cannot be cancelled, so it stays on screen until parseDeals dismisses it.
			progressDialog = new ProgressDialog(ExpendableList.this, AlertDialog.THEME_HOLO_LIGHT);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Kindly Wait...");
			progressDialog.setProgress(R.color.backgroungd);
			progressDialog.show();

		}

	}

}
