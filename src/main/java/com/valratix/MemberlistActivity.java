/*
 * Lists the members of one group from HomeActivity.myGroupList, chosen by the index in the intent
 * extra my_poss. The list is shown through a GroupMemberAdapter that is also published in the
 * static field memberAdapter. MemberPopup's remove task reaches the list through that field to
 * refresh it after deleting a member, and onDestroy clears the field again. Typing in the search
 * box filters the adapter and swaps the add-member row for a clear button. The group-code row
 * appears only when a non-empty code is passed.
 */
package com.valratix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valratix.group.GroupMemberAdapter;
import com.valratix.ui.ListViewUtils;
import com.quareto.custo.HomeActivity;
import com.quareto.custo.PreferenceHelper;
import com.quareto.custo.R;

/**
 * Lists the members of the group at index "my_poss" in HomeActivity.myGroupList, with a search filter
 * and an optional group-code row.
 */
public class MemberlistActivity extends AppCompatActivity {

    ListView memberList;
    boolean isAdmin;
    EditText searchBox;
    ImageView clearButton;
    /**
     * Shared with MemberPopup. It holds the adapter of the most recently created instance whose
     * setup got past the group lookup.
     */
    public static GroupMemberAdapter memberAdapter;
    RelativeLayout addMemberLayout, groupCodeLayout;
    TextView groupCodeView;
    String groupId, groupCode;
    PreferenceHelper prefs;
    Bundle extras;

    AlertDialog.Builder dialogBuilder = null;

    /**
     * Only one alert shows at a time. While dialogBuilder is non-null, further messages are
     * dropped, and OK or cancelling the dialog resets it.
     */
    public void showAlert(String message) {

        if ((dialogBuilder == null)) {
            dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle("Message");
            dialogBuilder.setMessage(message);

            dialogBuilder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialogBuilder = null;
                            dialog.dismiss();
                        }
                    });

            dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialogBuilder = null;
                }
            });

            dialogBuilder.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberlist);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        searchBox = (EditText) findViewById(R.id.searchmember);
        clearButton = (ImageView) findViewById(R.id.crossimage);
        addMemberLayout = (RelativeLayout) findViewById(R.id.Addmember);
        groupCodeLayout = (RelativeLayout) findViewById(R.id.codelay);
        groupCodeView = (TextView) findViewById(R.id.groupcode);
        clearButton.setVisibility(View.GONE);
        extras = getIntent().getExtras();
        // The code row is shown by default. It is hidden below when the code is null, empty, or
        // the text "null" in any letter case, so the empty GroupCode sent by GroupDetailActivity
        // always hides it.
        groupCodeLayout.setVisibility(View.VISIBLE);
        prefs = new PreferenceHelper(this);
        int position = 0;

        // Any exception in this setup, such as an index past the end of the list, is swallowed.
        // The screen then stays open with no adapter, and memberAdapter keeps whatever value it
        // had before.
        try {
            if (extras != null) {
                // getInt gives 0 when my_poss is missing, so the first group is listed.
                position = extras.getInt("my_poss");
                groupCode = extras.getString("GroupCode");
                groupId =extras.getString("groupid");
                isAdmin = extras.getBoolean("group_admin");

                String group_Name = extras.getString("group_name");
                if (groupCode == null || groupCode.equalsIgnoreCase("null") || groupCode.equalsIgnoreCase("")) {
                    groupCodeLayout.setVisibility(View.GONE);
                }

                memberList = (ListView) findViewById(R.id.memberlist);
                getSupportActionBar().setTitle(group_Name + " Members");
                groupCodeView.setText("Group code " + groupCode);

                memberAdapter = new GroupMemberAdapter(MemberlistActivity.this, HomeActivity.myGroupList.get(position).members, memberList, groupId, position);
                memberList.setAdapter(memberAdapter);
                // The list's height is set from its rows after binding; MemberPopup repeats this
                // step after removing a member.
                ListViewUtils.setListViewHeightBasedOnChildren(memberList);
            }
        } catch (Exception e) {
        }

        addMemberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-admins are told they cannot add members. The flag comes from the group_admin
                // extra and is false when that extra is missing.
                if (!isAdmin) {
                    showAlert("Only group admin can add member");
                }

            }
        });

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                // An empty query brings back the add-member row and hides the clear button; any
                // text does the reverse.
                if (arg0.toString().equals("")) {
                    addMemberLayout.setVisibility(View.VISIBLE);
                    clearButton.setVisibility(View.GONE);
                } else {
                    addMemberLayout.setVisibility(View.GONE);
                    clearButton.setVisibility(View.VISIBLE);
                }
                // The filter runs only when the shared adapter is the one bound to this list. This
                // keeps a newer instance's adapter from being filtered here, and nothing happens
                // if setup failed.
                if (MemberlistActivity.memberAdapter != null && memberList != null
                        && memberList.getAdapter() == MemberlistActivity.memberAdapter) {
                    MemberlistActivity.memberAdapter.getFilter().filter(arg0);
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText fires onTextChanged with empty text, which also resets the filter. The
                // two visibility calls that follow match what the watcher already does.
                searchBox.setText("");
                addMemberLayout.setVisibility(View.VISIBLE);
                clearButton.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("Plandex MemberlistAct", "onDestroy");
        // The shared references are cleared only if they still belong to this list, so closing an
        // older instance leaves a newer instance's adapter in place.
        if (memberList != null && memberList.getAdapter() == memberAdapter) {
            memberAdapter = null;
            GroupMemberAdapter.memberList = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up simply finishes, returning to whatever screen launched this one.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.e("Plandex MemberlistAct", "onRestart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("Plandex MemberlistAct", "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("Plandex MemberlistAct", "onStart");
    }

}
