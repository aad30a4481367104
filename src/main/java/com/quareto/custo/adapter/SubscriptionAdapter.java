/*
 * Binds ClubItem subscriptions into list rows for a FragmentActivity, and runs the mobile-number
 * OTP verification that gates several row actions. getView fills a recycled row through a
 * ViewHolder. It picks labels, visibility, colours and logo sizes from the item's type code, the
 * screen density and the stored varify_mobile flag, and attaches click listeners that open
 * browser, mail, dialer, share or detail screens. When the number is not verified, actions go to
 * startVerification, which stores the number in mobileNumber and shows a confirm dialog.
 * Confirming generates otpCode and runs SmsVerifyTask, which texts the code, polls the SMS inbox
 * through readOtpFromInbox, calls the server and then updates preferences and the list.
 */
package com.quareto.custo.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.telephony.SmsManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.quareto.custo.AmcActivity;
import com.quareto.custo.AppConfig;
import com.quareto.custo.ClubActivity;
import com.quareto.custo.CommonFunctions;
import com.quareto.custo.CompleteProfileTask;
import com.quareto.custo.DialogHelper2;
import com.quareto.custo.HomeActivity;
import com.quareto.custo.PreferenceHelper;
import com.quareto.custo.R;
import com.quareto.custo.RwaModule.RwaActivity;
import com.quareto.custo.TermConditionWebview;
import com.quareto.custo.UserCompalinPage;
import com.quareto.custo.UserSession;
import com.quareto.custo.CustoServer;
import com.quareto.custo.model.ClubItem;
import com.makeramen.roundedimageview.RoundedImageView;
import com.quareto.custo.internetconeection.ConnectionChecker;
import com.quareto.custo.warrantyTabPages.SubscriptionFragment;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionAdapter extends BaseAdapter {
	/**
	 * The constructor assigns the caller's list directly, with no copy, so changes the caller
	 * makes to it appear after notifyDataSetChanged.
	 */
	List<ClubItem> subscriptions = new ArrayList<ClubItem>();
	
	FragmentActivity activity;
	/**
	 * Overwritten by each getView call with the holder of the row being bound; the click listeners
	 * read item data by position, not through this field.
	 */
	ViewHolder holder;
	/**
	 * Compared by exact equality against 1.5, 2.0 and 3.0 to choose image sizes and truncation
	 * lengths; any other value takes the default branches.
	 */
	float density = 0;
	
	/**
	 * Cached in each row's tag so a recycled row reuses its looked-up views instead of calling
	 * findViewById again.
	 */
	static class ViewHolder {
		
		TextView emailText, termsText, websiteText, mobileText, dateText;
		ImageView facebookImage, companyLogoImage, websiteImage, dateImage, regNoImage, twitterImage;
		RelativeLayout arrowLayout;
		Button serviceRequestButton, extendWarrantyButton, referFriendButton;
		ProgressBar progressBar;
		RelativeLayout logoLayout, companyLogoLayout, webIconLayout, emailLayout, mobileLayout;
		LinearLayout buttonLayout;
		RoundedImageView logoImage;
		TextView logoText, membershipText;
		CardView cardView;
		RatingBar ratingBar;
	}

	public SubscriptionAdapter(List<ClubItem> amcList,
			FragmentActivity activity) {
		this.subscriptions = amcList;
		this.activity = activity;
		density = CommonFunctions.getScreenDensity(activity);
		prefs = new PreferenceHelper(activity);
		
	}

	@Override
	public int getCount() {
		return subscriptions.size();
	}

	@Override
	public Object getItem(int position) {
		return subscriptions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the index of the first element equal to the item at position, so when the list
		// holds equal items the id can be lower than position.
		return subscriptions.indexOf(getItem(position));
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View rowView;

		// A null convertView means no row is available for reuse, so one is inflated and its views
		// are looked up once; otherwise the holder stored in the tag is reused.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.subscription_page_item, null);
			// configure view holder
			holder = new ViewHolder();
			holder.arrowLayout = (RelativeLayout) rowView.findViewById(R.id.arrowRl);
			holder.companyLogoImage = (ImageView) rowView.findViewById(R.id.copanyLogo);
			
			holder.websiteText = (TextView) rowView.findViewById(R.id.compWebsite);
			holder.emailText = (TextView) rowView.findViewById(R.id.compEmail);
			
			holder.mobileText = (TextView) rowView.findViewById(R.id.compMobileNo);
			
			holder.facebookImage = (ImageView) rowView.findViewById(R.id.facebook);
			holder.twitterImage = (ImageView) rowView.findViewById(R.id.twitter);
			holder.serviceRequestButton = (Button) rowView.findViewById(R.id.serviceRequest);
			holder.extendWarrantyButton = (Button) rowView.findViewById(R.id.extendWarrant);
			holder.referFriendButton = (Button) rowView.findViewById(R.id.referFriend);
			holder.progressBar = (ProgressBar) rowView.findViewById(R.id.pbCustomDialog1);
			holder.dateText = (TextView) rowView.findViewById(R.id.date);
			holder.termsText = (TextView) rowView.findViewById(R.id.termcon1);
			
			holder.logoLayout = (RelativeLayout) rowView.findViewById(R.id.logoRl);
			holder.logoImage = (RoundedImageView) rowView.findViewById(R.id.logo);
			holder.logoText = (TextView) rowView.findViewById(R.id.logoText);


			holder.ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
	
			holder.membershipText = (TextView) rowView.findViewById(R.id.memberShipNo);
					
			holder.buttonLayout = (LinearLayout) rowView.findViewById(R.id.buttonLayout);
			
			holder.companyLogoLayout = (RelativeLayout) rowView.findViewById(R.id.companyLogoRl);
			holder.webIconLayout = (RelativeLayout) rowView.findViewById(R.id.webIconRl);
			holder.emailLayout = (RelativeLayout) rowView.findViewById(R.id.emailRl);
			holder.mobileLayout = (RelativeLayout) rowView.findViewById(R.id.mobileRl);
			
			holder.websiteImage = (ImageView) rowView.findViewById(R.id.website);
			holder.dateImage = (ImageView) rowView.findViewById(R.id.dateImage);
			holder.regNoImage = (ImageView) rowView.findViewById(R.id.regNo);
			
			holder.cardView = (CardView) rowView.findViewById(R.id.card_view);


			rowView.setTag(holder);

		} else {
			rowView = convertView;
			holder = (ViewHolder) rowView.getTag();
		}

		// Any exception while parsing the rating is only printed, and the bar then keeps whatever
		// rating the recycled row last showed.
		try {

			String rating = subscriptions.get(position).rating;

			// Null, empty and "0" all show zero stars; for example "3.5" is parsed to 3.5f and
			// shown as three and a half stars.
			if (rating != null && !rating.equals("") && !rating.equals("0")) {
				float ratting123 = Float.parseFloat(rating);
				holder.ratingBar.setRating(ratting123);

			} else {
				holder.ratingBar.setRating(0);
			}

		} catch (Exception e) {

			e.printStackTrace();

		}
		// membershipNo must be non-null, since equals is called on it directly; "" or "0" hides
		// the label.
		String membershipNo = subscriptions.get(position).membershipNo;
		if (membershipNo.equals("") || membershipNo.equals("0")) {
			
			holder.membershipText.setVisibility(View.GONE);

		} else {

			holder.membershipText.setVisibility(View.VISIBLE);

			// Unless varify_mobile is "1", the number is masked as "xxx"; type "9" items are
			// labelled as a house number and all others as a membership number.
			if (!HomeActivity.prefs.getString("varify_mobile").equals("1")) {

				if (subscriptions.get(position).type.equals("9")) {

					holder.membershipText.setText("House No. " + "xxx");
				} else {

					holder.membershipText.setText("Memebership No. " + "xxx");
				}

			} else {

				if (subscriptions.get(position).type.equals("9")) {

					holder.membershipText.setText("House No. " + membershipNo);
				} else {

					holder.membershipText.setText("Memebership No. " + membershipNo);
				}

			}

		}

		if (subscriptions.get(position).type.equals("4")) {

			holder.extendWarrantyButton.setVisibility(View.INVISIBLE);
		} else {

			holder.extendWarrantyButton.setVisibility(View.VISIBLE);
		}
		
		// The terms link is always hidden here, although its text and click listener are still set
		// further down.
		holder.termsText.setVisibility(View.GONE);
		
		// The arrow that opens the detail screen is shown only for types "4" and "9".
		if (subscriptions.get(position).type.equals("4") || subscriptions.get(position).type.equals("9")) {
            
			holder.arrowLayout.setVisibility(View.VISIBLE);
		} else {
			holder.arrowLayout.setVisibility(View.GONE);
		}
		
		// For types 4, 2, 3 and 9 the card is white once varify_mobile is "1" or "2", and pale
		// yellow while the number is unverified; all other types are white.
		if (subscriptions.get(position).type.equals("4") || subscriptions.get(position).type.equals("2") || subscriptions.get(position).type.equals("3") ||subscriptions.get(position).type.equals("9") ) {
			if (HomeActivity.prefs.getString("varify_mobile").equals("1")
					|| HomeActivity.prefs.getString("varify_mobile").equals("2")) {
				holder.cardView.setBackgroundColor(Color.parseColor("#FFFFFF"));
			} else {
				holder.cardView.setBackgroundColor(Color.parseColor("#FFFF99"));
			}
		} else {
			if(subscriptions.get(position).type.equals("4"))
			{
				 holder.arrowLayout.setVisibility(View.VISIBLE);
			}
			holder.cardView.setBackgroundColor(Color.parseColor("#ffffff"));
		}

		
		// For type "3" the AMC period line is shown only when varify_mobile is "1". The extend
		// button's final visibility for every type is decided in this block.
		if (subscriptions.get(position).type.equals("3")) {
			if (HomeActivity.prefs.getString("varify_mobile").equals("1")){
				holder.dateText.setVisibility(View.VISIBLE);
			}else{
				
				holder.dateText.setVisibility(View.GONE);
				
			}
			
			holder.dateText.setText("AMC period : "
					+ subscriptions.get(position).startDate + " to "
					+ subscriptions.get(position).endDate);

			// For example, with an end date 10 days ahead, the window starts 20 days ago, so the
			// extend button is visible; with an end date 40 days ahead it is hidden.
			boolean b = isInWarrantyPeriod(subscriptions.get(position).startDate,
					subscriptions.get(position).endDate);

			if (b) {

				holder.extendWarrantyButton.setVisibility(View.VISIBLE);
			} else {

				holder.extendWarrantyButton.setVisibility(View.INVISIBLE);
			}

		} else {

			holder.dateText.setVisibility(View.GONE);
			holder.extendWarrantyButton.setVisibility(View.INVISIBLE);

		}

		String logo = subscriptions.get(position).logo;
		String website = subscriptions.get(position).website;

		// The website text is shortened only when the item also has a logo; otherwise the full
		// address is shown.
		if (logo != null && !logo.equals("null") && !logo.equals("")) {
			if (website != null && !website.equals("null")
					&& !website.equals("")) {

				website = truncateText(website, density);
			}

		}

		if (logo == null || logo.equals("null") || logo.equals("")) {
			holder.logoLayout.setVisibility(View.GONE);
		} else {
			holder.logoLayout.setVisibility(View.VISIBLE);
			holder.logoText.setText(subscriptions.get(position).productName);

			
			// Densities 2.0 and any value other than 3.0 both load the logo at 80x35 pixels; only
			// 3.0 uses the larger 220x120 size.
			if (density != 2.0 && density != 3.0) {

				RequestCreator imgRequest = Picasso.with(activity).load(logo);
				imgRequest.resize(80,35).centerCrop().into(holder.logoImage);

			} else if (density == 2.0) {
				
				RequestCreator imgRequest = Picasso.with(activity).load(logo);
				imgRequest.resize(80, 35).centerCrop()
						.into(holder.logoImage);
			} else if (density == 3.0) {

				RequestCreator imgRequest = Picasso.with(activity).load(logo);
				imgRequest.resize(220,120).centerCrop().into(holder.logoImage);

			}
			
		}

		holder.websiteText.setText(website);
		holder.emailText.setText(subscriptions.get(position).email);
		
		// A null, empty or "0" mobile number hides the whole mobile row.
		if (subscriptions.get(position).mobileNo == null
				|| subscriptions.get(position).mobileNo.equals("")
				|| subscriptions.get(position).mobileNo.equals("0")) {
			
			holder.mobileLayout.setVisibility(View.GONE);

		} else {
			holder.mobileText.setText(subscriptions.get(position).mobileNo);
			holder.mobileLayout.setVisibility(View.VISIBLE);

		}

		// The HTML markup renders the text as a link labelled "T & C".
		holder.termsText.setText(Html.fromHtml("<a href=''>"
			    + " T &amp"
			    + "; C </a>"));

		String companyLogo = subscriptions.get(position).companyLogo;

		// Company logo size follows density: 1.5 gives 150x60, 2.0 gives 200x80, 3.0 gives
		// 260x160, and any other value gives 80x35.
		if (companyLogo != null && !companyLogo.equals("null")
				&& !companyLogo.equals("")) {

			if (density == 1.5) {
				RequestCreator imgRequest = Picasso.with(activity).load(companyLogo);
				imgRequest.resize(150, 60).centerCrop().into(holder.companyLogoImage);

			} else if (density == 2.0) {

				RequestCreator imgRequest = Picasso.with(activity).load(companyLogo);
				imgRequest.resize(200, 80).centerCrop().into(holder.companyLogoImage);
			} else if (density == 3.0) {

				RequestCreator imgRequest = Picasso.with(activity).load(companyLogo);

				imgRequest.resize(260,160).centerCrop().into(holder.companyLogoImage);
			} else {

				RequestCreator imgRequest = Picasso.with(activity).load(companyLogo);
				imgRequest.resize(80, 35).centerCrop().into(holder.companyLogoImage);
			}

		} else {
			// Cancelling the pending load and clearing the drawable keeps a recycled row from
			// showing the previous item's logo, or having it arrive late.
			Picasso.with(activity).cancelRequest(holder.companyLogoImage);
			holder.companyLogoImage.setImageDrawable(null);
		}

		// Listeners are attached again on every bind, so each captures the current position rather
		// than the one the recycled row first held.
		holder.websiteImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String url = subscriptions.get(position).website;
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				activity.startActivity(i);
			}
		});

		holder.referFriendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// With a verified number, the share text names the company, its contact details
				// and a referral link built from UserSession.userId.
				if (HomeActivity.prefs.getString("varify_mobile").equals("1")) {

					String intent = "Hi, Just want to share with you that I am very pleased with the "
							+ subscriptions.get(position).companyName
							+ " services. You may want to check it out."
							+ "Contact on "
							+ subscriptions.get(position).mobileNo
							+ " and Email Id "
							+ subscriptions.get(position).email
							+ " Download Custo from "+AppConfig.httpPrefix+AppConfig.baseHost+"companyadmin/api/refer.php?id="
							+ UserSession.userId;

					Intent sharing = new Intent(
							android.content.Intent.ACTION_SEND);
					sharing.setType("text/plain");

					sharing.putExtra(android.content.Intent.EXTRA_TEXT, intent);
					sharing.putExtra(android.content.Intent.EXTRA_SUBJECT,
							"Custo - Your Friend Referred");

					// Started through HomeActivity.activity with request code 1211, so any result
					// goes to that activity and not to this adapter's activity.
					HomeActivity.activity.startActivityForResult(
							Intent.createChooser(sharing, "Share Your Code"),
							1211);

				} else {

					// Unverified users with a stored mobile number go straight to verification;
					// without one, they are asked to type it in first.
					String mobileno = prefs.getString("mobile_no");

					Boolean internet = ConnectionChecker
							.isConnected(activity);
					if (internet) {
						if (!mobileno.equals("")) {
							startVerification(mobileno);
						} else {
							showMobileInputDialog("Please enter your number");
						}

					} else {
						DialogHelper2 amcComplainDialogHelper2 = new DialogHelper2(
								activity);
						amcComplainDialogHelper2.showMessageDialog(activity
								.getResources().getString(
										R.string.internet_message));
					}

				}

			}
		});

		// Tapping this image composes an email to the item's address with placeholder subject and
		// body, through a chooser.
		holder.dateImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				String emailId = subscriptions.get(position).email;
				
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
				        "mailto",emailId, null));
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
				emailIntent.putExtra(Intent.EXTRA_TEXT, "Body");
				activity.startActivity(Intent.createChooser(emailIntent, "Send Email"));
			}
			
		});

		// Opens the dialer prefilled with the item's mobile number; the call itself is left to the
		// user.
		holder.regNoImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				String mobNo = subscriptions.get(position).mobileNo;
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				callIntent.setData(Uri.parse("tel:" + mobNo));
				activity.startActivity(callIntent);
			}
		});
		holder.termsText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Intent intent = new Intent(activity,
						TermConditionWebview.class);
				intent.putExtra(
						"url",
						activity.getResources().getString(
								R.string.subscrip_term_cond)
								+ subscriptions.get(position).companyId);
				activity.startActivity(intent);
			}
		});

		// facebookUrl must be non-null. An empty URL hides the icon with GONE, while the Twitter
		// icon below uses INVISIBLE and keeps its space.
		if (subscriptions.get(position).facebookUrl.equals("")) {
			
			holder.facebookImage.setVisibility(View.GONE);

		} else {
			
			holder.facebookImage.setVisibility(View.VISIBLE);

		}
		holder.facebookImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Boolean internet = ConnectionChecker
						.isConnected(activity);
				// The Facebook link checks connectivity first; any exception from starting the
				// browser is swallowed.
				if (internet) {
					try {
						String url = subscriptions.get(position).facebookUrl;

						Intent browserIntent = new Intent(Intent.ACTION_VIEW);
						browserIntent.setData(Uri.parse(url));
						activity.startActivity(browserIntent);
						return;
					} catch (Exception e) {
						return;
					}
				} else {
					DialogHelper2 dialogHelper = new DialogHelper2(
							activity);
					dialogHelper.showMessageDialog(activity
							.getString(R.string.internet_message));
				}
			}
		});

		if (subscriptions.get(position).twitterUrl.equals("")) {
			holder.twitterImage.setVisibility(View.INVISIBLE);

		} else {
			holder.twitterImage.setVisibility(View.VISIBLE);

		}
		// Unlike the Facebook icon, this link does not check connectivity, and any failure to
		// start the browser is silently ignored.
		holder.twitterImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try {
					String url = subscriptions.get(position).twitterUrl;

					Intent browserIntent = new Intent(Intent.ACTION_VIEW);
					browserIntent.setData(Uri.parse(url));
					activity.startActivity(browserIntent);
				} catch (Exception e) {

				}

			}
		});

		holder.serviceRequestButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only varify_mobile "1" opens the complaint screen; "2" is treated as unverified
				// here, unlike the arrow and card-colour checks.
				if (HomeActivity.prefs.getString("varify_mobile").equals("1")) {
					String subId = subscriptions.get(position).subId;

					Intent intent = new Intent(activity,
							UserCompalinPage.class);
					intent.putExtra("page", 1);
					intent.putExtra("company_id",
							subscriptions.get(position).companyId);
					intent.putExtra("company_name",
							subscriptions.get(position).companyName);
					intent.putExtra("company_logo",
							subscriptions.get(position).companyLogo);
					intent.putExtra("amc_product",
							subscriptions.get(position).productName);
					intent.putExtra("sub_id", subscriptions.get(position).subId);
					activity.startActivity(intent);
				} else {

					// Without a stored mobile number, the user is sent to CompleteProfileTask
					// instead of the number-input dialog used by the refer button.
					String mobileno = prefs.getString("mobile_no");
					Boolean internet = ConnectionChecker
							.isConnected(activity);
					if (internet) {
						if (!mobileno.equals("")) {
							startVerification(mobileno);
						} else {
							Intent intent = new Intent(
									activity,
									CompleteProfileTask.class);
							activity.startActivity(intent);
						}

					} else {
						DialogHelper2 amcComplainDialogHelper2 = new DialogHelper2(
								activity);
						amcComplainDialogHelper2.showMessageDialog(activity
								.getResources().getString(
										R.string.internet_message));
					}

				}

			}
		});

		holder.arrowLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = null;

				// Type "3" opens AmcActivity, type "9" opens RwaActivity, and every other type
				// opens ClubActivity, all with the same company and subscription extras.
				if (HomeActivity.prefs.getString("varify_mobile").equals("1")
						|| HomeActivity.prefs.getString("varify_mobile").equals("2")) {

					if (subscriptions.get(position).type.equals("3")) {

						intent = new Intent(activity, AmcActivity.class);

					}
					
				
					else if (subscriptions.get(position).type.equals("9")) {

						intent = new Intent(activity, RwaActivity.class);
					} else {

						intent = new Intent(activity, ClubActivity.class);
					}
					intent.putExtra("page", 1);
					intent.putExtra("company_id",
							subscriptions.get(position).companyId);
					intent.putExtra("company_name",
							subscriptions.get(position).companyName);
					intent.putExtra("company_logo",
							subscriptions.get(position).companyLogo);
					intent.putExtra("sub_id", subscriptions.get(position).subId);
					intent.putExtra("amc_product",
							subscriptions.get(position).productName);
					activity.startActivity(intent);
				} else {

					String mobileno = prefs.getString("mobile_no");
					Boolean internet = ConnectionChecker
							.isConnected(activity);

					if (internet) {

						// This path also requires a ready SIM before verification, since
						// verification sends an SMS from the device.
						if (CommonFunctions.isSimReady(activity)) {

							if (!mobileno.equals("")) {

								startVerification(mobileno);
							} else {

								intent = new Intent(activity,
										CompleteProfileTask.class);
								activity.startActivity(intent);
							}

						} else {
							DialogHelper2 amcComplainDialogHelper2 = new DialogHelper2(
									activity);
							amcComplainDialogHelper2.showMessageDialog("Your sim card is not detected");

						}

					} else {

						DialogHelper2 amcComplainDialogHelper2 = new DialogHelper2(
								activity);
						amcComplainDialogHelper2.showMessageDialog(activity
								.getResources().getString(
										R.string.internet_message));

					}

				}
			}
		});

		return rowView;

	}

	/**
	 * The loop runs while i is 0 through 3, so it appends four digits, each from 0 to 9, to give a
	 * four-digit code such as "0472".
	 */
	public static String generateOtp() {
		int length = 3;
		String generatedString = null;
		for (int i = 0; i <= length; i++) {
			String number = Integer.toString(new SecureRandom().nextInt(10));
			if (generatedString == null) {
				generatedString = number;
			} else {
				generatedString = generatedString + number;
			}
		}
		return generatedString;

	}

	/**
	 * Splits into pieces of splitLength characters, with the last piece shorter: "abcdefg" with 3
	 * gives ["abc", "def", "g"], since 7/3 is 2 plus one for the remainder.
	 */
	private String[] splitString(String string, int splitLength) {
		int arraySize = string.length() / splitLength
				+ (string.length() % splitLength == 0 ? 0 : 1);
		String[] returnArray = new String[arraySize];

		for (int i = 0; i < returnArray.length; ++i) {
			int end = (i + 1) * splitLength < string.length() ? (i + 1)
					* splitLength : string.length();
			returnArray[i] = string.substring(i * splitLength, end);
		}

		return returnArray;
	}
	
	/**
	 * Only the first piece of the split is used, so a long string keeps its first 16, 19 or 22
	 * characters plus "..". For example, at density 1.5 a 25-character address becomes 16
	 * characters and "..".
	 */
	public String truncateText(String string,float density) {
		String final_text = string;
		if (density == 1.5 ) {
			if (string.length() > 20) {
				String value[] = splitString(string, 16);

				final_text = value[0] + "..";

			}
		} else if (density == 2 ) {
			if (string.length() > 26) {

				String value[] = splitString(string, 19);

				final_text = value[0] + "..";

			}

		} else {
			if (string.length() > 27) {
				String value[] = splitString(string, 22);

				final_text = value[0] + "..";

			}

		}

		return final_text;
	}

	/**
	 * Set in the constructor and used to read the stored mobile_no; varify_mobile is read through
	 * HomeActivity.prefs instead.
	 */
	PreferenceHelper prefs;

	/**
	 * Must run before showVerifyDialog's OK button is pressed, because that handler sends the SMS
	 * to the number saved in mobileNumber here.
	 */
	public void startVerification(String mobileNo) {

		mobileNumber = mobileNo;
		showVerifyDialog("To unlock Custo's exciting features, please verify your mobile number now.  Please note that it will cause you cost of sending 1 SMS only.");

	}

	/**
	 * Raw AsyncTask: execute must be passed a String array of user id then mobile number, which
	 * doInBackground casts back to String[].
	 */
	private class SmsVerifyTask extends AsyncTask {
		PreferenceHelper prefs = new PreferenceHelper(activity);
		/**
		 * Created when the task is constructed, which happens on the UI thread inside the dialog's
		 * click handler.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(activity,
				ProgressDialog.THEME_HOLO_LIGHT);

		@Override
		protected Object doInBackground(Object[] arg0) {
			return sendOtpAndVerify((String[]) arg0);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResponse((String) result);
		}

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("Please wait...");
			progressDialog.setProgressStyle(R.style.AppTheme);
			// Not cancelable, so the user waits until handleResponse dismisses it after polling
			// ends.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		// Sends the OTP by SMS, then polls the inbox for it before verifying the number on the server.
		protected String sendOtpAndVerify(String... arg) {
			String userid = arg[0];
			String toMobileNo = arg[1];
			SmsManager smsManager = SmsManager.getDefault();

			// The SMS goes to the user's own number and carries otpCode, which readOtpFromInbox
			// later looks for among received messages.
			smsManager.sendTextMessage(toMobileNo, null, "Custo Care otp "
					+ otpCode, null, null);
			String returnValue = "";

			// Polls up to 20 times with a 3-second sleep before each check, so the code waits
			// about 60 seconds at most before returning an empty string.
			int count = 20;
			while (count >0) {
				try
				{
					Thread.sleep(3000);
					otpReceived = readOtpFromInbox();
					if (!otpReceived) {
						count--;
						continue;
					}
					// The flag is set to "2" as soon as the code is seen in the inbox, before the
					// server call, so a failed server call still leaves the number marked as
					// locally verified.
					prefs.putString2("varify_mobile", "2");
					returnValue = CustoServer.readUrl(AppConfig.httpPrefix+AppConfig.baseHost
							+ "companyadmin/api/verifymobile1.php?userid="
							+ userid + "&mobile=" + toMobileNo);
				} catch (Exception exception) {
					exception.printStackTrace();
				}
				// Reached after the code is found or after any exception, so polling stops at the
				// first failure as well as on success.
				break;
			}
			return returnValue;
		}

		protected void handleResponse(String result) {

			// Results are handled only while the progress dialog is still showing.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();

				if (result == null || result.equals("null") || result.equals("")
						|| !result.contains("Success")) {

					String varify = HomeActivity.prefs.getString("varify_mobile");
					String msg = "";
					// A missing or non-Success response still shows the success message when the
					// flag is already "1" or "2", which is the case after the inbox check
					// succeeded.
					if (varify.equals("1") || varify.equals("2")) {
						msg = "Congrats!! Your mobile number verified successfully.";
					} else {
						msg = "Please try later";

					}

					showMessage(msg, "1");

				} else {

					// A Success response marks the number fully verified and then reads
					// profilecomplete.points, formatted as a flag and points joined by "@@@".
					prefs.putString2("varify_mobile", "1");
					JSONObject jsonObject = null;

					// If the JSON cannot be parsed, both entries stay null, so the plain success
					// message is shown.
					String[] split = new String[2];
					try {
						jsonObject = new JSONObject(result);
						JSONObject jsonObject2 = jsonObject
								.getJSONObject("profilecomplete");
						String profilecomplete = jsonObject2.getString("points");

						split = profilecomplete.split("@@@");

					} catch (JSONException e) {
						e.printStackTrace();
					}

					String returnValue;

					if (split[0] == null || split[0].equals("0")) {

						returnValue = "Congrats!! Your mobile number verified successfully.";
						showMessage(returnValue, "1");

					} else if (split[0].equals("1")) {

						int wallet = prefs.getInt("wallet", 0);
						// For example, "1@@@50" with a wallet of 100 stores 150 and reports 50
						// points. Any first value other than "0" or "1" shows no message.
						int point = Integer.parseInt(split[1]);
						int update = wallet + point;
						prefs.putInt2("wallet", update);

						returnValue = "Congrats!! Your mobile number verified successfully."
								+ "You are rewarded " + point + " Points for completing your profile.";
						showMessage(returnValue, "1");

					}

					// Refreshes the list through static fields of SubscriptionFragment, so rows
					// redraw with the new verification colours and unmasked numbers.
					SubscriptionFragment.subscriptionAdapter.notifyDataSetChanged();
					SubscriptionFragment.subscriptionList.invalidateViews();
					SubscriptionFragment.subscriptionList.refreshDrawableState();

				}

			}

		}

		public void showMessage(String msg, String message) {
			DialogHelper2 dialogHelper = new DialogHelper2(
					activity);
			dialogHelper.showActionDialog(msg, message);
		}

	}

	public void showMobileInputDialog(String string) {
		// The argument is the prompt shown above the input field, not a phone number.
		final String number = string;

		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_trancefer_warranty);
		dialog.setCanceledOnTouchOutside(true);

		RelativeLayout ok = (RelativeLayout) dialog.findViewById(R.id.ok);

		final EditText numberTextView = (EditText) dialog
				.findViewById(R.id.numberTextView);

		TextView textView2 = (TextView) dialog.findViewById(R.id.textView2);
		textView2.setText("OK");

		TextView textView1 = (TextView) dialog.findViewById(R.id.textView1);
		textView1.setText(number);

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				String mobileno = numberTextView.getText().toString();
				// Accepts exactly ten digits, for example "9876543210"; anything else keeps the
				// dialog open with an error on the field.
				if (mobileno.matches("^[0-9]{10}$")) {

					Boolean internet = ConnectionChecker
							.isConnected(activity);
					if (internet) {

						// The number is saved to preferences and to the database before
						// verification starts, so later taps find it and skip this dialog.
						HomeActivity.prefs
								.putString2("mobile_no", mobileno);
						HomeActivity.dbHelper.updateMobileNo(mobileno);

						dialog.dismiss();
						startVerification(mobileno);

					} else {
						DialogHelper2 amcComplainDialogHelper2 = new DialogHelper2(
								activity);
						amcComplainDialogHelper2.showMessageDialog(activity
								.getResources().getString(
										R.string.internet_message));
					}
				} else {

					numberTextView.setError("Please provide correct Mobile Number");

				}

			}
		});

		dialog.show();
	}

	// Looks through the latest inbox messages for the generated OTP.
	public boolean readOtpFromInbox() {
		// found is the result; flag records a failed query or an empty inbox, so the cursor is
		// closed in the final block.
		boolean found = false;
		boolean flag = true;
		Cursor cursor = null;

		try {
			Uri uri = Uri.parse("content://sms/inbox");
			cursor = activity.getContentResolver().query(uri, null, null,
					null, null);

			if (cursor == null) {
				return false;
			}

			cursor.moveToFirst();
			// Starting from i at 5, the loop checks the first message and then at most five more,
			// six in all, stopping early when the cursor runs out.
			int i = 5;
			if (cursor.getCount() != 0) {

				while (true) {
					cursor.getString(2);
					String message = cursor
							.getString(cursor.getColumnIndexOrThrow("body"));
					
					// Matches whenever the body contains the code anywhere, not only when it
					// equals the sent text.
					if (message.contains(otpCode)) {

						found = true;
						break;
					} else {

						int j;
						j = i - 1;
						if (i != 0) {
							if (!cursor.moveToNext())
								break;

							i = j;
						} else {
							break;
						}
					}
				}

				try {
					cursor.close();
				} catch (Exception e) {
					Log.d("SignUP",
							"exception in getSmsDetails " + e.getMessage());
				}

			} else {
				flag = false;
			}
		} catch (Exception e) {

			flag = false;
			Log.d("SignUP",
					"exception in getSmsDetails " + e.getMessage());
			
		}
		
		// On success the cursor was already closed inside the try. Here it is closed only after an
		// exception or an empty inbox, and a null cursor only logs.
		if(!flag)
		{
			try {
				
				cursor.close();

			} catch (Exception e) {
				Log.d("SignUP",
						"exception in cursor close " + e.getMessage());
			}

		}

		return found;
	}

	/**
	 * Shared state for verification: startVerification sets mobileNumber, the dialog's OK button
	 * sets otpCode, and the background task writes otpReceived.
	 */
	String otpCode;
	String mobileNumber;
	boolean otpReceived;

	public void showVerifyDialog(String message) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.update_version_dialog);
		dialog.setCanceledOnTouchOutside(true);

		RelativeLayout ok = (RelativeLayout) dialog.findViewById(R.id.ok);

		TextView tv2 = (TextView) dialog.findViewById(R.id.tv2);
		tv2.setText(message);

		TextView textView2 = (TextView) dialog.findViewById(R.id.textView2);
		textView2.setText("Verify Now");

		TextView textView3 = (TextView) dialog.findViewById(R.id.textView3);
		textView3.setText("Later");
		
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// A fresh code is made on each confirm, before the task starts, so the SMS and the
				// inbox search use the same value.
				otpCode = generateOtp();
				// Arguments are passed in the order sendOtpAndVerify expects: user id first, then
				// the mobile number.
				new SmsVerifyTask().execute(new String[] {
						String.valueOf(UserSession.userId), mobileNumber });

				dialog.dismiss();

			}
		});

		RelativeLayout cancel = (RelativeLayout) dialog
				.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				dialog.dismiss();

			}
		});
		dialog.show();

	}
	
	// True when today lies within the last 30 days before the end date.
	public boolean isInWarrantyPeriod(String sdate, String edate) {
		// Dates must use the yyyy-MM-dd form; an unparseable end date is printed and the method
		// returns false.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date endDate;
		Date startDate;
		boolean flag = false;

		try {

			endDate = sdf.parse(edate);

			GregorianCalendar gregorycalendar = new GregorianCalendar();
			gregorycalendar.setTime(endDate);
			// Moving 30 days back from the end date gives the start of the window in which the
			// extend button is offered.
			gregorycalendar.add(GregorianCalendar.DAY_OF_YEAR, -30);
			gregorycalendar.get(GregorianCalendar.DAY_OF_MONTH);
			startDate = gregorycalendar.getTime();
			Date date = new Date();

			// Both ends count: the current moment equal to the window start or to the end date
			// also returns true.
			if ((date.after(startDate) && date.before(endDate))
					|| (date.equals(startDate)) || (date.equals(endDate)))
				return true;

		} catch (ParseException e) {

			e.printStackTrace();
		}
		return flag;

	}

}
