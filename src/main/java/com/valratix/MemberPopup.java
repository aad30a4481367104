/*
 * Shows a small popup of actions for one member of a group and carries out the chosen action
 * against the server in a background task. showPopup stores the activity, the group id, both
 * indices, the member and the user's own id in static fields. ToggleAdminTask, RemoveMemberTask
 * and DeleteGroupTask read those fields later, so any running task acts on the values from the
 * most recent showPopup call. On success a task updates the shared data in place: the member's
 * count flag and role label, the group's member list with MemberlistActivity.memberAdapter, or the
 * group list itself, in which case the screen then closes back to GroupActivity. Alerts go through
 * showAlert, which keeps at most one dialog open.
 */
package com.valratix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valratix.group.GroupMemberAdapter;
import com.valratix.model.Record;
import com.valratix.ui.CommonUtils;
import com.valratix.ui.ListViewUtils;
import com.quareto.custo.AppConfig;
import com.quareto.custo.CustoServer;
import com.quareto.custo.HomeActivity;
import com.quareto.custo.JsonRequest;
import com.quareto.custo.PreferenceHelper;
import com.quareto.custo.R;

import java.util.HashMap;
import java.util.Map;

public class MemberPopup {

    /**
     * The role label in the member's row; ToggleAdminTask rewrites it to match the new admin flag.
     */
    public static TextView roleView;
    static Record selectedMember;
    /**
     * Holds the logged-in user's own id, read from preferences on every showPopup call.
     */
    public static String adminNodeId;

    /**
     * Non-null while an alert is showing. showAlert drops new messages until OK or cancel resets
     * it to null.
     */
    static AlertDialog.Builder dialogBuilder=null;

    public static String groupId;
    public static int groupPosition,memberPosition;
    /**
     * The activity that opened the popup. It is kept statically so the tasks can show dialogs and
     * navigate from it after the popup is gone.
     */
    public static Activity activity;
    public static TextView makeAdminView, removeView, sendMessageView;
    public static String defaultStatus="1";

