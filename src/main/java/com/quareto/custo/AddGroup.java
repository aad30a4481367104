/*
 * Lets the user pick a phone contact or a saved group and act on it, using task or referral data
 * passed in the launching intent's extras. LoadContactsTask runs loadContacts or loadGroups off
 * the UI thread, as the static mode decides, and then binds the result to contactList; the search
 * box narrows either list by name prefix through its adapter's Filter. Tapping a Custo-user row
 * stores its index in the static position and its number in mobs. In task mode the action button
 * then starts SubmitTask, which stores, uploads and sends the task; in the groups tab it saves a
 * group built from mobs. In referral mode, tapping a non-user row posts a referral through
 * ReferTask for the warranty item chosen by the index extra, and the action button's tag, a
 * drawable id, picks which action runs.
 */
package com.quareto.custo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import com.quareto.custo.internetconeection.ConnectionChecker;
import com.quareto.keeper.database.KeeperDao;

public class AddGroup extends Activity {

	Button contactButton,groupButton;
	/**
	 * The list that the contact rows, the static position and SubmitTask all index into.
	 * LoadContactsTask and the contact filter replace it rather than edit it, so an index only
	 * means something against the list that was current when it was set.
	 */
	public static ArrayList<ContactItem> displayedContacts = new ArrayList<ContactItem>();
	/**
	 * Every contact read by the last loadContacts; the contact filter searches it and returns it
	 * whole for an empty query.
	 */
	public static ArrayList<ContactItem> allContacts = new ArrayList<ContactItem>();
	ContactAdapter contactAdapter;
	GroupAdapter groupAdapter;
	EditText searchBox;
	Bundle b;
	RelativeLayout contactPanel;
	RelativeLayout groupPanel;
	View selectView;
	ListView contactList,groupList;
	KeeperDao taskManager = new KeeperDao();
	private String index;
	FtpUploader fileUploader = new FtpUploader();
	Integer actionType;
	ImageView backButton;
	ImageView actionButton;
	EditText groupNameBox;
	/**
	 * Index of the selected row in displayedContacts, or -1 when none. It is set only for rows
	 * whose status marks a Custo user, and reset whenever the shown list is replaced or a task
	 * finishes.
	 */
	public static int position=-1;
	/**
	 * Either "Contact" or "group"; it chooses the loader and binding in LoadContactsTask, the
	 * filter used by the search box, and whether row taps act at all.
	 */
	public static String mode="Contact";
	/**
	 * Saved groups from the local store; null until loadGroups runs, and the group filter reads it
	 * directly.
	 */
	public static ArrayList<CustoGroup> groupList2 = null;
	private boolean internetconcetion;
	ConnectionChecker ic;
	protected String senderName="";
	protected int warranty_id;
	protected String current_mob;
	protected String product_id;
	protected String company_id;
	/**
	 * Numbers of Custo-user rows tapped in contact mode, each added once; joined by commas into
	 * multiplemob when a group is saved.
	 */
	public static List<String> mobs = new ArrayList<String>();
	public static String multiplemob="";
	 /**
	  * Task fields copied from the intent extras when referFriend is "other", and read later by
	  * SubmitTask on its background thread.
	  */
	 public static String type,data,title,description,date,time,priority,reminder,generatedByMobile,delegate_mode;
	 public static String mobnumber,mobUserName,refer_mode,color_code;
	 public static String photo,otherReminderTime,audioFile,attachment,task_Type;
/**
 * Reads the phone book into a new allContacts, which LoadContactsTask then shows. Numbers are
 * normalized to their local form before the countCustoUsersByMobile lookup, and nothing is loaded
 * when the data is empty.
 */
public void loadContacts() {

         CallSettings.loadContacts(this);
         // the server answers which of the numbers (sent joined by "#") belong to Custo users, joined by "*"
         String custoUsers = "*" + CustoServer.fetchCustoUsers(CallSettings.backupNumbers.replace(",", "#")) + "*";
         // A fresh list, not a cleared one: the list still bound to contactList is left untouched
         // while this runs on the background thread, until onPostExecute swaps the new one in.
         allContacts = new ArrayList<ContactItem>();
         // With no phone book data the new list stays empty, so the screen shows no contacts.
         if (CallSettings.contactData.toString().equals("")) {
    	     

             return;
         } else {

           // entries are separated by ';', name and number by ','
           String[] phn = CallSettings.contactData.toString().split(";");
         try {
            for (int i = 0; i < phn.length; i++) {

                // Entries without a comma, or with nothing after it, split into fewer than two
                // parts and are dropped; for example "Ravi," gives only ["Ravi"].
                String[] kl = phn[i].split(",");

                if (kl.length < 2) {
                
                    continue;
                } else {

                    String[] k = phn[i].split(",");
                    String name = k[0];

                    String number;
                    // For example, "+919876543210" becomes "9876543210". An entry with no number
                    // after its comma was skipped above.
                    if (k[1].contains("+91")) {
                        number = k[1].substring(3);
                    } else if (k[1].contains("#") || k[1].contains("*")||kl[1].length()<10)
                        continue;

                    else if(k[1].substring(0, 1).equals("0")){
                    	// A leading zero is removed: "09876543210" becomes "9876543210". Entries
                    	// holding '#' or '*', or shorter than ten characters such as "12345", were
                    	// skipped just before this.
                    	number=k[1].substring(1);
                    } else {
                        number = k[1];
                    }
                   
                    String status = "";
                    String ct = "";

                    name.equals("Demo Person");

                    // The raw entry, not the normalized number, is matched, and the '*' on both
                    // sides keeps a number from matching inside a longer one: "*9876543210*" is
                    // not found in "*19876543210*".
                    if (custoUsers.contains("*" + k[1] + "*")) {
                        // Users confirmed by the server are stored locally, so the count below
                        // finds them too.
                        taskManager.insertUser(name, number);
                    }

                    // The local lookup uses the normalized number, so a number stored on an
                    // earlier load counts even when it is absent from this server answer.
                    if (taskManager.countCustoUsersByMobile(number) != 0) {
                        ct = "custouser";
                        status = "I am Custo user";
                    }

                    ContactItem ci = new ContactItem(name, "", number, status, ct);
                    allContacts.add(ci);
                }

            }
            }catch (
					Exception e
					) {
						// A failure ends the loop; the contacts added before it stay in the list.
						e.printStackTrace();
					}

			
		}

    }

@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
// The custom title must be requested before setContentView; when it is granted, the back and
// action views come from the title layout set below.
final boolean customTitleSupported = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE );
setContentView(R.layout.activity_add_group);

