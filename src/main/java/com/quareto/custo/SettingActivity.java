/*
 * Shows the do-not-disturb settings screen, with four on/off radio groups: one global switch and
 * three separate ones for warranty, daily check and deal. Each choice is saved through
 * PreferenceHelper as a string, "1" for on and "2" for off. On start, setupViews reads the four
 * stored values and checks the matching buttons, and only after that attaches the listeners that
 * write changes back. Turning the global switch off also turns the other three off and saves them
 * as off. Turning it on saves only the global key and leaves the other three as they are.
 */
package com.quareto.custo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

public class SettingActivity  extends Activity {

	RadioGroup toggleGroup;
	RadioButton onRadio, offRadio;
	RadioGroup warrantyGroup;
	RadioButton onWarrantyRadio, offWarrantyRadio;
	RadioGroup dailyCheckGroup;
	RadioButton onDailyCheckRadio, offDailyCheckRadio;
	RadioGroup dealGroup;
	RadioButton onDealRadio, offDealRadio;
	PreferenceHelper store;
	String globalValue;
	String warrantyValue;
	String dailyValue;
	String dealValue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to run before setContentView, so it comes first;
		// its result decides whether the custom title bar below is set up.
		boolean hasCustomTitle = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.dnd_setting);
		this.store = new PreferenceHelper(this);
		// Without the custom title feature, the back and history views are never looked up and no
		// back handler is attached.
		if(hasCustomTitle){
		getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, R.layout.custom_actionbar_list);
		ImageView back=(ImageView) findViewById(R.id.imageView1);
		ImageView history=(ImageView) findViewById(R.id.history);
		TextView txt=(TextView) findViewById(R.id.textView1);
		txt.setText("Do Not Disturb");
		history.setVisibility(View.GONE);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The title-bar back button calls HomeActivity.cancelNotificationAlarm before
				// closing the screen; the hardware back key does not reach this handler.
				HomeActivity.cancelNotificationAlarm();
				SettingActivity.this.finish();
				
			}
		});
		
		}
		
		store = new PreferenceHelper(this);
		setupViews();
	}

	public void setupViews() {
		
		toggleGroup = (RadioGroup) findViewById(R.id.toggle);
		onRadio = (RadioButton) findViewById(R.id.on);
		offRadio = (RadioButton) findViewById(R.id.off);
		
		warrantyGroup = (RadioGroup) findViewById(R.id.warrantyRadio);
		onWarrantyRadio = (RadioButton) findViewById(R.id.onWarrantyRB);
        offWarrantyRadio = (RadioButton) findViewById(R.id.offWarrantyRB);
        
		dailyCheckGroup = (RadioGroup) findViewById(R.id.dailyCheckRadio);
		onDailyCheckRadio = (RadioButton) findViewById(R.id.onDailyCheckRB);
		offDailyCheckRadio = (RadioButton) findViewById(R.id.offDailyCheckRB);
		
		dealGroup = (RadioGroup) findViewById(R.id.dealRadio);
		onDealRadio = (RadioButton) findViewById(R.id.onDealCheckRB);
		offDealRadio = (RadioButton) findViewById(R.id.offDealCheckRB);
		
		// The states are read and the buttons checked before any listener is attached, so
		// restoring the saved state writes nothing back to the store.
		globalValue = store.getString("global_on_off");
		warrantyValue = store.getString("warranty_on_off");
		dailyValue = store.getString("daily_on_off");
		dealValue = store.getString("deal_on_off");
		
		
		// A missing value, read here as "", counts as on, so on first launch all four groups show
		// on; any value other than "" or "1" shows off.
		if(globalValue.equals("") || globalValue.equals("1"))
			onRadio.setChecked(true);
		else
			offRadio.setChecked(true);
		
		if(warrantyValue.equals("") || warrantyValue.equals("1"))
			onWarrantyRadio.setChecked(true);
		else
			offWarrantyRadio.setChecked(true);
		
		if(dailyValue.equals("") || dailyValue.equals("1"))
			onDailyCheckRadio.setChecked(true);
		else
			offDailyCheckRadio.setChecked(true);
		
		
		if(dealValue.equals("") || dealValue.equals("1"))
			onDealRadio.setChecked(true);
		else
			offDealRadio.setChecked(true);
		
		toggleGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			//"Off" = 2  and "On" = 1
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				switch (checkedId) {
				case R.id.on:
					store.putString2("global_on_off", "1");
					break;
				// Off writes "2" for the global key and for all three feature keys, so the feature
				// keys are off even if their groups did not change.
				case R.id.off:

					store.putString2("global_on_off", "2");
					store.putString2("warranty_on_off", "2");
					store.putString2("daily_on_off", "2");
					store.putString2("deal_on_off", "2");
					// Each setChecked fires that group's own listener, which writes the same "2"
					// again; the stored values and the buttons therefore stay in step.
					offWarrantyRadio.setChecked(true);
					offDailyCheckRadio.setChecked(true);
					offDealRadio.setChecked(true);
					break;
				default:
					break;
				}
				
			}
		});
		
		// The feature groups do not check the global switch, so a feature can be turned back on
		// while global stays off.
		warrantyGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				switch (checkedId) {
				
				case R.id.onWarrantyRB:
					store.putString2("warranty_on_off", "1");
					break;
				case R.id.offWarrantyRB:
					store.putString2("warranty_on_off", "2");
					break;
				default:
					break;
				}
				
			}
		});
		
		dailyCheckGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				switch (checkedId) {
				
				case R.id.onDailyCheckRB:
					store.putString2("daily_on_off", "1");
					break;
					
				case R.id.offDailyCheckRB:
					store.putString2("daily_on_off", "2");
					break;
					
				default:
					break;
					
				}
				
			}
		});
		
		dealGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				switch (checkedId) {
				
				case R.id.onDealCheckRB:
					store.putString2("deal_on_off", "1");
					break;
					
				case R.id.offDealCheckRB:
					store.putString2("deal_on_off", "2");
					break;
					
				default:
					break;
					
				}
				
			}
		});
		
		
		
	}

}
