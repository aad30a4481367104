/*
 * Displays one group from the shared static list HomeActivity.myGroupList and fills the title and
 * a member grid from it. The group is found either by an index passed in the intent or by matching
 * a group id against each entry. initViews resolves that choice into position, then showGroup
 * reads the entry into group. The edit button, the add-member button and taps on the grid all
 * forward that same position, plus the group's name and id, to the next screen. Results coming
 * back reset position and redraw through showGroup, while back and the toolbar's up arrow both
 * return to GroupActivity and close this screen.
 */
package com.valratix;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.valratix.group.MemberListAdapter;
import com.valratix.model.GroupItem;
import com.quareto.custo.HomeActivity;
import com.quareto.custo.R;

/**
 * Shows one group from HomeActivity.myGroupList, chosen by its index in position. The edit and
 * member-list screens are handed that same index, so it must still point at this group when they
 * open.
 */
public class GroupDetailActivity extends AppCompatActivity {

    TextView groupNameView, privacyView, descriptionView, createEventView;
    ImageView editGroupButton;
    RelativeLayout headerLayout, footerLayout;
    /**
     * Index into HomeActivity.myGroupList. It starts at 0 and stays 0 when no extra sets it or
     * when an id search finds no matching entry.
     */
    int position;
    ImageButton addMemberButton;
    /**
     * Set only by showGroup. The click handlers read group.name and group.id, so they depend on
     * showGroup having found an entry.
     */
    GroupItem group;
    GridView gridView;
    ListView eventList;
    ProgressBar progressBar;
    /**
     * Never reassigned in this class, so both routes to MemberlistActivity pass true as
     * group_admin.
     */
    boolean isAdmin=true;
    AlertDialog.Builder dialogBuilder = null;
    private RelativeLayout topLayout;
    private ImageView closeImage;
    private TextView helpTextView;