if (ic == null) {
ic = new ConnectionChecker(this);
}

internetconcetion = ConnectionChecker.isConnected(this);

searchBox = (EditText) findViewById(R.id.searchContactEditbox);
// Keeps the soft keyboard hidden when the screen opens.
InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
contactList = (ListView) findViewById(R.id.contactlist);
groupList = (ListView) findViewById(R.id.contactlist1);
contactButton = (Button) findViewById(R.id.contactbutton);
groupButton = (Button) findViewById(R.id.groupcontact);
contactPanel=(RelativeLayout) findViewById(R.id.layout1);
groupPanel=(RelativeLayout) findViewById(R.id.layout2);
// mode and position are static and outlive an earlier instance of this screen, so they are reset
// before anything reads them.
mode="Contact";
position=-1;
groupNameBox=(EditText) findViewById(R.id.addgroupContactEditbox1);
// A detached placeholder, so the first row tap has a previous highlight to clear.
selectView=new View(this);

if ( customTitleSupported ) {
getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.customactionbar);
backButton =(ImageView) findViewById(R.id.imageView1);
actionButton =(ImageView) findViewById(R.id.ImageButton);
actionButton.setImageResource(R.drawable.deligate);
// The tag holds the drawable id and is what every handler and SubmitTask switch on; the image only
// displays it.
actionButton.setTag(R.drawable.deligate);
}

contactList.setCacheColorHint(0);
contactButton.setBackgroundResource(R.drawable.shape_contactbutton);
groupButton.setBackgroundResource(R.drawable.shape_contactbutton1);
contactButton.setTextColor(Color.parseColor("#ffffff"));
groupButton.setTextColor(Color.parseColor("#b2cb39"));

// The extras decide the mode: referFriend "other" brings a task to send to a contact, and any
// other value brings an index into HomeActivity.warrantyStore.items for a referral.
b=getIntent().getExtras();

if (b!=null){
	 refer_mode=b.getString("referFriend");
	 if(refer_mode.equals("other")){
	 delegate_mode = b.getString("groupDeligate");
	  type= b.getString("type");
	 data = b.getString("data");
	 description = b.getString("Description");
	 date = b.getString("date");
	 time = b.getString("time");
	 priority = b.getString("priority");
	 reminder = b.getString("reminder");
	 otherReminderTime=b.getString("otherReminder");
	 generatedByMobile = b.getString("generatedBy");
	 task_Type=b.getString("task_type");
	 audioFile=b.getString("voiceNote");
	 attachment=b.getString("attachment");
	 color_code = b.getString("color_code");
	 photo = b.getString("photo");
	
	// The incoming delegate mode picks the starting action; any other value keeps the delegate
	// action set above.
	if(delegate_mode.equals("Deligate")){
	actionButton.setImageResource(R.drawable.deligate);
	actionButton.setTag(R.drawable.deligate);
	}
	else if(delegate_mode.equals("Together")){
	actionButton.setImageResource(R.drawable.together);
	actionButton.setTag(R.drawable.together);
	}
	else if(delegate_mode.equals("sendrequest")){
		actionButton.setImageResource(R.drawable.request);
		actionButton.setTag(R.drawable.request);
	}
	// The colour is kept as bare hex: "" becomes "ffffff" and "#ff0000" becomes "ff0000".
	if(color_code.equals(""))
		color_code="ffffff";
	else if(color_code.contains("#")){
		color_code=color_code.substring(1,color_code.length());
	}
	}
	else{
		// Kept as text and parsed as an integer only when a non-user row is tapped.
		index=b.getString("index");
		// no delegate mode comes with a referral: keep the action the screen opened with
		delegate_mode="Deligate";
	}
	
}

backButton.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View v) {
		finish();
	}
});

