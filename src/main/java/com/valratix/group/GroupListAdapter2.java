/*
 * Feeds a ListView with one row per group in the user's list and runs each row's actions: share,
 * view members, message the group, and delete or leave it. getView inflates or reuses a row, fills
 * it from the GroupItem at that position and wires click listeners that open the confirm or
 * message dialogs. Confirming a delete or leave runs GroupLeaveTask, which calls CustoServer off
 * the main thread. When the reply has api_status "1", it removes an entry from
 * HomeActivity.myGroupList, lowers the saved group_count preference, and refreshes the tab badge
 * and BaseFragment.groupAdapter. Sending a message runs SendMessageTask, which posts the user id,
 * the text and the group id, then shows the server's msg. The delete icon sets selectedPosition
 * before the dialog opens, and GroupLeaveTask reads it after the reply, so that order must be
 * kept.
 */
package com.valratix.group;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valratix.model.GroupItem;
import com.valratix.ui.CommonUtils;
import com.valratix.viewtab.BaseFragment;
import com.valratix.viewtab.SlidingTabLayout;
import com.quareto.custo.AppConfig;
import com.quareto.custo.CustoServer;
import com.quareto.custo.DialogHelper2;
import com.quareto.custo.HomeActivity;
import com.quareto.custo.PreferenceHelper;
import com.quareto.custo.R;
import com.quareto.custo.TermConditionWebview;
import com.quareto.custo.UserSession;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupListAdapter2 extends BaseAdapter {
	Activity activity;
	List<GroupItem> groups;
	/**
	 * Static, so every instance shares it, and each constructor call replaces it with the inflater
	 * of the latest activity.
	 */
	private static LayoutInflater inflater;
	ListView listView;
	/**
	 * Index removed from HomeActivity.myGroupList after a successful delete or leave. It is set by
	 * the delete icon's click as the ListView position minus one, so list position 3 stores 2.
	 */
	int selectedPosition=0;
	int pendingCount=0;
	/**
	 * Holds the decremented group_count so the Handler in GroupLeaveTask can write it into the tab
	 * badge. It stays 0 until the first successful decrement.
	 */
	int groupCount=0;
	
	public GroupListAdapter2(Activity activity, List<GroupItem> groups,ListView listView) {
		this.activity = activity;
		this.groups = groups;
		this.listView=listView;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	
	
	/**
	 * Empty text shows a toast and leaves the dialog open. Any other text starts SendMessageTask
	 * with the group id and the message, then closes the dialog.
	 */
	public void showSendMessageDialog(final String groupId) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.send_message);
		dialog.setCanceledOnTouchOutside(true);
		RelativeLayout ok = (RelativeLayout) dialog.findViewById(R.id.ok);
		final EditText et = (EditText) dialog.findViewById(R.id.tv2);
		TextView tvOk = (TextView) dialog.findViewById(R.id.textView2);
		tvOk.setText("Send");
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				 String message=et.getText().toString();
				 // Only the exact empty string is rejected, so text made only of spaces is still
				 // sent.
				 if(message.equals("")) {
					 Toast.makeText(activity, "Please Enter Message", Toast.LENGTH_LONG).show();
				 } else {
					 SendMessageTask sendMessageTask=new SendMessageTask();
					 sendMessageTask.execute(groupId,message);
					 dialog.dismiss();
				 }
				
			}
		});
		dialog.show();
	}

	/**
	 * Only the action "delete" sends "delete"; any other action string is labelled LEAVE and sends
	 * "leave". The position is looked up in groups when OK is tapped, not when the dialog opens.
	 */
	public void showConfirmDialog(String message,final String action,final int position) {
		// custom dialog
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.update_version_dialog);
		dialog.setCanceledOnTouchOutside(true);
		RelativeLayout ok = (RelativeLayout) dialog.findViewById(R.id.ok);
		TextView tv = (TextView) dialog.findViewById(R.id.tv2);
		TextView tvOk = (TextView) dialog.findViewById(R.id.textView2);
		tv.setText(message);
		if (action.equals("delete")) {
			tvOk.setText("DELETE");
		} else {
			tvOk.setText("LEAVE");
		}
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog closes before the task starts, so GroupLeaveTask's progress dialog is
				// the only one on screen.
				dialog.dismiss();
				
				
				if (action.equals("delete")) {
					GroupLeaveTask gt = new GroupLeaveTask();
					// The id is joined with "" to turn it into a String, because the task takes
					// only String parameters.
					String params[] = { groups.get(position).id + "", "delete" };
					gt.execute(params);
				} else {
					GroupLeaveTask gt = new GroupLeaveTask();
					String params[] = { groups.get(position).id + "", "leave" };
					gt.execute(params);
				}
			}
		});
		
		// The layout's cancel button is shown and relabelled here, and its only job is to close
		// the dialog.
		RelativeLayout cancel = (RelativeLayout) dialog.findViewById(R.id.cancel);
		TextView tv2= (TextView) dialog.findViewById(R.id.textView3);
		tv2.setText("CANCEL");
		cancel.setVisibility(View.VISIBLE);
		
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		}); 
		dialog.show();
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int location) {
		// Returns the position itself, boxed, rather than the GroupItem, so callers must index
		// groups on their own.
		return location;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GroupViewHolder holder;
		// A new row is inflated and its views are looked up once and kept in the tag. Recycled
		// rows reuse that holder, so every visibility is set back to VISIBLE below before the GONE
		// checks, or a hidden field from an earlier row would stay hidden.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.custom_mygroup, null);
			holder = new GroupViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.nameTextView);
			holder.detailView = (TextView) convertView.findViewById(R.id.detailTextView);
			holder.timeView= (TextView) convertView.findViewById(R.id.timeTextView);
			holder.photoView = (RoundedImageView) convertView.findViewById(R.id.pic);
			holder.arrowView = (TextView) convertView.findViewById(R.id.arrow);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pbCustomDialog);
			holder.adminView=(TextView) convertView.findViewById(R.id.adminTextView);
			holder.memberView=(TextView) convertView.findViewById(R.id.memberTextView);
			holder.viewMemberView=(TextView) convertView.findViewById(R.id.viewMember);
			holder.shareView= (ImageView) convertView.findViewById(R.id.share);
			holder.editView=(ImageView) convertView.findViewById(R.id.editGroup);
			holder.deleteView= (ImageView) convertView.findViewById(R.id.deleteGroup);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		String imgUrl = groups.get(position).name;
		holder.nameView.setText(groups.get(position).name);
		holder.detailView.setText(groups.get(position).description);
		int groupMember=0;
		// memberCount is a String. A null or non-numeric value leaves groupMember at 0, which
		// hides the admin's message arrow.
		try {
			groupMember=Integer.parseInt(groups.get(position).memberCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
		holder.detailView.setVisibility(View.VISIBLE);
		holder.timeView.setVisibility(View.VISIBLE);
		holder.memberView.setVisibility(View.VISIBLE);
		if(groups.get(position).description==null || groups.get(position).description.equals("")) {
			holder.detailView.setVisibility(View.GONE);
		} 
		if(groups.get(position).createdOn==null || groups.get(position).createdOn.equals("")) {
			holder.timeView.setVisibility(View.GONE);
		}
		if(groups.get(position).memberCount==null || groups.get(position).memberCount.equals("")) {
			holder.memberView.setVisibility(View.GONE);
		}
		holder.timeView.setText("Created on : "+groups.get(position).createdOn);
		holder.memberView.setText("No. of members : "+groups.get(position).memberCount);
		// The admin sees the message arrow only when the group has more than one member. For
		// example, memberCount "1" hides it and "2" shows it.
		if(UserSession.userId==groups.get(position).adminId) {
			holder.adminView.setText("You are admin");
			if(groupMember>1) {
				holder.arrowView.setVisibility(View.VISIBLE);
			} else {
				holder.arrowView.setVisibility(View.GONE);
			}
		} else {
			holder.arrowView.setVisibility(View.GONE);
			String adminName=groups.get(position).adminContact;
			String adminText="";
			// A non-admin sees "name(contact) is group admin.", which uses adminContact when it is
			// non-empty and adminAltContact otherwise.
			if(!groups.get(position).adminContact.equals("")) {
				adminText=groups.get(position).adminName+"("+groups.get(position).adminContact+") is group admin.";
			} else {
				adminText=groups.get(position).adminName+"("+groups.get(position).adminAltContact+") is group admin.";
			}
			holder.adminView.setText(adminText);
		}

		holder.shareView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The share text carries a referral link built from AppConfig.baseHost and the
				// current user id. The chooser is started with request code 111.
				String share = "I found this group "+groups.get(position).name+" on Custo. Please download Custo app and goto 'Consumer Groups' and search for this group. Download custo from playstore "
						+ AppConfig.baseHost
						+ "companyadmin/api/refer.php?id="
						+ UserSession.userId
						+ ""
						+ " You can also search and join group on www.consumergroups.example" ;




				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						share);
				sharingIntent
				.putExtra(
						android.content.Intent.EXTRA_SUBJECT,
						"Custo - Your Friend Referred");
				activity.startActivityForResult(Intent.createChooser(
						sharingIntent, "Share Your Code"),
						111);

			}
		});

		int userId = UserSession.userId;
		int adminId = groups.get(position).adminId;
		// The edit icon is hidden for every row, and its listener does nothing.
		holder.editView.setVisibility(View.GONE);
		holder.editView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		holder.deleteView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position taken from the ListView, minus one, goes only to selectedPosition
				// for GroupLeaveTask. The dialog itself gets the adapter position.
				int listPosition = listView.getPositionForView(v);
				listPosition=listPosition-1;
				selectedPosition=listPosition;
				// The admin is offered delete; every other member is offered leave.
				if (UserSession.userId == groups.get(position).adminId) {
					showConfirmDialog("Are you sure to delete this group?", "delete", position);
				} else {
					showConfirmDialog("Are you sure to leave this group?",
							"leave", position);
				}
			}
		});

		holder.arrowView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showSendMessageDialog((groups.get(position).id)+"");
				
			}
		});

		holder.viewMemberView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the members page in TermConditionWebview. The URL is httpPrefix, then
				// groupMembersUrl, then the group id, "/" and the user id, and it is tagged with
				// the page "group_member".
				Intent myIntent = new Intent(activity, TermConditionWebview.class);
				myIntent.putExtra(
						"url",
						AppConfig.httpPrefix
						+ AppConfig.groupMembersUrl
						+ groups.get(position).id
						+ "/"
						+ UserSession.userId);
				myIntent.putExtra("page", "group_member");
				activity
				.startActivity(myIntent);
			}
		});

		return convertView;
	}

	/**
	 * Takes the group id and the action as params[0] and params[1]. It shows a progress dialog
	 * that can't be cancelled while CustoServer.updateGroupMembership runs in the background.
	 */
	private class GroupLeaveTask extends AsyncTask<String, Void, String> {

		private ProgressDialog pDialog = new ProgressDialog(activity,ProgressDialog.THEME_HOLO_LIGHT);
		String groupId="";
		String action="";
		PreferenceHelper prefs=new PreferenceHelper(activity);
		@Override
		protected String doInBackground(String... params) {
			groupId=params[0];
			action=params[1];
			return CustoServer.updateGroupMembership(groupId, action);
		}

		@Override
		protected void onPreExecute() {
			pDialog.setMessage("Please wait...");
			pDialog.setProgressStyle(R.style.AppTheme);
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected void onPostExecute(String result) {
			// The result is handled only while the progress dialog is still showing.
			if (pDialog.isShowing()) {
				try {
					pDialog.dismiss();
					// Both a null result and the literal text "null" count as failure.
					if (result == null || result.equals("null")) {
						Toast.makeText(activity, "Try again later",Toast.LENGTH_LONG).show();
					} else {
						try {
							JSONObject jObj = new JSONObject(result);
							String api_Status = jObj.getString("api_status");

							if (api_Status.equals("1")) {
								// Removes by selectedPosition from HomeActivity.myGroupList, which
								// must be the same list this adapter shows for the refresh below
								// to match.
								HomeActivity.myGroupList.remove(selectedPosition);
								try {
									String message=jObj.getString("msg");
									DialogHelper2 helper=new DialogHelper2(activity);
									helper.showActionDialog(message, "group_message");
									// If msg is missing, the JSONException skips both the dialog
									// and HomeActivity's onGroupRemoved, but the count update and
									// the refresh below still run.
									HomeActivity.instance.onGroupRemoved(Integer.parseInt(groupId));
								} catch (JSONException e) {
									e.printStackTrace();
								}

								try {

									// The count is lowered only when a non-empty value other than
									// "0" is saved; for example, "4" is stored and shown as 3.
									// Otherwise groupCount keeps its previous value, which the
									// badge then shows.
									String savedCount=prefs.getString("group_count");
									if(savedCount!=null && !savedCount.equals("") && !savedCount.equals("0")) {
										GroupListAdapter2.this.groupCount=Integer.parseInt(savedCount)-1;
										prefs.putString2("group_count", String.valueOf(GroupListAdapter2.this.groupCount));
									}
									// The Handler is created in onPostExecute, which runs on the
									// main thread, so handleMessage updates the badge there. The
									// worker thread only posts message 0.
									final Handler handler = new Handler() {
										@Override
										public void handleMessage(Message msg) {
											if (msg.what == 0) {
												SlidingTabLayout.groupCountText.setText(GroupListAdapter2.this.groupCount + "");
											}

										}
									};

									Thread thread = new Thread() {
										@Override
										public void run() {
											handler.sendEmptyMessage(0);
										}
									};
									thread.start();

								} catch (Exception e) {
									e.printStackTrace();
								}
								// The list is refreshed through the static
								// BaseFragment.groupAdapter, not through this adapter.
								BaseFragment.groupAdapter.notifyDataSetChanged();
							} else if (api_Status.equals("0")) {
								Toast.makeText(activity, "Try again later",Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					// Any error while handling the result closes the progress dialog again and
					// shows nothing.
					pDialog.dismiss();
				}
			}
		}
	}


	/**
	 * Caches the views looked up once for each inflated row, so recycled rows skip findViewById.
	 */
	public static class GroupViewHolder {
		public TextView nameView;
		public TextView detailView;
		public TextView timeView;
		public TextView adminView;
		public TextView memberView;
		public TextView viewMemberView;
		public RoundedImageView photoView;
		public ImageView shareView;
		ProgressBar progressBar;
		TextView arrowView;
		public ImageView editView;
		public ImageView deleteView;

	}


	/**
	 * Takes the group id and the message text as its parameters. The sender id comes from the
	 * "user_id" preference, not from UserSession.
	 */
	private class SendMessageTask extends AsyncTask<String, String, String> {

		String groupId="";
		String message="";
		PreferenceHelper prefs=new PreferenceHelper(activity);
		Dialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = CommonUtils.createProgressDialog(activity);
			progressDialog.show();
			progressDialog.setCanceledOnTouchOutside(false);
		}

		@Override
		protected String doInBackground(String... params) {

			groupId=params[0];
			message=params[1];
			Map<String, String> paramMap=new HashMap<String, String>();
			paramMap.put("userid", prefs.getString("user_id"));
			paramMap.put("msg", message);
			paramMap.put("groupid", groupId);
			return CustoServer.postDetails(paramMap, activity);
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			try {
				// The result is rejected before parsing if it is null, "null", empty, or doesn't
				// contain the text api_status.
				if(result==null || result.equals("null") 
						|| result.equals("") ||
						!result.contains("api_status")) {
					Toast.makeText(activity, "Try again later",Toast.LENGTH_LONG).show();
					return;
				}

				JSONObject jObj=new JSONObject(result);
				
				String apiStatus=jObj.getString("api_status");
				String message=jObj.getString("msg");
				// Status "1" and status "0" both show the server's msg in the same dialog. Any
				// other status shows nothing.
				if(apiStatus.equals("1")) {
					 DialogHelper2 helper=new DialogHelper2(activity);
					 helper.showActionDialog(message, "");
				} else if(apiStatus.equals("0")) {
					 DialogHelper2 helper=new DialogHelper2(activity);
					 helper.showActionDialog(message, "");
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(activity, "Try again later",Toast.LENGTH_LONG).show();
			}
		}

	}

}