    public void initViews(){
        eventList = (ListView) findViewById(R.id.eventlist);
        createEventView= (TextView) findViewById(R.id.Createevent);
        addMemberButton = (ImageButton) findViewById(R.id.plusbutton);
        groupNameView = (TextView) findViewById(R.id.textgrpname);
        privacyView = (TextView) findViewById(R.id.textprivacy);
        descriptionView = (TextView) findViewById(R.id.textdescription);
        editGroupButton = (ImageView) findViewById(R.id.editgroup);
        gridView=(GridView)findViewById(R.id.gridView);
        headerLayout=(RelativeLayout)findViewById(R.id.r01);
        footerLayout=(RelativeLayout)findViewById(R.id.r3);
        progressBar=(ProgressBar)findViewById(R.id.pbCustomDialog);

        topLayout=(RelativeLayout)findViewById(R.id.top2);
        closeImage=(ImageView)findViewById(R.id.crossImageView);
        helpTextView=(TextView)findViewById(R.id.helpTextView);

        SpannableString s = new SpannableString("Create a group, and buddies and start planning activities. help");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }
            // Each time the span is drawn, its text is painted with the action bar colour and the
            // default link underline is turned off.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.actionbarcolor));
                ds.setUnderlineText(false); // set to false to remove underline
            }
        };
        // Indices 59 to 63 (end exclusive) cover the four characters of the trailing word help,
        // because the text before it, ending with "activities. ", is 59 characters long.
        s.setSpan(new ForegroundColorSpan(Color.RED), 59,63,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(clickableSpan, 59,63, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        helpTextView.setText(s);
        // LinkMovementMethod is what routes taps to the ClickableSpan. The transparent highlight
        // keeps the tapped span from being tinted.
        helpTextView.setMovementMethod(LinkMovementMethod.getInstance());
        helpTextView.setHighlightColor(Color.TRANSPARENT);

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the whole top help banner for the life of this screen; nothing in this
                // class shows it again.
                topLayout.setVisibility(View.GONE);
            }
        });

        Bundle extra = getIntent().getExtras();
        // With no extras at all, showGroup is not called, so the title, the grid and group stay
        // unset.
        if (extra != null) {
            String from = extra.getString("gcm_page");
            // There are three ways to find the group. A plain launch passes the index in
            // my_position. Launches carrying gcm_page pass an id that is compared, as text, with
            // each entry's id: under group_node_id when gcm_page is "6" and under group_id
            // otherwise. For example, group_id "42" selects the first entry whose id prints as 42.
            if (from == null) {
                position = extra.getInt("my_position");
            } else if (from.equals("6")) {
                String group_my_node_id = extra.getString("node_id");
                String groupNodeId = extra.getString("group_node_id");
                for (int i = 0; i < HomeActivity.myGroupList.size(); i++) {
                    if (String.valueOf(HomeActivity.myGroupList.get(i).id).equals(groupNodeId)) {
                        position = i;
                        break;
                    }
                }
            } else {
                String groupId = extra.getString("group_id");
                for (int i = 0; i < HomeActivity.myGroupList.size(); i++) {
                    if (String.valueOf(HomeActivity.myGroupList.get(i).id).equals(groupId))
                    {
                        position = i;
                        break;
                    }
                }
            }
            showGroup();
        }


        editGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GroupDetailActivity.this, CreateGorupActivity.class);
                // The editor receives the current index under my_position, the same key
                // onActivityResult reads back. Request code 0 differs from 3, so any result with
                // data redraws this screen.
                intent.putExtra("Page_from", 1);
                intent.putExtra("my_position",position);
                startActivityForResult(intent, 0);
            }
        });

        addMemberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(GroupDetailActivity.this, MemberlistActivity.class);
                // MemberlistActivity reads these keys. "my_poss" indexes HomeActivity.myGroupList, an
                // empty "GroupCode" hides the code row, and "group_admin" decides whether adding
                // members is allowed.
                intent.putExtra("my_poss", position);
                intent.putExtra("GroupCode", "");
                intent.putExtra("group_name", group.name);
                intent.putExtra("groupid", String.valueOf(group.id));
                intent.putExtra("group_admin", isAdmin);
                startActivity(intent);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping any member cell opens the same member list as the add button; the tapped
                // cell index i is not forwarded.
                Intent intent = new Intent(GroupDetailActivity.this, MemberlistActivity.class);
                intent.putExtra("my_poss", position);
                intent.putExtra("GroupCode", "");
                intent.putExtra("group_name", group.name);
                intent.putExtra("group_admin", isAdmin);
                intent.putExtra("groupid", String.valueOf(group.id));
                startActivity(intent);
            }
        });
        footerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    public void showGroup(){
        // The size check skips drawing when the index is past the end. For example, with three
        // groups, position 3 leaves the previous views and group untouched.
        if (HomeActivity.myGroupList != null && HomeActivity.myGroupList.size()>position) {
            group = HomeActivity.myGroupList.get(position);
            new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY).build();
            groupNameView.setText(group.name);
            getSupportActionBar().setTitle(group.name);

            int size = group.members.size();
            MemberListAdapter gridViewAdapter = new MemberListAdapter(GroupDetailActivity.this, group.members);
            gridView.setAdapter(gridViewAdapter);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result with data except request code 3 is treated as carrying "my_position" in its
        // extras, and the group is redrawn from that index. Back from the editor brings no data.
        if(requestCode != 3 && data != null) {
            Bundle extra = data.getExtras();
            // Bundle.getInt returns 0 when the key is absent, so a result without my_position
            // redraws the first group.
            position = extra.getInt("my_position");
            showGroup();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, GroupActivity.class);
        // CLEAR_TOP closes the activities stacked above an existing GroupActivity instead of
        // adding another copy on top. finish then drops this screen as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("my_page",1);
        intent.putExtra("page", 3);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Any exception while wiring the views is only printed, leaving the screen partly set up
        // rather than closing it.
        try {
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything keeps the options menu empty. The only handled
        // item is the up arrow enabled in onCreate.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("Plandex GroupDetailAct", "onDestroy");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Same navigation and extras as onBackPressed, so the up arrow and the back key lead
            // to the same place.
            Intent intent = new Intent(this, GroupActivity.class);
            intent.putExtra("my_page",1);
            intent.putExtra("page", 3);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.e("Plandex GroupDetailAct", "onRestart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("Plandex GroupDetailAct", "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("Plandex GroupDetailAct", "onStart");
    }
}