groupButton.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View v) {
		// mode is set before the task starts because doInBackground and onPostExecute both read it
		// to pick groups or contacts.
		mode="group";
		new LoadContactsTask().execute();
		groupButton.setBackgroundResource(R.drawable.shape_contactbutton);
		contactButton.setBackgroundResource(R.drawable.shape_contactbutton1);    
		groupButton.setTextColor(Color.parseColor("#ffffff"));	
		contactButton.setTextColor(Color.parseColor("#b2cb39"));
		// In the groups tab the action button saves a group instead of sending a task.
		actionButton.setImageResource(R.drawable.addgroup);
		actionButton.setTag(R.drawable.addgroup);
	}
});

contactButton.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View v) {
		mode="Contact";
		new LoadContactsTask().execute();
		contactButton.setBackgroundResource(R.drawable.shape_contactbutton);
		groupButton.setBackgroundResource(R.drawable.shape_contactbutton1);
		contactButton.setTextColor(Color.parseColor("#ffffff"));
		groupButton.setTextColor(Color.parseColor("#b2cb39"));
		// Returning to contacts restores the action that matches delegate_mode.
		if (delegate_mode.equals("Deligate")) {
			actionButton.setImageResource(R.drawable.deligate);
			actionButton.setTag(R.drawable.deligate);
		} else if (delegate_mode.equals("Together")) {
			actionButton.setImageResource(R.drawable.together);
			actionButton.setTag(R.drawable.together);
		} else if (delegate_mode.equals("sendrequest")) {
			actionButton.setImageResource(R.drawable.request);
			actionButton.setTag(R.drawable.request);
		}
	}
});

