/*
 * Shows a list of groups and lets the user ask to join one through a dialog. getView binds each
 * GroupItem to a recycled row and attaches a click handler to the row's arrow. That handler opens
 * the join dialog, whose button starts JoinGroupTask with the chosen group's fields as strings.
 * The task posts the request off the main thread; on a success status it stores the group locally,
 * adds it to HomeActivity.myGroupList, raises the saved group count, removes the row from
 * HomeActivity.groupList and reopens GroupActivity. selectedPosition and clickedPosition carry the
 * tapped index from the click handler to the dialog button and the task.
 */
package com.valratix.group;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valratix.GroupActivity;
import com.valratix.model.GroupItem;
import com.valratix.ui.CommonUtils;
import com.valratix.viewtab.SlidingTabLayout;
import com.quareto.custo.CustoServer;
import com.quareto.custo.DialogHelper2;
import com.quareto.custo.HomeActivity;
import com.quareto.custo.PreferenceHelper;
import com.quareto.custo.R;
import com.quareto.custo.UserSession;
import com.quareto.custo.internetconeection.ConnectionChecker;

import java.util.List;

import org.json.JSONObject;

public class GroupListAdapter extends BaseAdapter {
	/**
	 * Static, as is activity, so each new adapter overwrites both for all instances; the join task
	 * reads activity from here.
	 */
	private static LayoutInflater inflater = null;
	
	/**
	 * Backing data: getCount and every row read it by position, and the join button indexes it
	 * with selectedPosition.
	 */
	List<GroupItem> groups;
	
	/**
	 * selectedPosition is written by the arrow click and read later by the join button; groupCount
	 * holds the updated saved count so the Handler in onPostExecute can show it.
	 */
	int selectedPosition, groupCount;
	public static Activity activity;
	int clickedPosition = 0;
	
	ListView listView;
	
	public GroupListAdapter(Activity activity, List<GroupItem> groups, ListView listView) {
		this.activity = activity;
		this.groups = groups;
		
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listView = listView;
	}
	
	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the GroupItem, so callers get an Integer back.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		GroupViewHolder holder = null;
		
		// Rows are inflated only when no recycled view is given; the holder caches the child views
		// in the view's tag so reused rows skip findViewById.
		if (view == null){
			view = inflater.inflate(R.layout.custom_browsegroup, null);
			
			holder = new GroupViewHolder();
			
    		holder.name = (TextView)view.findViewById(R.id.nameTextView);
    		holder.detail = (TextView)view.findViewById(R.id.detailTextView); 
    		holder.time = (TextView)view.findViewById(R.id.timeTextView);
    		holder.arrow= (TextView)view.findViewById(R.id.arrow);
    		holder.category = (TextView)view.findViewById(R.id.catTextView);
    		holder.admin = (TextView)view.findViewById(R.id.adminTextView);
    		holder.memberCount = (TextView)view.findViewById(R.id.numberOfMem);
    		
        	view.setTag(holder);
			
		} else{
			holder = (GroupViewHolder)view.getTag();
		}
		String memberCount = groups.get(position).memberCount;
		int category = groups.get(position).category;
		// Category values are 1-based: a group with category 3 shows GroupActivity.categories[2],
		// and a value of 0 or above the array length throws ArrayIndexOutOfBoundsException.
		String catgoryName = GroupActivity.categories[category - 1];
		String adminName = groups.get(position).adminName;
		holder.category.setText(catgoryName);
		holder.memberCount.setText("No. of members : " + memberCount);
		holder.admin.setText(adminName + " is group admin.");
		holder.name.setText(groups.get(position).name);
		
		// An empty description hides the detail line so the row shrinks; the else branch sets
		// VISIBLE again because a recycled row may have hidden it.
		if(groups.get(position).description.equals("")){
			holder.detail.setVisibility(View.GONE);
		} else {
			holder.detail.setVisibility(View.VISIBLE);
			holder.detail.setText(groups.get(position).description);
		}
		