    /**
     * member.count is used as the member's admin flag (1 admin, 0 not), and member.rank is
     * compared with the user's own id. pos indexes HomeActivity.myGroupList, and mem_pos indexes
     * that group's members.
     */
    public static void showPopup(final Activity llllactivity, Point p, TextView roleTextView,final  Record member, String id ,
                                 final int adminCount, final int memberRole, final int rank, int pos, int mem_pos){

        activity=llllactivity;
        groupId = id;
        roleView = roleTextView;
        selectedMember=member;
        groupPosition = pos;
        memberPosition = mem_pos;
        final RelativeLayout viewGroup = (RelativeLayout) activity.findViewById(R.id.popup);
        // inflate the layout of the popup window
        LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.popup_makeadmin, viewGroup);
        // create the popup window
        final PopupWindow popup = new PopupWindow(activity);
        popup.setContentView(layout);
        popup.setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);
        popup.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);

        DisplayMetrics size = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(size);
        // These offsets move the popup away from the tapped point p and depend on screen density.
        // Density 2 uses (-200, 40) and density 1.5 uses (-100, 30). Density 1 keeps x at -300 but
        // uses y 20. Density 3, density 4 and above, and any other value such as 2.625 keep the
        // starting (-300, 50).
        int xOffset = -300, yOffset = 50;

        double density = activity.getResources().getDisplayMetrics().density;
        if(density >= 4.0 || density == 3) {
            xOffset = -300;
            yOffset = 50;
        }else if(density == 2){
            xOffset = -200;
            yOffset = 40;
        } else if(density == 1.5){
            xOffset = -100;
            yOffset = 30;
        }else if(density == 1){
            yOffset = 20;
        }
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + xOffset, p.y + yOffset);
        makeAdminView =(TextView)layout.findViewById(R.id.makeadmin);
        sendMessageView=(TextView)layout.findViewById(R.id.sendmessage);
        removeView =(TextView)layout.findViewById(R.id.remove);

        PreferenceHelper prefs = new PreferenceHelper(activity);
        // The stored "user_id" value must parse as a decimal integer, because it is compared with
        // member.rank below.
        String my_id = prefs.getString("user_id");
        adminNodeId = my_id;
        // For a member whose flag is 0, memberRole 1 shows Make Admin and Remove; any other
        // memberRole shows only Remove, and only on the user's own row. For an admin member,
        // memberRole 1 shows Remove Admin and Remove, and any other memberRole shows neither.
        if(selectedMember.count==0){
            if(memberRole==1) {
                makeAdminView.setText("Make Admin");
                removeView.setVisibility(View.VISIBLE);
            } else {
                makeAdminView.setVisibility(View.GONE);
                if(selectedMember.rank == Integer.parseInt(adminNodeId)) removeView.setVisibility(View.VISIBLE);
                else removeView.setVisibility(View.GONE);
            }
        }else{
            if(memberRole==1){
                makeAdminView.setText("Remove Admin");
                removeView.setVisibility(View.VISIBLE);
            } else {
                makeAdminView.setVisibility(View.GONE);
                removeView.setVisibility(View.GONE);
            }
        }

        // Sending a message is hidden only on the user's own row.
        if(selectedMember.rank == Integer.parseInt(adminNodeId)) sendMessageView.setVisibility(View.GONE);
        else sendMessageView.setVisibility(View.VISIBLE);

        // Make admin
        makeAdminView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup is dismissed before the network check, so it closes whether or not the
                // action runs.
                popup.dismiss();

                boolean online = CommonUtils.isNetworkAvailable(activity);
                if(online) {

                    // A member whose flag is 0 is promoted directly. For an admin member,
                    // adminCount below 2 blocks demotion: with rank 1 the group is deleted
                    // instead, and with any other rank an alert asks for another admin first. With
                    // two or more admins, the flag is toggled.
                    if (selectedMember.count == 0)

                        new ToggleAdminTask().execute();
                    else {
                        if(adminCount<2){
                            if(rank==1)
                                new DeleteGroupTask().execute();
                            else
                                showAlert("make other user admin");
                        }else
                        new ToggleAdminTask().execute();
                    }

                }else
                    showAlert(CommonUtils.offlineMessage);

            }
        });

        // send message
        sendMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popup.dismiss();

                boolean online = CommonUtils.isNetworkAvailable(activity);
                if(online) {
                    new RemoveMemberTask().execute();
                }else
                    showAlert(CommonUtils.offlineMessage);
            }
        });

    }

    /**
     * Builds the dialog on the static activity, so it needs showPopup to have run first.
     */
    public static void showAlert(String message){

        if ((dialogBuilder==null)){
            dialogBuilder=new AlertDialog.Builder(activity);
            dialogBuilder.setTitle("Message");
            dialogBuilder.setMessage(message);

            dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    dialogBuilder=null;
                }
            });
            dialogBuilder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialogBuilder=null;
                            dialog.dismiss();
                        }
                    });

            dialogBuilder.show();
        }
    }

    //delete group
    private static class DeleteGroupTask extends AsyncTask<Void, Void, Void> {
        Dialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = CommonUtils.createProgressDialog(activity);
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return requestDelete(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            onDeleted(result);
        }

        /**
         * The delete goes through CustoServer.updateGroupMembership with the action "delete".
         * Unlike the other two tasks, this one keeps no failed flag, so onDeleted goes on to
         * remove the group locally once the call returns.
         */
        protected Void requestDelete(Void... params) {
            Map<String,String> param=new HashMap<>();
            param.put("group_id", groupId);
            CustoServer.updateGroupMembership(groupId, "delete");
            return null;
        }

        protected void onDeleted(Void result) {

            try {
                // Removes the group at the stored index, then passes its numeric id to
                // HomeActivity, which requires groupId to parse as a decimal integer. Any
                // exception here only dismisses the progress dialog, and any step already done
                // stays done.
                HomeActivity.myGroupList.remove(groupPosition);
                HomeActivity.instance.onGroupRemoved(Integer.parseInt(groupId));
                Intent intent = new Intent(activity, GroupActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("my_page", 1);
                intent.putExtra("page", 3);
                activity.startActivity(intent);
                activity.finish();
                progressDialog.dismiss();
            }catch(Exception e){
                progressDialog.dismiss();
            }
        }
    }

    //remove member
    private static class RemoveMemberTask extends AsyncTask<Void, Void, Void> {
        Dialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = CommonUtils.createProgressDialog(activity);
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return requestRemove(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            onRemoved(result);
        }

        protected Void requestRemove(Void... params) {
            Map<String,String> param=new HashMap<>();
            param.put("node_id",String.valueOf(selectedMember.rank));
            param.put("group_id", groupId);
            // Removing yourself is sent as a "leave" through CustoServer. Removing someone else
            // posts node_id and group_id to the group-members URL, and only that post can set
            // failed.
            if(selectedMember.rank == Integer.parseInt(adminNodeId)) CustoServer.updateGroupMembership(groupId, "leave");
            else try {
                JsonRequest.post(AppConfig.httpPrefix + AppConfig.groupMembersUrl, param);
            }catch(Exception e){
                e.printStackTrace();
                failed = true;
            }
            return null;
        }

        /**
         * Stays false unless the post throws. When it is true, onRemoved shows an alert and
         * changes nothing locally.
         */
        boolean failed;

        protected void onRemoved(Void result) {

            if(failed){
                progressDialog.dismiss();
                showAlert("Could not remove member");
                return;
            }
            try {
                if(selectedMember.rank == Integer.parseInt(adminNodeId)){// removing yourself leaves the group

                    HomeActivity.myGroupList.remove(groupPosition);
                    HomeActivity.instance.onGroupRemoved(Integer.parseInt(groupId));
                    Intent intent = new Intent(activity, GroupActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("my_page", 1);
                    intent.putExtra("page", 3);
                    activity.startActivity(intent);
                    activity.finish();
                }else{
                    // memberPosition indexes the group's members as passed to showPopup. The
                    // refresh goes through MemberlistActivity's static adapter and
                    // GroupMemberAdapter's static list, so this branch needs that screen still
                    // open. If either is null, the member is already removed from the data and the
                    // caught exception only dismisses the dialog.
                    HomeActivity.myGroupList.get(groupPosition).members.remove(memberPosition);
                    MemberlistActivity.memberAdapter.notifyDataSetChanged();
                    ListViewUtils.setListViewHeightBasedOnChildren(GroupMemberAdapter.memberList);
                }
                progressDialog.dismiss();
            }catch(Exception e){
                progressDialog.dismiss();
            }
        }
    }

    //update admin
    private static class ToggleAdminTask extends AsyncTask<Void, Void, Void> {
        Dialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = CommonUtils.createProgressDialog(activity);
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return requestToggle(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            onToggled(result);
        }

        protected Void requestToggle(Void... params) {
            // The status sent is the opposite of the current flag: count 1 sends 0, and any other
            // count, such as 0, sends 1. The user's own id goes along as admin_node_id.
            int status = 1;
            if(selectedMember.count == 1){
                status = 0;
            }
            Map<String,String> param=new HashMap<>();
            param.put("admin_node_id", adminNodeId);
            param.put("node_id",String.valueOf(selectedMember.rank));
            param.put("group_id", groupId);
            param.put("status", String.valueOf(status));
            try {
                JsonRequest.post(AppConfig.httpPrefix + AppConfig.groupMembersUrl, param);
            }catch(Exception e){
                e.printStackTrace();
                failed = true;
            }
            return null;
        }

        boolean failed;

        protected void onToggled(Void result) {

            if(failed){
                progressDialog.dismiss();
                showAlert("Could not update admin");
                return;
            }
            try {
                // The local flag and label change only after the post succeeded. They use the same
                // test on count as requestToggle, so the screen matches the status just sent.
                if (selectedMember.count == 1) {
                    roleView.setText("");
                    roleView.setVisibility(View.GONE);
                    selectedMember.count=0;
                } else {
                    roleView.setText("Admin");
                    roleView.setVisibility(View.VISIBLE);
                    selectedMember.count=1;
                }
                progressDialog.dismiss();
            }catch(Exception e){
                progressDialog.dismiss();
            }
        }
    }
}