final KeeperDao kd=new KeeperDao();
actionButton.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View v) {
		actionType=(Integer) actionButton.getTag();
		
		if(actionType==R.drawable.addgroup  ){
			
			// Joins mobs with commas, so ["111","222"] gives "111,222"; the == test is true only
			// on the first pass, while multiplemob still holds the same interned "" literal it was
			// just set to.
			multiplemob="";
			for (int i = 0; i < mobs.size(); i++) {
		         mobnumber=mobs.get(i);
		         multiplemob= multiplemob == "" ? mobnumber : multiplemob + "," + mobnumber;
			}
			
			 // A group is saved only with a non-empty name; its members are whatever mobs holds at
			 // this moment, which may be none.
			 if(groupNameBox.length()!=0){
			 String groupname=groupNameBox.getText().toString();
			 
			 
			 kd.saveCustoGroup(groupname,multiplemob);
				 
			 	}else 
				 {
					 Toast.makeText(AddGroup.this,"Kindly write your grop name", Toast.LENGTH_LONG).show();
				 }
		}
		else{
			contactPanel.setVisibility(View.VISIBLE);
			groupPanel.setVisibility(View.GONE);
			
			// With no contacts there is nothing that position could index.
			if( displayedContacts.size()==0) return;
				
			// position is still -1 until a Custo-user row is tapped, and again after any list
			// swap.
			if(position==-1){
				Toast.makeText(AddGroup.this,"Please select any contact",Toast.LENGTH_LONG).show();
			}
			else
			{if(refer_mode.equals("other") && displayedContacts.get(position).userType.equals("custouser")){
				
			
				// Only task mode sends, and the chosen row must carry the Custo-user type;
				// SubmitTask reads displayedContacts and position itself.
				new SubmitTask().execute();
				
		
			}
				
									// Records the chosen row's number and name in the shared
									// statics in both modes; SubmitTask sets mobnumber from the
									// same row.
									mobnumber=displayedContacts.get(position).number;

									mobUserName=displayedContacts.get(position).name;		
			}
	} 		
	}
	});

		new LoadContactsTask().execute();

		// The listener's position parameter shadows the static field, hence AddGroup.position
		// below.
		contactList.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
					// In the groups tab the rows are groups, not contacts.
					if(!mode.equals("Contact")) return;
					// Clears the previous highlight before a new one is drawn.
					selectView.setBackgroundColor(Color.parseColor("#ffffff"));
					 // Only Custo users can be selected: the row is highlighted, its index becomes
					 // the selection and its number joins mobs once.
					 if(displayedContacts.get(position).status.equals("I am Custo user")){ 
						 view.setBackgroundColor(Color.parseColor("#ddee34"));
						 AddGroup.position=position;
						 selectView=view;
						 if(!mobs.contains(displayedContacts.get(position).number)) mobs.add(displayedContacts.get(position).number);
					 } else {
						 // A non-user in task mode gets an invite dialog; in referral mode the tap
						 // itself starts the referral.
						 if(refer_mode.equals("other")){
						 showInviteDialog("Your friend does not have  Rage Advantage App.");
						 
						 }else{
						 mobnumber=displayedContacts.get(position).number;
							mobUserName=displayedContacts.get(position).name;
							current_mob=UserSession.mobile;
							// The index extra picks the warranty item whose ids go with the
							// referral; it must be numeric text.
							int  re_position=Integer.parseInt(index);
							warranty_id=HomeActivity.warrantyStore.items.get(re_position).warrantyId;
							 product_id=HomeActivity.warrantyStore.items.get(re_position).productId;
							 company_id=HomeActivity.warrantyStore.items.get(re_position).companyId;
							 String mob=HomeActivity.warrantyStore.items.get(re_position).mobile;
							 String c=HomeActivity.warrantyStore.items.get(re_position).userProductName;
							 String d=HomeActivity.warrantyStore.items.get(re_position).productName;
							 // The sender name falls back from userProductName to mobile to
							 // productName. It appears in the share text of both dialogs.
							 if(!c.isEmpty()){
								 senderName=c;
							 } else if(c.isEmpty()&& mob!=null){
							 senderName=mob;
							 }else if(c.isEmpty()&& mob==null){
								 senderName=d;
							 }
							 
							
							 // ReferTask gets its own copies of the ids; on an "s" reply it stores
							 // the referral and opens the share dialog.
							 new ReferTask(current_mob, product_id, warranty_id, mobnumber, mobUserName, company_id).execute();
						 }
					 }
			}
		});
		
		searchBox.addTextChangedListener(new TextWatcher() {
		
			@Override
			public void onTextChanged(CharSequence chars, int start, int before,
					int count) {
				Filter f;
				// Until the first load attaches its adapter there is no list to filter.
				if(mode.equals("Contact")){
					if(contactAdapter==null) return;
					f=contactAdapter.getFilter();
				}
				else{
					if(groupAdapter==null) return;
					f=groupAdapter.getFilter();
				}
				
				// Filter runs performFiltering on a worker thread and publishResults back on the
				// UI thread, so the list changes after this method returns.
				f.filter(chars.toString());
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		   
	
}
/**
 * Shows the message with two buttons: OK only closes the dialog, while share also closes it and
 * offers a Play Store link to this app, with senderName, through the system chooser.
 */
public void showInviteDialog(String message){
	
	 
	 final Dialog dialog = new Dialog(AddGroup.this);
	 	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

	   	dialog.setContentView(R.layout.dialog_select_opr1);                	
	   	// Only the buttons or the back key close it.
	   	dialog.setCanceledOnTouchOutside(false);
	   	final RelativeLayout ok_button=(RelativeLayout)dialog.findViewById(R.id.rlOk);
	   	final RelativeLayout share_button=(RelativeLayout)dialog.findViewById(R.id.rlshare);
	   	TextView Message2=(TextView)dialog.findViewById(R.id.message2);
	   	View line=dialog.findViewById(R.id.vLine);
	   	
	   	TextView tvMessage=(TextView)dialog.findViewById(R.id.tvMessage);
	   	
	    
	   	ok_button.setBackgroundColor(Color.parseColor("#661e72"));
	   	tvMessage.setTextColor(Color.parseColor("#661e72"));
	   	line.setBackgroundColor(Color.parseColor("#661e72"));
	   	
	   	
	   	Message2.setText(message);
	   	dialog.show();
	   	
	   	ok_button.setOnClickListener(new View.OnClickListener() {
	   		
	   		@Override
	   		public void onClick(View view) {
	   			dialog.dismiss();
	   		}
	   	});	
	   	
	   share_button.setOnClickListener(new View.OnClickListener() {
	   		
	   		@Override
	   		public void onClick(View view) {
	   			dialog.dismiss();
	   			// The link is built from the package name, so it points at the listing of the
	   			// installed app.
	   			String link="http://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName();
				Intent shareintent=new Intent();
			 	shareintent.setAction(Intent.ACTION_SEND);
			 	shareintent.setType("text/plain");
			 	shareintent.putExtra(Intent.EXTRA_TEXT, "Download Custo App "+senderName+" "+link);
			 	startActivity(Intent.createChooser(shareintent, "Share your thoughts"));
	   		}
	   	});
	 }
/**
 * Same layout and buttons as showInviteDialog; ReferTask shows it after a successful referral.
 */
public void showShareDialog(String message){
	
	 
	 final Dialog dialog = new Dialog(AddGroup.this);
	 	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

	   	dialog.setContentView(R.layout.dialog_select_opr1);                	
	   	dialog.setCanceledOnTouchOutside(false);
	   	final RelativeLayout ok_button=(RelativeLayout)dialog.findViewById(R.id.rlOk);
	   	final RelativeLayout share_button=(RelativeLayout)dialog.findViewById(R.id.rlshare);
	   	TextView Message2=(TextView)dialog.findViewById(R.id.message2);
	   	View line=dialog.findViewById(R.id.vLine);
	   	
	   	TextView tvMessage=(TextView)dialog.findViewById(R.id.tvMessage);
	   	
	    
	   	ok_button.setBackgroundColor(Color.parseColor("#661e72"));
	   	tvMessage.setTextColor(Color.parseColor("#661e72"));
	   	line.setBackgroundColor(Color.parseColor("#661e72"));
	   	
	   	
	   	Message2.setText(message);
	   	dialog.show();
	   	
	   	ok_button.setOnClickListener(new View.OnClickListener() {
	   		
	   		@Override
	   		public void onClick(View view) {
	   			dialog.dismiss();
	   		}
	   	});	
	   	
	   share_button.setOnClickListener(new View.OnClickListener() {
	   		
	   		@Override
	   		public void onClick(View view) {
	   			dialog.dismiss();
	   			String link="http://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName();
				Intent shareintent=new Intent();
			 	shareintent.setAction(Intent.ACTION_SEND);
			 	shareintent.setType("text/plain");
			 	shareintent.putExtra(Intent.EXTRA_TEXT, "Download Custo App "+senderName+" "+link);
			 	startActivity(Intent.createChooser(shareintent, "Share your thoughts"));
	   		}
	   	});
	   	
	 }
/**
 * Runs on LoadContactsTask's background thread; onPostExecute then binds groupList2.
 */
public void loadGroups(){
	
	groupList2=taskManager.getCustoGroups();

}
/**
 * Shows ContactItem rows and filters them by name prefix against allContacts, not against the rows
 * it currently holds.
 */
public class ContactAdapter extends ArrayAdapter<ContactItem> implements Filterable{

	private final Activity context;
	private List<ContactItem> contacts;
	
	public ContactAdapter(Activity context,List<ContactItem> contacts) {
		super(context, R.layout.custom_contactlist,contacts);
		this.context=context;
		this.contacts=contacts;
		
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		
		ViewHolder viewHolder;
		  if (view == null) {
			  viewHolder = new ViewHolder();
		   LayoutInflater vi = context.getLayoutInflater();
		   view = vi.inflate(R.layout.custom_contactlist, null);
		   viewHolder.nameView = (TextView) view.findViewById(R.id.contactname);
		   viewHolder.statusView=(TextView) view.findViewById(R.id.contactstatus);
		   viewHolder.imageView=(ImageView)view.findViewById(R.id.contactimage);
		   viewHolder.rowLayout=(RelativeLayout)view.findViewById(R.id.r1);
		   viewHolder.addButton=(ImageView) view.findViewById(R.id.AddButton);
		   actionType=(Integer) actionButton.getTag();
		   
		   if(actionType==R.drawable.deligate || actionType==R.drawable.together 
				   || actionType==R.drawable.request)
		   viewHolder.addButton.setVisibility(View.GONE);
		   
		   // The share handler does not depend on the row's contact, so a recycled row can keep
		   // it.
		   viewHolder.addButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					String link="http://play.google.com/store/apps/details?id="+getContext().getPackageName();
					Intent shareintent=new Intent();
				 	shareintent.setAction(Intent.ACTION_SEND);
				 	shareintent.setType("text/plain");
				 	shareintent.putExtra(Intent.EXTRA_TEXT, "Download Rage Advantage App "+link);
				 	startActivity(Intent.createChooser(shareintent, "Share your thoughts"));
				}
			});
		   
		   // The holder is stored on the row so that a recycled view skips the lookups above.
		   view.setTag(viewHolder);
		  } else {
		   viewHolder = (ViewHolder) view.getTag();
		  }
		  
		  String list_name=contacts.get(position).name;
		  String list_person_status=contacts.get(position).status;
		  viewHolder.nameView.setText(contacts.get(position).name);
		  viewHolder.statusView.setText(contacts.get(position).status);
		  
		  // Checked on every bind, since rows are recycled: Custo users get no invite button and
		  // others get one, whatever the action.
		  if (contacts.get(position).status.equals("I am Custo user"))
			   viewHolder.addButton.setVisibility(View.GONE);
			   else 
				   viewHolder.addButton.setVisibility(View.VISIBLE);
		
		  return view;
	}

	@Override
	  public Filter getFilter() {

	   return new Filter() {
	    @SuppressWarnings("unchecked")
	    @Override
	    protected FilterResults performFiltering(CharSequence constraint) {
	       FilterResults filterResults = new FilterResults();

	          // An empty query returns allContacts itself, so displayedContacts becomes the full
	          // list again.
	          if (constraint == null || constraint.length() == 0) {

	           filterResults.values = allContacts;
	           filterResults.count = allContacts.size();
	          } else {

	           ArrayList<ContactItem> FilteredArrayNames = new ArrayList<ContactItem>();
	           FilteredArrayNames.clear();
	           for (int i = 0; i < allContacts.size(); i++) 
	           {
	        	  String name=allContacts.get(i).name;
	        	  String boy=allContacts.get(i).details;
	        	  String number=allContacts.get(i).number;
	        	  String status=allContacts.get(i).status;
	        	  String state=allContacts.get(i).userType;
	              String data = name;
	              
	              // A case-insensitive prefix match on the name only: "ra" matches "Ravi" and
	              // "RAJ" but not "Kiran".
	              if (data.toLowerCase().startsWith(constraint.toString().toLowerCase())) 
	              {
	            	  
	               // Adds a new ContactItem with the same five fields rather than the original
	               // object.
	               FilteredArrayNames.add(new ContactItem(name,boy,number,status,state));
	              }
	            }
	        
	          filterResults.values = FilteredArrayNames;
	          filterResults.count = FilteredArrayNames.size();
	           }
	      
	              return filterResults;
	      }

	     @SuppressWarnings("unchecked")
	     @Override
	    protected void publishResults(CharSequence constraint, FilterResults results) 
	     {
	        
	       // This replaces the static list that item clicks and SubmitTask index through
	       // AddGroup.position, so a selection made in the previous list is dropped.
	       displayedContacts = (ArrayList<ContactItem>) results.values;
	       position = -1;
	       contactAdapter = new ContactAdapter(context, displayedContacts);
	       contactList.setAdapter(contactAdapter);

	    }
	   };
	  }
}