		holder.time.setText("Created on - " + groups.get(position).createdOn);
		
		// A new listener is set on every bind, replacing the one from the row's previous item; it
		// ignores the captured position and asks the ListView at click time.
		holder.arrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The list position is decremented before indexing groups, so a tap on list
				// position 3 selects groups.get(2).
				selectedPosition = listView.getPositionForView(v);
				selectedPosition --;
				// Kept so the success handler removes the tapped entry from
				// HomeActivity.groupList.
				clickedPosition = selectedPosition;
				
				final Dialog dialog = new Dialog(activity);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_join_group);
				dialog.setCanceledOnTouchOutside(true);
	
				RelativeLayout joinButton = (RelativeLayout)dialog.findViewById(R.id.joinButton);
				final EditText message = (EditText)dialog.findViewById(R.id.writeProb);
				TextView dialogTitle = (TextView)dialog.findViewById(R.id.tvMessageProfile);
				TextView level = (TextView)dialog.findViewById(R.id.level);
				level.setVisibility(View.VISIBLE);
				dialogTitle.setText("Gang up");
				
				joinButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// The dialog closes before the connection check, so with no connection the
						// message dialog appears in its place.
						dialog.dismiss();
						
						// Every field becomes a string because the task takes String params;
						// doInBackground reads them back by index in exactly this order, so both
						// lists must change together.
						String groupId = groups.get(selectedPosition).id + "";
						String groupName = groups.get(selectedPosition).name + "";
						String groupDescription = groups.get(selectedPosition).description + "";
						String categoryId = groups.get(selectedPosition).category + "";
						String createdOn = groups.get(selectedPosition).createdOn + "";
						String groupType = groups.get(selectedPosition).adminId + "";
						String adminName = groups.get(selectedPosition).adminName + "";
						String ownerNode = groups.get(selectedPosition).adminAltContact + "";
						String imageUrl = groups.get(selectedPosition).adminContact + "";
						String memberCount = groups.get(selectedPosition).memberCount + "";
						String s_message = message.getText().toString();
						
						if (ConnectionChecker.isConnected(activity)) {
							// The request is sent only when a connection is reported; otherwise
							// nothing goes out.
							new JoinGroupTask().execute(groupId, selectedPosition + "", 
														groupName, groupDescription,
														categoryId, createdOn, groupType,
														adminName, ownerNode, imageUrl,
														memberCount, s_message);
						} else {
							DialogHelper2 dialogHelper = new DialogHelper2(activity);
							dialogHelper.showMessageDialog(activity.getResources().getString(R.string.internet_message));
						}
					}
				}); 
				
				dialog.show();
			}
		});
		
		return view;
	}
	
	public static class GroupViewHolder {
        public TextView name;
        public TextView detail;
        public TextView time;
        public TextView arrow;
        public TextView category;
        public TextView admin;
        public TextView memberCount;
    }
	
	/**
	 * Sends the join request on a background thread and applies the result on the main thread; its
	 * fields are filled in doInBackground and read in onPostExecute, which AsyncTask runs
	 * afterwards.
	 */
	private class JoinGroupTask extends AsyncTask<String, Void, String>{

		Dialog progressDialog;
		
		String groupId, groupName, groupDescription, categoryId, categoryName, createdOn;
		String groupType, adminName, ownerNode, imageUrl, memberCount, message;
		
		int position;
		
		PreferenceHelper settings = new PreferenceHelper(activity);
		
		@Override
		protected void onPreExecute() {
			progressDialog = CommonUtils.createProgressDialog(activity);
			progressDialog.show();
			// Outside touches cannot cancel it, so the spinner stays until onPostExecute dismisses
			// it.
			progressDialog.setCanceledOnTouchOutside(false);
		}
		
		@Override
		protected String doInBackground(String... params) {
			
			groupId = params[0];
			position = Integer.parseInt(params[1]);
			groupName = params[2];
			groupDescription = params[3];
			categoryId = params[4];
			// Same 1-based lookup as in getView: categoryId "2" gives categories[1]; parseInt
			// throws NumberFormatException for a non-numeric value.
			categoryName = GroupActivity.categories[Integer.parseInt(categoryId) - 1];
			createdOn = params[5];
			groupType = params[6];
			adminName = params[7];
			ownerNode = params[8];
			imageUrl = params[9];
			memberCount = params[10];
			message = params[11];
			
			// The only blocking call; its raw response string is handed to onPostExecute.
			String joinResponse = CustoServer.postGroupIssue(groupId, String.valueOf(UserSession.userId), activity, message);
			
			return joinResponse;
		}
		
		@Override
		protected void onPostExecute(String result) {
			try {
				progressDialog.dismiss();
				
				// A null, "null" or empty response only dismisses the progress dialog, with no
				// message to the user.
				if (result != null && !result.equals("null") && !result.equals("")) {
					if(result.contains("api_status")){
						
						try {
							JSONObject obj = new JSONObject(result);
							
							String status = obj.getString("api_status");
							String text = obj.getString("msg");
							
							// Only status "1" counts as success; any other status just shows the
							// server's msg text in the toast below.
							if(status.equals("1")){
								Intent group_int = new Intent(activity,GroupActivity.class);

								// The stored and in-memory copies both record the member count
								// plus one, so "7" is saved as "8".
								HomeActivity.dbHelper.saveGroup(groupId, groupName, 
														groupDescription, categoryId, 
														categoryName, createdOn, 
														groupType, adminName, 
														ownerNode, imageUrl, 
														String.valueOf(Integer.parseInt(memberCount) + 1));
								HomeActivity.myGroupList.add(new GroupItem(Integer.parseInt(groupId),
																groupName,
																groupDescription,
																Integer.parseInt(categoryId),
																categoryName,
																Integer.parseInt(groupType),
																createdOn,
																adminName,
																imageUrl,
																ownerNode,
																String.valueOf(Integer.parseInt(memberCount) + 1)));
								
								// A missing or empty saved count is treated as 0, so the first
								// join stores "1", while "4" becomes "5".
								String groupCountString = settings.getString("group_count");
								
								if(groupCountString == null || groupCountString.equals("")){
									groupCountString = "0";
								}
								
								groupCount = Integer.parseInt(groupCountString) + 1;
								
								settings.putString2("group_count", String.valueOf(groupCount));
								
								// Removes by index, so clickedPosition must address the tapped
								// entry in HomeActivity.groupList; an index past its end throws,
								// and the catch below turns that into the retry toast.
								HomeActivity.groupList.remove(clickedPosition);
								
								// Created on the main thread, where onPostExecute runs, so
								// handleMessage also runs there and may update the tab label; the
								// worker thread only sends message 0.
								final Handler handler = new Handler() {
						            @Override
						            public void handleMessage(Message msg) {
						                  if (msg.what == 0) {
						                        SlidingTabLayout.groupCountText.setText(groupCount + "");
						                  }
						            }
						      };
						      
						            new Thread() {
						                  @Override
						                  public void run() {
						                        handler.sendEmptyMessage(0);
						                  }
						            }.start();
					            
								// GroupActivity is started and this activity finished only on
								// success, but the toast below shows for every parsed status.
								activity.startActivity(group_int);
								activity.finish();
							}
							
							Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
							
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(activity, "Try again later", Toast.LENGTH_LONG).show();
						}
						
					} else {
						Toast.makeText(activity, "Try again later", Toast.LENGTH_LONG).show();
					}
				}
			} catch (Exception e) {
				// Any exception outside the inner parse block only dismisses the dialog, with no
				// message.
				progressDialog.dismiss();
			}
		}
	}
}