/**
 * Shows CustoGroup rows by name; its filter walks groupList2.
 */
public class GroupAdapter extends ArrayAdapter<CustoGroup> implements Filterable{

	private final Activity context;
	private List<CustoGroup> groups;
	
	public GroupAdapter(Activity context,List<CustoGroup> groups) {
		super(context, R.layout.custom_grouplist,groups);
		this.context=context;
		this.groups=groups;
		
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		ViewHolder viewHolder;
		  if (view == null) {
			  viewHolder = new ViewHolder();
		   LayoutInflater vi = context.getLayoutInflater();
		   view = vi.inflate(R.layout.custom_grouplist, null);
		   viewHolder.groupNameView = (TextView) view.findViewById(R.id.Groupname);
		   view.setTag(viewHolder);
		  
		  } else {
		   viewHolder = (ViewHolder) view.getTag();
		  }
		  
		  // Only the name is bound; content, members and member count are not shown.
		  viewHolder.groupNameView.setText(groups.get(position).name);
		  return view;
	}

	@Override
	  public Filter getFilter() {

	   return new Filter() {
	    @Override
	    protected FilterResults performFiltering(CharSequence constraint) {
	       FilterResults filterResults = new FilterResults();

	          if (constraint == null || constraint.length() == 0) {

	           // groupAdapter exists only after LoadContactsTask has run loadGroups, and the
	           // search box filters only then, so groupList2 has been assigned by this point.
	           filterResults.values = groupList2;
	           filterResults.count = groupList2.size();
	          } else {

	           ArrayList<CustoGroup> FilteredArrayNames = new ArrayList<CustoGroup>();
	           FilteredArrayNames.clear();
	           for (int i = 0; i < groupList2.size(); i++) 
	           {
	        	  String content=groupList2.get(i).content;
	        	  String member=groupList2.get(i).members;
	        	  String name=groupList2.get(i).name;
	        	  String noofmember=groupList2.get(i).memberCount;
	              String data = name;
	              
	              // The same case-insensitive name-prefix rule as the contact filter.
	              if (data.toLowerCase().startsWith(constraint.toString().toLowerCase())) 
	              {
	            	  
	               FilteredArrayNames.add(new CustoGroup(content,member,name,noofmember));
	              }
	            }
	        
	          filterResults.values = FilteredArrayNames;
	          filterResults.count = FilteredArrayNames.size();
	           }
	      
	              return filterResults;
	      }

	     @Override
	    protected void publishResults(CharSequence constraint, FilterResults results) 
	     {

	    }
	   };
	  }
}



/**
 * One holder for both row kinds: contact rows fill the first five views, and group rows fill only
 * groupNameView.
 */
static class ViewHolder {
	  protected TextView nameView;
	  protected TextView statusView;
	  protected ImageView imageView;
	  protected RelativeLayout rowLayout;
	  protected ImageView addButton;
	  protected TextView groupNameView;
	 }

	 /**
	  * Saves the task locally, uploads its files and sends it to the selected contact, using the
	  * static task fields and the row at position; the action tag picks delegate, together or
	  * request.
	  */
	 public class SubmitTask extends AsyncTask<Void, Void, Void>{
			/**
			 * Created with the task, shown in onPreExecute and checked in onPostExecute before the
			 * result is reported.
			 */
			private ProgressDialog progressDialog=DialogFactory.createProgressDialog(AddGroup.this);
		
			
			@Override
			protected Void doInBackground(Void... params) {
				
				// Defaults used when a file is absent; the empty audio default becomes "NA" before
				// sending.
				String ph="NA",au="",at="NA";
				// Only the last path segment is kept: "/sdcard/pics/a.jpg" gives "a.jpg".
				if(!photo.equals("")){
					String[] a=photo.split("/");
				    ph=a[a.length-1];
				}
				if(!audioFile.equals("")){
				String[] k=audioFile.split("/");
				au=k[k.length-1];
				}
			  if (!attachment.equals("")) {
			   String[] k=attachment.split("/");
			   at=k[k.length-1];
				}
				actionType=(Integer) actionButton.getTag();
				
				// The three branches differ only in the code 2, 3 or 4 that is stored with the
				// task and sent as the tenth field of the message.
				if(actionType==R.drawable.deligate){
					
					// The selection is read again here from the static list, so position must
					// still index it.
					mobnumber=displayedContacts.get(position).number;

					String name=displayedContacts.get(position).name;
					
				 String t=type;
				 
				
	           String d=data;
	            
								
                // The local insert comes first because its returned id names the uploads and is
                // sent in the message; task_type must be numeric text for the parse.
                int  taskid=taskManager.insertTodoItem(t, d, description, date, time, priority, reminder,otherReminderTime, generatedByMobile,Integer.parseInt(task_Type), 2, mobnumber, 0, color_code);
                if(!photo.equals(""))
                {
            	    // Upload names take the form userId-taskid-file: user 42, task 7 and "a.jpg"
            	    // give "42-7-a.jpg".
            	    ph=UserSession.userId+"-"+taskid+"-"+ph;
                	fileUploader.uploadFile(photo, ph);
                }
                
              if (!audioFile.equals("")) {
                	
                	au=UserSession.userId+"-"+taskid+"-"+au;
                	fileUploader.uploadFile(audioFile, au);
                }
              if (!attachment.equals("")) {
               
               at=UserSession.userId+"-"+taskid+"-"+at;
               fileUploader.uploadFile(attachment, at);
                }



        // Empty fields become "NA" so that no '@'-separated field is empty; otherReminderTime is
        // static, so this change persists for later use.
        if(otherReminderTime.equals(""))
     	   otherReminderTime="NA";
     		  if(au.equals("")) au="NA";		
     			  if(at.equals(""))
     				  at="NA";
     				  
     			  if(ph.equals("")) ph="NA";
     				  	
				// The message joins seventeen fields with '@' and goes to the selected contact's
				// number.
				CustoServer.sendDelegatedTask(t+"@"+d+"@"+title+"@"+description+"@"+date+"@"+time+"@"+priority+"@"+reminder+"@"+generatedByMobile+"@"+"2"+"@"+task_Type+"@"+taskid+"@"+au+"@"+at+"@"+otherReminderTime+"@"+ph+"@"+color_code, mobnumber);
					
				}
				else if(actionType==R.drawable.together){
					
					
					mobnumber=displayedContacts.get(position).number;
					String name=displayedContacts.get(position).name;
					 String t=type;
		        
	                String d=data;
	               
	                // Same steps as the delegate branch, with code 3.
	                int  taskid=taskManager.insertTodoItem(t, d, description, date, time, priority, reminder,otherReminderTime, generatedByMobile,Integer.parseInt(task_Type), 3, mobnumber, 0, color_code);
	                if(!photo.equals(""))
	                {
	                
	                	ph=UserSession.userId+"-"+taskid+"-"+ph;
	                	fileUploader.uploadFile(photo, ph);
	                }
	                if (!audioFile.equals("")) {
	                	
	                	au=UserSession.userId+"-"+taskid+"-"+au;
	                	fileUploader.uploadFile(audioFile, au);
	                }
					if (!attachment.equals("")) {
					 
					 at=UserSession.userId+"-"+taskid+"-"+at;
					 fileUploader.uploadFile(attachment, at);
					}
	          

				 if(otherReminderTime.equals(""))
		     	   otherReminderTime="NA";
		     		  if(au.equals("")) au="NA";		
		     			  if(at.equals(""))at="NA";
		     				  if(ph.equals("")) ph="NA";
					
		     				 	
					CustoServer.sendDelegatedTask(t+"@"+d+"@"+title+"@"+description+"@"+date+"@"+time+"@"+priority+"@"+reminder+"@"+generatedByMobile+"@"+"3"+"@"+task_Type+"@"+taskid+"@"+au+"@"+at+"@"+otherReminderTime+"@"+ph+"@"+color_code, mobnumber);
			
					
						
				}
				else if(actionType==R.drawable.request){
					
					mobnumber=displayedContacts.get(position).number;

					String name=displayedContacts.get(position).name;
					 String t=type;
		        
	                String d=data;
	           
	                // Same steps again, with code 4.
	                int  taskid=taskManager.insertTodoItem(t, d, description, date, time, priority, reminder,otherReminderTime, generatedByMobile,Integer.parseInt(task_Type), 4, mobnumber, 0, color_code);
	                if(!photo.equals(""))
	                {
	                
	                	ph=UserSession.userId+"-"+taskid+"-"+ph;
	                	fileUploader.uploadFile(photo, ph);
	                }
	                if (!audioFile.equals("")) {
	                	
	                	au=UserSession.userId+"-"+taskid+"-"+au;
	                	fileUploader.uploadFile(audioFile, au);
	                }
					if (!attachment.equals("")) {
					   
					 
					 at=UserSession.userId+"-"+taskid+"-"+at;
					 fileUploader.uploadFile(attachment, at);
					}
	          

				 if(otherReminderTime.equals(""))
		     	   otherReminderTime="NA";
		     		  if(au.equals("")) au="NA";		
		     			  if(at.equals(""))at="NA";
		     				  if(ph.equals("")) ph="NA";
				
				CustoServer.sendDelegatedTask(t+"@"+d+"@"+title+"@"+description+"@"+date+"@"+time+"@"+priority+"@"+reminder+"@"+generatedByMobile+"@"+"4"+"@"+task_Type+"@"+taskid+"@"+au+"@"+at+"@"+otherReminderTime+"@"+ph+"@"+color_code, mobnumber);
		
					
				}
				
					return null;
				}
				
				@Override
				protected void onPreExecute() {
					progressDialog.show();
				}
				
				
				@Override
				protected void onPostExecute(Void result) {
					try
					{
				
					// After a normal run the dialog is still showing, so the toast for the current
					// action is shown and the screen closes.
					if(progressDialog.isShowing()){
					actionType=(Integer) actionButton.getTag();          
					if(actionType==R.drawable.deligate){
					     
						Toast.makeText(AddGroup.this,"Task Successfully Delegated To "+mobnumber, Toast.LENGTH_LONG).show();
			            finish();
					}
					else if(actionType==R.drawable.together){
						
						Toast.makeText(AddGroup.this,"Together Task Successfully Created With "+mobnumber, Toast.LENGTH_LONG).show();
						finish();	
			            
					}
					else if(actionType==R.drawable.request){
						
						Toast.makeText(AddGroup.this,"Request Successfully Sent To "+mobnumber, Toast.LENGTH_LONG).show();
						finish();	
					}

					}
					
					// The dialog is dismissed and the selection cleared whether or not a toast was
					// shown.
					progressDialog.dismiss();
					position=-1;
					
					}
					catch(Exception e){
						Toast.makeText(AddGroup.this,"Error....", Toast.LENGTH_LONG).show();
						progressDialog.dismiss();
					}
				}
			
			
		}

	 /**
	  * Loads contacts or groups in the background according to mode, then binds them on the UI
	  * thread.
	  */
	 private class LoadContactsTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			if(mode.equals("Contact")){
			loadContacts();
			}
			else{
			loadGroups();
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try
			{
			if(mode.equals("Contact")){
				// The loaded list is shown from here, on the UI thread, so a row or the action
				// button never indexes a list that is still being filled; a selection made in
				// the previous list is dropped.
				displayedContacts=allContacts;
				position=-1;
				contactAdapter=new ContactAdapter(AddGroup.this,displayedContacts);
				contactList.setAdapter(contactAdapter);
			}
			else{
				// Groups are shown in contactList too, replacing the contact adapter.
				groupAdapter=new GroupAdapter(AddGroup.this,groupList2);
				contactList.setAdapter(groupAdapter);
			}
			}
			catch(Exception e){
				Toast.makeText(AddGroup.this,"Error....", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected void onPreExecute() {
			
		}
		 
	 }
	 /**
	  * Posts one referral of a warranty product to a contact; on success it records the referral
	  * locally and invites the user to share the app.
	  */
	 class ReferTask extends AsyncTask<String, Void, String>{
			
			
			private HttpPost httpPost;
			 private DefaultHttpClient httpClient;
			 ProgressDialog progressDialog;
             private ArrayList<NameValuePair> params;
             private HttpResponse response;
             private InputStream inputStream;
             private BufferedReader reader;
             private StringBuilder builder;
             private String line;
             private String result;
             String mobile;
             String product_id;
             String warranty_id;
             String reffered_to_mobile;
             String reffered_to_name;
             private String company_id;
	
            /**
             * The warranty id is sent as text, so 15 becomes "15".
             */
            public ReferTask(String _mobile,String _product_id,int wID,String _rmobile,String _rname,String id2){
				this.mobile = _mobile; 
		 		this.product_id = _product_id; 
		 		this.warranty_id = wID+""; 
		 		this.reffered_to_mobile = _rmobile;
		 		this.reffered_to_name = _rname;
		 		this.company_id = id2;
		}
			
			@Override
			protected String doInBackground(String... args) {					
				  
				   Log.d("Parm", mobile+","+product_id+","+AddGroup.this.warranty_id+","+reffered_to_mobile+","+reffered_to_name+","+company_id);
				
			     try {
					httpClient=new DefaultHttpClient();
					// The endpoint is built from AppConfig's prefix and host.
					httpPost=new HttpPost(AppConfig.httpPrefix+AppConfig.baseHost+"companyadmin/api/refer_api.php");
					
					params=new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("mobile", mobile));
					params.add(new BasicNameValuePair("product_id", product_id));
					params.add(new BasicNameValuePair("warranty_id", warranty_id));
					params.add(new BasicNameValuePair("reffered_to_mobile", reffered_to_mobile));
					params.add(new BasicNameValuePair("reffered_to_name", reffered_to_name));
					params.add(new BasicNameValuePair("company_id", company_id));
					
					// The six fields go out as a URL-encoded form body.
					httpPost.setEntity(new UrlEncodedFormEntity(params));
					
					response=httpClient.execute(httpPost);
					 inputStream=response.getEntity().getContent();
					 reader=new BufferedReader(new InputStreamReader(inputStream));
					builder= new StringBuilder();
					 // Lines are joined without separators, so a one-line reply such as "s"
					 // arrives unchanged.
					 while((line=reader.readLine())!=null){
						 builder.append(line);
					 }
					 result=builder.toString();
					 Log.d("Queryid", result);
							
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
								
				// result stays null when any of the caught errors occurs before it is set.
				return result;
			}
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				progressDialog=new ProgressDialog(AddGroup.this,ProgressDialog.THEME_HOLO_LIGHT);
		        progressDialog.setMessage("updating...");
		        // Not cancelable, so the dialog stays until onPostExecute dismisses it.
		        progressDialog.setCancelable(false);
		        progressDialog.show();
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				
				
				// Replies are compared exactly: "s" stores the referral and offers sharing, "f"
				// shows a retry hint, and any other reply only closes the dialog.
				if (progressDialog.isShowing()) {
					
					// result is null when the request failed
					if("s".equals(result)){
						taskManager.insertReferFriend(mobile, product_id, String.valueOf(AddGroup.this.warranty_id), reffered_to_mobile, reffered_to_name);
						 showShareDialog("Invite Friends to share this app.");
					}else if("f".equals(result)){
					Toast.makeText(AddGroup.this, "Try later", Toast.LENGTH_SHORT).show();
					}
					progressDialog.dismiss();	
				}
				
			}
			
			
		}
}
